/*
 * Plain data holder for one archive entry: an icon resource int, a display name, a permission ID
 * string, an inner module name and a numeric id, each kept through getter and setter pairs without
 * checks.
 */
package com.ellalin.desktop.bean.archives;

public class BasicArchives {
    //档案图标
    int ArchivesImageResource;
    //档案名称
    String ArchivesName;
    //权限ID
    String ArchivesLimitID;
    //内部模块名称
    private String FunctionModuleName;
    /**
     * Stays at the Java default 0 until setId is called; nothing here links it to ArchivesLimitID.
     */
    private int id;

    /**
     * The first three fields are package-private, so classes in this package can also read and
     * write them directly, bypassing these accessors.
     */
    public int getArchivesImageResource() {
        return ArchivesImageResource;
    }

    public void setArchivesImageResource(int archivesImageResource) {
        ArchivesImageResource = archivesImageResource;
    }

    public String getArchivesName() {
        return ArchivesName;
    }

    public void setArchivesName(String archivesName) {
        ArchivesName = archivesName;
    }

    public String getArchivesLimitID() {
        return ArchivesLimitID;
    }

    public void setArchivesLimitID(String archivesLimitID) {
        ArchivesLimitID = archivesLimitID;
    }

    public String getFunctionModuleName() {
        return FunctionModuleName;
    }

    public void setFunctionModuleName(String functionModuleName) {
        FunctionModuleName = functionModuleName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
