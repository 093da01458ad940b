/*
 * Queries order sheets filtered by type, creating user, supplier shop, or linked or customer
 * enterprise. The list methods return all matches ordered by ModifyDate, newest or oldest first,
 * and the count methods return row counts for the same filters. The single-sheet lookups take one
 * row, either the most recently modified or the first found with no ordering, and return null when
 * nothing matches. The int type is bound as its decimal string.
 */
package com.ellalin.desktop.dao.ordersheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.order.OrderSheet;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class OrderSheetDao extends Dao<OrderSheet> {
	
	public OrderSheetDao() {
		super(OrderSheet.class);
	}

	public List<OrderSheet> getByID(String userID, String shopID) {
		// Newest first by ModifyDate, and not filtered by type.
		return getOrm().query(new QueryBuilder(OrderSheet.class)
				.where("CreatedByUserID = ? and SuppShopID = ?", new String[]{userID, shopID})
				.orderBy("ModifyDate DESC"));
	}

	public List<OrderSheet> getByIDAsc(int Type, String userID) {
		// Oldest first, across every supplier shop of the user.
		return getOrm().query(new QueryBuilder(OrderSheet.class)
				.where("Type = ? and CreatedByUserID = ?", new String[]{Type + "", userID})
				.orderBy("ModifyDate ASC"));
	}

	public List<OrderSheet> getByIDAsc(int type, String CreatedByUserID, String suppShopID) {
		return super.getOrm().query(new QueryBuilder(OrderSheet.class)
				.where("Type = ? and CreatedByUserID = ? and SuppShopID = ?", new String[]{type + "", CreatedByUserID, suppShopID})
				.orderBy("ModifyDate ASC"));
	}

	public long getCount(int type, String CreatedByUserID, String suppShopID) {
		// Placeholders here bind user, then type, then shop, unlike the list queries, which bind
		// type first.
		return super.getOrm().queryCount(new QueryBuilder(OrderSheet.class).where("CreatedByUserID=? and Type=? and SuppShopID=?", new String[]{CreatedByUserID, String.valueOf(type), suppShopID}));
	}

	public long getCount(int type, String CreatedByUserID) {
		return super.getOrm().queryCount(new QueryBuilder(OrderSheet.class).where("CreatedByUserID=? and Type=? ", new String[]{CreatedByUserID, String.valueOf(type)}));
	}

	public OrderSheet getByLinkEntID(int type, String entID, String CreatedByUserID) {
		// There is no ORDER BY, so when several sheets match, which one limit(0, 1) returns is
		// left to SQLite.
		List<OrderSheet> list = super.getOrm().query(new QueryBuilder(OrderSheet.class).where("Type=? and LinkEntID=? and CreatedByUserID=?", new String[]{type + "", entID, CreatedByUserID}).limit(0, 1));
		return (list != null && !list.isEmpty()) ? list.get(0) : null;
	}

	public OrderSheet getByCustEntID(int type, String entID, String CreatedByUserID) {
		List<OrderSheet> list = super.getOrm().query(new QueryBuilder(OrderSheet.class).where("Type=? and CustEntID=? and CreatedByUserID=?", new String[]{type + "", entID, CreatedByUserID}).limit(0, 1));
		return (list != null && !list.isEmpty()) ? list.get(0) : null;
	}

	public OrderSheet getLastSheet(int type, String CreatedByUserID, String suppShopID) {
		// Ordered newest first and limited to one row, this gives the most recently modified sheet
		// for this type, user and shop.
		List<OrderSheet> list = super.getOrm().query(new QueryBuilder(OrderSheet.class)
				.where("Type = ? and CreatedByUserID = ? and SuppShopID = ?", new String[]{type + "", CreatedByUserID, suppShopID})
				.limit(0, 1).orderBy("ModifyDate DESC"));
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public OrderSheet getLastSheetByEntID(int type, String CreatedByUserID, String EntID) {

		// Same as getLastSheet but keyed on LinkEntID instead of the supplier shop.
		List<OrderSheet> list = super.getOrm().query(new QueryBuilder(OrderSheet.class)
				.where("Type = ? and CreatedByUserID = ? and LinkEntID = ?", new String[]{type + "", CreatedByUserID, EntID})
				.limit(0, 1).orderBy("ModifyDate DESC"));
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public OrderSheet getLastSheet(int type, String CreatedByUserID) {
		List<OrderSheet> list = getOrm().query(new QueryBuilder(OrderSheet.class)
				.where("Type = ? and CreatedByUserID = ?", new String[]{type + "", CreatedByUserID})
				.limit(0, 1).orderBy("ModifyDate DESC"));
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	public OrderSheet getBySuppShopID(int type, String SupplierEntID, String CreatedByUserID) {
		// The SupplierEntID argument is matched against the SuppShopID column. As in the other
		// unordered lookups, any matching sheet may be the one returned.
		List<OrderSheet> list = super.getOrm().query(new QueryBuilder(OrderSheet.class).where("Type=? and SuppShopID=? and CreatedByUserID=?", new String[]{type + "", SupplierEntID, CreatedByUserID}).limit(0, 1));
		return (list != null && !list.isEmpty()) ? list.get(0) : null;
	}
}
