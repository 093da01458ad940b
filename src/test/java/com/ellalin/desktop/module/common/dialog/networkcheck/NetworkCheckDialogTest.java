/*
 * Checks that the login screen's network status icon opens NetworkCheckDialog and that, with no
 * active network, the dialog fills its three status texts accordingly. The connectivity state is
 * set on the ConnectivityManager shadow first, then the activity is built and the icon clicked.
 * The test polls the fragment manager for the dialog and reads each label through the text helper,
 * comparing it with the string resources.
 */
package com.ellalin.desktop.module.common.dialog.networkcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login screen's network icon opens the network check; with no connection it says so
 * and marks the LAN and internet links not connected, without pinging.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class NetworkCheckDialogTest extends StandInTestCase {

    @Test
    public void noConnectionShowsBothLinksDown() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info comes before the activity is built, so the
        // no-connection state is already in place when the screen and its dialog first ask for it.
        shadowOf(cm).setActiveNetworkInfo(null);
        RLLoginActivity login = Robolectric.buildActivity(RLLoginActivity.class).setup().get();

        login.findViewById(R.id.iv_network_status).performClick();
        // The check also requires getView() to be non-null, because the text helper dereferences
        // the dialog's view and would throw before the view is created.
        awaitTrue(() -> login.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NetworkCheckDialog && f.getView() != null));
        Fragment check = login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NetworkCheckDialog).findFirst().get();
        assertEquals(login.getString(R.string.no_network), text(check, R.id.tv_network_type));
        assertEquals(login.getString(R.string.not_connected), text(check, R.id.tv_lan_link));
        assertEquals(login.getString(R.string.not_connected), text(check, R.id.tv_internet_link));
    }

    /**
     * findViewById answers null for an id the dialog lacks, so getText then fails with a
     * NullPointerException rather than a wrong string.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
