/*
 * Shows a member's account history as a paged list in a dialog. newInstance stores the member ID
 * in the arguments. initData reads it back and starts fetchData only when it is present. Each page
 * request goes to VipApiService, and its result either replaces or extends the list in
 * VipAccountDetailsAdapter before the base class is told the outcome for its paging state.
 */
package com.ellalin.desktop.module.vip.ui.accountdetails;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.bean.AccountDetails;
import com.ellalin.desktop.ui.AbstractListDialogFragment;

import java.util.List;

public class VipAccountDetailsDialogFragment extends AbstractListDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    public static final String TAG = "VipAccountDetailsDialogFragment";

    private TextView mTvTitle;
    private View mLLCloseBtn;

    private VipApiService mVipApiService;

    /**
     * Null when the fragment was built without arguments or without a "data" entry. In that case
     * no request is started.
     */
    private String mVipID;

    /**
     * The "data" key must match the key initData reads.
     */
    public static VipAccountDetailsDialogFragment newInstance(String vipID) {
        Bundle args = new Bundle();
        args.putString("data", vipID);
        VipAccountDetailsDialogFragment fragment = new VipAccountDetailsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvTitle.setText(getString(R.string.vip_account_details));
        mLLCloseBtn = getView(R.id.ll_close_about);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The service is created before fetchData so that requestContentData has an instance to
        // call.
        mVipApiService = new VipApiService();
        Bundle args = getArguments();
        if(args != null) {
            mVipID = args.getString("data");
        }

        if(mVipID != null) {
            fetchData();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLLCloseBtn.setOnClickListener(view -> dismiss());
    }

    @Override
    protected BaseQuickAdapter createRvContentAdapter() {
        // The adapter is stored in the inherited field so that refreshContent and addMoreContent
        // work on the same instance the list shows.
        mRvContentAdapter = new VipAccountDetailsAdapter();
        mRvContentAdapter.setOnItemClickListener(this);
        return mRvContentAdapter;
    }

    @Override
    protected void requestContentData(int pageIndex) {
        // mPageSize comes from the base class, and pageIndex is kept in the callback so the
        // response is applied to the page that was asked for.
        mVipApiService.requestVipAccountItemsList(mVipID, pageIndex, mPageSize, new BaseDialogFragment.OnDataResponseCallback<List<AccountDetails>>(){
            @Override
            public void success(List<AccountDetails> data) {
                super.success(data);

                // Page 1 replaces the whole list, so a refresh drops older rows. Later pages are
                // appended.
                if(pageIndex == 1) {//需要刷新
                    refreshContent(data);
                } else {//加载更多
                    addMoreContent(data);
                }

                // The base class gets the page number and the row count, which it needs for its
                // load-more handling.
                autoManagerRequestSuccess(pageIndex, data.size());
            }

            @Override
            public void error(int code, String errorInfo) {
                super.error(code, errorInfo);
                // Errors are passed on with the page number so the base class can end that page's
                // loading state.
                autoManagerRequestError(pageIndex, code, errorInfo);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account_details;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
