/*
 * Lists a member's score changes page by page. A header above the list shows total score, current
 * balance and a date-range selector. initData sets up the API service and member ID and then calls
 * fetchData. Each page request sends the ID, the chosen start and end dates, the page index and
 * the page size. The first table in the response fills the header and the second table fills the
 * rows. Picking dates stores them for the next request, and confirming the picker reloads the
 * list.
 */
package com.ellalin.desktop.module.vip.ui.scoredetails;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipScoreDetails;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.ui.AbstractListFragment;
import com.ellalin.utils.java.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 会员积分明细
 */

public class VipScoreDetailsFragment extends AbstractListFragment<VipScoreDetailsAdapter> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initData, before the first fetch.
     */
    private VipApiService mVipApiService;

    private ViewGroup mLlDateSelect;
    private TextView mToTV, mStartTV, mEndTV;
    private TextView mTvTotalScoreTitle, mTvScoreBalanceTitle;
    private TextView mTvTotalScore, mTvScoreBalance;

    // 积分明细选则开始结束时间 start
    private String mStartTime, mEndTime;
    /**
     * Keeps the picked dates across picker openings, so the dialog reopens on the last choice.
     */
    private Calendar mStartCalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar mEndCalendar = Calendar.getInstance(Locale.CHINA);
    // 积分明细选则开始结束时间 end

    private String mVipID;

    public static VipScoreDetailsFragment newInstance(String vipID) {
        Bundle args = new Bundle();
        args.putString("data", vipID);
        VipScoreDetailsFragment fragment = new VipScoreDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // The header is inflated without a parent and then placed above the list by
        // addViewToTopOfContent.
        View totalScoreView = getLayoutInflater().inflate(R.layout.view_score_tab, null);

        mTvTotalScoreTitle = totalScoreView.findViewById(R.id.tv_title_1);
        mTvScoreBalanceTitle = totalScoreView.findViewById(R.id.tv_title_2);

        mTvTotalScore = totalScoreView.findViewById(R.id.tv_text_1);
        mTvScoreBalance = totalScoreView.findViewById(R.id.tv_text_2);

        mLlDateSelect = totalScoreView.findViewById(R.id.ll_date_select);
        mStartTV = totalScoreView.findViewById(R.id.tv_date_from);
        mEndTV = totalScoreView.findViewById(R.id.tv_date_end);
        mToTV = totalScoreView.findViewById(R.id.tv_date_to);
        // Shows the all-dates text until a start or end date is picked; the setup methods then
        // switch it to the "to" text.
        mToTV.setText(R.string.all_date);
        addViewToTopOfContent(totalScoreView);
        mTvTotalScoreTitle.setText(R.string.total_score);
        mTvScoreBalanceTitle.setText(R.string.score_balance);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The service and member ID must be set before fetchData, because requestContentData uses
        // both.
        mVipApiService = new VipApiService();
        mVipID = getArguments().getString("data");
        fetchData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLlDateSelect.setOnClickListener(v -> showDatePicker());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected VipScoreDetailsAdapter createRvContentAdapter() {
        // Also stored in the base-class field as well as returned.
        mRvContentAdapter = new VipScoreDetailsAdapter(new ArrayList<>());
        mRvContentAdapter.setOnItemClickListener(this);
        return mRvContentAdapter;
    }

    @Override
    protected void requestContentData(int pageIndex) {
        // mStartTime and mEndTime stay null until the user picks dates, and they are sent as they
        // are.
        mVipApiService.requestEntVipScoreItems(mVipID, mStartTime, mEndTime, pageIndex, mPageSize, new OnResponseCallback<DataEntity2<Vip, VipScoreDetails>>() {
            @Override
            public void success(DataEntity2<Vip, VipScoreDetails> dataEntity) {
                showStateContent();
                List<Vip> vips = dataEntity.getTable1();
                // A null row table becomes an empty list, so a count of 0 is reported instead of
                // failing.
                List<VipScoreDetails> table2 = dataEntity.getTable2() != null ? dataEntity.getTable2() : new ArrayList<>();

                Vip vip;
                // Only the first member record is used. If the table is null or empty, the header
                // keeps its previous values.
                if (vips != null && !vips.isEmpty()) {
                    vip = vips.get(0);
                    mTvTotalScore.setText(NumberFormatter.share().formatInt(vip.getTotalScore()));
                    mTvScoreBalance.setText(NumberFormatter.share().formatInt(vip.getScore()));
                }

                // Page 1 replaces the list, for a first load or a reload after a date change.
                // Later pages are appended.
                if (pageIndex == 1) {
                    refreshContent(table2);
                } else {
                    addMoreContent(table2);
                }
                // The page index and row count go to the base class's paging handling.
                autoManagerRequestSuccess(pageIndex, table2.size());
            }

            @Override
            public void error(int code, String message) {
                // Failures go to the base class together with the page that failed.
                autoManagerRequestError(pageIndex, code, message);
            }
        });
    }

    /**
     * 日期选择器
     */
    private void showDatePicker() {

        // The picker opens on the stored start and end calendars.
        new DatePickerDialog.Builder(mContext).
                setStartCalendar(mStartCalendar).
                setEndCalendar(mEndCalendar).
                setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only year, month and day are changed, so the time of day stays as it was
                        // when the calendar was created. The result is formatted as yyyy-MM-dd for
                        // the request.
                        mStartCalendar.set(Calendar.YEAR, year);
                        mStartCalendar.set(Calendar.MONTH, month);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String date = TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd");
                        setupStartTime(date);

                    }

                    @Override
                    public void onEndDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mEndCalendar.set(Calendar.YEAR, year);
                        mEndCalendar.set(Calendar.MONTH, month);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String date = TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd");
                        setupEndTime(date);
                    }
                }).setPositiveButton(dialog -> {
            // Confirming reloads with the new range. Dates picked without confirming still update
            // mStartTime or mEndTime and apply on the next request.
            fetchData();
        }).create().show();
    }

    /**
     * Stores the date for the next request and shows it. The separator changes from the all-dates
     * text to "to".
     */
    private void setupStartTime(String time) {
        mStartTime = time;
        mStartTV.setText(time);
        mToTV.setText(R.string.to);
    }

    /**
     * Same as setupStartTime, but for the end of the range.
     */
    private void setupEndTime(String time) {
        mEndTime = time;
        mEndTV.setText(time);
        mToTV.setText(R.string.to);
    }
}
