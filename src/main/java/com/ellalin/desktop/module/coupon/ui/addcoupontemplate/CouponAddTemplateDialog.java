/*
 * Lists system coupon templates in three sections: cash, discount and exchange. When fetchData
 * succeeds, the fetched cards go into a LinkedHashMap keyed by card type. That map is then
 * flattened into the single list the adapter shows: for each section a header, the cards of that
 * type (item type 0), and a footer (item type 1) that carries the section's remark and type. The
 * header positions saved during this flattening are read by GridItemDecoration to place dividers
 * and spacing. Tapping a card opens CouponRangeDialog with its id; the edit action opens
 * NewCouponActivity.
 */
package com.ellalin.desktop.module.coupon.ui.addcoupontemplate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.CouponRangeDialog;
import com.ellalin.desktop.module.coupon.ui.addcoupontemplate.adapter.CouponTemplateSectionMultiItemdapter;
import com.ellalin.desktop.module.coupon.ui.list.CardCouponManageActivity;
import com.ellalin.desktop.module.coupon.ui.newcoupon.NewCouponActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CouponAddTemplateDialog extends BaseDialogFragment {

    private static final String CARD_OPEN_STATUS = "1";// 卡活动状态

    private LinearLayout mLlClose;
    private TextView mTvTitle;
    private RecyclerView mRvCouponTemplate;
    private CouponApiService mCouponApiService;
    private Map<String, List<Coupon>> mEntCardTemplateMap;
    private List<Coupon> mEntCardTemplateList;
    private CouponTemplateSectionMultiItemdapter mTemplateAdapter;
    private int mDiscountTitleIndex;// 折扣标题的position,用于给item加顶部线
    private int mExchangeTitleIndex;// 新客兑换标题的position,用于给item加顶部线
    /**
     * This is the position of the cash header. The decoration gives this position no top or left
     * offset.
     */
    private int mCashTitleIndex;

    public static CouponAddTemplateDialog newInstance() {

        final Bundle args = new Bundle();
        CouponAddTemplateDialog fragment = new CouponAddTemplateDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_coupon_template_add;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mLlClose = (LinearLayout)getView(R.id.ll_close);
        mTvTitle = (TextView)getView(R.id.tv_title);
        mRvCouponTemplate = (RecyclerView)getView(com.ellalin.desktop.R.id.rv_coupon_template);
        // The decoration reads the index fields each time it draws or measures, so it uses the
        // values set later by assmeableData.
        mRvCouponTemplate.addItemDecoration(new GridItemDecoration(mContext));
        mTvTitle.setText(com.ellalin.desktop.R.string.add_new_coupon);
        // One column: the dialog window is narrower than the template screen's three.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        mRvCouponTemplate.setLayoutManager(layoutManager);
    }

    private void initData() {
        mCouponApiService = new CouponApiService();
        mEntCardTemplateList = new ArrayList<>();
        mEntCardTemplateMap = new LinkedHashMap<>();
        // The adapter is given the same list instance that assmeAdapterData appends to, so
        // notifyDataSetChanged is enough to show the new rows.
        mTemplateAdapter = new CouponTemplateSectionMultiItemdapter(mEntCardTemplateList);
        mTemplateAdapter.bindToRecyclerView(mRvCouponTemplate);

        fetchData();// 获取卡列表数据
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        mTemplateAdapter.setOnItemClickListener(cardId -> {
            // 卡项点击显示适用范围
            CouponRangeDialog couponRangeDialog = CouponRangeDialog.newInstance(cardId);
            couponRangeDialog.show(getFragmentManager(), TAG);
        });

        mTemplateAdapter.setOnEditItemClickListener(item -> {
            Intent intent = new Intent(mContext, NewCouponActivity.class);
            // "data" always carries the card type. A card with a card id is treated as a template
            // and is also sent as the Parcelable "data1" with "data2" set to 1. Any other item is
            // sent as a custom card with "data2" set to 0 and no "data1".
            intent.putExtra("data", item.getCardType());// 卡类型
            if (item.getCardID() != null) {
                // 新建模板携带的参数
                intent.putExtra("data1", (Parcelable) item);// 模板卡
                intent.putExtra("data2", 1);
            } else {
                // 自定义卡携带的参数
                intent.putExtra("data2", 0);
            }

            // The request code is the constant shared with CardCouponManageActivity, and the
            // activity is started from this fragment.
            this.startActivityForResult(intent, CardCouponManageActivity.REQUEST_NEW_COUPON_CODE);
        });
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        getAllTemplate();
    }

    /**
     * 根据分类拿到所有的卡列表
     */
    @SuppressWarnings("ConstantConditions")
    private void getAllTemplate() {
        mCouponApiService.requestSysCard(new OnResponseCallback<List<Coupon>>() {

            @Override
            public void success(List<Coupon> couponList) {
                // A new map is built for each successful response, so groups from an earlier fetch
                // are not merged into this one.
                mEntCardTemplateMap = new LinkedHashMap<>();
                // The cards are put into the map keyed by getCardType. Only the CASH, DISCOUNT and
                // EXCHANGE keys are read later, so cards of any other type are not listed.
                List2MapFactory.groupBy(mEntCardTemplateMap, couponList, Coupon::getCardType);
                assmeableData();

               showStateContent();
            }

            @Override
            public void error(int code, String message) {
                showErrorToast(code, message);
                showStateError();
                // network inaccessible: show the message on the error state view
                if (code == NetworkStatus.NETWORK_INTERFACE_NO_EXIST){
                    // The state view's child at index 1 is used as the network error view, and the
                    // message is set on it only when both the state view and that child exist.
                    NetWorkErrorView errorView = (null != getStateView()) ? (NetWorkErrorView)getStateView().getView(1) : null;
                    if (errorView != null){
                        errorView.setErrorMsg(message);
                    }
                }
            }
        });
    }

    /**
     * Each index is taken before its section is appended, so it is the position of that section's
     * header. Example, starting from an empty list with 2 cash, 0 discount and 1 exchange card:
     * cash header 0, cards 1–2, footer 3; discount header 4, footer 5; exchange header 6, card 7,
     * footer 8. The indexes are therefore 0, 4 and 6.
     */
    private void assmeableData() {
        // assemble cash template data
        mCashTitleIndex = mEntCardTemplateList.size();
        assmeAdapterData(getString(com.ellalin.desktop.R.string.cash_template), getString(com.ellalin.desktop.R.string.cash_description), "CASH", getString(com.ellalin.desktop.R.string.diy_cash_coupon));
        mDiscountTitleIndex = mEntCardTemplateList.size();
        // assemble discount template data
        assmeAdapterData(getString(com.ellalin.desktop.R.string.discount_template), getString(com.ellalin.desktop.R.string.discount_description), "DISCOUNT", getString(com.ellalin.desktop.R.string.diy_discount_coupon));
        // assemble exchange template data
        mExchangeTitleIndex = mEntCardTemplateList.size();
        assmeAdapterData(getString(com.ellalin.desktop.R.string.exchange_template), getString(com.ellalin.desktop.R.string.exchange_description), "EXCHANGE", getString(com.ellalin.desktop.R.string.diy_exchange_coupon));
        // refresh the list
        mTemplateAdapter.notifyDataSetChanged();
    }

    /**
     * Every section gets a header and a footer even when the map has no cards for its token; only
     * the card rows in between are skipped.
     */
    private void assmeAdapterData(String type, String description, String token, String remark) {
        // assemble header data
        Coupon header = new Coupon(true);
        header.setTemplateTitle(type);
        header.setTemplateDescription(description);
        mEntCardTemplateList.add(header);

        // assemble template cardList data
        List<Coupon> couponList = mEntCardTemplateMap.get(token);
        if (couponList != null && !couponList.isEmpty()) {

            for (int i = 0; i < couponList.size(); i++) {
                Coupon entCard = couponList.get(i);
                // Item type 0 marks fetched cards as template rows for the multi-item adapter, as
                // opposed to the footer's type 1.
                entCard.setItemType(0);
                mEntCardTemplateList.add(entCard);
            }
        }

        // assemble footer remark data
        Coupon couponFooter = new Coupon(false);
        couponFooter.setItemType(1);
        couponFooter.setRemark(remark);
        // The footer carries the section's card type so that the edit listener can pass it as
        // "data" when a custom card is created.
        couponFooter.setCardType(token);
        mEntCardTemplateList.add(couponFooter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service's pending requests are cancelled when the dialog is destroyed.
        mCouponApiService.cancelAll();
    }

    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;
        private final int mMargin20px;
        private final int mMargin10px;

        private GridItemDecoration(Context context) {
            mMargin10px = DensityUtils.dp2px(context, 10);
            mMargin20px = DensityUtils.dp2px(context, 20);
            mDivider = ContextCompat.getDrawable(context, com.ellalin.desktop.R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
                int left = child.getLeft() + params.leftMargin;
                int right = child.getRight() + params.rightMargin;
                // Despite its name, bottom is the upper edge: child top plus top margin, minus the
                // divider's intrinsic height. With a zero top margin the divider fills exactly its
                // own height just above the child, inside the gap that getItemOffsets leaves.
                int bottom = child.getTop() + params.topMargin - mDivider.getIntrinsicHeight();
                int top = child.getTop();

                // A divider is drawn only above the discount and exchange headers; the cash header
                // at the top gets none.
                if (position == mDiscountTitleIndex || position == mExchangeTitleIndex) {
                    mDivider.setBounds(left, bottom, right, top);
                    mDivider.draw(c);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildLayoutPosition(view);

            // Every item gets a bottom offset of 20 dp, converted to pixels by dp2px.
            outRect.bottom = mMargin20px;

            // Example with indexes 0, 4 and 6: position 0 gets only the bottom offset; positions 4
            // and 6 also get a 10 dp top gap for the divider; every other row, whether card or
            // footer, is indented 10 dp from the left.
            if (position != mCashTitleIndex) {
                if (position == mDiscountTitleIndex || position ==    mExchangeTitleIndex) {
                    outRect.top = mMargin10px;
                } else {
                    outRect.left = mMargin10px;
                }
            }
        }
    }
}
