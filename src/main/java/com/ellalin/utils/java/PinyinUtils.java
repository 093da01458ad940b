package com.ellalin.utils.java;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Chinese characters to pinyin, for sorting by name.
 */
public class PinyinUtils {

    private static Transliterator sTransliterator;

    /**
     * GB2312 area-position codes where each initial letter starts (level-1 characters).
     */
    private static final int[] GB_BOUNDS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final String GB_LETTERS = "abcdefghjklmnopqrstwxyz";

    /**
     * Each Chinese character becomes its toneless lower-case pinyin, other characters stay, e.g.
     * "王A1" gives "wangA1". Before Android 10 (no ICU transliterator) a character of the common
     * GB2312 set gives only its initial letter.
     */
    public static String ccs2Pinyin(CharSequence ccs) {
        if (ccs == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ccs.length(); i++) {
            char c = ccs.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FA5) {
                sb.append(toPinyin(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static synchronized String toPinyin(char c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (sTransliterator == null) {
                sTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return sTransliterator.transliterate(String.valueOf(c)).replace(" ", "").toLowerCase(Locale.ROOT);
        }
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length == 2) {
            int code = ((gb[0] & 0xFF) - 160) * 100 + (gb[1] & 0xFF) - 160;
            for (int i = 0; i < GB_LETTERS.length(); i++) {
                if (code >= GB_BOUNDS[i] && code < GB_BOUNDS[i + 1]) {
                    return String.valueOf(GB_LETTERS.charAt(i));
                }
            }
        }
        return String.valueOf(c);
    }
}
