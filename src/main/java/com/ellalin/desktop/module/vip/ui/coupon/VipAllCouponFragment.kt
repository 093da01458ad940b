/*
 * Loads every coupon of one VIP and shows them in three tabs, for usable, used up and expired
 * coupons. initData requests the coupon list, and on success splitsCouponList sorts table2 by
 * status into couponListArray. showContent then builds tab titles from table1 and pairs each title
 * with one bucket by index. Each bucket is handed to a VipCouponListFragment through a Bundle. The
 * split must run before showContent, because createPagerItems reads couponListArray.
 */
package com.ellalin.desktop.module.vip.ui.coupon

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.android.widget.smarttablayout.FragmentPagerItem
import com.ellalin.android.widget.smarttablayout.FragmentPagerItemAdapter
import com.ellalin.android.widget.smarttablayout.FragmentPagerItems
import com.ellalin.desktop.R
import com.ellalin.desktop.module.coupon.bean.Coupon
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.module.vip.bean.CouponUseType

class VipAllCouponFragment(private val vipID:String) : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_card_content
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initData()
    }

    /**
     * Holds the three buckets in fixed order: index 0 usable, 1 used, 2 expired. Tabs take their
     * list from this index.
     */
    private val couponListArray:ArrayList<ArrayList<Coupon>> = ArrayList()
    private fun initData() {
        // Asks for page 1 with a page size of 1000, so everything comes back in a single request
        // and there is no paging.
        VipApiService().requestVipCouponList(vipID, 1, 1000, object : OnResponseCallback<DataEntity2<CouponUseType, Coupon>>{
            override fun success(t: DataEntity2<CouponUseType, Coupon>) {
                // The response can arrive after the fragment's view is gone; returning early
                // avoids requireView failing in showContent.
                if (view == null) return
                val couponList=t.table2
                // Fills couponListArray first, because showContent reads it to build the pages.
                splitsCouponList(couponList)
                val couponUseList=t.table1
                showContent(couponUseList)
            }

            override fun error(errorCode: Int, errorMsg: String?) {
                showErrorToast(errorCode, errorMsg)
            }
        })
    }

    // 显示内容
    private fun showContent(couponUseType:List<CouponUseType>){
        val titleList=ArrayList<String>()
        // 添加字符串
        couponUseType.forEach { use ->
            val string = getString(R.string.coupon_tab_title, use.name, use.value)
            titleList.add(string)
        }
        // 创建page数据
        val pages = createPagerItems(titleList)
        // 创建适配器
        val adapter = FragmentPagerItemAdapter(childFragmentManager, pages)
        // A limit above the page count keeps every tab's fragment alive while the user swipes.
        requireView().findViewById<ViewPager>(R.id.vp_content).offscreenPageLimit = adapter.count+1
        requireView().findViewById<ViewPager>(R.id.vp_content).adapter=adapter
        // The TabLayout takes its tab texts from the adapter's page titles, the strings built from
        // table1.
        requireView().findViewById<TabLayout>(R.id.tl_title).setupWithViewPager(requireView().findViewById(R.id.vp_content))
    }

    // 创建page数据
    private fun createPagerItems(titleList:List<String>):FragmentPagerItems{
        val items = FragmentPagerItems(mContext)
        // Builds exactly three pages, so titleList needs at least three entries. Title i is paired
        // with bucket i, which means table1 must list its use types in the order usable, used,
        // expired.
        for (i in 0..2) {
            items.add(
                FragmentPagerItem.of(
                    titleList[i],
                    VipCouponListFragment::class.java,
                    createFragmentBundle(couponListArray[i])
                )
            )
        }
        return items
    }

    private fun createFragmentBundle(couponList: ArrayList<Coupon>):Bundle{
        val bundle=Bundle()
        // The key "data" must match the one VipCouponListFragment reads from its arguments.
        bundle.putParcelableArrayList("data",couponList)
        return bundle
    }

    // 切割数据
    private fun splitsCouponList(couponList:List<Coupon>):List<List<Coupon>>{
        val usedCouponList=ArrayList<Coupon>()
        val usableCouponList=ArrayList<Coupon>()
        val expiredCouponList=ArrayList<Coupon>()
        couponList.forEach { coupon->
            // 状态（1：可用，2：已用完，3：已过期）
            when(coupon.status){
                1 ->usableCouponList.add(coupon)
                2->usedCouponList.add(coupon)
                3->expiredCouponList.add(coupon)
            }
        }
        couponListArray.add(usableCouponList)
        couponListArray.add(usedCouponList)
        couponListArray.add(expiredCouponList)
        return couponListArray
    }

}
