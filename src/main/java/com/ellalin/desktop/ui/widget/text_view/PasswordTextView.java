/*
 * Shows either its real text or a fixed three-asterisk mask, and keeps the real text either way.
 * Every text change passes through the overridden setText, which stores the text and picks what to
 * draw from mTextVisible. setTextVisible flips the flag and sends the stored text through setText
 * again, so the display updates at once.
 */
package com.ellalin.desktop.ui.widget.text_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellalin.desktop.R;

/**
 * 密码显示的文本控件(比如:微信 钱包那边密码显示为 ***)
 */

public class PasswordTextView extends AppCompatTextView {

    /**
     * Shown in place of hidden text whatever its length, even when the text is empty or null.
     */
    public final static String PASSWORD_TEXT = "***";

    private CharSequence mRealText;
    private boolean mTextVisible;

    public PasswordTextView(Context context) {
        super(context);
        init(context, null, android.R.attr.textViewStyle);
    }

    public PasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, android.R.attr.textViewStyle);
    }

    public PasswordTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Any text set before this runs was drawn while the flag still held its default false, so it
     * was masked. The closing setTextVisible call redraws it to match the attribute at index 0,
     * which defaults to visible.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PasswordTextView,
                defStyleAttr,
                0);
        // 是否显示文本内容
        mTextVisible = typedArray.getBoolean(0, true);
        typedArray.recycle();

        // 设置文本是否可见
        setTextVisible(mTextVisible);
    }

    /**
     * 重写这个函数
     * 当设置文本时需要密文显示，隐藏真实的文本
     *
     * @param text      文本内容
     * @param type      type 通过缓冲区类型暗示TextView是否应该在其缓冲区和性能之间进行权衡,类型
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // 保存真实的文本
        mRealText = text;
        // The flag is read on every call, so text set while hidden stays masked until
        // setTextVisible(true).
        if (mTextVisible) {
            // 当文本可见，就显示真实的文本
            super.setText(text, type);
        } else {
            // 否则，显示隐藏的文本
            super.setText(PASSWORD_TEXT, type);
        }
    }

    /**
     * 设置文本是否可见
     */
    public void setTextVisible(boolean textVisible) {
        // setText(CharSequence) reaches the override above with the stored text, so toggling never
        // loses the real value.
        mTextVisible = textVisible;
        // 保存之前的文本内容作为参数调用 set text
        setText(mRealText);
    }

    /**
     * 获取真实的文本
     */
    public CharSequence getRealText() {
        // Returns the stored text, never the mask.
        return mRealText;
    }
}
