package com.ellalin.desktop.module.setting.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * J102: sending feedback (Settings › feedback): the text reaches the service with the user and the
 * app's version, the page clears the text. No log file lies in the last seven
 * days here, so nothing is uploaded.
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
        awaitTrue(() -> (page[0] = find(home.getSupportFragmentManager())) != null && page[0].getView() != null);

        EditText content = page[0].getView().findViewById(R.id.et_content);
        content.setText("The drawer opens twice");
        page[0].getView().findViewById(R.id.tv_submit).performClick();
        awaitTrue(() -> content.getText().length() == 0);

        JsonObject sent = store().table("HelpFeedback").get(0);
        assertEquals("The drawer opens twice", sent.get("FbContent").getAsString());
        assertEquals("880100000001", sent.get("UserID").getAsString());
        assertEquals("1.0.0", sent.get("AppVersion").getAsString());
    }

    private static Fragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            Fragment d = f instanceof SettingFeedbackFragment ? f : find(f.getChildFragmentManager());
            if (d != null) {
                return d;
            }
        }
        return null;
    }
}
