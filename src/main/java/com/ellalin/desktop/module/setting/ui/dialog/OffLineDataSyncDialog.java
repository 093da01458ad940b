/*
 * Dialog that starts three offline data syncs (basic archives, print settings and shop goods) and
 * reports their combined outcome. A tap on the sync area starts all three. Each callback records
 * its job's success or failure in a shared map keyed by job and then calls syncDone, which acts
 * only once all three keys are present. mSyncStatus moves from SYNC_NOT to SYNC_ING, then to
 * SYNC_DONE when every job succeeded or to SYNC_FAIL otherwise, and it decides what the next tap
 * does. The time of the last full success is kept in Remember under "LastSyncTime".
 */
package com.ellalin.desktop.module.setting.ui.dialog;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.common.syncservice.BasicArchivesSyncDataService;
import com.ellalin.desktop.module.common.syncservice.PrintSetSyncDataService;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.utils.java.TimeUtils;

public class OffLineDataSyncDialog extends BaseDialogFragment {
    /**
     * These are the keys into mSyncStatusMap, one per sync job. STATUS_SIZE is the number of jobs
     * syncDone waits for, so it has to grow with any added job.
     */
    private static final int STATUS_BASIC = 1;
    private static final int STATUS_PRINT = 2;
    private static final int STATUS_GOODS = 3;
    private static final int STATUS_SIZE = 3;
    /**
     * Values of mSyncStatus. SYNC_FAIL lets a later tap run every job again.
     */
    private static final int SYNC_NOT = 1;
    private static final int SYNC_ING = 2;
    private static final int SYNC_DONE = 3;
    private static final int SYNC_FAIL = 4;

    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private RelativeLayout mRLDataSync;
    private TextView mTvSync;
    private ProgressBar mProgressBar;
    private TextView mTvPreSyncTime;

    private int mSyncStatus = SYNC_NOT;
    /**
     * Holds one result per finished job for the current run. A fresh map is made for each run, so
     * a retry starts with no recorded results.
     */
    private SparseBooleanArray mSyncStatusMap;

    private OnFragmentInteractionListener mInteractionListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_offline_data_sync;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    public static OffLineDataSyncDialog newInstance() {
        OffLineDataSyncDialog f = new OffLineDataSyncDialog();
        return f;
    }

    private void initView() {
        mTvTitle = (TextView) getView(R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mRLDataSync = (RelativeLayout) getView(com.ellalin.desktop.R.id.rl_data_sync);
        mTvSync = (TextView) getView(com.ellalin.desktop.R.id.tv_sync);
        mProgressBar = (ProgressBar) getView(com.ellalin.desktop.R.id.progress_bar);
        mTvPreSyncTime = (TextView) getView(com.ellalin.desktop.R.id.tv_pre_sync_time);
    }

    private void initData() {
        // The empty default means no time is shown until one has been stored under this key.
        String lastSyncTime = Remember.getString("LastSyncTime", "");
        mTvTitle.setText(com.ellalin.desktop.R.string.data_sync);
        mTvPreSyncTime.setText(getString(com.ellalin.desktop.R.string.pre_sync_time_x, lastSyncTime));
    }

    private void initEvent() {
        mLlClose.setOnClickListener((v) -> {
            dismiss();
        });

        // Taps are ignored while a run is in progress, and after full success a tap closes the
        // dialog. In the initial or failed state a tap swaps the label for the progress bar and
        // starts a run.
        mRLDataSync.setOnClickListener((v) -> {
            if (mSyncStatus == SYNC_ING) {
                return;
            }
            if (mSyncStatus == SYNC_DONE) {
                dismiss();
                return;
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mTvSync.setVisibility(View.GONE);
            toSyncOfflineData();
        });
    }

    /**
     * The status is set to SYNC_ING before any job starts, so taps that arrive meanwhile are
     * ignored. syncDone counts recorded keys, so it does not depend on the order in which
     * callbacks arrive.
     */
    private void toSyncOfflineData() {
        mSyncStatus = SYNC_ING;
        mSyncStatusMap = new SparseBooleanArray();
        toSyncBasicArchives();
        toSyncPrintSet();
        toSyncShopGoods();
    }

    private void toSyncBasicArchives() {
        BasicArchivesSyncDataService dataService = new BasicArchivesSyncDataService();
        SyncManager.share().startSync4Singleton(dataService, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                mSyncStatusMap.put(STATUS_BASIC, true);
                syncDone();
            }

            // The error message is shown, but the job still records a result and calls syncDone,
            // so a failing job cannot leave the run waiting.
            @Override
            public void onError(int errorCode, String errorMsg) {
                showErrorToast(errorMsg);
                mSyncStatusMap.put(STATUS_BASIC, false);
                syncDone();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    private void toSyncPrintSet() {
        PrintSetSyncDataService dataService = new PrintSetSyncDataService();
        SyncManager.share().startSync4Singleton(dataService, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                mSyncStatusMap.put(STATUS_PRINT, true);
                syncDone();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showErrorToast(errorMsg);
                mSyncStatusMap.put(STATUS_PRINT, false);
                syncDone();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    private void toSyncShopGoods() {
        ShopGoodsDataSyncHelper.startSync(new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                mSyncStatusMap.put(STATUS_GOODS, true);
                syncDone();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showErrorToast(errorMsg);
                mSyncStatusMap.put(STATUS_GOODS, false);
                syncDone();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    private void syncDone() {
        runOnUiThread(() -> {
            // Returns with no change until each of the three jobs has reported. Putting the same
            // key twice replaces its value instead of growing the map. Example: basic true, print
            // false and goods true gives size 3 with print false, so the status becomes SYNC_FAIL
            // and the label reads retry.
            if (mSyncStatusMap.size() == STATUS_SIZE) {
                // The false default is not reached here, because size 3 means all three keys are
                // present.
                boolean syncBasicSuccess = mSyncStatusMap.get(STATUS_BASIC, false);
                boolean syncPrintSuccess = mSyncStatusMap.get(STATUS_PRINT, false);
                boolean syncGoodsSuccess = mSyncStatusMap.get(STATUS_GOODS, false);
                if (syncBasicSuccess && syncPrintSuccess && syncGoodsSuccess) {
                    mSyncStatus = SYNC_DONE;
                    // The new time is stored and shown only after all three jobs succeed.
                    String syncTime = TimeUtils.getNowTimeString();
                    Remember.putString("LastSyncTime", syncTime);
                    mProgressBar.setVisibility(View.GONE);
                    mTvSync.setText(com.ellalin.desktop.R.string.done);
                    mTvSync.setVisibility(View.VISIBLE);
                    mTvPreSyncTime.setText(getString(com.ellalin.desktop.R.string.pre_sync_time_x, syncTime));
                    if (mInteractionListener != null) {
                        mInteractionListener.onSyncSuccess();
                    }
                } else {
                    // A failed run leaves the earlier sync time untouched, and the next tap
                    // restarts all three jobs, including those that had succeeded.
                    mSyncStatus = SYNC_FAIL;
                    mProgressBar.setVisibility(View.GONE);
                    mTvSync.setText(com.ellalin.desktop.R.string.retry_sync);
                    mTvSync.setVisibility(View.VISIBLE);
                    if (mInteractionListener != null) {
                        mInteractionListener.onSyncFail();
                    }
                }
            }
        });
    }


    /**
     * This is optional. When it is unset, results only update the dialog itself.
     */
    public void setInteractionListener(OnFragmentInteractionListener listener) {
        mInteractionListener = listener;
    }

    public interface OnFragmentInteractionListener {
        void onSyncSuccess();

        void onSyncFail();
    }

}
