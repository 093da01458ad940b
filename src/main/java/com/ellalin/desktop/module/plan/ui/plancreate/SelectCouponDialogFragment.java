/*
 * A dialog for choosing coupons by type (cash, discount or exchange) and setting how many of each
 * to issue. newInstance passes in the coupons the caller has already selected. initData gives them
 * to the adapter and then requests the coupon list. On success, the results are grouped by card
 * type into mCouponTemplateMap, the CASH group is shown first, and each tab label gets its group
 * size. Tab clicks recolour the tabs and swap the adapter data from that map. A tap on a number
 * opens NumberInputDialog, and the count it returns is written back into the adapter's coupon. The
 * bottom bar returns the adapter's selected list to the listener.
 */
package com.ellalin.desktop.module.plan.ui.plancreate;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.CouponRangeDialog;
import com.ellalin.desktop.module.coupon.ui.list.bean.CardCouponType;
import com.ellalin.desktop.module.plan.ui.plancreate.adapter.SelectCouponDialogAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择优惠券dialog
 */
public class SelectCouponDialogFragment extends BaseDialogFragment {

    public static SelectCouponDialogFragment newInstance(List<Coupon> list) {
        SelectCouponDialogFragment dialog = new SelectCouponDialogFragment();
        Bundle bundle = new Bundle();
        // The cast needs the runtime list to be an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
        dialog.setArguments(bundle);
        return dialog;
    }

    private TextView mTvLeft;
    private TextView mTvTitle;
    private ImageView mIvBtnClose;
    private LinearLayout mLlClose;
    private RelativeLayout mRlTopContent;
    private TextView mTvCouponCash;
    private TextView mTvCouponDiscount;
    private TextView mTvCouponExchange;
    private LinearLayout mLlSelectType;
    private TextView mTvLineCash;
    private TextView mTvLineDiscount;
    private TextView mTvLineExchange;
    private LinearLayout mLlTypeLine;
    private TextView mTvSave;
    private RecyclerView mRvCouponTemplate;
    private LinearLayout mLlBottom;

    private CouponApiService mCouponApiService;
    private SelectCouponDialogAdapter mSelectCouponDialogAdapter;

    /**
     * Maps a card type string ("CASH", "DISCOUNT", "EXCHANGE") to its coupons. It stays empty
     * until the request succeeds, so a tab clicked before then shows the empty state.
     */
    private Map<String, List<Coupon>> mCouponTemplateMap;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_coupon_select;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvLeft = getView(R.id.tv_left);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mIvBtnClose = getView(R.id.iv_btn_close);
        mLlClose = getView(R.id.ll_close);
        mRlTopContent = getView(R.id.rl_top_content);
        mTvCouponCash = getView(R.id.tv_coupon_cash);
        mTvCouponDiscount = getView(R.id.tv_coupon_discount);
        mTvCouponExchange = getView(R.id.tv_coupon_exchange);
        mLlSelectType = getView(R.id.ll_select_type);
        mTvLineCash = getView(R.id.tv_line_cash);
        mTvLineDiscount = getView(R.id.tv_line_discount);
        mTvLineExchange = getView(R.id.tv_line_exchange);
        mLlTypeLine = getView(R.id.ll_type_line);
        mRvCouponTemplate = getView(R.id.rv_coupon_template);
        mTvSave = getView(R.id.tv_save);
        mLlBottom = getView(R.id.ll_bottom);

        mTvTitle.setText(R.string.select_coupon);
        // One column, so a chosen coupon's count and tick leave its name room; GridItemDecoration
        // relies on this when it treats position 0 as the first row.
        mRvCouponTemplate.setLayoutManager(new GridLayoutManager(mContext, 1));
        mRvCouponTemplate.addItemDecoration(new GridItemDecoration(mContext));

        // Each tab label shows a count of "0" until a response gives the real group sizes.
        mTvCouponCash.setText(getString(R.string.cash_coupon_format, "0"));
        mTvCouponDiscount.setText(getString(R.string.discount_coupon_format, "0"));
        mTvCouponExchange.setText(getString(R.string.exchange_coupon_format, "0"));
    }

    private void initData() {

        mCouponApiService = new CouponApiService();
        mCouponTemplateMap = new HashMap<>();
        mSelectCouponDialogAdapter = new SelectCouponDialogAdapter(new ArrayList<>());
        // The adapter starts with an empty list; its rows are filled later by setSwitchView or
        // setAdapterData.
        mSelectCouponDialogAdapter.bindToRecyclerView(mRvCouponTemplate);

        ArrayList<Coupon> list = getArguments().getParcelableArrayList("data");
        // Gives the adapter the caller's earlier selection, which it returns later through
        // getSelectCouponList.
        mSelectCouponDialogAdapter.setSelectCouponList(list);
        fetchData();
    }

    private void initEvent() {


        mLlClose.setOnClickListener(v -> dismiss());

        // Saving hands over the adapter's current selection, including counts changed through
        // NumberInputDialog, and then closes the dialog even when no listener is set.
        mLlBottom.setOnClickListener(v -> {
            // 回调
            if (mOnItemClickListener != null) {
                List<Coupon> selectCouponList = mSelectCouponDialogAdapter.getSelectCouponList();
                mOnItemClickListener.setOnSaveSuccessClickListener(selectCouponList);
            }

            dismiss();
        });

        mTvCouponCash.setOnClickListener(v -> {
            // All tabs are reset before the clicked one is highlighted, so only one tab is ever
            // shown in orange.
            setTypeViewOrigin();
            mTvCouponCash.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
            mTvLineCash.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
            setAdapterData("CASH");
        });
        mTvCouponDiscount.setOnClickListener(v -> {
            setTypeViewOrigin();
            mTvCouponDiscount.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
            mTvLineDiscount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
            setAdapterData("DISCOUNT");
        });
        mTvCouponExchange.setOnClickListener(v -> {
            setTypeViewOrigin();
            mTvCouponExchange.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
            mTvLineExchange.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
            setAdapterData("EXCHANGE");
        });

        // 优惠券详情
        mSelectCouponDialogAdapter.setOnItemClickListener(cardId -> {
            CouponRangeDialog.newInstance(cardId).show(getFragmentManager(), TAG);
        });

        // 设置券数量
        mSelectCouponDialogAdapter.setOnNumberClickListener(coupon -> {

            // The number dialog opens prefilled with this coupon's current take count.
            NumberInputDialog numberInputDialog = NumberInputDialog.newInstance(coupon.getCardTakeCount());
            numberInputDialog.show(getFragmentManager(), null);
            // The listener is set after show; this works because NumberInputDialog reads it only
            // when OK is pressed.
            numberInputDialog.setOnItemClickListener(couponCount -> {

                // Looks up the adapter's coupons by card ID and updates only the first match. If
                // there is no entry, nothing changes. notifyDataSetChanged then redraws the new
                // count.
                List<Coupon> list = (List<Coupon>) mSelectCouponDialogAdapter.getCouponMap().get(coupon.getCardID());
                if (list != null && !list.isEmpty()) {
                    list.get(0).setCardTakeCount(couponCount);
                    mSelectCouponDialogAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    /**
     * Puts all three tabs back to grey text with white underlines.
     */
    public void setTypeViewOrigin() {
        mTvCouponCash.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
        mTvCouponDiscount.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
        mTvCouponExchange.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));

        mTvLineCash.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mTvLineDiscount.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mTvLineExchange.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }


    /**
     * A missing or empty group shows the empty state without replacing the adapter's rows.
     */
    public void setAdapterData(String cardType) {
        if (mCouponTemplateMap.get(cardType) != null && !mCouponTemplateMap.get(cardType).isEmpty()) {
            mSelectCouponDialogAdapter.setNewData(mCouponTemplateMap.get(cardType));
            showStateContent();
        } else {
            showStateEmpty();
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestTemplate();
    }

    private void requestTemplate() {
        // A single request supplies every coupon type; the success handler only uses table2 and
        // splits it locally by type.
        mCouponApiService.requestCardCouponList(1000, 1, null, null, "1", "1", new OnResponseCallback<DataEntity2<CardCouponType, Coupon>>() {
            @Override
            public void success(DataEntity2<CardCouponType, Coupon> data) {

                List<Coupon> table2 = data.getTable2();
                if (table2 != null && !table2.isEmpty()) {
                    showStateContent();

                    // Fills mCouponTemplateMap, keyed by each coupon's getCardType value, which
                    // setAdapterData and setSwitchView then read by the type strings.
                    List2MapFactory.groupBy(mCouponTemplateMap, table2, Coupon::getCardType);
                    setSwitchView();
                } else {
                    showStateEmpty();
                }
            }

            @Override
            public void error(int code, String msg) {
                // On failure the tab labels keep their "0" counts and the map stays as it was.
                showStateError();
                showErrorToast(code, msg);
            }
        });
    }

    private void setSwitchView() {
        // The CASH group is shown first, but its tab is not highlighted here.
        mSelectCouponDialogAdapter.setNewData(mCouponTemplateMap.get("CASH"));

        // Only types present in the response update their label. For example, 3 CASH and 2
        // EXCHANGE coupons set the labels from "3" and "2", while the discount label keeps "0".
        if (mCouponTemplateMap.get("CASH") != null) {
            mTvCouponCash.setText(getString(R.string.cash_coupon_format, "" + mCouponTemplateMap.get("CASH").size()));
        }
        if (mCouponTemplateMap.get("DISCOUNT") != null) {
            mTvCouponDiscount.setText(getString(R.string.discount_coupon_format, "" + mCouponTemplateMap.get("DISCOUNT").size()));
        }
        if (mCouponTemplateMap.get("EXCHANGE") != null) {
            mTvCouponExchange.setText(getString(R.string.exchange_coupon_format, "" + mCouponTemplateMap.get("EXCHANGE").size()));
        }
    }

    /**
     * Adds spacing around each coupon row of the single-column list.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private final int mMargin20px;
        private final int mMargin10px;

        private GridItemDecoration(Context context) {

            // The dp values are converted to pixels once, when the decoration is built, and reused
            // for every row.
            this.mMargin20px = DensityUtils.dp2px(context, 20.0F);
            this.mMargin10px = DensityUtils.dp2px(context, 10.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Every row starts with the larger top gap, and the position check below then reduces
            // it.
            outRect.top = mMargin20px;
            outRect.left = mMargin10px;

            int position = parent.getChildLayoutPosition(view);
            // The grid has one column, so position 0 forms the first row and gets 20dp above it,
            // while later rows get 10dp. Every cell gets 10dp on the left.
            if (position > 0) {
                outRect.top = mMargin10px;
            }
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Receives the adapter's selected coupons, with any counts changed, when the bottom bar is
     * tapped.
     */
    public interface OnItemClickListener {
        void setOnSaveSuccessClickListener(List<Coupon> couponList);
    }
}
