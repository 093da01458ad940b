/*
 * Edit field that keeps the cursor usable while keeping the system keyboard away. At construction
 * it drops suggestions, turns off show-on-focus through a setter found by reflection, and moves
 * the cursor to the end. After that, each focus change and each touch asks the input method
 * manager to hide the keyboard if it is active for this view.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.ellalin.desktop.utils.ReflectionUtils;

import java.lang.reflect.Method;

/**
 * @description 不弹出系统区键盘的输入框
 */
public class NoImeEditText extends AppCompatEditText {
    /**
     * Looked up once for the class; when it is null, reflexSetShowSoftInputOnFocus falls back to
     * hiding the keyboard.
     */
    private static final Method mShowSoftInputOnFocus = ReflectionUtils.getMethod(EditText.class, "setShowSoftInputOnFocus", boolean.class);

    public NoImeEditText(Context context) {
        super(context);
        initialize();
    }

    public NoImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public NoImeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private OnClickListener mOnClickListener = v -> setCursorVisible(true);

    /**
     * Returning false leaves the long press unconsumed, so the default selection behaviour still
     * runs.
     */
    private OnLongClickListener mOnLongClickListener = v -> {
        setCursorVisible(true);
        return false;
    };

    private void initialize() {
        // 关闭输入建议
        synchronized (this) {
            setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // 拦截点击事件，获取光标使用
            setFocusableInTouchMode(true);
        }
        setOnClickListener(mOnClickListener);
        setOnLongClickListener(mOnLongClickListener);
        reflexSetShowSoftInputOnFocus(false);
        // Places the cursor after any text already set from XML attributes by the super
        // constructor.
        setSelection(getText().length());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hideKeyboard();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hiding after super runs covers a keyboard raised by the default touch handling.
        boolean handled = super.onTouchEvent(event);
        hideKeyboard();
        return handled;
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null && inputMethodManager.isActive(this)) {

            inputMethodManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    // 隐藏系统键盘
    private void reflexSetShowSoftInputOnFocus(boolean showSoftInputOnFocus) {
        if (mShowSoftInputOnFocus != null) {
            ReflectionUtils.invokeMethod(mShowSoftInputOnFocus, this, showSoftInputOnFocus);
        } else {
            hideKeyboard();
        }
    }
}
