/*
 * Holds the outcome of one payment: the payment sheet number, a status code, the amount as text,
 * an error code and description, and the source document's type and number. The fields are filled
 * through the setters, and isSuccess reads the status against the PayStatus codes.
 */
package com.ellalin.desktop.bean.pay;

public class PayResult {

    /**
     * 支付单号
     */
    private String SheetID;
    /**
     * 支付状态 2:成功 3:失败
     */
    private int Status;
    /**
     * 支付金额
     */
    private String Amo;
    /**
     * 错误码
     */
    private String ErrCode;
    /**
     * 错误描述
     */
    private String ErrDescribe;
    /**
     * 源单据类型
     */
    private String SourceType;
    /**
     * 源单据号
     */
    private String SourceSheetID;

    /**
     * status 四种状态
     */
    public interface PayStatus {
        /**
         * 待支付
         */
        int WAIT_TO_PAY = 0;
        /**
         * 正在支付
         */
        int PAYING = 1;
        /**
         * 支付成功
         */
        int PAY_SUCCEED = 2;
        /**
         * 支付失败
         */
        int PAY_FAILED = 3;
    }

    /**
     * Identifies the payment sheet itself; getSourceSheetID returns the number of the document
     * that the payment belongs to.
     */
    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String SheetID) {
        this.SheetID = SheetID;
    }

    /**
     * A new instance holds 0, which equals WAIT_TO_PAY until setStatus is called with another
     * code.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    /**
     * The amount is held as text and is neither parsed nor checked here.
     */
    public String getAmo() {
        return Amo;
    }

    public void setAmo(String Amo) {
        this.Amo = Amo;
    }

    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String ErrCode) {
        this.ErrCode = ErrCode;
    }

    public String getErrDescribe() {
        return ErrDescribe;
    }

    public void setErrDescribe(String ErrDescribe) {
        this.ErrDescribe = ErrDescribe;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String SourceType) {
        this.SourceType = SourceType;
    }

    public String getSourceSheetID() {
        return SourceSheetID;
    }

    public void setSourceSheetID(String SourceSheetID) {
        this.SourceSheetID = SourceSheetID;
    }

    /**
     * Only status 2 (PAY_SUCCEED) gives true, so PAYING (1), PAY_FAILED (3), the unset 0 or any
     * other code all give false.
     */
    public boolean isSuccess(){
        return PayStatus.PAY_SUCCEED == Status;
    }
}
