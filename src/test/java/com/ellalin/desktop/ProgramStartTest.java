package com.ellalin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, as the README's start command runs it: the manifest's SophixStubApplication hands over
 * to DesktopApplication, SplashActivity opens and starts RLLoginActivity, which opens. Prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {

    @Test
    public void startReachesTheLoginScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SophixStubApplication);
        assertNotNull(DesktopApplication.getInstance());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RLLoginActivity.class.getName(), next.getComponent().getClassName());

        RLLoginActivity login = Robolectric.buildActivity(RLLoginActivity.class, next).setup().get();
        assertTrue(!login.isFinishing());
        System.out.println("Screen reached: " + login.getClass().getSimpleName());
    }
}
