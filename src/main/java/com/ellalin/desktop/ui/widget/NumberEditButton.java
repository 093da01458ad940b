/*
 * Stepper holding a float between MIN and MAX, shown in a text view with minus and plus buttons. A
 * tap on either button moves the value by one and clamps it. setNum then redraws the text and
 * gives a button a muted look at its limit. The listener hears onNumberChange after every handled
 * tap, and a tap on the number itself also goes to the listener's onClick.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.desktop.R;

/**
 * 数字修改按钮
 */
public class NumberEditButton extends LinearLayout implements View.OnClickListener {
    private TextView mNumET;
    private ImageView mSubtractIV;
    private ImageView mPlusIV;
    private ViewGroup mDecreaseBtn;
    private ViewGroup mIncreaseBtn;
    /**
     * setNum doesn't check this against MIN or MAX.
     */
    private float mNum = 1;
    private OnNumberChangeListener mListener;

    /**
     * Integer.MAX_VALUE as a float is 2147483648, which serves as the default upper limit.
     */
    private float MAX = Integer.MAX_VALUE;
    private float MIN = 1;

    // 是否显示整型
    private boolean showInt = true;

    public NumberEditButton(Context context) {
        this(context, null);
    }

    public NumberEditButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_button_number_edit, this);

        mNumET = findViewById(R.id.et_num);
        mSubtractIV = findViewById(R.id.iv_subtract);
        mPlusIV = findViewById(R.id.iv_plus);
        mDecreaseBtn = findViewById(R.id.btn_decrease);
        mIncreaseBtn = findViewById(R.id.btn_increase);

        mDecreaseBtn.setOnClickListener(this);
        mIncreaseBtn.setOnClickListener(this);

        mNumET.setOnClickListener(this);
    }

    public void performDecrease() {
        // Runs the same path as a real tap, including clamping and listener calls.
        mDecreaseBtn.performClick();
    }

    public void performIncrease() {
        mIncreaseBtn.performClick();
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.mListener = listener;
    }

    public void setNumTextColor(int color) {
        mNumET.setTextColor(color);
    }

    public void setNum(float num) {
        mNum = num;
        if (showInt) {
            // Truncates toward zero, so 2.7 shows as 2 while mNum keeps 2.7.
            mNumET.setText(String.valueOf((int) num));
        } else {
            mNumET.setText(String.valueOf(num));
        }

        // Only changes images and backgrounds; the buttons stay clickable, and the guards in
        // onClick stop changes at a limit. setMax and setMIN don't call this, so the look updates
        // at the next setNum.
        enableBtn(mNum <= MIN, mNum >= MAX);
    }

    public void setMax(float max) {
        MAX = max;
    }

    public float getMAX() {
        return MAX;
    }

    public void setMIN(float MIN) {
        this.MIN = MIN;
    }

    public void resetMax() {
        MAX = Integer.MAX_VALUE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        float num = mNum;
        boolean notEnableDecrease = mNum <= MIN;
        boolean notEnableIncrease = mNum >= MAX;
        if (id == R.id.btn_decrease) {
            if (!notEnableDecrease) {
                num = mNum - 1;
                // Floored at MIN. With MIN 1 and a value of 1.5, a decrease gives 1.
                if (num < MIN)
                    num = MIN;
            }
        } else if (id == R.id.btn_increase) {
            if (!notEnableIncrease) {
                // With MAX 5 and a value of 4.5, an increase gives 5.5, which is clamped to 5.
                num = mNum + 1;
                if (num > MAX)
                    num = MAX;
            }
        } else if (id == R.id.et_num) {
            // 监听单独抽离出来
            if (mListener != null) {
                mListener.onClick(v);
            }
        }
        // Reached for every id, so a tap at a limit or on the number re-applies the same value and
        // still fires onNumberChange.
        setNum(num);

        if (mListener != null) {
            mListener.onNumberChange(this, num);
        }
    }

    public void showInt(boolean show) {
        showInt = show;
    }

    /**
     * @param enableFastEdit 是否启用点击数字编辑
     */
    public void enableFastEdit(boolean enableFastEdit) {
        mNumET.setEnabled(enableFastEdit);
        mNumET.setClickable(enableFastEdit);
    }

    public interface OnNumberChangeListener {

        /**
         * @param view    NumberEditButton
         * @param current 当前最新的数量
         */
        void onNumberChange(View view, float current);

        void onClick(View view);
    }

    private void enableBtn(boolean notEnableDecrease, boolean notEnableIncrease) {
        // 到达底线
        if (notEnableDecrease) {
            mSubtractIV.setImageResource(R.drawable.shouyin_jianhaohui);
            mDecreaseBtn.setBackgroundResource(R.drawable.bg_stroke_oval);
        } else {
            mSubtractIV.setImageResource(R.drawable.shouyin_jianhaobai);
            mDecreaseBtn.setBackgroundResource(R.drawable.bg_stroke_oval_primary);
        }
        // 达到上限
        if (notEnableIncrease) {
            mPlusIV.setImageResource(R.drawable.shouyin_jiahaohui);
            mIncreaseBtn.setBackgroundResource(R.drawable.bg_stroke_oval);
        } else {
            mPlusIV.setImageResource(R.drawable.shouyin_jiahaobai);
            mIncreaseBtn.setBackgroundResource(R.drawable.bg_stroke_oval_primary);
        }
    }
}
