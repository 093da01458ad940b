/*
 * Describes one entry of a report list that the adapter shows either as a group title or as a
 * report row, because it implements the multi-item interface. Report metadata is kept as strings.
 * ReportLib packs a library name and a download address into one value separated by '|', and
 * getReportLibName and getDownloadUrl split it apart again on each call. getItemType folds any
 * stored type other than the title value into the content value, so the list sees only two kinds.
 * Row actions attached to an entry are instances of the subclass ChildReportRowAction.
 */
package com.ellalin.desktop.bean.report;

import android.text.TextUtils;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;

import java.util.List;

public class ChildReportItem implements MultiItemEntity {
    // filter key
    public static final String BASE_ID_FILTER_KEY = "BaseID";
    public static final String BASE_NAME_FILTER_KEY = "BaseName";
    public static final String BEGIN_DATE_FILTER_KEY = "BeginDate";
    public static final String END_DATE_FILTER_KEY = "EndDate";
    public static final String MOV_OUT_BASE_ID_FILTER_KEY = "MovOutBaseID";
    public static final String MOV_OUT_BASE_NAME_FILTER_KEY = "MovOutBaseName";

    /**
     * TYPE_TITLE and TYPE_CONTENT hold the same values as TITLE and CONTENT below, so either pair
     * can be compared with the result of getItemType.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_CONTENT = 2;

    public static final String ActionType_Expand = "Expand";

    private String ReportID;
    private String ReportName;
    private String ReportLib;
    private String IsDefault;
    private String ReportTitle;
    private String ReportGroupName;
    private String ReportGroupID;

    public static final int TITLE = 1;
    public static final int CONTENT = 2;
    /**
     * Holds whatever was set. A field never set stays 0, which getItemType reports as CONTENT.
     */
    private int ItemType;
    private String APIName;
    private String DefaultFilter;
    private String RightActionName;

    private List<ChildReportRowAction> reportRowActions;

    public String getReportID() {
        return ReportID;
    }

    public void setReportID(String reportID) {
        ReportID = reportID;
    }

    public String getReportName() {
        return ReportName;
    }

    public void setReportName(String reportName) {
        ReportName = reportName;
    }

    public String getReportLib() {
        return ReportLib;
    }

    public void setReportLib(String reportLib) {
        ReportLib = reportLib;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public String getReportTitle() {
        return ReportTitle;
    }

    public void setReportTitle(String reportTitle) {
        ReportTitle = reportTitle;
    }

    public String getReportGroupName() {
        return ReportGroupName;
    }

    public void setReportGroupName(String reportGroupName) {
        ReportGroupName = reportGroupName;
    }

    public String getReportGroupID() {
        return ReportGroupID;
    }

    public void setReportGroupID(String reportGroupID) {
        ReportGroupID = reportGroupID;
    }

    @Override
    public int getItemType() {
        // anything other than a title is shown as content
        return ItemType != TITLE ? CONTENT : TITLE;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getAPIName() {
        return APIName;
    }

    public void setAPIName(String APIName) {
        this.APIName = APIName;
    }

    public String getDefaultFilter() {
        return DefaultFilter;
    }

    public void setDefaultFilter(String defaultFilter) {
        DefaultFilter = defaultFilter;
    }

    public String getRightActionName() {
        return RightActionName;
    }

    public void setRightActionName(String rightActionName) {
        RightActionName = rightActionName;
    }

    public String getDownloadUrl() {
       // The pipe is escaped because split takes a regular expression. A null or empty ReportLib
       // gives an empty array, so the result is "". For "lib|dl" the result is "dl". For "lib" or
       // "lib|" only one part remains, because split drops trailing empty strings, so the result
       // is "". Parts after the second are ignored.
       String[] parts = !TextUtils.isEmpty(ReportLib)? ReportLib.split("\\|") : new String[0];
       return parts.length > 1 ? parts[1] : "";
    }

    public String getReportLibName() {
       // Returns the text before the first '|', or the whole value when it has no '|'. Both
       // "abc|x" and "abc" give "abc", and null or empty gives "".
       return !TextUtils.isEmpty(ReportLib)? ReportLib.split("\\|")[0]:"";
    }

    public List<ChildReportRowAction> getReportRowActions() {
        return reportRowActions;
    }

    public void setReportRowActions(List<ChildReportRowAction> reportRowActions) {
        this.reportRowActions = reportRowActions;
    }

    /**
     * True only for the exact string "1". Null, "0", " 1" and every other value give false.
     */
    public boolean IsDefault(){
        return "1".equals(IsDefault);
    }

    public boolean IsSameItem(ChildReportItem childReportItem){
        // Equality is by report name only. If this entry's name is null or the argument is null,
        // the exception is caught, its trace is printed and the method returns false, so entries
        // with null names never match.
        try {
            return ReportName.equals(childReportItem.getReportName());
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
