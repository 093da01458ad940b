/*
 * Wraps the goods, goods-class, stock, attribute and shop-goods endpoints of the remote web
 * service, with one callback-style method per call. Most methods pack their arguments into a
 * key/value map, a paging model or an item model and serialize it with ApiBuilder. They then hand
 * the JSON string or the map to the inherited mWebService, using callGetData for queries and
 * callSetData for submissions. Each anonymous OnWebServiceListener decodes the reply with Gson
 * into a Result wrapper, unwraps the data or its first table, and passes it to the caller's
 * callback, while error codes and texts pass through unchanged. Some methods turn a missing or
 * empty table into error code -3 with a localized message, and several return the HttpRequest
 * handle of the call.
 */
package com.ellalin.desktop.module.sales.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.ApiModelByPage;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.ItemModel;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.bas.BaseStock;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsCount;
import com.ellalin.desktop.bean.goods.GoodsFilter;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.GoodsRemark;
import com.ellalin.desktop.bean.goods.GoodsStockSku;
import com.ellalin.desktop.bean.goods.ShopGoodsFilter;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.bean.screen.Screen;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.module.goods.dataentity.GoodsDefaultInfoEntity;
import com.ellalin.desktop.module.goods.dataentity.GoodsInfoEntity;
import com.ellalin.desktop.module.report.bean.BaseStockGoodsFirstSku;
import com.ellalin.desktop.module.report.bean.BaseStockGoodsSecondSku;
import com.ellalin.desktop.module.sales.bean.Filter;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;
import com.ellalin.logger.Logger;
import com.ellalin.network.request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-request state in fields: each method builds its own parameter map and listener, so
 * calls share nothing through this object. Every request except requestGoodsByPage goes through
 * the mWebService inherited from AbsApiService; that method creates a WebService of its own.
 */
public class GoodsApiService extends AbsApiService {
    /**
     * Log tag passed to Logger.t, so this service's request logs can be filtered together; the
     * Filter-based requestShopGoodsByClass logs through Logger.d without it.
     */
    private static final String TAG = GoodsApiService.class.getSimpleName();

    /**
     * 商品资料获取-Setting_GoodsByPage_V1_Get
     */
    public void requestGoodsByPage(String modifyDate, int pageIndex, int pageSize, OnWebServiceListener strCallBack) {
        // Modify date plus paging; the keys name the request fields, so their spelling is what the
        // endpoint receives.
        Map<String, Object> map = new HashMap<>();
        map.put("ModifyDate", modifyDate);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("商品资料获取-Setting_GoodsByPage_V1_Get:" + strJson);
        // Builds a fresh WebService for this call instead of using mWebService, and passes the raw
        // listener straight through, so the caller of this method gets the undecoded JSON string
        // on success.
        new WebService().callGetData("Setting_GoodsByPage_V1_Get", strJson, strCallBack);
    }

    /**
     * Decoding variant of requestGoodsByPage: it reuses that request unchanged and only adds
     * parsing, so modifyDate, pageIndex and pageSize mean the same thing in both.
     */
    public void requestGoodsWithModifyDate(final String modifyDate, final int pageIndex, final int pageSize
            , final OnResponseCallback<GoodsEntity> onResponseCallback) {
        requestGoodsByPage(modifyDate, pageIndex, pageSize, new OnWebServiceListener() {
            @Override
            public void success(final String result) {
                // The Gson parse of the page runs in the Task's doInBackground, scheduled through
                // TaskScheduler, rather than inside the listener; the callback only receives the
                // finished GoodsEntity in onSuccess.
                TaskScheduler.execute(new Task<GoodsEntity>() {
                    @Override
                    public GoodsEntity doInBackground() throws InterruptedException {
                        // The anonymous TypeToken subclass captures the full generic type
                        // Result<GoodsEntity>, which a class literal cannot express because of
                        // type erasure; every listener in this class decodes its reply the same
                        // way.
                        Result<GoodsEntity> goodsResult = GsonUtils.fromJson(result,
                                new TypeToken<Result<GoodsEntity>>(){}.getType());
                        // Only getData() reaches the caller; the rest of the Result wrapper is
                        // dropped here.
                        return goodsResult.getData();
                    }

                    @Override
                    public void onSuccess(GoodsEntity result) {
                        // The success path checks the callback for null before delivering the
                        // decoded entity.
                        if (onResponseCallback != null) {
                            onResponseCallback.success(result);
                        }
                    }
                });
            }

            @Override
            public void error(int resultCode, String strJson) {
                // Error code and text come straight from the web service layer and are not
                // translated.
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 获取商品首页分类
     * 商品首页店铺商品分类获取：Goods_GoodsShopGoodsClassGet_Get
     * @param parentClassId 父级分类id
     */
    public void requestShopGoodsClass(String shopID, String parentClassId
            , final OnResponseCallback<List<GoodsClass>> callback) {
        // The initial capacity of 4 is only a sizing hint; two entries are stored.
        Map<String, Object> map = new HashMap<>(4);
        map.put("ShopID", shopID);
        map.put("ParentClassID", parentClassId);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("商品首页店铺商品分类获取：" + strJson);
        // This overload sends a serialized JSON string with an explicit shop id; the other
        // requestShopGoodsClass overload passes a map and takes the shop from the logged-in user.
        mWebService.callGetData("Goods_GoodsShopGoodsClassGet_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType());
                // The class list is the first table of the reply and is delivered as decoded, with
                // no null or empty check, unlike getAllGoodsClass.
                callback.success(result.getData().getTable1());
            }

            @Override
            public void error(int resultCode, String strJson) {
                callback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 商品列表-分页-搜索
     */
    public void requestShopGoodsByPage(int pageSize, int pageIndex, ShopGoodsFilter filter
            , final OnResponseCallback<List<Goods>> callback) {
        // Every filter field is copied into the map as it stands, nulls included; no defaults are
        // applied here, so the ShopGoodsFilter alone decides what is requested.
        Map<String, Object> map = new HashMap<>(16);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("ShopID", filter.getShopID());
        map.put("ClassID", filter.getClassID());
        map.put("BaseID", filter.getBaseID());
        map.put("AttributeValues", filter.getAttributeValues());
        map.put("BrandName", filter.getBrandName());
        map.put("DefPriceID", filter.getDefPriceID());
        map.put("SortBy", filter.getSortBy());
        map.put("SearchName", filter.getSearchName());
        map.put("GoodsCode", filter.getGoodsCode());
        map.put("GBCode", filter.getGBCode());
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("商品列表获取：" + strJson);
        // Shares the SSE_GoodsListByPage_Get endpoint with the Filter-based
        // requestShopGoodsByClass; this variant sends a flat map with no paging model and no sort
        // order list.
        mWebService.callGetData("SSE_GoodsListByPage_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                        callback.success(result.getData().getTable1());

                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 商品首页店铺商品分类获取（当前用户店铺）
     */
    public void requestShopGoodsClass(String strShopGoodsListGet
            , final OnResponseCallback<List<GoodsClass>> onResponseCallback) {
        // The shop id is read from the current user in GlobalVariables, so this overload needs
        // getMyUser() to return a user before it is called.
        User user = GlobalVariables.share().getMyUser();
        Map<String, Object> map = new HashMap<>();
        map.put("ShopID", user.getShopID());
        // The strShopGoodsListGet argument is what the request sends as the parent class id.
        map.put("ParentClassID", strShopGoodsListGet);
        // This uses the map overload of callGetData, so no JSON is built or logged for this call.
        mWebService.callGetData("Goods_GoodsShopGoodsClassGet_Get", map, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // Same decoding as the other overload: the first table of the reply is the class
                // list.
                Result<DataTable1<GoodsClass>> result1 = GsonUtils.fromJson(result,
                        new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType());
                onResponseCallback.success(result1.getData().getTable1());
            }

            @Override
            public void error(int i, String s) {
                onResponseCallback.error(i, s);
            }
        });
    }

    /**
     * 商品首页店铺商品获取-Goods_GoodsShopGoodsByClassByPage_Get
     */
    public void requestShopGoodsByClass(String shopId, String strBaseId, String strClassId, int pageIndex, int pageSize
            , final OnResponseCallback<List<Goods>> onResponseCallback) {
        // A BaseID holding several comma-separated warehouse ids is replaced by "0" before
        // sending: "3,7" becomes "0", while "3" or null is sent as given. Only the local variable
        // is reassigned, so the caller's value is untouched.
        if (null != strBaseId && strBaseId.contains(",")) {
            // 多个仓库id时改传0
            strBaseId = "0";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("ShopID", shopId);
        map.put("BaseID", strBaseId);
        map.put("ClassID", strClassId);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        // Map overload; the request carries shop, warehouse, class and paging fields, and the
        // first table of the reply is the goods page.
        mWebService.callGetData("Goods_GoodsShopGoodsByClassByPage_Get", map, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<Goods>> result1 = GsonUtils.fromJson(result,
                        new TypeToken<Result<DataTable1<Goods>>>() {
                        }.getType());
                onResponseCallback.success(result1.getData().getTable1());
            }

            @Override
            public void error(int i, String s) {
                onResponseCallback.error(i, s);
            }
        });

    }

    /**
     * 12.21 商品首页店铺商品获取-Goods_GoodsShopHomeGoodsByPage_Get
     */
    public void requestGoodsShopHomeGoodsByPage(String shopId, String baseID, int pageIndex, int pageSize
            , final OnResponseCallback<List<Goods>> onResponseCallback) {
        // Same shape as requestShopGoodsByClass but without a class id and without the
        // multi-warehouse rewrite, so a comma-separated baseID reaches the request as given.
        Map<String, Object> map = new HashMap<>();
        map.put("ShopID", shopId);
        map.put("BaseID", baseID);
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("12.21 商品首页店铺商品获取:" + strJson);
        mWebService.callGetData("Goods_GoodsShopHomeGoodsByPage_Get",
                strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>() {
                                }.getType());
                        // The first table of the reply is the page of goods; nothing else from the
                        // reply is used.
                        onResponseCallback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int i, String s) {
                        onResponseCallback.error(i, s);
                    }
                });
    }

    /**
     * 企业指定分类商品分页获取：Goods_GoodsByClassByPage_V1_Get
     */
    public void requestGoodsByClass(String strClassId, String searchName, String strKey, String strValue
            , int pageIndex, int pageSize, OnResponseCallback<List<Goods>> onResponseCallback) {
        // Paging appears twice, once in the ApiModelByPage and again as PageIndex and PageSize in
        // the extra map, both filled from the same arguments.
        ApiModelByPage<String> pageModel = new ApiModelByPage<>();
        pageModel.setPageIndex(pageIndex);
        pageModel.setPageSize(pageSize);
        // A sort order is attached only when both strKey and strValue are non-null; it is a
        // one-element list holding one single-entry map, so ("K", "V") yields [{K=V}]. If either
        // is null, no order list is set at all.
        if (null != strKey && null != strValue) {
            List<Map<String, String>> order = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put(strKey, strValue);
            order.add(map);
            pageModel.setOrder(order);
        }

        Map<String, Object> other = new HashMap<>();
        other.put("ClassID", strClassId);
        // SalesState is fixed to the string "1" for this query; callers cannot change it.
        other.put("SalesState", "1");
        other.put("SearchName", searchName);
        other.put("PageIndex", pageIndex);
        other.put("PageSize", pageSize);

        // setOtherMap supplies the extra fields and generateJsonByApiModel builds the body from
        // the paging model, so both reach the request.
        String strJson = new ApiBuilder().setOtherMap(other).create().generateJsonByApiModel(pageModel);
        mWebService.callGetData("Goods_GoodsByClassByPage_V1_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>() {
                                }.getType());
                        // Delivers the first table of the reply as the result page.
                        onResponseCallback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 商品列表-分页-搜索
     */
    public void requestShopGoodsByClass(int pageSize, int pageIndex, String classId, String shopId, Filter filter
            , final OnResponseCallback<List<Goods>> callback) {
        // Brand, attribute values and search text come from the Filter, while class and shop ids
        // are separate arguments.
        Map<String, Object> map = new HashMap<>(16);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("ShopID", shopId);
        map.put("ClassID", classId);
        map.put("BrandName", filter.getBrandName());
        map.put("AttributeValues", filter.getAttributeValues());
        map.put("SearchName", filter.getSearchName());
        int goodsTypeId = filter.getGoodsTypeId();
        // -1 stands for no goods type: only other values add GoodsTypeID, so the key is left out
        // of the request rather than sent as -1.
        if (goodsTypeId != -1) {
            map.put("GoodsTypeID", goodsTypeId);
        }
        ApiModelByPage<String> pageModel = new ApiModelByPage<>();
        pageModel.setPageIndex(pageIndex);
        pageModel.setPageSize(pageSize);
        // Unlike requestGoodsByClass, an order entry is always attached. Its key is the name that
        // Goods.DefPrice.getName returns for the filter's DefPriceID, and its value is
        // filter.getOrder().
        List<Map<String, String>> order = new ArrayList<>();
        Map<String, String> map1 = new HashMap<>();
        map1.put(Goods.DefPrice.getName(filter.getDefPriceID()), filter.getOrder());
        order.add(map1);
        pageModel.setOrder(order);

        String strJson = new ApiBuilder().setOtherMap(map).create().generateJsonByApiModel(pageModel);
        Logger.d("商品列表获取：" + strJson);
        mWebService.callGetData("SSE_GoodsListByPage_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // Reply handling matches requestShopGoodsByPage, since both methods call
                        // the same endpoint.
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                        callback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }
    /**
     * 根据仓库id和商品的id获取库存或分批对应 sku的id（规格信息）
     */
    public HttpRequest requestGoodsBaseStockGet(boolean isSale, String goodsid
            , String baseid, final OnResponseCallback<GoodsEntity> callback) {
        // Warehouse stock lookup: SourceType "Base", IsGetSku on, and no shop id.
        return requestGoodsStock(goodsid, baseid, "Base", true, null, isSale, callback);
    }

    /**
     * 店铺商品库存获取
     * @param isSale
     * @param goodsid 商品id
     * @param shopid  店铺id
     * @param callback
     */
    public HttpRequest requestGoodsShopStockGet(boolean isSale, String goodsid
            , String shopid, final OnResponseCallback<GoodsEntity> callback) {
        // Shop stock lookup: SourceType "Shop", baseID left null, and IsGetSku on.
        return requestGoodsStock(goodsid, null, "Shop", true, shopid, isSale, callback);
    }

    /**
     * 根据仓库id和商品的id获取库存或分批对应 sku的id（规格信息）：Goods_GoodsBaseStockGet_V2_Get
     */
    public HttpRequest requestGoodsStock(String goodsID,
                                         String baseID, String sourceType, boolean isGetSku, String shopID,
                                         boolean isSale, final OnResponseCallback<GoodsEntity> onResponseCallback) {

        // Shared stock request behind both wrappers above; each wrapper fills either baseID or
        // shopID and passes null for the other, and HashMap keeps the null entry.
        Map<String, Object> map = new HashMap<>();
        map.put("GoodsID", goodsID);
        map.put("BaseID", baseID);
        map.put("SourceType", sourceType);
        // Booleans are sent as 1 or 0: isGetSku true and isSale false give IsGetSku=1 and
        // IsSale=0.
        map.put("IsGetSku", isGetSku ? 1 : 0);
        map.put("ShopID", shopID);
        map.put("IsSale", isSale ? 1 : 0);
        // Returns the HttpRequest from callGetData so the caller can keep a handle on the running
        // call.
        return mWebService.callGetData("Goods_GoodsBaseStockGet_V2_Get", map,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<GoodsEntity> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<GoodsEntity>>() {}.getType());
                        // The whole GoodsEntity is delivered, not a table inside it.
                        onResponseCallback.success(result.getData());
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 按店铺商品属性列表查询：Cust_GmEntAttributeByShopInfoGet_Get
     */
    public void requestEntAttributeByShopInfo(String shopID
            , final OnResponseCallback<DataEntity2<Brand, GoodsAttributeOption>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("ShopID", shopID);
        // AttributeType is fixed to the integer 0 for this query.
        map.put("AttributeType", 0);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("42.56 按店铺商品属性列表查询:" + strJson);
        mWebService.callGetData("Cust_GmEntAttributeByShopInfoGet_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // Table1 decodes as Brand rows and Table2 as GoodsAttributeOption rows.
                        Result<DataEntity2<Brand, GoodsAttributeOption>> result =
                                GsonUtils.fromJson(json,
                                        new TypeToken<Result<DataEntity2<Brand, GoodsAttributeOption>>>() {
                                        }.getType());
                        DataEntity2<Brand, GoodsAttributeOption> data = result.getData();
                        // Success requires both tables. If either one is null, the caller gets
                        // error -3 with a fixed message, so a half-filled reply never reaches
                        // success; empty but present lists still count as success.
                        if (data.getTable1() != null && data.getTable2() != null) {
                            callback.success(data);
                        } else {
                            callback.error(-3, "数据获取失败");
                        }
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 分页搜索店铺内商品：HBBPos_ShopGoodsSeekByPage_Get
     */
    public void requestShopGoods(int pageSize, int pageIndex, String searchName, String shopID, String classID
            , final OnResponseCallback<List<Goods>> onResponseCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("SearchName", searchName);
        map.put("ShopID", shopID);
        map.put("ClassID", classID);
        // Here the map goes through setOtherMap and generateJson() is called with no argument,
        // another way of giving the builder its fields.
        String strJson = new ApiBuilder().setOtherMap(map).create().generateJson();
        Logger.t(TAG).d("HBBPos_ShopGoodsSeekByPage_Get分页搜索店铺内商品strJson:" + strJson);
        mWebService.callGetData("HBBPos_ShopGoodsSeekByPage_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The first table of the reply is the matching goods of the shop.
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                        onResponseCallback.success(result.getData().getTable1());
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 商品库存查询
     */
    public void requestGoodsBaseStockDetail(int pageIndex, int pageSize, String goodsID
            , final OnResponseCallback<DataEntity3<Item, BaseStock, GoodsStockSku>> onResponseCallback) {
        // Paged stock detail for one goods id; no warehouse or shop filter is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("GoodsID", goodsID);

        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("HBBPos_GoodsBaseStockDetailGet_Get商品库存查询 " + strJson);
        mWebService.callGetData("HBBPos_GoodsBaseStockDetailGet_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The reply has three tables, decoded as Item, BaseStock and
                        // GoodsStockSku, and the whole entity is passed on without null checks.
                        Result<DataEntity3<Item, BaseStock, GoodsStockSku>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataEntity3<Item, BaseStock, GoodsStockSku>>>() {
                                }.getType());
                        DataEntity3<Item, BaseStock, GoodsStockSku> data = result.getData();
                        onResponseCallback.success(data);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 商品的商品库查询加商品出入库明细：Goods_BaseStockGoodsItemsDetailGet_Get
     */
    public void requestBaseStockGoodsItemsDetail(int pageSize, int pageIndex, String goodsID, Screen screen
            , final OnResponseCallback<DataEntity2<BaseStockGoodsFirstSku, BaseStockGoodsSecondSku>> onResponseCallback) {
        // Apart from paging and the goods id, every filter value comes from the Screen: warehouse,
        // begin and end dates, the fill-sheet flag and the date type.
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("BaseID", screen.getBaseID());
        map.put("GoodsID", goodsID);
        map.put("BeginDate", screen.getBeginDate());
        map.put("EndDate", screen.getEndDate());
        map.put("IsShowFillSheet", screen.getIsShowFillSheet());
        map.put("DateType", screen.getDateType());

        String strJson = new ApiBuilder().setOtherMap(map).create().generateJson();

        Logger.t(TAG).d("Goods_BaseStockGoodsItemsDetailGet_Get商品出入库明细: " + strJson);
        mWebService.callGetData("Goods_BaseStockGoodsItemsDetailGet_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataEntity2<BaseStockGoodsFirstSku, BaseStockGoodsSecondSku>> result =
                                GsonUtils.fromJson(json, new TypeToken<Result<DataEntity2<BaseStockGoodsFirstSku, BaseStockGoodsSecondSku>>>() {
                                }.getType());
                        // Both tables, BaseStockGoodsFirstSku and BaseStockGoodsSecondSku, go to
                        // the caller together as one DataEntity2.
                        DataEntity2<BaseStockGoodsFirstSku, BaseStockGoodsSecondSku> data = result.getData();
                        onResponseCallback.success(data);

                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }
    /**
     * 商品的组合类型列表 HBBPos_GoodsBomList_V2_Get
     * @param goodsID 商品id
     * @param shopID  店铺id
     */
    public void requestGoodsBomList(String goodsID, String shopID
            , final OnResponseCallback<DataEntity3<BomClass, BomGoodsSkuItems, Sku>> onResponseCallback) {
        // Map overload with the goods id and the shop id, using the keys exactly as written here.
        Map<String, Object> map = new HashMap<>();
        map.put("GoodsID", goodsID);
        map.put("shopID", shopID);

        mWebService.callGetData("HBBPos_GoodsBomList_V2_Get", map,
                new OnWebServiceListener() {
                    @Override
                    public void success(String result) {
                        // The reply's three tables are decoded as BomClass, BomGoodsSkuItems and
                        // Sku and forwarded whole.
                        Result<DataEntity3<BomClass, BomGoodsSkuItems, Sku>> baseResult1 = GsonUtils.fromJson(result,
                                new TypeToken<Result<DataEntity3<BomClass, BomGoodsSkuItems, Sku>>>() {
                                }.getType());
                        DataEntity3<BomClass, BomGoodsSkuItems, Sku> data = baseResult1.getData();
                        onResponseCallback.success(data);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 企业/店铺所有商品分类获取 GoodsClass_AllGoodsClassGet_Get
     */
    public void getAllGoodsClass(String shopID, final OnResponseCallback<List<GoodsClass>> callback) {
        Map<String, Object> map = new HashMap<>(16);
        map.put("ShopID", shopID);
        // The JSON is built here only for the log line; callGetData receives the map itself.
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("企业/店铺所有商品分类获取：" + strJson);
        mWebService.callGetData("GoodsClass_AllGoodsClassGet_Get", map, new OnWebServiceListener() {

            @Override
            public void success(String json) {
                Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType());
                // A null class table becomes error -3 with a localized message instead of a null
                // success; an empty list still counts as success.
                List<GoodsClass> dataTable1 = result.getData().getTable1();
                if (dataTable1 != null) {
                    callback.success(dataTable1);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.get_ent_or_shop_all_goods_class_failed));
                }
            }

            @Override
            public void error(int resultCode, String strJson) {
                callback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 公共备注列表查询 Goods_GoodsRemarkListGet_Get
     */
    public void requestRemarkList(final OnResponseCallback<DataEntity2<GoodsRemark, GoodsRemark>> onResponseCallback) {
        // No request parameters, so the callGetData overload without a body is used.
        mWebService.callGetData("Goods_GoodsRemarkListGet_Get",
                new OnWebServiceListener() {
                    @Override
                    public void success(String result) {
                        // Both tables decode as GoodsRemark rows.
                        Result<DataEntity2<GoodsRemark, GoodsRemark>> baseResult1 = GsonUtils.fromJson(result,
                                new TypeToken<Result<DataEntity2<GoodsRemark, GoodsRemark>>>() {
                                }.getType());
                        DataEntity2<GoodsRemark, GoodsRemark> data = baseResult1.getData();
                        // Only a null data part becomes error -3; the tables inside it are not
                        // checked.
                        if (data != null) {
                            onResponseCallback.success(data);
                        } else {
                            onResponseCallback.error(-3, LanguageUtils.getString(R.string.get_ent_or_shop_all_goods_class_failed));
                        }
                    }

                    @Override
                    public void error(int i, String s) {
                        onResponseCallback.error(i, s);
                    }
                });
    }

    /**
     * 获取当前企业的所有规格类型（属性）
     */
    public void getAllAttributeTypeList(String attributeType, String searchName
            , final OnResponseCallback<List<SpecType>> callback) {
        // Asks for page 1 with a page size of 10000 so that every attribute type comes back in one
        // call; only the first 10000 rows are requested.
        ApiModelByPage<String> pageModel = new ApiModelByPage<>();
        pageModel.setPageIndex(1);
        pageModel.setPageSize(10000);
        pageModel.setSelectField("");

        Map<String, Object> map = new HashMap<>();
        // attributeType and searchName pass through as strings, unchecked.
        map.put("AttributeType", attributeType);
        map.put("SearchName", searchName);
        String strJson = new ApiBuilder().setOtherMap(map).create().generateJsonByApiModel(pageModel);

        Logger.t(TAG).d(" 规格类型列表获取 " + strJson);
        mWebService.callGetData("Cust_GmEntSkuListByPage_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<SpecType>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<SpecType>>>(){}.getType());
                        // The first table of the reply is the list of attribute types, delivered
                        // without a null check.
                        List<SpecType> items = result.getData().getTable1();
                        callback.success(items);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 42.15 企业属性删除-Cust_GmEntAttributeSubmit_Delete
     */
    public void deleteSpecType(String attributeID
            , final OnResponseListener onResponseListener) {
        // A single AttributeID identifies what to delete.
        Map<String, Object> map = new HashMap<>();
        map.put("AttributeID", attributeID);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("42.15. 企业属性删除json:" + strJson);
        // Deletion goes through callSetData and hands the raw reply string to the listener;
        // nothing is decoded here.
        mWebService.callSetData("Cust_GmEntAttributeSubmit_Delete", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseListener.success(json);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseListener.error(resultCode, strJson);
            }
        });
    }

    /**
     * 42.9.	规格值列表获取：Cust_GmEntSkuEditGet_Get
     */
    public void getSkuAttributeOptionList(String attributeID
            , final OnResponseCallback<List<SpecTypeValue>> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("AttributeID", attributeID);
        String strJson = new ApiBuilder().create().generateJson(map);
        // The request is logged at info level and the reply at debug level inside success.
        Logger.t(TAG).i("42.9.规格值列表获取: " + strJson);
        mWebService.callGetData("Cust_GmEntSkuEditGet_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Logger.t(TAG).d("42.9.规格值列表获取result:" + json);
                        // The first table of the reply is the list of values for the given
                        // attribute.
                        Result<DataTable1<SpecTypeValue>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<SpecTypeValue>>>(){}.getType());
                        List<SpecTypeValue> specTypeValueList = result.getData().getTable1();
                        callback.success(specTypeValueList);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });

    }

    /**
     * 规格值批量新增或修改  42.53 Cust_BatchEntAttributeOptionSubmit_V2_Add
     */
    public void submitSkuAttributeAndOption(SpecType specType
            , List<SpecTypeValue> optionList, List<SpecTypeValue> removeSkuAttributeOptionList
            , final OnResponseCallback<DataEntity2<SpecType, SpecTypeValue>> callback) {

        // Header fields come from the SpecType; AttributeType is sent as the string "1" here,
        // while the shop attribute query sends the integer 0.
        Map<String, Object> map = new HashMap<>();
        map.put("AttributeName", specType.getAttributeName());
        map.put("AttributeID", specType.getAttributeID());
        map.put("AttributeCode", specType.getAttributeCode());
        map.put("AttributeType", "1");

        // Item1 carries the option rows to add or change and Item2 the rows to remove;
        // generateExtraJson combines both with the header map.
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(optionList);
        item.setItem2(removeSkuAttributeOptionList);

        String strJson = new ApiBuilder().create().generateExtraJson(map, item);

        Logger.t(TAG).d("42.53 规格值批量新增或修改-Cust_BatchEntAttributeOptionSubmit_V2_Add:" + strJson);

        mWebService.callSetData("Cust_BatchEntAttributeOptionSubmit_V2_Add", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // Both reply tables, decoded as SpecType and SpecTypeValue, are passed on
                // together.
                Result<DataEntity2<SpecType, SpecTypeValue>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataEntity2<SpecType, SpecTypeValue>>>() {
                        }.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int resultCode, String strJson) {
                callback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 新增商品默认信息获取-Cust_GmGoodsEditDefaultInfoGet_V1_Get
     */
    public HttpRequest requestGoodsDefaultInfo(final OnResponseCallback<GoodsDefaultInfoEntity> callback) {
        // No fields are given, so generateJson() is called without a map.
        String strJson = new ApiBuilder().create().generateJson();
        Logger.t(TAG).d("新增商品默认信息获取：" + strJson);
        return mWebService.callGetData("Cust_GmGoodsEditDefaultInfoGet_V1_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<GoodsDefaultInfoEntity> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<GoodsDefaultInfoEntity>>(){}.getType());
                // The entity with the defaults for a new goods record is delivered whole.
                callback.success(result.getData());
            }

            @Override
            public void error(int resultCode, String strJson) {
                callback.error(resultCode, strJson);
            }
        });
    }
    /**
     * 商品资料获取：Cust_GmGoodsInfoGet_V1_Get
     */
    public HttpRequest requestGoodsInfo(String goodsID, final OnResponseCallback<GoodsInfoEntity> callback) {
        // The capacity of 8 is only a sizing hint for a single entry.
        Map<String, Object> map = new HashMap<>(8);
        map.put("GoodsID", goodsID);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("商品信息获取：" + strJson);
        // Returns the request handle like the other editor-related calls.
        return mWebService.callGetData("Cust_GmGoodsInfoGet_V1_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<GoodsInfoEntity> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<GoodsInfoEntity>>(){}.getType());
                callback.success(result.getData());
            }

            @Override
            public void error(int resultCode, String strJson) {
                callback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 条码商品库查询：Cust_GoodsBarCodeByGBCode_Get
     */
    public HttpRequest requestGoodsInfoByGbCode(String gbCode, final OnResponseCallback<Goods> callback) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("GBCode", gbCode);
        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("条码商品库查询：" + strJson);
        return mWebService.callGetData("Cust_GoodsBarCodeByGBCode_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                        List<Goods> goodsList = result.getData().getTable1();
                        // Only the first row is used, so a table of three goods yields goods 0. A
                        // null or empty table yields error -3 with the localized
                        // query_bar_code_goods_library_failed text.
                        if (goodsList != null && !goodsList.isEmpty()) {
                            callback.success(goodsList.get(0));
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.query_bar_code_goods_library_failed));
                        }
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }
    /**
     * 商品编号自动取号获取：Goods_GoodsCodeAutoGet_Get
     */
    public HttpRequest requestGoodsCode(final OnResponseCallback<Goods> callback) {
        // No request fields; the reply carries the generated goods code.
        String strJson = new ApiBuilder().create().generateJson();
        Logger.t(TAG).d("商品编号自动取号获取："+strJson);
        return mWebService.callGetData("Goods_GoodsCodeAutoGet_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                        List<Goods> goodsList = result.getData().getTable1();
                        // The generated code arrives in the first Goods row; a null or empty table
                        // becomes error -3 with the auto_request_goods_code_failed text.
                        if (goodsList != null && !goodsList.isEmpty()) {
                            callback.success(goodsList.get(0));
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.auto_request_goods_code_failed));
                        }
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }
    /**
     * 商品保存前检验：Cust_SaveGoodsCheck_Get
     */
    public HttpRequest checkGoodsBeforeSave(Goods goods, final OnResponseListener listener) {
        // The whole Goods object is serialized as the body with generateJsonByModel; the check
        // uses callGetData and hands the raw reply to the listener to interpret.
        String strJson = new ApiBuilder().create().generateJsonByModel(goods);
        Logger.t(TAG).d("商品保存前检验："+strJson);
        return mWebService.callGetData("Cust_SaveGoodsCheck_Get", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        listener.success(json);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        listener.error(resultCode, strJson);
                    }
                });
    }
    /**
     * 商品编辑：Cust_GmGoodsEditSubmit_V11_Update
     */
    public HttpRequest submitGoodsByEdit(Goods g, List<Sku> listSgdjp, List<GoodsClass> listSpfl, List<Shop> listShop, List<GoodsAttributeOption> listDxgg, List<GoodsPUnit> listCzxz, List<GoodsBasePrice> listSpjl, List<BomClass> sptlhl, List<BomClass> rsptlhl, List<GoodsCount> listSzsl, final OnResponseCallback<List<Sku>> callback) {
        // Slots do not follow the parameter order: Item5 holds the GoodsBasePrice list (listSpjl)
        // and Item6 the GoodsPUnit list (listCzxz), Item7 is left unset, and Items 8 to 10 carry
        // the two BomClass lists and the GoodsCount list. submitGoodsByAdd uses the same layout,
        // so keep the two in step.
        ApiModelByItem items = new ApiModelByItem();
        items.setItem1(listSgdjp);
        items.setItem2(listSpfl);
        items.setItem3(listShop);
        items.setItem4(listDxgg);
        items.setItem5(listSpjl);
        items.setItem6(listCzxz);
        items.setItem8(sptlhl);
        items.setItem9(rsptlhl);
        items.setItem10(listSzsl);

        // The endpoint name is passed to the body builder as well as to callSetData; both name the
        // same update operation here.
        String strJson = new ApiBuilder().create().generateJsonByModel(g, "Cust_GmGoodsEditSubmit_V11_Update", items);
        Logger.t(TAG).d("商品编辑："+strJson);
        return mWebService.callSetData("Cust_GmGoodsEditSubmit_V11_Update", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The reply is read as a table of Sku rows for the saved goods.
                        Result<DataTable1<Sku>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Sku>>>(){}.getType());
                        List<Sku> goodsList = result.getData().getTable1();
                        // A null Sku table becomes error -3 with the goods_edit_failed text; an
                        // empty list still counts as success.
                        if (goodsList != null) {
                            callback.success(goodsList);
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.goods_edit_failed));
                        }
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 商品新增：Cust_GmGoodsEditSubmit_V11_Add
     */
    public HttpRequest submitGoodsByAdd(OrderGoodsItems g
            , List<OrderSkuItems> listSgdjp
            , List<GoodsClass> listSpfl
            , List<Shop> listShop, List<GoodsAttributeOption> listDxgg
            , List<GoodsPUnit> listCzxz, List<GoodsBasePrice> listSpjl
            , List<BomClass> sptlhl, List<BomClass> rsptlhl, List<GoodsCount> listSzsl
            , final OnResponseCallback<List<Sku>> callback) {
        // Same slot layout as submitGoodsByEdit, but the head object is an OrderGoodsItems and
        // Item1 holds OrderSkuItems instead of Sku.
        ApiModelByItem items = new ApiModelByItem();
        items.setItem1(listSgdjp);
        items.setItem2(listSpfl);
        items.setItem3(listShop);
        items.setItem4(listDxgg);
        items.setItem5(listSpjl);
        items.setItem6(listCzxz);
        items.setItem8(sptlhl);
        items.setItem9(rsptlhl);
        items.setItem10(listSzsl);

        // The _Add endpoint name appears both in the body builder and in the call.
        String strJson = new ApiBuilder().create().generateJsonByModel(g, "Cust_GmGoodsEditSubmit_V11_Add", items);
        Logger.t(TAG).d("商品新增："+strJson);
        return mWebService.callSetData("Cust_GmGoodsEditSubmit_V11_Add", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<Sku>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Sku>>>(){}.getType());
                        List<Sku> goodsList = result.getData().getTable1();
                        // Same result rule as the edit: a null Sku table becomes error -3, this
                        // time with the goods_add_failed text.
                        if (goodsList != null) {
                            callback.success(goodsList);
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.goods_add_failed));
                        }
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        callback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 获取下级商品分类列表 GoodsClass_NextLevelGet_Get
     */
    public void getNextCommodityClassify(String strId
            , final OnResponseCallback<List<GoodsClass>> onResponseCallback) {
        // Only ParentClassID is sent; the first table of the reply holds its child classes.
        Map<String, Object> map = new HashMap<>();
        map.put("ParentClassID", strId);
        String strJson = new ApiBuilder().create().generateJson(map);
        mWebService.callGetData("GoodsClass_NextLevelGet_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType());
                List<GoodsClass> goodsClassList = result.getData().getTable1();
                onResponseCallback.success(goodsClassList);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 分页获取所有商品分类：GoodsClass_AllGoodsClassByPage_Get
     */
    public void requestAllGoodsClassByPage(int pageIndex, int pageSize
            , OnResponseCallback<List<GoodsClass>> onResponseCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        // Only paging fields are sent; no shop or parent filter applies.
        String strJson = new ApiBuilder().create().generateJson(map);
        mWebService.callGetData("GoodsClass_AllGoodsClassByPage_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<GoodsClass>>>() {
                        }.getType());
                // The callback is optional on success; with null, the page is decoded and then
                // discarded.
                if (null != onResponseCallback) {
                    onResponseCallback.success(result.getData().getTable1());
                }
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }


    /**
     * 商品分类批量删除：GoodsClass_BatchGoodsClassSubmit_V1_Delete
     */
    public void deleteCommodityClassify(List<GoodsClass> listGoodsClass
            , final OnResponseListener onResponseLinstener) {
        // The classes to delete travel in Item1 of an ApiModelByItem, and the raw reply string
        // goes to the listener.
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(listGoodsClass);

        String strJson = new ApiBuilder().create().generateJsonByApiModel(item);
        mWebService.callSetData("GoodsClass_BatchGoodsClassSubmit_V1_Delete", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        onResponseLinstener.success(json);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseLinstener.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 新增商品分类：GoodsClass_GoodsClassSubmit_V1_Add
     */
    public void addCommodityClassify(String className, String classCode, String strId
            , final OnResponseCallback<GoodsClass> onResponseCallback) {
        // A new class is described by its code, its name and the parent class id in strId.
        Map<String, Object> map = new HashMap<>();
        map.put("ClassCode", classCode);
        map.put("ClassName", className);
        map.put("ParentClassID", strId);

        String strJson = new ApiBuilder().create().generateJson(map);
        mWebService.callSetData("GoodsClass_GoodsClassSubmit_V1_Add", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType());
                List<GoodsClass> listGoodsClass = result.getData().getTable1();
                // The created class is taken from the last row of the returned table: with three
                // rows, index 2 is used.
                int index = listGoodsClass.size() - 1;
                GoodsClass gc = listGoodsClass.get(index);
                onResponseCallback.success(gc);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }


    /**
     * 商品分类修改：GoodsClass_GoodsClassSubmit_V1_UpDate
     */
    public void setCommodityClassify(String strID, String className, String classCode, String strId
            , final OnResponseCallback<GoodsClass> onResponseCallback) {
        // strID is sent as ClassID, the class being changed, and strId as ParentClassID; the two
        // names differ only in case, so argument order matters.
        Map<String, Object> map = new HashMap<>();
        map.put("ClassID", strID);
        map.put("ClassCode", classCode);
        map.put("ClassName", className);
        map.put("ParentClassID", strId);

        String strJsonNew = new ApiBuilder().create().generateJson(map);
        mWebService.callSetData("GoodsClass_GoodsClassSubmit_V1_UpDate", strJsonNew,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Result<DataTable1<GoodsClass>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<GoodsClass>>>(){}.getType());
                        // Unlike the add call, the updated class is read from the first row of the
                        // reply.
                        GoodsClass gc = result.getData().getTable1().get(0);
                        onResponseCallback.success(gc);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 根据商品分类分页查询商品信息：GoodsClass_GoodsByClassByPage_V1_Get
     */
    public void requestGoodsByClassByPage(int pageSize, int pageIndex
            , String classID, String goodsAttribute
            , String priceRange, String MOQs
            , String searchName, OnResponseCallback<List<Goods>> onResponseCallback) {
        ApiModelByPage<String> pageModel = new ApiModelByPage<>();
        pageModel.setPageIndex(pageIndex);
        pageModel.setPageSize(pageSize);

        // Attribute, price range, MOQs and search text are passed as strings just as the caller
        // formatted them.
        Map<String, Object> map = new HashMap<>();
        map.put("ClassID", classID);
        map.put("GoodsAttribute", goodsAttribute);
        map.put("PriceRange", priceRange);
        map.put("MOQs", MOQs);
        map.put("SearchName", searchName);

        // Paging rides in the ApiModelByPage, and the filters in the extra map.
        String strJson = new ApiBuilder().setOtherMap(map).create().generateJsonByApiModel(pageModel);
        Logger.t(TAG).d("GoodsClass_GoodsByClassByPage_V1_Get:  " + strJson);
        mWebService.callGetData("GoodsClass_GoodsByClassByPage_V1_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                List<Goods> goodsList = result.getData().getTable1();
                onResponseCallback.success(goodsList);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 商品分类商品批量删除接口：GoodsClass_BatchClassGoodsSubmit_Delete
     */
    public void batchClassGoodsSubmitDelete(String strId, List<Goods> listAllGoods
            , final OnResponseListener onResponseLinstener) {
        // Every goods in the list has its ClassID overwritten with strId before serialization, so
        // the caller's Goods objects are changed in place and keep that class id after the call.
        for (int i = 0; i < listAllGoods.size(); i++) {
            Goods g = listAllGoods.get(i);
            g.setClassID(strId);
        }

        // ItemModel wraps the list in its single item field, a different wrapper from the
        // ApiModelByItem that class deletion uses.
        ItemModel<Goods> gArry = new ItemModel<>();
        gArry.setItem(listAllGoods);

        String strJson = new ApiBuilder().create().generateJsonByApiModel(gArry);
        mWebService.callSetData("GoodsClass_BatchClassGoodsSubmit_Delete", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseLinstener.success(json);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseLinstener.error(resultCode, strJson);
            }
        });
    }

    /**
     * 分类下商品获取：Cust_GmGoodsListByPage_V1_Get
     */
    public void requestGoodsClassesByPage(int pageSize, int pageIndex
            , String shopID
            , String classID
            , int salesState, int upDownState
            , String searchName
            , final OnResponseCallback<List<Goods>> onResponseCallback) {
        // Sales state and up/down state are sent as integers as given; this method does not
        // restrict their values.
        Map<String, Object> map = new HashMap<>();
        map.put("ShopID", shopID);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("ClassID", classID);
        map.put("SalesState", salesState);
        map.put("UpDownState", upDownState);
        map.put("SearchName", searchName);

        String strJson = new ApiBuilder().create().generateJson(map);
        Logger.t(TAG).d("分类下商品获取-Cust_GmGoodsListByPage_V1_Get:" + strJson);
        mWebService.callGetData("Cust_GmGoodsListByPage_V1_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                // The reply decodes as two Goods tables, but only Table1 is passed on and Table2
                // is dropped.
                Result<DataEntity2<Goods, Goods>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataEntity2<Goods, Goods>>>(){}.getType());
                List<Goods> goodsList = result.getData().getTable1();
                onResponseCallback.success(goodsList);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 店铺商品批量下架或上架 - Shop_BatchShopGoodsSubmit_UpDate
     */
    public void deleteGoods(List<Goods> listGoods, final OnResponseCallback onResponseCallback) {
        // Sends the goods list in Item1; the callback is raw-typed and receives the reply string
        // itself.
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(listGoods);

        Map<String, Object> other = new HashMap<>();
        // ShopID comes from GlobalVariables rather than from an argument, so this call always
        // targets the current session's shop.
        other.put("ShopID", GlobalVariables.share().getShopID());

        String strJson = new ApiBuilder().setOtherMap(other).create().generateJsonByApiModel(item);
        Logger.t(TAG).d("店铺商品批量下架或上架-Shop_BatchShopGoodsSubmit_UpDate:" + strJson);
        mWebService.callSetData("Shop_BatchShopGoodsSubmit_UpDate", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        onResponseCallback.success(json);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseCallback.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 店铺商品批量新增 - Shop_BatchShopGoodsSubmit_Add
     */
    public void submitShopGoodsAdd(List<Goods> listGoods, final OnResponseCallback onResponseCallback) {
        // Same request shape as deleteGoods, sent to the batch-add endpoint for the current shop.
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(listGoods);

        Map<String, Object> other = new HashMap<>();
        other.put("ShopID", GlobalVariables.share().getShopID());

        String strJson = new ApiBuilder().setOtherMap(other).create().generateJsonByApiModel(item);
        Logger.t(TAG).d("店铺商品批量新增-Shop_BatchShopGoodsSubmit_Add:" + strJson);
        mWebService.callSetData("Shop_BatchShopGoodsSubmit_Add", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseCallback.success(json);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 商品批量删除或停售 - Goods_BatchGoodsInfoSubmit_Delete
     */
    public void submitGoodsStatusOrDelete(List<Goods> listGoods, final OnResponseCallback onResponseCallback) {
        // No shop id is added here, unlike the two shop-goods batch calls above.
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(listGoods);
        String strJson = new ApiBuilder().create().generateJsonByApiModel(item);
        Logger.t(TAG).d("商品批量删除或停售-Goods_BatchGoodsInfoSubmit_Delete:" + strJson);
        mWebService.callSetData("Goods_BatchGoodsInfoSubmit_Delete", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                onResponseCallback.success(json);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 按筛选条件分页查询商品：GoodsClass_SelectGoodsByPage_V1_Get
     */
    public void requestGoodsByScreen(int pageSize, int pageIndex, GoodsFilter filters
            , OnResponseCallback<List<Goods>> onResponseCallback) {
        ApiModelByPage<String> pageModel = new ApiModelByPage<>();
        pageModel.setPageIndex(pageIndex);
        pageModel.setPageSize(pageSize);

        Map<String, Object> map = new HashMap<>();
        // The filter's attribute values go under the key GoodsAttribute, and NoClassID is sent
        // next to ClassID.
        map.put("ClassID", filters.getClassID());
        map.put("NoClassID", filters.getNoClassID());
        map.put("GoodsAttribute", filters.getAttributeValues());
        map.put("SearchName", filters.getSearchName());
        String strJson = new ApiBuilder().setOtherMap(map).create().generateJsonByApiModel(pageModel);
        mWebService.callGetData("GoodsClass_SelectGoodsByPage_V1_Get", strJson, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                        new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                // The first table of the reply is the matching page of goods.
                List<Goods> goodsList = result.getData().getTable1();
                onResponseCallback.success(goodsList);
            }

            @Override
            public void error(int resultCode, String strJson) {
                onResponseCallback.error(resultCode, strJson);
            }
        });
    }

    /**
     * 商品分类商品批量新增接口：GoodsClass_BatchClassGoodsSubmit_Add
     */
    public void batchClassGoodsSubmitAdd(List<Goods> listAllGoods
            , String strId, final OnResponseListener onResponseLinstener) {
        // Unlike batchClassGoodsSubmitDelete, the target class id travels once in the extra map
        // and the Goods objects are left unmodified.
        ItemModel<Goods> gArry = new ItemModel<>();
        gArry.setItem(listAllGoods);
        Map<String, Object> map = new HashMap<>();
        map.put("ClassID", strId);
        String strJson = new ApiBuilder().setOtherMap(map).create().generateJsonByApiModel(gArry);
        mWebService.callSetData("GoodsClass_BatchClassGoodsSubmit_Add", strJson,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        onResponseLinstener.success(json);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseLinstener.error(resultCode, strJson);
                    }
                });
    }

    /**
     * 按筛选条件分页获取商品列表：SSE_GoodsListByPage_v1_Get
     */
    public void requestEntAllGoodsFromFilter(Filter filter
            , int pageSize, int pageIndex
            , final OnResponseCallback<List<Goods>> onResponseLinstener) {
        // Only class, attribute values, brand and paging are sent; the Filter's search text, goods
        // type and sort order do not reach this request.
        Map<String, Object> map = new HashMap<>();
        map.put("ClassID", filter.getClassID());
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        map.put("AttributeValues", filter.getAttributeValues());
        map.put("BrandName", filter.getBrandName());

        String strJson = new ApiBuilder().setOtherMap(map)
                .create()
                .generateJson();

        mWebService.callGetData("SSE_GoodsListByPage_v1_Get", strJson,
                new OnWebServiceListener() {

                    @Override
                    public void success(String json) {
                        Result<DataTable1<Goods>> result = GsonUtils.fromJson(json,
                                new TypeToken<Result<DataTable1<Goods>>>(){}.getType());
                        // The first table is delivered as the page, without a null check.
                        List<Goods> sub = result.getData().getTable1();
                        onResponseLinstener.success(sub);
                    }

                    @Override
                    public void error(int resultCode, String strJson) {
                        onResponseLinstener.error(resultCode, strJson);
                    }
                });
    }

    /**
     * Fetches all classes of the shop from the same endpoint as getAllGoodsClass, but decodes the
     * rows as SelectGoodsType and returns them as a two-level tree: root classes, each holding its
     * direct children. When needToCreateLevelTwoAll is true, a synthetic "all" entry is placed
     * first among the children of every root that has any.
     */
    public void requestAllGoodsClass(final boolean needToCreateLevelTwoAll, String shopID, final OnResponseCallback<List<SelectGoodsType>> callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ShopID", shopID);
        String strJson = new ApiBuilder().create().generateJson(map);
        mWebService.callGetData("GoodsClass_AllGoodsClassGet_Get", strJson, new OnWebServiceListener() {

            @Override
            public void success(String json) {
                Result<DataTable1<SelectGoodsType>> result =
                        GsonUtils.fromJson(json, new TypeToken<Result<DataTable1<SelectGoodsType>>>() {
                        }.getType());
                // Splits the flat list on isRoot(); the server's row order is kept within each of
                // the two lists.
                List<SelectGoodsType> rootClasses = new ArrayList<>();
                List<SelectGoodsType> childClasses = new ArrayList<>();
                List<SelectGoodsType> classes = result.getData().getTable1();
                for (SelectGoodsType sft : classes) {
                    if (sft.isRoot()) {
                        rootClasses.add(sft);
                    } else {
                        childClasses.add(sft);
                    }
                }
                // 按父分类分组
                Map<String, List<SelectGoodsType>> classNodeMap = groupClassNode(childClasses);
                // 将分组的分类填充进对应ROOT分类
                for (SelectGoodsType sft : rootClasses) {
                    // Only roots look up the grouped map, so a child whose parent is not a root is
                    // never attached, and the tree is at most two levels deep.
                    List<SelectGoodsType> nodes = classNodeMap.get(sft.getClassID());
                    // Roots without children keep their child list untouched and get no "all"
                    // entry, even when the flag is set.
                    if (nodes != null && !nodes.isEmpty()) {
                        // 创建二级分类的全部分类
                        if (needToCreateLevelTwoAll) {
                            // The synthetic entry uses the root's class id as both ClassID and
                            // ParentClassID, is marked IsEnd "1", and takes its name from the
                            // localized R.string.all.
                            SelectGoodsType all = new SelectGoodsType();
                            all.setClassName(LanguageUtils.getString(R.string.all));
                            all.setIsEnd("1");
                            all.setClassID(sft.getClassID());
                            all.setParentClassID(sft.getClassID());
                            // Inserted at index 0 of the same list that becomes the root's
                            // children, so it comes before the real subclasses.
                            nodes.add(0, all);
                        }
                        sft.setChilds(nodes);
                    }
                }

                // Only root entries are returned; children reach the caller through their root.
                // Example: roots A and B with a1 and a2 under A give A the children [all, a1, a2]
                // when the flag is on, and B gets none.
                callback.success(rootClasses);
            }

            // 数据分组
            private Map<String, List<SelectGoodsType>> groupClassNode(final List<SelectGoodsType> gcList) {
                // LinkedHashMap keeps parent ids in first-seen order; since lookups go by id, the
                // output order follows the roots list.
                final Map<String, List<SelectGoodsType>> classNodeMap = new LinkedHashMap<>();
                List2MapFactory.groupBy(classNodeMap, gcList
                        , new List2MapFactory.CallBack<SelectGoodsType, String>() {
                            @Override
                            public String groupId(SelectGoodsType bean) {
                                // Children are grouped by parent class id; newInstance gives each
                                // group its own ArrayList, which must stay mutable because the
                                // "all" entry is inserted into it later.
                                return bean.getParentClassID();
                            }

                            @Override
                            public List<SelectGoodsType> newInstance() {
                                return new ArrayList<>();
                            }
                        });
                return classNodeMap;
            }

            @Override
            public void error(int resultCode, String strJson) {
                callback.error(resultCode, strJson);
            }
        });
    }
}
