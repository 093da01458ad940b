package com.ellalin.desktop.module.vip.ui.select;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.ui.salcart.SalCartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The cart's "select member" opens VipPhoneEditDialogFragment; a member's phone typed on its
 * keyboard is looked up at the stand-in and the member is put on the sale (name in the cart); a
 * member whose card is not in use is refused and the dialog stays open.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class VipPhoneEditDialogFragmentTest extends StandInTestCase {

    @Test
    public void memberFoundByPhoneIsPutOnTheSale() throws Exception {
        PosHomeActivity home = openMemberPicker();
        Dialog dialog = typePhone(home, "13900000001");
        awaitTrue(() -> !dialog.isShowing());
        TextView name = cart(home.getSupportFragmentManager()).getView().findViewById(R.id.tv_member_name);
        awaitTrue(() -> "Zhang San".equals(name.getText().toString()));
    }

    @Test
    public void memberNotInUseIsRefused() throws Exception {
        PosHomeActivity home = openMemberPicker();
        store().table("EntVip").stream().filter(v -> v.get("Phone").getAsString().equals("13900000002"))
                .forEach(v -> v.addProperty("Status", 0));
        Dialog dialog = typePhone(home, "13900000002");
        awaitTrue(() -> ShadowToast.showedToast(home.getString(R.string.vip_abnormal_tip)));
        assertTrue(dialog.isShowing());
        assertNotEquals("Li Si",
                ((TextView) cart(home.getSupportFragmentManager()).getView().findViewById(R.id.tv_member_name)).getText().toString());
    }

    private PosHomeActivity openMemberPicker() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTheCartsSale(home);
        home.findViewById(R.id.tv_vip_select).performClick();
        awaitTrue(() -> picker(home.getSupportFragmentManager()) != null && picker(home.getSupportFragmentManager()).getDialog().isShowing());
        return home;
    }

    /** Types the phone and taps the keyboard's OK (which ignores a tap within 500 ms of the last; a new process has none). */
    private static Dialog typePhone(PosHomeActivity home, String phone) throws Exception {
        Dialog dialog = picker(home.getSupportFragmentManager()).getDialog();
        ((EditText) dialog.findViewById(R.id.et_vip_phone)).setText(phone);
        Field lastClick = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    private static SalCartFragment cart(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            SalCartFragment found = f instanceof SalCartFragment ? (SalCartFragment) f : cart(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The member picker, wherever in the screen's fragments it was shown. */
    private static VipPhoneEditDialogFragment picker(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            VipPhoneEditDialogFragment found = f instanceof VipPhoneEditDialogFragment
                    ? (VipPhoneEditDialogFragment) f : picker(f.getChildFragmentManager());
            if (found != null && found.getDialog() != null) {
                return found;
            }
        }
        return null;
    }
}
