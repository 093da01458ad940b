package com.ellalin.desktop.module.goods.ui.archive;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.config.SysParams;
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
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.goods.dataentity.GoodsDefaultInfoEntity;
import com.ellalin.desktop.module.goods.dataentity.GoodsInfoEntity;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.List;
import java.util.Map;

/**
 * Contract for the goods archive screen: the presenter drives the repository and passes results to
 * the view. Every repository call answers through a callback, except getSysParam, which returns
 * its value directly.
 */
public interface GoodsArchiveContract {

    /**
     * Edit and add submissions take different item types (Goods and Sku versus OrderGoodsItems and
     * OrderSkuItems), but both report back a List of Sku, so their results can be handled the same
     * way.
     */
    interface Repository extends BaseDataSource {

        /**
         * 请求 商品 default 数据
         *
         * @param listener 接口回调
         */
        void requestGoodsDefaultInfo(OnResponseCallback<GoodsDefaultInfoEntity> listener);

        /**
         * 请求 商品信息 数据
         *
         * @param goodsCode 商品编码
         * @param listener  接口回调
         */
        void requestGoodsInfo(String goodsCode, OnResponseCallback<GoodsInfoEntity> listener);

        /**
         * 根据 商家自有码 查询商品
         *
         * @param gbCode      商家自有码
         * @param callback 回调
         */
        void requestGoodsInfoByGbCode(String gbCode, OnResponseCallback<Goods> callback);

        /**
         * 请求 最新编码
         *
         * @param listener 接口回调
         */
        void requestGoodsCode(OnResponseCallback<Goods> listener);

        /**
         * 保存之前，检查 商品 数据
         *
         * @param goods    商品信息
         * @param listener 接口回调
         */
        void checkGoodsBeforeSave(Goods goods, OnResponseCallback<String> listener);

        /**
         * 商品编辑 提交
         *
         * @param goods               商品信息
         * @param skuList             sku集合
         * @param listener            回调监听
         * @param goodsClassList      商品分类集合
         * @param shopList            门店信息集合
         * @param shopIDList          商品属性选项集合
         * @param goodsPUnitList      多单位信息
         * @param bomClassList        子商品类型集合
         * @param packageBomClassList 子商品集合
         */
        void submitGoodsByEdit(Goods goods, List<Sku> skuList, List<GoodsClass> goodsClassList,
                               List<Shop> shopList, List<GoodsAttributeOption> shopIDList, List<GoodsPUnit> goodsPUnitList,
                               List<GoodsBasePrice> priceList, List<BomClass> bomClassList, List<BomClass> packageBomClassList, List<GoodsCount> listGoodsCount,
                               OnResponseCallback<List<Sku>> listener);

        /**
         * 商品添加 提交
         *
         * @param goodsItems          商品信息项
         * @param skuList             sku集合
         * @param listener            回调监听
         * @param goodsClassList      商品分类集合
         * @param shopList            门店信息集合
         * @param shopIDList          商品属性选项集合
         * @param goodsPUnitList      多单位信息
         * @param bomClassList        子商品类型集合
         * @param packageBomClassList 子商品集合
         */
        void submitGoodsByAdd(OrderGoodsItems goodsItems, List<OrderSkuItems> skuList, List<GoodsClass> goodsClassList,
                              List<Shop> shopList, List<GoodsAttributeOption> shopIDList, List<GoodsPUnit> goodsPUnitList,
                              List<GoodsBasePrice> priceList, List<BomClass> bomClassList, List<BomClass> packageBomClassList, List<GoodsCount> listGoodsCount,
                              OnResponseCallback<List<Sku>> listener);

        /**
         * 商品信息 同步
         *
         * @param listener 同步回调
         */
        void syncGoods(OnSyncResultCallback listener);

        /**
         * 获取 系统参数
         *
         * @param sysParamsType 参数类型
         * @return {@link SysParams}
         */
        SysParams getSysParam(SysParamsType sysParamsType);

    }

    /**
     * The action is meant to be one of the GoodsArchiveAction strings (New, Add, Edit, Copy). That
     * annotation has no meta-annotations, so any String still compiles. Prices, counts and package
     * fields are passed as String, as entered, so any parsing has to happen in the presenter.
     */
    interface Presenter extends IPresenter<View> {

        /**
         * 请求 商品 default 数据
         */
        void requestGoodsDefaultInfo();

        /**
         * 请求 商品 基本信息
         *
         * @param goodsID 商品ID
         */
        void requestGoodsInfo(String goodsID);

        /**
         * 根据 商家自有码 请求 商品信息
         *
         * @param gbCode      商家自有码
         */
        void requestGoodsInfoByGbCode(String gbCode);

        /**
         * 设置 已选 产品类型 集合
         *
         * @param goodsClassList 产品类型 集合
         */
        void setCheckedGoodsClassList(List<GoodsClass> goodsClassList);

        /**
         * 请求 最新编码
         */
        void requestGoodsCode();

        /**
         * 设置 规格组合 集合
         *
         * @param skuList 规格组合 集合
         */
        void setMultiSpecSku(List<SpecType> skuList);

        /**
         * 设置 系统生成的 规格组合 集合
         */
        void setNoSpecSku();

        /**
         * 检查商品
         */
        void checkGoodsBeforeSave();

        /**
         * 提交 商品
         */
        void submitGoods();

        /**
         * 获取 商品 存在的分类集合
         *
         * @return 分类集合
         */
        List<GoodsClass> getCheckedGoodsClassList();

        /**
         * 设置 pos price
         *
         * @param posPrice pos price
         */
        void setPosPrice(String posPrice);

        /**
         * 设置 成本价
         *
         * @param purPrice 成本价
         */
        void setPurPrice(String purPrice);

        /**
         * 创建 更新 sku 的 skuList
         *
         * @param specTypeValueList 规格列表
         */
        void createSpecType(List<SpecTypeValue> specTypeValueList);

        /**
         * 更新 商品 logo
         */
        void updateGoodsImage();

        /**
         * 获取 操作类型
         *
         * @return 操作类型
         */
        @GoodsArchiveAction
        String getAction();

        /**
         * 设置 操作类型
         *
         * @param action 操作类型
         */
        void setAction(@GoodsArchiveAction String action);

        /**
         * 设置 商品编码
         *
         * @param goodsCode 商品编码
         */
        void setGoodsCode(String goodsCode);

        /**
         * 添加子商品
         *
         * @param key   key
         * @param value value
         */
        void addPackageItem(String key, List<BomClass> value);

        /**
         * 获取子商品 集合
         *
         * @param key key
         */
        List<BomClass> getBomClassListByPackageName(String key);

        /**
         * 删除子商品
         *
         * @param key key
         */
        void removePackageItem(String key);

        /**
         * 设置显示 子商品 信息 第一个
         */
        void setPackageInfo();

        /**
         * 获取 子商品 集合
         */
        Map<String, List<BomClass>> getPackageMap();

        /**
         * 设置 本地 图片地址
         *
         * @param localImageUrl 图片地址
         */
        void setLocalImageUrl(String localImageUrl);

        /**
         * 设置 网络 图片地址
         *
         * @param netImageUrl 图片地址
         */
        void setNetImageUrl(String netImageUrl);

        /**
         * 设置 商品 名称
         *
         * @param goodsName 商品名称
         */
        void setGoodsName(String goodsName);

        /**
         * 设置 商品 数量 信息
         */
        void setGoodsCount(boolean isEnabled, int type, String value, int position);

        /**
         * 设置 商品单位
         *
         * @param unit 商品单位
         */
        void setUnit(String unit);

        /**
         * 设置 owner 自编码
         *
         * @param gbCode owner 自编码
         */
        void setGbCode(String gbCode);

        /**
         * 设置 packageOne Ref 数量
         */
        void setPackageOneRef(String packageOneRef);

        /**
         * 设置 packageOne Unit
         */
        void setPackageOneUnit(String packageOneUnit);

        /**
         * 设置 packageOne POS Price
         */
        void setPackageOnePosPrice(String packageOnePosPrice);

        /**
         * 设置 packageOne Purchasing Price
         */
        void setPackageOnePurPrice(String packageOnePurPrice);

        /**
         * 设置 packageOne code
         */
        void setPackageOneCode(String packageOneCode);

        /**
         * 设置 packageTwo Ref 数量
         */
        void setPackageTwoRef(String packageTwoRef);

        /**
         * 设置 packageTwo Unit
         */
        void setPackageTwoUnit(String packageTwoUnit);

        /**
         * 设置 packageTwo POS Price
         */
        void setPackageTwoPosPrice(String packageTwoPosPrice);

        /**
         * 设置 packageTwo Purchasing Price
         */
        void setPackageTwoPurPrice(String packageTwoPurPrice);

        /**
         * 设置 packageTwo code
         */
        void setPackageTwoCode(String packageTwoCode);

        /**
         * The header BomClass list is stored here and read back through getHeaderBomClassList. It
         * is separate from the package map, whose entries addPackageItem,
         * getBomClassListByPackageName and removePackageItem all reach through the same String
         * key.
         */
        void setHeaderBomClassList(List<BomClass> headerBomClassList);

        List<BomClass> getHeaderBomClassList();

        /**
         * Takes no argument, so it can only work from BomClass state the presenter already holds.
         */
        void setBomClassList();

        /**
         * Resets package info. Compare cleanBomInfo, a separate reset with no argument.
         */
        void clearPackageInfo();

        void setGoodsType(int goodsType);

        /**
         * Returns a single GoodsCount, while both submit calls send a List of GoodsCount.
         */
        GoodsCount getGoodsCount();

        /**
         * Kept apart from setGbCode, so the add path can carry its own gbCode value.
         */
        void setGbCodeToAddGoods(String gbCodeToAddGoods);

        void setBalQua(String balQua);

        void cleanGoodsCountInfo();

        void cleanBomInfo();
    }

    /**
     * Callbacks the presenter uses to push data and results back to the screen.
     */
    interface View extends ViewFeature {

        /**
         * 显示 商品默认 基本信息
         *
         * @param entity 商品 基本信息
         */
        void showGoodsDefaultInfo(GoodsDefaultInfoEntity entity);

        /**
         * 显示 商品 基本信息
         *
         * @param entity 商品 基本信息
         */
        void showGoodsInfo(GoodsInfoEntity entity);

        /**
         * Receives a bare Goods rather than a GoodsInfoEntity, matching the callback type of
         * requestGoodsInfoByGbCode.
         */
        void showGoodsInfoFromGbCode(Goods entity);

        /**
         * 商品提交
         *
         * @param goods 商品
         */
        void onGoodsSubmitted(Goods goods);

        /**
         * Overload that passes no Goods back. Implementations must handle both forms of
         * onGoodsSubmitted.
         */
        void onGoodsSubmitted();

        /**
         * 显示 商品编码
         *
         * @param code 编码
         */
        void showGoodsCode(String code);

        /**
         * 显示 自定义编码
         *
         * @param code 自定义编码
         */
        void showGbCode(String code);

        /**
         * 显示 规格类型 信息
         *
         * @param specTypeList       规格列表
         * @param selectedSpecList   已选规格列表
         * @param hasUpdateSkuCountList 是否可以编辑 规格对应的 sku 的数量
         */
        void showSpecTypeInfo(List<SpecType> specTypeList, List<SpecType> selectedSpecList, boolean hasUpdateSkuCountList);

        /**
         * 检查 商品 名称
         */
        void onCheckGoodsBeforeSaved();

        /**
         * 名称 已存在
         */
        void showGoodsNameExistDialog();

        /**
         * 焦点 设定到价格
         */
        void focusPosPrice();

        /**
         * 设置 称重 参数
         *
         * @param weightPrice 称重 参数
         */
        void setWeightParam(SysParams weightPrice);

        /**
         * 图片更新
         */
        void onGoodsImageUpdated();
    }

}
