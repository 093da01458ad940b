/*
 * Lets the user pick one gift or redemption goods line for the promotion plan of a given sale
 * line, and writes that line into the sale sheet. On creation it loads the plan's goods items,
 * looks up their goods records, turns each into a sheet line priced by the plan, and shows them in
 * a single-select list. Confirming starts a chain of callbacks: delete the sheet's lines for the
 * same plan and sale type, resolve the chosen unit, save the line, then close and notify the
 * listener. The selected line is the state shared by the click handlers and that chain.
 */
package com.ellalin.desktop.module.sales.ui.promotegoodsselectdialog

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.ellalin.android.common.factory.IterableFactory
import com.ellalin.android.common.factory.List2MapFactory
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.bean.goods.GoodsPUnit
import com.ellalin.desktop.bean.possal.GoodsSkuItems
import com.ellalin.desktop.bean.possal.PosSheet
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher
import com.ellalin.desktop.common.utils.KeyboardUtils
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService
import com.ellalin.desktop.module.promotion.bean.PromoteGoodsItems
import com.ellalin.desktop.module.promotion.localservice.PromotePlanLocalService
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory

import kotlinx.android.synthetic.main.dialog_promote_goods_select.*

import java.math.BigDecimal

/**
 * mGoodsSkuItems is the sheet line that opened the dialog. Its planType picks the texts and the
 * sale type, its promotePlanSheetID picks the goods, and its sheetID names the sheet being edited.
 */
class PromoteGoodsSelectDialog(
    private val mGoodsSkuItems: GoodsSkuItems,
    private val mPosSheet: PosSheet
) : BaseDialogFragment() {

    private lateinit var mPromoteGoodsAdapter: PromoteGoodsSelectAdapter

    private lateinit var mPromotePlanLocalService: PromotePlanLocalService

    private lateinit var mGoodsLocalDataService: GoodsLocalDataService

    /**
     * Set only when the plan query returns a non-empty list, and convertGoodsSkuItems reads it
     * only after that point.
     */
    private lateinit var mPromoteGoodsItemsList: List<PromoteGoodsItems>

    /**
     * Stays null until a row is clicked. The confirm button does nothing while it is null, and
     * every step of the save chain reads it.
     */
    private var mSelectGoodsItem: GoodsSkuItems? = null

    /**
     * Must be set through setOnItemSelectConfirmListener before a save succeeds, or reading this
     * lateinit field throws.
     */
    private lateinit var mListener: OnItemSelectConfirmListener

    private lateinit var mPosSalDBService: PosSalDBService

    override fun getLayoutId(): Int {
        return R.layout.dialog_promote_goods_select
    }

    /**
     * initData must run before initEvent, because initEvent registers a click listener on the
     * adapter that initData creates.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEvent()
    }

    private fun initView() {
        // plan type 7: redemption, plan type 4: gift
        if (mGoodsSkuItems.planType == 7) {
            // Plan type 7 and plan type 4 get their own title and price label; any other type
            // keeps the layout's defaults.
            dtbHeader.setTitleText(R.string.promotion_redemption_good)
            tvPlanPrice.text = getString(R.string.promotion_redemption)
        } else if (mGoodsSkuItems.planType == 4) {
            dtbHeader.setTitleText(R.string.select_gift_goods)
            tvPlanPrice.text = getString(R.string.promotion_activity_price)
        }
        rvPromoteGoods.layoutManager = LinearLayoutManager(mContext)
        // 全选
        etSearch.setSelectAllOnFocus(true)
        // Because the text is selected on focus, the next scan overwrites the previous code
        // instead of being appended to it. The keyboard still starts hidden.
        etSearch.setShowSoftInputOnFocus(true)
        KeyboardUtils.hideSoftInput(etSearch)
    }

    private fun initEvent() {
        dtbHeader.setOnCloseClickListener { dismiss() }
        // Each completed scan is routed to the same handler as the search button.
        etSearch.addTextChangedListener(object: ScannerTextWatcher(etSearch){
            override fun onScanResult(scanResult: String) {
                searchContent(scanResult)
            }
        })
        tvSearch.setOnClickListener {
            searchContent(etSearch.text.toString())
        }
        // Stores the clicked row as the selection and redraws the whole list, so the adapter
        // highlights only that position.
        mPromoteGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            mSelectGoodsItem = adapter.data[position] as GoodsSkuItems
            mPromoteGoodsAdapter.setSelectItemPst(position)
            mPromoteGoodsAdapter.notifyDataSetChanged()
        }
        llBottom.setOnClickListener {
            if (mSelectGoodsItem != null){
                //返回的是赠送的商品，价格初始化为0
                mSelectGoodsItem?.editPrice = "0"
                toSave()
            }
        }
    }

    private fun initData() {
        mGoodsLocalDataService = GoodsLocalDataService()
        mPromotePlanLocalService = PromotePlanLocalService()
        mPosSalDBService = PosSalDBService()

        mPromoteGoodsAdapter = PromoteGoodsSelectAdapter()
        mPromoteGoodsAdapter.setPosSheet(mPosSheet)
        // Binding attaches the adapter to the list, so that setNewData in queryGoodsList later
        // fills it.
        mPromoteGoodsAdapter.bindToRecyclerView(rvPromoteGoods)
        fetchData()
    }

    /**
     * Starts the load chain: plan goods items, then the goods records, then the converted rows.
     */
    override fun fetchData() {
        super.fetchData()
        queryPromoteGoodsItemList()
    }

    /**
     * The loading state stays on until the save chain ends in either a success or an error
     * callback.
     */
    private fun toSave() {
        showStateLoading()
        deleteGoodsSkuItems()
    }

    /**
     * The unit lookup runs only when the chosen line has a package unit; otherwise the chain goes
     * straight to saving.
     */
    private fun getGoodsSkuItemsPUnit(){
        if (!mSelectGoodsItem?.pUnit.isNullOrBlank()) {
            val selectedPUnit = mSelectGoodsItem?.pUnit
            mGoodsLocalDataService.getGoodsPUnitListByGoodsIdArray(
                mSelectGoodsItem?.goodsID,
                object : OnResponseCallback<List<GoodsPUnit>> {
                    override fun success(result: List<GoodsPUnit>?) {
                        if (result != null) {
                            // If several units match, the last one assigned wins; with no match,
                            // goodsPUnit keeps its earlier value.
                            for (goodsPUnit in result.filter { it.pUnit == selectedPUnit }) {
                                mSelectGoodsItem?.goodsPUnit = goodsPUnit
                            }
                        }
                        saveGoodsSkuItems()
                    }

                    // A failed unit lookup ends the chain without saving.
                    override fun error(code: Int, msg: String?) {
                        showStateContent()
                        showErrorToast(code, msg)
                    }

                })
        } else {
            saveGoodsSkuItems()
        }
    }

    private fun deleteGoodsSkuItems(){
        // Passes the sheet, the plan and the selected sale type. Success and error both continue
        // to the unit step, so a failed delete does not stop the save.
        mPosSalDBService.deleteGoodsSkuItems(mGoodsSkuItems.sheetID,mSelectGoodsItem?.promotePlanSheetID,mSelectGoodsItem!!.salType,object : OnResponseCallback<String>{
            override fun success(result: String?) {
                getGoodsSkuItemsPUnit()
            }

            override fun error(code: Int, msg: String?) {
                getGoodsSkuItemsPUnit()
            }

        })
    }

    /**
     * On success the dialog is dismissed before the listener is told. On error the loading state
     * is cleared and the dialog stays open.
     */
    private fun saveGoodsSkuItems() {
        mPosSalDBService.saveGoodsSkuItemsIntoSheet(
            false,
            mGoodsSkuItems.sheetID,
            mSelectGoodsItem,
            object: OnResponseCallback<PosSheet>{
                override fun success(result: PosSheet?) {
                    showStateContent()
                    dismiss()
                    mListener.onItemSelect()
                }

                override fun error(code: Int, msg: String?) {
                    showStateContent()
                    showError(code, msg)
                }
            })
    }

    private fun queryPromoteGoodsItemList() {
        mPromotePlanLocalService.queryPromoteGoodsItemList(
            mGoodsSkuItems.promotePlanSheetID,
            object : OnResponseCallback<List<PromoteGoodsItems>> {
                override fun success(result: List<PromoteGoodsItems>?) {
                    if (result?.isNotEmpty()!!) {
                        mPromoteGoodsItemsList = result
                        // IDs are joined with commas. For example, items with IDs A and B give
                        // "A,B", which queryGoodsList hands to the goods lookup.
                        val goodsIdStr = IterableFactory.joinToString(mPromoteGoodsItemsList, ",", PromoteGoodsItems::getGoodsID)
                        queryGoodsList(goodsIdStr)
                    } else {
                        showStateEmpty()
                    }
                }

                override fun error(code: Int, msg: String?) {
                    showStateContent()
                    showError(code, msg)
                }

            })
    }

    private fun queryGoodsList(goodsIDS: String) {
        mGoodsLocalDataService.queryGoodsListByGoodID(goodsIDS, object : OnResponseCallback<List<Goods>> {
            override fun success(result: List<Goods>?) {
                showStateContent()
                if (result?.isNotEmpty()!!) {
                    val goodsSkuItemsList = convertGoodsSkuItems(result)
                    mPromoteGoodsAdapter.setNewData(goodsSkuItemsList)
                } else {
                    showStateEmpty()
                }
            }

            // A failed goods lookup only clears the loading state. No message is shown, and the
            // list keeps its previous data.
            override fun error(code: Int, msg: String?) {
                showStateContent()
            }

        })
    }

    /**
     * Builds one row per plan item, keeping the plan's order. Items whose goods record was not
     * returned are dropped.
     */
    private fun convertGoodsSkuItems(goodsList: List<Goods>): List<GoodsSkuItems> {
        var goodsSkuItemsList = ArrayList<GoodsSkuItems>()
        // Keys the goods by goodsID so that each plan item finds its record with a single lookup.
        val goodsMap = List2MapFactory.convert(goodsList) {it.goodsID}
        val goodsSkuItemsFactory = GoodsSkuItemsFactory()
        for (promoteGoodsItems in mPromoteGoodsItemsList) {
            val goods = goodsMap[promoteGoodsItems.goodsID] ?: continue
            val goodsSkuItems = goodsSkuItemsFactory.createGoodsSkuItems(goods)
            // The sale type comes from the plan type: 4 gives 1 and 7 gives 6. Other plan types
            // keep the factory's value.
            if  (mGoodsSkuItems.planType == 4) {
                goodsSkuItems.salType = 1
            }
            else if (mGoodsSkuItems.planType == 7) {
                goodsSkuItems.salType = 6
            }
            goodsSkuItems.isPlanGift = true
            goodsSkuItems.planType  = mGoodsSkuItems.planType
            goodsSkuItems.promotePlanSheetID = mGoodsSkuItems.promotePlanSheetID
            goodsSkuItems.discount = promoteGoodsItems.discount
            goodsSkuItems.planPrice = promoteGoodsItems.price
            // A missing or non-positive plan quantity becomes 1, so "0" or "-2" turns into "1".
            // This writes back into the plan item held in mPromoteGoodsItemsList, not only into
            // the new row.
            if (promoteGoodsItems.qua.isNullOrEmpty() || BigDecimal(promoteGoodsItems.qua) <= BigDecimal.ZERO) {
                promoteGoodsItems.qua = "1"
            }
            goodsSkuItems.planUnit = promoteGoodsItems.pUnit
            // With no plan unit, the quantity counts in the main unit and the plan price is the
            // main price. With a plan unit, the quantity and price belong to that package unit,
            // and the main quantity is 0.
            if (goodsSkuItems.planUnit.isNullOrEmpty()) {
                goodsSkuItems.mQua = promoteGoodsItems.qua
                goodsSkuItems.pQua = "0"
               goodsSkuItems.ref = goods.ref
                goodsSkuItems.price = promoteGoodsItems.price
                goodsSkuItems.pUnit = null
            } else {
                goodsSkuItems.pQua = promoteGoodsItems.qua
                goodsSkuItems.mQua = "0"
                goodsSkuItems.pUnit = promoteGoodsItems.pUnit
                goodsSkuItems.pUnitPrice = promoteGoodsItems.price
                val unitList = goods.pUnitList
                if (unitList != null && unitList.isNotEmpty()) {
                    for (unit in unitList) {
                        // ref is taken from the first unit whose pUnit equals the plan unit. If
                        // none matches, the value set by the factory stays.
                        if (goodsSkuItems.planUnit != unit.pUnit) continue
                        goodsSkuItems.ref = unit.ref
                        break
                    }
                }
            }
            // For plan type 4 the main price is forced to zero after both branches, which
            // overrides a plan price set in the main-unit branch.
            if  (mGoodsSkuItems.planType == 4) {
                goodsSkuItems.price  = "0"
            }
            // The line's total quantity is derived from pQua, mQua and ref by PosSalCalculator.
            // All three must parse as BigDecimal here.
            goodsSkuItems.qua = PosSalCalculator().calcQua(
                BigDecimal(goodsSkuItems.pQua),
                BigDecimal(goodsSkuItems.mQua),
                BigDecimal(goodsSkuItems.ref)).toPlainString()
            goodsSkuItemsList.add(goodsSkuItems)
        }
        return goodsSkuItemsList
    }

    /**
     * Only hides the keyboard and moves focus to the root layout, so the next focus on the search
     * field selects its text again.
     */
    private fun searchContent(content: String) {
        KeyboardUtils.hideSoftInput(etSearch)
        llRoot.requestFocus()
    }

    /**
     * Must be called before the user confirms a selection.
     */
    fun setOnItemSelectConfirmListener(listener: OnItemSelectConfirmListener) {
        mListener = listener
    }

    interface OnItemSelectConfirmListener {
        fun onItemSelect()
    }

}
