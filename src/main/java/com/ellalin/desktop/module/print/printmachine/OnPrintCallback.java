/*
 * Single-method callback that delivers a print result as a string.
 */
package com.ellalin.desktop.module.print.printmachine;

public interface OnPrintCallback {

    void onResult(String result);
}
