/*
 * Checks which cloud-box printers can take a job and passes the outcome to an OnFinishCallback.
 * checkYunBoxStatus keeps only tasks with a positive print count, turns them into a set of
 * YunBoxPrinter entries, and fails entries without a box name at once. For every other entry it
 * asks YunBoxDataService for that box's property. Each answer puts its printer into the online or
 * failed set. Once the two sets cover every printer, the tasks are cut down to those whose printer
 * is online and handed over.
 */
package com.ellalin.desktop.module.print2.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.ellalin.android.componentlib.BaseApplication;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print.bean.YunBoxPrinter;
import com.ellalin.desktop.module.print.bean.yunbox.YunBoxProperty;
import com.ellalin.desktop.module.print2.dataservice.YunBoxDataService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PrintMachine {
    private static String TAG = PrintMachine.class.getSimpleName();

    /**
     * One data service per instance is shared by all status requests, so onDestroy can call
     * cancelRequest on it.
     */
    private YunBoxDataService mYunBoxDataService = new YunBoxDataService();

    /**
     * 判断云盒的状态，将过滤掉离线的云盒任务
     *
     * @param task           过滤不需要云盒的打印机的云盒任务
     * @param onFinishCallback 检测完成的回调接口
     */
    public void checkYunBoxStatus(List<PrintSetItems> task, final OnFinishCallback onFinishCallback) {
        // Tasks with a blank or non-positive print count are dropped first, so they get no status
        // check and do not appear in the result list.
        ArrayList<PrintSetItems> filterZeroTimesTask = filterNullTimesTask(task);
        final HashSet<YunBoxPrinter> onlineYunBoxSet = new HashSet<>();
        final HashSet<YunBoxPrinter> failYunBoxSet = new HashSet<>();

        // Tasks naming the same printer collapse into one entry only as far as YunBoxPrinter's
        // equals and hashCode treat them as equal.
        HashSet<YunBoxPrinter> yunBoxPrinterSet = convertYunBoxPrinter(filterZeroTimesTask);
        // The callback fires once, when online plus failed counts reach yunBoxSize. With no tasks
        // left, the set is empty and the callback is called at once with empty results.
        final int yunBoxSize = yunBoxPrinterSet.size();
        if (yunBoxSize == 0) {
            onFinishCallback.result(onlineYunBoxSet, failYunBoxSet, filterOfflinePrinter(filterZeroTimesTask, onlineYunBoxSet));
            return;
        }
        for (final YunBoxPrinter printer : yunBoxPrinterSet) {
            // A printer without a box name cannot be queried, so it counts as failed at once and
            // may itself complete the count.
            if (TextUtils.isEmpty(printer.getYunBoxName())) {
                failYunBoxSet.add(printer);
                showOfflineYunBox(printer.getPrinterName());
                if (onlineYunBoxSet.size() + failYunBoxSet.size() == yunBoxSize) {
                    List<PrintSetItems> offlinePrinterList = filterOfflinePrinter(filterZeroTimesTask, onlineYunBoxSet);
                    onFinishCallback.result(onlineYunBoxSet, failYunBoxSet, offlinePrinterList);
                }
            } else {
                getYunBoxStatus(filterZeroTimesTask, onlineYunBoxSet, failYunBoxSet, yunBoxSize,
                        printer, onFinishCallback);
            }
        }
    }

    private void getYunBoxStatus(final List<PrintSetItems> printSetItemList, final HashSet<YunBoxPrinter> onlineYunBoxSet,
                                 final HashSet<YunBoxPrinter> failYunBoxSet, final int yunBoxSize,
                                 final YunBoxPrinter printer, final OnFinishCallback onFinishCallback) {
        mYunBoxDataService.getProperty(printer.getYunBoxName(), new OnResponseCallback<YunBoxProperty>() {
            @Override
            public void success(YunBoxProperty property) {
                // Online or busy both count as reachable; every other state moves the printer to
                // the failed set.
                if (checkContentStatus(printer, property)) {
                    onlineYunBoxSet.add(printer);
                } else {
                    failYunBoxSet.add(printer);
                }
                checkGetPropertyResult();
            }

            @Override
            public void error(int errorCode, String message) {
                // A failed request is treated like an offline box, both for the toast and for the
                // count.
                showOfflineYunBox(printer.getPrinterName());
                failYunBoxSet.add(printer);
                checkGetPropertyResult();
            }

            private void checkGetPropertyResult() {
                if (onlineYunBoxSet.size() + failYunBoxSet.size() == yunBoxSize) {
                    // This runs after every reply, but only the reply that brings online plus
                    // failed up to yunBoxSize builds the filtered task list.
                    List<PrintSetItems> filterList = filterOfflinePrinter(printSetItemList, onlineYunBoxSet);
                    onFinishCallback.result(onlineYunBoxSet, failYunBoxSet, filterList);
                }
            }

            private boolean checkContentStatus(YunBoxPrinter printer, YunBoxProperty property) {
                BaseApplication application = BaseApplication.getInstance();

                boolean status = false;
                String message = "";
                // Box offline and printer offline each pick a different message naming the
                // printer; the toast is shown for any state that is not reachable.
                if (YunBoxProperty.isOnline(property) || YunBoxProperty.isBoxBusy(property)) {
                    status = true;
                } else if (YunBoxProperty.isBoxOffline(property)) {
                    message = application.getResources().getString(R.string.xx_yunbox_offline, printer.getPrinterName());
                } else if (YunBoxProperty.isPrinterOffline(property)) {
                    message = application.getResources().getString(R.string.xx_printer_offline, printer.getPrinterName());
                }
                if (!status)
                    Toast.makeText(application, message, Toast.LENGTH_LONG).show();
                return status;
            }
        });
    }

    private void showOfflineYunBox(String printName) {
        BaseApplication application = BaseApplication.getInstance();
        Toast.makeText(application, application.getResources().getString(R.string.xx_yunbox_offline, printName), Toast.LENGTH_LONG).show();
    }

    private HashSet<YunBoxPrinter> convertYunBoxPrinter(ArrayList<PrintSetItems> filterZeroTimesTask) {
        HashSet<YunBoxPrinter> yunBoxPrinterSet = new HashSet<>();
        for (PrintSetItems task : filterZeroTimesTask) {
            YunBoxPrinter printer = new YunBoxPrinter();
            printer.setYunBoxName(task.getYunBoxName());
            printer.setPrinterID(task.getPrinterID());
            printer.setPrinterName(task.getPrinterName());
            yunBoxPrinterSet.add(printer);
        }
        return yunBoxPrinterSet;
    }

    private ArrayList<PrintSetItems> filterNullTimesTask(List<PrintSetItems> srcPrintSetData) {
        ArrayList<PrintSetItems> printSetData = new ArrayList<>();
        for (PrintSetItems item : srcPrintSetData) {
            String printTimes = item.getPrintTimes();
            // A blank count is read as 0 and dropped. A non-numeric count makes Integer.valueOf
            // throw NumberFormatException.
            if (TextUtils.isEmpty(printTimes)) printTimes = "0";
            //过滤需要打印0张的小票
            if (Integer.valueOf(printTimes) <= 0) continue;

            printSetData.add(item);
        }
        return printSetData;
    }

    private List<PrintSetItems> filterOfflinePrinter(List<PrintSetItems> srcTask, Set<YunBoxPrinter> matchSet) {
        List<PrintSetItems> filterTask;
        if (srcTask == null) {
            filterTask = Collections.emptyList();
            return filterTask;
        }
        // With no online printers the result is an empty list, so nothing is left to print.
        if (matchSet == null || matchSet.isEmpty()) {
            filterTask = Collections.emptyList();
            return filterTask;
        }

        // Removal works on srcTask itself. Here srcTask is the list built by filterNullTimesTask,
        // so the caller's original list is left alone.
        filterTask = srcTask;
        Iterator<PrintSetItems> iterator = filterTask.iterator();
        while (iterator.hasNext()) {

            String printerID = iterator.next().getPrinterID();
            // Each task is matched through a YunBoxPrinter built from its printer ID alone, so the
            // lookup depends on how YunBoxPrinter equality treats that ID. Tasks without an ID are
            // dropped.
            if (printerID == null || !matchSet.contains(new YunBoxPrinter(printerID))) {
                iterator.remove();
            }

        }
        return filterTask;
    }

    public void onDestroy() {
        mYunBoxDataService.cancelRequest();
    }

    /**
     * Receives the online and failed printer sets and the tasks whose printers were found online.
     */
    public interface OnFinishCallback {
        void result(Set<YunBoxPrinter> onlineYunBoxList,
                    Set<YunBoxPrinter> failedYunBoxList,
                    List<PrintSetItems> matchPrinterList);
    }
}
