package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打印数据来源
 */

@Retention(RetentionPolicy.SOURCE)
public @interface PrintDataSource {

    /**只调用网络接口*/
    int ONLY_NETWORK = 0;

    /**调用本地接口，如果本地接口调不通，调用网络接口*/
    int PRIORITY_LOCAL = 1;
}
