/*
 * Implements the goods-archive data source by forwarding each remote call to one GoodsApiService
 * and handing the returned request to addRequest from BaseRepository. Most methods pass the
 * caller's callback straight through. The default-info and goods-info lookups instead wrap it, so
 * that a reply without a Goods object reaches the caller as an error rather than a success. Goods
 * sync goes through SyncManager, and system parameters are read synchronously from
 * GlobalVariables, so these two methods never use GoodsApiService.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsCount;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.common.syncservice.goods.GoodsSyncDataService;
import com.ellalin.desktop.module.goods.dataentity.GoodsDefaultInfoEntity;
import com.ellalin.desktop.module.goods.dataentity.GoodsInfoEntity;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.List;

class GoodsArchiveRepository extends BaseRepository implements GoodsArchiveContract.Repository {
  /**
   * A single API service instance is shared by every request method of this repository.
   */
  private final GoodsApiService mGoodsApiService = new GoodsApiService();

  @Override
  public void requestGoodsDefaultInfo(OnResponseCallback<GoodsDefaultInfoEntity> listener) {
    // The wrapping callback turns a response whose getGoods() is null into error code -3 with a
    // localized message, so listener.success only receives an entity whose goods is set; service
    // errors pass through with their own code and message.
    addRequest(
        mGoodsApiService.requestGoodsDefaultInfo(
            new OnResponseCallback<GoodsDefaultInfoEntity>() {

              @Override
              public void success(GoodsDefaultInfoEntity entity) {
                if (entity.getGoods() != null) {
                  listener.success(entity);
                } else {
                  listener.error(-3, LanguageUtils.getString(R.string.request_goods_default_info_failed));
                }
              }

              @Override
              public void error(int code, String msg) {
                listener.error(code, msg);
              }
            }));
  }

  @Override
  public void requestGoodsInfo(String goodsCode, OnResponseCallback<GoodsInfoEntity> listener) {
    // Uses the same null-goods guard as the default-info request, with its own message; goodsCode
    // is passed unchanged to the API service.
    addRequest(
            mGoodsApiService.requestGoodsInfo(
            goodsCode,
            new OnResponseCallback<GoodsInfoEntity>() {

              @Override
              public void success(GoodsInfoEntity entity) {
                if (entity.getGoods() != null) {
                  listener.success(entity);
                } else {
                  listener.error(-3, LanguageUtils.getString(R.string.request_goods_info_failed));
                }
              }

              @Override
              public void error(int code, String msg) {
                listener.error(code, msg);
              }
            }));
  }

  @Override
  public void requestGoodsInfoByGbCode(
      String gbCode,
      OnResponseCallback<Goods> callback) {
      // There is no wrapping here, so the API result, including a null Goods, reaches callback
      // exactly as the service delivers it.
      addRequest(
              mGoodsApiService.requestGoodsInfoByGbCode(
                      gbCode,
                      callback));
  }


  @Override
  public void requestGoodsCode(OnResponseCallback<Goods> listener) {
    addRequest(
            mGoodsApiService.requestGoodsCode(listener));
  }

  @Override
  public void checkGoodsBeforeSave(Goods goods, OnResponseCallback<String> listener) {
    // The API service reports through the untyped OnResponseListener; this adapter forwards its
    // JSON string to the typed String callback, and forwards error code and message unchanged.
    addRequest(
            mGoodsApiService.checkGoodsBeforeSave(
            goods,
            new OnResponseListener() {
              @Override
              public void success(String json) {
                listener.success(json);
              }

              @Override
              public void error(int code, String msg) {
                listener.error(code, msg);
              }
            }));
  }

  @Override
  public void submitGoodsByEdit(Goods goods, List<Sku> skuList,
                                List<GoodsClass> goodsClassList, List<Shop> shopList,
                                List<GoodsAttributeOption> shopIDList,
                                List<GoodsPUnit> goodsPUnitList,
                                List<GoodsBasePrice> basePriceList,
                                List<BomClass> bomClassList, List<BomClass> packageBomClassList, List<GoodsCount> listGoodsCount, OnResponseCallback<List<Sku>> listener) {
      // Arguments are forwarded in the order the API service takes them; basePriceList is the
      // contract's priceList. The listener receives the resulting Sku list directly.
      addRequest(
              mGoodsApiService.submitGoodsByEdit(
              goods,
              skuList,
              goodsClassList,
              shopList,
              shopIDList,
              goodsPUnitList,
              basePriceList,
              bomClassList,
              packageBomClassList,
                      listGoodsCount,
              listener));
  }

  @Override
  public void submitGoodsByAdd(OrderGoodsItems goodsItems, List<OrderSkuItems> skuList, List<GoodsClass> goodsClassList,
                                List<Shop> shopList,
                               List<GoodsAttributeOption> shopIDList,
                               List<GoodsPUnit> goodsPUnitList,
                               List<GoodsBasePrice> basePriceList,
                               List<BomClass> bomClassList, List<BomClass> packageBomClassList, List<GoodsCount> listGoodsCount, OnResponseCallback<List<Sku>> listener) {
    // Unlike the edit path, new goods are sent as order-item beans (OrderGoodsItems,
    // OrderSkuItems), while the reply is still a list of Sku.
    addRequest(
            mGoodsApiService.submitGoodsByAdd(
                    goodsItems,
                    skuList,
                    goodsClassList,
                    shopList,
                    shopIDList,
                    goodsPUnitList,
                    basePriceList,
                    bomClassList,
                    packageBomClassList,
                    listGoodsCount,
                    listener));
  }

  @Override
  public void syncGoods(OnSyncResultCallback listener) {
    // Each call starts SyncManager's singleton sync with a fresh GoodsSyncDataService; results go
    // only to listener, and this call is not passed to addRequest.
    SyncManager.share().startSync4Singleton(new GoodsSyncDataService(), listener);
  }

  @Override
  public SysParams getSysParam(SysParamsType sysParamsType) {
    // A synchronous lookup in the global parameter store; no request is issued.
    return GlobalVariables.share().getSysParams(sysParamsType);
  }
}
