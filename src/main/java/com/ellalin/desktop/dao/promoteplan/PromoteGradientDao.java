/*
 * Reads the gradient rows of one promotion sheet and deletes all gradients for an EntID; the read
 * returns the rows as GradientBean objects through a raw SQL statement.
 */
package com.ellalin.desktop.dao.promoteplan;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.litesuits.orm.db.assit.SQLStatement;

import java.util.List;

public class PromoteGradientDao extends Dao<GradientBean> {
    public PromoteGradientDao() {
        super(GradientBean.class);
    }

    public List<GradientBean> queryPromoteGradientList(String sheetID) {
        // Sorting by Gradient descending puts the highest gradient first, so a caller walking the
        // list meets the largest tier before smaller ones.
        String sql = "SELECT * FROM GradientBean WHERE SheetID = ? ORDER BY Gradient DESC";
        SQLStatement statement = getOrm().createSQLStatement(sql, new String[]{sheetID});
        List<GradientBean> rst = statement.query(getWritableDatabase(), GradientBean.class);
        return rst;
    }

    public boolean deletePromoteGradientByEntID(String entID) {
        return super.deleteByWhere("EntID", entID);
    }
}
