/*
 * Drives a purchase-sheet detail screen: requestDetail loads the sheet, its goods rows and its
 * SKUs through PurDetailRepository, shows them on the view and caches them in the repository, and
 * every later action reads that cache through getCurrencySheet and the list getters. Close,
 * receive and audit send the cached sheet ID to the server and, on success, ask the view to
 * refresh. Modify, copy-create and return set mDtbSheetOpType, request the related orders from the
 * server, merge the answer into a converted copy of the cached sheet, save it locally and then
 * open the purchase editing screen with that type. These actions need a successful requestDetail
 * first, or they work on an empty new DtbSheet. detachView cancels the repository's pending
 * requests.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail;

import android.content.Context;
import android.text.TextUtils;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.api.constants.ApiConstants;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.Invoice;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.dtb.apiService.DtbPurApiService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.dtb.factory.SkuFactory;
import com.ellalin.desktop.module.dtb.localservice.BasDtbInLocalDataService;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PurDetailPresenter extends BasePresenter<PurDetailContract.View> implements PurDetailContract.Presenter {
    /**
     * Holds the loaded sheet and line lists that all actions after requestDetail read.
     */
    private final PurDetailRepository mModel = new PurDetailRepository();
    private BasDtbInLocalDataService mDtbInLocalDataService = new BasDtbInLocalDataService();//进销存本地数据服务
    private DtbPurApiService mDtbPurApiService = new DtbPurApiService();//交易采购单网络服务

    /**
     * Set to 2 for modify, 0 for copy-create and 1 for return just before the async request,
     * because the local-save callback reads it later to tell the edit screen which operation
     * opened it.
     */
    private int mDtbSheetOpType;//单据操作类型
    private String mSheetID;//单据号

    public PurDetailPresenter(PurDetailContract.View rootView) {
        super(rootView);
    }

    @Override
    public void requestDetail(String sheetID) {
        // The loading state is shown even for an empty ID; the else branch then replaces it with
        // the empty state.
        getMvpView().showStateLoading();//请求单据详情时的loading状态


        //单据详情数据在远程接口请求
        mSheetID = sheetID;
        // A null or empty sheet ID skips the network call entirely.
        if (!TextUtils.isEmpty(sheetID)) {
            mModel.requestDetailData(sheetID, new OnResponseCallback<DataEntity3<DtbSheet, OrderGoodsItems, Sku>>() {
                @Override
                public void success(DataEntity3<DtbSheet, OrderGoodsItems, Sku> data) {
                    if (isViewAttached()) {

                        //有数据,则显示数据
                        getMvpView().showStateContent();

                        List<OrderGoodsItems> goodsItems = data.getTable2();
                        List<Sku> skuItems = data.getTable3();
                        // The server answer carries the sheet as the first row of table1.
                        DtbSheet sheet = data.getTable1().get(0);
                        getMvpView().setDetailData2View(sheet);
                        // From here on, close, audit, receive, print and the copy actions all use
                        // this cached sheet.
                        mModel.setSelectedSheet(sheet);
                        // A missing or empty SKU list leaves the view unloaded and keeps whatever
                        // SKU list the repository already held; the goods list below follows the
                        // same rule.
                        if ((skuItems != null && !skuItems.isEmpty())) {
                            getMvpView().loadSkuData(skuItems);
                            mModel.setSkuListItem(skuItems);
                        }
                        if ((goodsItems != null && !goodsItems.isEmpty())) {
                            getMvpView().loadGoodsItemData(goodsItems);
                            mModel.setOrderGoodsItem(goodsItems);
                        }
                    }
                }

                @Override
                public void error(int errorCode, String msg) {
                    //失败后,显示失败状态的视图 && toast提示错误
                    getMvpView().showStateError();
                    getMvpView().showErrorToast(msg);
                }
            });
        } else {
            //单据号为空,界面显示空视图
            if (isViewAttached()) {
                getMvpView().showStateEmpty();
            }
        }
    }

    @Override
    public void closeOperate() {
        //关闭单据操作
        getMvpView().showLoadingDialog();
        // Taken from the cached sheet; if no detail has loaded yet, getSheetID reads a freshly
        // created empty DtbSheet.
        String sheetId = mModel.getSheetID();
        mModel.requestClose(sheetId, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet data) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();//隐藏加载框
                    refreshPurList();//关闭该单成功,刷新采购列表
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();//隐藏加载框
                    getMvpView().showErrorToast(msg);//提示错误信息
                }
            }
        });
    }

    @Override
    public void fillSheetOperate() {
        //收货
        String sheetId = mModel.getSheetID();
        getMvpView().showLoadingDialog();
        // The app-wide ERP switch is sent along with the sheet ID.
        mModel.requestFillSheet(sheetId, isErpOpen(), new OnResponseCallback<DataEntity2<DtbSheet, ApiConstants.AccountSheet>>() {
            @Override
            public void success(DataEntity2<DtbSheet, ApiConstants.AccountSheet> data) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();//收货成功,撤销加载框
                }
                // Called outside the attachment check, but refreshPurList checks attachment
                // itself.
                refreshPurList();//刷新采购单据列表
            }

            @Override
            public void error(int errorCode, String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();//隐藏加载框
                    getMvpView().showErrorToast(msg);//提示错误信息
                }
            }
        });

    }

    /**
     * Delegates to the view's onRefresh only while a view is attached.
     */
    private void refreshPurList() {
        //刷新采购列表
        if (isViewAttached()) {
            getMvpView().onRefresh();
        }
    }

    @Override
    public void auditOperate() {
        //审核
        getMvpView().showLoadingDialog();
        String sheetId = mModel.getSheetID();
        mModel.requestAudit(sheetId, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet data) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();//审核成功,隐藏加载框
                    refreshPurList();//刷新交易列表
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();//隐藏加载框
                    getMvpView().showErrorToast(msg);//toast错误信息
                }
            }
        });
    }

    /**
     * Reads the global flag on every call, so a change to it applies to the next receive request.
     */
    public boolean isErpOpen() {
        return GlobalVariables.share().isErpOpen();
    }


    @Override
    public void onModifySheet() {
        //修改 交易单据,重开一个单据
        DtbSheet currencySheet = getCurrencySheet();
        // Type 2 is also passed as copyRelationOrderType, which makes resetDtbSheetByAction keep
        // the original sheet ID and dates.
        mDtbSheetOpType = 2;
        obtainDtbSheetRelationOrder(currencySheet.getSheetID(), 2);
    }

    @Override
    public void onCopyCreateSheet() {
        //复制新建 交易单据,重开一个已录入的单据
        DtbSheet currencySheet = getCurrencySheet();
        mDtbSheetOpType = 0;
        // Types 0 and 1 both make resetDtbSheetByAction clear the sheet ID and set every date to
        // today.
        obtainDtbSheetRelationOrder(currencySheet.getSheetID(), 0);
    }

    @Override
    public void createReturnSheet() {
        //生成 交易退货单据,重开一个已录入的单据
        DtbSheet currencySheet = getCurrencySheet();
        mDtbSheetOpType = 1;
        obtainDtbSheetRelationOrder(currencySheet.getSheetID(), 1);
    }

    @Override
    public void onReprint(Context context) {//打印
        DtbSheet currencySheet = getCurrencySheet();
        if (currencySheet != null) {
            String sheetID = currencySheet.getSheetID();
            AutoPrintHelper printHelper = new AutoPrintHelper(context);
            // Prints with the PURDTBSHEET template for this sheet ID; errors from loading print
            // settings and messages from the print run both appear as toasts.
            printHelper.enableV1AutoPrint(true)
                    .setPrintDataSource(0)
                    .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                        @Override
                        public void success(List<PrintSetItems> data) {

                        }

                        @Override
                        public void error(int errorCode, String msg) {
                            toast(msg);
                        }
                    })
                    .setOnPrintCallback(this::toast)
                    .startPrint("PURDTBSHEET", sheetID);
        }

    }

    //请求 交易单据相关的订单、票据(返回的数据不是本地存储)
    private void obtainDtbSheetRelationOrder(String sheetId, int copyRelationOrderType) {
        // The answer holds up to seven tables: summary fields, current and result goods and SKU
        // rows, and the supplier record; table4 is not read.
        mDtbPurApiService.requestDtbPurSheetCheckByOrderSheet(sheetId, copyRelationOrderType,
                new OnDataResponseCallback<DataEntity7<DtbSheet, OrderGoodsItems, OrderSkuItems, Invoice, PnSuppArchive, OrderGoodsItems, OrderSkuItems>>() {

                    @Override
                    public void success(DataEntity7<DtbSheet, OrderGoodsItems, OrderSkuItems, Invoice, PnSuppArchive, OrderGoodsItems, OrderSkuItems> entity) {
                        super.success(entity);
                        List<DtbSheet> table1 = entity.getTable1();
                        List<OrderGoodsItems> table2 = entity.getTable2();
                        List<OrderSkuItems> table3 = entity.getTable3();
                        List<PnSuppArchive> table5 = entity.getTable5();
                        List<OrderGoodsItems> table6 = entity.getTable6();
                        List<OrderSkuItems> table7 = entity.getTable7();

                        DtbSheet currencySheet = getCurrencySheet();
                        DtbSheet dtbSheet = ConvertUtils.convert(currencySheet, DtbSheet.class);//copy

                        // currencyGoods is the repository's own list, so replacing its contents
                        // below also replaces the cached goods rows; currencySkuList is built anew
                        // on each call, so changing it leaves the cache untouched.
                        List<OrderGoodsItems> currencyGoods = getCurrencyOrderGoodsList();
                        List<OrderSkuItems> currencySkuList = getCurrencyOrderSkuList();
                        List<OrderGoodsItems> goodsResult = new ArrayList<>();  //处理完成后需要保存至本地的商品行集

                        List<OrderSkuItems> mResultSkus = new ArrayList<>();//处理完成后需要保存至本地的Sku行集
                        if (table1 != null && !table1.isEmpty()) {
                            DtbSheet tmpDtbSheet = table1.get(0);
                            // Only type, amounts and quantity from the server's first row
                            // overwrite the copy; every other field keeps the cached sheet's
                            // value.
                            setDtbSheet(dtbSheet, tmpDtbSheet);
                        }

                        // Runs after the amounts are merged; for types 0 and 1 it clears the sheet
                        // ID so the local save produces a new sheet.
                        resetDtbSheetByAction(dtbSheet);//某些操作后需要重置部分属性
                        // Non-empty server rows replace the detail's rows; an empty or missing
                        // table keeps the rows loaded by requestDetail.
                        if (table2 != null && table2.size() > 0) {
                            currencyGoods.clear();
                            currencyGoods.addAll(table2);
                        }

                        if (table3 != null && table3.size() > 0) {
                            currencySkuList.clear();
                            currencySkuList.addAll(table3);
                        }

                        //赋值能否赊购到DtbSheet对象中
                        if (table5 != null && !table5.isEmpty()) {
                            PnSuppArchive pnSuppArchive = table5.get(0);
                            dtbSheet.setIsAllowCredit(pnSuppArchive.getIsAllowCredit());
                        }

                        // Result rows fall back to the current rows: if table2 has 3 rows and
                        // table6 is empty, goodsResult gets those same 3 rows. SKUs below follow
                        // the same rule.
                        if (table6 != null && table6.size() > 0) {
                            goodsResult.clear();
                            goodsResult.addAll(table6);
                        } else {
                            goodsResult.clear();
                            goodsResult.addAll(currencyGoods);
                        }

                        if (table7 != null && table7.size() > 0) {
                            mResultSkus.clear();
                            mResultSkus.addAll(table7);
                        } else {
                            mResultSkus.clear();
                            mResultSkus.addAll(currencySkuList);
                        }

                        //保存至本地数据库
                        saveSeverInfo2Local(dtbSheet, currencyGoods, currencySkuList, goodsResult, mResultSkus);
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        super.error(errorCode, msg);
                        logError(msg);
                        toast(msg);

                    }

                    // Copies seven fields from the server row: type, adjustment, freight, amount,
                    // sales amount, total amount and quantity.
                    private void setDtbSheet(DtbSheet dtbSheet, DtbSheet tmpDtbSheet) {
                        dtbSheet.setDtbType(tmpDtbSheet.getDtbType());
                        dtbSheet.setAdjAmo(tmpDtbSheet.getAdjAmo());
                        dtbSheet.setFreightAmo(tmpDtbSheet.getFreightAmo());
                        dtbSheet.setAmo(tmpDtbSheet.getAmo());

                        dtbSheet.setSalesAmo(tmpDtbSheet.getSalesAmo());
                        dtbSheet.setTotalAmo(tmpDtbSheet.getTotalAmo());
                        dtbSheet.setQua(tmpDtbSheet.getQua());
                    }


                    //根据操作类型重置单据属性
                    private void resetDtbSheetByAction(DtbSheet dtbSheet) {
                        // Only modify (2) keeps the sheet's identity and dates; copy-create and
                        // return become a new sheet dated today.
                        if (copyRelationOrderType != 2) {
                            if (dtbSheet != null) {
                                dtbSheet.setDeliveryDate(TimeUtils.today());
                                dtbSheet.setSettleDate(TimeUtils.today());
                                dtbSheet.setSheetDate(TimeUtils.today());
                                dtbSheet.setSheetID(null);
                            }
                        }
                    }
                });
    }

    //保存至本地数据库
    private void saveSeverInfo2Local(DtbSheet sheet, List<OrderGoodsItems> currencyGoods, List<OrderSkuItems> currencySkuList, List<OrderGoodsItems> goodsItems, List<OrderSkuItems> result) {

        // Both the current and the result goods and SKU sets are saved together with the merged
        // sheet.
        mDtbInLocalDataService.createDtbSheet(sheet, currencyGoods, currencySkuList, goodsItems, result, new OnResponseCallback<DtbSheet>() {
            @Override
            public void success(DtbSheet data) {
                if (isViewAttached()) {
                    // The DtbType comes from the sheet the local service returns after saving.
                    getMvpView().go2DtbPurActivity(data.getDtbType(), mDtbSheetOpType);
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                logError(msg);
                // The edit screen still opens after a failed save, using the DtbType of the cached
                // sheet rather than the merged copy.
                DtbSheet cSheet = getCurrencySheet();
                getMvpView().go2DtbPurActivity(cSheet.getDtbType(), mDtbSheetOpType);
            }
        });

    }


    @Override
    public DtbSheet getCurrencySheet() {
        //当前单据详情
        return mModel.getSelectedSheet();
    }

    @Override
    public List<Sku> getOrderSkuItem() {
        //当前详情中的所有 sku 网络数据
        return mModel.getSkuItems();
    }

    @Override
    public List<OrderGoodsItems> getCurrencyOrderGoodsList() {
        //当前详情中所有的商品单据 网络数据
        return mModel.getOrderGoodsItems();
    }

    /**
     * Turns each cached Sku into a new OrderSkuItems through SkuFactory; it gives an empty list
     * when no SKUs have been loaded.
     */
    @Override
    public List<OrderSkuItems> getCurrencyOrderSkuList() {
        //网络中获取的数据是为了展示在个别行的sku ui上,我们需要自己封装一个model,用来存储至本地数据库
        List<Sku> skuItems = mModel.getSkuItems();
        SkuFactory skuFactory = new SkuFactory();
        List<OrderSkuItems> list = new ArrayList<>();
        for (Sku item : skuItems) {
            OrderSkuItems od = new OrderSkuItems();
            skuFactory.sku2OrderSkuItems(od, item);
            list.add(od);
        }
        return list;
    }

    @Override
    public String getCurrencySheetId() {
        return mModel.getSheetID();
    }


    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach and stops pending detail and action requests.
        mModel.cancelRequest();
    }
}
