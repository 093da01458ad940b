/*
 * Holds the full goods information reply as typed lists, with Gson filling each field from the
 * JSON array named by its @SerializedName key. Besides the goods, spec values, classes, shops and
 * attribute options, it also carries SKUs, purchase units, base prices, goods counts and BOM
 * classes. The accessors pass list references through unchanged, and getGoods extracts the first
 * goods row.
 */
package com.ellalin.desktop.module.goods.dataentity;

import com.google.gson.annotations.SerializedName;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsCount;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.List;

public class GoodsInfoEntity {
    /**
     * The same table keys map to different types than in GoodsDefaultInfoEntity; for example,
     * table4 is goods classes here but shops there. A response must therefore be parsed with the
     * entity that matches its request.
     */
    @SerializedName("table1")
    private List<Goods> mGoodsList;
    @SerializedName("table2")
    private List<SpecTypeValue> mSpecTypeValueList;
    @SerializedName("table3")
    private List<Sku> mSkuList;
    @SerializedName("table4")
    private List<GoodsClass> mGoodsClassList;
    @SerializedName("table5")
    private List<Shop> mShopList;
    @SerializedName("table6")
    private List<GoodsAttributeOption> mGoodsAttributeOptionList;
    @SerializedName("table7")
    private List<GoodsPUnit> mGoodsPUnitList;
    @SerializedName("table8")
    private List<GoodsBasePrice> mGoodsBasePriceList;
    /**
     * This field reads key table10 and the next one reads table11. Any field whose key is absent
     * from the JSON stays null, so each getter can return null.
     */
    @SerializedName("table10")
    private List<GoodsCount> goodsCounts;
    @SerializedName("table11")
    private List<BomClass> bomClassList;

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

    public List<Sku> getSkuList() {
        return mSkuList;
    }

    public void setSkuList(List<Sku> skuList) {
        this.mSkuList = skuList;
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

    public List<GoodsPUnit> getGoodsPUnitList() { return mGoodsPUnitList; }

    public void setGoodsPUnitList(List<GoodsPUnit> mGoodsPUnitList) { this.mGoodsPUnitList = mGoodsPUnitList; }

    public List<GoodsBasePrice> getGoodsBasePriceList() { return mGoodsBasePriceList; }

    public void setGoodsBasePriceList(List<GoodsBasePrice> mGoodsBasePriceList) { this.mGoodsBasePriceList = mGoodsBasePriceList; }

    public List<BomClass> getBomClassList() {
        return bomClassList;
    }

    public void setBomClassList(List<BomClass> bomClassList) {
        this.bomClassList = bomClassList;
    }

    public List<GoodsCount> getGoodsCounts() {
        return goodsCounts;
    }

    public void setGoodsCounts(List<GoodsCount> goodsCounts) {
        this.goodsCounts = goodsCounts;
    }

    /**
     * Yields the first entry of table1, or null if table1 was absent or empty. Extra goods rows
     * are not reachable through this method.
     */
    public Goods getGoods() {
        if (mGoodsList != null && !mGoodsList.isEmpty()) {
            return mGoodsList.get(0);
        }
        return null;
    }
}
