/*
 * Drives the sales cart screen. It loads a sheet by ID, with its member and goods rows, from the
 * local database, reapplies promotion plans, and shows the rows grouped under promotion headers. A
 * load runs as a chain of callbacks: getSheet calls getGoodsSkuItemsListWithPlan, which fills and
 * recalculates plans, keeps the rows, deletes the rows the plan helper marks, saves the rest and
 * then calls updateSheetInfo. The result of updateSheetInfo replaces mSheet and redraws the sheet,
 * member and list views. mSheet, mSkuList and goodsSkuItems are written by these callbacks, so
 * member, delete and settle actions depend on getSheet having completed first. Other screens learn
 * of changes through numbered events posted on the shared EventManager.
 */
package com.ellalin.desktop.module.sales.ui.salcart;

import android.os.Bundle;
import android.text.TextUtils;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.event.EventManager;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.promotion.localservice.PromotePlanLocalService;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SalCartPresenter extends BasePresenter<SalCartContact.View> implements SalCartContact.Presenter {

    private static final String COME_FORM_NORMAL = "ComeFromNormal";
    private static final String COME_FORM_IM = "ComeFromIm";

    private PosSalDBService mPosSalDBService;
    private PosSalCalculator mPosSalCalculator;
    private PromotePlanLocalService mPromotePlanLocalService;
    private PromotePlanCalcHelper promotePlanCalcHelper;
    private VipApiService mVipApiService;

    /**
     * The sheet being shown. getSheet and every updateSheetInfo result replace it. It is null
     * until getSheet succeeds, and onVipChange and deleteGoodsSkuItems dereference it without a
     * check.
     */
    private PosSheet mSheet;
    /**
     * Set by init from the bundle key "data" or by onSheetIDChange. It keys every database query
     * and is stamped on the generated header and bottom rows.
     */
    private String mSheetID;
    /**
     * Null when the sheet has no member ID or when the member lookup failed.
     */
    private Vip mVip;
    /**
     * Both counts are cached so the combined "more" badge can be drawn from the stored value of
     * whichever count did not just arrive.
     */
    private long hangCount = 0;
    private long localCount = 0;

    /**
     * The raw row list from the last database load. After the plan step this same list object is
     * also held in goodsSkuItems. checkSheet and deleteGoodsSkuItems judge emptiness from it.
     */
    private List<GoodsSkuItems> mSkuList;

    /**
     * The list that saveGoodsSkuItemsList writes and updateSheetInfo sends to the database
     * service. It is null until the first row load finishes.
     */
    private List<GoodsSkuItems> goodsSkuItems;

    public SalCartPresenter(SalCartContact.View view) {
        super(view);
        mPosSalDBService = new PosSalDBService();
        mPosSalCalculator = new PosSalCalculator();
        mPromotePlanLocalService = new PromotePlanLocalService();
        promotePlanCalcHelper = new PromotePlanCalcHelper();
        mVipApiService = new VipApiService();
    }

    @Override
    public void init(Bundle data) {
        mSheetID = data.getString("data");
    }

    @Override
    public void onSheetIDChange(String sheetID) {
        mSheetID = sheetID;
    }

    @Override
    public Vip getVip() {
        return mVip;
    }

    @Override
    public void onVipChange(Vip vip, boolean force) {
        // 更新内存中的vip
        mVip = vip;
        // Copying requires mSheet to be loaded. Both the member discount and the sheet discount
        // take the member's discount, so the sheet follows the new member.
        mSheet.setVipStatus(mVip.getStatus());
        mSheet.setVipID(mVip.getVipID());
        mSheet.setVipCode(mVip.getVipCode());
        mSheet.setVipClassID(mVip.getVipClassID());
        mSheet.setVipPhone(mVip.getPhone());
        mSheet.setVipName(mVip.getVipName());
        mSheet.setVipHeadImg(mVip.getHeadImg());
        mSheet.setVipScore(mVip.getScore());
        mSheet.setVipBalAmo(mVip.getBalAmo());
        mSheet.setVipClassName(mVip.getVipClassName());
        mSheet.setVipDiscount(mVip.getVipDiscount());
        mSheet.setDiscount(mVip.getVipDiscount());
        mSheet.setDefPriceID(mVip.getDefPriceID());

        // When not forced, the prices must be redone. With goods already in the cart, the user is
        // asked first and the answer returns through calcOrNot. With an empty cart, the rows
        // reload at once with reCalc true. When forced, only the sheet totals are refreshed,
        // without clearing manual prices.
        if (isViewAttached()) {
            if (!force) {
                // 已下单
                if (hasGoods()) {
                    // 需要询问是否重新计算
                    getMvpView().showCalcTipDialog();
                } else {
                    // 下单时不存在商品,需要重算价格
                    getGoodsSkuItemsListWithPlan(true);
                }
            } else {
                updateSheetInfo(false);
                getMvpView().showVipView(isSales(), mVip);
            }
        }
    }

    /**
     * Receives the answer from the recalculation dialog. true makes the reload drop manual price
     * edits on non-package rows. false keeps them but still reloads and reapplies plans.
     */
    @Override
    public void calcOrNot(boolean calc) {
        // 需要重算会员的价格
        getGoodsSkuItemsListWithPlan(calc);
    }

    @Override
    public void onVipRecharge() {
        if (isViewAttached()) {
            getMvpView().showRechargeDialog(mVip);
        }
    }

    @Override
    public void onVipAnalysis() {
        if (isViewAttached()) {
            getMvpView().showVipAnalysisDialog(mVip);
        }
    }

    @Override
    public void onHangClick() {
        if (isViewAttached()) {
            getMvpView().showDraftTipsDialog(hasGoods());
        }
    }

    @Override
    public void onDeleteClick() {
        // 清空
        if (isViewAttached()) {
            getMvpView().showDeleteTipsDialog(hasGoods());
        }
    }

    @Override
    public void onSkuItemClick(GoodsSkuItems skuItems) {
        if (isViewAttached()) {
            // salType 6 and 1 mark promotion rows. A row counts as a plan row only when it has
            // both a plan sheet ID and one of these types. Plan rows open the editor only when
            // they have a spec. Ordinary rows open it only on a sales sheet (type 0).
            boolean isPlanItems = skuItems.getSalType() == 6 || skuItems.getSalType() == 1;
            if (!TextUtils.isEmpty(skuItems.getPromotePlanSheetID())  && isPlanItems) {
                // 优惠商品，编辑数量
                if (!skuItems.isNoneSpec()) {
                    getMvpView().showSkuEditDialog(mSheetID,skuItems);
                }
            } else {
                // 普通商品，编辑价格
                if (isSales()) {
                    getMvpView().showSkuEditDialog(mSheetID,skuItems);
                }
            }
        }
    }

    // 是否有选中商品
    private boolean hasGoods() {
        if (mSheet != null) {
            // An empty count is read as "0". For example "2.5" gives true and "0" gives false. A
            // non-numeric count makes the BigDecimal constructor throw.
            String count = TextUtils.isEmpty(mSheet.getCount()) ? "0" : mSheet.getCount();
            BigDecimal c = new BigDecimal(count);
            return c.compareTo(BigDecimal.ZERO) > 0;
        }
        return false;
    }

    private boolean isSales() {
        // Sheet type 0 is a sales sheet. Type 1 gets special handling in deleteGoodsSkuItems.
        return mSheet != null && mSheet.getSheetType() == 0;
    }

    /**
     * Final step of every reload. The database service recalculates the sheet from goodsSkuItems
     * and sends back the sheet and its rows. shouldCalc is passed straight through.
     */
    @Override
    public void updateSheetInfo(boolean shouldCalc) {
        // 本地计算商品价格,并计算小票
        mPosSalDBService.updateSheetInfoAndCallBackItems(shouldCalc, mSheet, goodsSkuItems, new OnWebResponseCallback<DataEntity2<PosSheet, GoodsSkuItems>>() {
            @Override
            public void success(DataEntity2<PosSheet, GoodsSkuItems> postSheet) {
                if (postSheet != null) {
                    // The first row of table1 is taken as the sheet, so the response must carry at
                    // least one sheet row.
                    PosSheet sheet = postSheet.getTable1().get(0);
                    List<GoodsSkuItems> skuItemsList = postSheet.getTable2();
                    // 小票更新
                    mSheet = sheet;
                    // Event 21 carries the sheet ID and is posted only after mSheet has been
                    // replaced, so listeners read the updated sheet.
                    postSheetRefresh();
                    getMvpView().showSheetView(sheet);
                    getMvpView().showVipView(isSales(), mVip);
                    // 商品列表更细
                    if (skuItemsList == null || skuItemsList.isEmpty()) {
                        // The empty state still gets an empty list, so rows left over from an
                        // earlier load are cleared.
                        getMvpView().showStateEmpty();
                        getMvpView().showSkuListView(new ArrayList<>());
                    } else {
                        showDiffSkuView(skuItemsList);
                    }
                }
            }
        });
    }

    // 区分 商品，优惠商品
    private void showDiffSkuView(List<GoodsSkuItems> skuItemsList) {
        // 组装数据
        skuItemsList = assemGroupItems(skuItemsList);
        // 显示数据
        getMvpView().showSkuListView(skuItemsList);
    }

    /**
     * Looks up the member by the sheet's member ID. A failure clears mVip and still redraws the
     * member view, so no stale member stays on screen.
     */
    private void requestVipOnSheet(String vipID) {
        mVipApiService.requestVipDetailWithPhone(vipID, new OnResponseCallback<Vip>() {
            @Override
            public void success(Vip vip) {
                mVip = vip;
                getMvpView().showVipView(isSales(), mVip);
            }

            @Override
            public void error(int code, String error) {
                mVip = null;
                getMvpView().showErrorToast(code, error);
                getMvpView().showVipView(isSales(), mVip);
            }
        });
    }

    @Override
    public void getSheet() {
        // The loading state is shown before the asynchronous read. The following views are drawn
        // from inside the callback.
        getMvpView().showStateLoading();
        mPosSalDBService.getSheet(mSheetID, new BasePresenter<SalCartContact.View>.OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet posSheet) {
                mSheet = posSheet;
                // A sheet without a member ID clears mVip at once instead of querying.
                String vipID = mSheet.getVipID();
                if (!TextUtils.isEmpty(vipID)) {
                    requestVipOnSheet(vipID);
                } else {
                    mVip = null;
                    getMvpView().showVipView(isSales(), mVip);
                }
                getMvpView().showSheetView(posSheet);
                getMvpView().hideTakeAndHangSheetView(isSales());
                // Refreshes the hang count, which in turn refreshes the local count.
                getHangCount();
                // 商品
                getGoodsSkuItemsListWithPlan(false);
            }

        });
    }

    public PosSheet getPosSheet() {
        return mSheet;
    }

    // 加载订单商品
    private void getGoodsSkuItemsListWithPlan(boolean reCalc) {
        // Reloads the rows and reapplies promotions. When reCalc is true, manual price edits are
        // cleared first so that member prices apply again.
        getGoodsSkuItemsList(new OnResponseCallback<List<GoodsSkuItems>>() {
            @Override
            public void success(List<GoodsSkuItems> goodsSkuItems) {

                // 重算会员价格
                boolean iterateItems = goodsSkuItems != null && !goodsSkuItems.isEmpty() && reCalc;
                // Package rows keep their edited price. Only the other rows are cleared.
                if (iterateItems) {
                    for (GoodsSkuItems skuItems : goodsSkuItems) {
                        if (!skuItems.isPackage()) {
                            skuItems.clearEditPrice();
                        }
                    }
                }
                // 更新优惠信息
                List<GoodsSkuItems> planList = filterPlanItemsList(goodsSkuItems);
                getGoodsSkuItemsListPlan(goodsSkuItems, planList, reCalc);
            }

            @Override
            public void error(int code, String error) {
                getMvpView().showErrorToast(code, error);
            }
        });
    }

    /**
     * Only rows of salType 0, 4 and 2 are candidates for plan filling. Rows of type 6 and 1 are
     * already plan rows and are left out.
     */
    private List<GoodsSkuItems> filterPlanItemsList(List<GoodsSkuItems> goodsSkuItemsList) {
        List<GoodsSkuItems> planItemsList = new ArrayList<>();
        for (GoodsSkuItems item : goodsSkuItemsList) {
            if (item.getSalType() == 0 || item.getSalType() == 4 || item.getSalType() == 2) {
                planItemsList.add(item);
            }
        }
        return planItemsList;
    }

    private void getGoodsSkuItemsListPlan(List<GoodsSkuItems> originalItems, final List<GoodsSkuItems> planItemsList, boolean reCalc) {
        // Fills plan data into the candidate rows. These rows are the same objects as in
        // originalItems, so the whole list sees the changes.
        mPromotePlanLocalService.requestFillGoodsSkuItemsPlan(planItemsList);

        // Recalculates promotion rows against the current sheet. The helper also collects the rows
        // to drop, which getDeleteItems returns next.
        promotePlanCalcHelper.reCalcPromoteGoodsItems(mSheet, originalItems, true);

        // The recalculated list is stored before deleting and saving, because
        // saveGoodsSkuItemsList and updateSheetInfo read this field.
        this.goodsSkuItems = originalItems;
        showDiffSkuView(originalItems);

        // Starts the delete, save and sheet recalculation chain.
        deleteGoodsSkuItemsList(reCalc);
    }

    private void getGoodsSkuItemsList(OnResponseCallback<List<GoodsSkuItems>> onResponseCallback) {
        mPosSalDBService.getGoodsSkuItemsList(mSheetID, new OnDataResponseCallback<List<GoodsSkuItems>>() {
            @Override
            public void success(List<GoodsSkuItems> goodsSkuItemsList) {
                // The inherited handling runs first. Then the raw list is kept in mSkuList before
                // being passed on to the plan step.
                super.success(goodsSkuItemsList);
                mSkuList = goodsSkuItemsList;
                onResponseCallback.success(goodsSkuItemsList);
            }
        });
    }

    // 第一步，先删除购物车，第二步，保存购物车，第三步，重算小票数据
    private void deleteGoodsSkuItemsList(boolean reCalc) {
        List<GoodsSkuItems> deleteItems = promotePlanCalcHelper.getDeleteItems();
        // Deletion runs only when the helper marked rows. Its callbacks are empty, and the save
        // below starts right after the request instead of inside its callback.
        if (deleteItems != null && !deleteItems.isEmpty()) {
            mPosSalDBService.deleteGoodsSkuItemsList(deleteItems, new OnResponseCallback<String>() {

                @Override
                public void success(String s) {
                }

                @Override
                public void error(int code, String error) {
                }
            });
        }
        //  保存商品，更新SKUITEMS列表
        saveGoodsSkuItemsList(reCalc);
    }

    // 保存SKUITEMS列表
    private void saveGoodsSkuItemsList(boolean reCalc) {
        mPosSalDBService.saveGoodsSkuItemsList(goodsSkuItems, new OnResponseCallback<String>() {
            @Override
            public void success(String s) {
                // The sheet is recalculated whether the save succeeds or fails, so the views are
                // always redrawn.
                updateSheetInfo(reCalc);
            }

            @Override
            public void error(int code, String error) {
                updateSheetInfo(reCalc);
            }
        });
    }

    /**
     * Builds the display list: rows grouped by plan sheet ID, promotion groups first and the
     * no-plan group last, each with a header row and numbered item rows.
     */
    private List<GoodsSkuItems> assemGroupItems(List<GoodsSkuItems> skuItemsList) {
        Map<String, List<GoodsSkuItems>> map = new LinkedHashMap<>();
        for (GoodsSkuItems skuItems : skuItemsList) {
            // Null or empty plan IDs are turned into "" so that all non-plan rows fall under one
            // group key. This changes the row objects themselves.
            if (TextUtils.isEmpty(skuItems.getPromotePlanSheetID())) {
                skuItems.setPromotePlanSheetID("");
            }
        }
        List2MapFactory.groupBy(map, skuItemsList, BaseGoodsSkuItems::getPromotePlanSheetID);
        List<List<GoodsSkuItems>> values = new ArrayList<>();
        Collection<List<GoodsSkuItems>> mapValues = map.values();
        //遍历map中的值，先放优惠分组
        for (List<GoodsSkuItems> value : mapValues) {
            // The first row of each group stands for the whole group, because all rows in a group
            // share its key.
            if (!value.isEmpty() && !TextUtils.isEmpty(value.get(0).getPromotePlanSheetID())) {
                values.add(value);
            }
        }

        //遍历map中的值，再放普通分组
        for (List<GoodsSkuItems> value : mapValues) {
            if (!value.isEmpty() && TextUtils.isEmpty(value.get(0).getPromotePlanSheetID())) {
                values.add(value);
            }
        }

        List<GoodsSkuItems> assemList = new ArrayList<>();
        // Header and bottom rows are inserted into the map's group lists, not into the caller's
        // list.
        assemList = setGroupHeaderAndBottom(assemList, values);
        setupItemNum(assemList);
        return assemList;
    }

    // 添加地段标题
    private List<GoodsSkuItems> setGroupHeaderAndBottom(List<GoodsSkuItems> assemList, List<List<GoodsSkuItems>> values) {
        // 插入头部
        for (ListIterator<List<GoodsSkuItems>> iterator = values.listIterator(); iterator.hasNext();) {
            // Each group gets a header of groupItemType 1. The header sums disAmo, amo and qua
            // over the group, starting from "0". For example, rows with amo "10" and "5" give a
            // header amo of "15".
            List<GoodsSkuItems> groupList = iterator.next();
            GoodsSkuItems groupHeader = new GoodsSkuItems();
            String disAmo = "0";
            String qua = "0";
            String amo = "0";
            GoodsSkuItems sourceItems = null;
            GoodsSkuItems bottomItems = null;
            boolean hasPlanItem = false;
            // An empty group still gets a header, with zero totals and no plan fields.
            if (!groupList.isEmpty()) {
                for (int i = 0; i < groupList.size(); i++) {
                    GoodsSkuItems skuItems = groupList.get(i);
                    // 取出 sourceItems
                    if (sourceItems == null) {
                        // 普通销售的优惠明细
                        if (skuItems.getSalType() != 6 && skuItems.getSalType() != 1) {
                            sourceItems  = skuItems;
                        }
                    }
                    disAmo = mPosSalCalculator.getAmoCalculator().add(disAmo, skuItems.getDisAmo());
                    amo = mPosSalCalculator.getAmoCalculator().add(amo, skuItems.getAmo());
                    qua = mPosSalCalculator.getQuaCalculator().add(qua, skuItems.getQua());
                    // 判断是否是优惠商品
                    if (!TextUtils.isEmpty(skuItems.getPromotePlanSheetID()) && (6 == skuItems.getSalType() || 1 == skuItems.getSalType())) {
                        hasPlanItem = true;
                    }
                    // Overwritten on each pass, so the header shows the sumAmo and sumQua of the
                    // group's last row.
                    groupHeader.setSumAmo(skuItems.getSumAmo());
                    groupHeader.setSumQua(skuItems.getSumQua());
                }
                // Tells the view whether the group already contains a chosen plan row.
                groupHeader.setSelectedPlanGoods(hasPlanItem);
            }
            groupHeader.setSheetID(mSheetID);
            groupHeader.setDisAmo(disAmo);
            groupHeader.setAmo(amo);
            groupHeader.setQua(qua);
            groupHeader.setGroupItemType(1);
            if (sourceItems != null) {
                groupHeader.setPlanType(sourceItems.getPlanType());
                groupHeader.setPlanTag(sourceItems.getPlanTag());
                groupHeader.setPlanName(sourceItems.getPlanName());
                groupHeader.setPlanDescribe(sourceItems.getPlanDescribe());
                groupHeader.setSalType(sourceItems.getSalType());
                groupHeader.setPromotePlanSheetID(sourceItems.getPromotePlanSheetID());
                groupHeader.setPR_GoodsList(sourceItems.getPR_GoodsList());
                groupHeader.setPD_Discount(sourceItems.getPD_Discount());
                groupHeader.setPD_GiftAmo(sourceItems.getPD_GiftAmo());
                groupHeader.setPR_VipClassList(sourceItems.getPR_VipClassList());
                groupHeader.setPR_OverAmo(sourceItems.getPR_OverAmo());
                groupHeader.setPR_OverQua(sourceItems.getPR_OverQua());
                groupHeader.setPlanType(sourceItems.getPlanType());
                groupHeader.setPR_Circle(sourceItems.getPR_Circle());
                groupHeader.setGradientBeanList(sourceItems.getGradientBeanList());
                groupHeader.setSalesAmo(sourceItems.getSalesAmo());
                groupHeader.setPQua(sourceItems.getPQua());
                groupHeader.setMQua(sourceItems.getMQua());
                // 渐变需要底部
                if (sourceItems.getPR_Circle() == Integer.parseInt("2")) {
                    bottomItems = new GoodsSkuItems();
                    bottomItems.setSheetID(mSheetID);
                    bottomItems.setSalType(sourceItems.getSalType());
                    bottomItems.setPromotePlanSheetID(sourceItems.getPromotePlanSheetID());

                    bottomItems.setGroupItemType(2);
                    bottomItems.setPlanType(sourceItems.getPlanType());
                    bottomItems.setPR_Circle(sourceItems.getPR_Circle());
                    bottomItems.setPR_OverQua(sourceItems.getPR_OverQua());
                    bottomItems.setPR_OverAmo(sourceItems.getPR_OverAmo());
                    bottomItems.setPD_GiftAmo(sourceItems.getPD_GiftAmo());
                    bottomItems.setPD_Discount(sourceItems.getPD_Discount());
                    bottomItems.setGradientBeanList(sourceItems.getGradientBeanList());
                }
            }
            // 添加头部
            groupList.add(0, groupHeader);
            if (bottomItems != null) {
                // 渐变列的底部
                groupList.add(bottomItems);
            }
            assemList.addAll(groupList);
        }
        return assemList;
    }

    // 计算数字
    private void setupItemNum(List<GoodsSkuItems> assemList) {
        // Only item rows (groupItemType 0) are numbered, running on across groups. For example,
        // header, a, b, bottom, header, c gives a=1, b=2, c=3.
        int num = 0;
        for (GoodsSkuItems items : assemList) {
            if (items.getGroupItemType() == 0) {
                num++;
                items.setItemID(num);
            }
        }
    }

    @Override
    public void deleteSheet() {
        if (mSheet != null) {
            // Does nothing when no sheet is loaded. Event 24 is posted on success and on error
            // alike, so the screen always goes back.
            mPosSalDBService.deleteSheet(mSheet, new OnResponseCallback<PosSheet>() {
                @Override
                public void success(PosSheet posSheet) {
                    postNewRefresh(null);
                }

                @Override
                public void error(int code, String error) {
                    // 不管怎么样
                    postNewRefresh(null);
                }
            });
        }
    }

    @Override
    public void deleteGoodsSkuItems(List<GoodsSkuItems> skuItems) {
        // On a type 1 sheet, removing the last remaining row (mSkuList size at most 1) deletes the
        // whole sheet instead. The count comes from the last load.
        boolean emptyToDeleteWholeSheet = mSheet.getSheetType() == 1 && (mSkuList != null && mSkuList.size() <= 1);
        if (emptyToDeleteWholeSheet) {
            deleteSheet();
        } else {
            mPosSalDBService.deleteGoodsSkuItemsList(skuItems, new OnResponseCallback<String>() {
                @Override
                public void success(String posSheet) {
                    // A successful delete reloads the rows without dropping manual prices.
                    getGoodsSkuItemsListWithPlan(false);
                }

                @Override
                public void error(int code, String error) {
                    if (isViewAttached())
                        getMvpView().showError(code, error);
                }
            });
        }
    }

    @Override
    public void startSettle() {
        if (checkSheet() && isViewAttached()) {
            getMvpView().showSettleActivity(mSheetID);
        }
    }

    private boolean checkSheet() {
        // Settling requires at least one row from the last load. Otherwise a toast is shown.
        boolean empty = mSkuList == null || mSkuList.isEmpty();
        if (empty) {
            toast(R.string.please_purchase_goods);
            return false;
        }
        return true;
    }

    //回到商品列表页面
    @Override
    public void postNewRefresh(String Deal) {
        // Event 24 returns to the goods list. A model is set only when Deal is non-empty.
        Event<String> refreshEvent = new Event<>(24);
        if (!TextUtils.isEmpty(Deal)){
            refreshEvent.setModel(Deal);
        }
        EventManager.share().post(refreshEvent);
    }

    //交易数据
    private void postSheetRefresh() {
        Event<String> refreshEvent = new Event<>(21);
        refreshEvent.setModel(mSheetID);
        EventManager.share().post(refreshEvent);
    }

    //更新购物车
    private void postCartDisplayRefresh() {
        Event<String> refreshEvent = new Event<>(23);
        EventManager.share().post(refreshEvent);
    }

    @Override
    public void hangSheet() {
        mPosSalDBService.hangSheet(mSheetID, new OnWebResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet posSheet) {
                super.success(posSheet);
                // A save of the cart still under way writes this presenter's sheet: parked too, so
                // it does not write the sheet back as open.
                mSheet.setStatus(posSheet.getStatus());

                // After parking, the hang count is refreshed and event 24 is posted to leave the
                // cart.
                getHangCount();
                postNewRefresh(null);
            }
        });
    }

    private void getHangCount() {
        mPosSalDBService.getHangSheetCount(new OnWebResponseCallback<Long>() {
            @Override
            public void success(Long count) {
                hangCount = count;
                if (isViewAttached()) {
                    // Only while the view is attached. The local count is requested before the
                    // hang view is drawn. The combined badge is updated when that second count
                    // arrives.
                    getLocalSheetCount();
                    getMvpView().showHangView(hangCount);
                }
            }
        });
    }

    @Override
    public void getLocalSheetCount() {
        mPosSalDBService.getNeedSyncCount(new OnResponseCallback<Long>() {
            @Override
            public void success(Long count) {
                localCount = count;
                if (isViewAttached()) {
                    getMvpView().showLocalView(localCount);
                    // The badge adds both cached counts. For example, 2 parked sheets and 3
                    // waiting sync show 5.
                    getMvpView().showMoreView(localCount + hangCount);
                }
            }

            @Override
            public void error(int code, String error) {
                // On error the badge is still drawn, using the previously stored localCount.
                getMvpView().showErrorToast(code, error);
                getMvpView().showMoreView(localCount + hangCount);
            }
        });
    }

    public String getSheetID() {
        return mSheetID;
    }
}
