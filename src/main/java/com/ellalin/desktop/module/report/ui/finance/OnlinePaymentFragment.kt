/*
 * Shows a paged table of online payment records filtered by the PosScreen held in mResultScreen.
 * initData seeds that filter with today as both begin and end date, syncs the calendar and search
 * box to it, then fetches. Each filter callback (handler, search text, sheet type, date range, pay
 * status, account) writes one field of mResultScreen and calls refreshScreen, which reloads from
 * page one. requestContentData sends the filter, page index and mPageSize to
 * ReportApiService.getHbbPay. Page one replaces the rows in PaymentItemSourceImp and redraws the
 * statistic bar, later pages append, and a new PaymentItemsTableAdapter over that same source is
 * set each time.
 */
package com.ellalin.desktop.module.report.ui.finance

import androidx.core.content.ContextCompat
import com.ellalin.android.componentlib.api.DataEntity3
import com.ellalin.android.componentlib.callback.OnBankResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Item
import com.ellalin.desktop.bean.employee.Employee
import com.ellalin.desktop.bean.item.PaymentItem
import com.ellalin.desktop.bean.screen.PosScreen
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.enumconstants.HbbPayStatusEnum
import com.ellalin.desktop.enumconstants.SheetType
import com.ellalin.desktop.module.report.AbsTableFilterFragment
import com.ellalin.desktop.module.report.apiservice.ReportApiService
import com.ellalin.desktop.module.report.bean.TransactionCount
import com.ellalin.desktop.module.sales.bean.EntAccount

class OnlinePaymentFragment : AbsTableFilterFragment() {
    //筛选内容的实体bean类
    private lateinit var mResultScreen: PosScreen
    private val reportApiService: ReportApiService by lazy { ReportApiService() }
    /**
     * The single row store for this fragment; each new adapter wraps it, so rows survive across
     * pages until setNewData clears them.
     */
    private val mSourceImp: PaymentItemSourceImp by lazy {
        PaymentItemSourceImp()
    }

    override fun initView() {
        super.initView()
        showNormalFilterViews(true, null)
        addPaymentSearchView()
        addDatePickerView()
        addMoreFilterView()
    }

    override fun initData() {
        //默认筛选条件
        val bean = PosScreen()
        val currentDate = TimeUtils.today()
        bean.beginDate = currentDate
        bean.endDate = currentDate
        // Assigned before super.initData and initFilterViewByScreen, which reads it; touching this
        // lateinit field earlier throws UninitializedPropertyAccessException.
        mResultScreen = bean
        super.initData()
        initFilterViewByScreen()
        fetchData()
    }

    override fun initEvent() {
        super.initEvent()
        //切换更多筛选的展开状态
        imMoreFilter.setOnClickListener {
            // The icon swaps between the two drawables by the new state, and showMoreFilterView
            // then applies that state to the filter panel.
            moreFilterOpen = !moreFilterOpen
            if (moreFilterOpen) {
                imMoreFilter.background =
                    ContextCompat.getDrawable(mContext, R.drawable.global_screening_off)
            } else {
                imMoreFilter.background =
                    ContextCompat.getDrawable(mContext, R.drawable.global_screening_open)

            }
            showMoreFilterView()
        }
    }

    /**
     * @description:  初始化日期搜索框的默认信息
     */
    private fun initFilterViewByScreen() {
        //设置日历的范围
        val beginDate = mResultScreen.beginDate
        val endDate = mResultScreen.endDate
        // An empty date string passes null to setupCalendar instead of being parsed.
        setupCalendar(if (beginDate.isNotEmpty()) TimeUtils.getCalendar(beginDate) else null,
                if (endDate.isNotEmpty()) TimeUtils.getCalendar(endDate) else null)
        //设置输入框显示的时间
        setupDate(beginDate, endDate)
        val searchName = mResultScreen.searchName
        // The search box is filled only when a non-blank name exists, so with the default screen
        // it keeps its text.
        if (!searchName.isNullOrBlank()) {
            mSearchET.setText(searchName)
        }
    }

    override fun onFlowerUserSelectedListener(employee: Employee) {
        super.onFlowerUserSelectedListener(employee)
        mResultScreen.followUserID = employee.userID
        refreshScreen()
    }

    override fun onManySearchTextChange(text: String, searchType: Int) {
        super.onManySearchTextChange(text, searchType)
        // searchType 0, 1 and 2 choose the source sheet, sheet and transaction sheet IDs; for
        // example type 1 with "ABC" sets sheetID. Any other value changes no field but still
        // refreshes.
        when (searchType) {
            0 -> mResultScreen.sourceSheetID = text
            1 -> mResultScreen.sheetID = text
            2 -> mResultScreen.transSheetID = text
        }
        refreshScreen()
    }

    override fun onSheetTypeSelectListener(item: SheetType) {
        super.onSheetTypeSelectListener(item)
        mResultScreen.sourceType = item.id
        refreshScreen()
    }

    /**
     * Every filter change restarts at the first page, so rows appended from later pages are
     * dropped.
     */
    private fun refreshScreen() {
        showStateLoading()
        requestFirstIndexData()
    }

    override fun requestContentData(pageIndex: Int) {
        reportApiService.getHbbPay(mResultScreen, pageIndex, mPageSize,
            object : OnBankResponseCallback<DataEntity3<TransactionCount, Item<String>, PaymentItem>> {
                override fun success(t: DataEntity3<TransactionCount, Item<String>, PaymentItem>) {
                    showStateContent()
                    val sheetTypes = t.table2
                    val paymentItemList = t.table3
                    // Only the first page clears the table and rebuilds the statistic bar from
                    // table2; later pages only add rows.
                    if (pageIndex == 1) {
                        //清空表格数据
                        clearTableViewData()
                        //刷新单据统计条
                        refreshSheetStatisticBar(sheetTypes as List<Item<*>>, true)
                        //支付记录的填充
                        mSourceImp.setNewData(paymentItemList)
                    } else {
                        //支付记录的追加
                        mSourceImp.addData(paymentItemList)
                    }
                    // A page shorter than the page size ends loading; with mPageSize 20, a page of
                    // 12 rows gives true.
                    val hasNoMore = paymentItemList.size < mPageSize
                    //将mSourceImp中的数据封装到TableView中
                    setTableViewAdapter(createTableAdapter(), hasNoMore)
                    //设置是否可加载更多
                    autoManagerLoadSuccess(hasNoMore)
                }

                override fun error(code: String?, errorMsg: String?) {
                    // A null or non-numeric error code is passed on as -1.
                    autoManagerLoadError(pageIndex, code?.toIntOrNull() ?: -1, errorMsg)
                }
            })
    }

    private fun createTableAdapter(): PaymentItemsTableAdapter {
        return PaymentItemsTableAdapter(mContext, mSourceImp)
    }

    override fun onDatePickListener(startTime: String?, entTime: String?) {
        super.onDatePickListener(startTime, entTime)
        // Either date may be null and is stored as given.
        mResultScreen.beginDate = startTime
        mResultScreen.endDate = entTime
        refreshScreen()
    }

    override fun onPayStatusSelectListener(hbbPayStatusEnum: HbbPayStatusEnum) {
        super.onPayStatusSelectListener(hbbPayStatusEnum)
        val state = hbbPayStatusEnum.status
        // A negative status clears the filter to null; zero or above is sent as its decimal
        // string, so 2 becomes "2".
        if (state >= 0)
            mResultScreen.status = state.toString()
        else
            mResultScreen.status = null
        refreshScreen()
    }

    override fun onAccountSelectedListener(account: EntAccount) {
        super.onAccountSelectedListener(account)
        val accountName = account.acctName
        // The "all" entry (R.string.all) clears the account filter to an empty string instead of
        // matching an account by that name.
        if (accountName == getString(R.string.all))
            mResultScreen.acctName = ""
        else
            mResultScreen.acctName = accountName
        refreshScreen()
    }
}
