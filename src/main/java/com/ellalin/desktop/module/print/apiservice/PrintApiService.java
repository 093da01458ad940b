/*
 * Wraps the print web-service calls: fetching a sheet's print data, getting template tags, getting
 * a page of templates, and submitting a template edit. Each method builds a request, either a raw
 * map or a JSON string from ApiBuilder, and sends it through the shared WebService. The reply is
 * parsed with Gson into the Result wrapper. Service errors pass straight to the callback with
 * their code and message. When a table the caller needs is null, the method reports code -3 with a
 * fixed message instead.
 */
package com.ellalin.desktop.module.print.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.module.print.bean.PrintTemplate;
import com.ellalin.desktop.module.print.bean.PrintTemplateTag;
import com.ellalin.desktop.module.sales.dataentity.PrintEntity;
import com.ellalin.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class PrintApiService extends AbsApiService {

    /**
     * Logging tag for the request JSON.
     */
    private static final String TAG = "PrintApiService";

    /**
     * One WebService per service instance, shared by every request.
     */
    private WebService mWebService;

    public PrintApiService() {
        this.mWebService = new WebService();
    }

    //============================= 打印单据获取 ==================================

    /***
     * 打印单据获取
     *
     * @param printSheetID     打印单据id
     * @param printSheetTypeID 打印单据类型id
     * @param callBack         数据回调 打印单单数据
     */
    public void requestPrintData(String printSheetID, String printSheetTypeID,
                                 final OnResponseCallback<PrintEntity> callBack) {
        // A plain print, not a reprint: delegates with isRePrint set to false.
        requestPrintData(printSheetID, false, printSheetTypeID, callBack);
    }

    /***
     * 打印单据获取
     *
     * @param printSheetID     打印单据id
     * @param isRePrint        是否重打
     * @param printSheetTypeID 打印单据类型id
     * @param callBack         数据回调 打印单单数据
     */
    public void requestPrintData(String printSheetID, boolean isRePrint, String printSheetTypeID,
                                 final OnResponseCallback<PrintEntity> callBack) {
        // Sent as a map rather than an ApiBuilder JSON string; the reprint flag is sent as 1 or 0.
        HashMap<String, Object> map = new HashMap<>();
        map.put("PrintSheetID", printSheetID);
        map.put("PrintSheetTypeID", printSheetTypeID);
        map.put("IsRePrint", isRePrint ? 1 : 0);

        mWebService.callGetData("Printer_PrintDataGet_V1_Get", map, new OnWebServiceListener() {
            @Override
            public void success(String resultJson) {
                Result<PrintEntity> result = GsonUtils.fromJson(resultJson, new TypeToken<Result<PrintEntity>>() {
                }.getType());
                // Passes the data field through as parsed, so a null data field reaches
                // callBack.success as null.
                callBack.success(result.getData());
            }

            @Override
            public void error(int resultCode, String errorMessage) {
                callBack.error(resultCode, errorMessage);
            }
        });

    }

    //============================= 打印模板标签获取 ==================================

    /**
     * 打印模板标签获取
     *
     * @param callBack 数据回调 打印模板标签数组
     */
    public void requestPrintTemplateTag(final OnResponseCallback<List<PrintTemplateTag>> callBack) {
        // The request carries only what ApiBuilder adds by default, with no extra parameters.
        final String json = new ApiBuilder().create().generateJson();
        Logger.t(TAG).d("打印模板标签获取：" + json);

        mWebService.callGetData("Printer_PrintTemplateTagGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String resultJson) {
                Result<DataTable1<PrintTemplateTag>> result = GsonUtils.fromJson(resultJson, new TypeToken<Result<DataTable1<PrintTemplateTag>>>() {
                }.getType());

                // A missing Table1 is reported as error -3, but an empty list still counts as
                // success.
                List<PrintTemplateTag> data = result.getData().getTable1();
                if (data != null) {
                    callBack.success(data);
                } else {
                    callBack.error(-3, "获取打印模板标签失败");
                }
            }

            @Override
            public void error(int resultCode, String errorMessage) {
                callBack.error(resultCode, errorMessage);
            }
        });

    }

    //============================= 打印模板列表获取 ==================================

    /**
     * 打印模板列表获取
     *
     * @param pageSize           分页加载条目数
     * @param pageIndex          当前页码
     * @param printSheetTypeID   打印单据类型id
     * @param isSys              是否系统模板
     * @param searchName         查询名称
     * @param templateTag        模板标签
     * @param printerTypeID      打印机型ID
     * @param printSheetTypeChildID 打印单据子类型ID
     * @param templateID         打印模板ID
     * @param callBack           数据回调 打印模板列表
     */
    public void requestPrintTemplateListByPage(int pageSize, int pageIndex, String printSheetTypeID, String isSys, String searchName,
                                               String templateTag, String printerTypeID, String printSheetTypeChildID, String templateID,
                                               final OnResponseCallback<DataEntity2<PrintTemplate, PrintTemplate>> callBack) {

        // All seven filters are put into the map even when null; page size and index go into the
        // ApiModelByPage below.
        HashMap<String, Object> map = new HashMap<>(4);

        map.put("PrintSheetTypeID", printSheetTypeID);
        map.put("IsSys", isSys);
        map.put("SearchName", searchName);
        map.put("TemplateTag", templateTag);
        map.put("PrinterTypeID", printerTypeID);
        map.put("PrintSheetTypeChildID", printSheetTypeChildID);
        map.put("TemplateID", templateID);

        ApiModelByPage<Object> apiModelByPage = new ApiModelByPage<>();
        // 设置加载的条目数
        apiModelByPage.setPageSize(pageSize);
        // 设置加载的第几页
        apiModelByPage.setPageIndex(pageIndex);

        // ApiBuilder builds one JSON request from both the filter map and the page settings.
        final String json = new ApiBuilder().setOtherMap(map).create().generateJsonByApiModel(apiModelByPage);
        Logger.t(TAG).d("打印模板列表获取：" + json);

        mWebService.callGetData("Printer_PrintTemplateListByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String resultJson) {
                Result<DataEntity2<PrintTemplate, PrintTemplate>> result = GsonUtils.fromJson(resultJson, new TypeToken<Result<DataEntity2<PrintTemplate, PrintTemplate>>>() {
                }.getType());

                // Both tables must be present for the whole DataEntity2 to reach the caller; if
                // either is null the result is error -3, while empty lists still succeed.
                List<PrintTemplate> allData = result.getData().getTable1();
                List<PrintTemplate> selectedData = result.getData().getTable2();

                if (allData != null && selectedData != null) {
                    callBack.success(result.getData());
                } else {
                    callBack.error(-3, "获取打印模板列表失败");
                }
            }

            @Override
            public void error(int resultCode, String errorMessage) {
                callBack.error(resultCode, errorMessage);
            }
        });
    }

    //============================= 打印模板新增、编辑 ==================================

    /**
     * @param templateID 模板ID
     * @param editType   编辑类型(3 时不解析返回数据)
     * @param templateName   模板名称
     * @param templateCode   模板编号
     * @param callBack   数据回调 打印模板
     */
    public void submitEnterprisePrintTemplate(String templateID, int editType, String templateName, String templateCode,
                                              final OnResponseCallback<PrintTemplate> callBack) {
        // EditType is sent as an int, and the value 3 changes how the reply is handled below.
        HashMap<String, Object> map = new HashMap<>(4);

        map.put("TemplateID", templateID);
        map.put("TemplateName", templateName);
        map.put("EditType", editType);
        map.put("TemplateCode", templateCode);

        final String json = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("打印模板编辑：" + json);

        // Sent with callSetData, unlike the other requests, which use callGetData.
        mWebService.callSetData("Printer_EntPrintTemplateSubmit_V1_Update", json, new OnWebServiceListener() {
            @Override
            public void success(String resultJson) {
                // For edit type 3 the reply is not parsed and the caller gets success(null), so
                // callers get no template for that type.
                if (editType == 3) {
                    callBack.success(null);
                } else {
                    Result<DataTable1<PrintTemplate>> result = GsonUtils.fromJson(resultJson, new TypeToken<Result<DataTable1<PrintTemplate>>>() {
                    }.getType());

                    // Only the first row of Table1 is returned; a null or empty table gives error
                    // -3.
                    List<PrintTemplate> data = result.getData().getTable1();
                    if (data != null && !data.isEmpty()) {
                        callBack.success(data.get(0));
                    } else {
                        callBack.error(-3, "打印模板编辑失败");
                    }
                }
            }

            @Override
            public void error(int resultCode, String errorMessage) {
                callBack.error(resultCode, errorMessage);
            }
        });
    }

}
