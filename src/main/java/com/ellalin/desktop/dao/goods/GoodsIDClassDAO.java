/*
 * Counts the goods-to-class relation rows of one account set and fetches the one with the latest
 * ModifyDate. A caller can compare both against other data to see whether the local relations are
 * current.
 */
package com.ellalin.desktop.dao.goods;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.GoodsIDClass;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class GoodsIDClassDAO extends Dao<GoodsIDClass> {

    public GoodsIDClassDAO() {
        super(GoodsIDClass.class);
    }

    /**
     * 返回当前帐套下的所有商品分类关系个数
     */
    public long queryCount(String entID) {
        QueryBuilder<GoodsIDClass> queryBuilder = new QueryBuilder<>(GoodsIDClass.class);
        String[] param = new String[]{
                entID
        };
        queryBuilder.where("EntID = ?", param);
        return getOrm().queryCount(queryBuilder);
    }

    /**
     * 根据修改时间降序查询出该帐套的最后修改的一条商品分类关系数据
     */
    public GoodsIDClass getLastItemByModifyDate(String entID) {
        QueryBuilder<GoodsIDClass> queryBuilder = new QueryBuilder<>(GoodsIDClass.class);
        String[] param = new String[]{
                entID
        };
        // Newest ModifyDate first with limit 1, so the list has at most one row; null when the
        // account set has none.
        queryBuilder.where("EntID = ?", param)
                .appendOrderDescBy("ModifyDate")
                .limit("1");
        List<GoodsIDClass> goodsIDClasses = getOrm().query(queryBuilder);
        if (null != goodsIDClasses && !goodsIDClasses.isEmpty()) {
            return goodsIDClasses.get(0);
        }
        return null;
    }
}
