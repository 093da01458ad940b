/*
 * Runs payment-item database work off the caller's thread, all through one PayItemsDao. Queries go
 * through TaskScheduler tasks whose result is passed to an OnResultCallback. Save and delete calls
 * go through DAOAsyncHelper.callInTxNonExclusiveAsync, which runs the Callable as a transaction
 * and reports to a TxCallback. Each method returns before the work finishes, so callers must wait
 * for the callback before relying on the data.
 */
package com.ellalin.desktop.module.sales.dbservice;

import com.ellalin.android.common.dao.DAOAsyncHelper;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.dbservice.DBService;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.dao.sheet.PayItemsDao;
import com.ellalin.desktop.interfaces.OnResultCallback;

import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

public class PayItemsDBService extends DBService {
    /**
     * Shared by every task this service starts, and also handed to the helper as the transaction
     * target.
     */
    private final PayItemsDao mPayItemsDao = new PayItemsDao();

    /**
     * Loads the pay items stored under sheetId. The callback must be non-null, and it is called
     * only from onSuccess because no failure handler is overridden here.
     */
    public void getPayItemsList(final String sheetId, final OnResultCallback<List<PayItems>> callback) {
        TaskScheduler.execute(new Task<List<PayItems>>() {
            @Override
            public List<PayItems> doInBackground() {
                return mPayItemsDao.getPayItemsList(sheetId);
            }

            @Override
            public void onSuccess(List<PayItems> payItemsList) {
                callback.invoke(payItemsList);
            }
        });
    }

    /**
     * Same flow as getPayItemsList, except that the DAO selects by fill sheet ID.
     */
    public void getPayItemsListByFill(final String fillSheetID, final OnResultCallback<List<PayItems>> callback) {
        TaskScheduler.execute(new Task<List<PayItems>>() {
            @Override
            public List<PayItems> doInBackground() {
                return mPayItemsDao.getPayItemsListByFill(fillSheetID);
            }

            @Override
            public void onSuccess(List<PayItems> payItemsList) {
                callback.invoke(payItemsList);
            }
        });
    }


    /**
     * The listener may be null. A false return from save becomes error -1 with the localized
     * save_failed text, and an exception becomes error -1 with its message.
     */
    public void savePayItems(final PayItems payItems, final OnResponseListener listener) {
        DAOAsyncHelper.callInTxNonExclusiveAsync(mPayItemsDao, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return mPayItemsDao.save(payItems);
            }
        }, new DAOAsyncHelper.TxCallback<Boolean>() {
            @Override
            public void txSuccess(@Nonnull Boolean saved) {
                if (listener != null) {
                    // Unboxing relies on the DAO result being a non-null Boolean, as the
                    // annotation states.
                    if (saved) {
                        listener.success(null);
                    } else {
                        listener.error(-1, LanguageUtils.getString(R.string.save_failed));
                    }
                }
            }

            @Override
            public void txFail(@Nonnull Throwable throwable) {
                if (listener != null) {
                    listener.error(-1, throwable.getMessage());
                }
            }
        });
    }

    public void deletePayItems(final String itemId, final OnResponseListener listener) {
        DAOAsyncHelper.callInTxNonExclusiveAsync(mPayItemsDao, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return mPayItemsDao.deletePayItemsById(itemId);
            }
        }, new DAOAsyncHelper.TxCallback<Boolean>() {
            @Override
            public void txSuccess(@Nonnull Boolean deleted) {
                if (listener != null) {
                    if (deleted) {
                        listener.success(null);
                    } else {
                        // Unlike savePayItems, this failure text is a fixed literal rather than a
                        // string resource.
                        listener.error(-1, "付款记录本地删除失败");
                    }
                }
            }

            @Override
            public void txFail(@Nonnull Throwable throwable) {
                if (listener != null) {
                    listener.error(-1, throwable.getMessage());
                }
            }
        });
    }

    /**
     * Clears payments filed under both sheetId and localSheetId inside a single transaction call.
     * Success is reported whether or not any rows matched, and an exception from either delete
     * goes to txFail.
     */
    public void deleteAllPayItems(final String sheetId, final String localSheetId, final OnResponseListener listener) {
        DAOAsyncHelper.callInTxNonExclusiveAsync(mPayItemsDao, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                mPayItemsDao.deletePayItemsBySheetId(sheetId);
                mPayItemsDao.deletePayItemsBySheetId(localSheetId);
                return null;
            }
        }, new DAOAsyncHelper.TxCallback<Void>() {
            @Override
            public void txSuccess(@Nonnull Void result) {
                if (listener != null) {
                    listener.success(null);
                }
            }

            @Override
            public void txFail(@Nonnull Throwable throwable) {
                if (listener != null) {
                    listener.error(-1, throwable.getMessage());
                }
            }
        });
    }
}
