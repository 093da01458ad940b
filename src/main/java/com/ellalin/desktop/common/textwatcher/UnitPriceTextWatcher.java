/*
 * Money-format watcher for unit-price fields: at most 9 integer digits, with decimal places from
 * the PricePoint system parameter, read either globally or for the given entity ID.
 */
package com.ellalin.desktop.common.textwatcher;

import android.widget.EditText;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class UnitPriceTextWatcher extends MoneyTextWatcher {

    public UnitPriceTextWatcher(EditText editText) {
        super(editText, 9, GlobalVariables.share().getSysParams(SysParamsType.PricePoint).value2Int());
    }

    public UnitPriceTextWatcher(String entID,EditText editText) {
        super(editText, 9, GlobalVariables.share().getEntSysParams(entID, SysParamsType.PricePoint).value2Int());
    }

}
