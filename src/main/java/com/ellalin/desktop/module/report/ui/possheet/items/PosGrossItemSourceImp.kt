/*
 * Turns a list of POS sale SKU records into the grid of strings that a TableDataSource table
 * reads. setNewData or addData converts each record into a SparseArray keyed by column constant,
 * then appends it to the row cache under the next free key. The table then asks for counts, column
 * titles and cells. Row 0 and the title array are offset by one to leave room for headers.
 */
package com.ellalin.desktop.module.report.ui.possheet.items

import android.util.SparseArray

import com.ellalin.android.common.utils.GsonUtils
import com.ellalin.android.widget.adaptivetablelayout.TableDataSource
import com.ellalin.desktop.module.report.bean.PosSalSkuItems
import com.ellalin.desktop.module.report.bean.RptRowHeader

class PosGrossItemSourceImp : TableDataSource<String, RptRowHeader, String, String> {
    companion object {
        // 第0列为行头，也就是固定列
        const val COLUMN_INDEX_GOODS_IMG_URL = 1
        // 第二列为商品信息
        const val COLUMN_INDEX_GOODS_NAME = 2
        const val COLUMN_INDEX_SPEC = 3
        /**
         * Each constant is both the key inside a row's SparseArray and the table column index,
         * whose title is at that index minus one; for example, column 4 maps to
         * mColumnTitleArray[3], "零售数量".
         */
        const val COLUMN_INDEX_SAL_QUA = 4
        const val COLUMN_INDEX_PRICE = 5 //单价
        const val COLUMN_INDEX_DISCOUNT = 6  //折扣
        const val COLUMN_INDEX_AMO = 7
        const val COLUMN_INDEX_COST_PRICE = 8
        const val COLUMN_INDEX_GROSS_PRICE = 9
        const val COLUMN_INDEX_BASE = 10
        const val COLUMN_INDEX_SALESMAN = 11
        const val COLUMN_INDEX_SHEET_ID = 12
        const val COLUMN_INDEX_CREATE_DATE = 13

        //查看的类型
        const val VALUE_GOODS_NAME = 100
        const val VALUE_GOODS_CODE = 101
    }
    /**
     * Thirteen titles; the blank first entry sits over the image column, index 1.
     */
    private val mColumnTitleArray: Array<String> by lazy {
        arrayOf(
            "",
            "商品",
            "规格",
            "零售数量",
            "单价",
            "折扣",
            "零售金额",
            "成本金额",
            "毛利金额",
            "门店",
            "营业员",
            "零售单号",
            "单据日期"
        )
    }
    //保存的数据按列 按行递推 二维数组结构存储
    private val mItemsCache = SparseArray<SparseArray<String>>()
    override fun getFirstHeaderData(): String? {
        return null
    }

    override fun getRowHeaderData(index: Int): RptRowHeader? {
        return null
    }

    override fun getColumnHeaderData(index: Int): String {
        // Shifts the column index down by one, so column 1 gets the blank title and column 2 gets
        // "商品".
        return mColumnTitleArray[index - 1]
    }

    override fun getRowsCount(): Int {
        //数据行数 +1是因为有标题
        return mItemsCache.size() + 1
    }

    override fun getColumnsCount(): Int {
        // 13 titles plus 1 gives 14 columns, indices 0 to 13, which reach the highest key,
        // COLUMN_INDEX_CREATE_DATE.
        return mColumnTitleArray.size + 1
    }

    override fun getItemData(rowIndex: Int, columnIndex: Int): String? {
        // Row 0 is the title row, so table row n reads cache key n-1.
        val realRowIndex = rowIndex - 1
        if (realRowIndex < 0 || columnIndex < 0) {
            return ""
        }
        val itemArray = mItemsCache[realRowIndex]
        // A column key that was never put, such as 0, returns null.
        return itemArray[columnIndex]
    }
    private fun convertRowData(item: PosSalSkuItems): SparseArray<String> {
        val array = SparseArray<String>()
        array.put(COLUMN_INDEX_GOODS_IMG_URL, item.goodsCoverImg)
        val headerInfo = RptRowHeader()
        headerInfo.title = item.goodsName
        headerInfo.subtitle = item.goodsCode
        headerInfo.imgUrl = item.goodsCoverImg
        // The goods column holds RptRowHeader as JSON, so one cell string carries the name, the
        // code and the cover image URL together.
        array.put(COLUMN_INDEX_GOODS_NAME, GsonUtils.toJson(headerInfo))

        array.put(COLUMN_INDEX_SPEC, item.skuName)
        array.put(COLUMN_INDEX_SAL_QUA, item.qua)
        array.put(COLUMN_INDEX_SPEC, item.skuName)

        array.put(COLUMN_INDEX_PRICE, item.price)
        array.put(COLUMN_INDEX_DISCOUNT, item.discount)
        array.put(COLUMN_INDEX_AMO, item.amo)
        array.put(COLUMN_INDEX_COST_PRICE, item.costAmo)
        array.put(COLUMN_INDEX_GROSS_PRICE, item.grossProfitAmo)
        array.put(COLUMN_INDEX_BASE, item.posBaseName)
        array.put(COLUMN_INDEX_SALESMAN, item.posUserName)
        array.put(COLUMN_INDEX_SHEET_ID, item.sheetID)
        array.put(COLUMN_INDEX_CREATE_DATE, item.sheetDate)
        return array
    }

    fun addData(skuList: List<PosSalSkuItems>) {
        skuList.forEach {
            val rowItems = convertRowData(it)
            // The key is the current size, so keys stay contiguous from 0 in insertion order,
            // matching the rowIndex-1 lookup; with 3 rows cached, the next record goes under key
            // 3.
            val index = mItemsCache.size()
            mItemsCache.put(index, rowItems)
        }
    }

    fun setNewData(skuList: List<PosSalSkuItems>){
        // Clearing first makes the new rows start again at key 0.
        mItemsCache.clear()
        addData(skuList)
    }

}
