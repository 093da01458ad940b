/*
 * Builds on the shared coupon adapter with an availability stamp, effective-date text and a
 * selection highlight. Rows flagged "1" always get a fixed stamp background and a faded card, and
 * the other rows get a stamp chosen by status. The dialog sets the selected coupon; it is matched
 * by card item ID and drawn with an orange stroke and a check mark, while every other row is reset
 * to grey.
 */
package com.ellalin.desktop.module.vip.ui.coupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.adapter.coupon.BaseCouponAdapter;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.util.List;

public class VipCouponListAdapter extends BaseCouponAdapter {

    public static final String UNAVILABLE_STATUS = "1";
    private Coupon mSelectItem;

    public VipCouponListAdapter(List<Coupon> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        super.convert(helper, item);
        // 是否可用
        if(UNAVILABLE_STATUS.equals(item.getIsAvailable())){
            // The image is cleared on the next line so a status icon left from a recycled row does
            // not cover this background stamp.
            helper.getView(R.id.iv_coupon_status).setVisibility(View.VISIBLE);
            ((ImageView)helper.getView(R.id.iv_coupon_status)).setImageDrawable(null);
            helper.getView(R.id.iv_coupon_status).setBackgroundResource(R.drawable.business_returenseal_no);
            mLlCoupongBg.setBackgroundResource(R.drawable.coupons_failure_default);

        }else {
            setStatusView(helper, item);
        }
        String dateText = setDateText(item.getBeginType(),item.getEndDate(),item.getTakeDate(),item.getBeginDays());
        mTvDate.setText(dateText);

        // Compares IDs rather than references, so a selection restored from arguments still
        // matches its row.
        if(mSelectItem!=null && mSelectItem.getCardItemID().equals(item.getCardItemID())){
            helper.getView(R.id.rl_coupon_bg).setBackgroundResource(R.drawable.bg_stork_oval_coupon_half_white_orange);
            ((ImageView)helper.getView(R.id.iv_right_top)).setVisibility(View.VISIBLE);
            ((ImageView)helper.getView(R.id.iv_right_top)).setImageResource(R.drawable.global_check_selected);
        }else {
            // Resets both stroke and check mark, since a recycled row may have been the selected
            // one.
            helper.getView(R.id.rl_coupon_bg).setBackgroundResource(R.drawable.bg_stork_oval_coupon_half_white_grey);
            ((ImageView)helper.getView(R.id.iv_right_top)).setVisibility(View.GONE);
        }
    }

    /**
     * Status 1 hides the stamp but keeps its space; statuses 2 and 3 fade the card and show their
     * stamp; any other status leaves both views as they were before this call.
     */
    private void setStatusView(BaseViewHolder helper, Coupon item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_coupon_status);
        switch (item.getStatus()){
            case 1:
                // vip可用
                imageView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mLlCoupongBg.setBackgroundResource(R.drawable.coupons_failure_default);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.coupons_state_use);
                break;
            case 3:
                mLlCoupongBg.setBackgroundResource(R.drawable.coupons_failure_default);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.business_returenseal_failure);
                break;
            default:
                break;
        }
    }

    /**
     * 获取生效日期
     * @param beginType 生效时间类型
     * @param endDate 到期时间
     */
    protected String setDateText(String beginType, String endDate, String takeDate, String beginDays) {
        // Empty beginDays is treated as zero so Integer.valueOf does not fail; a non-numeric value
        // still throws, and beginType must not be null because the switch below dereferences it.
        if(TextUtils.isEmpty(beginDays)){
            beginDays = "0";
        }
        String effectDateFormat = mContext.getString(R.string.effect_date_format);
        switch (beginType){
            case "0":
                // 直接读取"到期时间"
                return String.format(effectDateFormat, TimeUtils.subDate(endDate,"yyyy-MM-dd"));
            case "1":
                // "领取日期 + 天数" 得到生效时间
                return String.format(effectDateFormat, getEffectDate(takeDate,beginDays,false));
            case "2":
                // "领取日期 + 天数 + 1" 得到生效时间
                return String.format(effectDateFormat, getEffectDate(takeDate,beginDays,true));
            // Unknown begin types return an empty string, so the date view shows nothing.
            default:
                return "";
        }
    }

    /**
     * Example: takeDate with beginDays "3" and today true passes 4 as the day count; takeDate is
     * read as "yyyy/MM/dd HH:mm:ss" and the result is written as "yyyy-MM-dd".
     */
    private String getEffectDate(String takeDate, String beginDays,boolean today) {
        int dayNum = Integer.valueOf(beginDays);
        return TimeUtils.addCurrentDate(takeDate,"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd",today ? dayNum + 1 : dayNum);
    }

    /**
     * Only stores the coupon; the dialog calls notifyDataSetChanged or setNewData afterwards so
     * the rows redraw.
     */
    public void setSelectedItem(Coupon item) {
        this.mSelectItem = item;
    }

    public Coupon getSelectedItem() {
        return this.mSelectItem;
    }

}
