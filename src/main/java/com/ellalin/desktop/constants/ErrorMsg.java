/*
 * Default message texts for a failed data fetch and for any other unexpected error.
 */
package com.ellalin.desktop.constants;

public interface ErrorMsg {
    /**
     * 空异常
     */
    String DATA_NULL = "数据获取失败";
    /**
     * 其他异常
     */
    String THROWABLE = "异常错误";
}
