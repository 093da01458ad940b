/*
 * Dialog that shows a TimePickView seeded with a time string from its arguments and reports the
 * picked time on confirm. Views are bound first, then the argument time is applied, then click
 * handlers are attached. Back and cancel only dismiss; confirm calls the listener, if one was set,
 * with getPickTime and then dismisses.
 */
package com.ellalin.desktop.module.promotion.ui.add;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.ui.widget.timerpick.TimePickView;

public class PromotionTimePickerDialog extends BaseDialogFragment {
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private TimePickView mTpvTime;
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private String mSelectedTime;
    private OnTimePickListener mOnTimePickListener;

    public static PromotionTimePickerDialog newInstance(String time) {
        Bundle bundle = new Bundle();
        bundle.putString("data", time);
        PromotionTimePickerDialog dialog = new PromotionTimePickerDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_promotion_time_picker;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initData, because applying the initial time needs mTpvTime
        // bound.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        getIntentExtra();
    }

    private void getIntentExtra() {
        // With no arguments setTime is not called and mSelectedTime stays null.
        if (getArguments() != null) {
            mSelectedTime = getArguments().getString("data");
            mTpvTime.setTime(mSelectedTime);
        }
    }

    private void initEvent() {
        mLlBack.setOnClickListener(v -> dismiss());
        mTvCancel.setOnClickListener(v -> dismiss());
        mTvConfirm.setOnClickListener(v -> {
            if (mOnTimePickListener != null) {
                mOnTimePickListener.onTimePickerComplete(mTpvTime.getPickTime());
            }
            dismiss();
        });
    }

    private void initView() {
        // The unqualified R here is the component service library's, so the back, confirm and
        // cancel ids come from it, while the picker, layout and title come from the desktop R.
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlBack = (LinearLayout) getView(R.id.ll_back);
        mTpvTime = (TimePickView) getView(com.ellalin.desktop.R.id.tv_promotion_timer);
        mTvConfirm = (TextView) getView(R.id.tv_confirm);
        mTvCancel = (TextView) getView(R.id.tv_cancel);
        mTvTitle.setText(getString(com.ellalin.desktop.R.string.promotion_time_title));
    }

    public void setOnTimePickListener(OnTimePickListener onTimePickListener) {
        mOnTimePickListener = onTimePickListener;
    }

    public interface OnTimePickListener {
        void onTimePickerComplete(String time);
    }
}
