/*
 * Carries one payment record as plain fields with getters and setters and no logic. The fields
 * cover amounts, source, own and transfer sheet IDs, a status code and its name, an error code and
 * description, and the account, channel, direction and user name. The class extends and implements
 * nothing, so unlike the two OrderSkuItems subclasses it inherits no fields. Nothing here parcels
 * or persists it.
 */
package com.ellalin.desktop.bean.item;

public class PaymentItem {
    /**
     * Amo, DiscountAmo and PayAmo are all text. Any sum or difference between them needs parsing
     * first, and the class does not relate one to another.
     */
    private String Amo;
    private String DiscountAmo;
    private String EntID;
    private String CreatedDate;
    /**
     * ErrCode and ErrDescribe are independent strings. Setting them has no effect on Status or
     * StatusName.
     */
    private String ErrCode;
    private String ErrDescribe;
    private String PayAmo;
    private String SourceSheetID;
    private String SourceType;
    /**
     * Status and StatusName are set separately, so changing one does not update the other.
     */
    private String Status;
    private String StatusName;
    /**
     * SheetID, TransSheetID and SourceSheetID are three separate values. The class does not link
     * them to one another.
     */
    private String SheetID;
    private String SheetTypeName;
    private String TransSheetID;
    private String AcctId;
    private String AcctName;
    private String PayChannel;
    private String InOutType;
    /**
     * An int that reads 0 until it is set. Every other field is a String and reads null until it
     * is set.
     */
    private int IsSourceSheetAcc;
    private String UserName;

    public String getSheetTypeName() {
        return SheetTypeName;
    }

    public void setSheetTypeName(String sheetTypeName) {
        SheetTypeName = sheetTypeName;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getSourceSheetID() {
        return SourceSheetID;
    }

    public void setSourceSheetID(String sourceSheetID) {
        SourceSheetID = sourceSheetID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String errCode) {
        ErrCode = errCode;
    }

    public String getErrDescribe() {
        return ErrDescribe;
    }

    public void setErrDescribe(String errDescribe) {
        ErrDescribe = errDescribe;
    }

    public String getAmo() {
        return Amo;
    }

    public void setAmo(String amo) {
        Amo = amo;
    }

    public String getDiscountAmo() {
        return DiscountAmo;
    }

    public void setDiscountAmo(String discountAmo) {
        DiscountAmo = discountAmo;
    }

    public String getPayAmo() {
        return PayAmo;
    }

    public void setPayAmo(String payAmo) {
        PayAmo = payAmo;
    }

    public String getSheetID() {
        return SheetID;
    }

    public void setSheetID(String sheetID) {
        SheetID = sheetID;
    }

    public String getTransSheetID() {
        return TransSheetID;
    }

    public void setTransSheetID(String transSheetID) {
        TransSheetID = transSheetID;
    }

    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String acctName) {
        AcctName = acctName;
    }

    public String getAcctId() {
        return AcctId;
    }

    public void setAcctId(String acctId) {
        AcctId = acctId;
    }

    public String getPayChannel() {
        return PayChannel;
    }

    public void setPayChannel(String payChannel) {
        PayChannel = payChannel;
    }

    public String getInOutType() {
        return InOutType;
    }

    public void setInOutType(String inOutType) {
        InOutType = inOutType;
    }

    public int getIsSourceSheetAcc() {
        return IsSourceSheetAcc;
    }

    public void setIsSourceSheetAcc(int isSourceSheetAcc) {
        IsSourceSheetAcc = isSourceSheetAcc;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
