/*
 * Turns RSA keys written as .NET-style XML into Java key objects and encrypts or decrypts byte
 * arrays of any length with them. Key parsing pulls each Base64 element out with a regex and
 * builds a Java key spec. Encryption and decryption both go through one loop that feeds the data
 * to the cipher in chunks sized from the key's modulus. A key that cannot be parsed surfaces as
 * IllegalArgumentException.
 */
package com.ellalin.security;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * RSA with keys in .NET XML form (&lt;RSAKeyValue&gt; with Base64 big-endian Modulus, Exponent and,
 * for a private key, P, Q, DP, DQ, InverseQ, D). Data longer than one block is handled block by
 * block with RSA/ECB/PKCS1Padding: plain blocks of (key bytes - 11), cipher blocks of key bytes,
 * joined in order.
 */
public class RSAUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static PublicKey decodePublicKeyFromXml(String xml) {
        try {
            RSAPublicKeySpec spec = new RSAPublicKeySpec(element(xml, "Modulus"), element(xml, "Exponent"));
            return KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid RSA public key XML", e);
        }
    }

    public static PrivateKey decodePrivateKeyFromXml(String xml) {
        try {
            RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(element(xml, "Modulus"),
                    element(xml, "Exponent"), element(xml, "D"), element(xml, "P"), element(xml, "Q"),
                    element(xml, "DP"), element(xml, "DQ"), element(xml, "InverseQ"));
            return KeyFactory.getInstance("RSA").generatePrivate(spec);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid RSA private key XML", e);
        }
    }

    public static byte[] encrypt(PublicKey publicKey, byte[] data) throws Exception {
        // PKCS#1 v1.5 padding uses 11 bytes of each block, so a 2048-bit key (256 bytes) takes at
        // most 245 plain bytes per chunk; 600 bytes become chunks of 245, 245 and 110 and give 768
        // cipher bytes.
        int blockSize = keyBytes(publicKey) - 11;
        return doFinal(Cipher.ENCRYPT_MODE, publicKey, data, blockSize);
    }

    public static byte[] decrypt(PrivateKey privateKey, byte[] data) throws Exception {
        // Cipher text is made of whole key-size blocks, so it is read back 256 bytes at a time for
        // a 2048-bit key.
        return doFinal(Cipher.DECRYPT_MODE, privateKey, data, keyBytes(privateKey));
    }

    private static byte[] doFinal(int mode, Key key, byte[] data, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk gets its own doFinal call, which also resets the cipher for the next one;
        // empty data skips the loop and yields an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static int keyBytes(Key key) {
        // Rounds the modulus bit length up to whole bytes, e.g. 2048 bits give 256 and 1023 bits
        // give 128.
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static BigInteger element(String xml, String name) {
        // Takes the first element with exactly that tag name and trims whitespace around its text;
        // because the name sits between the angle brackets, "D" does not match "DP" or "DQ".
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        if (!m.find()) {
            throw new IllegalArgumentException("RSA key XML lacks " + name);
        }
        // Signum 1 reads the decoded bytes as an unsigned big-endian number, so a leading byte of
        // 0x80 or more is not taken as negative.
        return new BigInteger(1, Base64Helper.decode(m.group(1)));
    }
}
