/*
 * Wraps calls to the OSS service. Each public method builds a JSON body with ApiBuilder, logs it,
 * and passes it with an operation name to OssService through callSetData or callGetData. The
 * anonymous OnWebServiceListener then either forwards the raw response string, or parses it with
 * Gson into Result<DataTable1<T>> and hands Table1 to an OnResponseCallback. Errors pass through
 * unchanged. Each instance owns an OssService alongside the inherited Pos and Web services, and
 * the two overrides decide which services a cancel call reaches.
 */
package com.ellalin.android.componentlib.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.ItemModel;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.bean.oss.OssFile;
import com.ellalin.android.componentlib.bean.oss.OssFileClass;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.OssService;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OssApiService extends AbsApiService {

    /**
     * This private static TAG hides the inherited instance TAG, so log lines from this class carry
     * OssApiService's name.
     */
    private static final String TAG = OssApiService.class.getSimpleName();

    private OssService mOssService;

    public OssApiService() {
        // The super constructor runs first, so the Pos and Web services already exist when the
        // OssService is created.
        mOssService = new OssService();
    }

    /**
     * 新企业文件夹新增
     */
    public void submitNewEntFolder(final OnResponseListener onResponseLinstener) {
        // The map is empty, so the JSON carries only what ApiBuilder generates by itself.
        Map<String, Object> otherParam = new HashMap<>();
        String json = new ApiBuilder().create().generateJson(otherParam);
        Logger.t(TAG).d("新企业文件夹新增请求json:" + json);

        mOssService.callSetData("Register_NewEntFolderSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                // The raw response string is forwarded unparsed; the caller must interpret it.
                onResponseLinstener.success(response);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                onResponseLinstener.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 批量文件名获取
     */
    public void getBatchFileName(ItemModel<OssFileParam> itemModel, final OnResponseCallback<List<OssFileParam>> onResponseLinstener) {
        // The item model is serialized as given, so the caller must already have filled it with
        // the file parameters.
        String json = new ApiBuilder().create().generateJsonByApiModel(itemModel);
        Logger.t(TAG).d("批量文件名获取请求json:" + json);

        mOssService.callSetData("File_BatchFileNameGet_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                // The anonymous TypeToken subclass keeps the nested generic types at runtime, so
                // Gson can build OssFileParam objects inside Table1.
                Result<DataTable1<OssFileParam>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<OssFileParam>>>() {
                }.getType());
                // Table1 is passed on as is, so this callback can receive null where the cloud
                // methods below substitute an empty list.
                List<OssFileParam> list = result.getData().getTable1();
                onResponseLinstener.success(list);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                onResponseLinstener.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 批量文件删除
     */
    public void setBatchFileDelete(int isIgnoreFile, List<String> fileNames, final OnResponseListener onResponseLinstener) {
        // One OssFileParam is added per name, in list order, and duplicate names are kept. An
        // empty list adds no items, and a null list throws from the for-each.
        ItemModel<OssFileParam> itemModel = new ItemModel<>();
        for (String item : fileNames) {
            OssFileParam ossFileParam = new OssFileParam();
            ossFileParam.setFileName(item);
            itemModel.fillItemOne(ossFileParam);
        }

        Map<String, Object> otherParam = new HashMap<>();
        // IsIgnoreFile goes into the shared other-parameter map beside the items, not into each
        // OssFileParam.
        otherParam.put("IsIgnoreFile", isIgnoreFile);
        String json = new ApiBuilder().setOtherMap(otherParam).create().generateJsonByApiModel(itemModel);
        Logger.t(TAG).d("批量文件删除请求json:" + json);

        mOssService.callSetData("File_BatchFileSubmit_Delete", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                onResponseLinstener.success(response);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                onResponseLinstener.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * ===========================云文件=================================
     */

    /**
     * 企业端文件夹所有目录获取
     *
     * @param callback
     */
    public void requestCloudFileClass(final OnResponseCallback<List<OssFileClass>> callback) {
        // With no argument, the request carries no extra parameters beyond ApiBuilder's own.
        String json = new ApiBuilder().create().
                generateJson();
        Logger.t(TAG).d("Cloud_FileClassByEnt_Get文件夹所有目录获取:" + json);

        // The read operations here use callGetData, while the submit and delete operations above
        // use callSetData.
        mOssService.callGetData("Cloud_FileClassByEnt_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<OssFileClass>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<OssFileClass>>>() {
                }.getType());
                List<OssFileClass> list = result.getData().getTable1();
                // A missing Table1 becomes an empty list, so callers can iterate without a null
                // check.
                callback.success(list == null ? new ArrayList<>() : list);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                callback.error(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取文件分页数据
     *
     * @param PageIndex
     * @param PageSize
     * @param ClassID
     * @param callback
     */
    public void requestCloudFile(int PageIndex, int PageSize, String ClassID, final OnResponseCallback<List<OssFile>> callback) {
        // The keys are sent exactly as spelled. For example, page 1 of size 20 in class "A1" gives
        // {PageIndex=1, PageSize=20, ClassID="A1"}. A null ClassID is still stored, because
        // HashMap accepts null values.
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", PageIndex);
        params.put("PageSize", PageSize);
        params.put("ClassID", ClassID);

        String json = new ApiBuilder().create()
                .generateJson(params);
        Logger.t(TAG).d("Cloud_FileByPage_Get文件分页获取:" + json);

        mOssService.callGetData("Cloud_FileByPage_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String response) {
                Result<DataTable1<OssFile>> result = GsonUtils.fromJson(response, new TypeToken<Result<DataTable1<OssFile>>>() {
                }.getType());
                List<OssFile> list = result.getData().getTable1();
                // As in requestCloudFileClass, a null Table1 reaches the callback as an empty
                // list.
                callback.success(list == null ? new ArrayList<>() : list);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                callback.error(errorCode, errorMsg);
            }
        });
    }


    /**
     * This cancels only mOssService. cancel() cancels the Pos and Web services and this one.
     */
    @Override
    public void cancelAll() {
        mOssService.cancelAll();
    }

    @Override
    public void cancel() {
        // The parent call cancels the Pos and Web services before the OSS service is cancelled.
        super.cancel();
        mOssService.cancelAll();
    }
}
