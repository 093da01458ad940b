/*
 * Maps each kind of scanned QR content to the marker that identifies it: numeric codes for
 * entities, three-letter codes for document types, and regular-expression patterns for web pages
 * and certificate PDFs.
 */
package com.ellalin.desktop.enumconstants;

public enum QRCodeProtocol {
    Enterprise("881"),
    Goods("886"),
    GoodsSku("887"),
    Shop("889"),
    User("888"),
    /**
     * RetailPosSheet below carries this same PSS value.
     */
    PosSalSheet("PSS"),
    OrderSheet("BOS"),
    AccountSheet("ACS"),
    MovOrderSheet("MOS"),
    DtbSheet("DTB"),
    PurOrderSheet("POS"),
    DtbPurSheet("DPS"),
    MovSheet("MOV"),
    SalInvoiceSheet("SIS"),
    PUrInvoiceSheet("PIS"),
    BaseStockInvSheet("BIS"),
    BaseStockAdjustSheet("BAS"),
    CostErrAdjustSheet("CEA"),
    EntAccountAdjustSheet("AAS"),
    FinanceRule("FNR"),
    FinSheet("FIN"),
    PaySheet("PAY"),
    RecSheet("REC"),
    PnCustDebtAdjustSheet("CAS"),
    PnSuppDebtAdjustSheet("SAS"),
    StaSheet("STA"),
    ExpenseSheet("EPS"),
    CustExpenseSheet("CES"),
    TransferSheet("TRS"),
    PnCustPriceSheet("PCP"),
    BaseStockOutSheet("BSO"),
    BaseStockInSheet("BSI"),
    LeagueMovSheet("LMS"),
    RetailPosSheet("PSS"),//零售单据
    /**
     * The last five values are regular expressions, not literal codes: ".*" matches any text and
     * "\\." is a literal dot, so they only match through regex matching such as String.matches.
     */
    ShopEntShop(".*mallhost.example/ShopEntShop.*"),
    ShopGoodsDetail(".*mallhost.example/ShopGoodsDetail.*"),
    SaleOrderDetail(".*mallhost.example/SaleOrderDetail.*"),
    EntCertPDF(".*/EntCert/EntCert_.*\\.pdf"),
    UserCertPDF(".*/EntCert/UserCert_.*\\.pdf");

    /**
     * The marker text, public and final, read directly since there is no getter.
     */
    public final String value;

    QRCodeProtocol(String value) {
        this.value = value;
    }

}
