/*
 * Shows all bases in a dialog so the user can pick one. newInstance packs the currently chosen
 * Base and a string resource id used as the title. initData builds the adapter around the chosen
 * Base and binds it, and fetchData then loads every base into it. Tapping a row dismisses the
 * dialog and hands that row's Base to the listener; the dialog loads or saves nothing about the
 * picked base itself.
 */
package com.ellalin.desktop.module.base.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.module.base.adapter.BaseListAdapter;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点切换
 */
public class BaseChoiceDialog extends BaseDialogFragment {
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private RecyclerView mRvBase;
    private BaseApiService mBaseApiService;
    private BaseListAdapter mBaseListAdapter;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_base_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * childDeptId ends up in setText(int), so it must name a string resource; the caller passes
     * R.string.switch_base.
     */
    public static BaseChoiceDialog newInstance(Base base ,int childDeptId){
        BaseChoiceDialog baseChoiceDialog = new BaseChoiceDialog();
        Bundle args = new Bundle();
        args.putParcelable("data",base);
        args.putInt("data1",childDeptId);
        baseChoiceDialog.setArguments(args);
        return baseChoiceDialog ;
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mRvBase = getView(com.ellalin.desktop.R.id.rv_base_list);
        mTvTitle.setText(com.ellalin.desktop.R.string.switch_base);

        mRvBase.setLayoutManager(new LinearLayoutManager(mContext));
    }
    private void initData() {
        mBaseApiService = new BaseApiService() ;

        Bundle arguments = getArguments();
        Base mBase = arguments.getParcelable("data");
        int data1 = arguments.getInt("data1");
        // This replaces the title set in initView with the resource passed to newInstance.
        mTvTitle.setText(data1);

        // The adapter starts empty and checks the rows matching the Base passed in. It is bound to
        // the RecyclerView before fetchData, so the loaded list has a view to fill.
        mBaseListAdapter = new BaseListAdapter(new ArrayList<Base>(),mBase);
        mBaseListAdapter.bindToRecyclerView(mRvBase);

        fetchData();
    }


    private void initEvent() {
        mLlClose.setOnClickListener(view-> dismiss());
        mBaseListAdapter.setOnItemClickListener((adapter, view, position) -> {
            mBaseListAdapter.notifyDataSetChanged();
            dismiss();
            if (mOnItemClickListener!=null){
                // The listener gets the tapped row's Base as loaded by fetchData. When no listener
                // was set, the tap only closes the dialog.
                Base base = mBaseListAdapter.getData().get(position);
                mOnItemClickListener.setOnSaveSuccessClickListener(base);
            }
        });

    }

    //获取所有网点
    @Override
    protected void fetchData() {
        super.fetchData();
        showStateLoading();
        showLoadingDialog();
        // On success setNewData replaces the whole list. On error the list stays as it was (empty
        // on the first load) and a toast shows the code and message. Either way the loading dialog
        // closes and the content state is shown.
        mBaseApiService.requestAllBase(1, new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> list) {
                dismissLoadingDialog();
                showStateContent();
                mBaseListAdapter.setNewData(list);
            }

            @Override
            public void error(int code, String message) {
                dismissLoadingDialog();
                showStateContent();
                showErrorToast(code, message);
            }
        });
    }
    public interface OnItemClickListener{
        void setOnSaveSuccessClickListener(Base base);
    }

    private OnItemClickListener mOnItemClickListener ;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


}
