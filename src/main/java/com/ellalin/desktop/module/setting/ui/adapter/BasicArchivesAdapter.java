/*
 * Binds each BasicArchives record to a row of item_basic_archives, showing its name and image, and
 * forwards taps on the row's detail area to one listener set from outside. Rows read the listener
 * field only when tapped, so a later setter call takes effect without rebinding.
 */
package com.ellalin.desktop.module.setting.ui.adapter;

import android.view.View;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.archives.BasicArchives;

import java.util.List;

public class BasicArchivesAdapter extends BaseQuickAdapter<BasicArchives, BaseViewHolder> {
    private OnOperationDetailListener mOnOperationDetailListener;


    public BasicArchivesAdapter(List<BasicArchives> data) {
        super(R.layout.item_basic_archives, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final BasicArchives item) {
        helper.setText(R.id.tv_archives_name, item.getArchivesName());
        helper.setImageResource(R.id.iv_archives_image, item.getArchivesImageResource());

        // A new click listener is attached on every bind with the current item captured, so a
        // recycled row reports the record it now shows rather than an earlier one.
        helper.getView(R.id.rl_archives_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperationDetailListener != null) {
                    mOnOperationDetailListener.onClick(item);
                }
            }
        });
    }

    public void setOnOperationDetailListener(OnOperationDetailListener l) {
        this.mOnOperationDetailListener = l;
    }

    public interface OnOperationDetailListener {
        void onClick(BasicArchives basicArchives);
    }
}
