package com.ellalin.android.componentlib.api.constants;

public class ApiConstants {
    /**
     * Parameter keys. Spelling and case are part of each key: APP_ID is "AppID", while the api
     * keys start lower-case. Any equals-based lookup treats a key with other casing as a different
     * key.
     */
    public interface PARAMS {
        String APP_ID = "AppID";
        String SECRET = "Secret";
        String API_USER_ID = "apiUserID";
        String API_ENT_ID = "apiEntID";
        String API_USER_NAME = "apiUserName";
    }

    /**
     * Defaults. Each name shares its suffix with a key in PARAMS: APP_ID, SECRET, ENT_ID, USER_ID,
     * USER_NAME. The IDs are Strings, not numbers, so compare them with equals; == on strings
     * tests identity.
     */
    public interface Value {
        // 默认的AppID
        String DEFAULT_APP_ID = "your-app-id";
        // 默认的安全码
        String DEFAULT_SECRET = "your-secret";
        // 默认的企业ID
        String DEFAULT_ENT_ID = "881000000009";
        // 默认的用户ID
        String DEFAULT_USER_ID = "888000000009";
        // 默认的用户姓名
        String DEFAULT_USER_NAME = "散客";
    }

    /**
     * Values here start with either "EnterPrise_" or "Enterprise_". Since string comparison is
     * case-sensitive, each must be kept character for character.
     */
    public interface EnterpriseInfo {
        // 省份列表数据
        String AREA_AREASELECTGET_GET = "Area_AreaSelectGet_Get";

        // 行业类别列表
        String COMMON_BUSINESSCLASSSELECTGET_GET = "Common_BusinessClassSelectGet_Get";

        // 查询企业卡详情
        String COMMON_ENTCARDGET_GET = "Common_EntCardGet_V1_Get";
        String ENTERPRISE_ALLENTPHOTOSBYPAGE_GET = "EnterPrise_AllEntPhotosByPage_Get";

        // 企业管理员列表数据
        String ENTERPRISE_BATCHENTADMINSUBMIT_UPDATE = "EnterPrise_BatchEntAdminSubmit_UpDate";

        // 批量添加企业照片
        String ENTERPRISE_BATCHENTPHOTOSSUBMIT_ADD = "EnterPrise_BatchEntPhotosSumbit_Add";

        // 批量删除企业照片
        String ENTERPRISE_BATCHENTPHOTOSSUBMIT_DELETE = "EnterPrise_BatchEntPhotosSumbit_Delete";

        // 首页-企业信息-允许外部编辑
        String ENTERPRISE_BATCHEXTERNALUSERSUMBIT_UPDATE = "Enterprise_BatchExternalUserSumbit_Update";

        // 首页-企业信息-企业认证费用、问题描述、企业性质、认证费用
        String ENTERPRISE_BMECENTCERTDESCRIBEGET_GET = "Enterprise_BmEcEntCertDescribeGet_Get";

        // 首页-基本信息-主营品类
        String ENTERPRISE_BUSINESSCLASSGET_GET = "Enterprise_BusinessClassGet_Get";

        // 首页-场所照片-业务模式
        String ENTERPRISE_BUSINESSMODELGET_GET = "EnterPrise_BusinessModelGet_Get";

        // 首页-资金账户-保存提现信息
        String ENTERPRISE_EIBCLASSEDITSUBMIT_UPDATE = "EnterPrise_EiBClassEditSubmit_UpDate";

        // 首页-资金账户-企业提现信息-获取初始化数据
        String ENTERPRISE_EIENTINFOEDITGET_GET = "EnterPrise_EiEntInfoEditGet_Get";

        // 首页-基本信息-修改提现信息
        String ENTERPRISE_EIENTINFOEDITSUBMIT_UPDATE = "EnterPrise_EiEntInfoEditSubmit_UpDate";

        // 首页-基本信息-企业认证状态
        String ENTERPRISE_EIENTINFOSTATUSGET_GET = "EnterPrise_EiEntInfoStatusGet_Get";

        // 首页-基本信息-加入方式获取
        String ENTERPRISE_EILOGINURLEDITGET_GET = "EnterPrise_EiLoginURLEditGet_Get";

        // 首页-基本信息-加入方式设置
        String ENTERPRISE_EILOGINURLEDITSUBMIT_UPDATE = "EnterPrise_EiLoginURLEditSubmit_UpDate";

        // 首页-企业信息-获取管理员号码
        String ENTERPRISE_ENTADMINGET_GET = "EnterPrise_EntAdminGet_Get";

        // 获取企业卡详情
        String ENTERPRISE_ENTCARDINFOGET_GET = "EnterPrise_EntCardInfoGet_Get";

        // 首页-基本信息-企业认证详情
        String ENTERPRISE_ENTCERTDETAILGET_GET = "Enterprise_EntCertDetailGet_Get";

        // 首页-企业信息-获取企业认证信息
        String ENTERPRISE_ENTCERTINFOGET_GET = "EnterPrise_EntCertInfoGet_Get";

        // 首页-企业信息-修改企业信息
        String ENTERPRISE_ENTCERTINFOSUBMIT_ADD = "EnterPrise_EntCertInfoSubmit_Add";

        // 首页-基本信息-模拟支付
        String ENTERPRISE_ENTCERTPAYMENTSUBMIT_UPDATE = "Enterprise_EntCertPaymentSubmit_Update";

        // 首页-基本信息-申请企业认证
        @Deprecated
        String ENTERPRISE_ENTCERTREQUESTSUBMIT_ADD = "Enterprise_EntCertRequestSubmit_Add";

        // 首页-基本信息-修改企业认证信息
        @Deprecated
        String ENTERPRISE_ENTCERTREQUESTSUBMIT_UPDATE = "Enterprise_EntCertRequestSubmit_Update";

        // 首页-基本信息-获取企业认证详情
        @Deprecated
        String ENTERPRISE_ENTCERTRESULTGET_GET = "Enterprise_EntCertResultGet_Get";

        // 获取企业征信信息
        String ENTERPRISE_ENTCREDITINFOGET_GET = "EnterPrise_EntCreditInfoGet_Get";

        // 首页-基本信息-获取更新过期初始化值
        String ENTERPRISE_ENTINFOGET_GET = "EnterPrise_EntInfoGet_Get";

        // 首页-基本信息-更新过期
        String ENTERPRISE_ENTINFOSUMBIT_UPDATE = "EnterPrise_EntInfoSumbit_UpDate";

        // 首页-基本信息-企业照片类型列表（营业执照/办公场所/仓库配送）
        String ENTERPRISE_ENTPHOTOSTYPEBYPAGE_GET = "EnterPrise_EntPhotosTypeByPage_Get";

        // 首页-企业信息-获取允许外部编辑的用户信息
        String ENTERPRISE_EXTERNALUSERGET_GET = "EnterPrise_ExternalUserGet_Get";

        // 首页-企业信息-修改允许外部编辑的用户信息
        String ENTERPRISE_EXTERNALUSERSUMBIT_UPDATE = "EnterPrise_ExternalUserSumbit_Update";

        // 首页-企业信息-保存发票抬头信息到云空间
        String ENTERPRISE_INVOICE_SUBMIT_UPDATE = "EnterPrise_EiInvoiceSubmit_Update";
        /**
         * From here on the field names mirror their values instead of the upper-case style above.
         * This is the _V1_ string beside the unversioned ENTERPRISE_ENTCERTINFOSUBMIT_ADD; neither
         * is flagged.
         */
        String EnterPrise_EntCertInfoSubmit_V1_Add = "EnterPrise_EntCertInfoSubmit_V1_Add";
        String Enterprise_BusinessLicenseCheck_Add = "Enterprise_BusinessLicenseCheck_Add";
        /**
         * The flagged EntCertRequestSubmit and EntCertResultGet fields above have _V1_
         * counterparts just below.
         */
        String Enterprise_EntCertDetailGet_V1_Get = "Enterprise_EntCertDetailGet_V1_Get";
        // 首页-基本信息-申请企业认证
        String Enterprise_EntCertRequestSubmit_V1_Add = "Enterprise_EntCertRequestSubmit_V1_Add";
        // 首页-基本信息-修改企业认证信息
        String Enterprise_EntCertRequestSubmit_V1_Update = "Enterprise_EntCertRequestSubmit_V1_Update";
        // 首页-基本信息-获取企业认证详情
        String Enterprise_EntCertResultGet_V1_Get = "Enterprise_EntCertResultGet_V1_Get";
    }

    /**
     * The Add, Update and Delete submits share one base name and differ only in the final verb, so
     * they are three distinct strings.
     */
    public interface Catalog {
        // 目录 - 列表接口

        String Catalog_EntCatalogListGet_Get = "Catalog_EntCatalogListGet_Get";

        // 目录 - 修改
        String Catalog_EntCatalogSubmit_Update = "Catalog_EntCatalogSubmit_Update";
        // 目录 - 添加
        String Catalog_EntCatalogSubmit_Add = "Catalog_EntCatalogSubmit_Add";
        // 目录 - 删除
        String Catalog_EntCatalogSubmit_Delete = "Catalog_EntCatalogSubmit_Delete";
    }

    /**
     * Besides AccountSheetDetail_ and AccountSheetManage_, this holds PurOrderDetail_ and
     * SalOrderDetail_ strings. Those share field names with OrderManage but pin _V1_.
     */
    public interface AccountSheet {
        //账号明细-账款明细
        String ACCOUNTSHEETDETAIL_ACCOUNTSHEETSUBMIT_ADD = "AccountSheetDetail_AccountSheetSubmit_Add";
        //账号明细-付款明细
        String ACCOUNTSHEETDETAIL_PAYMENTSSUBMIT_ADD = "AccountSheetDetail_PaymentsSubmit_Add";
        //账号明细-收款明细
        String ACCOUNTSHEETDETAIL_RECIVERSUBMIT_ADD = "AccountSheetDetail_ReciverSubmit_Add";
        //账号明细-付款延期-提交
        String ACCOUNTSHEETDETAIL_PAYDELAYEDITSUBMIT_ADD = "AccountSheetDetail_PayDelayEditSubmit_Add";
        //账号明细-收款记录-线下录入提交
        String ACCOUNTSHEETDETAIL_RECOFFLINESUBMIT_ADD = "AccountSheetDetail_RecOfflineSubmit_Add";
        //账号明细-应收应付ByPage
        String ACCOUNTSHEETMANAGE_ACCOUNTSHEETBYPAGE_GET = "AccountSheetManage_AccountSheetByPage_Get";
        //账号明细-账号分类排序
        String ACCOUNTSHEETMANAGE_ACCOUNTSHEETMENUGET_GET = "AccountSheetManage_AccountSheetClassMenuGet_Get";
        //账号明细-应收应付搜索选项数据
        String ACCOUNTSHEETMANAGE_ACCOUNTSHEETSEARCHGET_GET = "AccountSheetManage_AccountSheetSearchGet_Get";
        //账号明细-搜索框页面列表
        String ACCOUNTSHEETMANAGE_ACCOUNTSHEETSEEKBYPAGE_GET = "AccountSheetManage_AccountSheetSeekByPage_Get";
        //账号明细-账款来源分类
        String ACCOUNTSHEETMANAGE_ACCOUNTSTATUSMENUGET_GET = "AccountSheetManage_AccountStatusMenuGet_Get";
        //账号明细-账款种类分类
        String ACCOUNTSHEETMANAGE_ACCOUNTTYPEMENUGET_GET = "AccountSheetManage_AccountTypeMenuGet_Get";
        //账号明细-账款分类和排序
        String ACCOUNTSHEETMANAGE_SORTINGMENUGET_GET = "AccountSheetManage_SortingMenuGet_Get";

        //账号明细-账款明细-访问
        String ACCOUNTSHEETDETAIL_FINACCOUNTSHEETRECDETAILGET_GET = "AccountSheetDetail_FinAccountSheetRecDetailGet_Get";

        //账号明细-账款明细-访问
        String ACCOUNTSHEETDETAIL_FINACCOUNTSHEETPAYDETAILGET_GET = "AccountSheetDetail_FinAccountSheetPayDetailGet_Get";
        //账号明细-账款明细-访问-日志
        String ACCOUNTSHEETDETAIL_FINACCOUNTSHEETLOGGET_GET = "AccountSheetDetail_FinAccountSheetLogGet_Get";

        //采购订单明细-付款明细
        String PURORDERDETAIL_PURORDERPAYDETAILGET_GET = "PurOrderDetail_PurOrderPayDetailGet_V1_Get";

        //销售订单明细-付款明细
        String SALORDERDETAIL_SALORDERPAYDETAILGET_GET = "SalOrderDetail_SalOrderPayDetailGet_V1_Get";
    }

    /**
     * MovBase also holds SalMov_ and InvSheet_ strings. The InvSheet submit strings are in Base.
     */
    public interface MovBase {
        String BASMOV_BASMOVRECORDGET_GET = "BasMov_BasMovRecordGet_Get";
        /**
         * Flagged. The _V1_ string for this list call is BasMov_MovSheetListByPage_V1_Get further
         * down.
         */
        @Deprecated
        String BASMOV_MOVSHEETLISTBYPAGE_GET = "BasMov_MovSheetListByPage_Get";
        //仓库单据状态
        String BASMOV_MOVORDERSHEETSTATUSGET_GET = "BasMov_MovOrderSheetStatusGet_Get";
        // 仓库调拨单明细
        String BASMOV_MOVORDERSHEETDETAILGET_GET = "BasMov_MovOrderSheetDetailGet_Get";
        //商品渠道--仓库列表
        @Deprecated
        String BASMOV_MOVORDERSHEETLISTBYPAGE_GET = "BasMov_MovOrderSheetListByPage_Get";
        /**
         * Flagged, unversioned. The MovOrderSheetSubmit _V1_ and _V2_ fields below are flagged
         * too.
         */
        @Deprecated
        String BASMOV_MOVORDERSHEETSUBMIT_ADD = "BasMov_MovOrderSheetSubmit_Add";
        // 益选-调拨同步
        String BASMOV_MOVSHEETSYNCSUBMIT_UPDATE = "BasMov_MovSheetSyncSubmit_Update";

        //根据条件查询仓库调拨单列表
        String BasMov_MovSheetListByPage_V1_Get = "BasMov_MovSheetListByPage_V1_Get";
        /**
         * The name says V1, but the value is the _V2_ string, and the field is flagged. Of the
         * MovSheetSubmit fields (unversioned, V2 under a V1 name, V3, V4), only the _V4_ one
         * carries no flag.
         */
        @Deprecated
        String BasMov_MovSheetSubmit_V1_Add = "BasMov_MovSheetSubmit_V2_Add";
        //获取当前企业最近一次的不含税采购价格
        String BasMov_GoodsLastPosPriceGet_Get = "BasMov_GoodsLastPosPriceGet_Get";
        //获取当前企业最近一次的不含税零售价格
        String BasMov_GoodsLastSalesPriceGet_Get = "BasMov_GoodsLastSalesPriceGet_Get";

        //根据条件查询仓库调拨单明细列表
        String BasMov_MovSheetDetailGet_Get = "BasMov_MovSheetDetailGet_Get";
        //商品渠道-仓库调拨单列表
        String BasMov_MovOrderSheetListByPage_V1_Get = "BasMov_MovOrderSheetListByPage_V1_Get";
        //渠道商销售仓库-调拨单
        @Deprecated
        String BasMov_MovOrderSheetSubmit_V1_Add = "BasMov_MovOrderSheetSubmit_V1_Add";
        /**
         * The name is unversioned, but the value pins _V1_.
         */
        String BasMov_MovOrderSheetExListByPage_Get = "BasMov_MovOrderSheetExListByPage_V1_Get";
        //新增移动入库订单 采购
        @Deprecated
        String BasMov_MovSheetSubmit_Add = "BasMov_MovSheetSubmit_Add";
        // 查询调拨出库单数据
        String BasMov_MovSheetGet_Get = "BasMov_MovSheetGet_Get";
        //渠道商采购仓库-调拨单 & 仓库调拨单
        @Deprecated
        String BasMov_MovOrderSheetSubmit_V2_Add = "BasMov_MovOrderSheetSubmit_V2_Add";

        /**
         * Flagged; the _V4_ field two entries below is the live one.
         */
        @Deprecated
        String BasMov_MovSheetSubmit_V3_Add = "BasMov_MovSheetSubmit_V3_Add";

        String BasMov_MovOrderSheetSubmit_V3_Add = "BasMov_MovOrderSheetSubmit_V3_Add";

        String BasMov_MovSheetSubmit_V4_Add = "BasMov_MovSheetSubmit_V4_Add";

        /**
         * The SalMov_ group. These are distinct from the BasMov_ MovOrderSheet strings above.
         */
        String SALMOV_MOVORDERSHEETSUBMIT_ADD = "SalMov_MovOrderSheetSubmit_Add";
        String SALMOV_MOVORDERSHEETSYNCSUBMIT_UPDATE = "SalMov_MovOrderSheetSyncSubmit_Update";
        String SALMOV_MOVTYPEGET_GET = "SalMov_MovTypeGet_Get";
        String SALMOV_MOVORDERSHEETLISTBYPAGE_GET = "SalMov_MovOrderSheetListByPage_Get";
        String SALMOV_MOVORDERSHEETSEEKLISTBYPAGE_GET = "SalMov_MovOrderSheetSeekListByPage_Get";
        String SALMOV_MOVORDERSHEETDETAILGET_GET = "SalMov_MovOrderSheetDetailGet_Get";
        // 调拨单关闭
        String SalMov_MovOrderSheetCloseSubmit_Update = "SalMov_MovOrderSheetCloseSubmit_Update";

        //盘点单列表
        String INVSHEET_BASESTOCKINVSHEETLISTBYPAGE_GET = "InvSheet_BaseStockInvSheetListByPage_Get";

        //盘点单详情
        String InvSheet_BaseStockInvSheetDetailGet_Get = "InvSheet_BaseStockInvSheetDetailGet_Get";


    }


    public interface Sync {

        // 益选-业务同步到配送
        String DataSync_BasicArchivesGet_Get = "DataSync_BasicArchivesGet_Get";
        // 益选-获取出库单打印设置
        String DataSync_PrintSetGet_Get = "DataSync_PrintSetGet_Get";

    }

    public interface Mall {
        // 列表（分页）接口
        String EShop_MallOrderSheetListByPage_Get = "EShop_MallOrderSheetListByPage_Get";
        // 商城订单类型
        String EShop_MallOrderSheetByDtbTypeListByPage_Get = "EShop_MallOrderSheetByDtbTypeListByPage_Get";
        // 订单详情接口
        String EShop_MallOrderSheetDetailGet_Get = "EShop_MallOrderSheetDetailGet_Get";
        // 订单统计接口
        String EShop_MallOrderSheetCollect_Get = "EShop_MallOrderSheetCollect_Get";
        // 编辑（新增、编辑、修改价格、修改金额）
        String EShop_MallOrderSheetSubmit_Update = "EShop_MallOrderSheetSubmit_Update";
        // 接单/拒绝接单的提交接口
        String EShop_MallOrderSheetCheckSubmit_Add = "EShop_MallOrderSheetCheckSubmit_Add";
        // 配送的提交接口
        String EShop_MallOrderSheetDeliverySubmit_Add = "EShop_MallOrderSheetDeliverySubmit_Add";
        // 收款/撤销收款的提交接口
        String EShop_MallOrderSheetReceiveSubmit_Add = "EShop_MallOrderSheetReceiveSubmit_Add";
        // 关闭/取消关闭的提交接口
        String EShop_MallOrderSheetCloseSubmit_Add = "EShop_MallOrderSheetCloseSubmit_Add";
        // 订单顾清单 编辑顾清单
        String EShop_BaseGoodsGuQingSubmit_Add = "EShop_BaseGoodsGuQingSubmit_Add";
    }

    public interface HBBPos {
        // 二维码识别列表
        String HBBPos_ShopGoodsSeekByPage_Get = "HBBPos_ShopGoodsSeekByPage_Get";
        // 二维码识别详情
        String HBBPos_GoodsBaseStockDetailGet_Get = "HBBPos_GoodsBaseStockDetailGet_Get";
    }

    /**
     * SSE_GoodsListByPage_Get is also held by Goods.SSE_GoodsListByPage_Get. The versioned field
     * here uses a lowercase v in _v1_.
     */
    public interface SSE {
        String SSE_VipInvitationLinkGet_Get = "SSE_VipInvitationLinkGet_Get";
        // 找商品列表统计接口
        String SSE_GoodsListByPage_Get = "SSE_GoodsListByPage_Get";

        // 找商品列表统计接口
        String SSE_GoodsListByPage_v1_Get = "SSE_GoodsListByPage_v1_Get";
    }

    public interface Poster {
        // 获取小程序分享码
        String PosterTemplate_MinaCodeGet_Get = "PosterTemplate_MinaCodeGet_Get";
        // 获取模板列表
        String PosterTemplate_PosterTemplateListGet_Get = "PosterTemplate_PosterTemplateListGet_Get";
    }

    /**
     * Also holds a Finance_ string; the interface does not follow the value prefix.
     */
    public interface Arbitration {
        // 业务中心-仲裁详情-仲裁记录列表-协商声明信息
        String WisdomCase_ConciliationStatementInfoGet_Get = "WisdomCase_ConciliationStatementInfoGet_Get";
        // 业务中心-仲裁详情-仲裁记录列表-协商声明记录
        String WisdomCase_ConciliationStatementDetailGet_Get = "WisdomCase_ConciliationStatementDetailGet_Get";
        // 业务中心-仲裁详情-仲裁记录列表-新建仲裁协商声明
        String WisdomCase_ConciliationStatementSubmit_Add = "WisdomCase_ConciliationStatementSubmit_Add";
        // 业务中心-仲裁详情-仲裁记录列表-撤销仲裁提交
        String WisdomCase_ClaimWithdrawSubmit_Add = "WisdomCase_ClaimWithdrawSubmit_Add";
        // 业务中心-仲裁详情-仲裁记录列表-扣减手续费提交
        String WisdomCase_DeductionFeeSubmit_Add = "WisdomCase_DeductionFeeSubmit_Add";
        // 业务中心-仲裁详情-仲裁记录列表-凭证照片生成PDF接口接口
        String WisdomCase_ImgToPDFGet_Get = "WisdomCase_ImgToPDFGet_Get";
        //  业务中心-我的案件-详情页-仲裁记录列表-仲裁企业扣款成功提交
        String Finance_ArbitrationCasePaySubmit_Add = "Finance_ArbitrationCasePaySubmit_Add";
    }

    public interface VipUserCert {
        // ----------------------实名认证-start----------------------
        // 我与企业业务员的实名认证详情
        String Mine_UserCertDetailGet_Get = "Mine_UserCertDetailGet_Get";
        // 我与企业业务员的实名信息提交
        String Mine_IdCardCheck_Add = "Mine_IdCardCheck_Add";
        // 业务员上传签名印章
        String Mine_UserSignImgSubmit_Add = "Mine_UserSignImgSubmit_Add";
        // 业务员进行实名认证核身
        String Mine_IdAuthCheck_Add = "Mine_IdAuthCheck_Add";
        // ----------------------实名认证-end----------------------
    }

    /**
     * Finance mixes many value prefixes, including AccountSheetDetail_, WxPay_, AliPay_, Account_,
     * Mine_, Enterprise_, PurPay_, ExpenseSheet_, PnExpenseSheet_, Finance_ and SignSheet_.
     */
    public interface Finance {
        //账号明细--附加费用-获取选项值数据
        String ACCOUNTSHEETDETAIL_COMASPAYPREVIEWGET_GET = "AccountSheetDetail_ComASPayPreviewGet_V1_Get";
        // 账号明细-附加费用多种付款记录-获取选项值数据
        String ACCOUNTSHEETDETAIL_COMASPAYSELECTGET_GET = "AccountSheetDetail_ComASPaySelectGet_Get";
        // 账号明细-收款记录-线下录入提交
        String ACCOUNTSHEETDETAIL_RPOFFLINESUBMIT_ADD = "AccountSheetDetail_RPOfflineSubmit_Add";
        // 获取账号列表
        String Finance_FinAccountListGet_V2_Get = "Finance_FinAccountListGet_V2_Get";
        // ----------------------渠道同步状态-start----------------------
        // 销售单渠道同步状态
        String WxPay_ApplymentMicroStatusGet_V1_Update = "WxPay_ApplymentMicroStatusGet_V1_Update";
        // -----------------------渠道同步状态-end-----------------------
        // 销售单获取入驻审核结果
        String AliPay_ApplySheetStatusGet_V1_Update = "AliPay_ApplySheetStatusGet_V1_Update";
        // -----------------------银行帐户-start-----------------------
        // 银行账户列表
        String Finance_EntAccountGet_Get = "Finance_EntAccountGet_Get";
        // -----------------------银行帐户-end-----------------------
        // -----------------------账户信息-start-----------------------
        String ACCOUNT_PAYPWDFIRSTSUBMIT_ADD = "Account_PayPWDFirstSubmit_Add";
        String ACCOUNT_PAYPWDCHECK_ADD = "Account_PayPWDCheck_Add";

        // -----------------------账户信息-end-----------------------
        // -----------------------我的钱包-start-----------------------
        // 绑定我的钱包
        String MINE_BINDWALLETSUBMIT_ADD = "Mine_BindWalletSubmit_Add";
        /**
         * FirstCheck and Check are two separate strings. The pay-password pair above is split the
         * same way into FirstSubmit and Check.
         */
        String ACCOUNT_PHONEVERIFICATIONFIRSTCHECK_ADD = "Account_PhoneVerificationFirstCheck_Add";
        String ACCOUNT_PHONEVERIFICATIONCHECK_ADD = "Account_PhoneVerificationCheck_Add";
        // 我的钱包钱包管理信息
        String MINE_VIPMWWALLETMANAGEGET_GET = "Mine_VipMwWalletManageGet_Get";
        String MINE_VIPMWMYWALLETGET_GET = "Mine_VipMwMyWalletGet_Get";
        // 手机号获取验证码
        String PHONE_VERIFICATIONGET_ADD = "Phone_VerificationGet_Add";
        // 更换钱包手机号
        String MINE_CHANGEWALLETPHONESUBMIT_UPDATE = "Mine_ChangeWalletPhoneSubmit_Update";
        // 银行卡号验证
        String MINE_FINBCIDCARDCHECK_GET = "Mine_FinBcIDCardCheck_Get";
        // -----------------------我的钱包-end-----------------------
        // -----------------------企业提现-start-----------------------
        String ENTERPRISE_ENTACCACCOUNTCHECK_GET = "Enterprise_EntAccAccountCheck_Get";
        /**
         * The withdrawal and recharge getters sit together. ACCOUNT_FINCMRECHARGELISTGET_GET
         * further down is a different string.
         */
        String ACCOUNT_FINCMWITHDRAWALSGET_GET = "Account_FinCmWithdrawalsGet_Get";
        // 提现手续费区域查询
        String ACCOUNT_WITHDRAWALSTIPSGET_GET = "Account_WithdrawalsTipsGet_Get";
        String ACCOUNT_PAYPWDSUBMIT_UPDATE = "Account_PayPWDSubmit_Update";
        String ACCOUNT_FINCMRECHARGEGET_GET = "Account_FinCmRechargeGet_Get";
        // 提交提现到企业，得到待审核状态
        String ACCOUNT_WITHDRAWALSSUBMIT_ADD = "Account_WithdrawalsSubmit_Add";
        // 提现到企业，审核状态跟踪查询
        String ACCOUNT_RECHARGERESULTGET_GET = "Account_RechargeResultGet_Get";
        /**
         * 充值到企业，获取支付串 参数：InCome：充值金额
         */
        String ACCOUNT_RECHARGESUBMIT_ADD = "Account_RechargeSubmit_Add";
        // -----------------------企业提现-end-----------------------

        // -----------------------企业充值-start-----------------------
        String ACCOUNT_FINCMRECHARGELISTGET_GET = "Account_FinCmRechargeListGet_Get";
        // -----------------------企业充值-end-----------------------

        String ACCOUNT_BANKBRANCHLISTGET_GET = "Account_BankBranchListGet_Get";
        String ACCOUNT_CHANGEPWDPHONEVERIFYCHECK_ADD = "Account_ChangePWDPhoneVerifyCheck_Add";
        String ACCOUNT_CHANGEPWDPHONEVERIFYGET_ADD = "Account_ChangePWDPhoneVerifyGet_Add";
        String ACCOUNT_CITYLISTGET_GET = "Account_CityListGet_Get";
        /**
         * Register.ACCOUNT_CHECK holds this same string.
         */
        String ACCOUNT_CUSTACCOUNTCHECK_GET = "Account_CustAccountCheck_Get";
        String ACCOUNT_ENTBANKLISTGET_GET = "Account_EntBankListGet_Get";
        String ACCOUNT_FUNDMANAGEMENTCONTROLLERGET_GET = "Account_FundManagementControllerGet_Get";
        String ACCOUNT_NEWENTOPENACCOUNTSUBMIT_ADD = "Account_NewEntOpenAccountSumbit_Add";
        String ACCOUNT_NEWENTOPENUNIONPAYADD_GET = "Account_NewEntOpenUnionPayAdd_Get";
        /**
         * The UnionPay and Unionpay spellings in this block are different strings under
         * case-sensitive comparison. CLOSESUBMIT_DELETE and SUBMIT_DELETE are also distinct calls.
         */
        String ACCOUNT_UNIONPAYCLOSESUBMIT_DELETE = "Account_UnionPayCloseSubmit_Delete";
        String ACCOUNT_UNIONPAYINFOCHECK_ADD = "Account_UnionpayInfoCheck_Add";
        String ACCOUNT_UNIONPAYINFOFIRSTCHECK_GET = "Account_UnionpayInfoFirstCheck_Get";
        String ACCOUNT_UNIONPAYSSMSGET_ADD = "Account_UnionPaySSMSGet_Add";
        String ACCOUNT_UNIONPAYSUBMIT_DELETE = "Account_UnionpaySubmit_Delete";
        String ACCOUNT_UNIONPAYSUBMIT_UPDATE = "Account_UnionPaySubmit_Update";

        // -----------------------支付中心-start-----------------------
        String PURPAY_PURPAYTYPESELECTGET_GET = "PurPay_PurPayTypeSelectGet_Get";
        // 企业企业卡支付前效验付款额度
        String PurPay_CustAcctIdCheck_Add = "PurPay_CustAcctIdCheck_Add";
        // -----------------------支付中心-end-----------------------

        // ----------------------快速入账------------start-------
        // 新增快速入账
        String ExpenseSheet_ExpenseSheetSubmit_Add = "ExpenseSheet_ExpenseSheetSubmit_Add";
        String ExpenseSheet_ExpenseSheetListByPage_Get = "ExpenseSheet_ExpenseSheetListByPage_Get";
        String ExpenseSheet_ExpenseSheetDetailGet_Get = "ExpenseSheet_ExpenseSheetDetailGet_Get";
        // 获取账号列表
        String Finance_FinAccountListGet_V1_Get = "Finance_FinAccountListGet_V1_Get";
        // ----------------------快速入账------------end-------
        String FINANCE_ACCOUNTMENUGET_GET = "Finance_AccountMenuGet_Get";

        // 账款明细
        String FINANCE_ACCOUNTSHEETDETAILGET_GET = "Finance_AccountSheetDetailGet_Get";

        // 企业账款单
        String FINANCE_ENTACCOUNTSHEETBYPAGE_GET = "Finance_EntAccountSheetByPage_Get";

        // 企业收付款单状态
        String FINANCE_ENTRPSHEETBYPAGE_GET = "Finance_EntRPSheetByPage_Get";

        // 获取收付款单账款类型
        String FINANCE_FINRPSHEETACCOUNTTYPEGET_GET = "Finance_FinRPSheetAccountTypeGet_Get";

        // 获取收付款单明细收款/付款列表
        String FINANCE_RPLISTBYPAGE_GET = "Finance_RPListByPage_Get";

        // 获取收付款单明细菜单
        String FINANCE_RPMENUGET_GET = "Finance_RPMenuGet_Get";
        // 销售单登记收款
        @Deprecated
        String Finance_FinRecSheetSubmit_V7_Add = "Finance_FinRecSheetSubmit_V7_Add";
        // 销售单登记收款

        String Finance_FinRecSheetSubmit_V8_Add = "Finance_FinRecSheetSubmit_V8_Add";
        /**
         * The Rec sync pair, plain and Verification. The Pay side has the matching pair at
         * Finance_FinPaySheetSyncSubmit_Update and
         * Finance_FinPaySheetVerificationSyncSubmit_Update.
         */
        String Finance_FinRecSheetSyncSubmit_Update = "Finance_FinRecSheetSyncSubmit_Update";
        String Finance_FinRecSheetVerificationSyncSubmit_Update = "Finance_FinRecSheetVerificationSyncSubmit_Update";

        // 增加分摊账款单信息
        String Finance_RecSheetAddVerificationSubmit_Add = "Finance_RecSheetAddVerificationSubmit_Add";
        String Finance_FinPaySheetListByPage_Get = "Finance_FinPaySheetListByPage_Get";
        /**
         * The Pay submit pins _V3_, while the Rec submit above sits at _V8_ with _V7_ flagged.
         */
        String Finance_FinPaySheetSubmit_V3_Add = "Finance_FinPaySheetSubmit_V3_Add";
        String Finance_FinPaySheetSyncSubmit_Update = "Finance_FinPaySheetSyncSubmit_Update";
        String Finance_FinPaySheetVerificationSyncSubmit_Update = "Finance_FinPaySheetVerificationSyncSubmit_Update";
        String Finance_FinAccountSubmit_Update = "Finance_FinAccountSubmit_Update";

        /**
         * Add and Update of the same FinAccountSubmit base. The batch delete is the separate
         * Finance_BatchFinAccountSubmit_Delete.
         */
        String Finance_FinAccountSubmit_Add = "Finance_FinAccountSubmit_Add";
        String Finance_FinAccountTypeGet_Get = "Finance_FinAccountTypeGet_Get";
        // 银行公司列表
        String ACCOUNT_BANKLISTGET_GET = "Account_BankListGet_Get";
        String Finance_FillPaySheetGet_V1_Get = "Finance_FillPaySheetGet_V1_Get";
        // 业务详情-新增-支付记录选择
        String Finance_MarketPurOrderPayDetailGet_Get = "Finance_MarketPurOrderPayDetailGet_Get";
        String Finance_MarketPurOrderPaySubmit_Add = "Finance_MarketPurOrderPaySubmit_Add";
        // 收付款-付款
        // 新增-付款明细提交
        String Finance_PaySubmit_Update = "Finance_PaySubmit_Update";
        // 收付款-付款-收货明细
        String Finance_FinPaySheetDetailGet_Get = "Finance_FinPaySheetDetailGet_Get";

        String Finance_BatchFinAccountSubmit_Delete = "Finance_BatchFinAccountSubmit_Delete";
        // 收付款-付款-收货记录
        String Finance_FinRecSheetListByPage_Get = "Finance_FinRecSheetListByPage_Get";
        // 收付款-账号分类
        String Finance_FinRPSheetTypeGet_Get = "Finance_FinRPSheetTypeGet_Get";
        // 账号分类排序
        String Finance_FinAccountSortedSubmit_Update = "Finance_FinAccountSortedSubmit_Update";
        // 收付款-账款来源
        String Finance_FinRPSheetStatusGet_Get = "Finance_FinRPSheetStatusGet_Get";

        // 销售单录入收款
        String Finance_FillRecSheetGet_V1_Get = "Finance_FillRecSheetGet_V1_Get";
        // 收付款-收款-收款单详情
        String Finance_FinRecSheetDetailGet_Get = "Finance_FinRecSheetDetailGet_Get";
        // 收付款-收款-我的客户
        String Finance_FinCustARListByPage_Get = "Finance_FinCustARListByPage_Get";

        // 增加分摊账款单信息
        String Finance_PaySheetAddVerificationSubmit_Add = "Finance_PaySheetAddVerificationSubmit_Add";
        /**
         * The HBBPay Add and Update strings share a base and differ only in the final verb.
         */
        String Finance_HBBPaySubmit_Add = "Finance_HBBPaySubmit_Add";
        String Finance_HBBPaySubmit_Update = "Finance_HBBPaySubmit_Update";
        String Finance_WxPayByMicropaySubmit_Update = "Finance_WxPayByMicropaySubmit_Update";
        // ---------------------------------------------------------企业银行账户  start -------------------------------
        String ENTERPRISE_UNBINDWALLETSUBMIT_DELETE = "Enterprise_UnBindWalletSubmit_Delete";

        String ENTERPRISE_ENTCERTASSUBMIT_ADD = "Enterprise_EntCertASSubmit_Add";
        /**
         * The Enterprise_ bind and unbind wallet strings differ from MINE_BINDWALLETSUBMIT_ADD,
         * which starts with Mine_.
         */
        String ENTERPRISE_BINDWALLETSUBMIT_ADD = "Enterprise_BindWalletSubmit_Add";
        /**
         * Same field name as EnterpriseInfo.ENTERPRISE_ENTCREDITINFOGET_GET, but this value starts
         * "Enterprise_" where that one starts "EnterPrise_". String.equals is case-sensitive, so
         * the two fields are different strings and not interchangeable.
         */
        String ENTERPRISE_ENTCREDITINFOGET_GET = "Enterprise_EntCreditInfoGet_Get";
        String ENTERPRISE_UNBINDWALLETCHECK_ADD = "Enterprise_UnBindWalletCheck_Add";
        // ---------------------------------------------------------企业银行账户  end -------------------------------
        // ---------------------------------------------------------附加费用  start -------------------------
        String PnExpenseSheet_PnExpenseSheetDetailGet_Get = "PnExpenseSheet_PnExpenseSheetDetailGet_Get";
        /**
         * The PnExpenseSheet_ list, submit and sync strings. The ExpenseSheet_ strings above are a
         * separate prefix.
         */
        String PnExpenseSheet_PnExpenseSheetListByPage_Get = "PnExpenseSheet_PnExpenseSheetListByPage_Get";
        String PnExpenseSheet_PnExpenseSheetSubmit_Add = "PnExpenseSheet_PnExpenseSheetSubmit_Add";
        String PnExpenseSheet_PnExpenseSheetSyncSubmit_Update = "PnExpenseSheet_PnExpenseSheetSyncSubmit_Update";
        // 获取采购欠款账款列表
        String Finance_FinSuppAPListByPage_Get = "Finance_FinSuppAPListByPage_Get";

        // 获取收付款-付款-供应商-付款单和采购单-采购单列表
        String Finance_DtbPurSheetPayListByPage_Get = "Finance_DtbPurSheetPayListByPage_Get";

        // 获取收付款-付款-供应商-付款单和采购单-付款单列表
        String Finance_DtbSheetRecListByPage_Get = "Finance_DtbSheetRecListByPage_Get";
        // ---------------------------------------------------------附加费用  end -------------------------

        // 修改订单同步单据状态（同步支付宝和微信这些单子状态）
        String Finance_RPSheetSyncResultGet_Get = "Finance_RPSheetSyncResultGet_Get";
        //供应商管理-供应商详情-待收收入或者待付账款
        String Finance_UnVerificationSuppAPItemsByPage_Get = "Finance_UnVerificationSuppAPItemsByPage_Get";
        //供应商管理-客户管理-客户详情-待收收入或者待付账款
        String Finance_UnVerificationCustARItemsByPage_Get = "Finance_UnVerificationCustARItemsByPage_Get";

        /**
         * These SignSheet_ strings sit in Finance. Sign and Share hold the other SignSheet_
         * strings.
         */
        String SignSheet_ARStaSheetSubmit_Add = "SignSheet_ARStaSheetSubmit_Add";
        String SignSheet_CloseStaSheetSubmit_Update = "SignSheet_CloseStaSheetSubmit_Update";
        String SignSheet_ReceivedARStaSheetListByPage_Get = "SignSheet_ReceivedARStaSheetListByPage_Get";
        String SignSheet_ReceivedARStaSheetOverdueListByPage_Get = "SignSheet_ReceivedARStaSheetOverdueListByPage_Get";
        String SignSheet_SendStaSheetSubmit_Add = "SignSheet_SendStaSheetSubmit_Add";
        String SignSheet_SentARStaSheetListByPage_Get = "SignSheet_SentARStaSheetListByPage_Get";
        String SignSheet_SentARStaSheetOverdueListByPage_Get = "SignSheet_SentARStaSheetOverdueListByPage_Get";
        String SignSheet_SignARStaSheetSubmit_Update = "SignSheet_SignARStaSheetSubmit_Update";
        String SignSheet_SignHomeGet_Get = "SignSheet_SignHomeGet_Get";
        String SignSheet_SignServiceEntItemsByPage_Get = "SignSheet_SignServiceEntItemsByPage_Get";
        String SignSheet_SignServiceGet_Get = "SignSheet_SignServiceGet_Get";
        String SignSheet_SignServiceManualTriggerSubmit_Add = "SignSheet_SignServiceManualTriggerSubmit_Add";
        String SignSheet_StaSheetDetailGet_Get = "SignSheet_StaSheetDetailGet_Get";
        String SignSheet_StaSheetRemindExamplesGet_Get = "SignSheet_StaSheetRemindExamplesGet_Get";
        String SignSheet_StaSheetRemindManualTriggerSubmit_Add = "SignSheet_StaSheetRemindManualTriggerSubmit_Add";
    }

    /**
     * Many Report field names have no version, while their values pin _V2_, _V3_ or _V4_. Read the
     * value before assuming which version a field calls.
     */
    public interface Report {
        // 客户类型数字档案明细
        String Report_DtbSalSkuItemsGrossProfitGet_Get = "Report_DtbSalSkuItemsGrossProfitGet_Get";
        // 客户类型数字档案
        String Report_RptDtbSalGrossProfitChilds_Get = "Report_RptDtbSalGrossProfitChilds_V2_Get";
        // 客户毛利
        String Report_CustARItemsReport_Get = "Report_CustARItemsReport_Get";

        // 供应商毛利
        String Report_SuppAPItemsReport_Get = "Report_SuppAPItemsReport_Get";

        // 客户毛利统计
        String Report_PosSalSkuItemsGrossProfitGet_Get = "Report_PosSalSkuItemsGrossProfitGet_Get";
        /**
         * The Pos counterpart of Report_RptDtbSalGrossProfitChilds_Get above. That one pins _V2_;
         * this one is unversioned.
         */
        String Report_RptPosSalGrossProfitChilds_Get = "Report_RptPosSalGrossProfitChilds_Get";

        // 门店类型数字档案列表
        String Report_RptDtbSalChilds_Get = "Report_RptDtbSalChilds_V4_Get";

        // 门店类型数字档案列表
        String Report_RptDtbPurChilds_Get = "Report_RptDtbPurChilds_V4_Get";

        // 门店类型数字档案明细
        String Report_DtbSalSkuItemsDetailGet_Get = "Report_DtbSalSkuItemsDetailGet_Get";

        /**
         * The Pur counterpart of Report_DtbSalSkuItemsDetailGet_Get above.
         */
        String Report_DtbPurSkuItemsDetailGet_Get = "Report_DtbPurSkuItemsDetailGet_Get";

        /**
         * The Mov detail and Childs strings. The MovOrder ones follow, with the Childs string
         * pinned at _V2_.
         */
        String Report_MovSkuItemsDetailGet_Get = "Report_MovSkuItemsDetailGet_Get";

        String Report_RptMovChilds_Get = "Report_RptMovChilds_Get";

        /**
         * The name is unversioned, but the value pins _V2_.
         */
        String Report_RptMovOrderChilds_Get = "Report_RptMovOrderChilds_V2_Get";

        String Report_MovOrderGoodsSalAnalysis_Get = "Report_MovOrderGoodsSalAnalysis_Get";

        String Report_MovOrderSkuItemsDetailGet_Get = "Report_MovOrderSkuItemsDetailGet_Get";

        // 市场商品销售统计接口
        String Report_GoodsDailySalDetailReport_Get = "Report_GoodsDailySalDetailReport_Get";

        /**
         * The only HBBPay report string, pinned at _V1_.
         */
        String Report_HBBPayByPage_V1_Get = "Report_HBBPayByPage_V1_Get";

        String Report_RecItemsByPage_Get = "Report_RecItemsByPage_Get";

        // 企业账户进出情况明细
        String Report_EntAccountItemsByPage_V1_Get = "Report_EntAccountItemsByPage_V1_Get";

        // 企业首页报表接口（实时最新余额）
        String Report_EntAccountBalanceByPage_Get = "Report_EntAccountBalanceByPage_Get";


        // 原支付数据统计接口
        String Report_PayItemsByPage_Get = "Report_PayItemsByPage_Get";

        String Report_PosSalSheetSkuItemsDetailGet_Get = "Report_PosSalSheetSkuItemsDetailGet_Get";

        /**
         * Pinned at _V2_ in both the field name and the value.
         */
        String Report_RptPosChild_V2_Get = "Report_RptPosChild_V2_Get";

        // 市场商品采购统计接口
        String Report_PurOrderSkuItemsDetailGet_Get = "Report_PurOrderSkuItemsDetailGet_Get";

        // 门店采购（POS版）
        String Report_RptPurOrderChilds_Get = "Report_RptPurOrderChilds_V4_Get";

        // 门店销售（零售版）
        String Report_RptSalOrderChilds_Get = "Report_RptSalOrderChilds_V4_Get";

        // 应收账款
        @Deprecated
        String Report_CustARBalanceReport_Get = "Report_CustARBalanceReport_V3_Get";

        // 应收账款
        String Report_CustARBalanceReport_V4_Get = "Report_CustARBalanceReport_V4_Get";

        //  供应商管理-客户管理-客户详情-流水
        String Report_DepCustARBalanceReport_Get = "Report_DepCustARBalanceReport_Get";

        // 商家应付账款
        String Report_RptAPBanlanceChilds_Get = "Report_RptAPBanlanceChilds_V3_Get";

        // 商家应收账款
        String Report_RptARBanlanceChilds_Get = "Report_RptARBanlanceChilds_V3_Get";

        // 库存预警（积压优先）
        String Report_RptBaseStock_Get = "Report_RptBaseStock_Get";

        // 库存预警（积压优先）
        String Report_RptBaseStock_V3_Get = "Report_RptBaseStock_V3_Get";

        // 库存产品品类（一级品类）
        String Report_RptBaseStockInvChilds_Get = "Report_RptBaseStockInvChilds_Get";

        // 库存产品品类（一级品类）
        String Report_RptBaseStockChilds_Get = "Report_RptBaseStockChilds_V4_Get";

        /**
         * The name is unversioned, but the value pins _V2_; so does the Owe field two lines down.
         */
        String Report_SalOrderSkuItemsDetailGet_Get = "Report_SalOrderSkuItemsDetailGet_V2_Get";

        String Report_SalOrderSkuItemsOweGet_Get = "Report_SalOrderSkuItemsOweGet_V2_Get";

        // 客户账款账期统计
        String Report_RptRecAccountChilds_Get = "Report_RptRecAccountChilds_V3_Get";

        /**
         * The name is unversioned, but the value pins _V3_, like the Rec field above it.
         */
        String Report_RptPayAccountChilds_Get = "Report_RptPayAccountChilds_V3_Get";
    }

    /**
     * Common mixes Common_, Setting_, Workbench_, Goods_, SysParm_ and SysLimit_ strings.
     */
    public interface Common {
        String Common_SysDtbTypeGet_Get = "Common_SysDtbTypeGet_Get";
        // 职务选择列表

        String COMMON_CLASSSELECTGET_GET = "Common_ClassSelectGet_Get";

        // 加入企业首页

        String COMMON_ENT_INFO_PARTNER_SUBMIT_ADD = "Common_EntInfoPartnerSubmit_Add";

        // 行业类别列表

        String COMMON_INDUSTRYSELECTGET_GET = "Common_IndustrySelectGet_Get";

        // 服务号连接获取

        String COMMON_SERVICELINKGET_GET = "Common_ServiceLinkGet_Get";

        // APP首页配置信息

        String COMMON_APPCONFIGURATIONINFOGET_GET = "Common_APPConfigurationInfoGet_Get";
        /**
         * Same string as COMMON_APPCONFIGURATIONINFOGET_GET above; the two names differ only in
         * case style.
         */
        String Common_APPConfigurationInfoGet_Get = "Common_APPConfigurationInfoGet_Get";

        // 获取快递单号快递信息和物流信息
        String Common_FreightCompanyGet_Get = "Common_FreightCompanyGet_Get";
        /**
         * Unversioned. The _V1_ string follows under its own field, and neither is flagged.
         */
        String Common_FreightSheetDetailGet_Get = "Common_FreightSheetDetailGet_Get";

        // APP单据获取物流信息和物流信息
        String Common_FreightSheetDetailGet_V1_Get = "Common_FreightSheetDetailGet_V1_Get";
        String Common_AddressResolutionGet_Get = "Common_AddressResolutionGet_Get";
        String SETTING_LIMITSETTING_GET = "Setting_LimitSetting_Get";
        /**
         * The value carries the Workbench_ prefix although it sits in Common.
         * Common_ShareMinaUrlGet_Get below is a different string.
         */
        String WORKBENCH_SHAREMINAURLGET_GET = "Workbench_ShareMinaUrlGet_Get";
        // 分享Mina程序
        String Common_ShareMinaUrlGet_Get = "Common_ShareMinaUrlGet_Get";
        // 提交收货地址和送货地址
        @Deprecated
        String Common_SheetAddressSubmit_Update = "Common_SheetAddressSubmit_Update";
        // 提交收货地址和送货地址
        String Common_SheetAddressSubmit_V1_Update = "Common_SheetAddressSubmit_V1_Update";
        String Common_SerialNumberGet_Get = "Common_SerialNumberGet_Get";
        String Common_EntContactListGet_Get = "Common_EntContactListGet_Get";
        String Common_PnCustDtbTypeSubmit_Update = "Common_PnCustDtbTypeSubmit_Update";
        // 获取最新零售价
        String Common_GoodsLastSalePriceGet_V1_Get = "Common_GoodsLastSalePriceGet_V1_Get";
        // 规格详情获取指定库存现货售价
        String Common_GoodsBalPriceGet_Get = "Common_GoodsBalPriceGet_Get";
        String Common_CompareFacesCheck_Add = "Common_CompareFacesCheck_Add";
        String Common_SendNewEntRegisterGet_Add = "Common_SendNewEntRegisterGet_Add";
        /**
         * Flagged. Its value uses the Workbench_IMContact prefix, so it is a different string from
         * Common_SendNewEntRegisterGet_Add above.
         */
        @Deprecated
        String COMMON_CONTACT_SEND_NEW_ENT_REGISTER = "Workbench_IMContactSendNewEntRegisterGet_Get";
        // 联系人备注信息
        String COMMON_CONTACT_SEND_VERIFY_GET = "Workbench_IMContactSendVerifyRemarkGet_Get";
        String Common_SignSourceSheetListByPage_Get = "Common_SignSourceSheetListByPage_Get";
        String Common_SignSourceSheetSeekGet_Get = "Common_SignSourceSheetSeekGet_Get";
        String Common_SignTypeListGet_Get = "Common_SignTypeListGet_Get";
        /**
         * Flagged; Goods_SuppGoodsByPage_V1_Get on the line after next is not.
         */
        @Deprecated
        String GOODS_SUPP_GOODS_BY_PAGE_GET = "Goods_SuppGoodsByPage_Get";
        String Goods_SuppGoodsByPage_V1_Get = "Goods_SuppGoodsByPage_V1_Get";

        /**
         * These SysParm_ and SysLimit_ strings live in Common. The SysLimit interface holds only
         * LimitValueCheck.
         */
        String SYSPARM_SYSPARMSUBMIT_UPDATE = "SysParm_SysParmSubmit_Update";
        String SYSPARM_SYSPARMCLASSGET_GET = "SysParm_SysParmClassGet_Get";
        String SYSPARM_SYSPARMGET_GET = "SysParm_SysParmGet_Get";
        String SYSLIMIT_SYSLIMITGET_GET = "SysLimit_SysLimitGet_Get";
        /**
         * A different string from Workbench.Workbench_FunctionLimitGet_V1_Get, which starts with
         * Workbench_ and pins _V2_.
         */
        String SysLimit_FunctionLimitGet_Get = "SysLimit_FunctionLimitGet_Get";
        String SysLimit_ReadDataLimitGet_Get = "SysLimit_ReadDataLimitGet_Get";
        String SysParm_EntSysParmGet_Get = "SysParm_EntSysParmGet_Get";
        String Setting_GoodsClassValuesByPage_Get = "Setting_GoodsClassValuesByPage_Get";
        String Setting_ShopGoodsByPage_Get = "Setting_ShopGoodsByPage_Get";
        String SYSLIMIT_BMLIMITDESCRIBEGET_GET = "SysLimit_BmLimitDescribeGet_Get";
        String SYSLIMIT_DEPARTLIMITSUBMIT_UPDATE = "SysLimit_DepartLimitSubmit_Update";
        String SYSLIMIT_USEREXTENDDEPARTLIMITSUBMIT_UPDATE = "SysLimit_UserExtendDepartLimitSubmit_Update";
        String SYSLIMIT_DEPARTLIMITTOUSERSUBMIT_UPDATE = "SysLimit_DepartLimitToUserSubmit_Update";
        String SYSLIMIT_USERORDEPARTLIMITGET_GET = "SysLimit_UserOrDepartLimitGet_Get";
        String SYSLIMIT_USERLIMITSUBMIT_UPDATE = "SysLimit_UserLimitSubmit_Update";
        String SysLimit_UserDataLimitSubmit_Update = "SysLimit_UserDataLimitSubmit_Update";
        /**
         * The name is unversioned, but the value pins _V1_; the same holds for
         * SysLimit_EntLimitTemplateInfoGet_Get.
         */
        String SysLimit_UserDataLimitInfoGet_Get = "SysLimit_UserDataLimitInfoGet_V1_Get";
        String SysLimit_EntLimitTemplateUserListGet_Get = "SysLimit_EntLimitTemplateUserListGet_Get";
        String SysLimit_EntLimitTemplateSubmit_Update = "SysLimit_EntLimitTemplateSubmit_Update";
        String SysLimit_EntLimitTemplateItemsSubmit_Update = "SysLimit_EntLimitTemplateItemsSubmit_Update";
        String SysLimit_EntLimitTemplateGet_Get = "SysLimit_EntLimitTemplateGet_Get";
        String SysLimit_EntLimitTemplateInfoGet_Get = "SysLimit_EntLimitTemplateInfoGet_V1_Get";
    }

    public interface Register {
        // 公司账户-公司账户校验
        String ACCOUNT_CHECK = "Account_CustAccountCheck_Get";
        /**
         * This field and the next hold the same string. The V1 in the next field's name does not
         * appear in its value.
         */
        String REGISTER_NEW_ENT_VER = "Register_NewEntVerificationGet_Add";
        String REGISTER_NEWENTVERIFICATIONGET_V1_ADD = "Register_NewEntVerificationGet_Add";
        // 注册验证码校验
        String REGISTER_NEW_ENT_VER_CHECK = "Register_NewEntVerificationCheck_Get";
        // 注册新企业编码校验
        String REGISTER_NEW_ENT_CODE_CHECK_GET = "Register_NewEntCodeCheck_Get";
        // 声请加入企业验证码
        String REGISTER_JOIN_ENT_VER = "Register_JoinEntVerificationGet_Add";
        /**
         * Same string as REGISTER_JOIN_ENT_VER above. The _V1_ string is
         * REGISTER_JOINENTVERIFICATIONGET_V1_ADD.
         */
        String Register_JoinEntVerificationGet_Add = "Register_JoinEntVerificationGet_Add";
        //加入企业验证码v1
        String REGISTER_JOINENTVERIFICATIONGET_V1_ADD = "Register_JoinEntVerificationGet_V1_Add";
        // 声请加入企业验证码校验
        String REGISTER_JOIN_ENT_VER_CHECK = "Register_JoinEntVerificationCheck_Get";
        // 声请加入企业验证码v1校验
        String REGISTER_JOINENTVERIFICATIONCHECK_V1_GET = "Register_JoinEntVerificationCheck_V1_Get";
        // 加入企业编码校验
        String REGISTER_JOIN_ENT_CODE_CHECK = "Register_JoinEntCodeCheck_Get";
        // 加入企业提交
        String REGISTER_JOIN_ENT_INFO_SUBMIT = "Register_JoinEntInfoSubmit_Add";
        /**
         * _V3_ of the join submit, next to the unversioned REGISTER_JOIN_ENT_INFO_SUBMIT above;
         * neither is flagged.
         */
        String Register_JoinEntInfoSubmit_V3_Add = "Register_JoinEntInfoSubmit_V3_Add";
        String Register_APIServiceByEntIDGet_Get = "Register_APIServiceByEntIDGet_Get";
        /**
         * The field name carries no version, but the value pins _V1_.
         */
        String Register_AppConfigByLoginSuccessGet_Get = "Register_AppConfigByLoginSuccessGet_V1_Get";

        // 注册新企业加盟号校验
        String FOLDER_CHECK = "Register_NewEntFolderCheck_Get";
        // 注册新企业加盟号校验
        String NEW_ENT_FOLDER_CHECK = "Register_NewEntFolderCheck_Get";
        // 新增注册通知老板
        String REGISTER_NOTIFY_ADMIN = "Message_NewUserApproveSubmit_Add";
        // 注册新企业添加加盟号
        String REGISTER_NEWENTFOLDERSUBMIT_ADD = "Register_NewEntFolderSubmit_Add";
        // ----------------------------------登录注册 start ------------------------------//

        @Deprecated
        String REGISTER_NEWENTINFOSUBMITV2_ADD = "Register_NewEntInfoSubmit_V2_Add";
        /**
         * The field name carries no version, but the value pins _V6_. The flagged
         * REGISTER_NEWENTINFOSUBMITV2_ADD above holds _V2_.
         */
        String Register_NewEntInfoSubmit_Add = "Register_NewEntInfoSubmit_V6_Add";
        /**
         * Flagged. Log.LOGS_EXIT_SUBMIT_ADD and LOGS_LOGIN_SUBMIT_ADD hold different strings with
         * a Logs_ prefix; they do not alias this field or the next.
         */
        @Deprecated
        String REGISTER_EXITSUBMIT_ADD = "Register_ExitSubmit_Add";
        @Deprecated
        String REGISTER_LOGINSUBMIT_ADD = "Register_LoginSubmit_Add";
        // 登录接口
        String REGISTER_LOGIN_GET = "Register_LoginGet_Get";
        /**
         * REGISTER_RLLOGINGET_V1_GET below holds Register_LoginGet_Get, the same string as
         * REGISTER_LOGIN_GET. It is not a versioned form of this RLLoginGet string.
         */
        String REGISTER_RLLOGINGET_GET = "Register_RLLoginGet_Get";
        //v1登录接口
        String REGISTER_RLLOGINGET_V1_GET = "Register_LoginGet_Get";
        // 申请加入按钮权限
        String REGISTER_RLJOINENTEDITGET_GET = "Register_JoinEntEditGet_Get";
        // 申请加入按钮权限
        String REGISTER_RLADDNEWENTEDITCHECK_GET = "Register_AddNewEntEditCheck_Get";
        //-----------------------------------------三方登录 start--------------------------------------------//
        // 三方登录企业选择
        @Deprecated
        String REGISTER_RLTHIRDLOGINENTSELECTGET_GET = "Register_RLThirdLoginEntSelectGet_Get";
        // 三方登录企业选择v1
        String Register_RLThirdLoginEntSelectGet_V1_Get = "Register_RLThirdLoginEntSelectGet_V1_Get";
        // 三方登录企业选择v3版本
        String Register_RLThirdLoginEntSelectGet_V3_Get = "Register_RLThirdLoginEntSelectGet_V3_Get";
        // 绑定之前判断号码是否注册过
        String REGISTER_RLLOGINWXBINDINGVERIFICATIONCHECK_GET = "Register_RLLoginWxBindingVerificationCheck_Get";
        // 绑定手机号
        String Register_RLLoginWxBindingPhoneSumbit_V2_Update = "Register_RLLoginWxBindingPhoneSumbit_V2_Update";
        // 三方登录
        String REGISTER_RLTHIRDLOGINGET_GET = "Register_ThirdLoginGet_Get";
        // 加入企业填写推荐码
        String Register_RLRecommendCodeCheck_Get = "Register_RecommendCodeCheck_Get";
        // 加入企业填写推荐码提交
        String Register_RLRecommendCodeSubmit_Add = "Register_RLRecommendCodeSubmit_Add";
        // ----------------------------------登录注册 end ------------------------------//

        // -----------------------------NFC获取token登录企业选择 start-----------------------------//
        String Register_RLLoginByNfcGet_Get = "Register_RLLoginByNfcGet_Get";
        /**
         * The unversioned and _V1_ NfcGet strings are both unflagged.
         */
        String Register_RLLoginByNfcGet_V1_Get = "Register_RLLoginByNfcGet_V1_Get";
        /**
         * Flagged. The _V3_ and _V7_ EntSelect fields below are both unflagged, so each caller
         * names one explicitly.
         */
        @Deprecated
        String Register_RLLoginEntSelectGet_V2_Get = "Register_RLLoginEntSelectGet_V2_Get";
        String Register_RLLoginEntSelectGet_V3_Get = "Register_RLLoginEntSelectGet_V3_Get";
        String Register_RLLoginEntSelectGet_V7_Get = "Register_RLLoginEntSelectGet_V7_Get";
        // -----------------------------NFC获取token登录企业选择 end-----------------------------//
    }

    // ---------------------供应链备货计划---------
    public interface PurChaseIn {

        // 供应链备货计划单 列表
        String PurOrderSheet_PurRecordListByPage_Get = "PurOrderSheet_PurRecordListByPage_Get";
        // 供应链备货计划单 - 列表详情
        String PurOrderSheet_PurOrderSheetDetailGet_Get = "PurOrderSheet_PurOrderSheetDetailGet_V1_Get";
        // 供应链备货计划单 - 列表提交
        @Deprecated
        String PurOrderSheet_PurOrderSheetSumbit_Add = "PurOrderSheet_PurOrderSheetSumbit_V2_Add";

        // 供应链备货计划单 - 列表提交
        String PurOrderSheet_PurOrderSheetSumbit_V3_Add = "PurOrderSheet_PurOrderSheetSumbit_V3_Add";
        // 备货计划状态同步
        String PurOrderSheet_PurOrderSheetSyncSubmit_Update = "PurOrderSheet_PurOrderSheetSyncSubmit_Update";
    }

    // -------------------供应链备货计划--------结束------------

    // --------------------购物车--------------开始-----------
    public interface PurCart {
        // 获取当前用户-当前小区的-待确认单情况
        String PURCART_PURORDERCONFIRMCHECK_GET = "PurCart_PurOrderConfirmCheck_Get";

        // 下单获取供应商列表
        String PURCART_SHOPSELECTGET_GET = "PurCart_ShopSelectGet_Get";
        /**
         * Checks shop goods status; it sits between the shop select and supplier list fields.
         */
        String PURCART_SHOPGOODSSTATUSCHECK_GET = "PurCart_ShopGoodsStatusCheck_Get";

        // 获取界面-供应商信息
        String PURCART_SHOPLISTGET_GET = "PurCart_SuppListGet_Get";
        // 获取界面-采购客户
        String PURCART_CUSTINVOICEDETAILGET_GET = "PurCart_CustInvoiceDetailGet_Get";

        // 获取界面-商品信息
        String PURCART_GOODSLISTGET_GET = "PurCart_GoodsListGet_V1_Get";
        // 批量删除供应商购物车
        String PURCART_BATCHSHOPLISTEDITSUBMIT_DELETE = "PurCart_BatchSuppSubmit_Delete";
        //删除购物车商品
        String PURCART_BATCHGOODSLISTEDITSUBMIT_DELETE = "PurCart_BatchGoodsSubmit_Delete";
        // 批量收藏商品列表
        String PURCART_BATCHFAVORITEGOODSSUBMIT_ADD = "PurCart_BatchFavoriteGoodsSubmit_Add";
        // 点击结算，生成订单号
        String PURCART_PURORDERSUPPDETAILGET_GET = "PurCart_PurOrderSuppDetailGet_Get";

        // 根据条件，返回供应商联系人
        String PURCART_PURORDERSUPPCONTACTSELECTGET_GET = "PurCart_PurOrderSuppContactSelectGet_Get";

        // 获根据条件，返回供应商联系人详情
        String PURCART_PURORDERSUPPCONTACTDETAILGET_GET = "PurCart_PurOrderSuppContactDetailGet_Get";

        // 点击结算，返回其他信息
        String PURCART_ENTORDERDTBTYPEGET_GET = "PurCart_EntOrderDtbTypeGet_Get";

        // 点击结算，提交购物车
        String PURCART_PURCONTRACTSUBMIT_ADD = "PurCart_PurContractSubmit_Add";

        /**
         * _V1_ next to the unversioned PURCART_PURCONTRACTSUBMIT_ADD above; neither is flagged.
         */
        String PURCART_PURCONTRACTSUBMIT_V1_ADD = "PurCart_PurContractSubmit_V1_Add";

        // 找商品获取商品信息
        String PURCART_GOODSEDITGET_GET = "PurCart_GoodsEditGet_Get";
        /**
         * A Trade_ string kept in PurCart. The Trade interface holds the Trade_ list and detail
         * strings instead.
         */
        String TRADE_OUTPURORDERSHEETDEFAULTINFOGET_GET = "Trade_OutPurOrderSheetDefaultInfoGet_Get";
        // 外部采购确认收货
        @Deprecated
        String TRADE_OUTPURORDERSHEETSUBMIT_ADD = "Trade_OutPurOrderSheetSubmit_Add";
        // 外部采购确认收货
        String Trade_OutPurOrderSheetSubmit_V1_Add = "Trade_OutPurOrderSheetSubmit_V1_Add";

    }
    //---------------------购物车----------------结束------------

    // ----------------------备货创单---------------开始---------
    public interface Trade {
        // 外部采购单列表
        String Trade_OutPurOrderSheetListByPage_Get = "Trade_OutPurOrderSheetListByPage_Get";
        // 外部采购单列表详情
        String Trade_OutPurOrderSheetDetailGet_Get = "Trade_OutPurOrderSheetDetailGet_Get";
    }

    // -------------------备货创单-------结束------------

    // --------------------采购管控--------------开始-----------
    public interface PartnerBank {
        // 供应商管控
        // 供应商付款明细
        String PARTNER_PNSUPPDETAILGET_GET = "Partner_PnSuppDetailGet_Get";
        // 供应商应付账款
        String PARTNER_PNSUPPPAYLISTBYPAGE_GET = "Partner_PnSuppPayListByPage_Get";
        // 供应商应付账款
        String PARTNER_PNSUPPAPLISTBYPAGE_GET = "Partner_PnSuppAPListByPage_Get";
        // 客户管控
        // 客户应收账款
        String PARTNER_PNCUSTARLISTBYPAGE_GET = "Partner_PnCustARListByPage_Get";
        // 客户应收明细
        String PARTNER_PNCUSTDETAILGET_GET = "Partner_PnCustDetailGet_Get";
        // 客户应收明细
        String PARTNER_PNCUSTRECLISTBYPAGE_GET = "Partner_PnCustRecListByPage_Get";

        //企业供应商应付账款
        String Partner_PnSuppDebtGet_V2_Get = "Partner_PnSuppDebtGet_V2_Get";
        //客户供应商应收账款
        String Partner_PnCustDebtGet_V2_Get = "Partner_PnCustDebtGet_V2_Get";
        //企业供应商应付账款
        String Partner_PnSuppDebtGet_Get = "Partner_PnSuppDebtGet_Get";
        //客户供应商应收账款
        String Partner_PnCustDebtGet_Get = "Partner_PnCustDebtGet_Get";
    }

    // --------------------采购管控-------结束------------

    // -----------------同步导入创单--------------开始-----------
    public interface SalCart {
        /**
         * SalCart field names do not spell their values. BATCHCUSTLISTEDITSUBMIT maps to
         * BatchCustSubmit, and CUSTLISTGET and GOODSLIST pin _V1_.
         */
        String SALCART_BATCHCUSTLISTEDITSUBMIT_DELETE = "SalCart_BatchCustSubmit_Delete";
        String SALCART_BATCHGOODSEDITSUBMIT_DELETE = "SalCart_BatchGoodsSubmit_Delete";
        String SALCART_CUSTLISTGET_GET = "SalCart_CustListGet_V1_Get";
        String SALCART_CUSTSELECTGET_GET = "SalCart_CustSelectGet_Get";
        String SALCART_ENTORDERDTBTYPESORTBYSUBMIT_UPDATE = "SalCart_EntOrderDtbTypeSortBySubmit_Update";
        String SALCART_GOODSCLASSGET_GET = "SalCart_GoodsClassGet_Get";
        String SALCART_GOODSEDITGET_GET = "SalCart_GoodsEditGet_Get";
        String SALCART_GOODSLIST_GET = "SalCart_GoodsList_V1_Get";
        String SALCART_SALORDERCONFIRMCHECK_GET = "SalCart_SalOrderConfirmCheck_Get";
        String SALCART_SALORDERCUSTCONTACTSELECTGET_GET = "SalCart_SalOrderCustContactSelectGet_Get";
        String SALCART_SALORDERSUPPSIGNWAITSUBMIT_UPDATE = "SalCart_SalOrderSuppSignWaitSubmit_Update";
        String SALCART_SHOPGOODSBYPAGE_GET = "SalCart_ShopGoodsByPage_Get";
        /**
         * Each of the three flagged Batch*_Detele fields has a _V1_ counterpart further down. The
         * values share the Detele spelling with those counterparts.
         */
        @Deprecated
        String SalCart_BatchEntOrderClassSubmit_Detele = "SalCart_BatchEntOrderClassSubmit_Detele";
        @Deprecated
        String SalCart_BatchEntOrderDtbTypeSubmit_Detele = "SalCart_BatchEntOrderDtbTypeSubmit_Detele";
        @Deprecated
        String SalCart_BatchEntPayTypeSubmit_Detele = "SalCart_BatchEntPayTypeSubmit_Detele";
        String SalCart_EntOrderClassGet_Get = "SalCart_EntOrderClassGet_Get";
        String SalCart_EntOrderDtbTypeGet_Get = "SalCart_EntOrderDtbTypeGet_Get";
        String SalCart_EntPayTypeGet_Get = "SalCart_EntPayTypeGet_Get";

        //删除下单问题类型
        String SalCart_BatchEntOrderClassSubmit_V1_Detele = "SalCart_BatchEntOrderClassSubmit_V1_Detele";
        //删除收款账号
        String SalCart_BatchEntPayTypeSubmit_V1_Detele = "SalCart_BatchEntPayTypeSubmit_V1_Detele";
        //删除下单力度
        String SalCart_BatchEntOrderDtbTypeSubmit_V1_Detele = "SalCart_BatchEntOrderDtbTypeSubmit_V1_Detele";
        /**
         * The flagged unversioned Add and Update have _V1_ counterparts below.
         */
        @Deprecated
        String SalCart_EntOrderClassSubmit_Add = "SalCart_EntOrderClassSubmit_Add";
        @Deprecated
        String SalCart_EntOrderClassSubmit_Update = "SalCart_EntOrderClassSubmit_Update";
        String SalCart_EntOrderClassSubmit_V1_Add = "SalCart_EntOrderClassSubmit_V1_Add";
        String SalCart_EntOrderClassSubmit_V1_Update = "SalCart_EntOrderClassSubmit_V1_Update";
        /**
         * Flagged. The name is unversioned, but the value pins _V1_. The unflagged pair is _V2_
         * below.
         */
        @Deprecated
        String SalCart_EntOrderDtbTypeSubmit_Add = "SalCart_EntOrderDtbTypeSubmit_V1_Add";
        @Deprecated
        String SalCart_EntOrderDtbTypeSubmit_Update = "SalCart_EntOrderDtbTypeSubmit_V1_Update";
        String SalCart_EntOrderDtbTypeSubmit_V2_Add = "SalCart_EntOrderDtbTypeSubmit_V2_Add";
        String SalCart_EntOrderDtbTypeSubmit_V2_Update = "SalCart_EntOrderDtbTypeSubmit_V2_Update";
        /**
         * The flagged unversioned Add and Update have _V1_ counterparts below.
         */
        @Deprecated
        String SalCart_EntPayTypeSubmit_Add = "SalCart_EntPayTypeSubmit_Add";
        @Deprecated
        String SalCart_EntPayTypeSubmit_Update = "SalCart_EntPayTypeSubmit_Update";
        String SalCart_EntPayTypeSubmit_V1_Add = "SalCart_EntPayTypeSubmit_V1_Add";
        String SalCart_EntPayTypeSubmit_V1_Update = "SalCart_EntPayTypeSubmit_V1_Update";
        /**
         * Flagged; _V12_ on the next line is the unflagged contract submit.
         */
        @Deprecated
        String SalCart_SalContractSubmit_V11_Add = "SalCart_SalContractSubmit_V11_Add";
        String SalCart_SalContractSubmit_V12_Add = "SalCart_SalContractSubmit_V12_Add";
        String SalCart_SalOrderSuppAddressGet_Get = "SalCart_SalOrderSuppAddressGet_Get";
        String SalCart_SalesRecordListByPage_Get = "SalCart_SalesRecordListByPage_Get";
        /**
         * The name says V2, but the value is the _V5_ string. V5, V7 and V8 are all flagged; only
         * the _V9_ field below is not.
         */
        @Deprecated
        String SalOrderDetail_SalOrderEditSubmit_V2_Update = "SalOrderDetail_SalOrderEditSubmit_V5_Update";
        @Deprecated
        String SalOrderDetail_SalOrderEditSubmit_V7_Update = "SalOrderDetail_SalOrderEditSubmit_V7_Update";
        @Deprecated
        String SalOrderDetail_SalOrderEditSubmit_V8_Update = "SalOrderDetail_SalOrderEditSubmit_V8_Update";
        /**
         * The _V1_ string for this call is OrderManage.SALORDERDETAIL_SALORDEREDITSUBMIT_UPDATE,
         * which has no version in its name and no flag.
         */
        String SalOrderDetail_SalOrderEditSubmit_V9_Update = "SalOrderDetail_SalOrderEditSubmit_V9_Update";
    }

    // ----------------同步导入创单--------结束-----------------
    // ---------------工作通知-----开始-------------------------
    public interface BusinessNews {

        // 工作通知列表
        String BUSINESS_NEWS_PER_LIST = "Business_BnNewsPerListByPage_Get";

        // 市场通知最新更新列表
        String BUSINESS_INCREMENT_NEWS_GET = "Business_IncrementNewsGet_Get";

        // 市场通知历史更新列表
        String BUSINESS_HISTORY_NEWS_BY_PAGE_GET = "Business_HistoryNewsByPage_Get";

        // 市场通知未读评论列表
        String BUSINESS_NEWS_UNREAD_LIST = "Business_BnNewsReplyUnReadListGet_Get";

        // 市场通知评论历史列表
        String BUSINESS_NEWS_HISTORY_LIST = "Business_BnNewsReplyHistoryListByPage_Get";

        // 市场通知详情
        String BUSINESS_NEWS_DETAIL = "Business_BnNewsDetailGet_Get";

        // 市场通知抬头分类
        String BUSINESS_HEADER_CLASSIFICATION_MENU_GET = "Business_HeaderClassificationMenuGet_Get";
        //市场通知新增
        String BUSINESS_NEWS_SUBMIT_ADD = "Business_NewsSubmit_Add";
        //市场通知获取
        String BUSINESS_NEWS_GET = "Business_BnNewsGet_Get";
        //市场通知删除
        String BUSINESS_NEWS_DELETE = "Business_NewsSubmit_Delete";
        //市场通知回复提交
        String BUSINESS_NEWS_REPLY = "Business_NewsReplySubmit_Add";
        //市场通知回复删除
        String BUSINESS_NEWSREPLYSUBMIT_DELETE = "Business_NewsReplySubmit_Delete";
        //市场通知点赞
        String BUSINESS_NEWS_LIKE = "Business_NewsLikesSubmit_Add";

        // 私有--市场通知筛选限制
        String BUSINESS_LITMIT_GET = "Business_BnNewsLimitGet_Get";
    }

    // ---------------工作通知----结束--------------------------

    public interface Setting {
        /**
         * 设置
         */
        // 帮助与反馈
        String Setting_SetHelpFeedbackAddSubmit_Add = "Setting_SetHelpFeedbackAddSubmit_Add";
        //版本信息
        String Setting_AppUpdateGet_Get = "Setting_AppUpdateGet_V1_Get";
        //版本信息
        String Setting_AppUpdateGet_V1_Get = "Setting_AppUpdateGet_V1_Get";

        /**
         * Two separate Setting_ submit strings, one for the user code and one for the password.
         */
        String SETTING_SET_USER_CODE_SUBMIT = "Setting_SetUserCodeEditSubmit_Add";

        String SETTING_SET_PASSWORD_SUBMIT = "Setting_SetPasswordEditSubmit_Add";

        /**
         * Flagged; Setting_GoodsByPage_V1_Get on the next line holds the _V1_ string.
         */
        @Deprecated
        String SETTING_SET_GOODS_BY_PAGE_GET = "Setting_GoodsByPage_Get";
        String Setting_GoodsByPage_V1_Get = "Setting_GoodsByPage_V1_Get";

        /**
         * A Depart_ string kept in Setting; the Depart interface has no field for it.
         */
        String DEPART_ALLDEPARTINFOBYPAGE_GET = "Depart_AllDepartInfoByPage_Get";

        // 修改云空间登录销售账号
        String REGISTER_RLLOGINTHIRDNUMBERSUMBIT_UPDATE = "Register_RLLoginThirdNumberSumbit_Update";
    }

    // ----------------------首页通讯录相关接口   start -------------------------------------
    public interface Contact {
        // 获取用户能查看的联系人列表
        String CONTACT_ALL_CONTACT_INFO_BY_PAGE_GET = "Contact_AllContactInfoByPage_Get";
        // 获取用户能查看的联系人列表
        String CONTACT_ALL_CONTACT_INFO_GET = "Contact_AllContactInfoGet_Get";
        String CONTACT_BATCHCONTACTTAGSUBMIT_ADD = "Contact_BatchContactTagSubmit_Add";
        String CONTACT_BATCH_CONTACT_INFO_CHECK = "Contact_BatchContactInfoCheck_Get";
        String CONTACT_BATCH_PHONE_CONTACT_SUBMIT = "Contact_BatchPhoneContactSubmit_Add";
        // 标签列表页获取
        String CONTACT_BN_TAG_CONTACT_GET = "Contact_BnTagContactListGet_Get";
        // 修改标签提交
        String CONTACT_BN_TAG_CONTACT_SUBMIT_ADD = "Contact_BnTagContactListSubmit_Add";
        // 标签列表页删除
        String CONTACT_BN_TAG_CONTACT_SUBMIT_DELETE = "Contact_BnTagContactListSubmit_Delete";
        String CONTACT_BN_TAG_CONTACT_SUBMIT_UPDATE = "Contact_BnTagContactListSubmit_Update";
        String CONTACT_CONTACTGROUPLISTGET_GET = "Contact_ContactGroupListGet_Get";
        String CONTACT_CONTACTGROUPSUBMIT_UPDATE = "Contact_ContactGroupSubmit_Update";
        // 联系人 删除
        String CONTACT_CONTACTINFOSUBMIT_DELETE = "Contact_ContactInfoSubmit_Delete";
        String CONTACT_CONTACTTAGGET_GET = "Contact_ContactTagGet_Get";
        String CONTACT_CONTACT_GROUP_BY_PAGE_GET = "Contact_ContactGroupByPage_Get";
        String CONTACT_CONTACT_INFO_CHECK_GET = "Contact_ContactInfoCheckGet_Get";
        String CONTACT_CONTACT_INFO_CHECK_SUBMIT_ADD = "Contact_ContactInfoCheckSubmit_Add";
        /**
         * The unversioned and _V1_ ContactInfoCheckSubmit strings are both unflagged.
         */
        String CONTACT_CONTACT_INFO_CHECK_SUBMIT_V1_ADD = "Contact_ContactInfoCheckSubmit_V1_Add";
        String CONTACT_CONTACT_RELATIONSHIP_GET = "Contact_ContactRelationshipGet_Get";
        // 通讯录 熟人引荐
        String CONTACT_IMCONTACTADDRECOMMENDGET_GET = "Contact_IMContactAddRecommendGet_Get";
        // 联系人 新增联系人
        String CONTACT_NEWCONTACTINFOSUBMIT_ADD = "Contact_NewContactInfoSubmit_Add";
        /**
         * _V1_ next to the unversioned CONTACT_NEWCONTACTINFOSUBMIT_ADD above; neither is flagged.
         */
        String CONTACT_NEWCONTACTINFOSUBMIT_V1_ADD = "Contact_NewContactInfoSubmit_V1_Add";
        String CONTACT_NEW_CONTACT_SEARCH_GET = "Contact_NewContactInfoSearchGet_Get";
        // 通讯录 官方平台
        String CONTACT_OFFICIAL_LIST_GET = "Contact_IMContactOfficialListGet_Get";
        // 通讯录 联系人供应商类别
        String CONTACT_PARTNER_TYPE_GET = "Contact_PartnerTypeGet_Get";
        // 联系人 修改备注
        String CONTACT_REMARKSUBMIT_UPDATE = "Contact_RemarkSubmit_Update";
        // 联系人 详情
        String CONTACT_SINGLE_CONTACT_INFO_GET = "Contact_SingleContactInfoGet_Get";
        // 联系人 点星接口
        String CONTACT_STAR_CONTACT_SUBMIT_UPDATE = "Contact_StarContactSubmit_Update";
        String COTNACT_BN_USER_TAGS_LIST_GET = "Contact_BnUserTagsListGet_Get";
        // 联系人 批量详情
        String Contact_BATCH_CONTACT_GET = "Contact_BatchContactInfoGet_Get";
        // 通讯录 联系人搜索
        String Contact_CONTACT_SEARCH_GET = "Contact_ContactInfoSearchGet_Get";
    }

    // ----------------------首页通讯录相关接口   end -------------------------------------

    public interface SysLimit {
        /**
         * The one SysLimit_ string kept outside Common.
         */
        String SysLimit_LimitValueCheck_Get = "SysLimit_LimitValueCheck_Get";
    }

    public interface Phone {
        /**
         * No other field in the file holds this _V1_ string;
         * LoginIssue.PHONE_VERIFICATIONGET_V1_ADD holds the unversioned one.
         */
        String Phone_VerificationGet_V1_Add = "Phone_VerificationGet_V1_Add";
    }

    public interface Device {
        String Device_EntDeviceListByPage_Get = "Device_EntDeviceListByPage_Get";
        String Device_EntDevice_Get = "Device_EntDevice_Get";
        String Device_EntDevice_Update = "Device_EntDevice_Update";
        String Device_ScaleGoods_Get = "Device_ScaleGoods_Get";
        /**
         * A Printer_ string kept in Device; Print has no field for it.
         */
        String Printer_SysAttributeAndOptionsGet_Get = "Printer_SysAttributeAndOptionsGet_Get";
    }

    /**
     * Coupon holds EntCard_ strings; the interface name and the value prefix differ.
     */
    public interface Coupon {
        String EntCard_CardDetailGet_V1_Get = "EntCard_CardDetailGet_V1_Get";
        String EntCard_CardList_V3_Get = "EntCard_CardList_V3_Get";
        String EntCard_Card_Delete = "EntCard_Card_Delete";
        /**
         * The card Add and Update start at _V3_. No earlier card versions are declared here.
         */
        String EntCard_Card_V3_Add = "EntCard_Card_V3_Add";
        String EntCard_Card_V3_Update = "EntCard_Card_V3_Update";
        String EntCard_EntCardListByPage_Get = "EntCard_EntCardListByPage_Get";
        String EntCard_EntCardPlanDetail_V1_Get = "EntCard_EntCardPlanDetail_V1_Get";
        /**
         * The _V1_ and _V2_ plan list strings are both unflagged.
         */
        String EntCard_EntCardPlanListByPage_V1_Get = "EntCard_EntCardPlanListByPage_V1_Get";
        String EntCard_EntCardPlanListByPage_V2_Get = "EntCard_EntCardPlanListByPage_V2_Get";
        String EntCard_EntCardPlanStatus_Update = "EntCard_EntCardPlanStatus_Update";
        String EntCard_EntCardPlan_Delete = "EntCard_EntCardPlan_Delete";
        String EntCard_EntCardPlan_Update = "EntCard_EntCardPlan_Update";
        String EntCard_EntCardPlan_V1_Add = "EntCard_EntCardPlan_V1_Add";
        String EntCard_SysCardPlanType_Get = "EntCard_SysCardPlanType_Get";
        String EntCard_SysCard_Get = "EntCard_SysCard_Get";
    }

    public interface Promotion {
        String Promote_PromotePlanArchivesGet_Get = "Promote_PromotePlanArchivesGet_Get";
        String Promote_PromotePlanDetailGet_V1_Get = "Promote_PromotePlanDetailGet_V1_Get";
        String Promote_PromotePlanItemSubmit_Delete = "Promote_PromotePlanItemSubmit_Delete";
        /**
         * Flagged; _V2_ on the next line is the unflagged list.
         */
        @Deprecated
        String Promote_PromotePlanListByPage_V1_Get = "Promote_PromotePlanListByPage_V1_Get";
        String Promote_PromotePlanListByPage_V2_Get = "Promote_PromotePlanListByPage_V2_Get";
        String Promote_PromotePlanSortBySubmit_Update = "Promote_PromotePlanSortBySubmit_Update";
        String Promote_PromotePlanStatusSubmit_Update = "Promote_PromotePlanStatusSubmit_Update";
        /**
         * The _V1_ and _V2_ Add and Update strings are all unflagged, so each caller chooses the
         * version through the field it names.
         */
        String Promote_PromotePlanSubmit_V1_Add = "Promote_PromotePlanSubmit_V1_Add";
        String Promote_PromotePlanSubmit_V1_Update = "Promote_PromotePlanSubmit_V1_Update";
        String Promote_PromotePlanSubmit_V2_Add = "Promote_PromotePlanSubmit_V2_Add";
        String Promote_PromotePlanSubmit_V2_Update = "Promote_PromotePlanSubmit_V2_Update";
        String Promote_PromotePlanTypeGet_Get = "Promote_PromotePlanTypeGet_Get";
    }

    public interface PrintData {
        String PrintData_PosSalSheetDataGet_Get = "PrintData_PosSalSheetDataGet_Get";
        String PrintData_PosSignDataGet_Get = "PrintData_PosSignDataGet_Get";
    }

    public interface BaseShelf {
        String BaseShelf_BaseShelfGoodsListGet_Get = "BaseShelf_BaseShelfGoodsListGet_Get";
        String BaseShelf_BaseShelfListGet_Get = "BaseShelf_BaseShelfListGet_Get";
    }

    /**
     * UserEvents count and submit strings.
     */
    public interface Events {
        String UserEventsUserEventsListByPage_Get = "UserEventsUserEventsListByPage_Get";
        String UserEvents_UserEventsCountGet_Get = "UserEvents_UserEventsCountGet_Get";
        String UserEvents_UserEventsSubmit_Add = "UserEvents_UserEventsSubmit_Add";
    }

    /**
     * Four sheet kinds (BaseStock, CustDtb, EntAccount and SuppDtb) each have a DetailGet, a
     * ListByPage and a Submit. Only BaseStock's submit is versioned.
     */
    public interface AdjustSheet {
        String AdjustSheet_BaseStockAdjustSheetDetailGet_Get = "AdjustSheet_BaseStockAdjustSheetDetailGet_Get";
        String AdjustSheet_BaseStockAdjustSheetListByPage_Get = "AdjustSheet_BaseStockAdjustSheetListByPage_Get";
        /**
         * Flagged. The name is unversioned, but the value pins _V1_. _V2_ follows on the next
         * line.
         */
        @Deprecated
        String AdjustSheet_BaseStockAdjustSheetSubmit_Add = "AdjustSheet_BaseStockAdjustSheetSubmit_V1_Add";
        String AdjustSheet_BaseStockAdjustSheetSubmit_V2_Add = "AdjustSheet_BaseStockAdjustSheetSubmit_V2_Add";
        String AdjustSheet_CustDtbAdjustSheetDetailGet_Get = "AdjustSheet_CustDtbAdjustSheetDetailGet_Get";
        String AdjustSheet_CustDtbAdjustSheetListByPage_Get = "AdjustSheet_CustDtbAdjustSheetListByPage_Get";
        String AdjustSheet_CustDtbAdjustSheetSubmit_Add = "AdjustSheet_CustDtbAdjustSheetSubmit_Add";
        String AdjustSheet_EntAccountAdjustSheetDetailGet_Get = "AdjustSheet_EntAccountAdjustSheetDetailGet_Get";
        String AdjustSheet_EntAccountAdjustSheetListByPage_Get = "AdjustSheet_EntAccountAdjustSheetListByPage_Get";
        String AdjustSheet_EntAccountAdjustSheetSubmit_Add = "AdjustSheet_EntAccountAdjustSheetSubmit_Add";
        String AdjustSheet_SuppDtbAdjustSheetDetailGet_Get = "AdjustSheet_SuppDtbAdjustSheetDetailGet_Get";
        String AdjustSheet_SuppDtbAdjustSheetListByPage_Get = "AdjustSheet_SuppDtbAdjustSheetListByPage_Get";
        String AdjustSheet_SuppDtbAdjustSheetSubmit_Add = "AdjustSheet_SuppDtbAdjustSheetSubmit_Add";
    }

    public interface Message {
        String Message_CustomMessageSubmit_Add = "Message_CustomMessageSubmit_Add";
    }

    /**
     * Share holds the _V1_ SignSheet message and detail strings. Sign holds the flagged
     * unversioned SignMsgSubmit and the unversioned SignSheetDetailGet. Finance holds further
     * SignSheet_ strings, so this value prefix spans three interfaces.
     */
    public interface Share {
        String SignSheet_SignMsgSubmit_V1_Add = "SignSheet_SignMsgSubmit_V1_Add";
        String SignSheet_SignSheetDetailGet_V1_Get = "SignSheet_SignSheetDetailGet_V1_Get";
    }

    public interface Sign {
        String SignSheet_HeaderClassificationMenuGet_Get = "SignSheet_HeaderClassificationMenuGet_Get";
        String SignSheet_NewMsgCountGet_Get = "SignSheet_NewMsgCountGet_Get";
        /**
         * Flagged. Share.SignSheet_SignMsgSubmit_V1_Add holds the _V1_ string.
         */
        @Deprecated
        String SignSheet_SignMsgSubmit_Add = "SignSheet_SignMsgSubmit_Add";
        String SignSheet_SignMsgUnReadListGet_Get = "SignSheet_SignMsgUnReadListGet_Get";
        /**
         * The unversioned and _V1_ SignSheetDefaultGet strings are both unflagged.
         */
        String SignSheet_SignSheetDefaultGet_Get = "SignSheet_SignSheetDefaultGet_Get";
        String SignSheet_SignSheetDefaultGet_V1_Get = "SignSheet_SignSheetDefaultGet_V1_Get";
        String SignSheet_SignSheetDetailGet_Get = "SignSheet_SignSheetDetailGet_Get";
        String SignSheet_SignSheetListByPage_Get = "SignSheet_SignSheetListByPage_Get";
        /**
         * The name is unversioned, but the value pins _V1_.
         */
        String SignSheet_SignSheetSubmit_Add = "SignSheet_SingSheetSubmit_V1_Add";
        String SignSheet_SignSheetSubmit_Update = "SignSheet_SignSheetSubmit_Update";
    }

    /**
     * Print mixes upper-case field names with names that mirror their values. Several calls appear
     * both ways, such as PRINTER_ENTPRINTERGET_GET and Printer_EntPrinterGet_V1_Get.
     */
    public interface Print {
        /**
         * Unversioned. Printer_DefaultUserPrintSetItemsGet_V1_Get below holds _V1_, and neither is
         * flagged.
         */
        String PRINTER_DEFAULTUSERPRINTSETITEMSGET_GET = "Printer_DefaultUserPrintSetItemsGet_Get";
        String PRINTER_ENTPRINTERGET_GET = "Printer_EntPrinterGet_Get";
        String PRINTER_ENTPRINTERSUBMIT_ADD = "Printer_EntPrinterSubmit_Add";
        String PRINTER_ENTPRINTERSUBMIT_DELETE = "Printer_EntPrinterSubmit_Delete";
        String PRINTER_ENTPRINTERSUBMIT_UPDATE = "Printer_EntPrinterSubmit_Update";
        String PRINTER_ENTPRINTTEMPLATEGET_GET = "Printer_EntPrintTemplateGet_Get";
        String PRINTER_PRINTTYPEGET_GET = "Printer_PrintTypeGet_Get";
        String PRINTER_USERPRINTERGET_GET = "Printer_UserPrinterGet_Get";
        String PRINTER_USERPRINTERSUBMIT_UPDATE = "Printer_UserPrinterSubmit_Update";
        String PRINTER_USERPRINTSETGET_GET = "Printer_UserPrintSetGet_Get";
        String PRINTER_USERPRINTSETLISTGET_GET = "Printer_UserPrintSetListGet_Get";
        String Printer_BasePrintSetGet_V1_Get = "Printer_BasePrintSetGet_V1_Get";
        String Printer_BasePrintSetSubmit_V1_Update = "Printer_BasePrintSetSubmit_V1_Update";
        String Printer_DefaultUserPrintSetItemsGet_V1_Get = "Printer_DefaultUserPrintSetItemsGet_V1_Get";
        /**
         * The unversioned and _V1_ template Update strings are both unflagged, as are the two
         * YunBoxActivate Update strings.
         */
        String Printer_EntPrintTemplateSubmit_Update = "Printer_EntPrintTemplateSubmit_Update";
        String Printer_EntPrintTemplateSubmit_V1_Update = "Printer_EntPrintTemplateSubmit_V1_Update";
        String Printer_EntPrinterGet_V1_Get = "Printer_EntPrinterGet_V1_Get";
        /**
         * The name is unversioned, but the value is the _V2_ string, the same as the next field.
         * Print has no field for an unversioned Printer_EntPrinterListGet.
         */
        String Printer_EntPrinterListGet_Get = "Printer_EntPrinterListGet_V2_Get";
        String Printer_EntPrinterListGet_V2_Get = "Printer_EntPrinterListGet_V2_Get";
        String Printer_EntPrinterSortBy_Update = "Printer_EntPrinterSortBy_Update";
        String Printer_EntPrinterSubmit_V1_Delete = "Printer_EntPrinterSubmit_V1_Delete";
        String Printer_EntPrinterSubmit_V1_Update = "Printer_EntPrinterSubmit_V1_Update";
        String Printer_EntYunBoxListGet_Get = "Printer_EntYunBoxListGet_Get";
        String Printer_PDFPrintTaskSubmit_Add = "Printer_PDFPrintTaskSubmit_Add";
        String Printer_PrintBarCodePreviewDataGet_Get = "Printer_PrintBarCodePreviewDataGet_Get";
        /**
         * The name is unversioned, but the value pins _V1_; the same holds for the preview field
         * on the next line.
         */
        String Printer_PrintDataGet_Get = "Printer_PrintDataGet_V1_Get";
        String Printer_PrintPreviewDataGet_Get = "Printer_PrintPreviewDataGet_V1_Get";
        String Printer_PrintSetGet_Get = "Printer_PrintSetGet_Get";
        String Printer_PrintSheetStatusGet_Get = "Printer_PrintSheetStatusGet_Get";
        String Printer_PrintSheetTypeChildGet_Get = "Printer_PrintSheetTypeChildGet_Get";
        String Printer_PrintSingleBarCodeDataGet_V1_Get = "Printer_PrintSingleBarCodeDataGet_V1_Get";
        String Printer_PrintSingleDataGet_V2_Get = "Printer_PrintSingleDataGet_V2_Get";
        String Printer_PrintSinglePreviewDataGet_Get = "Printer_PrintSinglePreviewDataGet_Get";
        String Printer_PrintTaskBarCodePrintSubmit_Add = "Printer_PrintTaskBarCodePrintSubmit_Add";
        String Printer_PrintTaskSubmit_Add = "Printer_PrintTaskSubmit_Add";
        String Printer_PrintTemplateGet_Get = "Printer_PrintTemplateGet_Get";
        String Printer_PrintTemplateListByPage_Get = "Printer_PrintTemplateListByPage_Get";
        String Printer_PrintTemplateTagGet_Get = "Printer_PrintTemplateTagGet_Get";
        String Printer_PrintTestDataGet_Get = "Printer_PrintTestDataGet_Get";
        String Printer_PrintTimesGet_Get = "Printer_PrintTimesGet_Get";
        String Printer_PrintTimesSubmit_Update = "Printer_PrintTimesSubmit_Update";
        String Printer_PrinterModelGet_Get = "Printer_PrinterModelGet_Get";
        String Printer_UserPDFPrintSetGet_Get = "Printer_UserPDFPrintSetGet_Get";
        /**
         * Flagged. The unversioned PRINTER_USERPRINTSETGET_GET and the _V2_ field below are not.
         */
        @Deprecated
        String Printer_UserPrintSetGet_V1_Get = "Printer_UserPrintSetGet_V1_Get";
        String Printer_UserPrintSetGet_V2_Get = "Printer_UserPrintSetGet_V2_Get";
        String Printer_UserPrintSetListGet_V1_Get = "Printer_UserPrintSetListGet_V1_Get";
        /**
         * Flagged. The live form is _V4_ on the next line; PRINTER_USERPRINTSETLISTGET_GET and its
         * _V1_ are a different call.
         */
        @Deprecated
        String Printer_UserPrintSetSubmit_V1_Update = "Printer_UserPrintSetSubmit_V1_Update";
        String Printer_UserPrintSetSubmit_V4_Update = "Printer_UserPrintSetSubmit_V4_Update";
        String Printer_YunBoxActivateSumbit_Update = "Printer_YunBoxActivateSumbit_Update";
        String Printer_YunBoxActivateSumbit_V1_Update = "Printer_YunBoxActivateSumbit_V1_Update";
        String Printer_YunBoxDepIDSubmit_Update = "Printer_YunBoxDepIDSubmit_Update";
    }

    public interface Favorite {
        String FAVORITE_FAVORITE_INFO_LIST_SUBMIT_DELETE = "Favorite_FavoriteInfoListSubmit_Delete";
        String FAVORITE_GOODS_FAVORITE_INFO_BY_PAGE_GET = "Favorite_GoodsFavoriteInfoByPage_Get";
        String FAVORITE_GOODS_FAVORITE_SEEK_BY_PAGE_GET = "Favorite_GoodsFavoriteSeekByPage_Get";
        String FAVORITE_SHOP_FAVORITE_INFO_BY_PAGE_GET = "Favorite_ShopFavoriteInfoByPage_Get";
        String FAVORITE_SHOP_FAVORITE_SEEK_BY_PAGE_GET = "Favorite_ShopFavoriteSeekByPage_Get";
    }

    public interface Log {
        String LOGS_EXIT_SUBMIT_ADD = "Logs_ExitSubmit_Add";
        String LOGS_LOGIN_SUBMIT_ADD = "Logs_LoginSubmit_Add";
        String OperateLogs_OperateLogsByPage_Get = "OperateLogs_OperateLogsByPage_Get";
        /**
         * Partner_ log strings kept in Log rather than in Partner.
         */
        String PARTNER_PNCUSTLOGBYPAGE_GET = "Partner_PnCustLogByPage_Get";
        String PARTNER_PNSUPPLOGBYPAGE_GET = "Partner_PnSuppLogByPage_Get";
        /**
         * Same name and same string as DtbSheet.SALDTBSHEETDETAIL_BASDTBSALLOGGET_GET.
         */
        String SALDTBSHEETDETAIL_BASDTBSALLOGGET_GET = "SalDtbSheetDetail_BasDtbSalLogGet_Get";
    }

    public interface PurRequire {
        String PURREQUIRE_DEFAULT_REQUIRE_GET = "PurRequire_DefaultPurRequireGet_Get";
        String PURREQUIRE_PURREQUIREADDSUBMIT_ADD = "PurRequire_PurRequireAddSubmit_Add";
        String PURREQUIRE_PURREQUIREAREASELECTGET_GET = "PurRequire_PurRequireAreaSelectGet_Get";
        String PURREQUIRE_PURREQUIRECLOSESUBMIT_ADD = "PurRequire_PurRequireCloseSubmit_Add";
        String PURREQUIRE_PURREQUIRECUSTDETAILGET_GET = "PurRequire_PurRequireCustDetailGet_Get";
        String PURREQUIRE_PURREQUIRELISTBYPAGE_GET = "PurRequire_PurRequireListByPage_Get";
        String PURREQUIRE_PURREQUIRELISTGET_GET = "PurRequire_PurRequireListGet_Get";
        String PURREQUIRE_PURREQUIRENEWCONTACTSUBMIT_ADD = "PurRequire_PurRequireNewContactSubmit_Add";
        String PURREQUIRE_PURREQUIRERESPONSELISTBYPAGE_GET = "PurRequire_PurRequireResponseListByPage_Get";
        String PURREQUIRE_PURREQUIRERESPONSESUBMIT_ADD = "PurRequire_PurRequireResponseSubmit_Add";
        String PURREQUIRE_PURREQUIRESUPPDETAILGET_GET = "PurRequire_PurRequireSuppDetailGet_Get";
    }

    public interface Workbench {
        /**
         * None of these six Workbench field names carries a version. The values differ: BASE,
         * PURCHASE and SALE pin _V2_, FINANCE and VISITORTRACEBYPAGE pin _V1_, and MANAGER has
         * none.
         */
        String WORKBENCH_BASE_GET = "Workbench_WbBaseGet_V2_Get";
        String WORKBENCH_FINANCE_GET = "Workbench_WbFinanceGet_V1_Get";
        String WORKBENCH_MANAGER_GET = "Workbench_WbManageGet_Get";
        String WORKBENCH_PURCHASE_GET = "Workbench_WbPurchaseGet_V2_Get";
        String WORKBENCH_SALE_GET = "Workbench_WbSaleGet_V2_Get";
        /**
         * A different string from VisitorTrace.SHOPDETAIL_VISITORTRACEBYPAGE_GET, which starts
         * with ShopDetail_.
         */
        String WORKBENCH_VISITORTRACEBYPAGE_GET = "Workbench_VisitorTraceByPage_V1_Get";
        @Deprecated
        String Workbench_FunctionLimitGet_Get = "Workbench_FunctionLimitGet_Get";
        /**
         * The name says V1, but the value is the _V2_ string. No field in this file holds
         * Workbench_FunctionLimitGet_V1_Get.
         */
        String Workbench_FunctionLimitGet_V1_Get = "Workbench_FunctionLimitGet_V2_Get";
        String Workbench_KPILimitGet_Get = "Workbench_KPILimitGet_Get";
        String Workbench_MonthTargetGet_Get = "Workbench_MonthTargetGet_Get";
        String Workbench_UserTargetGet_Get = "Workbench_UserTargetGet_Get";
        String Workbench_UserTargetSubmit_Update = "Workbench_UserTargetSubmit_Update";
        String Workbench_UserTargetTypeGet_Get = "Workbench_UserTargetTypeGet_Get";
        String Workbench_UserTargetWordsGet_Get = "Workbench_UserTargetWordsGet_Get";
        /**
         * Flagged; Workbench_UserWbDataGet_V1_Get on the next line is not.
         */
        @Deprecated
        String Workbench_UserWbDataGet_Get = "Workbench_UserWbDataGet_Get";
        String Workbench_UserWbDataGet_V1_Get = "Workbench_UserWbDataGet_V1_Get";
        /**
         * The unversioned and _V1_ UserWbGet fields are both flagged. Workbench_UserWbGet_V2_Get
         * is the one without a flag.
         */
        @Deprecated
        String Workbench_UserWbGet_Get = "Workbench_UserWbGet_Get";
        @Deprecated
        String Workbench_UserWbGet_V1_Get = "Workbench_UserWbGet_V1_Get";
        String Workbench_UserWbGet_V2_Get = "Workbench_UserWbGet_V2_Get";
        /**
         * Flagged; Workbench_UserWbPanelGet_V1_Get on the next line is not.
         */
        @Deprecated
        String Workbench_UserWbPanelGet_Get = "Workbench_UserWbPanelGet_Get";
        String Workbench_UserWbPanelGet_V1_Get = "Workbench_UserWbPanelGet_V1_Get";
        String Workbench_UserWbPanelSubmit_Update = "Workbench_UserWbPanelSubmit_Update";
        String Workbench_UserWbSubmit_Update = "Workbench_UserWbSubmit_Update";
    }

    public interface DtbSheet {
        /**
         * A Base_ string kept in DtbSheet, distinct from Base.BASE_BASDTBINPURDETAILGET_GET.
         */
        String BASE_BASDTBINPURSEEKBYPAGE_GET = "Base_BasDtbInPurSeekByPage_Get";
        String DTBSHEETMANAGE_BASDTBLISTBYPAGE_GET = "DtbSheetManage_BasDtbListByPage_Get";
        String DTBSHEETMANAGE_BASDTBSEARCHGET_GET = "DtbSheetManage_BasDtbSearchGet_Get";
        String DTBSHEETMANAGE_BASDTBSEEKBYPAGE_GET = "DtbSheetManage_BasDtbSeekByPage_Get";
        String DTBSHEETMANAGE_DTBSTATUSGET_GET = "DtbSheetManage_DtbStatusGet_Get";
        String DTBSHEETMANAGE_DTBTYPEGET_GET = "DtbSheetManage_DtbTypeGet_Get";
        String DTBSHEETMANAGE_SORTINGMENUGET_GET = "DtbSheetManage_SortingMenuGet_Get";
        String PURDTBSHEETDETAIL_BASDTBPURDELAYEDITSUBMIT_ADD = "PurDtbSheetDetail_BasDtbPurDelayEditSubmit_Add";
        String PURDTBSHEETDETAIL_BASDTBPURDETAILGET_GET = "PurDtbSheetDetail_BasDtbPurDetailGet_Get";
        String PURDTBSHEETDETAIL_BASDTBPURSTOCKINSUBMIT_ADD = "PurDtbSheetDetail_BasDtbPurStockInSubmit_Add";
        String SALDTBSHEETDETAIL_BASDTBSALADDSUBMIT_ADD = "SalDtbSheetDetail_BasDtbSalAddSubmit_Add";
        String SALDTBSHEETDETAIL_BASDTBSALDETAILGET_GET = "SalDtbSheetDetail_BasDtbSalDetailGet_Get";
        String SALDTBSHEETDETAIL_BASDTBSALFREIGHTSELECTGET_GET = "SalDtbSheetDetail_BasDtbSalFreightSelectGet_Get";
        /**
         * Same name and same string as Log.SALDTBSHEETDETAIL_BASDTBSALLOGGET_GET.
         */
        String SALDTBSHEETDETAIL_BASDTBSALLOGGET_GET = "SalDtbSheetDetail_BasDtbSalLogGet_Get";
        String SALDTBSHEETDETAIL_BASDTBSALSTOCKOUTSUBMIT_ADD = "SalDtbSheetDetail_BasDtbSalStockOutSubmit_Add";
        String SALDTBSHEETDETAIL_DTBSHEETCLOSESUBMIT_UPDATE = "SalDtbSheetDetail_DtbSheetCloseSubmit_Update";
    }

    public interface OrderManage {
        String PURORDERDETAIL_PURORDERCLOSESUBMIT_UPDATE = "PurOrderDetail_PurOrderCloseSubmit_Update";
        /**
         * The unversioned and _V1_ CustSign Update strings sit side by side, and neither is
         * flagged.
         */
        String PURORDERDETAIL_PURORDERCUSTSIGNSUBMIT_UPDATE = "PurOrderDetail_PurOrderCustSignSubmit_Update";
        String PURORDERDETAIL_PURORDERCUSTSIGNSUBMIT_V1_UPDATE = "PurOrderDetail_PurOrderCustSignSubmit_V1_Update";
        String PURORDERDETAIL_PURORDERDETAILGET_GET = "PurOrderDetail_PurOrderDetailGet_V1_Get";
        String PURORDERDETAIL_PURORDERDTBDETAILGET_GET = "PurOrderDetail_PurOrderDtbDetailGet_Get";
        String PURORDERDETAIL_PURORDERLOGGET_GET = "PurOrderDetail_PurOrderLogGet_Get";
        /**
         * OrderManage and AccountSheet both declare PURORDERDETAIL_PURORDERPAYDETAILGET_GET. This
         * one holds the unversioned string and AccountSheet's holds the _V1_ string, so the
         * interface qualifier decides which call is made.
         */
        String PURORDERDETAIL_PURORDERPAYDETAILGET_GET = "PurOrderDetail_PurOrderPayDetailGet_Get";
        String PURORDERDETAIL_SUPPRETURNCUSTSUBMIT_ADD = "PurOrderDetail_SuppReturnCustSubmit_Add";
        /**
         * Both ORDERSTATUSGET fields, this one and SALORDERMANAGE_ORDERSTATUSGET_GET, pin _V1_ in
         * their values but not in their names.
         */
        String PURORDERMANAGE_ORDERSTATUSGET_GET = "PurOrderManage_OrderStatusGet_V1_Get";
        String PURORDERMANAGE_ORDERTYPEGET_GET = "PurOrderManage_OrderTypeGet_Get";
        String PURORDERMANAGE_PURORDERIMWAITLISTBYPAGE_V2_GET = "PurOrderManage_PurOrderImWaitListByPage_V2_Get";
        String PURORDERMANAGE_PURORDERLISTBYPAGE_GET = "PurOrderManage_PurOrderListByPage_Get";
        String PURORDERMANAGE_PURORDERLISTBYPAGE_V2_GET = "PurOrderManage_PurOrderListByPage_V2_Get";
        String PURORDERMANAGE_PURORDERSEARCHGET_GET = "PurOrderManage_PurOrderSearchGet_Get";
        String PURORDERMANAGE_PURORDERSEEKBYPAGE_GET = "PurOrderManage_PurOrderSeekByPage_Get";
        String PURORDERMANAGE_PURORDERSTATUS_GET = "PurOrderManage_PurOrderStatus_Get";
        String PURORDERMANAGE_SORTINGMENUGET_GET = "PurOrderManage_SortingMenuGet_Get";
        /**
         * The name is unversioned, but the value pins _V4_.
         * PURORDERMANAGE_PURORDERIMWAITLISTBYPAGE_V2_GET above holds _V2_, and neither is flagged.
         */
        String PurOrderManage_PurOrderImWaitListByPage_Get = "PurOrderManage_PurOrderImWaitListByPage_V4_Get";
        /**
         * Flagged. No other DtbSheetGet string appears in OrderManage.
         */
        @Deprecated
        String SALORDERDETAIL_DTBSHEETGET_GET = "SalOrderDetail_DtbSheetGet_Get";
        String SALORDERDETAIL_ORDERSYNCSUBMIT_UPDATE = "SalOrderDetail_OrderSyncSubmit_Update";
        /**
         * Flagged, unversioned. SalOrderDetail_SalOrderCloseSubmit_V1_Update below holds the _V1_
         * string.
         */
        @Deprecated
        String SALORDERDETAIL_SALORDERCLOSESUBMIT_UPDATE = "SalOrderDetail_SalOrderCloseSubmit_Update";
        String SALORDERDETAIL_SALORDERDELAYEDITSUBMIT_ADD = "SalOrderDetail_SalOrderDelayEditSubmit_Add";
        /**
         * The name is unversioned, but the value pins _V4_.
         */
        String SALORDERDETAIL_SALORDERDETAILGET_GET = "SalOrderDetail_SalOrderDetailGet_V4_Get";
        String SALORDERDETAIL_SALORDERDTBDETAILGET_GET = "SalOrderDetail_SalOrderDtbDetailGet_Get";
        String SALORDERDETAIL_SALORDEREDITSUBMIT_UPDATE = "SalOrderDetail_SalOrderEditSubmit_V1_Update";
        /**
         * AccountSheet declares a field with this same name whose value is the _V1_ string; the
         * one here is unversioned.
         */
        String SALORDERDETAIL_SALORDERPAYDETAILGET_GET = "SalOrderDetail_SalOrderPayDetailGet_Get";
        /**
         * Flagged, and the value pins _V2_. _V3_ (also flagged) and _V4_ follow further down; only
         * _V4_ carries no flag.
         */
        @Deprecated
        String SALORDERDETAIL_SALORDERSUPPSIGNSUBMIT_UPDATE = "SalOrderDetail_SalOrderSuppSignSubmit_V2_Update";
        String SALORDERMANAGE_ORDERSTATUSGET_GET = "SalOrderManage_OrderStatusGet_V1_Get";
        String SALORDERMANAGE_ORDERTYPEGET_GET = "SalOrderManage_OrderTypeGet_Get";
        /**
         * The field says FILTER, but the value is SalOrderListByPage at _V2_. The unversioned
         * string is SALORDERMANAGE_SALORDERLISTBYPAGE_GET and the _V3_ string is
         * SalOrderManage_SalOrderListByPage_V3_Get. None of the three is flagged.
         */
        String SALORDERMANAGE_SALORDERFILTERBYPAGE_GET = "SalOrderManage_SalOrderListByPage_V2_Get";
        String SALORDERMANAGE_SALORDERLISTBYPAGE_GET = "SalOrderManage_SalOrderListByPage_Get";
        String SALORDERMANAGE_SALORDERSEARCHGET_GET = "SalOrderManage_SalOrderSearchGet_Get";
        String SALORDERMANAGE_SALORDERSEEKBYPAGE_GET = "SalOrderManage_SalOrderSeekByPage_Get";
        String SALORDERMANAGE_SALORDERSTATUS_GET = "SalOrderManage_SalOrderStatus_Get";
        String SALORDERMANAGE_SORTINGMENUGET_GET = "SalOrderManage_SortingMenuGet_Get";
        /**
         * The name is unversioned, but the value pins _V1_. The history and seek fields next to it
         * are unversioned.
         */
        String SALORDERSYNC_ORDERSYNCBYPAGE_GET = "SalOrderSync_OrderSyncByPage_V1_Get";
        String SALORDERSYNC_ORDERSYNCHISTORYBYPAGE_GET = "SalOrderSync_OrderSyncHistoryByPage_Get";
        String SALORDERSYNC_ORDERSYNCSEEKGET_GET = "SalOrderSync_OrderSyncSeekGet_Get";
        String SalOrderDetail_SalOrderCloseSubmit_V1_Update = "SalOrderDetail_SalOrderCloseSubmit_V1_Update";
        @Deprecated
        String SalOrderDetail_SalOrderSuppSignSubmit_V3_Update = "SalOrderDetail_SalOrderSuppSignSubmit_V3_Update";
        String SalOrderDetail_SalOrderSuppSignSubmit_V4_Update = "SalOrderDetail_SalOrderSuppSignSubmit_V4_Update";
        String SalOrderManage_SalOrderListByPage_V3_Get = "SalOrderManage_SalOrderListByPage_V3_Get";
        /**
         * The name is unversioned, but the value pins _V4_.
         */
        String SalOrderManage_SalOrderWaitExListByPage_Get = "SalOrderManage_SalOrderWaitExListByPage_V4_Get";
    }

    public interface Partner {
        String PARTNER_CUSTINVOICESUBMIT_UPDATE = "Partner_CustInvoiceSubmit_Update";
        String PARTNER_CUSTLISTBYPAGE_GET = "Partner_CustListByPage_Get";
        /**
         * Flagged, and the value pins _V2_. Partner_CustSubmit_V3_Add further down holds _V3_.
         */
        @Deprecated
        String PARTNER_CUSTSUBMIT_ADD = "Partner_CustSubmit_V2_Add";
        /**
         * The unversioned and _V1_ HeaderClassificationMenuGet strings are both unflagged.
         */
        String PARTNER_HEADERCLASSIFICATIONMENUGET_GET = "Partner_HeaderClassificationMenuGet_Get";
        String PARTNER_HEADERCLASSIFICATIONMENUGET_V1_GET = "Partner_HeaderClassificationMenuGet_V1_Get";
        String PARTNER_OPENCUSTDETAILLIMITCHECK_GET = "Partner_OpenCustDetailLimitCheck_Get";
        String PARTNER_OPENSUPPDETAILLIMITCHECK_GET = "Partner_OpenSuppDetailLimitCheck_Get";
        String PARTNER_PARTNERINFOBYENTIDGET_GET = "Partner_PartnerInfoByEntIDGet_Get";
        String PARTNER_PARTNERLEVELMENUGET_GET = "Partner_PartnerLevelMenuGet_Get";
        String PARTNER_PARTNERLINKENTSUBMIT_UPDATE = "Partner_PartnerLinkEntSubmit_Update";
        String PARTNER_PARTNERTYPEMENUGET_GET = "Partner_PartnerTypeMenuGet_Get";
        /**
         * Flagged, and the value pins _V3_. Partner_PnCustArchiveEditSubmit_V4_Update holds _V4_.
         */
        @Deprecated
        String PARTNER_PNCUSTARCHIVEEDITSUBMIT_UPDATE = "Partner_PnCustArchiveEditSubmit_V3_Update";
        /**
         * The name is unversioned, but the value pins _V1_. PARTNER_PNSUPPARCHIVEGET_GET and its
         * _V1_ sibling are both live.
         */
        String PARTNER_PNCUSTARCHIVEGET_GET = "Partner_PnCustArchiveGet_V1_Get";
        /**
         * PARTNER_PNCUSTARLISTBYPAGE_GET, PNCUSTDETAILGET, PNCUSTRECLISTBYPAGE,
         * PNSUPPAPLISTBYPAGE, PNSUPPDETAILGET and PNSUPPPAYLISTBYPAGE repeat the strings
         * PartnerBank holds under the same names.
         */
        String PARTNER_PNCUSTARLISTBYPAGE_GET = "Partner_PnCustARListByPage_Get";
        String PARTNER_PNCUSTBRANCHDETAILGET_GET = "Partner_PnCustBranchDetailGet_Get";
        String PARTNER_PNCUSTBRANCHLISTGET_GET = "Partner_PnCustBranchListGet_Get";
        String PARTNER_PNCUSTBRANCHSUBMIT_ADD = "Partner_PnCustBranchSubmit_Add";
        String PARTNER_PNCUSTBRANCHSUBMIT_DELETE = "Partner_PnCustBranchSubmit_Delete";
        String PARTNER_PNCUSTBRANCHSUBMIT_UPDATE = "Partner_PnCustBranchSubmit_Update";
        String PARTNER_PNCUSTCONTACTLISTGET_V1_GET = "Partner_PnCustContactListGet_V1_Get";
        /**
         * The name is unversioned, but the value pins _V1_.
         */
        String PARTNER_PNCUSTDEFPRICEIDGET_GET = "Partner_PnCustDefPriceIDGet_V1_Get";
        String PARTNER_PNCUSTDETAILGET_GET = "Partner_PnCustDetailGet_Get";
        String PARTNER_PNCUSTLEVELSELECTGET_GET = "Partner_PnCustLevelSelectGet_Get";
        String PARTNER_PNCUSTORDERLISTBYPAGE_GET = "Partner_PnCustOrderListByPage_Get";
        String PARTNER_PNCUSTRECLISTBYPAGE_GET = "Partner_PnCustRecListByPage_Get";
        String PARTNER_PNCUSTSEEKBYPAGE_GET = "Partner_PnCustSeekByPage_Get";
        String PARTNER_PNCUSTSETTLEMENTSELECTGET_GET = "Partner_PnCustSettlementSelectGet_Get";
        String PARTNER_PNCUSTSETTLEPERIODSELECTGET_GET = "Partner_PnCustSettlePeriodSelectGet_Get";
        String PARTNER_PNCUSTTRADEGOODSLISTBYPAGE_GET = "Partner_PnCustTradeGoodsListByPage_Get";
        String PARTNER_PNPARTNERLISTGET_GET = "Partner_PnPartnerListGet_Get";
        String PARTNER_PNSUPPAPLISTBYPAGE_GET = "Partner_PnSuppAPListByPage_Get";
        /**
         * Unversioned and not flagged. Its value ends in _UpDate, while the versioned
         * SuppArchiveEditSubmit values end in _Update; the case is part of each string.
         */
        String PARTNER_PNSUPPARCHIVEEDITSUBMIT_UPDATE = "Partner_PnSuppArchiveEditSubmit_UpDate";
        /**
         * The name says V1, but the value holds _V2_, and the field is flagged.
         * Partner_PnSuppArchiveEditSubmit_V3_Update holds _V3_.
         */
        @Deprecated
        String PARTNER_PNSUPPARCHIVEEDITSUBMIT_V1_UPDATE = "Partner_PnSuppArchiveEditSubmit_V2_Update";
        String PARTNER_PNSUPPARCHIVEGET_GET = "Partner_PnSuppArchiveGet_Get";
        String PARTNER_PNSUPPARCHIVEGET_V1_GET = "Partner_PnSuppArchiveGet_V1_Get";
        String PARTNER_PNSUPPCONTACTLISTGET_GET = "Partner_PnSuppContactListGet_Get";
        String PARTNER_PNSUPPDETAILGET_GET = "Partner_PnSuppDetailGet_Get";
        String PARTNER_PNSUPPLEVELSELECTGET_GET = "Partner_PnSuppLevelSelectGet_Get";
        String PARTNER_PNSUPPLIERTYPELISTGET_GET = "Partner_PnSupplierTypeListGet_Get";
        /**
         * These three flagged SupplierType fields are unversioned. The
         * Partner_PnSupplierTypeSubmit_V1_ Add, Delete and Update fields below hold the _V1_
         * strings.
         */
        @Deprecated
        String PARTNER_PNSUPPLIERTYPESUBMIT_ADD = "Partner_PnSupplierTypeSubmit_Add";
        @Deprecated
        String PARTNER_PNSUPPLIERTYPESUBMIT_DELETE = "Partner_PnSupplierTypeSubmit_Delete";
        @Deprecated
        String PARTNER_PNSUPPLIERTYPESUBMIT_UPDATE = "Partner_PnSupplierTypeSubmit_Update";
        String PARTNER_PNSUPPORDERLISTBYPAGE_GET = "Partner_PnSuppOrderListByPage_Get";
        String PARTNER_PNSUPPPAYLISTBYPAGE_GET = "Partner_PnSuppPayListByPage_Get";
        String PARTNER_PNSUPPSEEKBYPAGE_GET = "Partner_PnSuppSeekByPage_Get";
        String PARTNER_PNSUPPTRADEGOODSLISTBYPAGE_GET = "Partner_PnSuppTradeGoodsListByPage_Get";
        String PARTNER_SUPPLISTBYPAGE_GET = "Partner_SuppListByPage_Get";
        @Deprecated
        String PARTNER_SUPPSUBMIT_ADD = "Partner_SuppSubmit_Add";
        /**
         * Flagged; the _V1_ Delete follows on the next line.
         */
        @Deprecated
        String Partner_BatchCustRegionSubmit_Delete = "Partner_BatchCustRegionSubmit_Delete";
        String Partner_BatchCustRegionSubmit_V1_Delete = "Partner_BatchCustRegionSubmit_V1_Delete";
        String Partner_CustArchiveByCustIDGet_Get = "Partner_CustArchiveByCustIDGet_Get";
        String Partner_CustInvoiceGet_Get = "Partner_CustInvoiceGet_Get";
        String Partner_CustNameCheck_Get = "Partner_CustNameCheck_Get";
        String Partner_CustRegionListSetGet_Get = "Partner_CustRegionListSetGet_Get";
        /**
         * Flagged, and the name is unversioned while the value pins _V1_. The _V2_ Add and Update
         * pair follows.
         */
        @Deprecated
        String Partner_CustRegionSubmit_Add = "Partner_CustRegionSubmit_V1_Add";
        @Deprecated
        String Partner_CustRegionSubmit_Update = "Partner_CustRegionSubmit_V1_Update";
        String Partner_CustRegionSubmit_V2_Add = "Partner_CustRegionSubmit_V2_Add";
        String Partner_CustRegionSubmit_V2_Update = "Partner_CustRegionSubmit_V2_Update";
        String Partner_CustSubmit_V3_Add = "Partner_CustSubmit_V3_Add";
        /**
         * Flagged; the _V1_ Delete follows on the next line.
         */
        @Deprecated
        String Partner_CustTypeSubmit_Delete = "Partner_CustTypeSubmit_Delete";
        String Partner_CustTypeSubmit_V1_Delete = "Partner_CustTypeSubmit_V1_Delete";
        String Partner_EntInfoPartnerSubmit_Delete = "Partner_EntInfoPartnerSubmit_Delete";
        String Partner_PnCustAddressSubmit_UpDate = "Partner_PnCustAddressSubmit_UpDate";
        String Partner_PnCustArchiveEditSubmit_V4_Update = "Partner_PnCustArchiveEditSubmit_V4_Update";
        String Partner_PnCustContactDefaultInfoGet_Get = "Partner_PnCustContactDefaultInfoGet_Get";
        String Partner_PnCustContactDetailGet_Get = "Partner_PnCustContactDetailGet_Get";
        String Partner_PnCustContactSubmit_Add = "Partner_PnCustContactSubmit_Add";
        /**
         * _V2_ of the detail call. PARTNER_PNCUSTDETAILGET_GET above holds the unversioned string,
         * and neither is flagged.
         */
        String Partner_PnCustDetailGet_V2_Get = "Partner_PnCustDetailGet_V2_Get";
        String Partner_PnCustTypeListGet_Get = "Partner_PnCustTypeListGet_Get";
        /**
         * Flagged, and the name is unversioned while the value pins _V1_. The _V2_ Add and UpDate
         * pair follows with the same UpDate casing.
         */
        @Deprecated
        String Partner_PnCustTypeSubmit_Add = "Partner_PnCustTypeSubmit_V1_Add";
        @Deprecated
        String Partner_PnCustTypeSubmit_UpDate = "Partner_PnCustTypeSubmit_V1_UpDate";
        String Partner_PnCustTypeSubmit_V2_Add = "Partner_PnCustTypeSubmit_V2_Add";
        String Partner_PnCustTypeSubmit_V2_UpDate = "Partner_PnCustTypeSubmit_V2_UpDate";
        String Partner_PnCustomerDefaultInfoGet_Get = "Partner_PnCustomerDefaultInfoGet_Get";
        String Partner_PnSuppArchiveEditSubmit_V3_Update = "Partner_PnSuppArchiveEditSubmit_V3_Update";
        String Partner_PnSuppDetailGet_V2_Get = "Partner_PnSuppDetailGet_V2_Get";
        String Partner_PnSupplierTypeSubmit_V1_Add = "Partner_PnSupplierTypeSubmit_V1_Add";
        String Partner_PnSupplierTypeSubmit_V1_Delete = "Partner_PnSupplierTypeSubmit_V1_Delete";
        String Partner_PnSupplierTypeSubmit_V1_Update = "Partner_PnSupplierTypeSubmit_V1_Update";
        String Partner_SaveCustCheck_Get = "Partner_SaveCustCheck_Get";
        // 应收应付-搜索选项页面数据
        String Partner_StatusMenuGet_Get = "Partner_StatusMenuGet_Get";
        String Partner_SuppNameCheck_Get = "Partner_SuppNameCheck_Get";
        String Partner_SuppSubmit_V1_Add = "Partner_SuppSubmit_V1_Add";
    }

    public interface PurPay {
        String PURPAY_PURPAYPERCENTSELECTGET_GET = "PurPay_PurPayPercentSelectGet_Get";
        /**
         * Same name and same string as Finance.PURPAY_PURPAYTYPESELECTGET_GET. They are two
         * separate literals.
         */
        String PURPAY_PURPAYTYPESELECTGET_GET = "PurPay_PurPayTypeSelectGet_Get";
        String PURPAY_SETTLEMENTSELECTGET_GET = "PurPay_SettlementSelectGet_Get";
    }

    public interface OssFile {
        String Cloud_FileByPage_Get = "Cloud_FileByPage_Get";
        String Cloud_FileClassByEnt_Get = "Cloud_FileClassByEnt_Get";
        String FILE_BATCHFILENAMEGET_ADD = "File_BatchFileNameGet_Add";
        String FILE_BATCHFILESUBMIT_DELETE = "File_BatchFileSubmit_Delete";
        /**
         * Same string as Register.REGISTER_NEWENTFOLDERSUBMIT_ADD.
         */
        String REGISTER_NEWENTFOLDERSUBMIT_ADD = "Register_NewEntFolderSubmit_Add";
    }

    /**
     * These values end in upper-case _ADD, where most of the file uses _Add; the case is part of
     * each string. The customer, employee and order Add fields pin _V2_, _V1_ and _V3_.
     */
    public interface Mns {
        String ENP_ENTPRODUCTLIST_GET = "ENP_EntProductList_Get";
        String ERP_BASEADD_ADD = "ERP_BaseADD_ADD";
        String ERP_CUSTOMERADD_ADD = "ERP_CustomerAdd_V2_ADD";
        String ERP_CUSTOMERLIST_GET = "ERP_CustomerList_Get";
        String ERP_CUSTOMERTYPEADD_ADD = "ERP_CustomerTypeAdd_ADD";
        String ERP_DEPARTADD_ADD = "ERP_DepartAdd_ADD";
        String ERP_EMPLOYEEADD_ADD = "ERP_EmployeeAdd_V1_ADD";
        String ERP_GOODSADD_ADD = "ERP_GoodsADD_ADD";
        String ERP_GOODSATTRIBUTES_ADD = "ERP_GoodsAttributes_ADD";
        String ERP_GOODSCLASSADD_ADD = "ERP_GoodsClassADD_ADD";
        String ERP_GOODSLIST_GET = "ERP_GoodsList_Get";
        String ERP_ORDERADD_ADD = "ERP_OrderAdd_V3_ADD";
        String ERP_REGIONADD_ADD = "ERP_RegionAdd_ADD";
        String ERP_SHEETCODEGET_GET = "ERP_SheetCodeGet_Get";
        /**
         * A Queue_ string kept in Mns.
         */
        String QUEUE_MNSACCESSINFO_GET = "Queue_MNSAccessInfo_Get";
    }

    /**
     * Shop mixes Cust_, Favorite_, LookingGoods_, LookingSupplier_, PurCart_, QRCode_, SalCart_,
     * ShopDetail_ and Shop_ strings.
     */
    public interface Shop {
        String Cust_GmEntAttributeByShopInfoGet_Get = "Cust_GmEntAttributeByShopInfoGet_Get";
        /**
         * These Favorite_ strings in Shop differ from the Favorite interface's strings, which use
         * FavoriteInfoListSubmit.
         */
        String FAVORITE_FAVORITEINFOSUBMIT_ADD = "Favorite_FavoriteInfoSumbit_Add";
        String FAVORITE_FAVORITEINFOSUBMIT_DELETE = "Favorite_FavoriteInfoSumbit_Delete";
        String LOOKINGGOODS_GOODSCATEGORYSTYLESGET_GET = "LookingGoods_GoodsCategoryStylesGet_Get";
        String LOOKINGGOODS_GOODSINFOBYPAGE_GET = "LookingGoods_GoodsInfoByPage_Get";
        String LOOKINGGOODS_SORTINGMENUGET_GET = "LookingGoods_SortingMenuGet_Get";
        String LOOKINGSUPPLIER_AREAMENUGET_GET = "LookingSupplier_AreaMenuGet_Get";
        String LOOKINGSUPPLIER_BUSINESSCLASSMENUGET_GET = "LookingSupplier_BusinessClassMenuGet_Get";
        String LOOKINGSUPPLIER_BUSINESSMODELMENUGET_GET = "LookingSupplier_BusinessModelMenuGet_Get";
        String LOOKINGSUPPLIER_SORTINGMENUGET_GET = "LookingSupplier_SortingMenuGet_Get";
        String LOOKINGSUPPLIER_SUPPLIERINFOBYPAGE_GET = "LookingSupplier_SupplierInfoByPage_Get";
        String PURCART_GOODSSKUEDITGET_GET = "PurCart_GoodsSkuEditGet_Get";
        String QRCODE_SHOPQRCODEGET_GET = "QRCode_ShopQRCodeGet_Get";
        /**
         * The name is unversioned, but the value pins _V1_. The same is true of the two
         * BatchGoodsIntoCart fields and of the ShopDetail and Shop ByPage goods fields below.
         */
        String SALCART_GOODS_SKU_EDIT_GET = "SalCart_GoodsSkuEditGet_V1_Get";
        String SHOPDETAIL_BATCHGOODSINTOCARTSUBMIT_ADD = "ShopDetail_BatchGoodsIntoCartSubmit_V1_Add";
        String SHOPDETAIL_BATCHGOODSINTOCARTSUBMIT_UPDATE = "ShopDetail_BatchGoodsIntoCartSubmit_V1_Update";
        String SHOPDETAIL_GOODSSELECTSELLPROPERTYVCGET_GET = "ShopDetail_GoodsSelectSellPropertyVCGet_Get";
        String SHOPDETAIL_SHOPDETAILHOMEGOODSBYPAGE_GET = "ShopDetail_ShopDetailHomeGoodsByPage_V1_Get";
        String SHOPDETAIL_SHOPDETAILHOMEGOODSCLASSGET_GET = "ShopDetail_ShopDetailHomeGoodsClassGet_Get";
        String SHOPDETAIL_SHOPDETAILHOMESHOPGET_GET = "ShopDetail_ShopDetailHomeShopGet_Get";
        String SHOPDETAIL_SHOPGOODSATTRIBUTEMENUGET_GET = "ShopDetail_ShopGoodsAttributeMenuGet_Get";
        String SHOPDETAIL_SHOPGOODSBYCLASSBYPAGE_GET = "ShopDetail_ShopGoodsByClassByPage_V1_Get";
        String SHOPDETAIL_SHOPGOODSCLASSMENUGET_GET = "ShopDetail_ShopGoodsClassMenuGet_Get";
        String SHOPDETAIL_SHOPGOODSSORTINGMENUGET_GET = "ShopDetail_ShopGoodsSortingMenuGet_Get";
        String SHOP_BATCHSHOPEMPLOYEESUBMIT_ADD = "Shop_BatchShopEmployeeSubmit_Add";
        String SHOP_BATCHSHOPGOODSSUBMIT_ADD = "Shop_BatchShopGoodsSubmit_Add";
        String SHOP_BATCHSHOPGOODSSUBMIT_DELETE = "Shop_BatchShopGoodsSubmit_Delete";
        String SHOP_BATCHSHOPGOODSSUBMIT_UPDATE = "Shop_BatchShopGoodsSubmit_UpDate";
        String SHOP_ENABLESHOPINFOBYPAGE_GET = "Shop_EnableShopInfoByPage_Get";
        String SHOP_GOODSBYCLASSBYPAGE_GET = "Shop_GoodsByClassByPage_V1_Get";
        String SHOP_GOODSSORTINGMENUGET_GET = "Shop_GoodsSortingMenuGet_Get";
        String SHOP_GUARANTEELIST_GET = "Shop_GuaranteeList_Get";
        String SHOP_SELECTGOODSBYPAGE_GET = "Shop_SelectGoodsByPage_V1_Get";
        String SHOP_SHOPDEFAULTQRSHOWCODEGET_GET = "Shop_ShopDefaultQRShowCodeGet_Get";
        String SHOP_SHOPEMPLOYEELISTGET_GET = "Shop_ShopEmployeeListGet_Get";
        String SHOP_SHOPEMPLOYEESUBMIT_DELETE = "Shop_ShopEmployeeSubmit_Delete";
        String SHOP_SHOPGOODSSEEKBYPAGE_GET = "Shop_ShopGoodsSeekByPage_Get";
        String SHOP_SHOPGOODSSTATUSMENUGET_GET = "Shop_ShopGoodsStatusMenuGet_Get";
        String SHOP_SHOPINFOBYPAGE_GET = "Shop_ShopInfoByPage_Get";
        String SHOP_SHOPINFOGET_GET = "Shop_ShopInfoGet_Get";
        /**
         * The three flagged unversioned ShopInfoSubmit fields have _V1_ Add, Delete and Update
         * counterparts further down.
         */
        @Deprecated
        String SHOP_SHOPINFOSUBMIT_ADD = "Shop_ShopInfoSubmit_Add";
        @Deprecated
        String SHOP_SHOPINFOSUBMIT_DELETE = "Shop_ShopInfoSubmit_Delete";
        @Deprecated
        String SHOP_SHOPINFOSUBMIT_UPDATE = "Shop_ShopInfoSubmit_Update";
        String SHOP_SHOPQRSHOWCODESUBMIT_UPDATE = "Shop_ShopQRShowCodeSubmit_Update";
        /**
         * Shop_ShopVisitLimitGet_Get further down holds this same string under a mirrored name.
         */
        String SHOP_SHOPVISITLIMITGET_GET = "Shop_ShopVisitLimitGet_Get";
        String SHOP_SHOPVISITLIMITSUBMIT_UPDATE = "Shop_ShopVisitLimitSubmit_Update";
        String ShopDetail_GoodsBaseStockGet_Get = "ShopDetail_GoodsBaseStockGet_Get";
        String Shop_ShopBaseSourceGet_Get = "Shop_ShopBaseSourceGet_Get";
        String Shop_ShopBaseSubmit_Update = "Shop_ShopBaseSubmit_Update";
        String Shop_ShopExBaseSubmit_Update = "Shop_ShopExBaseSubmit_Update";
        String Shop_ShopGPSSubmit_Update = "Shop_ShopGPSSubmit_Update";
        String Shop_ShopGoodsClassMenuGet_Get = "Shop_ShopGoodsClassMenuGet_Get";
        String Shop_ShopInfoSubmit_V1_Add = "Shop_ShopInfoSubmit_V1_Add";
        String Shop_ShopInfoSubmit_V1_Delete = "Shop_ShopInfoSubmit_V1_Delete";
        String Shop_ShopInfoSubmit_V1_Update = "Shop_ShopInfoSubmit_V1_Update";
        String Shop_ShopManageInfoGet_V1_Get = "Shop_ShopManageInfoGet_V1_Get";
        String Shop_ShopSettingByPageGet_Get = "Shop_ShopSettingByPageGet_Get";
        String Shop_ShopVisitLimitGet_Get = "Shop_ShopVisitLimitGet_Get";
    }

    public interface VisitorTrace {
        /**
         * The name is unversioned, but the value pins _V1_.
         */
        String SHOPDETAIL_VISITORTRACEBYPAGE_GET = "ShopDetail_VisitorTraceByPage_V1_Get";
        String VISITORTRACE_CUSTOMERGOODSVISITORBYPAGE_GET = "VisitorTrace_CustomerGoodsVisitorByPage_Get";
        String VISITORTRACE_CUSTOMERVISITORBYPAGE_GET = "VisitorTrace_CustomerVisitorByPage_Get";
        String VISITORTRACE_GOODSCUSTOMERVISITORBYPAGE_GET = "VisitorTrace_GoodsCustomerVisitorByPage_Get";
        String VISITORTRACE_GOODSVISITORBYPAGE_GET = "VisitorTrace_GoodsVisitorByPage_Get";
        String VISITORTRACE_VISITORFOOTPRINTGET_GET = "VisitorTrace_VisitorFootprintGet_Get";
        String VISITOR_TRACE_GOODS_SUBMIT_DELETE = "VisitorTrace_GoodsVisitorSumbit_Delete";
    }

    public interface Goods {
        /**
         * Same string as Common.Common_GoodsBalPriceGet_Get.
         */
        String Common_GoodsBalPriceGet_Get = "Common_GoodsBalPriceGet_Get";
        String Common_GoodsLastPurPriceGet_Get = "Common_GoodsLastPurPriceGet_Get";
        /**
         * Only this middle version is flagged. The unversioned string above and the _V2_ string
         * below are not.
         */
        @Deprecated
        String Common_GoodsLastPurPriceGet_V1_Get = "Common_GoodsLastPurPriceGet_V1_Get";
        String Common_GoodsLastPurPriceGet_V2_Get = "Common_GoodsLastPurPriceGet_V2_Get";
        /**
         * Unversioned. Common.Common_GoodsLastSalePriceGet_V1_Get holds the _V1_ string, and
         * neither is flagged.
         */
        String Common_GoodsLastSalePriceGet_Get = "Common_GoodsLastSalePriceGet_Get";
        String Cust_CustSysEntClearDataRequestListByPage_Get = "Cust_CustSysEntClearDataRequestListByPage_Get";
        String Cust_SaveGoodsCheck_Get = "Cust_SaveGoodsCheck_Get";
        String GOODS_GOODSSHOPHOMENEWESTGOODSGET_GET = "Goods_GoodsShopHomeNewestGoodsGet_Get";
        String GOODS_GOODS_SHOP_BY_PAGE_GET = "Goods_GoodsShopByPage_Get";
        String GOODS_GOODS_SHOP_GOODS_CLASS_GET = "Goods_GoodsShopGoodsClassGet_Get";
        String GOODS_GOODS_SHOP_HOME_GOODS_BY_PAGE_GET = "Goods_GoodsShopHomeGoodsByPage_Get";
        String GOODS_GOODS_SHOP_SEEK_BY_PAGE_GET = "Goods_GoodsShopSeekByPage_Get";
        String GoodsClass_AllGoodsClassGet_Get = "GoodsClass_AllGoodsClassGet_Get";
        String Goods_EntAttributeListGet_Get = "Goods_EntAttributeListGet_Get";
        /**
         * Unversioned, _V1_ and _V2_ BaseStockGet strings all stay unflagged.
         */
        String Goods_GoodsBaseStockGet_Get = "Goods_GoodsBaseStockGet_Get";
        String Goods_GoodsBaseStockGet_V1_Get = "Goods_GoodsBaseStockGet_V1_Get";
        String Goods_GoodsBaseStockGet_V2_Get = "Goods_GoodsBaseStockGet_V2_Get";
        String Goods_GoodsBrandDetailGet_Get = "Goods_GoodsBrandDetailGet_Get";
        String Goods_GoodsBrandListByPage_Get = "Goods_GoodsBrandListByPage_Get";
        String Goods_GoodsBrandSubmit_Add = "Goods_GoodsBrandSubmit_Add";
        String Goods_GoodsBrandSubmit_Delete = "Goods_GoodsBrandSubmit_Delete";
        String Goods_GoodsBrandSubmit_Update = "Goods_GoodsBrandSubmit_Update";
        String Goods_GoodsRemarkListGet_Get = "Goods_GoodsRemarkListGet_Get";
        String Goods_GoodsShopGet_Get = "Goods_GoodsShopGet_Get";
        String Goods_GoodsShopGoodsByClassByPage_Get = "Goods_GoodsShopGoodsByClassByPage_Get";
        /**
         * Same string as SSE.SSE_GoodsListByPage_Get.
         */
        String SSE_GoodsListByPage_Get = "SSE_GoodsListByPage_Get";
    }

    public interface Commodity {
        String CLASSATTRIBUTE_GOODSCATEGORYGET_GET = "ClassAttribute_GoodsCategoryGet_Get";
        /**
         * The name says GOODSCATEGORYSTYLES, but the value is
         * ClassAttribute_ClassAttributeGet_Get, the same string as COMMODITY_ClASSATTRIBUTE_GET
         * two lines down. The GoodsCategoryStyles string is the one in the _CHOICE field.
         */
        String CLASSATTRIBUTE_GOODSCATEGORYSTYLESGET_GET = "ClassAttribute_ClassAttributeGet_Get";
        String CLASSATTRIBUTE_GOODSCATEGORYSTYLESGET_GET_CHOICE = "ClassAttribute_GoodsCategoryStylesGet_Get";
        String COMMODITY_ClASSATTRIBUTE_GET = "ClassAttribute_ClassAttributeGet_Get";
        /**
         * Same string as Shop.SHOP_SHOPINFOBYPAGE_GET, even though the field name says INFO_GET.
         */
        String COMMODITY_SHOP_INFO_GET = "Shop_ShopInfoByPage_Get";
        /**
         * Flagged. The unflagged Cust_GmEntAttribute*_V1_ Add and Update fields are further down.
         * The two _DELETE fields here carry no flag.
         */
        @Deprecated
        String CUST_BATCHENTATTRIBUTEOPTIONSUBMIT_ADD = "Cust_BatchEntAttributeOptionSubmit_Add";
        @Deprecated
        String CUST_GMENTATTRIBUTEOPTIONSSUBMIT_ADD = "Cust_GmEntAttributeOptionsSubmit_Add";
        String CUST_GMENTATTRIBUTEOPTIONSSUBMIT_DELETE = "Cust_GmEntAttributeOptionsSubmit_Delete";
        @Deprecated
        String CUST_GMENTATTRIBUTEOPTIONSSUBMIT_UPDATE = "Cust_GmEntAttributeOptionsSubmit_Update";
        @Deprecated
        String CUST_GMENTATTRIBUTESUBMIT_ADD = "Cust_GmEntAttributeSubmit_Add";
        String CUST_GMENTATTRIBUTESUBMIT_DELETE = "Cust_GmEntAttributeSubmit_Delete";
        @Deprecated
        String CUST_GMENTATTRIBUTESUBMIT_UPDATE = "Cust_GmEntAttributeSubmit_Update";
        String CUST_GMENTSKUEDITGET_GET = "Cust_GmEntSkuEditGet_Get";
        String CUST_GMENTSKULISTBYPAGE_GET = "Cust_GmEntSkuListByPage_Get";
        /**
         * The value is the _V2_ string. The deprecated CUST_BATCHENTATTRIBUTEOPTIONSUBMIT_ADD
         * above has the same name apart from case and holds the unversioned string.
         */
        String Cust_BatchEntAttributeOptionSubmit_Add = "Cust_BatchEntAttributeOptionSubmit_V2_Add";
        String Cust_GmEntAttributeOptionsSubmit_V1_Add = "Cust_GmEntAttributeOptionsSubmit_V1_Add";
        String Cust_GmEntAttributeOptionsSubmit_V1_Update = "Cust_GmEntAttributeOptionsSubmit_V1_Update";
        String Cust_GmEntAttributeSubmit_V1_Add = "Cust_GmEntAttributeSubmit_V1_Add";
        String Cust_GmEntAttributeSubmit_V1_Update = "Cust_GmEntAttributeSubmit_V1_Update";
        String Cust_GmGoodsEditDefaultInfoGet_V1_Get = "Cust_GmGoodsEditDefaultInfoGet_V1_Get";
        String Cust_GmGoodsEditSubmit_V11_Add = "Cust_GmGoodsEditSubmit_V11_Add";
        String Cust_GmGoodsEditSubmit_V11_Update = "Cust_GmGoodsEditSubmit_V11_Update";
        String Cust_GmGoodsInfoGet_V1_Get = "Cust_GmGoodsInfoGet_V1_Get";
        String Cust_GmGoodsListByPage_V1_Get = "Cust_GmGoodsListByPage_V1_Get";
        String Cust_GoodsBarCodeByGBCode_Get = "Cust_GoodsBarCodeByGBCode_Get";
        /**
         * Goods_BatchGoodsInfoSubmit_Delete further down holds this same string under a mirrored
         * name.
         */
        String GOODS_BATCHGOODSINFOSUBMIT_DELETE = "Goods_BatchGoodsInfoSubmit_Delete";
        String GOODS_ENTGOODSSEEKBYPAGE_GET = "Goods_EntGoodsSeekByPage_Get";
        String GOODS_GOODSALLSALESSTATEMENUGET_GET = "Goods_GoodsAllSalesStateMenuGet_Get";
        String GOODS_GOODSBYCLASSBYPAGE_GET = "Goods_GoodsByClassByPage_V1_Get";
        String GOODS_GOODSCLASSMENUGET_GET = "Goods_GoodsClassMenuGet_Get";
        String GOODS_GOODSINFOSEARCHBYPAGE_GET = "Goods_GoodsInfoSearchByPage_Get";
        /**
         * The field names say Goods_GoodsInfoSubmit, but the values are the Cust_GmGoodsEditSubmit
         * strings at _V4_Add and _V5_Update. The _V11_ pair sits under its own names above, and
         * none of the four is flagged.
         */
        String GOODS_GOODSINFOSUBMIT_ADD = "Cust_GmGoodsEditSubmit_V4_Add";
        String GOODS_GOODSINFOSUBMIT_UPDATE = "Cust_GmGoodsEditSubmit_V5_Update";
        String GOODS_GOODSMOQSGET_GET = "Goods_GoodsMOQsGet_Get";
        String GOODS_GOODSPRICERANGEGET_GET = "Goods_GoodsPriceRangeGet_Get";
        String GOODS_GOODSSORTINGMENUGET_GET = "Goods_GoodsSortingMenuGet_Get";
        String GOODS_PREVIEW_DETAILS_GET = "Goods_PreviewGoodsDetailGet_V1_Get";
        /**
         * Same string as GoodsClass.GoodsClass_AllGoodsClassByPage_Get.
         */
        String GoodsClass_AllGoodsClassByPage_Get = "GoodsClass_AllGoodsClassByPage_Get";
        String GoodsClass_GoodsCategoryGet_Get = "GoodsClass_GoodsCategoryGet_Get";
        String Goods_BaseStockGoodsItemsDetailGet_Get = "Goods_BaseStockGoodsItemsDetailGet_Get";
        String Goods_BatchGoodsInfoSubmit_Delete = "Goods_BatchGoodsInfoSubmit_Delete";
        String Goods_GoodsBaseStockDetailGet_Get = "Goods_GoodsBaseStockDetailGet_Get";
        String Goods_GoodsCategoryGet_Get = "Goods_GoodsCategoryGet_Get";
        String Goods_GoodsCodeAutoGet_Get = "Goods_GoodsCodeAutoGet_Get";
        String QRCode_GoodsQRCodeGet_Get = "QRCode_GoodsQRCodeGet_Get";
        String SHOP_DETAIL_GOODS_VISITOR_SUBMIT = "ShopDetail_GoodsVisitorSumbit_Add";
        String SHOP_GOODS_PREVIEW_DETAILS_GET = "ShopDetail_GoodsDetailGet_V1_Get";
        String ShopDetail_GoodsCategoryGet_Get = "ShopDetail_GoodsCategoryGet_Get";
        /**
         * These three hold the same strings as Shop.SHOP_BATCHSHOPGOODSSUBMIT_ADD, _DELETE and
         * _UPDATE, including the "UpDate" casing of the last one.
         */
        String Shop_BatchShopGoodsSubmit_Add = "Shop_BatchShopGoodsSubmit_Add";
        String Shop_BatchShopGoodsSubmit_Delete = "Shop_BatchShopGoodsSubmit_Delete";
        String Shop_BatchShopGoodsSubmit_UpDate = "Shop_BatchShopGoodsSubmit_UpDate";
        String Shop_GoodsCategoryGet_Get = "Shop_GoodsCategoryGet_Get";
    }

    public interface GoodsClass {
        /**
         * A Contact_ string kept in GoodsClass, pinned at _V1_.
         */
        String CONTACT_SELECTGOODSBYPAGE_GET = "Contact_SelectGoodsByPage_V1_Get";
        String GOODSCLASS_BATCHCLASSGOODSSUBMIT_ADD = "GoodsClass_BatchClassGoodsSubmit_Add";
        String GOODSCLASS_BATCHCLASSGOODSSUBMIT_DELETE = "GoodsClass_BatchClassGoodsSubmit_Delete";
        String GOODSCLASS_BATCHGOODSCLASSSORTEDSUBMIT_UPDATE = "GoodsClass_BatchGoodsClassSortedSubmit_UpDate";
        /**
         * Flagged; GoodsClass_BatchGoodsClassSubmit_V1_Delete below is the unflagged form.
         */
        @Deprecated
        String GOODSCLASS_BATCHGOODSCLASSSUBMIT_DELETE = "GoodsClass_BatchGoodsClassSubmit_Delete";
        String GOODSCLASS_FIRSTLEVELGET_GET = "GoodsClass_FirstLevelGet_Get";
        /**
         * Both ByPage goods fields here, this one and GOODSCLASS_SELECTGOODSBYPAGE_GET, pin _V1_
         * in their values only.
         */
        String GOODSCLASS_GOODSBYCLASSBYPAGE_GET = "GoodsClass_GoodsByClassByPage_V1_Get";
        String GOODSCLASS_GOODSCLASSGET_GET = "GoodsClass_GoodsClassGet_Get";
        String GOODSCLASS_GOODSCLASSMENUGET_GET = "GoodsClass_GoodsClassMenuGet_Get";
        String GOODSCLASS_GOODSCLASSSEARCHBYPAGE_GET = "GoodsClass_GoodsClassSearchByPage_Get";
        /**
         * The flagged unversioned Add and UpDate have _V1_ counterparts further down with the same
         * UpDate casing.
         */
        @Deprecated
        String GOODSCLASS_GOODSCLASSSUBMIT_ADD = "GoodsClass_GoodsClassSubmit_Add";
        @Deprecated
        String GOODSCLASS_GOODSCLASSSUBMIT_UPDATE = "GoodsClass_GoodsClassSubmit_UpDate";
        String GOODSCLASS_MENUGET_GET = "GoodsClass_MenuGet_Get";
        String GOODSCLASS_NEXTLEVELGET_GET = "GoodsClass_NextLevelGet_Get";
        String GOODSCLASS_SELECTGOODSBYPAGE_GET = "GoodsClass_SelectGoodsByPage_V1_Get";
        String GoodsClass_AllGoodsClassByPage_Get = "GoodsClass_AllGoodsClassByPage_Get";
        String GoodsClass_BatchGoodsClassSubmit_V1_Delete = "GoodsClass_BatchGoodsClassSubmit_V1_Delete";
        String GoodsClass_GoodsClassBySelectGoodsGet_Get = "GoodsClass_GoodsClassBySelectGoodsGet_Get";
        String GoodsClass_GoodsClassSubmit_V1_Add = "GoodsClass_GoodsClassSubmit_V1_Add";
        String GoodsClass_GoodsClassSubmit_V1_UpDate = "GoodsClass_GoodsClassSubmit_V1_UpDate";
    }

    /**
     * Base holds strings with several prefixes: Base_, BasDtbPurSheet_, BasDtbSalSheet_,
     * InvSheet_, PurOrderSheet_, SalCart_ and Stock_. The interface does not follow the value
     * prefix.
     */
    public interface Base {
        String BASE_ALLBASEINFOBYPAGE_GET = "Base_AllBaseInfoByPage_V1_Get";
        String BASE_ALLBASEINFOGET_GET = "Base_AllBaseInfoGet_Get";
        String BASE_ALLENABLEBASEINFOBYPAGE_GET = "Base_AllEnableBaseInfoByPage_Get";
        String BASE_BASDTBINPURDETAILGET_GET = "Base_BasDtbInPurDetailGet_Get";
        String BASE_BASDTBINPURLISTBYPAGE_GET = "Base_BasDtbInPurListByPage_Get";
        String BASE_BASDTBINPURSTOCKINSUBMIT_UPDATE = "Base_BasDtbInPurStockInSubmit_Update";
        String BASE_BASDTBINPURSUMBIT_ADD = "Base_BasDtbInPurSumbit_Add";
        /**
         * Flagged, unversioned. Base_BaseInfoSumbit_V1_Add, Base_BaseInfoSumbit_V2_Update and
         * Base_BatchBaseSumbit_V1_Delete below are the unflagged Add, Update and Delete.
         */
        @Deprecated
        String BASE_BASEINFOSUMBIT_ADD = "Base_BaseInfoSumbit_Add";
        @Deprecated
        String BASE_BASEINFOSUMBIT_UPDATE = "Base_BaseInfoSumbit_Update";
        @Deprecated
        String BASE_BATCHBASESUMBIT_DELETE = "Base_BatchBaseSumbit_Delete";
        String BASE_DTBSHEETLISTBYPAGE_GET = "Base_DtbSheetListByPage_Get";
        String BASE_DTBSHEETSTOCKINLISTBYPAGE_GET = "Base_DtbSheetStockInListByPage_Get";
        String BASE_DTBSHEETSTOCKINSUBMIT_ADD = "Base_DtbSheetStockInSubmit_Add";
        String BASE_DTBSHEETSTOCKOUTSUBMIT_ADD = "Base_DtbSheetStockOutSubmit_Add";
        String BASE_ORDERSHEETSTOCKOUTLISTBYPAGE_GET = "Base_OrderSheetStockOutListByPage_V2_Get";
        String BASE_PURDTBSHEETDETAILGET_GET = "Base_PurDtbSheetDetailGet_Get";
        String BASE_PURDTBSHEETSUMBIT_ADD = "Base_PurDtbSheetSumbit_Add";
        String BASE_PURDTBSHEETSUMBIT_UPDATE = "Base_PurDtbSheetSumbit_Update";
        String BASE_SALDTBSHEETDETAILGET_GET = "Base_SalDtbSheetDetailGet_Get";
        /**
         * The name is unversioned, but the value pins _V1_. BASE_SINGLEBASEINFOGET_GET pins _V2_
         * and BASE_ORDERSHEETSTOCKOUTLISTBYPAGE_GET pins _V2_ the same way.
         */
        String BASE_SALDTBSHEETGET_GET = "Base_SalDtbSheetGet_V1_Get";
        /**
         * Flagged, and the value pins _V5_. Base_SalDtbSheetSumbit_V6_Add is flagged too; only
         * _V7_ is not.
         */
        @Deprecated
        String BASE_SALDTBSHEETSUMBIT_ADD = "Base_SalDtbSheetSumbit_V5_Add";
        String BASE_SALDTBSHEETSYNCSUBMIT_UPDATE = "Base_SalDtbSheetSyncSubmit_Update";
        String BASE_SALORDERDTBDETAILGET_GET = "Base_SalOrderDtbDetailGet_Get";
        String BASE_SHOPBASEINFOSUBMIT_ADD = "Base_ShopBaseSubmit_Add";
        String BASE_SINGLEBASEINFOGET_GET = "Base_SingleBaseInfoGet_V2_Get";
        String BasDtbPurSheet_BasDtbPurCheckSumbit_Update = "BasDtbPurSheet_BasDtbPurCheckSumbit_Update";
        String BasDtbPurSheet_BasDtbPurFillSheetDetailGet_Get = "BasDtbPurSheet_BasDtbPurFillSheetDetailGet_Get";
        String BasDtbPurSheet_BasDtbPurSheetDetailGet_Get = "BasDtbPurSheet_BasDtbPurSheetDetailGet_Get";
        String BasDtbPurSheet_BasDtbPurSheetGet_Get = "BasDtbPurSheet_BasDtbPurSheetGet_V1_Get";
        /**
         * Flagged, and the value pins _V2_. The _V3_ and _V6_ Add fields are both unflagged, so
         * callers pick one by field name.
         */
        @Deprecated
        String BasDtbPurSheet_BasDtbPurSheetSumbit_Add = "BasDtbPurSheet_BasDtbPurSheetSumbit_V2_Add";
        String BasDtbPurSheet_BasDtbPurSheetSumbit_V1_Update = "BasDtbPurSheet_BasDtbPurSheetSumbit_V1_Update";
        String BasDtbPurSheet_BasDtbPurSheetSumbit_V3_Add = "BasDtbPurSheet_BasDtbPurSheetSumbit_V3_Add";
        String BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add = "BasDtbPurSheet_BasDtbPurSheetSumbit_V6_Add";
        String BasDtbPurSheet_DtbPurSheetDataGet_Get = "BasDtbPurSheet_DtbPurSheetDataGet_Get";
        String BasDtbPurSheet_DtbPurSheetListByPage_Get = "BasDtbPurSheet_DtbPurSheetListByPage_Get";
        String BasDtbPurSheet_FillSheetSubmit_Add = "BasDtbPurSheet_FillSheetSubmit_Add";
        String BasDtbPurSheet_PurDtbSheetSyncSubmit_Update = "BasDtbPurSheet_PurDtbSheetSyncSubmit_Update";
        String BasDtbSalSheet_DtbSalCheckSubmit_Update = "BasDtbSalSheet_DtbSalCheckSubmit_Update";
        String BasDtbSalSheet_DtbSalCloseSubmit_Update = "BasDtbSalSheet_DtbSalCloseSubmit_Update";
        String BasDtbSalSheet_DtbSalSheetListByPage_Get = "BasDtbSalSheet_DtbSalSheetListByPage_Get";
        String BasDtbSalSheet_FillSheetSubmit_Add = "BasDtbSalSheet_FillSheetSubmit_Add";
        String Base_AllStockBaseInfoGet_Get = "Base_AllStockBaseInfoGet_Get";
        String Base_BaseInfoSumbit_V1_Add = "Base_BaseInfoSumbit_V1_Add";
        /**
         * The name says V1, but the value is the _V2_ string, identical to
         * Base_BaseInfoSumbit_V2_Update on the next line. No field in Base holds a _V1_Update
         * string for this call.
         */
        String Base_BaseInfoSumbit_V1_Update = "Base_BaseInfoSumbit_V2_Update";
        String Base_BaseInfoSumbit_V2_Update = "Base_BaseInfoSumbit_V2_Update";
        String Base_BaseStockGoodsStatisticsReport_Get = "Base_BaseStockGoodsStatisticsReport_Get";
        String Base_BatchBaseSumbit_V1_Delete = "Base_BatchBaseSumbit_V1_Delete";
        String Base_DeliveryRecordGet_Get = "Base_DeliveryRecordGet_Get";
        String Base_DtbRecordListByPage_Get = "Base_DtbRecordListByPage_Get";
        String Base_DtbSheetListByPage_V2_Get = "Base_DtbSheetListByPage_V2_Get";
        String Base_PurOrderDtbDetailGet_Get = "Base_PurOrderDtbDetailGet_Get";
        String Base_ReceivingRecordGet_Get = "Base_ReceivingRecordGet_Get";
        String Base_SalDtbFillSheetDetailGet_Get = "Base_SalDtbFillSheetDetailGet_Get";
        String Base_SalDtbSheetByBaseStockSkuGet_Get = "Base_SalDtbSheetByBaseStockSkuGet_Get";
        String Base_SalDtbSheetEnableUpdateGet_Get = "Base_SalDtbSheetEnableUpdateGet_Get";
        /**
         * The name is unversioned, but the value pins _V1_.
         */
        String Base_SalDtbSheetSumbit_Update = "Base_SalDtbSheetSumbit_V1_Update";
        @Deprecated
        String Base_SalDtbSheetSumbit_V6_Add = "Base_SalDtbSheetSumbit_V6_Add";
        String Base_SalDtbSheetSumbit_V7_Add = "Base_SalDtbSheetSumbit_V7_Add";
        /**
         * Flagged, and the value pins _V1_. The InvSheet list and detail strings live in MovBase,
         * not here.
         */
        @Deprecated
        String InvSheet_BaseStockInvSheetSubmit_Add = "InvSheet_BaseStockInvSheetSubmit_V1_Add";
        String InvSheet_BaseStockInvSheetSubmit_V2_Add = "InvSheet_BaseStockInvSheetSubmit_V2_Add";
        String InvSheet_BaseStockInvSheetSyncSubmit_Update = "InvSheet_BaseStockInvSheetSyncSubmit_Update";
        String PurOrderSheet_PurOrderFillSheetDetailGet_Get = "PurOrderSheet_PurOrderFillSheetDetailGet_Get";
        String SalCart_SalOrderFillSheetDetailGet_Get = "SalCart_SalOrderFillSheetDetailGet_Get";
        String Stock_PosSalBaseStock_Get = "Stock_PosSalBaseStock_Get";
    }

    /**
     * Login and password-recovery strings. The two PHONE_ fields here share one value.
     */
    public interface LoginIssue {
        String PHONE_VERIFICATIONGET_ADD = "Phone_VerificationGet_Add";
        /**
         * The name says V1, but the value is exactly the string in PHONE_VERIFICATIONGET_ADD on
         * the line above. The _V1_ string is Phone.Phone_VerificationGet_V1_Add.
         */
        String PHONE_VERIFICATIONGET_V1_ADD = "Phone_VerificationGet_Add";
        String PWDFORGET_EMAILCHECK_GET = "PWDForget_EmailCheck_Get";
        /**
         * Flagged; the _V1_ form follows on the next line.
         */
        @Deprecated
        String PWDFORGET_NEWPWDSUBMIT_ADD = "PWDForget_NewPWDSubmit_Add";
        String PWDFORGET_NEWPWDSUBMIT_V1_ADD = "PWDForget_NewPWDSubmit_V1_Add";
        String PWDFORGET_VERIFICATIONCHECK_GET = "PWDForget_VerificationCheck_Get";
        /**
         * Written with a lowercase v in _v1_, unlike the _V1_ used elsewhere. Java compares
         * strings case-sensitively, so the two spellings are different strings.
         */
        String PWDFORGET_VERIFICATIONCHECK_V1_GET = "PWDForget_VerificationCheck_v1_Get";
        String REGISTER_SERVICEAGREEMENTURLGET_GET = "Register_ServiceAgreementURLGet_Get";
        // 注册临时登录验证码确认
        String REGISTER_TRIALLOGINVERIFICATIONCHECK_GET = "Register_TrialLoginVerificationCheck_Get";
        // 注册临时登录验证码获取
        String REGISTER_TRIALLOGINVERIFICATIONGET_ADD = "Register_TrialLoginVerificationGet_Add";
    }

    public interface Employee {
        /**
         * The unversioned and _V1_ UserCardGet strings are both unflagged.
         */
        String COMMON_USERCARDGET_GET = "Common_UserCardGet_Get";
        String COMMON_USERCARDGET_V1_GET = "Common_UserCardGet_V1_Get";
        String CUST_USERLISTBYPAGE_GET = "Cust_UserListByPage_Get";
        /**
         * The MINE_ field names are unversioned, but both values pin _V1_.
         */
        String MINE_MINEHOMEGET_GET = "Mine_MineHomeGet_V1_Get";
        String MINE_USERINFOEDITSUBMIT_UPDATE = "Mine_UserInfoEditSubmit_V1_Update";
        /**
         * Same string as LoginIssue.PHONE_VERIFICATIONGET_ADD and
         * Finance.PHONE_VERIFICATIONGET_ADD. Each copy is a separate literal, so editing one
         * leaves the other two unchanged.
         */
        String PHONE_VERIFICATIONGET_ADD = "Phone_VerificationGet_Add";
        String USER_ALLUSERINFOBYPAGE_GET = "User_AllUserInfoByPage_Get";
        String USER_ALLUSERINFOGET_GET = "User_AllUserInfoGet_Get";
        String USER_CUSTLISTBYPAGE_GET = "User_CustListByPage_Get";
        String USER_MEANDSUBORDINATEGET_GET = "User_MeAndSubordinateGet_Get";
        String USER_NEWUSERINFOCHECKGET_GET = "User_NewUserInfoCheckGet_Get";
        String USER_OWNUSERCERTINFOGET_GET = "User_OwnUserCertInfoGet_Get";
        String USER_OWNUSERCERTINFOSUBMIT_ADD = "User_OwnUserCertInfoSubmit_Add";
        @Deprecated
        String USER_OWNUSERINFOSUBMIT_UPDATE = "User_OwnUserInfoSubmit_UpDate";
        String USER_OWNUSERPHONESUBMIT_UPDATE = "User_OwnUserPhoneSubmit_UpDate";
        String USER_OWNUSERPWDCHECK_GET = "User_OwnUserPWDCheck_Get";
        String USER_PNCUSTSEEKBYPAGE_GET = "User_PnCustSeekByPage_Get";
        String USER_PNSUPPSEEKBYPAGE_GET = "User_PnSuppSeekByPage_Get";
        /**
         * Flagged; User_SingleUserInfoGet_V1_Get further down is not.
         */
        @Deprecated
        String USER_SINGLEUSERINFOGET_GET = "User_SingleUserInfoGet_Get";
        /**
         * Flagged. The name is unversioned, but the value pins _V1_.
         * User_SingleUserInfoSubmit_V2_UpDate holds _V2_.
         */
        @Deprecated
        String USER_SINGLEUSERINFOSUBMIT_UPDATE = "User_SingleUserInfoSubmit_V1_UpDate";
        String USER_SUPPLISTBYPAGE_GET = "User_SuppListByPage_Get";
        String USER_TRANSFERFOLLOWUSERSUBMIT_UPDATE = "User_TransferFollowUserSubmit_Update";
        @Deprecated
        String USER_USERCARDINFOGET_GET = "User_UserCardInfoGet_Get";
        String USER_USERCHECKHISTORYLISTBYPAGE_GET = "User_UserCheckHistoryListByPage_Get";
        /**
         * Flagged, and the value pins _V1_. User_UserInfoCheckSubmit_V2_Add holds _V2_.
         */
        @Deprecated
        String USER_USERINFOCHECKSUBMIT_ADD = "User_UserInfoCheckSubmit_V1_Add";
        String User_AllJobUserInfoGet_Get = "User_AllJobUserInfoGet_Get";
        String User_ReSetUserPWDSubmit_UpDate = "User_ReSetUserPWDSubmit_UpDate";
        String User_SingleUserInfoGet_V1_Get = "User_SingleUserInfoGet_V1_Get";
        String User_SingleUserInfoSubmit_V2_UpDate = "User_SingleUserInfoSubmit_V2_UpDate";
        /**
         * Flagged; the _V1_ Update on the next line is not. The same applies to
         * UserBaseAndShopSubmit two lines further.
         */
        @Deprecated
        String User_UserAdminSubmit_Update = "User_UserAdminSubmit_Update";
        String User_UserAdminSubmit_V1_Update = "User_UserAdminSubmit_V1_Update";
        @Deprecated
        String User_UserBaseAndShopSubmit_Update = "User_UserBaseAndShopSubmit_Update";
        String User_UserBaseAndShopSubmit_V1_Update = "User_UserBaseAndShopSubmit_V1_Update";
        String User_UserInfoCheckSubmit_V2_Add = "User_UserInfoCheckSubmit_V2_Add";
        String User_UserSubmit_Add = "User_UserSubmit_Add";
    }

    public interface Depart {
        String DEPART_FIRSTLEVELGET_GET = "Depart_FirstLevelGet_Get";
        String DEPART_NEXTDEPGET_GET = "Depart_NextDepGet_Get";
        String DEPART_USERBYDEPIDGET_GET = "Depart_UserByDepIDGet_Get";
        // 批量添加部门用户
        String Depart_BatchDepUserSubmit_Add = "Depart_BatchDepUserSubmit_Add";
        String Depart_BatchDepUserSubmit_Update = "Depart_BatchDepUserSubmit_Update";
        String Depart_BmDepartDetailGet_Get = "Depart_BmDepartDetailGet_Get";
        /**
         * The flagged unversioned Add, Delete and Update have a _V1_ triple just below.
         */
        @Deprecated
        String Depart_BmDepartEditSubmit_Add = "Depart_BmDepartEditSubmit_Add";
        @Deprecated
        String Depart_BmDepartEditSubmit_Delete = "Depart_BmDepartEditSubmit_Delete";
        @Deprecated
        String Depart_BmDepartEditSubmit_Update = "Depart_BmDepartEditSubmit_Update";
        String Depart_BmDepartEditSubmit_V1_Add = "Depart_BmDepartEditSubmit_V1_Add";
        String Depart_BmDepartEditSubmit_V1_Delete = "Depart_BmDepartEditSubmit_V1_Delete";
        String Depart_BmDepartEditSubmit_V1_Update = "Depart_BmDepartEditSubmit_V1_Update";
        String Depart_BmDepartEmployeeListGet_Get = "Depart_BmDepartEmployeeListGet_Get";
        String Depart_BmDepartListGet_Get = "Depart_BmDepartListGet_Get";
        String Depart_JobUserByDepIDGet_Get = "Depart_JobUserByDepIDGet_Get";
    }
}
