/*
 * Holds one data-initialization record as plain string properties: the request and enterprise ids,
 * the requesting user and phone, the clear selection and clear data, a status, who checked it and
 * when, and the created and modified audit fields. Setters store values as given, with no parsing
 * or checks. The only logic is isClearGoods, which reads ClearSelect as a comma-separated list.
 * GoodsSyncDataService uses that check to decide whether local goods are deleted before a goods
 * sync.
 */
package com.ellalin.desktop.module.common.syncservice.bean;

import com.alibaba.android.arouter.utils.TextUtils;

public class InitRecord {

    /**
     * Every field is a String, dates included, so any date parsing or comparison is up to the code
     * that reads them.
     */
    private String RequestID;
    private String EntID;
    private String EntName;
    private String UserID;
    private String UserName;
    private String Phone;
    /**
     * Comma-separated list of what to clear; isClearGoods looks in it for the exact element
     * "Goods".
     */
    private String ClearSelect;
    private String ClearData;
    private String Status;
    private String CheckDate;
    private String CheckUserID;
    private String CheckUserName;
    private String CreatedDate;
    private String CreatedBy;
    private String ModifyDate;
    private String ModifyBy;


    public String getRequestID() {
        return RequestID;
    }

    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getClearSelect() {
        return ClearSelect;
    }

    public void setClearSelect(String clearSelect) {
        ClearSelect = clearSelect;
    }

    public String getClearData() {
        return ClearData;
    }

    public void setClearData(String clearData) {
        ClearData = clearData;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public String getCheckUserID() {
        return CheckUserID;
    }

    public void setCheckUserID(String checkUserID) {
        CheckUserID = checkUserID;
    }

    public String getCheckUserName() {
        return CheckUserName;
    }

    public void setCheckUserName(String checkUserName) {
        CheckUserName = checkUserName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getModifyBy() {
        return ModifyBy;
    }

    public void setModifyBy(String modifyBy) {
        ModifyBy = modifyBy;
    }

    /**
     * 数据初始化列表是否包含了商品
     */
    public boolean isClearGoods() {
        // A null or empty ClearSelect skips the split and returns false.
        if (!TextUtils.isEmpty(getClearSelect())) {
            String[] array = getClearSelect().split(",");
            for (String item: array) {
                // The match is exact and case-sensitive, and the elements are not trimmed:
                // "Stock,Goods" returns true, but "Stock, Goods" splits into "Stock" and " Goods"
                // and returns false.
                if ("Goods".equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }
}
