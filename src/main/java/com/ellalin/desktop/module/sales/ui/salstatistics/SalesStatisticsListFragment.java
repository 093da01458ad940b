/*
 * Paged goods sales summary screen filtered by a date range and a scanned goods term. Both dates
 * start as today, formatted yyyy-MM-dd, and are kept both in calendars for the picker and in
 * strings for the request. Each page request goes to the remote sales API. Page 1 replaces the
 * list and later pages append, and results and errors go back to the list base class. Scanning,
 * the search button and confirming the date picker all restart loading through fetchData.
 */
package com.ellalin.desktop.module.sales.ui.salstatistics;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.statebutton.StateButton;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.SalesStatistics;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.ui.AbstractListFragment;
import com.ellalin.utils.java.TimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 统计与分析页面-商品销售汇总列表
 */

public class SalesStatisticsListFragment extends AbstractListFragment<SalesStatisticsListAdapter> {

    /**
     * Created in initData, before the first fetchData, and used for every page request.
     */
    private PosSalApiService mPosSalApiService;

    /**开始日期*/
    private Calendar mStartCalendar=Calendar.getInstance(Locale.CHINA);

    /**结束日期*/
    private Calendar mEndCalendar=Calendar.getInstance(Locale.CHINA);

    /**搜索商品*/
    private EditText mSearchET;

    /**搜索按钮*/
    private StateButton mSearchBtn;

    /**开始日期*/
    private TextView mStartTV;

    /**结束日期*/
    private TextView mEndTV;

    /**选择日期布局*/
    private ViewGroup mDateView;

    /**查询开始时间*/
    private String mStartTime;
    /**查询结束时间*/
    private String mEndTime;
    /**
     * 搜索名称
     */
    private String mSearchName;

    public static SalesStatisticsListFragment newInstance() {
        Bundle args = new Bundle();
        SalesStatisticsListFragment fragment = new SalesStatisticsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mPosSalApiService=new PosSalApiService();

        // Both calendars are reset to the current moment. Only year, month and day are changed
        // later, so the time of day stays but never reaches the query strings.
        mStartCalendar = Calendar.getInstance(Locale.CHINA);
        mStartCalendar.setTime(new Date());
        mEndCalendar = Calendar.getInstance(Locale.CHINA);
        mEndCalendar.setTime(new Date());

        // Start and end are the same day at first, so the first load covers today only, for
        // example "2024-05-10" to "2024-05-10" (an illustrative date). setupStartTime also writes
        // mStartTV, so it depends on initView having assigned that view.
        setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
        setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));

        fetchData();
    }

    @Override
    protected void initView() {
        super.initView();

        // The title row is added above the list content, and the search bar is added at the top of
        // the root. The search widgets are then looked up from that search bar.
        View headRoot = View.inflate(mContext, R.layout.layout_sales_statistics_title, null);
        View topRoot=View.inflate(mContext, R.layout.layout_sales_statistics_search, null);
        addViewToTopOfContent(headRoot);
        addViewToTopOfRoot(topRoot);

        mSearchBtn=topRoot.findViewById(R.id.sb_search);
        mSearchET=topRoot.findViewById(R.id.et_search);
        mStartTV=topRoot.findViewById(R.id.tv_start_time);
        mEndTV=topRoot.findViewById(R.id.tv_end_time);
        mDateView=topRoot.findViewById(R.id.ll_search_date);
    }

    @Override
    protected SalesStatisticsListAdapter createRvContentAdapter() {
        return new SalesStatisticsListAdapter();
    }

    @Override
    protected void requestContentData(final int pageIndex) {

        // Every page is requested with the current term and date strings. Changing a filter
        // without fetchData only takes effect on the next request.
        mPosSalApiService.requestPosSalRecordList(pageIndex, mPageSize, mSearchName, mStartTime, mEndTime,
                new BaseFragment.OnDataResponseCallback<List<SalesStatistics>>() {
                    @Override
                    public void success(List<SalesStatistics> data) {
                        super.success(data);

                        //数据更新到UI
                        int count = data.size();
                        // Page 1 marks a fresh query and replaces the rows; any later page appends
                        // to the rows already shown.
                        if (pageIndex == 1) {
                            refreshContent(data);
                        } else {
                            // The size of the returned page goes to autoManagerRequestSuccess, and
                            // errors are passed on with the same page index.
                            addMoreContent(data);
                        }
                        //请求成功后处理
                        autoManagerRequestSuccess(pageIndex, count);
                    }

                    @Override
                    public void error(int errcode, String errstr) {
                        //请求失败后的处理
                        autoManagerRequestError(pageIndex, errcode, errstr);
                    }
                });
    }

    /**
     * The field and its label change together, so the shown date always matches the one sent.
     */
    private void setupStartTime(String startTime){
        mStartTime=startTime;
        mStartTV.setText(startTime);
    }

    private void setupEndTime(String endTime){
        mEndTime = endTime;
        mEndTV.setText(endTime);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        //搜索事件
        mSearchBtn.setOnClickListener(view -> {
            // The button reloads with the last scanned term, because mSearchName changes only in
            // onScanResult, and with the current dates.
            KeyboardUtils.hideSoftInput(mSearchET);
            fetchData();
        });

        //扫码事件
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String result) {
                // A scan stores the term and reloads at once.
                mSearchName = result;
                fetchData();
            }
        });

        //日期选择框
        mDateView.setOnClickListener(view -> {
            // Tapping the date row opens the range picker.
            showDatePicker();
        });
    }

    /**
     * 选择时间日期筛选弹窗
     */
    private void showDatePicker(){

        // The picker starts from the current calendars. Each date it sets updates the calendar and
        // the label immediately, but data reloads only when the positive button is pressed.
        new DatePickerDialog.Builder(mContext)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The month is stored as received, because Calendar.MONTH counts from zero
                        // like the picker, so March arrives as 2.
                        mStartCalendar.set(Calendar.YEAR, year);
                        mStartCalendar.set(Calendar.MONTH, month);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
                    }

                    @Override
                    public void onEndDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mEndCalendar.set(Calendar.YEAR, year);
                        mEndCalendar.set(Calendar.MONTH, month);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));
                    }
                })
                .setPositiveButton(dialog1 -> {
                    // Confirming reloads from page 1 with both dates, even if only one of them was
                    // changed.
                    fetchData();
                })
                .create()
                .show();
    }

}
