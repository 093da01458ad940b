/*
 * Assigns the same nineteen fields between an OrderSkuItems and a Sku, in either direction,
 * through plain getter and setter calls. Each method writes into the target object the caller
 * passes in and returns nothing; no new object is created. The two methods list the fields in the
 * same order, so a field added to one direction can be matched in the other.
 */
package com.ellalin.desktop.module.dtb.factory;

import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderSkuItems;

/**
 * OrderSkuItems与Sku之间转换
 */
public class SkuFactory {

    /**
     * Reads only from sku and writes into orderSkuItems, overwriting any values it already held
     * for these nineteen fields; fields outside this list keep their old values.
     */
    public void sku2OrderSkuItems(OrderSkuItems orderSkuItems, Sku sku) {
        orderSkuItems.setSheetID(sku.getSheetID());
        orderSkuItems.setSkuID(sku.getSkuID());
        orderSkuItems.setGoodsID(sku.getGoodsID());
        orderSkuItems.setEntID(sku.getEntID());
        orderSkuItems.setSkuCode(sku.getSkuCode());
        orderSkuItems.setSkuItems(sku.getSkuItems());
        orderSkuItems.setSortBy(sku.getSortBy());
        orderSkuItems.setBalQua(sku.getBalQua());
        orderSkuItems.setPQua(sku.getPQua());
        orderSkuItems.setMQua(sku.getMQua());
        orderSkuItems.setQua(sku.getQua());
        orderSkuItems.setPCode(sku.getPCode());
        orderSkuItems.setPUnitPrice(sku.getPUnitPrice());
        orderSkuItems.setPrice(sku.getPrice());
        orderSkuItems.setSalesPrice(sku.getSalesPrice());
        orderSkuItems.setDisAmo(sku.getDisAmo());
        orderSkuItems.setAmo(sku.getAmo());
        orderSkuItems.setSalesAmo(sku.getSalesAmo());
        orderSkuItems.setStatus(sku.getStatus());
    }

    /**
     * The reverse of sku2OrderSkuItems: reads only from orderSkuItems and overwrites the matching
     * nineteen fields of sku.
     */
    public void orderSkuItems2Sku(OrderSkuItems orderSkuItems, Sku sku) {
        sku.setSheetID(orderSkuItems.getSheetID());
        sku.setSkuID(orderSkuItems.getSkuID());
        sku.setGoodsID(orderSkuItems.getGoodsID());
        sku.setEntID(orderSkuItems.getEntID());
        sku.setSkuCode(orderSkuItems.getSkuCode());
        sku.setSkuItems(orderSkuItems.getSkuItems());
        sku.setSortBy(orderSkuItems.getSortBy());
        sku.setBalQua(orderSkuItems.getBalQua());
        sku.setPQua(orderSkuItems.getPQua());
        sku.setMQua(orderSkuItems.getMQua());
        sku.setQua(orderSkuItems.getQua());
        sku.setPCode(orderSkuItems.getPCode());
        sku.setPUnitPrice(orderSkuItems.getPUnitPrice());
        sku.setPrice(orderSkuItems.getPrice());
        sku.setSalesPrice(orderSkuItems.getSalesPrice());
        sku.setDisAmo(orderSkuItems.getDisAmo());
        sku.setAmo(orderSkuItems.getAmo());
        sku.setSalesAmo(orderSkuItems.getSalesAmo());
        sku.setStatus(orderSkuItems.getStatus());
    }
}
