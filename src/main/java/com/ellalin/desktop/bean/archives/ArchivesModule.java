/*
 * Plain data holder that groups a list of BasicArchives entries under a module name and a tip
 * string, with no logic beyond storing and returning what is set.
 */
package com.ellalin.desktop.bean.archives;

import java.util.List;

public class ArchivesModule {

    /*模块名称*/
    private String ModuleName;
    /*模块标签*/
    private String moduleTip;
    /*档案列表*/
    private List<BasicArchives> mBasicArchivesList;

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleTip() {
        return moduleTip;
    }

    public void setModuleTip(String moduleTip) {
        this.moduleTip = moduleTip;
    }

    /**
     * Returns the stored list reference itself, or null if the setter was never called, so a
     * caller that changes the list changes this module's list.
     */
    public List<BasicArchives> getBasicArchivesList() {
        return mBasicArchivesList;
    }

    public void setBasicArchivesList(List<BasicArchives> basicArchivesList) {
        mBasicArchivesList = basicArchivesList;
    }
}
