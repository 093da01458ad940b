/*
 * Confirms one sales-sheet goods line in a dialog fragment. The cashier picks spec values, a unit,
 * a sale type and BOM components, and edits quantity, unit price and discount on a digital
 * keyboard. The result is written into the GoodsSkuItems and saved through GoodsPresenter. The
 * presenter's callbacks drive the view: showSheetView binds the views and listeners,
 * showContentView fills them, showSku and showStock add stock figures, and onSuccess or onError
 * report the save. Text watchers keep price, discount and total in step. Price or discount changes
 * by non-admins pass permission checks, which an authorization dialog can lift; refusing restores
 * originalPrice or originalDiscount.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.tag.TagFlowLayout;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.BaseGoods;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.goods.SpecTypeValueItem;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.common.textwatcher.QuaTextWatcher;
import com.ellalin.desktop.common.textwatcher.UnitPriceTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.promotion.ui.plantag.PlanTagUtils;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.ui.discountdialog.AuthConfirmDialog;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售商品信息确认
 */

public class GoodsConfirmDialog extends BaseDialogFragment implements GoodsContact.View {

    private LinearLayout mLLClose;
    private NestedScrollView mNsvContent;
    private TextView mTvGoodsCode;
    private TextView mTvPrice;
    private TextView mTvNowPriceHint;
    private EditText mEtCount;
    private ImageView mIvGoodsCover;
    private TextView mTvGoodsName;
    private TextView mTvGoodsFirstSpec;
    private TextView mTvGoodsSecondSpec;
    private DigitalKeyboard mDigitalKeyboard;
    private TagFlowLayout mTflGoodsFirstSpec;
    private TagFlowLayout mTflGoodsSecondSpec;
    private TextView mTvGoodsSku;
    private TextView mTvPriceUnit;
    private LinearLayout mLlUnit;
    private TextView mTvOriginalPrice1;
    private TextView mTvOriginalUnit1;
    private TextView mTvOriginalPrice;
    private TextView mTvOriginalUnit;
    private RecyclerView mRvGoodsType;
    private LinearLayout mllRvSpec1;
    private LinearLayout mllRvSpec2;
    private RecyclerView mRvBom;

    private LinearLayout mLlCurrPrice;
    private LinearLayout mLlGoodsCount;
    private LinearLayout mLlDiscount;
    private EditText mEtGoodsPrice; //销售价
    private EditText mEtGoodsDiscount; //折扣
    private TextView mTvTotalAmo; //总计金额
    /**
     * Copied from the item in showContentView. setChangePriceEnable() uses it to enable or disable
     * the price and discount inputs for the sell, change-price and promote types.
     */
    private boolean allowEditPrice;
    private TipsDialog noLimitTipsDialog;
    /**
     * Lowest discount ratio allowed without authorization, read from the PriceLimitMinDiscount
     * limit value. requestLimit compares the typed percent divided by 100 against it, and the tip
     * dialog shows it as a percent.
     */
    private BigDecimal minDiscountBd;
    private RecyclerView mRvGoodsUnit;
    private GoodsUnitSelectAdapter mGoodsUnitAdapter;
    private ImageView mIvCancelBtn;
    private LinearLayout mLLSku;
    private ProgressBar mSkuProgressBar;
    private FrameLayout mFlSalesOn;
    private TextView mTVStock;

    private NumberFormatter mNumberFormatter;
    private GoodsPresenter mGoodsPresenter;

    /**
     * Package units of the Goods. getSalesPriceByType searches them by autoID to find a package
     * unit's reference price. Assigned only when the goods returns a non-null unit list.
     */
    private List<GoodsPUnit> basePUnitList;
    private PosSalCalculator mBizCalculator;
    private PromotePlanCalcHelper mPromotePlanCalcHelper;


    private SpecType mSpecType1;
    private SpecType mSpecType2;
    private SpecTypeValueItem mSpecTypeValueItem1;
    private SpecTypeValueItem mSpecTypeValueItem2;
    private BomClassSelectAdapter mBomClassSelectAdapter;

    /**
     * Line being edited. It is received in showContentView and changed in place by unit changes
     * and by saveInfoToGoodsSkuItems, then handed to the presenter for saving and to
     * submitSuccess.
     */
    private GoodsSkuItems mGoodsSkuItems;
    /**
     * BOM classes of a package item, with their selected goods. changePriceByPackage sums a
     * surcharge over them, and the list is sent to the presenter together with the line.
     */
    private List<BomClass> mBomClassList;
    private String mSheetID;
    private String mGoodsID;
    /**
     * Current sale type code, following the labels in getSalTypeItems: 0 sell, 1 gift, 2 promote,
     * 3 special price, 4 change price, 6 redemption, -1 return. Gift makes calcPriceNotDiscount
     * return 0 and disables price input.
     */
    private int mSaleType;
    /**
     * Either ADD_GOODS_SKU_ITEMS or MODIFY_GOODS_SKU_ITEMS. In add mode prices start from
     * calcPrice and each spec row defaults to its first value. Otherwise prices and spec
     * selections come from the saved line.
     */
    private int mActionType;
    /**
     * When set, showContentView requests base stock and shows the stock row; otherwise the row is
     * hidden.
     */
    private boolean mIsFetchSkuItem;

    private boolean INPUT_PRICE;//当前是否选中价格输入
    private PosSheet mSheet;
    /**
     * SKUs delivered by showSku and kept for later recounts of spec2 stock when the spec1
     * selection changes.
     */
    private List<Sku> mSkuList;
    private Goods mGoods;
    private UnitPriceTextWatcher mPriceTextWatcher;
    private QuaTextWatcher mQuaTextWatcher;
    private MoneyTextWatcher mDisCountTextWatcher;
    private GoodsPUnit mGoodsPUnit;
    /**
     * Base price that changeDiscountToCalc multiplies by the discount ratio. It usually holds
     * calcPriceNotDiscount, but setSalesPrice and the sale-type switch can overwrite it with a
     * shown price string, which calcDiscount unformats before use.
     */
    private String mEditPrice;
    /**
     * Price shown when the line, unit or BOM selection was last set. needToEditPriceRequestLimit
     * treats any typed price that differs from it as a price change, and stopRequestLimit restores
     * it.
     */
    private String originalPrice;
    /**
     * Whole-number percent string, for example "100", set in showContentView and restored by
     * stopRequestLimit when discount authorization is refused.
     */
    private String originalDiscount;

    private ArrayList<SpecTypeValueItem> specTypeValueItemList1;
    private ArrayList<SpecTypeValueItem> specTypeValueItemList2;
    private GoodsSpecSelectAdapter mFirstSpecSelectAdapter;
    private GoodsSpecSelectAdapter mSecondSpecSelectAdapter;
    private GoodsTypeSelectAdapter mGoodsTypeAdapter;
    /**
     * Adapter positions of the selected spec1 and spec2 values, reapplied every time the spec
     * adapters receive new data.
     */
    private int mItemSelectedPosition1;
    private int mItemSelectedPosition2;

    /**
     * True when the user is admin or holds PriceLimitPosSalSheet, or after a successful
     * authorization. Once true, any typed price passes needToEditPriceRequestLimit.
     */
    private boolean editPriceLimitChange = false;
    /**
     * Starts true only for admins and becomes true after a PriceLimitMinDiscount authorization.
     * Once true, any discount passes needToDiscountRequestLimit.
     */
    private boolean minDiscountLimitChange = false;

    /**
     * Request codes passed through requestLimit to limitPass, which uses them to pick the
     * follow-up: focus count, price or discount, or confirm and save.
     */
    public static final int REQUEST_LIMIT_CODE_CHANGE_TO_COUNT = 101;


    public static final int REQUEST_LIMIT_CODE_CHANGE_TO_PRICE = 102;
    public static final int REQUEST_LIMIT_CODE_CHANGE_TO_DISCOUNT = 103;
    public static final int REQUEST_LIMIT_CODE_CHANGE_TO_CONFIRM = 104;


    /**
     * Values of the action type argument; only ADD_GOODS_SKU_ITEMS makes isAddGoodsSkuItems true.
     */
    public static final int ADD_GOODS_SKU_ITEMS = 1;
    public static final int MODIFY_GOODS_SKU_ITEMS = 2;

    /**
     * Packs the arguments under the keys data, data1, data4, data2 and data3. initData reads back
     * the sheet, goods, action type and fetch flag, and passes the whole bundle to
     * GoodsPresenter.init.
     */
    public static GoodsConfirmDialog newInstance(String sheetID, String goodsID, String goodsSkuItems, int actionType, boolean isFetchSkuItem) {
        Bundle args = new Bundle();
        args.putString("data", sheetID);
        args.putString("data1", goodsID);
        args.putString("data4", goodsSkuItems);
        args.putInt("data2", actionType);
        args.putBoolean("data3", isFetchSkuItem);

        GoodsConfirmDialog mFragment = new GoodsConfirmDialog();
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Keeps the context in mContext, which later supplies strings, colors, adapters and the tip
     * dialog.
     */
    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    /**
     * Only data and presenter setup happen here. Views are bound later, when the presenter calls
     * showSheetView.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData();
    }

    /**
     * The content layout sits in a ViewStub and is inflated first, so every getView lookup below
     * must come after the inflate call. Adapters and text watchers are created last because they
     * need the bound views.
     */
    private void initView() {
        ((ViewStub) getView(R.id.vs_content)).inflate();

        mLLClose = getView(R.id.ll_close);
        mNsvContent = getView(R.id.nsv_content);
        TextView mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);

        mTvTitle.setText(getString(R.string.goods));
        mIvCancelBtn = getView(R.id.iv_btn_close); //取消
        mIvGoodsCover = getView(R.id.iv_cover);
        mTvGoodsName = getView(R.id.tv_goods_name);
        mTvGoodsCode = getView(R.id.tv_goods_code);
        mTvPrice = getView(R.id.tv_price);
        mTvGoodsFirstSpec = getView(R.id.tv_goods_color);
        mTvGoodsSecondSpec = getView(R.id.tv_goods_size);
        mFlSalesOn = getView(R.id.fl_sales_on);
        mTVStock = getView(R.id.tv_stock);
        mRvGoodsType = getView(R.id.rv_goods_type);
        mllRvSpec1 = getView(R.id.ll_rv_spec1);
        mllRvSpec2 = getView(R.id.ll_rv_spec2);
        mRvBom = getView(R.id.rv_bom);
        mTflGoodsFirstSpec = getView(R.id.tfl_goods_color);
        mTflGoodsSecondSpec = getView(R.id.tfl_goods_size);

        mEtGoodsDiscount = getView(R.id.et_discount);
        mEtCount = getView(R.id.et_count);

        mTvTotalAmo = getView(R.id.tv_total_amo);
        mDigitalKeyboard = getView(R.id.keyboard_view);
        mTvGoodsSku = getView(R.id.tv_goods_sku);

        mEtGoodsPrice = getView(R.id.et_now_price);
        mLlGoodsCount = getView(R.id.ll_count);
        mLlCurrPrice = getView(R.id.ll_curr_price);
        mLlDiscount = getView(R.id.ll_discount);
        mTvNowPriceHint = getView(R.id.tv_price_hint);
        mSkuProgressBar = getView(R.id.pb_bal_qua);
        mLLSku = getView(R.id.ll_sku);

        mRvGoodsUnit = getView(R.id.rv_goods_unit);
        mTvPriceUnit = getView(R.id.tv_price_unit);
        mLlUnit = getView(R.id.ll_goods_plant_unit);

        mTvOriginalPrice1 = getView(R.id.tv_original_price1);
        mTvOriginalUnit1 = getView(R.id.tv_original_unit1);
        mTvOriginalPrice = getView(R.id.tv_original_price2);
        mTvOriginalUnit = getView(R.id.tv_original_unit2);

        // The plain price views stay hidden; the reference price is shown through mTvOriginalPrice
        // and mTvOriginalUnit in setupPrice.
        mTvPrice.setVisibility(View.GONE);
        mTvPriceUnit.setVisibility(View.GONE);
        mTvOriginalPrice1.setVisibility(View.GONE);
        mTvOriginalUnit1.setVisibility(View.GONE);


        initAdapter();
        initBomAdapter();
        initTextWatcher();
    }

    private void initAdapter() {
        mFirstSpecSelectAdapter = new GoodsSpecSelectAdapter(mContext, new ArrayList<>());
        mTflGoodsFirstSpec.setAdapter(mFirstSpecSelectAdapter);

        mSecondSpecSelectAdapter = new GoodsSpecSelectAdapter(mContext, new ArrayList<>());
        mTflGoodsSecondSpec.setAdapter(mSecondSpecSelectAdapter);
    }

    /**
     * Three watchers keep the fields in step. A price edit recomputes discount and total, a
     * discount edit recomputes price and total, and a quantity edit recomputes the total. Empty
     * price or discount text is ignored, so clearing a field while typing leaves the other fields
     * as they were.
     */
    private void initTextWatcher() {
        //价格处理
        mPriceTextWatcher = new UnitPriceTextWatcher(mEtGoodsPrice);
        mPriceTextWatcher.setOnTextChangeListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                changePriceToCalc(result);
            }
        });

        mQuaTextWatcher = new QuaTextWatcher(mEtCount);
        mQuaTextWatcher.setOnTextChangeListener(this::onQuaChanged);

        mDisCountTextWatcher = new MoneyTextWatcher(mEtGoodsDiscount);
        mDisCountTextWatcher.setOnTextChangeListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                // Discount is typed as a whole percent. Dividing by 100 at scale 4 with half-up
                // rounding turns, for example, 85 into 0.8500 before the price is derived.
                String discount = mNumberFormatter.unFormat(result);
                BigDecimal bigDecimal = new BigDecimal(discount);
                changeDiscountToCalc(bigDecimal.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP));
            }
        });

        // Watchers are attached only after all three exist, since each listener writes into the
        // other fields.
        mEtGoodsPrice.addTextChangedListener(mPriceTextWatcher);
        mEtGoodsDiscount.addTextChangedListener(mDisCountTextWatcher);
        mEtCount.addTextChangedListener(mQuaTextWatcher);
    }

    /**
     * Handles a typed price. It derives and shows the discount, recomputes the total, and records
     * the unformatted price on the item as its edit price.
     */
    private void changePriceToCalc(String editPrice) {
        editPrice = NumberFormatter.share().unFormat(editPrice);
        String amoCalculatorPrice = calcPriceNotDiscount();

        BigDecimal bigDecimalPrice = mBizCalculator.convertPriceDecimal(editPrice);

        BigDecimal bdAmoCalculatorPrice = mBizCalculator.convertPriceDecimal(amoCalculatorPrice);

        // The discount base is the larger of the typed price and the reference from
        // calcPriceNotDiscount. A price above the reference is therefore measured against itself.
        BigDecimal constantPrice = bigDecimalPrice.compareTo(bdAmoCalculatorPrice) > 0 ? bigDecimalPrice : bdAmoCalculatorPrice;

        BigDecimal bigDecimal = new BigDecimal(0);
        int compareResultNow = bigDecimal.compareTo(bigDecimalPrice);
        BigDecimal discount;
        // A zero price has no meaningful ratio, so the discount is forced to 1 and shown as 100.
        if (compareResultNow == 0) {
            discount = new BigDecimal(1);
        } else {
            discount = mBizCalculator.calcDiscount(bigDecimalPrice, constantPrice);
        }

        BigDecimal bigDecimalMultiply = discount.multiply(new BigDecimal(100));
        // toBigInteger truncates, so a ratio of 0.857 becomes 85.7 and is shown as 85, not 86.
        String bigIntegerMultiply = bigDecimalMultiply.toBigInteger().toString();

        // Written without the discount watcher, otherwise the discount listener would derive a new
        // price and overwrite what was just typed.
        showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, bigIntegerMultiply);

        String amountStr = getEditQua();
        BigDecimal pQua = mBizCalculator.convertQuaDecimal(amountStr);

        BigDecimal pPrice, price, qua;
        // For a package unit the typed quantity and price are package values, and the base price
        // comes from calcPriceWithPackage with the unit's ref. For a base unit the package values
        // are zero, so calcAmo only sees the base quantity and price.
        if (mGoodsPUnit.isPUnit()) {
            qua = BigDecimal.ZERO;

            pPrice = bigDecimalPrice;
            price = mBizCalculator.calcPriceWithPackage(
                    mBizCalculator.convertPriceDecimal(editPrice),
                    mBizCalculator.convertRefDecimal(mGoodsPUnit.getRef()));
        } else {
            qua = pQua;
            pQua = BigDecimal.ZERO;

            price = bigDecimalPrice;
            pPrice = BigDecimal.ZERO;
        }
        BigDecimal bigDecimalTotalAmount = mBizCalculator.calcAmo(pQua, pPrice, qua, price);
        mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(bigDecimalTotalAmount.toPlainString()));

        mGoodsSkuItems.setEditPrice(editPrice);
        // setSalesPrice may then replace mEditPrice and the total, but only while price input is
        // active and the typed price exceeds the reference.
        setSalesPrice();
    }

    /**
     * Derives the price from mEditPrice and the discount ratio, shows it without firing the price
     * watcher, and recomputes the total. For a package unit the derived price is used as the
     * package price, and the base price passed to calcAmo is zero.
     */
    private void changeDiscountToCalc(BigDecimal discount) {

        BigDecimal mEditPriceDecimal = mBizCalculator.convertPriceDecimal(mEditPrice);
        BigDecimal bigDecimalPrice = mBizCalculator.calcPriceWithDiscount(mEditPriceDecimal, discount);
        String amountStr = getEditQua();
        BigDecimal pQua = mBizCalculator.convertQuaDecimal(amountStr);

        BigDecimal pPrice, price, qua;
        if (mGoodsPUnit.isPUnit()) {
            qua = BigDecimal.ZERO;

            pPrice = bigDecimalPrice;
            price = BigDecimal.ZERO;
        } else {
            qua = pQua;
            pQua = BigDecimal.ZERO;

            price = bigDecimalPrice;
            pPrice = BigDecimal.ZERO;
        }

        mGoodsSkuItems.setEditPrice(bigDecimalPrice.toPlainString());

        showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, mNumberFormatter.formatUnitPrice(bigDecimalPrice.toPlainString()));

        BigDecimal bigDecimalTotalAmount = mBizCalculator.calcAmo(pQua, pPrice, qua, price);
        mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(bigDecimalTotalAmount.toPlainString()));
        setSalesPrice();
    }

    /**
     * Removes the watcher around setText so the programmatic update does not fire it. Otherwise
     * one field's recalculation would rewrite the other field and trigger its watcher in turn.
     */
    private void showEditTextViewByNoListener(EditText editText, MoneyTextWatcher textWatcher, String text) {
        editText.removeTextChangedListener(textWatcher);
        editText.setText(text);
        editText.addTextChangedListener(textWatcher);
    }


    /**
     * Recomputes only the total from the typed quantity and the current price field; price and
     * discount are left alone. For a package unit the base price is the package price divided by
     * ref through the unit-price calculator.
     */
    private void onQuaChanged(String amount) {
        amount = mNumberFormatter.unFormat(amount);
        String editPrice = getEditPrice();
        BigDecimal bigDecimalAmount, bigDecimalPrice, bigDecimalPPrice, bigDecimalPQua;
        if (mGoodsPUnit.isPUnit()) {
            bigDecimalPQua = mBizCalculator.convertPriceDecimal(amount);
            bigDecimalAmount = BigDecimal.ZERO;

            bigDecimalPPrice = mBizCalculator.convertPriceDecimal(editPrice);
            BigDecimal ref = mBizCalculator.convertRefDecimal(mGoodsPUnit.getRef());
            bigDecimalPrice = mBizCalculator.getUnitPriceCalculator().divide(bigDecimalPPrice, ref);
        } else {
            bigDecimalAmount = mBizCalculator.convertPriceDecimal(amount);
            bigDecimalPQua = BigDecimal.ZERO;

            bigDecimalPrice = mBizCalculator.convertPriceDecimal(editPrice);
            bigDecimalPPrice = BigDecimal.ZERO;
        }
        BigDecimal totalAmount = mBizCalculator.calcAmo(bigDecimalPQua, bigDecimalPPrice, bigDecimalAmount, bigDecimalPrice);
        mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(totalAmount.toPlainString()));
    }


    /**
     * Permission flags and the minimum discount are read once, before any content arrives. Admins
     * start with both limits lifted.
     */
    private void initData() {
        mNumberFormatter = NumberFormatter.share();
        mBizCalculator = new PosSalCalculator();
        mGoodsPresenter = new GoodsPresenter(this);
        mPromotePlanCalcHelper = new PromotePlanCalcHelper();
        minDiscountLimitChange = GlobalVariables.share().isAdmin();
        editPriceLimitChange = getUserLimitEnable("PriceLimitPosSalSheet");
        minDiscountBd = NumberUtils.formatBigDecimal(Limiter.share().getLimitValue("PriceLimitMinDiscount"));

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSheetID = bundle.getString("data");
            mGoodsID = bundle.getString("data1");
            mActionType = bundle.getInt("data2");
            mIsFetchSkuItem = bundle.getBoolean("data3");
            // The whole bundle goes to the presenter, including the data4 string, which is not
            // read here.
            mGoodsPresenter.init(bundle);
        }

        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // The presenter's callbacks, starting with showSheetView, fill this dialog once the data
        // is loaded.
        mGoodsPresenter.getData();
    }

    /**
     * The unit picker appears only when the item has at least two units; with none or one the row
     * is hidden and units never change.
     */
    private void setupSalUnitAdapter() {
        List<GoodsPUnit> mGoodsPUnitList = mGoodsSkuItems.getGoodsPUnitList();
        if (mGoodsPUnitList == null || mGoodsPUnitList.size() <= 1) {
            mLlUnit.setVisibility(View.GONE);
            return;
        }
        mLlUnit.setVisibility(View.VISIBLE);

        mGoodsUnitAdapter = new GoodsUnitSelectAdapter(R.layout.item_goods_type, mGoodsSkuItems.getGoodsPUnitList(), mGoodsSkuItems.getUnit());
        // Preselects by autoID the unit chosen in initSelectedUnit, so initSelectedUnit must have
        // run first.
        mGoodsUnitAdapter.setItemSelected(mGoodsPUnit.getAutoID());
        mGoodsUnitAdapter.setOnUnitClickListener(unit -> {
            // The tapped unit becomes the current unit before onUnitChanged reprices the line for
            // it.
            mGoodsPUnit = unit;
            onUnitChanged();
        });
        mGoodsUnitAdapter.bindToRecyclerView(mRvGoodsUnit);
        // Units are laid out four per row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), 4);
        mRvGoodsUnit.setLayoutManager(mGridLayoutManager);
    }

    /**
     * Enables or disables price input for the type before rebuilding the option list with that
     * type marked as selected.
     */
    private void setupSaleType(GoodsSkuItems skuItems) {
        setupInputEnable(skuItems.getSalType());
        List<GoodsTypeSelectAdapter.Item> mSalTypeItems = getSalTypeItems(skuItems);
        mGoodsTypeAdapter.setOptionID(skuItems.getSalType());
        mGoodsTypeAdapter.setNewData(mSalTypeItems);
    }

    /**
     * Moves the typed quantity into the field that belongs to the new unit and zeroes the other
     * field. It then resets the price, discount, total and name display for that unit.
     */
    private void onUnitChanged() {
        mGoodsSkuItems.setRef(mGoodsPUnit.getRef());
        String typedQua = NumberFormatter.share().unFormat(mEtCount.getText().toString());
        if (isBasicUnit()) {
            mGoodsSkuItems.setPUnit(null);
            mGoodsSkuItems.setGoodsPUnit(null);

            mGoodsSkuItems.setPQua("0");
            mGoodsSkuItems.setMQua(typedQua);
        } else {
            mGoodsSkuItems.setPUnit(mGoodsPUnit.getPUnit());
            mGoodsSkuItems.setRef(mGoodsPUnit.getRef());
            mGoodsSkuItems.setGoodsPUnit(mGoodsPUnit);

            mGoodsSkuItems.setMQua("0");
            mGoodsSkuItems.setPQua(typedQua);
        }

        // Timed-plan items keep the plan price unless the line is a gift. Otherwise the price is
        // calcPrice, which is the reference times any sheet discount.
        String price = mSaleType != 1 && isTimedPlanGoods() ? mGoodsSkuItems.getPlanPrice() : calcPrice();
        String salesPrice = getSalesPriceByType();
        BigDecimal bigDecimalPriceNo = mBizCalculator.convertPriceDecimal(salesPrice);
        BigDecimal bigDecimalPrice = mBizCalculator.convertPriceDecimal(price);
        // The discount base is the larger of the chosen price and the unit's reference price, so a
        // plan price above the reference is measured against itself.
        BigDecimal constantPrice = bigDecimalPrice.compareTo(bigDecimalPriceNo) > 0 ? bigDecimalPrice : bigDecimalPriceNo; //方案，固定价格，合约

        setupPrice();
        mEditPrice = mNumberFormatter.formatUnitPrice(price);
        // The shown price becomes the baseline that later price edits are compared against when
        // deciding whether authorization is needed.
        originalPrice = mEditPrice;

        showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, mEditPrice);
        // mEditPrice is reset to the undiscounted reference, so later discount edits scale from it
        // and not from the shown price.
        mEditPrice = calcPriceNotDiscount();
        BigDecimal bigDecimalPrice2 = NumberUtils.formatBigDecimal(price);

        BigDecimal bigDecimal = new BigDecimal(0);
        int compareResultNow = bigDecimal.compareTo(bigDecimalPrice2);
        BigDecimal discount;
        if (compareResultNow == 0) {
            discount = new BigDecimal(1);
        } else {
            discount = mBizCalculator.calcDiscount(bigDecimalPrice2, constantPrice);
        }

        // Total is recomputed from the price now in the field and the current quantity.
        final String finalTotalAmo = calcAmo();
        mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(finalTotalAmo));

        BigDecimal bigDecimalMultiply = discount.multiply(new BigDecimal(100));
        String bigIntegerMultiply = bigDecimalMultiply.toBigInteger().toString();

        showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, bigIntegerMultiply);

        setupGoodsName(mGoodsSkuItems);
    }

    /**
     * Total as the unformatted typed price times the unformatted typed quantity; for example,
     * 12.50 and 2 are passed to the amount calculator's multiply.
     */
    private String calcAmo() {
        String lastPrice = getEditPrice();
        String dleQua = getEditQua();
        return mBizCalculator.getAmoCalculator().multiply(lastPrice, dleQua);
    }

    /**
     * Reference price label: the unit name through the xxx_unit string, and either the plan price
     * for timed-plan items or getSalesPriceByType.
     */
    private void setupPrice() {
        String price = mContext.getString(R.string.xxx_unit, mGoodsPUnit.getPUnit());
        mTvOriginalUnit.setText(price);
        if (isTimedPlanGoods()) {
            mTvOriginalPrice.setText(mNumberFormatter.formatMoneyWithSymbol(mGoodsSkuItems.getPlanPrice()));
        } else {
            mTvOriginalPrice.setText(mNumberFormatter.formatMoneyWithSymbol(getSalesPriceByType()));
        }
    }

    /**
     * Plan-gift lines ignore taps on the sale-type options, so their type stays fixed at gift.
     */
    private void setupSalTypeAdapter(GoodsSkuItems skuItems) {
        mGoodsTypeAdapter = new GoodsTypeSelectAdapter(null);
        mGoodsTypeAdapter.setOnContentClickListener(type -> {
            if (mGoodsSkuItems.isPlanGift()) {
                return;
            }
            setupInputPriceAndEnable(type);
        });

        mGoodsTypeAdapter.bindToRecyclerView(mRvGoodsType);
        mRvGoodsType.setLayoutManager(new GridLayoutManager(getContext(), 4));

        mSaleType = skuItems.getSalType();

        setupSaleType(skuItems);
    }

    /**
     * BOM classes are listed vertically; the adapter's selection listener is attached in
     * initEvent.
     */
    private void initBomAdapter() {
        mBomClassSelectAdapter = new BomClassSelectAdapter();
        mBomClassSelectAdapter.bindToRecyclerView(mRvBom);

        mRvBom.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Wires close buttons, BOM and spec selection, the keyboard OK key and the three input rows.
     * Every row tap and the OK key go through requestLimit, so permission checks run before a
     * field is focused or the line is saved.
     */
    private void initEvent() {
        mLLClose.setOnClickListener(v -> dismiss());

        mIvCancelBtn.setOnClickListener(v -> dismiss());


        mBomClassSelectAdapter.setOnBomClassSelectedListener((position, item) -> {
            if (mBomClassList == null) {
                mBomClassList = new ArrayList<>();
            }
            // Removing before adding keeps a class from being listed twice and moves the changed
            // class to the end of the list.
            mBomClassList.remove(item);
            mBomClassList.add(item);

            // Recomputes from the new selection: the shown price and originalPrice become
            // calcPrice, mEditPrice the undiscounted reference, and the discount their ratio. The
            // total label is set to calcPrice itself, not multiplied by quantity.
            String calcPrice = calcPrice();
            originalPrice = mNumberFormatter.formatUnitPrice(calcPrice);
            mEditPrice = calcPriceNotDiscount();

            mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(calcPrice));
            showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, originalPrice);

            String formatDiscountBigInt = mBizCalculator.calcDiscount(NumberUtils.formatBigDecimal(calcPrice),
                    new BigDecimal(calcPriceNotDiscount())).multiply(new BigDecimal(100)).toBigInteger().toString();

            showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, formatDiscountBigInt);
        });

        // Selecting a spec1 value recounts spec2 stock for that value, but only after showSku has
        // delivered a non-empty SKU list.
        mTflGoodsFirstSpec.setOnSelectListener(selectPosSet -> {
            for (Integer selectPos : selectPosSet) {
                mSpecTypeValueItem1 = (SpecTypeValueItem) mFirstSpecSelectAdapter.getData().get(selectPos);
                mItemSelectedPosition1 = selectPos;
                if (mSkuList != null && mSkuList.size() > 0) {
                    handleSpec2GoodSku(mSkuList);
                }
            }
        });


        // Selecting a spec2 value only records it; the SKU is resolved from both selections when
        // the line is saved.
        mTflGoodsSecondSpec.setOnSelectListener(selectPosSet -> {
            for (Integer selectPos : selectPosSet) {
                mSpecTypeValueItem2 = (SpecTypeValueItem) mSecondSpecSelectAdapter.getData().get(selectPos);
                mItemSelectedPosition2 = selectPos;
            }
        });

        // OK confirms the line through requestLimit, so permission checks run before saving.
        mDigitalKeyboard.setOnOKClickListener(() -> {
            requestLimit(REQUEST_LIMIT_CODE_CHANGE_TO_CONFIRM);
        });

        mLlGoodsCount.setOnClickListener(v -> requestLimit(REQUEST_LIMIT_CODE_CHANGE_TO_COUNT));
        mLlCurrPrice.setOnClickListener(v -> requestLimit(REQUEST_LIMIT_CODE_CHANGE_TO_PRICE));

        mLlDiscount.setOnClickListener(v -> requestLimit(REQUEST_LIMIT_CODE_CHANGE_TO_DISCOUNT));


    }

    /**
     * An empty discount counts as 100, and the percent is divided by 100, so 85 becomes 0.85 for
     * comparison with minDiscountBd. The price is checked first: a changed price without
     * permission asks for PriceLimitPosSalSheet. Otherwise a discount below the minimum asks for
     * PriceLimitMinDiscount with the typed ratio. No new tip dialog is shown while one is already
     * showing.
     */
    private void requestLimit(int request) {
        final String inputDiscount = mEtGoodsDiscount.getText().toString().trim();
        BigDecimal mInputDiscountCode = NumberUtils.formatBigDecimal(TextUtils.isEmpty(inputDiscount) ? "100" : inputDiscount, new BigDecimal(100)).divide(new BigDecimal(100));

        if (GlobalVariables.share().isAdmin()) {
            limitPass(request);
        } else {
            if (needToEditPriceRequestLimit()) { //改价格权限前提
                if (needToDiscountRequestLimit(mInputDiscountCode)) {
                    limitPass(request);
                } else {
                    if (noLimitTipsDialog == null || !noLimitTipsDialog.isShowing()) {
                        showNotLimitTipDialog("PriceLimitMinDiscount", mInputDiscountCode.toPlainString(), request);
                    }
                }
            } else {
                if (noLimitTipsDialog == null || !noLimitTipsDialog.isShowing()) {
                    showNotLimitTipDialog("PriceLimitPosSalSheet", "1", request);
                }
            }
        }
    }

    /**
     * Runs the action a request code stands for once its checks have passed; codes not listed do
     * nothing.
     */
    private void limitPass(int request) {
        switch (request) {
            case REQUEST_LIMIT_CODE_CHANGE_TO_COUNT:
                KeyboardUtils.hideSoftInput(mEtCount);
                setSelectCount();
                break;
            case REQUEST_LIMIT_CODE_CHANGE_TO_PRICE:
                setSelectPrice();
                break;
            case REQUEST_LIMIT_CODE_CHANGE_TO_DISCOUNT:
                setSelectDiscount();
                break;
            case REQUEST_LIMIT_CODE_CHANGE_TO_CONFIRM:
                passMinDiscount();
                break;
        }
    }

    /**
     * True when the discount needs no further approval: gift lines, a ratio at or above
     * minDiscountBd, or the discount limit already lifted.
     */
    private boolean needToDiscountRequestLimit(BigDecimal inputDiscountCode/*输入折扣*/) {
        return mSaleType == 1/*赠送*/ || inputDiscountCode.compareTo(minDiscountBd) >= 0 || minDiscountLimitChange;
    }

    /**
     * True when the price needs no approval: gift lines, a price equal to originalPrice by
     * compareTo (so 10 and 10.00 match), or the edit-price limit already lifted.
     */
    private boolean needToEditPriceRequestLimit() {
        BigDecimal editPriceDecimal = mBizCalculator.convertPriceDecimal(getEditPrice());
        return mSaleType == 1/*赠送*/ || editPriceDecimal.compareTo(new BigDecimal(originalPrice)) == 0 || editPriceLimitChange;/*是否改价*/
    }

    /**
     * Yes opens the authorization dialog for the same permission and value. No reverts the field
     * through stopRequestLimit.
     */
    private void showNotLimitTipDialog(final String permission, final String limitValue, int request) {
        noLimitTipsDialog = new TipsDialog.Builder(mContext)
                .setTips(getString(R.string.no_limit_tip, mNumberFormatter.formatDecimalToPercent(minDiscountBd.toString())))
                .setPositiveButton(getString(R.string.tips_yes), dialog -> showAuthDialog(permission, limitValue, request))
                .setNegativeButton(getString(R.string.tips_no), dialog -> stopRequestLimit(permission, request))
                .create();
        noLimitTipsDialog.show();
    }


    /**
     * Final step of a confirm. An empty quantity counts as 0, and only a positive quantity is
     * written into the item and sent to the presenter. The dialog closes later, in onSuccess.
     */
    private void passMinDiscount() {
        String mCount = mEtCount.getText().toString().trim();
        mCount = mNumberFormatter.unFormat(mCount);
        BigDecimal countCalculate = new BigDecimal(TextUtils.isEmpty(mCount) ? "0" : mCount);

        if (countCalculate.compareTo(BigDecimal.ZERO) > 0) {
            saveInfoToGoodsSkuItems();
            saveGoodsSkuItems();
        } else {
            toast(R.string.the_number_of_inputs_cannot_be_0);
        }
    }

    /**
     * On success the permission is marked as granted for the rest of this dialog. On error any
     * message is shown and the change is reverted as if the cashier had refused.
     */
    private void showAuthDialog(final String permission, String limitValue, int request) {
        AuthConfirmDialog mConfirmDialog = AuthConfirmDialog.newInstance(permission, limitValue);
        mConfirmDialog.setOnInteractionListener(new AuthConfirmDialog.OnInteractionListener() {
            @Override
            public void success() {
                mConfirmDialog.dismiss();
                if ("PriceLimitMinDiscount".equals(permission)) {
                    minDiscountLimitChange = true;
                    // After approval the requested ratio is applied again through
                    // changeDiscountToCalc, so price and total match the approved discount.
                    BigDecimal discount = mBizCalculator.convertDiscount(limitValue);
                    changeDiscountToCalc(discount);
                } else {
                    editPriceLimitChange = true;
                }
                // For a confirm, an approved discount goes straight to saving, while an approved
                // price change reruns requestLimit because the discount still has to be checked.
                if (REQUEST_LIMIT_CODE_CHANGE_TO_CONFIRM == request) {
                    if ("PriceLimitMinDiscount".equals(permission)) {
                        passMinDiscount();
                    } else {
                        requestLimit(request);
                    }
                }
            }

            @Override
            public void error(int ret, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    showErrorToast(ret, msg);
                }
                stopRequestLimit(permission, request);
            }
        });
        // The dialog is only shown when a fragment manager is available; otherwise nothing
        // happens.
        if (getFragmentManager() != null) {
            mConfirmDialog.show(getFragmentManager(), AuthConfirmDialog.TAG);
        }
    }

    /**
     * Reverts the field named by the refused permission, then continues with the request where
     * that makes sense.
     */
    private void stopRequestLimit(final String permission, int request) {
        if ("PriceLimitMinDiscount".equals(permission)) {
            // originalDiscount is a whole percent such as 90; it becomes 0.9000 before the price
            // is derived again. The discount text is reset afterwards because changeDiscountToCalc
            // only rewrites price and total.
            BigDecimal discount = new BigDecimal(originalDiscount);
            BigDecimal divide = discount.divide(new BigDecimal(100), 4, BigDecimal.ROUND_HALF_UP);
            changeDiscountToCalc(divide);

            showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, originalDiscount);
        } else {
            // The price text, the derived discount and total, the item's edit price and mEditPrice
            // all go back to originalPrice.
            showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, originalPrice);
            changePriceToCalc(originalPrice);
            mGoodsSkuItems.setEditPrice(null);
            mEditPrice = originalPrice;
        }
        // Outside a confirm the requested field is still focused after reverting. On confirm
        // nothing is saved, and the text of the keyboard's current field is selected.
        if (request != REQUEST_LIMIT_CODE_CHANGE_TO_CONFIRM) {
            limitPass(request);
        } else {
            Selection.selectAll(mDigitalKeyboard.getEditText().getText());
        }
    }

    /**
     * Builds the SKU label as spec1, or spec1/spec2 (for example Red/M), or the no string when
     * neither spec exists. With spec2 but no spec1 the label starts with a slash.
     */
    private void setupSpecView() {
        StringBuilder skuName = new StringBuilder();
        SpecTypeValue spec1 = mGoodsSkuItems.getSpec1();
        SpecTypeValue spec2 = mGoodsSkuItems.getSpec2();
        if (spec1 != null) {
            skuName.append(spec1.getValue());
        }
        if (spec2 != null) {
            skuName.append("/").append(spec2.getValue());
        }
        if (spec1 == null && spec2 == null) {
            skuName.append(getString(R.string.no));
        }
        mTvGoodsSku.setText(skuName.toString());
        // getSkus drives how many spec rows appear: 0 skips spec selection, 1 shows the first row,
        // and 2 shows both.
        int skus = mGoodsSkuItems.getSkus();
        if (skus != 0) {
            handleGoodsSku();
            mllRvSpec1.setVisibility(View.VISIBLE);
            if (2 == skus) {
                mllRvSpec2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the goods' stock for the current user's base; the result arrives in showStock.
     */
    private void getBalQua() {
        final User mUser = GlobalVariables.share().getMyUser();
        mGoodsPresenter.fetchMyEntBaseStock(mGoodsSkuItems.getGoodsID(), mUser.getBaseID());
    }

    /**
     * Options follow the item's type: special price and promote offer themselves plus gift and
     * return; redemption offers only itself; plan gifts offer only gift. Any other type offers
     * change price (for type 4) or sell, plus gift and return.
     */
    private List<GoodsTypeSelectAdapter.Item> getSalTypeItems(GoodsSkuItems skuItems) {
        int salType = skuItems.getSalType();
        List<GoodsTypeSelectAdapter.Item> modelItemList = new ArrayList<>();
        if (salType == 3) { //如果商品为特价，则默认为特价，提示可选项为特价、赠送、退货；
            modelItemList.add(new GoodsTypeSelectAdapter.Item(3, getString(R.string.special_price)));
            modelItemList.add(new GoodsTypeSelectAdapter.Item(1, getString(R.string.gift)));
            modelItemList.add(new GoodsTypeSelectAdapter.Item(-1, getString(R.string.return_order)));
        } else if (salType == 2) { //如果商品为促销，则默认为促销，提示可选项为促销、赠送、退货；
            modelItemList.add(new GoodsTypeSelectAdapter.Item(2, getString(R.string.promote)));
            modelItemList.add(new GoodsTypeSelectAdapter.Item(1, getString(R.string.gift)));
            modelItemList.add(new GoodsTypeSelectAdapter.Item(-1, getString(R.string.return_order)));
        } else if (salType == 6) { //兑换
            modelItemList.add(new GoodsTypeSelectAdapter.Item(6, getString(R.string.redemption)));
        } else if (salType == 1 && skuItems.isPlanGift()) { //商品方案赠送商品，改价不可选
            modelItemList.add(new GoodsTypeSelectAdapter.Item(1, getString(R.string.gift)));
        } else {
            if (mGoodsSkuItems.getSalType() == 4) {
                modelItemList.add(new GoodsTypeSelectAdapter.Item(4, getString(R.string.change_price)));
            } else {
                modelItemList.add(new GoodsTypeSelectAdapter.Item(0, getString(R.string.sell)));
            }
            modelItemList.add(new GoodsTypeSelectAdapter.Item(1, getString(R.string.gift)));
            modelItemList.add(new GoodsTypeSelectAdapter.Item(-1, getString(R.string.return_order)));
        }
        return modelItemList;
    }

    /**
     * Builds selectable items from each spec type's values and restores or defaults the selection.
     * The position stored in mItemSelectedPosition1 and mItemSelectedPosition2 is what the
     * adapters mark.
     */
    private void handleGoodsSku() {
        dealWithGoodsSpecInfo();
        if (mSpecType1 != null) {
            mTvGoodsFirstSpec.setText(mSpecType1.getAttributeName() + "：");
            List<SpecTypeValue> specTypeValueList = mSpecType1.getSpecTypeValueList();
            specTypeValueItemList1 = new ArrayList<>();
            for (int i = 0; i < specTypeValueList.size(); i++) {
                SpecTypeValueItem mSpecTypeValueItem = new SpecTypeValueItem();
                mSpecTypeValueItem.setSpecTypeValue(specTypeValueList.get(i));
                specTypeValueItemList1.add(mSpecTypeValueItem);
            }
            // When modifying, the saved selection is restored from the item's sku string. When
            // adding, the first value is chosen while the stored position stays as it is, 0 on a
            // fresh dialog.
            if (!isAddGoodsSkuItems()) {
                setupSelectSpec1Pst();
            } else {
                mSpecTypeValueItem1 = specTypeValueItemList1.get(0);
            }
            mFirstSpecSelectAdapter.setNewData(specTypeValueItemList1);
            mFirstSpecSelectAdapter.setSelectedList(mItemSelectedPosition1);
        }

        if (mSpecType2 != null) {
            mTvGoodsSecondSpec.setText(mSpecType2.getAttributeName() + "：");
            List<SpecTypeValue> specTypeValueList = mSpecType2.getSpecTypeValueList();
            specTypeValueItemList2 = new ArrayList<>();
            for (int i = 0; i < specTypeValueList.size(); i++) {
                SpecTypeValueItem mSpecTypeValueItem = new SpecTypeValueItem();
                mSpecTypeValueItem.setSpecTypeValue(specTypeValueList.get(i));
                specTypeValueItemList2.add(mSpecTypeValueItem);
            }
            if (!isAddGoodsSkuItems()) {
                setupSelectSpec2Pst();
            } else {
                mSpecTypeValueItem2 = specTypeValueItemList2.get(0);
            }
            mSecondSpecSelectAdapter.setNewData(specTypeValueItemList2);
            mSecondSpecSelectAdapter.setSelectedList(mItemSelectedPosition2);
        }
    }

    /**
     * The sku string holds one part per spec joined with ';', so "12;34" gives "12" for spec1. A
     * value matches when its own sku part is equal to that part. With no match, or an empty
     * string, the previous selection is kept.
     */
    private void setupSelectSpec1Pst() {
        String skuItems = mGoodsSkuItems.getSkuItems();
        if (!TextUtils.isEmpty(skuItems)) {
            String[] keyValueArray = skuItems.split(";");
            String skuItemSelect1 = keyValueArray[0];
            for (int i = 0; i < specTypeValueItemList1.size(); i++) {
                SpecTypeValueItem mSpecTypeValueItem = specTypeValueItemList1.get(i);
                String skuItemsSpec1 = getSplitSkuItems(mSpecTypeValueItem);
                if (skuItemSelect1.equals(skuItemsSpec1)) {
                    mSpecTypeValueItem1 = mSpecTypeValueItem;
                    mItemSelectedPosition1 = i;
                    break;
                }
            }
        } else return;
    }

    /**
     * Reads the part after ';', so the saved sku string must hold two parts whenever a second spec
     * exists.
     */
    private void setupSelectSpec2Pst() {
        String skuItems = mGoodsSkuItems.getSkuItems();
        if (!TextUtils.isEmpty(skuItems)) {
            String[] keyValueArray = skuItems.split(";");
            String skuItemSelect2 = keyValueArray[1];
            for (int i = 0; i < specTypeValueItemList2.size(); i++) {
                SpecTypeValueItem mSpecTypeValueItem = specTypeValueItemList2.get(i);
                String skuItemsSpec2 = getSplitSkuItems(mSpecTypeValueItem);
                if (skuItemSelect2.equals(skuItemsSpec2)) {
                    mSpecTypeValueItem2 = mSpecTypeValueItem;
                    mItemSelectedPosition2 = i;
                    break;
                }
            }
        } else return;
    }

    /**
     * Returns "" when the item has no spec rows or the value item is null, so such a value never
     * matches a non-empty sku part.
     */
    private String getSplitSkuItems(SpecTypeValueItem mSpecTypeValueItem) {
        String skusIndex = "";
        int skus = mGoodsSkuItems.getSkus();
        if (skus != 0) {
            if (mSpecTypeValueItem != null) {
                skusIndex = mSpecTypeValueItem.getSpecTypeValue().getSkuItems();
            }
        }
        return skusIndex;
    }

    /**
     * Shows stock per spec value. SKUs missing their sku string take it from the goods' SKU with
     * the same ID. Each spec1 value then sums all of its SKUs, while each spec2 value sums only
     * the SKUs under the selected spec1 value.
     */
    @Override
    public void handleSpecGoodSku(List<Sku> skuList) {
        Map<String, Sku> map = List2MapFactory.convertLinkedMap(
                mGoods.getSkuList(),
                Sku::getSkuID);
        for (Sku sku : skuList) {
            if (TextUtils.isEmpty(sku.getSkuItems())) {
                sku.setSkuItems(map.get(sku.getSkuID()).getSkuItems());
            }
        }

        // The key function also clears each item's balQua, so every count starts empty before the
        // loop adds to it.
        Map<String, SpecTypeValueItem> map2 = List2MapFactory.convertLinkedMap(mSecondSpecSelectAdapter.getData(), data -> {
            data.setBalQua(null);
            return data.getSpecTypeValue().getOptionID();
        });

        Map<String, SpecTypeValueItem> map3 = List2MapFactory.convertLinkedMap(mFirstSpecSelectAdapter.getData(), data -> {
            data.setBalQua(null);
            return data.getSpecTypeValue().getOptionID();
        });

        // Example: with SKUs (A,S,3), (A,M,2) and (B,S,4) and A selected, spec1 shows A=5 and B=4,
        // and spec2 shows S=3 and M=2.
        for (Sku sku : skuList) {
            SpecTypeValueItem spec1Item = null;
            SpecTypeValueItem spec2Item = null;
            String key1 = null, key2 = null;// key1表示规格1规格值的唯一标识，key2表示规格2规格值的唯一标识
            SpecTypeValue spec1 = sku.getSpec1();
            if (spec1 != null) {
                key1 = spec1.getOptionID();
            }
            if (key1 != null) {
                spec1Item = map3.get(key1);
            }
            final String balQua = "0";
            if (spec1Item != null) {
                String existQua = spec1Item.getBalQua();
                if (TextUtils.isEmpty(existQua)) {
                    existQua = balQua;
                }
                BigDecimal calcQua = new BigDecimal(existQua).add(new BigDecimal(sku.getBalQua()));
                spec1Item.setBalQua(mNumberFormatter.formatInt(calcQua.toPlainString()));
            }
            if (sku.getSpec2() != null) {
                key2 = sku.getSpec2().getOptionID();
            }
            if (key2 != null) {
                spec2Item = map2.get(key2);
            }
            if (spec2Item != null) {
                if (mSpecTypeValueItem1.getSpecTypeValue().getOptionID().equals(key1)) { //只累计规格1当前选中值下的库存
                    String existQua = spec2Item.getBalQua();
                    if (TextUtils.isEmpty(existQua)) {
                        existQua = balQua;
                    }
                    BigDecimal calcQua = new BigDecimal(existQua).add(new BigDecimal(sku.getBalQua()));
                    spec2Item.setBalQua(mNumberFormatter.formatInt(calcQua.toPlainString()));
                }
            }

        }
        // The adapters receive their lists again so the new counts appear, and the current
        // selections are marked again.
        mSecondSpecSelectAdapter.setNewData(specTypeValueItemList2);
        mSecondSpecSelectAdapter.setSelectedList(mItemSelectedPosition2);

        mFirstSpecSelectAdapter.setNewData(specTypeValueItemList1);
        mFirstSpecSelectAdapter.setSelectedList(mItemSelectedPosition1);
    }

    /**
     * Recount for spec2 alone after the spec1 selection changes; spec1 totals are unaffected by
     * which value is selected.
     */
    private void handleSpec2GoodSku(List<Sku> skuList) {
        Map<String, SpecTypeValueItem> map = List2MapFactory.convertLinkedMap(mSecondSpecSelectAdapter.getData(), data -> {
            data.setBalQua(null);
            return data.getSpecTypeValue().getOptionID();
        });

        for (Sku sku : skuList) {
            SpecTypeValueItem spec2Item = null;
            String key1 = null, key2 = null;// key1表示规格1规格值的唯一标识，key2表示规格2规格值的唯一标识
            SpecTypeValue spec1 = sku.getSpec1();
            if (spec1 != null) {
                key1 = spec1.getOptionID();
            }
            if (sku.getSpec2() != null) {
                key2 = sku.getSpec2().getOptionID();
            }
            if (key2 != null) {
                spec2Item = map.get(key2);
            }
            if (spec2Item != null) {
                if (mSpecTypeValueItem1.getSpecTypeValue().getOptionID().equals(key1)) { //只累计规格1当前选中值下的库存
                    String existQua = spec2Item.getBalQua();
                    if (TextUtils.isEmpty(existQua)) {
                        existQua = "0";
                    }
                    BigDecimal calcQua = new BigDecimal(existQua).add(new BigDecimal(sku.getBalQua()));
                    spec2Item.setBalQua(mNumberFormatter.formatInt(calcQua.toPlainString()));
                }
            }

        }
        mSecondSpecSelectAdapter.setNewData(specTypeValueItemList2);
        mSecondSpecSelectAdapter.setSelectedList(mItemSelectedPosition2);
    }

    /**
     * Only lists of size 1 or 2 assign spec types; any other size leaves both fields as they were.
     */
    private void dealWithGoodsSpecInfo() {
        List<SpecType> specTypeList = mGoodsSkuItems.getSpecTypeList();
        if (specTypeList != null) {
            switch (specTypeList.size()) {
                case 2:
                    mSpecType1 = specTypeList.get(0);
                    mSpecType2 = specTypeList.get(1);
                    break;
                case 1:
                    mSpecType1 = specTypeList.get(0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * First presenter callback. It binds views and listeners, then keeps the sheet used for the
     * default price type, the sheet discount and the VIP class. showContentView relies on the
     * views bound here.
     */
    @Override
    public void showSheetView(PosSheet sheet) {
        initView();
        initEvent();
        mSheet = sheet;
    }

    /**
     * Picks the unit whose name equals the line's saved pUnit, falling back to the first unit. The
     * line keeps a GoodsPUnit only for package units.
     */
    private void initSelectedUnit() {
        if (!TextUtils.isEmpty(mGoodsSkuItems.getPUnit())) {
            List<GoodsPUnit> unitList = getUnitList();
            for (GoodsPUnit unit : unitList) {
                if (mGoodsSkuItems.getPUnit().equals(unit.getPUnit())) {
                    mGoodsPUnit = unit;
                    break;
                }
            }

            // If the saved unit name matches none of the units, the first unit is used and the
            // line's unit name is cleared.
            if (mGoodsPUnit == null) {
                mGoodsPUnit = getUnitList().get(0);
                mGoodsSkuItems.setPUnit(null);
            }
        } else {
            mGoodsPUnit = getUnitList().get(0);
        }

        if (isBasicUnit()) {
            mGoodsSkuItems.setGoodsPUnit(null);
        } else {
            mGoodsSkuItems.setGoodsPUnit(mGoodsPUnit);
        }
    }

    private List<GoodsPUnit> getUnitList() {
        return mGoodsSkuItems.getGoodsPUnitList();
    }

    private boolean isBasicUnit() {
        return !mGoodsPUnit.isPUnit();
    }

    /**
     * Fills the dialog for one line: enablement, unit, sale type, BOM, specs, stock, image, name,
     * price, discount and quantity, then focuses quantity. The order matters, because later steps
     * read mGoodsPUnit and mSaleType, which earlier steps set.
     */
    @Override
    public void showContentView(GoodsSkuItems skuItems, Goods goods, List<BomClass> bomClassList) {
        mGoodsSkuItems = skuItems;
        mBomClassList = bomClassList;
        mGoods = goods;

        List<GoodsPUnit> goodsPUnits = goods.getPUnitList();
        if (goodsPUnits != null) {
            basePUnitList = goodsPUnits;
        }
        allowEditPrice = skuItems.isAllowEditPrice();
        setChangePriceEnable();
        initSelectedUnit();
        setupSalTypeAdapter(skuItems);
        setupSalUnitAdapter();

        if (mBomClassList != null) {
            showBOMView();
        }

        // Plan-gift lines never allow price or discount input, whatever allowEditPrice says.
        if (mGoodsSkuItems.isPlanGift()) {
            setChangePriceEnable(false);
        }
        // Weighed goods allow three decimals in the quantity field.
        if (skuItems.isWeighing()) {
            mQuaTextWatcher.setDigit(3);
        }

        setupSpecView();

        if (mIsFetchSkuItem) {
            getBalQua();
            mLLSku.setVisibility(View.VISIBLE);
        } else {
            mLLSku.setVisibility(View.GONE);
        }

        String coverImgUrl = OSSImageBuilder.createThumbImage(skuItems.getGoodsCoverImg(), ImageSizeType.Bigger);
        InfinityImageLoader.share().displayUserImage(coverImgUrl, mIvGoodsCover);
        mTvGoodsCode.setText(skuItems.getGoodsCode());

        setupGoodsName(skuItems);

        mTvNowPriceHint.setText(mContext.getString(R.string.xx_curr_price_with_symbol, mNumberFormatter.getCurrencySymbol()));
        setupPrice();
        // Add mode starts from calcPrice. Modify mode uses the saved base price or package-unit
        // price, depending on the selected unit. Timed-plan goods override both with the plan
        // price, and add mode stores the result as the line's price.
        String displayPrice = isAddGoodsSkuItems() ? calcPrice() : isBasicUnit() ?
                mGoodsSkuItems.getPrice() : mGoodsSkuItems.getPUnitPrice();
        //买送的赠品默认使用方案价格
        if (isTimedPlanGoods()) {
            displayPrice = mGoodsSkuItems.getPlanPrice();
        }
        if (isAddGoodsSkuItems()) {
            mGoodsSkuItems.setPrice(displayPrice);
        }
        String priceStr = displayPrice;
        originalPrice = priceStr;
        NumberFormatter mNumberFormatter = NumberFormatter.share();
        priceStr = mNumberFormatter.formatUnitPrice(priceStr);

        // mEditPrice is set before the price text so discount edits scale from the undiscounted
        // reference.
        mEditPrice = calcPriceNotDiscount();

        showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, priceStr);

        BigDecimal bigDecimalNowPrice = NumberUtils.formatBigDecimal(originalPrice);

        BigDecimal bigDecimal = new BigDecimal(0);
        int compareResultNow = bigDecimal.compareTo(bigDecimalNowPrice);

        BigDecimal originDiscount;
        // A zero price gives a ratio of 1; any other price is compared with the undiscounted
        // reference.
        if (compareResultNow == 0) {
            originDiscount = new BigDecimal(1);
        } else {
            BigDecimal bigDecimalPriceNo = new BigDecimal(calcPriceNotDiscount());
            originDiscount = mBizCalculator.calcDiscount(bigDecimalNowPrice, bigDecimalPriceNo);
        }

        BigDecimal bigDecimalResult = originDiscount;
        boolean allowEditDiscount = mGoods.isAllowEditDiscount();

        // With editable discounts the ratio is capped at 1, so a price above the reference shows
        // 100. Without them it is always 100. The result becomes originalDiscount, the value
        // restored on refusal.
        if (allowEditDiscount) {
            if (bigDecimalResult.compareTo(BigDecimal.ONE) > 0) {
                bigDecimalResult = BigDecimal.ONE;
            }
        } else {
            bigDecimalResult = BigDecimal.ONE;
        }
        BigDecimal bigDecimalMultiply = bigDecimalResult.multiply(new BigDecimal(100));
        String bigIntegerMultiply = bigDecimalMultiply.toBigInteger().toString();

        originalDiscount = bigIntegerMultiply;
        showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, originalDiscount);

        // The sales-on marker is shown only for goods whose discount cannot be edited.
        mFlSalesOn.setVisibility(mGoods.isAllowEditDiscount() ? View.GONE : View.VISIBLE);

        // Quantity comes from the saved line according to the unit. An empty or zero value becomes
        // 1, and the sign is dropped, so a saved -2 shows as 2.
        String qua = isBasicUnit() ? skuItems.getMQua() : skuItems.getPQua();
        if (TextUtils.isEmpty(qua) || Float.parseFloat(qua) == 0) {
            qua = "1";
        }
        BigDecimal bigDecimalQua = mBizCalculator.convertQuaDecimal(qua);

        String newQua = null;
        if (skuItems.isWeighing()) {
            BigDecimal bigDecimal1 = bigDecimalQua.abs();
            String string = bigDecimal1.toPlainString();
            newQua = mNumberFormatter.formatWeighing(string);
        } else {
            BigDecimal bigDecimal1 = bigDecimalQua.abs();
            String string = bigDecimal1.toPlainString();
            newQua = mNumberFormatter.formatQuantity(string);
        }
        // This first total treats the quantity as a base quantity at originalPrice, with package
        // quantity and price passed as zero.
        BigDecimal bigDecimal1 = BigDecimal.ZERO;
        BigDecimal bigDecimal2 = BigDecimal.ZERO;
        BigDecimal bigDecimalNewQua = mBizCalculator.convertQuaDecimal(newQua);
        BigDecimal bigDecimalPrice = mBizCalculator.convertPriceDecimal(originalPrice);
        BigDecimal bigDecimalTotalAmount = mBizCalculator.calcAmo(bigDecimal1, bigDecimal2, bigDecimalNewQua, bigDecimalPrice);
        String finalUnitPrice = bigDecimalTotalAmount.toPlainString();
        mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(finalUnitPrice));
        // The quantity text is set while its watcher is attached.
        mEtCount.setText(newQua);

        // Quantity gets the keyboard first, without a permission check.
        setSelectCount();

    }


    /**
     * Highlights the active input row and records in INPUT_PRICE whether it is the price row,
     * which setSalesPrice depends on.
     */
    private void setupSelectStyle(boolean countSelect, boolean priceSelect, boolean discountSelect) {
        INPUT_PRICE = priceSelect;
        mLlGoodsCount.setBackgroundResource(countSelect ? R.drawable.bg_edit_stroke_yellow_solid_white : R.drawable.bg_radius_bottom);
        mLlCurrPrice.setBackgroundResource(priceSelect ? R.drawable.bg_edit_stroke_yellow_solid_white : R.drawable.bg_radius_bottom);
        mLlDiscount.setBackgroundResource(discountSelect ? R.drawable.bg_edit_stroke_yellow_solid_white : R.drawable.bg_radius_bottom);
    }

    /**
     * Points the digital keyboard at the field and selects all its text, so the next key press
     * replaces the value.
     */
    private void setSelectCount() {
        setupSelectStyle(true, false, false);
        mDigitalKeyboard.addEditText(mEtCount);
        Selection.selectAll(mEtCount.getText());
    }

    private void setSelectPrice() {
        setupSelectStyle(false, true, false);
        mDigitalKeyboard.addEditText(mEtGoodsPrice);
        Selection.selectAll(mEtGoodsPrice.getText());
    }

    private void setSelectDiscount() {
        setupSelectStyle(false, false, true);
        mDigitalKeyboard.addEditText(mEtGoodsDiscount);
        Selection.selectAll(mEtGoodsDiscount.getText());
    }

    /**
     * Applies allowEditPrice to the four price and discount views.
     */
    private void setChangePriceEnable() {
        if (allowEditPrice) {
            setChangePriceEnable(true);
        } else {
            setChangePriceEnable(false);
        }
    }

    /**
     * Admins hold every permission; others need the named one from Limiter.
     */
    private boolean getUserLimitEnable(String permission) {
        return GlobalVariables.share().isAdmin()
                || Limiter.share().havePermission(permission);
    }

    /**
     * Enables or disables the price and discount rows together with their edit texts.
     */
    private void setChangePriceEnable(boolean changePriceEnable) {
        mLlCurrPrice.setEnabled(changePriceEnable);
        mLlDiscount.setEnabled(changePriceEnable);
        mEtGoodsPrice.setEnabled(changePriceEnable);
        mEtGoodsDiscount.setEnabled(changePriceEnable);
    }

    /**
     * Prefixes the goods name with a colored plan-tag span. When isShowPlanTag is false or the tag
     * is empty, an empty tag string is passed instead.
     */
    private void setupGoodsName(GoodsSkuItems skuItems) {
        String planTag = skuItems.getPlanTag();
        if (!isShowPlanTag(skuItems)) {
            planTag = "";
        } else if (TextUtils.isEmpty(planTag)) {
            planTag = "";
        }
        CharSequence promotionSign = PlanTagUtils.createPlanTagSpannable(mContext
                , planTag, true
                , ContextCompat.getColor(mContext, R.color.orange_f17f2d)
                , ContextCompat.getColor(mContext, R.color.white));

        SpannableStringBuilder goodsNameText = new SpannableStringBuilder();
        goodsNameText.append(promotionSign).append(skuItems.getGoodsName());
        mTvGoodsName.setText(goodsNameText);
    }

    /**
     * Tags appear only for sell, change-price and promote lines whose item passes isContainPUnit.
     */
    private boolean isShowPlanTag(GoodsSkuItems skuItems) {
        PromotePlanCalcHelper mPromotePlanCalcHelper = new PromotePlanCalcHelper();
        boolean isPointsOrderProduct = (mSaleType == 0 || mSaleType == 4 || mSaleType == 2);
        if (isPointsOrderProduct) {
            return mPromotePlanCalcHelper.isContainPUnit(skuItems);
        }
        return false;
    }


    /**
     * 当前商品是否满足方案价格条件
     */
    private boolean isTimedPlanGoods() {
        // False when no line is loaded yet, when the plan type is not 1, 2 or 3, or when the plan
        // condition fails.
        if (mGoodsSkuItems != null && isTimedPlanType(mGoodsSkuItems.getPlanType())) {
            if (checkMeetPlanCondition()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Met only when isContainPUnit holds for the line and the sheet's VIP class is in the plan's
     * VIP class list. With no sheet the VIP class is checked as an empty string.
     */
    private boolean checkMeetPlanCondition() {
        boolean isSatisfyVip = false;
        if (mPromotePlanCalcHelper.isContainPUnit(mGoodsSkuItems)) {
            String vipClassList = mGoodsSkuItems.getPR_VipClassList();
            String vipClassID = "";
            if (mSheet != null) {
                vipClassID = mSheet.getVipClassID();
            }
            isSatisfyVip = mPromotePlanCalcHelper.isContainsVipClassID(vipClassID, vipClassList);
        }
        return isSatisfyVip;
    }

    /**
     * Reference price of the current unit. With a sheet and editable discounts it is the price for
     * the sheet's default price type; otherwise it is the POS price. A package unit not found in
     * basePUnitList gives "".
     */
    private String getSalesPriceByType() {

        String planPrice = "";
        if (mSheet != null) {
            if (mGoodsPUnit.isPUnit()) {
                for (GoodsPUnit pUnit : basePUnitList) {
                    if (pUnit.getAutoID().equals(mGoodsPUnit.getAutoID())) {
                        if (mGoods.isAllowEditDiscount()) {
                            // getDefPriceID is used as an index into the enum's values, so it must
                            // be a valid ordinal.
                            BaseGoodsSkuItems.DefPriceType priceType = BaseGoodsSkuItems.DefPriceType.values()[mSheet.getDefPriceID()];
                            planPrice = mBizCalculator.convertPriceDecimal(pUnit.priceForType(priceType)).toPlainString();
                        } else {
                            planPrice = pUnit.getPosPrice();
                        }
                        break;
                    }
                }
            } else if (mGoods.isAllowEditDiscount()) {
                BaseGoods.DefPriceType priceType = BaseGoods.DefPriceType.values()[mSheet.getDefPriceID()];
                planPrice = mBizCalculator.convertPriceDecimal(mGoods.priceForType(priceType)).toPlainString();
            } else {
                planPrice = mGoods.getPosPrice();
            }
        } else {
            planPrice = mGoods.getPosPrice();
        }
        return planPrice;
    }

    /**
     * Records the type and sets input enablement: gift disables it; sell, change price and promote
     * disable it for timed-plan goods and otherwise follow allowEditPrice; all other types enable
     * it.
     */
    private void setupInputEnable(int salType) {
        mSaleType = salType;
        if (salType == 1) { //赠送
            setChangePriceEnable(false);
        } else if ((salType == 0/*售卖*/ || salType == 4/*改价*/ || salType == 2/*促销*/)) {
            if (isTimedPlanGoods()) {
                setChangePriceEnable(false);
            } else {
                setChangePriceEnable();
            }
        } else {
            setChangePriceEnable(true);
        }
    }

    /**
     * Handles a tap on a sale type. Types other than gift and return are applied at once. Gift
     * needs SheetLimitPosSalSheetGive, and return is applied only when the user lacks
     * SheetLimitPosSalNoBack or is admin. A refused type leaves the previous one selected.
     */
    private void setupInputPriceAndEnable(int saleType) {
        if (saleType != 1 /*赠送*/ && saleType != -1/*退货*/) {
            mSaleType = saleType;
            mGoodsTypeAdapter.setOptionID(saleType);
            mGoodsTypeAdapter.notifyDataSetChanged();
            setupInputEnable(saleType);
        }

        if (saleType == 1/*赠送*/) {
            if (Limiter.share().havePermission("SheetLimitPosSalSheetGive")) {
                mSaleType = saleType;
                mGoodsTypeAdapter.setOptionID(saleType);
                mGoodsTypeAdapter.notifyDataSetChanged();
                setupInputEnable(saleType);
                // A gift line shows total 0, price 0.00 and discount 0 directly instead of
                // computing them.
                mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney("0"));
                showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, "0.00");
                showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, "0");
            } else {
                toastShort(R.string.sign_sponsored_no_limit);
            }

        } else if (saleType == 0/*售卖*/ || saleType == 4/*改价*/ || saleType == 2/*促销*/) {
            // mSaleType was already updated in the first block, so calcPrice here applies the new
            // type.
            String showPrice = calcPrice();
            if (isTimedPlanGoods()) {
                showPrice = mNumberFormatter.formatMoney(mGoodsSkuItems.getPlanPrice());
            } else {
                showPrice = mNumberFormatter.formatMoney(showPrice);
            }
            mEditPrice = showPrice;
            mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(calcAmo()));
            String discount = calcDiscount();
            showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, discount);
            showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, showPrice);
            mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(calcAmo()));
        } else {
            if (saleType == -1) {
                boolean residueHavePermission = Limiter.share().havePermission("SheetLimitPosSalNoBack");
                if (!residueHavePermission || GlobalVariables.share().isAdmin()) {
                    String showPrice;
                    if (isTimedPlanGoods()) {
                        showPrice = mNumberFormatter.formatMoney(mGoodsSkuItems.getPlanPrice());
                    } else {
                        showPrice = mNumberFormatter.formatMoney(calcPrice());
                    }
                    mSaleType = saleType;
                    mGoodsTypeAdapter.setOptionID(saleType);
                    mGoodsTypeAdapter.notifyDataSetChanged();
                    setupInputEnable(saleType);
                    mEditPrice = showPrice;
                    showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, showPrice);
                    String discount = calcDiscount();
                    showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, discount);
                    mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(calcAmo()));
                } else {
                    toast(R.string.sign_sponsored_no_limit);
                }
            } else {
                // Types such as 3 and 6 were recorded in the first block; here the fields are only
                // refreshed from the current mEditPrice.
                mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(calcAmo()));
                showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, mEditPrice);
                String discount = calcDiscount();
                showEditTextViewByNoListener(mEtGoodsDiscount, mDisCountTextWatcher, discount);
            }

        }
        // The reference price label and plan tag depend on the sale type, so both are refreshed
        // after any change.
        setupPrice();
        setupGoodsName(mGoodsSkuItems);
    }

    /**
     * Ratio of mEditPrice to the undiscounted reference, as a truncated whole percent. A zero
     * ratio becomes 100, so 0 and an exact 1 both show as 100. It also unformats mEditPrice in
     * place.
     */
    private String calcDiscount() {
        mEditPrice = mNumberFormatter.unFormat(mEditPrice);
        BigDecimal bigDecimalResult =
                mBizCalculator.calcDiscount(NumberUtils.formatBigDecimal(mEditPrice), new BigDecimal(calcPriceNotDiscount()));

        if (bigDecimalResult.compareTo(BigDecimal.ZERO) == 0) {
            bigDecimalResult = BigDecimal.ONE;
        }

        BigDecimal bigDecimalMultiply = bigDecimalResult.multiply(new BigDecimal(100));
        return bigDecimalMultiply.toBigInteger().toString();
    }

    /**
     * Writes the dialog's values into the line before saving: edit price, sale type, quantities
     * and prices for the chosen unit, and the SKU matched by the joined spec string.
     */
    private void saveInfoToGoodsSkuItems() {
        String amoCalculatorPrice = calcPriceNotDiscount();
        String price = getEditPrice();

        BigDecimal configPriceBigDecimal = mBizCalculator.convertPriceDecimal(amoCalculatorPrice);
        BigDecimal priceBigDecimal = mBizCalculator.convertPriceDecimal(price);

        // A price at or above the reference, or any package item, marks the line as price-changed,
        // and that price also becomes the sales price. Otherwise the sales price stays at the
        // reference.
        final boolean isChangePrice = priceBigDecimal.compareTo(configPriceBigDecimal) >= 0 || mGoodsSkuItems.isPackage();
        if (isChangePrice) {
            amoCalculatorPrice = priceBigDecimal.toPlainString();
            mGoodsSkuItems.setEditPrice(amoCalculatorPrice); //改价
            mGoodsSkuItems.setChangePrice(1); //改价
        }

        mGoodsSkuItems.setSalType(mSaleType);
        // Return and gift lines drop their plan name, tag, type and sheet so no promotion stays
        // attached.
        if (mSaleType == -1 || mSaleType == 1) {
            mGoodsSkuItems.setPlanName("");
            mGoodsSkuItems.setPlanTag("");
            mGoodsSkuItems.setPlanType(-1);
            mGoodsSkuItems.setPromotePlanSheetID("");
        }

        // For a package unit the package quantity and prices are stored as typed, and base prices
        // are derived with calcPriceWithPackage and the unit's ref. For a base unit the package
        // fields are zeroed.
        if (mGoodsPUnit.isPUnit()) {
            mGoodsSkuItems.setPQua(getEditQua());
            mGoodsSkuItems.setMQua("0");
            mGoodsSkuItems.setpSalesPrice(amoCalculatorPrice);
            mGoodsSkuItems.getGoodsPUnit().setSalesPrice(amoCalculatorPrice);//更新所选单位的售价

            mGoodsSkuItems.setPUnitPrice(price);
            BigDecimal bigDecimal = mBizCalculator.convertPriceDecimal(getEditPrice());

            BigDecimal refDecimal = mBizCalculator.convertRefDecimal(mGoodsPUnit.getRef());
            BigDecimal bigDecimalPack = mBizCalculator.calcPriceWithPackage(bigDecimal, refDecimal);

            BigDecimal saleBigDecimal = mBizCalculator.convertPriceDecimal(amoCalculatorPrice);
            BigDecimal saleBigDecimalPack = mBizCalculator.calcPriceWithPackage(saleBigDecimal, refDecimal);
            mGoodsSkuItems.setSalesPrice(saleBigDecimalPack.toPlainString());
            mGoodsSkuItems.setPrice(bigDecimalPack.toPlainString());
            mGoodsSkuItems.setRef(mGoodsPUnit.getRef());

        } else {
            mGoodsSkuItems.setPQua("0");
            mGoodsSkuItems.setMQua(getEditQua());
            mGoodsSkuItems.setSalesPrice(amoCalculatorPrice);
            mGoodsSkuItems.setPUnitPrice("0");
            mGoodsSkuItems.setPrice(price);
        }

        // Gift lines always save with zero price and package-unit price, whatever was typed.
        if (1 == mGoodsSkuItems.getSalType()) {
            mGoodsSkuItems.setPrice("0");
            mGoodsSkuItems.setPUnitPrice("0");
        }
        // The line's SKU is the one whose sku string equals the joined selection. Without a match
        // the SKU ID and code stay as they were.
        String skuItems = getSplicingSkuItems();
        mGoodsSkuItems.setSkuItems(skuItems);
        List<Sku> skuList = mGoodsSkuItems.getSkuList();
        for (Sku sku : skuList) {
            String skuItem = sku.getSkuItems();
            if (skuItem.equals(skuItems)) {
                mGoodsSkuItems.setSkuID(sku.getSkuID());
                mGoodsSkuItems.setSkuCode(sku.getSkuCode());
                break;
            }
        }
    }

    /**
     * Quantity text trimmed and unformatted, ready for BigDecimal conversion.
     */
    private String getEditQua() {
        String qua = mEtCount.getText().toString().trim();
        return NumberFormatter.share().unFormat(qua);
    }

    private String getEditPrice() {
        String price = mEtGoodsPrice.getText().toString().trim();
        return mNumberFormatter.unFormat(price);
    }

    /**
     * Joins the selected values' sku parts, for example "12;34" when there are two specs and "12"
     * for one. With no spec rows it returns "", which matches SKUs whose sku string is empty.
     */
    private String getSplicingSkuItems() {
        int skus = mGoodsSkuItems.getSkus();

        String skusIndex1 = "";
        String skusIndex2 = "";
        if (skus == 0) {
            return skusIndex1;
        }
        if (mSpecTypeValueItem1 != null) {
            skusIndex1 = mSpecTypeValueItem1.getSpecTypeValue().getSkuItems();
        }
        if (mSpecTypeValueItem2 != null) {
            skusIndex2 = mSpecTypeValueItem2.getSpecTypeValue().getSkuItems();
        }

        return 2 == skus ?
                skusIndex1 + ";" + skusIndex2 : skusIndex1;
    }

    private boolean isAddGoodsSkuItems() {
        return ADD_GOODS_SKU_ITEMS == mActionType;
    }

    /**
     * The BOM classes go along with the line; the outcome arrives in onSuccess or onError.
     */
    private void saveGoodsSkuItems() {
        mGoodsPresenter.saveGoodsSkuItems(mGoodsSkuItems, mBomClassList);
    }


    /**
     * Reports the updated line to the listener, if one is set, and closes the dialog.
     */
    @Override
    public void onSuccess() {
        if (mInteractionListener != null) {
            mInteractionListener.submitSuccess(mGoodsSkuItems);
        }
        dismiss();
    }

    /**
     * Only notifies the listener; the dialog stays open so the cashier can try again.
     */
    @Override
    public void onError(int ret, String msg) {
        if (mInteractionListener != null) {
            mInteractionListener.submitError();
        }
    }

    /**
     * Shows the goods' stock, or 0 when the map lacks the goods, and hides the progress bar. A
     * null map changes nothing, so the progress bar keeps spinning.
     */
    @Override
    public void showStock(Map<String, Goods> goodsMap) {

        if (goodsMap != null) {
            String mQua = "0";

            Goods goods = goodsMap.get(mGoodsSkuItems.getGoodsID());
            if (goods != null) {
                mQua = goods.getBalQua();
            }

            String qua = NumberFormatter.share().formatQuantity(mQua);
            mTVStock.setText(qua);
            mSkuProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the list for later spec1 changes before computing the per-value stock counts.
     */
    @Override
    public void showSku(List<Sku> skuList, Goods goods) {
        mSkuList = skuList;
        handleSpecGoodSku(skuList);
    }

    /**
     * When editing, the saved BOM goods are restored into their classes, and the adapter receives
     * them keyed by goods ID. A new line instead preselects, in classes with select type 0, the
     * first qua goods, capped at the list size. The price field is then reset.
     */
    private void showBOMView() {
        List<BomGoodsSkuItems> oldBomGoodsSkuItems = mGoodsSkuItems.getBomGoodsSkuItemsList();
        if (oldBomGoodsSkuItems != null) {
            Map<String, BomClass> mBomClassMap = List2MapFactory.convertLinkedMap(mBomClassList, data -> data.getBOMClassID());
            for (BomGoodsSkuItems bomGoodsSkuItems : oldBomGoodsSkuItems) {
                BomClass item = mBomClassMap.get(bomGoodsSkuItems.getBOMClassID());
                if (item != null) {
                    item.addSelectBomGoods(bomGoodsSkuItems);
                }
            }
            mBomClassList = new ArrayList<>(mBomClassMap.values());
            Map<String, BomGoodsSkuItems> map = List2MapFactory.convertLinkedMap(oldBomGoodsSkuItems, data -> data.getGoodsID());
            mBomClassSelectAdapter.setOldBomItemsMap(map);
        } else {
            for (BomClass item : mBomClassList) {
                int selectType = item.getSelectType();
                List<BomGoodsSkuItems> mBomGoodsList = item.getBomGoodsList();
                if (selectType == 0 && mBomGoodsList != null && !mBomGoodsList.isEmpty()) {
                    int intCount = 0;
                    int qua = Integer.parseInt(item.getQua());
                    // Example: a qua of "2" and three goods preselects the first two; a qua of "5"
                    // and three goods selects all three.
                    for (int i = 0; i < qua && intCount < mBomGoodsList.size(); i++, intCount++) {
                        item.addSelectBomGoods(mBomGoodsList.get(intCount));
                    }
                }
            }
        }
        mBomClassSelectAdapter.setNewData(mBomClassList);

        // Add mode shows calcPrice, which includes the preselected BOM surcharge; modify mode
        // shows the saved price.
        String convertPrice = isAddGoodsSkuItems() ?
                mNumberFormatter.formatUnitPrice(calcPrice()) :
                mNumberFormatter.formatUnitPrice(mGoodsSkuItems.getPrice());

        setSalesPrice();

        showEditTextViewByNoListener(mEtGoodsPrice, mPriceTextWatcher, convertPrice);
    }

    /**
     * Only while the price row is active and the typed price exceeds the reference: the typed
     * price becomes mEditPrice, and the total label shows that price alone. Otherwise nothing
     * changes.
     */
    private void setSalesPrice() {
        String price = getSalesPriceByType();
        String editPrice = getEditPrice();

        if (!INPUT_PRICE) {
            return;
        }

        BigDecimal bigDecimalResult = new BigDecimal(editPrice);

        BigDecimal salesBigDecimal = new BigDecimal(price);

        boolean compareResult = bigDecimalResult.compareTo(salesBigDecimal) > 0;

        if (!compareResult) {
            return;
        }

        mEditPrice = editPrice;
        mTvTotalAmo.setText(mNumberFormatter.formatRMBMoney(editPrice));
    }

    /**
     * Reference price with BOM surcharge, multiplied by the sheet discount. That discount applies
     * only to non-gift lines on a sheet whose item allows an editable discount and whose sheet
     * discount is not empty; otherwise the factor is "1".
     */
    private String calcPrice() {
        String amoCalculatorPrice = calcPriceNotDiscount();

        String discount = "1";
        if (mSaleType != 1 && mSheet != null) {
            if (mGoodsSkuItems.isAllowEditDiscount()) {
                String sheetDiscount = mSheet.getDiscount();
                if (!TextUtils.isEmpty(sheetDiscount)) {
                    discount = sheetDiscount;
                }
            }
        }

        return mBizCalculator.getAmoCalculator().multiply(amoCalculatorPrice, discount);
    }

    /**
     * Gift lines have a reference of 0. Other lines use getSalesPriceByType, plus the BOM
     * surcharge for package items.
     */
    private String calcPriceNotDiscount() {
        String price = "0";
        if (mSaleType != 1) {  /*非赠送*/
            price = getSalesPriceByType();

            if (mGoodsSkuItems.isPackage()) {
                String packagePrice = changePriceByPackage();
                price = mBizCalculator.getAmoCalculator().add(price, packagePrice);
            }
        }
        return price;
    }

    /**
     * Sums the surcharge of the selected goods across all BOM classes; it is "0" for non-package
     * items, gift lines or no classes.
     */
    private String changePriceByPackage() {
        String packagePrice = "0";
        if (mGoodsSkuItems != null && mGoodsSkuItems.isPackage() && mSaleType != 1) {
            if (mBomClassList != null && !mBomClassList.isEmpty()) {
                for (BomClass item : mBomClassList) {
                    List<BomGoodsSkuItems> selectBomGoodsList = item.getSelectBomGoodsList();
                    packagePrice = mBizCalculator.getAmoCalculator().add(packagePrice,
                            mBizCalculator.changePriceByPackage(selectBomGoodsList));

                }
            }
        }
        return packagePrice;
    }

    /**
     * Receives the saved line or the error; when none is set, results are dropped.
     */
    private OnFragmentInteractionListener mInteractionListener;

    public void setInteractionListener(OnFragmentInteractionListener listener) {
        mInteractionListener = listener;
    }

    public interface OnFragmentInteractionListener {
        void submitSuccess(GoodsSkuItems goodsSkuItems);

        void submitError();
    }

    /**
     * Plan types 1, 2 and 3 count as timed plans whose plan price can replace the reference price.
     */
    private boolean isTimedPlanType(int planType) {
        return planType == 1 || planType == 2 || planType == 3;
    }


    /**
     * Layout holding the ViewStub that initView inflates.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_comfirm;
    }
}
