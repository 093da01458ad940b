/*
 * Enumerates the keys of the system parameters, each constant carrying its key as a string. Every
 * value is spelled exactly like the constant's own name, so value, getType() and name() all give
 * the same text for each one. Most keys are automatic sync switches; the rest cover decimal
 * places, stock rules, printing and other settings.
 */
package com.ellalin.desktop.enumconstants;

/**
 * 系统参数类型
 */
public enum SysParamsType {
    AmoPoint("AmoPoint"),
    DiscountPoint("DiscountPoint"),
    PQuaPoint("PQuaPoint"),
    PricePoint("PricePoint"),
    QuaPoint("QuaPoint"),
    AllowNegativeStock("AllowNegativeStock"),
    AvailableStockOn("AvailableStockOn"),
    /**
     * From here to AutoSyncERPBaseStock every key starts with AutoSync. Several document kinds
     * appear as a family, such as AutoSyncRecSheet, AutoSyncRecSheetCheck and AutoSyncRecSheetAcc,
     * and each member is a separate key, so adding one for a new kind does not add its siblings.
     */
    AutoSyncBase("AutoSyncBase"),
    AutoSyncBaseStock("AutoSyncBaseStock"),
    AutoSyncCustomerAdd("AutoSyncCustomerAdd"),
    AutoSyncDepart("AutoSyncDepart"),
    AutoSyncGoods("AutoSyncGoods"),
    AutoSyncOrderCheck("AutoSyncOrderCheck"),
    AutoSyncUserCheck("AutoSyncUserCheck"),
    AutoSyncCustomerType("AutoSyncCustomerType"),
    AutoSyncRegion("AutoSyncRegion"),
    AutoSyncGoodsClass("AutoSyncGoodsClass"),
    AutoSyncGoodsAttribute("AutoSyncGoodsAttribute"),
    AutoSyncGoodsBrand("AutoSyncGoodsBrand"),
    AutoSyncDtbSheetEx("AutoSyncDtbSheetEx"),
    AutoSyncEntOrderClass("AutoSyncEntOrderClass"),
    AutoSyncMovOrderSheet("AutoSyncMovOrderSheet"),
    AutoSyncSupplierAdd("AutoSyncSupplierAdd"),
    AutoSyncSupplierType("AutoSyncSupplierType"),
    AutoSyncEntPayType("AutoSyncEntPayType"),
    AutoSyncSalOrderSheet("AutoSyncSalOrderSheet"),
    AutoSyncDtbSheetExCheck("AutoSyncDtbSheetExCheck"),
    AutoSyncMovOrderSheetCheck("AutoSyncMovOrderSheetCheck"),
    AutoSyncEntAccount("AutoSyncEntAccount"),
    AutoSyncPaySheet("AutoSyncPaySheet"),
    AutoSyncRecSheet("AutoSyncRecSheet"),
    AutoSyncDtbPurSheet("AutoSyncDtbPurSheet"),
    AutoSyncPurOrderSheet("AutoSyncPurOrderSheet"),
    AutoSyncDtbPurSheetCheck("AutoSyncDtbPurSheetCheck"),
    AutoSyncDtbPurSheetAcc("AutoSyncDtbPurSheetAcc"),
    AutoSyncDtbSheetExAcc("AutoSyncDtbSheetExAcc"),
    AutoSyncPaySheetAcc("AutoSyncPaySheetAcc"),
    AutoSyncRecSheetAcc("AutoSyncRecSheetAcc"),
    AutoSyncCustExpenseSheet("AutoSyncCustExpenseSheet"),
    AutoSyncTransferSheet("AutoSyncTransferSheet"),
    AutoSyncRecSheetCheck("AutoSyncRecSheetCheck"),
    AutoSyncPaySheetCheck("AutoSyncPaySheetCheck"),
    AutoSyncBaseStockInvSheet("AutoSyncBaseStockInvSheet"),
    AutoSyncMovSheet("AutoSyncMovSheet"),
    AutoSyncMovSheetAcc("AutoSyncMovSheetAcc"),
    AutoSyncMovSheetCheck("AutoSyncMovSheetCheck"),
    AutoSyncBaseStockInvSheetAcc("AutoSyncBaseStockInvSheetAcc"),
    AutoSyncBaseStockInvSheetCheck("AutoSyncBaseStockInvSheetCheck"),
    AutoSyncERPBaseStock("AutoSyncERPBaseStock"),

    /**
     * The remaining keys cover expenses, printing, currency, language, table use and weighing.
     */
    SalOrderItemExpense("SalOrderItemExpense"),
    SalDtbItemExpense("SalDtbItemExpense"),
    PrintVer("PrintVer"),
    MovOutIn("MovOutIn"),
    Currency("Currency"),
    RecAdjAmo("RecAdjAmo"),
    AppLanguage("AppLanguage"),
    IsTable("IsTable"),//是否可以多人使用
    PrintSplit("PrintSplit"),
    WeighingUnit("WeighingUnit"),//设置计量秤码单位参数
    BarCodeLeft("BarCodeLeft"),//设置打印参数
    BarCodeRight("BarCodeRight"),//设置打印参数
    PrintUserPrintSet("PrintUserPrintSet"),
    PurDtbSheetNoCheck("PurDtbSheetNoCheck"),
    IsVipPayCheck("IsVipPayCheck");//{前台}支付是否同步到erp

    /**
     * Public and final, so callers can read value directly instead of calling getType.
     */
    public final String value;

    private SysParamsType(String value) {
        this.value = value;
    }

    public String getType() {
        return value;
    }
}
