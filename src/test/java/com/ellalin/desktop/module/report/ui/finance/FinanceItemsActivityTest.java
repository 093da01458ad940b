package com.ellalin.desktop.module.report.ui.finance;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * J60: the account movement detail (M6 › Finance › 1) shows the movements of the last seven days
 * from the stand-in, each with its account's running balance, and the received and paid sums.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class FinanceItemsActivityTest extends StandInTestCase {

    @Test
    public void showsTheWeeksMovementsWithBalancesAndSums() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(FinanceItemsActivity.class).setup().get();

        awaitTrue(() -> allTexts(activity).contains("Supplier payment"));
        List<String> texts = allTexts(activity);
        // the cash sale of yesterday after the opening float of ten days ago: balance 220.00
        assertTrue(texts.contains("Retail sale"));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("220.00")));
        assertTrue(texts.stream().anyMatch(t -> t.endsWith("35.50")));
        assertFalse(texts.contains("Opening float"));
    }

    /** What the screen shows, with the table scrolled across all its columns. */
    private static List<String> allTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AdaptiveTableLayout table = activity.findViewById(R.id.atl_ar_detail);
        table.scrollTo(0, 0);
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            collect(activity.getWindow().getDecorView(), texts);
            table.scrollBy(400, 0);
        }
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
