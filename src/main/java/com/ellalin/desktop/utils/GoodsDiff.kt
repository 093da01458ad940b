/*
 * A DiffUtil callback for RecyclerView that compares an old and a new goods list. Rows are matched
 * by goodsID. Matched rows are then compared field by field to decide whether they need rebinding.
 * When sameDiscount is false, every matched row is reported as changed.
 */
package com.ellalin.desktop.utils

import androidx.recyclerview.widget.DiffUtil
import com.ellalin.desktop.bean.goods.Goods

class GoodsDiff(private val oldItems: List<Goods>, private val newItems: List<Goods>, private val sameDiscount: Boolean) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A null goodsID is treated as an empty string, so two items that both lack an ID match
        // each other.
        val oldId = oldItems[oldItemPosition]?.goodsID ?: ""
        val newId = newItems[newItemPosition]?.goodsID ?: ""
        return oldId == newId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val lastData = oldItems[oldItemPosition]
        val currentData = newItems[newItemPosition]
        return when {
            // When sameDiscount is false, the field checks are skipped and each matched item is
            // rebound.
            !sameDiscount -> {
                false
            }
            lastData.goodsID != currentData.goodsID -> {
                false
            }
            lastData.goodsCode != currentData.goodsCode -> {
                false
            }
            lastData.goodsName != currentData.goodsName -> {
                false
            }
            lastData.price != currentData.price -> {
                false
            }
            lastData.planTag != currentData.planTag -> {
                false
            }
            lastData.salesPrice != currentData.salesPrice -> {
                false
            }
            lastData.isAllowEditDiscount != currentData.isAllowEditDiscount -> {
                false
            }
            lastData.planName != currentData.planName -> {
                false
            }
            lastData.planTag != currentData.planTag -> {
                false
            }
            else -> {
                // This is reached only when sameDiscount is true and every listed field is equal.
                // For example, a price change from 10 to 12 returns false earlier.
                true
            }
        }
    }
}
