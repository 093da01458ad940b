/*
 * Quantity input formatting: the integer part is capped at six digits by default, and decimal
 * places come from the QuaPoint system parameter or from the caller. The three-argument
 * constructor can override both.
 */
package com.ellalin.desktop.common.textwatcher;

import android.widget.EditText;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class QuaTextWatcher extends MoneyTextWatcher {

    private static final int QUA = 6;

    public QuaTextWatcher(EditText editText) {
        this(editText, QUA, GlobalVariables.share().getSysParams(SysParamsType.QuaPoint).value2Int());
    }

    public QuaTextWatcher(EditText editText, int digit) {
        this(editText, QUA, digit);
    }

    public QuaTextWatcher(EditText editText,int maxAmountDigit, int digit) {
        super(editText, maxAmountDigit, digit);
    }

}
