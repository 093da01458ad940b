/*
 * Shows a paged list of member recharge records for a date range, filtered by search text, shop,
 * cashier and payment account, with recharge and gift totals above the list. initData sets today
 * as both start and end date and puts the account filter on an "all" entry. It then loads accounts
 * from the local store, falling back to a remote request, and sets up the shop and cashier filters
 * before calling super.initData(). Each request builds a VipRechargeFilter from the current
 * selections; the response's first table fills the totals and its second table supplies the rows.
 * Picking a shop, cashier or account stores its id and calls fetchData, and a row's print action
 * prints that sheet.
 */
package com.ellalin.desktop.module.vip.ui.rechargesearch

import android.widget.TextView

import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.employee.Employee
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.TimeUtils
import com.ellalin.desktop.module.common.dbservice.CommonDBService
import com.ellalin.desktop.module.print.bean.PrintSetItems
import com.ellalin.desktop.module.print.printmachine.OnPrintCallback
import com.ellalin.desktop.module.print2.util.AutoPrintHelper
import com.ellalin.desktop.module.report.adapter.AccountSelectRvAdapter
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService
import com.ellalin.desktop.module.sales.bean.EntAccount
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.module.vip.bean.RechargeInfo
import com.ellalin.desktop.module.vip.bean.VipRechargeFilter
import com.ellalin.desktop.ui.AbstractFilterListFragment
import com.ellalin.desktop.ui.widget.FilterSwitchView
import com.ellalin.desktop.ui.widget.RVPopupWindow
import com.ellalin.utils.android.SizeUtils

class VipRechargeSearchFragment : AbstractFilterListFragment<RechargeInfo, VipRechargeInfoAdapter>() {

    /**储值账户弹窗*/
    private val mPWPaymentAccount by lazy { RVPopupWindow(mContext)  }
    private val accountSelectRvAdapter by lazy { AccountSelectRvAdapter() }
    /**
     * Must be assigned before setFilter runs, because setFilter reads acctId;
     * initPaymentAccountFilt sets it to the "all" entry early in initData, before
     * super.initData().
     */
    private lateinit var entAccount: EntAccount
    private val mVipApiService by lazy { VipApiService() }
    private val mNumberFormatter by lazy { NumberFormatter.share() }

    /**
     * Both ids start empty, like the "all" account's acctId, and are replaced only by the shop and
     * cashier selection callbacks.
     */
    private var baseID = ""
    private var cashID = ""


    override fun setFilterView() = R.layout.filter_vip_recharge

    override fun setHeaderVew() = R.layout.header_vip_recharge

    override fun createAdapter() = VipRechargeInfoAdapter(R.layout.item_vip_recharge_info, null)

    override fun requestContentData() {
        mVipApiService.requestRechargeInfoList(setFilter(),object : OnResponseCallback<DataEntity2<RechargeInfo, RechargeInfo>> {
            override fun success(entity2: DataEntity2<RechargeInfo, RechargeInfo>) {
                // table1 is read as the summary row whose totals go to the statistics view; table2
                // holds the records, which are handed to the base class.
                setAmoTotal(entity2.table1.first())
                requestDataSuccess(entity2.table2)
            }

            override fun error(errorCode: Int, errorMsg: String) {
                requestDataError(errorCode, errorMsg)
            }

        })
    }


    override fun onBaseSelectListener(base: Base) {
        super.onBaseSelectListener(base)
        // The id is stored before fetchData so that setFilter, which reads baseID, sends the new
        // shop in the refreshed request.
        baseID = base.baseID
        fetchData()
    }

    override fun onCashierSelectListener(employee: Employee) {
        super.onCashierSelectListener(employee)
        // The cashier's userID is sent as dealUserID in the filter.
        cashID = employee.userID
        fetchData()
    }


    /**
     * Each call builds a new filter from the current view state. For example, with the "all"
     * account still selected, payTypeID is "", and the dates come from the start and end pickers.
     */
    private fun setFilter(): VipRechargeFilter {
        val filter = VipRechargeFilter()
        filter.searchName = etSearch.text.toString()
        filter.pageIndex = pageIndex
        filter.pageSize = pageSize
        filter.baseID = baseID
        filter.beginDate = getStartTime()
        filter.endDate = getEndTime()
        filter.dealUserID = cashID
        filter.payTypeID = entAccount.acctId
        return filter
    }

    override fun initView() {
        super.initView()

        // Adds the layout holding tv_recharge_amo and tv_give_amo, which setAmoTotal writes on
        // each response.
        addStatisticsView(R.layout.statistics_vip_recharge)

        etSearch = getView(R.id.et_search)
        tvSearch = getView(R.id.tv_search)
        fsvShop = getView(R.id.fsv_shop)
        tvStartTime = getView(R.id.tv_start_time)
        tvEndTime = getView(R.id.tv_end_time)
        llDatePicker = getView(R.id.ll_date_picker)
        fsvCashier = getView(R.id.fsv_handlers)
    }

    override fun initData() {
        val nowTime = TimeUtils.today()
        mStartCalendar = TimeUtils.getCalendar(nowTime)
        mEndCalendar = TimeUtils.getCalendar(nowTime)
        setupDate(nowTime, nowTime)

        // Runs before fetchAccountType so that entAccount already exists when
        // initPaymentAccountDialog passes it to setSelectedAccount.
        initPaymentAccountFilt()
        fetchAccountType()
        fetchShopList("")
        setupShopFSV(160F)
        setupCashierView()

        super.initData()
    }

    override fun initEven() {
        super.initEven()
        setupFuzzySearchListener()//初始化模糊搜索
        setupDateSelectListener(false)//初始化时间选择
        // Tapping a row only marks it as selected in the adapter; no request is made.
        contentAdapter.setOnItemClickListener { _, _, position ->
            contentAdapter.setSelectPosition(position)
        }
        contentAdapter.setOnPrintListener(object : VipRechargeInfoAdapter.OnPrintListener {
            override fun onPrintListener(sheetID: String) {
                print(sheetID)
            }

        })

    }

    /**初始化储值账户过滤*/
    private fun initPaymentAccountFilt() {
        // The popup list is 160dp wide, converted to pixels for the current screen density.
        mPWPaymentAccount.setRVWidth(SizeUtils.dp2px(mContext, 160f))
        requireView().findViewById<FilterSwitchView>(R.id.fsv_payment_account).setSwitchName(R.string.gather_account)
        requireView().findViewById<FilterSwitchView>(R.id.fsv_payment_account).setSwitchValue(R.string.all)
        requireView().findViewById<FilterSwitchView>(R.id.fsv_payment_account).bindDialog(mPWPaymentAccount)
        entAccount = createAllAccount()

    }

    /**
     * Wires the popup list to the given accounts. A selection replaces entAccount, shows its name
     * on the switch view, toggles that view and refetches. The listener returns true.
     */
    private fun initPaymentAccountDialog(vipFilters: MutableList<EntAccount>) {
        accountSelectRvAdapter.setOnSelectItemListener(object : AccountSelectRvAdapter.OnSelectItemListener{
            override fun onSelectItem(item: EntAccount): Boolean {
                entAccount = item
                requireView().findViewById<FilterSwitchView>(R.id.fsv_payment_account).setSwitchValue(entAccount.acctName)
                requireView().findViewById<FilterSwitchView>(R.id.fsv_payment_account).toggle()
                // Goes through fetchData, like shop and cashier changes, so the new account is
                // queried from the first page.
                fetchData()
                return true
            }

        })
        // Marks the account currently in use, which on first load is the "all" entry, so the list
        // shows it as chosen.
        accountSelectRvAdapter.setSelectedAccount(entAccount)
        accountSelectRvAdapter.setNewData(vipFilters)
        mPWPaymentAccount.setAdapter(accountSelectRvAdapter)
    }

    /**获取账户列表*/
    private fun fetchAccountType() {
        val myUser = GlobalVariables.share().myUser
        val commonDBService = CommonDBService()
        // Accounts are read from the local store for the current user first. An empty or null
        // result, or an error, falls through to the remote request.
        commonDBService.getFinAccountList(myUser.userID, object : OnResponseCallback<List<EntAccount>> {
            override fun success(entAccountList: List<EntAccount>?) {
                if (!entAccountList.isNullOrEmpty()){
                    val acctList = entAccountList.toMutableList()
                    // The "all" entry is placed at index 0 so it heads the list; its empty acctId
                    // sends an empty payTypeID.
                    acctList.add(0,createAllAccount())
                    initPaymentAccountDialog(acctList)
                }else {
                    requestFinAccountList()
                }
            }

            override fun error(errorCode: Int, errorMsg: String) {
                requestFinAccountList()
            }
        })
    }

    /**请求账户列表*/
    private fun requestFinAccountList(){
        val service = PosSalApiService()
        service.requestFinAccountReadList(object : OnResponseCallback<List<EntAccount>> {
            override fun success(accountList: List<EntAccount>) {
                val list = accountList.toMutableList()
                list.add(0, createAllAccount())
                initPaymentAccountDialog(list)
            }

            override fun error(errorCode: Int, errorMsg: String) {
                // On failure the popup gets an empty list, without even the "all" entry, and
                // entAccount keeps its current value.
                initPaymentAccountDialog(ArrayList())
            }
        })
    }

    /**设置储值、赠送金额*/
    private fun setAmoTotal(rechargeTotal: RechargeInfo?) {
        // A null summary shows both totals as a formatted zero rather than leaving earlier values
        // on screen.
        if (rechargeTotal != null) {
            requireView().findViewById<TextView>(R.id.tv_recharge_amo).text = mNumberFormatter.formatUnitPriceWithSymbol(
                rechargeTotal.totalRechargeAmo
            )
            requireView().findViewById<TextView>(R.id.tv_give_amo).text = mNumberFormatter.formatUnitPriceWithSymbol(
                rechargeTotal.totalGiveAmo
            )
        }else {
            requireView().findViewById<TextView>(R.id.tv_recharge_amo).text = mNumberFormatter.formatUnitPriceWithSymbol("0")
            requireView().findViewById<TextView>(R.id.tv_give_amo).text = mNumberFormatter.formatUnitPriceWithSymbol("0")
        }
    }

    /**
     * Builds a print helper for the given sheet under the "VIPACCOUNTRECHARGE" type. Errors from
     * loading print settings and messages from the print result are shown as toasts, while a
     * successful settings load does nothing here.
     */
    private fun print(sheetID: String) {
        AutoPrintHelper(mContext)
            .enableV1AutoPrint(true)
            .setPrintDataSource(1)
            .setOnResponseCallback(object : OnResponseCallback<List<PrintSetItems>> {
                override fun success(country: List<PrintSetItems>?) {

                }

                override fun error(errorCode: Int, errorMsg: String) {
                    toast(errorMsg)
                }
            })
            .setOnPrintCallback(object : OnPrintCallback {
                override fun onResult(errorMessage: String?) {
                    toast(errorMessage)
                }

            })
            .startPrint("VIPACCOUNTRECHARGE", sheetID)
    }


    /**
     * The "all" account has an empty acctId and the localized "all" label as its name.
     */
    private fun createAllAccount(): EntAccount {
        val entAccount = EntAccount()
        entAccount.acctId = ""
        entAccount.acctName = getString(R.string.all)
        return entAccount
    }

    private fun createAllEmployee(): Employee {
        val entAccount = Employee()
        entAccount.userID = ""
        entAccount.userName = getString(R.string.all)
        return entAccount
    }
}
