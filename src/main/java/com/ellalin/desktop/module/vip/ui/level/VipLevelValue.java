package com.ellalin.desktop.module.vip.ui.level;

/**
 * 会员等级值: a level number (the id sent as SortBy) and its label. A new value has neither.
 */
public class VipLevelValue {
    private String mId;
    private String mValue;

    public VipLevelValue() {
    }

    public VipLevelValue(String id, String value) {
        mId = id;
        mValue = value;
    }

    public String getId() {
        return mId;
    }

    public String getValue() {
        return mValue;
    }
}
