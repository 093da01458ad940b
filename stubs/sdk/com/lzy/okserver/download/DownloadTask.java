/*
 * Each start runs download on a shared pool thread. It picks the file, asks only for the missing
 * bytes with a Range header when the file on disk matches the bytes counted, copies the body while
 * the status stays LOADING, and posts each listener call through OkGo's delivery handler.
 */
package com.lzy.okserver.download;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkServer's DownloadTask: fetches the request's body into folder/fileName on a
 * background thread (default folder: the app's external "download" files folder, default name:
 * the last url segment), goes on from the bytes already written after a pause when the server
 * answers a Range request, and tells its listeners on the main thread.
 */
public class DownloadTask {
    /**
     * This plain fixed pool of three threads takes tasks in the order they start, so priority is
     * stored but never used, while OkServer's pool orders waiting tasks by priority.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public final Progress progress = new Progress();
    private final Request<File, ? extends Request> mRequest;
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile Call mCall;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        mRequest = request;
        progress.tag = tag;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /**
     * Keeps the task; tasks live for the process, in OkDownload.
     */
    public DownloadTask save() {
        // Nothing is written to storage, so a task is gone once the process ends; OkServer's save
        // stores the progress in its database.
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    public void unRegister(String tag) {
        for (DownloadListener listener : mListeners) {
            if (tag != null && tag.equals(listener.tag)) {
                mListeners.remove(listener);
            }
        }
    }

    public void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        EXECUTOR.execute(this::download);
    }

    public void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }
    }

    public void remove() {
        remove(false);
    }

    public void remove(boolean isDeleteFile) {
        pause();
        OkDownload.removeTask(progress.tag);
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        post(() -> {
            for (DownloadListener listener : mListeners) {
                listener.onRemove(progress);
            }
            mListeners.clear();
        });
    }

    private void download() {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Call call = mRequest.getRawCall();
            File folder = new File(progress.folder != null ? progress.folder
                    : OkGo.getInstance().getContext().getExternalFilesDir("download").getPath());
            // Only the last url segment names the file here, while OkServer first tries the
            // response's Content-Disposition header.
            String name = progress.fileName != null ? progress.fileName : call.request().url().pathSegments()
                    .get(call.request().url().pathSize() - 1);
            File file = new File(folder, name);
            folder.mkdirs();
            boolean goOn = progress.currentSize > 0 && file.length() == progress.currentSize;
            if (goOn) {
                call = OkGo.getInstance().getOkHttpClient().newCall(call.request().newBuilder()
                        .header("Range", "bytes=" + progress.currentSize + "-").build());
            }
            mCall = call;
            if (progress.status != Progress.WAITING) {
                return;
            }
            okhttp3.Response response = call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code() + " " + response.message());
            }
            goOn = goOn && response.code() == 206;
            progress.currentSize = goOn ? progress.currentSize : 0;
            progress.totalSize = body.contentLength() < 0 ? -1 : progress.currentSize + body.contentLength();
            progress.filePath = file.getPath();
            progress.url = call.request().url().toString();
            progress.status = Progress.LOADING;
            progress.resetSpeed();
            post(() -> {
                for (DownloadListener listener : mListeners) {
                    listener.onStart(progress);
                }
            });
            in = body.byteStream();
            out = new FileOutputStream(file, goOn);
            byte[] buffer = new byte[8192];
            int length;
            while (progress.status == Progress.LOADING && (length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
                Progress.changeProgress(progress, length, changed -> post(() -> {
                    for (DownloadListener listener : mListeners) {
                        listener.onProgress(changed);
                    }
                }));
            }
            if (progress.status == Progress.LOADING) {
                progress.status = Progress.FINISH;
                progress.fraction = 1f;
                post(() -> {
                    for (DownloadListener listener : mListeners) {
                        listener.onFinish(file, progress);
                    }
                });
            }
        } catch (Exception e) {
            if (progress.status != Progress.PAUSE) {
                progress.status = Progress.ERROR;
                progress.exception = e;
                post(() -> {
                    for (DownloadListener listener : mListeners) {
                        listener.onError(progress);
                    }
                });
            }
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            mCall = null;
        }
    }

    private static void post(Runnable runnable) {
        Handler handler = OkGo.getInstance().getDelivery();
        handler.post(runnable);
    }
}
