/*
 * Sets up the print-set row on the server side, drives the home screen through Settings into the
 * data-sync dialog, then checks three results of one sync run: the done label, the time on the
 * page and the print setting now held locally. The activity, its dialog and the store change state
 * asynchronously, so each view is read only after awaitTrue has seen it appear or change.
 */
package com.ellalin.desktop.module.setting.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.print.bean.PrintSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Syncing the offline data now (Settings › general › data sync): archives, print settings and
 * shop goods come down again, and the sync time shows in the dialog and on the page.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class OffLineDataSyncDialogTest extends StandInTestCase {

    @Test
    public void syncBringsDownPrintSettingsAndShowsTheTime() throws Exception {
        logInAsAdmin();
        JsonObject set = new JsonObject();
        set.addProperty("EntID", "880000000001");
        set.addProperty("UserID", "880100000001");
        set.addProperty("PrintSheetTypeID", "VIPDEPOSITSHEET");
        set.addProperty("AutoPrintEventStatus", "1");
        // The row exists only in the store's PrintSet table, so only a download can bring it into
        // the local print settings; its UserID has to be the logged-in admin's for getPrintSet
        // below to return it, and AutoPrintEventStatus "1" is what autoPrintIsOpen must read as
        // on.
        store().table("PrintSet").add(set);
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.rl_data_sync) != null);

        home.findViewById(R.id.rl_data_sync).performClick();
        Dialog dialog = awaitDialog(home, OffLineDataSyncDialog.class).getDialog();
        dialog.findViewById(R.id.rl_data_sync).performClick();
        TextView sync = dialog.findViewById(R.id.tv_sync);
        // Waiting for either end label, done or retry, lets a failed sync fail quickly on the
        // assertEquals below instead of waiting for a timeout.
        awaitTrue(() -> home.getString(R.string.done).contentEquals(sync.getText())
                || home.getString(R.string.retry_sync).contentEquals(sync.getText()));

        assertEquals(home.getString(R.string.done), sync.getText().toString());
        // The page label must be pre_sync_time_x formatted with the same LastSyncTime value the
        // sync stored in the preferences.
        String time = Remember.getString("LastSyncTime", "");
        TextView pageTime = home.findViewById(R.id.tv_update_time);
        assertEquals(home.getString(R.string.pre_sync_time_x, time), pageTime.getText().toString());
        boolean synced = false;
        for (PrintSet s : PrintSet.getPrintSet(GlobalVariables.share().getMyUser().getUserID())) {
            // With |= the flag stays true once any of the user's rows has the deposit sheet type
            // with auto print on, so one matching row is enough.
            synced |= "VIPDEPOSITSHEET".equals(s.getPrintSheetTypeID()) && s.autoPrintIsOpen();
        }
        assertTrue(synced);
    }
}

