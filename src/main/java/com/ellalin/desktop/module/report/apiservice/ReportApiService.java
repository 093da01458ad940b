/*
 * Builds report requests for the POS, web and bank backends and turns their replies into report
 * models or raw JSON strings for callers. Each request method fills a parameter map from an
 * optional screen filter, wraps it with ApiBuilder (usually with an ApiModelByPage for paging),
 * logs it, and calls one service asynchronously. Replies are parsed with Gson on success, or
 * passed on as unescaped JSON for grid data, while errors are forwarded unchanged. The
 * child-report list calls share convertParentReport, which merges group and report tables into one
 * flat list of header rows and child rows. cancelAll stops pending calls on all three services.
 */
package com.ellalin.desktop.module.report.apiservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.BankService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.item.AccountItem;
import com.ellalin.desktop.bean.item.PaymentItem;
import com.ellalin.desktop.bean.item.PosSkuItems;
import com.ellalin.desktop.bean.report.ChildReportItem;
import com.ellalin.desktop.bean.report.ChildReportRowAction;
import com.ellalin.desktop.bean.report.ParentReport;
import com.ellalin.desktop.bean.report.ReportGroup;
import com.ellalin.desktop.bean.screen.BasScreen;
import com.ellalin.desktop.bean.screen.PosScreen;
import com.ellalin.desktop.module.report.bean.PosSalSkuItems;
import com.ellalin.desktop.module.report.bean.TransactionCount;
import com.ellalin.logger.Logger;
import com.ellalin.utils.java.EncodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportApiService extends AbsApiService {
    private static final String TAG = ReportApiService.class.getSimpleName();

    /**
     * Bank backend client, created per instance in the constructor; only the account-flow and HBB
     * payment queries use it, and their listeners report error codes as strings instead of ints.
     */
    private BankService mBankService;

    public ReportApiService() {
        mBankService = new BankService();
    }

    /**
     * Fetches the list of POS child reports, sending only SoftwareType "POS", and hands the caller
     * a ParentReport built by convertParentReport.
     */
    public void requestPosChildren(final OnResponseCallback<ParentReport> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("SoftwareType", "POS");
        String json = new ApiBuilder().create().generateJson(params);

        Logger.t(TAG).d("零售报表列表获取:" + json);

        mPosService.callGetData("Report_RptPosChild_V2_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                ParentReport response = convertParentReport(json);
                callback.success(response);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Same request shape as requestPosChildren but against the gross-profit child list; the reply
     * goes through the same conversion, so both lists render with the same header and child
     * layout.
     */
    public void requestPosGrossChildren(final OnResponseCallback<ParentReport> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("SoftwareType", "POS");
        String json = new ApiBuilder().create().generateJson(params);

        Logger.t(TAG).d("Report_RptPosSalGrossProfitChilds_Get零售毛利报表:" + json);

        mPosService.callGetData("Report_RptPosSalGrossProfitChilds_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                ParentReport response = convertParentReport(json);
                callback.success(response);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Loads one page of a POS child report whose backend method name comes from the caller,
     * typically a report chosen from the list built by requestPosChildren. Unlike the typed
     * queries, the reply is not parsed: it is unescaped and delivered as a JSON string.
     */
    public void requestPosChildReportData(int pageSize, int pageIndex, String methodName, List<HashMap<String, String>> order, PosScreen screen, final OnResponseListener callback) {
        ApiModelByPage model = new ApiModelByPage();
        model.setPageSize(pageSize);
        model.setPageIndex(pageIndex);
        model.setOrder(order);
        Map<String, Object> params = new HashMap<>();
        // With a null screen only the paging and order fields are sent; with a screen every key is
        // put even if its getter returns null.
        if (screen != null) {
            params.put("BaseID", screen.getBaseID());
            params.put("PosUserID", screen.getPosUserID());
            params.put("GoodsID",screen.getGoodsID());
            params.put("BeginDate", screen.getBeginDate());
            params.put("EndDate", screen.getEndDate());
            params.put("VipID", screen.getVipID());
            params.put("DateType", screen.getDateType());
            params.put("PayTypeID",screen.getAcctID());
            params.put("RecUserID",screen.getRecUserId());
            params.put("Brand",screen.getBrandName());
            params.put("GoodsClassID",screen.getClassID());
            String attID = screen.getAttID();
            // The attribute filter is sent only when set, wrapped in parentheses and single
            // quotes: an attID of A1 is sent as ('A1').
            if(!TextUtils.isEmpty(attID)){
                params.put("AttributeValues","('"+attID+"')");
            }
        }
        String json = new ApiBuilder().setOtherMap(params).create().generateJsonByApiModel(model);

        Logger.t(TAG).d("零售报表 - 数据获取:" + json);

        mPosService.callGetData(methodName, json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The raw reply is unescaped here so the listener receives plain JSON text.
                json = EncodeUtils.unescape(json);
                callback.success(json);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Parses a three-table reply: Table1 holds report groups, Table2 the child reports and Table3
     * the row actions, which are stored on the ParentReport without change.
     */
    private ParentReport convertParentReport(String json) {
        Result<DataEntity3<ReportGroup, ChildReportItem, ChildReportRowAction>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataEntity3<ReportGroup, ChildReportItem, ChildReportRowAction>>>() {
        }.getType());
        List<ReportGroup> table1 = result.getData().getTable1();
        List<ChildReportItem> table2 = result.getData().getTable2();
        List<ChildReportRowAction> table3 = result.getData().getTable3();

        ParentReport parentReport = new ParentReport();
        List<ChildReportItem> childReportItems = groupReportItems(table1, table2);
        parentReport.setChildReportItems(childReportItems);
        parentReport.setChildReportRowActions(table3);

        return parentReport;
    }

    // Flattens into one list: each group header (type 1) followed by its child reports (type 2)
    private List<ChildReportItem> groupReportItems(List<ReportGroup> groups, List<ChildReportItem> items) {
        // A reply without groups yields an immutable empty list, so callers must not add to the
        // result in that case.
        if (groups == null) {
            return Collections.emptyList();
        }

        // The lambda both returns the grouping key and marks every child item as type 2, so the
        // type is set during grouping rather than in a separate pass.
        Map<String, List<ChildReportItem>> map = new LinkedHashMap<>();
        List2MapFactory.groupBy(map, items, childReportItem -> {
            childReportItem.setItemType(2);
            return childReportItem.getReportGroupID();
        });

        List<ChildReportItem> list = new ArrayList<>();
        // Output order follows the groups table, not the item order. For groups G1 and G2 where
        // only G1 has items a and b, the result is G1 header, a, b, then a G2 header with nothing
        // after it. Items whose ReportGroupID matches no group are left out of the list.
        for (ReportGroup group : groups) {
            String reportGroupID = group.getReportGroupID();

            // Group headers are synthetic items that carry only the group ID, name and type 1.
            ChildReportItem groupItem = new ChildReportItem();
            groupItem.setReportGroupID(reportGroupID);
            groupItem.setReportGroupName(group.getReportGroupName());
            groupItem.setItemType(1);
            list.add(groupItem);

            List<ChildReportItem> children = map.get(reportGroupID);
            if (children != null) {
                list.addAll(children);
            }
        }

        return list;
    }

    /**
     * 零售单明细
     *
     * @param pageSize 页量
     * @param pageNum  页码
     * @param callback 回调函数
     */
    public void getPosSkuItemsDetail(int pageSize, int pageNum, PosScreen screen, final OnResponseCallback<DataEntity2<Item, PosSkuItems>> callback) {
        // Paging goes through ApiModelByPage, and ApiBuilder merges the filter map alongside it.
        ApiModelByPage model = new ApiModelByPage();
        model.setPageSize(pageSize);
        model.setPageIndex(pageNum);
        Map<String, Object> params = new HashMap<>(16);
        if (screen != null) {
            params.put("BeginDate", screen.getBeginDate());
            params.put("EndDate", screen.getEndDate());
            params.put("BaseID", screen.getBaseID());
            params.put("ShopID", screen.getShopID());
            params.put("GoodsID", screen.getGoodsID());
            params.put("GoodsCode", screen.getGoodsCode());
            params.put("PosUserID", screen.getPosUserID());
            params.put("VipID", screen.getVipID());
            params.put("DateType", screen.getDateType());
            params.put("SheetID", screen.getSheetID());
            // Besides the date range and IDs, a single sale sheet can be targeted through SheetID
            // and PosSignSheetID.
            params.put("PosSignSheetID", screen.getPosSignSheetID());

            String attID = screen.getAttID();
            // This query takes the quoted attribute value under GoodsAttributeID, while the report
            // grid and gross-profit queries use the key AttributeValues for the same format.
            if (!TextUtils.isEmpty(attID)) {
                params.put("GoodsAttributeID", "('" + attID + "')");
            }
        }
        String json = new ApiBuilder().setOtherMap(params).create().generateJsonByApiModel(model);

        Logger.t(TAG).d("零售单明细获取:" + json);

        mPosService.callGetData("Report_PosSalSheetSkuItemsDetailGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The whole Data object is passed on: Table1 carries Item entries and Table2 the
                // PosSkuItems rows.
                Result<DataEntity2<Item, PosSkuItems>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataEntity2<Item, PosSkuItems>>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Queries one page of account flow items from the bank backend, filtered by date range, sheet,
     * account, search text and follower user.
     */
    public void getAccountItemsDetail(int pageSize, int pageNum, PosScreen screen, final OnBankResponseCallback<DataEntity2<Item<String>, AccountItem>> callback) {
        ApiModelByPage model = new ApiModelByPage();
        model.setPageSize(pageSize);
        model.setPageIndex(pageNum);
        Map<String, Object> params = new HashMap<>(16);
        if (screen != null) {
            params.put("BeginDate", screen.getBeginDate());
            params.put("EndDate", screen.getEndDate());
            params.put("BaseID", screen.getBaseID());
            params.put("SheetID", screen.getSheetID());
            // The account ID is sent under the key AcctId here, while the POS report grid sends
            // the same getter under PayTypeID.
            params.put("AcctId", screen.getAcctID());
            params.put("SearchName", screen.getSearchName());
            params.put("FollowUserID", screen.getFollowUserID());
        }
        String json = new ApiBuilder().setOtherMap(params).create().generateJsonByApiModel(model);

        Logger.t(TAG).d("账户流水获取:" + json);

        mBankService.callGetData("Report_EntAccountItemsByPage_V1_Get", json, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                // The reply is parsed with Item typed to String, and only its Data part reaches
                // the callback.
                Result<DataEntity2<Item<String>, AccountItem>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity2<Item<String>, AccountItem>>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Queries HBB payment transactions for the current user's enterprise. Note the parameter order
     * puts pageNum before pageSize, unlike the other paged methods in this class.
     */
    public void getHbbPay(PosScreen screen, int pageNum, int pageSize, final OnBankResponseCallback<DataEntity3<TransactionCount, Item<String>, PaymentItem>> callback) {
        Map<String, Object> params = new HashMap<>(16);
        // The enterprise name always comes from the logged-in user in GlobalVariables, whether or
        // not a screen is given.
        params.put("EntName", GlobalVariables.share().getMyUser().getEntName());
        // Paging is put straight into the map as PageIndex and PageSize instead of going through
        // ApiModelByPage.
        params.put("PageIndex", pageNum);
        params.put("PageSize", pageSize);
        if (screen != null) {
            params.put("BeginDate", screen.getBeginDate());
            params.put("EndDate", screen.getEndDate());

            // Each optional filter below is added only when it is non-empty, so a blank field in
            // the screen means no filter on that column rather than an empty match.
            String status = screen.getStatus();
            if(!TextUtils.isEmpty(status)){
                params.put("Status",status);
            }

            String sourceType = screen.getSourceType();
            if(!TextUtils.isEmpty(sourceType)){
                params.put("SourceType",sourceType);
            }

            String sourceSheetID = screen.getSourceSheetID();
            if(!TextUtils.isEmpty(sourceSheetID)){
                params.put("SourceSheetID",sourceSheetID);
            }

            String sheetID = screen.getSheetID();
            if(!TextUtils.isEmpty(sheetID)){
                params.put("SheetID",sheetID);
            }

            String transSheetID = screen.getTransSheetID();
            if(!TextUtils.isEmpty(transSheetID)){
                params.put("TransSheetID",transSheetID);
            }

            String acctName = screen.getAcctName();
            if(!TextUtils.isEmpty(acctName)){
                params.put("AcctName",acctName);
            }

            // The follower user is sent as CreatedUser, so this filter matches on who created the
            // transaction.
            String followUserID = screen.getFollowUserID();
            if(!TextUtils.isEmpty(followUserID)){
                params.put("CreatedUser",followUserID);
            }
        }

        // This JSON is built only for the log line; the service call below receives the params map
        // itself.
        String json = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("Report_HBBPayByPage_V1_Get资金交易查询：" + json);
        mBankService.callGetData("Report_HBBPayByPage_V1_Get", params, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                // The reply has three tables: transaction counts, Item entries and the PaymentItem
                // rows.
                Result<DataEntity3<TransactionCount, Item<String>, PaymentItem>> result = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity3<TransactionCount, Item<String>, PaymentItem>>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(String errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * 零售毛利报表明细
     *
     * @param pageSize 页量
     * @param pageNum  页码
     * @param callback 回调函数
     */
    public void getPosSalSkuItemsGrossProfit(int pageSize, int pageNum, PosScreen screen, final OnResponseCallback<DataEntity2<Item<String>, PosSalSkuItems>> callback) {
        // Builds the gross-profit detail page request, using AttributeValues for the quoted
        // attribute value and adding class, brand, sheet and goods filters.
        ApiModelByPage model = new ApiModelByPage();
        model.setPageSize(pageSize);
        model.setPageIndex(pageNum);
        Map<String, Object> params = new HashMap<>();
        if (screen != null) {
            params.put("BeginDate", screen.getBeginDate());
            params.put("EndDate", screen.getEndDate());
            params.put("ClassID", screen.getClassID());
            params.put("VipID", screen.getVipID());
            params.put("PosUserID", screen.getPosUserID());
            params.put("BaseID", screen.getBaseID());
            String attID = screen.getAttID();
            // An empty attID is left out rather than sent as an empty quoted value.
            if(!TextUtils.isEmpty(attID)){
                params.put("AttributeValues","('"+attID+"')");
            }
            params.put("Brand",screen.getBrandName());
            params.put("SheetID",screen.getSheetID());
            params.put("GoodsID",screen.getGoodsID());
        }
        String json = new ApiBuilder().setOtherMap(params).create().generateJsonByApiModel(model);

        Logger.t(TAG).d("零售毛利明细获取:" + json);

        mPosService.callGetData("Report_PosSalSkuItemsGrossProfitGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The parsed Data is passed on with Item typed to String and PosSalSkuItems as the
                // row list.
                Result<DataEntity2<Item<String>, PosSalSkuItems>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataEntity2<Item<String>, PosSalSkuItems>>>() {
                }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                callback.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Fetches the stock report's child list from the web service and converts it with the same
     * grouping as the POS lists, so the stock screen gets header and child rows in the same flat
     * form.
     */
    public void RptBaseStockChildsGet(final OnResponseCallback<ParentReport> responseListener){
        //无需参数
        Map<String, Object> params = new HashMap<>();
        // An empty map still goes through ApiBuilder so the request carries the standard envelope.
        String json = new ApiBuilder().create().generateJson(params);

        Logger.t(TAG).d("库存报表子报表列表获取:" + json);

        mWebService.callGetData("Report_RptBaseStockChilds_V4_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                ParentReport response = convertParentReport(json);
                responseListener.success(response);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                responseListener.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Loads one page of a stock child report whose method name comes from the caller. The reply is
     * unescaped and returned as a raw JSON string, just as in requestPosChildReportData.
     */
    public void requestBaseStockReportData(int pageSize, int pageIndex, BasScreen basScreen, String methodName, List<HashMap<String, String>> order, final OnResponseListener responseListener) {
        ApiModelByPage model = new ApiModelByPage();
        model.setPageSize(pageSize);
        model.setPageIndex(pageIndex);
        // Order is set only when given, so a null order leaves the model's default in place.
        if (order != null) {
            model.setOrder(order);
        }
        Map<String, Object> params = new HashMap<>();
        if(basScreen != null){
            params.put("BaseID", basScreen.getBaseID());
            params.put("GoodsID", basScreen.getGoodsID());
            // The screen's entity ID is sent as SuppEntID, which makes it a supplier filter in
            // this request.
            params.put("SuppEntID", basScreen.getEntID());
            params.put("Brand", basScreen.getBrandName());
            params.put("ClassID", basScreen.getClassID());
            // Unlike the POS queries, the attribute ID is sent as is, without the ('...')
            // wrapping, and is always put even when empty.
            params.put("AttributeValues", basScreen.getAttID());
        }
        String json = new ApiBuilder().setOtherMap(params).create().generateJsonByApiModel(model);

        Logger.t(TAG).d("库存报表:" + json);

        mWebService.callGetData(methodName, json, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The raw reply is unescaped so the listener receives plain JSON text.
                json = EncodeUtils.unescape(json);
                responseListener.success(json);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                responseListener.error(errorCode, errorMessage);
            }
        });
    }

    /**
     * Cancels pending calls on the web, POS and bank services together, since methods in this
     * class use all three and any of them may still be waiting on a reply.
     */
    @Override
    public void cancelAll() {
        mWebService.cancelAll();
        mPosService.cancelAll();
        mBankService.cancelAll();
    }
}
