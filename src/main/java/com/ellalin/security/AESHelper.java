package com.ellalin.security;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding keyed by a string: its UTF-8 bytes, zero-padded to 16, 24 or 32 bytes
 * (longer keys are cut at 32). Cipher text is Base64. An empty key throws, so a caller can tell a
 * value that was never encrypted.
 */
public class AESHelper {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
        return Base64Helper.encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toKey(key));
        return new String(cipher.doFinal(Base64Helper.decode(content)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec toKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("empty AES key");
        }
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        int len = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
        return new SecretKeySpec(Arrays.copyOf(raw, len), "AES");
    }
}
