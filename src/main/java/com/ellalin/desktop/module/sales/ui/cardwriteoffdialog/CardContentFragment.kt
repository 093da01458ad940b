/*
 * Shows a member's card goods in three tabs for bought, can-buy and expired items, each tab title
 * carrying its count. Counts are fetched from VipApiService on creation. The first response builds
 * a ViewPager with three GoodsCountFragment pages, and later responses only rename the tabs. Every
 * response pushes the three tables into a VipGoodsCountViewModel shared through the parent
 * fragment. New fetches start when that view model emits a new member or a refresh signal.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ellalin.android.componentlib.api.DataEntity3
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.bean.vip.VipGoodsCount
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import kotlinx.android.synthetic.main.fragment_card_content.*

class CardContentFragment(private var vip: Vip) : BaseFragment() {

    // Scoped to the parent fragment, so fragments under the same parent share one instance;
    // requireParentFragment throws if this fragment is not nested.
    private val vipGoodsCountViewModel: VipGoodsCountViewModel by lazy {
        ViewModelProviders.of(requireParentFragment())[VipGoodsCountViewModel::class.java]
    }

    private val vipApiService: VipApiService by lazy {
        VipApiService()
    }

    private var adapter: CardPageAdapter? = null

    // True until a response first builds the pager; after that, responses only update titles and
    // view model data.
    private var isInit = true

    override fun afterCreate(savedInstanceState: Bundle?) {
        initData()
        initEven()
    }

    private fun initData() {
        fetchData()
    }

    override fun fetchData() {
        super.fetchData()
        // Uses the current vip, which the chargeVip observer may have replaced.
        getVipGoodsCount(vip.vipID)
    }

    private fun getVipGoodsCount(vipID: String) {
        vipApiService.getVipGoodsCount(vipID, object : OnResponseCallback<DataEntity3<VipGoodsCount, VipGoodsCount, VipGoodsCount>> {
            override fun success(t: DataEntity3<VipGoodsCount, VipGoodsCount, VipGoodsCount>?) {
                t?.apply {
                    if (isInit) {
                        initView(table1.size, table2.size, table3.size)
                        setupContent(table1, table2, table3)
                        isInit = false
                    } else {
                        // Index 0..2 matches the page order from initFragment: bought, can buy,
                        // expired.
                        val title = setTabTitle(table1.size, table2.size, table3.size)
                        for (index in 0..2) {
                            adapter?.refreshTabTitle(index, title[index])
                        }
                        setupContent(table1, table2, table3)
                    }
                } ?: run {
                    initView(0, 0, 0)
                    isInit = false
                }
            }

            override fun error(errorCode: Int, errorMsg: String?) {
                // On error, the existing tabs and lists stay as they were.
                showErrorToast(errorCode, errorMsg)
            }

        })
    }

    private fun initEven() {
        // The new member replaces vip, so later refreshes and fetchData query that member.
        vipGoodsCountViewModel.chargeVip.observe(this, Observer {
            vip = it
            getVipGoodsCount(it.vipID)
        })

        /**刷新核销记录*/
        vipGoodsCountViewModel.refresh.observe(this, Observer {
            getVipGoodsCount(vip.vipID)
        })
    }

    private fun initView(boughtSize: Int, canBuySize: Int, expiredSize: Int) {
        val tabTitle = setTabTitle(boughtSize, canBuySize, expiredSize)
        val pages = initFragment()
        adapter = CardPageAdapter(childFragmentManager, tabTitle, pages)
        // With three pages, the limit is 3 + 1 = 4, which keeps every page alive while swiping.
        vp_content.offscreenPageLimit = adapter?.count?.plus(1) ?: 0
        vp_content.adapter = adapter
        tl_title.setupWithViewPager(vp_content)
    }

    private fun setTabTitle(boughtSize: Int, canBuySize: Int, expiredSize: Int): List<String> =
        mutableListOf<String>().apply {
            add(getString(R.string.bought_x, boughtSize))
            add(getString(R.string.can_buy_x, canBuySize))
            add(getString(R.string.expired_x, expiredSize))
        }

    private fun initFragment(): List<GoodsCountFragment> {
        val list = mutableListOf<GoodsCountFragment>()
        list.add(GoodsCountFragment(1, vip))
        list.add(GoodsCountFragment(2, vip))
        list.add(GoodsCountFragment(3, vip))
        return list
    }

    private fun setupContent(boughtTable: List<VipGoodsCount>, canBuyTable: List<VipGoodsCount>, expiredTable: List<VipGoodsCount>) {
        vipGoodsCountViewModel.apply {
            setBoughtList(boughtTable)
            setCanBuyList(canBuyTable)
            setExpiredList(expiredTable)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_card_content
}
