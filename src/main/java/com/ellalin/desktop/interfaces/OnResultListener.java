/*
 * Parameterless callback, used to signal that something happened.
 */
package com.ellalin.desktop.interfaces;

public interface OnResultListener {
    void invoke();
}
