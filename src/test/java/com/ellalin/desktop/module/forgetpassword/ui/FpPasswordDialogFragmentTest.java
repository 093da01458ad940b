package com.ellalin.desktop.module.forgetpassword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.login.ui.countrycode.ComCountryCodeSelectFragment;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "Forgot password" on the login screen: the phone gets an SMS code from the stand-in, the
 * code entered is checked, the new password is submitted and the user logs in with it; a wrong code
 * is refused and cleared, the password unchanged. The phone's area is picked from the service's areas (the
 * popular ones first): the code goes to the picked area.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class FpPasswordDialogFragmentTest extends StandInTestCase {

    @Test
    public void smsCodeResetsThePassword() throws Exception {
        FragmentManager steps = openForgotPassword();

        View code = askCodeFor(steps, "13800000002");
        List<JsonObject> sms = store().table("PhoneVerification");
        ((EditText) code.findViewById(R.id.et_verify_code_invisiable)).setText(sms.get(0).get("Code").getAsString());

        View password = step(steps, FpModifyPasswordFragment.class);
        ((LeftClearEditText) password.findViewById(R.id.tv_forget_password_new_password)).setText("777777");
        ((LeftClearEditText) password.findViewById(R.id.tv_forget_password_new_password_again)).setText("777777");
        password.findViewById(R.id.tv_forget_password_clicked).performClick();
        step(steps, FpModifySuccessFragment.class);

        assertEquals("777777", store().table("Users").get(1).get("PWD").getAsString());
        logIn("13800000002", "777777");
        assertTrue(mCalls.containsKey("onLoginSuccess"));
    }

    @Test
    public void wrongCodeIsRefusedAndClearedForAnotherTry() throws Exception {
        FragmentManager steps = openForgotPassword();
        View code = askCodeFor(steps, "13800000002");
        String sent = store().table("PhoneVerification").get(0).get("Code").getAsString();

        for (char c : (sent.equals("1234") ? "4321" : "1234").toCharArray()) {
            ((EditText) code.findViewById(R.id.et_verify_code_invisiable)).setText(String.valueOf(c));
        }
        TextView first = code.findViewById(R.id.tv_verify_code_one);
        assertEquals(1, first.getText().length());
        awaitTrue(() -> first.getText().length() == 0);

        assertTrue(steps.findFragmentById(R.id.fl_forget_password_content) instanceof FpInputVerifyCodeFragment);
        assertEquals("654321", store().table("Users").get(1).get("PWD").getAsString());
    }

    @Test
    public void theCodeGoesToAPickedArea() throws Exception {
        FragmentManager steps = openForgotPassword();
        View phone = step(steps, FpInputPhoneFragment.class);
        LeftClearEditText number = phone.findViewById(R.id.cet_input_phone_number);
        View area = number.findViewById(R.id.ll_left_btn);
        assertTrue(says(area, "+86")); // the area code is shown inside the tapped area
        area.performClick();

        FragmentManager picker = steps.findFragmentById(R.id.fl_forget_password_content).getChildFragmentManager();
        awaitTrue(() -> picker.findFragmentByTag(ComCountryCodeSelectFragment.TAG) != null
                && picker.findFragmentByTag(ComCountryCodeSelectFragment.TAG).getView() != null);
        RecyclerView areas = picker.findFragmentByTag(ComCountryCodeSelectFragment.TAG).getView().findViewById(R.id.rv_area);
        View[] hongKong = new View[1];
        awaitTrue(() -> (hongKong[0] = row(areas, "+852")) != null);
        hongKong[0].performClick();
        awaitTrue(() -> "+852".contentEquals(((TextView) number.findViewById(R.id.tv_left)).getText()));

        number.getEditText().setText("13800000002");
        phone.findViewById(R.id.tv_forget_password_clicked).performClick();
        step(steps, FpInputVerifyCodeFragment.class);
        assertEquals("852", store().table("PhoneVerification").get(0).get("AreaNo").getAsString());
    }

    /** Taps "forgot password" on the login screen and answers the fragments of the dialog's steps. */
    private static FragmentManager openForgotPassword() throws Exception {
        RLLoginActivity login = Robolectric.buildActivity(RLLoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password).performClick();
        awaitTrue(() -> login.getSupportFragmentManager().findFragmentByTag(FpPasswordDialogFragment.TAG) != null);
        return login.getSupportFragmentManager().findFragmentByTag(FpPasswordDialogFragment.TAG).getChildFragmentManager();
    }

    /** Types the phone on the first step, asks for the SMS code and answers the code step's view. */
    private static View askCodeFor(FragmentManager steps, String phoneNumber) throws Exception {
        View phone = step(steps, FpInputPhoneFragment.class);
        ((LeftClearEditText) phone.findViewById(R.id.cet_input_phone_number)).getEditText().setText(phoneNumber);
        phone.findViewById(R.id.tv_forget_password_clicked).performClick();
        return step(steps, FpInputVerifyCodeFragment.class);
    }

    /** The shown area row with the dialing code, or null. */
    private static View row(RecyclerView areas, String code) {
        for (int i = 0; i < areas.getChildCount(); i++) {
            TextView no = areas.getChildAt(i).findViewById(R.id.tv_areaNo);
            if (no != null && code.contentEquals(no.getText())) {
                return areas.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the dialog to show the step and answers its view. */
    private static View step(FragmentManager steps, Class<? extends Fragment> type) throws InterruptedException {
        awaitTrue(() -> type.isInstance(steps.findFragmentById(R.id.fl_forget_password_content))
                && steps.findFragmentById(R.id.fl_forget_password_content).getView() != null);
        return steps.findFragmentById(R.id.fl_forget_password_content).getView();
    }
}
