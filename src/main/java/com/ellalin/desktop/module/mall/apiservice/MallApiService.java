/*
 * Wraps the mall order and goods web calls. Most of them follow the same path: request fields go
 * into a HashMap, ApiBuilder turns the map into JSON, the request is logged, and it is sent by
 * endpoint name through one shared WebService. Most listeners then parse the reply with Gson into
 * a Result before calling back. Reads use callGetData and forward the parsed data whole, while
 * order actions use callSetData and reduce the reply to the first row of Table1. Transport errors
 * pass straight through, and cancelAll goes to that same WebService.
 */
package com.ellalin.desktop.module.mall.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity4;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.WebService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.ShopGoodsFilter;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderSheet;
import com.ellalin.desktop.bean.order.OrderStatus;
import com.ellalin.desktop.bean.order.RefundStatus;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.screen.MallScreen;
import com.ellalin.desktop.module.mall.bean.DtbTypeCount;
import com.ellalin.desktop.module.mall.bean.SheetCount;
import com.ellalin.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class MallApiService {
    private WebService mWebService;
    private static final String TAG = MallApiService.class.getSimpleName();

    public MallApiService() {
        // Created in the constructor, so each MallApiService has its own WebService instead of
        // sharing one with other instances.
        mWebService = new WebService();
    }

    /**
     * EShop_MallOrderSheetListByPage_Get商城订单列表获取.
     *
     * @param pageSize
     * @param pageIndex
     * @param screen    筛选条件，可为空
     * @param callback
     */
    public void getMallOrderSheetListByPage(int pageSize, int pageIndex, MallScreen screen,
                                            OnResponseCallback<DataEntity4<Item, OrderSheet, OrderStatus, RefundStatus>> callback) {
        // 16 is only the starting capacity. With a null screen only PageSize and PageIndex are
        // sent; otherwise all ten screen fields are put, even those whose values are null.
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        if (null != screen) {
            map.put("BeginDate", screen.getBeginDate());
            map.put("EndDate", screen.getEndDate());
            map.put("VipID", screen.getVipID());
            map.put("VipName", screen.getVipName());
            map.put("EShopEntID", screen.getEShopEntID());
            map.put("OrderStatus", screen.getOrderStatus());
            map.put("OrderType", screen.getOrderType());
            map.put("RefundStatus", screen.getRefundStatus());
            map.put("SheetCode", screen.getSheetCode());
            map.put("SheetID", screen.getSheetID());
        }

        ApiBuilder builder = new ApiBuilder();
        // A new ApiBuilder is made on each call rather than kept as a field, and generateJson
        // turns the map into the request string sent below.
        String requestJsonStr = builder.create().generateJson(map);
        // The full request JSON is logged under the class-name tag before the request is sent.
        Logger.t(TAG).d("商城订单列表获取: " + requestJsonStr);

        // The method is void, so the list reaches the caller only through callback, from one of
        // the two listener methods below.
        mWebService.callGetData("EShop_MallOrderSheetListByPage_Get", requestJsonStr,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds the nested DataEntity4 element types instead of generic maps. The
                        // declared result type must match this type and the callback's type.
                        Type type = new TypeToken<Result<DataEntity4<Item, OrderSheet, OrderStatus, RefundStatus>>>() {
                        }.getType();
                        Result<DataEntity4<Item, OrderSheet, OrderStatus, RefundStatus>> result =
                                GsonUtils.fromJson(json, type);
                        // Only the data part of the Result envelope is handed to the caller; it is
                        // forwarded whole, with no empty check.
                        callback.success(result.getData());
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        // Errors from the web layer reach the caller unchanged, with their
                        // original code and message, as in every call in this class.
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * Sends the same paging and screen fields as getMallOrderSheetListByPage plus OrderDtbTypeID,
     * to the DtbType endpoint. Its reply is parsed into OrderSheet, GoodsSkuItems, SheetCount and
     * DtbTypeCount parts instead of items and statuses.
     */
    public void getMallOrderSheetListByDtbTypeByPage(int pageSize, int pageIndex, MallScreen screen,
                                                     OnResponseCallback<DataEntity4<OrderSheet, GoodsSkuItems, SheetCount, DtbTypeCount>> callback) {
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("PageSize", pageSize);
        map.put("PageIndex", pageIndex);
        if (null != screen) {
            map.put("BeginDate", screen.getBeginDate());
            map.put("EndDate", screen.getEndDate());
            map.put("VipID", screen.getVipID());
            map.put("VipName", screen.getVipName());
            map.put("EShopEntID", screen.getEShopEntID());
            map.put("OrderStatus", screen.getOrderStatus());
            map.put("OrderType", screen.getOrderType());
            map.put("RefundStatus", screen.getRefundStatus());
            map.put("SheetCode", screen.getSheetCode());
            map.put("SheetID", screen.getSheetID());
            // This is the only screen field this request adds to the plain list request.
            map.put("OrderDtbTypeID", screen.getOrderDtbTypeID());
        }

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("EShop_MallOrderSheetByDtbTypeListByPage_Get商城订单按配送类型分页获取: " + requestJsonStr);

        mWebService.callGetData("EShop_MallOrderSheetByDtbTypeListByPage_Get", requestJsonStr,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Type type = new TypeToken<Result<DataEntity4<OrderSheet, GoodsSkuItems, SheetCount, DtbTypeCount>>>() {
                        }.getType();
                        Result<DataEntity4<OrderSheet, GoodsSkuItems, SheetCount, DtbTypeCount>> result =
                                GsonUtils.fromJson(json, type);
                        callback.success(result.getData());
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * EShop_MallOrderSheetDetailGet_Get商城订单明细获取.
     *
     * @param sheetID
     * @param callback
     */
    public void getMallOrderSheetDetail(String sheetID, OnResponseCallback<DataEntity2<OrderSheet, GoodsSkuItems>> callback) {
        // A capacity of 4 is just a starting size for the single SheetID field.
        HashMap<String, Object> map = new HashMap<>(4);
        map.put("SheetID", sheetID);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("商城订单明细获取: " + requestJsonStr);

        mWebService.callGetData("EShop_MallOrderSheetDetailGet_Get",
                requestJsonStr, new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The reply is parsed into an OrderSheet part and a GoodsSkuItems part,
                        // matching the callback's DataEntity2 type, and handed on whole.
                        Type type = new TypeToken<Result<DataEntity2<OrderSheet, GoodsSkuItems>>>() {
                        }.getType();
                        Result<DataEntity2<OrderSheet, GoodsSkuItems>> result =
                                GsonUtils.fromJson(json, type);
                        callback.success(result.getData());
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * EShop_MallOrderSheetDeliverySubmit_Add商城订单发货.
     *
     * @param eShopEntId eShopEntId
     * @param sheetID    sheetID
     * @param baseID     baseID
     * @param callback
     */
    public void addMallOrderSheetDelivery(final String eShopEntId, final String sheetID, final String baseID,
                                          final OnResponseCallback<OrderSheet> callback) {
        HashMap<String, Object> map = new HashMap<>(16);
        // EShopEntID, SheetID and BaseID are put exactly as given, null included.
        map.put("EShopEntID", eShopEntId);
        map.put("SheetID", sheetID);
        map.put("BaseID", baseID);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("商城订单发货: " + requestJsonStr);

        // This call and the other order actions go through callSetData, while the list, detail and
        // count reads go through callGetData.
        mWebService.callSetData("EShop_MallOrderSheetDeliverySubmit_Add", requestJsonStr, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<OrderSheet>>>() {
                }.getType();
                Result<DataTable1<OrderSheet>> result = GsonUtils.fromJson(json, type);

                DataTable1<OrderSheet> data = result.getData();
                List<OrderSheet> dataList = data.getTable1();
                // Only the first row of Table1 reaches the caller, so a reply holding two sheets
                // yields just the first. A null or empty table becomes error -3 with a localized
                // delivery-failed message.
                if (null != dataList && !dataList.isEmpty()) {
                    OrderSheet sheet = dataList.get(0);
                    callback.success(sheet);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.mall_order_delivery_failed));
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                callback.error(errorCode, msg);
            }
        });
    }

    /**
     * EShop_MallOrderSheetReceiveSubmit_Add商城订单收货.
     *
     * @param eShopEntId
     * @param sheetID
     * @param callback
     */
    public void addMallOrderSheetReceive(final String eShopEntId, final String sheetID,
                                         final OnResponseCallback<OrderSheet> callback) {
        // Uses the same request and reply handling as the delivery call, but sends no BaseID and
        // has its own failure message.
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("EShopEntID", eShopEntId);
        map.put("SheetID", sheetID);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("商城订单收货: " + requestJsonStr);

        mWebService.callSetData("EShop_MallOrderSheetReceiveSubmit_Add", requestJsonStr, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<OrderSheet>>>() {
                }.getType();
                Result<DataTable1<OrderSheet>> result = GsonUtils.fromJson(json, type);

                DataTable1<OrderSheet> data = result.getData();
                List<OrderSheet> dataList = data.getTable1();
                if (null != dataList && !dataList.isEmpty()) {
                    OrderSheet sheet = dataList.get(0);
                    callback.success(sheet);
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.mall_order_receive_failed));
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                callback.error(errorCode, msg);
            }
        });
    }

    /**
     * EShop_MallOrderSheetCloseSubmit_Add商城订单关闭.
     *
     * @param eShopEntId
     * @param sheetID
     * @param closeRemark
     * @param callback
     */
    public void addMallOrderSheetClose(final String eShopEntId, final String sheetID,
                                       final String closeRemark,
                                       final OnResponseCallback<OrderSheet> callback) {
        // CloseRemark is the one field this call adds to the receive request; the reply is again
        // reduced to its first sheet.
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("EShopEntID", eShopEntId);
        map.put("SheetID", sheetID);
        map.put("CloseRemark", closeRemark);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("商城订单关闭: " + requestJsonStr);

        mWebService.callSetData("EShop_MallOrderSheetCloseSubmit_Add", requestJsonStr, new OnWebServiceListener() {
            @Override
            public void success(String json) {
                Type type = new TypeToken<Result<DataTable1<OrderSheet>>>() {
                }.getType();
                Result<DataTable1<OrderSheet>> result = GsonUtils.fromJson(json, type);

                DataTable1<OrderSheet> data = result.getData();
                List<OrderSheet> dataList = data.getTable1();
                if (null != dataList && !dataList.isEmpty()) {
                    OrderSheet sheet = dataList.get(0);
                    callback.success(sheet);
                } else {
                    // Code -3 is used for every error this class raises itself; only the localized
                    // message tells the cases apart.
                    callback.error(-3, LanguageUtils.getString(R.string.mall_order_close_failed));
                }
            }

            @Override
            public void error(int errorCode, String msg) {
                callback.error(errorCode, msg);
            }
        });
    }

    /**
     * EShop_MallOrderSheetCollect_Get商城订单汇总数获取.
     *
     * @param vipID
     * @param eShopEntId
     * @param callback
     */
    public void getMallOrderCollect(String vipID, String eShopEntId,
                                    final OnResponseCallback<List<OrderStatus>> callback) {
        // Only VipID and EShopEntID are sent; this request has no paging fields.
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("VipID", vipID);
        map.put("EShopEntID", eShopEntId);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("商城订单汇总数获取: " + requestJsonStr);

        mWebService.callGetData("EShop_MallOrderSheetCollect_Get", requestJsonStr,
                new OnWebServiceListener() {

                    @Override
                    public void success(String json) {
                        // The reply is a single table of OrderStatus rows, and the whole list is
                        // handed on, not just its first row.
                        Type type = new TypeToken<Result<DataTable1<OrderStatus>>>() {
                        }.getType();
                        Result<DataTable1<OrderStatus>> result = GsonUtils.fromJson(json, type);

                        DataTable1<OrderStatus> data = result.getData();
                        List<OrderStatus> dataList = data.getTable1();
                        // Unlike the order actions, an empty list still counts as success here;
                        // only a null Table1 becomes error -3.
                        if (null != dataList) {
                            callback.success(dataList);
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.get_mall_order_count_failed));
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * EShop_MallOrderSheetSubmit_Update商城订单更新.
     *
     * @param sheet
     * @param list
     */
    public void updateMallOrderSheet(OrderSheet sheet, List<GoodsSkuItems> list,
                                     final OnResponseCallback<OrderSheet> callback) {
        // Changes the caller's sheet in place: any EShopEntID already on it is replaced with the
        // logged-in user's entity id from GlobalVariables.
        sheet.setEShopEntID(GlobalVariables.share().getMyUser().getEntID());
        // 明细行号从1开始
        for (int i = 0, len = list.size(); i < len; ++i) {
            GoodsSkuItems item = list.get(i);
            // Renumbers the caller's items in list order, so three items get ItemID 1, 2 and 3
            // whatever ids they had before; an empty list sends no lines.
            item.setItemID(i + 1);
        }
        // The lines travel as Item1 of an ApiModelByItem instead of as map entries.
        ApiModelByItem<GoodsSkuItems> items = new ApiModelByItem<>();
        items.setItem1(list);
        ApiBuilder builder = new ApiBuilder();
        // generateJsonByModel builds the body from the sheet object, the endpoint name and the
        // item wrapper, unlike the map-based calls above.
        String json = builder.create().generateJsonByModel(sheet, "EShop_MallOrderSheetSubmit_Update", items);
        Logger.t(TAG).d("商城订单更新: " + json);

        // Here json names the request body; inside the listener, its own json parameter shadows
        // it.
        mWebService.callSetData("EShop_MallOrderSheetSubmit_Update", json,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Type type = new TypeToken<Result<DataTable1<OrderSheet>>>() {
                        }.getType();
                        Result<DataTable1<OrderSheet>> result = GsonUtils.fromJson(json, type);

                        DataTable1<OrderSheet> data = result.getData();
                        List<OrderSheet> dataList = data.getTable1();
                        if (null != dataList && !dataList.isEmpty()) {
                            // This local sheet is the row the server returned and shadows the
                            // parameter, so callers get the reply row rather than the object they
                            // sent.
                            OrderSheet sheet = dataList.get(0);
                            callback.success(sheet);
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.mall_order_update_failed));
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * EShop_MallOrderSheetCheckSubmit_Add商城订单审核.
     *
     * @param eShopEntId
     * @param sheetID
     * @param callback
     */
    public void addMallOrderSheetCheck(final String eShopEntId, final String sheetID,
                                       final OnResponseCallback<OrderSheet> callback) {
        // Sends the same two fields as the receive call and fails with an audit-failed message
        // when Table1 is missing or empty.
        HashMap<String, Object> map = new HashMap<>(16);
        map.put("EShopEntID", eShopEntId);
        map.put("SheetID", sheetID);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        Logger.t(TAG).d("商城订单审核: " + requestJsonStr);

        mWebService.callSetData("EShop_MallOrderSheetCheckSubmit_Add",
                requestJsonStr, new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        Type type = new TypeToken<Result<DataTable1<OrderSheet>>>() {
                        }.getType();
                        Result<DataTable1<OrderSheet>> result = GsonUtils.fromJson(json, type);

                        DataTable1<OrderSheet> data = result.getData();
                        List<OrderSheet> dataList = data.getTable1();
                        if (null != dataList && !dataList.isEmpty()) {
                            OrderSheet sheet = dataList.get(0);
                            callback.success(sheet);
                        } else {
                            callback.error(-3, LanguageUtils.getString(R.string.mall_order_audit_failed));
                        }
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * EShop_BaseGoodsGuQingSubmit_Add商城商品估清提交新增.
     *
     * @param EShopEntID
     * @param GoodsID
     * @param BaseID
     * @param isGuqing
     * @param listener
     */
    public void submitGoodsGuQing(String EShopEntID, String GoodsID, String BaseID,
                                  boolean isGuqing, final OnResponseListener listener) {
        // Uses the default map capacity, and unlike the other calls it logs nothing before
        // sending.
        HashMap<String, Object> map = new HashMap<>();
        map.put("EShopEntID", EShopEntID);
        map.put("GoodsID", GoodsID);
        map.put("BaseID", BaseID);
        // The boolean is sent as a number: true gives Status 1 and false gives 0.
        map.put("Status", isGuqing ? 1 : 0);

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(map);
        mWebService.callSetData("EShop_BaseGoodsGuQingSubmit_Add", requestJsonStr,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The raw reply string goes to the listener unparsed. This is the only
                        // call here that takes an OnResponseListener rather than a typed callback.
                        listener.success(json);
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        listener.error(errorCode, msg);
                    }
                });
    }

    /**
     * HBBPos_GoodsClass_GoodsList_V5_Get零售分类商品列表获取.
     *
     * @param pageIndex 页索引
     * @param pageSize  每页记录数
     * @param filter    筛选条件对象
     * @param callback  回调接口
     */
    public void requestEstimateGoodsList(final int pageIndex, final int pageSize,
                                         ShopGoodsFilter filter,
                                         final OnResponseCallback<DataEntity2<Goods, Sku>> callback) {
        HashMap<String, Object> paramsMap = new HashMap<>(16);
        paramsMap.put("PageIndex", pageIndex);
        paramsMap.put("PageSize", pageSize);
        if (null != filter) {
            paramsMap.put("ClassID", filter.getClassID());
            // The filter's search name is sent under the SearchCode key and its estimate state
            // under IsGuQing, so these keys do not follow the getter names.
            paramsMap.put("SearchCode", filter.getSearchName());
            paramsMap.put("ShopID", filter.getShopID());
            paramsMap.put("BaseID", filter.getBaseID());
            paramsMap.put("IsGuQing", filter.getEstimateState());
        }

        ApiBuilder builder = new ApiBuilder();
        String requestJsonStr = builder.create().generateJson(paramsMap);
        Logger.t(TAG).d("HBBPos_GoodsClass_GoodsList_V5_Get零售分类商品列表: " + requestJsonStr);
        // Sent to an HBBPos endpoint rather than an EShop one, though the reply is handled in the
        // same way as the other reads.
        mWebService.callGetData("HBBPos_GoodsClass_GoodsList_V5_Get", requestJsonStr,
                new OnWebServiceListener() {
                    @Override
                    public void success(String json) {
                        // The reply is parsed into a Goods part and a Sku part matching the
                        // callback type, and the data is forwarded whole with no empty check.
                        Type type = new TypeToken<Result<DataEntity2<Goods, Sku>>>() {
                        }.getType();
                        Result<DataEntity2<Goods, Sku>> result = GsonUtils.fromJson(json, type);
                        callback.success(result.getData());
                    }

                    @Override
                    public void error(int errorCode, String msg) {
                        callback.error(errorCode, msg);
                    }
                });
    }

    /**
     * 取消所有网络请求.
     */
    public void cancelAll() {
        // Passes the cancel to the shared WebService, the same object that every request in this
        // class was sent through.
        mWebService.cancelAll();
    }
}
