/*
 * Static entry point for calls to the remote data web service. The callGetData and callSetData
 * overloads turn maps, models or no arguments into a JSON string with ApiBuilder and funnel into
 * callData, which hands the request to one shared PublicService and relays its success or error to
 * the caller's listener; the callSync methods return the response text directly. handlerResult
 * decrypts a raw response, reads errcode and resultcode, and reports the outcome on the main
 * thread. init must run before any request, because it creates the PublicService every call path
 * uses.
 */
package com.ellalin.desktop.dbservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModel;
import com.ellalin.android.componentlib.api.ApiParams;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.PublicService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.request.HttpRequest;
import com.ellalin.security.SecurityUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicApiService extends DataService {

    public static final String TAG = "PublicApiService";

    /**
     * Endpoint chosen from the debug flag, set by init or lazily by getURL.
     */
    private static String mURL;

    private static final String DEBUG_URL = "http://test.service.example/DataWebService.asmx";

    private static final String RELEASE_URL = "http://service.example/DataWebService.asmx";
    
    /**
     * Created only in init; both the async and sync call paths go through it.
     */
    private static PublicService mPublicService;

    public static void init() {
        if (GlobalVariables.share().isDebug()) {
            mURL = DEBUG_URL;
        } else {
            mURL = RELEASE_URL;
        }
        mPublicService = new PublicService();
    }

    /**
     * Falls back to the debug-flag choice when init has not set the URL yet; once set, the value
     * is kept even if the debug flag later changes.
     */
    private static String getURL() {
        if (TextUtils.isEmpty(mURL)) {
            if (GlobalVariables.share().isDebug()) {
                mURL = DEBUG_URL;
            } else {
                mURL = RELEASE_URL;
            }
        }
        return mURL;
    }

    /**
     * Uses the builder's default JSON with no parameters.
     */
    public static HttpRequest callGetData(String api, OnWebServiceListener onWebServiceListener) {
        String jsonData = new ApiBuilder().create().generateJson();
        return callGetData(api, jsonData, onWebServiceListener);
    }

    public static HttpRequest callGetData(String api,
                                          HashMap<String, Object> params,
                                          OnWebServiceListener onWebServiceListener) {
        String jsonData = new ApiBuilder()
                .create()
                .generateJson(params);
        return callGetData(api, jsonData, onWebServiceListener);
    }

    public static HttpRequest callGetData(String api,
                                          HashMap<String, Object> params,
                                          RequestOptions options,
                                          OnWebServiceListener onWebServiceListener) {
        String jsonData = new ApiBuilder()
                .create()
                .generateJson(params);
        return callGetData(api, jsonData, options, onWebServiceListener);
    }

    /**
     * The string-payload overloads without an isEscape argument pass true, so response messages
     * are unescaped by default.
     */
    public static HttpRequest callGetData(String api, String jsonData, OnWebServiceListener onWebServiceListener) {
        return callData(getURL(), GET_DATA, api, jsonData, true, onWebServiceListener);
    }
  
    public static HttpRequest callGetData(String api, String jsonData, RequestOptions options, OnWebServiceListener onWebServiceListener) {
        return callData(getURL(), GET_DATA, api, jsonData, true, options, onWebServiceListener);
    }

    public static HttpRequest callGetData(String api, String jsonData, boolean isEscape, OnWebServiceListener onWebServiceListener) {
        return callData(getURL(),GET_DATA, api, jsonData, isEscape, onWebServiceListener);
    }
    
    /**
     * Unlike the get overloads, the set overloads also give api to the builder when producing the
     * JSON.
     */
    public static HttpRequest callSetData(String api, HashMap<String, Object> map, OnWebServiceListener onWebServiceListener) {
        String jsonData = new ApiBuilder().create().generateJson(map, api);
        return callSetData(api, jsonData, onWebServiceListener);
    }

    public static HttpRequest callSetData(String api, Object model, OnWebServiceListener onWebServiceListener) {
        String jsonData = new ApiBuilder().create().generateJsonByModel(model, api);
        return callSetData(api, jsonData, onWebServiceListener);
    }

    public static HttpRequest callSetData(String api, ApiModel model, OnWebServiceListener onWebServiceListener) {
        String jsonData = new ApiBuilder().create().generateJsonByApiModel(model, api);
        return callSetData(api, jsonData, onWebServiceListener);
    }
  
    public static HttpRequest callSetData(String api, String jsonData, OnWebServiceListener onWebServiceListener) {
        return callSetData(api, jsonData, true, onWebServiceListener);
    }

    public static HttpRequest callSetData(String api, String jsonData, boolean isEscape, OnWebServiceListener onWebServiceListener) {
        return callData(getURL(),SET_DATA, api, jsonData, isEscape, onWebServiceListener);
    }

    /**
     * Synchronous variants return the response text from PublicService as is and let IOException
     * reach the caller.
     */
    public static String callSyncGetData(String api, String jsonData) throws IOException {
        return callSyncData(getURL(),GET_DATA, api, jsonData);
    }
    
    public static String callSyncSetData(String api, String jsonData) throws IOException {
        return callSyncData(getURL(),SET_DATA, api, jsonData);
    }

    public static String callSyncData(String URL, String type, String api, String jsonData) throws IOException {
        return mPublicService.callSyncData(type, api, jsonData);
    }
    
    public static HttpRequest callData(String URL, String type, String api, String jsonData, boolean isEscape, final OnWebServiceListener onWebServiceListener) {
       // Null options leave request settings to PublicService.
       return callData(URL, type, api, jsonData, isEscape, null, onWebServiceListener);
    }
    
    public static HttpRequest callData(String URL, String type, String api, String jsonData, boolean isEscape, RequestOptions options, final OnWebServiceListener onWebServiceListener) {
       // The wrapper forwards success and error to the caller's listener unchanged.
       return mPublicService.callData(type, api, jsonData, isEscape, options, new OnWebServiceListener() {
            @Override
            public void success(String resultJson) {
                onWebServiceListener.success(resultJson);
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                onWebServiceListener.error(errorCode, errorMessage);
            }
        });
    }
    
    public static void handlerResult(final String api, final String jsonData, final boolean isEscape, String encryData, final OnWebServiceListener onWebServiceListener) {
        final Handler handler = new Handler(Looper.getMainLooper());

        // The cached entry for this api is dropped first, so it is cleared whether the response
        // later succeeds or fails.
        ApiParams.getBSNCache().remove(api);

        String decryData = null;
        // A null response is reported as JSON_ERROR on the main thread without decrypting
        // anything; decryption of a non-null response runs on the calling thread, and only parsing
        // and listener calls are posted to the main looper.
        if (encryData != null) {
            decryData = SecurityUtil.DeCryptionData(encryData);
        } else {
            handler.post(() -> onWebServiceListener.error(JSON_ERROR, JSON_ERROR_MESSAGE));
            return;
        }
        
        final String finalDecryData = decryData;
        handler.post(() -> {
            // Starting values: errcode is replaced by the parsed code or by JSON_ERROR, and
            // resultcode keeps JSON_ERROR unless it is read successfully.
            int errcode = ERROR_CODE;
            String errmsg = null;
            int resultcode = JSON_ERROR;
            String resultmsg = null;

            JSONObject object = null;

            try {
                object = new JSONObject(finalDecryData);
                errcode = object.getInt("errcode");
                errmsg = getErrorMessage(object, isEscape);
            } catch (JSONException e) {
                e.printStackTrace();
                errcode = JSON_ERROR;
                errmsg = JSON_ERROR_MESSAGE;
                logError(TAG, api, errcode, errmsg, jsonData, finalDecryData);
            }

            // Only errcode 0 goes on to check resultcode: {errcode:0,resultcode:0} calls success
            // with the whole decrypted text, {errcode:0,resultcode:5,resultmsg:"x"} calls error(5,
            // "x"), and {errcode:3,errmsg:"y"} calls error(3, "y").
            if (errcode == SUCCESS_CODE) {
                try {
                    resultcode = object.getInt("resultcode");
                    resultmsg = getResultMessage(object, isEscape);
                } catch (JSONException e) {
                    e.printStackTrace();
                    resultmsg = JSON_ERROR_MESSAGE;
                }
                if (resultcode == SUCCESS_CODE) {
                    onWebServiceListener.success(finalDecryData);
                } else {
                    // The log records errcode and errmsg, which are 0 and the server's errmsg
                    // here, while the listener gets the result code and message.
                    logError(TAG, api, errcode, errmsg, jsonData, finalDecryData);
                    onWebServiceListener.error(resultcode, resultmsg);
                }
            } else {
                logError(TAG, api, errcode, errmsg, jsonData, finalDecryData);
                onWebServiceListener.error(errcode, errmsg);
            }
        });
    }
}
