/*
 * Binds a payment-record report table: it turns raw string cells from the table data source into
 * display text, colours, margins and widths, column by column. onBindViewHolder handles body
 * cells, onBindHeaderColumnViewHolder handles header cells, and getColumnWidth sizes each column.
 * Most columns show text in the multi-line title view, while the amount column uses a separate
 * single text view. The shared setTextMargins helper sets only a left margin.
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
import com.ellalin.desktop.enumconstants.HbbPayStatusEnum
import com.ellalin.desktop.module.report.adapter.RptTableAdapter
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator

import java.math.BigDecimal
import java.math.BigInteger

/**
 * 支付记录的表格数据适配器
 */
class PaymentItemsTableAdapter(val context: Context, private var sourceImp: PaymentItemSourceImp) : RptTableAdapter(context, sourceImp) {

    /**
     * Lazy, so it is created on the first bind of an amount cell (column 5), the only place it is
     * used.
     */
    private val posSalCalculator by lazy { PosSalCalculator() }
    private val numberFormatter by lazy { NumberFormatter.share() }

    /**
     * Column 4 only checks for IN; any other non-empty value, not just OUT, is shown as an
     * outgoing entry.
     */
    companion object {
        // 入账
        const val IN = "0"
        // 出账
        const val OUT = "1"
    }

    override fun onBindViewHolder(viewHolder: ViewHolderImpl, row: Int, column: Int) {
        (viewHolder as ContentViewHolder).run {
            // The raw cell string; the branches below may replace it before it is written to the
            // title view.
            var text = mTableDataSource.getItemData(row, column)
            // Visibility, margins and colour are reset on every bind so that a reused holder does
            // not keep settings from a different column.
            mTvContent.visibility = View.GONE
            mLlMultiContent.visibility = View.VISIBLE
            mIvHeaderRowImg.visibility = View.GONE
            mTvHeaderRowSubtitle.visibility = View.GONE
            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter))
            when(column) {
                // 日期/时间
                1 -> {
                    setTextMargins(mTvHeaderRowTitle, 0)
                    text = TimeUtils.subDate(text, "yyyy-MM-dd HH:mm:ss")
                }
                9 -> {
                    setTextMargins(mTvHeaderRowTitle, 20)
                }
                6 -> {
                    setTextMargins(mTvHeaderRowTitle, 20)
                }
                // 出入账
                4 -> {
                    setTextMargins(mTvHeaderRowTitle, 20)
                    // An empty value skips the relabeling and falls through to the "-" placeholder
                    // set below.
                    if (text.isNotEmpty()) {
                        if (IN == text) {
                            text = mContext.getString(R.string.finance_in)
                            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter))
                        } else {
                            text = mContext.getString(R.string.finance_out)
                            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.pink))
                        }
                    }
                }
                // 支付成功 ，支付中，支付失败
                11 -> {
                    // 支付状态
                    mLlMultiContent.visibility = View.VISIBLE
                    mTvContent.visibility = View.GONE
                    setTextMargins(mTvHeaderRowTitle, 0)
                    mTvHeaderRowSubtitle.visibility = View.GONE
                    // 支付状态码所在的数据列
                    val status = mTableDataSource.getItemData(row, 3841)
                    // If the code matches none of the four statuses, the cell's raw text is shown
                    // unchanged with the default colour.
                    when(status) {
                        HbbPayStatusEnum.SUCCEED.status.toString() -> {
                            text = HbbPayStatusEnum.SUCCEED.statusName
                            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter))
                        }
                        HbbPayStatusEnum.PAYING.status.toString() -> {
                            text = HbbPayStatusEnum.PAYING.statusName
                            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary))
                        }
                        HbbPayStatusEnum.WAITING.status.toString() -> {
                            text = HbbPayStatusEnum.WAITING.statusName
                            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary))
                        }
                        HbbPayStatusEnum.FAILED.status.toString() -> {
                            // The original cell text is embedded here, so an empty reason still
                            // produces the full sentence rather than "-".
                            text = "支付失败（原因如下：$text）"
                            mTvHeaderRowTitle.setTextColor(ContextCompat.getColor(mContext, R.color.pink))
                        }
                    }
                }
                // 金额
                5 -> {
                    setTextMargins(mTvHeaderRowTitle, 0)
                    // The amount is shown in mTvContent instead of the title view; the title is
                    // still assigned below but stays hidden.
                    mLlMultiContent.visibility = View.GONE
                    mTvContent.visibility = View.VISIBLE
                    text = text.run {
                        // The numeric value only decides the colour, and the displayed text comes
                        // from formatting the raw string; for example, a negative value is
                        // formatted and shown in pink.
                        val bigDecimal = posSalCalculator.convertAmoDecimal(this)
                        numberFormatter.formatRMBMoney(this).apply {
                            when {
                                bigDecimal >= BigDecimal.ZERO -> mTvContent.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter))
                                bigDecimal < BigDecimal(BigInteger.ZERO) -> mTvContent.setTextColor(ContextCompat.getColor(mContext, R.color.pink))
                            }
                        }
                    }
                    mTvContent.text = text
                }
                else -> setTextMargins(mTvHeaderRowTitle, 0)
            }

            // 设置数据
            if (TextUtils.isEmpty(text)) {
                // TextUtils.isEmpty is true for both null and "", so either one shows "-".
                text = "-"
            }
            // Trimming removes leading and trailing spaces and control characters, i.e. every char
            // up to ' '.
            mTvHeaderRowTitle.text = text?.trim { it <= ' ' }

            // 设置背景
            if (row % 2 == 0) {
                // Alternating stripes by row index: row 0 is white, row 1 grey, row 2 white, and
                // so on.
                itemView.setBackgroundColor(Color.WHITE)
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_lighter))
            }
        }
    }

    override fun onBindHeaderColumnViewHolder(viewHolder: ViewHolderImpl, column: Int) {
        (viewHolder as HeaderColumnViewHolder).run {
            when(column) {
                // These columns match the 20 px left indent that their body cells get.
                4, 6, 9 -> {
                    setTextMargins(mTvHeaderColumnLeft, 20)
                }
                5 -> {
                    // The amount header is placed in the right-hand view, and the early return
                    // skips the left-side assignment below.
                    mTvHeaderColumnLeft.text = null
                    mTvHeaderColumnRight.text = mTableDataSource.getColumnHeaderData(column)
                    itemView.setBackgroundColor(Color.WHITE)
                    return
                }
                else -> {
                    setTextMargins(mTvHeaderColumnLeft, 0)
                }
            }
            // The right view is cleared because a holder last used for column 5 would still show
            // that header there.
            mTvHeaderColumnRight.text = null
            mTvHeaderColumnLeft.text = mTableDataSource.getColumnHeaderData(column)
            itemView.setBackgroundColor(Color.WHITE)
        }
    }

    override fun getColumnWidth(column: Int): Int {
        // Each base dimension goes through fillSpace, so the final width comes from that method
        // and not just from the dimen value.
        return when(column) {
            // 出入账
            4 -> fillSpace(mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_width))
            8, 9 -> fillSpace(mResource.getDimensionPixelOffset(R.dimen.rpt_table_sheet_id_width))
            // 支付状态
            11 -> fillSpace(mResource.getDimensionPixelOffset(R.dimen.max_panel_height))
            3 -> fillSpace(mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width))
            // 日期/时间
            1 -> fillSpace(mResource.getDimensionPixelOffset(R.dimen.rpt_table_date_width))
            else -> fillSpace(mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_large_width))
        }
    }

    /**
     * 设置textview的marginleft值
     */
    private fun setTextMargins(tv: TextView, marginLeft: Int) {
        // The cast requires the view's parent layout to give it margin layout params, and it
        // throws otherwise.
        val mlp = tv.layoutParams as ViewGroup.MarginLayoutParams
        // This replaces all four margins, so any top, right or bottom margin is reset to 0.
        mlp.setMargins(marginLeft, 0, 0, 0)
        // Reassigning the params makes the view lay itself out again with the new margin.
        tv.layoutParams = mlp
    }

}
