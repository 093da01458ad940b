/*
 * Fills each table row with one coupon's details: sequence number, name, code, a face value
 * formatted by card type, status text and colour, take and use times, member data and the sale
 * sheet ID. Empty fields show "-". One adapter-wide card item ID marks the selected row, which
 * gets a highlight. Tapping a row toggles that selection and redraws every row. When a tap newly
 * selects a coupon that has a sale sheet ID, the ID is handed to the listener.
 */
package com.ellalin.desktop.module.coupon.ui.coupondetaillist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.utils.java.TimeUtils;

import java.util.Date;
import java.util.List;

public class CouponDetailAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    /**
     * Statuses 2 and 3 are the ones drawn in red. Like every other status, they are also used as
     * an index into the coupon_status string array.
     */
    private static final int OUT_OF_DATE_STATUS = 3;
    private static final int HAS_BEEN_USE_STATUS = 2;

    private NumberFormatter mNumberFormatter = NumberFormatter.share();

    private OnItemClickListener mOnItemClickListener;

    private String[] mStatusStringArray;

    /**
     * Holds the card item ID of the highlighted row, or the empty string when nothing is selected.
     * It must stay non-null because convert calls equals on it.
     */
    private String mSelectCouponItemID = "";

    public CouponDetailAdapter(List data) {
        super(R.layout.item_coupon_detail, data);
    }

    @Override protected void convert(BaseViewHolder helper, Coupon item) {
        // The row number is the adapter position plus one, so the first row shows "1".
        helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1))
                // 卡名
                .setText(R.id.tv_card_name, item.getCardName())
                // 卡号
                .setText(R.id.tv_card_code, item.getCardItemID());

        // setFaceText chooses between the value text and the exchange-goods layout and fills the
        // visible one. The branches below then set the type label, and for CASH and DISCOUNT they
        // write the same value text again.
        this.setFaceText(helper, item);
        if ("DISCOUNT".equals(item.getCardType())) {
            // A DISCOUNT coupon with an empty value skips this block, so its value and type label
            // are not set on this bind.
            if (!TextUtils.isEmpty(item.getCardValue())) {
                helper
                        // 卡面值
                        .setText(R.id.tv_card_value, mNumberFormatter.formatFold(item.getCardValue()))
                        // 类型
                        .setText(R.id.tv_card_type, mContext.getString(R.string.discount_coupon));
            }
        } else if ("CASH".equals(item.getCardType())) {
            helper
                    // 卡面值
                    .setText(R.id.tv_card_value, mNumberFormatter.formatRMBMoney(item.getCardValue()))
                    // 类型
                    .setText(R.id.tv_card_type, mContext.getString(R.string.cash_coupon));
        } else if ("EXCHANGE".equals(item.getCardType())) {
            helper
                    // 卡面值
                    .setText(R.id.tv_card_value, item.getCardValue())
                    // 类型
                    .setText(R.id.tv_card_type, mContext.getString(R.string.exchange_coupon));
        }

        // Both colour branches set the colour on every bind, so a recycled row never keeps the red
        // from an earlier coupon.
        TextView cardStatus = helper.getView(R.id.tv_card_status);
        // 已经使用或已经过期
        if (OUT_OF_DATE_STATUS == item.getStatus() || HAS_BEEN_USE_STATUS == item.getStatus()) {
            cardStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        } else {
            cardStatus.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // Status：状态{2-已使用 3-过期}
        mStatusStringArray = mContext.getResources().getStringArray(R.array.coupon_status);
        // The status is used directly as an array index, so it must lie between 0 and the array
        // length minus one.
        helper.setText(R.id.tv_card_status, mStatusStringArray[item.getStatus()]);

        if (!TextUtils.isEmpty(item.getTakeDate())) {
            // The pattern has a newline, so the date and the time show on two lines in the cell.
            helper.setText(R.id.tv_take_time,
                    TimeUtils.date2String(new Date(item.getTakeDate()), "yyyy-MM-dd\nHH:mm:ss"));
        } else {
            helper.setText(R.id.tv_take_time, "-");
        }

        // vipName：会员名称
        if (!TextUtils.isEmpty(item.getVipName())) {
            helper.setText(R.id.tv_member_name, item.getVipName());
        } else {
            helper.setText(R.id.tv_member_name, "-");
        }

        // vipCode：会员号
        if (!TextUtils.isEmpty(item.getVipCode())) {
            helper.setText(R.id.tv_member_code, item.getVipCode());
        } else {
            helper.setText(R.id.tv_member_code, "-");
        }

        if (!TextUtils.isEmpty(item.getAccDate())) {
            helper.setText(R.id.tv_use_time,
                    TimeUtils.date2String(new Date(item.getAccDate()), "yyyy-MM-dd\nHH:mm:ss"));
        } else {
            helper.setText(R.id.tv_use_time, "-");
        }
        // 使用小票号
        if (!TextUtils.isEmpty(item.getPosSalSheetID())) {
            helper.setText(R.id.tv_sheet_id, item.getPosSalSheetID());
        } else {
            helper.setText(R.id.tv_sheet_id, "-");
        }

        // Comparing with the selected ID on every bind keeps the highlight on the right coupon as
        // rows scroll and get recycled.
        if (mSelectCouponItemID.equals(item.getCardItemID())) {
            helper.getView(R.id.ll_coupon).setBackgroundResource(R.color.yellow_ffeaac);
        } else {
            helper.getView(R.id.ll_coupon).setBackgroundResource(R.color.white);
        }

        // 点击了第几个
        helper.itemView.setOnClickListener(v -> {
            // Tapping the selected row clears the selection. Tapping any other row moves the
            // selection to it.
            if (mSelectCouponItemID.equals(item.getCardItemID())) {
                mSelectCouponItemID = "";
            } else {
                mSelectCouponItemID = item.getCardItemID();
                // The listener is called only when a row becomes selected and has a sheet ID.
                // Deselecting never calls it.
                if (!TextUtils.isEmpty(item.getPosSalSheetID())) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.setOnShowSheetDetailListener(item.getPosSalSheetID());
                    }
                }
            }
            // Redraws all rows so the previously highlighted row turns back to white.
            notifyDataSetChanged();

        });
    }

    private void setFaceText(BaseViewHolder helper, Coupon item) {
        TextView cardValue = helper.getView(R.id.tv_card_value);
        LinearLayout exchangeLayout = helper.getView(R.id.ll_exchange_goods);
        // A switch on a String needs a non-null card type. A type matching none of the three cases
        // changes neither visibility nor text.
        switch (item.getCardType()) {
            case "CASH":
                String rMBValue = mNumberFormatter.formatRMBMoney(item.getCardValue());
                cardValue.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.GONE);
                helper.setText(R.id.tv_card_value, rMBValue);
                break;
            case "DISCOUNT":
                String foldValue = mNumberFormatter.formatFold(item.getCardValue());
                cardValue.setVisibility(View.VISIBLE);
                exchangeLayout.setVisibility(View.GONE);
                helper.setText(R.id.tv_card_value, foldValue);
                break;
            case "EXCHANGE":
                cardValue.setVisibility(View.GONE);
                exchangeLayout.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_exchange_goods_name, item.getExChangeGoodsName());
                if (!TextUtils.isEmpty(item.getCardValue())) {
                    // Builds the count text as "x", then the value formatted as an integer, then
                    // the unit. For example, a formatted "2" with unit "pcs" shows "x2pcs".
                    helper.setText(R.id.tv_exchange_goods_count,
                            "x" + mNumberFormatter.formatInt(item.getCardValue()) + item.getPUnit());
                } else {
                    // The empty string replaces any count left over from a coupon this recycled
                    // row showed earlier.
                    helper.setText(R.id.tv_exchange_goods_count, "");
                }
                break;
        }
    }

    /**
     * Receives the sale sheet ID of a coupon that was just selected.
     */
    public interface OnItemClickListener {
        void setOnShowSheetDetailListener(String posSalSheetId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
