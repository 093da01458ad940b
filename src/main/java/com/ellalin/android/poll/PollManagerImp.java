/*
 * Keeps one scheduler per process that sorts running poll jobs into groups by tag and runs them
 * all on one shared scheduled thread pool. enqueue looks up an existing wrapper by unique name or
 * request id across every group. Depending on the policy, it then stops and replaces that wrapper
 * or updates it in place. startWorker builds a new wrapper, adds it to the group for the request's
 * tag and starts it. Queries and cancellations scan the shared map of groups. Requests with no tag
 * go into a group keyed by a random id made once per instance.
 */
package com.ellalin.android.poll;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.ellalin.android.poll.enumerate.ExistingWorkPolicy;
import com.ellalin.android.poll.enumerate.IntervalPolicy;
import com.ellalin.android.poll.work.WorkData;
import com.ellalin.android.poll.work.WorkSpec;
import com.ellalin.android.poll.work.Worker;
import com.ellalin.android.poll.work.WorkerGroup;
import com.ellalin.android.poll.work.WorkerWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class PollManagerImp extends PollManager{

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile PollManagerImp sPollManager = null;
    /**
     * Holds the application context instead of the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private  Context mAppContext;
    /**
     * Maps each group tag to its group. A ConcurrentHashMap lets the unsynchronized query and
     * cancel methods iterate while enqueue adds groups.
     */
    private final Map<String, WorkerGroup> mWorkerGroupMap;
    /**
     * Group key for untagged requests. Being a random UUID, it is unlikely to equal a caller's
     * tag.
     */
    private final String mDefGroupId;
    /**
     * Every wrapper created by startWorker is scheduled on this one pool.
     */
    private final ScheduledExecutorService mScheduledExecutorService;

    private PollManagerImp(Context context) {
        mAppContext = context.getApplicationContext();
        mWorkerGroupMap = new ConcurrentHashMap<>();
        mDefGroupId = UUID.randomUUID().toString();
        mScheduledExecutorService = createDefaultScheduledExecutor();
    }

    /**
     * Only the context from the first call is used; contexts passed on later calls are ignored.
     */
    public static PollManagerImp getInstance(Context context) {
        if (sPollManager == null) {
            synchronized (PollManagerImp.class) {
                if (sPollManager == null) {
                    sPollManager = new PollManagerImp(context);
                }
            }
        }
        return sPollManager;
    }

    @Override
    public synchronized void enqueue(String uniqueWorkName, PollRequest request, ExistingWorkPolicy existingWorkPolicy) {
        // Searches every group for a wrapper already registered under this unique name or under
        // this request's id.
        WorkerWrapper workerWrapper = getWorkerWrapper(uniqueWorkName,request.getID());
        switch (existingWorkPolicy) {
            case REPLACE:
                if (workerWrapper != null) {
                    // 停止老旧任务
                    workerWrapper.stop();
                    // Drops the old entry from its group, so later lookups by this name no longer
                    // find it once the new worker is added.
                    cancelWorkerByUniqueName(uniqueWorkName);
                }
                // 执行新任务
                startWorker(uniqueWorkName, request);
                break;
            case KEEP:
                // With KEEP, the existing wrapper only receives the new WorkSpec; the new
                // request's tag, worker class and interval policy are not applied.
                if (workerWrapper != null) {
                    // 对于保持还在执行的任务，直接更新配置
                    workerWrapper.resume(request.getWorkSpec());
                } else {
                    // 执行新任务
                    startWorker(uniqueWorkName, request);
                }
                break;
        }
    }


    @Override
    public boolean isRunningByTag(String tag) {
        // The group is found by tag directly. The result is true as soon as one wrapper in it is
        // not stopped, and false for an unknown tag or an empty group.
        WorkerGroup workerGroup = mWorkerGroupMap.get(tag);
        if (workerGroup != null) {
            for (WorkerWrapper wrapper : workerGroup.getWorkerWrapperList()) {
                if (!wrapper.isStop()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isRunningByUniqueName(String uniqueName) {
        // Passing a null id makes the lookup match by unique name.
        WorkerWrapper wrapper = getWorkerWrapper(uniqueName, null);
        return (wrapper != null && !wrapper.isStop());
    }

    @Override
    public boolean isRunningById(String id) {
        WorkerWrapper wrapper = getWorkerWrapper(null, id);
        return (wrapper != null && !wrapper.isStop());
    }

    @Override
    public void cancelWorkerByTag(String tag) {
        // Stops each wrapper, then removes the whole group; removing an unknown tag does nothing.
        WorkerGroup workerGroup = mWorkerGroupMap.get(tag);
        if (workerGroup != null) {
            for (WorkerWrapper wrapper : workerGroup.getWorkerWrapperList()) {
                wrapper.stop();
            }
        }
        mWorkerGroupMap.remove(tag);
    }

    @Override
    public void cancelWorkerByUniqueName(String uniqueName) {
        // Scans every group instead of stopping at the first match, so the name is removed from
        // all groups that hold it.
        for (WorkerGroup workerGroup : mWorkerGroupMap.values()) {
            WorkerWrapper wrapper = workerGroup.getByUniqueName(uniqueName);
            if (wrapper != null) {
                wrapper.stop();
            }
            workerGroup.removeByUniqueName(uniqueName);
        }

    }

    @Override
    public void cancelWorkerById(String id) {
        for (WorkerGroup workerGroup : mWorkerGroupMap.values()) {
            WorkerWrapper wrapper = workerGroup.getByWorkerID(id);
            if (wrapper != null) {
                wrapper.stop();
            }
            workerGroup.removeByWorkerId(id);
        }
    }

    @Override
    public synchronized void cancelAllWorker() {
        // Each wrapper is stopped and then removed through the iterator before the map is cleared.
        // The method is synchronized so it cannot interleave with enqueue.
        for (WorkerGroup workerGroup : mWorkerGroupMap.values()) {
            Iterator<WorkerWrapper> iterable = workerGroup.getWorkerWrapperList().iterator();
            while (iterable.hasNext()) {
                WorkerWrapper wrapper = iterable.next();
                wrapper.stop();
                iterable.remove();
            }
        }
        mWorkerGroupMap.clear();
    }

    @Override
    public List<LiveData<WorkData>> getWorkResultByTag(String tag) {
        List<LiveData<WorkData>> liveDataList;
        WorkerGroup  workerGroup = mWorkerGroupMap.get(tag);
        // Returns an empty list rather than null for an unknown tag, so callers can iterate the
        // result directly.
        if (workerGroup == null) {
            liveDataList = new ArrayList<>();
        } else {
            liveDataList = workerGroup.geLiveWorkData();
        }
        return liveDataList;
    }

    @Override
    public LiveData<WorkData> getWorkResultByUniqueName(String uniqueName) {
        // Stays null when no group holds the name; the first group that matches wins.
        LiveData<WorkData> liveData = null;
        for (WorkerGroup workerGroup : mWorkerGroupMap.values()) {
            WorkerWrapper wrapper = workerGroup.getByUniqueName(uniqueName);
            if (wrapper != null) {
                liveData = wrapper.getOutputData();
                break;
            }
        }
        return liveData;
    }

    @Override
    public LiveData<WorkData> getWorkResultById(String id) {
        // Same as the lookup by unique name, but matched by worker id.
        LiveData<WorkData> liveData = null;
        for (WorkerGroup workerGroup : mWorkerGroupMap.values()) {
            WorkerWrapper wrapper = workerGroup.getByWorkerID(id);
            if (wrapper != null) {
                liveData = wrapper.getOutputData();
                break;
            }
        }
        return liveData;
    }

    /**
     * Creates the group lazily. The only caller is startWorker, which runs under enqueue's lock.
     */
    private WorkerGroup getWorkerGroup(String tag) {
        if (tag == null) {
            tag = mDefGroupId;
        }
        WorkerGroup workerGroup = mWorkerGroupMap.get(tag);
        if (workerGroup == null) {
            workerGroup = new WorkerGroup(tag);
            mWorkerGroupMap.put(tag, workerGroup);
        }
        return workerGroup;
    }

    /**
     * Returns the first match in the map's iteration order, or null when no group holds one.
     */
    private WorkerWrapper getWorkerWrapper(String uniqueWorkName, String id) {
        WorkerWrapper workerWrapper = null;
        for (WorkerGroup workerGroup : mWorkerGroupMap.values()) {
            workerWrapper = workerGroup.getWorkerWrapper(uniqueWorkName, id);
            if (workerWrapper != null) {
                break;
            }
        }
        return workerWrapper;
    }

    private void startWorker(String uniqueName, PollRequest request) {
        String groupTag = request.getTag();
        Class<? extends Worker> workerClass  = request.getWorkClass();
        WorkSpec workSpec = request.getWorkSpec();
        IntervalPolicy intervalPolicy = request.getIntervalPolicy();

        // The wrapper is added to its group before start, so queries and cancels can reach it as
        // soon as it runs.
        WorkerGroup workerGroup = getWorkerGroup(groupTag);
        WorkerWrapper workerWrapper = new WorkerWrapper(mAppContext, uniqueName, workerClass, workSpec, mScheduledExecutorService);
        // 把任务加入到组里面
        workerGroup.add(workerWrapper);
        // 开始执行任务
        workerWrapper.start(intervalPolicy);
    }

    /**
     * 默认的任务调度执行器
     * @return
     */
    private ScheduledExecutorService createDefaultScheduledExecutor() {
        // Half the cores, capped at 3 and raised to at least 2. With 8 cores, min(4, 3) is 3 and
        // max(2, 3) is 3; with 2 cores, min(1, 3) is 1 and max(2, 1) is 2.
        int processorCount = Runtime.getRuntime().availableProcessors();
        int corePollSize = Math.min(processorCount / 2, 3);
        corePollSize = Math.max(2, corePollSize);
        return Executors.newScheduledThreadPool(corePollSize);
    }
}
