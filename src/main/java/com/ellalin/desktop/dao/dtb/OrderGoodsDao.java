/*
 * Reads and deletes OrderGoodsItems rows through the base Dao's ORM, mostly scoped by SheetID.
 * Plain lookups use QueryBuilder. The join lookups build raw SQL that left-joins Goods on GoodsID.
 * They run it on the readable database and map each row into OrderGoodsItems, so one item carries
 * both its own columns and the product columns. Single-row lookups take the first element of a
 * list and return null when the list is null or empty.
 */
package com.ellalin.desktop.dao.dtb;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class OrderGoodsDao extends Dao<OrderGoodsItems> {

    public OrderGoodsDao() {
        super(OrderGoodsItems.class);
    }

    //by sheetID delete
    public boolean deleteBySheetID(String sheetID) {
        // Reports true when at least one row was removed, so deleting a sheet with no items
        // returns false rather than failing.
        return super.getOrm().delete(new WhereBuilder(OrderGoodsItems.class).
                where("SheetID = ?", sheetID)) > 0 ? true : false;
    }

    //by OrderGoodsID delete
    public boolean deleteByOrderGoodsID(String orderGoodsID) {
        return super.getOrm().delete(new WhereBuilder(OrderGoodsItems.class).
                where("GoodsID = ?", orderGoodsID)) > 0 ? true : false;
    }

    //by sheetID delete array data
    public boolean deleteBySheetID(String[] SheetIDs) {
        // Removes the items of several sheets in one statement through an IN list over SheetID.
        return super.getOrm().delete(new WhereBuilder(OrderGoodsItems.class).
                in("SheetID", SheetIDs)) > 0 ? true : false;
    }

    public List<OrderGoodsItems> getBySheetID(String sheetID) {
        return getBySheetID(sheetID, false);
    }

    /**
     * With isJoin false only OrderGoodsItems columns are filled; with true the Goods prices,
     * quantities, SKU and unit columns are added for the same rows.
     */
    public List<OrderGoodsItems> getBySheetID(String sheetID, boolean isJoin) {
        if (isJoin) {
            StringBuilder sb = new StringBuilder();
            sb.append("select p.*,");
            sb.append("g.EntID,g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice1,");
            sb.append("g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.BalPrice,g.PosPrice,");
            sb.append("g.MinSalesPrice,g.Status,");
            sb.append("g.SalesQua1,g.SalesQua2,g.SalesQua3,");
            sb.append("g.Skus,g.Unit,g.Ref,g.SkuAttributes,g.SkuAttributeValues,g.IsInventory, g.SalType ");
            sb.append("from OrderGoodsItems p ");
            // A left join keeps items whose GoodsID has no Goods row, with the Goods columns left
            // null.
            sb.append("left join Goods g on p.GoodsID = g.GoodsID ");
            sb.append("where p.SheetID = ?");
            return new SQLStatement(sb.toString(), new String[]{sheetID}).query(super.getOrm().getReadableDatabase(), OrderGoodsItems.class);
        } else {
            return super.getOrm().query(new QueryBuilder(OrderGoodsItems.class).
                    where("SheetID = ?", new String[]{sheetID}));
        }
    }

    /**
     * Newest ModifyDate first, one row, so this is the most recently changed item of the sheet, or
     * null.
     */
    public OrderGoodsItems getLastOrderByDate(String sheetID) {
        List<OrderGoodsItems> orderGoods = super.getOrm().query(new QueryBuilder(OrderGoodsItems.class)
                .where("SheetID = ?", new String[]{sheetID}).appendOrderDescBy("ModifyDate").limit(0, 1));
        if (orderGoods != null && !orderGoods.isEmpty()) {
            return orderGoods.get(0);
        }
        return null;
    }

    /**
     * The query has no ORDER BY, so the row returned is the first one the database yields for the
     * sheet, or null.
     */
    public OrderGoodsItems getFirstOrderByDate(String sheetID) {
        List<OrderGoodsItems> orderGoods = super.getOrm().query(new QueryBuilder(OrderGoodsItems.class)
                .where("SheetID = ?", new String[]{sheetID}));
        if (orderGoods != null && !orderGoods.isEmpty()) {
            return orderGoods.get(0);
        }
        return null;
    }

    /**
     * Finds an item of a sheet by product and returns the one with the earliest ModifyDate when
     * the product appears more than once.
     */
    public OrderGoodsItems getBySheetID(String sheetID, String goodsID) {
        StringBuilder sb = new StringBuilder();
        sb.append("select p.*,");
        sb.append("g.EntID,g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice1,");
        sb.append("g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.BalPrice,g.PosPrice,");
        sb.append("g.MinSalesPrice,g.PurPrice,g.Status,");
        sb.append("g.SalesQua1,g.SalesQua2,g.SalesQua3,");
        sb.append("g.Skus,g.Unit,g.Ref,g.SkuAttributes,g.SkuAttributeValues,g.IsInventory, g.SalType ");
        sb.append("from OrderGoodsItems p ");
        sb.append("left join Goods g on p.GoodsID = g.GoodsID ");
        sb.append("where p.GoodsID = ? and p.SheetID = ? order by p.ModifyDate ASC");
        // Parameters follow placeholder order: goodsID first for p.GoodsID, then sheetID for
        // p.SheetID.
        List<OrderGoodsItems> results = new SQLStatement(sb.toString(), new String[]{goodsID, sheetID}).
                query(super.getOrm().getReadableDatabase(), OrderGoodsItems.class);
        if (results != null && !results.isEmpty()) {
            return results.get(0);
        }
        return null;
    }

    /**
     * Looks up one item by its ID column with the same Goods join, adding SalesPrice and PUnit to
     * the selected product columns.
     */
    public OrderGoodsItems getByID(String recID){
        StringBuilder sb = new StringBuilder();
        sb.append("select p.*,");
        sb.append("g.EntID,g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice,g.SalesPrice1,");
        sb.append("g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.BalPrice,g.PosPrice,");
        sb.append("g.MinSalesPrice,g.PurPrice,g.Status,");
        sb.append("g.SalesQua1,g.SalesQua2,g.SalesQua3,");
        sb.append("g.Skus,g.Unit,g.PUnit,g.Ref,g.SkuAttributes,g.IsInventory,g.SkuAttributeValues,g.IsInventory, g.SalType ");
        sb.append("from OrderGoodsItems p ");
        sb.append("left join Goods g on p.GoodsID = g.GoodsID ");
        sb.append("where p.ID =? ");
        sb.append("order by p.ModifyDate ASC");
        List<OrderGoodsItems> results = new SQLStatement(sb.toString(), new String[]{recID}).
                query(super.getOrm().getReadableDatabase(), OrderGoodsItems.class);
        return results != null && !results.isEmpty() ?  results.get(0) : null;
    }

    /**
     * Wraps the search text in % on both sides, so "ab" matches codes or names containing "ab"
     * anywhere; % or _ typed by the user act as LIKE wildcards.
     */
    public List<OrderGoodsItems> getLikeByCodeOrName(String sheetID, String searchStr) {
        return super.getOrm().query(new QueryBuilder(OrderGoodsItems.class).
                where("(GoodsCode LIKE ? or GoodsName LIKE ? ) and SheetID = ?",
                        new String[]{"%" + searchStr + "%",
                                "%" + searchStr + "%",
                                sheetID}));
    }

    /**
     * Counts how many rows of the sheet hold the given product, for example to check whether it is
     * already on the sheet.
     */
    public long queryCountBySheetIDAndGoodsID(String sheetID, String goodsID) {
        QueryBuilder<OrderGoodsItems> builder = new QueryBuilder<>(OrderGoodsItems.class);
        String[] param = new String[]{
                sheetID,
                goodsID
        };
        builder.where("SheetID = ? AND GoodsID = ?", param);
        return getOrm().queryCount(builder);
    }
}
