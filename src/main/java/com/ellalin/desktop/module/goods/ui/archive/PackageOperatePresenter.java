/*
 * Lets the view build or edit a package of goods. A header BomClass holds the package name, select
 * type and quantity, and each child BomClass holds one goods item's ID, price and a quantity of
 * one. initPackageData splits the incoming entries into the header and the children, then loads
 * the children's goods so their stored prices can be shown. createBomClassGoodsList rebuilds the
 * list from the goods the view chose, using a background task, and returns it through onConfirm.
 * Searches by class, parent class or keyword go through the repository, which holds the page
 * index, and each result is filtered before the view sees it.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The presenter owns the header entry and a single list instance of child entries, which is
 * refilled in place and never replaced.
 */
public class PackageOperatePresenter extends BasePresenter<PackageOperateContract.View> implements PackageOperateContract.Presenter {

    /**
     * 组合
     */
    private BomClass headerBomClass;
    private final PackageOperateRepository repository;
    /**
     * Holds the child entries. After initPackageData it has no header entry, but after
     * createBomClassGoodsList the header is its last element.
     */
    private List<BomClass> bomClassList;

    /**
     * The class request starts during construction, so the view passed here must be ready for
     * setupGoodsClassView or showErrorToast.
     */
    public PackageOperatePresenter(PackageOperateContract.View mvpView) {
        super(mvpView);
        repository = new PackageOperateRepository();
        bomClassList = new ArrayList<>();
        //请求所有的分类
        getAllGoodsClass();
    }

    @Override
    public int getPageIndex() {
        // The page index lives in the repository. Callbacks read it when the answer arrives, so a
        // setPageIndex call made between a request and its answer changes the index reported to
        // the view.
        return repository.getPageIndex();
    }

    @Override
    public void setPageIndex(int pageIndex) {
        repository.setPageIndex(pageIndex);
    }

    @Override
    public void initPackageData(List<BomClass> bomClassList) {
        // The input is copied into the shared list, so removing the header below does not change
        // the caller's list.
        setBomClassList(bomClassList);
        // With nothing to show, no lookup is made and the view only updates its selected-list
        // status.
        if (this.bomClassList == null || this.bomClassList.isEmpty()) {
            getMvpView().showSelectedGoodsListStatus();
            return;
        }
        List<String> bomGoodsIDList = new ArrayList<>();
        Iterator<BomClass> iterator = this.bomClassList.iterator();
        // An entry with an empty BOMGoodsID counts as the header. For [h(""), a("g1"), b("g2")], h
        // is stored and sent to the view, the list becomes [a, b], and the lookup gets
        // ["g1","g2"]. If there are several empty IDs, the last one stays as the header.
        while (iterator.hasNext()) {
            BomClass bomClass = iterator.next();
            String bomGoodsID = bomClass.getBOMGoodsID();
            if (TextUtils.isEmpty(bomGoodsID)) {
                headerBomClass = bomClass;
                iterator.remove();
                getMvpView().setPackageData(headerBomClass);
            } else {
                bomGoodsIDList.add(bomGoodsID);
            }
        }
        getGoodsByID(bomGoodsIDList);
    }

    @Override
    public void createBomClassGoodsList(String packageName, int selectType, String qua, List<Goods> goodsList) {
        // When editing, the header kept by initPackageData is reused. Otherwise a new one is made.
        if (headerBomClass == null) {
            headerBomClass = new BomClass();
        }
        headerBomClass.setBOMClassName(packageName);
        headerBomClass.setSelectType(selectType);
        headerBomClass.setQua(qua);
        TaskScheduler.execute(new Task<List<BomClass>>() {
            @Override
            public List<BomClass> doInBackground() throws Exception {
                // A new list is built on the background thread. The shared list is refilled and the
                // result is delivered to the view in onSuccess.
                List<BomClass> newBomClassList = new ArrayList<>();
                for (Goods goods : goodsList) {
                    BomClass bomClass = new BomClass();
                    bomClass.setBOMClassName(packageName);
                    bomClass.setBOMGoodsID(goods.getGoodsID());
                    bomClass.setGoodsID(goods.getGoodsID());
                    bomClass.setPrice(goods.getPosPrice());
                    bomClass.setQua("1");
                    newBomClassList.add(bomClass);
                }
                // The count excludes the header, which is appended after it is set. For example, 3
                // goods give a list of 4 with the header last and a count of 3.
                headerBomClass.setBomGoodsCount(newBomClassList.size());
                newBomClassList.add(headerBomClass);
                return newBomClassList;
            }

            @Override
            public void onSuccess(List<BomClass> bomClassList) {
                // The list is stored before onConfirm, so getBomClassList already returns the new
                // entries when the view handles it.
                setBomClassList(bomClassList);
                getMvpView().onConfirm(packageName, bomClassList);
            }
        });
    }

    @Override
    public List<BomClass> getBomClassList() {
        return bomClassList;
    }

    @Override
    public void setBomClassList(List<BomClass> bomClassList) {
        // The list is cleared and refilled instead of being reassigned, so references returned
        // earlier by getBomClassList stay current. Passing null simply empties it.
        this.bomClassList.clear();
        if (bomClassList != null) {
            this.bomClassList.addAll(bomClassList);
        }
    }

    @Override
    public void getGoodsByClassID(String goodsClassID) {
        repository.getGoodsByClassID(goodsClassID, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goodsList) {
                int pageIndex = getPageIndex();
                // The size is taken before filtering, so the view gets the number of rows the
                // query returned for the page (against a page size of 20), not the number left
                // after filtering.
                getMvpView().autoManagerRequestSuccess(pageIndex, goodsList.size(), 20);
                //只保留无多单位、无 skus 且类型不为 3 的商品
                filterGoods(goodsList);
                getMvpView().searchGoodsSuccess(pageIndex, goodsList);
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
                getMvpView().showGoodsListStatus();
                getMvpView().autoManagerRequestError(getPageIndex(), code, msg);
            }
        });
    }

    @Override
    public void getGoodsByFuzzySearch(String key, String goodsTypeID, boolean isFromScanGun) {
        repository.getGoodsByFuzzySearch(key, goodsTypeID, isFromScanGun, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goodsList) {
                int pageIndex = getPageIndex();
                getMvpView().autoManagerRequestSuccess(pageIndex, goodsList.size(), 20);
                //只保留无多单位、无 skus 且类型不为 3 的商品
                filterGoods(goodsList);
                getMvpView().searchGoodsSuccess(pageIndex, goodsList);
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
                getMvpView().showGoodsListStatus();
                getMvpView().autoManagerRequestError(getPageIndex(), code, msg);
            }
        });
    }

    @Override
    public void getGoodsByParentClassID(String goodsClassID) {
        repository.getGoodsByParentClassID(goodsClassID, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goodsList) {
                int pageIndex = getPageIndex();
                getMvpView().autoManagerRequestSuccess(pageIndex, goodsList.size(), 20);
                //只保留无多单位、无 skus 且类型不为 3 的商品
                filterGoods(goodsList);
                getMvpView().searchGoodsSuccess(pageIndex, goodsList);
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
                getMvpView().showGoodsListStatus();
                getMvpView().autoManagerRequestError(getPageIndex(), code, msg);
            }
        });
    }

    @Override
    public void getGoodsByID(List<String> goodsIDList) {
        repository.getGoodsByID(goodsIDList, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goodsList) {
                // An empty or null lookup result leaves the view untouched and raises no error.
                if (goodsList == null || goodsList.isEmpty()) {
                    return;
                }
                // Each stored child's price is copied onto every loaded goods item with the same
                // ID. This replaces the POS price so the view shows the package's own prices.
                Map<String, BomClass> bomClassMap = List2MapFactory.convert(bomClassList, BomClass::getBOMGoodsID);
                for (Map.Entry<String, BomClass> bomClassEntry : bomClassMap.entrySet()) {
                    BomClass bomClass = bomClassEntry.getValue();
                    for (Goods goods : goodsList) {
                        if (goods.getGoodsID().equals(bomClass.getBOMGoodsID())) {
                            goods.setPosPrice(bomClass.getPrice());
                        }
                    }
                }
                getMvpView().setupSelectGoodsData(goodsList);
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
                getMvpView().showGoodsListStatus();
                getMvpView().autoManagerRequestError(getPageIndex(), code, msg);
            }
        });
    }

    @Override
    public void getAllGoodsClass() {
        repository.getAllGoodsClass(new OnResponseCallback<List<SelectGoodsType>>() {
            @Override
            public void success(List<SelectGoodsType> selectGoodsTypes) {
                getMvpView().setupGoodsClassView(selectGoodsTypes);
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
            }
        });
    }

    /**
     * Filtering removes items from the given list in place, so the same list object then goes to
     * searchGoodsSuccess.
     */
    private void filterGoods(List<Goods> goodsList) {
        if (goodsList != null) {
            Iterator<Goods> goodsIterator = goodsList.iterator();
            while (goodsIterator.hasNext()) {
                if (!checkGoods(goodsIterator.next())) {
                    goodsIterator.remove();
                }
            }
        }
    }

    private boolean checkGoods(Goods goods) {
        return goods.getPUnitCount() == 0 && goods.getSkus() == 0 && goods.getGoodsTypeID() != 3;
    }


    @Override
    public void detachView() {
        // Pending requests are cancelled before the base class detaches the view.
        repository.cancelAll();
        super.detachView();
    }
}
