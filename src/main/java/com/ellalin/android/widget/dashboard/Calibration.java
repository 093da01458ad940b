/*
 * Holds one large tick of the dial: its numeric value, its label text and whether that label is
 * hidden.
 */
package com.ellalin.android.widget.dashboard;

/**
 * 刻度描述
 */
public class Calibration {
    public boolean isInvisible; // 是否隐藏文字
    public int value; // 刻度值
    public String text; // 刻度描述

    public Calibration(String textStr, int value, boolean isInvisible) {
        this.text = textStr;
        this.value = value;
        this.isInvisible = isInvisible;
    }
}
