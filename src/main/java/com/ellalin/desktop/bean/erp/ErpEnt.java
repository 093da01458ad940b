/*
 * Stores enterprise module records in a LiteOrm table named ErpEnt and passes them between Android
 * components as Parcelables. The static helpers and save each create a new ErpEntDao for that one
 * call, so no DAO state is kept between calls. EntID is the primary key, and the caller assigns
 * it. equals and hashCode both use EntID, so set it before saving an instance or putting it in a
 * hash-based collection. Status holds one of the three int constants, and isEnable reduces it to a
 * yes or no.
 */
package com.ellalin.desktop.bean.erp;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.desktop.dao.ErpEntDao;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("ErpEnt")
public class ErpEnt implements Parcelable {
    /**
     * These are the values stored in Status. Only ENABLE makes isEnable return true, so both
     * DISABLE (0) and NON_USE (2) read as not opened.
     */
    public static final int DISABLE = 0;
    public static final int ENABLE = 1;
    public static final int NON_USE = 2;
    /**
     * BY_MYSELF means LiteOrm does not generate this key, so setEntID must be called before save.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String EntID;
    private String EntProID;
    private int Status;
    private String ProItemName;
    private String ProItemID;

    public void setEntProID(String entProID) {
        EntProID = entProID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setProItemName(String proItemName) {
        ProItemName = proItemName;
    }

    public void setProItemID(String proItemID) {
        ProItemID = proItemID;
    }

    public String getEntProID() {
        return EntProID;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * 是否已开通
     */
    public boolean isEnable() {
        return Status == ENABLE;
    }

    public String getProItemName() {
        return ProItemName;
    }

    public String getProItemID() {
        return ProItemID;
    }

    /**
     * Deletes through the "EntID" column with the given value and returns the DAO's boolean
     * result.
     */
    public static boolean deleteErpEntList(String entId) {
        ErpEntDao dao = new ErpEntDao();
        return dao.deleteByWhere("EntID",entId);
    }
    public static List<ErpEnt> getErpEntList() {
        ErpEntDao dao = new ErpEntDao();
        return dao.queryAll();
    }

    public boolean save() {
        ErpEntDao dao = new ErpEntDao();
        return dao.save(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ErpEnt))
            return false;

        ErpEnt obj = (ErpEnt) o;

        return getEntID().equals(obj.getEntID());
    }

    @Override
    public int hashCode() {
        return EntID == null ? 0 : EntID.hashCode();
    }

    public static final Creator<ErpEnt> CREATOR = new Creator<ErpEnt>() {
        @Override
        public ErpEnt createFromParcel(Parcel in) {
            return new ErpEnt(in);
        }

        @Override
        public ErpEnt[] newArray(int size) {
            return new ErpEnt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in this same order. Changing the order on
        // only one side shifts every later field, for example putting the Status int where a
        // string is expected.
        dest.writeString(this.EntID);
        dest.writeString(this.EntProID);
        dest.writeInt(this.Status);
        dest.writeString(this.ProItemName);
        dest.writeString(this.ProItemID);
    }

    public ErpEnt() {
    }

    protected ErpEnt(Parcel in) {
        this.EntID = in.readString();
        this.EntProID = in.readString();
        this.Status = in.readInt();
        this.ProItemName = in.readString();
        this.ProItemID = in.readString();
    }
}
