/*
 * Dialog for adding or editing one goods line on a purchase sheet; it is the View half of
 * PurGoodsPresenter, which holds the data and the calculations. afterCreate binds the views, wires
 * the listeners and then builds the presenter from the fragment arguments; the presenter loads the
 * goods and fills the screen through the show callbacks, starting with showGoodsInfo. Quantity,
 * price, discount and remark edits go to the presenter through text watchers. When the presenter
 * writes a value back, the matching watcher is detached during setText so the write is not
 * reported again as user input. Goods without SKUs use one quantity field and a unit picker, goods
 * with SKUs use a spec grid, and an on-screen digital keyboard whose OK key moves focus through
 * mEditTextList serves the numeric fields.
 */
package com.ellalin.desktop.module.dtb.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.exceltable.ExcelTable;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.DiscountTextWatcher;
import com.ellalin.desktop.common.textwatcher.QuaTextWatcher;
import com.ellalin.desktop.common.textwatcher.UnitPriceTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.dtb.adapter.SkuInputExcelAdapter;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;
import com.ellalin.desktop.module.dtb.calc.DtbBizCalculator;
import com.ellalin.desktop.module.dtb.contract.PurGoodsContract;
import com.ellalin.desktop.module.dtb.presenter.PurGoodsPresenter;
import com.ellalin.desktop.module.sales.ui.goodsdialog.GoodsUnitSelectAdapter;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.ellalin.desktop.utils.PriceUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddPurGoodsDialog extends BaseDialogFragment implements PurGoodsContract.View {

    /**
     * Values for the addOrModify argument of showGoodsInfo; only ADD_GOODS_ITEMS is tested
     * (isAddGoodsSkuItems), so any other value takes the modify path.
     */
    public static final int ADD_GOODS_ITEMS = 1;
    public static final int MODIFY_GOODS_ITEMS = 2;

    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private ImageView mIvGoodsImg;
    private TextView mTvGoodsName;
    private TextView mTvGoodsCode;
    private TextView mTvPurPrice;
    private TextView mTvLastPurPrice;
    private TextView mTvStock;
    private TextView mTvUnit;
    private TextView mTvAmo;
    private TextView mTvQua;
    private TextView mTvSubtract;
    private TextView mTvAdd;
    private EditText mEtQua;
    private EditText mEtPrice;
    private EditText mEtDiscount;
    private EditText mEtRemark;
    private TextView mTvAddGoods;
    private DigitalKeyboard mDigitalKeyboard;
    //货币符号
    private TextView mTvPriceUnit;
    private RecyclerView mRvGoodsUnit;
    private LinearLayout mLlGoodsUnit;
    private ConstraintLayout mClQuaEdit;
    private ImageView mIvStock;
    private ExcelTable mExcelTableView;
    private ConstraintLayout mClPrice;
    private ConstraintLayout mClDiscount;

    //输入框索引
    private final int ET_1 = 0, ET_2 = 1, ET_3 = 2, ET_4 = 3;

    /**
     * One of the ET_ constants, set by onEditFocus when a field gains focus; the digital
     * keyboard's OK key moves on from this position in mEditTextList.
     */
    private int mEtIndex;
    /**
     * Built by initEditTextList each time goods info is shown; slot 0 holds mEtQua, or null for
     * SKU goods whose quantities are entered in the grid.
     */
    private List<EditText> mEditTextList;

    private PurGoodsPresenter mPresenter;
    private SkuInputExcelAdapter mSkuInputExcelAdapter;
    private InfinityImageLoader mImageLoader;
    private NumberFormatter mNumberFormatter;
    private QuaTextWatcher mQuaTextWatcher;
    private GoodsUnitSelectAdapter mGoodsUnitAdapter;
    private UnitPriceTextWatcher mPriceTextWatcher;
    private DiscountTextWatcher mDiscountTextWatcher;
    private DtbBizCalculator mDtbCalculator;

    private OnAddGoodsSuccessListener mAddGoodsListener;

    /**
     * The four strings are stored under "data" to "data3"; initData hands the whole Bundle to
     * PurGoodsPresenter, which is where they are read.
     */
    public static AddPurGoodsDialog newInstance(String goodBarCodeStr, String qua, String price, String remark) {
        AddPurGoodsDialog addPurGoodsDialog = new AddPurGoodsDialog();
        Bundle args = new Bundle();
        args.putString("data", goodBarCodeStr);
        args.putString("data1", qua);
        args.putString("data2", price);
        args.putString("data3", remark);
        addPurGoodsDialog.setArguments(args);
        return addPurGoodsDialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_add_pur_goods;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(com.ellalin.desktop.R.id.ll_close);
        mIvGoodsImg = getView(com.ellalin.desktop.R.id.iv_goods_img);
        mTvGoodsName = getView(com.ellalin.desktop.R.id.tv_goods_name);
        mTvGoodsCode = getView(com.ellalin.desktop.R.id.tv_goods_code);
        mTvPurPrice = getView(com.ellalin.desktop.R.id.tv_pur_price);
        mTvLastPurPrice = getView(com.ellalin.desktop.R.id.tv_last_pur_price);
        mTvStock = getView(com.ellalin.desktop.R.id.tv_stock);
        mTvUnit = getView(com.ellalin.desktop.R.id.tv_unit);
        mTvAmo = getView(com.ellalin.desktop.R.id.tv_amo);
        mTvQua = getView(com.ellalin.desktop.R.id.tv_qua);
        mTvSubtract = getView(com.ellalin.desktop.R.id.tv_subtract);
        mTvAdd = getView(com.ellalin.desktop.R.id.tv_add);
        mEtQua = getView(com.ellalin.desktop.R.id.et_qua);
        mEtPrice = getView(com.ellalin.desktop.R.id.cet_price);
        mEtDiscount = getView(com.ellalin.desktop.R.id.cet_disount);
        mEtRemark = getView(com.ellalin.desktop.R.id.et_remark);
        mTvAddGoods = getView(com.ellalin.desktop.R.id.tv_add_goods);
        mDigitalKeyboard = getView(com.ellalin.desktop.R.id.digital_keyboard);
        mTvPriceUnit = getView(com.ellalin.desktop.R.id.tv_price_unit);
        mRvGoodsUnit = getView(com.ellalin.desktop.R.id.rv_goods_unit);
        mLlGoodsUnit = getView(com.ellalin.desktop.R.id.ll_goods_unit);
        mClQuaEdit = getView(com.ellalin.desktop.R.id.cl_qua_edit);
        mIvStock = getView(com.ellalin.desktop.R.id.iv_stock);
        mExcelTableView = getView(com.ellalin.desktop.R.id.excel_spe_db);
        mClPrice = getView(com.ellalin.desktop.R.id.cl_price);
        mClDiscount = getView(com.ellalin.desktop.R.id.cl_discount);

        initDigitalKeyboard();
    }

    /**
     * The OK key is restyled as a "next item" button because initDigitalEvent makes it move focus
     * to the next input rather than confirm.
     */
    private void initDigitalKeyboard() {
        mDigitalKeyboard.getBtnOK().setBackgroundResource(com.ellalin.desktop.R.drawable.bg_radius_bottom);
        mDigitalKeyboard.getBtnOK().setText(com.ellalin.desktop.R.string.next_item);
        mDigitalKeyboard.getBtnOK().setTextSize(22);
        mDigitalKeyboard.getBtnOK().setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.grey_858585));
    }

    /**
     * Posted so it runs once the field is attached. On API 21 and up focusing no longer opens the
     * system keyboard, so only the digital keyboard types into it, and select-all-on-focus makes
     * the first key replace the old value.
     */
    private void initEditKeyboardsoft(EditText editText) {
        editText.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                editText.setShowSoftInputOnFocus(false);
            }
            editText.setSelectAllOnFocus(true);
            KeyboardUtils.hideSoftInput(editText);
        });
    }

    /**
     * The quantity watcher is always created. The price and discount watchers exist only when
     * purchase prices may be shown; otherwise those fields remain null and are never attached.
     */
    private void initTextWatcher() {
        mQuaTextWatcher = new QuaTextWatcher(mEtQua);
        mQuaTextWatcher.setOnTextChangeListener((text) -> {
            mPresenter.onQuaChange(text);
        });

        if (canShowPurPrice()) {
            mDiscountTextWatcher = new DiscountTextWatcher(mEtDiscount);
            mDiscountTextWatcher.setOnTextChangeListener(text -> {
                mPresenter.onDiscountChange(text);
            });

            mPriceTextWatcher = new UnitPriceTextWatcher(mEtPrice);
            mPriceTextWatcher.setOnTextChangeListener(text -> {
                mPresenter.onPurPriceChange(text);
            });
        }
    }

    /**
     * Hook a subclass may override; it is read only when the SKU grid adapter is first created.
     */
    protected boolean isShowZeroIfQuaEmpty() {
        return false;
    }

    private boolean canShowPurPrice() {
        return PriceUtils.isShowPurPrice();
    }

    /**
     * getLocalDtbGoods starts loading the goods; the results arrive later through the View
     * callbacks such as showGoodsInfo and showStock.
     */
    private void initData() {
        mTvTitle.setText(com.ellalin.desktop.R.string.add_goods);
        mImageLoader = InfinityImageLoader.share();
        mNumberFormatter = NumberFormatter.share();
        mDtbCalculator = new DtbBizCalculator();

        mPresenter = new PurGoodsPresenter(this, getArguments());
        mPresenter.getLocalDtbGoods();
    }

    /**
     * The list order is the order the OK key cycles through: quantity, price, discount, remark.
     * With a SKU item and prices shown the list is [null, price, discount, remark]; with prices
     * hidden it shrinks to two entries.
     */
    private void initEditTextList(OrderGoodsItems mOrderGoodsItems) {
        mEditTextList = new ArrayList<>();
        //增加数量输入框
        if (mOrderGoodsItems.isNoneSku()) {
            mEditTextList.add(mEtQua);
        } else {
            mEditTextList.add(null);
        }

        //增加单价，折扣输入框
        if (canShowPurPrice()) {
            mEditTextList.add(mEtPrice);
            mEditTextList.add(mEtDiscount);
        }

        //增加备注输入框
        mEditTextList.add(mEtRemark);
    }

    /**
     * The plus, minus and unit handlers pass getTextString, so the presenter gets unformatted text
     * and "0" for an empty field.
     */
    private void initEvent() {
        initTextWatcher();
        initEditKeyboardsoft(mEtQua);
        mLlClose.setOnClickListener((v) -> dismiss());
        mTvAddGoods.setOnClickListener((v) -> mPresenter.onAddPurGoods2Sheet());
        mTvSubtract.setOnClickListener(v -> mPresenter.onSubtractQua(getTextString(mEtQua)));
        mTvAdd.setOnClickListener(v -> mPresenter.onAddQua(getTextString(mEtQua)));
        mIvStock.setOnClickListener(v -> mPresenter.onStock());
        mEtQua.setOnFocusChangeListener((v, hasFocus) -> {
            onEditFocus(mEtQua, ET_1, hasFocus);
        });

        //获得焦点时，切换对应值
        if (canShowPurPrice()) {
            initEditKeyboardsoft(mEtPrice);
            initEditKeyboardsoft(mEtDiscount);

            // Besides recording focus, losing focus rewrites the price in money format; the price
            // watcher stays attached here, unlike in the show methods.
            mEtPrice.setOnFocusChangeListener((v, hasFocus) -> {
                onEditFocus(mEtPrice, ET_2, hasFocus);
                if (!hasFocus) {
                    mEtPrice.setText(mNumberFormatter.formatMoney(getTextString(mEtPrice)));
                }
            });

            mEtDiscount.setOnFocusChangeListener((v, hasFocus) -> {
                onEditFocus(mEtDiscount, ET_3, hasFocus);
            });
            mEtPrice.addTextChangedListener(mPriceTextWatcher);
            mEtDiscount.addTextChangedListener(mDiscountTextWatcher);
        } else {
            mEtPrice.setEnabled(false);
            mEtDiscount.setEnabled(false);
            mClPrice.setBackgroundResource(com.ellalin.desktop.R.drawable.shape_round_corner_gray_solid_gray_stroke);
            mClDiscount.setBackgroundResource(com.ellalin.desktop.R.drawable.shape_round_corner_gray_solid_gray_stroke);
        }

        mEtRemark.setOnFocusChangeListener((v, hasFocus) -> {
            onEditFocus(mEtRemark, ET_4, hasFocus);
        });

        mEtQua.addTextChangedListener(mQuaTextWatcher);
        // The remark is forwarded as raw text on every change, with no unformatting.
        mEtRemark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                mPresenter.onRemarkChange(charSequence.toString());
            }
        });
    }

    /**
     * Only gaining focus has an effect. The remark field unbinds the digital keyboard and opens
     * the system keyboard; every numeric field binds the digital keyboard and hides the system
     * keyboard. The grid's key state is restored afterwards.
     */
    private void onEditFocus(EditText mEt, int mIndex, boolean hasFocus) {
        if (hasFocus) {
            initDigitalEvent();
            this.mEtIndex = mIndex;
            if (mEtRemark == mEt) {
                //备注输入框使用系统软键盘
                mDigitalKeyboard.addEditText(null);
                KeyboardUtils.showSoftInput(mEtRemark);
            } else {
                mDigitalKeyboard.addEditText(mEt);
                KeyboardUtils.hideSoftInput(mEtRemark);
            }
            restoreSkuExcel();
        }
    }

    /**
     * The grid model is rebuilt on each call, but an existing adapter only gets the new data, so
     * its listeners, first-cell selection and table binding are set up once.
     */
    private void initSkuInputAdapter(OrderGoodsItems orderGoodsItems, List<Sku> mSkuList) {
        TwoDSpecSku mTwoDSpecSku = createTwoSpecSku(orderGoodsItems, mSkuList);
        if (mSkuInputExcelAdapter != null) {
            mSkuInputExcelAdapter.setNewData(mTwoDSpecSku, orderGoodsItems);
        } else {
            mSkuInputExcelAdapter = new SkuInputExcelAdapter(mContext, mTwoDSpecSku, orderGoodsItems, mDigitalKeyboard);
            //设置数量为空时是否显示0
            mSkuInputExcelAdapter.setShowZeroIfQuaEmpty(isShowZeroIfQuaEmpty());
            // Keeps the next cell visible: column 0 scrolls back to the start, and a column beyond
            // the last visible one scrolls right by the overflow count times the width of column
            // 0. Example: col 7, lastColumn 5, width 120 gives scrollBy(240, 0).
            mSkuInputExcelAdapter.setClickNextListener((row, col) -> {
                int lastColumn = mExcelTableView.getLastColumn();
                if (0 == col) {
                    mExcelTableView.scrollTo(0, 0);
                } else {
                    if (col > lastColumn) {
                        int scrollW = (col - lastColumn) * mSkuInputExcelAdapter.getWidth(0);
                        mExcelTableView.scrollBy(scrollW, 0);
                    }
                }
            });
            // Grid edits feed the presenter the same way the single quantity field does, sending
            // the total count, plus the per-SKU rows.
            mSkuInputExcelAdapter.setOnNumChangeListener((goods) -> {
                mPresenter.onQuaChange(goods.getTotalCount());
                mPresenter.setupOrderSkuData(goods.getOrderSkuDatas());
            });
            //当数量区域被点击的时候
            mSkuInputExcelAdapter.setOnNumClickListener((v) -> {
                //清空其他EditText的焦点
                clearEtFocus();
            });
            //默认选中0,0
            mSkuInputExcelAdapter.clickFirstPosition();
            mExcelTableView.enableInterceptYTouchEvent(false);
            mExcelTableView.setAdapter(mSkuInputExcelAdapter);
        }
    }

    /**
     * Called when a grid cell is tapped: the form fields lose focus and the digital keyboard is
     * unbound from them, so its keys go only to the grid. mEtQua is left alone because its
     * container is hidden for SKU goods.
     */
    private void clearEtFocus() {
        mEtPrice.clearFocus();
        mEtDiscount.clearFocus();
        mEtRemark.clearFocus();
        //移除所有EditText的键盘事件
        mDigitalKeyboard.addEditText(null);
        KeyboardUtils.hideSoftInput(mEtRemark);
    }

    /**
     * With two spec types each supplies one value list. With any other getSkus() value the first
     * list is a single entry labelled with the quantity string and the second comes from the first
     * spec type, so the spec type list must not be empty. SKUs are also indexed by
     * Sku.getUniqueKey(spec1, spec2); null keys are skipped and a duplicate key keeps the later
     * SKU.
     */
    private TwoDSpecSku createTwoSpecSku(OrderGoodsItems orderGoodsItems, List<Sku> mSkuList) {
        TwoDSpecSku mTwoDSpecSku = new TwoDSpecSku();
        List<SpecType> mSpecTypeList = orderGoodsItems.getSpecTypeList();
        if (orderGoodsItems.getSkus() == 2) {
            mTwoDSpecSku.setSpecTypeValueList1(mSpecTypeList.get(0).getSpecTypeValueList());
            mTwoDSpecSku.setSpecTypeValueList2(mSpecTypeList.get(1).getSpecTypeValueList());
        } else {
            List<SpecTypeValue> specTypeValueList = new ArrayList<>();
            SpecTypeValue specTypeValue = new SpecTypeValue();
            specTypeValue.setValue(getString(com.ellalin.desktop.R.string.quantity));
            specTypeValueList.add(specTypeValue);
            mTwoDSpecSku.setSpecTypeValueList1(specTypeValueList);
            mTwoDSpecSku.setSpecTypeValueList2(mSpecTypeList.get(0).getSpecTypeValueList());
        }
        mTwoDSpecSku.setNumbers(mSkuList);
        HashMap<String, Sku> mSkuMap = new HashMap<>();
        for (Sku sku : mSkuList) {
            String skuKey = Sku.getUniqueKey(sku.getSpec1(), sku.getSpec2());
            if (skuKey != null) {
                mSkuMap.put(skuKey, sku);
            }
        }
        mTwoDSpecSku.setNumbersMap(mSkuMap);
        return mTwoDSpecSku;
    }

    /**
     * The picker is shown only when there is more than one purchase unit, as a 4-column grid with
     * the current unit preselected by AutoID. Picking a unit sends it to the presenter with the
     * current quantity so the values can be converted.
     */
    private void setupGoodsUnitAdapter(OrderGoodsItems orderGoodsItems) {
        List<GoodsPUnit> mGoodsUnitList = orderGoodsItems.getPUnitList();
        if (mGoodsUnitList != null && mGoodsUnitList.size() > 1) {
            mLlGoodsUnit.setVisibility(View.VISIBLE);
            mGoodsUnitAdapter = new GoodsUnitSelectAdapter(com.ellalin.desktop.R.layout.item_order_goods_unit,
                    orderGoodsItems.getPUnitList(), orderGoodsItems.getUnit());
            mGoodsUnitAdapter.setItemSelected(orderGoodsItems.getGoodsPUnit().getAutoID());
            mGoodsUnitAdapter.setOnUnitClickListener((unit) -> {
                mPresenter.onUnitChange(unit, getTextString(mEtQua));
            });
            mGoodsUnitAdapter.bindToRecyclerView(mRvGoodsUnit);
            mRvGoodsUnit.setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            mLlGoodsUnit.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect for goods without SKUs, since only the grid adapter shows per-SKU balance
     * quantities.
     */
    private void refreshSkuStock(boolean isShowBalQua) {
        if (mSkuInputExcelAdapter != null) {
            mSkuInputExcelAdapter.setShowBalQua(isShowBalQua);
            mSkuInputExcelAdapter.notifyDataSetChanged();
        }
    }

    private void restoreSkuExcel() {
        if (mSkuInputExcelAdapter != null) {
            mSkuInputExcelAdapter.restoreKeyExcel();
        }
    }

    /**
     * Returns the unformatted field text, or "0" when the field is empty, so callers always get a
     * number string.
     */
    private String getTextString(EditText mEditText) {
        Editable mEditable = mEditText.getText();
        if (mEditable != null && !TextUtils.isEmpty(mEditable)) {
            return mNumberFormatter.unFormat(mEditable.toString());
        }
        return "0";
    }

    @Override
    public void showSkuOverflowOrderDialog(String tips) {
        new TipsDialog.Builder(mContext)
                .setTips(tips)
                .setPositiveButton((dialog) -> {
                    mPresenter.onAllowSkuOverflow();
                }).create().show();
    }

    @Override
    public void showEtQuaView(String qua) {
        mEtQua.removeTextChangedListener(mQuaTextWatcher);
        mEtQua.setText(mNumberFormatter.formatInt(qua));
        mEtQua.setSelection(getTextString(mEtQua).length());
        mEtQua.addTextChangedListener(mQuaTextWatcher);
    }

    @Override
    public void showPurPriceView(String purPrice) {
        if (canShowPurPrice()) {
            mTvPurPrice.setText(purPrice);
        } else {
            mTvPurPrice.setText("***");
        }
    }

    @Override
    public void showUnitView(GoodsPUnit goodsPUnit, String baseUnit) {
        //判断是否需要显示二级转换单位
        if (goodsPUnit.isPUnit()) {
            String pUnitRef = mNumberFormatter.formatInt(goodsPUnit.getRef());
            String pUnit = goodsPUnit.getPUnit() + getString(com.ellalin.desktop.R.string.brackets_zh_string_xx, "x" + pUnitRef + baseUnit);
            mTvUnit.setText(pUnit);
        } else {
            mTvUnit.setText(goodsPUnit.getPUnit());
        }
    }

    @Override
    public void showStock(List<Goods> mGoods, String baseUnitId, String baseUnit, boolean isShowBalQua) {
        //转化成map
        Map<String, Goods> mGoodsMap = mPresenter.convertGoodsMap(mGoods);
        if (mGoodsMap != null) {
            Goods localGoods = mGoodsMap.get(baseUnitId);
            String balQua;
            if (localGoods == null) {
                balQua = "0";
            } else {
                balQua = localGoods.getBalQua();
            }
            String formatQua = mNumberFormatter.formatQuantity(balQua);
            String stockStr = formatQua + baseUnit;
            mTvStock.setText(stockStr);
            mIvStock.setImageResource(com.ellalin.desktop.R.drawable.stock_according);
            //刷新SKU库存
            refreshSkuStock(isShowBalQua);
        } else {
            hideStock(isShowBalQua);
        }
    }

    @Override
    public void hideStock(boolean isShowBalQua) {
        mTvStock.setText("***");
        mIvStock.setImageResource(com.ellalin.desktop.R.drawable.stock_hidden);
        //刷新SKU库存
        refreshSkuStock(isShowBalQua);
    }

    @Override
    public void showLastPurPrice(String localPPrice, String localPUnit) {
        if (canShowPurPrice()) {
            String localPriceUnit="-";
            if (!TextUtils.isEmpty(localPPrice)){
                String localPriceStr = mNumberFormatter.formatUnitPriceWithSymbol(localPPrice);
                localPriceUnit = localPriceStr+"/" + localPUnit;
            }
            mTvLastPurPrice.setText(localPriceUnit);
        } else {
            mTvLastPurPrice.setText("***");
        }
    }

    @Override
    public void showTitleView(int strId) {
        mTvTitle.setText(strId);
    }

    /**
     * The amount label is always prefixed with the money hint; the figure itself is masked when
     * purchase prices are hidden.
     */
    private void showGoodsAmo(String goodsAmo) {
        String moneyHintStr = getString(com.ellalin.desktop.R.string.money_hint);
        if (canShowPurPrice()) {
            String goodsAmoUnit = mNumberFormatter.formatMoneyWithSymbol(goodsAmo);
            goodsAmo = moneyHintStr + goodsAmoUnit;
        } else {
            goodsAmo = moneyHintStr + "***";

        }
        mTvAmo.setText(goodsAmo);
    }

    @Override
    public void showPriceView(String goodsPrice, String goodsAmo) {
        if (canShowPurPrice()) {
            mEtPrice.removeTextChangedListener(mPriceTextWatcher);
            mEtPrice.setText(mNumberFormatter.formatMoney(goodsPrice));
            mEtPrice.addTextChangedListener(mPriceTextWatcher);
        } else {
            mEtPrice.setText("***");
        }
        showGoodsAmo(goodsAmo);
    }

    @Override
    public void showGoodsInfo(OrderGoodsItems orderGoodsItems, List<Sku> mSkuList, String localCost, int addOrModify) {
        //移除Qua,Price,Discount监听，避免因为设置内容，造成value改变
        mEtPrice.removeTextChangedListener(mPriceTextWatcher);
        mEtDiscount.removeTextChangedListener(mDiscountTextWatcher);
        mEtQua.removeTextChangedListener(mQuaTextWatcher);

        // With null goods nothing is filled in and the three watchers removed above stay detached.
        if (orderGoodsItems != null) {
            // Goods without SKUs: the quantity editor is shown and focus is requested after
            // layout, which runs onEditFocus and binds the digital keyboard.
            if (orderGoodsItems.isNoneSku()) {
                //设置单位信息
                setupGoodsUnitAdapter(orderGoodsItems);
                mClQuaEdit.setVisibility(View.VISIBLE);
                mExcelTableView.setVisibility(View.GONE);
                //自动获取焦点
                mEtQua.post(() -> mEtQua.requestFocus());
            } else {
                initSkuInputAdapter(orderGoodsItems, mSkuList);
                mExcelTableView.setVisibility(View.VISIBLE);
                mClQuaEdit.setVisibility(View.GONE);
            }

            //初始化EditText集合
            initEditTextList(orderGoodsItems);

            //设置商品图片
            mImageLoader.displayUserImage(orderGoodsItems.getGoodsCoverImg(), mIvGoodsImg);
            //设置商品名字
            mTvGoodsName.setText(orderGoodsItems.getGoodsName());
            //设置商品编号
            mTvGoodsCode.setText(orderGoodsItems.getGoodsCode());

            String goodsUnit;
            String goodsPrice;
            String quaStr;
            //货币符号
            mTvPriceUnit.setText(mNumberFormatter.getCurrencySymbol());
            // Without a purchase unit the base unit and price are used, and quantity starts at 1
            // when adding or at the stored MQua when modifying; with a purchase unit the purchase
            // quantity and unit price are used. These setText calls run while the watchers are
            // detached.
            if (TextUtils.isEmpty(orderGoodsItems.getPUnit())) {
                if (isAddGoodsSkuItems(addOrModify)) {
                    mEtQua.setText("1");
                } else {
                    mEtQua.setText(mNumberFormatter.formatQuantity(orderGoodsItems.getMQua()));
                }
                goodsUnit = orderGoodsItems.getUnit();
                goodsPrice = orderGoodsItems.getPrice();
                //设置商品单位+数量
                quaStr = mEtQua.getText().toString();
                quaStr = mContext.getString(com.ellalin.desktop.R.string.qua_hint) + mNumberFormatter.formatQuantity(quaStr) + orderGoodsItems.getUnit();
                mTvQua.setText(quaStr);
            } else {
                mEtQua.setText(mNumberFormatter.formatInt(orderGoodsItems.getPQua()));
                goodsUnit = orderGoodsItems.getPUnit();
                goodsPrice = orderGoodsItems.getPUnitPrice();
                //设置商品单位+数量
                quaStr = mEtQua.getText().toString();
                quaStr = mContext.getString(com.ellalin.desktop.R.string.qua_hint) + mNumberFormatter.formatQuantity(quaStr) + (orderGoodsItems.getPUnit());
                mTvQua.setText(quaStr);
            }

            mTvUnit.setText(goodsUnit);
            // Discount is the purchase price against the sales price; the converted rate is scaled
            // by 100 and cut to an integer by toBigInteger, which truncates. Example: 0.856
            // becomes 85.6 and shows "85".
            if (canShowPurPrice()) {
                //设置售价/单位
                String priceUnit = mNumberFormatter.formatUnitPriceWithSymbol(orderGoodsItems.getSalesPrice()) + "/" + goodsUnit;
                //计算折扣率
                String discount = mDtbCalculator.calcDiscount(goodsPrice, orderGoodsItems.getSalesPrice());
                String discountStr = mDtbCalculator.convertDiscount(discount).multiply(new BigDecimal(100)).toBigInteger().toString();

                mEtPrice.setText(mNumberFormatter.formatMoney(goodsPrice));
                mTvPurPrice.setText(priceUnit);
                mEtDiscount.setText(discountStr);
                //计算当前商品金额
                mDtbCalculator.calcGoodsAmo(orderGoodsItems, mNumberFormatter.unFormat(getTextString(mEtQua)), mNumberFormatter.unFormat(getTextString(mEtPrice)));
                // The watchers are attached only after the initial price and discount are written,
                // so filling in does not trigger recalculation.
                mEtPrice.addTextChangedListener(mPriceTextWatcher);
                mEtDiscount.addTextChangedListener(mDiscountTextWatcher);
            } else {
                mTvPurPrice.setText("***");
                mEtDiscount.setText("***");
                mEtPrice.setText("***");
            }
            // The quantity watcher is reattached in both price modes.
            mEtQua.addTextChangedListener(mQuaTextWatcher);
            //添加备注
            mEtRemark.setText(orderGoodsItems.getRemark());

            //设置总金额
            showGoodsAmo(orderGoodsItems.getAmo());
        }
    }

    /**
     * The OK listener is installed whenever the keyboard has no bound field: on first focus, or
     * after the remark field or a grid tap unbound it. OK advances mEtIndex and, past the end,
     * wraps to the quantity field, or to slot 1 when slot 0 is the SKU null. Example with four
     * fields: index 1 goes to 2, index 3 wraps to 0.
     */
    private void initDigitalEvent() {
        //第一次初始化数字键盘事件
        if (mDigitalKeyboard.getEditText() == null) {
            mDigitalKeyboard.setOnOKClickListener(() -> {
                int mSize = mEditTextList.size();
                if ((mEtIndex + 1) >= mSize) {
                    if (mEditTextList.get(ET_1) == mEtQua) {
                        mEtIndex = ET_1;
                    } else {
                        mEtIndex = ET_2;
                    }
                } else {
                    mEtIndex = mEtIndex + 1;
                }
                mEditTextList.get(mEtIndex).requestFocus();
            });
            mDigitalKeyboard.setOnAnyClickListener(null);
        }
    }

    @Override
    public void showDiscountView(String discount, String goodsAmo) {
        if (canShowPurPrice()) {
            mEtDiscount.removeTextChangedListener(mDiscountTextWatcher);
            mEtDiscount.setText(discount);
            mEtDiscount.addTextChangedListener(mDiscountTextWatcher);
        }
        showGoodsAmo(goodsAmo);
    }

    @Override
    public void showQuaView(String goodsAmo, String qua, String unit) {
        String quaStr = mContext.getString(com.ellalin.desktop.R.string.qua_hint) + mNumberFormatter.formatQuantity(qua) + unit;
        mTvQua.setText(quaStr);
        showGoodsAmo(goodsAmo);
    }

    @Override
    public void showAddGoodsSuccessful() {
        if (mAddGoodsListener != null) {
            dismiss();
            mAddGoodsListener.onAddGoodsSuccess();
        }
    }

    /**
     * Callback fired after a successful add, once the dialog has been dismissed.
     */
    public interface OnAddGoodsSuccessListener {
        void onAddGoodsSuccess();
    }

    public void setOnAddGoodsSuccessListener(OnAddGoodsSuccessListener listener) {
        this.mAddGoodsListener = listener;
    }

    private boolean isAddGoodsSkuItems(int addOrModify) {
        return ADD_GOODS_ITEMS == addOrModify;
    }
}
