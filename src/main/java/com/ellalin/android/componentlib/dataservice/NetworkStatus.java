package com.ellalin.android.componentlib.dataservice;

/**
 * <p> Description: NetworkStatus
 * </p>
 */
public class NetworkStatus {

    /** 请求成功 */
    public static final int SUCCESS = 200;
    /** 请求正在处理 */
    public static final int SERVER_NOT_DEAL = 202;
    /** 操作请求验证 */
    public static final int REQUEST_AUTH = 401;
    /** 资源被服务器拒绝 */
    public static final int SERVER_REFUSE = 403;
    /** 请求的资源未找到 */
    public static final int NOT_FIND = 404;
    /** 服务器出错 */
    public static final int SERVER_ERROR = 500;
    /** 服务器不可用 */
    public static final int SERVER_NOT_AVAILABLE = 503;
    /** 网络接口不存在 */
    public static final int NETWORK_INTERFACE_NO_EXIST = 21001;
    /** IO异常 */
    public static final int IO_EXCEPTION = -10;
    /** 服务器超时*/
    public static final int TIMEOUT = 504;

    /**
     * <p> Description	: 判断是否是网络错误
     * </p>
     *
     * @param errorCode :错误码
     * @return :true:网络错误
     */
    public static boolean isNetworkError(int errorCode) {
        // Only timeout (504) and IO_EXCEPTION (-10) count. A -1 from the HTTP layer qualifies only
        // after handlerError rewrites it to -10.
        return errorCode == NetworkStatus.TIMEOUT || errorCode == NetworkStatus.IO_EXCEPTION;
    }
}
