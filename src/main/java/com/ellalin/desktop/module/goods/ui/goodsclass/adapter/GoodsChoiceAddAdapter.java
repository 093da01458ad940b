/*
 * Binds a list of goods rows that always show name, code, cover image, price with currency symbol
 * and a check image. Clicking a row toggles that goods in a selection list, reports to the
 * listener whether the selection size equals the row count, and redraws all rows so the check
 * images follow the selection. setChoiceDatas replaces the selection and getChoiceDatas exposes
 * it.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.ArrayList;
import java.util.List;

public class GoodsChoiceAddAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    private InfinityImageLoader mInfinityImageLoader;
    /**
     * Selected goods, matched with contains and remove, so membership follows Goods.equals.
     */
    protected List<Goods> mChoiceGoodsList;
    protected OnGoodsItemClickListener mGoodsItemClickListener;
    private NumberFormatter mNumberFormatter;
    private String mSymbol;

    public GoodsChoiceAddAdapter(List<Goods> data) {
        super(R.layout.item_goods_chioce_add, data);
        mInfinityImageLoader = InfinityImageLoader.share();
        mChoiceGoodsList = new ArrayList<>();

        mNumberFormatter = NumberFormatter.share();
        // The currency symbol is read once, when the adapter is built, and is reused for every
        // row.
        mSymbol = mNumberFormatter.getCurrencySymbol();

    }


    @Override
    protected void convert(BaseViewHolder helper, Goods item) {

        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());

        // The POS price is formatted by the shared NumberFormatter and then shown after the
        // symbol.
        String moneyNumber = mNumberFormatter.formatMoney(item.getPosPrice());

        helper.setText(R.id.tv_amount, mSymbol + moneyNumber);
        mInfinityImageLoader.displayUserImage(item.getGoodsCoverImg(), helper.getView(R.id.iv_goods_image));

        helper.getView(R.id.iv_check_image).setVisibility(View.VISIBLE);
        ImageView checkImageView = helper.getView(R.id.iv_check_image);
        if (mChoiceGoodsList.contains(item)) {
            checkImageView.setImageResource(R.drawable.global_check_selected);
        } else {
            checkImageView.setImageResource(R.drawable.select_default);
        }

        // Unlike the child-choice adapter, every row here is selectable; there is no edit switch.
        helper.itemView.setOnClickListener(view -> onGoodsItemClick(item));

    }

    protected void onGoodsItemClick(Goods goods) {
        if(!mChoiceGoodsList.contains(goods)){
            mChoiceGoodsList.add(goods);
        } else {
            mChoiceGoodsList.remove(goods);
        }

        if (mGoodsItemClickListener != null){
            // Sizes only: 3 rows with 3 selected gives true, and any other count gives false.
            mGoodsItemClickListener.onSelected(getData().size() == mChoiceGoodsList.size());
        }
        notifyDataSetChanged();
    }


    /**
     * Replaces the whole selection and redraws without calling the listener.
     */
    public void setChoiceDatas(List<Goods> data) {
        mChoiceGoodsList.clear();
        mChoiceGoodsList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the list field itself, not a copy.
     */
    public List<Goods> getChoiceDatas() {
        return mChoiceGoodsList;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        mGoodsItemClickListener = onGoodsItemClickListener;
    }

    public interface OnGoodsItemClickListener {
        void onSelected(boolean isSelected);
    }
}
