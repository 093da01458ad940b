package com.ellalin.utils.java;

import android.util.Base64;

/**
 * JavaScript-style escape/unescape (the form the data service uses for text: %XX for other
 * characters below 256, %uXXXX above) and Base64.
 */
public class EncodeUtils {

    private static final String UNRESERVED = "@*_+-./";

    /**
     * Like JavaScript escape(): letters, digits and @*_+-./ stay, e.g. "价 1" gives "%u4EF7%201".
     */
    public static String escape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length() * 3);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || UNRESERVED.indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append('%').append(hex(c, 2));
            } else {
                sb.append("%u").append(hex(c, 4));
            }
        }
        return sb.toString();
    }

    /**
     * Like JavaScript unescape(): %uXXXX and %XX become their characters; anything else, including
     * a % not followed by hex digits, is kept as it is.
     */
    public static String unescape(String src) {
        if (src == null || src.indexOf('%') < 0) {
            return src;
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (c == '%') {
                if (i + 6 <= src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                if (i + 3 <= src.length() && isHex(src, i + 1, 2)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    public static String base64Encode2String(byte[] input) {
        return input == null ? "" : Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /**
     * Returns an empty array for null or empty input.
     */
    public static byte[] base64Decode(String input) {
        return input == null || input.isEmpty() ? new byte[0] : Base64.decode(input, Base64.DEFAULT);
    }

    private static String hex(char c, int digits) {
        String h = Integer.toHexString(c).toUpperCase();
        while (h.length() < digits) {
            h = "0" + h;
        }
        return h;
    }

    private static boolean isHex(String s, int from, int count) {
        for (int i = from; i < from + count; i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
