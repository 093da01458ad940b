/*
 * SpecTypeValue is an attribute option (attribute ID, option ID and value from AttributeOption)
 * that also carries a barcode tag, a batch flag and a combined text key. The key is three parts
 * joined by full-width commas. The String constructor parses such a key. getSpecTypeValueArr
 * builds it once and then keeps it, while getSkuItems rebuilds it on every call. For parceling,
 * the AttributeOption data goes first, then the three fields of this class in a fixed order.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class SpecTypeValue extends AttributeOption implements Parcelable {
    private String skuTagID;            //条形码
    private String isTrace;            //批次
    private String specTypeValueArr;    //属性+属性值

    /**
     * Only getSpecTypeValueArr uses this constant. The constructor and getSkuItems write the same
     * full-width comma as a literal.
     */
    public static final String DELIMITER = "，";

    public SpecTypeValue() {
        super();
    }

    /**
     * For example "1，2，红" sets attribute "1", option "2" and value "红", and keeps the whole string
     * as the combined key. Any other number of parts leaves every field unset.
     */
    public SpecTypeValue(String str) {
        String[] items = str.split("，");
        if (items.length == 3) {
            this.specTypeValueArr = str;
            setAttributeID(items[0]);
            setOptionID(items[1]);
            setValue(items[2]);
        }
    }

    public String getSkuTagID() {
        return skuTagID;
    }

    public void setSkuTagID(String tag) {
        this.skuTagID = tag;
    }

    public String getIsTrace() {
        return isTrace;
    }

    public void setIsTrace(String isTrace) {
        this.isTrace = isTrace;
    }

    /**
     * Builds the key only while it is null and then stores it. Later changes to the ID, option or
     * value are not reflected. Null parts become the text "null".
     */
    public String getSpecTypeValueArr() {
        if (specTypeValueArr == null) {
            specTypeValueArr = getAttributeID() + DELIMITER + getOptionID() + DELIMITER + getValue();
        }
        return specTypeValueArr;
    }

    public void setSpecTypeValueArr(String val) {
        this.specTypeValueArr = val;
    }

    /**
     * Unlike getSpecTypeValueArr, this joins the current three values on every call, so it always
     * reflects the latest state.
     */
    public String getSkuItems() {
        return getAttributeID() + "，" + getOptionID() + "，" + getValue();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super must go first, and the string order (tag, key, batch) must match the Parcel
        // constructor below.
        super.writeToParcel(dest, flags);
        dest.writeString(this.skuTagID);
        dest.writeString(this.specTypeValueArr);
        dest.writeString(this.isTrace);
    }

    protected SpecTypeValue(Parcel in) {
        super(in);
        this.skuTagID = in.readString();
        this.specTypeValueArr = in.readString();
        this.isTrace = in.readString();
    }

    public static final Parcelable.Creator<SpecTypeValue> CREATOR = new Parcelable.Creator<SpecTypeValue>() {
        @Override
        public SpecTypeValue createFromParcel(Parcel source) {
            return new SpecTypeValue(source);
        }

        @Override
        public SpecTypeValue[] newArray(int size) {
            return new SpecTypeValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
