/*
 * Supplies cell text to the account detail report table and keeps each AccountItem as a row of
 * strings keyed by column index. Row 0 and column 0 are header positions: data row r reads cache
 * entry r - 1, and column c shows title c - 1. addData appends converted rows under consecutive
 * keys, and setNewData clears the cache first. The table reads counts and cells back through the
 * TableDataSource methods.
 */
package com.ellalin.desktop.module.report.ui.finance

import android.util.SparseArray

import com.ellalin.android.widget.adaptivetablelayout.TableDataSource
import com.ellalin.desktop.bean.item.AccountItem
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.report.bean.RptRowHeader

/**
 * 账款明细 列表原始数据实现类
 */
class FinanceItemSourceImp : TableDataSource<String, RptRowHeader, String, String> {

    /**
     * Column keys 1 to 11 line up with mColumnTitleArray entries 0 to 10; the create date takes
     * key 1 because its title comes first.
     */
    companion object {
        const val COLUMN_INDEX_REMARK = 2
        const val COLUMN_INDEX_REC_AMO = 3
        const val COLUMN_INDEX_PAY_AMO = 4
        const val COLUMN_INDEX_BAL_AMO = 5
        const val COLUMN_INDEX_ACCT_NAME = 6
        const val COLUMN_INDEX_ACCT_TYPE_NAME = 7
        const val COLUMN_INDEX_BASE_NAME = 8
        const val COLUMN_INDEX_USER_NAME = 9
        const val COLUMN_INDEX_SHEET_ID = 10
        const val COLUMN_INDEX_SHEET_DATE = 11
        const val COLUMN_INDEX_CREATE_DATE = 1

    }

    // 第 i 个标题对应第 i + 1 列
    private val mColumnTitleArray: Array<String> by lazy {
        arrayOf(
            "入账时间",     // 0
            "摘要",        // 1
            "收入",        // 2
            "支出",        // 3
            "账户余额",  // 4
            "账户名称",      // 5
            "账户类型",                // 6
            "门店",         // 7
            "经手人",            // 8
            "单据编号",             // 9
            "单据日期"  // 10
        )
    }

    private val mNumFormatter: NumberFormatter by lazy {
        NumberFormatter.share()
    }

    // 注意 1 的下标到 11 的下标是账款的字段属性
    // 下标为0的cell是无效的
    private val mItemsCache = SparseArray<SparseArray<String>>()   // 账款数据的缓存, Map<row, Map<column, cell content>> , 下标从0 -> 11

    override fun getColumnHeaderData(index: Int): String {
        // index must be at least 1; for example, column 3 reads title 2, the income header.
        return mColumnTitleArray[index - 1]
    }

    override fun getColumnsCount(): Int {
        // The extra column is column 0, so 11 titles give 12 columns.
        return 1 + mColumnTitleArray.size
    }

    override fun getRowsCount(): Int {
        // The extra row is header row 0.
        return 1 + mItemsCache.size()
    }

    override fun getRowHeaderData(index: Int): RptRowHeader? {
        return null
    }

    override fun getFirstHeaderData(): String? {
        return null
    }

    override fun getItemData(rowIndex: Int, columnIndex: Int): String? {
        val row = rowIndex - 1
        // The header row and negative columns yield an empty string; column 0 has no key in a row,
        // so SparseArray.get returns null there.
        return if (row < 0 || columnIndex < 0) {
            ""
        } else {
            mItemsCache[row][columnIndex]
        }
    }


    /**
     * 将一条账款数据转换为一行单元格数据
     */
    private fun convertRowData(sku: AccountItem): SparseArray<String> {

        val skuItems = SparseArray<String>()

        skuItems.put(COLUMN_INDEX_REMARK, sku.remark)
        skuItems.put(COLUMN_INDEX_REC_AMO, sku.recAmo)
        skuItems.put(COLUMN_INDEX_PAY_AMO, sku.payAmo)
        skuItems.put(COLUMN_INDEX_BAL_AMO, sku.balAmo)
        skuItems.put(COLUMN_INDEX_ACCT_NAME, sku.acctName)
        skuItems.put(COLUMN_INDEX_ACCT_TYPE_NAME, sku.acctTypeName)
        skuItems.put(COLUMN_INDEX_BASE_NAME, sku.baseName)
        skuItems.put(COLUMN_INDEX_USER_NAME, sku.userName)
        skuItems.put(COLUMN_INDEX_SHEET_ID, sku.sheetID)
        skuItems.put(COLUMN_INDEX_SHEET_DATE, sku.sheetDate)
        skuItems.put(COLUMN_INDEX_CREATE_DATE, sku.createdDate)

        return skuItems
    }

    fun addData(skuList: List<AccountItem>) {
        skuList.forEach {
            val skuRows = convertRowData(it)
            // Using the current size as the key keeps keys contiguous from 0, which getItemData
            // and getRowsCount depend on.
            val i = mItemsCache.size()
            mItemsCache.put(i, skuRows)
        }
    }

    /**
     * 刷新数据
     */
    fun setNewData(skuList: List<AccountItem>) {
        mItemsCache.clear()
        addData(skuList)
    }
}
