/*
 * Models an employee as a bean that the litesuits ORM stores in the Employee table and that
 * Android components can pass around as a Parcelable. The ORM assigns the auto-increment ID; the
 * other fields are strings plus an int status, and isWork and isLeave test that status against the
 * Status codes. writeToParcel and the Parcel constructor must keep the same field sequence.
 */
package com.ellalin.desktop.bean.employee;

import android.os.Parcel;
import android.os.Parcelable;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * Maps the class to the database table named Employee in the litesuits ORM.
 */
@Table("Employee")
public class Employee implements Parcelable {

    /**
     * Int codes for employment state. Only these two values make isWork or isLeave return true.
     */
    public interface Status {
        int WORK = 1;
        int LEAVE = 2;
    }

    /**
     * Row key that the ORM generates on insert. A newly constructed object holds 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long ID;

    private String LinkUserID;

    protected String EntID;

    protected String UserID;

    protected String UserCode;

    protected String UserName;

    protected String JobName;

    protected String Phone;

    protected String HeadImg;

    protected String Sex;

    protected String DepID;

    protected String IsAdmin;

    protected String DepFullName;

    protected String DepCode;

    protected String DepName;

    protected String BaseName;

    /**
     * Employment state as an int. The default 0 matches neither Status code.
     */
    protected int Status;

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

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getDepID() {
        return DepID;
    }

    public void setDepID(String depID) {
        DepID = depID;
    }

    public String getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        IsAdmin = isAdmin;
    }

    public String getDepFullName() {
        return DepFullName;
    }

    public void setDepFullName(String depFullName) {
        DepFullName = depFullName;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String depCode) {
        DepCode = depCode;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * True only for status 1, the same value as Status.WORK. For example, a status of 0 or 2 gives
     * false.
     */
    public boolean isWork() {
        return getStatus() == 1;
    }

    /**
     * True only for status 2, the same value as Status.LEAVE. A status of 0 makes both this and
     * isWork false.
     */
    public boolean isLeave() {
        return getStatus() == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 17 values: the long ID first, the int Status last, and 15 strings between them. The
     * Parcel constructor must read them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ID);
        dest.writeString(this.LinkUserID);
        dest.writeString(this.EntID);
        dest.writeString(this.UserID);
        dest.writeString(this.UserCode);
        dest.writeString(this.UserName);
        dest.writeString(this.JobName);
        dest.writeString(this.Phone);
        dest.writeString(this.HeadImg);
        dest.writeString(this.Sex);
        dest.writeString(this.DepID);
        dest.writeString(this.IsAdmin);
        dest.writeString(this.DepFullName);
        dest.writeString(this.DepCode);
        dest.writeString(this.DepName);
        dest.writeString(this.BaseName);
        dest.writeInt(this.Status);
    }

    public Employee() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them, using readLong for ID and readInt
     * for Status to match the written types.
     */
    protected Employee(Parcel in) {
        this.ID = in.readLong();
        this.LinkUserID = in.readString();
        this.EntID = in.readString();
        this.UserID = in.readString();
        this.UserCode = in.readString();
        this.UserName = in.readString();
        this.JobName = in.readString();
        this.Phone = in.readString();
        this.HeadImg = in.readString();
        this.Sex = in.readString();
        this.DepID = in.readString();
        this.IsAdmin = in.readString();
        this.DepFullName = in.readString();
        this.DepCode = in.readString();
        this.DepName = in.readString();
        this.BaseName = in.readString();
        this.Status = in.readInt();
    }

    /**
     * Factory the Android framework looks up by this field name to rebuild Employee objects from a
     * parcel. newArray returns an array of nulls.
     */
    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel source) {
            return new Employee(source);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };
}
