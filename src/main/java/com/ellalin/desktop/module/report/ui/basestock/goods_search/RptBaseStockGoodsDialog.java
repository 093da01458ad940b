/*
 * Shows the goods base stock search as a dialog. It sizes itself from dimension resources, sets a
 * title and a close button, and hosts RptBaseStockGoodsFragment in its content frame. The goods ID
 * the dialog was created with is passed on to that fragment.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

public class RptBaseStockGoodsDialog extends BaseDialogFragment implements RptBaseStockGoodsFragment.OnFragmentInteractionListener {
    /**
     * Create the dialog through this factory: afterCreate reads the goods ID back from the "data"
     * argument it sets.
     */
    public static RptBaseStockGoodsDialog newInstance(String goodsID) {
        RptBaseStockGoodsDialog fragment = new RptBaseStockGoodsDialog();
        Bundle args = new Bundle();
        args.putString("data", goodsID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        setDialog(resources.getDimensionPixelOffset(R.dimen.dialog_full_width),
                resources.getDimensionPixelOffset(R.dimen.dialog_small_full_screen_height));

        TextView tvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        View ivClose = getView(R.id.iv_close);
        tvTitle.setText(R.string.goods_bas_stock_search);
        ivClose.setOnClickListener(v -> dismiss());

        String goodsID = getArguments().getString("data");

        // Using the child fragment manager ties the hosted fragment to this dialog's lifecycle, so
        // dismissing the dialog also removes it.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content, RptBaseStockGoodsFragment.newInstance(goodsID))
                .commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_container_with_title;
    }

    @Override
    public void onShowRptStockItemsListener(String goodsID, String startTime, String endTime) {

    }
}
