package com.ellalin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.dao.EntAccountDao;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.welcome.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start, as the README's start command runs it: the manifest's SophixStubApplication hands over
 * to DesktopApplication, SplashActivity opens and starts RLLoginActivity. On the login screen the seeded
 * administrator is refused with a wrong password (the service's message) and let in with the right one; the
 * home screen opens and its first sync stores the goods archive. Prints each screen reached.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProgramStartTest extends StandInTestCase {

    @Test
    public void startLogsInAndReachesHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SophixStubApplication);
        assertNotNull(DesktopApplication.getInstance());
        // a device whose user granted the asked permissions and has room to spare
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RLLoginActivity.class.getName(), next.getComponent().getClassName());
        RLLoginActivity login = Robolectric.buildActivity(RLLoginActivity.class, next).setup().get();
        System.out.println("Screen reached: " + login.getClass().getSimpleName());

        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "999999");
        login.findViewById(R.id.btn_login).performClick();
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
        String refusal = ShadowToast.getTextOfLatestToast();
        assertTrue(refusal, refusal.startsWith("账号或密码错误"));
        System.out.println("Refused: " + refusal);

        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        awaitTrue(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(PosHomeActivity.class.getName(), home.getComponent().getClassName());

        // what the login stored: the user, the enterprise's parameters and accounts, the device at the service
        assertEquals("880100000001", GlobalVariables.share().getMyUser().getUserID());
        assertEquals("0", SysParams.getByEntID("880000000001").get("AppLanguage").getParmValue());
        assertEquals(2, new EntAccountDao().getByLinkUserID("880100000001").size());
        assertEquals(1, store().table("Devices").size());

        PosHomeActivity homeScreen = Robolectric.buildActivity(PosHomeActivity.class, home).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        System.out.println("Screen reached: " + homeScreen.getClass().getSimpleName());
    }

    /** Types into a login field as the user does: focus it, then enter the text. */
    private static void type(RLLoginActivity login, int field, String text) {
        EditText edit = ((LeftClearEditText) login.findViewById(field)).getEditText();
        edit.requestFocus();
        edit.setText(text);
    }
}
