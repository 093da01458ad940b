/*
 * Paged list of sign records that can be filtered by cashier, shop, a date range and a search
 * text. initData sets the defaults (today for both dates, all cashiers, all shops), wires the two
 * popup pickers using views found in initView, then starts the first query along with loading the
 * employee and shop lists. Each filter change calls fetchData again, and requestContentData reads
 * the current filter fields on every call. Page 1 replaces the list and later pages are appended.
 * Tapping a row opens the detail dialog for that record's sheet.
 */
package com.ellalin.desktop.module.sign.signlist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.widget.statebutton.StateButton;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.module.common.adapter.BaseFilterAdapter;
import com.ellalin.desktop.module.employee.apiservice.EmployeeApiService;
import com.ellalin.desktop.module.report.adapter.PosManSelectAdapter;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.desktop.module.sign.signinfo.SignInfoDialog;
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

public class SignRecordListFragment extends AbstractListFragment<SignRecordListAdapter> {


    private User mMyUser;
    private SignApiService mSignApiService;
    private EmployeeApiService mEmployeeApiService;
    private TextView mStartTV;
    private TextView mEndTV;
    private ViewGroup mDateView;
    /**
     * Start and end dates as "yyyy-MM-dd" strings. They are sent as the query range and mirrored
     * in mStartTV and mEndTV through setupStartTime and setupEndTime.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * These calendars hold the picked dates. The date picker receives them as its initial values,
     * and its callbacks change them in place.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    private PosManSelectAdapter mPosManAdapter;
    private FilterSwitchView mFSVPosMan;
    private RVPopupWindow mPWPosMan;
    /**
     * User ID of the chosen cashier, where "" means all cashiers.
     */
    private String mSearchName1;

    public static SignRecordListFragment newInstance() {
        Bundle args = new Bundle();
        SignRecordListFragment fragment = new SignRecordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mStartCalendar = Calendar.getInstance(Locale.CHINA);
        mEndCalendar = Calendar.getInstance(Locale.CHINA);
        mMyUser = GlobalVariables.share().getMyUser();
        // The first queries cover all cashiers, matching the "All" switch value, until a cashier
        // is picked.
        mSearchName1 = "";
        mSignApiService = new SignApiService();
        mEmployeeApiService = new EmployeeApiService();
        baseApiService = new BaseApiService();
        mPosManAdapter = new PosManSelectAdapter();
        mStartCalendar = Calendar.getInstance(Locale.CHINA);
        mStartCalendar.setTime(new Date());
        mEndCalendar = Calendar.getInstance(Locale.CHINA);
        mEndCalendar.setTime(new Date());
        // Both adapters must exist before setupPosMan and setupShopFSV attach them to their
        // popups.
        mBaseAdapter = new BaseFilterAdapter(new ArrayList<>());
        // Both setup methods use switch views found in initView, so they depend on initView having
        // run first.
        setupPosMan();
        setupShopFSV();
        // Both dates start as the current day, so the first query covers only today.
        setupStartTime(TimeUtils.date2String(mStartCalendar.getTime(), "yyyy-MM-dd"));
        setupEndTime(TimeUtils.date2String(mEndCalendar.getTime(), "yyyy-MM-dd"));
        // The first page is requested without waiting for the employee or shop lists, because it
        // uses only the default "all" filters.
        fetchData();
        fetchEmployeeList();
        fetchShopList();
    }

    private EditText etSearch;
    private TextView tvSearch;
    private FilterSwitchView fsvShop;
    private BaseFilterAdapter mBaseAdapter;
    private RVPopupWindow pwShop;
    /**
     * Shop ID sent with each query, where "" means all shops. It is replaced when a shop is picked
     * from pwShop.
     */
    private String mBaseID;
    private BaseApiService baseApiService;
    private StateButton mSearchBtn;

    @Override
    protected void initView() {
        super.initView();
        View headerView = View.inflate(mContext, R.layout.layout_sign_record_title, null);
        View searchView = View.inflate(mContext, R.layout.layout_sign_record_search, null);
        addViewToTopOfContent(headerView);
        addViewToTopOfRoot(searchView);
        mSearchBtn = (StateButton) searchView.findViewById(R.id.sb_search);
        mFSVPosMan = (FilterSwitchView) searchView.findViewById(R.id.fsv_pos_man);
        mStartTV = (TextView) searchView.findViewById(R.id.tv_start_time);
        mEndTV = (TextView) searchView.findViewById(R.id.tv_end_time);
        mDateView = (ViewGroup) searchView.findViewById(R.id.vg_date);
        fsvShop = getView(R.id.fsv_shop);
        etSearch = getView(R.id.et_search);
        tvSearch = getView(R.id.tv_search);
    }

    private void setupPosMan() {
        Employee emp = createAll();
        mPWPosMan = new RVPopupWindow(mContext);
        mFSVPosMan.setSwitchName(R.string.cash_man_hint);
        mPWPosMan.setRVWidth(SizeUtils.dp2px(mContext, 160f));
        // The switch shows the "All" label only. The filter value itself is the empty mSearchName1
        // set in initData.
        mFSVPosMan.setSwitchValue(emp.getUserName());
        mFSVPosMan.bindDialog(mPWPosMan);
        mPWPosMan.setAdapter(mPosManAdapter);
    }

    /**
     * 设置门店的FilterSwitchView
     */
    private void setupShopFSV() {
        Base base = createAllBase();
        pwShop = new RVPopupWindow(mContext);
        //门店
        fsvShop.setSwitchName(R.string.shop_hint);
        pwShop.setRVWidth(SizeUtils.dp2px(mContext, 160f));
        fsvShop.setSwitchValue(base.getBaseName());
        fsvShop.bindDialog(pwShop);
        pwShop.setAdapter(mBaseAdapter);
        // The empty ID matches the one on the "All" entry from createAllBase.
        mBaseID = "";
    }

    @NonNull
    private Base createAllBase() {
        Base base = new Base();
        base.setBaseID("");
        base.setBaseName(getString(R.string.all));
        return base;
    }

    /**
     * 创建用户管理列表全部选项
     */
    @NonNull
    private Employee createAll() {
        Employee employee = new Employee();
        employee.setUserID("");
        employee.setUserName(getString(R.string.all));
        return employee;
    }

    @Override
    protected SignRecordListAdapter createRvContentAdapter() {
        return new SignRecordListAdapter();
    }


    @Override
    protected void requestContentData(final int pageIndex) {
        // The search text is read again on every request, so later pages use whatever the box
        // holds at that moment.
        String searchFilter = etSearch.getText().toString().trim();
        mSignApiService.requestSignListByStatus(pageIndex, mPageSize, mSearchName1, null, mStartTime, mEndTime, mBaseID, searchFilter, new OnResponseCallback<List<ScaleBean>>() {
            @Override
            public void success(List<ScaleBean> data) {
                // Page 1 replaces the whole list and any other page is appended. The page's size
                // is then reported to the base class's paging handling.
                if (pageIndex == 1) {
                    refreshContent(data);
                } else {
                    addMoreContent(data);
                }
                showMultiStateView(data);
                autoManagerRequestSuccess(pageIndex, data.size());
            }

            @Override
            public void error(int errorCode, String message) {
                // Failures are passed to the base class together with the page index they occurred
                // on.
                autoManagerRequestError(pageIndex, errorCode, message);
            }
        });

    }

    private void setupStartTime(String time) {
        mStartTime = time;
        mStartTV.setText(time);
    }

    private void setupEndTime(String time) {
        mEndTime = time;
        mEndTV.setText(time);
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // The search button and tvSearch both re-run the query with the current filters, while
        // tapping the date area opens the range picker.
        mSearchBtn.setOnClickListener(v -> fetchData());
        mDateView.setOnClickListener(v -> showDatePicker());
        mRvContentAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // The record is taken from the adapter's data by position, and only its sheet ID is
            // passed on.
            ScaleBean item = (ScaleBean) adapter.getData().get(position);
            String sheetID = item.getSheetID();
            showSignOutDetail(sheetID);
        }));
        // Selecting a cashier stores its user ID ("" for the "All" entry), updates the label,
        // closes the popup through toggle and queries again.
        mPosManAdapter.setOnSelectItemListener(item -> {
            mSearchName1 = item.getUserID();
            mFSVPosMan.setSwitchValue(item.getUserName());
            mFSVPosMan.toggle();
            fetchData();
            return true;
        });

        // Selecting a shop works the same way, except that the popup is closed with dismiss.
        mBaseAdapter.setOnItemClickListener(item -> {
            fsvShop.setSwitchValue(item.getBaseName());
            mBaseID = item.getBaseID();
            pwShop.dismiss();
            fetchData();
        });

        tvSearch.setOnClickListener(v -> fetchData());
    }

    private void fetchShopList() {
        baseApiService.requestAllBase(1, new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> data) {
                // "All" is inserted at index 0 of the list the service returned, so it is always
                // the first choice.
                data.add(0, createAllBase());
                mBaseAdapter.setNewData(data);
            }

            @Override
            public void error(int errorCode, String message) {
                // On failure, the shop popup is emptied and the error is shown.
                mBaseAdapter.setNewData(new ArrayList<Base>());
                showErrorToast(errorCode, message);
            }
        });
    }

    private void showSignOutDetail(String sheetID) {
        // The dialog is shown through the child fragment manager, so it belongs to this fragment.
        SignInfoDialog.newInstance(1, sheetID).show(getChildFragmentManager(), null);
    }

    /**
     * 时间段选择dialog
     */
    private void showDatePicker() {
        new DatePickerDialog
                .Builder(mContext)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onStartDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are 0-based, like Calendar.MONTH, so the value is
                        // stored unchanged; picking March gives 2. Only the date part is used,
                        // through the "yyyy-MM-dd" string.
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
                .setPositiveButton(dialog -> fetchData())
                .create().show();
    }

    private void fetchEmployeeList() {
        mEmployeeApiService.requestEmployeeList(new OnResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> data) {
                // "All" with an empty user ID is put first. On error, the popup keeps whatever
                // list it already had.
                data.add(0, createAll());
                mPosManAdapter.setNewData(data);
            }

            @Override
            public void error(int errorCode, String message) {
                showErrorToast(errorCode, message);
            }
        });
    }
}
