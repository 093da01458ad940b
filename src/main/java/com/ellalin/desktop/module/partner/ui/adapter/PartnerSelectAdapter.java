/*
 * Binds supplier rows with logo, name, ID and follow-up user. It tracks one selected position, and
 * the row at that position has its marker view flagged visible during binding. Callers set the
 * position and then read the selected item back through getSelectPartner.
 */
package com.ellalin.desktop.module.partner.ui.adapter;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import java.util.List;

public class PartnerSelectAdapter extends BaseQuickAdapter<PnSuppArchive, BaseViewHolder> {

    private int mSelectIndex = -1;
    public PartnerSelectAdapter(List<PnSuppArchive> data) {
        super(R.layout.item_partner_select, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PnSuppArchive item) {

        loadLogoImage(helper,item.getSuppLogoImg());

        String supplyName = item.getSuppName();
        String supplyOrder = item.getSuppID();
        String followName = item.getFollowUserName();

        helper.setText(R.id.tv_partner_name, supplyName)
                .setText(R.id.tv_partner_no, supplyOrder)
                .setText(R.id.tv_partner_follow, followName);

        if(helper.getAdapterPosition() == mSelectIndex){
            helper.setGone(R.id.iv_partner_select,true);
        }else{
            helper.setGone(R.id.iv_partner_select,false);
        }

    }


    /**
     * Hands the logo URL and the row's image view to the shared loader, together with the
     * bad-image drawable.
     */
    private void loadLogoImage(BaseViewHolder helper,String imgUrl){
        ImageView ivWarehouseLogo = helper.getView(R.id.iv_logo);
        InfinityImageLoader.share().displayUserImage(imgUrl,ivWarehouseLogo,R.drawable.image_bad_default);
    }


    /**
     * Stores the position without notifying the adapter, so the marker follows only on the next
     * bind of the affected rows.
     */
    public void setSelectIndex(int selectIndex){
        this.mSelectIndex = selectIndex;
    }

    /**
     * -1 means nothing is selected and yields null. Any other value goes straight to getItem as a
     * position.
     */
    public PnSuppArchive getSelectPartner(){
        return mSelectIndex != -1 ? getItem(mSelectIndex) : null;
    }

    /**
     * Resets to -1 and rebinds every row so no marker stays flagged.
     */
    public void cancleSelected(){
        this.mSelectIndex = -1;
        notifyDataSetChanged();
    }

}
