/*
 * Builds one text tab per adapter page inside an inner TabStrip and keeps them in step with a
 * ViewPager through one page-change listener. setViewPager wires the listener and fills the strip.
 * While the pager scrolls, the page index and fraction go both to TabStrip, which redraws its
 * sliding indicator, and to scrollToTab, which scrolls the row. onPageSelected marks one tab
 * selected so its text takes the selected colour. A tap on a tab only calls setCurrentItem, and
 * the listener does the rest.
 */
package com.ellalin.android.widget.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellalin.android.widget.R;

/**
 * A horizontal strip of tabs bound to a ViewPager: one tab per page titled by the adapter's page
 * title, a tap on a tab shows its page, and paging moves the indicator and the selected tab.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final TabStrip mTabStrip;
    private final ColorStateList mTabTextColors;
    private final float mTabTextSize;
    private final int mTabPadding;
    private final boolean mDistributeEvenly;
    private ViewPager mViewPager;

    /**
     * Shared by each pager bound in turn; setViewPager removes it from the old pager before adding
     * it to the new one.
     */
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        // Last state the pager reported, so onPageSelected can tell whether scroll callbacks are
        // already moving the indicator.
        private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedTab(position);
            // During a drag or settle onPageScrolled already moves the indicator and the row, so
            // only an idle pager needs them snapped here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0f);
            }
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to this view's width, which the weighted tabs of distributeEvenly
        // need in order to fill it.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartTabLayout, defStyle, 0);
        int indicatorColor = ta.getColor(R.styleable.SmartTabLayout_stl_indicatorColor, 0xFF33B5E6);
        int indicatorThickness = ta.getDimensionPixelSize(R.styleable.SmartTabLayout_stl_indicatorThickness, (int) (2 * density));
        ColorStateList textColors = ta.getColorStateList(R.styleable.SmartTabLayout_stl_defaultTabTextColor);
        // Default of 14sp in pixels; it is applied with COMPLEX_UNIT_PX so it is not scaled a
        // second time.
        mTabTextSize = ta.getDimension(R.styleable.SmartTabLayout_stl_defaultTabTextSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        mDistributeEvenly = ta.getBoolean(R.styleable.SmartTabLayout_stl_distributeEvenly, false);
        ta.recycle();
        // A ColorStateList uses its first matching entry, so the selected entry must come before
        // the empty catch-all; by default selected tabs take the indicator colour and the others
        // dark gray.
        mTabTextColors = textColors != null ? textColors : new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{indicatorColor, Color.DKGRAY});
        // 16dp, e.g. 32px at density 2; it also sets the tab minimum height and the scroll offset.
        mTabPadding = (int) (16 * density);
        mTabStrip = new TabStrip(context, indicatorColor, indicatorThickness);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the tabs from the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        // Tabs are built only in this call, so a later adapter change is not shown until
        // setViewPager runs again. A null pager, or one without an adapter, leaves the strip empty
        // and not listening.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(mPageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(mTabTextColors);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // Two and a half paddings, i.e. 40dp, or 80px at density 2.
            tab.setMinHeight(mTabPadding * 5 / 2);
            // When evenly distributed, zero width with weight 1 gives every tab an equal share;
            // otherwise each tab is as wide as its text.
            LinearLayout.LayoutParams lp = mDistributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            final int position = i;
            // Only moves the pager; the selected tab and the indicator follow through the
            // page-change listener.
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabStrip.addView(tab, lp);
        }
        // Syncs the selection and the indicator to the pager's current page, without scrolling the
        // row.
        int current = mViewPager.getCurrentItem();
        setSelectedTab(current);
        mTabStrip.onViewPagerPageChanged(current, 0f);
    }

    public View getTabAt(int position) {
        // Null when position is outside the tabs.
        return mTabStrip.getChildAt(position);
    }

    private void setSelectedTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Keeps the selected tab in view, left-aligned once the strip scrolls.
     */
    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Moves through the tab by a fraction of its own width; e.g. left 200, width 100 and
        // offset 0.5 give 250, and minus 32px of padding give 218, so the previous tab still shows
        // a little.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        // The first tab at rest scrolls to its own left edge, with no padding taken off.
        if (position > 0 || offset > 0) {
            x -= mTabPadding;
        }
        scrollTo(x, 0);
    }

    /**
     * The tab row; draws the indicator under the selected tab, sliding while pages scroll.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mIndicatorThickness;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context, int indicatorColor, int indicatorThickness) {
            super(context);
            // LinearLayout skips onDraw when it has no background; without this line the indicator
            // would not be drawn.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            mIndicatorPaint.setColor(indicatorColor);
            mIndicatorThickness = indicatorThickness;
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View selected = getChildAt(mSelectedPosition);
            if (selected == null) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            View next = getChildAt(mSelectedPosition + 1);
            // Both edges slide toward the next tab; e.g. selected 0..100, next 100..250 and offset
            // 0.4 give left 40 and right 160.
            if (mSelectionOffset > 0f && next != null) {
                left += mSelectionOffset * (next.getLeft() - left);
                right += mSelectionOffset * (next.getRight() - right);
            }
            // A bar along the bottom edge, indicatorThickness pixels high.
            canvas.drawRect(left, getHeight() - mIndicatorThickness, right, getHeight(), mIndicatorPaint);
        }
    }
}
