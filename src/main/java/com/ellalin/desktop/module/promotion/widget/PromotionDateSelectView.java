/*
 * Offers two mutually exclusive date choices. The fixed option marks long-term validity, greys out
 * and disables both date fields, and clears the stored dates. The select option enables the
 * fields. The constructor reads four title strings from styled attributes and inflates the layout
 * into this view. onFinishInflate then looks up the children, shows the titles, starts in the
 * fixed state and wires the two option clicks. Callers attach listeners to the date fields and
 * push picked dates back through setStartDate and setEndDate. Each of these marks its field as
 * changed, which later decides what setDateEnable restores.
 */
package com.ellalin.desktop.module.promotion.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.ellalin.android.componentlib.R;

public class PromotionDateSelectView extends LinearLayout {

    private static final String TAG = "CouponDetailRangeView";

    private ImageView mIvFix, mIvSelect;
    private TextView mTvFixTitle, mTvSelectTitle;
    private TextView mTvStartDate, mTvEndDate;
    private FrameLayout mFlFix, mFlSelect;
    private String mFixTitleValue;
    private String mSelectTitleValue;
    private String mStartTitleValue;
    private String mEndTitleValue;
    private Context mContext;
    /**
     * setDateDisable sets this to true during onFinishInflate, so it reads true until the select
     * option is chosen.
     */
    private boolean isFix = false;  // 是否是长期有效
    private boolean mIsStartChange = false; // 是不是改变了开始日期
    private boolean mIsEndChange = false;
    private String mStartDate;  // 开始时间
    private String mEndDate;    // 结束时间

    public PromotionDateSelectView(Context context) {
        this(context, null);
    }

    public PromotionDateSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionDateSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PromotionDateSelectView);
        // Titles are read by position in the styleable array; an attribute that is not set yields
        // null.
        mFixTitleValue = a.getString(1);
        mSelectTitleValue = a.getString(2);
        mStartTitleValue = a.getString(3);
        mEndTitleValue = a.getString(0);
        a.recycle();
        // Inflates with this view as the attached parent, so the findViewById lookups in
        // onFinishInflate can reach the children.
        inflater();
    }

    @Override
    protected void onFinishInflate() {
        // Every public setter dereferences the child views found here, so they can be used only
        // after this has run.
        super.onFinishInflate();

        mFlFix = findViewById(com.ellalin.desktop.R.id.fl_fix);
        mIvFix = findViewById(com.ellalin.desktop.R.id.iv_fix);
        mTvFixTitle = findViewById(com.ellalin.desktop.R.id.tv_fix);

        mFlSelect = findViewById(com.ellalin.desktop.R.id.fl_select);
        mIvSelect = findViewById(com.ellalin.desktop.R.id.iv_select);
        mTvSelectTitle = findViewById(com.ellalin.desktop.R.id.tv_select);

        mTvStartDate = findViewById(com.ellalin.desktop.R.id.start_date);
        mTvEndDate = findViewById(com.ellalin.desktop.R.id.end_date);

        mTvFixTitle.setText(mFixTitleValue);
        mTvSelectTitle.setText(mSelectTitleValue);
        mTvStartDate.setText(mStartTitleValue);
        mTvEndDate.setText(mEndTitleValue);

        // The view starts in the fixed state, with greyed, disabled fields and empty dates.
        setDefaultImageCheck();
        initEvent();
    }

    private void setDefaultImageCheck() {
        setDateDisable();
    }

    private void inflater() {
       LayoutInflater.from(mContext).inflate(com.ellalin.desktop.R.layout.view_promotion_select, this, true);
    }

    private void initEvent() {
        mFlFix.setOnClickListener(view -> setDateDisable());
        mFlSelect.setOnClickListener(view -> setDateEnable());
    }

    public void setDateEnable() {
        // 有效状态
        mIvSelect.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
        mIvFix.setImageResource(com.ellalin.desktop.R.drawable.global_check_default);
        mTvStartDate.setBackground(getDrawable(com.ellalin.desktop.R.drawable.shape_round_corner_white_solid_gray_stroke));
        mTvEndDate.setBackground(getDrawable(com.ellalin.desktop.R.drawable.shape_round_corner_white_solid_gray_stroke));
        mTvStartDate.setEnabled(true);
        mTvEndDate.setEnabled(true);
        isFix = false;
        // setDateDisable empties the stored dates but leaves the field text alone. A date picked
        // before switching to fixed is therefore taken back from the text view. For example,
        // setStartDate, then fixed, then select restores the start date.
        if (TextUtils.isEmpty(mStartDate) && mIsStartChange){
            mStartDate = mTvStartDate.getText().toString();
        }
        if (TextUtils.isEmpty(mEndDate) && mIsEndChange) {
            mEndDate = mTvEndDate.getText().toString();
        }
        int textColor = ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black);
        // Only fields that were ever set turn black; an unset field keeps its grey title text.
        if (mIsStartChange) {
            mTvStartDate.setTextColor(textColor);
        }
        if (mIsEndChange) {
            mTvEndDate.setTextColor(textColor);
        }
    }

    public void setDateDisable() {
        // 无效状态
        mIvFix.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
        mIvSelect.setImageResource(com.ellalin.desktop.R.drawable.global_check_default);
        mTvStartDate.setBackground(getDrawable(com.ellalin.desktop.R.drawable.shape_round_corner_gray_solid_gray_stroke));
        mTvEndDate.setBackground(getDrawable(com.ellalin.desktop.R.drawable.shape_round_corner_gray_solid_gray_stroke));
        mTvStartDate.setEnabled(false);
        mTvEndDate.setEnabled(false);
        // 清空日期
        mStartDate = "";
        mEndDate = "";
        // 设置默认字体颜色
        int textColor = ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.grey_858585);
        mTvStartDate.setTextColor(textColor);
        mTvEndDate.setTextColor(textColor);
        isFix = true;
    }

    private Drawable getDrawable(@DrawableRes int id) {
        return getResources().getDrawable(id);
    }

    /**
     * 选择开始日期
     */
    public void setStartDate(String date) {
        // The flag never resets, so later switches to the select option keep treating this field
        // as picked.
        mIsStartChange = true;
        mStartDate = date;
        mTvStartDate.setText(date);
        int textColor = ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black);
        mTvStartDate.setTextColor(textColor);
    }

    /**
     * 选择结束日期
     */
    public void setEndDate(String date) {
        mIsEndChange = true;
        mEndDate = date;
        mTvEndDate.setText(date);
        int textColor = ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black);
        mTvEndDate.setTextColor(textColor);
    }

    /**
     * 获取所选的开始日期
     */
    public String getStartDate() {
        return mStartDate;
    }

    /**
     * 获取所选的结束日期
     */
    public String getEndDate() {
        return mEndDate;
    }

    /**
     * 是否为长期有效
     */
    public boolean isFix() {
        return isFix;
    }

    /**
     * Stays true once setStartDate has been called, even after switching to the fixed option.
     */
    public boolean isStartChange(){
        return mIsStartChange;
    }

    public boolean isEndChange() {
        return mIsEndChange;
    }

    public void setStartOnClickListener(View.OnClickListener onClickListener) {
        // This replaces any earlier listener. The field is disabled in the fixed state, and a
        // disabled view does not fire its click listener.
        mTvStartDate.setOnClickListener(onClickListener);
    }

    public void setEndOnClickListener(View.OnClickListener onClickListener) {
        mTvEndDate.setOnClickListener(onClickListener);
    }
}
