/*
 * Dialog that hosts a VipListFragment in dialog mode inside fl_member_content and relays its
 * member taps to an OnMemberItemClickListener. Touches in the content area hide the soft keyboard,
 * and ll_close dismisses the dialog. Dismiss and cancel events are forwarded to onDialogInterface
 * when it is set.
 */
package com.ellalin.desktop.module.vip.ui.list;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.utils.android.KeyboardUtils;

public class VipListDialogFragment extends BaseDialogFragment {

    private LinearLayout mLlContent;
    private LinearLayout mLlClose;
    private OnMemberItemClickListener mOnMemberItemClick;
    private TextView mTvTitle;

    public VipListDialogFragment() {

    }

    public static VipListDialogFragment newInstance() {
        Bundle args = new Bundle();

        VipListDialogFragment fragment = new VipListDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        getView(R.id.line).setVisibility(View.GONE);
        mLlContent = getView(R.id.ll_content);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvTitle.setText(getString(R.string.member_select));
        mLlClose = getView(R.id.ll_close);
    }

    private void initData() {
        VipListFragment memberListFragment = VipListFragment.newInstance(VipListFragment.TYPE_DIALOG);
        // The lambda reads mOnMemberItemClick at tap time, so a listener set after this method
        // runs still receives taps.
        memberListFragment.setOnMemberItemClickListener(vip -> {
            if (mOnMemberItemClick != null) {
                mOnMemberItemClick.onMemberItemClick(vip);
            }
        });
        // commitAllowingStateLoss lets the replace run even after state has been saved, at the
        // risk of the transaction being lost on restore.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_member_content, memberListFragment)
                .commitAllowingStateLoss();
    }

    private void initEvent() {
        mLlContent.setOnTouchListener((v, event) -> {
            //空白区域点击请隐藏虚拟键盘
            KeyboardUtils.hideSoftInput(getActivity());
            // Returning false leaves the touch unconsumed, so the layout's normal touch handling
            // still runs.
            return false;
        });

        //关闭
        mLlClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class handles the dismissal first, and then the event is passed on.
        super.onDismiss(dialog);
        if (onDialogInterface != null) {
            onDialogInterface.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onDialogInterface != null) {
            onDialogInterface.onCancel(dialog);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_list;
    }

    public void setOnMemberItemClickListener(OnMemberItemClickListener onMemberItemClickListener) {
        mOnMemberItemClick = onMemberItemClickListener;
    }

    public interface OnMemberItemClickListener {
        void onMemberItemClick(Vip item);
    }
}
