/*
 * Queries the GoodsClass category tree of one account set (EntID). A class points to its parent
 * through ParentClassID, and root classes have an empty ParentClassID. Besides plain lookups, raw
 * SQL statements return one GoodsClass row that carries counts rather than stored data. These
 * counts cover child classes and active goods linked through GoodsIDClass to Goods, for a parent
 * node, a leaf node, or goods with no category. Those statements bind positional parameters, so
 * each parameter array must follow the order of the ? marks in the text.
 */
package com.ellalin.desktop.dao.goods;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassDao extends Dao<GoodsClass> {

    public GoodsClassDao() {
        super(GoodsClass.class);
    }

    /**
     * Sorted is cast to int so "10" orders after "9" instead of after "1"; a null result becomes
     * an empty list.
     */
    public List<GoodsClass> getAllGoodsClassByEntID(String entID) {
        QueryBuilder<GoodsClass> builder = new QueryBuilder<>(GoodsClass.class);
        builder.where("EntID=?", new String[]{entID})
                .orderBy("cast(Sorted AS int)");
        ArrayList<GoodsClass> goodsClassList = getOrm().query(builder);
        return goodsClassList == null ? new ArrayList<GoodsClass>() : goodsClassList;
    }

    public List<GoodsClass> getChildGoodsClassList(String parentClassID, String entID) {
        return super.getOrm().query(new QueryBuilder(GoodsClass.class).
                where("ParentClassID=? and EntID=?", parentClassID, entID));
    }

    public List<GoodsClass> getRootGoodsClass(String parentClassID, String entID) {
        return super.getOrm().query(new QueryBuilder(GoodsClass.class).
                where("ParentClassID=? and EntID = ?", parentClassID, entID));
    }

    /**
     * IsEnd is compared with the string "1", returning only classes flagged as end nodes.
     */
    public List<GoodsClass> getAllGoodsClassIsEndByEntID(String entID) {
        return super.getOrm().query(new QueryBuilder(GoodsClass.class).
                where("EntID=? and IsEnd=?", entID, "1"));
    }

    /**
     * 获取商品分类二级分类联合查询
     */
    public List<GoodsClass> getParentGoodsClassWithChildCount(String entID) {
        StringBuilder sb = new StringBuilder();
        sb.append("select a.ClassID,a.EntID,a.ClassName,a.ParentClassID,a.ClassCode,a.Sorted,");
        sb.append(" count(b.ClassID) as ChildCount");
        sb.append(" from GoodsClass as a");
        sb.append(" LEFT JOIN GoodsClass as b");
        sb.append(" on a.ClassID = b.ParentClassID");
        sb.append(" where a.ParentClassID = '' AND a.EntID = ?");
        sb.append("GROUP BY a.ClassID");
        sb.append(" ORDER BY a.Sorted");
        List<GoodsClass> goodsClassList = getOrm().createSQLStatement(sb.toString(), new String[]{entID}).query(getWritableDatabase(), GoodsClass.class);
        return goodsClassList;
    }

    /**
     * The recursive CTE starts from the direct children of parentClassID. It tags each child with
     * its own ClassID in the ParentClassID column and copies that tag down to every descendant.
     * For parent P with children A and B and grandchild A1, the CTE holds A and A1 tagged A and B
     * tagged B. The inner query groups per tag, counting each tag's direct children and the active
     * links to active goods across its subtree. The outer query sums those per-tag figures and
     * labels the row with parentClassID.
     */
    public GoodsClass queryParentNodeGoodsClassQua(String entID, String parentClassID) {
        StringBuilder sb = new StringBuilder();

        sb.append("WITH GoodsClassCTE AS (");
        sb.append(" SELECT GoodsClass.EntID, GoodsClass.ClassID, GoodsClass.ClassCode, GoodsClass.ClassName, GoodsClass.ClassNameEN");
        sb.append("\n , GoodsClass.ClassID AS ParentClassID, GoodsClass.Sorted");
        sb.append(" FROM GoodsClass");
        sb.append(" WHERE GoodsClass.ParentClassID = ? ");
        sb.append("  AND GoodsClass.EntID = ?");
        sb.append(" UNION ALL");
        // The recursive step keeps the ancestor's code, name, tag and sort order, so descendants
        // are grouped under the direct child they descend from.
        sb.append(" SELECT GoodsClass.EntID, GoodsClass.ClassID, GoodsClassCTE.ClassCode AS ClassCode, GoodsClassCTE.ClassName AS ClassName, GoodsClassCTE.ClassNameEN AS ClassNameEN");
        sb.append(" , GoodsClassCTE.ParentClassID AS ParentClassID, GoodsClassCTE.Sorted AS Sorted");
        sb.append(" FROM GoodsClass ");
        sb.append("  INNER JOIN GoodsClassCTE");
        sb.append("  ON GoodsClassCTE.ClassID = GoodsClass.ParentClassID");
        sb.append("   AND GoodsClass.EntID = ?");
        sb.append("  )");
        // An aggregate without GROUP BY still yields one row, so a parent with no children returns
        // a row whose sums are NULL.
        sb.append(" SELECT EntID, ? AS ClassID, SUM(ChildClassQua) AS ChildClassQua, SUM(ClassGoodsQua) AS ClassGoodsQua");
        sb.append(" FROM (");
        sb.append("  SELECT GoodsClassCTE.EntID, GoodsClassCTE.ParentClassID AS ClassID, GoodsClassCTE.ClassCode, GoodsClassCTE.ClassName, GoodsClassCTE.ClassNameEN");
        sb.append("   , GoodsClassCTE.Sorted");
        sb.append("   , (");
        sb.append("     SELECT COUNT(GoodsClass_Leve2.ClassID)");
        sb.append("     FROM GoodsClass ");
        sb.append("      INNER JOIN GoodsClass GoodsClass_Leve2 ON GoodsClass.ClassID = GoodsClass_Leve2.ParentClassID");
        sb.append("     WHERE GoodsClass_Leve2.ParentClassID = GoodsClassCTE.ParentClassID");
        sb.append("    ) AS ChildClassQua");
        // Counts GoodsIDClass rows, not distinct goods; the left join means a class with no goods
        // still contributes a group with 0.
        sb.append("   , COUNT(GoodsIDClass.GoodsID) AS ClassGoodsQua");
        sb.append("  FROM GoodsClassCTE");
        sb.append("  LEFT JOIN (GoodsIDClass ");
        sb.append("  INNER JOIN Goods");
        sb.append("   ON GoodsIDClass.GoodsID = Goods.GoodsID AND Goods.Status = '1')");
        sb.append("  ON GoodsIDClass.ClassID = GoodsClassCTE.ClassID");
        sb.append("     AND GoodsIDClass.EntID = ?");
        sb.append("     AND GoodsIDClass.Status = '1'");
        sb.append("  GROUP BY GoodsClassCTE.EntID, GoodsClassCTE.ParentClassID, GoodsClassCTE.ClassCode, GoodsClassCTE.ClassName, GoodsClassCTE.ClassNameEN, GoodsClassCTE.Sorted");
        sb.append(" )");

        // Order matches the ? marks: anchor ParentClassID, anchor EntID, recursive EntID, the
        // ClassID label in the outer select, then the GoodsIDClass EntID.
        String[] param = new String[]{
                String.valueOf(parentClassID),
                String.valueOf(entID),
                String.valueOf(entID),
                String.valueOf(parentClassID),
                String.valueOf(entID)
        };
        List<GoodsClass> goodsClassList = getOrm().createSQLStatement(sb.toString(), param).query(getReadableDatabase(), GoodsClass.class);
        if (null != goodsClassList && !goodsClassList.isEmpty()) {
            return goodsClassList.get(0);
        }
        return null;
    }

    /**
     * A leaf has no subclasses, so ChildClassQua is the constant '0'. Only goods count that are
     * active in Goods and whose link to this class is active; DISTINCT counts a good once even
     * with several link rows.
     */
    public GoodsClass queryLeafNodeGoodsClassQua(String entID, String classID) {
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT GoodsClass.EntID, ");
        sb.append("? as ClassID, ");
        sb.append("'0' AS ChildClassQua, ");
        sb.append("COUNT(DISTINCT GoodsIDClass.GoodsID) AS ClassGoodsQua");
        sb.append(" FROM GoodsClass ");
        sb.append("  INNER JOIN GoodsIDClass");
        sb.append("  INNER JOIN Goods");
        sb.append("  ON GoodsIDClass.ClassID = GoodsClass.ClassID");
        sb.append("   AND GoodsIDClass.EntID = ?");
        sb.append("   AND GoodsIDClass.Status = '1'");
        sb.append("   AND GoodsClass.ClassID = ?");
        sb.append("   AND Goods.GoodsID = GoodsIDClass.GoodsID");
        sb.append("   AND Goods.Status = '1'");

        // Order matches the ? marks: the returned ClassID label, the GoodsIDClass EntID, then the
        // GoodsClass ClassID filter.
        String[] param = new String[]{
                String.valueOf(classID),
                String.valueOf(entID),
                String.valueOf(classID)
        };
        List<GoodsClass> goodsClassList = getOrm().createSQLStatement(sb.toString(), param).query(getReadableDatabase(), GoodsClass.class);
        if (null != goodsClassList && !goodsClassList.isEmpty()) {
            return goodsClassList.get(0);
        }
        return null;
    }

    /**
     * Counts active goods of the account set that have no active GoodsIDClass link and labels the
     * row with ClassID '0'. The left join plus IS NULL keeps only goods without such a link.
     */
    public GoodsClass queryNoCategoryGoodsClassQua(String entID) {
        StringBuilder sb = new StringBuilder();

        sb.append("SELECT '0' AS ClassID, '' AS ClassCode, '未分类' AS ClassName, '' AS ClassNameEN,'' AS ParentClassID, count(*) AS ClassGoodsQua");
        sb.append(" FROM Goods ");
        sb.append(" LEFT JOIN GoodsIDClass ON GoodsIDClass.GoodsID = Goods.GoodsID AND GoodsIDClass.Status = '1'");
        sb.append(" WHERE Goods.EntID = ? ");
        sb.append(" AND Goods.Status = '1' ");
        sb.append(" AND GoodsIDClass.GoodsID IS NULL");

        List<GoodsClass> goodsClassList = getOrm().createSQLStatement(sb.toString(), new String[]{String.valueOf(entID)}).query(getReadableDatabase(), GoodsClass.class);
        if (null != goodsClassList && !goodsClassList.isEmpty()) {
            return goodsClassList.get(0);
        }

        // Fallback when the statement returns a null or empty list: an uncategorized entry with a
        // count of "0".
        GoodsClass goodsClass = new GoodsClass();
        goodsClass.setEntID(entID);
        goodsClass.setClassName("未分类");
        goodsClass.setClassGoodsQua("0");
        return goodsClass;
    }

    public long queryCountByEntId(String entId){
        return getOrm().queryCount(QueryBuilder.create(GoodsClass.class).where("EntID = ?", new String[]{entId}));
    }


}
