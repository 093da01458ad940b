/*
 * Reads and deletes promotion goods items, the per-goods lines of a promotion sheet, keyed by
 * EntID and SheetID.
 */
package com.ellalin.desktop.dao.promoteplan;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.promotion.bean.PromoteGoodsItems;
import com.litesuits.orm.db.assit.SQLStatement;

import java.util.List;

public class PromoteGoodsItemsDao extends Dao {
    public PromoteGoodsItemsDao() {
        super(PromoteGoodsItems.class);
    }

    public boolean deletePromoteGoodsDetailByEntID(String entID) {
        // This uses the column-and-value form of deleteByWhere rather than a where clause with
        // placeholders.
        return super.deleteByWhere("EntID", entID);
    }

    public List<PromoteGoodsItems> queryPromoteGoodsItemList(String entId, String sheetID) {
        String sql = "SELECT * FROM PromoteGoodsItems WHERE EntID = ? AND SheetID = ?";
        String[] args = new String[]{entId, sheetID};
        // The two placeholders are bound in order, EntID first and then SheetID, so the order in
        // args must match the SQL.
        SQLStatement statement = getOrm().createSQLStatement(sql, args);
        List<PromoteGoodsItems> itemList = statement.query(getWritableDatabase(), PromoteGoodsItems.class);
        return itemList;
    }

}
