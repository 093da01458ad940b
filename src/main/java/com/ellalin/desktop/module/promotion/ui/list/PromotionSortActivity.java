/*
 * Lets the user reorder promotions whose promote status is "0" or "1" by dragging a row handle,
 * then uploads the new order. Loads fill mSortData, which is passed to PromotionSortAdapter.
 * Ending a drag, or the adapter's delayed-notify callback, sets isTowPositionChange, and each
 * successful load clears it. Saving reverses the list, numbers sortBy from 1, uploads it and
 * returns RESULT_OK. On upload failure the list is reversed back.
 */
package com.ellalin.desktop.module.promotion.ui.list;

import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.callback.ItemDragAndSwipeCallback;
import com.ellalin.android.common.recyclerviewadapterhelper.listener.OnItemDragListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.promotion.bean.Promotion;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;
import com.ellalin.desktop.module.promotion.bean.PromotionFilter;
import com.ellalin.desktop.module.promotion.ui.list.adapter.BasePromotionAdapter;
import com.ellalin.desktop.module.promotion.ui.list.adapter.PromotionSortAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/com/act/promotion/list/sort")
public class PromotionSortActivity extends BaseMvpActivity implements OnItemDragListener {

    private RecyclerView mRvPromotion;
    private BasePromotionAdapter<Promotion> mSortAdapter;
    /**
     * Refilled on each load, passed to setNewData, and renumbered and uploaded on save.
     */
    private List<Promotion> mSortData = new ArrayList<>();
    private TextView mTvHeader;
    private TextView mTvSave;
    private RelativeLayout mRlBack;
    /**
     * True once the order may have changed. Save refuses to upload while it is false.
     */
    private boolean isTowPositionChange = false;
    private PromotionApiService mApiService;
    private PromotionFilter mFilter = new PromotionFilter();
    private SmartRefreshLayout mSmartRefreshLayout;
    private Map<String, String> mWeekMap = new HashMap<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_promotion_sort);
    }

    @Override
    public void initView() {
        mSmartRefreshLayout = getView(R.id.SmartRefreshLayout);
        initHeader();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRvPromotion = getView(R.id.rv_promotion_sort);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvPromotion.setLayoutManager(layoutManager);
    }

    private List<PromotionDetail> createLocalData() {
        List<PromotionDetail> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PromotionDetail item = new PromotionDetail();
            item.setPlanName(String.valueOf(i));
            data.add(item);
        }
        return data;
    }

    private void initHeader() {
        mTvHeader = getView(R.id.tv_topbarTitle);
        mTvSave = getView(R.id.tv_afterAction);
        mRlBack = getView(R.id.rl_back);
        mTvHeader.setText(getString(R.string.promotion_activity_sort_title));
    }

    @Override
    public void initData() {
        getIntentExtra();
        mApiService = new PromotionApiService();
        createLocalWeekData();
        initAdapter();
        fetchData();
    }

    private void initAdapter() {
        mSortAdapter = new PromotionSortAdapter(new ArrayList<>(), true);
        mSortAdapter.setWeekMap(mWeekMap);
        mSortAdapter.setOnItemClickListener(new BasePromotionAdapter.OnItemClickListener<Promotion>() {
            @Override
            public void setItemContentClickListener(Promotion item) {
            }

            @Override
            public void setOnTowUpListener(int position) {
            }

            @Override
            public void setDelayNotifyListener() {
                // After 280 ms on the current thread's looper, redraws every row and marks the
                // order as changed.
                new Handler().postDelayed(() -> {
                    if (mSortAdapter != null)
                        mSortAdapter.notifyDataSetChanged();
                    isTowPositionChange = true;
                }, 280);
            }

            @Override
            public void setOnSheetClickListener(String data) {
            }
        });
        mSortAdapter.setOnItemDragListener(this);
        mSortAdapter.bindToRecyclerView(mRvPromotion);
        // Uses the adapter's drag and swipe callback. enableDragItem limits drag start to the
        // handle view with id item_iv_promotion_finger_tow.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemDragAndSwipeCallback(mSortAdapter));
        itemTouchHelper.attachToRecyclerView(mRvPromotion);
        mSortAdapter.enableDragItem(itemTouchHelper, R.id.item_iv_promotion_finger_tow, true);
    }

    @Override
    public void initEvent() {
        initHeaderEvent();
        initRefreshEvent();
    }

    private void initRefreshEvent() {
        // Pull-to-refresh reloads without the dialog. The response callbacks stop the refresh
        // indicator.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            requestListData(false);
        });
    }

    private void initHeaderEvent() {
        mRlBack.setOnClickListener(v -> finish());
        mTvSave.setOnClickListener(v -> {
            // Checks the changed flag and the adapter's data before mSortData. An unchanged or
            // empty list gets a toast instead of an upload.
            if (!isTowPositionChange || isSortListEmpty()) {
                toast("未改变排序");
                return;
            }
            if (mSortData != null && !mSortData.isEmpty())
                requestUploadSort();
            else
                toast("无促销活动");
        });
    }

    private void requestUploadSort() {
        showLoadingDialog();
        // handleData reverses and renumbers mSortData in place before upload. The error path
        // reverses it back to the order shown on screen, but the new sortBy values stay.
        handleData();
        mApiService.requestUpLoadSortList(mSortData, new OnResponseListener() {
            @Override
            public void success(String s) {
                dismissLoadingDialog();
                // RESULT_OK lets a screen that started this one for a result refresh its own list.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String message) {
                Collections.reverse(mSortData);
                dismissLoadingDialog();
                showErrorToast(message);
            }
        });
    }

    // Reverses the list and numbers sortBy from 1 in the new order
    private void handleData() {
        // Example: displayed A, B, C becomes C, B, A with sortBy C=1, B=2, A=3, so the top row
        // gets the highest number.
        Collections.reverse(mSortData);
        for (int i = 0; i < mSortData.size(); i++) {
            String sortBy = String.valueOf(i + 1);
            mSortData.get(i).setSortBy(sortBy);
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Comma-separated promote status values "0" and "1". The list screen sets the same values
        // from its wait and during buttons.
        mFilter.setPromoteStatus("0,1");
        requestListData();
    }

    private void requestListData() {
        requestListData(true);
    }

    private void requestListData(boolean isShowDialog) {
        if (isShowDialog) showLoadingDialog();
        mApiService.requestList(mFilter, new OnResponseCallback<List<Promotion>>() {
            @Override
            public void success(List<Promotion> data) {
                // Stops only the indicator that was started: the dialog for normal loads, the
                // refresh header for pull-to-refresh.
                if (isShowDialog) {
                    dismissLoadingDialog();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                // Both branches clear mSortData, so an empty or null result leaves no rows and
                // shows the empty state.
                if (data != null && !data.isEmpty()) {
                    showStateContent();
                    mSortData.clear();
                    mSortData.addAll(data);
                    showStateContent();
                } else {
                    mSortData.clear();
                    showStateEmpty();
                }
                // A freshly loaded order counts as unchanged until the next drag.
                isTowPositionChange = false;
                mSortAdapter.setNewData(mSortData);
            }

            private void sortData() {
                mSortData.sort((item1, item2) -> Integer.parseInt(item1.getSortBy()) - Integer.parseInt(item2.getSortBy()));
            }

            @Override
            public void error(int code, String message) {
                // On error the indicator is stopped the same way, but mSortData and the changed
                // flag are left as they were.
                if (isShowDialog) {
                    dismissLoadingDialog();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                showErrorToast(message);
            }
        });
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Refresh is disabled while a row is being dragged and turned back on when the drag ends.
        mSmartRefreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        // Every drag end redraws all rows and marks the order as changed, even if the row is
        // dropped where it started.
        mSmartRefreshLayout.setEnableRefresh(true);
        if (mSortAdapter != null)
            mSortAdapter.notifyDataSetChanged();
        isTowPositionChange = true;
    }

    private boolean isSortListEmpty() {
        // Reads the adapter's current data, not mSortData, to decide whether there is anything to
        // save.
        return mSortAdapter.getData().isEmpty();
    }

    private void createLocalWeekData() {
        // Builds the same index-paired value-to-name week map as the list screen, for the sort
        // adapter.
        List<String> weekName = Arrays.asList(getResources().getStringArray(R.array.promotion_week));
        List<String> weekValue = Arrays.asList(getResources().getStringArray(R.array.promotion_week_value));
        for (int i = 0; i < weekName.size(); i++) {
            mWeekMap.put(weekValue.get(i), weekName.get(i));
        }
    }


    private void getIntentExtra() {
    }

    @Override
    public void detachMvpView() {

    }

}
