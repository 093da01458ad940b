/*
 * Shows GoodsDepositCollectFragment inside fl_content, under a top bar titled with the goods
 * summary string. The back button finishes the activity. initView and initEvent both use the
 * ctb_header bar from the layout set in setContentView.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import com.ellalin.android.componentlib.ui.BaseActivity
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar
import com.ellalin.desktop.R

class GoodsDepositCollectActivity: BaseActivity() {

    private val goodsDepositCollectFragment by lazy { GoodsDepositCollectFragment() }


    override fun setContentView() {
        setContentView(R.layout.activity_deposit_summary)
    }

    override fun initView() {
        findViewById<CommonTopBar>(R.id.ctb_header).setTopbarTitle(R.string.locker_goods_summary)
    }

    override fun initData() {
        // After recreation the fragment manager restores the fragment already in fl_content, so
        // adding it again would stack a second copy.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) != null) return
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, goodsDepositCollectFragment)
                .show(goodsDepositCollectFragment)
                .commit()
    }

    override fun initEvent() {
        findViewById<CommonTopBar>(R.id.ctb_header).ll_back.setOnClickListener{
            finish()
        }
    }
}
