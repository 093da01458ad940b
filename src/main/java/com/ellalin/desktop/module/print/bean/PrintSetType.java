/*
 * Holds one print sheet type entry: a parent directory ID and name, a child ID and name, and a
 * split-printing flag. It is Parcelable, so it can be passed between Android components, and
 * through ITitleInterface it supplies a title for the list decoration. writeToParcel and the
 * Parcel constructor must keep the same order: four strings, then one int.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.android.widget.decoration.ITitleInterface;

public class PrintSetType implements Parcelable, ITitleInterface{
    private String ParentPrintSheetTypeID;//打印目录ID
    private String ParentPrintSheetTypeName;//打印目录名称
    private String PrintSheetTypeID;//打印子目录ID
    private String PrintSheetTypeName;//打印子目录名称
    /**
     * Kept as an int and sent with writeInt; this class gives no particular value a meaning, and
     * it is 0 until set.
     */
    private int IsPrintSplit;//是否拆分打印

    public String getParentPrintSheetTypeID() {
        return ParentPrintSheetTypeID;
    }

    public void setParentPrintSheetTypeID(String parentPrintSheetTypeID) {
        ParentPrintSheetTypeID = parentPrintSheetTypeID;
    }

    public String getParentPrintSheetTypeName() {
        return ParentPrintSheetTypeName;
    }

    public void setParentPrintSheetTypeName(String parentPrintSheetTypeName) {
        ParentPrintSheetTypeName = parentPrintSheetTypeName;
    }

    public String getPrintSheetTypeID() {
        return PrintSheetTypeID;
    }

    public void setPrintSheetTypeID(String printSheetTypeID) {
        PrintSheetTypeID = printSheetTypeID;
    }

    public String getPrintSheetTypeName() {
        return PrintSheetTypeName;
    }

    public void setPrintSheetTypeName(String printSheetTypeName) {
        PrintSheetTypeName = printSheetTypeName;
    }

    public int getIsPrintSplit() {
        return IsPrintSplit;
    }

    public void setIsPrintSplit(int isPrintSplit) {
        IsPrintSplit = isPrintSplit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ParentPrintSheetTypeID);
        dest.writeString(this.ParentPrintSheetTypeName);
        dest.writeString(this.PrintSheetTypeID);
        dest.writeString(this.PrintSheetTypeName);
        dest.writeInt(this.IsPrintSplit);
    }

    public PrintSetType() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; swapping two reads would silently
     * exchange those fields' values, since all four are strings.
     */
    protected PrintSetType(Parcel in) {
        this.ParentPrintSheetTypeID = in.readString();
        this.ParentPrintSheetTypeName = in.readString();
        this.PrintSheetTypeID = in.readString();
        this.PrintSheetTypeName = in.readString();
        this.IsPrintSplit = in.readInt();
    }

    public static final Parcelable.Creator<PrintSetType> CREATOR = new Parcelable.Creator<PrintSetType>() {
        @Override
        public PrintSetType createFromParcel(Parcel source) {
            return new PrintSetType(source);
        }

        @Override
        public PrintSetType[] newArray(int size) {
            return new PrintSetType[size];
        }
    };

    @Override
    public String getTitle() {
        return ParentPrintSheetTypeName;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }
}
