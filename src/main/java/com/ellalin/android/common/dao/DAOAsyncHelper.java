/*
 * Runs a callable inside the given Dao's non-exclusive transaction as a Task handed to
 * TaskScheduler, and returns that scheduled Task. The outcome goes to an optional callback:
 * txSuccess receives the returned value, and txFail receives any thrown error.
 */
package com.ellalin.android.common.dao;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;

import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

/**
 * DAOAsyncHelper
 * 在后台任务中执行 NonExclusive 事务，并回调结果
 */

public class DAOAsyncHelper {

    public interface TxCallback<T> {
        void txSuccess(@Nonnull T result);

        void txFail(@Nonnull Throwable e);
    }


    public static <V> Task<V> callInTxNonExclusiveAsync(final Dao<?> dao, final Callable<V> callable, final TxCallback<V> txCallback) {
        Task<V> task = new Task<V>() {
            @Override
            public V doInBackground() throws Exception {
                return dao.callInTxNonExclusive(callable);
            }

            @Override
            public void onSuccess(V v) {
                if (txCallback != null) {
                    txCallback.txSuccess(v);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Base-class failure handling runs before the callback sees the error.
                super.onFail(e);
                if (txCallback != null) {
                    txCallback.txFail(e);
                }
            }

        };
        TaskScheduler.execute(task);
        return task;
    }

}
