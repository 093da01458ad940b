/*
 * Keeps one local purchase-type stock sheet open as a draft, adds goods to it by scan, search or
 * pick, and merges repeat scans into the stored line. It then submits the sheet or sends it as a
 * modification, and can also save, clear or delete the draft. Almost every change follows the same
 * path: write to the local data service, then in its callback call getDtbGoodsList. That call
 * reloads the goods and sku rows into the two cached lists, recalculates the totals and redraws
 * the view. The working sheet, the cached rows and the mode flags read from the Intent are shared
 * by all handlers. The flags must be read before the first sheet load, because that load depends
 * on the sheet type.
 */
package com.ellalin.desktop.module.dtb.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.entity.DtbSheetEntity;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.dao.dtb.OrderGoodsDao;
import com.ellalin.desktop.dao.goods.GoodsPUnitDAO;
import com.ellalin.desktop.dao.ordersheet.OrderSkuDao;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.dtb.apiService.DtbPurApiService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.calc.DtbBizCalculator;
import com.ellalin.desktop.module.dtb.contract.DtbPurContract;
import com.ellalin.desktop.module.dtb.localservice.BasDtbInLocalDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.GoodsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 进货单Presenter
 */
public class DtbPurPresenter extends BasePresenter<DtbPurContract.View> implements DtbPurContract.Presenter {
    /**
     * The working sheet. It is replaced whenever a load, create, save or override callback returns
     * a non-null sheet, and every handler reads its sheet ID from here.
     */
    private DtbSheet mDtbSheet;
    /**
     * Goods rows of the current sheet, cleared and refilled from the local store by
     * getDtbGoodsList and sent as-is on submit or modify.
     */
    private List<OrderGoodsItems> mGoodsItemsList = new ArrayList<>();
    /**
     * Sku rows of the current sheet. They are refreshed together with the goods rows, and
     * handleSearchGoods uses them to merge a repeat scan.
     */
    private List<OrderSkuItems> mSkuItemsList = new ArrayList<>();
    /**
     * Decides the submit route (2 calls the modify API, anything else calls the submit API) and
     * whether a new draft is created after success. It is also passed back when the screen closes.
     */
    private int mOptionSheetType; // 操作货单的类型, -1或0为新建, 2为修改
    /**
     * Examine flag sent with submit and modify. It starts at 1 and changes only when the user
     * picks a submit type in onSubmitType.
     */
    private int mIsExamine;
    /**
     * Also sets the sign of scanned quantities: "1" for type 2 and "-1" for any other type.
     */
    private int mDtbType; // 进货为2

    private DtbBizCalculator mDtbBizCalculator;
    private BasDtbInLocalDataService mDtbInLocalDataService;
    private ShopGoodsClassSyncService mShopGoodsClassSyncService;
    private GoodsLocalDataService mGoodsLocalDataService;
    private DtbPurApiService mDtbPurApiService;
    private OrderGoodsDao mOrderGoodsDao;
    private OrderSkuDao mOrderSkuDao;

    private GoodsPUnitDAO mGoodsPUnitDAO;

    /**
     * Order matters here: the Intent must be read before getLastSheet, since the sheet lookup uses
     * mDtbType. The goods sync is started last and runs apart from the sheet loading.
     */
    public DtbPurPresenter(DtbPurContract.View view, Intent intent) {
        super(view);
        mDtbBizCalculator = new DtbBizCalculator();
        mDtbInLocalDataService = new BasDtbInLocalDataService();
        mShopGoodsClassSyncService = new ShopGoodsClassSyncService(GlobalVariables.share().getShopID());
        mGoodsLocalDataService = new GoodsLocalDataService();
        mDtbPurApiService = new DtbPurApiService();
        mOrderGoodsDao = new OrderGoodsDao();
        mOrderSkuDao = new OrderSkuDao();
        mGoodsPUnitDAO = new GoodsPUnitDAO();
        getIntentData(intent);
        getLastSheet();
        startSync();
    }

    private void getIntentData(Intent intent) {
        mIsExamine = 1; // 默认审核
        // Sheet type comes from extra "data" and falls back to 2 when absent.
        mDtbType = intent.getIntExtra("data", 2);
        // Edit mode comes from extra "data1" and falls back to -1, which onBackAct treats as a
        // locally created sheet.
        mOptionSheetType = intent.getIntExtra("data1", -1);
    }

    /**
     * 获取进货单是否不审核通过提交
     */
    private boolean isSheetSubmitNoCheck() {
        // Reads the enterprise parameter for the current user's enterprise. When it is set,
        // submission first asks the user to choose a submit type instead of submitting straight
        // away.
        String entID = GlobalVariables.share().getMyUser().getEntID();
        if (GlobalVariables.share().getEntSysParams(entID, SysParamsType.PurDtbSheetNoCheck).value2Boolean()) {
            return true;
        }
        return false;
    }

    /**
     * 永远都有一个进货单
     */
    private void getLastSheet() {
        // If a draft of this type exists locally it is reused, otherwise a new one is made. Either
        // way the goods list is loaded once mDtbSheet is set.
        mDtbInLocalDataService.getLastDtbSheet(mDtbType, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet dbSaleSheet) {
                mDtbSheet = dbSaleSheet;
                getDtbGoodsList();
            }

            @Override
            public void error(int code, String msg) {
                // A failed lookup is treated as "no draft yet", so any error here leads to a new
                // sheet rather than an error message.
                createDtbSheet();
            }
        });
    }

    public void createDtbSheet() {
        // Shared by start-up, clearing and post-submit. On success the goods list of the fresh
        // sheet, normally empty, is loaded so the view is redrawn.
        mDtbInLocalDataService.createNewDtbSheet(mDtbType, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet dtbSheet) {
                mDtbSheet = dtbSheet;
                getDtbGoodsList();
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showErrorToast(code, msg);
                }
            }
        });
    }

    private void syncGoods(OnSyncResultCallback callback) {
        // Passes no first argument and leaves all result handling to the given callback.
        ShopGoodsDataSyncHelper.startSync(null, callback);
    }

    public void startSync() {
        // A new service object is built on each call and handed to the sync manager's singleton
        // start. This runs at construction and after each successful submit or modify.
        GoodsSyncDataService goodsSyncDataService = new GoodsSyncDataService();
        SyncManager.share().startSync4Singleton(goodsSyncDataService);
    }

    /**
     * 请求供应商详情
     */
    private void requestSuppDetails(String suppEntID) {
        // An empty or null supplier ID ends the chain quietly, so a goods row without a supplier
        // leaves the sheet untouched.
        if (TextUtils.isEmpty(suppEntID)) {
            return;
        }
        // Fetches the supplier archive from the server. On success it is written into the local
        // sheet by saveDtbSheetInfo4SuppInfo.
        mDtbPurApiService.requestOrderSuppDetail(suppEntID, null, new OnResponseCallback<PnSuppArchive>() {
            @Override
            public void success(PnSuppArchive suppArchive) {
                saveDtbSheetInfo4SuppInfo(suppArchive);
            }

            @Override
            public void error(int code, String msg) {
                logError(msg);
            }
        });
    }

    private void saveDtbSheetInfo4SuppInfo(final PnSuppArchive pnSuppArchive) {
        // Stores the supplier on the local sheet. The view then shows the sheet as returned by the
        // data service and is told the supplier's enterprise ID.
        mDtbInLocalDataService.updateDtbSheet(mDtbSheet, pnSuppArchive, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet dtbSheet) {
                if (isViewAttached()) {
                    getMvpView().showDtbSheet(dtbSheet);
                    getMvpView().syncPnSuppEndID(pnSuppArchive.getSuppEntID());
                }
            }

            @Override
            public void error(int code, String msg) {
                logError(msg);
            }
        });
    }

    /**
     * 获取最后一笔商品供应商id,用于选择供应商界面
     */
    public void getSuppEntIDByLastGoods() {
        // Runs only while the sheet has no supplier. It takes the supplier of the sheet's last
        // goods row, so the first supplier-bearing goods added fills in the sheet's supplier.
        if (TextUtils.isEmpty(mDtbSheet.getSuppEntID())) {
            mDtbInLocalDataService.getLastOrderGoods(mDtbSheet.getSheetID(), new OnResponseCallback<OrderGoodsItems>() {
                @Override
                public void success(OrderGoodsItems orderGoodsItems) {
                    requestSuppDetails(orderGoodsItems.getSuppEntID());
                }

                @Override
                public void error(int code, String msg) {
                    logError(msg);
                }
            });
        }
    }

    /**
     * 获取进货单
     */
    public void getDtbGoodsList() {
        // Nothing loads before the first sheet has been loaded or created.
        if (mDtbSheet == null) {
            return;
        }
        // Table2 holds the goods rows and Table3 the sku rows of the sheet.
        mDtbInLocalDataService.getDtbGoodsList(mDtbSheet.getSheetID(), false, new OnResponseCallback<DtbSheetEntity>() {
            @Override
            public void success(DtbSheetEntity orderEntity) {
                // 查询goods列表
                if (orderEntity != null && orderEntity.getTable2() != null) {
                    // Started before the list is refilled. Its supplier lookup is asynchronous and
                    // ends in its own view update.
                    getSuppEntIDByLastGoods(); // 获取suppEntID

                    // Clear-then-add keeps the same list objects, so references already given to
                    // the view see the new contents.
                    mGoodsItemsList.clear();
                    mGoodsItemsList.addAll(orderEntity.getTable2());
                    // Totals are recalculated only after the goods list holds the fresh rows,
                    // because the calculator reads that list.
                    calcDtbSheetMoney();
                } else {
                    logError(TAG, "orderEntity is null or orderEntity.getTable2() is null");
                }
                // 查询sku列表
                if (orderEntity != null) {
                    // The sku list is refreshed whenever an entity came back, even when the goods
                    // table was missing.
                    mSkuItemsList.clear();
                    mSkuItemsList.addAll(orderEntity.getTable3());
                }

                if (isViewAttached()) {
                    // 显示货单商品
                    getMvpView().showOrderGoodsList(mGoodsItemsList, mSkuItemsList);
                    getMvpView().showDtbSheet(mDtbSheet);
                }
            }

            @Override
            public void error(int code, String msg) {
                // 查询订单商品错误
                logError(msg);
            }
        });
    }

    /**
     * 计算进货单金额
     */
    private void calcDtbSheetMoney() {
        // Recalculates the sheet's money fields from the current goods rows. The final false
        // argument is passed through unchanged.
        mDtbBizCalculator.calcOrderSheetMoney(mDtbSheet, mGoodsItemsList, false);
    }

    /**
     * Opens the date picker preset to the sheet's current date.
     */
    @Override
    public void onSheetDate() {
        if (isViewAttached()) {
            // 获取日期控件, 默认显示该订单日期
            getMvpView().showSheetDateDialog(mDtbSheet.getSheetDate());
        }
    }

    @Override
    public void onSheetDateChange(String date) {
        // The date changes only in memory. It reaches storage through saveDtbSheet or the submit
        // and modify calls, which send mDtbSheet.
        mDtbSheet.setSheetDate(date);
        if (isViewAttached()) {
            getMvpView().showDtbSheet(mDtbSheet);
        }
    }

    @Override
    public void deleteDtbGoods(OrderGoodsItems items) {
        // 删除货单商品
        mDtbInLocalDataService.deleteOrderGoodsItems(items, new OnResponseCallback<OrderGoodsItems>() {
            // Reloading after the delete also recalculates the totals without the removed row.
            @Override
            public void success(OrderGoodsItems orderGoodsItems) {
                getDtbGoodsList();
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showErrorToast(code, msg);
                }
            }
        });
    }

    /**
     * Checks in order: a date other than today only shows a warning and stops. Otherwise a set
     * no-check parameter asks for the submit type. Otherwise the sheet is sent straight away with
     * the current mIsExamine, as a modify when mOptionSheetType is 2 and as a submit otherwise.
     */
    public void checkSheetDate() {
        // 判断提交的单据是否为预提交 若订单日期不为当天则提示
        if (!TimeUtils.isEqualToaday(mDtbSheet.getSheetDate())) {
            if (isViewAttached()) {
                getMvpView().showSheetDateTips();
            }
        } else if (isSheetSubmitNoCheck()) {
            if (isViewAttached()) {
                getMvpView().showSelectSubmitTypeDialog();
            }
        } else {
            if (mOptionSheetType == 2) {
                requestModifySheet();
            } else {
                toSubmit();
            }
        }
    }

    /**
     * Sends the sheet with the cached goods and sku rows to the modify endpoint.
     */
    private void requestModifySheet() {
        if (isViewAttached()) {
            getMvpView().showLoadingDialog();
        }
        mDtbPurApiService.requestDtbPurSheetModify(mDtbSheet, mGoodsItemsList, mSkuItemsList, mIsExamine, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet sheet) {
                // Local cleanup runs before the view check, so the draft is removed even if the
                // screen has gone. In modify mode no new draft is created.
                submitDtbSheetSuccess();
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    // Sync is restarted so local goods data is refreshed after the server change.
                    startSync();
                    getMvpView().showSubmitSheetCompleteDialog(sheet, mIsExamine);
                    if (sheet != null) {
                        // Printing uses the ID of the sheet the server returned, and only when one
                        // came back.
                        print(sheet.getSheetID());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().toastShort("货单修改失败");
                }
            }
        });
    }

    /**
     * Validation runs first, and only a sheet with goods and a supplier reaches the date and
     * submit-type checks.
     */
    @Override
    public void submitDtbSheet() {
        // 检查货单信息
        boolean isSubmit = checkDtbSheet();
        if (isSubmit) {
            checkSheetDate();
        }
    }

    /**
     * Same flow as requestModifySheet but calls the submit endpoint. Its success path also clears
     * the draft, restarts sync, shows the completion dialog and may print.
     */
    public void toSubmit() {
        if (isViewAttached()) {
            getMvpView().showLoadingDialog();
        }
        mDtbPurApiService.submitDtbPurSheet(mDtbSheet, mGoodsItemsList, mSkuItemsList, mIsExamine, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet sheet) {
                submitDtbSheetSuccess();
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    startSync();
                    getMvpView().showSubmitSheetCompleteDialog(sheet, mIsExamine);
                    if (sheet != null) {
                        print(sheet.getSheetID());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().toastShort("货单提交失败");
                }
            }
        });
    }

    /**
     * Goods are checked before the supplier, so a sheet missing both shows only the "add goods"
     * toast.
     */
    private boolean checkDtbSheet() {
        boolean isSubmit = false;
        // 提交前判断有无商品与供应商
        if (mGoodsItemsList == null || mGoodsItemsList.isEmpty()) {
            toast("请添加商品");
        } else {
            if (TextUtils.isEmpty(mDtbSheet.getSuppEntID())) {
                toast("请选择供应商");
            } else {
                isSubmit = true;
            }
        }
        return isSubmit;
    }

    /**
     * Updates the sheet's supplier from a chosen archive and redraws using the in-memory sheet
     * object.
     */
    @Override
    public void upDateDtbSheet(final PnSuppArchive pnSuppArchive) {
        mDtbInLocalDataService.updateDtbSheet(mDtbSheet, pnSuppArchive, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet sheet) {
                if (isViewAttached()) {
                    getMvpView().showDtbSheet(mDtbSheet);
                }
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }

    /**
     * Deletes the local draft and closes the screen, giving the edit mode back to the caller. On
     * failure the screen stays open with the error.
     */
    @Override
    public void onDeleteDtbSheetExit() {
        deleteDtbSheet(new OnResponseCallback() {
            @Override
            public void success(Object v) {
                if (isViewAttached()) {
                    getMvpView().finishAct(mOptionSheetType);
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                }
            }
        });
    }

    /**
     * Opens the add-goods dialog with the sheet, shop and supplier IDs, so the dialog works with
     * this sheet's context.
     */
    @Override
    public void onAddPurGoodsDialog(String goodsID) {
        if (isViewAttached()) {
            getMvpView().showAddPurGoodsDialog(mDtbSheet.getSheetID(), mDtbSheet.getCustImBaseID(), mDtbSheet.getSuppEntID(), goodsID);
        }
    }

    /**
     * 根据关联单据设置商品单价
     */
    private void setPriceIfHaveRelatedSheet(OrderGoodsItems orderGoodsItems) {
        // Delegates to GoodsUtils, which reads related sheets through the local data service to
        // set the row's price before saving.
        GoodsUtils.setPriceIfHaveRelatedSheet(mDtbInLocalDataService, orderGoodsItems);
    }

    /**
     * 选择更多商品
     */
    @Override
    public void selectGoods(Goods goods, String pCode, String quaString) {
        // A null goods is ignored. The quantity string is later parsed as a BigDecimal, so it must
        // be numeric.
        if (goods == null) {
            return;
        }
        // 因为GoodsItems加入的时候没有SKU只能在设置相关的数量的时候才添加
        OrderGoodsItems orderGoodsItems = mDtbInLocalDataService.convertOrderGoodsByNum(goods, mDtbSheet.getSheetID(), pCode, quaString);
        // 查询商品对应的包装单位
        List<GoodsPUnit> pUnitList = mGoodsPUnitDAO.query(GlobalVariables.share().getMyUser().getEntID(), goods.getGoodsID());
        // setupBaseUnit and the row work on a new list, so the list object returned by the DAO is
        // not changed. The unit objects are the same ones.
        List<GoodsPUnit> tempPUnitList = new ArrayList<>(pUnitList);
        mDtbInLocalDataService.setupBaseUnit(orderGoodsItems, tempPUnitList);
        orderGoodsItems.setPUnitList(tempPUnitList);

        DtbBizCalculator dtbBizCalculator = new DtbBizCalculator();
        // The first branch treats the scan as a base-unit entry when the goods has no sku and
        // either has no package units or pCode equals the first sku's code. Then each sku and the
        // row take the entered quantity for qua, mQua and ref, and prices fall back to the
        // purchase price. The first sku is read only when package units exist. A second branch
        // applies package pricing when package units exist. Otherwise the package unit is cleared.
        List<Sku> skuList = orderGoodsItems.getSkuList();
        // 如果没有启用规格 并且没有包装单位或输入的包装码与基本串码符合 则将主数量与辅数量都设为输入数量
        if (orderGoodsItems.isNoneSku() && (orderGoodsItems.getPUnitCount() == 0 || pCode.equals(skuList.get(0).getSkuCode()))) {
            for (Sku sku : skuList) {
                sku.setQua(quaString);
                sku.setMQua(quaString);
                sku.setRef(quaString);
            }
            orderGoodsItems.setPrice(orderGoodsItems.getPurPrice());
            orderGoodsItems.setSalesPrice(orderGoodsItems.getPurPrice());
            orderGoodsItems.setPUnit(null);
            orderGoodsItems.setRef(quaString);
            orderGoodsItems.setMQua(quaString);
            orderGoodsItems.setQua(quaString);
            // 计算金额
            dtbBizCalculator.calcGoodsAmo(orderGoodsItems, quaString, orderGoodsItems.getPrice());
            // 计算销售额
            BigDecimal salesAmo = dtbBizCalculator.calcSaleAmo(new BigDecimal(orderGoodsItems.getMQua()), new BigDecimal(orderGoodsItems.getSalesPrice()));
            // Sales amount is based on mQua and the sales price, both set above to the entered
            // quantity and the purchase price.
            orderGoodsItems.setSalesAmo(salesAmo.toPlainString());

        } else if (orderGoodsItems.getPUnitCount() > 0) {
            // Package branch: the entered quantity counts packages, not base units.
            orderGoodsItems.setPQua(quaString);
            // 有包装单位 则判断pCode是否属于商品有包装码
            if (!tempPUnitList.isEmpty()) {
                // Only the first unit whose package code equals pCode is applied. If none matches,
                // the row keeps its converted values and only the package quantity changes.
                for (GoodsPUnit pUnit : tempPUnitList) {
                    // 1. 商品有包装单位 并且填写的是正确的包装码
                    if (pCode.equals(pUnit.getPCode())) {
                        // The package's purchase price becomes the package, sales and purchase
                        // price of the row.
                        String pUnitPrice = pUnit.getPurPrice();
                        orderGoodsItems.setPUnitPrice(pUnitPrice);
                        orderGoodsItems.setSalesPrice(pUnitPrice);
                        orderGoodsItems.setPurPrice(pUnitPrice);
                        orderGoodsItems.setPUnit(pUnit.getPUnit());
                        orderGoodsItems.setPCode(pCode);
                        String ref = pUnit.getRef();
                        orderGoodsItems.setRef(ref);
                        // The per-unit price is derived from the package price and ref, the
                        // package's base-unit quantity.
                        BigDecimal price = dtbBizCalculator.calcPriceWithPackage(new BigDecimal(pUnitPrice),
                                new BigDecimal(ref));
                        // 设置单价
                        orderGoodsItems.setPrice(price.toPlainString());

                        // 计算金额
                        dtbBizCalculator.calcGoodsAmo(orderGoodsItems, quaString, pUnitPrice);
                        // Each sku gets the package's ref as qua and the package count as pQua.
                        // mQua is "0" because the entry was made in packages, not base units.
                        for (Sku sku : skuList) {
                            sku.setQua(ref);
                            sku.setRef(ref);
                            sku.setPQua(quaString);
                            sku.setMQua("0");
                            sku.setPCode(pCode);
                        }
                        break;
                    }
                }
            }
        } else {
            orderGoodsItems.setPUnit(null);
        }

        // All three branches end here, where the row is merged into or saved onto the sheet.
        handleSearchGoods(orderGoodsItems);
    }

    /**
     * 通过串码搜索商品
     */
    public void searchGoodsByBarcode(String barcodeType, String barcodeValue) {
        // The lookup is scoped to this sheet and sheet type.
        mDtbInLocalDataService.searchGoodsByBarcode(mDtbSheet.getSheetID(), mDtbType, barcodeType, barcodeValue, new OnResponseCallback<List<Goods>>() {

            @Override
            public void success(List<Goods> goodsList) {
                // 一个串码查询到多个商品
                if (goodsList.size() > 1) {
                    // Several goods share this barcode, so the user picks one. The barcode is
                    // passed along as the search value.
                    getMvpView().showMoreGoodsDialog(goodsList, barcodeValue);
                } else {
                    // 数量默认为1, 非进货为-1
                    Goods goods = goodsList.get(0);
                    // 根据扫码的条码获取
                    selectGoods(goods, barcodeValue, mDtbType == 2 ? "1" : "-1");
                }
            }

            @Override
            public void error(int code, String msg) {
                // 商品不存在
                if (isViewAttached()) {
                    // Any lookup error is shown as "goods not found" and offers to create goods
                    // with that barcode.
                    getMvpView().showNewGoodsDialog(barcodeValue);
                }
            }
        });


    }

    /**
     * 处理通过不同方式搜索的商品
     */
    private void handleSearchGoods(final OrderGoodsItems orderGoodsItems) {
        // 选择新选的商品 若类型为1 则为正常商品
        int type = orderGoodsItems.getType();
        // Only type 1 rows are merged or saved here. Any other type opens the add-goods dialog for
        // that goods instead.
        if (type == 1) {
            List<Sku> skuList = orderGoodsItems.getSkuList();
            boolean hasGoods = false;
            if (orderGoodsItems.isNoneSku()) {
                // 单商品
                // 判断是否存在该商品
                OrderGoodsItems dbOrderGoodsItems = mOrderGoodsDao.getBySheetID(mDtbSheet.getSheetID(), orderGoodsItems.getGoodsID());
                // A stored row counts as present only when the cached sku list is also non-empty,
                // since fillGoodsItemsData reads the stored sku rows.
                if (dbOrderGoodsItems != null && mSkuItemsList != null && !mSkuItemsList.isEmpty()) {
                    hasGoods = true;
                }
                if (hasGoods) {
                    // Prices and units from the new row are copied onto the stored row first.
                    // fillGoodsItemsData then adds the quantity, and the stored row overwrites the
                    // sheet entry.
                    updateLocalGoodsInfo(orderGoodsItems, skuList, dbOrderGoodsItems);
                    fillGoodsItemsData(dbOrderGoodsItems, skuList);
                    overrideOrderGoods2Sheet(mDtbSheet.getSheetID(), dbOrderGoodsItems, dbOrderGoodsItems.getSkuList());
                } else {
                    saveOrderGoods2Sheet(orderGoodsItems);
                }
            } else {
                // 多商品
                if (orderGoodsItems.getSkus() == 2) {
                    // Multi-sku goods are handled only when getSkus() returns 2. Other values save
                    // nothing.
                    OrderGoodsItems dbOrderGoodsItems = mOrderGoodsDao.getBySheetID(mDtbSheet.getSheetID(), orderGoodsItems.getGoodsID());
                    if (dbOrderGoodsItems != null && dbOrderGoodsItems.getGoodsID().equals(orderGoodsItems.getGoodsID()))
                        hasGoods = true;
                    if (skuList != null) {
                        Sku sku = skuList.get(0);
                        // The scanned sku starts at one unit: "1" on a purchase-type sheet and
                        // "-1" on any other.
                        sku.setMQua(mDtbType == 2 ? "1" : "-1");
                        sku.setQua(mDtbType != 2 ? "-1" : "1");
                        if (mSkuItemsList != null && !mSkuItemsList.isEmpty()) {

                            // The cached sku rows are converted to Sku objects so they can be
                            // compared by skuID and goodsID.
                            List<Sku> tempSkuList = ConvertUtils.convert(mSkuItemsList, new TypeToken<List<Sku>>() {
                            }.getType());
                            for (Sku tempSku : tempSkuList) {
                                // A cached row for the same sku adds its quantities into the
                                // scanned sku. Cached rows for other skus of the same goods are
                                // appended, so the list sent on covers every sku of this goods on
                                // the sheet.
                                if (tempSku.getSkuID().equals(sku.getSkuID())) {
                                    sku.setMQua(mDtbBizCalculator.getQuaCalculator().add(tempSku.getMQua(), sku.getMQua()));
                                    sku.setQua(mDtbBizCalculator.getQuaCalculator().add(tempSku.getQua(), sku.getQua()));
                                } else {
                                    if (tempSku.getGoodsID().equals(orderGoodsItems.getGoodsID())) {
                                        skuList.add(tempSku);
                                    }
                                }
                            }
                        }
                        // 修改最新的进货价格 并重新计算金额
                        setPriceIfHaveRelatedSheet(orderGoodsItems);
                        if (hasGoods) {
                            // Because hasGoods requires dbOrderGoodsItems to be non-null, the
                            // first branch is the one taken here.
                            if (dbOrderGoodsItems != null) {
                                fillGoodsItemsData(dbOrderGoodsItems, skuList);
                            } else {
                                orderGoodsItems.setPrice(orderGoodsItems.getPurPrice());
                                fillGoodsItemsData(orderGoodsItems, skuList);
                            }

                            // The stored row is overwritten with the merged sku list, and the
                            // sheet reloads on success.
                            overrideOrderGoods2Sheet(mDtbSheet.getSheetID(), dbOrderGoodsItems, skuList);
                        } else {
                            orderGoodsItems.setPrice(orderGoodsItems.getPurPrice());
                            fillGoodsItemsData(orderGoodsItems, skuList);
                            // New multi-sku goods are saved together with all of their skus. On
                            // success the returned sheet replaces mDtbSheet and the list reloads.
                            mDtbInLocalDataService.saveGoodsAndSku2Sheet(mDtbSheet.getSheetID(), orderGoodsItems, skuList, new OnResponseCallback<DtbSheet>() {
                                @Override
                                public void success(DtbSheet orderSheet) {
                                    if (isViewAttached() && orderSheet != null) {
                                        mDtbSheet = orderSheet;
                                        getDtbGoodsList();
                                    }
                                }

                                @Override
                                public void error(int code, String msg) {
                                    // Both branches show the error. Code -2 shows it without the
                                    // attached-view check.
                                    if (code == -2) {
                                        getMvpView().showError(code, msg);
                                    } else if (isViewAttached()) {
                                        getMvpView().showError(code, msg);
                                    }
                                }
                            });

                        }
                    }
                }
            }
        } else {
            // 提示填写进货价格
            if (isViewAttached()) {
                getMvpView().showAddPurGoodsDialog(mDtbSheet.getSheetID(), mDtbSheet.getCustImBaseID(), mDtbSheet.getSuppEntID(), orderGoodsItems.getGoodsID());
            }
        }

    }

    /**
     * 用新选商品的价格与单位信息更新货单中已有的商品
     */
    private void updateLocalGoodsInfo(OrderGoodsItems orderGoodsItems, List<Sku> skuList, OrderGoodsItems deOrderGoodsItem) {
        // Copies the sku list and the price, ref and package-unit fields from the new row onto the
        // stored row. Quantities are left for fillGoodsItemsData to set.
        deOrderGoodsItem.setSkuList(skuList);
        deOrderGoodsItem.setPurPrice(orderGoodsItems.getPurPrice());
        deOrderGoodsItem.setPrice(orderGoodsItems.getPrice());
        deOrderGoodsItem.setRef(orderGoodsItems.getRef());
        deOrderGoodsItem.setPUnit(orderGoodsItems.getPUnit());
        deOrderGoodsItem.setPurPrice(orderGoodsItems.getPurPrice());
        deOrderGoodsItem.setPrice(orderGoodsItems.getPrice());
        deOrderGoodsItem.setSalesPrice(orderGoodsItems.getSalesPrice());
        deOrderGoodsItem.setPUnitPrice(orderGoodsItems.getPUnitPrice());
    }

    /**
     * 将orderGoodsItems与skuItemList包装为唯一的orderGoodsItems
     */
    private void fillGoodsItemsData(OrderGoodsItems orderGoodsItems, List<Sku> skuItemList) {
        // The step added to a stored quantity is +1 on a purchase-type sheet (2) and -1 on any
        // other type.
        BigDecimal singleNum = (BigDecimal.ONE);
        if (2 != mDtbType) {
            singleNum = (BigDecimal.ONE.negate());
        }
        BigDecimal qua = BigDecimal.ZERO;
        BigDecimal mQua = BigDecimal.ZERO;

        String pUnit = orderGoodsItems.getPUnit();
        String pUnitCount = orderGoodsItems.getPQua();
        // With no package unit, quantities are counted in base units. Otherwise the package branch
        // below increments the package count.
        if (TextUtils.isEmpty(pUnit)) {
            if (orderGoodsItems.getSkus() == 2) {
                // Multi-sku rows take their totals as the sum of absolute sku quantities, and each
                // sku gets the row's price.
                for (Sku sku : skuItemList) {
                    qua = mDtbBizCalculator.getQuaCalculator().add(new BigDecimal(sku.getQua()).abs(), qua);
                    mQua = mDtbBizCalculator.getQuaCalculator().add(new BigDecimal(sku.getMQua()).abs(), mQua);
                    sku.setPrice(orderGoodsItems.getPrice());
                }
            } else {
                List<Sku> resultSkuList = new ArrayList<>();
                // 数据源中sku只有一个
                List<OrderSkuItems> sourceOrderSkuItemsList = mOrderSkuDao.getByOrderGoodsID(orderGoodsItems.getID());
                Sku sourceSkuItems = skuItemList.get(0);
                OrderSkuItems tempSkuItems = sourceOrderSkuItemsList.get(0);

                String pCode = sourceSkuItems.getPCode();
                String tempPCode = tempSkuItems.getPCode();
                // 该商品设置了包装码
                if (!TextUtils.isEmpty(pCode)) {
                    // Same package code as the stored row: the stored sku is incremented by one
                    // step. A different code uses the new sku unchanged.
                    if (!TextUtils.isEmpty(tempPCode) && (pCode.equals(tempPCode))) {
                        Sku convertSkusItems = ConvertUtils.convert(tempSkuItems, Sku.class);
                        // 2. 对应数量增加一
                        BigDecimal dbQua = mDtbBizCalculator.convertQuaDecimal(convertSkusItems.getQua());
                        BigDecimal dbMQua = mDtbBizCalculator.convertQuaDecimal(convertSkusItems.getMQua());
                        qua = mDtbBizCalculator.getQuaCalculator().add(dbQua, singleNum);
                        mQua = mDtbBizCalculator.getQuaCalculator().add(dbMQua, singleNum);
                        convertSkusItems.setQua(qua.toPlainString());
                        convertSkusItems.setMQua(mQua.toPlainString());
                        resultSkuList.add(convertSkusItems);
                    } else {
                        resultSkuList.add(sourceSkuItems);
                    }
                } else {
                    // Neither sku has a package code: the stored sku is incremented by one step.
                    // If only the stored one has a code, the new sku and its own quantities are
                    // used.
                    if (TextUtils.isEmpty(tempPCode)) {
                        Sku convertSkusItems = ConvertUtils.convert(tempSkuItems, Sku.class);
                        // 2. 对应数量增加一
                        BigDecimal dbQua = mDtbBizCalculator.convertQuaDecimal(convertSkusItems.getQua());
                        BigDecimal dbMQua = mDtbBizCalculator.convertQuaDecimal(convertSkusItems.getMQua());
                        qua = mDtbBizCalculator.getQuaCalculator().add(dbQua, singleNum);
                        mQua = mDtbBizCalculator.getQuaCalculator().add(dbMQua, singleNum);
                        convertSkusItems.setQua(qua.toPlainString());
                        convertSkusItems.setMQua(mQua.toPlainString());
                        resultSkuList.add(convertSkusItems);
                    } else {
                        qua = mDtbBizCalculator.convertQuaDecimal(sourceSkuItems.getQua());
                        mQua = mDtbBizCalculator.convertQuaDecimal(sourceSkuItems.getMQua());
                        resultSkuList.add(sourceSkuItems);
                    }
                }

                // The result list replaces the row's sku list with a single sku.
                orderGoodsItems.setSkuList(resultSkuList);
            }
            // Amount is computed from the base quantity and the purchase price.
            mDtbBizCalculator.calcGoodsAmo(orderGoodsItems, qua.toPlainString(), orderGoodsItems.getPurPrice());

            if (mQua != null) {
                orderGoodsItems.setMQua(mQua.toPlainString());
            }
            // The package count is reset because this row is counted in base units only.
            orderGoodsItems.setPQua("0");
            orderGoodsItems.setQua(qua.toPlainString());

            // Sales amount is based on mQua and the row's sales price.
            BigDecimal salesAmo = mDtbBizCalculator.calcSaleAmo(new BigDecimal(orderGoodsItems.getMQua()), new BigDecimal(orderGoodsItems.getSalesPrice()));
            orderGoodsItems.setSalesAmo(salesAmo.toPlainString());
        } else {
            // 包装单位自增
            List<Sku> resultSkuList = new ArrayList<>();
            // 数据源中sku只有一个
            List<OrderSkuItems> sourceOrderSkuItemsList = mOrderSkuDao.getByOrderGoodsID(orderGoodsItems.getID());
            // Package path: it needs a stored sku row for the row's ID, a non-null package code on
            // that row, and at least one sku on the new row.
            List<Sku> tempSkuList = orderGoodsItems.getSkuList();
            OrderSkuItems tempSkuItems = sourceOrderSkuItemsList.get(0);
            String originPCode = tempSkuItems.getPCode();
            // The stored sku takes the row's current price before it may be used as the result.
            tempSkuItems.setPrice(orderGoodsItems.getPrice());
            Sku sku = tempSkuList.get(0);

            // Same package as stored: package and base quantities are accumulated on the stored
            // sku, and the package count moves one step. A different package restarts the count at
            // one step with the new sku.
            if (originPCode.equals(sku.getPCode())) {
                // 对应包装单位数量增加一
                tempSkuItems.setPQua(mDtbBizCalculator.getQuaCalculator().add(new BigDecimal(tempSkuItems.getPQua()), new BigDecimal(sku.getPQua())).toPlainString());
                tempSkuItems.setQua(mDtbBizCalculator.getQuaCalculator().add(new BigDecimal(tempSkuItems.getQua()).abs(), new BigDecimal(sku.getQua())).toPlainString());

                pUnitCount = mDtbBizCalculator.getQuaCalculator().add(new BigDecimal(pUnitCount), singleNum).toPlainString();

                resultSkuList.add(ConvertUtils.convert(tempSkuItems, Sku.class));
            } else {
                pUnitCount = singleNum.toPlainString();
                resultSkuList.add(sku);
            }
            orderGoodsItems.setPQua(pUnitCount);
            orderGoodsItems.setMQua("0");
            // Base quantity is package count times ref. For example, a count of 3 with a ref of 12
            // gives a qua of 36, and mQua is "0".
            orderGoodsItems.setQua(mDtbBizCalculator.convertQuaDecimal(mDtbBizCalculator.getAmoCalculator().multiply(pUnitCount, orderGoodsItems.getRef())).toPlainString());

            // 计算金额
            mDtbBizCalculator.calcGoodsAmo(orderGoodsItems, pUnitCount, orderGoodsItems.getPurPrice());

            orderGoodsItems.setSkuList(resultSkuList);
            // Sales amount here is also based on the package count.
            BigDecimal salesAmo = mDtbBizCalculator.calcSaleAmo(new BigDecimal(pUnitCount), new BigDecimal(orderGoodsItems.getSalesPrice()));
            orderGoodsItems.setSalesAmo(salesAmo.toPlainString());
        }

    }

    /**
     * 覆盖更新货单商品
     */
    private void overrideOrderGoods2Sheet(final String sheetID, final OrderGoodsItems orderGoodsItems, final List<Sku> skuItemList) {
        // Overwrites the stored goods row and its skus on the sheet. A non-null result replaces
        // mDtbSheet and triggers a reload, while a null result leaves the view unchanged.
        mDtbInLocalDataService.overrideBatchGoodsIntoDtbSheet(sheetID, orderGoodsItems, skuItemList, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet orderSheet) {
                if (orderSheet != null) {
                    mDtbSheet = orderSheet;
                    getDtbGoodsList();
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                }

            }
        });
    }

    /**
     * 存储订单商品到货单中
     */
    private void saveOrderGoods2Sheet(OrderGoodsItems orderGoodsItems) {
        // 修改最新的进货价格 并重新计算金额
        setPriceIfHaveRelatedSheet(orderGoodsItems);
        // Saves the new row with its own sku list. A non-null returned sheet replaces mDtbSheet
        // and the list reloads. Errors are logged and shown as a toast.
        saveBatchGoodsIntoDtbSheet(orderGoodsItems, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet orderSheet) {
                if (orderSheet != null) {
                    mDtbSheet = orderSheet;
                    getDtbGoodsList();
                }
            }

            @Override
            public void error(int code, String msg) {
                logError(msg);

                if (isViewAttached()) {
                    getMvpView().showErrorToast(code, msg);
                }
            }
        });
    }

    private void saveBatchGoodsIntoDtbSheet(OrderGoodsItems orderGoodsItems, final OnResponseCallback<DtbSheet> callback) {
        // Uses the row's own sku list and forwards the result. The error path checks for a null
        // callback, but the success path calls it directly.
        mDtbInLocalDataService.saveBatchGoodsIntoDtbSheet(mDtbSheet.getSheetID(), orderGoodsItems, orderGoodsItems.getSkuList(), new OnResponseCallback<DtbSheet>() {

            @Override
            public void success(DtbSheet orderSheet) {
                callback.success(orderSheet);
            }

            @Override
            public void error(int code, String msg) {
                if (callback != null) {
                    callback.error(code, msg);
                }
            }

        });


    }

    /**
     * Clearing always ends with a fresh draft. A failed delete still creates a new sheet when the
     * view is attached.
     */
    @Override
    public void onClearSheet() {
        deleteDtbSheet(new OnResponseCallback() {
            @Override
            public void success(Object v) {
                // 清空货单后新建货单
                createDtbSheet();
                if (isViewAttached()) {
                    getMvpView().toastShort("进货单已清空");
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().toastShort("进货单清空失败");
                    createDtbSheet();
                }
            }
        });
    }

    /**
     * Opens the goods picker with an empty search value, unlike onContentSearch, which passes the
     * search text.
     */
    @Override
    public void onSelectPurGoodsDialog() {
        if (isViewAttached()) {
            getMvpView().showSelectPurGoodsDialog(mDtbSheet.getSheetID(), mDtbSheet.getCustImBaseID(), mDtbSheet.getSuppEntID(), "");
        }
    }

    /**
     * Changes the shop fields only in memory. They are persisted by a later save or submit.
     */
    @Override
    public void upDateDtbSheetWithBase(Base base) {
        mDtbSheet.setCustImBaseID(base.getBaseID());
        mDtbSheet.setCustImBaseCode(base.getBaseCode());
        mDtbSheet.setCustImBaseName(base.getBaseName());
        if (isViewAttached()) {
            getMvpView().showDtbSheet(mDtbSheet);
        }
    }

    /**
     * Writes the sheet with the cached goods and sku rows to local storage, then closes the
     * screen. A failure is only logged and the screen still closes when attached.
     */
    @Override
    public void saveDtbSheet() {
        mDtbInLocalDataService.updateDtbSheet(mDtbSheet, mGoodsItemsList, mSkuItemsList, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet orderSheet) {
                if (isViewAttached()) {
                    getMvpView().finishAct(mOptionSheetType);
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    Log.e(TAG, msg);
                    getMvpView().finishAct(mOptionSheetType);
                }
            }
        });
    }

    /**
     * 新建Base并设置参数
     */
    private Base createBase() {
        // Builds a Base from the sheet's current shop fields so the shop dialog can preselect
        // them.
        Base base = new Base();
        base.setBaseID(mDtbSheet.getCustImBaseID());
        base.setBaseName(mDtbSheet.getCustImBaseName());
        base.setBaseCode(mDtbSheet.getCustImBaseCode());
        return base;
    }

    @Override
    public void onSheetShop() {
        Base base = createBase();
        if (isViewAttached()) {
            getMvpView().showSelectShopDialog(base);
        }
    }

    @Override
    public void onRemark() {
        if (isViewAttached()) {
            getMvpView().showRemarkDialog(mDtbSheet.getRemark());
        }
    }

    @Override
    public void onRemarkChange(String remark) {
        mDtbSheet.setRemark(remark);
        if (isViewAttached()) {
            getMvpView().showDtbSheet(mDtbSheet);
        }
    }

    @Override
    public void onHandlersChange(Employee employee) {
        mDtbSheet.setCustUserID(employee.getUserID());
        mDtbSheet.setCustUserName(employee.getUserName());
        mDtbSheet.setCustUserCode(employee.getUserCode());
        if (isViewAttached()) {
            getMvpView().showDtbSheet(mDtbSheet);
        }
    }

    /**
     * An empty sheet is deleted on exit. A local draft (-1 or 0) with goods asks whether to save.
     * Any other mode, such as 2, discards the local copy and exits.
     */
    @Override
    public void onBackAct() {
        if (mGoodsItemsList == null || mGoodsItemsList.isEmpty()) {
            onDeleteDtbSheetExit();
        } else {
            // 本地新建的进货单
            if (mOptionSheetType == -1 || mOptionSheetType == 0) {
                if (isViewAttached()) {
                    getMvpView().showSaveDtbSheetDialog();
                }
            } else {
                onDeleteDtbSheetExit();
            }

        }
    }

    /**
     * The shown discount is amount divided by sales amount. For example, 90 over 100 gives about
     * 0.9. A zero sales amount shows 1, which also avoids dividing by zero.
     */
    @Override
    public void onDiscount() {
        BigDecimal saleAmo = mDtbBizCalculator.convertAmoDecimal(mDtbSheet.getSalesAmo());
        BigDecimal amo = mDtbBizCalculator.convertAmoDecimal(mDtbSheet.getAmo());
        BigDecimal dealDiscount;
        if (saleAmo.compareTo(BigDecimal.ZERO) == 0) {
            dealDiscount = BigDecimal.ONE;
        } else {
            dealDiscount = mDtbBizCalculator.getDiscountCalculator().divide(amo, saleAmo);
        }
        String discountString = dealDiscount.toPlainString();

        if (isViewAttached()) {
            getMvpView().showDiscountDialog(discountString);
        }
    }

    /**
     * Compares against the rate worked out from the stored discount amount and sales amount with
     * the two scale arguments of 4. BigDecimal compareTo ignores scale, so "0.9" and "0.9000"
     * count as unchanged and nothing is written. The discount string must be numeric, or new
     * BigDecimal throws.
     */
    @Override
    public void onDiscountChange(String discount) {
        String originDisAmo = mDtbSheet.getDisAmo();
        String originSaleAmo = mDtbSheet.getSalesAmo();
        BigDecimal originDis = mDtbBizCalculator.calcDiscountRate(new BigDecimal(originDisAmo), new BigDecimal(originSaleAmo),
                4, 4);
        boolean needUpdate = new BigDecimal(discount).compareTo(originDis) == 0 ? false : true; // 若修改的折扣率不变 则不执行
        if (needUpdate) {
            // The discount is stored as a float, and the totals are recomputed through
            // updateOrderSheetAndRefreshMoneyInfo.
            mDtbSheet.setDiscount(Float.valueOf(discount));
            updateOrderSheetAndRefreshMoneyInfo();
        }
    }

    /**
     * Only modify mode closes the screen here. New sheets stay open, since a fresh draft was
     * created after submit.
     */
    @Override
    public void onCompleteDialogClose() {
        // 订单修改提交完成
        if (mOptionSheetType == 2) {
            if (isViewAttached()) {
                getMvpView().finishAct(mOptionSheetType);
            }
        }
    }

    /**
     * The type chosen in the dialog replaces mIsExamine for this and later submissions, and the
     * sheet is then sent on the same route as in checkSheetDate.
     */
    @Override
    public void onSubmitType(int submitType) {
        mIsExamine = submitType;
        if (mOptionSheetType == 2) {
            requestModifySheet();
        } else {
            toSubmit();
        }
    }

    /**
     * Applies only to a row with no sku and exactly one package unit. Each sku and the row are set
     * to one base unit at the purchase price, with no package unit.
     */
    private void convertOrderGoodsItems(OrderGoodsItems orderGoodsItems, List<GoodsPUnit> tempPUnitList) {
        if (orderGoodsItems.isNoneSku() && tempPUnitList.size() == 1) {
            // 此后面对应OrderGoods相应的改变
            List<Sku> skuItemList = orderGoodsItems.getSkuList();
            BigDecimal qua = BigDecimal.ONE;
            BigDecimal mQua = BigDecimal.ONE;
            for (Sku sku : skuItemList) {
                sku.setQua(qua.toPlainString());
                sku.setMQua(mQua.toPlainString());
            }
            orderGoodsItems.setPrice(orderGoodsItems.getPurPrice());
            orderGoodsItems.setSalesPrice(orderGoodsItems.getPurPrice());
            orderGoodsItems.setPUnit(null);
            orderGoodsItems.setMQua(mQua.toPlainString());
            orderGoodsItems.setQua(qua.toPlainString());
            // 计算金额
            DtbBizCalculator orderBizCalculator = new DtbBizCalculator();

            // Amount is computed from one unit at the row price. Sales amount uses mQua and the
            // sales price, both set just above.
            orderBizCalculator.calcGoodsAmo(orderGoodsItems, mQua.toPlainString(), orderGoodsItems.getPrice());
            // 计算销售额
            BigDecimal salesAmo = orderBizCalculator.calcSaleAmo(new BigDecimal(orderGoodsItems.getMQua()), new BigDecimal(orderGoodsItems.getSalesPrice()));
            orderGoodsItems.setSalesAmo(salesAmo.toPlainString());
        }
    }

    /**
     * 商品搜索
     */
    @Override
    public void onContentSearch(String content) {
        // Searches page 1 with up to 20 results by code, name or alias.
        mGoodsLocalDataService.searchGoodsListByCodeOrNameOrAlias(1, 20, content, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goodsList) {
                if (goodsList.size() > 1) {
                    if (isViewAttached()) {
                        // Several matches open the picker with the search text filled in.
                        getMvpView().showSelectPurGoodsDialog(mDtbSheet.getSheetID(), mDtbSheet.getCustImBaseID(), mDtbSheet.getSuppEntID(), content);
                    }
                } else if (goodsList.size() == 1) {
                    Goods goods = goodsList.get(0);
                    // A single match is added directly with the search text as pCode and quantity
                    // "1". It goes straight to handleSearchGoods, without the package pricing done
                    // in selectGoods.
                    OrderGoodsItems orderGoodsItems = mDtbInLocalDataService.convertOrderGoodsByNum(goods, mDtbSheet.getSheetID(), content, "1");
                    List<GoodsPUnit> goodsPUnitList = mDtbInLocalDataService.getGoodsPUnitList(orderGoodsItems);
                    orderGoodsItems.setPUnitList(goodsPUnitList);
                    handleSearchGoods(orderGoodsItems);
                } else {
                    if (isViewAttached()) {
                        // No match offers to create goods with the search text.
                        getMvpView().showNewGoodsDialog(content);
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                }
            }
        });

    }

    /**
     * 打印进货单
     */
    private void print(String sheetID) {
        // Prints only when auto-printing is enabled for the purchase sheet print key.
        if (AutoPrintHelper.isNeedAutoPrint("PURDTBSHEET")) {
            autoPrint(sheetID);
        }
    }

    /**
     * 自动打印
     */
    private void autoPrint(final String sheetID) {
        // Sends the sheet to the v1 auto-print flow with data source 0. Load errors and print
        // messages are shown as toasts.
        if (isViewAttached()) {
            new AutoPrintHelper(getMvpView().getContext())
                    .enableV1AutoPrint(true)
                    .setPrintDataSource(0)
                    .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                        @Override
                        public void success(List<PrintSetItems> items) {

                        }

                        @Override
                        public void error(int code, String msg) {
                            toast(msg);
                        }
                    })
                    .setOnPrintCallback((msg) -> toast(msg))
                    .startPrint("PURDTBSHEET", sheetID);
        }
    }

    /**
     * 更新订单与相应的金额信息
     */
    private void updateOrderSheetAndRefreshMoneyInfo() {
        // The sheet fields are written first, then the money totals are recomputed by sheet ID and
        // the list is reloaded.
        mDtbInLocalDataService.updateDtbSheet(mDtbSheet, new OnResponseCallback<DtbSheet>() {

            @Override
            public void success(DtbSheet dbOrderSheet) {
                updateOrderSheetMoneyInfo(mDtbSheet.getSheetID());
            }

            @Override
            public void error(int code, String msg) {
                logError(msg);
            }
        });
    }

    /**
     * 更新订单金额
     */
    private void updateOrderSheetMoneyInfo(String sheetID) {
        // The true flag is passed to the totals update, and a reload follows only when the view is
        // attached.
        mDtbInLocalDataService.updateDtbSheetInfo(sheetID, true, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet dtbSheet) {
                if (isViewAttached()) {
                    getDtbGoodsList();
                }
            }

            @Override
            public void error(int code, String msg) {
                logError(msg);
            }
        });
    }

    /**
     * 提交进货单成功后操作
     */
    private void submitDtbSheetSuccess() {
        // The submitted draft is deleted locally. A new draft is made only outside modify mode. If
        // the delete fails, the error is shown and a new draft is made regardless of mode.
        deleteDtbSheet(new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet dbOrderSheet) {
                // 非修改货单时直接新建单据
                if (isViewAttached() && mOptionSheetType != 2) {
                    createDtbSheet();
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                    createDtbSheet();
                }
            }
        });
    }

    /**
     * Removes the current sheet from local storage and passes the result on. The callback must not
     * be null, as both paths call it directly.
     */
    private void deleteDtbSheet(final OnResponseCallback callback) {
        mDtbInLocalDataService.deleteDtbSheet(mDtbSheet, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet sheet) {
                callback.success(sheet);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }

}
