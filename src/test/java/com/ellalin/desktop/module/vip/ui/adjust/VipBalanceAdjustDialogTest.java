/*
 * Opens member V0001's detail, enters 20 in VipBalanceAdjustDialog and confirms with its
 * keyboard's OK. It then waits for the stored member, the VipAccountSheet table and the detail's
 * balance text to reflect the change.
 */
package com.ellalin.desktop.module.vip.ui.adjust;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import org.junit.Test;

/**
 * The member detail's "balance adjust" (VipBalanceAdjustDialog) submits and books an
 * adjustment sheet at the stand-in; the member's balance moves by the amount and the detail shows it.
 */
public class VipBalanceAdjustDialogTest extends VipScreenTestCase {

    @Test
    public void adjustmentMovesTheMembersBalance() throws Exception {
        View detail = openMember("V0001");
        detail.findViewById(R.id.ll_bal_adjust).performClick();
        View dialog = awaitFound(mHome.getSupportFragmentManager(), VipBalanceAdjustDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.et_vip_adjust)).setText("20");
        ((DigitalKeyboard) dialog.findViewById(R.id.digital_key_board)).getBtnOK().performClick();

        TextView balance = detail.findViewById(R.id.tv_bal_amo);
        com.google.gson.JsonObject vip = store().table("EntVip").get(0);
        // The regex drops a trailing run of zeros after the point, so "70.00" becomes "70".
        // Reaching 70 after adding 20 means the member's balance starts this test at 50.
        awaitTrue(() -> "70".equals(vip.get("BalAmo").getAsString().replaceAll("\\.0+$", "")));
        assertEquals("Adjust", store().table("VipAccountSheet").get(0).get("AdjustType").getAsString());
        // The detail refreshes after the store does, so the shown balance is polled separately.
        awaitTrue(() -> balance.getText().toString().contains("70"));
    }
}
