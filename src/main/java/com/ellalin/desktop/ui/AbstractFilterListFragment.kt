/*
 * Provides a base fragment for a paged list screen with optional filters. Subclasses supply the
 * list adapter, the filter and header layouts, and the request. The base inflates those layouts
 * into fixed containers and binds the RecyclerView. It then drives paging through the refresh
 * layout: fetchData resets to page 1 via reParam and then calls requestContentData, while
 * load-more raises pageIndex first. The subclass's request reports back through requestDataSuccess
 * or requestDataError, which switch between content, empty and error states and manage the
 * load-more footer. The setup methods wire the shop, salesperson, cashier, member, date and search
 * filters and report each choice through the open on...Listener hooks.
 */
package com.ellalin.desktop.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.android.widget.decoration.LineDividerDecoration
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout
import com.ellalin.android.widget.smartrefresh.constant.RefreshState
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.employee.Employee
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher
import com.ellalin.desktop.common.utils.KeyboardUtils
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.common.adapter.BaseFilterAdapter
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService
import com.ellalin.desktop.module.report.adapter.PosManSelectAdapter
import com.ellalin.desktop.module.sales.apiservice.BaseApiService
import com.ellalin.desktop.module.sales.widget.DatePickerDialog
import com.ellalin.desktop.module.vip.ui.list.VipListDialogFragment
import com.ellalin.desktop.ui.widget.FilterSwitchView
import com.ellalin.desktop.ui.widget.RVPopupWindow
import com.ellalin.utils.android.SizeUtils
import kotlinx.android.synthetic.main.fragment_abstract_list.*
import java.util.ArrayList
import java.util.Calendar

abstract class AbstractFilterListFragment<T, QuickAdapter : BaseQuickAdapter<T, BaseViewHolder>> : BaseFragment() {


    /**
     * None of these views are looked up here. A subclass must assign each one before calling the
     * setup method that uses it, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var tvSearch: TextView
    protected lateinit var tvStartTime: TextView
    protected lateinit var tvEndTime: TextView
    protected lateinit var etSearch: EditText
    protected lateinit var fsvShop: FilterSwitchView
    protected lateinit var fsvPosMan: FilterSwitchView
    protected lateinit var fsvVip: FilterSwitchView
    protected lateinit var fsvCashier: FilterSwitchView

    protected lateinit var llDatePicker: LinearLayout

    /**
     * Built on first access, which normally happens in initData when the adapter is bound to
     * rv_content.
     */
    protected val contentAdapter: QuickAdapter by lazy { createAdapter() }
    /**
     * Page numbers start at 1. reParam resets this, load-more raises it before requesting, and
     * autoManagerRequestError lowers it again after a failed page.
     */
    protected var pageIndex = 1
    protected var pageSize = 20

    /**
     * Used only by fetchShopList to load the shop list.
     */
    private val baseApiService by lazy { BaseApiService() }

    /**
     * Holds the shop entries shown in pwShop, filled by fetchShopList.
     */
    protected val mBaseAdapter by lazy {
        BaseFilterAdapter(null)
    }

    /**
     * Backs the salesperson popup. fetchEmployeeList fills it with the same list it gives
     * cashierAdapter.
     */
    protected val mPosManAdapter by lazy {
        PosManSelectAdapter()
    }

    /**
     * Backs the cashier popup, filled together with mPosManAdapter.
     */
    protected val cashierAdapter by lazy {
        PosManSelectAdapter()
    }

    /**
     * 创建列表适配器
     */
    abstract fun createAdapter(): QuickAdapter

    /**
     * 请求数据接口
     */
    abstract fun requestContentData()

    /**
     * 设置筛选view
     */
    abstract fun setFilterView(): Int

    /**
     * Returns a layout resource that addRVHeader inflates into fl_header.
     */
    abstract fun setHeaderVew(): Int


    override fun getLayoutId(): Int = R.layout.fragment_abstract_list

    /**
     * Created once and reused, so the member listeners set in setupVipFilterView stay attached
     * across shows.
     */
    private val mVipListDialogFragment by lazy {
        VipListDialogFragment.newInstance()
    }

    /**
     * Each popup is created on first use, in the matching setup method.
     */
    private val pwShop by lazy {
        RVPopupWindow(mContext)
    }

    private val pwPosMan by lazy {
        RVPopupWindow(mContext)
    }

    private val pwCashier by lazy {
        RVPopupWindow(mContext)
    }

    //开始时间和结束时间
    protected var mStartCalendar: Calendar? = null
    /**
     * Both stay null unless a subclass assigns them. The date picker changes these Calendar
     * objects in place instead of replacing them.
     */
    protected var mEndCalendar: Calendar? = null
    /**
     * Handed to the date dialog and overwritten when the user picks a type there. Its values are
     * defined by DatePickerDialog.
     */
    protected var mDateType: Int = 1

    /**
     * Order matters: layouts are inflated before the list is bound and the first fetch runs, and
     * the refresh listeners are attached last.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEven()
    }

    /**
     * An override should call super, or the filter and header containers stay empty.
     */
    open fun initView() {
        addFilterView()
        addRVHeader()
    }

    /**
     * The first request runs here, so the list loads as soon as the fragment is created.
     */
    open fun initData() {
        rv_content.layoutManager = LinearLayoutManager(mContext)
        rv_content.addItemDecoration(LineDividerDecoration(mContext))
        contentAdapter.bindToRecyclerView(rv_content)
        fetchData()
    }

    open fun initEven() {
        srl_refresh.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Raised before the request so requestContentData sees the next page. If the
                // request fails, autoManagerRequestError steps it back.
                pageIndex++
                requestContentData()
            }
        })

        srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh goes through fetchData so paging restarts at page 1.
                fetchData()
            }
        })
    }

    /**
     * reParam runs first so the request sees page 1 and a re-enabled load-more footer.
     */
    override fun fetchData() {
        super.fetchData()
        reParam()
        requestContentData()
    }

    private fun addRVHeader() {
        // Inflated with no parent, so the root layout params in the XML are dropped and fl_header
        // applies its defaults.
        val headerView = LayoutInflater.from(mContext).inflate(setHeaderVew(), null, false)
        fl_header.addView(headerView)
    }

    /**
     * 添加筛选的view
     */
    private fun addFilterView() {
        val filterView = LayoutInflater.from(mContext).inflate(setFilterView(), null, false)
        fl_filter.addView(filterView)
    }

    /**
     * For subclasses; each call adds one more view to fl_statistics.
     */
    protected fun addStatisticsView(layoutID: Int) {
        val statisticsView = LayoutInflater.from(mContext).inflate(layoutID, null, false)
        fl_statistics.addView(statisticsView)
    }

    /**
     * 初始化并绑定门店控件的展示、选中等操作
     */
    protected fun setupShopFSV(width: Float) {
        // Shows the "all" label before any shop list has loaded.
        val default = createAllBase()
        pwShop.setRVWidth(SizeUtils.dp2px(mContext, width))
        fsvShop.setSwitchName(R.string.shop_hint)
        fsvShop.setSwitchValue(default.baseName)
        fsvShop.bindDialog(pwShop)
        pwShop.setAdapter(mBaseAdapter)

        // A pick updates the label, collapses the switch and closes the popup, then hands the
        // choice to the subclass. No fetch starts here, unlike the cashier pick.
        mBaseAdapter.setOnItemClickListener(object : BaseFilterAdapter.OnItemClickListener {
            override fun setOnItemClick(base: Base) {
                fsvShop.setSwitchValue(base.baseName)
                fsvShop.toggle()
                pwShop.dismiss()

                onBaseSelectListener(base)
            }
        })

    }

    /**
     * 获取门店列表数据
     * @param shopID String  选中的门店ID
     */
    protected fun fetchShopList(shopID: String) {
        // On success an "all" entry is put at index 0, so every shop sits one position lower than
        // in the response. The selection is then matched by shopID.
        baseApiService.requestAllBase(1, object : OnResponseCallback<List<Base>> {
            override fun success(bases: List<Base>) {
                val source = bases.toMutableList()
                source.add(0, createAllBase())
                mBaseAdapter.setNewData(source)
                mBaseAdapter.setSelectPosition(shopID)
            }

            override fun error(errorCode: Int, errorMsg: String) {
                // On failure the list is emptied entirely, including the "all" entry.
                mBaseAdapter.setNewData(ArrayList<Base>())
                showErrorToast(errorCode, errorMsg)
            }

        })
    }

    /**
     * 开始结束日期选择
     */
    protected fun setupDateSelectListener(canSelectDateType: Boolean) {
        // canSelectDateType is passed through to each dialog built on click.
        llDatePicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDatePicker(canSelectDateType)
            }

        })
    }


    private fun showDatePicker(canSelectDateType: Boolean) {

        // A new dialog is built on every click from the current date type and calendars.
        DatePickerDialog.Builder(mContext).setDateType(mDateType)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setOnlySelectDate(false)
                .canSelectDateType(canSelectDateType)
                .setDateTypeSetListener(object : DatePickerDialog.OnDateTypeListener {
                    // Stored as soon as it is picked, even if the positive button is never
                    // pressed.
                    override fun onClick(dateType: Int) {
                        mDateType = dateType
                    }

                })
                .setPositiveButton(object : DatePickerDialog.OnClickListener {
                    override fun onClick(time: DatePickerDialog) {
                        // The calendars were already changed by the date listeners below, so they
                        // now hold the picked days. They are written out as year-month-day text,
                        // and fetchData later reads that text through getStartTime and getEndTime.
                        val startTime: String = TimeUtils.format("yyyy-MM-dd", mStartCalendar?.time)
                        val endTime: String = TimeUtils.format("yyyy-MM-dd", mEndCalendar?.time)
                        setupDate(startTime, endTime)
                        fetchData()
                    }
                })
                .setOnDateSetListener(object : DatePickerDialog.OnDateSetListener {
                    // Updates the shared calendar in place; the month is zero-based, as DatePicker
                    // reports it. Because the object is shared, a date set here survives even if
                    // the dialog is cancelled. If no calendar exists, the pick is dropped.
                    override fun onStartDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        if (null != mStartCalendar) {
                            mStartCalendar?.let {
                                it.set(Calendar.YEAR, year)
                                it.set(Calendar.MONTH, month)
                                it.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            }
                        }
                    }

                    // Same in-place update for the end calendar.
                    override fun onEndDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        if (null != mEndCalendar) {
                            mEndCalendar?.let {
                                it.set(Calendar.YEAR, year)
                                it.set(Calendar.MONTH, month)
                                it.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            }
                        }
                    }

                })
                .create().show()
    }


    /**
     * 模糊搜索监听
     */
    protected fun setupFuzzySearchListener() {

        // Fires when ScannerTextWatcher reports a result. Focus and the keyboard are cleared
        // before the query runs.
        etSearch.addTextChangedListener(object : ScannerTextWatcher(etSearch) {
            override fun onScanResult(scanResult: String) {
                etSearch.clearFocus()
                KeyboardUtils.hideSoftInput(requireActivity())
                fetchData()
            }
        })

        // The search button runs the query with the current text but leaves the keyboard as it is.
        tvSearch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                etSearch.clearFocus()
                fetchData()
            }

        })


    }


    /**
     * 会员选择
     */
    protected fun setupVipFilterView() {
        val default = createAllVip()

        fsvVip.setSwitchName(R.string.vip_hint)
        fsvVip.setClearVisibility(true)
        // Clearing shows "all" again and notifies the subclass but does not fetch.
        fsvVip.setOnClearClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val allVip = createAllVip()
                fsvVip.setSwitchValue(allVip.vipName)

                onVipSelectListener(allVip)
            }

        })

        fsvVip.setCheckdBackground(R.drawable.bg_stroke_oval)
        fsvVip.setSwitchValue(default.vipName)
        // Turning the switch on opens the member dialog and applies the checked look; turning it
        // off closes the dialog.
        fsvVip.setOnSwitchStateChangeListener(object : FilterSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(isSwitchOn: Boolean) {
                if (isSwitchOn) {
                    mVipListDialogFragment.show(requireFragmentManager(), null)
                    fsvVip.setCheckedTheme()
                } else {
                    mVipListDialogFragment.dismiss()
                }
            }

        })

        // A member pick updates the label and closes the dialog before the subclass is notified.
        mVipListDialogFragment.setOnMemberItemClickListener(object : VipListDialogFragment.OnMemberItemClickListener {
            override fun onMemberItemClick(vip: Vip) {
                fsvVip.setSwitchValue(vip.vipName)
                mVipListDialogFragment.dismiss()

                onVipSelectListener(vip)
            }

        })

        // Both dismiss and cancel restore the default look, so the switch never stays highlighted
        // after the dialog closes.
        mVipListDialogFragment.setOnDialogInterface(object : BaseDialogFragment.OnDialogInterface {
            override fun onDismiss(dialog: DialogInterface) {
                fsvVip.setDefaultTheme()
            }

            override fun onCancel(dialog: DialogInterface) {
                fsvVip.setDefaultTheme()
            }

        })

    }


    /**
     * 收银员选择
     */
    protected fun setupCashierView() {
        val default = createAllEmployee()

        fsvCashier.setSwitchName(R.string.cashier_with_colon)

        pwCashier.setRVWidth(SizeUtils.dp2px(mContext, 160f))
        fsvCashier.setSwitchValue(default.userName)
        fsvCashier.bindDialog(pwCashier)
        pwCashier.setAdapter(cashierAdapter)

        // Unlike the shop and salesperson picks, a cashier pick reloads the list right away, after
        // the subclass hook has run.
        cashierAdapter.setOnSelectItemListener(object : PosManSelectAdapter.OnSelectItemListener {
            override fun onSelectItem(it: Employee): Boolean {
                fsvCashier.setSwitchValue(it.userName)
                fsvCashier.toggle()

                onCashierSelectListener(it)

                fetchData()
                return true
            }

        })

        // Also called by setupSaleManView. A screen that uses both sends two requests, and each
        // one refills both adapters.
        fetchEmployeeList()
    }


    protected fun setupSaleManView(width: Float) {
        val default = createAllEmployee()

        pwPosMan.setRVWidth(SizeUtils.dp2px(mContext, width))
        fsvPosMan.setSwitchName(R.string.employee_hint)
        fsvPosMan.setSwitchValue(default.userName)
        fsvPosMan.bindDialog(pwPosMan)
        pwPosMan.setAdapter(mPosManAdapter)

        // Reports the salesperson to the subclass without fetching; the subclass decides when to
        // reload.
        mPosManAdapter.setOnSelectItemListener(object : PosManSelectAdapter.OnSelectItemListener {
            override fun onSelectItem(it: Employee): Boolean {
                fsvPosMan.setSwitchValue(it.userName)
                fsvPosMan.toggle()

                onSaleManSelectListener(it)

                return true
            }

        })

        fetchEmployeeList()
    }


    /**
     * A new service object is made per call. On success the same list, led by an "all" entry, goes
     * to both employee adapters.
     */
    private fun fetchEmployeeList() {
        EmployeeApiService().requestEmployeeList(object : OnResponseCallback<List<Employee>> {
            override fun error(errorCode: Int, errorMsg: String) {
                // Uses showError, not the showErrorToast used for shop loading.
                showError(errorCode, errorMsg)
            }

            override fun success(employees: List<Employee>) {
                val source = employees.toMutableList()
                source.add(0, createAllEmployee())
                mPosManAdapter.setNewData(source)
                cashierAdapter.setNewData(source)
            }

        })
    }

    /**
     * 设置开始结束时间
     * @param startTime String
     * @param endTime String
     */
    open fun setupDate(startTime: String, endTime: String) {
        // getStartTime and getEndTime read these views, so an override should still set their
        // text.
        tvStartTime.text = startTime
        tvEndTime.text = endTime
    }


    /**
     * Builds the "all" member entry that the member filter shows by default and after clearing.
     */
    private fun createAllVip(): Vip {
        val vip = Vip()
        vip.vipID = ""
        vip.vipName = getString(R.string.all)
        return vip
    }

    /**
     * 请求数据成功回调更新UI
     * @param dataList List<T>
     */
    protected fun requestDataSuccess(dataList: List<T>) {
        // An empty result on page 1 shows the empty state. An empty later page keeps the rows
        // already loaded. On page 1 rows replace the list; on later pages they are appended.
        if (dataList.isEmpty()) {
            if (pageIndex == 1) {
                showStateEmpty()
            }
        } else {
            if (pageIndex == 1) {
                contentAdapter.setNewData(dataList)
            } else {
                contentAdapter.addData(dataList)
            }
            showStateContent()
        }

        // Runs in every case so the refresh indicator and footer are always settled.
        autoManagerRequestSuccess(pageIndex, dataList.size)
    }

    /**
     * 请求数据失败回调方法更新UI
     * @param errorCode Int
     * @param errorMessage String
     */
    protected fun requestDataError(errorCode: Int, errorMessage: String) {
        // Only a failed first page replaces the screen with the error state; a failed later page
        // keeps the loaded rows.
        if (pageIndex == 1) {
            showStateError()
        }

        autoManagerRequestError(pageIndex, errorCode, errorMessage)
    }

    private fun createAllBase(): Base {
        val default = Base()
        default.baseID = ""
        default.baseName = getString(R.string.all)
        return default
    }

    private fun createAllEmployee(): Employee {
        val default = Employee()
        default.userID = ""
        default.userName = getString(R.string.all)
        return default
    }


    /**
     * 每次刷新数据请求对参数的设置
     */
    open fun reParam() {
        // Re-enables load-more, which autoManagerRequestSuccess may have switched off after a
        // short page.
        srl_refresh.setEnableLoadmore(true)
        srl_refresh.setLoadmoreFinished(false)
        pageIndex = 1
    }

    protected fun getSearchData(): String {
        return etSearch.text.toString()
    }

    protected fun getStartTime(): String {
        return tvStartTime.text.toString()
    }

    protected fun getEndTime(): String {
        return tvEndTime.text.toString()
    }

    /**
     * Example: page 1 with 20 rows keeps load-more enabled. Page 1 with 7 rows keeps load-more but
     * marks the end. Page 1 with 0 rows turns load-more off. Page 3 with 20 rows ends the
     * load-more animation at once; page 3 with 5 rows shows the no-more-data footer.
     */
    protected fun autoManagerRequestSuccess(pageIndex: Int, networkDataCount: Int) {

        if (pageIndex == 1) {
            //下拉刷新完成
            if (srl_refresh.state == RefreshState.Refreshing) {
                //半秒后关闭下拉刷新
                srl_refresh.finishRefresh(500)
            }
        }

        // A page shorter than 20 rows is taken as the last one.
        val noMoreData = networkDataCount < 20

        if (pageIndex == 1) {
            if (noMoreData) {
                srl_refresh.setEnableLoadmore(networkDataCount != 0)
                srl_refresh.setLoadmoreFinished(true)
            } else {
                srl_refresh.setEnableLoadmore(true)
            }
        } else {
            if (!noMoreData) {
                srl_refresh.finishLoadmore(0, true)
            }
        }

        if (noMoreData) {
            srl_refresh.finishLoadmoreWithNoMoreData()
        }
    }

    protected fun autoManagerRequestError(pageIndex: Int, errorCode: Int, errorMsg: String) {
        logInfo("Http请求失败，errorCode: $errorCode errorMsg:$errorMsg")

        // When a refresh or load-more animation is running, it is ended as failed and a toast is
        // shown. Otherwise, as on the first load, the error goes to handleError.
        when (srl_refresh.state) {
            RefreshState.Refreshing -> {
                srl_refresh.finishRefresh(false)
                showErrorToast(errorCode, errorMsg)
            }
            RefreshState.Loading -> {
                srl_refresh.finishLoadmore(false)
                showErrorToast(errorCode, errorMsg)
            }
            else -> {
                handleError(errorCode, errorMsg)
            }
        }

        // The pageIndex parameter shadows the field, hence the this. prefix. Example: a failed
        // load of page 3 sets the field to 2, so the next load-more asks for page 3 again; a
        // failed page 1 stays at 1.
        this.pageIndex = if (pageIndex > 1) pageIndex - 1 else 1
    }


    /**
     * Hooks for subclasses; they do nothing by default.
     */
    open fun onBaseSelectListener(base: Base) {}
    open fun onSaleManSelectListener(employee: Employee) {}
    open fun onCashierSelectListener(employee: Employee) {}
    open fun onVipSelectListener(vip: Vip) {}
}
