/*
 * Binds a list of goods rows that show a 1-based number, name, code and cover image. When edit
 * mode is on, each row instead shows a check image, and clicking the row toggles that goods in a
 * selection list. setIsOpenEdit switches between the two layouts, and setChoiceDatas and
 * getChoiceDatas replace or expose the selection. After each toggle the listener learns whether
 * the selection size equals the row count, and every row is redrawn.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsChildChoiceAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    /**
     * Off by default, so rows start numbered and not clickable.
     */
    private boolean mIsOpenEdit = false;
    private InfinityImageLoader mInfinityImageLoader;
    /**
     * Selected goods, matched with contains and remove, so membership follows Goods.equals.
     */
    protected List<Goods> mChoiceGoodsList;
    protected OnGoodsItemClickListener mGoodsItemClickListener;

    public GoodsChildChoiceAdapter(List<Goods> data) {
        super(R.layout.item_goods_class_choice, data);
        mInfinityImageLoader = InfinityImageLoader.share();
        mChoiceGoodsList = new ArrayList<>();
    }


    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // Row number is the adapter position plus one: position 0 shows "1".
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());
        mInfinityImageLoader.displayUserImage(item.getGoodsCoverImg(), helper.getView(R.id.iv_goods_image));

        if (mIsOpenEdit) {
            helper.getView(R.id.iv_check_image).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_number).setVisibility(View.GONE);
            ImageView checkImageView = helper.getView(R.id.iv_check_image);
            if (mChoiceGoodsList.contains(item)) {
                checkImageView.setImageResource(R.drawable.global_check_selected);
            } else {
                checkImageView.setImageResource(R.drawable.select_default);
            }
            // Only in edit mode does a click toggle selection.
            helper.itemView.setOnClickListener(view -> onGoodsItemClick(item));
        } else {
            helper.getView(R.id.tv_number).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_check_image).setVisibility(View.GONE);
            // The click listener is cleared so a recycled row that was bound in edit mode stops
            // toggling.
            helper.itemView.setOnClickListener(null);
        }
    }

    protected void onGoodsItemClick(Goods goods) {
        if(!mChoiceGoodsList.contains(goods)){
            mChoiceGoodsList.add(goods);
        } else {
            mChoiceGoodsList.remove(goods);
        }

        if (mGoodsItemClickListener != null){
            // Compares sizes only: with 5 rows and 5 selected goods it reports true; with 4
            // selected it reports false.
            mGoodsItemClickListener.onSelected(getData().size() == mChoiceGoodsList.size());
        }
        // A full redraw refreshes every check image after the toggle.
        notifyDataSetChanged();
    }

    public void setIsOpenEdit(boolean isOpenEdit){
        mIsOpenEdit = isOpenEdit;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole selection without calling the listener.
     */
    public void setChoiceDatas(List<Goods> data) {
        mChoiceGoodsList.clear();
        mChoiceGoodsList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the list field itself, so changes made by the caller change the adapter's selection.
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
