package com.ellalin.desktop.module.vip.ui.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A new member's detail counts the usable coupons the member holds; its card package, opened
 * from there, shows the coupons under the tabs usable, used up and expired (a usable coupon past its
 * end date is expired), each coupon with its validity: its end date, or the day it was taken and its
 * days on.
 */
public class VipCardPackageDialogTest extends VipScreenTestCase {

    @Test
    public void couponsOfTheMemberAreShownUnderTheirTabs() throws Exception {
        String vipID = "881000000044";
        addMember(vipID, "V0044", "Zhao Liu");
        // the coupons as the coupon add stores them, and the member's as the campaign hands them out
        store().table("EntCard").add(row("EntID", ENT_ID, "CardID", "CD0044", "CardName", "10 off 50", "CardType", "CASH",
                "CardValue", "10", "LimitAmo", "50", "BeginType", "0", "BeginDate", "2026-01-01 00:00:00",
                "EndDate", "2099-12-31 23:59:59", "Status", "1"));
        store().table("EntCard").add(row("EntID", ENT_ID, "CardID", "CD0045", "CardName", "Snacks 9折", "CardType", "DISCOUNT",
                "CardValue", "0.9", "LimitAmo", "0", "BeginType", "1", "BeginDays", "15", "Status", "1"));
        store().table("EntCard").add(row("EntID", ENT_ID, "CardID", "CD0046", "CardName", "Old 5", "CardType", "CASH",
                "CardValue", "5", "LimitAmo", "0", "BeginType", "0", "BeginDate", "2019-01-01 00:00:00",
                "EndDate", "2020-01-01 00:00:00", "Status", "1"));
        store().table("EntCardItem").add(item("CI0044", "CD0044", "10 off 50", "CASH", "1"));
        store().table("EntCardItem").add(item("CI0045", "CD0045", "Snacks 9折", "DISCOUNT", "1"));
        store().table("EntCardItem").add(item("CI0046", "CD0046", "Old 5", "CASH", "1"));
        store().table("EntCardItem").add(item("CI0047", "CD0044", "10 off 50", "CASH", "2"));
        View detail = openMember("V0044");
        // the detail counts the coupons still usable
        awaitTrue(() -> "2".contentEquals(((TextView) detail.findViewById(R.id.tv_card)).getText()));

        detail.findViewById(R.id.ll_card).performClick();
        FragmentManager fm = mHome.getSupportFragmentManager();
        awaitTrue(() -> find(fm, VipAllCouponFragment.class) != null);
        TabLayout tabs = find(fm, VipAllCouponFragment.class).getView().findViewById(R.id.tl_title);
        awaitTrue(() -> tabs.getTabCount() == 3);
        assertEquals("Usable (2)", tabs.getTabAt(0).getText().toString());
        assertEquals("Used up (1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Expired (1)", tabs.getTabAt(2).getText().toString());

        awaitTrue(() -> lists(fm).size() == 3);
        RecyclerView usable = lists(fm).get(0);
        assertEquals(2, usable.getAdapter().getItemCount());
        assertTrue(text(row(usable, 0), R.id.tv_coupon_date).contains("2099-12-31"));
        assertTrue(text(row(usable, 1), R.id.tv_coupon_date).contains("2026-02-16"));
        assertTrue(text(row(lists(fm).get(2), 0), R.id.tv_coupon_date).contains("2020-01-01"));
    }

    /** A coupon the member holds, of the card, usable (1) or used up (2). */
    private static com.google.gson.JsonObject item(String id, String cardID, String name, String type, String status) {
        com.google.gson.JsonObject r = row("EntID", ENT_ID, "CardItemID", id, "CardID", cardID, "CardName", name,
                "CardType", type, "VipID", "881000000044", "VipName", "Zhao Liu", "VipCode", "V0044",
                "TakeDate", "2026/02/01 10:00:00");
        r.addProperty("Status", Integer.parseInt(status));
        return r;
    }

    /** The tab lists of the card package, in tab order. */
    private static List<RecyclerView> lists(FragmentManager fm) {
        List<RecyclerView> lists = new ArrayList<>();
        Fragment all = find(fm, VipAllCouponFragment.class);
        for (Fragment f : all.getChildFragmentManager().getFragments()) {
            if (f instanceof VipCouponListFragment && f.getView() != null) {
                lists.add(f.getView().findViewById(R.id.rv_vip_coupon));
            }
        }
        return lists;
    }
}
