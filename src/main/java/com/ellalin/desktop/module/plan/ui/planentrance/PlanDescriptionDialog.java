package com.ellalin.desktop.module.plan.ui.planentrance;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

public class PlanDescriptionDialog extends BaseDialogFragment {

    private RelativeLayout mRlTopContent;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private ImageView mIvBtnClose;
    private TextView mTvPlanDescription;
    private LinearLayout mLlBottom;
    private TextView mTvIKnow;


    /**
     * The int is later used as an index into R.array.plan_description. The entrance activity
     * passes a plan's type here.
     */
    public static PlanDescriptionDialog newInstance(int data){
        PlanDescriptionDialog frag = new PlanDescriptionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("data", data);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_plan_description;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData and initEvent use the view fields that initView fills in.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRlTopContent = (RelativeLayout) getView(R.id.rl_top_content);
        mTvLeft = (TextView) getView(R.id.tv_left);
        // This id is resolved from the componentservice module's R, not the desktop module's R
        // like the other views.
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mIvBtnClose = (ImageView) getView(R.id.iv_btn_close);
        mTvPlanDescription = (TextView) getView(R.id.tv_plan_description);
        mLlBottom = (LinearLayout) getView(R.id.ll_bottom);
        mTvIKnow = (TextView) getView(R.id.tv_i_know);
        mTvTitle.setText(R.string.plan_description);
    }

    private void initData() {
        int data = getArguments().getInt("data");

        String[] planDescriptions = getResources().getStringArray(R.array.plan_description);
        // An index at or past the end of the array leaves the text as the layout sets it instead
        // of throwing; for example, 3 with three entries is skipped.
        if (data < planDescriptions.length){
            mTvPlanDescription.setText(planDescriptions[data]);
        }

        // A TextView's line count is only known once it has been laid out, so the check runs in a
        // posted Runnable. Called directly here, getLineCount would return 0 and gravity would
        // never change.
        mTvPlanDescription.post(new Runnable() {
            @Override
            public void run() {
                // Single-line text keeps the layout's gravity, and only wrapped text is aligned
                // left.
                if ( mTvPlanDescription.getText() != null && mTvPlanDescription.getLineCount() > 1) {
                    mTvPlanDescription.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        mTvIKnow.setOnClickListener(v -> dismiss());
    }
}
