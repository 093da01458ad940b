/*
 * Reads and deletes GoodsPUnit packaging rows, always scoped by EntID, looking them up by good,
 * unit or packaging code. Lists are ordered by SortBy, and single lookups take the first row in
 * that order or null. Bulk deletes split the goods ids into batches of at most 512. The
 * comma-separated lookup turns each id into a bound parameter rather than pasting it into the SQL
 * text.
 */
package com.ellalin.desktop.dao.goods;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品包装单位
 */
public class GoodsPUnitDAO extends Dao<GoodsPUnit> {

    public GoodsPUnitDAO() {
        super(GoodsPUnit.class);
    }

    /**
     * Returns every packaging of one good in SortBy order, or an empty list when the ORM returns
     * null.
     */
    public List<GoodsPUnit> query(String entId, String goodsId) {
        List<GoodsPUnit> gpus = getOrm().query(QueryBuilder.create(getTableCls()).
                where("EntID = ?", new String[]{entId}).
                whereAnd("GoodsID = ?", new String[]{goodsId}).
                orderBy("SortBy"));
        return gpus == null ? new ArrayList<GoodsPUnit>() : gpus;
    }

    /**
     * When several rows share the same unit, the one with the lowest SortBy wins.
     */
    public GoodsPUnit query(String entId, String goodsId, String unit) {

        List<GoodsPUnit> gpus = getOrm().query(QueryBuilder.create(getTableCls()).
                where("EntID = ?", new String[]{entId}).
                whereAnd("GoodsID = ?", new String[]{goodsId}).
                whereAnd("PUnit = ?", new String[]{unit}).
                orderBy("SortBy").
                limit(0, 1));

        return (gpus != null && !gpus.isEmpty()) ? gpus.get(0) : null;
    }

    /**
     * 通过包装码查找对应的商品包装
     */
    public List<GoodsPUnit> queryListByCode(String entId, String code) {
        List<GoodsPUnit> gpus = getOrm().query(QueryBuilder.create(getTableCls()).
                where("EntID = ?", new String[]{entId}).
                whereAnd("PCode = ?", new String[]{code}).
                orderBy("SortBy"));
        return gpus == null ? new ArrayList<GoodsPUnit>() : gpus;
    }

    /**
     * 清除指定商品的包装数据，每批最多512个
     *
     * @param entId    帐套标识
     * @param goodsIds 指定商品的内码
     */
    public void deleteByGoodsIdsInBatches(String entId, String[] goodsIds) {
        if (null != goodsIds && 0 != goodsIds.length) {
            int length = goodsIds.length;
            // For 700 ids this deletes 0..511 when i reaches 512, then the 188 ids from index 512
            // when i reaches 700.
            for (int i = 1; i <= length; i++) {
                if (length == i && length % 512 != 0) {//最后一批处理的商品内码
                    String[] newGoodsIds = new String[length % 512];
                    System.arraycopy(goodsIds, i - length % 512, newGoodsIds, 0, length % 512);
                    deleteByGoodsIds(entId, newGoodsIds);
                } else if (i % 512 == 0) {
                    String[] newGoodsIds = new String[512];
                    System.arraycopy(goodsIds, i - 512, newGoodsIds, 0, 512);
                    deleteByGoodsIds(entId, newGoodsIds);
                }
            }
        }
    }

    /**
     * Skips empty batches; otherwise deletes rows of the account set whose GoodsID is in the
     * batch.
     */
    private void deleteByGoodsIds(String entId, String[] goodsIds) {
        if (null == goodsIds || 0 == goodsIds.length) {
            return;
        }
        getOrm().delete(WhereBuilder.create(getTableCls()).where("EntID = ?", new String[]{entId}).andIn("GoodsID", goodsIds));
    }

    public void deleteByEntId(String entId) {
        getOrm().delete(
                WhereBuilder.create(getTableCls())
                        .where("EntID = ?", new String[]{entId}));
    }

    /**
     * 根据货品包装条码和单位返回
     */
    public GoodsPUnit queryByCodeAndUnit(String entId, String code, String unit) {
        List<GoodsPUnit> gpus = getOrm().query(QueryBuilder.create(getTableCls()).
                where("EntID = ?", new String[]{entId}).
                whereAnd("PCode = ?", new String[]{code}).
                whereAnd("PUnit = ?", new String[]{unit}).
                orderBy("SortBy").
                limit(0, 1));

        return (gpus != null && !gpus.isEmpty()) ? gpus.get(0) : null;
    }

    /**
     * Splits the comma-separated list, trims and unquotes each token, and adds one ? per id, so
     * "'a', b" binds a and b after EntID. Empty tokens are skipped; if none remain, the IN list is
     * left empty.
     */
    public List<GoodsPUnit> getGoodsUnitListByGoodsID(String entID, String goodsIDList) {
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT GoodsPUnit.* FROM GoodsPUnit ");
        sb.append("WHERE GoodsPUnit.EntID = ? ");
        List<String> args = new ArrayList<>();
        args.add(entID);
        StringBuilder placeholders = new StringBuilder();
        if (goodsIDList != null) {
            for (String token : goodsIDList.split(",")) {
                String id = unquoteId(token.trim());
                if (id == null) {
                    continue;
                }
                if (placeholders.length() > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
                args.add(id);
            }
        }
        sb.append(" AND GoodsPUnit.GoodsID IN (" + placeholders + ")");

        return getOrm().createSQLStatement(sb.toString(), args.toArray(new String[0])).query(getWritableDatabase(), GoodsPUnit.class);
    }

    /**
     * Returns null for an empty token. A token enclosed in matching single or double quotes loses
     * them, and doubled inner quotes collapse, so 'x''y' becomes x'y. Anything else, including a
     * one-character token, is returned unchanged.
     */
    private static String unquoteId(String token) {
        if (token.isEmpty()) {
            return null;
        }
        if (token.length() >= 2) {
            char first = token.charAt(0);
            char last = token.charAt(token.length() - 1);
            if ((first == '\'' || first == '"') && first == last) {
                String quote = String.valueOf(first);
                return token.substring(1, token.length() - 1).replace(quote + quote, quote);
            }
        }
        return token;
    }
}
