/*
 * Wraps each printing operation the app needs as a call to a named remote endpoint: printers,
 * cloud boxes, templates, per-user and per-store print settings, print tasks and print data.
 * Nearly every method follows the same path. It puts the request fields into a HashMap, turns them
 * into JSON with ApiBuilder, and sends them with callGetData for reads or callSetData for writes.
 * In the listener it parses the reply string with GsonUtils into a Result wrapper and hands the
 * caller either the raw string, the whole table, or only the first row. All calls are
 * asynchronous, so no call order is required. The one piece of shared state is the pair of service
 * objects that cancelAll stops.
 */
package com.ellalin.desktop.module.print.apiservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.DataTable2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.PosService;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.print.bean.PrintModel;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetEntity;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.PrintSetType;
import com.ellalin.desktop.module.print.bean.PrintSheetTypeChild;
import com.ellalin.desktop.module.print.bean.PrintTemplate;
import com.ellalin.desktop.module.print.bean.PrintTemplateTag;
import com.ellalin.desktop.module.print.bean.PrintTime;
import com.ellalin.desktop.module.print.bean.Printer;
import com.ellalin.desktop.module.print.bean.PrinterType;
import com.ellalin.desktop.module.print.bean.YunBoxPrinter;
import com.ellalin.logger.Logger;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no data between calls besides its two service objects, so each instance groups the
 * requests it issued and cancelAll on that instance cancels them together.
 */
public class PrintDataService {
    private static final String TAG = PrintDataService.class.getSimpleName();

    /**
     * Carries almost every request in this class; printDataGet and requestPrinterModelGet instead
     * build a separate WebService for their single call.
     */
    private WebService mWebService = new WebService();
    /**
     * Used only by submitPrintTimes, and also stopped by cancelAll.
     */
    private PosService mPosService = new PosService();

    /**
     * 获取打印版本
     */
    public static int getPrintVersion() {
        // Reads the PrintVer system parameter from the global settings and parses it as an int.
        String printVer = GlobalVariables.share()
                .getSysParams(SysParamsType.PrintVer).getParmValue();
        // -1 is what callers get when the parameter is empty or not an integer; for example "3"
        // gives 3, while "" or "abc" gives -1.
        int ver = -1;
        if (!TextUtils.isEmpty(printVer)) {
            // Catching Exception rather than only NumberFormatException also turns a value such as
            // "2.0" or one beyond int range into -1, and logs the stack trace.
            try {
                ver = Integer.parseInt(printVer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ver;
    }

    //打印，数据获取
    public void printDataGet(String printSheetID, String keyCondition, String printSheetTypeID,
                             final OnResponseCallback<PrintSetEntity> onResponseCallback) {
        // Sends the three identifiers that pick which sheet and which sheet type to fetch print
        // data for.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetID", printSheetID);
        otherMap.put("KeyCondition", keyCondition);
        otherMap.put("PrintSheetTypeID", printSheetTypeID);

        // Turns off caching and allows 60000 ms, or 60 seconds, for connect, write and read,
        // because print data replies can be slow. requestPrintSinglePreviewData builds the same
        // options.
        RequestOptions requestOptions = new RequestOptions.Builder()
                .cache(false)
                .connectTimeout(60000)
                .writeTimeout(60000)
                .readTimeout(60000)
                .build();

        String json = new ApiBuilder().create().generateJson(otherMap);
        // Goes through a new WebService object and the overload that takes a boolean flag and
        // request options, not through the shared mWebService field.
        new WebService().callGetData("Printer_PrintDataGet_V1_Get", json, true,
                requestOptions, new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        // The reply's data is a PrintSetEntity itself rather than a table wrapper,
                        // so the whole parsed object goes to the callback.
                        Result<PrintSetEntity> result = GsonUtils.fromJson(data,
                                new TypeToken<Result<PrintSetEntity>>() {
                                }.getType());


                        onResponseCallback.success(result.getData());
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);

                    }
                });
    }

    /**
     * 默认打印任务获取
     * 48.12.默认打印任务获取(Printer_DefaultUserPrintSetItemsGet_Get)
     */
    public void requestDefaultUserPrintTask(String printSheetTypeID,
                                            final OnResponseCallback<List<PrintSetItems>> callback) {
        // Only the sheet type is sent; the server decides which user's default tasks to return.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.12." + "默认打印任务获取" + ":" + json);

        // Endpoint 48.12. The V1 variant, requestDefaultUserPrintTaskV1 below, also takes a
        // printer and returns a single row.
        mWebService.callGetData("Printer_DefaultUserPrintSetItemsGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintSetItems>> response = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintSetItems>>>() {
                                }.getType());

                        // Passes on the whole Table1 list unchanged, so an empty list reaches
                        // success as is.
                        List<PrintSetItems> printSetItemsList = response.getData().getTable1();
                        callback.success(printSetItemsList);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }

    /**
     * 打印测试数据获取
     */
    public void requestPrintTestData(String printSheetTypeID, String templateID,
                                     final OnResponseCallback<List<PrintTemplate>> callback) {
        // Delegates to the three-argument overload with no printer type, so only sheet type and
        // template pick the test data.
        requestPrintTestData(printSheetTypeID, templateID, null, callback);
    }

    /**
     * 打印机打印验证
     */
    public void requestPrinterTestData(final OnResponseCallback<List<PrintTemplate>> callback) {
        // Printer verification asks for test data by printer type alone, fixed to
        // "PRINTERTYPE_POS110", with sheet type and template left null.
        requestPrintTestData(null, null, "PRINTERTYPE_POS110", callback);
    }

    /**
     * 打印测试数据获取:
     * 48.23. (Printer_PrintTestDataGet_Get)
     */
    public void requestPrintTestData(String printSheetTypeID, String templateID, String printerTypeID,
                                     final OnResponseCallback<List<PrintTemplate>> onResponseCallback) {
        // All three keys go into the map even when their values are null; the two convenience
        // overloads above depend on this to leave some fields unset.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("TemplateID", templateID);
        otherMap.put("PrinterTypeID", printerTypeID);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.23 打印测试数据获取" + "-Printer_PrintTestDataGet_Get" + ":" + json);

        mWebService.callGetData("Printer_PrintTestDataGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintTemplate>> result = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintTemplate>>>() {
                                }.getType());

                        // Returns Table1 of the parsed reply as the list of templates with test
                        // data.
                        onResponseCallback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);
                    }
                });
    }

    /**
     * 获取企业打印模板列表
     */
    public void requestEntPrintTemplateList(String printSheetTypeID, final OnResponseListener onResponseLinstener) {
        // Unlike most methods here, the listener receives the raw reply string and the caller has
        // to parse it.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.13." + "打印模版列表获取" + ":" + json);

        mWebService.callGetData("Printer_EntPrintTemplateGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseLinstener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    /**
     * 企业打印模板添加
     */
    public void addEntPrintTemplate(String templateID, String templateName,
                                    OnResponseListener listener) {
        // EditType 1 is sent for an add.
        editEntPrintTemplate(templateID, templateName, 1, listener);
    }

    /**
     * 企业打印模板修改
     */
    public void updateEntPrintTemplate(String templateID, String templateName,
                                       OnResponseListener listener) {
        // EditType 2 is sent for an update.
        editEntPrintTemplate(templateID, templateName, 2, listener);
    }

    /**
     * 企业打印模板删除
     */
    public void deleteEntPrintTemplate(String templateID, String templateName,
                                       OnResponseListener listener) {
        // EditType 3 is sent for a delete; the template name is still sent.
        editEntPrintTemplate(templateID, templateName, 3, listener);
    }

    //48.22   Printer_EntPrintTemplateSubmit_Update      打印模板编辑
    public void editEntPrintTemplate(String templateID, String templateName,
                                     int editType, final OnResponseListener onResponseListener) {
        // Shared body of the three wrappers above. EditType goes in as an int, not a string,
        // unlike flags such as IsTest further down.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("TemplateID", templateID);
        otherMap.put("TemplateName", templateName);
        otherMap.put("EditType", editType);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.22 打印模版编辑" + "-Printer_EntPrintTemplateSubmit_Update" + ":" + json);

        // Writes use callSetData, and the reply string is passed back without parsing.
        mWebService.callSetData("Printer_EntPrintTemplateSubmit_Update", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseListener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseListener.error(errorCode, message);
                    }
                });
    }

    /**
     * 系统打印模板列表获取:
     * 48.21. 系统打印模板列表获取(Printer_PrintTemplateGet_Get)
     */
    public void requestPrintTemplateList(String printerTypeID, String printSheetTypeID,
                                         final OnResponseCallback<List<PrintTemplate>> onResponseCallback) {
        // Looks up system templates by printer type and sheet type; both keys are always sent,
        // even when null.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrinterTypeID", printerTypeID);
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.21 系统打印模版列表获取" + "-Printer_PrintTemplateGet_Get" + ":" + json);

        mWebService.callGetData("Printer_PrintTemplateGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintTemplate>> result = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintTemplate>>>() {
                                }.getType());

                        // Delivers Table1 of the reply as the list of system templates.
                        onResponseCallback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);
                    }
                });
    }

    /**
     * 打印机型号获取(Printer_PrinterModelGet_Get)
     */
    public void requestPrinterModelGet(String modelName, final OnResponseCallback<List<PrintModel>> callback) {
        // Initial capacity 1 << 3, that is 8. ModelName is added only when non-empty, so null and
        // "" both send a request without that key.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 3);
        if (!TextUtils.isEmpty(modelName)) {
            otherMap.put("ModelName", modelName);
        }
        // Sets the map on the builder and then calls the no-argument generateJson, which has the
        // same effect as passing the map to generateJson.
        String json = new ApiBuilder()
                .setOtherMap(otherMap)
                .create()
                .generateJson();
        Logger.t(TAG).d("Printer_PrinterModelGet_Get" + "48.64单据打印信息设置(门店)" + ":" + json);

        // Like printDataGet, this uses its own new WebService object instead of the shared field.
        new WebService().callGetData("Printer_PrinterModelGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintModel>> result = GsonUtils.fromJson(
                                data,
                                new TypeToken<Result<DataTable1<PrintModel>>>() {
                                }.getType()
                        );

                        // The whole model list from Table1 goes to the caller, even when it is
                        // empty.
                        List<PrintModel> printModels = result.getData().getTable1();
                        callback.success(printModels);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                }
        );
    }

    //获取打印类型列表
    public HttpRequest requestPrintTypeList(final OnResponseCallback<List<PrinterType>> onResponseLinstener) {
        // An empty map is still passed, so the request carries whatever base fields ApiBuilder
        // adds.
        HashMap<String, Object> otherMap = new HashMap<>();
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.8." + "打印类型获取" + ":" + json);

        // Returns the HttpRequest handle so the caller can track or cancel this one request.
        return mWebService.callGetData("Printer_PrintTypeGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrinterType>> response = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrinterType>>>() {
                                }.getType());

                        List<PrinterType> printerTypeList = response.getData().getTable1();
                        onResponseLinstener.success(printerTypeList);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    //打印机添加
    //PrinterID 、PrinterName
    public HttpRequest submitAddEntPrinterInfo(final Printer printer, final OnResponseListener onResponseLinstener) {
        // generateJsonByModel builds the body from the Printer object's own fields rather than
        // from a map.
        String json = new ApiBuilder().create().generateJsonByModel(printer);
        Logger.t(TAG).d("48.7." + "打印机新增：" + json);

        // Same endpoint as submitAddEntPrinter, but the raw reply string goes to the listener.
        return mWebService.callSetData("Printer_EntPrinterSubmit_Add", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseLinstener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    //打印机添加
    //PrinterID 、PrinterName
    public HttpRequest submitAddEntPrinter(final Printer printer, final OnResponseCallback<Printer> callback) {
        // Typed variant of the add call, which returns the stored printer parsed from the reply.
        String json = new ApiBuilder().create().generateJsonByModel(printer);
        Logger.t(TAG).d("48.7." + "打印机新增：" + json);

        return mWebService.callSetData("Printer_EntPrinterSubmit_Add", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<Printer>> response = GsonUtils.fromJson(data,
                                new TypeToken<Result<DataTable1<Printer>>>() {
                                }.getType());

                        List<Printer> printerList = response.getData().getTable1();
                        // Only the first row counts as the new printer. When Table1 is null or
                        // empty, neither success nor error is called.
                        if (printerList != null && !printerList.isEmpty()) {
                            Printer output = printerList.get(0);
                            callback.success(output);
                        }


                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }

    //打印机信息编辑
    //PrinterID 、PrinterName
    public void submitEditEntPrinterInfo(final Printer printer, final OnResponseListener onResponseLinstener) {
        // Builds the body from the whole Printer model, just like the add calls, but posts it to
        // the update endpoint.
        String json = new ApiBuilder().create().generateJsonByModel(printer);
        Logger.t(TAG).d("48.6." + "打印机信息编辑：" + json);

        mWebService.callSetData("Printer_EntPrinterSubmit_Update", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseLinstener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    /**
     * 打印机列表获取:
     * 83.6. 打印机列表获取(SSE_EntPrinterListGet_Get)
     */
    public void requestEntPrinterList(final OnResponseListener onResponseLinstener) {
        // Sends no parameters beyond what ApiBuilder adds; the printer list comes back as the raw
        // string.
        HashMap<String, Object> otherMap = new HashMap<>();
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("83.6 打印机列表获取" + "-SSE_EntPrinterListGet_Get" + ":" + json);

        mWebService.callGetData("SSE_EntPrinterListGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseLinstener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    /**
     * Public typed overload. It reads only Table2 of the V2 list reply as cloud box printers and
     * ignores the other tables.
     */
    public HttpRequest getEntPrinterList(final OnResponseCallback<List<YunBoxPrinter>> callback) {
        return getEntPrinterList(new OnResponseListener() {
            @Override
            public void success(String data) {
                Result<DataTable2<YunBoxPrinter>> result = GsonUtils.fromJson(
                        data,
                        new TypeToken<Result<DataTable2<YunBoxPrinter>>>() {
                        }.getType()
                );

                List<YunBoxPrinter> yunBoxPrinterList = result.getData().getTable2();
                callback.success(yunBoxPrinterList);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * Printer_EntPrinterListGet_V2_Get 打印机列表获取(蓝牙+云盒)
     */
    private HttpRequest getEntPrinterList(final OnResponseListener callback) {
        // Takes no arguments, so the JSON holds only ApiBuilder's base fields. Both public list
        // methods share this request and parse its reply differently.
        String json = new ApiBuilder()
                .create()
                .generateJson();
        Logger.t(TAG).d("Printer_EntPrinterListGet_V2_Get" + "打印机列表获取" + ":" + json);

        return mWebService.callGetData("Printer_EntPrinterListGet_V2_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        callback.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }


    /**
     * Printer_EntPrinterListGet_V2_Get 打印机列表获取(蓝牙+云盒)
     */
    public HttpRequest getBluetoothAndYunPrinterList(final OnResponseCallback<DataEntity3<Printer, YunBoxPrinter, Printer>> callback) {
        // Parses the same V2 reply as getEntPrinterList, but as three tables at once (Printer,
        // YunBoxPrinter, Printer), so one request yields every printer group.
        return getEntPrinterList(new OnResponseListener() {
            @Override
            public void success(String data) {
                Result<DataEntity3<Printer, YunBoxPrinter, Printer>> result = GsonUtils.fromJson(
                        data,
                        new TypeToken<Result<DataEntity3<Printer, YunBoxPrinter, Printer>>>() {
                        }.getType()
                );

                DataEntity3<Printer, YunBoxPrinter, Printer> entity3 = result.getData();
                callback.success(entity3);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    //云盒激活
    public void submitYunBoxActivate(String yunBoxName, final OnResponseCallback<YunBoxPrinter> onResponseCallback) {
        // Activation sends the box name only.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("YunBoxName", yunBoxName);
        // The map goes straight to callSetData with no ApiBuilder JSON and no log line, unlike
        // most methods here.
        mWebService.callSetData("Printer_YunBoxActivateSumbit_V1_Update", otherMap,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<YunBoxPrinter>> result = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<YunBoxPrinter>>>() {
                                }.getType());

                        List<YunBoxPrinter> yunBoxPrinterList = result.getData().getTable1();
                        // Starts as null so that success is still called with null when the reply
                        // has no rows. Several other methods call nothing in that case.
                        YunBoxPrinter yunBoxPrinter = null;
                        if (yunBoxPrinterList != null && !yunBoxPrinterList.isEmpty()) {
                            yunBoxPrinter = yunBoxPrinterList.get(0);
                        }

                        onResponseCallback.success(yunBoxPrinter);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);
                    }
                });
    }

    //打印机删除
    //PrinterID
    public void deleteEntPrinter(String printerID, final OnResponseListener onResponseLinstener) {
        // Two-argument delete that sends only PrinterID to the older endpoint. The three-argument
        // overload below also sends YunBoxID and returns the request handle.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrinterID", printerID);

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.4." + "打印机删除" + ":" + json);

        mWebService.callSetData("Printer_EntPrinterSubmit_Delete", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseLinstener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    //打印机信息获取
    public void requestEntPrinterInfo(String printerID, final OnResponseCallback<Printer> onResponseLinstener) {
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrinterID", printerID);

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.5." + "打印机信息获取" + ":" + json);

        // Endpoint 48.5. getEntPrinter further down uses the V1 endpoint and returns the raw
        // string instead.
        mWebService.callGetData("Printer_EntPrinterGet_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<Printer>> response = GsonUtils.fromJson(data,
                                new TypeToken<Result<DataTable1<Printer>>>() {
                                }.getType());

                        // The first row is taken as the printer. With no rows, the callback is not
                        // invoked at all.
                        List<Printer> printerList = response.getData().getTable1();
                        if (printerList != null && !printerList.isEmpty()) {
                            Printer printer = printerList.get(0);
                            onResponseLinstener.success(printer);
                        }
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseLinstener.error(errorCode, message);
                    }
                });
    }

    /**
     * Asks for preview data for one sheet with a chosen printer and template. isSetDefault is sent
     * so the server can also record the choice.
     */
    public void requestPrintSinglePreviewData(String printSheetID, String keyCondition,
                                              String printSheetTypeID, String printerID,
                                              String templateID, boolean isSetDefault,
                                              final OnResponseCallback<PrintSetItems> onResponseCallback) {

        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetID", printSheetID);
        otherMap.put("KeyCondition", keyCondition);
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("PrinterID", printerID);
        otherMap.put("TemplateID", templateID);
        // The boolean travels as the string "1" or "0", not as a JSON boolean; submitPrintTask
        // encodes IsTest the same way.
        otherMap.put("IsSetDefault", isSetDefault ? "1" : "0");

        // Uses the same 60-second, no-cache options as printDataGet, since preview data can take
        // as long to build as print data.
        RequestOptions requestOptions = new RequestOptions.Builder()
                .cache(false)
                .connectTimeout(60000)
                .writeTimeout(60000)
                .readTimeout(60000)
                .build();

        String json = new ApiBuilder().create().generateJson(otherMap);
        // Unlike printDataGet, this call goes through the shared mWebService, so cancelAll reaches
        // it.
        mWebService.callGetData("Printer_PrintSinglePreviewDataGet_Get", json, true,
                requestOptions, new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintSetItems>> result = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintSetItems>>>() {
                                }.getType());

                        List<PrintSetItems> printSetItemsList = result.getData().getTable1();
                        // Defaults to null so that an empty reply still results in success(null)
                        // rather than no callback.
                        PrintSetItems printSetItems = null;
                        if (printSetItemsList != null && !printSetItemsList.isEmpty()) {
                            printSetItems = printSetItemsList.get(0);
                        }

                        onResponseCallback.success(printSetItems);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);
                    }
                });

    }

    //本地打印记录提交
    public void submitPrintTimes(String printSheetID, String printSheetTypeID,
                                 final OnResponseCallback<List<PrintTime>> onResponseCallback) {
        // Records one more printing of the given sheet; both identifiers are always sent.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("PrintSheetID", printSheetID);

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d(" 5.1 打印次数修改" + "-Printer_PrintTimesSubmit_Update" + ":" + json);
        // The only request sent through mPosService rather than mWebService. Its reply is a Table1
        // of print time records.
        mPosService.callSetData("Printer_PrintTimesSubmit_Update", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintTime>> result = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintTime>>>() {
                                }.getType());
                        // The whole Table1 list goes to the callback without a null or empty
                        // check.
                        onResponseCallback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);
                    }
                });
    }

    /**
     * 打印机删除
     */
    public HttpRequest deleteEntPrinter(String printerID, String yunBoxID, final OnResponseListener listener) {
        // Initial capacity 1 << 1, that is 2, matching the two keys put into it.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 1);
        otherMap.put("PrinterID", printerID);
        otherMap.put("YunBoxID", yunBoxID);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("Printer_EntPrinterSubmit_V1_Delete" + "打印机删除：" + json);

        // Returns the handle, unlike the two-argument delete, and passes the raw reply string on.
        return mWebService.callSetData("Printer_EntPrinterSubmit_V1_Delete", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        listener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        listener.error(errorCode, message);
                    }
                });
    }


    /**
     * 打印机排序
     */
    public HttpRequest sortEntPrinter(List<Printer> printerList, List<YunBoxPrinter> yunBoxPrinterList,
                                      OnResponseListener callback) {
        // The two lists are merged into Printer objects that carry only an ID and a sort value, as
        // the server needs for reordering.
        ArrayList<Printer> sourceList = convertSortPrinterList(printerList, yunBoxPrinterList);
        // The sort list goes as Item1 of an item model, so the body holds an array rather than
        // flat keys.
        ApiModelByItem<Printer> model = new ApiModelByItem<>();
        model.setItem1(sourceList);
        String json = new ApiBuilder()
                .create()
                .generateJsonByApiModel(model);

        Logger.t(TAG).d("Printer_EntPrinterSortBy_Update" + "企业打印机排序：" + json);

        return mWebService.callSetData("Printer_EntPrinterSortBy_Update", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // The reply body is discarded; a successful reorder always reaches the listener as
                // success(null).
                callback.success(null);

            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * Numbers both lists with one falling sequence, so that items earlier in the lists get larger
     * SortBy values and the plain printers all rank above the cloud box printers.
     */
    private ArrayList<Printer> convertSortPrinterList(List<Printer> printerList,
                                                      List<YunBoxPrinter> yunBoxPrinterList) {
        // maxSort starts as the total count of both lists, treating a null list as empty. For 3
        // printers and 2 boxes it is 5.
        int maxSort = 0;
        if (printerList != null) {
            maxSort += printerList.size();
        }

        if (yunBoxPrinterList != null) {
            maxSort += yunBoxPrinterList.size();
        }

        ArrayList<Printer> sourceList = new ArrayList<>();
        if (printerList != null && !printerList.isEmpty()) {
            int size = printerList.size();
            for (int i = 0; i < size; i++) {
                Printer printer = printerList.get(i);
                Printer sort = new Printer();
                sort.setPrinterID(printer.getPrinterID());
                // Printers at index 0, 1, 2 get SortBy 5, 4, 3 in the example.
                sort.setSortBy(maxSort - i);
                sourceList.add(sort);
            }
            // Moves the starting value below the last printer so the numbers never overlap; in the
            // example 5 - 3 gives 2.
            maxSort = maxSort - size;
        }

        if (yunBoxPrinterList != null && !yunBoxPrinterList.isEmpty()) {
            int size = yunBoxPrinterList.size();
            for (int i = 0; i < size; i++) {
                YunBoxPrinter yunBoxPrinter = yunBoxPrinterList.get(i);
                Printer sort = new Printer();
                sort.setPrinterID(yunBoxPrinter.getPrinterID());
                // Boxes at index 0, 1 then get 2 and 1, so the last item overall always ends at 1
                // and the first at the total count.
                sort.setSortBy(maxSort - i);
                sourceList.add(sort);
            }
        }

        // When both inputs are null or empty, the result is an empty list and the server receives
        // an empty Item1.
        return sourceList;
    }

    /**
     * 打印模板列表获取(Printer_PrintTemplateListByPage_Get)
     */
    public void getPrintTemplateListByPage(int pageSize, int pageIndex,
                                           String printSheetTypeID,
                                           String isSys,
                                           String searchName,
                                           String templateTag,
                                           String printerTypeID,
                                           String printSheetTypeChildID,
                                           String templateID,
                                           final OnResponseCallback<DataEntity2<PrintTemplate, PrintTemplate>> callback) {
        // Seven keys are put into a map sized 1 << 2, that is 4. The capacity is only a hint, and
        // HashMap grows past it.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 2);
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("IsSys", isSys);
        otherMap.put("SearchName", searchName);
        otherMap.put("TemplateTag", templateTag);
        otherMap.put("PrinterTypeID", printerTypeID);
        otherMap.put("PrintSheetTypeChildID", printSheetTypeChildID);
        otherMap.put("TemplateID", templateID);

        // Paging travels in the model while the filters go in through setOtherMap, and
        // generateJsonByApiModel merges both into one body.
        ApiModelByPage<PrintTemplate> model = new ApiModelByPage<>();
        model.setPageSize(pageSize);
        model.setPageIndex(pageIndex);

        String json = new ApiBuilder()
                .setOtherMap(otherMap)
                .create()
                .generateJsonByApiModel(model);

        Logger.t(TAG).d("打印模板列表获取：" + json);


        mWebService.callGetData("Printer_PrintTemplateListByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataEntity2<PrintTemplate, PrintTemplate>> result = GsonUtils.fromJson(
                        data, new TypeToken<Result<DataEntity2<PrintTemplate, PrintTemplate>>>() {
                        }.getType());


                DataEntity2<PrintTemplate, PrintTemplate> entity2 = result.getData();
                List<PrintTemplate> print80 = entity2.getTable1();
                List<PrintTemplate> print110 = entity2.getTable2();

                // Both tables must be present for success, but an empty list is enough to pass. If
                // either is null, the caller gets a local error.
                if (print80 != null && print110 != null) {
                    callback.success(result.getData());
                } else {
                    // -3 is a local error code for a reply that parsed but lacks the expected
                    // data. The message comes from string resources through LanguageUtils.
                    callback.error(-3, LanguageUtils.getString(R.string.get_print_template_list_failed));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }


    /**
     * 打印模板标签获取(Printer_PrintTemplateTagGet_Get)
     */
    public void getPrintTemplateTag(final OnResponseCallback<List<PrintTemplateTag>> callback) {
        // No parameters beyond ApiBuilder's base fields are needed to list template tags.
        String json = new ApiBuilder()
                .create()
                .generateJson();

        Logger.t(TAG).d("打印模板标签获取：" + json);

        mWebService.callGetData("Printer_PrintTemplateTagGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<PrintTemplateTag>> result = GsonUtils.fromJson(
                        data, new TypeToken<Result<DataTable1<PrintTemplateTag>>>() {
                        }.getType());

                List<PrintTemplateTag> printTemplateTagList = result.getData().getTable1();
                // A null tag table counts as failure (-3), while an empty list is passed on as
                // success.
                if (printTemplateTagList != null) {
                    callback.success(printTemplateTagList);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.get_print_template_tag_failed));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 企业打印模板编辑(Printer_EntPrintTemplateSubmit_V1_Update)
     */
    public void submitEnterprisePrintTemplate(String templateID,
                                              final int editType,
                                              String templateName,
                                              String templateCode,
                                              final OnResponseCallback<PrintTemplate> callback) {
        // TemplateCode travels with the name and edit type, unlike the older editEntPrintTemplate,
        // which sends only ID and name.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 2);
        otherMap.put("TemplateID", templateID);
        otherMap.put("TemplateName", templateName);
        otherMap.put("EditType", editType);
        otherMap.put("TemplateCode", templateCode);
        String json = new ApiBuilder()
                .create()
                .generateJson(otherMap);

        Logger.t(TAG).d("打印模板编辑：" + json);

        mWebService.callSetData("Printer_EntPrintTemplateSubmit_V1_Update", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // editType is final so the listener can read it. For 3 the reply is not parsed,
                // and the caller gets null.
                if (editType == 3) {
                    //删除
                    callback.success(null);
                } else {
                    //添加和修改
                    Result<DataTable1<PrintTemplate>> result = GsonUtils.fromJson(data,
                            new TypeToken<Result<DataTable1<PrintTemplate>>>() {
                            }.getType());

                    // For add or update, the first row is the saved template. An empty reply
                    // becomes error -3 instead of a silent return.
                    List<PrintTemplate> printTemplateList = result.getData().getTable1();
                    if (printTemplateList != null && !printTemplateList.isEmpty()) {
                        callback.success(printTemplateList.get(0));
                    } else {
                        callback.error(-3, LanguageUtils.getString(R.string.edit_print_template_failed));
                    }
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * Fetches through the V1 single-printer request and reads its Table1 as a Printer. An empty
     * table gives -3 with a fixed Chinese message rather than a resource string.
     */
    public HttpRequest requestBlueToothPrinter(String printerId, final OnResponseCallback<Printer> callback) {
        return getEntPrinter(printerId, new OnResponseListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<Printer>> result = GsonUtils.fromJson(data,
                        new TypeToken<Result<DataTable1<Printer>>>() {
                        }.getType());

                List<Printer> printerList = result.getData().getTable1();
                if (printerList != null && !printerList.isEmpty()) {
                    Printer printer = printerList.get(0);
                    callback.success(printer);
                } else {
                    callback.error(-3, "数据获取失败");
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });

    }

    /**
     * 个人，打印设置信息
     */
    public HttpRequest getUserPrintSet(String printSheetTypeID, final OnResponseCallback<DataEntity2<PrintSet, PrintSetItems>> callback) {
        // Initial capacity 1 << 4, that is 16. IsLocal is always sent as the int 1.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 4);
        User user = GlobalVariables.share().getMyUser();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("IsLocal", 1);

        String entID = GlobalVariables.share().getMyUser().getEntID();
        // The enterprise's PrintUserPrintSet parameter decides the scope. When it is true the
        // settings are looked up by the user's ID, otherwise by the user's store BaseID; only one
        // of the two keys is ever sent.
        if (GlobalVariables.share().getEntSysParams(entID, SysParamsType.PrintUserPrintSet).value2Boolean()) {
            otherMap.put("LinkUserID", user.getUserID());
        } else {
            otherMap.put("BaseID", user.getBaseID());
        }

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("单据打印信息获取:" + json);

        return mWebService.callGetData("Printer_PrintSetGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataEntity2<PrintSet, PrintSetItems>> result = GsonUtils.fromJson(data,
                        new TypeToken<Result<DataEntity2<PrintSet, PrintSetItems>>>() {
                        }.getType());

                // The two tables, PrintSet headers and PrintSetItems rows, are passed on together
                // without checks.
                DataEntity2<PrintSet, PrintSetItems> entity2 = result.getData();
                callback.success(entity2);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 门店打印信息
     */
    public HttpRequest getBasePrintSet(String printSheetTypeID, final OnResponseCallback<DataEntity2<PrintSet, PrintSetItems>> callback) {
        // Store-level counterpart of getUserPrintSet. It always scopes by the current user's
        // BaseID and calls the V1 store endpoint.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 4);

        String baseID = GlobalVariables.share().getMyUser().getBaseID();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("IsLocal", 1);
        otherMap.put("BaseID", baseID);

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("单据打印信息获取:" + json);

        return mWebService.callGetData("Printer_BasePrintSetGet_V1_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataEntity2<PrintSet, PrintSetItems>> result = GsonUtils.fromJson(data,
                                new TypeToken<Result<DataEntity2<PrintSet, PrintSetItems>>>() {
                                }.getType());

                        DataEntity2<PrintSet, PrintSetItems> entity2 = result.getData();
                        // The DataEntity2 goes to the caller unchanged, as in getUserPrintSet.
                        callback.success(entity2);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });

    }

    /**
     * 单据打印数据获取(Printer_PrintSingleDataGet_V2_Get)
     */
    public HttpRequest printSingleDataGet(String printSheetID, String KeyCondition,
                                          String printSheetTypeID, PrintSetItems printSetItems,
                                          final OnResponseCallback<PrintSetItems> onResponseCallback) {
        // printSetItems must not be null, because each of its fields below is read without a
        // check.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetID", printSheetID);
        otherMap.put("KeyCondition", KeyCondition);
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("PrinterID", printSetItems.getPrinterID());                //打印机
        otherMap.put("TemplateID", printSetItems.getTemplateID());              //模板
        otherMap.put("GoodsClass", printSetItems.getGoodsClass());              //商品款式
        otherMap.put("PrinterOrderID", printSetItems.getPrinterOrderID());      //排列顺序ID
        otherMap.put("PrinterOrder", printSetItems.getPrinterOrder());          //排列顺序Desc
        otherMap.put("PaperTypeID", printSetItems.getPaperTypeID());            //纸张类型ID
        otherMap.put("PaperType", printSetItems.getPaperType());                //纸张类型Desc
        otherMap.put("PrinterSpeedID", printSetItems.getPrinterSpeedID());      //打印速度ID
        otherMap.put("PrinterSpeed", printSetItems.getPrinterSpeed());          //打印速度Desc
        otherMap.put("PrinterGap", printSetItems.getPrinterGap());              //打印间距
        otherMap.put("PaperOffset", printSetItems.getPaperOffset());            //纸张偏移
        otherMap.put("ModelID", printSetItems.getModelID());                    //打印机型号ID

        // The map itself is passed to callGetData instead of an ApiBuilder JSON string, and no log
        // line is written.
        return mWebService.callGetData("Printer_PrintSingleDataGet_V2_Get", otherMap,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintSetItems>> result = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintSetItems>>>() {
                                }.getType());

                        List<PrintSetItems> printSetItemsList = result.getData().getTable1();
                        // This local holds the row returned by the server and hides the
                        // printSetItems argument inside the listener. When the reply is empty it
                        // stays null, and success(null) is still called.
                        PrintSetItems printSetItems = null;
                        if (printSetItemsList != null && !printSetItemsList.isEmpty()) {
                            printSetItems = printSetItemsList.get(0);
                        }

                        onResponseCallback.success(printSetItems);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseCallback.error(errorCode, message);
                    }
                });
    }


    /**
     * 单个打印机标签打印数据获取(Printer_PrintSingleBarCodeDataGet_V1_Get)
     */
    public void printSingleBarCodeDataGet(String printerID, String templateID, String keyCondition,
                                          final OnResponseCallback<PrintSetItems> callback) {
        // Three keys go into a map sized 4; the barcode data is fetched for one printer and
        // template.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 2);
        otherMap.put("PrinterID", printerID);
        otherMap.put("TemplateID", templateID);
        otherMap.put("KeyCondition", keyCondition);

        String json = new ApiBuilder()
                .create()
                .generateJson(otherMap);

        // Logs through the untagged Logger.d, unlike the other methods, which log under TAG.
        Logger.d("单个打印机标签打印数据获取：" + json);

        mWebService.callGetData("Printer_PrintSingleBarCodeDataGet_V1_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<PrintSetItems>> result = GsonUtils.fromJson(
                        data, new TypeToken<Result<DataTable1<PrintSetItems>>>() {
                        }.getType());

                List<PrintSetItems> printSetItemsList = result.getData().getTable1();
                PrintSetItems printSetItems = null;
                if (printSetItemsList != null && !printSetItemsList.isEmpty()) {
                    printSetItems = printSetItemsList.get(0);
                }

                // Like the other single-row reads here, success is called even when the reply is
                // empty, with null.
                callback.success(printSetItems);
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 获取云盒打印机信息
     */
    public HttpRequest getEntPrinterV1(String printerID, final OnResponseCallback<YunBoxPrinter> callback) {
        // Uses the same V1 request as requestBlueToothPrinter but reads the row as a
        // YunBoxPrinter. A null wrapper or empty table causes no callback.
        return getEntPrinter(printerID, new OnResponseListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<YunBoxPrinter>> result = GsonUtils.fromJson(
                        data, new TypeToken<Result<DataTable1<YunBoxPrinter>>>() {
                        }.getType());

                DataTable1<YunBoxPrinter> t1 = result.getData();
                if (t1 != null) {
                    List<YunBoxPrinter> yunBoxInfoList = t1.getTable1();
                    if (yunBoxInfoList != null && !yunBoxInfoList.isEmpty()) {
                        callback.success(yunBoxInfoList.get(0));
                    }
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 获取打印机
     */
    public HttpRequest getEntPrinter(String printerID, final OnResponseListener callback) {
        // Returns the raw string, so each typed wrapper above picks its own model for Table1.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrinterID", printerID);

        String json = new ApiBuilder()
                .create()
                .generateJson(otherMap);
        Logger.t(TAG).d("Printer_EntPrinterGet_V1_Get" + "打印机信息获取" + ":" + json);

        return mWebService.callGetData("Printer_EntPrinterGet_V1_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        callback.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }

    /**
     * 打印机信息编辑，返回云盒打印机
     */
    public HttpRequest submitEntPrinterV1(String printerID, String printerName,
                                          String printerTypeID, final OnResponseCallback<YunBoxPrinter> callback) {
        // Passes null as ModelID, so the shared update call still sends the ModelID key, with no
        // value.
        return submitEntPrinter(printerID, printerName, printerTypeID, null, new OnResponseListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<YunBoxPrinter>> result = GsonUtils.fromJson(
                        data, new TypeToken<Result<DataTable1<YunBoxPrinter>>>() {
                        }.getType());

                // The same null and empty checks as getEntPrinterV1 apply, so a reply without rows
                // gets no callback.
                DataTable1<YunBoxPrinter> t1 = result.getData();
                if (t1 != null) {
                    List<YunBoxPrinter> yunBoxInfoList = t1.getTable1();
                    if (yunBoxInfoList != null && !yunBoxInfoList.isEmpty()) {
                        YunBoxPrinter yunBoxInfo = yunBoxInfoList.get(0);
                        callback.success(yunBoxInfo);
                    }
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 打印机信息编辑
     */
    public HttpRequest submitEntPrinter(String printerID, String printerName,
                                        String printerTypeID, String modelID,
                                        final OnResponseListener callback) {
        // All four keys are always put, whether or not their values are null.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrinterID", printerID);
        otherMap.put("PrinterName", printerName);
        otherMap.put("PrinterTypeID", printerTypeID);
        otherMap.put("ModelID", modelID);

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("Printer_EntPrinterSubmit_V1_Update" + "打印机信息编辑" + ":" + json);


        // The request is sent with otherMap itself; the JSON string built above is used only in
        // the log line.
        return mWebService.callSetData("Printer_EntPrinterSubmit_V1_Update", otherMap,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        callback.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }

    /**
     * 云盒部门编辑
     * Printer_YunBoxDepIDSubmit_Update
     */
    public void submitYunBoxDepID(String yunBoxID, String yunBoxName, String depID, final OnResponseCallback<YunBoxPrinter> callback) {
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("YunBoxID", yunBoxID);
        otherMap.put("YunBoxName", yunBoxName);
        // DepID is left out when empty, so null and "" both send only the box ID and name.
        if (!TextUtils.isEmpty(depID)) {
            otherMap.put("DepID", depID);
        }

        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("云盒所属部门编辑：" + json);

        mWebService.callSetData("Printer_YunBoxDepIDSubmit_Update", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<YunBoxPrinter>> result = GsonUtils.fromJson(
                        data, new TypeToken<Result<DataTable1<YunBoxPrinter>>>() {
                        }.getType());

                // The edited box comes back as the first Table1 row. With no rows, the callback is
                // not invoked.
                DataTable1<YunBoxPrinter> t1 = result.getData();
                if (t1 != null) {
                    List<YunBoxPrinter> yunBoxInfoList = t1.getTable1();
                    if (yunBoxInfoList != null && !yunBoxInfoList.isEmpty()) {
                        callback.success(yunBoxInfoList.get(0));
                    }
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 48.41. 标签打印任务提交
     */
    public void submitBarCodePrintTask(String printSheetTypeID,
                                       String keyCondition,
                                       String sheetTypeID,
                                       String sheetID,
                                       int totalPrintTimes,
                                       List<PrintSetItems> printSetItemsList,
                                       OnResponseListener callBack) {
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("SheetTypeID", sheetTypeID);
        otherMap.put("SheetID", sheetID);
        otherMap.put("KeyCondition", keyCondition);
        // The count is sent as a string, for example 3 becomes "3".
        otherMap.put("TotalPrintTimes", String.valueOf(totalPrintTimes));


        // The task rows go in as Item1. The sheet fields are merged in beside them by setOtherMap
        // before generateJsonByApiModel.
        ApiModelByItem<PrintSetItems> model = new ApiModelByItem<>();
        model.setItem1(printSetItemsList);

        String json = new ApiBuilder()
                .setOtherMap(otherMap)
                .create()
                .generateJsonByApiModel(model);

        Logger.t(TAG).d("48.41:" + json);

        // The raw reply string goes to the listener unparsed.
        mWebService.callSetData("Printer_PrintTaskBarCodePrintSubmit_Add", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        callBack.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callBack.error(errorCode, message);
                    }
                });
    }

    /**
     * 48.40 打印标签预览数据获取
     */
    public void getPrintBarCodePreviewData(String printSheetTypeID,
                                           String templateID,
                                           String sheetTypeID,
                                           String sheetID,
                                           String keyCondition,
                                           final OnResponseCallback<PrintSetEntity> callback) {
        // All five keys are sent, including any that are null, to pick the sheet and the template
        // for the barcode preview.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("TemplateID", templateID);
        otherMap.put("SheetTypeID", sheetTypeID);
        otherMap.put("SheetID", sheetID);
        otherMap.put("KeyCondition", keyCondition);

        String json = new ApiBuilder()
                .create()
                .generateJson(otherMap);

        Logger.t(TAG).d("48.40 打印标签预览数据获取" + "-Printer_PrintBarCodePreviewDataGet_Get" + ":" + json);


        mWebService.callGetData("Printer_PrintBarCodePreviewDataGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                // As in printDataGet, the data is a PrintSetEntity, not a table, and it is passed
                // on whole.
                Result<PrintSetEntity> result = GsonUtils.fromJson(data,
                        new TypeToken<Result<PrintSetEntity>>() {
                        }.getType()
                );

                callback.success(result.getData());
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 48.30.单据打印信息设置(Printer_UserPrintSetSubmit_V4_Update)
     */
    public void submitUserPrintSetV1(PrintSet printSet, List<PrintSetItems> printSetItemsList,
                                     OnResponseListener onResponseListener) {
        // Only the sheet type and AutoPrintEventStatus are read from printSet; the per-printer
        // settings travel as the item list.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSet.getPrintSheetTypeID());
        otherMap.put("AutoPrintEventStatus", printSet.getAutoPrintEventStatus());

        ApiModelByItem<PrintSetItems> model = new ApiModelByItem<>();
        model.setItem1(printSetItemsList);

        String json = new ApiBuilder().setOtherMap(otherMap)
                .create()
                .generateJsonByApiModel(model);
        Logger.t(TAG).d("48.30 单据打印信息设置" + ":" + json);

        mWebService.callSetData("Printer_UserPrintSetSubmit_V4_Update", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseListener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseListener.error(errorCode, message);
                    }
                });
    }

    /**
     * 48.64.单据打印信息设置(门店)
     */
    public void submitBasePrintSetV1(PrintSet printSet, List<PrintSetItems> printSetItemsList,
                                     OnResponseListener onResponseListener) {

        HashMap<String, Object> otherMap = new HashMap<>();
        // The store comes from the current user; otherwise the body matches submitUserPrintSetV1.
        String baseID = GlobalVariables.share().getMyUser().getBaseID();
        otherMap.put("PrintSheetTypeID", printSet.getPrintSheetTypeID());
        otherMap.put("AutoPrintEventStatus", printSet.getAutoPrintEventStatus());
        otherMap.put("BaseID", baseID);

        ApiModelByItem<PrintSetItems> model = new ApiModelByItem<>();
        model.setItem1(printSetItemsList);

        String json = new ApiBuilder().setOtherMap(otherMap)
                .create()
                .generateJsonByApiModel(model);
        Logger.t(TAG).d("48.64 单据打印信息设置(门店)" + ":" + json);

        // Sent to the store endpoint, so the settings apply to the BaseID above rather than to a
        // single user.
        mWebService.callSetData("Printer_BasePrintSetSubmit_V1_Update", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        onResponseListener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        onResponseListener.error(errorCode, message);
                    }
                });
    }

    /**
     * 48.31.默认打印任务获取(Printer_DefaultUserPrintSetItemsGet_V1_Get)
     */
    public void requestDefaultUserPrintTaskV1(String printSheetTypeID, String printerID,
                                              final OnResponseCallback<PrintSetItems> callback) {
        // Narrows the default task lookup to one printer, unlike requestDefaultUserPrintTask,
        // which returns the whole list.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("PrinterID", printerID);
        String json = new ApiBuilder().create().generateJson(otherMap);
        Logger.t(TAG).d("48.31 默认打印任务获取" + ":" + json);

        mWebService.callGetData("Printer_DefaultUserPrintSetItemsGet_V1_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintSetItems>> response = GsonUtils.fromJson(
                                data, new TypeToken<Result<DataTable1<PrintSetItems>>>() {
                                }.getType());

                        List<PrintSetItems> printSetItemsList = response.getData().getTable1();
                        // The first row is the default task. An empty or null table becomes error
                        // -1, not the -3 used elsewhere, and is also logged.
                        if (printSetItemsList != null && !printSetItemsList.isEmpty()) {
                            PrintSetItems printSetItems = printSetItemsList.get(0);
                            callback.success(printSetItems);
                        } else {
                            Logger.t(TAG).d("PrintSetItems == null");
                            callback.error(-1, LanguageUtils.getString(R.string.cannot_get_default_print_task));
                        }
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }

    /**
     * A test print sends no sheet ID or key condition, and sets IsTest.
     */
    public void submitTestPrintTask(String printSheetTypeID, List<PrintSetItems> itemsList, OnResponseListener listener) {
        submitPrintTask(printSheetTypeID, null, null, true, itemsList, listener);
    }

    /**
     * 48.37. 打印任务提交(Printer_PrintTaskSubmit_Add)
     */
    public void submitPrintTask(String printSheetTypeID, String printSheetID,
                                String KeyCondition, List<PrintSetItems> itemsList,
                                OnResponseListener listener) {
        // A real print: the sheet is identified and IsTest is false.
        submitPrintTask(printSheetTypeID, printSheetID, KeyCondition, false, itemsList, listener);
    }

    /**
     * 48.37. 打印任务提交(Printer_PrintTaskSubmit_Add)
     */
    private void submitPrintTask(String printSheetTypeID, String printSheetID,
                                 String KeyCondition, boolean isTest, List<PrintSetItems> itemsList,
                                 OnResponseListener callBack) {
        // Shared body of both public submitPrintTask forms. The null sheet fields of a test print
        // are still put as keys.
        HashMap<String, Object> otherMap = new HashMap<>();
        otherMap.put("PrintSheetTypeID", printSheetTypeID);
        otherMap.put("PrintSheetID", printSheetID);
        otherMap.put("KeyCondition", KeyCondition);
        // Encoded as "1" or "0", like IsSetDefault in the preview request.
        otherMap.put("IsTest", isTest ? "1" : "0");

        ApiModelByItem<PrintSetItems> model = new ApiModelByItem<>();
        model.setItem1(itemsList);

        String json = new ApiBuilder().setOtherMap(otherMap)
                .create()
                .generateJsonByApiModel(model);
        Logger.t(TAG).d("48.37 单据打印任务提交" + ":" + json);

        mWebService.callSetData("Printer_PrintTaskSubmit_Add", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        callBack.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callBack.error(errorCode, message);
                    }
                });
    }

    /**
     * 单据打印信息设置列表获取(Printer_UserPrintSetListGet_V1_Get)
     */
    public void requestPrintSetList(final OnResponseCallback<List<PrintSetType>> callback) {
        // Typed wrapper over the private raw-string request. A null Table1 becomes error -3, while
        // an empty list counts as success.
        requestPrintSetList(new OnResponseListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<PrintSetType>> result = GsonUtils.fromJson(
                        data,
                        new TypeToken<Result<DataTable1<PrintSetType>>>() {
                        }.getType()
                );

                List<PrintSetType> table1 = result.getData().getTable1();
                if (table1 != null) {
                    callback.success(table1);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.get_sheet_print_info_set_list_failed));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 请求打印设置列表
     */
    private void requestPrintSetList(final OnResponseListener listener) {
        HashMap<String, Object> otherMap = new HashMap<>(1 << 4);
        // AppType is fixed to "POS", so only settings for this app type are listed.
        otherMap.put("AppType", "POS");

        String json = new ApiBuilder()
                .create()
                .generateJson(otherMap);
        Logger.t(TAG).d("单据打印信息设置列表获取：" + json);

        mWebService.callGetData("Printer_UserPrintSetListGet_V1_Get", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        listener.success(data);
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        listener.error(errorCode, message);
                    }
                });
    }

    /**
     * 打印单据状态获取的请求
     */
    public void requestPrintSheetStatus(final OnResponseCallback<List<PrintSet>> callback) {
        // Uses the overload that takes only an endpoint name, so no JSON body is built. Table1 is
        // passed on without a null check.
        mWebService.callGetData("Printer_PrintSheetStatusGet_Get",
                new OnWebServiceListener() {
                    @Override
                    public void success(String data) {
                        Result<DataTable1<PrintSet>> result = GsonUtils.fromJson(
                                data,
                                new TypeToken<Result<DataTable1<PrintSet>>>() {
                                }.getType()
                        );

                        callback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        callback.error(errorCode, message);
                    }
                });
    }

    /**
     * 单据类型子类型获取的请求
     * Printer_PrintSheetTypeChildGet_Get
     *
     * @param printSheetTypeID 单据类型
     * @param callback         回调值
     */
    public void getPrintSheetTypeChild(String printSheetTypeID,
                                       final OnResponseCallback<List<PrintSheetTypeChild>> callback) {
        // One key goes into a map sized 2; the child types are listed for the given sheet type.
        HashMap<String, Object> otherMap = new HashMap<>(1 << 1);
        otherMap.put("PrintSheetTypeID", printSheetTypeID);

        String json = new ApiBuilder()
                .create()
                .generateJson(otherMap);

        Logger.t(TAG).d("打印单据类型子列表获取：" + json);

        mWebService.callGetData("Printer_PrintSheetTypeChildGet_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String data) {
                Result<DataTable1<PrintSheetTypeChild>> result = GsonUtils.fromJson(
                        data,
                        new TypeToken<Result<DataTable1<PrintSheetTypeChild>>>() {
                        }.getType()
                );

                List<PrintSheetTypeChild> list = result.getData().getTable1();
                // A null list gives error -3, while an empty list is passed on as success.
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.get_print_sheet_child_list_failed));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                callback.error(errorCode, message);
            }
        });
    }

    /**
     * 取消请求
     */
    public void cancelAll() {
        // Cancels whatever is pending on both service fields. printDataGet and
        // requestPrinterModelGet send their calls through their own new WebService objects instead
        // of these fields.
        mPosService.cancelAll();
        mWebService.cancelAll();
    }


}
