/*
 * Hosts a paged list of VIP deposit records with a shared filter bar (status segment, date range,
 * shop picker, search box) and a confirm bar, while subclasses supply the header layout, the
 * request, the count and the submission. afterCreate runs view setup, then data setup, then
 * listener setup, and the listeners need the adapter that data setup creates. Every filter change
 * or refresh goes through fetchData, which resets paging and calls requestContentData. Subclasses
 * report results back through requestDataSuccess or requestDataError, which drive the refresh
 * layout. depositCount and the adapter's operated items are shared state, recomputed by
 * getAllSelectCount and shown by setupDepositCount.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.android.widget.decoration.LineDividerDecoration
import com.ellalin.android.widget.smartrefresh.constant.RefreshState
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher
import com.ellalin.desktop.common.utils.KeyboardUtils
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.common.adapter.BaseFilterAdapter
import com.ellalin.desktop.module.print.bean.PrintSetItems
import com.ellalin.desktop.module.print2.util.AutoPrintHelper
import com.ellalin.desktop.module.sales.apiservice.BaseApiService
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator
import com.ellalin.desktop.module.sales.ui.remarkdialog.RemarkDialogFragment
import com.ellalin.desktop.module.sales.widget.DatePickerDialog
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.module.vip.ui.deposit.adapter.BaseDepositAdapter
import com.ellalin.desktop.ui.widget.RVPopupWindow
import com.ellalin.utils.android.SizeUtils
import kotlinx.android.synthetic.main.fragment_deposit.*
import java.math.BigDecimal
import java.util.Calendar

abstract class BaseDepositFragment<T> : BaseFragment() {
    /**
     * Never assigned in this class, so it must be set before showFastEditNumberDialog reads it, or
     * the read throws UninitializedPropertyAccessException; "0" and "1" pick the quantity cap
     * there.
     */
    protected lateinit var operateType: String
    /**
     * Filled from setVipID during initData and replaced whenever the shared view model's chargeVip
     * emits.
     */
    protected lateinit var vipID: String
    protected lateinit var contentAdapter: BaseDepositAdapter<T>
    /**
     * Scoped to the activity rather than the fragment, so every fragment of the same activity gets
     * this instance; that is how chargeVip changes made elsewhere reach this list.
     */
    private val mDepositOperateViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(DepositOperateViewModel::class.java)
    }

    protected val bizCalculator by lazy { BizCalculator() }
    protected val posApiService: PosSalApiService by lazy { PosSalApiService() }
    protected val vipApiService: VipApiService by lazy { VipApiService() }
    private val baseApiService: BaseApiService by lazy {
        BaseApiService()
    }
    protected val numberFormatter: NumberFormatter by lazy { NumberFormatter.share() }
    /**
     * Backs the shop popup; fetchShopList fills it with a synthetic all-shops entry at index 0
     * followed by the server list.
     */
    protected val mBaseAdapter: BaseFilterAdapter by lazy {
        BaseFilterAdapter(null)
    }

    private val pwShop: RVPopupWindow by lazy {
        RVPopupWindow(mContext)
    }

    /**
     * 定金提取类型:''是全部，0是定金，1是提货
     */
    protected var depositType = ""
    /**
     * Handed to DatePickerDialog as its starting type and overwritten by the dialog's type
     * listener, so the next opening starts from the last choice.
     */
    protected var mDateType = 1

    /**
     * While these stay null, the date-set callbacks drop the picked date through the safe call,
     * and the positive button formats a null time.
     */
    protected var mStartCalendar: Calendar? = null
    protected var mEndCalendar: Calendar? = null

    /**当前页数*/
    protected var pageIndex = 1

    /**门店ID*/
    protected var mBaseID: String? = null

    /**定金数*/
    protected var depositCount: String = "0"

    /**默认选中的商品位置*/
    private val defaultSelectPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_deposit
    }

    /**
     * Order matters: initEven attaches listeners to contentAdapter, which only exists once
     * initData has run.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEven()
    }

    private fun initView() {
        initChildView()
        // Read before setupDepositCount first runs in initData, so the confirm label uses the
        // subclass string from the start.
        confirmTip = setConfirmTip()

        addRVHeader()
        setupShopFSV()
        rv_content.layoutManager = LinearLayoutManager(mContext)
        rv_content.addItemDecoration(LineDividerDecoration(mContext))
    }

    private fun initData() {
        initChildData()
        // Read after initChildData, so the subclass can prepare whatever setVipID returns.
        vipID =  setVipID()

        contentAdapter = createAdapter()
        contentAdapter.bindToRecyclerView(rv_content)
        fetchShopList()
        // Shows the label with the initial "0" before any data arrives.
        setupDepositCount()
        fetchData()
    }

    /**
     * Every full reload comes here: paging state is reset before the subclass request, so the
     * answer is always handled as page 1.
     */
    override fun fetchData() {
        super.fetchData()
        reParam()
        requestContentData()
    }

    private fun initEven() {
        ll_date_picker.setOnClickListener {
            et_search.clearFocus()
            showDatePicker()
        }

        // A completed scan hides the keyboard and reloads with the scanned text already in the
        // box.
        et_search.addTextChangedListener(object : ScannerTextWatcher(et_search) {
            override fun onScanResult(scanResult: String) {
                et_search.clearFocus()
                KeyboardUtils.hideSoftInput(requireActivity())
                fetchData()
            }
        })

        tv_search.setOnClickListener {
            et_search.clearFocus()
            fetchData()
        }

        tv_confirm.setOnClickListener {
            submitData()
        }

        contentAdapter.setOnOperateListener(object : BaseDepositAdapter.OnOperateListener<T> {
            override fun onFastEditNumberListener(item: T, position: Int) {
                showFastEditNumberDialog(item, position)
            }

            override fun onEditRemarkListener(item: T, position: Int) {
                initRemarkEditDialog(item, position)
            }

            // Row-level quantity edits change the total, so the count and confirm label are
            // recomputed at once.
            override fun onEditNumberListener() {
                depositCount = getAllSelectCount()
                setupDepositCount()
            }

            override fun onPrint(sheetID: String) {
                printSheet(sheetID)
            }
        })

        // Any other checked id leaves depositType as it was but still reloads.
        sg_status.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_deposit -> depositType = "0"
                R.id.rb_acquirement -> depositType = "1"
                R.id.rb_all -> depositType = ""
                else -> {
                }
            }
            fetchData()
        }

        // Picking a shop drops the operated items before reloading, so no selection survives into
        // the new shop's list.
        mBaseAdapter.setOnItemClickListener { base ->
            fsv_shop.setSwitchValue(base.baseName)
            mBaseID = base.baseID
            contentAdapter.cleanOperatedItems()
            pwShop.dismiss()
            fetchData()
        }

        // Observed with the fragment as lifecycle owner; a new VIP clears the operated items and
        // reloads from page 1.
        mDepositOperateViewModel.chargeVip.observe(this, Observer {
            vipID = it.vipID
            contentAdapter.cleanOperatedItems()
            fetchData()
        })

        // Load-more skips fetchData on purpose: going through reParam would reset pageIndex to 1
        // and reload the first page.
        srl_refresh.setOnLoadmoreListener {
            pageIndex++
            requestContentData()
        }

        srl_refresh.setOnRefreshListener {
            fetchData()
        }
    }

    /**
     * Prints only when auto-print is enabled for the deposit sheet; otherwise the tap does
     * nothing. Failures and print messages are shown as toasts.
     */
    private fun printSheet(sheetID: String) {
        val isAutoPrint = AutoPrintHelper.isNeedAutoPrint("VIPDEPOSITSHEET")
        if (isAutoPrint) {
            AutoPrintHelper(mContext)
                .enableV1AutoPrint(true)
                .setOnResponseCallback(object : OnResponseCallback<List<PrintSetItems>> {
                    override fun success(printSetItems: List<PrintSetItems>) {
                    }

                    override fun error(errorCode: Int, errorMsg: String) {
                        toast(errorMsg)
                    }
                })
                .setOnPrintCallback { text ->
                    toast(text)
                }.startPrint("VIPDEPOSITSHEET", sheetID)
        }
    }

    /**请求列表数据*/
    abstract fun requestContentData()

    /**
     * Page 1 replaces the adapter data and later pages append. Example: a 20-row first page is
     * shown whole; a 7-row second page is appended, and autoManagerRequestSuccess then marks the
     * end of the data. An empty later page leaves the list on screen as it is.
     */
    fun requestDataSuccess(dataList: List<T>) {
        if (dataList.isEmpty()) {
            if (pageIndex == 1) {
                showStateEmpty()
            }
            autoManagerRequestSuccess(pageIndex, 0)
        } else {
            if (pageIndex == 1) {
                contentAdapter.setNewData(dataList)
            } else {
                contentAdapter.addData(dataList)
            }

            showStateContent()
            depositCount = getAllSelectCount()
            setupDepositCount()
            autoManagerRequestSuccess(pageIndex, dataList.size)
        }
    }

    /**
     * Only a failed first page switches to the error state; a failed later page keeps the rows
     * already shown.
     */
    fun requestDataError(errorCode: Int, errorMessage: String) {
        if (pageIndex == 1) {
            showStateError()
        }
        autoManagerRequestError(pageIndex, errorCode, errorMessage)
    }

    /**获取所有选中的数量*/
    abstract fun getAllSelectCount(): String

    /**显示定金、提货切换的标签*/
    fun showRBDepositType(showStatus: Boolean) {
        if (showStatus) {
            sg_status.visibility = View.VISIBLE
        } else {
            sg_status.visibility = View.GONE
        }
    }

    /**显示日期选择*/
    fun showLLDateSelect(showStatus: Boolean) {
        if (showStatus) {
            ll_date_picker.visibility = View.VISIBLE
        } else {
            ll_date_picker.visibility = View.GONE
        }
    }

    /**显示门店筛选*/
    fun showFSVShop(showStatus: Boolean) {
        if (showStatus) {
            fsv_shop.visibility = View.VISIBLE
        } else {
            fsv_shop.visibility = View.GONE
        }
    }

    /**显示确认栏*/
    fun showLLConfirm(showStatus: Boolean) {
        if (showStatus) {
            ll_confirm.visibility = View.VISIBLE
        } else {
            ll_confirm.visibility = View.GONE
        }
    }

    /**显示商品选择*/
    fun showGoodsSelect(showStatus: Boolean) {
        if (showStatus) {
            tv_goods_select.visibility = View.VISIBLE
        } else {
            tv_goods_select.visibility = View.GONE
        }
    }

    /**设置商品选择事件监听*/
    fun setGoodsSelectOnClickListener() {
        tv_goods_select.setOnClickListener {
            val goodsSelectDialog = GoodsSelectDialog()
            // A null shop id goes out as an empty string.
            goodsSelectDialog.newInstance(vipID, mBaseID ?: "", GlobalVariables.share().myUser.entID, "")
                .show(requireFragmentManager(), null)
        }
    }

    private fun addRVHeader() {
        // Inflated without a parent and then added to fl_header, so the subclass header sits above
        // the list instead of scrolling as a row.
        val headerView: View = LayoutInflater.from(mContext).inflate(setHeaderVew(), null, false)
        fl_header.addView(headerView)
    }

    abstract fun setConfirmTip(): Int

    abstract fun setHeaderVew(): Int

    abstract fun initRemarkEditDialog(item: T, position: Int)

    /**初始化子布局*/
    abstract fun initChildView()

    /**初始化子数据*/
    abstract fun initChildData()

    abstract fun setVipID(): String

    abstract fun submitData()

    /**
     * Called from the remark dialog's ok callback with the new text.
     */
    abstract fun notifyItemRemark(item: T, remark: String, position: Int)

    abstract fun createAdapter(): BaseDepositAdapter<T>

    /**显示选择时间*/
    private fun showDatePicker() {
        // The date callbacks change the calendars in place as dates are picked. The positive
        // button writes both as yyyy-MM-dd into the labels, then resets paging and requests page 1
        // directly, without super.fetchData.
        DatePickerDialog.Builder(mContext)
            .setDateType(mDateType)
            .setStartCalendar(mStartCalendar)
            .setEndCalendar(mEndCalendar)
            .setOnlySelectDate(false)
            .canSelectDateType(true)
            .setDateTypeSetListener { dateType ->
                mDateType = dateType
            }
            .setPositiveButton { dialog ->
                val strStartCalendar = TimeUtils.format("yyyy-MM-dd", mStartCalendar?.time)
                val strEndCalendar = TimeUtils.format("yyyy-MM-dd", mEndCalendar?.time)
                setupDate(strStartCalendar, strEndCalendar)

                reParam()
                requestContentData()
            }.setOnDateSetListener(object : DatePickerDialog.OnDateSetListener {
                override fun onStartDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    mStartCalendar?.apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, monthOfYear)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }
                }

                override fun onEndDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    mEndCalendar?.apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, monthOfYear)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }
                }
            })
            .create()
            .show()
    }

    /**显示快速编辑数量*/
    private fun showFastEditNumberDialog(item: T, position: Int) {
        // The cast throws ClassCastException for any T that is not VipDepositSkuItems. The remark
        // is read once here, before the dialog opens.
        val skuItem = item as VipDepositSkuItems
        val remark = skuItem.remark
        var max = 0.toString()
        val number = FastEditNumberDialog()
        // operateType "0" caps the quantity at what is left to deposit, salQua less allQua, and
        // "1" at depositQua. Any other value leaves the cap at 0, and a blank cap also becomes zero.
        if (operateType == "0") {
            max = posSalCalculator.quaCalculator.subtract(skuItem.salQua, skuItem.allQua)
        } else {
            if (operateType == "1") {
                max = skuItem.depositQua
            }
        }

        // A non-blank cap that is not a number makes the BigDecimal constructor throw
        // NumberFormatException.
        val maxQuaBigDecimal = if (max.isNullOrBlank()) {
            BigDecimal.ZERO
        } else {
            BigDecimal(max)
        }
        number.setMax(maxQuaBigDecimal)
        number.setOnConfirmListener(object : FastEditNumberDialog.OnConfirmListener {
            override fun onConfirmListener(it: BigDecimal) {
                skuItem.setQua(it.toString())

                // A confirmed quantity of zero or less keeps the row operated only if it had a
                // remark. Example: 0 with remark "gift" is kept, 0 with no remark is removed, and
                // 3 is always added.
                if (it.compareTo(BigDecimal.ZERO) <= 0) {
                    if (remark.isNullOrEmpty()) {
                        contentAdapter.removeOperateItem(item)
                    } else {
                        contentAdapter.addOperateItem(item)
                    }
                } else {
                    contentAdapter.addOperateItem(item)
                }

                // The row is redrawn and the total recomputed; a total of "0" then also prunes
                // operated items in setupDepositCount.
                contentAdapter.notifyItemChanged(position)
                depositCount = getAllSelectCount()
                setupDepositCount()
            }
        })
        number.show(childFragmentManager, null)
    }

    /**显示备注编辑框*/
    fun showEditRemarkDialog(item: T, position: Int, enable: Boolean, remark: String) {
        // The enable flag is passed to the dialog; ok forwards the text to the subclass and cancel
        // changes nothing.
        val editRemarkDialogFragment = RemarkDialogFragment.newInstance(remark, enable)
        editRemarkDialogFragment.setInteractionListener(object : RemarkDialogFragment.OnFragmentInteractionListener {
            override fun ok(newRemark: String) {
                notifyItemRemark(item, newRemark, position)
            }

            override fun cancel() {

            }
        })
        editRemarkDialogFragment.show(childFragmentManager, null)
    }

    /**更新item数据*/
    fun notifyItemAdapter(item: T, remark: String, qua: Int, position: Int) {
        // Same rule as the quick quantity edit, but a blank remark counts as none. Example: remark
        // " " with qua 0 removes the item, and remark "a" with qua 0 keeps it.
        if (remark.isBlank() && qua <= 0) {
            contentAdapter.removeOperateItem(item)
        } else {
            contentAdapter.addOperateItem(item)
        }

        contentAdapter.notifyItemChanged(position)
    }

    private fun setupShopFSV() {
        // Fixes the shop popup list at 220dp, converted to pixels for this context.
        pwShop.setRVWidth(SizeUtils.dp2px(mContext, 220F))
        fsv_shop.apply {
            setSwitchName(R.string.shop_hint)
            setSwitchValue(GlobalVariables.share().baseName)
            bindDialog(pwShop)
        }
        pwShop.setAdapter(mBaseAdapter)

        // Until a shop is picked, filters use the global current shop, matching the name shown on
        // the switch.
        mBaseID = GlobalVariables.share().baseID
    }

    /**获取门店筛选列表*/
    private fun fetchShopList() {
        // On success the all-shops entry goes first, ahead of the server's list; on failure the
        // popup is emptied and an error toast shown.
        baseApiService.requestAllBase(1, object : OnResponseCallback<List<Base>> {
            override fun success(data: List<Base>) {
                val baseList = data.toMutableList()
                baseList.add(0, createAllBase())
                mBaseAdapter.setNewData(baseList)
            }

            override fun error(errorCode: Int, errorMsg: String) {
                mBaseAdapter.setNewData(ArrayList<Base>())
                showErrorToast(errorCode, errorMsg)
            }
        })
    }

    /**
     * Selecting this entry sets mBaseID to its baseID, the same as for any other shop.
     */
    private fun createAllBase(): Base {
        return Base().apply {
            baseID = ""
            baseName = getString(R.string.all)
        }
    }

    /**
     * Null dates show as empty labels.
     */
    protected fun setupDate(startTime: String?, entTime: String?) {
        tv_start_time.text = startTime ?: ""
        tv_end_time.text = entTime ?: ""
    }

    /**
     * Default label resource, replaced by the subclass's setConfirmTip during initView.
     */
    private var confirmTip = R.string.locker_confirm_x

    /**显示定金数*/
    protected fun setupDepositCount() {
        // The resource is formatted with the count text, so the confirm button shows the current
        // total.
        tv_confirm.text = getString(confirmTip, depositCount)

        // Only the exact string "0" clears the operated items, all but those kept for their
        // remark. Any other text leaves them in place.
        if (depositCount == "0") {
            // Items that are not VipDepositSkuItems count as having no remark and are dropped too.
            val remarkItems = contentAdapter.getOperateItems().filter { !(it as? VipDepositSkuItems)?.remark.isNullOrEmpty() }
            contentAdapter.cleanOperatedItems()
            remarkItems.forEach { contentAdapter.addOperateItem(it) }
        }
    }

    /**
     * Clearing the no-more state is needed because a short last page from the previous query would
     * otherwise block load-more for the new one.
     */
    private fun reParam() {
        srl_refresh.setEnableLoadmore(true)
        srl_refresh.setLoadmoreFinished(false)
        pageIndex = 1
        contentAdapter.setSelectItem(defaultSelectPosition)
    }

    /**
     * A page is full at 20 rows. Page 1 with 20 keeps load-more on; with 5 it enables load-more
     * but marks it finished with no more data; with 0 it disables load-more. Page 3 with 20 ends
     * the load normally; page 3 with 12 only marks no more data.
     */
    protected fun autoManagerRequestSuccess(pageIndex: Int, networkDataCount: Int) {
        if (pageIndex == 1 && srl_refresh.state == RefreshState.Refreshing) {
            srl_refresh.finishRefresh(500)
        }

        val isNoMore = networkDataCount < 20

        if (pageIndex == 1) {
            if (isNoMore) {
                srl_refresh.setEnableLoadmore(networkDataCount != 0)
                srl_refresh.setLoadmoreFinished(true)
            } else {
                srl_refresh.setEnableLoadmore(true)
            }
        } else {
            if (!isNoMore) {
                srl_refresh.finishLoadmore(0, true)
            }
        }

        if (isNoMore) {
            srl_refresh.finishLoadmoreWithNoMoreData()
        }
    }

    protected fun autoManagerRequestError(pageIndex: Int, errorCode: Int, errorMsg: String) {
        logInfo("Http请求失败，errorCode: $errorCode errorMsg:$errorMsg")

        // A pull-to-refresh or load-more in progress is ended as failed with a toast; a request
        // started any other way goes to handleError.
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

        // Uses the parameter, not the field: a failed page 3 sets the field to 2, so the next
        // load-more asks for page 3 again, while page 1 stays at 1.
        this.pageIndex = if (pageIndex > 1) {
            pageIndex - 1
        } else {
            1
        }
    }

    /**
     * Its quantity calculator works out the cap for operateType "0" in the quick quantity edit.
     */
    protected val posSalCalculator by lazy { PosSalCalculator() }
}
