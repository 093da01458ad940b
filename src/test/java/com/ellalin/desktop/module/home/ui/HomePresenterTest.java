/*
 * Drives the home screen's header entries on a landscape 1280 by 800 screen after an admin login.
 * The sign-out tap is checked for the intent it starts, for the activity finishing and for an Exit
 * row in the Logs table. The help tap is checked for the dialog fragment it adds and for the page
 * its WebView loads.
 */
package com.ellalin.desktop.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.google.gson.JsonObject;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import java.util.List;

/**
 * The home "log out" entry records the exit at the stand-in, clears the session and returns
 * to the login screen. The home "help" entry opens the help pages in a dialog.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class HomePresenterTest extends StandInTestCase {

    @Test
    public void logOutRecordsTheExitAndReturnsToLogin() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();

        home.findViewById(R.id.tv_sign_out).performClick();
        // getNextStartedActivity consumes one recorded start intent; if none was recorded it
        // returns null and getComponent() below throws.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RLLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        List<JsonObject> logs = store().table("Logs");
        // The Exit row is awaited rather than asserted at once; the lambda re-scans the same list
        // object on every check.
        awaitTrue(() -> logs.stream().anyMatch(r -> "Exit".equals(r.get("LogType").getAsString())));
    }

    @Test
    public void helpOpensTheHelpPages() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();

        home.findViewById(R.id.ll_help).performClick();
        // The dialog is found by type among all fragments. Waiting for it first keeps
        // findFirst().get() below from throwing NoSuchElementException.
        awaitTrue(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DalnoDorSchoolDialog));
        DialogFragment help = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DalnoDorSchoolDialog).findFirst().get();
        assertTrue(help.getDialog().isShowing());
        // Only the scheme prefix is checked, so both http and https pages pass.
        assertTrue(shadowOf((WebView) help.getView()).getLastLoadedUrl().startsWith("http"));
    }
}
