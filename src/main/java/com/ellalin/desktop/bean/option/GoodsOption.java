/*
 * Wraps a brand, a goods attribute option or a goods class as a selectable Option, tagged with a
 * GroutType constant that tells which source object it holds. Each static factory sets the type,
 * copies the source's id and display name into the inherited fields, keeps a reference to the
 * source, and sets the multiple flag. The isX checks read that tag back.
 */
package com.ellalin.desktop.bean.option;

import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

/**
 * 选项信息（品牌 商品分类 属性）
 */
public class GoodsOption extends Option {


    private Brand brand;
    private GoodsAttributeOption goodsAttriOp;
    private GoodsClass goodsClass;

    public static GoodsOption convertByGoodsClass(GoodsClass goodsClass) {
        GoodsOption option = new GoodsOption();
        option.setType(GroutType.GOODS_CLASS);
        option.setId(goodsClass.getClassID());
        option.setName(goodsClass.getClassName());
        option.setGoodsClass(goodsClass);
        option.setMultiple(true);
        return option;
    }

    public static GoodsOption convertByGoodsAttributeOption(GoodsAttributeOption attributeOption) {
        GoodsOption option = new GoodsOption();
        option.setType(GroutType.GOODS_ATTRI);
        option.setId(attributeOption.getOptionID());
        option.setName(attributeOption.getValue());
        option.setGoodsAttriOp(attributeOption);
        option.setMultiple(true);
        return option;
    }

    /**
     * Brand options are the only kind whose multiple flag comes from the caller; the class and
     * attribute factories always set it to true.
     */
    public static GoodsOption convertByBrand(Brand brand, boolean isMultiple) {
        GoodsOption option = new GoodsOption();
        option.setType(GroutType.BRAND);
        option.setId(brand.getBrandID());
        option.setName(brand.getBrandName());
        option.setBrand(brand);
        option.setMultiple(isMultiple);
        return option;
    }

    /**
     * Compares the stored tag, so an option built by a factory answers true to exactly one isX
     * check; its matching getter returns the source, and the other two return null.
     */
    public boolean isGoodsClass(){
        return getType() == GroutType.GOODS_CLASS;
    }

    public boolean isGoodsAttri(){
        return getType() == GroutType.GOODS_ATTRI;
    }

    public boolean isBrand(){
        return getType() == GroutType.BRAND;
    }


    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public GoodsAttributeOption getGoodsAttriOp() {
        return goodsAttriOp;
    }

    public void setGoodsAttriOp(GoodsAttributeOption goodsAttriOp) {
        this.goodsAttriOp = goodsAttriOp;
    }

    public GoodsClass getGoodsClass() {
        return goodsClass;
    }

    public void setGoodsClass(GoodsClass goodsClass) {
        this.goodsClass = goodsClass;
    }


}
