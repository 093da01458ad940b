/*
 * Supports print output by parsing JSON text, measuring how wide a string prints, and wrapping
 * text to a maximum width. Width is the GBK byte length of each character (one for ASCII, two for
 * common Chinese characters) scaled by a font size, a spacing and an optional zoom. Each split
 * method adds characters to a running width with one of these formulas and starts a new segment
 * when the width passes the limit; the label and _V3 variants first break text at newlines. The
 * decimal helpers go through strToBigDecimal, which treats empty or "null" strings as zero, and
 * rotatingPoint remaps a coordinate for a 90-degree turn.
 */
package com.ellalin.java.printcmdcompile.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  打印 工具类
 *
 */

public class PrintDataUtils {


    /**
     * Returns null both for empty input and for text that fails to parse; a parse failure only
     * prints its stack trace, so callers must null-check the result.
     */
    public static JSONArray toJsonArray(String str) {
        JSONArray obj = null;
        try {
            if (!isEmptyStr(str)) {
                obj = new JSONArray(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    public static JSONObject toJsonObject(String str) {
        JSONObject obj = null;
        try {
            if (!isEmptyStr(str)) {
                obj = new JSONObject(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * The literal text "null" counts as empty too, so a value serialized from a null field behaves
     * like a missing one in every helper here.
     */
    public static boolean isEmptyStr(String str) {
        return null == str || "".equals(str) || "null".equals(str);
    }


    // POS小票 char 宽度<打印的时候对应设备的配置,部分Fontname的使用差异));
    public static float getPosPrintWidth(String printTextContent, float POS_W_FONT_SIZE, float POS_W_SPACE) throws Exception {
        // Each char adds its GBK byte count times POS_W_FONT_SIZE plus one POS_W_SPACE; with size
        // 12 and space 2, "A中" gives (1*12+2)+(2*12+2) = 40.
        float writeWidth = 0;
        if (!isEmptyStr(printTextContent)) {
            char[] chars = printTextContent.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                String charString = String.valueOf(chars[i]);
                // A character that GBK cannot encode is replaced during encoding and so counts as
                // a single byte.
                byte[] bs = charString.getBytes("GBK");
                float char_w = bs.length * POS_W_FONT_SIZE + POS_W_SPACE;
                writeWidth += char_w;
            }
        }
        return writeWidth;
    }


    /**
     * Uses the same per-character formula as getPosPrintWidth: bytes times size, plus one spacing
     * per character.
     */
    public static float getPosPrintWidth_V3(String text, float POS_W_CHAR_FONT_SIZE, float POS_W_CHAR_Space) throws Exception {
        float writeWidth = 0;
        if (!isEmptyStr(text)) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                String charString = String.valueOf(chars[i]);
                byte[] bs = charString.getBytes("GBK");
                float char_w = bs.length * POS_W_CHAR_FONT_SIZE + POS_W_CHAR_Space;
                writeWidth += char_w;
            }
        }
        return writeWidth;
    }


    public static float getLabelPrintWidth(String text, float LABEL_FONT_SIZE, float LABEL_CHAR_Space, int fontWidth_zoom) throws Exception {
        // Unlike the POS formula, spacing here is charged per byte and the sum is scaled by
        // fontWidth_zoom; "A中" with size 12, space 2, zoom 2 gives 1*14*2 + 2*14*2 = 84.
        float writeWidth = 0;
        if (!isEmptyStr(text)) {
            char[] chars = text.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                String charString = String.valueOf(chars[i]);
                byte[] bs = charString.getBytes("GBK");
                float char_w = bs.length * (LABEL_FONT_SIZE + LABEL_CHAR_Space) * fontWidth_zoom;
                writeWidth += char_w;
            }
        }
        return writeWidth;
    }


    /**
     * Each newline-separated piece is wrapped on its own and the pieces are concatenated.
     * String.split drops trailing empty pieces, and empty pieces in between add no entries because
     * the single-row method returns an empty list for them.
     */
    public static List<String> splitLabelPrintTextContent(String text, float LABEL_FONT_SIZE, float LABEL_CHAR_Space, int fontWidth_zoom, float MAX_PRINT_WIDTH) throws Exception {
        List<String> result = new ArrayList<>();
        if (!isEmptyStr(text)) {
            boolean isNL = text.contains("\n");
            if (isNL) {
                String[] str = text.split("\n");
                int strLen = str.length;
                for (int i = 0; i < strLen; i++) {
                    result.addAll(splitLabelSingleRowPrintTextContent(str[i], LABEL_FONT_SIZE, LABEL_CHAR_Space, fontWidth_zoom, MAX_PRINT_WIDTH));
                }
            } else {
                result.addAll(splitLabelSingleRowPrintTextContent(text, LABEL_FONT_SIZE, LABEL_CHAR_Space, fontWidth_zoom, MAX_PRINT_WIDTH));
            }
        }
        return result;
    }


    /**
     * Greedy wrap: when adding a character would push the running width past MAX_PRINT_WIDTH, the
     * current line is flushed and the character starts the next one. With size 12, space 2, zoom 1
     * and a maximum of 50, "AB中" runs 14, 28, then 56 > 50, so the result is ["AB", "中"].
     */
    public static List<String> splitLabelSingleRowPrintTextContent(String text, float LABEL_FONT_SIZE, float LABEL_CHAR_Space, int fontWidth_zoom, float MAX_PRINT_WIDTH) throws Exception {
        List<String> result = new ArrayList<>();
        if (!isEmptyStr(text)) {
            float writeWidth = 0;
            StringBuilder printTextContent = new StringBuilder();
            char[] chars = text.toCharArray();
            int charLen = chars.length;
            for (int i = 0; i < charLen; i++) {
                String charString = String.valueOf(chars[i]);
                byte[] bs = charString.getBytes("GBK");
                writeWidth += bs.length * (LABEL_FONT_SIZE + LABEL_CHAR_Space) * fontWidth_zoom;
                if (writeWidth > MAX_PRINT_WIDTH) {
                    result.add(printTextContent.toString());
                    printTextContent = new StringBuilder();
                    // The width is reset to the overflowing character's own width, not zero,
                    // because that character already sits on the new line.
                    writeWidth = bs.length * (LABEL_FONT_SIZE + LABEL_CHAR_Space) * fontWidth_zoom;
                    printTextContent.append(charString);
                } else {
                    printTextContent.append(charString);
                }
            }
            // The last partial line is added after the loop, so any non-empty input yields at
            // least one entry.
            result.add(printTextContent.toString());
        }
        return result;
    }


    /**
     * Same algorithm and width formula as the label split, but the text is not broken at newlines;
     * a newline character stays in the segment and counts as one byte of width.
     */
    public static List<String> splitEscPosPrintTextContent(String text, float POS_CHAR_FONT_SIZE, float POS_CHAR_Space, int fontWidth_zoom, float MAX_PRINT_WIDTH) throws Exception {
        List<String> result = new ArrayList<>();
        if (!isEmptyStr(text)) {
            float writeWidth = 0;
            StringBuilder printContent_char = new StringBuilder();
            char[] chars = text.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; i++) {
                String charString = String.valueOf(chars[i]);
                byte[] bs = charString.getBytes("GBK");
                writeWidth += bs.length * (POS_CHAR_FONT_SIZE + POS_CHAR_Space) * fontWidth_zoom;
                if (writeWidth > MAX_PRINT_WIDTH) {
                    result.add(printContent_char.toString());
                    printContent_char = new StringBuilder();
                    writeWidth = bs.length * (POS_CHAR_FONT_SIZE + POS_CHAR_Space) * fontWidth_zoom;
                    printContent_char.append(charString);
                } else {
                    printContent_char.append(charString);
                }
            }
            result.add(printContent_char.toString());
        }
        return result;
    }


    /**
     * Breaks the text at newlines like the label split, then wraps each piece with the _V3
     * single-row formula.
     */
    public static List<String> splitEscPosPrintTextContent_V3(String text, float POS_CHAR_ZOOM_FONT_SIZE, float POS_CHAR_ZOOM_Space, int fontWidth_zoom, float MAX_PRINT_WIDTH) throws Exception {
        List<String> result = new ArrayList<>();
        if (!isEmptyStr(text)) {
            boolean isNL = text.contains("\n");
            if (isNL) {
                String[] str = text.split("\n");
                int strLen = str.length;
                for (int i = 0; i < strLen; i++) {
                    result.addAll(splitEscPosSingleRowPrintTextContent_V3(str[i], POS_CHAR_ZOOM_FONT_SIZE, POS_CHAR_ZOOM_Space, fontWidth_zoom, MAX_PRINT_WIDTH));
                }
            } else {
                result.addAll(splitEscPosSingleRowPrintTextContent_V3(text, POS_CHAR_ZOOM_FONT_SIZE, POS_CHAR_ZOOM_Space, fontWidth_zoom, MAX_PRINT_WIDTH));
            }
        }
        return result;
    }


    public static List<String> splitEscPosSingleRowPrintTextContent_V3(String text, float POS_CHAR_ZOOM_FONT_SIZE, float POS_CHAR_ZOOM_Space, int fontWidth_zoom, float MAX_PRINT_WIDTH) throws Exception {
        List<String> result = new ArrayList<>();
        if (!isEmptyStr(text)) {
            float writeWidth = 0;
            StringBuilder printContent_char = new StringBuilder();
            char[] chars = text.toCharArray();
            int len = chars.length;
            for (int i = 0; i < len; i++) {
                String charString = String.valueOf(chars[i]);
                byte[] bs = charString.getBytes("GBK");
                // Zoom scales the font size and the spacing separately, and spacing is added once
                // per character rather than per byte: '中' with size 12, space 2, zoom 2 gives 2*24
                // + 4 = 52, where the label formula would give 56.
                float char_w = bs.length * (fontWidth_zoom * POS_CHAR_ZOOM_FONT_SIZE) + fontWidth_zoom * POS_CHAR_ZOOM_Space;
                writeWidth += char_w;
                if (writeWidth > MAX_PRINT_WIDTH) {
                    result.add(printContent_char.toString());
                    printContent_char = new StringBuilder();
                    printContent_char.append(charString);
                    writeWidth = char_w;
                } else {
                    printContent_char.append(charString);
                }
            }
            result.add(printContent_char.toString());
        }
        return result;
    }


    /**
     * A count of zero or less returns an empty string.
     */
    public static String addBlankSpace(int lenOfSpace) {
        StringBuilder space = new StringBuilder();
        for (int i = 0; i < lenOfSpace; i++) {
            space.append(" ");
        }
        return space.toString();
    }


    /**
     * Empty operands count as zero and the result keeps BigDecimal's scale, so "1.10" plus "2"
     * gives "3.10". Non-numeric text throws NumberFormatException.
     */
    public static String add(String a, String b) {
        a = isEmptyStr(a) ? "0" : a;
        b = isEmptyStr(b) ? "0" : b;
        return String.valueOf(strToBigDecimal(a).add(strToBigDecimal(b)));
    }


    public static String subtract(String a, String b) {
        a = isEmptyStr(a) ? "0" : a;
        b = isEmptyStr(b) ? "0" : b;
        return String.valueOf(strToBigDecimal(a).subtract(strToBigDecimal(b)));
    }


    /**
     * The result's scale is the sum of the operand scales, so "1.5" times "2.0" gives "3.00", not
     * "3".
     */
    public static String multiply(String a, String b) {
        a = isEmptyStr(a) ? "0" : a;
        b = isEmptyStr(b) ? "0" : b;
        return String.valueOf(strToBigDecimal(a).multiply(strToBigDecimal(b)));
    }


    /**
     * Returns the sign from compareTo, which ignores scale, so "2.0" compared with "2" gives 0.
     * Only a is routed through strToBigDecimal, so only a empty counts as zero.
     */
    public static int compare(String a, String b) {
        return strToBigDecimal(a).compareTo(new BigDecimal(b));
    }


    /**
     * Empty text gives 0; text that is not a number throws NumberFormatException.
     */
    public static float strToFloat(String str) {
        return !isEmptyStr(str) ? Float.parseFloat(str) : 0F;
    }


    /**
     * intValue truncates any fraction, so "3.9" gives 3; text that fails to parse prints a stack
     * trace and yields 0.
     */
    public static int strToInt(String str) {
        int res = 0;
        try {
            res = strToBigDecimal(str).intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return res;
    }


    /**
     * A null or empty list gives an empty string; the separator goes only between elements, so
     * ["a","b"] with "," gives "a,b".
     */
    public static String strListToString(List<String> list, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != list && list.size() > 0) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                if (i > 0) {
                    stringBuilder.append(separator);
                }
                stringBuilder.append(list.get(i));
            }
        }
        return stringBuilder.toString();
    }


    public static BigDecimal strToBigDecimal(String str) {
        BigDecimal result = BigDecimal.ZERO;
        if (!isEmptyStr(str)) {
            result = new BigDecimal(str);
        }
        return result;
    }


    /**
     * Only an angle of exactly 90 changes the point, mapping (x, y) to (maxWidth - y, x); with
     * maxWidth 100, (10, 30) becomes (70, 10). Any other angle returns the point unchanged.
     */
    public static int[] rotatingPoint(int x0, int y0, int maxWidth, int maxHeight, int angle) throws Exception {
        int[] result = new int[2];
        if (angle == 90) {
            int temp = y0;
            y0 = x0;
            x0 = -1 * temp + maxWidth;
        }

        try {
            result[0] = x0;
            result[1] = y0;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
        return result;
    }

}
