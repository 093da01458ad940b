package com.ellalin.android.poll.work;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds wrappers keyed by worker id. Equality and hashCode use only the group id.
 */
public  final class WorkerGroup {

    private String mGroupId;
    private Map<String,WorkerWrapper> mWorkerWrapperMap;

    public WorkerGroup(@NonNull String workerGroupId) {
        mGroupId = workerGroupId;
        // ConcurrentHashMap lets lookups and changes come from different threads. Iterating
        // values() never throws ConcurrentModificationException, and a null key throws
        // NullPointerException.
        mWorkerWrapperMap = new ConcurrentHashMap<>();
    }

    /**
     * Get a worker by its unique name or worker id.
     *
     * Unique name has a higher priority than worker id. The worker
     * id is only used when no worker has the given unique name.
     *
     * @param uniqueName The name which was given and registered to
     * the worker
     * @param workerID The string ID of the worker
     * @return A {@link WorkerWrapper} wrapping {@link Worker}
     * which has been registered with the given name or id.
     * <code>null</code> if no worker has been registered before.
     *
     * @see #getByUniqueName(String)
     * @see #getByWorkerID(String)
     */
    public WorkerWrapper getWorkerWrapper(String uniqueName
                                                , String workerID) {
        WorkerWrapper ww = null;
        if (uniqueName != null) {
            ww = getByUniqueName(uniqueName);
        }
        // Fall back to the worker id when no worker matches the unique name
        if (ww == null && workerID != null) {
            ww = getByWorkerID(workerID);
        }

        return ww;
    }

    /**
     * Get a worker by its worker id
     *
     * @param workerID The string ID of the worker
     * @return A {@link WorkerWrapper} wrapping {@link Worker}
     * which has been registered with the given worker id.
     * {@code null} if no worker has been registered before.
     */
    public WorkerWrapper getByWorkerID(String workerID) {
        // A null workerID throws NullPointerException from the ConcurrentHashMap.
        return mWorkerWrapperMap.get(workerID);
    }

    /**
     * Get a worker by its unique name
     *
     * @param uniqueName The unique name of the worker
     * @return A {@link WorkerWrapper} wrapping {@link Worker}
     * which has been registered with the given name.
     * {@code null} if no worker has been registered before.
     */
    public WorkerWrapper getByUniqueName(String uniqueName) {
        // Linear scan over all wrappers. When several share a name, the one returned depends on
        // map iteration order. A null uniqueName throws only when the map is non-empty.
        WorkerWrapper ww = null;
        Collection<WorkerWrapper> coll = mWorkerWrapperMap.values();
        Iterator<WorkerWrapper> it = coll.iterator();
        while (it.hasNext()) {
            ww = it.next();
            if ( uniqueName.equals( ww.getUniqueName() ) ) {
                return ww;
            }
            // Reset so that a loop without a match returns null, not the last wrapper checked.
            ww = null;
        }
        return ww;
    }

    public void add(WorkerWrapper workerWrapper) {
        // A wrapper with an id already present replaces the old entry, and the old wrapper is not
        // stopped here.
        mWorkerWrapperMap.put(workerWrapper.getId(), workerWrapper);
    }

    /**
     * Remove a worker with the same worker id
     *
     * @param workId The work ID of the worker
     */
    public void removeByWorkerId(String workId) {
        // Only drops the entry; the wrapper itself is not stopped.
        mWorkerWrapperMap.remove(workId);
    }

    /**
     * Remove a worker from the worker holder with the same unique name.
     *
     * @param uniqueName The unique name of the worker
     */
    public void removeByUniqueName(String uniqueName) {
        Collection<WorkerWrapper> coll = mWorkerWrapperMap.values();
        Iterator<WorkerWrapper> it = coll.iterator();
        while (it.hasNext()) {
            WorkerWrapper ww = it.next();
            if (uniqueName.equals(ww.getUniqueName())) {
                // Removes every wrapper with that name, not just the first, through the values
                // view's iterator.
                it.remove();
            }
        }
    }

    public List<WorkerWrapper> getWorkerWrapperList() {
        // A copy, so changes to the returned list do not affect the group.
        List<WorkerWrapper> list = new ArrayList<>(mWorkerWrapperMap.values());
        return list;
    }

    public List<LiveData<WorkData>> geLiveWorkData() {

        List<LiveData<WorkData>> ret = new ArrayList<>();

        // One LiveData per wrapper, in map iteration order.
        for (WorkerWrapper  w : mWorkerWrapperMap.values()) {
            ret.add(w.getOutputData());
        }

        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WorkerGroup that = (WorkerGroup) o;

        return mGroupId != null ? mGroupId.equals(that.mGroupId) : that.mGroupId == null;
    }

    @Override
    public int hashCode() {
        return mGroupId != null ? mGroupId.hashCode() : 0;
    }
}
