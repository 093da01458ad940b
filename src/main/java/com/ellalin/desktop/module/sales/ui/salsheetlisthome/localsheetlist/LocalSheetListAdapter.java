/*
 * Binds each PosSheet to a list row showing its position number, cover image, the tail of its
 * sheet ID, creation time, member, table, amount, quantity, cashier, sync state and source. The
 * highlighted row comes from mCheckedPos: setCheckedPos stores it, and convert compares it with
 * each row's adapter position. Rows are reused, so convert sets the background on every bind, and
 * both branches of the member check set visibility.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.localsheetlist;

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

public class LocalSheetListAdapter extends BaseQuickAdapter<PosSheet, BaseViewHolder> {
    /**
     * -1 matches no adapter position, because positions start at 0, so no row is highlighted until
     * setCheckedPos is called.
     */
    private int mCheckedPos = -1;


    /**
     * A shared loader instance is taken once in the constructor and reused for every row's cover
     * image.
     */
    private InfinityImageLoader mImageLoader;

    public LocalSheetListAdapter(int layoutResId) {
        super(layoutResId);
        mImageLoader = InfinityImageLoader.share();

    }

    @Override
    protected void convert(BaseViewHolder helper, PosSheet item) {
        // This is the zero-based adapter position; the shown number adds one, so the first row
        // reads 1.
        int pos = helper.getAdapterPosition();
        int sortNo = pos + 1;


        // The flag is false only for the last row (with 5 items, pos 4), so the separator line is
        // treated differently there than on every other row.
        helper.setGone(R.id.line, pos == getItemCount() - 1 ? false : true);


        // The highlight colour is used when this row is the one stored by setCheckedPos, white
        // otherwise; it is applied on every bind, so a reused row drops an old highlight.
        boolean checked = pos == mCheckedPos ? true : false;
        int bgColor = checked ? ContextCompat.getColor(mContext, R.color.yellow_FFF5D9)
                : ContextCompat.getColor(mContext, R.color.white);

        //序号
        helper.setText(R.id.tv_sort, String.valueOf(sortNo));
        ImageView iv_goods_cover = (ImageView) helper.getView(R.id.iv_goods_cover);
        mImageLoader.displayUserImage(item.getGoodsCoverImg(), iv_goods_cover, R.drawable.global_goods_default);

        helper.setBackgroundColor(R.id.root_content, bgColor);

        String sourceSheetNo = item.getSheetID();
        // Keeps only the last four characters, so "AB123456" becomes "3456"; a null ID, or one of
        // four characters or fewer, passes through unchanged.
        if (sourceSheetNo != null && sourceSheetNo.length() > 4){
            sourceSheetNo = sourceSheetNo.substring(sourceSheetNo.length() - 4);
        }
        helper.setText(R.id.tv_sheet_no,sourceSheetNo);


        String billDate = item.getCreatedDate();
        // Parses the stored creation time and reformats it to minute precision for display.
        String billDateText = TimeUtils.date2String(TimeUtils.string2Date(billDate),"yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_sheet_date, billDateText);
        //会员信息
        String VIPName = item.getVipName();
        // With no member name, the name view gets "-" and true, and the card number view gets
        // false.
        if (TextUtils.isEmpty(VIPName)) {
            helper.setText(R.id.tv_vip_name, "-");
            helper.setGone(R.id.tv_vip_name, true);
            helper.setGone(R.id.tv_card_no, false);
        } else {
            helper.setText(R.id.tv_vip_name, item.getVipName());

            helper.setText(R.id.tv_card_no, item.getVipCode());
            helper.setGone(R.id.tv_vip_name, true);
            helper.setGone(R.id.tv_card_no, true);
        }
        helper.setGone(R.id.tv_sales_man, true);

        //桌号
        helper.setGone(R.id.tv_table_code, false);
        helper.setText(R.id.tv_table_code, item.getTableCode());

        //金额、数量、操作员信息
        helper.setText(R.id.tv_amo, NumberFormatter.share().formatRMBMoney(item.getTotalAmo()));
        String countText, quaText;
        countText = NumberFormatter.share().formatInt(item.getCount());
        quaText = NumberFormatter.share().formatQuantity(item.getQua());
        helper.setText(R.id.tv_qua, quaText);
        helper.setText(R.id.tv_sales_man, item.getSalesManName());
        helper.setText(R.id.tv_cashier, item.getRecUserName());

        //销售单同步状态
        int syncStatus = item.getSyncStatus();
        String syncStatusTxt = null;
        int statusTxtColor = ContextCompat.getColor(mContext, R.color.grey_font_primary);
        // -1 and 0 both mean not synced, 1 synced and 2 failed; any other value leaves the text
        // null and the colour at the grey default set above.
        switch (syncStatus) {
            case -1:
            case 0:
                syncStatusTxt = mContext.getString(R.string.sync_not);
                statusTxtColor = ContextCompat.getColor(mContext, R.color.black_lighter);
                break;
            case 1:
                syncStatusTxt = mContext.getString(R.string.synced);
                statusTxtColor = ContextCompat.getColor(mContext, R.color.grey_font_primary);
                break;
            case 2://同步失败
                syncStatusTxt = mContext.getString(R.string.sync_fail);
                statusTxtColor = ContextCompat.getColor(mContext, R.color.red_F74D61);
                break;
        }
        helper.setText(R.id.tv_status, syncStatusTxt);
        helper.setTextColor(R.id.tv_status, statusTxtColor);

        //来源
        String appShortName = item.getAppShortName();
        String sourceStr = "";
        // The source label prefix is always used, with "-" taking the place of a null or empty app
        // short name.
        if (!TextUtils.isEmpty(appShortName)) {
            sourceStr = mContext.getString(R.string.source) + item.getAppShortName();
        } else {
            sourceStr = mContext.getString(R.string.source) + "-";
        }
        helper.setText(R.id.tv_source, sourceStr);
        helper.setVisible(R.id.tv_source, false);


    }

    /**
     * Only stores the position; nothing here notifies the adapter, so the caller must refresh the
     * old and new rows for the highlight to move.
     */
    public void setCheckedPos(int checkedPos) {
        this.mCheckedPos = checkedPos;
    }

}
