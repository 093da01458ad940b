/*
 * Dialog that loads the user's print set items for one sheet type, lets the user pick tasks and
 * sends them to two kinds of printer. afterCreate wires the views, reads the arguments, creates
 * the adapter and data service, starts the list request and then binds the listeners. Pressing OK
 * validates the selection, splits it into a YunBox group and a Bluetooth group and starts both
 * jobs. Each job records its outcome in a shared three-state flag, and checkWhetherTaskFinished
 * acts only once both flags are set. On full success the dialog closes; any failure only hides the
 * loading dialog, so the user can try again.
 */
package com.ellalin.desktop.module.print2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.decoration.DividerItemDecoration;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.PrintTime;
import com.ellalin.desktop.module.print.printmachine.PrintMachineV1;
import com.ellalin.desktop.module.print2.util.PrintHelper;
import com.ellalin.desktop.module.print2.util.PrintMachine;

import java.util.ArrayList;
import java.util.List;

public class PrintTaskListDialog extends BaseDialogFragment {

    /**
     * Lower bound for the sum of the print times of all selected tasks.
     */
    private static final int MIN_PRINT_TIMES = 1;
    private RecyclerView mRvPrintTask;
    private TextView mTvTitle;
    private TextView mTvCancel;
    private TextView mTvOk;
    private ViewGroup mLLClose;

    private View mViewSelectAll;

    private String mPrintSheetType;
    private String mKeyCondition;
    private String mPrintSheetID;
    /**
     * Outcome of the YunBox job: null while it is pending, true once submitted, false on failure.
     * startPrint sets it to true at once when there are no YunBox tasks.
     */
    private Boolean mYunBoxTaskFinished = null;
    /**
     * Same three states as mYunBoxTaskFinished, for the Bluetooth job.
     */
    private Boolean mBluetoothTaskFinished = null;
    /**
     * True when every selected task fell into the Bluetooth group, which makes success submit the
     * print times separately.
     */
    private boolean mOnlyBluetoothTask = false;


    private PrintTaskSelectRvAdapter mTaskAdapter;
    private CheckBox mCbSelectAll;
    private PrintDataService mPrintDataService;
    private PrintHelper mPrintHelper;

    /**
     * The two values are stored under "data" and "data1" and read back in initData.
     */
    public static PrintTaskListDialog newInstance(String printSheetType, String printSheetID) {
        PrintTaskListDialog dialog = new PrintTaskListDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", printSheetType);
        bundle.putString("data1", printSheetID);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void initView() {
        mTvTitle = (TextView) getView(R.id.tv_title);
        mLLClose = (ViewGroup) getView(R.id.ll_close);

        mViewSelectAll = getView(com.ellalin.desktop.R.id.view_select_all);
        mCbSelectAll = (CheckBox) getView(com.ellalin.desktop.R.id.cb_select_all);
        mRvPrintTask = (RecyclerView) getView(com.ellalin.desktop.R.id.rv_print_task);
        mTvCancel = (TextView) getView(R.id.tv_cancel);
        mTvOk = (TextView) getView(com.ellalin.desktop.R.id.tv_ok);
        // Disabling change animations below lets a row toggled through notifyItemChanged rebind
        // without a cross-fade; the cast relies on the RecyclerView keeping its default animator.
        mTvTitle.setText(com.ellalin.desktop.R.string.print_re_selected);
        mRvPrintTask.setLayoutManager(new LinearLayoutManager(mContext));
        mRvPrintTask.addItemDecoration(new DividerItemDecoration(mContext));
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) mRvPrintTask.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPrintSheetType = bundle.getString("data");
            mPrintSheetID = bundle.getString("data1");
            // newInstance puts nothing under "data2", so this stays null for dialogs created that
            // way.
            mKeyCondition = bundle.getString("data2");
        }

        mPrintHelper = new PrintHelper(mContext);

        mTaskAdapter = new PrintTaskSelectRvAdapter();
        mTaskAdapter.bindToRecyclerView(mRvPrintTask);

        mPrintDataService = new PrintDataService();
        fetchData();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData must run before initEvent, because initEvent registers a listener on
        // mTaskAdapter, which initData creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestUserPrintSetList();
    }

    public void initEvent() {
        mLLClose.setOnClickListener(view -> dismiss());
        mTvCancel.setOnClickListener(view -> dismiss());
        mViewSelectAll.setOnClickListener(view ->
        {
            // The checkbox state decides the action: when checked, the selection is cleared;
            // otherwise every loaded item is selected, and the box is then flipped.
            boolean selected = mCbSelectAll.isChecked();
            mTaskAdapter.setChoicePrinterTaskSet(selected ? null : mTaskAdapter.getData());
            mCbSelectAll.setChecked(!selected);
        });
        mTaskAdapter.setCheckedChangeListener((itemData, checked) ->
        {
            // Keeps the select-all box in step when single rows are toggled.
            boolean selectedAll = mTaskAdapter.isSelectedAll();
            mCbSelectAll.setChecked(selectedAll);
        });
        mTvOk.setOnClickListener(view -> {
            if (checkPrinterTask()) {
                startPrint();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPrintDataService.cancelAll();
    }

    private void requestUserPrintSetList() {
        mPrintDataService.getUserPrintSet(mPrintSheetType, new OnDataResponseCallback<DataEntity2<PrintSet, PrintSetItems>>() {
            @Override
            public void success(DataEntity2<PrintSet, PrintSetItems> data) {
                super.success(data);
                // The second table of the response holds the rows shown in the list.
                List<PrintSetItems> table2 = data.getTable2();
                mTaskAdapter.setNewData(table2);
            }

            @Override
            public void error(int code, String msg) {
                // Code 61000 only shows the empty state; any other code shows the empty state and
                // also goes to handleError.
                if (code == 61000) {
                    showStateEmpty();
                } else {
                    showStateEmpty();
                    handleError(code,msg);
                }
            }
        });
    }

    /**
     * 检查 模板打印机类型 和 设备打印机类型 是否相同
     *
     * @return
     */
    private boolean checkPrinterTask() {
        // Checks run in order: empty selection, then the total print times, then the printer type
        // of each task. Only the first failing check shows a toast.
        List<PrintSetItems> taskList = mTaskAdapter.getChoicePrintTaskList();
        boolean enabled = true;
        if (taskList.isEmpty()) {
            toast(com.ellalin.desktop.R.string.please_select_printer);
            enabled = false;
        } else {
            int printTimes = getTotalPrintTimes(taskList);
            if (printTimes < MIN_PRINT_TIMES) {
                toast(com.ellalin.desktop.R.string.print_times_more_than_zero);
                enabled = false;
            } else {
                for (PrintSetItems task : taskList) {
                    String printerName = task.getPrinterName();
                    String printerType = task.getTemplatePrinterTypeID();
                    String templatePrinterType = task.getPrinterTypeID();
                    // A null template printer type passes the check. Otherwise it must equal the
                    // task's printer type ID, and the loop stops at the first task that does not
                    // match.
                    if (printerType != null && !printerType.equals(templatePrinterType)) {
                        toast(getString(com.ellalin.desktop.R.string.printer_type_not_equals_template_type, printerName));
                        enabled = false;
                        break;
                    }
                }
            }
        }
        return enabled;
    }

    /**
     * Empty or missing values count as 0, and values that cannot be parsed are skipped. For
     * example "2", "" and "x" give 2, while "3" and "-3" give 0, which fails MIN_PRINT_TIMES.
     */
    private int getTotalPrintTimes(List<PrintSetItems> taskList) {
        int times = 0;
        for (PrintSetItems task : taskList) {
            String timeString = task.getPrintTimes();
            try {
                if (TextUtils.isEmpty(timeString)) {
                    timeString = "0";
                }
                int time = Integer.valueOf(timeString);
                times += time;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return times;
    }

    /**
     * 分开处理议睿打印和蓝牙打印
     */
    private void startPrint() {
        showLoadingDialog();
        final List<PrintSetItems> choicePrintTaskList = mTaskAdapter.getChoicePrintTaskList();
        // 拷贝一份任务列表。
        List<PrintSetItems> taskList = new ArrayList<>(choicePrintTaskList);
        List<PrintSetItems> yunBoxTaskList = new ArrayList<>();
        List<PrintSetItems> bluetoothTaskList = new ArrayList<>();
        mPrintHelper.divideTask(taskList, yunBoxTaskList, bluetoothTaskList);
        // Compared after the split: true only when the Bluetooth group received every task.
        mOnlyBluetoothTask = taskList.size() == bluetoothTaskList.size();
        // Both flags are set before either job starts. A job that reports back at once then still
        // sees the other flag as null and does not finish early, while an empty group counts as
        // done.
        mYunBoxTaskFinished = yunBoxTaskList.isEmpty() ? true : null;
        mBluetoothTaskFinished = bluetoothTaskList.isEmpty() ? true : null;

        if (mYunBoxTaskFinished == null) {
            startYunBoxTaskPrint(yunBoxTaskList);
        }
        if (mBluetoothTaskFinished == null) {
            startBluetoothTaskPrint(bluetoothTaskList);
        }
    }


    /**
     * 开始进行议睿打印机的作业
     *
     * @param yunBoxList
     */
    private void startYunBoxTaskPrint(List<PrintSetItems> yunBoxList) {
        PrintMachine printMachine = new PrintMachine();
        printMachine.checkYunBoxStatus(yunBoxList, (onlineList, offlineList, tasks) -> {
            // An empty task list from the status check means no YunBox printer is online, so the
            // YunBox job fails without any submission.
            if (tasks.isEmpty()) {
                toastShort(com.ellalin.desktop.R.string.print_task_yun_box_offline);
                mYunBoxTaskFinished = false;
                checkWhetherTaskFinished();
            } else {
                submitYunBoxPrintTask(tasks);
            }
        });
    }

    /**
     * 开始进行蓝牙打印机的作业
     *
     * @param bluetoothList
     */
    private void startBluetoothTaskPrint(List<PrintSetItems> bluetoothList) {
        PrintMachineV1 printMachine = new PrintMachineV1(mContext);
        // The sheet ID, sheet type and only-Bluetooth flag are configured before print. Errors
        // while preparing the task data mark the job as failed, and the print callback marks it as
        // done.
        printMachine.printSheetID(mPrintSheetID)
                .printSheetTypeID(mPrintSheetType)
                .submitPrintTimes(mOnlyBluetoothTask)
                .setOnTaskDataCallback(new OnResponseCallback<List<PrintSetItems>>() {
                    @Override
                    public void success(List<PrintSetItems> data) {
                    }

                    @Override
                    public void error(int code, String msg) {
                        showErrorToast(code, msg);
                        mBluetoothTaskFinished = false;
                        checkWhetherTaskFinished();
                    }
                })
                .setOnPrintCallback(msg ->
                {
                    toast(msg);
                    mBluetoothTaskFinished = true;
                    checkWhetherTaskFinished();
                })
                .print(bluetoothList);
    }

    /**
     * 判断 所有任务打印状态 ，是否 均 已执行 打印作业。
     */
    private void checkWhetherTaskFinished() {
        // Nothing happens until both jobs have reported, whichever order they report in.
        if (mYunBoxTaskFinished == null || mBluetoothTaskFinished == null) {
            return;
        }
        if (mYunBoxTaskFinished && mBluetoothTaskFinished) {
            toast(com.ellalin.desktop.R.string.print_success);
            // When every task was printed over Bluetooth, the print times are submitted here
            // before closing. If that fails, an error toast is shown and the dialog still closes.
            if (mOnlyBluetoothTask) {
                mPrintDataService.submitPrintTimes(mPrintSheetID, mPrintSheetType, new OnResponseCallback<List<PrintTime>>() {
                    @Override
                    public void success(List<PrintTime> data) {
                        onPrintFinished();
                    }

                    @Override
                    public void error(int code, String msg) {
                        showErrorToast(code, msg);
                        dismissLoadingDialog();
                        dismiss();
                    }
                });
            } else {
                onPrintFinished();
            }
        } else {
            // At least one job failed, so only the loading dialog is hidden and the selection
            // stays open for another attempt.
            dismissLoadingDialog();
        }

    }

    /**
     * 提交议睿打印任务作业
     */
    private void submitYunBoxPrintTask(List<PrintSetItems> yunBoxList) {
        // The key condition is sent along with the sheet type, sheet ID and the tasks found to be
        // online.
        mPrintDataService.submitPrintTask(mPrintSheetType, mPrintSheetID, mKeyCondition, yunBoxList, new OnResponseListener() {
            @Override
            public void success(String data) {
                mYunBoxTaskFinished = true;
                checkWhetherTaskFinished();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                mYunBoxTaskFinished = false;
                checkWhetherTaskFinished();
            }
        });
    }

    private void onPrintFinished() {
        dismissLoadingDialog();
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_print_task_list;
    }

}
