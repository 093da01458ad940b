/*
 * Builds the price-reduction promotion screen on top of the shared promotion activity, supplying
 * LessPriceAdapter, its own labels and a layout tweak. Each goods item stores the resulting
 * activity price in price, not the reduction amount. Batch input is treated as a reduction and
 * turned into a price by subtracting it from posPrice. The adapter converts the stored price back
 * into a reduction for display.
 */
package com.ellalin.desktop.module.promotion.ui.less

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.ellalin.android.common.calculate.Calculator
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.ComPromotionActivity
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter
import com.ellalin.desktop.module.promotion.ui.less.adapter.LessPriceAdapter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * @desc 减价促销
 */
@Route(path = "/com/act/promotion/less")
class LessPricePromotionActivity : ComPromotionActivity() {

    /**
     * Reused by initGoodsRecycleLayout to move a single constraint; lazy, so it is only created
     * when that method runs.
     */
    val set: ConstraintSet by lazy {
        ConstraintSet()
    }

    /**
     * Shared Calculator instance that does the arithmetic on price strings.
     */
    val calculator: Calculator by lazy {
        Calculator.share()
    }

    override fun createAdapter(): BasePromotionGoodsAdapter {
        return LessPriceAdapter()
    }

    override fun getPlanType(): String {
        return 3.toString()
    }

    override fun initView() {
        super.initView()
        initPromotionRes(false)
    }

    override fun initData() {
        super.initData()
        mTvTitle.text = getString(R.string.promotion_add_less_price)
    }

    override fun initGoodsRecycleLayout() {
        // Cloning first copies the container's current constraints, so connect changes only the
        // right anchor of mTvBatchDelete; without applyTo the edit would not reach the layout.
        set.clone(mCtlContainer)
        set.connect(mTvBatchDelete.id, ConstraintSet.RIGHT, mViewBatchDelete.id, ConstraintSet.RIGHT)
        set.applyTo(mCtlContainer)
        findViewById<TextView>(R.id.tvActivityPrice).text = getString(R.string.less_price)
        findViewById<TextView>(R.id.tvGoodsHintHolder).text = getString(R.string.promotion_activity_price)
        findViewById<TextView>(R.id.tvGoodsHintHolder).visibility = View.VISIBLE
    }

    /**
     * The batch value is a reduction amount, so with posPrice 10 and batch input 2.5 the stored
     * price becomes 10 - 2.5 = 7.5.
     */
    override fun handleBatchInput(good: Goods, batchInput: String) {
        val posPrice = good.posPrice
        good.price = getAcPrice(posPrice,batchInput)
    }

    /**
     * Order matters: the reduction is subtracted from posPrice, not the other way round.
     */
    private fun getAcPrice(posPrice: String, lessPrice: String): String = calculator.subtract(posPrice, lessPrice)

}
