/*
 * Extends IPrintDataProvider with only the sheet id; its bindData body is empty and calls neither
 * callback method.
 */
package com.ellalin.desktop.module.print2.dataservice.printdataprovider;

import com.ellalin.desktop.module.print.bean.PrintSetItems;

import java.util.List;

/**
 * pos结账单
 */
public class PosSignOutPrintDataProvider extends IPrintDataProvider {
    public PosSignOutPrintDataProvider(String sheetId) {
        super(sheetId);
    }

    @Override
    public void bindData(List<PrintSetItems> printTaskList, OnPrintDataCallBack callBack) {

    }
}
