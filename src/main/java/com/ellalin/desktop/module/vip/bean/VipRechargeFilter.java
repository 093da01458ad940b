/*
 * Bundles the conditions for a recharge record query: a search text, a begin and end date, a pay
 * type, a handling user and a base, plus paging by index and size. String fields left unset stay
 * null, while the two int paging fields default to 0, so a caller that never sets PageSize sends a
 * page size of 0.
 */
package com.ellalin.desktop.module.vip.bean;

public class VipRechargeFilter {
    private String SearchName;
    private String BeginDate;
    private String EndDate;
    private String PayTypeID;
    private String DealUserID;
    /**
     * Nothing here fixes whether the first page is 0 or 1; the value passes through as set.
     */
    private int PageIndex;
    private int PageSize;
    private String BaseID;

    public String getBaseID() {
        return this.BaseID;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
    }

    public int getPageIndex() {
        return this.PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return this.PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public String getSearchName() {
        return this.SearchName;
    }

    public void setSearchName(String SearchName) {
        this.SearchName = SearchName;
    }

    public String getBeginDate() {
        return this.BeginDate;
    }

    public void setBeginDate(String BeginDate) {
        this.BeginDate = BeginDate;
    }

    public String getEndDate() {
        return this.EndDate;
    }

    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    public String getPayTypeID() {
        return this.PayTypeID;
    }

    public void setPayTypeID(String PayTypeID) {
        this.PayTypeID = PayTypeID;
    }

    public String getDealUserID() {
        return this.DealUserID;
    }

    public void setDealUserID(String DealUserID) {
        this.DealUserID = DealUserID;
    }
}
