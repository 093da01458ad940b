/*
 * Binds Coupon records into coupon list rows, styled by card type. convert sets the symbol and
 * name, stores the row's background, type, date and value views in fields, then styles the face
 * value by card type, formats the minimum-spend condition and builds the validity text. Those view
 * fields are overwritten on every bind, so the styling helpers work only when called from convert
 * after the fields are assigned. The adapter also keeps its own map from view type to layout,
 * which getDefItemViewType and onCreateDefViewHolder use to choose a row layout. Taps on the
 * use-range area pass the card ID to the registered OnItemClickListener.
 */
package com.ellalin.desktop.module.common.adapter.coupon;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.List;

/*
* 基本优惠卷Adapter
* */
public class BaseCouponAdapter extends BaseQuickAdapter<Coupon, BaseViewHolder> {

    public final static int DEFAULT_TEMPLATE = 0;
    public final static int DIY_TEMPLATE = 1;

    /**
     * 默认ITEM视图
     */
    protected final static int DEFAULT_VIEW_TYPE = -0xff;
    /**
     * 未找到指定类型的条目视图
     */
    protected final static int TYPE_NOT_FOUND = -404;

    protected NumberFormatter mNumberFormatter;
    /**
     * Reassigned at the start of every convert and read by setCashView, setDiscountView,
     * setExchangeView and setDateText, so they always point at the row currently being bound.
     */
    protected LinearLayout mLlCoupongBg;
    protected TextView mTvType;
    protected TextView mTvDate;
    protected TextView mTvValue;
    /**
     * Read once at construction and reused as the prefix of every cash value.
     */
    protected String mSymbol;
    /**
     * Created lazily by addItemType; maps a view type to its layout resource.
     */
    protected SparseIntArray mLayouts;

    public BaseCouponAdapter(@NonNull List<Coupon> data) {
        super(R.layout.item_coupon_template, data);
        // Type 0 is registered in the map as well as passed to super, so a MultiItemEntity coupon
        // reporting type 0 also gets item_coupon_template.
        addItemType(0, R.layout.item_coupon_template);
        mNumberFormatter = NumberFormatter.share();
        mSymbol = PriceUtils.getSymbol();
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        // Rows are recycled and an exchange coupon hides the symbol and shows the unit label, so
        // both are reset here before any type-specific styling.
        helper.setVisible(R.id.tv_coupon_symbol, true);
        helper.setGone(R.id.tv_coupon_punit, false);
        helper.setText(R.id.tv_coupon_symbol, mSymbol)
                .setText(R.id.tv_coupon_name, item.getCardName());
        //卡券背景
        mLlCoupongBg = helper.getView(R.id.ll_coupon_bg);
        //卡券优惠类型
        mTvType = helper.getView(R.id.tv_coupon_type);
        //时间
        mTvDate = helper.getView(R.id.tv_coupon_date);
        //卡面值
        mTvValue = helper.getView(R.id.tv_coupon_value);

        // Runs after the view fields above are assigned, because the type helpers write through
        // them.
        judegeDisountTypeToSetView(helper, item);
        setLimitAmoFormat(helper, item);

        setDateText(item.getBeginType(), item.getEndDate(), item.getBeginDays());

        // The lambda captures this row's item, so a tap reports that coupon's card ID; with no
        // listener set the tap does nothing.
        helper.getView(R.id.rl_use_range).setOnClickListener(v -> {
            if (null != mOnItemClickListener) {
                mOnItemClickListener.setGoToRange(item.getCardID());
            }
        });
    }

    /**
     * 设置满额使用条件显示
     */
    private void setLimitAmoFormat(BaseViewHolder helper, Coupon item) {
        TextView tvCondition = helper.getView(R.id.tv_coupon_condition);
        String limitAmo = item.getLimitAmo();
        // An empty limit hides tvCondition, just like a zero limit.
        if (TextUtils.isEmpty(limitAmo)) {
            tvCondition.setVisibility(View.GONE);
            return;
        }
        // Both formats are computed first so the branch below can pick one. For example, "100.00"
        // parses to 100.0, has no fractional part and shows intStr, while "99.5" shows
        // limitAmoStr.
        String limitAmoStr = mNumberFormatter.formatMoney(limitAmo);
        // Double.valueOf throws NumberFormatException on non-numeric text. The cast truncates, so
        // a limit such as "0.5" becomes 0 and is hidden by the zero check.
        double limitAmoDouble = Double.valueOf(limitAmo);
        String intStr = mNumberFormatter.formatInt(limitAmo);
        int limitAmoInt = (int) limitAmoDouble;

        if (limitAmoInt == 0) {
            tvCondition.setVisibility(View.GONE);
        } else {
            tvCondition.setVisibility(View.VISIBLE);
            if (limitAmoDouble % 1 == 0) {
                tvCondition.setText(mContext.getString(R.string.full_xx_can_use, intStr));
            } else {
                tvCondition.setText(mContext.getString(R.string.full_xx_can_use, limitAmoStr));
            }
        }
    }

    /**
     * 判断优惠券优惠类型，进而设置对应样式View
     *
     * @param helper
     * @param item
     */
    protected void judegeDisountTypeToSetView(BaseViewHolder helper, Coupon item) {
        // Any other card type changes nothing here, so the value, background and type label keep
        // what the recycled row last showed.
        switch (item.getCardType()) {
            case "CASH":
                setCashView(helper, item);
                break;
            case "DISCOUNT":
                setDiscountView(helper, item);
                break;
            case "EXCHANGE":
                setExchangeView(helper, item);
                break;
            default:
        }
    }

    /**
     * 设置抵现券样式
     *
     * @param helper
     * @param item
     */
    protected void setCashView(BaseViewHolder helper, Coupon item) {
        // Sets the value text first, then the background and the red type badge through the cached
        // fields.
        setCashText(helper, item);
        mLlCoupongBg.setBackgroundResource(R.drawable.coupons_cash__default);
        mTvType.setText(R.string.cash_coupon);
        mTvType.setBackgroundResource(R.drawable.bg_soild_red_corners);
    }

    /**
     * 设置折扣券样式
     *
     * @param helper
     * @param item
     */
    protected void setDiscountView(BaseViewHolder helper, Coupon item) {
        setDiscountText(helper, item);
        mLlCoupongBg.setBackgroundResource(R.drawable.coupons_discount_default);
        mTvType.setText(R.string.discount_coupon);
        mTvType.setBackgroundResource(R.drawable.bg_soild_blue_corners);
    }

    /**
     * 设置兑换券样式
     *
     * @param helper
     * @param item
     */
    protected void setExchangeView(BaseViewHolder helper, Coupon item) {
        // For exchange coupons the card value is a quantity, not money, so it goes through
        // formatInt and appears after the "x" in the unit label.
        String cardValueStr = mNumberFormatter.formatInt(item.getCardValue());
        helper.getView(R.id.tv_coupon_percent).setVisibility(View.GONE);
        helper.getView(R.id.tv_coupon_symbol).setVisibility(View.GONE);
        // Each variant sets its own text size because rows are recycled: 16 here for the goods
        // name, 22 for cash and discount values.
        mTvValue.setTextSize(16);
        mTvValue.setText(item.getExChangeGoodsName());
        mLlCoupongBg.setBackgroundResource(R.drawable.coupons_exchange_default);
        mTvType.setText(R.string.exchange_coupon);
        mTvType.setBackgroundResource(R.drawable.bg_soild_green_corners);
        //右下角显示 "xn 计量单位"
        helper.setGone(R.id.tv_coupon_punit, true);
        // pUnit is preferred and unit is the fallback. If both are empty, the label is just "x"
        // plus the formatted quantity.
        String displayUnit = TextUtils.isEmpty(item.getPUnit()) ? item.getUnit() : item.getPUnit();
        helper.setText(R.id.tv_coupon_punit, "x" + cardValueStr + (TextUtils.isEmpty(displayUnit) ? "" : displayUnit));
    }

    /**
     * 设置抵现券面值显示
     *
     * @param helper
     * @param item
     */
    protected void setCashText(BaseViewHolder helper, Coupon item) {
        // The int cast drops any fraction: "50.8" parses to 50.8 and displays as "50", next to the
        // currency symbol.
        double cardValueDouble = Double.valueOf(item.getCardValue());
        String cardValueStr = "" + (int) cardValueDouble;
        helper.setVisible(R.id.tv_coupon_symbol, true)
                .setText(R.id.tv_coupon_symbol, mSymbol);
        mTvValue.setTextSize(22);
        mTvValue.setText(cardValueStr);
        helper.getView(R.id.tv_coupon_percent).setVisibility(View.GONE);
    }

    /**
     * 设置折扣券面值显示
     *
     * @param helper
     * @param item
     */
    protected void setDiscountText(BaseViewHolder helper, Coupon item) {
        // Discounts show the percent view and a blank symbol, reversing what a recycled cash or
        // exchange row may have set.
        helper.getView(R.id.tv_coupon_percent).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_coupon_symbol, "");
        String discount = mNumberFormatter.formatFold(item.getCardValue());
        if (!TextUtils.isEmpty(discount)) {
            // The "折" character is stripped from formatFold's result so only the number remains in
            // the value view.
            discount = discount.replace("折", "");
        }
        mTvValue.setTextSize(22);
        mTvValue.setText(discount);
    }

    /**
     * 设置日期显示
     *
     * @param beginType 开始日期类型
     * @param endDate   卡券失效日期
     * @param beginDays 距离开始天数
     */
    protected void setDateText(String beginType, String endDate, String beginDays) {
        // "0" shows a fixed end date cut to yyyy-MM-dd; "1" and "2" show a relative day count. Any
        // other value leaves mTvDate with its previous text.
        switch (beginType) {
            case "0":
                String date = TimeUtils.subDate(endDate, "yyyy-MM-dd");
                String invalidDateText = String.format(mContext.getString(R.string.effect_date_format), date);
                mTvDate.setText(invalidDateText);
                break;
            case "1":
                String afterDate = mContext.getString(R.string.card_coupon_list_date_from_today);
                // An empty count becomes "0" so the format argument and the highlighted span each
                // cover at least one character.
                if (TextUtils.isEmpty(beginDays)) {
                    beginDays = "0";
                }
                afterDate = String.format(afterDate, beginDays);
                // The highlight starts at offset 4 of the formatted text and covers as many
                // characters as beginDays. For "15" that is [4, 6), with the rest in grey.
                SpannableStringBuilder publicityString = getBetweenTextColorBuilder(
                        mContext.getResources().getColor(R.color.red_F74D61),
                        mContext.getResources().getColor(R.color.grey_858585), 4, beginDays.length(), afterDate);
                mTvDate.setText(publicityString);
                break;
            case "2":
                String tomorrowDate = mContext.getString(R.string.card_coupon_list_date_from_tomorrow);
                if (TextUtils.isEmpty(beginDays)) {
                    beginDays = "0";
                }
                tomorrowDate = String.format(tomorrowDate, beginDays);
                SpannableStringBuilder tomorrowPublicityString = getBetweenTextColorBuilder(
                        mContext.getResources().getColor(R.color.red_F74D61),
                        mContext.getResources().getColor(R.color.grey_858585), 6, beginDays.length(), tomorrowDate);
                mTvDate.setText(tomorrowPublicityString);
                break;
        }
    }

    /**
     * 得到指定字符串区间内部字体颜色
     */
    private SpannableStringBuilder getBetweenTextColorBuilder(int spanBetweenColor, int textNormalColor, int startIndex, int count, String daysStr) {
        // Builds three spans: normal colour for [0, start), highlight for [start, start+count) and
        // normal for the rest. setSpan throws if start+count runs past the string's length.
        ForegroundColorSpan daysColorSpan = new ForegroundColorSpan(spanBetweenColor);
        ForegroundColorSpan normalColorSpan = new ForegroundColorSpan(textNormalColor);
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(daysStr);
        textBuilder.setSpan(normalColorSpan, 0, startIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(daysColorSpan, startIndex, startIndex + count,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A new span object is needed because calling setSpan again with normalColorSpan would
        // move its existing range instead of adding a second one.
        textBuilder.setSpan(new ForegroundColorSpan(textNormalColor),
                startIndex + count, daysStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textBuilder;
    }

    /**
     * Callback for taps on a row's use-range area, carrying that coupon's card ID.
     */
    public interface OnItemClickListener {
        void setGoToRange(String cardID);
    }

    protected OnItemClickListener mOnItemClickListener;

    /**
     * Registering the same type again replaces its layout.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (mLayouts == null) {
            mLayouts = new SparseIntArray();
        }
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Items implementing MultiItemEntity supply their own type; all others share
        // DEFAULT_VIEW_TYPE, whose layout comes from setDefaultViewTypeLayout.
        Object item = mData.get(position);
        if (item instanceof MultiItemEntity) {
            return ((MultiItemEntity) item).getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered view type resolves to TYPE_NOT_FOUND, and that value is passed on as the
        // layout ID.
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType, TYPE_NOT_FOUND);
    }

    /**
     * Sets the layout used by rows whose items don't implement MultiItemEntity.
     */
    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    /**
     * 设置使用范围事件的点击监听回调
     * */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
