/*
 * Hosts the sign-out record list. It sets a layout holding a top bar and a content frame, places a
 * single SignRecordListFragment in the frame, titles the bar and makes its back action finish the
 * activity.
 */
package com.ellalin.desktop.module.sign.signlist;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;

/**
 * 签退记录列表外层页面
 */
public class SignRecordListActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;

    @Override
    public void setContentView() {
        // The layout must contain ctb_header and fl_content, because initView and
        // addSignRecordView look both of them up.
        setContentView(R.layout.activity_rpt_stock_home);
    }

    @Override
    public void initView() {
        mCtbHeader = (CommonTopBar) getView(R.id.ctb_header);
        // The fragment is added from initView, before initData sets the title, so the list starts
        // loading as soon as the views exist.
        addSignRecordView();
    }

    @Override
    public void initData() {
        initHeader();
    }

    private void initHeader() {
        mCtbHeader.setTopbarTitle(getString(R.string.sign_out_record_title));
    }

    @Override
    public void initEvent() {
        initHeaderEvent();
    }

    private void initHeaderEvent() {
        mCtbHeader.setOnBackListener(v -> finish());
    }

    private void addSignRecordView() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // When the activity is recreated, the FragmentManager restores the fragment it already had
        // in fl_content. Returning here keeps a second list from being stacked on top of it.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) != null) {
            return;
        }
        SignRecordListFragment signRecordListFragment = SignRecordListFragment.newInstance();
        supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_content, signRecordListFragment)
                .commit();
    }
}
