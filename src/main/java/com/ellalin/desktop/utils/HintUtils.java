/*
 * Sets an EditText hint at a fixed size by wrapping the hint text in an AbsoluteSizeSpan over its
 * whole length, so the hint's size is set apart from the typed text.
 */
package com.ellalin.desktop.utils;

import android.text.SpannableString;
import android.text.SpannedString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

public class HintUtils {

    public static final int LARGE_CONTENT_TEXT_SIZE = 16;

    public static void setEditTextHintSize(EditText et, String hint, int textSizeSp) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSizeSp, true);//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(ss));
    }
}
