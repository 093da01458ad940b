/*
 * Screen for creating a cash, discount or exchange coupon, creating one from a template, or
 * editing one. The mode and the coupon type both come from the launching Intent. initData reads
 * the extras, lays out the rows for the coupon type and then does one of three things: loads the
 * coupon detail from the server, fills the form from the passed coupon, or applies defaults. Row
 * clicks and selection dialogs write shop, member level and goods choices straight into the shared
 * mCoupon, while boolean flags and mValidityDateType track which option of each choice is
 * selected. On save the form is validated, copied onto mCoupon by setupCoupon and sent as an
 * update or a create; a success opens the coupon list screen and finishes this one.
 */
package com.ellalin.desktop.module.coupon.ui.newcoupon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.QuaTextWatcher;
import com.ellalin.desktop.common.textwatcher.UnitPriceTextWatcher;
import com.ellalin.desktop.common.textwatcher.WordsLimitTextWatcher;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponGoodsSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponStoreSelectDialog;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponVipSelectDialog;
import com.ellalin.desktop.module.coupon.ui.list.CardCouponManageActivity;
import com.ellalin.desktop.module.dtb.ui.BaseEntGoodsSelectDialog;
import com.ellalin.desktop.module.promotion.ui.PromotionGoodsSelectDialog;
import com.ellalin.desktop.module.promotion.util.GoodsRangeHelper;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.sales.widget.ICheckDateStrategy;
import com.ellalin.desktop.utils.KeyboardStateHelper;
import com.ellalin.desktop.utils.StringUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Description :新建/编辑优惠券页面
 */
public class NewCouponActivity extends BaseActivity {

    /**
     * Values carried in the "data2" extra. getIntentExtra falls back to NEW_COUPON when the extra
     * is absent, and initContent picks its start path by these.
     */
    public static final int NEW_COUPON = 0;

    /**
     * Starts from the Coupon passed in "data1" and fills the form with no server request; it is
     * saved as a new coupon because mIsEdit stays false.
     */
    public static final int NEW_COUPON_BY_TEMPLATE = 1;

    /**
     * Loads the coupon detail by its card id and saves through the update request. Any value other
     * than 0 or 1 also counts as an edit when saving, but only this one loads the detail.
     */
    public static final int EDIT_COUPON = 2;

    /**
     * Holds one of the three mode constants; it is read only by initContent, while saving goes by
     * mIsEdit.
     */
    private int mCouponOptionType;

    private CommonTopBar mCtbHeader;

    private ClearEditText mCetCouponName;

    private TextView mTvCouponValueHint;

    /**
     * Holds the cash amount for CASH coupons and the discount as a percent for DISCOUNT coupons;
     * setupExChange hides its row for EXCHANGE coupons.
     */
    private ClearEditText mCetFaceValue;

    /**
     * Quantity of the exchange goods, stored as the card value of an EXCHANGE coupon.
     */
    private EditText mEtExchangeQua;

    private TextView mTvExchangeGoods;

    /**
     * Row made visible only by setupExChange.
     */
    private ConstraintLayout mClExchangeGoods;

    private ClearEditText mCetCirculation;

    private ClearEditText mCetLimitGetQua;

    /**
     * Usage instructions, counted against the limit of 500 shown in mTvLimitWords.
     */
    private EditText mCtInstructions;

    private TextView mTvLimitWords;

    private ImageView mIvFixedDate;

    private ImageView mIvTakeEffectToday;

    private ImageView mIvTakeEffectTomorrow;

    /**
     * Begin date text. checkOneDate also reads it, together with the end date text, to decide
     * whether a range check is due.
     */
    private TextView mTvBeginDate;

    private TextView mTvEndDate;

    private ImageView mIvAllShop;

    private ImageView mIvLimitShop;

    private TextView mTvLimitShop;

    /**
     * Shows the count of chosen shops. Choosing all shops hides it, and tapping it opens the shop
     * dialog with its flag off.
     */
    private TextView mTvCheckShop;

    private ImageView mIvAllLevel;

    private ImageView mIvLimitLevel;

    private TextView mTvLimitLevel;

    private TextView mTvCheckLevel;

    private ImageView mIvAllGoods;

    private ImageView mIvLimitGoods;

    private TextView mTvLimitGoods;

    private TextView mTvCheckGoods;

    private ImageView mIvAllCondition;

    private ImageView mIvLimitCondition;

    /**
     * Threshold amount editor, visible only while the limited condition is chosen.
     */
    private ClearEditText mCetLimitCondition;

    private ConstraintLayout mClValidityDay;

    /**
     * Day count shared by both relative validity types, "from the day received" and "from the next
     * day".
     */
    private ClearEditText mCetValidityDay;

    private ConstraintLayout mClDate;

    private ConstraintLayout mClFaceValue;

    private TextView mTvUnit;

    private TextView mTvValidityDaysHint;

    private ConstraintLayout mClLimitAmo;

    private TextView mTvSave;

    private ConstraintLayout mClFixDate;

    private ConstraintLayout mClFromToday;

    private ConstraintLayout mClFromTomorrow;

    private ConstraintLayout mClAllShop;

    private ConstraintLayout mClLimitShop;

    private ConstraintLayout mClAllLevel;

    private ConstraintLayout mClLimitLevel;

    private ConstraintLayout mClAllGoods;

    private ConstraintLayout mClLimitGoods;

    private ConstraintLayout mClAllCondition;

    private ConstraintLayout mClLimitCondition;

    private LinearLayout mLlSelectedShop;

    private LinearLayout mLlSelectedLevel;

    private LinearLayout mLlSelectedGoods;

    private LinearLayout mLlExchangeGoods;

    private LinearLayout mLlInfinityCirculation;

    private LinearLayout mLlLimitCirculation;

    /**
     * Shows the exchange goods unit in brackets, or the piece string when the chosen goods has no
     * unit.
     */
    private TextView mTvGoodsPUnit;

    private ImageView mIvInfinityCirculation;

    private ImageView mIvLimitCirculation;

    /**
     * Created in initData and used for the create, update and detail requests.
     */
    private CouponApiService mCouponApiService;

    /**
     * Shared formatter that turns amounts and integers into display form and, through unFormat,
     * strips that form again before values go onto mCoupon.
     */
    private NumberFormatter mFormatter;

    /**
     * 新建的优惠券类型
     */
    private String mCouponType;

    /**
     * False only for NEW_COUPON and NEW_COUPON_BY_TEMPLATE. It picks the top bar titles and
     * decides whether saving updates or creates.
     */
    private boolean mIsEdit;

    /**
     * Flags for the four all-or-limited choices (shop, level, goods, condition). They are set by
     * initDefaultCoupon and the showRangeOf methods, and setupCoupon reads them to decide which
     * range is sent.
     */
    private boolean mIsAllShop;

    private boolean mIsAllLevel;

    private boolean mIsAllGoods;

    private boolean mIsAllCondition;

    /**
     * True means unlimited circulation, which setupCoupon saves as a count of 0.
     */
    private boolean mIsInfnityCirculation;

    /**
     * 0：固定日期,1：领取当天,2：领取次日
     */
    private String mValidityDateType = "0";

    /**
     * 开始日期
     */
    private Calendar mStartCalendar;

    /**
     * 结束日期
     */
    private Calendar mEndCalendar;

    /**
     * 需要编辑的优惠券对象
     */
    private Coupon mCoupon;

    /**
     * 兑换商品的单位
     */
    private GoodsPUnit mGoodsPUnit;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_new_coupon);
    }

    /**
     * Binds each view field used by the rest of the screen to its id in activity_new_coupon.
     */
    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mCetCouponName = getView(R.id.cet_coupon_name);
        mTvCouponValueHint = getView(R.id.tv_coupon_value_hint);
        mCetFaceValue = getView(R.id.cet_face_value);
        mEtExchangeQua = getView(R.id.et_exchange_qua);
        mTvExchangeGoods = getView(R.id.tv_exchange_goods);
        mClExchangeGoods = getView(R.id.cl_exchange_goods);
        mCetCirculation = getView(R.id.cet_circulation);
        mCetLimitGetQua = getView(R.id.cet_limit_get_qua);
        mCtInstructions = getView(R.id.ct_instructions);
        mTvLimitWords = getView(R.id.tv_limit_words);
        mIvFixedDate = getView(R.id.iv_fixed_date);
        mIvTakeEffectToday = getView(R.id.iv_take_effect_today);
        mIvTakeEffectTomorrow = getView(R.id.iv_take_effect_tomorrow);
        mTvBeginDate = getView(R.id.tv_begin_date);
        mTvEndDate = getView(R.id.tv_end_date);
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
        mIvAllCondition = getView(R.id.iv_all_condition);
        mIvLimitCondition = getView(R.id.iv_limit_amo);
        mCetLimitCondition = getView(R.id.cet_limit_amo);

        mClFaceValue = getView(R.id.cl_face_value);
        mTvUnit = getView(R.id.tv_unit);
        mClValidityDay = getView(R.id.cl_validity_days);
        mCetValidityDay = getView(R.id.cet_validity_days);
        mClDate = getView(R.id.cl_date);
        mTvValidityDaysHint = getView(R.id.tv_validity_days_hint);
        mClLimitAmo = getView(R.id.cl_limit_amo);
        mTvSave = getView(R.id.tv_save);
        mTvGoodsPUnit = getView(R.id.tv_goods_punit);

        mClFixDate = getView(R.id.cl_fixed_date);
        mClFromToday = getView(R.id.cl_take_effect_today);
        mClFromTomorrow = getView(R.id.cl_take_effect_tomorrow);
        mClAllShop = getView(R.id.cl_all_shop);
        mClLimitShop = getView(R.id.cl_limit_shop);
        mClAllLevel = getView(R.id.cl_all_vip_level);
        mClLimitLevel = getView(R.id.cl_limit_vip_level);
        mClAllGoods = getView(R.id.cl_all_goods);
        mClLimitGoods = getView(R.id.cl_limit_goods);
        mClAllCondition = getView(R.id.cl_all_condition);
        mClLimitCondition = getView(R.id.cl_limit_condition);

        mLlSelectedShop = getView(R.id.ll_selected_shop);
        mLlSelectedLevel = getView(R.id.ll_selected_level);
        mLlSelectedGoods = getView(R.id.ll_selected_goods);
        mLlExchangeGoods = getView(R.id.ll_exchange_goods);
        mLlInfinityCirculation = getView(R.id.ll_infinity_circulation);
        mLlLimitCirculation = getView(R.id.ll_limit_circulation);

        mIvInfinityCirculation = getView(R.id.iv_infinity_circulation);
        mIvLimitCirculation = getView(R.id.iv_limit_circulation);
    }

    /**
     * The Intent is read before initContent, because setLayout and the choice of start path both
     * depend on the type and mode it sets.
     */
    @Override
    public void initData() {
        mCouponApiService = new CouponApiService();
        mFormatter = NumberFormatter.share();
        getIntentExtra();
        initContent();
    }

    /**
     * Reads the coupon type from "data", the coupon from "data1" and the mode from "data2". With
     * no Intent, or with an empty type, the screen becomes a new CASH coupon.
     */
    private void getIntentExtra() {
        Intent lastIntent = getIntent();
        mCouponOptionType = NEW_COUPON;
        if (lastIntent != null) {
            mCouponType = lastIntent.getStringExtra("data");
            mCoupon = lastIntent.getParcelableExtra("data1");
            mCouponOptionType = lastIntent.getIntExtra("data2", 0);
        }
        // Any mode other than 0 or 1 counts as an edit, including values outside the three
        // constants.
        mIsEdit = mCouponOptionType != NEW_COUPON && mCouponOptionType != NEW_COUPON_BY_TEMPLATE;
        if (TextUtils.isEmpty(mCouponType)) {
            mCouponType = "CASH";
        }
    }

    /**
     * Wires each row to its handler. The all and limited rows only switch state and flags, while
     * the selected-list rows and the check texts open the selection dialogs that write into
     * mCoupon.
     */
    @Override
    public void initEvent() {
        mTvSave.setOnClickListener(v -> saveData());
        mCtbHeader.setOnBackListener(v -> finish());
        mClFixDate.setOnClickListener(v -> showFixedDate());
        mClFromToday.setOnClickListener(v -> showEffectToday());
        mClFromTomorrow.setOnClickListener(v -> showEffectTomorrow());
        mClAllShop.setOnClickListener(v -> showRangeOfShop(true));
        mClLimitShop.setOnClickListener(v -> showRangeOfShop(false));
        mClAllLevel.setOnClickListener(v -> showRangeOfLevel(true));
        mClLimitLevel.setOnClickListener(v -> showRangeOfLevel(false));
        mClAllGoods.setOnClickListener(v -> showRangeOfGoods(true));
        mClLimitGoods.setOnClickListener(v -> showRangeOfGoods(false));
        mClAllCondition.setOnClickListener(v -> showRangeOfCondition(true));
        mClLimitCondition.setOnClickListener(v -> showRangeOfCondition(false));
        mLlInfinityCirculation.setOnClickListener(v -> showRangeOfCirculation(true));
        mLlLimitCirculation.setOnClickListener(v -> showRangeOfCirculation(false));
        mTvBeginDate.setOnClickListener(v -> selectBeginDate());
        mTvEndDate.setOnClickListener(v -> selectEndDate());

        // The selected-list rows open their dialogs with the flag on. The matching all choice
        // disables these rows, so they respond only under a limited choice.
        mLlSelectedShop.setOnClickListener(v -> showSelectBaseDialog(false));
        mLlSelectedLevel.setOnClickListener(v -> showSelectVipClassDialog(false));
        mLlSelectedGoods.setOnClickListener(v -> showSelectGoodsDialog());

        // The check texts open the same shop and level dialogs with the flag off; the goods check
        // text goes to checkRangeGoods instead.
        mTvCheckShop.setOnClickListener(v -> showSelectBaseDialog(true));
        mTvCheckLevel.setOnClickListener(v -> showSelectVipClassDialog(true));
        mTvCheckGoods.setOnClickListener(v -> checkRangeGoods());

        mLlExchangeGoods.setOnClickListener(v -> showSelectExchangeGoodsDialog());

        // Money fields and integer fields get different watchers, and each field gets its own
        // watcher instance bound to it.
        initPriceTextChangeEvent(mCetFaceValue);
        initPriceTextChangeEvent(mCetLimitCondition);
        initQuaTextChangeEvent(mCetCirculation);
        initQuaTextChangeEvent(mCetLimitGetQua);
        initQuaTextChangeEvent(mEtExchangeQua);
        initQuaTextChangeEvent(mCetValidityDay);
        initKeyBoardStateEvent();

        // After each change, the counter shows StringUtils.calculateLength of the whole text over
        // 500.
        mCtInstructions.addTextChangedListener(new WordsLimitTextWatcher(mCtInstructions, 1000L) {
            @Override
            public void afterTextChangedOper(Editable s) {
                String remark = mCtInstructions.getText().toString();
                mTvLimitWords.setText(StringUtils.calculateLength(remark) + "/500");
            }
        });
    }

    /**
     * setLayout runs first in every mode, so the title and the rows for the coupon type are set
     * before any values are filled in. EDIT_COUPON fills the form only when the detail response
     * arrives.
     */
    private void initContent() {
        setLayout();
        if (mCouponOptionType == EDIT_COUPON) {
            requestDetail();
        } else if (mCouponOptionType == NEW_COUPON_BY_TEMPLATE) {
            initCouponInfo();
        } else {
            initDefaultCoupon();
        }
    }

    /**
     * Sets up a blank form. A Coupon passed in the Intent is reused, otherwise a new one is made,
     * and it gets the chosen type. The per-person limit starts at 1 and every range starts at all.
     */
    private void initDefaultCoupon() {
        if (mCoupon == null) {
            mCoupon = new Coupon();
        }
        mCoupon.setCardType(mCouponType);
        mCetLimitGetQua.setText("1");
        // The validity type must be set before saving, because checkCouponInfo and setupCoupon
        // switch on this String and a switch on a null String throws NullPointerException. The
        // field starts at "0" too, so an edit saved before its detail has loaded is checked as
        // fixed dates; initCouponInfo sets it from the detail once that has loaded.
        mValidityDateType = "0";
        mIsAllShop = true;
        mIsAllLevel = true;
        mIsAllGoods = true;
        mIsAllCondition = true;
        mIsInfnityCirculation = true;
        // The views are disabled here directly. The showRangeOf methods are not called, so the
        // check icons and colours are whatever the layout sets.
        mLlSelectedShop.setEnabled(false);
        mLlSelectedLevel.setEnabled(false);
        mLlSelectedGoods.setEnabled(false);
        mCetCirculation.setEnabled(false);
        mCetLimitCondition.setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the form from mCoupon and sets each choice through its showRangeOf or showEffect
     * method, so the flags and mValidityDateType follow the stored coupon. mCoupon and its begin
     * type must be non-null, because a Java switch on a null String throws.
     */
    @SuppressLint("SetTextI18n")
    private void initCouponInfo() {
        switch (mCouponType) {
            case "CASH":
                // 处理现金券
                mCetFaceValue.setText(mFormatter.formatMoney(mCoupon.getCardValue()));
                break;
            case "DISCOUNT":
                // 处理折扣券
                BigDecimal dValue = new BigDecimal(mCoupon.getCardValue());
                BigDecimal bValue = new BigDecimal(100);
                // 转换为百分比格式
                mCetFaceValue.setText(mFormatter.formatMoney(dValue.multiply(bValue).toPlainString()));
                break;
            case "EXCHANGE":
                // An EXCHANGE card value is the goods quantity, so it is shown as an integer, with
                // the unit in brackets.
                mEtExchangeQua.setText(mFormatter.formatInt(mCoupon.getCardValue()));
                mTvExchangeGoods.setText(mCoupon.getExChangeGoodsName());
                mTvGoodsPUnit.setText(getString(R.string.brackets_string_xx, mCoupon.getPUnit()));
                break;
            default:
                break;
        }
        switch (mCoupon.getBeginType()) {
            case "0":
                // 处理固定期限
                mTvBeginDate.setText(TimeUtils.subDate(mCoupon.getBeginDate(), "yyyy-MM-dd"));
                mTvEndDate.setText(TimeUtils.subDate(mCoupon.getEndDate(), "yyyy-MM-dd"));
                // 读取对应的日历
                mStartCalendar = TimeUtils.getCalendar(mTvBeginDate.getText().toString());
                mEndCalendar = TimeUtils.getCalendar(mTvEndDate.getText().toString());
                showFixedDate();
                break;
            case "1":
                // 处理领取当天起
                mCetValidityDay.setText(mCoupon.getBeginDays());
                showEffectToday();
                break;
            case "2":
                // 处理领取次日起
                mCetValidityDay.setText(mCoupon.getBeginDays());
                showEffectTomorrow();
                break;
            default:
                break;
        }

        mCetCouponName.setText(mCoupon.getCardName());
        mCetLimitGetQua.setText(String.valueOf(mCoupon.getPerCount()));
        mCtInstructions.setText(mCoupon.getRemark());
        if (!TextUtils.isEmpty(mCoupon.getRemark())) {
            mTvLimitWords.setText(StringUtils.calculateLength(mCoupon.getRemark()) + "/500");
        }
        // An empty name list means the coupon applies to all shops; otherwise the names are shown
        // and counted. Levels and goods below follow the same rule.
        if (TextUtils.isEmpty(mCoupon.getBaseListName())) {
            showRangeOfShop(true);
            mTvCheckShop.setText("");
        } else {
            showRangeOfShop(false);
            mTvLimitShop.setText(mCoupon.getBaseListName());
            // getListSize counts comma-separated names, so "A,B,C" shows a count of 3.
            mTvCheckShop.setText(getString(R.string.check_all, String.valueOf(getListSize(mCoupon.getBaseListName()))));
        }
        if (TextUtils.isEmpty(mCoupon.getVipClassListName())) {
            mTvCheckLevel.setText("");
            showRangeOfLevel(true);
        } else {
            showRangeOfLevel(false);
            mTvLimitLevel.setText(mCoupon.getVipClassListName());
            mTvCheckLevel.setText(getString(R.string.check_all, String.valueOf(getListSize(mCoupon.getVipClassListName()))));
        }
        if (TextUtils.isEmpty(mCoupon.getGoodsListName())) {
            showRangeOfGoods(true);
            mTvLimitGoods.setText("");
        } else {
            showRangeOfGoods(false);
            mTvLimitGoods.setText(mCoupon.getGoodsListName());
            mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(mCoupon.getGoodsListName()))));
        }
        // No threshold is selected when the amount is empty, formats as "0", or equals zero.
        // compareTo ignores scale, so "0.00" also counts as zero, while "50" selects the limited
        // choice and fills the editor.
        if (TextUtils.isEmpty(mCoupon.getLimitAmo()) ||
                mFormatter.formatInt(mCoupon.getLimitAmo()).equals("0")) {
            showRangeOfCondition(true);
        } else {
            BigDecimal dLimitZero = new BigDecimal(mCoupon.getLimitAmo());
            if (dLimitZero.compareTo(BigDecimal.ZERO) == 0) {
                showRangeOfCondition(true);
            } else {
                showRangeOfCondition(false);
                mCetLimitCondition.setText(mFormatter.formatMoney(mCoupon.getLimitAmo()));
            }
        }
        // A count of 0 is read as unlimited circulation, which matches what setupCoupon writes.
        if (mCoupon.getCount() == 0) {
            showRangeOfCirculation(true);
        } else {
            showRangeOfCirculation(false);
            mCetCirculation.setText(String.valueOf(mCoupon.getCount()));
        }
    }


    /**
     * 开始时间的日历空检查
     */
    private void initStartCalendar() {
        // Falls back to today only when no date has been picked or loaded, so reopening the picker
        // starts from the last date.
        if (mStartCalendar == null) {
            String today = TimeUtils.today();
            mStartCalendar = TimeUtils.getCalendar(today);
        }
    }

    /**
     * 结束时间的日历空检查
     */
    private void initEndCalendar() {
        // Same lazy fallback for the end date.
        if (mEndCalendar == null) {
            String today = TimeUtils.today();
            mEndCalendar = TimeUtils.getCalendar(today);
        }
    }

    private void initQuaTextChangeEvent(EditText cet) {
        cet.addTextChangedListener(new QuaTextWatcher(cet));
    }

    private void initPriceTextChangeEvent(EditText cet) {
        cet.addTextChangedListener(new UnitPriceTextWatcher(cet));
    }

    /**
     * Reformats the non-empty numeric fields when the soft keyboard closes, so typed values appear
     * in the formatter's display form. Each setText runs the watchers added in initEvent again.
     * The opened and change events are ignored.
     */
    private void initKeyBoardStateEvent() {
        KeyboardStateHelper keyboardStateObserver = new KeyboardStateHelper(getWindow().getDecorView());
        keyboardStateObserver.addSoftKeyboardStateListener(
                new KeyboardStateHelper.KeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeight) {

                    }

                    @Override
                    public void onSoftKeyboardChange() {

                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        String value = mCetFaceValue.getText().toString();
                        String limit = mCetLimitCondition.getText().toString();
                        String circulation = mCetCirculation.getText().toString();
                        String limitGetQua = mCetLimitGetQua.getText().toString();
                        String day = mCetValidityDay.getText().toString();
                        String exQua = mEtExchangeQua.getText().toString();
                        // Empty fields are skipped, so blank fields stay blank and the formatter
                        // never receives an empty string from this path.
                        if (!TextUtils.isEmpty(value)) {
                            mCetFaceValue.setText(mFormatter.formatMoney(value));
                        }
                        if (!TextUtils.isEmpty(limit)) {
                            mCetLimitCondition.setText(mFormatter.formatMoney(limit));
                        }
                        if (!TextUtils.isEmpty(circulation)) {
                            mCetCirculation.setText(mFormatter.formatInt(circulation));
                        }
                        if (!TextUtils.isEmpty(limitGetQua)) {
                            mCetLimitGetQua.setText(mFormatter.formatInt(limitGetQua));
                        }
                        if (!TextUtils.isEmpty(day)) {
                            mCetValidityDay.setText(mFormatter.formatInt(day));
                        }
                        if (!TextUtils.isEmpty(exQua)) {
                            mEtExchangeQua.setText(mFormatter.formatInt(exQua));
                        }
                    }
                }
        );
    }

    /**
     * 设置赠送现金券的样式
     */
    private void setupCash() {
        // Only the hint and the title change; CASH keeps the layout's default face value row and
        // unit.
        mTvCouponValueHint.setText(R.string.coupon_face_value_hint);
        if (mIsEdit) {
            mCtbHeader.setTopbarTitle(R.string.edit_cash_coupon);
        } else {
            mCtbHeader.setTopbarTitle(R.string.new_cash_coupon);
        }
    }

    /**
     * 设置赠送折扣券的样式
     */
    private void setupDiscount() {
        // The unit becomes % because the face value field holds a percent for DISCOUNT coupons.
        mTvCouponValueHint.setText(R.string.discount_face_value_hint);
        mTvUnit.setText("%");
        if (mIsEdit) {
            mCtbHeader.setTopbarTitle(R.string.edit_discount_coupon);
        } else {
            mCtbHeader.setTopbarTitle(R.string.new_discount_coupon);
        }
    }

    /**
     * 设置赠送兑换券的样式
     */
    private void setupExChange() {
        // The face value row is swapped for the exchange goods row, whose quantity field supplies
        // the card value instead.
        mTvCouponValueHint.setText(R.string.exchange_goods_hint);
        mClFaceValue.setVisibility(View.GONE);
        mClExchangeGoods.setVisibility(View.VISIBLE);
        if (mIsEdit) {
            mCtbHeader.setTopbarTitle(R.string.edit_exchange_coupon);
        } else {
            mCtbHeader.setTopbarTitle(R.string.new_exchange_coupon);
        }
    }

    /**
     * 设置优惠券
     */
    private void setupCoupon() {
        // Copies the form onto mCoupon just before a save, after checkCouponInfo has passed.
        // Display formatting is removed with unFormat before each number is stored.
        mCoupon.setCardName(mCetCouponName.getText().toString());
        switch (mCouponType) {
            case "CASH":
                mCoupon.setCardValue(mFormatter.unFormat(mCetFaceValue.getText().toString()));
                break;
            case "DISCOUNT":
                // 输入的是0到100的数值，保存时转换为0.00至1.00的小数
                String discountValue = mCetFaceValue.getText().toString();
                discountValue = mFormatter.unFormat(discountValue);
                PosSalCalculator posSalCalculator = new PosSalCalculator();
                BigDecimal disCount = posSalCalculator.convertDiscount(discountValue);
                BigDecimal bValue = new BigDecimal(100);
                disCount = disCount.divide(bValue);
                mCoupon.setCardValue(disCount.toPlainString());
                break;
            case "EXCHANGE":
                mCoupon.setCardValue(mFormatter.unFormat(mEtExchangeQua.getText().toString()));
                break;
            default:
                break;
        }
        // Only the fields of the chosen validity type are written. For example, a fixed-date save
        // leaves any earlier begin days on mCoupon as they were.
        switch (mValidityDateType) {
            case "0":
                mCoupon.setBeginType("0");
                // The dates are sent as the displayed text, which is in yyyy-MM-dd form when it
                // comes from the picker or from initCouponInfo.
                mCoupon.setBeginDate(mTvBeginDate.getText().toString());
                mCoupon.setEndDate(mTvEndDate.getText().toString());
                break;
            case "1":
                mCoupon.setBeginType("1");
                String beginDays = mCetValidityDay.getText().toString();
                beginDays = mFormatter.unFormat(beginDays);
                mCoupon.setBeginDays(beginDays);
                break;
            case "2":
                mCoupon.setBeginType("2");
                beginDays = mCetValidityDay.getText().toString();
                beginDays = mFormatter.unFormat(beginDays);
                mCoupon.setBeginDays(beginDays);
                break;
            default:
                break;
        }
        // The per-person limit is parsed as an int after its formatting is removed.
        String perCount = mCetLimitGetQua.getText().toString();
        perCount = mFormatter.unFormat(perCount);
        mCoupon.setPerCount(Integer.parseInt(perCount));
        // Every save sends status 1.
        mCoupon.setStatus(1);
        mCoupon.setRemark(mCtInstructions.getText().toString());
        // An "all" choice sends an empty id list, so an edit drops the list the coupon had.
        if (!mIsAllShop) {
            // A limited choice keeps the id list that the selection dialogs already stored on
            // mCoupon.
            mCoupon.setBaseList(mCoupon.getBaseList());
        } else {
            mCoupon.setBaseList("");
        }
        if (!mIsAllLevel) {
            mCoupon.setVipClassList(mCoupon.getVipClassList());
        } else {
            mCoupon.setVipClassList("");
        }
        if (!mIsAllGoods) {
            mCoupon.setGoodsList(mCoupon.getGoodsList());
        } else {
            mCoupon.setGoodsList("");
        }
        // A limited threshold sends the unformatted amount, while all sends null rather than zero.
        if (!mIsAllCondition) {
            String limitAmo = mCetLimitCondition.getText().toString();
            limitAmo = mFormatter.unFormat(limitAmo);
            mCoupon.setLimitAmo(limitAmo);
        } else {
            mCoupon.setLimitAmo(null);
        }
        // Unlimited circulation is a count of 0. A limited one whose field is empty leaves the
        // count already on mCoupon unchanged.
        if (!mIsInfnityCirculation) {
            if (!TextUtils.isEmpty(mCetCirculation.getText().toString())) {
                String count = mCetCirculation.getText().toString();
                count = mFormatter.unFormat(count);
                mCoupon.setCount(Integer.parseInt(count));
            }
        } else {
            mCoupon.setCount(0);
        }
    }


    /**
     * 选择开始日期
     */
    private void selectBeginDate() {
        // The picker edits mStartCalendar in place, so the field keeps the chosen date for the
        // next opening and for checkStartEndDate.
        initStartCalendar();
        showDatePickDialog(true, mStartCalendar);
    }

    /**
     * 选择截止日期
     */
    private void selectEndDate() {
        // Same as selectBeginDate, using mEndCalendar.
        initEndCalendar();
        showDatePickDialog(false, mEndCalendar);
    }

    /**
     * 选择单个商品
     */
    private void showSelectExchangeGoodsDialog() {
        // The unit passed to the dialog is built once from the coupon's stored unit, then replaced
        // by each choice the dialog returns.
        if (mGoodsPUnit == null) {
            mGoodsPUnit = new GoodsPUnit();
            mGoodsPUnit.setPUnit(mCoupon.getPUnit());
        }
        CouponGoodsSelectDialog dialog = CouponGoodsSelectDialog.newInstance(mCoupon.getExChangeGoods(),
                true, true, mGoodsPUnit);
        // A choice replaces the exchange goods id and name. The unit label falls back to
        // R.string.piece when there is no unit, and mCoupon keeps the unit only when isPUnit is
        // true, otherwise it gets an empty string.
        dialog.setOnSingleItemClickListener((goodsId, goodsName, fGoodsPUnit) -> {
            mCoupon.setExChangeGoods(goodsId);
            mCoupon.setExChangeGoodsName(goodsName);
            mTvExchangeGoods.setText(goodsName);
            if (fGoodsPUnit == null || TextUtils.isEmpty(fGoodsPUnit.getPUnit())) {
                mTvGoodsPUnit.setText(R.string.piece);
            } else {
                mTvGoodsPUnit.setText(getString(R.string.brackets_string_xx, fGoodsPUnit.getPUnit()));
            }
            if (fGoodsPUnit != null && fGoodsPUnit.isPUnit()) {
                mCoupon.setPUnit(fGoodsPUnit.getPUnit());
            } else {
                mCoupon.setPUnit("");
            }
            // If the dialog returned no unit, mGoodsPUnit becomes null and the next opening
            // rebuilds it from mCoupon's unit, which was just set to an empty string.
            mGoodsPUnit = fGoodsPUnit;
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 查看适用商品
     */
    private void checkRangeGoods() {
        // Opens the goods dialog on the stored goods id list. Whatever it returns replaces the
        // ids, names and count, and an empty name list hides the count.
        CouponGoodsSelectDialog dialog = CouponGoodsSelectDialog.newInstance(mCoupon.getGoodsList(), false);
        dialog.setOnItemClickListener((list, idStringArray, nameStringArray) -> {
            mCoupon.setGoodsList(idStringArray);
            mCoupon.setGoodsListName(nameStringArray);
            mTvLimitGoods.setText(nameStringArray);
            if (TextUtils.isEmpty(nameStringArray)) {
                mTvCheckGoods.setVisibility(View.GONE);
                mTvCheckGoods.setText("");
            } else {
                mTvCheckGoods.setVisibility(View.VISIBLE);
                mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(nameStringArray))));
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 显示选择商品的dialog
     */
    private void showSelectGoodsDialog() {
        // Turns the stored id list into Goods, so the multi-select dialog opens with them chosen.
        // hideFswPunit and closeMustSelectMode are called on the dialog before it is shown.
        List<Goods> selectedList = GoodsRangeHelper.INSTANCE.splitToList(mCoupon.getGoodsList());
        PromotionGoodsSelectDialog goodsSelectDialog = PromotionGoodsSelectDialog.newInstance(selectedList, null);
        goodsSelectDialog.hideFswPunit();
        goodsSelectDialog.closeMustSelectMode();
        goodsSelectDialog.setOnDismissListener(new BaseEntGoodsSelectDialog.OnDismissListener() {
            @Override
            public void onSelectMulGoods(List<Goods> goodsList, Map<String, GoodsPUnit> map) {
                // The chosen goods become id and name strings stored like the other range lists;
                // the unit map from the dialog is not used.
                String idStringArray = GoodsRangeHelper.INSTANCE.convertIdToStringArrays(goodsList);
                String nameStringArray = GoodsRangeHelper.INSTANCE.convertNameToStringArrays(goodsList);
                mCoupon.setGoodsList(idStringArray);
                mCoupon.setGoodsListName(nameStringArray);
                mTvLimitGoods.setText(nameStringArray);
                if (TextUtils.isEmpty(nameStringArray)) {
                    mTvCheckGoods.setVisibility(View.GONE);
                    mTvCheckGoods.setText("");
                } else {
                    mTvCheckGoods.setVisibility(View.VISIBLE);
                    mTvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(nameStringArray))));
                }
            }

            @Override
            public void onDismiss() {

            }
        });
        goodsSelectDialog.show(getSupportFragmentManager(), null);
    }


    /**
     * 显示选择会员等级的dialog
     */
    private void showSelectVipClassDialog(boolean all) {
        // The dialog's flag is the inverse of all: true from the selected row and false from the
        // check text. The result overwrites the stored level ids and names and updates the count.
        CouponVipSelectDialog dialog = CouponVipSelectDialog.newInstance(mCoupon.getVipClassList(), !all);
        dialog.setOnItemClickListener((idStringArray, nameStringArray) -> {
            mCoupon.setVipClassList(idStringArray);
            mCoupon.setVipClassListName(nameStringArray);
            mTvLimitLevel.setText(nameStringArray);
            if (TextUtils.isEmpty(nameStringArray)) {
                mTvCheckLevel.setVisibility(View.GONE);
                mTvCheckLevel.setText("");
            } else {
                mTvCheckLevel.setVisibility(View.VISIBLE);
                mTvCheckLevel.setText(getString(R.string.check_all,
                        String.valueOf(getListSize(nameStringArray))));
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    private void showSelectBaseDialog(boolean check) {
        // Same flow as the level dialog, applied to shops, with the flag inverted from check.
        CouponStoreSelectDialog dialog = CouponStoreSelectDialog.newInstance(mCoupon.getBaseList(), !check);
        dialog.setOnItemClickListener((idStringArray, nameStringArray) -> {
            mCoupon.setBaseList(idStringArray);
            mCoupon.setBaseListName(nameStringArray);
            mTvLimitShop.setText(nameStringArray);
            if (TextUtils.isEmpty(nameStringArray)) {
                mTvCheckShop.setVisibility(View.GONE);
                mTvCheckShop.setText("");
            } else {
                mTvCheckShop.setVisibility(View.VISIBLE);
                mTvCheckShop.setText(getString(R.string.check_all,
                        String.valueOf(getListSize(nameStringArray))));
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Counts entries by commas, so "A,B" gives 2. String.split drops trailing empty entries, so
     * "A,B," also gives 2. Callers pass only non-empty strings.
     */
    private int getListSize(String list) {
        String[] arr = list.split(",");
        return arr.length;
    }

    /**
     * Compares the new date with the other end of the range. The calendar is matched by reference
     * to tell which end is being picked, and the other end is rebuilt as year-month-day, adding 1
     * to the month because Calendar months start at 0. Both calendars exist here: checkOneDate
     * calls this only when both date texts are set, and each text is set together with its
     * calendar.
     */
    private boolean checkStartEndDate(Calendar calendar, String newDate) {
        boolean isValidate = true;
        String beginDate = "";
        String endDate = "";
        if (calendar == mStartCalendar) {
            beginDate = newDate;
            endDate = mEndCalendar.get(Calendar.YEAR) + "-" + (mEndCalendar.get(Calendar.MONTH) + 1)
                    + "-" + mEndCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            beginDate = mStartCalendar.get(Calendar.YEAR) + "-" + (mStartCalendar.get(Calendar.MONTH) + 1)
                    + "-" + mStartCalendar.get(Calendar.DAY_OF_MONTH);
            endDate = newDate;
        }
        // A ParseException leaves dayDis at 0, and the date is then accepted.
        int dayDis = 0;
        try {
            // 结束时间大于开始时间
            if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
                dayDis = TimeUtils.daysBetween(beginDate, endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Only an end before the start is refused; the same day gives 0 and passes.
        if (dayDis < 0) {
            // 需要重新选择
            Toastor.showShort(this, R.string.restart_select_date_tips);
            isValidate = false;
        }
        return isValidate;
    }


    /**
     * Builds a single-date picker bound to the passed calendar. The positive button does nothing
     * and the start/end check always returns true, so checkOneDate is the only rule applied.
     */
    private void showDatePickDialog(boolean isStart, Calendar calendar) {
        new DatePickerDialog.Builder(this)
                .setCalendar(calendar)
                .setPositiveButton(v -> {

                })
                .setICheckDateStrategy(new ICheckDateStrategy() {
                    @Override
                    public boolean checkStartWithEndDate(String start, String end) {
                        return true;
                    }

                    @Override
                    public boolean checkOneDate(String newDate) {
                        // A range check needs both ends, so any pick is accepted while either date
                        // is still empty.
                        String oldBeginDate = mTvBeginDate.getText().toString();
                        String oldEndDate = mTvEndDate.getText().toString();
                        if (TextUtils.isEmpty(oldBeginDate) || TextUtils.isEmpty(oldEndDate)) {
                            return true;
                        }
                        return checkStartEndDate(calendar, newDate);
                    }
                })
                .setOnDateOneSetListener((view, year, month, dayOfMonth) -> {
                    // The pick is written into the shared calendar before formatting, so
                    // mStartCalendar or mEndCalendar always matches its text view.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String date = TimeUtils.format("yyyy-MM-dd", calendar.getTime());
                    if (isStart) {
                        mTvBeginDate.setText(date);
                    } else {
                        mTvEndDate.setText(date);
                    }
                })
                .setOne(true)
                .create()
                .show();
    }

    /**
     * 检查优惠券信息
     */
    private boolean checkCouponInfo() {
        // Checks the required fields in order and stops at the first problem, showing its message.
        // The name length counts characters, so a name of 31 characters fails.
        if (TextUtils.isEmpty(mCetCouponName.getText().toString())) {
            toastShort(R.string.input_coupon_name);
            return false;
        } else if (mCetCouponName.length() > 30) {
            toastShort(R.string.coupon_name_length_should_less_than_thirty);
            return false;
        }
        switch (mCouponType) {
            case "CASH":
                if (TextUtils.isEmpty(mCetFaceValue.getText().toString())) {
                    toastShort(R.string.input_coupon_value);
                    return false;
                }
                break;
            case "DISCOUNT":
                if (TextUtils.isEmpty(mCetFaceValue.getText().toString())) {
                    toastShort(R.string.input_coupon_discount_value);
                    return false;
                }
                break;
            case "EXCHANGE":
                // EXCHANGE needs both a quantity and a chosen goods name, checked through the
                // shown text.
                if (TextUtils.isEmpty(mEtExchangeQua.getText().toString())) {
                    toastShort(R.string.input_exchange_qua);
                    return false;
                }
                if (TextUtils.isEmpty(mTvExchangeGoods.getText().toString())) {
                    toastShort(R.string.input_exchange_goods);
                    return false;
                }
                break;
            default:
                break;
        }
        switch (mValidityDateType) {
            case "0":
                // 固定期限
                if (TextUtils.isEmpty(mTvBeginDate.getText().toString())) {
                    toastShort(R.string.input_use_begin_date);
                    return false;
                } else if (TextUtils.isEmpty(mTvEndDate.getText().toString())) {
                    toastShort(R.string.input_use_end_date);
                    return false;
                }
                break;
            // Both relative types fall through to the same day-count check.
            case "1":
                // 领取当天生效
            case "2":
                // 领取次日生效
                if (TextUtils.isEmpty(mCetValidityDay.getText().toString())) {
                    toastShort(R.string.input_validity_day);
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Nothing is copied to mCoupon when validation fails. The request type depends on mIsEdit, not
     * on the launch mode.
     */
    private void saveData() {
        if (checkCouponInfo()) {
            setupCoupon();
            if (mIsEdit) {
                requestUpdateCoupon();
            } else {
                requestNewCoupon();
            }
        }
    }

    /**
     * 修改优惠券
     */
    private void requestUpdateCoupon() {
        // The loading dialog is dismissed on both outcomes. Success sets RESULT_OK, opens the
        // coupon list and closes this screen; an error leaves the form as it is for another try.
        showLoadingDialog();
        mCouponApiService.requestUpdateCoupon(mCoupon, new OnResponseCallback<String>() {
            @Override
            public void success(String data) {
                dismissLoadingDialog();
                setResult(Activity.RESULT_OK);
                goActivity(CardCouponManageActivity.class);
                finish();
            }

            @Override
            public void error(int code, String message) {
                dismissLoadingDialog();
                showErrorToast(code, message);
            }
        });
    }

    /**
     * 请求创建新的优惠券
     */
    private void requestNewCoupon() {
        // Same outcome as an update, except that the list is opened before the result is set; both
        // happen before finish.
        showLoadingDialog();
        mCouponApiService.requestNewCoupon(mCoupon, new OnResponseCallback<String>() {
            @Override
            public void success(String data) {
                dismissLoadingDialog();
                goActivity(CardCouponManageActivity.class);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code, msg);
            }
        });
    }

    /**
     * Runs only in EDIT_COUPON mode and needs the passed coupon's card id. The response replaces
     * mCoupon, so later saves send the server's copy with the form's values applied. With no id
     * only a toast is shown, the form stays blank, and the range flags keep their false default.
     */
    private void requestDetail() {
        if (!TextUtils.isEmpty(mCoupon.getCardID())) {
            mCouponApiService.requestCardCouponDetail(mCoupon.getCardID(), new OnDataResponseCallback<Coupon>() {
                @Override
                public void success(Coupon coupon) {
                    super.success(coupon);
                    mCoupon = coupon;
                    initCouponInfo();
                }
            });
        } else {
            toast(getString(R.string.card_coupon_detail_fault_msg));
        }
    }

    /**
     * 显示领取范围
     */
    private void showRangeOfCirculation(boolean all) {
        // Unlimited disables and greys the count editor but keeps its text; setupCoupon then saves
        // 0 whatever the text is.
        if (all) {
            mIvInfinityCirculation.setImageResource(R.drawable.global_check_selected);
            mIvLimitCirculation.setImageResource(R.drawable.select_default);
            mCetCirculation.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetCirculation.setEnabled(false);
            mCetCirculation.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mIsInfnityCirculation = true;
        } else {
            mIvInfinityCirculation.setImageResource(R.drawable.select_default);
            mIvLimitCirculation.setImageResource(R.drawable.global_check_selected);
            mCetCirculation.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetCirculation.setEnabled(true);
            mCetCirculation.setTextColor(ContextCompat.getColor(this, R.color.black));
            mIsInfnityCirculation = false;
        }
    }

    /**
     * 显示满足条件
     */
    private void showRangeOfCondition(boolean all) {
        // Unlike the other choices, choosing all clears the threshold text, so switching back to
        // limited starts empty.
        if (all) {
            mIvAllCondition.setImageResource(R.drawable.global_check_selected);
            mIvLimitCondition.setImageResource(R.drawable.select_default);
            mClLimitAmo.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mCetLimitCondition.setVisibility(View.INVISIBLE);
            mCetLimitCondition.setText("");
            mIsAllCondition = true;
        } else {
            mIvAllCondition.setImageResource(R.drawable.select_default);
            mIvLimitCondition.setImageResource(R.drawable.global_check_selected);
            mClLimitAmo.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mCetLimitCondition.setVisibility(View.VISIBLE);
            mIsAllCondition = false;
        }
    }

    /**
     * 显示适用商品
     */
    private void showRangeOfGoods(boolean all) {
        // Choosing all goods changes only the view and the flag. The stored goods ids and names
        // stay as they were until setupCoupon sends an empty id list for the choice.
        if (all) {
            mIvAllGoods.setImageResource(R.drawable.global_check_selected);
            mIvLimitGoods.setImageResource(R.drawable.select_default);
            mLlSelectedGoods.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedGoods.setEnabled(false);
            mTvLimitGoods.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckGoods.setVisibility(View.GONE);
            mIsAllGoods = true;
        } else {
            mIvAllGoods.setImageResource(R.drawable.select_default);
            mIvLimitGoods.setImageResource(R.drawable.global_check_selected);
            mLlSelectedGoods.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedGoods.setEnabled(true);
            mTvLimitGoods.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckGoods.setVisibility(View.VISIBLE);
            mIsAllGoods = false;
        }
    }

    /**
     * 显示等级为
     */
    private void showRangeOfLevel(boolean all) {
        // Choosing all disables the level row and hides the count. The stored level ids stay on
        // mCoupon until setupCoupon sends an empty list.
        if (all) {
            mIvAllLevel.setImageResource(R.drawable.global_check_selected);
            mIvLimitLevel.setImageResource(R.drawable.select_default);
            mLlSelectedLevel.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedLevel.setEnabled(false);
            mTvLimitLevel.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckLevel.setVisibility(View.GONE);
            mIsAllLevel = true;
        } else {
            mIvAllLevel.setImageResource(R.drawable.select_default);
            mIvLimitLevel.setImageResource(R.drawable.global_check_selected);
            mLlSelectedLevel.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedLevel.setEnabled(true);
            mTvLimitLevel.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckLevel.setVisibility(View.VISIBLE);
            mIsAllLevel = false;
        }
    }

    /**
     * 显示适用门店
     */
    private void showRangeOfShop(boolean all) {
        // Same as the level choice, applied to the shop row and the stored shop ids.
        if (all) {
            mIvAllShop.setImageResource(R.drawable.global_check_selected);
            mIvLimitShop.setImageResource(R.drawable.select_default);
            mLlSelectedShop.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mLlSelectedShop.setEnabled(false);
            mTvLimitShop.setTextColor(ContextCompat.getColor(this, R.color.grey_F0F0F0));
            mTvCheckShop.setVisibility(View.GONE);
            mIsAllShop = true;
        } else {
            mIvAllShop.setImageResource(R.drawable.select_default);
            mIvLimitShop.setImageResource(R.drawable.global_check_selected);
            mLlSelectedShop.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
            mLlSelectedShop.setEnabled(true);
            mTvLimitShop.setTextColor(ContextCompat.getColor(this, R.color.black));
            mTvCheckShop.setVisibility(View.VISIBLE);
            mIsAllShop = false;
        }
    }

    /**
     * 设置固定日期/天数是否显示
     */
    private void showFixedDateVisible(boolean visible) {
        // The fixed-date row and the day count are never shown together: true shows the date row
        // only, and false shows the day count with its hint.
        mClDate.setVisibility(visible ? View.VISIBLE : View.GONE);
        mClValidityDay.setVisibility(visible ? View.GONE : View.VISIBLE);
        mTvValidityDaysHint.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示固定日期效果
     */
    private void showFixedDate() {
        // Each of the three validity methods selects one icon and sets mValidityDateType to "0",
        // "1" or "2", the values that checkCouponInfo and setupCoupon switch on.
        mIvFixedDate.setImageResource(R.drawable.global_check_selected);
        mIvTakeEffectToday.setImageResource(R.drawable.select_default);
        mIvTakeEffectTomorrow.setImageResource(R.drawable.select_default);
        mValidityDateType = "0";
        showFixedDateVisible(true);
    }

    /**
     * 显示领取当天生效的效果
     */
    private void showEffectToday() {
        // Relative type "1": the day field counts from the day the coupon is received.
        mIvFixedDate.setImageResource(R.drawable.select_default);
        mIvTakeEffectToday.setImageResource(R.drawable.global_check_selected);
        mIvTakeEffectTomorrow.setImageResource(R.drawable.select_default);
        mValidityDateType = "1";
        showFixedDateVisible(false);
    }

    /**
     * 领取次日生效的效果
     */
    private void showEffectTomorrow() {

        // Relative type "2": the same day field, counted from the next day.
        mIvFixedDate.setImageResource(R.drawable.select_default);
        mIvTakeEffectToday.setImageResource(R.drawable.select_default);
        mIvTakeEffectTomorrow.setImageResource(R.drawable.global_check_selected);
        mValidityDateType = "2";
        showFixedDateVisible(false);
    }

    /**
     * Types other than the three match no case, so they keep the layout defaults without a title
     * being set.
     */
    private void setLayout() {
        switch (mCouponType) {
            case "CASH":
                setupCash();
                break;
            case "DISCOUNT":
                setupDiscount();
                break;
            case "EXCHANGE":
                setupExChange();
                break;
            default:
                break;
        }
    }
}
