/*
 * Renders one goods-stock row of the stock list. Each row gets a one-based row number with an
 * alternating background, a cover thumbnail, the name, code and unit, and a joined spec label.
 * Quantity, prices and amounts go through the shared NumberFormatter. convert runs for each bound
 * row and hands the spec text to setupSpecView.
 */
package com.ellalin.desktop.module.sales.ui.salstocklist;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.GoodsStock;

import java.util.List;

public class SalStockListAdapter extends BaseQuickAdapter<GoodsStock, BaseViewHolder> {

    public SalStockListAdapter(int layoutResId) {
        super(layoutResId);
    }


    public SalStockListAdapter(int layoutResId, List<GoodsStock> dataList) {
        super(layoutResId, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsStock item) {
        // The adapter position is zero-based, so adding one gives the row number shown in tv_sort
        // and drives the striping: position 0 becomes row 1 (white) and position 1 becomes row 2
        // (grey).
        int position = holder.getAdapterPosition() + 1;
        int bgColor;
        if(position % 2 == 0){
            bgColor = ContextCompat.getColor(mContext, R.color.grey_F3F3F3);
        }else{
            bgColor = ContextCompat.getColor(mContext, R.color.white);
        }
        holder.setBackgroundColor(R.id.root_content,bgColor);
        String sort = String.valueOf(position);
        holder.setText(R.id.tv_sort,sort);
        ImageView goodsImg = holder.getView(R.id.iv_goods_cover);
        // Builds a Normal-size thumbnail URL from the cover image rather than using the full
        // image, then loads it into the cover view.
        String coverUrl = OSSImageBuilder.createThumbImage(item.getGoodsCoverImg(), ImageSizeType.Normal);
        InfinityImageLoader.share().displayUserImage(coverUrl,goodsImg);
        holder.setText(R.id.tv_name,item.getGoodsName());
        holder.setText(R.id.tv_goods_code,item.getGoodsCode());
        holder.setText(R.id.tv_unit,item.getUnit());
        setupSpecView(holder,item);
        holder.setText(R.id.tv_qua, NumberFormatter.share().formatQuantity(item.getBalQua()));
        holder.setText(R.id.tv_sales_price, NumberFormatter.share().formatMoney(item.getSalesPrice()));
        holder.setText(R.id.tv_sales_amo, NumberFormatter.share().formatMoney(item.getSalesAmo()));
        holder.setText(R.id.tv_pos_price, NumberFormatter.share().formatMoney(item.getPosPrice()));
        holder.setText(R.id.tv_pos_amo, NumberFormatter.share().formatMoney(item.getPosAmo()));
    }

    /**
     * Joins the two optional spec values with a slash: both present gives "Red/XL", only spec1
     * gives "Red", only spec2 gives "/XL", and neither gives "-" so the cell is never blank.
     */
    private void setupSpecView(BaseViewHolder holder,GoodsStock item){
        SpecTypeValue spec1 = item.getSpec1();
        SpecTypeValue spec2 = item.getSpec2();
        StringBuilder specValue = new StringBuilder();
        if(spec1 != null){
            specValue.append(spec1.getValue());
        }
        if(spec2 != null){
            specValue.append("/").append(spec2.getValue());
        }
        if(spec1 == null && spec2 == null){
            specValue.append("-");
        }
        holder.setText(R.id.tv_spec,specValue.toString());
    }
}
