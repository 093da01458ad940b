/*
 * Hosts an HTML report inside a JS-bridge WebView and keeps it in step with native filter, paging
 * and sort state. Subclasses supply the child report list, the default filters, an empty filter
 * object and the data fetch. initReport and changeChildReport pick a report, merge filters into
 * mResultScreen and make sure the report's zipped web bundle is unpacked on disk, downloading it
 * under the write-storage permission when needed, before loading its index.html. When the page
 * reaches full progress the first data request runs. The page then drives native code through
 * messageFromWeb (next page, sort, row click), and native code answers through sendDataToWeb with
 * init, refresh or nextPage messages.
 */
package com.ellalin.desktop.module.report;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ellalin.android.common.permission.EasyPermissions;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.android.componentlib.common.oss.OSSDownloader;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.report.ChildReportItem;
import com.ellalin.desktop.bean.report.ChildReportRowAction;
import com.ellalin.desktop.bean.report.ReportMsgType;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.logger.Logger;
import com.ellalin.oss.OnDownloadObjectCallBack;
import com.ellalin.utils.java.FileUtils;
import com.ellalin.utils.java.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * SubScreen is the subclass's filter model; addActionFilters round-trips it through JSON with
 * Gson, so row-data keys with no matching field in SubScreen do not survive the merge.
 */
public abstract class H5ReportFragment<SubScreen extends Screen> extends FilterReportFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code that ties the storage request in requestPermission2download to the grant and
     * deny callbacks; results carrying any other code are ignored there.
     */
    private static final int REQUEST_PERMISSION_WRITE = 0xa02;

    private BridgeWebView mWebView;

    protected final int PageSize = 20;


    /**
     * Argument key read in initData; its value picks the report in getDefaultChildReportItem.
     */
    protected static final String DEFAULT_REPORT_ID = "DefaultReportID";// 选择的子报表id
    protected static final String ROW_ACTION_FILTER = "RowActionFilter";// 点击事件跳转过来, 父报表携带的筛选条件, 子报表拿到后应该组织在筛选条件中, 后续筛选要用到此字段

    /**
     * JSON object text of row filters, read from the arguments and replaced on a ChildReportChange
     * click; it is merged into mResultScreen and forwarded to launched child reports.
     */
    private String rowActionFilters;
    /**
     * An empty value means the report flagged IsDefault is chosen; initData can set it to null
     * when the argument is absent, which TextUtils.isEmpty treats the same as empty.
     */
    private String defaultReportID = "";

    protected static final int REQUEST_CODE_FILTER = 1;// 筛选的请求码

    /**
     * 默认的筛选条件
     */
    private HashMap<String, String> defaultFilterMap;

    /**
     * 当前显示的子报表
     */
    protected ChildReportItem childReportItem;

    /**
     * 所有的子报表列表
     */
    protected List<ChildReportItem> childReportItems;
    /**
     * Row-click actions matched by ActionID in getChildReportRowAction; while null, every row
     * click does nothing.
     */
    protected List<ChildReportRowAction> childReportRowActions;

    /**
     * Snapshot of the filter screen taken when defaults were last applied; while it still equals
     * mResultScreen, report init or change reapplies defaults and row filters, otherwise the
     * user's own filter edits are kept.
     */
    protected SubScreen mOriginScreen;

    /**
     * Passed unchanged to every getChildReportData call, for first pages and next pages alike.
     */
    protected SubScreen mResultScreen;// 最终的筛选条件

    /**
     * 当前页码
     */
    private int mPageIndex = 1;

    private String sysParamsJson; // 系统参数, 缓存一份

    /**
     * Null until the page sends a tableSort message; afterwards a list of one-entry maps, one per
     * sort key, e.g. {"name":"asc","age":"desc"} gives two maps.
     */
    private List<HashMap<String, String>> mTableSortParams;    // 表格排序的参数

    /**
     * Lets only the first 100% progress event after a report is initialised or switched trigger
     * refreshReport(true); initReport and changeChildReport clear it again.
     */
    private boolean isFinish = false;// 是否加载完成

    @Override
    protected void initView() {
        super.initView();

        showNormalFilterViews(true, null); //默认传入处理
        // The settings below let the local index.html run scripts, read files from storage and use
        // DOM storage; caching is off, so each load reads the files as they are on disk, and text
        // zoom is fixed at 100 percent so system font scaling does not change the layout.
        mWebView = (BridgeWebView) getView(R.id.jsbr_web);
        //配置webView
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        // Messages the page sends without naming a handler go to the bridge's DefaultHandler.
        mWebView.setDefaultHandler(new DefaultHandler());

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Progress can report 100 more than once per load; the flag makes the first data
                // fetch happen once, and it stays set until a report is initialised or switched
                // again.
                if (newProgress == 100) {
                    if (!isFinish) {
                        refreshReport(true);
                        isFinish = true;
                    }
                }
            }
        });

        // All page-to-native traffic arrives on this one handler name; the bridge callback is not
        // invoked, so the page gets no reply here.
        mWebView.registerHandler("messageFromWeb", (data, function) -> {
            messageFromWeb(data);
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Only create the filter object and default map when nothing set them earlier, so values
        // assigned before initData are kept.
        if (mResultScreen == null) {
            mResultScreen = newEmptySubScreen();
        }
        if (defaultFilterMap == null) {
            defaultFilterMap = new HashMap<>();
        }

        // Both arguments are optional; a missing key leaves the field null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            rowActionFilters = arguments.getString(ROW_ACTION_FILTER);
            defaultReportID = arguments.getString(DEFAULT_REPORT_ID);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_h5_report;
    }

    @Override
    protected void fetchData() {
        super.fetchData();

        // Paging restarts at 1 before the subclass reloads the child report list.
        mPageIndex = 1;
        getReportList();
    }

    /**
     * 获取子报表列表
     */
    protected abstract void getReportList();

    /**
     * 初始化默认的筛选条件
     *
     * @param defaultFilters 默认map
     */
    protected abstract void initDefaultFilter(HashMap<String, String> defaultFilters);

    /**
     * 生成空的子类Screen
     *
     * @return SubScreen
     */
    protected abstract SubScreen newEmptySubScreen();

    /**
     * 重置排序参数
     */
    protected void resetTableSortParams() {
        // Clearing keeps the list object, so the next refreshReport sends an empty sort list; null
        // is sent only before any tableSort message has arrived.
        if (mTableSortParams != null) {
            mTableSortParams.clear();
        }
    }

    /**
     * 外部获取页码
     *
     * @return 页码
     */
    protected final int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 接收web端发来的消息
     *
     * @param data String
     */
    protected void messageFromWeb(String data) {
        // The page posts JSON carrying a type and a data string; a null parse result or an empty
        // type shows the generic toast, while an unrecognised type is ignored without feedback.
        ReportMsgType reportMsgType = GsonUtils.fromJson(data, ReportMsgType.class);

        if (reportMsgType != null && !TextUtils.isEmpty(reportMsgType.getType())) {
            String type = reportMsgType.getType();
            switch (type) {
                case "error":
                    Toastor.showShort(getContext(), reportMsgType.getData());
                    break;
                case "nextPage":    // 请求下一页数据
                    onNextPage();
                    break;
                case "tableSort":
                    onTableSortByChange(reportMsgType.getData());
                    break;
                case "tableRowClick":// 表格点击
                    onTableRowClick(reportMsgType.getData());
                    break;
            }

        } else {
            Toastor.showShort(getContext(), R.string.rpt_unknow_msg_type);
        }
    }

    /**
     * 给web端发送消息
     *
     * @param type     消息类型
     * @param route    报表名称
     * @param data     数据
     * @param callBack 回调
     */
    protected void sendDataToWeb(String type, String route, String data, CallBackFunction callBack) {
        // Wraps the payload in an envelope with type, route (the report name) and the cached
        // system parameters. data must be JSON object text because it is parsed with new
        // JSONObject; otherwise the exception is logged, nothing is sent and the callback never
        // runs. sysParams goes in as a string, not a nested object, so the page must parse it
        // again.
        JSONObject object;
        try {
            object = new JSONObject();
            object.put("type", type);
            object.put("route", route);
            object.put("data", new JSONObject(data));
            object.put("sysParams", getSysParamsJson());
            String message = object.toString();
            mWebView.callHandler("messageFromApp", message, callBack);
        } catch (Exception e) {
            logError("向Web端发送数据时发生错误: " + e.getMessage());
        }

    }

    /**
     * 加载子报表资源
     *
     * @param reportItem 子报表
     */
    protected void loadUrl(ChildReportItem reportItem) {
        // Looks for index.html in the unpacked library directory. When it exists the page loads
        // only if write-storage permission is held, otherwise a toast explains why. When it is
        // missing, both the zip and the directory are removed, so the download path starts from a
        // fresh copy.
        String libName = reportItem.getReportLibName();
        String dir = getRptLibDir(libName);
        File file = new File(dir, "index.html");
        if (FileUtils.isFileExists(file)) {
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(mContext, perms)) {
                mWebView.loadUrl("file:///" + file.getAbsolutePath());
            } else {
                toast(getString(R.string.rpt_preview_fail_no_write_permission));
            }

        } else {
            deleteZipAndLib(libName);

            requestPermission2download();
        }
    }

    /**
     * 初始化子报表
     *
     * @param reportItem ChildReportItem
     */
    protected void initReport(ChildReportItem reportItem) {

        // Order matters: defaults are resolved from reportItem before the filter merge, isFinish
        // is cleared before the bundle loads so the new page's first full progress fires
        // refreshReport(true), and the bundle load comes last.
        initRightAction(reportItem);

        defaultFilterMap = getChildReportDefaultFilters(reportItem);
        // Filters are reset only while the user has not changed them: with no snapshot or an
        // untouched screen, subclass defaults are applied, the row filters are merged in and the
        // result becomes the new snapshot.
        if (mOriginScreen == null || mOriginScreen.equals(mResultScreen)) { //可能之前已经赋值了
            initDefaultFilter(defaultFilterMap);
            mResultScreen = addActionFilters(mResultScreen, rowActionFilters);
            mOriginScreen = mResultScreen;
        }
        isFinish = false;// 初始化时, 未加载完成

        refreshFilterStatus(mResultScreen);
        setReportTitle(childReportItem.getReportTitle());

        loadReportLib(reportItem);
    }

    protected void initRightAction(ChildReportItem reportItem) {
        if (reportItem == null) {
            return;
        }
        reportItem.getRightActionName();
    }

    /**
     * 设置标题
     */
    protected abstract void setReportTitle(String title);

    /**
     * 采用Screen显示筛选条数, 子类实现
     */
    protected void refreshFilterStatus(SubScreen screen) {

    }

    /**
     * 初始化报表数据
     *
     * @param reportItem ChildReportItem
     * @param params     数据
     */
    protected void initReportData(ChildReportItem reportItem, String params) {
        // Sends the first data set as type init; whatever the reply, the loading state gives way
        // to content, and any reply whose type is not succ is toasted and logged, using the
        // reply's data or, when it cannot be parsed, the raw reply text.
        sendDataToWeb("init", reportItem.getReportName(), params,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        showStateContent();//成功,异常都隐藏

                        ReportMsgType msgType = ReportMsgType.parse(data);
                        if (msgType == null || !"succ".equals(msgType.getType())) {
                            String errorMsg = msgType != null ? msgType.getData() : data;
                            Toastor.showShort(getContext(), errorMsg);
                            logError("初始化报表数据时发生错误: " + errorMsg);
                        }
                    }
                });
    }

    /**
     * 刷新报表数据
     *
     * @param reportItem ChildReportItem
     * @param data       刷新后的数据
     */
    protected void refreshReportData(ChildReportItem reportItem, String data) {
        // Same reply handling as initReportData, but the message type is refresh.
        sendDataToWeb("refresh", reportItem.getReportName(), data,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        showStateContent();//成功,异常都隐藏

                        ReportMsgType msgType = ReportMsgType.parse(data);
                        if (msgType == null || !"succ".equals(msgType.getType())) {
                            String errorMsg = msgType != null ? msgType.getData() : data;
                            Toastor.showShort(getContext(), errorMsg);
                            logError("刷新报表数据时发生错误: " + errorMsg);
                        }
                    }
                });
    }

    /**
     * Appends a page as type nextPage; a failed reply is toasted but, unlike init and refresh, not
     * logged.
     */
    protected void nextPageReportData(ChildReportItem reportItem, String data) {
        sendDataToWeb("nextPage", reportItem.getReportName(), data,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        showStateContent();//成功,异常都隐藏

                        ReportMsgType msgType = ReportMsgType.parse(data);
                        if (msgType == null || !"succ".equals(msgType.getType())) {
                            String errorMsg = msgType != null ? msgType.getData() : data;
                            Toastor.showShort(getContext(), errorMsg);
                        }
                    }
                });
    }

    /**
     * Undoes the increment made in onNextPage: a failed load of page 3 sets mPageIndex back to 2,
     * so the next nextPage request asks for page 3 again; failures on page 1 leave the index
     * alone.
     */
    protected void autoManagerLoadError(int pageIndex, int code, String message) {
        showStateContent();//成功,异常都隐藏
        handleError(code, message);
        if (pageIndex > 1) {
            mPageIndex = pageIndex - 1;
        }
    }

    /**
     * Shows the message twice: as a toast and in the state view's empty_text view when that layout
     * has one.
     */
    protected void showStateEmpty(int strResId) {
        super.showStateEmpty();
        toast(getString(strResId));
        TextView emptyTv = getStateView().findViewById(R.id.empty_text);//如果是使用自定义的空显示的的id为 empty_text;
        if (emptyTv != null) {
            emptyTv.setText(getString(strResId));
        }
    }

    /*
      默认进入获取数据接口
     */
    protected abstract void getChildReportData(int pageIndex, SubScreen subScreen, List<HashMap<String, String>> tableSortParams, boolean isInitAction);


    /**
     * 表格排序
     *
     * @param data String
     */
    protected void onTableSortByChange(String data) {
        // An empty payload keeps the previous sort. Otherwise the list is replaced before parsing,
        // so a malformed payload leaves it empty or partly filled, and the report still refreshes
        // from page 1 with whatever was parsed.
        if (TextUtils.isEmpty(data)) {
            Logger.t(TAG).d("排序参数为null");
            return;
        }
        mTableSortParams = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(data);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                // Each key becomes its own one-entry map, so the order of sort keys follows
                // JSONObject's key iteration.
                HashMap<String, String> map = new HashMap<>();
                String key = iterator.next();
                String value = object.getString(key);
                map.put(key, value);
                mTableSortParams.add(map);
            }
        } catch (Exception e) {
            logError("表格数据排序参数改变: " + e.getMessage());
        }


        refreshReport(false);
    }

    /**
     * 表格行点击
     *
     * @param data String
     */
    protected void onTableRowClick(String data) {
        // The row payload must carry an ActionID string that matches one of childReportRowActions;
        // a parse failure or no match does nothing. The whole payload is handed to the chosen
        // action as its parameters.
        String actionId = null;
        try {
            JSONObject object = new JSONObject(data);
            actionId = object.getString("ActionID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ChildReportRowAction action = getChildReportRowAction(actionId);
        if (action != null && action.getActionType() != null) {
            switch (action.getActionType()) {
                case "NativeIntent":// native跳转
                    gotoActivity(action, data);
                    break;
                case "ChildReportIntent":// 跳转到子报表
                    gotoChildReport(action, data);
                    break;
                case "ChildReportChange":// 更换子报表

                    // The clicked row's data replaces the stored row filters before switching, so
                    // a later gotoChildReport forwards them.
                    rowActionFilters = data;

                    changeChildReport(action, data);
                    break;
            }
        }
    }

    /**
     * 更换子报表
     *
     * @param rowAction ChildReportRowAction
     */
    protected void changeChildReport(ChildReportRowAction rowAction, String params) {
        // Switches in place; an unknown report ID is ignored. Unlike initReport it does not
        // reapply subclass defaults, it only merges the row data into an untouched filter screen.
        String mReportID = rowAction.getReportID();
        ChildReportItem mChildReportItem = getChildReportItemByID(childReportItems, mReportID);
        if (mChildReportItem != null) {

            isFinish = false;// 切换报表时, 加载状态为未完成
            childReportItem = mChildReportItem;

            if (mOriginScreen == null || mOriginScreen.equals(mResultScreen)) { //可能之前已经赋值了
                mResultScreen = addActionFilters(mResultScreen, params);
                refreshFilterStatus(mResultScreen);
                mOriginScreen = mResultScreen;
            }

            setReportTitle(mChildReportItem.getReportTitle());

            loadReportLib(mChildReportItem);
        }

    }

    /**
     * 刷新数据
     */
    protected void refreshReport(boolean isInitAction) {

        // A current child report is required; without one the error state is shown and nothing is
        // fetched.
        if (childReportItem == null) {
            showStateError();
            Logger.t(TAG).e("ChildReportItem = null");
            return;
        }

        showStateLoading();
        // Always fetches page 1 with the current filters and sort, e.g. after paging to 4, a sort
        // change fetches page 1 again.
        mPageIndex = 1;// 重置页码
        getChildReportData(mPageIndex, mResultScreen, mTableSortParams, isInitAction);
    }

    protected void onNextPage() {
        // Increments before fetching, so the index already names the requested page;
        // autoManagerLoadError rolls it back if that page fails.
        getChildReportData(++mPageIndex, mResultScreen, mTableSortParams, false);
    }

    /**
     * 跳转到子报表, 需要指定reportName, 强调跳转到是一个子报表
     *
     * @param rowAction ChildReportRowAction
     */
    protected void gotoChildReport(ChildReportRowAction rowAction, String params) {
        // reportName holds the action's intent class path, used as the Activity class to start;
        // each key of the row JSON becomes a string extra.
        String reportName = rowAction.getIntentClassPath();
        if (TextUtils.isEmpty(reportName)) {
            Logger.t(TAG).d("跳转路径为null");
            return;
        }

        Bundle extras = new Bundle();
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject object = new JSONObject(params);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = object.getString(key);
                    extras.putString(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Put after the row keys, so a row key named RowActionFilter is overwritten with the
        // stored row filters.
        extras.putString(ROW_ACTION_FILTER, rowActionFilters); // 将这个点击事件的筛选条件传入

        Intent intent = new Intent().putExtras(extras).setClassName(getContext(), reportName);

        startActivity(intent);

    }

    /**
     * 跳转到native
     *
     * @param rowAction ChildReportRowAction
     */
    protected void gotoActivity(ChildReportRowAction rowAction, String params) {
        // Like gotoChildReport but without the stored row filters, and started through goActivity;
        // an empty class path does nothing.
        String path = rowAction.getIntentClassPath();
        if (TextUtils.isEmpty(path)) return;

        Intent intent = new Intent();
        intent.setClassName(getContext(), path);
        intent.putExtras(loadBundleByData(params));
        goActivity(intent);

    }

    protected Bundle loadBundleByData(String data) {
        // Flattens a JSON object into string extras, with getString turning non-string values into
        // text; empty or invalid JSON yields an empty bundle.
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(data))
            return bundle;
        try {
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }


    /**
     * EasyPermissions turns the raw result into a call to onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // After a grant the bundle for the current childReportItem is downloaded, so that field
        // must still point at the report being loaded.
        if (requestCode == REQUEST_PERMISSION_WRITE) {
            downLoadReportLib(childReportItem);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_WRITE) {
            toast(getString(R.string.no_permission_download_report_lib));
        }
    }

    /**
     * 加载报表库 , 资源是否存在,否,下载, 解压
     */
    private void loadReportLib(ChildReportItem reportItem) {
        // Three paths: zip present and unpacked (or directory already there) loads the page; zip
        // present but unpacking fails deletes both and downloads again; no zip downloads.
        String libName = reportItem.getReportLibName();
        boolean ok = isExistReportZip(libName);
        if (ok) {
            boolean unZip = unZipReportLib(libName);
            if (unZip) {
                loadUrl(reportItem);
            } else {
                deleteZipAndLib(libName);

                requestPermission2download();
            }
        } else {
            requestPermission2download();
        }
    }

    /**
     * 下载报表库资源
     */
    private void downLoadReportLib(ChildReportItem reportItem) {
        // The download callback runs off the main thread: writing and unzipping happen there, and
        // each view change is posted with runOnUiThread.
        showStateLoading();
        String url = reportItem.getDownloadUrl();
        OSSDownloader.getInstance().asyncSystemDownload(url, new OnDownloadObjectCallBack() {
            @Override
            public void onSuccess(InputStream inputStream, long totalLen) {
                String libName = reportItem.getReportLibName();
                String savePath = getRptLibZip(libName);
                // The zip is written fresh (append false) and then unpacked; a failed unzip
                // removes both zip and directory so a later attempt starts clean.
                boolean saveOk = FileUtils.writeFileFromIS(savePath, inputStream, false);
                if (saveOk) {
                    // 解压
                    boolean unzip = unZipReportLib(libName);
                    if (unzip) {
                        runOnUiThread(() -> {
                            showStateContent();
                            loadUrl(reportItem);
                        });
                    } else {
                        deleteZipAndLib(libName);
                        String err = getString(R.string.rpt_lib_unzip_err);
                        Logger.t(TAG).e(err + " savePath=" + savePath + " libName " + libName);
                        runOnUiThread(() -> {
                            showStateEmpty(R.string.rpt_lib_unzip_err);
                        });
                    }
                } else {
                    String err = getString(R.string.rpt_lib_save_err);
                    Logger.t(TAG).e(err + " savePath=" + savePath + " libName " + libName);
                    runOnUiThread(() -> {
                        runOnUiThread(() -> {
                            showStateEmpty(R.string.rpt_lib_save_err);
                        });
                    });
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The message joins the localised download error with whichever client or service
                // exception is present.
                runOnUiThread(() -> {
                    showStateError();
                    String err = getString(R.string.rpt_lib_download_err);
                    if (clientException != null) {
                        err = err + " ClientException:" + clientException.getMessage();
                    }
                    if (serviceException != null) {
                        err = err + " ServiceException:" + serviceException.getMessage();
                    }
                    Logger.t(TAG).e(err);
                    Toastor.showLong(getContext(), err);
                });
            }
        });
    }

    /**
     * 申请读写权限, 并且下载更新包
     */
    private void requestPermission2download() {
        // With storage permission already held the download starts at once; otherwise it continues
        // in onPermissionsGranted under REQUEST_PERMISSION_WRITE.
        String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // 已经申请过权限，做想做的事
            downLoadReportLib(childReportItem);
        } else {
            // 没有申请过权限，现在去申请
            // 这里的Context可以是Activity或者Fragment
            EasyPermissions.requestPermissions(this, getString(R.string.write_external_request), REQUEST_PERMISSION_WRITE, perms);
        }
    }

    /**
     * 判断报表资源的zip是否存在
     *
     * @return 布尔值
     */
    private boolean isExistReportZip(String libName) {
        return FileUtils.isFileExists(getRptLibZip(libName));
    }

    /**
     * 解压资源包
     *
     * @return 是否解压成功
     */
    private boolean unZipReportLib(String libName) {
        // Returns true without unzipping when the target directory exists, so any existing
        // directory is taken as complete until deleteZipAndLib removes it.
        boolean ret;
        String libDir = getRptLibDir(libName);
        if (FileUtils.isFileExists(libDir)) {
            ret = true; // 已经存在的情况，当成功看待
        } else {
            String zipPath = getRptLibZip(libName);
            try {
                ret = ZipUtils.unzipFile(zipPath, libDir);
            } catch (Exception e) {
                ret = false;
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取报表库压缩包路径
     */
    private String getRptLibZip(String libName) {
        // Built like getRptLibDir plus the .zip suffix, so each library name maps to one zip and
        // one directory under the report library folder.
        return new FileDirBuilder().root().ReportLib().file(libName).suffix(".zip").build();
    }

    /**
     * 获取报表库解压路劲
     */
    private String getRptLibDir(String libName) {
        return new FileDirBuilder().root().ReportLib().file(libName).build();
    }

    /**
     * 删除资源和解压文件
     */
    private void deleteZipAndLib(String libName) {
        // Removing both means neither isExistReportZip nor unZipReportLib finds an old copy on the
        // next load.
        FileUtils.deleteDir(getRptLibDir(libName));
        FileUtils.deleteFile(getRptLibZip(libName));
    }

    /**
     * 获取系统参数, 只获取一次
     *
     * @return String
     */
    private String getSysParamsJson() {
        // Serialised once and reused; later changes to the global parameters are not picked up,
        // and an empty result is rebuilt on each call.
        if (TextUtils.isEmpty(sysParamsJson)) {
            sysParamsJson = GsonUtils.toJson(GlobalVariables.share().getSysParamsMap(), HashMap.class);
        }
        return sysParamsJson;
    }

    /**
     * 获取默认的子报表
     *
     * @param reports List<ChildReportItem>
     * @return ChildReportItem
     */
    protected ChildReportItem getDefaultChildReportItem(List<ChildReportItem> reports) {
        // With an explicit defaultReportID the first report with that ID wins and IsDefault flags
        // are ignored; without one the first flagged report wins. Returns null for a null list or
        // no match.
        if (reports == null) return null;

        for (ChildReportItem report : reports) {

            boolean isDefault;
            if (TextUtils.isEmpty(defaultReportID)) {
                isDefault = report.IsDefault();
            } else {
                isDefault = defaultReportID.equals(report.getReportID());
            }

            if (isDefault) {
                return report;
            }
        }

        return null;
    }

    /**
     * 根据ID获取子报表
     *
     * @param reports  List<ChildReportItem>
     * @param reportID String
     * @return ChildReportItem
     */
    protected ChildReportItem getChildReportItemByID(List<ChildReportItem> reports, String reportID) {
        // Linear search returning the first match; null for an empty ID, a null list or no match.
        if (TextUtils.isEmpty(reportID) || reports == null) return null;

        for (ChildReportItem report : reports) {
            if (reportID.equals(report.getReportID())) {
                return report;
            }
        }

        return null;
    }

    /**
     * 获取表格点击Action参数
     *
     * @return ChildReportRowAction
     */
    protected ChildReportRowAction getChildReportRowAction(String actionID) {
        // First row action whose ActionID matches; null for an empty ID, no action list or no
        // match.
        if (TextUtils.isEmpty(actionID) || childReportRowActions == null)
            return null;

        for (ChildReportRowAction reportRowAction : childReportRowActions) {
            if (actionID.equals(reportRowAction.getActionID())) {
                return reportRowAction;
            }
        }

        return null;
    }

    /**
     * 获取默认的筛选条件
     *
     * @return HashMap
     */
    protected HashMap<String, String> getChildReportDefaultFilters(ChildReportItem reportItem) {
        // Parses entries separated by | into key,value pairs, e.g. a|b,2 gives {a=null, b=2}, and
        // text after a second comma is dropped (x,1,2 gives x=1); empty entries are skipped.
        // Returns null, not an empty map, when there is no default filter.
        if (reportItem == null || TextUtils.isEmpty(reportItem.getDefaultFilter()))
            return null;

        HashMap<String, String> filterMap = new HashMap<>();
        String[] filterItems = reportItem.getDefaultFilter().split("\\|");
        for (String filterItem : filterItems) {
            if (!TextUtils.isEmpty(filterItem)) {
                String[] items = filterItem.split(",");
                String value = null;
                if (items.length > 1) {
                    value = items[1];
                }
                filterMap.put(items[0], value);
            }
        }

        return filterMap;
    }

    /**
     * 添加过滤参数
     *
     * @param screen 默认的对象
     * @param data   String
     * @return SubScreen
     */
    protected SubScreen addActionFilters(SubScreen screen, String data) {
        // Merges row data by round-tripping through JSON: the screen is serialised, each key of
        // data overwrites or adds a string value, and a SubScreen is rebuilt from the result. E.g.
        // a screen with Shop "1" plus data {"Shop":"2","Day":"3"} gives Shop 2 and Day 3 if
        // SubScreen has both fields. Invalid data leaves the JSON unchanged, so a copy of the
        // original screen comes back.
        if (screen == null) {
            screen = newEmptySubScreen();
        }

        if (TextUtils.isEmpty(data)) return screen;

        String json = GsonUtils.toJson(screen);
        try {
            JSONObject jsonScreen = new JSONObject(json);
            JSONObject dataObject = new JSONObject(data);
            Iterator<String> iterator = dataObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = dataObject.getString(key);
                jsonScreen.put(key, value);
            }

            json = jsonScreen.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The concrete class comes from a fresh empty instance because the generic type is erased
        // at run time.
        return (SubScreen) GsonUtils.fromJson(json, newEmptySubScreen().getClass());
    }

}
