/*
 * Reads and writes the local goods archive for the current user's enterprise: goods, their skus,
 * measurement units, base prices and BOM data, each through a DAO held by this service. Most
 * public methods wrap a DAO query in a Task given to TaskScheduler. The Task's doInBackground
 * result goes to onSuccess and then to an OnResponseCallback, usually with a null result reported
 * as error -1. Lookups that return a full goods attach its sku list and a unit list whose first
 * entry is a base unit built from the goods' own prices, and BasePriceHelper then fills prices on
 * that list. Saving deletes the old rows of the incoming goods IDs table by table, writes the new
 * rows, and reports failure if any table failed; the async path runs all of this in one DAO
 * transaction call.
 */
package com.ellalin.desktop.module.goods.localservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellalin.android.common.dao.DaoException;
import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.BaseBomGoods;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.dao.goods.BaseBomGoodsDao;
import com.ellalin.desktop.dao.goods.BomClassDao;
import com.ellalin.desktop.dao.goods.GoodsBasePriceDAO;
import com.ellalin.desktop.dao.goods.GoodsDao;
import com.ellalin.desktop.dao.goods.GoodsPUnitDAO;
import com.ellalin.desktop.dao.goods.SkuDao;
import com.ellalin.desktop.dbservice.LocalDataService;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.helper.BasePriceHelper;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsLocalDataService extends LocalDataService {

    protected GoodsDao mGoodsDao = new GoodsDao();
    protected SkuDao mSkuDao = new SkuDao();
    private BomClassDao bomClassDao = new BomClassDao();
    private BaseBomGoodsDao baseBomGoodsDao = new BaseBomGoodsDao();
    protected GoodsPUnitDAO mGoodsPUnitDAO = new GoodsPUnitDAO();
    protected GoodsBasePriceDAO mGoodsBasePriceDAO = new GoodsBasePriceDAO();
    /**
     * Fills prices on unit rows; in this class it is reached only through the two
     * fillUnitBasePrice wrappers.
     */
    protected BasePriceHelper mBasePriceHelper = new BasePriceHelper();

    public GoodsLocalDataService() {
    }

    /**
     * A null row from getLastOrderByDate and a thrown failure both reach the callback as error -1
     * with the same message; onFail calls super first.
     */
    public void getLastGoods(String entID, OnResponseCallback<Goods> onResponseCallback){
        TaskScheduler.execute(new Task<Goods>() {
            @Override
            public Goods doInBackground() {
                return mGoodsDao.getLastOrderByDate(entID);
            }

            @Override
            public void onSuccess(Goods goods) {
                if(goods != null){
                    onResponseCallback.success(goods);
                }else{
                    onResponseCallback.error(-1,"获取最后更新的商品失败");
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                onResponseCallback.error(-1,"获取最后更新的商品失败");
            }
        });
    }

    /**
     * The callback may be null, in which case the count is dropped; there is no onFail override,
     * so a failing query is not forwarded to the callback.
     */
    public void getGoodsCount(@NonNull String entID, @Nullable OnResponseCallback<Long> callback) {
        TaskScheduler.execute(new Task<Long>() {
            @Override
            public Long doInBackground() {
                return mGoodsDao.getCountByEntID(entID);
            }

            @Override
            public void onSuccess(Long result) {
                if (callback != null) {
                    callback.success(result);
                }
            }
        });
    }

    /**
     * Synchronous count for the current user's enterprise, run on the calling thread.
     */
    public long getGoodsCount() {
        return mGoodsDao.getCountByEntID(GlobalVariables.share().getMyUser().getEntID());
    }

    /**
     * Collects goods matching a scanned code from three sources: unit barcodes, sku codes, and GB
     * or goods codes. Unit matches come first, each stamped with that unit's name and ref. Sku
     * matches with real specs are appended as they are. No-spec sku matches and code matches go
     * into a LinkedHashMap keyed by goodsID, so only one entry per ID survives there.
     */
    public List<Goods> queryGoodsListByBarcode(@Nullable String strBarcode, boolean skuIsRef) {
        List<Goods> goodsList = new ArrayList<>();
        // 计量条码
        List<GoodsPUnit> unitList = queryUnitListByCode(strBarcode);
        if (!unitList.isEmpty()) {
            List<Goods> goodses = getGoodsListByPUnit(unitList);
            goodsList.addAll(goodses);
        }
        String entID = getMyEntID();
        Map<String, Goods> goodsMap = new LinkedHashMap<>();
        List<Goods> goodsList1 = getGoodsBySkuCode(strBarcode, skuIsRef);
        if(!goodsList1.isEmpty()) {
            for (Goods goods : goodsList1) {
                // A no-spec goods found by sku code is put in the map. A later code match with the
                // same goodsID then replaces its value while keeping its place in iteration order.
                if (goods.isNoneSku()) {
                    goodsMap.put(goods.getGoodsID(), goods);
                }else {
                    goodsList.add(goods);
                }
            }
        }
        // 多规格 or 单规格商品
        List<Goods> goodsList2 = getByGBOrGoodsCode(strBarcode, entID);
        for (Goods goods : goodsList2) {
            // contains relies on Goods.equals, so a code match equal to a unit or spec-sku entry
            // already in the list is dropped; any other code match overwrites the map entry with
            // its goodsID.
            if (!goodsList.contains(goods)) {
                goodsMap.put(goods.getGoodsID(), goods);
            }
        }
        // Map entries are appended after the list entries, in first-insertion order.
        goodsList.addAll(goodsMap.values());

        // 排序
        Collections.sort(goodsList, (o1, o2) -> o2.getModifyDate().compareTo(o1.getModifyDate()));
        // This second sort decides the final order, descending by goodsID. Collections.sort is
        // stable, so entries sharing a goodsID keep the newest-modifyDate-first order from the
        // sort above. Example: B(Mar), A(Jan), B(Jan) ends as B(Mar), B(Jan), A(Jan).
        Collections.sort(goodsList, (o1, o2) -> o2.getGoodsID().compareTo(o1.getGoodsID()));
        return goodsList;
    }

    /**
     * Builds one Goods per matching sku row. Each holds only that sku, an empty unit name and type
     * 1. Skus whose goods getByIDOnSaleAndHalfSale does not return are skipped, and a null or
     * empty sku result gives an empty list.
     */
    private List<Goods> getGoodsBySkuCode(String strBarcode, boolean skuIsRef) {
        List<Goods> goodsList = new ArrayList<Goods>();
        List<Sku> skus = mSkuDao.getBySkuCode(strBarcode, getMyEntID());
        if (skus == null || skus.isEmpty()) {
            return goodsList;
        }
        for (Sku sku : skus) {
            Goods goods = mGoodsDao.getByIDOnSaleAndHalfSale(sku.getGoodsID(), skuIsRef);
            if (goods != null) {
                goods.setPUnit("");
                List<Sku> skuList = new ArrayList<>();
                skuList.add(sku);
                goods.setType(1);
                goods.setSkuList(skuList);
                goodsList.add(goods);
            }
        }
        return goodsList;
    }

    /**
     * Each unit's goods is loaded with getByIDNotDelete, so a unit whose goods is missing or has
     * no sku rows is skipped. Found goods get the unit's name and ref.
     */
    private List<Goods> getGoodsListByPUnit(List<GoodsPUnit> goodsPUnitList) {
        List<Goods> goodsList = new ArrayList<>();
        for (GoodsPUnit pUnit : goodsPUnitList) {
            Goods goods = getByIDNotDelete(pUnit.getGoodsID());
            if (goods != null) {
                setGoodsUnitInfo(goods, pUnit);
                goodsList.add(goods);
            }
        }
        return goodsList;
    }

    /**
     * Copies the unit name and ref onto the goods and sets type 1; a null goods is ignored.
     */
    private void setGoodsUnitInfo(Goods goods, GoodsPUnit goodsPUnit) {
        if (goods != null) {
            goods.setPUnit(goodsPUnit.getPUnit());
            goods.setRef(goodsPUnit.getRef());
            goods.setType(1);
        }
    }

    /**
     * Returns the current enterprise's unit rows whose code matches, each price-filled by
     * BasePriceHelper; the loop needs queryListByCode to return a non-null list.
     */
    public List<GoodsPUnit> queryUnitListByCode(@Nullable String strBarcode) {
        User user = GlobalVariables.share().getMyUser();
        List<GoodsPUnit> goodsPUnitList = mGoodsPUnitDAO.queryListByCode(user.getEntID(), strBarcode);
        for (GoodsPUnit goodsPUnit : goodsPUnitList) {
            fillUnitBasePrice(goodsPUnit);
        }
        return goodsPUnitList;
    }


    /**
     * Tries the GB code first and falls back to the first goods-code match. Either way the goods
     * gets its skus, with type 1 for no-spec goods and 0 otherwise. Returns null when neither
     * lookup finds anything.
     */
    private Goods getByGBCodeOrGoodsCode(String strBarcode, String entID) {
        Goods goods = mGoodsDao.getByGBCode(strBarcode, entID);
        if (goods != null) {
            List<Sku> skuList = mSkuDao.getByGoodsID(goods.getGoodsID());
            goods.setType(goods.isNoneSku() ? 1 : 0);
            goods.setSkuList(skuList);
            return goods;
        } else {
            List<Goods> goodsList = mGoodsDao.getByGoodsCode(strBarcode, entID);
            if (!goodsList.isEmpty()) {
                Goods tempGoods = goodsList.get(0);
                List<Sku> skuList = mSkuDao.getByGoodsID(tempGoods.getGoodsID());
                tempGoods.setType(tempGoods.isNoneSku() ? 1 : 0);
                tempGoods.setSkuList(skuList);
                return tempGoods;
            }
        }
        return goods;
    }

    /**
     * Unlike the single-result variant, this keeps every GB-code and goods-code match. The two
     * lists are concatenated without deduplication, and the caller's map collapses repeats by
     * goodsID.
     */
    private List<Goods> getByGBOrGoodsCode(String strBarcode, String entID) {
        List<Goods> goodsList = mGoodsDao.getListByGbCode(strBarcode, entID);
        List<Goods> goodsList2 = mGoodsDao.getByGoodsCodeSaleAndHalfSale(strBarcode, entID);
        goodsList.addAll(goodsList2);
        // As with sku matches the unit name is cleared, and type is 1 for no-spec goods, 0
        // otherwise.
        for (Goods goods : goodsList) {
            goods.setPUnit("");
            List<Sku> skuList = mSkuDao.getByGoodsID(goods.getGoodsID());
            goods.setType(goods.isNoneSku() ? 1 : 0);
            goods.setSkuList(skuList);
        }
        return goodsList;
    }

    /**
     * 根据条码/助记码/简码，查询商品列表
     *
     * @param pageIndex :当前页码
     * @param size      :每页数量
     * @param key       :搜索的参数
     */
    public void searchGoodsListByCodeOrNameOrAlias(int pageIndex, int size, @Nullable String key, @Nullable OnResponseCallback<List<Goods>> callback) {
        // Paged like-search by code, name or alias in the current user's enterprise; a null page
        // is reported as error -1.
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                User user = GlobalVariables.share().getMyUser();
                return mGoodsDao.getLikeByCodeOrNameOrAlias(pageIndex, size, key, user.getEntID());
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                if (goodsList != null) {
                    callback.success(goodsList);
                } else {
                    callback.error(-1, "查询商品失败");
                }
            }
        });
    }

    /**
     * 根据条码/助记码/简码/商品分类，查询商品列表
     *
     * @param pageIndex   :当前页码
     * @param size        :每页数量
     * @param key         :搜索关键字
     * @param nGoodsType  :商品类型
     * @param callback    :回调数据
     */
    public void searchGoodsListByCodeOrNameOrAliasAndGoodsTypeID(int pageIndex, int size, @Nullable String key, int nGoodsType, String classID, boolean isParentClass,
                                                                 @Nullable OnResponseCallback<List<Goods>> callback) {
        // Same search narrowed by goods type and class; classID and isParentClass are passed
        // straight to the DAO query together.
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                User user = GlobalVariables.share().getMyUser();
                return mGoodsDao.getLikeByCodeOrNameOrAliasAndGoodsTypeID(pageIndex, size, key, user.getEntID(), nGoodsType, classID, isParentClass);
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                if (goodsList != null) {
                    callback.success(goodsList);
                } else {
                    callback.error(-1, "查询商品失败");
                }
            }
        });
    }


    /**
     * 根据条码/助记码/简码 搜索商品列表
     *
     * @param pageIndex :当前页码
     * @param size      :每页数量
     * @param key       :搜索的参数
     * @param callback
     */
    @NonNull
    public Task<List<Goods>> searchGoodsListByCodeOrName(int pageIndex, int size, @Nullable String key, @Nullable OnResponseCallback<List<Goods>> callback) {
        // The task is built first so it can be both submitted and returned, giving the caller a
        // handle to it.
        Task task = new Task<List<Goods>>() {

            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                User user = GlobalVariables.share().getMyUser();
                return mGoodsDao.getLikeByGoodsCodeOrNameOrAlias(pageIndex, size, key, user.getEntID());
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                if (goodsList != null) {
                    callback.success(goodsList);
                } else {
                    callback.error(-1, "查询商品失败");
                }
            }
        };
        TaskScheduler.execute(task);
        return task;
    }

    /**
     * 查询商品的sku
     */
    public Goods getGoods(String goodsID) {
        // Loads one goods with its skus and a unit list. Index 0 of that list is the base unit
        // made from the goods' own prices, followed by the stored units, all price-filled. Returns
        // null when the goods is missing or has no sku rows; the sku query runs whether or not the
        // goods exists.
        Goods goods = mGoodsDao.getByID(goodsID);
        List<Sku> skuList = mSkuDao.getByGoodsID(goodsID);
        if (goods != null) {
            goods.setSkuList(skuList);
            List<GoodsPUnit> pUnitList = mGoodsPUnitDAO.query(getMyEntID(), goodsID);
            // The base unit is inserted before fillUnitBasePrice runs, so the helper also receives
            // it, at index 0 with an empty autoID.
            setupBaseUnit(goods, pUnitList);
            fillUnitBasePrice(goods.getGoodsID(), pUnitList);
            goods.setPUnitList(pUnitList);
        }

        boolean goodsIsNull = goods == null;

        boolean skuEmpty = skuList == null || skuList.isEmpty();

        if (goodsIsNull || skuEmpty) {
            return null;
        } else {
            return goods;
        }
    }

    /**
     * Same as getGoods but reads through getByIDNotDelete. The unit-barcode path uses it, so a
     * unit whose goods that query excludes yields no match.
     */
    public Goods getByIDNotDelete(String goodsID) {
        Goods goods = mGoodsDao.getByIDNotDelete(goodsID);
        List<Sku> skuList = mSkuDao.getByGoodsID(goodsID);
        if (goods != null) {
            goods.setSkuList(skuList);
            List<GoodsPUnit> pUnitList = mGoodsPUnitDAO.query(getMyEntID(), goodsID);
            setupBaseUnit(goods, pUnitList);
            fillUnitBasePrice(goods.getGoodsID(), pUnitList);
            goods.setPUnitList(pUnitList);
        }

        boolean goodsIsNull = goods == null;

        boolean skuEmpty = skuList == null || skuList.isEmpty();

        if (goodsIsNull || skuEmpty) {
            return null;
        } else {
            return goods;
        }
    }

    /**
     * Returns stored units with the base unit prepended, but without filling base prices; returns
     * null when goods is null.
     */
    public List<GoodsPUnit> queryPUnitList(Goods goods) {
        List<GoodsPUnit> pUnitList = null;
        if (goods != null) {
            pUnitList = mGoodsPUnitDAO.query(getMyEntID(), goods.getGoodsID());
            setupBaseUnit(goods, pUnitList);
        }
        return pUnitList;
    }

    /**
     * Builds the base unit for a sku item and copies its ref. Unlike the Goods overload, it does
     * not copy the purchase price and does not fix ref at 1. The list must be non-null and accept
     * insertion at index 0.
     */
    public void setupBaseUnit(GoodsSkuItems goodsUnit, List<GoodsPUnit> pUnitList) {
        GoodsPUnit baseUnit = new GoodsPUnit();
        baseUnit.setAutoID("");
        baseUnit.setSalesPrice(goodsUnit.getSalesPrice());
        baseUnit.setSalesPrice1(goodsUnit.getSalesPrice1());
        baseUnit.setSalesPrice2(goodsUnit.getSalesPrice2());
        baseUnit.setSalesPrice3(goodsUnit.getSalesPrice3());
        baseUnit.setSalesPrice4(goodsUnit.getSalesPrice4());
        baseUnit.setPosPrice(goodsUnit.getPosPrice());
        baseUnit.setPUnit(goodsUnit.getUnit());
        baseUnit.setRef(goodsUnit.getRef());
        pUnitList.add(0, baseUnit);   // 将基础计量单位插入到最前面
    }

    /**
     * Goods overload: ref is fixed at "1" and the purchase price is copied as well; the empty
     * autoID separates this row from stored units.
     */
    private void setupBaseUnit(Goods goods, List<GoodsPUnit> pUnitList) {
        GoodsPUnit baseUnit = new GoodsPUnit();
        baseUnit.setAutoID("");
        baseUnit.setSalesPrice(goods.getSalesPrice());
        baseUnit.setSalesPrice1(goods.getSalesPrice1());
        baseUnit.setSalesPrice2(goods.getSalesPrice2());
        baseUnit.setSalesPrice3(goods.getSalesPrice3());
        baseUnit.setSalesPrice4(goods.getSalesPrice4());
        baseUnit.setPosPrice(goods.getPosPrice());
        baseUnit.setPurPrice(goods.getPurPrice());
        baseUnit.setPUnit(goods.getUnit());
        baseUnit.setRef("1");
        pUnitList.add(0, baseUnit);   // 将基础计量单位插入到最前面
    }

    /**
     * 查询商品的sku
     */
    public void getGoods(String goodsID, @Nullable OnResponseCallback<Goods> callback) {
        // Async form of getGoods(String). A goods that is missing or has no skus reaches the
        // callback as error -1.
        TaskScheduler.execute(new Task<Goods>() {

            @Override
            public Goods doInBackground() {
                return getGoods(goodsID);
            }

            @Override
            public void onSuccess(Goods goods) {
                if (goods != null) {
                    callback.success(goods);
                } else {
                    callback.error(-1, "获取商品规格失败");
                }
            }
        });
    }

    /**
     * Loads each ID with getGoods, in input order. IDs that do not resolve add null entries, so
     * the result has one slot per input ID. A null or empty ID list gives an empty list, which is
     * passed to success.
     */
    public void getGoodsList(List<String> goodsIDList, @Nullable OnResponseCallback<List<Goods>> callback) {
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                List<Goods> goodsList = new ArrayList<>();
                if (goodsIDList == null || goodsIDList.isEmpty()) {
                    return goodsList;
                }
                for (String goodsID : goodsIDList) {
                    goodsList.add(getGoods(goodsID));
                }
                return goodsList;
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else
                    callback.error(-1, "获取商品");
            }
        });
    }

    /**
     * Inside one non-exclusive transaction call, looks up the local copy of each remote goods by
     * entID and goodsID. Goods not stored locally are left out, and the result keeps the remote
     * list's order. Skus are attached only when isLoadSku is true, and any failure reaches the
     * callback as error -1.
     */
    public void getLocalGoodsAsync(@Nullable String entID, @NonNull List<Goods> remoteGoodsList,
                                   boolean isLoadSku, @Nullable OnResponseCallback<List<Goods>> callback) {
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws Exception {
                return mGoodsDao.callInTxNonExclusive(() -> {
                    List<Goods> localGoodsList = new ArrayList<>();
                    for (Goods remoteGoods : remoteGoodsList) {
                        String goodsID = remoteGoods.getGoodsID();
                        Goods localGoods = mGoodsDao.getByID(entID, goodsID);
                        if (localGoods != null) {
                            // 获取sku表
                            if (isLoadSku) {
                                List<Sku> skuList = mSkuDao.getByID(entID, goodsID);
                                localGoods.setSkuList(skuList);
                            }
                            localGoodsList.add(localGoods);
                        }
                    }
                    return localGoodsList;
                });
            }

            @Override
            public void onSuccess(List<Goods> result) {
                callback.success(result);
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                callback.error(-1, "异常错误");
            }
        });
    }

    /**
     * Clears goods, skus, units and base prices of one enterprise in one transaction call; BOM
     * classes and BOM goods are not deleted here.
     */
    public void deleteGoodsArchives(@NonNull String entID, @Nullable OnResponseListener callback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                // Returns true once all four deletes finish without throwing. A throw goes to
                // onFail, which logs its message and sends error -1 if a callback is given.
                return mGoodsDao.callInTxNonExclusive(() -> {
                    mGoodsDao.deleteByEntID(entID);
                    mSkuDao.deleteByEntID(entID);
                    mGoodsPUnitDAO.deleteByEntId(entID);
                    mGoodsBasePriceDAO.deleteByEntId(entID);
                    return true;
                });
            }

            @Override
            public void onSuccess(Boolean result) {
                Logger.t(GoodsLocalDataService.TAG).i("删除商品资料成功");
                if (callback != null) {
                    callback.success("删除商品资料成功");
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                if (callback != null) {
                    callback.error(-1, "删除商品资料失败");
                }
                Logger.t(GoodsLocalDataService.TAG).e("删除商品资料失败 throwable:" + throwable.getMessage());
            }
        });
    }

    /**
     * Saves one goods and the skus it carries through the async save. Unit, base price and BOM
     * lists are passed as null, so those tables are left as they are. Its old sku rows are deleted
     * first when the enterprise already has goods stored.
     */
    public void syncSingleGoods(@NonNull Goods goods, @NonNull OnResponseListener callback) {
        String entID = getMyEntID();

        List<Sku> skuList = goods.getSkuList();
        List<Goods> goodsList = new ArrayList<>(1);
        goodsList.add(goods);

        saveGoodsArchivesAsync(entID, goodsList,
                skuList, null, null, null, null,
                new OnResponseListener() {
                    @Override
                    public void success(String result) {
                        callback.success(result);
                    }

                    @Override
                    public void error(int code, String result) {
                        callback.error(code, result);
                    }
                });
    }

    /**
     * Clears the archive of the current user's enterprise.
     */
    public void deleteGoodsArchives(@Nullable OnResponseListener callback) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        deleteGoodsArchives(entID, callback);
    }

    /**
     * Runs saveGoodsArchives inside one non-exclusive transaction call. A false result is turned
     * into a DaoException, so it leaves the transaction call as a failure and reaches onFail,
     * where it maps to error -4; any other exception maps to -1.
     */
    public void saveGoodsArchivesAsync(@NonNull String entID,
                                       @NonNull List<Goods> goodsList,
                                       @NonNull List<Sku> skuList,
                                       @Nullable List<GoodsPUnit> pUnitList,
                                       @Nullable List<GoodsBasePrice> basePriceList,
                                       @Nullable List<BomClass> bomClassList,
                                       @Nullable List<BaseBomGoods> baseBomGoodsList,
                                       @Nullable OnResponseListener callback) {
        TaskScheduler.execute(new Task<Boolean>() {

            @Override
            public Boolean doInBackground() throws Exception {
                Logger.t(GoodsLocalDataService.TAG).i("开始保存商品资料到数据库...");
                return mGoodsDao.callInTxNonExclusive(() -> {
                    if (!saveGoodsArchives(entID, goodsList, skuList, pUnitList, basePriceList, bomClassList, baseBomGoodsList)) {
                        throw new DaoException("save data fail");
                    }
                    return true;
                });
            }

            @Override
            public void onSuccess(Boolean result) {
                if (callback == null) {
                    return;
                }
                if (result) {
                    Logger.t(GoodsLocalDataService.TAG).i("保存商品资料成功");
                    callback.success("保存商品资料成功");
                } else {
                    Logger.t(GoodsLocalDataService.TAG).e("保存商品资料失败");
                    callback.error(-1, "保存商品资料失败");
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                Logger.t(GoodsLocalDataService.TAG).e("保存商品资料失败:" + throwable.getMessage());
                if (callback == null) {
                    return;
                }
                if (throwable instanceof DaoException) {
                    callback.error(-4, "保存商品档案到本地失败");
                } else {
                    callback.error(-1, "保存商品档案到本地失败");
                }
            }
        });
    }

    /**
     * Derives the delete flag from the store: old sku rows are removed only when the enterprise
     * already has at least one goods. Example: when nothing is stored yet the count is 0, so the
     * sku delete is skipped.
     */
    public boolean saveGoodsArchives(String entID, List<Goods> goodsList, List<Sku> skuList,
                                     List<GoodsPUnit> pUnitList, List<GoodsBasePrice> basePriceList,
                                     @Nullable List<BomClass> bomClassList,
                                     @Nullable List<BaseBomGoods> baseBomGoodsList) {
        return saveGoodsArchives(mGoodsDao.getCountByEntID(entID) > 0, goodsList, skuList, pUnitList, basePriceList, bomClassList, baseBomGoodsList);
    }



    /**
     * Replaces the stored rows of the given goods. Only skus depend on deleteOldDataIfExists.
     * Units, base prices, BOM classes and BOM goods are deleted by goods ID whenever their new
     * list and the ID array are both non-empty. A failed table is logged and later tables are
     * still written; the method returns false if any save failed. Goods rows are saved but not
     * deleted first.
     */
    public boolean saveGoodsArchives(boolean deleteOldDataIfExists,
                                     @NonNull List<Goods> goodsList,
                                     @NonNull List<Sku> skuList,
                                     @Nullable List<GoodsPUnit> pUnitList,
                                     @Nullable List<GoodsBasePrice> basePriceList,
                                     @Nullable List<BomClass> bomClassList,
                                     @Nullable List<BaseBomGoods> baseBomGoodsList) {
        // 收集本地列表ID
        String[] goodsIdArray = IterableFactory.toStringArray(goodsList, Goods::getGoodsID);
        boolean result = true;
        // Without this delete, old sku rows of these goods that are absent from skuList would
        // remain.
        if (deleteOldDataIfExists) {
            mSkuDao.deleteBatch(goodsIdArray);
        }
        boolean pUnitBool = true;    // pUnit是否保存本地成功标记
        boolean basePriceBool = true;    // 基础价是否保存本地成功标记
        boolean bomClassBool = true;    // bomClass是否保存本地成功标记
        boolean baseBomBool = true; //baseBom是否保存本地成功标记

        // 更新计量商品单位
        if (pUnitList != null && !pUnitList.isEmpty() && goodsIdArray != null && goodsIdArray.length > 0) {
            // Old units are cleared and ids regenerated only when there are both new units and
            // goods IDs. With an empty goodsList, the units are saved below with no delete and no
            // generateId.
            mGoodsPUnitDAO.deleteByGoodsIdsInBatches(getMyEntID(),goodsIdArray);
            for (GoodsPUnit goodsPUnit : pUnitList) {
                goodsPUnit.generateId();
            }
        }
        // Saving is separate from the delete, so a null or empty unit list leaves stored units
        // unchanged and pUnitBool stays true.
        if (pUnitList != null && !pUnitList.isEmpty()) {
            pUnitBool = mGoodsPUnitDAO.save(pUnitList);
        }
        if (!pUnitBool) {
            Logger.t(TAG).e("GoodsPUnit 保存失败");
        }

        // 更新商品基础价
        if (basePriceList != null && !basePriceList.isEmpty() && goodsIdArray != null && goodsIdArray.length > 0) {
            // Same pattern as units: delete by goods ID, regenerate ids, then save.
            mGoodsBasePriceDAO.deleteByGoodsIdsInBatches(getMyEntID(),goodsIdArray);
            for (GoodsBasePrice goodsBasePrice : basePriceList) {
                goodsBasePrice.generateId();
            }
        }
        if (basePriceList != null && !basePriceList.isEmpty()) {
            basePriceBool = mGoodsBasePriceDAO.save(basePriceList);
        }
        if (!basePriceBool) {
            Logger.t(TAG).e("GoodsBasePrice 保存失败");
        }


        // 更新BomClass
        if (bomClassList != null && !bomClassList.isEmpty() && goodsIdArray != null && goodsIdArray.length > 0) {
            // BOM classes are deleted by goods ID like the other tables, but generateId is not
            // called on them before saving.
            bomClassDao.deleteByGoodsIdsInBatches(getMyEntID(),goodsIdArray);
        }
        if (bomClassList != null && !bomClassList.isEmpty()) {
            bomClassBool = bomClassDao.save(bomClassList);
        }
        if (!bomClassBool) {
            Logger.t(TAG).e("BomClassList 保存失败");
        }
        // 更新BaseBomGoods
        if (baseBomGoodsList != null && !baseBomGoodsList.isEmpty() && goodsIdArray != null && goodsIdArray.length > 0) {
            // BOM goods follow the unit pattern, with ids regenerated after the delete.
            baseBomGoodsDao.deleteByGoodsIdsInBatches(getMyEntID(),goodsIdArray);
            for (BaseBomGoods baseBomGoods : baseBomGoodsList) {
                baseBomGoods.generateId();
            }
        }
        if (baseBomGoodsList != null && !baseBomGoodsList.isEmpty()) {
            baseBomBool = baseBomGoodsDao.save(baseBomGoodsList);
        }
        if (!baseBomBool) {
            Logger.t(TAG).e("GoodsCharging 保存失败");
        }

        boolean goodsBool = true;
        boolean skuBool = true;

        // Goods and skus are saved last, after the dependent tables; an empty list counts as
        // success.
        if(!goodsList.isEmpty()){
            goodsBool = mGoodsDao.save(goodsList);
        }
        if(!skuList.isEmpty()){
            skuBool = mSkuDao.save(skuList);
        }

        if (!goodsBool) {
            Logger.t(TAG).e("Goods保存失败 size = " + goodsList.size());
            result = false;
        }
        if (!skuBool) {
            Logger.t(TAG).e("Sku保存失败 size = " + skuList.size());
            result = false;
        }
        // Every failure flag clears result, so true means each of the six saves either succeeded
        // or was skipped.
        if (!pUnitBool) {
            result = false;
        }
        if (!basePriceBool) {
            result = false;
        }
        if (!bomClassBool) {
            result = false;
        }
        if (!baseBomBool) {
            result = false;
        }
        return result;
    }

    /**
     * Reads the current user's enterprise ID and runs the paged parent-class and goods-type query
     * on the calling thread.
     */
    private List<Goods> queryGoodsByParentClassIDAndTypeID(int pageIndex, int size, @Nullable String parentClassID, int goodsTypeID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsDao.queryGoodsByParentClassIDAndTypeID(pageIndex, size, entID, parentClassID, goodsTypeID);
    }

    /**
     * @param pageIndex     查询的当前页面
     * @param size          每页显示的数量
     * @param parentClassID 父类ID
     * @param goodsTypeID   商品类型ID
     */
    public void queryGoodsByParentClassIDAndTypeID(int pageIndex, int size, @Nullable String parentClassID, int goodsTypeID, @Nullable OnResponseCallback<List<Goods>> callback) {
        // Async wrapper; a null page is reported with the localized parent-class failure text.
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws Exception {
                return queryGoodsByParentClassIDAndTypeID(pageIndex, size, parentClassID, goodsTypeID);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_parent_class_goods_failed));
                }
            }
        });
    }

    /**
     * Runs queryWeightGoodsListByClassID with the class ID and goods type for the current
     * enterprise.
     */
    private List<Goods> queryGoodsByClassIDAndTypeID(int pageIndex, int size, @Nullable String classID, int goodsTypeID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsDao.queryWeightGoodsListByClassID(pageIndex, size, entID, classID, goodsTypeID);
    }

    /**
     * @param pageIndex   查询的当前页面
     * @param size        每页显示的数量
     * @param classID     商品分类id
     * @param goodsTypeID 商品类型ID
     */
    public void queryGoodsByClassIDAndTypeID(int pageIndex, int size, @Nullable String classID, int goodsTypeID, @Nullable OnResponseCallback<List<Goods>> callback) {
        // A null page is reported with the same parent-class failure string used by
        // queryGoodsByParentClassIDAndTypeID.
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws Exception {
                return queryGoodsByClassIDAndTypeID(pageIndex, size, classID, goodsTypeID);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_parent_class_goods_failed));
                }
            }
        });
    }

    /**
     * Passes key in the parent-class argument of the DAO query that
     * queryGoodsByParentClassIDAndTypeID uses.
     */
    private List<Goods> queryGoodsListByCodeOrNameOrAliasAndTypeID(int pageIndex, int size, @Nullable String key, int goodsTypeID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsDao.queryGoodsByParentClassIDAndTypeID(pageIndex, size, entID, key, goodsTypeID);
    }

    /**
     * Synchronous paged query by parent class through the DAO's queryGoodsByParentClassID;
     * queryGoodsListByParentClassID below wraps it.
     */
    public List<Goods> queryGoodsByParentClassID(int pageIndex, int size, @Nullable String parentClassID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsDao.queryGoodsByParentClassID(pageIndex, size, entID, parentClassID);
    }

    public void queryGoodsListByParentClassID(int pageIndex, int size, @Nullable String parentClassID, @Nullable OnResponseCallback<List<Goods>> callback) {
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                return queryGoodsByParentClassID(pageIndex, size, parentClassID);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_parent_class_goods_failed));
                }
            }
        });
    }

    /**
     * Synchronous paged query by class through queryGoodsListByClassID; its async overload reports
     * a null page with the class failure text.
     */
    public List<Goods> queryGoodsByClassID(int pageIndex, int size, @Nullable String classID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsDao.queryGoodsListByClassID(pageIndex, size, entID, classID);
    }

    public void queryGoodsByClassID(int pageIndex, int size, @Nullable String classID, @Nullable OnResponseCallback<List<Goods>> callback) {
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                return queryGoodsByClassID(pageIndex, size, classID);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_class_goods_failed));
                }
            }
        });
    }

    /**
     * 根据GoodsTypeId查询商品列表
     */
    public void queryGoodsByGoodsTypeId(int pageIndex,int size,int goodsTypeId,  @Nullable OnResponseCallback<List<Goods>> callback){
        // Reads the enterprise ID inside doInBackground and runs the paged goods-type query there.
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                String entID = GlobalVariables.share().getMyUser().getEntID();
                return mGoodsDao.queryGoodsByGoodsTypeId(pageIndex,size,entID,goodsTypeId);
            }
            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_class_goods_failed));
                }
            }
        });
    }

    /**
     * @param pageIndex 当前页面
     * @param size      页面容量
     * @param key       搜索内容
     * @param classID   商品分类
     * @param callback
     * @return
     */
    @NonNull
    public Task<List<Goods>> searchGoodsListByCodeOrNameOrAlias(int pageIndex, int size, String key, String classID, @Nullable OnResponseCallback<List<Goods>> callback) {
        // Class-filtered like-search; the task is returned after submission. entID comes from
        // getMyEntID rather than from the user object.
        Task task = new Task<List<Goods>>() {

            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                String entID = getMyEntID();
                return mGoodsDao.getLikeByCodeOrNameOrAliasWithClassID(pageIndex, size, key, entID, classID);
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                if (goodsList != null) {
                    callback.success(goodsList);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_goods_failed));
                }
            }
        };
        TaskScheduler.execute(task);
        return task;
    }

    @NonNull
    public Task<List<Goods>> searchGoodsListByCodeOrNameOrAliasByParentClassID(int pageIndex, int size, String key, String classID, @Nullable OnResponseCallback<List<Goods>> callback) {
        // Same as the class-filtered search, but classID goes to the parent-class variant of the
        // DAO query.
        Task task = new Task<List<Goods>>() {

            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                String entID = getMyEntID();
                return mGoodsDao.getLikeByCodeOrNameOrAliasWithParentClassID(pageIndex, size, key, entID, classID);
            }

            @Override
            public void onSuccess(List<Goods> goodsList) {
                if (goodsList != null) {
                    callback.success(goodsList);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_goods_failed));
                }
            }
        };
        TaskScheduler.execute(task);
        return task;
    }

    /**
     * 根据分类ID，查询商品列表
     *
     * @param pageIndex     :当前页码
     * @param size          :每页数量
     * @param parentClassID :分类ID
     */
    public void queryGoodsByParentClassID(int pageIndex, int size, String parentClassID, @Nullable OnResponseCallback<List<Goods>> callback) {
        // This overload goes through queryShopGoodsByParentClassID, which calls the DAO's
        // queryGoodsListByParentClassID. queryGoodsListByParentClassID above instead calls the
        // DAO's queryGoodsByParentClassID.
        TaskScheduler.execute(new Task<List<Goods>>() {

            @Override
            public List<Goods> doInBackground() {
                return queryShopGoodsByParentClassID(pageIndex, size, parentClassID);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_parent_class_goods_failed));
                }
            }
        });
    }

    /**
     * 根据分类ID，查询商品列表
     *
     * @param pageIndex     :当前页码
     * @param size          :每页数量
     * @param parentClassID :分类ID
     */
    public List<Goods> queryShopGoodsByParentClassID(int pageIndex, int size, @Nullable String parentClassID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsDao.queryGoodsListByParentClassID(pageIndex, size, entID, parentClassID);
    }

    /**
     * 根据商品id集合 查询商品信息
     */
    public void queryGoodsListByGoodID(String strIDArray, @Nullable OnResponseCallback<List<Goods>> callback) {
        // strIDArray is one string handed whole to the DAO. Each goods found gets its skus and a
        // price-filled unit list headed by its base unit, as in getGoods; here, though, goods
        // without skus are kept.
        TaskScheduler.execute(new Task<List<Goods>>() {

            @Override
            public List<Goods> doInBackground() throws Exception {
                String entID = GlobalVariables.share().getMyUser().getEntID();
                List<Goods> goodsList = mGoodsDao.getGoodsListByGoodsID(entID, strIDArray);
                if (goodsList != null && !goodsList.isEmpty()) {
                    for (Goods goods : goodsList) {
                        List<Sku> skuList = mSkuDao.getByGoodsID(goods.getGoodsID());
                        List<GoodsPUnit> pUnitList = mGoodsPUnitDAO.query(getMyEntID(), goods.getGoodsID());
                        // The base unit is prepended before prices are filled, matching getGoods.
                        setupBaseUnit(goods, pUnitList);
                        fillUnitBasePrice(goods.getGoodsID(), pUnitList);
                        goods.setSkuList(skuList);
                        goods.setPUnitList(pUnitList);
                    }
                }
                return goodsList;
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_goods_failed));
                }
            }
        });
    }

    /**
     * @param strIDArray
     * @param callback
     * <p>
     * 根据商品ID集合 查询商品的PUnit列表
     */
    public void getGoodsPUnitListByGoodsIdArray(String strIDArray, @Nullable OnResponseCallback<List<GoodsPUnit>> callback) {
        // Returns stored units for the IDs in strIDArray, with no base unit added. The result,
        // even null, goes to success only when a callback is given, and failures are not forwarded
        // to the callback.
        TaskScheduler.execute(new Task<List<GoodsPUnit>>() {


            @Override
            public List<GoodsPUnit> doInBackground() throws Exception {
                String entID = GlobalVariables.share().getMyUser().getEntID();
                return mGoodsPUnitDAO.getGoodsUnitListByGoodsID(entID, strIDArray);
            }

            @Override
            public void onSuccess(List<GoodsPUnit> pUnitList) {
                if (callback != null) {
                    callback.success(pUnitList);
                }
            }
        });
    }

    /**
     * Looks up a single unit by barcode and unit name in the current enterprise and fills its base
     * price before returning it; being final, subclasses cannot override it.
     */
    protected final GoodsPUnit queryUnitByCode(String barcode, String matchUnit) {
        GoodsPUnit goodsUnit = mGoodsPUnitDAO.queryByCodeAndUnit(getMyEntID(), barcode, matchUnit);
        fillUnitBasePrice(goodsUnit);
        return goodsUnit;
    }

    /**
     * Both fillUnitBasePrice overloads delegate to BasePriceHelper; the list form also passes the
     * goods ID.
     */
    protected final void fillUnitBasePrice(GoodsPUnit pUnit) {
        mBasePriceHelper.fillUnit(pUnit);
    }

    protected final void fillUnitBasePrice(String goodsID, List<GoodsPUnit> pUnitList) {
        mBasePriceHelper.fillUnit(goodsID, pUnitList);
    }

    /**
     * Synchronous BOM class lookup by goods ID; requestGoodsBomList uses it as its first step.
     */
    public List<BomClass> getBomClassListByGoodsID(String goodsID) {
        return bomClassDao.getBomClassesByGoodsID(goodsID);
    }

    /**
     * 商品子件商品查询回调
     */
    public void requestGoodsBomList(String goodsID,
                                    OnResponseCallback<DataEntity3<BomClass, BomGoodsSkuItems, Sku>> listOnResponseCallback) {
        // Builds three tables for a goods' components. Table 1 holds its BOM classes and table 2
        // holds every BOM goods of those classes as BomGoodsSkuItems. Table 3 holds, for each
        // item, the first sku of that item's goods, so tables 2 and 3 line up by index.
        TaskScheduler.execute(new Task<DataEntity3<BomClass, BomGoodsSkuItems, Sku>>() {
            @Override
            public DataEntity3<BomClass, BomGoodsSkuItems, Sku> doInBackground() throws Exception {
                DataEntity3<BomClass, BomGoodsSkuItems, Sku> entity3 = new DataEntity3<>();
                List<BomGoodsSkuItems> bomGoodsSkuItemsList = new ArrayList<>();
                List<Sku> skuList = new ArrayList<>();

                List<BomClass> bomClassList = getBomClassListByGoodsID(goodsID);
                if (bomClassList != null && !bomClassList.isEmpty()) {
                    for (BomClass bc : bomClassList) {
                        // isEmpty is called on the result, so getBomGoodsItemByID must return a
                        // non-null list.
                        List<BaseBomGoods> baseBomGoodsList = baseBomGoodsDao.getBomGoodsItemByID(bc.getBOMClassID());
                        if (!baseBomGoodsList.isEmpty()) {
                            for (BaseBomGoods baseBomGoods : baseBomGoodsList) {
                                // ConvertUtils.convert maps each BaseBomGoods row to the item type
                                // held in table 2.
                                BomGoodsSkuItems bomGoodsSkuItems = ConvertUtils.convert(baseBomGoods, BomGoodsSkuItems.class);
                                bomGoodsSkuItemsList.add(bomGoodsSkuItems);
                            }
                        }
                    }
                    if (!bomGoodsSkuItemsList.isEmpty()) {
                        for (BomGoodsSkuItems items : bomGoodsSkuItemsList) {
                            // Takes index 0 of the item goods' sku list. If that list is empty,
                            // get(0) throws and the whole request ends in onFail with error -1.
                            skuList.add(mSkuDao.getByID(getMyEntID(), items.getGoodsID()).get(0));
                        }
                    }
                }
                // With no BOM classes, table 1 gets the DAO result as is and the other two tables
                // stay empty.
                entity3.setTable1(bomClassList);
                entity3.setTable2(bomGoodsSkuItemsList);
                entity3.setTable3(skuList);
                return entity3;
            }

            @Override
            public void onSuccess(DataEntity3<BomClass, BomGoodsSkuItems, Sku> result) {
                if (result != null) {
                    listOnResponseCallback.success(result);
                } else {
                    listOnResponseCallback.error(-1, "异常错误");
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                super.onFail(throwable);
                listOnResponseCallback.error(-1, "异常错误");
            }
        });
    }
}
