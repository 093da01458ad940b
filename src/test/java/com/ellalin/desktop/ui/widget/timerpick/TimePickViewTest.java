package com.ellalin.desktop.ui.widget.timerpick;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.promotion.ui.add.PromotionTimePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The promotion time picker opens on the time it is given and confirms it. TimePickView sizes its hour, minute
 * and second wheels as children of loopview_parent's row, so the picker opens only when they sit in it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class TimePickViewTest extends StandInTestCase {

    @Test
    public void thePickerOpensOnItsTimeAndConfirmsIt() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] picked = new String[1];
        PromotionTimePickerDialog dialog = PromotionTimePickerDialog.newInstance("08:05:30");
        dialog.setOnTimePickListener(time -> picked[0] = time);
        dialog.show(activity.getSupportFragmentManager(), null);
        awaitTrue(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        dialog.getDialog().findViewById(R.id.tv_confirm).performClick();
        awaitTrue(() -> picked[0] != null);
        assertEquals("08:05:30", picked[0]);
    }
}
