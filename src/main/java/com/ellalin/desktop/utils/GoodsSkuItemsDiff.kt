/*
 * A DiffUtil callback for sale line items. It matches rows by itemID. It then compares contents
 * according to the old row's groupItemType. Rows of type 1 compare totals, discount, quantity,
 * selection and plan name. Rows of type 2 only need the new row to be type 2 as well. Rows of any
 * other type compare sale type, quantity, amount and price, then the per-SKU quantities. Only the
 * old row's type picks which checks run.
 */
package com.ellalin.desktop.utils

import androidx.recyclerview.widget.DiffUtil
import com.ellalin.android.common.factory.List2MapFactory
import com.ellalin.desktop.bean.goods.Sku
import com.ellalin.desktop.bean.possal.GoodsSkuItems

class GoodsSkuItemsDiff(private val oldItems: List<GoodsSkuItems>, private val newItems: List<GoodsSkuItems>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity rests only on itemID, so the same itemID with a different groupItemType still
        // counts as the same row and goes on to the content check.
        val isSameGoods = oldItems[oldItemPosition].itemID == newItems[newItemPosition].itemID
        return isSameGoods
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val lastData = oldItems[oldItemPosition]
        val currentData = newItems[newItemPosition]
        // For example, an old row of type 1 against a new row of type 3 returns false at once.
        if (lastData.groupItemType == 1) {
            if (currentData.groupItemType != 1) {
                return false
            }
            if (lastData.disAmo != currentData.disAmo) {
                return false
            }
            if (lastData.sumAmo != currentData.sumAmo) {
                return false
            }
            if (lastData.sumQua != currentData.sumQua) {
                return false
            }
            if (lastData.isSelectedPlanGoods != currentData.isSelectedPlanGoods) {
                return false
            }
            if (lastData.amo != currentData.amo) {
                return false
            }
            if (lastData.qua != currentData.qua) {
                return false
            }
            if (lastData.planName != currentData.planName) {
                return false
            }
        } else if (lastData.groupItemType == 2) {
            // Type 2 rows carry no other compared fields, so they count as changed only when the
            // new row's type differs.
            if (currentData.groupItemType != 2) {
                return false
            }
        } else {
            // In this branch the new row's groupItemType is not compared. The result rests on the
            // fields below and the SKU lists.
            val skuList = lastData.skuList
            if (lastData.salType != currentData.salType) {
                return false
            }
            if (lastData.qua != currentData.qua) {
                return false
            }
            if (lastData.amo != currentData.amo) {
                return false
            }
            if (lastData.salType != currentData.salType) {
                return false
            }
            if (lastData.price != currentData.price) {
                return false
            }
            // If either SKU list is null, the SKUs are not compared, and the fields above decide
            // the result.
            if (skuList != null && currentData.skuList != null) {
                // The size check comes first because the loop below only walks the new list.
                // Without it, an old list with extra SKUs would go unnoticed.
                if (skuList.size != currentData.skuList.size) {
                    return false
                }
                // 以 skuID 为键索引旧的规格列表
                val skuMap = List2MapFactory.convert(skuList, Sku::getSkuID)
                // A new SKU missing from the old list counts as a change; otherwise quantities are
                // compared. For example, old [A qty 1, B qty 2] against new [A qty 1, C qty 5] has
                // the same size, but C is not in the old list, so the contents count as changed.
                for (currSku in currentData.skuList) {
                    val oldSku = skuMap[currSku.skuID]
                    if (oldSku == null || oldSku.qua != currSku.qua) {
                        return false
                    }
                }
            }
        }
        return true
    }

}
