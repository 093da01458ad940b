/*
 * Gives deposit list adapters a shared base. It keeps a list of the rows the user has changed,
 * with each row stored once, and a selected index; setting the index redraws every row. It also
 * holds a listener that subclasses call for quantity edits, remark edits and printing. Subclasses
 * call addOperateItem and removeOperateItem from their row binding, and they must implement
 * getNeedSubmitItems. The listener is lateinit, so setOnOperateListener has to run before any
 * bound row fires a callback.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.desktop.common.format.NumberFormatter

abstract class BaseDepositAdapter<T>(layID: Int) : BaseQuickAdapter<T, BaseViewHolder>(layID) {
    protected val numberFormatter: NumberFormatter by lazy {
        NumberFormatter.share()
    }
    /**
     * Keeps rows in the order they were added; addOperateItem's contains check uses T's equals, so
     * a row that is equal to one already in the list is not added again.
     */
    private val operatedItems = mutableListOf<T>() //dataset to be submitted.

    protected var selectItemsOfBase: String? = null //记录当前已添加的商品的门店信息

    protected var selectPosition: Int = -1 //此项目表示当前选中的索引，用以记录数据通知后，点击的位置
    /**
     * Reading this before setOnOperateListener has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mOnOperateListener: OnOperateListener<T>

    fun cleanOperatedItems() {
        // Clears the stored shop info as well, so a reset also drops which shop the chosen goods
        // came from.
        selectItemsOfBase = null
        if (operatedItems.isNotEmpty()) {
            operatedItems.clear()
        }
    }

    fun addOperateItem(item: T) {
        if (!operatedItems.contains(item)) {
            operatedItems.add(item)
        }
    }

    fun setSelectItem(position: Int) {
        selectPosition = position
        // Redraws every row, so both the old and the new selected rows bind again.
        notifyDataSetChanged()
    }

    fun removeOperateItem(item: T) {
        operatedItems.remove(item)
    }

    /**
     * 将商品名称中的 规格为null或者空字符串的处理为-
     */
    protected fun convertSkuName(skuName: String?): String? {
        // For example, null, "" or "  " all become "-"; any other text comes back unchanged.
        if (skuName.isNullOrBlank()) {
            return "-"
        }

        return skuName
    }

    fun getOperateItems(): List<T> {
        // Returns the backing list itself rather than a copy, so later add and remove calls show
        // up in what callers already hold.
        return operatedItems
    }

    fun setOnOperateListener(onOperateListener: OnOperateListener<T>) {
        this.mOnOperateListener = onOperateListener
    }

    interface OnOperateListener<T> {
        fun onFastEditNumberListener(item: T, position: Int)
        fun onEditNumberListener()
        fun onEditRemarkListener(item: T, position: Int)
        fun onPrint(sheetID: String)
    }

    abstract fun getNeedSubmitItems(): List<T>
}
