/*
 * Wraps the retail point-of-sale backend calls: submitting sale and refund sheets, barcode and QR
 * micro-payments and their refunds, payment status queries, sheet lists and details, shift and
 * sales statistics, VIP classes, SMS codes and deposited goods. Each public method puts its inputs
 * into a map, usually turns that map into JSON with ApiBuilder, and sends it under a fixed service
 * identifier. Sheet, VIP, statistics and deposit calls go through the POS service; account and
 * payment calls go through the bank service. Success handlers parse the response text with Gson
 * into Result wrappers and pass on either the data or the first row of Table1, and they report an
 * error when a required row is missing; transport errors pass straight to the caller's callback.
 * Sale and refund submission share one body builder that renumbers goods lines and inserts each
 * parent's BOM child lines right after it, while GlobalVariables supplies the user, bank sign, POS
 * sign and base ID.
 */
package com.ellalin.desktop.module.sales.apiservice;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.api.ApiBuilder;
import com.ellalin.android.componentlib.api.ApiModelByItem;
import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataTable1;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.apiservice.AbsApiService;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.callback.OnBankServiceListener;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.callback.OnWebServiceListener;
import com.ellalin.android.componentlib.dataservice.BankService;
import com.ellalin.android.componentlib.dataservice.PosService;
import com.ellalin.android.componentlib.dataservice.ServiceResult;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.pay.PayResult;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.VipClass;
import com.ellalin.desktop.module.finance.FinSummary;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.bean.SalesSheetCancel;
import com.ellalin.desktop.module.sales.bean.SalesStatistics;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.dataentity.SheetSumEntity;
import com.ellalin.desktop.module.vip.bean.VipDepositRecord;
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems;
import com.ellalin.desktop.utils.CacheKeyUtils;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.logger.Logger;
import com.ellalin.network.bean.RequestOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收银接口
 *
 * com.ellalin.desktop.module.sales.apiservice.PosSalApiService
 */
public class PosSalApiService extends AbsApiService {

    /**
     * Tag passed to Logger.t for this class's tagged log lines; several calls below log through
     * plain Logger.d without it.
     */
    private static final String TAG = PosSalApiService.class.getSimpleName();

    /**
     * POS-side service for sheet submission, sheet queries, VIP classes, statistics, SMS codes and
     * deposited goods; each instance of this class creates its own.
     */
    private PosService mPosService = new PosService();
    /**
     * Bank-side service for account lists, micro-pay submission and refunds, and payment status
     * queries; its listener reports error codes as strings, whereas the POS listener uses ints.
     */
    private BankService mBankService = new BankService();

    /**
     * Builds the request body shared by sale and refund submission. The sheet returned by
     * ConvertUtils.convert gets a null SheetID and the current POS sign sheet ID. The goods lines
     * and pay items go in as Item1 and Item2. GlobalVariables must already hold a POS sign,
     * because getSheetID is called on it without a check. The goods objects in goodsSkuItemsList
     * are edited in place while Item1 is built.
     */
    private String getCreateSheetJson(String limitID, PosSheet posSheet, List<GoodsSkuItems> goodsSkuItemsList, List<PayItems> payItemsList) {
        //复制传入单据
        PosSheet newPosSheet = ConvertUtils.convert(posSheet, PosSheet.class);
        //清除单据id
        newPosSheet.setSheetID(null);
        //重置收银signsheetid
        newPosSheet.setPosSignSheetID(GlobalVariables.share().getPosSign().getSheetID());

        // Extra top-level fields: the creating user's code taken from the sheet, and the fixed app
        // name that requestMicroPaySubmit also sends.
        HashMap<String, Object> other = new HashMap<>();
        other.put("UserCode", newPosSheet.getCreateUserCode());
        other.put("AppName", "HBB_AndroidPosD2");

        ApiModelByItem modelByItem = new ApiModelByItem();
        //商品传入数据
        modelByItem.setItem1(createBaseGoodsSkuItemsJson(goodsSkuItemsList));
        //付款方式传入数据
        modelByItem.setItem2(payItemsList);

        // limitID is written into the body here, and every caller passes the same string to the
        // service call as its identifier, so the two always match.
        String json = new ApiBuilder()
                .setOtherMap(other)
                .create()
                .generateJsonByModel(newPosSheet, limitID, modelByItem);

        return json;
    }

    /**
     * 对销售商品数据重新排序，bom子商品数据递补上父商品
     */
    private List<BaseGoodsSkuItems> createBaseGoodsSkuItemsJson(List<GoodsSkuItems> goodsSkuItemsList) {
        // The output order is each parent line followed directly by its BOM child lines. Despite
        // the method name, the result is a list, not JSON text, and it becomes Item1.
        List<BaseGoodsSkuItems> baseGoodsSkuItems = new ArrayList<>();
        // Running line number shared by parents and children, starting at 1. Example: goods A with
        // two BOM children, then goods B, gives A=1, its children 2 and 3 with ParentItemID 1, and
        // B=4.
        int itemID = 0;
        for (GoodsSkuItems goodsSkuItems : goodsSkuItemsList) {
            itemID += 1;

            goodsSkuItems.setItemID(itemID);

            // Order matters here. A return line first has its SalType forced to 0, so the check
            // that follows always clears its PromotePlanSheetID. For example, a return line with
            // SalType 2 ends with SalType 0 and no promotion sheet ID.
            normalizeReturnSalType(goodsSkuItems);
            clearRedundantPromotePlanSheetId(goodsSkuItems);

            List<BomGoodsSkuItems> bomGoodsSkuItemsList = goodsSkuItems.getBomGoodsSkuItemsList();

            // The parent is added before the null check, so lines without BOM children are still
            // sent.
            baseGoodsSkuItems.add(goodsSkuItems);

            // A null BOM list marks a plain item; an empty list adds nothing after the parent.
            if (bomGoodsSkuItemsList == null) continue;
            for (BomGoodsSkuItems bomGoodsSkuItems : bomGoodsSkuItemsList) {
                itemID += 1;
                bomGoodsSkuItems.setItemID(itemID);
                // Children copy the parent's ItemID and GoodsID, which is why the parent is
                // numbered before its children are visited.
                bomGoodsSkuItems.setParentItemID(goodsSkuItems.getItemID());
                bomGoodsSkuItems.setParentGoodsID(goodsSkuItems.getGoodsID());
                normalizeReturnSalType(bomGoodsSkuItems);
                clearRedundantPromotePlanSheetId(bomGoodsSkuItems);
            }

            // The same child objects are appended, carrying the numbering and cleanup just applied
            // to them.
            baseGoodsSkuItems.addAll(bomGoodsSkuItemsList);
        }


        return baseGoodsSkuItems;
    }

    /**
     * Used for parent and BOM child lines alike. isReturn is read from each line itself, so a
     * child is reset only by its own flag, never by its parent's.
     */
    private void normalizeReturnSalType(BaseGoodsSkuItems baseGoodsSkuItems) {
        //如果是退货，则将销售类型修改为0
        if (baseGoodsSkuItems.isReturn()) {
            baseGoodsSkuItems.setSalType(0);
        }
    }

    private void clearRedundantPromotePlanSheetId(BaseGoodsSkuItems baseGoodsSkuItems) {
        //如果销售类型不是2或6，则清空促销方案单号
        if (baseGoodsSkuItems.getSalType() != 2 && baseGoodsSkuItems.getSalType() != 6) {
            baseGoodsSkuItems.setPromotePlanSheetID(null);
        }
    }


    /**
     * 创建订单（同步）
     */
    public ServiceResult<Result<DataTable1<PosSheet>>> requestSheetCreate(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItemsList, List<PayItems> payItemsList) {
        // Uses the same service identifier as the asynchronous overload, so both paths submit an
        // identical body.
        String limitID = "PosSalSheet_PosSalSheetSubmit_V17_Add";
        String json = getCreateSheetJson(limitID, posSheet, goodsSkuItemsList, payItemsList);

        // 60 * 1000 = 60000 for the connect, write and read timeouts, the same figure the payment
        // calls start from before doubling it.
        RequestOptions requestOptions = initRequestOptions(60, 1000);

        ServiceResult serviceResult = mPosService.callSyncSetData(limitID, json, requestOptions);

        // getData is cast to String before parsing, so the service result must carry the raw
        // response text.
        Result<DataTable1<PosSheet>> result = GsonUtils.fromJson((String) serviceResult.getData(), new TypeToken<Result<DataTable1<PosSheet>>>() {
        }.getType());

        // Rewraps the result with the original code and message, so callers inspect the code
        // themselves. Unlike the asynchronous overload, nothing here checks whether Table1 has a
        // row.
        ServiceResult<Result<DataTable1<PosSheet>>> serviceResult1 = new ServiceResult<>();
        serviceResult1.setCode(serviceResult.getCode());
        serviceResult1.setMessage(serviceResult.getMessage());
        serviceResult1.setData(result);

        return serviceResult1;
    }


    /**
     * 创建订单（异步）
     */
    public void requestSheetCreate(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItemsList, List<PayItems> payItemsList, final OnResponseCallback<PosSheet> responseListener) {
        String limitID = "PosSalSheet_PosSalSheetSubmit_V17_Add";
        String json = getCreateSheetJson(limitID, posSheet, goodsSkuItemsList, payItemsList);

        RequestOptions requestOptions = initRequestOptions(60, 1000);
        // Logs the full submission body untagged.
        Logger.d("零售单提交：" + json);
        mPosService.callSetData(limitID, json, true, requestOptions, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<PosSheet>> retailResult = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<PosSheet>>>() {
                }.getType());
                // Only the first row of Table1 is returned. A null or empty table counts as a
                // failed submission and gives code -3 with a localized message.
                List<PosSheet> dataTable1 = retailResult.getData().getTable1();
                PosSheet table1 = null;
                if (dataTable1 != null && !dataTable1.isEmpty()) {
                    table1 = dataTable1.get(0);
                }
                if (table1 != null) {
                    responseListener.success(table1);
                } else {
                    responseListener.error(-3, LanguageUtils.getString(R.string.pos_sheet_submit_failed));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                // Transport and server errors pass through unchanged.
                responseListener.error(errorCode, message);
            }
        });
    }

    /**
     * 创建退款订单
     */
    public void refundPosSheet(PosSheet posSheet, List<GoodsSkuItems> goodsSkuItemsList, List<PayItems> payItemsList, final OnResponseCallback<PosSheet> responseListener) {
        // Refund submission reuses the sale body builder, so refund goods lines get the same
        // renumbering, return SalType reset and BOM insertion. Only the service identifier and the
        // DataEntity1 response wrapper differ.
        String limitID = "PosSalSheet_PosSalSheetRefundSubmit_Add";
        String json = getCreateSheetJson(limitID, posSheet, goodsSkuItemsList, payItemsList);

        RequestOptions requestOptions = initRequestOptions(60, 1000);
        Logger.d("零售退货单提交：" + json);
        mPosService.callSetData(limitID, json, true, requestOptions, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataEntity1<PosSheet>> retailResult = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<PosSheet>>>() {
                }.getType());
                List<PosSheet> dataTable1 = retailResult.getData().getTable1();

                // An empty or missing Table1 fails with code -3 and the refund-failed message.
                if (dataTable1 != null && !dataTable1.isEmpty()) {
                    responseListener.success(dataTable1.get(0));
                } else {
                    responseListener.error(-3, LanguageUtils.getString(R.string.refund_retail_sheet_failed));
                }
            }

            @Override
            public void error(int errorCode, String message) {
                responseListener.error(errorCode, message);
            }
        });
    }

    /**
     * 创造请求超时设置
     *
     * @param timeout  基础时长
     * @param multiple 倍数
     */
    private RequestOptions initRequestOptions(int timeout, int multiple) {
        // The effective timeout is the product, applied to connect, write and read alike: (60,
        // 1000) gives 60000 and (60000, 2) gives 120000, in whatever unit RequestOptions.Builder
        // expects. Caching is always off for these requests.
        timeout = timeout * multiple;

        return new RequestOptions
                .Builder()
                .cache(false)
                .connectTimeout(timeout)
                .writeTimeout(timeout)
                .readTimeout(timeout)
                .build();
    }

    /**
     * 请求帐号信息（EntAccountData）
     */
    public void requestFinAccountDataList(final OnResponseCallback<List<EntAccount>> responseListener) {
        requestFinAccountList("EntAccountData", responseListener);
    }

    /**
     * 请求帐号信息（EntAccountRead）
     */
    public void requestFinAccountReadList(final OnResponseCallback<List<EntAccount>> responseListener) {
        requestFinAccountList("EntAccountRead", responseListener);
    }

    /**
     * Sends the chosen limit ID together with the logged-in user's enterprise name and user name,
     * so GlobalVariables must hold a user. The two public wrappers above differ only in the
     * LimitID they pass.
     */
    public void requestFinAccountList(String limitID, final OnResponseCallback<List<EntAccount>> responseListener) {

        HashMap<String, Object> other = new HashMap<>();
        User user = GlobalVariables.share().getMyUser();
        other.put("LimitID", limitID);
        other.put("EntName", user.getEntName());
        other.put("UserName", user.getUserName());

        String json = new ApiBuilder()
                .create()
                .generateJson(other);

        // The logged body holds only the limit ID and the two names.
        Logger.t(TAG).d("Finance_FinAccountListGet_V2_Get:" + json);

        mBankService.callGetData("Finance_FinAccountListGet_V2_Get", json, new OnBankServiceListener() {

            @Override
            public void success(String data) {
                // The whole Table1 list is passed on as it is, so an empty list reaches success
                // rather than error.
                Result<DataTable1<EntAccount>> entAccountResult = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<EntAccount>>>() {
                }.getType());
                DataTable1<EntAccount> dataTable1 = entAccountResult.getData();
                responseListener.success(dataTable1.getTable1());
            }

            @Override
            public void error(String errCode, String errDescription) {
                // Bank error codes arrive as strings and are converted with Integer.parseInt for
                // the int-based OnResponseCallback, so they must be numeric text; otherwise
                // NumberFormatException is thrown here.
                responseListener.error(Integer.parseInt(errCode), errDescription);
            }
        });
    }

    /**
     * 请求会员等级
     */
    public void requestVipClassListByPage(final OnResponseCallback<List<VipClass>> responseListener) {

        HashMap<String, Object> other = new HashMap<>();
        // Requests a single page of up to 1000 classes, so every class comes back in one call as
        // long as there are at most 1000.
        other.put("PageIndex", 1);
        other.put("PageSize", 1000);

        String json = new ApiBuilder()
                .create()
                .generateJson(other);

        // The cache key is derived from the request body, so the cached entry is tied to these
        // exact page parameters. This is the only request here that explicitly enables caching.
        String cacheKey = CacheKeyUtils.jsonKey(json);

        RequestOptions requestOptions = new RequestOptions
                .Builder()
                .cacheKey(cacheKey)
                .cache(true)
                .build();

        mPosService.callGetData("Vip_VipClassListByPage_Get", json, true, requestOptions, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                Result<DataTable1<VipClass>> entAccountResult = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<VipClass>>>() {
                }.getType());
                DataTable1<VipClass> dataTable1 = entAccountResult.getData();
                // The Table1 list is handed on whole, whether or not it is empty.
                responseListener.success(dataTable1.getTable1());
            }

            @Override
            public void error(int errCode, String errDescription) {
                responseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 请求销售明细
     */
    public void requestSheetList(String sheetID, String salesUserID, String beginDate, String endDate,
                                 int pageIndex, int pageSize, int dateType, String baseID, String status,
                                 String vipID, String recUserID, String payTypeID, OnResponseCallback<SheetSumEntity> onResponseListener) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // IsAdmin is sent as 1 or 0 from the global admin flag, and PosType is always the string 1
        // for this list.
        params.put("IsAdmin", GlobalVariables.share().isAdmin() ? 1 : 0);
        params.put("SheetID", sheetID);
        params.put("SalesUserID", salesUserID);
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        params.put("PosType","1");
        params.put("DateType",dateType);
        params.put("BaseID",baseID);
        params.put("VipID",vipID);
        params.put("RecUserID",recUserID);
        params.put("Status",status);
        params.put("PayTypeID",payTypeID);

        // Unlike most calls, this passes the parameter map directly instead of ApiBuilder JSON.
        // Null filters stay in the map as null values.
        mPosService.callGetData("PosSalSheet_PosSalSheetListByPage_V4_Get", params, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                Result<SheetSumEntity> sheetSumEntity = GsonUtils.fromJson(result, new TypeToken<Result<SheetSumEntity>>() {
                }.getType());
                // Hands on the whole SheetSumEntity data object without checking its contents.
                onResponseListener.success(sheetSumEntity.getData());
            }

            @Override
            public void error(int errCode, String errDescription) {
                onResponseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 请求销售明细明细
     */
    public void requestSheetDetail(String sheetID, final OnResponseCallback<SheetEntity> onResponseListener) {

        HashMap<String, Object> params = new HashMap<>();

        // The one ID fills both SheetID and LocalSheetID; payStatusQuery, by contrast, takes the
        // two values separately.
        params.put("SheetID", sheetID);
        params.put("LocalSheetID", sheetID);

        mPosService.callGetData("PosSalSheet_PosSalSheetDetailGet_V2_Get", params, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                Result<SheetEntity> sheetEntity = GsonUtils.fromJson(result, new TypeToken<Result<SheetEntity>>() {
                }.getType());
                onResponseListener.success(sheetEntity.getData());
            }

            @Override
            public void error(int errCode, String errDescription) {
                onResponseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 提交统一收银刷卡支付
     */
    public void requestPosMicroPaySubmit(PayItems payItems, String payBarCode, OnBankResponseCallback<PayResult> responseListener) {
        // Defaults IsAcc to true.
        this.requestPosMicroPaySubmit(true, payItems, payBarCode, responseListener);
    }

    /**
     * 提交统一收银刷卡支付
     */
    public void requestPosMicroPaySubmit(boolean isAcc, PayItems payItems, String payBarCode, OnBankResponseCallback<PayResult> responseListener) {

        // Builds a barcode micro-pay request from one pay item: its sheet ID, its pay type ID as
        // AcctId, the pay type, the amount and Type, plus the scanned barcode, the bank sign and
        // the enterprise name.
        HashMap<String, Object> params = new HashMap<>();

        params.put("Sign", GlobalVariables.share().getBankSign());
        params.put("EntName", GlobalVariables.share().getMyUser().getEntName());
        params.put("SheetID", payItems.getSheetID());
        params.put("AcctId", payItems.getPayTypeID());
        params.put("PayType", payItems.getPayType());
        params.put("Amo", payItems.getPayAmo());
        params.put("PayBarcode", payBarCode);
        params.put("Type", payItems.getType());
        // IsAcc goes out as the string 1 or 0, not as a boolean.
        params.put("IsAcc", isAcc ? "1" : "0");

        // 60000 * 2 = 120000 for each timeout, twice what sheet submission uses.
        RequestOptions requestOptions = initRequestOptions(60000, 2);

        String json = new ApiBuilder().create().generateJson(params);
        //日志中不输出签名
        HashMap<String, Object> logParams = new HashMap<>(params);
        // Sign is removed only from a copy. The log therefore omits it, while the JSON already
        // generated from params still carries it.
        logParams.remove("Sign");
        Logger.t(TAG).d("刷卡支付-Finance_PosMicropaySubmit_V3_Add:" + logParams);
        mBankService.callSetData("Finance_PosMicropaySubmit_V3_Add", json, true, requestOptions, new OnBankServiceListener() {

            @Override
            public void success(String data) {
                Result<DataEntity1<PayResult>> payResultLaw = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity1<PayResult>>>() {
                }.getType());
                // There are three outcomes. A first row reporting success goes to success. A first
                // row that does not report success passes its own ErrCode and ErrDescribe to
                // error. No rows at all gives code 3 with a fixed failure text.
                List<PayResult> dataTable1 = payResultLaw.getData().getTable1();

                if (dataTable1 != null && !dataTable1.isEmpty()) {
                    PayResult payResult = dataTable1.get(0);
                    if (payResult.isSuccess()) {
                        responseListener.success(payResult);
                    } else {
                        responseListener.error(payResult.getErrCode(), payResult.getErrDescribe());
                    }
                } else {
                    responseListener.error(String.valueOf(3), "支付失败");
                }
            }

            @Override
            public void error(String errCode, String errDescription) {
                responseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * QR-code micro-pay variant. It sends SourceType, the app name, and the enterprise name as
     * Subject, carries the code as QRCode instead of PayBarcode, and has no PayType, Type or IsAcc
     * fields.
     */
    public void requestMicroPaySubmit(PayItems payItems, String payBarCode, OnBankResponseCallback<PayResult> responseListener) {
        HashMap<String, Object> params = new HashMap<>(16);

        params.put("EntName", GlobalVariables.share().getMyUser().getEntName());
        params.put("Sign", GlobalVariables.share().getBankSign());
        params.put("SourceType", payItems.getSourceType());
        params.put("SheetID", payItems.getSheetID());
        params.put("AppName", "HBB_AndroidPosD2");
        params.put("AcctId", payItems.getPayTypeID());
        params.put("Amo", payItems.getPayAmo());
        params.put("Subject", GlobalVariables.share().getMyUser().getEntName());
        params.put("QRCode", payBarCode);

        String json = new ApiBuilder().create().generateJson(params);
        //日志中不输出签名
        HashMap<String, Object> logParams = new HashMap<>(params);
        logParams.remove("Sign");
        // As in the barcode variant, the logged copy lacks Sign while the request keeps it.
        Logger.t(TAG).d("刷卡支付:" + logParams);

        RequestOptions requestOptions = initRequestOptions(60000, 2);
        mBankService.callSetData("Finance_MicropaySubmit_V2_Add", json, true, requestOptions, new OnBankServiceListener() {
            @Override
            public void success(String data) {
                Result<DataEntity1<PayResult>> payResultLaw = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity1<PayResult>>>() {
                }.getType());
                List<PayResult> dataTable1 = payResultLaw.getData().getTable1();

                if (dataTable1 != null && !dataTable1.isEmpty()) {
                    PayResult payResult = dataTable1.get(0);
                    if (payResult.isSuccess()) {
                        responseListener.success(payResult);
                    } else {
                        responseListener.error(payResult.getErrCode(), payResult.getErrDescribe());
                    }
                } else {
                    // Same three outcomes as requestPosMicroPaySubmit, except that the no-row
                    // message comes from the localized pay_failed string.
                    responseListener.error(String.valueOf(3), LanguageUtils.getString(R.string.pay_failed));
                }
            }

            @Override
            public void error(String code, String message) {
                responseListener.error(code, message);
            }
        });
    }

    /**
     * 退款统一收银刷卡支付
     */
    public void requestMicroPayRefundSubmit(String SheetID, String Amo, OnBankResponseCallback<PayResult> responseListener) {

        HashMap<String, Object> params = new HashMap<>();

        params.put("Sign", GlobalVariables.share().getBankSign());
        params.put("EntName", GlobalVariables.share().getMyUser().getEntName());
        params.put("RefundSheetID", SheetID);
        // Normalizes the amount to plain positive text: null or empty becomes 0, and -12.50
        // becomes 12.50 through abs. Text that BigDecimal cannot parse throws
        // NumberFormatException before any request is sent.
        Amo = TextUtils.isEmpty(Amo) ? new BigDecimal(0).toPlainString() : new BigDecimal(Amo).abs().toPlainString();
        params.put("Amo", Amo);

        RequestOptions requestOptions = initRequestOptions(60000, 2);

        String json = new ApiBuilder().create().generateJson(params);
        //日志中不输出签名
        HashMap<String, Object> logParams = new HashMap<>(params);
        // Sign is dropped from the logged copy only, as in the other payment calls.
        logParams.remove("Sign");
        Logger.t(TAG).d("支付退款-Finance_HBBPayRefundSubmit_V1_Add:" + logParams);
        mBankService.callSetData("Finance_HBBPayRefundSubmit_V1_Add", json, true, requestOptions, new OnBankServiceListener() {

            @Override
            public void success(String data) {
                Result<DataEntity1<PayResult>> payResultLaw = GsonUtils.fromJson(data, new TypeToken<Result<DataEntity1<PayResult>>>() {
                }.getType());
                // Outcome handling matches the micro-pay calls: success by the row's flag, the
                // row's own error otherwise, or code 3 when there is no row.
                List<PayResult> dataTable1 = payResultLaw.getData().getTable1();

                if (dataTable1 != null && !dataTable1.isEmpty()) {
                    PayResult payResult = dataTable1.get(0);
                    if (payResult.isSuccess()) {
                        responseListener.success(payResult);
                    } else {
                        responseListener.error(payResult.getErrCode(), payResult.getErrDescribe());
                    }
                } else {
                    responseListener.error(String.valueOf(3), LanguageUtils.getString(R.string.pay_failed));
                }
            }

            @Override
            public void error(String errCode, String errDescription) {
                responseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 根据账户类型查找交班记录
     */
    public void requestSignOutRecordList(int pageIndex, int pageSize, String payTypeID, String beginDate, String endDate, OnResponseCallback<List<FinSummary>> responseListener) {

        // One page of shift records for the given pay type ID within the date range.
        HashMap<String, Object> other = new HashMap<>();
        other.put("PageIndex", pageIndex);
        other.put("PageSize", pageSize);
        other.put("PayTypeID", payTypeID);
        other.put("BeginDate", beginDate);
        other.put("EndDate", endDate);

        mPosService.callGetData("PosSal_PosSalKPIByPayType_Get", other, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<FinSummary>> finSummaryResult = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<FinSummary>>>() {
                }.getType());
                DataTable1<FinSummary> dataTable1 = finSummaryResult.getData();
                List<FinSummary> finSummaryList = dataTable1.getTable1();

                // The Table1 list goes to success whole, with no empty check.
                responseListener.success(finSummaryList);
            }

            @Override
            public void error(int errCode, String errDescription) {
                responseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 请求零售销售统计
     */
    public void requestPosSalRecordList(int pageIndex, int pageSize, String SearchName, String beginDate, String endDate,
                                        OnResponseCallback<List<SalesStatistics>> responseListener) {

        HashMap<String, Object> other = new HashMap<>();
        other.put("PageIndex", pageIndex);
        other.put("PageSize", pageSize);
        other.put("BeginDate", beginDate);
        other.put("EndDate", endDate);
        // The search text is sent under the key SearchName1, not SearchName.
        other.put("SearchName1", SearchName);

        mPosService.callGetData("PosSal_PosSalKPI_Get", other, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<SalesStatistics>> salesStatisticsResult = GsonUtils.fromJson(result,
                        new TypeToken<Result<DataTable1<SalesStatistics>>>() {
                        }.getType());

                DataTable1<SalesStatistics> dataTable1 = salesStatisticsResult.getData();
                List<SalesStatistics> salesStatisticsList = dataTable1.getTable1();

                // The statistics list is passed on whole, empty or not.
                responseListener.success(salesStatisticsList);
            }

            @Override
            public void error(int errCode, String errDescription) {
                responseListener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 提交零售单DtbStatus
     */
    public void submitPosSalSheetDtbStatus(String sheetID, int dtbStatus, final OnResponseCallback<PosSheet> callback) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("SheetID", sheetID);
        // DtbStatus is sent as given, with no range check here.
        params.put("DtbStatus", dtbStatus);
        // Sends the raw map rather than ApiBuilder JSON.
        mPosService.callSetData("PosSalSheet_PosSalSheetDtbStatusSubmit_Update", params, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<DataTable1<PosSheet>> posSheetResult = GsonUtils.fromJson(result, new TypeToken<Result<DataTable1<PosSheet>>>() {
                }.getType());
                DataTable1<PosSheet> dataTable1 = posSheetResult.getData();
                List<PosSheet> posSheetList = dataTable1.getTable1();
                // Returns the updated sheet from the first row; no row gives code -3.
                if (posSheetList != null && !posSheetList.isEmpty()) {
                    callback.success(posSheetList.get(0));
                } else {
                    callback.error(-3, LanguageUtils.getString(R.string.submit_pos_sal_sheet_dtb_status_failed));
                }
            }

            @Override
            public void error(int errCode, String errDescription) {
                callback.error(errCode, errDescription);
            }
        });
    }

    /**
     * 线上支付查询
     */
    public void payStatusQuery(String sheetID, String localSheetID, final OnBankResponseCallback<PayResult> callback) {
        HashMap<String, Object> params = new HashMap<>(16);
        // Both IDs are sent separately here, unlike requestSheetDetail, which fills both keys from
        // one value.
        params.put("SheetID", sheetID);
        params.put("LocalSheetID", localSheetID);
        Logger.t(TAG).d("线上支付查询：SheetID" + sheetID + " LocalSheetID:" + localSheetID);
        // Goes through the bank service with the raw map and passes no RequestOptions, so it does
        // not get the doubled timeout the payment submissions set.
        mBankService.callSetData("Finance_PayQuery_Update", params, new OnBankServiceListener() {

            @Override
            public void success(String data) {
                Result<DataTable1<PayResult>> payResult = GsonUtils.fromJson(data, new TypeToken<Result<DataTable1<PayResult>>>() {
                }.getType());
                DataTable1<PayResult> dataTable1 = payResult.getData();

                List<PayResult> payResultList = dataTable1.getTable1();
                if (payResultList != null && !payResultList.isEmpty()) {
                    PayResult payResult1 = payResultList.get(0);
                    // Only a first row with Status 2 counts as success. Any other status reports
                    // -1 with the row's ErrDescribe, and no row reports -3. Codes are strings
                    // because this is a bank callback.
                    if (payResult1.getStatus() == 2) {
                        callback.success(payResult1);
                    } else {
                        callback.error(String.valueOf(-1), payResult1.getErrDescribe());
                    }
                } else {
                    callback.error(String.valueOf(-3), LanguageUtils.getString(R.string.submit_pay_query_update_fail));
                }
            }

            @Override
            public void error(String errCode, String errDescription) {
                callback.error(errCode, errDescription);
            }
        });
    }

    /**
     * 作废单子
     *
     * @param sheetID  单据ID
     * @param callback 回调
     */
    public void submitSheetCancel(String sheetID, final OnResponseCallback<SalesSheetCancel> callback) {
        HashMap<String, Object> other = new HashMap<>(8);
        other.put("SheetID", sheetID);
        String json = new ApiBuilder().create().generateJson(other);

        mPosService.callSetData("PosSalSheet_PosSalSheetCancelSubmit_Add", json, new OnWebServiceListener() {
            @Override
            public void success(String result) {
                Result<SalesSheetCancel> salesSheetCancelResult = GsonUtils.fromJson(result, new TypeToken<Result<SalesSheetCancel>>() {
                }.getType());

                // The parsed SalesSheetCancel goes to success unchecked; failures arrive only
                // through error.
                callback.success(salesSheetCancelResult.getData());
            }

            @Override
            public void error(int errCode, String errDescription) {
                callback.error(errCode, errDescription);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public void getVerification(String AreaNo, String No, OnResponseListener listener) {
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("AreaNo", AreaNo);
        params.put("No", No);
        // SourceType is fixed, so this helper requests codes only for that one purpose.
        params.put("SourceType", "VipPayCheck");

        String json = new ApiBuilder().create().generateJson(params);
        Logger.t(TAG).d("Phone_VerificationGet_V1_Add手机短信验证码获取：" + json);
        mPosService.callSetData("Phone_VerificationGet_V1_Add", json, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                // The raw response string is passed on unparsed, so the listener must read it
                // itself.
                listener.success(result);
            }

            @Override
            public void error(int errCode, String errDescription) {
                listener.error(errCode, errDescription);
            }
        });
    }

    /**
     * 寄存商品接口
     */
    public void getDepositGoods(int pageIndex, String beginDate, String endDate, String GoodsName, String vipID, int dateType,
                                final OnResponseCallback<List<VipDepositSkuItems>> callback) {
        HashMap<String, Object> params = new HashMap<>(8);

        // The base ID comes from GlobalVariables here, whereas getAcquirementGoods takes it as a
        // parameter.
        params.put("BaseID", GlobalVariables.share().getBaseID());

        params.put("VipID", vipID);
        params.put("DateType", dateType);
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        // GoodsName is added only when non-empty, so a blank search sends no name filter. The
        // other filters are put even when null.
        if (!TextUtils.isEmpty(GoodsName)) {
            params.put("GoodsName", GoodsName);
        }
        // Page size is fixed at 20, so callers page by pageIndex alone.
        params.put("PageSize", 20);
        params.put("PageIndex", pageIndex);
        String json = new ApiBuilder().create().generateJson(params);

        Logger.d("寄存商品获取-PosSalSheet_PosSalSheetDepositGoods_Get:" + json);

        mPosService.callGetData("PosSalSheet_PosSalSheetDepositGoods_Get", json, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                Result<DataEntity1<VipDepositSkuItems>> posSheetResult = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipDepositSkuItems>>>() {
                }.getType());
                DataEntity1<VipDepositSkuItems> dataEntity1 = posSheetResult.getData();
                List<VipDepositSkuItems> VipDepositSkuItemsList = dataEntity1.getTable1();

                // The Table1 list is handed on whole, so an empty page reaches success.
                callback.success(VipDepositSkuItemsList);
            }

            @Override
            public void error(int errCode, String errDescription) {
                callback.error(errCode, errDescription);
            }
        });
    }

    /**
     * 寄存商品领取商品
     */
    public void getAcquirementGoods(int pageIndex, String vipID, String baseID, String GoodsName,
                                    final OnResponseCallback<List<VipDepositSkuItems>> callback) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("BaseID", baseID);
        params.put("VipID", vipID);

        // Same optional-name rule as getDepositGoods: the key is absent when the name is null or
        // empty.
        if (!TextUtils.isEmpty(GoodsName)) {
            params.put("GoodsName", GoodsName);
        }
        params.put("PageSize", 20);
        params.put("PageIndex", pageIndex);
        String json = new ApiBuilder().create().generateJson(params);
        Logger.d(" 寄存商品领取获取-PosSalSheet_PosSalSheetGetDepositGoods_Get:" + json);
        mPosService.callGetData("PosSalSheet_PosSalSheetGetDepositGoods_Get", json, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                Result<DataEntity1<VipDepositSkuItems>> posSheetResult = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipDepositSkuItems>>>() {
                }.getType());
                DataEntity1<VipDepositSkuItems> dataEntity1 = posSheetResult.getData();
                List<VipDepositSkuItems> VipDepositSkuItemsList = dataEntity1.getTable1();

                // The list is handed on whole, with no empty check.
                callback.success(VipDepositSkuItemsList);
            }

            @Override
            public void error(int errCode, String errDescription) {
                callback.error(errCode, errDescription);
            }
        });
    }

    /**
     * 寄存商品存取记录
     */
    public void getVipDepositRecord(int pageIndex, String vipID, String depositType, String beginDate, String GoodsName, String endDate, String baseID,
                                    final OnResponseCallback<List<VipDepositRecord>> callback) {
        // The parameter order is beginDate, GoodsName, endDate, so callers must not put the name
        // into a date slot. BaseID, DepositType and GoodsName are added only when non-empty; VipID
        // and both dates are always put, even when null.
        HashMap<String, Object> params = new HashMap<>(8);
        if (!TextUtils.isEmpty(baseID)) {
            params.put("BaseID", baseID);
        }
        params.put("VipID", vipID);
        if (!TextUtils.isEmpty(depositType)) {
            params.put("DepositType", depositType);
        }
        params.put("BeginDate", beginDate);
        params.put("EndDate", endDate);
        if (!TextUtils.isEmpty(GoodsName)) {
            params.put("GoodsName", GoodsName);
        }
        // Same fixed page size of 20 as the other deposit calls.
        params.put("PageSize", 20);
        params.put("PageIndex", pageIndex);
        String json = new ApiBuilder().create().generateJson(params);
        Logger.d(" 寄存商品存取记录获取-PosSalSheet_PosSalSheetGetDepositGoodsRecord_Get:" + json);
        mPosService.callGetData("PosSalSheet_PosSalSheetGetDepositGoodsRecord_Get", json, new OnWebServiceListener() {

            @Override
            public void success(String result) {
                Result<DataEntity1<VipDepositRecord>> vipDepositRecordResult = GsonUtils.fromJson(result, new TypeToken<Result<DataEntity1<VipDepositRecord>>>() {
                }.getType());
                DataEntity1<VipDepositRecord> dataEntity1 = vipDepositRecordResult.getData();
                List<VipDepositRecord> vipDepositRecordList = dataEntity1.getTable1();

                // The record list is handed on whole, without an empty check.
                callback.success(vipDepositRecordList);
            }

            @Override
            public void error(int errCode, String errDescription) {
                callback.error(errCode, errDescription);
            }
        });
    }
}
