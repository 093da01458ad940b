/*
 * Turns a short sheet number into a full one by inserting the current enterprise ID, less its
 * first three characters, after the "PSS" prefix and six digits.
 */
package com.ellalin.desktop.utils;

import android.text.TextUtils;

import com.ellalin.desktop.GlobalVariables;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SheetIDConvertUtils {

    /**
     * 将小单号转换为正常单号，在PSS和6位数字之后插入企业ID去掉前3位后的部分。
     *
     * @param code 带有小单号的Code
     * @return 替换过后的，正常的单号
     */
    public static String miniCode2Normal(String code) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        // The tail is both what gets inserted and what marks a code as already expanded; entID
        // needs at least three characters.
        String entIDTail = entID.substring(3, entID.length());

        if (!TextUtils.isEmpty(code) && code.startsWith("PSS") && !code.contains(entIDTail)) {

            Pattern pattern = Pattern.compile("^(PSS)(\\d{6})(\\d+)$");
            Matcher matcher = pattern.matcher(code);

            boolean find = matcher.find();

            if (find) {
                // Example: entID "ABC123" gives tail "123", and "PSS0000017" becomes "PSS000001" +
                // "123" + "7". Codes with non-digits after the prefix or fewer than seven digits
                // come back unchanged.
                code = matcher.group(1) + matcher.group(2) + entIDTail + matcher.group(3);
            }

        }
        return code;
    }
}
