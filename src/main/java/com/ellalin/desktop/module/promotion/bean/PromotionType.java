/*
 * Describes one promotion plan type as strings: its code, name, parent type code, description and
 * image, each with a getter and setter. The nested Type annotation groups the integer plan type
 * codes that promotion logic compares against.
 */
package com.ellalin.desktop.module.promotion.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PromotionType {

  private String PlanType;
  private String PlanTypeName;
  private String ParentPlanType;
  private String PlanTypeDescribe;//描述
  private String PlanTypeImg;//图片

  public String getPlanType() {
    return PlanType;
  }

  public void setPlanType(String PlanType) {
    this.PlanType = PlanType;
  }

  public String getPlanTypeName() {
    return PlanTypeName;
  }

  public void setPlanTypeName(String PlanTypeName) {
    this.PlanTypeName = PlanTypeName;
  }

  public String getParentPlanType() {
    return ParentPlanType;
  }

  public void setParentPlanType(String ParentPlanType) {
    this.ParentPlanType = ParentPlanType;
  }

  public String getPlanTypeDescribe() {
    return PlanTypeDescribe;
  }

  public void setPlanTypeDescribe(String planTypeDescribe) {
    PlanTypeDescribe = planTypeDescribe;
  }

  public String getPlanTypeImg() {
    return PlanTypeImg;
  }

  public void setPlanTypeImg(String planTypeImg) {
    PlanTypeImg = planTypeImg;
  }

  /**
   * With SOURCE retention the annotation is dropped at compile time, so it only holds int
   * constants; the codes 0 to 7 are each used once and must stay distinct because callers switch
   * on them.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
    int FULL_GIVE = 4;//买赠计划
    int FULL_DICOUNT = 5;

    int LIMIT_PRICE = 1;
    int LIMIT_DISCOUNT = 2;
    int LIMIT_LESS_PRICE = 3;

    int FULL_REDUTION = 6;
    int PREVIOUD_SELL = 0;
    int REDEMPTION = 7;	//换购活动
  }

}
