package com.ellalin.desktop.module.report.ui.possheet.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J57: the retail sales detail report (M6 › POS › 2) shows the sales lines of the last seven days
 * from the stand-in in its table, with their total quantity and amount in the statistic bar.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class PosSheetItemsActivityTest extends StandInTestCase {

    @Test
    public void showsTheLastSevenDaysOfSalesLinesAndTheirTotals() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(PosSheetItemsActivity.class).setup().get();

        // the seeded lines of yesterday: 4 Cola 14.00 and 1 chips 6.00; the sale of 20 days ago is left out
        View screen = activity.getWindow().getDecorView();
        awaitTrue(() -> texts(screen).contains("Cola 330ml") && texts(screen).contains("Potato chips 70g"));
        List<String> texts = texts(screen);
        assertEquals("5", texts.get(texts.indexOf("Qua") + 1));
        assertTrue(texts.contains("14.00"));
        assertFalse(texts.contains("7.00"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
