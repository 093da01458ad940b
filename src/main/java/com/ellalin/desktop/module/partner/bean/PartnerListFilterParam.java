package com.ellalin.desktop.module.partner.bean;

/**
 * 合作商列表筛选条件: the kind of partner, a search text, the follow-up user and the status
 * (1 启用, 2 禁用). An empty condition is not applied.
 */
public class PartnerListFilterParam {
    private String mHeaderClassification;
    private String mSearchContent;
    private String mFollowId;
    private String mStatus;

    public String getHeaderClassification() {
        return mHeaderClassification;
    }

    public void setHeaderClassification(String headerClassification) {
        mHeaderClassification = headerClassification;
    }

    public String getSearchContent() {
        return mSearchContent;
    }

    public void setSearchContent(String searchContent) {
        mSearchContent = searchContent;
    }

    public String getFollowId() {
        return mFollowId;
    }

    public void setFollowId(String followId) {
        mFollowId = followId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }
}
