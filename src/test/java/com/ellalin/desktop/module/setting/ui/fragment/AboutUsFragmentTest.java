package com.ellalin.desktop.module.setting.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.setting.ui.dialog.UpdateDialog;
import com.ellalin.android.componentlib.common.filepath.FileDirBuilder;
import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.dataservice.stub.OssStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

/**
 * The update check (Settings › about): the newest published version shows with its mark;
 * updating downloads the package from the address the stand-in answers (its OSS) and hands it to
 * the installer.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class AboutUsFragmentTest extends StandInTestCase {

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        View page = openAboutUs(home);
        assertEquals(View.VISIBLE, page.findViewById(R.id.view_setting_point).getVisibility());

        Intent install = updateNow(home, page);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        String apk = install.getData().getLastPathSegment();
        assertTrue(apk, apk.endsWith("_1.2.0.apk"));
        // the package the seed's address names, as the stand-in's OSS serves it
        File downloaded = new File(FileDirBuilder.create().cacheDir().downloads().build(), apk);
        assertArrayEquals(DataServiceStub.shared().getOss().get(OssStub.SYSTEM_BUCKET, "app/pos-1.2.0.apk"),
                Files.readAllBytes(downloaded.toPath()));
    }

    /** A file already at the package's path that is no package of the new version is fetched again, not installed. */
    @Test
    public void aFileAtThePackagesPathThatIsNotTheNewVersionIsDownloadedAgain() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        File folder = new File(FileDirBuilder.create().cacheDir().downloads().build());
        folder.mkdirs();
        File earlier = new File(folder, home.getPackageName() + "_1.2.0.apk");
        Files.write(earlier.toPath(), "not a package".getBytes());
        View page = openAboutUs(home);

        Intent install = updateNow(home, page);
        assertEquals(earlier.getName(), install.getData().getLastPathSegment());
        assertArrayEquals(DataServiceStub.shared().getOss().get(OssStub.SYSTEM_BUCKET, "app/pos-1.2.0.apk"),
                Files.readAllBytes(earlier.toPath()));
    }

    /** Opens Settings › about and waits until it shows the newest version, 1.2.0. */
    private static View openAboutUs(PosHomeActivity home) throws InterruptedException {
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.rl_about_us) != null);
        home.findViewById(R.id.rl_about_us).performClick();
        Fragment[] page = new Fragment[1];
        awaitTrue(() -> (page[0] = firstOfType(home.getSupportFragmentManager(), AboutUsFragment.class)) != null
                && page[0].getView() != null
                && "1.2.0".contentEquals(((TextView) page[0].getView().findViewById(R.id.tv_version_code)).getText()));
        return page[0].getView();
    }

    /** Taps "get the new version", then "update now" in its dialog, and waits for the installer's intent. */
    private static Intent updateNow(PosHomeActivity home, View page) throws InterruptedException {
        page.findViewById(R.id.ll_get_new_apk).performClick();
        DialogFragment[] update = new DialogFragment[1];
        awaitTrue(() -> (update[0] = (DialogFragment) firstOfType(home.getSupportFragmentManager(), UpdateDialog.class)) != null
                && update[0].getDialog() != null && update[0].getDialog().isShowing());
        update[0].getDialog().findViewById(R.id.tv_update_now).performClick();
        Intent[] install = new Intent[1];
        awaitTrue(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
        return install[0];
    }
}
