/*
 * Opens Settings › general on the home screen and works its switches and the keep-days row in
 * order, checking after each step the preference or global flag it must have changed. The offline
 * switch is clicked twice because it starts on, and the second click leaves the tips dialog on
 * top.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.setting.ui.dialog.LocalSheetSaveDaysChoiceDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The cashier options on the settings page (Settings › general): switches are kept in the
 * preferences, turning offline settling on shows its tips, and the chosen keep-days show on the page.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingNormalFragmentTest extends StandInTestCase {

    @Test
    public void cashierOptionsAreKept() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.isv_merge_same_goods) != null);

        home.findViewById(R.id.isv_merge_same_goods).performClick();
        home.findViewById(R.id.isv_settle_auto_close_selected).performClick();
        // Each switch is clicked once and read with a default of false, so both must have been
        // written as true.
        assertTrue(Remember.getBoolean("mergeSameGoods", false) && Remember.getBoolean("nextClose", false));
        // offline settling is on until turned off; turned on again, it shows its tips
        home.findViewById(R.id.isv_settle_offline).performClick();
        // Offline settling starts on, so the first click turns it off.
        assertFalse(GlobalVariables.share().isOffline());
        home.findViewById(R.id.isv_settle_offline).performClick();
        assertTrue(GlobalVariables.share().isOffline());
        // The tips dialog is taken as the most recently shown dialog, so no other dialog may open
        // between the click and this line.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());

        home.findViewById(R.id.rl_local_sheet_save_days).performClick();
        RecyclerView days = awaitDialog(home, LocalSheetSaveDaysChoiceDialog.class).getDialog()
                .findViewById(R.id.rv_day_list);
        // At least two rows must be laid out before getChildAt(1) can return the second one.
        awaitTrue(() -> days.getChildCount() > 1);
        days.getChildAt(1).performClick();
        // The expected days come from index 1 of the same resource array, matching the second row
        // clicked; the default of 7 is read only when nothing was saved.
        int day = home.getResources().getIntArray(R.array.local_sheet_save_days)[1];
        assertEquals(day, Remember.getInt("SaveDay", 7));
        TextView shown = home.findViewById(R.id.tv_local_sheet_save_day);
        // The label formats the day count as a string, so the expected text does too.
        assertEquals(home.getString(R.string.item_save_day_x, String.valueOf(day)), shown.getText().toString());
    }
}

