package com.ellalin.android.poll;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ellalin.android.poll.enumerate.ExistingWorkPolicy;
import com.ellalin.android.poll.work.WorkData;

import java.util.List;

/**
 * 自己实现的任务调度器，只能在APP还在存活时，才能继续执行之前还没有执行完的任务;
 *
 */
public abstract class PollManager {

    /**
     * Always returns the one PollManagerImp instance. Only the context given on the first call is
     * used; contexts passed later are ignored.
     */
    public static PollManager getInstance(Context context) {
        return PollManagerImp.getInstance(context);
    }


    /**
     *  将任务入队列
     *
     * @param request 调度请求实例
     * @param existingWorkPolicy 已经存在的任务处理策略
     */
    public final void enqueue(PollRequest request, ExistingWorkPolicy existingWorkPolicy) {
        // Enqueues with a null unique name, so the existing-task lookup can only match by the
        // request's ID.
        enqueue(null, request, existingWorkPolicy);
    }

    /**
     * uniqueName may be null. The policy decides whether an existing task with the same name or ID
     * is replaced or kept.
     */
    public abstract void enqueue(String uniqueName, PollRequest request, ExistingWorkPolicy existingWorkPolicy);

    /**
     * 根据tag查询调度任务是否在执行
     * @param tag
     * @return
     */
    public abstract boolean isRunningByTag(String tag);

    /**
     *  根据uniqueName查询调度任务是否在执行
     * @param uniqueName
     * @return
     */
    public abstract boolean isRunningByUniqueName(String uniqueName);

    /**
     *  根据id查询调度任务是否在执行
     * @param id
     * @return
     */
    public abstract boolean isRunningById(String id);

    /**
     * 根据tag关闭调度任务
     * @param tag
     */
    public abstract void cancelWorkerByTag(String tag);

    /**
     * 根据uniqueName关闭调度任务
     * @param uniqueName
     */
    public abstract void cancelWorkerByUniqueName(String uniqueName);

    /**
     * 根据ID关闭调度任务
     * @param id
     */
    public abstract void cancelWorkerById(String id);

    /**
     * 关闭所有调度任务
     */
    public abstract void cancelAllWorker() ;

    /**
     * 获取指定tag所在组的所有调度任务
     * @param tag
     * @return
     */
    public abstract List<LiveData<WorkData>> getWorkResultByTag(String tag);

    /**
     * 获取指定 uniqueName 的调度任务
     * @param uniqueName
     * @return
     */
    public abstract LiveData<WorkData> getWorkResultByUniqueName(String uniqueName);

    /**
     * 获取指定 ID 的调度任务
     * @param id
     * @return
     */
    public abstract LiveData<WorkData> getWorkResultById(String id) ;
}
