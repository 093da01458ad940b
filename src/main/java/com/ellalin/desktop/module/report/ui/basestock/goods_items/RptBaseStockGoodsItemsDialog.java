/*
 * A sized dialog with a title that hosts an RptBaseStockGoodsItemsFragment. That fragment is built
 * from three strings which newInstance stores as arguments and afterCreate reads back. The close
 * icon dismisses the dialog.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_items;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;

public class RptBaseStockGoodsItemsDialog extends BaseDialogFragment {
    /**
     * goodsName, baseId and baseName may be null; they are passed unchanged to the items fragment.
     */
    public static RptBaseStockGoodsItemsDialog newInstance(String goodsName, String baseId, String baseName) {
        RptBaseStockGoodsItemsDialog rptBaseStockGoodsItemsDialog = new RptBaseStockGoodsItemsDialog();
        // The keys "data", "data1" and "data2" must stay in step with the reads in afterCreate. If
        // they are renamed on one side only, the fragment receives nulls.
        Bundle bundle=new Bundle();
        bundle.putString("data", goodsName);
        bundle.putString("data1", baseId);
        bundle.putString("data2", baseName);
        rptBaseStockGoodsItemsDialog.setArguments(bundle);
        return rptBaseStockGoodsItemsDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_container_with_title;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Resources resources = getResources();
        // Width and height come from dimension resources converted to whole pixels. They are
        // applied before the content is filled in.
        int width = resources.getDimensionPixelOffset(R.dimen.dialog_full_width);
        int height = resources.getDimensionPixelOffset(R.dimen.dialog_small_full_screen_height);
        setDialog(width, height);

        TextView tvTitle=getView(com.ellalin.android.componentservice.R.id.tv_title);
        View ivClose=getView(R.id.iv_close);

        tvTitle.setText(R.string.base_stock_goods_items);
        ivClose.setOnClickListener(v -> dismiss());

        // This relies on the dialog having been created through newInstance, which is what sets
        // these arguments.
        Bundle bundle=getArguments();
        String goodsName = bundle.getString("data");

        RptBaseStockGoodsItemsFragment rptBaseStockGoodsItemsFragment=RptBaseStockGoodsItemsFragment.newInstance(false, goodsName, bundle.getString("data1"), bundle.getString("data2"));

        // replace swaps out whatever fl_content already holds, so running this again leaves a
        // single items fragment instead of stacking them.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content, rptBaseStockGoodsItemsFragment)
                .commit();
    }
}
