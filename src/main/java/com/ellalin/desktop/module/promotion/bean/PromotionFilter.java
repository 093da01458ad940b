/*
 * Holds the criteria for filtering a promotion list as plain strings: search text, begin and end
 * dates, document status, promotion status and plan type, each set and read through a getter and
 * setter with no checks.
 */
package com.ellalin.desktop.module.promotion.bean;

public class PromotionFilter {

  private String SearchName;//单号、（门店）名称、促销员

  public String getSearchName() {
    return SearchName;
  }

  public void setSearchName(String searchName) {
    SearchName = searchName;
  }

  /**
   * Dates are kept exactly as set, with no check on their format or on begin coming before end.
   */
  private String BeginDate;
  private String EndDate;

  public String getBeginDate() {
    return BeginDate;
  }

  public void setBeginDate(String beginDate) {
    BeginDate = beginDate;
  }

  public String getEndDate() {
    return EndDate;
  }

  public void setEndDate(String endDate) {
    EndDate = endDate;
  }

  private String Status;//单据状态

  public String getStatus() {
    return Status;
  }

  public void setStatus(String status) {
    Status = status;
  }

  private String PromoteStatus;

  public String getPromoteStatus() {
    return PromoteStatus;
  }

  public void setPromoteStatus(String promoteStatus) {
    PromoteStatus = promoteStatus;
  }

  private String PlanType;

  public String getPlanType() {
    return PlanType;
  }

  public void setPlanType(String planType) {
    PlanType = planType;
  }
}
