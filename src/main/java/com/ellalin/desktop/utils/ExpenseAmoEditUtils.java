/*
 * Reads two system-parameter switches from GlobalVariables and keeps a process-wide set of sheet
 * IDs that callers add, test and remove.
 */
package com.ellalin.desktop.utils;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.enumconstants.SysParamsType;

import java.util.HashSet;
import java.util.Set;

public class ExpenseAmoEditUtils {

    /**
     * The set is static, so an ID stays until removeSheetID is called; adding a duplicate or
     * removing an absent ID changes nothing.
     */
    private static final Set<String> SHEET_ID_SET = new HashSet<>();

    public static boolean isSalOrderItemExpenseEnable() {
        // 非空 true 为开启
        SysParams goodsExpenseParams = GlobalVariables.share().getSysParams(SysParamsType.SalOrderItemExpense);
        return goodsExpenseParams != null && goodsExpenseParams.value2Boolean();
    }

    /**
     * As with the order switch, a missing parameter counts as disabled.
     */
    public static boolean isSalDtbItemExpenseEnable() {
        SysParams goodsExpenseParams = GlobalVariables.share().getSysParams(SysParamsType.SalDtbItemExpense);
        // 开启
        return goodsExpenseParams != null && goodsExpenseParams.value2Boolean();
    }


    public static void addSheetID(String sheetID) {
        SHEET_ID_SET.add(sheetID);
    }

    public static boolean containsSheetID(String sheetID) {
        return SHEET_ID_SET.contains(sheetID);
    }

    public static void removeSheetID(String sheetID) {
        SHEET_ID_SET.remove(sheetID);
    }


}
