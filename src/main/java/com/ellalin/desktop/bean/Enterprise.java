/*
 * Holds one company record as plain fields that are stored through the LiteOrm table annotation,
 * passed between Android components in a Parcel, and copied with clone. Nearly every value is kept
 * as a String, counts and scores included. Only the coordinates are doubles, and only the invoice
 * switch, the two invoice types and the partner, supplier and customer flags are numbers.
 * writeToParcel and the Parcel constructor walk the same 52 fields in the same order, so any field
 * added or moved must be changed in both. The three role flags are ints that isPartner, isSupplier
 * and isCustomer read as booleans, with only the value 1 meaning yes.
 */
package com.ellalin.desktop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * The table name is given explicitly, so the stored table is named "Enterprise" whatever the class
 * is called. With AssignType.BY_MYSELF on EntID, the ORM does not generate the key, so the EntID
 * value set on the object is what identifies its row.
 */
@Table("Enterprise")
public class Enterprise implements Parcelable, Cloneable {
    /**
     * 企业ID
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    protected String EntID;
    /**
     * 企业识别码
     */
    protected String EntCode;
    /**
     * 企业全名
     */
    protected String EntName;
    /**
     * Logo图片的原始路径。
     */
    protected String LogoImg;
    /**
     * 企业网址
     */
    protected String WebSite;
    /**
     * 原始电话,唯一的那个电话号码
     */
    protected String Call;
    /**
     * 传真电话
     */
    protected String Fax;
    /**
     * 国家
     */
    protected String Country;
    /**
     * 省、市
     */
    protected String Province;

    /**
     * City and District are separate address parts with no link to MainAddress. No code here
     * builds one from the others, and obtainAddress returns MainAddress alone.
     */
    protected String City;

    /**
     * District sits between City and Address in both the Parcel write and read sequence, and it
     * must keep that slot in both places.
     */
    protected String District;
    /**
     * 详细地址。
     */
    protected String Address;

    /**
     * 主要地址
     */
    protected String MainAddress;

    /**
     * 经度
     */
    protected double GPS_Lng;
    /**
     * 纬度
     */
    protected double GPS_Lat;
    /**
     * 经营模式
     */
    protected String BusinessModel;
    /**
     * 品牌
     */
    protected String Brand;
    /**
     * 行业分类
     */
    protected String BusinessClass;

    /**
     * 状态
     */
    protected String Status;

    /**
     * 商品数量
     */
    protected String EShopGoodsCount;

    /**
     * 基地数量
     */
    protected String BaseCount;

    /**
     * 活动场地数量
     */
    protected String HbbVenueCount;
    /**
     * 图片数量
     */
    protected String PhotoImgCount;
    /**
     * 图片1
     */
    protected String PhotoImg1;
    /**
     * 图片2
     */
    protected String PhotoImg2;
    /**
     * 图片3
     */
    protected String PhotoImg3;
    /**
     * 图片4
     */
    protected String PhotoImg4;

    /**
     * 认证状态
     */
    protected String EntCertStatus;

    /**
     * 商家分值
     */
    protected String ServiceScore;
    /**
     * 商家ID
     */
    protected String ShopID;

    /**
     * 商家名称
     */
    protected String ShopName;

    /**
     * 物流单/回收单发货数量
     */
    protected String Count;

    /**
     * 发货量
     */
    protected String TotalTraceQua;
    /**
     * 发货出车
     */
    protected String TotalAmo;

    /**
     * 上家Id
     */
    protected String Other_EntID;

    /**
     * 经济属性
     */
    protected String BusinessModelName;
    /**
     * 近90天交易量
     */
    protected String Day90SalesCount;

    /**
     * 行业Id
     */
    protected String IndustryID;
    /**
     * 行业名称
     */
    protected String IndustryName;
    /**
     * 企业登录URL
     */
    protected String EntLoginURL;

    /**
     * 是否启用发票。永久参数
     */
    private int IsInvoiceOn = 0;

    /**
     * 开票类型。当EntInfo表中的IsInvoiceOn=1时，此参数才有效
     */
    private Integer InvoiceType = 0;

    /**
     * 发票抬头类型。当EntInfo表中的IsInvoiceOn=1时，此参数才有效
     */
    private Integer InvoiceHeaderType = 0;

    /**
     * 发票抬头。
     * 当EntInfo表中的IsInvoiceOn=1,并且InvoiceHeaderType=1时,此参数才有效
     */
    private String InvoiceHeader = "";

    /**
     * 纳税人识别号。
     * 当EntInfo表中的IsInvoiceOn=1,并且InvoiceHeaderType=1时,此参数才有效
     */
    private String InvoiceTaxNo = "";

    /**
     * 登记地址。
     * 当EntInfo表中的IsInvoiceOn=1,并且InvoiceType=2时,此参数才有效
     */
    private String InvoiceAddress = "";

    /**
     * 联系电话。
     * 当EntInfo表中的IsInvoiceOn=1,并且InvoiceType=2时,此参数才有效
     */
    private String InvoicePhone = "";

    /**
     * 开户银行。
     * 当EntInfo表中的IsInvoiceOn=1,并且InvoiceType=2时,此参数才有效
     */
    private String InvoiceBankName = "";

    /**
     * 银行账号。
     * 当EntInfo表中的IsInvoiceOn=1,并且InvoiceType=2时,此参数才有效
     */
    private String InvoiceBankAcctID = "";

    /**
     * 是否是合作伙伴
     */
    private int IsPartner;

    /**
     * 是否是供应商
     */
    private int IsSupplier;

    /**
     * 是否是客户
     */
    private int IsCustomer;

    /**
     * A new object leaves the address, count, name and image strings null, both coordinates at 0.0
     * and the role flags at 0. The invoice strings start as "" and the two invoice types start at
     * 0, because of their field initializers.
     */
    public Enterprise() {
    }

    public String getDay90SalesCount() {
        return Day90SalesCount;
    }

    public void setDay90SalesCount(String day90SalesCount) {
        Day90SalesCount = day90SalesCount;
    }

    public String getPhotoImg4() {
        return PhotoImg4;
    }

    public void setPhotoImg4(String photoImg4) {
        PhotoImg4 = photoImg4;
    }

    public String getPhotoImg3() {
        return PhotoImg3;
    }

    public void setPhotoImg3(String photoImg3) {
        PhotoImg3 = photoImg3;
    }

    public String getPhotoImg2() {
        return PhotoImg2;
    }

    public void setPhotoImg2(String photoImg2) {
        PhotoImg2 = photoImg2;
    }

    public String getPhotoImg1() {
        return PhotoImg1;
    }

    public void setPhotoImg1(String photoImg1) {
        PhotoImg1 = photoImg1;
    }

    public String getPhotoImgCount() {
        return PhotoImgCount;
    }

    public void setPhotoImgCount(String photoImgCount) {
        PhotoImgCount = photoImgCount;
    }

    /**
     * getMainAddress sits next to setAddress, but Address and MainAddress are different fields.
     * Calling setAddress does not change what getMainAddress or obtainAddress return.
     */
    public String getMainAddress() {
        return MainAddress;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getEntCode() {
        return EntCode;
    }

    public void setEntCode(String entCode) {
        EntCode = entCode;
    }

    public String getEntName() {
        return EntName;
    }

    public void setEntName(String entName) {
        EntName = entName;
    }

    public String getLogoImg() {
        return LogoImg;
    }

    public void setLogoImg(String logoImg) {
        LogoImg = logoImg;
    }

    public String getWebSite() {
        return WebSite;
    }

    public void setWebSite(String webSite) {
        WebSite = webSite;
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

    /**
     * getAddress returns the detailed Address field, while setMainAddress just below writes the
     * other field, MainAddress. When editing, the name of each accessor has to be checked against
     * the field it touches.
     */
    public String getAddress() {
        return Address;
    }

    public void setMainAddress(String mainAddress) {
        MainAddress = mainAddress;
    }

    /**
     * The coordinates are primitive doubles, so a position that was never set reads as 0.0 instead
     * of null. Such a value cannot be told apart from a real 0.0 longitude or latitude.
     */
    public double getGPS_Lng() {
        return GPS_Lng;
    }

    public void setGPS_Lng(double gpsLng) {
        GPS_Lng = gpsLng;
    }

    public double getGPS_Lat() {
        return GPS_Lat;
    }

    public void setGPS_Lat(double gpsLat) {
        GPS_Lat = gpsLat;
    }

    public String getBusinessModel() {
        return BusinessModel;
    }

    public void setBusinessModel(String businessModel) {
        BusinessModel = businessModel;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getBusinessClass() {
        return BusinessClass;
    }

    public void setBusinessClass(String businessClass) {
        BusinessClass = businessClass;
    }

    public String getEShopGoodsCount() {
        return EShopGoodsCount;
    }

    public void setEShopGoodsCount(String eShopGoodsCount) {
        EShopGoodsCount = eShopGoodsCount;
    }

    public String getBaseCount() {
        return BaseCount;
    }

    public void setBaseCount(String baseCount) {
        BaseCount = baseCount;
    }

    public String getHbbVenueCount() {
        return HbbVenueCount;
    }

    public void setHbbVenueCount(String hbbVenueCount) {
        HbbVenueCount = hbbVenueCount;
    }

    public String getEntCertStatus() {
        return EntCertStatus;
    }

    public void setEntCertStatus(String entCertStatus) {
        EntCertStatus = entCertStatus;
    }

    public String getServiceScore() {
        return ServiceScore;
    }

    public void setServiceScore(String serviceScore) {
        ServiceScore = serviceScore;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getTotalTraceQua() {
        return TotalTraceQua;
    }

    public void setTotalTraceQua(String totalTraceQua) {
        TotalTraceQua = totalTraceQua;
    }

    public String getTotalAmo() {
        return TotalAmo;
    }

    public void setTotalAmo(String totalAmo) {
        TotalAmo = totalAmo;
    }

    public String getOther_EntID() {
        return Other_EntID;
    }

    public void setOther_EntID(String otherEntID) {
        Other_EntID = otherEntID;
    }

    public String getBusinessModelName() {
        return BusinessModelName;
    }

    public void setBusinessModelName(String businessModelName) {
        BusinessModelName = businessModelName;
    }

    public String getIndustryID() {
        return IndustryID;
    }

    public void setIndustryID(String industryID) {
        IndustryID = industryID;
    }

    public String getIndustryName() {
        return IndustryName;
    }

    public void setIndustryName(String industryName) {
        IndustryName = industryName;
    }

    public String getEntLoginURL() {
        return EntLoginURL;
    }

    public void setEntLoginURL(String entLoginURL) {
        EntLoginURL = entLoginURL;
    }

    /**
     * IsInvoiceOn is a primitive int starting at 0, so a fresh object reports invoicing as off
     * until something sets it.
     */
    public int getIsInvoiceOn() {
        return IsInvoiceOn;
    }

    public void setIsInvoiceOn(int isInvoiceOn) {
        IsInvoiceOn = isInvoiceOn;
    }

    /**
     * InvoiceType and InvoiceHeaderType are boxed Integers. They start at 0, but their setters
     * store whatever they are given, null included.
     */
    public Integer getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(Integer invoiceType) {
        InvoiceType = invoiceType;
    }

    public Integer getInvoiceHeaderType() {
        return InvoiceHeaderType;
    }

    public void setInvoiceHeaderType(Integer invoiceHeaderType) {
        InvoiceHeaderType = invoiceHeaderType;
    }

    public String getInvoiceHeader() {
        return InvoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        InvoiceHeader = invoiceHeader;
    }

    public String getInvoiceTaxNo() {
        return InvoiceTaxNo;
    }

    public void setInvoiceTaxNo(String invoiceTaxNo) {
        InvoiceTaxNo = invoiceTaxNo;
    }

    public String getInvoiceAddress() {
        return InvoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        InvoiceAddress = invoiceAddress;
    }

    public String getInvoicePhone() {
        return InvoicePhone;
    }

    public void setInvoicePhone(String invoicePhone) {
        InvoicePhone = invoicePhone;
    }

    public String getInvoiceBankName() {
        return InvoiceBankName;
    }

    public void setInvoiceBankName(String invoiceBankName) {
        InvoiceBankName = invoiceBankName;
    }

    public String getInvoiceBankAcctID() {
        return InvoiceBankAcctID;
    }

    public void setInvoiceBankAcctID(String invoiceBankAcctID) {
        InvoiceBankAcctID = invoiceBankAcctID;
    }

    public int getIsPartner() {
        return IsPartner;
    }

    public void setIsPartner(int isPartner) {
        IsPartner = isPartner;
    }

    public int getIsSupplier() {
        return IsSupplier;
    }

    /**
     * Only an exact 1 counts as true, so a stored 0, 2 or -1 all give false. getIsPartner still
     * returns the raw number for callers that need the stored value.
     */
    public boolean isPartner() {
        return IsPartner == 1;
    }

    public void setIsSupplier(int isSupplier) {
        IsSupplier = isSupplier;
    }

    /**
     * Same rule as isPartner: only IsSupplier == 1 gives true, and any other stored number gives
     * false.
     */
    public boolean isSupplier() {
        return IsSupplier == 1;
    }

    public int getIsCustomer() {
        return IsCustomer;
    }

    public void setIsCustomer(int isCustomer) {
        IsCustomer = isCustomer;
    }

    /**
     * Same rule again for IsCustomer. For example, a record with IsCustomer = 1 and IsSupplier = 0
     * is a customer but not a supplier.
     */
    public boolean isCustomer() {
        return IsCustomer == 1;
    }

    /**
     * The copy comes from Object.clone, a field-by-field copy. Every field is a primitive, a
     * String or an Integer, so the copy can be changed through its setters without affecting the
     * original.
     */
    @Override
    public Object clone() {
        Enterprise enterprise = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here. The catch
            // exists because the checked exception has to be handled, and on that path the method
            // would return null.
            enterprise = (Enterprise) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return enterprise;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild Enterprise objects from a
     * Parcel. createFromParcel hands the Parcel to the protected constructor, and newArray returns
     * an array of the requested size filled with nulls.
     */
    public static final Creator<Enterprise> CREATOR = new Creator<Enterprise>() {
        @Override
        public Enterprise createFromParcel(Parcel source) {
            return new Enterprise(source);
        }

        @Override
        public Enterprise[] newArray(int size) {
            return new Enterprise[size];
        }
    };

    /**
     * The order of these writes is the layout of the data. Each write must match, by position and
     * by type, the read at the same place in the Parcel constructor, or every later field receives
     * shifted data. For example, adding one writeString after EntName without a matching read
     * would put that value into LogoImg and push the rest down.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.EntID);
        dest.writeString(this.EntCode);
        dest.writeString(this.EntName);
        dest.writeString(this.LogoImg);
        dest.writeString(this.WebSite);
        dest.writeString(this.Call);
        dest.writeString(this.Fax);
        dest.writeString(this.Country);
        dest.writeString(this.Province);
        dest.writeString(this.City);
        dest.writeString(this.District);
        dest.writeString(this.Address);
        dest.writeString(this.MainAddress);
        // The two coordinates are written as doubles in the middle of the string fields. The
        // reader must call readDouble at exactly this point, longitude first and then latitude.
        dest.writeDouble(this.GPS_Lng);
        dest.writeDouble(this.GPS_Lat);
        dest.writeString(this.BusinessModel);
        dest.writeString(this.Brand);
        dest.writeString(this.BusinessClass);
        dest.writeString(this.Status);
        dest.writeString(this.EShopGoodsCount);
        dest.writeString(this.BaseCount);
        dest.writeString(this.HbbVenueCount);
        dest.writeString(this.PhotoImgCount);
        dest.writeString(this.PhotoImg1);
        dest.writeString(this.PhotoImg2);
        dest.writeString(this.PhotoImg3);
        dest.writeString(this.PhotoImg4);
        dest.writeString(this.EntCertStatus);
        dest.writeString(this.ServiceScore);
        dest.writeString(this.ShopID);
        dest.writeString(this.ShopName);
        dest.writeString(this.Count);
        dest.writeString(this.TotalTraceQua);
        dest.writeString(this.TotalAmo);
        dest.writeString(this.Other_EntID);
        dest.writeString(this.BusinessModelName);
        dest.writeString(this.Day90SalesCount);
        dest.writeString(this.IndustryID);
        dest.writeString(this.IndustryName);
        dest.writeString(this.EntLoginURL);
        dest.writeInt(this.IsInvoiceOn);
        // writeInt takes an int, so InvoiceType and InvoiceHeaderType are unboxed here. Either one
        // being null at this point throws a NullPointerException.
        dest.writeInt(this.InvoiceType);
        dest.writeInt(this.InvoiceHeaderType);
        dest.writeString(this.InvoiceHeader);
        dest.writeString(this.InvoiceTaxNo);
        dest.writeString(this.InvoiceAddress);
        dest.writeString(this.InvoicePhone);
        dest.writeString(this.InvoiceBankName);
        dest.writeString(this.InvoiceBankAcctID);
        dest.writeInt(this.IsPartner);
        dest.writeInt(this.IsSupplier);
        dest.writeInt(this.IsCustomer);
    }

    /**
     * Fields are read back in the exact order writeToParcel wrote them. These assignments run
     * after the field initializers, so an invoice string that was written as null comes back null,
     * not as its "" default.
     */
    protected Enterprise(Parcel in) {
        this.EntID = in.readString();
        this.EntCode = in.readString();
        this.EntName = in.readString();
        this.LogoImg = in.readString();
        this.WebSite = in.readString();
        this.Call = in.readString();
        this.Fax = in.readString();
        this.Country = in.readString();
        this.Province = in.readString();
        this.City = in.readString();
        this.District = in.readString();
        this.Address = in.readString();
        this.MainAddress = in.readString();
        // readDouble twice, in the same longitude-then-latitude order as the writes. Swapping them
        // would silently exchange the coordinates, because both are doubles.
        this.GPS_Lng = in.readDouble();
        this.GPS_Lat = in.readDouble();
        this.BusinessModel = in.readString();
        this.Brand = in.readString();
        this.BusinessClass = in.readString();
        this.Status = in.readString();
        this.EShopGoodsCount = in.readString();
        this.BaseCount = in.readString();
        this.HbbVenueCount = in.readString();
        this.PhotoImgCount = in.readString();
        this.PhotoImg1 = in.readString();
        this.PhotoImg2 = in.readString();
        this.PhotoImg3 = in.readString();
        this.PhotoImg4 = in.readString();
        this.EntCertStatus = in.readString();
        this.ServiceScore = in.readString();
        this.ShopID = in.readString();
        this.ShopName = in.readString();
        this.Count = in.readString();
        this.TotalTraceQua = in.readString();
        this.TotalAmo = in.readString();
        this.Other_EntID = in.readString();
        this.BusinessModelName = in.readString();
        this.Day90SalesCount = in.readString();
        this.IndustryID = in.readString();
        this.IndustryName = in.readString();
        this.EntLoginURL = in.readString();
        // The ints from here on are read in write order: invoice switch, invoice type, header
        // type, then later the partner, supplier and customer flags.
        this.IsInvoiceOn = in.readInt();
        // readInt returns a primitive that is autoboxed into the Integer field. After a round trip
        // through a Parcel, InvoiceType and InvoiceHeaderType are never null.
        this.InvoiceType = in.readInt();
        this.InvoiceHeaderType = in.readInt();
        this.InvoiceHeader = in.readString();
        this.InvoiceTaxNo = in.readString();
        this.InvoiceAddress = in.readString();
        this.InvoicePhone = in.readString();
        this.InvoiceBankName = in.readString();
        this.InvoiceBankAcctID = in.readString();
        this.IsPartner = in.readInt();
        this.IsSupplier = in.readInt();
        this.IsCustomer = in.readInt();
    }

    /**
     * Returns MainAddress only. It does not fall back to Address or combine Province, City and
     * District, so it returns null when MainAddress was never set.
     */
    public String obtainAddress() {
        return this.MainAddress;
    }

    /**
     * Returning 0 declares that no file descriptors are in the Parcel, which matches writeToParcel
     * writing only strings, doubles and ints.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
