/*
 * Shows a row of goods class names in list order. The last item is drawn in black with its arrow
 * hidden. Every earlier item is drawn in wathet_blue with its arrow shown.
 */
package com.ellalin.desktop.module.setting.goodsclassify;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

/**
 * 完整分类布局适配器
 */
public class GoodsClassifyHorAdapter extends CommonAdapter<GoodsClass> {

    public GoodsClassifyHorAdapter(Context context, List<GoodsClass> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, GoodsClass data) {
        int position = holder.getPosition();
        // This is the index of the last item: with three items it is 2, so only position 2 gets
        // the black style.
        int itemCont = mDatas.size() - 1;

        TextView tvBmName = holder.getView(R.id.tv_bmName);
        ImageView ivNext = holder.getView(R.id.iv_next);

        tvBmName.setText(data.getClassName());

        if (position == itemCont) {
            tvBmName.setTextColor(mContext.getResources().getColor(R.color.black));
            // INVISIBLE rather than GONE keeps the arrow's space, so the last item keeps the same
            // width as the others.
            ivNext.setVisibility(View.INVISIBLE);
        } else {
            tvBmName.setTextColor(mContext.getResources().getColor(R.color.wathet_blue));
            ivNext.setVisibility(View.VISIBLE);
        }
    }
}
