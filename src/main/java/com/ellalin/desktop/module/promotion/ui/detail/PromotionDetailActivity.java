/*
 * Displays the detail of one promotion plan, fetched by the sheet ID passed in the intent extra
 * "data1". initData builds the services and the goods adapter, reads the ID and sends one detail
 * request. On success the first plan row, its goods table and, for gradient plans, its gradient
 * rows are stored in fields, and the screen is filled in a fixed order: setGoodsRecycler, then
 * loadData, loadAppWayData and loadResPromotion. Later steps read planType and mIsGoodsRange,
 * which setGoodsRecycler sets. The "check all" links open dialogs that list the limited stores,
 * VIP levels or goods.
 */
package com.ellalin.desktop.module.promotion.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CheckGoodsDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponStoreSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponVipSelectDialog;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.promotion.apiservice.PromotionApiService;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;
import com.ellalin.desktop.module.promotion.ui.add.adapter.GradientDetailAdapter;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 促销明细界面
 */
@Route(path = "/com/act/promotion/detail")
public class PromotionDetailActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;
    private ConstraintLayout mCtlContainer;
    private EditText mCetName;
    private EditText mCetTag;
    private EditText mCetRemark;
    private TextView mTvRemarkLength;
    private RecyclerView mRvGoods;
    private TextView mTvActivityPrice;
    private TextView mTvQuaTotal;
    private TextView mTvPeriod;

    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private TextView mTvTimeTitle;
    private TextView mTvTimeHint;
    private TextView mTvDateHint;
    private ConstraintLayout mCtlDate;

    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private ConstraintLayout mCtlTime;

    private PromotionDetailAdapter mGoodsAdapter;

    private TextView mTvBaseNoLimit;
    private TextView mTvBaseLimitValue;
    private LinearLayout mLlBaseLitmit;
    private TextView mTvBaseCheckAll;

    private TextView mTvLevelNoLimit;
    private TextView mTvLevelLimitValue;
    private LinearLayout mLlLevelLitmit;
    private TextView mTvLevelCheckAll;

    private TextView mTvGoodsRangeHint;
    private TextView mTvGoodsNoLimit;
    private TextView mTvGoodsLimitValue;
    private LinearLayout mLlGoodsLitmit;
    private TextView mTvGoodsCheckAll;

    private TextView mTvStatus;
    private TextView mTvCreator;
    private TextView mTvCreateDate;
    private TextView mTvModify;


    /**
     * Set to true by showGoodsRangeLayout for plan types 4 to 7 and never reset. initRangeModifyUI
     * fills the goods range rows only when it is true, so setGoodsRecycler must run before
     * loadData.
     */
    private boolean mIsGoodsRange = false;
    private LinearLayout llAppWay;
    private LinearLayout llResPromotion;
    /**
     * Maps week value codes to display names. createLocalWeekData fills it from two parallel
     * string arrays just before a weekly period is formatted.
     */
    private Map<String, String> mWeekMap = new HashMap<>();
    private PosSalCalculator mPosSalCalculator;
    private NumberFormatter mNumberFormatter;

    /**
     * Read from the intent extra "data1" and used as the key of the detail request, so it must be
     * set before fetchData runs.
     */
    private String mSheetID;

    private TextView mTvConditionHint, mTvConditionPrompt, mTvCondition, mTvConditionTip;
    private PromotionDetail mPromotionDetail;
    private View mVwGoodsHolder;
    private LinearLayout mLlContainer;
    private PromotionApiService mApiService;
    /**
     * Goods table of the detail response. It drives the goods rows, the quantity count and the
     * "all goods" versus "selected goods" titles of plan types 5 and 6.
     */
    private List<Goods> mGoods;
    public TextView mTvCouponHint;
    public ClearEditText mCetCouponCondition;
    public TextView mTvCouponUnit;
    private TextView mTvAddGoods;
    private TextView mTvGoodsContentHolder;
    /**
     * Goods ID to unit, or to the ID itself when no unit was given. resolveGoods rebuilds it on
     * each call.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Local Goods objects resolved from PR_GoodsList, with prices adjusted to the chosen unit.
     * These are the goods the goods "check all" dialog shows, not mGoods.
     */
    private List<Goods> mLimitedGoodsList = new ArrayList<>();
    /**
     * Assigned only when PR_Circle is 2. setGradientRecycler reads its first row.
     */
    private List<GradientBean> mGradientBeans;
    /**
     * Numeric plan type string set by setGoodsRecycler and parsed to int there, in loadAppWayData
     * and in setGradientRecycler.
     */
    private String planType;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_promotion_detail);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.promotion_common_header);
        mCtlContainer = getView(R.id.container);
        mCetName = getView(R.id.cet_promotion_activity_name);
        mCetTag = getView(R.id.cet_promotion_tag);
        mCetRemark = getView(R.id.cet_promotion_remark);
        mGoodsLabel = getView(R.id.tv_promotion_goods_hint);
        mTvRemarkLength = getView(R.id.tv_promotion_remark_length);
        mRvGoods = getView(R.id.rv_goods);
        // The goods list scrolls vertically, one row per item.
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));
        mVwGoodsHolder = getView(R.id.vw_goods_holder);
        mLlContainer = getView(R.id.ctl_promotion_goods);
        mTvGoodsContentHolder = getView(R.id.tv_holder);

        mTvActivityPrice = getView(R.id.tv_promotion_goods_activity_price_hint);

        mTvStartDate = getView(R.id.start_date);
        mTvEndDate = getView(R.id.end_date);
        mTvTimeTitle = getView(R.id.tv_date_none);

        mTvStartTime = getView(R.id.start_time);
        mTvEndTime = getView(R.id.end_time);
        mCtlTime = getView(R.id.ctl_time);

        mTvDateHint = getView(R.id.tv_date_hint);
        mTvTimeHint = getView(R.id.tv_time_title);
        mCtlDate = getView(R.id.ctl_date);

        mTvQuaTotal = getView(R.id.tv_promotion_goods_qua);
        mTvPeriod = getView(R.id.tv_promotion_period);

        mTvBaseNoLimit = getView(R.id.tv_base_no_limit);
        mTvBaseLimitValue = getView(R.id.tv_base_value);
        mLlBaseLitmit = getView(R.id.ll_base_limit);
        mTvBaseCheckAll = getView(R.id.tv_base_check_all);

        mTvLevelNoLimit = getView(R.id.tv_level_no_limit);
        mTvLevelLimitValue = getView(R.id.tv_level_range_value);
        mLlLevelLitmit = getView(R.id.ll_level_limit);
        mTvLevelCheckAll = getView(R.id.tv_level_range_check_all);

        mTvGoodsRangeHint = getView(R.id.tv_goods);
        mTvGoodsNoLimit = getView(R.id.tv_goods_no_limit);
        mTvGoodsLimitValue = getView(R.id.tv_goods_range_value);
        mLlGoodsLitmit = getView(R.id.ll_goods_limit);
        mTvGoodsCheckAll = getView(R.id.tv_goods_range_check_all);

        mTvStatus = getView(R.id.promotion_status);
        mTvCreator = getView(R.id.promotion_creator);
        mTvCreateDate = getView(R.id.promotion_create_date);
        mTvModify = getView(R.id.promotion_modify_date);
        mTvConditionHint = getView(R.id.tv_condition_hint);
        mTvConditionPrompt = getView(R.id.tv_condition_prompt);
        mTvCondition = getView(R.id.tv_condition);
        mTvConditionTip = getView(R.id.tv_condition_tip);
        mTvCouponHint = getView(R.id.tv_coupon_hint);
        mCetCouponCondition = getView(R.id.cet_coupon_condition);
        mTvCouponUnit = getView(R.id.tv_coupon_unit);
        mTvAddGoods = getView(R.id.tv_promotion_add_goods);
        llAppWay = getView(R.id.promotion_appway);
        llResPromotion = getView(R.id.ll_res_promotion);
    }

    @Override
    public void initData() {
        mApiService = new PromotionApiService();
        mPosSalCalculator = new PosSalCalculator();
        mNumberFormatter = NumberFormatter.share();
        // The adapter must exist before the response arrives, because setGoodsRecycler calls
        // setPlanType on it and initGoodsModifyUI adds rows to it.
        initGoodsAdapter();
        // Runs before fetchData because the request needs mSheetID.
        getIntentExtra();

        fetchData();

    }

    private void initGoodsAdapter() {
        mGoodsAdapter = new PromotionDetailAdapter(new ArrayList<Goods>());
        mGoodsAdapter.bindToRecyclerView(mRvGoods);
    }

    private void getIntentExtra() {
        mSheetID = getIntent().getStringExtra("data1");
    }

    @Override
    protected void fetchData() {
        requestDetailData();
    }

    private void requestDetailData() {
        // The success and error callbacks both dismiss this dialog.
        showLoadingDialog();
        mApiService.requestDetail(mSheetID, new OnResponseCallback<DataEntity3<PromotionDetail, Goods, GradientBean>>() {
            @Override
            public void success(DataEntity3<PromotionDetail, Goods, GradientBean> data) {
                dismissLoadingDialog();
                // Only the first plan row is used.
                PromotionDetail detail = data.getTable1().get(0);
                mGoods = data.getTable2();
                // Builds mLimitedGoodsList from the plan's goods ID list. It does not depend on
                // the screen state set below.
                resolveGoods(detail.getPR_GoodsList());
                // String.valueOf lets the check match the circle value "2" whatever type the
                // getter returns. Other circles leave mGradientBeans as it was.
                if (String.valueOf(detail.getPR_Circle()).equals("2")) {
                    mGradientBeans = data.getTable3();
                }

                // Must be assigned before the setup calls below, all of which read it.
                mPromotionDetail = detail;
                // Runs first because it sets planType and mIsGoodsRange, which loadData,
                // loadAppWayData and setGradientRecycler read.
                setGoodsRecycler();
                loadData();
                loadAppWayData();
                loadResPromotion();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Parses a comma list where each item is either "goodsID:unit" or a bare "goodsID". For
     * example, "A:box,B" maps A to box and B to B. A key equal to its value means no unit was
     * given. A repeated ID keeps its last unit, and the resulting list follows HashMap order, not
     * input order. A null or empty string yields no entries.
     */
    private void resolveGoods(String goodsList) {
        GoodsLocalDataService service = new GoodsLocalDataService();
        // Cleared first so IDs from a previous response do not stay in the map.
        map.clear();
        if (TextUtils.isEmpty(goodsList)) {
            mLimitedGoodsList.clear();
            return;
        }
        String[] list = goodsList.split(",");
        for (String s : list) {
            // For "A:box" the split gives two parts, so A maps to box. For "B" it gives one part,
            // and the whole item is stored as B to B.
            String[] id = s.split(":");
            if (id.length > 1) {
                map.put(id[0], id[1]);
            } else {
                map.put(s, s);
            }
        }
        mLimitedGoodsList.clear();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Goods goods = service.getGoods(entry.getKey());
            // IDs that are not found locally are dropped from the list.
            if (goods == null) {
                continue;
            }
            // When a unit was given, the price is replaced by the POS price of the unit with that
            // name. For example, "A:box" with units piece and box takes the box price. If no unit
            // matches, the loaded price stays.
            if (!entry.getKey().equals(entry.getValue())) {
                String value = entry.getValue();
                List<GoodsPUnit> unitList = goods.getPUnitList();
                for (GoodsPUnit goodsPUnit : unitList) {
                    if (value.equals(goodsPUnit.getPUnit())) {
                        goods.setPosPrice(goodsPUnit.getPosPrice());
                        break;
                    }
                }
            }
            mLimitedGoodsList.add(goods);
        }
    }

    private void setGradientRecycler() {
        // Gradient rows take the place of the single-threshold block.
        getView(R.id.ll_once_cycle).setVisibility(View.GONE);
        RecyclerView view = getView(R.id.re_gradient);
        view.setVisibility(View.VISIBLE);
        view.setLayoutManager(new LinearLayoutManager(this));
        // planType was set earlier by setGoodsRecycler.
        GradientDetailAdapter adapter = new GradientDetailAdapter(Integer.parseInt(planType), mGradientBeans);
        // The first row's key sets the mode for the whole list. "OverAmo" gives amount thresholds
        // (setFullQua false), and any other key gives quantity thresholds. At least one row must
        // exist.
        if (mGradientBeans.get(0).getGradientKey().equals("OverAmo")) {
            adapter.setFullQua(false);
        } else {
            adapter.setFullQua(true);
        }
        adapter.bindToRecyclerView(view);
    }

    private void loadData() {
        initFunctionModifyUI();     //基本设置
        // Must run before initTimeUI, because isTimeNeedLayout reads the date hint text set here.
        initDateUI();               //日期
        initTimeUI();               //时间
        // Shows the enabled or disabled status, the creator and the create and modify dates.
        initDetail();
        initPeriodModifyUI();       //适用周期
        initRangeModifyUI();        //适用范围
        // Fills the condition row. Its visibility was already set by setGoodsRecycler.
        initConditionUI();
        initGoodsModifyUI();        //商品明细
    }

    private void initConditionUI() {
        String PR_OverAmo = mPromotionDetail.getPR_OverAmo();
        String PR_OverQua = mPromotionDetail.getPR_OverQua();
        // If either threshold is null, the condition views keep their layout text.
        if (PR_OverAmo == null || PR_OverQua == null) {
            return;
        }
        // The amount threshold wins when both are positive. For example, OverAmo "100" and OverQua
        // "5" shows 100 with the yuan unit. If neither is positive, nothing is changed.
        if (Calculator.share().compareTo(PR_OverAmo, "0") > 0) {
            mTvConditionPrompt.setText(getString(R.string.promotion_amo_condition_hint));
            mTvCondition.setText(NumberFormatter.share().formatInt(PR_OverAmo));
            mTvConditionTip.setText(getString(R.string.yuan));
        } else if (Calculator.share().compareTo(PR_OverQua, "0") > 0) {
            mTvConditionPrompt.setText(getString(R.string.promotion_qua_condition_hint));
            mTvConditionTip.setText(getString(R.string.cases));
            mTvCondition.setText(NumberFormatter.share().formatInt(PR_OverQua));
        }
    }

    private void initDetail() {

        int status = mPromotionDetail.getStatus();         //活动状态，0：已禁用，其他：已启用

        int colorID;
        String status_str;
        // Only 0 means disabled. Every other status is shown as enabled in black.
        if (status == 0) {
            colorID = getResources().getColor(R.color.red_F74D61);
            status_str = getString(R.string.card_coupon_disable);
        } else {
            colorID = getResources().getColor(R.color.black);
            status_str = getString(R.string.card_coupon_enable);
        }
        mTvStatus.setText(status_str);
        mTvStatus.setTextColor(colorID);

        String creator = mPromotionDetail.getCreatedName();
        mTvCreator.setText(creator);

        String create_time = mPromotionDetail.getCreatedDate();
        mTvCreateDate.setText(TimeUtils.subDate(create_time));

        String modify_time = mPromotionDetail.getModifyDate();
        mTvModify.setText(TimeUtils.subDate(modify_time));

    }

    private void initTimeUI() {
        String dayTimeBegin = mPromotionDetail.getDayBeginTime();
        String dayTimeEnd = mPromotionDetail.getDayEndTime();


        // A whole day hides the time range but keeps its space, because INVISIBLE still takes part
        // in layout.
        if (isWholeDay(dayTimeBegin, dayTimeEnd)) {
            mCtlTime.setVisibility(View.INVISIBLE);
            mTvTimeHint.setText(getString(R.string.promotion_whole_day));
        } else {
            mCtlTime.setVisibility(View.VISIBLE);
            mTvTimeHint.setText(getString(R.string.promotion_time_range));

            mTvStartTime.setText(dayTimeBegin);
            mTvEndTime.setText(dayTimeEnd);
        }

        //需要动态重新布局
        boolean isTimeNeedLayout = isTimeNeedLayout();
        // A layout change is needed only when the plan has a fixed date range and a time range.
        // The time hint is then end-aligned with the date hint and centered vertically on the time
        // row.
        if (isTimeNeedLayout) {
            ConstraintSet constraintSet = new ConstraintSet();
            // Cloning copies the current constraints, so only the three connections below change.
            constraintSet.clone(mCtlContainer);
            constraintSet.connect(mTvTimeHint.getId(), ConstraintSet.END, mTvDateHint.getId(), ConstraintSet.END);
            constraintSet.connect(mTvTimeHint.getId(), ConstraintSet.TOP, mCtlTime.getId(), ConstraintSet.TOP);
            constraintSet.connect(mTvTimeHint.getId(), ConstraintSet.BOTTOM, mCtlTime.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(mCtlContainer);
        }
    }

    private void setGoodsRecycler() {
        String goods_title = getString(R.string.promotion_ac_goods);

        planType = mPromotionDetail.getPlanType();
        String type = "";
        String title = "";
        // planType must be a numeric string. Values outside 1 to 7 leave the title empty and keep
        // the default goods title.
        int id = Integer.parseInt(planType);
        switch (id) {
            case 1:
                title = getString(R.string.promotion_detail_limit_price);
                break;
            case 2:

                type = getString(R.string.discount);

                title = getString(R.string.promotion_detail_discount);

                goods_title = getString(R.string.promotion_discount_goods);
                // Narrows the goods list so the holder text column fits to its right.
                initRecyclerWidth();
                mTvGoodsContentHolder.setVisibility(View.VISIBLE);


                break;
            case 3:
                type = getString(R.string.less_price);
                title = getString(R.string.promotion_detail_less_price);
                initRecyclerWidth();
                mTvGoodsContentHolder.setVisibility(View.VISIBLE);
                break;
            case 4:
                type = getString(R.string.pur_count);
                title = getString(R.string.promotion_detail_full_give);
                initRecyclerWidth();
                mTvGoodsContentHolder.setVisibility(View.VISIBLE);
                showGoodsRangeLayout();
                showConditionView(View.VISIBLE);
                break;
            case 5:
                title = getString(R.string.promotion_detail_full_discount);
                // With no goods, the plan applies to all goods, so the count and the list are
                // hidden.
                if (mGoods == null || mGoods.isEmpty()) {
                    goods_title = getString(R.string.all_goods_discount);
                    mTvQuaTotal.setVisibility(View.INVISIBLE);
                    mLlContainer.setVisibility(View.GONE);
                } else {
                    goods_title = getString(R.string.discount_goods_hint);
                    mTvQuaTotal.setVisibility(View.VISIBLE);
                    mLlContainer.setVisibility(View.VISIBLE);
                }
                mTvCouponHint.setText(R.string.discount_hint);
                mTvCouponUnit.setText(R.string.percent_symbol);
                initRecyclerWidth();
                // The stored discount is scaled by 100 for display with a percent sign. For
                // example, "0.85" becomes 85. An empty value is treated as "0".
                String discount = TextUtils.isEmpty(mPromotionDetail.getPD_Discount()) ? "0" :
                        mPromotionDetail.getPD_Discount();
                String ret = mPosSalCalculator.getDiscountCalculator().multiply(discount, "100");
                mCetCouponCondition.setText(mNumberFormatter.formatInt(ret));
                mCetCouponCondition.setEnabled(false);
                // Overrides the visibility chosen above. Here the goods ID list, not mGoods,
                // decides whether the list shows.
                if (TextUtils.isEmpty(mPromotionDetail.getPR_GoodsList())) {
                    mLlContainer.setVisibility(View.GONE);
                } else {
                    mGoodsLabel.setVisibility(View.VISIBLE);
                    mLlContainer.setVisibility(View.VISIBLE);
                }
                // Types 5 and 6 show their offer in the app-way block instead of the coupon and
                // condition rows.
                showCouponLayout(View.GONE);
                showConditionView(View.GONE);
                showLlAppWay(View.VISIBLE);
                showGoodsRangeLayout();
                break;
            case 6:
                title = getString(R.string.promotion_detail_full_less);
                if (mGoods == null || mGoods.isEmpty()) {
                    goods_title = getString(R.string.allgoods_subtract);
                    mTvQuaTotal.setVisibility(View.INVISIBLE);
                    mLlContainer.setVisibility(View.GONE);
                } else {
                    goods_title = getString(R.string.promotion_fullgoods_subtract);
                    mTvQuaTotal.setVisibility(View.VISIBLE);
                    mLlContainer.setVisibility(View.VISIBLE);
                }
                // Hidden with INVISIBLE, so it keeps its space in the layout.
                mTvAddGoods.setVisibility(View.INVISIBLE);
                mTvCouponHint.setText(R.string.all_sheet_coupon_hint);
                mTvCouponUnit.setText(NumberFormatter.share().getCurrencySymbol());
                mCetCouponCondition.setEnabled(false);
                mCetCouponCondition.setText(NumberFormatter.share().formatMoney(mPromotionDetail.getPD_GiftAmo()));
                showCouponLayout(View.GONE);
                showLlAppWay(View.VISIBLE);
                showGoodsRangeLayout();
                showConditionView(View.GONE);
                break;
            case 7:
                type = getString(R.string.promotion_redemption);
                showConditionView(View.VISIBLE);
                showGoodsRangeLayout();
                title = getString(R.string.promotion_detail_redemption);
                goods_title = getString(R.string.promotion_redemption_good);
                break;
        }

        // Passed to the adapter before initGoodsModifyUI adds the rows.
        mGoodsAdapter.setPlanType(planType);

        mGoodsLabel.setText(goods_title);

        // Types 1, 5 and 6 leave type empty, so the price header keeps its layout text.
        if (!TextUtils.isEmpty(type)) {
            mTvActivityPrice.setText(type); //类型
        }
        mCtbHeader.setTopbarTitle(title); //标题
    }

    private void loadResPromotion() {
        TextView tv_res_status = getView(R.id.tv_res_status);
        LinearLayout ll_limit = getView(R.id.ll_limit);
        ClearEditText cet_res_qua = getView(R.id.cet_res_qua);
        TextView tv_plan_stock_status = getView(R.id.tv_plan_stock_status);
        LinearLayout ll_plan_stock = getView(R.id.ll_plan_stock);
        ClearEditText cet_stock_qua = getView(R.id.cet_stock_qua);
        TextView tv_participate_status = getView(R.id.tv_participate_status);
        // Only type 1 shows a per-goods purchase limit with its quantity. Every other value shows
        // no limit and hides the quantity row.
        if (mPromotionDetail.getPD_LimitBuyType() == 1) {
            tv_res_status.setText(R.string.each_goods_purchase_limitation);
            ll_limit.setVisibility(View.VISIBLE);
            cet_res_qua.setText(mNumberFormatter.formatQuantity(mPromotionDetail.getPD_LimitBuyQua()));
        } else {
            ll_limit.setVisibility(View.GONE);
            tv_res_status.setText(R.string.no_purchase_limitation);
        }

        // Only 1 shows the plan as taking part. Any other value shows it as not taking part.
        if (mPromotionDetail.getPD_LimitVipScorePay() == 1) {
            tv_participate_status.setText(R.string.participate);
        } else {
            tv_participate_status.setText(R.string.no_participate);
        }
    }

    //设置适用方式及优惠
    private void loadAppWayData() {
        TextView tv_appWay = getView(R.id.tv_appWay);
        TextView tv_fullWay = getView(R.id.tv_fullWay);
        TextView tv_preferential = getView(R.id.tv_preferential);
        ClearEditText cet_value_full = getView(R.id.cet_value_full);
        ClearEditText cet_preferential = getView(R.id.cet_preferential);
        TextView tv_promotion_handle_tips = getView(R.id.tv_promotion_handle_tips);
        TextView tv_full_unit = getView(R.id.tv_full_unit);
        TextView tv_discount_unit = getView(R.id.tv_discount_unit);

        String PR_OverAmo = mPromotionDetail.getPR_OverAmo();

        // "0" is a single threshold, "1" a repeating threshold, and any other value is shown as
        // gradient.
        switch (String.valueOf(mPromotionDetail.getPR_Circle())) {
            case "0"://单次
                tv_promotion_handle_tips.setVisibility(View.VISIBLE);
                tv_full_unit.setText(R.string.yuan);
                tv_promotion_handle_tips.setText(getString(R.string.once_tip));
                getView(R.id.ll_once_cycle).setVisibility(View.VISIBLE);
                tv_appWay.setText(getString(R.string.once));
                // PR_OverAmo is parsed as a float. A positive amount shows a money threshold,
                // otherwise the quantity threshold is shown.
                if (Float.parseFloat(PR_OverAmo) > 0) {
                    tv_fullWay.setText(getString(R.string.promotion_amo_condition_hint));
                    cet_value_full.setText(mNumberFormatter.formatMoney(PR_OverAmo));
                } else {
                    cet_value_full.setText(mNumberFormatter.formatQuantity(mPromotionDetail.getPR_OverQua()));
                    tv_fullWay.setText(getString(R.string.promotion_qua_condition_hint));
                }
                break;
            case "1"://循环
                tv_promotion_handle_tips.setVisibility(View.VISIBLE);
                tv_full_unit.setText(R.string.yuan);
                tv_promotion_handle_tips.setText(getString(R.string.cycle_tip));
                getView(R.id.ll_once_cycle).setVisibility(View.VISIBLE);
                tv_appWay.setText(getString(R.string.cycle));
                if (Float.parseFloat(PR_OverAmo) > 0) {
                    tv_fullWay.setText(getString(R.string.cycle_hint_amo));
                    cet_value_full.setText(mNumberFormatter.formatMoney(PR_OverAmo));
                } else {
                    cet_value_full.setText(mNumberFormatter.formatQuantity(mPromotionDetail.getPR_OverQua()));
                    tv_fullWay.setText(getString(R.string.cycle_hint_qua));
                }
                break;
            case "2"://阶梯
            default:
                tv_appWay.setText(getString(R.string.gradient));
                tv_promotion_handle_tips.setVisibility(View.VISIBLE);
                tv_promotion_handle_tips.setText(getString(R.string.gradient_tip));
                // Also hides the single/cycle block and shows the gradient list.
                setGradientRecycler();

        }
        // Only plan type 5 shows a percent discount. All other types show the gift amount as
        // money, labeled as a subtraction.
        if (Integer.parseInt(planType) == 5) {
            tv_preferential.setText(getString(R.string.discount));
            tv_discount_unit.setText(R.string.percent_symbol);
            cet_preferential.setText(mNumberFormatter.formatDiscountByDecimal(mPromotionDetail.getPD_Discount()));
        } else {
            tv_discount_unit.setText(R.string.yuan);
            cet_preferential.setText(mNumberFormatter.formatMoney(mPromotionDetail.getPD_GiftAmo()));
            tv_preferential.setText(getString(R.string.subtract));
        }
    }

    private void showCouponLayout(int visibility) {
        mTvCouponHint.setVisibility(visibility);
        mCetCouponCondition.setVisibility(visibility);
        mTvCouponUnit.setVisibility(visibility);
    }

    private void showLlAppWay(int visibility) {
        llAppWay.setVisibility(visibility);
        // The restriction block is hidden whatever visibility is passed in.
        llResPromotion.setVisibility(View.GONE);
    }

    /**
     * One-way switch for the goods range rows, which is read later by initRangeModifyUI.
     */
    private void showGoodsRangeLayout() {
        mIsGoodsRange = true;
        mTvGoodsRangeHint.setVisibility(View.VISIBLE);
        mTvGoodsCheckAll.setVisibility(View.VISIBLE);
        mTvGoodsLimitValue.setVisibility(View.VISIBLE);
        mTvGoodsNoLimit.setVisibility(View.VISIBLE);
        mLlGoodsLitmit.setVisibility(View.VISIBLE);
    }

    private void showConditionView(int visibility) {
        mTvConditionHint.setVisibility(visibility);
        mTvConditionPrompt.setVisibility(visibility);
        mTvCondition.setVisibility(visibility);
        mTvConditionTip.setVisibility(visibility);
    }

    /**
     * 调整商品列表宽度，使其右侧对齐占位视图
     */
    private void initRecyclerWidth() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mCtlContainer);
        constraintSet.connect(mLlContainer.getId(), ConstraintSet.END, mVwGoodsHolder.getId(), ConstraintSet.START);
        constraintSet.applyTo(mCtlContainer);
    }

    /**
     * 判断是否是全天
     */
    protected boolean isWholeDay(String beginTime, String endTime) {
        // Missing times are never treated as a whole day, so the range row stays visible.
        if (TextUtils.isEmpty(beginTime)
                || TextUtils.isEmpty(endTime)) {
            return false;
        }
        // Colons are stripped, so "00:00:00" becomes "000000" and "23:59:59" becomes "235959".
        // Calculator then compares these digit strings with the bounds.
        String b = beginTime.replace(":", "");
        String e = endTime.replace(":", "");
        if (Calculator.share().compareTo(b, "000000") == 0
                && Calculator.share().compareTo(e, "235959") == 0) {
            return true;
        }
        return false;
    }

    //判断时间是否需要重新布局
    private boolean isTimeNeedLayout() {
        // Reads the text initTimeUI set just before this call.
        String timeTitle = mTvTimeHint.getText().toString();
        boolean fixDate = isDateFix();
        if (fixDate) {
            return false;
        }
        if (timeTitle.equals(getString(R.string.promotion_whole_day))) {
            return false;
        }

        return true;
    }

    //日期提示不是固定时期时返回 true
    private boolean isDateFix() {
        // Depends on the text set by initDateUI, which loadData runs before initTimeUI.
        String title = mTvDateHint.getText().toString();

        if (!title.equals(getString(R.string.promotion_fix_time_hint))) {
            return true;
        }

        return false;
    }

    private void initGoodsModifyUI() {
        // With no goods, the adapter and the count are left unchanged.
        if (mGoods == null || mGoods.isEmpty()) {
            return;
        }
        mGoodsAdapter.addData(mGoods);
        refreshQuaLayout();
    }

    private void initRangeModifyUI() {
        String PR_BaseList = mPromotionDetail.getPR_BaseList();
        String PR_VipClassList = mPromotionDetail.getPR_VipClassList();
        String PR_GoodsList = mPromotionDetail.getPR_GoodsList();


        String PR_BaseListName = mPromotionDetail.getPR_BaseListName();
        String PR_VipClassListName = mPromotionDetail.getPR_VipClassListName();
        String PR_GoodsListName = mPromotionDetail.getPR_GoodsListName();

        // A non-empty ID list shows the names and a count. The count comes from the name list:
        // "North,South" gives 2.
        if (!TextUtils.isEmpty(PR_BaseList)) {
            mLlBaseLitmit.setVisibility(View.VISIBLE);
            mTvBaseNoLimit.setVisibility(View.INVISIBLE);
            mTvBaseLimitValue.setText(PR_BaseListName);
            mTvBaseCheckAll.setVisibility(View.VISIBLE);
            mTvBaseCheckAll.setText(getString(R.string.check_all, String.valueOf(
                    getListSize(PR_BaseListName))));
        } else {
            mTvBaseNoLimit.setVisibility(View.VISIBLE);
            mLlBaseLitmit.setVisibility(View.INVISIBLE);
            mTvBaseCheckAll.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(PR_VipClassList)) {
            mLlLevelLitmit.setVisibility(View.VISIBLE);
            mTvLevelNoLimit.setVisibility(View.INVISIBLE);
            mTvLevelLimitValue.setText(PR_VipClassListName);
            mTvLevelCheckAll.setVisibility(View.VISIBLE);
            mTvLevelCheckAll.setText(getString(R.string.check_all, String.valueOf(
                    getListSize(PR_VipClassListName))));
        } else {
            mTvLevelCheckAll.setVisibility(View.INVISIBLE);
            mTvLevelNoLimit.setVisibility(View.VISIBLE);
            mLlLevelLitmit.setVisibility(View.INVISIBLE);
        }

        // Goods range rows are filled only for plan types that showed them.
        if (mIsGoodsRange) {
            if (!TextUtils.isEmpty(PR_GoodsList)) {
                mLlGoodsLitmit.setVisibility(View.VISIBLE);
                mTvGoodsNoLimit.setVisibility(View.INVISIBLE);
                mTvGoodsLimitValue.setText(PR_GoodsListName);
                mTvGoodsCheckAll.setVisibility(View.VISIBLE);
                mTvGoodsCheckAll.setText(getString(R.string.check_all, String.valueOf(
                        getListSize(PR_GoodsListName))));
            } else {
                mTvGoodsCheckAll.setVisibility(View.INVISIBLE);
                mTvGoodsNoLimit.setVisibility(View.VISIBLE);
                mLlGoodsLitmit.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int getListSize(String list) {
        // Returns the comma count plus one. For example, "a,b,c" gives 3.
        String[] split = list.split(",");
        return split.length;
    }

    private void initPeriodModifyUI() {
        String cycleType = mPromotionDetail.getCycleType();
        String cycleValueStr = mPromotionDetail.getCycleValue();

        String periodStr = "";
        // cycleType must be non-null. Any value other than day, week or month leaves the period
        // text empty.
        if (cycleType.equals("day")) {
            periodStr = getString(R.string.promotion_period_xx_day, cycleValueStr);
        } else if (cycleType.equals("week")) {
            createLocalWeekData();
            periodStr = getString(R.string.promotion_period_xx_week, getPeriodWeekValue(cycleValueStr));
        } else if (cycleType.equals("month")) {
            periodStr = getString(R.string.promotion_period_xx_month, cycleValueStr);
        }
        mTvPeriod.setText(periodStr);
    }

    private void createLocalWeekData() {
        // The two arrays are parallel: the value at index i maps to the name at index i.
        List<String> stringList = Arrays.asList(getResources().getStringArray(R.array.promotion_week));
        List<String> valueList = Arrays.asList(getResources().getStringArray(R.array.promotion_week_value));
        for (int i = 0; i < stringList.size(); i++) {
            mWeekMap.put(valueList.get(i), stringList.get(i));
        }
    }

    private String getPeriodWeekValue(String value) {
        String retValue = "";
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(value)) {
            String[] fix = null;
            // With several days, "1" is moved to the end. For example, "1,3,5" is shown in the
            // order 3, 5, 1. A single value is looked up as it is.
            if (value.contains(",")) {
                fix = value.split(",");
                List<String> list = new ArrayList<>();
                for (String s : fix) {
                    list.add(s);
                }
                if (list.contains("1")) {
                    list.remove("1");
                    list.add("1");
                }
                for (String s : list) {
                    if (TextUtils.isEmpty(builder)) {
                        builder.append(mWeekMap.get(s));
                    } else {
                        builder.append(",");
                        builder.append(mWeekMap.get(s));
                    }
                }
                retValue = builder.toString();
            } else {
                retValue = mWeekMap.get(value);
            }
        }
        return retValue;
    }

    private void initDateUI() {
        String PR_EndDate = mPromotionDetail.getEndDate();
        // An end date marks a fixed period, and the begin date is shown only when present. Without
        // an end date the plan is shown as long-term and the date row is hidden.
        if (!TextUtils.isEmpty(PR_EndDate)) {
            mTvEndDate.setText(TimeUtils.subHm(PR_EndDate, null, "yyyy-MM-dd"));
            String PR_BeginDate = mPromotionDetail.getBeginDate();
            if (!TextUtils.isEmpty(PR_BeginDate)) {
                mTvStartDate.setText(TimeUtils.subHm(PR_BeginDate, null, "yyyy-MM-dd"));
            }
            mTvDateHint.setText(getString(R.string.promotion_fix_time_hint));
            mCtlDate.setVisibility(View.VISIBLE);
        } else {
            mTvDateHint.setText(getString(R.string.long_date));
            mCtlDate.setVisibility(View.INVISIBLE);
        }
    }

    private void initFunctionModifyUI() {
        String planName = mPromotionDetail.getPlanName(); //促销计划名称
        String planTag = mPromotionDetail.getPlanTag(); //促销计划标签
        String planDescribe = mPromotionDetail.getPlanDescribe(); //促销计划说明

        mCetName.setText(planName);
        mCetTag.setText(planTag);
        mCetRemark.setText(planDescribe);

        // Delayed by 100 ms so the keyboard is hidden after setting the text and focus have
        // settled.
        mCetName.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(mCetName);
            }
        }, 100);

        // Moving focus to the container keeps all the edit fields unfocused.
        mCtlContainer.requestFocus(); //清除所有输入项焦点
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener((view) -> {
            finish();
        });

        mTvBaseCheckAll.setOnClickListener((view) -> {
            // Passes true, so the dialog factory receives false. The same applies to the VIP level
            // dialog below.
            showSelectStoreDialog(mPromotionDetail.getPR_BaseList(), true);
        });

        mTvLevelCheckAll.setOnClickListener((view) -> {
            showSelectVipLevelDialog(mPromotionDetail.getPR_VipClassList(), true);
        });

        mTvGoodsCheckAll.setOnClickListener((view) -> {
            // Shows mLimitedGoodsList as built by resolveGoods.
            showSelectGoodslDialog();
        });
    }

    private void showSelectStoreDialog(String storeIDs, boolean isSelect) {
        CouponStoreSelectDialog dialog = CouponStoreSelectDialog.newInstance(storeIDs, !isSelect);
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showSelectVipLevelDialog(String vipLevelIDs, boolean isSelect) {
        CouponVipSelectDialog dialog = CouponVipSelectDialog.newInstance(vipLevelIDs, !isSelect);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Bound in initView. setGoodsRecycler sets its text, and the type 5 case makes it visible.
     */
    private TextView mGoodsLabel;

    private void showSelectGoodslDialog() {
        CheckGoodsDialog dialog = new CheckGoodsDialog(mLimitedGoodsList);
        dialog.show(getSupportFragmentManager(), null);

    }

    private void refreshQuaLayout() {
        // Shows the number of goods rows. If mGoods is null, the label is left unchanged.
        if (mGoods != null) {
            int size = mGoods.size();
            mTvQuaTotal.setText(getString(R.string.promotion_qua_xx_hint, String.valueOf(size)));
        }
    }
}
