/*
 * Holds one gradient tier of a promotion, tied to its enterprise and sheet. It records the
 * quantity or amount that must be reached and the gift amount or discount granted, all stored as
 * strings. The class is a LiteOrm table with an auto-increment ID and an Android Parcelable. It is
 * also Comparable, so tiers sort by their numeric Gradient label.
 */
package com.ellalin.desktop.module.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 促销活动阶梯
 */
@Table("GradientBean")
public class GradientBean  implements Parcelable, Comparable<GradientBean> {

  /**
   * Assigned by LiteOrm on insert and carried through the parcel.
   */
  @PrimaryKey(AssignType.AUTO_INCREMENT)
  private  long ID;//主键
  private String EntID;//机构编码	EntID
  private String SheetID;//单据号	SheetID
  private String Gradient;//阶梯标签	Gradient
  private String GradientKey;//阶梯标识	GradientKey
  private String PR_OverQua;//促销活动属性阶梯满足商品总数量	PR_OverQua
  private String PR_OverAmo;//促销活动属性阶梯满足金额	PR_OverAmo
  private String PD_GiftAmo;//阶梯赠送货款	PD_GiftAmo
  private String PD_Discount;//阶梯折扣	PD_Discount

  public GradientBean() {
  }


  /**
   * Reads the fields in exactly the order writeToParcel writes them. PR_OverAmo comes before
   * PR_OverQua, and PD_Discount before PD_GiftAmo, which differs from the declaration order, so
   * both methods must change together.
   */
  protected GradientBean(Parcel in) {
    ID = in.readLong();
    EntID = in.readString();
    SheetID = in.readString();
    Gradient = in.readString();
    GradientKey = in.readString();
    PR_OverAmo = in.readString();
    PR_OverQua = in.readString();
    PD_Discount = in.readString();
    PD_GiftAmo = in.readString();
  }

  public String getEntID() {
    return EntID;
  }

  public void setEntID(String entID) {
    EntID = entID;
  }

  public String getSheetID() {
    return SheetID;
  }

  public void setSheetID(String sheetID) {
    SheetID = sheetID;
  }

  public String getGradient() {
    return Gradient;
  }

  public void setGradient(String gradient) {
    Gradient = gradient;
  }

  public String getGradientKey() {
    return GradientKey;
  }

  public void setGradientKey(String gradientKey) {
    GradientKey = gradientKey;
  }

  public String getPR_OverQua() {
    return PR_OverQua;
  }

  public void setPR_OverQua(String PR_OverQua) {
    this.PR_OverQua = PR_OverQua;
  }

  public String getPR_OverAmo() {
    return PR_OverAmo;
  }

  public void setPR_OverAmo(String PR_OverAmo) {
    this.PR_OverAmo = PR_OverAmo;
  }

  public String getPD_GiftAmo() {
    return PD_GiftAmo;
  }

  public void setPD_GiftAmo(String PD_GiftAmo) {
    this.PD_GiftAmo = PD_GiftAmo;
  }

  public String getPD_Discount() {
    return PD_Discount;
  }

  public void setPD_Discount(String PD_Discount) {
    this.PD_Discount = PD_Discount;
  }

  @Override
  public String toString() {
    return "GradientBean{" +
        "ID='" + ID + '\'' +
        ", EntID='" + EntID + '\'' +
        ", SheetID='" + SheetID + '\'' +
        ", Gradient='" + Gradient + '\'' +
        ", GradientKey='" + GradientKey + '\'' +
        ", PR_OverQua='" + PR_OverQua + '\'' +
        ", PR_OverAmo='" + PR_OverAmo + '\'' +
        ", PD_GiftAmo='" + PD_GiftAmo + '\'' +
        ", PD_Discount='" + PD_Discount + '\'' +
        '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }



  /**
   * The write order is the contract with the Parcel constructor. Any added field must be written
   * and read at the same position.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.ID);
    dest.writeString(this.EntID);
    dest.writeString(this.SheetID);
    dest.writeString(this.Gradient);
    dest.writeString(this.GradientKey);
    dest.writeString(this.PR_OverAmo);
    dest.writeString(this.PR_OverQua);
    dest.writeString(this.PD_Discount);
    dest.writeString(this.PD_GiftAmo);
  }

  /**
   * Lets Android rebuild single instances and typed arrays from a Parcel.
   */
  public static final Creator<GradientBean> CREATOR = new Creator<GradientBean>() {
    @Override
    public GradientBean createFromParcel(Parcel source) {
      return new GradientBean(source);
    }

    @Override
    public GradientBean[] newArray(int size) {
      return new GradientBean[size];
    }
  };

  /**
   * Orders tiers ascending by Gradient parsed as an int: "3" against "1" gives 2, so tier 1 sorts
   * first. Gradient must hold a decimal integer on both objects, or parseInt throws
   * NumberFormatException; a null value throws it as well.
   */
  @Override
  public int compareTo(GradientBean another) {
    return Integer.parseInt(this.getGradient()) - Integer.parseInt(another.getGradient());
  }
}
