/*
 * Builds the gift promotion screen, where the listed goods carry a quantity and the promotion has
 * an amount or quantity condition. Batch input and batch choice write qua instead of price. On
 * submit, handleSubmitParam reads the condition field that matches mConditionType and strips its
 * formatting. It then rejects a value equal to zero and puts the value into the builder as
 * conditionAmo or conditionQua. loadConditionUI restores the quantity layout only for the "qua"
 * type.
 */
package com.ellalin.desktop.module.promotion.ui.present

import android.widget.TextView
import com.ellalin.android.common.calculate.Calculator
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam
import com.ellalin.desktop.module.promotion.ui.add.ComPromotionActivity
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/com/act/promotion/full_give")
class FullPresentActivity : ComPromotionActivity() {
    override fun createAdapter(): FullPresentAdapter = FullPresentAdapter()

    /**
     * Type code for this screen; the price-reduction screen returns 3.
     */
    override fun getPlanType(): String = 4.toString()

    /**
     * Batch edits here set a quantity, so price is left untouched.
     */
    override fun handleBatchInput(goods: Goods, batchInput: String) {
        goods.qua = batchInput
    }

    /**
     * Only the quantity is copied from the chosen goods; price is not.
     */
    override fun handleBatchChoicePrice(originalGoods: Goods, choiceGoods: Goods) {
        originalGoods.qua = choiceGoods.qua
    }

    override fun initData() {
        super.initData()
        mTvTitle.text = getString(R.string.promotion_add_full_present)
        findViewById<TextView>(R.id.tvActivityPrice).text = getString(R.string.pur_count)
        mGoodsTitle.text = getString(R.string.promotion_present_good)
        showGoodsRangeLayout()
        mTvBatchPrice.setText(R.string.batch_modify_qua)
    }

    override fun initView() {
        super.initView()
        showConditionView(0)
        initPromotionRes(false)
    }

    override fun initEvent() {
        super.initEvent()
        // Each tap switches to the matching condition layout. Which layout is shown decides the
        // condition type that getCondition reads later.
        mVwAmoCondition.setOnClickListener {
            showAmoLayout("")
        }
        mVwQuaCondition.setOnClickListener {
            showQuaLayout(" ")
        }
    }

    override fun handleSubmitParam(requestParam: PromotionAddParam.Builder): Boolean {
        val condition = getCondition()
        // compareTo returns ZERO when the condition equals "0", so a condition of 0 shows a toast
        // and stops submission, while 100 passes.
        val submit = Calculator.share().compareTo(condition, ZERO.toString()) != ZERO
        if (!submit) {
            showErrorToast(getString(R.string.promotion_condition_tips))
            return submit
        }
        // Any other condition type adds nothing to the builder but still returns true.
        when (mConditionType) {
            "amo" -> {
                requestParam.conditionAmo(condition)
            }
            "qua" -> {
                requestParam.conditionQua(condition)
            }
        }
        return submit
    }

    /**
     * 对输入框获取的数据移除千分位处理
     */
    private fun getCondition(): String {
        // An unknown condition type yields an empty string, which is still passed to unFormat.
        val content = when (mConditionType) {
            "amo" -> {
                mCetAmoCondition.text.toString()
            }
            "qua" -> {
                mCetQuaCondition.text.toString()
            }
            else -> {
                ""
            }
        }
        return mNumberFormat.unFormat(content)
    }

    /**
     * 数量条件显示数量布局，其余条件按初始布局加载
     */
    override fun loadConditionUI(type: String, content: String) {
        // Only "qua" gets the quantity layout; "amo" and every other type fall back to initLayout
        // with the saved content.
        when (type) {
            "qua" -> {
                showQuaLayout(content)
            }
            else -> {
                initLayout(content)
            }
        }
    }
}
