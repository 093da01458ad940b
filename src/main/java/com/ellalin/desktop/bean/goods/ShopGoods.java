/*
 * ShopGoods is a LiteOrm entity stored in the "ShopGoods" table and links an enterprise's goods
 * item to a shop location. Its fields hold status, favourite stock and server timestamps as
 * strings. The primary key _ID is not generated by the ORM. The caller builds it with setID from
 * the enterprise and goods IDs.
 */
package com.ellalin.desktop.bean.goods;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

@Table("ShopGoods")
public class ShopGoods {

    /**
     * With AssignType.BY_MYSELF the ORM does not create the key, so _ID stays null until setID is
     * called.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String _ID;                 //数据库ID
    private String EntID;               //企业编号
    private String GoodsID;             //商品编号
    private String ShopID;              //货位号
    private String Status;              //状态 1有效  0无效（删除）
    private String FavoriteQua;         //常用库存
    private String ModifyDate;          //修改日期 yyyyMMdd HH:mm:ss
    private String CurrentDate;         //服务器当前日期 yyyyMMdd HH:mm:ss
    /**
     * Per its comment, this holds the server's row count, used to compare against the local row
     * count.
     */
    private long AllCount;         //服务器端此条数据数量 用于查询条数是否一致

    public String getID() {
        return _ID;
    }

    /**
     * Joins the two arguments with no separator, for example "E01" + "G5" gives "E01G5". It uses
     * its arguments, not the EntID and GoodsID fields. A null argument is added as the text
     * "null".
     */
    public void setID(String entID, String goodsID) {
        this._ID = entID + goodsID;
    }

    public long getAllCount() {
        return AllCount;
    }

    public void setAllCount(long allCount) {
        AllCount = allCount;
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

    public void setGoodsID(String gooodsID) {
        GoodsID = gooodsID;
    }

    public String getShopID() {
        return ShopID;
    }

    public void setShopID(String shopID) {
        ShopID = shopID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getFavoriteQua() {
        return FavoriteQua;
    }

    public void setFavoriteQua(String favoriteQua) {
        FavoriteQua = favoriteQua;
    }

    public String getModifyDate() {
        return ModifyDate;
    }

    public void setModifyDate(String modifyDate) {
        ModifyDate = modifyDate;
    }

    public String getCurrentDate() {
        return CurrentDate;
    }

    public void setCurrentDate(String currentDate) {
        CurrentDate = currentDate;
    }
}
