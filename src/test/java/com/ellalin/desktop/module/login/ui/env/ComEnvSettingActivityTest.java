/*
 * Checks the hidden environment switch reached from the login screen. Five avatar clicks must
 * start ComEnvSettingActivity, and its first list row must turn EnvVar debug on and clear the
 * stored data_server value. After the main looper is advanced by 800 ms, the settings screen must
 * start SplashActivity. The next helper skips recorded intents that have no component.
 */
package com.ellalin.desktop.module.login.ui.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Five quick taps on the login avatar open the environment switch; picking "test" sets the
 * debug environment, forgets the stored data-service address and restarts the app at its launcher.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class ComEnvSettingActivityTest extends StandInTestCase {

    @Test
    public void pickingTestSwitchesToTheDebugEnvironment() throws Exception {
        RLLoginActivity login = Robolectric.buildActivity(RLLoginActivity.class).setup().get();
        View avatar = login.findViewById(R.id.iv_head);
        for (int i = 0; i < 5; i++) {
            avatar.performClick();
        }
        Intent open = next(login);
        assertEquals(ComEnvSettingActivity.class.getName(), open.getComponent().getClassName());

        // Asserting that debug is off first proves the list pick below is what turns it on.
        assertFalse(EnvVar.share().isDebug());
        ComEnvSettingActivity env = Robolectric.buildActivity(ComEnvSettingActivity.class, open).setup().get();
        ListView list = env.findViewById(R.id.lv_env);
        list.performItemClick(null, 0, 0);
        assertTrue(EnvVar.share().isDebug());
        // With "unset" as the default, this passes only when a value is actually stored under
        // data_server, not when the key is missing.
        assertEquals("", Remember.getString("data_server", "unset"));

        // Idling the main looper for 800 ms of virtual time runs tasks posted with up to that
        // delay; the splash start is expected among them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(SplashActivity.class.getName(), next(env).getComponent().getClassName());
    }

    /** The next started activity with a component (permission requests have none). */
    private static Intent next(android.app.Activity activity) {
        Intent i;
        // Loops until an intent has a component or no intents remain. When none remain it returns
        // null, and the caller's getComponent() then throws.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null && i.getComponent() == null) {
            // skip
        }
        return i;
    }
}
