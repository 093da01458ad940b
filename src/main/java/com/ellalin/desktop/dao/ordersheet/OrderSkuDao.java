/*
 * Reads and deletes order sku lines, the OrderSkuItems rows that hang off an OrderGoodsItems line
 * through OrderGoodsID. Most reads left join Sku on SkuID to add the sku's Status to each row, and
 * lines whose sku row is missing are kept with a null status. The per-sheet-type reads each start
 * from one sheet table, inner join it to OrderGoodsItems by SheetID, then join to OrderSkuItems by
 * the goods line ID. They return nothing unless the sheet ID exists in that particular table.
 */
package com.ellalin.desktop.dao.ordersheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class OrderSkuDao extends Dao<OrderSkuItems> {

	public OrderSkuDao() {
		super(OrderSkuItems.class);
	}

	public boolean deleteByOrderGoodsID(String gID) {
		// Removes the sku lines of one goods line; returns true when any row was removed.
		return super.getOrm().delete(new WhereBuilder(OrderSkuItems.class).where("OrderGoodsID = ?", new String[]{gID})) > 0;
	}

	public boolean deleteBySheetID(String SheetID) {
		return super.getOrm().delete(new WhereBuilder(OrderSkuItems.class).where("SheetID = ?", new String[]{SheetID})) > 0;
	}

	public boolean deleteBySheetID(String[] SheetIDArray) {
		// One IN delete covers all listed sheets.
		return super.getOrm().delete(new WhereBuilder(OrderSkuItems.class).in("SheetID", SheetIDArray)) > 0;
	}



	public List<OrderSkuItems> getByOrderGoodsID(String ID) {

		// s.Status is added after osi.*. A sku line whose SkuID has no Sku row still comes back,
		// with a null status.
		SQLStatement statement = new SQLStatement("select osi.*, s.Status from OrderSkuItems osi left join Sku s on osi.SkuID = s.SkuID where osi.OrderGoodsID = ?", new String[]{ID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);

	}

	public List<OrderSkuItems> getBySheetIDAndOrderGoodsID(String sheetId, String orderGoodsId) {
		// Placeholders bind orderGoodsId first, then sheetId, matching the order in the WHERE
		// clause.
		SQLStatement statement = new SQLStatement("select osi.*, s.Status from OrderSkuItems osi left join Sku s on osi.SkuID = s.SkuID where osi.OrderGoodsID = ? and osi.SheetID = ?", new String[]{orderGoodsId, sheetId});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public OrderSkuItems getByID(int ID) {
		return queryByID(ID);
	}

	public List<OrderSkuItems> getBySheetID(String SheetID) {

		// Filters on the SheetID stored on the sku line itself and adds no sku status, unlike the
		// join-based reads.
		return getQueryByWhere("SheetID",SheetID);

	}

	public List<OrderSkuItems> getByOrderSheetID(String orderSheetID) {
		StringBuilder sbr = new StringBuilder();
		// Starting from OrderSheet with inner joins means a sheet ID missing from OrderSheet
		// yields an empty list even when lines exist. The Sku join stays a left join, so lines
		// with a missing sku are still returned.
		sbr.append("select osi.*, s.Status from OrderSheet os ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on os.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where os.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{orderSheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> getByDtbSheetID(String dtbSheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain as getByOrderSheetID but rooted at DtbSheet, so only sheet IDs stored
		// there match.
		sbr.append("select osi.*, s.Status from DtbSheet ds ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on ds.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where ds.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{dtbSheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> getByMovOrderSheetID(String sheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain rooted at MovOrderSheet.
		sbr.append("select osi.*, s.Status from MovOrderSheet mos ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on mos.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where mos.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{sheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}


	public List<OrderSkuItems> getByMovSheetID(String movSheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain rooted at MovSheet.
		sbr.append("select osi.*, s.Status from MovSheet ms ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on ms.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where ms.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{movSheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> getByInvSheetID(String sheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain rooted at BaseStockInvSheet.
		sbr.append("select osi.*, s.Status from BaseStockInvSheet bsis ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on bsis.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where bsis.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{sheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> getByAdjustSheetID(String sheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain rooted at BaseStockAdjustSheet.
		sbr.append("select osi.*, s.Status from BaseStockAdjustSheet bsas ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on bsas.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where bsas.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{sheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> getByBaseStockOISheetID(String sheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain rooted at BaseStockOISheet.
		sbr.append("select osi.*, s.Status from BaseStockOISheet sheet ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on sheet.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where sheet.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{sheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> getByLeagueMovSheetID(String sheetID) {
		StringBuilder sbr = new StringBuilder();
		// Same join chain rooted at LeagueMovSheet.
		sbr.append("select osi.*, s.Status from LeagueMovSheet lms ");
		sbr.append("inner join OrderGoodsItems ogi ");
		sbr.append("on lms.SheetID = ogi.SheetID ");
		sbr.append("inner join OrderSkuItems osi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("left join Sku s ");
		sbr.append("on osi.SkuID = s.SkuID ");
		sbr.append("where lms.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{sheetID});
		return statement.query(super.getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

	public List<OrderSkuItems> queryBySheetID(String sheetID) {
		StringBuilder sbr = new StringBuilder();
		// Filters on the goods line's SheetID, not the sku line's own, and needs no sheet table
		// row. Although written as a left join, the WHERE on ogi.SheetID drops sku lines with no
		// goods line, and no sku status is selected.
		sbr.append("select osi.* from OrderSkuItems osi ");
		sbr.append("left join OrderGoodsItems ogi ");
		sbr.append("on ogi.ID = osi.OrderGoodsID ");
		sbr.append("where ogi.SheetID = ?");
		SQLStatement statement = new SQLStatement(sbr.toString(), new String[]{sheetID});
		return statement.query(getOrm().getReadableDatabase(), OrderSkuItems.class);
	}

}
