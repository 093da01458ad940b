/*
 * Exposes the member (VIP) backend calls of the POS desktop app as asynchronous methods. Each
 * method fills a HashMap of request fields, some copied from the logged-in User held by
 * GlobalVariables. It then either hands the map straight to a service or turns it into JSON
 * through ApiBuilder, and sends it under an endpoint tag. The poster and invitation-link calls use
 * the inherited mWebService; every other call uses mPosService. Replies come back as strings, are
 * parsed with Gson into Result wrappers around one, two or three tables, and are reduced to the
 * value each callback expects. Service errors are forwarded unchanged, while empty or refused
 * replies noticed here become local error codes.
 */
package com.ellalin.desktop.module.vip.apiservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.ApiModelByOrder;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.ItemModel;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.factory.UniqueCodeBuilder;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.GoodsDeposit;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipClass;
import com.ellalin.desktop.bean.vip.VipFilter;
import com.ellalin.desktop.bean.vip.VipGoodsCount;
import com.ellalin.desktop.bean.vip.VipGoodsCountItem;
import com.ellalin.desktop.bean.vip.VipGoodsCountLog;
import com.ellalin.desktop.bean.vip.VipInfo;
import com.ellalin.desktop.bean.vip.VipRule;
import com.ellalin.desktop.bean.vip.VipScoreDetails;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;
import com.ellalin.desktop.module.report.bean.VipScoreForm;
import com.ellalin.desktop.module.sales.bean.RechargeRule;
import com.ellalin.desktop.module.vip.bean.AccountDetails;
import com.ellalin.desktop.module.vip.bean.CouponUseType;
import com.ellalin.desktop.module.vip.bean.RechargeInfo;
import com.ellalin.desktop.module.vip.bean.VipAdjustSheet;
import com.ellalin.desktop.module.vip.bean.VipDepositCollectItem;
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems;
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess;
import com.ellalin.desktop.module.vip.bean.VipRechargeFilter;
import com.ellalin.desktop.module.vip.bean.VipScoreRule;
import com.ellalin.desktop.module.vip.ui.invite.PosterTemplateEntity;
import com.ellalin.desktop.module.vip.ui.level.UpgradeRule;
import com.ellalin.desktop.module.vip.ui.level.VipLevel;
import com.ellalin.desktop.utils.CacheKeyUtils;
import com.ellalin.logger.Logger;
import com.ellalin.network.bean.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own. All requests go through the two inherited services, and cancelAll
 * at the end reaches both of them.
 */
public class VipApiService extends AbsApiService {

    /**
     * 查询会员积分兑换规则
     *
     * @param vipID      会员ID
     * @param totalAmo   销售金额
     * @param totalScore 使用积分
     * @see VipScoreRule
     */
    public void requestVipScoreRuleResult(String vipID, String totalAmo, String totalScore, final OnResponseCallback<VipScoreRule> callback) {
        // All three values are sent as the strings the caller passed. Nothing here parses or
        // range-checks the amount or the score before sending.
        HashMap<String, Object> params = new HashMap<>();
        params.put("TotalAmo", totalAmo);
        params.put("TotalScore", totalScore);
        params.put("VipID", vipID);

        ApiBuilder builder = new ApiBuilder();

        // This tag names the POS-service endpoint. The same listener shape below recurs in nearly
        // every method of this class.
        final String tag = "PosSalSheet_VipScoreRuleResultGet_V2_Get";
        String paramsJson = builder.create().generateJson(params);
        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can build Result<DataEntity1<VipScoreRule>> instead of untyped maps. The same
                // idiom appears in every success handler here.
                Result<DataEntity1<VipScoreRule>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipScoreRule>>>() {
                }.getType());
                List<VipScoreRule> table1 = entity.getData().getTable1();
                // Only the first row of table1 is used. A missing or empty table becomes error(-3)
                // with a "rule does not exist" message, so a success here always carries a
                // non-null rule.
                if (table1 != null && !table1.isEmpty()) {
                    VipScoreRule vipScoreRule = table1.get(0);
                    // A non-empty Describe on the row is treated as a refusal, and its text
                    // becomes the error message. For example, Describe "" leads to success(rule),
                    // while Describe "not enough score" leads to error(-3, "not enough score").
                    if (TextUtils.isEmpty(vipScoreRule.getDescribe())) {
                        callback.success(vipScoreRule);
                    } else {
                        callback.error(-3, vipScoreRule.getDescribe());
                    }
                } else {
                    callback.error(-3, "积分兑换规则不存在");
                }
            }

            @Override
            public void error(int code, String message) {
                // Service-side failures reach the caller with the service's own code and message.
                // Only the checks above produce the local code -3.
                callback.error(code, message);
            }
        });
    }

    /**
     * 自定义背景海报
     *
     * @param posterType 海报类型
     */
    public void requestPosterTemplateList(String posterType, final OnResponseCallback<PosterTemplateEntity> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // PosterType is the single filter. The caller's value goes out unchanged.
        params.put("PosterType", posterType);

        ApiBuilder builder = new ApiBuilder();
        final String tag = "PosterTemplate_PosterTemplateListGet_Get";
        String paramsJson = builder.create().generateJson(params);
        // This request goes through mWebService, not mPosService. It is therefore stopped by the
        // first of the two cancelAll calls at the end of the class.
        mWebService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<PosterTemplateEntity> entity = GsonUtils.fromJson(result, new TypeToken<Result<PosterTemplateEntity>>() {
                }.getType());
                // The entity's three tables are read as public fields: table1 holds DataUrl rows,
                // table2 holds TemplateType rows and table3 holds Template rows.
                PosterTemplateEntity posterTemplateEntity = entity.getData();
                List<PosterTemplateEntity.DataUrl> dataUrls = posterTemplateEntity.table1;
                List<PosterTemplateEntity.TemplateType> templateTypes = posterTemplateEntity.table2;
                List<PosterTemplateEntity.Template> templates = posterTemplateEntity.table3;
                // Success needs at least one DataUrl, but the type and template lists only have to
                // be non-null. For example, table1=[u], table2=[], table3=[] still counts as
                // success, while table1=[] gives error(-3).
                if (dataUrls != null && !dataUrls.isEmpty() && templateTypes != null && templates != null) {
                    callback.success(posterTemplateEntity);
                } else {
                    callback.error(-3, "数据获取失败");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * POS端获取会员邀请链接
     */
    public void getVipInvitationLink(String shopId, String baseID, final OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // Shop and base IDs are supplied by the caller here, unlike requestAddMember, which reads
        // them from the logged-in user.
        params.put("ShopID", shopId);
        params.put("BaseID", baseID);
        ApiBuilder builder = new ApiBuilder();
        String paramsJson = builder.create().generateJson(params);
        String tag = "SSE_VipInvitationLinkGet_Get";
        // Like the poster call, this uses mWebService.
        mWebService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                String data = null;
                try {
                    // Only the "data" object of the reply is kept. It is re-serialized to a JSON
                    // string for the listener, and the outer Result envelope is dropped.
                    data = new JSONObject(result).getJSONObject("data").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.success(data);
            }

            @Override
            public void error(int code, String message) {
                listener.error(code, message);
            }
        });
    }

    /**
     * 查询会员储值详情列表
     *
     * @param vipID
     * @param pageIndex
     * @param pageSize
     * @param callback
     */
    public void requestVipAccountItemsList(String vipID, int pageIndex, int pageSize, final OnResponseCallback<List<AccountDetails>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The map is passed straight to callGetData, without going through ApiBuilder. This map
        // overload is also used by the analyse, class and detail lookups below.
        params.put("VipID", vipID);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        final String tag = "VipRecharge_EntVipAccountItemsListByPage_Get";
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The table is forwarded as parsed. No check is made, so the callback can receive
                // null or an empty list for a page past the end.
                Result<DataTable1<AccountDetails>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<AccountDetails>>>() {
                }.getType());
                callback.success(entity.getData().getTable1());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员消费详情信息
     *
     * @param vipID
     * @param callback
     */
    public void requestEntVipAnalyse(String vipID, final OnResponseCallback<DataEntity3<VipInfo, VipTag, GoodsSkuItems>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The only field is VipID. The reply bundles three tables for that member.
        params.put("VipID", vipID);

        final String tag = "EntVip_EntVipAnalyse_Get";
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // DataEntity3 maps the reply's three tables in order: member info, member tags,
                // then goods SKU rows.
                Result<DataEntity3<VipInfo, VipTag, GoodsSkuItems>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity3<VipInfo, VipTag, GoodsSkuItems>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员分组列表
     *
     * @param callback
     */
    public void requestEntVipClassList(int pageSize, int pageIndex, final OnResponseCallback<DataEntity1<VipClass>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Paging is passed through unchanged. pageIndex is whatever the caller counts from, and
        // requestVipLevelList uses 1 for its first page.
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);

        // This tag is shared with requestVipLevelList. The two differ only in the fields sent and
        // in the row type Gson maps the table into.
        final String tag = "EntVip_EntVipClassListByPage_Get";
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity1<VipClass>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipClass>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员等级列表
     *
     * @param callback
     */
    public void requestVipLevelList(String className, final OnResponseCallback<DataEntity1<VipLevel>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for page 1 with a page size of 1000, so the whole level list arrives in one call. A
        // store with more than 1000 classes would see only the first 1000.
        params.put("PageSize", 1000);
        params.put("PageIndex", 1);
        // The class-name filter is put in the map even when it is null or empty.
        params.put("VipClassName", className);

        final String tag = "EntVip_EntVipClassListByPage_Get";
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply is the same table as the class list, but it is parsed into VipLevel
                // rows instead of VipClass.
                Result<DataEntity1<VipLevel>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipLevel>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 删除会员分组
     *
     * @param vipClassID 会员分组ID
     * @param callback
     */
    public void requestEntVipClassDelete(String vipClassID, final OnResponseCallback<DataEntity1<VipClass>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("VipClassID", vipClassID);

        // The delete goes through callSetData, the write path, and sends only the class ID.
        final String tag = "EntVip_EntVipClassSumbit_Delete";
        mPosService.callSetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply is parsed with the same VipClass table type as the list call and
                // handed back unchecked.
                Result<DataEntity1<VipClass>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipClass>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 新增、编辑会员分组
     *
     * @param vipClassID
     * @param vipClassName
     * @param vipClassCode
     * @param sortBy
     * @param vipDiscount
     * @param list
     * @param callback
     */
    public void requestAddVipLevel(String vipClassID, String vipClassName, String vipClassCode, String sortBy, String vipDiscount, List<UpgradeRule> list, final OnResponseCallback<DataEntity2<VipLevel, UpgradeRule>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // VipClassID is sent only when it is non-empty. This lets one method serve both the add
        // and edit cases from its Javadoc: with no ID the request carries none, and with an ID it
        // names the class to update.
        if (!TextUtils.isEmpty(vipClassID)) {
            params.put("VipClassID", vipClassID);
        }
        params.put("VipClassName", vipClassName);
        params.put("VipClassCode", vipClassCode);
        params.put("SortBy", sortBy);
        params.put("VipDiscount", vipDiscount);

        // The upgrade rules ride in an ItemModel. An empty list leaves the item unset instead of
        // sending an empty array. The list must not be null, because isEmpty is called on it.
        ItemModel<UpgradeRule> itemModel = new ItemModel<>();
        if (!list.isEmpty()) {
            itemModel.setItem(list);
        }
        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntVip_EntVipClassSubmit_Update";
        // The scalar class fields become the builder's other map and the rules become the model,
        // so both end up in one JSON body.
        String paramsJson = builder.setOtherMap(params).create()
                .generateJsonByApiModel(itemModel);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply is a pair of tables: the saved level and its upgrade rules.
                Result<DataEntity2<VipLevel, UpgradeRule>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<VipLevel, UpgradeRule>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员等级详情
     *
     * @callback VipClass 会员等级实体
     * @callback List<UpgradeRule> 会员升级规则列表
     * @param vipClassID 会员等级ID
     */
    public void requestEntVipClassDetail(String vipClassID, final OnResponseCallback<DataEntity2<VipLevel, UpgradeRule>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("VipClassID", vipClassID);

        final String tag = "EntVip_EntVipClassDetailGet_Get";
        // This is a read through callGetData using the map overload. VipClassID is its only field.
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The same two-table shape as the add/edit reply, so a detail screen can reuse
                // whatever the save returned.
                Result<DataEntity2<VipLevel, UpgradeRule>> entity
                        = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<VipLevel, UpgradeRule>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员详情
     *
     * @callback Vip 会员对象
     * @param vipID 会员ID
     */
    public void requestVipDetail(String vipID, final OnResponseCallback<Vip> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("VipID", vipID);

        final String tag = "EntVip_EntVipDetailGet_Get";
        // The map overload sends VipID alone.
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<Vip>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<Vip>>>() {
                }.getType());

                // The first row is returned if there is one. A missing or empty table gives
                // success(null), not an error, unlike requestVipDetailWithPhone, so callers must
                // check for null.
                List<Vip> vips = entity.getData().getTable1();
                Vip vip = null;
                if (vips != null && !vips.isEmpty()) {
                    vip = vips.get(0);
                }
                callback.success(vip);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 查询会员详情(手机号查询)
     *
     * @callback Vip 会员对象
     * @param vipID 会员ID
     */
    public void requestVipDetailWithPhone(String vipID, final OnResponseCallback<Vip> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Page 1 with a page size of 1 limits the lookup to at most one member.
        params.put("PageIndex", 1);
        params.put("PageSize", 1);
        // The single input value is sent both as VipID and as VipCode.
        params.put("VipID", vipID);
        params.put("VipCode", vipID);//通过手机号查询

        ApiBuilder builder = new ApiBuilder();

        // This V1 tag is shared with requestVipDetailWithVipID. Here the body is built with
        // ApiBuilder and only the first table is read.
        final String tag = "EntVip_EntVipDetailGet_V1_Get";
        String paramsJson = builder.create().generateJson(params);
        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity1<Vip>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<Vip>>>() {
                }.getType());
                List<Vip> vips = entity.getData().getTable1();
                // No matching row is reported as error(-3) with a "member does not exist" message.
                // A success here always carries a member.
                if (vips != null && vips.size() > 0) {
                    callback.success(vips.get(0));
                } else {
                    callback.error(-3, "会员不存在");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 查询会员详情(会员ID查询)
     *
     * @callback Vip 会员对象
     * @param vipID 会员ID
     */
    public void requestVipDetailWithVipID(String vipID, final OnResponseCallback<DataEntity2<Vip, VipTag>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("VipID", vipID);

        final String tag = "EntVip_EntVipDetailGet_V1_Get";
        // Same tag as the phone lookup, but only VipID is sent, via the map overload.
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // Both tables are returned to the caller: the member and that member's tags.
                Result<DataEntity2<Vip, VipTag>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<Vip, VipTag>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 通过条形码查询会员详情
     *
     * @callback Vip 会员对象
     * @param vipBarCode 会员条形码
     */
    public void requestVipDetailWithCode(String vipBarCode, final OnResponseCallback<Vip> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The barcode is the only field and is sent as VipCode.
        params.put("VipCode", vipBarCode);

        final String tag = "Vip_EntVipDetails_V2_Get";
        mPosService.callGetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<Vip>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<Vip>>>() {
                }.getType());
                // As in requestVipDetail, an unknown barcode gives success(null) rather than an
                // error.
                List<Vip> vips = entity.getData().getTable1();
                Vip vip = null;
                if (vips != null && !vips.isEmpty()) {
                    vip = vips.get(0);
                }
                callback.success(vip);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });

    }

    /**
     * 新增会员
     *
     * @param vip
     * @param listener
     */
    public void requestAddMember(Vip vip, final OnResponseListener listener) {
        // getMyUser must already return a user, because its shop and base fields are read right
        // away.
        User myUser = GlobalVariables.share().getMyUser();

        HashMap<String, Object> params = new HashMap<>();
        // These five shop and base fields come from the logged-in user. They are added beside the
        // member model, not set on the Vip object.
        params.put("ShopID", myUser.getShopID());
        params.put("ShopName", myUser.getShopName());
        params.put("BaseID", myUser.getBaseID());
        params.put("BaseCode", myUser.getBaseCode());
        params.put("BaseName", myUser.getBaseName());

        ApiBuilder builder = new ApiBuilder();
        final String tag = "HBBPos_EntVip_V2_Add";
        // setOtherMap merges the shop fields into the JSON generated from the Vip model.
        String paramsJson = builder.setOtherMap(params).create()
                .generateJsonByModel(vip);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The raw reply string goes to the listener unparsed. Any parsing is left to the
                // caller.
                listener.success(result);
            }

            @Override
            public void error(int code, String message) {
                listener.error(code, message);
            }
        });
    }

    /**
     * 会员编辑基本信息
     *
     * @param vip
     * @param listener
     */
    public void requestUpdateMember(Vip vip, final OnResponseListener listener) {
        // The extra map stays empty, so the body holds only the Vip model's own fields and no user
        // or shop data is added.
        HashMap<String, Object> params = new HashMap<>();

        ApiBuilder builder = new ApiBuilder();
        // Unlike editEntVip, this calls the HBBPos update tag and returns the raw reply.
        final String tag = "HBBPos_EntVip_Update";
        String paramsJson = builder.setOtherMap(params).create()
                .generateJsonByModel(vip);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                listener.success(result);
            }

            @Override
            public void error(int code, String message) {
                listener.error(code, message);
            }
        });
    }

    /**
     * 查询会员列表
     *
     * @param keyword    搜索词
     * @param item1      筛选条件
     * @param pageIndex  页面索引
     * @param pageSize   页面大小
     * @param isAdmin    是否为管理员
     * @param status     状态
     * @param callback
     */
    public void requestEntVipList(String keyword, List<VipFilter> item1, int pageIndex, int pageSize, int isAdmin, String status, final OnResponseCallback<List<Vip>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // SearchName is put in the map unconditionally, even when the keyword is null or empty.
        params.put("SearchName", keyword);

        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // IsAdmin comes from the caller here. requestPosSalSheetList instead derives it from the
        // logged-in user.
        params.put("IsAdmin", isAdmin);

        // Status is left out of the body entirely when it is null or empty, rather than being sent
        // blank.
        if (!TextUtils.isEmpty(status))
            params.put("Status", status);

        // The filter conditions travel as item1. The same params map is added to the item model
        // and also passed to generateExtraJson.
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(item1);
        item.addApiParams(params);

        final String tag = "EntVip_EntVipListByPage_V2_Get";

        ApiBuilder builder = new ApiBuilder();

        String json = builder.create().generateExtraJson(params, item);
        // Logs the full request body under TAG, which helps when comparing filter output with
        // server results.
        Logger.t(TAG).d(tag + ":" + json);
        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<Vip>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<Vip>>>() {
                }.getType());
                // The page of members is forwarded without a null or empty check.
                List<Vip> list = entity.getData().getTable1();

                callback.success(list);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 查询充值规则
     */
    public void requestVipRechargeRuleList(int pageIndex, int pageSize, String ruleName, final OnResponseCallback<List<RechargeRule>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("RuleID", "");
        // The rule-name filter and the paging values are part of the request JSON, so they also
        // shape the cache key below.
        params.put("RuleName", ruleName);

        ApiBuilder builder = new ApiBuilder();

        final String tag = "VipRecharge_VipRechargeRuleListByPage_Get";

        String json = builder.create().generateJson(params);

        //设置缓存key
        String cacheKey = CacheKeyUtils.jsonKey(json);
        // The cache key is computed from the request JSON, and caching is switched on for this
        // request only.
        RequestOptions requestOptions = new RequestOptions.Builder()
                .cacheKey(cacheKey)
                .cache(true).build();

        // This callGetData overload takes an extra boolean and the RequestOptions built above. It
        // is the only call in this class that passes either of them.
        mPosService.callGetData(tag, json, true, requestOptions, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<RechargeRule>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<RechargeRule>>>() {
                }.getType());
                // The rule table is forwarded as parsed, and it may be null.
                List<RechargeRule> list = entity.getData().getTable1();
                callback.success(list);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 充值
     *
     * @param vipID         会员ID
     * @param adjustType    充值类型
     * @param rechargeRule
     * @param callback
     */
    public void requestVipAccountRechargeSubmit(String vipID, String adjustType, RechargeRule rechargeRule, final OnResponseCallback<String> callback) {
        // The logged-in user supplies the enterprise, operator, shop, base and department fields
        // below, so it must be set before recharging.
        User user = GlobalVariables.share().getMyUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("EntName", user.getEntName());
        params.put("VipID", vipID);
        // Rule ID, recharge amount and gift amount are copied from the chosen RechargeRule. The
        // amounts are not recomputed here.
        params.put("RuleID", rechargeRule.getRuleID());
        params.put("RechargeAmo", rechargeRule.getRechargeAmo());
        params.put("GiveAmo", rechargeRule.getGiveAmo());
        params.put("UserName", user.getUserName());
        params.put("UserCode", user.getUserCode());
        params.put("ShopID", user.getShopID());
        params.put("ShopName", user.getShopName());
        params.put("BaseID", user.getBaseID());
        params.put("BaseCode", user.getBaseCode());
        params.put("BaseName", user.getBaseName());
        params.put("DepID", user.getDepID());
        params.put("DepCode", user.getDepCode());
        params.put("DepName", user.getDepName());
        // AdjustType is the caller's recharge type, sent as given.
        params.put("AdjustType", adjustType);
        // PosSignSheetID is read from GlobalVariables at call time, so it reflects the current POS
        // sign-in sheet.
        params.put("PosSignSheetID", GlobalVariables.share().getPosSignID());

        // The same V4 tag is used by requestSubmitVipAccountAdjust. This path builds the fields by
        // hand and passes the map to callSetData directly.
        final String tag = "VipRecharge_VipAccountRechargeSumbit_V4_Add";

        mPosService.callSetData(tag, params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<PosSheet>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<PosSheet>>>() {
                }.getType());
                // Only the first row's SheetID is returned. An empty or missing table gives
                // success(null).
                List<PosSheet> list = entity.getData().getTable1();
                String posSheetID = null;
                if (list != null && !list.isEmpty()) {
                    PosSheet posSheet = list.get(0);
                    posSheetID = posSheet.getSheetID();
                }
                callback.success(posSheetID);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 充值入账
     *
     * @param payItems
     * @param listener
     */
    public void requestVipAccountRechargeAcct(PayItems payItems, final OnResponseListener listener) {
        User user = GlobalVariables.share().getMyUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("PosEntID", user.getEntID());
        // CurrentBSN is built anew by UniqueCodeBuilder on each call, from its bsn, random and
        // time parts, so repeating the call sends a freshly generated value.
        params.put("CurrentBSN", new UniqueCodeBuilder().bsn().random().time().build());


        ApiBuilder builder = new ApiBuilder();
        final String tag = "VipRecharge_VipAccountRechargeAcct_V2_Add";
        // The PayItems model forms the body, and PosEntID and CurrentBSN are merged in as the
        // other map.
        String paramsJson = builder.setOtherMap(params).create()
                .generateJsonByModel(payItems);

        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The raw reply string is passed through.
                listener.success(result);
            }

            @Override
            public void error(int code, String message) {
                listener.error(code, message);
            }
        });
    }

    /**
     * 查询会员筛选条件列表选项
     */
    public void requestEntVipFilter(final OnResponseCallback<List<VipFilter>> callback) {
        final String tag = "EntVip_EntVipFilterGet_Get";
        // This overload sends no parameters, only the tag.
        mPosService.callGetData(tag, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // Returns VipFilter rows, the same type requestEntVipList accepts as its item1
                // filters.
                Result<DataTable1<VipFilter>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipFilter>>>() {
                }.getType());
                callback.success(entity.getData().getTable1());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员标签列表
     */
    public void getEntTag(String vipId, final OnResponseCallback<List<VipTag>> callback) {
        HashMap<String, Object> params = new HashMap<>(2);
        // VipID is the only field. The map's initial capacity of 2 is just a sizing hint.
        params.put("VipID", vipId);
        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntVip_EntTagGet_Get";
        String paramJson = builder.create().generateJson(params);
        mPosService.callGetData(tag, paramJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<VipTag>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipTag>>>() {
                }.getType());
                List<VipTag> list = entity.getData().getTable1();
                // A null table becomes error(-3). An empty list still counts as success, meaning
                // the member has no tags.
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-3, "获取会员标签列表失败");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 新增会员
     *
     * @param vip      要新增的会员信息
     * @param itemList 会员标签列表
     * @param callback
     * @see VipTag
     */
    public void addEntVip(Vip vip, List<VipTag> itemList, final OnResponseCallback<Vip> callback) {
        //添加应用标识参数
        vip.setAppName("HBB_AndroidPosD2");

        //设置店铺信息
        User user = GlobalVariables.share().getMyUser();
        // The caller's Vip is changed in place, both here and by setAppName above. It keeps the
        // logged-in user's shop and base values after the call returns.
        vip.setShopID(user.getShopID());
        vip.setShopName(user.getShopName());
        vip.setBaseID(user.getBaseID());
        vip.setBaseName(user.getBaseName());

        // The tag list goes as item1. This generateJsonByModel overload also receives the tag
        // string along with the Vip and the item model.
        ApiModelByItem apiModelByItem = new ApiModelByItem();
        apiModelByItem.setItem1(itemList);
        ApiBuilder builder = new ApiBuilder();

        final String tag = "EntVip_EntVipSubmit_V2_Add";
        String paramsJson = builder.create().generateJsonByModel(vip, tag, apiModelByItem);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<Vip>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<Vip>>>() {
                }.getType());
                List<Vip> list = entity.getData().getTable1();
                // The created member is taken from the first returned row. An empty reply becomes
                // error(-3) with an "add member failed" message.
                if (list != null && !list.isEmpty()) {
                    callback.success(list.get(0));
                } else {
                    callback.error(-3, "新增会员失败");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 编辑会员
     *
     * @param vip              被编辑的会员信息
     * @param onResponseCallback
     */
    public void editEntVip(Vip vip, final OnResponseCallback<Vip> onResponseCallback) {
        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntVip_EntVipSubmit_V1_Update";
        // Unlike addEntVip, no app or shop fields are set. The Vip is serialized exactly as the
        // caller left it, with the tag passed to the builder.
        String paramsJson = builder.create().generateJsonByModel(vip, tag);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<Vip>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<Vip>>>() {
                }.getType());
                List<Vip> list = entity.getData().getTable1();
                // The edited member is returned from the first row. An empty table becomes
                // error(-3) with an "edit member failed" message.
                if (list != null && !list.isEmpty()) {
                    onResponseCallback.success(list.get(0));
                } else {
                    onResponseCallback.error(-3, "编辑会员失败");
                }
            }

            @Override
            public void error(int code, String message) {
                onResponseCallback.error(code, message);
            }
        });
    }

    /**
     * 提交会员标签
     *
     * @param vipID      会员ID
     * @param editType   更新方式
     * @param item1      标签列表
     * @param callback
     */
    public void submitEntTag(String vipID, int editType, List<VipTag> item1, final OnResponseCallback<List<VipTag>> callback) {
        HashMap<String, Object> params = new HashMap<>(2);
        // VipID and EditType form the extra map. EditType is an int passed through unchanged.
        params.put("VipID", vipID);
        params.put("EditType", editType);

        ApiBuilder builder = new ApiBuilder();
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(item1);


        final String tag = "EntVip_EntTagSubmit_Update";
        // generateExtraJson combines the two scalar fields with the tag list carried as item1.
        String paramJson = builder.create().generateExtraJson(params, item);
        mPosService.callSetData(tag, paramJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<VipTag>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipTag>>>() {
                }.getType());
                List<VipTag> list = entity.getData().getTable1();
                // As in getEntTag, only a null table is an error. An empty list is a valid
                // success.
                if (list != null) {
                    callback.success(list);
                } else {
                    callback.error(-3, "编辑会员标签失败");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 获取会员消费记录列表
     *
     * @param vipID      会员ID
     * @param beginDate  开始时间
     * @param endDate    结束时间
     * @param pageIndex  页面索引
     * @param pageSize   页面大小
     */
    public void requestPosSalSheetList(String vipID, String beginDate, String endDate, int pageIndex, int pageSize,
                                       final OnResponseCallback<DataEntity2<Vip, PosSheet>> onResponseCallback) {
        User user = GlobalVariables.share().getMyUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // IsAdmin is derived from the logged-in user as 1 or 0, so an admin and a clerk asking for
        // the same member can send different requests.
        params.put("IsAdmin", user.isAdmin() ? 1 : 0);
        params.put("VipID", vipID);
        // The begin and end dates are sent as the caller's strings. No format or order check is
        // made here.
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);

        final String tag = "EntVip_PosSalSheetListByPage_Get";
        ApiBuilder builder = new ApiBuilder();
        String json = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + json);
        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply pairs a member table with the page of sales sheets. The whole pair is
                // returned unchecked.
                Result<DataEntity2<Vip, PosSheet>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<Vip, PosSheet>>>() {
                }.getType());
                DataEntity2<Vip, PosSheet> dataEntity2 = entity.getData();
                onResponseCallback.success(dataEntity2);
            }


            @Override
            public void error(int code, String message) {
                onResponseCallback.error(code, message);
            }
        });
    }


    /**
     * 获取会员积分列表
     *
     * @param vipID      会员ID
     * @param beginDate  开始时间
     * @param endDate    结束时间
     * @param pageIndex  页面索引
     * @param pageSize   页面大小
     */
    public void requestEntVipScoreItems(String vipID, String beginDate, String endDate, int pageIndex, int pageSize,
                                        final OnResponseCallback<DataEntity2<Vip, VipScoreDetails>> onResponseCallback) {
        User user = GlobalVariables.share().getMyUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // The same admin flag rule applies as in the sales-sheet list.
        params.put("IsAdmin", user.isAdmin() ? 1 : 0);
        params.put("VipID", vipID);
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);

        final String tag = "EntVip_EntVipScoreItemsByPage_Get";
        ApiBuilder builder = new ApiBuilder();
        String json = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + json);
        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply pairs a member table with the score detail rows for the page.
                Result<DataEntity2<Vip, VipScoreDetails>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<Vip, VipScoreDetails>>>() {
                }.getType());
                DataEntity2<Vip, VipScoreDetails> dataEntity2 = entity.getData();
                onResponseCallback.success(dataEntity2);
            }

            @Override
            public void error(int code, String message) {
                onResponseCallback.error(code, message);
            }
        });
    }

    /**
     * 查询积分规则
     *
     * @param pageIndex
     * @param pageSize
     */
    public void requestVipScoreRule(int pageIndex, int pageSize, final OnResponseCallback<List<VipRule>> onResponseCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        // Paging only, with no member or date filter.
        params.put("PageSize", pageSize);

        // The tag variable here appears only in the log line below.
        final String tag = "VipScore_VipScoreRuleListByPage_Get";
        ApiBuilder builder = new ApiBuilder();
        String json = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + json);
        // The request is sent under the V1 tag written inline, not the tag variable above. The
        // logged tag and the called tag therefore differ.
        mPosService.callGetData("VipScore_VipScoreRuleListByPage_V1_Get", json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<VipRule>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipRule>>>() {
                }.getType());
                // The rule table is returned as parsed, with no null check.
                onResponseCallback.success(entity.getData().getTable1());
            }

            @Override
            public void error(int code, String message) {
                onResponseCallback.error(code, message);
            }
        });
    }

    /**
     * 提交积分规则
     *
     * @param item1
     */
    public void submitVipScoreRule(List<VipRule> item1, final OnResponseCallback<List<VipRule>> onResponseCallback) {

        // The extra map stays empty, so the body carries only the rule list as item1.
        HashMap<String, Object> params = new HashMap<>();

        final String tag = "VipScore_VipScoreRuleSubmit_V1_Update";
        ApiBuilder builder = new ApiBuilder();
        ApiModelByItem item = new ApiModelByItem();
        item.setItem1(item1);
        String json = builder.create().generateExtraJson(params, item);
        Logger.t(TAG).d(tag + ":" + json);
        mPosService.callSetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<VipRule>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipRule>>>() {
                }.getType());
                // The saved rules are returned as parsed, and the list may be null or empty.
                List<VipRule> vipRules = entity.getData().getTable1();
                onResponseCallback.success(vipRules);
            }

            @Override
            public void error(int code, String message) {
                onResponseCallback.error(code, message);
            }
        });
    }


    /**
     * 提交会员储值调整
     *
     * @param vipAdjustSheet
     */
    public void requestSubmitVipAccountAdjust(VipAdjustSheet vipAdjustSheet, final OnResponseCallback<VipAdjustSheet> callback) {
        ApiBuilder builder = new ApiBuilder();
        // This shares the V4 recharge submit tag with requestVipAccountRechargeSubmit. Here the
        // whole VipAdjustSheet model forms the body.
        final String tag = "VipRecharge_VipAccountRechargeSumbit_V4_Add";
        String paramsJson = builder.create().generateJsonByModel(vipAdjustSheet);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<VipAdjustSheet>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipAdjustSheet>>>() {
                }.getType());
                // Unlike most handlers here, a null data block is tolerated.
                DataTable1<VipAdjustSheet> dataTable1 = entity.getData();

                VipAdjustSheet vipAdjustSheet1 = null;
                // Null data and an empty table both give success(null), so callers must check the
                // sheet before reading its ID.
                if (dataTable1 != null) {
                    List<VipAdjustSheet> list = dataTable1.getTable1();
                    if (list != null && !list.isEmpty()) {
                        vipAdjustSheet1 = list.get(0);
                    }
                }
                callback.success(vipAdjustSheet1);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 新增(提交)会员储值调整
     *
     * @param vipAdjustSheet
     */
    public void requestAddVipAccountAdjust(VipAdjustSheet vipAdjustSheet, final OnResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();

        // SheetID and RechargeAmo are read from the given sheet. requestSubmitVipAccountAdjust
        // returns a sheet of this type.
        params.put("SheetID", vipAdjustSheet.getSheetID());
        params.put("RechargeAmo", vipAdjustSheet.getRechargeAmo());
        // A new CurrentBSN is generated on each call, as in requestVipAccountRechargeAcct.
        params.put("CurrentBSN", new UniqueCodeBuilder().bsn().random().time().build());
        params.put("PosEntID", GlobalVariables.share().getMyUser().getEntID());

        // This is the same accounting tag as requestVipAccountRechargeAcct. That method sends a
        // PayItems model, while this one sends these four scalar fields.
        final String tag = "VipRecharge_VipAccountRechargeAcct_V2_Add";
        ApiBuilder builder = new ApiBuilder();
        String paramsJson = builder.create().generateJson(params);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The raw reply is returned as the success string.
                callback.success(result);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 提交会员积分调整
     *
     * @param vipAdjustSheet
     */
    public void requestSubmitVipScoreAdjust(VipAdjustSheet vipAdjustSheet, final OnResponseCallback<VipAdjustSheet> callback) {
        ApiBuilder builder = new ApiBuilder();
        // The score adjustment sheet is submitted first. requestAddVipScoreAdjust then posts it by
        // sheet ID.
        final String tag = "VipScore_VipScoreAdjustSheetSubmit_Add";
        String paramsJson = builder.create().generateJsonByModel(vipAdjustSheet);
        // Logs the submitted body with a "score adjustment sheet submit" label.
        Logger.t(TAG).d("会员积分调整单提交'：" + paramsJson);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<VipAdjustSheet>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipAdjustSheet>>>() {
                }.getType());
                DataTable1<VipAdjustSheet> dataTable1 = entity.getData();
                VipAdjustSheet vipAdjustSheet1 = null;
                // As with the account adjustment, null data or an empty table yields
                // success(null).
                if (dataTable1 != null) {
                    List<VipAdjustSheet> list = dataTable1.getTable1();
                    if (list != null && !list.isEmpty()) {
                        vipAdjustSheet1 = list.get(0);
                    }
                }
                callback.success(vipAdjustSheet1);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 新增(提交)会员积分调整信息
     *
     * @param vipAdjustSheetID 调整单ID
     */
    public void requestAddVipScoreAdjust(String vipAdjustSheetID, final OnResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the sheet ID is sent. It identifies an adjustment sheet like the one returned by
        // requestSubmitVipScoreAdjust.
        params.put("SheetID", vipAdjustSheetID);

        final String tag = "VipScore_VipScoreAdjustSheetAcct_Add";
        ApiBuilder builder = new ApiBuilder();
        String paramsJson = builder.create().generateJson(params);
        // Logs the posting body with a "score adjustment sheet posting" label.
        Logger.t(TAG).d("会员积分调整单入账'：" + paramsJson);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 充值规则删除
     *
     * @param item1
     * @param callback
     */
    public void requestRechargeRuleDelete(List<RechargeRule> item1, final OnResponseCallback<String> callback) {
        ApiModelByItem item = new ApiModelByItem();
        // The rules to delete are sent as item1, with no extra map.
        item.setItem1(item1);

        ApiBuilder builder = new ApiBuilder();
        final String tag = "VipRecharge_VipRechargeRuleItems_Delete";
        String paramsJson = builder.create().generateJsonByApiModel(item);
        Logger.t(TAG).d(tag + ":" + paramsJson);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The raw reply is passed back; nothing is parsed.
                callback.success(result);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });

    }

    /**
     * 充值规则更新
     *
     * @param rechargeRule
     * @param callback
     */
    public void requestRechargeRuleEdit(RechargeRule rechargeRule, final OnResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("RuleName", rechargeRule.getRuleName());
        // A null or empty amount is sent as the string "0" rather than blank. For example,
        // RechargeAmo "" with GiveAmo "50" is sent as "0" and "50".
        if (TextUtils.isEmpty(rechargeRule.getRechargeAmo())) {
            params.put("RechargeAmo", "0");
        } else {
            params.put("RechargeAmo", rechargeRule.getRechargeAmo());
        }

        if (TextUtils.isEmpty(rechargeRule.getGiveAmo())) {
            params.put("GiveAmo", "0");
        } else {
            params.put("GiveAmo", rechargeRule.getGiveAmo());
        }

        // RuleID selects the rule being edited. It is the one field the add variant does not send.
        params.put("RuleID", rechargeRule.getRuleID());
        params.put("VipClassID", "");

        ApiBuilder builder = new ApiBuilder();
        final String tag = "VipRecharge_VipRechargeRuleEdit_V2_Update";
        String paramsJson = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + paramsJson);
        // Like the other rule writes, this returns the raw reply string.
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });

    }

    /**
     * 充值规则增加
     *
     * @param rechargeRule
     * @param callback
     */
    public void requestRechargeRuleAdd(RechargeRule rechargeRule, final OnResponseCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("RuleName", rechargeRule.getRuleName());
        // The zero defaulting matches requestRechargeRuleEdit. For example, a rule with null
        // amounts is sent as RechargeAmo "0" and GiveAmo "0".
        if (TextUtils.isEmpty(rechargeRule.getRechargeAmo())) {
            params.put("RechargeAmo", "0");
        } else {
            params.put("RechargeAmo", rechargeRule.getRechargeAmo());
        }
        if (TextUtils.isEmpty(rechargeRule.getGiveAmo())) {
            params.put("GiveAmo", "0");
        } else {
            params.put("GiveAmo", rechargeRule.getGiveAmo());
        }
        params.put("VipClassID", "");


        ApiBuilder builder = new ApiBuilder();
        // Apart from the tag, the only difference from requestRechargeRuleEdit is that no RuleID
        // is sent.
        final String tag = "VipRecharge_VipRechargeRuleSumbit_V2_Add";
        String paramsJson = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + paramsJson);
        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                callback.success(result);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });

    }


    /**
     * 查询充值详情列表
     *
     * @param vipRechargeFilter 筛选条件
     * @param callback
     */
    public void requestRechargeInfoList(VipRechargeFilter vipRechargeFilter, final OnResponseCallback<DataEntity2<RechargeInfo, RechargeInfo>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Every filter field is copied from the VipRechargeFilter as given. Null fields are still
        // put in the map.
        params.put("PageIndex", vipRechargeFilter.getPageIndex());
        params.put("PageSize", vipRechargeFilter.getPageSize());
        params.put("BaseID", vipRechargeFilter.getBaseID());
        params.put("SearchName", vipRechargeFilter.getSearchName());//搜索内容
        params.put("BeginDate", vipRechargeFilter.getBeginDate());//开始时间
        params.put("EndDate", vipRechargeFilter.getEndDate());//结束时间
        params.put("PayTypeID", vipRechargeFilter.getPayTypeID());//支付方式ID
        params.put("DealUserID", vipRechargeFilter.getDealUserID());//充值人


        ApiBuilder builder = new ApiBuilder();

        final String tag = "EntVip_EntVipAccountAdjustSheetListByPage_Get";
        String paramsJson = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + paramsJson);
        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // Both tables of the reply map to RechargeInfo, held as the first and second table
                // of DataEntity2.
                Result<DataEntity2<RechargeInfo, RechargeInfo>> entity =
                        GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<RechargeInfo, RechargeInfo>>>() {
                        }.getType());

                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员拥有卡卷列表
     *
     * @param vipID
     * @param callback
     */
    public void requestVipCouponList(String vipID, int pageIndex, int pageSize, final OnResponseCallback<DataEntity2<CouponUseType, Coupon>> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // Member and paging are the only fields.
        params.put("VipID", vipID);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntCard_VipCardList_Get";
        String paramsJson = builder.create().generateJson(params);
        Logger.t(TAG).d(tag + ":" + paramsJson);
        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply pairs coupon use types with the member's coupons, and is forwarded
                // unchecked.
                Result<DataEntity2<CouponUseType, Coupon>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<CouponUseType, Coupon>>>() {
                }.getType());
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 根据商品获取卡卷
     *
     * @param vipID
     * @param isReturnAvailable
     * @param cardItemID
     * @param item1             条件数组
     * @param callback
     */
    public void requestVipAvailableCard(String vipID, String isReturnAvailable, String cardItemID, List<CouponFilter> item1, final OnResponseCallback<List<Coupon>> callback) {
        User myUser = GlobalVariables.share().getMyUser();
        // BaseID comes from the logged-in user, not from a parameter.
        String baseID = myUser.getBaseID();
        HashMap<String, Object> params = new HashMap<>();
        params.put("BaseID", baseID);
        params.put("VipID", vipID);
        params.put("CardItemID", cardItemID);
        params.put("IsReturnAvailable", isReturnAvailable);

        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntCard_ScreenVipAailableCard_Get";

        ApiModelByItem item = new ApiModelByItem();
        // The CouponFilter conditions go as item1, and the scalar fields are passed as extras to
        // generateExtraJson.
        item.setItem1(item1);

        String paramsJson = builder.create().generateExtraJson(params, item);

        Logger.t(TAG).d(tag + ":" + paramsJson);

        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity1<Coupon>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<Coupon>>>() {
                }.getType());

                List<Coupon> list = null;
                // A null data block is tolerated here and gives success(null). Otherwise table1 is
                // returned as it stands, whether empty or not.
                if (entity.getData() != null) {
                    list = entity.getData().getTable1();
                }

                callback.success(list);
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 查询会员次卡卡包
     *
     * @param vipID
     * @param callback
     */
    public void getVipGoodsCount(String vipID,
                                 final OnResponseCallback<DataEntity3<VipGoodsCount,VipGoodsCount,VipGoodsCount>> callback) {

        HashMap<String, Object> params = new HashMap<>(8);
        // VipID is the only field. The capacity of 8 is just a sizing hint.
        params.put("VipID", vipID);

        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntVip_EntVipGoodsCountGet_Get";

        String paramsJson = builder.create().generateJson(params);

        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // All three tables parse into VipGoodsCount, and they are told apart only by their
                // position in DataEntity3.
                Result<DataEntity3<VipGoodsCount,VipGoodsCount,VipGoodsCount>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity3<VipGoodsCount,VipGoodsCount,VipGoodsCount>>>() {
                }.getType());

                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 修改会员卡包中的次卡
     *
     * @param oldVipGoodsCounts 原次卡信息
     */
    public void updateVipGoodsCount(VipGoodsCount oldVipGoodsCounts,
                                    final OnResponseCallback<DataEntity2<VipGoodsCount,VipGoodsCountItem>> callback) {

        HashMap<String, Object> params = new HashMap<>(8);
        // Every field, including the base and the operator name, is read from the passed
        // VipGoodsCount rather than from the logged-in user. The object must carry these values
        // before the call.
        params.put("VipID", oldVipGoodsCounts.getVipID());
        params.put("GoodsCountID", oldVipGoodsCounts.getGoodsCountID());
        params.put("GoodsID", oldVipGoodsCounts.getGoodsID());
        params.put("ChangeCount", oldVipGoodsCounts.getChangeCount());
        params.put("BaseID", oldVipGoodsCounts.getBaseID());
        params.put("BaseCode", oldVipGoodsCounts.getBaseCode());
        params.put("BaseName", oldVipGoodsCounts.getBaseName());
        params.put("UserName", oldVipGoodsCounts.getUserName());

        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntVip_EntVipGoodsCountSubmit_Update";

        String paramsJson = builder.create().generateJson(params);

        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply pairs a VipGoodsCount table with a VipGoodsCountItem table, and is
                // forwarded unchecked.
                Result<DataEntity2<VipGoodsCount,VipGoodsCountItem>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<VipGoodsCount,VipGoodsCountItem>>>() {
                }.getType());

                callback.success(entity.getData());

            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }

    /**
     * 获取会员次卡使用记录
     *
     * @param pageIndex    页索引
     * @param pageSize     页大小
     * @param vipId        会员ID
     * @param vipGoodsCountId 次卡商品卡包ID
     * @param callback
     */
    public void requestVipGoodCountItemLog(int pageIndex, int pageSize, String vipId, String vipGoodsCountId,
                                           final OnResponseCallback<List<VipGoodsCountLog>> callback) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("VipID", vipId);
        // The log is filtered by member and by one goods-count entry, then paged.
        params.put("GoodsCountID", vipGoodsCountId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        ApiBuilder builder = new ApiBuilder();
        String paramsJson = builder.create().generateJson(params);
        String tag = "EntVip_EntVipGoodsCountItemsByPage_Get";

        mPosService.callGetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {

                Result<DataEntity1<VipGoodsCountLog>> dataEntity1 = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipGoodsCountLog>>>() {
                }.getType());
                List<VipGoodsCountLog> table1 = dataEntity1.getData().getTable1();
                // An empty page is reported as error(-3) with a localized message from resources.
                // When paging past the last record, callers therefore get an error, not an empty
                // list.
                if(table1 != null && !table1.isEmpty()){
                    callback.success(table1);
                }else {
                    callback.error(-3, LanguageUtils.getString(R.string.get_goods_count_log_faild));
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });

    }

    /**
     * 新增或领取寄存商品
     * @param vipID       会员Id
     * @param operateType  操作类型，"1" 为领取
     * @param depositGoodsList  录入和领取列表
     */
    public void addVipDepositGoods(String vipID, String operateType, List<VipDepositSkuItems> depositGoodsList, final OnResponseCallback<VipDepositSuccess> callback) {

        HashMap<String, Object> params = new HashMap<>(8);
        User myUser = GlobalVariables.share().getMyUser();
        String baseID = myUser.getBaseID();
        String baseName = myUser.getBaseName();
        String baseCode = myUser.getBaseCode();

        params.put("VipID", vipID);
        // DepositType is the caller's operateType, and DepID is the logged-in user's department.
        params.put("DepositType", operateType);
        params.put("DepID", myUser.getDepID());
        // For operateType "1", the current user's base fills the Get* fields and BaseID/Name/Code
        // come from the first list item, so the list must hold at least one item. Any other type
        // uses the current user's base as BaseID. operateType must not be null, because equals is
        // called on it.
        if (operateType.equals("1")) {
            params.put("GetBaseID", baseID);
            params.put("GetBaseName", baseName);
            params.put("GetBaseCode", baseCode);

            VipDepositSkuItems depositSkuItems = depositGoodsList.get(0);
            params.put("BaseID", depositSkuItems.getBaseID());
            params.put("BaseName", depositSkuItems.getBaseName());
            params.put("BaseCode", depositSkuItems.getBaseCode());
        } else {
            params.put("BaseID", baseID);
            params.put("BaseName", baseName);
            params.put("BaseCode", baseCode);
        }
        ApiModelByItem apiModelByItem = new ApiModelByItem();
        // The deposit or pickup rows travel as item1, and the scalar fields go in as the other
        // map.
        apiModelByItem.setItem1(depositGoodsList);

        ApiBuilder builder = new ApiBuilder();
        final String tag = "EntVip_VipDepositSku_V2_Add";
        String paramsJson = builder.setOtherMap(params).create()
                .generateJsonByApiModel(apiModelByItem);

        // This logs through Logger.d directly, without the TAG used elsewhere in this class.
        Logger.d("新增或领取寄存商品-"+tag+"：" + paramsJson);

        mPosService.callSetData(tag, paramsJson, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity1<VipDepositSuccess>> dataEntity1 = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipDepositSuccess>>>() {
                }.getType());
                List<VipDepositSuccess> table1 = dataEntity1.getData().getTable1();
                // The first row is the result. An empty table gives error(-1), the only local -1
                // code in this class.
                if(table1 != null && !table1.isEmpty()){
                    callback.success(table1.get(0));
                }else {
                    callback.error(-1, "获取寄存信息失败");
                }
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 查询会员寄存商品汇总
     *
     * @param pageIndex        页索引
     * @param vipID            会员ID
     * @param vipDepositFilter 商品名称筛选
     * @param baseID           店铺ID
     * @param resultCall
     */
    public void getVipDepositCollect(int pageIndex, String vipID, String vipDepositFilter, String baseID, final OnResponseCallback<DataEntity2<VipDepositCollectItem, VipDepositSkuItems>> resultCall) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("VipID", vipID);
        // BaseID is taken from the caller here, unlike addVipDepositGoods, which reads the
        // logged-in user's base.
        params.put("BaseID", baseID);
        params.put("GoodsName", vipDepositFilter);
        params.put("PageSize", 20);//分页大小，20条
        params.put("PageIndex", pageIndex);//分页页码


        final String tag = "EntVip_VipDepositSkuCollect_Get";
        ApiBuilder builder = new ApiBuilder();

        String json = builder.create().generateJson(params);
        Logger.d("寄存商品汇总获取:" + json);
        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The reply pairs summary rows with their SKU item rows.
                Result<DataEntity2<VipDepositCollectItem, VipDepositSkuItems>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<VipDepositCollectItem, VipDepositSkuItems>>>() {
                }.getType());

                resultCall.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                resultCall.error(code, message);
            }
        });
    }

    /**
     * 积分统计表
     *
     * @param pageIndex
     * @param searchName
     * @param vipClassID
     * @param baseId
     * @param registerBeginDate
     * @param registerEndDate
     * @param beginAmo
     * @param endAmo
     * @param followUserId
     * @param score             排序字段
     */
    public void getVipScoreList(int pageIndex, String searchName, String vipClassID, String baseId, String registerBeginDate,
                                String registerEndDate, String beginAmo, String endAmo, String followUserId, String score,
                                final OnResponseCallback<DataEntity2<Vip, VipScoreForm>> callback) {

        HashMap<String, Object> params = new HashMap<>(8);

        params.put("SerchVip", searchName);

        params.put("BaseID", baseId);
        params.put("VipClassID", vipClassID);
        // Page size is fixed at 20, and only the page index comes from the caller.
        params.put("PageSize", 20);
        params.put("PageIndex", pageIndex);
        params.put("RegisterBeginDate", registerBeginDate);
        params.put("RegisterEndDate", registerEndDate);
        // The beginAmo and endAmo parameters are sent as BeginScore and EndScore.
        params.put("BeginScore", beginAmo);
        params.put("EndScore", endAmo);
        params.put("FollowUserID", followUserId);

        String json;
        // With a sort value, the params become the other map and an order entry with the key Score
        // holding that value is added to the model. With no sort value, a plain params body is
        // sent and no order entry appears.
        if (!TextUtils.isEmpty(score)) {
            ApiModelByOrder order = new ApiModelByOrder();
            Map<String, Object> otherMap = new HashMap<>(2);
            otherMap.put("Score", score);
            order.addOrder(otherMap);
            ApiBuilder builder = new ApiBuilder();
            json = builder.setOtherMap(params).create().generateJsonByApiModel(order);
        } else {
            ApiBuilder builder = new ApiBuilder();
            json = builder.create().generateJson(params);
        }

        // The tag is the same whichever branch built the body.
        final String tag = "Report_EntVipScoreListByPage_Get";

        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity2<Vip, VipScoreForm>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<Vip, VipScoreForm>>>() {
                }.getType());

                // The pair of tables is forwarded without checks.
                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    /**
     * 查询会员统计列表
     *
     * @param pageIndex
     * @param pageSize
     * @param searchName
     * @param vipClassID
     * @param baseId
     * @param followUserId
     * @param registerBeginDate
     * @param registerEndDate
     * @param beginAmo
     * @param endAmo
     * @param bal               排序字段
     * @param callback
     */
    public void requestVipBalanceList(int pageIndex, int pageSize, String searchName, String vipClassID, String baseId,
                                      String followUserId, String registerBeginDate, String registerEndDate, String beginAmo, String endAmo,
                                      String bal,
                                      final OnResponseCallback<DataEntity2<Vip, VipScoreForm>> onResponseCallback) {
        // The order model is created up front but is used only in the sort branch below.
        ApiModelByOrder<Map<String, Object>> apiModelByOrder = new ApiModelByOrder<>();
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);

        params.put("SerchVip", searchName);
        params.put("BaseID", baseId);
        params.put("FollowUserID", followUserId);
        params.put("VipClassID", vipClassID);
        params.put("RegisterBeginDate", registerBeginDate);
        params.put("RegisterEndDate", registerEndDate);
        // This list uses BeginAmo and EndAmo, while the score list sends its range as BeginScore
        // and EndScore.
        params.put("BeginAmo", beginAmo);
        params.put("EndAmo", endAmo);
        String json;
        if (!TextUtils.isEmpty(bal)) {
            // 仅在指定排序字段时附带排序条件
            Map<String, Object> appModel = new HashMap<>(2);
            // The order entry's key is BalAmo and its value is the caller's bal string.
            appModel.put("BalAmo", bal);
            apiModelByOrder.addOrder(appModel);
            ApiBuilder builder = new ApiBuilder();

            // This is the same two-branch build as getVipScoreList: params as the other map, plus
            // the order model.
            json = builder.setOtherMap(params).create().generateJsonByApiModel(apiModelByOrder);
        } else {
            ApiBuilder builder = new ApiBuilder();

            json = builder.create().generateJson(params);
        }


        final String tag = "Report_EntVipBalanceListByPage_Get";
        // Logs the final body, whichever branch produced it.
        Logger.t(TAG).d(tag + ":" + json);
        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity2<Vip, VipScoreForm>> entity =
                        GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<Vip, VipScoreForm>>>() {
                        }.getType());
                // The reply shape matches the score list, with a member table and VipScoreForm
                // rows.
                onResponseCallback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                onResponseCallback.error(code, message);
            }
        });
    }

    /**
     * 商品寄存统计
     *
     * @param pageIndex
     * @param pageSize
     * @param baseId
     * @param goodsClassID
     * @param goodsName
     * @param callback
     */
    public void requestGoodsDepositCollect(int pageIndex, int pageSize, String baseId, String goodsClassID, String goodsName,
                                           final OnResponseCallback<DataEntity2<Item<String>, GoodsDeposit>> callback) {

        HashMap<String, Object> params = new HashMap<>(8);

        // All five fields go in as given, including nulls. Page size comes from the caller here,
        // unlike the fixed 20 in getVipDepositCollect.
        params.put("GoodsClassID", goodsClassID);
        params.put("BaseID", baseId);
        params.put("GoodsName", goodsName);
        params.put("PageSize", pageSize);
        params.put("PageIndex", pageIndex);

        final String tag = "Report_VipDepositSkuStatistics_Get";
        ApiBuilder builder = new ApiBuilder();
        String json = builder.create().generateJson(params);
        Logger.d("商品寄存统计:" + json);
        mPosService.callGetData(tag, json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                // The first table parses into generic Item<String> rows and the second into
                // GoodsDeposit rows.
                Result<DataEntity2<Item<String>, GoodsDeposit>> entity = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity2<Item<String>, GoodsDeposit>>>() {
                }.getType());

                callback.success(entity.getData());
            }

            @Override
            public void error(int code, String message) {
                callback.error(code, message);
            }
        });
    }


    @Override
    public void cancelAll() {
        // Both services are cancelled, because the poster and invitation-link requests run on
        // mWebService and all the others on mPosService.
        mWebService.cancelAll();
        mPosService.cancelAll();
    }
}
