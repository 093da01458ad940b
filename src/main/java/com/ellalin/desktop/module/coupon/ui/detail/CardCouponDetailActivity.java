/*
 * Shows one card coupon loaded by id from the server and lets the user edit, delete, enable or
 * disable it. The id and a received count come from the launching intent; initData fetches the
 * detail, and setDataToView fills the labels, the validity-date section, the range rows and the
 * bottom buttons from the returned Coupon. The last loaded coupon and the store, VIP-class and
 * goods range ids are kept in fields, which the range dialogs and the bottom actions read later.
 * Each status change refetches the detail, delete closes the screen with RESULT_OK, and an edit
 * that returns RESULT_OK triggers a reload.
 */
package com.ellalin.desktop.module.coupon.ui.detail;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.detail.bean.CardCoupon;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponBaseDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponGoodsSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponStoreSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponVipSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.view.CouponDetailRangeView;
import com.ellalin.desktop.module.coupon.ui.newcoupon.NewCouponActivity;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/com/act/coupon/detail")
public class CardCouponDetailActivity extends BaseActivity {

    /**
     * Request code for the edit screen; onActivityResult reloads the detail only when a result
     * carries this code together with RESULT_OK.
     */
    private final static int REQUEST_JUMP_EDIT_CODE = 0xa02;

    private CouponApiService mApiService;
    private BaseApiService mBaseApiService;
    private CommonTopBar ctb_header;
    private TextView mTvCouponType;
    private ClearEditText mCetName;
    private ClearEditText mCetFaceValue;
    private TextView mTvPrecent;
    private ClearEditText mCetIssueCount;
    private ClearEditText mCetlimitGetCount;
    private ClearEditText mCetExplain;
    private TextView mTvFixDate;
    private TextView mTvBeginDateHint;
    private TextView mTvEndDateHint;
    private TextView mTvCouponAmoHint;
    private TextView mTvBeginDate;
    private TextView mTvEndDate;
    private RelativeLayout mRlEffectiveDay;
    private TextView mTvEffectiveDayHint;
    private TextView mTvEffectDay;
    private TextView mTvCreator;
    private TextView mTvCreateDate;
    private TextView mTvStatus;

    private CouponDetailRangeView mCouponRangeStoreView;
    private CouponDetailRangeView mCouponRangeLevelView;
    private CouponDetailRangeView mCouponRangeGoodView;
    private CouponDetailRangeView mCouponRangeConditionView;
    private LinearLayout mLlBottomOperate;
    private TextView mTvBottomEdit;
    private TextView mTvBottomDelete;
    private TextView mTvBottomEnable;
    private TextView mTvBottomDisable;

    private NumberFormatter mNumberFormatter;
    /**
     * Card id read from the "data" extra; requestDetail loads nothing while it is null or empty.
     */
    private String mCardId;
    /**
     * Received count read from the "data1" extra as a string; showBottomLayout compares it with
     * "0".
     */
    private String mReceivedCount;
    /**
     * Last coupon returned by the server, null until the first successful load; the bottom edit,
     * delete, enable and disable handlers do nothing while it is null.
     */
    private Coupon mCoupon;

    private CouponStoreSelectDialog mStoreDialog;
    private CouponVipSelectDialog mCouponVipDialog;
    private CouponGoodsSelectDialog mCouponGoodsSelectDialog;
    /**
     * Range ids start as empty strings and are replaced first by the loaded coupon's lists and
     * then by dialog saves, so each dialog opens preselected with the current selection.
     */
    private String mVipRangeID = "";
    private String mGoodRangeId = "";
    private String mStoreRangeId = "";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_card_coupon_detail);

    }

    @Override
    public void initView() {
        ctb_header = getView(R.id.ctb_header);
        mTvCouponType = getView(R.id.tv_coupon_type);
        mCetName = getView(R.id.cet_coupon_name);
        mCetFaceValue = getView(R.id.cet_face_value);
        mCetIssueCount = getView(R.id.cet_circulation);
        mCetlimitGetCount = getView(R.id.cet_limit_get_qua);
        mCetExplain = getView(R.id.cet_instructions);
        mTvFixDate = getView(R.id.tv_fixed_date);
        mTvBeginDateHint = getView(R.id.tv_begin_date_hint);
        mTvEndDateHint = getView(R.id.tv_end_date_hint);
        mTvCouponAmoHint = getView(R.id.tv_coupon_amo_hint);
        mTvBeginDate = getView(R.id.tv_begin_date);
        mTvEndDate = getView(R.id.tv_end_date);
        mRlEffectiveDay = getView(R.id.rl_effective_day);
        mTvEffectiveDayHint = getView(R.id.tv_effect_day_date_hint);
        mTvCreator = getView(R.id.tv_coupon_detail_creator);
        mTvCreateDate = getView(R.id.tv_coupon_detail_create_date);
        mTvStatus = getView(R.id.tv_coupon_detail_status);
        mTvEffectDay = getView(R.id.tv_effective_day);
        mTvPrecent = getView(R.id.tv_precent);

        mLlBottomOperate = getView(R.id.ll_coupon_operate);
        mTvBottomEdit = getView(R.id.tv_coupon_bottom_edit);
        mTvBottomDelete = getView(R.id.tv_coupon_bottom_delete);
        mTvBottomEnable = getView(R.id.tv_coupon_bottom_enable);
        mTvBottomDisable = getView(R.id.tv_coupon_bottom_disable);

        mCouponRangeStoreView = getView(R.id.coupon_range_store);
        mCouponRangeLevelView = getView(R.id.coupon_range_vip_level);
        mCouponRangeGoodView = getView(R.id.coupon_range_product);
        mCouponRangeConditionView = getView(R.id.coupon_range_use_condition);
    }

    @Override
    public void initData() {
        // Must run before fetchData so mCardId is set when requestDetail checks it.
        getIntentExtra();

        mNumberFormatter = NumberFormatter.share();
        // The API services are created before fetchData because requestDetail calls mApiService at
        // once.
        mApiService = new CouponApiService();
        mBaseApiService = new BaseApiService();
        ctb_header.setTopbarTitle(getString(R.string.card_coupon_detail));
        fetchData();
    }

    private void showBottomLayout() {
        // The operation bar is made visible only when the received count is exactly "0"; a null,
        // empty or other count such as "3" leaves its visibility unchanged here.
        if (!TextUtils.isEmpty(mReceivedCount) && String.valueOf(0).equals(mReceivedCount)) {
            mLlBottomOperate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 shows delete and enable; every other value, including 1 and unknown codes, shows
     * only disable. All three are hidden first so a reload after a status change never leaves the
     * old buttons visible.
     */
    private void showDeleteOrDisable(int status) {
        mTvBottomDelete.setVisibility(View.GONE);
        mTvBottomEnable.setVisibility(View.GONE);
        mTvBottomDisable.setVisibility(View.GONE);

        if (status == 0) {
            mTvBottomDelete.setVisibility(View.VISIBLE);
            mTvBottomEnable.setVisibility(View.VISIBLE);
        } else {
            mTvBottomDisable.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentExtra() {
        mCardId = getIntent().getStringExtra("data");
        mReceivedCount = getIntent().getStringExtra("data1");
        showBottomLayout();
    }

    @Override
    protected void fetchData() {
        // The base fetchData is called before the coupon request is sent.
        super.fetchData();
        requestDetail();
    }

    private void requestDetail() {
        // With no card id only a toast is shown, so the loading and error states are never
        // entered.
        if (!TextUtils.isEmpty(mCardId)) {
            showStateLoading();
            mApiService.requestCardCouponDetail(mCardId, new OnResponseCallback<Coupon>() {
                @Override
                public void success(Coupon data) {
                    // The content state is shown before the views are filled; a null coupon leaves
                    // the fields as they were.
                    showStateContent();
                    setDataToView(data);
                }

                @Override
                public void error(int code, String msg) {
                    showErrorToast(msg);
                    showStateError();
                }
            });
        } else {
            toast(getString(R.string.card_coupon_detail_fault_msg));
        }
    }

    private void setDataToView(Coupon coupon) {
        if (coupon != null) {
            // Stored before anything else so the bottom actions can use the coupon as soon as any
            // of it is displayed.
            mCoupon = coupon;
            String couponType = coupon.getCardType();
            String couponTypeValue = getCouponTypeValue(couponType);
            mTvCouponType.setText(couponTypeValue);

            String couponName = coupon.getCardName();
            mCetName.setText(couponName);

            String faceValue = coupon.getCardValue();
            // For discounts the percent sign shown by mTvPrecent is taken off the formatted value,
            // so if formatPercent returned "85%" the field would read "85" next to that label.
            if ("DISCOUNT".equals(coupon.getCardType())) {
                mTvPrecent.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(faceValue)) {
                    String s = mNumberFormatter.formatPercent(faceValue);
                    faceValue = s.replace("%", "");
                }
            } else if ("EXCHANGE".equals(coupon.getCardType())) {
                String exChangeGoodsName = coupon.getExChangeGoodsName();
                // The pUnit value wins when it is non-empty, otherwise unit is used, and the
                // result falls back to "" when both are empty. For example goods name "Tea", a
                // formatted value of "2" and unit "cup" would read "Tea x2cup". Any other card
                // type shows the raw card value unchanged.
                String unit = TextUtils.isEmpty(coupon.getPUnit()) ? coupon.getUnit() : coupon.getPUnit();
                unit = !TextUtils.isEmpty(unit) ? unit : "";
                faceValue = exChangeGoodsName + " x" + mNumberFormatter.formatInt(coupon.getCardValue()) + unit;
            }
            mCetFaceValue.setText(faceValue);

            int count = coupon.getCount();
            // a count of 0 means unlimited
            if (count == 0) {
                mCetIssueCount.setText(R.string.infinity_qua);
            } else {
                mCetIssueCount.setText(String.valueOf(count));
            }

            int perCount = coupon.getPerCount();
            // The per-person limit is displayed as given, with no special case for 0 unlike the
            // issue count above.
            mCetlimitGetCount.setText(String.valueOf(perCount));

            String remark = coupon.getRemark();
            mCetExplain.setText(remark);

            String creator = coupon.getCreatedName();
            mTvCreator.setText(creator);

            String createDate = coupon.getCreatedDate();
            // The one-argument subDate is used for the creation date, while the validity dates
            // below pass an explicit "yyyy-MM-dd" pattern.
            createDate = TimeUtils.subDate(createDate);
            mTvCreateDate.setText(createDate);

            String beginType = coupon.getBeginType();

            String beginDate = coupon.getBeginDate();
            String startTime = TimeUtils.subDate(beginDate, "yyyy-MM-dd");

            String endDate = coupon.getEndDate();
            String endTime = TimeUtils.subDate(endDate, "yyyy-MM-dd");

            String beginDays = coupon.getBeginDays();
            // The begin type decides whether the fixed dates or the relative day count are shown;
            // both values are computed here and switchBeginType picks which to use.
            switchBeginType(beginType, startTime, endTime, beginDays);

            // Each range id list is saved so that tapping "check all" opens the matching dialog
            // with the current selection; the name lists are only shown as text.
            mStoreRangeId = coupon.getBaseList();
            String storeRangeContent = coupon.getBaseListName();
            mCouponRangeStoreView.setRangeContent(storeRangeContent);
            mCouponRangeStoreView.setOnCheckAllClickListener(fetchStoreDataClick);

            mVipRangeID = coupon.getVipClassList();
            String levelRangeContent = coupon.getVipClassListName();
            mCouponRangeLevelView.setRangeContent(levelRangeContent);
            mCouponRangeLevelView.setOnCheckAllClickListener(fetchVipLevelDataClick);

            mGoodRangeId = coupon.getGoodsList();
            String goodRangeContent = coupon.getGoodsListName();
            mCouponRangeGoodView.setRangeContent(goodRangeContent);
            mCouponRangeGoodView.setOnCheckAllClickListener(fetchGoodsDataClick);

            String couponBalanceCondition = coupon.getLimitAmo();
            // A minimum amount is shown only when it is non-empty and formatInt does not give "0",
            // so an amount rendered as "0" appears as no condition at all.
            if (!TextUtils.isEmpty(couponBalanceCondition) && !mNumberFormatter.formatInt(couponBalanceCondition).equals("0")) {
                mCouponRangeConditionView.setRangeContent(couponBalanceCondition);
            } else {
                mCouponRangeConditionView.setRangeContent("");
            }

            int status = coupon.getStatus();
            // The buttons and the status label are both driven by the same status code, so they
            // stay in step after every reload.
            showDeleteOrDisable(status);
            String statusValue = getStatusValue(status);
            setStatusConditionValue(coupon.getStatus(), statusValue);
        }
    }

    /**
     * Status 0 maps to the disabled label and 1 to the enabled label; any other code gives an
     * empty string.
     */
    private String getStatusValue(int status) {
        String value = "";
        switch (status) {
            case 0:
                value = getString(R.string.card_coupon_disable);
                break;
            case 1:
                value = getString(R.string.card_coupon_enable);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * couponType must be non-null, because a switch on a null String throws NullPointerException.
     * The EXCHANGE case also relabels the amount hint as a side effect, so this call has to happen
     * during rendering, not only to get a string.
     */
    private String getCouponTypeValue(String couponType) {
        String typeValue;
        switch (couponType) {
            case "CASH":
                typeValue = getString(R.string.card_coupon_detail_cash);
                break;
            case "DISCOUNT":
                typeValue = getString(R.string.card_coupon_detail_discount);
                break;
            case "EXCHANGE":
                mTvCouponAmoHint.setText(R.string.exchange_goods_hint);
                typeValue = getString(R.string.card_coupon_detail_exchange);
                break;
            default:
                typeValue = "";
                break;
        }
        return typeValue;
    }

    /**
     * The listener fields are created with the activity, but each lambda reads mStoreRangeId when
     * it is clicked, so it always uses the latest saved selection. A new dialog is built on every
     * click with false as the second argument.
     */
    private View.OnClickListener fetchStoreDataClick = view -> {
        mStoreDialog = CouponStoreSelectDialog.newInstance(mStoreRangeId, false);
        if (getSupportFragmentManager() != null) {
            // The save listener is attached after show; it only runs when the user saves, and it
            // stores an empty string instead of a null or empty id list.
            mStoreDialog.show(getSupportFragmentManager(), TAG);
            mStoreDialog.setOnItemClickListener(new CouponBaseDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(String rangeIds, String content) {
                    mStoreRangeId = TextUtils.isEmpty(rangeIds) ? "" : rangeIds;
                    mCouponRangeStoreView.setRangeContent(content);
                }
            });
        }
    };

    private View.OnClickListener fetchVipLevelDataClick = view -> {
        // Same flow as the store range, but for VIP classes kept in mVipRangeID.
        mCouponVipDialog = CouponVipSelectDialog.newInstance(mVipRangeID, false);
        if (getSupportFragmentManager() != null) {
            mCouponVipDialog.show(getSupportFragmentManager(), TAG);
            mCouponVipDialog.setOnItemClickListener(new CouponBaseDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(String rangeIds, String sContent) {
                    mVipRangeID = TextUtils.isEmpty(rangeIds) ? "" : rangeIds;
                    mCouponRangeLevelView.setRangeContent(sContent);
                }
            });
        }
    };

    private View.OnClickListener fetchGoodsDataClick = view -> {
        mCouponGoodsSelectDialog = CouponGoodsSelectDialog.newInstance(mGoodRangeId, false);
        if (getSupportFragmentManager() != null) {
            mCouponGoodsSelectDialog.show(getSupportFragmentManager(), TAG);
            // The goods dialog's callback also passes the chosen Goods list; only the id string
            // and the display names are kept here.
            mCouponGoodsSelectDialog.setOnItemClickListener(new CouponGoodsSelectDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(List<Goods> goodsList, String GoodsID, String sGoodsName) {
                    mGoodRangeId = TextUtils.isEmpty(GoodsID) ? "" : GoodsID;
                    mCouponRangeGoodView.setRangeContent(sGoodsName);
                }
            });
        }
    };

    /**
     * 设置状态相关显示状态
     */
    public void setStatusConditionValue(int status, String statusValue) {
        // Colour follows the same codes as getStatusValue: 1 is black, 0 is red, and other codes
        // keep the current colour while the text becomes empty.
        switch (status) {
            case 1:
                mTvStatus.setTextColor(getResources().getColor(R.color.black));
                break;
            case 0:
                mTvStatus.setTextColor(getResources().getColor(R.color.red_F74D61));
                break;
            default:
                break;
        }
        mTvStatus.setText(statusValue);
    }

    @Override
    public void initEvent() {
        // Back always returns RESULT_OK, so the caller gets an OK result even when nothing was
        // changed.
        ctb_header.setOnBackListener(view -> {
            setResult(RESULT_OK);
            finish();
        });

        mTvBottomEdit.setOnClickListener(view -> {
            if (mCoupon == null) {
                return;
            }
            Intent intent = new Intent();
            // The edit screen receives the card type as "data", the whole coupon as "data1" and
            // the integer 2 as "data2". The cast requires Coupon to be Parcelable, or a
            // ClassCastException is thrown here.
            intent.setClass(CardCouponDetailActivity.this, NewCouponActivity.class);
            intent.putExtra("data", mCoupon.getCardType());
            intent.putExtra("data1", (Parcelable) mCoupon);
            intent.putExtra("data2", 2);
            startActivityForResult(intent, REQUEST_JUMP_EDIT_CODE);
        });

        mTvBottomDelete.setOnClickListener(view -> {
            if (mCoupon != null) {
                requestDeleteMethod(mCoupon);
            }
        });

        mTvBottomEnable.setOnClickListener(view -> {
            if (mCoupon != null) {
                requestEnableStatus(mCoupon);
            }
        });

        mTvBottomDisable.setOnClickListener(view -> {
            if (mCoupon != null) {
                // Disable sends operate code "0", while requestEnableStatus sends "1"; both go
                // through requestStatusOperate.
                String operateCode = String.valueOf(0);
                requestDisableMethod(operateCode);
            }
        });
    }

    private void requestEnableStatus(Coupon coupon) {
        String operateCode = String.valueOf(1);
        requestStatusOperate(coupon, operateCode);

    }

    private void requestDisableMethod(String operateCode) {
        requestStatusOperate(mCoupon, operateCode);
    }

    private void requestStatusOperate(Coupon coupon, String operateCode) {
        String cardId = coupon.getCardID();
        showLoadingDialog();
        // The third argument "0" marks a status change, unlike requestDeleteMethod, which passes
        // "1". The toast is chosen by comparing operateCode with "1".
        mApiService.requestOperateCardCoupon(cardId, operateCode, "0", new OnResponseCallback<DataEntity1<CardCoupon>>() {
            @Override
            public void success(DataEntity1<CardCoupon> data) {
                dismissLoadingDialog();

                if (String.valueOf(1).equals(operateCode)) {
                    toast(getString(R.string.card_coupon_enable_success));
                } else {
                    toast(getString(R.string.stop_success));
                }

                // Reloading redraws the status label and runs showDeleteOrDisable again, so after
                // enabling only the disable button remains, and after disabling the delete and
                // enable buttons appear again.
                fetchData();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code, msg);
            }
        });
    }

    private void requestDeleteMethod(Coupon coupon) {
        String cardId = coupon.getCardID();
        // Delete sends the coupon's current status as its operate code together with "1" as the
        // third argument, rather than a fixed code.
        String status = String.valueOf(coupon.getStatus());
        showLoadingDialog();
        mApiService.requestOperateCardCoupon(cardId, status, "1", new OnResponseCallback<DataEntity1<CardCoupon>>() {
            @Override
            public void success(DataEntity1<CardCoupon> data) {
                dismissLoadingDialog();
                toast(R.string.delete_success);
                // On success the screen closes with RESULT_OK and is not reloaded, because the
                // coupon no longer exists. On error it stays open and shows only the server
                // message.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                toast(msg);
                dismissLoadingDialog();
            }
        });
    }

    private void switchBeginType(String beginType, String startTime, String endTime, String beginDays) {
        String beginTypeValue;
        // beginType must be non-null for the string switch. "0" shows the fixed begin and end
        // dates, "1" and "2" show the relative day count, and any other value clears the type
        // label but leaves the date views as they were.
        switch (beginType) {
            case "0":
                beginTypeValue = getString(R.string.card_coupon_detail_fix_time);
                mTvBeginDate.setText(startTime);
                mTvEndDate.setText(endTime);
                mRlEffectiveDay.setVisibility(View.GONE);
                mTvEffectiveDayHint.setVisibility(View.GONE);
                mTvBeginDateHint.setVisibility(View.VISIBLE);
                mTvEndDateHint.setVisibility(View.VISIBLE);
                mTvBeginDate.setVisibility(View.VISIBLE);
                mTvEndDate.setVisibility(View.VISIBLE);
                break;
            case "1":
                beginTypeValue = getString(R.string.card_coupon_detail_from_today);
                showEffectLayout(beginDays);
                break;
            case "2":
                beginTypeValue = getString(R.string.card_coupon_detail_from_tomorrow);
                showEffectLayout(beginDays);
                break;
            default:
                beginTypeValue = "";
                break;
        }
        mTvFixDate.setText(beginTypeValue);

    }

    private void showEffectLayout(String beginDays) {
        // Shows the day-count row and hides all four fixed-date views, the reverse of the "0"
        // branch in switchBeginType, so switching types on reload never leaves both layouts
        // visible.
        mRlEffectiveDay.setVisibility(View.VISIBLE);
        mTvEffectiveDayHint.setVisibility(View.VISIBLE);
        // beginDays is shown exactly as the server sent it, with no formatting.
        mTvEffectDay.setText(beginDays);

        mTvBeginDateHint.setVisibility(View.GONE);
        mTvEndDateHint.setVisibility(View.GONE);
        mTvBeginDate.setVisibility(View.GONE);
        mTvEndDate.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or any other request code, skips the reload, so the detail shown may
        // be older than the server's copy until the next fetch.
        if (resultCode == RESULT_OK && requestCode == REQUEST_JUMP_EDIT_CODE) {
            fetchData();
        }
    }
}
