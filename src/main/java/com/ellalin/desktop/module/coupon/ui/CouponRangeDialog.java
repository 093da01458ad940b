/*
 * Shows the range a card coupon applies to: stores, member levels, goods and an optional remark.
 * newInstance stores the card id under the "data" argument. afterCreate binds the views, reads
 * that id and requests the coupon detail. On success the detail is written into the views; on
 * failure the dialog shows a toast and its error state. The close row dismisses the dialog.
 */
package com.ellalin.desktop.module.coupon.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.radiuslayout.RadiusLinearLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;

public class CouponRangeDialog extends BaseDialogFragment {

    private CouponApiService mApiService;
    private String mCardID;
    private ImageView mIvBtnClose;
    private LinearLayout mLlClose;
    private RadiusLinearLayout mRllGoodsSpec;
    private RelativeLayout mRlTopContent;
    private TextView mTvGoodsCircle;
    private TextView mTvGoodsContent;
    private TextView mTvGoodsTitle;
    private TextView mTvLeft;
    private TextView mTvLevelCircle;
    private TextView mTvLevelContent;
    private TextView mTvLevelTitle;
    private TextView mTvRemarkCircle;
    private TextView mTvRemarkContent;
    private TextView mTvRemarkTitle;
    private TextView mTvStoreCircle;
    private TextView mTvStoreContent;
    private TextView mTvStoreTitle;
    private TextView mTvTitle;

    /**
     * Although the parameter is named coupon, the string stored under "data" is read back in
     * initData as the card id for the detail request.
     */
    public static CouponRangeDialog newInstance(String coupon) {
        CouponRangeDialog couponRangeDialog = new CouponRangeDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("data", coupon);
        couponRangeDialog.setArguments(bundle);
        return couponRangeDialog;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // initView has to run before initData, because the request started there ends in
        // setDataToView, which writes to the view fields bound in initView.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_coupon_range;
    }

    private void initView() {
        mRllGoodsSpec = (RadiusLinearLayout) getView(R.id.rll_goods_spec);
        mRlTopContent = (RelativeLayout) getView(R.id.rl_top_content);
        mTvLeft = (TextView) getView(R.id.tv_left);
        // The title id comes from the component service R rather than the module's own R, so the
        // shared title bar inside the layout is found.
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mIvBtnClose = (ImageView) getView(R.id.iv_btn_close);
        mTvStoreCircle = (TextView) getView(R.id.tv_store_circle);
        mTvStoreTitle = (TextView) getView(R.id.tv_store_title);
        mTvStoreContent = (TextView) getView(R.id.tv_store_content);
        mTvLevelCircle = (TextView) getView(R.id.tv_level_circle);
        mTvLevelTitle = (TextView) getView(R.id.tv_level_title);
        mTvLevelContent = (TextView) getView(R.id.tv_level_content);
        mTvGoodsCircle = (TextView) getView(R.id.tv_goods_circle);
        mTvGoodsTitle = (TextView) getView(R.id.tv_goods_title);
        mTvGoodsContent = (TextView) getView(R.id.tv_goods_content);
        mTvRemarkCircle = (TextView) getView(R.id.tv_remark_circle);
        mTvRemarkTitle = (TextView) getView(R.id.tv_remark_title);
        mTvRemarkContent = (TextView) getView(R.id.tv_remark_content);
        mTvTitle.setText(R.string.range_of_application);
    }

    private void initData() {
        mApiService = new CouponApiService();
        // This reads the id that newInstance stored under the same "data" key.
        mCardID = getArguments().getString("data");
        fetchData();
    }

    @Override
    protected void fetchData() {
        // The base logic runs first, then a new detail request is made, so every fetchData call,
        // including the first one from initData, starts a fresh request.
        super.fetchData();
        requestDetail();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
    }

    private void requestDetail() {
        // The loading dialog is shown before the request; the success and error callbacks each
        // dismiss it.
        showLoadingDialog();
        mApiService.requestCardCouponDetail(mCardID, new OnResponseCallback<Coupon>() {
            public void success(Coupon couponDetailModel) {
                showStateContent();
                dismissLoadingDialog();
                // The content state is shown and the loader dismissed before the views are filled
                // from the returned coupon.
                setDataToView(couponDetailModel);
            }

            public void error(int i, String str) {
                // On error the server message is toasted and the error state is shown, so the
                // range views are never filled.
                showErrorToast(str);
                dismissLoadingDialog();
                showStateError();
            }
        });
    }

    /**
     * Store names, member level names and goods names follow the same rule. An empty or null value
     * shows the no_threshold string. Otherwise each comma becomes the "、" separator, so "A,B"
     * displays as "A、B".
     */
    private void setDataToView(Coupon coupon) {
        String baseName = coupon.getBaseListName();
        if (TextUtils.isEmpty(baseName)) {
            mTvStoreContent.setText(R.string.no_threshold);
        } else {
            mTvStoreContent.setText(baseName.replace(",", "、"));
        }

        String vipClass = coupon.getVipClassListName();
        if (TextUtils.isEmpty(vipClass)) {
            mTvLevelContent.setText(R.string.no_threshold);
        } else {
            mTvLevelContent.setText(vipClass.replace(",", "、"));
        }

        String goodsList = coupon.getGoodsListName();
        if (TextUtils.isEmpty(goodsList)) {
            mTvGoodsContent.setText(R.string.no_threshold);
        } else {
            mTvGoodsContent.setText(goodsList.replace(",", "、"));
        }

        // The remark row's marker, title and content are hidden together when the remark is empty,
        // so no blank section is left. Otherwise all three are made visible and the text is set.
        String remark = coupon.getRemark();
        if (TextUtils.isEmpty(remark)) {
            mTvRemarkCircle.setVisibility(View.GONE);
            mTvRemarkTitle.setVisibility(View.GONE);
            mTvRemarkContent.setVisibility(View.GONE);
        } else {
            mTvRemarkCircle.setVisibility(View.VISIBLE);
            mTvRemarkTitle.setVisibility(View.VISIBLE);
            mTvRemarkContent.setVisibility(View.VISIBLE);
            mTvRemarkContent.setText(remark);
        }
    }
}
