package com.ellalin.desktop.enumconstants;

/**
 * 系统参数值类型 (SysParams.ParmValueType): the primitive type name its value text is read as.
 */
public enum PrimitiveTypes {
    BOOLEAN("boolean"),
    INT("int");

    private final String type;

    PrimitiveTypes(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
