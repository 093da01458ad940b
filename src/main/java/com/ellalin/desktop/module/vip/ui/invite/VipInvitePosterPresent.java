/*
 * Drives the member-invite poster screen: it fetches the template list, makes sure the web
 * template library for the listed version is on disk, loads that library's page into the view and
 * then pushes the chosen template and the invitation data to the page. initData should run before
 * start, because it gives the model the poster type that start's list request uses. Shared fields
 * link the steps: mDataUrl from start feeds downLoadPosterLib, mCurrentTemplateID picks the
 * template, and mMinaData holds the data that switchTemplate sends. Page replies arrive through
 * switchTemplate's callback and handleMessageFromWeb, and detachView cancels pending model
 * requests.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.filepath.FileDirBuilder;
import com.ellalin.android.componentlib.common.filepath.FileNameBuilder;
import com.ellalin.android.componentlib.common.oss.OSSDownloader;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.report.ReportMsgType;
import com.ellalin.logger.Logger;
import com.ellalin.oss.OnDownloadObjectCallBack;
import com.ellalin.utils.android.ImageUtils;
import com.ellalin.utils.java.EncodeUtils;
import com.ellalin.utils.java.FileUtils;
import com.ellalin.utils.java.ZipUtils;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Description: 会员邀请
 */
public class VipInvitePosterPresent extends BasePresenter<VipInvitePosterContract.View>
        implements VipInvitePosterContract.Presenter {

    //*********************** private ***********************
    private VipInvitePosterContract.Model mModel;

    /**
     * Cancelled in detachView when it is non-null.
     */
    private Task<String> mSaveTemplateTask;

    /**
     * Template applied on each push to the page; start sets it to the first "UserInvite" template,
     * and switchTemplate replaces it.
     */
    private String mCurrentTemplateID;

    /**
     * Raw text from requestMinaCode's success; switchTemplate unescapes a copy each time it sends.
     */
    private String mMinaData;

    /**
     * First row of the template list: its Version names the local zip and folder, and
     * PosterDataUrl is the download source.
     */
    private PosterTemplateEntity.DataUrl mDataUrl;

    private PosterDataEntity mPosterDataEntity;


    /**
     * The presenter builds its own repository, so the model's lifetime follows this presenter.
     */
    VipInvitePosterPresent(VipInvitePosterContract.View mvpView) {
        super(mvpView);
        mModel = new VipInvitePosterRepository();
    }

    @Override
    public void initData(String posterType) {
        // The model stores the type for the later template-list request in start.
        mModel.initData(posterType);

        //显示缓存图片
        showCacheImage();
    }

    private void showCacheImage() {
        File cacheImageFile = getCacheImageFile();
        // Shows the last saved poster for the current user at once, before any network reply.
        if (FileUtils.isFileExists(cacheImageFile)) {
            getMvpView().showCacheImage(cacheImageFile);
        }
    }

    @Override
    public void start() {
        super.start();
        //  请求海报模版列表数据
        mModel.requestPosterTemplateList(new OnResponseCallback<PosterTemplateEntity>() {
            @Override
            public void success(PosterTemplateEntity entity) {
                // Assumes table1 has at least one row; only the first row is read.
                mDataUrl = entity.table1.get(0);
                // Both fields are required because Version names the cached library and
                // PosterDataUrl is where it is fetched from; if either is empty, nothing is shown
                // and a download error toast appears.
                if (!TextUtils.isEmpty(mDataUrl.Version) && !TextUtils.isEmpty(mDataUrl.PosterDataUrl)) {
                    List<PosterTemplateEntity.TemplateType> table2 = entity.table2;
                    Map<String, List<PosterTemplateEntity.Template>> templateGroupMap = groupTemplate(entity.table3);

                    initDefaultTemplateID(table2, templateGroupMap);
                    getMvpView().showTemplatesOption(table2, templateGroupMap);

                    // The version acts as a cache key: a new version gives a new zip name, so the
                    // library is fetched again, while an existing zip skips the download and goes
                    // straight to loading the page and requesting the invitation data.
                    if (isExistReportZip(mDataUrl.Version)) {
                        getMvpView().showStateContent();
                        showBaseWebContent(mDataUrl.Version);

                        //请求小程序码
                        requestMinaCode();
                    } else {
                        //申请写入权限
                        getMvpView().requestWritePermission();
                    }
                } else {
                    logError("goods poster version = null or PosterDataUrl = null");
                    getMvpView().toast(R.string.poster_lib_download_err);
                }
            }

            private Map<String, List<PosterTemplateEntity.Template>> groupTemplate(List<PosterTemplateEntity.Template> templateList) {
                Map<String, List<PosterTemplateEntity.Template>> templateGroupMap = new LinkedHashMap<>();
                // A LinkedHashMap keeps the groups in the order groupBy inserts them, so the
                // template options keep that order.
                List2MapFactory.groupBy(templateGroupMap, templateList, template -> template.TemplateType);
                return templateGroupMap;
            }

            private void initDefaultTemplateID(List<PosterTemplateEntity.TemplateType> templateTypeList, Map<String, List<PosterTemplateEntity.Template>> templateGroupMap) {
                if (templateGroupMap != null) {
                    final List<PosterTemplateEntity.Template> userInviteTemplates = templateGroupMap.get("UserInvite");
                    if (userInviteTemplates != null) {
                        // If there is no "UserInvite" group, mCurrentTemplateID keeps its earlier
                        // value, null on first run, and requestMinaCode then shows the empty state
                        // instead of pushing a template.
                        mCurrentTemplateID = userInviteTemplates.get(0).TemplateID;
                    }
                }
            }

            private boolean isExistReportZip(String libName) {
                return FileUtils.isFileExists(mModel.getPosterLibZip(libName));
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                getMvpView().showStateContent();
                getMvpView().handleError(errorCode, errorMsg);
                Logger.e("海报模版列表获取失败  errorMsg" + errorMsg);
            }
        });
    }


    @Override
    public void downLoadPosterLib() {
        if (mDataUrl == null) {
            getMvpView().showStateEmpty(R.string.laugh_null_hint);
            return;
        }

        // Both values are read before the asynchronous download starts.
        final String downloadUrl = mDataUrl.PosterDataUrl;
        final String libName = mDataUrl.Version;

        OSSDownloader ossDownloader = OSSDownloader.getInstance();
        ossDownloader.asyncSystemDownload(downloadUrl, new OnDownloadObjectCallBack() {
            @Override
            public void onSuccess(InputStream inputStream, long length) {
                final String savePath = mModel.getPosterLibZip(libName);
                // The whole stream is written to the zip path for this version, for example the
                // path that getPosterLibZip gives for Version "5".
                boolean writeFileFromIS = FileUtils.writeFileFromIS(savePath, inputStream, false);
                if (writeFileFromIS) {
                    if (unZipReportLib(libName)) {
                        // View calls from this callback are posted to the UI thread, while
                        // requestMinaCode is called directly from the callback.
                        TaskScheduler.runOnUIThread(() -> {
                            getMvpView().showStateContent();
                            showBaseWebContent(mDataUrl.Version);
                        });

                        //请求小程序码
                        requestMinaCode();
                    } else {
                        // A failed unzip removes both the zip and any partly written folder, so
                        // the next start sees no zip and asks for permission again instead of
                        // reusing bad files.
                        deleteZipAndLib(libName);
                        showStateEmptyOnUI();
                        Logger.t(TAG).e("报表库解压失败 savePath=" + savePath + " libName " + libName);
                    }
                } else {
                    showStateEmptyOnUI();
                    Logger.t(TAG).e("报表模板保存失败 savePath=" + savePath + " libName " + libName);
                }
            }


            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Logger.e("海报模版库下载失败"
                        + " ClientException = " + (clientException != null ? clientException.getMessage() : " ")
                        + " ServiceException = " + (serviceException != null ? serviceException.getMessage() : " "));
                TaskScheduler.runOnUIThread(() -> {
                    // The view may be detached by the time the download fails, so it is checked
                    // first.
                    if (isViewAttached()) {
                        getMvpView().showStateEmpty(R.string.poster_lib_download_err);
                        getMvpView().toast(R.string.poster_lib_download_err);
                    }
                });
            }

            private void showStateEmptyOnUI() {
                TaskScheduler.runOnUIThread(() -> {
                    if (isViewAttached()) {
                        getMvpView().showStateEmpty(R.string.poster_lib_save_err);
                    }
                });
            }

            private boolean unZipReportLib(String libName) {
                boolean result = false;
                final String posterLibDir = mModel.getPosterLibDir(libName);
                // An existing folder counts as success without unzipping again; otherwise any
                // exception from the unzip is logged and the result stays false.
                if (FileUtils.isFileExists(posterLibDir)) {
                    result = true;
                } else {
                    String posterLibZip = mModel.getPosterLibZip(libName);
                    try {
                        result = ZipUtils.unzipFile(posterLibZip, posterLibDir);
                    } catch (Exception e) {
                        Logger.t(TAG).e(e.getMessage());
                    }
                }
                return result;
            }
        });
    }

    @Override
    public void handleMessageFromWeb(String message) {
        // Unparseable messages give null and are ignored. A message with an empty type has its
        // data shown as a toast as it is.
        final ReportMsgType messageType = GsonUtils.fromJson(message, ReportMsgType.class);
        if (messageType != null) {
            final String type = messageType.getType();
            final String data = messageType.getData();
            if (TextUtils.isEmpty(type)) {
                getMvpView().toast(data);
                return;
            }

            switch (type) {
                case "image_complete":
                    // "image_complete" with data "loaded" resizes the web view; any other data is
                    // treated as an error text and also switches to the empty state. Types other
                    // than these two cases are ignored.
                    if ("loaded".equals(data)) {
                        getMvpView().resetWebViewHeight();
                    } else {
                        getMvpView().showErrorToast(data);
                        getMvpView().showStateEmpty(R.string.laugh_null_hint);
                    }
                    break;
                case "error":
                    getMvpView().showErrorToast(data);
                    break;
            }
        }
    }


    private File getCacheImageFile() {
        final String imagesDir = FileDirBuilder.create()
                .fileDir()
                .pictures()
                .dir("Poster")
                .build();
        // One cache file per user: the name comes from the current user ID with a png extension,
        // inside a "Poster" folder under pictures.
        final String currentUserID = GlobalVariables.share().getMyUser().getUserID();
        final String fileName = FileNameBuilder.create().name(currentUserID).build("png");
        return new File(imagesDir, fileName);
    }

    @Override
    public void saveCacheImg(Bitmap bitmap) {
        // A null bitmap is skipped and leaves any earlier cache file in place.
        if (bitmap != null) {
            ImageUtils.save(bitmap, getCacheImageFile(), Bitmap.CompressFormat.PNG, true);
        }
    }

    /**
     * 请求小程序码
     */
    private void requestMinaCode() {
        mModel.requestMinaCode(new OnResponseListener() {
            @Override
            public void success(String data) {
                // Non-empty data is kept and applied at once with the current template; empty data
                // gives an error toast and the empty state.
                if (!TextUtils.isEmpty(data)) {
                    mMinaData = data;
                    if (mCurrentTemplateID != null) {

                        getMvpView().showStateContent();
                        switchTemplate(mCurrentTemplateID);
                    } else {
                        getMvpView().showStateEmpty(R.string.laugh_null_hint);
                    }
                } else {
                    getMvpView().showErrorToast("数据获取失败");
                    getMvpView().showStateEmpty(R.string.laugh_null_hint);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                // On failure the loading state is cleared before the view handles the error code.
                getMvpView().showStateContent();
                getMvpView().handleError(errorCode, errorMsg);
            }
        });
    }

    private void requestPosterTemplateData() {
        mModel.requestPosterTemplateData(new OnResponseCallback<PosterDataEntity>() {
            @Override
            public void success(PosterDataEntity entity) {
                mPosterDataEntity = entity;
                final List<PosterDataEntity.TemplateData> table1 = entity.getTable1();
                final List<PosterDataEntity.ImgUrl> table2 = entity.getTable2();

                // Both tables must be non-empty to push a template; the entity is stored even when
                // they are not.
                if (!table1.isEmpty() && !table2.isEmpty()) {
                    if (mCurrentTemplateID != null) {

                        getMvpView().showStateContent();
                        switchTemplate(mCurrentTemplateID);
                    } else {
                        getMvpView().showStateEmpty(R.string.laugh_null_hint);
                    }
                } else {
                    getMvpView().showErrorToast("数据获取失败");
                    getMvpView().showStateEmpty(R.string.laugh_null_hint);
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                getMvpView().showStateContent();
                getMvpView().handleError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void switchTemplate(String templateID) {
        // Stored first, so later pushes, such as after new invitation data arrives, reuse this
        // template.
        mCurrentTemplateID = templateID;
        // The unescaped text is sent on; mMinaData keeps what was received.
        final String minaData = EncodeUtils.unescape(mMinaData);
        sendData2Web("init", templateID, minaData, response -> {

            final ReportMsgType report = ReportMsgType.parse(response);
            // Success only when the reply parses and its type is "succ"; an unparseable reply is
            // shown raw in the error toast.
            final boolean success = report != null && "succ".equals(report.getType());
            if (isViewAttached()) {
                final String data = report != null ? report.getData() : response;
                if (!success) {
                    logDebug(data);
                    getMvpView().showErrorToast(data);
                    getMvpView().showStateEmpty(R.string.laugh_null_hint);
                } else {
                    getMvpView().showStateContent();
                }
            }
        });
    }

    private void showBaseWebContent(String libName) {
        final File file = new File(mModel.getPosterLibDir(libName), "index.html");
        if (FileUtils.isFileExists(file)) {
            getMvpView().loadTemplateFrame("file:///" + file.getAbsolutePath());
        } else {
            // A zip or folder without index.html is deleted, then permission is requested again,
            // the same branch start takes when no zip exists.
            deleteZipAndLib(libName);
            getMvpView().requestWritePermission();
        }
    }

    /**
     * 发送方法到H5页面中js回调
     *
     * @param type     类型
     * @param route    路由名字 或者 template
     * @param data     数据 type 为 init route == template 表示切换模版
     * @param callBack 回调
     */
    private void sendData2Web(String type, String route, String data, CallBackFunction callBack) {
        // The message is {type, route, data, sysParams}; data must be the text of a JSON object,
        // because new JSONObject throws otherwise. In that case the error is logged, msg stays
        // null, nothing is sent and the callback is never called.
        String msg = null;
        try {
            JSONObject msgObject = new JSONObject();
            msgObject.put("type", type);
            msgObject.put("route", route);
            msgObject.put("data", new JSONObject(data));
            msgObject.put("sysParams", mModel.getSysParamsJson());
            msg = msgObject.toString();
        } catch (Exception e) {
            logError(e.getMessage());
        }
        if (!TextUtils.isEmpty(msg)) {
            getMvpView().sendData2Web(msg, callBack);
        }
    }

    private void deleteZipAndLib(String libName) {
        // The folder is removed before the zip; both are derived from the same version name.
        FileUtils.deleteDir(mModel.getPosterLibDir(libName));
        FileUtils.deleteFile(mModel.getPosterLibZip(libName));
    }

    @Override
    public void detachView() {
        // After the base detach, pending network calls and any scheduled task are cancelled, so
        // late callbacks do not start new work.
        super.detachView();
        mModel.cancelRequest();
        if (mSaveTemplateTask != null) {
            TaskScheduler.cancelTask(mSaveTemplateTask);
        }
    }
}
