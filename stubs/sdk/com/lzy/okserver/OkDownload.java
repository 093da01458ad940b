package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for OkServer's OkDownload: one download task per tag for the life of the process.
 */
public class OkDownload {
    private static final Map<String, DownloadTask> TASKS = new ConcurrentHashMap<>();

    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        DownloadTask task = TASKS.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request);
            TASKS.put(tag, task);
        }
        return task;
    }

    public static void removeTask(String tag) {
        TASKS.remove(tag);
    }
}
