package com.ellalin.desktop.enumconstants;

/**
 * 权限配置
 */

public @interface LimitID {

    /*
     * 基础设置
     */
    /** 基础设置 */
    String Base = "Base";
    /** 用户 */
    String User = "User";
    /** 供应商 */
    String PnSupp = "PnSupp";

    /*
     * 商品设置
     */
    /** 商品 */
    String Goods = "Goods";

    /** 商品SKU */
    String GoodsSku = "GoodsSku";

    /** 商品分类 */
    String GoodsClass = "GoodsClass";

    /** 商品属性 */
    String GoodsAttribute = "GoodsAttribute";

    /** 商品品牌 */
    String GoodsBrand = "GoodsBrand";

    /** 条码打印 */
    String BarCodePrint = "BarCodePrint";

    /*
     * 会员设置
     */
    /** VIP分类 */
    String VipClass = "VipClass";

    /** 会员积分规则 */
    String VipScoreRule = "VipScoreRule";

    /** 会员充值规则 */
    String VipRechargeRule = "VipRechargeRule";

    /*
     * 会员账户
     */
    /** 会员充值单 */
    String EntAccount = "EntAccount";

    /** 会员储值流水账 */
    String VipRechargeItems = "VipRechargeItems";

    /** 会员账户调整单 */
    String VipAccountAdjustSheet = "VipAccountAdjustSheet";

    /*
     * 会员积分
     */
    /** 会员积分调整单 */
    String VipScoreAdjustSheet = "VipScoreAdjustSheet";

    /** 会员卡 */
    String EntCard = "EntCard";

    /** 会员卡方案 */
    String EntCardPlan = "EntCardPlan";

    /*
     * 签到管理
     */
    /** 签到 */
    String PosSign = "PosSign";

    /** 签退记录 */
    String SignOutRecord = "SignOutRecord";

    /** 现金内部存取 */
    String PosDeposit = "PosDeposit";

    /*
     * 营销
     */
    /** 营销计划 */
    String PromotePlan = "PromotePlan";

    /*
     * 单据管理
     */
    /** 配销类型 */
    String DtbType = "DtbType";

    /** 采购入库单 */
    String DtbPurSheet = "DtbPurSheet";

    /** 采购退货单 */
    String DtbPurBackSheet = "DtbPurBackSheet";

    /** 库存盘点 */
    String BaseStockInvSheet = "BaseStockInvSheet";

    /** POS销售单 */
    String PosSalSheet = "PosSalSheet";

    /** 批发订单 */
    String SalOrderSheet = "SalOrderSheet";

    /** 批发，退单*/
    String SalBackOrderSheet = "SalBackOrderSheet";


    /** 联营订单 */
    String LeagueOrderSheet = "LeagueOrderSheet";

    /** 联营退单*/
    String LeagueBackOrderSheet = "LeagueBackOrderSheet";

    /** 移库单 */
    String MovSheet = "MovSheet";

    /** 移出单 */
    String MovOutSheet = "MovOutSheet";

    /** 移入单 */
    String MovInSheet = "MovInSheet";

    /** 移库订单 */
    String MovOrderSheet = "MovOrderSheet";


    /*
     * 报表
     */
    /** 库存统计 */
    String RptBaseStock = "RptBaseStock";
    /** 商品库存汇总 */
    String RptBaseStockGoods = "RptBaseStockGoods";
    /** 商品库存明细 */
    String RptBaseStockGoodsItems = "RptBaseStockGoodsItems";

    /** 库存盘点 */
    String RptBaseStockInv = "RptBaseStockInv";

    /** 现金统计 */
    String RptDeposit = "RptDeposit";

    /** 会员储值统计 */
    String RptVipBalAmo = "RptVipBalAmo";

    /** 会员积分统计 */
    String RptVipScore = "RptVipScore";

    /** 补货建议单 */
    String ReplenishQuery = "DtbPurSheet";

    /** 支付记录 */
    String RptHBBPay = "RptHBBPay";

    /*
     * 中餐开档单
     */
    /**中餐开档单*/
    String PosCYSignIn = "PosCYSignIn";
    /**中餐交接班 */
    String PosCYJSSheet = "PosCYJSSheet";

    /**中餐退菜单*/
    String PosCYTCSheet = "PosCYTCSheet";
    /**中餐交款单*/
    String PosCYYJSheet = "PosCYYJSheet";

    /**中餐结班单*/
    String PosCYSignOut = "PosCYSignOut";
    /**中餐赠送记录单 */
    String PosCYSendSheet = "PosCYSendSheet";

    /** 批发报表-门店流水统计 */
    String RptPos = "RptPos";

    /** 批发报表-门店流水明细 */
    String RptPosItems = "RptPosItems";

    /** 批发报表-员工销售统计 */
    String RptPosRec = "RptPosRec";

    /** 批发报表-销售毛利汇总 */
    String RptPosSalProfit = "RptPosSalProfit";

    /** 批发报表-销售毛利明细 */
    String RptPosSalProfitItems = "RptPosSalProfitItems";

    /** 会员账户流水账 */
    String RptEntAccountItems = "RptEntAccountItems";

    /** 商品周转 */
    String RptGoodsDeposit = "RptGoodsDeposit";


    /**门店销售单金额修改截至日期*/
    String SheetLimitPosSalDateEdit = "SheetLimitPosSalDateEdit";

    /**门店销售单是否可以赠送*/
    String SheetLimitPosSalSheetGive = "SheetLimitPosSalSheetGive";

    /**门店销售单是否可以退货*/
    String SheetLimitPosSalNoBack = "SheetLimitPosSalNoBack";

    /**VIP限制vip编码修改 */
    String VIPLimitVipClassEdit = "VIPLimitVipClassEdit";

    /**VIP限制出生年月修改 */
    String VIPLimitVipBirthEdit = "VIPLimitVipBirthEdit";

    /**商品业务-запретить редактировать цену */
    String PriceLimitMinDiscount = "PriceLimitMinDiscount";

    /**采购单запретить просмотр закупочных цен приход】 */
    String PriceLimitDtbPurHidePrice = "PriceLimitDtbPurHidePrice";

    /**【采购退货单запретить просмотр закупочных цен приход-возврат】 */
    String PriceLimitDtbSalHidePrice = "PriceLimitDtbSalHidePrice";

    /**【移库запретить просмотр закупочных цен перемещение】 */
    String PriceLimitMov = "PriceLimitMov";

    /**【订单запретить просмотр закупочных цен заказ】 */
    String PriceLimitMovOrder = "PriceLimitMovOrder";

    /**【联营销售запретить просмотр закупочных цен касса】 */
    String PriceLimitPosSalSheet = "PriceLimitPosSalSheet";

    /**【手机单据запретить просмотр закупочных цен продаж】 */
    String PriceLimitSalMultiPrice = "PriceLimitSalMultiPrice";

    /**【批发订单запретить просмотр закупочных цен предварительный заказ】 */
    String PriceLimitSalOrder = "PriceLimitSalOrder";

    /**POS界面约束唤醒开钱箱 */
    String OpenCashBox = "OpenCashBox";
}
