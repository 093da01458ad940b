/*
 * Runs the add-promotion screen for the discount plan type as a subclass of ComPromotionActivity.
 * It supplies PromotionDiscountAdapter for the goods list and changes the title and column labels
 * to discount wording. A batch discount input is turned into each goods' discount and activity
 * price.
 */
package com.ellalin.desktop.module.promotion.ui.discount

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet

import com.ellalin.android.common.calculate.Calculator
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.ComPromotionActivity
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/com/act/promotion/discount")
class DiscountPromotionActivity : ComPromotionActivity() {

    /**
     * Created lazily, so the ConstraintSet exists only once initGoodsRecycleLayout first uses it.
     */
    val set:ConstraintSet by lazy { ConstraintSet() }
    val mCalculator = Calculator.share()


    override fun createAdapter() : BasePromotionGoodsAdapter{
        return  PromotionDiscountAdapter()
    }

    override fun initView() {
        super.initView()
        initPromotionRes(false)
        mTvBatchPrice.setText(R.string.batch_modify_discount)
    }

    override fun initData() {
        super.initData()
        mTvTitle.setText(getString(R.string.promotion_add_discount))
    }


    override fun getPlanType(): String {
        return 2.toString()
    }

    override fun handleBatchChoicePrice(originalGoods: Goods, choiceGoods: Goods) {
        // Only the discount is copied here; the goods' price is not recalculated.
        originalGoods.discount = choiceGoods.discount
    }

    override fun handleBatchInput(good: Goods, batchInput: String) {
        // The batch input is a percentage, so it is divided by 100 (for example, 85 becomes 0.85).
        val discount = PosSalCalculator().discountCalculator.divide(batchInput , "100")
        good.discount = mNumberFormat.unFormat(discount)
        // This line reads the discount set just above, so it must run after it. For example, a
        // posPrice of 20 with a discount of 0.85 gives a price of 17.
        good.price = mCalculator.multiply(good.posPrice , good.discount)
    }

    override fun initGoodsRecycleLayout() {
        // mTvBatchDelete 右对齐
        set.clone(mCtlContainer)
        // Cloning the container first keeps its other constraints when applyTo runs, so only this
        // right edge changes.
        set.connect(mTvBatchDelete.id, ConstraintSet.RIGHT, mViewBatchDelete.id, ConstraintSet.RIGHT)
        set.applyTo(mCtlContainer)

        // Relabels the activity-price column as the discount and shows the hint holder with the
        // activity-price text.
        findViewById<TextView>(R.id.tvActivityPrice).setText(getString(R.string.discount))
        findViewById<TextView>(R.id.tvGoodsHintHolder).setText((getString(R.string.promotion_activity_price)))
        findViewById<TextView>(R.id.tvGoodsHintHolder).visibility = View.VISIBLE
    }


}
