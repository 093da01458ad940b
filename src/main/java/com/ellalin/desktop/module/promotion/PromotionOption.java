package com.ellalin.desktop.module.promotion;

import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.bean.option.GroutType;
import com.ellalin.desktop.bean.option.Option;

/**
 * 促销商品筛选项: a brand or a goods attribute value offered in the promotion goods filter. Both
 * kinds can be picked together with others of their kind.
 */
public class PromotionOption extends Option {

    private Brand brand;
    private GoodsAttributeOption goodsAttriOp;

    public static PromotionOption convertByBrand(Brand brand) {
        PromotionOption option = new PromotionOption();
        option.setType(GroutType.BRAND);
        option.setId(brand.getBrandID());
        option.setName(brand.getBrandName());
        option.setMultiple(true);
        option.brand = brand;
        return option;
    }

    /**
     * Attribute options are named by the option's value.
     */
    public static PromotionOption convertByGoodsAttributeOption(GoodsAttributeOption attributeOption) {
        PromotionOption option = new PromotionOption();
        option.setType(GroutType.GOODS_ATTRI);
        option.setId(attributeOption.getOptionID());
        option.setName(attributeOption.getValue());
        option.setMultiple(true);
        option.goodsAttriOp = attributeOption;
        return option;
    }

    public boolean isBrand() {
        return getType() == GroutType.BRAND;
    }

    public boolean isGoodsAttri() {
        return getType() == GroutType.GOODS_ATTRI;
    }

    public Brand getBrand() {
        return brand;
    }

    public GoodsAttributeOption getGoodsAttriOp() {
        return goodsAttriOp;
    }
}
