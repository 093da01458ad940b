/*
 * Binds each PosSheet to one row of the sale sheet list: row number, goods cover, shortened sheet
 * number, created time, VIP, table, amount, quantity, staff names, dispatch status and source. The
 * one row matching setCheckedPos is drawn with a yellow background and every other row white.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetlist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.utils.java.TimeUtils;

import java.util.Date;

public class SalSheetListAdapter extends BaseQuickAdapter<PosSheet, BaseViewHolder> {
    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();

    public SalSheetListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Adapter position of the highlighted row; -1 matches no row. setCheckedPos only stores the
     * value, so rows change colour when they are next bound.
     */
    private int mCheckedPos = -1;

    @Override
    protected void convert(BaseViewHolder helper, PosSheet item) {
        // The shown row number is 1-based, so position 0 shows "1". The divider line is kept on
        // every row except the last.
        final int sort = helper.getAdapterPosition() + 1;
        boolean isNotLast = helper.getAdapterPosition() != getItemCount() - 1;
        helper.setGone(R.id.line, isNotLast);

        boolean isChecked = helper.getAdapterPosition() == mCheckedPos;
        final int bgColor = ContextCompat.getColor(mContext, isChecked ? R.color.yellow_FFF5D9 : R.color.white);
        helper.setText(R.id.tv_sort, String.valueOf(sort));

        ImageView mIvAvatar = helper.getView(R.id.iv_goods_cover);
        mImageLoader.displayUserImage(item.getGoodsCoverImg(), mIvAvatar, R.drawable.global_goods_default);
        //背景
        helper.setBackgroundColor(R.id.root_content, bgColor);
        String sheetNo = item.getSheetID();
        // IDs of 18 or more characters show only the part after the 18th character, so a
        // 22-character ID shows its last 4. An ID of exactly 18 characters shows an empty string,
        // and shorter or null IDs are shown as they are.
        if (null != sheetNo && sheetNo.length() >= 18) {
            sheetNo = sheetNo.substring(18);
        }
        helper.setText(R.id.tv_sheet_no, sheetNo);
        // The created date arrives as yyyy/MM/dd HH:mm and is shown as yyyy-MM-dd HH:mm.
        Date sourceDate = TimeUtils.string2Date(item.getCreatedDate(), "yyyy/MM/dd HH:mm");
        String createdDate = TimeUtils.date2String(sourceDate, "yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_sheet_date, createdDate);
        //vip----------------------------------------------
        if (TextUtils.isEmpty(item.getVipName())) {
            helper.setText(R.id.tv_vip, "-");
            helper.setGone(R.id.tv_vip, true);
            helper.setGone(R.id.tv_vip_code, false);
        } else {
            helper.setText(R.id.tv_vip, item.getVipName());
            helper.setText(R.id.tv_vip_code, item.getVipCode());
            helper.setGone(R.id.tv_vip, true);
            helper.setGone(R.id.tv_vip_code, true);
        }

        // The salesperson field is always shown and the table code is always hidden, though its
        // text is still set.
        helper.setGone(R.id.tv_sales_man, true);
        helper.setGone(R.id.tv_table_code, false);
        helper.setText(R.id.tv_table_code, item.getTableCode());
        helper.setText(R.id.tv_amo, NumberFormatter.share().formatRMBMoney(item.getTotalAmo()));

        NumberFormatter.share().formatInt(item.getCount());
        helper.setText(R.id.tv_qua, NumberFormatter.share().formatQuantity(item.getQua()));
        helper.setText(R.id.tv_sales_man, item.getUserName());
        helper.setText(R.id.tv_cashier, item.getRecUserName());
        String status = null;
        int statusColor = ContextCompat.getColor(mContext, R.color.grey_font_primary);
        // Status 0 shows not dispatched in red, while 1 and 2 keep the grey default. Any other
        // value leaves the status text null.
        switch (item.getDtbStatus()) {
            case 0:
                status = mContext.getString(R.string.not_dipatch);
                statusColor = ContextCompat.getColor(mContext, R.color.red_F74D61);
                break;
            case 1:
                status = mContext.getString(R.string.dipatched);
                break;
            case 2:
                status = mContext.getString(R.string.received);
                break;
        }

        helper.setText(R.id.tv_status, status);
        helper.setTextColor(R.id.tv_status, statusColor);
        String shortName = item.getAppShortName();
        // The source is the source label followed by the app short name, or by "-" when the short
        // name is empty.
        if (!TextUtils.isEmpty(shortName)) {
            shortName = mContext.getString(R.string.source) + item.getAppShortName();
        } else {
            shortName = mContext.getString(R.string.source) + "-";
        }
        helper.setText(R.id.tv_source, shortName);
    }

    public void setCheckedPos(int checkedPos) {
        mCheckedPos = checkedPos;
    }
}
