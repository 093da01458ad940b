/*
 * Displays the member picked in the activity-level VipViewModel and opens the dialogs and screens
 * that act on that member. afterCreate binds the views, then subscribes to the selection, then
 * wires the click handlers. Each new selection stores its ID in mVipID and calls fetchData, which
 * requests the detail through VipApiService. A successful reply replaces mVip and mVipTagList and
 * repaints the header, info rows and tag text. The click handlers read mVip, mVipTagList and
 * mPosSheetID, and the success callbacks of the recharge and adjust dialogs call fetchData again
 * so the screen shows the updated figures.
 */
package com.ellalin.desktop.module.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.ui.recharge.RechargeDialogFragment;
import com.ellalin.desktop.module.sales.viewmodel.SheetViewModel;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.accountdetails.VipAccountDetailsDialogFragment;
import com.ellalin.desktop.module.vip.ui.adjust.VipAdjustDialog;
import com.ellalin.desktop.module.vip.ui.adjust.VipBalanceAdjustDialog;
import com.ellalin.desktop.module.vip.ui.adjust.VipScoreAdjustDialog;
import com.ellalin.desktop.module.vip.ui.coupon.VipCardPackageDialog;
import com.ellalin.desktop.module.vip.ui.coupon.VipCouponDialog;
import com.ellalin.desktop.module.vip.ui.deposit.DepositActivity;
import com.ellalin.desktop.module.vip.ui.edit.VipInfoEditDialogFragment;
import com.ellalin.desktop.module.vip.ui.list.VipViewModel;
import com.ellalin.desktop.module.vip.ui.scoredetails.VipScoreDetailsDialogFragment;
import com.ellalin.desktop.module.vip.ui.spending.VipSpendingDialogFragment;
import com.ellalin.desktop.utils.StringUtils;

import java.util.List;

/**
 * Shows the member currently selected in the activity-scoped VipViewModel and opens the dialogs
 * that act on it. Most handlers that read mVip assume a detail request has already loaded it.
 */
public class VipDetailFragment extends BaseFragment {
    /**
     * Fragment tag under which the recharge dialog is shown.
     */
    private static final String RECHARGE_TAG = "RechargeTag";

    public static VipDetailFragment newInstance() {
        return new VipDetailFragment();
    }

    private CircleImageView mCivVipHeadImg;
    private TextView mTvCard;
    private TextView mTvScore;
    private TextView mTvBalAmo;
    private ViewGroup mLlCard;
    private ViewGroup mLlScore;
    private ViewGroup mLlBalAmo;
    private TextView mTvVipName;
    private ImageView mIvVipSex;
    private TextView mTvVipCode;
    private TextView mTvVipClassName;
    private View mViewEdit;

    private TextView mTvPhone;
    private TextView mTvBirthday;
    private TextView mTvAddress;
    private ViewGroup mLlBuyList;
    private TextView mTvBuyList;
    private ViewGroup mLlTag;
    private TextView mTvTag;
    private TextView mTvDiscount;

    private View mViewExpand;
    private TextView mTvExpand;
    private ImageView mIvExpand;
    private ViewGroup mLlMore;
    private TextView mTvFollower;
    private TextView mTvCreatePerson;
    private TextView mTvCreateStore;
    private TextView mTvRegisterSource;
    private TextView mTvFirstSale;
    private TextView mTvLastSale;
    private TextView mTvValidityPeriod;
    private TextView mTvRemark;
    private TextView mTvStatus;

    private LinearLayout mLlRecharge;
    private LinearLayout mLlBalAdjust;
    private LinearLayout mLlScoreAdjust;
    private LinearLayout mLlScoreExchange;
    private LinearLayout llLocker;
    /**
     * Means the next toggle will expand, not that the section is open: initView's first toggle
     * runs with false, collapses the section and flips the flag to true.
     */
    private boolean isExpand = false;

    private VipApiService mVipApiService;
    /**
     * ID of the selected member, set only by the selection observer; it is null when the selection
     * is cleared and is passed unchanged to the detail request.
     */
    private String mVipID;
    /**
     * Latest sheet ID emitted by SheetViewModel, handed to the recharge dialog; null until that
     * LiveData emits.
     */
    private String mPosSheetID;
    /**
     * Member row from the last successful detail reply; stays null until one arrives and keeps the
     * previous member when a reply has no rows.
     */
    private Vip mVip;
    /**
     * Tags from the second table of the last reply, replaced on every success even when null, and
     * handed to the edit dialog.
     */
    private List<VipTag> mVipTagList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initEvent attaches listeners to the views bound by initView, so binding has to run
        // first.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mCivVipHeadImg = getView(R.id.civ_vip_head_img);
        mTvCard = getView(R.id.tv_card);
        mTvScore = getView(R.id.tv_score);
        mTvBalAmo = getView(R.id.tv_bal_amo);
        mLlCard = getView(R.id.ll_card);
        mLlScore = getView(R.id.ll_score);
        mLlBalAmo = getView(R.id.ll_bal_amo);
        mTvVipName = getView(R.id.tv_vip_name);
        mIvVipSex = getView(R.id.iv_vip_sex);
        mTvVipCode = getView(R.id.tv_vip_code);
        mTvVipClassName = getView(R.id.tv_vip_class_name);
        mViewEdit = getView(R.id.fl_vip_edit);

        mTvPhone = getView(R.id.tv_phone);
        mTvBirthday = getView(R.id.tv_birthday);
        mTvAddress = getView(R.id.tv_address);

        mLlBuyList = getView(R.id.ll_buy_list);
        mTvBuyList = getView(R.id.tv_buy_list);

        mLlTag = getView(R.id.ll_tag);
        mTvTag = getView(R.id.tv_tag);
        mTvDiscount = getView(R.id.tv_discount);

        mViewExpand = getView(R.id.ll_expand);
        mTvExpand = getView(R.id.tv_expand);
        mIvExpand = getView(R.id.iv_expand);

        mLlMore = getView(R.id.ll_more);

        mTvFollower = getView(R.id.tv_follower);
        mTvCreatePerson = getView(R.id.tv_create_person);
        mTvCreateStore = getView(R.id.tv_create_store);
        mTvRegisterSource = getView(R.id.tv_register_source);
        mTvFirstSale = getView(R.id.tv_first_sale);
        mTvLastSale = getView(R.id.tv_last_sale);
        mTvValidityPeriod = getView(R.id.tv_validity_period);
        mTvRemark = getView(R.id.tv_remark);
        mTvStatus = getView(R.id.tv_status);


        mLlRecharge = getView(R.id.ll_recharge);
        mLlBalAdjust = getView(R.id.ll_bal_adjust);
        mLlScoreAdjust = getView(R.id.ll_score_adjust);
        mLlScoreExchange = getView(R.id.ll_score_exchange);
        llLocker = getView(R.id.ll_locker);
        // With isExpand still false, this first call hides the extra rows, shows the expand label
        // and icon, and leaves isExpand true.
        toggleExpand();
    }

    private void toggleExpand() {
        // Trace: after initView the flag is true, so a tap shows mLlMore with the collapse label
        // and icon and sets it false; the next tap hides the rows again and sets it true.
        if (isExpand) {
            mLlMore.setVisibility(View.VISIBLE);
            mTvExpand.setText(R.string.collapse);
            mIvExpand.setImageResource(R.drawable.shouqi);
            isExpand = false;
        } else {
            mTvExpand.setText(R.string.expand);
            mLlMore.setVisibility(View.GONE);
            mIvExpand.setImageResource(R.drawable.zhankai);
            isExpand = true;
        }
    }

    private void initData() {
        mVipApiService = new VipApiService();
        // The ViewModel comes from the activity, not this fragment; every emission, including
        // null, overwrites mVipID and triggers a new request.
        ViewModelProviders.of(getActivity()).get(VipViewModel.class).getSelected().observe(this, vip -> {
            mVipID = vip != null ? vip.getVipID() : null;
            fetchData();
        });

        // The observer may not have delivered a value when this runs; with no ID the empty state
        // is shown until a selection arrives through the observer.
        if (!TextUtils.isEmpty(mVipID)) {
            fetchData();
        } else {
            showStateEmpty();
        }
    }

    private void initEvent() {
        // The SheetViewModel is scoped to this fragment but observed with the activity as
        // lifecycle owner; it only caches the latest sheet ID for showRechargeDialog.
        ViewModelProviders.of(this).get(SheetViewModel.class).getSheetID().observe(getActivity(), sheetID ->
                mPosSheetID = sheetID);

        // Passes mVip as it stands, which is null before the first successful load, together with
        // the current tag list.
        mViewEdit.setOnClickListener(v -> showAddMemberDialog(mVip));

        // A tap before the first successful detail load does nothing, as there is no member yet.
        mLlScore.setOnClickListener(v -> {
            if (mVip == null) return;
            VipScoreDetailsDialogFragment dialogFragment =
                    VipScoreDetailsDialogFragment.newInstance(mVip.getVipID());
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), "vipScoreDetail");
            }
        });
        mLlBuyList.setOnClickListener(v -> {
            if (mVip == null) return;
            VipSpendingDialogFragment dialogFragment =
                    VipSpendingDialogFragment.newInstance(mVip.getVipID());
            if (getFragmentManager() != null) {
                dialogFragment.show(getFragmentManager(), "vipSpendingTag");
            }
        });

        mLlBalAmo.setOnClickListener(v -> showRechargeDetailDialog());

        mLlTag.setOnClickListener(v -> {

        });

        mViewExpand.setOnClickListener(v -> {
            toggleExpand();
        });
        mLlRecharge.setOnClickListener(v -> {
            showRechargeDialog();
        });

        // Balance and score adjustments each need their own permission code in Limiter; without it
        // only a short toast appears.
        mLlBalAdjust.setOnClickListener(v -> {
            if (Limiter.share().havePermission("VipAccountAdjustSheet"))
                showBalAdjustDialog();
            else
                toastShort(R.string.sign_sponsored_no_limit);
        });

        mLlScoreAdjust.setOnClickListener(v -> {
            if (Limiter.share().havePermission("VipScoreAdjustSheet"))
                showScoreAdjustDialog();
            else
                toastShort(R.string.sign_sponsored_no_limit);
        });
        // Score exchange always shows the no-permission message, without checking any permission.
        mLlScoreExchange.setOnClickListener(v -> {
            toast(R.string.sign_sponsored_no_limit);
        });
        mLlCard.setOnClickListener(v -> {
            showVipCouponDialog();
        });
        // The deposit screen is gated by the PosDeposit permission code.
        llLocker.setOnClickListener(v -> {
            if (Limiter.share().havePermission("PosDeposit"))
                showLockerGoods();
            else
                toastShort(R.string.sign_sponsored_no_limit);
        });
    }

    private void showLockerGoods() {
        Intent intent = new Intent(mContext, DepositActivity.class);
        // The current member is sent to DepositActivity under the "data" extra; mVip is not
        // checked for null here.
        intent.putExtra("data", mVip);
        startActivity(intent);
    }

    private void showVipCouponDialog() {
        VipCardPackageDialog frag = new VipCardPackageDialog(mVip);
        // Shown through the child fragment manager, while the other dialogs in this class use
        // getFragmentManager.
        frag.show(getChildFragmentManager(), VipCouponDialog.TAG);
    }

    private void showRechargeDetailDialog() {
        if (mVip == null) return;
        VipAccountDetailsDialogFragment dialogFragment =
                VipAccountDetailsDialogFragment.newInstance(mVip.getVipID());
        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), "VipAccountDetailsDialogFragment");
        }
    }

    private void showRechargeDialog() {
        // mPosSheetID and mVip are taken as they stand at tap time; either may still be null.
        RechargeDialogFragment dialogFragment =
                RechargeDialogFragment.newInstance(mPosSheetID, mVip);
        dialogFragment.setInteractionListener(new RechargeDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void rechargeSuccess(String s) {
                // Only a successful recharge triggers a reload, so the balance and other figures
                // are requested again through fetchData.
                fetchData();
            }

            @Override
            public void rechargeAcctSuccess() {

            }

            @Override
            public void rechargeAcctError() {

            }

            @Override
            public void rechargeError() {

            }
        });
        if (null != getFragmentManager())
            dialogFragment.show(getFragmentManager(), RECHARGE_TAG);
    }

    private void showScoreAdjustDialog() {
        VipScoreAdjustDialog dialog = VipScoreAdjustDialog.newInstance(mVip);
        if (null != getFragmentManager())
            dialog.show(getFragmentManager(), TAG);
        // The listener is attached after show is called; both adjust dialogs share the same TAG
        // value.
        dialog.setInteractionListener(new VipAdjustDialog.OnFragmentInteractionListener() {
            @Override
            public void exchangeAcctSuccess() {
                fetchData();
                // Besides reloading, a score adjustment clears the modified member held in the
                // activity's VipViewModel; the balance adjustment only reloads.
                ViewModelProviders.of(getActivity()).get(VipViewModel.class).setModifyVip(null);
            }
        });
    }

    private void showBalAdjustDialog() {
        VipBalanceAdjustDialog dialog = VipBalanceAdjustDialog.newInstance(mVip);
        if (null != getFragmentManager())
            dialog.show(getFragmentManager(), TAG);
        dialog.setInteractionListener(new VipAdjustDialog.OnFragmentInteractionListener() {
            @Override
            public void exchangeAcctSuccess() {
                fetchData();
            }
        });
    }

    private void showAddMemberDialog(Vip vip) {
        // The edit dialog receives the member together with the tag list from the last detail
        // reply.
        VipInfoEditDialogFragment dialog = VipInfoEditDialogFragment.newInstance(vip, mVipTagList);
        if (null != getFragmentManager())
            dialog.show(getFragmentManager(), "editVipTag");
    }

    @Override
    protected void fetchData() {
        // The superclass step runs first, then the detail request for whatever mVipID holds at
        // call time.
        super.fetchData();
        requestVipDetail();
    }

    private void requestVipDetail() {
        // The reply carries two tables: Table1 with member rows and Table2 with tag rows.
        mVipApiService.requestVipDetailWithVipID(mVipID, new OnDataResponseCallback<DataEntity2<Vip, VipTag>>() {
            @Override
            public void success(DataEntity2<Vip, VipTag> data) {
                super.success(data);
                List<Vip> vips = data.getTable1();
                // Only the first row is used; a null or empty Table1 leaves mVip and every
                // displayed field from the previous member unchanged.
                if (vips != null && !vips.isEmpty()) {
                    mVip = vips.get(0);
                    displayView();
                }
                // Tags are replaced whatever Table1 held, so a reply with no member rows still
                // rewrites the tag line, showing a dash if Table2 is null.
                mVipTagList= data.getTable2();
                showVipTag();
            }
        });
    }

    private void showVipTag() {
        if (mVipTagList != null && !mVipTagList.isEmpty()) {
            // Maps each tag to its name and passes the names to StringUtils with the full-width
            // comma as separator.
            List<String> dataList = IterableFactory.convert(mVipTagList, tag -> tag.getTagName());
            String names = StringUtils.conversionStringArray(dataList, "，");
            mTvTag.setText(names);
        } else {
            mTvTag.setText("-");
        }
    }

    private void displayView() {
        if (mVip != null) {
            // Falls back to the default_recent drawable for the head image.
            InfinityImageLoader.share().displayUserImage(mVip.getHeadImg(), mCivVipHeadImg, R.drawable.default_recent);

            mTvVipName.setText(mVip.getVipName());
            // The class name is inserted through the brackets_string_xx format string.
            mTvVipClassName.setText(getString(R.string.brackets_string_xx, mVip.getVipClassName()));
            mTvVipCode.setText(mVip.getVipCode());
            // isMale picks the male icon; every other case gets the female icon.
            mIvVipSex.setImageResource(mVip.isMale() ? R.drawable.details_male : R.drawable.details_female);

            mTvPhone.setText(mVip.getPhone());
            // Dates are cut to the yyyy-MM-dd pattern by TimeUtils; an empty result shows a dash.
            String birthday = TimeUtils.subDate(mVip.getBirthy(), "yyyy-MM-dd");
            birthday = TextUtils.isEmpty(birthday) ? "-" : birthday;
            mTvBirthday.setText(birthday);

            // The four address parts are joined with no separator; the dash appears only when the
            // combined text is empty.
            String address = mVip.getVipImProvince() + mVip.getVipImCity()
                    + mVip.getVipImDistrict() + mVip.getVipImMainAddress();
            address = TextUtils.isEmpty(address) ? "-" : address;
            mTvAddress.setText(address);

            String buyAmo = NumberFormatter.share().formatRMBMoney(mVip.getSalAmo());
            mTvBuyList.setText(buyAmo);

            String discount = NumberFormatter.share().formatPercent(mVip.getVipDiscount());
            // Rendered as the price type, then " x ", then the discount formatted as a percentage.
            mTvDiscount.setText(String.format("%s x %s", mVip.getVipPriceType(), discount));

            mTvFollower.setText(mVip.getFollowUserName());
            mTvCreatePerson.setText(mVip.getCreatedName());
            mTvCreateStore.setText(mVip.getBaseName());
            String appname = mVip.getAppName();
            appname = TextUtils.isEmpty(appname) ? "-" : appname;
            mTvRegisterSource.setText(appname);

            String firstSalDate = TimeUtils.subDate(mVip.getFirstSalDate(), "yyyy-MM-dd");
            firstSalDate = TextUtils.isEmpty(firstSalDate) ? "-" : firstSalDate;

            String lastSalDate = TimeUtils.subDate(mVip.getLastSalDate(), "yyyy-MM-dd");
            lastSalDate = TextUtils.isEmpty(lastSalDate) ? "-" : lastSalDate;

            String endDate = TimeUtils.subDate(mVip.getEndDate(), "yyyy-MM-dd");
            // Unlike the other dates, an empty end date shows the long_date string instead of a
            // dash.
            endDate = TextUtils.isEmpty(endDate) ? getString(R.string.long_date) : endDate;

            mTvFirstSale.setText(firstSalDate);
            mTvLastSale.setText(lastSalDate);
            mTvValidityPeriod.setText(endDate);

            String remark = TextUtils.isEmpty(mVip.getRemark()) ? "-" : mVip.getRemark();
            mTvRemark.setText(remark);


            int status = mVip.getStatus();

            // Status 1 is drawn in black; any other value, including 0 or a negative number, is
            // drawn in red.
            mTvStatus.setTextColor(1 == status ? ContextCompat.getColor(mContext, R.color.black)
                    : ContextCompat.getColor(mContext, R.color.red_e33a4e));

            String statusName = !TextUtils.isEmpty(mVip.getStatusName()) ?
                    mVip.getStatusName() : "-";
            mTvStatus.setText(statusName);

            mTvScore.setText(NumberFormatter.share().formatInt(mVip.getScore()));
            mTvBalAmo.setText(NumberFormatter.share().formatRMBMoney(mVip.getBalAmo()));
            // The card count arrives as text; an empty or null value is shown as 0.
            String cardCount = TextUtils.isEmpty(mVip.getCardCount()) ? "0" : mVip.getCardCount();
            mTvCard.setText(cardCount);
        }
    }
}
