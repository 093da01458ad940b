/*
 * Opens the home screen after an admin login, then edits the first Users row in the store so that
 * it differs from what login saw. It then taps the mine entry. The dialog, found by
 * MineDialogFragment.TAG, must show the user name at once and the changed job name once it has
 * refreshed.
 */
package com.ellalin.desktop.module.mine;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The home "mine" entry opens the profile dialog, which shows the logged-in user and then
 * what the stand-in holds for the user now (a job changed since login).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class MineDialogFragmentTest extends StandInTestCase {

    @Test
    public void profileShowsTheUserAsTheServiceHoldsIt() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        JsonObject user = store().table("Users").get(0);
        // The job is changed only after the home screen is built, so it can appear only through a
        // fetch made when the dialog opens.
        user.addProperty("JobName", "Head cashier");

        home.findViewById(R.id.ll_mine).performClick();
        awaitTrue(() -> home.getSupportFragmentManager().findFragmentByTag(MineDialogFragment.TAG) != null);
        DialogFragment mine = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(MineDialogFragment.TAG);
        TextView position = mine.getDialog().findViewById(R.id.tv_position);
        assertEquals("Ada", ((TextView) mine.getDialog().findViewById(R.id.tv_user_name)).getText().toString());
        // The position text is awaited rather than read once, because it changes only after the
        // profile data comes back.
        awaitTrue(() -> "Head cashier".contentEquals(position.getText()));
    }
}
