/*
 * Wraps the promotion and goods web-service calls behind typed methods. Each method builds a JSON
 * request with ApiBuilder, sends it through the inherited mPosService or mWebService, and reports
 * the outcome. Write calls (add, update, sort, status) pass the raw response body to an
 * OnResponseListener. Read calls parse the body with Gson through a TypeToken and hand the chosen
 * table or data entity to an OnResponseCallback. The two Sync methods instead return the parsed
 * data directly. Add and update share one rule: for plan types 5 and 6, the gradient list moves
 * out of the parameter object into Item2 before the body is serialized.
 */
package com.ellalin.desktop.module.promotion.apiservice;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.DataTable2;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.Promotion;
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;
import com.ellalin.desktop.module.promotion.bean.PromotionFilter;
import com.ellalin.desktop.module.promotion.bean.PromotionType;
import com.ellalin.logger.Logger;
import com.ellalin.network.request.HttpRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionApiService extends AbsApiService {

  public PromotionApiService() {
    super();
  }

  /**
   * Submits a new promotion. The goods go in Item1 of the wrapper, and the parameter object itself
   * becomes the model body under the API name. The plan type must be non-null, because equals is
   * called on it.
   */
  public HttpRequest requestAddPromotion(PromotionAddParam mParams, final OnResponseListener onResponseCallback) {
    ApiModelByItem modelByItem = new ApiModelByItem();
    modelByItem.setItem1(mParams.getGoods());
    // 阶梯类促销（5、6）的阶梯数据放到 Item2 中提交
    if (mParams.getPlanType().equals(String.valueOf(6)) || mParams.getPlanType().equals(String.valueOf(5))) {
      modelByItem.setItem2(mParams.getGradientBeans());
      // Clearing the list after copying it to Item2 keeps the gradients from also being serialized
      // inside mParams. This changes the caller's object, so a second call with the same instance
      // finds the list already null and sends no gradients.
      mParams.setGradientBeans(null);
    }
    ApiBuilder apiBuilder = new ApiBuilder();
    String apiName  = "Promote_PromotePlanSubmit_V2_Add";
    String params = apiBuilder.create().generateJsonByModel(mParams, apiName, modelByItem);
    Logger.t("促销活动新增V2:").d(params);
    // The HttpRequest from callSetData is returned to the caller, and success passes the unparsed
    // body straight on.
    return mPosService.callSetData(apiName, params, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        onResponseCallback.success(body);
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });
  }

  /**
   * Uses the same body layout as requestAddPromotion, including the gradient move for plan types 5
   * and 6, but sends it to the update API.
   */
  public HttpRequest requestUpdatePromotion(PromotionAddParam mParams, final OnResponseListener onResponseCallback) {
    Map<String, Object> otherMap = new HashMap<>();
    ApiBuilder apiBuilder = new ApiBuilder();

    ApiModelByItem modelByItem = new ApiModelByItem();
    modelByItem.setItem1(mParams.getGoods());
    // The plan type is compared as a string, so "5" matches but " 5" or "05" does not.
    if (mParams.getPlanType().equals(String.valueOf(6)) || mParams.getPlanType().equals(String.valueOf(5))) {
      modelByItem.setItem2(mParams.getGradientBeans());
      mParams.setGradientBeans(null);
    }
    String apiName  = "Promote_PromotePlanSubmit_V2_Update";
    String params = apiBuilder.create().generateJsonByModel(mParams, apiName, modelByItem);

    Logger.t("促销活动修改V2:").d(params);

    return mPosService.callSetData(apiName, params, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        onResponseCallback.success(body);
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });

  }

  /**
   * Deletes the given goods rows from a promotion sheet. SheetID travels in the extra map and the
   * goods in Item1. The call waits for the response, then parses and returns it instead of using a
   * callback.
   */
  public Result requestDeleteGoodsSync(String sheetID, List<Goods> beans) {
    Map<String, Object> otherMap = new HashMap<>();
    otherMap.put("SheetID", sheetID);
    ApiBuilder apiBuilder = new ApiBuilder();

    ApiModelByItem modelByItem = new ApiModelByItem();
    modelByItem.setItem1(beans);

    String apiName = "Promote_PromotePlanItemSubmit_Delete";
    String params = apiBuilder.setOtherMap(otherMap).create().generateJsonByApiModel(modelByItem, apiName);

    // The response is parsed as a bare Result with no typed data inside.
    Type type = new TypeToken<Result>() {
    }.getType();
    Result<Result> result = GsonUtils.fromJson(mPosService.callSyncSetData(apiName, params).getData(), type);
    return result;
  }

  /**
   * Loads the promotion types under parent plan type "1" for this app name and passes on only
   * Table1 of the response.
   */
  public void requestType(final OnResponseCallback<List<PromotionType>> onResponseCallback) {
    Map<String, Object> params = new HashMap<>();
    params.put("ParentPlanType", "1");
    params.put("AppName", "HBB_AndroidPosD2");
    ApiBuilder apiBuilder = new ApiBuilder();
    String json = apiBuilder.create().generateJson(params);
    mPosService.callGetData("Promote_PromotePlanTypeGet_Get", json, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        Type type = new TypeToken<Result<DataTable1<PromotionType>>>() {
        }.getType();
        Result<DataTable1<PromotionType>> result = GsonUtils.fromJson(body, type);
        onResponseCallback.success(result.getData().getTable1());
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });
  }

  /**
   * Fetches the promotions that match the filter in a single page. With PageIndex 1 and PageSize
   * 999, at most 999 rows arrive. The filter fields form the body, and the paging values are
   * merged in through the extra map.
   */
  public void requestList(PromotionFilter promotionFilter, final OnResponseCallback<List<Promotion>> onResponseCallback) {
    Map<String, Object> params = new HashMap<>();
    params.put("PageIndex", 1);
    params.put("PageSize", 999);
    ApiBuilder apiBuilder = new ApiBuilder();
    String json = apiBuilder.setOtherMap(params).create().generateJsonByModel(promotionFilter);
    mPosService.callGetData("Promote_PromotePlanListByPage_V2_Get", json, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        Type type = new TypeToken<Result<DataTable2<Promotion>>>() {
        }.getType();
        Result<DataTable2<Promotion>> result = GsonUtils.fromJson(body, type);
        // The list is read from Table2 of the response, not Table1.
        onResponseCallback.success(result.getData().getTable2());
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });
  }

  /**
   * Loads one promotion by sheet ID. The response holds three tables, typed in order as header
   * detail, goods and gradients, and the whole DataEntity3 is passed on.
   */
  public void requestDetail(String sheetID, final OnResponseCallback<DataEntity3<PromotionDetail, Goods, GradientBean>> onResponseCallback) {
    Map<String, Object> otherMap = new HashMap<>();
    otherMap.put("SheetID", sheetID);
    ApiBuilder apiBuilder = new ApiBuilder();
    String params = apiBuilder.setOtherMap(otherMap).create().generateJson();
    Logger.t("促销活动商品详情获取:").d(params);
    mPosService.callGetData("Promote_PromotePlanDetailGet_V1_Get", params, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        Type type = new TypeToken<Result<DataEntity3<PromotionDetail, Goods, GradientBean>>>() {
        }.getType();
        Result<DataEntity3<PromotionDetail, Goods, GradientBean>> result = GsonUtils.fromJson(body, type);
        onResponseCallback.success(result.getData());
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });
  }

  /**
   * Submits the display order of the given promotions, sending the list as Item1.
   */
  public HttpRequest requestUpLoadSortList(List<Promotion> list, final OnResponseListener onResponseCallback) {
    ApiBuilder apiBuilder = new ApiBuilder();
    ApiModelByItem modelByItem = new ApiModelByItem();
    modelByItem.setItem1(list);
    String apiName  = "Promote_PromotePlanSortBySubmit_Update";
    apiBuilder.create().generateJsonByApiModel(modelByItem, apiName);

    ApiModelByItem modelByItem1 = new ApiModelByItem();
    modelByItem1.setItem1(list);
    // The body that is actually sent is built from this second wrapper, using the overload that
    // takes no API name.
    String params = new ApiBuilder().create().generateJsonByApiModel(modelByItem1);
    return mPosService.callSetData(apiName, params, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        onResponseCallback.success(body);
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });
  }

  /**
   * Sets a promotion's status by sheet ID. The int status goes into the JSON as given, and the
   * request handle is not returned to the caller.
   */
  public void requestUpdateStatus(String sheetId, int status, OnResponseListener onResponseCallback) {
    Map<String, Object> params = new HashMap<>();
    params.put("SheetID", sheetId);
    params.put("Status", status);
    ApiBuilder apiBuilder = new ApiBuilder();
    String s = apiBuilder.create().generateJson(params);
    mPosService.callSetData("Promote_PromotePlanStatusSubmit_Update", s, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        onResponseCallback.success(body);
      }

      @Override
      public void error(int code, String msg) {
        onResponseCallback.error(code, msg);
      }
    });
  }

  /**
   * Reads brands synchronously through mWebService rather than mPosService, asking for page 1 with
   * 999 rows. The paging values are strings here, unlike the ints in requestList. Returns Table1
   * of the parsed response.
   */
  public List<Brand> requestGoodsBrandDataSync() {
    Map<String, Object> otherMap = new HashMap<>();
    otherMap.put("PageSize", "999");
    otherMap.put("PageIndex", "1");

    ApiBuilder apiBuilder = new ApiBuilder();
    String json = apiBuilder.setOtherMap(otherMap).create().generateJson();

    Type type = new TypeToken<Result<DataTable1<Brand>>>() {
    }.getType();
    Result<DataTable1<Brand>> result = GsonUtils.fromJson(
        mWebService.callSyncGetData("Goods_GoodsBrandListByPage_Get", json).getData(), type);

    return result.getData().getTable1();
  }

  /**
   * Asynchronous form of the brand query with the same paging. It passes the whole DataEntity1 to
   * the callback instead of only its list.
   */
  public void requestGoodsBrandData(final OnResponseCallback<DataEntity1<Brand>> callback) {
    Map<String, Object> otherMap = new HashMap<>();
    otherMap.put("PageSize", "999");
    otherMap.put("PageIndex", "1");

    ApiBuilder apiBuilder = new ApiBuilder();
    String json = apiBuilder.setOtherMap(otherMap).create().generateJson();
    mWebService.callGetData("Goods_GoodsBrandListByPage_Get", json, new OnWebServiceListener() {
      @Override
      public void success(String body) {
        Type type = new TypeToken<Result<DataEntity1<Brand>>>() {
        }.getType();
        Result<DataEntity1<Brand>> result = GsonUtils.fromJson(body, type);
        callback.success(result.getData());
      }

      @Override
      public void error(int code, String msg) {
        callback.error(code, msg);
      }
    });
  }

  /**
   * Loads the goods attribute options of AttributeType "0" and delivers both response tables as
   * one list.
   */
  public void requestAttribute(final OnResponseCallback<List<GoodsAttributeOption>> listener) {
    Map<String, Object> otherMap = new HashMap<>();
    otherMap.put("AttributeType", "0");

    ApiBuilder apiBuilder = new ApiBuilder();
    String json = apiBuilder.setOtherMap(otherMap).create().generateJson();
    mWebService.callGetData("Goods_EntAttributeListGet_Get", json, new OnWebServiceListener() {
      @Override
      public void success(String body) {

        Type type = new TypeToken<Result<DataEntity2<GoodsAttributeOption, GoodsAttributeOption>>>() {
        }.getType();

        Result<DataEntity2<GoodsAttributeOption, GoodsAttributeOption>> result = GsonUtils.fromJson(body, type);
        List<GoodsAttributeOption> table1 = result.getData().getTable1();
        List<GoodsAttributeOption> table2 = result.getData().getTable2();
        // 合并两张表的属性选项
        if (table1 != null && table2 != null) {
          // Table2 is appended into table1 in place, so 3 options plus 2 gives a 5-item list. If
          // either table is null, table1 is passed on as it is, and it may itself be null.
          table1.addAll(table2);
        }
        listener.success(table1);
      }

      @Override
      public void error(int code, String msg) {
        listener.error(code, msg);
      }
    });
  }

  /**
   * Only delegates to the superclass.
   */
  @Override
  public void cancelAll() {
    super.cancelAll();
  }
}
