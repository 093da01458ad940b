/*
 * Runs a screen where the user browses goods page by page, filters them by a two-level class popup
 * or a typed or scanned search text, picks goods into a print list and prints barcode labels on a
 * local printer. On start, initData builds the popups and adapters and checks the printer once. It
 * then loads the class list, and the class callback requests the first goods page. Each goods page
 * is enriched with stock data when the user has the stock permission, and is then stored in
 * retailGoods. A click on a goods item merges that stock into the locally stored goods and turns
 * it into PrintSku rows. Printing fetches the user's "BARCODE" print settings, requests the print
 * data for the first local POS110 printer and hands it to PrintMachineV1.
 */
package com.ellalin.desktop.module.goods.ui.printgoodsbarcode;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.BaseApplication;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.android.widget.switchview.IOSSwitchView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.PrintSku;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.usb.USBPrinter;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter.GoodsPrintAdapter;
import com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter.GoodsSelectPrintAdapter;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.printmachine.PrintMachineV1;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.LanDiAidlUtils;
import com.ellalin.desktop.utils.SkuUtils;
import com.ellalin.desktop.utils.StringUtils;
import com.ellalin.desktop.utils.SunmiAidlUtils;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The activity is its own load-more and pull-to-refresh listener; both hooks end in
 * requestGoodsList, and mPageIndex decides whether a response replaces the list or is appended to
 * it.
 */
public class GoodsBarCodePrintActivity extends BaseActivity implements OnLoadmoreListener, OnRefreshListener {
    private CommonTopBar mCtbHeader;
    private LinearLayout mRlGoods;
    private ImageView mIvSearch;
    private ClearEditText mEtSearch;
    private TextView mTvSearch;
    private FilterSwitchView mFsvGoodsClass;
    private MultiStateView mMultiStateView;
    private SmartRefreshLayout mSrlRefresh;
    private RecyclerView mRvGoodsSelect;
    private RecyclerView mRvPrintGoods;
    private TextView mTvPrint;

    private IOSSwitchView iosPrintStock; //打印是否带上库存

    private GoodsApiService mGoodsApiService;
    private PrintDataService mPrintDataService;
    private GoodsLocalDataService mGoodsLocalDataService;
    /**
     * Holds the goods of every page loaded so far, after stock merging, as returned by
     * ConvertUtils.convert; page 1 replaces it and later pages append to it; it stays null until
     * the first page has passed through cantGetStock.
     */
    private List<Goods> retailGoods;//零售商品列表

    /**
     * A 1-based page number: requestGoodsListWithLoading resets it to 1, onLoadmore increments it
     * and autoManagerRequestError steps it back. cantGetStock also reads it after the asynchronous
     * stock request has finished.
     */
    private int mPageIndex;
    /**
     * Set to 20 in initData; a response with fewer items than this marks the last page.
     */
    private int mPageSize;
    /**
     * Class filter sent with every goods request; it is null until a class is picked, and the
     * "All" entry sets it to an empty string.
     */
    private String mGoodsClassID;
    /**
     * An index into the level-one adapter data, or -1 when no level-one class is highlighted; it
     * is restored into the adapter each time the filter switch changes state.
     */
    private int mOneGoodsTypePst; //商品分类默认请选择
    /**
     * The chosen child class; it is null when the current filter is a leaf level-one class or
     * nothing has been picked yet, and a non-null value makes the opened filter switch reopen the
     * level-two popup.
     */
    private SelectGoodsType mSelectLevelTwoGoodsType;
    /**
     * The parent of the current choice; it is set directly for a leaf pick, or found through
     * findPositionAndClass after a level-two pick.
     */
    private SelectGoodsType mSelectLevelOneGoodsType;

    //商品分类弹框
    private RVPopupWindow mPWGoodsClass;
    /**
     * A second popup for child classes, shown to the right of the level-one popup and never bound
     * to the filter switch, so it is opened and dismissed by hand.
     */
    private RVPopupWindow mPWGoodsClassLevelTwo;
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;

    private String baseID;
    private String mShopID;
    /**
     * Computed once by checkUSBStatus during initData and never refreshed; goPrintCode refuses to
     * print while it is false.
     */
    private boolean mIsConnected;
    private GoodsPrintAdapter mGoodsPrintAdapter;
    private GoodsSelectPrintAdapter mGoodsSelectPrintAdapter;
    private boolean isPrintByStock = false; //打印条码默认不打印库存
    /**
     * Set only for LANDI devices; goPrintCode then blocks printing unless a Sunmi printer info
     * object is present.
     */
    private boolean mIsLanDiLocalPrinter;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_print_goods_barcode);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mRlGoods = getView(R.id.rl_goods);
        mIvSearch = getView(R.id.iv_search);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);
        mFsvGoodsClass = getView(R.id.fsv_goods_class);
        mMultiStateView = getView(R.id.multiStateView);
        mSrlRefresh = getView(R.id.srl_refresh);
        mRvGoodsSelect = getView(R.id.rv_goods_select);
        iosPrintStock = getView(R.id.ios_print_stock);
        mCtbHeader.setTopbarTitle(R.string.barcode_print);
        // Both lists use vertical linear layouts: the left one shows the goods to choose from, the
        // right one the goods queued for printing.
        mRvGoodsSelect.setLayoutManager(new LinearLayoutManager(this));
        mRvPrintGoods = getView(R.id.rv_print_goods);
        mRvPrintGoods.setLayoutManager(new LinearLayoutManager(this));
        mTvPrint = getView(R.id.tv_print);
    }

    @Override
    public void initData() {
        baseID = GlobalVariables.share().getBaseID();
        mPageIndex = 1;
        mPageSize = 20;
        mGoodsApiService = new GoodsApiService();
        mPrintDataService = new PrintDataService();
        mGoodsLocalDataService = new GoodsLocalDataService();

        // The class popups and their adapters are created before the goods adapters and before
        // fetchData, because the class request callback fills the level-one adapter.
        setupGoodsClass();
        mGoodsSelectPrintAdapter = new GoodsSelectPrintAdapter(new ArrayList<>());
        mGoodsPrintAdapter = new GoodsPrintAdapter(new ArrayList<>());

        mGoodsSelectPrintAdapter.bindToRecyclerView(mRvGoodsSelect);
        mGoodsPrintAdapter.bindToRecyclerView(mRvPrintGoods);
        // Only the print list gets an empty view; the goods list uses the MultiStateView states
        // instead.
        mGoodsPrintAdapter.setEmptyView(R.layout.layout_empty);

        mShopID = GlobalVariables.share().getMyUser().getShopID();
        // The printer state is read here, before any data loads; a printer attached later is not
        // seen by this screen.
        checkUSBStatus();
        fetchData();
    }

    /**
     * Picks a printer check by device brand. On a SUNMI device the built-in printer counts as
     * connected only if it reports a non-empty serial number and the AIDL service is connected;
     * otherwise a USB printer is tried. On a LANDI device the AIDL printer must be both connected
     * and present. Any other brand relies on the USB printer alone.
     */
    private void checkUSBStatus() {
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("SUNMI")) {
            SunmiAidlUtils.PrinterInfo printerInfo = SunmiAidlUtils.getInstance().getPrinterInfo();
            String serialNo = printerInfo != null ? printerInfo.getSerialNo() : null;
            boolean noEmpty = !TextUtils.isEmpty(serialNo);
            mIsConnected = noEmpty && SunmiAidlUtils.getInstance().isConnect();

            if (!mIsConnected) {
                mIsConnected = USBPrinter.getInstance().isConnected();
            }
        } else if (brand.equalsIgnoreCase("LANDI")) {
            mIsConnected = LanDiAidlUtils.getInstance().isConnect();
            mIsConnected = mIsConnected && LanDiAidlUtils.getInstance().exist();
            mIsLanDiLocalPrinter = true;
        } else {
            mIsConnected = USBPrinter.getInstance().isConnected();
        }
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener((v) -> {
            finish();
        });

        // On every open or close, the stored level-one position is re-highlighted, so a level-one
        // class that was only browsed loses its highlight. On opening, a previously chosen child
        // class also reopens the level-two popup for its parent.
        mFsvGoodsClass.setOnSwitchStateChangeListener((state) -> {
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            if (state && mSelectLevelTwoGoodsType != null) {
                showLevelTwoDialog(mSelectLevelOneGoodsType);
            }
        });

        // When a scan result arrives, the keyboard is hidden and the list reloads from page 1 with
        // the current search text.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String content) {
                KeyboardUtils.hideSoftInput(mEtSearch);
                requestGoodsListWithLoading();
            }
        });

        mSrlRefresh.setOnLoadmoreListener(this);
        mSrlRefresh.setOnRefreshListener(this);
        // The entry in retailGoods carries the stock merged for its page, so it is preferred over
        // the clicked item. The loop does not break, so every entry with the same GoodsID is
        // passed to updatePrintView. The clicked item is used when retailGoods is still null or
        // holds no match.
        mGoodsSelectPrintAdapter.setOnItemClickListener((goods) -> {
            boolean found = false;
            if (retailGoods != null) {
                for (Goods stockGoods : retailGoods) {
                    if (goods.getGoodsID().equals(stockGoods.getGoodsID())) {
                        updatePrintView(stockGoods);
                        found = true;
                    }
                }
            }
            if (!found) {
                updatePrintView(goods);
            }
        });

        mTvSearch.setOnClickListener((v) -> {
            requestGoodsListWithLoading();
        });

        // Any change in the print list, such as a check box or a count, rewrites the button text
        // with the new total label count.
        mGoodsPrintAdapter.setOnItemClickListener(() -> {
            mTvPrint.setText(getString(R.string.print_format, "" + getGoodsPrintCount()));
        });

        mTvPrint.setOnClickListener((v) -> {
            goPrintCode();
        });

        // The stock switch needs the "RptBaseStockGoods" permission; without it the switch is
        // forced back off and a toast is shown. With it, the adapter is told the new mode and the
        // total is re-read 100 ms later through a Handler bound to the current thread's looper.
        iosPrintStock.setOnSwitchStateChangeListener((state) -> {
            boolean hasPermission = Limiter.share().havePermission("RptBaseStockGoods");
            if (hasPermission) {
                isPrintByStock = state;
                mGoodsPrintAdapter.setPrintByStock(state);
                new Handler().postDelayed(() -> mTvPrint.setText(getString(R.string.print_format, "" + getGoodsPrintCount())), 100);
            } else {
                iosPrintStock.setOn(false,true,false);
                toastShort(R.string.sign_sponsored_no_limit);
            }
        });
    }

    @Override
    protected void fetchData() {
        // Only the class list is requested here; the first goods page follows from the class
        // callback, whether that request succeeds or fails.
        super.fetchData();
        getAllGoodsClass();
    }

    /**
     * Both popups are 150 dp wide. The level-one popup is bound to the filter switch, which opens
     * and closes it, while showLevelTwoDialog places the level-two popup 151 dp to the right and 2
     * dp up, so that it sits beside the first.
     */
    protected void setupGoodsClass() {
        mPWGoodsClass = new RVPopupWindow(this);
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(this, 150));

        mPWGoodsClassLevelTwo = new RVPopupWindow(this);
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(this, 150));
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();
        mFsvGoodsClass.bindDialog(mPWGoodsClass);
        mFsvGoodsClass.setSwitchNameTextColor(ContextCompat.getColor(this, R.color.grey_AAAAAA));
        initGoodsClassDialog();
    }

    private void initGoodsClassDialog() {
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<>());
        mPWGoodsClass.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);
        // Until a class is picked, the switch shows the class label followed by the text for
        // "all", which matches the null mGoodsClassID filter.
        String switchName = getString(R.string.classification_with_colon) + getString(R.string.all);
        mFsvGoodsClass.setSwitchName(switchName);

        mOneGoodsTypePst = -1;

        // A leaf class filters at once: it clears any child choice, stores its index and closes
        // the popup through toggle. A non-leaf class only highlights itself and opens its
        // children; the filter, mOneGoodsTypePst and mSelectLevelOneGoodsType do not change until
        // a child is picked.
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener((selectLvOneGoodsType, pst) -> {
            if (selectLvOneGoodsType.isEnd()) {
                refreshGoodsClassType(selectLvOneGoodsType);

                mSelectLevelTwoGoodsType = null;
                mSelectLevelOneGoodsType = selectLvOneGoodsType;
                mOneGoodsTypePst = pst;

                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(pst);
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                mFsvGoodsClass.toggle();
            } else {
                showLevelTwoDialog(selectLvOneGoodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(pst);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            }
        });

        // A child pick filters by the child's class and finds its parent among the level-one data,
        // to restore the parent highlight and mSelectLevelOneGoodsType. It then dismisses the
        // level-two popup and closes the level-one popup through toggle.
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener((goodsType) -> {
            refreshGoodsClassType(goodsType);
            mSelectLevelTwoGoodsType = goodsType;
            int index = findPositionAndClass(goodsType);
            mOneGoodsTypePst = index;
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(index);

            mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(goodsType.getClassID());
            mPWGoodsClassLevelTwo.dismiss();
            mFsvGoodsClass.toggle();
        });
    }

    private void showLevelTwoDialog(SelectGoodsType selectLvOneGoodsType) {
        // Replaces the level-two list with the children of the given class each time, so the popup
        // always shows the children of the last parent opened.
        mGoodsClassSelectLevelTwoAdapter.setNewData(selectLvOneGoodsType.getChilds());
        mPWGoodsClassLevelTwo.showAsDropDown(mFsvGoodsClass, SizeUtils.dp2px(this, 151), -SizeUtils.dp2px(this, 2));
    }

    /**
     * Every class change restarts at page 1; for the "All" entry the ID is an empty string and the
     * label shows "All".
     */
    private void refreshGoodsClassType(SelectGoodsType goodsType) {
        mGoodsClassID = goodsType.getClassID();
        mFsvGoodsClass.setSwitchName(R.string.classification_with_colon);
        mFsvGoodsClass.setSwitchValue(goodsType.getClassName());
        requestGoodsListWithLoading();
    }

    /**
     * Finds the parent by a linear search that compares the child's parent ID with each level-one
     * class ID; the child's parent ID must be non-null. As a side effect it sets
     * mSelectLevelOneGoodsType. When nothing matches it returns -1 and leaves that field
     * unchanged.
     */
    private int findPositionAndClass(SelectGoodsType goodsType) {
        List<SelectGoodsType> goodsClassData = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType oneGoodsType : goodsClassData) {
            if (goodsType.getParentClassID().equals(oneGoodsType.getClassID())) {
                mSelectLevelOneGoodsType = oneGoodsType;
                return goodsClassData.indexOf(oneGoodsType);
            }
        }
        return -1;
    }

    /**
     * The goods must exist in the local store, since its SKU list is read without a null check.
     * When the clicked goods carries an SKU list from the stock request, each local SKU with the
     * same SkuID takes that stock, and unmatched SKUs keep their own. When that list is null, as
     * cantGetStock leaves it without stock data, every local SKU gets stock "1".
     */
    private void updatePrintView(Goods goods) {
        Goods localGoods = mGoodsLocalDataService.getGoods(goods.getGoodsID());
        List<Sku> apiSkuList = goods.getSkuList();

        if (apiSkuList != null) {
            Map<String, Sku> apiSkuMap = List2MapFactory.convert(apiSkuList, sku -> sku.getSkuID());
            for (Sku sku : localGoods.getSkuList()) {
                if (apiSkuMap.containsKey(sku.getSkuID())) {
                    sku.setBalQua(apiSkuMap.get(sku.getSkuID()).getBalQua());
                }
            }
        } else {
            for (Sku localSku : localGoods.getSkuList()) {
                localSku.setBalQua("1");//无规格库存数据时，默认库存数量为1
            }
        }
        localGoods.setBalQua(goods.getBalQua());
        List<Sku> localSkuList = localGoods.getSkuList();

        //添加数据到打印Adapter
        if (!mGoodsPrintAdapter.getData().contains(localGoods)) {
            // The contains check relies on how Goods defines equality; when the goods is already
            // in the list nothing is added, but its rows are still rebuilt below.
            mGoodsPrintAdapter.addData(localGoods);
            int position = mGoodsPrintAdapter.getData().indexOf(localGoods);
            mRvPrintGoods.scrollToPosition(position);
        }

        // The print rows are rebuilt on every click, so a second click on the same goods resets
        // its rows to their initial check state.
        refreshDataListData(localGoods, localSkuList);
    }

    /**
     * The SKU list must hold at least one entry. Package goods produce one row per packing unit,
     * and all of those rows share one SkuID: the first SKU's ID, or the first non-empty ID after
     * it if the first is empty. Other goods produce one row per SKU.
     */
    private void refreshDataListData(Goods localGoods, List<Sku> localSkuList) {
        List<PrintSku> printSkuList;
        String firstSkuID = localSkuList.get(0).getSkuID();

        if (isPackageGoods(localGoods)) {  //包装
            if (TextUtils.isEmpty(firstSkuID)) {
                for (Sku sku : localSkuList) {
                    if (!TextUtils.isEmpty(sku.getSkuID())) {
                        firstSkuID = sku.getSkuID();
                        break;
                    }
                }
            }
            List<GoodsPUnit> pUnitList = localGoods.getPUnitList();
            printSkuList = convertPackageToPrintSkuList(pUnitList, localGoods, firstSkuID);
        } else {//普通商品及商品规格
            printSkuList = convertSpecToPrintSkuList(localSkuList, localGoods);
        }
        mGoodsPrintAdapter.addPrintSetList(printSkuList, localGoods);
        mGoodsPrintAdapter.notifyDataSetChanged();
        mTvPrint.setText(getString(R.string.print_format, "" + getGoodsPrintCount()));
    }

    /**
     * Sums the print counts of rows that are both checked and enabled; for example, checked rows
     * with counts 2 and 1 and an unchecked row with count 3 give 3. An empty or null selection
     * gives 0.
     */
    private int getGoodsPrintCount() {
        int count = 0;
        List<PrintSku> printSkuList = mGoodsPrintAdapter.getSelectSku();
        if (printSkuList != null && !printSkuList.isEmpty()) {
            for (PrintSku sku : printSkuList) {
                if (sku.isChecked() && sku.isEnable()) {
                    count = count + sku.getPrintCount();
                }
            }
        }
        return count;
    }


    /**
     * A goods item counts as a package item only when it has no spec SKUs and more than one
     * packing unit; a piece-and-box item qualifies, while one with a single unit or with specs
     * uses the per-SKU rows.
     */
    private boolean isPackageGoods(Goods goods) {
        return goods.getSkus() == 0
                && goods.getPUnitList() != null && goods.getPUnitList().size() > 1;
    }


    /**
     * Builds one row per packing unit. The unit equal to the goods' base unit is flagged as the
     * base unit, with ratio "1", the first SKU's code and the goods' stock. Every other unit takes
     * its own ratio and pack code and gets no stock. Every row carries the goods code as its
     * SkuCode, the shared firstSkuID and SKU type 0. The initial check state follows isEnable().
     */
    private List<PrintSku> convertPackageToPrintSkuList(List<GoodsPUnit> pUnitList, Goods oneGoods, String firstSkuID) {
        List<PrintSku> list = new ArrayList<>();
        for (GoodsPUnit goodsPUnit : pUnitList) {
            PrintSku printSku = new PrintSku();
            if (goodsPUnit.getPUnit().equals(oneGoods.getUnit())) {
                //基本单位
                printSku.setIsBaseUnit(1);
                printSku.setShowPCode(oneGoods.getSkuList().get(0).getSkuCode());
                printSku.setRef("1");
                printSku.setBalQua(oneGoods.getBalQua());
            } else {
                printSku.setIsBaseUnit(0);
                printSku.setRef(goodsPUnit.getRef());
                printSku.setShowPCode(goodsPUnit.getPCode());
            }
            printSku.setSkuCode(oneGoods.getGoodsCode());
            printSku.setSkuID(firstSkuID);
            printSku.setSkuType(0);
            printSku.setChecked(printSku.isEnable());
            printSku.setGoodsID(oneGoods.getGoodsID());
            printSku.setPUnit(goodsPUnit.getPUnit());
            list.add(printSku);
        }
        return list;
    }


    /**
     * The SKUs are ordered by spec first, so rows appear in spec order. Each SKU becomes one row
     * of type 1 with its spec values, code and merged stock, and every row starts checked.
     */
    private List<PrintSku> convertSpecToPrintSkuList(List<Sku> localSkuList, Goods localGoods) {
        //排序
        localSkuList = SkuUtils.sortSkuBySpec(localGoods, localSkuList);
        List<PrintSku> printSkuList = new ArrayList<>();
        for (Sku sku : localSkuList) {
            PrintSku printSku = new PrintSku();
            printSku.setGoodsID(localGoods.getGoodsID());
            printSku.setRef(sku.getRef());
            printSku.setSkuID(sku.getSkuID());
            printSku.setSpec1(sku.getSpec1());
            printSku.setSpec2(sku.getSpec2());
            printSku.setSkuItems(sku.getSkuItems());
            printSku.setSkuCode(sku.getSkuCode());
            printSku.setShowPCode(sku.getSkuCode());
            printSku.setChecked(true);
            printSku.setBalQua(sku.getBalQua());
            printSku.setOperate(0);
            printSku.setSkuType(1);
            printSkuList.add(printSku);
        }
        return printSkuList;
    }

    /**
     * Resetting the page before the request makes the success callback replace the goods list
     * rather than append to it.
     */
    private void requestGoodsListWithLoading() {
        mPageIndex = 1;
        showStateLoading();
        requestGoodsList();
    }

    private void getAllGoodsClass() {
        // The loaded classes get an "All" entry at index 0 with an empty ID, marked as a leaf so
        // picking it filters directly. The first goods page is requested once the class request
        // ends. On error the class popup stays empty.
        mGoodsApiService.requestAllGoodsClass(true, null, new OnResponseCallback<List<SelectGoodsType>>() {
            @Override
            public void success(List<SelectGoodsType> response) {
                //添加 全部 分类
                SelectGoodsType allClass = createAllClass();
                // The "All" entry is inserted into the list the service returned, so that list
                // must accept insertions.
                response.add(0, allClass);
                mGoodsClassSelectLevelOneAdapter.setNewData(response);
                requestGoodsListWithLoading();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                requestGoodsListWithLoading();
            }
        });
    }

    private SelectGoodsType createAllClass() {
        SelectGoodsType allClass = new SelectGoodsType();
        allClass.setClassID("");
        allClass.setClassName(getString(R.string.all));
        allClass.setIsEnd("1");
        return allClass;
    }

    /**
     * Sends the page size, page number, shop, class filter, the two fixed flags 1 and 1 and the
     * search text. On success, page 1 replaces the list shown and later pages are appended. The
     * page is then either enriched with stock or given the fallback values, and the paging state
     * is updated from the number of items returned.
     */
    private void requestGoodsList() {
        String searchText = mEtSearch.getText().toString();
        mGoodsApiService.requestGoodsClassesByPage(
                mPageSize,
                mPageIndex,
                mShopID,
                mGoodsClassID,
                1,
                1,
                searchText,
                new OnDataResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> response) {
                        super.success(response);
                        if (mPageIndex == 1) {
                            refreshContent(response);
                        } else {
                            loadMoreContent(response);
                        }
                        boolean hasPermission = Limiter.share().havePermission("RptBaseStockGoods");
                        if (hasPermission) {
                            //更新商品库存信息
                            requestGoodsBaseStockGet(response);
                        } else {
                            cantGetStock(response, false);
                        }
                        // A null response counts as zero items, which marks the last page.
                        autoManagerRequestSuccess(mPageIndex,
                                response != null ? response.size() : 0);
                    }

                    @Override
                    public void error(int code, String msg) {
                        super.error(code, msg);
                        autoManagerRequestError(mPageIndex, code, msg);
                    }
                });
    }

    /**
     * Returns early for an empty page or when no ID array can be built, so retailGoods keeps
     * whatever earlier requests left in it. The IDs are joined with commas into one request. On
     * success, a background task copies each goods' stock from table1 and its SKU list from
     * table2, grouped by GoodsID, into the same Goods objects the goods adapter already holds.
     * Then cantGetStock stores them. On error the fallback stock is used instead.
     */
    public void requestGoodsBaseStockGet(List<Goods> goodsList) {
        if (goodsList == null || goodsList.isEmpty())
            return;
        String[] goodsIDArr = Goods.convert2GoodsIDArr(goodsList);
        if (goodsIDArr == null) {
            return;
        }
        String goodsID = StringUtils.convertStringArr(goodsIDArr, ",");
        mGoodsApiService.requestGoodsBaseStockGet(false, goodsID, GlobalVariables.share().getBaseID(), new OnResponseCallback<GoodsEntity>() {
            @Override
            public void success(GoodsEntity goodsEntity) {
                TaskScheduler.execute(new Task<List<Goods>>() {
                    @Override
                    public List<Goods> doInBackground() throws Exception {
                        Map<String, List<Sku>> groupSkuItem = new HashMap<>();
                        List<Goods> table1 = goodsEntity.getTable1();
                        List<Sku> table2 = goodsEntity.getTable2();
                        Map<String, Goods> paramMap = List2MapFactory.convert(table1, goods -> goods.getGoodsID());
                        List2MapFactory.groupBy(groupSkuItem, table2, sku -> sku.getGoodsID());
                        for (Goods goods : goodsList) {
                            if (paramMap.containsKey(goods.getGoodsID())) {
                                goods.setBalQua(paramMap.get(goods.getGoodsID()).getBalQua());
                            }
                            if (groupSkuItem.containsKey(goods.getGoodsID()))
                                goods.setSkuList(groupSkuItem.get(goods.getGoodsID()));
                        }
                        return goodsList;
                    }

                    @Override
                    public void onSuccess(List<Goods> result) {
                        cantGetStock(goodsList, true);
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                cantGetStock(goodsList, false);
            }
        });
    }

    /**
     * Without stock data, every goods on the page gets stock "1" and a null SKU list, which tells
     * updatePrintView to give every SKU stock "1". Page 1 replaces retailGoods; later pages append
     * to it, which requires it to be non-null already.
     */
    private void cantGetStock(List<Goods> goodsList, boolean canGetStock) {
        if (!canGetStock) {
            for (Goods goods : goodsList) {
                goods.setBalQua("1");
                goods.setSkuList(null);
            }
        }
        if (mPageIndex == 1) {
            retailGoods = (List<Goods>) ConvertUtils.convert(goodsList, new TypeToken<List<Goods>>() {
            }.getType());
        } else {
            retailGoods.addAll((List<Goods>) ConvertUtils.convert(goodsList, new TypeToken<List<Goods>>() {
            }.getType()));
        }
    }

    /**
     * 请求数据成功
     */
    protected final void autoManagerRequestSuccess(int pageIndex, int count) {
        // A page counts as the last one when it returns fewer than mPageSize items: 20 items leave
        // load-more enabled, while 7 or 0 items end it. A running pull-to-refresh on page 1 is
        // closed after 500 ms.
        boolean isFirstPage = pageIndex == 1;
        boolean isLastPage = count < mPageSize;

        if (isFirstPage && mSrlRefresh.getState() == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(500);
        }

        if (isLastPage) { //是否全部加载完毕
            mSrlRefresh.finishLoadmoreWithNoMoreData();
        } else {
            mSrlRefresh.finishLoadmore(0, true);
        }

        mSrlRefresh.setLoadmoreFinished(isLastPage);
        mSrlRefresh.setEnableLoadmore(!isLastPage);
    }

    /**
     * An empty or null page shows the empty state but is still passed to the adapter, so rows from
     * the previous filter are cleared.
     */
    private void refreshContent(List<Goods> goodsList) {
        if (goodsList == null || goodsList.isEmpty()) {
            showStateEmpty();
        }
        mGoodsSelectPrintAdapter.setNewData(goodsList);
        if (goodsList != null && !goodsList.isEmpty()) {
            mRvGoodsSelect.scrollToPosition(0);
        }
    }


    /**
     * 请求数据失败
     */
    protected final void autoManagerRequestError(int pageIndex, int errorCode, String errorMsg) {
        // Failures during a pull-to-refresh or a load-more end that gesture and show a toast. Any
        // other failure, such as one behind the loading state from requestGoodsListWithLoading,
        // returns to the content state and goes to handleError. The page then steps back by one: a
        // failed page 3 leaves 2, so the next load-more asks for page 3 again, and page 1 stays 1.
        logInfo("Http请求失败，errorCode: " + errorCode + " errorMsg:" + errorMsg);

        RefreshState state = mSrlRefresh.getState();
        if (state == RefreshState.Refreshing) {
            mSrlRefresh.finishRefresh(false);
            showErrorToast(errorCode, errorMsg);
        } else if (state == RefreshState.Loading) {
            mSrlRefresh.finishLoadmore(false);
            showErrorToast(errorCode, errorMsg);
        } else {
            showStateContent();
            handleError(errorCode, errorMsg);
        }

        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    /**
     * An empty or null later page adds nothing; autoManagerRequestSuccess still ends load-more,
     * because its count is below the page size.
     */
    private void loadMoreContent(List<Goods> goodsList) {
        if (goodsList == null || goodsList.isEmpty())
            return;
        mGoodsSelectPrintAdapter.addData(goodsList);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The page is incremented before the request; if the request fails,
        // autoManagerRequestError undoes the increment.
        mPageIndex++;
        requestGoodsList();
    }

    /**
     * Checks run in this order: printer connected, at least one label selected, then the printer
     * kind. A Sunmi printer, or any non-LANDI device without Sunmi info, goes on to fetch the
     * print settings. A LANDI device without Sunmi info is refused, because its printer is not of
     * the POS110 type.
     */
    private void goPrintCode() {
        if (!mIsConnected) {
            toast(R.string.local_printer_not_connect);
            return;
        }
        int printCount = getGoodsPrintCount();
        if (printCount <= 0) {
            toast(R.string.choose_print_barcode_goods_plz);
            return;
        }
        if (SunmiAidlUtils.getInstance().getPrinterInfo() != null) { //商米打印机
            showLoadingDialog();
            requestGetPrintInfo();
        } else {
            if (mIsLanDiLocalPrinter) {
                //联迪本地打印机不是pos110类型
                toast(R.string.this_printer_not_pos110_type);
            } else {
                showLoadingDialog();
                requestGetPrintInfo();
            }
        }
    }

    private void requestGetPrintInfo() {
        // Only the first settings item with port type "Local" and printer type
        // "PRINTERTYPE_POS110" is used. If no item matches, nothing prints and no message appears.
        // The loading dialog is dismissed as soon as the settings arrive, even while the
        // print-data request started by printGoodsBarCode is still pending.
        mPrintDataService.getUserPrintSet("BARCODE", new OnDataResponseCallback<DataEntity2<PrintSet, PrintSetItems>>() {
            @Override
            public void success(DataEntity2<PrintSet, PrintSetItems> response) {
                super.success(response);
                List<PrintSetItems> printSetItemsList = response.getTable2();
                if (printSetItemsList == null || printSetItemsList.isEmpty()) {
                    toast(R.string.cant_find_local_printer);
                } else {
                    //寻找已设置为本地打印的打印机信息
                    for (PrintSetItems printSetItems : printSetItemsList) {
                        if ("Local".equals(printSetItems.getPortType())
                                && "PRINTERTYPE_POS110".equals(printSetItems.getPrinterTypeID())) {
                            printGoodsBarCode(printSetItems);
                            //只打印第一台
                            break;
                        }
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                dismissLoadingDialog();
                showErrorToast(msg);
            }
        });
    }

    /**
     * Sends the selected rows as JSON, together with the configured print times, to fetch print
     * data for the chosen printer and template. That data is stored on the same settings item,
     * which PrintMachineV1, built on the application context, prints as a one-element list. Its
     * callback message is shown as a toast, and the loading dialog is dismissed again there.
     */
    private void printGoodsBarCode(PrintSetItems printSetItems) {
        List<PrintSku> printSkuList = mGoodsPrintAdapter.getSelectSku();
        String printTime = printSetItems.getPrintTimes();
        String params = convertKeyCondition(printSkuList, printTime);
        String templateID = printSetItems.getTemplateID();
        String printerID = printSetItems.getPrinterID();

        mPrintDataService.printSingleBarCodeDataGet(printerID, templateID, params, new OnResponseCallback<PrintSetItems>() {
            @Override
            public void success(PrintSetItems printSetItems01) {
                printSetItems.setPrintData(printSetItems01.getPrintData());
                PrintMachineV1 printMachine = new PrintMachineV1(BaseApplication.getInstance());
                printMachine.setOnPrintCallback((msg) ->{
                    toast(msg);
                    dismissLoadingDialog();
                }).print(Collections.singletonList(printSetItems),false);
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Each row becomes one map with SkuID, SkuCode, Qua set to the row's print count, and
     * PrintTimes. PUnit is added only for rows that are not the base unit. For example, a box row
     * with count 2 yields SkuID, SkuCode, Qua 2, PrintTimes and PUnit "box", while a plain SKU row
     * has no PUnit key.
     */
    private String convertKeyCondition(List<PrintSku> printSkuList, @Nullable String printTime) {
        List<Map<String, Object>> paramList = new ArrayList<>(printSkuList.size());
        Map<String, Object> param;
        for (PrintSku printSku : printSkuList) {
            param = new HashMap<>(4);
            param.put("SkuID", printSku.getSkuID());
            param.put("SkuCode", printSku.getSkuCode());
            param.put("Qua", printSku.getPrintCount());
            param.put("PrintTimes", printTime);
            if (!printSku.isBaseUnitItem()) {
                param.put("PUnit", printSku.getPUnit());
            }
            paramList.add(param);
        }
        return GsonUtils.toJson(paramList);
    }

    @Override
    protected void onDestroy() {
        // Pending goods-service requests are cancelled before the activity is torn down; requests
        // made through mPrintDataService are not cancelled here.
        mGoodsApiService.cancelAll();
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestGoodsListWithLoading();
    }
}
