/*
 * Binds each Coupon to one row of a coupon management list, and lets at most one row at a time be
 * selected to show its action buttons. convert fills the row's text and colours from the coupon.
 * It then uses selectedIndex to choose between two looks: a plain row that shows status and
 * validity, or a highlighted row that shows detail, stop, enable, edit, delete or
 * has-coupon-detail buttons. Tapping a row stores its position in selectedIndex, or clears it, and
 * then redraws the whole list. Each action button passes the coupon to the registered
 * OnItemClickListener and then clears the selection, while getTypeText, setFaceText and
 * getDateText turn the coupon's type strings into display text.
 */
package com.ellalin.desktop.module.coupon.ui.list.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.io.File;
import java.util.List;

public class CardCouponManageAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {
    /**
     * Adapter position of the selected row, or -1 when no row is selected; convert compares each
     * row's position with it, and cancleSelected resets it to -1.
     */
    private int selectedIndex = -1;
    /**
     * Receives the action button clicks; it may be null, in which case a button press only clears
     * the selection.
     */
    private OnItemClickListener mOnItemClickListener;
    private NumberFormatter mNumberFormatter;

    /**
     * Received count used when the coupon has none, and also the value that marks a coupon nobody
     * has received yet, which is what allows edit and delete.
     */
    private static final String ZERO = "0";
    /**
     * Callbacks for the row action buttons, each given the coupon bound to the row whose button
     * was pressed.
     */
    public interface OnItemClickListener {
        void setOnDetailClickListener(Coupon coupon);

        void setOnHasCouponDetailClickListener(Coupon coupon);

        void setOnStopListener(Coupon coupon);

        void setOnEnableListener(Coupon coupon);

        void setOnEditClickListener(Coupon coupon);

        void setOnDeleteClickListener(Coupon coupon);
    }

    public CardCouponManageAdapter(List<Coupon> data) {
        super(R.layout.item_card_coupon, data);
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon bean) {
        // Shows a one-based row number taken from the position at bind time, so the first row
        // reads 1.
        helper.setText(R.id.tv_card_coupon_holder_no, helper.getAdapterPosition() + 1 + "");
        helper.setText(R.id.tv_card_coupon_name, bean.getCardName());
        helper.setText(R.id.tv_card_coupon_no, bean.getCardID());

        helper.setText(R.id.tv_card_coupon_type, getTypeText(bean.getCardType()));
        setFaceText(helper, bean);
        int limitCount = bean.getPerCount();
        helper.setText(R.id.tv_card_coupon_limit_get_count, mNumberFormatter.formatInt(String.valueOf(limitCount)));

        int issueCount = bean.getCount();
        String remainCount = bean.getResidueCount();
        // A count of zero or less is shown as the infinity string; otherwise the text combines the
        // issued and remaining counts, for example 100 issued with 40 left.
        if (issueCount <= 0) {
            helper.setText(R.id.tv_card_coupon_issue_count, R.string.infinity_qua);
        } else {
            helper.setText(R.id.tv_card_coupon_issue_count, mContext.getString(R.string.xx_with_xx,
                    mNumberFormatter.formatInt(String.valueOf(issueCount)),
                    mNumberFormatter.formatInt(String.valueOf(remainCount))));
        }
        String getCardCount = bean.getReceivedCount();
        int usedCardCount = bean.getUsedCount();
        // An empty received count is treated as "0", so the formatting, parsing and equals checks
        // below always work on a number string.
        if (TextUtils.isEmpty(getCardCount)) {
            getCardCount = ZERO;
        }
        helper.setText(R.id.tv_card_coupon_remain, mContext.getString(R.string.xx_with_xx,
                mNumberFormatter.formatInt(getCardCount),
                mNumberFormatter.formatInt(String.valueOf(usedCardCount))));
        // Colours the received/used text red once every issued coupon has been received, for
        // example count 100 with received "100"; an unlimited count of 0 never turns red.
        // Integer.parseInt throws if the received count is not a plain integer string.
        if (issueCount != 0 && issueCount == Integer.parseInt(getCardCount)) {
            helper.setTextColor(R.id.tv_card_coupon_remain, ContextCompat.getColor(mContext, R.color.red_e33a4e));
        } else {
            helper.setTextColor(R.id.tv_card_coupon_remain, ContextCompat.getColor(mContext, R.color.black));
        }
        String beginTime = bean.getBeginDate();
        String endTime = bean.getEndDate();
        String effctiveDay = bean.getBeginDays();
        helper.setText(R.id.tv_card_coupon_effective_day,
                getDateText(bean.getBeginType(), beginTime, endTime, effctiveDay));
        int status = bean.getStatus();
        // Status 0 is shown as disabled in red; any other value is shown as enabled in black.
        helper.setText(R.id.tv_card_coupon_status, status == 0 ? getString(R.string.card_coupon_disable) : getString(R.string.card_coupon_enable));
        helper.setTextColor(R.id.tv_card_coupon_status, status == 0 ? mContext.getResources().getColor(R.color.red_F74D61) :
                mContext.getResources().getColor(R.color.black));
        // The selected row swaps its status and validity text for action buttons. The unselected
        // branch hides every button again, which is needed because recycled views keep the
        // visibility set by an earlier bind.
        if (helper.getAdapterPosition() == selectedIndex) {
            // 选中Item
            helper.getView(R.id.ll_card_coupon_root).setBackgroundResource(R.color.yellow_FFEAAC);
            helper.getView(R.id.tv_card_coupon_detail).setVisibility(View.VISIBLE);
            // Status 1 offers stop; any other status offers enable and delete.
            if(status==1) {
                helper.getView(R.id.tv_card_coupon_stop).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_card_coupon_delete).setVisibility(View.GONE);
                helper.getView(R.id.tv_card_coupon_enable).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.tv_card_coupon_stop).setVisibility(View.GONE);
                helper.getView(R.id.tv_card_coupon_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_card_coupon_enable).setVisibility(View.VISIBLE);
            }
            // This second pass overrides the first. A coupon nobody has received can be edited
            // and, unless its status is 1, deleted; once any have been received, delete and edit
            // are hidden and has-coupon-detail is shown instead.
            if (getCardCount.equals(ZERO)) {
                if(status==1) {
                    helper.getView(R.id.tv_card_coupon_delete).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.tv_card_coupon_delete).setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.tv_card_coupon_edit).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_card_coupon_has_coupon_detail).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_card_coupon_delete).setVisibility(View.GONE);
                helper.getView(R.id.tv_card_coupon_edit).setVisibility(View.GONE);
                helper.getView(R.id.tv_card_coupon_has_coupon_detail).setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the space these views take up in the layout while
            // the buttons are shown.
            helper.getView(R.id.tv_card_coupon_status).setVisibility(View.INVISIBLE);
            helper.getView(R.id.tv_card_coupon_effective_day).setVisibility(View.INVISIBLE);

        } else {
            // 未选中Item
            helper.getView(R.id.ll_card_coupon_root).setBackgroundResource(R.color.white);
            helper.getView(R.id.tv_card_coupon_has_coupon_detail).setVisibility(View.GONE);
            helper.getView(R.id.tv_card_coupon_detail).setVisibility(View.GONE);
            helper.getView(R.id.tv_card_coupon_enable).setVisibility(View.GONE);
            helper.getView(R.id.tv_card_coupon_delete).setVisibility(View.GONE);
            helper.getView(R.id.tv_card_coupon_stop).setVisibility(View.GONE);
            helper.getView(R.id.tv_card_coupon_edit).setVisibility(View.GONE);

            helper.getView(R.id.tv_card_coupon_status).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_card_coupon_effective_day).setVisibility(View.VISIBLE);
        }


        // Every action button calls its callback first and then clears the selection, which
        // redraws all rows and hides the buttons again.
        helper.getView(R.id.tv_card_coupon_has_coupon_detail).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnHasCouponDetailClickListener(bean);
            }
            cancleSelected();
        });
        helper.getView(R.id.tv_card_coupon_detail).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnDetailClickListener(bean);
            }
            cancleSelected();
        });

        helper.getView(R.id.tv_card_coupon_stop).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnStopListener(bean);
            }
            cancleSelected();
        });
        helper.getView(R.id.tv_card_coupon_enable).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnEnableListener(bean);
            }
            cancleSelected();
        });
        helper.getView(R.id.tv_card_coupon_edit).setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnEditClickListener(bean);
            }
            cancleSelected();
        });
        helper.getView(R.id.tv_card_coupon_delete).setOnClickListener(v -> {
            // The selection is cleared before the callback runs, so the listener already sees no
            // row selected.
            selectedIndex = -1;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnDeleteClickListener(bean);
            }
            cancleSelected();
        });


        // Reads the position at click time, not bind time. Tapping another row moves the selection
        // there, and tapping the selected row again clears it; both paths redraw every row.
        helper.getView(R.id.ll_card_coupon_root).setOnClickListener(view -> {
            if (selectedIndex != helper.getAdapterPosition()) {
                selectedIndex = helper.getAdapterPosition();
                notifyDataSetChanged();
            } else {
                cancleSelected();
            }
        });

    }

    private String getCardProgressText(String getCardCount, String couponCount) {
        return getCardCount + File.separator + couponCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Public so callers can drop the selection from outside; it redraws the whole list.
     */
    public void cancleSelected() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Maps the type string to a label. Any other value gives an empty string, and a null type
     * makes the string switch throw.
     */
    private String getTypeText(String type) {
        switch (type) {
            case "CASH":
                return getString(R.string.card_coupon_detail_cash);
            case "DISCOUNT":
                return getString(R.string.card_coupon_detail_discount);
            case "EXCHANGE":
                return getString(R.string.card_coupon_detail_exchange);
        }
        return "";
    }

    /**
     * CASH and DISCOUNT show a formatted value in the face-value text and hide the exchange block.
     * EXCHANGE does the reverse and shows the goods name and count, and other types change nothing
     * here.
     */
    private void setFaceText(BaseViewHolder helper, Coupon bean) {
        TextView faceValueTV = (TextView) helper.getView(R.id.tv_card_coupon_face_value);
        LinearLayout exchangeView = (LinearLayout) helper.getView(R.id.ll_exchange_goods);
        String text = "";
        switch (bean.getCardType()) {
            case "CASH":
                text = mNumberFormatter.formatRMBMoney(bean.getCardValue());
                faceValueTV.setVisibility(View.VISIBLE);
                exchangeView.setVisibility(View.GONE);
                helper.setText(R.id.tv_card_coupon_face_value, text);
                break;
            case "DISCOUNT":
                text = mNumberFormatter.formatFold(bean.getCardValue());
                faceValueTV.setVisibility(View.VISIBLE);
                exchangeView.setVisibility(View.GONE);
                helper.setText(R.id.tv_card_coupon_face_value, text);
                break;
            case "EXCHANGE":
                String goodsCountText = "";
                faceValueTV.setVisibility(View.GONE);
                exchangeView.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_exchange_goods_name, bean.getExChangeGoodsName());

                // The count text is only set when the card value is not empty. The unit prefers
                // getPUnit, falls back to getUnit, and becomes empty if both are empty, so value
                // "3" with unit "box" reads "x" + formatInt("3") + "box".
                if (!TextUtils.isEmpty(bean.getCardValue())) {
                    String unit = "";
                    if (TextUtils.isEmpty(bean.getPUnit())) {
                        unit =bean.getUnit();
                    } else {
                        unit = bean.getPUnit();
                    }
                    if (TextUtils.isEmpty(unit)) {
                        unit = "";
                    }
                    goodsCountText = "x" + mNumberFormatter.formatInt(bean.getCardValue()) + unit;
                    helper.setText(R.id.tv_exchange_goods_count, goodsCountText);
                }
                break;
        }
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

    /**
     * Begin type "0" shows the fixed date range, with both dates cut by TimeUtils.subDate using a
     * yyyy-MM-dd pattern. Types "1" and "2" put the effective day count into their own string
     * resources, and any other type gives an empty string; both dates are processed even when
     * unused.
     */
    private String getDateText(String type, String startTime, String endTime, String effctiveDay) {
        String startTimeStr = TimeUtils.subDate(startTime,"yyyy-MM-dd");
        String endTimeStr = TimeUtils.subDate(endTime,"yyyy-MM-dd");
        switch (type) {
            case "0":
                return String.format(getString(R.string.card_coupon_list_date_fix), startTimeStr, endTimeStr);
            case "1":
                return String.format(getString(R.string.card_coupon_list_date_from_today), effctiveDay);
            case "2":
                return String.format(getString(R.string.card_coupon_list_date_from_tomorrow), effctiveDay);
        }
        return "";
    }
}
