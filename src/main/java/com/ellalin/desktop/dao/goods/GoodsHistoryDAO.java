/*
 * Lists Goods a user has a GoodsHistory record for under a given mType, filtered to active goods
 * with Status '1'. Results are ordered from the most recently modified history entry. The shop
 * variant also requires an active ShopGoods row for the shop. The filters on the joined tables sit
 * in WHERE, so goods without a matching history or shop row are dropped despite the LEFT JOIN.
 * SELECT * returns columns of every joined table, and the ORM maps the result rows into Goods.
 */
package com.ellalin.desktop.dao.goods;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsHistory;
import com.litesuits.orm.db.assit.SQLStatement;

import java.util.List;

public class GoodsHistoryDAO extends Dao<GoodsHistory> {

    public GoodsHistoryDAO() {
        super(GoodsHistory.class);
    }

    public List<Goods> queryOnSaleGoodsList(String userID, String type, String shopID) {

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM Goods ");
        sb.append("LEFT JOIN GoodsHistory ON GoodsHistory.GoodsID = Goods.GoodsID ");
        sb.append("LEFT JOIN ShopGoods ON ShopGoods.GoodsID = Goods.GoodsID ");
        sb.append("WHERE GoodsHistory.UserID = ? ");
        sb.append("AND GoodsHistory.mType = ? ");
        sb.append("AND ShopGoods.ShopID = ? ");
        sb.append("AND Goods.Status = ? ");
        sb.append("AND ShopGoods.Status = ? ");
        sb.append("ORDER BY GoodsHistory.ModifyDate DESC");
        // Both Status values are bound as the string "1", applied to Goods and then ShopGoods.
        return new SQLStatement(sb.toString(), new String[]{userID, type, shopID, String.valueOf(1), String.valueOf(1)}).
                query(getReadableDatabase(), Goods.class);
    }

    public List<Goods> queryOnSaleGoodsList(String userID, String type) {

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM Goods ");
        sb.append("LEFT JOIN GoodsHistory ON GoodsHistory.GoodsID = Goods.GoodsID ");
        sb.append("WHERE GoodsHistory.UserID = ? ");
        sb.append("AND GoodsHistory.mType = ? ");
        sb.append("AND Goods.Status = ? ");
        sb.append("ORDER BY GoodsHistory.ModifyDate DESC");
        return new SQLStatement(sb.toString(), new String[]{userID, type, String.valueOf(1)}).
                query(getReadableDatabase(), Goods.class);
    }

}
