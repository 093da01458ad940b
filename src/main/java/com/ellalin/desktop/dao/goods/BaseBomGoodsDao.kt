/*
 * Reads and deletes BOM goods rows through the shared ORM. One query lists a class's child items
 * ordered by AutoID. Batched deletion removes an enterprise's rows by goods ID, in chunks of at
 * most 512.
 */
package com.ellalin.desktop.dao.goods

import com.ellalin.android.common.dao.Dao
import com.ellalin.desktop.bean.goods.BaseBomGoods
import com.litesuits.orm.db.assit.WhereBuilder

class BaseBomGoodsDao : Dao<BaseBomGoods>(BaseBomGoods::class.java) {

    //根据classID来获取套餐子项
    fun getBomGoodsItemByID(classID: String): List<BaseBomGoods> {
        return getOrm().createSQLStatement("SELECT * FROM BaseBomGoods WHERE BOMClassID = ? ORDER BY AutoID", arrayOf(classID)).query(writableDatabase, BaseBomGoods::class.java)
    }

    fun deleteByGoodsIdsInBatches(entID: String, goodsIds: Array<String>) {
        if (goodsIds.isEmpty()) {
            return
        }
        val segSize = 512
        val totalSize = goodsIds.size
        // Emits a chunk at every multiple of 512 and one final partial chunk. For example, 1030
        // IDs give chunks 0–512, 512–1024 and 1024–1030, while exactly 1024 IDs give two full
        // chunks.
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
