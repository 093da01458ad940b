/*
 * Downloads print settings as two tables, PrintSet and PrintSetItems, through SyncApiService, and
 * prepares them with setPintSetParams. It saves both through PrintLocalDataService and, only when
 * that write succeeds, keeps the PrintSet list in GlobalVariables. Every outcome goes to the
 * callback passed to startSync. A fetch error is also logged.
 */
package com.ellalin.desktop.module.common.syncservice;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.module.common.apiservice.SyncApiService;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.localservice.PrintLocalDataService;
import com.ellalin.logger.Logger;

import java.util.List;

/**
 * 打印参数同步
 * */
public class PrintSetSyncDataService extends SyncDataService {
    private final static String TAG = PrintSetSyncDataService.class.getSimpleName();

    //本地数据服务
    private PrintLocalDataService mPrintLocalDataService;

    //同步的http服务
    private SyncApiService mSyncApiService;

    public PrintSetSyncDataService(){
        mPrintLocalDataService = new PrintLocalDataService();
        mSyncApiService = new SyncApiService();
    }

    @Override
    public void startSync(OnSyncResultCallback onSyncResultCallback) {
        mSyncApiService.requestPrintSetGet(new OnResponseCallback<DataEntity2<PrintSet,PrintSetItems>>() {
            @Override
            public void success(DataEntity2<PrintSet, PrintSetItems> data) {
                // The callback is handed down rather than stored, because savePrintSet reports the
                // final result itself.
                savePrintSet(data,onSyncResultCallback);
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                if (onSyncResultCallback != null) onSyncResultCallback.onError(errorCode,errorDesc);
                Logger.t(TAG).e("save print set error: " + errorDesc);
            }
        });

    }

    /**
     * 保存打印参数
     */
    private void savePrintSet(DataEntity2<PrintSet,PrintSetItems> data, OnSyncResultCallback onSyncResultCallback){
        // Table one holds the PrintSet headers and table two their items. Either may be null;
        // setPintSetParams skips a null list.
        List<PrintSet> printSetList = data.getTable1();
        final List<PrintSetItems> printSetItemsList = data.getTable2();

        // Runs before the save, so the database and the in-memory copy both hold the current user
        // ID and the unescaped formats.
        setPintSetParams(printSetList,printSetItemsList);
        //保存到本地数据库
        mPrintLocalDataService.savePrintSet(printSetList, printSetItemsList, new OnResponseListener() {
            @Override
            public void success(String data) {
                //内存中保留一份打印参数
                GlobalVariables.share().setPrintSet(printSetList);
                // The in-memory print settings are replaced only after the database write
                // succeeds. On error the previous list stays in GlobalVariables.
                if (onSyncResultCallback != null) onSyncResultCallback.onSuccess();
            }

            @Override
            public void error(int errorCode, String errorDesc) {
                if (onSyncResultCallback != null) onSyncResultCallback.onError(errorCode,errorDesc);
            }
        });
    }

    /**
     * 设置用户编号，并处理自定义格式中的 \"
     */
    private void setPintSetParams(List<PrintSet> printSetList,List<PrintSetItems> printSetItemsList) {
        // One user ID, read from the global user, is stamped onto every header and item.
        String userID = GlobalVariables.share().getMyUser().getUserID();
        if (printSetList != null) {
            for (PrintSet printSet : printSetList) {
                printSet.setUserID(userID);
            }
        }
        if (printSetItemsList != null) {
            for (PrintSetItems printSetItems : printSetItemsList) {
                printSetItems.setUserID(userID);
                String fomat = printSetItems.getPrintFormat();
                if (fomat != null) {
                    // The regex matches a backslash followed by a double quote and replaces the
                    // pair with a bare quote, so a format like a\"b becomes a"b. Any other
                    // backslash is left as it is.
                    fomat = fomat.replaceAll("\\\\\"", "\"");
                    printSetItems.setPrintFormat(fomat);

                }
            }
        }
    }

}
