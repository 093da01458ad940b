/*
 * Shows how many goods are stored locally and how many the server has updated since the newest
 * local record, and lets the user download or delete them. On creation, setupNumber asks for the
 * local count. Meanwhile fetchGoodsArchivesUpdate stores the newest local goods date in
 * mModifyDate and hands off to requestGoodsWithModifyDate, which queries the server with it.
 * setupDownloadBtn turns the server answer into the download button's text, enabled state and
 * colour. A download click disables the button and starts a goods sync whose progress, success or
 * failure rewrites that same text view; a shop goods class sync also starts, and its result is
 * ignored. A delete click clears local goods, then refreshes both the counts and the server query.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.module.common.dataservice.CommonDataService;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.common.syncservice.goodsclass.ShopGoodsClassSyncService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;

import java.util.List;

/**
 * description:设置-商品档案
 */
public class SettingGoodsArchiveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The download button itself: its text moves between the update count, a progress percentage,
     * the done label and the failure label.
     */
    private TextView mDownLoadText;
    //下载总数
    private TextView mNumberText;
    //删除总数
    private TextView mNumberDelText;
    private TextView mDeleteText;

    /**
     * Created in initData before setupNumber and fetchGoodsArchivesUpdate run, since both call
     * into it straight away.
     */
    private GoodsLocalDataService mGoodsLocalService;

    /**
     * Date of the newest local goods record, or empty when that lookup fails;
     * fetchGoodsArchivesUpdate writes it and requestGoodsWithModifyDate reads it, so the fetch
     * must come first.
     */
    private String mModifyDate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_archive_offline;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the count and download callbacks write to the
        // text views found there.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mDownLoadText = getView(R.id.tv_setting_goods_archive_download);
        mNumberText = getView(R.id.tv_setting_goods_archive_complete_amo);
        mNumberDelText = getView(R.id.tv_setting_goods_archive_delete_amo);
        mDeleteText = getView(R.id.tv_setting_goods_archive_delete);
    }

    private void initData() {

        mGoodsLocalService = new GoodsLocalDataService();

        //下载和删除总数
        setupNumber();
        //获取最新所有商品参数
        fetchGoodsArchivesUpdate();

    }

    private void initEvent() {
        mDownLoadText.setOnClickListener(this);
        mDeleteText.setOnClickListener(this);
    }

    /**
     * 同步完成
     */
    private void setupDownloadDone() {
        // The button stays disabled, as onClick left it, because setupDownloadBtn is not called on
        // this path.
        mDownLoadText.setText(R.string.done_button);
        mDownLoadText.setTextColor(getResources().getColor(R.color.grey_font_primary));
        toast(R.string.update_done);
        // Recounts local goods so both count labels show the result of the download.
        setupNumber();
    }

    /**
     * 设置下载总数
     */
    private void setupNumber() {
        String entID = GlobalVariables.share().getMyUser().getEntID();

        mGoodsLocalService.getGoodsCount(entID, new OnResponseCallback<Long>() {
            @Override
            public void success(Long aLong) {
                // Both labels show the same count, e.g. 120 local goods displays "(120)" next to
                // download and next to delete; zero hides both labels and disables delete.
                if (aLong > 0) {
                    mNumberText.setVisibility(View.VISIBLE);
                    mNumberDelText.setVisibility(View.VISIBLE);
                    mNumberText.setText("(" + aLong + ")");
                    mNumberDelText.setText("(" + aLong + ")");
                    mDeleteText.setEnabled(true);
                } else {
                    mNumberText.setVisibility(View.GONE);
                    mNumberDelText.setVisibility(View.GONE);
                    mDeleteText.setEnabled(false);
                }
            }

            // If the count query fails, the labels and the delete button keep their previous
            // state.
            @Override
            public void error(int errorCode, String errorMessage) {

            }
        });
    }


    /**
     * 下载进度
     */
    public void setupDownloadProgress(int progress) {
        // The percentage is appended after the downloading label, e.g. progress 45 shows that
        // label followed by "45%".
        String msg = getString(R.string.downloading) + progress + "%";
        mDownLoadText.setText(msg);
    }

    /**
     * 错误界面
     */
    private void setupDownloadError() {
        // The button stays disabled after a failure, so a retry from here is possible only once
        // setupDownloadBtn runs again.
        mDownLoadText.setText(R.string.DownloadFailure);
        mDownLoadText.setTextColor(getResources().getColor(R.color.grey_font_primary));
    }

    /**
     * 下载商品档案
     */
    public void updateGoodsArchives() {
        GoodsSyncDataService syncDataService = new GoodsSyncDataService();
        // Sync callbacks are routed to the three setupDownload methods, which all write to
        // mDownLoadText.
        SyncManager.share().startSync4Singleton(syncDataService, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                setupDownloadDone();
            }

            @Override
            public void onProgress(int progress) {
                setupDownloadProgress(progress);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                setupDownloadError();
            }
        });
        //门店商品分类更新
        ShopGoodsClassSyncService shopGoodsClassSyncService = new ShopGoodsClassSyncService(GlobalVariables.share().getShopID());
        shopGoodsClassSyncService.startSync(new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 删除商品档案
     */
    private void deleteGoodsArchives() {
        // The toast appears before deletion begins. On success the counts are refreshed and the
        // server is queried again, so the download button reflects the goods that are now absent
        // locally.
        toast(R.string.deleting);
        mGoodsLocalService.deleteGoodsArchives(new OnResponseListener() {
            @Override
            public void success(String message) {
                toast(R.string.delete_goods_archives_success);
                setupNumber();
                //获取服务器上最新的货品档案
                fetchGoodsArchivesUpdate();
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                showErrorToast(errorCode, errorMessage);
            }
        });
    }


    /**
     * 获取最新所有商品参数
     */
    public void fetchGoodsArchivesUpdate() {
        String entID = GlobalVariables.share().getMyUser().getEntID();
        mGoodsLocalService.getLastGoods(entID, new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods goods) {
                // The current date of the newest local goods becomes the modify date sent to the
                // server.
                mModifyDate = goods.getCurrentDate();
                //请求服务最新的商品信息
                requestGoodsWithModifyDate();
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                // If the local lookup fails, an empty date is sent to the server instead of
                // skipping the request.
                mModifyDate = "";
                //请求服务最新的商品信息
                requestGoodsWithModifyDate();
            }
        });
    }


    //请求服务最新的商品信息
    private void requestGoodsWithModifyDate() {

        CommonDataService.requestGoodsWithModifyDate(mModifyDate, 1, 1, new OnWebResponseCallback<GoodsEntity>() {
            @Override
            public void success(GoodsEntity goodsEntity) {
                List<Goods> goodsList = goodsEntity.getTable1();
                // A null or empty table counts as zero updates; otherwise getAllCount of the first
                // row is taken as the total number of updates.
                if (goodsList == null || goodsList.isEmpty()) {
                    setupDownloadBtn(0);
                } else {
                    Goods goods = goodsList.get(0);
                    setupDownloadBtn(goods.getAllCount());
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                super.error(errorCode, errorMessage);
                // After the superclass error handling, a server error shows the not-updated state
                // with the button disabled.
                setupDownloadBtn(0);
            }
        });
    }

    //设置下载按钮状态
    private void setupDownloadBtn(long updateCount) {
        // For example, 35 formats UpdateCount with "35", enables the button and colours it blue; 0
        // shows NotUpdateCount, disables the button and colours it grey.
        boolean isEnable = updateCount > 0;
        String text = isEnable ?
                String.format(getString(R.string.UpdateCount), String.valueOf(updateCount)) :
                getString(R.string.NotUpdateCount);
        mDownLoadText.setText(text);
        mDownLoadText.setEnabled(isEnable);
        mDownLoadText.setTextColor(getResources().getColor(
                isEnable ? R.color.wathet_blue : R.color.grey_font_primary));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_goods_archive_download:
                // Disabled before the sync starts so repeated taps cannot start it again; none of
                // the sync callbacks re-enables it.
                mDownLoadText.setEnabled(false);
                updateGoodsArchives();
                break;
            case R.id.tv_setting_goods_archive_delete:
                // Deletes at once on click, with no confirmation step.
                deleteGoodsArchives();
                break;
            default:
                break;
        }
    }
}
