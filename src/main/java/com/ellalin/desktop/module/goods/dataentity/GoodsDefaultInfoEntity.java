/*
 * Holds the default goods information reply as typed lists, with Gson filling each field from the
 * JSON array named by its @SerializedName key, table1 to table7. Getters and setters pass the
 * lists in and out by reference, and getGoods picks the single goods record out of the first
 * table.
 */
package com.ellalin.desktop.module.goods.dataentity;

import com.google.gson.annotations.SerializedName;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsRemark;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.List;

public class GoodsDefaultInfoEntity {
    /**
     * The keys are positional per response, so changing a response's table order means editing
     * these names. Here table3 holds goods classes, while in GoodsInfoEntity that key holds SKUs.
     */
    @SerializedName("table1")
    private List<Goods> mGoodsList;
    @SerializedName("table2")
    private List<SpecTypeValue> mSpecTypeValueList;
    @SerializedName("table3")
    private List<GoodsClass> mGoodsClassList;
    @SerializedName("table4")
    private List<Shop> mShopList;
    @SerializedName("table5")
    private List<GoodsAttributeOption> mGoodsAttributeOptionList;
    @SerializedName("table6")
    private List<GoodsRemark> mGoodsRemarkList;
    @SerializedName("table7")
    private List<Base> mBaseList;

    public List<Goods> getGoodsList(){
        return mGoodsList;
    }

    public void setGoodsList(List<Goods> goodsList){
        this.mGoodsList = goodsList;
    }

    public List<SpecTypeValue> getSpecTypeValueList(){
        return mSpecTypeValueList;
    }

    public void setSpecTypeValueList(List<SpecTypeValue> specTypeValueList){
        mSpecTypeValueList = specTypeValueList;
    }

    public List<GoodsClass> getGoodsClassList(){
        return mGoodsClassList;
    }

    public void setGoodsClassList(List<GoodsClass> goodsClassList){
        mGoodsClassList = goodsClassList;
    }

    public List<Shop> getShopList(){
        return mShopList;
    }

    public void setShopList(List<Shop> shopList){
        mShopList = shopList;
    }

    public List<GoodsAttributeOption> getGoodsAttributeOptionList() {
        return mGoodsAttributeOptionList;
    }

    public void setGoodsAttributeOptionList(List<GoodsAttributeOption> goodsAttributeOptionList) {
        this.mGoodsAttributeOptionList = goodsAttributeOptionList;
    }

    public List<GoodsRemark> getGoodsRemarkList() {
        return mGoodsRemarkList;
    }

    public void setGoodsRemarkList(List<GoodsRemark> goodsRemarkList) {
        this.mGoodsRemarkList = goodsRemarkList;
    }

    public List<Base> getBaseList() {
        return mBaseList;
    }

    public void setBaseList(List<Base> baseList) {
        this.mBaseList = baseList;
    }

    /**
     * Returns the first element of table1, or null when that table was absent from the JSON or
     * came back empty, so callers must null-check. Any further goods rows are ignored here.
     */
    public Goods getGoods() {
        if (mGoodsList != null && !mGoodsList.isEmpty()) {
            return mGoodsList.get(0);
        }
        return null;
    }
}
