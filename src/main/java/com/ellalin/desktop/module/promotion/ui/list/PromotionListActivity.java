/*
 * Shows the promotion list screen: the search field, barcode scanner input, type popup and two
 * segmented groups all write into one shared PromotionFilter, and each change calls
 * requestListData, which fetches promotions through PromotionApiService into
 * PromotionManageAdapter. The type options come from a separate request and get an "all" entry in
 * front. Row actions either open a per-type editor for a result or call the status update and then
 * reload. initAdapter binds to the RecyclerView found in initView, and initRefresh uses the
 * refresh layout found there, so views must exist before initData and initEvent run.
 */
package com.ellalin.desktop.module.promotion.ui.list;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.promotion.bean.Promotion;
import com.ellalin.desktop.module.promotion.bean.PromotionFilter;
import com.ellalin.desktop.module.promotion.bean.PromotionType;
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionTypeSelectRvAdapter;
import com.ellalin.desktop.module.promotion.ui.list.adapter.PromotionManageAdapter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/com/act/promotion/list")
public class PromotionListActivity extends BaseActivity {

    /**
     * onActivityResult reloads the list for the sort, edit and copy codes. Edit and copy
     * navigation pass their codes here.
     */
    private static final int REQUEST_SORT_CODE = 16;
    private static final int REQUEST_EDIT_CODE = 17;
    private static final int REQUEST_DETAIL_CODE = 18;
    private static final int REQUEST_COPY_AND_CREATE_CODE = 19;

    private PromotionApiService mApiService;
    private RecyclerView mRvList;
    private List<Promotion> mData = new ArrayList<>();
    /**
     * Counts list requests. Each request keeps its own number, and its success is applied only if
     * no newer request has started. Example: a filter tap starts request 3 and a second tap starts
     * request 4; if 3 answers after that, it is dropped.
     */
    private int mListRequestCount;
    private PromotionManageAdapter mAdapter;
    private CommonTopBar mCtbTitle;
    private SegmentedGroup mSgProcess;
    private SegmentedGroup mSgStatus;
    /**
     * Created in initData, then changed in place by every filter control before a reload. It is
     * null until initData runs.
     */
    private PromotionFilter mFilter;
    private TextView mTvSort;
    /**
     * Maps week value codes to display names for the adapter.
     */
    private Map<String, String> mWeekMap = new HashMap<>();
    private FilterSwitchView mFsvType;
    /**
     * Bound to the type switch in initView, but it gets an adapter only after the type request
     * returns a non-empty list.
     */
    private RVPopupWindow mPopupFollow;
    private ClearEditText mCetSearch;
    private TextView mTvSearch;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_promotion_list);
    }

    @Override
    public void initView() {
        initHeaderView();
        initFilterView();
        initRecyclerView();
        mRefreshLayout = getView(R.id.refresh_layout);
    }

    private void initFilterView() {
        mCetSearch = getView(R.id.cet_search);
        mTvSearch = getView(R.id.tv_search);
        mTvSort = getView(R.id.tv_sort);
        mFsvType = getView(R.id.fsv_type);
        mSgProcess = getView(R.id.sg_process);
        mSgStatus = getView(R.id.sg_status);
        initTypeFilterView();
    }

    private void initTypeFilterView() {
        mPopupFollow = new RVPopupWindow(this);
        // Converts a 150dp popup width into pixels for the current screen density.
        mPopupFollow.setRVWidth(SizeUtils.dp2px(this, 150f));
        mFsvType.setSwitchName(getString(R.string.type_hint));
        mFsvType.setSwitchValue(getString(R.string.all));
        mFsvType.bindDialog(mPopupFollow);
    }

    /**
     * Fills the type popup. The first entry is preselected, which is the "all" item that
     * requestTypeData inserts, so data must be non-empty. Selecting an item shows its name, puts
     * its plan type in the filter (the "all" item carries an empty plan type, which clears the
     * type filter), toggles the switch and reloads.
     */
    private void initFollowFilterDialog(List<PromotionType> data) {
        PromotionTypeSelectRvAdapter adapter = new PromotionTypeSelectRvAdapter();
        adapter.setOnSelectItemListener(item -> {
            mFsvType.setSwitchValue(item.getPlanTypeName());
            // The empty plan type is replaced before the reload, so requestListData only ever sees
            // the selected item's plan type.
            mFilter.setPlanType("");
            mFsvType.toggle();
            mFilter.setPlanType(item.getPlanType());
            requestListData();
            return true;
        });
        adapter.setSelectedAccount(data.get(0));
        adapter.setNewData(data);
        mPopupFollow.setAdapter(adapter);
    }

    private void initHeaderView() {
        mCtbTitle = getView(R.id.title);
    }

    private void initRecyclerView() {
        mRvList = getView(R.id.rv_promotion_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // The week map must be filled before initAdapter hands it to the adapter. The service,
        // adapter and filter defaults must exist before the first requestListData.
        createLocalWeekData();
        initService();
        initAdapter();
        mFilter = new PromotionFilter();
        initDefaultFilterParam();
        requestListData();
        requestTypeData();
    }

    private void initDefaultFilterParam() {
        // Starts on status "1" and promoteStatus "1", the same values the enable and during
        // buttons set in initFilterEvent.
        mFilter.setStatus(String.valueOf(1));
        mFilter.setPromoteStatus(String.valueOf(1));
    }

    private void initService() {
        mApiService = new PromotionApiService();
    }

    private void requestTypeData() {
        mApiService.requestType(new OnResponseCallback<List<PromotionType>>() {
            @Override
            public void success(List<PromotionType> data) {
                // On a null or empty result, or on error, the popup keeps no adapter.
                if (data != null && !data.isEmpty()) {
                    // Changes the returned list in place so the "all" item sits at index 0.
                    data.add(0, createAll());
                    initFollowFilterDialog(data);
                }
            }

            private PromotionType createAll() {
                PromotionType item = new PromotionType();
                item.setPlanType("");
                item.setPlanTypeName(getString(R.string.all));
                return item;
            }

            @Override
            public void error(int code, String message) {

            }
        });
    }

    /**
     * Pairs the two arrays by index into value-to-name entries. The loop runs over the name array,
     * so the value array must be at least as long. A repeated value keeps the last name.
     */
    private void createLocalWeekData() {
        List<String> weekName = Arrays.asList(getResources().getStringArray(R.array.promotion_week));
        List<String> weekValue = Arrays.asList(getResources().getStringArray(R.array.promotion_week_value));
        for (int i = 0; i < weekName.size(); i++) {
            mWeekMap.put(weekValue.get(i), weekName.get(i));
        }
    }

    /**
     * The loading dialog is shown only when asked. Pull-to-refresh passes false.
     */
    private void requestListData(boolean isShowDialog) {
        if (isShowDialog) showLoadingDialog();
        // Pre-increment gives this request a number one above every earlier request.
        int requestCount = ++mListRequestCount;
        mApiService.requestList(mFilter, new OnResponseCallback<List<Promotion>>() {
            @Override
            public void success(List<Promotion> data) {
                // The dialog is closed before the stale check, so a dropped response still closes
                // the dialog it opened.
                if (isShowDialog) dismissLoadingDialog();
                if (requestCount != mListRequestCount) {
                    return;
                }
                // The same mData instance is cleared, refilled and passed to setNewData on every
                // accepted response. An empty result shows the empty state with no rows.
                mData.clear();
                if (data != null && !data.isEmpty()) {
                    mData.addAll(data);
                    showStateContent();
                } else {
                    showStateEmpty();
                }
                mAdapter.setNewData(mData);
            }

            @Override
            public void error(int code, String message) {
                // Errors are not checked against mListRequestCount, so an old request's failure
                // still shows a toast.
                if (isShowDialog) dismissLoadingDialog();
                showErrorToast(message);
            }
        });
    }

    /**
     * Clears the adapter's selection before every reload started by a filter, action or result.
     * The refresh path calls the one-argument version directly and keeps the selection.
     */
    private void requestListData() {
        mAdapter.cancelSelect();
        requestListData(true);
    }

    private void initAdapter() {
        mAdapter = new PromotionManageAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(mRvList);
        mAdapter.setWeekMap(mWeekMap);
    }

    @Override
    public void initEvent() {
        initHeaderEvent();
        initFilterEvent();
        initAdapterItemClickEvent();
        initRefresh();
    }

    private void initRefresh() {
        // finishRefresh runs right after the request is sent, not when the response arrives.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestListData(false);
            refreshLayout.finishRefresh();
        });
    }

    private void initAdapterItemClickEvent() {
        mAdapter.setOnOperateListener(new PromotionManageAdapter.OnOperateListener() {
            @Override
            public void onEdit(String type, String sheetId) {
                String activity = getPlanType(type);
                if (!TextUtils.isEmpty(activity)) {
                    Router
                            .route(activity)
                            .withInt("data", 1)
                            .withString("data1", sheetId)
                            .navigation(PromotionListActivity.this, REQUEST_EDIT_CODE);
                } else {
                    toast(getString(R.string.promotion_un_allow_type));
                }
            }

            @Override
            public void onEnable(Promotion item) {
                enableOperate(item);
            }

            @Override
            public void onDisable(Promotion item) {
                disableOperate(item);
            }

            @Override
            public void onDetail(String sheetId) {
                // Opens the detail route without a request code, so returning from it does not
                // reload the list.
                Router
                        .route("/com/act/promotion/detail")
                        .withString("data1", sheetId)
                        .navigation();
            }

            @Override
            public void onCopyCreate(String sheetId, String type) {
                String activity = getPlanType(type);
                if (!TextUtils.isEmpty(activity)) {
                    Router
                            .route(activity)
                            .withInt("data", 2)
                            .withString("data1", sheetId)
                            .navigation(PromotionListActivity.this, REQUEST_COPY_AND_CREATE_CODE);
                } else {
                    toast(getString(R.string.promotion_un_allow_type));
                }
            }

            // Maps plan types 1 to 7 to their editor routes. Any other number yields an empty
            // string, which onEdit and onCopyCreate turn into a toast.
            private String getPlanType(String type) {
                String activity = "";
                // A null or non-numeric type makes parseInt throw NumberFormatException instead of
                // falling through to the empty result.
                switch (Integer.parseInt(type)) {
                    case 1:
                        activity = "/com/act/promotion/limit";
                        break;
                    case 4:
                        activity = "/com/act/promotion/full_give";
                        break;
                    case 2:
                        activity = "/com/act/promotion/discount";
                        break;
                    case 5:
                        activity = "/com/act/promotion/full_discount";
                        break;
                    case 3:
                        activity = "/com/act/promotion/less";
                        break;
                    case 6:
                        activity = "/com/act/promotion/full_less";
                        break;
                    case 7:
                        activity = "/com/act/promotion/redemption";
                        break;
                }
                return activity;
            }
        });
    }

    private void enableOperate(Promotion item) {
        // Status 1 enables and 0 disables. Both go through statusOperate.
        statusOperate(item.getSheetID(), 1);
    }

    private void disableOperate(Promotion item) {
        statusOperate(item.getSheetID(), 0);
    }

    private void statusOperate(String sheetId, int status) {
        mApiService.requestUpdateStatus(sheetId, status, new OnResponseListener() {
            @Override
            public void success(String message) {
                // Reloads through the selection-clearing path with a dialog, so the row shows its
                // new status.
                requestListData();
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(message);
            }
        });
    }

    private void initFilterEvent() {
        mTvSearch.setSelectAllOnFocus(true);
        mTvSearch.setShowSoftInputOnFocus(true);
        // Hides the soft keyboard 100 ms after setup, posted through the search field.
        mCetSearch.postDelayed(() -> KeyboardUtils.hideSoftInput(mCetSearch), 100);

        mCetSearch.addTextChangedListener(new ScannerTextWatcher(mCetSearch) {
            @Override
            public void onScanResult(String code) {
                // An empty scan result leaves the filter and list untouched.
                if (!TextUtils.isEmpty(code)) {
                    mFilter.setSearchName(code);
                    requestListData();
                }
            }
        });

        mTvSearch.setOnClickListener(v -> {
            // Empty text is ignored, so clearing the field and tapping search keeps the previous
            // searchName in the filter.
            if (!TextUtils.isEmpty(mCetSearch.getText().toString())) {
                mFilter.setSearchName(mCetSearch.getText().toString());
                requestListData();
            }
        });

        // The sort label opens the entrance route without a request code.
        mTvSort.setOnClickListener(v -> Router
                .route("/com/act/promotion/entrance")
                .navigation());

        mSgProcess.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps buttons to promoteStatus: all "", during "1", wait "0", end "2". Any other id
            // leaves the filter as it is but still reloads.
            switch (checkedId) {
                case R.id.rb_all:
                    mFilter.setPromoteStatus("");
                    break;
                case R.id.rb_during:
                    mFilter.setPromoteStatus(String.valueOf(1));
                    break;
                case R.id.rb_wait:
                    mFilter.setPromoteStatus(String.valueOf(0));
                    break;
                case R.id.rb_end:
                    mFilter.setPromoteStatus(String.valueOf(2));
                    break;
            }
            requestListData();
        });
        mSgStatus.setOnCheckedChangeListener((group, checkedId) -> {
            // Maps buttons to status: enable "1", disable "0", all "".
            switch (checkedId) {
                case R.id.rb_promotion_enable:
                    mFilter.setStatus(String.valueOf(1));
                    break;
                case R.id.rb_promotion_disable:
                    mFilter.setStatus(String.valueOf(0));
                    break;
                case R.id.rb_promotion_status_all:
                    mFilter.setStatus("");
                    break;
            }
            requestListData();
        });
    }

    private void initHeaderEvent() {
        mCtbTitle.setOnBackListener(v -> finish());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the current filter whenever a new intent reaches this activity.
        requestListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Cancelled results leave the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SORT_CODE:
                    requestListData();
                    break;
                case REQUEST_EDIT_CODE:
                    requestListData();
                    break;
                case REQUEST_COPY_AND_CREATE_CODE:
                    requestListData();
                    break;
            }
        }
    }
}
