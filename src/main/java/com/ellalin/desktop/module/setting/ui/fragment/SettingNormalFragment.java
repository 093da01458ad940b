/*
 * Store-mode settings page that binds switches and rows to stored preferences. initData reads the
 * saved values from Remember and GlobalVariables to set each switch and label. initEvent then
 * attaches listeners that write each change back under the same keys. Keys such as "nextClose",
 * "mergeSameGoods", "no_image_model", "SaveDay" and "LastSyncTime" are used on both the read and
 * the write side, so renaming one means changing it in both places. Three rows open dialogs:
 * save-day choice, offline data sync and goods archive.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.switchview.IOSSwitchView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.viewmodel.GoodsSyncViewModel;
import com.ellalin.desktop.constants.Constants;
import com.ellalin.desktop.module.sales.ui.salgoods.GoodsRefreshViewModel;
import com.ellalin.desktop.module.sales.worker.SheetWorkerPoll;
import com.ellalin.desktop.module.setting.ui.dialog.LocalSheetSaveDaysChoiceDialog;
import com.ellalin.desktop.module.setting.ui.dialog.OffLineDataSyncDialog;
import com.ellalin.desktop.module.setting.ui.dialog.SettingGoodsArchiveDialog;

/**
 * description:门店模式页面
 */
public class SettingNormalFragment extends BaseFragment {

    private IOSSwitchView mIsvSettleAutoClose;
    private RelativeLayout mRlLocalSheetSaveDays;
    private TextView mTvLocalSheetSaveDay;
    private TextView mTvUpdateTime;
    private RelativeLayout mRlDataSync;
    private IOSSwitchView mIsvNoImage;
    private RelativeLayout mRlGoodsArchive;
    private IOSSwitchView isvMergeSamGoods;
    private IOSSwitchView mIsvSettleOffline;
    /**
     * Activity-scoped view model obtained in initData; the no-image switch posts null to it after
     * saving the new mode.
     */
    private GoodsRefreshViewModel mGoodsRefreshViewModel;


    public static SettingNormalFragment newInstance() {
        return new SettingNormalFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_normal;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        // initData runs before initEvent, so the switches take their saved values before any
        // listener exists, and mGoodsRefreshViewModel is set before the no-image listener can use
        // it.
        initData();
        initEvent();
    }

    private void initView() {
        mIsvSettleAutoClose = getView(R.id.isv_settle_auto_close_selected);
        mIsvSettleOffline = getView(R.id.isv_settle_offline);
        mRlLocalSheetSaveDays = getView(R.id.rl_local_sheet_save_days);
        mTvLocalSheetSaveDay = getView(R.id.tv_local_sheet_save_day);
        mTvUpdateTime = getView(R.id.tv_update_time);
        mRlDataSync = getView(R.id.rl_data_sync);
        mIsvNoImage = getView(R.id.isv_no_image);
        mRlGoodsArchive = getView(R.id.rl_goods_archive);
        isvMergeSamGoods = getView(R.id.isv_merge_same_goods);
    }

    private void initEvent() {

        mIsvSettleOffline.setOnSwitchStateChangeListener(enable -> {
            // The offline flag is stored globally; switching it on shows the tips dialog,
            // switching it off starts the sheet auto worker.
            GlobalVariables.share().setOffline(enable);
            if (enable) {
                //离线结算提示
                showOfflineTips();
            } else {
                SheetWorkerPoll.startSheetAutoWorker(mContext);
            }
        });

        // Saved under "nextClose", the key initData reads with a default of false.
        mIsvSettleAutoClose.setOnSwitchStateChangeListener(enable ->
                Remember.putBoolean("nextClose", enable));

        mRlLocalSheetSaveDays.setOnClickListener(v -> showSaveDayDialog());

        mRlDataSync.setOnClickListener(v -> showOfflineDataSyncDialog());

        mIsvNoImage.setOnSwitchStateChangeListener(enable -> {
            Remember.putBoolean("no_image_model", enable);
            // The preference is saved before null is posted, so anything that reacts to the post
            // sees the new mode.
            mGoodsRefreshViewModel.setItem(null);
        });

        mRlGoodsArchive.setOnClickListener(v -> showGoodsArchiveDialog());

        //合并同一商品
        isvMergeSamGoods.setOnSwitchStateChangeListener(enable -> Remember.putBoolean("mergeSameGoods", enable));
    }

    private void showGoodsArchiveDialog() {
        SettingGoodsArchiveDialog settingGoodsArchiveDialog = new SettingGoodsArchiveDialog();
        // Only a dismissal that reports a refresh is needed posts true to the activity-scoped
        // GoodsSyncViewModel; any other dismissal does nothing.
        settingGoodsArchiveDialog.setOnDismissListener(isShouldRefresh -> {
            if (isShouldRefresh) {
                ViewModelProviders.of(getActivity())
                        .get(GoodsSyncViewModel.class).setItem(true);
            }
        });
        settingGoodsArchiveDialog.show(getChildFragmentManager(), "SettingGoodsArchiveDialog");
    }

    private void initData() {

        mGoodsRefreshViewModel = ViewModelProviders.of(getActivity()).get(GoodsRefreshViewModel.class);

        //结算后自动关闭
        boolean closeAfterSettle = Remember.getBoolean("nextClose", false);
        mIsvSettleAutoClose.setOn(closeAfterSettle);

        //离线结算
        boolean isOffline = GlobalVariables.share().isOffline();
        mIsvSettleOffline.setOn(isOffline);

        //合并同一商品
        boolean isMergeSameGoods = Remember.getBoolean("mergeSameGoods", false);
        isvMergeSamGoods.setOn(isMergeSameGoods, true, false);

        //离线缓存天数
        int saveDays = Remember.getInt("SaveDay", Constants.Fallback.LOCAL_SHEET_SAVE_DAY);
        String saveStr = mContext.getString(R.string.item_save_day_x, String.valueOf(saveDays));
        mTvLocalSheetSaveDay.setText(saveStr);

        //上次同步时间
        String lastSyncTime = Remember.getString("LastSyncTime", "");
        // When no sync time is stored, the label keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(lastSyncTime)) {
            String syncTimeText = getString(R.string.pre_sync_time_x, lastSyncTime);
            mTvUpdateTime.setText(syncTimeText);
        }

        //无图模式
        boolean noImageModel = Remember.getBoolean("no_image_model", false);
        mIsvNoImage.setOn(noImageModel);
    }

    /**
     * 开启离线结算提示
     */
    private void showOfflineTips() {
        new TipsDialog.Builder(mContext)
                .setTips(R.string.model_offline_settle_detail_tips)
                .setShowOnlyOk(true)
                .setTipsGravity(Gravity.LEFT)
                .setOkTitle(R.string.i_know)
                .create()
                .show();
    }


    /**
     * 选择缓存单据日期
     */
    private void showSaveDayDialog() {
        int defSaveDay = Remember.getInt("SaveDay", Constants.Fallback.LOCAL_SHEET_SAVE_DAY);
        // The dialog opens with the saved value preselected; a choice is stored and the label is
        // rebuilt in the same format initData uses.
        LocalSheetSaveDaysChoiceDialog dialog = LocalSheetSaveDaysChoiceDialog.newInstance(defSaveDay);
        dialog.setOnDayChoiceListener(day -> {
            Remember.putInt("SaveDay", day);
            mTvLocalSheetSaveDay.setText(getString(R.string.item_save_day_x, String.valueOf(day)));
        });
        // Shown only when a fragment manager is present; otherwise the click has no effect.
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * 同步管理器
     */
    private void showOfflineDataSyncDialog() {
        OffLineDataSyncDialog syncDialog = OffLineDataSyncDialog.newInstance();
        syncDialog.setInteractionListener(new OffLineDataSyncDialog.OnFragmentInteractionListener() {
            @Override
            public void onSyncSuccess() {
                //更新上次同步时间
                String lastSyncTime = Remember.getString("LastSyncTime", "");
                if (!TextUtils.isEmpty(lastSyncTime)) {
                    String syncTimeText = getString(R.string.pre_sync_time_x, lastSyncTime);
                    mTvUpdateTime.setText(syncTimeText);
                }
            }

            // A failed sync leaves the last-sync label as it was.
            @Override
            public void onSyncFail() {

            }
        });
        if (getFragmentManager() != null) {
            syncDialog.show(getFragmentManager(), null);
        }
    }
}
