package com.ellalin.android.componentlib.dataservice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.common.utils.RandomStringUtils;
import com.ellalin.android.componentlib.R;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModel;
import com.ellalin.android.componentlib.api.ApiParams;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p> Description: BankService
 * </p>
 */
public class BankService {

    /**
     * Client for the bank endpoint. Each request is sent as encrypted form fields. The result is
     * decrypted, checked first for errcode and then for resultcode, and delivered to the listener
     * on the main thread.
     */
    public static final String TAG = "BankService";

    /**
     * 标记日志打印Tag
     */
    public static final String TAG_RESULT = "BankService.Result";

    private HttpService mHttpService = null;

    /**
     * Main-thread handler that delivers parsed results. cancelAll clears its queue, so results not
     * yet delivered are dropped.
     */
    private Handler mHandler = null;

    public BankService() {
        // The base URL is read once here. A later change in ServiceUrlManager only affects
        // instances created afterwards.
        mHttpService = new HttpService(ServiceUrlManager.getInstance().getBankUrl());
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * <p> Description: Get 接口， 默认转义
     * </p>
     *
     * @param keyName  接口名称
     * @param listener 回调监听
     */
    public HttpRequest callGetData(final String keyName, OnBankServiceListener listener) {
        String json = new ApiBuilder().create().generateJson();
        return callGetData(keyName, json, listener);
    }

    /**
     * <p> Description: Get 接口， 默认转义
     * </p>
     *
     * @param keyName  接口名称
     * @param listener 回调监听
     */
    public HttpRequest callGetData(final String keyName, Map<String, Object> params, OnBankServiceListener listener) {
        String json = new ApiBuilder().create().generateJson(params);
        return callGetData(keyName, json, listener);
    }

    /**
     * <p> Description: Get 接口， 默认转义
     * </p>
     *
     * @param keyName  接口名称
     * @param listener 回调监听
     */
    public HttpRequest callGetData(final String keyName, final String json, OnBankServiceListener listener) {
        // Defaults: messages are unescaped and no RequestOptions are passed.
        return callGetData(keyName, json, true, null, listener);
    }

    /**
     * <p> Description: Get 接口
     * </p>
     *
     * @param keyName    接口名称
     * @param unescape   是否转义
     * @param requestOptions   请求参数
     * @param listener   回调监听
     */
    public HttpRequest callGetData(final String keyName, final String json, boolean unescape, RequestOptions requestOptions, OnBankServiceListener listener) {
        return callData(HbbServiceUtils.GET_DATA, keyName, json, unescape, requestOptions, listener);
    }

    /**
     * <p> Description: Set 接口， 默认转义
     * </p>
     *
     * @param keyName  接口名称
     * @param listener 回调监听
     */
    public HttpRequest callSetData(final String keyName, HashMap<String, Object> params, OnBankServiceListener listener) {
        String json = new ApiBuilder().create().generateJson(params, keyName);
        return callSetData(keyName, json, listener);
    }

    public HttpRequest callSetData(final String keyName, final Object object,  OnBankServiceListener listener) {
        String json = new ApiBuilder().create().generateJsonByModel(object, keyName);
        return callSetData(keyName, json, listener);
    }

    public HttpRequest callSetData(final String keyName, final ApiModel model, OnBankServiceListener listener) {
        String json = new ApiBuilder().create().generateJsonByApiModel(model, keyName);
        return callSetData(keyName, json, listener);
    }

    /**
     * <p> Description: Set 接口， 默认转义
     * </p>
     *
     * @param keyName  接口名称
     * @param listener 回调监听
     */
    public HttpRequest callSetData(final String keyName, final String json, OnBankServiceListener listener) {
        return callSetData(keyName, json, true, null, listener);
    }

    /**
     * <p> Description: Set 接口
     * </p>
     *
     * @param keyName         接口名称
     * @param unescape        是否转义
     * @param requestOptions  请求参数
     * @param listener        回调监听
     */
    public HttpRequest callSetData(final String keyName, final String json, boolean unescape, RequestOptions requestOptions, OnBankServiceListener listener) {
        return callData(HbbServiceUtils.SET_DATA, keyName, json, unescape, requestOptions, listener);
    }

    /**
     * <p> Description	: getData & setData
     * </p>
     *
     * @param function        http方法
     * @param keyName         接口名称
     * @param getData         JSON数据
     * @param unescape        是否转义
     * @param requestOptions  请求参数
     * @param listener        接口回调
     * @return HttpRequest
     */
    public HttpRequest callData(String function, final String keyName, final String getData, boolean unescape, RequestOptions requestOptions, final OnBankServiceListener listener) {

        // Rejected input is reported synchronously on the calling thread with code "-1", and
        // nothing is sent. The returned HttpRequest is a fresh, unsent instance, and the listener
        // must be non-null on this path too.
        String forbiddenChar = HbbCharHelper.getInstance().containsForbid(getData);
        if (!TextUtils.isEmpty(forbiddenChar)) {
            listener.error("-1", String.format(LanguageUtils.getString(R.string.cannot_contains_special_char_xx), forbiddenChar));
            return new HttpRequest();
        }

        // The filtered text is both encrypted into the request and kept as requestJson. Logs and
        // ServiceError therefore show what was actually sent.
        final String json = HbbCharHelper.getInstance().filter(getData);
        HashMap<String, String> params = HbbServiceUtils.createParams(keyName, json);

        PostRequestParams requestParams = new PostRequestParams();
        // For example, a base "X" with GET_DATA gives "X/getData".
        requestParams.setUrl(convertUrl(mHttpService.getBaseUrl(), function));
        requestParams.setStringParamsMap(params);
        requestParams.setRequestOptions(requestOptions);
        return mHttpService.postStringMap(requestParams, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                String result = new WebServiceXmlParser().parseXml(response.getBody());
                handlerResult(keyName, json, unescape, result, listener);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                // The BSN cache entry for this key is cleared on failure here and on success in
                // handlerResult, so it is released once the request completes either way.
                ApiParams.getBSNCache().remove(keyName);
                // Network errors go through the shared static handler, so the listener is still
                // called on the main thread. A code of -1 is reported as "-10".
                HbbServiceUtils.handlerError(response.getCode(), listener);
            }
        });
    }

    /**
     * <p> Description	: GetValues -- 同步请求接口
     * </p>
     *
     * @param keyName :AppProcessing Name
     * @param json    :String Json
     * @return json :the service's return value is a json String
     */
    public String callSyncGetData(String keyName, final String json) throws IOException {
        return callSyncData(HbbServiceUtils.GET_DATA, keyName, json);
    }

    /**
     * <p> Description	: SetValues -- 同步请求接口
     * </p>
     *
     * @param keyName :AppProcessing Name
     * @param json    :String Json
     * @return json :the service's return value is a json String
     */
    public String callSyncSetData(String keyName, final String json) throws IOException {
        return callSyncData(HbbServiceUtils.SET_DATA, keyName, json);
    }

    /**
     * Blocks the calling thread until the post returns. It skips the forbidden-character check and
     * filtering. An IOException from the post is rethrown; any other Throwable is printed and turns
     * into a null return. The XML-parsed body is returned without DeCryptionData.
     */
    public String callSyncData(String function, String keyName, String json) throws IOException {
        HashMap<String, String> params = HbbServiceUtils.createParams(keyName, json);

        String url = convertUrl(mHttpService.getBaseUrl(), function);
        HttpResponse<String> response = null;
        try {
            response = mHttpService.syncPostStringMap(url, params);
        } catch (Throwable t) {
            if (t instanceof IOException) {
                throw (IOException) t;
            }
            t.printStackTrace();
        }
        String data = null;
        if (response != null) {
            data = new WebServiceXmlParser().parseXml(response.getBody());
        }
        return data;
    }

    public void cancelAll() {
        mHttpService.cancelAll();
        // Passing null removes every pending callback, including result deliveries already posted
        // by handlerResult.
        mHandler.removeCallbacksAndMessages(null);
    }

    private String convertUrl(String baseUrl, String function) {
        return baseUrl + HbbServiceUtils.SLASH + function;
    }

    /**
     * <p> Description	: 处理数据返回值
     * </p>
     *
     * @param response    :String Json
     * @param unescape    :是否需要进行unescape
     */
    private void handlerResult(final String keyName, final String requestJson, boolean unescape, final String response, final OnBankServiceListener callback) {
        // Cleared before the null check, so a null parse result still releases the key. In that
        // case the listener is never called.
        ApiParams.getBSNCache().remove(keyName);
        if (response != null) { // 解密得到JSONObject
            // Decryption runs on the network callback thread; only JSON parsing and the listener
            // calls move to the main thread.
            final String json = SecurityUtil.DeCryptionData(response);

            mHandler.post(() -> {
                JSONObject jsonObject = null;
                // These defaults stand if parsing fails, so a bad body is reported as
                // BANK_JSON_ERROR with the generic conversion message.
                String errorCode = HbbServiceUtils.BANK_JSON_ERROR;
                String errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                try { // errcode、resultcode、message
                    jsonObject = new JSONObject(json);
                    errorCode = jsonObject.getString("errcode");
                    errorMessage = HbbServiceUtils.getErrorMessage(jsonObject, unescape);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    errorCode = HbbServiceUtils.BANK_JSON_ERROR;
                    errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                    HbbServiceUtils.logError(BankService.TAG, keyName, errorCode, errorMessage, requestJson, json);
                }
                // Codes are compared as strings, so only exactly "0" passes; "00" or " 0" is
                // treated as an error.
                if (errorCode.equals(HbbServiceUtils.BANK_SUCCESS_CODE)) {
                    String resultCode = HbbServiceUtils.BANK_JSON_ERROR;
                    String resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                    try {
                        // jsonObject is non-null here, because errcode can only equal "0" after a
                        // successful parse.
                        resultCode = jsonObject.getString("resultcode");
                        resultMessage = HbbServiceUtils.getResultMessage(jsonObject, unescape);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        resultCode = HbbServiceUtils.BANK_JSON_ERROR;
                        resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                    }
                    if (resultCode.equals(HbbServiceUtils.BANK_SUCCESS_CODE)) {
                        // Success requires both errcode and resultcode to be "0". The listener
                        // receives the whole decrypted JSON, not a sub-field.
                        Logger.t(BankService.TAG_RESULT).i("API KEY:" + keyName + " json:" + json);
                        // 执行成功
                        callback.success(json);
                    } else {
                        HbbServiceUtils.logError(BankService.TAG, keyName, resultCode, resultMessage, requestJson, json);
                        // The message shown carries a random feedback code that is also stored in
                        // the ServiceError passed to ServiceErrorHandler.
                        callback.error(resultCode, getServiceError(keyName, resultCode, resultMessage, requestJson).getErrorMessageWithFeedbackCode());
                    }
                } else {
                    HbbServiceUtils.logError(BankService.TAG, keyName, errorCode, errorMessage, requestJson, json);
                    callback.error(errorCode, getServiceError(keyName, errorCode, errorMessage, requestJson).getErrorMessageWithFeedbackCode());
                }
            });
        }
    }

    private ServiceError getServiceError(String keyName, String errorCod, String message, String requestJson) {
        // Four random digits, e.g. "0427". Leading zeros are kept, and codes may repeat across
        // errors.
        String feedbackCode = RandomStringUtils.randomNumeric(4);
        ServiceError serviceError = new ServiceError(keyName, String.valueOf(errorCod), message, requestJson, feedbackCode);
        ServiceErrorHandler.getInstance().handleError(serviceError);
        return serviceError;
    }
}
