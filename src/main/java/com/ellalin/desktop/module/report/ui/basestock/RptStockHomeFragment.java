/*
 * Picks which stock report screen to place in its own fl_content from the "data" argument. 1 gives
 * goods search, 2 gives goods items, and 0 or any other value gives the summary. It also listens
 * for the summary and goods fragments. When they ask for goods or item details, it opens the
 * matching dialog as a child of this fragment. The flow is: newInstance stores the type,
 * afterCreate reads it back, and goRptStock switches the content.
 */
package com.ellalin.desktop.module.report.ui.basestock;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.ui.basestock.goods_items.RptBaseStockGoodsItemsDialog;
import com.ellalin.desktop.module.report.ui.basestock.goods_items.RptBaseStockGoodsItemsFragment;
import com.ellalin.desktop.module.report.ui.basestock.goods_search.RptBaseStockGoodsDialog;
import com.ellalin.desktop.module.report.ui.basestock.goods_search.RptBaseStockGoodsFragment;
import com.ellalin.desktop.module.report.ui.basestock.summary.RptStockFragment;

public class RptStockHomeFragment extends BaseFragment implements RptStockFragment.OnFragmentInteractionListener, RptBaseStockGoodsFragment.OnFragmentInteractionListener {
    private int mStockType;

    public RptStockHomeFragment() {
    }

    /**
     * This overload sets no arguments, so getBundleExtra leaves mStockType at 0 and the summary
     * screen is shown.
     */
    public static RptStockHomeFragment newInstance() {
        RptStockHomeFragment fragment = new RptStockHomeFragment();
        return fragment;
    }


    public static RptStockHomeFragment newInstance(int type) {
        RptStockHomeFragment fragment = new RptStockHomeFragment();
        Bundle args = new Bundle();
        // The key "data" must match the one that getBundleExtra reads.
        args.putInt("data", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rpt_stock_home;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The type has to be read before goRptStock switches on it. Otherwise the field still
        // holds its default of 0.
        getBundleExtra();
        goRptStock();

    }

    private void goRptStock() {
        // For example, type 2 builds the items fragment with false and three nulls, while 5 or -1
        // reach default and show the summary.
        switch (mStockType) {
            case 1:
                RptBaseStockGoodsFragment rptBaseStockGoodsFragment = RptBaseStockGoodsFragment.newInstance(false, null);
                switchFragment(R.id.fl_content, rptBaseStockGoodsFragment);
                break;

            case 2:
                RptBaseStockGoodsItemsFragment rptBaseStockGoodsItemsFragment = RptBaseStockGoodsItemsFragment.newInstance(false, null, null, null);
                switchFragment(R.id.fl_content, rptBaseStockGoodsItemsFragment);
                break;

            case 0:
            default:
                showRptStock();
                break;
        }

    }


    private void getBundleExtra() {
        Bundle bundle = getArguments();

        // Without arguments, mStockType keeps its initial 0.
        if (bundle != null) {
            mStockType = bundle.getInt("data", 0);
        }
    }

    private void showRptStock() {
        RptStockFragment rptStockFragment = RptStockFragment.newInstance();
        switchFragment(R.id.fl_content, rptStockFragment);
    }


    @Override
    public void onShowRptStockGoodsListener(String goodsName) {
        RptBaseStockGoodsDialog rptBaseStockGoodsDialog = RptBaseStockGoodsDialog.newInstance(goodsName);
        // Showing through the child fragment manager ties the dialog to this fragment rather than
        // the activity. No tag is given.
        rptBaseStockGoodsDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onShowRptStockItemsListener(String goodsName, String key, String item) {
        // key and item go into the dialog's baseId and baseName parameters, in that order.
        RptBaseStockGoodsItemsDialog rptBaseStockGoodsItemsDialog = RptBaseStockGoodsItemsDialog.newInstance(goodsName, key, item);
        rptBaseStockGoodsItemsDialog.show(getChildFragmentManager(), null);
    }
}
