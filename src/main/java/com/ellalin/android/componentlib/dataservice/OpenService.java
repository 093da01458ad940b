/*
 * Sends getData and setData posts to the open-service URL and turns the encrypted, XML-wrapped
 * replies into success or error calls on an OnWebServiceListener. Every callGetData and
 * callSetData overload ends in callData. callData rejects data holding a forbidden character,
 * filters the rest, signs it with HbbServiceUtils.createParams and posts it. A reply is
 * XML-parsed, decrypted and checked in two stages, errcode then resultcode, and both must be 0.
 * With isMNS set, handleMNSData repeats the check on a nested MNSData object. Reply and
 * network-error calls are posted to the main looper; cancelAll stops pending requests and clears
 * mHandler.
 */
package com.ellalin.android.componentlib.dataservice;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.utils.TextUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.common.utils.RandomStringUtils;
import com.ellalin.android.componentlib.R;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModel;
import com.ellalin.android.componentlib.api.ApiParams;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.hbbcharhelper.HbbCharHelper;
import com.ellalin.android.componentlib.dataservice.serviceerror.ServiceError;
import com.ellalin.android.componentlib.dataservice.serviceerror.ServiceErrorHandler;
import com.ellalin.android.componentlib.xmlparser.WebServiceXmlParser;
import com.ellalin.logger.Logger;
import com.ellalin.network.HttpService;
import com.ellalin.network.bean.RequestOptions;
import com.ellalin.network.callback.HttpResponseCallback;
import com.ellalin.network.params.PostRequestParams;
import com.ellalin.network.request.HttpRequest;
import com.ellalin.network.response.HttpResponse;
import com.ellalin.security.SecurityUtil;
import com.ellalin.utils.java.EncodeUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description: OpenService
 * </p>
 */
public class OpenService {

    public static final String TAG = "OpenService";

    /**
     * 标记日志打印Tag
     */
    public static final String TAG_RESULT = "OpenService.Result";

    /**
     * Created with the open-service base URL at construction; convertUrl appends the function name
     * to it.
     */
    private HttpService mHttpService = null;

    /**
     * Bound to the main looper, so reply parsing and listener calls from handlerResult run on the
     * main thread.
     */
    private Handler mHandler = null;

    public OpenService() {
        mHttpService = new HttpService(ServiceUrlManager.getInstance().getOpenUrl());
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * <p> Description: Get 接口， 默认转义，不传MNS
     * </p>
     *
     * @param keyName  接口名称
     * @param data     参数
     * @param listener 回调监听
     */
    public HttpRequest callGetData(String keyName, HashMap<String, Object> data, final OnWebServiceListener listener) {
        // Get requests build JSON without the key name, while the set overloads pass keyName to
        // ApiBuilder.
        String json = new ApiBuilder().create().generateJson(data);
        return callGetData(keyName, json, listener);
    }

    /**
     * <p> Description: Get 接口， 转义，传MNS
     * </p>
     *
     * @param keyName  接口名称
     * @param data     参数
     * @param isMNS  是否使用MNS
     * @param listener 回调监听
     */
    public HttpRequest callGetData(String keyName, HashMap<String, Object> data, boolean isMNS, final OnWebServiceListener listener) {
        String json = new ApiBuilder().create().generateJson(data);
        return callGetData(keyName, json, isMNS, listener);
    }

    /**
     * <p> Description: Get 接口， 转义，不传MNS
     * </p>
     *
     * @param keyName  接口名称
     * @param json     参数
     * @param listener 回调监听
     */
    public HttpRequest callGetData(String keyName, String json, final OnWebServiceListener listener) {
        // Defaults isMNS to false; the next overload then defaults unescape to true and
        // requestOptions to null.
        return callGetData(keyName, json, false, listener);
    }

    /**
     * <p> Description: Get 接口， 转义，传MNS
     * </p>
     *
     * @param keyName  接口名称
     * @param json     参数
     * @param isMNS  是否使用MNS
     * @param listener 回调监听
     */
    public HttpRequest callGetData(String keyName, String json, boolean isMNS, final OnWebServiceListener listener) {
        // From here unescape is fixed to true and requestOptions to null.
        return callGetData(keyName, json, true, isMNS, null, listener);
    }

    /**
     * <p> Description: Get 接口
     * </p>
     *
     * @param keyName    接口名称
     * @param json       参数
     * @param unescape   是否转义
     * @param isMNS    使用使用MNS接口，需要转换MNS数据
     * @param requestOptions   请求参数
     * @param listener   回调监听
     */
    public HttpRequest callGetData(final String keyName, final String json, final boolean unescape, final boolean isMNS, RequestOptions requestOptions, final OnWebServiceListener listener) {
        return callData(HbbServiceUtils.GET_DATA, keyName, json, unescape, isMNS, requestOptions, listener);
    }

    /**
     * <p> Description: Set 接口， 默认转义，不传mns
     * </p>
     *
     * @param keyName  接口名称
     * @param data     参数
     * @param listener 回调监听
     */
    public HttpRequest callSetData(String keyName, HashMap<String, Object> data, final OnWebServiceListener listener) {
        // The key name is passed into the JSON builder for set requests, unlike generateJson(data)
        // in the get path.
        String json = new ApiBuilder().create().generateJson(data, keyName);
        return callSetData(keyName, json, listener);
    }

    /**
     * <p> Description: Set 接口， 默认转义，不传mns
     * </p>
     *
     * @param keyName  接口名称
     * @param object  数据模型
     * @param listener 回调监听
     */
    public HttpRequest callSetData(String keyName, Object object,  final OnWebServiceListener listener) {
        String json = new ApiBuilder().create().generateJsonByModel(object, keyName);
        return callSetData(keyName, json, listener);
    }

    public HttpRequest callSetData(String keyName, ApiModel model, final OnWebServiceListener listener) {
        String json = new ApiBuilder().create().generateJsonByApiModel(model, keyName);
        return callSetData(keyName, json, listener);
    }

    /**
     * <p> Description: Set 接口， 默认转义，不传mns
     * </p>
     *
     * @param keyName  接口名称
     * @param listener 回调监听
     */
    public HttpRequest callSetData(String keyName, String json, final OnWebServiceListener listener) {
        // Default chain for set calls: unescape true, then isMNS false, then requestOptions null.
        return callSetData(keyName, json, true, listener);
    }

    /**
     * <p> Description: Set 接口， 不传mns
     * </p>
     *
     * @param keyName  接口名称
     * @param unescape   是否转义
     * @param listener 回调监听
     */
    public HttpRequest callSetData(String keyName, String json, boolean unescape, final OnWebServiceListener listener) {
        return callSetData(keyName, json, unescape, false, listener);
    }

    /**
     * <p> Description: Set 接口
     * </p>
     *
     * @param keyName  接口名称
     * @param json     接口数据
     * @param unescape   是否转义
     * @param isMNS  是否使用MNS
     * @param listener 回调监听
     */
    public HttpRequest callSetData(String keyName, String json, boolean unescape, boolean isMNS, final OnWebServiceListener listener) {
        return callSetData(keyName, json, unescape, isMNS, null, listener);
    }

    /**
     * <p> Description: Set 接口
     * </p>
     *
     * @param keyName     接口名称
     * @param json        接口数据
     * @param unescape    是否转义
     * @param isMNS     是否使用MNS
     * @param requestOptions   请求参数
     * @param listener    回调监听
     */
    public HttpRequest callSetData(String keyName, String json, boolean unescape, boolean isMNS, RequestOptions requestOptions, final OnWebServiceListener listener) {
        return callData(HbbServiceUtils.SET_DATA, keyName, json, unescape, isMNS, requestOptions, listener);
    }

    /**
     * <p> Description	: getData & setData
     * </p>
     *
     * @param function        http方法
     * @param keyName         接口名称
     * @param getData         JSON数据
     * @param unescape        是否转义
     * @param isMNS         是否使用MNS
     * @param listener        接口回调
     * @return HttpRequest
     */
    public HttpRequest callData(String function, final String keyName, final String getData, boolean unescape, boolean isMNS, RequestOptions requestOptions, final OnWebServiceListener listener) {

        // A non-empty result names the forbidden text found in the raw data.
        String forbiddenChar = HbbCharHelper.getInstance().containsForbid(getData);
        if (!TextUtils.isEmpty(forbiddenChar)) {
            // Reported at once on the caller's thread with code -1; this -1 is not mapped to
            // IO_EXCEPTION, since that happens only in handlerError.
            listener.error(-1, String.format(LanguageUtils.getString(R.string.cannot_contains_special_char_xx), forbiddenChar));
            // A new HttpRequest that was never posted is returned, so the caller still gets a
            // non-null handle.
            return new HttpRequest();
        }

        // The filtered JSON is both what is encrypted and what appears as requestJson in logs and
        // ServiceError records.
        final String json = HbbCharHelper.getInstance().filter(getData);
        HashMap<String, String> params = HbbServiceUtils.createParams(keyName, json);

        PostRequestParams requestParams = new PostRequestParams();
        requestParams.setUrl(convertUrl(mHttpService.getBaseUrl(), function));
        requestParams.setStringParamsMap(params);
        requestParams.setRequestOptions(requestOptions);
        return mHttpService.postStringMap(requestParams, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                // The XML envelope is unwrapped here; handlerResult then decrypts the text it
                // yields.
                String result = new WebServiceXmlParser().parseXml(response.getBody());
                handlerResult(keyName, json, unescape, isMNS, result, listener);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                // The BSN cache entry for this key name is dropped on failure too, as
                // handlerResult does on a reply.
                ApiParams.getBSNCache().remove(keyName);
                // Code -1 becomes IO_EXCEPTION (-10); the listener call is posted through
                // HbbServiceUtils' static handler, not mHandler.
                HbbServiceUtils.handlerError(response.getCode(), listener);
            }
        });
    }

    /**
     * <p> Description: Cancel All Request
     * </p>
     */
    public void cancelAll() {
        mHttpService.cancelAll();
        mHandler.removeCallbacksAndMessages(null);
    }

    private String convertUrl(String baseUrl, String function) {
        return baseUrl + HbbServiceUtils.SLASH + function;
    }

    /**
     * <p> Description: 处理请求结果
     * </p>
     *
     * @param keyName  接口名称
     * @param requestJson 请求参数
     * @param unescape 是否转义
     * @param isMNS  是否使用mns接口
     * @param response 响应数据
     * @param callback 接口回调
     */
    private void handlerResult(final String keyName, final String requestJson, boolean unescape, boolean isMNS, final String response, final OnWebServiceListener callback) {
        // Removed before the empty check, so it happens even when the reply yields no text.
        ApiParams.getBSNCache().remove(keyName);
        // For a null or empty parsed body nothing is posted, and the listener receives no call.
        if (!TextUtils.isEmpty(response)) { // 解密得到JSONObject
            // Decryption runs before the post; only JSON parsing and the listener calls move to
            // the main thread.
            final String json = SecurityUtil.DeCryptionData(response);

            mHandler.post(() -> {
                JSONObject jsonObject = null;
                // The defaults make any parse failure end as code 110 with the data_convert_failed
                // text.
                int errorCode = HbbServiceUtils.JSON_ERROR;
                String errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                try { // errcode、resultcode、message
                    // new JSONObject, a missing errcode or a missing errmsg all land in the catch
                    // and reset both values.
                    jsonObject = new JSONObject(json);
                    errorCode = jsonObject.getInt("errcode");
                    errorMessage = HbbServiceUtils.getErrorMessage(jsonObject, unescape);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    errorCode = HbbServiceUtils.JSON_ERROR;
                    errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                    HbbServiceUtils.logError(OpenService.TAG, keyName, String.valueOf(HbbServiceUtils.JSON_ERROR), errorMessage, requestJson, json);
                }
                // jsonObject is non-null here, because errcode 0 survives only when parsing and
                // both reads succeeded.
                if (errorCode == HbbServiceUtils.SUCCESS_CODE) {
                    int resultCode = HbbServiceUtils.JSON_ERROR;
                    String resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                    try {
                        resultCode = jsonObject.getInt("resultcode");
                        resultMessage = HbbServiceUtils.getResultMessage(jsonObject, unescape);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        resultCode = HbbServiceUtils.JSON_ERROR;
                        resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                    }
                    // The success call itself is made by handleMNSData, which chooses between the
                    // outer JSON and the nested MNSData.
                    if (resultCode == HbbServiceUtils.SUCCESS_CODE) {
                        handleMNSData(jsonObject, requestJson, isMNS, unescape, keyName, json, callback);
                    } else {
                        HbbServiceUtils.logError(OpenService.TAG, keyName, String.valueOf(resultCode), resultMessage, requestJson, json);
                        // The listener gets the message with the feedback code that
                        // getServiceError generates and reports.
                        callback.error(resultCode, getServiceError(keyName, resultCode, resultMessage, requestJson).getErrorMessageWithFeedbackCode());
                    }
                } else {
                    HbbServiceUtils.logError(OpenService.TAG, keyName, String.valueOf(errorCode), errorMessage, requestJson, json);
                    callback.error(errorCode, getServiceError(keyName, errorCode, errorMessage, requestJson).getErrorMessageWithFeedbackCode());
                }
            });
        }
    }

    /**
     * Each call makes a new 4-digit numeric feedback code and passes the ServiceError to
     * ServiceErrorHandler before returning it.
     */
    private ServiceError getServiceError(String keyName, int errorCod, String message, String requestJson) {
        String feedbackCode = RandomStringUtils.randomNumeric(4);
        ServiceError serviceError = new ServiceError(keyName, String.valueOf(errorCod), message, requestJson, feedbackCode);
        ServiceErrorHandler.getInstance().handleError(serviceError);
        return serviceError;
    }

    /**
     * <p> Description: 处理mns接口
     * </p>
     */
    private void handleMNSData(JSONObject jsonObject, String requestJson, boolean isMNS, boolean unescape, final String keyName, String json, final OnWebServiceListener callback) {
        // With isMNS false the outer decrypted JSON is passed to success unchanged.
        if (isMNS) {

            int errorCode = HbbServiceUtils.JSON_ERROR;
            String mnsJson = null;
            // Starts as the outer object and is replaced only once MNSData parses.
            JSONObject mnsJsonObject = jsonObject;

            String errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
            try {
                // MNSData is read as a string and unescaped before parsing; a missing key or bad
                // JSON gives a JSONException.
                mnsJson = EncodeUtils.unescape(jsonObject.getString("MNSData"));
                mnsJsonObject = new JSONObject(mnsJson);
                errorCode = mnsJsonObject.getInt("errcode");
                errorMessage = HbbServiceUtils.getErrorMessage(mnsJsonObject, unescape);
            } catch (JSONException ex) {
                ex.printStackTrace();
                errorCode = HbbServiceUtils.JSON_ERROR;
                errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                HbbServiceUtils.logError(OpenService.TAG, keyName, String.valueOf(HbbServiceUtils.JSON_ERROR), errorMessage, requestJson, json);
            }
            if (errorCode == HbbServiceUtils.SUCCESS_CODE) {

                int resultCode = HbbServiceUtils.JSON_ERROR;
                String resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                try {
                    // resultCode is set only after both reads succeed, so resultcode 0 with a
                    // missing resultmsg still yields 110.
                    int parsedCode = mnsJsonObject.getInt("resultcode");
                    resultMessage = HbbServiceUtils.getResultMessage(mnsJsonObject, unescape);
                    resultCode = parsedCode;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                }
                if (resultCode == HbbServiceUtils.SUCCESS_CODE) {
                    // The log shows the outer decrypted JSON, while success receives the unescaped
                    // MNSData string.
                    Logger.t(OpenService.TAG_RESULT).i("API KEY:" + keyName + " json:" + json);
                    // 执行成功
                    callback.success(mnsJson);
                } else {
                    HbbServiceUtils.logError(OpenService.TAG, keyName, String.valueOf(resultCode), resultMessage, requestJson, json);
                    // Unlike the outer stage, the message carries no feedback code and no
                    // ServiceError is reported.
                    callback.error(resultCode, resultMessage);
                }
            } else {
                HbbServiceUtils.logError(OpenService.TAG, keyName, String.valueOf(errorCode), errorMessage, requestJson, json);
                // The listener gets the bare message first; the ServiceError with its feedback
                // code is built and reported afterwards, so its code never reaches the listener.
                callback.error(errorCode, errorMessage);
                String feedbackCode = RandomStringUtils.randomNumeric(4);
                ServiceError serviceError = new ServiceError(keyName, String.valueOf(errorCode), errorMessage, requestJson, feedbackCode);
                ServiceErrorHandler.getInstance().handleError(serviceError);
            }
        } else {
            // Non-MNS success logs and passes the whole decrypted reply.
            Logger.t(OpenService.TAG_RESULT).i("API KEY:" + keyName + " json:" + json);
            callback.success(json);
        }
    }
}
