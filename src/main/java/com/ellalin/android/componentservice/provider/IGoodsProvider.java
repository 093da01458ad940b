/*
 * Declares the goods route service path and Intent factories for adding, copying, editing and
 * creating goods, each built against the given Context.
 */
package com.ellalin.android.componentservice.provider;

import android.content.Context;
import android.content.Intent;

public interface IGoodsProvider extends IBaseProvider {
    String GOODS_ROUTE_SERVICE = "/goods/service/GoodsRouteService";

    Intent createAddGoodsIntent(Context context,String goodsCategoryId);
    Intent createCopyGoodsIntent(Context context, String goodsId);
    Intent createEditGoodsIntent(Context context, String goodsId);
    Intent createNewGoodsIntent(Context context);
    Intent createAddGoodsIntent(Context context);
}
