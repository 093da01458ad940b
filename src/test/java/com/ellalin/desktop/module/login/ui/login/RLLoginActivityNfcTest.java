package com.ellalin.desktop.module.login.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An employee badge tapped on the login screen (an NDEF text record holding the card's
 * JSON) logs its user in at the stand-in and opens the home screen; a badge whose password the
 * service refuses leaves the login screen, no one logged in.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class RLLoginActivityNfcTest extends StandInTestCase {

    @Test
    public void badgeLogsItsUserIn() throws Exception {
        ActivityController<RLLoginActivity> controller = Robolectric.buildActivity(RLLoginActivity.class).setup();
        RLLoginActivity login = tap(controller, "2468");
        awaitTrue(() -> startedHome(login));

        assertEquals("880100000002", GlobalVariables.share().getMyUser().getUserID());
    }

    @Test
    public void refusedBadgeStaysOnLogin() throws Exception {
        ActivityController<RLLoginActivity> controller = Robolectric.buildActivity(RLLoginActivity.class).setup();
        int toasts = ShadowToast.shownToastCount();
        RLLoginActivity login = tap(controller, "0000");
        awaitTrue(() -> ShadowToast.shownToastCount() > toasts);

        assertFalse(startedHome(login));
        assertEquals("", GlobalVariables.share().getMyUser().getUserID());
    }

    private static boolean startedHome(RLLoginActivity login) {
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && PosHomeActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The login screen's NFC dispatch hands it the tag (an NDEF text record) of a badge. */
    private static RLLoginActivity tap(ActivityController<RLLoginActivity> controller, String cardPassword) {
        String card = "{\"UserID\":\"880100000002\",\"EntID\":\"880000000001\",\"PWD\":\"" + cardPassword
                + "\",\"SourceType\":\"HBBEmployeeCard\"}";
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("zh", card))});
        controller.newIntent(intent);
        return controller.get();
    }
}
