/*
 * Shows one bucket of coupons in a three-column grid. The list comes from the fragment arguments
 * under "data". An empty list switches to the empty state, and otherwise the list goes to the
 * adapter and the content state is shown. GridItemDecoration gives the first row more top space
 * than the rows below it.
 */
package com.ellalin.desktop.module.vip.ui.coupon

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.module.coupon.bean.Coupon

class VipCouponListFragment : BaseFragment() {

    override fun getLayoutId(): Int {
       return R.layout.fragment_vip_coupon_list
    }

    private val adapter by lazy {
        // Created with no data; it is filled later in showContent.
        VipCouponListAdapter(null)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initData()
    }

    private fun initData() {
        requireView().findViewById<RecyclerView>(R.id.rv_vip_coupon).layoutManager=GridLayoutManager(mContext,3)
        requireView().findViewById<RecyclerView>(R.id.rv_vip_coupon).addItemDecoration(GridItemDecoration(mContext))
        requireView().findViewById<RecyclerView>(R.id.rv_vip_coupon).adapter=adapter
        // If there are no arguments or no "data" list, showContent is not called and neither state
        // is set.
        arguments?.getParcelableArrayList<Coupon>("data")?.let { showContent(it) }
    }

   private fun showContent(couponList:List<Coupon>){
       if (couponList.isEmpty()){
           showStateEmpty()
       }else{
           adapter.setNewData(couponList)
           showStateContent()
       }
   }

    /**
     * Sets each item's top and left spacing from its layout position in the grid.
     */
    private class GridItemDecoration(context: Context): RecyclerView.ItemDecoration() {
        private val mMargin5px = DensityUtils.dp2px(context, 5f)
        private val mMargin10px = DensityUtils.dp2px(context, 10f)
        private val mMargin20px = DensityUtils.dp2px(context, 20f)
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top=mMargin20px
            outRect.left=mMargin10px
            // Positions 0 to 2 are the first row of the three-column grid and keep a 20dp top
            // margin. From position 3 onward, for example the fourth coupon, the top margin is
            // 10dp; every item gets 10dp on the left.
            if (parent.getChildLayoutPosition(view)>2){
                // 不是第一排的话，就缩短一下间距
                outRect.top=mMargin10px
            }
        }

    }
}
