/*
 * Stores one link between a goods item and a category in the local "GoodsIDClass" table, so one
 * goods item can appear under several categories. The key comes from the category and goods IDs
 * through setID and is not tied to the ClassID and GoodsID fields. AllCount carries a per-category
 * total on one row, as its field comment says.
 */
package com.ellalin.desktop.bean.goods;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * des:存储商品和分类的对应关系
 */

@Table(value = "GoodsIDClass")
public class GoodsIDClass {

    /**
     * The key is set by the application and stays null until setID is called.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String _ID;//ClassID+GoodsID

    /**
     * 企业ID
     */
    private String EntID;
    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * 类别ID
     */
    private String ClassID;
    /**
     * 父类别ID
     */
    private String ParentClassID;
    /**
     * 最后修改时间,用来缓存
     */
    private String ModifyDate;
    /**
     * 状态
     */
    private String Status;
    /**
     * 当前时间
     */
    private String CurrentDate;
    /***
     * 总数量(保存在具体分类的商品数据的第一条数据中)
     */
    private long AllCount;

    public String getID() {
        return _ID;
    }

    /**
     * The arguments are taken goods first but joined category first, so goods "G7" in class "C1"
     * gives "C1G7". This method does not store either argument in the GoodsID or ClassID fields,
     * so those need their own setters.
     */
    public void setID(String GoodsID, String ClassID) {
        this._ID = ClassID + GoodsID;
    }

    public String getEntID() {
        return EntID;
    }

    public void setEntID(String entID) {
        EntID = entID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getClassID() {
        return ClassID;
    }

    public void setClassID(String classID) {
        ClassID = classID;
    }

    public String getParentClassID() {
        return ParentClassID;
    }

    public void setParentClassID(String parentClassID) {
        ParentClassID = parentClassID;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }

    /**
     * Returns 0 on rows where the total was never set, because it is a primitive long.
     */
    public long getAllCount() {
        return AllCount;
    }

    public void setAllCount(long allCount) {
        AllCount = allCount;
    }
}
