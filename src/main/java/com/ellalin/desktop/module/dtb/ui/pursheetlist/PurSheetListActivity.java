/*
 * Runs a purchase-sheet query screen that shows a filterable, paged sheet list beside a detail
 * fragment in fl_sheet_detail. User input from the search box, the scanner watcher, the supplier,
 * base and follow-user filters, the date range and the fill-sheet switch is passed to the
 * presenter, which calls back through the View methods to fill lists, set dates and end refresh or
 * load-more. mSelectSheetID holds the last tapped row, and mDetailSelectSheetId holds the sheet
 * that should stay open in the detail pane after the list reloads. initData must run before
 * initEvent because the listeners are attached to adapters and a presenter that initData creates.
 */
package com.ellalin.desktop.module.dtb.ui.pursheetlist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.android.widget.switchview.IOSSwitchView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.common.adapter.BaseFilterAdapter;
import com.ellalin.desktop.module.common.adapter.FollowUserFilterAdapter;
import com.ellalin.desktop.module.common.adapter.SuppFilterAdapter;
import com.ellalin.desktop.module.dtb.adapter.PurSheetListAdapter;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.ui.purdetail.PurDetailFragment;
import com.ellalin.desktop.module.partner.dialog.PartnerSelectDialog;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 采购单据查询
 */
public class PurSheetListActivity extends BaseMvpActivity implements PurSheetListContract.View, OnLoadmoreListener, OnRefreshListener {

    /**
     * Width in dp of each filter popup's list; each init*Filter method converts it to pixels with
     * dp2px.
     */
    private static final float RVPOPUPWINDOW_WIDTH = 145;

    private CommonTopBar mCtbHeader;

    private ImageView mIvSearch;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;

    private FilterSwitchView mFsvSupp;
    private FilterSwitchView mFsvBase;
    private FilterSwitchView mFsvFollowUser;
    private MultiStateView mMultiStateView;

    private SmartRefreshLayout mSrlRefresh;
    private RecyclerView mRvPurSheet;
    private View mLineVertical;
    private FrameLayout mFlSheetDetail;

    private PurSheetListAdapter mPurSheetAdapter;
    private SuppFilterAdapter mSuppAdapter;
    private BaseFilterAdapter mBaseAdapter;
    private FollowUserFilterAdapter mFollowUserAdapter;
    private RVPopupWindow mRwSupp;
    private RVPopupWindow mRwBase;
    private RVPopupWindow mRwFollowUser;
    /**
     * The start and end calendars are the objects the presenter passes to showDateView; the picker
     * changes them in place, so the presenter's references see the new dates.
     */
    private Calendar mEndCalendar;
    private Calendar mStartCalendar;
    private TextView mStartTV;
    private TextView mEndTV;
    private TextView mAllTimeTV;
    private TextView mToTV;
    private LinearLayout mDateView;

    private PurSheetListContract.Presenter mPresenter;

    /**
     * Request code for the sheet operation screen; onActivityResult reloads the list and the
     * detail when a result comes back with this code.
     */
    public static final int REQUEST_DTB_SHEET_OP = 1;

    private PurDetailFragment mPurDetailFragment;
    /**
     * The sheet ID of the row last tapped in the list; onActivityResult prefers it when it decides
     * which sheet to show again.
     */
    private String mSelectSheetID;
    private IOSSwitchView mSvFillSheet;
    /**
     * The sheet to keep selected across list reloads; setNewDtbSheetData clears it when that sheet
     * is no longer in the new list.
     */
    private String mDetailSelectSheetId;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pur_sheet_list);
    }

    /**
     * Binds every view, so it must run before initData, which attaches adapters and filter popups
     * to these views.
     */
    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);

        mIvSearch = getView(R.id.iv_search);
        mEtSearch = getView(R.id.et_search);

        mTvSearch = getView(R.id.tv_search);
        mFsvSupp = getView(R.id.fsv_supp);
        mFsvBase = getView(R.id.fsv_base);
        mFsvFollowUser = getView(R.id.fsv_follow_user);
        mMultiStateView = getView(R.id.multiStateView);
        mSrlRefresh = getView(R.id.srl_refresh);
        mRvPurSheet = getView(R.id.rv_pur_sheet);
        mLineVertical = getView(R.id.line_vertical);
        mFlSheetDetail = getView(R.id.fl_sheet_detail);
        mStartTV = getView(R.id.tv_time_start);
        mEndTV = getView(R.id.tv_time_end);
        mAllTimeTV = getView(R.id.tv_all_time);
        mToTV = getView(R.id.tv_time_to);
        mDateView = getView(R.id.ll_time);
        mSvFillSheet = getView(R.id.sv_fill_sheet);


        mRvPurSheet.setLayoutManager(new LinearLayoutManager(this));

        mCtbHeader.setTopbarTitle(R.string.pur_sheet_search);

        // Creates the detail fragment here, so mPurDetailFragment exists before any list data or
        // click arrives.
        addSheetDetailView();
    }

    private void addSheetDetailView() {
        FragmentManager fm = getSupportFragmentManager();

        mPurDetailFragment = PurDetailFragment.newInstance();
        // When the detail pane acts on a sheet, its ID is remembered and the list is refreshed;
        // setNewDtbSheetData then reopens that sheet if it is still listed.
        mPurDetailFragment.setOnItemOperateListener(sheetID -> {
            mDetailSelectSheetId = sheetID;
            mPresenter.refreshSheetList();
        });

        fm.beginTransaction().add(R.id.fl_sheet_detail, mPurDetailFragment).commit();
    }

    @Override
    public void initData() {
        // The presenter is created here, so any callback that uses mPresenter needs initData to
        // have run first.
        mPresenter = new PurSheetListPersenter(this);

        initSuppFilter();
        initBaseFilter();
        initFollowUserFilter();
        initPurSheetAdapter();

        // Runs last so that every adapter already exists when the presenter starts pushing data to
        // the view.
        fetchData();
    }


    @Override
    public void initEvent() {

        mCtbHeader.setOnBackListener(view -> {
            finish();
        });


        // A chosen row updates the presenter's filter and the switch label, then closes the popup;
        // the base and supplier listeners below follow the same order.
        mFollowUserAdapter.setOnItemClickListener(employee -> {
            mPresenter.setFolloewUserFilter(employee);
            mFsvFollowUser.setSwitchValue(employee.getUserName());
            mRwFollowUser.dismiss();
        });

        mBaseAdapter.setOnItemClickListener(base -> {
            mPresenter.setBaseFilter(base);
            mFsvBase.setSwitchValue(base.getBaseName());
            mRwBase.dismiss();
        });

        mSuppAdapter.setOnItemClickListener(pnSuppArchive -> {
            mPresenter.setSuppFilter(pnSuppArchive);
            mFsvSupp.setSwitchValue(pnSuppArchive.getSuppName());
            mRwSupp.dismiss();
        });

        // The scanner watcher reports a completed scan; the keyboard is hidden before the trimmed
        // text becomes the search term.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String result) {
                KeyboardUtils.hideSoftInput(mEtSearch);

                mPresenter.setSearchContent(mEtSearch.getText().toString().trim());
            }
        });

        // The search button sends the same trimmed text but leaves the keyboard as it is.
        mTvSearch.setOnClickListener(view -> {
            mPresenter.setSearchContent(mEtSearch.getText().toString().trim());
        });


        // A list tap stores the ID for onActivityResult and loads that sheet's detail at once.
        mPurSheetAdapter.setOnItemClickListener(sheetID -> {
            mSelectSheetID = sheetID;

            if (mPurDetailFragment != null) {
                mPurDetailFragment.requestDetail(sheetID);
            }
        });

        // The date range row opens the picker; the picker uses the calendars that showDateView
        // stored.
        mDateView.setOnClickListener(view -> {
            showDatePicker();
        });

        //显示填单
        mSvFillSheet.setOnSwitchStateChangeListener(checked -> {
            mPresenter.onShowFillSheetChange(checked);
        });

        // Both listeners are this activity, which forwards them to the presenter's onLoadMore and
        // refreshSheetList.
        mSrlRefresh.setOnLoadmoreListener(this);

        mSrlRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        mPresenter.start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so every result code reloads the list.
        if (requestCode == REQUEST_DTB_SHEET_OP) {
            // Keeps the last tapped sheet selected, or keeps the current selection if no row was
            // tapped; setNewDtbSheetData reads this value after the reload.
            mDetailSelectSheetId = mSelectSheetID != null ? mSelectSheetID : mDetailSelectSheetId;
            mPresenter.refreshSheetList();
            // Also asks for the detail at once instead of waiting for the list reload.
            if (mSelectSheetID != null) {
                mPurDetailFragment.requestDetail(mSelectSheetID);
            }
        }
    }


    private void initPurSheetAdapter() {
        mPurSheetAdapter = new PurSheetListAdapter(new ArrayList<>());
        mPurSheetAdapter.bindToRecyclerView(mRvPurSheet);
    }

    /**
     * Builds a placeholder supplier whose name is the localized "all" text; the clear button
     * passes it to the presenter and shows its name on the switch.
     */
    private PnSuppArchive createAllPnSupp() {
        PnSuppArchive pnSuppArchive = new PnSuppArchive();
        pnSuppArchive.setSuppID("");
        pnSuppArchive.setSuppName(getString(R.string.all));
        return pnSuppArchive;
    }

    /**
     * Shows the start–to–end labels only when both strings are non-empty; for example "2024-01-01"
     * with "" hides the range and shows the all-time label instead.
     */
    protected void setupDate(String startDateString, String endDateString) {

        if (!TextUtils.isEmpty(startDateString) && !TextUtils.isEmpty(endDateString)) {
            mStartTV.setText(startDateString);
            mEndTV.setText(endDateString);
            mAllTimeTV.setVisibility(View.GONE);
            mToTV.setVisibility(View.VISIBLE);
            mStartTV.setVisibility(View.VISIBLE);
            mEndTV.setVisibility(View.VISIBLE);
        } else {
            mAllTimeTV.setVisibility(View.VISIBLE);
            mToTV.setVisibility(View.GONE);
            mStartTV.setVisibility(View.GONE);
            mEndTV.setVisibility(View.GONE);
        }
    }

    /**
     * Uses mStartCalendar and mEndCalendar as set by showDateView; the date callbacks write year,
     * month and day straight into them.
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(this)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setPositiveButton(dialog -> {

                    // The confirm button formats both calendars as yyyy-MM-dd, updates the labels
                    // and sends the pair to the presenter.
                    String startTime = TimeUtils.format("yyyy-MM-dd", mStartCalendar.getTime());
                    String endTime = TimeUtils.format("yyyy-MM-dd", mEndCalendar.getTime());

                    setupDate(startTime, endTime);
                    onDatePickListener(startTime, endTime);
                }).setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onStartDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear goes into Calendar.MONTH unchanged, because DatePicker and
                        // Calendar both count months from zero.
                        mStartCalendar.set(Calendar.YEAR, year);
                        mStartCalendar.set(Calendar.MONTH, monthOfYear);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }

                    @Override
                    public void onEndDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mEndCalendar.set(Calendar.YEAR, year);
                        mEndCalendar.set(Calendar.MONTH, monthOfYear);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }
                }).create();

        datePickerDialog.show();
    }


    private void onDatePickListener(String startTime, String endTime) {
        mPresenter.onDateChange(startTime, endTime);
    }

    private void initSuppFilter() {
        mSuppAdapter = new SuppFilterAdapter(new ArrayList<>());
        mRwSupp = new RVPopupWindow(this);

        // The supplier popup and adapter are set up, but a tap on the supplier switch opens
        // PartnerSelectDialog through ll_switch below.
        mRwSupp.setRVWidth(SizeUtils.dp2px(this, RVPOPUPWINDOW_WIDTH));
        mFsvSupp.setSwitchName(R.string.supp_title);
        mFsvSupp.setSwitchValue(R.string.all);
        mFsvSupp.setClearVisibility(true);

        LinearLayout llSwitch = mFsvSupp.findViewById(R.id.ll_switch);

        // Clearing resets the label to the all placeholder and lets the presenter drop the
        // supplier filter.
        mFsvSupp.setOnClearClickListener(v -> {
            //点击清除，代表显示所有
            PnSuppArchive pnSuppArchive = createAllPnSupp();
            mFsvSupp.setSwitchValue(pnSuppArchive.getSuppName());
            mPresenter.onClearPnSupp(pnSuppArchive);
        });

        // A supplier confirmed in the dialog sets the label and the presenter's supplier filter.
        llSwitch.setOnClickListener(v -> {
            PartnerSelectDialog partnerSelectDialog = new PartnerSelectDialog();
            partnerSelectDialog.setOnConfirmListener(pnSuppArchive -> {
                mFsvSupp.setSwitchValue(pnSuppArchive.getSuppName());
                mPresenter.setSuppFilter(pnSuppArchive);
            });

            partnerSelectDialog.show(getSupportFragmentManager(), PartnerSelectDialog.TAG);
        });
    }

    private void initFollowUserFilter() {
        mFollowUserAdapter = new FollowUserFilterAdapter(new ArrayList<>());
        mRwFollowUser = new RVPopupWindow(this);

        mRwFollowUser.setRVWidth(SizeUtils.dp2px(this, RVPOPUPWINDOW_WIDTH));
        mFsvFollowUser.setSwitchName(R.string.follow_user_title);
        mFsvFollowUser.setSwitchValue(R.string.all);
        // Binding the popup lets the follow-user switch open it, and the adapter supplies its
        // rows.
        mFsvFollowUser.bindDialog(mRwFollowUser);
        mRwFollowUser.setAdapter(mFollowUserAdapter);
    }

    private void initBaseFilter() {
        mBaseAdapter = new BaseFilterAdapter(new ArrayList<>());
        mRwBase = new RVPopupWindow(this);

        mRwBase.setRVWidth(SizeUtils.dp2px(this, RVPOPUPWINDOW_WIDTH));

        mFsvBase.setSwitchName(R.string.base_title);
        mFsvBase.setSwitchValue(R.string.all);
        mFsvBase.bindDialog(mRwBase);
        mRwBase.setAdapter(mBaseAdapter);
    }

    /**
     * Picks the feedback for a failed request from the refresh layout's state: a toast during
     * pull-refresh or load-more, otherwise the content view plus the base class error handling.
     */
    @Override
    public final void autoManagerRequestError(int requestType, int errorCode, String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);

        RefreshState state = mSrlRefresh.getState();

        if (state == RefreshState.Refreshing) {
            // Passing false ends the refresh as failed, so the header does not report success.
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (state == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            // The content view is shown before handleError so an error on the first load does not
            // leave a loading state on screen.
            showStateContent();
            handleError(errorCode, errorMsg);
        }
    }


    @Override
    public final void autoManagerRequestSuccess(int requestType, int remote, int local) {
        // A requestType of 1 is treated as a refresh; any other value only affects the load-more
        // handling below.
        boolean isRefresh = requestType == 1;
        // For example, a second argument of 15 and a third of 20 give true, which turns off
        // load-more; 20 and 20 give false, which keeps it on.
        boolean isNoMoreData = remote < local;

        if (isRefresh) {
            if (mSrlRefresh.getState() == RefreshState.Refreshing) {
                // The 500 ms delay keeps the refresh header visible briefly before it closes.
                mSrlRefresh.finishRefresh(500);
            }
        }

        //结束加载更多状态
        if (isNoMoreData) {
            // Load-more is ended on every success, refresh included, so a pending footer never
            // stays open.
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {
            mSrlRefresh.finishLoadmore(0, true);
        }

        // These two calls keep later pull-up gestures in line with the no-more-data flag set
        // above.
        mSrlRefresh.setLoadmoreFinished(isNoMoreData);
        mSrlRefresh.setEnableLoadmore(!isNoMoreData);

    }

    @Override
    public void listScrollToPosition(int position) {
        mRvPurSheet.scrollToPosition(position);
    }


    @Override
    public void addDtbSheetListData(List<DtbSheet> list) {
        mPurSheetAdapter.addData(list);
    }

    /**
     * Stores the presenter's calendars for later use by the picker and shows them as a yyyy-MM-dd
     * range.
     */
    @Override
    public void showDateView(Calendar startCalendar, Calendar endCalendar) {
        this.mStartCalendar = startCalendar;
        this.mEndCalendar = endCalendar;
        setupDate(TimeUtils.format("yyyy-MM-dd", startCalendar.getTime()), TimeUtils.format("yyyy-MM-dd", mEndCalendar.getTime()));
    }

    /**
     * Replaces the list, then either keeps the remembered sheet in the detail pane or empties the
     * pane when that sheet is gone.
     */
    @Override
    public void setNewDtbSheetData(List<DtbSheet> list) {
        mPurSheetAdapter.setNewData(list);

        // The isEmpty check short-circuits first, so existInSheetList never sees a null
        // mDetailSelectSheetId.
        if (TextUtils.isEmpty(mDetailSelectSheetId) || !existInSheetList(list)) {
            mDetailSelectSheetId = null;
            mPurDetailFragment.requestDetail(null);
        } else {
            String selectSheetId = mDetailSelectSheetId;

            // 保留选中条目
            if (mPurDetailFragment != null) {
                mPurDetailFragment.requestDetail(selectSheetId);
            }
        }
    }

    /**
     * Linear scan that compares the remembered ID with each sheet ID; an empty list returns false.
     */
    private boolean existInSheetList(List<DtbSheet> list) {
        for (DtbSheet dtbSheet : list) {
            if (mDetailSelectSheetId.equals(dtbSheet.getSheetID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Back first closes a dialog opened by the detail fragment, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mPurDetailFragment.isDialogShow()) {
            mPurDetailFragment.closeDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setFollowUserData(List<Employee> list) {
        mFollowUserAdapter.setNewData(list);
    }

    @Override
    public void setBaseFilterData(List<Base> list) {
        mBaseAdapter.setNewData(list);
    }

    @Override
    public void setSuppListFilterData(List<PnSuppArchive> list) {
        mSuppAdapter.setNewData(list);
    }

    /**
     * Pull-up load-more asks the presenter for the next page, which arrives through
     * addDtbSheetListData.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        mPresenter.onLoadMore();
    }

    /**
     * Pull-down refresh reloads from the start, and the result arrives through setNewDtbSheetData.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.refreshSheetList();
    }

    /**
     * Detaches the presenter when the base class detaches the MVP view, so later responses do not
     * reach this activity.
     */
    @Override
    public void detachMvpView() {
        mPresenter.detachView();
    }
}
