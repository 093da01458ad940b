/*
 * Parcelable description of a print template setup: model ID and name, output order, paper type,
 * speed, paper offset and gap, built on the base name and key item. getName and getCompareParam
 * are overridden so that the model name and model ID stand in for the inherited values. The
 * superclass still parcels its own name and compareParam fields first. The parcel then holds ten
 * more values in a fixed order, and the parcel constructor reads them back in that same order,
 * with PaperOffset as the only int.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintModel extends CommonPrintModelItem {

    /**
     * 模板ID
     */
    private String ModelID;
    /**
     * 模板名称
     */
    private String ModelName;
    /**
     * 打印输出顺序ID
     */
    private String PrinterOrderID;
    /**
     * 打印输出顺序
     */
    private String PrinterOrder;
    private String PaperTypeID;
    private String PaperType;
    private String PrinterSpeedID;
    private String PrinterSpeed;
    /**
     * Held as an int and parcelled with writeInt. PrintSetItems stores its paper offset as a
     * String, so copying between the two needs a conversion.
     */
    private int PaperOffset;
    private String PrinterGap;


    public PrintModel() {
    }

    /**
     * super(in) has to run first because writeToParcel writes the two base fields before this
     * class's fields. Reordering either side shifts every later read and mixes up the values.
     */
    protected PrintModel(Parcel in) {
        super(in);
        ModelID = in.readString();
        ModelName = in.readString();
        PrinterOrderID = in.readString();
        PrinterOrder = in.readString();
        PaperTypeID = in.readString();
        PaperType = in.readString();
        PrinterSpeedID = in.readString();
        PrinterSpeed = in.readString();
        PaperOffset = in.readInt();
        PrinterGap = in.readString();
    }

    /**
     * This CREATOR hides the base class one, so unparceling through PrintModel.CREATOR builds a
     * PrintModel with all twelve values.
     */
    public static final Creator<PrintModel> CREATOR = new Creator<PrintModel>() {
        @Override
        public PrintModel createFromParcel(Parcel in) {
            return new PrintModel(in);
        }

        @Override
        public PrintModel[] newArray(int size) {
            return new PrintModel[size];
        }
    };

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    /**
     * The comparison key is the model ID. Calling setCompareParam on a PrintModel changes only the
     * inherited field that gets parcelled, not what this getter returns.
     */
    @Override
    public String getCompareParam() {
        return getModelID();
    }

    /**
     * The name comes from ModelName. The inherited name field set through setName is parcelled but
     * not returned here.
     */
    @Override
    public String getName() {
        return getModelName();
    }

    public String getPrinterOrderID() {
        return PrinterOrderID;
    }

    public void setPrinterOrderID(String printerOrderID) {
        PrinterOrderID = printerOrderID;
    }

    public String getPrinterOrder() {
        return PrinterOrder;
    }

    public void setPrinterOrder(String printerOrder) {
        PrinterOrder = printerOrder;
    }

    public String getPaperTypeID() {
        return PaperTypeID;
    }

    public void setPaperTypeID(String paperTypeID) {
        PaperTypeID = paperTypeID;
    }

    public String getPaperType() {
        return PaperType;
    }

    public void setPaperType(String paperType) {
        PaperType = paperType;
    }

    public String getPrinterSpeedID() {
        return PrinterSpeedID;
    }

    public void setPrinterSpeedID(String printerSpeedID) {
        PrinterSpeedID = printerSpeedID;
    }

    public String getPrinterSpeed() {
        return PrinterSpeed;
    }

    public void setPrinterSpeed(String printerSpeed) {
        PrinterSpeed = printerSpeed;
    }

    public int getPaperOffset() {
        return PaperOffset;
    }

    public void setPaperOffset(int paperOffset) {
        PaperOffset = paperOffset;
    }

    public String getPrinterGap() {
        return PrinterGap;
    }

    public void setPrinterGap(String printerGap) {
        PrinterGap = printerGap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its raw name and compareParam fields, not the values of the
        // overridden getters, ahead of this class's ten values.
        super.writeToParcel(dest, flags);
        dest.writeString(ModelID);
        dest.writeString(ModelName);
        dest.writeString(PrinterOrderID);
        dest.writeString(PrinterOrder);
        dest.writeString(PaperTypeID);
        dest.writeString(PaperType);
        dest.writeString(PrinterSpeedID);
        dest.writeString(PrinterSpeed);
        // PaperOffset is the only int in this layout. The matching readInt sits at the same
        // position in the parcel constructor.
        dest.writeInt(PaperOffset);
        dest.writeString(PrinterGap);
    }
}
