/*
 * Shows a form for adding a new enterprise printer or editing and deleting an existing one, built
 * around one Printer object that the form and its child pickers fill in. initData loads that
 * printer from the arguments, or creates a fresh one, and shows its values. The type, model and
 * port pickers (child dialogs) write their choices back into the printer or into localPort.
 * Confirm sends the printer to PrintDataService, and when a local port is set the printer is also
 * written through PrinterDBService. Only after that does the dialog call the OnClick listener and
 * close.
 */
package com.ellalin.desktop.module.print.ui.printer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.apiservice.PrinterDBService;
import com.ellalin.desktop.module.print.bean.PrintModel;
import com.ellalin.desktop.module.print.bean.Printer;

import java.util.List;

public class AddPrinterDialog extends BaseDialogFragment {
    private TextView tvTitle;
    private LinearLayout llClose;  //关闭
    private EditText etPrinterName; //打印机名称
    private TextView tvPrinterType;  //打印机类型
    private TextView tvPrinterModel;
    private TextView tvPrinterPort; //打印机端口
    private LinearLayout llPrinterType; // 选择打印机类型
    private LinearLayout llPrinterModel; // 选择打印机型号
    private LinearLayout llPrinterPort; // 选择打印机端口

    private TextView tvOk;  // 确定
    private TextView tvCancel; // 取消 删除


    /**
     * Working copy of the printer. It comes from the arguments or from initPrinter, the pickers
     * change it, and submit, edit and delete all read it.
     */
    private Printer printer;
    /**
     * Port chosen for this printer. It is kept apart from the printer object and is only copied
     * onto the printer returned by the server, just before the local save.
     */
    private String localPort;

    private PrintDataService printDataService;  // 打印机接口
    private OnClick onClick;

    /**
     * Edit mode shows the edit title, turns the cancel button into delete and routes confirm to
     * editPrinter instead of submitPrinter.
     */
    private boolean isEdit;  // 是否是编辑


    /**
     * Called after a successful add, edit or delete, just before the dialog closes. It is used
     * without a null check, so setOnClick must be called before any of these requests can succeed.
     */
    public interface OnClick {

        void onClick();
    }

    /**
     * The "data" and "data1" keys are read back in initData. A null printer with isEdit false
     * opens an empty add form.
     */
    public static AddPrinterDialog newInstance(Printer printer, boolean isEdit) {

        AddPrinterDialog addPrinterDialog = new AddPrinterDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", printer);
        bundle.putBoolean("data1", isEdit);
        addPrinterDialog.setArguments(bundle);
        return addPrinterDialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_add_printer;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The order matters: views must be bound before initData writes into them, and initData
        // must create the printer and services before any listener can use them.
        initView();
        initData();
        initEven();
    }

    private void initView() {
        tvTitle = (TextView) getView(R.id.tv_title);
        llClose = (LinearLayout) getView(R.id.ll_close);
        etPrinterName = (EditText) getView(com.ellalin.desktop.R.id.ed_printer_name);
        tvPrinterType = (TextView) getView(com.ellalin.desktop.R.id.tv_printer_type);
        tvPrinterModel = (TextView) getView(com.ellalin.desktop.R.id.tv_printer_model);
        tvPrinterPort = (TextView) getView(com.ellalin.desktop.R.id.tv_printer_port);
        llPrinterType = (LinearLayout) getView(com.ellalin.desktop.R.id.ll_printer_type);
        llPrinterModel = (LinearLayout) getView(com.ellalin.desktop.R.id.ll_printer_model);
        llPrinterPort = (LinearLayout) getView(com.ellalin.desktop.R.id.ll_printer_port);
        tvOk = (TextView) getView(com.ellalin.desktop.R.id.tv_ok);
        tvCancel = (TextView) getView(R.id.tv_cancel);
    }

    private void initData() {
        Bundle data = getArguments();
        if (null != data) {
            printer = data.getParcelable("data");
            isEdit = data.getBoolean("data1");
            // With no printer passed, a fresh one is created and the fields keep their layout
            // defaults.
            if (printer == null) {
                initPrinter();
            } else {
                localPort = printer.getLocalPort();
                // Each field shows its value in dark text, or a grey placeholder when the value is
                // empty. For example, an empty localPort shows the unbound text instead of the
                // formatted port.
                setTextAndColor(tvPrinterPort, TextUtils.isEmpty(localPort), getString(com.ellalin.desktop.R.string.port_bing, localPort), getString(com.ellalin.desktop.R.string.unbound));
                setTextAndColor(tvPrinterModel, TextUtils.isEmpty(printer.getModelName()), printer.getModelName(), getString(com.ellalin.desktop.R.string.optional));
                setTextAndColor(tvPrinterType, TextUtils.isEmpty(printer.getPrinterTypeName()), printer.getPrinterTypeName(), getString(com.ellalin.desktop.R.string.required_printer));
                setEditTextAndColor(TextUtils.isEmpty(printer.getPrinterName()), printer.getPrinterName());
            }
        }

        // isEdit stays false when there are no arguments, so the dialog falls back to add mode.
        if (isEdit) {
            tvTitle.setText(getString(com.ellalin.desktop.R.string.edit_printer));
            tvCancel.setText(getString(com.ellalin.desktop.R.string.delete));
        } else {
            tvTitle.setText(getString(com.ellalin.desktop.R.string.add_printer));
            tvCancel.setText(com.ellalin.desktop.R.string.cancel);
        }
        // The services are created here. Submit, edit and delete all depend on them.
        printerDBService = new PrinterDBService();
        printDataService = new PrintDataService();
    }

    /**
     * When a name exists it is filled in with the cursor placed after its last character. When it
     * is empty only the hint is set.
     */
    private void setEditTextAndColor(boolean isEmpty, String data) {
        if (isEmpty) {
            etPrinterName.setHint(getString(com.ellalin.desktop.R.string.input_printer_name));
        } else {
            etPrinterName.setText(data);
            etPrinterName.setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black_lighter));
            etPrinterName.setSelection(data.length());
        }
    }

    /**
     * The isEmpty flag picks between the real value in dark text and errorTip in grey.
     */
    private void setTextAndColor(TextView view, boolean isEmpty, String data, String errorTip) {

        if (!isEmpty) {
            view.setText(data);
            view.setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black_lighter));
        } else {
            view.setText(errorTip);
            view.setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.grey_font_primary));
        }
    }

    private void initEven() {
        llClose.setOnClickListener(v -> dismiss());
        llPrinterType.setOnClickListener(v -> {
            // A child picker is only shown while a fragment manager is available. Otherwise the
            // tap does nothing.
            if (null != getFragmentManager()) {
                PrinterTypeDialog printerTypeDialog = new PrinterTypeDialog();
                printerTypeDialog.show(getFragmentManager(), null);
                // The chosen type ID and name go into the printer, so submit and edit send them to
                // the server.
                printerTypeDialog.setOnCallBack(printerType -> {
                    printer.setPrinterTypeID(printerType.getPrinterTypeID());
                    printer.setPrinterTypeName(printerType.getPrinterTypeName());
                    tvPrinterType.setText(printerType.getPrinterTypeName());
                    tvPrinterType.setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black_lighter));
                });
            }

        });
        llPrinterModel.setOnClickListener(v -> {
            if (null != getFragmentManager()) {
                PrinterModelDialog printerModelDialog = new PrinterModelDialog();
                printerModelDialog.show(getFragmentManager(), null);
                // setupPrinter copies every model-related field onto the printer. The label only
                // shows the model name.
                printerModelDialog.setOnCallBack(printModel -> {
                    setupPrinter(printModel);
                    tvPrinterModel.setText(printModel.getModelName());
                    tvPrinterModel.setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black_lighter));
                });
            }
        });
        llPrinterPort.setOnClickListener(v -> {
            if (null != getFragmentManager()) {
                PrinterPortDialog printerPortDialog = new PrinterPortDialog();
                printerPortDialog.show(getFragmentManager(), null);
                // The chosen port is kept only in localPort, not in the printer, until a save
                // succeeds.
                printerPortDialog.setOnCallBack(port -> {
                    localPort = port;
                    tvPrinterPort.setText(getString(com.ellalin.desktop.R.string.port_bing, localPort));
                    tvPrinterPort.setTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.black_lighter));
                });
            }
        });

        tvOk.setOnClickListener(v -> {

            // The name is the only field checked here. A missing type or model is not blocked.
            if (TextUtils.isEmpty(etPrinterName.getText().toString())) {

                showErrorToast(getString(com.ellalin.desktop.R.string.input_printer_name));
            } else {

                if (isEdit) {

                    editPrinter(); // 编辑
                } else {

                    submitPrinter();
                }
            }
        });

        tvCancel.setOnClickListener(v -> {

            // In edit mode this button deletes the printer. In add mode it just closes the dialog.
            if (isEdit) {

                deletePrinter();
            } else {

                dismiss();
            }
        });
    }

    /**
     * A new printer gets port type "Local" and takes its enterprise and user IDs from the global
     * user, so that user must already be set.
     */
    private void initPrinter() {
        printer = new Printer();
        printer.setPortType("Local");
        User myUser = GlobalVariables.share().getMyUser();
        printer.setEntID(myUser.getEntID());
        printer.setUserID(myUser.getUserID());
    }

    /**
     * Copies the model, print order and paper settings from the picked model. The paper offset is
     * stored as its String form.
     */
    private void setupPrinter(PrintModel printModel) {
        printer.setModelID(printModel.getModelID());
        printer.setModelName(printModel.getModelName());
        printer.setPrinterOrderID(printModel.getPrinterOrderID());
        printer.setPrinterOrder(printModel.getPrinterOrder());
        printer.setPaperType(printModel.getPaperType());
        printer.setPaperTypeID(printModel.getPaperTypeID());
        printer.setPaperOffset(String.valueOf(printModel.getPaperOffset()));
        printer.setPrinterGap(printModel.getPrinterGap());
    }

    private PrinterDBService printerDBService;

    /**
     * 提交打印机
     */
    private void submitPrinter() {

        // The loading dialog is shown first and closed on every path of the response.
        showLoadingDialog();
        if (null != printer) {
            printer.setPrinterName(etPrinterName.getText().toString());
            printDataService.submitAddEntPrinter(printer, new OnResponseCallback<Printer>() {
                @Override
                public void success(Printer printer) {
                    dismissLoadingDialog();
                    // With no local port chosen, nothing is stored locally. The listener runs and
                    // the dialog closes.
                    if (!TextUtils.isEmpty(localPort)) {
                        printer.setLocalPort(localPort);
                        if (printerDBService.save(printer)) {
                            onClick.onClick();
                            dismiss();
                        } else {
                            // If the local save fails, the dialog stays open and the listener is
                            // not called.
                            showErrorToast("保存本地打印机失败");
                        }
                    } else {
                        onClick.onClick();
                        dismissLoadingDialog();
                        dismiss();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoadingDialog();
                    showErrorToast(code, msg);
                }
            });
        }
    }

    /**
     * 删除打印机
     */
    private void deletePrinter() {
        showLoadingDialog();
        // A delete request is only sent for a printer that already has a server ID.
        String printerID = printer.getPrinterID();
        if (!TextUtils.isEmpty(printerID)) {
            printDataService.deleteEntPrinter(printerID, null, new OnResponseListener() {
                @Override
                public void success(String json) {
                    // The local row is removed only when the printer was opened with a local port.
                    // A port picked during this session is held in localPort and is not checked
                    // here.
                    if (!TextUtils.isEmpty(printer.getLocalPort())) {

                        if (printerDBService.delete(printer)) {
                            dismissLoadingDialog();
                            onClick.onClick();
                            dismiss();
                        } else {
                            dismissLoadingDialog();
                            showErrorToast("本地数据表删除失败");
                        }
                    } else {
                        dismissLoadingDialog();
                        onClick.onClick();
                        dismiss();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoadingDialog();
                    showErrorToast(code, msg);
                }
            });
        }
    }

    /**
     * 编辑打印机
     */
    private void editPrinter() {
        // Only the ID, name, type ID and model ID go to the server. The paper and order fields set
        // by setupPrinter are not part of this call.
        printer.setPrinterName(etPrinterName.getText().toString());
        printDataService.submitEntPrinter(printer.getPrinterID(), printer.getPrinterName(), printer.getPrinterTypeID(), printer.getModelID(), new OnResponseListener() {
            @Override
            public void success(String json) {
                //解析json
                Result<DataTable1<Printer>> result = GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<Printer>>>() {
                }.getType());
                DataTable1<Printer> printerDataTable1 = result.getData();
                List<Printer> table1 = printerDataTable1.getTable1();
                // If Table1 is null, no listener call or dismissal happens and the dialog stays
                // open.
                if (null != table1) {
                    Printer printer1 = table1.get(0);
                    // The result of the local save is not checked here. The listener runs either
                    // way.
                    if (!TextUtils.isEmpty(localPort)) {
                        printer1.setLocalPort(localPort);
                        printerDBService.save(printer1);
                    }
                    onClick.onClick();
                    dismissLoadingDialog();
                    dismiss();
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code, msg);
            }
        });

    }

    /**
     * Register before the dialog can finish a request, because the success paths call the listener
     * directly.
     */
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
