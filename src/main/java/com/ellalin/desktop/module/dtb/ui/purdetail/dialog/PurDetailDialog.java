/*
 * Hosts a purchase-detail child fragment inside a dialog whose only own controls are a title and a
 * close button. newInstance stores a string under "data", and afterCreate reads it back through
 * getExtra to create or reuse the child in fl_content before the title and close handler are
 * wired. Later detail loads go through request, which hands the id to that child.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.dialog;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.dtb.ui.purdetail.PurDetailFragment;

public class PurDetailDialog extends BaseDialogFragment {
    private TextView mTvTitle;
    private LinearLayout mllClose;
    private PurDetailFragment mPurDetailFragment;

    public PurDetailDialog() {
    }

    /**
     * The "data" key here must match the key getExtra reads, or the child fragment is built with a
     * null string.
     */
    public static PurDetailDialog newInstance(String data) {
        PurDetailDialog f = new PurDetailDialog();
        Bundle args = new Bundle();
        args.putString("data", data);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pur_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // getExtra runs first so mPurDetailFragment is assigned as soon as the dialog is created;
        // request depends on it.
        getExtra();
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.pur_sheet_detail));
    }

    private void initEvent() {
        mllClose.setOnClickListener(v -> dismiss());
    }

    private void initView() {
        // The title view id comes from the componentservice module's R class, not this module's.
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mllClose = getView(R.id.ll_close);
    }

    private void getExtra() {
        if (getArguments() != null) {
            addPurDetailView(getArguments().getString("data"));
        }
    }

    /**
     * Works only after afterCreate has run with arguments present, since only addPurDetailView
     * assigns mPurDetailFragment.
     */
    public void request(String detailId) {
        mPurDetailFragment.requestDetail(detailId);
    }

    private void addPurDetailView(String data) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // After a configuration change the child fragment manager restores the earlier child into
        // fl_content, so it is reused here instead of stacking a second copy on top.
        Fragment existing = fragmentManager.findFragmentById(R.id.fl_content);
        if (existing instanceof PurDetailFragment) {
            mPurDetailFragment = (PurDetailFragment) existing;
            return;
        }
        mPurDetailFragment = PurDetailFragment.newInstance(data);
        fragmentManager.beginTransaction()
                .add(R.id.fl_content, mPurDetailFragment)
                .commit();
    }
}
