/*
 * Downloads four character tables, each a JSON object mapping strings to strings, and installs
 * them in the shared HbbCharHelper. sync starts four independent GET requests, one per table. Each
 * success callback parses its body and passes the result to the matching setter. Each error
 * callback only logs, so that table keeps what it had. The requests are not chained, so filter can
 * run with some tables updated and others not yet.
 */
package com.ellalin.android.componentlib.dataservice.hbbcharhelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellalin.logger.Logger;
import com.ellalin.network.HttpService;
import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.response.HttpResponse;

import java.util.Map;

public class HbbCharSync {

    private static final String TAG = HbbCharSync.class.getSimpleName();

    /**
     * Paths are appended to the base URL: a base "B" yields "B/hbb/SpecialChar/ban.json".
     */
    private static final String FORBID_URL = "/hbb/SpecialChar/ban.json";
    private static final String REPLACE_URL = "/hbb/SpecialChar/replace.json";
    private static final String DELETE_URL = "/hbb/SpecialChar/delete.json";
    private static final String ESCAPE_URL = "/hbb/SpecialChar/transform.json";

    private final String mBaseUrl;
    private final HttpService mHttpService;
    private final Gson mGson;

    public HbbCharSync(String baseUrl) {
        mBaseUrl = baseUrl;
        mHttpService = new HttpService(baseUrl);
        mGson = new Gson();
    }

    /**
     * Can be called again to refresh; each successful response replaces its whole table, and a
     * failed one changes nothing.
     */
    public void sync() {
        mHttpService.get(mBaseUrl + FORBID_URL, null, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> resp) {
                // If the body parses to null, setForbidMap ignores it and the old forbid table
                // stays.
                HbbCharHelper.getInstance().setForbidMap(convertMap(resp.getBody()));
            }

            @Override
            public void onError(HttpResponse<String> resp) {
                Logger.t(TAG).e("获取蓝鲸禁止字符串失败：" + resp.getMessage());
            }
        });

        mHttpService.get(mBaseUrl + REPLACE_URL, null, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> resp) {
                HbbCharHelper.getInstance().setReplaceMap(convertMap(resp.getBody()));
            }

            @Override
            public void onError(HttpResponse<String> resp) {
                Logger.t(TAG).e("获取蓝鲸替换字符串失败：" + resp.getMessage());
            }
        });

        mHttpService.get(mBaseUrl + DELETE_URL, null, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> resp) {
                HbbCharHelper.getInstance().setDeleteMap(convertMap(resp.getBody()));
            }

            @Override
            public void onError(HttpResponse<String> resp) {
                Logger.t(TAG).e("获取蓝鲸删除字符串失败：" + resp.getMessage());
            }
        });

        mHttpService.get(mBaseUrl + ESCAPE_URL, null, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> resp) {
                HbbCharHelper.getInstance().setEscapeMap(convertMap(resp.getBody()));
            }

            @Override
            public void onError(HttpResponse<String> resp) {
                Logger.t(TAG).e("获取蓝鲸转义字符串失败：" + resp.getMessage());
            }
        });
    }

    /**
     * Expects a flat JSON object such as {"x":"y"}. The anonymous TypeToken subclass carries the
     * generic Map<String,String> type that Gson needs at runtime, and malformed text makes Gson
     * throw.
     */
    private Map<String, String> convertMap(String json) {
        return mGson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
