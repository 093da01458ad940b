/*
 * Reads and deletes rows of the Sku table through the inherited ORM, filtering on enterprise,
 * goods, PCode and sku code. Simple lookups use the query builder. The status-aware lookups use
 * raw SQL that joins Goods, so a sku's status and its goods' status can be checked together. The
 * on-sale helpers pass status 1 into the two WithStatus lookups. deleteBatch splits large goods ID
 * arrays into 512-ID chunks and hands each chunk to a single IN delete.
 */
package com.ellalin.desktop.dao.goods;

import android.text.TextUtils;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.Sku;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkuDao extends Dao<Sku> {

    public SkuDao() {
        super(Sku.class);
    }

    public Sku getByID(String id) {
        return queryByID(id);
    }

    public List<Sku> getByGoodsID(String id) {
        return getQueryByWhere("GoodsID", id);
    }

    /**
     * Returns every sku of one goods within one enterprise. When the ORM returns null, the result
     * is an immutable empty list, so callers must not add to it.
     */
    public List<Sku> getByID(String entID, String goodsID) {
        List<Sku> list = getOrm().query(new QueryBuilder<Sku>(Sku.class)
                .where("entID = ?", new String[]{entID})
                .whereAnd("GoodsID = ?", new String[]{goodsID}));
        if (list != null) {
            return list;
        }
        return Collections.emptyList();
    }

    public Sku getByPCode(String pCode, String entID) {
        // limit 1 keeps only the first match and there is no ORDER BY, so if several skus share a
        // PCode, which one is returned is not fixed by this code. Null means no match.
        List<Sku> list = super.getOrm().query(new QueryBuilder(Sku.class)
                .where("PCode = ? and EntID = ?", new String[]{pCode, entID})
                .limit("1"));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Looks up skus by sku code; only skus and goods with status 1 are returned.
     */
    public List<Sku> getBySkuCode(String skuCode, String entID) {
        // The inner join drops skus whose goods row is missing, and both the sku and its goods
        // must have status 1.
        SQLStatement sql = new SQLStatement("select s.* from Sku s inner join Goods g on s.GoodsID = g.GoodsID where s.SkuCode = ? and s.EntID = ? and g.Status = ? AND s.Status = ?", new String[]{skuCode, entID, String.valueOf(1), String.valueOf(1)});
        return sql.query(super.getOrm().getReadableDatabase(), Sku.class);
    }

    public List<Sku> queryListBySkuCode(String entID, String skuCode) {
        // Unlike getByID(entID, goodsID), an empty result here is a new mutable ArrayList.
        ArrayList<Sku> list = getOrm().query(QueryBuilder.create(getTableCls())
                .where("EntID = ?", new String[]{entID})
                .whereAnd("SkuCode = ?", new String[]{skuCode})
        );
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public boolean deleteByGoodsID(String goodsID) {
        // True only when at least one row was deleted.
        return super.getOrm().delete(new WhereBuilder(Sku.class).where("GoodsID = ?", new String[]{goodsID})) > 0;
    }


    /**
     * Deletes skus of the given goods in chunks of 512 ids.
     */
    public void deleteBatch(String[] goodsIDArr) {
        if (goodsIDArr == null || goodsIDArr.length == 0) {
            return;
        }
        // Walks positions 1..total and flushes a chunk at every multiple of 512 and at the end.
        // For 1030 IDs, position 512 deletes indexes 0-511, 1024 deletes 512-1023, and 1030
        // deletes the last 6 starting at index 1024.
        int total = goodsIDArr.length;
        for (int startIndex = 1; startIndex <= total; startIndex++) {
            // The end check comes first. When total is a multiple of 512, e.g. 1024, the last
            // chunk is then deleted once here and not also by the branch below.
            if (total == startIndex) {

                // Size of the final chunk: the remainder, or a full 512 when there is none.
                int lastOffsetMod = total % 512 == 0 ? 512 : total % 512;
                String[] lastHandleArr = new String[lastOffsetMod];
                System.arraycopy(goodsIDArr, startIndex - lastOffsetMod, lastHandleArr, 0, lastOffsetMod);
                deleteByGoodsIDArray(lastHandleArr);

            } else if ((startIndex % 512) == 0) {

                String[] normalHandle = new String[512];
                System.arraycopy(goodsIDArr, startIndex - 512, normalHandle, 0, 512);
                deleteByGoodsIDArray(normalHandle);
            }

        }
    }

    private void deleteByGoodsIDArray(String[] goodsIDS) {
        if (goodsIDS != null && goodsIDS.length > 0) {
            super.getOrm().delete(new WhereBuilder(Sku.class).in("GoodsID", goodsIDS));
        }
    }

    public boolean deleteByEntID(String entID) {
        return super.getOrm().delete(new WhereBuilder(Sku.class).where("EntID = ?", new String[]{entID})) > 0;
    }

    public Sku getSkuByPCodeWithStatus(String pCode, String entID, String status) {
        String sql;
        String[] entIDSkuCode;
        if (TextUtils.isEmpty(status)) {
            entIDSkuCode = new String[]{entID, pCode};
            // Without a status, the left join keeps skus that have no goods row, and ORDER BY
            // Goods.Status ASC picks the lowest goods status. SQLite sorts NULL first, so a sku
            // without a goods row wins.
            sql = "SELECT Sku.* FROM Sku LEFT JOIN Goods ON Goods.GoodsID = Sku.GoodsID WHERE Sku.EntID = ? AND Sku.PCode = ?  ORDER BY Goods.Status ASC LIMIT 1";
        } else {
            // The status is bound twice, once for the sku and once for its goods. Goods.Status = ?
            // drops rows with no goods, so the left join acts as an inner join here.
            entIDSkuCode = new String[]{entID, pCode, status, status};
            sql = "SELECT Sku.* FROM Sku LEFT JOIN Goods ON Goods.GoodsID = Sku.GoodsID WHERE Sku.EntID = ? AND Sku.PCode = ?  AND Sku.Status = ? AND Goods.Status= ? LIMIT 1";
        }
        SQLStatement orm = getOrm().createSQLStatement(sql, entIDSkuCode);
        List<Sku> skuList = orm.query(getReadableDatabase(), Sku.class);
        return (skuList != null && !skuList.isEmpty()) ? skuList.get(0) : null;
    }

    public Sku getSkuBySkuCodeWithStatus(String skuCode, String entID, String status) {
        String sql;
        String[] entIDSkuCode;
        if (TextUtils.isEmpty(status)) {
            entIDSkuCode = new String[]{entID, skuCode};
            // This query has no ORDER BY, so when several
            // rows match, which one comes back first is up to SQLite.
            sql = "SELECT Sku.* FROM Sku LEFT JOIN Goods ON Goods.GoodsID = Sku.GoodsID WHERE Sku.EntID = ? AND Sku.SkuCode = ? ";
        } else {
            entIDSkuCode = new String[]{entID, skuCode, status, status};
            sql = "SELECT Sku.* FROM Sku LEFT JOIN Goods ON Goods.GoodsID = Sku.GoodsID WHERE Sku.EntID = ? AND Sku.SkuCode = ? AND Sku.Status = ?  AND Goods.Status= ?";
        }

        SQLStatement orm = getOrm().createSQLStatement(sql, entIDSkuCode);
        // The whole match list is read and only its first row is returned, or null when nothing
        // matched.
        List<Sku> skuList = orm.query(getReadableDatabase(), Sku.class);
        return (skuList != null && !skuList.isEmpty()) ? skuList.get(0) : null;
    }


    /**
     * Finds the on-sale sku by PCode.
     */
    public Sku getOnSaleByPCode(String pCode, String entID) {
        return getSkuByPCodeWithStatus(pCode, entID, String.valueOf(1));
    }

    /**
     * Finds the on-sale sku by sku code.
     */
    public Sku getOnSaleBySkuCode(String skuCode, String entID) {
        return getSkuBySkuCodeWithStatus(skuCode, entID, String.valueOf(1));
    }
}
