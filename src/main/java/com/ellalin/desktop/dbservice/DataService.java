/*
 * Shared helpers for the web-service layer: status constants, reading message fields from a
 * response JSON, posting errors to the main thread, logging failed calls, and building the
 * parameter map for a request. handlerError turns a numeric code into display text through
 * analyzeErrorCode and hands both to the listener on the main looper. createParams encrypts the
 * JSON payload and then adds a verification code computed over the map built so far.
 */
package com.ellalin.desktop.dbservice;

import android.os.Handler;
import android.os.Looper;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.R;
import com.ellalin.logger.Logger;
import com.ellalin.security.SecurityUtil;
import com.ellalin.utils.java.EncodeUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DataService {

    /**
     * Sent as the AuthorizationCode entry of every map built by createParams.
     */
    protected static final String AUTH_CODE = "hbb";
    
    /**
     * Operation names passed on as the request type: GET_DATA for reads, SET_DATA for writes.
     */
    protected static final String GET_DATA = "getData";
    protected static final String SET_DATA = "setData";
    
    /**
     * Compared against the errcode and resultcode fields of a response, where 0 means success;
     * JSON_ERROR with its message also marks a response that was missing or could not be parsed.
     */
    protected static final int SUCCESS_CODE = 0;
    protected static final int ERROR_CODE = 111;
    protected static final int JSON_ERROR = 110;
    protected static final String JSON_ERROR_MESSAGE = "数据转换失败";
    
    /**
     * The field is required: a missing resultmsg throws JSONException instead of returning null,
     * and isEscape chooses whether the text is unescaped.
     */
    public static String getResultMessage(JSONObject object, boolean isEscape) throws JSONException {
        return isEscape ? EncodeUtils.unescape(object.getString("resultmsg")) : object.getString("resultmsg"); 
    }

    public static String getErrorMessage(JSONObject object, boolean isEscape) throws JSONException {
        return isEscape ? EncodeUtils.unescape(object.getString("errmsg")) : object.getString("errmsg");
    }

    /**
     * Code -1 is folded into -10 so it gets the same network-error text: -1 becomes -10 and the
     * listener receives (-10, network_error), while 500 passes unchanged with a null message. The
     * listener runs later on the main thread, even when called from it.
     */
    public static void handlerError(int errorCode, final OnWebServiceListener onWebServiceListener) {
        if (errorCode == -1) {
            errorCode = -10;
        }
        String errmsg = analyzeErrorCode(errorCode);
        final int errCode = errorCode;
        final String errMsg = errmsg;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onWebServiceListener.error(errCode, errMsg);
            }
        });
    }


    public static void logError(
            String tag,
            String apiKey,
            Object errcode,
            String errmsg,
            String apiJson,
            String errJson) {
        Logger.t(tag).e("API KEY："+ apiKey
                + "，错误原因："+errcode
                + "，错误码："+errmsg
                + ", API Json："+apiJson
                + "，错误json："+ EncodeUtils.unescape(errJson));
    }

    /**
     * 根据错误码分析错误原因
     */
    public static String analyzeErrorCode(int errorCode)
    {
        // Only 504 and -10 map to text; any other code returns null, so callers receive a null
        // message for it.
        String errMsg = null;
        if (504 == errorCode) {
            errMsg = LanguageUtils.getString(R.string.network_error);
        }
        else if (-10 == errorCode) {
            errMsg = LanguageUtils.getString(R.string.network_error);
        }
        return errMsg;
    }

    public static HashMap<String, String> createParams(String keyName, String jsonData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("KeyName", keyName);
        params.put("AuthorizationCode", AUTH_CODE);
        params.put("JsonData", SecurityUtil.EnCryptionData(jsonData));
        // Computed from the map after the other three entries are in it, so it has to be added
        // last.
        params.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(params));
        return params;
    }
}
