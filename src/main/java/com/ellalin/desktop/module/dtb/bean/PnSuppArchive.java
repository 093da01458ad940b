/*
 * Carries one customer-supplier record, mostly as strings plus two coordinates and three nested
 * Parcelable objects, so it can be passed between Android components and copied. writeToParcel and
 * the Parcel constructor share one fixed field order, which differs from the declaration order, so
 * both must be edited together. equals and hashCode walk every declared field by reflection and
 * compare the string form of each. A field added later therefore joins identity on its own, unlike
 * EntOrderDtbType, which keys on one ID. clone gives a shallow copy whose nested objects are
 * shared with the source.
 */
package com.ellalin.desktop.module.dtb.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.order.Invoice;

import java.lang.reflect.Field;

public class PnSuppArchive implements Parcelable, Cloneable {
    //客商状态(1：正常，2：停用，3：删除)
    public static final String STATUS_NORMAL = "1";
    public static final String STATUS_STOP = "2";
    public static final String STATUS_DELETE = "3";

    /**
     * The empty-string defaults hold only for objects built with the no-arg constructor. The
     * Parcel constructor overwrites every field with whatever was written, so a field that was
     * null before parceling is null again afterwards.
     */
    private String SuppEntID = "";
    private String SuppEntCode;
    private String SuppEntName = "";
    private String FollowUserID = "";//跟单员ID
    private String FollowUserName = "";//跟单员名称
    private String FollowUserHeadImg = "";//跟单员头像
    private String FollowUserSex = "";//跟单员性别
    private String SuppID = "";//客商ID
    private String SuppLevelID = "";
    private String SuppLevelName = "";
    private String IsAllowCredit = "";//是否允许赊销（0:否，1:是）
    private String CreditAmo = "";//最大赊销额度
    private String Settlement="";//结算方式
    private String SettlementName = "";//结算方式名称
    private String SettleDate = "";//结算日期名称
    private String SettlePeriod = "";
    private String CreatedDate = "";//创建日期
    private String CreatedBy = "";//创建人
    private String CreatedByName = "";//创建人 名称
    private String Status = "";//状态(1:正常，2:停用，3:删除)
    private String StatusName = "";//状态名称
    private String FollowJobName = "";//员工岗位名称(sale：销售)
    private String Remark = "";//签批内容
    private String ShopCount = "";
    private String ContactCount = "";
    private String SuppName = "";
    private String SuppUserName;//客商管理员
    private String SuppUserID;
    private String SuppLogoImg;
    private String SuppDepID;
    private String SuppCountry;//客商国家
    private String SuppProvince;//客商省
    private String SuppCity;//客商市
    private String SuppDistrict;//客商区
    private String SuppMainAddress;//客商主地址
    /**
     * Both coordinates are boxed Doubles that start at 0.0. writeToParcel unboxes them with
     * writeDouble, so they must be non-null whenever the object is parceled; setting either one to
     * null makes writeToParcel throw a NullPointerException.
     */
    private Double GPS_Lng=0.0;//经度
    private Double GPS_Lat=0.0;//纬度
    private String SuppZip;
    private String SuppPhone;
    private String ModifyDate;
    private String DefPriceID;//默认价格编号
    private String DefPriceName;
    private String Discount;//折扣
    private String LinkEntID;
    private String LinkEntName;
    private String DepID;
    private String DepName;
    private String SuppTypeID;
    private String SuppTypeName;
    private String SuppRegionID;
    private String SuppRegionName;
    private String Country;
    private String Province;
    private String City;
    private String District;
    private String MainAddress;
    private String ExContactName;
    private String Email;
    private String Call;
    private String Fax;
    private String BankName;
    private String BankAcctID;
    private String TaxNo;
    private String SuppRegionCode;
    private String DepCode;
    private String SuppTypeCode;//供应商类型代码

    private String FollowUserPhone;//跟单员电话
    private String BalAmo;//应付余额
    private String PreAmo;//预付余额
    private String ShopID;//门店编号
    private String ShopName;//门店名称
    private String EntLogoImg;//企业LOGO
    private String LogoImg;//客商LOGO
    /**
     * These three nested objects may be null; writeParcelable and readParcelable carry a null
     * through the parcel as null.
     */
    private EntOrderDtbType entOrderDtbType;//配送方式
    private Invoice invoice;//开票信息
    private Base base;//基础信息

    /*是否停用*/
    public boolean isStop() {
        return PnSuppArchive.STATUS_STOP.equals(Status);
    }
    /*是否默认*/
    public boolean isDefaultSupp() {
        return "0".equals(SuppID);
    }


    public String getShopCount() {
        return ShopCount;
    }

    public void setShopCount(String shopCount) {
        ShopCount = shopCount;
    }

    public String getContactCount() {
        return ContactCount;
    }

    public void setContactCount(String contactCount) {
        ContactCount = contactCount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String suppEntID) {
        SuppEntID = suppEntID;
    }

    public String getSuppEntCode() {
        return SuppEntCode;
    }

    public void setSuppEntCode(String suppEntCode) {
        SuppEntCode = suppEntCode;
    }

    public String getSuppEntName() {
        return SuppEntName;
    }

    public void setSuppEntName(String suppEntName) {
        SuppEntName = suppEntName;
    }

    public String getFollowUserID() {
        return FollowUserID;
    }

    public void setFollowUserID(String followUserID) {
        FollowUserID = followUserID;
    }

    public String getFollowUserName() {
        return FollowUserName;
    }

    public void setFollowUserName(String followUserName) {
        FollowUserName = followUserName;
    }

    public String getFollowUserHeadImg() {
        return FollowUserHeadImg;
    }

    public void setFollowUserHeadImg(String followUserHeadImg) {
        FollowUserHeadImg = followUserHeadImg;
    }

    public String getFollowUserSex() {
        return FollowUserSex;
    }

    public void setFollowUserSex(String followUserSex) {
        FollowUserSex = followUserSex;
    }

    public String getSuppID() {
        return SuppID;
    }

    public void setSuppID(String suppID) {
        SuppID = suppID;
    }

    public String getSuppLevelID() {
        return SuppLevelID;
    }

    public void setSuppLevelID(String suppLevelID) {
        SuppLevelID = suppLevelID;
    }

    public String getSuppLevelName() {
        return SuppLevelName;
    }

    public void setSuppLevelName(String suppLevelName) {
        SuppLevelName = suppLevelName;
    }

    public String getIsAllowCredit() {
        return IsAllowCredit;
    }

    public void setIsAllowCredit(String isAllowCredit) {
        IsAllowCredit = isAllowCredit;
    }

    public String getCreditAmo() {
        return CreditAmo;
    }

    public void setCreditAmo(String creditAmo) {
        CreditAmo = creditAmo;
    }

    public String getSettlement() {
        return Settlement;
    }

    public void setSettlement(String settlement) {
        Settlement = settlement;
    }

    public String getSettlementName() {
        return SettlementName;
    }

    public void setSettlementName(String settlementName) {
        SettlementName = settlementName;
    }

    public String getSettleDate() {
        return SettleDate;
    }

    public void setSettleDate(String settleDate) {
        SettleDate = settleDate;
    }

    public String getSettlePeriod() {
        return SettlePeriod;
    }

    public void setSettlePeriod(String settlePeriod) {
        SettlePeriod = settlePeriod;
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

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getFollowJobName() {
        return FollowJobName;
    }

    public void setFollowJobName(String followJobName) {
        FollowJobName = followJobName;
    }

    public String getSuppUserName() {
        return SuppUserName;
    }

    public void setSuppUserName(String suppUserName) {
        SuppUserName = suppUserName;
    }

    public String getSuppUserID() {
        return SuppUserID;
    }

    public void setSuppUserID(String suppUserID) {
        SuppUserID = suppUserID;
    }

    public String getSuppLogoImg() {
        return SuppLogoImg;
    }

    public void setSuppLogoImg(String suppLogoImg) {
        SuppLogoImg = suppLogoImg;
    }

    public String getSuppDepID() {
        return SuppDepID;
    }

    public void setSuppDepID(String suppDepID) {
        SuppDepID = suppDepID;
    }

    public String getSuppCountry() {
        return SuppCountry;
    }

    public void setSuppCountry(String suppCountry) {
        SuppCountry = suppCountry;
    }

    public String getSuppProvince() {
        return SuppProvince;
    }

    public void setSuppProvince(String suppProvince) {
        SuppProvince = suppProvince;
    }

    public String getSuppCity() {
        return SuppCity;
    }

    public void setSuppCity(String suppCity) {
        SuppCity = suppCity;
    }

    public String getSuppDistrict() {
        return SuppDistrict;
    }

    public void setSuppDistrict(String suppDistrict) {
        SuppDistrict = suppDistrict;
    }

    public String getSuppMainAddress() {
        return SuppMainAddress;
    }

    public void setSuppMainAddress(String suppMainAddress) {
        SuppMainAddress = suppMainAddress;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String suppName) {
        SuppName = suppName;
    }

    public String getSuppZip() {
        return SuppZip;
    }

    public void setSuppZip(String suppZip) {
        SuppZip = suppZip;
    }

    public String getSuppPhone() {
        return SuppPhone;
    }

    public void setSuppPhone(String suppPhone) {
        SuppPhone = suppPhone;
    }

    public String getDefPriceID() {
        return DefPriceID;
    }

    public void setDefPriceID(String defPriceID) {
        DefPriceID = defPriceID;
    }

    public String getDefPriceName() {
        return DefPriceName;
    }

    public void setDefPriceName(String defPriceName) {
        DefPriceName = defPriceName;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getLinkEntID() {
        return LinkEntID;
    }

    public void setLinkEntID(String linkEntID) {
        LinkEntID = linkEntID;
    }

    public String getLinkEntName() {
        return LinkEntName;
    }

    public void setLinkEntName(String linkEntName) {
        LinkEntName = linkEntName;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getSuppTypeID() {
        return SuppTypeID;
    }

    public void setSuppTypeID(String suppTypeID) {
        SuppTypeID = suppTypeID;
    }

    public String getSuppTypeName() {
        return SuppTypeName;
    }

    public void setSuppTypeName(String suppTypeName) {
        SuppTypeName = suppTypeName;
    }

    public String getSuppRegionID() {
        return SuppRegionID;
    }

    public void setSuppRegionID(String suppRegionID) {
        SuppRegionID = suppRegionID;
    }

    public String getSuppRegionName() {
        return SuppRegionName;
    }

    public void setSuppRegionName(String suppRegionName) {
        SuppRegionName = suppRegionName;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getMainAddress() {
        return MainAddress;
    }

    public void setMainAddress(String mainAddress) {
        MainAddress = mainAddress;
    }

    public String getExContactName() {
        return ExContactName;
    }

    public void setExContactName(String exContactName) {
        ExContactName = exContactName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCall() {
        return Call;
    }

    public void setCall(String call) {
        Call = call;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankAcctID() {
        return BankAcctID;
    }

    public void setBankAcctID(String bankAcctID) {
        BankAcctID = bankAcctID;
    }

    public String getTaxNo() {
        return TaxNo;
    }

    public void setTaxNo(String taxNo) {
        TaxNo = taxNo;
    }

    public String getSuppRegionCode() {
        return SuppRegionCode;
    }

    public void setSuppRegionCode(String suppRegionCode) {
        SuppRegionCode = suppRegionCode;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String depCode) {
        DepCode = depCode;
    }

    public Double getGPS_Lng() {
        return GPS_Lng;
    }

    /**
     * Accepts null, but see the note on the coordinate fields: a null here breaks writeToParcel.
     */
    public void setGPS_Lng(Double GPS_Lng) {
        this.GPS_Lng = GPS_Lng;
    }

    public Double getGPS_Lat() {
        return GPS_Lat;
    }

    /**
     * Same rule as setGPS_Lng: keep the value non-null if the object will be parceled.
     */
    public void setGPS_Lat(Double GPS_Lat) {
        this.GPS_Lat = GPS_Lat;
    }

    public String getSuppTypeCode() {
        return SuppTypeCode;
    }

    public void setSuppTypeCode(String suppTypeCode) {
        SuppTypeCode = suppTypeCode;
    }

    public String getFollowUserPhone() {
        return FollowUserPhone;
    }

    public void setFollowUserPhone(String followUserPhone) {
        FollowUserPhone = followUserPhone;
    }

    public String getPreAmo() {
        return PreAmo;
    }

    public void setPreAmo(String preAmo) {
        PreAmo = preAmo;
    }

    public String getBalAmo() {
        return BalAmo;
    }

    public void setBalAmo(String balAmo) {
        BalAmo = balAmo;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getEntLogoImg() {
        return EntLogoImg;
    }

    public void setEntLogoImg(String entLogoImg) {
        EntLogoImg = entLogoImg;
    }

    public String getLogoImg() {
        return LogoImg;
    }

    public void setLogoImg(String logoImg) {
        LogoImg = logoImg;
    }

    public EntOrderDtbType getEntOrderDtbType() {
        return entOrderDtbType;
    }

    public void setEntOrderDtbType(EntOrderDtbType entOrderDtbType) {
        this.entOrderDtbType = entOrderDtbType;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Base getBase() {
        return base;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    /**
     * Two archives are equal only when every declared field except CREATOR has the same string
     * form in both. A null argument or one of another type leaves the result false. No
     * Object-identity fallback exists, so even a comparison with the same instance goes through
     * the field walk.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        try{
            if(o instanceof PnSuppArchive) {
                PnSuppArchive t = (PnSuppArchive) o;
                if(t != null) {
                    // Declared fields of the runtime class include the static STATUS constants.
                    // Those read the same value for both objects, so they never cause a mismatch.
                    Field[] f = this.getClass().getDeclaredFields();
                    String srcValue;
                    String desValue;
                    equals = true;
                    for(Field field : f) {
                        if(!field.getName().equals("CREATOR")) {
                            // Concatenating with "" turns null into "null", so a null field and a
                            // field holding the text "null" compare equal. Coordinates compare by
                            // text, so 0.0 and -0.0 differ ("0.0" vs "-0.0"). Nested objects
                            // compare by toString. EntOrderDtbType does not override it, so
                            // Object.toString yields the class name plus the overridden hashCode,
                            // and two distinct instances with the same DtbTypeID produce the same
                            // text.
                            srcValue = "" + field.get(this);
                            desValue = "" + field.get(t);
                            if (srcValue != null) {
                                equals = srcValue.equals(desValue);
                            } else if (desValue != null) {
                                equals = desValue.equals(srcValue);
                            }
                            // Stops at the first field that differs. For example, two records
                            // identical except Remark "a" versus "b" return false once Remark is
                            // reached, and fields after it are not read.
                            if(!equals) break;
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            equals = false;
        }
        return equals;
    }

    /**
     * Combines the string hash of each non-CREATOR field in the order reflection returns them,
     * which is the same walk equals uses. Objects that equals accepts have identical field strings
     * and therefore the same hash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        try {
            for (Field field : this.getClass().getDeclaredFields()) {
                if (!field.getName().equals("CREATOR")) {
                    // For example, the result starts at 17. A first field holding "" (hash 0)
                    // gives 31*17+0 = 527. A next field holding "1" (hash 49) gives 31*527+49 =
                    // 16386. The int arithmetic wraps silently on overflow, and null fields add
                    // the hash of "null".
                    result = 31 * result + ("" + field.get(this)).hashCode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Object.clone makes a shallow copy: the strings and boxed coordinates are immutable, but
     * entOrderDtbType, invoice and base are the same instances in the copy and the source, so
     * mutating one of them shows through both.
     */
    @Override
    public Object clone() {
        PnSuppArchive cn = null;
        try {
            // The class implements Cloneable, so super.clone succeeds here; the catch path would
            // leave cn null and return null.
            cn = (PnSuppArchive) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here is the parcel layout that the Parcel constructor reads back. It does
     * not follow the declaration order: SuppName comes after SuppMainAddress, and the coordinates
     * sit between MainAddress and ExContactName. Any field added to the class must be written here
     * and read in the constructor at the matching position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.SuppEntID);
        dest.writeString(this.SuppEntCode);
        dest.writeString(this.SuppEntName);
        dest.writeString(this.FollowUserID);
        dest.writeString(this.FollowUserName);
        dest.writeString(this.FollowUserHeadImg);
        dest.writeString(this.FollowUserSex);
        dest.writeString(this.SuppID);
        dest.writeString(this.SuppLevelID);
        dest.writeString(this.SuppLevelName);
        dest.writeString(this.IsAllowCredit);
        dest.writeString(this.CreditAmo);
        dest.writeString(this.Settlement);
        dest.writeString(this.SettlementName);
        dest.writeString(this.SettleDate);
        dest.writeString(this.SettlePeriod);
        dest.writeString(this.CreatedDate);
        dest.writeString(this.CreatedBy);
        dest.writeString(this.CreatedByName);
        dest.writeString(this.Status);
        dest.writeString(this.StatusName);
        dest.writeString(this.FollowJobName);
        dest.writeString(this.Remark);
        dest.writeString(this.ShopCount);
        dest.writeString(this.ContactCount);
        dest.writeString(this.SuppUserName);
        dest.writeString(this.SuppUserID);
        dest.writeString(this.SuppLogoImg);
        dest.writeString(this.SuppDepID);
        dest.writeString(this.SuppCountry);
        dest.writeString(this.SuppProvince);
        dest.writeString(this.SuppCity);
        dest.writeString(this.SuppDistrict);
        dest.writeString(this.SuppMainAddress);
        dest.writeString(this.SuppName);
        dest.writeString(this.SuppZip);
        dest.writeString(this.SuppPhone);
        dest.writeString(this.ModifyDate);
        dest.writeString(this.DefPriceID);
        dest.writeString(this.DefPriceName);
        dest.writeString(this.Discount);
        dest.writeString(this.LinkEntID);
        dest.writeString(this.LinkEntName);
        dest.writeString(this.DepID);
        dest.writeString(this.DepName);
        dest.writeString(this.SuppTypeID);
        dest.writeString(this.SuppTypeName);
        dest.writeString(this.SuppRegionID);
        dest.writeString(this.SuppRegionName);
        dest.writeString(this.Country);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.District);
        dest.writeString(this.MainAddress);
        // writeDouble takes a primitive, so each coordinate is unboxed here and must not be null.
        dest.writeDouble(this.GPS_Lng);
        dest.writeDouble(this.GPS_Lat);
        dest.writeString(this.ExContactName);
        dest.writeString(this.Email);
        dest.writeString(this.Call);
        dest.writeString(this.Fax);
        dest.writeString(this.BankName);
        dest.writeString(this.BankAcctID);
        dest.writeString(this.TaxNo);
        dest.writeString(this.SuppRegionCode);
        dest.writeString(this.DepCode);
        dest.writeString(this.SuppTypeCode);
        dest.writeString(this.FollowUserPhone);
        dest.writeString(this.BalAmo);
        dest.writeString(this.PreAmo);
        dest.writeString(this.ShopID);
        dest.writeString(this.ShopName);
        dest.writeString(this.EntLogoImg);
        dest.writeString(this.LogoImg);
        // Each nested object is written with its class name ahead of its contents, and a null is
        // recorded as null. The same flags are passed down so nested objects follow the caller's
        // write mode.
        dest.writeParcelable(this.entOrderDtbType, flags);
        dest.writeParcelable(this.invoice, flags);
        dest.writeParcelable(this.base, flags);
    }

    public PnSuppArchive() {
    }

    /**
     * Reads every value in exactly the sequence writeToParcel wrote it. A read out of step shifts
     * all later fields, and at the nested objects it would try to parse string data as a class
     * name.
     */
    protected PnSuppArchive(Parcel in) {
        this.SuppEntID = in.readString();
        this.SuppEntCode = in.readString();
        this.SuppEntName = in.readString();
        this.FollowUserID = in.readString();
        this.FollowUserName = in.readString();
        this.FollowUserHeadImg = in.readString();
        this.FollowUserSex = in.readString();
        this.SuppID = in.readString();
        this.SuppLevelID = in.readString();
        this.SuppLevelName = in.readString();
        this.IsAllowCredit = in.readString();
        this.CreditAmo = in.readString();
        this.Settlement = in.readString();
        this.SettlementName = in.readString();
        this.SettleDate = in.readString();
        this.SettlePeriod = in.readString();
        this.CreatedDate = in.readString();
        this.CreatedBy = in.readString();
        this.CreatedByName = in.readString();
        this.Status = in.readString();
        this.StatusName = in.readString();
        this.FollowJobName = in.readString();
        this.Remark = in.readString();
        this.ShopCount = in.readString();
        this.ContactCount = in.readString();
        this.SuppUserName = in.readString();
        this.SuppUserID = in.readString();
        this.SuppLogoImg = in.readString();
        this.SuppDepID = in.readString();
        this.SuppCountry = in.readString();
        this.SuppProvince = in.readString();
        this.SuppCity = in.readString();
        this.SuppDistrict = in.readString();
        this.SuppMainAddress = in.readString();
        this.SuppName = in.readString();
        this.SuppZip = in.readString();
        this.SuppPhone = in.readString();
        this.ModifyDate = in.readString();
        this.DefPriceID = in.readString();
        this.DefPriceName = in.readString();
        this.Discount = in.readString();
        this.LinkEntID = in.readString();
        this.LinkEntName = in.readString();
        this.DepID = in.readString();
        this.DepName = in.readString();
        this.SuppTypeID = in.readString();
        this.SuppTypeName = in.readString();
        this.SuppRegionID = in.readString();
        this.SuppRegionName = in.readString();
        this.Country = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.District = in.readString();
        this.MainAddress = in.readString();
        // readDouble returns a primitive that is boxed into the Double fields, so parceled
        // coordinates are never null on this side.
        this.GPS_Lng = in.readDouble();
        this.GPS_Lat = in.readDouble();
        this.ExContactName = in.readString();
        this.Email = in.readString();
        this.Call = in.readString();
        this.Fax = in.readString();
        this.BankName = in.readString();
        this.BankAcctID = in.readString();
        this.TaxNo = in.readString();
        this.SuppRegionCode = in.readString();
        this.DepCode = in.readString();
        this.SuppTypeCode = in.readString();
        this.FollowUserPhone = in.readString();
        this.BalAmo = in.readString();
        this.PreAmo = in.readString();
        this.ShopID = in.readString();
        this.ShopName = in.readString();
        this.EntLogoImg = in.readString();
        this.LogoImg = in.readString();
        // The class loader of each nested type is passed so readParcelable can find the named
        // class and its CREATOR when it rebuilds the object.
        this.entOrderDtbType = in.readParcelable(EntOrderDtbType.class.getClassLoader());
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.base = in.readParcelable(Base.class.getClassLoader());
    }


    /**
     * createFromParcel delegates to the Parcel constructor above, so it shares that constructor's
     * field order with writeToParcel; newArray only allocates a typed array of nulls.
     */
    public static final Creator<PnSuppArchive> CREATOR = new Creator<PnSuppArchive>() {
        @Override
        public PnSuppArchive createFromParcel(Parcel source) {
            return new PnSuppArchive(source);
        }

        @Override
        public PnSuppArchive[] newArray(int size) {
            return new PnSuppArchive[size];
        }
    };
}
