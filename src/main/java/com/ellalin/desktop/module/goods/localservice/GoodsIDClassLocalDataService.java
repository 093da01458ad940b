/*
 * Counts, reads and saves the links between goods IDs and goods class IDs in the local database.
 * saveAsync runs on the TaskScheduler: it derives each record's key and saves the whole list
 * inside one DAO transaction. It then turns the outcome into a localized log line and a callback
 * carrying either a success message or an error code.
 */
package com.ellalin.desktop.module.goods.localservice;

import com.ellalin.android.common.dao.DaoException;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.GoodsIDClass;
import com.ellalin.desktop.dao.goods.GoodsIDClassDAO;
import com.ellalin.desktop.dbservice.LocalDataService;
import com.ellalin.logger.Logger;

import java.util.List;

/**
 * Desc：商品分类数据
 */
public class GoodsIDClassLocalDataService extends LocalDataService {

    private GoodsIDClassDAO mGoodsIDClassDAO = new GoodsIDClassDAO();

    public GoodsIDClassLocalDataService() {
    }

    /**
     * 查询本地的商品id分类id关系的条目总数
     */
    public long queryCount() {
        String entID = getMyEntID();
        return mGoodsIDClassDAO.queryCount(entID);
    }
    /**
     * 按修改时间获取最后一条商品分类关系
     */
    public GoodsIDClass getLastGoodsIDClass(String firstPageModifyDate) {
        // The lookup goes straight to the DAO using only the given modify date. Unlike queryCount,
        // no enterprise ID is applied here.
        return mGoodsIDClassDAO.getLastItemByModifyDate(firstPageModifyDate);
    }


    /**
     * 在事务中保存商品分类关系表对象
     */
    public void saveAsync(final List<GoodsIDClass> goodsIDClassList, final OnResponseListener callback) {

        Task<Boolean> task = new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                Logger.t(TAG).i("开始保存商品和商品分类关系数据资料到数据库...");

                // 根据分类id和商品id设置主键
                for (GoodsIDClass gidc : goodsIDClassList) {
                    gidc.setID(gidc.getClassID(), gidc.getGoodsID());
                }

                // A failed save throws DaoException instead of returning false. If that exception
                // reaches onFail, it is reported with code -4, while any other Throwable there
                // gets -1.
                boolean isSuccess = mGoodsIDClassDAO.callInTxNonExclusive(() -> {
                    // 包含空列表的，返回时也是true了
                    boolean saved = !goodsIDClassList.isEmpty() ?
                            mGoodsIDClassDAO.save(goodsIDClassList) : true;
                    if (!saved) {
                        //保存GoodsIDClass时失败
                        throw new DaoException("save data fail");
                    }
                    return true;
                });

                return isSuccess;
            }

            @Override
            public void onSuccess(Boolean result) {
                Logger.t(TAG).i(LanguageUtils.getString(result ? R.string.save_goods_class_success
                        : R.string.save_goods_class_failed));

                // A null callback is allowed; the outcome is then only logged.
                if (null == callback) {
                    return;
                }
                // A false result maps to error code -1 with the save-failed string, the same code
                // as a non-DAO failure.
                if (result) {
                    callback.success(LanguageUtils.getString(R.string.save_goods_class_success));
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.save_goods_class_failed));
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                Logger.t(TAG).e(LanguageUtils.getString(R.string.save_goods_class_to_local_failed)
                        + ":" + t.getMessage());

                if (null == callback) {
                    return;
                }

                if (t instanceof DaoException) {
                    //数据库操作异常
                    callback.error(-4, LanguageUtils.getString(R.string.save_goods_class_to_local_failed));
                } else {
                    callback.error(-1, LanguageUtils.getString(R.string.save_goods_class_to_local_failed));
                }

            }
        };

        TaskScheduler.execute(task);

    }
}
