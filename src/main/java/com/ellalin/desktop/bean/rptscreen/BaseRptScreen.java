/*
 * Carries the filter values of a report screen: a date range, the goods name, id and code, and
 * goods class ids and names stored as two comma-separated strings. convertGoodsClassList turns
 * those two strings into GoodsClass objects by pairing entries at the same position, and builds a
 * new list on each call.
 */
package com.ellalin.desktop.bean.rptscreen;

import android.text.TextUtils;

import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.ArrayList;
import java.util.List;

public class BaseRptScreen {
    private String BeginDate;
    private String EndDate;
    private String GoodsName;
    private String GoodsID;
    /**
     * 商品编码
     */
    private String GoodsCode;
    /**
     * 商品分类编号
     */
    private String GoodsClassID;
    /**
     * 商品分类名称
     */
    private String GoodsClassName;

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getGoodsClassID() {
        return GoodsClassID;
    }

    public void setGoodsClassID(String goodsClassID) {
        GoodsClassID = goodsClassID;
    }

    public String getGoodsClassName() {
        return GoodsClassName;
    }

    public void setGoodsClassName(String goodsClassName) {
        GoodsClassName = goodsClassName;
    }

    /**
     * @return 商品分类列表
     */
    public List<GoodsClass> convertGoodsClassList(){
        List<GoodsClass> list = new ArrayList<>();

        String goodsClassID = getGoodsClassID();
        String goodsClassName = getGoodsClassName();

        // Both strings must be non-empty. If either is null or empty, the result is an empty list
        // rather than null.
        if(TextUtils.isEmpty(goodsClassID) || TextUtils.isEmpty(goodsClassName)){
            return list;
        }

        // The id string sets the count. Ids "1,2" with names "Tops,Pants" give two GoodsClass
        // objects, (1, Tops) and (2, Pants). The name string must hold at least as many entries as
        // the id string.
        String[] split = goodsClassID.split(",");
        String[] split1 = goodsClassName.split(",");

        for (int i = 0, len = split.length; i < len; i++) {
            GoodsClass goodsClass = new GoodsClass();
            goodsClass.setClassID(split[i]);
            goodsClass.setClassName(split1[i]);

            list.add(goodsClass);
        }

        return list;
    }
}
