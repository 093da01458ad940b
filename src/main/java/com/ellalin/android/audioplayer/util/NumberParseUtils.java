/*
 * Turns a number string into a list of spoken tokens: single digits, the dot, and NumChar unit
 * words. Verbatim reading keeps the digits and dots in order. Chinese reading splits off the
 * fraction and reads the integer part through readInteger, which recurses on the NumChar.Billion
 * (10^8) and NumChar.TenThousand (10^4) groups and reads each group of up to four digits with
 * readSection; the fraction is then read digit by digit.
 */
package com.ellalin.android.audioplayer.util;

import com.ellalin.android.audioplayer.constant.NumChar;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数字字符串拆成 {@link NumChar} 读音序列
 */
public class NumberParseUtils {

    private static final String[] SECTION_UNITS = {"", NumChar.Ten, NumChar.Hundreds, NumChar.Thousands};

    /**
     * 逐字读：“102.5” 为 1、0、2、点、5
     */
    public static List<String> getNumCharByVerbatim(String numberStr) {
        List<String> list = new ArrayList<>();
        // Every other character, such as a sign or comma, is dropped, so "-1,2" gives 1, 2.
        for (char c : numberStr.toCharArray()) {
            if (Character.isDigit(c) || c == '.') {
                list.add(String.valueOf(c));
            }
        }
        return list;
    }

    /**
     * 按中文读法：“10005.50” 为 1、万、0、5、点、5（一万零五点五）；
     * 小数末尾的 0 不读，整数部分超过 16 位时逐字读
     */
    public static List<String> getNumCharByChinese(String numberStr) {
        String intPart = numberStr;
        String decimalPart = "";
        int dot = numberStr.indexOf('.');
        if (dot >= 0) {
            intPart = numberStr.substring(0, dot);
            // Trailing zeros of the fraction are removed, so ".50" becomes "5" and ".00" becomes
            // empty, which then reads no dot at all.
            decimalPart = numberStr.substring(dot + 1).replaceAll("0+$", "");
        }
        // Leading zeros are removed, but the lookahead keeps the last zero: "007" becomes "7" and
        // "000" becomes "0". An input like ".5" leaves the part empty, and that empty part reads
        // as Zero.
        intPart = intPart.replaceFirst("^0+(?=\\d)", "");
        List<String> list = new ArrayList<>();
        if (intPart.isEmpty()) {
            list.add(NumChar.Zero);
        } else if (intPart.length() > 16) {
            list.addAll(getNumCharByVerbatim(intPart));
        } else {
            // A non-digit character left in the integer part, such as a sign, makes parseLong
            // throw NumberFormatException.
            readInteger(Long.parseLong(intPart), list);
            // 以“一十”开头时读作“十”
            if (list.size() > 1 && NumChar.One.equals(list.get(0)) && NumChar.Ten.equals(list.get(1))) {
                list.remove(0);
            }
        }
        if (!decimalPart.isEmpty()) {
            list.add(NumChar.Dot);
            list.addAll(getNumCharByVerbatim(decimalPart));
        }
        return list;
    }

    private static void readInteger(long number, List<String> list) {
        // The high part is read recursively and then the unit is appended. Example: 10005 gives
        // readInteger(1) → 1, then TenThousand, then readRest(5, 1000) → Zero, 5.
        if (number >= 100000000L) {
            readInteger(number / 100000000L, list);
            list.add(NumChar.Billion);
            readRest(number % 100000000L, 10000000L, list);
        } else if (number >= 10000L) {
            readInteger(number / 10000L, list);
            list.add(NumChar.TenThousand);
            readRest(number % 10000L, 1000L, list);
        } else {
            readSection((int) number, list);
        }
    }

    /**
     * 高位之后的余数：为 0 不读；不足 full（高位之后缺位）时先读一个“零”
     */
    private static void readRest(long rest, long full, List<String> list) {
        // rest < full means the digit right after the unit is zero. For 100000005, the remainder 5
        // is below 10^7, so Zero comes before 5; for 12345, the remainder 2345 is not below 1000,
        // so no Zero is added.
        if (rest == 0) {
            return;
        }
        if (rest < full) {
            list.add(NumChar.Zero);
        }
        readInteger(rest, list);
    }

    /**
     * 读 0-9999，中间连续的 0 只读一个，末尾的 0 不读
     */
    private static void readSection(int section, List<String> list) {
        if (section == 0) {
            list.add(NumChar.Zero);
            return;
        }
        boolean pendingZero = false;
        boolean started = false;
        for (int unit = 3; unit >= 0; unit--) {
            // Digits run from thousands down to units. A zero marks a pending Zero only after a
            // non-zero digit, and that Zero is written only if another non-zero digit follows. So
            // 1001 reads 1, Thousands, Zero, 1, and 1000 reads 1, Thousands.
            int digit = (section / (int) Math.pow(10, unit)) % 10;
            if (digit == 0) {
                pendingZero = started;
                continue;
            }
            if (pendingZero) {
                list.add(NumChar.Zero);
                pendingZero = false;
            }
            list.add(String.valueOf(digit));
            if (!SECTION_UNITS[unit].isEmpty()) {
                list.add(SECTION_UNITS[unit]);
            }
            started = true;
        }
    }
}
