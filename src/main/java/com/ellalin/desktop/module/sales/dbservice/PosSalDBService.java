/*
 * Keeps retail sale and return sheets in the local database: each sheet row is stored with its
 * line items, the component rows of package items and its payment rows. Most public methods run
 * their DAO work on TaskScheduler and answer through a callback, while several others run on the
 * caller's thread before calling back. Adding, overriding or deleting a line item recalculates the
 * sheet totals through PosSalCalculator from the items stored for that sheet. When offline,
 * createByNewSheetID builds sheet IDs from a serial number and records the highest serial per
 * enterprise in a per-day text file. That file is handled through fields shared by
 * getLocalSerialNo and saveLocalSerialNo, which must run in that order.
 */
package com.ellalin.desktop.module.sales.dbservice;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.factory.UniqueDateBuilder;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.common.utils.LocalSheetIDPoolUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.weight.WeighingCodeUtils;
import com.ellalin.desktop.dao.BaseDao;
import com.ellalin.desktop.dao.ShopDao;
import com.ellalin.desktop.dao.promoteplan.PromoteGradientDao;
import com.ellalin.desktop.dao.sheet.BomGoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PayItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.common.dataservice.serialnumber.SerialNumber;
import com.ellalin.desktop.module.common.dataservice.serialnumber.SerialNumberService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.localservice.PromotePlanLocalService;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.calcbase.QuaCalculator;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.logger.Logger;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Extends GoodsLocalDataService and uses its inherited members: mSkuDao, mGoodsPUnitDAO,
 * mBasePriceHelper, getMyEntID, setupBaseUnit, fillUnitBasePrice, queryUnitByCode,
 * queryGoodsListByBarcode and TAG.
 */
public class PosSalDBService extends GoodsLocalDataService {
    /**
     * The user is read once, when the service is created. Every sheet stamped later by this
     * instance takes its user, enterprise, shop, base and department fields from this same object.
     */
    private User mMyUser = GlobalVariables.share().getMyUser();
    private PosSheetDao mPosSheetDao = new PosSheetDao();
    private GoodsSkuItemsDao mGoodsSkuItemsDao = new GoodsSkuItemsDao();
    private BomGoodsSkuItemsDao mBomGoodsSkuItemsDao = new BomGoodsSkuItemsDao();
    private PayItemsDao mPayItemsDao = new PayItemsDao();
    private PromotePlanLocalService mPromotePlanLocalService = new PromotePlanLocalService();
    private PromoteGradientDao mPromoteGradientDao = new PromoteGradientDao();
    /**
     * Opens the day's serial-number file with initFile, then reads and rewrites it with readFile
     * and writeFile.
     */
    private LocalSheetIDPoolUtils localSheetIDPoolUtils = new LocalSheetIDPoolUtils();
    /**
     * Computes line-item and sheet amounts. It is used by every save, override and recalculation
     * path in this class.
     */
    private PosSalCalculator posSalCalculator = new PosSalCalculator();

    /**
     * Builds an empty sale sheet (type 0) in the background and inserts it. The callback gets the
     * inserted sheet, or error -1 when the insert reports failure.
     */
    public void createNewSheet(OnResponseCallback<PosSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<PosSheet>() {
            @Override
            public PosSheet doInBackground() throws Exception {
                PosSheet insertSheet = createSheet(0, null);
                boolean isSuccess = mPosSheetDao.insert(insertSheet);
                if (isSuccess) {
                    return insertSheet;
                }
                return null;
            }

            @Override
            public void onSuccess(PosSheet result) {
                if (result != null) onResponseCallback.success(result);
                else onResponseCallback.error(-1, "新建零售单失败");
            }
        });
    }

    /**
     * Prepares a sheet for insertion without saving it. With a null second argument it builds a
     * new zeroed sheet. Otherwise it mutates and returns the given sheet, so the caller's object
     * becomes the new sheet. A non-zero sheetType marks the result as a refund.
     */
    private PosSheet createSheet(int sheetType, PosSheet isFillData) {
        PosSheet insertSheet;
        // A new sheet starts with every amount and count as the string "0" and both discount
        // fields as "1", so later calculations can parse them.
        if (isFillData == null) {
            insertSheet = new PosSheet();
            insertSheet.setCount("0");
            insertSheet.setQua("0");
            insertSheet.setDisAmo("0");
            insertSheet.setAmo("0");
            insertSheet.setSalesAmo("0");
            insertSheet.setTotalAmo("0");
            insertSheet.setCostAmo("0");
            insertSheet.setCouponAmo("0");
            insertSheet.setPayAmo("0");
            insertSheet.setDefPriceID(6);
            insertSheet.setVipDiscount("1");
            insertSheet.setDiscount("1");
        } else {
            insertSheet = isFillData;
            // A source sheet without a VIP ID gets the default price ID and its discounts reset to
            // "1". A sheet with a VIP keeps its own pricing fields.
            if (TextUtils.isEmpty(isFillData.getVipID())) {
                insertSheet.setDefPriceID(6);
                insertSheet.setVipDiscount("1");
                insertSheet.setDiscount("1");
            }
        }
        String posSignID = GlobalVariables.share().getPosSignID();
        // A new time-plus-random ID always replaces any existing sheetID. createReturnSheet copies
        // the old ID into fillSheetID before calling this method.
        String sheetID = new UniqueCodeBuilder().time().random().build();
        insertSheet.setSheetID(sheetID);
        insertSheet.setPosSignSheetID(posSignID);
        // Every sheet created here starts with status -1 and syncStatus -1. hangSheet later sets
        // status 0, and createByNewSheetID sets status 2.
        insertSheet.setStatus(-1);
        insertSheet.setSheetType(sheetType);
        insertSheet.setPosType(1);
        insertSheet.setSyncStatus(-1);
        insertSheet.setSheetDate(TimeUtils.getNowTimeString("yyyy-MM-dd"));
        // For a sale, the salesman is the current user.
        if (sheetType == 0) {
            insertSheet.setSalesManID(mMyUser.getUserID());
            insertSheet.setSalesManCode(mMyUser.getUserCode());
            insertSheet.setSalesManName(mMyUser.getUserName());
        } else {
            insertSheet.setSalesManID(insertSheet.getUserID());
            insertSheet.setSalesManCode(insertSheet.getUserCode());
            insertSheet.setSalesManName(insertSheet.getUserName());
            insertSheet.setIsRefund(1);
            insertSheet.setRefundStatus(2);
        }
        insertSheet.setUserID(mMyUser.getUserID());
        insertSheet.setUserName(mMyUser.getUserName());
        insertSheet.setUserCode(mMyUser.getUserCode());
        insertSheet.setEntID(mMyUser.getEntID());
        insertSheet.setEntName(mMyUser.getEntName());
        insertSheet.setShopID(mMyUser.getShopID());
        insertSheet.setShopName(mMyUser.getShopName());
        insertSheet.setBaseID(mMyUser.getBaseID());
        insertSheet.setBaseCode(mMyUser.getBaseCode());
        insertSheet.setBaseName(mMyUser.getBaseName());
        // If the shop row is missing, the shop contact fields keep their previous values. On a new
        // sheet those are unset, and on a source sheet they are its own values.
        ShopDao shopDao = new ShopDao();
        Shop shop = shopDao.queryByID(mMyUser.getShopID());
        if (shop != null) {
            insertSheet.setBaseAfterSalAgreement(shop.getAfterSalAgreement());
            insertSheet.setMainAddress(shop.getMainAddress());
            insertSheet.setCall(shop.getCall());
            insertSheet.setContact(shop.getContact());
        }
        // When the base row exists, its after-sale agreement overwrites the one just copied from
        // the shop. The shop value is kept only when no base is found.
        BaseDao baseDao = new BaseDao();
        Base base = baseDao.getByBaseID(mMyUser.getBaseID());
        if (base != null) {
            insertSheet.setBaseMainAddress(base.getMainAddress());
            insertSheet.setBaseCall(base.getCall());
            insertSheet.setBaseContact(base.getContact());
            insertSheet.setBaseAfterSalAgreement(base.getAfterSalAgreement());
        }
        insertSheet.setDepID(mMyUser.getDepID());
        insertSheet.setDepCode(mMyUser.getDepCode());
        insertSheet.setDepName(mMyUser.getDepName());
        insertSheet.setCreatedBy(mMyUser.getUserID());
        insertSheet.setCreateUserName(mMyUser.getUserName());
        insertSheet.setCreateUserCode(mMyUser.getUserCode());
        insertSheet.setCreatedDate(TimeUtils.getNowTimeString());
        insertSheet.setModifyBy(mMyUser.getUserID());
        insertSheet.setModifyDate(TimeUtils.getNowTimeString());
        insertSheet.setDeviceID(GlobalVariables.share().getDeviceId());
        return insertSheet;
    }


    /**
     * Lines of today's serial file, as split by getLocalSerialNo. It is null when the file could
     * not be opened, and saveLocalSerialNo then writes nothing.
     */
    private String[] contentInLocalFile;
    /**
     * Position in contentInLocalFile of the line for needSaveEntID. It is only meaningful while
     * refreshContentArr is non-null.
     */
    private int sameEntIDIndex;
    /**
     * Enterprise ID whose serial is looked up and saved. createByNewSheetID must set it before
     * getLocalSerialNo runs, because the comparison below calls equals on it and would throw if it
     * were null.
     */
    private String needSaveEntID;

    /**
     * Reads the file named after today's date (yyyyMMdd.txt), where each line is "entID:serialNo",
     * and returns the serial stored for needSaveEntID. It returns an empty string when the file
     * can't be opened or has no line for that enterprise. Example: with the content "E1:5\nE2:12"
     * and needSaveEntID E2, it returns "12", sets sameEntIDIndex to 1 and stores ["E2","12"] in
     * refreshContentArr.
     */
    private String getLocalSerialNo() {
        // Clears what the previous call found, so a stale match can't send saveLocalSerialNo to
        // the wrong line.
        refreshContentArr = null;
        contentInLocalFile = null;
        String localFileName = TimeUtils.getNowTimeString("yyyyMMdd") + ".txt";
        boolean initFile = localSheetIDPoolUtils.initFile(localFileName);
        if (!initFile) return "";
        String localText = localSheetIDPoolUtils.readFile();
        // String.split drops trailing empty strings, so the newline that saveLocalSerialNo writes
        // after the last line adds no blank entry here.
        String[] split = localText.split("\n");
        contentInLocalFile = split;
        for (int i = 0; i < split.length; i++) {
            String[] contentSub = split[i].split(":");
            boolean isMyEntID = this.needSaveEntID
                    .equals(contentSub[0]);
            if (isMyEntID) {
                refreshContentArr = contentSub;
                sameEntIDIndex = i;
                // Returns the text between the first and second colon of the matching line. The
                // first matching line wins.
                return contentSub[1];
            }
        }
        return "";
    }

    /**
     * Non-null only when getLocalSerialNo found a line for the enterprise. saveLocalSerialNo uses
     * it to choose between replacing that line and appending a new one.
     */
    private String[] refreshContentArr;

    /**
     * Builds one file line in the "entID:serialNo" form that getLocalSerialNo parses.
     */
    private String createSaveContent(String EntID, String serialNo) {
        return EntID + ":" + serialNo;
    }

    /**
     * Writes the serial back into today's file, using the state left by the preceding
     * getLocalSerialNo call. Example: if the file holds only "E1:5" and no line matched, saving 1
     * for E2 rewrites the file as "E1:5\nE2:1\n". If the E2 line had been found, only that line
     * would be replaced.
     */
    private void saveLocalSerialNo(String serialNo) {
        // Nothing is written when getLocalSerialNo could not open or read the file.
        if (this.contentInLocalFile == null) return;
        String content = createSaveContent(needSaveEntID, serialNo);
        String[] contentInLocalFile;
        if (refreshContentArr != null) {
            // The local array shadows the field. The copy is changed and written out, while the
            // field keeps the content as it was read.
            contentInLocalFile = Arrays.copyOf(this.contentInLocalFile, this.contentInLocalFile.length);
            contentInLocalFile[sameEntIDIndex] = content;
        } else {
            contentInLocalFile = Arrays.copyOf(this.contentInLocalFile, this.contentInLocalFile.length + 1);
            contentInLocalFile[contentInLocalFile.length - 1] = content;
        }
        StringBuilder sb = new StringBuilder();
        for (String c : contentInLocalFile) {
            sb.append(c).append("\n");
        }
        String saveContent = sb.toString();
        localSheetIDPoolUtils.writeFile(saveContent, false);
    }

    /**
     * 创建销售退货单
     */
    public void createReturnSheet(PosSheet sheet, List<GoodsSkuItems> orderGoodsList, List<PayItems> sheetPayList,
                                  OnResponseCallback<PosSheet> onResponseCallback) {
        // The original sheet ID is kept as fillSheetID before createSheet gives the sheet a fresh
        // ID. Clearing localSheetID makes createByNewSheetID later give this return sheet its own
        // final ID.
        sheet.setFillSheetID(sheet.getSheetID());
        sheet.setLocalSheetID(null);
        // createSheet returns the same object it was given, so finalSheet is the caller's sheet,
        // now turned into a refund.
        PosSheet finalSheet = createSheet(1, sheet);
        // Gives each line item and its package components new IDs and links them to the new sheet
        // ID. The caller's item objects are changed in place.
        List<GoodsSkuItems> orderGoodsListTemp = goodsCombineSheet(finalSheet.getSheetID(), orderGoodsList);
        // Each pay item gets a fresh item ID, so the inserts below don't collide with the rows of
        // the source sheet.
        for (PayItems pay : sheetPayList) {
            pay.setItemID(new UniqueCodeBuilder().time().random().build());
        }
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                // All inserts run in one transaction. The result is true only if the sheet, items,
                // package components and payments all reported success.
                return mPosSheetDao.callInTxNonExclusive(() -> {
                    boolean sheetResult = mPosSheetDao.insert(finalSheet);
                    boolean goodsResult = mGoodsSkuItemsDao.insert(orderGoodsListTemp);
                    boolean bomResult = true;
                    for (GoodsSkuItems orderGoodsSkuItems : orderGoodsListTemp) {
                        List<BomGoodsSkuItems> bomList = orderGoodsSkuItems.getBomGoodsSkuItemsList();
                        if (bomList == null || bomList.isEmpty()) continue;
                        bomResult = mBomGoodsSkuItemsDao.insert(bomList);
                        // The component inserts stop at the first failed item, and that false
                        // carries into the combined result.
                        if (!bomResult) break;
                    }
                    // An empty payment list counts as success without touching the pay table.
                    boolean payResult = sheetPayList.isEmpty() || mPayItemsDao.insert(sheetPayList);
                    return sheetResult && goodsResult && bomResult && payResult;
                });
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result)
                    onResponseCallback.success(finalSheet);
                else
                    onResponseCallback.error(-1, "创建编辑订单失败");
            }

            // An exception thrown in the background work is reported with the same error as a
            // false result.
            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                onResponseCallback.error(-1, "创建编辑订单失败");
            }
        });

    }

    /**
     * 把商品明细项组成一个零售单
     */
    private List<GoodsSkuItems> goodsCombineSheet(String sheetID, List<GoodsSkuItems> orderGoodsList) {
        // A new list, but it holds the same item objects, so the IDs and dates set below also
        // change the caller's items.
        List<GoodsSkuItems> orderGoodsListTemp = new ArrayList<>(orderGoodsList);
        // Produces one timestamp per item. Each item gets the timestamp at its own index as both
        // its created and modify date.
        List<Long> createDateList = new UniqueDateBuilder().count(orderGoodsListTemp.size()).build();
        for (int i = 0; i < orderGoodsListTemp.size(); i++) {
            GoodsSkuItems orderGoodsSkuItems = orderGoodsListTemp.get(i);
            orderGoodsSkuItems.setSheetID(sheetID);
            String orderGoodsID = new UniqueCodeBuilder().time().random().build();
            orderGoodsSkuItems.setID(orderGoodsID);
            orderGoodsSkuItems.setCreatedDate(TimeUtils.millis2String(createDateList.get(i), "yyyy-MM-dd HH:mm:ss.SSS"));
            orderGoodsSkuItems.setModifyDate(TimeUtils.millis2String(createDateList.get(i), "yyyy-MM-dd HH:mm:ss.SSS"));
            List<BomGoodsSkuItems> bomList = orderGoodsSkuItems.getBomGoodsSkuItemsList();
            // Items without package components keep only their own new ID.
            if (bomList == null || bomList.isEmpty()) continue;
            // Each component gets its own new ID and points at the item's new ID and the new sheet
            // ID, so it is stored under the new sheet and not the source one.
            for (BomGoodsSkuItems bomSkuItems : bomList) {
                String newID = new UniqueCodeBuilder().time().random().build();
                bomSkuItems.setID(newID);
                bomSkuItems.setOrderGoodsID(orderGoodsID);
                bomSkuItems.setSheetID(sheetID);
            }
        }
        return orderGoodsListTemp;
    }

    /**
     * 查询一个零售单
     */
    public void getSheet(String sheetID, OnResponseCallback<PosSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<PosSheet>() {
            @Override
            public PosSheet doInBackground() throws Exception {
                return mPosSheetDao.queryByID(sheetID);
            }

            @Override
            public void onSuccess(PosSheet result) {
                if (result != null) onResponseCallback.success(result);
                else onResponseCallback.error(-1, "获取零售单失败");
            }
        });
    }

    /**
     * Background wrapper around the synchronous overload below.
     */
    public void getSheetEntity(String sheetID, OnResponseCallback<SheetEntity> onResponseCallback) {
        TaskScheduler.execute(new Task<SheetEntity>() {
            @Override
            public SheetEntity doInBackground() throws Exception {
                return getSheetEntity(sheetID);
            }

            @Override
            public void onSuccess(SheetEntity result) {
                if (result != null) onResponseCallback.success(result);
                else onResponseCallback.error(-1, "获取零售单失败");
            }
        });
    }

    /**
     * Builds a SheetEntity with the sheet as table1, its line items as table2 and its payments as
     * table3. Returns null if the sheet row doesn't exist. Line items come with their unit
     * objects, promotion gradients when PR_Circle is 2, and component lists for package items.
     */
    public SheetEntity getSheetEntity(String sheetID) {
        PosSheet sheet = mPosSheetDao.queryByID(sheetID);
        if (sheet == null) return null;
        List<GoodsSkuItems> goodsSkuItemsList = queryItemsWithPUnit(sheetID);
        for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
            setPromoteGradient(goodsSkuItems);
            if (goodsSkuItems.isPackage()) {
                String orderGoodsID = goodsSkuItems.getID();
                List<BomGoodsSkuItems> bomList = mBomGoodsSkuItemsDao.getByOrderGoodsID(orderGoodsID);
                goodsSkuItems.setBomGoodsSkuItemsList(bomList);
            }
        }
        List<PosSheet> table1 = new ArrayList<>();
        table1.add(sheet);
        List<PayItems> table3 = mPayItemsDao.getPayItemsList(sheetID);


        SheetEntity result = new SheetEntity();
        result.setTable1(table1);
        result.setTable2(goodsSkuItemsList);
        result.setTable3(table3);
        return result;
    }

    /**
     * 挂单零售单
     */
    public void hangSheet(String sheetID, OnResponseCallback<PosSheet> onResponseCallback) {
        PosSheet sheet = mPosSheetDao.queryByID(sheetID);
        sheet.setStatus(0);
        boolean isSuccess = mPosSheetDao.update(sheet);
        if (isSuccess)
            onResponseCallback.success(sheet);
        else
            onResponseCallback.error(-1, "新建零售单失败");
    }

    /**
     * 删除全部挂单
     */
    public void deleteHangSheet(String entID, OnResponseListener onResponseListener) {
        // Runs on the caller's thread. For every status-0 sheet of the enterprise it deletes the
        // items, package components and payments, including payments filed under the sheet's
        // fillSheetID, and then deletes the sheets. Only the final sheet delete decides the
        // callback.
        List<PosSheet> posSheetList = mPosSheetDao.getByStatus(entID, 0);
        for (PosSheet sheet : posSheetList) {
            mGoodsSkuItemsDao.deleteBySheetID(sheet.getSheetID());
            mBomGoodsSkuItemsDao.deleteBySheetID(sheet.getSheetID());
            mPayItemsDao.deletePayItemsBySheetId(sheet.getSheetID());
            mPayItemsDao.deletePayItemsBySheetId(sheet.getFillSheetID());
        }
        boolean isSuccess = mPosSheetDao.delete(posSheetList);
        if (isSuccess)
            onResponseListener.success("删除零售单成功");
        else
            onResponseListener.error(-1, "删除零售单失败");
    }

    /**
     * 删除零售单
     */
    public void deleteSheet(PosSheet sheet, OnResponseCallback<PosSheet> onResponseCallback) {
        // The sheet row is deleted first, then its child rows. The results of the child deletes
        // are not checked, so the callback reflects only the sheet delete.
        boolean isSuccess = mPosSheetDao.delete(sheet);

        mGoodsSkuItemsDao.deleteBySheetID(sheet.getSheetID());
        mBomGoodsSkuItemsDao.deleteBySheetID(sheet.getSheetID());
        mPayItemsDao.deletePayItemsBySheetId(sheet.getSheetID());
        // Payments filed under fillSheetID are removed as well. For a return sheet, fillSheetID is
        // the ID of the sheet it was made from, as set in createReturnSheet.
        mPayItemsDao.deletePayItemsBySheetId(sheet.getFillSheetID());
        if (isSuccess)
            onResponseCallback.success(sheet);
        else
            onResponseCallback.error(-1, "删除零售单失败");
    }

    /**
     * The date query runs on the caller's thread. If no sheet matches, success is reported at
     * once. Otherwise deletion runs in the background and its messages are replaced with ones
     * about expired sheets.
     */
    public void deleteSheetBefore(String entID, String time, OnResponseListener onResponseListener) {
        List<PosSheet> sheetList = mPosSheetDao.getByDateBefore(entID, time);
        if (sheetList == null || sheetList.isEmpty()) {
            onResponseListener.success("删除失效单据成功");
            return;
        }
        deleteSheetList(sheetList, new OnResponseListener() {
            @Override
            public void success(String result) {
                onResponseListener.success("删除失效单据成功");
            }

            @Override
            public void error(int code, String message) {
                onResponseListener.error(code, "删除失效单据失败");
            }
        });
    }

    /**
     * Deletes child rows and then sheets in the background, without a transaction. Only the result
     * of the final sheet delete is passed to the listener.
     */
    public void deleteSheetList(List<PosSheet> sheetList, OnResponseListener onResponseListener) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                for (PosSheet sheet : sheetList) {
                    mGoodsSkuItemsDao.deleteBySheetID(sheet.getSheetID());
                    mBomGoodsSkuItemsDao.deleteBySheetID(sheet.getSheetID());
                    mPayItemsDao.deletePayItemsBySheetId(sheet.getSheetID());
                    mPayItemsDao.deletePayItemsBySheetId(sheet.getFillSheetID());
                }
                return mPosSheetDao.delete(sheetList);
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result)
                    onResponseListener.success("删除零售单成功");
                else
                    onResponseListener.error(-1, "删除零售单失败");
            }
        });
    }

    /**
     * 获取已经同步的销售单数
     */
    public void getSyncCount(OnResponseCallback<Long> onResponseCallback) {
        // Counts this enterprise's sheets with status 2 through the DAO overload that also takes a
        // third argument of 0. Runs on the caller's thread.
        long syncCount = mPosSheetDao.getCountByStatus(mMyUser.getEntID(), 2, 0);
        onResponseCallback.success(syncCount);
    }

    /**
     * 获取需同步的销售单数
     */
    public void getNeedSyncCount(OnResponseCallback<Long> onResponseCallback) {
        // Runs on the caller's thread and passes 2 to the DAO's need-sync count.
        long syncCount = mPosSheetDao.getCountByNeedSync(mMyUser.getEntID(), 2);
        onResponseCallback.success(syncCount);
    }

    /**
     * 获取挂单数
     */
    public void getHangSheetCount(OnResponseCallback<Long> onResponseCallback) {
        // Uses the current user's enterprise ID.
        getHangSheetCount(mMyUser.getEntID(), onResponseCallback);
    }

    public void getHangSheetCount(String entID, OnResponseCallback<Long> onResponseCallback) {
        // Status 0 is the value hangSheet writes.
        long hangCount = mPosSheetDao.getCountByStatus(entID, 0);
        onResponseCallback.success(hangCount);
    }

    public void getHangSheetList(String entID, OnResponseCallback<List<PosSheet>> onResponseCallback) {
        List<PosSheet> posSheetList = mPosSheetDao.getByStatus(entID, 0);
        // A null list is an error, while an empty list is reported as success.
        if (posSheetList != null)
            onResponseCallback.success(posSheetList);
        else
            onResponseCallback.error(-1, "获取单据列表失败");
    }

    public void searchHangSheetList(String entID, String searchText, String salesManID, String beginDate, String endDate,
                                    String userID, String vipID, String shopID, int baseType, OnResponseCallback<List<PosSheet>> onResponseCallback) {
        // The status filter is passed as the string "0", the hanging status. The query runs on the
        // caller's thread.
        List<PosSheet> posSheetList = mPosSheetDao.getByWhere(entID, String.valueOf(0), searchText, salesManID, beginDate, endDate, userID, vipID, shopID, baseType);
        if (posSheetList != null)
            onResponseCallback.success(posSheetList);
        else
            onResponseCallback.error(-1, "获取单据列表失败");
    }

    /**
     * Runs a paged query in the background and passes the DAO's result through unchanged, even if
     * it is null or empty.
     */
    public void getSheetList(int pageIndex, int pageSize, String entID, String searchText, String salesManID,
                             String beginDate, String endDate, String operationStaff, String vipID, String baseID, String status, int baseType,
                             OnResponseCallback<List<PosSheet>> onResponseCallback) {
        TaskScheduler.execute(new Task<List<PosSheet>>() {

            @Override
            public List<PosSheet> doInBackground() throws Exception {
                return mPosSheetDao.getByWhere(pageIndex, pageSize, entID, searchText,
                        salesManID, beginDate, endDate, operationStaff, vipID, baseID, status, baseType);
            }

            @Override
            public void onSuccess(List<PosSheet> result) {
                onResponseCallback.success(result);
            }
        });
    }

    public void getNeedSyncSheetList(String entID, OnResponseCallback<List<PosSheet>> onResponseCallback) {
        TaskScheduler.execute(new Task<List<PosSheet>>() {

            @Override
            public List<PosSheet> doInBackground() throws Exception {
                // Passes 2 as the second argument to the DAO query.
                return mPosSheetDao.getNeedSyncSheetList(entID, 2);
            }

            @Override
            public void onSuccess(List<PosSheet> result) {
                onResponseCallback.success(result);
            }
        });
    }

    /**
     * Runs on the caller's thread and builds the same three tables as getSheetEntity for every
     * sheet with the given status. Unlike getSheetEntity, it does not attach promotion gradients.
     * Each sheet costs separate queries for its items, for each package item's components and for
     * its payments.
     */
    public List<SheetEntity> getSheetEntityList(String entID, int status, int baseType) {
        List<SheetEntity> resultList = new ArrayList<>();
        List<PosSheet> posSheetList = mPosSheetDao.getByStatus(entID, status, baseType);
        for (PosSheet posSheet : posSheetList) {
            SheetEntity result = new SheetEntity();
            List<PosSheet> table1 = new ArrayList<>();
            table1.add(posSheet);
            String sheetID = posSheet.getSheetID();
            List<GoodsSkuItems> goodsSkuItemsList = queryItemsWithPUnit(sheetID);
            for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
                if (goodsSkuItems.isPackage()) {
                    String orderGoodsID = goodsSkuItems.getID();
                    List<BomGoodsSkuItems> bomList = mBomGoodsSkuItemsDao.getByOrderGoodsID(orderGoodsID);
                    goodsSkuItems.setBomGoodsSkuItemsList(bomList);
                }
            }
            List<PayItems> table3 = mPayItemsDao.getPayItemsList(sheetID);
            result.setTable1(table1);
            result.setTable2(goodsSkuItemsList);
            result.setTable3(table3);
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * Looks up the last sheet for the enterprise, posSignSheetID and device. A missing result is
     * reported as error -1.
     */
    public void getLastSheet(String entID, String posSignSheetID, String deviceId, OnResponseCallback<PosSheet> onResponseCallback) {
        PosSheet sheet = mPosSheetDao.getLastDoSheetByEntID(entID, posSignSheetID, deviceId);
        if (sheet != null)
            onResponseCallback.success(sheet);
        else
            onResponseCallback.error(-1, "获取最后零售单失败");
    }

    /**
     * Saves through save, not update, and runs on the caller's thread.
     */
    public void updateSheet(PosSheet sheet, OnResponseCallback<PosSheet> onResponseCallback) {
        boolean result = mPosSheetDao.save(sheet);
        if (result)
            onResponseCallback.success(sheet);
        else
            onResponseCallback.error(-1, "更新零售单失败");
    }

    /**
     * Finalizes a sheet in an asynchronous transaction. If the sheet has no localSheetID yet, the
     * old row is replaced under a new ID and the new ID is copied to its items, package components
     * and payments. In every case the current user is stamped as receiver and creator and the
     * status becomes 2. The callback gets success only when every save reported true, and error -2
     * in all other cases, including a null result.
     */
    public void createByNewSheetID(PosSheet sheet, List<GoodsSkuItems> goodsSkuItemsList, List<PayItems> payItemsList, OnResponseCallback<PosSheet> responseCallback) {
        mPosSheetDao.callInTxNonExclusiveAsync(() -> {
            boolean goodsResult = true, payResult = true, bomResult = true;
            // A sheet that already has a localSheetID was assigned its final ID earlier, so only
            // the stamping and status change below are applied.
            String localSheetID = sheet.getLocalSheetID();
            if (TextUtils.isEmpty(localSheetID)) {
                // The row is deleted because its primary key changes. The save at the end writes
                // it again under the new ID, and the delete result is only logged.
                boolean deleteResult = mPosSheetDao.delete(sheet);
                Logger.t(TAG).i("删除原单：" + (deleteResult ? "成功" : "失败"));
                String newSheetID;
                // Online, the new ID is a time-plus-random code. Offline, it comes from the
                // serial-number service.
                if (!GlobalVariables.share().isOffline()) {
                    newSheetID = new UniqueCodeBuilder().time().random().build();
                } else {
                    String deviceID = GlobalVariables.share().getDeviceId();
                    // getLocalSerialNo reads this field, so it must be set first.
                    needSaveEntID = mMyUser.getEntID();
                    SerialNumberService generateSheetIDService = new SerialNumberService();
                    SerialNumber serialNumber = generateSheetIDService.create(needSaveEntID,
                            deviceID, TimeUtils.getNowTimeMills());
                    newSheetID = serialNumber.toNumberString();
                    long serialNo = serialNumber.getSerialNo();
                    String saveSerialNo = String.valueOf(serialNo);
                    // The day file holds the highest serial used per enterprise. Example: the
                    // service yields 7 and the file has 9, so 7 <= 9, the serial becomes 10 and
                    // the ID is rebuilt with it. If the service yields 12 instead, 12 is kept.
                    // Either way, the serial actually used is what gets saved.
                    String localSerialNo = getLocalSerialNo();
                    if (!TextUtils.isEmpty(localSerialNo)) {
                        // A stored serial that is not a number makes parseLong throw a
                        // NumberFormatException inside the transaction body.
                        long localLongSerialNo = Long.parseLong(localSerialNo);
                        boolean needRegenerateSheetID = serialNo <= localLongSerialNo;
                        if (needRegenerateSheetID) {
                            Logger.w("本地单序号已存在：" + newSheetID + "正在生成新的SheetID");
                            serialNumber.setSerialNo(localLongSerialNo + 1);
                            newSheetID = serialNumber.toNumberString();
                            saveSerialNo = String.valueOf(serialNumber.getSerialNo());
                        }
                    }
                    // Written even when no new ID was needed, so the file always records the
                    // serial just used. It writes nothing if the file could not be read.
                    saveLocalSerialNo(saveSerialNo);
                }
                sheet.setSheetID(newSheetID);
                sheet.setLocalSheetID(newSheetID);
                sheet.setCreatedDate(TimeUtils.getNowTimeString());
                for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
                    goodsSkuItems.setSheetID(newSheetID);
                    if (!goodsSkuItems.isPackage()) continue;
                    // Package components are reloaded from the database by item ID, not taken from
                    // the item's in-memory list, and re-saved with the new sheet ID.
                    List<BomGoodsSkuItems> bomList = mBomGoodsSkuItemsDao.getByOrderGoodsID(goodsSkuItems.getID());
                    if (bomList == null || bomList.isEmpty()) continue;
                    for (BomGoodsSkuItems bomItem : bomList) {
                        bomItem.setSheetID(newSheetID);
                    }
                    // Combining with the earlier value keeps a failure from an earlier item in the
                    // result.
                    bomResult = mBomGoodsSkuItemsDao.save(bomList) && bomResult;
                }
                for (PayItems payItems : payItemsList) {
                    payItems.setSheetID(newSheetID);
                }
                // Empty item or payment lists skip their save and count as success.
                if (!goodsSkuItemsList.isEmpty())
                    goodsResult = mGoodsSkuItemsDao.save(goodsSkuItemsList);
                if (!payItemsList.isEmpty()) payResult = mPayItemsDao.save(payItemsList);
            }
            sheet.setRecUserID(mMyUser.getUserID());
            sheet.setRecUserCode(mMyUser.getUserCode());
            sheet.setRecUserName(mMyUser.getUserName());
            sheet.setCreateUserName(mMyUser.getUserName());
            sheet.setCreateUserCode(mMyUser.getUserCode());
            sheet.setStatus(2);
            boolean sheetResult = mPosSheetDao.save(sheet);
            return sheetResult && goodsResult && payResult && bomResult;
        }, (result, error) -> {
            // result is null when the transaction failed, and that case also goes to the error
            // branch.
            if (result != null && result) {
                responseCallback.success(sheet);
            } else {
                responseCallback.error(-2, "创建单据失败");
            }
        });
    }

    /**
     * Loads one line item in the background, with the data an editor needs: its goods' SKU list,
     * its unit list with the base unit set up and unit base prices filled, and its package
     * components. A missing item is reported as error -1.
     */
    public void getGoodsSkuItems(String orderGoodsID, OnResponseCallback<GoodsSkuItems> onResponseCallback) {
        TaskScheduler.execute(new Task<GoodsSkuItems>() {
            @Override
            public GoodsSkuItems doInBackground() throws Exception {
                GoodsSkuItems goodsSkuItems = mGoodsSkuItemsDao.queryByID(orderGoodsID);
                if (goodsSkuItems == null) return null;
                List<Sku> skuList = mSkuDao.getByGoodsID(goodsSkuItems.getGoodsID());
                // An empty list replaces a null one, so callers can iterate the SKUs without a
                // null check.
                goodsSkuItems.setSkuList(skuList != null ? skuList : new ArrayList<>());
                List<GoodsPUnit> goodsPUnitList = mGoodsPUnitDAO.query(getMyEntID(), goodsSkuItems.getGoodsID());
                setupBaseUnit(goodsSkuItems, goodsPUnitList);
                // The same list object is filled with base prices on the next line, so those
                // prices are visible through the item as well.
                goodsSkuItems.setGoodsPUnitList(goodsPUnitList);
                fillUnitBasePrice(goodsSkuItems.getGoodsID(), goodsPUnitList);
                if (goodsSkuItems.isPackage()) {
                    List<BomGoodsSkuItems> bomGoodsSkuItemsList = mBomGoodsSkuItemsDao.getByOrderGoodsID(orderGoodsID);
                    goodsSkuItems.setBomGoodsSkuItemsList(bomGoodsSkuItemsList);
                }
                return goodsSkuItems;
            }

            @Override
            public void onSuccess(GoodsSkuItems result) {
                if (result != null) {
                    onResponseCallback.success(result);
                } else
                    onResponseCallback.error(-1, "获取零售单明细失败");
            }
        });
    }


    /**
     * Same as the overload below with isRelaGoods false.
     */
    public void getGoodsSkuItemsList(String sheetID, OnResponseCallback<List<GoodsSkuItems>> onResponseCallback) {
        getGoodsSkuItemsList(sheetID, false, onResponseCallback);
    }

    /**
     * Loads a sheet's line items in the background. Every item whose promotion plan has gradients
     * gets the list, plus the over-amount, over-quantity, gift amount and discount of the last
     * gradient in the DAO's order. Unlike setPromoteGradient, this does not depend on PR_Circle.
     * Package items also get their components.
     */
    public void getGoodsSkuItemsList(String sheetID, boolean isRelaGoods, OnResponseCallback<List<GoodsSkuItems>> onResponseCallback) {
        TaskScheduler.execute(new Task<List<GoodsSkuItems>>() {

            @Override
            public List<GoodsSkuItems> doInBackground() throws Exception {
                List<GoodsSkuItems> goodsSkuItemsList = queryItemsWithPUnit(sheetID, isRelaGoods);
                for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
                    List<GradientBean> gradientBeanList = mPromoteGradientDao.queryPromoteGradientList(goodsSkuItems.getPromotePlanSheetID());
                    if (gradientBeanList != null && !gradientBeanList.isEmpty()) {
                        GradientBean lastGradientBean = gradientBeanList.get(gradientBeanList.size() - 1);
                        goodsSkuItems.setGradientBeanList(gradientBeanList);
                        goodsSkuItems.setPR_OverAmo(lastGradientBean.getPR_OverAmo());
                        goodsSkuItems.setPR_OverQua(lastGradientBean.getPR_OverQua());
                        goodsSkuItems.setPD_GiftAmo(lastGradientBean.getPD_GiftAmo());
                        goodsSkuItems.setPD_Discount(lastGradientBean.getPD_Discount());
                    }
                    if (goodsSkuItems.isPackage()) {
                        String id = goodsSkuItems.getID();
                        List<BomGoodsSkuItems> bomList = mBomGoodsSkuItemsDao.getByOrderGoodsID(id);
                        goodsSkuItems.setBomGoodsSkuItemsList(bomList);
                    }
                }
                return goodsSkuItemsList;
            }

            @Override
            public void onSuccess(List<GoodsSkuItems> result) {
                // The callback may be null here, in which case the result is dropped.
                if (onResponseCallback != null) onResponseCallback.success(result);
            }
        });
    }

    /**
     * Attaches promotion gradients only when the item's PR_Circle equals 2. The list is set even
     * when it is null or empty. Over-amount and over-quantity are taken from the last gradient
     * only when the list has entries.
     */
    private void setPromoteGradient(GoodsSkuItems goodsSkuItems) {
        int promoteType = goodsSkuItems.getPR_Circle();
        // Evaluates to the int 2.
        int overLoad = Integer.parseInt("2");
        if (promoteType == overLoad) {
            List<GradientBean> gradientBeanList = mPromoteGradientDao.queryPromoteGradientList(goodsSkuItems.getPromotePlanSheetID());
            goodsSkuItems.setGradientBeanList(gradientBeanList);
            if (gradientBeanList != null && !gradientBeanList.isEmpty()) {
                goodsSkuItems.setPR_OverAmo(gradientBeanList.get(gradientBeanList.size() - 1).getPR_OverAmo());
                goodsSkuItems.setPR_OverQua(gradientBeanList.get(gradientBeanList.size() - 1).getPR_OverQua());
            }
        }
    }

    /**
     * Runs on the caller's thread. The sheet is read before the item is removed, and the item's
     * package components are deleted whatever the item delete returned. Totals are then
     * recalculated with a callback that ignores the result, so success is reported for the item
     * whenever its own delete succeeded.
     */
    public void deleteGoodsSkuItems(GoodsSkuItems item, OnResponseCallback<GoodsSkuItems> onResponseCallback) {
        String sheetID = item.getSheetID();
        PosSheet sheet = mPosSheetDao.queryByID(sheetID);
        boolean isSuccess = mGoodsSkuItemsDao.delete(item);
        mBomGoodsSkuItemsDao.deleteByOrderGoodsID(item.getID());
        if (isSuccess) {
            updateSheetMoney(sheet, new OnResponseCallback<PosSheet>() {
                @Override
                public void success(PosSheet result) {

                }

                @Override
                public void error(int errorCode, String message) {

                }
            });
            onResponseCallback.success(item);
        } else onResponseCallback.error(-1, "删除零售单明细失败");
    }

    /**
     * Deletes the items matching sheet, goods and salType through one DAO call. This overload
     * neither removes package components nor recalculates the sheet totals.
     */
    public void deleteGoodsSkuItems(String sheetID, String goodsID, int salType, OnResponseCallback onResponseCallback) {
        boolean isSuccess = mGoodsSkuItemsDao.deleteGoodsSkuItems(sheetID, goodsID, salType);
        if (isSuccess)
            onResponseCallback.success("删除商品明细成功");
        else
            onResponseCallback.error(-1, "删除商品明细失败");
    }

    /**
     * Deletes each item and its package components in the background. The individual delete
     * results are not checked and true is returned after the loop, and the sheet totals are not
     * recalculated.
     */
    public void deleteGoodsSkuItemsList(List<GoodsSkuItems> goodsSkuItemsList, OnResponseCallback<String> onResponseCallback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
                    mGoodsSkuItemsDao.delete(goodsSkuItems);
                    mBomGoodsSkuItemsDao.deleteByOrderGoodsID(goodsSkuItems.getID());
                }
                return true;
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result)
                    onResponseCallback.success("删除商品明细成功");
                else onResponseCallback.error(-1, "删除商品明细成功");
            }
        });
    }

    /**
     * Deletes every line item of the sheet inside a transaction. Package component and payment
     * rows are not touched.
     */
    public void deleteGoodsSkuItemsList(String sheetID, OnResponseCallback<String> onResponseCallback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                return mGoodsSkuItemsDao.callInTxByResult(() -> mGoodsSkuItemsDao.deleteBySheetID(sheetID));
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result)
                    onResponseCallback.success("删除零售单明细成功");
                else onResponseCallback.error(-1, "删除零售单明细失败");
            }
        });
    }

    /**
     * Saves the list as given in the background, without recalculating amounts or sheet totals.
     */
    public void saveGoodsSkuItemsList(List<GoodsSkuItems> goodsSkuItemsList, OnResponseCallback<String> onResponseCallback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                return mGoodsSkuItemsDao.save(goodsSkuItemsList);
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result)
                    onResponseCallback.success("保存零售单明细成功");
                else onResponseCallback.error(-1, "保存零售单明细失败");
            }
        });
    }

    /**
     * Adds an item with promotion recalculation off and no package components.
     */
    public void saveGoodsSkuItemsIntoSheet(String sheetID, GoodsSkuItems goodsSkuItems, OnResponseCallback<PosSheet> onResponseCallback) {
        saveGoodsSkuItemsIntoSheet(false, sheetID, goodsSkuItems, onResponseCallback);
    }

    /**
     * Adds an item without package components.
     */
    public void saveGoodsSkuItemsIntoSheet(boolean isReCalcPromote, String sheetID, GoodsSkuItems goodsSkuItems, OnResponseCallback<PosSheet> onResponseCallback) {
        saveGoodsSkuItemsIntoSheet(isReCalcPromote, sheetID, goodsSkuItems, null, onResponseCallback);
    }

    /**
     * Adds an item with package components and promotion recalculation off.
     */
    public void saveGoodsSkuItemsIntoSheet(String sheetID, GoodsSkuItems goodsSkuItems, List<BomGoodsSkuItems> bomGoodsSkuItemsList, OnResponseCallback<PosSheet> onResponseCallback) {
        saveGoodsSkuItemsIntoSheet(false, sheetID, goodsSkuItems, bomGoodsSkuItemsList, onResponseCallback);
    }

    /**
     * Replaces an existing line item in the background without any merging: it fixes the sign of
     * the quantity, recalculates the item, saves it and its components, and recalculates the sheet
     * totals. Packages keep the stored component IDs wherever the SKU matches, so the save
     * overwrites those rows.
     */
    public void overrideGoodsSkuItemsIntoSheet(String sheetID, GoodsSkuItems goodsSkuItems, List<BomGoodsSkuItems> bomGoodsSkuItemsList,
                                               OnResponseCallback<PosSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<PosSheet>() {
            @Override
            public PosSheet doInBackground() throws Exception {
                PosSheet sheet = mPosSheetDao.queryByID(sheetID);
                if (goodsSkuItems.isPackage()) {
                    String id = goodsSkuItems.getID();
                    List<BomGoodsSkuItems> oldBomList = mBomGoodsSkuItemsDao.getByOrderGoodsID(id);
                    setOldBomItems(goodsSkuItems, bomGoodsSkuItemsList, oldBomList);
                }
                // Basic-unit items carry their quantity in MQua and others in PQua. A return
                // item's quantity goes through exchange with -1, while a sale item's quantity is
                // made non-negative with abs.
                if (goodsSkuItems.isReturn()) {
                    if (goodsSkuItems.isBasicUnit()) {
                        String mQua = posSalCalculator.exchange(-1, goodsSkuItems.getMQua());
                        goodsSkuItems.setMQua(mQua);
                    } else {
                        String pQua = posSalCalculator.exchange(-1, goodsSkuItems.getPQua());
                        goodsSkuItems.setPQua(pQua);
                    }
                } else {
                    if (goodsSkuItems.isBasicUnit()) {
                        String mQua = new BigDecimal(goodsSkuItems.getMQua()).abs().toPlainString();
                        goodsSkuItems.setMQua(mQua);
                    } else {
                        String pQua = new BigDecimal(goodsSkuItems.getPQua()).abs().toPlainString();
                        goodsSkuItems.setPQua(pQua);
                    }
                }
                // Items with salType 2 keep their amounts as given, while every other item is
                // recalculated without promotion recalculation.
                if (goodsSkuItems.getSalType() != 2)
                    posSalCalculator.calcGoodsSkuItems(false, sheet, goodsSkuItems);
                boolean updateGoodsResult = mGoodsSkuItemsDao.save(goodsSkuItems);
                // If the item has components, its stored component rows are deleted and the given
                // list is saved in their place.
                boolean boomResult = saveBomGoodsSkuItems(false, sheet, goodsSkuItems, bomGoodsSkuItemsList);
                boolean updateSheetResult = updateSheetMoney(sheet);
                // Returns null if any of the three saves failed, which onSuccess reports as an
                // error.
                return updateGoodsResult && boomResult && updateSheetResult ? sheet : null;
            }

            @Override
            public void onSuccess(PosSheet result) {
                if (result != null) {
                    onResponseCallback.success(result);
                } else onResponseCallback.error(-1, "保存零售单明细失败");
            }
        });
    }

    /**
     * Adds an item to a sheet in the background. When the persisted mergeSameGoods setting is on,
     * and a stored line of the same goods, SKU, remark, unit and sale type has the same base price
     * and the same components or SKU items, that line's quantity is increased. Otherwise the item
     * is saved as a new line. The sheet totals are recalculated afterwards in either case.
     */
    public void saveGoodsSkuItemsIntoSheet(boolean isReCalcPromote, String sheetID, GoodsSkuItems goodsSkuItems, List<BomGoodsSkuItems> bomGoodsSkuItemsList, OnResponseCallback<PosSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<PosSheet>() {
            @Override
            public PosSheet doInBackground() throws Exception {
                PosSheet sheet = mPosSheetDao.queryByID(sheetID);

                // Read from persistent preferences, with merging off when the setting was never
                // stored.
                boolean sameItems = Remember.getBoolean("mergeSameGoods", false);

                boolean isEqualPs = false;
                GoodsSkuItems oldItem = null;
                List<BomGoodsSkuItems> oldBomList = null;
                // The return sign is applied before merging, so setOldItems adds the converted
                // quantity to the stored one.
                if (goodsSkuItems.isReturn()) {
                    if (goodsSkuItems.isBasicUnit()) {
                        String mQua = posSalCalculator.exchange(-1, goodsSkuItems.getMQua());
                        goodsSkuItems.setMQua(mQua);
                    } else {
                        String pQua = posSalCalculator.exchange(-1, goodsSkuItems.getPQua());
                        goodsSkuItems.setPQua(pQua);
                    }
                }
                int salType = goodsSkuItems.getSalType();
                if (sameItems) {
                    String remark = goodsSkuItems.getRemark();
                    // The DAO narrows candidates by goods, SKU, remark and unit. The loop below
                    // still checks goodsID and sale type itself.
                    List<GoodsSkuItems> goodsSkuItemList = mGoodsSkuItemsDao.querySameItems(sheet.getSheetID(), goodsSkuItems.getGoodsID(), goodsSkuItems.getSkuID(), remark, goodsSkuItems.getPUnit());
                    if (goodsSkuItemList != null && !goodsSkuItemList.isEmpty()) {
                        for (int i = 0; i < goodsSkuItemList.size(); i++) {
                            GoodsSkuItems storedItem = goodsSkuItemList.get(i);
                            String goodsID = storedItem.getGoodsID();
                            int salTypeDb = storedItem.getSalType();
                            // a stored salType of 2 counts as an ordinary sale (0) when merging
                            if (salTypeDb == 2) salTypeDb = 0;
                            if (salType == salTypeDb && goodsID.equals(goodsSkuItems.getGoodsID())) {
                                // The stored item takes the incoming unit before its
                                // promotion-free price is recalculated, so both prices are
                                // compared in the same unit.
                                storedItem.setGoodsPUnit(goodsSkuItems.getGoodsPUnit());
                                // Works on a copy, so the stored item changes only in its unit
                                // object.
                                GoodsSkuItems clearedItem = clearPromotePlanData(storedItem, sheet);
                                // Compares the incoming price with the stored line's price
                                // recalculated without promotion. Example: a stored line sold at
                                // promotional 8 with a base price of 10 recalculates to 10 and
                                // matches an incoming item priced 10.
                                isEqualPs = checkPriceIsEqual(goodsSkuItems, clearedItem);
                                if (isEqualPs) {
                                    if (goodsSkuItems.isPackage()) {
                                        String id = storedItem.getID();
                                        oldBomList = mBomGoodsSkuItemsDao.getByOrderGoodsID(id);
                                        // A package matches only if every incoming component SKU
                                        // is among the stored components.
                                        isEqualPs = checkBomEqual(bomGoodsSkuItemsList, oldBomList);
                                    } else {
                                        // For goods with several SKUs, the stored and incoming
                                        // skuItems strings must be identical.
                                        if (goodsSkuItems.getSkus() > 0) {
                                            String items = storedItem.getSkuItems();
                                            isEqualPs = goodsSkuItems.getSkuItems().equals(items);
                                        }
                                    }
                                    // The first candidate that passes every check is taken. A
                                    // candidate that fails a later check resets isEqualPs to
                                    // false, and the loop goes on to the next one.
                                    if (isEqualPs) {
                                        oldItem = storedItem;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // isEqualPs can only end true after oldItem has been set, because a true value
                // always breaks out of the loop with oldItem assigned.
                if (isEqualPs) {
                    setOldItems(goodsSkuItems, oldItem);
                    // oldBomList is loaded only for package candidates. Without it, the incoming
                    // components keep their current IDs.
                    if (goodsSkuItems.isPackage() && oldBomList != null) {
                        setOldBomItems(goodsSkuItems, bomGoodsSkuItemsList, oldBomList);
                    }
                } else {
                    // A new line keeps any ID the caller supplied and gets the current time as its
                    // dates. Its components get new IDs.
                    setNewItems(sheetID, goodsSkuItems);
                    setNewBomItems(goodsSkuItems, bomGoodsSkuItemsList);
                }
                // The item's amounts are recalculated here only when promotion recalculation is
                // requested and the item's salType is not 2.
                if (isReCalcPromote && salType != 2)
                    posSalCalculator.calcGoodsSkuItems(isReCalcPromote, sheet, goodsSkuItems);

                // A merged line already exists under the stored ID, so it is updated. A new line
                // is saved.
                boolean updateItemsResult = isEqualPs ? mGoodsSkuItemsDao.update(goodsSkuItems) : mGoodsSkuItemsDao.save(goodsSkuItems);
                boolean updateBomItemsResult = saveBomGoodsSkuItems(isReCalcPromote, sheet, goodsSkuItems, bomGoodsSkuItemsList);
                boolean updateSheetResult = updateSheetMoney(sheet);
                return updateItemsResult && updateBomItemsResult && updateSheetResult ? sheet : null;
            }

            @Override
            public void onSuccess(PosSheet result) {
                if (result != null) {
                    onResponseCallback.success(result);
                } else onResponseCallback.error(-1, "保存零售单明细失败");
            }
        });
    }

    /**
     * Builds the promotion-free copy used by checkPriceIsEqual. All plan, discount and gradient
     * fields are cleared, and the copy is recalculated with promotion recalculation off, so its
     * price reflects no promotion.
     */
    private GoodsSkuItems clearPromotePlanData(GoodsSkuItems goodsSkuItems, PosSheet sheet) {
        //根据拷贝过的一个goodsSkuItems，计算一个促销前的item
        GoodsSkuItems item = ConvertUtils.convert(goodsSkuItems, GoodsSkuItems.class);

        item.setPlanTag(null);
        item.setPlanName(null);
        item.setPlanType(-1);
        item.setPlanUnit(null);
        item.setPromotePlanSheetID(null);
        item.setPlanPrice(null);
        item.setDiscount(null);
        item.setPR_OverQua(null);
        item.setPR_OverAmo(null);
        item.setPD_GiftAmo(null);
        item.setPR_VipClassList(null);
        item.setPR_GoodsList(null);
        item.setPD_Discount(null);
        posSalCalculator.calcGoodsSkuItems(false, sheet, item);
        return item;
    }

    /**
     * Returns true without touching the database when no component list is given, so any stored
     * components stay as they are. Otherwise each component is recalculated, every stored
     * component of the item is deleted, and the given list is saved in their place. The delete
     * result is only logged.
     */
    private boolean saveBomGoodsSkuItems(boolean isReCalcPromote, PosSheet sheet, GoodsSkuItems goodsSkuItems, List<BomGoodsSkuItems> bomGoodsSkuItemsList) {
        boolean updateBomItemsResult = true;
        if (bomGoodsSkuItemsList != null && !bomGoodsSkuItemsList.isEmpty()) {
            String orderGoodsID = goodsSkuItems.getID();
            for (BomGoodsSkuItems bomSkuItems : bomGoodsSkuItemsList) {
                posSalCalculator.calcGoodsSkuItems(isReCalcPromote, sheet, bomSkuItems);
            }
            boolean deleteBomResult = mBomGoodsSkuItemsDao.deleteByOrderGoodsID(orderGoodsID);
            Logger.i("删除商品套餐单品:" + (deleteBomResult ? "成功" : "失败"));
            updateBomItemsResult = mBomGoodsSkuItemsDao.save(bomGoodsSkuItemsList);
        }
        return updateBomItemsResult;
    }

    /**
     * Maps the stored components by SKU ID and gives each incoming component with the same SKU its
     * stored ID, so the later save overwrites that row. Unmatched components get new IDs. Every
     * component takes the parent's Qua and MQua, so after a merge they carry the merged total.
     */
    private void setOldBomItems(GoodsSkuItems goodsSkuItems, List<BomGoodsSkuItems> bomGoodsSkuItemsList, List<BomGoodsSkuItems> oldBomList) {
        Map<String, BomGoodsSkuItems> oldBomListMap = List2MapFactory.convert(oldBomList, (BaseGoodsSkuItems::getSkuID));
        String orderGoodsID = goodsSkuItems.getID();
        String sheetID = goodsSkuItems.getSheetID();
        if (bomGoodsSkuItemsList != null) {
            for (BomGoodsSkuItems bomItem : bomGoodsSkuItemsList) {
                BomGoodsSkuItems oldBomItem = oldBomListMap.get(bomItem.getSkuID());
                bomItem.setQua(goodsSkuItems.getQua());
                bomItem.setMQua(goodsSkuItems.getMQua());
                String newID = new UniqueCodeBuilder().time().random().build();
                if (oldBomItem != null) {
                    bomItem.setID(oldBomItem.getID());
                } else {
                    bomItem.setID(newID);
                }
                bomItem.setOrderGoodsID(orderGoodsID);
                bomItem.setSheetID(sheetID);
                bomItem.setCreatedDate(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
            }
        }
    }

    /**
     * Gives each component a new ID, links it to the parent item and sheet, sets its PQua to "0"
     * and its MQua to the parent's, and attaches the list to the parent.
     */
    private void setNewBomItems(GoodsSkuItems goodsSkuItems, List<BomGoodsSkuItems> bomGoodsSkuItemsList) {
        if (bomGoodsSkuItemsList != null && !bomGoodsSkuItemsList.isEmpty()) {
            String orderGoodsID = goodsSkuItems.getID();
            String sheetID = goodsSkuItems.getSheetID();
            for (BomGoodsSkuItems bomItem : bomGoodsSkuItemsList) {
                String newID = new UniqueCodeBuilder().time().random().build();
                bomItem.setID(newID);
                bomItem.setOrderGoodsID(orderGoodsID);
                bomItem.setSheetID(sheetID);
                bomItem.setCreatedDate(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
                bomItem.setPQua("0");
                bomItem.setMQua(goodsSkuItems.getMQua());
                goodsSkuItems.setBomGoodsSkuItemsList(bomGoodsSkuItemsList);
            }
        }
    }

    /**
     * Uses compareTo, so prices differing only in scale count as equal. Example: "10" and "10.00"
     * match.
     */
    private boolean checkPriceIsEqual(GoodsSkuItems goodsSkuItems1, GoodsSkuItems goodsSkuItems2) {
        String price1 = goodsSkuItems1.getPrice();
        String price2 = goodsSkuItems2.getPrice();
        BigDecimal result_1 = posSalCalculator.convertPriceDecimal(price1);
        BigDecimal result_2 = posSalCalculator.convertPriceDecimal(price2);
        return result_1.compareTo(result_2) == 0;
    }

    /**
     * Returns true when every incoming component with a SKU ID has a stored component with that
     * SKU ID. Components with a null SKU ID are skipped, extra stored components are not checked,
     * a null incoming list gives false and an empty one gives true. Example: incoming {A, B}
     * against stored {A, B, C} gives true.
     */
    private boolean checkBomEqual(List<BomGoodsSkuItems> bomGoodsSkuItemsList, List<BomGoodsSkuItems> oldBomList) {
        Map<String, BomGoodsSkuItems> map = List2MapFactory.convert(oldBomList, (BaseGoodsSkuItems::getSkuID));
        if (bomGoodsSkuItemsList != null) {
            for (BomGoodsSkuItems item : bomGoodsSkuItemsList) {
                String skuID = item.getSkuID();
                if (skuID != null) {
                    BomGoodsSkuItems bomGoodsSkuItems = map.get(skuID);
                    if (bomGoodsSkuItems != null) continue;
                    else return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps an ID the caller already set and generates one only when it is empty. Both dates are
     * set to the current time to the millisecond.
     */
    private void setNewItems(String sheetID, GoodsSkuItems goodsSkuItems) {
        String id = goodsSkuItems.getID();
        if (TextUtils.isEmpty(id)) {
            id = new UniqueCodeBuilder().time().random().build();
        }
        goodsSkuItems.setID(id);
        goodsSkuItems.setSheetID(sheetID);
        goodsSkuItems.setCreatedDate(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
        goodsSkuItems.setModifyDate(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
    }

    /**
     * Turns the incoming item into an update of the stored line: the quantities are added and the
     * stored line's ID, sheet and created date are kept. Example: incoming MQua 2 and stored MQua
     * 3 give 5, written to both MQua and Qua. A null stored item leaves the incoming item
     * unchanged.
     */
    private void setOldItems(GoodsSkuItems goodsSkuItems, GoodsSkuItems oldItem) {
        if (oldItem != null) {
            QuaCalculator quaCalculator = posSalCalculator.getQuaCalculator();
            String newQua;
            if (goodsSkuItems.isBasicUnit()) {
                newQua = quaCalculator.add(goodsSkuItems.getMQua(), oldItem.getMQua());
                goodsSkuItems.setMQua(newQua);
            } else {
                newQua = quaCalculator.add(goodsSkuItems.getPQua(), oldItem.getPQua());
                goodsSkuItems.setPQua(newQua);
            }
            goodsSkuItems.setQua(newQua);
            goodsSkuItems.setID(oldItem.getID());
            goodsSkuItems.setSheetID(oldItem.getSheetID());
            goodsSkuItems.setCreatedDate(oldItem.getCreatedDate());
            goodsSkuItems.setModifyDate(TimeUtils.getNowTimeString("yyyy-MM-dd HH:mm:ss.SSS"));
        }
    }

    /**
     * Recalculates the sheet totals from the items stored for it, sets the cover image from the
     * first item when there is one, and returns the update result. Items must therefore be saved
     * before this runs.
     */
    private boolean updateSheetMoney(PosSheet sheet) {
        String sheetID = sheet.getSheetID();
        List<GoodsSkuItems> orderGoodsList = queryItemsWithPUnit(sheetID);
        posSalCalculator.calcSheet(sheet, orderGoodsList);
        if (!orderGoodsList.isEmpty())
            sheet.setGoodsCoverImg(orderGoodsList.get(0).getGoodsCoverImg());
        return mPosSheetDao.update(sheet);
    }

    /**
     * Same recalculation as the private overload, but it runs on the caller's thread and reports
     * through the callback.
     */
    public void updateSheetMoney(PosSheet sheet, OnResponseCallback<PosSheet> onResponseCallback) {
        String sheetID = sheet.getSheetID();
        List<GoodsSkuItems> orderGoodsList = queryItemsWithPUnit(sheetID);
        posSalCalculator.calcSheet(sheet, orderGoodsList);
        if (!orderGoodsList.isEmpty())
            sheet.setGoodsCoverImg(orderGoodsList.get(0).getGoodsCoverImg());
        boolean updateResult = mPosSheetDao.update(sheet);
        if (updateResult) onResponseCallback.success(sheet);
        else onResponseCallback.error(-1, "更新订单金额失败");
    }

    /**
     * Runs processSheetAndSkuItems in the background and returns just the updated sheet, or an
     * error when it returned null.
     */
    public void updateSheetInfo(boolean reCalc, PosSheet sheet, List<GoodsSkuItems> goodsSkuItemsList, OnResponseCallback<PosSheet> onResponseCallback) {
        TaskScheduler.execute(new Task<PosSheet>() {

            @Override
            public PosSheet doInBackground() throws Exception {
                DataEntity2<PosSheet, GoodsSkuItems> posSheetGoodsSkuItemsDataEntity2 = processSheetAndSkuItems(sheet, goodsSkuItemsList, reCalc);
                return posSheetGoodsSkuItemsDataEntity2 != null?
                        posSheetGoodsSkuItemsDataEntity2.getTable1().get(0): null;
            }

            @Override
            public void onSuccess(PosSheet result) {
                if (result != null)
                    onResponseCallback.success(result);
                else onResponseCallback.error(-1, "更新订单金额失败");
            }
        });
    }

    /**
     * Reloads the sheet's items with related goods data, recalculates them and the sheet totals,
     * and updates both. It returns the sheet and items, or null when either update fails. With
     * reCalc, the stored items are paired with the caller's list by position to carry over changed
     * prices and component lists. Without reCalc, package components are loaded from the database.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    private DataEntity2<PosSheet, GoodsSkuItems> processSheetAndSkuItems(PosSheet sheet, List<GoodsSkuItems> goodsSkuItemsList, boolean reCalc) {
        String sheetID = sheet.getSheetID();
        boolean updateItemsResult = true;
        List<GoodsSkuItems> orderGoodsList = queryItemsWithPUnit(sheetID, true);
        if (reCalc && orderGoodsList != null && !orderGoodsList.isEmpty()) {
            for (int i = 0; i < orderGoodsList.size(); i++) {
                GoodsSkuItems goodsSkuItems = orderGoodsList.get(i);
                setPromoteGradient(goodsSkuItems);
                // Pairing is by index, so the caller's list must be in the same order as
                // getBySheetID returns. Stored items beyond the length of the caller's list get
                // gradients only.
                if (goodsSkuItemsList != null && i < goodsSkuItemsList.size()) {
                    GoodsSkuItems goodsSkuItems1 = goodsSkuItemsList.get(i);
                    checkSalesPriceChange(goodsSkuItems, goodsSkuItems1);
                    List<BomGoodsSkuItems> bomGoodsSkuItemsList = goodsSkuItems1.getBomGoodsSkuItemsList();
                    if (bomGoodsSkuItemsList != null && !bomGoodsSkuItemsList.isEmpty()) {
                        goodsSkuItems.setBomGoodsSkuItemsList(bomGoodsSkuItemsList);
                    }
                }
            }
        } else {
            for (GoodsSkuItems goodsSkuItems : orderGoodsList) {
                if (goodsSkuItems.isPackage()) {
                    List<BomGoodsSkuItems> bomGoodsSkuItemsList = mBomGoodsSkuItemsDao.getByOrderGoodsID(goodsSkuItems.getID());
                    goodsSkuItems.setBomGoodsSkuItemsList(bomGoodsSkuItemsList);
                }
            }
        }
        if (orderGoodsList != null) {
            posSalCalculator.calcGoodsSkuItemsList(reCalc, sheet, orderGoodsList);
        }

        // With no items, nothing is updated and updateItemsResult stays true, so the sheet is
        // still recalculated and saved.
        if (orderGoodsList != null && !orderGoodsList.isEmpty()) {
            updateItemsResult = mGoodsSkuItemsDao.update(orderGoodsList);
            sheet.setGoodsCoverImg(orderGoodsList.get(0).getGoodsCoverImg());
        }
        boolean updateSheetResult = true;
        if (updateItemsResult) {
            if (orderGoodsList != null) {
                // The sheet totals are calculated after the items, so they use the recalculated
                // item amounts.
                posSalCalculator.calcSheet(sheet, orderGoodsList);
            }
            updateSheetResult = mPosSheetDao.update(sheet);
            if (updateSheetResult) {
                DataEntity2<PosSheet, GoodsSkuItems> goodsSkuItemsDataEntity2 = new DataEntity2<>();
                ArrayList<PosSheet> posSheets = new ArrayList<>();
                posSheets.add(sheet);
                goodsSkuItemsDataEntity2.setTable1(posSheets);
                goodsSkuItemsDataEntity2.setTable2(orderGoodsList);
                return goodsSkuItemsDataEntity2;
            }
        }
        return null;
    }

    /**
     * Same as updateSheetInfo, but the callback gets the sheet together with its recalculated
     * items.
     */
    public void updateSheetInfoAndCallBackItems(boolean reCalc, PosSheet sheet, List<GoodsSkuItems> goodsSkuItemsList, OnResponseCallback<DataEntity2<PosSheet, GoodsSkuItems>> onResponseCallback) {
        TaskScheduler.execute(new Task<DataEntity2<PosSheet, GoodsSkuItems>>() {

            @Override
            public DataEntity2<PosSheet, GoodsSkuItems> doInBackground() throws Exception {
                return processSheetAndSkuItems(sheet, goodsSkuItemsList, reCalc);
            }

            @Override
            public void onSuccess(DataEntity2<PosSheet, GoodsSkuItems> result) {
                if (result != null)
                    onResponseCallback.success(result);
                else onResponseCallback.error(-1, "更新订单金额失败");
            }
        });
    }

    /**
     * Applies only when the caller's item is flagged as price-changed. It compares the base-unit
     * sales price or the unit sales price, depending on isBasicUnit, and sets editPrice to the
     * caller's price when that price is not below the stored one. Example: caller 12 and stored 10
     * give editPrice "12". Caller 8 and stored 10 leave editPrice unchanged.
     */
    private void checkSalesPriceChange(GoodsSkuItems goodsSkuItems, GoodsSkuItems oldGoodsSkuItems) {
        boolean isChangePrice = oldGoodsSkuItems.isChangePrice();
        if (isChangePrice) {
            if (goodsSkuItems.isBasicUnit()) {
                BigDecimal oldItemPrice = posSalCalculator.convertPriceDecimal(oldGoodsSkuItems.getSalesPrice());
                BigDecimal itemPrice = posSalCalculator.convertPriceDecimal(goodsSkuItems.getSalesPrice());
                boolean p = oldItemPrice.compareTo(itemPrice) >= 0;
                if (p) {
                    goodsSkuItems.setEditPrice(oldItemPrice.toPlainString());
                }
            } else {
                BigDecimal pSalesPrice = posSalCalculator.convertPriceDecimal(goodsSkuItems.getpSalesPrice());
                BigDecimal oldPSalesPrice = posSalCalculator.convertPriceDecimal(oldGoodsSkuItems.getpSalesPrice());
                boolean p = oldPSalesPrice.compareTo(pSalesPrice) >= 0;
                if (p) {
                    goodsSkuItems.setEditPrice(oldPSalesPrice.toPlainString());
                }
            }
        }
    }

    /**
     * Delegates to the inherited unit lookup by enterprise and unit code.
     */
    public GoodsPUnit queryGoodsPUnit(String entID, String pUnit) {
        return queryUnitByCode(entID, pUnit);
    }

    /**
     * Looks up goods by a scanned barcode in the background. For a weighing barcode it first
     * searches the goods code extracted from it and falls back to the full barcode when nothing is
     * found. With more than one match only goods with status 1 are kept, and promotion plans are
     * filled in. An empty result or an exception is reported as the localized barcode-not-found
     * error.
     */
    public void searchGoodsByBarcode(String entID, String barCode, String shopID, boolean isIncludeHalf, OnResponseCallback<List<Goods>> onResponseCallback) {
        boolean isWeighingGoods = WeighingCodeUtils.isWeighingGoods(barCode);
        String code;
        if (isWeighingGoods) {
            code = WeighingCodeUtils.getGoodsCode(barCode);
        } else {
            code = barCode;
        }
        TaskScheduler.execute(new Task<List<Goods>>() {

            @Override
            public List<Goods> doInBackground() throws Exception {
                // Only this lookup is trimmed. The barcode itself is trimmed separately for the
                // weighing fallback.
                List<Goods> goodsList = queryGoodsListByBarcode(code.trim(), isIncludeHalf);
                if (isWeighingGoods && goodsList.size() < 1) {
                    goodsList = queryGoodsListByBarcode(barCode.trim(), isIncludeHalf);
                }
                // Filtering can remove every match. The empty list then reaches onSuccess and is
                // reported as not found.
                if (goodsList.size() > 1) {
                    List<Goods> newGoodsList = filterHalfSaleGoods(goodsList);
                    // The filtered goods are copied back into the same list object that is
                    // returned.
                    goodsList.clear();
                    goodsList.addAll(newGoodsList);
                }
                fillGoodsPromotePlan(goodsList);
                return goodsList;
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result.isEmpty()) {
                    onResponseCallback.error(-1, LanguageUtils.getString(com.ellalin.desktop.R.string.query_no_this_barcode));
                } else {
                    onResponseCallback.success(result);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                onResponseCallback.error(-1, LanguageUtils.getString(com.ellalin.desktop.R.string.query_no_this_barcode));
            }
        });
    }

    /**
     * Keeps only goods whose status is 1, in their original order.
     */
    private List<Goods> filterHalfSaleGoods(List<Goods> goodsList) {
        List<Goods> newList = new ArrayList<>();
        for (Goods goods : goodsList) {
            int status = goods.getStatus();
            if (1 == status) {
                newList.add(goods);
            }
        }
        return newList;
    }

    /**
     * Delegates to the promotion service, which receives the goods list to fill with plans.
     */
    private void fillGoodsPromotePlan(List<Goods> goodsList) {
        mPromotePlanLocalService.requestFillGoodsPlan(goodsList);
    }

    private GoodsSkuItems convertItems(Goods goods) {
        GoodsSkuItemsFactory goodsSkuItemsFactory = new GoodsSkuItemsFactory();
        return goodsSkuItemsFactory.createGoodsSkuItems(goods);
    }

    /**
     * Runs on the caller's thread and always adds a new line, with no merging. It computes the
     * line from its amount, saves it, and on success recalculates the sheet totals and reports
     * through the callback.
     */
    public void saveWeighingGoodsByAmo(String sheetID, GoodsSkuItems goodsSkuItems, OnResponseCallback<PosSheet> onResponseCallback) {
        PosSheet sheet = mPosSheetDao.queryByID(sheetID);
        setNewItems(sheetID, goodsSkuItems);
        posSalCalculator.calculateWeighingGoodsByAmo(goodsSkuItems);
        boolean isSuccess = mGoodsSkuItemsDao.save(goodsSkuItems);
        if (isSuccess)
            updateSheetMoney(sheet, onResponseCallback);
        else onResponseCallback.error(-1, "保存零售单明细失败");
    }

    /**
     * Same as saveWeighingGoodsByAmo, except the line is computed from its quantity.
     */
    public void saveWeighingGoodsByQua(String sheetID, GoodsSkuItems goodsSkuItems, OnResponseCallback<PosSheet> onResponseCallback) {
        PosSheet sheet = mPosSheetDao.queryByID(sheetID);
        setNewItems(sheetID, goodsSkuItems);
        posSalCalculator.calculateWeighingGoodsByQua(goodsSkuItems);
        boolean isSuccess = mGoodsSkuItemsDao.save(goodsSkuItems);
        if (isSuccess)
            updateSheetMoney(sheet, onResponseCallback);
        else onResponseCallback.error(-1, "保存零售单明细失败");
    }

    private List<GoodsSkuItems> queryItemsWithPUnit(String sheetID) {
        return queryItemsWithPUnit(sheetID, false);
    }

    /**
     * Reads the sheet's items and attaches each one's unit object before returning. Every path in
     * this class that recalculates amounts reads its items through here.
     */
    private List<GoodsSkuItems> queryItemsWithPUnit(String sheetID, boolean isRelatGoods) {
        List<GoodsSkuItems> goodsSkuItemsList = mGoodsSkuItemsDao.getBySheetID(sheetID, isRelatGoods);
        setItemsPUnit(goodsSkuItemsList);
        return goodsSkuItemsList;
    }

    /**
     * Looks the unit up for the current enterprise and fills it through the base price helper
     * before returning it.
     */
    public GoodsPUnit queryItemsUnit(String goodsID, String pUnit) {
        GoodsPUnit goodsPUnit = mGoodsPUnitDAO.query(getMyEntID(), goodsID, pUnit);
        mBasePriceHelper.fillUnit(goodsPUnit);
        return goodsPUnit;
    }

    /**
     * Items with an empty unit code get no unit object, and a null or empty list is left alone.
     */
    private void setItemsPUnit(List<GoodsSkuItems> goodsSkuItemsList) {
        if (goodsSkuItemsList != null && !goodsSkuItemsList.isEmpty()) {
            for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
                String pUnit = goodsSkuItems.getPUnit();
                if (!TextUtils.isEmpty(pUnit)) {
                    String goodsID = goodsSkuItems.getGoodsID();
                    GoodsPUnit goodsPUnit = queryItemsUnit(goodsID, pUnit);
                    goodsSkuItems.setGoodsPUnit(goodsPUnit);
                }
            }
        }
    }

}
