/*
 * Binds each Base to an item_base_choice row showing its name and a check mark. The check appears
 * only on the row whose base ID equals the ID of the base given to the constructor, and that
 * chosen base stays fixed for the adapter's life.
 */
package com.ellalin.desktop.module.base.adapter;

import android.view.View;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;

import java.util.List;

public class BaseListAdapter extends BaseQuickAdapter<Base, BaseViewHolder> {

    private Base mChoiceBase;

    public BaseListAdapter( List<Base> data, Base choiceBase) {
        super(R.layout.item_base_choice, data);
        mChoiceBase = choiceBase;
    }

    @Override
    protected void convert(BaseViewHolder helper, Base item) {
        helper.setText(R.id.tv_baseName,item.getBaseName()) ;
        // Both branches set visibility because recycled holders keep the state of the row they
        // showed before. With chosen ID "7", a holder reused from row "7" for row "8" must be set
        // back to GONE.
        if (mChoiceBase.getBaseID().equals(item.getBaseID())){
            helper.setImageResource(R.id.iv_check, R.drawable.global_check_selected);
            helper.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.iv_check).setVisibility(View.GONE);
        }
    }
}
