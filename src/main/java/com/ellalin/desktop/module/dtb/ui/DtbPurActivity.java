/*
 * Runs the screen for editing one purchase sheet or purchase-return sheet, picked by the integer
 * extra "data". DtbPurPresenter holds the sheet and the decisions; this activity turns taps, scans
 * and dialog results into presenter calls. The presenter answers through the DtbPurContract.View
 * methods below, which render the header totals and the goods list or open dialogs. Goods arrive
 * by scanning, by content search, from selection dialogs or from a newly created goods record, and
 * each path goes back through the presenter's search methods. The listeners set up in initView and
 * initEvent read mPresenter only when they fire, so they rely on initData having created it.
 */
package com.ellalin.desktop.module.dtb.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.android.widget.bubbleview.BubbleLinearLayout;
import com.ellalin.android.widget.bubbleview.BubblePopupWindow;
import com.ellalin.android.widget.bubbleview.RelativePos;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.goods.BaseSku;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.base.ui.BaseChoiceDialog;
import com.ellalin.desktop.module.dtb.DtpDiscountDialogFragment;
import com.ellalin.desktop.module.dtb.adapter.PurSheetGoodsAdapter;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.calc.DtbBizCalculator;
import com.ellalin.desktop.module.dtb.contract.DtbPurContract;
import com.ellalin.desktop.module.dtb.presenter.DtbPurPresenter;
import com.ellalin.desktop.module.dtb.viewmodel.OrderGoodsViewModel;
import com.ellalin.desktop.module.employee.ui.employeedialog.EmployeeDialog;
import com.ellalin.desktop.module.partner.dialog.PartnerSelectDialog;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;
import com.ellalin.desktop.module.sales.ui.remarkdialog.RemarkDialogFragment;
import com.ellalin.desktop.module.sales.ui.selectgoodsdialog.SelectGoodsDialog;
import com.ellalin.desktop.module.sales.viewmodel.StringViewModel;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps only view references, formatting helpers, the sheet type and the presenter; the sheet data
 * lives in the presenter, and the list rows live in the adapter.
 */
public class DtbPurActivity extends BaseMvpActivity implements DtbPurContract.View {

    private CommonTopBar mCtbHeader;
    private RecyclerView mRvPurGoods;
    /**
     * 添加商品
     */
    private LinearLayout mLlAddGoods;
    /**
     * 新建商品
     */
    private LinearLayout mLlNewGoods;
    /**
     * 退单
     */
    private LinearLayout mLlBackOrder;
    private TextView mTvDistributorName;
    private TextView mTvDistributorNo;
    /**
     * 分销商
     */
    private ConstraintLayout mClDistributor;
    private TextView mTvShopName;
    /**
     * 门店名称
     */
    private ConstraintLayout mClShop;
    private TextView mTvHandlers;
    private TextView mTvHandlersCode;
    /**
     * 经手人
     */
    private ConstraintLayout mClHandlers;
    private TextView mTvDate;
    /**
     * 日期
     */
    private ConstraintLayout mClDate;
    private TextView mTvRemark;
    /**
     * 备注
     */
    private ConstraintLayout mClRemark;
    private TextView mTvSalesAmount;
    private TextView mTvDisAmo;
    private TextView mTvDiscount;
    /**
     * 折扣
     */
    private ConstraintLayout mLlDiscount;
    private TextView mTvPayAmo;
    private TextView mTvAmo;
    private TextView mTvTotalQua;
    private TextView mTvSubmit;
    /**
     * Built once in initView and reused each time showSelectSubmitTypeDialog anchors it to the
     * submit button.
     */
    private BubblePopupWindow mMenuDialog;
    private NumberFormatter mNumberFormatter;
    private PurSheetGoodsAdapter mPurGoodsAdapter;
    /**
     * Used only by showDtbSheet, to derive the discount shown from the sheet's amo and salesAmo.
     */
    private DtbBizCalculator mDtbBizCalculator;
    private DtbPurPresenter mPresenter;
    /**
     * Scanner input; searchContent posts focus back to it so that the next scan lands here and not
     * in the content box.
     */
    private EditText mEtSearch;
    private TextView mTvSearch;
    private EditText mCetContentSearch;
    /**
     * 类型 2进货单 3退货单
     */
    private int mDtbType;
    /**
     * Matched in onActivityResult, so that only results from the goods screen started by
     * go2NewGoods are handled.
     */
    private static final int REQUEST_CODE_ADD_GOODS = 1;
    /**
     * Passed as the first argument of every searchGoodsByBarcode call and as the third argument of
     * SelectGoodsDialog.newInstance.
     */
    private final String INPUT_NUM = "1";

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_dtb_pur);
    }

    @Override
    public void initView() {
        mCtbHeader = (CommonTopBar) getView(R.id.common_top_bar);
        mRvPurGoods = (RecyclerView) getView(R.id.rv_pur_goods);
        mLlAddGoods = (LinearLayout) getView(R.id.ll_add_goods);
        mLlNewGoods = (LinearLayout) getView(R.id.ll_new_goods);
        mLlBackOrder = (LinearLayout) getView(R.id.ll_back_order);
        mTvDistributorName = (TextView) getView(R.id.tv_distributor_name);
        mTvDistributorNo = (TextView) getView(R.id.tv_distributor_no);
        mClDistributor = (ConstraintLayout) getView(R.id.cl_distributor);
        mTvShopName = (TextView) getView(R.id.tv_shop_name);
        mClShop = (ConstraintLayout) getView(R.id.cl_shop);
        mTvHandlers = (TextView) getView(R.id.tv_handlers);
        mTvHandlersCode = (TextView) getView(R.id.tv_handlers_code);
        mClHandlers = (ConstraintLayout) getView(R.id.cl_handlers);
        mTvDate = (TextView) getView(R.id.tv_date);
        mClDate = (ConstraintLayout) getView(R.id.cl_date);
        mTvRemark = (TextView) getView(R.id.tv_remark);
        mClRemark = (ConstraintLayout) getView(R.id.cl_remark);
        mTvSalesAmount = (TextView) getView(R.id.tv_sales_amount);
        mTvDisAmo = (TextView) getView(R.id.tv_disamo);
        mTvDiscount = (TextView) getView(R.id.tv_discount);
        mLlDiscount = (ConstraintLayout) getView(R.id.ll_discount);
        mTvPayAmo = (TextView) getView(R.id.tv_pay_amo);
        mTvAmo = (TextView) getView(R.id.tv_amo);
        mTvTotalQua = (TextView) getView(R.id.tv_total_qua);
        mTvSubmit = (TextView) getView(R.id.tv_submit);
        mTvSearch = (TextView) getView(R.id.tv_search);
        mCetContentSearch = (EditText) getView(R.id.cet_content_search);
        mRvPurGoods.setLayoutManager(new LinearLayoutManager(this));
        mEtSearch = (EditText) getView(R.id.et_search);
        // Focus is requested in a posted runnable, so it runs after the view is attached and laid
        // out, and the scanner field holds focus when the screen opens.
        mEtSearch.post(() -> {
            mEtSearch.requestFocus();
        });

        // The menu has to exist before the presenter can ask for showSelectSubmitTypeDialog.
        createMoreMenuDialog();
    }

    @Override
    public void initData() {
        // With no "data" extra the screen opens as a purchase sheet (2).
        mDtbType = getIntent().getIntExtra("data", 2);
        mNumberFormatter = NumberFormatter.share();
        mDtbBizCalculator = new DtbBizCalculator();
        setupTitle();
        initAdapter();
        // Created last, after the formatter, the calculator and the adapter, because the view
        // callbacks such as showDtbSheet and showOrderGoodsList dereference them.
        mPresenter = new DtbPurPresenter(this, getIntent());
    }

    private void setupTitle() {
        // Only 3 gets the return title; any other value, including an unexpected one, falls back
        // to the purchase title.
        if (mDtbType == 3) {
            mCtbHeader.setTopbarTitle(R.string.pur_return_sheet);
        } else {
            mCtbHeader.setTopbarTitle(R.string.pur_sheet);
        }
    }

    @Override
    public void initEvent() {
        // Any value emitted on the activity-scoped OrderGoodsViewModel triggers a full reload of
        // the goods list from the presenter, and the emitted item itself is ignored.
        ViewModelProviders.of(this)
                .get(OrderGoodsViewModel.class)
                .getItem()
                .observe(this, it -> {
                    mPresenter.getDtbGoodsList();
                });
        mCtbHeader.setOnBackListener(v -> mPresenter.onBackAct());
        mTvSubmit.setOnClickListener(v -> mPresenter.submitDtbSheet());
        mLlDiscount.setOnClickListener(v -> mPresenter.onDiscount());
        mLlNewGoods.setOnClickListener(v -> go2NewGoods(null));
        mLlAddGoods.setOnClickListener(v -> mPresenter.onSelectPurGoodsDialog());
        mClDistributor.setOnClickListener(v -> showPartnerSelectDialog());
        mLlBackOrder.setOnClickListener(v -> mPresenter.onClearSheet());
        mClDate.setOnClickListener(v -> mPresenter.onSheetDate());
        mClShop.setOnClickListener(v -> mPresenter.onSheetShop());
        mClRemark.setOnClickListener(v -> mPresenter.onRemark());
        mClHandlers.setOnClickListener(v -> showEmployeeDialog());
        // getEtString turns a null Editable into "", so the presenter receives an empty query and
        // not null.
        mTvSearch.setOnClickListener(v -> searchContent(getEtString(mCetContentSearch)));
        // Each completed scan in the scanner field becomes a barcode search; searchGoods drops
        // empty results.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String scanCode) {
                searchGoods(scanCode);
            }

            @Override
            protected boolean clearText() {
                return true;
            }
        });
        // Selecting all on focus lets the next typed or scanned query replace the previous one.
        mCetContentSearch.setSelectAllOnFocus(true);
        mCetContentSearch.setShowSoftInputOnFocus(true);
        mCetContentSearch.addTextChangedListener(new ScannerTextWatcher(mCetContentSearch) {
            @Override
            public void onScanResult(String scanCode) {
                // Empty scan results are dropped, so an empty string never reaches the presenter
                // from this watcher.
                if (!TextUtils.isEmpty(scanCode)) {
                    searchContent(scanCode);
                }
            }
        });
    }

    /**
     * Sends the query, hides the keyboard opened for the content box, then hands focus back to the
     * scanner field in a posted call so that later scans go to searchGoods.
     */
    private void searchContent(String contentValue) {
        mPresenter.onContentSearch(contentValue);
        KeyboardUtils.hideSoftInput(mCetContentSearch);
        mEtSearch.post(() -> {
            mEtSearch.requestFocus();
        });
    }

    private String getEtString(EditText editText) {
        Editable text = editText.getText();
        return text == null ? "" : text.toString();
    }

    /**
     * Builds the submit-type popup. The first entry reports type 1 to the presenter and the second
     * reports type 2, and either one closes the popup after reporting.
     */
    private void createMoreMenuDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_pur_sheet_submit_menu, null);
        TextView tvSubmitAndCheck = inflate.findViewById(R.id.tv_submit_and_check);
        TextView tvSubmitNoCheck = inflate.findViewById(R.id.tv_submit_no_check);
        // The lambda reads mMenuDialog only when clicked, which is after the assignment a few
        // lines below.
        tvSubmitAndCheck.setOnClickListener(v -> {
            mPresenter.onSubmitType(1);
            mMenuDialog.dismiss();
        });
        tvSubmitNoCheck.setOnClickListener(v -> {
            mPresenter.onSubmitType(2);
            mMenuDialog.dismiss();
        });

        BubbleLinearLayout bubbleLinearLayout = inflate.findViewById(R.id.popup_bubble);
        mMenuDialog = new BubblePopupWindow(inflate, bubbleLinearLayout);
        // The popup closes on any touch, inside or outside, if neither option is chosen.
        mMenuDialog.setCancelOnTouch(true);
        mMenuDialog.setCancelOnTouchOutside(true);
    }


    private void initAdapter() {
        // Starts with no data; showOrderGoodsList later fills the adapter through setNewData.
        mPurGoodsAdapter = new PurSheetGoodsAdapter(R.layout.item_pur_goods, null);
        // The type is set before binding, so the rows render for the current sheet type from the
        // start.
        mPurGoodsAdapter.setDtbType(mDtbType);
        mPurGoodsAdapter.bindToRecyclerView(mRvPurGoods);
        mPurGoodsAdapter.setOnOrderGoodsClickListener(new PurSheetGoodsAdapter.OnItemGoodsDeleteListener() {
            @Override
            public void onGoodsDelete(OrderGoodsItems data) {
                mPresenter.deleteDtbGoods(data);
            }

            @Override
            public void onGoodsClick(OrderGoodsItems data) {
                // The add-goods dialog for the tapped row opens only when
                // NoDoubleClickUtils.isSecondClick() returns true; a delete needs no such gate.
                if (NoDoubleClickUtils.isSecondClick()) {
                    mPresenter.onAddPurGoodsDialog(data.getGoodsID());
                }
            }
        });
    }

    /**
     * Needs the "Goods" permission, otherwise a toast is shown and nothing opens. A null or empty
     * code opens a blank new-goods form; a code, for example the unmatched scan passed from
     * showNewGoodsDialog, opens the add form prefilled with it. Both forms report back to
     * onActivityResult under REQUEST_CODE_ADD_GOODS.
     */
    private void go2NewGoods(String defaultGoodsCode) {
        if (Limiter.share().havePermission("Goods")) {
            IGoodsProvider iGoodsProvide = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
            if (TextUtils.isEmpty(defaultGoodsCode)) {
                goActivity4Result(iGoodsProvide.createNewGoodsIntent(this), REQUEST_CODE_ADD_GOODS);
            } else {
                goActivity4Result(iGoodsProvide.createAddGoodsIntent(this, defaultGoodsCode), REQUEST_CODE_ADD_GOODS);
            }
        } else {
            toastShort(R.string.sign_sponsored_no_limit);
        }
    }

    /**
     * 经手人选择
     */
    private void showEmployeeDialog() {
        EmployeeDialog dialog = EmployeeDialog.newInstance(getString(R.string.handlers_select));
        // The dialog is dismissed before the chosen employee is forwarded as the sheet's handler.
        dialog.setOnItemClickListener(employee -> {
            dialog.dismiss();
            onHandlersChange(employee);
        });
        if (getFragmentManager() == null) {
            return;
        }
        dialog.show(getSupportFragmentManager(), EmployeeDialog.TAG);
    }

    private void onHandlersChange(Employee handlers) {
        mPresenter.onHandlersChange(handlers);
    }

    @Override
    public void showSelectShopDialog(Base base) {
        BaseChoiceDialog dialog = BaseChoiceDialog.newInstance(base, R.string.select_base);
        dialog.setOnItemClickListener(this::onShopChange);
        dialog.show(getSupportFragmentManager(), BaseChoiceDialog.TAG);
    }

    private void onShopChange(Base base) {
        mPresenter.upDateDtbSheetWithBase(base);
    }

    @Override
    public void showRemarkDialog(String remark) {
        RemarkDialogFragment fragment = RemarkDialogFragment.newInstance(remark, true);
        fragment.setInteractionListener(new RemarkDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void ok(String remark) {
                onRemarkChange(remark);
            }

            @Override
            public void cancel() {
            }
        });
        if (getFragmentManager() == null) {
            return;
        }
        fragment.show(getSupportFragmentManager(), RemarkDialogFragment.TAG);
    }

    private void onRemarkChange(String remark) {
        mPresenter.onRemarkChange(remark);
    }

    @Override
    public void showSheetDateTips() {
        TipsDialog confirmDateDialog = new TipsDialog.Builder(this)
                .setTips(R.string.sheet_date_no_today)
                .setPositiveButton(getString(R.string.tips_yes), dialog -> {
                    //choose today
                    String today = TimeUtils.today();
                    onSheetDateChange(today);
                })
                .setNegativeButton(getString(R.string.tips_no),
                        dialog -> {
                            //choose other day
                            mPresenter.toSubmit();
                        })
                .create();
        confirmDateDialog.setCanceledOnTouchOutside(false);
        confirmDateDialog.show();
    }

    @Override
    public void finishAct(int action) {
        // A result code is set only when the action differs from RESULT_OK, and then it is set to
        // RESULT_OK; when the action equals RESULT_OK, no result is set here before finishing.
        if (action != RESULT_OK) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * A confirmed partner goes to upDateDtbSheet, which updates the sheet's supplier.
     */
    private void showPartnerSelectDialog() {
        PartnerSelectDialog dialog = new PartnerSelectDialog();
        dialog.setOnConfirmListener(this::onPartnerChange);
        dialog.show(getSupportFragmentManager(), PartnerSelectDialog.TAG);
    }

    private void onPartnerChange(PnSuppArchive partner) {
        mPresenter.upDateDtbSheet(partner);
    }

    @Override
    public void showSaveDtbSheetDialog() {
        new TipsDialog.Builder(this)
                .setTips("确定退出并删除单据?")
                .setPositiveButton(dialog -> mPresenter.onDeleteDtbSheetExit())
                .setNegativeButton(dialog -> mPresenter.saveDtbSheet())
                .create()
                .show();
    }

    @Override
    public void showSubmitSheetCompleteDialog(DtbSheet dtbSheet, int action) {
        PurSheetSubmitSuccessDialog purSheetSuccessDialog = PurSheetSubmitSuccessDialog.newInstance(dtbSheet, action);
        purSheetSuccessDialog.setOnCloseSuccessPageListener(this::onCompleteDialogClose);
        purSheetSuccessDialog.show(getSupportFragmentManager(), PurSheetSubmitSuccessDialog.TAG);
    }

    @Override
    public void showNewGoodsDialog(String goodsCodeOrBarcode) {
        new TipsDialog.Builder(DtbPurActivity.this)
                .setTips(getString(R.string.no_search_goods_and_add_goods, goodsCodeOrBarcode))
                .setPositiveButton(getString(R.string.new_goods),
                        (dialog) -> go2NewGoods(goodsCodeOrBarcode))
                .create()
                .show();
    }

    private void onCompleteDialogClose() {
        mPresenter.onCompleteDialogClose();
    }

    @Override
    public void showDiscountDialog(String discount) {
        DtpDiscountDialogFragment fragment = DtpDiscountDialogFragment.newInstance(discount);
        fragment.setInteractionListener(newDiscount -> discountChange(newDiscount));
        fragment.show(getSupportFragmentManager(), DtpDiscountDialogFragment.TAG);
    }

    @Override
    public void showSelectSubmitTypeDialog() {
        // The submit button is the anchor; the offsets and RelativePos values are passed to the
        // bubble library unchanged.
        RelativePos relativePos = new RelativePos(4, 1);
        mMenuDialog.showArrowTo(mTvSubmit, relativePos, 10, 0);
    }

    private void discountChange(String discount) {
        mPresenter.onDiscountChange(discount);
    }

    @Override
    public void syncPnSuppEndID(String pnSuppEndID) {
        ViewModelProviders.of(this)
                .get(StringViewModel.class)
                .setItem(pnSuppEndID);
    }

    @Override
    public void showMoreGoodsDialog(List<Goods> goodsList, String content) {
        SelectGoodsDialog selectGoodsDialog = SelectGoodsDialog.newInstance(convertGoodsSkuItems(goodsList),
                6, INPUT_NUM);
        selectGoodsDialog.setOnGoodsItemClickListener(baseSkuItems -> {
            for (Goods goods : goodsList) {
                if (baseSkuItems.getGoodsID().equals(goods.getGoodsID())) {
                    mPresenter.selectGoods(goods, content, 2 == mDtbType ? "1" : "-1");
                }
            }
            selectGoodsDialog.dismiss();
        });
        selectGoodsDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Keeps the order of goodsList, so the dialog lists the candidates in the order the presenter
     * supplied them.
     */
    private List<GoodsSkuItems> convertGoodsSkuItems(List<Goods> goodsList) {
        List<GoodsSkuItems> goodsSkuItems = new ArrayList<>();
        for (Goods sale : goodsList) {
            goodsSkuItems.add(new GoodsSkuItemsFactory().createGoodsSkuItems(sale));
        }
        return goodsSkuItems;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && requestCode == REQUEST_CODE_ADD_GOODS) {
            // A missing "resultData" extra leaves the sheet unchanged.
            Goods goods = data.getParcelableExtra("resultData");
            if (goods != null) {
                mPresenter.searchGoodsByBarcode(INPUT_NUM, goods.getGoodsCode());
            }
        }
    }

    /**
     * Scanner input; empty results are dropped before they reach the presenter.
     */
    private void searchGoods(String scanCode) {
        if (!TextUtils.isEmpty(scanCode)) {
            mPresenter.searchGoodsByBarcode(INPUT_NUM, scanCode);
        }
    }

    @Override
    public void showSheetDateDialog(String date) {
        // The picker opens on the sheet's current date, as parsed by TimeUtils.getCalendar.
        Calendar calendar = TimeUtils.getCalendar(date);
        DatePickerDialog datePickerDialog = new DatePickerDialog.Builder(this)
                .setCalendar(calendar)
                .setOne(true)
                .setOnDateOneSetListener((view, year, monthOfYear, dayOfMonth) -> {
                    // Starts from the current time, but only year, month and day are set and
                    // formatted, so the time fields never reach the "yyyy-MM-dd" string.
                    // monthOfYear goes straight into Calendar.MONTH, which is zero-based.
                    Calendar chooseCalendar = Calendar.getInstance(Locale.CHINA);
                    chooseCalendar.set(Calendar.YEAR, year);
                    chooseCalendar.set(Calendar.MONTH, monthOfYear);
                    chooseCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String chooseDate = TimeUtils.format("yyyy-MM-dd", chooseCalendar.getTime());
                    onSheetDateChange(chooseDate);
                })
                .create();
        datePickerDialog.show();
    }

    private void onSheetDateChange(String date) {
        mPresenter.onSheetDateChange(date);
    }


    @Override
    public void showDtbSheet(DtbSheet dtbSheet) {
        // A null sheet leaves every field showing its previous value.
        if (dtbSheet == null) {
            return;
        }

        // With no supplier name, a dash is shown and the bracketed supplier id is cleared;
        // otherwise the id is wrapped by the brackets_zh_string_xx format.
        if (TextUtils.isEmpty(dtbSheet.getSuppName())) {
            mTvDistributorName.setText("-");
            mTvDistributorNo.setText("");
        } else {
            mTvDistributorName.setText(dtbSheet.getSuppName());
            mTvDistributorNo.setText(getString(R.string.brackets_zh_string_xx, dtbSheet.getSuppID()));
        }

        if (TextUtils.isEmpty(dtbSheet.getCustImBaseName())) {
            mTvShopName.setText("-");
        } else {
            mTvShopName.setText(dtbSheet.getCustImBaseName());
        }

        // The handler row follows the same rule as the supplier row: a dash with an empty code, or
        // the name with the bracketed user code.
        if (TextUtils.isEmpty(dtbSheet.getCustUserName())) {
            mTvHandlers.setText("-");
            mTvHandlersCode.setText("");
        } else {
            mTvHandlers.setText(dtbSheet.getCustUserName());
            mTvHandlersCode.setText(getString(R.string.brackets_zh_string_xx, dtbSheet.getCustUserCode()));
        }

        // Return sheets show all five totals in red. Other types show the three amounts in black
        // and the quantity and total amount in white.
        if (mDtbType == 3) {
            mTvSalesAmount.setTextColor(getResources().getColor(R.color.red_F74D61));
            mTvDisAmo.setTextColor(getResources().getColor(R.color.red_F74D61));
            mTvPayAmo.setTextColor(getResources().getColor(R.color.red_F74D61));
            mTvTotalQua.setTextColor(getResources().getColor(R.color.red_F74D61));
            mTvAmo.setTextColor(getResources().getColor(R.color.red_F74D61));
        } else {
            mTvSalesAmount.setTextColor(getResources().getColor(R.color.black));
            mTvDisAmo.setTextColor(getResources().getColor(R.color.black));
            mTvPayAmo.setTextColor(getResources().getColor(R.color.black));
            mTvTotalQua.setTextColor(getResources().getColor(R.color.white));
            mTvAmo.setTextColor(getResources().getColor(R.color.white));
        }
        //备注
        mTvRemark.setText(dtbSheet.getRemark());
        //折扣
        String discount = mDtbBizCalculator.calcDiscount(dtbSheet.getAmo(), dtbSheet.getSalesAmo());
        // When purchase prices must not be shown, all five money and discount fields show "***".
        // Both mTvPayAmo and mTvAmo display totalAmo.
        if (PriceUtils.isShowPurPrice()) {
            mTvSalesAmount.setText(mNumberFormatter.formatMoneyWithSymbol(dtbSheet.getSalesAmo()));
            mTvDisAmo.setText(mNumberFormatter.formatMoneyWithSymbol(dtbSheet.getDisAmo()));
            mTvDiscount.setText(mNumberFormatter.formatPercent(discount));
            mTvPayAmo.setText(mNumberFormatter.formatMoneyWithSymbol(dtbSheet.getTotalAmo()));
            mTvAmo.setText(mNumberFormatter.formatMoneyWithSymbol(dtbSheet.getTotalAmo()));
        } else {
            mTvSalesAmount.setText("***");
            mTvDisAmo.setText("***");
            mTvDiscount.setText("***");
            mTvPayAmo.setText("***");
            mTvAmo.setText("***");
        }
        mTvDate.setText(dtbSheet.getSheetDate());

        // Count is the number of goods and qua the number of pieces, so 3 goods with 10 pieces
        // render as "3款/10件".
        String tvTotalQua = dtbSheet.getCount() + "款/" + dtbSheet.getQua() + "件";
        mTvTotalQua.setText(tvTotalQua);
    }

    @Override
    public void showOrderGoodsList(List<OrderGoodsItems> orderGoodsItems, List<OrderSkuItems> orderSkuItems) {
        // On a null or empty list only the empty state is shown; setNewData is not called on this
        // branch.
        if (orderGoodsItems == null || orderGoodsItems.isEmpty()) {
            showStateEmpty();
        } else {
            showStateContent();
            // group sku rows by goods id and attach them to their goods
            Map<String, List<OrderSkuItems>> orderSkuMap = new LinkedHashMap<>();
            // The LinkedHashMap keeps the first-seen goods order and row order. For example, sku
            // rows A1, B1, A2 become A → [A1, A2] and B → [B1].
            List2MapFactory.groupBy(orderSkuMap, orderSkuItems, BaseSku::getGoodsID);
            for (OrderGoodsItems orderGoodsItem : orderGoodsItems) {
                // Only goods whose getSkus() is non-zero receive sku rows; a goods with no entry
                // in the map keeps the sku data it already had.
                if (orderGoodsItem.getSkus() != 0) {
                    List<OrderSkuItems> skuRows = orderSkuMap.get(orderGoodsItem.getGoodsID());
                    if (skuRows != null) {
                        // The OrderSkuItems rows are converted to List<Sku> through ConvertUtils
                        // with a TypeToken, because the goods row stores Sku objects.
                        orderGoodsItem.setSkuDatas(ConvertUtils.convert(skuRows, new TypeToken<List<Sku>>() {
                        }.getType()));
                    }
                }
            }
            mPurGoodsAdapter.setNewData(orderGoodsItems);
        }
    }

    @Override
    public void showAddPurGoodsDialog(String goodsID, String skuID, String goodsCode, String spec) {
        //添加进货商品
        AddPurGoodsDialog addPurGoodsDialog = AddPurGoodsDialog.newInstance(goodsID, skuID, goodsCode, spec);
        // A successful add reloads the whole goods list from the presenter, which refreshes the
        // rows.
        addPurGoodsDialog.setOnAddGoodsSuccessListener(() -> mPresenter.getDtbGoodsList());
        addPurGoodsDialog.show(getSupportFragmentManager(), AddPurGoodsDialog.TAG);
    }

    @Override
    public void showSelectPurGoodsDialog(String goodsID, String skuID, String goodsCode, String spec) {
        // No listener is attached here, so any list refresh after a selection must come from
        // elsewhere, such as the OrderGoodsViewModel observer.
        PurGoodsSelectDialog goodsSelectDialog = PurGoodsSelectDialog.newInstance(goodsID, skuID, goodsCode, spec);
        goodsSelectDialog.show(getSupportFragmentManager(), PurGoodsSelectDialog.TAG);
    }

    @Override
    public void detachMvpView() {

    }
}
