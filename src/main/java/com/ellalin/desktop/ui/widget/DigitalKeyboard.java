/*
 * Numeric keypad view that writes taps either into one EditText, set with addEditText(EditText),
 * or into every TextView registered by name in mEditTextList. Each key handler checks whether the
 * map is empty. Empty means the single-field path (appendText, delete, clear), which edits at the
 * cursor. Non-empty means the multi-field path (makeEditTextAdd, backspaceEditText,
 * makeTextClear), which rewrites each registered view's whole text. The isFirstTap flag makes the
 * next multi-field key replace text rather than extend it, and callers learn of edits through
 * OnAnyClickListener and of the OK key through OnOKClickListener.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.desktop.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义数字键盘
 */
public class DigitalKeyboard extends LinearLayout {

    private Context mContext;
    private EditText mEditText;

    private int mTextColor;
    private int mTextBg;
    private int mKeyboardBg;

    private TextView mBtn0; // 0
    private TextView mBtn1; // 1
    private TextView mBtn2; // 2
    private TextView mBtn3; // 3
    private TextView mBtn4; // 4
    private TextView mBtn5; // 5
    private TextView mBtn6; // 6
    private TextView mBtn7; // 7
    private TextView mBtn8; // 8
    private TextView mBtn9; // 9
    private TextView mBtnClear; // 清空
    private TextView mBtnPoint; // 点键
    private ImageButton mIbDel; // 删除键
    private TextView mBtnOK;

    private LinearLayout mLlKeyboard;

    /**
     * Name-keyed targets for multi-field mode. It is created by initData during construction, so
     * the add and remove methods can use it at once, and its emptiness alone selects which input
     * path the keys take.
     */
    private HashMap<String, TextView> mEditTextList;
    private OnOKClickListener onOKClickListener;
    private OnAnyClickListener onAnyClickListener;


    /**
     * When true, the next multi-field digit or point replaces each target's text, and the flag is
     * then cleared. A backspace in that state empties every target.
     */
    private boolean isFirstTap;



    public boolean isFirstTap() {
        return isFirstTap;

    }

    // 影响第一次输入
    public void setFirstTap(boolean firstTap) {
        isFirstTap = firstTap;
    }

    public DigitalKeyboard(Context context) {
        this(context, null);
    }

    public DigitalKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context, attrs, defStyleAttr);
    }

    public void addEditText(EditText editText) {
        mEditText = editText;
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * A name already in the map keeps its first TextView, and the new one is ignored.
     */
    public void addEditText(String name, TextView editText) {
        if (!mEditTextList.containsKey(name)) {
            mEditTextList.put(name, editText);
        }
    }

    public void removeEditText(String name) {
        if (mEditTextList != null) {
            mEditTextList.remove(name);
        }
    }

    public void removeAllEditText() {
        if (mEditTextList != null) {
            mEditTextList.clear();
        }
    }

    /**
     * Unlike removeAllEditText, this hides every registered view with GONE before forgetting it.
     */
    public void clearEditTextList() {
        if (mEditTextList != null) {
            for (TextView textView : mEditTextList.values()) {
                textView.setVisibility(GONE);
            }
            mEditTextList.clear();
        }
    }

    public Map<String, TextView> getEditTextList() {
        return mEditTextList;
    }

    /**
     * Appends btnValue to every registered view. For example, text "1,234" plus "5" gives "12345",
     * because commas are stripped before appending. With isFirstTap set, the same tap gives just
     * "5".
     */
    private void makeEditTextAdd(String btnValue) {
        if (onAnyClickListener != null) {
            onAnyClickListener.onBeforeInputClick();
        }
        for (TextView editText : mEditTextList.values()) {
            String value = btnValue;
            // A point on an empty view, or on the first tap, becomes "0.", so the result never
            // starts with a bare point.
            if (value.equals(".")
                    && (TextUtils.isEmpty(editText.getText()) || isFirstTap)) {
                value = "0.";
            }

            // Only a still-plain "." reaches this test, so a second point is dropped for a view
            // that already has one, while the other views in the loop still take it.
            if (editText.getText().toString().contains(".")
                    && value.equals(".")) {
                continue;
            }
            String textNumber = isFirstTap ? value : editText.getText().toString().replace(",", "").trim() + value;
            editText.setText(textNumber);
        }
        // Cleared after the loop rather than inside it, so every registered view sees the same
        // first-tap state for this key.
        isFirstTap = false;
        if (onAnyClickListener != null) {
            onAnyClickListener.onAnyClick(null);
        }
    }

    // 清除所有输入的数字
    private void makeTextClear() {
        if (onAnyClickListener != null) {
            onAnyClickListener.onBeforeInputClick();
        }
        for (TextView textView : mEditTextList.values()) {
            textView.setText("");
        }

        if (onAnyClickListener != null) {
            onAnyClickListener.onAnyClick(null);
        }
    }

    /**
     * Reads the styled attributes, inflates the key layout into this view, then wires views,
     * listeners and the target map. initView must follow the attribute reads, because setTextStyle
     * and the panel background use the values read here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // 获取自定义属性
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DigitalKeyboard, defStyleAttr, 0);

        // Styleable index 2 gives the key text color, index 1 the key background drawable and
        // index 0 the panel color. Each falls back to an app resource when the attribute is
        // absent.
        mTextColor = typedArray.getColor(2,
                getResources().getColor(R.color.black_lighter));
        mTextBg = typedArray.getResourceId(1, R.drawable.bg_radius_bottom);
        mKeyboardBg = typedArray.getColor(0,
                getResources().getColor(R.color.background));

        // Recycled once the three values are copied out, as TypedArray requires.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_digital_keyboard, this);
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        mEditTextList = new HashMap<>();
    }

    private void initView() {
        mBtn0 = (TextView) findViewById(R.id.btn_0);
        mBtn1 = (TextView) findViewById(R.id.btn_1);
        mBtn2 = (TextView) findViewById(R.id.btn_2);
        mBtn3 = (TextView) findViewById(R.id.btn_3);
        mBtn4 = (TextView) findViewById(R.id.btn_4);
        mBtn5 = (TextView) findViewById(R.id.btn_5);
        mBtn6 = (TextView) findViewById(R.id.btn_6);
        mBtn7 = (TextView) findViewById(R.id.btn_7);
        mBtn8 = (TextView) findViewById(R.id.btn_8);
        mBtn9 = (TextView) findViewById(R.id.btn_9);

        mBtnPoint = (TextView) findViewById(R.id.btn_point);
        mBtnClear = (TextView) findViewById(R.id.btn_clear);
        mIbDel = (ImageButton) findViewById(R.id.ib_delete);

        mBtnOK = (TextView) findViewById(R.id.btn_ok);
        mLlKeyboard = (LinearLayout) findViewById(R.id.ll_keyboard);

        mLlKeyboard.setBackgroundColor(mKeyboardBg);

        setTextStyle(mBtn0);
        setTextStyle(mBtn1);
        setTextStyle(mBtn2);
        setTextStyle(mBtn3);
        setTextStyle(mBtn4);
        setTextStyle(mBtn5);
        setTextStyle(mBtn6);
        setTextStyle(mBtn7);
        setTextStyle(mBtn8);
        setTextStyle(mBtn9);

        setTextStyle(mBtnPoint);
        setTextStyle(mBtnClear);


        mIbDel.setBackgroundResource(mTextBg);
        // Tinted with the same text color as the digit keys.
        setImageTint(mIbDel, R.drawable.global_back_space_black, mTextColor);
    }

    /**
     * Does nothing below API 21 (Lollipop), where setImageTintList is unavailable, so the delete
     * button then keeps the image set in the layout.
     */
    private void setImageTint(ImageButton view, int resId, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setImageResource(resId);
            view.setImageTintList(ColorStateList.valueOf(color));
        }
    }

    private void setTextStyle(TextView view) {
        view.setTextColor(mTextColor);
        view.setBackgroundResource(mTextBg);
    }

    private void initEvent() {
        // 数字0
        mBtn0.setOnClickListener(v -> textAddManager("0"));

        // 数字1
        mBtn1.setOnClickListener(v -> textAddManager("1"));

        // 数字2
        mBtn2.setOnClickListener(v -> textAddManager("2"));

        // 数字3
        mBtn3.setOnClickListener(v -> textAddManager("3"));

        // 数字4
        mBtn4.setOnClickListener(v -> textAddManager("4"));

        // 数字5
        mBtn5.setOnClickListener(v -> textAddManager("5"));

        // 数字6
        mBtn6.setOnClickListener(v -> textAddManager("6"));

        // 数字7
        mBtn7.setOnClickListener(v -> textAddManager("7"));

        // 数字8
        mBtn8.setOnClickListener(v -> textAddManager("8"));

        // 数字9
        mBtn9.setOnClickListener(v -> textAddManager("9"));

        // 清除键
        mBtnClear.setOnClickListener(v -> textClearManager());

        // 点键
        mBtnPoint.setOnClickListener(v -> textAddManager("."));

        // 删除键
        mIbDel.setOnClickListener(v -> textDeleteManager());

        // OK
        mBtnOK.setOnClickListener(v -> {
            // With no OK listener the key does nothing. When NoDoubleClickUtils.isSecondClick()
            // returns false, the tap is dropped before clickOK runs. onAnyClick follows only in
            // multi-field mode.
            if (onOKClickListener != null) {
                if (!NoDoubleClickUtils.isSecondClick()) {
                    return;
                }
                onOKClickListener.clickOK();
                if (!mEditTextList.isEmpty() && onAnyClickListener != null) {
                    onAnyClickListener.onAnyClick(null);
                }
            }
        });
    }

    /**
     * Routes a key value: an empty map means the single EditText is the target.
     */
    private void textAddManager(String value) {
        if (mEditTextList.isEmpty()) { // 只有一个输入框的情况
            appendText(value);
        } else { // 多个输入框的情况
            makeEditTextAdd(value);
        }
    }

    private void textDeleteManager() {
        if (mEditTextList.isEmpty()) {
            delete();
        } else {
            backspaceEditText();
        }
    }

    private void textClearManager() {
        if (mEditTextList.isEmpty()) {
            clear();
        } else {
            makeTextClear();
        }
    }


    /**
     * Inserts value at the EditText cursor after adjusting it. A "." becomes "0." on empty text
     * and becomes nothing when a point already exists. A "0" typed onto text "0" becomes nothing,
     * so "00" cannot form.
     */
    private void appendText(String value) {
        if (onAnyClickListener != null) {
            onAnyClickListener.onBeforeInputClick();
        }

        if (mEditText != null) {
            String text = mEditText.getText().toString();
            if (value.equals(".")) { // “.”
                if (!text.contains(".")) {
                    if (TextUtils.isEmpty(mEditText.getText())) {
                        value = "0."; // 空输入时“.”直接变为“0.”
                    }
                } else {
                    value = "";
                }
            } else if (value.equals("0") && text.equals("0")) {
                value = "";
            }

            // 通过EditText的Editable输入内容。
            Editable editable = mEditText.getText();
            int start = mEditText.getSelectionStart();
            int end = mEditText.getSelectionEnd();
            // When the whole text is selected, typing replaces it: for example, "12" fully
            // selected plus "3" gives "3". With empty text, start and end are both 0, so this
            // deletes nothing.
            if (start == 0 && end == editable.length()) {
                editable.delete(start, end);
            }
            editable.insert(start, value);
        }
        if (onAnyClickListener != null) {
            // Unlike the multi-field path, the edited EditText is passed to the listener.
            onAnyClickListener.onAnyClick(mEditText);
        }

    }

    /**
     * Removes the last character of each registered view's trimmed text, or empties every view
     * when isFirstTap is set.
     */
    private void backspaceEditText() {
        if (onAnyClickListener != null) {
            onAnyClickListener.onBeforeInputClick();
        }

        for (TextView editText : mEditTextList.values()) {
            if (isFirstTap) {
                editText.setText("");
            } else {
                String beforeDelete = editText.getText().toString().trim();
                if (beforeDelete.length() > 0) {
                    // 获取删除后的字符串
                    String afterDelete = beforeDelete.substring(0, beforeDelete.length() - 1);
                    // A lone minus left after deleting, for example "-5" becoming "-", is cleared
                    // so no bare sign remains.
                    if ("-".equals(afterDelete)) {
                        afterDelete = "";
                    }
                    editText.setText(afterDelete);
                }
            }
        }
        if (onAnyClickListener != null) {
            onAnyClickListener.onAnyClick(null);
        }
    }

    /**
     * Deletes the selected range, or the one character before the cursor. At position 0 with no
     * selection, nothing changes. OnAnyClickListener is not notified on this path.
     */
    private void delete() {
        if (mEditText != null) {
            Editable editable = mEditText.getText();
            int start = mEditText.getSelectionStart();
            int end = mEditText.getSelectionEnd();
            if (start != end) {
                editable.delete(start, end);
            } else if (start > 0) {
                editable.delete(start - 1, start);
            }
        }
    }

    /**
     * Single-field clear. Unlike makeTextClear, it makes no listener callbacks.
     */
    private void clear() {
        if (mEditText != null) {
            mEditText.setText("");
        }
    }

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    public void setOnAnyClickListener(OnAnyClickListener onAnyClickListener) {
        this.onAnyClickListener = onAnyClickListener;
    }

    public TextView getBtnOK() {
        return mBtnOK;
    }

    public TextView getBtnClear() {
        return mBtnClear;
    }

    /**
     * With the point key hidden, no key produces ".", so keyed input stays a whole number.
     */
    public void setPointBtnGone(boolean gone) {
        mBtnPoint.setVisibility(gone ? GONE : VISIBLE);
    }

    public interface OnOKClickListener {
        void clickOK();
    }

    /**
     * onBeforeInputClick runs before a digit or point in either mode, and before a backspace or
     * clear in multi-field mode. onAnyClick follows those with the EditText in single-field mode,
     * or with null in multi-field mode, and also runs after OK in multi-field mode.
     */
    public interface OnAnyClickListener {
        void onAnyClick(View view);

        void onBeforeInputClick();
    }
}
