/*
 * Reads and deletes BomClass rows through the shared ORM. One query lists a goods item's classes
 * ordered by AutoID. Batched deletion removes an enterprise's rows whose GoodsID is in a list,
 * using at most 512 IDs per statement.
 */
package com.ellalin.desktop.dao.goods

import com.ellalin.android.common.dao.Dao
import com.ellalin.desktop.module.sales.bean.bom.BomClass
import com.litesuits.orm.db.assit.WhereBuilder

class BomClassDao : Dao<BomClass>(BomClass::class.java) {

    //通过商品的id来获得套餐类别
    fun getBomClassesByGoodsID(goodsID: String): List<BomClass> {
        return getOrm().createSQLStatement("SELECT * FROM BomClass WHERE GoodsID = ? ORDER BY AutoID", arrayOf(goodsID)).query(writableDatabase, BomClass::class.java)
    }

    fun deleteByGoodsIdsInBatches(entID: String, goodsIds: Array<String>) {
        if (goodsIds.isEmpty()) {
            return
        }
        val segSize = 512
        val totalSize = goodsIds.size
        // A full chunk ends at each position divisible by 512, and any leftover tail is flushed at
        // the last position. For example, 700 IDs delete 0–512 and then 512–700.
        for (position in 1..totalSize) {
            if (position % segSize == 0) {
                val segment = goodsIds.copyOfRange(position - segSize, position)
                deleteByGoodsIds(entID, segment)
            } else if (position == totalSize) {
                val segment = goodsIds.copyOfRange(position - (position % segSize), position)
                deleteByGoodsIds(entID, segment)
            }
        }
    }

    private fun deleteByGoodsIds(entId: String, goodsIds: Array<String>) {
        if (goodsIds.isEmpty()) {
            return
        }
        getOrm().delete(WhereBuilder.create(tableCls).where("EntID = ?", arrayOf(entId)).andIn("GoodsID", goodsIds))
    }
}
