package com.ellalin.desktop.module.print.printmachine;

import com.ellalin.desktop.module.print.bean.PrintSetItems;

import java.util.List;

/**
 * Function:打印结果监听器
 */

public interface OnPrintResultListener {

    // 打印失败
    void printError(int errCode, String errMsg);

    // 失败任务列表
    void printErrorItems(List<PrintSetItems> errorPrintItems);

    // 打印成功
    void printSuccess();
}
