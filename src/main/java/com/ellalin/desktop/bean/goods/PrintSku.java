/*
 * PrintSku extends Sku with the data needed to print a label for one SKU: how many copies to
 * print, the print unit, the barcode to show, a type code, and two yes/no flags stored as ints.
 * The boolean helpers read those int flags so that only the value 1 means "yes". For Parcelable,
 * the Sku fields are written first through super.writeToParcel and then the six fields of this
 * class are appended. The protected Parcel constructor reads them back in the same order after
 * super(in), and CREATOR calls that constructor.
 */
package com.ellalin.desktop.bean.goods;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@SuppressWarnings("unused")
public class PrintSku extends Sku implements Parcelable {
    private int printCount; //打印数量
    private int skuType; //0:计量计价商品 1:计量商品 2:计价商品 3:标签商品
    private String PUnit; //打印单位
    private String showPCode; //展示条码
    private int isOperate; //数量类型是否允许操作 0否1是
    private int isBaseUnit;//是否基本单位 0否1是,1是不可销售

    /**
     * 展示条码
     */
    public String getShowPCode() {
        return showPCode;
    }

    public void setShowPCode(String showPCode) {
        this.showPCode = showPCode;
    }

    /**
     * 是否基本单位 0否1是
     */
    public int getIsBaseUnit() {
        return isBaseUnit;
    }

    public void setIsBaseUnit(int isBaseUnit) {
        this.isBaseUnit = isBaseUnit;
    }

    /**
     * True only when isBaseUnit is exactly 1. The default 0 and any other value read as false.
     */
    public boolean isBaseUnitItem() {
        return isBaseUnit == 1;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public int getPrintCount() {
        return printCount;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. So the item is enabled only when a
     * display barcode of at least one character has been set.
     */
    public boolean isEnable() {
        //isEnable 非虚拟条码商品不允许填写数量
        return !TextUtils.isEmpty(getShowPCode());
    }

    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    /**
     * 数量类型是否允许操作 0否1是
     */
    public int getIsOperate() {
        return isOperate;
    }

    /**
     * The setter is named setOperate, not setIsOperate. It writes the same field that getIsOperate
     * and isOperated read.
     */
    public void setOperate(int operate) {
        isOperate = operate;
    }

    /**
     * @return 0:计量计价商品 1:计量商品 2:计价商品 3:标签商品
     */
    public int getSkuType() {
        return skuType;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public PrintSku() {
        super();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written to the
        // parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base Sku fields go first, then these six in this exact order, because the Parcel
        // constructor reads them back in the same sequence.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.printCount);
        dest.writeString(this.PUnit);
        dest.writeString(this.showPCode);
        dest.writeInt(this.isOperate);
        dest.writeInt(this.skuType);
        dest.writeInt(this.isBaseUnit);
    }

    /**
     * super(in) must run first so the base Sku fields are read before these six. Reading in any
     * order other than writeToParcel's would put values into the wrong fields.
     */
    protected PrintSku(Parcel in) {
        super(in);
        this.printCount = in.readInt();
        this.PUnit = in.readString();
        this.showPCode = in.readString();
        this.isOperate = in.readInt();
        this.skuType = in.readInt();
        this.isBaseUnit = in.readInt();
    }

    /**
     * Android uses this creator to rebuild PrintSku instances and arrays from a Parcel. newArray
     * only allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<PrintSku> CREATOR = new Parcelable.Creator<PrintSku>() {
        @Override
        public PrintSku createFromParcel(Parcel source) {
            return new PrintSku(source);
        }

        @Override
        public PrintSku[] newArray(int size) {
            return new PrintSku[size];
        }
    };

    /**
     * 数量类型是否允许操作 0否1是
     */
    public boolean isOperated() {
        // Like isBaseUnitItem, this is true only when the flag is exactly 1.
        return isOperate == 1;
    }

    /**
     * @return skuType 是否为 0
     */
    public boolean typeIsUnit() {
        // True only for skuType 0, which the field comment lists as the 计量计价 kind. Types 1, 2 and
        // 3 all return false.
        return skuType == 0;
    }

}
