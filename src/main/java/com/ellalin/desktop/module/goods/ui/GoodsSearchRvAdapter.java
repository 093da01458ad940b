/*
 * Shows a list of Goods in item_goods_search rows, with row backgrounds alternating by adapter
 * position. Each row shows the cover image through the shared InfinityImageLoader, the goods name
 * as title and the goods code as subtitle.
 */
package com.ellalin.desktop.module.goods.ui;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.module.common.adapter.BaseMultiStateQuickAdapter;

import java.util.ArrayList;

public class GoodsSearchRvAdapter extends BaseMultiStateQuickAdapter<Goods, BaseViewHolder> {

    private final InfinityImageLoader mImageLoader;

    public GoodsSearchRvAdapter(Context context) {
        super(context, R.layout.item_goods_search, new ArrayList<>());
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        int position = helper.getAdapterPosition();
        // isOdd is true for even positions, so position 0 is white, position 1 is grey_lightest,
        // position 2 is white again, and so on.
        boolean isOdd = position % 2 == 0;
        int bgColor = ContextCompat.getColor(mContext
                , isOdd ? R.color.white : R.color.grey_lightest);
        helper.itemView.setBackgroundColor(bgColor);

        ImageView ivGoodsImg = helper.getView(R.id.iv_goods_img);
        mImageLoader.displayUserImage(item.getGoodsCoverImg(), ivGoodsImg);

        // The title view id comes from the componentservice R class, while the subtitle id comes
        // from the app's own R class.
        helper.setText(com.ellalin.android.componentservice.R.id.tv_title, item.getGoodsName()).setText(R.id.tv_subtitle, item.getGoodsCode());
    }
}
