/*
 * Describes one print template: its ID, name, code and tag, a preview image URL, its printer type,
 * sheet type and child sheet type (each by ID and name), and a PrintData string. It is Parcelable,
 * and its twelve strings are written and read back in one fixed order. Equality and hash code use
 * only TemplateID. Two instances with the same ID therefore match in sets, maps and list lookups
 * even when their names or data differ.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注释：打印模板
 */

public class PrintTemplate implements Parcelable{
    private String TemplateID;
    private String TemplateName;
    private String TemplateCode;
    private String TemplateTag;
    private String PreviewImgUrl;
    private String PrinterTypeID;
    private String PrinterTypeName;
    private String PrintSheetTypeID;
    private String PrintSheetTypeName;
    private String PrintSheetTypeChildID;
    private String PrintSheetTypeChildName;
    /**
     * Held as an opaque string; nothing in this class parses or checks its content.
     */
    private String PrintData;

    public String getTemplateID() {
        return TemplateID;
    }

    public void setTemplateID(String templateID) {
        TemplateID = templateID;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getTemplateCode() {
        return TemplateCode;
    }

    public void setTemplateCode(String templateCode) {
        TemplateCode = templateCode;
    }

    public String getTemplateTag() {
        return TemplateTag;
    }

    public void setTemplateTag(String templateTag) {
        TemplateTag = templateTag;
    }

    public String getPreviewImgUrl() {
        return PreviewImgUrl;
    }

    public void setPreviewImgUrl(String previewImgUrl) {
        PreviewImgUrl = previewImgUrl;
    }

    public String getPrinterTypeID() {
        return PrinterTypeID;
    }

    public void setPrinterTypeID(String printerTypeID) {
        PrinterTypeID = printerTypeID;
    }

    public String getPrinterTypeName() {
        return PrinterTypeName;
    }

    public void setPrinterTypeName(String printerTypeName) {
        PrinterTypeName = printerTypeName;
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

    public String getPrintSheetTypeChildID() {
        return PrintSheetTypeChildID;
    }

    public void setPrintSheetTypeChildID(String printSheetTypeChildID) {
        PrintSheetTypeChildID = printSheetTypeChildID;
    }

    public String getPrintSheetTypeChildName() {
        return PrintSheetTypeChildName;
    }

    public void setPrintSheetTypeChildName(String printSheetTypeChildName) {
        PrintSheetTypeChildName = printSheetTypeChildName;
    }

    public String getPrintData() {
        return PrintData;
    }

    public void setPrintData(String printData) {
        PrintData = printData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TemplateID);
        dest.writeString(this.TemplateName);
        dest.writeString(this.TemplateCode);
        dest.writeString(this.TemplateTag);
        dest.writeString(this.PreviewImgUrl);
        dest.writeString(this.PrinterTypeID);
        dest.writeString(this.PrinterTypeName);
        dest.writeString(this.PrintSheetTypeID);
        dest.writeString(this.PrintSheetTypeName);
        dest.writeString(this.PrintSheetTypeChildID);
        dest.writeString(this.PrintSheetTypeChildName);
        dest.writeString(this.PrintData);
    }

    public PrintTemplate() {
    }

    /**
     * Order matches writeToParcel one to one; for example, reading PrinterTypeName before
     * PrinterTypeID would swap the printer's ID and display name.
     */
    protected PrintTemplate(Parcel in) {
        this.TemplateID = in.readString();
        this.TemplateName = in.readString();
        this.TemplateCode = in.readString();
        this.TemplateTag = in.readString();
        this.PreviewImgUrl = in.readString();
        this.PrinterTypeID = in.readString();
        this.PrinterTypeName = in.readString();
        this.PrintSheetTypeID = in.readString();
        this.PrintSheetTypeName = in.readString();
        this.PrintSheetTypeChildID = in.readString();
        this.PrintSheetTypeChildName = in.readString();
        this.PrintData = in.readString();
    }

    public static final Creator<PrintTemplate> CREATOR = new Creator<PrintTemplate>() {
        @Override
        public PrintTemplate createFromParcel(Parcel source) {
            return new PrintTemplate(source);
        }

        @Override
        public PrintTemplate[] newArray(int size) {
            return new PrintTemplate[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PrintTemplate that = (PrintTemplate) o;

        // Only the ID decides equality; for example, templates "A" named X and "A" named Y are
        // equal, and two templates whose IDs are both null are equal too.
        return TemplateID != null ? TemplateID.equals(that.TemplateID) : that.TemplateID == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null ID hashes to 0, which keeps the rule that equal objects have
        // equal hashes when both IDs are null.
        return TemplateID != null ? TemplateID.hashCode() : 0;
    }
}
