package com.ellalin.desktop.module.common.adapter.goodsclass;

/**
 * 商品分类数据项的接口回调
 * */
public interface OnGoodsClassIdCallback {

    /**
     * 获取商品分类的唯一ID，该值被用于区分不同的同级分類
     * */
    String getGoodsClassId();
}
