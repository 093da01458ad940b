/*
 * Shows one subclass-supplied fragment inside fl_content beneath a CommonTopBar. The bar's title
 * comes from setActivityTitle and its back control finishes the activity, and the base class's
 * setContentView, initView, initData and initEvent overrides do this wiring.
 */
package com.ellalin.desktop.ui

import androidx.fragment.app.Fragment
import com.ellalin.android.componentlib.ui.BaseActivity
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar
import com.ellalin.desktop.R

abstract class AbstractFilterListActivity <T : BaseFragment> :  BaseActivity() {

    override fun setContentView() {
        setContentView(R.layout.activity_deposit_summary)
    }

    override fun initView() {
        findViewById<CommonTopBar>(R.id.ctb_header).setTopbarTitle(setActivityTitle());
    }

    abstract fun setActivityTitle():Int

    override fun initData() {
        // A fragment already in fl_content, such as one the FragmentManager restored after
        // recreation, means no second one is added.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) != null) return
        val fragment = createContentFragment()
        supportFragmentManager.beginTransaction().add(R.id.fl_content,fragment as Fragment).show(fragment as Fragment).commit()
    }

    override fun initEvent() {
        findViewById<CommonTopBar>(R.id.ctb_header).ll_back.setOnClickListener {
            finish()
        }
    }

    abstract fun createContentFragment():T?
}
