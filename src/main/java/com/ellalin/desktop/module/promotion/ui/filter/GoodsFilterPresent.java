/*
 * Presenter for the goods filter. It stores the shop id and the caller's earlier selection, asks
 * the model for brands and attribute options, and flattens them into one ordered list of
 * PromotionOption rows. Brands come first under a type 1 header, then each attribute group gets a
 * type 2 header followed by its values, and every row takes the next number from a running sort
 * counter. The earlier selection is converted to options that take the sort numbers of matching
 * rows, and both lists go to showOptions. On confirm, the chosen options are split back into
 * brands and attribute options for sureFilter.
 */
package com.ellalin.desktop.module.promotion.ui.filter;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.module.promotion.PromotionOption;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsFilterPresent extends BasePresenter<PromotionGoodsFilterContract.View> implements PromotionGoodsFilterContract.Presenter {

    private PromotionGoodsFilterContract.Model mModel;

    /**
     * Set only by setIntentData and possibly null. They are read when a load succeeds, so
     * setIntentData must come before start for the earlier selection to appear.
     */
    private List<Brand> mOriSelectedBrands;
    private List<GoodsAttributeOption> mOriSelectedAttriOps;

    GoodsFilterPresent(PromotionGoodsFilterContract.View view) {
        super(view);
        mModel = new GoodsFilterRepository();
    }

    @Override
    public void setIntentData(String shopId, List<Brand> brands, List<GoodsAttributeOption> attributeOptions) {
        mModel.setShopID(shopId);
        mOriSelectedBrands = brands;
        mOriSelectedAttriOps = attributeOptions;
    }

    @Override
    public void start() {
        super.start();
        // 加载品牌和属性数据
        mModel.getEntAttributeByShopInfo(new OnLiveResponseCallback<DataEntity2<Brand, GoodsAttributeOption>>() {
            List<PromotionOption> mOpList;
            int sort = 0;

            @Override
            public void onSuccess(DataEntity2<Brand, GoodsAttributeOption> data) {
                mOpList = new ArrayList<>();
                List<Brand> brands = data.getTable1();
                List<GoodsAttributeOption> goodsAttributeOptions = data.getTable2();

                addBrandOption(brands);
                addGoodsAttributeOption(goodsAttributeOptions);

                // The list is empty only when both tables produced no rows, for example when there
                // are no brands and no attribute options.
                if (mOpList.isEmpty()) {
                    getMvpView().showStateEmpty();
                } else {
                    getMvpView().showStateContent();
                    List<PromotionOption> selectedOptions = getOriSelectedOptions();

                    getMvpView().showOptions(selectedOptions, mOpList);
                }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
                // The view switches to content state first and then receives the error for
                // handling.
                getMvpView().showStateContent();
                getMvpView().handleError(errorType, errorMsg);
            }

            private void addBrandOption(List<Brand> brands) {
                // The brand list must not be null; an empty list adds no header. For example,
                // brands A and B give the header sort 0, A sort 1 and B sort 2.
                if (!brands.isEmpty()) {
                    PromotionOption brandHeader = new PromotionOption();
                    brandHeader.setType(1);
                    brandHeader.setSort(sort++);
                    brandHeader.setName(getMvpView().getContext().getString(R.string.brand));
                    mOpList.add(brandHeader);
                    for (Brand brand : brands) {
                        PromotionOption option = PromotionOption.convertByBrand(brand);
                        option.setSort(sort++);
                        mOpList.add(option);
                    }
                }
            }

            private void addGoodsAttributeOption(List<GoodsAttributeOption> attributeOptions) {
                if (!attributeOptions.isEmpty()) {
                    // Grouping uses a LinkedHashMap keyed by attribute id, so groups keep the
                    // order in which their ids first appear. Continuing after two brands, an
                    // attribute Color with values Red and Blue gives the header 3, Red 4 and Blue
                    // 5.
                    Collection<List<GoodsAttributeOption>> attributeGroups = groupGoodsOption(attributeOptions);
                    for (List<GoodsAttributeOption> attriOptions : attributeGroups) {
                        PromotionOption option = new PromotionOption();
                        option.setType(2);
                        option.setSort(sort++);
                        // The header name is taken from the first option in its group.
                        option.setName(attriOptions.get(0).getAttributeName());
                        mOpList.add(option);

                        for (GoodsAttributeOption goodsAttributeOption : attriOptions) {
                            PromotionOption valueOption = PromotionOption.convertByGoodsAttributeOption(goodsAttributeOption);
                            // A value uses up a sort number even when it is dropped for having an
                            // empty id, which leaves a gap in the numbering. Its header is kept
                            // even if every value is dropped.
                            valueOption.setSort(sort++);
                            if (!TextUtils.isEmpty(valueOption.getId())) {
                                mOpList.add(valueOption);
                            }
                        }
                    }
                }
            }

            private List<PromotionOption> getOriSelectedOptions() {
                List<PromotionOption> selectedOptions = new ArrayList<>();
                if (mOriSelectedBrands != null && !mOriSelectedBrands.isEmpty()) {
                    for (Brand brand : mOriSelectedBrands) {
                        selectedOptions.add(PromotionOption.convertByBrand(brand));
                    }
                }
                if (mOriSelectedAttriOps != null && !mOriSelectedAttriOps.isEmpty()) {
                    for (GoodsAttributeOption goodsAttributeOption : mOriSelectedAttriOps) {
                        selectedOptions.add(PromotionOption.convertByGoodsAttributeOption(goodsAttributeOption));
                    }
                }
                // Selected options are matched to listed rows by id. A selected option with no
                // listed row keeps whatever sort its conversion gave it.
                Map<String, PromotionOption> map = List2MapFactory.convert(mOpList, PromotionOption::getId);
                for (PromotionOption option : selectedOptions) {
                    PromotionOption listedOption = map.get(option.getId());
                    if (listedOption != null) {
                        option.setSort(listedOption.getSort());
                    }
                }
                return selectedOptions;
            }

            private Collection<List<GoodsAttributeOption>> groupGoodsOption(List<GoodsAttributeOption> attributeOptions) {
                Map<String, List<GoodsAttributeOption>> map = new LinkedHashMap<>();
                List2MapFactory.groupBy(map, attributeOptions, AttributeOption::getAttributeID);
                return map.values();
            }
        });
    }

    @Override
    public void handleFinishEvent(List<PromotionOption> options) {
        ArrayList<Brand> selectedBrand = new ArrayList<>();
        ArrayList<GoodsAttributeOption> selectedAttriOp = new ArrayList<>();
        for (PromotionOption option : options) {
            // Options that are neither a brand nor a goods attribute, or whose wrapped object is
            // null, are left out of both lists.
            if (option.isBrand() && option.getBrand() != null) {
                selectedBrand.add(option.getBrand());
            } else if (option.isGoodsAttri() && option.getGoodsAttriOp() != null) {
                selectedAttriOp.add(option.getGoodsAttriOp());
            }
        }
        // Either list may be empty if nothing of that kind was chosen.
        getMvpView().sureFilter(selectedBrand, selectedAttriOp);
    }

    @Override
    public void detachView() {
        // The model's request is cancelled before the base detach runs.
        mModel.cancelRequest();
        super.detachView();
    }
}
