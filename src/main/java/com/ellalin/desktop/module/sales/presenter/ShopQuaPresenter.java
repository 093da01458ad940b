/*
 * Fetches stock balances of goods at a base through GoodsApiService and pushes the results to
 * ShopQuaView. Both fetch paths call the API with myENT set to true, and request errors are
 * ignored, so the view is simply not updated when a request fails. For a list of goods, any goods
 * the response leaves out are added with a balance of zero.
 */
package com.ellalin.desktop.module.sales.presenter;

import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;
import com.ellalin.desktop.module.sales.viewfeature.ShopQuaView;
import com.ellalin.desktop.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class ShopQuaPresenter {
    private static final String TAG = ShopQuaPresenter.class.getSimpleName();
    private ShopQuaView mView;
    private GoodsApiService mGoodsApiService;

    public ShopQuaPresenter(ShopQuaView view) {
        mView = view;
        mGoodsApiService = new GoodsApiService();
    }

    /**
     * A null or empty list makes no request.
     */
    public void fetchMyEntBaseStock(List<Goods> goodsList, String baseIDIn) {
        if (goodsList != null && !goodsList.isEmpty()) {
            fetchGoodsBaseStock(true, goodsList, baseIDIn);
        }
    }

    /**
     * An empty goods ID makes no request. On success the view gets Table1 as stock and Table2 as
     * SKU data.
     */
    public void fetchMyEntBaseStock(String goodsID, String baseIDIn) {
        if (!TextUtils.isEmpty(goodsID)) {
            mGoodsApiService.requestGoodsBaseStockGet(true, goodsID, baseIDIn, new OnResponseCallback<GoodsEntity>() {
                @Override
                public void success(GoodsEntity response) {
                    mView.showStock(response.getTable1());
                    mView.showSku(response.getTable2());
                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }
    }

    /**
     * The goods IDs are sent as one string joined with a comma separator; if the ID array is null,
     * a null string is sent.
     */
    private void fetchGoodsBaseStock(boolean myENT, final List<Goods> goodsList, String baseIDIn) {

        if (goodsList != null && !goodsList.isEmpty()) {

            String goodsIDCode = null;

            String[] goodsIDS = Goods.convert2GoodsIDArr(goodsList);

            if (goodsIDS != null) {
                goodsIDCode = StringUtils.convertStringArr(goodsIDS, ",");
            }

            mGoodsApiService.requestGoodsBaseStockGet(myENT, goodsIDCode, baseIDIn, new OnResponseCallback<GoodsEntity>() {
                @Override
                public void success(GoodsEntity response) {
                    List<Goods> goodsListCallback = response.getTable1();
                    Map<String, Goods> goodsMap = List2MapFactory.convert(goodsListCallback, Goods::getGoodsID);

                    // Example: a request for A and B with only A in the response adds B with
                    // balance "0", so the view lists every requested goods. The missing goods are
                    // appended to the response's own list.
                    for (Goods goods : goodsList) {
                        Goods g = goodsMap.get(goods.getGoodsID());

                        if (g == null) {
                            goods.setBalQua("0");
                            goodsListCallback.add(goods);
                        }
                    }
                    mView.showStock(goodsListCallback);
                }

                @Override
                public void error(int code, String msg) {

                }
            });
        }
    }

    /**
     * Returns null for a null list; otherwise a map keyed by goods ID.
     */
    public Map<String, Goods> convertGoodsMap(List<Goods> goodsList) {
        if (goodsList != null) {
            Map<String, Goods> goodsMap = List2MapFactory.convert(goodsList, Goods::getGoodsID);
            return goodsMap;
        }

        return null;
    }
}
