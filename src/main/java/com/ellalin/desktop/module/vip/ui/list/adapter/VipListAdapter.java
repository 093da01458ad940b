/*
 * Binds each member row in the list. The row shows a one-based index, the member's text fields, a
 * formatted score, the last purchase date, a status label and colour, and a head image. One row
 * can be marked as checked by its position, which tints its background yellow. The caller sets
 * that position and must refresh rows itself, because the setter does not notify.
 */
package com.ellalin.desktop.module.vip.ui.list.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;

public class VipListAdapter extends BaseQuickAdapter<Vip, BaseViewHolder> {
    /**
     * -1 means no row is checked, since adapter positions start at 0.
     */
    private int mCheckedPos = -1;

    public VipListAdapter() {
        super(R.layout.item_vip_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Vip item) {
        int position = helper.getAdapterPosition();
        // The display index is one-based, so position 0 shows 1.
        int sort = position + 1;
        boolean isChecked = mCheckedPos == position;
        int color = isChecked ? ContextCompat.getColor(mContext, R.color.yellow_FFF5D9) : ContextCompat.getColor(mContext, R.color.white);
        // The divider is visible on every row except the last: with 5 items, position 4 gets false
        // and is hidden. A sex value of 0 shows the man string, and any other value shows the
        // women string.
        helper.setGone(R.id.line, position != getItemCount() - 1).setBackgroundColor(R.id.root_content, color)
                .setText(R.id.tv_sort, String.valueOf(sort))
                .setText(R.id.tv_member_name, item.getVipName())
                .setText(R.id.tv_member_code, item.getVipCode())
                .setText(R.id.tv_phone, item.getPhone())
                .setText(R.id.tv_sex, item.getSex() == 0 ? mContext.getString(R.string.man) : mContext.getString(R.string.women))
                .setText(R.id.tv_level, item.getVipClassName())
                .setText(R.id.tv_value, NumberFormatter.share().formatInt(item.getScore()));
        TimeUtils.subDate(item.getFirstSalDate(), "yyyy-MM-dd");
        String lastSalDate = TimeUtils.subDate(item.getLastSalDate(), "yyyy-MM-dd");
        // TextUtils.isEmpty also covers null, so a missing or empty formatted date shows a dash.
        helper.setText(R.id.tv_last_time, TextUtils.isEmpty(lastSalDate) ? "-" : lastSalDate)
                .setText(R.id.tv_follower, item.getFollowUserName())
                .setText(R.id.tv_buy_count, item.getSalCount());
        int status = item.getStatus();
        helper.setText(R.id.tv_status, getStatusName(status));
        helper.setTextColor(R.id.tv_status, getStatusColor(status));

        ImageView ivVipHead = helper.getView(R.id.iv_vip_head);
        InfinityImageLoader.share().displayUserImage(item.getHeadImg(), ivVipHead, R.drawable.default_recent);

    }

    /**
     * Only status 1 is drawn black, and every other value, unknown ones included, is drawn red.
     */
    private int getStatusColor(int status) {
        return (status == 1) ? ContextCompat.getColor(mContext, R.color.black)
                : ContextCompat.getColor(mContext, R.color.red_F74D61);
    }

    /**
     * This does not notify, so the caller must refresh the old and new rows for the tint to move.
     */
    public void setCheckedPos(int checkedPos) {
        mCheckedPos = checkedPos;
    }

    /**
     * Maps status codes 0 to 3 to their label strings. Any other code gives an empty label, which
     * getStatusColor still colours red.
     */
    private String getStatusName(int status) {
        String statusName;
        switch (status) {
            case 0:
                statusName = mContext.getString(R.string.inactivated);
                break;
            case 1:
                statusName = mContext.getString(R.string.normal);
                break;
            case 2:
                statusName = mContext.getString(R.string.disable);
                break;
            case 3:
                statusName = mContext.getString(R.string.delete);
                break;
            default:
                statusName = "";
                break;
        }
        return statusName;
    }
}
