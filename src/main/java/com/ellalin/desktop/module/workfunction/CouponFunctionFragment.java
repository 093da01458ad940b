/*
 * Shows the coupon and promotion work functions as grids of tiles, plus a grid of promotion types
 * loaded from PromotionApiService. Each tile group is built index by index from a string-array
 * resource for names and two field arrays for drawables and permission IDs, then given to its own
 * BasicArchivesAdapter. A tap on any tile reaches switchActivity, which checks the permission ID
 * with Limiter and picks the target by the tile's drawable. A tap on a promotion type goes to
 * switchPromotionActivity. afterCreate runs initView, initData and initEvent in that order because
 * initEvent sets listeners on adapters made in the first two.
 */
package com.ellalin.desktop.module.workfunction;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.archives.ArchivesModule;
import com.ellalin.desktop.bean.archives.BasicArchives;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.coupon.ui.coupondetaillist.CouponDetailListActivity;
import com.ellalin.desktop.module.coupon.ui.list.CardCouponManageActivity;
import com.ellalin.desktop.module.coupon.ui.newcoupon.CouponTemplateListActivity;
import com.ellalin.desktop.module.plan.ui.planlist.PlanListActivity;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.promotion.bean.PromotionType;
import com.ellalin.desktop.module.promotion.ui.entrance.PromotionEntranceActivity;
import com.ellalin.desktop.module.promotion.ui.entrance.adapter.PromotionEntranceAdapter;
import com.ellalin.desktop.module.setting.ui.adapter.BasicArchivesAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponFunctionFragment extends BaseFragment {

    private RecyclerView mRvPromotion;
    private RecyclerView mRvCoupon;
    private RecyclerView mRvSendCoupon;
    private LinearLayoutManager mLinearLayoutManager;
    private BasicArchivesAdapter mPromotionAdapter;
    private BasicArchivesAdapter mCouponAdapter;
    private BasicArchivesAdapter mSendCouponAdapter;
    private String[] mPromotionArchivesName;
    private String[] mModuleTitle;
    private String[] mCouponOptionName;
    private String[] mSendCouponOptionName;
    /**
     * Filled in order by initCouponArchives and initSendCouponArchives; the promotion module is
     * not added, so index 0 is the coupon module.
     */
    private List<ArchivesModule> mArchivesModuleList = new ArrayList<>();
    private LinearLayout mLlEntrance;

    private final int COUPON_ARCHIVES = 0;

    /**
     * Parallel to the coupon_list resource and mCouponOptionImage: entry i of each describes tile
     * i, and the loop runs over the name array's length, so this array must be at least that long.
     */
    private String[] mCouponOptionLimit = {"EntCard", "EntCardPlan", "EntCard", "EntCard"};
    /**
     * These drawables also identify each tile, since switchActivity chooses the screen by image
     * resource.
     */
    private int[] mCouponOptionImage = {R.drawable.archives_coupons_new, R.drawable.archives_coupons_management, R.drawable.archives_coupons_query, R.drawable.archives_coupons_activity};

    /**
     * Parallel to send_coupon_list and mSendCouponOptionImage, both sized two.
     */
    private String[] mSendCouponOptionLimit = {"EntCard", "EntCard"};
    private int[] mSendCouponOptionImage = {R.drawable.archives_coupons_activity_new, R.drawable.archives_coupons_activity};

    /**
     * All three promotion tiles are checked against the same PromotePlan permission.
     */
    private String[] mPromotionArchivesLimit = {"PromotePlan", "PromotePlan", "PromotePlan"};
    private int[] mPromotionArchivesImage = {R.drawable.archives_promotion_activity, R.drawable.archives_promotion_manage, R.drawable.archives_promotion_sort};
    private PromotionApiService mPromotionAPiService;
    private RecyclerView mRvPromotionEntrance;
    private PromotionEntranceAdapter mPromotionEntranceAdapter;

    public static CouponFunctionFragment newInstance() {
        return new CouponFunctionFragment();
    }

    /**
     * initView must come first: it creates the promotion-type adapter that initData fills and
     * initEvent listens to.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRvPromotion = getView(R.id.rv_promotion);
        mRvPromotionEntrance = getView(R.id.rv_promotion_type);
        mRvCoupon = getView(R.id.rv_coupon);
        mLlEntrance = getView(R.id.ll_promotion_entrance);
        mRvSendCoupon = getView(R.id.rv_send_coupon);

        // Set up here, not in initData, so the adapter exists before requestPromotionTypeData can
        // answer.
        initPromotionType();
    }

    private void initData() {
        initModuleAdapter();

        mPromotionAPiService = new PromotionApiService();

        // The string arrays are loaded before the init*Archives calls below, which index into
        // them.
        mModuleTitle = getResources().getStringArray(R.array.function_module_name);
        mCouponOptionName = getResources().getStringArray(R.array.coupon_list);
        mSendCouponOptionName = getResources().getStringArray(R.array.send_coupon_list);
        mPromotionArchivesName = getResources().getStringArray(R.array.promotion_arheives_func_list);

        // Each builder binds its own RecyclerView and adapter; initEvent relies on all three
        // adapters being set.
        initPromotionArchives();
        initCouponArchives();
        initSendCouponArchives();
        // The type grid starts empty and is filled only if this request returns data.
        requestPromotionTypeData();
    }

    private void initPromotionArchives() {
        ArchivesModule archivesModule = new ArchivesModule();
        List<BasicArchives> basicArchivesList = new ArrayList<>();
        // Builds one BasicArchives per name, taking image and permission ID at the same index.
        for (int i = 0; i < mPromotionArchivesName.length; i++) {
            BasicArchives basicArchives = new BasicArchives();
            basicArchives.setArchivesImageResource(mPromotionArchivesImage[i]);
            basicArchives.setArchivesName(mPromotionArchivesName[i]);
            basicArchives.setArchivesLimitID(mPromotionArchivesLimit[i]);
            basicArchivesList.add(basicArchives);
        }

        archivesModule.setBasicArchivesList(basicArchivesList);
        // Seven columns, so the three promotion tiles fit on one row.
        mRvPromotion.setLayoutManager(new GridLayoutManager(mContext, 7));
        mPromotionAdapter = new BasicArchivesAdapter(basicArchivesList);
        mPromotionAdapter.bindToRecyclerView(mRvPromotion);
    }

    private void initPromotionType() {
        // Three columns; GridItemDecoration uses that count to tell the first row from the rest.
        mRvPromotionEntrance.setLayoutManager(new GridLayoutManager(mContext, 3));

        // Spacing per item is set by GridItemDecoration below.
        mRvPromotionEntrance.addItemDecoration(new GridItemDecoration(mContext));
        mPromotionEntranceAdapter = new PromotionEntranceAdapter(new ArrayList<>());
        mPromotionEntranceAdapter.bindToRecyclerView(mRvPromotionEntrance);
    }

    /**
     * On success with data the types replace the adapter's rows and the entrance section is shown;
     * on error it is hidden.
     */
    private void requestPromotionTypeData() {
        mPromotionAPiService.requestType(new OnResponseCallback<List<PromotionType>>() {
            @Override
            public void success(List<PromotionType> data) {
                // A null or empty result changes nothing, so the section keeps whatever visibility
                // the layout gave it.
                if (null != data && !data.isEmpty()) {
                    mPromotionEntranceAdapter.setNewData(data);
                    mLlEntrance.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int errorCode, String detailMessage) {
                mLlEntrance.setVisibility(View.GONE);
            }
        });
    }

    private void setItemDecoration() {

    }

    /**
     * Assigns mModuleTitle[i] to the module at position i, so the title array needs at least as
     * many entries as mArchivesModuleList.
     */
    private void initModuleTitle() {
        for (int i = 0; i < mArchivesModuleList.size(); i++) {
            mArchivesModuleList.get(i).setModuleName(mModuleTitle[i]);
        }
    }

    private void initCouponArchives() {
        ArchivesModule archivesModule = new ArchivesModule();

        List<BasicArchives> basicArchivesList = new ArrayList<>();
        // Same index-by-index build as the promotion tiles, using the coupon arrays.
        for (int i = 0; i < mCouponOptionName.length; i++) {
            BasicArchives basicArchives = new BasicArchives();
            basicArchives.setArchivesImageResource(mCouponOptionImage[i]);
            basicArchives.setArchivesName(mCouponOptionName[i]);
            basicArchives.setArchivesLimitID(mCouponOptionLimit[i]);
            basicArchivesList.add(basicArchives);
        }

        archivesModule.setBasicArchivesList(basicArchivesList);
        // Unlike the other groups, this module also gets the card_coupon string as its name.
        archivesModule.setModuleName(getString(R.string.card_coupon));
        mRvCoupon.setLayoutManager(new GridLayoutManager(mContext, 7));
        mCouponAdapter = new BasicArchivesAdapter(basicArchivesList);
        mCouponAdapter.bindToRecyclerView(mRvCoupon);
        // Added first, so this module sits at index 0 of mArchivesModuleList.
        mArchivesModuleList.add(archivesModule);
    }

    private void initSendCouponArchives() {
        ArchivesModule archivesModule = new ArchivesModule();

        List<BasicArchives> basicArchivesList = new ArrayList<>();
        for (int i = 0; i < mSendCouponOptionName.length; i++) {
            BasicArchives basicArchives = new BasicArchives();
            basicArchives.setArchivesImageResource(mSendCouponOptionImage[i]);
            basicArchives.setArchivesName(mSendCouponOptionName[i]);
            basicArchives.setArchivesLimitID(mSendCouponOptionLimit[i]);
            basicArchivesList.add(basicArchives);
        }

        archivesModule.setBasicArchivesList(basicArchivesList);
        mRvSendCoupon.setLayoutManager(new GridLayoutManager(mContext, 7));
        mSendCouponAdapter = new BasicArchivesAdapter(basicArchivesList);
        mSendCouponAdapter.bindToRecyclerView(mRvSendCoupon);
        // Added second, at index 1.
        mArchivesModuleList.add(archivesModule);
    }

    private void initEvent() {
        // All three tile adapters share switchActivity, which tells tiles apart by drawable.
        mPromotionAdapter.setOnOperationDetailListener(basicArchives -> {
            switchActivity(basicArchives);
        });

        mCouponAdapter.setOnOperationDetailListener(basicArchives -> {
            switchActivity(basicArchives);
        });

        mSendCouponAdapter.setOnOperationDetailListener(basicArchives -> {
            switchActivity(basicArchives);
        });

        mPromotionEntranceAdapter.setOnPromotionDetailListener(promotionType -> {
            switchPromotionActivity(promotionType);
        });
    }

    /**
     * Scrolls so the item at position module sits at the top with no offset.
     */
    private void switchCurrModule(int module) {
        mLinearLayoutManager.scrollToPositionWithOffset(module, 0);
    }

    /**
     * planType is text parsed as an int, so it must be numeric; only type 1 opens a screen, the
     * limit-promotion route, and other types do nothing.
     */
    private void switchPromotionActivity(PromotionType promotionType) {
        if (Integer.parseInt(promotionType.getPlanType()) == 1) {
            Router.route("/com/act/promotion/limit").navigation();
        }
    }

    /**
     * Opens the screen for a tapped tile, or shows a toast when access is denied.
     */
    private void switchActivity(BasicArchives basicArchives) {
        // Access is granted when Limiter reports the permission or when the tile has a null or
        // empty permission ID.
        if (Limiter.share().havePermission(basicArchives.getArchivesLimitID()) || TextUtils.isEmpty(basicArchives.getArchivesLimitID())) {
            // Dispatch is by drawable resource, so two tiles sharing an image open the same
            // screen.
            switch (basicArchives.getArchivesImageResource()) {
                case R.drawable.archives_coupons_new:
                    goActivity(CouponTemplateListActivity.class);
                    break;
                case R.drawable.archives_coupons_management:
                    goActivity(CardCouponManageActivity.class);
                    break;
                case R.drawable.archives_coupons_query:
                    goActivity(CouponDetailListActivity.class);
                    break;
                // Used by both the coupon group and the send-coupon group, so both of those tiles
                // open PlanListActivity.
                case R.drawable.archives_coupons_activity:
                    goActivity(PlanListActivity.class);
                    break;
                case R.drawable.archives_coupons_activity_new:
                    // Routes to the plan entrance with true under the "data" key; the other
                    // send-coupon tile goes to PlanListActivity without it.
                    Router.route("/com/act/planentrance")
                            .withBoolean("data", true)
                            .navigation();
                    break;
                case R.drawable.archives_promotion_activity:
                    goActivity(PromotionEntranceActivity.class);
                    break;
                case R.drawable.archives_promotion_manage:
                    Router.route("/com/act/promotion/list")
                            .navigation();
                    break;
                case R.drawable.archives_promotion_sort:
                    Router.route("/com/act/promotion/list/sort")
                            .navigation();
                    break;
                default:
                    break;
            }
        } else {
            // Shown only when the tile has a permission ID that Limiter does not grant.
            toastShort(R.string.sign_sponsored_no_limit);
        }
    }

    private void initModuleAdapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_function;
    }

    /**
     * Spacing for the three-column promotion-type grid: a larger top gap from the second row on.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private final int mMargin20px;
        private final int mMargin10px;

        private GridItemDecoration(Context context) {
            // mMargin20px holds 10 dp and mMargin10px holds 20 dp, both converted to pixels by
            // DensityUtils.
            mMargin20px = DensityUtils.dp2px(context, 10);
            mMargin10px = DensityUtils.dp2px(context, 20);
        }

        /**
         * Every item gets a left gap of mMargin10px (20 dp) and a top gap of mMargin20px (10 dp),
         * and items below the first row get a 20 dp top gap.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = mMargin20px;
            outRect.left = mMargin10px;
            // Positions 0 to 2 form the first row of the three-column grid; from position 3 on the
            // top gap grows, e.g. position 1 keeps 10 dp and position 4 gets 20 dp.
            if (parent.getChildLayoutPosition(view) > 2) {
                outRect.top = mMargin10px;
            }
        }
    }

}
