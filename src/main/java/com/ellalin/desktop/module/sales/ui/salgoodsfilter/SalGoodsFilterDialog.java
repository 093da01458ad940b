/*
 * Goods filter dialog. newInstance stores the current screen under "data", and initData reads it
 * back with the logged-in user's shop id, creates the presenter and loads the options. On OK, the
 * adapter's selection goes to the presenter, which replies through sureFilter.
 */
package com.ellalin.desktop.module.sales.ui.salgoodsfilter;

import android.os.Bundle;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.option.GoodsOption;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;
import com.ellalin.desktop.module.common.dialog.tagfilter.AbsTagFilterDialog;

import java.util.List;

public class SalGoodsFilterDialog extends AbsTagFilterDialog<GoodsTagScreen, GoodsOption> implements GoodsFilterContract.View {

    private GoodsFilterContract.Presenter mPresenter;

    /**
     * The screen may be null, in which case the presenter starts with no prior selection.
     */
    public static SalGoodsFilterDialog newInstance(GoodsTagScreen tagScreen) {
        SalGoodsFilterDialog dialog = new SalGoodsFilterDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", tagScreen);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Filter options are loaded for the shop of the currently logged-in user.
        String shopId = GlobalVariables.share().getMyUser().getShopID();
        GoodsTagScreen intentTag = bundle.getParcelable("data");
        mPresenter = new GoodsFilterPresent(this);
        mPresenter.setIntentData(shopId, intentTag);
        // Must come after setIntentData, because fetchData starts the presenter, which sends the
        // stored shop id.
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        mPresenter.start();
    }

    @Override
    protected void onOkClick() {
        // 获取点击确定按钮后选择的东西
        List<GoodsOption> selectedOptions = mGoodsFilterAdapter.getSelectedOptions();
        // The presenter answers by calling sureFilter with the assembled screen.
        mPresenter.handleFinishEvent(selectedOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the presenter also cancels its pending requests.
        mPresenter.detachView();
    }
}
