/*
 * Contract for a screen that displays a list of goods as stock and a list of SKUs.
 */
package com.ellalin.desktop.module.sales.viewfeature;

import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;

import java.util.List;

public interface ShopQuaView extends ViewFeature {

    void showStock(List<Goods> goodsList);

    void showSku(List<Sku> skuList);
}
