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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p> Description: Client of one data-service endpoint (getData / setData). Works like
 * OpenService without MNS: the JSON is checked for forbidden characters, filtered, encrypted into
 * form fields and posted; the XML reply is decrypted, checked for errcode and then resultcode, and
 * delivered to the listener on the main thread. Subclasses give the endpoint URL and log tags.
 * </p>
 */
public abstract class AbstractWebService {

    private final HttpService mHttpService;

    /**
     * Main-thread handler for result delivery; cancelAll clears it.
     */
    private final Handler mHandler;

    public AbstractWebService() {
        mHttpService = new HttpService(initUrl());
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Base URL of the endpoint, e.g. ".../DataWebService.asmx". Read again on every call, so a
     * service made before the addresses were set still reaches them.
     */
    abstract String initUrl();

    abstract String initLogResultTag();

    abstract String initLogTag();

    public HttpRequest callGetData(String keyName, OnWebServiceListener listener) {
        return callGetData(keyName, new ApiBuilder().create().generateJson(), listener);
    }

    public HttpRequest callGetData(String keyName, Map<String, Object> params, OnWebServiceListener listener) {
        return callGetData(keyName, params, true, listener);
    }

    public HttpRequest callGetData(String keyName, Map<String, Object> params, boolean unescape, OnWebServiceListener listener) {
        return callGetData(keyName, new ApiBuilder().create().generateJson(params), unescape, listener);
    }

    public HttpRequest callGetData(String keyName, String json, OnWebServiceListener listener) {
        return callGetData(keyName, json, true, null, listener);
    }

    public HttpRequest callGetData(String keyName, String json, boolean unescape, OnWebServiceListener listener) {
        return callGetData(keyName, json, unescape, null, listener);
    }

    public HttpRequest callGetData(String keyName, String json, RequestOptions requestOptions, OnWebServiceListener listener) {
        return callGetData(keyName, json, true, requestOptions, listener);
    }

    public HttpRequest callGetData(String keyName, String json, boolean unescape, RequestOptions requestOptions, OnWebServiceListener listener) {
        return callData(HbbServiceUtils.GET_DATA, keyName, json, unescape, requestOptions, listener);
    }

    /**
     * Set calls pass the key to ApiParams, so a retried submit of the same key keeps its BSN.
     */
    public HttpRequest callSetData(String keyName, Map<String, Object> params, OnWebServiceListener listener) {
        return callSetData(keyName, new ApiBuilder().create().generateJson(params, keyName), listener);
    }

    public HttpRequest callSetData(String keyName, Object object, OnWebServiceListener listener) {
        return callSetData(keyName, new ApiBuilder().create().generateJsonByModel(object, keyName), listener);
    }

    public HttpRequest callSetData(String keyName, ApiModel model, OnWebServiceListener listener) {
        return callSetData(keyName, new ApiBuilder().create().generateJsonByApiModel(model, keyName), listener);
    }

    public HttpRequest callSetData(String keyName, String json, OnWebServiceListener listener) {
        return callSetData(keyName, json, true, null, listener);
    }

    public HttpRequest callSetData(String keyName, String json, boolean unescape, OnWebServiceListener listener) {
        return callSetData(keyName, json, unescape, null, listener);
    }

    public HttpRequest callSetData(String keyName, String json, RequestOptions requestOptions, OnWebServiceListener listener) {
        return callSetData(keyName, json, true, requestOptions, listener);
    }

    public HttpRequest callSetData(String keyName, String json, boolean unescape, RequestOptions requestOptions, OnWebServiceListener listener) {
        return callData(HbbServiceUtils.SET_DATA, keyName, json, unescape, requestOptions, listener);
    }

    /**
     * <p> Description	: getData & setData
     * </p>
     *
     * @param function       HbbServiceUtils.GET_DATA or SET_DATA
     * @param keyName        接口名称
     * @param getData        JSON数据
     * @param unescape       是否转义
     * @param requestOptions 请求参数
     * @param listener       接口回调
     */
    public HttpRequest callData(String function, final String keyName, final String getData, final boolean unescape, RequestOptions requestOptions, final OnWebServiceListener listener) {
        // Rejected input is reported at once on the calling thread with -1, and nothing is sent.
        String forbiddenChar = HbbCharHelper.getInstance().containsForbid(getData);
        if (!TextUtils.isEmpty(forbiddenChar)) {
            listener.error(-1, String.format(LanguageUtils.getString(R.string.cannot_contains_special_char_xx), forbiddenChar));
            return new HttpRequest();
        }

        final String json = HbbCharHelper.getInstance().filter(getData);
        PostRequestParams requestParams = createRequestParams(function, keyName, json, requestOptions);
        return mHttpService.postStringMap(requestParams, new HttpResponseCallback<String>() {
            @Override
            public void onSuccess(HttpResponse<String> response) {
                String result = new WebServiceXmlParser().parseXml(response.getBody());
                handlerResult(keyName, json, unescape, result, listener);
            }

            @Override
            public void onError(HttpResponse<String> response) {
                ApiParams.getBSNCache().remove(keyName);
                HbbServiceUtils.handlerError(response.getCode(), listener);
            }
        });
    }

    public ServiceResult<String> callSyncGetData(String keyName, String json) {
        return callSyncData(HbbServiceUtils.GET_DATA, keyName, json, null);
    }

    public ServiceResult<String> callSyncSetData(String keyName, String json) {
        return callSyncData(HbbServiceUtils.SET_DATA, keyName, json, null);
    }

    public ServiceResult<String> callSyncSetData(String keyName, String json, RequestOptions requestOptions) {
        return callSyncData(HbbServiceUtils.SET_DATA, keyName, json, requestOptions);
    }

    /**
     * Blocking call that returns the decrypted reply JSON, or null when no reply was read.
     */
    public String callSyncData(String function, String keyName, String json) {
        return callSyncData(function, keyName, json, null).getData();
    }

    /**
     * Blocks the calling thread, so it must not run on the main thread. The reply's errcode and
     * resultcode are left to the caller, who parses the data.
     */
    public ServiceResult<String> callSyncData(String function, String keyName, String json, RequestOptions requestOptions) {
        ServiceResult<String> serviceResult = new ServiceResult<>();
        HttpResponse<String> response = null;
        try {
            response = mHttpService.syncPostStringMap(createRequestParams(function, keyName, json, requestOptions));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        ApiParams.getBSNCache().remove(keyName);
        if (response == null) {
            serviceResult.setCode(NetworkStatus.IO_EXCEPTION);
            serviceResult.setMessage(HbbServiceUtils.handlerError(NetworkStatus.IO_EXCEPTION).second);
            return serviceResult;
        }
        serviceResult.setCode(response.getCode());
        serviceResult.setMessage(response.getMessage());
        int code = response.getCode();
        String result = code >= 200 && code < 300 ? new WebServiceXmlParser().parseXml(response.getBody()) : null;
        if (result != null) {
            String data = SecurityUtil.DeCryptionData(result);
            Logger.t(initLogResultTag()).i("API KEY:" + keyName + " json:" + data);
            serviceResult.setData(data);
        }
        return serviceResult;
    }

    /**
     * Cancels the requests in flight and drops results not yet delivered.
     */
    public void cancelAll() {
        mHttpService.cancelAll();
        mHandler.removeCallbacksAndMessages(null);
    }

    private PostRequestParams createRequestParams(String function, String keyName, String json, RequestOptions requestOptions) {
        HashMap<String, String> params = HbbServiceUtils.createParams(keyName, json);
        PostRequestParams requestParams = new PostRequestParams();
        // For example, a base "X" with GET_DATA gives "X/getData".
        requestParams.setUrl(initUrl() + HbbServiceUtils.SLASH + function);
        requestParams.setStringParamsMap(params);
        requestParams.setRequestOptions(requestOptions);
        return requestParams;
    }

    /**
     * <p> Description	: 处理数据返回值
     * </p>
     */
    private void handlerResult(final String keyName, final String requestJson, final boolean unescape, final String response, final OnWebServiceListener callback) {
        ApiParams.getBSNCache().remove(keyName);
        // A body that is not the service's XML is reported as a JSON error, so callers waiting on
        // the result are always answered.
        final String json = response == null ? null : SecurityUtil.DeCryptionData(response);

        mHandler.post(() -> {
            JSONObject jsonObject = null;
            int errorCode;
            String errorMessage;
            try {
                jsonObject = new JSONObject(json);
                errorCode = jsonObject.getInt("errcode");
                errorMessage = HbbServiceUtils.getErrorMessage(jsonObject, unescape);
            } catch (Exception ex) {
                errorCode = HbbServiceUtils.JSON_ERROR;
                errorMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
            }
            if (errorCode == HbbServiceUtils.SUCCESS_CODE) {
                int resultCode;
                String resultMessage;
                try {
                    resultCode = jsonObject.getInt("resultcode");
                    resultMessage = HbbServiceUtils.getResultMessage(jsonObject, unescape);
                } catch (Exception ex) {
                    resultCode = HbbServiceUtils.JSON_ERROR;
                    resultMessage = HbbServiceUtils.JSON_ERROR_MESSAGE;
                }
                if (resultCode == HbbServiceUtils.SUCCESS_CODE) {
                    Logger.t(initLogResultTag()).i("API KEY:" + keyName + " json:" + json);
                    // 执行成功
                    callback.success(json);
                } else {
                    HbbServiceUtils.logError(initLogTag(), keyName, String.valueOf(resultCode), resultMessage, requestJson, json);
                    callback.error(resultCode, getServiceError(keyName, resultCode, resultMessage, requestJson).getErrorMessageWithFeedbackCode());
                }
            } else {
                HbbServiceUtils.logError(initLogTag(), keyName, String.valueOf(errorCode), errorMessage, requestJson, json);
                callback.error(errorCode, getServiceError(keyName, errorCode, errorMessage, requestJson).getErrorMessageWithFeedbackCode());
            }
        });
    }

    private ServiceError getServiceError(String keyName, int errorCode, String message, String requestJson) {
        // Four random digits, e.g. "3051", shown to the user and kept in the recorded ServiceError.
        String feedbackCode = RandomStringUtils.randomNumeric(4);
        ServiceError serviceError = new ServiceError(keyName, String.valueOf(errorCode), message, requestJson, feedbackCode);
        ServiceErrorHandler.getInstance().handleError(serviceError);
        return serviceError;
    }
}
