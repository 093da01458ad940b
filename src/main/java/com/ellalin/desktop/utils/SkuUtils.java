/*
 * Orders SKUs to follow a goods item's spec values and regroups SKUs and order SKU rows under
 * their goods. Spec ordering maps each SKU by its option ID, or both option IDs joined, then walks
 * the spec value lists, so the result follows spec order and leaves out SKUs whose options are not
 * listed. sortOrderSkuItem puts order rows in that same SKU order by matching SKU IDs; the allot
 * methods reset each goods item's list and refill it by goods ID. The remaining methods copy or
 * filter SKU lists.
 */
package com.ellalin.desktop.utils;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.desktop.bean.goods.BaseGoods;
import com.ellalin.desktop.bean.goods.BaseSku;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.bean.order.OrderSkuItems;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuUtils {

    public static <T extends BaseSku> List<T> sortSkuBySpec(BaseGoods goods, List<T> skuList) {
        List<T> result = new ArrayList<>();
        // A value of 0 keeps the given order, 1 and 2 sort by that many spec lists, and any other
        // value returns an empty list.
        switch (goods.getSkus()) {
            case 0:
                result.addAll(skuList);
                break;
            case 1:
                // 单规格排序
                result.addAll(sortBySingleSpec(goods.getSpecTypeList().get(0).getSpecTypeValueList(), skuList));
                break;
            case 2:
                // 双规格排序
                result.addAll(sortByDoubleSpec(goods.getSpecTypeList().get(0).getSpecTypeValueList(),
                        goods.getSpecTypeList().get(1).getSpecTypeValueList(), skuList));
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 单规格排序
     *
     * @param specList 规格值列表
     * @param skuList  sku列表
     */
    public static <T extends BaseSku> List<T> sortBySingleSpec(List<SpecTypeValue> specList, List<T> skuList) {
        // SKUs without a first spec get a null key, which no spec value's option ID looks up
        // below, so they drop out of the result.
        Map<String, T> map = List2MapFactory.convert(skuList, skub -> {
            SpecTypeValue uSpec1 = skub.getSpec1();
            return uSpec1 != null ? uSpec1.getOptionID() : null;
        });

        List<T> data = new ArrayList<>(skuList.size());

        // A null spec list logs an error and returns an empty list.
        if (specList != null) {
            for (SpecTypeValue specTypeValue : specList) {
                BaseSku sku = map.get(specTypeValue.getOptionID());
                if (sku != null) {
                    data.add((T) sku);
                }
            }
        } else {
            Logger.e("单规格规格值列表为空");
        }

        return data;
    }

    /**
     * 双规格排序
     *
     * @param specList1 规格值1列表
     * @param specList2 规格值2列表
     * @param skuList   sku列表
     * @return sku列表
     */
    public static <T extends BaseSku> List<T> sortByDoubleSpec(List<SpecTypeValue> specList1, List<SpecTypeValue> specList2, List<T> skuList) {
        List<T> data = new ArrayList<>(skuList.size());

        Map<String, T> map = List2MapFactory.convert(skuList, skub -> {
            SpecTypeValue uSpec1 = skub.getSpec1();
            SpecTypeValue uSpec2 = skub.getSpec2();
            // Keys join both option IDs as strings, with a missing spec adding the text "null";
            // options "a" and "b" give "ab", built the same way for the lookup below.
            return (uSpec1 != null ? uSpec1.getOptionID() : null) + (uSpec2 != null ? uSpec2.getOptionID() : null);
        });

        if (specList1 != null) {

            for (SpecTypeValue specTypeValue1 : specList1) {
                if (specList2 != null) {
                    for (SpecTypeValue specTypeValue2 : specList2) {
                        // Order follows specList1 outside and specList2 inside: colors red, blue
                        // and sizes S, M give red-S, red-M, blue-S, blue-M.
                        BaseSku sku = map.get(specTypeValue1.getOptionID() + specTypeValue2.getOptionID());
                        if (sku != null) {
                            data.add((T) sku);
                        }
                    }

                } else {
                    // Logged once for each value of specList1 while specList2 is null.
                    Logger.e("双规格规格值2列表为空");
                }
            }

        } else {
            Logger.e("双规格规格值1列表为空");
        }

        return data;
    }

    /**
     * 把商品规格值排序，与商品中的规格值列表对应，保持一致
     */
    public static List<OrderSkuItems> sortOrderSkuItem(List<OrderGoodsItems> goodsList, List<OrderSkuItems> orderSkuItemsList) {
        // Null or empty order rows give an empty list at once, before goodsList is read.
        if (orderSkuItemsList == null || orderSkuItemsList.isEmpty()) return new ArrayList<>();

        List<Sku> skuList = new ArrayList<>();
        for (OrderGoodsItems orderGoods : goodsList) {
            // Each goods item's SKUs are spec-sorted and appended, so goods order comes first and
            // spec order within each goods item.
            skuList.addAll(sortSkuBySpec(orderGoods, orderGoods.getSkuList()));
        }

        Map<String, OrderSkuItems> map = List2MapFactory.convert(orderSkuItemsList, OrderSkuItems::getSkuID);
        List<OrderSkuItems> newOrderSkuItemsList = new ArrayList<>();

        // Order rows take the order of skuList; rows whose SKU ID matches none of the goods' SKUs
        // are dropped.
        for (Sku sku : skuList) {
            OrderSkuItems orderSkuItems = map.get(sku.getSkuID());
            if (orderSkuItems != null) newOrderSkuItemsList.add(orderSkuItems);
        }

        return newOrderSkuItemsList;
    }

    /**
     * 将模板规格分配到商品GoodsID相同的商品上
     */
    public static void allotSku2OrderGoods(List<OrderGoodsItems> goodsList, List<Sku> skus) {
        if (goodsList == null || skus == null) return;

        // 上次GoodsList可能有上次赋值的Sku集合, 置空新建, 避免SkuID重复
        for (OrderGoodsItems goods : goodsList) {
            goods.setSkuList(new ArrayList<>());
        }

        Map<String, OrderGoodsItems> map = List2MapFactory.convert(goodsList, OrderGoodsItems::getGoodsID);
        for (Sku sku : skus) {
            OrderGoodsItems orderGoodsItems = map.get(sku.getGoodsID());
            // SKUs whose goods ID matches no goods item are ignored; goods with no SKU keep the
            // empty list set above.
            if (orderGoodsItems != null) orderGoodsItems.getSkuList().add(sku);
        }
    }

    /**
     * 将订单规格分配到商品GoodsID相同的商品上
     */
    public static void allotOrderSku2OrderGoods(List<OrderGoodsItems> goodsList, List<OrderSkuItems> skus) {
        if (goodsList == null || skus == null) return;

        // 上次GoodsList可能有上次赋值的OrderSku集合, 置空新建, 避免SkuID重复
        for (OrderGoodsItems goods : goodsList) {
            goods.setOrderSkuDatas(new ArrayList<>());
        }

        Map<String, OrderGoodsItems> map = List2MapFactory.convert(goodsList, OrderGoodsItems::getGoodsID);
        for (OrderSkuItems orderSku : skus) {
            OrderGoodsItems orderGoodsItems = map.get(orderSku.getGoodsID());
            // Rows whose goods ID matches no goods item are ignored.
            if (orderGoodsItems != null) orderGoodsItems.getOrderSkuDatas().add(orderSku);
        }
    }

    public static Sku cloneSku(Sku orderSku) {
        // The copy is a new Sku built by ConvertUtils from the given one.
        return ConvertUtils.convert(orderSku, Sku.class);
    }


    public static List<Sku> getEnableSkuList(List<Sku> skuList) {
        List<Sku> data = new ArrayList<>();
        for (Sku sku : skuList) {
            // Only status "1" is kept; the string compare also excludes a null status.
            if ("1".equals(sku.getStatus())) {
                data.add(sku);
            }
        }

        return data;
    }


    public static List<Sku> filterAllNotEmptySku(List<Sku> skusList) {
        List<Sku> newData = new ArrayList<>();

        for (Sku sku : skusList) {
            // SKUs whose getMQua value is null or empty are left out.
            if(!TextUtils.isEmpty(sku.getMQua())) {
                newData.add(sku);
            }
        }
        return newData;
    }
}
