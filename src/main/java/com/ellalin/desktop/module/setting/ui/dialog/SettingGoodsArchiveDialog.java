/*
 * Shows how many goods are stored locally and asks the server how many goods changed after the
 * newest local record. It offers a button that downloads those changes through a sync and another
 * that deletes the local goods. afterCreate builds the views first and then creates the local data
 * service, which the count and update queries both need. Every result comes back through a
 * callback and updates the download button, the two count labels or the delete button. When the
 * dialog closes, the dismiss listener is told whether delete was pressed.
 */
package com.ellalin.desktop.module.setting.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.module.common.dataservice.CommonDataService;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;

import java.util.List;

public class SettingGoodsArchiveDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView mTvTitle;
    private TextView mDownLoadText;
    private TextView mDeleteText;
    private TextView mNumberText, mNumberDelText;
    private LinearLayout mLlClose;

    private OnDismissListener mDismissListener;
    /**
     * Set to true as soon as delete is clicked, even if the delete then fails, and reported to the
     * dismiss listener when the dialog closes.
     */
    private boolean mIsDeleteArchive = false;

    private GoodsLocalDataService mGoodsLocalService;
    /**
     * The currentDate of the newest local goods record, or an empty string when that lookup fails;
     * it is passed to the server query as the modify-date argument.
     */
    private String mModifyDate;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_setting_goods_archive;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData's callbacks write into the views found here, and initData
        // must create mGoodsLocalService before setupNumber uses it.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mGoodsLocalService = new GoodsLocalDataService();
        setupNumber();
        fetchGoodsArchivesUpdate();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mTvTitle.setText(com.ellalin.desktop.R.string.goods_archive);
        mDownLoadText = getView(com.ellalin.desktop.R.id.tv_setting_goods_archive_download);
        mNumberText = getView(com.ellalin.desktop.R.id.tv_setting_goods_archive_complete_amo);
        mNumberDelText = getView(com.ellalin.desktop.R.id.tv_setting_goods_archive_delete_amo);
        mDeleteText = getView(com.ellalin.desktop.R.id.tv_setting_goods_archive_delete);
    }

    private void initEvent() {
        // Reports the delete flag before dismissing, so the listener sees it even when the dialog
        // closes without a delete having succeeded.
        mLlClose.setOnClickListener(v -> {
            if (mDismissListener != null) {
                mDismissListener.onDismiss(mIsDeleteArchive);
            }
            dismiss();
        });
        mDownLoadText.setOnClickListener(this);
        mDeleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ellalin.desktop.R.id.tv_setting_goods_archive_download:
                // Disabled at the click so repeated taps cannot start another sync. Only
                // setupDownloadBtn enables it again, and here that runs only after a successful
                // delete.
                mDownLoadText.setEnabled(false);
                updateGoodsArchives();
                break;
            case com.ellalin.desktop.R.id.tv_setting_goods_archive_delete:
                mIsDeleteArchive = true;
                deleteGoodsArchives();
                break;
        }
    }

    private void setupDownloadDone() {
        mDownLoadText.setText(com.ellalin.desktop.R.string.done_button);
        mDownLoadText.setTextColor(getResources().getColor(com.ellalin.desktop.R.color.grey_font_primary));
        toast(com.ellalin.desktop.R.string.update_done);
        // The local count has changed after a download, so the labels and the delete button are
        // refreshed.
        setupNumber();
    }

    private void setupNumber() {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        // A positive count shows it on both labels and enables delete; for example, 25 shows
        // "(25)" twice. Zero hides both labels and disables delete. An error leaves the views
        // unchanged.
        mGoodsLocalService.getGoodsCount(entID, new OnResponseCallback<Long>() {
            @Override
            public void success(Long data) {
                if (data > 0) {
                    mNumberText.setVisibility(View.VISIBLE);
                    mNumberDelText.setVisibility(View.VISIBLE);
                    mNumberText.setText("(" + data + ")");
                    mNumberDelText.setText("(" + data + ")");
                    mDeleteText.setEnabled(true);
                } else {
                    mNumberText.setVisibility(View.GONE);
                    mNumberDelText.setVisibility(View.GONE);
                    mDeleteText.setEnabled(false);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {

            }
        });
    }

    public void setupDownloadProgress(int pro) {
        // For example, 40 appends "40%" to the downloading text.
        String proText = getString(com.ellalin.desktop.R.string.downloading) + pro + "%";
        mDownLoadText.setText(proText);
    }

    private void setupDownloadError() {
        mDownLoadText.setText(com.ellalin.desktop.R.string.DownloadFailure);
        mDownLoadText.setTextColor(getResources().getColor(com.ellalin.desktop.R.color.grey_font_primary));
    }

    // 更新商品档案
    public void updateGoodsArchives() {
        GoodsSyncDataService goodsSyncService = new GoodsSyncDataService();
        // The goods sync alone drives the download button: progress shows a percentage, success
        // shows done and recounts, and error shows the failure text.
        SyncManager.share().startSync4Singleton(goodsSyncService, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                setupDownloadDone();
            }

            @Override
            public void onProgress(int progress) {
                setupDownloadProgress(progress);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                setupDownloadError();
            }
        });

        // The shop goods-class sync runs alongside with empty callbacks, so its outcome never
        // reaches the UI.
        ShopGoodsClassSyncService classService = new ShopGoodsClassSyncService(GlobalVariables.share().getShopID());
        classService.startSync(new OnSyncResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    private void deleteGoodsArchives() {
        // Each branch dismisses the loading dialog, so a failed delete cannot leave it on screen.
        showLoadingDialog();
        mGoodsLocalService.deleteGoodsArchives(new OnResponseListener() {
            @Override
            public void success(String data) {
                dismissLoadingDialog();
                toast(com.ellalin.desktop.R.string.delete_goods_archives_success);
                // After a delete the count is taken again and the server is queried again, so the
                // download button offers the goods that were just removed.
                setupNumber();
                fetchGoodsArchivesUpdate();
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                dismissLoadingDialog();
                showErrorToast(errorCode, errorMsg);
            }
        });
    }

    //查询更新
    public void fetchGoodsArchivesUpdate() {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        // Both branches go on to the server query, so the download button is always set, with or
        // without a local record.
        mGoodsLocalService.getLastGoods(entID, new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods data) {
                mModifyDate = data.getCurrentDate();
                requestGoodsWithModifyDate();

            }

            @Override
            public void error(int errorCode, String errorMsg) {
                mModifyDate = "";
                requestGoodsWithModifyDate();
            }
        });
    }

    private void requestGoodsWithModifyDate() {
        // The count of pending goods is the getAllCount of the first row. A null or empty table,
        // or an error, gives 0.
        CommonDataService.requestGoodsWithModifyDate(mModifyDate, 1, 1, new OnWebResponseCallback<GoodsEntity>() {
            @Override
            public void success(GoodsEntity data) {
                List<Goods> list = data.getTable1();
                if (list != null && !list.isEmpty()) {
                    Goods goods = list.get(0);
                    setupDownloadBtn(goods.getAllCount());
                } else {
                    setupDownloadBtn(0);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                super.error(errorCode, errorMsg);
                setupDownloadBtn(0);
            }
        });
    }

    private void setupDownloadBtn(long count) {
        // For example, a count of 12 gives the UpdateCount text formatted with "12", an enabled
        // button and the wathet_blue colour. A count of 0 gives the NotUpdateCount text, a
        // disabled button and grey.
        boolean enabled = count > 0;
        String text = enabled ? String.format(getString(com.ellalin.desktop.R.string.UpdateCount), String.valueOf(count)) : getString(com.ellalin.desktop.R.string.NotUpdateCount);
        mDownLoadText.setText(text);
        mDownLoadText.setEnabled(enabled);
        int colorResId = enabled ? com.ellalin.desktop.R.color.wathet_blue : com.ellalin.desktop.R.color.grey_font_primary;
        mDownLoadText.setTextColor(getResources().getColor(colorResId));
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mDismissListener = listener;
    }

    public interface OnDismissListener {
        /**
         * isDeleted is true when delete was clicked while the dialog was open, whether or not the
         * delete succeeded.
         */
        void onDismiss(boolean isDeleted);
    }
}
