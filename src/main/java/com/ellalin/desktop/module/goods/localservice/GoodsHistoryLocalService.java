/*
 * Stores goods history records and queries on-sale goods through GoodsHistoryDAO, passing the
 * query arguments through unchanged.
 */
package com.ellalin.desktop.module.goods.localservice;

import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsHistory;
import com.ellalin.desktop.dao.goods.GoodsHistoryDAO;
import com.ellalin.desktop.dbservice.LocalDataService;

import java.util.List;

public class GoodsHistoryLocalService extends LocalDataService {

    private GoodsHistoryDAO mGoodsHistoryDAO = new GoodsHistoryDAO();
    public GoodsHistoryLocalService(){}

    public void saveGoodsHistory(GoodsHistory goodsHistory){
        //每次保存时强制刷新修改时间
        goodsHistory.setModifyDate(System.currentTimeMillis());
        // Because the date is stamped just before saving, any modify date the caller set on
        // goodsHistory is lost. The passed object is changed in place.
        mGoodsHistoryDAO.save(goodsHistory);
    }

    public List<Goods> queryOnSaleGoodsList(String goodsIDStr, String startProductName, String endProductName) {
        return mGoodsHistoryDAO.queryOnSaleGoodsList(goodsIDStr, startProductName, endProductName);
    }

    public List<Goods> queryOnSaleGoodsList(String classId, String api) {
        return mGoodsHistoryDAO.queryOnSaleGoodsList(classId, api);
    }
}
