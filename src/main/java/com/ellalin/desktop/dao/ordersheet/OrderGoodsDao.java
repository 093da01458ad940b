/*
 * Reads and deletes order goods lines keyed by sheet ID, goods ID or line ID. Several reads left
 * join Goods on GoodsID and append a fixed list of goods columns to each line, so the items carry
 * goods data such as prices and status. Lines with no matching goods row keep their own columns
 * and get nulls from the goods side. The single-row lookups pick the earliest or latest line by
 * ModifyDate and return null when nothing matches.
 */
package com.ellalin.desktop.dao.ordersheet;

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

	public boolean deleteBySheetID(String SheetID) {
		return super.getOrm().delete(new WhereBuilder(OrderGoodsItems.class).where("SheetID = ?", new String[]{SheetID})) > 0;
	}

	public boolean deleteBySheetID(String[] SheetIDArray) {
		// Removes the lines of every sheet in the array with one IN delete. Returns true when at
		// least one row was removed.
		return super.getOrm().delete(new WhereBuilder(OrderGoodsItems.class).in("SheetID", SheetIDArray)) > 0;
	}


	public List<OrderGoodsItems> getBySheetID(String sheetID) {
		// Plain query without the goods join.
		return getBySheetID(sheetID, false);
	}

	public List<OrderGoodsItems> getBySheetID(String sheetID, boolean joinGoods) {
		// These goods columns are appended after p.*. getBySheetID(sheetID, goodsID) and getByID
		// spell out their own copies of this list, so a change here does not reach them.
		String goodsFields = "g.EntID,g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg,g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.BalPrice,g.PosPrice,g.MinSalesPrice,g.PurPrice,g.Status,g.SalesQua1,g.SalesQua2,g.SalesQua3,g.Skus,g.Unit,g.PUnit,g.Ref,g.SkuAttributes,g.SkuAttributeValues,g.IsInventory, g.SalType";
		if (joinGoods) {
			SQLStatement sql = new SQLStatement("select p.*," + goodsFields + " from OrderGoodsItems p left join Goods g on p.GoodsID = g.GoodsID where p.SheetID = ?", new String[]{sheetID});
			return sql.query(super.getOrm().getReadableDatabase(), OrderGoodsItems.class);
		}
		return super.getOrm().query(new QueryBuilder(OrderGoodsItems.class).where("SheetID = ?", new String[]{sheetID}));
	}

	public OrderGoodsItems getLastOrderByDate(String sheetID) {
		// Sorted by ModifyDate descending and limited to one row, so this is the most recently
		// modified line of the sheet, or null when the sheet has none.
		List<OrderGoodsItems> list = super.getOrm().query(new QueryBuilder(OrderGoodsItems.class)
				.where("SheetID = ?", new String[]{sheetID})
				.appendOrderDescBy("ModifyDate").limit(0, 1));
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public OrderGoodsItems getFirstOrderByDate(String sheetID) {
		// Ordered by ModifyDate ascending, so the row returned is the line with the earliest
		// ModifyDate.
		List<OrderGoodsItems> list = super.getOrm().query(new QueryBuilder(OrderGoodsItems.class)
				.where("SheetID = ?", new String[]{sheetID})
				.appendOrderAscBy("ModifyDate").limit(0, 1));
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public OrderGoodsItems getBySheetID(String sheetID, String goodsID) {
		// Placeholders bind goodsID first, then sheetID. When a goods appears on several lines of
		// the sheet, the line with the earliest ModifyDate is returned.
		SQLStatement sql = new SQLStatement("select p.*,g.EntID,g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg," +
				"g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.BalPrice,g.PosPrice,g.MinSalesPrice,g.PurPrice," +
				"g.Status,g.SalesQua1,g.SalesQua2,g.SalesQua3,g.Skus,g.Unit,g.PUnit,g.Ref,g.SkuAttributes,g.SkuAttributeValues,g.IsInventory, g.SalType from OrderGoodsItems p " +
				"left join Goods g on p.GoodsID = g.GoodsID where p.GoodsID = ? and p.SheetID = ? order by p.ModifyDate ASC",
				new String[]{goodsID, sheetID});
		List<OrderGoodsItems> list = sql.query(super.getOrm().getReadableDatabase(), OrderGoodsItems.class);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public OrderGoodsItems getByID(String ID) {

		// Same goods join as the sheet lookups but filtered on the line ID; only the first row is
		// returned.
		SQLStatement sql = new SQLStatement("select p.*,g.EntID,g.GoodsID,g.GoodsCode,g.GoodsName,g.GoodsCoverImg," +
				"g.SalesPrice,g.SalesPrice1,g.SalesPrice2,g.SalesPrice3,g.SalesPrice4,g.BalPrice,g.PosPrice,g.MinSalesPrice,g.PurPrice," +
				"g.Status,g.SalesQua1,g.SalesQua2,g.SalesQua3,g.Skus,g.Unit,g.PUnit,g.Ref,g.SkuAttributes,g.IsInventory,g.SkuAttributeValues,g.IsInventory, g.SalType " +
				"from OrderGoodsItems p " +
				"left join Goods g " +
				"on p.GoodsID = g.GoodsID where p.ID =? " +
				"order by p.ModifyDate ASC", new String[]{ID});
		List<OrderGoodsItems> list = sql.query(super.getOrm().getReadableDatabase(), OrderGoodsItems.class);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public List<OrderGoodsItems> getLikeByCodeOrName(String sheetID, String key) {
		// The key is wrapped in % on both sides, so it matches anywhere in the code or name. Any %
		// or _ inside the key acts as a wildcard, and a null key becomes the text null.
		return super.getOrm().query(new QueryBuilder(OrderGoodsItems.class).where("(GoodsCode LIKE ? or GoodsName LIKE ? ) and SheetID = ?", new String[]{"%" + key + "%", "%" + key + "%", sheetID}));
	}

	/**
	 * 查询sheetID 商品的数量
	 */
	public long queryCountBySheetIDAndGoodsID(String sheetID,String goodsID){
		long count;
		String  [] arg={sheetID,goodsID};
		// This is the number of matching rows, not a sum of quantities on those rows.
		count=  getOrm().queryCount(new QueryBuilder(OrderGoodsItems.class).where("SheetID = ? AND GoodsID = ?",arg));
		return count;
	}

}
