/*
 * Dialog that loads the enterprise VIP classes through VipApiService and shows them in a
 * five-column grid. afterCreate calls initView, initData and initEvent in that order. Views are
 * looked up first. Then the adapter is built, given any preselected class from the "data"
 * argument, bound to the grid, and the request is started. Click handlers are attached last,
 * because they need the adapter built in initData. A tap marks the class as selected in the
 * adapter and passes it to the listener, and it does not dismiss the dialog.
 */
package com.ellalin.desktop.module.vip.ui.list;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.vip.VipClass;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipClassSelectAdapter;

import java.util.List;

public class VipClassSelectDialogFragment extends BaseDialogFragment {

    private VipApiService mVipApiService;
    private OnItemClickListener mOnItemClickListener;
    private TextView mTVTitle;
    private RecyclerView mRVSelectVip;
    private LinearLayout mLLClose;
    private VipClassSelectAdapter mAdapter;

    public VipClassSelectDialogFragment() {

    }

    public static VipClassSelectDialogFragment newInstance() {

        VipClassSelectDialogFragment fragment = new VipClassSelectDialogFragment();

        return fragment;
    }

    /**
     * Fragment arguments are kept across recreation, so the class stored under "data" is read back
     * in initData as the initial selection.
     */
    public static VipClassSelectDialogFragment newInstance(VipClass vipClass){
        Bundle args = new Bundle();
        args.putParcelable("data", vipClass);
        VipClassSelectDialogFragment fragment = new VipClassSelectDialogFragment();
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
        mTVTitle = getView(R.id.tv_title);
        mLLClose = getView(R.id.ll_close);
        // The title and close views use componentservice ids, while the grid uses the desktop
        // module's R.
        mRVSelectVip = getView(com.ellalin.desktop.R.id.rv_vip_level_select);
    }

    private void initData() {
        mTVTitle.setText(com.ellalin.desktop.R.string.vip_class_select);
        mVipApiService = new VipApiService();
        // Passing null starts the adapter with no rows until the request returns.
        mAdapter = new VipClassSelectAdapter(com.ellalin.desktop.R.layout.item_vip_class_select, null);

        Bundle bundle = getArguments();
        if (bundle != null){
            VipClass vipClass = bundle.getParcelable("data");
            mAdapter.setVipClass(vipClass);
        }
        setupAdapter();
        requestVipClass();
    }

    private void initEvent() {
        mLLClose.setOnClickListener(view -> dismiss());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The item is read from adapter.getData() at the tapped position, and setVipClass
            // makes the adapter highlight it.
            mAdapter.setVipClass(((VipClass)adapter.getData().get(position)));
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick((VipClass)adapter.getData().get(position));
            }
        });
    }

    private void setupAdapter() {
        // The grid has five columns and scrolls vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false);
        mRVSelectVip.setLayoutManager(gridLayoutManager);
        mAdapter.bindToRecyclerView(mRVSelectVip);
    }

    private void requestVipClass(){
        showStateLoading();
        OnResponseCallback<DataEntity1<VipClass>> onResponseCallback = new OnResponseCallback<DataEntity1<VipClass>>() {
            @Override
            public void success(DataEntity1<VipClass> data) {
                List<VipClass> dataList = data.getTable1();
                // getTable1() must return a non-null list here, because isEmpty() is called on it
                // directly.
                if (dataList.isEmpty()){
                    showStateEmpty();
                }else {
                    mAdapter.setNewData(dataList);
                }
                showStateContent();
            }

            @Override
            public void error(int errCode, String message) {
                // On failure the server message is shown as a toast and the error state replaces
                // the loading state.
                showErrorToast(message);
                showStateError();
            }
        };
        mVipApiService.requestEntVipClassList(1000, 1,  onResponseCallback);
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_vip_class_select_dialog;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(VipClass vipClass);
    }
}
