/*
 * Reads and deletes goods-category rows through the inherited ORM, and every query here filters on
 * both EntID and ShopID. Top-level categories come back with a count of their direct children,
 * while the children of a given parent are fetched by a separate call, so a caller can load the
 * category tree one level at a time.
 */
package com.ellalin.desktop.dao.goods;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class ShopGoodsClassDAO extends Dao<ShopGoodsClass> {

    public ShopGoodsClassDAO() {
        super(ShopGoodsClass.class);
    }

    public void deleteByShopId(String entId, String shopId) {
        // Removes every category of the shop in one statement, child categories included, because
        // the filter ignores ParentClassID.
        WhereBuilder builder = WhereBuilder.create(ShopGoodsClass.class)
                .where("EntID = ?", new String[]{entId})
                .and("ShopID = ?", new String[]{shopId});
        getOrm().delete(builder);
    }

    public long queryCountByShopId(String entId, String shopId) {
        QueryBuilder<ShopGoodsClass> queryBuilder = QueryBuilder.create(ShopGoodsClass.class)
                .where("EntID = ?", new String[]{entId})
                .whereAnd("ShopID = ?", new String[]{shopId});
        return getOrm().queryCount(queryBuilder);
    }

    /**
     * The self LEFT JOIN pairs each row that has an empty ParentClassID with its direct children
     * in the same enterprise and shop. LEFT keeps parents without children, and their
     * count(b.ClassID) is then 0 because the unmatched b columns are NULL. Sorted is cast to a
     * number, so 10 sorts after 9.
     */
    public List<ShopGoodsClass> getParentGoodsClassWithChildCount(String entId, String shopId) {
        //总分类查询
        return getOrm().createSQLStatement("SELECT a.ClassID, a.ClassName, a.ClassCode, a.ParentClassID, a.EntID, " +
                "a.ShopID, a.Sorted, count(b.ClassID) as ChildCount " +
                "from ShopGoodsClass as a LEFT JOIN ShopGoodsClass as b " +
                "on a.ClassID = b.ParentClassID AND a.EntID = b.EntID AND a.ShopID = b.ShopID " +
                "WHERE a.ParentClassID = '' AND a.EntID = ? AND a.ShopID = ?" +
                "GROUP BY a.ClassID " +
                "ORDER BY CAST(a.Sorted AS DECIMAL)", new String[]{entId, shopId}).query(getWritableDatabase(),ShopGoodsClass.class);
    }

    /**
     * Returns one level only; grandchildren need another call with a child's ClassID.
     */
    public List<ShopGoodsClass> getChildGoodsClass(String entId, String shopId, String parentClassId) {
        //子类查询
        QueryBuilder<ShopGoodsClass> queryBuilder = QueryBuilder.create(ShopGoodsClass.class)
                .where("EntID = ?", new String[]{entId})
                .whereAnd("ShopID = ?", new String[]{shopId})
                .whereAnd("ParentClassID = ?", new String[]{parentClassId})
                .orderBy("cast(Sorted AS int)");
        return getOrm().query(queryBuilder);
    }
}
