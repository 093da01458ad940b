/*
 * Serves as the base for list-picker dialogs. afterCreate sizes the window, binds the views, has
 * the subclass set the title and build its adapter, attaches that adapter to a vertical
 * RecyclerView, and starts loading through requestData. Event wiring comes last, so a subclass's
 * initChildEven can rely on mRvContentAdapter already existing. Subclasses supply the title, the
 * adapter, the data request and the item listeners.
 */
package com.ellalin.desktop.module.print.ui.printer;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;

/**
 * The adapter type parameter lets each subclass keep mRvContentAdapter typed as its own adapter.
 */
public abstract class BaseItemSelectDialog<QuickAdapter extends BaseQuickAdapter> extends BaseDialogFragment {
    private LinearLayout llClose;

    protected TextView tvTitle;


    private RecyclerView rvPrinterType;
    private TextView tvOk;

    protected QuickAdapter mRvContentAdapter;  // 适配器
    protected PrintDataService printApiService;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_printer_type;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initDialog runs before the views are bound, and initEven runs last, after the adapter
        // created in initData exists.
        initDialog();
        initView();
        initData();
        initEven();
    }

    private void initEven() {
        llClose.setOnClickListener(v -> dismiss());
        initChildEven();
    }

    public abstract void initChildEven();

    private void initData() {
        setDialogTitle();

        // The adapter is created and bound before fetchData, so requestData can hand results
        // straight to mRvContentAdapter.
        mRvContentAdapter = createAdapter();
        printApiService = new PrintDataService();
        rvPrinterType.setLayoutManager(new LinearLayoutManager(mContext));
        mRvContentAdapter.bindToRecyclerView(rvPrinterType);
        fetchData();
    }

    public abstract void setDialogTitle();

    /**
     * Runs the base fetch step first, then the subclass request.
     */
    @Override
    protected void fetchData() {
        super.fetchData();
        requestData();
    }

    /**
     * 创建适配器
     *
     * @return  适配器
     */
   public abstract QuickAdapter createAdapter();

    public abstract void requestData();

    private void initDialog() {
        if (null != getDialog() && null != getDialog().getWindow()) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window is set to 600 by 400 dp, converted to pixels. This is skipped when there
            // is no dialog or window yet.
            attributes.width = DensityUtils.dp2px(mContext, 600);
            attributes.height = DensityUtils.dp2px(mContext, 400);
            window.setAttributes(attributes);
        }
    }

    private void initView() {
        llClose = (LinearLayout) getView(R.id.ll_close);
        tvTitle = (TextView) getView(R.id.tv_title);
        multiStateView = (MultiStateView) getView(com.ellalin.desktop.R.id.multiStateView);
        rvPrinterType = (RecyclerView) getView(com.ellalin.desktop.R.id.rv_printer_type);
        tvOk = (TextView) getView(com.ellalin.desktop.R.id.tv_ok);
    }
    protected MultiStateView multiStateView;

}
