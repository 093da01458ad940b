/*
 * Builds a one- or two-button bar by inflating a layout into this FrameLayout, configuring it from
 * XML attributes, and routing clicks to up to two listeners. The constructor inflates the
 * children, applies the attributes through the public setters, and then installs click handlers.
 * The mLeftVisible and mRightVisible flags are kept in step with the side containers and decide
 * routing at click time. With both sides shown, left fires the first listener and right fires the
 * second; with one side shown, that side's button fires the first listener.
 */
package com.ellalin.android.widget.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.widget.R;

public class PatternButton extends FrameLayout {

    private View mLineTop;
    private View mViewLeft, mViewRight;
    private TextView mBtnLeft, mBtnRight;

    private OnButtonClickListener mFirstButtonClickListener;
    private OnButtonClickListener mSecondButtonClickListener;

    /**
     * These are read on every click rather than captured when the handlers are installed, so later
     * setter calls change routing immediately.
     */
    private boolean mLeftVisible, mRightVisible;

    public PatternButton(Context context) {
        this(context, null);
    }

    public PatternButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This must run before setupAttributeSet, because its setters dereference the child views
        // found here; reversing the two calls would throw a NullPointerException.
        initView(context);

        setupAttributeSet(context, attrs, defStyleAttr);

        initEvent();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_pattern_button, this);
        mLineTop = findViewById(R.id.line_top);
        mViewLeft = findViewById(R.id.view_left);
        mViewRight = findViewById(R.id.view_right);
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);

    }

    private void initEvent() {
        mBtnLeft.setOnClickListener(view -> {
            if (mFirstButtonClickListener != null && mLeftVisible)
                mFirstButtonClickListener.onClick(view);
        });
        // In single-button mode the right button stands in as the one button and reports to the
        // first listener.
        mBtnRight.setOnClickListener(view -> {
            if (isPairButton()) {
                if (mSecondButtonClickListener != null)
                    mSecondButtonClickListener.onClick(view);
            } else {
                // This branch is reached when at least one side is hidden. For example, with
                // leftVisible false and rightVisible true, a right click goes to the first
                // listener, and with both sides hidden nothing fires.
                if (mRightVisible)
                    if (mFirstButtonClickListener != null)
                        mFirstButtonClickListener.onClick(view);
            }
        });
    }

    private boolean isPairButton() {
        return mLeftVisible && mRightVisible;
    }

    private void setupAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        // When an attribute is absent the defaults are no top line, both sides visible, right
        // button enabled and left style 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PatternButton
                , defStyleAttr, 0);
        boolean topLineVisible = typedArray.getBoolean(R.styleable.PatternButton_topLineVisible
                , false);
        mLeftVisible = typedArray.getBoolean(R.styleable.PatternButton_leftVisible, true);
        mRightVisible = typedArray.getBoolean(R.styleable.PatternButton_rightVisible, true);
        String leftText = typedArray.getString(R.styleable.PatternButton_leftBtnText);
        String rightText = typedArray.getString(R.styleable.PatternButton_rightBtnText);
        boolean rightEnable = typedArray.getBoolean(
                R.styleable.PatternButton_rightBtnEnable, true);
        int leftStyle = typedArray.getInt(R.styleable.PatternButton_leftBtnStyle, 1);

        // Every value has already been copied into locals, so recycling before the setters run
        // loses nothing.
        typedArray.recycle();

        setTopLineVisible(topLineVisible);
        // Passing the flags back through the setters brings each container's visibility in line
        // with the values just read.
        setLeftVisible(mLeftVisible);
        setRightVisible(mRightVisible);
        setLeftBtnText(leftText);
        setRightBtnText(rightText);
        setRightButtonEnable(rightEnable);
        setLeftBtnStyle(leftStyle);
    }

    public void setTopLineVisible(boolean visible) {
        mLineTop.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftVisible(boolean leftVisible) {
        mLeftVisible = leftVisible;
        mViewLeft.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean rightVisible) {
        mRightVisible = rightVisible;
        mViewRight.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    public void setLeftBtnText(String text) {
        mBtnLeft.setText(text);
    }

    public void setRightBtnText(String text) {
        mBtnRight.setText(text);
    }

    public void setRightButtonEnable(boolean enable) {
        mBtnRight.setEnabled(enable);
    }

    /**
     * Style 1 gives primary-coloured text on the highlight selector, and any other value, for
     * example 0 or 2, gives white text on the primary background.
     */
    public void setLeftBtnStyle(int style) {
        if (style == 1) {
            mBtnLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            mBtnLeft.setBackgroundResource(R.drawable.selector_highlight_button);
        } else {
            mBtnLeft.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            mBtnLeft.setBackgroundResource(R.drawable.button_primary_bg);
        }
    }

    public void setOneButtonClickListener(OnButtonClickListener firstButtonClickListener) {
        mFirstButtonClickListener = firstButtonClickListener;
    }

    /**
     * The second listener is used only by the right button, and only while both sides are visible.
     */
    public void setTwoButtonClickListener(OnButtonClickListener firstButtonClickListener,
                                          OnButtonClickListener secondButtonClickListener) {
        setOneButtonClickListener(firstButtonClickListener);
        mSecondButtonClickListener = secondButtonClickListener;

    }

    public interface OnButtonClickListener {
        void onClick(View view);
    }

}
