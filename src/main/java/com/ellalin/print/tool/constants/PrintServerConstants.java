/*
 * Error codes and their user-facing Chinese messages, paired by name across the two nested
 * interfaces; codes run from 0 to 6, with 0 meaning success.
 */
package com.ellalin.print.tool.constants;

public class PrintServerConstants {
    /**
     * Interface fields are implicitly public static final, so these act as constants.
     */
    public interface ErrCode{
        int SUCCESS = 0;
        int DATA_RECEIVE_TIME_OUT = 1;
        int DATA_RECEIVED_UNKNOW_HOST_ERR = 2;
        int DATA_PASER_ERR = 3;
        int IP_EXIST_ERR = 4;
        int IP_INVALIDED_ERR = 5;
        int NOT_SAME_NET_ADDRESS_ERR = 6;
    }
    public interface ErrMsg{
        String SUCCESS = "";
        String DATA_RECEIVE_TIME_OUT = "数据加载超时";
        String DATA_RECEIVED_UNKNOW_HOST_ERR = "数据来源不一致，请重试";
        String DATA_PASER_ERR = "数据解析错误";
        String IP_EXIST_ERR = "IP地址已被占用";
        String IP_INVALIDED_ERR = "IP地址无效";
        String NOT_SAME_NET_ADDRESS_ERR = "IP地址不在当前局域网范围内";
    }
}
