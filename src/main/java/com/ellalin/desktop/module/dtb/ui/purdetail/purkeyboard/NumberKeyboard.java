/*
 * A numeric keypad view that attaches itself to the bottom of the activity's content frame and
 * edits every registered TextView at once. Each key tap goes through onClick: digits and the point
 * append or replace text, plus and minus step each value by one through the Calculator and
 * NumberFormatter, the sign key negates, and backspace and C delete. The shared isFirstTap flag
 * makes the next digit overwrite a field instead of appending to it. The style picks which keys
 * are enabled and how the bottom row is laid out. show and dismiss flip isShow at once, attach or
 * detach the view, and report to OnShowListener after an optional slide animation.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.purkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.dtb.adapter.ExcelAdapter;
import com.ellalin.desktop.module.dtb.ui.view.SimpleAnimationImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.widget.GridLayout.UNDEFINED;

/**
 * Registered as the click listener for every key, so one switch in onClick handles all input.
 */
public class NumberKeyboard implements View.OnClickListener {
    private Context mContext;
    private GridLayout mNumberView;
    private View mNumberKeyView;
    private TextView mCText;
    private TextView mTvNegative;
    private LinearLayout mSubtractText;
    private LinearLayout mPlusText;
    /**
     * Set at the start of show and dismiss, before any animation runs, so isShowing reflects the
     * requested state; the posted removal in onKeyboardDismiss reads it to skip detaching a
     * keyboard that was shown again.
     */
    private boolean isShow;
    /**
     * Caller-defined identifier (the Builder defaults it to -1); the keyboard itself never reads
     * it.
     */
    private int id;
    private TextView mTvNext;

    /**
     * When false, minus will not step a value below zero. It also decides whether the sign key is
     * shown.
     */
    private boolean mNegativeMode;

    /**
     * Lets the caller arm replace-on-next-key, so the next digit overwrites each field instead of
     * appending to it.
     */
    public void setFirstTap(boolean is) {
        isFirstTap = is;
    }

    /**
     * While true, a digit or point replaces each field's text and backspace empties the field; the
     * first digit or point tap resets it to false.
     */
    private boolean isFirstTap;

    /**
     * Target fields keyed by tag; every editing key loops over all values, so several selected
     * fields change together, in HashMap iteration order.
     */
    private HashMap<String, TextView> mEditTextList;
    /**
     * Table positions held for the caller; the keyboard only adds, removes, clears and returns
     * them.
     */
    private List<ExcelAdapter.TablePoint> mPoints;
    /**
     * Supplies the digit count and the add and subtract used by plus and minus, so it must be set
     * before those keys are tapped; the Builder always sets one.
     */
    private Calculator mCalculator;
    private Animation mInAnim;
    private Animation mOutAnim;
    /**
     * Null until setNumberStyle runs; the Builder always sets it, defaulting to DEFAULT_STYLE.
     */
    private NumberKeyboardStyle mStyle;
    /**
     * The android.R.id.content frame, not the window decor itself; the keyboard is added to it as
     * a child, and a touch on it dismisses the keyboard.
     */
    private final ViewGroup decorView;

    /**
     * The MUL styles show the multi-choice key, the POINT styles enable the point key, and every
     * style enables plus and minus.
     */
    public enum NumberKeyboardStyle {
        MUL_STYLE, POINT_STYLE, DEFAULT_STYLE, MUL_POINT_STYLE
    }

    private TextView m1Text;
    private TextView m2Text;
    private TextView m3Text;
    private TextView m4Text;
    private TextView m5Text;
    private TextView m6Text;
    private TextView m7Text;
    private TextView m8Text;
    private TextView m9Text;
    private TextView m0Text;
    private TextView mOKText;
    private ImageView mBackspaceText;
    private LinearLayout mMulChoiceText;
    /**
     * The key's own background, saved when multi-choice is turned on so it can be put back when it
     * is turned off.
     */
    private Drawable mMulChoiceBackground;

    private LinearLayout mPointText;

    public NumberKeyboard(Context context) {
        mContext = context;
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Any down touch on the content frame that reaches this listener starts dismiss.
        decorView.setOnTouchListener(onCancelableTouchListener);
        mInAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
        mOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_bottom);
        setup();
    }

    private void setup() {
        // The parent is passed only so the layout params resolve; attachToRoot is false, and the
        // view is added later in show.
        mNumberKeyView = LayoutInflater.from(mContext).inflate(R.layout.layout_number_keyboard, decorView, false);
        mNumberView = mNumberKeyView.findViewById(R.id.number_keyboard);
        mCText = mNumberKeyView.findViewById(R.id.number_keyboard_c);
        mTvNegative = mNumberKeyView.findViewById(R.id.number_keyboard_negative);
        m1Text = mNumberKeyView.findViewById(R.id.number_keyboard_1);
        m2Text = mNumberKeyView.findViewById(R.id.number_keyboard_2);
        m3Text = mNumberKeyView.findViewById(R.id.number_keyboard_3);
        m4Text = mNumberKeyView.findViewById(R.id.number_keyboard_4);
        m5Text = mNumberKeyView.findViewById(R.id.number_keyboard_5);
        m6Text = mNumberKeyView.findViewById(R.id.number_keyboard_6);
        m7Text = mNumberKeyView.findViewById(R.id.number_keyboard_7);
        m8Text = mNumberKeyView.findViewById(R.id.number_keyboard_8);
        m9Text = mNumberKeyView.findViewById(R.id.number_keyboard_9);
        m0Text = mNumberKeyView.findViewById(R.id.number_keyboard_0);
        mPointText = mNumberKeyView.findViewById(R.id.number_keyboard_point);
        mPlusText = mNumberKeyView.findViewById(R.id.number_keyboard_plus);
        mSubtractText = mNumberKeyView.findViewById(R.id.number_keyboard_subtract);
        mOKText = mNumberKeyView.findViewById(R.id.number_keyboard_ok);
        mTvNext = mNumberKeyView.findViewById(R.id.number_keyboard_next);
        mBackspaceText = mNumberKeyView.findViewById(R.id.number_keyboard_backspace);
        mMulChoiceText = mNumberKeyView.findViewById(R.id.number_keyboard_mul_choice);

        // The lookups above must finish first, because initEvent sets listeners on these views.
        initData();
        initEvent();
    }

    private void initData() {
        mEditTextList = new HashMap<>();
        mPoints = new ArrayList<>();
    }

    private void initEvent() {
        // A down event on the grid that no key consumes also dismisses; dismiss is a no-op when
        // already hidden, so a second call from the content frame is harmless.
        mNumberView.setOnTouchListener(onCancelableTouchListener);

        mCText.setOnClickListener(this);
        mTvNegative.setOnClickListener(this);
        m0Text.setOnClickListener(this);
        m1Text.setOnClickListener(this);
        m2Text.setOnClickListener(this);
        m3Text.setOnClickListener(this);
        m4Text.setOnClickListener(this);
        m5Text.setOnClickListener(this);
        m6Text.setOnClickListener(this);
        m7Text.setOnClickListener(this);
        m8Text.setOnClickListener(this);
        m9Text.setOnClickListener(this);
        mPlusText.setOnClickListener(this);
        mSubtractText.setOnClickListener(this);
        mBackspaceText.setOnClickListener(this);
        mMulChoiceText.setOnClickListener(this);
        mOKText.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mPointText.setOnClickListener(this);
    }

    /**
     * Toggled by the multi-choice key; callers read it through isMulChoice.
     */
    private boolean isMulChoice;

    public boolean isFirstTap() {
        return isFirstTap;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCalculator(Calculator calculator) {
        mCalculator = calculator;
    }

    /**
     * The point key is enabled only in POINT_STYLE and MUL_POINT_STYLE. A null style reaches the
     * else branch and gets the MUL_POINT_STYLE layout.
     */
    public void setNumberStyle(NumberKeyboardStyle style) {
        mStyle = style;
        if (style == NumberKeyboardStyle.DEFAULT_STYLE) {
            setMultiChoiceTextVisible(false);
            mPointText.setEnabled(false);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        } else if (style == NumberKeyboardStyle.MUL_STYLE) {
            setMultiChoiceTextVisible(true);
            mPointText.setEnabled(false);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        } else if (style == NumberKeyboardStyle.POINT_STYLE) {
            setMultiChoiceTextVisible(false);
            mPointText.setEnabled(true);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        } else {
            setMultiChoiceTextVisible(true);
            mPointText.setEnabled(true);
            mPlusText.setEnabled(true);
            mSubtractText.setEnabled(true);
        }
    }

    /**
     * The multi-choice key and zero share a row. When visible, the multi-choice key spans one
     * column and zero spans two; when hidden, they span zero and three. The row's total span stays
     * three either way, with equal weight.
     */
    private void setMultiChoiceTextVisible(boolean visible) {
        GridLayout.Spec rowSpec = GridLayout.spec(UNDEFINED, 1, 1f);
        GridLayout.Spec columnSpec = GridLayout.spec(UNDEFINED, visible ? 1 : 0, 1f);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        params.topMargin = 1;
        params.rightMargin = 1;
        mMulChoiceText.setLayoutParams(params);
        mMulChoiceText.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMulChoiceText.setEnabled(visible);

        GridLayout.Spec rowSpec2 = GridLayout.spec(UNDEFINED, 1, 1f);
        GridLayout.Spec columnSpec2 = GridLayout.spec(UNDEFINED, visible ? 2 : 3, 1f);
        GridLayout.LayoutParams params2 = new GridLayout.LayoutParams(rowSpec2, columnSpec2);
        params2.topMargin = 1;
        m0Text.setLayoutParams(params2);
    }

    /**
     * The sign key and C trade one column. With negative mode on, the sign key is shown and spans
     * one column while C spans zero. With it off, the sign key is hidden with span zero and C
     * spans one.
     */
    public void setNegativeMode(boolean negativeMode) {
        mNegativeMode = negativeMode;
        GridLayout.Spec rowSpec = GridLayout.spec(UNDEFINED, 1, 1f);
        GridLayout.Spec columnSpec = GridLayout.spec(UNDEFINED, negativeMode ? 1 : 0, 1f);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
        params.topMargin = 1;
        params.rightMargin = 1;
        mTvNegative.setLayoutParams(params);
        mTvNegative.setVisibility(negativeMode ? View.VISIBLE : View.GONE);
        mTvNegative.setEnabled(negativeMode);

        GridLayout.Spec rowSpec2 = GridLayout.spec(UNDEFINED, 1, 1f);
        GridLayout.Spec columnSpec2 = GridLayout.spec(UNDEFINED, negativeMode ? 0 : 1, 1f);
        GridLayout.LayoutParams params2 = new GridLayout.LayoutParams(rowSpec2, columnSpec2);
        params2.topMargin = 1;
        params2.rightMargin = 1;
        mCText.setLayoutParams(params2);
    }

    @Override
    public void onClick(View view) {
        // Every key's effect runs first; OnAnyClickListener is told last, for every key including
        // OK and Next.
        switch (view.getId()) {
            case R.id.number_keyboard_0:
                makeEditTextAdd("0");
                break;
            case R.id.number_keyboard_1:
                makeEditTextAdd("1");
                break;
            case R.id.number_keyboard_2:
                makeEditTextAdd("2");
                break;
            case R.id.number_keyboard_3:
                makeEditTextAdd("3");
                break;
            case R.id.number_keyboard_4:
                makeEditTextAdd("4");
                break;
            case R.id.number_keyboard_5:
                makeEditTextAdd("5");
                break;
            case R.id.number_keyboard_6:
                makeEditTextAdd("6");
                break;
            case R.id.number_keyboard_7:
                makeEditTextAdd("7");
                break;
            case R.id.number_keyboard_8:
                makeEditTextAdd("8");
                break;
            case R.id.number_keyboard_9:
                makeEditTextAdd("9");
                break;
            case R.id.number_keyboard_point:
                makeEditTextAdd(".");
                break;
            case R.id.number_keyboard_plus:
                selfPlus();
                break;
            case R.id.number_keyboard_subtract:
                selfSubtract();
                break;
            case R.id.number_keyboard_negative:
                negativeOrPositive();
                break;
            case R.id.number_keyboard_ok:
                // dismiss runs before onOK, so isShowing() is already false inside the callback
                // and the OK key is disabled.
                dismiss();
                if (mOnOKClickListener != null) {
                    mOnOKClickListener.onOK(this);
                }
                break;
            case R.id.number_keyboard_next:
                if (mOnNextClickListener != null) {
                    mOnNextClickListener.onNextClick(this);
                }
                break;
            case R.id.number_keyboard_backspace:
                backspaceEditText();
                break;
            case R.id.number_keyboard_c:
                cEditText();
                break;
            case R.id.number_keyboard_mul_choice:
                // Turning multi-choice on saves the background, paints the key in colorPrimary,
                // and arms isFirstTap so the next digit overwrites every selected field. Turning
                // it off restores the background and fires onRestore.
                if (!isMulChoice) {
                    //允许多选
                    mMulChoiceBackground = mMulChoiceText.getBackground();
                    mMulChoiceText.setBackground(new ColorDrawable(mContext.getResources().getColor(R.color.colorPrimary)));
                    isMulChoice = true;
                    isFirstTap = true;
                } else {
                    //撤销多选
                    mMulChoiceText.setBackground(mMulChoiceBackground);
                    isMulChoice = false;
                    if (mOnRestoreListener != null) {
                        mOnRestoreListener.onRestore(this);
                    }
                }
                break;
        }
        if (mOnAnyClickListener != null) mOnAnyClickListener.onAnyClick(this);
    }

    /**
     * Negates each non-empty field and writes the plain, unformatted string. If unFormat yields
     * "12.50", the field becomes "-12.50" with the scale kept, and "-3" becomes "3". Text that
     * BigDecimal cannot parse throws NumberFormatException.
     */
    private void negativeOrPositive() {
        for (TextView textView : mEditTextList.values()) {
            String formattedText = textView.getText().toString().trim();
            // Empty fields are skipped because new BigDecimal("") throws.
            if (TextUtils.isEmpty(formattedText)) {
                continue;
            }

            String text = NumberFormatter.share().unFormat(formattedText);
            BigDecimal b = new BigDecimal(text);
            textView.setText(b.negate().toPlainString());
        }
    }

    /**
     * A point typed into an empty field, or as the first tap, becomes "0.". In POINT_STYLE and
     * MUL_POINT_STYLE, a second point is ignored for any field that already has one.
     */
    private void makeEditTextAdd(String text) {
        // Trace: "12" plus key "3" gives "123". "1,234" plus "5" gives "12345", since commas are
        // stripped before appending. On a first tap, "7" replaces the text with "7", and a point
        // becomes "0.".
        for (TextView textView : mEditTextList.values()) {
            String key = text;
            if (key.equals(".")) {
                if (TextUtils.isEmpty(textView.getText()) || isFirstTap) {
                    key = "0.";
                }
            }
            if ((mStyle == NumberKeyboardStyle.POINT_STYLE || mStyle == NumberKeyboardStyle.MUL_POINT_STYLE)
                    && textView.getText().toString().contains(".") && key.equals(".")) {
                continue;
            }
            textView.setText(isFirstTap ? key : textView.getText().toString().replace(",", "").trim() + key);
        }
        // Cleared only after the loop, so every field in this tap sees the same first-tap state.
        isFirstTap = false;
    }

    /**
     * Each field is normalised with formatQuantity, unformatted, parsed, reduced by one through
     * the calculator, then reformatted. In DEFAULT_STYLE, "5" becomes "4". Without negative mode,
     * a value of 0 or less is left unchanged, so "0" never becomes "-1".
     */
    private void selfSubtract() {
        for (TextView textView : mEditTextList.values()) {
            String text = textView.getText().toString().trim();
            int digit = mCalculator.getDigits();
            // DEFAULT_STYLE disables the point key, so values are handled as whole numbers.
            if (mStyle == NumberKeyboardStyle.DEFAULT_STYLE) digit = 0;
            String quantity = NumberFormatter.share().formatQuantity(text, digit);
            // Fields whose formatted quantity comes out empty are left untouched, which also keeps
            // them away from the BigDecimal parse.
            if (TextUtils.isEmpty(quantity)) continue;
            quantity = NumberFormatter.share().unFormat(quantity);
            BigDecimal value = new BigDecimal(quantity);
            if (!this.mNegativeMode && value.compareTo(BigDecimal.ZERO) <= 0) continue;
            value = mCalculator.subtract(value, new BigDecimal(1));
            text = NumberFormatter.share().formatQuantity(value.toPlainString(), digit);
            textView.setText(text);
        }
    }

    /**
     * Same path as selfSubtract but with no lower bound. The calculator adds one and the result is
     * reformatted to the calculator's digit count, or to 0 digits in DEFAULT_STYLE.
     */
    private void selfPlus() {
        for (TextView textView : mEditTextList.values()) {
            String text = textView.getText().toString().trim();
            int digit = mCalculator.getDigits();
            if (mStyle == NumberKeyboardStyle.DEFAULT_STYLE) digit = 0;
            String quantity = NumberFormatter.share().formatQuantity(text, digit);
            if (TextUtils.isEmpty(quantity)) continue;
            quantity = NumberFormatter.share().unFormat(quantity);
            BigDecimal value = new BigDecimal(quantity);
            value = mCalculator.add(value, new BigDecimal(1));
            text = NumberFormatter.share().formatQuantity(value.toPlainString(), digit);
            textView.setText(text);
        }
    }

    public boolean isMulChoice() {
        return isMulChoice;
    }

    /**
     * On a first tap each field is emptied, and isFirstTap stays set, so repeated taps keep
     * emptying. Otherwise the last character is dropped: "12.3" becomes "12.", and "-5" becomes ""
     * rather than a lone "-". Commas are not stripped here, so "1,234" becomes "1,23".
     */
    private void backspaceEditText() {
        for (TextView textView : mEditTextList.values()) {
            if (isFirstTap) {
                textView.setText("");
                continue;
            }
            String text = textView.getText().toString().trim();
            if (text.length() > 0) {
                String temp = text.substring(0, text.length() - 1);
                if ("-".equals(temp)) {
                    temp = "";
                }
                textView.setText(temp);
            }
        }
    }

    /**
     * Empties every field no matter what isFirstTap is, and leaves that flag unchanged.
     */
    private void cEditText() {
        for (TextView textView : mEditTextList.values()) {
            textView.setText("");
        }
    }

    /**
     * The first TextView registered under a tag wins; later ones with the same tag are ignored.
     */
    public void addEditText(String tag, TextView editText) {
        if (!mEditTextList.containsKey(tag)) {
            mEditTextList.put(tag, editText);
        }
    }

    /**
     * The tag is the view id as text. Views without an id all map to String.valueOf(View.NO_ID),
     * "-1", so only the first of them is kept.
     */
    public void addEditText(TextView editText) {
        String tag = String.valueOf(editText.getId());
        if (!mEditTextList.containsKey(tag)) {
            mEditTextList.put(tag, editText);
        }
    }

    public void removeEditText(String tag) {
        if (mEditTextList != null) {
            mEditTextList.remove(tag);
        }
    }

    public void removeAllEditText() {
        if (mEditTextList != null) {
            mEditTextList.clear();
        }
    }

    /**
     * A point already in the list, by equals, is not added again.
     */
    public void addPoint(ExcelAdapter.TablePoint point) {
        if (!mPoints.contains(point)) {
            mPoints.add(point);
        }
    }

    public void removePoint(ExcelAdapter.TablePoint point) {
        if (mPoints != null) {
            mPoints.remove(point);
        }
    }

    public void clearPoints() {
        if (mPoints != null) {
            mPoints.clear();
        }
    }

    /**
     * Unlike removeAllEditText, this also hides each field with GONE before forgetting it.
     */
    public void clearEditTextList() {
        if (mEditTextList != null) {
            for (TextView textView : mEditTextList.values()) {
                textView.setVisibility(View.GONE);
            }
            mEditTextList.clear();
        }
    }

    /**
     * Returns the live map, so changes the caller makes alter which fields the keys edit.
     */
    public HashMap<String, TextView> getEditTextList() {
        return mEditTextList;
    }

    public List<ExcelAdapter.TablePoint> getPointList() {
        return mPoints;
    }

    public void show() {
        show(true);
    }

    /**
     * Ignored while already showing. It re-enables OK, which dismiss disabled, and sets isShow
     * before attaching. onShow(true) fires after the slide-in ends, or at once when anim is false.
     */
    public void show(boolean anim) {
        if (!isShowing()) {
            mOKText.setEnabled(true);
            isShow = true;

            addKeyboardToDecorView();

            if (anim) {
                // The listener is replaced on each show, so only this call's callback fires at the
                // end of the animation.
                mInAnim.setAnimationListener(new SimpleAnimationImpl() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onKeyboardShow();
                    }
                });
                mNumberKeyView.startAnimation(mInAnim);
            } else {
                onKeyboardShow();
            }
        }
    }

    private void addKeyboardToDecorView() {
        // Skips the add if the view is still attached, for example when show follows dismiss
        // before the posted removal has run. A view that already has a parent cannot be added
        // again.
        if (decorView.indexOfChild(mNumberKeyView) == -1) {
            FrameLayout.LayoutParams layoutParams
                    = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Wrap-content size, pinned to the bottom of the content frame.
            layoutParams.gravity = Gravity.BOTTOM;
            decorView.addView(mNumberKeyView, layoutParams);
        }
    }

    private void onKeyboardShow() {
        if (mOnShowListener != null) mOnShowListener.onShow(this, true);
    }

    public void dismiss() {
        dismiss(true);
    }

    /**
     * Ignored when hidden. OK is disabled at once, so taps during the slide-out cannot fire onOK
     * again. onShow(false) comes only after the posted removal.
     */
    public void dismiss(boolean anim) {
        if (isShowing()) {
            mOKText.setEnabled(false);
            isShow = false;

            if (anim) {
                // The listener is replaced each time, so only the latest dismiss's callback runs.
                mOutAnim.setAnimationListener(new SimpleAnimationImpl() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onKeyboardDismiss();
                    }
                });
                mNumberKeyView.startAnimation(mOutAnim);
            } else {
                onKeyboardDismiss();
            }
        }
    }

    private void onKeyboardDismiss() {
        // Removal is posted instead of done inside the animation-end callback. The view is
        // detached and onShow(false) is sent on a later pass of the UI thread, unless the keyboard
        // has been shown again by then.
        decorView.post(() -> {
            if (isShow) return;
            decorView.removeView(mNumberKeyView);
            if (mOnShowListener != null) mOnShowListener.onShow(NumberKeyboard.this, false);
        });
    }

    public boolean isShowing() {
        return isShow;
    }

    /**
     * View.getHeight returns 0 until the keyboard has been laid out after show.
     */
    public int getHeight() {
        return mNumberKeyView.getHeight();
    }

    private OnOKClickListener mOnOKClickListener;

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        mOnOKClickListener = onOKClickListener;
    }

    public interface OnOKClickListener {
        /**
         * 当点击确定键时回调
         *
         * @param kv 键盘管理类
         */
        void onOK(NumberKeyboard kv);
    }

    private OnAnyClickListener mOnAnyClickListener;

    public void setOnAnyClickListener(OnAnyClickListener onAnyClickListener) {
        mOnAnyClickListener = onAnyClickListener;
    }

    public interface OnAnyClickListener {
        /**
         * 当键盘中任意按键被点击时回调
         *
         * @param kv 键盘管理类
         */
        void onAnyClick(NumberKeyboard kv);
    }

    private OnRestoreListener mOnRestoreListener;

    public void setOnRestoreListener(OnRestoreListener onRestoreListener) {
        mOnRestoreListener = onRestoreListener;
    }

    public interface OnRestoreListener {
        /**
         * 撤销多选时回调
         *
         * @param kv 键盘管理类
         */
        void onRestore(NumberKeyboard kv);
    }

    public interface OnShowListener {

        /**
         * 键盘显示或隐藏时回调
         */
        void onShow(NumberKeyboard kv, boolean show);
    }

    public interface OnNextClickListener {
        /**
         * 下一步
         *
         * @param kv 键盘管理类
         */
        void onNextClick(NumberKeyboard kv);
    }

    private OnShowListener mOnShowListener;

    public void setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    public OnOKClickListener getOnOKClickListener() {
        return mOnOKClickListener;
    }

    public OnRestoreListener getOnRestoreListener() {
        return mOnRestoreListener;
    }

    public OnAnyClickListener getOnAnyClickListener() {
        return mOnAnyClickListener;
    }

    public OnShowListener getOnShowListener() {
        return mOnShowListener;
    }

    private OnNextClickListener mOnNextClickListener;

    public void setOnNextClickListener(OnNextClickListener onNextClickListener) {
        mOnNextClickListener = onNextClickListener;
    }

    public OnNextClickListener getOnNextClickListener() {
        return mOnNextClickListener;
    }

    /**
     * Only ACTION_DOWN dismisses. Returning false never consumes the event, so normal touch
     * handling continues.
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //点击空白关闭键盘
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    private int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Collects settings and applies them all to a new NumberKeyboard in create.
     */
    public static class Builder {
        private Context mContext;
        /**
         * Default id handed to the keyboard when setId is never called.
         */
        private int id = -1;
        private Calculator mCalculator;
        private NumberKeyboardStyle mStyle = NumberKeyboardStyle.DEFAULT_STYLE;
        private OnShowListener mOnShowListener;
        private OnAnyClickListener mOnAnyClickListener;
        private OnRestoreListener mOnRestoreListener;
        private OnOKClickListener mOnOKClickListener;
        private OnNextClickListener mOnNextClickListener;

        public Builder(Context c) {
            mContext = c;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setCalculator(Calculator c) {
            this.mCalculator = c;
            return this;
        }

        public Builder setStyle(NumberKeyboardStyle style) {
            this.mStyle = style;
            return this;
        }

        public Builder setOnOKClickListener(OnOKClickListener onOKClickListener) {
            this.mOnOKClickListener = onOKClickListener;
            return this;
        }

        public Builder setOnAnyClickListener(OnAnyClickListener onAnyClickListener) {
            this.mOnAnyClickListener = onAnyClickListener;
            return this;
        }

        public Builder setOnRestoreListener(OnRestoreListener onRestoreListener) {
            this.mOnRestoreListener = onRestoreListener;
            return this;
        }

        public Builder setOnShowListener(OnShowListener onShowListener) {
            this.mOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnNextClickListener(OnNextClickListener onNextClickListener) {
            this.mOnNextClickListener = onNextClickListener;
            return this;
        }

        /**
         * Style and id are applied after construction, once the views exist. A missing calculator
         * becomes Calculator.share(0), stored back in the Builder so later create calls reuse it.
         * Negative mode is not set here and stays false.
         */
        public NumberKeyboard create() {
            NumberKeyboard keyboard = new NumberKeyboard(mContext);
            keyboard.setNumberStyle(mStyle);
            keyboard.setId(id);
            if (mCalculator == null) {
                mCalculator = Calculator.share(0);
            }
            keyboard.setCalculator(mCalculator);
            keyboard.setOnOKClickListener(mOnOKClickListener);
            keyboard.setOnShowListener(mOnShowListener);
            keyboard.setOnAnyClickListener(mOnAnyClickListener);
            keyboard.setOnRestoreListener(mOnRestoreListener);
            keyboard.setOnNextClickListener(mOnNextClickListener);
            return keyboard;
        }
    }
}
