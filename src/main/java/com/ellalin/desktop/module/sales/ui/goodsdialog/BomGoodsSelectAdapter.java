/*
 * Builds the tag views for one BOM class's goods in a flow layout. Each tag shows only the goods
 * name, centred, with the stock line hidden. BomClassSelectAdapter creates one adapter per row and
 * handles selection, so this adapter only supplies the views and the data list.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;

import java.util.ArrayList;
import java.util.List;

/**
 *  商品BOM选择的标签 Adapter
 */

public class BomGoodsSelectAdapter extends TagAdapter<BomGoodsSkuItems> {

    private Context mContext;

    public BomGoodsSelectAdapter(Context context,List<BomGoodsSkuItems> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, BomGoodsSkuItems bomGoodsSkuItems) {
        // A new view is inflated for every tag; the stock text in this layout is hidden below,
        // leaving only the name.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_attribute_select,parent,false);
        TextView tvTitle = view.findViewById(R.id.tv_attribute);
        TextView tvStock = view.findViewById(R.id.tv_inventory);
        LinearLayout llContent = view.findViewById(R.id.ll_content);
        tvTitle.setText(bomGoodsSkuItems.getGoodsName());
        tvStock.setVisibility(View.GONE);
        llContent.setGravity(Gravity.CENTER);

        return view;
    }

    /**
     * 重新设置标签数据源请用setNewData()
     * @param data 新数据源
     */
    public void setNewData(List<BomGoodsSkuItems> data) {
        // Null becomes an empty list, so getData never returns null after this call.
        mTagDatas = data == null ? new ArrayList<>() : data;
        notifyDataChanged();
    }

    public List<BomGoodsSkuItems> getData() {
        // Returns the adapter's own list, so changes to it affect the tags after the next refresh.
        return mTagDatas;
    }
}
