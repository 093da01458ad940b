/*
 * Registers under an ARouter path as the goods provider and builds Intents that open
 * GoodsArchiveActivity in a given mode. Each factory method sets an INTENT_KEY_ACTION extra
 * ("Add", "Edit", "Copy" or "New") and, where given, a goods id or goods code. The caller starts
 * the returned Intent itself, and no state is kept between calls.
 */
package com.ellalin.desktop.module.goods.routeservice;

import android.content.Context;
import android.content.Intent;

import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.desktop.module.goods.ui.archive.GoodsArchiveActivity;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/goods/service/GoodsRouteService")
public class GoodsRouteService implements IGoodsProvider {
    /**
     * Nothing is set up here because the factory methods read no fields.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Intent createAddGoodsIntent(Context context) {
        Intent intent = new Intent(context, GoodsArchiveActivity.class);
        intent.putExtra("INTENT_KEY_ACTION", "Add");
        return intent;
    }

    @Override
    public Intent createAddGoodsIntent(Context context, String goodsCode) {
        Intent intent = new Intent(context, GoodsArchiveActivity.class);
        intent.putExtra("INTENT_KEY_ACTION", "Add");
        // The goods code is passed under INTENT_KEY_GB_CODE, separate from the goods id key used
        // by Edit and Copy.
        intent.putExtra("INTENT_KEY_GB_CODE", goodsCode);
        return intent;
    }

    @Override
    public Intent createEditGoodsIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsArchiveActivity.class);
        intent.putExtra("INTENT_KEY_GOODS_ID", goodsId);
        intent.putExtra("INTENT_KEY_ACTION", "Edit");
        return intent;
    }

    @Override
    public Intent createCopyGoodsIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsArchiveActivity.class);
        intent.putExtra("INTENT_KEY_GOODS_ID", goodsId);
        // Edit and Copy send the same goods id extra and differ only in the action string.
        intent.putExtra("INTENT_KEY_ACTION", "Copy");
        return intent;
    }

    @Override
    public Intent createNewGoodsIntent(Context context) {
        Intent intent = new Intent(context, GoodsArchiveActivity.class);
        intent.putExtra("INTENT_KEY_ACTION", "New");
        return intent;
    }
}
