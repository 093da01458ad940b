/*
 * Builds raw SQLite queries over the Goods, ShopGoods and GoodsIDClass tables to count, page and
 * search the goods an enterprise's shop carries, filtered by category and goods type. Most queries
 * keep only rows whose Status is '1', and GoodsTypeID.ALL turns off the type filter. Keyword
 * search runs in two stages: getLikeByCodeOrName counts exact matches on code, name, alias or GB
 * code, then joins exactSearchGoods and fuzzySearchGoods (LIKE matches minus the exact ones) into
 * one page, so exact hits come first. The paged list queries pass their results through
 * fillGoodsList before returning.
 */
package com.ellalin.desktop.dao.goods;

import android.text.TextUtils;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.ShopGoods;
import com.ellalin.desktop.enumconstants.GoodsTypeID;
import com.ellalin.desktop.module.sales.helper.BasePriceHelper;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsDao extends Dao<ShopGoods> {

    /**
     * A single helper per DAO instance, used by every fillGoodsList call.
     */
    private BasePriceHelper mBasePriceHelper = new BasePriceHelper();

    public ShopGoodsDao() {
        super(ShopGoods.class);
    }

    /**
     * 查询ShopGoods中的商品数量
     */
    public long queryShopGoodsCount(String entId, String shopId) {
        // Queries the ShopGoods table alone, with no join to Goods and no Status filter.
        QueryBuilder<ShopGoods> queryBuilder = new QueryBuilder<>(ShopGoods.class)
                .where("EntID = ?", new String[]{entId})
                .where("shopID = ?", new String[]{shopId});
        return getOrm().queryCount(queryBuilder);
    }

    /**
     * 查询ShopGoods中的商品数量
     *
     * @param classID 分类ID（传空代表全部）
     * @param isMain  是否是一级分类
     * @param goodsType -1: 全部
     */
    public long queryShopGoodsCount(String entId, String shopID, String classID, boolean isMain, int goodsType, List<String> searchKeyName, String keyWords) {
        // The OR-joined LIKE clause, used only by the keyword branches. For example, columns
        // [GoodsName, GoodsCode] and keyword tea give GoodsName LIKE '%tea%' OR GoodsCode LIKE
        // '%tea%'. Quotes in the keyword are doubled first.
        String column = IterableFactory.joinToString(searchKeyName, " OR ", (s) -> s + " LIKE '%" + escapeSqlLiteral(keyWords) + "%'");

        String goodsTypeW = "";
        // Two type fragments exist because the keyword queries alias Goods as FuzzyGoods. The type
        // is an int, so it is inlined into the SQL rather than bound.
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeW = " AND Goods.GoodsTypeID = '" + goodsType + "' ";
        }
        String goodsTypeO = "";
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeO = " AND FuzzyGoods.GoodsTypeID = '" + goodsType + "' ";
        }

        String sql;
        String[] args;
        // There are four query shapes: with or without a class, each with or without a keyword.
        // The number of bound arguments depends only on the class, two without it and three with
        // it, which matches the ? placeholders in each shape.
        if (TextUtils.isEmpty(classID)) {
            args = new String[]{entId, shopID};
            if (TextUtils.isEmpty(keyWords)) {
                sql = "SELECT Count(*)" +
                        " FROM Goods" +
                        " INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID" +
                        " WHERE Goods.EntID = ? " +
                        "AND Goods.Status = '1'" + goodsTypeW +
                        "AND ShopGoods.ShopID = ? " +
                        "AND ShopGoods.Status = '1' ";
            } else {
                sql = "SELECT COUNT(*) FROM Goods AS FuzzyGoods" +
                        " INNER JOIN ShopGoods ON FuzzyGoods.GoodsID = ShopGoods.GoodsID" +
                        "  WHERE (" + column + ") AND FuzzyGoods.EntID = ? " +
                        "AND ShopGoods.ShopID = ? " +
                        "AND ShopGoods.Status = '1'" +
                        goodsTypeO;
            }
        } else {
            args = new String[]{entId, shopID, classID};
            String idColumn;
            // isMain decides whether classID is compared with a goods' parent (first-level) class
            // or with its own class.
            if (isMain) {
                idColumn = "ParentClassID";
            } else {
                idColumn = "ClassID";
            }
            if (TextUtils.isEmpty(keyWords)) {
                sql = "SELECT Count(*)" +
                        " FROM Goods" +
                        " INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID" +
                        " INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID" +
                        " WHERE Goods.EntID = ? " +
                        "AND Goods.Status = '1'" + goodsTypeW +
                        "AND ShopGoods.ShopID = ? " +
                        "AND ShopGoods.Status = '1' " +
                        "AND GoodsIDClass.Status = '1' " +
                        "AND GoodsIDClass." + idColumn + " = ?";
            } else {
                sql = "SELECT COUNT(*) FROM Goods AS FuzzyGoods" +
                        " INNER JOIN ShopGoods ON FuzzyGoods.GoodsID = ShopGoods.GoodsID" +
                        "  INNER JOIN GoodsIDClass ON FuzzyGoods.GoodsID = GoodsIDClass.GoodsID" +
                        " WHERE (" + column + ") AND FuzzyGoods.EntID = ? " +
                        "AND ShopGoods.ShopID = ? " +
                        "AND ShopGoods.Status = '1' " +
                        "AND GoodsIDClass." + idColumn + " = ? " +
                        "AND GoodsIDClass.Status = '1'" +
                        goodsTypeO;
            }
        }
        // The statement yields a single COUNT(*) value, which is read back as a long.
        return getOrm().createSQLStatement(sql, args).queryForLong(getWritableDatabase());
    }

    /**
     * 根据子分类ID查询商品列表
     */
    public List<Goods> queryShopGoodsByClassID(int pageIndex, int pageSize, String entId, String shopID, String classID, int goodsType) {
        String goodsTypeW = "";
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeW = "AND Goods.GoodsTypeID = '" + goodsType + "' ";
        }

        String sql;
        // Without a class, the method pages every active goods the shop carries. pageIndex is
        // 1-based, so page 1 gives OFFSET 0 and page 3 with pageSize 20 gives OFFSET 40.
        if (TextUtils.isEmpty(classID)) {
            sql = "SELECT Goods.* FROM Goods" +
                    " LEFT JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID" +
                    " WHERE Goods.EntID = ?" +
                    " AND Goods.Status = ?" +
                    " AND ShopGoods.ShopID = ?" +
                    " AND ShopGoods.Status = ? " + goodsTypeW +
                    "ORDER BY CAST(Goods.SortBy AS INTEGER) DESC, CAST(Goods.GoodsCode AS INTEGER) ASC LIMIT ? OFFSET ?";
        } else {
            // The recursive CTE starts at classID and keeps adding classes whose ParentClassID is
            // a ClassID it has already collected, so goods of the class and of all its descendant
            // classes are included. GROUP BY gcm.GoodsID keeps one row per goods even when it is
            // linked to several collected classes, so LIMIT and OFFSET count goods rather than
            // links.
            sql = "WITH GoodsClassCTE AS ( " +
                "   SELECT gc.ClassID, gc.ParentClassID, gc.ShopID FROM ShopGoodsClass gc " +
                "    WHERE gc.ClassID = ? " +
                "      AND gc.EntID = ? " +
                "      AND gc.ShopID = ? " +
                "    UNION ALL " +
                "    SELECT gc.ClassID, gc.ParentClassID, gc.ShopID FROM ShopGoodsClass gc " +
                "      INNER JOIN GoodsClassCTE " +
                "        ON GoodsClassCTE.ClassID = gc.ParentClassID " +
                "         AND gc.EntID = ? " +
                "         AND gc.ShopID = ? " +
                "   ) " +
                "SELECT Goods.*, gcm.ClassID, gcm.ShopID FROM ( " +
                "  SELECT gcm.GoodsID, gcm.ClassID, cte.ShopID FROM GoodsIDClass gcm " +
                "     INNER JOIN GoodsClassCTE cte " +
                "       ON gcm.Status = ? " +
                "      AND cte.ClassID = gcm.ClassID " +
                "  GROUP BY gcm.GoodsID " +
                ") gcm " +
                "  INNER JOIN Goods " +
                "  ON ( " +
                "    gcm.GoodsID = Goods.GoodsID " +
                "    AND Goods.EntID = ? " +
                "    AND Goods.Status = ? " +
                "  ) " +
                "  INNER JOIN ShopGoods " +
                "  ON ( " +
                "    ShopGoods.GoodsID = Goods.GoodsID " +
                "    AND ShopGoods.EntID = ? " +
                "    AND ShopGoods.ShopID = ? " +
                "    AND ShopGoods.Status = ? " +
                "  ) " + goodsTypeW +
                "ORDER BY CAST(Goods.SortBy AS INTEGER) DESC, CAST(Goods.GoodsCode AS INTEGER) ASC LIMIT ? OFFSET ?";
        }
        List<Goods> goodsList;
        if (TextUtils.isEmpty(classID)) {
            goodsList = getOrm().createSQLStatement(sql, new String[]{entId, "1", shopID, "1", String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize)}).query(getWritableDatabase(), Goods.class);
        } else {
            // Thirteen arguments, in placeholder order: CTE anchor (classID, entId, shopID),
            // recursive step (entId, shopID), link Status, Goods (entId, Status), ShopGoods
            // (entId, shopID, Status), then limit and offset.
            goodsList = getOrm().createSQLStatement(sql,
                    new String[]{classID,
                            entId, shopID,
                            entId, shopID,
                            "1",
                            entId, "1",
                            entId, shopID, "1",
                            String.valueOf(pageSize),
                            String.valueOf((pageIndex - 1) * pageSize)}).query(getWritableDatabase(), Goods.class);
        }
        fillGoodsList(goodsList);
        // Returning an empty list instead of null lets callers iterate without a null check.
        if (goodsList == null) {
            return new ArrayList<>();
        } else {
            return goodsList;
        }
    }

    public List<Goods> queryShopGoodsByParentClassID(int pageIndex, int pageSize, String entId, String shopID, String parentClassID, int goodsType) {
        String goodsTypeW = "";
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeW = "AND Goods.GoodsTypeID = '" + goodsType + "' ";
        }

        String sql;
        // INTERSECT keeps only Goods rows that appear in both halves: goods the shop carries with
        // an active ShopGoods row, and goods that are active themselves (and linked to the parent
        // class when one is given). INTERSECT compares whole rows and drops duplicates, so a goods
        // linked to several child classes appears once. The outer SELECT applies ORDER BY and
        // LIMIT to the combined result.
        if (TextUtils.isEmpty(parentClassID)) {
            sql = "SELECT * FROM (SELECT Goods.* FROM Goods" +
                    " LEFT JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID" +
                    " WHERE Goods.EntID = ?" +
                    " AND ShopGoods.ShopID = ?" +
                    " AND ShopGoods.Status = ?" +
                    " INTERSECT" +
                    " SELECT DISTINCT Goods.* FROM Goods" +
                    " WHERE Goods.EntID = ?" +
                    " AND Goods.Status = ? " + goodsTypeW +
                    ") AS Goods ORDER BY CAST(Goods.SortBy AS INTEGER) DESC, CAST(Goods.GoodsCode AS INTEGER) ASC LIMIT ? OFFSET ?";
        } else {
            sql = "SELECT * FROM (SELECT Goods.* FROM Goods" +
                    " LEFT JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID" +
                    " WHERE Goods.EntID = ?" +
                    " AND ShopGoods.ShopID = ?" +
                    " AND ShopGoods.Status = ?" +
                    " INTERSECT" +
                    " SELECT DISTINCT Goods.* FROM Goods" +
                    " LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID" +
                    " WHERE Goods.EntID = ?" +
                    " AND Goods.Status = ?" +
                    " AND GoodsIDClass.ParentClassID = ?" +
                    " AND GoodsIDClass.Status = ? " + goodsTypeW +
                    ") AS Goods ORDER BY CAST(Goods.SortBy AS INTEGER) DESC, CAST(Goods.GoodsCode AS INTEGER) ASC LIMIT ? OFFSET ?";
        }
        List<Goods> goodsList;
        if (TextUtils.isEmpty(parentClassID)) {
            goodsList = getOrm().createSQLStatement(sql, new String[]{entId, shopID, "1", entId, "1", String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize)}).query(getWritableDatabase(), Goods.class);
        } else {
            // Arguments in placeholder order: shop half (entId, shopID, Status), goods half
            // (entId, Status, parentClassID, link Status), then limit and offset. The branch above
            // uses the same order without the two class arguments.
            goodsList = getOrm().createSQLStatement(sql, new String[]{entId, shopID, "1", entId, "1", parentClassID, "1", String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize)}).query(getWritableDatabase(), Goods.class);
        }
        fillGoodsList(goodsList);
        if (goodsList == null) {
            return new ArrayList<>();
        } else {
            return goodsList;
        }
    }

    public ShopGoods getLastItemByModifyDate(String entId, String shopId) {
        // Sorting by ModifyDate descending with LIMIT 1 picks the most recently modified row. The
        // method returns null when the shop has no rows.
        QueryBuilder<ShopGoods> queryBuilder = new QueryBuilder<>(ShopGoods.class)
                .where("EntID = ?", new String[]{entId})
                .where("shopID = ?", new String[]{shopId})
                .appendOrderDescBy("ModifyDate")
                .limit("1");
        List<ShopGoods> list = getOrm().query(queryBuilder);
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据商品码或者商品名称或者商品别名获取商品列表
     */
    // 通用商品搜索（ClassID）
    public List<Goods> getLikeByCodeOrNameOrAliasWithClassID(int pageIndex, int pageSize, String keyWord, String entId, String shopId, String classId, int goodsType){
        // Both the exact and the fuzzy stages test these four columns.
        List<String> columns = new ArrayList<>(4);
        columns.add("GoodsCode");
        columns.add("GoodsName");
        columns.add("GoodsAlias");
        columns.add("GBCode");
        return getLikeByCodeOrName(pageIndex, pageSize, entId, shopId, classId, false, keyWord, goodsType, columns);
    }

    // 商品搜索（ParentClassID）
    public List<Goods> getLikeByCodeOrNameOrAliasWithParentClassID(int pageIndex, int pageSize, String keyWord, String entId, String shopId, String parentClassId, Integer goodsType){
        List<String> columns = new ArrayList<>(4);
        columns.add("GoodsCode");
        columns.add("GoodsName");
        columns.add("GoodsAlias");
        columns.add("GBCode");
        // goodsType is unboxed when it is passed on, so a null value throws NullPointerException.
        return getLikeByCodeOrName(pageIndex, pageSize, entId, shopId, parentClassId, true, keyWord, goodsType, columns);
    }

    private List<Goods> getLikeByCodeOrName(int pageIndex, int pageSize, String entId, String shopId, String parentClassId, boolean isMain, String keyWord, int goodsType, List<String> searchKeyName) {
        // With no searchable columns the OR group would be empty, so an empty page is returned
        // instead.
        if (searchKeyName == null || searchKeyName.isEmpty()) {
            return new ArrayList<>();
        }

        List<Goods> goodsList;
        boolean isEmptyClassID = TextUtils.isEmpty(parentClassId);
        // Exact-match clause, for example Goods.GoodsCode = '6901' OR Goods.GoodsName = '6901' OR
        // ... for each column.
        String orSql = convertOrSqlBySearchName("Goods", searchKeyName, keyWord);

        String goodsTypeW = "";
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeW = " AND Goods.GoodsTypeID = '" + goodsType + "'";
        }

        String sql;
        String where;
        if (isEmptyClassID) {
            // First counts exact matches across all pages. This total decides how the requested
            // page is split between exact and fuzzy results.
            sql = "SELECT Count() FROM Goods INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID";
            where = " WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' " + goodsTypeW + "AND ShopGoods.ShopID = ? AND ShopGoods.Status = '1' ";
        } else {
            sql = "SELECT Count() FROM Goods INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID " +
                    "INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID";
            where = " WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' " + goodsTypeW + "AND ShopGoods.ShopID = ? AND ShopGoods.Status = '1' AND GoodsIDClass.Status = '1' " + "AND GoodsIDClass." + (isMain ? "ParentClassID" : "ClassID") + " = ? ";
        }
        sql += where;
        String[] param;
        if (isEmptyClassID) {
            param = new String[]{entId, shopId};
        } else {
            param = new String[]{entId, shopId, parentClassId};
        }
        long total = getOrm().createSQLStatement(sql, param).queryForLong(getWritableDatabase());
        // Exact matches fill the pages first and fuzzy-only matches follow them. With pageSize 20:
        // a total of 0 sends page 2 straight to the fuzzy query at offset 20. A total of 45 fully
        // covers page 2 (45 >= 40), so exact rows 20-39 are returned.
        if (total == 0) {
            //精确查询时没有查到任何数据，只需模糊查询；
            goodsList = fuzzySearchGoods(entId, shopId, parentClassId, isMain, pageSize, (pageIndex - 1) * pageSize, searchKeyName, keyWord, goodsType);
        } else if (total >= pageIndex * pageSize) {
            //精确查询时能查询到所需的全部数据，根据请求的页数返回对应的商品数据(如请求第一页就要20条，但是精确查询到的数据有40，那就返回前20条)
            goodsList = exactSearchGoods(pageIndex, pageSize, entId, shopId, parentClassId, isMain, searchKeyName, keyWord, goodsType);
        } else {
            //走到这里说明 : total < pageIndex * pageSize，精确查询到的数据不能满足现有页数
            //针对以下操作说明
            //在这种情况下，有2种可能性，1.在精确查询到的数据中达不到pageIndex，但是刚好能达到pageIndex-1.
            //2.精确查询达不到pageIndex-1
            goodsList = exactSearchGoods(pageIndex, pageSize, entId, shopId, parentClassId, isMain, searchKeyName, keyWord, goodsType);
            // Example with pageSize 20 and total 30: page 2 gets exact rows 20-29, so exactSize is
            // 10; page 3 gets no exact rows, so exactSize is 0.
            int exactSize = goodsList.size();
            //由于模糊查询包含精确查询的信息，所以需要先精确查询，再去模糊查询出前面需要跳过的数据
            //在ExactSize能满足pageIndex-1或者能满足pageIndex的情况下，默认为需要模糊查询的数据从0开始；
            long start = (pageIndex - 1) * pageSize - total + (long) exactSize;
            // start turns the page's position into an offset within the fuzzy-only list. Page 2
            // gives 20 - 30 + 10 = 0, and the fuzzy query fills the remaining 10 slots. Page 3
            // gives 40 - 30 + 0 = 10, which skips the 10 fuzzy rows already shown on page 2, and
            // asks for 20.
            List<Goods> fuzzyGoodsList = fuzzySearchGoods(entId, shopId, parentClassId, isMain, (pageSize - exactSize), start, searchKeyName, keyWord, goodsType);
            // addAll works because exactSearchGoods returns an ArrayList and never null.
            goodsList.addAll(fuzzyGoodsList);
        }
        fillGoodsList(goodsList);
        return goodsList;
    }

    /**
     * 精确查询
     */
    private ArrayList<Goods> exactSearchGoods(int pageIndex, int pageSize, String entId, String shopId, String parentClassId, boolean isMain, List<String> searchKeyName, String keyWord, Integer goodsType) {
        ArrayList<Goods> goodsList;
        boolean isEmptyClassID = TextUtils.isEmpty(parentClassId);
        String orSql = convertOrSqlBySearchName("Goods", searchKeyName, keyWord);

        String goodsTypeW = "";
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeW = " AND GoodsTypeID = '" + goodsType + "'";
        }

        String sql;
        String where;
        if (isEmptyClassID) {
            sql = "SELECT * FROM Goods INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID";
            where = " WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' AND ShopGoods.ShopID = ? AND ShopGoods.Status = '1'" + goodsTypeW;
        } else {
            sql = "SELECT * FROM Goods INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID " +
                    "INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID";
            where = " WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' AND ShopGoods.ShopID = ? AND ShopGoods.Status = '1'" + "AND GoodsIDClass.Status = '1' " + goodsTypeW + "AND GoodsIDClass." + (isMain ? "ParentClassID" : "ClassID") + " = ?";
        }
        sql += where;
        // Uses SQLite's LIMIT offset,count form, so page 2 with pageSize 20 gives LIMIT 20,20.
        // This query has no ORDER BY.
        sql += " LIMIT " + (pageIndex - 1) * pageSize + "," + pageSize;
        String[] param;
        if (isEmptyClassID) {
            param = new String[]{entId, shopId};
        } else {
            // Bound values follow the placeholders: entId, shopId, then the class ID only when a
            // class filter was added.
            param = new String[]{entId, shopId, parentClassId};
        }
        goodsList = getOrm().createSQLStatement(sql, param).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        if (goodsList == null) {
            return new ArrayList<>();
        } else {
            return goodsList;
        }
    }

    /**
     * 模糊查询（排除精确匹配的商品）
     */
    private List<Goods> fuzzySearchGoods(String entId, String shopId, String parentClassId, boolean isMain, long pageSize, long offset, List<String> searchKeyName, String keyWord, int goodsType) {
        List<Goods> goodsList;
        // The exact clause uses the ExactGoods alias so that the NOT EXISTS subquery can be tied
        // to the outer FuzzyGoods row.
        String orSqlExact = convertOrSqlBySearchName("ExactGoods", searchKeyName, keyWord);
        // Unqualified LIKE on each column. The exact matches this also catches are removed by NOT
        // EXISTS below.
        String orSql = IterableFactory.joinToString(searchKeyName, " OR ", (String s) -> s + " LIKE '%" + escapeSqlLiteral(keyWord) + "%'");
        String sql;
        String goodsTypeEW = "";
        String goodsTypeUW = "";
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeEW = " AND ExactGoods.GoodsTypeID = '" + goodsType + "'";
        }
        if (goodsType != GoodsTypeID.ALL) {
            goodsTypeUW = " AND FuzzyGoods.GoodsTypeID = '" + goodsType + "'";
        }
        String where;
        String[] args;
        if (TextUtils.isEmpty(parentClassId)) {
            // The subquery looks for an exact match with the same GoodsID as the outer row. NOT
            // EXISTS drops such rows, so goods already listed in the exact pages are not shown
            // twice.
            String exactSql = "SELECT ExactGoods.GoodsID FROM Goods AS ExactGoods" +
                    " WHERE (" + orSqlExact + ") " +
                    "AND ExactGoods.EntID = ? " +
                    "AND ExactGoods.Status = '1' " +
                    "AND ShopGoods.ShopID = ? " +
                    "AND ShopGoods.Status = '1'" +
                    goodsTypeEW +
                    " AND ExactGoods.GoodsID = FuzzyGoods.GoodsID";
            where = "SELECT * FROM Goods AS FuzzyGoods" +
                    " INNER JOIN ShopGoods ON FuzzyGoods.GoodsID = ShopGoods.GoodsID  WHERE (" + orSql + ") " +
                    "AND FuzzyGoods.EntID = ? " +
                    "AND FuzzyGoods.Status = '1' " +
                    "AND ShopGoods.ShopID = ? " +
                    "AND ShopGoods.Status = '1'" +
                    goodsTypeUW +
                    " AND NOT EXISTS(" + exactSql + ") ";
            // Placeholders run outer query first (entId, shopId), then the subquery (entId,
            // shopId), because the subquery text comes after the outer conditions.
            args = new String[]{entId, shopId, entId, shopId};
        } else {
            String idColumn;
            if (isMain) {
                idColumn = "ParentClassID";
            } else {
                idColumn = "ClassID";
            }
            String exactSql = "SELECT ExactGoods.GoodsID FROM Goods AS ExactGoods " +
                    "INNER JOIN ShopGoods ON ExactGoods.GoodsID = ShopGoods.GoodsID " +
                    "INNER JOIN GoodsIDClass ON ExactGoods.GoodsID = GoodsIDClass.GoodsID " +
                    "WHERE (" + orSqlExact + ") " +
                    "AND ExactGoods.EntID = ? " +
                    "AND ExactGoods.Status = '1' " +
                    "AND ShopGoods.ShopID = ? " +
                    "AND ShopGoods.Status = '1'" +
                    goodsTypeEW +
                    " AND GoodsIDClass." + idColumn + " = ? " +
                    "AND GoodsIDClass.Status = '1' " +
                    "AND ExactGoods.GoodsID = FuzzyGoods.GoodsID";

            where = "SELECT * FROM Goods AS FuzzyGoods" +
                    " INNER JOIN ShopGoods ON FuzzyGoods.GoodsID = ShopGoods.GoodsID  " +
                    "INNER JOIN GoodsIDClass ON FuzzyGoods.GoodsID = GoodsIDClass.GoodsID " +
                    "WHERE (" + orSql + ") " +
                    "AND FuzzyGoods.EntID = ? " +
                    "AND FuzzyGoods.Status = '1' " +
                    "AND ShopGoods.ShopID = ? " +
                    "AND ShopGoods.Status = '1'" +
                    " AND GoodsIDClass." + idColumn + " = ?" +
                    " AND GoodsIDClass.Status = '1'" +
                    goodsTypeUW +
                    " AND NOT EXISTS(" + exactSql + ") ";
            // Same order as the other branch, with the class ID added after each entId and shopId
            // pair.
            args = new String[]{entId, shopId, parentClassId, entId, shopId, parentClassId};
        }
        // Fuzzy rows use the listing order: SortBy descending, then GoodsCode as a number
        // ascending. Limit and offset are inlined as the longs the caller computed.
        sql = where + "ORDER BY CAST(FuzzyGoods.SortBy AS INTEGER) DESC, CAST(FuzzyGoods.GoodsCode AS INTEGER) ASC " +
                " LIMIT " + (pageSize) + " OFFSET " + offset;

        goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        if (goodsList == null) {
            return new ArrayList<>();
        } else {
            return goodsList;
        }
    }

    /**
     * 根据Goods ID串，查询返回商品列表（ShopGoods中不存在的商品要过滤掉）
     *
     * @param goodsIDArray 要查询的商品ID串，直接拼接在 IN (...) 中
     * @return List<Goods>
     */
    public List<Goods> queryGoodsListByGoodsIdArray(String entId, String shopID, String goodsIDArray) {
        // goodsIDArray must already be a ready-made SQL value list. Unlike the paged queries, this
        // result is not passed through fillGoodsList.
        String sql = "SELECT * FROM Goods INNER JOIN ShopGoods ON Goods.GoodsID = ShopGoods.GoodsID " +
                "WHERE ShopGoods.EntID = ? AND ShopGoods.ShopID = ? AND ShopGoods.GoodsID IN " +
                "(" + goodsIDArray + ") " +
                "AND ShopGoods.Status = '1'" +
                "ORDER BY CAST(Goods.SortBy AS INTEGER) DESC, CAST(Goods.GoodsCode AS INTEGER) ASC ";
        String[] param = new String[]{entId, shopID};
        List<Goods> list = getOrm().createSQLStatement(sql, param).query(getWritableDatabase(), Goods.class);
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    private String convertOrSqlBySearchName(String sheetName, List<String> searchKeyName, String keyWord) {
        // Each column becomes an equality test, and the tests are joined by OR. For example,
        // sheetName ExactGoods, columns [GoodsCode, GoodsName] and keyword A'1 give
        // ExactGoods.GoodsCode = 'A''1' OR ExactGoods.GoodsName = 'A''1'. A null sheetName leaves
        // the columns unqualified.
        return IterableFactory.joinToString(searchKeyName, " OR ", (String type) -> {
            if (sheetName == null) {
                return type + " = " + "'" + escapeSqlLiteral(keyWord) + "'";
            } else {
                return sheetName + '.' + type + " = " + "'" + escapeSqlLiteral(keyWord) + "'";
            }
        });
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSqlLiteral(String value) {
        // Doubling a single quote is how SQL writes a quote inside '...', so a keyword like Kid's
        // stays one string literal.
        return value == null ? null : value.replace("'", "''");
    }

    protected final void fillGoodsList(List<Goods> goodsList) {
        // Callers pass lists straight from the ORM here, before their own null check.
        mBasePriceHelper.fillGoods(goodsList);
    }
}
