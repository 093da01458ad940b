/*
 * Shows coupon templates from the server in a three-column grid, split into cash, discount and
 * exchange sections. initData creates the adapter over one flat list and calls fetchData. On
 * success, the request callback groups the returned coupons into a map by card type. assmeableData
 * then appends, for each section, a title entry, that type's templates and a trailing custom
 * entry, recording where each title lands. GridItemDecoration reads those recorded positions to
 * space the items and to draw dividers above the discount and exchange titles, while clicks open a
 * range dialog or NewCouponActivity for a result.
 */
package com.ellalin.desktop.module.coupon.ui.newcoupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.CouponRangeDialog;
import com.ellalin.desktop.module.coupon.ui.addcoupontemplate.adapter.CouponTemplateSectionMultiItemdapter;

import com.ellalin.desktop.module.coupon.ui.list.CardCouponManageActivity;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券模板列表页面
 */
public class CouponTemplateListActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;
    private RecyclerView mRvCouponTemplate;

    private CouponTemplateSectionMultiItemdapter mTemplateAdapter;

    /**
     * Flat list passed to the adapter; assmeAdapterData appends to it and assmeableData then calls
     * notifyDataSetChanged once all sections are added.
     */
    private List<Coupon> mEntCardTemplateList;
    /**
     * Coupons grouped by card type; replaced by a new map on each successful response and read
     * only by key.
     */
    private Map<String, List<Coupon>> mEntCardTemplateMap;

    /**
     * Flat-list positions of the three section titles, set in assmeableData and read by
     * GridItemDecoration; all three stay 0 until the first response arrives.
     */
    private int mCashTitleIndex;
    private int mDiscountTitleIndex;
    private int mExchangeTitleIndex;

    private CouponApiService mCouponApiService;

    private static final String CARD_OPEN_STATUS = "1";


    /**
     * docCode: 设置布局
     */
    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_coupon_template_list);
    }

    /**
     * docCode: 初始化布局
     */
    @Override
    public void initView() {
        mCtbHeader = (CommonTopBar) getView(R.id.ctb_header);
        mCtbHeader.setTopbarTitle(R.string.add_new_coupon);
        mRvCouponTemplate = (RecyclerView) getView(R.id.rv_coupon_template);

        // The decoration reads the title position fields each time it lays out or draws, so it
        // follows whatever assmeableData last recorded.
        mRvCouponTemplate.addItemDecoration(new GridItemDecoration(CouponTemplateListActivity.this));

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRvCouponTemplate.setLayoutManager(manager);
    }

    /**
     * docCode: 初始化
     */
    @Override
    public void initData() {

        mCouponApiService = new CouponApiService();

        mEntCardTemplateList = new ArrayList<>();
        mEntCardTemplateMap = new LinkedHashMap<>();
        // The adapter is built over the still-empty list; rows appear only after a successful
        // response.
        mTemplateAdapter = new CouponTemplateSectionMultiItemdapter(mEntCardTemplateList);

        // Needs mRvCouponTemplate from initView, so initView has to have run first.
        mTemplateAdapter.bindToRecyclerView(mRvCouponTemplate);

        fetchData();
    }

    @Override
    public void initEvent() {

        mCtbHeader.setOnBackListener(view -> finish());

        // Relies on initData having created the adapter; tapping an entry opens the range dialog
        // for the card type the adapter reports.
        mTemplateAdapter.setOnItemClickListener(cardType -> {
            CouponRangeDialog
                    .newInstance(cardType)
                    .show(getSupportFragmentManager(), TAG);
        });

        // Extras: data carries the card type, data1 carries the coupon itself when it has a card
        // ID, and data2 is 1 in that case and 0 otherwise.
        mTemplateAdapter.setOnEditItemClickListener(coupon -> {
            Intent intent = new Intent(CouponTemplateListActivity.this, NewCouponActivity.class);

            // 卡包类型
            intent.putExtra("data", coupon.getCardType());

            // Entries without a card ID send only the type, with flag 0.
            if (coupon.getCardID() != null) {
                // 卡包信息
                intent.putExtra("data1", (Parcelable) coupon);
                intent.putExtra("data2", 1);
            } else {
                intent.putExtra("data2", 0);
            }


            // The request code is shared with CardCouponManageActivity.
            startActivityForResult(intent, CardCouponManageActivity.REQUEST_NEW_COUPON_CODE);
        });
    }

    @Override
    protected void fetchData() {
        // Runs the base class's fetch step before issuing the template request.
        super.fetchData();

        getAllTemplate();
    }

    /**
     * docCode: 获取所有优惠券模板
     */
    private void getAllTemplate() {

        mCouponApiService.requestSysCard(new OnResponseCallback<List<Coupon>>() {

            @Override
            public void success(List<Coupon> data) {

                // A fresh map per response, so groups from an earlier response do not carry over.
                mEntCardTemplateMap = new LinkedHashMap<>();

                // Keys come from getCardType, but only the keys CASH, DISCOUNT and EXCHANGE are
                // read afterwards, so coupons of any other type are not displayed.
                List2MapFactory.groupBy(mEntCardTemplateMap, data, Coupon::getCardType);

                // Must follow the grouping, because assmeAdapterData reads the map.
                assmeableData();

                showStateContent();
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(code, message);

                // Every failure shows the error state; only a missing interface also gets the
                // server message written into the error view.
                showStateError();

                if (code == NetworkStatus.NETWORK_INTERFACE_NO_EXIST) {
                    NetWorkErrorView errorView = null;

                    // The state view may be null, and its view at index 1 is cast to
                    // NetWorkErrorView; if either is null, the message is not set.
                    if (getStateView() != null) {
                        errorView = (NetWorkErrorView) getStateView().getView(1);
                    }


                    if (errorView != null) {
                        errorView.setErrorMsg(message);
                    }
                }


            }
        });
    }

    /**
     * docCode: 组装数据为适配器需要的类型
     */
    private void assmeableData() {
        // Each title position is the list size just before its section is appended. For example,
        // on a first load with two cash templates: cash title 0, templates 1 and 2, custom cash
        // entry 3, so the discount title lands at 4.
        mCashTitleIndex = mEntCardTemplateList.size();
        assmeAdapterData(getString(R.string.cash_template),
                getString(R.string.cash_description),
                "CASH",
                getString(R.string.diy_cash_coupon));


        mDiscountTitleIndex = mEntCardTemplateList.size();
        assmeAdapterData(getString(R.string.discount_template),
                getString(R.string.discount_description),
                "DISCOUNT",
                getString(R.string.diy_discount_coupon));

        mExchangeTitleIndex = mEntCardTemplateList.size();
        assmeAdapterData(getString(R.string.exchange_template),
                getString(R.string.exchange_description),
                "EXCHANGE",
                getString(R.string.diy_exchange_coupon));

        // One full refresh after all three sections are appended.
        mTemplateAdapter.notifyDataSetChanged();
    }

    /**
     * docCode: 组装适配器使用数据
     *
     * @param title        优惠券标题
     * @param description  优惠券描述
     * @param cardType     优惠券类型
     * @param templateName 模板名
     */
    private void assmeAdapterData(String title, String description, String cardType, String templateName) {
        // title
        Coupon titleCoupon = new Coupon(true);
        // The title entry carries only a title and description; its item type is left as the
        // constructor set it.
        titleCoupon.setTemplateTitle(title);
        titleCoupon.setTemplateDescription(description);
        mEntCardTemplateList.add(titleCoupon);

        // 自定义券模板
        List<Coupon> cashList = mEntCardTemplateMap.get(cardType);
        // A type with no templates still gets its title and its custom entry.
        if (cashList != null && !cashList.isEmpty()) {
            for (Coupon coupon : cashList) {
                // Server templates get item type 0; the custom entry below gets 1.
                coupon.setItemType(0);
                mEntCardTemplateList.add(coupon);
            }
        }

        // 自定义券
        Coupon diyCashCoupon = new Coupon(false);
        diyCashCoupon.setItemType(1);
        diyCashCoupon.setRemark(templateName);
        // The card type travels with the custom entry, so the click listeners receive the
        // section's type.
        diyCashCoupon.setCardType(cardType);
        mEntCardTemplateList.add(diyCashCoupon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels outstanding requests on this service after the base teardown.
        mCouponApiService.cancelAll();
    }


    // =================================================================================
   /**
     * @className 自定义九宫格 Item分割线
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Drawn as a horizontal line just above the discount and exchange titles.
         */
        private Drawable mDivider;

        private final int mMargin10px;
        private final int mMargin20px;

        private GridItemDecoration(Context context) {
            // Pixel sizes converted from dp once, at construction.
            mMargin10px = DensityUtils.dp2px(context, 10f);
            mMargin20px = DensityUtils.dp2px(context, 20f);

            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);


            // Only attached children are visited, so a divider is drawn only when its title is on
            // screen.
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                int position = parent.getChildAdapterPosition(child);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left = child.getLeft() + params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                // The divider spans from the drawable's intrinsic height above the child's top
                // (adjusted by the top margin) down to the child's top.
                int top = child.getTop() + params.topMargin - mDivider.getIntrinsicHeight();
                int bottom = child.getTop();

                // The cash title gets no divider.
                if (position == mDiscountTitleIndex || position == mExchangeTitleIndex) {
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);

            int childAdapterPosition = parent.getChildLayoutPosition(view);

            // Every entry gets a 20dp gap below it.
            outRect.bottom = mMargin20px;

            // The cash title returns early, keeping only the bottom gap.
            if (childAdapterPosition == mCashTitleIndex) {
                return;
            }

            // The discount and exchange titles get a 10dp top gap where the divider is drawn;
            // every other entry gets a 10dp left inset instead.
            if (childAdapterPosition == mDiscountTitleIndex || childAdapterPosition == mExchangeTitleIndex) {
                outRect.top = mMargin10px;
            } else {
                outRect.left = mMargin10px;
            }

        }
    }
}
