/*
 * A labelled text field: an optional left label and left icon button, a MaxLengthEditText, a clear
 * icon and, for password fields, an eye icon that toggles masking. Styled attributes read in the
 * constructor are applied to the inflated children once in onFinishInflate, which then wires the
 * listeners. The clear icon's visibility is set by both the focus listener and the text watcher,
 * so it shows only while the field is focused and non-empty. Callers observe changes through
 * OnEditAnyChangeListener, OnVisualClickListener, extra TextWatchers or the exceed listener
 * forwarded to the inner field.
 */
package com.ellalin.android.componentlib.ui.widget.clearedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.R;
import com.ellalin.utils.android.KeyboardUtils;

public class LeftClearEditText extends LinearLayout {

    /**
     * Used when the maxLength attribute is absent; because it differs from -1, onFinishInflate
     * still forwards it to setLength. Only an explicit -1 skips that call.
     */
    private static final int DEFAULT_MAX_LENGTH = Integer.MAX_VALUE;

    private Context context;
    private ImageView ivClear;// 清除文本框输入内容
    private MaxLengthEditText etMiddle;// 用于输入信息内容
    private TextView tvLeft;// 左边显示文本框
    private String contentLeft;// 要显示的左边的内容
    private String etHint;// 默认文字
    private ImageView ivVisual;
    /**
     * Starts false, so the first showPassword call unmasks the text; only showPassword flips it.
     */
    private boolean isShowPassword;// 是否密码显示状态
    private boolean isPassword;// 是密码框

    private boolean isLeftVisible;// 是否显示左边文案
    private int maxLength;// 长度限制

    private View mEditView;

    /**
     * Updated only by the internal text watcher, so it stays 0 until the text first changes,
     * including changes made through setText.
     */
    private int etLength;//edittext长度
    private OnEditAnyChangeListener onEditAnyChangeListener;

    private OnVisualClickListener mOnVisualClickListener;
    private View mLlLeftBtn;
    private ImageView mIvLeftBtn;
    private boolean isShowLeftIcon;

    private int mMaxLines;

    public LeftClearEditText(Context context) {
        this(context, null);
    }

    public LeftClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are looked up in onFinishInflate, which the constructor calls right after
     * inflating the layout. Every setter below uses those fields.
     */
    public LeftClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Defaults when attributes are absent: label visible, not a password, left icon not forced
        // visible, one line. The TypedArray is recycled only after every read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LeftClearEditText);
        contentLeft = a.getString(R.styleable.LeftClearEditText_tvLeft);
        etHint = a.getString(R.styleable.LeftClearEditText_etHint);
        isPassword = a.getBoolean(R.styleable.LeftClearEditText_isPassword, false);
        isLeftVisible = a.getBoolean(R.styleable.LeftClearEditText_tvLeftVisible, true);
        maxLength = a.getInt(R.styleable.LeftClearEditText_maxLength, DEFAULT_MAX_LENGTH);
        mMaxLines = a.getInt(R.styleable.LeftClearEditText_maxLines, 1);
        isShowLeftIcon = a.getBoolean(R.styleable.LeftClearEditText_ivLeftIconVisibility, false);
        a.recycle();

        inflater(context);
        onFinishInflate();
    }

    /**
     * inflate the view
     *
     * @param context context
     */
    private void inflater(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_edittext_clear, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs from the constructor and can run again when the framework finishes
        // inflating this view from XML; the null check turns later calls into no-ops, so styling
        // and listeners are applied once.
        if (mEditView != null) {
            return;
        }
        mEditView = findViewById(R.id.rl_edit);
        tvLeft = findViewById(R.id.tv_left);
        etMiddle = findViewById(R.id.et_middle);
        ivClear = findViewById(R.id.iv_clear);
        ivVisual = findViewById(R.id.iv_visual);
        mLlLeftBtn = findViewById(R.id.ll_left_btn);
        mIvLeftBtn = findViewById(R.id.iv_left_icon);
        // GONE frees the label's space entirely when tvLeftVisible is false.
        tvLeft.setVisibility(isLeftVisible ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the clear icon's space reserved in the layout while it is hidden.
        ivClear.setVisibility(View.INVISIBLE);
        etMiddle.setHintTextColor(context.getResources().getColor(
                R.color.grey_AAAAAA));
        etMiddle.setTextColor(context.getResources().getColor(
                R.color.black_lighter));
        tvLeft.setText(contentLeft);
        etMiddle.setHint(etHint);
        if (isPassword) {
            ivVisual.setVisibility(VISIBLE);
            etMiddle.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The two flags use different bits, so adding them is the same as OR-ing them: a text
            // class field with password variation.
            etMiddle.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD + InputType.TYPE_CLASS_TEXT);
        } else {
            ivVisual.setVisibility(GONE);
            // Only non-password fields give the clear icon this 10dp right margin, converted to
            // pixels by DensityUtils.
            MarginLayoutParams layoutParams = (MarginLayoutParams) ivClear.getLayoutParams();
            layoutParams.setMargins(0, 0, DensityUtils.dp2px(context, 10), 0);
            ivClear.setLayoutParams(layoutParams);
        }
        // An attribute value of -1 leaves the inner field without a setLength call; any other
        // value, the default included, is passed on.
        if (maxLength != -1) {
            etMiddle.setLength(maxLength);
        }
        // The icon is only made visible here; a false attribute leaves whatever visibility the
        // layout gives it.
        if (isShowLeftIcon) { //显示左边的按钮图标
            mIvLeftBtn.setVisibility(VISIBLE);
        }
        etMiddle.setMaxLines(mMaxLines);
        // Listeners are wired last, after every child field has been assigned.
        initEvent();
    }

    /**
     * initialize the event for single view
     */
    private void initEvent() {
        ivClear.setOnClickListener(v -> {
            // Clearing fires the text watcher, which hides the clear icon since the length becomes
            // 0; showKeyboard then requests focus for further typing.
            etMiddle.setText("");
            showKeyboard();
        });
        ivVisual.setOnClickListener(v -> showPassword());
        etMiddle.setOnClickListener(v -> showKeyboard());
        // The external listener is notified first; then the clear icon is shown only if the field
        // gained focus and holds text, and hidden in every other case.
        etMiddle.setOnFocusChangeListener((v, hasFocus) -> {
            if (onEditAnyChangeListener != null) {
                onEditAnyChangeListener.onFocus(LeftClearEditText.this, hasFocus);
            }
            if (hasFocus) {
                if (etMiddle.getText().toString().length() > 0) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(INVISIBLE);
                }
            } else {
                ivClear.setVisibility(INVISIBLE);
            }
        });
        etMiddle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (onEditAnyChangeListener != null) {
                    onEditAnyChangeListener.onChange(LeftClearEditText.this, s.toString());
                }
                // Kept in step with every change so getEtLength needs no access to the inner
                // field.
                etLength = s.length();
                // Both conditions are needed: text set while the field is unfocused leaves the
                // clear icon hidden.
                if (s.length() > 0 && etMiddle.hasFocus()) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setLeftTextSize(float size) {
        tvLeft.setTextSize(size);
    }

    public void setLeftTextSize(int unit, float size) {
        tvLeft.setTextSize(unit, size);
    }

    public void setEditTextSize(float size) {
        getEditText().setTextSize(size);
    }

    public void setEditTextSize(int unit, float size) {
        getEditText().setTextSize(unit, size);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Focus changes go to the rl_edit container, not to this layout or the inner EditText, and
        // super.setFocusable is not called.
        mEditView.setFocusable(focusable);
        mEditView.setFocusableInTouchMode(focusable);
        if (focusable) {
            mEditView.requestFocus();
        } else {
            mEditView.clearFocus();
        }
    }

    public void setSingleLine(boolean singleLine) {
        etMiddle.setSingleLine(singleLine);
    }

    public void setMaxLines(int maxLines) {
        etMiddle.setMaxLines(maxLines);
    }

    /**
     * 显示键盘，
     */
    public void showKeyboard() {
        // Nothing happens when the field is set not to show a soft keyboard on focus; post defers
        // the keyboard call until after the focus request has been handled.
        if (etMiddle.getShowSoftInputOnFocus()) {
            etMiddle.requestFocus();
            etMiddle.post(() -> KeyboardUtils.showSoftInput(etMiddle));
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // Clearing focus first also hides the clear icon through the focus listener.
        etMiddle.clearFocus();
        KeyboardUtils.hideSoftInput(etMiddle);
    }

    /**
     * 切换密码显示/隐藏状态
     */
    public void showPassword() {
        etMiddle.requestFocus();
        // The cursor is moved to the end before the transformation changes.
        etMiddle.setSelection(etMiddle.getText().length());
        if (!isShowPassword) {// 设置显示密码
            ivVisual.setImageResource(R.drawable.eyes_selected);
            // HideReturnsTransformationMethod shows the characters unmasked.
            etMiddle.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isShowPassword = true;
        } else {// 设置隐藏密码
            ivVisual.setImageResource(R.drawable.eyes_default);
            etMiddle.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isShowPassword = false;
        }
        // onChangeView fires on every toggle; onFocusLocation fires only when there is text, with
        // its length, e.g. "abc" gives 3.
        if (mOnVisualClickListener != null) {
            mOnVisualClickListener.onChangeView();
        }
        String pwd = etMiddle.getText().toString();
        if (!TextUtils.isEmpty(pwd)) {
            if (mOnVisualClickListener != null) {
                mOnVisualClickListener.onFocusLocation(etMiddle, pwd.length());
            }
        }
    }

    /**
     * 获取editText的长度
     *
     * @return length
     */
    public int getEtLength() {
        return etLength;
    }

    public void setText(String text) {
        etMiddle.setText(text);
    }

    /**
     * 获取editText的文本
     *
     * @return text
     */
    public String getText() {
        return etMiddle.getText().toString();
    }

    /**
     * get the EditText
     *
     * @return edittext
     */
    public EditText getEditText() {
        return etMiddle;
    }

    public void setClearViewVisibility(int visibility) {
        ivClear.setVisibility(visibility);
    }

    public void addTextWatch(TextWatcher textWatcher) {
        etMiddle.addTextChangedListener(textWatcher);
    }

    public void setOnEditAnyChangeListener(OnEditAnyChangeListener onEditAnyChangeListener) {
        this.onEditAnyChangeListener = onEditAnyChangeListener;
    }

    public void setOnTextExceedListener(MaxLengthEditText.OnTextExceedListener onTextExceedListener) {
        etMiddle.setOnTextExceedListener(onTextExceedListener);
    }

    /**
     * 设置TvLeft的左右边距
     */
    public void setTvLeftMargin(int left, int right) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) tvLeft.getLayoutParams();
        int dpLeft = DensityUtils.dp2px(context, left);
        int dpRight = DensityUtils.dp2px(context, right);
        // Arguments are in dp. They become margins of the label when the left button area is GONE,
        // and of the left button container otherwise.
        if (mLlLeftBtn.getVisibility() == View.GONE) {
            layoutParams.setMargins(dpLeft, 0, dpRight, 0);
            tvLeft.setLayoutParams(layoutParams);
        } else {
            MarginLayoutParams lParams = (MarginLayoutParams) mLlLeftBtn.getLayoutParams();
            lParams.setMargins(dpLeft, 0, dpRight, 0);
            mLlLeftBtn.setLayoutParams(lParams);
        }
    }

    public void setLayoutParams(LayoutParams lp) {
        super.setLayoutParams(lp);
    }

    /**
     * 设置左边按钮点击事件
     */
    public void setOnLeftButtonClickListener(OnClickListener listener) {
        // The listener goes on the ll_left_btn container, so taps anywhere in that area trigger
        // it, not only on the icon.
        mLlLeftBtn.setOnClickListener(listener);
    }

    /**
     * 设置左边图标是否显示
     *
     * @param isVisible true：显示，false：隐藏
     */
    public void setLeftIconVisibility(boolean isVisible) {
        mIvLeftBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置左边区域是否显示
     *
     * @param isVisible true：显示，false：隐藏
     */
    public void setLeftLayoutVisibility(boolean isVisible) {
        mLlLeftBtn.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置左边文字
     */
    public void setLeftButtonText(String left) {
        // contentLeft is kept in step, though onFinishInflate is the only place that reads it.
        this.contentLeft = left;
        tvLeft.setText(left);
    }

    /**
     * 监听密码是否显示
     */
    public void setOnVisualClickListener(OnVisualClickListener onVisualClickListener) {
        mOnVisualClickListener = onVisualClickListener;
    }

    /**
     * onChange fires on each text change before the clear icon is updated; onFocus fires on the
     * inner field's focus changes. Both pass this layout as the view.
     */
    public interface OnEditAnyChangeListener {
        void onChange(View v, String s);

        void onFocus(View view, boolean hasFocus);
    }

    /**
     * onChangeView follows each mask toggle; onFocusLocation gets the inner field and the text
     * length, and is called only when the text is non-empty.
     */
    public interface OnVisualClickListener {

        void onChangeView();

        void onFocusLocation(MaxLengthEditText etMiddle, int length);
    }
}
