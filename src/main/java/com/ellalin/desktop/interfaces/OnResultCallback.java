/*
 * Generic single-value callback: invoke delivers one result of type T.
 */
package com.ellalin.desktop.interfaces;

public interface OnResultCallback<T> {
    void invoke(T o);
}
