/*
 * Decides from permission checks whether sale and purchase prices may be shown, masks hidden ones,
 * and reads an enterprise's currency symbol from its system parameters.
 */
package com.ellalin.desktop.utils;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.enumconstants.SysParamsType;

import java.util.Map;

public class PriceUtils {

    /****************************************销售**************************************/

    /**
     * 显示销售价格
     */
    public static boolean isShowSalPrice() {
        // The permission checked is the one that hides prices, so holding it makes this return
        // false.
        return !Limiter.share().havePermission("PriceLimitDtbSalHidePrice");
    }

    /****************************************采购**************************************/
    /**
     * 显示采购价格
     */
    public static boolean isShowPurPrice() {
        return !Limiter.share().havePermission("PriceLimitDtbPurHidePrice");
    }

    /**
     * 得到货币符特殊符号
     */
    public static String getSymbol() {

        // Uses the enterprise ID of the current user.
        return getSymbol( GlobalVariables.share().getMyUser().getEntID());
    }

    /**
     * 得到货币符特殊符号
     * @param customEntID 企业ID
     */
    public static String getSymbol(String customEntID) {
        String symbol = null;

        Map<String, SysParams> sysParams = GlobalVariables.share().getEntSysParams(customEntID);

        // A missing parameter entry or a null value both give an empty string, so callers never
        // get null.
        SysParams params = sysParams.get(SysParamsType.Currency.getType());

        if(params != null) {
            symbol = params.getParmValue();
        }

        if(symbol == null)
            symbol = "";

        return symbol;
    }

    public static boolean isShowPosPrice(){
        return true;
    }


    public static String replacePrice(String priceStr, boolean isShow) {
        // Hidden prices become "***" whatever their value.
        return !isShow ? "***" : priceStr;
    }
}
