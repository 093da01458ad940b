/*
 * Fills the shared item-select dialog with printer types from printApiService and returns the
 * tapped type through OnCallBackListener, with the adapter, data request, title and item click
 * supplied as overrides of BaseItemSelectDialog.
 */
package com.ellalin.desktop.module.print.ui.printer;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrinterType;

import java.util.List;

public class PrinterTypeDialog extends BaseItemSelectDialog<PrinterTypeAdapter> {
    private OnCallBackListener onCallBack;

    @Override
    public PrinterTypeAdapter createAdapter() {
        return new PrinterTypeAdapter();
    }

    @Override
    public void requestData() {
        printApiService.requestPrintTypeList(new OnResponseCallback<List<PrinterType>>() {
            @Override
            public void success(List<PrinterType> data) {
                // A null or empty reply shows the empty state; an error shows it too, plus a toast
                // with the code and message.
                if (data != null && !data.isEmpty()) {
                    showStateContent();
                    mRvContentAdapter.setNewData(data);
                } else {
                    showStateEmpty();
                }
            }

            @Override
            public void error(int code, String errorMsg) {
                showStateEmpty();
                showErrorToast(code, errorMsg);
            }
        });
    }

    @Override
    public void setDialogTitle() {
        tvTitle.setText(getString(R.string.select_printer_type));
    }

    @Override
    public void initChildEven() {
        //item点击
        mRvContentAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Without a listener, a tap neither reports a type nor closes the dialog.
            if (onCallBack != null) {
                onCallBack.onCallBack(mRvContentAdapter.getItem(position));
                dismiss();
            }
        });
    }


    public void setOnCallBack(OnCallBackListener onCallBack) {
        this.onCallBack = onCallBack;
    }


    public interface OnCallBackListener {
        void onCallBack(PrinterType printerType);
    }
}
