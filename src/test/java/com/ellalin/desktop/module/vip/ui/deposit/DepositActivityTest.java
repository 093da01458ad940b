package com.ellalin.desktop.module.vip.ui.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems;
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.google.gson.JsonObject;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J45: the goods locker (DepositFragment, AcquirementFragment) deposits goods the member bought and
 * takes them out again at the stand-in; a take-out beyond what is held is refused.
 */
public class DepositActivityTest extends StandInTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void boughtGoodsAreDepositedAndTakenOutOnlyAsFarAsHeld() throws Exception {
        logInAsAdmin();
        JsonObject sale = new JsonObject();
        sale.addProperty("SheetID", "XS0001");
        sale.addProperty("VipID", "881000000001");
        sale.addProperty("SheetDate", "2024-03-01 10:00:00");
        store().table("PosSalSheet").add(sale);
        JsonObject line = new JsonObject();
        line.addProperty("SheetID", "XS0001");
        line.addProperty("GoodsID", "880600000002");
        line.addProperty("SkuID", "880700000002");
        line.addProperty("GoodsName", "Cola 330ml");
        line.addProperty("Qua", "6");
        store().table("GoodsSkuItems").add(line);
        VipApiService api = new VipApiService();

        List<VipDepositSkuItems> bought = (List<VipDepositSkuItems>) answer(c -> new PosSalApiService()
                .getDepositGoods(1, "2024-01-01", "2024-12-31", "", "881000000001", 0, c));
        assertEquals("6", bought.get(0).getSalQua());
        bought.get(0).setQua("4");
        VipDepositSuccess done = (VipDepositSuccess) answer(c -> api.addVipDepositGoods("881000000001", "0", bought, c));
        assertEquals("4", done.getQua());

        List<VipDepositSkuItems> held = (List<VipDepositSkuItems>) answer(c -> new PosSalApiService()
                .getAcquirementGoods(1, "881000000001", "880300000001", "", c));
        assertEquals("4", held.get(0).getDepositQua());
        held.get(0).setQua("5");
        assertTrue(answer(c -> api.addVipDepositGoods("881000000001", "1", held, c)).toString().contains("寄存数量不足"));
        held.get(0).setQua("3");
        answer(c -> api.addVipDepositGoods("881000000001", "1", held, c));
        assertEquals("1", store().table("VipDeposit").get(0).get("DepositQua").getAsString());
        assertEquals(2, store().table("VipDepositRecord").size());
    }

    /** The goods-locker screen opens on its deposit list and searches it by the typed text. */
    @Test
    public void lockerScreenOpensAndSearches() throws Exception {
        logInAsAdmin();
        Vip vip = new Vip();
        vip.setVipID("881000000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("data", vip);
        DepositActivity locker = Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
        DepositFragment deposit = (DepositFragment) locker.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DepositFragment).findFirst().get();
        RecyclerView rows = deposit.requireView().findViewById(R.id.rv_content);
        awaitTrue(() -> rows.getAdapter() != null);
        deposit.requireView().findViewById(R.id.tv_search).performClick();
        // the goods picker lists the goods to deposit
        locker.findViewById(R.id.tv_goods_select).performClick();
        RecyclerView goods = awaitDialog(locker, GoodsSelectDialog.class).getDialog().findViewById(R.id.rv_shop_class_goods);
        awaitTrue(() -> goods.getChildCount() > 0);
        locker.findViewById(R.id.rl_goods_get).performClick();
        awaitTrue(deposit::isHidden);
    }
}
