/*
 * Supplies goods-class tags to a flow layout, where each ShopGoodsClass becomes a TextView showing
 * its class name. The list can be replaced at runtime, and the layout is then told to rebuild its
 * tags.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;

import java.util.ArrayList;
import java.util.List;

public class ClassGoodsTagAdapter extends TagAdapter<ShopGoodsClass> {
    private Context mCtx;

    public ClassGoodsTagAdapter(Context ctx, List<ShopGoodsClass> list) {
        super(list);
        mCtx = ctx;
    }

    @Override
    public View getView(FlowLayout parent, int position, ShopGoodsClass s) {
        // Passing false for attachToRoot leaves adding the returned view to the flow layout
        // itself.
        TextView tv = (TextView) LayoutInflater.from(mCtx).inflate(R.layout.item_goods_class_tag, parent, false);
        tv.setText(s.getClassName());
        return tv;
    }

    public void setNewData(List<ShopGoodsClass> list) {
        // A null list becomes an empty one, so getData returns a non-null list after this call.
        mTagDatas = (list == null ? new ArrayList<>() : list);
        notifyDataChanged();
    }

    public List<ShopGoodsClass> getData() {
        return mTagDatas;
    }
}
