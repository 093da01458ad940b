package com.ellalin.desktop.module.vip.ui.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The goods-deposit statistics (GoodsDepositCollectActivity) add up what a new member holds
 * in the locker per goods, with both totals: the quantity held and its amount at the goods' price.
 */
public class GoodsDepositCollectActivityTest extends VipScreenTestCase {

    @Test
    public void statisticsShowTheLockerPerGoodsWithQuantityAndAmountTotals() throws Exception {
        String vipID = "881000000053";
        addMember(vipID, "V0053", "Wu Jiu");
        // as the deposit stores them: 5 cans of cola deposited and 2 taken out, 2 bottles of water
        store().table("VipDeposit").add(held(vipID, "880600000002", "1002", "Cola 330ml", "880700000002", "6900000000028",
                "can", "3.50", "3", "5"));
        store().table("VipDeposit").add(held(vipID, "880600000001", "1001", "Mineral water 550ml", "880700000001", "6900000000011",
                "bottle", "2.00", "2", "2"));
        logInAsAdmin();
        GoodsDepositCollectActivity screen = Robolectric.buildActivity(GoodsDepositCollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_content);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View decor = screen.getWindow().getDecorView();
        assertTrue(text(decor, R.id.tv_deposit_qua).endsWith("5"));
        assertTrue(text(decor, R.id.tv_deposit_amo).endsWith("14.50"));
        View cola = row(list, 0);
        assertEquals("Cola 330ml", text(cola, R.id.tv_goods_name));
        assertEquals("Drinks", text(cola, R.id.tv_class_name));
        assertEquals("3", text(cola, R.id.tv_currency_inventory));
        assertTrue(text(cola, R.id.tv_deposit_money).endsWith("10.50"));
    }

    /** A member's locker line at the outlet, as the deposit stores it. */
    private static JsonObject held(String vipID, String goodsID, String goodsCode, String name, String skuID, String skuCode,
                                   String unit, String price, String qua, String allQua) {
        return row("EntID", ENT_ID, "VipID", vipID, "VipName", "Wu Jiu", "VipCode", "V0053", "GoodsID", goodsID,
                "GoodsCode", goodsCode, "GoodsName", name, "SkuID", skuID, "SkuCode", skuCode, "SkuName", "", "Unit", unit,
                "PosPrice", price, "ClassID", "880500000001", "BaseID", "880300000001", "BaseName", "Main Street",
                "KeyID", "KD" + skuID, "DepositQua", qua, "AllQua", allQua);
    }
}
