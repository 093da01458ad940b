/*
 * Stores one SKU line of an order: the inherited BaseSku fields plus order-specific quantities,
 * amounts, supplier and unit data. The litesuits ORM annotations map it to the "OrderSkuItems"
 * table, keyed by a String ID that is set by the application. Parceling writes and reads inherited
 * and own fields in one interleaved sequence, so both methods must list them in the same order.
 * Equality and hashing use SkuID alone, so collections treat rows with the same SkuID as one item.
 */
package com.ellalin.desktop.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.bean.goods.BaseSku;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 订单单品明细
 */
@Table("OrderSkuItems")
public class OrderSkuItems extends BaseSku implements Parcelable {
    /**
     * Android looks up this CREATOR to rebuild items from a Parcel through the protected
     * constructor.
     */
    public static final Creator<OrderSkuItems> CREATOR = new Creator<OrderSkuItems>() {
        @Override
        public OrderSkuItems createFromParcel(Parcel in) {
            return new OrderSkuItems(in);
        }

        @Override
        public OrderSkuItems[] newArray(int size) {
            return new OrderSkuItems[size];
        }
    };
    /**
     * BY_MYSELF means the ORM does not generate this key, so ID has to be set before the object is
     * saved.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String ID;
    private String OrderGoodsID;
    private String SkuID;
    private String OweQua;
    private String OweAmo;
    private String ExQua;
    private String ExAmo;
    private String CanExQua;
    private String CanExAmo;
    private String OutQua;
    private String OutAmo;
    private String CustName;
    private String SuppBaseID;
    private String SuppBaseName;
    private String SheetDate;
    private String InvBaseBalQua;
    private String Remark;
    private String WaitExQua;
    private String WaitImQua;
    private String ImQua;

    /**
     * Starts at "1" as a String. Parceling carries any changed value across.
     */
    private String Count = "1";

    /**
     * Protected, unlike the other own fields, so subclasses can read them directly.
     */
    protected String PUnit;
    protected String Unit;


    public OrderSkuItems() {
        super();
    }


    /**
     * Java's implicit super() runs first. Then this fills inherited BaseSku fields (SkuColorID
     * through PUnitPrice, PosPrice, Status) interleaved with this class's own fields. The sequence
     * must match writeToParcel read for read.
     */
    protected OrderSkuItems(Parcel in) {
        ID = in.readString();
        OrderGoodsID = in.readString();
        SkuID = in.readString();
        SkuColorID = in.readString();
        SkuSizeID = in.readString();
        BalQua = in.readString();
        Price = in.readString();
        SkuCode = in.readString();
        SkuItems = in.readString();
        SkuName = in.readString();
        Qua = in.readString();
        GoodsID = in.readString();
        GoodsCode = in.readString();
        GoodsName = in.readString();
        GoodsCoverImg = in.readString();
        // sortBy is the only int in the sequence. It must be read with readInt to match writeInt,
        // or every later read shifts.
        sortBy = in.readInt();
        PCode = in.readString();
        EntID = in.readString();
        SheetID = in.readString();
        PQua = in.readString();
        MQua = in.readString();
        PUnitPrice = in.readString();
        OweQua = in.readString();
        OweAmo = in.readString();
        ExQua = in.readString();
        ExAmo = in.readString();
        CanExQua = in.readString();
        CanExAmo = in.readString();
        OutQua = in.readString();
        OutAmo = in.readString();
        CustName = in.readString();
        SuppBaseID = in.readString();
        SuppBaseName = in.readString();
        SheetDate = in.readString();
        // PosPrice and Status come from BaseSku and sit mid-sequence, between own fields.
        PosPrice = in.readString();
        InvBaseBalQua = in.readString();
        Status = in.readString();
        Remark = in.readString();
        WaitExQua = in.readString();
        WaitImQua = in.readString();
        ImQua = in.readString();
        // Count, PUnit and Unit come last here and in writeToParcel.
        Count = in.readString();
        PUnit = in.readString();
        Unit = in.readString();
    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrderGoodsID() {
        return OrderGoodsID;
    }

    public void setOrderGoodsID(String orderGoodsID) {
        OrderGoodsID = orderGoodsID;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getOweQua() {
        return OweQua;
    }

    public void setOweQua(String oweQua) {
        OweQua = oweQua;
    }

    public String getOweAmo() {
        return OweAmo;
    }

    public void setOweAmo(String oweAmo) {
        OweAmo = oweAmo;
    }

    public String getExQua() {
        return ExQua;
    }

    public void setExQua(String exQua) {
        ExQua = exQua;
    }

    public String getExAmo() {
        return ExAmo;
    }

    public void setExAmo(String exAmo) {
        ExAmo = exAmo;
    }

    public String getCanExQua() {
        return CanExQua;
    }

    public void setCanExQua(String canExQua) {
        CanExQua = canExQua;
    }

    public String getCanExAmo() {
        return CanExAmo;
    }

    public void setCanExAmo(String canExAmo) {
        CanExAmo = canExAmo;
    }

    public String getOutQua() {
        return OutQua;
    }

    public void setOutQua(String outQua) {
        OutQua = outQua;
    }

    public String getOutAmo() {
        return OutAmo;
    }

    public void setOutAmo(String outAmo) {
        OutAmo = outAmo;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getSuppBaseID() {
        return SuppBaseID;
    }

    public void setSuppBaseID(String suppBaseID) {
        SuppBaseID = suppBaseID;
    }

    public String getSuppBaseName() {
        return SuppBaseName;
    }

    public void setSuppBaseName(String suppBaseName) {
        SuppBaseName = suppBaseName;
    }

    public String getSheetDate() {
        return SheetDate;
    }

    public void setSheetDate(String sheetDate) {
        SheetDate = sheetDate;
    }

    public String getInvBaseBalQua() {
        return InvBaseBalQua;
    }

    public void setInvBaseBalQua(String invBaseBalQua) {
        InvBaseBalQua = invBaseBalQua;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getWaitExQua() {
        return WaitExQua;
    }

    public void setWaitExQua(String waitExQua) {
        WaitExQua = waitExQua;
    }

    public String getWaitImQua() {
        return WaitImQua;
    }

    public void setWaitImQua(String waitImQua) {
        WaitImQua = waitImQua;
    }

    public String getImQua() {
        return ImQua;
    }

    public void setImQua(String imQua) {
        ImQua = imQua;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getPUnit() {
        return PUnit;
    }

    public void setPUnit(String PUnit) {
        this.PUnit = PUnit;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. Add any new field to both at the same position.
        dest.writeString(ID);
        dest.writeString(OrderGoodsID);
        dest.writeString(SkuID);
        dest.writeString(SkuColorID);
        dest.writeString(SkuSizeID);
        dest.writeString(BalQua);
        dest.writeString(Price);
        dest.writeString(SkuCode);
        dest.writeString(SkuItems);
        dest.writeString(SkuName);
        dest.writeString(Qua);
        dest.writeString(GoodsID);
        dest.writeString(GoodsCode);
        dest.writeString(GoodsName);
        dest.writeString(GoodsCoverImg);
        // The one int in the layout, paired with readInt in the constructor.
        dest.writeInt(sortBy);
        dest.writeString(PCode);
        dest.writeString(EntID);
        dest.writeString(SheetID);
        dest.writeString(PQua);
        dest.writeString(MQua);
        dest.writeString(PUnitPrice);
        dest.writeString(OweQua);
        dest.writeString(OweAmo);
        dest.writeString(ExQua);
        dest.writeString(ExAmo);
        dest.writeString(CanExQua);
        dest.writeString(CanExAmo);
        dest.writeString(OutQua);
        dest.writeString(OutAmo);
        dest.writeString(CustName);
        dest.writeString(SuppBaseID);
        dest.writeString(SuppBaseName);
        dest.writeString(SheetDate);
        dest.writeString(PosPrice);
        dest.writeString(InvBaseBalQua);
        dest.writeString(Status);
        dest.writeString(Remark);
        dest.writeString(WaitExQua);
        dest.writeString(WaitImQua);
        dest.writeString(ImQua);
        dest.writeString(Count);
        dest.writeString(PUnit);
        dest.writeString(Unit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof accepts subclasses, so a subclass instance with the same SkuID compares
        // equal.
        if (!(o instanceof OrderSkuItems)) {
            return false;
        }

        OrderSkuItems item = (OrderSkuItems) o;
        // Two items with a null SkuID are equal; a null SkuID on only one side gives false.
        return this.SkuID == null ? item.SkuID == null : this.SkuID.equals(item.SkuID);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null SkuID hashes to 0, and otherwise the String hash of SkuID is
        // used.
        return this.SkuID == null ? 0 : this.SkuID.hashCode();
    }
}
