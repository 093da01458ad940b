/*
 * Lists the available plan types in a four-column grid and routes a tap on one to a further
 * screen. initView sets up the grid. initData reads the boolean "data" extra, creates the api
 * service and an empty adapter bound to the list, then requests the plan types. The response fills
 * the adapter and chooses the content, empty or error state. The boolean read at start decides
 * whether a tapped plan opens the plan-create or plan-list route, and a tap on a description opens
 * PlanDescriptionDialog for that plan's type.
 */
package com.ellalin.desktop.module.plan.ui.planentrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.desktop.module.plan.ui.planentrance.adapter.PlanEntranceAdapter;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 *   Des: 方案入口
 */
@Route(path = "/com/act/planentrance")
public class PlanEntranceActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;
    private RecyclerView mRvPlan;

    /**
     * Set from the intent's "data" extra. True sends plan taps to the create route; false, also
     * used when the extra is missing, sends them to the list route.
     */
    private boolean mIsToAdd = false;

    //api
    private CouponApiService mCouponApiService;

    //adapter
    private PlanEntranceAdapter mPlanEntranceAdapter;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_plan_entrance);
    }

    @Override
    public void initView() {
        mCtbHeader = (CommonTopBar) getView(R.id.ctb_header);
        mRvPlan = (RecyclerView) getView(R.id.rv_plan_entrance);
        mRvPlan.setLayoutManager(new GridLayoutManager(this, 4));
        mRvPlan.addItemDecoration(new GridItemDecoration(this));
        mCtbHeader.setTopbarTitle(R.string.plan_entrance_title);
    }

    @Override
    public void initData() {
        getIntentExtra();
        //api
        mCouponApiService = new CouponApiService();
        //adapter
        mPlanEntranceAdapter = new PlanEntranceAdapter(new ArrayList());
        // The adapter has to exist and be bound before fetchData, because the success callback
        // writes the result into it.
        mPlanEntranceAdapter.bindToRecyclerView(mRvPlan);
        fetchData();
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        mIsToAdd = intent.getBooleanExtra("data", false);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestSysCardPlan();
    }

    private void requestSysCardPlan() {
        // Each success calls setNewData, which replaces the adapter's whole list, so calling
        // fetchData again refreshes the grid rather than appending to it.
        mCouponApiService.requestSysCardPlanTypeByPageGet(1000, 1, null, null, null, new OnResponseCallback<List<Plan>>() {
            @Override
            public void success(List<Plan> data) {
                mPlanEntranceAdapter.setNewData(data);
                // The content state is shown first and then replaced by the empty state when data
                // is null or has no items, so an empty result ends in the empty state.
                showStateContent();
                if (data == null || data.isEmpty()) {
                    showStateEmpty();
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                showErrorToast(errorCode, errorMsg);
                showStateError();
                // Only for this error code is the error view's message replaced with errorMsg.
                // Both the state view and the view taken from it at index 1 are null-checked
                // before use.
                if (errorCode == NetworkStatus.NETWORK_INTERFACE_NO_EXIST) {
                    NetWorkErrorView view = null;
                    if (getStateView() != null) {
                        view = (NetWorkErrorView) getStateView().getView(1);
                    }
                    if (view != null) {
                        view.setErrorMsg(errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(v -> finish());
        mPlanEntranceAdapter.setOnItemClickListener(new PlanEntranceAdapter.OnItemClickListener() {
            @Override
            public void setOnPlanClick(Plan data) {
                // The same Plan object is passed on as a Parcelable under "data" to whichever
                // route mIsToAdd selects.
                if (mIsToAdd){
                    data.setPlanType(data.getPlanType());
                    data.setPlanTypeName(data.getPlanTypeName());
                    Router.route("/com/act/plancreate").withParcelable("data", data).navigation();
                }else {
                    Router.route("/com/act/planlist").withParcelable("data", data).navigation();
                }
            }

            @Override
            public void setOnDescriptionClick(int data) {
                // The int is the plan type reported by the adapter, and it becomes the dialog's
                // array index.
                PlanDescriptionDialog.newInstance(data).show(getSupportFragmentManager(), null);
            }
        });
    }

    /**
     * Every item gets 20dp of space above it and to its left, whatever its position, so the first
     * column and first row are also inset from the edges. The right and bottom offsets stay at
     * what the base class sets, which is zero.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private final int mMargin20px;

        private GridItemDecoration(Context context) {
            // The dp value is converted to pixels once, here, instead of on every getItemOffsets
            // call.
            mMargin20px = DensityUtils.dp2px(context, 20);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = mMargin20px;
            outRect.left = mMargin20px;
        }
    }

}
