/*
 * Shows one plan loaded by the id passed in the launching intent, and lets the user enable,
 * disable, delete or edit it. initData reads the id and calls fetchData, which shows a loading
 * dialog and requests the detail. On success the first plan in table1 is stored in mPlan and drawn
 * by setPlanView, and table2 fills the coupon grid. A status change updates mPlan locally and
 * redraws it, while an edit opens the create screen and reloads when that screen returns OK.
 * mIsModify records either change so that leaving the screen reports RESULT_OK to the caller, and
 * deletion reports it and finishes at once.
 */
package com.ellalin.desktop.module.plan.ui.plandetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.CouponRangeDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponBaseDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponGoodsSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponStoreSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponVipSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.view.CouponDetailRangeView;
import com.ellalin.desktop.module.plan.apiservice.PlanApiService;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.utils.java.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Router.route finds this screen under this path; callers pass the plan id as the "data" string
 * extra.
 */
@Route(path = "/com/act/plandetail")
public class PlanDetailActivity extends BaseActivity {
    /**
     * Request code for the edit screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT_DETAIL = 1;

    private CommonTopBar mCtbHeader;
    private TextView mTvPlanName;
    private TextView mTvBeginDate;
    private TextView mTvEndDate;
    private TextView mTvPlanTitle;
    private TextView mTvPlanStatus;
    private TextView mTvPlanCreateUser;
    private TextView mTvPlanCreateTime;
    private TextView mTvPlanCoupon;
    private LinearLayout mLlBottom;
    private LinearLayout mLlFooter;
    private TextView mTvPlanEdit;
    private TextView mTvPlanEnable;
    private TextView mTvPlanDisable;
    private TextView mTvPlanDelete;
    private RecyclerView mRvCoupons;

    private CouponDetailRangeView mCouponRangeStoreView;
    private CouponDetailRangeView mCouponRangeLevelView;
    private CouponDetailRangeView mCouponRangeGoodView;
    private CouponDetailRangeView mCouponRangeConditionView;
    private ConstraintLayout mClPlanImg;
    private View mViewPlanImageBackground;
    private RoundImageView mRivPlanImage;
    private TextView mTvAddPlanImage;
    private ImageView mIvDeletePlanImage;
    private TextView mTvAlbum;
    private TextView mTvNetDisk;
    private LinearLayout mLlUseRange;


    /**
     * Backs the coupon grid; its current list is also sent to the edit screen as "data2".
     */
    private CouponCountAdapter mCouponListAdapter;

    private PlanApiService mPlanApiService;
    /**
     * Plan from the last successful detail request whose table1 was not empty; stays null until
     * then, and status changes update it in place.
     */
    private Plan mPlan;
    private String mPlanID;
    /**
     * Set by a successful status change or a returned edit, so that onBackPressed reports
     * RESULT_OK instead of the default cancelled result.
     */
    private boolean mIsModify;

    /**
     * The range ids start empty, are replaced from the plan on each render, and are passed to the
     * selection dialogs as their starting choice; dialog saves turn a null or empty id into "".
     */
    private String mVipRangeID = "";//vipID
    private String mGoodRangeId = "";//商品编码列表
    private String mStoreRangeId = "";//门店编码

    /**
     * Each range click builds a new dialog, so these fields only hold the most recently opened
     * instance.
     */
    private CouponVipSelectDialog mCouponVipDialog;
    private CouponGoodsSelectDialog mCouponGoodsSelectDialog;
    private CouponStoreSelectDialog mStoreDialog;
    private NumberFormatter mNumberFormatter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_plan_detail);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mTvPlanName = getView(R.id.tv_plan_name);
        mTvBeginDate = getView(R.id.tv_begin_date);
        mTvEndDate = getView(R.id.tv_end_date);
        mTvPlanTitle = getView(R.id.tv_plan_title);
        mTvPlanStatus = getView(R.id.tv_plan_status);
        mTvPlanCreateUser = getView(R.id.tv_plan_create_user);
        mTvPlanCreateTime = getView(R.id.tv_plan_create_time);
        mTvPlanCoupon = getView(R.id.tv_plan_coupon);
        mLlBottom = getView(R.id.ll_bottom);
        mLlFooter = getView(R.id.ll_footer);
        mTvPlanEdit = getView(R.id.tv_plan_edit);
        mTvPlanEnable = getView(R.id.tv_plan_enable);
        mTvPlanDisable = getView(R.id.tv_plan_disable);
        mTvPlanDelete = getView(R.id.tv_plan_delete);
        mRvCoupons = getView(R.id.rv_coupon);

        mCouponRangeStoreView = getView(R.id.plan_range_store);
        mCouponRangeLevelView = getView(R.id.plan_range_vip_level);
        mCouponRangeGoodView = getView(R.id.plan_range_product);
        mCouponRangeConditionView = getView(R.id.plan_range_use_condition);

        // Three coupons per row; the decoration below sets the spacing of each cell.
        mRvCoupons.setLayoutManager(new GridLayoutManager(this, 3));
        mRvCoupons.addItemDecoration(new GridItemDecoration(this));

        mClPlanImg = getView(R.id.cl_plan_img);
        mViewPlanImageBackground = getView(R.id.view_plan_image_background);
        mRivPlanImage = getView(R.id.riv_plan_image);
        mTvAddPlanImage = getView(R.id.tv_add_plan_image);
        mIvDeletePlanImage = getView(R.id.iv_delete_plan_image);
        mTvAlbum = getView(R.id.tv_album);
        mTvNetDisk = getView(R.id.tv_net_disk);
        mLlUseRange = getView(R.id.ll_use_range);


        mCouponRangeStoreView.setSpaceVisiable(true);
        mCouponRangeLevelView.setSpaceVisiable(true);
        mCouponRangeGoodView.setSpaceVisiable(true);
        mCouponRangeConditionView.setSpaceVisiable(true);
    }

    @Override
    public void initData() {
        mNumberFormatter = NumberFormatter.share();
        mPlanApiService = new PlanApiService();
        // Bound while still empty so that getPlanDetail can later swap in the coupon list with
        // setNewData.
        mCouponListAdapter = new CouponCountAdapter(new ArrayList<>());
        mCouponListAdapter.bindToRecyclerView(mRvCoupons);
        // If the extra is absent, mPlanID stays null and is still passed to the detail request and
        // the action calls.
        mPlanID = getIntent().getStringExtra("data");
        fetchData();
    }

    @Override
    protected void fetchData() {
        // The loading dialog is dismissed in both callbacks of getPlanDetail; the first load and
        // the reload after an edit both go through here.
        showLoadingDialog();
        getPlanDetail(mPlanID);
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(v -> onBackPressed());
        mTvPlanDelete.setOnClickListener(v -> deletePlan(mPlanID));
        // These strings match what setPlanStatus writes into mPlan and what setPlanView and
        // setFooterView test: "1" is enabled, "0" is disabled.
        mTvPlanEnable.setOnClickListener(v -> setPlanStatus(mPlanID, "1"));
        mTvPlanDisable.setOnClickListener(v -> setPlanStatus(mPlanID, "0"));
        // Opens the create screen in edit mode with the current plan as "data", true as "data1"
        // and the current coupon list as "data2"; its result comes back under
        // REQUEST_CODE_EDIT_DETAIL.
        mTvPlanEdit.setOnClickListener(v -> Router.route("/com/act/plancreate")
                .withParcelable("data", mPlan)
                .withBoolean("data1", true)
                .withParcelableArrayList("data2", (ArrayList) mCouponListAdapter.getData())
                .navigation(this, REQUEST_CODE_EDIT_DETAIL));

        // Tapping a coupon opens a dialog built from that coupon item.
        mCouponListAdapter.setOnItemClickListener(item ->
                CouponRangeDialog.newInstance(item).show(getSupportFragmentManager(), TAG));
    }

    @Override
    public void onBackPressed() {
        // The result must be set before finish so the caller sees it; without a change the default
        // cancelled result is returned.
        if (mIsModify) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Called after every fetch and every status change, so it overwrites every field and listener
     * rather than adding to them.
     */
    private void setPlanView(Plan plan) {
        mTvPlanName.setText(plan.getPlanName());
        mTvPlanCreateUser.setText(plan.getCreatedBy());
        // Empty or null date strings show as blank instead of being parsed; the begin and end
        // dates show only the day, the creation time also shows hours, minutes and seconds.
        String beginDate = TextUtils.isEmpty(plan.getBeginDate()) ? "" : TimeUtils.date2String(new Date(plan.getBeginDate()), "yyyy-MM-dd");
        String endDate = TextUtils.isEmpty(plan.getEndDate()) ? "" : TimeUtils.date2String(new Date(plan.getEndDate()), "yyyy-MM-dd");
        String createDate = TextUtils.isEmpty(plan.getCreatedDate()) ? "" : TimeUtils.date2String(new Date(plan.getCreatedDate()), "yyyy-MM-dd HH:mm:ss");
        mTvPlanCreateTime.setText(createDate);
        mTvBeginDate.setText(beginDate);
        mTvEndDate.setText(endDate);

        // Only the exact status "1" shows as enabled in black; any other value, null included,
        // shows as disabled in red.
        if ("1".equals(plan.getStatus())) {
            mTvPlanStatus.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvPlanStatus.setText(R.string.enable);
        } else {
            mTvPlanStatus.setTextColor(ContextCompat.getColor(this, R.color.red_F74D61));
            mTvPlanStatus.setText(R.string.disable);
        }
        InfinityImageLoader.share().displayUserImage(plan.getPlanBackImg(), mRivPlanImage);
        // Plan type 0 hides both the image block and the use range, 1 shows only the use range,
        // and 2 shows only the image block; any other value leaves both as they were.
        switch (mPlan.getPlanType()) {
            case 0:
                mClPlanImg.setVisibility(View.GONE);
                mLlUseRange.setVisibility(View.GONE);
                break;
            case 1:
                mClPlanImg.setVisibility(View.GONE);
                mLlUseRange.setVisibility(View.VISIBLE);
                break;
            case 2:
                mClPlanImg.setVisibility(View.VISIBLE);
                mLlUseRange.setVisibility(View.GONE);
                break;
        }
        // Each render replaces the range ids with the plan's values, dropping any choice made in a
        // dialog since the last load.
        mStoreRangeId = plan.getBaseList();
        String storeName = plan.getBaseListName();
        mCouponRangeStoreView.setRangeContent(storeName);
        mCouponRangeStoreView.setFreeConditionValue(getString(R.string.not_limit));
        mCouponRangeStoreView.setOnCheckAllClickListener(fetchStoreDataClick);

        mVipRangeID = plan.getVipClassList();
        String VipName = plan.getVipClassListName();
        mCouponRangeLevelView.setRangeContent(VipName);
        mCouponRangeLevelView.setFreeConditionValue(getString(R.string.not_limit));
        mCouponRangeLevelView.setOnCheckAllClickListener(fetchVipLevelDataClick);

        mGoodRangeId = plan.getGoodsList();
        String productName = plan.getGoodsListName();
        mCouponRangeGoodView.setRangeContent(productName);
        mCouponRangeGoodView.setFreeConditionValue(getString(R.string.not_limit));
        mCouponRangeGoodView.setOnCheckAllClickListener(fetchGoodsDataClick);

        String useCondition = plan.getLimitAmo();
        // A limit is shown only if it is not empty and formatInt does not give "0"; for example
        // "0" clears the content, while "100" is shown as it is.
        if (!TextUtils.isEmpty(useCondition) && !mNumberFormatter.formatInt(useCondition).equals("0")) {
            mCouponRangeConditionView.setRangeContent(useCondition);
        } else {
            mCouponRangeConditionView.setRangeContent("");
        }
        mCouponRangeConditionView.setFreeConditionValue(getString(R.string.not_limit));

        setFooterView(plan);
    }

    /**
     * On success the new status is written into mPlan instead of reloading, and the redraw updates
     * both the status label and the footer buttons; on error mPlan is left unchanged.
     */
    private void setPlanStatus(String planId, String status) {
        showLoadingDialog();
        mPlanApiService.submitEntCardPlanByStatus(planId, status, new OnResponseListener() {
            @Override
            public void success(String entity) {
                // Any status other than "0" is treated as enabling, for both the toast and the
                // value stored in mPlan.
                if ("0".equals(status)) {
                    toast(R.string.stop_success);
                    mPlan.setStatus("0");
                } else {
                    toast(R.string.card_coupon_enable_success);
                    mPlan.setStatus("1");
                }
                mIsModify = true;
                setPlanView(mPlan);
                dismissLoadingDialog();
            }

            @Override
            public void error(int errorCode, String msg) {
                showErrorToast(errorCode, msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Every button is hidden first so that a redraw leaves none visible from the previous state,
     * and the footer is shown only when at least one button is. For example, with isTake 0, status
     * "0" and sheetStatus "1", the edit, delete and enable buttons show: sheetStatus is not "2",
     * status is "0", and the status is not "1" while sheetStatus is "1".
     */
    private void setFooterView(Plan plan) {
        mLlFooter.setVisibility(View.GONE);

        mTvPlanEdit.setVisibility(View.GONE);
        mTvPlanDelete.setVisibility(View.GONE);
        mTvPlanEnable.setVisibility(View.GONE);
        mTvPlanDisable.setVisibility(View.GONE);

        if (plan.getIsTake() == 0) {
            if (!"2".equals(plan.getSheetStatus())) {
                mTvPlanEdit.setVisibility(View.VISIBLE);
                mLlFooter.setVisibility(View.VISIBLE);
            }
            if ("0".equals(plan.getStatus())) {
                mTvPlanDelete.setVisibility(View.VISIBLE);
                mLlFooter.setVisibility(View.VISIBLE);
            }
        }
        if ("1".equals(plan.getStatus())) {
            if ("0".equals(plan.getSheetStatus())) {
                mTvPlanDisable.setVisibility(View.VISIBLE);
                mLlFooter.setVisibility(View.VISIBLE);
            }
        } else {
            if ("1".equals(plan.getSheetStatus()) || "0".equals(plan.getSheetStatus())) {
                mTvPlanEnable.setVisibility(View.VISIBLE);
                mLlFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success the screen sets RESULT_OK and finishes directly without going through
     * onBackPressed; on error it stays open and shows the message.
     */
    private void deletePlan(String planId) {
        showLoadingDialog();
        mPlanApiService.deleteEntCardPlan(planId, new OnResponseListener() {
            @Override
            public void success(String entity) {
                dismissLoadingDialog();
                toast(R.string.delete_success);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoadingDialog();
                showErrorToast(errorCode, msg);
            }
        });
    }

    /**
     * table1 holds the plan and table2 its coupons. If table1 is null or empty, mPlan and the plan
     * views keep their earlier values, while the coupon list is still replaced.
     */
    private void getPlanDetail(String planID) {
        mPlanApiService.requestPlanDetail(planID, new OnResponseCallback<DataEntity2<Plan, Coupon>>() {
            @Override
            public void success(DataEntity2<Plan, Coupon> entity) {
                showStateContent();
                dismissLoadingDialog();
                List<Plan> table1 = entity.getTable1();
                if (table1 != null && !table1.isEmpty()) {
                    Plan plan = table1.get(0);
                    mPlan = plan;
                    setPlanView(plan);
                }
                List<Coupon> table2 = entity.getTable2();
                // An empty or missing coupon list clears the adapter, so after a refetch removed
                // coupons are no longer shown.
                mCouponListAdapter.setNewData(table2 != null ? table2 : new ArrayList<>());
            }

            @Override
            public void error(int errorCode, String msg) {
                dismissLoadingDialog();
                showStateError();
                showErrorToast(errorCode, msg);
            }
        });
    }


    /**
     * Opened from the store range view; the dialog starts from the current store ids, and its save
     * callback replaces both the id and the name shown.
     */
    private View.OnClickListener fetchStoreDataClick = v -> {
        mStoreDialog = CouponStoreSelectDialog.newInstance(mStoreRangeId, false);
        // The listener is set only after show is called; both steps are skipped if there is no
        // fragment manager.
        if (getSupportFragmentManager() != null) {
            mStoreDialog.show(getSupportFragmentManager(), TAG);
            mStoreDialog.setOnItemClickListener(new CouponBaseDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(String storeId, String storeName) {
                    mStoreRangeId = TextUtils.isEmpty(storeId) ? "" : storeId;
                    mCouponRangeStoreView.setRangeContent(storeName);
                }
            });
        }
    };

    /**
     * Works like the store click but for member levels, reading and updating mVipRangeID and the
     * level range view.
     */
    private View.OnClickListener fetchVipLevelDataClick = v -> {
        mCouponVipDialog = CouponVipSelectDialog.newInstance(mVipRangeID, false);
        if (getSupportFragmentManager() != null) {
            mCouponVipDialog.show(getSupportFragmentManager(), TAG);
            mCouponVipDialog.setOnItemClickListener(new CouponBaseDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(String vipLevelID, String vipLevelName) {
                    mVipRangeID = TextUtils.isEmpty(vipLevelID) ? "" : vipLevelID;
                    mCouponRangeLevelView.setRangeContent(vipLevelName);
                }
            });
        }
    };

    /**
     * Works like the store click but for goods; its save callback also receives the selected Goods
     * list, which is not used here.
     */
    private View.OnClickListener fetchGoodsDataClick = v -> {
        mCouponGoodsSelectDialog = CouponGoodsSelectDialog.newInstance(mGoodRangeId, false);
        if (getSupportFragmentManager() != null) {
            mCouponGoodsSelectDialog.show(getSupportFragmentManager(), TAG);
            mCouponGoodsSelectDialog.setOnItemClickListener(new CouponGoodsSelectDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(List<Goods> goods, String goodsId, String goodsName) {
                    mGoodRangeId = TextUtils.isEmpty(goodsId) ? "" : goodsId;
                    mCouponRangeGoodView.setRangeContent(goodsName);
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit triggers a reload; fetchData shows the loading dialog again and
        // redraws, and mIsModify makes a later back press report RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_EDIT_DETAIL) {
            mIsModify = true;
            fetchData();
        }
    }

    /**
     * Both offsets are turned from 20 and 5 dp into pixels once, through DensityUtils, when the
     * decoration is built.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {
        private final int mMargin20px;
        private final int mMargin5px;

        private GridItemDecoration(Context context) {
            mMargin20px = DensityUtils.dp2px(context, 20);
            mMargin5px = DensityUtils.dp2px(context, 5);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The default implementation sets all four offsets to zero, so right and bottom stay
            // 0.
            super.getItemOffsets(outRect, view, parent, state);
            // Applied to every cell, the first row included, so there is a gap above the first row
            // and to the left of each column.
            outRect.top = mMargin20px;
            outRect.left = mMargin5px;
        }
    }
}
