/*
 * Per-user print setting for one print-sheet type, stored in the "PrintSet" table through the
 * litesuits ORM annotations and passed between components as a Parcelable. The int flags Status,
 * AutoPrintEventStatus and IsPrintSplit count as on only when they equal 1. isOpen,
 * autoPrintIsOpen and canPrintSplit read those flags. Two static helpers reach outside the object:
 * getPrintSet loads a user's rows through a new PrintSetDao, and isPrintSplitOpen checks the
 * global PrintSplit system parameter. writeToParcel and the parcel constructor share one fixed
 * order of ten values.
 */
package com.ellalin.desktop.module.print.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.dao.print.PrintSetDao;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("PrintSet")
public class PrintSet implements Parcelable {
    /**
     * Auto-increment primary key assigned by the database on insert. A new instance holds 0 until
     * then.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;
    /**
     * 用户ID
     */
    private String UserID;
    /**
     * 企业ID
     */
    private String EntID;
    /**
     * 类型ID
     */
    private String PrintSheetTypeID;
    /**
     * 类型名称
     */
    private String PrintSheetTypeName;
    /**
     * 启用状态
     */
    private int Status;
    /**
     * 自动输出事件类型
     */
    private String AutoPrintEvent;
    /**
     * 自动输出事件类型名称
     */
    private String AutoPrintEventName;
    /**
     * 是否自动输出
     */
    private int AutoPrintEventStatus;
    /**
     * 是否拆分打印
     */
    private int IsPrintSplit;

    public PrintSet() {
    }

    /**
     * Creates a new PrintSetDao on every call and returns its getByUserID result for the given
     * user. Nothing is cached here.
     */
    public static List<PrintSet> getPrintSet(String userId) {
        PrintSetDao printSetDao = new PrintSetDao();
        return printSetDao.getByUserID(userId);
    }

    /**
     * This global switch is separate from each row's IsPrintSplit flag. A missing PrintSplit
     * parameter counts as off; otherwise its value2Boolean result decides.
     */
    public static boolean isPrintSplitOpen() {
        SysParams sysParam = GlobalVariables.share().getSysParams(SysParamsType.PrintSplit);
        return sysParam != null && sysParam.value2Boolean();
    }

    public long getID() {
        return ID;
    }

    public void setID(long id) {
        this.ID = id;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    /**
     * Only 1 means enabled. For example, a Status of 0 or 2 both make this false.
     */
    public boolean isOpen() {
        return Status == 1;
    }

    public String getAutoPrintEvent() {
        return AutoPrintEvent;
    }

    public void setAutoPrintEvent(String autoPrintEvent) {
        AutoPrintEvent = autoPrintEvent;
    }

    public String getAutoPrintEventName() {
        return AutoPrintEventName;
    }

    public void setAutoPrintEventName(String autoPrintEventName) {
        AutoPrintEventName = autoPrintEventName;
    }

    public int getAutoPrintEventStatus() {
        return AutoPrintEventStatus;
    }

    public void setAutoPrintEventStatus(int autoPrintEventStatus) {
        AutoPrintEventStatus = autoPrintEventStatus;
    }

    public int getIsPrintSplit() {
        return IsPrintSplit;
    }

    public void setIsPrintSplit(int isPrintSplit) {
        IsPrintSplit = isPrintSplit;
    }

    /**
     * Per-row split flag. Only 1 allows splitting, and any other stored value reads as not split.
     */
    public boolean canPrintSplit() {
        return IsPrintSplit == 1;
    }

    /**
     * Auto output is on only when AutoPrintEventStatus is exactly 1, whatever AutoPrintEvent
     * holds.
     */
    public boolean autoPrintIsOpen() {
        return AutoPrintEventStatus == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ID goes first as a long. The order of every write here must match the parcel constructor
        // field for field.
        dest.writeLong(this.ID);
        dest.writeString(this.UserID);
        dest.writeString(this.EntID);
        dest.writeString(this.PrintSheetTypeID);
        dest.writeString(this.PrintSheetTypeName);
        dest.writeInt(this.Status);
        dest.writeString(this.AutoPrintEvent);
        dest.writeString(this.AutoPrintEventName);
        dest.writeInt(this.AutoPrintEventStatus);
        dest.writeInt(this.IsPrintSplit);
    }

    /**
     * Mirrors writeToParcel: one long, four strings, one int, two strings, then two ints. Reading
     * any value out of place shifts all the later ones.
     */
    protected PrintSet(Parcel in) {
        this.ID = in.readLong();
        this.UserID = in.readString();
        this.EntID = in.readString();
        this.PrintSheetTypeID = in.readString();
        this.PrintSheetTypeName = in.readString();
        this.Status = in.readInt();
        this.AutoPrintEvent = in.readString();
        this.AutoPrintEventName = in.readString();
        this.AutoPrintEventStatus = in.readInt();
        this.IsPrintSplit = in.readInt();
    }

    /**
     * Rebuilds a PrintSet from a parcel through the protected constructor.
     */
    public static final Creator<PrintSet> CREATOR = new Creator<PrintSet>() {
        @Override
        public PrintSet createFromParcel(Parcel source) {
            return new PrintSet(source);
        }

        @Override
        public PrintSet[] newArray(int size) {
            return new PrintSet[size];
        }
    };
}
