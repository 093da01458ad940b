/*
 * Starts automatic printing of one sheet, picking by the stored print version between the legacy
 * print machine (version below 2) and PrintMachineV1. Callers set options and callbacks through
 * chained setters and then call startPrint with a sheet type and sheet ID. The fields are read
 * only inside startPrint, so the setters must come first. Print-setting results and errors go to
 * the response callback, and print outcomes go to the print callback as message strings.
 */
package com.ellalin.desktop.module.print2.util;

import android.content.Context;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSetEntity;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.printmachine.OnPrintCallback;
import com.ellalin.desktop.module.print.printmachine.OnPrintResultListener;
import com.ellalin.desktop.module.print.printmachine.PrintMachineV1;

import java.util.List;

@Deprecated
public class AutoPrintHelper {

    /**
     * Error code passed to the response callback when the legacy print path is chosen but
     * enableV1AutoPrint has not been turned on.
     */
    public static final int ERROR_CODE_NOT_OPEN = 0xa001;
    private static final String TAG = "AutoPrintHelper";

    private Context mContext;
    private String mPrintSheetType;
    private String mSheetID;
    /**
     * Always true here; it is handed to PrintMachineV1.submitPrintTimes on the version 2 path, and
     * this class has no setter for it.
     */
    private boolean mUpdatePrintTimesFirst = true;
    /**
     * Forwarded unchanged to PrintMachineV1; stays 0 unless setPrintDataSource is called.
     */
    private int mPrintDataSource = 0;
    private OnPrintCallback mOnPrintCallback;
    private OnResponseCallback<List<PrintSetItems>> mOnResponseCallback;

    private boolean mIsEnableV1AutoPrint;

    public AutoPrintHelper(Context context) {
        mContext = context;
    }

    /**
     * 检查sheetTypeID是否需要自动打印：判断当前保存的打印设置是否打开自动打印.
     *
     * @param sheetTypeID 打印小票类型id
     * @return true 需要自动打印
     */
    public static boolean isNeedAutoPrint(String sheetTypeID) {
        // Static check against the print settings held in GlobalVariables; it does not read any
        // instance state.
        return GlobalVariables.share().getPrintSet(sheetTypeID).autoPrintIsOpen();
    }

    /**
     * 是否启用打印程序1.0
     * @param enableV1AutoPrint true 启用
     */
    public AutoPrintHelper enableV1AutoPrint(boolean enableV1AutoPrint) {
        mIsEnableV1AutoPrint = enableV1AutoPrint;
        return this;
    }

    public AutoPrintHelper setPrintDataSource(int printDataSource) {
        mPrintDataSource = printDataSource;
        return this;
    }

    public AutoPrintHelper setOnResponseCallback(OnResponseCallback<List<PrintSetItems>> onResponseCallback) {
        mOnResponseCallback = onResponseCallback;
        return this;
    }

    public AutoPrintHelper setOnPrintCallback(OnPrintCallback onPrintCallback) {
        mOnPrintCallback = onPrintCallback;
        return this;
    }

    /**
     * The sheet identifiers are stored first because both print paths read them from the fields. A
     * print version below 2 selects the legacy machine; anything else goes to PrintMachineV1.
     */
    public void startPrint(String sheetTypeID, String sheetID) {
        mPrintSheetType = sheetTypeID;
        mSheetID = sheetID;
        if (PrintDataService.getPrintVersion() < 2) {
            startV1Print();
        } else {
            startV2Print();
        }
    }

    private void startV1Print() {
        if (mIsEnableV1AutoPrint) {
            // The shared legacy PrintMachine is configured with this sheet and given two
            // listeners. Its settings result is forwarded to the response callback as the entity's
            // table2 list, and print success or failure reaches the print callback as a message
            // string.
            com.ellalin.desktop.module.print.printmachine.PrintMachine.share(mContext)
                    .sheetID(mSheetID)
                    .printTypeID(mPrintSheetType)
                    .responseResult(new OnResponseCallback<PrintSetEntity>() {
                        @Override
                        public void success(PrintSetEntity printSetEntity) {
                            if (mOnResponseCallback != null) {
                                mOnResponseCallback.success(printSetEntity.getTable2());
                            }
                        }

                        @Override
                        public void error(int errorCode, String error) {
                            if (mOnResponseCallback != null) {
                                mOnResponseCallback.error(errorCode, error);
                            }
                        }
                    })
                    .printResult(new OnPrintResultListener() {
                        @Override
                        public void printSuccess() {
                            mOnPrintCallback.onResult(LanguageUtils.getString(R.string.print_success));
                        }

                        @Override
                        public void printError(int errCode, String msg) {
                            mOnPrintCallback.onResult(msg);
                        }

                        // Per-item failures are ignored on this path; only the overall result
                        // reaches the print callback.
                        @Override
                        public void printErrorItems(List<PrintSetItems> errItems) {
                        }
                    })
                    .print();
        } else {
            if (mOnResponseCallback != null) {
                // With the legacy path disabled nothing is printed, and the caller learns this
                // only if a response callback was set.
                mOnResponseCallback.error(ERROR_CODE_NOT_OPEN, mContext.getString(R.string.not_support_print_program_v1));
            }
        }
    }

    private void startV2Print() {
        // Every configured field is passed to a new PrintMachineV1 before autoPrint starts it,
        // including both callbacks, either of which may be null if never set.
        new PrintMachineV1(mContext)
                .printSheetID(mSheetID)
                .printSheetTypeID(mPrintSheetType)
                .setPrintDataSource(mPrintDataSource)
                .submitPrintTimes(mUpdatePrintTimesFirst)
                .setOnTaskDataCallback(mOnResponseCallback)
                .setOnPrintCallback(mOnPrintCallback)
                .autoPrint();
    }

}
