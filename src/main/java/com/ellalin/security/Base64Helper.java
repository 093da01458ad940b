package com.ellalin.security;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks).
 */
public class Base64Helper {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
