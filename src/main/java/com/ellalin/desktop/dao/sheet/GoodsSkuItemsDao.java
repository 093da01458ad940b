/*
 * Reads, matches and deletes goods SKU line items of a sheet. Each getBySheetID overload filters
 * by SheetID, optionally by GoodsID and SkuID, and orders by CreatedDate ascending. With join set,
 * it runs raw SQL that left joins Goods to add goods fields and then passes the list through
 * BasePriceHelper. Without join, it reads only the item table and leaves the list as stored.
 * querySameItems finds existing lines equal on goods, SKU, remark and unit, and the delete methods
 * report whether any row was removed.
 */
package com.ellalin.desktop.dao.sheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.module.sales.helper.BasePriceHelper;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class GoodsSkuItemsDao extends Dao<GoodsSkuItems> {

    /**
     * Used only by fillGoodsSkuItemList, which only the joined read paths call, so only joined
     * results go through this helper.
     */
    private BasePriceHelper mBasePriceHelper = new BasePriceHelper();

    public GoodsSkuItemsDao() {
        super(GoodsSkuItems.class);
    }

    public List<GoodsSkuItems> getBySheetID(String sheetID) {
        return getBySheetID(sheetID, false);
    }

    public List<GoodsSkuItems> getBySheetID(String sheetID, boolean join) {
        List<GoodsSkuItems> list;
        if (join) {
            // This is the only joined query that also selects LimitEditPrice and
            // LimitEditDiscount. The GoodsID, SkuID and two-argument overloads leave those fields
            // unfilled.
            SQLStatement statement = new SQLStatement("select p.*," +
                    "g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg," +
                    "g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.MinSalesPrice," +
                    "g.PurPrice,g.PosPrice," +
                    "g.LimitEditPrice,g.LimitEditDiscount" +
                    " from GoodsSkuItems p" +
                    " left join Goods g on p.GoodsID = g.GoodsID" +
                    " where p.SheetID = ? order by p.CreatedDate ASC", new String[]{sheetID});

            list = statement.query(super.getOrm().getReadableDatabase(), GoodsSkuItems.class);
            // The helper gets the freshly joined list, including an empty one when no rows match,
            // before it is returned.
            fillGoodsSkuItemList(list);
        } else {
            QueryBuilder<GoodsSkuItems> qb = new QueryBuilder<>(GoodsSkuItems.class)
                    .where("SheetID = ?", new String[]{sheetID}).orderBy("CreatedDate ASC");
            list = super.getOrm().query(qb);
        }
        return list;
    }

    public List<GoodsSkuItems> getBySheetID(String sheetID, String goodsID, String skuID) {
        return getBySheetID(sheetID, goodsID, skuID, false);
    }

    public List<GoodsSkuItems> getBySheetID(String sheetID, String goodsID, String skuID, boolean join) {
        List<GoodsSkuItems> list;
        if (join) {
            // The three placeholders are bound in the order SheetID, GoodsID, SkuID, which must
            // match the array below.
            SQLStatement statement = new SQLStatement("select p.*," +
                    "g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.MinSalesPrice,g.PurPrice,g.PosPrice" +
                    " from GoodsSkuItems p" +
                    " left join Goods g on p.GoodsID = g.GoodsID" +
                    " where p.SheetID = ?and p.GoodsID = ? and p.SkuID = ? order by p.CreatedDate ASC", new String[]{sheetID, goodsID, skuID});

            list = statement.query(super.getOrm().getReadableDatabase(), GoodsSkuItems.class);
            fillGoodsSkuItemList(list);
        } else {
            QueryBuilder<GoodsSkuItems> qb = new QueryBuilder<>(GoodsSkuItems.class)
                    .where("SheetID = ? and GoodsID = ? and SkuID = ?", new String[]{sheetID, goodsID, skuID}).orderBy("CreatedDate ASC");
            list = super.getOrm().query(qb);
        }
        return list;
    }

    public GoodsSkuItems getBySheetID(String sheetID, String goodsID) {
        return getBySheetID(sheetID, goodsID, false);
    }

    /**
     * Returns only the earliest created matching line, the first row after the ascending
     * CreatedDate sort, or null when nothing matches. Further lines for the same goods are
     * ignored.
     */
    public GoodsSkuItems getBySheetID(String sheetID, String goodsID, boolean join) {
        List<GoodsSkuItems> list;
        if (join) {
            SQLStatement statement = new SQLStatement("select p.*," +
                    "g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.MinSalesPrice,g.PurPrice,g.PosPrice" +
                    " from GoodsSkuItems p" +
                    " left join Goods g on p.GoodsID = g.GoodsID" +
                    " where p.SheetID = ? and p.GoodsID = ? order by p.CreatedDate ASC", new String[]{sheetID, goodsID});

            list = statement.query(super.getOrm().getReadableDatabase(), GoodsSkuItems.class);
            fillGoodsSkuItemList(list);
        } else {
            QueryBuilder<GoodsSkuItems> qb = new QueryBuilder<>(GoodsSkuItems.class)
                    .where("SheetID = ? and GoodsID = ?", new String[]{sheetID, goodsID}).orderBy("CreatedDate ASC");
            list = super.getOrm().query(qb);
        }

        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public boolean deleteBySheetID(String sheetID) {
        return super.getOrm().delete(new WhereBuilder(GoodsSkuItems.class).where("SheetID = ?", new String[]{sheetID})) > 0;
    }

    public boolean deleteGoodsSkuItems(String sheetID, String promotePlanSheetID, int salType) {
        // All three conditions must hold. salType is turned into a string, so only lines of this
        // sheet with this promotion plan sheet and this sale type are removed.
        return super.getOrm().delete(new WhereBuilder(GoodsSkuItems.class).where("SheetID = ?", new String[]{sheetID}).and("PromotePlanSheetID = ?", new String[]{promotePlanSheetID}).and("SalType = ?", new String[]{String.valueOf(salType)})) > 0;
    }

    /**
     * Being final, subclasses cannot change how joined lists are completed. It forwards the list
     * to the helper as is.
     */
    protected final void fillGoodsSkuItemList(List<GoodsSkuItems> list) {
        mBasePriceHelper.fillGoodsSkuItems(list);

    }

    public List<GoodsSkuItems> querySameItems(String sheetID, String goodID, String skuID, String remark,
                                              String pUnit) {

        QueryBuilder<GoodsSkuItems> qb;
        // A null remark must be matched with IS NULL, because in SQL "= NULL" never matches. For
        // example, with remark null and pUnit "box", the query becomes SheetID = ? AND GoodsID = ?
        // AND SkuID = ? AND Remark IS NULL AND PUnit = ?.
        if (remark == null) {
            qb = getSameItemsQueryBuilder(sheetID, goodID, skuID).whereAnd("Remark IS NULL");
        } else {
            qb = getSameItemsQueryBuilder(sheetID, goodID, skuID).whereAnd("Remark = ?", new String[]{remark});
        }

        if (pUnit == null) {
            qb.whereAnd("PUnit IS NULL");
        } else {
            qb.whereAnd("PUnit = ?", new String[]{pUnit});
        }

        return getOrm().query(qb);
    }

    /**
     * This is the shared base of the same-items match. querySameItems adds the Remark and PUnit
     * conditions on top of it with whereAnd.
     */
    private QueryBuilder<GoodsSkuItems> getSameItemsQueryBuilder(String sheetID, String goodID, String skuID) {
        return QueryBuilder.create(getTableCls()).where("SheetID = ?", new String[]{sheetID}).whereAnd("GoodsID = ?", new String[]{goodID}).whereAnd("SkuID = ?", new String[]{skuID});
    }

}
