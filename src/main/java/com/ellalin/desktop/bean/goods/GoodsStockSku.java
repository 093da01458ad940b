/*
 * Holds the stock for one SKU of a goods item: barcode, quantity as text, goods ID, SKU ID and
 * spec text. equals and hashCode use the same four fields, so these objects work as keys in
 * hash-based collections.
 */
package com.ellalin.desktop.bean.goods;

/**
 * 库存中的每个商品的规格数据
 */
public class GoodsStockSku {

    /**
     * 条码
     */
    private String BaseID;
    /**
     * 商品数量
     */
    private String BalQua;
    /**
     * 商品ID
     */
    private String GoodsID;
    /**
     * StoreID+BaseID
     */
    private String SkuID;
    /**
     * 商品规格信息
     */
    private String SkuItems;

    public String getBaseID() {
        return BaseID;
    }

    public void setBaseID(String baseID) {
        BaseID = baseID;
    }

    public String getBalQua() {
        return BalQua;
    }

    public void setBalQua(String balQua) {
        BalQua = balQua;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getSkuID() {
        return SkuID;
    }

    public void setSkuID(String skuID) {
        SkuID = skuID;
    }

    public String getSkuItems() {
        return SkuItems;
    }

    public void setSkuItems(String skuItems) {
        SkuItems = skuItems;
    }

    /**
     * Two objects are equal when BaseID, BalQua, GoodsID and SkuID all match; SkuItems is not
     * compared. BalQua may be null on both sides. The other three fields are dereferenced
     * directly, so they must be non-null on this object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoodsStockSku)) return false;

        GoodsStockSku that = (GoodsStockSku) o;

        if (!getBaseID().equals(that.getBaseID())) return false;
        if (!(getBalQua() != null ? getBalQua().equals(that.getBalQua()) : that.getBalQua() == null))
            return false;
        if (!getGoodsID().equals(that.getGoodsID())) return false;
        return getSkuID().equals(that.getSkuID());
    }

    /**
     * Combines the same four fields as equals with the usual factor 31. A null BalQua adds 0, and
     * the other three fields must be non-null.
     */
    @Override
    public int hashCode() {
        int result = getBaseID().hashCode();
        result = 31 * result + (getBalQua() != null ? getBalQua().hashCode() : 0);
        result = 31 * result + getGoodsID().hashCode();
        result = 31 * result + getSkuID().hashCode();
        return result;
    }
}
