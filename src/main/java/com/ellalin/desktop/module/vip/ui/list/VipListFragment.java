/*
 * Shows a paged, searchable and filterable list of members loaded through VipApiService, used
 * either as a master list or as a picker. afterCreate must run initIntent, initView, initData and
 * initEvent in that order, because initData creates the adapters that initEvent attaches listeners
 * to. Search, scan, status or sort picks, the filter dialog, removing a filter chip,
 * pull-to-refresh and the modify-member LiveData all lead to refreshContentData, which reloads
 * page 1 from the shared search, filter, sort and status fields. Load-more requests the next page,
 * and a failed request moves the page counter back. A click either publishes the member to the
 * activity-scoped VipViewModel or passes it to OnMemberItemClickListener.
 */
package com.ellalin.desktop.module.vip.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipFilter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.enumconstants.VipStatus;
import com.ellalin.desktop.module.common.adapter.VipStatusFilterAdapter;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.edit.VipInfoEditDialogFragment;
import com.ellalin.desktop.module.vip.ui.invite.VipInvitePosterDialogFragment;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipFilterResultAdapter;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipFilterSortAdapter;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListAdapter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.filterbutton.FilterButton;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员列表
 * 可以用作左侧展示，也可以用作选择弹框界面
 */
public class VipListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /*界面类型 列表*/
    public static final int TYPE_LIST = 1;
    /*界面类型 弹框*/
    public static final int TYPE_DIALOG = 2;

    /**
     * Created in initData before fetchData, which sends the first requests.
     */
    private VipApiService mVipApiService;
    /**
     * Page numbers start at 1. Load-more increments it, refreshContentData resets it to 1, and
     * autoManagerRequestError moves it back after a failure.
     */
    private int mPageIndex = 1;
    /**
     * Also marks the last page: any response with fewer than 20 items is treated as the end of the
     * list.
     */
    private int mPageSize = 20;
    /**
     * Read from the "data" argument. TYPE_DIALOG recolours the header, hides the invite and add
     * buttons, and sends clicks to mOnMemberItemClick instead of selecting the item.
     */
    private int mType = TYPE_LIST;

    // Filter
    private VipStatus mVipStatus;
    /**
     * The chosen sort option, appended to each request's filter list. It stays null until the user
     * picks one.
     */
    private VipFilter mSortFilter;
    /**
     * User-chosen filters. The filter dialog replaces this list, and clicking a chip removes one
     * entry.
     */
    private List<VipFilter> mNormalFilterList = new ArrayList<>();

    // Param
    private String mSearchStr;

    // View
    private ViewGroup mHeaderView;
    private ViewGroup mSearchView;
    private SmartRefreshLayout mSrlRefresh;
    private VipListAdapter mMemberAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private RVPopupWindow mPWSort;
    private RVPopupWindow pwStatus;

    // SearchView
    private EditText mSearchET;
    private TextView mTvSearch;

    // Content
    private VipFilterSortAdapter mVipFilterSortAdapter;
    private VipFilterResultAdapter mFilterResultAdapter;
    private ViewGroup mLlAddMember;
    private TextView mLlInviteMember;
    private ViewGroup mLlFilterResult;
    private FilterButton mLlFilter;
    private FilterSwitchView mFSVSort;
    private FilterSwitchView fsvStatus;
    private RecyclerView mRvMember;
    private RecyclerView mRvFilterResult;
    /**
     * Only consulted when mType is not TYPE_LIST.
     */
    private OnMemberItemClickListener mOnMemberItemClick;
    /**
     * Obtained with the activity as scope, so other fragments of the same activity see the same
     * instance.
     */
    private VipViewModel mVipViewModel;

    public static VipListFragment newInstance() {
        return newInstance(TYPE_LIST);
    }

    /**
     * The type is stored under the "data" key that initIntent reads back.
     */
    public static VipListFragment newInstance(int type) {
        VipListFragment chooseDishFragment = new VipListFragment();

        Bundle args = new Bundle();
        args.putInt("data", type);

        chooseDishFragment.setArguments(args);
        return chooseDishFragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initIntent();
        initView();
        initData();
        initEvent();
    }

    private void initIntent() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("data");
        }
    }

    private void initView() {
        mHeaderView = getView(R.id.rl_header);
        mSrlRefresh = getView(R.id.srl_refresh);
        mSearchView = getView(R.id.ll_search);
        mSearchET = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);
        mLlFilter = getView(R.id.ll_filter);
        mFSVSort = getView(R.id.fsv_sort);
        mLlFilterResult = getView(R.id.ll_filter_result);
        mRvFilterResult = getView(R.id.rv_filter_result);
        mRvMember = getView(R.id.rv_member);
        mLlAddMember = getView(R.id.ll_add_member);
        mLlInviteMember = getView(R.id.tv_vip_invite);
        fsvStatus = getView(R.id.fsv_status);

        // Type
        if (mType == TYPE_DIALOG) {
            mHeaderView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mSearchView.setBackgroundResource(R.drawable.bg_stroke_no_oval);
            mLlInviteMember.setVisibility(View.GONE);
            mLlAddMember.setVisibility(View.GONE);
        }

        setupSort();
        setupFilterStatus();
    }

    private void setupSort() {
        mPWSort = new RVPopupWindow(mContext);
        // The sort popup width is 120dp converted to pixels for the current screen.
        mPWSort.setRVWidth(SizeUtils.dp2px(mContext, 120));
        mFSVSort.setSwitchValue(R.string.sort);
        mFSVSort.bindDialog(mPWSort);
    }

    private void setupFilterStatus() {
        pwStatus = new RVPopupWindow(mContext);
        pwStatus.setRVWidth(140);
        fsvStatus.setSwitchName(R.string.status_x);
        fsvStatus.bindDialog(pwStatus);

        List<VipStatus> statusList = new ArrayList<>();
        // Defaults to NORMAL before the first request, so requestContentData can read
        // mVipStatus.getId() without a null check.
        mVipStatus = VipStatus.NORMAL;
        fsvStatus.setSwitchValue(mVipStatus.getValue());
        statusList.add(VipStatus.NORMAL);
        statusList.add(VipStatus.STOP);
        VipStatusFilterAdapter adapter = new VipStatusFilterAdapter();
        adapter.setNewData(statusList);
        // Picking a status closes the popup through toggle, shows the status on the switch and
        // reloads from page 1.
        adapter.setOnItemClickListener(status -> {
            mVipStatus = status;
            fsvStatus.toggle();
            showStateLoading();
            fsvStatus.setSwitchValue(status.getValue());
            refreshContentData();
        });
        pwStatus.setAdapter(adapter);
    }

    /**
     * Runs only after the filter options arrive. Until then the sort popup has no adapter.
     */
    private void initPosManSelectDialog(List<VipFilter> list) {
        mVipFilterSortAdapter = new VipFilterSortAdapter();
        mVipFilterSortAdapter.setOnSelectItemListener(select -> {
            mSortFilter = select;
            mFSVSort.setSwitchValue(select.getName());
            mFSVSort.toggle();
            showStateLoading();
            refreshContentData();
            return true;
        });

        mVipFilterSortAdapter.setNewData(list);
        mPWSort.setAdapter(mVipFilterSortAdapter);
    }

    /**
     * Uses a full-width empty view. setHeaderAndEmpty(true) keeps any header visible while the
     * empty view is shown.
     */
    protected void initRvEmptyView() {
        View inflate = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_empty, null);
        inflate.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mMemberAdapter.setEmptyView(inflate);
        mMemberAdapter.setHeaderAndEmpty(true);
    }

    private void initEvent() {
        // ScannerTextWatcher reports a scanned result through onScanResult, which runs the search
        // without pressing the search button.
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String result) {
                mSearchStr = result;
                searchRefresh();
            }
        });
        mTvSearch.setOnClickListener(v -> {
            // Takes the text exactly as typed at tap time.
            mSearchStr = mSearchET.getText().toString();
            searchRefresh();
        });

        // 邀请会员
        mLlInviteMember.setOnClickListener(v -> showInviteMemberDialog());

        // 添加会员
        mLlAddMember.setOnClickListener(v -> showAddMemberDialog());

        // 刷新加载更多
        mSrlRefresh.setOnRefreshListener(refreshLayout -> {
            refreshContentData();
        });
        // Increments the page before the request. If the request fails, autoManagerRequestError
        // moves the counter back.
        mSrlRefresh.setOnLoadmoreListener(refreshLayout -> {
            mPageIndex++;
            requestContentData(mPageIndex);
        });

        mLlFilter.setOnClickListener(v -> showVipFilterDialog());

        // Clicking a chip drops that filter, rebuilds the chip row and reloads page 1.
        mFilterResultAdapter.setOnItemListener((position, model) -> {
            mNormalFilterList.remove(model);
            setupFilterView();
            showStateLoading();
            refreshContentData();
        });
    }

    /**
     * Hides the keyboard, then reloads page 1 with the current mSearchStr.
     */
    private void searchRefresh() {
        KeyboardUtils.hideSoftInput(mSearchET);
        showStateLoading();
        refreshContentData();
    }

    private void showInviteMemberDialog() {
        VipInvitePosterDialogFragment dialogFragment = VipInvitePosterDialogFragment.newInstance();
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            dialogFragment.show(fm, "FilterVipTag");
        }
    }

    private void showVipFilterDialog() {
        // Receives the current filters. ok replaces them unless the result is null, and cancel
        // leaves everything unchanged.
        VipFilterDialogFragment dialog = VipFilterDialogFragment.newInstance(mNormalFilterList);
        dialog.setInteractionListener(new VipFilterDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void ok(List<VipFilter> vipFilterList) {
                if (vipFilterList != null) {
                    mNormalFilterList = vipFilterList;
                }
                setupFilterView();
                showStateLoading();
                refreshContentData();
            }

            @Override
            public void cancel() {
            }
        });
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            dialog.show(fm, "FilterVipTag");
        }
    }

    /**
     * Keeps a single checked row. notifyDataSetChanged redraws both the old and the new check,
     * then the member is published to the ViewModel for any observers.
     */
    private void selectItem(int position) {
        mMemberAdapter.setCheckedPos(position);
        mMemberAdapter.notifyDataSetChanged();

        Vip item = mMemberAdapter.getItem(position);
        if (item != null) {
            mVipViewModel.setSelected(item);
        }
    }

    private void showAddMemberDialog() {
        VipInfoEditDialogFragment vipInfoEditDialog = VipInfoEditDialogFragment.newInstance();
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            vipInfoEditDialog.show(fm, "addVipTag");
        }
    }

    /**
     * Sends a copy of mNormalFilterList so the sort option is never added to the user's filter
     * list. For example, filters [A, B] with sort S send [A, B, S], while mNormalFilterList stays
     * [A, B]. The admin flag is sent as 1 or 0.
     */
    private void requestContentData(int pageIndex) {
        List<VipFilter> filterList = new ArrayList<>(mNormalFilterList);
        if (mSortFilter != null) {
            filterList.add(mSortFilter);
        }

        mVipApiService.requestEntVipList(mSearchStr
                , filterList, pageIndex, mPageSize, GlobalVariables.share().isAdmin() ? 1 : 0
                , mVipStatus.getId(), new OnDataResponseCallback<List<Vip>>() {
                    @Override
                    public void success(List<Vip> data) {
                        super.success(data);
                        // Page 1 replaces the list, and later pages append to it.
                        if (pageIndex == 1) {
                            refreshContent(data);
                        } else {
                            addMoreContent(data);
                        }
                        autoManagerRequestSuccess(pageIndex, data.size());
                    }

                    @Override
                    public void error(int errorCode, String errorMsg) {
                        super.error(errorCode, errorMsg);
                        autoManagerRequestError(pageIndex, errorCode, errorMsg);
                    }
        });
    }

    /**
     * Clears the checked row because positions refer to the old list. Empty data switches to the
     * empty state but still resets the adapter. The list scrolls to the top only when there are
     * rows.
     */
    private void refreshContent(List<Vip> data) {
        if (data == null || data.isEmpty()) {
            showStateEmpty();
        }
        mMemberAdapter.setCheckedPos(-1);
        mMemberAdapter.setNewData(data);
        if (data != null && !data.isEmpty()) {
            mLinearLayoutManager.scrollToPosition(0);
        }
    }

    private void addMoreContent(List<Vip> data) {
        if (!data.isEmpty()) {
            mMemberAdapter.addData(data);
        }
    }

    /**
     * The single entry point for a full reload: loading state, page counter set to 1, then the
     * request.
     */
    private void refreshContentData() {
        showStateLoading();
        mPageIndex = 1;
        requestContentData(mPageIndex);
    }

    private void initData() {
        mVipApiService = new VipApiService();

        initAdapter();

        // Filter
        mRvFilterResult.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mFilterResultAdapter = new VipFilterResultAdapter();
        mFilterResultAdapter.bindToRecyclerView(mRvFilterResult);

        setupFilterView();

        fetchData();

        // Whenever any screen calls setModifyVip after adding or editing a member, the list
        // reloads from page 1.
        mVipViewModel = ViewModelProviders.of(getActivity()).get(VipViewModel.class);
        mVipViewModel.getModifyVip().observe(this, vip -> {
            showStateLoading();
            refreshContentData();
        });
    }

    private void initAdapter() {
        mMemberAdapter = new VipListAdapter();
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvMember.setLayoutManager(mLinearLayoutManager);
        mMemberAdapter.bindToRecyclerView(mRvMember);
        mMemberAdapter.setOnItemClickListener(this);
    }

    public void refreshData() {
        refreshContentData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();

        fetchFilterSort();
        refreshContentData();
    }

    private void setupFilterView() {
        // The chip row is shown only when filters exist, and the filter button's enabled state
        // follows the same flag.
        boolean hasFilter = mNormalFilterList != null && !mNormalFilterList.isEmpty();
        if (hasFilter) {
            mLlFilterResult.setVisibility(View.VISIBLE);
            mFilterResultAdapter.setNewData(mNormalFilterList);
        } else {
            mLlFilterResult.setVisibility(View.GONE);
        }
        mLlFilter.setEnabled(hasFilter);
    }

    /**
     * On failure nothing is set up, so the sort popup keeps no options.
     */
    private void fetchFilterSort() {
        mVipApiService.requestEntVipFilter(new OnDataResponseCallback<List<VipFilter>>() {
            @Override
            public void success(List<VipFilter> data) {
                super.success(data);
                initPosManSelectDialog(groupVipFilterList(data));
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                super.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * Groups options by getType and keeps only the "SortBy" group; every other type is dropped.
     * For example, [SortBy x, Level y, SortBy z] yields x and z. An empty input yields an empty
     * list.
     */
    private List<VipFilter> groupVipFilterList(List<VipFilter> vipFilterList) {
        List<VipFilter> data = new ArrayList<>();
        if (!vipFilterList.isEmpty()) {
            Map<String, List<VipFilter>> group = new HashMap<>();
            List2MapFactory.groupBy(group, vipFilterList, VipFilter::getType);
            List<VipFilter> sortList = group.get("SortBy");
            if (sortList != null) {
                data.addAll(sortList);
            }
        }
        return data;
    }

    /**
     * 根据网络请求的返回自动处理刷新
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int size) {
        // Ends the pull-to-refresh animation after 500 ms, and only when a page-1 request was
        // started by pulling.
        if (pageIndex == 1 && mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(500);
        }
        // With a page size of 20: a first page of 20 items leaves load-more enabled and
        // unfinished; a first page of 7 ends paging; a first page of 0 also disables load-more. A
        // later page of 20 finishes load-more as a success, and a later page of 5 marks the list
        // as having no more data.
        boolean isLastPage = size < mPageSize;
        if (pageIndex == 1) {
            // 第一页
            if (isLastPage) {
                mSrlRefresh.setEnableLoadmore(size != 0);
                mSrlRefresh.setLoadmoreFinished(true);
            } else {
                mSrlRefresh.setLoadmoreFinished(false);
                mSrlRefresh.setEnableLoadmore(true);
            }
        } else {
            // 下一页
            if (!isLastPage) {
                mSrlRefresh.finishLoadmore(0, true);
            }
        }
        if (isLastPage) {
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * 异常处理
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);
        // The refresh state shows who started the request. A pull or a load-more gets a toast,
        // while any other request, such as an initial or filter load behind the loading state,
        // restores the content view and goes to handleError.
        RefreshState state = mSrlRefresh.getState();
        if (state == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (state == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            handleError(errorCode, errorMsg);
        }
        // Moves back to the last page that loaded. A failed page 3 sets the counter to 2, so the
        // next load-more asks for page 3 again, and page 1 stays at 1.
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_list;
    }

    public void setOnMemberItemClickListener(OnMemberItemClickListener listener) {
        mOnMemberItemClick = listener;
    }

    public interface OnMemberItemClickListener {
        void onMemberItemClick(Vip member);
    }

    /**
     * List mode marks and publishes the row. Any other type passes the member to the listener, if
     * one is set.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mType == TYPE_LIST) {
            selectItem(position);
        } else {
            if (mOnMemberItemClick != null) {
                Vip item = mMemberAdapter.getItem(position);
                mOnMemberItemClick.onMemberItemClick(item);
            }
        }

    }
}
