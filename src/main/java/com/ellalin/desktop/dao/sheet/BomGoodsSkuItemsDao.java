/*
 * Reads and deletes BOM goods SKU items, keyed by OrderGoodsID or by SheetID, with a single
 * SheetID or an array of them. A sheet read can optionally left join the Goods table so that each
 * item also carries its goods code, name, cover image and prices.
 */
package com.ellalin.desktop.dao.sheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class BomGoodsSkuItemsDao extends Dao<BomGoodsSkuItems> {
    public BomGoodsSkuItemsDao() {
        super(BomGoodsSkuItems.class);
    }

    public boolean deleteByOrderGoodsID(String orderGoodsID) {
        // The ORM delete returns the number of rows removed, so this gives true only when at least
        // one row matched and false when none did.
        return super.getOrm().delete(new WhereBuilder(BomGoodsSkuItems.class).where("OrderGoodsID = ?", new String[]{orderGoodsID})) > 0;
    }

    public boolean deleteBySheetID(String sheetID) {
        return super.getOrm().delete(new WhereBuilder(BomGoodsSkuItems.class).where("SheetID = ?", new String[]{sheetID})) > 0;
    }

    public boolean deleteBySheetID(String[] parentSheetIds) {
        // Builds a SheetID IN (...) clause from the array, removing the items of all the given
        // sheets in one statement.
        return super.getOrm().delete(new WhereBuilder(BomGoodsSkuItems.class).in("SheetID", parentSheetIds)) > 0;
    }

    public List<BomGoodsSkuItems> getByOrderGoodsID(String orderGoodsID) {
        return super.getQueryByWhere("OrderGoodsID", orderGoodsID);
    }

    public List<BomGoodsSkuItems> getBySheetID(String sheetID) {
        return getBySheetID(sheetID, false);
    }

    public List<BomGoodsSkuItems> getBySheetID(String sheetID, boolean join) {
        List<BomGoodsSkuItems> list;
        if (join) {
            // The goods columns are selected after p.*, so they fill the same BomGoodsSkuItems
            // bean. Items with no matching Goods row still come back, with those goods columns
            // empty. This query sets no ORDER BY.
            SQLStatement statement = new SQLStatement("select p.*," +
                    "g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.MinSalesPrice,g.PurPrice,g.PosPrice" +
                    " from BomGoodsSkuItems p" +
                    " left join Goods g on p.GoodsID = g.GoodsID" +
                    " where p.SheetID = ?", new String[]{sheetID});

            list = statement.query(super.getOrm().getReadableDatabase(), BomGoodsSkuItems.class);
        } else {
            // The plain path reads only this table and orders by CreatedDate ascending, so items
            // come back in the order they were created.
            QueryBuilder<BomGoodsSkuItems> qb = new QueryBuilder<>(BomGoodsSkuItems.class)
                    .where("SheetID = ?", new String[]{sheetID}).orderBy("CreatedDate ASC");
            list = super.getOrm().query(qb);
        }
        return list;
    }
}
