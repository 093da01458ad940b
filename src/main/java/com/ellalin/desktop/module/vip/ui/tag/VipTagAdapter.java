/*
 * Supplies member tags to a flow layout: it inflates one text view per tag showing the tag's name,
 * and lets callers replace or read the backing list.
 */
package com.ellalin.desktop.module.vip.ui.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipTag;

import java.util.ArrayList;
import java.util.List;

public class VipTagAdapter extends TagAdapter<VipTag> {
    private Context mContext;

    public VipTagAdapter(Context context, List<VipTag> datas) {
        super(datas);
        mContext = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, VipTag tag) {
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_vip_tag, parent, false);
        tv.setText(tag.getTagName());
        return tv;
    }

    /**
     * A null list is replaced by an empty one, so getData does not return null after this call.
     * The list passed in is stored as is, not copied, and notifyDataChanged redraws the layout.
     */
    public void setNewData(List<VipTag> data){
        this.mTagDatas = (data==null ? new ArrayList<VipTag>() : data);
        notifyDataChanged();
    }

    public List<VipTag> getData(){
        return mTagDatas;
    }
}
