/*
 * A dialog shell that shows a sheet's details by hosting a SalSheetDetailFragment in its
 * fl_content container. newInstance puts the sheet ID in the arguments under "data". afterCreate
 * then finds the views, adds the child fragment built from that ID, and wires the close button to
 * dismiss the dialog.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

public class SalSheetDetailDialogFragment extends BaseDialogFragment {

    public static final String TAG = "SalSheetDetailDialogFragment";


    private TextView mTvTitle;
    private LinearLayout mLlClose;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_sheet_detail_dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initEvent, which attaches the listener to the close view that
        // initView looks up.
        initView();
        initData();
        initEvent();
    }
    private void initData(){
        // If the container already holds a child, such as one restored by the fragment manager
        // after recreation, nothing is added, so the detail fragment is never stacked twice.
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) != null) {
            return;
        }
        Bundle arguments = getArguments();
        SalSheetDetailFragment salSheetDetailFragment;
        // Without arguments, the child is built with no sheet ID.
        if (arguments!=null){
            String sheetId = arguments.getString("data");
            salSheetDetailFragment = SalSheetDetailFragment.newInstance(sheetId);
        }else {
            salSheetDetailFragment = SalSheetDetailFragment.newInstance();
        }
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // that the transaction is not kept if that state is later restored.
        getChildFragmentManager().beginTransaction().add(R.id.fl_content, salSheetDetailFragment).commitAllowingStateLoss();

    }
    private void initView() {
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvTitle.setText(getString(R.string.sheet_details));

        mLlClose = getView(R.id.ll_close);
    }


    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
    }

    public static SalSheetDetailDialogFragment newInstance(String sheetId) {
        Bundle bundle = new Bundle();
        // The key "data" must match the one initData reads.
        bundle.putString("data", sheetId);

        SalSheetDetailDialogFragment fragment = new SalSheetDetailDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
