package com.ellalin.desktop.module.register.ui.join;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "Register" on the login screen: the scanned enterprise ID shows the enterprise, the new
 * staff member's phone gets an SMS code, name and password follow, and the application waits at
 * the stand-in for the administrator.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class RLNewDialogFragmentTest extends StandInTestCase {

    @Test
    public void applicationReachesTheEnterprise() throws Exception {
        RLLoginActivity login = Robolectric.buildActivity(RLLoginActivity.class).setup().get();
        login.findViewById(R.id.register_account).performClick();
        // Fragment transactions commit later than the click, so the dialog must be found by its
        // tag before its child manager can be read.
        awaitTrue(() -> login.getSupportFragmentManager().findFragmentByTag(RLNewDialogFragment.TAG) != null);
        // The steps are children of the dialog fragment, so the activity's own fragment manager
        // would never find them in fl_content.
        FragmentManager steps = login.getSupportFragmentManager().findFragmentByTag(RLNewDialogFragment.TAG)
                .getChildFragmentManager();

        ((EditText) step(steps, RLJoinEntEditFragment.class).findViewById(R.id.et_input)).setText("880000000001\n");
        View ent = step(steps, RLJoinEntInfoFragment.class);
        assertEquals("Sample Grocery", ((TextView) ent.findViewById(R.id.tv_ent_name)).getText().toString());
        ent.findViewById(R.id.tv_next).performClick();

        View phone = step(steps, RLPhoneInputFragment.class);
        ((LeftClearEditText) phone.findViewById(R.id.et_input)).getEditText().setText("13900000009");
        phone.findViewById(R.id.tv_next).performClick();
        View code = step(steps, RLVerCodeInputFragment.class);
        List<JsonObject> sms = store().table("PhoneVerification");
        ((EditText) code.findViewById(R.id.et_invisiable)).setText(sms.get(0).get("Code").getAsString());

        // Filling the hidden code field is enough to move on; no next button is pressed before the
        // name step.
        View mine = step(steps, RLMineEditFragment.class);
        ((EditText) mine.findViewById(R.id.et_input)).setText("Cleo");
        // Choosing this option is what makes the stored Sex "1", checked at the end.
        mine.findViewById(R.id.tv_women).performClick();
        mine.findViewById(R.id.tv_next).performClick();
        View pwd = step(steps, RLPwdInputFragment.class);
        ((LeftClearEditText) pwd.findViewById(R.id.et_input)).getEditText().setText("135790");
        ((LeftClearEditText) pwd.findViewById(R.id.et_input_re)).getEditText().setText("135790");
        pwd.findViewById(R.id.tv_next).performClick();

        View wait = step(steps, RLVerifyWaitFragment.class);
        assertEquals("Cleo", ((TextView) wait.findViewById(R.id.tv_register_finish_real_name)).getText().toString());
        JsonObject apply = store().table("JoinEntApply").get(0);
        assertEquals("13900000009", apply.get("Phone").getAsString());
        assertEquals("880000000001", apply.get("EntID").getAsString());
        assertEquals("1", apply.get("Sex").getAsString());
    }

    /** Waits for the wizard to show the step and answers its view. */
    private static View step(FragmentManager steps, Class<? extends Fragment> type) throws InterruptedException {
        // A fragment can sit in the container before its view is created, so both the type and a
        // non-null view are required.
        awaitTrue(() -> type.isInstance(steps.findFragmentById(R.id.fl_content))
                && steps.findFragmentById(R.id.fl_content).getView() != null);
        return steps.findFragmentById(R.id.fl_content).getView();
    }
}
