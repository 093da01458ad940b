/*
 * Supplies empty implementations of every OnPrintResultListener callback, so a subclass overrides
 * only the success or error events it needs.
 */
package com.ellalin.desktop.module.print.printmachine;

import com.ellalin.desktop.module.print.bean.PrintSetItems;

import java.util.List;

public class SimplePrintResultListener implements OnPrintResultListener {

    @Override
    public void printSuccess() {

    }

    @Override
    public void printErrorItems(List<PrintSetItems> printSetItems) {

    }

    @Override
    public void printError(int errCode, String errMsg) {

    }
}
