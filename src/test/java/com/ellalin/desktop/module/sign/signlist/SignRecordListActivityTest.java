/*
 * Seeds closed-shift rows into the PosSign table of the test store, then drives
 * SignRecordListActivity under Robolectric. The list fragment in fl_content fills its RecyclerView
 * adapter, a row click adds the detail DialogFragment to that fragment's child fragment manager,
 * and the detail's reprint adds a PrintTimes row and sends data to the IWoyouService stub. Each
 * test logs in and stores its rows before building the activity, and uses awaitTrue because rows
 * and dialogs appear only after setup returns.
 */
package com.ellalin.desktop.module.sign.signlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import woyou.aidlservice.jiuiv5.IWoyouService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The sign-out records list shows today's closed shift of the logged-in user from the
 * stand-in; tapping it opens the handover detail, marked as signed out, without the sign-out
 * controls; its reprint prints that shift's slip.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SignRecordListActivityTest extends StandInTestCase {

    @Test
    public void closedShiftShowsAndOpensItsDetail() throws Exception {
        logInAsAdmin();
        // The sign-in and sign-out times are built on today's date, so the shift falls on today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject shift = new JsonObject();
        for (String[] f : new String[][]{{"SheetID", "PS0001"}, {"EntID", "880000000001"}, {"UserID", "880100000001"},
                {"UserName", "Ada"}, {"ShopName", "Main shop"}, {"BaseID", "880300000001"}, {"SignInAmo", "100"},
                {"SignInDate", today + " 08:00:00"}, {"SignOutDate", today + " 16:00:00"}, {"Status", "2"},
                {"SignOutAmo", "20"}, {"SignOutGetAmo", "80"}}) {
            // Every field, amounts included, is stored as a string property.
            shift.addProperty(f[0], f[1]);
        }
        store().table("PosSign").add(shift);

        SignRecordListActivity activity = Robolectric.buildActivity(SignRecordListActivity.class).setup().get();
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        RecyclerView rows = list.getView().findViewById(R.id.rv_content);
        // Adapter data can arrive before the RecyclerView lays out a child, so the test waits for
        // both before calling getChildAt(0), which would otherwise return null.
        awaitTrue(() -> ((SignRecordListAdapter) rows.getAdapter()).getData().size() > 0);
        awaitTrue(() -> rows.getChildCount() > 0);
        assertEquals("PS0001", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_psn)).getText().toString());

        rows.getChildAt(0).performClick();
        // The detail is the first fragment added under the list fragment's child manager. Its
        // views live in its Dialog, so they are read through getDialog().
        awaitTrue(() -> !list.getChildFragmentManager().getFragments().isEmpty());
        DialogFragment detail = (DialogFragment) list.getChildFragmentManager().getFragments().get(0);
        TextView tips = detail.getDialog().findViewById(R.id.tv_record_tips);
        // The tip text is filled after the dialog opens, so the test polls until it equals the
        // sign_outed string.
        awaitTrue(() -> activity.getString(R.string.sign_outed).contentEquals(tips.getText()));
        assertEquals("Ada", ((TextView) detail.getDialog().findViewById(R.id.tv_hand_over_user_name)).getText().toString());

        // For this record the sign-out controls are hidden and only the reprint action is shown.
        assertFalse(detail.getDialog().findViewById(R.id.ll_sign).isShown());
        View reprint = detail.getDialog().findViewById(R.id.tv_print);
        assertTrue(reprint.isShown());
        // The brand is set and RAW_DATA is cleared before the click, so any data found there
        // afterwards comes from this reprint.
        ShadowBuild.setBrand("SUNMI");
        IWoyouService.Stub.RAW_DATA.clear();
        List<JsonObject> printed = store().table("PrintTimes");
        reprint.performClick();
        // The reprint counts as done once PrintTimes holds a row whose PrintSheetID is this
        // shift's sheet PS0001.
        awaitTrue(() -> printed.stream()
                .anyMatch(r -> "PS0001".equals(r.get("PrintSheetID").getAsString())));
        awaitTrue(() -> !IWoyouService.Stub.RAW_DATA.isEmpty());
    }

    @Test
    public void openingListsTheShiftsOfAllCashiers() throws Exception {
        logInAsAdmin();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Each entry holds a sheet ID, a user ID and a user name. Both shifts belong to cashiers
        // other than the logged-in admin.
        for (String[] cashier : new String[][]{{"PS0001", "880100000001", "Ada"}, {"PS0002", "880100000002", "Bob"}}) {
            JsonObject shift = new JsonObject();
            for (String[] f : new String[][]{{"SheetID", cashier[0]}, {"EntID", "880000000001"}, {"UserID", cashier[1]},
                    {"UserName", cashier[2]}, {"ShopName", "Main shop"}, {"BaseID", "880300000001"}, {"SignInAmo", "100"},
                    {"SignInDate", today + " 08:00:00"}, {"SignOutDate", today + " 16:00:00"}, {"Status", "2"},
                    {"SignOutAmo", "20"}, {"SignOutGetAmo", "80"}}) {
                shift.addProperty(f[0], f[1]);
            }
            store().table("PosSign").add(shift);
        }

        SignRecordListActivity activity = Robolectric.buildActivity(SignRecordListActivity.class).setup().get();
        Fragment list = activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        SignRecordListAdapter adapter = (SignRecordListAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_content)).getAdapter();
        awaitTrue(() -> adapter.getData().size() > 0);
        // The IDs are sorted first, so the check holds whatever order the adapter keeps.
        assertEquals(List.of("PS0001", "PS0002"), adapter.getData().stream()
                .map(s -> s.getSheetID()).sorted().collect(Collectors.toList()));
    }
}
