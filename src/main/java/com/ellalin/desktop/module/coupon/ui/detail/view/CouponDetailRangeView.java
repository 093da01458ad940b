/*
 * Compound LinearLayout that shows a coupon's use condition in one of two modes: a range row with
 * content, an optional unit and a check-all label, or a single free-condition text. The
 * constructor reads the styled attributes into the m...Value fields and inflates the layout into
 * this view. onFinishInflate then binds the children and applies those values. Android calls
 * onFinishInflate only when this view is inflated from XML, and the setters write straight to the
 * child views, so the setters need an instance created that way. showRange and showFree switch
 * between the two modes, and each non-empty range content refreshes the check-all count.
 */
package com.ellalin.desktop.module.coupon.ui.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;

public class CouponDetailRangeView extends LinearLayout {

    private static final String TAG = "CouponDetailRangeView";
    private static final String mSplitSymbol = ",";
    /**
     * Resolved once when the class is initialized; setCheckAllText appends the count to it.
     */
    private static final String mCheckAllText = String.format("%s ", LanguageUtils.getString(R.string.check_all_hint));

    private TextView mTvTitle, mTvRangeTitle, mTvFreeCondition, mTvCheckAll;
    private LinearLayout mRlRange;
    private TextView mTvRangeContent, mTvUnit;

    private String mTitleValue;
    private String mRangeTitleValue;
    private String mRangeContentValue;
    private String mRangeUnitValue;
    private String mFreeConditionValue;

    private View mViewSpace;

    private Context mContext;
    private View.OnClickListener mOnCheckAllClickListener = null;


    private boolean isUnit = false;
    private boolean isShowCheckAll = false;

    public CouponDetailRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read by position in the CouponDetailRangeView styleable, and recycle()
        // must come after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.ellalin.android.componentlib.R.styleable.CouponDetailRangeView);
        mTitleValue = typedArray.getString(5);
        mRangeTitleValue = typedArray.getString(2);
        mRangeContentValue = typedArray.getString(1);
        mRangeUnitValue = typedArray.getString(3);
        isUnit = typedArray.getBoolean(3, false);
        // When the attribute is not set, the check-all label is shown.
        isShowCheckAll = typedArray.getBoolean(4, true);
        typedArray.recycle();
        inflater();
    }

    public CouponDetailRangeView(Context context) {
        this(context, null);
    }

    public CouponDetailRangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRlRange = findViewById(R.id.ll_view_coupon_range);
        mTvRangeContent = findViewById(R.id.tv_view_coupon_range_content);
        mTvUnit = findViewById(R.id.tv_view_coupon_range_unit);
        mTvTitle = findViewById(R.id.tv_view_coupon_use_condition);
        mTvFreeCondition = findViewById(R.id.tv_view_coupon_free_condition);
        mTvRangeTitle = findViewById(R.id.tv_view_coupon_range_hint);
        mTvFreeCondition = findViewById(R.id.tv_view_coupon_free_condition);
        mTvCheckAll = findViewById(R.id.tv_view_coupon_check_all);

        mViewSpace = findViewById(R.id.view_space);

        // With no unit text the unit view is hidden; only setRangeUnit with non-empty text shows
        // it again.
        if (!TextUtils.isEmpty(mRangeUnitValue)) {
            mTvUnit.setText(mRangeUnitValue);
        } else {
            mTvUnit.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mTitleValue)) {
            mTvTitle.setText(mTitleValue);
        }

        // Content decides the mode: non-empty content shows the range row and sets the check-all
        // count, while empty content shows the free-condition text.
        if (!TextUtils.isEmpty(mRangeContentValue)) {
            mTvRangeContent.setText(mRangeContentValue);
            showRange();
            setCheckAllText();
        } else {
            showFree();
        }

        if (!TextUtils.isEmpty(mRangeTitleValue)) {
            mTvRangeTitle.setText(mRangeTitleValue);
        }

        // The listener field is read at click time, so setOnCheckAllClickListener may be called
        // before or after inflation. A null listener makes the click do nothing.
        mTvCheckAll.setOnClickListener(view -> {
            if (null != mOnCheckAllClickListener) {
                mOnCheckAllClickListener.onClick(view);
            }
        });
    }

    private void inflater() {
        LayoutInflater.from(mContext).inflate(R.layout.view_card_coupon_detail_range, this, true);
    }

    public void setTitle(String title) {
        this.mTitleValue = title;
        mTvTitle.setText(title);
    }

    public void setRangeTitle(String rangeTitle) {
        this.mRangeTitleValue = rangeTitle;
        mTvRangeTitle.setText(rangeTitle);
    }

    /**
     * Empty input switches to the free-condition mode but keeps the previous mRangeContentValue.
     */
    public void setRangeContent(String rangeContent) {
        if (!TextUtils.isEmpty(rangeContent)) {
            this.mRangeContentValue = rangeContent;
            mTvRangeContent.setText(rangeContent);
            showRange();
            setCheckAllText();
        } else {
            showFree();
        }
    }

    public void setRangeUnit(String rangeUnit) {
        // Empty input is ignored, so a unit that is already shown stays visible with its old text.
        if (!TextUtils.isEmpty(rangeUnit)) {
            this.mRangeUnitValue = rangeUnit;
            mTvUnit.setText(rangeUnit);
            if (mTvUnit.getVisibility() != View.VISIBLE) {
                mTvUnit.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setUnit(boolean unit) {
        this.isUnit = unit;
    }

    public void setFreeConditionValue(String mFreeConditionValue) {
        this.mFreeConditionValue = mFreeConditionValue;
        mTvFreeCondition.setText(mFreeConditionValue);
    }

    public void setSpaceVisiable(boolean visiable) {
        mViewSpace.setVisibility(visiable ? VISIBLE : GONE);
    }


    /**
     * 设置条件文字及颜色
     *
     * @param colorType      0 为红色，1 为黑色
     */
    public void setFreeConditionValue(int colorType, String mFreeCondition) {

        // Any colorType other than 0 or 1 leaves the current text color unchanged.
        switch (colorType) {
            case 0:
                mTvFreeCondition.setTextColor(getResources().getColor(R.color.red_F74D61));
                break;
            case 1:
                mTvFreeCondition.setTextColor(getResources().getColor(R.color.black));
                break;
        }

        this.mFreeConditionValue = mFreeCondition;
        mTvFreeCondition.setText(mFreeCondition);
    }


    /**
     * Replaces the view that later setFreeConditionValue, showFree and showRange calls act on.
     */
    public void setTvFreeCondition(TextView mTvFreeCondition) {
        this.mTvFreeCondition = mTvFreeCondition;
    }

    public void showFree() {
        mRlRange.setVisibility(GONE);
        mTvFreeCondition.setVisibility(VISIBLE);
    }

    public void showRange() {
        mRlRange.setVisibility(VISIBLE);
        mTvFreeCondition.setVisibility(GONE);
    }


    public void setOnCheckAllClickListener(OnClickListener listener) {
        mOnCheckAllClickListener = listener;
    }

    /**
     * Counts comma-separated entries with String.split, which drops trailing empty strings. For
     * example, "a,b,c" gives 3, "a,b," gives 2, and content without a comma gives 1; the label
     * then reads the check-all text followed by "( 3 )". When check-all is turned off, the label
     * is hidden and its text is never set.
     */
    private void setCheckAllText() {
        if (isShowCheckAll) {
            if (!TextUtils.isEmpty(mRangeContentValue)) {
                if (mRangeContentValue.contains(mSplitSymbol)) {
                    int length = mRangeContentValue.split(mSplitSymbol).length;
                    mTvCheckAll.setText(String.format("%s( %d )", mCheckAllText, length));
                } else {
                    mTvCheckAll.setText(String.format("%s( %d )", mCheckAllText, 1));
                }
            }
        } else {
            mTvCheckAll.setVisibility(View.GONE);

        }

    }
}
