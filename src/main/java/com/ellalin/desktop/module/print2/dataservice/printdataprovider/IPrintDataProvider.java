/*
 * Base for providers that turn a sheet's data into printable payloads for a list of print tasks.
 * Subclasses implement bindData and either call startBindPrintData with a JSON data string or fill
 * in print data themselves. startBindPrintData turns each PrintSetItems into a CompileTask, picks
 * an image generator by command type, compiles it, and stores the first compiled block as Base64
 * on the item. Failures are collected with their items. A shared countdown calls onSuccess on the
 * UI thread when it reaches zero, passing the full task list and the failures.
 */
package com.ellalin.desktop.module.print2.dataservice.printdataprovider;

import android.text.TextUtils;

import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.java.printcmdcompile.bean.common.CompileErr;
import com.ellalin.java.printcmdcompile.bean.common.CompileTask;
import com.ellalin.java.printcmdcompile.server.CommandCompileManage;
import com.ellalin.utils.java.EncodeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

//////////////////////////////////////////////////////////////////////////////////////////////////////
/// 打印数据绑定提供类
/// @Description
/// 1、获取到打印任务的时候，需要自己组织下流程单据数据，将数据绑定到打印格式文件上面，然后才能进行打印
//////////////////////////////////////////////////////////////////////////////////////////////////////

public abstract class IPrintDataProvider {

    /**
     * Sheet id given at construction; subclasses use it to load or request that sheet's data.
     */
    protected String mSheetId;

    public IPrintDataProvider(String sheetId) {
        mSheetId = sheetId;
    }

    /**
     * 绑定数据
     * @param printTaskList 任务列表
     * @param callBack 回调
     */
    public abstract void bindData(List<PrintSetItems> printTaskList, OnPrintDataCallBack callBack);

    /**
     * 数据绑定
     * @param printTaskList 打印任务列表
     * @param strData 数据
     * @param callback 回调
     */
    protected final void startBindPrintData(List<PrintSetItems> printTaskList, String strData, OnPrintDataCallBack callback) {
        // A synchronized list, so failures can be added from whichever thread the compile
        // listeners run on; each entry carries the error and the failed item.
        List<Result<PrintSetItems>> errorMsgList = Collections.synchronizedList(new ArrayList<>());
        // 统计任务数
        AtomicInteger printSize = new AtomicInteger(printTaskList.size());
        // An empty list still reports success on the UI thread with no failures, and returning
        // early skips creating the compile manager.
        if (printTaskList.isEmpty()) {
            TaskScheduler.runOnUIThread(() -> callback.onSuccess(printTaskList, errorMsgList));
            return;
        }

        // One manager is reused for all tasks, so the injected image generator is replaced for
        // each task before that task's compile starts.
        CommandCompileManage manage = new CommandCompileManage();

        for (int i = 0; i < printTaskList.size(); i++) {
            PrintSetItems printSetItems = printTaskList.get(i);

            // 创建编译任务
            CompileTask task = createCompileTask(printSetItems);
            // Every task binds the same data string; only the template, paper and printer settings
            // differ per item.
            task.setStrData(strData);

            String commandType = task.getCommandType();
            // coverCommandType yields "1" for the ESC/POS orders and "2" for PO_TSPL, which select
            // the matching bit-packing generator.
            if ("1".equals(commandType)) {
                manage.injectionImageGenerateManage(new HBBEscPosImageCmdGenerateMange());
            } else if("2".equals(commandType)) {
                manage.injectionImageGenerateManage(new HBBTSPLImageCmdGenerateMange());
            }
            // 打印命令编译提供启动
            manage.startCompile(task, new CommandCompileManage.OnCompilingListener() {

                @Override
                public void onCompileSucc(List<byte[]> printData) {
                    // An empty compile result is turned into a failure with code -5 and routed
                    // through onCompileErr, so the countdown is decremented there rather than
                    // here.
                    if (printData == null || printData.isEmpty()) {
                        CompileErr err = new CompileErr();
                        err.setErrCode(-5);
                        err.setErrMsg("数据绑定失败");
                        onCompileErr(err);
                        return;
                    }
                    // Only the first compiled block is kept; it is Base64-encoded into the item's
                    // print data.
                    byte[] bytes = printData.get(0);
                    printSetItems.setPrintData(EncodeUtils.base64Encode2String(bytes));
                    checkListSize();
                }

                @Override
                public void onCompileErr(CompileErr err) {
                    Result<PrintSetItems> result = new Result<>();
                    result.setErrCode(err.getErrCode());
                    result.setErrMsg(err.getErrMsg());
                    // The failed item is attached so the caller can tell which task failed; it
                    // also stays in printTaskList.
                    result.setData(printSetItems);
                    errorMsgList.add(result);
                    checkListSize();
                }

                private void checkListSize() {
                    // Each success or failure decrements the count once. With three tasks, the
                    // third completion, in any order, brings it to 0 and posts onSuccess to the UI
                    // thread.
                    if (printSize.decrementAndGet() <= 0) {
                        // 执行回调
                        TaskScheduler.runOnUIThread(() ->
                                callback.onSuccess(printTaskList, errorMsgList));
                    }
                }
            });
        }
    }

    //region 方法

    /**
     * 创建编译任务
     * @param items items
     * @return CompileTask
     */
    private CompileTask createCompileTask(PrintSetItems items) {
        // Copies the print settings from the item onto the compile task; paper type and command
        // type go through the converters below.
        CompileTask task = new CompileTask();
        task.setOffSet(items.getPaperOffset());
        task.setPaperGap(items.getPrinterGap());
        task.setPaperType(coverPaperType(items.getPaperTypeID()));
        task.setStrKeyName(items.getAPIKeyName());
        task.setPrintDPI(items.getPrinterDPI());
        task.setStrTemplate(items.getPrintFormat());
        task.setPrintDPI(String.valueOf(items.getVPPI()));
        task.setCommandType(coverCommandType(items.getPrinterOrderID()));
        return task;
    }

    /**
     * 转换为命令编译库的CommandType
     * @param orderId PO_ESC_P,PO_ESC_POS,PO_TSPL
     * @return CommandType
     */
    private String coverCommandType(String orderId) {
        // Defaults to "1": an empty or null id, the two ESC names and any unknown id all stay "1",
        // and only PO_TSPL gives "2".
        String commandType = "1";
        if (!TextUtils.isEmpty(orderId)) {
            switch (orderId) {
                case "PO_ESC_P":
                case "PO_ESC_POS":
                    break;
                case "PO_TSPL":
                    commandType = "2";
                    break;
            }
        }
        return commandType;
    }

    /**
     * 转换为命令编译库的PaperType
     * @param paperTypeID 纸张类型
     * @return PaperType
     */
    private String coverPaperType(String paperTypeID) {
        //注意 因为打印设计中将连续纸类型的枚举[PT_Continuity]与命令编译库的连续纸类型[Continue]这两个类型的枚举名并不一致
        // 所以需要在这里转换一下
        if (!TextUtils.isEmpty(paperTypeID)) {
            // Any other non-empty id is passed through unchanged, so it must already use the
            // compile library's name.
            switch (paperTypeID) {
                case "PT_Continuity":
                    return "Continue";
                default:
                    return paperTypeID;
            }
        }
        // An empty or null paper type falls back to continuous paper.
        return "Continue";
    }

    //endregion 方法

    //region 接口


    /**
     * 打印数据绑定提供类的回调
     */
    public interface OnPrintDataCallBack {

        /**
         * 错误回调
         * @param errCode errCode
         * @param errMsg errMsg
         */
        void onError(int errCode, String errMsg);

        /**
         * 数据绑定成功的回调
         * @param result result
         */
        void onSuccess(List<PrintSetItems> printTaskList, List<Result<PrintSetItems>> result);

    }

    //endregion 接口
}
