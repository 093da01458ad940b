/*
 * Converts between comma-separated goods ID strings and lists of Goods, and picks full goods out
 * of a list by ID. splitToList builds Goods that carry only an ID. The two convert methods join
 * IDs or names back with an ASCII comma.
 */
package com.ellalin.desktop.module.promotion.util

import com.ellalin.desktop.bean.goods.Goods

/**
 * 工具类， 主要用来把ID集合转成字符串
 */
object GoodsRangeHelper {

    /**
     * @return , split to -> Goods List
     */
    fun splitToList(goodsID: String?): MutableList<Goods> {
        return ArrayList<Goods>().apply {
            if (goodsID != null && goodsID.isNotEmpty()) {
                // Both the full-width and the ASCII comma separate IDs, so "12，34,56" gives three
                // goods; a null or empty input gives an empty list.
                goodsID.split("，", ",").forEach {
                    add(getGoodsByID(it))
                }
            }
        }
    }

    private fun getGoodsByID(id: String): Goods {
        return Goods().apply {
            goodsID = id
        }
    }

    /**
     * 将Goods的ID用, 连接成字符串
     *
     * @return id list
     */
    fun convertIdToStringArrays(goods: List<Goods>): String = buildString {
        if (goods.isNotEmpty()) {
            goods.map { it.goodsID }.joinTo(this, ",")
        }
    }

    /**
     * 类似上面的方法，连接的是商品名称
     */
    fun convertNameToStringArrays(goods: List<Goods>): String = buildString {
        if (goods.isNotEmpty()) {
            goods.map { it.goodsName }.joinTo(this, ",")
        }
    }

    /**
     * 从all中取出与emptySelectGoods的ID相同的商品，去重
     */
    fun replaceRangeGoodsByEmptyName(all: MutableList<Goods>, emptySelectGoods: MutableList<Goods>): MutableList<Goods> {
        // The order follows emptySelectGoods, and contains() uses equals. For example, with all
        // [A(1), B(2)] and IDs [2, 1, 2], the result is [B, A].
        return ArrayList<Goods>().apply {
            emptySelectGoods.forEach { emptyGoods ->
                all.filter { emptyGoods.goodsID == it.goodsID }.forEach { newGoods ->
                    if (!contains(newGoods)) {
                        add(newGoods)
                    }
                }
            }
        }
    }

    fun showSelectRangeGoodsDialog() {

    }
}
