/*
 * Drives a paged purchase-sheet list screen. A single Screen filter object is changed by every
 * filter setter, and each change restarts the query from page 1. start() sets the paging, copies
 * the date range into the filter, loads the employee, base and supplier option lists (each with an
 * "all" entry put first), and then asks for the first page. Each sheet request carries a sequence
 * number, so only the newest response reaches the view. Page 1 replaces the list and later pages
 * append to it. A failed load-more rolls the page index back. detachView cancels every request the
 * model has in flight.
 */
package com.ellalin.desktop.module.dtb.ui.pursheetlist;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PurSheetListPersenter extends BasePresenter<PurSheetListContract.View> implements PurSheetListContract.Presenter {

    private PurSheetListContract.Model mModel;
    /**
     * Both calendars are created with the current time at construction, so the first date filter
     * begins and ends on today's date.
     */
    protected Calendar mStartCalendar = Calendar.getInstance(Locale.CHINA);
    protected Calendar mEndCalendar = Calendar.getInstance(Locale.CHINA);
    private int mPageSize;
    private int mPageIndex;
    private Screen mFilterScreen;
    private int showFillSheetType = 0;
    /**
     * Goes up by one on each sheet request. Callbacks compare it with the value they captured so
     * they can spot stale responses.
     */
    private int mRequestSeq;

    PurSheetListPersenter(PurSheetListContract.View mvpView) {
        super(mvpView);
        mModel = new PurSheetListRepository();
        mFilterScreen = new Screen();
        mFilterScreen.setIsShowFillSheet(false); // 进入界面，默认搜索所有的采购单。
    }

    @Override
    public void start() {
        super.start();
        // Paging is reset each time start() runs, so the first request always asks for page 1 with
        // 20 rows.
        mPageIndex = 1;
        mPageSize = 20;

        // This must come before requestSheetList so the first query already carries the begin and
        // end dates. The three option-list requests run alongside the sheet request and do not
        // block it.
        initDateFilter();
        requestAllEmployeeList();
        requestAllBaseList();
        requestAllSuppList();

        requestSheetList();

    }

    /**
     * Builds the entry that heads the supplier options: an empty supplier ID and the localized
     * "all" label.
     */
    private PnSuppArchive createAllPnSupp() {
        PnSuppArchive pnSuppArchive = new PnSuppArchive();
        pnSuppArchive.setSuppID("");
        pnSuppArchive.setSuppName(LanguageUtils.getString(R.string.all));
        return pnSuppArchive;
    }

    private Base createAllBase() {
        Base base = new Base();
        base.setBaseID("");
        base.setBaseName(LanguageUtils.getString(R.string.all));
        return base;
    }


    private Employee createAllFollowUser() {
        Employee employee = new Employee();
        employee.setUserID("");
        employee.setUserName(LanguageUtils.getString(R.string.all));
        return employee;
    }

    private void initDateFilter() {
        String sd = TimeUtils.format("yyyy-MM-dd", mStartCalendar.getTime());
        String ed = TimeUtils.format("yyyy-MM-dd", mEndCalendar.getTime());
        mFilterScreen.setBeginDate(sd);
        mFilterScreen.setEndDate(ed);

        if (isViewAttached()) {
            getMvpView().showDateView(mStartCalendar, mEndCalendar);
        }

    }

    @Override
    public void setFolloewUserFilter(Employee followUser) {
        // The chosen employee's user ID becomes the follow-user filter, and the list reloads from
        // page 1.
        mFilterScreen.setFollowUserID(followUser.getUserID());
        refreshSheetList();
    }

    @Override
    public void setBaseFilter(Base base) {
        mFilterScreen.setBaseID(base.getBaseID());
        refreshSheetList();
    }

    @Override
    public void setSuppFilter(PnSuppArchive suppArchive) {
        // Stores the supplier's enterprise ID as the entity filter, not its supplier ID.
        mFilterScreen.setEntID(suppArchive.getSuppEntID());
        refreshSheetList();
    }

    @Override
    public void setSearchContent(String content) {
        mFilterScreen.setSheetID(content);
        refreshSheetList();
    }

    /**
     * A null list is swapped for an empty one so the adapter is cleared instead of keeping old
     * rows. The list scrolls back to the top only when rows came back.
     */
    private void refreshContent(List<DtbSheet> list) {
        if (list == null || list.isEmpty()) {
            getMvpView().showStateEmpty();
        }

        getMvpView().setNewDtbSheetData(list != null ? list : new ArrayList<>());
        if (list != null && !list.isEmpty()) {
            getMvpView().listScrollToPosition(0);
        }
    }


    /**
     * An empty or null page adds nothing. The row count still goes to autoManagerRequestSuccess.
     */
    private void loadMoreContent(List<DtbSheet> list) {
        if (list != null && !list.isEmpty()) {
            getMvpView().addDtbSheetListData(list);
        }
    }


    private void requestAllSuppList() {
        mModel.requestAllSuppList(new OnResponseCallback<List<PnSuppArchive>>() {
            @Override
            public void success(List<PnSuppArchive> data) {
                // Inserts the "all" entry at index 0 of the list it receives, changing that list
                // before handing it to the view.
                data.add(0, createAllPnSupp());
                getMvpView().setSuppListFilterData(data);
            }

            @Override
            public void error(int errorType, String errorMsg) {
                getMvpView().showErrorToast(errorType, errorMsg);
            }

        });
    }

    private void requestAllBaseList() {
        mModel.requsetAllBaseList(new OnResponseCallback<List<Base>>() {
            @Override
            public void success(List<Base> data) {
                data.add(0, createAllBase());
                getMvpView().setBaseFilterData(data);
            }

            @Override
            public void error(int errorType, String errorMsg) {
                getMvpView().showErrorToast(errorType, errorMsg);
            }
        });
    }


    private void requestAllEmployeeList() {
        mModel.requestEmployeeList(new OnResponseCallback<List<Employee>>() {
            @Override
            public void success(List<Employee> employees) {

                // Drops the result if the view was detached while the request was running.
                if (!isViewAttached()) return;

                employees.add(0, createAllFollowUser());
                getMvpView().setFollowUserData(employees);
            }

            @Override
            public void error(int errorType, String errorMsg) {
                getMvpView().showErrorToast(errorType, errorMsg);
            }
        });
    }


    public void requestSheetList() {
        if (isViewAttached()) {
            getMvpView().showStateLoading();
        }

        // Example: two quick filter changes send requests 1 and 2. If the response to request 1
        // arrives after request 2 was sent, 1 != 2 and it is ignored.
        final int requestSeq = ++mRequestSeq;
        // The page index is captured because mPageIndex can change before the response arrives,
        // and the response must be handled as the page it asked for.
        final int pageIndex = mPageIndex;
        mModel.requsetPurSheetList(mFilterScreen, mPageIndex, mPageSize, new OnResponseCallback<DataEntity2<Item, DtbSheet>>() {
            @Override
            public void success(DataEntity2<Item, DtbSheet> data) {
                // A response for an earlier query is dropped once a newer one has been sent.
                if (requestSeq != mRequestSeq) return;
                getMvpView().showStateContent();

                List<DtbSheet> list = data.getTable2();
                // Page 1 replaces the adapter data (showing the empty state when no rows came
                // back) and scrolls to the top; later pages only append.
                if (pageIndex == 1) {
                    refreshContent(list);
                } else {
                    loadMoreContent(list);
                }

                // Reports to the view the page number, the number of rows received (0 when the
                // table is null) and the page size.
                getMvpView().autoManagerRequestSuccess(pageIndex, list != null ? list.size() : 0, mPageSize);
            }

            @Override
            public void error(int errorType, String errorMsg) {
                if (requestSeq != mRequestSeq) return;
                // Undoes the increment from onLoadMore. Example: a failure on page 3 sets the
                // index back to 2, so the next load-more asks for page 3 again. A page-1 failure
                // leaves the index at 1.
                if (pageIndex > 1) {
                    mPageIndex = pageIndex - 1;
                }
                if (isViewAttached()) {
                    getMvpView().showStateError();
                    getMvpView().showErrorToast(errorType, errorMsg);
                    getMvpView().autoManagerRequestError(pageIndex, errorType, errorMsg);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The index goes up before the request is sent. If that request fails, the error callback
        // lowers it again.
        mPageIndex++;
        requestSheetList();
    }

    @Override
    public void refreshSheetList() {
        // Resetting to 1 makes the response take the replace-and-scroll path instead of appending.
        mPageIndex = 1;
        requestSheetList();
    }

    @Override
    public void onClearPnSupp(PnSuppArchive suppArchive) {

        // Works like setSuppFilter: the entity filter takes the supplier's enterprise ID, and the
        // list reloads from page 1.
        mFilterScreen.setEntID(suppArchive.getSuppEntID());
        refreshSheetList();
    }

    @Override
    public void onDateChange(String startDate, String endDate) {
        // The dates are stored exactly as given, without going through the yyyy-MM-dd formatting
        // used in initDateFilter.
        mFilterScreen.setBeginDate(startDate);
        mFilterScreen.setEndDate(endDate);
        refreshSheetList();
    }

    @Override
    public void onShowFillSheetChange(boolean isChecked) {
        if (isChecked) {
            mFilterScreen.setIsShowFillSheet(true);
        } else {
            mFilterScreen.setIsShowFillSheet(false);
        }
        refreshSheetList();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels the employee, base, supplier and sheet requests after the view is detached.
        mModel.cancelRequest();
    }
}
