/*
 * Adjusts a money amount held as a string according to the RecAdjAmo system parameter, which is
 * read from GlobalVariables on every call. canAmoAdj tells whether any adjustment is configured,
 * and amoAdj truncates or rounds the amount to one or zero decimal places depending on the option
 * code.
 */
package com.ellalin.desktop.module.sales.helper;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;

import java.math.BigDecimal;

public class AmoAdjHelper {

    /**
     * Returns true for every parameter value other than "0", including a null value, since the
     * comparison is made on the constant.
     */
    public static boolean canAmoAdj() {
        return !AmoAdjOption.NO_ADJ.equals(GlobalVariables.share().getSysParams(SysParamsType.RecAdjAmo).getParmValue());
    }

    /**
     * Example with "12.37": option "1" gives "12.3", "2" gives "12", "3" gives "12.4", "4" gives
     * "12". For "0", "5" or any unknown code the input string comes back unchanged, not
     * reformatted.
     */
    public static String amoAdj(String amo) {
        BigDecimal bigDecimal = NumberUtils.formatBigDecimal(amo);
        String adjustOption = GlobalVariables.share().getSysParams(SysParamsType.RecAdjAmo).getParmValue();
        switch (adjustOption) {
            case AmoAdjOption.PENNY_ADJ: // 分舍位
                amo = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN).toPlainString();
                break;
            case AmoAdjOption.CENT_ADJ: // 角舍位
                amo = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
                break;
            case AmoAdjOption.PENNY_HALF_UP: // 分四舍五入
                amo = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
                break;
            case AmoAdjOption.CENT_HALF_UP: // 角四舍五入
                amo = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
                break;
            case AmoAdjOption.CUSTOMIZE:    // 自定义

                break;
        }

        return amo;
    }

    /**
     * Codes stored in the RecAdjAmo parameter; amoAdj matches them as exact strings.
     */
    public interface AmoAdjOption {
        /**
         * 不取整
         */
        String NO_ADJ = "0";
        /**
         * 角舍位
         */
        String CENT_ADJ = "2";
        /**
         * 分舍位
         */
        String PENNY_ADJ = "1";
        /**
         * 分四舍五入
         */
        String PENNY_HALF_UP = "3";
        /**
         * 角四舍五入
         */
        String CENT_HALF_UP = "4";
        /**
         * 自定义
         */
        String CUSTOMIZE = "5";
    }
}
