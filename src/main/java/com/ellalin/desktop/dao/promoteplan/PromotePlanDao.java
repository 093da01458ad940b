/*
 * Deletes promotion plans by EntID and finds the one active plan that applies to a given goods
 * item. The lookup runs one raw SQL query that joins the plan with that item's promotion goods
 * line and maps the single row into a PromotePlanDetail, or returns null when no plan qualifies.
 */
package com.ellalin.desktop.dao.promoteplan;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.module.promotion.bean.PromotePlan;
import com.ellalin.desktop.module.promotion.bean.PromotePlanDetail;
import com.litesuits.orm.db.assit.SQLStatement;

import java.util.List;

public class PromotePlanDao extends Dao {

    public PromotePlanDao() {
        super(PromotePlan.class);
    }

    public boolean deletePromotePlanByEntID(String entID) {
        return super.deleteByWhere("EntID", entID);
    }


    public PromotePlanDetail requestGoodsWithPromotePlan(String entID, String goodsID) {
        // A plan qualifies when its Status is '1' and its PR_GoodsList is either empty, meaning no
        // goods restriction, or contains the goods ID as a substring. The left join keeps such a
        // plan even when it has no goods line for this item, in which case the SalQua, Price and
        // other item columns come back empty. Only the row with the highest SortBy is taken.
        String sql = "select PromotePlan.SheetID, PromotePlan.PlanName, PromotePlan.PlanTag, PromotePlan.PlanType, PromotePlan.PR_VipClassList, PromotePlan.PR_OverQua, PromotePlan.PR_OverAmo, PromotePlan.PD_GiftAmo, PromotePlan.PR_GoodsList, PromotePlan.PD_Discount, PromotePlan.PR_Circle, PromoteGoodsItems.SalQua, PromoteGoodsItems.Price, PromoteGoodsItems.ReservePrice, PromoteGoodsItems.PUnit, PromoteGoodsItems.Discount from PromotePlan left join PromoteGoodsItems on PromoteGoodsItems.EntID = PromotePlan.EntID and PromoteGoodsItems.SheetID = PromotePlan.SheetID and PromoteGoodsItems.GoodsID = ? where PromotePlan.EntID = ? AND (PromotePlan.PR_GoodsList='' OR PromotePlan.PR_GoodsList LIKE ?) AND PromotePlan.Status = '1' order by SortBy desc limit '1'";
        // The goods ID is bound first because its placeholder sits in the join clause, which comes
        // before the EntID and LIKE placeholders. The LIKE value wraps the ID in % on both sides.
        String[] selectionArgs = new String[]{goodsID, entID, "%" + goodsID + "%"};
        SQLStatement statement = getOrm().createSQLStatement(sql, selectionArgs);
        List<PromotePlanDetail> rst = statement.query(getWritableDatabase(), PromotePlanDetail.class);
        if (rst != null && !rst.isEmpty()) {
            return rst.get(0);
        }
        return null;
    }
}
