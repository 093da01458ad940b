/*
 * Checks the level list and the add flow across two activities. VipLevelActivity starts
 * VipLevelEditActivity for a result; the test builds that activity from the captured intent, fills
 * it and saves, then hands RESULT_OK back so the list reloads. A second test searches from the
 * keyboard. Rows are read through the row and text helpers of VipScreenTestCase.
 */
package com.ellalin.desktop.module.vip.ui.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.module.vip.VipScreenTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The member levels (VipLevelActivity) list the stand-in's levels with their number, price
 * and upgrade rules; a new level added on VipLevelEditActivity (name, code, level number, discount,
 * total points to reach it) is saved, sells at the standard price and is listed on return.
 */
public class VipLevelActivityTest extends VipScreenTestCase {

    @Test
    public void newLevelIsSavedAndListedWithItsNumberPriceAndRule() throws Exception {
        logInAsAdmin();
        VipLevelActivity levels = Robolectric.buildActivity(VipLevelActivity.class).setup().get();
        RecyclerView list = levels.findViewById(R.id.rv_vip_level);
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);
        View gold = row(list, 1);
        assertEquals("Member level2", text(gold, R.id.tv_level_group_value));
        assertEquals(levels.getString(R.string.sales_price), text(gold, R.id.tv_level_group_price));
        // Total points are shown with a thousands separator, so 1000 is displayed as 1,000.
        assertEquals("1,000", text(gold, R.id.tv_level_group_total_integral));

        levels.findViewById(R.id.tv_add_vip_level).performClick();
        // The started intent is taken from the activity's for-result queue and built by hand,
        // since Robolectric does not launch it.
        Intent add = shadowOf(levels).getNextStartedActivityForResult().intent;
        VipLevelEditActivity edit = Robolectric.buildActivity(VipLevelEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.et_level_name)).setText("Platinum");
        ((EditText) edit.findViewById(R.id.et_level_no)).setText("03");
        ((EditText) edit.findViewById(R.id.et_level_total_integral)).setText("5000");
        // The level-number picker is a switch inside et_level_value; clicking it opens a popup
        // window holding the numbers list.
        edit.findViewById(R.id.et_level_value).findViewById(R.id.ll_switch).performClick();
        RecyclerView numbers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_list);
        // Picks the third number row. The saved SortBy of 3 and the later label Member level3 show
        // that this row means level 3.
        row(numbers, 2).performClick();
        edit.findViewById(R.id.tv_afterAction).performClick();
        // The screen finishes once the save returns, so isFinishing marks the row as stored.
        awaitTrue(edit::isFinishing);
        JsonObject saved = store().table("VipClass").stream()
                .filter(r -> "Platinum".equals(r.get("VipClassName").getAsString())).findFirst().get();
        // SortBy is 3, taken from the picker row, while et_level_no held 03.
        assertEquals("3", saved.get("SortBy").getAsString());

        // Returns RESULT_OK for the same intent, as a real save would, so the list reloads to
        // three levels.
        shadowOf(levels).receiveResult(add, Activity.RESULT_OK, null);
        awaitTrue(() -> list.getAdapter().getItemCount() == 3);
        View platinum = row(list, 2);
        assertEquals("Platinum", text(platinum, R.id.tv_level_group_name));
        assertEquals("Member level3", text(platinum, R.id.tv_level_group_value));
        assertEquals(levels.getString(R.string.sales_price), text(platinum, R.id.tv_level_group_price));
        // startsWith allows text after the formatted total 5,000.
        assertTrue(text(platinum, R.id.tv_level_group_total_integral).startsWith("5,000"));
    }

    @Test
    public void searchFromTheKeyboardListsTheTypedLevel() throws Exception {
        logInAsAdmin();
        VipLevelActivity levels = Robolectric.buildActivity(VipLevelActivity.class).setup().get();
        RecyclerView list = levels.findViewById(R.id.rv_vip_level);
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);
        EditText search = levels.findViewById(R.id.et_search);
        search.setText("Gold");
        // The search runs from the keyboard's search action, with no button tap; only the Gold
        // level matches.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitTrue(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Gold", text(row(list, 0), R.id.tv_level_group_name));
    }
}
