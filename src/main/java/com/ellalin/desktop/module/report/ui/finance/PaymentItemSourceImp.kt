/*
 * Holds payment rows for the adaptive table as sparse arrays keyed by column index, and answers
 * the table's count, header and cell queries from them. Row 0 and column 0 are header positions,
 * so both row and column header lookups subtract one before indexing. setNewData clears the cache
 * and then calls addData, which converts each PaymentItem with convertRowData and stores it under
 * the next index.
 */
package com.ellalin.desktop.module.report.ui.finance

import android.util.SparseArray
import com.ellalin.android.widget.adaptivetablelayout.TableDataSource
import com.ellalin.desktop.bean.item.PaymentItem
import com.ellalin.desktop.enumconstants.HbbPayStatusEnum
import com.ellalin.desktop.module.report.bean.RptRowHeader

class PaymentItemSourceImp : TableDataSource<String, RptRowHeader, String, String> {
    companion object {
        const val COLUMN_INDEX_CREATE_DATE = 1
        const val COLUMN_INDEX_SOURCE_TYPE = 2
        const val COLUMN_INDEX_SOURCE_SHEET_ID = 3
        const val COLUMN_INDEX_IN_OUT_TYPE = 4
        const val COLUMN_INDEX_AMO = 5
        const val COLUMN_INDEX_ACCT_NAME = 6
        const val COLUMN_INDEX_PAY_CHANNEL = 7
        const val COLUMN_INDEX_SHEET_ID = 8
        const val COLUMN_INDEX_TRANS_SHEET_ID = 9
        const val COLUMN_INDEX_FLOWER_USER = 10
        const val COLUMN_INDEX_STATUS_NAME = 11
        /**
         * This key lies outside the columns 1 to 11 that getColumnsCount covers, so the raw status
         * is stored with the row but no table column reads it.
         */
        const val COLUMN_INDEX_STATUS = 3841   //特殊列
    }

    // 表头
    private val mColumnTitleArray by lazy {
        arrayOf(
            "交易时间",
            "单据类型",
            "单据编号",
            "收款类型",
            "交易金额",
            "收款账户",
            "支付通道",
            "商户交易号",
            "交易结算号",
            "经手人",
            "交易状态"
        )
    }

    //存储内容数据的集合
    private val mItemsCache: SparseArray<SparseArray<String>> = SparseArray()

    override fun getFirstHeaderData(): String? = null

    /**
     * Adds one for the title row at position 0.
     */
    override fun getRowsCount(): Int = mItemsCache.size() + 1 // 表格内容数量+表格标题数

    /**
     * Adds one for column 0, which has no title; column header position 1 maps to the first title.
     */
    override fun getColumnsCount(): Int = mColumnTitleArray.size + 1

    override fun getRowHeaderData(position: Int): RptRowHeader? = null

    override fun getColumnHeaderData(position: Int): String =
        mColumnTitleArray[position - 1]

    /**
     * Row 1 reads cache entry 0; row 0 gives an empty string, and column 0 has no key in the row,
     * so it yields null.
     */
    override fun getItemData(row: Int, column: Int): String? =
        if (row - 1 >= 0 && column >= 0)
            mItemsCache[row - 1][column]
        else ""

    /**
     * @param payItem 数据实体类
     * @return 用于展示的SparseArray<String>类型的 数据
     */
    private fun convertRowData(
        payItem: PaymentItem
    ): SparseArray<String> {
        val sparseArray = SparseArray<String>()
        sparseArray.put(COLUMN_INDEX_CREATE_DATE, payItem.createdDate)
        sparseArray.put(COLUMN_INDEX_SOURCE_TYPE, payItem.sheetTypeName)
        sparseArray.put(COLUMN_INDEX_SOURCE_SHEET_ID, payItem.sourceSheetID)
        sparseArray.put(COLUMN_INDEX_IN_OUT_TYPE, payItem.inOutType)
        sparseArray.put(COLUMN_INDEX_AMO, payItem.amo)
        sparseArray.put(COLUMN_INDEX_ACCT_NAME, payItem.acctName)
        sparseArray.put(COLUMN_INDEX_PAY_CHANNEL, payItem.payChannel)
        sparseArray.put(COLUMN_INDEX_SHEET_ID, payItem.sheetID)
        sparseArray.put(COLUMN_INDEX_TRANS_SHEET_ID, payItem.transSheetID)
        sparseArray.put(COLUMN_INDEX_FLOWER_USER, payItem.userName)
        sparseArray.put(COLUMN_INDEX_STATUS, payItem.status)
        sparseArray.put(
            COLUMN_INDEX_STATUS_NAME,
            if (payItem.status == HbbPayStatusEnum.SUCCEED.toString()) payItem.statusName else payItem.errDescribe
        )
        return sparseArray
    }

    /**
     * @description:  添加一次列表
     */
    fun addData(skuList: List<PaymentItem>) {
        for (payChannelBean in skuList) {
            val sparseArray = convertRowData(payChannelBean)
            // The key is the current size, so keys stay contiguous from 0 and match the row - 1
            // lookup; 20 rows plus 5 more get keys 20 to 24.
            mItemsCache.put(mItemsCache.size(), sparseArray)
        }
    }

    /**
     * @description:  设置数据并刷新
     */
    fun setNewData(skuList: List<PaymentItem>) {
        mItemsCache.clear()
        addData(skuList)
    }
}
