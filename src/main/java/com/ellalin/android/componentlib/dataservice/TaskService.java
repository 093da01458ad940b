/*
 * Configures AbstractWebService for the task service: its address comes from ServiceUrlManager's
 * task URL, and logging uses the two tags declared here.
 */
package com.ellalin.android.componentlib.dataservice;

public class TaskService extends AbstractWebService {

    public static final String TAG = "TaskService";
    public static final String TAG_RESULT = "TaskService.Result";

    @Override
    String initUrl() {
        return ServiceUrlManager.getInstance().getTaskUrl();
    }

    @Override
    String initLogResultTag() {
        return TAG_RESULT;
    }

    @Override
    String initLogTag() {
        return TAG;
    }
}
