package com.ellalin.desktop.bean;

/**
 * A selectable running environment (test or release) on the environment setting page.
 */
public class Env {
    private int mType;
    private String mTypeName;

    public Env(int type, String typeName) {
        mType = type;
        mTypeName = typeName;
    }

    public int getType() {
        return mType;
    }

    public String getTypeName() {
        return mTypeName;
    }
}
