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
 * The member detail's "points adjust" (VipScoreAdjustDialog) submits and books a points
 * adjustment sheet at the stand-in; the member's points move by the amount and the detail shows them.
 */
public class VipScoreAdjustDialogTest extends VipScreenTestCase {

    @Test
    public void adjustmentMovesTheMembersPoints() throws Exception {
        View detail = openMember("V0001");
        detail.findViewById(R.id.ll_score_adjust).performClick();
        View dialog = awaitFound(mHome.getSupportFragmentManager(), VipScoreAdjustDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.et_vip_adjust)).setText("20");
        ((DigitalKeyboard) dialog.findViewById(R.id.digital_key_board)).getBtnOK().performClick();

        TextView points = detail.findViewById(R.id.tv_score);
        com.google.gson.JsonObject vip = store().table("EntVip").get(0);
        awaitTrue(() -> "140".equals(vip.get("Score").getAsString().replaceAll("\\.0+$", "")));
        assertEquals("140", store().table("VipScoreItems").get(0).get("Score").getAsString());
        awaitTrue(() -> points.getText().toString().contains("140"));
    }
}
