/*
 * Reads an int "data" extra to pick a stock report type and titles the top bar from it. It then
 * places one RptStockHomeFragment, built with the same type, in fl_content. The back button on the
 * top bar finishes the activity. mStockType is the only state that these methods share.
 */
package com.ellalin.desktop.module.report.ui;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.ui.basestock.RptStockHomeFragment;

public class RptStockHomeActivity extends BaseActivity {
    private int mStockType;
    private CommonTopBar mCtbHeader;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_rpt_stock_home);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
    }

    private void addStock() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // If fl_content already holds a fragment, for example one the fragment manager restored
        // after the activity was recreated, nothing is added, so the screen never stacks two
        // copies.
        if (fragmentManager.findFragmentById(R.id.fl_content) != null) {
            return;
        }
        RptStockHomeFragment rptStockHomeFragment = RptStockHomeFragment.newInstance(mStockType);
        fragmentManager.beginTransaction()
                .add(R.id.fl_content, rptStockHomeFragment)
                .commit();
    }

    @Override
    public void initData() {
        // getIntentExtra must run first, because setTitle and addStock both read mStockType.
        getIntentExtra();
        setTitle();
        addStock();
    }

    private void setTitle() {
        String title;
        // 0 gives the form title and 1 gives the goods query title. Every other value, such as 2
        // or -1, falls through to the detail title.
        if (mStockType == 0) {
            title = getString(R.string.stock_form_title);
        } else if (mStockType == 1) {
            title = getString(R.string.stock_good_query_title);
        } else {
            title = getString(R.string.stock_good_detail_title);
        }
        // mCtbHeader is assigned in initView, so initView must have run before this line.
        mCtbHeader.setTopbarTitle(title);
    }

    private void getIntentExtra() {
        // A missing extra yields 0, which selects the form title and the summary screen.
        mStockType = getIntent().getIntExtra("data", 0);
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(v -> finish());
    }
}
