/*
 * Defines the MVP contract for the purchase-sheet query screen. The activity implements View, the
 * Presenter receives filter, search, date, refresh and load-more events from it, and the Model
 * loads the employees, bases and suppliers for the filters plus a page of sheets for a Screen
 * filter.
 */
package com.ellalin.desktop.module.dtb.ui.pursheetlist;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;

import java.util.Calendar;
import java.util.List;

public interface PurSheetListContract {

    interface View extends ViewFeature {

        void autoManagerRequestError(int requestType, int errorCode, String errorMessage);

        /**
         * The activity treats requestType 1 as a refresh and turns off load-more when active is
         * less than total.
         */
        void autoManagerRequestSuccess(int requestType, int active, int total);

        void listScrollToPosition(int position);

        void addDtbSheetListData(List<DtbSheet> list);

        void showDateView(Calendar startCalendar, Calendar endCalendar);

        /**
         * The activity replaces its list with this data and reopens the remembered detail sheet if
         * the new list contains it.
         */
        void setNewDtbSheetData(List<DtbSheet> listToUI);

        void setFollowUserData(List<Employee> list);

        void setBaseFilterData(List<Base> list);

        void setSuppListFilterData(List<PnSuppArchive> list);
    }

    /**
     * Each filter setter is called by the activity right after it updates the matching switch
     * label.
     */
    interface Presenter extends IPresenter<View> {

        void onLoadMore();

        void onDateChange(String startDateString, String endDateString);

        void setSearchContent(String content);

        void refreshSheetList();

        void onClearPnSupp(PnSuppArchive pnSuppArchive);

        void setSuppFilter(PnSuppArchive pnSuppArchive);

        void setBaseFilter(Base base);

        void setFolloewUserFilter(Employee employee);

        void onShowFillSheetChange(boolean chekced);
    }

    /**
     * Each request reports its result through the given OnResponseCallback; the sheet list is
     * fetched by page index and page size.
     */
    interface Model extends BaseDataSource{

        void requestEmployeeList(OnResponseCallback<List<Employee>> onResponseCallback);

        void requsetAllBaseList(OnResponseCallback<List<Base>> onResponseCallback);

        void requestAllSuppList(OnResponseCallback<List<PnSuppArchive>> onResponseCallback);

        /**
         * 获取采购单据
         */
        void requsetPurSheetList(Screen screen, int pageIndex, int pageSize, OnResponseCallback<DataEntity2<Item, DtbSheet>> onResponseCallback);
    }
}
