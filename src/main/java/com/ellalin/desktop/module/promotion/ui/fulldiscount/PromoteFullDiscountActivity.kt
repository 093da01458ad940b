/*
 * Drives the screen for creating a full-discount promotion on top of ComPromotionActivity,
 * overriding its hooks to hide the batch goods controls and show one discount value. initData
 * builds a disabled PromotionFullDiscountAdapter before calling super.initData so that
 * createAdapter can hand it back. Goods lists passed to refreshGoodsList or refreshPRGoodsList
 * update the unit cache, adapter data and labels, then resGoodsContent decides which goods
 * sections show. On submit, handleSubmitParam trims or prices the builder's goods, and
 * getCondition reads the discount from the quantity or amount field chosen by mIsQuaFull.
 */
package com.ellalin.desktop.module.promotion.ui.fulldiscount

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.ellalin.android.common.calculate.Calculator
import com.ellalin.android.common.factory.IterableFactory
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.bean.goods.GoodsPUnit
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.textwatcher.DiscountTextWatcher
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam
import com.ellalin.desktop.module.promotion.bean.PromotionDetail
import com.ellalin.desktop.module.promotion.ui.add.ComPromotionActivity
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/com/act/promotion/full_discount")
class PromoteFullDiscountActivity: ComPromotionActivity() {

    /**
     * Created in initData and returned by createAdapter, which dereferences it with !!, so it must
     * be set before anything asks for an adapter.
     */
    private var mFullDiscountAdapter: PromotionFullDiscountAdapter? = null
    /**
     * Reused by initGoodsRecycleLayout to clone, edit and reapply the constraints of
     * mCtlContainer.
     */
    val set: ConstraintSet by lazy { ConstraintSet() }
    val numberFormatter: NumberFormatter by lazy { NumberFormatter.share() }
    private var mGoodsLocalDataService: GoodsLocalDataService? = null
    private var mDiscountTextWatcher: DiscountTextWatcher ?= null
    private var mPosSalCalculator: PosSalCalculator ?= null

    override fun initView() {
        super.initView()
        showAddGoodsTopItem(4)
        initPromotionRes(false)
        showGoodsRangeLayout()
        showConditionView(View.GONE)
        initPromoteLimitAndHandleView()
        hideCycleWay()

        // Select-all, add and batch controls are made invisible rather than gone, so they still
        // keep their space in the layout.
        mIvGoodsAll.visibility = View.INVISIBLE
        mTvAddGoods.visibility = View.INVISIBLE
        mTvBatchDelete.visibility = View.INVISIBLE
        mTvBatchPrice.visibility = View.INVISIBLE
    }

    override fun initData() {
        mTvTitle.text = getString(R.string.promotion_add_full_discount)
        // Editing is turned off on the adapter, and it is assigned before super.initData because
        // createAdapter returns it with !!.
        mFullDiscountAdapter = PromotionFullDiscountAdapter()
        mFullDiscountAdapter?.setEnable(false)
        mPosSalCalculator = PosSalCalculator()
        mGoodsLocalDataService = GoodsLocalDataService()
        initGradientAdapter(5)
        super.initData()
    }

    override fun initEvent() {
        super.initEvent()
        initPromoteLimitAndHandleEvent()
    }

    override fun resGoodsContent() {
        if (mIsAllGoods) {
            mGoodsTitle.text = getString(R.string.all_goods_discount)
            mTvQuaTotal.visibility = View.GONE
        }else {
            mGoodsTitle.text = getString(R.string.discount_goods_hint)
            mTvQuaTotal.visibility = View.VISIBLE
            refreshQuaLayout()
        }

        // The goods list section shows only when specific goods are chosen and at least one item
        // is loaded; all-goods mode hides it even when items exist.
        if(mItemGoodsList.isNullOrEmpty() || mIsAllGoods){
            mLlGoods.visibility = View.GONE
        }else{
            mLlGoods.visibility = View.VISIBLE
        }
    }

    override fun getPlanType(): String {
        return 5.toString()
    }

    override fun createAdapter(): BasePromotionGoodsAdapter {
        return mFullDiscountAdapter!!
    }

    override fun refreshGoodsList(goodsList: List<Goods>) {
        // Unit choices are rebuilt from goodsUnitMap on every refresh.
        mGoodsAdapter.clearUnitMap()
        //遍历选择商品单位的map
        goodsUnitMap.forEach { (id, pUnitCode) ->
            for (goods in goodsList) {
                // An entry whose key equals its own unit code is skipped for goods with a
                // different ID; every other entry is checked against each goods' units.
                if (id != goods.goodsID && id == pUnitCode) continue
                for (item in goods.pUnitList) {
                    if (item.pUnit == pUnitCode) {
                        // Each matching unit is cached as a one-entry map from the entry key to
                        // that unit.
                        val map = HashMap<String, GoodsPUnit>()
                        map[id] = item
                        addUnitCache(goodsList, map)
                    }
                }
            }
        }
        mFullDiscountAdapter!!.setNewData(mItemGoodsList)
        // The discount is copied after the adapter gets its data, and the visible sections are
        // refreshed last.
        setupGoodsPlanDiscount(goodsList)
        resGoodsContent()
    }

    /**
     * Copies each goods' pD_Discount into discount; a null list changes nothing.
     */
    private fun setupGoodsPlanDiscount(goodsList: List<Goods>?) {
        goodsList?.let {
            for (goods in it) {
                goods.discount = goods.pD_Discount
            }
        }
    }

    private fun getEtTextString(editText: EditText): String {
        return editText.text?.toString() ?: ""
    }

    override fun initGoodsRecycleLayout() {
        // Cloning first keeps every other constraint as it was, so only the batch-delete edge
        // changes when the set is applied back.
        set.clone(mCtlContainer)
        set.connect(mTvBatchDelete.id, ConstraintSet.RIGHT, mViewBatchDelete.id, ConstraintSet.RIGHT)
        set.applyTo(mCtlContainer)
        findViewById<TextView>(R.id.tvActivityPrice).text = getString(R.string.discount)
        findViewById<TextView>(R.id.tvGoodsHintHolder).text = getString(R.string.promotion_activity_price)
        findViewById<TextView>(R.id.tvGoodsHintHolder).visibility = View.VISIBLE
    }

    override fun refreshPRGoodsList(goodsList: List<Goods>) {
        // mGoodsIds holds the comma-joined IDs, e.g. goods with IDs 1 and 2 give "1,2".
        mGoodsIds = IterableFactory.joinToString(goodsList, ",", Goods::getGoodsID)
        val goodsName = IterableFactory.joinToString(goodsList, ",", Goods::getGoodsName)
        mTvLimitGoods.text = goodsName
        // With no names the check link is hidden and cleared; otherwise its text carries the count
        // from getListSize.
        if (TextUtils.isEmpty(goodsName)) {
            mTvCheckGoods.visibility = View.GONE
            mTvCheckGoods.text = ""
        } else {
            mTvCheckGoods.visibility = View.VISIBLE
            mTvCheckGoods.text = getString(R.string.check_all, getListSize(goodsName).toString())
        }
        resGoodsContent()
    }

    override fun initCouponUI(detail: PromotionDetail) {
        mTvAmoSubtractOne.text = getString(R.string.discount)
        val pR_OverAmo: Float = detail.pR_OverAmo.toFloat()
        // A positive over-amount puts the discount in the amount field, otherwise in the quantity
        // field; e.g. 100 fills mCetAmoFullCoupon, 0 fills mCetQuaFullCoupon.
        if (pR_OverAmo > 0f) {
            mCetAmoFullCoupon.setText(mNumberFormat.formatDiscountByDecimal(detail.pD_Discount))
        } else {
            mCetQuaFullCoupon.setText(mNumberFormat.formatDiscountByDecimal(detail.pD_Discount))
        }
    }

    private fun getSelectedGoodsList(pR_GoodsList: String) {
        if (pR_GoodsList.isNotEmpty()) {
            mGoodsLocalDataService?.queryGoodsListByGoodID(pR_GoodsList, object : OnResponseCallback<List<Goods>> {
                override fun error(errorCode: Int, errorMsg: String?) {
                    resGoodsContent()
                }

                override fun success(t: List<Goods>) {
                    t.forEach {
                        it.pUnit = ""
                    }
                    refreshGoodsList(t)
                }
            })
        }
    }

    /**
     * Always returns true.
     */
    override fun handleSubmitParam(requestParam: PromotionAddParam.Builder): Boolean {
        requestParam.apply {
            goods?.let {
                // In all-goods mode deleteGoods receives a copy, so emptying the original list
                // afterwards does not empty what deleteGoods was given.
                if (mIsAllGoods) {
                    val goods = mutableListOf<Goods>()
                    goods.addAll(it)
                    requestParam.deleteGoods(goods)
                    it.clear()
                }else{
                    // Goods with a null or empty price get one computed by Calculator from
                    // posPrice and discount; goods that already have a price keep it.
                    val removeGoods = mutableListOf<Goods>()
                    it.forEach{ goods ->
                        if(goods.price == null || goods.price.isEmpty())
                            removeGoods.add(goods)
                    }
                    removeGoods.forEach { goods ->
                        goods.price = Calculator.share().multiply(goods.posPrice,goods.discount)
                    }
                }
            }
            isQuaFull(mIsQuaFull)
            getCondition(this)
        }
        return true
    }

    /**
     * Reads the discount from the quantity field when mIsQuaFull is true, otherwise from the
     * amount field.
     */
    private fun getCondition(requestParam: PromotionAddParam.Builder) {
        //是否按照数量折扣
        if (mIsQuaFull) {
            val cetQuaFullCoupon = getCetText(mCetQuaFullCoupon)
            setDiscountValue(cetQuaFullCoupon, requestParam)
        } else {
            val cetAmoFullCoupon = getCetText(mCetAmoFullCoupon)
            setDiscountValue(cetAmoFullCoupon,requestParam)
        }
    }

    /**
     * An empty value clears the builder's discount; otherwise it is formatted by
     * formatDiscountByInteger. When mPromoteHandleType is "2" the same value is mirrored into the
     * first gradient bean, so mGradientBeanList must then hold at least one item or first()
     * throws.
     */
    private fun setDiscountValue(discountValue: String, requestParam: PromotionAddParam.Builder) {
        if(discountValue.isEmpty()){
            requestParam.pD_Discount("")
            if(mPromoteHandleType == "2"){
                mGradientBeanList.first().pD_Discount = ""
            }
        }else {
            requestParam.pD_Discount(mNumberFormat.formatDiscountByInteger(discountValue))
            if(mPromoteHandleType  == "2"){
                mGradientBeanList.first().pD_Discount = mNumberFormat.formatDiscountByInteger(discountValue)
            }
        }
    }
}
