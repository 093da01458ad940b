/*
 * Holds one operation-log record as a set of string fields plus an int flag that marks whether the
 * log date is shown, and moves it between Android components through Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order, because each reads or writes by
 * position only. Two static helpers turn packed strings into lists: genLogActionList splits an
 * action string into LogAction id/name pairs, and genLogFileList parses attachment JSON into
 * LogFile entries through the nested FileList wrapper. The helpers take plain strings and read no
 * instance state, so callers decide which field to pass.
 */
package com.ellalin.desktop.bean.log;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class OperateLog implements Parcelable {

    //日志当日首次列表第一条可见
    public static final int LOG_DATE_VISIBLE = 1;
    //日志当日不是第一条不可见
    public static final int LOG_DATE_GONE = 0;

    private String EntID;
    private String UserID;// 操作人
    private String UserName;// 操作人姓名
    private String UserHeadImg;// 操作人头像
    private String OpLimitID;// 订单Id/出厂单Id/采购单ID
    private String OpDataID;// 子表ID
    private String LinkOpLimitID;// 关联订单Id/关联出厂单Id/关联采购单Id
    private String LinkOpDataID;// 关联单子表Id
    private String CustEntID;// 客户Id
    private String CustName;// 客户昵称
    private String SuppEntID;// 供应商Id
    private String SuppName;// 供应商昵称
    private String OpType;// 操作类型
    private String LogCaption;// 日志标题
    private String LogContent;// 日志内容
    private String FileList;// 附件
    private String CreatedDate;// 创建时间
    private String LinkAction;// 操作动作
    private String AllCount;// 日志总数

    //日志日期 1 可见  0 不可见
    private int mDateVisible;

    /**
     * Leaves every string null and mDateVisible at 0, which equals LOG_DATE_GONE.
     */
    public OperateLog() {
    }

    /**
     * Rebuilds a record by reading nineteen strings and then one int, in exactly the order
     * writeToParcel wrote them; reordering or adding a field on only one side shifts every later
     * value into the wrong field.
     */
    protected OperateLog(Parcel in) {
        EntID = in.readString();
        UserID = in.readString();
        UserName = in.readString();
        UserHeadImg = in.readString();
        OpLimitID = in.readString();
        OpDataID = in.readString();
        LinkOpLimitID = in.readString();
        LinkOpDataID = in.readString();
        CustEntID = in.readString();
        CustName = in.readString();
        SuppEntID = in.readString();
        SuppName = in.readString();
        OpType = in.readString();
        LogCaption = in.readString();
        LogContent = in.readString();
        FileList = in.readString();
        CreatedDate = in.readString();
        LinkAction = in.readString();
        AllCount = in.readString();
        mDateVisible = in.readInt();
    }

    /**
     * Android calls CREATOR to rebuild OperateLog objects, and arrays of them, when unparcelling;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<OperateLog> CREATOR = new Creator<OperateLog>() {
        @Override
        public OperateLog createFromParcel(Parcel in) {
            return new OperateLog(in);
        }

        @Override
        public OperateLog[] newArray(int size) {
            return new OperateLog[size];
        }
    };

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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserHeadImg() {
        return UserHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        UserHeadImg = userHeadImg;
    }

    public String getOpLimitID() {
        return OpLimitID;
    }

    public void setOpLimitID(String opLimitID) {
        OpLimitID = opLimitID;
    }

    public String getOpDataID() {
        return OpDataID;
    }

    public void setOpDataID(String opDataID) {
        OpDataID = opDataID;
    }

    public String getLinkOpLimitID() {
        return LinkOpLimitID;
    }

    public void setLinkOpLimitID(String linkOpLimitID) {
        LinkOpLimitID = linkOpLimitID;
    }

    public String getLinkOpDataID() {
        return LinkOpDataID;
    }

    public void setLinkOpDataID(String linkOpDataID) {
        LinkOpDataID = linkOpDataID;
    }

    public String getCustEntID() {
        return CustEntID;
    }

    public void setCustEntID(String custEntID) {
        CustEntID = custEntID;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getSuppEntID() {
        return SuppEntID;
    }

    public void setSuppEntID(String suppEntID) {
        SuppEntID = suppEntID;
    }

    public String getSuppName() {
        return SuppName;
    }

    public void setSuppName(String suppName) {
        SuppName = suppName;
    }

    public String getOpType() {
        return OpType;
    }

    public void setOpType(String opType) {
        OpType = opType;
    }

    public String getLogCaption() {
        return LogCaption;
    }

    public void setLogCaption(String logCaption) {
        LogCaption = logCaption;
    }

    public String getLogContent() {
        return LogContent;
    }

    public void setLogContent(String logContent) {
        LogContent = logContent;
    }

    public String getFileList() {
        return FileList;
    }

    public void setFileList(String fileList) {
        FileList = fileList;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getLinkAction() {
        return LinkAction;
    }

    public void setLinkAction(String linkAction) {
        LinkAction = linkAction;
    }

    public String getAllCount() {
        return AllCount;
    }

    public void setAllCount(String allCount) {
        AllCount = allCount;
    }

    public int getDateVisible() {
        return mDateVisible;
    }

    /**
     * Expects LOG_DATE_VISIBLE or LOG_DATE_GONE, but any int is stored as given and parcelled
     * unchanged.
     */
    public void setDateVisible(int visible) {
        mDateVisible = visible;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, ending with the int flag;
     * flags is not used, and a new field must go at the matching position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(EntID);
        dest.writeString(UserID);
        dest.writeString(UserName);
        dest.writeString(UserHeadImg);
        dest.writeString(OpLimitID);
        dest.writeString(OpDataID);
        dest.writeString(LinkOpLimitID);
        dest.writeString(LinkOpDataID);
        dest.writeString(CustEntID);
        dest.writeString(CustName);
        dest.writeString(SuppEntID);
        dest.writeString(SuppName);
        dest.writeString(OpType);
        dest.writeString(LogCaption);
        dest.writeString(LogContent);
        dest.writeString(FileList);
        dest.writeString(CreatedDate);
        dest.writeString(LinkAction);
        dest.writeString(AllCount);
        dest.writeInt(mDateVisible);
    }

    /**
     * Splits a packed action string into LogAction entries, with ';' between entries and '|'
     * between id and name; for example "1|Edit;2|Delete" gives (1, Edit) and (2, Delete). Each
     * entry must contain a '|' because the name is read from the second piece, and any pieces
     * after the second are ignored.
     */
    public static List<LogAction> genLogActionList(String opera) {
        List<LogAction> al = new ArrayList<>();
        // String.split drops trailing empty pieces, so "1|Edit;" still yields one entry, not two.
        String[] sl0 = opera.split(";");
        String[] sl1;
        LogAction la;
        for (String str : sl0) {
            // The pipe is escaped because split takes a regular expression, in which a bare '|'
            // means alternation.
            sl1 = str.split("\\|");
            la = new LogAction();
            la.setActionID(sl1[0]);
            la.setActionName(sl1[1]);
            al.add(la);
        }
        return al;
    }

    /**
     * Parses attachment JSON into LogFile entries through the FileList wrapper; when parsing
     * yields null or the wrapper has no file array, it returns an empty list rather than null.
     */
    public static List<LogFile> genLogFileList(String fileJson) {
        // Full-width commas are turned into ASCII commas before parsing, so JSON typed with
        // full-width separators can still be read; the same swap also changes such commas inside
        // string values.
        String f = fileJson.replaceAll("，", ",");
        List<LogFile> logFiles = new ArrayList<>();
        // The TypeToken names the nested FileList class as the target type, not the string field
        // of the same name on OperateLog.
        FileList fl = GsonUtils.fromJson(f, new TypeToken<FileList>() {
        }.getType());
        if (fl != null && fl.getFileList() != null) {
            // The entries are copied into a new ArrayList, so the returned list is separate from
            // the one held by the parsed wrapper.
            logFiles.addAll(fl.getFileList());
        }
        return logFiles;
    }

    /**
     * Parse target for genLogFileList, whose FileList member holds the array of attachments.
     */
    public static class FileList {
        private List<LogFile> FileList;

        public List<LogFile> getFileList() {
            return FileList;
        }

        public void setFileList(List<LogFile> fileList) {
            FileList = fileList;
        }
    }

    /**
     * One attachment entry as parsed from JSON; Size stays a string, and no code here converts it
     * to a number.
     */
    public static class LogFile {
        private String FileType;
        private String FileName;
        private String Size;
        private String URL;

        public String getFileType() {
            return FileType;
        }

        public void setFileType(String fileType) {
            FileType = fileType;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String fileName) {
            FileName = fileName;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String size) {
            Size = size;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }

    /**
     * One id/name pair made by genLogActionList, holding the raw substrings before and after the
     * '|'.
     */
    public static class LogAction {
        private String mActionID;
        private String mActionName;

        public String getActionID() {
            return mActionID;
        }

        public void setActionID(String actionID) {
            mActionID = actionID;
        }

        public String getActionName() {
            return mActionName;
        }

        public void setActionName(String actionName) {
            mActionName = actionName;
        }
    }
}
