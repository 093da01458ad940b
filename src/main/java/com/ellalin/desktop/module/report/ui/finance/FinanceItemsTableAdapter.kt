/*
 * Binds the cells, column headers and column widths of a finance report table on top of
 * RptTableAdapter. Each cell's raw string comes from mTableDataSource and is reshaped by column:
 * columns 1 and 11 go through TimeUtils.subDate, and money columns 3–5 are formatted and coloured
 * by sign. Blank values become "-". Columns 1, 2 and 6–11 then use the title-style views, with
 * column 6 indented, while the rest use the plain content view. Header binding follows the same
 * column groups, so a header sits on the same side as its cells, and rows alternate white and
 * grey.
 */
package com.ellalin.desktop.module.report.ui.finance

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellalin.android.widget.adaptivetablelayout.ViewHolderImpl
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.report.adapter.RptTableAdapter
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator

import java.math.BigDecimal
import java.math.BigInteger

class FinanceItemsTableAdapter(
        val context: Context,
        private var sourceImp: FinanceItemSourceImp
) : RptTableAdapter(context, sourceImp) {

    /**
     * Created on the first bind of a money cell (columns 3–5) and reused for every later one.
     */
    private val posSalCalculator by lazy {
        PosSalCalculator()
    }

    private val numberFormatter by lazy {
        NumberFormatter.share()
    }

    override fun onBindViewHolder(viewHolder: ViewHolderImpl, row: Int, column: Int) {
        // The base adapter is expected to hand content holders here; any other holder type makes
        // this cast throw ClassCastException.
        viewHolder as RptTableAdapter.ContentViewHolder
        var itemData = mTableDataSource.getItemData(row, column)
        when (column) {
            1 -> {
                itemData = TimeUtils.subDate(itemData, "yyyy-MM-dd HH:mm:ss")
            }
            11 -> {
                itemData = TimeUtils.subDate(itemData, "yyyy-MM-dd")
            }
            3, 4, 5 -> {
                // The sign is read from the raw value before the next line replaces itemData with
                // its formatted text, so these two lines must stay in this order.
                val amo = posSalCalculator.convertAmoDecimal(itemData)
                itemData = numberFormatter.formatRMBMoney(itemData)
                // Zero and positive amounts get black_lighter, and negative amounts get pink.
                if(amo >= BigDecimal.ZERO){
                    viewHolder.mTvContent.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter))
                }
                else if(amo < BigDecimal( BigInteger.ZERO)){
                    viewHolder.mTvContent.setTextColor(ContextCompat.getColor(mContext, R.color.pink))
                }
            }
        }
        // TextUtils.isEmpty is also true for null, so after this step itemData is never null and
        // the !! below cannot throw.
        if (TextUtils.isEmpty(itemData)) {
            itemData = "-"
        }
        // 去掉两边空字符
        val iz = itemData!!.trim { it <= ' ' }
        when (column) {
            // Margins are reset to 0 on every bind because holders are reused and column 6 sets a
            // 20 px indent.
            1, 2, 7, 8, 9, 10, 11 -> {
                viewHolder.mTvContent.visibility = View.GONE
                viewHolder.mTvHeaderRowTitle.visibility = View.VISIBLE
                viewHolder.mTvHeaderRowTitle.text = iz
                viewHolder.mLlMultiContent.visibility = View.VISIBLE
                viewHolder.mTvContent.visibility = View.GONE
                viewHolder.mTvHeaderRowSubtitle.visibility = View.GONE
                viewHolder.mIvHeaderRowImg.visibility = View.GONE
                setTextMargins(viewHolder.mTvHeaderRowTitle, 0)
            }
            6 -> {
                viewHolder.mTvContent.visibility = View.GONE
                viewHolder.mTvHeaderRowTitle.visibility = View.VISIBLE
                viewHolder.mTvHeaderRowTitle.text = iz
                viewHolder.mLlMultiContent.visibility = View.VISIBLE
                viewHolder.mTvContent.visibility = View.GONE
                viewHolder.mTvHeaderRowSubtitle.visibility = View.GONE
                viewHolder.mIvHeaderRowImg.visibility = View.GONE
                // Column 6 is laid out like the title-style columns but indented by a 20 px left
                // margin.
                setTextMargins(viewHolder.mTvHeaderRowTitle, 20)
            }
            else -> {
                viewHolder.mTvHeaderRowTitle.visibility = View.GONE
                viewHolder.mTvContent.visibility = View.VISIBLE
                viewHolder.mTvContent.text = iz
                viewHolder.mLlMultiContent.visibility = View.GONE
                viewHolder.mTvContent.visibility = View.VISIBLE
                setTextMargins(viewHolder.mTvContent, 0)
            }
        }

        // Zebra striping by row index, for example row 2 is white and row 3 is grey.
        if (row % 2 == 0) {
            viewHolder.itemView.setBackgroundColor(Color.WHITE)
        } else {
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_lighter))
        }
    }

    override fun onBindHeaderColumnViewHolder(viewHolder: ViewHolderImpl, column: Int) {
        viewHolder as RptTableAdapter.HeaderColumnViewHolder

        // The unused side is set to null so that a recycled header cannot keep text from another
        // column.
        when (column) {
            1, 2, 7, 8, 9, 10, 11 -> {
                setTextMargins(viewHolder.mTvHeaderColumnLeft, 0)
                viewHolder.mTvHeaderColumnLeft.text = mTableDataSource.getColumnHeaderData(column)
                viewHolder.mTvHeaderColumnRight.text = null
                viewHolder.itemView.setBackgroundColor(Color.WHITE)
            }
            6 -> {
                viewHolder.mTvHeaderColumnLeft.text = mTableDataSource.getColumnHeaderData(column)
                viewHolder.mTvHeaderColumnRight.text = null
                setTextMargins(viewHolder.mTvHeaderColumnLeft, 20)
                viewHolder.itemView.setBackgroundColor(Color.WHITE)
            }
            else -> {
                setTextMargins(viewHolder.mTvHeaderColumnLeft, 0)
                viewHolder.mTvHeaderColumnLeft.text = null
                viewHolder.mTvHeaderColumnRight.text = mTableDataSource.getColumnHeaderData(column)
                viewHolder.itemView.setBackgroundColor(Color.WHITE)
            }
        }
    }

    override fun getColumnWidth(column: Int): Int {
        val width = when (column) {
            // Columns 1 and 8 get the date width and column 10 the detail-name width. The
            // resulting pixel width then goes through the base class's fillSpace.
            1, 8 -> mResource.getDimensionPixelOffset(R.dimen.rpt_table_date_width)
            10 -> mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width)
            else -> mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_large_width)
        }
        return fillSpace(width)
    }

    /**
     * Sets only the left margin and zeroes the top, right and bottom margins. Reassigning
     * layoutParams makes the view lay out again with the new value.
     */
    private fun setTextMargins(tv: TextView, margin: Int) {
        val params = tv.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(margin, 0, 0, 0)
        tv.layoutParams = params
    }
}
