/*
 * Declares the repository, presenter and view roles of a screen that loads goods by class, parent
 * class, ID list or fuzzy search and groups chosen goods into BomClass entries. The presenter
 * mirrors the repository queries without callbacks and pushes results to the view. Paging state is
 * exposed through getPageIndex and setPageIndex on both the presenter and the repository.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.List;

public interface PackageOperateContract {

  interface Repository extends BaseDataSource {

    void getAllGoodsClass(OnResponseCallback<List<SelectGoodsType>> listener);

    int getPageIndex();

    void setPageIndex(int pageIndex);

    void getGoodsByID(List<String> goodsIDList, OnResponseCallback<List<Goods>> listener);

    void getGoodsByClassID(String typeID, OnResponseCallback<List<Goods>> listener);

    void getGoodsByParentClassID(String parentClassID, OnResponseCallback<List<Goods>> listener);

    /**
     * Unlike the other lookups, fuzzy search takes a refresh flag and a class ID together with the
     * search text.
     */
    void getGoodsByFuzzySearch(String searchContent, String goodsTypeID, boolean isRefresh, OnResponseCallback<List<Goods>> listener);

    void cancelAll();
  }

  interface Presenter extends IPresenter<View> {

    void setPageIndex(int pageIndex);

    void setBomClassList(List<BomClass> bomClassList);

    void initPackageData(List<BomClass> bomClassList);

    void getAllGoodsClass();

    void getGoodsByID(List<String> goodsIDList);

    void getGoodsByClassID(String typeID);

    void getGoodsByParentClassID(String parentClassID);

    void getGoodsByFuzzySearch(String searchContent, String goodsTypeID, boolean isRefresh);

    int getPageIndex();

    /**
     * Receives the group name, its type code and the chosen goods in a single call;
     * getBomClassList reads the presenter's current list, which setBomClassList and
     * initPackageData also supply.
     */
    void createBomClassGoodsList(String bomClassName, int belongClassType, String goodsName, List<Goods> bomGoodsList);

    List<BomClass> getBomClassList();

  }

  interface View extends ViewFeature {

    void setupGoodsClassView(List<SelectGoodsType> typeList);

    void setupSelectGoodsData(List<Goods> goodsList);

    void showGoodsListStatus();

    void showSelectedGoodsListStatus();

    /**
     * Outcomes carry a requestType code, so one success/error pair of callbacks can serve several
     * kinds of query; success also reports the page index and total.
     */
    void autoManagerRequestSuccess(int requestType, int pageIndex, int total);

    void autoManagerRequestError(int requestType, int errorCode, String errorMsg);

    void setPackageData(BomClass bomClass);

    void searchGoodsSuccess(int pageIndex, List<Goods> goodsList);

    /**
     * Returns the group name and its BomClass list to the view together in one call.
     */
    void onConfirm(String bomClassName, List<BomClass> bomClassList);
  }
}
