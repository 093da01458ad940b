/*
 * Reads and deletes Goods rows through the ORM from Dao, and passes most results to
 * BasePriceHelper before returning them. Single-row lookups and simple lists use QueryBuilder with
 * bound arguments. Paged listings and keyword searches build raw SQL, sometimes joined with
 * GoodsIDClass to filter by ClassID or ParentClassID. Keyword search runs in two stages: equality
 * on a set of columns first, then LIKE matches that leave out those equality hits. The count of
 * equality hits decides how each page is split between the stages, so consecutive pages neither
 * skip nor repeat rows. Page and index arguments are 1-based and become offsets of (page - 1) *
 * size.
 */
package com.ellalin.desktop.dao.goods;

import android.text.TextUtils;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.enumconstants.GoodsTypeID;
import com.ellalin.desktop.module.sales.helper.BasePriceHelper;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Goods table access bound to one BasePriceHelper created with each instance; fillGoods and
 * fillGoodsList are where returned rows are handed to it.
 */
public class GoodsDao extends Dao<Goods> {

    /**
     * Created in the constructor and read only by fillGoods and fillGoodsList.
     */
    private BasePriceHelper mBasePriceHelper;

    public GoodsDao() {
        super(Goods.class);
        mBasePriceHelper = new BasePriceHelper();
    }

    /**
     * Deletes every row of the company whatever its Status. The result is true when at least one
     * row was removed and false when nothing matched.
     */
    public boolean deleteByEntID(String entID) {
        WhereBuilder whereBuilder = new WhereBuilder(Goods.class)
                .where("EntID = ?", new String[]{entID});
        int row = getOrm().delete(whereBuilder);
        return row > 0;
    }

    public Goods getByID(String goodsID) {
        // Primary-key lookup with no company or Status filter, unlike the two-argument overload
        // below.
        Goods search = getOrm().queryById(goodsID, Goods.class);
        fillGoods(search);
        return search;
    }

    public Goods getByID(String entID, String goodsID) {
        QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                .where("entID = ?", new String[]{entID})
                .whereAnd("GoodsID = ?", new String[]{goodsID})
                .limit(0, 1);
        ArrayList search = getOrm().query(queryBuilder);
        if (search != null && !search.isEmpty()) {
            Goods temp = (Goods) search.get(0);
            fillGoods(temp);
            return temp;
        } else {
            return null;
        }
    }

    public Goods getByIDNotDelete(String goodsID) {
        QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                .where("GoodsID = ?", new String[]{goodsID})
                .whereAnd("Status = ?", new String[]{"1"})
                .limit(0, 1);
        // Only a Status 1 row qualifies, so a row with any other Status yields null. fillGoods is
        // called even when the result is null.
        List list = getOrm().query(queryBuilder);
        Goods goods = (list != null && !list.isEmpty()) ? (Goods) list.get(0) : null;
        fillGoods(goods);
        return goods;
    }

    public Goods getByIDOnSaleAndHalfSale(String goodsID, boolean containsHalfSale) {
        List list;
        // 是否包含半卖
        if (containsHalfSale) {
            QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                    .where("GoodsID = ?", new String[]{goodsID})
                    .whereAnd("(Status = ? OR Status = ?)", new String[]{String.valueOf(1), String.valueOf(2)})
                    .limit(0, 1);
            list = getOrm().query(queryBuilder);
        } else {
            QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                    .where("GoodsID = ?", new String[]{goodsID})
                    .whereAnd("Status = ?", new String[]{String.valueOf(1)})
                    .limit(0, 1);
            list = getOrm().query(queryBuilder);
        }
        Goods goods = (list != null && !list.isEmpty()) ? (Goods) list.get(0) : null;
        fillGoods(goods);
        return goods;
    }

    public List<Goods> queryGoodsListByStatus(String entId, int status) {
        // Matches exactly one status for the company and replaces a null ORM result with an empty
        // list before filling.
        ArrayList<Goods> goodsList = getOrm().query(new QueryBuilder<Goods>(Goods.class)
                .where("EntID = ? And Status = ?", new String[]{entId, String.valueOf(status)}));
        if (null == goodsList) {
            goodsList = new ArrayList<>();
        }
        fillGoodsList(goodsList);
        return goodsList;
    }

    public List<Goods> getListByGbCode(String gbCode, String entID) {
        // Accepts Status 1 or 2, like getByGoodsCodeSaleAndHalfSale.
        ArrayList search = getOrm().query(new QueryBuilder(Goods.class)
                .where("GBCode = ? and EntID = ?", new String[]{gbCode, entID})
                .whereAnd("(Status = ? OR Status = ?)", new String[]{String.valueOf(1), String.valueOf(2)}));
        fillGoodsList(search);
        // fillGoodsList runs before this null check, so it is handed null when the query returns
        // null; the caller always gets a non-null list.
        return search == null ? new ArrayList<>() : search;
    }

    public Goods getByGBCode(String gbCode, String entID) {
        // Unlike getListByGbCode, only Status 1 qualifies here and only the first match is kept.
        QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                .where("GBCode = ? and EntID = ?", new String[]{gbCode, entID})
                .whereAnd("Status = ?", new String[]{"1"})
                .limit(0, 1);
        List search = super.getOrm().query(queryBuilder);
        Goods temp = (search != null && !search.isEmpty()) ? (Goods) search.get(0) : null;
        fillGoods(temp);
        return temp;
    }

    public Goods getLastOrderByDate(String entID) {
        // ModifyDate is compared as text: slashes become dashes so SQLite's strftime can parse it,
        // and the %Y%m%d %H:%M:%S output sorts chronologically as plain text, newest first. A date
        // strftime cannot parse gives NULL, which SQLite puts last in descending order.
        QueryBuilder queryBuilder1 = (QueryBuilder) ((QueryBuilder) (new QueryBuilder(Goods.class))
                .where("EntID = ?", new String[]{entID}))
                .appendOrderDescBy("strftime('%Y%m%d %H:%M:%S', replace(ModifyDate, '/', '-'))")
                .limit("1");
        List list = super.getOrm().query(queryBuilder1);
        Goods temp = (list != null && !list.isEmpty()) ? (Goods) list.get(0) : null;
        fillGoods(temp);
        return temp;
    }

    public long getCountByEntID(String entId) {
        // Counts every row of the company, whatever its Status.
        QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                .where("EntID = ?", new String[]{entId});
        long count = super.getOrm().queryCount(queryBuilder);
        return count;
    }

    public List<Goods> getByGoodsCode(String goodsCode, String entID) {
        // Status 1 only; the Status 1 or 2 variant is getByGoodsCodeSaleAndHalfSale.
        ArrayList search = super.getOrm().query(new QueryBuilder(Goods.class)
                .where("GoodsCode = ?", new String[]{goodsCode})
                .whereAnd("EntID = ?", new String[]{entID})
                .whereAnd("Status = ?", new String[]{"1"}));
        fillGoodsList(search);
        // A null query result becomes an empty list, though fillGoodsList above has already been
        // handed it.
        return search == null ? new ArrayList<>() : search;
    }

    public List<Goods> getByGoodsCodeSaleAndHalfSale(String goodsCode, String entID) {
        ArrayList search = super.getOrm().query(new QueryBuilder(Goods.class)
                .where("GoodsCode = ?", new String[]{goodsCode})
                .whereAnd("EntID = ?", new String[]{entID})
                .whereAnd("(Status = ? OR Status = ?)", new String[]{String.valueOf(1), String.valueOf(2)}));
        fillGoodsList(search);
        return search == null ? new ArrayList<>() : search;
    }

    /**
     * 根据条码货品名称货品简称查询商品
     *
     * @param keyword 关键字
     */
    public List<Goods> getLikeByCodeOrNameOrAlias(int page, int PER_PAGE, String entID, String keyword) {
        // These four columns are the ones both search stages compare against; their order only
        // sets the order of the OR terms.
        List<String> list = new ArrayList<>(4);
        list.add("GoodsCode");
        list.add("GoodsName");
        list.add("GoodsAlias");
        list.add("GBCode");
        return getLikeByCodeOrName(page, PER_PAGE, keyword, entID, list);
    }

    /**
     * 根据条码货品名称货品简称查询商品
     *
     * @param keyword 关键字
     */
    public List<Goods> getLikeByCodeOrNameOrAliasAndGoodsTypeID(int page, int PER_PAGE, String entID, String keyword, int goodsTypeID, String classID, boolean parentClassID) {
        // goodsTypeID, classID and parentClassID pass through unchanged; GoodsTypeID.ALL turns the
        // type filter off in every downstream query.
        List<String> list = new ArrayList<>(4);
        list.add("GoodsCode");
        list.add("GoodsName");
        list.add("GoodsAlias");
        list.add("GBCode");
        return getLikeByCodeOrNameAndGoodsTypeID(page, PER_PAGE, keyword, entID, goodsTypeID, classID, parentClassID, list);
    }

    /**
     * 根据条码货品名称货品简称查询商品
     *
     * @param keyword 关键字
     */
    public List<Goods> getLikeByGoodsCodeOrNameOrAlias(int page, int PER_PAGE, String entID, String keyword) {
        // Same search as the four-column version, but GBCode is left out of the compared columns.
        List<String> list = new ArrayList<>(3);
        list.add("GoodsCode");
        list.add("GoodsName");
        list.add("GoodsAlias");
        return getLikeByCodeOrName(page, PER_PAGE, keyword, entID, list);
    }

    /**
     * 根据条码货品名称查询商品
     *
     * @param entID   公司ID
     * @param keyword 关键字
     * @param list    查询字段
     */
    private List<Goods> getLikeByCodeOrName(int page, int PER_PAGE, String entID, String keyword, List<String> list) {
        // A null or empty column list returns an immutable empty list without touching the
        // database.
        if (null == list || list.isEmpty()) {
            return Collections.emptyList();
        }

        // One '= ?' term per column, e.g. two columns give 'GoodsCode = ? OR GoodsName = ?', and
        // whereSameArgs supplies the keyword once for each '?'.
        String placeholder = IterableFactory.joinToString(list, " OR ", item -> item + " = ?");

        QueryBuilder queryBuilder = new QueryBuilder(Goods.class)
                .where("(" + placeholder + ")", whereSameArgs(keyword, list.size()))
                .whereAnd("EntID = ?", new String[]{entID})
                .whereAnd("Status = ?", new String[]{"1"});

        // The number of equality hits decides whether the page comes from the exact stage, the
        // fuzzy stage or both.
        long count = getOrm().queryCount(queryBuilder);
        List<Goods> result;
        // With no equality hits the page is built only from fuzzy hits, skipping (page - 1) *
        // PER_PAGE of them. The (long) cast keeps that offset in long arithmetic.
        if (count == 0) {
            // 精确搜索无，模糊搜索全部
            result = fuzzySearchGoods(entID, PER_PAGE, (long) (page - 1) * PER_PAGE, list, keyword, null, false);
        } else if (count >= page * PER_PAGE) {
            // 精确搜索全部
            result = exactSearchGoods(page, PER_PAGE, entID, list, keyword, null, false);
        } else {
            // 精确搜索部分
            result = exactSearchGoods(page, PER_PAGE, entID, list, keyword, null, false);
            // Rows the exact stage contributed to this page; the fuzzy stage fills the rest.
            int size = result.size();
            // The fuzzy offset subtracts the exact hits shown on earlier pages. With page 3,
            // PER_PAGE 10 and count 25, the exact query returns rows 21 to 25, so size is 5, and
            // fuzzy asks for 5 rows from offset 20 - 25 + 5 = 0. On page 4 exact returns none and
            // fuzzy starts at 30 - 25 + 0 = 5, right after the five already shown.
            List<Goods> fuzzyList = fuzzySearchGoods(entID, PER_PAGE - size, ((page - 1) * PER_PAGE) - count + size, list, keyword, null, false);
            // result comes from exactSearchGoods, which always returns an ArrayList, so appending
            // here works.
            result.addAll(fuzzyList);
        }
        // Both search helpers have already filled their own lists; this call passes the merged
        // list through fillGoodsList again.
        fillGoodsList(result);
        return result;
    }

    /**
     * 根据条码货品名称查询商品
     *
     * @param entID   公司ID
     * @param keyword 关键字
     * @param list    查询字段
     */
    private List<Goods> getLikeByCodeOrNameAndGoodsTypeID(int page, int PER_PAGE, String entID, String keyword, int goodsTypeID, String classID, boolean parentClassID, List<String> list) {
        if (null == list || list.isEmpty()) {
            return Collections.emptyList();
        }

        String placeholder = IterableFactory.joinToString(list, " OR ", item -> item + " = ?");

        QueryBuilder queryBuilder = new QueryBuilder<>(Goods.class)
                .where("(" + placeholder + ")", whereSameArgs(keyword, list.size()))
                .whereAnd("EntID = ?", new String[]{entID})
                .whereAnd("Status = ?", new String[]{"1"});

        // Any value other than GoodsTypeID.ALL adds a GoodsTypeID equality to the count of
        // equality hits.
        if (goodsTypeID != GoodsTypeID.ALL) {
            queryBuilder.whereAnd("GoodsTypeID = ?", new String[]{String.valueOf(goodsTypeID)});
        }
        long count = getOrm().queryCount(queryBuilder);
        List<Goods> result;
        // Same three-way split as the untyped search, with goodsTypeID passed on as its decimal
        // text.
        if (count == 0) {
            // 精确搜索无，模糊搜索全部
            result = fuzzySearchGoodsByGoodsTypeID(entID, PER_PAGE, (long) (page - 1) * PER_PAGE, list, keyword, classID, parentClassID, String.valueOf(goodsTypeID));
        } else if (count >= page * PER_PAGE) {
            // 精确搜索全部
            result = exactSearchGoodsByGoodsTypeID(page, PER_PAGE, entID, list, keyword, classID, parentClassID, String.valueOf(goodsTypeID));
        } else {
            // 精确搜索部分
            result = exactSearchGoodsByGoodsTypeID(page, PER_PAGE, entID, list, keyword, classID, parentClassID, String.valueOf(goodsTypeID));
            int size = result.size();
            // Same offset arithmetic as the untyped search: exact hits already shown are
            // subtracted, so fuzzy rows continue where earlier pages stopped.
            List<Goods> fuzzyList = fuzzySearchGoodsByGoodsTypeID(entID, PER_PAGE - size, ((page - 1) * PER_PAGE) - count + size, list, keyword, classID, parentClassID, String.valueOf(goodsTypeID));
            result.addAll(fuzzyList);
        }
        fillGoodsList(result);
        return result;
    }

    /**
     * The keyword is written into the SQL as a quote-escaped literal for each column, while entID
     * and classID are bound. LIMIT takes offset then count, so page 2 with PER_PAGE 20 reads LIMIT
     * 20,20.
     */
    private ArrayList<Goods> exactSearchGoods(int page, int PER_PAGE, String entID, List<String> list, String keyword, String classID, boolean parentClassID) {
        String sql;
        String[] args;
        boolean isClassIDEmpty = TextUtils.isEmpty(classID);
        String orSql = convertOrSqlBySearchName("Goods", list, keyword);
        // With a classID the goods are joined to GoodsIDClass and matched on ParentClassID when
        // the flag is set, otherwise on ClassID; the class row must also have Status 1.
        if (!isClassIDEmpty) {
            sql = "SELECT * FROM Goods INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1'"
                    + "AND GoodsIDClass.Status = '1' AND GoodsIDClass." + (parentClassID ? "ParentClassID" : "ClassID") + " = ? LIMIT "
                    + (page - 1) * PER_PAGE + "," + PER_PAGE;

            args = new String[]{entID, classID};
        } else {
            sql = "SELECT * FROM Goods WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' LIMIT "
                    + (page - 1) * PER_PAGE + "," + PER_PAGE;
            args = new String[]{entID};
        }
        // Runs on the writable database handle from Dao. A null result is replaced by a new
        // ArrayList so the caller can append fuzzy rows to it.
        ArrayList<Goods> exactList = (ArrayList<Goods>) getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(exactList);
        return exactList == null ? new ArrayList<>() : exactList;
    }

    private ArrayList<Goods> exactSearchGoodsByGoodsTypeID(int page, int PER_PAGE, String entID, List<String> list, String keyword, String classID, boolean parentClassID, String goodsTypeID) {
        String sql;
        String[] args;
        boolean isClassIDEmpty = TextUtils.isEmpty(classID);
        String orSql = convertOrSqlBySearchName("Goods", list, keyword);
        String sqlGoodsTypeID;
        // goodsTypeID arrives as String.valueOf of an int, so it is compared against the decimal
        // text of GoodsTypeID.ALL, and an empty fragment drops the type filter.
        if (String.valueOf(GoodsTypeID.ALL).equals(goodsTypeID)) {
            sqlGoodsTypeID = "";
        } else {
            sqlGoodsTypeID = "AND Goods.GoodsTypeID = '" + goodsTypeID + "' ";
        }
        if (!isClassIDEmpty) {
            // The type fragment sits between the class status test and the class column test; it
            // ends in a space so the following AND stays separate.
            sql = "SELECT * FROM Goods INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' AND GoodsIDClass.Status = '1' "
                    + sqlGoodsTypeID + "AND GoodsIDClass." + (parentClassID ? "ParentClassID" : "ClassID") + " = ? LIMIT "
                    + (page - 1) * PER_PAGE + "," + PER_PAGE;

            args = new String[]{entID, classID};
        } else {
            sql = "SELECT * FROM Goods WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' " + sqlGoodsTypeID + "LIMIT "
                    + (page - 1) * PER_PAGE + "," + PER_PAGE;
            args = new String[]{entID};
        }
        ArrayList<Goods> exactList = (ArrayList<Goods>) getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(exactList);
        return exactList == null ? new ArrayList<>() : exactList;
    }

    /**
     * Returns LIKE '%keyword%' matches on any listed column that have no equality match on any
     * listed column, so fuzzy rows never repeat the exact stage. Every value, including entID and
     * classID, is inlined as a quote-escaped literal, and the statement runs with no bound
     * arguments.
     */
    private List<Goods> fuzzySearchGoods(String entID, long PER_PAGE, long offet, List<String> list, String keyword, String classID, boolean parentClassID) {
        String sql;
        // orSqlExact feeds the NOT EXISTS subquery and orSqlLike the outer query; both use the
        // same columns so the two stages cover the same fields.
        String orSqlExact = IterableFactory.joinToString(list, " OR ", item -> item + " = '" + escapeSqlValue(keyword) + "'");
        String orSqlLike = IterableFactory.joinToString(list, " OR ", item -> item + " LIKE '%" + escapeSqlValue(keyword) + "%'");
        String entIDValue = escapeSqlValue(entID);
        if (!TextUtils.isEmpty(classID)) {
            String classIDValue = escapeSqlValue(classID);
            String column = parentClassID ? "ParentClassID" : "ClassID";
            // Correlated subquery: a FuzzyGoods row is dropped when the same GoodsID equals the
            // keyword within the same class filter.
            String existSql = "SELECT ExactGoods.GoodsID FROM Goods AS ExactGoods INNER JOIN GoodsIDClass ON ExactGoods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSqlExact + ") AND ExactGoods.EntID = '" + entIDValue + "' AND GoodsIDClass." + column + " = '" + classIDValue + "' AND GoodsIDClass.Status = '1' AND ExactGoods.GoodsID = FuzzyGoods.GoodsID";
            // GROUP BY FuzzyGoods.GoodsID keeps one row per goods when several GoodsIDClass rows
            // satisfy the join.
            sql = "SELECT * FROM Goods AS FuzzyGoods INNER JOIN GoodsIDClass ON FuzzyGoods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSqlLike + ") AND FuzzyGoods.EntID = '" + entIDValue + "' AND FuzzyGoods.Status = '1' AND GoodsIDClass." + column + " = '" + classIDValue + "' AND GoodsIDClass.Status = '1' AND NOT EXISTS(" + existSql + ") GROUP BY FuzzyGoods.GoodsID" + " LIMIT " + PER_PAGE + " OFFSET " + offet;
        } else {
            // Without a class filter the subquery checks the same Goods row under the ExactGoods
            // alias for an equality match.
            String existSql = "SELECT GoodsID FROM Goods AS ExactGoods WHERE (" + orSqlExact + ") AND EntID = '" + entIDValue + "' AND Status = '1' AND ExactGoods.GoodsID = FuzzyGoods.GoodsID";
            sql = "SELECT * FROM Goods AS FuzzyGoods WHERE (" + orSqlLike + ") AND EntID = '" + entIDValue + "' AND Status = '1' AND NOT EXISTS(" + existSql + ")" + " LIMIT " + PER_PAGE + " OFFSET " + offet;
        }
        List fuzzyList = getOrm().createSQLStatement(sql, null).query(getWritableDatabase(), Goods.class);
        fillGoodsList(fuzzyList);
        // Collections.EMPTY_LIST is immutable. Callers only append to lists from the exact stage,
        // never to this one.
        return fuzzyList == null ? Collections.EMPTY_LIST : fuzzyList;
    }

    private List<Goods> fuzzySearchGoodsByGoodsTypeID(String entID, long PER_PAGE, long offet, List<String> list, String keyword, String classID, boolean parentClassID, String goodsTypeID) {
        String sql;
        String orSqlExact = IterableFactory.joinToString(list, " OR ", item -> item + " = '" + escapeSqlValue(keyword) + "'");
        String orSqlLike = IterableFactory.joinToString(list, " OR ", item -> item + " LIKE '%" + escapeSqlValue(keyword) + "%'");
        String entIDValue = escapeSqlValue(entID);
        // An empty classID means no GoodsIDClass join at all, and the type fragment is shared by
        // both queries.
        if (TextUtils.isEmpty(classID)) {
            String sqlGoodsTypeID = "";
            if (!String.valueOf(GoodsTypeID.ALL).equals(goodsTypeID)) {
                // Unqualified so it binds to ExactGoods in the subquery and to FuzzyGoods outside it
                sqlGoodsTypeID = "AND GoodsTypeID = '" + goodsTypeID + "' ";
            }
            String existSql = "SELECT GoodsID FROM Goods AS ExactGoods WHERE (" + orSqlExact + ") AND EntID = '" + entIDValue + "' AND Status = '1'" + sqlGoodsTypeID + " AND ExactGoods.GoodsID = FuzzyGoods.GoodsID";
            sql = "SELECT * FROM Goods AS FuzzyGoods WHERE (" + orSqlLike + ") AND EntID = '" + entIDValue + "' AND Status = '1'" + sqlGoodsTypeID + " AND NOT EXISTS(" + existSql + ")" + " LIMIT " + PER_PAGE + " OFFSET " + offet;
        } else {
            // column selects ParentClassID or ClassID on GoodsIDClass, the same choice the exact
            // stage makes.
            String classIDValue = escapeSqlValue(classID);
            String column = parentClassID ? "ParentClassID" : "ClassID";
            // 精确搜索子语句
            String existSql = "SELECT ExactGoods.GoodsID FROM Goods AS ExactGoods INNER JOIN GoodsIDClass ON ExactGoods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSqlExact + ") AND ExactGoods.EntID = '" + entIDValue + "' AND GoodsIDClass." + column
                    + " = '" + classIDValue + "' AND GoodsIDClass.Status = '1'"
                    + (String.valueOf(GoodsTypeID.ALL).equals(goodsTypeID) ? "" : "AND ExactGoods.GoodsTypeID = '" + goodsTypeID + "' ") + " AND ExactGoods.GoodsID = FuzzyGoods.GoodsID";
            // In the class branch the type filter is written twice with explicit aliases, once for
            // FuzzyGoods here and once for ExactGoods in the subquery, so both stages apply the
            // same type.
            sql = "SELECT * FROM Goods AS FuzzyGoods INNER JOIN GoodsIDClass ON FuzzyGoods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSqlLike + ") AND FuzzyGoods.EntID = '" + entIDValue + "' AND FuzzyGoods.Status = '1' AND GoodsIDClass." + column
                    + " = '" + classIDValue + "' AND GoodsIDClass.Status = '1'"
                    + (String.valueOf(GoodsTypeID.ALL).equals(goodsTypeID) ? "" : "AND FuzzyGoods.GoodsTypeID = '" + goodsTypeID + "' ")
                    + " AND NOT EXISTS(" + existSql + ") GROUP BY FuzzyGoods.GoodsID" + " LIMIT " + PER_PAGE + " OFFSET " + offet;
        }
        List fuzzyList = getOrm().createSQLStatement(sql, null).query(getWritableDatabase(), Goods.class);
        fillGoodsList(fuzzyList);
        return fuzzyList == null ? Collections.EMPTY_LIST : fuzzyList;
    }

    /**
     * Returns size copies of val. With the four search columns that is four copies, one per '= ?'
     * in the OR clause; size 0 gives an empty array.
     */
    private String[] whereSameArgs(String val, int size) {
        String[] args = new String[size];
        for (int i = 0; i < size; i++) {
            args[i] = val;
        }
        return args;
    }

    public List<Goods> queryGoodsByParentClassID(int index, int limit, String entID, String classID) {
        // Newest ModifyDate first, with GoodsID as tiebreaker so rows sharing a date keep a fixed
        // page order. The WHERE test on ParentClassID drops goods with no class row, and DISTINCT
        // collapses goods linked by several class rows under that parent.
        String sql = "SELECT DISTINCT Goods.* "
                + "FROM Goods "
                + "LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                + "WHERE Goods.EntID = ? AND Goods.Status = ? AND GoodsIDClass.ParentClassID = ? "
                + "ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        // index is 1-based: index 3 with limit 20 gives OFFSET 40.
        String[] args = { entID, "1", classID, String.valueOf(limit), String.valueOf((index - 1) * limit) };
        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    public List<Goods> queryGoodsByParentClassIDAndTypeID(int index, int limit, String entID, String classID, int goodsTypeID){
        String sqlClassID;
        // sqlClassID holds the goods type filter, not a class filter; it stays empty for
        // GoodsTypeID.ALL.
        if (goodsTypeID == GoodsTypeID.ALL) {
            sqlClassID = "";
        } else {
            sqlClassID = "AND Goods.GoodsTypeID = '" + goodsTypeID + "' ";
        }

        String sql;
        // Without a classID the join is dropped; with one, the GoodsIDClass row must also have
        // Status 1.
        if(TextUtils.isEmpty(classID)) {
            sql = "SELECT DISTINCT Goods.* "
                    + "FROM Goods "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? "
                    + sqlClassID
                    +"ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }else {
            sql = "SELECT DISTINCT Goods.* "
                    + "FROM Goods "
                    + "LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? AND GoodsIDClass.ParentClassID = ? AND GoodsIDClass.Status = ? "
                    + sqlClassID
                    +"ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }
        String[] args;
        // args must follow the '?' order of the SQL chosen above: entID, status, then classID and
        // class status only in the joined form, then limit and offset.
        if(TextUtils.isEmpty(classID)) {
            args = new String[] {entID, "1", String.valueOf(limit), String.valueOf((index - 1) * limit) };
        }else {
            args = new String[] { entID, "1", classID,"1", String.valueOf(limit), String.valueOf((index - 1) * limit) };
        }
        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    public List<Goods> queryGoodsByGoodsTypeId(int index, int limit, String entID, int goodsTypeID){
        // GoodsTypeID.ALL gets no special case here and is compared like any other value.
        String sql = "SELECT DISTINCT Goods.* "
                + "FROM Goods "
                + "WHERE Goods.EntID = ? AND Goods.Status = ? AND Goods.GoodsTypeID = ? "
                + "ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        String[] args = { entID, "1", String.valueOf(goodsTypeID), String.valueOf(limit), String.valueOf((index - 1) * limit) };
        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    public List<Goods> queryWeightGoodsListByClassID(int index, int limit, String entID, String classCode, int goodsTypeID) {
        String sql;
        String sqlClassID;
        // The SQL filters only on company, Status 1, an optional GoodsTypeID and an optional
        // ClassID taken from classCode.
        if (goodsTypeID == GoodsTypeID.ALL) {
            sqlClassID = "";
        } else {
            sqlClassID = "AND Goods.GoodsTypeID = '" + goodsTypeID + "' ";
        }

        if(TextUtils.isEmpty(classCode)) {
            sql = "SELECT Goods.* "
                    + "FROM Goods "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? "
                    + sqlClassID
                    + "ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";

        }else{
            sql = "SELECT Goods.* "
                    + "FROM Goods "
                    + "INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? AND GoodsIDClass.ClassID = ? AND GoodsIDClass.Status = ? "
                    + sqlClassID
                    + "ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }
        String[] args;
        // Argument order mirrors the SQL branch above; an empty classCode drops both class
        // arguments.
        if(TextUtils.isEmpty(classCode)) {
            args = new String[]{ entID, "1", String.valueOf(limit), String.valueOf((index - 1) * limit) };
        }else{
            args = new String[] { entID, "1", classCode,"1", String.valueOf(limit), String.valueOf((index - 1) * limit) };
        }
        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    /**
     * 根据条码货品名称查询商品
     *
     * @param entID   公司ID
     * @param keyword 关键字
     * @param list    查询字段
     */
    private List<Goods> getLikeByCodeOrName(int page, int PER_PAGE, String entID, String classID, boolean parentClassID, String keyword, List<String> list) {
        // Unlike the five-argument overload, a null or empty column list returns a new mutable
        // list.
        if (null == list || list.isEmpty()) {
            return new ArrayList<>();
        }

        boolean isClassIDEmpty = TextUtils.isEmpty(classID);
        String orSql = convertOrSqlBySearchName("Goods", list, keyword);
        String sql;
        String[] args;
        // The count query repeats the exact stage's joins and filters, so count matches the rows
        // exactSearchGoods pages through.
        if (isClassIDEmpty) {
            // 查询总量
            sql = "SELECT Count() FROM Goods WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1' ";
            args = new String[]{entID};
        } else {
            // 查询总量
            sql = "SELECT Count() FROM Goods INNER JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID WHERE (" + orSql + ") AND Goods.EntID = ? AND Goods.Status = '1'"
                    + " AND GoodsIDClass.Status = '1'"
                    + " AND GoodsIDClass." + (parentClassID ? "ParentClassID" : "ClassID") + " = ? ";
            args = new String[]{entID, classID};
        }
        // queryForLong reads the single Count() value.
        long count = getOrm().createSQLStatement(sql, args).queryForLong(getWritableDatabase());
        List<Goods> result;
        // Same split as the other searches: no equality hits means fuzzy only, enough hits means
        // exact only, otherwise exact rows then fuzzy rows.
        if (count == 0) {
            result = fuzzySearchGoods(entID, PER_PAGE, (long) (page - 1) * PER_PAGE, list, keyword, classID, parentClassID);
        } else if (count >= page * PER_PAGE) {
            result = exactSearchGoods(page, PER_PAGE, entID, list, keyword, classID, parentClassID);
        } else {
            result = exactSearchGoods(page, PER_PAGE, entID, list, keyword, classID, parentClassID);
            // Offset arithmetic as above; e.g. page 3, PER_PAGE 10, count 25 returns 5 exact rows
            // and asks fuzzy for 5 rows from offset 0.
            List<Goods> fuzzyList = fuzzySearchGoods(entID, PER_PAGE - result.size(), ((page - 1) * PER_PAGE) - count + result.size(), list, keyword, classID, parentClassID);
            result.addAll(fuzzyList);
        }
        fillGoodsList(result);
        return result;
    }

    /**
     * Builds equality terms with inline quote-escaped literals. Prefix Goods, columns GoodsCode
     * and GoodsName and keyword a'b give "Goods.GoodsCode = 'a''b' OR Goods.GoodsName = 'a''b'"; a
     * null prefix leaves the columns unqualified.
     */
    private String convertOrSqlBySearchName(String prefix, List<String> list, String keyword) {
        return IterableFactory.joinToString(list, " OR ", item -> {
            if (null == prefix) {
                return item + " = '" + escapeSqlValue(keyword) + "'";
            } else {
                return prefix + "." + item + " = '" + escapeSqlValue(keyword) + "'";
            }
        });
    }

    // Doubles single quotes so the value stays inside its quoted SQL literal
    private static String escapeSqlValue(String value) {
        // A null value stays null, and string concatenation in the callers then writes the letters
        // null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    public List<Goods> getLikeByCodeOrNameOrAliasWithParentClassID(int page, int PER_PAGE, String keyword, String entID, String parentClassID) {
        // parentClassID is passed as the class value with the flag true, so
        // GoodsIDClass.ParentClassID is matched; an empty value turns class filtering off.
        List<String> list = new ArrayList<>(4);
        list.add("GoodsCode");
        list.add("GoodsName");
        list.add("GoodsAlias");
        list.add("GBCode");
        return getLikeByCodeOrName(page, PER_PAGE, entID, parentClassID, true, keyword, list);
    }

    public List<Goods> getLikeByCodeOrNameOrAliasWithClassID(int page, int PER_PAGE, String keyword, String entID, String classID) {
        // Flag false makes the search match GoodsIDClass.ClassID; an empty classID turns class
        // filtering off.
        List<String> list = new ArrayList<>(4);
        list.add("GoodsCode");
        list.add("GoodsName");
        list.add("GoodsAlias");
        list.add("GBCode");
        return getLikeByCodeOrName(page, PER_PAGE, entID, classID, false, keyword, list);
    }

    public List<Goods> queryGoodsListByParentClassID(int index, int limit, String entID, String parentClassID) {
        String sql;
        // With no parent class the LEFT JOIN has no class condition, and DISTINCT keeps one row
        // per goods however many class rows it has.
        if(TextUtils.isEmpty(parentClassID)) {
            sql = "SELECT DISTINCT Goods.* "
                    + "FROM Goods "
                    + "LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? "
                    + "ORDER BY " + "Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }else {

            sql = "SELECT DISTINCT Goods.* "
                    + "FROM Goods "
                    + "LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? AND GoodsIDClass.ParentClassID = ? AND GoodsIDClass.Status = ? "
                    + "ORDER BY " + "Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }
        String[] args;
        // Argument order follows the chosen SQL; only the parent branch binds parentClassID and
        // the class Status.
        if(TextUtils.isEmpty(parentClassID)) {
            args = new String[]{entID, "1", String.valueOf(limit), String.valueOf((index - 1) * limit)};
        }else {
            args = new String[]{entID, "1", parentClassID, "1", String.valueOf(limit), String.valueOf((index - 1) * limit)};
        }

        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    public List<Goods> queryGoodsListByClassID(int index, int limit, String entID, String classID) {
        String sql;
        // With no classID the join is left out entirely.
        if(TextUtils.isEmpty(classID)) {
            sql = "SELECT DISTINCT Goods.* "
                    + "FROM Goods "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? "
                    + "ORDER BY " + "Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }else {
              sql = "SELECT DISTINCT Goods.* "
                    + "FROM Goods "
                    + "LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                    + "WHERE Goods.EntID = ? AND Goods.Status = ? AND GoodsIDClass.ClassID = ? AND GoodsIDClass.Status = ? "
                    + "ORDER BY " + "Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";
        }
        String[] args;
        if(TextUtils.isEmpty(classID)) {
            args = new String[]{entID, "1", String.valueOf(limit), String.valueOf((index - 1) * limit)};
        }else {
            args = new String[]{entID, "1", classID, "1", String.valueOf(limit), String.valueOf((index - 1) * limit)};
        }

        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    public List<Goods> queryGoodsByClassID(int index, int limit, String entID, String classID) {
        // Unlike queryGoodsListByClassID there is no DISTINCT and no GoodsIDClass.Status test.
        String sql =  "SELECT Goods.* "
                + "FROM Goods "
                + "LEFT JOIN GoodsIDClass ON Goods.GoodsID = GoodsIDClass.GoodsID "
                + "WHERE Goods.EntID = ? AND Goods.Status = ? AND GoodsIDClass.ClassID = ? "
                + "ORDER BY Goods.ModifyDate DESC, Goods.GoodsID DESC LIMIT ? OFFSET ?";

        String[] args = new String[]{entID, "1", classID, String.valueOf(limit), String.valueOf((index - 1) * limit)};
        List<Goods> goodsList = getOrm().createSQLStatement(sql, args).query(getWritableDatabase(), Goods.class);
        fillGoodsList(goodsList);
        return goodsList == null ? new ArrayList<>() : goodsList;
    }

    /**
     * Declared final, so subclasses can call it but not replace it.
     */
    protected final void fillGoods(Goods goods) {
        mBasePriceHelper.fillGoods(goods);
    }

    protected final void fillGoodsList(List<Goods> goodsList) {
        // Hands the whole list to BasePriceHelper in one call.
        mBasePriceHelper.fillGoods(goodsList);
    }

    public Goods getGoodsByIDWithStatus(String goodsID, String status) {
        QueryBuilder queryBuilder;
        // A null or empty status means no status filter. The row comes back without fillGoods,
        // unlike the other single-row lookups.
        if(TextUtils.isEmpty(status)){
            queryBuilder = new QueryBuilder(Goods.class)
                    .where("GoodsID = ?", new String[]{goodsID})
                    .limit(0, 1);
        }else {
            queryBuilder = new QueryBuilder(Goods.class)
                    .where("GoodsID = ?", new String[]{goodsID})
                    .whereAnd("Status = ?", new String[]{status})
                    .limit(0, 1);
        }
        List search = getOrm().query(queryBuilder);
        return (search != null && !search.isEmpty()) ? (Goods) search.get(0) : null;
    }

    public List<Goods> getByGoodsCodeWithStatus(String goodsCode, String entID, String status) {
        QueryBuilder queryBuilder;
        if(TextUtils.isEmpty(status)){
            queryBuilder = new QueryBuilder(Goods.class)
                    .where("GoodsCode = ?", new String[]{goodsCode})
                    .whereAnd("EntID = ?", new String[]{entID});
        }else {
            queryBuilder = new QueryBuilder(Goods.class)
                    .where("GoodsCode = ?", new String[]{goodsCode})
                    .whereAnd("EntID = ?", new String[]{entID})
                    .whereAnd("Status = ?", new String[]{status});
        }
        // Returns the ORM result as is, with no fillGoodsList call and no null-to-empty
        // replacement.
        return super.getOrm().query(queryBuilder);
    }

    public List<Goods> getGoodsListByGoodsID(String entId, String goodsIDList) {
        // Example: "'a', 'b', 'c'" gives ids a, b and c, three IN placeholders "?,?,?" and args
        // entId, a, b, c.
        List<String> ids = splitIDList(goodsIDList);
        List<String> args = new ArrayList<>(ids.size() + 1);
        args.add(entId);
        args.addAll(ids);
        StringBuilder placeholder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) {
                placeholder.append(",");
            }
            placeholder.append("?");
        }
        // entId binds to the first '?', then one id to each IN placeholder. GROUP BY returns at
        // most one row per GoodsID.
        String querySql = "SELECT Goods.* " +
                "FROM Goods " +
                "WHERE Goods.EntID = ?  AND Goods.GoodsID IN (" + placeholder + ") " +
                "GROUP BY Goods.GoodsID";
        // Rows are not passed through fillGoodsList.
        return getOrm().createSQLStatement(querySql, args.toArray(new String[0])).query(getWritableDatabase(), Goods.class);
    }

    private static List<String> splitIDList(String idList) {
        List<String> ids = new ArrayList<>();
        // A null or blank string yields an empty list.
        if (idList == null || idList.trim().isEmpty()) {
            return ids;
        }
        // String.split drops trailing empty parts, so "a,b," gives two ids while "a,,b" keeps an
        // empty one in the middle.
        for (String part : idList.split(",")) {
            String id = part.trim();
            // A value wrapped in single quotes loses them and doubled single quotes inside
            // collapse to one, e.g. 'x''y' becomes x'y; double-quoted values are handled the same
            // way. Values of one character are left as they are.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1).replace("''", "'");
            } else if (id.length() >= 2 && id.startsWith("\"") && id.endsWith("\"")) {
                id = id.substring(1, id.length() - 1).replace("\"\"", "\"");
            }
            ids.add(id);
        }
        return ids;
    }
}
