/*
 * Sets up the buy-and-gift promotion screen on the shared promotion add screen. It supplies its
 * own goods adapter and plan type, relabels the titles, and wires the amount and quantity
 * condition views. On submit, handleSubmitParam reads the active condition, sets every goods
 * quantity to "1", and rejects a condition equal to ZERO. Otherwise it writes the condition to the
 * builder according to mConditionType.
 */
package com.ellalin.desktop.module.promotion.ui.redemption

import android.widget.TextView

import com.ellalin.android.common.calculate.Calculator
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam
import com.ellalin.desktop.module.promotion.ui.add.ComPromotionActivity
import com.ellalin.desktop.module.promotion.ui.redemption.adapter.RedemptionAdapter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 买赠路由跳转传递的数据一般是List<Goods>类型
 */
@Route(path = "/com/act/promotion/redemption")
class RedemptionActivity : ComPromotionActivity() {

    override fun createAdapter(): RedemptionAdapter {
        return RedemptionAdapter()
    }

    override fun getPlanType(): String = 7.toString()

    override fun initData() {
        super.initData()
        // 初始化
        mTvTitle.text = getString(R.string.promotion_add_redemption)
        mGoodsTitle.text = getString(R.string.promotion_redemption_good)
        findViewById<TextView>(R.id.tvActivityPrice).text = getString(R.string.promotion_redemption)
        // 初始化促销包含或不包含的商品的标题
        showGoodsRangeLayout()
    }

    override fun initView() {
        super.initView()
        initPromotionRes(false)
        showConditionView(0)
    }

    override fun initEvent() {
        super.initEvent()
        // Both listeners open their layout with empty content, while loadConditionUI passes stored
        // content.
        mVwAmoCondition.setOnClickListener { showAmoLayout("") }
        mVwQuaCondition.setOnClickListener { showQuaLayout("") }
    }

    /**
     * 校验达标条件，并把条件按类型设置到请求参数中
     */
    override fun handleSubmitParam(requestParam: PromotionAddParam.Builder): Boolean {
        val condition = getCondition()
        // Quantities are reset before the condition check, so they stay at "1" even when the
        // submission is refused.
        handleGoodsForQua(requestParam.getGoods())
        if (Calculator.share().compareTo(condition, ZERO.toString()) == ZERO) {
            showErrorToast(getString(R.string.promotion_condition_tips))
            return false
        }

        // 设置额外参数
        when (mConditionType) {
            "qua" -> requestParam.conditionQua(condition)
            "amo" -> requestParam.conditionAmo(condition)
        }
        // Any other condition type adds no condition but still returns true.
        return true
    }

    /**
     * 买赠商品的数量统一设为1
     */
    private fun handleGoodsForQua(goods: List<Goods>) {
        goods.firstOrNull() ?: return
        goods.forEach { g ->
            g.qua = "1"
        }
    }

    private fun getCondition(): String {
        val content = when (mConditionType) {
            "qua" -> mCetQuaCondition.text.toString()
            "amo" -> mCetAmoCondition.text.toString()
            else -> ""
        }
        // An unknown condition type produces an empty string, which is passed to unFormat as it
        // is.
        return mNumberFormat.unFormat(content)
    }

    override fun loadConditionUI(type: String, content: String) {
        // Only "qua" opens the quantity layout; "amo" and every other type go to initLayout.
        when (type) {
            "qua" -> showQuaLayout(content)
            else -> initLayout(content)
        }
    }
}
