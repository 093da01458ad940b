/*
 * Shows every store (Base) for selection. initData sets the title from the edit flag and fetches
 * all stores in one request, sorts them by pinyin and feeds them into the shared base dialog list.
 * Pressing Done closes the dialog and reports the adapter's selected IDs and names to the
 * listener.
 */
package com.ellalin.desktop.module.coupon.ui.detail.dialog;

import android.os.Bundle;
import android.view.View;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.widget.decoration.GroupTitleDecoration;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponSelectBaseAdapter;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponStoreAdapter;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;
import com.ellalin.desktop.utils.PinyinSortUtils;

import java.util.ArrayList;
import java.util.List;

public class CouponStoreSelectDialog extends CouponBaseDialog<Base> {

    private BaseApiService mBaseApiService;
    private CouponStoreAdapter mStoreAdapter;

    /**
     * isOpenEdit :是否开启编辑模式
     */
    public static CouponStoreSelectDialog newInstance(String title, boolean isOpenEdit) {
        CouponStoreSelectDialog fragment = new CouponStoreSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", title);
        bundle.putBoolean("data1", isOpenEdit);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public CouponSelectBaseAdapter createAdapter() {
        // The adapter reference is kept so that Done can read the selection from it.
        mStoreAdapter = new CouponStoreAdapter(new ArrayList<Base>());
        return mStoreAdapter;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initData() {
        super.initData();
        if (isOpenEdit) {
            setTitle(getString(R.string.title_choice_base));
        } else {
            setTitle(getString(R.string.title_has_choice_base));
        }
        mBaseApiService = new BaseApiService();
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestAllStore();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvDone.setOnClickListener(view -> {
            // The dialog is dismissed before the listener check, so Done always closes it, even
            // when no listener is set.
            dismiss();
            if (mOnItemClickListener != null) {
                mStoreAdapter.fetchSelectData();
                String selectId = mStoreAdapter.getSelectId();
                String selectName = mStoreAdapter.getSelectName();
                mOnItemClickListener.setOnSaveSuccessClickListener(selectId, selectName);
            }
        });
    }

    @Override
    public void hideSelectLayout() {
        super.hideSelectLayout();
        // In view-only mode the top divider is made visible after the base class hides the select
        // layout.
        if (!isOpenEdit) {
            mTopDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取分店列表
     */
    public void requestAllStore() {
        showStateLoading();
        showLoadingDialog();
        mBaseApiService.requestAllBase(1, new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> data) {
                dismissLoadingDialog();
                showStateContent();
                // The same sorted list is displayed and passed to the group-title decoration, so
                // the group headers line up with the rows.
                List<Base> bases = PinyinSortUtils.sortByPinyin(data);
                setNewData(bases);
                // Group headers are added only in edit mode.
                if (isOpenEdit) {
                    mRecyclerView.addItemDecoration(new GroupTitleDecoration(mContext, bases));
                }
            }

            @Override
            public void error(int code, String msg) {
                // On error the loading dialog is closed, the error state (with its retry) and the
                // message are shown; no data is set.
                dismissLoadingDialog();
                showStateError();
                showErrorToast(code, msg);
            }
        });
    }
}
