/*
 * Lists a member's sales sheets page by page, under a header with total spending, total score and
 * a date-range selector. initData reads the member ID and calls fetchData. requestContentData
 * sends the current start date, end date and page size to the member API, fills the totals from
 * the first member row, and either replaces or extends the list. Picking dates updates the shared
 * calendars and range strings, and confirming the picker calls fetchData again. Each request reads
 * the range at call time, so it uses whatever was picked last.
 */
package com.ellalin.desktop.module.vip.ui.spending;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.ui.AbstractListFragment;
import com.ellalin.utils.java.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VipSpendingListFragment extends AbstractListFragment<VipSpendingListAdapter>
        implements BaseQuickAdapter.OnItemClickListener {
    private ViewGroup mLlDateSelect;
    private TextView mTvTotalSpendingTitle;
    private TextView mTvTotalScoreTitle;
    private TextView mTvTotalSpending;

    private TextView mTvTotalScore;
    private TextView mStartTV;
    private TextView mEndTV;
    private VipApiService mVipApiService;
    private TextView mToTV;
    private String mVipID;
    /**
     * Both range strings start as null and are sent that way until a date is picked for that side.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * These calendars keep the picked dates between openings of the picker, so reopening it starts
     * at the last choice; before any pick they hold the current time.
     */
    private Calendar mStartCalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar mEndCalendar = Calendar.getInstance(Locale.CHINA);;


    public static VipSpendingListFragment newInstance(String vipID) {
        Bundle args = new Bundle();
        args.putString("data", vipID);
        VipSpendingListFragment fragment = new VipSpendingListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        //view_score_tab
        View view_score_tab = getLayoutInflater().inflate(R.layout.view_score_tab, null);
        mLlDateSelect = (ViewGroup) view_score_tab.findViewById(R.id.ll_time_select);
        mTvTotalSpendingTitle = (TextView) view_score_tab.findViewById(R.id.tv_title_1);
        mTvTotalScoreTitle = (TextView) view_score_tab.findViewById(R.id.tv_title_2);
        mTvTotalSpending = (TextView) view_score_tab.findViewById(R.id.tv_text_1);
        mTvTotalScore = (TextView) view_score_tab.findViewById(R.id.tv_text_2);
        mTvTotalSpendingTitle.setText(R.string.total_spending);
        mTvTotalScoreTitle.setText(R.string.total_score);
        mStartTV = (TextView) view_score_tab.findViewById(R.id.tv_date_from);
        mEndTV = (TextView) view_score_tab.findViewById(R.id.tv_date_end);
        mToTV = view_score_tab.findViewById(R.id.tv_date_to);
        // Until a start or end date is set, the middle label shows the all-dates text instead of
        // the "to" separator.
        mToTV.setText(R.string.all_date);
        addViewToTopOfContent(view_score_tab);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mVipApiService = new VipApiService();
        // The service and member ID must be set before fetchData, because requestContentData reads
        // both.
        mVipID = getArguments().getString("data");
        fetchData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        mLlDateSelect.setOnClickListener(v -> showDatePicker());
    }

    @Override
    protected VipSpendingListAdapter createRvContentAdapter() {
        // The adapter starts empty; rows arrive only through refreshContent and addMoreContent.
        mRvContentAdapter = new VipSpendingListAdapter(new ArrayList<>());
        mRvContentAdapter.setOnItemClickListener(this);
        return mRvContentAdapter;
    }

    @Override
    protected void requestContentData(int pageNumber) {
        mVipApiService.requestPosSalSheetList(mVipID, mStartTime, mEndTime, pageNumber, mPageSize, new OnResponseCallback<DataEntity2<Vip, PosSheet>>() {
            @Override
            public void success(DataEntity2<Vip, PosSheet> response) {
                VipSpendingListFragment.this.showStateContent();
                List<Vip> vipList = response.getTable1();
                List<PosSheet> posSheetList = response.getTable2();
                // Totals come only from the first member row; if the member table is null or
                // empty, the previous totals stay on screen.
                if (vipList != null && !vipList.isEmpty()) {
                    Vip vip = vipList.get(0);
                    mTvTotalScore.setText(NumberFormatter.share().formatInt(vip.getTotalScore()));
                    mTvTotalSpending.setText(NumberFormatter.share().formatRMBMoney(vip.getSalAmo()));
                }
                // Page 1 replaces the whole list and any later page is appended, e.g. page 3 adds
                // its rows below those of pages 1 and 2.
                if (pageNumber == 1) {
                    refreshContent(posSheetList);
                } else {
                    addMoreContent(posSheetList);
                }
                // The base class receives the page number and this page's row count.
                autoManagerRequestSuccess(pageNumber, posSheetList.size());
            }

            @Override
            public void error(int httpCode, String message) {
                autoManagerRequestError(pageNumber, httpCode, message);
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }


    /**
     * The picker opens at the saved calendars. Each date callback writes to its calendar and range
     * string at once, but the list reloads only when the positive button calls fetchData.
     */
    private void showDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(mContext)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The month goes straight into Calendar.MONTH, which counts from zero.
                        mStartCalendar.set(Calendar.YEAR, year);
                        mStartCalendar.set(Calendar.MONTH, month);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The range string keeps only year, month and day; the calendar's time of
                        // day is dropped.
                        setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
                    }

                    @Override
                    public void onEndDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mEndCalendar.set(Calendar.YEAR, year);
                        mEndCalendar.set(Calendar.MONTH, month);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));
                    }
                }).setPositiveButton(dialog -> fetchData()).create();
        datePickerDialog.show();

    }

    /**
     * Picking either end changes the middle label from the all-dates text to the "to" separator.
     */
    private void setupStartTime(String startTime) {
        mStartTime = startTime;
        mStartTV.setText(startTime);
        mToTV.setText(R.string.to);
    }

    private void setupEndTime(String endTime) {
        mEndTime = endTime;
        mEndTV.setText(endTime);
        mToTV.setText(R.string.to);
    }

}
