/*
 * Hosts a two-pane screen with a local sheet list fragment in fl_list, a detail fragment in
 * fl_details, and a top-bar back action that closes the activity. initData reads a boolean flag
 * from the launching intent and passes it to the list fragment. initView must run before
 * initEvent, because the back listener is attached to the header that initView looks up.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.localsheetdetail.LocalSheetDetailFragment;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.localsheetlist.LocalSheetListFragment;

public class LocalSheetListHomeActivity extends BaseActivity {
    private boolean isFromSalesCar = true;

    private CommonTopBar mCTBHeader;

    private LocalSheetListFragment mLocalSheetListFragment;
    private LocalSheetDetailFragment mLocalSheetDetailFragment;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_local_sheet_list_home);
    }

    @Override
    public void initView() {
        mCTBHeader = getView(R.id.ctb_header);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // When the intent has no "data" extra, isFromSalesCar stays true.
            isFromSalesCar = intent.getBooleanExtra("data",true);
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // If initData runs again, the previous instances are removed and new ones are built, so
        // each pane holds a single fragment. On the first call both fields are null and nothing is
        // removed.
        if (mLocalSheetListFragment != null){
            supportFragmentManager.beginTransaction().remove(mLocalSheetListFragment).commit();
        }
        mLocalSheetListFragment = LocalSheetListFragment.newInstance(isFromSalesCar);
        supportFragmentManager.beginTransaction().replace(R.id.fl_list,mLocalSheetListFragment).commit();


        if (mLocalSheetDetailFragment != null){
            supportFragmentManager.beginTransaction().remove(mLocalSheetDetailFragment).commit();
        }
        mLocalSheetDetailFragment = LocalSheetDetailFragment.newInstance();
        supportFragmentManager.beginTransaction().replace(R.id.fl_details,mLocalSheetDetailFragment).commit();

    }

    @Override
    public void initEvent() {
        mCTBHeader.setOnBackListener(v -> finish());
    }
}
