/*
 * Looks up and deletes invoice rows by sheet ID through the inherited ORM. getBySheetID returns
 * only the first match, or null when there is none, and deleteBySheetID reports whether any row
 * was removed.
 */
package com.ellalin.desktop.dao.ordersheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.order.Invoice;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.List;

public class InvoiceDao extends Dao<Invoice> {
	
	public InvoiceDao() {
		super(Invoice.class);
	}

	public Invoice getBySheetID(String SheetID) {
		List<Invoice> list = getQueryByWhere("SheetID",SheetID);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public boolean deleteBySheetID(String SheetID) {
		return getOrm().delete(new WhereBuilder(Invoice.class).where("SheetID = ?", new String[]{SheetID})) > 0;
	}
}
