/*
 * Shows a paged gross-profit table of sold items, filtered by one PosScreen that holds dates,
 * search text, cashier, shop, VIP, brand, attribute and goods class. initData reads the screen
 * from the fragment arguments, copies its values into the filter views and starts loading. Each
 * filter listener writes its choice into that same screen and calls refreshScreen to reload.
 * requestContentData sends the screen and page index to ReportApiService, routes summary rows to
 * the statistic bar and detail rows into mSourceImp, then rebuilds the table adapter over
 * mSourceImp.
 */
package com.ellalin.desktop.module.report.ui.possheet.items

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.Item
import com.ellalin.desktop.bean.employee.Employee
import com.ellalin.desktop.bean.goods.Brand
import com.ellalin.desktop.bean.goods.GoodsAttributeOption
import com.ellalin.desktop.bean.screen.PosScreen
import com.ellalin.desktop.bean.select.SelectGoodsType
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.report.AbsTableFilterFragment
import com.ellalin.desktop.module.report.apiservice.ReportApiService
import com.ellalin.desktop.module.report.bean.PosSalSkuItems
import kotlin.jvm.JvmStatic

/**
 * 毛利查询
 */
class PosGrossProfitFragment : AbsTableFilterFragment() {

    private val reportApiService by lazy { ReportApiService() }

    /**
     * Holds the detail rows gathered across pages: page 1 replaces them and later pages append to
     * them. Each new table adapter reads from this one instance.
     */
    private val mSourceImp by lazy { PosGrossItemSourceImp() }

    /**
     * Filter state shared by every listener and sent with each request; it is assigned in
     * initData, so nothing may read it before initData runs.
     */
    private lateinit var mResultScreen: PosScreen

    override fun initView() {
        super.initView()
        showNormalFilterViews(true, null)
        addOtherSearchView(R.string.goods_search_hint)
        addOtherFuzzySearchView(R.string.search_sheet_hint)
        addDatePickerView()
        addPosManView()
        addShopView()
        addMoreFilterView()
    }

    override fun initData() {
        // The screen passed through newInstance under the "data" key supplies the filters this
        // report opens with.
        mResultScreen = arguments?.getParcelable<PosScreen>("data") as PosScreen
        if (mResultScreen == null) {
            val lastSevenDays = TimeUtils.lastSevenDays()
            mResultScreen = PosScreen().apply {
                beginDate = lastSevenDays[0]
                endDate = lastSevenDays[1]
            }
        }
        // mResultScreen is assigned before any of the calls below read it; fetchData runs last,
        // after the filter views show the screen's values.
        super.initData()
        setupVip2()
        setupBrandView()
        setupGoodsAttributeView()
        setupGoodsClass()
        getAllGoodsClass()
        initFilterViewByScreen()
        fetchData()
    }

    override fun onDatePickListener(startTime: String?, entTime: String?) {
        super.onDatePickListener(startTime, entTime)
        mResultScreen.beginDate = startTime
        mResultScreen.endDate = entTime
        refreshScreen()

    }

    /**
     * Every filter change ends here: it shows the loading state and reloads from the first index
     * using the updated screen.
     */
    private fun refreshScreen() {
        showStateLoading()
        requestFirstIndexData()
    }

    private fun initFilterViewByScreen() {
        //时间
        val beginDate: String = mResultScreen.beginDate
        val endDate: String = mResultScreen.endDate
        // An empty date string gives a null calendar instead of being parsed; setupDate still
        // receives the raw strings.
        setupCalendar(
            if (beginDate.isNotEmpty())
                TimeUtils.getCalendar(beginDate) else null,
            if (endDate.isNotEmpty())
                TimeUtils.getCalendar(endDate) else null)
        setupDate(beginDate, endDate)

        //搜索内容
        mResultScreen.searchName?.apply {
          if (this.isNotBlank()) {
              mSearchET.setText(this)
          }
        }
        //收银员
        mResultScreen.posUserName?.apply {
            if (this.isNotBlank()) {
                mFSVPosMan.setSwitchValue(this)
            }
        }
        //vip
        mResultScreen.vipName?.apply {
            if (this.isNotBlank()) {
                mFSVVip.setSwitchValue(this)
            }
        }
        //门店
        mResultScreen.baseName?.apply {
            if (this.isNotBlank()) {
                mFSVShop.setSwitchValue(this)
            }
        }
        //品牌
        mResultScreen.brandName?.apply {
            if (this.isNotBlank()) {
                fsvGoodsBrand.setSwitchValue(this)
            }
        }
        //属性
        mResultScreen.attID?.apply {
            if (this.isNotBlank()) {
                fsvAttributes.setSwitchValue(this)
            }
        }
        //商品分类
        mResultScreen.classID?.apply {
            if (this.isNotBlank()) {
                fsvGoodsClass.setSwitchValue(this)
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        // Toggles moreFilterOpen and swaps the icon: open uses global_screening_off and closed
        // uses global_screening_open. It then applies the matching visibility.
        imMoreFilter.setOnClickListener{
            moreFilterOpen = !moreFilterOpen
            if (moreFilterOpen) {
                imMoreFilter.background =
                    ContextCompat.getDrawable(mContext, R.drawable.global_screening_off)
            } else {
                imMoreFilter.background =
                    ContextCompat.getDrawable(mContext, R.drawable.global_screening_open)
            }
            showMoreGoodsFilterView()
        }
    }

    override fun showMoreGoodsFilterView() {
        // All four extra filters share one visibility: VISIBLE when open, and GONE when closed, so
        // they take no space.
        val visibility = if (moreFilterOpen) View.VISIBLE else View.GONE
        fsvGoodsClass.visibility = visibility
        fsvGoodsBrand.visibility = visibility
        fsvAttributes.visibility = visibility
        fsvVip.visibility = visibility
    }

    override fun onManySearchTextChange(searchStr: String, searchType: Int) {
        super.onManySearchTextChange(searchStr, searchType)
        // searchType 0 sets goodsID and 1 sets sheetID; any other type changes neither field but
        // still reloads.
        if (searchType == 0) {
            //商品号搜索
            mResultScreen.goodsID = searchStr
        } else if (searchType == 1) {
            //单号查询
            mResultScreen.sheetID = searchStr
        }
        refreshScreen()
    }


    override fun onPosManSelectedListener(employee: Employee) {
        super.onPosManSelectedListener(employee)
        mResultScreen.posUserID = employee.userID
        refreshScreen()
    }

    override fun onGoodsClassSelectListener(selectGoodsType: SelectGoodsType) {
        super.onGoodsClassSelectListener(selectGoodsType)
        mResultScreen.classID = selectGoodsType.classID
        refreshScreen()
    }

    override fun onAttributeSelectListener(type: GoodsAttributeOption) {
        super.onAttributeSelectListener(type)
        mResultScreen.attID = type.optionID
        refreshScreen()
    }

    override fun onGoodsBrandSelectListener(brand: Brand) {
        super.onGoodsBrandSelectListener(brand)
        // An empty brandID clears brandName to an empty string; otherwise the chosen brand's name
        // is stored.
        if (TextUtils.isEmpty(brand.brandID)) {
            mResultScreen.brandName = ""
        } else {
            mResultScreen.brandName = brand.brandName
        }
        refreshScreen()
    }

    override fun requestContentData(pageIndex: Int) {
        reportApiService.getPosSalSkuItemsGrossProfit(mPageSize,
            pageIndex, mResultScreen, object :
                OnResponseCallback<DataEntity2<Item<String>, PosSalSkuItems>> {
            override fun success(dataEntity: DataEntity2<Item<String>, PosSalSkuItems>) {
                showStateContent()
                dataEntity.apply {

                    val table1 = this.table1 //顶部统计
                    val table2 = this.table2 //明细列表，用来生成Table

                    // Page 1 clears the table, redraws the summary bar from table1 and replaces
                    // the rows. Later pages only append rows and leave the summary bar as it was.
                    if (pageIndex == 1) {
                        clearTableViewData()
                        refreshSheetStatisticBar(table1 as List<Item<*>>, true)
                        mSourceImp.setNewData(table2)
                    } else {
                        mSourceImp.addData(table2)
                    }

                    // A page shorter than mPageSize means there is no more data. For example,
                    // mPageSize 20 with 13 rows gives isEnd true. Exactly 20 rows keeps loading
                    // open, so the next page may come back empty.
                    val isEnd = table2.size < mPageSize

                    // A new adapter is built on each response over the same mSourceImp, so it
                    // shows every page loaded so far.
                    setTableViewAdapter(createTableAdapter(), isEnd)
                    autoManagerLoadSuccess(isEnd)
                }
            }

            override fun error(errorCode: Int, errorMsg: String?) {
                // Failure is reported together with the page index whose request failed.
                autoManagerLoadError(pageIndex, errorCode, errorMsg)
            }
        })
    }

    private fun createTableAdapter(): PosGrossItemsTableAdapter {
        return PosGrossItemsTableAdapter(mContext, mSourceImp)
    }

    override fun onShopSelectedListener(base: Base) {
        super.onShopSelectedListener(base)
        // Both values are stored: the id is part of the screen sent with requests, and the name
        // lets initFilterViewByScreen restore the shop view.
        mResultScreen.baseID = base.baseID
        mResultScreen.baseName = base.baseName
        refreshScreen()
    }

    override fun onVipSelectedListener(vip: Vip) {
        super.onVipSelectedListener(vip)
        mResultScreen.vipID = vip.vipID
        mResultScreen.vipName = vip.vipName
        refreshScreen()
    }

    companion object {
        @JvmStatic
        fun newInstance(posScreen: PosScreen): PosGrossProfitFragment {
            val args = Bundle()
            args.putParcelable("data", posScreen)
            val fragment = PosGrossProfitFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
