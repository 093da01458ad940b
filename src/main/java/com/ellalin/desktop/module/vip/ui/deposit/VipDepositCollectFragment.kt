/*
 * Shows a paged, filterable list of deposited SKU rows for the chosen member and shop, with a
 * summary block above the list. Choosing a member or a shop stores that ID and calls fetchData to
 * reload. requestContentData sends the page index, both IDs and the search text to the service. On
 * success, the first row of table1 fills the summary text views and table2 becomes the list rows.
 * setupCollectView finds its text views by ID in the fragment's view, so they must already be on
 * screen when a response arrives.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.module.vip.bean.VipDepositCollectItem
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.module.vip.ui.deposit.adapter.DepositCollectAdapter
import com.ellalin.desktop.ui.AbstractFilterListFragment

class VipDepositCollectFragment :
    AbstractFilterListFragment<VipDepositSkuItems, DepositCollectAdapter>() {

    //数据参数
    private var vipID = ""
    /**
     * Stays empty until a shop is chosen, and is sent as it stands in every request.
     */
    private var baseID = ""
    private var startDate = ""
    private var endDate = ""

    //helper
    private val numberFormatter by lazy { NumberFormatter.share() }

    //接口
    private val vipApiService by lazy { VipApiService() }

    override fun createAdapter(): DepositCollectAdapter {
        return DepositCollectAdapter()
    }

    /**
     * Keeps the base-class handling, then replaces vipID and reloads, so the shop filter and the
     * search text stay as they were.
     */
    override fun onVipSelectListener(vip: Vip) {
        super.onVipSelectListener(vip)
        vipID = vip.vipID
        fetchData()
    }

    override fun onBaseSelectListener(base: Base) {
        super.onBaseSelectListener(base)
        baseID = base.baseID
        fetchData()
    }

    //加载数据
    override fun requestContentData() {
        // The search text is read when the request is built, so the request uses whatever is in
        // the search box at that moment.
        vipApiService.getVipDepositCollect(
            pageIndex,
            vipID,
            getSearchData(),
            baseID,
            object : OnResponseCallback<DataEntity2<VipDepositCollectItem, VipDepositSkuItems>> {
                override fun success(t: DataEntity2<VipDepositCollectItem, VipDepositSkuItems>) {
                    // Only the first summary row is used. A null or empty table1 skips this step,
                    // and the summary keeps its previous text.
                    t.table1?.firstOrNull()?.let {
                        setupCollectView(it)
                    }
                    // table2 is passed on even when it is null. The base-class handler decides how
                    // the page is shown.
                    requestDataSuccess(t.table2)
                }

                override fun error(errorCode: Int, errorMsg: String) {
                    requestDataError(errorCode, errorMsg)
                }
            })
    }

    //初始化
    override fun initView() {
        super.initView()
        // These are base-class fields. They must be bound here, before initData and initEven set
        // up listeners and filters on them.
        etSearch = getView(R.id.et_search)
        tvSearch = getView(R.id.tv_search)
        fsvShop = getView(R.id.fsv_shop)
        fsvVip = getView(R.id.fsv_vip)
    }

    override fun initData() {
        super.initData()
        // Adds the layout whose tv_locker_qua, tv_sku_qua and tv_vip_qua views setupCollectView
        // fills later.
        addStatisticsView(R.layout.statistics_deposit_summary)
        fetchShopList("")
        setupShopFSV(200f)
        setupVipFilterView()
    }

    override fun initEven() {
        super.initEven()
        setupFuzzySearchListener()
    }

    //设置汇总数据
    private fun setupCollectView(collectItem: VipDepositCollectItem) {
        val quaTextView = view!!.findViewById<TextView>(R.id.tv_locker_qua)
        val quaStr = getString(
            R.string.locker_qua_x,
            numberFormatter.formatQuantity(collectItem.depositQua)
        )
        // Colours from index 5 to the end, so the first five characters of the formatted resource
        // string keep their default colour. The member line below starts at 6. If a string is
        // shorter than its start index, setSpan throws.
        quaTextView.text = collectSkuCSS(5, quaStr)
        val skuTextView = view!!.findViewById<TextView>(R.id.tv_sku_qua)
        val skuStr = getString(
            R.string.locker_goods_qua_x,
            numberFormatter.formatQuantity(collectItem.goodsCount)
        )
        skuTextView.text = collectSkuCSS(5, skuStr)
        val vipTextView = view!!.findViewById<TextView>(R.id.tv_vip_qua)
        val vipStr = getString(
            R.string.locker_vip_qua_x,
            numberFormatter.formatQuantity(collectItem.vipCount)
        )
        vipTextView.text = collectSkuCSS(6, vipStr)
    }

    /**
     * Wraps the text and colours the range from startIndex to the end with black_lighter. With
     * SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end would also take the colour, but text
     * inserted at startIndex would not.
     */
    private fun collectSkuCSS(startIndex: Int, normalStr: String): SpannableString {
        val foregroundColorSpan =
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_lighter))
        val spannableString = SpannableString(normalStr)
        spannableString.setSpan(
            foregroundColorSpan,
            startIndex,
            normalStr.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    override fun setFilterView(): Int {
        return R.layout.filter_deposit_summary
    }

    override fun setHeaderVew(): Int {
        return R.layout.header_deposit_summary
    }
}
