/*
 * Reports every given printer as online and none as offline without contacting any device. The
 * listener is called synchronously with a new copy of the input and an empty offline list.
 */
package com.ellalin.desktop.module.print2.dataservice;

import com.ellalin.desktop.module.print.bean.PrintSetItems;

import java.util.ArrayList;
import java.util.List;

public class LocalPrintConnectHelper {

    public void getConnectLocalPrint(List<PrintSetItems> printSetItemsList, OnLocalPrinterOpenResultListener listener) {
        // The copy constructor requires a non-null list.
        List<PrintSetItems> onlineList = new ArrayList<>(printSetItemsList);
        List<PrintSetItems> offlineList = new ArrayList<>();
        if (listener != null) {
            listener.onPrinterOpenResult(onlineList, offlineList);
        }
    }

    public interface OnLocalPrinterOpenResultListener {
        void onPrinterOpenResult(List<PrintSetItems> onlineList, List<PrintSetItems> offlineList);
    }
}
