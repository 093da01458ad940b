/*
 * Lists VIP levels in the coupon selection dialog and hands the chosen level's ID and name back
 * through the base dialog's item listener. initView creates the VipApiService before initData sets
 * the title and calls fetchData, which reaches requestVipLevel. The response either shows the
 * empty state or passes the list to the base dialog's setNewData. The adapter built in
 * createAdapter is kept in mVipAdapter so that the Done handler can read the selection from it.
 */
package com.ellalin.desktop.module.coupon.ui.detail.dialog;

import android.os.Bundle;
import android.view.View;

import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponSelectBaseAdapter;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponVipAdapter;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.level.VipLevel;

import java.util.ArrayList;
import java.util.List;

public class CouponVipSelectDialog extends CouponBaseDialog<VipLevel> {


    private CouponVipAdapter mVipAdapter;
    private VipApiService mVipApiService;

    /**
     * Stores the type under "data" and the edit flag under "data1". The isOpenEdit flag that
     * initData and hideSelectLayout branch on comes from the base dialog.
     */
    public static CouponVipSelectDialog newInstance(String type,boolean isOpenEdit) {
        CouponVipSelectDialog fragment = new CouponVipSelectDialog();
        Bundle args = new Bundle();
        args.putString("data", type);
        args.putBoolean("data1", isOpenEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        mVipApiService = new VipApiService();
    }

    @Override
    public void initData() {
        super.initData();
        if(isOpenEdit){
            setTitle(getString(R.string.title_has_choice_vip_level));
        }else{
            setTitle(getString(R.string.title_choice_vip_level));
        }
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestVipLevel();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The dialog is dismissed first, so it closes even when no listener is set. The adapter is
        // asked for its selection only when a listener will receive it.
        mTvDone.setOnClickListener(view -> {
            dismiss();
            if (mOnItemClickListener != null) {
                mVipAdapter.fetchSelectData();
                String selectId = mVipAdapter.getSelectId();
                String selectName = mVipAdapter.getSelectName();
                mOnItemClickListener.setOnSaveSuccessClickListener(selectId, selectName);
            }
        });
    }

    @Override
    public void hideSelectLayout() {
        mLlSelectAll.setVisibility(View.GONE);
        // The top divider is shown only when isOpenEdit is false; otherwise its visibility is left
        // as it is.
        if(!isOpenEdit){
            mTopDivider.setVisibility(View.VISIBLE);
        }
        mBottomLayout.setVisibility(View.GONE);
    }

    public void requestVipLevel() {
        showStateLoading();
        mVipApiService.requestVipLevelList(null, new OnResponseCallback<DataEntity1<VipLevel>>() {
            @Override
            public void success(DataEntity1<VipLevel> data) {
                List<VipLevel> vipLevelList = data.getTable1();
                // An empty list shows the empty state and does not touch the adapter's current
                // rows.
                if (vipLevelList.isEmpty()) {
                    showStateEmpty();
                } else {
                    showStateContent();
                    setNewData(vipLevelList);
                }
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(message);
                showStateError();
            }
        });
    }

    @Override
    public CouponSelectBaseAdapter createAdapter() {
        // Assigning inside the return keeps a CouponVipAdapter-typed reference to the same adapter
        // the base dialog receives.
        return mVipAdapter = new CouponVipAdapter(new ArrayList<>());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_vip_level;
    }

}
