/*
 * Base class of the sheet sync workers. Each doWork call refills a bounded queue from
 * createSyncData when the queue is empty, takes one sheet, uploads its header, goods and payment
 * rows through the API service, and records the outcome on the sheet. The result is written back
 * to the local database, sent to observers as work data and announced with event 56. After a
 * server reply, doWork runs again from the write-back callback, so the queue drains one sheet per
 * round trip. An empty queue or a network failure cancels the worker through the subclass's
 * cancelWorker, and stopping the worker deletes local sheets older than the saved-day setting.
 */
package com.ellalin.desktop.module.sales.worker;

import android.content.Context;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.event.EventManager;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dataservice.ServiceResult;
import com.ellalin.android.poll.work.WorkData;
import com.ellalin.android.poll.work.WorkSpec;
import com.ellalin.android.poll.work.Worker;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.constants.Constants;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.logger.Logger;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * <p>class description: 单据模块-同步单据异步线程
 *
 */
public abstract class SheetWorker extends Worker {
    /**
     * 同步队列中同时存在的未完成同步的最大数量
     */
    private static final int QUEUE_CAPACITY = 100;
    public static final String TAG = "SheetWorker";

    /**
     * These service instances are created per worker, and subclasses use mPosSalDBService to load
     * their sync data.
     */
    protected PosSalDBService mPosSalDBService = new PosSalDBService();
    protected PosSalApiService mPosSalApiService = new PosSalApiService();
    /**
     * 待同步单据队列。固定大小{@link #QUEUE_CAPACITY}
     */
    private BlockingQueue<SheetEntity> mSheetQueue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);

    public SheetWorker(Context appContext,
                       WorkSpec workSpec) {
        super(appContext, workSpec);
    }

    /**
     * 创建需要同步的单据数据
     * @return 返回需要同步的单据数据
     */
    protected abstract List<SheetEntity> createSyncData();

    @Override
    protected void onStopped() {
        super.onStopped();

        // 同步线程停止后，删除本地保存天数之前的历史数据
        User user = GlobalVariables.share().getMyUser();
        // SaveDay defaults to LOCAL_SHEET_SAVE_DAY and is negated before it is passed on. For
        // example, a setting of 7 passes -7 to getOldDate, whose result is the cutoff date for
        // deletion.
        String date = TimeUtils.getOldDate(Remember.getInt("SaveDay", Constants.Fallback.LOCAL_SHEET_SAVE_DAY) * -1);
        // The deletion reports back through the listener, and its outcome is only logged.
        mPosSalDBService.deleteSheetBefore(user.getEntID(),
                date,
                new OnResponseListener() {
                    @Override
                    public void success(String data) {
                        Logger.t(TAG).i(data);
                    }

                    @Override
                    public void error(int code, String msg) {
                        Logger.t(TAG).e(msg);
                    }
                });
    }

    @Override
    protected void doWork() {
        // The queue is refilled only when it is empty, so sheets left from an earlier batch are
        // finished before the subclass is asked for more.
        if (mSheetQueue == null || mSheetQueue.isEmpty()) {
            List<SheetEntity> data = createSyncData();
            if (data != null) {
                mSheetQueue.addAll(data);
            }
        }

        // When there is nothing to sync, the worker is cancelled and event 56 is still posted.
        if (mSheetQueue == null || mSheetQueue.isEmpty()) {
            Logger.t(TAG).i("没有可同步单据，取消同步轮训");
            cancelWorker();
            EventManager.share().post(new Event<>(56));

        } else {
            SheetEntity syncData = null;
            try {
                // If take is interrupted, syncData stays null, and this round ends without syncing
                // or cancelling.
                syncData = mSheetQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (syncData != null) {
                List<PosSheet> sheetData = syncData.getTable1();
                List<GoodsSkuItems> sheetDetailData = syncData.getTable2();
                List<PayItems> payData = syncData.getTable3();

                // Only the first header row is checked and uploaded. A sheet already at status 1
                // is skipped with no write-back, so this round makes no follow-up doWork call.
                PosSheet sheet = sheetData.get(0);
                if (sheet.getSyncStatus() != 1) {
                    Logger.t(TAG).i("正在同步单据：" + sheet.getSheetID());
                    ServiceResult<Result<DataTable1<PosSheet>>> serviceResult
                            = mPosSalApiService.requestSheetCreate(sheet, sheetDetailData, payData);
                    int code = serviceResult.getCode();
                    // Codes 504 and -10 are handled as a network failure: the sheet is recorded,
                    // the whole queue is dropped and polling is cancelled. Every other code goes
                    // to handleResult.
                    if (code == 504 || code == -10) {
                        handleNetworkError(sheet, serviceResult);
                        // 同步网络异常时，移除所有的同步单据
                        Logger.t(TAG).i("因网络原因同步失败，移除所有同步单据");
                        mSheetQueue.clear();
                        Logger.t(TAG).i("因网络原因同步失败，取消同步轮训");
                        cancelWorker();
                    } else {
                        handleResult(sheet, serviceResult);
                    }
                }

            }
        }
    }

    /**
     * 处理数据同步网络异常
     * @param sheet 单据数据
     * @param serviceResult 网络异常状态
     */
    private void handleNetworkError(PosSheet sheet, ServiceResult<Result<DataTable1<PosSheet>>> serviceResult) {
        PosSheet extend_data = sheet;
        int resultCode = serviceResult.getCode();
        String resultMsg = serviceResult.getMessage();
        // Status 0 is recorded with the error code and message. The write-back passes false, so
        // doWork is not re-entered after the queue has been cleared.
        extend_data.setSyncStatus(0);
        extend_data.setResultCode(resultCode);
        extend_data.setResultMessage(resultMsg);
        updateSheet(extend_data,false);
        notifyChanged(extend_data);

        EventManager.share().post(new Event<>(56));
    }

    /***
     * 处理数据同步结果
     * @param sheet 单据数据
     * @param serviceResult 网络数据返回结果
     */
    private void handleResult(PosSheet sheet, ServiceResult<Result<DataTable1<PosSheet>>> serviceResult) {
        Result<DataTable1<PosSheet>> result = serviceResult.getData();
        int errCode = result.getErrCode();
        String errMsg = result.getErrMsg();

        PosSheet extend_data = sheet;
        int resultCode;
        String resultMsg;
        int status;
        // errCode is the request-level outcome and resultCode the business outcome. For example,
        // errCode 0 with resultCode 0 gives status 1, while errCode 0 with resultCode 3 gives
        // status 2 and the server's result message.
        if (errCode == 0) {
            resultCode = result.getResultCode();
            resultMsg = result.getResultMsg();
            if (resultCode == 0) {
                Logger.t(TAG).i("SheetID:" + sheet.getSheetID() + " 同步成功");
                status = 1;
            } else {
                Logger.t(TAG).i("SheetID:" + sheet.getSheetID() + " 同步失败，失败原因：" + resultMsg);
                status = 2;
            }

        } else {
            resultCode = errCode;
            resultMsg = errMsg;
            // errCode 1 records status 0, the same value a network failure records, and any other
            // nonzero errCode records status 2. In both cases errCode and errMsg are stored as the
            // result.
            if (errCode == 1) {
                status = 0;
            } else {
                status = 2;
            }
            Logger.t(TAG).i("SheetID:" + sheet.getSheetID() + " 同步失败，失败原因：" + errMsg);
        }

        extend_data.setSyncStatus(status);
        extend_data.setResultCode(resultCode);
        extend_data.setResultMessage(resultMsg);
        // Passing true makes the write-back callback call doWork, which moves on to the next
        // queued sheet.
        updateSheet(extend_data,true);
        notifyChanged(extend_data);

        EventManager.share().post(new Event<>(56));
    }

    /**
     * 取消轮询线程
     */
    protected abstract void cancelWorker();

    /**
     * 通知单据数据改变
     * @param sheet 单据数据
     */
    private void notifyChanged(PosSheet sheet) {
        // The sheet is sent as a Parcelable under the key data, so observers of the work data
        // receive the updated status and result fields.
        WorkData workData = new WorkData.Builder().putParcelable("data", sheet).build();
        onWorkDataChange(workData);

    }

    /**
     * 回写单据数据到本地
     * @param sheet 单据数据
     * @param isSuccess true-回写完成后继续同步下一张单据
     */
    private void updateSheet(PosSheet sheet,boolean isSuccess) {
        mPosSalDBService.updateSheet(sheet, new OnResponseCallback<PosSheet>(){
            @Override
            public void success(PosSheet data) {
                Logger.t(TAG).i("SheetID:" + data.getSheetID() + "：回写同步状态成功");
                // doWork is called on both success and error, so the queue keeps draining even
                // when the local write fails.
                if (isSuccess){
                    doWork();
                }
            }

            @Override
            public void error(int code, String msg) {
                Logger.t(TAG).e("SheetID:" + sheet.getSheetID() + "：回写同步状态失败");
                if (isSuccess){
                    doWork();
                }
            }
        });
    }
}
