/*
 * Holds the string keys that name each kind of printable item, from stock moves and payments to
 * reconciliation data, barcode labels and member records. With SOURCE retention the annotation
 * leaves nothing behind after compiling, but its fields are compile-time constant strings that
 * callers read directly as PrintSheetType.X.
 */
package com.ellalin.desktop.enumconstants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface  PrintSheetType {
    /**
     * Each value here is its constant's name in upper case.
     */
    String MovSheet = "MOVSHEET";
    String MovOrderSheet = "MOVORDERSHEET";
    String PaySheet = "PAYSHEET";
    String RecSheet = "RECSHEET";
    // 取自应收余额表的对账资料
    String RptArItems = "RPTARITEMS";
    // 取自应付余额表的对账资料
    String RptApItems = "RPTAPITEMS";
    String PDF = "PDF";//显示PDF文件
    String BarCode = "BARCODE";
    String PurDtbSheet = "PURDTBSHEET";
    String PurOrderSheet = "PURORDERSHEET";
    String SalDtbSheet = "SALDTBSHEET";
    String SalOrderSheet = "SALORDERSHEET";
    String TransferSheet = "TRANSFERSHEET";
    String ExpenseSheet = "EXPENSESHEET";
    String CustExpenseSheet = "CUSTEXPENSESHEET";
    String CustARStaSheet = "CUSTARSTASHEET";
    String PnCustPriceSheet = "PNCUSTPRICESHEET";
    String PosSignOut = "POSSIGNOUT";
    String PosSalSheet = "POSSALSHEET";
    String BaseStockInvSheet = "BASESTOCKINVSHEET";
    String BaseStockAdjustSheet = "BASESTOCKADJUSTSHEET";
    String BaseStockInSheet = "BASESTOCKINSHEET";
    String BaseStockOutSheet = "BASESTOCKOUTSHEET";
    String VIPDEPOSITSHEET ="VIPDEPOSITSHEET";
    String VIPGOODSCOUNTITEMS ="VIPGOODSCOUNTITEMS";
    String VIPACCOUNTRECHARGE = "VIPACCOUNTRECHARGE";

}
