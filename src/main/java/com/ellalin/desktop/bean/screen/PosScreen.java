/*
 * Holds the extra filter values for a POS list query on top of the shared Screen fields. These are
 * the POS user, VIP, sign sheet, receiving user, search name, goods class, tag, and the source
 * sheet, transfer sheet, status and source type. The Parcel constructor lets Screen read its
 * fields first and then reads these thirteen strings in the order writeToParcel writes them after
 * super.writeToParcel, so the two lists must change together. isScreen widens the base check so
 * that four of these IDs also mark the screen as filtered.
 */
package com.ellalin.desktop.bean.screen;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PosScreen extends Screen {
    /**
     * Declared here so that a Parcel holding a PosScreen is rebuilt as this subclass and not
     * through the inherited Screen.CREATOR, which would produce a plain Screen and leave these
     * fields unread.
     */
    public static final Creator<PosScreen> CREATOR = new Creator<PosScreen>() {
        @Override
        public PosScreen createFromParcel(Parcel in) {
            return new PosScreen(in);
        }

        @Override
        public PosScreen[] newArray(int size) {
            return new PosScreen[size];
        }
    };
    private String mPosUserID;
    private String mPosUserName;
    private String mVipID;
    private String mVipName;
    private String mPosSignSheetID;//台班
    private String mRecUserId;
    private String searchName;
    private String goodsClassID;
    private String attID;//商品标签id
    private String SourceType;//单据类型
    private String SourceSheetID;//来源单号id
    private String TransSheetID;//确认收款单号id
    private String Status;//状态

    public PosScreen() {
    }

    public PosScreen(String begin, String end) {
        super(begin, end);
    }

    /**
     * super(in) must run first because it consumes every Screen field. The remaining fields are
     * then read in writeToParcel's order, not in declaration order: SourceSheetID follows
     * searchName here, while goodsClassID and attID come last.
     */
    public PosScreen(Parcel in) {
        super(in);
        mPosUserID = in.readString();
        mPosUserName = in.readString();
        mVipID = in.readString();
        mVipName = in.readString();
        mPosSignSheetID = in.readString();
        mRecUserId = in.readString();
        searchName = in.readString();
        SourceSheetID = in.readString();
        TransSheetID = in.readString();
        Status = in.readString();
        SourceType = in.readString();
        goodsClassID = in.readString();
        attID = in.readString();
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getPosUserID() {
        return mPosUserID;
    }

    public void setPosUserID(String mPosUserID) {
        this.mPosUserID = mPosUserID;
    }

    public String getPosUserName() {
        return mPosUserName;
    }

    public void setPosUserName(String mPosUserName) {
        this.mPosUserName = mPosUserName;
    }

    public String getVipID() {
        return mVipID;
    }

    public void setVipID(String mVipID) {
        this.mVipID = mVipID;
    }

    public String getVipName() {
        return mVipName;
    }

    public void setVipName(String mVipName) {
        this.mVipName = mVipName;
    }

    public String getPosSignSheetID() {
        return mPosSignSheetID;
    }

    public void setPosSignSheetID(String posSignSheetID) {
        this.mPosSignSheetID = posSignSheetID;
    }

    public String getRecUserId() {
        return mRecUserId;
    }

    public void setRecUserId(String recUserId) {
        this.mRecUserId = recUserId;
    }

    /**
     * Maps to goodsClassID, a single string. It is kept apart from the List of GoodsClass objects
     * held in Screen and exposed by getGoodsClassIDStr.
     */
    public String getClassID() {
        return goodsClassID;
    }

    public void setClassID(String classID) {
        this.goodsClassID = classID;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields are written first to match the Parcel constructor, which calls super(in)
        // before reading the strings below.
        super.writeToParcel(dest, flags);
        dest.writeString(mPosUserID);
        dest.writeString(mPosUserName);
        dest.writeString(mVipID);
        dest.writeString(mVipName);
        dest.writeString(mPosSignSheetID);
        dest.writeString(mRecUserId);
        dest.writeString(searchName);
        dest.writeString(SourceSheetID);
        dest.writeString(TransSheetID);
        dest.writeString(Status);
        dest.writeString(SourceType);
        dest.writeString(goodsClassID);
        dest.writeString(attID);
    }

    public String getAttID() {
        return attID;
    }

    public void setAttID(String attID) {
        this.attID = attID;
    }

    public String getSourceSheetID() {
        return SourceSheetID;
    }

    public void setSourceSheetID(String sourceSheetID) {
        SourceSheetID = sourceSheetID;
    }

    public String getTransSheetID() {
        return TransSheetID;
    }

    public void setTransSheetID(String transSheetID) {
        TransSheetID = transSheetID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    @Override
    public boolean isScreen() {
        // True when any one of the POS user, VIP, sign sheet or receiving user IDs is non-empty,
        // with null and "" both counting as empty. Names, search name, class, tag, source,
        // transfer and status values do not count, so setting only mVipName leaves this false.
        boolean isPosScreen = !(TextUtils.isEmpty(mPosUserID) && TextUtils.isEmpty(mVipID) && TextUtils.isEmpty(mPosSignSheetID) && TextUtils.isEmpty(mRecUserId));
        // Either level is enough: a base-level ID or flag makes this true even if all four POS IDs
        // are empty.
        return super.isScreen() || isPosScreen;
    }
}
