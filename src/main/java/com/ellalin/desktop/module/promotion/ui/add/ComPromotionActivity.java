/*
 * Runs the shared create-and-edit screen for a promotion plan. It binds the form views, restores a
 * stored plan into them, keeps the goods, range, period, date and processing choices in fields,
 * and turns them into a PromotionAddParam on submit. initData creates the presenter and the
 * subclass adapter, then reads the operate type from the intent. Types 1 and 2 with a sheet ID ask
 * the presenter for details, which return through isModify and fill the form in a fixed order;
 * type 0 gets the default UI instead. The goods list, the range goods and the gradient tiers are
 * held in fields used by the dialogs, the restore code and submitParam. The header action clears
 * mParam, rebuilds it in submitParam and calls addOperate only if a param was built.
 */
package com.ellalin.desktop.module.promotion.ui.add;

import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.view.TouchRange;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.common.textwatcher.QuaTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CheckGoodsDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponStoreSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponVipSelectDialog;
import com.ellalin.desktop.module.dtb.ui.BaseEntGoodsSelectDialog;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;
import com.ellalin.desktop.module.promotion.bean.PromotionWeekData;
import com.ellalin.desktop.module.promotion.ui.PromotionGoodsSelectDialog;
import com.ellalin.desktop.module.promotion.ui.add.adapter.BasePromotionGoodsAdapter;
import com.ellalin.desktop.module.promotion.ui.add.adapter.GradientAdapter;
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionWeekSelectAdapter;
import com.ellalin.desktop.module.promotion.ui.add.contract.PromotionAddContract;
import com.ellalin.desktop.module.promotion.ui.add.contract.PromotionAddPresenter;
import com.ellalin.desktop.module.promotion.ui.add.dialog.PromotionBatchPriceDialog;
import com.ellalin.desktop.module.promotion.ui.fulldiscount.PromoteFullDiscountActivity;
import com.ellalin.desktop.module.promotion.util.GoodsRangeHelper;
import com.ellalin.desktop.module.promotion.widget.PromotionDateSelectView;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.sales.widget.ICheckDateStrategy;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the goods adapter and the plan type, and fill in the empty hooks
 * (resGoodsContent, loadConditionUI, refreshGoodsList, initCouponUI, handleSubmitParam). Before
 * any processing section is used, they must bind its views and listeners through initPromotionRes,
 * initPromoteLimitAndHandleView and initPromoteLimitAndHandleEvent.
 */
public abstract class ComPromotionActivity extends BaseMvpActivity implements PromotionAddContract.View {
    public ClearEditText mCetAmoCondition;
    public ClearEditText mCetQuaCondition;
    public TextView mTvAmoCondition;
    public TextView mTvQuaCondition;
    public TextView mTvBatchDelete;
    public TextView mTvBatchPrice;
    public ConstraintLayout mCtlContainer;
    public LinearLayout mLlGoods;
    /**
     * Used both as the default operate type read from the intent and as the decimal digit count
     * for the condition watchers, so both condition inputs accept whole numbers.
     */
    public final int ZERO = 0;
    /**
     * Stays null until initData calls createAdapter; initEvent and every goods handler dereference
     * it, so initData must run before them.
     */
    public BasePromotionGoodsAdapter mGoodsAdapter = null;
    /**
     * Goods resolved from the range ID list by resolveGoods. The batch-delete handler and
     * submitParam also reassign it to the adapter's data, so it can point at the adapter's own
     * list.
     */
    public List<Goods> mLimitedGoodsList = new ArrayList<>();
    /**
     * Goods currently chosen for the promotion list. The add-goods dialog and the restore path
     * replace its contents, and refreshQuaLayout shows its size as the goods count.
     */
    public List<Goods> mItemGoodsList = new ArrayList<>();
    public ImageView mIvGoodsAll;
    public TextView mTvGoodsPromotePriceHint;
    public TextView mTvGoodsHintHolder;
    public TextView mGoodsTitle;
    public TextView mTvConditionHint;
    public TextView mTvAmoTip;
    public TextView mTvQuaTip;
    public TextView mTvPromotionGoodsNamePrompt;
    public View mVwAmoCondition;
    public View mVwQuaCondition;
    public ImageView mIvAmoCondition;
    public ImageView mIvQuaCondition;
    public TextView mTvQuaTotal;
    public View mViewBatchDelete;
    /**
     * When true, submitParam sends an empty goods range string. It is set by showRangeOfGoods
     * (only while the range section is shown), by the adapter's isEmpty callback, and cleared
     * after goods are picked.
     */
    public boolean mIsAllGoods;
    /**
     * Holds AMO_CONDITION or QUA_CONDITION depending on which condition row showAmoLayout or
     * showQuaLayout last selected.
     */
    public String mConditionType;
    public QuaTextWatcher mQuaWatcher;
    public MoneyTextWatcher mAmoWatcher;
    /**
     * Comma-separated goods IDs with any ":unit" suffix removed, for example "A,B".
     * dealWithGoodsIdWithUnit re-attaches the units on submit.
     */
    public String mGoodsIds;
    public NumberFormatter mNumberFormat = NumberFormatter.share();
    public static final String DEFAULT_QUA = "1";
    public static final String AMO_CONDITION = "amo";
    public static final String QUA_CONDITION = "qua";

    /**
     * 促销限定和处理方式相关
     */
    protected ConstraintLayout mClPromotionLimit, mClNoPurchaseLimit,
            mClPurchaseLimit, mClNoLimitStock, mClLimitStock,
            mClCloseScoreDiscount, mClOpenScoreDiscount,
            mClPromoteHandle, mClOnce, mClCycle, mClGradient,
            mClAmoFull, mClQuaFull;
    /**
     * mCetPurchaseLimitQua is looked up with the same view id as mCetQuaLinitation, so both fields
     * reach the same input.
     */
    protected ClearEditText mCetPurchaseLimitQua, mCetLimitStockQua,
            mCetAmoFull, mCetAmoFullCoupon, mCetQuaFull, mCetQuaFullCoupon;
    protected TextView mTvAddGradient, mTvPromoteHandleTips,
            mTvAmoSubtractOne, mTvQuaSubtractOne,
            mTvAmoHint, mTvQuaHint;
    private TextView mTvCycle, mTvTitleLimitation, mTvTipsLimitation, mTvUnitLimitation,
            mTvAmoFullOne, mTvQuaFullOne;
    private ClearEditText mCetQuaLinitation;
    protected ImageView mIvNoPurchaseLimit, mIvPurchaseLimit,
            mIvNoLimitStock, mIvLimitStock, mIvCloseScoreDis,
            mIvOpenScoreDis, mIvOnce, mIvCycle, mIvGradient,
            mIvAmoFull, mIvQuaFull;
    /**
     * 阶梯价
     */
    protected RecyclerView mRVGradientContainer;
    /**
     * Stays null until a subclass calls initGradientAdapter; refreshGradientRecycle and
     * addGradient use it without a null check.
     */
    protected GradientAdapter gradientAdapter;
    protected boolean mIsPurchaseLimitation;
    protected boolean mIsQuaFull;
    protected boolean mIsOpenScoreDis;
    protected boolean mIsLimitStock;
    /**
     * "0" selects the once row, "1" the cycle row and "2" the gradient row. It is sent as
     * pR_Circle and restored from PR_Circle.
     */
    protected String mPromoteHandleType = "0";
    /**
     * Entry 0 is the base tier that mirrors the full-condition input; entries after it are the
     * extra tiers edited in gradientAdapter. isModify may replace this list with the presenter's
     * list.
     */
    protected List<GradientBean> mGradientBeanList = new ArrayList<>();
    /**
     * 是否全选
     */
    private boolean mIsSelectedAll = false;
    private ClearEditText mCetName;
    private ClearEditText mCetTag;
    private ClearEditText mCetRemark;
    private PromotionDateSelectView mPtsDate;
    private PromotionDateSelectView mPtsTime;

    private FrameLayout mFlPeriodDay;
    private FrameLayout mFlPeriodWeek;
    private FrameLayout mFlPeriodMonth;
    protected TextView mTvAddGoods;

    private ClearEditText mCetPeriodChild;
    private ClearEditText mCetPeriodChildMonth;

    private ImageView mIvPeriodDay;
    private ImageView mIvPeriodWeek;
    private ImageView mIvPeriodMonth;
    private TextView mTvPeriodChildHint;
    private TextView mTvPeriodChildUnit;

    //三.限制条件
    /**
     * 亭店相关
     */
    private ConstraintLayout mClAllShop;
    private ConstraintLayout mClLimitShop;
    private ImageView mIvAllShop;
    private ImageView mIvLimitShop;
    private TextView mTvLimitShop;
    private TextView mTvCheckShop;

    /**
     * 会员相关
     */
    private ConstraintLayout mClAllLevel;
    private ConstraintLayout mClLimitLevel;
    private ImageView mIvAllLevel;
    private ImageView mIvLimitLevel;
    private TextView mTvLimitLevel;
    private TextView mTvCheckLevel;

    /**
     * 商品相关
     */
    private ConstraintLayout mClAllGoods;
    private ConstraintLayout mClLimitGoods;
    private ImageView mIvAllGoods;
    private ImageView mIvLimitGoods;
    public TextView mTvCheckGoods;
    public TextView mTvLimitGoods;

    /**
     * 头部相关
     */
    private LinearLayout mLlBack;
    public TextView mTvTitle;
    private TextView mTvAdd;

    private LinearLayout mLlSelectedShop;
    private LinearLayout mLlSelectedLevel;
    private LinearLayout mLlSelectedGoods;

    private PromotionAddPresenter mPresenter;
    private String mBaseIds;
    private String mBaseNames;
    private String mVipLevelIds;
    private String mVipName;
    private TextView mTvGoodsHint;

    private String mStartTime;
    private String mEndTime;

    /**
     * One of "day", "week" or "month"; selectPeriodRangeUI sets it and getPeriodValue reads it to
     * pick which input supplies the cycle value.
     */
    private String mCurPeriodSelect;

    private RecyclerView mRvWeek;
    private RecyclerView mRvGoods;

    private PromotionWeekSelectAdapter mWeekSelectAdapter;

    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    /**
     * Read from the intent extra "data" with a default of 0. Value 0 gets the default UI, 1 and 2
     * load a stored sheet, only 1 sends the sheet ID on submit, and 0 and 2 refresh mSelectedCache
     * in addSetting.
     */
    private int mOperateType;

    private PromotionDetail mModifyData;
    private List<Goods> mModifyGoods;
    private PromotionAddParam mParam;
    private String mModifyDataID;
    /**
     * Unit cache passed to the add-goods dialog so the units picked earlier are shown again; it is
     * taken from the adapter's unit cache.
     */
    private Map<String, GoodsPUnit> mSelectedCache;
    private String mGoodsName;
    private boolean mIsAllLevel;
    private boolean mIsAllShop;
    /**
     * Goods ID to chosen unit for the range goods. It is filled by the range dialog or by
     * setSelectGoodsPUnitList on restore, and read to build "id:unit" strings.
     */
    private Map<String, GoodsPUnit> mGoodsRangeUnitMap = new HashMap<>();

    @Override
    public void detachMvpView() {
        // Releases the presenter's reference to this view.
        mPresenter.detachView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_promotion_add);
    }

    @Override
    public void initView() {
        // Each getView lookup must finish before the init helpers below run, because they read
        // these fields.
        mCtlContainer = getView(R.id.container);
        mCetName = getView(R.id.cet_promotion_activity_name);
        mCetTag = getView(R.id.cet_promotion_tag);
        mCetRemark = getView(R.id.cet_promotion_remark);
        mPtsDate = getView(R.id.pts_date_range);
        mPtsTime = getView(R.id.pts_time_range);

        //一.设置促销周期
        //设置周期相关
        mFlPeriodDay = getView(R.id.fl_per_day);
        mFlPeriodWeek = getView(R.id.fl_per_week);
        mFlPeriodMonth = getView(R.id.fl_per_month);

        mTvAddGoods = getView(R.id.tv_promotion_add_goods);
        mTvQuaTotal = getView(R.id.tv_promotion_goods_qua);

        mCetPeriodChild = getView(R.id.cet_promotion_period_child_day);
        mCetPeriodChildMonth = getView(R.id.cet_promotion_period_child_month);

        mIvPeriodDay = getView(R.id.iv_per_day);
        mIvPeriodWeek = getView(R.id.iv_per_week);
        mIvPeriodMonth = getView(R.id.iv_per_month);

        mTvPeriodChildHint = getView(R.id.tv_promotion_period_child_hint);
        mTvPeriodChildUnit = getView(R.id.tv_promotion_period_child_unit);

        //四.促销商品
        mLlGoods = getView(R.id.ctl_promotion_goods);
        mIvGoodsAll = getView(R.id.iv_promotion_goods_all);
        //五条件相关
        mVwAmoCondition = getView(R.id.vw_condition_amo);
        mTvConditionHint = getView(R.id.tv_condition_hint);
        mTvAmoTip = getView(R.id.tv_condition_amo_hint);
        mTvQuaTip = getView(R.id.tv_condition_count_hint);

        mVwQuaCondition = getView(R.id.vw_condition_qua);

        mIvAmoCondition = getView(R.id.iv_condition_amo);
        mIvQuaCondition = getView(R.id.iv_condition_count);

        mCetAmoCondition = getView(R.id.cet_condition_amo);
        mCetQuaCondition = getView(R.id.cet_condition_count);

        mTvAmoCondition = getView(R.id.tv_condition_amo_title);
        mTvQuaCondition = getView(R.id.tv_condition_count_title);
        // Applies TouchRange with a 30f bound to the select-all icon before its click listener is
        // set in initGoodsEvent.
        TouchRange.let(mIvGoodsAll).bounds(30f).change();

        mTvBatchPrice = getView(R.id.tv_promotion_batch_price);
        mTvBatchDelete = getView(R.id.tv_promotion_batch_delete);
        mViewBatchDelete = getView(R.id.view_delete_line);
        mGoodsTitle = getView(R.id.tv_promotion_goods_hint);
        mTvPromoteHandleTips = getView(R.id.tv_promotion_handle_tips);
        mTvAmoFullOne = getView(R.id.tv_amo_full_one_);
        mTvQuaFullOne = getView(R.id.tv_qua_full_one_);
        mTvPromotionGoodsNamePrompt = getView(R.id.tv_promotion_goods_name_prompt);
        mTvGoodsPromotePriceHint = getView(R.id.tv_promotion_goods_price_hint);

        mTvGoodsHintHolder = getView(R.id.tv_promotion_goods_hint_holder);

        // Helper order matters: the header and range views must be bound before initEvent adds
        // listeners, and refreshQuaLayout runs last so the count label starts at 0 for the empty
        // goods list.
        initEdit();
        //初始化头部
        initHeader();
        initPromotionRangeView();
        initWeekRecycler();
        initGoodsRecycler();
        initGradientRecycle();
        refreshQuaLayout();

    }


    /**
     * Only the layout manager is set here; the adapter comes later from initGradientAdapter.
     */
    private void initGradientRecycle() {
        mRVGradientContainer = getView(R.id.re_gradient_container);
        mRVGradientContainer.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The column count is passed straight to GradientAdapter, and the adapter starts with no data.
     * Subclasses call this before any gradient handling reaches the adapter.
     */
    protected void initGradientAdapter(int columnCount) {
        gradientAdapter = new GradientAdapter(columnCount, null);
        gradientAdapter.bindToRecyclerView(mRVGradientContainer);
    }

    /**
     * Only operate type 0 gets the default period and range state. Types 1 and 2 get theirs from
     * isModify; any other value gets neither.
     */
    private void switchDefaultUI() {
        if (mOperateType == 0) {
            initDefaultUI();
        }
    }

    /**
     * The hook runs after the linear layout manager is set, so a subclass can replace that layout
     * there.
     */
    private void initGoodsRecycler() {
        mRvGoods = getView(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(this));
        initGoodsRecycleLayout();
    }

    /**
     * Starts with a daily cycle and all shops, all levels and all goods. resGoodsContent then lets
     * the subclass redraw the goods area.
     */
    private void initDefaultUI() {
        initPeriodDefaultData();
        initPeriodDefaultUI();
        initRangeDefaultUI();
        //显示商品效果
        resGoodsContent();
    }

    /**
     * 创建适配器
     */
    public abstract BasePromotionGoodsAdapter createAdapter();

    /**
     * Empty hook; overriding it changes how the goods RecyclerView is laid out.
     */
    public void initGoodsRecycleLayout() {
    }

    /**
     * These views are bound in initPromoteLimitAndHandleView, so this must not run before it.
     * showPurChaseLimitSelect shows them only when a purchase limit is chosen.
     */
    private void switchLimitView(boolean canEdit) {
        mTvTitleLimitation.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        mTvTipsLimitation.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        mCetQuaLinitation.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        mTvUnitLimitation.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Plan types 5 and 6 restore the processing section first. The form sections then follow in a
     * fixed order: names, dates, cycle, range, goods, condition.
     */
    private void initModifyUI() {
        if (getPlanType().equals(String.valueOf(5)) || getPlanType().equals(String.valueOf(6))) {
            initPromotionProcess(mModifyData);
        }
        initFunctionModifyUI();
        initDateModifyUI();
        initPeriodModifyUI();
        initRangeModifyUI();
        initGoodsModifyUI();
        initModifyConditionUI();
    }


    /**
     * PR_Circle picks the processing type. A PR_OverAmo above zero selects the amount row and
     * fills it; otherwise the quantity row is filled from PR_OverQua. For example, "0" leads to
     * the quantity branch. PR_OverAmo must parse as a float. The false argument keeps
     * gradientAdapter from being told to reset its data, and gradient tiers are reloaded only for
     * type "2".
     */
    protected void initPromotionProcess(PromotionDetail modifyData) {
        loadResPromotion();
        int pr_circle = modifyData.getPR_Circle();
        showPromoteHandleType(String.valueOf(pr_circle));
        if (Float.parseFloat(modifyData.getPR_OverAmo()) > 0) {
            showHandleFullType(false, false);
            mCetAmoFull.setText(mNumberFormat.formatMoney(modifyData.getPR_OverAmo()));
        } else {
            showHandleFullType(true, false);
            mCetQuaFull.setText(mNumberFormat.formatQuantity(modifyData.getPR_OverQua()));
        }

        initCouponUI(mModifyData);
        if (String.valueOf(pr_circle).equals("2")) {
            refreshGradientRecycle();
        }
    }

    /**
     * Empty hook for subclasses that restore coupon fields from the stored detail.
     */
    public void initCouponUI(PromotionDetail data) {
    }

    /**
     * A PD_LimitBuyType of 1 turns on the purchase limit and fills its quantity, and a
     * PD_LimitVipScorePay of 1 turns on the score option. Any other value selects the opposite
     * row.
     */
    private void loadResPromotion() {
        if (mModifyData.getPD_LimitBuyType() == 1) {
            showPurChaseLimitSelect(true);
            mCetPurchaseLimitQua.setText(mNumberFormat.formatQuantity(mModifyData.getPD_LimitBuyQua()));
        } else {
            showPurChaseLimitSelect(false);
        }

        if (mModifyData.getPD_LimitVipScorePay() == 1) {
            showScoreDisSelect(true);
        } else {
            showScoreDisSelect(false);
        }
    }

    /**
     * Entry 0 is shown in the full-condition input, so the adapter gets only the tiers after it.
     * For a list of 3 it shows entries 1 and 2. The subList is copied into a new ArrayList because
     * a subList is a live view, and submitParam later removes that range from mGradientBeanList.
     */
    private void refreshGradientRecycle() {
        gradientAdapter.setFullQua(mIsQuaFull, true);
        int size = mGradientBeanList.size();
        if (size != 0) {
            List<GradientBean> showGradientList = mGradientBeanList.subList(1, size);
            gradientAdapter.setNewData(new ArrayList<>(showGradientList));
        }
    }

    /**
     * The stored goods replace the list, and the adapter's unit cache becomes mSelectedCache so
     * the add-goods dialog sees the same units. The presenter compares the goods against that
     * cache before the adapter shows them. refreshQuaLayout runs even when no goods are stored.
     */
    private void initGoodsModifyUI() {
        if (mModifyGoods != null && !mModifyGoods.isEmpty()) {
            mItemGoodsList.clear();
            mItemGoodsList.addAll(mModifyGoods);
            //初始化商品比对
            mSelectedCache = mGoodsAdapter.getUnitCacheMap();
            mPresenter.handleCompareGoods(mItemGoodsList, mSelectedCache);
            mGoodsAdapter.setNewData(mItemGoodsList);
            showGoodsLayout(true);
            if (getPlanType().equals(String.valueOf(5)) || getPlanType().equals(String.valueOf(6))) {
                refreshGoodsList(mItemGoodsList);
            }
        }
        refreshQuaLayout();
    }

    /**
     * Empty hook called with the goods list for plan types 5 and 6 after it changes.
     */
    protected void refreshGoodsList(List<Goods> goodsList) {
    }

    /**
     * Amount wins when both values are non-zero. For example, overAmo "0" with overQua "3" loads
     * the quantity condition, and null or zero for both loads nothing.
     */
    private void initModifyConditionUI() {
        String overAmo = mModifyData.getPR_OverAmo();
        String overQua = mModifyData.getPR_OverQua();
        if (overAmo != null && Calculator.share().compareTo(overAmo, "0") != 0) {
            loadConditionUI(AMO_CONDITION, overAmo);
        } else if (overQua != null && Calculator.share().compareTo(overQua, "0") != 0) {
            loadConditionUI(QUA_CONDITION, overQua);
        }
    }

    /**
     * Empty hook that subclasses implement to show a restored condition type and value.
     */
    public void loadConditionUI(String conditionType, String value) {
    }

    /**
     * Dates are reduced to the yyyy-MM-dd pattern before display. The begin date is restored only
     * when an end date exists. The calendars are set only if still null, so the pickers open on
     * the stored dates.
     */
    private void initDateModifyUI() {
        String beginTime = mModifyData.getBeginDate();
        String endTime = mModifyData.getEndDate();
        String dayBeginTime = mModifyData.getDayBeginTime();
        String dayEndTime = mModifyData.getDayEndTime();
        if (!TextUtils.isEmpty(endTime)) {
            endTime = TimeUtils.subHm(endTime, null, "yyyy-MM-dd");
            mPtsDate.setDateEnable();
            mPtsDate.setEndDate(endTime);
            if (mEndCalendar == null) {
                mEndCalendar = TimeUtils.getCalendar(endTime);
            }
            if (!TextUtils.isEmpty(beginTime)) {
                beginTime = TimeUtils.subHm(beginTime, null, "yyyy-MM-dd");
                mPtsDate.setDateEnable();
                mPtsDate.setStartDate(beginTime);
                if (mStartCalendar == null) {
                    mStartCalendar = TimeUtils.getCalendar(beginTime);
                }
            }
        }

        //时间就是全天的情况
        if (isWholeDay(dayBeginTime, dayEndTime)) {
            // A whole-day window disables the time range and leaves mStartTime and mEndTime unset.
            // Otherwise both are kept so the time pickers open on them.
            mPtsTime.setDateDisable();
        } else {
            mStartTime = dayBeginTime;
            mPtsTime.setDateEnable();
            mPtsTime.setStartDate(dayBeginTime);
            mEndTime = dayEndTime;
            mPtsTime.setEndDate(dayEndTime);
        }
    }

    /**
     * 是否是全天时间
     */
    protected boolean isWholeDay(String dayBeginTime, String dayEndTime) {
        // Empty input counts as not whole day. Colons are removed and each value is compared with
        // Calculator: "00:00:00" becomes "000000" and "23:59:59" becomes "235959", and only that
        // pair returns true. This matches the values submitParam sends for a fixed time.
        if (TextUtils.isEmpty(dayBeginTime) || TextUtils.isEmpty(dayEndTime)) {
            return false;
        }
        String beginTime = dayBeginTime.replace(":", "");
        String endTime = dayEndTime.replace(":", "");
        int compare1 = Calculator.share().compareTo(beginTime, "000000");
        int compare2 = Calculator.share().compareTo(endTime, "235959");
        return compare1 == 0 && compare2 == 0;
    }

    //基本功能修改
    private void initFunctionModifyUI() {

        // Restores name, tag and description. The cursor moves to the end of the name only when it
        // is non-empty, because setSelection needs a length.
        String planName = mModifyData.getPlanName();
        String planTag = mModifyData.getPlanTag();

        String planDescribe = mModifyData.getPlanDescribe();

        mCetName.setText(planName);
        if (!TextUtils.isEmpty(planName)) {
            mCetName.setSelection(planName.length());
        }
        mCetTag.setText(planTag);
        mCetRemark.setText(planDescribe);
    }

    /**
     * Empty ID lists mean "all" for goods, shops and levels. The presenter is asked for the range
     * goods' units with the stripped IDs, and the answer arrives in setSelectGoodsPUnitList. Names
     * are shown and their counts labelled before the all/limited rows are drawn.
     */
    private void initRangeModifyUI() {
        mBaseIds = mModifyData.getPR_BaseList();
        mVipLevelIds = mModifyData.getPR_VipClassList();
        splitGoodsIdList();
        mPresenter.getRangeGoodsPUnitList(mGoodsIds);
        //改变商品为全部或者指定
        boolean isAllGoods;
        if (!TextUtils.isEmpty(mGoodsIds)) {
            mGoodsName = mModifyData.getPR_GoodsListName();
            mTvLimitGoods.setText(mGoodsName);
            isGoodsLimitHaveData();
            isAllGoods = false;
        } else {
            isAllGoods = true;
        }

        if (!TextUtils.isEmpty(mBaseIds)) {
            mBaseNames = mModifyData.getPR_BaseListName();
            mTvLimitShop.setText(mBaseNames);
            isBaseLimitHaveData();
            mIsAllShop = false;
        } else {
            mIsAllShop = true;
        }

        if (!TextUtils.isEmpty(mVipLevelIds)) {
            mVipName = mModifyData.getPR_VipClassListName();
            mTvLimitLevel.setText(mVipName);
            isVipLimitHaveData();
            mIsAllLevel = false;
        } else {
            mIsAllLevel = true;
        }
        showRangeOfShop(mIsAllShop);
        showRangeOfLevel(mIsAllLevel);
        showRangeOfGoods(isAllGoods);
    }

    /**
     * Drops the ":unit" part of each entry; for example "A:box,B" becomes "A,B". An empty or null
     * list is copied unchanged.
     */
    private void splitGoodsIdList() {
        if (TextUtils.isEmpty(mModifyData.getPR_GoodsList())) {
            mGoodsIds = mModifyData.getPR_GoodsList();
        } else {
            String[] goodsSplit = mModifyData.getPR_GoodsList().split(",");
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < goodsSplit.length; i++) {
                String ids = goodsSplit[i];
                if (i > 0) {
                    str.append(",");
                }
                if (ids.contains(":")) {
                    str.append(ids.substring(0, ids.indexOf(":")));
                } else {
                    str.append(ids);
                }
            }
            mGoodsIds = str.toString();
        }
    }


    /**
     * False until showGoodsRangeLayout runs. While false, the goods range rows and their check
     * label are not updated.
     */
    private boolean mIsShowGoodsRange;

    /**
     * Does nothing unless the range section is shown. A non-empty name list resolves the stored
     * goods for the check dialog and labels their count; for example "x,y,z" gives 3.
     */
    private void isGoodsLimitHaveData() {
        if (mIsShowGoodsRange) {
            if (TextUtils.isEmpty(mGoodsName)) {
                mTvCheckGoods.setVisibility(View.GONE);
                mTvCheckGoods.setText("");
            } else {
                resolveGoods(mModifyData.getPR_GoodsList());
                mTvCheckGoods.setVisibility(View.VISIBLE);
                mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(mGoodsName))));
            }
        }
    }

    /**
     * Goods ID to unit name, rebuilt by resolveGoods. An entry without a unit maps the ID to
     * itself.
     */
    protected HashMap<String, String> goodsUnitMap = new HashMap<>();

    /**
     * 解析商品加带单位字符串
     */
    private void resolveGoods(String gName) {
        // Example: "A:box,B" gives {A→box, B→B}. A goods whose value differs from its key takes
        // the POS price of its matching unit. Goods missing from the local store are dropped,
        // repeated IDs keep the last unit, and the output order follows HashMap iteration, not the
        // input.
        GoodsLocalDataService goodsLocalDataService = new GoodsLocalDataService();
        goodsUnitMap.clear();
        String[] goodsSplit = gName.split(",");
        for (String splitItem : goodsSplit) {
            String[] splitUnit = splitItem.split(":");
            if (splitUnit.length > 1) {
                goodsUnitMap.put(splitUnit[0], splitUnit[1]);
            } else {
                goodsUnitMap.put(splitItem, splitItem);
            }

        }

        // 去根据GoodsId和Unit从数据库里去查这个单位的价格
        mLimitedGoodsList.clear();
        Set<Map.Entry<String, String>> entries = goodsUnitMap.entrySet();
        for (Map.Entry<String, String> item : entries) {
            String key = item.getKey();
            if (!TextUtils.isEmpty(key)) {
                Goods searchGoods = goodsLocalDataService.getGoods(key);
                // A value equal to the key marks an entry that had no ":unit" part, so the goods
                // keeps its own price.
                boolean singleFlag = item.getKey().equals(item.getValue());
                if (!singleFlag && searchGoods != null) {
                    String value = item.getValue();
                    List<GoodsPUnit> posPUnitList = searchGoods.getPUnitList();
                    for (GoodsPUnit pUnit : posPUnitList) {
                        if (value.equals(pUnit.getPUnit())) {
                            //需要点击时使用
                            searchGoods.setPosPrice(pUnit.getPosPrice());
                            break;
                        }
                    }
                }
                if (searchGoods != null) {
                    mLimitedGoodsList.add(searchGoods);
                }
            }
        }
    }


    /**
     * The check images and row styles change only while the range section is shown, but
     * resGoodsContent is called in every case.
     */
    private void showRangeOfGoods(boolean isAll) {
        if (mIsShowGoodsRange) {
            if (isAll) {
                mIvAllGoods.setImageResource(R.drawable.global_check_selected);
                mIvLimitGoods.setImageResource(R.drawable.global_check_default);
                mLlSelectedGoods.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
                mLlSelectedGoods.setEnabled(false);
                mLlSelectedGoods.setClickable(false);
                mTvLimitGoods.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
                mTvCheckGoods.setVisibility(View.GONE);
                mIsAllGoods = true;
            } else {
                mIvAllGoods.setImageResource(R.drawable.global_check_default);
                mIvLimitGoods.setImageResource(R.drawable.global_check_selected);
                mLlSelectedGoods.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
                mLlSelectedGoods.setEnabled(true);
                mLlSelectedGoods.setClickable(true);
                mTvLimitGoods.setTextColor(ContextCompat.getColor(this, R.color.black));
                mTvCheckGoods.setVisibility(View.VISIBLE);
                mIsAllGoods = false;
            }
        }
        resGoodsContent();
    }

    /**
     * 商品内容改变
     */
    public void resGoodsContent() {
    }

    /**
     * Shows or hides both condition rows, then attaches new money and quantity watchers with 0
     * digits, so only whole numbers are entered. It then selects the amount condition with no
     * preset value.
     */
    public void showConditionView(int visibility) {
        mVwAmoCondition.setVisibility(visibility);
        mVwQuaCondition.setVisibility(visibility);

        mCetAmoCondition.setVisibility(visibility);
        mCetQuaCondition.setVisibility(visibility);

        mIvAmoCondition.setVisibility(visibility);
        mIvQuaCondition.setVisibility(visibility);

        mTvAmoCondition.setVisibility(visibility);
        mTvQuaCondition.setVisibility(visibility);

        mTvConditionHint.setVisibility(visibility);

        mTvAmoTip.setVisibility(visibility);
        //条件
        mAmoWatcher = new MoneyTextWatcher(mCetAmoCondition);
        mQuaWatcher = new QuaTextWatcher(mCetQuaCondition);

        mAmoWatcher.setDigit(ZERO);
        mQuaWatcher.setDigit(ZERO);

        mCetAmoCondition.addTextChangedListener(mAmoWatcher);
        mCetQuaCondition.addTextChangedListener(mQuaWatcher);
        initLayout("");
    }

    /**
     * The argument is handed to showAmoLayout as an amount value, so the amount row is always
     * selected; an empty string writes no text.
     */
    public void initLayout(String conditionType) {
        showAmoLayout(conditionType);
    }

    /**
     * Selecting amount greys out and disables the quantity input but leaves its text. A non-empty
     * value is trimmed and formatted as an integer before it is written.
     */
    public void showAmoLayout(String amo) {
        mConditionType = AMO_CONDITION;
        mIvAmoCondition.setImageResource(R.drawable.global_check_selected);
        mIvQuaCondition.setImageResource(R.drawable.global_check_default);

        mCetAmoCondition.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
        mCetQuaCondition.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);

        mCetAmoCondition.setEnabled(true);
        mCetAmoCondition.setClickable(true);
        mCetAmoCondition.setTextColor(ContextCompat.getColor(this, R.color.black));

        mCetQuaCondition.setEnabled(false);
        mCetQuaCondition.setClickable(false);
        mCetQuaCondition.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
        if (!TextUtils.isEmpty(amo)) {
            String s = handleCondition(amo);
            mCetAmoCondition.setText(s);
        }
    }

    /**
     * Mirror of showAmoLayout: quantity becomes editable and amount is greyed out; a non-empty
     * value is trimmed and formatted as an integer.
     */
    public void showQuaLayout(String qua) {
        mConditionType = QUA_CONDITION;

        mIvQuaCondition.setImageResource(R.drawable.global_check_selected);
        mIvAmoCondition.setImageResource(R.drawable.global_check_default);

        mCetQuaCondition.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
        mCetAmoCondition.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);

        mCetAmoCondition.setEnabled(false);
        mCetAmoCondition.setClickable(false);
        mCetAmoCondition.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));

        mCetQuaCondition.setEnabled(true);
        mCetQuaCondition.setClickable(true);
        mCetQuaCondition.setTextColor(ContextCompat.getColor(this, R.color.black));

        if (!TextUtils.isEmpty(qua)) {
            String s = handleCondition(qua);
            mCetQuaCondition.setText(s);
        }
    }

    /**
     * Trims only non-empty input before formatInt, so null or empty is passed to the formatter
     * unchanged.
     */
    public String handleCondition(String s) {
        String condition = s;
        if (!TextUtils.isEmpty(s)) {
            condition = s.trim();
        }
        return mNumberFormat.formatInt(condition);
    }

    /**
     * Turns on the goods range section. Subclasses must call this before restore data arrives, or
     * the range goods rows and check label are not updated.
     */
    public void showGoodsRangeLayout() {
        mIsShowGoodsRange = true;
        mClAllGoods.setVisibility(View.VISIBLE);
        mClLimitGoods.setVisibility(View.VISIBLE);
        mLlSelectedGoods.setVisibility(View.VISIBLE);
        mTvGoodsHint.setVisibility(View.VISIBLE);
    }


    /**
     * An empty shop name list hides the check label; otherwise it shows the count of
     * comma-separated names.
     */
    private void isBaseLimitHaveData() {
        if (TextUtils.isEmpty(mBaseNames)) {
            mTvCheckShop.setVisibility(View.GONE);
            mTvCheckShop.setText("");
        } else {
            mTvCheckShop.setVisibility(View.VISIBLE);
            mTvCheckShop.setText(getString(R.string.check_all, String.valueOf(getListSize(mBaseNames))));
        }
    }

    /**
     * Same rule as for shops, applied to the VIP level names.
     */
    private void isVipLimitHaveData() {
        if (TextUtils.isEmpty(mVipName)) {
            mTvCheckLevel.setVisibility(View.GONE);
            mTvCheckLevel.setText("");
        } else {
            mTvCheckLevel.setVisibility(View.VISIBLE);
            mTvCheckLevel.setText(getString(R.string.check_all, String.valueOf(getListSize(mVipName))));
        }
    }


    /**
     * An empty cycle type falls back to "day". The cycle value goes into the input for that type;
     * for "week", "1,3,5" becomes three selected days and "2" becomes one. The week adapter must
     * already exist, and it is created when the presenter calls loadWeekData.
     */
    private void initPeriodModifyUI() {
        mCurPeriodSelect = mModifyData.getCycleType();
        if (TextUtils.isEmpty(mCurPeriodSelect)) {
            initPeriodDefaultData();
        }
        selectPeriodRangeUI(mCurPeriodSelect);
        String cycleValue = mModifyData.getCycleValue();
        if (!TextUtils.isEmpty(cycleValue)) {
            if (mCurPeriodSelect.equals("day")) {
                mCetPeriodChild.setText(cycleValue);
            } else if (mCurPeriodSelect.equals("week")) {
                mRvWeek.setVisibility(View.VISIBLE);

                List<String> weekDates = new ArrayList<>();
                if (cycleValue.contains(",")) {
                    String[] splitWeek = cycleValue.split(",");
                    for (String item : splitWeek) {
                        weekDates.add(item);
                    }
                } else {
                    weekDates.add(cycleValue);
                }
                mWeekSelectAdapter.setSelectedDay(weekDates);
            } else if (mCurPeriodSelect.equals("month")) {
                mCetPeriodChildMonth.setText(cycleValue);
            }
        }
    }


    /**
     * 设置添加商品是否显示
     */
    protected void showAddGoodsTopItem(int visibility) {
        // Applies one visibility to the add-goods, batch-price and batch-delete controls together.
        mTvAddGoods.setVisibility(visibility);
        mTvBatchPrice.setVisibility(visibility);
        mTvBatchDelete.setVisibility(visibility);
    }

    /**
     * For plan types 5 and 6, only the goods block changes; the batch controls and select-all icon
     * keep their state. Hiding the block also resets the select-all icon to unchecked.
     */
    public void showGoodsLayout(boolean available) {
        int visibility = available ? View.VISIBLE : View.GONE;
        mLlGoods.setVisibility(visibility);
        if (!getPlanType().equals(String.valueOf(5)) && !getPlanType().equals(String.valueOf(6))) {
            mTvBatchPrice.setVisibility(visibility);
            mTvBatchDelete.setVisibility(visibility);
            mIvGoodsAll.setVisibility(visibility);
        }

        if (!available) {
            mIvGoodsAll.setImageResource(R.drawable.promotion_uncheck);
        }
    }

    /**
     * Sets only the field; initPeriodDefaultUI draws the matching row.
     */
    private void initPeriodDefaultData() {
        mCurPeriodSelect = "day";
    }

    private void initPeriodDefaultUI() {
        selectPeriodRangeUI("day");
    }

    /**
     * Default range is everything; each call also sets the matching all-flag.
     */
    private void initRangeDefaultUI() {
        showRangeOfShop(true);
        showRangeOfLevel(true);
        showRangeOfGoods(true);
    }

    /**
     * The title id comes from the component service R class, not this module's.
     */
    private void initHeader() {
        mLlBack = getView(R.id.ll_back);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvAdd = getView(R.id.tv_afterAction);
    }

    private void initPromotionRangeView() {
        mClLimitLevel = getView(R.id.cl_limit_vip_level);
        mClLimitGoods = getView(R.id.cl_limit_goods);
        mClAllLevel = getView(R.id.cl_all_vip_level);
        mClAllGoods = getView(R.id.cl_all_goods);
        mClAllShop = getView(R.id.cl_all_shop);
        mClLimitShop = getView(R.id.cl_limit_shop);

        mIvAllShop = getView(R.id.iv_all_shop);
        mIvLimitShop = getView(R.id.iv_limit_shop);
        mTvLimitShop = getView(R.id.tv_limit_shop);
        mTvCheckShop = getView(R.id.tv_check_shop);

        mIvAllLevel = getView(R.id.iv_all_vip_level);
        mIvLimitLevel = getView(R.id.iv_limit_vip_level);
        mTvLimitLevel = getView(R.id.tv_limit_level);
        mTvCheckLevel = getView(R.id.tv_check_level);

        mIvAllGoods = getView(R.id.iv_all_goods);
        mIvLimitGoods = getView(R.id.iv_limit_goods);
        mTvLimitGoods = getView(R.id.tv_limit_goods);
        mTvCheckGoods = getView(R.id.tv_check_goods);

        mLlSelectedShop = getView(R.id.ll_selected_shop);
        mLlSelectedLevel = getView(R.id.ll_selected_level);
        mLlSelectedGoods = getView(R.id.ll_selected_goods);
        mTvGoodsHint = getView(R.id.tv_goods);
    }

    /**
     * Subclasses with a processing section call this before initPromoteLimitAndHandleEvent and
     * before any restore, since both use these views. getPlanType must return a numeric string
     * here.
     */
    protected void initPromoteLimitAndHandleView() {
        mClPromoteHandle = getView(R.id.cl_promote_handle);
        mClOnce = getView(R.id.cl_once);
        mClCycle = getView(R.id.cl_cycle);
        mClGradient = getView(R.id.cl_gradient);
        mClAmoFull = getView(R.id.cl_amo_full);
        mClQuaFull = getView(R.id.cl_qua_full);

        mCetAmoFull = getView(R.id.cet_amo_full);
        mCetAmoFullCoupon = getView(R.id.cet_amo_full_coupon);
        mCetQuaFull = getView(R.id.cet_qua_full);
        mCetQuaFullCoupon = getView(R.id.cet_qua_full_coupon);
        mTvAddGradient = getView(R.id.tv_add_gradient);

        mIvOnce = getView(R.id.iv_once);
        mIvCycle = getView(R.id.iv_cycle);
        mTvCycle = getView(R.id.tv_cycle);
        mIvGradient = getView(R.id.iv_gradient);
        mIvAmoFull = getView(R.id.iv_amo_full);
        mIvQuaFull = getView(R.id.iv_qua_full);

        mTvAmoSubtractOne = getView(R.id.tv_amo_subtract_one);
        mTvQuaSubtractOne = getView(R.id.tv_qua_subtract_one);

        mTvTitleLimitation = getView(R.id.tv_purchase_limitation_qua_);
        mCetQuaLinitation = getView(R.id.cet_purchase_limitation_qua);
        mTvTipsLimitation = getView(R.id.tv_purchase_limitation_qua_tips);
        mTvUnitLimitation = getView(R.id.tv_purchase_limitation_unit);

        mTvQuaHint = getView(R.id.tv_qua_subtract_hint_one);
        mTvAmoHint = getView(R.id.tv_amo_subtract_hint);

        mClPromoteHandle.setVisibility(View.VISIBLE);
        mTvPromoteHandleTips.setVisibility(View.VISIBLE);
        //减额显示“减”和“元”，其余显示“折”和百分号
        if (Integer.parseInt(getPlanType()) == 6) {
            mTvAmoSubtractOne.setText(R.string.subtract);
            mTvQuaSubtractOne.setText(R.string.subtract);
            mTvQuaHint.setText(R.string.yuan);
            mTvAmoHint.setText(R.string.yuan);
        } else {
            mTvAmoSubtractOne.setText(R.string.discount);
            mTvQuaSubtractOne.setText(R.string.discount);
            mTvQuaHint.setText(R.string.percent_symbol);
            mTvAmoHint.setText(R.string.percent_symbol);
        }
    }

    /**
     * Binds the limit views whether or not they are shown; the flag only toggles the whole limit
     * block.
     */
    protected void initPromotionRes(boolean show) {
        mClPromotionLimit = getView(R.id.cl_promotion_limit);

        mClNoPurchaseLimit = getView(R.id.cl_no_purchase_limitation);
        mClPurchaseLimit = getView(R.id.cl_purchase_limitation);
        mCetPurchaseLimitQua = getView(R.id.cet_purchase_limitation_qua);

        mClNoLimitStock = getView(R.id.cl_no_limit_stock);
        mClLimitStock = getView(R.id.cl_limit_stock_qua);
        mCetLimitStockQua = getView(R.id.cet_limit_stock_qua);

        mClCloseScoreDiscount = getView(R.id.cl_close_score_discount);
        mClOpenScoreDiscount = getView(R.id.cl_open_score_discount);

        mIvNoPurchaseLimit = getView(R.id.iv_no_purchase_limitation);
        mIvPurchaseLimit = getView(R.id.iv_purchase_limitation);

        mIvNoLimitStock = getView(R.id.iv_no_limit_stock);
        mIvLimitStock = getView(R.id.iv_limit_stock_qua);

        mIvCloseScoreDis = getView(R.id.iv_close_score_discount);
        mIvOpenScoreDis = getView(R.id.iv_open_score_discount);

        mClPromotionLimit.setVisibility(show ? View.VISIBLE : View.GONE);

    }


    /**
     * Hides the cycle option's icon and label; its row listener is still set by
     * initPromoteLimitAndHandleEvent.
     */
    public void hideCycleWay() {
        mIvCycle.setVisibility(View.GONE);
        mTvCycle.setVisibility(View.GONE);
    }


    private void initWeekRecycler() {
        mRvWeek = getView(R.id.rv_week_choice);
        // Seven columns, one per entry of the week data list.
        mRvWeek.setLayoutManager(new GridLayoutManager(this, 7));
    }

    /**
     * The presenter must exist before getIntentExtra uses it, and the adapter must exist before
     * any detail callback fills it.
     */
    @Override
    public void initData() {
        initPresenter();
        initGoodsAdapter();
        getIntentExtra();
    }

    private void initGoodsAdapter() {
        mGoodsAdapter = createAdapter();
        mGoodsAdapter.bindToRecyclerView(mRvGoods);
    }

    private void getIntentExtra() {
        // "data" carries the operate type and "data1" the sheet ID. A sheet is loaded only for
        // types 1 and 2 with a non-empty ID.
        mOperateType = getIntent().getIntExtra("data", ZERO);
        if (mOperateType == 1 || mOperateType == 2) {
            mModifyDataID = getIntent().getStringExtra("data1");
            if (!TextUtils.isEmpty(mModifyDataID)) {
                // The param here carries only the sheet ID the presenter needs to fetch details.
                // The header action clears it before building the submit param.
                PromotionAddParam.Builder builder = new PromotionAddParam.Builder();
                builder.SheetID(mModifyDataID);
                mParam = builder.build();
                mPresenter.setParam(mParam);
                mPresenter.detailOperate();
            }
        }
        // Runs after any detail request is sent, and only operate type 0 gets defaults.
        switchDefaultUI();
    }

    private void initPresenter() {
        mPresenter = new PromotionAddPresenter(this);
        // startWork is called once, right after the presenter is created with this view.
        mPresenter.startWork();
    }

    /**
     * Week data from the presenter creates the week adapter; initPeriodModifyUI needs it before it
     * can select restored days.
     */
    @Override
    public void loadWeekData(List<PromotionWeekData> data) {
        initWeekAdapter(data);
    }

    @Override
    public void paramIsInvalidate(String message) {
        toast(message);
    }

    /**
     * All restore steps read these three fields, so they are stored before initModifyUI runs.
     */
    @Override
    public void isModify(PromotionDetail modifyData, List<Goods> modifyGoods, List<GradientBean> gradientBeans) {
        mModifyData = modifyData;
        mModifyGoods = modifyGoods;
        mGradientBeanList = gradientBeans;
        initModifyUI();
    }

    @Override
    public void needSetStartTime() {
        toast("请先选择开始时间");
    }

    @Override
    public void needValidateEndTime() {
        toast("结束时间不能小于开始时间");
    }

    /**
     * Opens the promotion list route before finishing this screen.
     */
    @Override
    public void finishAfterSuccess() {
        Router.route("/com/act/promotion/list").navigation();
        finish();
    }

    private void initWeekAdapter(List<PromotionWeekData> data) {
        mWeekSelectAdapter = new PromotionWeekSelectAdapter(data);
        mWeekSelectAdapter.bindToRecyclerView(mRvWeek);
    }

    /**
     * Every listener here dereferences views bound in initView and the adapter created in
     * initData.
     */
    @Override
    public void initEvent() {
        initHeaderEvent();
        initDateEvent();
        initPeriodEvent();
        initRangeEvent();
        initGoodsEvent();
        initFocusClickEvent();
    }

    /**
     * Restore code calls showHandleFullType with false, while a click passes true, which is the
     * only difference in the adapter call.
     */
    protected void initPromoteLimitAndHandleEvent() {
        mClNoPurchaseLimit.setOnClickListener(v -> showPurChaseLimitSelect(false));
        mClPurchaseLimit.setOnClickListener(v -> showPurChaseLimitSelect(true));

        mClNoLimitStock.setOnClickListener(v -> showLimitStockSelect(false));
        mClLimitStock.setOnClickListener(v -> showLimitStockSelect(true));

        mClCloseScoreDiscount.setOnClickListener(v -> showScoreDisSelect(false));
        mClOpenScoreDiscount.setOnClickListener(v -> showScoreDisSelect(true));

        mClOnce.setOnClickListener(v -> showPromoteHandleType("0"));
        mClCycle.setOnClickListener(v -> showPromoteHandleType("1"));
        mClGradient.setOnClickListener(v -> showPromoteHandleType("2"));

        mClAmoFull.setOnClickListener(v -> showHandleFullType(false, true));
        mClQuaFull.setOnClickListener(v -> showHandleFullType(true, true));
        mTvAddGradient.setOnClickListener(v -> addGradient());
    }

    /**
     * 选择折价还是件数优惠
     *
     * @param isQua
     */
    private void showHandleFullType(boolean isQua, boolean isSetNews) {
        // Choosing a full type greys out, disables and clears both inputs of the other type. The
        // quantity branch keeps the quantity text, and the amount branch keeps the amount text.
        if (isQua) {
            //字数优惠
            mIvQuaFull.setImageResource(R.drawable.global_check_selected);
            mIvAmoFull.setImageResource(R.drawable.global_check_default);

            mCetAmoFull.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetAmoFull.setEnabled(false);
            mCetAmoFull.setClickable(false);
            mCetAmoFull.setText("");
            mCetAmoFullCoupon.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetAmoFullCoupon.setEnabled(false);
            mCetAmoFullCoupon.setClickable(false);
            mCetAmoFullCoupon.setText("");
            mCetQuaFull.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetQuaFull.setEnabled(true);
            mCetQuaFull.setClickable(true);
            mCetQuaFullCoupon.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetQuaFullCoupon.setEnabled(true);
            mCetQuaFullCoupon.setClickable(true);
        } else {
            //金额优惠
            mIvQuaFull.setImageResource(R.drawable.global_check_default);
            mIvAmoFull.setImageResource(R.drawable.global_check_selected);

            mCetQuaFull.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetQuaFull.setEnabled(false);
            mCetQuaFull.setClickable(false);
            mCetQuaFull.setText("");
            mCetQuaFullCoupon.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetQuaFullCoupon.setEnabled(false);
            mCetQuaFullCoupon.setClickable(false);
            mCetQuaFullCoupon.setText("");
            mCetAmoFull.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetAmoFull.setEnabled(true);
            mCetAmoFull.setClickable(true);
            mCetAmoFullCoupon.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetAmoFullCoupon.setEnabled(true);
            mCetAmoFullCoupon.setClickable(true);

        }
        // Every tier's key follows the full type, "OverQua" or "OverAmo", so tiers and base
        // condition use the same measure. The adapter is told only if it has been created.
        mIsQuaFull = isQua;

        //假如已经选择阶梯价，那么阶梯单位修改
        if (mGradientBeanList != null && !mGradientBeanList.isEmpty()) {
            for (GradientBean gradientBean : mGradientBeanList) {
                if (isQua) {
                    gradientBean.setGradientKey("OverQua");
                } else {
                    gradientBean.setGradientKey("OverAmo");
                }
            }
        }
        if (gradientAdapter != null) {
            gradientAdapter.setFullQua(isQua, isSetNews);
        }
    }


    /**
     * The type is stored even if it matches no case, and then no icon changes. Types "0" and "1"
     * hide the tier list and the add-tier button. Type "2" shows them and makes sure a base tier
     * exists.
     */
    private void showPromoteHandleType(String type) {
        mPromoteHandleType = type;
        switch (mPromoteHandleType) {
            case "0":
                mIvOnce.setImageResource(R.drawable.global_check_selected);
                mIvCycle.setImageResource(R.drawable.global_check_default);
                mIvGradient.setImageResource(R.drawable.global_check_default);
                mTvPromoteHandleTips.setText(R.string.once_tip);
                mTvAmoFullOne.setText(R.string.promotion_amo_condition_hint);
                mTvQuaFullOne.setText(R.string.promotion_qua_condition_hint);
                mTvAddGradient.setVisibility(View.GONE);
                mRVGradientContainer.setVisibility(View.GONE);
                break;
            case "1":
                mIvOnce.setImageResource(R.drawable.global_check_default);
                mIvCycle.setImageResource(R.drawable.global_check_selected);
                mIvGradient.setImageResource(R.drawable.global_check_default);
                mTvPromoteHandleTips.setText(R.string.cycle_tip);
                mTvAmoFullOne.setText(R.string.cycle_hint_amo);
                mTvQuaFullOne.setText(R.string.cycle_hint_qua);
                mTvAddGradient.setVisibility(View.GONE);
                mRVGradientContainer.setVisibility(View.GONE);
                break;
            case "2":
                mIvOnce.setImageResource(R.drawable.global_check_default);
                mIvCycle.setImageResource(R.drawable.global_check_default);
                mIvGradient.setImageResource(R.drawable.global_check_selected);
                mTvPromoteHandleTips.setText(R.string.gradient_tip);
                mTvAmoFullOne.setText(R.string.promotion_amo_condition_hint);
                mTvQuaFullOne.setText(R.string.promotion_qua_condition_hint);
                mTvAddGradient.setVisibility(View.VISIBLE);
                mRVGradientContainer.setVisibility(View.VISIBLE);
                // An empty or missing list gets one base tier with gradient "1" and a key for the
                // current full type; submitParam reads entry 0 and relies on it.
                if (mGradientBeanList == null) {
                    mGradientBeanList = new ArrayList<>();
                }
                if (mGradientBeanList.isEmpty()) {
                    GradientBean gradientBean = new GradientBean();
                    gradientBean.setGradient("1");
                    if (mIsQuaFull) {
                        gradientBean.setGradientKey("OverQua");
                    } else {
                        gradientBean.setGradientKey("OverAmo");
                    }
                    mGradientBeanList.add(gradientBean);
                }
                break;
        }
    }

    /**
     * 开启积分抵现
     */
    private void showScoreDisSelect(boolean show) {
        // Sets only the icons and mIsOpenScoreDis, which submitParam sends as "1" or "0" for
        // non-goods plan types.
        if (!show) {
            mIvCloseScoreDis.setImageResource(R.drawable.global_check_selected);
            mIvOpenScoreDis.setImageResource(R.drawable.global_check_default);
            mIsOpenScoreDis = false;
        } else {
            mIvCloseScoreDis.setImageResource(R.drawable.global_check_default);
            mIvOpenScoreDis.setImageResource(R.drawable.global_check_selected);
            mIsOpenScoreDis = true;
        }
    }

    /**
     * 商品单限库存
     */
    private void showLimitStockSelect(boolean show) {
        // Turning the stock limit off clears and disables its input; turning it on enables the
        // input and keeps its text.
        if (!show) {
            mIvNoLimitStock.setImageResource(R.drawable.global_check_selected);
            mIvLimitStock.setImageResource(R.drawable.global_check_default);
            mCetLimitStockQua.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetLimitStockQua.setEnabled(false);
            mCetLimitStockQua.setClickable(false);
            mCetLimitStockQua.setText("");
            mIsLimitStock = false;
        } else {
            mIvNoLimitStock.setImageResource(R.drawable.global_check_default);
            mIvLimitStock.setImageResource(R.drawable.global_check_selected);
            mCetLimitStockQua.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetLimitStockQua.setEnabled(true);
            mCetLimitStockQua.setClickable(true);
            mIsLimitStock = true;
        }
    }

    /**
     * 是否限购选择
     */
    private void showPurChaseLimitSelect(boolean isSelected) {
        //不限购
        if (!isSelected) {
            // Turning the limit off clears the quantity and hides its extra views, so submitParam
            // sends type "0" with an empty quantity.
            mIvNoPurchaseLimit.setImageResource(R.drawable.global_check_selected);
            mIvPurchaseLimit.setImageResource(R.drawable.global_check_default);
            mCetPurchaseLimitQua.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            switchLimitView(false);
            mCetPurchaseLimitQua.setEnabled(false);
            mCetPurchaseLimitQua.setClickable(false);
            mCetPurchaseLimitQua.setText("");
            mIsPurchaseLimitation = false;
        } else {
            mIvNoPurchaseLimit.setImageResource(R.drawable.global_check_default);
            mIvPurchaseLimit.setImageResource(R.drawable.global_check_selected);
            mCetPurchaseLimitQua.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            switchLimitView(true);
            mCetPurchaseLimitQua.setEnabled(true);
            mCetPurchaseLimitQua.setClickable(true);
            mIsPurchaseLimitation = true;
        }
    }

    /**
     * 添加阶梯
     */
    protected void addGradient() {
        // The adapter holds only the tiers after the base one, so a cap of 4 here allows 5 tiers
        // in total. New tiers start as empty beans.
        if (gradientAdapter.getData().size() >= 4) {
            toastShort(R.string.no_more_than_five_gradient);
        } else {
            GradientBean gradientBean = new GradientBean();
            gradientAdapter.addData(gradientBean);
        }
    }


    /**
     * 拦截得到焦点
     */
    private void initFocusClickEvent() {
        // A tap on blank container space clears the goods rows' focus.
        mCtlContainer.setOnClickListener(v -> {
            if (mGoodsAdapter != null) {
                mGoodsAdapter.setFocus(false);
            }
        });
    }

    /**
     * Hides the keyboard 200 ms after layout, once the name field has been set up.
     */
    private void initEdit() {
        mCetName.postDelayed(() -> KeyboardUtils.hideSoftInput(mCetName), 200);
    }

    /**
     * The adapter reports whether every row is selected, and the select-all icon and flag follow
     * that report.
     */
    private void initGoodsEvent() {
        mGoodsAdapter.setOnGoodsItemClickListener(isSelectedAll -> {
            if (isSelectedAll) {
                mIvGoodsAll.setImageResource(R.drawable.promotion_check);
                mIsSelectedAll = true;
            } else {
                mIvGoodsAll.setImageResource(R.drawable.promotion_uncheck);
                mIsSelectedAll = false;
            }
        });

        mGoodsAdapter.setOnItemClickListener(new BasePromotionGoodsAdapter.OnItemClickListener() {
            @Override
            public void onDelete(Goods goods, int position) {
                // After a single delete, the adapter is refreshed, told the delete is done, and
                // given its own data list again.
                mGoodsAdapter.remove(position);
                mGoodsAdapter.notifyDataSetChanged();
                mGoodsAdapter.onDeleteComplete();
                refreshPRGoodsList(mGoodsAdapter.getData());
            }

            @Override
            public void isEmpty() {
                //全部商品为空 需要显示添加商品
                showGoodsLayout(false);
                // When the last goods is removed, the block is hidden and goods are treated as
                // all.
                mIsAllGoods = true;
            }

            @Override
            public void onDeleteResult() {
                refreshQuaLayout();
            }
        });
        mIvGoodsAll.setOnClickListener(v -> onSelectAll());
        mTvBatchDelete.setOnClickListener(v -> {
            // Batch delete needs at least one selected row. Afterwards mLimitedGoodsList points at
            // the adapter's remaining data.
            if (!mGoodsAdapter.isSelectedItemEmpty()) {
                mGoodsAdapter.onBatchDelete();
                mLimitedGoodsList = mGoodsAdapter.getData();
                refreshQuaLayout();
            } else {
                toast(getString(R.string.promotion_batch_add_goods_tips));
            }
        });

        mTvBatchPrice.setOnClickListener(v -> {
            if (!mGoodsAdapter.isSelectedItemEmpty()) {
                // The dialog gets the selected goods. Its result price is written into each of
                // them, and then the presenter reconciles prices between the full list and the
                // selection.
                PromotionBatchPriceDialog dialog = PromotionBatchPriceDialog.newInstance(mGoodsAdapter.getChoiceDatas());
                dialog.setInteractionListener(price -> {
                    List<Goods> choiceDatas = mGoodsAdapter.getChoiceDatas();
                    List<Goods> adapterDatas = mGoodsAdapter.getData();
                    for (Goods itemGoods : choiceDatas) {
                        handleBatchInput(itemGoods, price);
                    }
                    mPresenter.handleGoodsPrice(adapterDatas, choiceDatas);
                    //只处理商品的价格变动。下次数据需要更新新加的数据（针对整改的数据）
                    mIsSelectedAll = true;
                    // mIsSelectedAll was forced true just above, so this call takes the clear
                    // branch and empties the selection after a batch price.
                    onSelectAll();
                    mGoodsAdapter.notifyDataSetChanged();
                });
                dialog.show(getSupportFragmentManager(), "");
            } else {
                toast(getString(R.string.promotion_batch_add_goods_tips));
            }
        });

        mTvAddGoods.setOnClickListener(v -> {
            // Moving focus to this label takes it away from any goods row being edited before the
            // dialog opens.
            mTvAddGoods.requestFocus();
            // The dialog starts from the current goods and unit cache and returns the full new
            // selection.
            PromotionGoodsSelectDialog dialog = PromotionGoodsSelectDialog.newInstance(mItemGoodsList, mSelectedCache);
            dialog.setOnDismissListener(new BaseEntGoodsSelectDialog.OnDismissListener() {
                @Override
                public void onSelectMulGoods(List<Goods> datasList, Map<String, GoodsPUnit> selectedCache) {
                    //将取消选择的商品从缓存中清理出去
                    addSetting();
                    // The cache is refreshed first, then the list is replaced. Empty prices are
                    // filled from unit prices before addUnitCache clears the prices of goods whose
                    // unit changed.
                    mItemGoodsList.clear();
                    mItemGoodsList.addAll(datasList);
                    convertGoodsPrice(mItemGoodsList, selectedCache);
                    addUnitCache(mItemGoodsList, selectedCache);
                    mIsAllGoods = false;
                    refreshPRGoodsList(mItemGoodsList);
                    showGoodsLayout(true);
                    refreshQuaLayout();
                }

                @Override
                public void onDismiss() {
                    //选择器关闭时候
                }
            });
            dialog.show(getSupportFragmentManager(), PromotionGoodsSelectDialog.TAG);
        });

    }

    /**
     * Operate types 0 and 2 take the adapter's unit cache; type 1 keeps the cache set when the
     * stored goods were restored.
     */
    final void addSetting() {
        if (mOperateType == 0 || mOperateType == 2) {
            Map<String, GoodsPUnit> unitCacheMap = mGoodsAdapter.getUnitCacheMap();
            mSelectedCache = unitCacheMap;
        }
    }

    protected void addUnitCache(List<Goods> datasList, Map<String, GoodsPUnit> selectedCache) {
        //目的就是为了选中的商品添加默认单位选中设置
        for (Goods itemGoods : datasList) {
            // A goods that has a unit but is missing from the returned cache loses that unit.
            // selectedCache must not be null here.
            if (!TextUtils.isEmpty(itemGoods.getPUnit()) && !selectedCache.containsKey(itemGoods.getGoodsID())) {
                //解决单组单位 由于需要显示，所以添加到了adapter的缓存中
                itemGoods.setPUnit("");
            }
        }
        //这个缓存开始为空 并且选中商品不为空 表示时第一次加载 不管是否相同 都需要设置新的单位
        boolean isFirstAdd = false;
        // The adapter cache is seeded once before the loop, and every entry is then re-applied
        // even though its unit matches the cache just seeded.
        if (mGoodsAdapter.getUnitCacheMap().size() == 0 && selectedCache.size() > 0) {
            // The first time, with an empty adapter cache and a non-empty selection, the whole
            // selection seeds the cache.
            mGoodsAdapter.addUnitCache(selectedCache);
            isFirstAdd = true;
        }
        // Goods seen for the first time skip the branch below and are only cached.
        Set<Map.Entry<String, GoodsPUnit>> entries = selectedCache.entrySet();
        for (Map.Entry<String, GoodsPUnit> entry : entries) {
            //itemGoodsID
            String goodsID = entry.getKey();
            //V
            GoodsPUnit pUnit = entry.getValue();
            //adpater即Goods内部缓存池
            Map<String, GoodsPUnit> homeUnitMap = mGoodsAdapter.getUnitCacheMap();
            //`1.放入adapter缓存 2.缓存中的数据 添加到删除的列表中 3.修改好的数据重新添加到 到添加的列表中
            if (homeUnitMap.containsKey(goodsID)) {
                // Example: goods A with base unit "pc" cached as "pc" but now chosen as "box"
                // differs. A is put on the delete list, its price is cleared, and its pUnit
                // becomes "box". Choosing "pc" again would set pUnit to "".
                boolean difference = !homeUnitMap.get(goodsID).getPUnit().equals(pUnit.getPUnit());
                //不是第一次添加且单位相同不需要处理
                if (difference || isFirstAdd) {
                    for (Goods itemGoods : datasList) {
                        if (itemGoods.getGoodsID().equals(goodsID)) {
                            //adapter缓存池有相同的商品和单位不同，先添加到删除的列表中
                            add2DeleteList(itemGoods);
                            //然后设置默认的价格，然后将新加入的单位添加到商品上
                            itemGoods.setPrice("");
                            if (pUnit.getPUnit().equals(itemGoods.getUnit())) {
                                itemGoods.setPUnit("");
                            } else {
                                itemGoods.setPUnit(pUnit.getPUnit());
                            }
                            break;
                        }
                    }
                }
            }
            //添加至adapter的缓存池
            mGoodsAdapter.addUnitCache(goodsID, pUnit);

        }
    }


    private void add2DeleteList(Goods itemGoods) {
        mGoodsAdapter.add2Delete(itemGoods);
    }

    /**
     * 校验相同商品
     *
     * @return 相同商品的名称，没有则为空
     */
    private String isExistSameGoods(List<Goods> mItemGoodsList) {
        // Returns the name of the last matching goods found, since the break leaves only the inner
        // loop; an empty string means no overlap.
        String name = "";
        if (!mLimitedGoodsList.isEmpty()) {
            for (Goods goods : mLimitedGoodsList) {
                for (Goods itemGoods : mItemGoodsList) {
                    if (itemGoods.getGoodsID().equals(goods.getGoodsID())) {
                        //相同
                        name = itemGoods.getGoodsName();
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     * 根据单位缓存设置商品价格
     */
    final void convertGoodsPrice(List<Goods> mDatasList, Map<String, GoodsPUnit> homeUnitMap) {
        // Keeps a non-empty price, otherwise takes the cached unit's POS price, otherwise the
        // goods' own POS price. For example, empty price with A cached as "box" gives the box POS
        // price.
        for (Goods itemGoods : mDatasList) {
            String posPrice = TextUtils.isEmpty(itemGoods.getPrice()) ? (homeUnitMap.containsKey(itemGoods.getGoodsID()) ? homeUnitMap.get(itemGoods.getGoodsID()).getPosPrice() : itemGoods.getPosPrice()) : itemGoods.getPrice();
            itemGoods.setPrice(posPrice);
        }
    }

    /**
     * 刷新适配器商品列表
     */
    public void refreshPRGoodsList(List<Goods> mRawListCachePool) {
        // The given list is passed straight to the adapter, so later edits through the adapter act
        // on that same list.
        mGoodsAdapter.setNewData(mRawListCachePool);
    }

    /**
     * Counts mItemGoodsList, not the adapter's data; a null list leaves the label unchanged.
     */
    public void refreshQuaLayout() {
        if (mItemGoodsList != null) {
            int size = mItemGoodsList.size();
            mTvQuaTotal.setText(getString(R.string.promotion_qua_xx_hint, String.valueOf(size)));
        }
    }


    /**
     * 全选和取消全选逻辑
     */
    private void onSelectAll() {
        // Selecting all hands the adapter its own data list as the selection, while clearing hands
        // it a fresh empty list.
        if (mIsSelectedAll) {
            mGoodsAdapter.setChoiceDatas(new ArrayList<>());
            mIvGoodsAll.setImageResource(R.drawable.promotion_uncheck);
            mIsSelectedAll = false;
        } else {
            mGoodsAdapter.setChoiceDatas(mGoodsAdapter.getData());
            mIvGoodsAll.setImageResource(R.drawable.promotion_check);
            mIsSelectedAll = true;
        }
    }


    /**
     * The selected-row click passes false and the check label passes true. The store and level
     * dialog factories receive the inverse of that flag.
     */
    private void initRangeEvent() {
        mClAllShop.setOnClickListener(v -> {
            showRangeOfShop(true);
        });

        mClLimitShop.setOnClickListener(v -> {
            showRangeOfShop(false);
        });

        mClAllLevel.setOnClickListener(v -> {
            showRangeOfLevel(true);
        });

        mClLimitLevel.setOnClickListener(v -> {
            showRangeOfLevel(false);
        });

        mClLimitGoods.setOnClickListener(v -> {
            showRangeOfGoods(false);
        });

        mClAllGoods.setOnClickListener(v -> {
            showRangeOfGoods(true);
        });

        mLlSelectedShop.setOnClickListener(v -> {
            showSelectStoreDialog(false);
        });

        mLlSelectedLevel.setOnClickListener(v -> {
            showSelectVipLevelDialog(false);
        });
        mLlSelectedGoods.setOnClickListener(v -> {
            showSelectGoodsDialog();
        });

        mTvCheckShop.setOnClickListener(v -> {
            showSelectStoreDialog(true);
        });

        mTvCheckLevel.setOnClickListener(v -> {
            showSelectVipLevelDialog(true);
        });
        mTvCheckGoods.setOnClickListener(v -> {
            checkRangeGoods();
        });
    }

    private void showSelectVipLevelDialog(boolean canEdit) {
        // The dialog opens with the current level IDs. Its result replaces both the IDs and the
        // shown names and recounts the check label.
        CouponVipSelectDialog vipSelectDialog = CouponVipSelectDialog.newInstance(mVipLevelIds, !canEdit);
        vipSelectDialog.setOnItemClickListener((ids, names) -> {
            mVipLevelIds = ids;
            mTvLimitLevel.setText(names);
            if (TextUtils.isEmpty(names)) {
                mTvCheckLevel.setVisibility(View.GONE);
                mTvCheckLevel.setText("");
            } else {
                mTvCheckLevel.setVisibility(View.VISIBLE);
                mTvCheckLevel.setText(getString(R.string.check_all, String.valueOf(getListSize(names))));
            }
        });
        vipSelectDialog.show(getSupportFragmentManager(), null);
    }

    private void showSelectGoodsDialog() {
        // The dialog is seeded with the current range IDs and their units. closeMustSelectMode is
        // called before it is shown.
        PromotionGoodsSelectDialog dialog = PromotionGoodsSelectDialog.newInstance(GoodsRangeHelper.INSTANCE.splitToList(mGoodsIds), mGoodsRangeUnitMap);
        dialog.closeMustSelectMode();
        dialog.setOnDismissListener(new BaseEntGoodsSelectDialog.OnDismissListener() {
            @Override
            public void onSelectMulGoods(List<Goods> datasList, Map<String, GoodsPUnit> selectedCache) {
                // The returned cache replaces the unit map before the IDs are rebuilt, so
                // dealWithGoodsIdWithUnit joins the new units with the new IDs.
                mGoodsRangeUnitMap.clear();
                mGoodsRangeUnitMap.putAll(selectedCache);
                mGoodsIds = GoodsRangeHelper.INSTANCE.convertIdToStringArrays(datasList);
                String goodsNames = GoodsRangeHelper.INSTANCE.convertNameToStringArrays(datasList);

                resolveGoods(dealWithGoodsIdWithUnit());
                mTvLimitGoods.setText(goodsNames);
                if (TextUtils.isEmpty(goodsNames)) {
                    mTvCheckGoods.setVisibility(View.GONE);
                    mTvCheckGoods.setText("");
                } else {
                    mTvCheckGoods.setVisibility(View.VISIBLE);
                    mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(goodsNames))));
                }
                //整改数据
                //有商品关联
                if (getPlanType().equals(String.valueOf(5))
                        || getPlanType().equals(String.valueOf(6))) {
                    // For plan types 5 and 6, mItemGoodsList becomes the same list object as
                    // mLimitedGoodsList, so a later resolveGoods clears and refills both.
                    mItemGoodsList = mLimitedGoodsList;
                    refreshGoodsList(mLimitedGoodsList);
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void checkRangeGoods() {
        // Shows the goods last resolved by resolveGoods, not the raw ID string.
        CheckGoodsDialog dialog = new CheckGoodsDialog(mLimitedGoodsList);
        dialog.show(getSupportFragmentManager(), null);
    }

    public int getListSize(String names) {
        // Counts comma-separated entries; "a,b" gives 2, and "" still gives 1, which is why
        // callers check for empty names first.
        return names.split(",").length;
    }

    private void showSelectStoreDialog(boolean canEdit) {
        // Same flow as the level dialog: the result replaces the shop IDs and names and recounts
        // the check label.
        CouponStoreSelectDialog storeSelectDialog = CouponStoreSelectDialog.newInstance(mBaseIds, !canEdit);
        storeSelectDialog.setOnItemClickListener((ids, names) -> {
            mBaseIds = ids;
            mTvLimitShop.setText(names);
            if (TextUtils.isEmpty(names)) {
                mTvCheckShop.setVisibility(View.GONE);
                mTvCheckShop.setText("");
            } else {
                mTvCheckShop.setVisibility(View.VISIBLE);
                mTvCheckShop.setText(getString(R.string.check_all, String.valueOf(getListSize(names))));
            }
        });
        storeSelectDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Choosing all disables and greys the shop picker and hides its check label; submitParam then
     * sends an empty shop list.
     */
    private void showRangeOfShop(boolean isAll) {
        if (isAll) {
            mIvAllShop.setImageResource(R.drawable.global_check_selected);
            mIvLimitShop.setImageResource(R.drawable.global_check_default);
            mLlSelectedShop.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedShop.setEnabled(false);
            mLlSelectedShop.setClickable(false);
            mTvLimitShop.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckShop.setVisibility(View.GONE);
            mIsAllShop = true;
        } else {
            mIvAllShop.setImageResource(R.drawable.global_check_default);
            mIvLimitShop.setImageResource(R.drawable.global_check_selected);
            mLlSelectedShop.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedShop.setEnabled(true);
            mLlSelectedShop.setClickable(true);
            mTvLimitShop.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckShop.setVisibility(View.VISIBLE);
            mIsAllShop = false;
        }
    }

    /**
     * Same rule as for shops, applied to VIP levels.
     */
    private void showRangeOfLevel(boolean isAll) {
        if (isAll) {
            mIvAllLevel.setImageResource(R.drawable.global_check_selected);
            mIvLimitLevel.setImageResource(R.drawable.global_check_default);
            mLlSelectedLevel.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedLevel.setEnabled(false);
            mLlSelectedLevel.setClickable(false);
            mTvLimitLevel.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckLevel.setVisibility(View.GONE);
            mIsAllLevel = true;
        } else {
            mIvAllLevel.setImageResource(R.drawable.global_check_default);
            mIvLimitLevel.setImageResource(R.drawable.global_check_selected);
            mLlSelectedLevel.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedLevel.setEnabled(true);
            mLlSelectedLevel.setClickable(true);
            mTvLimitLevel.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckLevel.setVisibility(View.VISIBLE);
            mIsAllLevel = false;
        }
    }

    private void initHeaderEvent() {
        mLlBack.setOnClickListener(v -> finish());
        mTvAdd.setOnClickListener(v -> {
            // mParam is cleared first, so when handleSubmitParam refuses, no param is left and
            // addOperate is not called.
            mParam = null;
            submitParam();
            if (mParam != null) {
                mPresenter.addOperate();
            }
        });
    }

    void submitParam() {
        PromotionAddParam.Builder builder = new PromotionAddParam.Builder();
        String name = getCetText(mCetName);
        String tag = getCetText(mCetTag);
        String remark = getCetText(mCetRemark);
        //1.pts_date
        boolean isDateFix = mPtsDate.isFix();
        // A fixed date range sends today as the start and an empty end date.
        String beginTime = !isDateFix ? mPtsDate.getStartDate() : TimeUtils.today();
        String endTime = !isDateFix ? mPtsDate.getEndDate() : "";

        //2.pts_time
        boolean isTimeFix = mPtsTime.isFix();
        // A fixed time window sends the whole day, which isWholeDay recognises again when the plan
        // is reloaded.
        String startTime = !isTimeFix ? mPtsTime.getStartDate() : "00:00:00";
        String dayEndTime = !isTimeFix ? mPtsTime.getEndDate() : "23:59:59";
        // Limited goods send "id:unit" entries; all goods send an empty string.
        String goodsList;
        if (!mIsAllGoods) {
            goodsList = dealWithGoodsIdWithUnit();
        } else {
            goodsList = "";
        }
        // An empty string means every shop or every level.
        String prBaseList = mIsAllShop ? "" : mBaseIds;

        String prVipClassList = mIsAllLevel ? "" : mVipLevelIds;
        String periodValue = getPeriodValue();
        // Overwrites mLimitedGoodsList with the adapter's promotion goods, so the range goods
        // resolved earlier are replaced here.
        mLimitedGoodsList = mGoodsAdapter.getPromotionGoods();

        //删除列表，用于服务器处理数据
        List<Goods> deleteGoodsList = mGoodsAdapter.getDeleteGoods();

        // Enterprise and user names come from GlobalVariables' current user.
        String entName = GlobalVariables.share().getMyUser().getEntName();
        String userName = GlobalVariables.share().getMyUser().getUserName();

        // Only operate type 1 sends the loaded sheet ID; types 0 and 2 send an empty one.
        String sheetID = mOperateType == 1 ? mModifyDataID : "";

        if (this instanceof PromoteFullDiscountActivity) {
            String percentText = "";
            builder.pD_Discount(!TextUtils.isEmpty(percentText)
                    ? new PosSalCalculator().getDiscountCalculator().divide(percentText, "100") : "100");

        }
        // Plan types 1, 2 and 3 send only the goods. Types 4 and 7 add the range string. Every
        // other type, including 5 and 6, also sends the limits, processing type, condition and
        // tiers.
        int planType = Integer.parseInt(getPlanType());
        if (planType == 1 || planType == 3 || planType == 2) {
            builder.goods(mLimitedGoodsList);
        } else if (planType == 4 || planType == 7) {
            builder.pR_GoodsList(goodsList);
            builder.goods(mLimitedGoodsList);
        } else {
            builder.pR_GoodsList(goodsList);
            String isLimitQuaStr = getCetText(mCetPurchaseLimitQua);
            if (mIsPurchaseLimitation) {
                builder.pD_LimitBuyType("1");
                builder.pD_LimitBuyQua(isLimitQuaStr);
            } else {
                builder.pD_LimitBuyType("0");
                builder.pD_LimitBuyQua("");

            }

            //单限积分抵现
            if (mIsOpenScoreDis) {
                builder.pD_LimitVipScorePay("1");
            } else {
                builder.pD_LimitVipScorePay("0");
            }
            builder.pR_Circle(mPromoteHandleType);
            // Only the chosen full type is sent; the other condition is sent as an empty string.
            if (mIsQuaFull) {
                builder.conditionAmo("");
                builder.conditionQua(getCetText(mCetQuaFull));
            } else {
                builder.conditionQua("");
                builder.conditionAmo(getCetText(mCetAmoFull));
            }
            // Tiers are rebuilt as entry 0 plus the adapter's rows. For example, [base, t1, t2]
            // with adapter rows [t1', t2', t3'] becomes [base, t1', t2', t3']. Entry 0 takes the
            // full-condition value, so the list must not be empty.
            if (mPromoteHandleType.equals("2")) {
                int size = mGradientBeanList.size();
                GradientBean gradientBean = mGradientBeanList.get(0);
                if (mIsQuaFull) {
                    gradientBean.setPR_OverAmo("");
                    gradientBean.setPR_OverQua(getCetText(mCetQuaFull));
                } else {
                    gradientBean.setPR_OverQua("");
                    gradientBean.setPR_OverAmo(getCetText(mCetAmoFull));
                }
                if (size > 1) {
                    mGradientBeanList.removeAll(mGradientBeanList.subList(1, size));
                }
                mGradientBeanList.addAll(gradientAdapter.getData());
                builder.gradients(mGradientBeanList);
            }
        }
        // These shared fields are set for every plan type, with the status fixed to "1".
        builder.SheetID(sheetID)
                .planName(name)
                .planTag(tag)
                .status(String.valueOf(1))
                .planType(getPlanType())
                .planDescribe(remark)
                .isDateFix(isDateFix)
                .isTimeFix(isTimeFix)
                .beginDate(beginTime)
                .endDate(endTime)
                .cycleType(mCurPeriodSelect)
                .cycleValue(periodValue)
                .pR_BaseList(prBaseList)
                .pR_VipClassList(prVipClassList)
                .dayBeginTime(startTime)
                .deleteGoods(deleteGoodsList)
                .userName(userName)
                .entName(entName)
                .dayEndTime(dayEndTime);
        //后续进行处理
        if (handleSubmitParam(builder)) {
            // The operate type travels on the param so the presenter can tell create from edit.
            mParam = builder.build();
            mParam.setOperateType(mOperateType);
            mPresenter.setParam(mParam);
        }
    }

    /**
     * 将商品ID与已选单位拼接为 id:单位 的形式
     *
     * @return 多单位参数
     */
    private String dealWithGoodsIdWithUnit() {

        // Example: IDs "A,B" with {A→box} give "A:box,B". With no units or no IDs, mGoodsIds is
        // returned unchanged, including null.
        if (!TextUtils.isEmpty(mGoodsIds) && !mGoodsRangeUnitMap.isEmpty()) {
            String[] splitStr = mGoodsIds.split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < splitStr.length; i++) {
                if (i > 0) {
                    builder.append(",");
                }
                String goodsId = splitStr[i];
                if (mGoodsRangeUnitMap.containsKey(goodsId)) {
                    builder.append(goodsId + ":" + mGoodsRangeUnitMap.get(goodsId).getPUnit());
                } else {
                    builder.append(goodsId);
                }
            }
            return builder.toString();
        }
        return mGoodsIds;
    }

    /**
     * EdiText控件内容
     */
    public String getCetText(ClearEditText cet) {
        // Returns "" for null or empty text.
        return !TextUtils.isEmpty(cet.getText()) ? cet.getText().toString() : "";
    }

    /**
     * Calendars start at today only if nothing restored them, and the same instance is reused on
     * every later open.
     */
    private void initDateEvent() {
        mPtsDate.setStartOnClickListener(v -> {
            initStartCalendar();
            showDatePickDialog(true, mStartCalendar);
        });
        mPtsDate.setEndOnClickListener(v -> {
            initEndCalendar();
            showDatePickDialog(false, mEndCalendar);
        });

        mPtsTime.setStartOnClickListener(v -> {
            showStartTimePikerDialog(mStartTime);
        });

        mPtsTime.setEndOnClickListener(v -> {
            showEndTimePikerDialog(mEndTime);
        });
    }

    private void showStartTimePikerDialog(String curTime) {
        // The start time is stored without a check against the end time.
        PromotionTimePickerDialog timePickerDialog = PromotionTimePickerDialog.newInstance(curTime);
        timePickerDialog.setOnTimePickListener(time -> {
            mStartTime = time;
            mPtsTime.setStartDate(time);
        });
        timePickerDialog.show(getSupportFragmentManager(), null);
    }

    private void showEndTimePikerDialog(String curTime) {
        PromotionTimePickerDialog timePickerDialog = PromotionTimePickerDialog.newInstance(curTime);
        timePickerDialog.setOnTimePickListener(time -> {
            // An end time is stored only when the presenter accepts it against the current start
            // time.
            if (mPresenter.isTimeValidate(mStartTime, time)) {
                mEndTime = time;
                mPtsTime.setEndDate(time);
            }
        });
        timePickerDialog.show(getSupportFragmentManager(), null);
    }

    private void initEndCalendar() {
        if (mEndCalendar == null) {
            // Created lazily so a restored end date is kept.
            mEndCalendar = TimeUtils.getCalendar(TimeUtils.today());
        }
    }

    private void initStartCalendar() {
        if (mStartCalendar == null) {
            mStartCalendar = TimeUtils.getCalendar(TimeUtils.today());
        }
    }

    private void initPeriodEvent() {
        mFlPeriodDay.setOnClickListener(v -> {
            selectPeriodRangeUI("day");
        });
        mFlPeriodWeek.setOnClickListener(v -> {
            selectPeriodRangeUI("week");
        });
        mFlPeriodMonth.setOnClickListener(v -> {
            selectPeriodRangeUI("month");
        });
    }

    private void selectPeriodRangeUI(String periodType) {
        Drawable uncheckDrawable = ContextCompat.getDrawable(this, R.drawable.global_check_default);
        Drawable checkDrawable = ContextCompat.getDrawable(this, R.drawable.global_check_selected);
        // All three icons are reset before the chosen one is checked, so exactly one is checked
        // for a known type; an unknown type leaves all unchecked but is still stored.
        mIvPeriodDay.setImageDrawable(uncheckDrawable);
        mIvPeriodWeek.setImageDrawable(uncheckDrawable);
        mIvPeriodMonth.setImageDrawable(uncheckDrawable);
        if (periodType.equals("day")) {
            mIvPeriodDay.setImageDrawable(checkDrawable);
            mTvPeriodChildHint.setVisibility(View.VISIBLE);
            mCetPeriodChild.setVisibility(View.VISIBLE);
            mCetPeriodChildMonth.setVisibility(View.INVISIBLE);
            mRvWeek.setVisibility(View.INVISIBLE);

            mTvPeriodChildUnit.setVisibility(View.VISIBLE);
            mTvPeriodChildUnit.setText(getString(R.string.day));
        } else if (periodType.equals("week")) {
            mIvPeriodWeek.setImageDrawable(checkDrawable);

            mTvPeriodChildHint.setVisibility(View.INVISIBLE);
            mCetPeriodChild.setVisibility(View.INVISIBLE);
            mTvPeriodChildUnit.setVisibility(View.INVISIBLE);
            mCetPeriodChildMonth.setVisibility(View.INVISIBLE);
            mRvWeek.setVisibility(View.VISIBLE);
        } else if (periodType.equals("month")) {
            mIvPeriodMonth.setImageDrawable(checkDrawable);

            mTvPeriodChildHint.setVisibility(View.VISIBLE);
            mCetPeriodChild.setVisibility(View.INVISIBLE);
            mCetPeriodChildMonth.setVisibility(View.VISIBLE);
            mRvWeek.setVisibility(View.INVISIBLE);

            mTvPeriodChildUnit.setVisibility(View.VISIBLE);
            mTvPeriodChildUnit.setText(getString(R.string.promotion_day_unit));
        }
        mCurPeriodSelect = periodType;
    }


    /**
     * Opens a platform TimePickerDialog in 24-hour mode, starting at 00:00.
     */
    public void showStartTimePickerDialog(int theme, Calendar mStartCalendar) {
        TimePickerDialog dialog = new TimePickerDialog(this, theme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mPtsTime.setStartDate(String.valueOf(hourOfDay));
            }
        }, 0, 0, true); //设置24小时制;
        dialog.show();
    }

    public void showEndTimePickerDialog(int theme, Calendar mEndCalendar) {
        TimePickerDialog dialog = new TimePickerDialog(this, theme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mPtsTime.setEndDate(String.valueOf(minute));
            }
        }, 0, 0, true);

        dialog.show();
    }

    /**
     * Returns false so the base activity does not hide the keyboard on its own; dispatchTouchEvent
     * does that instead.
     */
    @Override
    protected boolean shouldHideSoftInputWhenNotTouchEditText() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside any visible EditText or ImageView, the keyboard is hidden. If a goods
        // row has focus, focus moves to the add-goods label and the rows are redrawn.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = findEditTextInRange((int) ev.getX(), (int) ev.getY());
            if (view == null) {
                com.ellalin.utils.android.KeyboardUtils.hideSoftInput(this);
                if (mGoodsAdapter != null && mGoodsAdapter.isFocus()) {
                    mTvAddGoods.setFocusable(true);
                    mTvAddGoods.requestFocus();
                    mTvAddGoods.setFocusableInTouchMode(true);
                    mGoodsAdapter.notifyDataSetChanged();
                }
            }
        }
        // The event is always passed on, so clicks still reach their views.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 查找触摸点所在的输入框或图片控件
     */
    private View findEditTextInRange(int x, int y) {
        // 获取当前的所有正在显示的view
        List<View> views = getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD);
        // Only focusable views are checked; GONE views are skipped, but INVISIBLE ones are still
        // tested. The first match wins.
        int count = views.size();
        for (int i = 0; i < count; i++) {
            View view = views.get(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            if ((isTouchingInWindow(view, x, y) && view instanceof EditText)
                    || isTouchingInWindow(view, x, y) && view instanceof ImageView) {
                return view;
            }
        }
        return null;
    }

    /**
     * Both the event point and the view bounds are in window coordinates. The bounds are
     * exclusive: a view at left 100 with width 50 matches x from 101 to 149.
     */
    private boolean isTouchingInWindow(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return x > left && x < right && y > top && y < bottom;
    }


    private String getPeriodValue() {
        // Any type other than day or week reads the month input.
        return mCurPeriodSelect.equals("day") ? String.valueOf(mCetPeriodChild.getText()) :
                mCurPeriodSelect.equals("week") ? mWeekSelectAdapter.getSelectedWeekInfo() :
                        String.valueOf(mCetPeriodChildMonth.getText());
    }

    private void showDatePickDialog(boolean isStart, Calendar curCalendarInstance) {
        // curCalendarInstance is mStartCalendar or mEndCalendar, and checkStartEndDate tells them
        // apart by identity. A picked date is written into that calendar and the view.
        DatePickerDialog dialog = new DatePickerDialog.Builder(this)
                .setCalendar(curCalendarInstance)
                .setPositiveButton(dialog1 -> {
                })
                .setICheckDateStrategy(new ICheckDateStrategy() {
                    @Override
                    public boolean checkOneDate(String s) {
                        // Each side uses the view's value once it has changed; otherwise the
                        // picked date fills the side being edited. If either side is still empty,
                        // the pick is accepted without comparison.
                        String start = "";
                        if (mPtsDate.isStartChange()) {
                            start = mPtsDate.getStartDate();
                        } else {
                            if (isStart) {
                                start = s;
                            }
                        }

                        String end = "";
                        if (mPtsDate.isEndChange()) {
                            end = mPtsDate.getEndDate();
                        } else {
                            if (!isStart) {
                                end = s;
                            }
                        }
                        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                            return true;
                        } else {
                            return checkStartEndDate(curCalendarInstance, s);
                        }
                    }

                    @Override
                    public boolean checkStartWithEndDate(String startDate, String endDate) {
                        return true;
                    }
                })
                .setOnDateOneSetListener((view, year, month, dayOfMonth) -> {
                    curCalendarInstance.set(Calendar.YEAR, year);
                    curCalendarInstance.set(Calendar.MONTH, month);
                    curCalendarInstance.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String date = TimeUtils.format("yyyy-MM-dd", curCalendarInstance.getTime());
                    if (isStart) {
                        mPtsDate.setStartDate(date);
                    } else {
                        mPtsDate.setEndDate(date);
                    }
                })
                .setOne(true)
                .create();
        dialog.show();
    }

    private boolean checkStartEndDate(Calendar curCalenderInstance, String s) {
        //开始时间修改
        String start = s;
        //结束时间修改
        String end = s;
        boolean isValidate = true;
        // The other date is built from the other calendar. Its month gets +1 because Calendar
        // months start at 0, so index 0 becomes 1.
        if (curCalenderInstance == mStartCalendar) {
            //修改掉开始时间
            end = mEndCalendar.get(Calendar.YEAR) + "-" + (mEndCalendar.get(Calendar.MONTH) + 1) + "-" + mEndCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            start = mStartCalendar.get(Calendar.YEAR) + "-" + (mStartCalendar.get(Calendar.MONTH) + 1) + "-" + mStartCalendar.get(Calendar.DAY_OF_MONTH);
        }
        // If parsing fails, dayDt stays 0 and the date is accepted; a negative gap shows a toast
        // for the side being edited and rejects the pick.
        int dayDt = 0;
        try {
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                dayDt = TimeUtils.daysBetween(start, end);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dayDt < 0) {
            if (curCalenderInstance == mStartCalendar) {
                toast(R.string.restart_select_date_tips);
            } else {
                toast(R.string.end_date_today_tips);
            }
            isValidate = false;
        }
        return isValidate;
    }

    @Override
    public void setSelectGoodsPUnitList(List<GoodsPUnit> list) {
        // A null or empty unit list leaves the range unit map unchanged. This runs only after a
        // restore, since it reads mModifyData.
        if (list == null || list.isEmpty()) {
            return;
        }
        Map<String, List<GoodsPUnit>> goodsPUnitByType = new HashMap<>();
        // Groups every unit by goods ID so each stored "id:unit" entry can find its unit object.
        List2MapFactory.groupBy(goodsPUnitByType, list, GoodsPUnit::getGoodsID);
        //返显数据
        if (!TextUtils.isEmpty(mModifyData.getPR_GoodsList())) {
            String[] goodsSplit = mModifyData.getPR_GoodsList().split(",");
            Map<String, String> selectMap = new HashMap<>();
            for (int i = 0; i < goodsSplit.length; i++) {
                String ids = goodsSplit[i];
                if (ids.contains(":")) {
                    // Example: "A:box,B" yields {A→box}; B has no unit and is skipped.
                    String unit = ids.substring(ids.indexOf(":") + 1);
                    selectMap.put(ids.substring(0, ids.indexOf(":")), unit);
                }
            }
            if (!selectMap.isEmpty()) {
                for (String goodsId : selectMap.keySet()) {
                    List<GoodsPUnit> goodsPUnitList = goodsPUnitByType.get(goodsId);
                    if (goodsPUnitList == null || goodsPUnitList.isEmpty()) {
                        continue;
                    }
                    for (GoodsPUnit goodsPUnit : goodsPUnitList) {
                        // The first unit whose name matches is stored; a goods with no matching
                        // unit gets no entry.
                        if (goodsPUnit.getPUnit().equals(selectMap.get(goodsId))) {
                            mGoodsRangeUnitMap.put(goodsId, goodsPUnit);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Must return a numeric string. It is parsed with Integer.parseInt and compared with "5" and
     * "6".
     */
    public abstract String getPlanType();

    /**
     * Copies the target goods' price onto the cached goods through the overridable
     * handleBatchChoicePrice.
     */
    @Override
    public void onHandleBatchPrice(Goods cacheData, Goods targetGoods) {
        handleBatchChoicePrice(cacheData, targetGoods);
    }

    /**
     * @param cacheData 原数据
     * @param price     批量输入的价格
     */
    public void handleBatchInput(Goods cacheData, String price) {
        // Stores the batch price string as given, with no formatting.
        cacheData.setPrice(price);
    }

    public void handleBatchChoicePrice(Goods cacheData, Goods targetGoods) {
        cacheData.setPrice(targetGoods.getPrice());
    }

    /**
     * 提交前处理参数，返回 false 时不设置参数
     */
    public boolean handleSubmitParam(PromotionAddParam.Builder param){
        //所有处理好了 进行添加
        return true;
    }

    /**
     * Empty hook for subclasses that show a coupon section.
     */
    public void showCouponLayout() {
    }
}
