/*
 * Keeps distribution sheets (dtb sheets) in the local database, together with their order goods
 * lines and the order SKU lines that hang off each goods line by orderGoodsID. Headers are
 * created, copied, updated and deleted here, and DtbBizCalculator recalculates quantities and
 * amounts. A goods line is saved through saveGoodsAndSku2Sheet, which merges or replaces its SKUs,
 * writes both tables and then calls updateDtbSheetMoney to re-total the header from the stored
 * lines. Some methods run DAO work in a TaskScheduler task and answer in onSuccess. Others run on
 * the caller's thread and call the callback directly. Every method shares the DAO fields below.
 */
package com.ellalin.desktop.module.dtb.localservice;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.factory.UniqueDateBuilder;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.entity.DtbSheetEntity;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.dao.dtb.DtbSheetDao;
import com.ellalin.desktop.dao.dtb.OrderGoodsDao;
import com.ellalin.desktop.dao.goods.GoodsDao;
import com.ellalin.desktop.dao.goods.GoodsPUnitDAO;
import com.ellalin.desktop.dao.goods.SkuDao;
import com.ellalin.desktop.dao.ordersheet.OrderSkuDao;
import com.ellalin.desktop.dbservice.LocalDataService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.calc.DtbBizCalculator;
import com.ellalin.desktop.module.dtb.factory.SkuFactory;
import com.ellalin.desktop.module.dtb.quachecker.BaseDtbQuaChecker;
import com.ellalin.desktop.module.dtb.quachecker.DtbImQuaChecker;
import com.ellalin.desktop.module.sales.calcbase.QuaCalculator;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.utils.ExpenseAmoEditUtils;
import com.ellalin.desktop.utils.GoodsUtils;
import com.ellalin.desktop.utils.SkuUtils;
import com.ellalin.logger.Logger;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TAG and getMyEntID, used below, are not declared in this class, so they are inherited through
 * LocalDataService.
 */
public class BasDtbInLocalDataService extends LocalDataService {

    /**
     * One DAO instance per service object, used both on the caller's thread and inside background
     * tasks; the goods and SKU DAOs are protected so subclasses reuse the same instances.
     */
    private DtbSheetDao mDtbSheetDao = new DtbSheetDao();
    protected OrderGoodsDao mOrderGoodsDao = new OrderGoodsDao();
    protected OrderSkuDao mOrderSkuDao = new OrderSkuDao();
    private GoodsPUnitDAO mGoodsPUnitDAO = new GoodsPUnitDAO();
    /**
     * Shared converter behind orderSku2Sku and sku2OrderSkuItems; getDtbGoodsList builds its own
     * SkuFactory instead.
     */
    private SkuFactory mSkuFactory = new SkuFactory();

    //校验数量
    private BaseDtbQuaChecker mDtbQuaChecker = new DtbImQuaChecker();

    private SkuDao mSkuDao = new SkuDao();
    private GoodsDao mGoodsDao = new GoodsDao();

    /**
     * Builds an empty header for the current user and inserts it in the background. The customer
     * fields and the supplier department code and shop ID all come from that user. The supplier
     * name and ID start as empty strings, and every total starts as the string "0", so later
     * BigDecimal parsing of those fields succeeds.
     */
    public void createNewDtbSheet(int dtbType, OnResponseCallback<DtbSheet> onResponseCallback) {
        // A brand-new sheet uses the same generated code for sheetID and localSheetID.
        String sheetID = new UniqueCodeBuilder().time().random().build();
        User user = GlobalVariables.share().getMyUser();
        String userID = user.getUserID();
        String userName = user.getUserName();
        String userCode = user.getUserCode();
        String depID = user.getDepID();
        String depName = user.getDepName();
        String depCode = user.getDepCode();
        DtbSheet dtbSheet = new DtbSheet();
        dtbSheet.setDtbType(dtbType);
        dtbSheet.setSheetID(sheetID);
        dtbSheet.setLocalSheetID(sheetID);
        dtbSheet.setCreateByUserID(user.getUserID());
        // Sheet and delivery dates are today's date as yyyy-MM-dd, while modifyDate uses the full
        // now-string from TimeUtils.
        dtbSheet.setSheetDate(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
        dtbSheet.setModifyDate(TimeUtils.getNowTimeString());
        dtbSheet.setCreatedBy(user.getUserID());
        dtbSheet.setCustUserID(userID);
        dtbSheet.setCustUserName(userName);
        dtbSheet.setCustUserCode(userCode);
        dtbSheet.setCustDepID(depID);
        dtbSheet.setCustDepName(depName);
        dtbSheet.setSuppDepCode(depCode);
        dtbSheet.setSuppShopID(user.getShopID());
        dtbSheet.setCustImBaseID(user.getBaseID());
        dtbSheet.setCustImBaseCode(user.getBaseCode());
        dtbSheet.setCustImBaseName(user.getBaseName());
        dtbSheet.setSuppName("");
        dtbSheet.setSuppID("");
        dtbSheet.setPayment("1");
        dtbSheet.setDeliveryDate(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
        // Both discount factors start at 1.
        dtbSheet.setDiscount(1f);
        dtbSheet.setCustDiscount(1f);
        dtbSheet.setCount("0");
        dtbSheet.setQua("0");
        dtbSheet.setAmo("0");
        dtbSheet.setDisAmo("0");
        dtbSheet.setTotalAmo("0");
        dtbSheet.setSalesAmo("0");
        dtbSheet.setFreightAmo("0");
        dtbSheet.setIsInvoiceOn(0);
        TaskScheduler.execute(new Task<Result<DtbSheet>>() {
            @Override
            public Result<DtbSheet> doInBackground() throws Exception {
                // The insert runs inside a non-exclusive transaction; a false insert yields a
                // Result with no data and errCode -1 instead of throwing.
                return mDtbSheetDao.callInTxNonExclusive(() -> {
                    Result<DtbSheet> resultData = new Result<>();
                    if (mDtbSheetDao.insert(dtbSheet)) {
                        Logger.t(TAG).i("创建货单成功");
                        resultData.setData(dtbSheet);
                    } else {
                        String msg = LanguageUtils.getString(R.string.failed_to_create_dtb_sheet);
                        resultData.setErrCode(-1);
                        resultData.setErrMsg(msg);
                        Logger.t(TAG).e(msg);
                    }
                    return resultData;
                });
            }

            @Override
            public void onSuccess(Result<DtbSheet> result) {
                if (onResponseCallback != null) {
                    // Success is decided by whether data was set, so a failed insert reaches
                    // error() with the code and message stored in the Result.
                    if (result.getData() != null) {
                        onResponseCallback.success(dtbSheet);
                    } else {
                        onResponseCallback.error(result.getErrCode(), result.getErrMsg());
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (onResponseCallback != null) {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.error));
                }
            }
        });


    }


    /**
     * Stamps a shallow copy of the list for the given sheet: each item gets the sheetID, a fresh
     * ID and a modifyDate taken from UniqueDateBuilder, one timestamp per position. The items are
     * the caller's objects, so a second call on the same items re-stamps them. A null list yields
     * an empty list.
     */
    protected List<OrderGoodsItems> goodsCombineSheet(String sheetID, List<OrderGoodsItems> orderGoodsItemsList) {
        List<OrderGoodsItems> newOrder = null;
        if (orderGoodsItemsList == null) {
            newOrder = new ArrayList<>();
        } else {
            newOrder = new ArrayList<>(orderGoodsItemsList);
        }
        int count = newOrder.size();
        // Asks for exactly newOrder.size() timestamps, so times.get(i) lines up with item i in the
        // loop below.
        List<Long> times = new UniqueDateBuilder().count(count).build();
        for (int i = 0; i < newOrder.size(); i++) {
            OrderGoodsItems oi = newOrder.get(i);
            oi.setSheetID(sheetID);
            oi.setID(new UniqueCodeBuilder().time().random().build());
            long date = times.get(i);
            String modifyDate = TimeUtils.millis2String(date, "yyyy-MM-dd HH:mm:ss.SSS");
            oi.setModifyDate(modifyDate);
        }

        return newOrder;
    }

    /**
     * Links each SKU to its goods line by matching goodsID and gives it a fresh ID. This must run
     * after goodsCombineSheet so that getID() returns the new goods ID. Example: goods G1 gets new
     * ID g1, and SKUs s1 and s2 with goodsID G1 both get new IDs and orderGoodsID g1.
     */
    protected List<OrderSkuItems> skuCombineSheet(String sheetID, List<OrderGoodsItems> orderGoodsList, List<OrderSkuItems> orderSkuItemsList) {
        List<OrderSkuItems> newOrderSkuList = null;
        if (orderSkuItemsList == null) {
            newOrderSkuList = new ArrayList<>();
        } else {
            newOrderSkuList = new ArrayList<>(orderSkuItemsList);
        }

        // orderGoodsList must not be null and each SKU's goodsID must be non-null, since equals is
        // called on it.
        for (OrderSkuItems orderSkuItems : newOrderSkuList) {
            for (OrderGoodsItems orderGoodsItems : orderGoodsList) {
                // If two goods lines share a goodsID, the later one wins, because each match
                // regenerates the SKU ID and overwrites orderGoodsID.
                if (orderSkuItems.getGoodsID().equals(orderGoodsItems.getGoodsID())) {
                    orderSkuItems.setID(new UniqueCodeBuilder().time().random().build());
                    orderSkuItems.setOrderGoodsID(orderGoodsItems.getID());
                }
            }
            // Set even when no goods line matched; such a SKU keeps its previous ID and
            // orderGoodsID.
            orderSkuItems.setSheetID(sheetID);
        }
        return newOrderSkuList;
    }


    /**
     * Inserts the header and up to three sets of lines in one callInTxByResult block: lines for
     * the linked order sheet (check lists), the sheet's own lines, and lines for the linked fill
     * sheet (again the check lists). The task's result is true only when every insert that ran
     * returned true.
     */
    public void createDtbSheet(DtbSheet dtbSheet, List<OrderGoodsItems> orderGoodsList, List<OrderSkuItems> orderSkuList, List<OrderGoodsItems> checkOrderGoodsList, List<OrderSkuItems> checkOrderSkuList, OnResponseCallback<DtbSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                return mDtbSheetDao.callInTxByResult(() -> {
                    boolean result = false;
                    if (dtbSheet != null) {
                        // An empty sheetID gets a new code, which is also written to localSheetID.
                        // The next check only fires when a sheetID was present but localSheetID
                        // was empty.
                        if (TextUtils.isEmpty(dtbSheet.getSheetID())) {
                            String sheetID = new UniqueCodeBuilder().time().random().build();
                            dtbSheet.setSheetID(sheetID);
                            dtbSheet.setLocalSheetID(sheetID);

                        }
                        if (TextUtils.isEmpty(dtbSheet.getLocalSheetID())) {
                            dtbSheet.setLocalSheetID(new UniqueCodeBuilder().time().random().build());
                        }
                        // Sheet date, creator and modify date are always overwritten here,
                        // whatever the caller had set.
                        dtbSheet.setSheetDate(TimeUtils.date2String(new Date(), "yyyy-MM-dd"));
                        dtbSheet.setCreateByUserID(GlobalVariables.share().getMyUser().getUserID());
                        dtbSheet.setModifyDate(TimeUtils.getNowTimeString());
                        boolean dtbSheetFromDB = mDtbSheetDao.insert(dtbSheet);

                        // These flags start true, so a sheet without an orderSheetID does not fail
                        // the combined check at the end.
                        boolean checkOrderGoodsFromDB = true;
                        boolean checkOrderSkuFromDB = true;
                        if (!TextUtils.isEmpty(dtbSheet.getOrderSheetID())) {
                            List<OrderGoodsItems> checkOrderGoodsItemsList = goodsCombineSheet(dtbSheet.getOrderSheetID(), checkOrderGoodsList);
                            // Each insert must happen before the next goodsCombineSheet call. When
                            // the caller passes the same item objects in several lists, as
                            // createCopyDtbSheet does, those calls re-stamp the same objects with
                            // another sheetID and ID.
                            checkOrderGoodsFromDB = mOrderGoodsDao.insert(checkOrderGoodsItemsList);
                            List<OrderSkuItems> checkOrderSkuItemsList = skuCombineSheet(dtbSheet.getOrderSheetID(), checkOrderGoodsItemsList, checkOrderSkuList);
                            checkOrderSkuFromDB = mOrderSkuDao.insert(checkOrderSkuItemsList);
                        }

                        // The sheet's own lines are stamped with its sheetID, which is guaranteed
                        // non-empty by the step above.
                        List<OrderGoodsItems> orderGoodsItemsList = goodsCombineSheet(dtbSheet.getSheetID(), orderGoodsList);
                        boolean orderGoodsFromDB = mOrderGoodsDao.insert(orderGoodsItemsList);
                        List<OrderSkuItems> orderSkuItemsList = skuCombineSheet(dtbSheet.getSheetID(), orderGoodsItemsList, orderSkuList);
                        boolean orderSkuFromDB = mOrderSkuDao.insert(orderSkuItemsList);

                        //有关联的补单时，同样写入该单的商品和SKU
                        String fillSheetID = dtbSheet.getFillSheetID();
                        boolean orderGoodsItemsFromDB = true;
                        boolean orderSkuItemsFromDB = true;
                        // Fill-sheet lines are built from checkOrderGoodsList and
                        // checkOrderSkuList, not from the sheet's own lists.
                        if (!TextUtils.isEmpty(fillSheetID)) {
                            List<OrderGoodsItems> fillOrderGoodsItemsList = goodsCombineSheet(fillSheetID, checkOrderGoodsList);
                            orderGoodsItemsFromDB = mOrderGoodsDao.insert(fillOrderGoodsItemsList);
                            List<OrderSkuItems> fillOrderSkuItemsList = skuCombineSheet(fillSheetID, fillOrderGoodsItemsList, checkOrderSkuList);
                            orderSkuItemsFromDB = mOrderSkuDao.insert(fillOrderSkuItemsList);
                        }

                        if (dtbSheetFromDB
                                && checkOrderGoodsFromDB
                                && orderGoodsFromDB
                                && checkOrderSkuFromDB
                                && orderSkuFromDB
                                && orderGoodsItemsFromDB
                                && orderSkuItemsFromDB) {
                            result = true;
                        }
                        if (result) {
                            Logger.t(TAG).i("创建货单成功");
                        }

                    } else {
                        // A null sheet writes nothing and returns false, so the caller receives
                        // the create-failed message.
                        String msg = LanguageUtils.getString(R.string.failed_to_create_dtb_sheet);
                        Logger.t(TAG).e(msg);
                    }
                    return result;
                });

            }


            @Override
            public void onSuccess(Boolean result) {
                if (onResponseCallback != null) {
                    // The Boolean from doInBackground is unboxed here. A true result hands back
                    // the same dtbSheet object, now carrying its generated IDs and dates.
                    if (result) {
                        onResponseCallback.success(dtbSheet);
                    } else {
                        onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_create_dtb_sheet));
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (onResponseCallback != null) {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.error));
                }
            }
        });

    }

    /**
     * Copies a sheet by clearing its IDs and handing it to createDtbSheet. The same goods and SKU
     * lists are passed both as its own lines and as the check lines. If the order or fill links
     * survive, the lines are therefore also written under those sheets. A null sheet does nothing,
     * and the callback is never called.
     */
    public void createCopyDtbSheet(DtbSheet dtbSheet, List<OrderGoodsItems> orderGoodsItemsList, List<OrderSkuItems> orderSkuList, boolean isCopy, OnResponseCallback<DtbSheet> onResponseCallback) {
        if (dtbSheet != null) {
            // With sheetID null, createDtbSheet generates a fresh code and also overwrites
            // localSheetID with it.
            dtbSheet.setSheetID(null);
            dtbSheet.setSuppSheetID(null);
            //外联单号 订单号要置空
            String orderSheetID = dtbSheet.getOrderSheetID();
            String orderSheetCode = dtbSheet.getOrderSheetCode();
            String fillSheetID = dtbSheet.getFillSheetID();
            String fillSheetCode = dtbSheet.getFillSheetCode();
            // Without isCopy the four link values are read and written back unchanged, so the new
            // sheet keeps its order and fill links.
            if (isCopy) {
                //复制货单时，不需要把进货和进货货单带到新货单上
                orderSheetID = null;
                orderSheetCode = null;
                fillSheetID = null;
                fillSheetCode = null;
            }
            dtbSheet.setOrderSheetID(orderSheetID);
            dtbSheet.setOrderSheetCode(orderSheetCode);
            dtbSheet.setFillSheetID(fillSheetID);
            dtbSheet.setFillSheetCode(fillSheetCode);
            BizCalculator bizCalculator = new BizCalculator();
            //重新计算优惠
            BigDecimal discount = bizCalculator.calcDiscount(new BigDecimal(dtbSheet.getAmo()), new BigDecimal(dtbSheet.getSalesAmo()));
            dtbSheet.setDiscount(discount.floatValue());
            createDtbSheet(dtbSheet, orderGoodsItemsList, orderSkuList, orderGoodsItemsList, orderSkuList, onResponseCallback);
        }
    }

    /**
     * Runs the update on the caller's thread and reports the boolean outcome through the callback.
     */
    public void updateDtbSheet(DtbSheet dtbSheet, OnResponseCallback<DtbSheet> onResponseCallback) {
        boolean result = updateDtbSheet(dtbSheet);
        if (onResponseCallback != null) {
            if (result) {
                onResponseCallback.success(dtbSheet);
            } else {
                onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_update_dtb_sheet));
            }
        }
    }

    /**
     * Refreshes modifyDate before writing; null returns false without touching the database.
     */
    public boolean updateDtbSheet(DtbSheet dtbSheet) {
        if (dtbSheet != null) {
            dtbSheet.setModifyDate(TimeUtils.getNowTimeString());
            return mDtbSheetDao.update(dtbSheet);
        }
        return false;
    }

    /**
     * Saves the goods and SKU lists only when the sheet has a non-empty orderSheetID; the header
     * itself is not written. dtbSheet must be non-null. Everything runs on the caller's thread.
     */
    public void updateDtbSheet(DtbSheet dtbSheet, List<OrderGoodsItems> orderGoodsList, List<OrderSkuItems> orderSkuList, OnResponseCallback<DtbSheet> onResponseCallback) {
        if (dtbSheet.getOrderSheetID() != null && !TextUtils.isEmpty(dtbSheet.getOrderSheetID())) {
            boolean orderGoodsResult = mOrderGoodsDao.save(orderGoodsList);
            boolean orderResult = mOrderSkuDao.save(orderSkuList);
            if (onResponseCallback != null) {
                if (orderGoodsResult && orderResult) {
                    onResponseCallback.success(dtbSheet);
                } else {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_update_dtb_sheet));
                }
            }
        } else if (onResponseCallback != null) {
            onResponseCallback.error(-1, LanguageUtils.getString(R.string.error));
        }
    }


    /**
     * Copies supplier data from the archive onto the sheet and then updates it in the background.
     * Both suppEntName and suppName take the archive's suppName.
     */
    public void updateDtbSheet(DtbSheet dtbSheet, PnSuppArchive pnSuppArchive, OnResponseCallback<DtbSheet> onResponseCallback) {
        dtbSheet.setSuppEntID(pnSuppArchive.getSuppEntID());
        dtbSheet.setSuppID(pnSuppArchive.getSuppID());
        dtbSheet.setSuppEntName(pnSuppArchive.getSuppName());
        dtbSheet.setSuppLogoImg(pnSuppArchive.getSuppLogoImg());
        dtbSheet.setIsAllowCredit(pnSuppArchive.getIsAllowCredit());
        dtbSheet.setSuppUserID(pnSuppArchive.getSuppUserID());
        dtbSheet.setSuppUserName(pnSuppArchive.getSuppUserName());
        dtbSheet.setSuppCountry(pnSuppArchive.getCountry());
        dtbSheet.setSuppProvince(pnSuppArchive.getProvince());
        dtbSheet.setSuppCity(pnSuppArchive.getCity());
        dtbSheet.setSuppDistrict(pnSuppArchive.getDistrict());
        dtbSheet.setSuppMainAddress(pnSuppArchive.getMainAddress());
        dtbSheet.setSuppName(pnSuppArchive.getSuppName());
        dtbSheet.setSuppPhone(pnSuppArchive.getCall());
        dtbSheet.setLinkEntID(pnSuppArchive.getLinkEntID());
        // Read after setIsAllowCredit above, so payment becomes "2" when the archive allows credit
        // and "1" otherwise.
        dtbSheet.setPayment(dtbSheet.isAllowCredit() ? "2" : "1");
        // The settlement date is only computed when the archive's credit flag string is non-empty;
        // otherwise the sheet's existing settleDate stays.
        if (!TextUtils.isEmpty(pnSuppArchive.getIsAllowCredit())) {
            String settleDate = com.ellalin.desktop.common.utils.TimeUtils.calculateSettlementDate(pnSuppArchive.getIsAllowCredit(), pnSuppArchive.getSettlement(), pnSuppArchive.getSettleDate(), pnSuppArchive.getSettlePeriod());
            dtbSheet.setSettleDate(settleDate);
        }

        // A remark already on the sheet is kept; only an empty one is filled from the archive.
        if (TextUtils.isEmpty(dtbSheet.getRemark())) {
            dtbSheet.setRemark(pnSuppArchive.getRemark());
        }
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws InterruptedException {
                return mDtbSheetDao.update(dtbSheet);
            }

            @Override
            public void onSuccess(Boolean data) {

                // The callback is used without a null check here, so callers must pass one.
                if (data) {
                    onResponseCallback.success(dtbSheet);
                } else {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_update_dtb_sheet));
                }

            }
        });
    }

    /**
     * Same as the four-argument form with force false.
     */
    public void updateDtbSheetInfo(String sheetID, boolean updatePrice, OnResponseCallback<DtbSheet> onResponseCallback) {
        updateDtbSheetInfo(sheetID, updatePrice, false, onResponseCallback);
    }

    /**
     * 重新计算货单内所有商品及其SKU，保存后再更新货单金额
     */
    public void updateDtbSheetInfo(String sheetID, boolean updatePrice, boolean force, OnResponseCallback<DtbSheet> onResponseCallback) {
        // These reads run on the caller's thread; sheetID selects the header, its goods lines (the
        // false flag is passed as withTax) and its SKUs.
        DtbSheet dtbSheet = mDtbSheetDao.queryByID(sheetID);
        List<OrderGoodsItems> orderGoodsItemsList = mOrderGoodsDao.getBySheetID(sheetID, false);
        List<OrderSkuItems> orderSkuItemsList = mOrderSkuDao.getByDtbSheetID(sheetID);
        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
        //订单商品ID对应的订单SKU
        Map<String, OrderGoodsItems> orderGoodsItemsMap = List2MapFactory.convert(orderGoodsItemsList, items -> items.getID());
        // Attaches each stored SKU to its goods line through orderGoodsID. SKUs whose goods line
        // is not in the map are not recalculated and are not written back below.
        for (OrderSkuItems orderSkuItems : orderSkuItemsList) {
            OrderGoodsItems orderGoodsItems = orderGoodsItemsMap.get(orderSkuItems.getOrderGoodsID());
            if (orderGoodsItems != null) {
                orderGoodsItems.addOrderSkuDatas(orderSkuItems);
            }
        }

        List<OrderSkuItems> newOrderSkuItemsList = new ArrayList<>();

        // Each goods line is recalculated with its own SKUs. The SKU list comes from the map by
        // ID, so it is found even if calcGoodsQua returns a different object.
        for (OrderGoodsItems orderGoodsItems : orderGoodsItemsList) {

            //计算箱量和片重
            orderGoodsItems = dtbBizCalculator.calcGoodsQua(orderGoodsItems);


            //同步订单商品的订单SKU
            OrderGoodsItems newOrderGoodsItems = orderGoodsItemsMap.get(orderGoodsItems.getID());
            List<OrderSkuItems> orderSkuItemsArr = newOrderGoodsItems.getOrderSkuDatas();

            dtbBizCalculator.calcGoodsAndSku(updatePrice, force, dtbSheet, orderGoodsItems, orderSkuItemsArr);

            newOrderSkuItemsList.addAll(orderSkuItemsArr);
        }


        //处理商品
        boolean isOrderGoodsItemsUpdated = true;
        // An empty list skips the DAO call and counts as success, so a sheet with no lines still
        // gets its header re-totalled.
        if (!orderGoodsItemsList.isEmpty()) {
            isOrderGoodsItemsUpdated = mOrderGoodsDao.update(orderGoodsItemsList);
        }
        //处理订单SKU
        boolean isOrderSkuItemsUpdated = true;
        if (!newOrderSkuItemsList.isEmpty()) {
            isOrderSkuItemsUpdated = mOrderSkuDao.update(newOrderSkuItemsList);
        }

        if (isOrderSkuItemsUpdated && isOrderGoodsItemsUpdated) {
            // The header is re-totalled only after both line tables were written, because
            // updateDtbSheetMoney reads the lines back from the database.
            updateDtbSheetMoney(sheetID, onResponseCallback);
        } else if (onResponseCallback != null) {
            onResponseCallback.error(-1, LanguageUtils.getString(R.string.unit_price_failure_of_all_order_goods_under_update_order));
        }
    }


    /**
     * Deletes one goods line and then its SKUs by orderGoodsID in one background transaction. The
     * result reflects only the goods-line delete. A null item does nothing and never calls back.
     */
    public void deleteOrderGoodsItems(OrderGoodsItems orderGoodsItems, OnResponseCallback<OrderGoodsItems> onResponseCallback) {
        if (orderGoodsItems != null) {
            // An empty ID fails at once without touching the database.
            if (TextUtils.isEmpty(orderGoodsItems.getID())) {
                Logger.t("BasDtbInLocalDataService deleteOrderGoodsItems:").e("商品ID为空");
                if (onResponseCallback != null) {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_delete_order_goods));
                }
            } else {
                TaskScheduler.execute(new Task<Boolean>() {
                    @Override
                    public Boolean doInBackground() throws Exception {
                        return mOrderGoodsDao.callInTxNonExclusive(() -> {
                            boolean resultOrder = mOrderGoodsDao.delete(orderGoodsItems);
                            mOrderSkuDao.deleteByOrderGoodsID(orderGoodsItems.getID());
                            return resultOrder;
                        });

                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (onResponseCallback != null) {
                            if (result) {
                                onResponseCallback.success(orderGoodsItems);
                            } else {
                                onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_delete_order_goods));
                            }
                        }
                    }
                });

            }
        }
    }


    /**
     * Deletes the header, then its goods lines and SKUs by sheetID, in one background transaction.
     * The returned result comes from the header delete alone. A null sheet never calls back, and
     * an empty sheetID fails at once.
     */
    public void deleteDtbSheet(DtbSheet dtbSheet, OnResponseCallback<DtbSheet> onResponseCallback) {
        if (dtbSheet != null) {
            if (TextUtils.isEmpty(dtbSheet.getSheetID())) {
                Logger.t("BasDtbInLocalDataService updateDtbSheet:").e("货单SheetID为空");
                if (onResponseCallback != null) {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_delete_dtb_sheet));
                }
            } else {
                TaskScheduler.execute(new Task<Boolean>() {
                    @Override
                    public Boolean doInBackground() throws Exception {
                        return mDtbSheetDao.callInTxNonExclusive(() -> {
                            boolean result = mDtbSheetDao.delete(dtbSheet);
                            mOrderGoodsDao.deleteBySheetID(dtbSheet.getSheetID());
                            mOrderSkuDao.deleteBySheetID(dtbSheet.getSheetID());
                            return result;
                        });
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        if (onResponseCallback != null) {
                            if (result) {
                                onResponseCallback.success(dtbSheet);
                            } else {
                                onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_delete_dtb_sheet));
                            }
                        }
                    }
                });

            }
        }
    }


    /**
     * Loads the current user's latest sheet of the given type in the background. A null result
     * becomes an error. The callback must be non-null.
     */
    public void getLastDtbSheet(int dtbType, OnResponseCallback<DtbSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<DtbSheet>() {
            @Override
            public DtbSheet doInBackground() throws InterruptedException {
                String userID = GlobalVariables.share().getMyUser().getUserID();

                DtbSheet dtbSheet = mDtbSheetDao.getLastSheet(dtbType, userID);
                return dtbSheet;
            }

            @Override
            public void onSuccess(DtbSheet result) {
                if (result != null) {
                    Logger.t(TAG).i("获取最后一张货单成功");
                    onResponseCallback.success(result);
                } else {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_get_the_last_dtb_sheet));
                }

            }
        });
    }

    /**
     * Assembles a sheet entity synchronously: table1 holds the header (empty if not found), table2
     * the goods lines and table3 the raw SKU rows. Each SKU is also converted to a Sku and
     * allotted to its goods line. The callback gets success even when the header is missing.
     */
    public void getDtbGoodsList(String sheetID, boolean withTax, OnResponseCallback<DtbSheetEntity> onResponseCallback) {
        DtbSheetEntity dtbSheetEntity = new DtbSheetEntity();
        List<DtbSheet> dtbSheetList = new ArrayList<>();
        DtbSheet dtbSheet = mDtbSheetDao.queryByID(sheetID);
        if (dtbSheet != null) {
            // A missing localSheetID is generated on the in-memory object only; it is not written
            // back.
            if (TextUtils.isEmpty(dtbSheet.getLocalSheetID())) {
                dtbSheet.setLocalSheetID(new UniqueCodeBuilder().time().random().build());
            }
            dtbSheetList.add(dtbSheet);
        }

        List<OrderGoodsItems> orderGoodsItemsList = mOrderGoodsDao.getBySheetID(sheetID, withTax);
        List<OrderSkuItems> orderSkuItemsList = mOrderSkuDao.getBySheetID(sheetID);

        dtbSheetEntity.setTable1(dtbSheetList);
        dtbSheetEntity.setTable2(orderGoodsItemsList);
        dtbSheetEntity.setTable3(orderSkuItemsList);

        SkuFactory skuFactory = new SkuFactory();
        List<Sku> skuList = new ArrayList<>();
        for (OrderSkuItems orderSkuItems : orderSkuItemsList) {
            Sku sku = new Sku();
            skuFactory.orderSkuItems2Sku(orderSkuItems, sku);
            skuList.add(sku);
        }

        //把SKU分给商品
        SkuUtils.allotSku2OrderGoods(orderGoodsItemsList, skuList);

        if (onResponseCallback != null) {
            onResponseCallback.success(dtbSheetEntity);
        }
    }

    /**
     * Loads the goods lines in the background; a null or empty list is reported as an error, and
     * the callback must be non-null.
     */
    public void getOrderGoodsListBySheetID(String sheetID, OnResponseCallback<List<OrderGoodsItems>> onResponseCallback) {
        TaskScheduler.execute(new Task<List<OrderGoodsItems>>() {
            @Override
            public List<OrderGoodsItems> doInBackground() throws Exception {
                List<OrderGoodsItems> list = mOrderGoodsDao.getBySheetID(sheetID);
                return list;
            }

            @Override
            public void onSuccess(List<OrderGoodsItems> orderGoodsItemsList) {
                if (orderGoodsItemsList != null && !orderGoodsItemsList.isEmpty()) {
                    onResponseCallback.success(orderGoodsItemsList);
                } else {
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failed_to_get_the_last_revised_item_details));
                }

            }
        });
    }


    /**
     * Builds a pseudo package unit from the goods line's own prices, unit and ref, with an empty
     * autoID, and inserts it at index 0, so the base unit comes first. The given list is modified
     * and must be mutable.
     */
    public void setupBaseUnit(OrderGoodsItems orderGoodsItems, List<GoodsPUnit> goodsPUnitList) {
        GoodsPUnit goodsPUnit = new GoodsPUnit();
        goodsPUnit.setAutoID("");
        goodsPUnit.setSalesPrice(orderGoodsItems.getSalesPrice());
        goodsPUnit.setSalesPrice1(orderGoodsItems.getSalesPrice1());
        goodsPUnit.setSalesPrice2(orderGoodsItems.getSalesPrice2());
        goodsPUnit.setSalesPrice3(orderGoodsItems.getSalesPrice3());
        goodsPUnit.setSalesPrice4(orderGoodsItems.getSalesPrice4());
        goodsPUnit.setPosPrice(orderGoodsItems.getPosPrice());
        goodsPUnit.setPurPrice(orderGoodsItems.getPurPrice());
        goodsPUnit.setPUnit(orderGoodsItems.getUnit());
        goodsPUnit.setRef(orderGoodsItems.getRef());
        goodsPUnitList.add(0, goodsPUnit);
    }


    /**
     * Looks up one goods line synchronously. When found, it attaches the base unit followed by the
     * enterprise's package units for that goods. The DAO result is copied into an ArrayList before
     * the base unit is prepended. A missing line still calls success with null.
     */
    public void getDtbGoods(String sheetID, String goodsID, OnResponseCallback onResponseCallback) {
        OrderGoodsItems orderGoodsItems = mOrderGoodsDao.getBySheetID(sheetID, goodsID);
        if (orderGoodsItems != null) {
            List<GoodsPUnit> goodsPUnitList = new ArrayList<>();
            goodsPUnitList.addAll(mGoodsPUnitDAO.query(getMyEntID(), goodsID));
            setupBaseUnit(orderGoodsItems, goodsPUnitList);
            orderGoodsItems.setPUnitList(goodsPUnitList);
        }
        onResponseCallback.success(orderGoodsItems);
    }


    /**
     * Returns the goods' full SKU catalogue with ordered SKUs swapped in. It also sets the line's
     * skuDatas to only the ordered SKUs. A null goods line reports the failure message.
     */
    public void getDtbSkuList(OrderGoodsItems orderGoodsItems, OnResponseCallback<List<Sku>> onResponseCallback) {
        List<Sku> combineSkuList = null;
        if (orderGoodsItems != null) {
            List<OrderSkuItems> orderSkuItemsList = mOrderSkuDao.getByOrderGoodsID(orderGoodsItems.getID());
            List<Sku> skuList = mSkuDao.getByGoodsID(orderGoodsItems.getGoodsID());
            combineSkuList = combineAnySku(skuList, orderSkuItemsList);
            List<Sku> orderSkuList = new ArrayList<>();
            for (OrderSkuItems orderSkuItems : orderSkuItemsList) {
                Sku sku = new Sku();
                orderSku2Sku(orderSkuItems, sku);
                orderSkuList.add(sku);
            }
            orderGoodsItems.setSkuDatas(orderSkuList);
        }
        if (onResponseCallback != null) {
            if (combineSkuList != null) {
                onResponseCallback.success(combineSkuList);
            } else {
                onResponseCallback.error(-1, LanguageUtils.getString(R.string.failure_to_obtain_documentary_goods));
            }
        }
    }

    /**
     * Keeps the catalogue's order and replaces each catalogue SKU that has a stored order SKU with
     * the same skuID. Order SKUs whose skuID is not in the catalogue are left out. Example:
     * catalogue [a, b, c] with an order SKU for b of qua 5 gives [a, b converted from the order
     * row with qua 5, c].
     */
    protected List<Sku> combineAnySku(List<Sku> skuList, List<OrderSkuItems> orderSkuItemsList) {
        List<Sku> lastSkuList = new ArrayList<Sku>();
        Map<String, OrderSkuItems> orderSkuItemsMap = new HashMap<>();
        for (OrderSkuItems orderSkuItems : orderSkuItemsList) {
            // With duplicate skuIDs among the order rows, the last one wins.
            orderSkuItemsMap.put(orderSkuItems.getSkuID(), orderSkuItems);
        }
        for (Sku sku : skuList) {
            if (!TextUtils.isEmpty(sku.getSkuID()) && orderSkuItemsMap.get(sku.getSkuID()) != null) {
                Sku orderSku = new Sku();
                orderSku2Sku(orderSkuItemsMap.get(sku.getSkuID()), orderSku);
                lastSkuList.add(orderSku);
            } else {
                lastSkuList.add(sku);
            }
        }
        return lastSkuList;
    }

    protected void orderSku2Sku(OrderSkuItems orderSkuItems, Sku sku) {
        mSkuFactory.orderSkuItems2Sku(orderSkuItems, sku);
    }


    /**
     * Writes the given lines synchronously; no recalculation or header re-total happens here.
     */
    public void updateDtbGoodsList(List<OrderGoodsItems> orderGoodsItemsList, OnResponseCallback<List<OrderGoodsItems>> onResponseCallback) {
        boolean goodsResult = mOrderGoodsDao.update(orderGoodsItemsList);
        if (onResponseCallback != null) {
            if (goodsResult) {
                onResponseCallback.success(orderGoodsItemsList);
            } else {
                onResponseCallback.error(-1, LanguageUtils.getString(R.string.failure_to_update_documentary_merchandise));
            }
        }
    }


    /**
     * A goods line without an ID is treated as new and merged into the sheet; one with an ID has
     * its SKUs replaced.
     */
    public void saveGoodsAndSku2Sheet(String sheetID, OrderGoodsItems orderGoodsItems, List<Sku> skuList, OnResponseCallback<DtbSheet> onResponseCallback) {
        //新增商品
        if (TextUtils.isEmpty(orderGoodsItems.getID())) {
            saveBatchGoodsIntoDtbSheet(sheetID, orderGoodsItems, skuList, onResponseCallback);
        } else {
            //更新商品
            overrideBatchGoodsIntoDtbSheet(sheetID, orderGoodsItems, skuList, onResponseCallback);
        }
    }


    /**
     * Replaces a goods line's SKUs with freshly converted rows from skuList, recalculates the line
     * and then re-totals the header. The old SKU rows are deleted before the new ones are saved.
     * The callback must be non-null on the failure path.
     */
    public void overrideBatchGoodsIntoDtbSheet(String sheetID, OrderGoodsItems orderGoodsItems, List<Sku> skuList, OnResponseCallback<DtbSheet> onResponseCallback) {

        List<OrderSkuItems> orderSkuItemsList = convertOrderSku(skuList, sheetID, orderGoodsItems.getID(), orderGoodsItems.getGoodsID());
        DtbSheet dtbSheet = mDtbSheetDao.queryByID(sheetID);
        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
        orderGoodsItems = dtbBizCalculator.calcGoodsQua(orderGoodsItems);
        // Sign flipping happens before calcGoodsAndSku, so the calculation sees the negated
        // quantities and amounts on this line.
        setupNegateGoods(dtbSheet, orderGoodsItems);
        dtbBizCalculator.calcGoodsAndSku(false, dtbSheet, orderGoodsItems, orderSkuItemsList);
        // modifyDate carries milliseconds here, unlike the sheet's header dates.
        String modifyDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        orderGoodsItems.setModifyDate(modifyDate);
        boolean goodsResult = mOrderGoodsDao.update(orderGoodsItems);
        boolean skuDeleteResult = true;
        // Deletion is only attempted when rows exist, so a line with no stored SKUs counts as
        // deleted.
        if (!mOrderSkuDao.getByOrderGoodsID(orderGoodsItems.getID()).isEmpty()) {
            skuDeleteResult = mOrderSkuDao.deleteByOrderGoodsID(orderGoodsItems.getID());
        }
        boolean skuResult = true;
        if (!orderSkuItemsList.isEmpty()) {
            skuResult = mOrderSkuDao.save(orderSkuItemsList);
        }
        if (goodsResult && skuDeleteResult && skuResult) {

            // Re-totals by the sheetID stored on the goods line, not by the sheetID argument, so
            // the line must already carry its sheet ID.
            updateDtbSheetMoney(orderGoodsItems.getSheetID(), onResponseCallback);
        } else {
            onResponseCallback.error(-1, LanguageUtils.getString(R.string.sku_failed_to_save_documentary_goods_and_documentary_goods));
        }
    }

    /**
     * For sheets of dtbType 3 only, turns positive qua, mQua, pQua, salesAmo and amo on the line
     * negative. Zero and negative values are left as they are, so a second call does not flip them
     * back. Example: qua "5" becomes "-5", and "-5" stays "-5". A null sheet changes nothing.
     */
    private void setupNegateGoods(DtbSheet dtbSheet, OrderGoodsItems orderGoodsItems) {
        if (dtbSheet != null) {
            if (dtbSheet.getDtbType() == 3) {
                DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
                BigDecimal qua = dtbBizCalculator.convertQuaDecimal(orderGoodsItems.getQua());
                BigDecimal mQua = dtbBizCalculator.convertQuaDecimal(orderGoodsItems.getMQua());
                BigDecimal pQua = dtbBizCalculator.convertPQuaDecimal(orderGoodsItems.getPQua());
                BigDecimal salesAmo = dtbBizCalculator.convertAmoDecimal(orderGoodsItems.getSalesAmo());
                BigDecimal amo = dtbBizCalculator.convertAmoDecimal(orderGoodsItems.getAmo());

                BigDecimal negateQua = qua.compareTo(BigDecimal.ZERO) > 0 ? qua.negate() : qua;
                BigDecimal negateMQua = mQua.compareTo(BigDecimal.ZERO) > 0 ? mQua.negate() : mQua;
                BigDecimal negatePQua = pQua.compareTo(BigDecimal.ZERO) > 0 ? pQua.negate() : pQua;

                BigDecimal negateSalesAmo = salesAmo.compareTo(BigDecimal.ZERO) > 0 ? salesAmo.negate() : salesAmo;
                BigDecimal negateAmo = amo.compareTo(BigDecimal.ZERO) > 0 ? amo.negate() : amo;


                // toPlainString keeps the stored strings free of exponent notation.
                orderGoodsItems.setQua(negateQua.toPlainString());
                orderGoodsItems.setMQua(negateMQua.toPlainString());
                orderGoodsItems.setPQua(negatePQua.toPlainString());

                orderGoodsItems.setSalesAmo(negateSalesAmo.toPlainString());
                orderGoodsItems.setAmo(negateAmo.toPlainString());
            }
        }
    }

    //订单商品累加并计算数量/重量/体积/面额
    protected OrderGoodsItems orderGoodsAddSalt(String sheetID, OrderGoodsItems orderGoodsItems) {
        //订单商品是否存在
        OrderGoodsItems existOrderGoodsItems = mOrderGoodsDao.getBySheetID(sheetID, orderGoodsItems.getGoodsID());
        // The goods line is matched by sheet and goodsID, not by its own ID. A hit reuses the
        // stored ID, modifyDate, price and package unit price, so the save updates that row. A
        // miss gets a new ID plus a modifyDate with milliseconds and a createdDate without them.
        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
        if (existOrderGoodsItems != null) {
            //update
            String id = existOrderGoodsItems.getID();
            orderGoodsItems.setID(id);
            orderGoodsItems.setModifyDate(existOrderGoodsItems.getModifyDate());
            //改用existOrderGoodsItems的价格
            orderGoodsItems.setPrice(existOrderGoodsItems.getPrice());
            orderGoodsItems.setPUnitPrice(existOrderGoodsItems.getPUnitPrice());
        } else {
            orderGoodsItems.setID(new UniqueCodeBuilder().time().random().build());
            String modifyDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
            orderGoodsItems.setModifyDate(modifyDate);
            String createdDate = TimeUtils.date2String(new Date(), "yyyy-MM-dd HH:mm:ss");
            orderGoodsItems.setCreatedDate(createdDate);
        }
        // Set in both branches so later existence checks and the header re-total find this line
        // under the sheet.
        orderGoodsItems.setSheetID(sheetID);

        //计算箱量和片重
        orderGoodsItems = dtbBizCalculator.calcGoodsQua(orderGoodsItems);
        return orderGoodsItems;
    }

    /**
     * If the goods line already has stored SKUs, the incoming SKUs are merged into them and every
     * merged row is relinked to orderGoodsID. Otherwise every incoming SKU becomes a new row.
     */
    protected List<OrderSkuItems> orderSkuAddSalt(String sheetID, String goodsID, String orderGoodsID, List<OrderSkuItems> orderSkuItemsListFromDB, List<Sku> skuList) {
        List<OrderSkuItems> orderSkuItemsList = null;
        if (orderSkuItemsListFromDB != null && !orderSkuItemsListFromDB.isEmpty()) {
            //update
            orderSkuItemsList = overlayOrderSku(skuList, orderSkuItemsListFromDB);
            for (OrderSkuItems orderSkuItems : orderSkuItemsList) {
                orderSkuItems.setOrderGoodsID(orderGoodsID);
            }
        } else {
            //add
            orderSkuItemsList = convertOrderSku(skuList, sheetID, orderGoodsID, goodsID);
        }
        return orderSkuItemsList;
    }

    /**
     * Merges incoming SKUs into stored ones by skuID. A matching stored row gets incoming qua plus
     * stored qua, and a new skuID gets a new row with a fresh ID. Stored rows not mentioned are
     * appended after the incoming ones. Example: stored {s1: 2, s2: 4} plus incoming [s1: 3, s3:
     * 1] gives [s1: 5, s3: 1, s2: 4].
     */
    protected List<OrderSkuItems> overlayOrderSku(List<Sku> skuList, List<OrderSkuItems> orderSkuItemsListFromDB) {
        List<OrderSkuItems> tempList = new ArrayList<>();
        QuaCalculator quaCalculator = new DtbBizCalculator().getQuaCalculator();
        Map<String, OrderSkuItems> orderSkuItemsMap = List2MapFactory.convert(orderSkuItemsListFromDB, OrderSkuItems::getSkuID);
        if (skuList != null) {
            for (Sku sku : skuList) {
                OrderSkuItems orderSkuItems = orderSkuItemsMap.get(sku.getSkuID());
                if (orderSkuItems != null) {
                    // Only qua is summed here; mQua and pQua on the stored row are left unchanged.
                    orderSkuItems.setQua(quaCalculator.add(sku.getQua(), orderSkuItems.getQua()));
                    //在数据库中剔除，后续数据放入temp中
                    orderSkuItemsMap.remove(sku.getSkuID());
                } else {
                    orderSkuItems = new OrderSkuItems();
                    orderSkuItems.setID(new UniqueCodeBuilder().time().random().build());
                    sku2OrderSkuItems(orderSkuItems, sku);
                }

                tempList.add(orderSkuItems);
            }

            //所有数据已经被处理， 再把数据库的剩余的放在最后
            tempList.addAll(new ArrayList<>(orderSkuItemsMap.values()));
        }
        return tempList;
    }


    /**
     * Adds a goods line to a sheet or merges it into an existing one. It computes the SKU rows,
     * negates for dtbType 3 sheets and recalculates amounts. It then writes the line and its SKUs
     * and re-totals the header. The callback must be non-null on the failure path.
     */
    public void saveBatchGoodsIntoDtbSheet(String sheetID, OrderGoodsItems orderGoodsItems, List<Sku> skuList, OnResponseCallback<DtbSheet> onResponseCallback) {

        DtbSheet dtbSheetFromDB = mDtbSheetDao.queryByID(sheetID);
        OrderGoodsItems newOrderGoodsItems = orderGoodsAddSalt(sheetID, orderGoodsItems);
        // For a line that did not exist, orderGoodsAddSalt just generated its ID, so this finds no
        // rows and the SKUs are converted fresh.
        List<OrderSkuItems> orderSkuItemsListFromDB = mOrderSkuDao.getByOrderGoodsID(newOrderGoodsItems.getID());
        List<OrderSkuItems> orderSkuItemsList = orderSkuAddSalt(sheetID, newOrderGoodsItems.getGoodsID(), newOrderGoodsItems.getID(), orderSkuItemsListFromDB, skuList);

        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
        OrderGoodsItems goodsItems = dtbBizCalculator.calcGoodsQua(orderGoodsItems);

        setupNegateGoods(dtbSheetFromDB, goodsItems);


        //计算商品和SKU的金额
        dtbBizCalculator.calcGoodsAndSku(false, dtbSheetFromDB, newOrderGoodsItems, orderSkuItemsList);

        boolean orderGoodsFromDB = true;
        // Existence is checked again by sheet and goodsID to choose update over save.
        if (existOrderGoodsItemsFromDB(newOrderGoodsItems)) {
            orderGoodsFromDB = mOrderGoodsDao.update(newOrderGoodsItems);
        } else {
            orderGoodsFromDB = mOrderGoodsDao.save(newOrderGoodsItems);
        }
        boolean orderSkuFromDB = true;
        // Only the merged or new SKU rows are saved; an empty list skips the DAO call and counts
        // as success.
        if (!orderSkuItemsList.isEmpty()) {
            orderSkuFromDB = mOrderSkuDao.save(orderSkuItemsList);
        }

        if (orderGoodsFromDB && orderSkuFromDB) {
            updateDtbSheetMoney(goodsItems.getSheetID(), onResponseCallback);
        } else {
            onResponseCallback.error(-1, LanguageUtils.getString(R.string.sku_failed_to_save_documentary_goods_and_documentary_goods));
        }
    }

    /**
     * True when the sheet already has a line for this goodsID; the line's own ID plays no part.
     */
    protected boolean existOrderGoodsItemsFromDB(OrderGoodsItems orderGoodsItems) {
        boolean exist = false;
        OrderGoodsItems orderGoodsItemsFromDB = mOrderGoodsDao.getBySheetID(orderGoodsItems.getSheetID(), orderGoodsItems.getGoodsID());
        if (orderGoodsItemsFromDB != null) {
            exist = true;
        }
        return exist;
    }

    /**
     * Turns each Sku into a new order SKU row with a fresh ID linked to orderGoodsID. The incoming
     * Sku objects are modified too, since sheetID and goodsID are set on them before copying. A
     * null list yields an empty list.
     */
    protected List<OrderSkuItems> convertOrderSku(List<Sku> skuList, String sheetID, String orderGoodsID, String goodsID) {

        List<OrderSkuItems> orderSkuItemsList = new ArrayList<>();
        if (skuList != null) {
            for (Sku sku : skuList) {
                OrderSkuItems orderSkuItems = new OrderSkuItems();
                //新订单SKU
                orderSkuItems.setID(new UniqueCodeBuilder().time().random().build());
                orderSkuItems.setOrderGoodsID(orderGoodsID);
                sku.setSheetID(sheetID);
                sku.setGoodsID(goodsID);
                sku2OrderSkuItems(orderSkuItems, sku);
                orderSkuItemsList.add(orderSkuItems);
            }
        }
        return orderSkuItemsList;
    }


    /**
     * Synchronous lookup by sheet and goodsID; SKU rows are not loaded.
     */
    public OrderGoodsItems getOrderGoodsWithoutSku(String sheetID, String goodsID) {
        OrderGoodsItems orderGoodsItems = mOrderGoodsDao.getBySheetID(sheetID, goodsID);
        return orderGoodsItems;
    }


    protected void sku2OrderSkuItems(OrderSkuItems orderSkuItems, Sku sku) {
        mSkuFactory.sku2OrderSkuItems(orderSkuItems, sku);
    }

    /**
     * 校验货单项数量
     *
     * @param orderGoodsItems 货单商品项
     * @param orderSkuItemsList sku订单项
     * @return 校验结果
     */
    private Result checkDeliveryQua(OrderGoodsItems orderGoodsItems, List<OrderSkuItems> orderSkuItemsList, boolean isSkuGoods) {
        // Delegates to the DtbImQuaChecker held in mDtbQuaChecker.
        return mDtbQuaChecker.checkQua(orderGoodsItems, orderSkuItemsList, isSkuGoods);
    }



    /**
     * 更新货单的金额
     */
    public void updateDtbSheetMoney(String sheetID, OnResponseCallback<DtbSheet> onResponseCallback) {
        // Runs synchronously. Header and lines are read back from the database, so any line
        // changes must be stored before this call.
        DtbSheet dtbSheetFromDB = mDtbSheetDao.queryByID(sheetID);
        List<OrderGoodsItems> orderGoodsItemsList = mOrderGoodsDao.getBySheetID(sheetID);
        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();

        boolean isRequest = false;
        // The sheet's entry in ExpenseAmoEditUtils is consumed here. Only the first re-total after
        // it was registered passes isRequest true, and later calls pass false.
        if (ExpenseAmoEditUtils.containsSheetID(sheetID)) {
            ExpenseAmoEditUtils.removeSheetID(sheetID);
            isRequest = true;
        }

        dtbSheetFromDB = dtbBizCalculator.calcOrderSheetMoney(dtbSheetFromDB, orderGoodsItemsList, isRequest);
        boolean sheetResult = mDtbSheetDao.update(dtbSheetFromDB);
        if (onResponseCallback != null) {
            if (sheetResult) {
                onResponseCallback.success(dtbSheetFromDB);
            } else {
                onResponseCallback.error(-1, LanguageUtils.getString(R.string.failure_to_update_order_amount));
            }
        }
    }


    /**
     * Forwards to the three-argument searchGoodsByBarcodeWithStatus, which answers through the
     * callback.
     */
    public void searchGoodsByBarcode(String searchStr, int isDelete, String custEntID, String saleType, OnResponseCallback<List<Goods>> onResponseCallback) {
        searchGoodsByBarcodeWithStatus(searchStr, saleType, onResponseCallback);
    }

    public DtbSheet getDtbSheet(String sheetID) {
        return mDtbSheetDao.queryByID(sheetID);
    }

    /**
     * Looks for an on-sale SKU in the user's enterprise by package code first, then by SKU code;
     * returns null if neither matches.
     */
    public Sku searchSkuByBarcode(String searchStr) {
        User user = GlobalVariables.share().getMyUser();
        Sku sku = mSkuDao.getOnSaleByPCode(searchStr, user.getEntID());
        if (sku == null) {
            sku = mSkuDao.getOnSaleBySkuCode(searchStr, user.getEntID());
        }
        return sku;
    }

    public void searchGoodsByBarcodeWithStatus(String sheetID, int isDelete, String custEntID, String searchStr, String saleType, OnResponseCallback<OrderGoodsItems> onResponseCallback) {
        searchGoodsByBarcodeWithStatus(searchStr, saleType);
    }

    public void searchGoodsByBarcodeWithStatus(String searchStr, String saleType, OnResponseCallback<List<Goods>> onResponseCallback) {
        PosSalDBService posSalDBService = new PosSalDBService();
        String shopID = "1";
        posSalDBService.searchGoodsByBarcode(shopID, saleType, null, true, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> result) {
                if (result.size() > 0) {
                    onResponseCallback.success(result);
                }
            }

            // Any error from PosSalDBService is reported as the no-such-barcode message with code
            // -1.
            @Override
            public void error(int code, String info) {
                onResponseCallback.error(-1, LanguageUtils.getString(R.string.query_no_this_barcode));
            }
        });
    }

    /**
     * Builds an order goods line for a scanned barcode and a quantity string num. Each SKU gets
     * its own quantities. The line takes package values when the barcode matches a package code,
     * and single-piece values otherwise. SKUs come from the goods or, when it has none, from the
     * database. The barcode must be non-null.
     */
    public OrderGoodsItems convertOrderGoodsByNum(Goods goods, String sheetID, String barcode, String num) {
        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
        QuaCalculator quaCalculator = dtbBizCalculator.getQuaCalculator();
        OrderGoodsItems orderGoodsItems = GoodsUtils.convertGoods2OrderGoods(goods);
        List<Sku> skuList = goods.getSkuList();
        if (skuList == null) {
            skuList = mSkuDao.getByGoodsID(orderGoodsItems.getGoodsID());
        }
        // Defaults: qua is num and mQua and pQua are "0". With an empty SKU list and no package
        // match, the line keeps qua = num and mQua = "0".
        String qua = num;
        String mQua = "0";
        String pQua = "0";
        // Each SKU gets its own values. Once any SKU matches the pack code, the goods item keeps
        // the pack-code values.
        boolean isPackMatched = false;
        for (Sku sku : skuList) {
            if (sku.isPCode(barcode)) {
                BigDecimal ref = dtbBizCalculator.convertRefDecimal(orderGoodsItems.getRef());
                // Package quantity is ref times num. Example: ref 12 and num 2 give the SKU qua
                // "24", pQua "2" and mQua "0", and the line gets the same values.
                qua = quaCalculator.multiply(ref.toPlainString(), num);
                pQua = num;
                mQua = "0";
                isPackMatched = true;
                sku.setQua(qua);
                sku.setMQua(mQua);
                sku.setPQua(pQua);
            } else {
                if (!isPackMatched) {
                    mQua = num;
                }
                // A non-matching SKU counts num single pieces: qua and mQua are num and pQua is
                // "0".
                sku.setQua(num);
                sku.setMQua(num);
                sku.setPQua("0");
            }
        }
        List<GoodsPUnit> goodsPUnitList = goods.getPUnitList();

        // The goods reports package units but carries none, so they are reloaded for the
        // enterprise.
        if(goods.getPUnitCount() > 0 && (goodsPUnitList == null || goodsPUnitList.isEmpty())) {
            //重新获取下
            goodsPUnitList = mGoodsPUnitDAO.query(getMyEntID(), goods.getGoodsID());
        }
        if (goodsPUnitList != null && !goodsPUnitList.isEmpty()) {
            for (GoodsPUnit goodsPUnit : goodsPUnitList) {
                // A package unit whose pCode equals the barcode switches the line to package
                // values again, using the line's ref. Only the line changes here; SKU quantities
                // set above are kept.
                if (barcode.equals(goodsPUnit.getPCode())) {
                    BigDecimal ref = dtbBizCalculator.convertRefDecimal(orderGoodsItems.getRef());
                    qua = quaCalculator.multiply(ref.toPlainString(), num);
                    pQua = num;
                    mQua = "0";
                }
            }
        }
        orderGoodsItems.setSheetID(sheetID);
        orderGoodsItems.setSkuList(skuList);
        orderGoodsItems.setQua(qua);
        orderGoodsItems.setMQua(mQua);
        orderGoodsItems.setPQua(pQua);
        return orderGoodsItems;
    }

    /**
     * Resolves a barcode to goods with saleType filtering. It tries a SKU by package code, then by
     * SKU code. On a hit whose goods is found, the goods carries only that SKU and type 1.
     * Otherwise it falls back to national-standard or goods-code lookup. Returns null when nothing
     * matches.
     */
    public Goods searchGoodsByBarcodeWithStatus(String searchStr, String saleType) {
        Goods goods = null;
        User user = GlobalVariables.share().getMyUser();
        Sku sku = mSkuDao.getSkuByPCodeWithStatus(searchStr, user.getEntID(), saleType);
        if (sku == null) {
            sku = mSkuDao.getSkuBySkuCodeWithStatus(searchStr, user.getEntID(), saleType);
        }
        if (sku != null) {
            goods = mGoodsDao.getGoodsByIDWithStatus(sku.getGoodsID(), saleType);
            if (goods != null) {
                List<Sku> skuList = new ArrayList<>();
                skuList.add(sku);
                goods.setType(1);
                goods.setSkuList(skuList);
            } else {
                //未找到SKU所属商品，再按国标码或商品编码查找
                goods = getByGBCodeOrGoodsCodeWithStatus(searchStr, user.getEntID(), saleType);
            }
        } else {
            goods = getByGBCodeOrGoodsCodeWithStatus(searchStr, user.getEntID(), saleType);
        }
        return goods;
    }

    /**
     * The DAO result is modified in place with the base unit at index 0, so it must be a mutable
     * list.
     */
    public List<GoodsPUnit> getGoodsPUnitList(OrderGoodsItems orderGoodsItems) {
        List<GoodsPUnit> goodsPUnitList = mGoodsPUnitDAO.query(getMyEntID(), orderGoodsItems.getGoodsID());
        setupBaseUnit(orderGoodsItems, goodsPUnitList);
        return goodsPUnitList;
    }


    /**
     * The national-standard (GB) code lookup runs first and is not filtered by saleType. Only the
     * goods-code fallback is, and it takes the first match. Either way the goods gets its full SKU
     * list, with type 1 when isNoneSku() holds and 0 otherwise.
     */
    private Goods getByGBCodeOrGoodsCodeWithStatus(String barcode, String entID, String saleType) {
        Goods goods = mGoodsDao.getByGBCode(barcode, entID);
        if (goods != null) {
            List<Sku> skuList = mSkuDao.getByGoodsID(goods.getGoodsID());
            goods.setType(goods.isNoneSku() ? 1 : 0);
            goods.setSkuList(skuList);
        } else {
            List<Goods> goodsList = mGoodsDao.getByGoodsCodeWithStatus(barcode, entID, saleType);
            if (goodsList != null && !goodsList.isEmpty()) {
                goods = goodsList.get(0);
                List<Sku> skuList = mSkuDao.getByGoodsID(goods.getGoodsID());
                goods.setType(goods.isNoneSku() ? 1 : 0);
                goods.setSkuList(skuList);
            }
        }
        return goods;
    }

    /**
     * Synchronously returns the sheet's goods line with the latest date per getLastOrderByDate; a
     * missing line is reported as an error, so callback must be non-null.
     */
    public void getLastOrderGoods(String sheetID, OnResponseCallback<OrderGoodsItems> callback) {
        OrderGoodsItems orderGoodsItems = mOrderGoodsDao.getLastOrderByDate(sheetID);
        if (orderGoodsItems != null) {
            callback.success(orderGoodsItems);
        } else {
            callback.error(-1, LanguageUtils.getString(R.string.failed_to_get_the_last_revised_item_details));
        }
    }
}
