/*
 * Recomputes the sales state of POS sheet lines that belong to promotion plans.
 * reCalcPromoteGoodsItems groups lines by plan sheet ID and, by each group's plan type, hands the
 * group to the gift, limit-price or full-discount routine. These routines sum line amounts and
 * quantities, test them against the plan thresholds and the customer's VIP class, and set each
 * line's sales type to 2 when the plan applies or 0 when it does not. Lines of a failed gift plan
 * are removed from the list and kept in a field that getDeleteItems returns.
 */
package com.ellalin.desktop.module.promotion.helper;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromotionType;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class PromotePlanCalcHelper {

  /**
   * Null until a gift or redemption plan fails in reCalcPromoteGoodsItems; each later failure
   * replaces it with that plan's removed lines.
   */
  private List<GoodsSkuItems> deleteIDs;
  /**
   * Parses the string amounts, prices and quantities to BigDecimal and does all arithmetic, so
   * rounding follows its calculators.
   */
  private PosSalCalculator mBizCalculator;

  public PromotePlanCalcHelper() {
    mBizCalculator = new PosSalCalculator();
  }

  /**
   * Stores as the plan unit the text after the goods ID and colon in the first comma-separated
   * entry that contains the goods ID; for goods G1 and list "G1:U2,G3:U4" the plan unit becomes
   * "U2". A matching entry without a colon ends the search with nothing set.
   */
  public void setItemsPlanUnit(GoodsSkuItems item, String planUnitList) {
    String goodsId = item.getGoodsID();
    // An empty or null list leaves the plan unit unchanged.
    if (TextUtils.isEmpty(planUnitList)) {
      return;
    }
    //PofGoodsID1:PofUnitID1,PofGoodsID2:PofUnitID2…
    String[] split = planUnitList.split(",");
    for (int i = 0; i < split.length; i++) {
      String planStr = split[i];
      if (planStr.contains(item.getGoodsID())) {
        if (planStr.contains(":")) {
          item.setPlanUnit(split[i].substring(goodsId.length() + 1));
        }
        return;
      }
    }
  }

  /**
   * True only for a non-empty value that parses to a quantity above zero, which marks a plan whose
   * threshold is by quantity.
   */
  public boolean isOverQuaCondition(String overQua) {
    return !TextUtils.isEmpty(overQua) &&
        new BizCalculator().convertQuaDecimal(overQua).compareTo(BigDecimal.ZERO) > 0;
  }

  //是否满足活动的金额或数量条件
  public boolean isMeetCouponCondition(GoodsSkuItems item) {
    BigDecimal overAmo = mBizCalculator.convertAmoDecimal(item.getPR_OverAmo());
    BigDecimal overQua = mBizCalculator.convertQuaDecimal(item.getPR_OverQua());
    BigDecimal sumAmo = mBizCalculator.convertAmoDecimal(item.getSumAmo()); //当前活动下商品叠加的总金额
    BigDecimal sumQua = mBizCalculator.convertQuaDecimal(item.getSumQua()); //当前活动下商品叠加的数量
    // A threshold of zero or less disables its test, so with both at zero the condition is never
    // met; with overAmo 100 and sumAmo 120 it is met whatever the quantity.
    boolean overAmoCondition = overAmo.compareTo(BigDecimal.ZERO) > 0 && sumAmo.compareTo(overAmo) >= 0;
    boolean overQuaCondition = overQua.compareTo(BigDecimal.ZERO) > 0 && sumQua.compareTo(overQua) >= 0;
    return overAmoCondition || overQuaCondition;
  }

  /**
   * An empty plan VIP class list admits every customer; otherwise the current class ID must be
   * non-empty and appear as a substring of the list.
   */
  public boolean isContainsVipClassID(String currentVipClassID, String vipClassList) {
    return TextUtils.isEmpty(vipClassList)
        || (!TextUtils.isEmpty(vipClassList) && !TextUtils.isEmpty(currentVipClassID) && vipClassList
        .contains(currentVipClassID));
  }

  /**
   * An empty plan unit accepts any line, a null plan unit accepts only lines without a package
   * unit, and otherwise the package unit (empty when unset) must equal the plan unit exactly.
   */
  public boolean isContainPUnit(GoodsSkuItems items) {
    if ("".equals(items.getPlanUnit())) {
      return true;
    }
    if (items.getPlanUnit() == null && TextUtils.isEmpty(items.getPUnit())) {
      return true;
    }
    String pUnit = "";
    if (!TextUtils.isEmpty(items.getPUnit())) {
      pUnit = items.getPUnit();
    }
    return pUnit.equals(items.getPlanUnit());
  }

  //计划活动是否时效性活动
  public boolean isTimePlanItems(GoodsSkuItems items) {
    // True only for lines already at sales type 2 whose plan is a limit price, limit discount or
    // limit less price plan.
    boolean isMeetType = items.getPlanType() == PromotionType.Type.LIMIT_LESS_PRICE
        || items.getPlanType() == PromotionType.Type.LIMIT_DISCOUNT
        || items.getPlanType() == PromotionType.Type.LIMIT_PRICE;
    return items.getSalType() == 2 && isMeetType;
  }

  /**
   * Recomputes and stores the line amount; with isUseDiscount false the discount passed to
   * priceForType is null. The sheet's default price ID indexes DefPriceType values, so it must be
   * in range, and an edited price, if set, replaces the list price.
   */
  private void calcItems(PosSheet sheet, GoodsSkuItems item, boolean isUseDiscount) {
    //优惠参数
    BigDecimal discount = null;
    if (isUseDiscount) {
      discount = mBizCalculator.convertDiscount(sheet.getDiscount());
    }
    BaseGoodsSkuItems.DefPriceType defPriceType =
        BaseGoodsSkuItems.DefPriceType.values()[sheet.getDefPriceID()];

    BigDecimal price;
    BigDecimal pPrice;
    // A basic unit has package price zero; for a package unit the basic price is the package price
    // divided by the package ratio, e.g. 24.00 per box of 12 gives 2.00, and calculateAmo combines
    // both prices with their quantities.
    if (item.isBasicUnit()) {
      //基本单位实时计算
      price = TextUtils.isEmpty(item.getEditPrice()) ?
          item.priceForType(defPriceType, discount) :
          mBizCalculator.convertPriceDecimal(item.getEditPrice());
      pPrice = BigDecimal.ZERO;
    } else {
      //包装单位计算
      BigDecimal ref = mBizCalculator.convertRefDecimal(item.getRef());//包装系数
      pPrice = TextUtils.isEmpty(item.getEditPrice()) ?
          item.getGoodsPUnit().priceForType(defPriceType, discount) :
          mBizCalculator.convertPriceDecimal(item.getEditPrice());
      //基本单位单价 = 包装单位单价 / 包装系数
      price = mBizCalculator.getUnitPriceCalculator().divide(pPrice, ref);
    }

    BigDecimal qua = mBizCalculator.convertQuaDecimal(item.getMQua());
    BigDecimal pQua = mBizCalculator.convertPQuaDecimal(item.getPQua());
    BigDecimal amo = mBizCalculator.calculateAmo(price, qua, pPrice, pQua);
    item.setAmo(amo.toPlainString());
  }

  //1.循环累计当前商品数量、金额
  //2.获取活动参数，判断是否满足条件及会员等级
  //3.更新每个商品的销售类型，并把累计值依次传递
  public void calcFullPlanItems(PosSheet posSheet, List<GoodsSkuItems> items) {
    if (items.isEmpty()) {
      return;
    }
    // First pass recomputes each amount with the sheet discount and sums amounts and quantities,
    // counting package quantity when the line has a plan unit. A line of sales type 1, -1 or 5
    // ends the whole method, so earlier lines keep their new amounts but no sales type changes.
    BigDecimal sumQua = BigDecimal.ZERO;
    BigDecimal sumAmo = BigDecimal.ZERO;
    for (GoodsSkuItems item : items) {
      if (item.getSalType() == 1 || item.getSalType() == -1 || item.getSalType() == 5) {
        return;
      }
      calcItems(posSheet, item, true);
      String needMQua = item.getMQua();
      if (!TextUtils.isEmpty(item.getPlanUnit())) {
        needMQua = item.getPQua();
      }
      sumAmo = mBizCalculator.getAmoCalculator()
          .add(sumAmo, mBizCalculator.convertAmoDecimal(item.getAmo()));
      sumQua = mBizCalculator.getQuaCalculator()
          .add(sumQua, mBizCalculator.convertQuaDecimal(needMQua));
    }
    //验证条件是否成功
    GoodsSkuItems skuItems = items.get(0);
    // For a tiered plan (PR_Circle 2) the thresholds written onto the first line come from the
    // last tier in the list.
    if (skuItems.getPR_Circle() == Integer.parseInt("2")) {
      List<GradientBean> gradientBeanList = skuItems.getGradientBeanList();
      if (gradientBeanList != null && !gradientBeanList.isEmpty()) {
        skuItems.setPR_OverAmo(gradientBeanList.get(gradientBeanList.size() - 1).getPR_OverAmo());
        skuItems.setPR_OverQua(gradientBeanList.get(gradientBeanList.size() - 1).getPR_OverQua());
      }
    }
    BigDecimal overAmo = mBizCalculator.convertAmoDecimal(skuItems.getPR_OverAmo());
    BigDecimal overQua = mBizCalculator.convertQuaDecimal(skuItems.getPR_OverQua());
    int currentPlanType = skuItems.getPlanType();
    BigDecimal zero = BigDecimal.ZERO;
    boolean overAmoCondition = overAmo.compareTo(zero) > 0 && sumAmo.compareTo(overAmo) >= 0;
    boolean overQuaCondition = overQua.compareTo(zero) > 0 && sumQua.compareTo(overQua) >= 0;
    // The plan applies when either threshold is reached and the VIP class qualifies; e.g. overQua
    // 3 with lines of 2 and 1 units gives sumQua 3 and is met.
    boolean meetCondition = overAmoCondition;
    if (!meetCondition) {
      meetCondition = overQuaCondition;
    }
    boolean containsVipClassID = isContainsVipClassID(posSheet.getVipClassID(),
        skuItems.getPR_VipClassList());
    meetCondition = meetCondition && containsVipClassID;
    // Second pass gives every counted line the same result and stores running totals up to and
    // including itself, so the last line carries the group total; quantity here adds basic
    // quantity for basic units and package quantity otherwise.
    String runningAmo = "0", runningQua = "0";
    //更新各商品销售类型及累计值
    for (int i = 0; i < items.size(); i++) {
      GoodsSkuItems item = items.get(i);
      if (item.getSalType() == 1 || item.getSalType() == -1 || item.getSalType() == 5) {
        continue;
      }
      // Only the line at the last list index is flagged; if that line is skipped as a gift type,
      // no line is flagged.
      if (currentPlanType == PromotionType.Type.FULL_REDUTION) {
        if (i == items.size() - 1) {
          //集合最后一个商品
          item.setLastReducePlanItems(true);
        } else {
          item.setLastReducePlanItems(false);
        }
      }
      if (meetCondition) {
        item.setLocalSalType(2);
        item.setSalType(2);
      } else {
        item.setLocalSalType(0);
        item.setSalType(0);
      }
      //累计
      runningAmo = mBizCalculator.getAmoCalculator().add(runningAmo, item.getAmo());
      if (item.isBasicUnit()) {
        runningQua = mBizCalculator.getQuaCalculator().add(runningQua, item.getQua());
      } else {
        runningQua = mBizCalculator.getQuaCalculator().add(runningQua, item.getPQua());
      }
      //给每个设置当前的累计值
      item.setSumAmo(runningAmo);
      item.setSumQua(runningQua);
    }
  }

  /**
   * 限价
   *
   * @param items 当前活动集合
   * @param vipId 会员id
   */
  public void calcLimitPlanItems(List<GoodsSkuItems> items, String vipId) {
    //PlanUints 包装单位判断
    //VipClassIDs 会员等级
    for (GoodsSkuItems item : items) {
      // Each non-gift line is judged alone: it gets sales type 2 only when its unit matches the
      // plan unit and the VIP class qualifies.
      boolean isGiftItem = -1 == item.getSalType() || 1 == item.getSalType()
          || 5 == item.getSalType();
      if (isGiftItem) {
        //赠品
        continue;
      }
      if (isContainPUnit(item)) {
        if (isContainsVipClassID(vipId, item.getPR_VipClassList())) {
          item.setSalType(2);
          item.setLocalSalType(2);
        } else {
          item.setSalType(0);
          item.setLocalSalType(0);
        }
      } else {
        //包装单位不符，清空计划ID
        item.setPromotePlanSheetID("");
        //失败清空掉
        item.setSalType(0);
        item.setLocalSalType(0);
      }
    }
  }

  /**
   * 赠送
   * 累计当前所有商品数量金额，判断活动是否成功，判断VIPClass分类
   *
   * @param items 当前活动集合
   * @return 计划成功返回true
   */
  public boolean calcGiftPlanItemsSalesType(PosSheet posSheet, List<GoodsSkuItems> items,
      boolean needRecalc) {
    boolean meetCondition = false;
    if (items.isEmpty()) {
      return meetCondition;
    }
    // First pass skips types 6, 1, -1 and 5, recomputes amounts with the sheet discount only when
    // needRecalc is set, and sums amounts and quantities; thresholds are read from the last
    // counted line.
    BigDecimal sumAmo = BigDecimal.ZERO;
    BigDecimal sumQua = BigDecimal.ZERO;
    GoodsSkuItems currentItem = null;
    for (int i = 0; i < items.size(); i++) {
      GoodsSkuItems item = items.get(i);
      if (item.getSalType() == 6
          || item.getSalType() == 1
          || item.getSalType() == -1
          || item.getSalType() == 5) {
        continue;
      }
      if (needRecalc) {
        calcItems(posSheet, item, true);
      }
      String needMQua = item.getMQua();
      if (!TextUtils.isEmpty(item.getPlanUnit())) {
        needMQua = item.getPQua();
      }
      sumAmo = mBizCalculator.getAmoCalculator()
          .add(sumAmo, mBizCalculator.convertAmoDecimal(item.getAmo()));
      sumQua = mBizCalculator.getQuaCalculator()
          .add(sumQua, mBizCalculator.convertQuaDecimal(needMQua));
      currentItem = item;
    }
    //验证条件是否成功
    BigDecimal overAmo;
    BigDecimal overQua;
    // With no counted line the second pass has nothing to update, so the method returns false.
    if (currentItem != null) {
      overAmo = mBizCalculator.convertAmoDecimal(currentItem.getPR_OverAmo());
      overQua = mBizCalculator.convertQuaDecimal(currentItem.getPR_OverQua());
    } else {
      overAmo = BigDecimal.ZERO;
      overQua = BigDecimal.ZERO;
      sumAmo = BigDecimal.ZERO;
      sumQua = BigDecimal.ZERO;
    }
    String amo = "0";
    BigDecimal zero = BigDecimal.ZERO;
    boolean overAmoCondition = overAmo.compareTo(zero) > 0 && sumAmo.compareTo(overAmo) >= 0;
    boolean overQuaCondition = overQua.compareTo(zero) > 0 && sumQua.compareTo(overQua) >= 0;
    boolean overCondition = overAmoCondition;
    if (!overCondition) {
      overCondition = overQuaCondition;
    }
    //接下来是：更新相应商品
    for (int i = 0; i < items.size(); i++) {
      GoodsSkuItems item = items.get(i);
      if (item.getSalType() == 6
          || item.getSalType() == 1
          || item.getSalType() == -1
          || item.getSalType() == 5) {
        continue;
      }
      boolean containsVipClassID = isContainsVipClassID(posSheet.getVipClassID(),
          item.getPR_VipClassList());
      // meetCondition is overwritten per line, so the return value reflects the last line
      // processed; a qualifying line has its amount recomputed without the sheet discount.
      meetCondition = overCondition && containsVipClassID;
      if (meetCondition) {
        //更改成可以赠送
        calcItems(posSheet, item, false);
        item.setSalType(2);
        item.setLocalSalType(2);
      } else {
        item.setSalType(0);
        item.setLocalSalType(0);
      }
      //累计
      amo = mBizCalculator.getAmoCalculator().add(amo, item.getAmo());
    }
    //将所有商品的总计给更新下
    for (int i = 0; i < items.size(); i++) {
      // Third pass writes the second pass amount total and first pass quantity total to every line
      // except types 1, -1 and 5, so type 6 lines receive them too.
      GoodsSkuItems item = items.get(i);
      if (item.getSalType() == 1
          || item.getSalType() == -1
          || item.getSalType() == 5) {
        continue;
      }
      item.setSumAmo(amo);
      item.setSumQua(sumQua.toPlainString());
    }
    return meetCondition;
  }

  /*
   * 移除活动关联的赠送商品
   */
  public List<GoodsSkuItems> removePlanGiftItem(String promoteFullID, List<GoodsSkuItems> items) {
    // Removes in place, through the iterator so the loop stays valid, each line of the given plan
    // with sales type 1 or 6, and returns the removed lines in list order; lines without a plan ID
    // are kept.
    List<GoodsSkuItems> removeItemList = new ArrayList<>();
    for (ListIterator<GoodsSkuItems> itemsListIterator = items.listIterator();
        itemsListIterator.hasNext(); ) {
      GoodsSkuItems itti = itemsListIterator.next();
      if (TextUtils.isEmpty(itti.getPromotePlanSheetID())) {
        continue;
      }
      boolean isGiftPlan =
          itti.getSalType() == 1 || itti.getSalType() == 6;
      if (itti.getPromotePlanSheetID().equals(promoteFullID) && isGiftPlan) {
        removeItemList.add(itti);
        itemsListIterator.remove();
      }
    }
    return removeItemList;
  }

  /**
   * 商品都已计算完了，接下来，梳理所有活动的关系，更改一下整体状态
   */
  public void reCalcPromoteGoodsItems(PosSheet posSheet, List<GoodsSkuItems> items,
      boolean needRecalc) {
    // LinkedHashMap keeps groups in order of first appearance; the group with an empty plan ID is
    // skipped. Each group's type comes from its first line, and a type with no case is left as is.
    LinkedHashMap<String, List<GoodsSkuItems>> groupBy = new LinkedHashMap<>();
    List2MapFactory.groupBy(groupBy, items, BaseGoodsSkuItems::getPromotePlanSheetID);
    for (Map.Entry<String, List<GoodsSkuItems>> entry : groupBy.entrySet()) {
      String key = entry.getKey();
      if (TextUtils.isEmpty(key)) {
        continue;
      }
      List<GoodsSkuItems> value = entry.getValue();
      GoodsSkuItems firstItem = value.get(0);
      int planType = firstItem.getPlanType();
      switch (planType) {
        case PromotionType.Type.FULL_GIVE:
        case PromotionType.Type.REDEMPTION:
          //赠送
          boolean meetCondition =
              calcGiftPlanItemsSalesType(posSheet, value, needRecalc);
          if (!meetCondition) {
            // Removal acts on the full items list passed in, and deleteIDs is replaced by this
            // plan's removed lines.
            deleteIDs = removePlanGiftItem(firstItem.getPromotePlanSheetID(), items);
          }
          break;
        case PromotionType.Type.LIMIT_PRICE:
        case PromotionType.Type.LIMIT_LESS_PRICE:
        case PromotionType.Type.LIMIT_DISCOUNT:
          //限价
          calcLimitPlanItems(value, posSheet.getVipClassID());
          break;
        case PromotionType.Type.FULL_DICOUNT:
        case PromotionType.Type.FULL_REDUTION:
          //满减
          calcFullPlanItems(posSheet, value);
          break;
      }
    }
  }

  /**
   * Null if no gift plan has failed since this helper was created.
   */
  public List<GoodsSkuItems> getDeleteItems() {
    return deleteIDs;
  }

  //已知金额或数量，求其超过活动参数的次数
  public int getValueOverTimes(String value, BaseGoodsSkuItems item) {
    // Counts whole multiples of the threshold in value, rounding down, using the quantity
    // threshold when one above zero is set and the amount threshold otherwise; e.g. value 250 with
    // PR_OverAmo 100 gives 2.
    BigDecimal needValue = mBizCalculator.convertDecimal(value);
    if (isOverQuaCondition(item.getPR_OverQua())) {
      BigDecimal quantity = mBizCalculator.convertQuaDecimal(item.getPR_OverQua());
      return mBizCalculator.divide(needValue, quantity, 0, BigDecimal.ROUND_FLOOR).intValue();
    }
    BigDecimal quantity = mBizCalculator.convertAmoDecimal(item.getPR_OverAmo());
    return mBizCalculator.divide(needValue, quantity, 0, BigDecimal.ROUND_FLOOR).intValue();
  }

  //获取当前满足的活动梯度规则
  public GradientBean getOverGradient(BaseGoodsSkuItems goodsItem, List<GradientBean> gradientList) {
    // Returns null for a missing or empty tier list, and also when no tier is reached.
    if (gradientList == null || gradientList.isEmpty()) {
      return null;
    }
    BigDecimal amount = mBizCalculator.convertAmoDecimal(goodsItem.getSumAmo());
    BigDecimal quantity = mBizCalculator.convertQuaDecimal(goodsItem.getSumQua());
    // Returns the first tier in list order reached by the line's accumulated totals, testing
    // quantity for tiers keyed OverQua and amount for any other key; with tiers 500 then 200 and
    // sumAmo 300, the 200 tier is returned.
    for (GradientBean gradientBean : gradientList) {
      if (gradientBean.getGradientKey().equals("OverQua")) {//数量
        BigDecimal gradientQuantity = mBizCalculator
            .convertQuaDecimal(gradientBean.getPR_OverQua());
        if (quantity.compareTo(gradientQuantity) >= 0) {
          return gradientBean;
        }
      } else {//金额
        BigDecimal gradientAmount = mBizCalculator
            .convertAmoDecimal(gradientBean.getPR_OverAmo());
        if (amount.compareTo(gradientAmount) >= 0) {
          return gradientBean;
        }
      }
    }
    return null;
  }
}
