/*
 * Screen for creating a full-less (spend-and-subtract) promotion, with plan type "6", built on
 * ComPromotionActivity. initView hides the goods-editing controls, and initData makes the rows
 * read-only before the base data load. resGoodsContent reads the subtract amount from whichever
 * coupon field is active, chosen by mIsQuaFull, and pushes it into the adapter so every row shows
 * its reduced price. On submit, the same field's text becomes pD_GiftAmo, and for handle type "2"
 * it is also copied into the first gradient bean.
 */
package com.ellalin.desktop.module.promotion.ui.fullless

import android.view.View
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.bean.goods.GoodsPUnit
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam
import com.ellalin.desktop.module.promotion.bean.PromotionDetail
import com.ellalin.desktop.module.promotion.ui.add.ComPromotionActivity
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/com/act/promotion/full_less")
class PromoteFullLessActivity : ComPromotionActivity() {

    /**
     * One watcher is shared by both coupon fields. It is attached only to the field that currently
     * has focus.
     */
    private var textWatcher: SimpleTextWatcher? = null
    /**
     * This same instance is returned by createAdapter and gets its subtract value from
     * resGoodsContent.
     */
    private val adapter = PromotionFullLessAdapter()

    override fun initView() {
        super.initView()
        showAddGoodsTopItem(View.GONE)
        initPromotionRes(false)
        showGoodsRangeLayout()
        showCouponLayout()
        showConditionView(View.GONE)
        initPromoteLimitAndHandleView()
        mTvTitle.text = getString(R.string.promotion_add_full_less)
        mTvAddGoods.visibility = View.INVISIBLE
        mIvGoodsAll.visibility = View.INVISIBLE
        mTvBatchDelete.visibility = View.INVISIBLE
        mTvBatchPrice.visibility = View.INVISIBLE
    }

    override fun initData() {
        // Rows are made read-only before super.initData runs.
        adapter.setEnable(false)
        initGradientAdapter(6)
        textWatcher = SimpleTextWatcher()
        super.initData()
    }

    override fun resGoodsContent() {

        // For all goods the subtract amount is not pushed to the adapter, and the qualification
        // total is hidden.
        if (mIsAllGoods) {
            mGoodsTitle.text = getString(R.string.allgoods_subtract)
            mTvQuaTotal.visibility = View.INVISIBLE
        } else {
            mGoodsTitle.text = getString(R.string.promotion_fullgoods_subtract)
            mTvQuaTotal.visibility = View.VISIBLE
            // mIsQuaFull picks the field that holds the subtract amount. Empty text keeps the
            // adapter's previous value, and non-numeric text makes toFloat throw. For example,
            // text "5" calls setSubtractValue(5f).
            if (mIsQuaFull) {
                val quaStr = getCetText(mCetQuaFullCoupon)
                if (!quaStr.isNullOrEmpty()) {
                    adapter.setSubtractValue(quaStr.toFloat())
                }
            } else {
                val amoStr = getCetText(mCetAmoFullCoupon)
                if (!amoStr.isNullOrEmpty()) {
                    adapter.setSubtractValue(amoStr.toFloat())
                }
            }
            refreshQuaLayout()
        }

        // The goods list shows only when it has data and the promotion is not for all goods.
        if (mGoodsAdapter.data.isNullOrEmpty() || mIsAllGoods) {
            mLlGoods.visibility = View.GONE
        } else {
            mLlGoods.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the unit cache, then rebuilds it from goodsUnitMap. Each goods ID and its chosen
     * pUnit are matched against the units of mItemGoodsList entries, and each match is cached as a
     * one-entry map.
     */
    override fun refreshGoodsList(goodsList: MutableList<out Goods>) {
        mGoodsAdapter.clearUnitMap()
        val tempUnitMap = goodsUnitMap

        for ((goodsID, pUnit) in tempUnitMap) {
            mItemGoodsList
                    .filter { goodsID == it.goodsID || goodsID != pUnit }
                    .forEach { item ->
                        item.pUnitList
                                .filter { it.pUnit == pUnit }
                                .forEach {
                                    addUnitCache(mItemGoodsList, hashMapOf<String, GoodsPUnit>().apply {
                                        put(goodsID, it)
                                    })
                                }
                    }
        }

        adapter.setNewData(mItemGoodsList)
        // Runs after setNewData so the subtract value and the visibility check apply to the new
        // list.
        resGoodsContent()
    }

    override fun initEvent() {
        super.initEvent()
        initPromoteLimitAndHandleEvent()
        // 获取焦点变化监听
        mCetQuaFullCoupon.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The watcher is removed again when focus is lost, so only the focused field
                // drives it.
                mCetQuaFullCoupon.addTextChangedListener(textWatcher)
            } else {
                mCetQuaFullCoupon.removeTextChangedListener(textWatcher)
            }
        }

        mCetAmoFullCoupon.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mCetAmoFullCoupon.addTextChangedListener(textWatcher)
            } else {
                mCetAmoFullCoupon.removeTextChangedListener(textWatcher)
            }
        }

    }

    /**
     * A positive pR_OverAmo puts the gift amount into the amount field. Otherwise it goes into the
     * quantity field. For example, "100" selects the amount field. Non-numeric text makes toFloat
     * throw.
     */
    override fun initCouponUI(detail: PromotionDetail) {
        mTvAmoSubtractOne.text = getString(R.string.subtract)
        if (detail.pR_OverAmo.toFloat() > 0) {
            mCetAmoFullCoupon.setText(mNumberFormat.formatMoney(detail.pD_GiftAmo))
        } else {
            mCetQuaFullCoupon.setText(mNumberFormat.formatMoney(detail.pD_GiftAmo))
        }
    }

    override fun getPlanType() = "6"

    override fun createAdapter(): BasePromotionGoodsAdapter = adapter

    /**
     * Always reports success after the quantity flag and the gift amount are written.
     */
    override fun handleSubmitParam(requestParam: PromotionAddParam.Builder): Boolean {

        requestParam.isQuaFull(mIsQuaFull)
        getCondition(requestParam)

        return true
    }

    private fun getCondition(requestParam: PromotionAddParam.Builder) {
        if (mIsQuaFull) {
            // The gift amount is the active field's raw text, turned into a String with a
            // template.
            requestParam.pD_GiftAmo("${mCetQuaFullCoupon.text}")
        } else {
            requestParam.pD_GiftAmo("${mCetAmoFullCoupon.text}")
        }

        // Handle type "2" also stores the gift amount on the first gradient bean. first() throws
        // if mGradientBeanList is empty.
        if (mPromoteHandleType == "2") {
            val gradientBean = mGradientBeanList.first()
            if (mIsQuaFull) {
                gradientBean.pD_GiftAmo = "${mCetQuaFullCoupon.text}"
            } else {
                gradientBean.pD_GiftAmo = "${mCetAmoFullCoupon.text}"
            }

        }
    }
}
