/*
 * Keeps promotion plans, their goods items and their gradient tiers in three local tables, and
 * copies the matching promotion onto goods and order SKU items. savePromotePlanDetail runs on a
 * background task: it first joins each plan's goods IDs into the plan, then replaces every table's
 * rows for the current enterprise ID. The fill methods look up one plan per goods ID through the
 * plan DAO, then either copy its fields onto the object or reset them. For SKU items a unit check
 * can drop the plan, and tiered plans also load their gradient rows.
 */
package com.ellalin.desktop.module.promotion.localservice;

import android.text.TextUtils;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.dao.promoteplan.PromoteGoodsItemsDao;
import com.ellalin.desktop.dao.promoteplan.PromoteGradientDao;
import com.ellalin.desktop.dao.promoteplan.PromotePlanDao;
import com.ellalin.desktop.dbservice.LocalDataService;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromoteGoodsItems;
import com.ellalin.desktop.module.promotion.bean.PromotePlan;
import com.ellalin.desktop.module.promotion.bean.PromotePlanDetail;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠活动本地服务
 */
public class PromotePlanLocalService extends LocalDataService {

    /**
     * One DAO per table, created once in the constructor; the plan DAO also supplies the
     * callInTxByResult wrapper and the per-goods plan lookup.
     */
    private PromotePlanDao mPromotePlanDao;
    private PromoteGoodsItemsDao mPromoteGoodsItemsDao;
    private PromoteGradientDao mPromoteGradientDao;


    public PromotePlanLocalService() {
        mPromotePlanDao = new PromotePlanDao();
        mPromoteGoodsItemsDao = new PromoteGoodsItemsDao();
        mPromoteGradientDao = new PromoteGradientDao();
    }

    /**
     * Creates each of the three tables if it is missing, each through its own DAO's writable
     * database and table class.
     */
    public void checkOrCreateGoodsIdClassTable() {
        mPromotePlanDao.getOrm().getTableManager().checkOrCreateTable(mPromotePlanDao.getWritableDatabase(), mPromotePlanDao.getTableCls());
        mPromoteGoodsItemsDao.getOrm().getTableManager().checkOrCreateTable(mPromoteGoodsItemsDao.getWritableDatabase(), mPromoteGoodsItemsDao.getTableCls());
        mPromoteGradientDao.getOrm().getTableManager().checkOrCreateTable(mPromoteGradientDao.getWritableDatabase(), mPromoteGradientDao.getTableCls());
    }


    public void savePromotePlanDetail(final DataEntity3<PromotePlan, PromoteGoodsItems, GradientBean> dataEntity3, final OnResponseListener onResponseListener) {

        // The body runs in doInBackground and its Boolean result is handed to onSuccess, which
        // reports to the listener.
        TaskScheduler.execute(new Task<Boolean>() {

            @Override
            public Boolean doInBackground() throws Exception {
                // The lambda's boolean becomes the task result; the three saves are passed to the
                // plan DAO's callInTxByResult as one unit of work.
                return mPromotePlanDao.callInTxByResult(() -> {
                    List<PromotePlan> table1 = dataEntity3.getTable1();
                    List<PromoteGoodsItems> table2 = dataEntity3.getTable2();
                    List<GradientBean> table3 = dataEntity3.getTable3();

                    // Must run before savePromotePlan so the inserted plan rows already carry
                    // their joined PR_GoodsList.
                    setTimeLimitPlanGoodsList(table1, table2);

                    // Each save runs even if an earlier one returns false, because all three
                    // results are stored before being combined with &&.
                    boolean result1 = savePromotePlan(table1);
                    boolean result2 = savePromoteGoods(table2);
                    boolean result3 = savePromoteGradient(table3);

                    return result1 && result2 && result3;
                });
            }

            @Override
            public void onSuccess(Boolean res) {

                // res is true only when all three saves succeeded; otherwise the listener gets
                // error code -2.
                if (res) {
                    onResponseListener.success("保存促销活动详情成功");
                } else {
                    onResponseListener.error(-2, "保存促销活动详情失败");
                }

            }
        });
    }

    /**
     * For plans of type 1, 2 or 3 that have items with the same sheet ID, sets PR_GoodsList to
     * those items' goods IDs joined by commas; for example items A and B under sheet S1 give
     * "A,B". Other plans keep their value, and a null list of either kind changes nothing.
     */
    private void setTimeLimitPlanGoodsList(List<PromotePlan> plans, List<PromoteGoodsItems> goodsItems) {

        if (plans == null || goodsItems == null) {
            return;
        }

        //sheetID 对应商品列表的key
        Map<String, List<PromoteGoodsItems>> sheetID2GoodsList = new HashMap<>();

        // Fills the map with one list of goods items per sheet ID, so each plan needs only a
        // single lookup.
        List2MapFactory.groupBy(sheetID2GoodsList, goodsItems, PromoteGoodsItems::getSheetID);


        for (PromotePlan p : plans) {

            int type = p.getPlanType();
            if ((2 == type || 3 == type || 1 == type) && sheetID2GoodsList.containsKey(p.getSheetID())) {

                String ids = IterableFactory.joinToString(sheetID2GoodsList.get(p.getSheetID()), ",", PromoteGoodsItems::getGoodsID);

                p.setPR_GoodsList(ids);
            }
        }

    }


    //保存
    public boolean savePromotePlan(final List<PromotePlan> savePromotePlan) {
        // Starts true so an empty list still counts as success once the old rows are deleted.
        boolean isSave = true;
        // All plan rows of this enterprise are removed first; a failed delete is only logged and
        // does not change the return value.
        if (mPromotePlanDao.deletePromotePlanByEntID(getMyEntID())) {
            Logger.t(TAG).i("删除促销活动成功");
        } else {
            Logger.t(TAG).i("删除促销活动旧数据失败");
        }

        // An empty list leaves this enterprise's plan table empty; the list must not be null.
        if (!savePromotePlan.isEmpty()) {
            isSave = mPromotePlanDao.insert(savePromotePlan);

        }

        if (isSave) {
            Logger.t(TAG).i("保存促销活动成功");
        } else {
            Logger.t(TAG).i("保存促销活动失败");
        }
        return isSave;
    }


    //保存
    private boolean savePromoteGoods(final List<PromoteGoodsItems> savePromoteGoods) {
        // Same delete-then-insert pattern as savePromotePlan, for the goods items table: a failed
        // delete is only logged, and an empty list returns true.
        boolean isSave = true;
        if (mPromoteGoodsItemsDao.deletePromoteGoodsDetailByEntID(getMyEntID())) {
            Logger.t(TAG).i("删除促销活动商品明细成功");
        } else {
            Logger.t(TAG).i("删除促销活动商品明细旧数据失败");
        }

        if (!savePromoteGoods.isEmpty()) {
            isSave = mPromoteGoodsItemsDao.insert(savePromoteGoods);
        }

        if (isSave) {
            Logger.t(TAG).i("保存促销活动商品明细成功");
        } else {
            Logger.t(TAG).i("保存促销活动商品明细失败");
        }
        return isSave;
    }


    //保存
    private boolean savePromoteGradient(final List<GradientBean> planGradientList) {
        // Same delete-then-insert pattern for the gradient table; the result depends only on the
        // insert, or is true when the list is empty.
        boolean isSave = true;
        if (mPromoteGradientDao.deletePromoteGradientByEntID(getMyEntID())) {
            Logger.t(TAG).i("删除促销活动梯度成功");
        } else {
            Logger.t(TAG).i("删除促销活动梯度旧数据失败");
        }

        if (!planGradientList.isEmpty()) {
            isSave = mPromoteGradientDao.insert(planGradientList);
        }

        if (isSave) {
            Logger.t(TAG).i("保存促销活动梯度成功");
        } else {
            Logger.t(TAG).i("保存促销活动梯度失败");
        }
        return isSave;
    }


    // 查询商品明细：
    public void queryPromoteGoodsItemList(String planSheetID, OnResponseCallback<List<PromoteGoodsItems>> callback) {
        // Runs the query on the background task and passes the result to the callback; a null list
        // is reported as error -1.
        TaskScheduler.execute(new Task<List<PromoteGoodsItems>>() {

            @Override
            public List<PromoteGoodsItems> doInBackground() throws Exception {
                // The enterprise ID is read from the global user here, not through getMyEntID as
                // in the save methods.
                String entId = GlobalVariables.share().getMyUser().getEntID();
                return mPromoteGoodsItemsDao.queryPromoteGoodsItemList(entId, planSheetID);
            }

            @Override
            public void onSuccess(List<PromoteGoodsItems> list) {

                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_godos_items_fail));
                }
            }
        });
    }


    //填充商品计划 skuItems Order
    //根据商品 ID 判断是否有关联
    public void requestFillGoodsSkuItemsPlan(List<GoodsSkuItems> skuItemsList) {

        // One helper serves every item, and its isContainPUnit checks the plan unit already set on
        // the item.
        PromotePlanCalcHelper promotePlanCalcHelper = new PromotePlanCalcHelper();

        for (GoodsSkuItems item : skuItemsList) {
            //订单商品 ID
            String goodsID = item.getGoodsID();
            //根据商品 ID 查询数据,判断是否有满赠或者 满赠打折的促销活动
            PromotePlanDetail promotePlanDetail = mPromotePlanDao.requestGoodsWithPromotePlan(getMyEntID(), goodsID);

            //设置默认为我们订单单位，并判断 特价 买赠是否满足条件
            if (promotePlanDetail != null) {
                // Types 5 and 6 take their unit from the item's entry in PR_GoodsList; every other
                // type uses the plan's PUnit.
                if (promotePlanDetail.getPlanType() != 6 && promotePlanDetail.getPlanType() != 5) {
                    // Types 4 and 7 keep the plan only if isContainPUnit accepts the item with
                    // that unit, otherwise the item is reset; other types are applied without a
                    // unit check.
                    if (promotePlanDetail.getPlanType() == 4 || promotePlanDetail.getPlanType() == 7) {
                        item.setPlanUnit(promotePlanDetail.getPUnit());
                        if (!promotePlanCalcHelper.isContainPUnit(item)) {
                            promotePlanDetail = null;
                        }
                        setupGoodsSkuItemsPlanData(item, promotePlanDetail);
                    } else {
                        item.setPlanUnit(promotePlanDetail.getPUnit());
                        setupGoodsSkuItemsPlanData(item, promotePlanDetail);
                    }
                } else {
                    // For types 5 and 6 this returns the unit after "goodsID:" in PR_GoodsList, or
                    // PUnit when there is none.
                    String unit = getPlanUnit(item.getGoodsID(), promotePlanDetail);

                    String prGoodsList = promotePlanDetail.getPR_GoodsList();

                    // With an empty goods list the unit is blanked, and isContainPUnit then
                    // decides whether the plan is kept.
                    if (TextUtils.isEmpty(prGoodsList)) {
                        unit = "";
                    }

                    item.setPlanUnit(unit);
                    if (!promotePlanCalcHelper.isContainPUnit(item)) {
                        promotePlanDetail = null;
                    }
                    setupGoodsSkuItemsPlanData(item, promotePlanDetail);
                }

            } else {
                // No plan for this goods ID, so any earlier plan data on the item is cleared.
                setupGoodsSkuItemsPlanData(item, null);
            }
        }
    }

    //填充商品计划 GoodsItems
    //根据商品 ID 判断是否有关联
    public void requestFillGoodsPlan(List<Goods> goodsList) {
        // Runs on the caller's thread, with one DAO lookup per goods item, and updates each item
        // in place.
        for (Goods goods : goodsList) {

            //订单商品 ID
            String goodsID = goods.getGoodsID();
            //根据商品 ID 查询数据,判断是否有满赠或者 满赠打折的促销活动
            PromotePlanDetail promotePlanDetail = mPromotePlanDao.requestGoodsWithPromotePlan(getMyEntID(), goodsID);

            setupGoodsPlanData(goods, promotePlanDetail);
        }
    }


    //填充商品计划
    public void requestFillGoodsPlanBackground(List<Goods> goodsList, OnResponseCallback<List<Goods>> callback) {

        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                // The same list is filled in place and returned, so the callback receives the
                // caller's own objects.
                requestFillGoodsPlan(goodsList);

                return goodsList;
            }

            @Override
            public void onSuccess(List<Goods> list) {
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-1, "商品设置促销活动失败");
                }
            }
        });

    }


    /**
     * Copies every plan field onto the goods, or resets them all to null with plan type -1 when
     * there is no plan.
     */
    private void setupGoodsPlanData(Goods goods, PromotePlanDetail promotePlanDetail) {
        if (promotePlanDetail != null) {
            goods.setPlanTag(promotePlanDetail.getPlanTag());
            goods.setPlanName(promotePlanDetail.getPlanName());
            goods.setSheetID(promotePlanDetail.getSheetID());
            goods.setPlanType(promotePlanDetail.getPlanType());
            // Unlike the SKU path there is no unit check here; types 5 and 6 still take the unit
            // from PR_GoodsList.
            goods.setPlanUnit(getPlanUnit(goods.getGoodsID(), promotePlanDetail));
            goods.setPrice(promotePlanDetail.getPrice());
            goods.setReservePrice(promotePlanDetail.getReservePrice());
            goods.setDiscount(promotePlanDetail.getDiscount());
            goods.setPR_OverQua(promotePlanDetail.getPR_OverQua());
            goods.setPR_OverAmo(promotePlanDetail.getPR_OverAmo());
            goods.setPD_GiftAmo(promotePlanDetail.getPD_GiftAmo());
            goods.setPR_VipClassList(promotePlanDetail.getPR_VipClassList());
            goods.setPR_GoodsList(promotePlanDetail.getPR_GoodsList());
            goods.setPD_Discount(promotePlanDetail.getPD_Discount());
        } else {
            goods.setPlanTag(null);
            goods.setPlanName(null);
            goods.setSheetID(null);
            // -1 marks goods that have no promotion.
            goods.setPlanType(-1);
            goods.setPlanUnit(null);
            goods.setPrice(null);
            goods.setReservePrice(null);
            goods.setDiscount(null);
            goods.setPR_OverQua(null);
            goods.setPR_OverAmo(null);
            goods.setPD_GiftAmo(null);
            goods.setPR_VipClassList(null);
            goods.setPR_GoodsList(null);
            goods.setPD_Discount(null);
        }
    }


    /**
     * The plan unit is not set in the non-null branch because requestFillGoodsSkuItemsPlan sets it
     * before calling this.
     */
    private void setupGoodsSkuItemsPlanData(GoodsSkuItems item, PromotePlanDetail promotePlanDetail) {
        if (promotePlanDetail != null) {
            item.setPlanTag(promotePlanDetail.getPlanTag());
            item.setPlanName(promotePlanDetail.getPlanName());
            item.setPlanType(promotePlanDetail.getPlanType());
            item.setPromotePlanSheetID(promotePlanDetail.getSheetID());
            item.setPlanPrice(promotePlanDetail.getPrice());
            item.setDiscount(promotePlanDetail.getDiscount());
            item.setPR_OverQua(promotePlanDetail.getPR_OverQua());
            item.setPR_OverAmo(promotePlanDetail.getPR_OverAmo());
            item.setPD_GiftAmo(promotePlanDetail.getPD_GiftAmo());
            item.setPR_VipClassList(promotePlanDetail.getPR_VipClassList());
            item.setPR_GoodsList(promotePlanDetail.getPR_GoodsList());
            item.setPD_Discount(promotePlanDetail.getPD_Discount());

            int pR_Circle = promotePlanDetail.getPR_Circle();
            item.setPR_Circle(pR_Circle);

            // Integer.parseInt("2") is 2; for this PR_Circle value the gradient tiers are loaded
            // by the sheet ID set on the item a few lines above, so that setter must run first.
            if (pR_Circle == Integer.parseInt("2")) {
                List<GradientBean> gradientBeans = mPromoteGradientDao.queryPromoteGradientList(item.getPromotePlanSheetID());
                item.setGradientBeanList(gradientBeans);
            }


        } else {
            item.setPlanTag(null);
            item.setPlanName(null);
            item.setPlanType(-1);
            // Clears the unit the caller set when the unit check dropped the plan.
            item.setPlanUnit(null);
            //上次的
            item.setPromotePlanSheetID(null);
            item.setPlanPrice(null);
            item.setDiscount(null);
            item.setPR_OverQua(null);
            item.setPR_OverAmo(null);
            item.setPD_GiftAmo(null);
            item.setPR_VipClassList(null);
            item.setPR_GoodsList(null);
            item.setPD_Discount(null);

            //类型默认单个
            item.setSalType(0);
        }
    }


    //获取商品对应的单位
    private String getPlanUnit(String goodsID, PromotePlanDetail promotePlanDetail) {
        // Defaults to the plan's PUnit; for types 5 and 6 it scans the comma list and returns the
        // unit from the first entry for this goods ID. For example, with "A:box,B", goods A gives
        // "box" and goods B keeps PUnit.
        String defUnit = promotePlanDetail.getPUnit();

        if (promotePlanDetail.getPlanType() == 6 || promotePlanDetail.getPlanType() == 5) {
            String multiPromotionGoodsList = promotePlanDetail.getPR_GoodsList();
            if (!TextUtils.isEmpty(multiPromotionGoodsList)) {
                String[] prGoodsList = multiPromotionGoodsList.split(",");
                for (int i = 0; i < prGoodsList.length; i++) {
                    String goods = prGoodsList[i];
                    // Matching on goodsID + ":" keeps goods "A" from matching an entry such as
                    // "AB:box".
                    if (goods.equals(goodsID) || goods.startsWith(goodsID + ":")) {
                        if (goods.contains(":")) {
                            // Skips the goods ID and its colon, so "A:box" yields "box".
                            defUnit = prGoodsList[i].substring((goodsID.length() + 1));
                            break;
                            //找到商品 跳出
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return defUnit;
    }
}
