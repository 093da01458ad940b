/*
 * Single-method callback that passes a wizard step's result of type T onward.
 */
package com.ellalin.desktop.module.register.listener;

public interface OnNextClickListener<T> {
    void onNext(T t);
}
