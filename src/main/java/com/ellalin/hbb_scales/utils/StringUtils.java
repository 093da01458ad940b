package com.ellalin.hbb_scales.utils;

import java.math.BigDecimal;
import java.nio.charset.Charset;

/**
 * Text helpers for the scale record layout: fixed-width fields, prices in fen, GB2312 区位码 and
 * hex text.
 */
public class StringUtils {

    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Fits text to a fixed width: shorter text is padded with leading zeros, longer text keeps its
     * last length characters. Null counts as empty.
     */
    public static String addOrCut(String text, int length) {
        String value = text == null ? "" : text.trim();
        if (value.length() > length) {
            return value.substring(value.length() - length);
        }
        StringBuilder builder = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            builder.append('0');
        }
        return builder.append(value).toString();
    }

    /**
     * 元转分: "12.5" gives "1250"; fractions of a fen are rounded half up. Empty or invalid text
     * gives "0".
     */
    public static String changeY2F(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }

    /**
     * 名称区位码: four digits (区, 位) per character of the name. ASCII characters are taken as
     * their full-width forms, which GB2312 holds; characters outside GB2312 are skipped.
     */
    public static String getTotalAreaCode(String name) {
        StringBuilder builder = new StringBuilder();
        if (name == null) {
            return "";
        }
        for (char c : name.toCharArray()) {
            char wide = c == ' ' ? '\u3000' : (c > ' ' && c < 0x7F ? (char) (c + 0xFEE0) : c);
            byte[] bytes = String.valueOf(wide).getBytes(GB2312);
            if (bytes.length == 2) {
                int area = (bytes[0] & 0xFF) - 0xA0;
                int pos = (bytes[1] & 0xFF) - 0xA0;
                builder.append(String.format("%02d%02d", area, pos));
            }
        }
        return builder.toString();
    }

    /**
     * The GB2312 bytes of the text as upper-case hex, two digits per byte.
     */
    public static String str2HexStr(String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : text.getBytes(GB2312)) {
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Hex text (two digits per byte, either case) back to bytes.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
