/*
 * Carries every input of one compile as text: the template XML, the data JSON with its key name,
 * and the printer settings. Numeric settings such as DPI, gap and offset are strings too, so any
 * code reading them has to parse them.
 */
package com.ellalin.java.printcmdcompile.bean.common;

/**
 * 编译任务: the template, the print data with its key name and the printer settings one compile
 * uses.
 */
public class CompileTask {
    /** 模板XML */
    private String strTemplate;
    /** 打印数据的键名 */
    private String strKeyName;
    /** 打印数据JSON */
    private String strData;
    /** 指令类型 1 ESC/POS, 2 TSPL */
    private String commandType;
    /** 打印纸类型 */
    private String paperType;
    /** 打印机分辨率 */
    private String printDPI;
    /** 纸张间隙 */
    private String paperGap;
    /** 偏移量 */
    private String offSet;

    public String getStrTemplate() {
        return strTemplate;
    }

    public void setStrTemplate(String strTemplate) {
        this.strTemplate = strTemplate;
    }

    public String getStrKeyName() {
        return strKeyName;
    }

    public void setStrKeyName(String strKeyName) {
        this.strKeyName = strKeyName;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    /**
     * Returns the type as stored, e.g. "1" or "2"; nothing here keeps it to those values.
     */
    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getPrintDPI() {
        return printDPI;
    }

    /**
     * Setters store the value as given, with no trimming or validation, so null and empty strings
     * pass through.
     */
    public void setPrintDPI(String printDPI) {
        this.printDPI = printDPI;
    }

    /**
     * The gap, like the other paper settings, is free text, and this class fixes no unit for it.
     */
    public String getPaperGap() {
        return paperGap;
    }

    public void setPaperGap(String paperGap) {
        this.paperGap = paperGap;
    }

    public String getOffSet() {
        return offSet;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }
}
