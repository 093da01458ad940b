/*
 * Lists printer models in the shared picker dialog. On open it requests the models, then shows the
 * empty, error or content state. Tapping a row passes that PrintModel to the registered listener
 * and closes the dialog.
 */
package com.ellalin.desktop.module.print.ui.printer;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrintModel;

import java.util.List;

/**
 * 选择打印机型号
 */
public class PrinterModelDialog extends BaseItemSelectDialog<PrinterModelAdapter> {


    public interface OnCallBackListener {
        void onCallBack(PrintModel printModel);
    }

    private OnCallBackListener onCallBack;

    @Override
    public PrinterModelAdapter createAdapter() {
        return new PrinterModelAdapter();
    }

    @Override
    public void requestData() {
        // An empty string is passed as the request's first argument.
        printApiService.requestPrinterModelGet("", new OnResponseCallback<List<PrintModel>>() {
            @Override
            public void success(List<PrintModel> printModels) {
                // A null list and an empty list both show the empty state. The adapter is left
                // unchanged.
                if (null == printModels || printModels.isEmpty()) {
                    showStateEmpty();
                } else {
                    showStateContent();
                    mRvContentAdapter.setNewData(printModels);
                }
            }

            @Override
            public void error(int code, String msg) {
                showStateError();
            }
        });
    }

    @Override
    public void setDialogTitle() {
        tvTitle.setText(getString(R.string.select_printer_model));
    }

    @Override
    public void initChildEven() {
        mRvContentAdapter.setOnItemClickListener((adapter, view, position) -> {  // 选择打印机型号

            // With no listener registered, a tap does nothing and the dialog stays open.
            if (null != onCallBack) {
                onCallBack.onCallBack(mRvContentAdapter.getItem(position));  // 回调选择的型号
                dismiss();
            }
        });
    }

    public void setOnCallBack(OnCallBackListener onCallBack) {
        this.onCallBack = onCallBack;
    }
}
