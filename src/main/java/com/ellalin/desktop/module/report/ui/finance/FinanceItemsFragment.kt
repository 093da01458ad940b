/*
 * Shows a paged, filterable table of account item details. Each filter view (search, account,
 * date, shop, follow user) writes its choice into one shared PosScreen, then reloads from the
 * first page. requestContentData sends that screen, the page size and the page index to
 * ReportApiService. The first page replaces the table and statistic bar, later pages append to it,
 * and a page shorter than mPageSize ends paging. initData must assign mResultScreen before
 * anything reads it.
 */
package com.ellalin.desktop.module.report.ui.finance

import android.text.TextUtils
import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnBankResponseCallback
import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableAdapter
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.Item
import com.ellalin.desktop.bean.employee.Employee
import com.ellalin.desktop.bean.item.AccountItem
import com.ellalin.desktop.bean.screen.PosScreen
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.report.AbsTableFilterFragment
import com.ellalin.desktop.module.report.apiservice.ReportApiService
import com.ellalin.desktop.module.sales.bean.EntAccount

class FinanceItemsFragment : AbsTableFilterFragment() {
    private val reportApiService: ReportApiService by lazy {
        ReportApiService()
    }
    private val mSourceImp: FinanceItemSourceImp by lazy {
        FinanceItemSourceImp()
    }
    /**
     * Current filter state, which every listener writes and every request sends. Reading it before
     * initData assigns it throws, because it is lateinit.
     */
    private lateinit var mResultScreen: PosScreen

    override fun initView() {
        super.initView()
        showNormalFilterViews(true, null)
        addSearchView(R.string.search_sheet_hint)
        addAccountView()
        addDatePickerView()
        addShopView()
        addFlowerUserView()
        setTableViewRowHeaderFixed(true)
    }

    override fun initData() {
        // The default range is seven days: element 0 of lastSevenDays is the begin date and
        // element 1 is the end date.
        mResultScreen = PosScreen().apply {
            val lastSevenDays = TimeUtils.lastSevenDays()
            beginDate = lastSevenDays[0]
            endDate = lastSevenDays[1]
        }
        super.initData()
        initFilterViewByScreen()
        fetchData()
    }

    private fun initFilterViewByScreen() {
        val beginDate = mResultScreen.beginDate
        val endDate = mResultScreen.endDate
        // An empty date string gives a null calendar instead of being parsed.
        setupCalendar(if (beginDate.isNotEmpty()) TimeUtils.getCalendar(beginDate) else null,
                if (endDate.isNotEmpty()) TimeUtils.getCalendar(endDate) else null)
        setupDate(beginDate, endDate)
        val searchName = mResultScreen.searchName
        // A blank or null search text leaves the search field untouched.
        if (!searchName.isNullOrBlank()) {
            mSearchET.setText(searchName)
        }
    }

   override fun getDefaultSelectedBase(): Base {
       val baseID = mResultScreen.baseID
        // With no stored base ID this falls back to the parent default. Otherwise it rebuilds a
        // Base from the stored ID and name.
        return if (TextUtils.isEmpty(baseID)) {
            super.getDefaultSelectedBase()
        }else{
            Base().apply {
                this.baseID = baseID
                this.baseName=mResultScreen.baseName
            }
        }
    }

    override fun onDatePickListener(startTime: String?, entTime: String?) {
        super.onDatePickListener(startTime, entTime)
        mResultScreen.beginDate = startTime
        mResultScreen.endDate = entTime
        refreshScreen()
    }


    override fun onFlowerUserSelectedListener(employee: Employee) {
        super.onFlowerUserSelectedListener(employee)
        mResultScreen.followUserID = employee.userID
        mResultScreen.followUserName = employee.userName
        refreshScreen()
    }


    override fun onBaseSelectedListener(base: Base) {
        super.onBaseSelectedListener(base)
        mResultScreen.baseID = base.baseID
        mResultScreen.baseName = base.baseName
        refreshScreen()
    }

    /**
     * Base and shop selection write the same baseID/baseName fields, so whichever fires last
     * decides the filter.
     */
    override fun onShopSelectedListener(base: Base) {
        super.onShopSelectedListener(base)
        mResultScreen.baseID = base.baseID
        mResultScreen.baseName = base.baseName
        refreshScreen()
    }

    override fun onAccountSelectedListener(account: EntAccount) {
        super.onAccountSelectedListener(account)
        mResultScreen.acctID = account.acctId
        refreshScreen()
    }

    override fun onSearchTextChanged(text: String?) {
        super.onSearchTextChanged(text)
        mResultScreen.searchName = text
        refreshScreen()
    }

    override fun onSearchRefresh() {
        super.onSearchRefresh()
        refreshScreen()
    }

    /**
     * Shows the loading state and then restarts paging through requestFirstIndexData, so any
     * filter change drops rows already loaded.
     */
    private fun refreshScreen() {
        showStateLoading()
        requestFirstIndexData()
    }

    override fun requestContentData(pageIndex: Int) {
        reportApiService.getAccountItemsDetail(mPageSize, pageIndex, mResultScreen, object : OnBankResponseCallback<DataEntity2<Item<String>, AccountItem>> {
            override fun success(result: DataEntity2<Item<String>, AccountItem>) {
                showStateContent()
                val bucket = result.table1
                val content = result.table2
                // Page 1 clears the table, rebuilds the statistic bar from table1 and replaces the
                // rows with table2. Other pages only append table2 rows.
                if (pageIndex == 1) {
                    clearTableViewData()
                    refreshSheetStatisticBar(bucket as List<Item<*>>, true)
                    mSourceImp.setNewData(content)
                } else {
                    mSourceImp.addData(content)
                }
                // With mPageSize 20, a page of 20 rows allows more loading, while 13 rows or an
                // empty page marks the last page.
                val isLastPage = content.size < mPageSize
                // A new adapter is built for each page over the same mSourceImp, which holds all
                // rows loaded so far.
                setTableViewAdapter(createTableAdapter() as AdaptiveTableAdapter, isLastPage)

                autoManagerLoadSuccess(isLastPage)

            }

            override fun error(errorCode: String?, errorMsg: String?) {
                // A null or non-numeric error code is passed on as -1.
                autoManagerLoadError(pageIndex, errorCode?.toIntOrNull() ?: -1, errorMsg)
            }

        })


    }

    private fun createTableAdapter(): FinanceItemsTableAdapter {
        return FinanceItemsTableAdapter(mContext, mSourceImp)
    }

}
