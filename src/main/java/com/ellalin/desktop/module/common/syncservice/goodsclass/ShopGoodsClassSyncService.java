/*
 * Replaces the locally stored goods classes of one shop with the full list fetched from the server
 * in a single request. startSync reports zero progress and requests all classes for the shop. On
 * success, saveAsync runs a background task that deletes the shop's existing rows for the
 * enterprise, converts each server class into a shop record and saves them. It then reports
 * success or an error. existLocalData and cancel can be called apart from a running sync.
 */
package com.ellalin.desktop.module.common.syncservice.goodsclass;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncDataService;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsClassLocalService;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsClassSyncService extends SyncDataService {

    private String mShopId;
    private String mEntId;
    private GoodsApiService mGoodsDataService;
    private ShopGoodsClassLocalService mShopGoodsClassLocalService;

    public ShopGoodsClassSyncService(String shopId) {
        mShopId = shopId;
        mEntId = GlobalVariables.share().getMyUser().getEntID();
        mGoodsDataService = new GoodsApiService();
        mShopGoodsClassLocalService = new ShopGoodsClassLocalService();
    }

    @Override
    public void startSync(OnSyncResultCallback callback) {
        setCurrentSyncCallback(callback);
        notifyProgress(0);

        mGoodsDataService.getAllGoodsClass(mShopId, new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> data) {
                //异步保存到本地数据库
                saveAsync(data);
            }

            @Override
            public void error(int code, String message) {
                notifyError(code, message);
            }
        });
    }

    private void saveAsync(List<GoodsClass> goodsClassList) {
        TaskScheduler.execute(new Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // Deleting first makes the save a full replace, so classes removed on the server
                // do not remain locally.
                mShopGoodsClassLocalService.deleteGoodsClass(mEntId, mShopId);

                List<ShopGoodsClass> goodsList = new ArrayList<>();
                ShopGoodsClass shopGoodsClass;
                for (GoodsClass gc : goodsClassList) {
                    shopGoodsClass = createShopGoodsClass(mShopId, gc);
                    goodsList.add(shopGoodsClass);
                }
                return mShopGoodsClassLocalService.saveGoodsClass(goodsList);
            }

            @Override
            public void onSuccess(Boolean result) {
                // A false result from saveGoodsClass becomes error -2 with a localized message;
                // saveDone is reached only on a true result.
                if (result) {
                    saveDone();
                } else {
                    notifyError(-2, LanguageUtils.getString(R.string.save_shop_goods_class_failed));
                }
            }
        });
    }


    private ShopGoodsClass createShopGoodsClass(String shopId, GoodsClass gc) {
        // Copies the server fields into a new shop record, then sets an ID built from the shop ID
        // and the class ID, so the same class in two shops gets distinct IDs.
        ShopGoodsClass sgc = ConvertUtils.convert(gc, ShopGoodsClass.class);
        //设置ID
        sgc.setId(shopId, gc.getClassID());
        sgc.setShopID(mShopId);
        return sgc;
    }


    @Override
    protected void saveDone() {
        super.saveDone();
        notifyProgress(100);
        notifySuccess();
    }

    public boolean existLocalData() {
        // True when at least one class row is stored for this enterprise and shop.
        return mShopGoodsClassLocalService.queryGoodsClassCount(mEntId, mShopId) > 0;
    }

    public void cancel() {
        // Cancels every pending request on this service's API instance, including the
        // getAllGoodsClass call from startSync.
        mGoodsDataService.cancelAll();
    }
}
