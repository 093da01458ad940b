/*
 * Formats discount input with no practical limit on integer digits and with decimal places from
 * the DiscountPoint system parameter.
 */
package com.ellalin.desktop.common.textwatcher;

import android.widget.EditText;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class DiscountTextWatcher extends MoneyTextWatcher {

    public DiscountTextWatcher(EditText editText) {
        super(editText, Integer.MAX_VALUE, GlobalVariables.share().getSysParams(SysParamsType.DiscountPoint).value2Int());
    }

}
