package com.ellalin.desktop.dao.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellalin.dataservice.stub.StandInApplication;
import com.ellalin.desktop.bean.goods.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The local database as the program opens it (DesktopApplication.install, through
 * BaseApplication, hands its DB name and version to OrmInstance) makes the app's Goods table and
 * round-trips a row through the app's own GoodsDao. Run under the stand-in's application so the
 * service addresses the program caches for the JVM point at loopback for the tests after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class GoodsDaoTest {

    @Test
    public void goodsRowRoundTripsThroughTheAppDatabase() {
        GoodsDao dao = new GoodsDao();
        assertTrue(dao.save(goods("E-1", "G-1", "6901234567890", "Green tea", 1)));

        Goods found = dao.getByGBCode("6901234567890", "E-1");
        assertEquals("Green tea", found.getGoodsName());
        assertEquals("3.50", found.getSalesPrice());

        SQLiteDatabase db = dao.getReadableDatabase();
        assertTrue(db.getPath().endsWith("/hbb_db.db"));
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{"Goods"})) {
            assertEquals(1, c.getCount());
        }
    }

    /** Saving a row with a known GoodsID replaces it (the goods sync rests on this); sale status rules hold. */
    @Test
    public void savingAgainReplacesTheRowAndStoppedGoodsAreNotOnSale() {
        GoodsDao dao = new GoodsDao();
        dao.save(goods("E-2", "G-2", "6900000000002", "Old name", 1));
        dao.save(goods("E-2", "G-2", "6900000000002", "New name", 2));

        assertEquals(1, dao.getCountByEntID("E-2"));
        assertNull(dao.getByGBCode("6900000000002", "E-2"));
        List<Goods> halfSale = dao.getListByGbCode("6900000000002", "E-2");
        assertEquals(1, halfSale.size());
        assertEquals("New name", halfSale.get(0).getGoodsName());
    }

    private static Goods goods(String entID, String goodsID, String gbCode, String name, int status) {
        Goods goods = new Goods();
        goods.setGoodsID(goodsID);
        goods.setEntID(entID);
        goods.setGBCode(gbCode);
        goods.setGoodsName(name);
        goods.setSalesPrice("3.50");
        goods.setStatus(status);
        return goods;
    }
}
