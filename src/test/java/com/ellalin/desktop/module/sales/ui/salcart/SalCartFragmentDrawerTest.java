package com.ellalin.desktop.module.sales.ui.salcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The cart's ⋯ menu "open cash drawer" opens the Sunmi drawer (printer stand-in) for a cashier
 * holding the OpenCashBox limit; without it the drawer stays shut and the cashier is told so.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SalCartFragmentDrawerTest extends StandInTestCase {

    @Test
    public void cashierWithTheLimitOpensTheDrawer() throws Exception {
        logIn("13800000002", "654321");
        openDrawerFromTheCartMenu();
        awaitTrue(() -> IWoyouService.Stub.OPERATIONS.contains("openDrawer"));
    }

    @Test
    public void cashierWithoutTheLimitIsRefused() throws Exception {
        // Removed before logging in, so that the cashier in this case lacks the OpenCashBox limit.
        store().table("SysLimit").removeIf(r -> "OpenCashBox".equals(r.get("LimitID").getAsString()));
        logIn("13800000002", "654321");
        openDrawerFromTheCartMenu();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sign_sponsored_no_limit), ShadowToast.getTextOfLatestToast());
        assertFalse(IWoyouService.Stub.OPERATIONS.contains("openDrawer"));
    }

    private void openDrawerFromTheCartMenu() throws Exception {
        // OPERATIONS is static and shared across tests, so it is cleared first to keep an
        // openDrawer recorded by an earlier test from counting.
        IWoyouService.Stub.OPERATIONS.clear();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> home.findViewById(R.id.ll_more) != null);
        home.findViewById(R.id.ll_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.ll_open_cash_box).performClick();
        // The condition is true from the start, so this wait ends on its first check.
        awaitTrue(() -> true);
    }
}
