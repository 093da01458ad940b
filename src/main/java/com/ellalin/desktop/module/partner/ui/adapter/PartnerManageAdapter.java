/*
 * Binds supplier archive rows for a management table: a 1-based row number, name, ID, follow-up
 * user and a localized status, with status "2" drawn in red. The index field lets one row at a
 * time be selected. Tapping a row toggles its selection, reports a newly selected row through the
 * listener, and rebinds the whole list so the highlight and the per-row edit control update. The
 * edit control reports its row to the listener and then clears the selection.
 */
package com.ellalin.desktop.module.partner.ui.adapter;

import android.text.TextUtils;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import java.util.List;

public class PartnerManageAdapter extends BaseQuickAdapter<PnSuppArchive, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    /**
     * Adapter position of the selected row, or -1 for none. Each holder's position is compared
     * with it during binding.
     */
    private int selectedIndex = -1;

    public PartnerManageAdapter(List<PnSuppArchive> data) {
        super(R.layout.item_partner_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PnSuppArchive item) {
        String number = String.valueOf(helper.getAdapterPosition() + 1);   // 从零开始,所以要加 1
        String supplyName = item.getSuppName();
        String supplyOrder = item.getSuppID();
        String followName = item.getFollowUserName();
        String status = item.getStatus();
        String statusText = getStatusName(status);
        helper.setText(R.id.item_partner_number, number)
                .setText(R.id.item_partner_name, supplyName)
                .setText(R.id.item_partner_no, supplyOrder)
                .setText(R.id.item_partner_status, statusText)
                .setText(R.id.item_partner_follow, followName);
        // 设置颜色
        helper.setTextColor(R.id.item_partner_status, "2".equals(status) ?
                mContext.getResources().getColor(R.color.red_F74D61) :
                mContext.getResources().getColor(R.color.black));
        // 选中状态
        if (helper.getAdapterPosition() == selectedIndex) {
            helper.getView(R.id.item_partner_root).setBackgroundResource(R.color.yellow_FFEAAC);
            helper.setGone(R.id.itm_partner_edit, true);
        } else {
            helper.getView(R.id.item_partner_root).setBackgroundResource(R.color.white);
            helper.setGone(R.id.itm_partner_edit, false);
        }
        helper.getView(R.id.item_partner_root).setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time. Tapping the already
            // selected row clears the selection and does not call the listener.
            if (selectedIndex != helper.getAdapterPosition()) {
                selectedIndex = helper.getAdapterPosition();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.switchDetailInfo(item);
            } else {
                selectedIndex = -1;
            }
            notifyDataSetChanged();
        });
        // The listener runs before the selection is cleared and the list rebinds.
        helper.getView(R.id.itm_partner_edit).setOnClickListener(v -> {
            if (mOnItemClickListener != null)
                mOnItemClickListener.setOnEditListener(item);
            cancelSelected();
        });
    }

    /**
     * A null or empty status gives an empty string. "1" maps to the enable text, and any other
     * value, such as "2" or "0", maps to the disable text.
     */
    public String getStatusName(String status) {
        return !TextUtils.isEmpty(status) ? (status.equals("1") ?
                LanguageUtils.getString(R.string.enable) :
                LanguageUtils.getString(R.string.disable)) : "";
    }

    public void setOnMyItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Resets to -1 and rebinds every row, so no row keeps the highlight or the edit control's
     * flag.
     */
    public void cancelSelected(){
        this.selectedIndex = -1;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void switchDetailInfo(PnSuppArchive pnSublyArchive);

        void setOnEditListener(PnSuppArchive pnSublyArchive);
    }
}
