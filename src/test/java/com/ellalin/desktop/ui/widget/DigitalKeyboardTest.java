package com.ellalin.desktop.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The keypad sends one key to every named field: a point turns an empty field into "0." and is
 * appended as a plain point to a field that already holds digits.
 */
public class DigitalKeyboardTest extends StandInTestCase {

    @Test
    public void aPointReachesEachFieldOnItsOwnText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DigitalKeyboard keyboard = new DigitalKeyboard(activity);
        TextView empty = new TextView(activity);
        TextView twelve = new TextView(activity);
        twelve.setText("12");
        keyboard.addEditText("a", empty);
        keyboard.addEditText("b", twelve);

        keyboard.findViewById(R.id.btn_point).performClick();

        assertEquals("0.", empty.getText().toString());
        assertEquals("12.", twelve.getText().toString());
    }
}
