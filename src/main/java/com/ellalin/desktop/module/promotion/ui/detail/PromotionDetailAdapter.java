/*
 * Binds each Goods row of a promotion detail list: a serial from the adapter position, name, unit,
 * code, POS price, cover image and an activity-price area whose content depends on the plan type.
 * convert reads mPlanType each time a row is bound, so setPlanType affects only rows bound after
 * it is called; the type starts as "1". onLayout fills two views, a disabled ClearEditText used as
 * a display field and a secondary TextView that each type shows or hides. All money text goes
 * through the shared NumberFormatter.
 */
package com.ellalin.desktop.module.promotion.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.view.TouchRange;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class PromotionDetailAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    /**
     * Numeric string parsed with Integer.parseInt in onLayout, so a non-numeric value throws
     * NumberFormatException while a row binds.
     */
    private String mPlanType = "1";
    private InfinityImageLoader mInfinityImageLoader;
    private NumberFormatter mNumberFormatter;

    public PromotionDetailAdapter(List<Goods> goodsList) {
        super(R.layout.item_promotion_detail, goodsList);
        mInfinityImageLoader = InfinityImageLoader.share();
        mNumberFormatter = NumberFormatter.share();

    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // Serial is 1-based: position 0 shows "1".
        helper.setText(R.id.item_tv_promotion_goods_serial, String.valueOf(helper.getAdapterPosition() + 1));
        helper.setText(R.id.item_tv_promotion_goods_name, item.getGoodsName());
        // Uses the PUnit value and falls back to the unit when PUnit is null or empty.
        helper.setText(R.id.item_tv_promotion_goods_unit, !TextUtils.isEmpty(item.getPUnit()) ? item.getPUnit() : item.getUnit());
        helper.setText(R.id.item_tv_promotion_goods_no, item.getGoodsCode());
        //活动价格——按照不同的促销活动类型展示
        onLayout(helper, item);
        TouchRange.let((ImageView) helper.getView(R.id.item_iv_promotion_goods_select))
                .bounds(50).change();
        String price = item.getPosPrice();
        // The POS price passes through formatMoney first, then that result through the symbol-free
        // money format.
        String orgin_price = mNumberFormatter.formatMoney(price);
        helper.setText(R.id.item_tv_promotion_goods_pos_price, mNumberFormatter.formatMoneyWithSymbolFree(orgin_price));
        mInfinityImageLoader.displayUserImage(item.getGoodsCoverImg(), (ImageView) helper.getView(R.id.item_iv_promotion_goods));

    }


    private void onLayout(BaseViewHolder holder, Goods goods) {
        ClearEditText original_price = (ClearEditText) holder.getView(R.id.item_tv_promotion_goods_activity_price);//原价或者活动价格名称
        TextView real_price = (TextView) holder.getView(R.id.item_holder);
        // Disabled and non-focusable so the edit field acts as a read-only label in the list.
        original_price.setFocusable(false);
        original_price.setClickable(false);
        original_price.setEnabled(false);
        // Type 1 and any unlisted type, such as 5, show only the price and hide the secondary
        // text.
        switch (Integer.parseInt(mPlanType)) {
            case 1:
                original_price.setText(mNumberFormatter.formatMoneyWithSymbolFree(goods.getPrice()));
                real_price.setVisibility(View.GONE);
                break;
            // Type 2 shows the discount as a percent in the main field and the price in the
            // secondary text.
            case 2:
                String orgin_price = mNumberFormatter.formatMoneyWithSymbolFree(goods.getPrice());
                real_price.setVisibility(View.VISIBLE);
                String discount = mNumberFormatter.formatPercent(goods.getDiscount());
                real_price.setText(orgin_price);
                original_price.setText(discount);
                break;
            // Type 3 shows POS price minus price, for example POS "20" and price "15" give "5".
            // When either is empty, getLessPrice returns "" and that empty text is what gets
            // formatted.
            case 3:
                String orgin_price_less = mNumberFormatter.formatMoneyWithSymbolFree(goods.getPrice());
                real_price.setVisibility(View.VISIBLE);
                real_price.setText(orgin_price_less);
                String less_price = getLessPrice(goods.getPosPrice(), goods.getPrice());
                original_price.setText(mNumberFormatter.formatMoneyWithSymbolFree(less_price));
                break;
            // Type 4 shows the quantity as an integer and a zero amount in the secondary text.
            case 4:
                original_price.setText(mNumberFormatter.formatInt(goods.getQua()));
                real_price.setText(mNumberFormatter.formatMoneyWithSymbolFree("0"));
                real_price.setVisibility(View.VISIBLE);
                break;
            // Type 6 subtracts the gift amount from the POS price in float arithmetic, for example
            // 100 − 20 gives "80.0" before formatRMBMoney. parseFloat throws on a null or empty
            // string. The secondary text is made visible here but not given new text.
            case 6:
                String less_full_price = mNumberFormatter.formatRMBMoney(
                        String.valueOf((Float.parseFloat(goods.getPosPrice()) -
                                Float.parseFloat(goods.getPD_GiftAmo())))
                );
                original_price.setText(less_full_price);
                real_price.setVisibility(View.VISIBLE);
                break;
            default:
                original_price.setText(mNumberFormatter.formatMoneyWithSymbolFree(goods.getPrice()));
                real_price.setVisibility(View.GONE);
        }
    }

    /**
     * Subtracts the two price strings with the shared Calculator when both are non-empty;
     * otherwise returns an empty string.
     */
    private String getLessPrice(String pos_price, String less_price) {
        if (!TextUtils.isEmpty(pos_price) && !TextUtils.isEmpty(less_price)) {
            return Calculator.share().subtract(pos_price, less_price);
        } else {
            return "";
        }
    }


    /**
     * Existing rows change only when the adapter rebinds them, for example after a data refresh.
     */
    public void setPlanType(String mPlanType) {
        this.mPlanType = mPlanType;
    }
}
