/*
 * Selects the second employee row in EmployeeManageActivity, waits for its reset button to show
 * and taps it. It confirms EmployeeResetDialog with done, then waits for the password-reset toast
 * and checks that the matching Users record in the store has PWD "123456".
 */
package com.ellalin.desktop.module.employee.ui;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A chosen employee row offers "reset"; confirming EmployeeResetDialog resets that employee's
 * password at the service.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class EmployeeResetDialogTest extends StandInTestCase {

    @Test
    public void resetReachesTheChosenEmployee() throws Exception {
        logInAsAdmin();
        EmployeeManageActivity activity = Robolectric.buildActivity(EmployeeManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        awaitTrue(() -> list.getChildCount() == 2);

        // The reset button becomes shown only after the row is selected, so the row is clicked
        // first and the button is polled with isShown().
        list.getChildAt(1).performClick();
        awaitTrue(() -> list.getChildAt(1).findViewById(R.id.tv_item_reset).isShown());
        list.getChildAt(1).findViewById(R.id.tv_item_reset).performClick();
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EmployeeResetDialog));
        Fragment dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmployeeResetDialog).findFirst().get();
        // The done button sits in the dialog fragment's own view, found after the fragment is
        // present.
        dialog.getView().findViewById(R.id.tv_done).performClick();

        awaitTrue(() -> activity.getString(R.string.password_has_been_reset).equals(ShadowToast.getTextOfLatestToast()));
        // Index 1 in the Users table matches row 1 tapped in the list; "123456" is the password
        // after the reset.
        assertEquals("123456", store().table("Users").get(1).get("PWD").getAsString());
    }
}
