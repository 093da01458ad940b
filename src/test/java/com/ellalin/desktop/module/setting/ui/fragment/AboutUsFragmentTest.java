package com.ellalin.desktop.module.setting.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.setting.ui.dialog.UpdateDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * J103: the update check (Settings › about): the newest published version shows with its mark;
 * updating downloads the package from its address (a loopback server here) and hands it to the
 * installer.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AboutUsFragmentTest extends StandInTestCase {

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        byte[] apk = "new app package".getBytes(StandardCharsets.UTF_8);
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/pos-1.2.0.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        files.start();
        try {
            store().table("AppVersions").get(1).addProperty("AppVersionUrl",
                    "http://127.0.0.1:" + files.getAddress().getPort() + "/pos-1.2.0.apk");
            logInAsAdmin();
            PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
            home.findViewById(R.id.ll_main_setting).performClick();
            awaitTrue(() -> home.findViewById(R.id.rl_about_us) != null);
            home.findViewById(R.id.rl_about_us).performClick();
            Fragment[] page = new Fragment[1];
            awaitTrue(() -> (page[0] = firstOfType(home.getSupportFragmentManager(), AboutUsFragment.class)) != null
                    && page[0].getView() != null
                    && "1.2.0".contentEquals(((TextView) page[0].getView().findViewById(R.id.tv_version_code)).getText()));
            assertEquals(View.VISIBLE, page[0].getView().findViewById(R.id.view_setting_point).getVisibility());

            page[0].getView().findViewById(R.id.ll_get_new_apk).performClick();
            DialogFragment[] update = new DialogFragment[1];
            awaitTrue(() -> (update[0] = (DialogFragment) firstOfType(home.getSupportFragmentManager(), UpdateDialog.class)) != null
                    && update[0].getDialog() != null && update[0].getDialog().isShowing());
            Dialog dialog = update[0].getDialog();
            dialog.findViewById(R.id.tv_update_now).performClick();
            Intent[] install = new Intent[1];
            awaitTrue(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertTrue(install[0].getData().toString(), install[0].getData().toString().endsWith("_1.2.0.apk"));
        } finally {
            files.stop(0);
        }
    }
}
