/*
 * Backs a goods add, edit and copy form: it loads either default data for a new goods item or an
 * existing record from the repository, copies the result into its own fields, and then takes the
 * view's edits back through setters that write into mGoods and the lists. Loading goes through
 * requestGoodsDefaultInfo or requestGoodsInfo, and one of them must have set mGoods before any
 * setter runs, because the setters dereference it without checks. Saving runs in steps, each
 * reported to the view through its own callback: updateGoodsImage uploads a local image if there
 * is one, checkGoodsBeforeSave validates the goods, and submitGoods sends either an edit payload
 * or an add payload built as order items with optional opening stock. Package (BOM) data is kept
 * per package name in packageMap and is flattened into bomClassList by setBomClassList. The submit
 * step sends whatever that list last held.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.bean.oss.OssFileParam;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.oss.OSSUploader;
import com.ellalin.android.componentlib.impl.OnSimpleOssFileResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsCount;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.goods.dataentity.GoodsDefaultInfoEntity;
import com.ellalin.desktop.module.goods.dataentity.GoodsInfoEntity;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商品新增编辑Presenter
 */
final class GoodsArchivePresenter extends BasePresenter<GoodsArchiveContract.View>
        implements GoodsArchiveContract.Presenter {

    /**
     * Used to blank identity, image, barcode and stock fields when copying, and to reset the SKU
     * attribute strings when a goods item has no specs.
     */
    private static final String EMPTY_STRING = "";

    /**
     * 传入的操作类型
     */
    private String mAction;
    /**
     * 新增时预设的商品条码
     */
    private String mGbCodeToAddGoods;
    /**
     * 当前通过扫码获取到的商品条码
     * 用于防止重复请求
     */
    private String mGbCode;

    /**
     * Created in the constructor. Every network call, the system parameter read and the goods sync
     * go through it, and detachView cancels its pending requests.
     */
    private GoodsArchiveContract.Repository mRepository;

    /**
     * 商品对象
     */
    private Goods mGoods;
    /**
     * 商品SKU集合
     */
    private final List<Sku> mSkuList = new ArrayList<>();

    /**
     * 商品类别
     */
    private final List<GoodsClass> mClassList = new ArrayList<>();
    /**
     * 选中的商品类别
     */
    private final List<GoodsClass> mCheckedClassList = new ArrayList<>();

    /**
     * 商品门店
     */
    private final List<Shop> mShopList = new ArrayList<>();

    /**
     * 商品属性
     */
    private final List<GoodsAttributeOption> mOptionList = new ArrayList<>();

    /**
     * 商品包装单位
     */
    private final List<GoodsPUnit> mUnitList = new ArrayList<>();
    /**
     * First of two editable package unit slots. initPackageUnit fills it from the first entry of
     * mUnitList, getUnitOne creates it when the view sets a field, and it returns to mUnitList
     * only through setPackageInfo.
     */
    private GoodsPUnit mUnitOne;
    /**
     * Second package unit slot. It is null whenever fewer than two units were loaded, until a
     * slot-two setter creates it.
     */
    private GoodsPUnit mUnitTwo;

    /**
     * 商品基础价格
     */
    private final List<GoodsBasePrice> mBasePriceList = new ArrayList<>();

    /**
     * 新增商品全部上传图片集合
     */
    private final List<OssFileParam> mUploadList = new ArrayList<>();

    /**
     * 商品本地图片
     */
    private String mLocalImageUrl;
    /**
     * 商品网络图片
     */
    private String mNetImageUrl;

    /**
     * 商品bom列表
     */
    private final List<BomClass> bomClassList = new ArrayList<>();
    /**
     * 主商品bom列表
     */
    private final List<BomClass> headerBomClassList = new ArrayList<>();
    /**
     * 套餐bom药材集合
     * key为套餐名称
     */
    private final Map<String, List<BomClass>> packageMap = new HashMap<>();

    /**
     * 商品销售期
     */
    private final GoodsCount goodsCount = new GoodsCount();

    /**
     * super(view) has to run first, because getSysParam calls getMvpView(). That call reads the
     * parameter straight from the repository and hands it to the view, so the view must accept
     * setWeightParam while the presenter is still being built.
     */
    GoodsArchivePresenter(GoodsArchiveContract.View view, String action,
                          String gbCodeToAddGoods, SysParamsType sysParamsType) {
        super(view);
        this.mRepository = new GoodsArchiveRepository();
        setAction(action);
        setGbCodeToAddGoods(gbCodeToAddGoods);
        getSysParam(sysParamsType);
    }

    @Override
    public String getAction() {
        return mAction;
    }

    @Override
    public void setAction(String mAction) {
        // A null or empty action becomes "Add". Other code checks for "Edit", "Copy" and "New", so
        // "Add" takes the non-edit submit path and skips the copy clearing.
        this.mAction = TextUtils.isEmpty(mAction) ? "Add" : mAction;
    }

    @Override
    public void setGbCodeToAddGoods(String mGbCodeToAddGoods) {
        // A non-empty preset barcode is looked up after the default info loads. It also makes
        // submitGoods wait for the sync, and makes a successful barcode lookup focus the price
        // field.
        this.mGbCodeToAddGoods = mGbCodeToAddGoods;
    }

    @Override
    public void requestGoodsDefaultInfo() {
        // Used when adding or copying. Success and failure end the same way: initialise state,
        // show the entity, then look up the preset barcode, so the form opens even when the
        // request fails.
        mRepository.requestGoodsDefaultInfo(
                new OnLiveResponseCallback<GoodsDefaultInfoEntity>() {
                    @Override
                    public void onSuccess(GoodsDefaultInfoEntity entity) {
                        initDataByDefaultInfoEntity(entity);

                        // 新增或者复制且在加载到默认商品信息后的callback
                        getMvpView().showGoodsDefaultInfo(entity);

                        // 【新增】预设的商品条码
                        requestGoodsInfoByGbCodeToAddGoods();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 新增或者复制且在加载默认商品信息失败的callback
                        getMvpView().showErrorToast(code, msg);

                        // On failure a locally built entity with one new Goods is used instead,
                        // with the launch date set to now. This keeps mGoods non-null for the
                        // setters that follow.
                        GoodsDefaultInfoEntity virtualEntity = new GoodsDefaultInfoEntity();
                        virtualEntity.setGoodsList(Collections.singletonList(new Goods()));
                        virtualEntity.getGoods().setLaunchDate(TimeUtils.getNowTimeString());
                        // 初始化表格数据
                        initDataByDefaultInfoEntity(virtualEntity);
                        // 显示虚拟数据
                        getMvpView().showGoodsDefaultInfo(virtualEntity);

                        // 【新增】预设的商品条码
                        requestGoodsInfoByGbCodeToAddGoods();
                    }

                    private void requestGoodsInfoByGbCodeToAddGoods() {
                        // requestGoodsInfoByGbCode returns at once for an empty code, so this can
                        // run even when no barcode was preset.
                        requestGoodsInfoByGbCode(mGbCodeToAddGoods);
                    }
                }
        );
    }

    /**
     * Clears all loaded data and then fills it again. The class list is copied into both
     * mClassList and mCheckedClassList, so every default class starts out checked.
     * initDataByInfoEntity does not call clearData and appends to the lists as they stand.
     */
    private void initDataByDefaultInfoEntity(GoodsDefaultInfoEntity entity) {
        // 先清空数据，避免残留
        clearData();

        mGoods = entity.getGoods();
        // 商品分类集合
        if (entity.getGoodsClassList() != null) {
            mClassList.addAll(entity.getGoodsClassList());
            // 初始化默认选中的商品分类
            mCheckedClassList.addAll(entity.getGoodsClassList());
        }
        // 商品门店集合
        if (entity.getShopList() != null) {
            mShopList.addAll(entity.getShopList());
        }
        // 商品默认选中当前用户的门店
        Shop currentShop = new Shop();
        currentShop.setShopID(GlobalVariables.share().getShopID());
        // contains uses Shop.equals, so whether this ID-only shop matches a loaded shop depends on
        // how Shop defines equality. If it does not match, the current shop is appended as an
        // extra entry.
        if (!mShopList.contains(currentShop)) {
            mShopList.add(currentShop);
        }

        // 商品属性集合
        if (entity.getGoodsAttributeOptionList() != null) {
            mOptionList.addAll(entity.getGoodsAttributeOptionList());
        }

        // 初始化包装单位数据
        initPackageUnit(mUnitList);
    }

    /**
     * BOM data, goodsCount, image URLs, mUploadList and the unit slots are not reset here. The
     * unit slots are reset by initPackageUnit instead.
     */
    private void clearData() {
        mGoods = null;
        mSkuList.clear();
        mClassList.clear();
        mCheckedClassList.clear();
        mShopList.clear();
        mOptionList.clear();
        mUnitList.clear();
        mBasePriceList.clear();
        // Resetting the last looked-up barcode lets the same code be requested again after a
        // reload.
        mGbCode = null;
    }

    /**
     * 初始化包装单位数据
     */
    private void initPackageUnit(List<GoodsPUnit> goodsPUnitList) {
        // With three loaded units, for example, only the first two fill the slots. mUnitList keeps
        // all three until setPackageInfo rebuilds it from the slots and drops the third. An empty
        // list nulls both slots.
        if (goodsPUnitList.size() >= 2) {
            mUnitOne = goodsPUnitList.get(0);
            mUnitTwo = goodsPUnitList.get(1);
        } else if (goodsPUnitList.size() >= 1) {
            mUnitOne = goodsPUnitList.get(0);
            mUnitTwo = null;
        } else {
            mUnitOne = null;
            mUnitTwo = null;
        }
    }

    @Override
    public void requestGoodsInfo(String goodsId) {
        // Drives the page state. It shows loading first, then content after the data is applied
        // and shown, or an empty state plus an error toast if the request fails.
        getMvpView().showStateLoading();
        mRepository.requestGoodsInfo(goodsId,
                new OnLiveResponseCallback<GoodsInfoEntity>() {
                    @Override
                    public void onSuccess(GoodsInfoEntity result) {
                        initDataByInfoEntity(result);

                        // 编辑或复制且在加载到商品信息后的callback
                        getMvpView().showGoodsInfo(result);
                        getMvpView().showStateContent();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getMvpView().showErrorToast(code, msg);
                        getMvpView().showStateEmpty();
                    }
                }
        );
    }

    /**
     * Used for edit and copy. It reads mGoods and all related lists from the entity, rebuilds the
     * BOM package grouping, and copies the first goods-count entry.
     */
    private void initDataByInfoEntity(GoodsInfoEntity entity) {
        // 商品信息
        mGoods = entity.getGoods();
        // Copy keeps the goods data but clears its ID, code, images, barcode, stock and trace
        // flag. mNetImageUrl is read after this, so a copy starts with no network image.
        if ("Copy".equals(getAction())) {
            // 复制时商品id和商品编码需要清空
            mGoods.setGoodsID(EMPTY_STRING);
            mGoods.setGoodsCode(EMPTY_STRING);
            // 清空商品图片
            mGoods.setGoodsCoverImg(EMPTY_STRING);
            mGoods.setGoodsImgList(EMPTY_STRING);
            // 清空商品条码
            mGoods.setGBCode(EMPTY_STRING);
            // 清空库存
            mGoods.setBalQua(EMPTY_STRING);
            // 清空追溯标记
            mGoods.setIsTrace(0);
        }
        // 初始化网络图片
        mNetImageUrl = mGoods.getGoodsCoverImg();

        // 商品SKU集合
        if (entity.getSkuList() != null) {
            mSkuList.addAll(entity.getSkuList());
        }

        // 商品分类集合
        if (entity.getGoodsClassList() != null) {
            mClassList.addAll(entity.getGoodsClassList());
            // 初始化默认选中的商品分类
            mCheckedClassList.addAll(entity.getGoodsClassList());
        }

        // 商品门店集合
        if (entity.getShopList() != null) {
            mShopList.addAll(entity.getShopList());
        }
        // 编辑时所有门店的销售状态设置成1
        for (Shop shop : mShopList) {
            // This runs for every loaded shop in both edit and copy mode.
            shop.setStatus(1);
        }

        // 商品属性集合
        if (entity.getGoodsAttributeOptionList() != null) {
            mOptionList.addAll(entity.getGoodsAttributeOptionList());
        }

        // 商品包装单位集合
        if (entity.getGoodsPUnitList() != null) {
            mUnitList.addAll(entity.getGoodsPUnitList());
        }
        // 初始化包装单位数据
        initPackageUnit(mUnitList);

        // 商品基础价格集合
        if (entity.getGoodsBasePriceList() != null) {
            mBasePriceList.addAll(entity.getGoodsBasePriceList());
        }

        // 处理商品bom信息
        List<BomClass> bomClasses = entity.getBomClassList();
        // Example: rows for packages A, A and B group into {A:[a1,a2], B:[b1]}. For A, a header is
        // built with count 2 and with the first row's select type and BOMClassQua. It goes into
        // headerBomClassList and is also appended to A's own list, so packageMap holds three items
        // under A.
        if (bomClasses != null && !bomClasses.isEmpty()) {
            // 按套餐名称分组
            Map<String, List<BomClass>> map = new LinkedHashMap<>();
            // LinkedHashMap keeps the package names in the order they are first seen, so
            // headerBomClassList follows the server's row order.
            List2MapFactory.groupBy(map, bomClasses, BomClass::getBOMClassName);
            for (List<BomClass> groupBomClasses : map.values()) {
                BomClass headerBomClass = new BomClass();
                BomClass bomClass = groupBomClasses.get(0);
                headerBomClass.setBOMClassName(bomClass.getBOMClassName());
                headerBomClass.setBomGoodsCount(groupBomClasses.size());
                headerBomClass.setSelectType(bomClass.getSelectType());
                headerBomClass.setQua(bomClass.getBOMClassQua());
                headerBomClassList.add(headerBomClass);

                // 套餐头信息也加入该组
                groupBomClasses.add(headerBomClass);
                // 用BOMGoodsID作为GoodsID
                for (BomClass groupBomClass : groupBomClasses) {
                    // Every item in the group gets BOMGoodsID as its GoodsID, including the
                    // appended header. setBomClassList later keeps only items whose GoodsID is
                    // non-empty.
                    groupBomClass.setGoodsID(groupBomClass.getBOMGoodsID());
                }
                // 初始化packageMap
                addPackageItem(bomClass.getBOMClassName(), groupBomClasses);
            }
        }

        // 商品销售期数据
        List<GoodsCount> goodsCountList = entity.getGoodsCounts();
        if (goodsCountList != null && !goodsCountList.isEmpty()) {
            // Only the first entry is used. Its fields are copied into the final goodsCount field,
            // which cannot be reassigned and is the same instance that getGoodsCount hands out.
            GoodsCount goodsCount = goodsCountList.get(0);
            this.goodsCount.setGoodsCount(goodsCount.getGoodsCount());
            this.goodsCount.setGoodsCountType(goodsCount.getGoodsCountType());
            this.goodsCount.setSaleDate(goodsCount.getSaleDate());
            this.goodsCount.setGoodsCountDays(goodsCount.getGoodsCountDays());
        }
    }

    /**
     * Groups the given values by attribute ID in first-seen order and builds one SpecType per
     * group. Example: red(color), S(size), blue(color) gives color with sortBy "0" holding red
     * sort 0 and blue sort 1, then size with sortBy "1" holding S sort 0. The value objects passed
     * in are renumbered in place. mGoods.getSpecTypeList() is renumbered the same way and must not
     * be null.
     */
    @Override
    public void createSpecType(List<SpecTypeValue> specTypeValueList) {
        List<SpecType> specTypeList;
        boolean isTrace = false;

        Map<String, List<SpecTypeValue>> map = new LinkedHashMap<>();
        // 按属性id分组
        List2MapFactory.groupBy(
                map,
                specTypeValueList,
                AttributeOption::getAttributeID
        );
        Collection<List<SpecTypeValue>> typeValueCollection = map.values();
        // 初始化容量
        specTypeList = new ArrayList<>(typeValueCollection.size());
        // 记录排序sortBy
        int i = 0;
        for (List<SpecTypeValue> value : typeValueCollection) {
            SpecType specType = new SpecType();
            specType.setSortBy(String.valueOf(i++));
            int size = value.size();
            // 记录SpecTypeValue排序
            for (int j = 0; j < size; j++) {
                value.get(j).setSort(j);
            }
            // SpecType赋值
            SpecTypeValue specTypeValue = value.get(0);
            specType.setAttributeName(specTypeValue.getAttributeName());
            specType.setAttributeID(specTypeValue.getAttributeID());
            specType.setAttributeCode(specTypeValue.getAttributeCode());
            specType.setSpecTypeValueList(value);
            specTypeList.add(specType);
        }

        // 恢复属性数据
        List<SpecType> typeList = mGoods.getSpecTypeList();
        // 记录排序sortBy
        int j = 0;
        for (SpecType specType : typeList) {
            specType.setSortBy(String.valueOf(j++));

            List<SpecTypeValue> restoredValues = specType.getSpecTypeValueList();
            int size = restoredValues.size();
            // 记录SpecTypeValue排序
            for (int k = 0; k < size; k++) {
                restoredValues.get(k).setSort(k);
            }
        }

        // 是否追溯
        isTrace = mGoods.getIsTrace() == 1;
        // 显示属性
        getMvpView().showSpecTypeInfo(specTypeList, typeList, isTrace);
    }

    /**
     * The dialog is dismissed on both outcomes. The new code only goes to the view: mGoods changes
     * only if the view then calls setGoodsCode.
     */
    @Override
    public void requestGoodsCode() {
        getMvpView().showLoadingDialog();
        mRepository.requestGoodsCode(
                new OnLiveResponseCallback<Goods>() {
                    @Override
                    public void onSuccess(Goods result) {
                        getMvpView().dismissLoadingDialog();
                        getMvpView().showGoodsCode(result.getGoodsCode());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getMvpView().dismissLoadingDialog();
                        getMvpView().showErrorToast(code, msg);
                    }
                }
        );
    }

    @Override
    public void requestGoodsInfoByGbCode(String gbCode) {
        // An empty code, or the same code as the last lookup, returns without a request. mGbCode
        // is set before the reply arrives, so a failed code is not requested again until clearData
        // resets it.
        if (TextUtils.isEmpty(gbCode) || gbCode.equals(mGbCode)) {
            return;
        }
        mGbCode = gbCode;
        mRepository.requestGoodsInfoByGbCode(
                gbCode,
                new OnLiveResponseCallback<Goods>() {
                    @Override
                    public void onSuccess(Goods result) {
                        // 沿用条码对应商品的品牌
                        mGoods.setBrand(result.getBrand());
                        // Only a non-empty cover image replaces the current one. It clears the
                        // local image so that updateGoodsImage uses this network URL and does not
                        // upload anything.
                        if (!TextUtils.isEmpty(result.getGoodsCoverImg())) {
                            // 重置本地图片
                            setLocalImageUrl(null);
                            // 设置网络图片
                            setNetImageUrl(result.getGoodsCoverImg());
                        }

                        // 显示条码对应的商品信息
                        getMvpView().showGoodsInfoFromGbCode(result);

                        // 【新增】预设的商品条码
                        if (!TextUtils.isEmpty(mGbCodeToAddGoods)) {
                            // 聚焦到售价输入框
                            getMvpView().focusPosPrice();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // When the lookup fails, the scanned code is still shown and no toast
                        // appears.
                        getMvpView().showGbCode(gbCode);
                    }
                }
        );
    }

    @Override
    public void setLocalImageUrl(String mLocalImageUrl) {
        this.mLocalImageUrl = mLocalImageUrl;
    }

    @Override
    public void setNetImageUrl(String mNetImageUrl) {
        this.mNetImageUrl = mNetImageUrl;
    }

    @Override
    public List<GoodsClass> getCheckedGoodsClassList() {
        // Returns the internal list itself, so any change the caller makes to it changes what
        // submitGoods sends.
        return mCheckedClassList;
    }

    @Override
    public void setCheckedGoodsClassList(List<GoodsClass> goodsClasses) {
        // Replaces the contents but keeps the same list object, so references already handed out
        // by getCheckedGoodsClassList see the new selection.
        mCheckedClassList.clear();
        mCheckedClassList.addAll(goodsClasses);
    }

    @Override
    public void setGoodsName(String goodsName) {
        // This and the simple setters below write straight into mGoods and need a load path to
        // have set it first.
        mGoods.setGoodsName(goodsName);
    }

    @Override
    public void setGoodsCode(String goodsCode) {
        mGoods.setGoodsCode(goodsCode);
    }

    @Override
    public void setGbCode(String gbCode) {
        mGoods.setGBCode(gbCode);
    }

    @Override
    public void setPosPrice(String posPrice) {
        mGoods.setPosPrice(posPrice);
    }

    @Override
    public void setPurPrice(String purPrice) {
        mGoods.setPurPrice(purPrice);
    }

    @Override
    public void setUnit(String unit) {
        mGoods.setUnit(unit);
    }

    @Override
    public void setBalQua(String balQua) {
        mGoods.setBalQua(balQua);
    }

    private boolean containsClass(List<GoodsClass> goodsClasses, GoodsClass goodsClass) {
        // Classes are matched only by ClassID. A class whose ID is empty or null never counts as
        // contained.
        if (!TextUtils.isEmpty(goodsClass.getClassID())) {
            for (GoodsClass clazz : goodsClasses) {
                if (goodsClass.getClassID().equals(clazz.getClassID())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setNoSpecSku() {
        // Builds a single SKU with no spec items. When editing, the existing first SKU's code is
        // kept so the server sees the same SKU. Otherwise the goods code becomes the SKU code.
        Sku sku = new Sku();
        if (isEditAction() && !mSkuList.isEmpty()) {
            sku.setSkuCode(mSkuList.get(0).getSkuCode());
        } else {
            sku.setSkuCode(mGoods.getGoodsCode());
        }
        mSkuList.clear();
        mSkuList.add(sku);
        mGoods.setSkus(0);
        mGoods.setSkuAttributes(EMPTY_STRING);
        mGoods.setSkuAttributeValues(EMPTY_STRING);
    }

    @Override
    public void setMultiSpecSku(List<SpecType> specTypeList) {
        // Only the first two spec types are used. Example: color c with red (o1) and blue (o2),
        // and size s with S (o3), give the items "c,o1,red;s,o3,S" and "c,o2,blue;s,o3,S".
        // skuAttributes becomes "c,Color;s,Size". The new SKUs carry only their items, with no
        // codes or prices.
        List<String> skuItems = new ArrayList<>();
        if (specTypeList.size() >= 2) {
            SpecType specType = specTypeList.get(0);
            SpecType specType1 = specTypeList.get(1);

            List<String> skuItems1 = convertSkuItems(specType.getSpecTypeValueList());
            List<String> skuItems2 = convertSkuItems(specType1.getSpecTypeValueList());
            skuItems.addAll(combineSkuItems(skuItems1, skuItems2));

            String skuAttributes = convertSkuAttributes(specType) + convertSkuAttributes(specType1);
            // Each converter ends every entry with ";". Dropping the last character removes the
            // final separator, and the empty check keeps substring from running on an empty
            // string.
            if (!TextUtils.isEmpty(skuAttributes)) {
                skuAttributes = skuAttributes.substring(0, skuAttributes.length() - 1);
            }
            String skuAttributeValues = convertSkuAttributeValues(specType.getSpecTypeValueList())
                    + convertSkuAttributeValues(specType1.getSpecTypeValueList());
            if (!TextUtils.isEmpty(skuAttributeValues)) {
                skuAttributeValues = skuAttributeValues.substring(0, skuAttributeValues.length() - 1);
            }
            mGoods.setSkus(2);
            mGoods.setSkuAttributes(skuAttributes);
            mGoods.setSkuAttributeValues(skuAttributeValues);
        } else if (specTypeList.size() >= 1) {
            SpecType specType = specTypeList.get(0);
            skuItems.addAll(convertSkuItems(specType.getSpecTypeValueList()));

            String skuAttributes = convertSkuAttributes(specType);
            if (!TextUtils.isEmpty(skuAttributes)) {
                skuAttributes = skuAttributes.substring(0, skuAttributes.length() - 1);
            }
            String skuAttributeValues = convertSkuAttributeValues(specType.getSpecTypeValueList());
            if (!TextUtils.isEmpty(skuAttributeValues)) {
                skuAttributeValues = skuAttributeValues.substring(0, skuAttributeValues.length() - 1);
            }
            mGoods.setSkus(1);
            mGoods.setSkuAttributes(skuAttributes);
            mGoods.setSkuAttributeValues(skuAttributeValues);
        } else {
            // With no spec types, one SKU with an empty item string is still built, and Skus is
            // set to 0.
            skuItems.addAll(Collections.singletonList(EMPTY_STRING));
            mGoods.setSkus(0);
            mGoods.setSkuAttributes(EMPTY_STRING);
            mGoods.setSkuAttributeValues(EMPTY_STRING);
        }
        // 构建SKU集合
        mSkuList.clear();
        for (String skuItem : skuItems) {
            Sku sku = new Sku();
            sku.setSkuItems(skuItem);
            mSkuList.add(sku);
        }
    }

    private List<String> convertSkuItems(List<SpecTypeValue> specTypeValueList) {
        // Each value becomes "attributeID,optionID,value", in list order.
        return IterableFactory.convert(
                specTypeValueList,
                typeValue -> typeValue.getAttributeID()
                        + ","
                        + typeValue.getOptionID()
                        + ","
                        + typeValue.getValue()
        );
    }

    private List<String> combineSkuItems(List<String> skuItems1, List<String> skuItems2) {
        // Builds the cross product with the first list as the outer loop. Two by three entries
        // give six items in the order a1;b1, a1;b2, a1;b3, a2;b1 and so on. If either list is
        // empty, the result is empty.
        List<String> skuItems = new ArrayList<>();
        for (String skuItem1 : skuItems1) {
            for (String skuItem2 : skuItems2) {
                skuItems.add(skuItem1 + ";" + skuItem2);
            }
        }
        return skuItems;
    }

    private String convertSkuAttributes(SpecType specType) {
        // Produces one "attributeID,attributeName;" entry, always ending with ";".
        StringBuilder sb = new StringBuilder();
        sb.append(specType.getAttributeID())
                .append(",")
                .append(specType.getAttributeName())
                .append(";");
        return sb.toString();
    }

    private String convertSkuAttributeValues(List<SpecTypeValue> specTypeValueList) {
        // Produces one "attributeID,optionID,value;" entry per value, or an empty string for an
        // empty list.
        StringBuilder sb = new StringBuilder();
        for (SpecTypeValue specTypeValue : specTypeValueList) {
            String attributeID = specTypeValue.getAttributeID();
            String optionID = specTypeValue.getOptionID();
            String value = specTypeValue.getValue();
            sb.append(attributeID)
                    .append(",")
                    .append(optionID)
                    .append(",")
                    .append(value)
                    .append(";");
        }
        return sb.toString();
    }

    private GoodsPUnit getUnitOne() {
        // Creating the slot on demand means the slot-one setters always have an object to write
        // to. A newly created slot is not in mUnitList until setPackageInfo runs.
        if (mUnitOne == null) {
            mUnitOne = new GoodsPUnit();
        }
        return mUnitOne;
    }

    @Override
    public void setPackageOneUnit(String unit) {
        // The slot-one setters below change only the slot object. mUnitList and mGoods stay as
        // they are until setPackageInfo.
        getUnitOne().setPUnit(unit);
    }

    @Override
    public void setPackageOneRef(String ref) {
        getUnitOne().setRef(ref);
    }

    @Override
    public void setPackageOneCode(String goodsCode) {
        getUnitOne().setPCode(goodsCode);
    }

    @Override
    public void setPackageOnePosPrice(String posPrice) {
        getUnitOne().setPosPrice(posPrice);
    }

    @Override
    public void setPackageOnePurPrice(String purPrice) {
        getUnitOne().setPurPrice(purPrice);
    }

    private GoodsPUnit getUnitTwo() {
        // Works like getUnitOne for the second slot, which can exist without the first.
        if (mUnitTwo == null) {
            mUnitTwo = new GoodsPUnit();
        }
        return mUnitTwo;
    }

    @Override
    public void setPackageTwoUnit(String unit) {
        getUnitTwo().setPUnit(unit);
    }

    @Override
    public void setPackageTwoRef(String ref) {
        getUnitTwo().setRef(ref);
    }

    @Override
    public void setPackageTwoCode(String goodsCode) {
        getUnitTwo().setPCode(goodsCode);
    }

    @Override
    public void setPackageTwoPosPrice(String posPrice) {
        getUnitTwo().setPosPrice(posPrice);
    }

    @Override
    public void setPackageTwoPurPrice(String purPrice) {
        getUnitTwo().setPurPrice(purPrice);
    }

    @Override
    public void setPackageInfo() {
        // Rebuilds mUnitList from the slots, slot one first, keeping only slots with a non-empty
        // unit name. Example: slot one "box" and slot two with no name give [box] and PUnitCount
        // 1. With none, PUnit is also blanked.
        mUnitList.clear();
        if (mUnitOne != null && !TextUtils.isEmpty(mUnitOne.getPUnit())) {
            mUnitList.add(mUnitOne);
        }
        if (mUnitTwo != null && !TextUtils.isEmpty(mUnitTwo.getPUnit())) {
            mUnitList.add(mUnitTwo);
        }
        int size = mUnitList.size();
        mGoods.setPUnitCount(size);
        if (size == 0) {
            mGoods.setPUnit(EMPTY_STRING);
        }
    }

    @Override
    public void clearPackageInfo() {
        // After both slots are nulled, the rebuild gives an empty mUnitList, PUnitCount 0 and an
        // empty PUnit.
        mUnitOne = null;
        mUnitTwo = null;
        setPackageInfo();
    }

    @Override
    public void updateGoodsImage() {
        // Without a local image, the cover is set to the network URL, which can be null or empty,
        // for example after a copy cleared it. The view is told at once.
        if (TextUtils.isEmpty(mLocalImageUrl)) {
            // 不用重新上传图片
            mGoods.setGoodsCoverImg(mNetImageUrl);
            getMvpView().onGoodsImageUpdated();
        } else {
            getMvpView().showLoadingDialog();

            // 上传并更新图片
            uploadGoodsImage(
                    mLocalImageUrl,
                    new OnSimpleOssFileResponseListener() {
                        @Override
                        public void onFileNameSuccess(List<OssFileParam> list) {
                            // The generated names are kept so that onSuccess can pick the cover
                            // and deleteUploadImage can remove the files if the save check fails.
                            mUploadList.clear();
                            mUploadList.addAll(list);
                        }

                        @Override
                        public void onFileNameFailure(int code, String msg) {
                            onUploadImageFailed();
                        }

                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result,
                                              List<String> list) {
                            // Counts as success only when names were generated and their number
                            // matches the returned list. Any other case takes the failure path,
                            // and onGoodsImageUpdated is not called.
                            if (!mUploadList.isEmpty() && mUploadList.size() == list.size()) {
                                getMvpView().dismissLoadingDialog();
                                // 上传成功设置第一张图
                                mGoods.setGoodsCoverImg(mUploadList.get(0).getFileName());
                                // 更新图片成功的callback
                                getMvpView().onGoodsImageUpdated();
                            } else {
                                onUploadImageFailed();
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, List<String> list) {
                            onUploadImageFailed();
                        }

                        private void onUploadImageFailed() {
                            getMvpView().dismissLoadingDialog();
                            toast(R.string.upload_image_failed);
                        }
                    }
            );
        }
    }

    /**
     * 上传新增商品的图片
     */
    private void uploadGoodsImage(String imagePath,
                                  OnSimpleOssFileResponseListener listener) {
        try {
            // Any exception from starting the upload goes to onFailure with null arguments, so it
            // ends in the same failure path. The listener here ignores those arguments.
            OSSUploader.getInstance().uploadGoods(imagePath, listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure(null, null);
        }
    }

    @Override
    public void checkGoodsBeforeSave() {
        getMvpView().showLoadingDialog();
        // Sends mGoods as it stands. Success hands control back to the view. Error code 57055
        // shows the duplicate-name dialog and keeps any uploaded image. Every other error deletes
        // the uploaded images and shows the message.
        mRepository.checkGoodsBeforeSave(mGoods,
                new OnLiveResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        getMvpView().dismissLoadingDialog();

                        // 检查通过的callback
                        getMvpView().onCheckGoodsBeforeSaved();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        getMvpView().dismissLoadingDialog();
                        if (code == 57055) {
                            // 商品名称已存在对话框提示
                            getMvpView().showGoodsNameExistDialog();
                        } else {
                            // 删除上传的图片
                            deleteUploadImage();
                            toast(msg);
                        }
                    }
                }
        );
    }

    private void deleteUploadImage() {
        // Deletes all files listed in mUploadList. The list is cleared only when the delete
        // succeeds, so after a failure the names stay and a later failed check tries again.
        if (!mUploadList.isEmpty()) {
            List<String> fileNameList = new ArrayList<>();
            for (OssFileParam param : mUploadList) {
                fileNameList.add(param.getFileName());
            }
            OSSUploader.getInstance().requestBatchIgnoreDeleteFile(
                    fileNameList,
                    new OnResponseListener() {
                        @Override
                        public void success(String message) {
                            // 清除删除的图片
                            mUploadList.clear();
                            // 删除成功，记录日志
                            logDebug(message);
                        }

                        @Override
                        public void error(int code, String message) {
                            // 删除失败，记录日志
                            logError(message);
                        }
                    }
            );
        }
    }

    @Override
    public void submitGoods() {
        // 提交商品SKU和商品成功的callback
        OnLiveResponseCallback<List<Sku>> callback
                = new OnLiveResponseCallback<List<Sku>>() {
            @Override
            public void onSuccess(List<Sku> result) {
                getMvpView().dismissLoadingDialog();
                if (isEditAction()) {
                    toast(R.string.edit_goods_succeed);
                } else {
                    toast(R.string.add_goods_succeed);
                }
                // The reply's SKUs are stored on mGoods. The first SKU supplies SkuCodes and
                // GoodsID. When the reply is empty, SkuCodes falls back to the goods code and
                // GoodsID is left as it was.
                mGoods.setEntID(GlobalVariables.share().getMyUser().getEntID());
                mGoods.setSkuList(result);

                String skuCodes;
                if (!result.isEmpty()) {
                    Sku firstSku = result.get(0);
                    skuCodes = firstSku.getSkuCode();
                    mGoods.setGoodsID(firstSku.getGoodsID());
                } else {
                    skuCodes = mGoods.getGoodsCode();
                }
                mGoods.setSkuCodes(skuCodes);

                if (TextUtils.isEmpty(mGbCodeToAddGoods)) {
                    // mAction is never null, because setAction turns null into "Add". A preset
                    // barcode or the "New" action waits for the sync and returns mGoods. Every
                    // other case syncs in the background with no callback and reports at once.
                    if (mAction.equals("New")) {
                        // 等待同步商品完成后再回调
                        submitGoodsUntilSync();
                    } else {
                        // 后台同步商品，不等待结果
                        mRepository.syncGoods(null);
                        // 提交商品信息成功的callback
                        getMvpView().onGoodsSubmitted();
                    }
                } else {
                    // 等待同步商品完成后再回调
                    submitGoodsUntilSync();
                }
            }

            @Override
            public void onError(int code, String msg) {
                getMvpView().dismissLoadingDialog();
                getMvpView().showErrorToast(code, msg);
            }
        };
        // Shown before either request starts. Both callback outcomes dismiss it.
        getMvpView().showLoadingDialog();
        if (isEditAction()) {
            mRepository.submitGoodsByEdit(mGoods, mSkuList, getGoodsClassToEdit(),
                    mShopList, mOptionList, mUnitList, mBasePriceList,
                    headerBomClassList, bomClassList, getGoodsCountList(), callback);
        } else {
            mRepository.submitGoodsByAdd(
                    getOrderGoodsToAdd(),
                    getOrderSkuListToAdd(),
                    getGoodsClassToAdd(),
                    mShopList,
                    mOptionList,
                    mUnitList,
                    mBasePriceList,
                    headerBomClassList,
                    bomClassList,
                    getGoodsCountList(),
                    callback
            );
        }
    }

    @Override
    public Map<String, List<BomClass>> getPackageMap() {
        // Returns the live map, so callers that change it change what setBomClassList collects.
        return packageMap;
    }

    // --------------------------------BOM Begin----------------------------------------------------
    @Override
    public void removePackageItem(String packName) {
        if (packageMap != null && !packageMap.isEmpty()) {
            // Removing a name that is not in the map does nothing.
            packageMap.remove(packName);
        }
    }

    @Override
    public void addPackageItem(String packName, List<BomClass> bomClasses) {
        // Any previous list for the name is replaced. The map holds the caller's list object
        // itself, so later changes to that list show up when setBomClassList runs.
        if (packageMap != null) {
            // remove old
            removePackageItem(packName);
            // then add new
            packageMap.put(packName, bomClasses);
        }
    }

    @Override
    public List<BomClass> getBomClassListByPackageName(String packageName) {
        // Returns null for an unknown package name.
        return packageMap.get(packageName);
    }

    @Override
    public void setGoodsCount(boolean isDays, int count, String saleDate, int countDays) {
        // Days mode stores type 1 and the given days. Otherwise type is 0 and days are forced to
        // 0. Example: (false, 5, date, 3) stores type 0, days 0 and count 5, and the 3 is ignored.
        goodsCount.setGoodsCountType(isDays ? 1 : 0);
        goodsCount.setGoodsCountDays(isDays ? countDays : 0);
        goodsCount.setSaleDate(saleDate);
        goodsCount.setGoodsCount(count);
    }

    @Override
    public void cleanGoodsCountInfo() {
    }

    @Override
    public GoodsCount getGoodsCount() {
        // The same instance is sent on submit, so changes made through this reference are
        // submitted.
        return goodsCount;
    }

    private List<GoodsCount> getGoodsCountList() {
        // Always a new one-element list, even when no count was ever set or loaded.
        List<GoodsCount> goodsCounts = new ArrayList<>();
        goodsCounts.add(goodsCount);
        return goodsCounts;
    }


    @Override
    public List<BomClass> getHeaderBomClassList() {
        return headerBomClassList;
    }

    @Override
    public void setHeaderBomClassList(List<BomClass> bomClassList) {
        // Replaces the contents and keeps the same list object, which submitGoods sends.
        headerBomClassList.clear();
        headerBomClassList.addAll(bomClassList);
    }

    @Override
    public void setBomClassList() {
        // Flattens every package into bomClassList, keeping only items with a GoodsID. packageMap
        // is a HashMap, so the order of packages is not fixed. submitGoods sends this list as last
        // built, so later changes to packageMap are left out until this runs again.
        bomClassList.clear();
        Set<Map.Entry<String, List<BomClass>>> set = packageMap.entrySet();
        for (Map.Entry<String, List<BomClass>> entry : set) {
            List<BomClass> classList = entry.getValue();
            for (BomClass item : classList) {
                // 只添加有商品ID的药材
                if (!TextUtils.isEmpty(item.getGoodsID())) {
                    bomClassList.add(item);
                }
            }
        }
    }

    @Override
    public void cleanBomInfo() {
        // Clears all three BOM collections together, so the headers, the flattened list and the
        // package map stay consistent.
        packageMap.clear();
        bomClassList.clear();
        headerBomClassList.clear();
    }

// --------------------------------BOM End------------------------------------------------------

    @Override
    public void setGoodsType(int typeId) {
        mGoods.setGoodsTypeID(typeId);
    }

    /**
     * 提交商品信息成功后重新同步商品库
     */
    private void submitGoodsUntilSync() {
        // Waits for the goods sync. Success returns the submitted mGoods to the view, and progress
        // updates are ignored.
        getMvpView().showLoadingDialog();
        mRepository.syncGoods(new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                getMvpView().dismissLoadingDialog();
                getMvpView().onGoodsSubmitted(mGoods);
            }

            @Override
            public void onError(int code, String msg) {
                getMvpView().dismissLoadingDialog();
                // 同步失败仍视为提交成功
                getMvpView().showErrorToast(code, msg);
                // A failed sync still ends the submit, but the view gets the callback without the
                // goods object.
                getMvpView().onGoodsSubmitted();
            }

            @Override
            public void onProgress(int count) {
            }
        });
    }

    private List<GoodsClass> getGoodsClassToEdit() {
        // Sends only changes, and marks the class objects in place. Example: loaded {A,B} and
        // checked {B,C} give C with isDelete "0" and A with isDelete "1". B is unchanged and is
        // not sent.
        List<GoodsClass> list = new ArrayList<>();
        // 新选中的类别
        for (GoodsClass goodsClass : mCheckedClassList) {
            if (!containsClass(mClassList, goodsClass)) {
                goodsClass.setIsDelete("0");
                list.add(goodsClass);
            }
        }
        // 取消选中的类别
        for (GoodsClass goodsClass : mClassList) {
            if (!containsClass(mCheckedClassList, goodsClass)) {
                goodsClass.setIsDelete("1");
                list.add(goodsClass);
            }
        }
        return list;
    }

    private List<GoodsClass> getGoodsClassToAdd() {
        // When adding, every checked class is sent as it is, with no diff and no delete flags.
        return mCheckedClassList;
    }

    private OrderGoodsItems getOrderGoodsToAdd() {
        // Converts mGoods into an order item. When canStockAdjust holds, it adds an opening stock
        // of BalQua: main quantity set, package quantity 0, count 1, the current base ID, and an
        // amount from BizCalculator. For example, BalQua "10" and PurPrice "2.5" give calcAmo(10,
        // 2.5).
        OrderGoodsItems orderGoodsItems = ConvertUtils.convert(mGoods, OrderGoodsItems.class);
        // 当前的库存,用于期初库存
        if (canStockAdjust()) {
            orderGoodsItems.setQua(mGoods.getBalQua());
            orderGoodsItems.setMQua(mGoods.getBalQua());
            orderGoodsItems.setPQua(BigDecimal.ZERO.toPlainString());

            BizCalculator bizCalculator = new BizCalculator();
            BigDecimal price = bizCalculator.convertPriceDecimal(orderGoodsItems.getPurPrice());
            BigDecimal qua = bizCalculator.convertQuaDecimal(orderGoodsItems.getQua());
            orderGoodsItems.setAmo(bizCalculator.calcAmo(qua, price).toPlainString());

            orderGoodsItems.setCount(BigDecimal.ONE.toPlainString());
            orderGoodsItems.setBaseID(GlobalVariables.share().getBaseID());
        }
        return orderGoodsItems;
    }

    private List<OrderSkuItems> getOrderSkuListToAdd() {
        // Each SKU gets the goods-level BalQua as its quantity and PurPrice as its price, with
        // package unit price 0, and only when canStockAdjust holds. Otherwise the converted SKUs
        // are sent unchanged.
        List<OrderSkuItems> skuList = ConvertUtils.convert(mSkuList, new TypeToken<List<OrderSkuItems>>() {
        }.getType());
        if (canStockAdjust()) {
            for (OrderSkuItems sku : skuList) {
                sku.setQua(mGoods.getBalQua());
                sku.setMQua(mGoods.getBalQua());
                sku.setPQua(BigDecimal.ZERO.toPlainString());

                BizCalculator bizCalculator = new BizCalculator();

                BigDecimal price = bizCalculator.convertPriceDecimal(mGoods.getPurPrice());
                BigDecimal qua = bizCalculator.convertQuaDecimal(sku.getQua());
                sku.setPrice(price.toPlainString());
                sku.setAmo(bizCalculator.calcAmo(qua, price).toPlainString());
                sku.setPUnitPrice(BigDecimal.ZERO.toPlainString());
            }
        }
        return skuList;
    }

    /**
     * 是否能调整库存
     *
     * @return true 如果能调整
     */
    private boolean canStockAdjust() {
        // BalQua is parsed by NumberUtils. The result is true only for a goods item with no SKU
        // specs and a stock above zero, so "0" gives false.
        BigDecimal balQua = NumberUtils.formatBigDecimal(mGoods.getBalQua());
        return mGoods.isNoneSku() && balQua.compareTo(BigDecimal.ZERO) > 0;
    }

    private boolean isEditAction() {
        // Only "Edit" counts as an edit. "Add", "Copy" and "New" all take the add path.
        return "Edit".equals(mAction);
    }

    private void getSysParam(SysParamsType sysParamsType) {
        // Called from the constructor and reads the value synchronously from the repository.
        getMvpView().setWeightParam(mRepository.getSysParam(sysParamsType));
    }

    @Override
    public void detachView() {
        // Pending requests are cancelled while the view is still attached, before the base class
        // detaches it.
        mRepository.cancelRequest();
        super.detachView();
    }
}
