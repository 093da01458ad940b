/*
 * Parcelable holder for one goods filter choice, which is either a brand or an attribute, plus
 * class and search fields. Its id and display name are derived: when a brand id is present the
 * brand fields are used, otherwise the attribute fields. Equality compares only that derived id.
 * Parceling writes eight string fields and reads them back in the same fixed order.
 */
package com.ellalin.desktop.module.promotion.ui.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PromotionGoodsFilter implements Parcelable {

    public static int getCanMultiple() {
        return CAN_MULTIPLE;
    }

    public static final int CAN_MULTIPLE = 1;         //是否复选

    private String ID;
    private String BrandID;
    private String AttributeID;
    private String ClassID;
    private String NoClassID;
    private String GoodsAttribute;

    private String SearchName;                          //筛选搜索条件
    private String BrandName;
    private String name;

    public PromotionGoodsFilter() {
    }

    @Override
    public boolean equals(Object obj) {
        // Two filters are equal when their derived ids match under TextUtils.equals, so two
        // filters that both have a null id are equal. A null argument or one of another type gives
        // false. For example, a filter with brand id B1 and attribute A9 equals a filter with
        // brand id B1 alone.
        boolean flag = false;
        PromotionGoodsFilter promotionGoodsFilter = null;
        if (obj instanceof PromotionGoodsFilter) {
            promotionGoodsFilter = (PromotionGoodsFilter) obj;
        }
        if (promotionGoodsFilter != null) {
            if (TextUtils.equals(promotionGoodsFilter.getID(), this.getID())) {
                flag = true;
            }
        }
        return flag;
    }

    public String getID() {
        // An empty or null BrandID falls back to the attribute id. The field set through setID is
        // not read here.
        return TextUtils.isEmpty(BrandID) ? getAttributeID() : getBrandID();
    }

    public String getName() {
        // The name is chosen independently of the id. A filter with a brand id but no brand name
        // shows its GoodsAttribute text.
        return TextUtils.isEmpty(BrandName) ? getGoodsAttribute() : getBrandName();
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getNoClassID() {
        return NoClassID;
    }

    public void setNoClassID(String noClassID) {
        NoClassID = noClassID;
    }

    public String getGoodsAttribute() {
        return GoodsAttribute;
    }

    public void setGoodsAttribute(String goodsAttribute) {
        GoodsAttribute = goodsAttribute;
    }

    public String getSearchName() {
        return SearchName;
    }

    public void setSearchName(String searchName) {
        SearchName = searchName;
    }

    public String getBrandName() {
        return BrandName;
    }

    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brandID) {
        BrandID = brandID;
    }

    public String getAttributeID() {
        return AttributeID;
    }

    public void setAttributeID(String attributeID) {
        AttributeID = attributeID;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly, because the values are read
        // back by position.
        dest.writeString(this.ID);
        dest.writeString(this.BrandID);
        dest.writeString(this.AttributeID);
        dest.writeString(this.ClassID);
        dest.writeString(this.NoClassID);
        dest.writeString(this.GoodsAttribute);
        dest.writeString(this.SearchName);
        dest.writeString(this.BrandName);
    }

    protected PromotionGoodsFilter(Parcel in) {
        this.ID = in.readString();
        this.BrandID = in.readString();
        this.AttributeID = in.readString();
        this.ClassID = in.readString();
        this.NoClassID = in.readString();
        this.GoodsAttribute = in.readString();
        this.SearchName = in.readString();
        this.BrandName = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel, for example when reading them
     * out of a Bundle.
     */
    public static final Creator<PromotionGoodsFilter> CREATOR = new Creator<PromotionGoodsFilter>() {
        @Override
        public PromotionGoodsFilter createFromParcel(Parcel source) {
            return new PromotionGoodsFilter(source);
        }

        @Override
        public PromotionGoodsFilter[] newArray(int size) {
            return new PromotionGoodsFilter[size];
        }
    };
}
