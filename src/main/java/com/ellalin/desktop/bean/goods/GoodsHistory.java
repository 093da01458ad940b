/*
 * Records that a user opened or used one goods item in a given context and saves it to the local
 * "GoodsHistory" table. The constructor derives the key from user, type and goods, so one user,
 * type and goods map to one key. ModifyDate is a long and is set separately.
 */
package com.ellalin.desktop.bean.goods;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 商品历史记录
 *
 */

@Table("GoodsHistory")
public class GoodsHistory {

    @PrimaryKey(AssignType.BY_MYSELF)
    private String mId;//UserID+Type+GoodsID
    /**
     * 历史记录类型
     */
    private String mType;
    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * 操作时间
     */
    private long ModifyDate;
    /**
     * 用户ID
     */
    private String UserID;

    /**
     * Builds the key by joining the three values with no separator; for example "u1", "RETAIL" and
     * "g9" give "u1RETAILg9".
     */
    public GoodsHistory(String userId, String type, String goodsId) {
        this.UserID = userId;
        this.mType = type;
        this.GoodsID = goodsId;
        this.mId = userId + type + goodsId;
    }

    public String getId() {
        return mId;
    }

    /**
     * Replaces the key as given. setType, setGoodsID and setUserID do not rebuild it, so a key set
     * here or by the constructor can drift from the fields.
     */
    public void setId(String mId) {
        this.mId = mId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public long getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(long modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    /**
     * 历史记录的类型
     */
    public interface Type {
        /**
         * Type strings passed to the constructor; each becomes part of the key.
         */
        String MALL_ORDER = "MALL_ORDER";//云货架
        String LEAGUE_ORDER = "LEAGUE_ORDER";//云超联盟店
        String RETAIL = "RETAIL";//零售链接
    }
}
