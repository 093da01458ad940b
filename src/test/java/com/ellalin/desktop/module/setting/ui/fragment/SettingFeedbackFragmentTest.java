/*
 * Opens Settings › feedback on the home screen, submits a text and waits until the page clears the
 * field, which marks the end of the submit. It then checks both ends of the upload: the
 * HelpFeedback row in the store, whose text carries the link to the logs, and the zipped object in
 * the hbbtempdata bucket that the link names. The object key and the zip entry name both come from
 * today's date, in two different patterns.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.utils.java.EncodeUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Sending feedback (Settings › feedback): the app's log lines of the day (written by the
 * logger into the log folder since the start) are zipped and uploaded to the OSS stand-in, and the
 * text reaches the service with the user, the app's version and the link to the uploaded logs; the
 * page clears the text.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingFeedbackFragmentTest extends StandInTestCase {

    @Test
    public void feedbackIsSent() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.rl_other_feedback) != null);
        home.findViewById(R.id.rl_other_feedback).performClick();
        Fragment[] page = new Fragment[1];
        // A one-slot array carries the found fragment out of the lambda, because a lambda can only
        // capture effectively final locals.
        awaitTrue(() -> (page[0] = firstOfType(home.getSupportFragmentManager(), SettingFeedbackFragment.class)) != null && page[0].getView() != null);

        EditText content = page[0].getView().findViewById(R.id.et_content);
        content.setText("The drawer opens twice");
        page[0].getView().findViewById(R.id.tv_submit).performClick();
        awaitTrue(() -> content.getText().length() == 0);

        JsonObject sent = null;
        // The last row whose text starts with the submitted words wins; if none matches, sent
        // stays null and the next line fails with a NullPointerException.
        for (JsonObject r : store().table("HelpFeedback")) {
            sent = r.get("FbContent").getAsString().startsWith("The drawer opens twice") ? r : sent;
        }
        assertEquals("880100000001", sent.get("UserID").getAsString());
        assertEquals("1.0.0", sent.get("AppVersion").getAsString());
        String text = sent.get("FbContent").getAsString();
        // The link is everything after the two-character "-》" marker, so the index moves on by 2;
        // it is unescaped before the compare.
        String link = EncodeUtils.unescape(text.substring(text.indexOf("-》") + 2));
        String key = "880100000001_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + "_log.rar";
        // The key must come right after the base URL and bucket path, followed by "?", so the link
        // has a query after the object name.
        assertTrue(link, link.startsWith(DataServiceStub.shared().getBaseUrl() + "/hbbtempdata/" + key + "?"));

        // The log file name uses underscores in the date, while the upload key above uses dashes.
        String day = new SimpleDateFormat("yyyy_MM_dd", Locale.US).format(new Date()) + ".log";
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(DataServiceStub.shared().getOss().get("hbbtempdata", key)))) {
            ZipEntry entry = zip.getNextEntry();
            assertEquals(day, entry.getName());
            // The first zip entry must be today's log, and its text must hold a line the logger
            // wrote since the start.
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("API KEY:"));
        }
    }
}
