/*
 * Lets the user create a new coupon plan or edit an existing one, then submits it to the server.
 * The caller passes the plan in the "data" extra, the edit flag in "data1" and, optionally, its
 * coupons in "data2". Radio groups, range rows and selection dialogs write their choices straight
 * into the shared mPlan object and four no-threshold flags. Saving runs checkIsInput, then
 * setDataToPlan, then uploadGoodsImage, which uploads a locally picked image to OSS before
 * submitPlan calls the add or update API. The coupon grid always ends with an "add coupon" footer
 * item, and validation, ID conversion and every list replacement take that footer into account.
 */
package com.ellalin.desktop.module.plan.ui.plancreate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.bean.oss.OssFile;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSUploader;
import com.ellalin.android.componentlib.impl.OnSimpleOssFileResponseListener;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.album.Album;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.UnitPriceTextWatcher;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.CouponRangeDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponGoodsSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponStoreSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponVipSelectDialog;
import com.ellalin.desktop.module.oss.ui.fileselect.OssFileSelectDialog;
import com.ellalin.desktop.module.plan.apiservice.PlanApiService;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.desktop.module.plan.ui.plancreate.adapter.CouponMultiItemdapter;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.sales.widget.ICheckDateStrategy;
import com.ellalin.desktop.utils.KeyboardStateHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registers this screen under the router path, so other screens can open it through Router.route
 * with this string.
 */
@Route(path = "/com/act/plancreate")
public class PlanCreateActivity extends BaseActivity {

    private static final String VIP_GET_COUPON_TYPE = "2";

    private RelativeLayout mLlBack;
    private TextView mTvReturnBeforLevel;
    private TextView mTvTopbarTitle;
    private TextView mTvAfterAction;
    private RelativeLayout mRlRoot;
    private TextView mTvPlanNameTitle;
    private ClearEditText mCetPlanName;
    private TextView mTvDateTitle;
    private RadioButton mRbLongDate;
    private RadioButton mRbFixedDate;
    private RadioGroup mRgDate;
    private TextView mTvFlag;
    private TextView mTvBeginDateTitle;
    private TextView mTvBeginDate;
    private TextView mTvEndDateTitle;
    private TextView mTvEndDate;
    private ImageView mIvReturn;
    private RelativeLayout mRlSelectDate;
    private TextView mTvPlanStatusTitle;
    private RadioButton mRbStatusEnable;
    private RadioButton mRbStatusDisable;
    private RadioGroup mRgStatus;
    private ImageView mIvLight;
    private ConstraintLayout mClPlanImg;
    private View mViewPlanImageBackground;
    private RoundImageView mRivPlanImage;
    private TextView mTvAddPlanImage;
    private ImageView mIvDeletePlanImage;
    private TextView mTvAlbum;
    private TextView mTvNetDisk;
    private RecyclerView mRvCoupon;
    private NestedScrollView mNsvContent;
    private ConstraintLayout mClSelectRange;
    private ImageView mIvRangeOfApplication;
    private TextView mTvRangeOfApplication;
    private ConstraintLayout mClAllCondition;
    private ImageView mIvAllCondition;
    private TextView mTvAllCondition;
    private TextView mTvUseCondition;
    private ConstraintLayout mClLimitCondition;
    private ImageView mIvLimitAmo;
    private TextView mTvLimitAmoHint;
    private ConstraintLayout mClLimitAmo;
    private ClearEditText mCetLimitAmo;
    private TextView mTvAmoUnit;
    private ConstraintLayout mClAllShop;
    private ImageView mIvAllShop;
    private TextView mTvAllShop;
    private TextView mTvShop;
    private ConstraintLayout mClLimitShop;
    private ImageView mIvLimitShop;
    private TextView mTvLimitShopHint;
    private LinearLayout mLlSelectedShop;
    private TextView mTvLimitShop;
    private TextView mTvCheckShop;
    private ConstraintLayout mClAllVipLevel;
    private ImageView mIvAllVipLevel;
    private TextView mTvAllVipLevel;
    private TextView mTvVipLevel;
    private ConstraintLayout mClLimitVipLevel;
    private ImageView mIvLimitVipLevel;
    private TextView mTvLimitLevelHint;
    private LinearLayout mLlSelectedLevel;
    private TextView mTvLimitLevel;
    private TextView mTvCheckLevel;
    private ConstraintLayout mClAllGoods;
    private ImageView mIvAllGoods;
    private TextView mTvAllGoods;
    private TextView mTvRangeOfGoods;
    private ConstraintLayout mClLimitGoods;
    private ImageView mIvLimitGoods;
    private TextView mTvLimitGoodsHint;
    private LinearLayout mLlSelectedGoods;
    private TextView mTvLimitGoods;
    private TextView mTvCheckGoods;

    /**
     * Created the first time a date picker is opened and then reused. The picker writes the chosen
     * day back into the same object, so reopening the picker starts at the last chosen date.
     */
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;
    private InfinityImageLoader mImageLoader;
    private NumberFormatter mNumberFormatter;
    /**
     * Starts empty in initData and is handed to setPlanItemsList on save. The chosen coupons
     * themselves are sent through setPlanItems as the string that convertCouponIDs builds.
     */
    private List<String> mPlanItemList;
    /**
     * The plan being edited. It comes from the intent, every form change is written into it, and
     * it is replaced wholesale when requestCouponDetail returns a plan row.
     */
    private Plan mPlan;
    private PlanApiService mPlanApiService;
    /**
     * Read from the "data1" extra. It picks the title format in initPlan and picks update or add
     * in submitPlan.
     */
    private boolean mIsEdit;
    /**
     * At most one of mNetImageUrl and mLocalImageUrl is non-null, because setPlanImage always
     * assigns both. A net value is an OSS file name used as is; a local value is a device path
     * that must be uploaded first.
     */
    private String mNetImageUrl;
    private String mLocalImageUrl;
    /**
     * File names returned by the OSS naming step of an upload. onSuccess compares them with the
     * uploaded object keys before the first name is used as the plan image.
     */
    private List<OssFileParam> mUploadList;
    /**
     * Each flag is true when its section is set to "all" (no restriction). showRangeOf* sets it,
     * and setDataToPlan reads it to decide whether to clear the matching ID list or limit amount.
     */
    private boolean mIsNoThresholdShop;
    private boolean mIsNoThresholdLevel;
    private boolean mIsNoThresholdGoods;
    private boolean mIsNoThresholdCondition;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_plan_create);
    }

    @Override
    public void initView() {
        mIvReturn = getView(R.id.iv_return);
        mTvReturnBeforLevel = getView(R.id.tv_returnBeforLevel);
        mLlBack = getView(R.id.ll_back);
        mTvTopbarTitle = getView(R.id.tv_topbarTitle);
        mTvAfterAction = getView(R.id.tv_afterAction);
        mRlRoot = getView(R.id.rl_root);
        mTvPlanNameTitle = getView(R.id.tv_plan_name_title);
        mCetPlanName = getView(R.id.cet_plan_name);
        mTvDateTitle = getView(R.id.tv_date_title);
        mRbLongDate = getView(R.id.rb_long_date);
        mRbFixedDate = getView(R.id.rb_fixed_date);
        mRgDate = getView(R.id.rg_date);
        mTvFlag = getView(R.id.tv_flag);
        mTvBeginDateTitle = getView(R.id.tv_begin_date_title);
        mTvBeginDate = getView(R.id.tv_begin_date);
        mTvEndDateTitle = getView(R.id.tv_end_date_title);
        mTvEndDate = getView(R.id.tv_end_date);
        mRlSelectDate = getView(R.id.rl_select_date);
        mTvPlanStatusTitle = getView(R.id.tv_plan_status_title);
        mRbStatusEnable = getView(R.id.rb_status_enable);
        mRbStatusDisable = getView(R.id.rb_status_disable);
        mRgStatus = getView(R.id.rg_status);
        mIvLight = getView(R.id.iv_light);
        mClPlanImg = getView(R.id.cl_plan_img);
        mViewPlanImageBackground = getView(R.id.view_plan_image_background);
        mRivPlanImage = getView(R.id.riv_plan_image);
        mTvAddPlanImage = getView(R.id.tv_add_plan_image);
        mIvDeletePlanImage = getView(R.id.iv_delete_plan_image);
        mTvAlbum = getView(R.id.tv_album);
        mTvNetDisk = getView(R.id.tv_net_disk);
        mRvCoupon = getView(R.id.rv_coupon);
        mNsvContent = getView(R.id.nsv_content);
        mClSelectRange = getView(R.id.cl_select_range);
        mIvRangeOfApplication = getView(R.id.iv_range_of_application);
        mTvRangeOfApplication = getView(R.id.tv_range_of_application);
        mClAllCondition = getView(R.id.cl_all_condition);
        mIvAllCondition = getView(R.id.iv_all_condition);
        mTvAllCondition = getView(R.id.tv_all_condition);
        mTvUseCondition = getView(R.id.tv_use_condition);
        mClLimitCondition = getView(R.id.cl_limit_condition);
        mIvLimitAmo = getView(R.id.iv_limit_amo);
        mTvLimitAmoHint = getView(R.id.tv_limit_amo_hint);
        mClLimitAmo = getView(R.id.cl_limit_amo);
        mCetLimitAmo = getView(R.id.cet_limit_amo);
        mTvAmoUnit = getView(R.id.tv_amo_unit);
        mClAllShop = getView(R.id.cl_all_shop);
        mIvAllShop = getView(R.id.iv_all_shop);
        mTvAllShop = getView(R.id.tv_all_shop);
        mTvShop = getView(R.id.tv_shop);
        mClLimitShop = getView(R.id.cl_limit_shop);
        mIvLimitShop = getView(R.id.iv_limit_shop);
        mTvLimitShopHint = getView(R.id.tv_limit_shop_hint);
        mLlSelectedShop = getView(R.id.ll_selected_shop);
        mTvLimitShop = getView(R.id.tv_limit_shop);
        mTvCheckShop = getView(R.id.tv_check_shop);
        mClAllVipLevel = getView(R.id.cl_all_vip_level);
        mIvAllVipLevel = getView(R.id.iv_all_vip_level);
        mTvAllVipLevel = getView(R.id.tv_all_vip_level);
        mTvVipLevel = getView(R.id.tv_vip_level);
        mClLimitVipLevel = getView(R.id.cl_limit_vip_level);
        mIvLimitVipLevel = getView(R.id.iv_limit_vip_level);
        mTvLimitLevelHint = getView(R.id.tv_limit_level_hint);
        mLlSelectedLevel = getView(R.id.ll_selected_level);
        mTvLimitLevel = getView(R.id.tv_limit_level);
        mTvCheckLevel = getView(R.id.tv_check_level);
        mClAllGoods = getView(R.id.cl_all_goods);
        mIvAllGoods = getView(R.id.iv_all_goods);
        mTvAllGoods = getView(R.id.tv_all_goods);
        mTvRangeOfGoods = getView(R.id.tv_range_of_goods);
        mClLimitGoods = getView(R.id.cl_limit_goods);
        mIvLimitGoods = getView(R.id.iv_limit_goods);
        mTvLimitGoodsHint = getView(R.id.tv_limit_goods_hint);
        mLlSelectedGoods = getView(R.id.ll_selected_goods);
        mTvLimitGoods = getView(R.id.tv_limit_goods);
        mTvCheckGoods = getView(R.id.tv_check_goods);
        // Coupons are laid out three per row. GridItemDecoration adds top and left spacing to
        // every cell.
        mRvCoupon.setLayoutManager(new GridLayoutManager(this, 3));
        mRvCoupon.addItemDecoration(new GridItemDecoration(this));
    }

    @Override
    public void initData() {
        mImageLoader = InfinityImageLoader.share();
        mNumberFormatter = NumberFormatter.share();
        mPlanItemList = new ArrayList<>();
        mPlanApiService = new PlanApiService();
        mUploadList = new ArrayList<>();
        // All four sections start as "all". setRangeView later switches a section to "limited"
        // only when the loaded plan carries data for it.
        mIsNoThresholdShop = true;
        mIsNoThresholdLevel = true;
        mIsNoThresholdGoods = true;
        mIsNoThresholdCondition = true;
        // initAdapterData must run before initPlan, because the edit branch of initPlan calls
        // setNewData and addFooterTemplate on the adapter.
        initAdapterData();
        initPlan();
        initKeyBoardStateEvent();
    }

    @Override
    public void initEvent() {
        mLlBack.setOnClickListener(v -> finish());
        // 日期切换
        mRgDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_long_date:
                        mRlSelectDate.setVisibility(View.GONE);
                        break;
                    case R.id.rb_fixed_date:
                        mRlSelectDate.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        // 保存
        mTvAfterAction.setOnClickListener(v -> checkAndSave());

        // 开始日期
        mTvBeginDate.setOnClickListener(v -> {
            initStartCalendar();
            showDatePickDialog(true, mStartCalendar);
        });

        // 结束日期
        mTvEndDate.setOnClickListener(v -> {
            initEndCalendar();
            showDatePickDialog(false, mEndCalendar);
        });

        // 优惠券方案状态
        mRgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_status_enable:
                        mPlan.setStatus("1");
                        break;
                    case R.id.rb_status_disable:
                        mPlan.setStatus("0");
                        break;
                    default:
                        break;
                }
            }
        });

        // The dialog is given a copy of the adapter's list with the current footer object removed,
        // so it sees only real coupons. When the dialog saves, its list replaces the adapter data,
        // which drops the footer, so addFooterTemplate appends a new one.
        mPlanMultiItemdapter.setOnAddItemClickListener(couponList -> {
            ArrayList<Coupon> showCouponList = new ArrayList<>();
            showCouponList.addAll(couponList);
            showCouponList.remove(mAddTemplate);
            mSelectCouponDialogFragment = SelectCouponDialogFragment.newInstance(showCouponList);
            mSelectCouponDialogFragment.show(getSupportFragmentManager(), TAG);
            mSelectCouponDialogFragment.setOnItemClickListener(new SelectCouponDialogFragment.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(List<Coupon> couponList) {
                    mPlanMultiItemdapter.setNewData(couponList);
                    addFooterTemplate();
                }
            });
        });
        // Tapping a coupon cell shows its range in a CouponRangeDialog.
        mPlanMultiItemdapter.setOnItemClickListener(couponList
                -> CouponRangeDialog.newInstance(couponList).show(getSupportFragmentManager(), TAG));

        // Only the first picked picture is used. It is marked as local, so the next save uploads
        // it before submitting.
        mTvAlbum.setOnClickListener(v -> {
            Album.share().openAlbum(this, new Album.OnAlbumCallback() {
                @Override
                public void onUrls(List<String> pictureUrls) {
                    if (!pictureUrls.isEmpty()) {
                        String url = pictureUrls.get(0);
                        showPlanImage(url, true);
                        setPlanImage(url, true);
                    }
                }
            });
        });

        // 网盘
        mTvNetDisk.setOnClickListener(v -> {
            OssFileSelectDialog dialog = OssFileSelectDialog.newSingleChoiceInstance();
            dialog.setOnOssFileSelectListener(ossFiles -> {
                if (!ossFiles.isEmpty()) {
                    OssFile ossFile = ossFiles.get(0);
                    String fileName = ossFile.getFileName();
                    showPlanImage(fileName, false);
                    setPlanImage(fileName, false);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        });

        // Clears the preview and both image sources. With isLocalFile false and a null uri,
        // setPlanImage sets both mLocalImageUrl and mNetImageUrl to null, so the plan is saved
        // with no image.
        mIvDeletePlanImage.setOnClickListener(v -> {
            showPlanImage(null, true);
            setPlanImage(null, false);
        });


        // Each section has an "all" row and a "limited" row, and tapping either one switches the
        // whole section's icons, enabled state and flag.
        mClAllShop.setOnClickListener(v -> showRangeOfShop(true));
        mClLimitShop.setOnClickListener(v -> showRangeOfShop(false));
        mClAllVipLevel.setOnClickListener(v -> showRangeOfLevel(true));
        mClLimitVipLevel.setOnClickListener(v -> showRangeOfLevel(false));
        mClAllGoods.setOnClickListener(v -> showRangeOfGoods(true));
        mClLimitGoods.setOnClickListener(v -> showRangeOfGoods(false));
        mClAllCondition.setOnClickListener(v -> showRangeOfCondition(true));
        mClLimitCondition.setOnClickListener(v -> showRangeOfCondition(false));
        // Tapping a selected-items box opens its dialog with isDelete false, so the dialog
        // receives true as its second argument. The count link beside it passes the opposite
        // value. The boxes only respond after showRangeOf*(false) has enabled them.
        mLlSelectedShop.setOnClickListener(v -> showSelectBaseDialog(false));
        mLlSelectedLevel.setOnClickListener(v -> showSelectVipClassDialog(false));
        mLlSelectedGoods.setOnClickListener(v -> showSelectGoodsDialog(false));
        mTvCheckShop.setOnClickListener(v -> showSelectBaseDialog(true));
        mTvCheckLevel.setOnClickListener(v -> showSelectVipClassDialog(true));
        mTvCheckGoods.setOnClickListener(v -> showSelectGoodsDialog(true));
        // Reformatting the amount as money happens when the keyboard closes (see
        // initKeyBoardStateEvent), and setDataToPlan unformats it again on save.
        mCetLimitAmo.addTextChangedListener(new UnitPriceTextWatcher(mCetLimitAmo));
    }

    private void initPlan() {
        Plan plan = getIntent().getParcelableExtra("data");
        mIsEdit = getIntent().getBooleanExtra("data1", false);
        List<Coupon> couponList = getIntent().getParcelableArrayListExtra("data2");
        mPlan = plan;

        // The plan from the "data" extra is used without a null check, so the caller must always
        // pass it.
        int planType = mPlan.getPlanType();

        // Type 0 hides both the image and range sections, 1 shows only the range section, and 2
        // shows only the image section. Any other value leaves both as the layout declares them.
        switch (planType) {
            case 0:
                mClPlanImg.setVisibility(View.GONE);
                mClSelectRange.setVisibility(View.GONE);
                break;
            case 1:
                mClPlanImg.setVisibility(View.GONE);
                mClSelectRange.setVisibility(View.VISIBLE);
                break;
            case 2:
                mClPlanImg.setVisibility(View.VISIBLE);
                mClSelectRange.setVisibility(View.GONE);
                break;
        }

        // The boxes stay disabled until the user, or setRangeView, picks "limited" for that
        // section through showRangeOf*(false).
        mLlSelectedShop.setEnabled(false);
        mLlSelectedLevel.setEnabled(false);
        mLlSelectedGoods.setEnabled(false);

        mClLimitAmo.setEnabled(false);
        if (mIsEdit) {
            // When no coupons were passed in, the plan and its coupons are fetched from the
            // server. The loading dialog opened here is dismissed in both callbacks of
            // requestCouponDetail.
            if (couponList == null || couponList.isEmpty()) {
                showLoadingDialog();
                requestCouponDetail(mPlan.getPlanID());
            } else {
                // setNewData replaces the list that initAdapterData created, footer included, so
                // the footer has to be appended again afterwards.
                setPlanView();
                mPlanMultiItemdapter.setNewData(couponList);
                addFooterTemplate();
            }
            // The title uses the plan name from the intent extra. It is set here and not changed
            // again when the detail request replaces mPlan.
            mTvTopbarTitle.setText(getString(R.string.edit_format, mPlan.getPlanName()));
        } else {
            // New plans start as enabled, which matches the enabled radio button.
            mPlan.setStatus("1");
            mTvTopbarTitle.setText(getString(R.string.add_format, mPlan.getPlanTypeName()));
        }
    }

    /**
     * For each of shop, VIP level and goods, an empty name string means "all". Otherwise the
     * section switches to "limited", shows the stored names and shows a count from getListSize;
     * for example, names "A,B,C" show 3.
     */
    private void setRangeView() {
        if (TextUtils.isEmpty(mPlan.getBaseListName())) {
            showRangeOfShop(true);
            mTvCheckShop.setText("");
        } else {
            showRangeOfShop(false);
            mTvLimitShop.setText(mPlan.getBaseListName());
            mTvCheckShop.setText(getString(R.string.check_all, String.valueOf(getListSize(mPlan.getBaseListName()))));
        }
        if (TextUtils.isEmpty(mPlan.getVipClassListName())) {
            mTvCheckLevel.setText("");
            showRangeOfLevel(true);
        } else {
            showRangeOfLevel(false);
            mTvLimitLevel.setText(mPlan.getVipClassListName());
            mTvCheckLevel.setText(getString(R.string.check_all, String.valueOf(getListSize(mPlan.getVipClassListName()))));
        }
        if (TextUtils.isEmpty(mPlan.getGoodsListName())) {
            showRangeOfGoods(true);
            mTvLimitGoods.setText("");
        } else {
            showRangeOfGoods(false);
            mTvLimitGoods.setText(mPlan.getGoodsListName());
            mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(mPlan.getGoodsListName()))));
        }
        // The limit counts as none when it is empty or formats as the integer "0". The BigDecimal
        // check below compares without regard to scale, so "0.00" also counts as zero. A
        // non-numeric string would make the BigDecimal constructor throw.
        if (TextUtils.isEmpty(mPlan.getLimitAmo()) || mNumberFormatter.formatInt(mPlan.getLimitAmo()).equals("0")) {
            showRangeOfCondition(true);
        } else {
            BigDecimal mLimitAmo = new BigDecimal(mPlan.getLimitAmo());
            if (mLimitAmo.compareTo(BigDecimal.ZERO) == 0) {
                showRangeOfCondition(true);
            } else {
                showRangeOfCondition(false);
                // showRangeOfCondition(false) only makes the field visible, so the stored amount
                // is formatted as money and set here.
                mCetLimitAmo.setText(mNumberFormatter.formatMoney(mPlan.getLimitAmo()));
            }
        }
    }

    private void initStartCalendar() {
        // 初始化开始日期
        if (mStartCalendar == null) {
            String beginText = mTvBeginDate.getText().toString().trim();
            String date = TextUtils.isEmpty(beginText) ? TimeUtils.today() : beginText;
            mStartCalendar = TimeUtils.getCalendar(date);
        }
    }

    private void initEndCalendar() {
        // 初始化结束日期
        if (mEndCalendar == null) {
            String beginText = mTvBeginDate.getText().toString().trim();
            String endText = mTvEndDate.getText().toString().trim();
            String date;
            // The end date takes priority. Without it the begin date is used, so the end picker
            // opens on the start day, and with neither it falls back to today.
            if (!TextUtils.isEmpty(endText)) {
                date = endText;
            } else if (TextUtils.isEmpty(beginText)) {
                date = TimeUtils.today();
            } else {
                date = beginText;
            }
            mEndCalendar = TimeUtils.getCalendar(date);
        }
    }

    /**
     * When the soft keyboard closes, the typed limit amount is rewritten in money format. An empty
     * field is left alone so that formatMoney never receives an empty string.
     */
    private void initKeyBoardStateEvent() {
        new KeyboardStateHelper(getWindow().getDecorView()).addSoftKeyboardStateListener(
                new KeyboardStateHelper.KeyboardStateListener() {
                    @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {}

                    @Override public void onSoftKeyboardClosed() {
                        String amo = mCetLimitAmo.getText().toString();
                        if (!TextUtils.isEmpty(amo)) {
                            mCetLimitAmo.setText(mNumberFormatter.formatMoney(amo));
                        }
                    }

                    @Override public void onSoftKeyboardChange() {}
                });
    }

    /**
     * The grid adapter. Its data always ends with the footer item that addFooterTemplate creates.
     */
    CouponMultiItemdapter mPlanMultiItemdapter;

    private void initAdapterData() {
        // The adapter starts with only the footer, so a data size of 1 means no coupons have been
        // chosen yet.
        mPlanMultiItemdapter = new CouponMultiItemdapter(new ArrayList<>());
        mPlanMultiItemdapter.bindToRecyclerView(mRvCoupon);
        addFooterTemplate();
    }

    private Coupon mAddTemplate;

    /**
     * Creates a new footer object every time and appends it at the current end of the list. It
     * should only be called right after the list has been replaced; calling it on a list that
     * already has a footer would add a second one.
     */
    public void addFooterTemplate() {
        // mAddTemplate always points to the latest footer, which the add-item listener removes
        // from the copy it gives the dialog.
        mAddTemplate = new Coupon();
        // 1: "add coupon" footer item
        mAddTemplate.setItemType(1);
        mAddTemplate.setRemark(getString(R.string.add_coupon));
        mPlanMultiItemdapter.addData(mPlanMultiItemdapter.getData().size(), mAddTemplate);
    }

    private void setPlanView() {
        mCetPlanName.setText(mPlan.getPlanName());
        String startDate = "";
        String endDate = "";
        // Stored dates are parsed with the Date(String) constructor and shown as yyyy-MM-dd, the
        // same format the date picker writes.
        if (!TextUtils.isEmpty(mPlan.getBeginDate())) {
            startDate = com.ellalin.utils.java.TimeUtils.date2String(new Date(mPlan.getBeginDate()), "yyyy-MM-dd");
        }
        // A stored end date means the plan has a fixed period; without one, the long-term option
        // is checked and the date row is hidden.
        if (!TextUtils.isEmpty(mPlan.getEndDate())) {
            endDate = com.ellalin.utils.java.TimeUtils.date2String(new Date(mPlan.getEndDate()), "yyyy-MM-dd");
            mRbFixedDate.setChecked(true);
            mRlSelectDate.setVisibility(View.VISIBLE);
        } else {
            mRbLongDate.setChecked(true);
            mRlSelectDate.setVisibility(View.GONE);
        }
        mTvBeginDate.setText(startDate);
        mTvEndDate.setText(endDate);
        // Only the exact status "1" counts as enabled; any other value, including null, checks
        // disabled.
        if ("1".equals(mPlan.getStatus())) {
            mRbStatusEnable.setChecked(true);
        } else {
            mRbStatusDisable.setChecked(true);
        }
        // The stored image is treated as a net file, so saving without changing it submits the
        // same file name without an upload.
        showPlanImage(mPlan.getPlanBackImg(), false);
        setPlanImage(mPlan.getPlanBackImg(), false);
        setRangeView();
    }

    // 弹出时间选择框
    private void showDatePickDialog(boolean isStart, final Calendar calendar) {
        // A single-date picker. Every candidate date goes through checkStartEndDate, which rejects
        // days before today. On confirm, the chosen day is written into the calendar passed in,
        // then formatted as yyyy-MM-dd into the begin or end field according to isStart.
        new DatePickerDialog.Builder(this).setCalendar(calendar)
                .setPositiveButton(dialog -> {}).setICheckDateStrategy(new ICheckDateStrategy() {
            @Override
            public boolean checkOneDate(String text) {
                return checkStartEndDate(calendar, text);
            }

            @Override
            public boolean checkStartWithEndDate(String startText, String endText) {
                return true;
            }
        }).setOnDateOneSetListener((view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String text = TimeUtils.format("yyyy-MM-dd", calendar.getTime());
            if (isStart) {
                mTvBeginDate.setText(text);
            } else {
                mTvEndDate.setText(text);
            }
        }).setOne(true).create().show();
    }


    private boolean checkStartEndDate(final Calendar calendar, final String text) {
        String checkText = TimeUtils.today();
        Calendar checkCalendar = mStartCalendar;

        int days = 0;
        try {
            // daysBetween compares the candidate date with today, and a positive result is treated
            // as the date lying before today. If the text cannot be parsed, days stays 0 and the
            // date is accepted.
            days = TimeUtils.daysBetween(text, checkText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (days > 0) {
            toast(R.string.choose_date_cant_earlier_today);
            return false;
        }
        return true;
    }

    /**
     * A local path is loaded with displayImage and a remote file name with displayUserImage. An
     * empty or null uri clears the preview and brings back the add prompt, whatever isLoaclFile
     * says.
     */
    final void showPlanImage(String uri, boolean isLoaclFile) {
        if (!TextUtils.isEmpty(uri)) {
            if (isLoaclFile) {
                mImageLoader.displayImage(uri, mRivPlanImage);
            } else {
                mImageLoader.displayUserImage(uri, mRivPlanImage);
            }
            mTvAddPlanImage.setVisibility(View.GONE);
            mIvDeletePlanImage.setVisibility(View.VISIBLE);
        } else {
            mRivPlanImage.setImageDrawable(null);
            mTvAddPlanImage.setVisibility(View.VISIBLE);
            mIvDeletePlanImage.setVisibility(View.GONE);
        }
    }

    /**
     * Choosing "all" clears the amount and hides the field with INVISIBLE, which keeps its layout
     * space. Choosing "limited" shows the field again without restoring any earlier text.
     */
    private void showRangeOfCondition(boolean isAll) {
        if (isAll) {
            mIvAllCondition.setImageResource(R.drawable.global_check_selected);
            mIvLimitAmo.setImageResource(R.drawable.global_check_default);
            mClLimitAmo.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetLimitAmo.setVisibility(View.INVISIBLE);
            mCetLimitAmo.setText("");
            mIsNoThresholdCondition = true;
        } else {
            mIvAllCondition.setImageResource(R.drawable.global_check_default);
            mIvLimitAmo.setImageResource(R.drawable.global_check_selected);
            mClLimitAmo.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetLimitAmo.setVisibility(View.VISIBLE);
            mIsNoThresholdCondition = false;
        }
    }

    /**
     * Choosing "all" greys out and disables the selected-goods box and hides the count link. The
     * chosen goods stay in mPlan until setDataToPlan clears the ID list on save.
     */
    private void showRangeOfGoods(boolean isAll) {
        if (isAll) {
            mIvAllGoods.setImageResource(R.drawable.global_check_selected);
            mIvLimitGoods.setImageResource(R.drawable.global_check_default);
            mLlSelectedGoods.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedGoods.setEnabled(false);
            mTvLimitGoods.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckGoods.setVisibility(View.GONE);
            mIsNoThresholdGoods = true;
        } else {
            mIvAllGoods.setImageResource(R.drawable.global_check_default);
            mIvLimitGoods.setImageResource(R.drawable.global_check_selected);
            mLlSelectedGoods.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedGoods.setEnabled(true);
            mTvLimitGoods.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckGoods.setVisibility(View.VISIBLE);
            mIsNoThresholdGoods = false;
        }
    }

    /**
     * This follows the same pattern as showRangeOfGoods for VIP levels. The chosen levels remain
     * in mPlan until a save with "all" clears the ID list.
     */
    private void showRangeOfLevel(boolean isAll) {
        if (isAll) {
            mIvAllVipLevel.setImageResource(R.drawable.global_check_selected);
            mIvLimitVipLevel.setImageResource(R.drawable.global_check_default);
            mLlSelectedLevel.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedLevel.setEnabled(false);
            mTvLimitLevel.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckLevel.setVisibility(View.GONE);
            mIsNoThresholdLevel = true;
        } else {
            mIvAllVipLevel.setImageResource(R.drawable.global_check_default);
            mIvLimitVipLevel.setImageResource(R.drawable.global_check_selected);
            mLlSelectedLevel.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedLevel.setEnabled(true);
            mTvLimitLevel.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckLevel.setVisibility(View.VISIBLE);
            mIsNoThresholdLevel = false;
        }
    }

    /**
     * This follows the same pattern as showRangeOfGoods for shops. Only the ID list is cleared on
     * save, and the name string is kept.
     */
    private void showRangeOfShop(boolean isAll) {
        if (isAll) {
            mIvAllShop.setImageResource(R.drawable.global_check_selected);
            mIvLimitShop.setImageResource(R.drawable.global_check_default);
            mLlSelectedShop.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedShop.setEnabled(false);
            mTvLimitShop.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckShop.setVisibility(View.GONE);
            mIsNoThresholdShop = true;
        } else {
            mIvAllShop.setImageResource(R.drawable.global_check_default);
            mIvLimitShop.setImageResource(R.drawable.global_check_selected);
            mLlSelectedShop.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedShop.setEnabled(true);
            mTvLimitShop.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckShop.setVisibility(View.VISIBLE);
            mIsNoThresholdShop = false;
        }
    }

    private void showSelectGoodsDialog(boolean isDelete) {
        // The dialog starts from the plan's current goods ID string. Its callback stores the
        // returned IDs and names in mPlan and refreshes the label; an empty name string hides and
        // clears the count link.
        CouponGoodsSelectDialog dialog = CouponGoodsSelectDialog.newInstance(mPlan.getGoodsList(), !isDelete);
        dialog.setOnItemClickListener((goodsList, goodsListID, goodsListName) -> {
            mPlan.setGoodsList(goodsListID);
            mPlan.setGoodsListName(goodsListName);
            mTvLimitGoods.setText(goodsListName);
            if (TextUtils.isEmpty(goodsListName)) {
                mTvCheckGoods.setVisibility(View.GONE);
                mTvCheckGoods.setText("");
            } else {
                mTvCheckGoods.setVisibility(View.VISIBLE);
                mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(goodsListName))));
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showSelectVipClassDialog(boolean isDelete) {
        // The dialog starts from the current VIP class IDs. The result is written into mPlan and
        // the count is recalculated from the comma-separated names.
        CouponVipSelectDialog dialog = CouponVipSelectDialog.newInstance(mPlan.getVipClassList(), !isDelete);
        dialog.setOnItemClickListener((vipClassListID, vipClassListName) -> {
            mPlan.setVipClassList(vipClassListID);
            mPlan.setVipClassListName(vipClassListName);
            mTvLimitLevel.setText(vipClassListName);
            if (TextUtils.isEmpty(vipClassListName)) {
                mTvCheckLevel.setVisibility(View.GONE);
                mTvCheckLevel.setText("");
            } else {
                mTvCheckLevel.setVisibility(View.VISIBLE);
                mTvCheckLevel.setText(getString(R.string.check_all, String.valueOf(getListSize(vipClassListName))));
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showSelectBaseDialog(boolean isDelete) {
        // The dialog starts from the current shop IDs. The result is written into mPlan and the
        // count is recalculated from the comma-separated names.
        CouponStoreSelectDialog dialog = CouponStoreSelectDialog.newInstance(mPlan.getBaseList(), !isDelete);
        dialog.setOnItemClickListener((baseIDs, baseNames) -> {
            mPlan.setBaseList(baseIDs);
            mPlan.setBaseListName(baseNames);
            mTvLimitShop.setText(baseNames);
            if (TextUtils.isEmpty(baseNames)) {
                mTvCheckShop.setVisibility(View.GONE);
                mTvCheckShop.setText("");
            } else {
                mTvCheckShop.setVisibility(View.VISIBLE);
                mTvCheckShop.setText(getString(R.string.check_all, String.valueOf(getListSize(baseNames))));
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void checkAndSave() {
        // setDataToPlan runs before the upload starts, so mPlan is complete by the time the
        // asynchronous upload callback calls submitPlan.
        if (checkIsInput()) {
            setDataToPlan();
            uploadGoodsImage();
        }
    }

    private boolean checkIsInput() {
        // Every rule is checked without returning early, so each missing field gets its own toast
        // even when several are missing.
        boolean isInput = true;
        if (mCetPlanName.getText().toString().trim().isEmpty()) {
            isInput = false;
            toast(R.string.input_plan_name_plz);
        }
        if (mRbFixedDate.isChecked()) {
            if (mTvBeginDate.getText().toString().trim().isEmpty()) {
                isInput = false;
                toast(R.string.select_plan_begin_date_plz);
            }
            if (mTvEndDate.getText().toString().trim().isEmpty()) {
                isInput = false;
                toast(R.string.select_plan_end_date_plz);
            }
        }
        // The footer is always present, so a size of 1 or less means no real coupon has been
        // added.
        if (mPlanMultiItemdapter.getData().size() <= 1) {
            isInput = false;
            toast(R.string.add_coupon_plz);
        }
        return isInput;
    }

    private void setDataToPlan() {
        // A long-term plan is stored with today as its begin date and an empty end date.
        if (mRbFixedDate.isChecked()) {
            mPlan.setBeginDate(mTvBeginDate.getText().toString().trim());
            mPlan.setEndDate(mTvEndDate.getText().toString().trim());
        } else {
            mPlan.setBeginDate(TimeUtils.today());
            mPlan.setEndDate("");
        }
        mPlan.setPlanName(mCetPlanName.getText().toString().trim());
        mPlan.setPlanItemsList(mPlanItemList);
        // A section set to "all" has its ID list set to null; its name string is left unchanged.
        if (mIsNoThresholdShop) {
            mPlan.setBaseList(null);
        }
        if (mIsNoThresholdLevel) {
            mPlan.setVipClassList(null);
        }
        if (mIsNoThresholdGoods) {
            mPlan.setGoodsList(null);
        }
        // The field holds money-formatted text, so it is unformatted before being stored. With no
        // threshold, the limit is sent as null.
        if (!mIsNoThresholdCondition) {
            String amo = mCetLimitAmo.getText().toString();
            amo = mNumberFormatter.unFormat(amo);
            mPlan.setLimitAmo(amo);
        } else {
            mPlan.setLimitAmo(null);
        }
        mPlan.setPlanItems(convertCouponIDs(mPlanMultiItemdapter.getData()));
    }

    /**
     * Builds "ID,count" pairs joined by semicolons, skipping items without a card ID. A take count
     * of 0 is raised to 1 on the coupon object itself. The separator is skipped when the count of
     * pairs written equals size minus one. For example, with three items where only the first two
     * have IDs A and B, number goes 1 and then 2, which gives "A,1;B,1" with no trailing
     * semicolon.
     */
    private String convertCouponIDs(List<Coupon> couponList) {
        StringBuilder ids = new StringBuilder();
        int number = 0;
        for (Coupon item : couponList) {
            if (!TextUtils.isEmpty(item.getCardID())) {
                ids.append(item.getCardID()).append(",");
                if (item.getCardTakeCount() == 0) {
                    item.setCardTakeCount(1);
                }
                ids.append(item.getCardTakeCount());
                if (++number != couponList.size() - 1) {
                    ids.append(";");
                }
            }
        }
        return ids.toString();
    }

    /**
     * Counts comma-separated entries, for example "x,y" gives 2. Callers only pass non-empty
     * strings, since splitting an empty string still returns one element and a null string would
     * throw.
     */
    private int getListSize(String baseName) {
        return baseName.split(",").length;
    }

    /**
     * Every cell gets a top offset of 20dp and a left offset of 10dp. Both are converted to pixels
     * once, in the constructor.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private final int mMargin20px;
        private final int mMargin10px;

        private GridItemDecoration(Context context) {
            mMargin20px = DensityUtils.dp2px(context, 20);
            mMargin10px = DensityUtils.dp2px(context, 10);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = mMargin20px;
            outRect.left = mMargin10px;
        }
    }

    /**
     * 上传方案图片后提交方案
     */
    public void uploadGoodsImage() {
        // 本地图片需先上传
        if (!TextUtils.isEmpty(mLocalImageUrl)) {
            // The loading dialog stays up across both OSS steps. Every failure path in the
            // listener dismisses it, and a success dismisses it just before submitPlan opens it
            // again.
            showLoadingDialog();

            uploadGoodsImage(mLocalImageUrl, new OnSimpleOssFileResponseListener() {
                @Override
                public void onFileNameSuccess(List<OssFileParam> ossFileParams) {
                    // The list is replaced rather than appended to, so names left over from an
                    // earlier save attempt cannot be counted against this upload's keys.
                    mUploadList.clear();
                    mUploadList.addAll(ossFileParams);
                }

                @Override
                public void onFileNameFailure(int code, String message) {
                    onUploadImageFailed();
                }

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result, List<String> objectKey) {
                    // A success only counts when the naming step supplied at least one file name
                    // and the same number of object keys came back; otherwise it is reported as a
                    // failed upload and nothing is submitted.
                    if (mUploadList.isEmpty()) {
                        onUploadImageFailed();
                    } else {
                        // 上传成功
                        if (mUploadList.size() == objectKey.size()) {
                            dismissLoadingDialog();

                            // Only the first file name is used as the plan's background image.
                            mPlan.setPlanBackImg(mUploadList.get(0).getFileName());
                            submitPlan();
                        } else {
                            onUploadImageFailed();
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, List<String> objectKey) {
                    onUploadImageFailed();
                }

                // Shared by every failure path: it closes the loading dialog and shows a toast,
                // and the plan is not submitted.
                private void onUploadImageFailed() {
                    dismissLoadingDialog();
                    toast(R.string.upload_image_failed);
                }
            });
        } else {
            // 网盘图片
            mPlan.setPlanBackImg(mNetImageUrl);
            // mNetImageUrl is null when the image was deleted or never chosen, and in that case
            // the plan is submitted with no background image.
            submitPlan();
        }
    }

    /**
     * On the exception path the listener's onFailure receives a null request and a null key list,
     * so its implementations must not dereference them.
     */
    private void uploadGoodsImage(String localPath, OnSimpleOssFileResponseListener listener) {
        try {
            // An exception thrown while starting the upload is reported as a failed upload.
            OSSUploader.getInstance().uploadGoods(localPath, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(null, null);
        }
    }

    final void setPlanImage(String uri, boolean isLocalFile) {
        // Keeps the two sources mutually exclusive. For example, a local album path sets
        // mLocalImageUrl and nulls mNetImageUrl, while a net file name does the reverse.
        mLocalImageUrl = isLocalFile ? uri : null;
        mNetImageUrl = !isLocalFile ? uri : null;
    }

    private void submitPlan() {
        // The loading dialog is shown again here, because the upload path dismisses it just before
        // calling this method. It is dismissed in the callbacks of updatePlan and createPlan.
        showLoadingDialog();
        if (mIsEdit) {
            updatePlan();
        } else
            createPlan();
    }

    private void requestCouponDetail(String planID) {

        // Table1 holds the plan row and Table2 holds its coupons. Both callbacks dismiss the
        // loading dialog that initPlan opened.
        mPlanApiService.requestPlanDetail(planID, new OnResponseCallback<DataEntity2<Plan, Coupon>>() {
            @Override
            public void success(DataEntity2<Plan, Coupon> response) {
                showStateContent();
                dismissLoadingDialog();

                List<Plan> planList = response.getTable1();
                if (planList != null && !planList.isEmpty()) {
                    // Only the first plan row is used, and it replaces mPlan entirely before the
                    // form is filled from it.
                    mPlan = planList.get(0);
                    setPlanView();
                }
                List<Coupon> couponList = response.getTable2();
                // When no coupons come back, the adapter keeps the footer-only list from
                // initAdapterData.
                if (couponList != null && !couponList.isEmpty()) {
                    mPlanMultiItemdapter.setNewData(couponList);
                    // The footer is appended after the returned coupons have replaced the list.
                    addFooterTemplate();
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                // On failure the screen switches to its error state and shows the server's code
                // and message.
                showStateError();
                showErrorToast(code, msg);
            }
        });
    }

    private void updatePlan() {
        // On success the screen returns RESULT_OK and closes. On error the form stays open, so the
        // user can retry the save.
        mPlanApiService.submitEntCardPlanUpdate(mPlan, new OnResponseListener() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();
                toast(R.string.edit_success);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                dismissLoadingDialog();
            }
        });
    }

    private void createPlan() {
        // Besides returning RESULT_OK, a successful add also opens the plan list screen before
        // this one closes.
        mPlanApiService.submitEntCardPlanAdd(mPlan, new OnResponseListener() {
            @Override
            public void success(String result) {
                dismissLoadingDialog();

                toast(R.string.new_input_success);
                Router.route("/com/act/planlist").navigation();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Holds the most recent coupon selection dialog, created each time the footer item is tapped.
     */
    private SelectCouponDialogFragment mSelectCouponDialogFragment;
}
