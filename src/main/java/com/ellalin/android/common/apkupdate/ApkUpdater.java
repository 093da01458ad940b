/*
 * Decides whether a newer build of the running app should be installed, and carries it through to
 * installation. A caller chains with(), config() and the optional must(), showProgressBar(),
 * progressBar() and callback() before start(). start() compares version names and then does one of
 * three things: installs a matching APK already on disk, downloads one on a background thread, or
 * hands the URL to a browser. The download thread streams into a temporary file, stores progress
 * in shared fields and posts message codes to a Handler, which shows the progress dialog and
 * launches the installer. The dialog's cancel actions stop the loop by setting a flag that the
 * thread reads after each write.
 */
package com.ellalin.android.common.apkupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ellalin.android.common.navigator.SystemNavigator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * 通过在线地址请求apk，执行完成后自动安装，可以设置强制更新提示样式。
 */
public class ApkUpdater
{
    /**
     * Message codes the download thread posts to handlerProgressBarDialog: progress changed,
     * download finished and renamed, and download failed.
     */
    private static final int UPDATEPROGRESS = 1;
    private static final int INSTALLFILE = 2;
    private static final int INSTALLEXCEPTION = 3;
    /**
     * The only code ever passed to ApkUpdateCallback.error, whatever the cause.
     */
    private static final int ERROR_CODE = -1;


    /**
     * Used for package queries, the installer intent and every dialog built here.
     */
    private Context mContext;
    private ApkUpdateConfig mApkUpdateConfig;
    private ApkUpdateCallback mApkUpdateCallback;
    private Dialog downloadDialog;
    /**
     * Either supplied through progressBar() or created in showProgressbarDialog on first use; in
     * both cases it is placed inside the progress dialog.
     */
    private ProgressBar progressBar;
    /**
     * Set by must(); it makes the progress dialog non-cancellable, so the download cannot be
     * stopped from it.
     */
    private boolean isMustTo;
    private boolean isShowProgressbar;
    private TextView progressBarTextView;
    /**
     * Written by the download thread and read by the Handler when UPDATEPROGRESS arrives, so the
     * Handler shows whatever value was last stored, not a per-message snapshot.
     */
    private int intProgressBarProgress;
    /**
     * Set by the progress dialog's cancel actions; the download loop checks it after each buffer
     * write and then stops, without renaming the partial temp file or calling the callback.
     */
    private boolean isStopDownLoad;

    /**
     * Final APK path and the temporary file it is downloaded into; createApkSavePath assigns both
     * at the start of each download.
     */
    private File mApkFile;
    private File mApkFileTemp;
    /**
     * Downloaded and total sizes in megabytes with two decimals, shown joined as, for example,
     * "1.50MB/5.00MB".
     */
    private String mApkTempSize;
    private String mApkTotalSize;

    /**
     * Each call returns an independent updater with its own dialog and Handler state.
     */
    public static ApkUpdater with(Context context) {
        return new ApkUpdater(context);
    }

    private ApkUpdater(Context context) {
        this.mContext = context;
    }

    /**
     * Required: without a config, start() only reports an error.
     */
    public ApkUpdater config(ApkUpdateConfig config) {
        this.mApkUpdateConfig = config;
        return this;
    }

    public ApkUpdater must() {
        this.isMustTo = true;
        return this;
    }

    /**
     * Without this option no dialog appears at all, and progress and failures reach only the
     * callback.
     */
    public ApkUpdater showProgressBar() {
        this.isShowProgressbar = true;
        return this;
    }

    /**
     * The bar takes effect only together with showProgressBar().
     */
    public ApkUpdater progressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
        return this;
    }

    public ApkUpdater callback(ApkUpdateCallback callback) {
        this.mApkUpdateCallback = callback;
        return this;
    }


    /**
     * Runs on the calling thread until a download starts. Every exception from version parsing,
     * path building or the installer intent is caught here and passed to the callback's error with
     * its message.
     */
    public void start() {
        try {
            if (mApkUpdateConfig != null) {
                if (haveNewVersion()) {
                    // A finished file for exactly this version at the save path is installed
                    // directly, without using the network.
                    if (!isAppAlreadyDownload()) {
                        // Only a URL ending in ".apk" is fetched in-app; any other URL goes to
                        // SystemNavigator.goBrowser, and no callback follows.
                        if (!TextUtils.isEmpty(mApkUpdateConfig.getDownloadURL()) && mApkUpdateConfig.getDownloadURL().endsWith(".apk")) {//程序内下载
                            downloadApp();
                        } else {//用浏览器下载
                            SystemNavigator.goBrowser(mContext, mApkUpdateConfig.getDownloadURL());
                        }
                    } else {
                        // success is reported before installation starts, so it means the APK is
                        // ready, not that it is installed.
                        if (mApkUpdateCallback != null) {
                            mApkUpdateCallback.success();
                        }
                        installApk();
                    }
                } else {
                    // Having no newer version is also reported as success.
                    if (mApkUpdateCallback != null) {
                        mApkUpdateCallback.success();
                    }
                }
            } else {
                if (mApkUpdateCallback != null) {
                    mApkUpdateCallback.error(ERROR_CODE, "config方法参数不能为空");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mApkUpdateCallback != null) {
                mApkUpdateCallback.error(ERROR_CODE, e.getMessage());
            }
        }
    }

    /**
     * Each call starts a new thread; the thread owns both streams and closes them in finally,
     * whatever the outcome.
     */
    private void downloadApp() {

        final Runnable downloadApkRunnable = new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // Sets mApkFile and mApkFileTemp; opening the stream below truncates any temp
                    // data left from an earlier attempt.
                    createApkSavePath();
                    fileOutputStream = new FileOutputStream(mApkFileTemp);
                    HttpURLConnection connection;
                    // Connection or opening failures are rethrown with one generic message and end
                    // in the outer catch.
                    try {
                        connection = (HttpURLConnection) new URL(mApkUpdateConfig.getDownloadURL()).openConnection();
                        connection.connect();
                        inputStream = connection.getInputStream();
                    } catch (Exception e) {
                        throw new Exception("目标文件异常，下载失败");
                    }
                    // getContentLength returns -1 when the server sends no length; total is then
                    // not positive and progress shows 100. Example: 5242880 bytes gives "5.00MB".
                    float total = connection.getContentLength();
                    DecimalFormat df = new DecimalFormat("0.00");
                    mApkTotalSize = df.format(total / 1024 / 1024) + "MB";
                    float process = 0.0f;
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        process += read;
                        mApkTempSize = df.format(process / 1024 / 1024) + "MB";
                        if (total > 0) {
                            // Example: after 1048576 of 5242880 bytes, 1048576 / 5242880 * 100 =
                            // 20 percent.
                            intProgressBarProgress = (int) Math.floor((process / total) * 100);
                        } else {
                            intProgressBarProgress = 100;
                        }
                        if (mApkUpdateCallback != null) {
                            mApkUpdateCallback.updateProgress(intProgressBarProgress);
                        }
                        // Progress is posted before the end-of-stream check, so an UPDATEPROGRESS
                        // is always queued ahead of INSTALLFILE, and the Handler processes
                        // messages in order.
                        handlerProgressBarDialog.sendEmptyMessage(UPDATEPROGRESS);
                        if (read <= 0) {
                            // The final name appears only after the stream has been fully read, so
                            // this loop never leaves a partial file under it; a failed rename
                            // takes the error path.
                            if (mApkFileTemp.renameTo(mApkFile)) {
                                if (mApkUpdateCallback != null) {
                                    mApkUpdateCallback.success();
                                }
                                handlerProgressBarDialog.sendEmptyMessage(INSTALLFILE);
                            } else {
                                throw new Exception("目标文件异常，下载失败");
                            }
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        // Cancellation is noticed only between reads, so a read that is blocked on
                        // the network is not interrupted.
                        if (isStopDownLoad) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mApkUpdateCallback != null) {
                        mApkUpdateCallback.error(ERROR_CODE, "目标文件异常，下载失败");
                    }
                    // The worker thread never touches views; the error dialog is left to the
                    // Handler's thread.
                    handlerProgressBarDialog.sendEmptyMessage(INSTALLEXCEPTION);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Thread downLoadApk = new Thread(downloadApkRunnable);
        downLoadApk.start();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs this
     * updater, and that thread must have a Looper. All dialog work and installApk run here.
     */
    private Handler handlerProgressBarDialog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Without the progress option, progress and failure messages are dropped and only
                // INSTALLFILE acts.
                if (isShowProgressbar) {
                    switch (msg.what) {
                        case UPDATEPROGRESS:
                            if (downloadDialog == null) {
                                showProgressbarDialog();
                            }
                            progressBar.setProgress(intProgressBarProgress);
                            progressBarTextView.setText(mApkTempSize + "/" + mApkTotalSize);
                            break;
                        // downloadDialog is non-null here because an UPDATEPROGRESS was always
                        // handled before this message.
                        case INSTALLFILE:
                            downloadDialog.dismiss();
                            installApk();
                            break;
                        case INSTALLEXCEPTION:
                            // A failure such as a connection error can come before any progress
                            // message, so the dialog may not exist yet.
                            if (downloadDialog != null) {
                                downloadDialog.dismiss();
                            }
                            exceptionDialog("目标文件异常，下载失败");
                            break;
                    }
                } else {
                    if (msg.what == INSTALLFILE) {
                        installApk();
                    }
                }
            } catch (Exception e) {
                // For INSTALLFILE the callback has already received success, so a failure here is
                // only printed.
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaces downloadDialog with the error dialog; its single button only dismisses it.
     */
    private void exceptionDialog(String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("下载出错");
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        builder.setMessage(error);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        builder.setPositiveButton("确定", okListener);
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
    }

    /**
     * Recomputes the path rather than using mApkFile; both match because start() has already
     * rejected an empty version name.
     */
    private void installApk() {
        Intent apkIntent = new Intent();
        // Needed because mContext need not be an Activity.
        apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        apkIntent.setAction(Intent.ACTION_VIEW);
        String path = getDownloadSavePath();
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", new File(path));
            apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkIntent.setDataAndType(apkUri, mContext.getContentResolver().getType(apkUri));
        } else {
            apkIntent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        }
        mContext.startActivity(apkIntent);
    }

    /**
     * Example: with no save path, package com.example.app and version 2.1.0, the result is
     * <external storage>/HBB/com.example.app_2.1.0.apk.
     */
    private String getDownloadSavePath() {
        String path = TextUtils.isEmpty(mApkUpdateConfig.getSavePath()) ? Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "HBB" + File.separator + getApkName()
                : mApkUpdateConfig.getSavePath() + File.separator + getApkName();
        return path;
    }

    /**
     * The version name ties the file to one release; with an empty version a random UUID is used
     * instead, giving a different name on every call.
     */
    private String getApkName() {
        String version = mApkUpdateConfig != null ? mApkUpdateConfig.getNewVersionName() : "";
        if (TextUtils.isEmpty(version)) {
            version = UUID.randomUUID().toString();
        }
        return mContext.getPackageName() + "_" + version + ".apk";
    }

    /**
     * Called lazily on the first progress message; it builds a vertical layout holding the bar and
     * a size text view.
     */
    private void showProgressbarDialog() {
        AlertDialog.Builder downloadProgressBarBuilder = new AlertDialog.Builder(mContext);
        downloadProgressBarBuilder.setTitle("正在下载新版本");
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        // A horizontal bar 10 pixels high is created only when the caller gave none.
        if (progressBar == null) {
            progressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
            LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            progressBarParams.height = 10;
            progressBar.setLayoutParams(progressBarParams);
        }
        progressBarTextView = new TextView(mContext);
        LinearLayout.LayoutParams progressBarTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        progressBarTextView.setLayoutParams(progressBarTextViewParams);
        linearLayout.addView(progressBar);
        linearLayout.addView(progressBarTextView);
        downloadProgressBarBuilder.setView(linearLayout);
        // Both the button and a back-press cancel set isStopDownLoad, because dismissing alone
        // would leave the thread downloading.
        if (!isMustTo) {
            downloadProgressBarBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isStopDownLoad = true;
                }
            });
            downloadProgressBarBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    isStopDownLoad = true;
                }
            });
        } else {
            // With must() there is no button and back cannot cancel, so the dialog stays until the
            // download ends or fails.
            downloadProgressBarBuilder.setCancelable(false);
        }
        downloadDialog = downloadProgressBarBuilder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
    }

    /**
     * True only when a file exists at the save path and parses as an APK of this app whose version
     * name equals the configured one. An unreadable or foreign file yields "" and counts as not
     * downloaded.
     */
    private boolean isAppAlreadyDownload() {
        String path = getDownloadSavePath();
        File apkFile = new File(path);
        return apkFile.exists() && TextUtils.equals(getPackageVersionName(), mApkUpdateConfig.getNewVersionName());
    }

    /**
     * Compares dot-separated numeric parts from left to right, treating parts missing from the
     * installed name as 0 and ignoring extra installed parts. Example: 1.2.10 against 1.2.9 is
     * newer at the third part; 1.2 against 1.2.1 stops after two equal parts and is not newer. A
     * non-numeric part throws NumberFormatException, which start() reports.
     */
    private boolean haveNewVersion() {
        String version1 = mApkUpdateConfig.getNewVersionName();
        if (TextUtils.isEmpty(version1)) {
            // Thrown so that start() passes this message to the error callback.
            throw new NullPointerException("更新配置的版本号为空");
        }
        String[] version1Array = version1.split("\\.");
        String version2 = getVersionName();
        String[] version2Array = version2.split("\\.");
        for (int i = 0; i < version1Array.length; i++) {
            int newPart = Integer.parseInt(version1Array[i]);
            int currentPart = i < version2Array.length ? Integer.parseInt(version2Array[i]) : 0;
            if (newPart > currentPart) {
                return true;
            }
            if (newPart < currentPart) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns "" when the package cannot be found; haveNewVersion then fails when it parses that
     * empty name.
     */
    private String getVersionName() {
        String version = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private String getPackageVersionName() {
        PackageManager pm = mContext.getPackageManager();
        // Reads the manifest straight from the downloaded file; a missing or corrupt file gives
        // null.
        PackageInfo info = pm.getPackageArchiveInfo(getDownloadSavePath(), PackageManager.GET_ACTIVITIES);
        if (info != null && mContext.getPackageName().equals(info.packageName)) {
            return info.versionName;
        }
        return "";
    }

    /**
     * The temp file is named <package>.tmp in the same directory as the final APK, so the later
     * renameTo stays within one directory. mkdirs creates that directory on first use, and a
     * createNewFile failure is only printed because FileOutputStream creates the file anyway.
     */
    private void createApkSavePath() {
        String dir = mContext.getPackageName() + ".tmp";
        String path = getDownloadSavePath();
        mApkFile = new File(path);
        String tmpPath = mApkFile.getParentFile().getAbsolutePath() + File.separator + dir;
        mApkFileTemp = new File(tmpPath);
        if (!mApkFileTemp.exists()) {
            mApkFileTemp.getParentFile().mkdirs();
            try {
                mApkFileTemp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
