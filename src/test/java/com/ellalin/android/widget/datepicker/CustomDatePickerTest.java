/*
 * Builds each picker on a set-up activity and calls showDate so that its dialog exists. It then
 * reads the title view's visibility from the latest dialog ShadowDialog recorded.
 */
package com.ellalin.android.widget.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.ellalin.android.widget.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The date pickers' title is hidden when asked to be hidden, and shown otherwise. */
public class CustomDatePickerTest extends StandInTestCase {

    @Test
    public void aTitleAskedHiddenIsHidden() {
        CustomDatePicker picker = new CustomDatePicker(Robolectric.buildActivity(Activity.class).setup().get());
        // The flag is set before showDate, so it must take effect when the dialog is shown.
        picker.setDatePickerTitleHidden(true);
        picker.showDate("2024-03-05");
        // assertNotEquals with VISIBLE accepts either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getVisibility());
        // showDate is not called again, so the flag must reach the dialog already shown, whose
        // title has to become visible again.
        picker.setDatePickerTitleHidden(false);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getVisibility());
    }

    @Test
    public void aLimitedPickersTitleAskedHiddenIsHidden() {
        // For LimitDatePicker only the hidden case is checked.
        LimitDatePicker picker = new LimitDatePicker(Robolectric.buildActivity(Activity.class).setup().get());
        picker.setDatePickerTitleHidden(true);
        picker.showDate("2024-03-05");
        assertNotEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).getVisibility());
    }
}
