/*
 * Drives the goods dialog for one sales sheet: it loads the cart sheet, then the goods, then
 * either builds a new line item or loads an existing one, and shows it in the view. init must run
 * first, because every later call reads the sheet, goods, line-item and action-type fields it
 * stores. The loading chain leaves the line item in mGoodsSkuItems and, for package goods, the BOM
 * classes in mBomClassList. saveGoodsSkuItems checks the user's BOM choices against those classes
 * and then either adds the line to the sheet or overwrites it. fetchMyEntBaseStock reads mGoods,
 * so it needs the loading chain to have finished.
 */
package com.ellalin.desktop.module.sales.ui.goodsdialog;

import android.os.Bundle;
import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.BaseSku;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.promotion.localservice.PromotePlanLocalService;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoodsPresenter extends BasePresenter<GoodsContact.View> implements GoodsContact.Presenter {

    /**
     * Compared with mActionType in isAddGoodsSkuItems; only this value takes the add path, and any
     * other value, 2 included, takes the modify path.
     */
    public static final int ADD_GOODS_SKU_ITEMS = 1;
    public static final int MODIFY_GOODS_SKU_ITEMS = 2;
    private String mSheetID;
    private String mGoodsID;
    private String mSkuItemID;
    /**
     * Stays 0 when init gets null arguments, and Bundle.getInt also returns 0 for a missing key,
     * so both cases load an existing line item instead of creating one.
     */
    private int mActionType;

    private final GoodsApiService mGoodsApiService = new GoodsApiService();
    private final PosSalDBService mPosSalDBService = new PosSalDBService();
    private final GoodsLocalDataService mGoodsDBService = new GoodsLocalDataService();
    private final PromotePlanLocalService mPromotePlanLocalService = new PromotePlanLocalService();
    private GoodsSkuItems mGoodsSkuItems;
    private List<BomClass> mBomClassList;
    private Goods mGoods;
    private final GoodsLocalDataService mGoodsLocalService = new GoodsLocalDataService();

    public GoodsPresenter(GoodsContact.View mvpView) {
        super(mvpView);
    }

    @Override
    public void init(Bundle arguments) {
        // With a null bundle the IDs stay null and nothing is loaded by ID.
        if(arguments != null) {
            mSheetID = arguments.getString("data");
            mGoodsID = arguments.getString("data1");
            mSkuItemID = arguments.getString("data4");
            mActionType = arguments.getInt("data2");
        }
    }

    /**
     * The steps are chained through callbacks, sheet first and goods second, so the sheet view is
     * shown before any goods request starts; any failure only toasts and stops the chain.
     */
    @Override
    public void getData() {
        // 获取购物车单据
        mPosSalDBService.getSheet(mSheetID, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet sheet) {
                getMvpView().showSheetView(sheet);
                // 获取选择商品
                getGoodsSkuItems();
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
            }
        });
    }

    private void fillGoodsPromotePlan(List<Goods> list) {
        mPromotePlanLocalService.requestFillGoodsPlan(list);
    }
    private void fillGoodsSkuItemPromotePlan(GoodsSkuItems skuItems) {
        List<GoodsSkuItems> list = new ArrayList<>(1);
        list.add(skuItems);
        mPromotePlanLocalService.requestFillGoodsSkuItemsPlan(list);
    }

    /**
     * Stores the loaded goods in mGoods before branching, because the modify branch, getBOMList
     * and getGoods all read it later.
     */
    private void getGoodsSkuItems() {
        mGoodsDBService.getGoods(mGoodsID, new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods goods) {
                mGoods = goods;
                // Add mode builds a fresh line item from the goods; modify mode reads the saved
                // line item by mSkuItemID.
                if(isAddGoodsSkuItems()) {
                    List<Goods> list = new ArrayList<>();
                    list.add(goods);
                    fillGoodsPromotePlan(list);
                    // 当开始为添加商品到销售单
                    GoodsSkuItems goodsSkuItems = new GoodsSkuItemsFactory().createGoodsSkuItems(goods);
                    // A new line starts at one of the main unit, zero of the package unit and no
                    // package unit chosen.
                    goodsSkuItems.setMQua(BigDecimal.ONE.toPlainString());
                    goodsSkuItems.setPQua(BigDecimal.ZERO.toPlainString());
                    goodsSkuItems.setPUnit(null);

                    mGoodsSkuItems = goodsSkuItems;

                    // 填充折后价促销方案
                    if(!goodsSkuItems.isPlanGift()) {
                        fillGoodsSkuItemPromotePlan(goodsSkuItems);
                    }

                    // For package goods, getBOMList shows the content once the components have
                    // loaded, so this branch does not call showContentView here.
                    if(goodsSkuItems.isPackage()) {
                        getBOMList();
                    } else {
                        getMvpView().showContentView(goodsSkuItems, goods, null);
                        getMvpView().showStateContent();
                    }
                } else {
                    mPosSalDBService.getGoodsSkuItems(mSkuItemID, new OnResponseCallback<GoodsSkuItems>() {
                        @Override
                        public void success(GoodsSkuItems goodsSkuItems) {
                            // 填充折后价促销方案
                            if(!goodsSkuItems.isPlanGift()) {
                                fillGoodsSkuItemPromotePlan(goodsSkuItems);
                            }
                            mGoodsSkuItems = goodsSkuItems;
                            if(goodsSkuItems.isPackage()) {
                                getBOMList();
                            } else {
                                getMvpView().showContentView(goodsSkuItems, mGoods, null);
                                getMvpView().showStateContent();
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            getMvpView().showErrorToast(code, msg);
                        }
                    });
                }
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
            }
        });
    }

    private boolean isAddGoodsSkuItems() {
        return ADD_GOODS_SKU_ITEMS == mActionType;
    }

    /**
     * Loads the package's BOM classes, component lines and SKUs in one result, then attaches each
     * component to its class. If mGoodsSkuItems is null, the request goes out with a null goods
     * ID.
     */
    @Override
    public void getBOMList() {
        String goodsID = null;
        if (null != mGoodsSkuItems) {
            goodsID = mGoodsSkuItems.getGoodsID();
        }
        mGoodsLocalService.requestGoodsBomList(goodsID, new OnResponseCallback<DataEntity3<BomClass, BomGoodsSkuItems, Sku>>() {
            @Override
            public void success(DataEntity3<BomClass, BomGoodsSkuItems, Sku> result) {
                List<BomClass> bomClassList = result.getTable1();
                List<BomGoodsSkuItems> bomGoodsSkuItemsList = result.getTable2();
                List<Sku> skuList = result.getTable3();

                // mBomClassList holds the same class objects that the loop below fills, so
                // saveGoodsSkuItems later checks against classes that already carry their
                // components.
                mBomClassList = bomClassList;
                // A linked map keeps the classes in the order of table1, and that order is passed
                // to the view; SKUs are keyed by goods ID, so each component finds its SKU through
                // its own goods ID.
                Map<String, BomClass> bomClassMap = List2MapFactory.convertLinkedMap(bomClassList, BomClass::getBOMClassID);
                Map<String, Sku> skuMap = List2MapFactory.convert(skuList, BaseSku::getGoodsID);
                for (BomGoodsSkuItems bomGoodsSkuItems : bomGoodsSkuItemsList) {
                    Sku sku = skuMap.get(bomGoodsSkuItems.getGoodsID());
                    // Each component takes the parent line's sale type and the SKU ID, code and
                    // items of its matched SKU, with a one-element SKU list and no package unit.
                    bomGoodsSkuItems.setSalType(mGoodsSkuItems.getSalType());
                    bomGoodsSkuItems.setSkuID(sku.getSkuID());
                    bomGoodsSkuItems.setSkuCode(sku.getSkuCode());
                    bomGoodsSkuItems.setSkuItems(sku.getSkuItems());
                    List<Sku> ownSkuList = new ArrayList<>();
                    ownSkuList.add(sku);
                    bomGoodsSkuItems.setSkuList(ownSkuList);
                    bomGoodsSkuItems.setPUnit(null);
                    BomClass bomClass = bomClassMap.get(bomGoodsSkuItems.getBOMClassID());
                    bomClass.addBomGoods(bomGoodsSkuItems);
                }
                // A new list is built from the map values so the view gets the classes in
                // linked-map order.
                getMvpView().showContentView(mGoodsSkuItems, mGoods,new ArrayList<>(bomClassMap.values()));
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showErrorToast(code, msg);
            }
        });
    }

    /**
     * For each loaded BOM class, the user's choice is found by class ID in bomClassList. Only
     * classes with select type 0 must have exactly Qua components chosen. The sheet write then
     * uses mGoodsSkuItems.
     */
    @Override
    public void saveGoodsSkuItems(GoodsSkuItems goodsSkuItems, List<BomClass> bomClassList) {
        boolean canSave = true;

        List<BomGoodsSkuItems> list = new ArrayList<>();

        Map<String, BomClass> bomClassMap = List2MapFactory.convert(bomClassList, BomClass::getBOMClassID);
        if(null != mBomClassList) {
            for (BomClass item : mBomClassList) {
                // Qua must be an integer string, or Integer.parseInt throws NumberFormatException.
                int qty = Integer.parseInt(item.getQua());// bom商品分类数量
                // Stays -1 when the user's list has no entry for this class, so that class gets no
                // count check.
                int v = -1;// 选择类型
                BomClass selectItem = bomClassMap.get(item.getBOMClassID());
                List<BomGoodsSkuItems> bomGoodsSkuItemsList = null;
                // Chosen components of every class visited are collected into one flat list for
                // the sheet write.
                if (null != selectItem) {
                    bomGoodsSkuItemsList = selectItem.getSelectBomGoodsList();
                    v = selectItem.getSelectType();
                }
                if (null != bomGoodsSkuItemsList) {
                    list.addAll(bomGoodsSkuItemsList);
                }
                // Example: a class with Qua "2" and one chosen component fails 2 != 1, so a toast
                // naming the class is shown, the loop stops and nothing is saved.
                if (v == 0) {
                    if (null == bomGoodsSkuItemsList || qty != bomGoodsSkuItemsList.size()) {
                        canSave = false;
                        String msg = getMvpView().getContext().getString(R.string.please_bom_goods_select_tips, item.getBOMClassName());
                        getMvpView().toast(msg);
                        break;
                    }
                }
            }
        }

        // For non-package goods mBomClassList is null, so the save goes ahead with an empty
        // component list.
        if (canSave) {
            getMvpView().showLoadingDialog();
            if (isAddGoodsSkuItems()) {
                saveGoodsSkuItemsIntoSheet(list);
            } else {
                overrideGoodsSkuItemsIntoSheet(list);
            }
        }
    }

    private void overrideGoodsSkuItemsIntoSheet(List<BomGoodsSkuItems> list) {
        mPosSalDBService.overrideGoodsSkuItemsIntoSheet(mSheetID, mGoodsSkuItems, list, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet dataEntity) {
                // The write finishes asynchronously; checking isViewAttached keeps a closed dialog
                // from being updated.
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().onSuccess();
                }
            }

            @Override
            public void error(int code, String msg) {
                // The error is logged even when the view is gone; otherwise the loading dialog is
                // closed and the message is both toasted and passed to onError.
                logError(msg);
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().toast(msg);
                    getMvpView().onError(code, msg);
                }
            }
        });
    }


    private void saveGoodsSkuItemsIntoSheet(List<BomGoodsSkuItems> list) {
        mPosSalDBService.saveGoodsSkuItemsIntoSheet(mSheetID, mGoodsSkuItems, list, new OnResponseCallback<PosSheet>() {
            @Override
            public void success(PosSheet posSheet) {
                // Same as the override path: view updates happen only if the view is still
                // attached.
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().onSuccess();
                }
            }

            @Override
            public void error(int code, String msg) {
                logError(msg);
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().toast(msg);
                    getMvpView().onError(code, msg);
                }
            }
        });
    }

    /**
     * An empty itemID sends no request. On success, table1 goods are shown as stock keyed by goods
     * ID, and the table2 SKUs are passed to getGoods, which needs mGoods loaded.
     */
    @Override
    public void fetchMyEntBaseStock(String itemID, String warehouseID) {
        if (!TextUtils.isEmpty(itemID)) {
            mGoodsApiService.requestGoodsBaseStockGet(true, itemID, warehouseID, new OnResponseCallback<GoodsEntity>() {
                @Override
                public void success(GoodsEntity entity) {
                    List<Goods> goodsList = entity.getTable1();
                    if(null != goodsList) {
                        getMvpView().showStock(convertGoodsMap(goodsList));
                    }
                    List<Sku> skuList = entity.getTable2();
                    getGoods(skuList);
                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }
    }

    /**
     * Returns null for a null list, which makes null-list handling explicit here.
     */
    private Map<String,Goods> convertGoodsMap(List<Goods> goodsList) {
        return null != goodsList ? List2MapFactory.convert(goodsList, Goods::getGoodsID) : null;
    }


    /**
     * Reloads the current goods from local data by mGoods' ID and shows the given SKUs with it; a
     * null result shows nothing.
     */
    private void getGoods(List<Sku> skuList) {
        mGoodsLocalService.getGoods(mGoods.getGoodsID(), new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods goods) {
                if (null != goods) {
                    getMvpView().showSku(skuList, goods);
                }
            }

            @Override
            public void error(int code, String msg) {
                getMvpView().showError(code, msg);
            }
        });
    }

}
