/*
 * Lists the promotion types as a four-column grid and opens the screen for the type that is
 * tapped. initView builds the grid and its spacing. initData then creates the API services and
 * binds an empty adapter to the RecyclerView, so it needs mRvPlan from initView, and then starts
 * fetchData. On success a non-empty list replaces the adapter data and shows the content state; a
 * null or empty list shows the empty state. On error a toast and the error state are shown. A tap
 * parses the item's plan type and navigates by router path for types 1 to 7.
 */
package com.ellalin.desktop.module.promotion.ui.entrance;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.promotion.bean.PromotionType;
import com.ellalin.desktop.module.promotion.ui.entrance.adapter.PromotionNewEntranceAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered under this ARouter path so other modules can open the screen by path.
 */
@Route(path = "/com/act/promotion/entrance")
public class PromotionEntranceActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;
    private RecyclerView mRvPlan;
    private PromotionNewEntranceAdapter mPlanEntranceAdapter;
    private CouponApiService mCouponApiService;
    private PromotionApiService mPromotionAPiService;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_plan_entrance);
    }

    @Override
    public void initView() {
        mCtbHeader = (CommonTopBar) getView(R.id.ctb_header);
        mRvPlan = (RecyclerView) getView(R.id.rv_plan_entrance);
        // Four cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRvPlan.setLayoutManager(layoutManager);
        mRvPlan.addItemDecoration(new GridItemDecoration(this)); // 添加分隔线
        mCtbHeader.setTopbarTitle(R.string.promotion_entrance_add_titile);
    }

    /**
     * Puts a gap above and to the left of every cell; the base call leaves right and bottom at
     * zero.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private final int mMargin20px;

        private GridItemDecoration(Context context) {
            // Computed once in the constructor from 20 through DensityUtils.dp2px and reused for
            // every offset call.
            mMargin20px = DensityUtils.dp2px(context, 20f);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 设置top和left为分隔线的宽度
            outRect.top = mMargin20px;
            outRect.left = mMargin20px;
        }
    }

    @Override
    public void initData() {
        mCouponApiService = new CouponApiService();
        mPromotionAPiService = new PromotionApiService();
        // Starts empty and receives its data from the request; the adapter is bound before the
        // request so the success callback has a target.
        List<PromotionType> planEntranceList = new ArrayList<>();
        mPlanEntranceAdapter = new PromotionNewEntranceAdapter(planEntranceList);
        mPlanEntranceAdapter.bindToRecyclerView(mRvPlan);
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // The base fetchData runs first, then the type request.
        requestSysCardPlan();
    }

    private void requestSysCardPlan() {
        mPromotionAPiService.requestType(new OnResponseCallback<List<PromotionType>>() {
            @Override
            public void success(List<PromotionType> data) {
                // The two conditions exclude each other, so each response shows exactly one of the
                // content or empty states.
                if (data != null && !data.isEmpty()) {
                    mPlanEntranceAdapter.setNewData(data);
                    showStateContent();
                }
                if (data == null || data.isEmpty()) {
                    showStateEmpty();
                }

            }

            // Removes the plan types 5 and 6 from the list
            private void removeRedemption(List<PromotionType> data) {
                // Iterator.remove drops entries while walking the list without a
                // ConcurrentModificationException. A null plan type throws NullPointerException at
                // equals.
                Iterator<PromotionType> iterator = data.iterator();
                while (iterator.hasNext()) {
                    PromotionType promotionType = iterator.next();
                    if (promotionType.getPlanType().equals(String.valueOf(5))
                            || promotionType.getPlanType().equals(String.valueOf(6))) {
                        iterator.remove();
                    }
                }
            }

            @Override
            public void error(int code, String error) {
                showErrorToast(code, error);
                showStateError();
                // For this code, the error view gets the server message. Index 1 of the state view
                // is cast to NetWorkErrorView, and both null checks cover the case where no state
                // view exists.
                if(code == NetworkStatus.NETWORK_INTERFACE_NO_EXIST){
                    NetWorkErrorView errorView = null;
                    if (getStateView() != null) {
                        errorView = (NetWorkErrorView) getStateView().getView(1);
                    }
                    if(errorView != null){
                        errorView.setErrorMsg(error);
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(view -> finish());
        mPlanEntranceAdapter.setOnItemClickListener(data -> {
            // Plan types outside 1 to 7 match no case and do nothing. A non-numeric plan type
            // throws NumberFormatException on tap.
            switch (Integer.parseInt(data.getPlanType())) {
                case 1:
                    Router.route("/com/act/promotion/limit")
                            .navigation();
                    break;
                case 2:
                    Router.route("/com/act/promotion/discount")
                            .navigation();
                    break;
                case 3:
                    Router.route("/com/act/promotion/less")
                            .navigation();
                    break;
                case 4:
                    Router.route("/com/act/promotion/full_give")
                            .navigation();
                    break;
                case 5:
                    Router.route("/com/act/promotion/full_discount")
                            .navigation();
                    break;
                case 6:
                    Router.route("/com/act/promotion/full_less")
                            .navigation();
                    break;
                case 7:
                    Router.route("/com/act/promotion/redemption")
                            .navigation();
                    break;
            }
        });
    }

}
