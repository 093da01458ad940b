package com.ellalin.desktop.module.sign.signinfo;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sign.apiservice.SignApiService;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.math.BigDecimal;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import java.util.List;

/**
 * With a shift open, the home "sign out" label opens the handover dialog with the cash box;
 * the cashier takes 80 of it, confirms, the shift is closed at the stand-in with what was taken
 * and what stays, and the success dialog follows. Taking more than the box holds takes the whole
 * box.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SignInfoDialogTest extends StandInTestCase {

    @Test
    public void handoverClosesTheShift() throws Exception {
        PosHomeActivity home = homeWithShiftOf200();
        TextView sign = home.findViewById(R.id.tv_sign);
        DialogFragment dialog = signOutDialog(home);
        ((EditText) dialog.getDialog().findViewById(R.id.et_sign_out_get_amo)).setText("80");
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();

        JsonObject shift = store().table("PosSign").get(0);
        awaitTrue(() -> home.getSupportFragmentManager().findFragmentByTag("SignOutSuccessTag") != null);
        assertEquals(2, shift.get("Status").getAsInt());
        assertEquals(0, shift.get("SignOutGetAmo").getAsBigDecimal().compareTo(new BigDecimal(80)));
        assertEquals(0, shift.get("SignOutAmo").getAsBigDecimal().compareTo(new BigDecimal(120)));
        assertEquals(home.getString(R.string.sign_in), sign.getText().toString());
    }

    @Test
    public void takingMoreThanTheCashBoxTakesTheWholeBox() throws Exception {
        PosHomeActivity home = homeWithShiftOf200();
        DialogFragment dialog = signOutDialog(home);
        ((EditText) dialog.getDialog().findViewById(R.id.et_sign_out_get_amo)).setText("250");
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();

        JsonObject shift = store().table("PosSign").get(0);
        awaitTrue(() -> shift.get("Status").getAsInt() == 2);
        assertEquals(0, shift.get("SignOutGetAmo").getAsBigDecimal().compareTo(new BigDecimal(200)));
        assertEquals(0, shift.get("SignOutAmo").getAsBigDecimal().signum());
    }

    @Test
    public void aLeadingZeroTheFieldClearsTakesNothing() throws Exception {
        PosHomeActivity home = homeWithShiftOf200();
        DialogFragment dialog = signOutDialog(home);
        EditText take = dialog.getDialog().findViewById(R.id.et_sign_out_get_amo);
        // the field clears a number that starts with 0 and no dot: what stays in the box is all of it
        take.setText("05");
        assertEquals("", take.getText().toString());
        dialog.getDialog().findViewById(R.id.tv_btn_confirm).performClick();

        JsonObject shift = store().table("PosSign").get(0);
        awaitTrue(() -> shift.get("Status").getAsInt() == 2);
        assertEquals(0, shift.get("SignOutGetAmo").getAsBigDecimal().signum());
        assertEquals(0, shift.get("SignOutAmo").getAsBigDecimal().compareTo(new BigDecimal(200)));
    }

    /** Opens a shift with 200 opening cash, then the home screen, which finds it open. */
    private PosHomeActivity homeWithShiftOf200() throws Exception {
        logInAsAdmin();
        new SignApiService().requestSignIn("200", new OnResponseCallback<ScaleBean>() {
            @Override
            public void success(ScaleBean data) {
            }

            @Override
            public void error(int code, String message) {
            }
        });
        List<JsonObject> shifts = store().table("PosSign");
        awaitTrue(() -> !shifts.isEmpty());
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        TextView sign = home.findViewById(R.id.tv_sign);
        awaitTrue(() -> home.getString(R.string.sign_out).contentEquals(sign.getText()));
        return home;
    }

    /** Taps "sign out" and waits for the handover dialog to show the cash box. */
    private static DialogFragment signOutDialog(PosHomeActivity home) throws InterruptedException {
        TextView sign = home.findViewById(R.id.tv_sign);
        sign.performClick();
        awaitTrue(() -> home.getSupportFragmentManager().findFragmentByTag("SignOutTag") != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SignOutTag");
        TextView total = dialog.getDialog().findViewById(R.id.tv_box_total_price);
        awaitTrue(() -> total.getText().toString().contains("200"));
        return dialog;
    }
}
