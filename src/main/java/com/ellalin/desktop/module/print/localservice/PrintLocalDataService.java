/*
 * Stores and reads the logged-in user's print settings in the local database. savePrintSet runs
 * one asynchronous transaction that deletes all of the user's PrintSet and PrintSetItems rows,
 * inserts the given lists and reports the result through a listener. The two getPrintSetItems
 * overloads query task rows on a TaskScheduler background task and pass the list to a callback.
 * savePrintSet and the three-argument overload read the user from GlobalVariables, while the
 * sheet-only overload uses getMyUserID.
 */
package com.ellalin.desktop.module.print.localservice;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.dao.print.PrintSetDao;
import com.ellalin.desktop.dao.print.PrintSetItemsDao;
import com.ellalin.desktop.dbservice.LocalDataService;
import com.ellalin.desktop.interfaces.OnResultCallback;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.logger.Logger;

import java.util.List;

public class PrintLocalDataService extends LocalDataService {

    /**
     * There is one DAO per table; savePrintSet uses both, while the getters use only the items
     * DAO.
     */
    private PrintSetDao mPrintSetDao = new PrintSetDao();
    private PrintSetItemsDao mPrintSetItemsDao = new PrintSetItemsDao();

    public void savePrintSet(List<PrintSet> printSetList,
                             List<PrintSetItems> printSetItemsList,
                             OnResponseListener listener) {

        // The user is read on the calling thread before the transaction starts, so the deletes and
        // inserts all work on that one user object.
        User myUser = GlobalVariables.share().getMyUser();

        mPrintSetDao.callInTxNonExclusiveAsync(() -> {

            // 先删除当前用户的打印设置
            boolean printSetDel = mPrintSetDao.deleteByUserID(myUser.getUserID());
            // The delete results are only logged, so a failed delete neither stops the inserts nor
            // changes the final result.
            boolean printSetItemsDel = mPrintSetItemsDao.deleteByUserID(myUser.getUserID());
            Logger.t(TAG).i(printSetDel && printSetItemsDel ? "删除打印设置成功" : "删除打印设置失败");

            boolean isInsertPrintSetSuccess = true;
            // An empty list skips its insert and counts as success, so saving two empty lists
            // simply clears the user's settings and reports success.
            if (!printSetList.isEmpty()) {
                isInsertPrintSetSuccess = mPrintSetDao.insert(printSetList);
            }

            boolean isInsertPrintSetItemsSuccess = true;
            if (!printSetItemsList.isEmpty()) {
                isInsertPrintSetItemsSuccess = mPrintSetItemsDao.insert(printSetItemsList);
            }

            // 两者都插入成功才算保存成功
            return isInsertPrintSetSuccess && isInsertPrintSetItemsSuccess;

        }, (commitSuccess, e) -> {

            // Without a listener the transaction still runs and only the report is skipped.
            if (listener == null)
                return;

            // commitSuccess is a Boolean that can be null; null and false both lead to error -2
            // with the localized save-failed text.
            if (commitSuccess != null && commitSuccess) {
                listener.success("同步成功");
            } else {
                listener.error(-2, LanguageUtils.getString(R.string.save_print_status_failed));
            }
        });
    }

    /**
     * Looks up tasks for one sheet type and print type. A null or empty result is reported as
     * error -3 instead of a success, so success never carries an empty list.
     */
    public void getPrintSetItems(String printSheetTypeID, String printTypeID, OnResponseCallback<List<PrintSetItems>> callback) {

        TaskScheduler.execute(new Task<List<PrintSetItems>>() {
            @Override
            public List<PrintSetItems> doInBackground() throws Exception {

                User myUser = GlobalVariables.share().getMyUser();

                return mPrintSetItemsDao.getByUserID(myUser.getUserID(),
                        printSheetTypeID,
                        printTypeID);
            }

            @Override
            public void onSuccess(List<PrintSetItems> data) {

                if (data == null || data.isEmpty()) {
                    callback.error(-3, "获取打印任务失败");
                } else {
                    callback.success(data);
                }
            }
        });
    }

    /**
     * Unlike the overload above, this sheet-only variant passes the result to the callback
     * unchanged, including null or an empty list.
     */
    public void getPrintSetItems(String printSheetTypeID, OnResultCallback<List<PrintSetItems>> callback) {

        TaskScheduler.execute(new Task<List<PrintSetItems>>() {
            @Override
            public List<PrintSetItems> doInBackground() throws Exception {

                return mPrintSetItemsDao.getBySheetType(getMyUserID(),
                        printSheetTypeID);
            }

            @Override
            public void onSuccess(List<PrintSetItems> data) {
                callback.invoke(data);
            }
        });
    }
}
