/*
 * Money-format watcher for amount fields: at most 9 integer digits, with decimal places taken from
 * the AmoPoint system parameter, read either globally or for the given entity ID.
 */
package com.ellalin.desktop.common.textwatcher;

import android.widget.EditText;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.enumconstants.SysParamsType;

public class AmoTextWatcher extends MoneyTextWatcher {

    public AmoTextWatcher(EditText editText) {
        super(editText, 9, GlobalVariables.share().getSysParams(SysParamsType.AmoPoint).value2Int());
    }
    public AmoTextWatcher(String entID,EditText editText) {
        super(editText, 9, GlobalVariables.share().getEntSysParams(entID,SysParamsType.AmoPoint).value2Int());
    }


}
