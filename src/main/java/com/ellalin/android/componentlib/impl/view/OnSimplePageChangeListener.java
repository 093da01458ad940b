/*
 * Implements every ViewPager page-change callback as an empty method, so subclasses override only
 * the events they need.
 */
package com.ellalin.android.componentlib.impl.view;

import androidx.viewpager.widget.ViewPager;

public class OnSimplePageChangeListener implements ViewPager.OnPageChangeListener {


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
