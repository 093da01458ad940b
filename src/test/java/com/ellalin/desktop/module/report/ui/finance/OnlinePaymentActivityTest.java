package com.ellalin.desktop.module.report.ui.finance;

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
 * J61: the online-payment query (M6 › Finance › 2) shows today's payments from the stand-in; a
 * succeeded payment shows as paid, a failed one with the reason it failed.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class OnlinePaymentActivityTest extends StandInTestCase {

    @Test
    public void showsStatusOfSucceededAndReasonOfFailedPayments() throws Exception {
        logInAsAdmin();
        Activity activity = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();

        awaitTrue(() -> allTexts(activity).contains("XS0004"));
        List<String> texts = allTexts(activity);
        assertTrue(texts.contains("支付成功"));
        assertTrue(texts.contains("支付失败（原因如下：Card declined）"));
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
