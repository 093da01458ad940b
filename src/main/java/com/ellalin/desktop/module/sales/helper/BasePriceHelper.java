/*
 * Overrides the prices on goods, SKU items and purchase units with the prices kept for the current
 * user's enterprise and base, loaded through GoodsBasePriceDAO. Each fill method runs one batch
 * query for all items, indexes the rows by a key, then copies only the non-empty price fields onto
 * each matching item. Existing prices therefore stay in place wherever the base row is blank or no
 * row exists. Enterprise and base IDs are read from the logged-in user at each query.
 */
package com.ellalin.desktop.module.sales.helper;

import android.text.TextUtils;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsBasePrice;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.dao.goods.GoodsBasePriceDAO;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BasePriceHelper {

    /**
     * Created once in the constructor and reused for every query this helper makes.
     */
    private GoodsBasePriceDAO mGoodsBasePriceDAO;

    public BasePriceHelper() {
        mGoodsBasePriceDAO = new GoodsBasePriceDAO();
    }

    /**
     * A null argument does nothing; otherwise the goods is wrapped in a one-element list so the
     * batch path handles it.
     */
    public void fillGoods(Goods goods) {
        if (goods != null) {
            fillGoods(Collections.singletonList(goods));
        }
    }

    /**
     * Queries base prices for all goods IDs at once; a null list does nothing, and an empty list
     * still runs the query.
     */
    public void fillGoods(List<Goods> goodsList) {
        if (goodsList != null) {
            String[] goodsIDs = IterableFactory.toStringArray(goodsList, Goods::getGoodsID);
            List<GoodsBasePrice> goodsBasePriceList = mGoodsBasePriceDAO.query(getEntId(), goodsIDs, getBaseId());

            // Rows with a purchase unit are unit-level prices handled by fillUnit; removing them
            // leaves only goods-level rows to be keyed by goods ID. This needs the list returned
            // by the DAO to support removal through its iterator.
            for (Iterator<GoodsBasePrice> it = goodsBasePriceList.iterator(); it.hasNext(); ) {
                if (!TextUtils.isEmpty(it.next().getPUnit())) {
                    it.remove();
                }
            }

            Map<String, GoodsBasePrice> goodsBasePriceMap = List2MapFactory.convert(goodsBasePriceList, GoodsBasePrice::getGoodsID);

            // Goods with no goods-level row for this base keep all their current prices.
            for (Goods goods : goodsList) {
                GoodsBasePrice basePrice = goodsBasePriceMap.get(goods.getGoodsID());

                if (basePrice != null) {
                    // Example: a row with salesPrice "9.9" and an empty posPrice sets salesPrice
                    // to "9.9" and leaves posPrice as it was.
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice())) {
                        goods.setSalesPrice(basePrice.getSalesPrice());
                    }

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice1())) {
                        goods.setSalesPrice1(basePrice.getSalesPrice1());
                    }

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice2())) {
                        goods.setSalesPrice2(basePrice.getSalesPrice2());
                    }
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice3())) {
                        goods.setSalesPrice3(basePrice.getSalesPrice3());
                    }
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice4())) {
                        goods.setSalesPrice4(basePrice.getSalesPrice4());
                    }
                    if (!TextUtils.isEmpty(basePrice.getPosPrice())) {
                        goods.setPosPrice(basePrice.getPosPrice());
                    }
                }
            }
        }
    }

    /**
     * A null argument does nothing; otherwise it takes the same batch path as a list of one.
     */
    public void fillGoodsSkuItems(GoodsSkuItems skuItems) {
        if (skuItems != null) {
            fillGoodsSkuItems(Collections.singletonList(skuItems));
        }
    }

    /**
     * Same steps as fillGoods, with the goods IDs taken through the BaseGoodsSkuItems getter and
     * the prices written onto the SKU items.
     */
    public void fillGoodsSkuItems(List<GoodsSkuItems> skuItemsList) {
        if (skuItemsList != null) {
            String[] goodsIDs = IterableFactory.toStringArray(skuItemsList, BaseGoodsSkuItems::getGoodsID);
            List<GoodsBasePrice> goodsBasePriceList = mGoodsBasePriceDAO.query(getEntId(), goodsIDs, getBaseId());

            // Unit-level rows are dropped so that only goods-level prices reach the SKU items.
            for (Iterator<GoodsBasePrice> it = goodsBasePriceList.iterator(); it.hasNext(); ) {
                if (!TextUtils.isEmpty(it.next().getPUnit())) {
                    it.remove();
                }
            }

            Map<String, GoodsBasePrice> goodsBasePriceMap = List2MapFactory.convert(goodsBasePriceList, GoodsBasePrice::getGoodsID);

            for (GoodsSkuItems skuItems : skuItemsList) {
                GoodsBasePrice basePrice = goodsBasePriceMap.get(skuItems.getGoodsID());

                if (basePrice != null) {

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice())) {
                        skuItems.setSalesPrice(basePrice.getSalesPrice());
                    }

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice1())) {
                        skuItems.setSalesPrice1(basePrice.getSalesPrice1());
                    }

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice2())) {
                        skuItems.setSalesPrice2(basePrice.getSalesPrice2());
                    }
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice3())) {
                        skuItems.setSalesPrice3(basePrice.getSalesPrice3());
                    }
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice4())) {
                        skuItems.setSalesPrice4(basePrice.getSalesPrice4());
                    }
                    if (!TextUtils.isEmpty(basePrice.getPosPrice())) {
                        skuItems.setPosPrice(basePrice.getPosPrice());
                    }
                }
            }
        }
    }

    /**
     * The unit's own goods ID is the one used for the query.
     */
    public void fillUnit(GoodsPUnit unit) {
        if (unit != null) {
            fillUnit(unit.getGoodsID(), Collections.singletonList(unit));
        }
    }

    /**
     * Every unit in the list is expected to belong to goodsID, because a single goods ID and all
     * unit IDs go into one query. Rows are keyed by unit, so no filtering step is needed here.
     */
    public void fillUnit(String goodsID, List<GoodsPUnit> unitList) {
        if (unitList != null) {
            String[] unitIDS = IterableFactory.toStringArray(unitList, GoodsPUnit::getPUnit);
            List<GoodsBasePrice> goodsBasePriceList = mGoodsBasePriceDAO.query(getEntId(), goodsID, getBaseId(), unitIDS);
            Map<String, GoodsBasePrice> goodsBasePriceMap = List2MapFactory.convert(goodsBasePriceList, GoodsBasePrice::getPUnit);

            for (GoodsPUnit unit : unitList) {
                // Units with no base row for their unit ID keep their current prices.
                GoodsBasePrice basePrice = goodsBasePriceMap.get(unit.getPUnit());

                if (basePrice != null) {

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice())) {
                        unit.setSalesPrice(basePrice.getSalesPrice());
                    }

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice1())) {
                        unit.setSalesPrice1(basePrice.getSalesPrice1());
                    }

                    if (!TextUtils.isEmpty(basePrice.getSalesPrice2())) {
                        unit.setSalesPrice2(basePrice.getSalesPrice2());
                    }
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice3())) {
                        unit.setSalesPrice3(basePrice.getSalesPrice3());
                    }
                    if (!TextUtils.isEmpty(basePrice.getSalesPrice4())) {
                        unit.setSalesPrice4(basePrice.getSalesPrice4());
                    }
                    if (!TextUtils.isEmpty(basePrice.getPosPrice())) {
                        unit.setPosPrice(basePrice.getPosPrice());
                    }
                }
            }
        }
    }

    /**
     * Enterprise of the logged-in user, read anew at each query.
     */
    private String getEntId() {
        return GlobalVariables.share().getMyUser().getEntID();
    }

    /**
     * Base of the logged-in user, read anew at each query.
     */
    private String getBaseId() {
        return GlobalVariables.share().getMyUser().getBaseID();
    }
}
