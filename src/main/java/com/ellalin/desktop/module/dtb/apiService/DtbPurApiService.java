/*
 * Wraps the purchase-sheet (进货单) web APIs: it builds the request JSON with ApiBuilder, sends it
 * through a WebService, parses the reply with Gson into Result wrappers and hands the data to the
 * caller's callback. Queries go through callGetData and writes (add, modify, audit, close, fill)
 * through callSetData. Several methods work out the same IsOpenErp flag from GlobalVariables
 * before they build the request. Some calls use the inherited mWebService and others create a new
 * WebService for each call. Results arrive only through the success or error methods of the
 * callback or listener passed in.
 */
package com.ellalin.desktop.module.dtb.apiService;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataEntity7;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.DataTable2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.api.constants.ApiConstants;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.Invoice;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.logger.Logger;
import com.ellalin.network.request.HttpRequest;

import java.util.HashMap;
import java.util.List;

/**
 * 进货单相关接口
 */
public class DtbPurApiService extends AbsApiService {

    /**
     * 根据商品获取最近进货价格的接口
     * @param goodsID
     * @param suppEntID
     * @param onResponseCallback
     */
    public HttpRequest requestGoodsLastPurPrice(String goodsID, String suppEntID, final OnResponseCallback<List<Goods>> onResponseCallback){
        // The request carries only the goods and supplier IDs; the HttpRequest from
        // mWebService.callGetData is returned so the caller keeps a handle on the call.
        HashMap<String,Object> otherMap = new HashMap<>();
        otherMap.put("GoodsID",goodsID);
        otherMap.put("SuppEntID",suppEntID);
        String jsonStr = new ApiBuilder().create().generateJson(otherMap);
        return mWebService.callGetData("Common_GoodsLastPurPriceGet_V2_Get", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can build Result<DataTable1<Goods>> rather than raw maps.
                Result<DataTable1<Goods>> list = GsonUtils.fromJson(data,new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                // The Table1 list goes to the callback as it is, so the caller may get an empty
                // list or null and must handle both.
                List<Goods> retList = list.getData().getTable1();
                onResponseCallback.success(retList);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode,message);
            }

        });
    }

    /**
     * Creates a new purchase sheet through the V6_Add endpoint from the header plus goods rows and
     * SKU rows. requestDtbPurSheet does the same but takes its SKU rows as Sku instead of
     * OrderSkuItems.
     */
    public void submitDtbPurSheet(DtbSheet dtbSheet, List<OrderGoodsItems> goodsItems, List<OrderSkuItems> skuItems,
                                  int isAutoOrder, final OnResponseCallback<DtbSheet> onResponseCallback){
        // The ERP sync flag needs all three conditions: ERP is open globally, the
        // AutoSyncERPBaseStock parameter exists, and its value reads as true. For example, ERP
        // open with the parameter missing sends IsOpenErp 0.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AutoSyncERPBaseStock);
        boolean isOpenErp = false;
        // The null check on sysParams comes before value2Boolean, and short-circuit evaluation
        // stops there, so a missing parameter never reaches that call.
        if(GlobalVariables.share().isErpOpen() && sysParams != null && sysParams.value2Boolean()){
            isOpenErp = true;
        }

        HashMap<String, Object> otherMap = new HashMap<>();
        // isAutoOrder is sent unchanged under IsExamine, so whatever int the caller passes becomes
        // the server's examine flag.
        otherMap.put("IsExamine", isAutoOrder);
        // The server gets the flag as 1 or 0, not as a boolean.
        otherMap.put("IsOpenErp",isOpenErp ? 1 : 0);

        // Goods rows travel in Item1 and SKU rows in Item2, and the server reads them in that
        // order.
        ApiModelByItem apiItemModel = new ApiModelByItem();
        apiItemModel.setItem1(goodsItems);
        apiItemModel.setItem2(skuItems);

        // setOtherMap has to be called before create() so the extra keys get merged with the sheet
        // model and the item lists into one JSON body for the named endpoint.
        String jsonStr = new ApiBuilder()
                .setOtherMap(otherMap).create()
                .generateJsonByModel(dtbSheet,"BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add",apiItemModel);
        Logger.t(TAG).d("BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add进货单新建:" + jsonStr);
        // The method returns nothing and builds a fresh WebService, so the caller has no handle to
        // the request and learns the outcome only through the callback.
        new WebService().callSetData("BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<DtbSheet>> result = GsonUtils.fromJson(data,new TypeToken<Result<DataTable1<DtbSheet>>>(){}.getType());
                DataTable1<DtbSheet> orderBillDataTable1 = result.getData();
                List<DtbSheet> list = orderBillDataTable1.getTable1();
                // If the reply has no rows, success(null) is called instead of error, so callers
                // must null-check the sheet they receive.
                if(list != null && !list.isEmpty()) {
                    onResponseCallback.success(list.get(0));
                } else {
                    onResponseCallback.success(null);
                }
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }

        });
    }

    /** 进货单修改 */
    public void requestDtbPurSheetModify(DtbSheet dtbSheet, List<OrderGoodsItems> goodsItems, List<OrderSkuItems> skuItems,
                                  int isAutoOrder, final OnResponseCallback<DtbSheet> onResponseCallback){
        // Same ERP flag rule as creation: ERP open, parameter present, and parameter true.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AutoSyncERPBaseStock);
        boolean isOpenErp = false;
        if(GlobalVariables.share().isErpOpen() && sysParams != null && sysParams.value2Boolean()){
            isOpenErp = true;
        }

        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("IsExamine", isAutoOrder);
        otherMap.put("IsOpenErp",isOpenErp ? 1 : 0);

        ApiModelByItem apiItemModel = new ApiModelByItem();
        apiItemModel.setItem1(goodsItems);
        apiItemModel.setItem2(skuItems);

        // Same payload shape as creation (sheet model, otherMap, goods in Item1, SKU in Item2),
        // but aimed at the V1_Update endpoint, so the sheet model has to identify an existing
        // sheet.
        String jsonStr = new ApiBuilder()
                .setOtherMap(otherMap).create()
                .generateJsonByModel(dtbSheet,"BasDtbPurSheet_BasDtbPurSheetSumbit_V1_Update",apiItemModel);
        Logger.t(TAG).d("BasDtbPurSheet_BasDtbPurSheetSumbit_V1_Update进货单修改:" + jsonStr);
        new WebService().callSetData("BasDtbPurSheet_BasDtbPurSheetSumbit_V1_Update", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<DtbSheet>> result = GsonUtils.fromJson(data,new TypeToken<Result<DataTable1<DtbSheet>>>(){}.getType());
                DataTable1<DtbSheet> orderBillDataTable1 = result.getData();
                List<DtbSheet> list = orderBillDataTable1.getTable1();
                // As with creation, an empty reply gives success(null), not an error.
                if(list != null && !list.isEmpty()) {
                    onResponseCallback.success(list.get(0));
                } else {
                    onResponseCallback.success(null);
                }
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }

        });
    }



    /**
     * Same request as submitDtbPurSheet, sent to the same V6_Add endpoint; only the SKU list type
     * differs, and it is serialized into Item2 the same way.
     */
    public void requestDtbPurSheet(
            final  DtbSheet dtbSheet, final List<OrderGoodsItems> listGoodsItem,final List<Sku> listSkuItem, final  int isAutoOrder, final OnResponseCallback<DtbSheet> onResponseCallback) {
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AutoSyncERPBaseStock);
        boolean isOpenErp = false;
        // The ERP flag is worked out again for each call, so a change to the global parameter
        // affects the next request.
        if(GlobalVariables.share().isErpOpen() && sysParams != null && sysParams.value2Boolean()){
            isOpenErp = true;
        }

        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("IsExamine", isAutoOrder);
        otherMap.put("IsOpenErp",isOpenErp ? 1 : 0);

        ApiModelByItem apiItemModel = new ApiModelByItem();
        apiItemModel.setItem1(listGoodsItem);
        apiItemModel.setItem2(listSkuItem);

        String jsonStr = new ApiBuilder()
                .setOtherMap(otherMap).create()
                .generateJsonByModel(dtbSheet,"BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add",apiItemModel);
        Logger.t(TAG).d("BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add进货单新建:" + jsonStr);
        new WebService().callSetData("BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<DtbSheet>> result = GsonUtils.fromJson(data,new TypeToken<Result<DataTable1<DtbSheet>>>(){}.getType());
                DataTable1<DtbSheet> orderBillDataTable1 = result.getData();
                List<DtbSheet> list = orderBillDataTable1.getTable1();
                // The first returned row is taken as the created sheet; any further rows are
                // ignored.
                if(list != null && !list.isEmpty()) {
                    onResponseCallback.success(list.get(0));
                } else {
                    onResponseCallback.success(null);
                }
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }

        });
    }

    /**
     * 进货单审核
     * @param sheetID
     * @param onResponseCallback
     */
    public void requestDtbSheetAudit(String sheetID ,final OnResponseCallback<DtbSheet> onResponseCallback){
        // Auditing needs the same ERP flag because it is sent with the sheet ID, but no IsExamine
        // key is included.
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AutoSyncERPBaseStock);
        boolean isOpenErp = false;
        if(GlobalVariables.share().isErpOpen() && sysParams != null && sysParams.value2Boolean()){
            isOpenErp = true;
        }
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("SheetID",sheetID);
        otherMap.put("IsOpenErp",isOpenErp ? 1 : 0);

        // generateJson() with no argument serializes only the map given to setOtherMap; no model
        // or item lists are attached.
        String jsonStr = new ApiBuilder()
                .setOtherMap(otherMap).create()
                .generateJson();
        Logger.t(TAG).d("BasDtbPurSheet_BasDtbPurCheckSumbit_Update进货单审核:" + jsonStr);
        new WebService().callSetData("BasDtbPurSheet_BasDtbPurCheckSumbit_Update", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<DtbSheet>> result = GsonUtils.fromJson(data,new TypeToken<Result<DataTable1<DtbSheet>>>(){}.getType());
                DataTable1<DtbSheet> orderBillDataTable1 = result.getData();
                List<DtbSheet> list = orderBillDataTable1.getTable1();
                // Only the first row matters; no rows gives success(null).
                if(list != null && !list.isEmpty()) {
                    onResponseCallback.success(list.get(0));
                } else {
                    onResponseCallback.success(null);
                }
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });

    }


    /**
     * Fetches one sheet's detail by SheetID and parses the reply as DataEntity3 typed with
     * DtbSheet, OrderGoodsItems and Sku.
     */
    public void requestPurDetail(final String sheetID, final OnResponseCallback<DataEntity3<DtbSheet, OrderGoodsItems, Sku>> listener) {
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("SheetID", sheetID);

        String jsonStr = new ApiBuilder().setOtherMap(otherMap).create().generateJson();
        Logger.t(TAG).d("BasDtbPurSheet_BasDtbPurSheetDetailGet_Get进货单详情:" + jsonStr);
        new WebService().callGetData("BasDtbPurSheet_BasDtbPurSheetDetailGet_Get", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataEntity3<DtbSheet, OrderGoodsItems, Sku>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity3<DtbSheet, OrderGoodsItems, Sku>>>() {
                }.getType());
                DataEntity3<DtbSheet, OrderGoodsItems, Sku> dataEntity3 = result.getData();
                // The whole DataEntity3 goes to the listener unchanged, so the caller picks the
                // tables it needs and handles any that are missing.
                listener.success(dataEntity3);
            }

            @Override
            public void error(int errorCode, String message) {
                listener.error(errorCode, message);
            }

        });
    }


    /**
     * 进货单查询
     * @param onResponseCallback
     */
    public void requestDtbPurSheetList(final Screen screen, int pageIndex, int pageSize, final OnResponseCallback<DataEntity2<Item, DtbSheet>> onResponseCallback){
        // ApiModelByPage is used raw here; only the paging fields are set, and
        // generateJsonByApiModel below folds them into the request.
        ApiModelByPage apiModelByPage = new ApiModelByPage<>();
        apiModelByPage.setPageIndex(pageIndex);
        apiModelByPage.setPageSize(pageSize);

        HashMap<String,Object> otherMap = new HashMap<>();
        // ClassID is always 1 and is sent even when screen is null.
        otherMap.put("ClassID",1);
        // With a null screen, only ClassID and paging are sent and every filter key is left out of
        // the map. With a screen, every key is put, even when its getter returns null.
        if(screen != null) {
            otherMap.put("Partner", screen.getEntID());
            otherMap.put("Operator", screen.getFollowUserID());
            otherMap.put("DtbStatus", screen.getSheetStatus());
            otherMap.put("SheetCode", screen.getSheetID());
            otherMap.put("StartDate", screen.getBeginDate());
            otherMap.put("EndDate", screen.getEndDate());
            otherMap.put("BaseID", screen.getBaseID());
            otherMap.put("ShopID", screen.getShopID());
            otherMap.put("DepID", screen.getDepID());
            otherMap.put("IsShowFillSheet", screen.getIsShowFillSheet());
            otherMap.put("DateType", screen.getDateType());
        }

        String jsonStr = new ApiBuilder()
                .setOtherMap(otherMap).create()
                .generateJsonByApiModel(apiModelByPage);
        Logger.t(TAG).d("BasDtbPurSheet_DtbPurSheetListByPage_Get进货单查询Json:" + jsonStr);
        new WebService().callGetData("BasDtbPurSheet_DtbPurSheetListByPage_Get", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // The reply is parsed as DataEntity2 typed with Item and DtbSheet and passed on
                // whole, with no empty-table check.
                Result<DataEntity2<Item, DtbSheet>> listResult = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity2<Item, DtbSheet>>>() {
                }.getType());
                DataEntity2<Item, DtbSheet> dataEntity2 = listResult.getData();
                onResponseCallback.success(dataEntity2);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });

    }

    /**
     * 出货单中止/进货单中止
     *
     * @param sheetID
     * @param onResponseCallback
     */
    public void requestDtbSheetClose(String sheetID, final OnResponseCallback<DtbSheet> onResponseCallback) {
        // The map is sized for its single SheetID entry.
        HashMap<String, Object> otherMap = new HashMap<>(1);
        otherMap.put("SheetID",sheetID);

        // Only SheetID goes into the body; there is no ERP flag here.
        String jsonStr = new ApiBuilder()
                .setOtherMap(otherMap).create()
                .generateJson();
        Logger.t(TAG).d("BasDtbSalSheet_DtbSalCloseSubmit_Update出货单/进货单中止：" + jsonStr);
        new WebService().callSetData("BasDtbSalSheet_DtbSalCloseSubmit_Update", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<DtbSheet>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<DtbSheet>>>() {
                }.getType());
                DataTable1<DtbSheet> orderBillDataTable1 = result.getData();
                List<DtbSheet> list = orderBillDataTable1.getTable1();
                // Unlike create, modify and audit, an empty reply here is reported as error(-3,
                // "数据获取失败") rather than success(null), so the success path always carries a sheet.
                if (list != null && !list.isEmpty()) {
                    onResponseCallback.success(list.get(0));
                } else {
                    onResponseCallback.error(-3,"数据获取失败");
                }
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }


    /**
     * 进货单冲单提交
     *
     * @param sheetID
     * @param onResponseCallback
     */
    public void requestDtbSheetFill(String sheetID, boolean isOpenErp, final OnResponseCallback<DataEntity2<DtbSheet, ApiConstants.AccountSheet>> onResponseCallback) {
        // Builds a fill-sheet (冲单) submission for one sheet; the caller supplies isOpenErp instead
        // of having it worked out from system parameters.
        HashMap<String, Object> otherMap = new HashMap<>(10);
        otherMap.put("SheetID",sheetID);
        // The flag is put in as a boxed Boolean, not converted to 1 or 0 as in the other methods,
        // so the JSON carries true or false.
        otherMap.put("IsOpenErp",isOpenErp);

        // generateJson(otherMap) takes the map directly, so the builder needs no setOtherMap call.
        String jsonStr = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("进货单冲单提交：" + jsonStr);
        new WebService().callSetData("BasDtbPurSheet_FillSheetSubmit_Add", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataEntity2<DtbSheet, ApiConstants.AccountSheet>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity2<DtbSheet, ApiConstants.AccountSheet>>>() {
                }.getType());
                DataEntity2<DtbSheet, ApiConstants.AccountSheet> resultData = result.getData();
                List<DtbSheet> dtbSaleList = resultData.getTable1();
                // Table1 decides success or failure, but on success the whole DataEntity2 (both
                // tables) is passed on, not just the list.
                if (dtbSaleList != null && !dtbSaleList.isEmpty()) {
                    onResponseCallback.success(result.getData());
                } else {
                    // An empty Table1 becomes error code -1 with the localized
                    // failure_of_orderfilling string, so the caller sees it the same way as a
                    // network error.
                    onResponseCallback.error(-1, LanguageUtils.getString(R.string.failure_of_orderfilling));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }


    /**
     * 新建进货单数据获取
     */
    public void requestDtbPurSheetCheckByOrderSheet(String sheetID, int opType, final OnResponseCallback<DataEntity7<DtbSheet, OrderGoodsItems, OrderSkuItems, Invoice, PnSuppArchive,OrderGoodsItems,OrderSkuItems>> onResponseCallback){
        // Fetches the data needed to start a purchase sheet from another sheet; opType is
        // forwarded as OpType without checks.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("SheetID",sheetID);
        otherMap.put("OpType",opType);

        String jsonStr = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("BasDtbPurSheet_DtbPurSheetDataGet_Get新建进货单数据获取:" + jsonStr);
        new WebService().callGetData("BasDtbPurSheet_DtbPurSheetDataGet_Get", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // The reply is read as a seven-table DataEntity7 whose type arguments fix each
                // table's element class by position, so the order of arguments must match the
                // server's table order.
                Result<DataEntity7<DtbSheet, OrderGoodsItems, OrderSkuItems, Invoice, PnSuppArchive,OrderGoodsItems,OrderSkuItems>> result
                        = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity7<DtbSheet, OrderGoodsItems, OrderSkuItems, Invoice, PnSuppArchive,OrderGoodsItems,OrderSkuItems>>>() {}.getType());
                // The parsed data is passed on unchecked; empty or missing tables reach the
                // callback as they came.
                onResponseCallback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode, message);
            }
        });
    }

    /**
     * Fetches supplier details through requestPurOrderSuppDetail and merges its two tables into
     * one PnSuppArchive before the callback is called.
     */
    public void requestOrderSuppDetail(final String suppID,String suppEntID, final OnResponseCallback<PnSuppArchive> onResponseCallback){
        requestPurOrderSuppDetail(suppID, suppEntID, new OnResponseListener() {
            @Override
            public void success(String data) {
                // The same raw JSON is parsed twice because each DataTable type exposes only one
                // table: DataTable1 gives Table1 and DataTable2 gives Table2.
                Result<DataTable1<PnSuppArchive>> result1 = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<PnSuppArchive>>>() {}.getType());
                Result<DataTable2<PnSuppArchive>> result2 = GsonUtils.fromJson(data, new TypeToken<Result<DataTable2<PnSuppArchive>>>() {}.getType());

                List<PnSuppArchive> suppArchives1= result1.getData().getTable1();
                List<PnSuppArchive> suppArchives2= result2.getData().getTable2();

                PnSuppArchive suppArchive = null;
                PnSuppArchive suppArchiveUser = null;

                // The first Table1 row is the supplier record. If Table1 is empty, suppArchive
                // stays null and success(null) is called.
                if(suppArchives1 != null && suppArchives1.size() > 0){
                    suppArchive = suppArchives1.get(0);
                    // The supplier user ID and name come from the first Table2 row. When Table2 is
                    // empty they are set to "" rather than left at whatever Table1 gave.
                    if(suppArchives2 != null && suppArchives2.size() > 0){
                        suppArchiveUser = suppArchives2.get(0);
                        suppArchive.setSuppUserID(suppArchiveUser.getSuppUserID());
                        suppArchive.setSuppUserName(suppArchiveUser.getSuppUserName());
                    }else {
                        suppArchive.setSuppUserID("");
                        suppArchive.setSuppUserName("");
                    }
                }

                onResponseCallback.success(suppArchive);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseCallback.error(errorCode,message);
            }
        });
    }

    /**
     * 查看供应商信息
     * @param suppEntID
     * @param suppID
     * @param onResponseListener
     */
    public void requestPurOrderSuppDetail(String suppEntID,String suppID, final OnResponseListener onResponseListener){
        HashMap<String,Object> otherMap = new HashMap<>();
        otherMap.put("SuppEntID",suppEntID);
        otherMap.put("SuppID",suppID);
        String jsonStr = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("20.17 供应商信息获取: " + jsonStr);
        // Uses the shared mWebService, not a new instance, and gives back no request handle.
        mWebService.callGetData("PurCart_PurOrderSuppDetailGet_Get", jsonStr, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // The data string is passed on untouched, and errors are forwarded with their
                // original code and message.
                onResponseListener.success(data);
            }

            @Override
            public void error(int errorCode, String message) {
                onResponseListener.error(errorCode,message);
            }
        });
    }
}
