/*
 * Applies display formats to values as strings. The two-argument formatString asks StringFormat
 * for a value kind and a java.util.Formatter pattern, and routes dates through TimeUtils parsing
 * and numbers through BigDecimal with optional trailing-zero trimming. The three-argument version
 * picks from named number and date styles, using NumberFormatter and TimeUtils. In both, a failure
 * is swallowed and the content is returned as it stood before the failing step.
 */
package com.ellalin.java.printcmdcompile.util;

import com.ellalin.java.printcmdcompile.common.enumconstants.FormatObjType;
import com.ellalin.java.printcmdcompile.common.enumconstants.StringFormat;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Formatter;
import java.util.regex.Pattern;

/**
 *  格式化 字符串
 *
 */

public class StringFormatUtil {
    /**
     * Holds the Formatter created by the most recent getFormatter call; each call replaces it, so
     * it is shared across all callers.
     */
    public static Formatter formatter;

    public static String formatString(String format, String content) {
        try {
            if (PrintDataUtils.isEmptyStr(format) || PrintDataUtils.isEmptyStr(content)) {
                return content;
            }
            String objType = StringFormat.getObjType(format);
            String calibrateFormat = StringFormat.getFormat(format);
             if(FormatObjType.DATE.Value.equals(objType)){
                content = formatDate(calibrateFormat, content);
            } else if (FormatObjType.FLOAT.Value.equals(objType)) {
              // The raw format is passed as well as the resolved one, because formatNumber tests
              // the raw format for a ".#" part.
              content = formatNumber(format, calibrateFormat, content);
            }
        } catch (Exception e) {
        }
        return content;
    }


    public static String formatString(String type, String format, String content) {
        if (!PrintDataUtils.isEmptyStr(content)) {
            try {
                switch (type) {
                    case "NUM":
                        // The assignment runs only if the call returns, so an exception keeps the
                        // original content.
                        content = formatNum_V3(format, content);
                        break;
                    case "DATE":
                        content = formatDate_V3(format, content);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
            }
        }
        return content;
    }


    private static String formatNum_V3(String format, String content) {
        String newContentValue = "";
        switch (format) {
            case "###":
                newContentValue = NumberFormatter.share().formatNum(content, 0);
                break;

            case "###.#":
                newContentValue = NumberFormatter.share().formatNum(content, 1);
                break;

            case "###.###":
                newContentValue = NumberFormatter.share().formatNum(content, 3);
                break;

            case "###0.#":
                newContentValue = NumberFormatter.share().formatNum(content, 1);
                // For the "###0" styles a result equal to zero prints as an empty string, so "0.0"
                // is blanked.
                newContentValue = PrintDataUtils.compare(newContentValue, "0") == 0 ? "" : newContentValue;
                break;

            case "###0.##":
                newContentValue = NumberFormatter.share().formatNum(content, 2);
                newContentValue = PrintDataUtils.compare(newContentValue, "0") == 0 ? "" : newContentValue;
                break;

            case "###0.###":
                newContentValue = NumberFormatter.share().formatNum(content, 3);
                newContentValue = PrintDataUtils.compare(newContentValue, "0") == 0 ? "" : newContentValue;
                break;

            case "N":
                newContentValue = NumberFormatter.share().formatQuantity(content, 2);
                break;

            default:
                newContentValue = NumberFormatter.share().formatNum(content, 2);
        }
        return newContentValue;
    }


    private static String formatDate_V3(String format, String content) {
        String original = content;
        switch (format) {
            case "YMD":
                content = TimeUtils.format(TimeUtils.YMD, content);
                break;
            case "YMDHM":
                content = TimeUtils.format(TimeUtils.YMDHM, content);
                break;
            case "YMDHMS":
                content = TimeUtils.format(TimeUtils.YMDHMS, content);
                break;
            case "YMD_C":
                content = TimeUtils.format(TimeUtils.YMD_CH, content);
                break;
            default:
        }
        // TimeUtils.format returns null when the text cannot be parsed as a date, and then the
        // input is returned unchanged; an unknown style also leaves it unchanged.
        return content == null ? original : content;
    }


    public static String formatDate(String format, String content) {
        if (!PrintDataUtils.isEmptyStr(format) && !PrintDataUtils.isEmptyStr(content)) {
            Date date = TimeUtils.strToDateLong(content);
            if (date != null) {
                // A fresh Formatter is used each time, since a Formatter keeps all the text it has
                // produced.
                content = getFormatter().format(format, date).toString();
            }
        }
        return content;
    }


    public static String formatNumber(String calibrateValue, String calibrateFormat, String content) {
        if (!PrintDataUtils.isEmptyStr(calibrateFormat)) {
            BigDecimal data = PrintDataUtils.strToBigDecimal(content);
            content = getFormatter().format(calibrateFormat, data).toString();
            // Trailing zeros are trimmed only when the raw format has a dot followed by one or
            // more '#'.
            boolean matchitem = Pattern.matches("^.*\\.#+.*$", calibrateValue);
            if (matchitem) {
                content = filterNum(content);
            }
        }
        return content;
    }


    public static String filterNum(String text) {
        // Text with a dot after its first character loses trailing zeros and then a bare trailing
        // dot: "12.500" becomes "12.5" and "12.000" becomes "12". Text without such a dot is
        // returned unchanged.
        return null == text ? text : text.indexOf(".") > 0 ? text.replaceAll("0+?$", "").replaceAll("[.]$", "") : text;
    }

    public static Formatter getFormatter() {
        Formatter created = new Formatter();
        formatter = created;
        return created;
    }

}
