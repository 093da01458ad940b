package com.ellalin.android.componentlib.api.constants;

/**
 * Pos <接口管理> 信息项
 */
public interface PosApiConstants {


    /**
     * <账户管理>
     */
    interface Finance {


        /**
         * 8.处理微信收款码消费
         */
        String Finance_MicropaySubmit_V2_Add = "Finance_MicropaySubmit_V2_Add";

        /**
         * 11.海贝壳支付退款
         */
        String Finance_HBBPayRefundSubmit_V1_Add = "Finance_HBBPayRefundSubmit_V1_Add";

        /**
         * 19.海贝壳微信支付-刷卡支付
         */
        String Finance_MicropaySubmit_V1_Add = "Finance_MicropaySubmit_V1_Add";

        /**
         * 33.支付状态获取
         */
        String Finance_PayQuery_Update = "Finance_PayQuery_Update";

        /**
         * 聚合收款码支付
         */
        String Finance_PosMicropaySubmit_V3_Add = "Finance_PosMicropaySubmit_V3_Add";

        /**
         * 聚合收款码
         */
        String Finance_PosMicropaySubmit_Add = "Finance_PosMicropaySubmit_Add";

        /**
         * 海贝壳支付退款
         */
        String Finance_HBBPayRefundSubmit_Add = "Finance_HBBPayRefundSubmit_Add";

        /**
         * 微信刷卡支付
         */
        String Finance_MicropaySubmit_Add = "Finance_MicropaySubmit_Add";

        /**
         * pos支付比例明细
         */
        String PosSal_PosSalKPIByPayType_Get = "PosSal_PosSalKPIByPayType_Get";

    }

    /**
     * <打印管理>
     */
    interface Print {

        /**
         * 17.获取门店打印机列表（包含POS打印机/云打印）
         */
        String SSE_EntPrinterListGet_Get = "SSE_EntPrinterListGet_Get";

        /**
         * 44.打印成功后回调接口
         */
        String Printer_PrintTimesSubmit_Update = "Printer_PrintTimesSubmit_Update";

    }


    /**
     * 员工签到
     */
    interface Sign {

        /**
         * 4.员工签退
         */
        String PosSign_PosSignOutSubmit_Add = "PosSign_PosSignOutSubmit_Add";

        /**
         * 6.员工签到列表
         */
        String PosSign_PosSignListByPage_Get = "PosSign_PosSignListByPage_Get";


        /**
         * 01.员工签到信息详情
         */
        String PosSign_PosSignDetailGet_Get = "PosSign_PosSignDetailGet_V1_Get";

        /**
         * 7.员工签退查询
         */
        String PosSign_PosSignOutCheckGet_Get = "PosSign_PosSignOutCheckGet_Get";

        /**
         * 1.员工签到
         */
        String HBBPos_PosSignIn_Add = "HBBPos_PosSignIn_Add";

        /**
         * 2.员工签到检查
         */
        String HBBPos_PosSignCheck_Get = "HBBPos_PosSignCheck_Get";

        /**
         * 3.员工签退
         */
        String HBBPos_PosSignOut_Add = "HBBPos_PosSignOut_Add";

        /**
         * 4.员工签退检查
         */
        String HBBPos_PosSignOutCheck_Get = "HBBPos_PosSignOutCheck_Get";

        /**
         * 5.班次查询
         */
        String HBBPos_PosSign_Get = "HBBPos_PosSign_Get";

    }


    /**
     * VIP管理
     */
    interface Vip {

        /**
         * 1.获取会员信息列表（搜索）-hbb
         */
        String Vip_EntVipDetails_V2_Get = "Vip_EntVipDetails_V2_Get";

        /**
         * 查询当前可用的会员卡
         */
        String EntCard_ScreenVipAailableCard_Get = "EntCard_ScreenVipAailableCard_Get";

        /**
         * 会员卡列表详情
         */
        String EntCard_VipCardList_Get = "EntCard_VipCardList_Get";

        /**
         * 1.根据会员卡号/手机查询会员列表
         */
        String EntVip_EntVipDetailGet_Get = "EntVip_EntVipDetailGet_Get";

        /**
         * 2.会员信息保存
         */
        String EntVip_EntVipSubmit_V1_Update = "EntVip_EntVipSubmit_V1_Update";

        /**
         * 4.消费项目列表
         */
        String EntVip_EntVipGoodsCountItemsByPage_Get = "EntVip_EntVipGoodsCountItemsByPage_Get";

        /**
         * 5.计次商品合计
         */
        String EntVip_EntVipGoodsCountGet_Get = "EntVip_EntVipGoodsCountGet_Get";

        /**
         * 8.获取会员的积分列表
         */
        String EntVip_EntVipScoreItemsByPage_Get = "EntVip_EntVipScoreItemsByPage_Get";

        /**
         * 7.获取会员的调整记录列表
         */
        String EntVip_EntVipAccountAdjustSheetListByPage_Get = "EntVip_EntVipAccountAdjustSheetListByPage_Get";

        /**
         * 28.会员消费记录
         */
        String EntVip_PosSalSheetListByPage_Get = "EntVip_PosSalSheetListByPage_Get";

        /**
         * 24.更新会员消费次数
         */
        String EntVip_EntVipGoodsCountSubmit_Update = "EntVip_EntVipGoodsCountSubmit_Update";

        /**
         * 获取会员信息
         */
        String EntVip_EntVipDetailGet_V1_Get = "EntVip_EntVipDetailGet_V1_Get";

        /**
         * 添加会员V2
         */
        String EntVip_EntVipSubmit_V2_Add = "EntVip_EntVipSubmit_V2_Add";

        /**
         * 会员列表（分页）
         */
        String EntVip_EntVipListByPage_V2_Get = "EntVip_EntVipListByPage_V2_Get";

        /* *****************************************  会员储值 ***************************************** */

        /**
         * 1.获取会员或者会员卡
         */
        String HBBPos_EntVip_V3_Get = "HBBPos_EntVip_V3_Get";

        /**
         * 2.添加会员
         */
        String HBBPos_EntVip_V2_Add = "HBBPos_EntVip_V2_Add";

        /**
         * 3.会员信息修改
         */
        String HBBPos_EntVip_Update = "HBBPos_EntVip_Update";

        /**
         * 4.会员储值规则管理列表
         */
        String VipRecharge_VipRechargeRuleListByPage_Get = "VipRecharge_VipRechargeRuleListByPage_Get";

        /**
         * 新增会员储值规则
         */
        String VipRecharge_VipRechargeRuleSumbit_V2_Add = "VipRecharge_VipRechargeRuleSumbit_V2_Add";

        /**
         * 5.编辑会员储值规则
         */
        String VipRecharge_VipRechargeRuleEdit_V2_Update = "VipRecharge_VipRechargeRuleEdit_V2_Update";

        /**
         * 6.会员充值
         */
        String VipRecharge_VipAccountRechargeSumbit_V2_Add = "VipRecharge_VipAccountRechargeSumbit_V2_Add";

        /**
         * 6.1会员充值
         */
        String VipRecharge_VipAccountRechargeSumbit_V4_Add = "VipRecharge_VipAccountRechargeSumbit_V4_Add";

        /**
         * 7.会员充值调账
         */
        String VipRecharge_VipAccountRechargeAcct_V2_Add = "VipRecharge_VipAccountRechargeAcct_V2_Add";

        /**
         * 8.会员储值明细
         */
        String VipRecharge_EntVipAccountItemsListByPage_Get = "VipRecharge_EntVipAccountItemsListByPage_Get";

        /**
         * 11.删除会员储值对照项(resources[])
         */
        String VipRecharge_VipRechargeRuleItems_Delete = "VipRecharge_VipRechargeRuleItems_Delete";

        /**
         * 查询会员储值营销储蓄商品合计
         */
        String EntVip_VipDepositSkuCollect_Get = "EntVip_VipDepositSkuCollect_Get";

        /**
         * 开通会员储值营销储蓄商品
         */
        String EntVip_VipDepositSku_V2_Add = "EntVip_VipDepositSku_V2_Add";

        /* *****************************************  会员积分 ***************************************** */

        /**
         * 2.积分规则管理列表
         */
        String VipScore_VipScoreRuleListByPage_V1_Get = "VipScore_VipScoreRuleListByPage_V1_Get";

        /**
         * 1.编辑积分规则
         */
        String VipScore_VipScoreRuleSubmit_V1_Update = "VipScore_VipScoreRuleSubmit_V1_Update";

        /**
         * 4.积分调整
         */
        String VipScore_VipScoreAdjustSheetSubmit_Add = "VipScore_VipScoreAdjustSheetSubmit_Add";

        /**
         * 3.积分调整单记账
         */
        String VipScore_VipScoreAdjustSheetAcct_Add = "VipScore_VipScoreAdjustSheetAcct_Add";

        /**
         * 查询会员积分规则结果
         */
        String PosSalSheet_VipScoreRuleResultGet_V2_Get = "PosSalSheet_VipScoreRuleResultGet_V2_Get";

        /**
         * 会员筛选条件
         */
        String EntVip_EntVipFilterGet_Get = "EntVip_EntVipFilterGet_Get";

        /**
         * 会员报表-储值报表
         */
        String Report_EntVipBalanceListByPage_Get = "Report_EntVipBalanceListByPage_Get";

        /**
         * 会员报表-积分报表
         */
        String Report_EntVipScoreListByPage_Get = "Report_EntVipScoreListByPage_Get";

        /**
         * 会员中心-会员标签筛选
         */
        String EntVip_EntTagGet_Get = "EntVip_EntTagGet_Get";

        /**
         * 会员中心-添加标签
         */
        String EntVip_EntTagSubmit_Update = "EntVip_EntTagSubmit_Update";

        /**
         * 会员中心-标签分析详情
         */
        String EntVip_EntVipAnalyse_Get = "EntVip_EntVipAnalyse_Get";

        /**
         * 会员管理-更多-会员等级修改/新增
         */
        String EntVip_EntVipClassSubmit_Update = "EntVip_EntVipClassSubmit_Update";

        /**
         * 会员管理-更多-会员等级详情
         */
        String EntVip_EntVipClassDetailGet_Get = "EntVip_EntVipClassDetailGet_Get";

        /**
         * 会员管理-更多-会员等级列表
         */
        String EntVip_EntVipClassListByPage_Get = "EntVip_EntVipClassListByPage_Get";

        /**
         * 会员管理-更多-会员等级删除
         */
        String EntVip_EntVipClassSumbit_Delete = "EntVip_EntVipClassSumbit_Delete";

        /**
         * 会员等级列表
         */
        String Vip_VipClassListByPage_Get = "Vip_VipClassListByPage_Get";

        /**
         * 会员储值报表-储值统计
         */
        String Report_VipDepositSkuStatistics_Get = "Report_VipDepositSkuStatistics_Get";



    }

    /**
     * 营销管理
     */
    interface Sal {

        /**
         * 1.获取桌台信息（分页）
         */
        String HBBPos_PosSalSheet_Get = "HBBPos_PosSalSheet_Get";

        /**
         * 单据详情
         */
        String HBBPos_PosSalSheetDetail_V3_Get = "HBBPos_PosSalSheetDetail_V3_Get";

        /**
         * 订单ID创建
         */
        String HBBPos_PosSalSheetIDCreate_Get = "HBBPos_PosSalSheetIDCreate_Get";

        /**
         * 开单
         */
        String HBBPos_PosSalSheetCreate_Add = "HBBPos_PosSalSheetCreate_Add";

        /**
         * 获取商品所有Bom值
         */
        String HBBPos_GoodsBomList_V2_Get = "HBBPos_GoodsBomList_V2_Get";
        /**
         * 获取门店二级分类下的所有商品接口
         */
        String HBBPos_GoodsClass_GoodsList_V5_Get = "HBBPos_GoodsClass_GoodsList_V5_Get";

        /**
         * 获取门店商品分类
         */
        String HBBPos_Goods_GoodsShopGoodsClassGet_Get = "HBBPos_Goods_GoodsShopGoodsClassGet_Get";

        /**
         * 详情
         */
        String PosSalSheet_PosSalSheetDetailGet_V2_Get = "PosSalSheet_PosSalSheetDetailGet_V2_Get";

        /**
         * 商品明细状态获取
         */
        String PosSalSheet_PosSalSheetDtbStatusGet_Get = "PosSalSheet_PosSalSheetDtbStatusGet_Get";

        /**
         * 商品明细状态更新
         */
        String PosSalSheet_PosSalSheetDtbStatusSubmit_Update = "PosSalSheet_PosSalSheetDtbStatusSubmit_Update";

        /**
         * 付款结账
         */
        String PosSalSheet_PosSalSheetSubmit_V17_Add = "PosSalSheet_PosSalSheetSubmit_V17_Add";

        /**
         * 12.更换桌台
         */
        String PosSalSheet_BaseTableReplaceSubmit_Update = "PosSalSheet_BaseTableReplaceSubmit_Update";

        /**
         * 退货
         */
        String PosSalSheet_PosSalSheetRefundSubmit_Add = "PosSalSheet_PosSalSheetRefundSubmit_Add";

        /**
         * 整单退货
         */
        String PosSalSheet_PosSalSheetCancelSubmit_Add = "PosSalSheet_PosSalSheetCancelSubmit_Add";

        /**
         * 仅记账
         */
        String PosSalSheet_PosSalSheetAcctSubmit_Add = "PosSalSheet_PosSalSheetAcctSubmit_Add";

        /**
         * 营销单记账
         */
        String PosSalSheet_PosSalSheetAcct_Add = "PosSalSheet_PosSalSheetAcct_Add";

        /**
         * 商品批量加入营销订单
         */
        String PosSalSheet_PosSalSheetSubmit_Add = "PosSalSheet_PosSalSheetSubmit_Add";

        /**
         * 多人点餐-商品勾兑提交
         */
        String PosSalSheet_PosSalSheetMergeAcctSubmit_Add = "PosSalSheet_PosSalSheetMergeAcctSubmit_Add";

        /**
         * 存酒商品勾兑剩余存酒量
         */
        String PosSalSheet_PosSalSheetDepositGoods_Get = "PosSalSheet_PosSalSheetDepositGoods_Get";

        /**
         * 获取购买了存酒的商品
         */
        String PosSalSheet_PosSalSheetGetDepositGoods_Get = "PosSalSheet_PosSalSheetGetDepositGoods_Get";

        /**
         * 获取存酒商品使用记录
         */
        String PosSalSheet_PosSalSheetGetDepositGoodsRecord_Get = "PosSalSheet_PosSalSheetGetDepositGoodsRecord_Get";

        /**
         * 营销列表获取_V4 （开单、取酒）
         */
        String PosSalSheet_PosSalSheetListByPage_V4_Get = "PosSalSheet_PosSalSheetListByPage_V4_Get";

        /**
         * 拷贝营销商品明细数据
         */
        String PosSalSheet_PosSalSheetMergeDetailGet_Get = "PosSalSheet_PosSalSheetMergeDetailGet_Get";

        /**
         * 合并营销单提交
         */
        String PosSalSheet_PosSalSheetMergeSubmit_Add = "PosSalSheet_PosSalSheetMergeSubmit_Add";

        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V1_Add = "PosSalSheet_PosSalSheetSubmit_V1_Add";

        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V2_Add = "PosSalSheet_PosSalSheetSubmit_V2_Add";

        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V3_Add = "PosSalSheet_PosSalSheetSubmit_V3_Add";
        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V5_Add = "PosSalSheet_PosSalSheetSubmit_V5_Add";
        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V7_Add = "PosSalSheet_PosSalSheetSubmit_V7_Add";
        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V9_Add = "PosSalSheet_PosSalSheetSubmit_V9_Add";
        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V11_Add = "PosSalSheet_PosSalSheetSubmit_V11_Add";

        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V12_Add = "PosSalSheet_PosSalSheetSubmit_V12_Add";

        /**
         * 新增营销订单
         */
        @Deprecated
        String PosSalSheet_PosSalSheetSubmit_V13_Add = "PosSalSheet_PosSalSheetSubmit_V13_Add";

        /**
         * 营销业绩统计
         */
        String PosSal_PosSalKPI_Get = "PosSal_PosSalKPI_Get";

    }

    /**
     * 报表管理
     */
    interface Report {

        /**
         * 营销分析报表 获取
         */
        String Report_PosSalSheetTimeAnalysis_V1_Get = "Report_PosSalSheetTimeAnalysis_V1_Get";

    }

    /**
     * Pos桌台管理
     */
    interface PosTable {

        /**
         * 3.桌位信息添加
         */
        String Table_BaseTableSubmit_Add = "Table_BaseTableSubmit_Add";

        /**
         * 4.桌位信息更新
         */
        String Table_BaseTableSubmit_Update = "Table_BaseTableSubmit_Update";

        /**
         * 5.桌位信息删除（批量）
         */
        String Table_BaseTableItemsSubmit_Delete = "Table_BaseTableItemsSubmit_Delete";

        /**
         * 6.桌位信息批量添加
         */
        String Table_BatchBaseTableSubmit_Add = "Table_BatchBaseTableSubmit_Add";

        /**
         * 7.桌位信息搜索列表（分页）
         */
        String Table_BaseTablesListByPage_Get = "Table_BaseTablesListByPage_Get";


        /**
         * 10.获取桌位类别列表
         */
        String Table_BaseTableClassListGet_Get = "Table_BaseTableClassListGet_Get";

        /**
         * 11.单一桌表排序
         */
        String Table_BaseTableSortBy_Update = "Table_BaseTableSortBy_Update";
    }

    /**
     * <公共>
     */
    interface Phone {

        /**
         * 获取固话区号数据
         */
        String Phone_SMSAreaGet_Get = "Phone_SMSAreaGet_Get";

    }

}
