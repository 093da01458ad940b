/*
 * Renders a checkout cart as a flat list in which each promotion group appears as a header row,
 * its goods rows and a footer row, picking the layout from each item's view type. The header shows
 * the plan tag, a coloured progress or achievement tip built from the item's thresholds, running
 * sums and the sheet's member class, and links for checking the plan or picking gift or exchange
 * goods. Goods rows show name, code, unit, spec, prices, quantity, amount and sale-type badge. The
 * footer lists the plan's gradient tiers. Clicks are forwarded to one registered listener, and
 * setSheet must be called before any header row binds, since the tip builders read the sheet.
 */
package com.ellalin.desktop.module.sales.ui.salcart;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.widget.qmui.roundwidget.QMUIRoundButton;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.module.sales.factory.ItemsRemarkFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsGroupAdapter extends BaseMultiItemQuickAdapter<GoodsSkuItems, BaseViewHolder> {


    /**
     * Shared formatter used for money, prices, quantities, weights and percentages throughout
     * binding.
     */
    private NumberFormatter mNumberFormatter;

    /**
     * Currency symbol read once at construction and prefixed to the struck-through retail price.
     */
    private String mSymbol;

    /**
     * Decides threshold kind (quantity or amount), member-class eligibility, whether a plan's
     * condition is met and which gradient tier was reached.
     */
    private PromotePlanCalcHelper mPromotePlanCalcHelper;

    /**
     * Decimal arithmetic for remaining amounts, cycle totals and discounts, working on numeric
     * strings.
     */
    private BizCalculator mBizCalculator;

    /**
     * Display flags read at bind time; changing them affects only rows bound afterwards, because
     * the setters do not refresh the list.
     */
    private boolean mIsHideDeleteView;
    private boolean mIsHideCheckPlanView;
    private boolean mIsHideGiftTipsView;
    /**
     * Current sale sheet supplying the member class ID; header rows dereference it, so it must be
     * set before they bind.
     */
    private PosSheet mSheet;


    public GoodsGroupAdapter(List<GoodsSkuItems> data) {
        super(data);
        mNumberFormatter = NumberFormatter.share();
        mSymbol = mNumberFormatter.getCurrencySymbol();
        mPromotePlanCalcHelper = new PromotePlanCalcHelper();
        mBizCalculator = new BizCalculator();
        // View type 1 is the group header, 0 a goods row and 2 the group footer; convert
        // dispatches on these same numbers.
        addItemType(1, R.layout.item_cart_good_group);
        addItemType(0, R.layout.item_sal_cart_goods);
        addItemType(2, R.layout.item_gradient_text);

        // All optional views start shown until a host calls the hide methods.
        mIsHideDeleteView = false;
        mIsHideCheckPlanView = false;
        mIsHideGiftTipsView = false;
    }


    @Override
    protected void convert(final BaseViewHolder holder, final GoodsSkuItems item) {
        if (holder.getItemViewType() == 1) {
            itemHeader(holder, item);
        } else if (holder.getItemViewType() == 0) {
            itemContent(holder, item);
        } else {
            itemBottom(holder, item);
        }
    }


    /**
     * 菜单头
     */
    private void itemHeader(BaseViewHolder holder, GoodsSkuItems item) {
        // Items without a plan sheet ID are not in a promotion, so the header is collapsed and no
        // listeners are attached.
        if (TextUtils.isEmpty(item.getPromotePlanSheetID())) {
            holder.setGone(R.id.cl_group_header, false);
        } else {
            holder.setGone(R.id.cl_group_header, true);
            holder.setText(R.id.qmui_plan_Tag, item.getPlanTag());
            // The listener is checked at click time rather than bind time, so one registered after
            // binding still receives the click.
            holder.getView(R.id.ll_check_plan).setOnClickListener(v -> {
                if (mItemGoodsListener != null) {
                    mItemGoodsListener.onCheckPlan(item.getPromotePlanSheetID());
                }
            });
            // The negated hide flag is passed, so true here means the check-plan link stays
            // displayed.
            holder.setGone(R.id.ll_check_plan, !mIsHideCheckPlanView);
            setupSkipTips(holder, item);
            setupPlanCouponTips(holder, item);
            // Tapping the skip tip asks the host to open gift or exchange goods selection for this
            // group.
            holder.getView(R.id.tv_skip_tips).setOnClickListener(v -> {
                if (mItemGoodsListener != null) {
                    mItemGoodsListener.onSelectGoods(item);
                }
            });
        }
    }


    /**
     * 菜单内容项
     */
    private void itemContent(BaseViewHolder holder, GoodsSkuItems item) {
        // The adapter position is captured now and handed to the delete and click listeners later,
        // so those callbacks receive the position the row had when it was bound.
        int position = holder.getAdapterPosition();
        holder.setText(R.id.tv_sort, String.valueOf(item.getItemID()));
        holder.setText(R.id.tv_goods_name, item.getGoodsName());

        holder.setText(R.id.tv_goods_code, item.getGoodsCode());

        //商品标签
        setupTagView(holder, item);
        //商品单位
        setupUnitView(holder, item);
        //规格
        setupSpecView(holder, item);
        //单价
        setupPriceView(holder, item);
        //零售价
        setupSalesPriceView(holder, item);
        //数量
        setupQuaView(holder, item);
        //金额
        setupAmoView(holder, item);
        //商品文本颜色
        setupTextColor(holder, item);
        //菜单布局
        setupMenuLayout(holder, item, position);
        //销售类型
        setupSalTypeView(holder, item);
    }


    private void itemBottom(BaseViewHolder holder, GoodsSkuItems item) {
        // The row is hidden for items outside any plan, but the tip text is still built below.
        if (TextUtils.isEmpty(item.getPromotePlanSheetID())) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // Decides whether tiers are described by quantity thresholds or amount thresholds,
        // choosing between the string templates below.
        boolean overQua = mPromotePlanCalcHelper.isOverQuaCondition(item.getPR_OverQua());
        List<GradientBean> gradientBeanList = item.getGradientBeanList();
        List<GradientBean> reversedGradients = null;
        // The tiers are copied in reverse order so the footer lists them last to first; for tiers
        // A, B, C the text reads C, B, A. A null or empty list leaves the text empty.
        if (gradientBeanList != null && !gradientBeanList.isEmpty()) {
            reversedGradients = new ArrayList<>();
            for (int i = gradientBeanList.size() - 1; i >= 0; i--) {
                reversedGradients.add(gradientBeanList.get(i));
            }
        }
        String bottomTipsText = "";
        if (reversedGradients != null) {
            //阶梯文本提示
            if (5 == item.getPlanType()) {
                if (!overQua) {
                    //金额
                    bottomTipsText = IterableFactory.joinToString(reversedGradients, "，", gradientBean -> {
                        // Each threshold and amount is unformatted, then passed through
                        // rvZeroAndDot before going into the string template.
                        String rPOverAmo = NumberUtils.rvZeroAndDot(mNumberFormatter.unFormat(gradientBean.getPR_OverAmo()));
                        String pddiscount = mNumberFormatter.formatPercent(gradientBean.getPD_Discount());
                        return mContext.getString(R.string.full_discount_plan_amo_gradient_tips, rPOverAmo, pddiscount);
                    });
                } else {
                    //数量
                    bottomTipsText = IterableFactory.joinToString(reversedGradients, "，", gradientBean -> {
                        String rPOverAmo = NumberUtils.rvZeroAndDot(mNumberFormatter.unFormat(gradientBean.getPR_OverQua()));
                        String pddiscount = mNumberFormatter.formatPercent(gradientBean.getPD_Discount());
                        return mContext.getString(R.string.full_discount_plan_qua_gradient_tips, rPOverAmo, pddiscount);
                    });
                }
            } else {
                if (!overQua) {
                    //金额
                    bottomTipsText = IterableFactory.joinToString(reversedGradients, "，", gradientBean -> {
                        // Fixed-reduction tiers show the threshold and the gift amount, both
                        // normalised the same way before insertion.
                        String rPOverAmo = mNumberFormatter.unFormat(gradientBean.getPR_OverAmo());
                        String pdGiftAmo = mNumberFormatter.unFormat(gradientBean.getPD_GiftAmo());
                        rPOverAmo = NumberUtils.rvZeroAndDot(rPOverAmo);
                        pdGiftAmo = NumberUtils.rvZeroAndDot(pdGiftAmo);
                        return mContext.getString(R.string.full_reduction_plan_amo_gradient_tips, rPOverAmo, pdGiftAmo);
                    });
                } else {
                    //数量
                    bottomTipsText = IterableFactory.joinToString(reversedGradients, "，", gradientBean -> {
                        String rPOverAmo = mNumberFormatter.unFormat(gradientBean.getPR_OverQua());
                        String pdGiftAmo = mNumberFormatter.unFormat(gradientBean.getPD_GiftAmo());
                        rPOverAmo = NumberUtils.rvZeroAndDot(rPOverAmo);
                        pdGiftAmo = NumberUtils.rvZeroAndDot(pdGiftAmo);
                        return mContext.getString(R.string.full_reduction_plan_qua_gradient_tips, rPOverAmo, pdGiftAmo);
                    });
                }
            }

        }
        ((TextView) holder.itemView).setText(bottomTipsText);
    }

    /**
     * 活动提示
     */
    private void setupPlanCouponTips(BaseViewHolder holder, GoodsSkuItems item) {
        // Builds the header tip and its colour: red while the condition is unmet or the member
        // class does not qualify, orange once the plan is met or applies.
        int planType = item.getPlanType();
        // Plan types 1, 2 and 3 are time-based plans with no threshold, so they get the simpler
        // discount tip and skip everything below.
        boolean isTimeTypes = planType == 3 ||
                planType == 1 ||
                planType == 2;

        if (isTimeTypes) {
            timeTypeTips(holder, item);
            return;
        }

        int color = ContextCompat.getColor(mContext, R.color.red_F74D61);
        String couponTips = "";

        boolean isOverQua = mPromotePlanCalcHelper.isOverQuaCondition(item.getPR_OverQua());
        // A missing member class becomes an empty string before the eligibility check.
        boolean isEmpty = TextUtils.isEmpty(mSheet.getVipClassID());

        String vipClassID = isEmpty ? "" : mSheet.getVipClassID();

        // Quantity thresholds are labelled with the cases string and amount thresholds with the
        // yuan string.
        String unit = isOverQua ? mContext.getString(R.string.cases) : mContext.getString(R.string.yuan);
        //有满，有减
        String minusValue;
        String minusValueTotal;
        // minusValueTotal is what is still missing: threshold minus the current sum. With an
        // amount threshold of 100 and a group sum of 60 it is 40.
        if (isOverQua) {
            minusValue = item.getPR_OverQua();
            minusValueTotal = mBizCalculator.getAmoCalculator().subtract(minusValue, item.getSumQua());
        } else {
            minusValue = item.getPR_OverAmo();
            minusValueTotal = mBizCalculator.getAmoCalculator().subtract(minusValue, item.getSumAmo());
        }
        minusValue = NumberUtils.rvZeroAndDot(minusValue);
        minusValueTotal = NumberUtils.rvZeroAndDot(minusValueTotal);
        String pdGiftAmo = NumberUtils.rvZeroAndDot(item.getPD_GiftAmo());
        String discount = mNumberFormatter.formatPercent(item.getPD_Discount());
        // Members of a qualifying class get progress or achievement tips; others get the
        // limited-member wording further down.
        if (mPromotePlanCalcHelper.isContainsVipClassID(vipClassID, item.getPR_VipClassList())) {
            // Plan types 4 and 7 grant goods instead of money off, so they are handled by the
            // separate branch after this block.
            if (planType != 7 && planType != 4) {
                // A tip is treated as unmet only when the line is not a promotion sale (sal type
                // 2) and the helper reports the condition unmet.
                if (item.getSalType() != 2 && !mPromotePlanCalcHelper.isMeetCouponCondition(item)) {
                    if (planType == 6) {
                        //xxx全减xx，再XXXX总金额
                        couponTips = mContext.getString(R.string.full_xx_substract_xx_less_xx, minusValue + unit, pdGiftAmo, minusValueTotal + unit);
                    } else {
                        //还差xxx
                        couponTips = mContext.getString(R.string.full_xx_dis_xx_less_xx, minusValue + unit, discount, minusValueTotal + unit);
                    }
                } else {
                    //已经参与凑单或者已经达成促销条件
                    color = ContextCompat.getColor(mContext, R.color.orange_f17f2d);
                    // Plan type 6 is a fixed reduction; the PR_Circle value then selects cycle
                    // mode (1), gradient mode (2) or a single reduction.
                    if (planType == 6) {
                        if (item.getPR_Circle() == Integer.parseInt("1")) {
                            //循环满减
                            int overTimes;
                            if (isOverQua) {
                                // overTimes counts how many whole thresholds the current sum
                                // covers, measured in quantity or amount to match the threshold
                                // kind.
                                overTimes = mPromotePlanCalcHelper.getValueOverTimes(item.getSumQua(), item);
                            } else {
                                overTimes = mPromotePlanCalcHelper.getValueOverTimes(item.getSumAmo(), item);
                            }
                            // Cycle totals scale threshold and gift by overTimes: threshold 100,
                            // gift 10 and overTimes 3 give 300 and 30.
                            String fullValueTotal = mBizCalculator.getAmoCalculator()
                                    .multiply(String.valueOf(overTimes), minusValue);
                            String giftAmoTotal = mBizCalculator.getAmoCalculator()
                                    .multiply(String.valueOf(overTimes), item.getPD_GiftAmo());
                            fullValueTotal = NumberUtils.rvZeroAndDot(fullValueTotal);
                            giftAmoTotal = NumberUtils.rvZeroAndDot(giftAmoTotal);
                            couponTips = mContext.getString(R.string.cycle_full_xx_subtract_xx, minusValue + unit, pdGiftAmo, fullValueTotal + unit, giftAmoTotal);
                        } else if (item.getPR_Circle() == Integer.parseInt("2")) {
                            //阶梯优惠
                            GradientBean overGradient = mPromotePlanCalcHelper.getOverGradient(item, item.getGradientBeanList());
                            if (overGradient != null) {
                                String overValue = NumberUtils.rvZeroAndDot(isOverQua ? overGradient.getPR_OverQua()
                                        : overGradient.getPR_OverAmo());
                                String overGiftAmo = NumberUtils.rvZeroAndDot(overGradient.getPD_GiftAmo());
                                couponTips = mContext.getString(R.string.full_xx_coupon_xx, overValue + unit, overGiftAmo);
                            }
                        } else {
                            //xxx全减xx
                            couponTips = mContext.getString(R.string.full_xx_coupon_xx, minusValue + unit, pdGiftAmo);
                        }
                    } else if (item.getPR_Circle() == Integer.parseInt("2")) {
                        //阶梯优惠
                        GradientBean overGradient = mPromotePlanCalcHelper.getOverGradient(item, item.getGradientBeanList());
                        if (overGradient != null) {
                            String overValue = isOverQua ? overGradient.getPR_OverQua() : overGradient.getPR_OverAmo();
                            // The saving is the sum minus the discounted part: sum 200 at
                            // PD_Discount 0.8 gives 160, so 40 is shown as the saving.
                            String disPart = mBizCalculator.getAmoCalculator()
                                    .multiply(item.getSumAmo(), overGradient.getPD_Discount());
                            String couponAmo = mBizCalculator.getAmoCalculator().subtract(item.getSumAmo(), disPart);
                            overValue = NumberUtils.rvZeroAndDot(overValue);
                            couponAmo = NumberUtils.rvZeroAndDot(couponAmo);
                            String overDiscount = mNumberFormatter.formatPercent(overGradient.getPD_Discount());
                            couponTips = mContext.getString(R.string.full_xx_dis_xx_coupon_xx, overValue + unit, overDiscount,
                                    couponAmo + mContext.getString(R.string.yuan));
                        }
                    } else {
                        // Non-gradient discount plans show the discount amount already stored on
                        // the item.
                        String disAmo = NumberUtils.rvZeroAndDot(item.getDisAmo());
                        couponTips = mContext.getString(R.string.full_xx_dis_xx_coupon_xx, minusValue + unit, discount,
                                disAmo + mContext.getString(R.string.yuan));
                    }
                }
            } else if (item.getSalType() == 2 && mPromotePlanCalcHelper.isMeetCouponCondition(item)) {
                color = ContextCompat.getColor(mContext, R.color.orange_f17f2d);
                if (planType == 7) {
                    couponTips = mContext.getString(R.string.already_full_xx_enjoy_exchange_plan, minusValue + unit);
                } else {
                    couponTips = mContext.getString(R.string.already_full_xx_enjoy_gift_goods, minusValue + unit);
                }
            } else {
                // Otherwise the tip shows the threshold and the remaining amount computed earlier.
                couponTips = mContext.getString(R.string.full_xx_enjoy_plan_need_xx, minusValue + unit, minusValueTotal + unit);
            }
        } else {
            // Non-qualifying members keep the red colour; the tip only tells them the plan is
            // limited to members.
            if (planType != 7 && planType != 4) {
                if (planType == 6) {
                    // A reached tier replaces the item's threshold and gift values in the text,
                    // but minusValueTotal is still the item-level figure computed above.
                    GradientBean overGradient = mPromotePlanCalcHelper.getOverGradient(item, item.getGradientBeanList());
                    //阶梯优惠
                    if (overGradient != null) {
                        if (isOverQua) {
                            minusValue = overGradient.getPR_OverQua();
                        } else {
                            minusValue = overGradient.getPR_OverAmo();
                        }
                        pdGiftAmo = overGradient.getPD_GiftAmo();
                        minusValue = NumberUtils.rvZeroAndDot(minusValue);
                        pdGiftAmo = NumberUtils.rvZeroAndDot(pdGiftAmo);
                    }
                    if (item.getSalType() != 2 && !mPromotePlanCalcHelper.isMeetCouponCondition(item)) {
                        couponTips = mContext.getString(R.string.limit_vip_full_xx_substract_xx_less_xx, minusValue + unit, pdGiftAmo, minusValueTotal + unit);
                    } else {
                        couponTips = mContext.getString(R.string.limit_vip_full_xx_substract_xx, minusValue + unit, pdGiftAmo);
                    }
                } else {
                    // Same substitution for discount plans, replacing the threshold and the
                    // percentage with the reached tier's values.
                    GradientBean overGradient = mPromotePlanCalcHelper.getOverGradient(item, item.getGradientBeanList());
                    //阶梯优惠
                    if (overGradient != null) {
                        if (isOverQua) {
                            minusValue = overGradient.getPR_OverQua();
                        } else {
                            minusValue = overGradient.getPR_OverAmo();
                        }
                        discount = mNumberFormatter.formatPercent(overGradient.getPD_Discount());
                        minusValue = NumberUtils.rvZeroAndDot(minusValue);
                    }
                    if (item.getSalType() != 2 && !mPromotePlanCalcHelper.isMeetCouponCondition(item)) {
                        //还差xxx
                        couponTips = mContext.getString(R.string.limit_vip_full_xx_dis_xx_less_xx, minusValue + unit, discount, minusValueTotal + unit);
                    } else {
                        couponTips = mContext.getString(R.string.limit_vip_full_xx_dis_xx, minusValue + unit, discount);
                    }
                }
            } else {
                // Goods-granting plans for non-qualifying members show the threshold, plus the
                // remaining amount while the condition is unmet.
                if (item.getSalType() != 2 && !mPromotePlanCalcHelper.isMeetCouponCondition(item)) {
                    //满xxx，即享受该促销，再xxxx
                    couponTips = mContext.getString(R.string.limit_vip_full_xx_enjoy_plan_less_xx, minusValue + unit, minusValueTotal + unit);
                } else {
                    //满xxx，即享受该促销
                    couponTips = mContext.getString(R.string.limit_vip_full_xx_enjoy_plan, minusValue + unit);
                }

            }
        }


        // Colour and text are set on every bind, so a recycled header never keeps the previous
        // group's tip.
        holder.setTextColor(R.id.tv_plan_name, color);
        holder.setText(R.id.tv_plan_name, couponTips);
    }

    /**
     * Time-based plans have no threshold: qualifying members see the item's discount amount in
     * orange, and others see the member-only notice in red.
     */
    private void timeTypeTips(BaseViewHolder holder, GoodsSkuItems item) {
        int color = ContextCompat.getColor(mContext, R.color.red_F74D61);
        String tips;
        String vipClassID = TextUtils.isEmpty(mSheet.getVipClassID()) ? "" : mSheet.getVipClassID();
        if (mPromotePlanCalcHelper.isContainsVipClassID(vipClassID, item.getPR_VipClassList())) {
            tips = mContext.getString(R.string.discount_amo_xxx, NumberUtils.rvZeroAndDot(item.getDisAmo()) + mContext.getString(R.string.yuan));
            color = ContextCompat.getColor(mContext, R.color.orange_f17f2d);
        } else {
            tips = mContext.getString(R.string.limit_vip_can_enjoy_the_plan);
        }
        holder.setTextColor(R.id.tv_plan_name, color);
        holder.setText(R.id.tv_plan_name, tips);
    }

    /**
     * Only goods-granting plans (4 and 7) get a skip link, and only when the group's goods are not
     * yet selected, the member class qualifies and the condition is met; every other case clears
     * the text.
     */
    private void setupSkipTips(BaseViewHolder holder, GoodsSkuItems item) {
        TextView skipTipsView = holder.getView(R.id.tv_skip_tips);
        if (4 == item.getPlanType() || 7 == item.getPlanType()) {
            // setFlags replaces the whole paint flag set, which removes anti-aliasing, so the next
            // line turns it back on.
            skipTipsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            //抗锯齿
            skipTipsView.getPaint().setAntiAlias(true);
            String vipClassID = TextUtils.isEmpty(mSheet.getVipClassID()) ? "" : mSheet.getVipClassID();
            if (!item.isSelectedPlanGoods() && mPromotePlanCalcHelper.isContainsVipClassID(vipClassID, item.getPR_VipClassList()) && mPromotePlanCalcHelper.isMeetCouponCondition(item)) {
                switch (item.getPlanType()) {
                    case 7:
                        holder.setText(R.id.tv_skip_tips, R.string.to_exchange_goods);
                        break;
                    case 4:
                        holder.setText(R.id.tv_skip_tips, R.string.to_gift_goods);
                        break;
                    default:
                        break;
                }
            } else {
                holder.setText(R.id.tv_skip_tips, "");
            }
        } else {
            holder.setText(R.id.tv_skip_tips, "");
        }
        // The tip view's display follows the negated gift-tips hide flag independently of whether
        // text was set.
        holder.setGone(R.id.tv_skip_tips, !mIsHideGiftTipsView);
    }


    /**
     * 商品标签
     */
    private void setupTagView(BaseViewHolder holder, GoodsSkuItems item) {
        String tagText = "";
        // Only plan items get a tag: exchange goods for sal type 6 and gift for sal type 1.
        if (!TextUtils.isEmpty(item.getPromotePlanSheetID())) {
            if (6 == item.getSalType()) {
                tagText = mContext.getString(R.string.promotion_goods_exchange);
            } else if (1 == item.getSalType()) {
                tagText = mContext.getString(R.string.goods_gift);
            }
        }

        //商品标签
        QMUIRoundButton qmuiRoundButton = (QMUIRoundButton) holder.getView(R.id.btn_tag);
        boolean isEmpty = TextUtils.isEmpty(tagText);

        qmuiRoundButton.setText(tagText);
        // INVISIBLE keeps the tag's slot in the layout so the columns stay aligned; its padding is
        // zeroed when empty and set to 6 px on each side when shown.
        if (isEmpty) {
            qmuiRoundButton.setVisibility(View.INVISIBLE);
            qmuiRoundButton.setPadding(0, 0, 0, 0);
        } else {
            qmuiRoundButton.setVisibility(View.VISIBLE);
            qmuiRoundButton.setPadding(6, 0, 6, 0);
        }

    }

    /**
     * 商品单位
     */
    private void setupUnitView(BaseViewHolder holder, GoodsSkuItems item) {
        String unit;
        // Items sold in the basic unit use the basic unit name; others use the package unit.
        if (item.isBasicUnit()) {
            unit = item.getUnit();
        } else {
            unit = item.getPUnit();
        }
        holder.setText(R.id.tv_unit, unit);
    }

    /**
     * 商品文本颜色
     */
    private void setupTextColor(BaseViewHolder holder, GoodsSkuItems item) {
        int color;
        // Return lines are drawn in red across the name, amount, symbol, quantity and unit; all
        // other lines use the normal dark colour.
        if (item.isReturn()) {
            color = ContextCompat.getColor(mContext, R.color.red_F74D61);
        } else {
            color = ContextCompat.getColor(mContext, R.color.black_lighter);
        }
        holder.setTextColor(R.id.tv_goods_name, color);
        holder.setTextColor(R.id.tv_amo, color);
        holder.setTextColor(R.id.tv_amo_symbol, color);
        holder.setTextColor(R.id.tv_qua, color);
        holder.setTextColor(R.id.tv_unit, color);
    }

    /**
     * 金额
     */
    private void setupAmoView(BaseViewHolder holder, GoodsSkuItems item) {
        String amo = item.getAmo();
        holder.setText(R.id.tv_amo, NumberFormatter.share().formatMoney(amo));
        holder.setText(R.id.tv_amo_symbol, mNumberFormatter.getCurrencySymbol());
    }

    /**
     * 数量
     */
    private void setupQuaView(BaseViewHolder holder, GoodsSkuItems item) {
        String qua;
        if (item.isBasicUnit()) {
            qua = item.getMQua();
        } else {
            qua = item.getPQua();
        }
        // Weighed goods use the weight format and counted goods use the quantity format, both
        // applied to the quantity of the unit in use.
        holder.setText(R.id.tv_qua, !item.isWeighing() ? mNumberFormatter.formatQuantity(qua) : mNumberFormatter.formatWeighing(qua));
    }

    /**
     * 零售价
     */
    private void setupSalesPriceView(BaseViewHolder holder, GoodsSkuItems item) {
        // The retail price for the active unit is shown struck through as the reference price
        // above the actual unit price.
        String salesPriceText;
        if (item.isBasicUnit()) {
            salesPriceText = item.getSalesPrice();
        } else {
            salesPriceText = item.getpSalesPrice();
        }
        String formattedPrice = mNumberFormatter.formatUnitPrice(salesPriceText);

        String salesPriceValue = mSymbol + formattedPrice;
        String salesPriceShow = mNumberFormatter.formatUnitPriceWithSymbol(salesPriceValue);
        SpannableString salesPrice = new SpannableString(salesPriceShow);
        //中间线
        StrikethroughSpan span = new StrikethroughSpan();
        // The span covers the whole string, symbol included.
        salesPrice.setSpan(span, 0, salesPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_sales_price, salesPrice);

        //是否显示线(折扣 为 1的时候表示没有折，就不展示了)
        BigDecimal sp = new BigDecimal(salesPriceText);
        BigDecimal discount;
        if (item.isBasicUnit()) {
            discount = mBizCalculator.calcDiscount(NumberUtils.formatBigDecimal(item.getPrice()), sp);
        } else {
            discount = mBizCalculator.calcDiscount(NumberUtils.formatBigDecimal(item.getPUnitPrice()), sp);
        }
        //零售价不为0且折扣小于1时才展示零售价
        holder.setGone(R.id.tv_sales_price, sp.compareTo(BigDecimal.ZERO) != 0 && BigDecimal.ONE.compareTo(discount) > 0);
    }

    /**
     * Returns true only for time-based plans (1, 2, 3) on promotion sale lines whose plan unit is
     * empty or equals the item's package unit.
     */
    private boolean isShowPlanPrice(GoodsSkuItems item) {
        int planType = item.getPlanType();
        boolean isTimeTypes = planType == 3 ||
                planType == 1 ||
                planType == 2;
        if (isTimeTypes) {
            if (TextUtils.isEmpty(item.getPlanUnit()) && item.getSalType() == 2) {
                return true;
            }
            if (!TextUtils.isEmpty(item.getPlanUnit()) && item.getPlanUnit().equals(item.getPUnit()) && item.getSalType() == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单价
     */
    private void setupPriceView(BaseViewHolder holder, GoodsSkuItems item) {
        String priceText;
        // The price shown follows the same basic-or-package unit choice as quantity and retail
        // price.
        if (item.isBasicUnit()) {
            priceText = item.getPrice();
        } else {
            priceText = item.getPUnitPrice();
        }
        priceText = mNumberFormatter.formatUnitPrice(priceText);
        holder.setText(R.id.tv_price_symbol, mNumberFormatter.getCurrencySymbol());
        holder.setText(R.id.tv_price, priceText);
    }

    /**
     * 商品规格
     */
    private void setupSpecView(BaseViewHolder holder, GoodsSkuItems item) {
        // The spec line is built from the item and its BOM sub-items, and it is collapsed when the
        // resulting remark is empty.
        String remark = ItemsRemarkFactory.createItemsRemark(item, item.getBomGoodsSkuItemsList());
        if (TextUtils.isEmpty(remark)) {
            holder.setGone(R.id.tv_spec, false);
        } else {
            holder.setGone(R.id.tv_spec, true);
            holder.setText(R.id.tv_spec, remark);
        }
    }

    /**
     * 销售类型
     */
    private void setupSalTypeView(BaseViewHolder holder, GoodsSkuItems item) {
        int defDrawable;
        // Sal types map to badges: -1 return, 1 gift, 2 promotion, 5 coupon, 6 exchange, and any
        // other value uses the normal sales badge.
        switch (item.getSalType()) {
            case -1:
                defDrawable = R.drawable.tag_return_default;
                break;
            case 1:
                defDrawable = R.drawable.tag_gift_default;
                break;
            case 2:
                defDrawable = R.drawable.tag_promote_default;
                break;
            case 5:
                defDrawable = R.drawable.tag_coupon_default;
                break;
            case 6:
                defDrawable = R.drawable.tag_exchange_default;
                break;
            default:
                defDrawable = R.drawable.tag_sales_default;
                break;
        }
        holder.setBackgroundRes(R.id.iv_sal_type, defDrawable);
    }


    /**
     * 购物车 菜单
     */
    private void setupMenuLayout(BaseViewHolder holder, GoodsSkuItems item, int position) {
        // Listeners are reattached on every bind so a recycled row reports its current item, not
        // the one it showed before.
        holder.getView(R.id.fl_delete).setOnClickListener(v -> {
            if (mItemGoodsListener != null) {
                mItemGoodsListener.onDelete(position, item);
            }
        });
        holder.setGone(R.id.fl_delete, !mIsHideDeleteView);
        holder.getView(R.id.root_content).setOnClickListener(v -> {
            if (mItemGoodsListener != null) {
                mItemGoodsListener.onClick(position, item, holder);
            }
        });
    }


    /**
     * Callbacks for delete, row tap, gift or exchange goods selection, and opening a plan by its
     * ID.
     */
    public interface ItemGoodsClickListener {

        void onDelete(int position, GoodsSkuItems item);

        void onClick(int position, GoodsSkuItems item, BaseViewHolder holder);

        void onSelectGoods(GoodsSkuItems item);

        void onCheckPlan(String promotePlanID);

    }


    private ItemGoodsClickListener mItemGoodsListener;

    /**
     * Hide setters only store the flag; the host must refresh the list for rows already displayed
     * to change.
     */
    public void hideGiftTipsView(boolean mIsHide) {
        this.mIsHideGiftTipsView = mIsHide;
    }

    public void hideDeleteView(boolean mIsHide) {
        this.mIsHideDeleteView = mIsHide;
    }

    public void hideCheckPlanView(boolean mIsHide) {
        this.mIsHideCheckPlanView = mIsHide;
    }

    /**
     * The sheet provides the member class used by header tips and must be non-null before header
     * rows bind.
     */
    public void setSheet(PosSheet sheet) {
        this.mSheet = sheet;
    }

    public void setOnItemGoodsClickListener(ItemGoodsClickListener listener) {
        this.mItemGoodsListener = listener;
    }

}
