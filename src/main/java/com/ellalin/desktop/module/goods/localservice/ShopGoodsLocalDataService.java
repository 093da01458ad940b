/*
 * Reads and saves the current shop's goods in the local database through ShopGoodsDao. The query
 * methods take the enterprise and shop IDs from the user held in GlobalVariables. The paged
 * queries come in pairs: a synchronous method that returns the list, and a callback overload that
 * runs it on TaskScheduler and turns a null result into error -1. saveAsync stamps an ID on each
 * item, then saves inside a non-exclusive DAO transaction, reporting -4 for a DaoException and -1
 * for any other failure. The two search methods return their already-scheduled Task so the caller
 * can keep a handle on it.
 */
package com.ellalin.desktop.module.goods.localservice;

import com.ellalin.android.common.dao.DaoException;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.ShopGoods;
import com.ellalin.desktop.dao.goods.ShopGoodsDao;
import com.ellalin.desktop.dbservice.LocalDataService;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsLocalDataService extends LocalDataService {

    /**
     * One DAO instance is shared by every method here, both on the caller's thread and on
     * TaskScheduler's.
     */
    private final ShopGoodsDao mShopGoodsDao = new ShopGoodsDao();

    public long queryMyShopGoodsCount() {
        final User mine = GlobalVariables.share().getMyUser();
        String entID = mine.getEntID();
        String shopID = mine.getShopID();

        return mShopGoodsDao.queryShopGoodsCount(entID,shopID);
    }
    
    
    /**
     * pageIndex and pageSize go to the DAO unchanged, so their base and range are whatever the DAO
     * expects. The query runs on the calling thread.
     */
    public List<Goods> queryMyShopGoodsByClassID(int pageIndex,int pageSize,String classID, int goodsType) {
        final User mine = GlobalVariables.share().getMyUser();
        String entID = mine.getEntID();
        String shopID = mine.getShopID();

        return mShopGoodsDao.queryShopGoodsByClassID(pageIndex,pageSize,entID,shopID,classID, goodsType);
    }

    /**
     * The callback is not null-checked here, so it must be non-null. doInBackground delegates to
     * the synchronous overload through the outer instance.
     */
    public void queryMyShopGoodsByClassID(int pageIndex,int pageSize, String classID, int goodsType, OnResponseCallback<List<Goods>> callback) {
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                return ShopGoodsLocalDataService.this.queryMyShopGoodsByClassID(pageIndex,pageSize, classID, goodsType);
            }

            @Override
            public void onSuccess(List<Goods> goods) {
                // A null list means the DAO query failed; it becomes error -1 with a localized
                // message.
                if (goods != null) {
                    callback.success(goods);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_class_goods_failed));
                }
            }
        });
    }
    



    /**
     * Same as the class-ID query, but filtered by parent class ID.
     */
    public List<Goods> queryMyShopGoodsByParentClassID(int pageIndex,int pageSize,String parentClassID, int goodsType) {
        final User mine = GlobalVariables.share().getMyUser();
        String entID = mine.getEntID();
        String shopID = mine.getShopID();
        return mShopGoodsDao.queryShopGoodsByParentClassID(pageIndex,pageSize,entID,shopID,parentClassID, goodsType);
    }

    /**
     * Same shape as the class-ID overload; only the filter and the error string differ. The
     * callback must be non-null.
     */
    public void queryMyShopGoodsByParentClassID(int pageIndex,int pageSize, String parentClassID, int goodsType, OnResponseCallback<List<Goods>> callback) {
        TaskScheduler.execute(new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() {
                return ShopGoodsLocalDataService.this.queryMyShopGoodsByParentClassID(pageIndex,pageSize, parentClassID, goodsType);
            }

            @Override
            public void onSuccess(List<Goods> goods) {
                if (goods != null) {
                    callback.success(goods);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_user_shop_parent_class_goods_failed));
                }
            }
        });
    }

    /**
     * Runs entirely on TaskScheduler. A false save throws a DaoException so the failure is
     * reported through onFail rather than through a false result.
     */
    public void saveAsync(List<ShopGoods> shopGoodsList, OnResponseListener callback) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                Logger.t(TAG).i("开始保存店铺商品资料到数据库...");
                // Sets each item's ID from its shop ID and goods ID before the transaction starts.
                // This mutates the caller's objects.
                for (ShopGoods shopGoods : shopGoodsList) {
                    shopGoods.setID(shopGoods.getShopID(),shopGoods.getGoodsID());
                }
                return mShopGoodsDao.callInTxNonExclusive(() -> {
                    // An empty list counts as success without calling save. A false return from
                    // save becomes a DaoException thrown inside the transaction callable.
                    boolean ret = shopGoodsList.isEmpty() || mShopGoodsDao.save(shopGoodsList);
                    if (!ret) {
                        throw new DaoException("save data fail");
                    }
                    return true;
                });
            }

            @Override
            public void onSuccess(Boolean ret) {
                Logger.t(TAG).d(LanguageUtils.getString(ret ? R.string.save_shop_goods_success : R.string.save_shop_goods_failed));
                if (callback != null) {
                    if (ret) {
                        callback.success(LanguageUtils.getString(R.string.save_shop_goods_success));
                    } else {
                        callback.error(-1, LanguageUtils.getString(R.string.save_shop_goods_failed));
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // The base class's onFail runs first, then the failure is logged and reported to
                // the callback.
                super.onFail(t);
                Logger.t(TAG).e(LanguageUtils.getString(R.string.save_shop_goods_to_local_failed) + ":" + t.getMessage());
                if (callback != null) {
                    // Error -4 marks a database-layer failure, including save returning false. Any
                    // other throwable maps to -1, as does a false result in onSuccess.
                    if (t instanceof DaoException) {
                        callback.error(-4, LanguageUtils.getString(R.string.save_shop_goods_to_local_failed));
                    } else {
                        callback.error(-1, LanguageUtils.getString(R.string.save_shop_goods_to_local_failed));
                    }
                }
            }
        });
    }

    /**
     * Counts the current shop's goods filtered by classID, with isParentClassID and goodsType
     * passed through. The four column names below are passed to the DAO together with queryStr.
     * The callback is raw-typed and receives a Long.
     */
    public void queryShopGoodsCount(final String classID,boolean isParentClassID, int goodsType, final String queryStr, OnResponseCallback callback) {
        // 异步查询数据库。
        TaskScheduler.execute(new Task<Long>() {
            @Override
            public Long doInBackground() throws InterruptedException {
                User myUser = GlobalVariables.share().getMyUser();
                String entID = myUser.getEntID();
                String shopID = myUser.getShopID();
                // The initial capacity of 4 matches the four column names added next.
                List<String> conditions = new ArrayList<>(4);
                conditions.add("GoodsCode");
                conditions.add("GoodsName");
                conditions.add("GoodsAlias");
                conditions.add("GBCode");

                return mShopGoodsDao.queryShopGoodsCount(entID, shopID, classID,isParentClassID, goodsType,conditions,queryStr);
            }

            @Override
            public void onSuccess(Long count) {
                if (callback != null) {
                    // A null callback only causes an error log; the count is discarded.
                    callback.success(count);
                } else {
                    Logger.t(TAG).e("查询店铺商品个数失败");
                }
            }
        });
    }

    /**
     * Unlike the other methods, this takes the enterprise and shop IDs as arguments rather than
     * reading them from the logged-in user.
     */
    public ShopGoods getLastShopGoods(String entId, String shopId){
       return mShopGoodsDao.getLastItemByModifyDate(entId,shopId);
    }

    /**
     * The enterprise ID comes from the inherited getMyEntID and the shop ID from
     * GlobalVariables.getShopID, not from getMyUser as in the other queries. The callback must be
     * non-null.
     */
    public Task<List<Goods>> searchGoodsListByCodeOrNameOrAlias(int pageIndex,int pageSize,String searchParam, String classID,int goodsType, OnResponseCallback<List<Goods>> callback ){
        Task task = new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                final String entID = ShopGoodsLocalDataService.this.getMyEntID();
                String shopID = GlobalVariables.share().getShopID();
                 return mShopGoodsDao.getLikeByCodeOrNameOrAliasWithClassID(pageIndex,pageSize,searchParam,entID,shopID,classID,goodsType);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if(result != null){
                    callback.success(result);
                }else{
                    callback.error(-1, LanguageUtils.getString(R.string.query_goods_failed));
                }
            }
        };
        // The task is scheduled before it is returned, so the caller receives a task that may
        // already be running or finished.
        TaskScheduler.execute(task);
        return task;
    }

    /**
     * Same as the class-ID search, but passes parentClassID to the parent-class variant of the DAO
     * query; error handling and the returned Task behave the same.
     */
    public Task<List<Goods>> searchGoodsListByCodeOrNameOrAliasByParentClassID(int pageIndex,int pageSize, String searchParam, String parentClassID, int goodsType, OnResponseCallback<List<Goods>> callback) {
        Task task = new Task<List<Goods>>() {
            @Override
            public List<Goods> doInBackground() throws InterruptedException {
                final String entID = ShopGoodsLocalDataService.this.getMyEntID();
                String shopID = GlobalVariables.share().getShopID();
                return mShopGoodsDao.getLikeByCodeOrNameOrAliasWithParentClassID(pageIndex,pageSize,searchParam, entID, shopID, parentClassID, goodsType);
            }

            @Override
            public void onSuccess(List<Goods> result) {
                if (result != null) {
                    callback.success(result);
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.query_goods_failed));
                }
            }
        };
        TaskScheduler.execute(task);
        return task;
    }

    /**
     * Despite the callback, this runs synchronously on the caller's thread. A null DAO result is
     * replaced with an empty list, so success never receives null.
     */
    public void requestGoodsListByIDArray(String idArray, OnResponseCallback<List<Goods>> callback){
        final User mine = GlobalVariables.share().getMyUser();
        String entID = mine.getEntID();
        String shopID = mine.getShopID();

        List<Goods> result = mShopGoodsDao.queryGoodsListByGoodsIdArray(entID,shopID,idArray);
        if(result == null){
            result = new ArrayList<>();
        }
        if (callback != null) {
            callback.success(result);
        } else {
            // Without a callback the result is dropped and only an error is logged.
            Logger.t(TAG).e("获取商品列表失败");
        }
    }

}
