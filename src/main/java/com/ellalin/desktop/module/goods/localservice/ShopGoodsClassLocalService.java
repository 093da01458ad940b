/*
 * Reads and writes goods classes through two DAOs: a shop-scoped one for ShopGoodsClass, keyed by
 * explicit enterprise and shop IDs, and an enterprise-scoped one for GoodsClass. The
 * enterprise-scoped methods take the enterprise ID from the logged-in user in GlobalVariables, so
 * a user must be set before they are called. Only getParentGoodsClass moves its query onto
 * TaskScheduler. Every other callback method runs its DAO call on the caller's thread and then
 * hands the result to an optional callback. deleteEntAllGoodsClass chains a read of every
 * enterprise class into a delete of that same list.
 */
package com.ellalin.desktop.module.goods.localservice;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.dao.goods.GoodsClassDao;
import com.ellalin.desktop.dao.goods.ShopGoodsClassDAO;

import java.util.List;

public class ShopGoodsClassLocalService {

    /**
     * DAO for enterprise-wide GoodsClass rows; it is protected, so a subclass can reach it
     * directly.
     */
    protected GoodsClassDao mGoodsClassDao = new GoodsClassDao();

    /**
     * DAO for per-shop ShopGoodsClass rows, always addressed by the entId and shopId pair.
     */
    private ShopGoodsClassDAO mShopGoodsClassDAO = new ShopGoodsClassDAO();

    /**
     * Returns the DAO's save flag unchanged, with no callback and no threading.
     */
    public boolean saveGoodsClass(List<ShopGoodsClass> list) {
        return mShopGoodsClassDAO.save(list);
    }

    public void deleteGoodsClass(String entId, String shopId) {
        mShopGoodsClassDAO.deleteByShopId(entId, shopId);
    }

    public long queryGoodsClassCount(String entId, String shopId) {
        return mShopGoodsClassDAO.queryCountByShopId(entId, shopId);
    }

    /**
     * The query runs in doInBackground, and the list is delivered in onSuccess. Only onSuccess is
     * overridden, so a thrown query error is handled by Task's default onFail and does not reach
     * this callback.
     */
    public void getParentGoodsClass(String entId, String shopId, OnResponseCallback<List<ShopGoodsClass>> callback) {
        TaskScheduler.execute(new Task<List<ShopGoodsClass>>() {
            @Override
            public List<ShopGoodsClass> doInBackground() throws Exception {
                return mShopGoodsClassDAO.getParentGoodsClassWithChildCount(entId, shopId);
            }

            @Override
            public void onSuccess(List<ShopGoodsClass> shopGoodsClasses) {
                // With a null callback, the queried list is simply dropped.
                if (callback != null) {
                    callback.success(shopGoodsClasses);
                }
            }
        });
    }

    /**
     * Unlike getParentGoodsClass, this runs synchronously. The DAO call sits inside the null
     * check, so no query runs at all when callback is null.
     */
    public void getChildGoodsClass(String entId, String shopId, String pClassId, OnResponseCallback<List<ShopGoodsClass>> callback) {
        if (callback != null) {
            callback.success(mShopGoodsClassDAO.getChildGoodsClass(entId, shopId, pClassId));
        }
    }

    /**
     * 获取本地全部商品分类,这些商品分类表示没有下级分类的
     */
    public void getEntAllGoodsClassIsEnd(OnResponseCallback<List<GoodsClass>> callback) {
        // Chaining getEntID onto getMyUser throws a NullPointerException if no user is set.
        String entID = GlobalVariables.share().getMyUser().getEntID();
        // The query runs even when callback is null; only the delivery is skipped.
        List<GoodsClass> rootList = mGoodsClassDao.getAllGoodsClassIsEndByEntID(entID);
        if (callback != null) {
            callback.success(rootList);
        }
    }

    /**
     * 获取本地商品分类
     */
    public void getRootGoodsClass(OnResponseCallback<List<GoodsClass>> callback) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        List<GoodsClass> rootList = mGoodsClassDao.getRootGoodsClass("", entID);
        if (callback != null) {
            callback.success(rootList);
        }
    }

    /**
     * Same DAO call as getChildGoodsClassList, but the list is returned directly instead of
     * through a callback.
     */
    public List<GoodsClass> getChildGoodsClassListByID(String parentID) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        return mGoodsClassDao.getChildGoodsClassList(parentID, entID);
    }

    /**
     * 获取本地商品分类
     */
    public void getEntAllGoodsClass(OnResponseCallback<List<GoodsClass>> callback) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        List<GoodsClass> rootList = mGoodsClassDao.getAllGoodsClassByEntID(entID);
        if (callback != null) {
            callback.success(rootList);
        }
    }

    public void getChildGoodsClassList(String parentID, OnResponseCallback<List<GoodsClass>> callback) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        List<GoodsClass> rootList = mGoodsClassDao.getChildGoodsClassList(parentID, entID);
        if (callback != null) {
            callback.success(rootList);
        }
    }

    public void getParentGoodsClassWithChildCount(OnResponseCallback<List<GoodsClass>> callback) {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        List<GoodsClass> rootList = mGoodsClassDao.getParentGoodsClassWithChildCount(entID);
        if (callback != null) {
            callback.success(rootList);
        }
    }

    /**
     * On success the callback receives the same list that was passed in. On failure it receives
     * error code -1 with a localized message.
     */
    public void saveGoodsClassArr(List<GoodsClass> classList, OnResponseCallback<List<GoodsClass>> callback) {
        boolean saveClassFlag = mGoodsClassDao.save(classList);
        if (callback != null) {
            if (saveClassFlag) {
                callback.success(classList);
            } else {
                callback.error(-1, LanguageUtils.getString(R.string.failure_to_classify_preserved_goods));
            }
        }
    }

    /**
     * Both steps are synchronous, so the read and the delete run on the caller's thread one after
     * the other. An error from either step is forwarded unchanged to onResponseCallback.
     */
    public void deleteEntAllGoodsClass(OnResponseCallback<List<GoodsClass>> onResponseCallback) {
        getEntAllGoodsClass(new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> data) {
                deleteGoodsClassArchives(data, new OnResponseCallback<List<GoodsClass>>() {
                    @Override
                    public void success(List<GoodsClass> data) {
                        if (onResponseCallback != null) {
                            // Success reports null rather than the list that was deleted.
                            onResponseCallback.success(null);
                        }
                    }

                    @Override
                    public void error(int errorCode, String error) {
                        if (onResponseCallback != null) {
                            onResponseCallback.error(errorCode, error);
                        }
                    }
                });
            }

            @Override
            public void error(int errorCode, String error) {
                if (onResponseCallback != null) {
                    onResponseCallback.error(errorCode, error);
                }
            }
        });
    }

    public void deleteGoodsClassArchives(List<GoodsClass> classList, OnResponseCallback<List<GoodsClass>> callback) {
        // On success the callback receives null, not classList; on failure it receives error -1.
        boolean deleteClassFlag = mGoodsClassDao.delete(classList);
        if (callback != null) {
            if (deleteClassFlag) {
                callback.success(null);
            } else {
                callback.error(-1, LanguageUtils.getString(R.string.failure_to_delete_commodity_classification));
            }
        }
    }
}
