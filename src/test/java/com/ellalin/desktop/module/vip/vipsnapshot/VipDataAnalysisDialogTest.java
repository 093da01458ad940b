/*
 * Seeds a new member with stored sales, goods lines and a recharge, puts the member on the
 * cashier's sale through the phone picker, then opens the cart's member snapshot and checks the
 * figures it shows. The inherited helpers add the member, find fragments and read view text. mHome
 * holds the home screen that openCashierWithMember builds, so that method must run before any
 * lookup through its fragment manager. A second case checks that a member with no stored sales
 * shows dashes.
 */
package com.ellalin.desktop.module.vip.vipsnapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.salcart.SalCartFragment;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.ellalin.desktop.module.vip.ui.select.VipPhoneEditDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * With a new member put on the sale, the cart's "member snapshot" opens VipDataAnalysisDialog
 * with the figures of the member's stored sales (count, amount, average, first and last sale),
 * its recharges and the goods it bought.
 */
public class VipDataAnalysisDialogTest extends VipScreenTestCase {

    @Test
    public void snapshotShowsTheFiguresOfTheMembersSales() throws Exception {
        // The member ID ties every seeded row below to this member, and the sheets in turn link
        // the goods lines through SheetID.
        String vipID = "881000000047";
        addMember(vipID, "V0047", "Sun Qi");
        // as the sale submit (the app's sheet and lines) and the recharge booking store them
        store().table("PosSalSheet").add(row("EntID", ENT_ID, "VipID", vipID, "SheetID", "XS0047", "SheetDate", "2026-03-01",
                "SyncDate", "2026-03-01 10:00:00", "Amo", "30.00", "Qua", "2", "BaseID", "880300000001"));
        // Two sales of 30.00 and 12.50 make 42.50 in all and 21.25 on average, and their sheet
        // dates lie ten days apart.
        store().table("PosSalSheet").add(row("EntID", ENT_ID, "VipID", vipID, "SheetID", "XS0048", "SheetDate", "2026-03-11",
                "SyncDate", "2026-03-11 11:00:00", "Amo", "12.50", "Qua", "1", "BaseID", "880300000001"));
        store().table("GoodsSkuItems").add(row("SheetID", "XS0047", "GoodsID", "880600000002", "GoodsName", "Cola 330ml",
                "SkuID", "880700000002", "Unit", "bottle", "Qua", "2", "MQua", "2", "PQua", "0", "Price", "15.00", "PosPrice", "15.00",
                "Amo", "30.00"));
        store().table("GoodsSkuItems").add(row("SheetID", "XS0048", "GoodsID", "880600000001", "GoodsName", "Mineral water 550ml",
                "SkuID", "880700000001", "Unit", "bottle", "Qua", "1", "MQua", "1", "PQua", "0", "Price", "12.50", "PosPrice", "12.50",
                "Amo", "12.50"));
        // The recharge books 100 with 10 given on top; the snapshot's total is checked to contain
        // 100, the recharged amount, not the 110 balance.
        store().table("VipAccountSheet").add(row("EntID", ENT_ID, "VipID", vipID, "SheetID", "CZ0047", "AdjustType", "Recharge",
                "RechargeAmo", "100", "GiveAmo", "10", "Status", "1", "BalAmo", "110", "CreatedDate", "2026-03-02 09:00:00"));
        View cart = openCashierWithMember("13900000047", "Sun Qi");
        FragmentManager fm = mHome.getSupportFragmentManager();

        cart.findViewById(R.id.ll_member_snapshot).performClick();
        // The dialog fills its figures after it shows, so the wait lasts until the sum 42.50 is on
        // screen; the checks below read the same view without waiting.
        awaitTrue(() -> find(fm, VipDataAnalysisDialog.class) != null
                && text(find(fm, VipDataAnalysisDialog.class).getView(), R.id.tv_vip_snapshot_sal_amo).contains("42.50"));
        View snapshot = find(fm, VipDataAnalysisDialog.class).getView();
        assertEquals("2", text(snapshot, R.id.tv_vip_snapshot_sal_count));
        assertTrue(text(snapshot, R.id.tv_vip_snapshot_avg_sal_amo).contains("21.25"));
        assertTrue(text(snapshot, R.id.tv_vip_snapshot_avg_sal_day).startsWith("10"));
        assertEquals("2026-03-01", text(snapshot, R.id.tv_vip_snapshot_first_sal_date));
        assertEquals("2026-03-11", text(snapshot, R.id.tv_vip_snapshot_last_sal_date));
        assertTrue(text(snapshot, R.id.tv_vip_snapshot_total_bal_amo).contains("100"));
        // With no remark stored, the remark field shows a dash.
        assertEquals("-", text(snapshot, R.id.tv_vip_snapshot_remark));
        RecyclerView goods = snapshot.findViewById(R.id.rv_vip_snapshot_sale_detail);
        // There is one list row per seeded goods line, one on each of the two sheets.
        assertEquals(2, goods.getAdapter().getItemCount());
        row(goods, 1);
    }

    @Test
    public void snapshotOfAMemberWithoutSalesShowsNoDaysSinceTheLastSale() throws Exception {
        addMember("881000000049", "V0049", "Zhou Jiu");
        View cart = openCashierWithMember("13900000049", "Zhou Jiu");
        FragmentManager fm = mHome.getSupportFragmentManager();

        cart.findViewById(R.id.ll_member_snapshot).performClick();
        // Without sales there is no last sale date, so the dash there marks that loading is done.
        awaitTrue(() -> find(fm, VipDataAnalysisDialog.class) != null
                && "-".equals(text(find(fm, VipDataAnalysisDialog.class).getView(), R.id.tv_vip_snapshot_last_sal_date)));
        View snapshot = find(fm, VipDataAnalysisDialog.class).getView();
        assertEquals("-", text(snapshot, R.id.tv_last_sal_date_count));
    }

    /** Logs in, opens the cashier and puts the member with this phone on the sale; gives the cart once it shows the member. */
    private View openCashierWithMember(String phone, String name) throws Exception {
        logInAsAdmin();
        mHome = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        FragmentManager fm = mHome.getSupportFragmentManager();
        awaitTheCartsSale(mHome);
        mHome.findViewById(R.id.tv_vip_select).performClick();
        awaitTrue(() -> find(fm, VipPhoneEditDialogFragment.class) != null);
        Dialog picker = find(fm, VipPhoneEditDialogFragment.class).getDialog();
        ((EditText) picker.findViewById(R.id.et_vip_phone)).setText(phone);
        // sLastClickTime is static, hence the null target; zeroing it keeps the keyboard's OK from
        // treating this tap as a repeat of an earlier one.
        Field lastClick = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        picker.findViewById(R.id.btn_ok).performClick();
        View cart = find(fm, SalCartFragment.class).getView();
        // The name appears in the cart once the looked-up member is on the sale.
        awaitTrue(() -> name.equals(text(cart, R.id.tv_member_name)));
        return cart;
    }
}
