/*
 * Shows each Base as a single text row and highlights the row whose base ID matches a stored
 * selected ID. The selected ID starts as the global base ID from GlobalVariables. A tap stores the
 * tapped row's ID, redraws every row, and then passes the Base to the optional listener.
 */
package com.ellalin.desktop.module.common.adapter;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;

import java.util.List;

public class BaseFilterAdapter extends BaseQuickAdapter<Base, BaseViewHolder> {
    /**
     * Selected base ID, compared with equals against each row's ID, so a match depends on string
     * content and not on list position; the highlight follows the item if the list is reordered.
     */
    private String baseID;

    public BaseFilterAdapter(List<Base> data) {
        super(R.layout.item_text, data);
        baseID = GlobalVariables.share().getBaseID();
    }

    @Override
    protected void convert(BaseViewHolder helper, final Base bean) {
        helper.setText(R.id.tv_text, bean.getBaseName());
        // Both branches set the background and the text colour, because recycled row views keep
        // whatever colours they had when last bound.
        if (baseID.equals(bean.getBaseID())) {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.colorPrimary))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.black_lighter));
        } else {
            helper.setBackgroundColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.transparent))
                    .setTextColor(R.id.tv_text, ContextCompat.getColor(mContext, R.color.grey_font_primary));

        }
        // The selection is stored before the listener runs, so a listener that reads the adapter
        // already sees the new ID.
        helper.itemView.setOnClickListener(v -> {
            setSelectPosition(bean.getBaseID());

            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnItemClick(bean);
            }
        });
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Takes a base ID, not a position. The whole list is redrawn because the row that was
     * highlighted before is not tracked.
     */
    public void setSelectPosition(String baseID) {
        this.baseID = baseID;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void setOnItemClick(Base base);
    }
}
