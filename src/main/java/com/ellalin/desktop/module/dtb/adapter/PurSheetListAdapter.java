/*
 * Binds each sheet summary row with its number, enterprise name and code, shop, status, cover
 * thumbnail, item count and quantity, creation date, handler and total amount. Colours and tags
 * depend on the sheet's type and status name. One selected sheet is tracked by ID, and a click
 * that changes it redraws the whole list so only that row shows its marker. Every click then hands
 * the sheet ID to the listener.
 */
package com.ellalin.desktop.module.dtb.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.List;

public class PurSheetListAdapter extends BaseQuickAdapter<DtbSheet, BaseViewHolder> {
    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();
    private NumberFormatter mNumberFormatter = NumberFormatter.share();
    private OnItemClickListener mOnItemClickListener;
    private String mPriceSymbol = PriceUtils.getSymbol();
    /**
     * An empty string means nothing is selected. A sheet with a null ID never matches, because
     * equals(null) is false.
     */
    private String mSelectSheetID = "";
    /**
     * Passed to PriceUtils.replacePrice; nothing in this class changes it from true.
     */
    private boolean mShowPriceAndAmo = true;

    public PurSheetListAdapter(List<DtbSheet> data) {
        super(R.layout.item_pur_sheet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DtbSheet item) {
        int dtbType = item.getDtbType();
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));

        helper.setText(R.id.tv_supp_name, item.getEntName());

        String suppID = item.getSuppID();
        if (!TextUtils.isEmpty(suppID) && suppID.length() > 12) {
            suppID = suppID.substring(12, suppID.length());
        }
        String entCode = item.getEntCode();
        helper.setText(R.id.tv_supp_code, TextUtils.isEmpty(entCode) ? "" : entCode);
        helper.setText(R.id.tv_base_name, mContext.getString(R.string.shop_hint) + item.getCustImBaseName());

        TextView tv_status = helper.getView(R.id.tv_status);
        String dtbStatusName = item.getDtbStatusName();
        tv_status.setText(dtbStatusName);
        // Status is matched against localized strings: finished or closed shows black, and any
        // other name, including null, shows red.
        if (mContext.getString(R.string.pur_order_status_finish).equals(dtbStatusName)
                || mContext.getString(R.string.pur_order_status_close).equals(dtbStatusName)) {
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        }

        ImageView image_goods = helper.getView(R.id.iv_cover);
        String goodsCoverImg = item.getGoodsCoverImg();
        String image_url = "";
        // A thumbnail URL is built only when a cover exists; otherwise an empty URL is passed
        // along with R.drawable.bad as the third argument.
        if (!TextUtils.isEmpty(goodsCoverImg)) {
            image_url = OSSImageBuilder.createThumbImage(goodsCoverImg, ImageSizeType.Normal);
        }
        mImageLoader.displayUserImage(image_url, image_goods, R.drawable.bad);

        helper.setText(R.id.tv_order_id, mContext.getString(R.string.sheet_num_format, item.getSheetID()));
        TextView tv_goods_count = helper.getView(R.id.tv_goods_count);

        String count = mNumberFormatter.formatInt(item.getCount());
        String qua = mNumberFormatter.formatQuantity(item.getQua());
        // A missing unit falls back to the localized "cases" string.
        String unit = TextUtils.isEmpty(item.getUnit()) ? mContext.getString(R.string.cases) : item.getUnit();
        tv_goods_count.setText(mContext.getString(R.string.xx_style_xx_unit, count, qua, unit));

        String dateStr = TimeUtils.subDate(item.getCreatedDate(), "yyyy-MM-dd HH:mm");
        helper.setText(R.id.tv_date, mContext.getString(R.string.create_time_title) + dateStr);
        // Types 0 and 1 show the supplier-side user as handler; every other type shows the
        // customer-side user.
        if (dtbType == 0 || 1 == dtbType) {
            helper.setText(R.id.tv_follow_user, mContext.getString(R.string.handlers) + item.getSuppUserName());
        } else {
            helper.setText(R.id.tv_follow_user, mContext.getString(R.string.handlers) + item.getCustUserName());
        }
        TextView tv_cash_num = helper.getView(R.id.tv_cash_num);
        // Types 1 and 3 show the return tag and a red amount; other types hide the tag and use
        // orange.
        if (1 == dtbType || 3 == dtbType) {
            int color = ContextCompat.getColor(mContext, R.color.red_F74D61);
            helper.setGone(R.id.tv_return, true);
            tv_cash_num.setTextColor(color);
        } else {
            int color = ContextCompat.getColor(mContext, R.color.orange_fe7f2d);
            helper.setGone(R.id.tv_return, false);
            tv_cash_num.setTextColor(color);
        }
        // With purchase prices hidden, only the masked "***" is shown, without a currency symbol.
        if (PriceUtils.isShowPurPrice()) {
            String sumValue;
            sumValue = mNumberFormatter.formatMoney(item.getAmo());
            tv_cash_num.setText(mPriceSymbol + PriceUtils.replacePrice(sumValue, mShowPriceAndAmo));

        } else {
            tv_cash_num.setText("***");
        }

        // The fill-sheet tag shows only when the sheet has a fill-sheet ID.
        helper.setGone(R.id.tv_fill_sheet, !TextUtils.isEmpty(item.getFillSheetID()));

        // setVisible is used here rather than setGone, so the marker's layout space is presumably
        // kept when it is hidden.
        if (mSelectSheetID.equals(item.getSheetID())) {
            helper.setVisible(R.id.view_select, true);
        } else {
            helper.setVisible(R.id.view_select, false);
        }

        helper.itemView.setOnClickListener(v -> {
            // Redraws only when the selection actually changes, storing a null ID as "". The
            // listener is still called on a repeat click of the same row.
            if (!mSelectSheetID.equals(item.getSheetID())) {
                mSelectSheetID = item.getSheetID() == null ? "" : item.getSheetID();
                this.notifyDataSetChanged();
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnSheetClickListener(item.getSheetID());
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnSheetClickListener(String sheetID);
    }
}
