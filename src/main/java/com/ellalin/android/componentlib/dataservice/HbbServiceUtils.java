/*
 * Shared constants and helpers for the service classes. They build the signed request parameters,
 * read the reply messages, write filtered error logs and turn network failure codes into user
 * text. createParams builds the four-field form that each async callData posts. getErrorMessage
 * and getResultMessage read the message fields from a decrypted reply. The listener forms of
 * handlerError map an HTTP failure code to a message and post the listener call on the main looper
 * through one static handler.
 */
package com.ellalin.android.componentlib.dataservice;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.R;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.filter.WebCodeFilter;
import com.ellalin.android.componentlib.dataservice.filter.WebKeyFilter;
import com.ellalin.logger.Logger;
import com.ellalin.security.SecurityUtil;
import com.ellalin.utils.java.EncodeUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Description: HbbServiceUtils
 * </p>
 */
public class HbbServiceUtils {

    /**
     * 授权码
     */
    public static final String AUTH_CODE = "hbb";

    /**
     * JSON解析默认错误
     */
    public static final int JSON_ERROR = 110;

    /**
     * UnKnow Error
     */
    public static final int ERROR_CODE = 111;

    /**
     * 银行JSON 默认错误
     */
    public static final String BANK_JSON_ERROR = "ERROR";

    /**
     * String form of the success code, for replies whose errcode and resultcode are read as
     * strings and compared with equals; SUCCESS_CODE holds the int form.
     */
    public static final String BANK_SUCCESS_CODE = "0";

    /**
     * 请求成功代码
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 路径分隔符
     */
    public static final String SLASH = "/";

    /**
     * 获取请求数据接口
     */
    public static final String GET_DATA = "getData";

    /**
     * 设置请求数据接口
     */
    public static final String SET_DATA = "setData";

    /**
     * Throws JSONException when resultmsg is missing, which callers catch to fall back to
     * JSON_ERROR_MESSAGE; with unescape set, the raw text goes through EncodeUtils.unescape first.
     */
    public static String getResultMessage(JSONObject json, boolean unescape) throws JSONException {
        String msg;
        if (unescape) {
            msg = EncodeUtils.unescape(json.getString("resultmsg"));
        } else {
            msg = json.getString("resultmsg");
        }
        return msg;
    }

    /**
     * Same contract as getResultMessage but reads errmsg, the message paired with errcode.
     */
    public static String getErrorMessage(JSONObject json, boolean unescape) throws JSONException {
        String msg;
        if (unescape) {
            msg = EncodeUtils.unescape(json.getString("errmsg"));
        } else {
            msg = json.getString("errmsg");
        }
        return msg;
    }

    /**
     * 数据解析失败时的提示信息
     */
    public static final String JSON_ERROR_MESSAGE = LanguageUtils.getString(R.string.data_convert_failed);

    /**
     * One main-looper handler shared by every caller; posts made here are not removed by a
     * service's cancelAll, which only clears its own mHandler.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the original code in the Pair but looks up the message as IO_EXCEPTION when the code
     * is -1; for example -1 gives (-1, network_error text) and 500 gives (500, null).
     */
    public static Pair<Integer, String> handlerError(int code) {
        String message = analyzeErrorCode(code == -1 ? NetworkStatus.IO_EXCEPTION : code);
        return new Pair<Integer, String>(code, message);
    }

    /**
     * 当网络连接错误或者超时错误，需要给予用户提示信息
     *
     * @param code : Web Response error Code
     * @param cb   : AppService Callback
     */
    public static void handlerError(int code, final OnWebServiceListener cb) {
        // Unlike the Pair form, -1 is replaced by IO_EXCEPTION (-10) before both the message
        // lookup and the code handed to the listener.
        if (code == -1) {
            code = NetworkStatus.IO_EXCEPTION;
        }
        final String message = analyzeErrorCode(code);
        // A final copy is needed for the lambda because code was reassigned above.
        final int finalCode = code;
        sHandler.post(() -> cb.error(finalCode, message));
    }

    public static void handlerError(int code, final OnBankServiceListener cb) {
        if (code == -1) {
            code = NetworkStatus.IO_EXCEPTION;
        }
        final String message = analyzeErrorCode(code);
        // Bank listeners take the code as a String, so -1 arrives as "-10".
        final String finalCode = String.valueOf(code);

        sHandler.post(() -> cb.error(finalCode, message));
    }

    /**
     * 当网络连接错误或者超时错误，需要给予用户提示信息
     *
     * @param code : Web Response error Code
     */
    private static String analyzeErrorCode(int code) {
        String message = null;
        // Only TIMEOUT (504) and IO_EXCEPTION (-10) get text, both network_error; every other code
        // returns null.
        if (NetworkStatus.TIMEOUT == code) { // 网络错误
            message = LanguageUtils.getString(R.string.network_error);
        } else if (NetworkStatus.IO_EXCEPTION == code) {
            // 网络连接错误
            message = LanguageUtils.getString(R.string.network_error);
        }
        return message;
    }


    /**
     * <p> Description: 写入错误日志
     * </p>
     */
    public static void logError(String tag, String keyName, String errorCode, String errorMessage, String requestJson, String responseJson) {
        // The log line is written only when neither the error code is in WebCodeFilter nor the key
        // name is in WebKeyFilter.
        if (!(WebCodeFilter.getInstance().contains(errorCode) || WebKeyFilter.getInstance().contains(keyName))) {
            // The response JSON is unescaped before logging, while the request JSON is logged as
            // given.
            Logger.t(tag).e("API KEY：" + keyName + "，错误原因：" + errorMessage + "，错误码：" + errorCode + ", API Json：" + requestJson + "，错误json：" + EncodeUtils.unescape(responseJson));
        }
    }

    /**
     * 生成请求参数
     */
    public static HashMap<String, String> createParams(String keyName, final String getData) {
        // 参数
        HashMap<String, String> params = new HashMap(4);
        params.put("KeyName", keyName);
        params.put("AuthorizationCode", HbbServiceUtils.AUTH_CODE);
        // The request JSON is sent only in encrypted form.
        params.put("JsonData", SecurityUtil.EnCryptionData(getData));
        // Computed from the map as filled so far, so this put comes after the other three entries.
        params.put("VerificationCode", SecurityUtil.getEncrypVerificationCode(params));
        return params;
    }


}
