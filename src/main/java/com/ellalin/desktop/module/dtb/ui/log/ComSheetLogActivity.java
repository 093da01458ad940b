/*
 * Generic screen that shows the operation log of one sheet. Subclasses read the sheet from the
 * Intent and supply its id, log type and status header. initData stores the sheet, lets the
 * subclass fill the header, then builds a ComSheetLogFragment. The status tab and a divider are
 * handed to the fragment as list headers, and the fragment's empty and loading area is sized to
 * fill the space that remains.
 */
package com.ellalin.desktop.module.dtb.ui.log;

import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.common.utils.ViewUtils;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;

/**
 * -------------------------------------------------
 * 单据日志
 */
public abstract class ComSheetLogActivity<T extends Parcelable> extends BaseActivity {

    protected CommonTopBar mCtbHeader;
    protected SheetStatusTab mSheetStatusTab;
    protected ComSheetLogFragment mComSheetLogFragment;
    /**
     * Set in initData; subclasses' getSheetID and getSheetType read it, so they run only once it
     * is non-null.
     */
    protected T mSheet;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_com_sheet_log);
    }

    @Override
    public void initView() {
        mCtbHeader = (CommonTopBar) getView(R.id.ctb_header);
        mSheetStatusTab = new SheetStatusTab(this);
    }

    @Override
    public void initData() {
        mSheet = getSheetFromIntent();
        // With no sheet in the Intent, neither the status header nor the log fragment is created,
        // and only the top bar shows.
        if (mSheet != null) {
            initSheetStatus(mSheet);
            initSheetLogFragment();
        }
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initSheetLogFragment() {
        View paddingDivide = new View(this);
        paddingDivide.setBackgroundColor(ContextCompat.getColor(this, R.color.background));
        int dividePadding = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        paddingDivide.setLayoutParams(new LinearLayout.LayoutParams(-1, dividePadding));

        mComSheetLogFragment = ComSheetLogFragment.newInstance(getSheetType(), getSheetID());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_sheet_log, mComSheetLogFragment)
                .commit();

        // Height left for the log list, e.g. 1920 screen - 60 status bar - 150 header - 300 status
        // tab - 30 divider = 1380 px. The fragment reads it when it builds its views, so it must
        // be set before then.
        int screenHeightWithoutStatusBar = DensityUtils.getScreenHeight(this) - DensityUtils.getStatusBarHeight(this);
        int headerHeight = ViewUtils.measureView(mCtbHeader)[1];
        int sheetStatusTabHeight = ViewUtils.measureView(mSheetStatusTab)[1];
        int sheetLogFragmentHeight = screenHeightWithoutStatusBar - headerHeight - sheetStatusTabHeight - dividePadding;
        mComSheetLogFragment.setStateViewHeight(sheetLogFragmentHeight);

        // Headers are queued until the fragment's view exists, so they can be added right after
        // commit; the status tab ends up above the divider.
        mComSheetLogFragment.addHeaderViewAsync(mSheetStatusTab);
        mComSheetLogFragment.addHeaderViewAsync(paddingDivide);

        mComSheetLogFragment.loadOperateLogs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The status tab's countdown is stopped here so it does not keep running after the screen
        // closes.
        mSheetStatusTab.stopSheetCountdown();
    }

    protected abstract T getSheetFromIntent();

    protected abstract String getSheetID();

    protected abstract String getSheetType();

    protected abstract void initSheetStatus(T sheet);
}
