/*
 * Turns numeric strings into display text and back for prices, totals, quantities, weights,
 * percentages, discounts and coordinates. Each instance takes one enterprise's system-parameter
 * map when it is built. getSysParams reads decimal-place counts and the currency symbol from that
 * map, and the class constants are used when a key is absent. Most formatters go through
 * numberFormat. numberFormat first calls unFormat to strip grouping commas, percent signs and
 * currency symbols, then rounds half-up with BigDecimal and renders the result with a grouping
 * pattern from createDigitsPattern. The symbol variants put getCurrencySymbol in front of that
 * result.
 */
package com.ellalin.desktop.common.format;

import android.text.TextUtils;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NumberFormatter {


    /**
     * These are fallback decimal counts, used when the matching system parameter is absent.
     * formatWeighing always uses WEIGHTING_DIGITS_LENGTH, and coordinates always get
     * LAT_LNG_DIGITS_LENGTH.
     */
    private static final int PRICE_DIGITS_LENGTH = 2;
    private static final int TOTAL_DIGITS_LENGTH = 2;
    public static final int WEIGHTING_DIGITS_LENGTH = 3;
    private static final int QUA_DIGITS_LENGTH = 0;
    private static final int LAT_LNG_DIGITS_LENGTH = 4;

    private static final int MONEY_DIGITS_LENGTH = 2;

    /**
     * This DecimalFormat pattern multiplies by 100 and shows no fraction digits.
     */
    private static final String PERCENT = "0%";

    /**
     * Matches an optional minus, digits, an optional point and optional digits; isNumeric checks
     * it against BigDecimal's own text form.
     */
    private static final String NUMBER_PATTERN = "-?[0-9]+\\.?[0-9]*";
    private static final String FOLD = "0折";

    /**
     * The parameters are keyed by type string and fetched once in the constructor, so a different
     * enterprise needs a new instance.
     */
    private HashMap<String, SysParams> sysParamsMap;

    private NumberFormatter(String entId) {
        sysParamsMap = GlobalVariables.share().getEntSysParams(entId);
    }

    /**
     * A fresh instance is built on every call, bound to the signed-in user's enterprise.
     */
    public static NumberFormatter share() {
        String entId = GlobalVariables.share().getMyUser().getEntID();
        return new NumberFormatter(entId);
    }

    public static NumberFormatter share(String entId) {
        // An empty or null ID falls back to the signed-in user's enterprise.
        if (TextUtils.isEmpty(entId)) {
            entId = GlobalVariables.share().getMyUser().getEntID();
        }
        return new NumberFormatter(entId);
    }

    public String formatUnitPrice(String originValue) {
        SysParams sysParams = getSysParams(SysParamsType.PricePoint);
        // PricePoint sets the number of decimals; for example, a value of 3 turns "1.2345" into
        // "1.235".
        int digitsLength = sysParams != null ? sysParams.value2Int() : PRICE_DIGITS_LENGTH;
        return numberFormat(originValue, digitsLength);
    }

    public String formatUnitPriceWithSymbol(String originValue) {
        return formatUnitPrice(originValue, false);
    }

    public String formatUnitPriceWithSymbolFree(String originValue) {
        return formatUnitPrice(originValue, true);
    }

    private String formatUnitPrice(String originValue, boolean isFree) {
        String currency = getCurrencySymbol();
        // The currency symbol becomes part of the format string and the price fills %s. The free
        // variant only adds a trailing space, so "¥" with "12.5" at two places gives "¥12.50 ".
        return String.format(currency + (isFree ? "%s " : "%s"), formatUnitPrice(originValue));
    }

    public String formatTotal(String originValue) {
        // AmoPoint drives both this method and formatMoney, and both default to two places.
        SysParams sysParams = getSysParams(SysParamsType.AmoPoint);
        int digitsLength = sysParams != null ? sysParams.value2Int() : TOTAL_DIGITS_LENGTH;
        return numberFormat(originValue, digitsLength);
    }

    public String formatWeighing(String originValue) {
        return formatQuantity(originValue, WEIGHTING_DIGITS_LENGTH);
    }

    public String formatQuantity(String originValue) {
        return formatQuantity(originValue, getQuaDigitsLength());
    }

    public int getQuaDigitsLength() {
        SysParams sysParams = getSysParams(SysParamsType.QuaPoint);
        return sysParams != null ? sysParams.value2Int() : QUA_DIGITS_LENGTH;
    }


    /**
     * Rounds to exactly length decimals and ignores the QuaPoint setting.
     */
    public String formatQuantity(String originValue, int length) {
        return numberFormat(originValue, length);
    }

    public String formatMoney(String originValue) {
        SysParams sysParams = getSysParams(SysParamsType.AmoPoint);
        int digitsLength = sysParams != null ? sysParams.value2Int() : MONEY_DIGITS_LENGTH;
        return numberFormat(originValue, digitsLength);
    }

    public String formatRMBMoney(String originValue) {
        return formatMoneyWithSymbol(originValue);
    }


    public String formatMoneyWithSymbol(String originValue) {
        return formatMoneyWithSymbol(originValue, false);
    }

    public String formatMoneyWithSymbolFree(String originValue) {
        return formatMoneyWithSymbol(originValue, true);
    }

    private String formatMoneyWithSymbol(String originValue, boolean isFree) {
        String currency = getCurrencySymbol();
        // Uses formatTotal, so the amount follows AmoPoint.
        return String.format(currency + (isFree ? "%s " : "%s"), formatTotal(originValue));
    }


    public String getCurrencySymbol() {
        SysParams sysParams = getSysParams(SysParamsType.Currency);
        String currency = null;
        if (sysParams != null) {
            currency = sysParams.getParmValue();
        }
        // A missing parameter and a missing value both give an empty symbol, so the symbol
        // variants then add nothing.
        if (currency == null) {
            currency = "";
        }
        return currency;
    }

    public String formatPercent(String percent) {
        String result = PERCENT;
        SysParams digitsLengthSysParam = GlobalVariables.share().getSysParams(SysParamsType.DiscountPoint);
        int length = digitsLengthSysParam != null ? digitsLengthSysParam.value2Int() : 0;
        // unFormat strips "%" and commas. The pattern then multiplies the bare number by 100 and
        // rounds to a whole percent, so "0.256" gives "26%".
        percent = unFormat(percent);
        if (!TextUtils.isEmpty(percent)) {
            BigDecimal bd = new BigDecimal(percent);
            result = new DecimalFormat(PERCENT).format(bd);
        }
        return result;
    }

    public String formatLatLng(String latLng) {
        // Empty input becomes zero and prints as "0.0000". Other values get four fixed decimals
        // with grouping, so "12.34567" gives "12.3457".
        if (TextUtils.isEmpty(latLng)) {
            latLng = "0";
        }
        latLng = unFormat(latLng);
        BigDecimal bigDecimal = new BigDecimal(latLng);
        return new DecimalFormat(createDigitsPattern(LAT_LNG_DIGITS_LENGTH)).format(bigDecimal);
    }

    public String numFormatByType(String value, String type) {
        // Looks up the raw type string; an absent key means zero decimals.
        SysParams params = sysParamsMap.get(type);
        int length = params != null ? params.value2Int() : 0;
        return numberFormat(value, length);
    }


    public String formatInt(String value) {
        return numberFormat(value, 0);
    }

    public String unFormat(String formatted) {
        return unFormat(formatted, "0");
    }

    public String formatFold(String origin) {
        // Multiplies a fraction by ten for a discount label and drops trailing zeros, so "0.85"
        // gives "8.5折" and "0.8" gives "8折".
        String unFormat = unFormat(origin);
        if (TextUtils.isEmpty(unFormat)) {
            return FOLD;
        } else {
            BigDecimal bigDecimal = new BigDecimal(unFormat);
            BigDecimal multiply = bigDecimal.multiply(BigDecimal.TEN);
            return multiply.stripTrailingZeros().toPlainString() + "折";
        }
    }

    public String unFormat(String formatted, String defaultString) {
        // Empty input returns defaultString unchanged, and a lone "." becomes "0".
        String res = defaultString;
        if (!TextUtils.isEmpty(formatted)) {
            if (".".equals(formatted)) {
                res = "0";
            } else {
                res = formatted.replaceAll(",", "").replace("%", "");
                String currencySymbol = getCurrencySymbol();
                // The configured symbol is removed only when it is not "¥", because "¥" is
                // stripped afterwards in every case; for example, "¥1,200.50" becomes "1200.50".
                if (!TextUtils.isEmpty(currencySymbol) && !"¥".equals(currencySymbol)) {
                    res = res.replace(currencySymbol, "");
                }

                res = res.replace("¥", "");
            }
        }
        return res;
    }

    public SysParams getSysParams(SysParamsType sysParamsType) {
        return sysParamsMap.get(sysParamsType.getType());
    }


    public String format(String originValue, String patternStyle) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern(patternStyle);
        // Unlike numberFormat, this parses the input directly, so commas, symbols or empty text
        // make BigDecimal throw NumberFormatException.
        return decimalFormat.format(new BigDecimal(originValue));
    }

    public String numberFormat(String originValue, int length) {
        originValue = TextUtils.isEmpty(originValue) ? "0" : originValue;
        originValue = unFormat(originValue);
        // If non-numeric text is left after unFormat, this constructor throws
        // NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(originValue);
        // Mode 4 is ROUND_HALF_UP. The value is rounded here because DecimalFormat alone rounds
        // half-even: "1,234.565" at two places becomes 1234.57 and prints "1,234.57", not
        // "1,234.56".
        bigDecimal = bigDecimal.setScale(length, 4);
        return new DecimalFormat(createDigitsPattern(length)).format(bigDecimal);
    }

    public int toInt(String originValue) {
        BigDecimal decimal = new BigDecimal(originValue);
        // Rounds half-up to a whole number before intValue, so "2.5" gives 3 and "-2.5" gives -3.
        decimal = decimal.setScale(0, 4);
        return decimal.intValue();
    }

    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile(NUMBER_PATTERN);
        try {
            // Parsing first rejects anything BigDecimal cannot read. The regex then runs on
            // BigDecimal's canonical text, so "+5" passes as "5" while exponent forms such as
            // "1E+3" fail.
            BigDecimal decimal = new BigDecimal(str);
            str = decimal.toString();
        } catch (Exception e) {
            return false;
        }
        return pattern.matcher(str).matches();
    }

    private String createDigitsPattern(int digitsLength) {
        String pattern = "";
        // Builds a grouped pattern with exactly digitsLength fixed decimals: 0 gives "###,##0" and
        // 3 gives "###,##0.000".
        if (digitsLength == 0) {
            pattern = "###,##0";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("###,##0.");
            for (int i = 0; i < digitsLength; i++) {
                sb.append("0");
            }
            pattern = sb.toString();
        }
        return pattern;
    }

    /**
     * 将小数转换为百分比格式，最多保留两位小数
     */
    public String formatDecimalToPercent(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        Double percent = Double.valueOf(number);
        // Uses the device locale's percent style, which multiplies by 100, so "0.5" shows as
        // "50%".
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(percent);
    }

    /**
     * 将小数乘以100并保留两位小数
     */
    public String convertPercentage(String number) {
        // Empty input gives "0.00". Otherwise "0.12345" times 100 is 12.345, which rounds half-up
        // to "12.35".
        BigDecimal percent = TextUtils.isEmpty(number) ? BigDecimal.ZERO : new BigDecimal(number).multiply(new BigDecimal(100));
        return percent.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 将数字除以100
     */
    public String formatDiscountByInteger(String number) {
        // This is float division, so "85" gives "0.85" in Float.toString form.
        return "" + Float.valueOf(number) / 100;
    }

    /**
     * 将数字乘以100后取整
     */
    public String formatDiscountByDecimal(String number) {
        // The int cast truncates toward zero, so "0.859" gives "85".
        return "" + (int) (Float.valueOf(number) * 100);
    }
}
