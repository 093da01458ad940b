/*
 * Holds one goods row of a promotion sheet: goods ID, unit, promotion quantity, original and
 * promotional price, sales target and discount, all stored as strings. LiteOrm stores it in its
 * own table with an auto-increment ID. It can also be passed between Android components as a
 * Parcelable, with writeToParcel and the Parcel constructor mirroring each other field by field.
 */
package com.ellalin.desktop.module.promotion.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 促销活动商品表
 */
@Table("PromoteGoodsItems")
public class PromoteGoodsItems implements Parcelable {

  /**
   * Generated by LiteOrm on insert, and it can also be set directly through setID.
   */
  @PrimaryKey(AssignType.AUTO_INCREMENT)
  private  long ID;
  private String EntID;// 机构编码	EntID
  private String SheetID;// 单据号	SheetID
  private String GoodsID;// 商品编码	GoodsID
  private String PUnit;// 单位	PUnit
  private String Qua;// 随机促销数量	Qua
  private String Price;// 原价	Price
  private String ReservePrice;// 价格	ReservePrice
  private String SalQua;// 销售目标	SalQua
  private String Discount;// 商品折扣	Discount

  public long getID() {
    return ID;
  }

  public void setID(long ID) {
    this.ID = ID;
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

  public String getGoodsID() {
    return GoodsID;
  }

  public void setGoodsID(String goodsID) {
    GoodsID = goodsID;
  }

  public String getPUnit() {
    return PUnit;
  }

  public void setPUnit(String PUnit) {
    this.PUnit = PUnit;
  }

  public String getQua() {
    return Qua;
  }

  public void setQua(String qua) {
    Qua = qua;
  }

  public String getPrice() {
    return Price;
  }

  public void setPrice(String price) {
    Price = price;
  }

  public String getReservePrice() {
    return ReservePrice;
  }

  public void setReservePrice(String reservePrice) {
    ReservePrice = reservePrice;
  }

  public String getSalQua() {
    return SalQua;
  }

  public void setSalQua(String salQua) {
    SalQua = salQua;
  }

  public String getDiscount() {
    return Discount;
  }

  public void setDiscount(String discount) {
    Discount = discount;
  }


  /**
   * No file descriptors are written, so the content flags are 0.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Fields are written in declaration order, starting with ID. The Parcel constructor must read
   * them in this same order, or values shift into the wrong fields.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.ID);
    dest.writeString(this.EntID);
    dest.writeString(this.SheetID);
    dest.writeString(this.GoodsID);
    dest.writeString(this.PUnit);
    dest.writeString(this.Qua);
    dest.writeString(this.Price);
    dest.writeString(this.ReservePrice);
    dest.writeString(this.SalQua);
    dest.writeString(this.Discount);
  }

  public PromoteGoodsItems() {
  }

  /**
   * Mirrors writeToParcel: one readLong for ID, then nine readString calls in the written order.
   */
  protected PromoteGoodsItems(Parcel in) {
    this.ID = in.readLong();
    this.EntID = in.readString();
    this.SheetID = in.readString();
    this.GoodsID = in.readString();
    this.PUnit = in.readString();
    this.Qua = in.readString();
    this.Price = in.readString();
    this.ReservePrice = in.readString();
    this.SalQua = in.readString();
    this.Discount = in.readString();
  }

  /**
   * Required by Parcelable so Android can recreate single items and typed arrays.
   */
  public static final Creator<PromoteGoodsItems> CREATOR = new Creator<PromoteGoodsItems>() {
    @Override
    public PromoteGoodsItems createFromParcel(Parcel source) {
      return new PromoteGoodsItems(source);
    }

    @Override
    public PromoteGoodsItems[] newArray(int size) {
      return new PromoteGoodsItems[size];
    }
  };
}
