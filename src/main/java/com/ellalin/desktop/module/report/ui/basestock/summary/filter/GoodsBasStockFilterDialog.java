/*
 * Dialog side of the goods tag filter. newInstance stores the current GoodsTagScreen under "data".
 * initData reads it together with the user's shop id, creates the presenter and starts loading. OK
 * hands the adapter's selected options to the presenter, and destruction detaches it.
 */
package com.ellalin.desktop.module.report.ui.basestock.summary.filter;

import android.os.Bundle;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.option.GoodsOption;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;
import com.ellalin.desktop.module.common.dialog.tagfilter.AbsTagFilterDialog;

import java.util.List;

public class GoodsBasStockFilterDialog extends AbsTagFilterDialog<GoodsTagScreen, GoodsOption> implements GoodsBasStockFilterContract.View {

    private GoodsBasStockFilterContract.Presenter mPresenter;

    public static GoodsBasStockFilterDialog newInstance(GoodsTagScreen goodsTagScreen) {
        Bundle args = new Bundle();
        args.putParcelable("data", goodsTagScreen);
        GoodsBasStockFilterDialog fragment = new GoodsBasStockFilterDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();

        // Expects the arguments set by newInstance; the presenter must get its data before
        // fetchData starts it.
        Bundle arguments = getArguments();
        String shopID = GlobalVariables.share().getMyUser().getShopID();
        GoodsTagScreen goodsTagScreen = arguments.getParcelable("data");
        mPresenter = new GoodsBasStockFilterPresent(this);
        mPresenter.setIntentData(shopID, goodsTagScreen);

        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();

        mPresenter.start();
    }

    @Override
    protected void onOkClick() {
        // The presenter converts these options into a GoodsTagScreen and returns it through
        // sureFilter.
        List<GoodsOption> selectedOptions = mGoodsFilterAdapter.getSelectedOptions();
        mPresenter.handleFinishEvent(selectedOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching also makes the presenter cancel its outstanding requests.
        mPresenter.detachView();
    }
}
