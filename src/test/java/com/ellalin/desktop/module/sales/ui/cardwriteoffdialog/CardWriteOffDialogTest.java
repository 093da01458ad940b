package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * The cart's ⋯ menu "card write-off" on a sale without a member picks one (Zhang San) and opens
 * CardWriteOffDialog on her count cards; deducting 2 of the 5 times left on a card reaches the
 * stand-in, which keeps 3 and records the change, and prints the count-card slip (auto-print is on
 * for it); deducting more times than are left is refused.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class CardWriteOffDialogTest extends StandInTestCase {

    private PosHomeActivity home;

    @Test
    public void deductedTimesAreWrittenOffTheMembersCard() throws Exception {
        ShadowBuild.setBrand("SUNMI");
        Dialog minus = openDeductDialog();
        ((EditText) minus.findViewById(R.id.et_times)).setText("2");
        IWoyouService.Stub.RAW_DATA.clear();
        tapOk(minus);

        JsonObject card = store().table("VipGoodsCount").get(0);
        awaitTrue(() -> card.get("BalCount").getAsInt() == 3);
        JsonObject record = store().table("VipGoodsCountItem").get(0);
        assertEquals("2", record.get("Count").getAsString());
        // the status dialog shows the times used, and the slip (auto-printed) the card's figures
        Dialog status = awaitDialogWith(home, R.id.tv_minus_times);
        assertEquals("Used: -2", ((TextView) status.findViewById(R.id.tv_minus_times)).getText().toString());
        awaitTrue(() -> printed().contains("Used 2 Left 3"));
        assertTrue(printed(), printed().contains("Count card Mineral water 550ml"));
    }

    @Test
    public void moreTimesThanLeftAreNotDeducted() throws Exception {
        Dialog minus = openDeductDialog();
        ((EditText) minus.findViewById(R.id.et_times)).setText("6");
        tapOk(minus);

        awaitTrue(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication()
                .getString(R.string.times_of_decrease_times_cannot_gt_the_rest_of_times)));
        assertEquals(5, store().table("VipGoodsCount").get(0).get("BalCount").getAsInt());
        assertTrue(store().table("VipGoodsCountItem").isEmpty());
    }

    /** What the built-in printer was sent, as text. */
    private static String printed() {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (byte[] b : new ArrayList<>(IWoyouService.Stub.RAW_DATA)) {
            sent.writeBytes(b);
        }
        return new String(sent.toByteArray(), Charset.forName("GBK"));
    }

    /** From the cart's ⋯ menu: card write-off, pick Zhang San, "use" his card; the deduct dialog. */
    private Dialog openDeductDialog() throws Exception {
        logInAsAdmin();
        home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(() -> home.findViewById(R.id.ll_more) != null);
        home.findViewById(R.id.ll_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_card_write_off).performClick();

        Dialog picker = awaitDialogWith(home, R.id.et_vip_phone);
        ((EditText) picker.findViewById(R.id.et_vip_phone)).setText("13900000001");
        tapOk(picker);

        Dialog cards = awaitDialogWith(home, R.id.vp_content);
        awaitTrue(() -> cards.findViewById(R.id.tv_use) != null && cards.findViewById(R.id.tv_use).isShown());
        cards.findViewById(R.id.tv_use).performClick();
        return awaitDialogWith(home, R.id.et_times);
    }

    /** Taps the keyboard's OK, which ignores a tap within 500 ms of the last (a new process has none). */
    private static void tapOk(Dialog dialog) throws Exception {
        Field lastClick = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Waits for a dialog of the screen that holds the view id. */
    private static Dialog awaitDialogWith(PosHomeActivity home, int id) throws Exception {
        awaitTrue(() -> dialogWith(home.getSupportFragmentManager(), id) != null);
        return dialogWith(home.getSupportFragmentManager(), id);
    }

    private static Dialog dialogWith(FragmentManager fm, int id) {
        for (Fragment f : fm.getFragments()) {
            Dialog d = f instanceof DialogFragment ? ((DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
            d = dialogWith(f.getChildFragmentManager(), id);
            if (d != null) {
                return d;
            }
        }
        return null;
    }
}
