/*
 * Loads a shop's brands and attribute options and flattens them into one ordered GoodsOption list,
 * with a title row before each group. It passes that list to the view together with the options
 * chosen earlier. setIntentData must run before start, because start sends mShopID and the
 * callback reads the stored prior selection. Confirming splits the view's selected options back
 * into brands and attribute options inside a new GoodsTagScreen. detachView cancels pending
 * requests.
 */
package com.ellalin.desktop.module.sales.ui.salgoodsfilter;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.option.GoodsOption;
import com.ellalin.desktop.bean.option.Option;
import com.ellalin.desktop.bean.screen.GoodsTagScreen;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsFilterPresent extends BasePresenter<GoodsFilterContract.View> implements GoodsFilterContract.Presenter {

    private final GoodsApiService mGoodsApiService;
    /**
     * Prior selection taken from the incoming screen. It stays null when no screen is given.
     */
    private List<Brand> mOriSelectedBrands;
    private List<GoodsAttributeOption> mOriSelectedAttriOps;
    private String mShopID;

    GoodsFilterPresent(GoodsFilterContract.View mvpView) {
        super(mvpView);
        mGoodsApiService = new GoodsApiService();
    }

    @Override
    public void setIntentData(String shopId, GoodsTagScreen tagScreen) {
        mShopID = shopId;
        // A null screen leaves the prior-selection fields unchanged, and getOriSelectedOptions
        // treats null as nothing selected.
        if (tagScreen != null) {
            mOriSelectedBrands = tagScreen.getBrands();
            mOriSelectedAttriOps = tagScreen.getGoodsAttriOps();
        }
    }

    @Override
    public void start() {
        super.start();
        // Each call to start creates a new callback, so the sort counter and option list begin
        // fresh for every request.
        mGoodsApiService.requestEntAttributeByShopInfo(mShopID, new OnResponseCallback<DataEntity2<Brand, GoodsAttributeOption>>() {
            // A single counter shared by both groups. For example, 2 brands give the title 0 and
            // brands 1 and 2, and a following attribute group of 3 gives the title 3 and options
            // 4, 5 and 6.
            int sort = 0;
            List<GoodsOption> mOpList;

            @Override
            public void success(DataEntity2<Brand, GoodsAttributeOption> result) {
                mOpList = new ArrayList<>();
                List<Brand> brands = result.getTable1();
                List<GoodsAttributeOption> attributeOpList = result.getTable2();
                // Brands are added first, so they get the lowest sort numbers and appear above
                // every attribute group.
                addBrandOption(brands);
                addGoodsAttributeOption(attributeOpList);

                // 判断是否需要展示空界面
                if (mOpList.isEmpty()) {
                    getMvpView().showStateEmpty();
                } else {
                    getMvpView().showStateContent();
                    // The prior selection is only sent when there are options to show.
                    List<GoodsOption> oriSelectedOptions = getOriSelectedOptions();
                    getMvpView().showOptions(oriSelectedOptions, mOpList);
                }
            }

            @Override
            public void error(int code, String msg) {
                // On error, the content state is shown instead of the empty state before the error
                // is reported.
                getMvpView().showStateContent();
                getMvpView().handleError(code, msg);
            }

            private void addBrandOption(List<Brand> brands) {
                // An empty brand list adds neither a title nor any rows.
                if (!brands.isEmpty()) {
                    // 第一个实际上做标题用处
                    GoodsOption titleItem = new GoodsOption();
                    titleItem.setType(1);
                    titleItem.setSort(sort++);
                    titleItem.setName(getMvpView().getContext().getString(R.string.brand));
                    mOpList.add(titleItem);
                    // 品牌直接加入顺序列表
                    for (Brand brand : brands) {
                        GoodsOption option = GoodsOption.convertByBrand(brand, true);
                        option.setSort(sort++);
                        mOpList.add(option);
                    }
                }
            }

            private void addGoodsAttributeOption(List<GoodsAttributeOption> attributeOpList) {
                if (!attributeOpList.isEmpty()) {
                    // Adds one title row per attribute group, followed by that group's options.
                    for (List<GoodsAttributeOption> goodsOptions : groupGoodsOption(attributeOpList)) {
                        // 第一个实际上做标题用处
                        GoodsOption titleItem = new GoodsOption();
                        titleItem.setType(2);
                        titleItem.setSort(sort++);
                        // The title is named from the first option in the group, since grouping
                        // puts options with the same attribute id together.
                        titleItem.setName(goodsOptions.get(0).getAttributeName());
                        mOpList.add(titleItem);
                        // 属性选项直接加入顺序列表
                        for (GoodsAttributeOption option : goodsOptions) {
                            GoodsOption optionItem = GoodsOption.convertByGoodsAttributeOption(option);
                            optionItem.setSort(sort++);
                            mOpList.add(optionItem);
                        }
                    }
                }
            }

            // Builds new GoodsOption objects for the prior selection and copies the sort value of
            // the entry with the same id in the full list. This orders selected entries the same
            // way as the full list. A prior option that is no longer offered keeps the sort its
            // conversion gave it.
            private List<GoodsOption> getOriSelectedOptions() {
                List<GoodsOption> selectedOptions = new ArrayList<>();
                if (mOriSelectedBrands != null && !mOriSelectedBrands.isEmpty()) {
                    for (Brand selectedBrand : mOriSelectedBrands) {
                        selectedOptions.add(GoodsOption.convertByBrand(selectedBrand, true));
                    }
                }
                if (mOriSelectedAttriOps != null && !mOriSelectedAttriOps.isEmpty()) {
                    for (GoodsAttributeOption attriOption : mOriSelectedAttriOps) {
                        selectedOptions.add(GoodsOption.convertByGoodsAttributeOption(attriOption));
                    }
                }
                Map<String, GoodsOption> allOptionMap = List2MapFactory.convert(mOpList, Option::getId);
                for (GoodsOption selectedOption : selectedOptions) {
                    GoodsOption opInList = allOptionMap.get(selectedOption.getId());
                    if (opInList != null) {
                        // 沿用完整列表中的排序
                        selectedOption.setSort(opInList.getSort());
                    }
                }
                return selectedOptions;
            }

            private Collection<List<GoodsAttributeOption>> groupGoodsOption(List<GoodsAttributeOption> attributeOpList) {
                // LinkedHashMap keeps the groups in the order each attribute id first appears.
                Map<String, List<GoodsAttributeOption>> groupMap = new LinkedHashMap<>();
                List2MapFactory.groupBy(groupMap, attributeOpList, AttributeOption::getAttributeID);
                return groupMap.values();
            }
        });
    }

    @Override
    public void handleFinishEvent(List<GoodsOption> selectedOptions) {
        List<Brand> brands = new ArrayList<>();
        List<GoodsAttributeOption> goodsAttriOps = new ArrayList<>();
        for (GoodsOption selectedOption : selectedOptions) {
            if (selectedOption.isBrand() && selectedOption.getBrand() != null) {
                brands.add(selectedOption.getBrand());
            } else if (selectedOption.isGoodsAttri() && selectedOption.getGoodsAttriOp() != null) {
                goodsAttriOps.add(selectedOption.getGoodsAttriOp());
            }
        }
        GoodsTagScreen screen = new GoodsTagScreen();
        screen.setBrands(brands);
        screen.setGoodsAttriOps(goodsAttriOps);
        getMvpView().sureFilter(screen);
    }

    @Override
    public void detachView() {
        // Outstanding requests are cancelled before the view is detached.
        mGoodsApiService.cancelAll();
        super.detachView();
    }
}
