/*
 * Reads and deletes GoodsBasePrice rows, the per-unit sale prices of goods, always scoped by
 * EntID. Queries combine EntID and BaseID with either a set of goods for one unit or one good for
 * a set of units. Every list result is replaced by an empty list when the ORM returns null. Bulk
 * deletes split the goods ids into batches of at most 512 so each IN list stays bounded.
 */
package com.ellalin.desktop.dao.goods;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品单位售价
 */
public class GoodsBasePriceDAO extends Dao<GoodsBasePrice> {

    public GoodsBasePriceDAO() {
        super(GoodsBasePrice.class);
    }

    /**
     * Passes an empty PUnit, so only rows whose PUnit equals the empty string match.
     */
    public List<GoodsBasePrice> query(String entId, String[] goodsIds,String baseId) {
        return query(entId, goodsIds,baseId,"");
    }

    public List<GoodsBasePrice> query(String entId, String[] goodsIds,String baseId,String punit) {
        // whereAppendAnd joins the IN clause to the preceding equality conditions with AND.
        List<GoodsBasePrice> gsps = getOrm().query(QueryBuilder.create(getTableCls()).
                where("EntID = ?", new String[] { entId }).
                whereAnd("BaseID = ?", new String[] { baseId }).
                whereAnd("PUnit = ?", new String[] { punit }).
                whereAppendAnd().
                whereIn("GoodsID", goodsIds));
        return gsps == null ? new ArrayList<GoodsBasePrice>() : gsps;
    }

    public List<GoodsBasePrice> query(String entId, String goodsId, String baseId, String[] punits){
        List<GoodsBasePrice> gsps = getOrm().query(QueryBuilder.create(getTableCls()).
                where("EntID = ?", new String[] { entId }).
                whereAnd("GoodsID = ?", new String[] { goodsId }).
                whereAnd("BaseID = ?", new String[] { baseId }).
                whereAppendAnd().
                whereIn("PUnit", punits));
        return gsps == null ? new ArrayList<GoodsBasePrice>() : gsps;
    }


    /**
     * 清除指定商品的包装售价，每批最多512个
     *
     * @param entId    帐套标识
     * @param goodsIds 指定商品的内码
     */
    public void deleteByGoodsIdsInBatches(String entId, String[] goodsIds) {
        // An i counter from 1 to length flushes a full batch at every multiple of 512 and the
        // remainder at the end. For 1030 ids it sends 0..511 at i=512, 512..1023 at i=1024, then 6
        // ids from index 1024 at i=1030. With exactly 1024 ids the remainder is 0, so the last
        // batch goes through the i % 512 branch.
        if (null != goodsIds && 0 != goodsIds.length) {
            int length = goodsIds.length;
            for (int i = 1; i <=length ; i++) {
                if(length == i && length % 512 != 0) {//最后一批处理的商品内码
                    String[] newGoodsIds = new String[length % 512];
                    System.arraycopy(goodsIds, i - length % 512, newGoodsIds, 0, length % 512);
                    deleteByGoodsIds(entId, newGoodsIds);
                }else if(i % 512 == 0) {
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

    public void deleteByEntId(String entId){
        getOrm().delete(
                WhereBuilder.create(getTableCls())
                        .where("EntID = ?", new String[]{entId}));
    }
}
