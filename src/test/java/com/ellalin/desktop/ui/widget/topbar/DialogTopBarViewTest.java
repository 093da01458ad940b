/*
 * Builds the dialog header in code, sets its title and taps its close area, then checks that the
 * title view shows the text and that the listener given to setOnCloseClickListener ran.
 */
package com.ellalin.desktop.ui.widget.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A dialog header built in code shows its title and hands a tap on its close area to the caller.
 */
public class DialogTopBarViewTest extends StandInTestCase {

    @Test
    public void aHeaderBuiltInCodeShowsItsTitleAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogTopBarView topBar = new DialogTopBarView(activity);
        boolean[] closed = new boolean[1];
        topBar.setOnCloseClickListener(v -> closed[0] = true);

        topBar.setTitleText("Select goods");
        topBar.findViewById(com.ellalin.desktop.R.id.ll_close).performClick();

        // The title view's ID comes from the component-service module's resources, and the close
        // area's ID from the app's.
        assertEquals("Select goods", ((TextView) topBar.findViewById(
                com.ellalin.android.componentservice.R.id.tv_title)).getText().toString());
        assertTrue(closed[0]);
    }
}
