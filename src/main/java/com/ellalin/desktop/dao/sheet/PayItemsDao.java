/*
 * Reads and deletes the payment items of a sale sheet. Both read methods query by SheetID ordered
 * by CreatedTime ascending, so payments come back in the order they were recorded, and both
 * replace a null result with an empty list.
 */
package com.ellalin.desktop.dao.sheet;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.possal.PayItems;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class PayItemsDao extends Dao<PayItems> {

    public PayItemsDao() {
        super(PayItems.class);
    }

    public List<PayItems> getPayItemsListByFill(String sheetId) {
        List<PayItems> list = null;
        // The code here is the same as in getPayItemsList below, and neither method does any
        // filling.
        list = getOrm().query(new QueryBuilder(PayItems.class).where("SheetID = ?", new String[]{sheetId}).orderBy("CreatedTime ASC"));
        list = list != null ? list : new ArrayList<PayItems>();
        return list;
    }

    /**
     * 返回未填充的List
     */
    public List<PayItems> getPayItemsList(String sheetId) {
        List<PayItems> list = null;
        // A sheet with no payments gives an empty list, never null.
        list = getOrm().query(new QueryBuilder(PayItems.class).where("SheetID = ?", new String[]{sheetId}).orderBy("CreatedTime ASC"));
        list = list != null ? list : new ArrayList<PayItems>();

        return list;
    }

    /**
     * 根据PayItems ID进行删除
     */
    public boolean deletePayItemsById(String itemId) {
        WhereBuilder wb = new WhereBuilder(PayItems.class);
        wb.where("ItemID = ?", new String[]{itemId});
        // Returns true only when at least one row with this ItemID was deleted.
        return getOrm().delete(wb) > 0;
    }

    /**
     * 根据SheetID删除项目
     */
    public boolean deletePayItemsBySheetId(String sheetId) {
        WhereBuilder wb = new WhereBuilder(PayItems.class);
        wb.where("SheetID = ?", new String[]{sheetId});

        // Removes every payment item of the sheet at once.
        return getOrm().delete(wb) > 0;
    }

}
