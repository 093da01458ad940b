/*
 * Checks EmployeeManageActivity's search. After an admin login the list shows two rows. Searching
 * "Ben" must leave one laid-out row whose name text is "Ben".
 */
package com.ellalin.desktop.module.employee.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The employee screen lists the enterprise's working employees from the service; a search
 * narrows the list to the matching one.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class EmployeeManageActivityTest extends StandInTestCase {

    @Test
    public void listsEmployeesAndSearchesByName() throws Exception {
        logInAsAdmin();
        EmployeeManageActivity activity = Robolectric.buildActivity(EmployeeManageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_goods_list);
        awaitTrue(() -> list.getChildCount() == 2);

        ((EditText) activity.findViewById(R.id.et_search)).setText("Ben");
        activity.findViewById(R.id.tv_search).performClick();
        // One attached child means the search narrowed the list to the single match read below.
        awaitTrue(() -> list.getChildCount() == 1);
        assertEquals("Ben", ((TextView) list.getChildAt(0).findViewById(R.id.tv_employee_name)).getText().toString());
    }
}
