/*
 * Shows a paged list of finance summaries filtered by settlement method and a start/end date.
 * initView adds a column header to the content and a search bar to the root. initData sets both
 * dates to today, loads the first page and requests the settlement methods for the popup. The
 * search button, the date picker's confirm button and a popup pick each reload through fetchData.
 * requestContentData reads the filter fields at request time, replaces the list for page 1 and
 * appends for later pages.
 */
package com.ellalin.desktop.module.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.statebutton.StateButton;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.ui.AbstractListFragment;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;
import com.ellalin.utils.java.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinSummaryListFragment extends AbstractListFragment<FinSummaryListAdapter> {

    /**
     * Both dates are yyyy-MM-dd strings, kept in step with their TextViews by setupStartTime and
     * setupEndTime.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Account ID of the chosen settlement method; it is null until a pick is made and "" once the
     * "all" entry is chosen.
     */
    private String mSearchName1; // 结算方式查询条件
    private Calendar mStartCalendar; // 起始时间
    private Calendar mEndCalendar; // 结束时间
    private TextView mStartTV; // 起始时间表示
    private TextView mEndTV; // 结束时间表示
    private StateButton mSearchBtn; // 查询按钮
    private ViewGroup mDateView; // 日期View
    private FilterSwitchView mFSVPayType; // 结算方式
    private RVPopupWindow mPWPayType;
    private PayTypeSelectAdapter mPayTypeSelectAdapter;

    private PosSalApiService mPosSalApiService;

    public FinSummaryListFragment() {
        mStartCalendar = Calendar.getInstance(Locale.CHINA);
        mEndCalendar = Calendar.getInstance(Locale.CHINA);
    }

    public static FinSummaryListFragment newInstance() {
        Bundle args = new Bundle();
        FinSummaryListFragment fragment = new FinSummaryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        View headerView = View.inflate(mContext, R.layout.layout_finance_summary_list_title, null);
        View searchView = View.inflate(mContext, R.layout.layout_fin_summary_search, null);
        super.addViewToTopOfContent(headerView);
        super.addViewToTopOfRoot(searchView);

        // These views are looked up in searchView because they belong to the inflated search
        // layout.
        mSearchBtn = searchView.findViewById(R.id.sb_search);
        mFSVPayType = searchView.findViewById(R.id.fsv_pay_type);
        mStartTV = searchView.findViewById(R.id.tv_start_time);
        mEndTV = searchView.findViewById(R.id.tv_end_time);
        mDateView = searchView.findViewById(R.id.ll_start);

        setupPayType();
    }

    private void setupPayType() {
        // The popup has no adapter yet; initPayTypeSelectDialog attaches one after the settlement
        // methods load, and until then the switch shows "all".
        mPWPayType = new RVPopupWindow(mContext);
        mFSVPayType.setSwitchName(R.string.settlement_type_hint);
        mPWPayType.setRVWidth(SizeUtils.dp2px(mContext, 180f));
        mFSVPayType.setSwitchValue(R.string.all);
        mFSVPayType.bindDialog(mPWPayType);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPosSalApiService = new PosSalApiService();

        // Both calendars are reset to now, so the default range is the single day of today, with
        // the same string for start and end.
        mStartCalendar = Calendar.getInstance(Locale.CHINA);
        mStartCalendar.setTime(new Date());
        mEndCalendar = Calendar.getInstance(Locale.CHINA);
        mEndCalendar.setTime(new Date());

        setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
        setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));
        // The first page is requested before the settlement methods arrive, so it goes out with
        // mSearchName1 still null.
        fetchData();

        fetchPayTypeList();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mSearchBtn.setOnClickListener(v -> {
            fetchData();
        });
        mDateView.setOnClickListener(v -> {
            showDatePicker();
        });
    }

    private void initPayTypeSelectDialog(List<EntAccount> entAccountList, String name) {
        EntAccount entAccount = createAll();
        // 结算方式
        mPayTypeSelectAdapter = new PayTypeSelectAdapter();
        // A pick stores the account ID as the filter, shows its name on the switch, toggles the
        // switch and reloads from page one through fetchData.
        mPayTypeSelectAdapter.setOnSelectItemListener(account -> {
            mSearchName1 = account.getAcctId();
            mFSVPayType.setSwitchValue(account.getAcctName());
            mFSVPayType.toggle();
            fetchData();
            return true;
        });
        // With no name given, a newly created "all" account is marked as selected; the two calls
        // in this class both pass null.
        if (TextUtils.isEmpty(name)) {
            mPayTypeSelectAdapter.setSelectedPayType(entAccount);
        }
        mPayTypeSelectAdapter.setNewData(entAccountList);
        mPWPayType.setAdapter(mPayTypeSelectAdapter);
    }

    @Override
    protected FinSummaryListAdapter createRvContentAdapter() {
        return new FinSummaryListAdapter();
    }

    @Override
    protected void requestContentData(int pageIndex) {
        // mPageSize comes from the base list fragment, and the three filters are whatever the
        // fields hold at this moment.
        mPosSalApiService.requestSignOutRecordList(pageIndex, mPageSize, mSearchName1, mStartTime, mEndTime, new OnDataResponseCallback<List<FinSummary>>() {
            @Override
            public void success(List<FinSummary> finSummaryList) {
                super.success(finSummaryList);
                // Page 1 replaces the list and later pages append to it; the page size received is
                // passed to the base class, which manages paging.
                if (pageIndex == 1) {
                    FinSummaryListFragment.super.refreshContent(finSummaryList);
                } else {
                    FinSummaryListFragment.super.addMoreContent(finSummaryList);
                }
                FinSummaryListFragment.super.autoManagerRequestSuccess(pageIndex, finSummaryList.size());
            }

            @Override
            public void error(int errorCode, String error) {
                super.error(errorCode, error);
                // Errors go to the base class together with the page index, so a failed first page
                // and a failed load-more can be told apart.
                FinSummaryListFragment.super.autoManagerRequestError(pageIndex, errorCode, error);
            }
        });
    }

    private void showDatePicker() {
        new DatePickerDialog.Builder(mContext)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based like Calendar.MONTH, so the value is set
                        // without conversion.
                        mStartCalendar.set(Calendar.YEAR, year);
                        mStartCalendar.set(Calendar.MONTH, month);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Picking a date only updates the field and label; data reloads when the
                        // dialog's positive button runs fetchData.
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
                .setPositiveButton(dialog -> fetchData())
                .create()
                .show();
    }

    private void setupStartTime(String startTime) {
        mStartTime = startTime;
        mStartTV.setText(mStartTime);
    }

    private void setupEndTime(String endTime) {
        mEndTime = endTime;
        mEndTV.setText(mEndTime);
    }

    /**
     * The "all" entry has an empty account ID, so choosing it sends "" as the settlement-method
     * filter.
     */
    private EntAccount createAll() {
        EntAccount entAccount = new EntAccount();
        entAccount.setAcctId("");
        entAccount.setAcctName("全部");
        return entAccount;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 请求数据
    ///////////////////////////////////////////////////////////////////////////

    private void fetchPayTypeList() {
        // 结算方式
        mPosSalApiService.requestFinAccountReadList(new OnResponseCallback<List<EntAccount>>() {
            @Override
            public void success(List<EntAccount> entAccountList) {
                // With no settlement methods the whole page shows its empty state and the popup
                // never gets an adapter.
                if (entAccountList == null || entAccountList.isEmpty()) {
                    FinSummaryListFragment.this.showStateEmpty();
                } else {
                    List<EntAccount> data = new ArrayList<>();
                    data.add(createAll());
                    data.addAll(entAccountList);
                    FinSummaryListFragment.this.initPayTypeSelectDialog(data, null);
                }
            }

            @Override
            public void error(int errorCode, String error) {
                // On failure the popup still gets the lone "all" entry, so the switch stays
                // usable, and the error is shown as a toast.
                List<EntAccount> data = new ArrayList<>();
                data.add(createAll());
                FinSummaryListFragment.this.initPayTypeSelectDialog(data, null);
                showErrorToast(errorCode, error);
            }
        });
    }
}
