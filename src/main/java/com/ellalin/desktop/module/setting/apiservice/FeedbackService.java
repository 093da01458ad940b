/*
 * Sends a user feedback text to the server, with a link to zipped log files attached when the logs
 * can be packed and uploaded. `submit` lists the log files between `startDate` and `endDate` and
 * zips them into a temp file on a background task. If that works, `uploadLog` puts the archive
 * into the "hbbtempdata" bucket and `submitHelpFeedback` appends a presigned link to it. The
 * zip-failure, background-exception and upload-failure paths all still submit the bare text.
 * `upLoadFiles` is filled by the background task and read later by the callbacks. A successful
 * submission stores its time, which `getLastSubmitTime` reads back.
 */
package com.ellalin.desktop.module.setting.apiservice;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.android.componentlib.common.oss.OSSUploader;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.utils.LogFileUtils;
import com.ellalin.logger.Logger;
import com.ellalin.oss.OnUploadObjectCallBack;
import com.ellalin.utils.java.EncodeUtils;
import com.ellalin.utils.java.FileUtils;
import com.ellalin.utils.java.TimeUtils;
import com.ellalin.utils.java.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FeedbackService {

    private static final String TAG = FeedbackService.class.getSimpleName();
    /**
     * 最后提交反馈时间
     */
    private static final String LAST_SUBMIT_FEEDBACK_TIME = "lastSubmitFeedbackTime";

    private String startDate;

    private String endDate;
    private final String mLogFolderPath;

    private String mFeedbackTxt;

    private List<File> upLoadFiles;


    public FeedbackService(String feedbackTxt, String startDate, String endDate) {
        mFeedbackTxt = feedbackTxt;
        this.startDate = startDate;
        this.endDate = endDate;
        mLogFolderPath = new FileDirBuilder().root().log().build();
    }

    public void submit(final OnResponseListener callback) {
        // The name is the current user's ID plus today's date, for example
        // "42_<yyyy-MM-dd>_log.rar" for user 42. Repeated submits on the same day therefore reuse
        // one temp path.
        final String logZipName = String.format("%s_%s_log.rar", GlobalVariables.share().getMyUser().getUserID(), TimeUtils.getNowTimeString("yyyy-MM-dd"));
        final String logZipPath = new FileDirBuilder().root().temp().file(logZipName).build();
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() throws IOException {
                // 获取指定的log文件列表
                upLoadFiles = LogFileUtils.Companion.getLogFiles(mLogFolderPath, startDate, endDate);
                // 创建压缩文件
                boolean startZipFlag = FileUtils.createOrExistsFile(logZipPath);
                // 压缩日志文件
                boolean endZipFlag = ZipUtils.zipFiles(upLoadFiles, logZipPath);

                // The archive is uploaded only when both the file creation and the zip step report
                // true. Otherwise `onSuccess` falls back to sending the text alone.
                return startZipFlag && endZipFlag;
            }

            @Override
            public void onSuccess(Boolean result) {
                // 压缩文件成功则上传压缩文件，否则直接提交反馈
                if (result) {
                    // A successful zip goes through the upload, which then submits the feedback
                    // itself in both of its outcomes.
                    uploadLog(logZipName, logZipPath, callback);
                } else {
                    submitHelpFeedback(null, callback);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                // An exception in the background work, such as an IOException from listing or
                // zipping, still submits the feedback, only without a log link.
                submitHelpFeedback(null, callback);
            }
        });
    }

    private void uploadLog(String fileName, String filePath, final OnResponseListener callback) {
        OSSUploader.getInstance().uploadObject("hbbtempdata", fileName, filePath, new OnUploadObjectCallBack() {

            @Override
            public void onProgress(long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功删除文件
                LogFileUtils.Companion.deleteFile(upLoadFiles);
                // The stored object's key is turned into a presigned URL so the server can fetch
                // the archive from the bucket.
                String objectKey = request.getObjectKey();
                String url = getTempDataImageUrl(objectKey);
                Logger.t(TAG).i("上传日志文件成功: " + url);
                submitHelpFeedback(url, callback);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Logger.t(TAG).e("上传日志文件失败");
                submitHelpFeedback(null, callback);
            }
        });
    }

    private String getTempDataImageUrl(String objectKey) {
        // 1000 * 3600 * 24 is 86,400,000. It is computed in int arithmetic, fits without overflow,
        // and is then widened to long.
        long EF_TIME = 1000 * 3600 * 24;
        return OSSUploader.getInstance().presignConstrainedObjectURL("hbbtempdata", objectKey, EF_TIME);
    }

    /**
     * 提交帮助反馈
     *
     * @param url      日志信息url地址
     * @param callback 请求回调
     */
    private void submitHelpFeedback(String url, final OnResponseListener callback) {
        // A null url leaves the text as it is. Otherwise the escaped URL follows a marker. The
        // field itself is replaced, so the appended text stays on this instance.
        mFeedbackTxt = url == null ? mFeedbackTxt : mFeedbackTxt + "日志信息URL -》" + EncodeUtils.escape(url);
        SettingApiService settingApiService = new SettingApiService();
        settingApiService.requestHelpFeedbackAddSubmit(mFeedbackTxt, new OnResponseListener() {

            @Override
            public void success(String model) {
                // This runs on every successful submission, including those without an upload, so
                // logs listed by the background task are deleted here as well.
                LogFileUtils.Companion.deleteFile(upLoadFiles);
                // 提交反馈成功，记录提交时间
                Remember.putLong(LAST_SUBMIT_FEEDBACK_TIME, System.currentTimeMillis());
                Logger.t(TAG).d("提交反馈成功");
                // The callback may be null. On success it receives an empty string rather than the
                // server's model.
                if (callback != null) {
                    callback.success("");
                }
            }

            @Override
            public void error(int errorCode, String errorMessage) {
                Logger.t(TAG).d("提交反馈失败：" + errorMessage);
                // Server errors are logged and passed through with their original code and
                // message.
                if (callback != null) {
                    callback.error(errorCode, errorMessage);
                }
            }
        });
    }

    public long getLastSubmitTime() {
        // Returns 0 when no feedback has been submitted successfully yet.
        return Remember.getLong(LAST_SUBMIT_FEEDBACK_TIME, 0);
    }
}
