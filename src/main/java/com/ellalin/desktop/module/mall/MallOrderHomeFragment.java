/*
 * Builds the mall order home screen as a row of status tabs over a swipeable pager, with one page
 * per order status. afterCreate finds the two views first and then builds the tabs, so both views
 * exist before the pager is filled. createTabItemList makes six sales-order tabs, each pairing a
 * status code with a label. createPagerItems turns each tab into a MallOrderListFragment page
 * whose arguments carry that type and status. initTabLayoutAndViewPager then joins adapter, pager
 * and tabs, or shows the empty state.
 */
package com.ellalin.desktop.module.mall;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.smarttablayout.FragmentPagerItem;
import com.ellalin.android.widget.smarttablayout.FragmentPagerItemAdapter;
import com.ellalin.android.widget.smarttablayout.FragmentPagerItems;
import com.ellalin.android.widget.smarttablayout.SmartTabLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.enumconstants.OrderTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单首页.
 */
public class MallOrderHomeFragment extends BaseFragment {
    private SmartTabLayout mStlMallOrderStatus;
    private ViewPager mVpMallOrderList;
    /**
     * Built in initTabLayoutAndViewPager from the child fragment manager, so the page fragments
     * are nested under this fragment rather than its activity.
     */
    private FragmentPagerItemAdapter mVpAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_order_home;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        mStlMallOrderStatus = (SmartTabLayout) getView(R.id.stl_mall_order_status);
        mVpMallOrderList = (ViewPager) getView(R.id.vp_mall_order_list);
    }

    private void initData() {
        List<MallOrderTabItem> tabList = createTabItemList();
        initTabLayoutAndViewPager(tabList);
    }

    private List<MallOrderTabItem> createTabItemList() {
        List<MallOrderTabItem> list = new ArrayList<>();
        // The all tab is the only one with an empty status; the other five carry codes 2, 3, 4, 6
        // and 7 next to their labels.
        list.add(new MallOrderTabItem(OrderTypeEnum.SAL_ORDER_SHEET.getType(), "", getString(R.string.all)));
        list.add(new MallOrderTabItem(OrderTypeEnum.SAL_ORDER_SHEET.getType(), "2", getString(R.string.wait_to_pay)));
        list.add(new MallOrderTabItem(OrderTypeEnum.SAL_ORDER_SHEET.getType(), "3", getString(R.string.wait_to_delivery)));
        list.add(new MallOrderTabItem(OrderTypeEnum.SAL_ORDER_SHEET.getType(), "4", getString(R.string.wait_to_receipt)));
        list.add(new MallOrderTabItem(OrderTypeEnum.SAL_ORDER_SHEET.getType(), "6", getString(R.string.finished)));
        list.add(new MallOrderTabItem(OrderTypeEnum.SAL_ORDER_SHEET.getType(), "7", getString(R.string.closed)));
        return list;
    }

    private void initTabLayoutAndViewPager(List<MallOrderTabItem> list) {
        // The list passed here is always the six tabs built above, so as the code stands the empty
        // branch is not taken.
        if (!list.isEmpty()) {
            mVpAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), createPagerItems(list));
            // The offscreen limit equals the tab count, six here, so every page stays alive once
            // created and switching tabs does not rebuild them.
            mVpMallOrderList.setOffscreenPageLimit(list.size());
            mVpMallOrderList.setAdapter(mVpAdapter);
            mVpMallOrderList.setCurrentItem(0);
            // The tab strip is bound only after the adapter is set, so it is built from a pager
            // that already has its pages.
            mStlMallOrderStatus.setViewPager(mVpMallOrderList);
            showStateContent();
        } else {
            showStateEmpty();
        }
    }

    private Bundle createItemBundle(MallOrderTabItem entity) {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString(MallOrderListFragment.ARGS_KEY_ORDER_TYPE, entity.getOrderType());
        fragmentArgs.putString(MallOrderListFragment.ARGS_KEY_ORDER_STATUS, entity.getOrderStatus());
        return fragmentArgs;
    }

    private FragmentPagerItems createPagerItems(List<MallOrderTabItem> list) {
        FragmentPagerItems pages = new FragmentPagerItems(mContext);
        for (int i = 0; i < list.size(); i++) {
            MallOrderTabItem itemEntity = list.get(i);
            pages.add(FragmentPagerItem.of(itemEntity.getOrderStatusName(), MallOrderListFragment.class, createItemBundle(itemEntity)));
        }
        return pages;
    }
}
