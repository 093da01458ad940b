/*
 * Extends ChildReportItem, so an action carries every report field plus its own id, an action
 * type, and the name and path of a class to open. The three ACTION_TYPE constants are the declared
 * values for ActionType, but nothing here checks that a set value is one of them. No field has a
 * default, so unset fields read as null.
 */
package com.ellalin.desktop.bean.report;

public class ChildReportRowAction extends ChildReportItem{
    public static final String ACTION_TYPE_CHIlD_REPORT_CHANGE = "ChildReportChange";
    public static final String ACTION_TYPE_CHIlD_REPORT_INTENT = "ChildReportIntent";
    public static final String ACTION_TYPE_NATIVE_INTENT = "NativeIntent";

    private String ActionID;
    private String ActionType;
    private String IntentClassName;
    private String IntentClassPath;

    public String getActionID() {
        return ActionID;
    }

    public void setActionID(String actionID) {
        ActionID = actionID;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setActionType(String actionType) {
        ActionType = actionType;
    }

    public String getIntentClassName() {
        return IntentClassName;
    }

    public void setIntentClassName(String intentClassName) {
        IntentClassName = intentClassName;
    }

    public String getIntentClassPath() {
        return IntentClassPath;
    }

    public void setIntentClassPath(String intentClassPath) {
        IntentClassPath = intentClassPath;
    }
}
