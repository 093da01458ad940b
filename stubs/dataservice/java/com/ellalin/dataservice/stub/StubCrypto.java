package com.ellalin.dataservice.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Stand-in for the shop's data service: its side of the app's request/reply security. Requests
 * carry JsonData = Base64 of RSA (block by block, PKCS#1) under the service's request key and a
 * VerificationCode = MD5 of the other fields sorted by name; replies are RSA-encrypted under the
 * reply key and grouped with a fresh session key the way the app's CalculateData reads them.
 * The key pair halves come from server-key.xml beside this stand-in.
 */
class StubCrypto {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final String KEY_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";

    private final PrivateKey mRequestKey;
    private final PublicKey mReplyKey;
    private final SecureRandom mRandom = new SecureRandom();

    StubCrypto() throws IOException {
        String xml;
        try (InputStream in = StubCrypto.class.getResourceAsStream("/server-key.xml")) {
            if (in == null) {
                throw new IOException("server-key.xml is not on the class path");
            }
            xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            String req = section(xml, "RequestPrivateKey");
            mRequestKey = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(
                    number(req, "Modulus"), number(req, "Exponent"), number(req, "D"), number(req, "P"),
                    number(req, "Q"), number(req, "DP"), number(req, "DQ"), number(req, "InverseQ")));
            String rep = section(xml, "ReplyPublicKey");
            mReplyKey = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(number(rep, "Modulus"), number(rep, "Exponent")));
        } catch (Exception e) {
            throw new IOException("server-key.xml: " + e.getMessage(), e);
        }
    }

    /**
     * MD5 over "k=v&..." of the fields (VerificationCode left out), sorted by name.
     */
    static String verificationCode(Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
            if (!"VerificationCode".equals(e.getKey())) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String decryptRequest(String jsonData) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(jsonData);
        return new String(rsa(Cipher.DECRYPT_MODE, mRequestKey, data, keyBytes(mRequestKey)), StandardCharsets.UTF_8);
    }

    /**
     * Encrypts the reply and groups it with a new session key in one of the three layouts, e.g.
     * layout 2: head + cipher + tail + "2$" + length, then marks it "#2".
     */
    String encryptReply(String json) throws Exception {
        String cipher = Base64.getEncoder().encodeToString(
                rsa(Cipher.ENCRYPT_MODE, mReplyKey, json.getBytes(StandardCharsets.UTF_8), keyBytes(mReplyKey) - 11));
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(mRandom.nextInt(KEY_CHARS.length())));
        }
        String head = key.substring(0, 8);
        String tail = key.substring(8);
        String grouped;
        switch (mRandom.nextInt(3)) {
            case 0:
                grouped = tail + cipher + head + "0|16";
                break;
            case 1:
                grouped = tail + head + cipher + "1&16";
                break;
            default:
                grouped = head + cipher + tail + "2$16";
                break;
        }
        return grouped + "#2";
    }

    private static byte[] rsa(int mode, Key key, byte[] data, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }

    private static int keyBytes(Key key) {
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static String section(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = xml.indexOf("</" + name + ">");
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("lacks " + name);
        }
        return xml.substring(start, end);
    }

    private static BigInteger number(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        if (!m.find()) {
            throw new IllegalArgumentException("lacks " + name);
        }
        return new BigInteger(1, Base64.getMimeDecoder().decode(m.group(1)));
    }
}
