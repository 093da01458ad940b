package com.ellalin.desktop.module.sign.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import java.util.List;

/**
 * The home screen finds no open shift and prompts the sign-in dialog; the cashier enters the
 * opening cash and confirms, the shift opens at the stand-in and the home shows "sign out"; a shift
 * the service already holds open is refused (a toast) and the dialog stays.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SignInDialogTest extends StandInTestCase {

    @Test
    public void openingCashOpensTheShift() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> home.getSupportFragmentManager().findFragmentByTag("SignInTag") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SignInTag");

        EditText cash = dialog.getDialog().findViewById(R.id.et_amo);
        cash.setText("150");
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();
        List<JsonObject> shifts = store().table("PosSign");
        awaitTrue(() -> !shifts.isEmpty() && !dialog.isAdded());

        JsonObject shift = store().table("PosSign").get(0);
        assertEquals("880100000001", shift.get("UserID").getAsString());
        assertEquals(150, shift.get("SignInAmo").getAsInt());
        assertEquals(home.getString(R.string.sign_out), ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void shiftOpenedElsewhereIsRefusedAndTheDialogStays() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> home.getSupportFragmentManager().findFragmentByTag("SignInTag") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SignInTag");
        // the same user opened a shift at this outlet on another till meanwhile
        openShift("PS0009");

        int toasts = ShadowToast.shownToastCount();
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();
        awaitTrue(() -> ShadowToast.shownToastCount() > toasts);


        assertTrue(dialog.isAdded());
        assertEquals(1, store().table("PosSign").size());
        assertEquals(home.getString(R.string.sign_in), ((TextView) home.findViewById(R.id.tv_sign)).getText().toString());
    }
}
