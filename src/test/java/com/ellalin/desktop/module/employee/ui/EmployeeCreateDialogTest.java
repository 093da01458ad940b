/*
 * Opens EmployeeManageActivity as admin and waits for its two employee rows. It taps "new" and
 * finds EmployeeCreateDialog among the fragment manager's fragments, then fills the name field and
 * the phone field inside LeftClearEditText and taps done. The test waits for the adapter to hold
 * three employees, then checks that the third Users record in the store carries the entered name
 * and phone.
 */
package com.ellalin.desktop.module.employee.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.widget.clearedittext.LeftClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.employee.ui.adapter.EmployeeManageAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "New" on the employee screen opens EmployeeCreateDialog; the name and phone entered there
 * make a new employee at the service, and the list shows it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class EmployeeCreateDialogTest extends StandInTestCase {

    @Test
    public void newEmployeeReachesTheServiceAndTheList() throws Exception {
        logInAsAdmin();
        EmployeeManageActivity activity = Robolectric.buildActivity(EmployeeManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        // Two rows means both existing employees are shown before the dialog is opened.
        awaitTrue(() -> list.getChildCount() == 2);

        activity.findViewById(R.id.tv_new_employee).performClick();
        // The dialog is added as a fragment asynchronously after the click, so it is looked up
        // only after it appears in the fragment list.
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EmployeeCreateDialog));
        View dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmployeeCreateDialog).findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.et_employ_name)).setText("Cleo");
        ((LeftClearEditText) dialog.findViewById(R.id.cet_input_phone_number)).getEditText().setText("13800000003");
        dialog.findViewById(R.id.tv_done).performClick();

        // the list reloads with the new employee as its third row
        awaitTrue(() -> ((EmployeeManageAdapter) list.getAdapter()).getData().size() == 3);
        // Index 2 is the third Users record; the two records before it are the employees already
        // listed.
        List<JsonObject> users = store().table("Users");
        assertEquals("Cleo", users.get(2).get("UserName").getAsString());
        assertEquals("13800000003", users.get(2).get("Phone").getAsString());
    }
}
