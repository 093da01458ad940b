/*
 * Loads goods classes, brands and attributes in two parallel requests and flattens them into one
 * list of header and item options. It also marks which options were already selected.
 * requestTagData joins the two responses with a shared counter and a DataEntity3 holder. The
 * callback in start builds the list with a running sort index, and handleFinishEvent splits the
 * picks back into a GoodsTagScreen. setIntentData must be called before start, because both the
 * shop id and the current selection are read while loading.
 */
package com.ellalin.desktop.module.report.ui.basestock.summary.filter;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.option.GoodsOption;
import com.ellalin.desktop.bean.option.Option;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GoodsBasStockFilterPresent extends BasePresenter<GoodsBasStockFilterContract.View> implements GoodsBasStockFilterContract.Presenter {

    /**
     * One service serves both requests, so cancelAll in an error path or in detachView stops all
     * of them.
     */
    private final GoodsApiService mGoodsApiService = new GoodsApiService();
    private String mShopID;
    private GoodsTagScreen mGoodsTagScreen;

    GoodsBasStockFilterPresent(GoodsBasStockFilterContract.View view) {
        super(view);
    }

    @Override
    public void setIntentData(String shopID, GoodsTagScreen goodsTagScreen) {
        mShopID = shopID;
        mGoodsTagScreen = goodsTagScreen;
    }

    @Override
    public void start() {
        super.start();
        requestTagData(new OnResponseCallback<DataEntity3<GoodsClass, Brand, GoodsAttributeOption>>() {

            // Fields of the anonymous callback, so each start() call gets its own list and a sort
            // counter starting at 0.
            List<GoodsOption> mOpList;
            int sort = 0;

            @Override
            public void success(DataEntity3<GoodsClass, Brand, GoodsAttributeOption> o) {

                mOpList = new ArrayList<>();

                List<GoodsClass> goodsClasses = o.getTable1();
                List<Brand> brands = o.getTable2();
                List<GoodsAttributeOption> goodsAttributeOptions = o.getTable3();

                // The call order fixes the display order as classes, then attributes, then brands,
                // with one sort counter across all. Example: 2 classes, one attribute with 2
                // options and 1 brand give class header 0, classes 1-2, attribute header 3,
                // options 4-5, brand header 6 and brand 7.
                addGoodsClassOption(goodsClasses);
                addGoodsAttributeOption(goodsAttributeOptions);
                addBrandOption(brands);

                // Empty only when all three tables yielded nothing, since each section adds rows
                // only when its input is non-empty.
                if (mOpList.isEmpty()) {
                    getMvpView().showStateEmpty();
                } else {
                    getMvpView().showStateContent();

                    List<GoodsOption> oriSelectedOptions = getOriSelectedOptions();

                    getMvpView().showOptions(oriSelectedOptions, mOpList);
                }
            }

            @Override
            public void error(int code, String msg) {
                // Restores the content state before showing the error so the loading state does
                // not remain.
                getMvpView().showStateContent();
                getMvpView().handleError(code, msg);
            }

            private void addGoodsClassOption(List<GoodsClass> goodsClasses) {
                if (!goodsClasses.isEmpty()) {
                    GoodsOption headerOption = new GoodsOption();
                    // Header rows use type 3 for classes, 2 for each attribute group and 1 for
                    // brands; their names come from string resources through the view's context.
                    headerOption.setType(3);
                    headerOption.setSort(sort++);
                    headerOption.setName(getMvpView().getContext().getString(R.string.goods_class));
                    mOpList.add(headerOption);
                    for (GoodsClass gc : goodsClasses) {
                        GoodsOption goodsOption = GoodsOption.convertByGoodsClass(gc);
                        goodsOption.setSort(sort++);
                        mOpList.add(goodsOption);
                    }
                }
            }

            private void addBrandOption(List<Brand> brands) {
                if (!brands.isEmpty()) {
                    GoodsOption headerOption = new GoodsOption();
                    headerOption.setType(1);
                    headerOption.setSort(sort++);
                    headerOption.setName(getMvpView().getContext().getString(R.string.brand));
                    mOpList.add(headerOption);
                    for (Brand brand : brands) {
                        GoodsOption goodsOption = GoodsOption.convertByBrand(brand, false);
                        goodsOption.setSort(sort++);
                        mOpList.add(goodsOption);
                    }
                }
            }

            private void addGoodsAttributeOption(List<GoodsAttributeOption> goodsAttributeOptions) {
                if (!goodsAttributeOptions.isEmpty()) {

                    // Groups by attribute id in first-seen order. Every group has at least one
                    // item, so list.get(0) always exists and names that group's header.
                    Collection<List<GoodsAttributeOption>> listCollection = groupGoodsOption(goodsAttributeOptions);


                    for (List<GoodsAttributeOption> list : listCollection) {
                        GoodsOption headerOption = new GoodsOption();
                        headerOption.setType(2);
                        headerOption.setSort(sort++);
                        headerOption.setName(list.get(0).getAttributeName());
                        mOpList.add(headerOption);

                        for (GoodsAttributeOption goodsAttributeOption : list) {
                            GoodsOption goodsOption = GoodsOption.convertByGoodsAttributeOption(goodsAttributeOption);
                            goodsOption.setSort(sort++);
                            mOpList.add(goodsOption);
                        }
                    }
                }
            }

            // Rebuilds the current selection from mGoodsTagScreen, null-checking the screen and
            // each list. Each rebuilt option then takes the sort value of the loaded option with
            // the same id. A selected option whose id is not among the loaded ones keeps its
            // default sort.
            private List<GoodsOption> getOriSelectedOptions() {
                //转换成操作对象
                List<GoodsOption> selectedOptions = new ArrayList<>();
                if (mGoodsTagScreen != null && mGoodsTagScreen.getGoodsClasses() != null) {
                    for (GoodsClass goodsClass : mGoodsTagScreen.getGoodsClasses()) {
                        selectedOptions.add(GoodsOption.convertByGoodsClass(goodsClass));
                    }
                }
                if (mGoodsTagScreen != null && mGoodsTagScreen.getGoodsAttriOps() != null) {
                    for (GoodsAttributeOption goodsAttributeOption : mGoodsTagScreen.getGoodsAttriOps()) {
                        selectedOptions.add(GoodsOption.convertByGoodsAttributeOption(goodsAttributeOption));
                    }
                }
                if (mGoodsTagScreen != null && mGoodsTagScreen.getBrands() != null) {
                    for (Brand brand : mGoodsTagScreen.getBrands()) {
                        selectedOptions.add(GoodsOption.convertByBrand(brand, false));
                    }
                }
                //根据id设置sort
                Map<String, GoodsOption> oriSortMap = List2MapFactory.convert(mOpList, Option::getId);

                for (GoodsOption item : selectedOptions) {
                    GoodsOption sortOption = oriSortMap.get(item.getId());
                    if (sortOption != null) {
                        item.setSort(sortOption.getSort());
                    }
                }
                return selectedOptions;
            }

            private Collection<List<GoodsAttributeOption>> groupGoodsOption(List<GoodsAttributeOption> goodsAttributeOptions) {
                Map<String, List<GoodsAttributeOption>> listMap = new LinkedHashMap<>();
                List2MapFactory.groupBy(listMap, goodsAttributeOptions, AttributeOption::getAttributeID);
                return listMap.values();
            }
        });
    }

    private void requestTagData(OnResponseCallback<DataEntity3<GoodsClass, Brand, GoodsAttributeOption>> onResponseCallback) {

        // Starts at 2, one per request; each success decrements it, and whichever response arrives
        // second delivers the combined result. Arrival order does not matter because each response
        // fills different tables.
        AtomicInteger requestCount = new AtomicInteger(2);

        DataEntity3<GoodsClass, Brand, GoodsAttributeOption> result = new DataEntity3<>();

        mGoodsApiService.requestShopGoodsClass("", new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> goodsClasses) {
                result.setTable1(goodsClasses);

                if (requestCount.decrementAndGet() == 0) {
                    onResponseCallback.success(result);
                }
            }

            @Override
            public void error(int code, String msg) {
                // On failure the other request is cancelled and the error goes straight to the
                // caller.
                mGoodsApiService.cancelAll();
                onResponseCallback.error(code, msg);
            }
        });

        mGoodsApiService.requestEntAttributeByShopInfo(mShopID, new OnResponseCallback<DataEntity2<Brand, GoodsAttributeOption>>() {
            @Override
            public void success(DataEntity2<Brand, GoodsAttributeOption> o) {
                // This response supplies both the brand table and the attribute table.
                result.setTable2(o.getTable1());
                result.setTable3(o.getTable2());

                if (requestCount.decrementAndGet() == 0) {
                    onResponseCallback.success(result);
                }
            }

            @Override
            public void error(int code, String msg) {
                mGoodsApiService.cancelAll();
                onResponseCallback.error(code, msg);
            }
        });
    }

    @Override
    public void handleFinishEvent(List<GoodsOption> selectedOptions) {

        List<Brand> brands = new ArrayList<>();
        List<GoodsAttributeOption> goodsAttriOps = new ArrayList<>();
        List<GoodsClass> goodsClasses = new ArrayList<>();

        // An option that matches none of the three branches, or whose payload is null, is dropped.
        for (GoodsOption option : selectedOptions) {
            if (option.isBrand() && option.getBrand() != null) {
                brands.add(option.getBrand());
            } else if (option.isGoodsAttri() && option.getGoodsAttriOp() != null) {
                goodsAttriOps.add(option.getGoodsAttriOp());
            } else if (option.isGoodsClass() && option.getGoodsClass() != null) {
                goodsClasses.add(option.getGoodsClass());
            }
        }

        // A new screen is always built, with empty lists rather than nulls when nothing of a kind
        // was picked.
        GoodsTagScreen goodsTagScreen = new GoodsTagScreen();
        goodsTagScreen.setBrands(brands);
        goodsTagScreen.setGoodsAttriOps(goodsAttriOps);
        goodsTagScreen.setGoodsClasses(goodsClasses);

        getMvpView().sureFilter(goodsTagScreen);
    }

    @Override
    public void detachView() {
        // Cancels outstanding tag requests before the view is detached.
        mGoodsApiService.cancelAll();
        super.detachView();
    }
}
