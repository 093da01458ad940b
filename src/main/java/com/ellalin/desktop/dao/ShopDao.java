package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.Shop;

/**
 * 店铺相关——数据库操作
 */

public class ShopDao extends Dao<Shop> {

    public ShopDao() {
        super(Shop.class);
    }

    public boolean deleteByEntID(String entID) {
        // Passes the bare column name, as the helper expects.
        return deleteByWhere("EntID", entID);
    }
}
