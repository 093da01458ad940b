/*
 * Both tests open BaseManageActivity as admin and wait until the outlet name loaded from the
 * service is shown. One saves a new name and contact and then checks the store's first Base row.
 * The other types a name, opens and closes the address dialog, and checks that the typed name is
 * still there.
 */
package com.ellalin.desktop.module.base.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The shop screen shows the user's outlet as the service has it; a changed name and contact
 * saved there reach the service's outlet row.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class BaseManageActivityTest extends StandInTestCase {

    @Test
    public void savedOutletReachesTheService() throws Exception {
        BaseManageActivity activity = openShopScreen();
        EditText name = activity.findViewById(R.id.et_base_name);

        name.setText("High Street");
        ((EditText) activity.findViewById(R.id.et_contact)).setText("Bea");
        // Tapping this control saves the outlet; the activity finishing marks the end of the save,
        // and only after that is the store read.
        activity.findViewById(R.id.ll_afterAction).performClick();
        awaitTrue(activity::isFinishing);
        assertEquals("High Street", store().table("Base").get(0).get("BaseName").getAsString());
        assertEquals("Bea", store().table("Base").get(0).get("Contact").getAsString());
    }

    @Test
    public void pickingTheAddressKeepsTheUnsavedName() throws Exception {
        BaseManageActivity activity = openShopScreen();
        EditText name = activity.findViewById(R.id.et_base_name);

        name.setText("High Street");
        activity.findViewById(R.id.tv_address).performClick();
        DialogFragment address = awaitDialog(activity, BaseChoiceAddressDialog.class);
        // Closing the address dialog with done must not reload the outlet over the name typed but
        // not yet saved.
        address.getView().findViewById(R.id.tv_done).performClick();
        awaitTrue(() -> !address.isAdded());
        assertEquals("High Street", name.getText().toString());
    }

    /** Opens the shop screen once it shows the outlet's name as the service has it. */
    private BaseManageActivity openShopScreen() throws Exception {
        logInAsAdmin();
        BaseManageActivity activity = Robolectric.buildActivity(BaseManageActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.et_base_name);
        // "Main Street" is the name the service has for the outlet; waiting for it means the load
        // has landed before a test types over the field.
        awaitTrue(() -> "Main Street".equals(name.getText().toString()));
        return activity;
    }
}
