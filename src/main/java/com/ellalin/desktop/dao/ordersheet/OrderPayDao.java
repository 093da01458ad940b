/*
 * Reads and deletes the payment rows of an order sheet through the inherited ORM. getBySheetID
 * returns every row for a sheet, deleteBySheetID reports whether any row was removed, and getByID
 * looks one row up by its int ID.
 */
package com.ellalin.desktop.dao.ordersheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.order.OrderPayItems;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class OrderPayDao extends Dao<OrderPayItems> {
	
	public OrderPayDao() {
		super(OrderPayItems.class);
	}
	
	public List<OrderPayItems> getBySheetID(String SheetID) {
		return getQueryByWhere("SheetID",SheetID);
	}

	public boolean deleteBySheetID(String SheetID) {
		return getOrm().delete(new WhereBuilder(OrderPayItems.class).where("SheetID = ?", new String[]{SheetID})) > 0;
	}

	public OrderPayItems getByID(int ID) {
		return queryByID(ID);
	}
}
