/*
 * Binds one goods sales summary row per item, with a one-based sort number and alternating white
 * and grey backgrounds. It shows a thumbnail of the cover image plus the name, code, spec and
 * unit, and formats the quantity and sales amount through the shared number formatter.
 */
package com.ellalin.desktop.module.sales.ui.salstatistics;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.SalesStatistics;

import java.math.BigDecimal;

/**
 * 零售-统计分析-商品销售汇总列表适配器
 */

public class SalesStatisticsListAdapter extends BaseQuickAdapter<SalesStatistics, BaseViewHolder> {

    /**
     * The row layout is fixed here, so callers supply only data.
     */
    public SalesStatisticsListAdapter() {
        super(R.layout.item_sales_statistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, SalesStatistics item) {

        // Adapter position 0 becomes row "1" on white, and position 1 becomes "2" on grey, since
        // even row numbers are grey.
        int itemPosition = helper.getAdapterPosition();
        final int position = itemPosition + 1;
        //交错颜色
        int color = ContextCompat.getColor(mContext, R.color.white);
        color = position % 2 == 0 ? ContextCompat.getColor(mContext, R.color.grey_F3F3F3) : color;
        //序号
        helper.setText(R.id.tv_sort, String.valueOf(position));
        //背景色
        helper.setBackgroundColor(R.id.root_content, color);
        //商品图片
        ImageView imageView = helper.getView(R.id.iv_goods_cover);
        // The cover address is turned into a normal-size thumbnail address before loading.
        String imageUrl = OSSImageBuilder.createThumbImage(item.getGoodsCoverImg(), ImageSizeType.Normal);
        InfinityImageLoader.share().displayUserImage(imageUrl, imageView);
        //商品名称
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        //商品编码
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());
        //商品规格
        helper.setText(R.id.tv_spec, TextUtils.isEmpty(item.getSkuItems())?"-":item.getSkuItems());
        //商品单位
        helper.setText(R.id.tv_unit, TextUtils.isEmpty(item.getUnit())?mContext.getString(R.string.piece):item.getUnit());
        //销售数量
        BigDecimal amountBigD = new BigDecimal(item.getItemsQua());
        // Passing the value through BigDecimal and toPlainString writes it without an exponent, so
        // a value parsed from "1E+2" reaches the formatter as "100".
        helper.setText(R.id.tv_qua, NumberFormatter.share().formatQuantity(amountBigD.toPlainString()));
        //销售金额
        helper.setText(R.id.tv_items_amo, NumberFormatter.share().formatRMBMoney(item.getItemsAmo()));


    }
}
