/*
 * Display-only list adapter that binds each Goods to an item_goods_sku row showing its cover
 * image, name, code and POS price formatted as RMB money.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

public class CheckGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    public CheckGoodsAdapter() {
        // Every row uses the same layout; the constructor passes no data, so rows come later
        // through the base adapter.
        super(R.layout.item_goods_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        ImageView imageView = helper.getView(R.id.iv_goods_image);
        InfinityImageLoader.share().displayUserImage(item.getGoodsCoverImg(), imageView);
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());
        //销售金额取POSPRICE
        helper.setText(R.id.tv_amount, NumberFormatter.share()
                .formatRMBMoney(item.getPosPrice()));
    }
}
