/*
 * Drives a VIP score report list on top of AbstractFilterListFragment, with filters for shop, VIP,
 * member level, follower, score range, date range and score sort order. The chosen values sit in
 * protected string fields that subclasses can read. initView builds the filter widgets, initData
 * sets both calendars to today and loads the level, shop and follower lists, and initEven attaches
 * the listeners. A level, follower, VIP, shop or score change writes its field and calls
 * fetchData, while a date or sort change calls reParam and then requestContentData. An empty
 * string in a field means that filter is set to "all".
 */
package com.ellalin.desktop.module.report.ui.vip

import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ellalin.android.componentlib.api.DataEntity1
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.employee.Employee
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.bean.vip.VipClass
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService
import com.ellalin.desktop.module.report.adapter.PosManSelectAdapter
import com.ellalin.desktop.module.report.adapter.VipLevelFilterAdapter
import com.ellalin.desktop.module.report.bean.VipScoreForm
import com.ellalin.desktop.module.sales.widget.DatePickerDialog
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.ui.AbstractFilterListFragment
import com.ellalin.desktop.ui.widget.FilterSwitchView
import com.ellalin.desktop.ui.widget.RVPopupWindow
import com.ellalin.utils.android.SizeUtils

import java.util.Calendar

abstract class AbstractVipReportListFragment : AbstractFilterListFragment<VipScoreForm, VipScoreAdapter>() {
    companion object {
        /**
         * These are the only two values valueSortBy takes once set; the score header tap switches
         * between them.
         */
        const val ASC = "ASC"
        const val DESC = "DESC"
    }

    protected val mVipApiService by lazy { VipApiService() }
    private val pwVipLevel by lazy { RVPopupWindow(mContext) }
    private val pwFlower by lazy { RVPopupWindow(mContext) }
    private val vipLevelFilterAdapter by lazy { VipLevelFilterAdapter(emptyList()) }
    private val flowerFilterAdapter by lazy { PosManSelectAdapter() }

    /**
     * The "all" entries built by createAllVipClass and createAllFlower carry empty IDs, so picking
     * them sets these fields back to empty, the same as the start state.
     */
    protected var vipClassID: String = ""
    protected var flowerID: String = ""
    protected var startScore = ""
    protected var endScore = ""
    protected var startDate = ""
    protected var endDate = ""
    /**
     * Starts empty, so the first header tap sets it to ASC.
     */
    protected var valueSortBy = ""
    protected var vipID: String = ""
    protected var baseID: String = ""

    override fun initView() {
        super.initView()
        addStatisticsView(R.layout.statistics_vip_score_list)
        // These are inherited fields, set here from the fragment's view before the setup calls
        // that follow.
        fsvShop = getView(R.id.fsv_shop) as FilterSwitchView
        fsvVip = getView(R.id.fsv_vip) as FilterSwitchView
        setupVipFilterView()
        setupVipLevelView()
        setupFlowerView()
        setupShopFSV(160f)
    }

    override fun initData() {
        super.initData()
        val today = TimeUtils.today()
        // Both calendars start at today, and the date dialog changes these same objects in place.
        mStartCalendar = TimeUtils.getCalendar(today)
        mEndCalendar = TimeUtils.getCalendar(today)
        getVipLevelList()
        fetchShopList("")
        getFlowerList()
    }

    override fun initEven() {
        super.initEven()
        requireView().findViewById<LinearLayout>(R.id.ll_date)
            .setOnClickListener {
                showDatePrickerDialog()
            }
        requireView().findViewById<TextView>(R.id.tv_header_score_hint)
            .setOnClickListener {
                // Cycle: empty goes to ASC, ASC to DESC, and DESC back to ASC. Three taps from the
                // start give ASC, DESC, ASC.
                valueSortBy = when (valueSortBy) {
                    DESC -> ASC
                    ASC -> DESC
                    else -> ASC
                }
                reParam()
                requestContentData()
            }
        requireView().findViewById<ImageView>(R.id.iv_date_clear)
            .setOnClickListener {
                // Clearing empties the date fields and resets both calendars to today, so the
                // picker opens at today again. The label shows "all", and the clear icon stays
                // hidden until a range is confirmed.
                startDate = ""
                endDate = ""
                val today = TimeUtils.today()
                mStartCalendar = TimeUtils.getCalendar(today)
                mEndCalendar = TimeUtils.getCalendar(today)
                requireView().findViewById<TextView>(R.id.tv_time).text = getString(R.string.all)
                requireView().findViewById<ImageView>(R.id.iv_date_clear).visibility = View.GONE
                reParam()
                requestContentData()
            }
        vipLevelFilterAdapter.setOnItemClickListener(object : VipLevelFilterAdapter.OnItemClickListener {
            override fun setOnItemClick(vipClass: VipClass) {
                // Selecting the first, "all" entry gives an empty ID, which removes the level
                // filter.
                vipClassID = vipClass.vipClassID
                requireView().findViewById<FilterSwitchView>(R.id.fsv_vip_class).switchValue = vipClass.vipClassName
                pwVipLevel.dismiss()
                fetchData()
            }
        })
        flowerFilterAdapter.setOnSelectItemListener(object : PosManSelectAdapter.OnSelectItemListener {
            override fun onSelectItem(employee: Employee): Boolean {
                // As with levels, the prepended "all" employee has an empty userID, so choosing it
                // clears the follower filter.
                flowerID = employee.userID
                requireView().findViewById<FilterSwitchView>(R.id.fsv_flower).switchValue = employee.userName
                pwFlower.dismiss()
                fetchData()
                return true
            }
        })
        // This only moves the highlighted row and sends no request.
        contentAdapter.setOnItemClickListener { _, _, position ->
            contentAdapter.setSelectPosition(position)
        }

    }

    /**
     * Empty by default; it runs when the score switch opens. Subclasses override it to collect a
     * range into startScore and endScore.
     */
    open fun showScoreFilterDialog() {

    }

    private fun showDatePrickerDialog() {
        DatePickerDialog.Builder(mContext)
            .setDateType(mDateType)
            .setStartCalendar(mStartCalendar)
            .setEndCalendar(mEndCalendar)
            .setOnlySelectDate(false)
            .canSelectDateType(false)
            .setDateTypeSetListener {
                // The chosen type is stored even though canSelectDateType(false) is passed above.
                mDateType = it
            }
            .setPositiveButton {
                // These locals hide the fields of the same name; setUpDate copies them into the
                // fields. A null calendar gives a null time to TimeUtils.format.
                val startDate = TimeUtils.format("yyyy-MM-dd", mStartCalendar?.time)
                val endDate = TimeUtils.format("yyyy-MM-dd", mEndCalendar?.time)
                setUpDate(startDate, endDate)
                reParam()
                requestContentData()
            }
            .setOnDateSetListener(object : DatePickerDialog.OnDateSetListener {
                override fun onStartDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    // DatePicker months and Calendar.MONTH both start at 0, so the value is passed
                    // through unchanged. If the calendar is null, the pick is ignored.
                    mStartCalendar?.apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }
                }

                override fun onEndDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    mEndCalendar?.apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }
                }
            })
            .create().show()
    }

    /**
     * title is a string resource ID used as the switch's name; the value label starts as "all".
     */
    protected fun setupScoreFilterView(title: Int) {
        val filterSwitchView = requireView().findViewById<FilterSwitchView>(R.id.fsv_score)
        filterSwitchView.setSwitchName(title)
        filterSwitchView.switchValue = getString(R.string.all)
        filterSwitchView.setClearVisibility(true)
        // Clearing empties the score range and refetches, whatever range the subclass dialog had
        // set.
        filterSwitchView.setOnClearClickListener {
            requireView().findViewById<FilterSwitchView>(R.id.fsv_score).switchValue = getString(R.string.all)
            startScore = ""
            endScore = ""
            fetchData()
        }
        filterSwitchView.setCheckdBackground(R.drawable.bg_stroke_oval)
        // Only the opening of the switch is handled; a close event does nothing here.
        filterSwitchView.setOnSwitchStateChangeListener { isOpen ->
            if (isOpen) {
                showScoreFilterDialog()
                requireView().findViewById<FilterSwitchView>(R.id.fsv_score).setCheckedTheme()
            }
        }
    }

    private fun setUpDate(startDate: String, endDate: String) {
        this.startDate = startDate
        this.endDate = endDate
        // A range whose start and end fall on the same day shows one date. Any other range shows
        // start, the "to" string and end joined together.
        if (startDate == endDate) {
            requireView().findViewById<TextView>(R.id.tv_time).text = startDate
        } else {
            requireView().findViewById<TextView>(R.id.tv_time).text = startDate + getString(R.string.to) + endDate
        }
        // The clear icon becomes visible only after a range is confirmed; the clear handler in
        // initEven hides it again.
        requireView().findViewById<ImageView>(R.id.iv_date_clear).visibility = View.VISIBLE
    }

    private fun getVipLevelList() {
        // On success, a fresh "all" entry is put at index 0 of a mutable copy of table1, so it is
        // always the first row. On failure, only a toast is shown and the adapter keeps its empty
        // start list.
        mVipApiService.requestEntVipClassList(1000, 1, object : OnResponseCallback<DataEntity1<VipClass>> {
            override fun success(data: DataEntity1<VipClass>) {
                val table1 = data.table1
                val vc = createAllVipClass()
                val list = table1.toMutableList()
                list.add(0, vc)
                vipLevelFilterAdapter.setNewData(list)
            }

            override fun error(code: Int, msg: String) {
                showErrorToast(msg)
            }
        })
    }

    private fun setupVipLevelView() {
        val vc = createAllVipClass()
        // The popup list is 160dp wide, converted to pixels. Until the request returns, the label
        // shows "all" and the popup has no rows.
        pwVipLevel.setRVWidth(SizeUtils.dp2px(mContext, 160f))
        requireView().findViewById<FilterSwitchView>(R.id.fsv_vip_class).setSwitchName(R.string.member_level)
        requireView().findViewById<FilterSwitchView>(R.id.fsv_vip_class).switchValue = vc.vipClassName
        requireView().findViewById<FilterSwitchView>(R.id.fsv_vip_class).bindDialog(pwVipLevel)
        pwVipLevel.setAdapter(vipLevelFilterAdapter)
    }

    private fun getFlowerList() {
        EmployeeApiService().requestEmployeeList(object : OnResponseCallback<List<Employee>> {
            override fun error(code: Int, msg: String) {
                // On failure, the follower popup stays empty while its label still reads "all".
                showErrorToast(code, msg)
            }

            override fun success(data: List<Employee>) {
                val employee = createAllFlower()
                val list = data.toMutableList()
                list.add(0, employee)
                // The new "all" employee is marked as selected before the data is set, so the list
                // opens with it chosen. Each load builds a new object, so it is not the one
                // created in setupFlowerView.
                flowerFilterAdapter.setSelectedPosMan(employee)
                flowerFilterAdapter.setNewData(list)
            }

        })
    }

    private fun setupFlowerView() {
        val employee = createAllFlower()
        requireView().findViewById<FilterSwitchView>(R.id.fsv_flower).setSwitchName(R.string.member_follower_hint)
        pwFlower.setRVWidth(SizeUtils.dp2px(mContext, 160f))
        requireView().findViewById<FilterSwitchView>(R.id.fsv_flower).switchValue = employee.userName
        requireView().findViewById<FilterSwitchView>(R.id.fsv_flower).bindDialog(pwFlower)
        pwFlower.setAdapter(flowerFilterAdapter)
    }

    /**
     * Builds a new object on each call, with an empty userID and the localized "all" name.
     */
    private fun createAllFlower(): Employee {
        val employee = Employee()
        employee.userID = ""
        employee.userName = getString(R.string.all)
        return employee
    }

    /**
     * Same pattern as createAllFlower: an empty ID, so selecting it clears vipClassID.
     */
    private fun createAllVipClass(): VipClass {
        val vc = VipClass()
        vc.vipClassID = ""
        vc.vipClassName = getString(R.string.all)
        return vc
    }

    /**
     * The base class handles the pick first; the ID is then stored and the list refetched.
     */
    override fun onVipSelectListener(vip: Vip) {
        super.onVipSelectListener(vip)
        this.vipID = vip.vipID
        fetchData()
    }

    override fun onBaseSelectListener(base: Base) {
        super.onBaseSelectListener(base)
        // Stores the picked shop's ID for subclasses and refetches, the same as a VIP pick.
        this.baseID = base.baseID
        fetchData()
    }

    override fun setFilterView(): Int {
        // Supplies the filter layout to the base class; the header layout comes from setHeaderVew
        // below.
        return R.layout.filter_vip_score_list
    }

    override fun setHeaderVew(): Int {
        return R.layout.header_vip_score_list
    }
}
