/*
 * Outlet record that is stored as the "Base" table, passed between components as a Parcelable, and
 * shown in pinyin-sorted lists with section headers. Its identity is its BaseID alone. equals and
 * hashCode ignore every other field, and the static helpers flatten lists into BaseID or BaseCode
 * arrays and comma-joined strings. The parcel constructor and writeToParcel share one fixed field
 * order. The sort fields are filled through the KeywordSort setters and also serve as the header
 * title.
 */
package com.ellalin.desktop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.widget.decoration.ITitleInterface;
import com.ellalin.desktop.utils.PinyinSortUtils;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

/**
 * <b>功能描述</b>网点表 <br>
 */
@Table("Base")
public class Base  implements Parcelable, ITitleInterface,PinyinSortUtils.KeywordSort{
    /**
     * ID is the auto-incremented table key. ID and LinkUserID are not carried through the parcel,
     * so a Base rebuilt from a Parcel has ID 0 and a null LinkUserID.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID; // id
    private String LinkUserID;// 维护人ID
    private String EntID; // 企业ID
    private String BaseID; // 网点ID
    private String BaseName; // 网点名称
    private String BaseCode; //  网点编号
    private String BaseImg;// 图片地址
    private String Country;// 国家
    private String Province;// 省
    private String City;// 市
    private String District;// 县区
    private String MainAddress; // 详细地址
    private String GPS_Lng; // 经度
    private String GPS_Lat; // 纬度
    private String ZipCode;// 邮政编码
    private String BaseUserID;// 负责人账号
    private String BaseUserName;// 负责人
    private String BaseUserPhone; // 联系电话
    /**
     * Starts at 1, so a Base made with the no-arg constructor counts as enabled until it is set
     * otherwise.
     */
    private int IsEnable = 1;// 是否启用 0 未启用，1已启用
    private String IsRelateShop;// 是否已经加入经销小店 0 未加入 1已加入
    private String CreateName;
    private String AfterSalAgreement;//售后协议
    private String Call;//联系电话
    private String Contact;//联系人

    /**
     * Public and not final, so any caller can reassign this shared value.
     */
    public static String ALL_BASE = "0";//代表所有网点

    public Base() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A new field must go in at the
     * same position in both methods, or every later value is read into the wrong field.
     */
    protected Base(Parcel in) {
        EntID = in.readString();
        BaseID = in.readString();
        BaseName = in.readString();
        BaseCode = in.readString();
        BaseImg = in.readString();
        Country = in.readString();
        Province = in.readString();
        City = in.readString();
        District = in.readString();
        MainAddress = in.readString();
        GPS_Lng = in.readString();
        GPS_Lat = in.readString();
        ZipCode = in.readString();
        BaseUserID = in.readString();
        BaseUserName = in.readString();
        BaseUserPhone = in.readString();
        IsEnable = in.readInt();
        IsRelateShop = in.readString();
        CreateName = in.readString();
        // The selection flag travels as one byte, and any non-zero byte reads back as true.
        isSelected = in.readByte() != 0;
        mSortLetter = in.readString();
        mPinyin = in.readString();
        AfterSalAgreement = in.readString();
        Call = in.readString();
        Contact = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild Base objects, and arrays of them, from a Parcel. It
     * delegates to the protected parcel constructor.
     */
    public static final Creator<Base> CREATOR = new Creator<Base>() {
        @Override
        public Base createFromParcel(Parcel in) {
            return new Base(in);
        }

        @Override
        public Base[] newArray(int size) {
            return new Base[size];
        }
    };

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getLinkUserID() {
        return LinkUserID;
    }

    public void setLinkUserID(String linkUserID) {
        LinkUserID = linkUserID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getBaseCode() {
        return BaseCode;
    }

    public void setBaseCode(String baseCode) {
        BaseCode = baseCode;
    }

    public String getBaseImg() {
        return BaseImg;
    }

    public void setBaseImg(String baseImg) {
        BaseImg = baseImg;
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

    public String getGPS_Lng() {
        return GPS_Lng;
    }

    public void setGPS_Lng(String GPS_Lng) {
        this.GPS_Lng = GPS_Lng;
    }

    public String getGPS_Lat() {
        return GPS_Lat;
    }

    public void setGPS_Lat(String GPS_Lat) {
        this.GPS_Lat = GPS_Lat;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getBaseUserID() {
        return BaseUserID;
    }

    public void setBaseUserID(String baseUserID) {
        BaseUserID = baseUserID;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int isEnable) {
        IsEnable = isEnable;
    }

    public String getBaseUserName() {
        return BaseUserName;
    }

    public void setBaseUserName(String baseUserName) {
        BaseUserName = baseUserName;
    }

    public String getBaseUserPhone() {
        return BaseUserPhone;
    }

    public void setBaseUserPhone(String baseUserPhone) {
        BaseUserPhone = baseUserPhone;
    }

    public String getIsRelateShop() {
        return IsRelateShop;
    }

    public void setIsRelateShop(String isRelateShop) {
        IsRelateShop = isRelateShop;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Ignore
    private boolean isSelected;


    public String getCreateName() {
        return CreateName;
    }

    public void setCreateName(String createName) {
        CreateName = createName;
    }

    /**
     * 获得地址,方便获取BaseAddress的变量
     *
     * @return
     */
    public String obtainAddress() {
        return MainAddress;
    }

    @Ignore
    private String mSortLetter;
    @Ignore
    private String mPinyin;

    /**
     * Returns null until setPinyin has been called.
     */
    @Override
    public String getPinyin() {
        return mPinyin;
    }

    @Override
    public String getKeyword() {
        // The keyword for pinyin sorting is the base name, so a null name gives a null keyword.
        return getBaseName();
    }

    @Override
    public void setSortLetters(String sortLetters) {
        mSortLetter = sortLetters;
    }

    @Override
    public String getSortLetters() {
        return mSortLetter;
    }

    @Override
    public void setPinyin(String pinyin) {
        mPinyin = pinyin;
    }

    public String getAfterSalAgreement() {
        return AfterSalAgreement;
    }

    public void setAfterSalAgreement(String afterSalAgreement) {
        AfterSalAgreement = afterSalAgreement;
    }

    public String getCall() {
        return Call;
    }

    public void setCall(String call) {
        Call = call;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    /**
     * 将list<Base>转换为List<BaseID>
     * @param datas
     * @return
     */
    public static String[] convert2BaseIDArr(List<? extends Base> datas){
        // A null list throws NullPointerException, and an empty list gives an empty array. Null
        // BaseIDs stay as null elements at their positions.
        String[] baseIdArr=new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            baseIdArr[i] =datas.get(i).getBaseID();
        }
        return baseIdArr;
    }

    /**
     * 将list<Base>转换为List<BaseCode>
     * @param datas
     * @return
     */
    public static String[] convert2BaseCodeArr(List<? extends Base> datas){
        // Same shape as convert2BaseIDArr, but it collects BaseCode values.
        String[] baseCodeArr=new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            baseCodeArr[i] =datas.get(i).getBaseCode();
        }
        return baseCodeArr;
    }

    /**
     * 将list<Base>转换为List<BaseID> ,拼接成以逗号隔开的字符串
     * @param datas
     */
    public static String convertBaseIDStrArr(List<? extends Base> datas){
        // A null or empty list returns null, not an empty string. Each id is followed by a comma
        // and the last comma is cut off: ids "A" and "B" build "A,B," and return "A,B". A null
        // BaseID is appended as the text "null".
        if (datas!=null&&datas.size()>0) {
            StringBuilder strBuilder =new StringBuilder();
            for (Base base:datas){
                strBuilder.append(base.getBaseID());
                strBuilder.append(",");
            }
            String str=strBuilder.toString();
            // At this point at least one comma has been appended, so the length check always
            // passes.
            if (str.length()>0) return str.substring(0,str.length()-1);//去除多余的","
        }
        return null;
    }


    /**
     * 将list<Base>转换为List<BaseCode> ,拼接成以逗号隔开的字符串
     * @param datas
     */
    public static String convertBaseCodeStrArr(List<? extends Base> datas){
        // Mirrors convertBaseIDStrArr for BaseCode, with the same null result for a null or empty
        // list and the same trailing-comma trim.
        if (datas!=null&&datas.size()>0) {
            StringBuilder strBuilder =new StringBuilder();
            for (Base base:datas){
                strBuilder.append(base.getBaseCode());
                strBuilder.append(",");
            }
            String str=strBuilder.toString();
            if (str.length()>0) return str.substring(0,str.length()-1);//去除多余的","
        }
        return null;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Base)) return false;

        Base base = (Base) o;

        // Equal only when this BaseID is non-null and matches the other's. Two records that both
        // have a null BaseID are unequal unless they are the same object. A subclass instance with
        // the same BaseID also compares equal.
        return getBaseID() != null && getBaseID().equals(base.getBaseID());

    }

    @Override
    public int hashCode() {
        // Uses only BaseID, matching equals, so Bases with equal ids fall into the same hash
        // bucket whatever their other fields hold.
        return getBaseID() != null ? getBaseID().hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EntID);
        dest.writeString(BaseID);
        dest.writeString(BaseName);
        dest.writeString(BaseCode);
        dest.writeString(BaseImg);
        dest.writeString(Country);
        dest.writeString(Province);
        dest.writeString(City);
        dest.writeString(District);
        dest.writeString(MainAddress);
        dest.writeString(GPS_Lng);
        dest.writeString(GPS_Lat);
        dest.writeString(ZipCode);
        dest.writeString(BaseUserID);
        dest.writeString(BaseUserName);
        dest.writeString(BaseUserPhone);
        dest.writeInt(IsEnable);
        dest.writeString(IsRelateShop);
        dest.writeString(CreateName);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeString(mSortLetter);
        dest.writeString(mPinyin);
        dest.writeString(AfterSalAgreement);
        dest.writeString(Call);
        dest.writeString(Contact);
    }

    /**
     * The section header title is the sort letter, so items with the same letter group under one
     * header. It is null until setSortLetters has been called.
     */
    @Override
    public String getTitle() {
        return mSortLetter;
    }

    @Override
    public boolean isShowTitle() {
        // Always true, so every item reports that a title should be shown.
        return true;
    }
}
