/*
 * Lists goods as tappable rows. Each row shows the cover image, name, code, a 1-based row number,
 * unit and price, and a tap hands that goods object to OnItemClickListener.
 */
package com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class GoodsSelectPrintAdapter
        extends BaseQuickAdapter<Goods, BaseViewHolder> {
    private InfinityImageLoader mImageLoader;
    private OnItemClickListener mOnItemClickListener;
    private NumberFormatter mNumberFormatter;

    public GoodsSelectPrintAdapter(List<Goods> goodsList) {
        super(R.layout.item_goods_select_print, goodsList);
        mImageLoader = InfinityImageLoader.share();
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods goods) {
        int adapterPosition = helper.getAdapterPosition();
        // Row numbers start at 1, so adapter position 0 shows "1".
        ++adapterPosition;

        // image_bad_default is passed as the fallback drawable for the cover image.
        mImageLoader.displayUserImage(goods.getGoodsCoverImg(), (ImageView) helper.getView(R.id.iv_goods_img), R.drawable.image_bad_default);
        helper.setText(R.id.tv_goods_name, goods.getGoodsName());
        helper.setText(R.id.tv_goods_code, goods.getGoodsCode());
        helper.setText(R.id.tv_goods_number, String.valueOf(adapterPosition));

        // A null or empty unit shows "-" so the cell never keeps a recycled value.
        if (!TextUtils.isEmpty(goods.getUnit())) {
            helper.setText(R.id.tv_goods_unit, goods.getUnit());
        } else {
            helper.setText(R.id.tv_goods_unit, "-");
        }

        helper.setText(R.id.tv_goods_price, mNumberFormatter.formatMoneyWithSymbol(goods.getPosPrice()));

        // The listener is set again on each bind so it captures this row's goods; it does nothing
        // until a listener is set.
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnSelectClickListener(goods);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnSelectClickListener(Goods mGoods);
    }
}
