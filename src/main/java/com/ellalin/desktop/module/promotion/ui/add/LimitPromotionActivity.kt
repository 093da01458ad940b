/*
 * Limited-time promotion screen, reached through its ARouter path. It reuses ComPromotionActivity
 * and supplies PromotionGoodsAdapter and plan type "1".
 */
package com.ellalin.desktop.module.promotion.ui.add

import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionGoodsAdapter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * description: 限时活动
 */
@Route(path = "/com/act/promotion/limit")
class LimitPromotionActivity: ComPromotionActivity() {
    override fun createAdapter(): BasePromotionGoodsAdapter = PromotionGoodsAdapter()

    override fun initView() {
        super.initView()
        // initPromotionRes(false) is called only after the base class has finished its own view
        // setup.
        initPromotionRes(false)
    }
    /**
     * 活动类型 1-限时活动
     */
    override fun getPlanType() = 1.toString()
}
