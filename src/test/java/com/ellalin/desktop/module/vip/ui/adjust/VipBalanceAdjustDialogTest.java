package com.ellalin.desktop.module.vip.ui.adjust;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.vip.ui.list.VipListFragment;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListAdapter;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * J41: the member detail's "balance adjust" (VipBalanceAdjustDialog) submits and books an
 * adjustment sheet at the stand-in; the member's balance moves by the amount and the detail shows it.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class VipBalanceAdjustDialogTest extends StandInTestCase {

    @Test
    public void adjustmentMovesTheMembersBalance() throws Exception {
        View detail = openFirstMember();
        detail.findViewById(R.id.ll_bal_adjust).performClick();
        View dialog = shownDialog(VipBalanceAdjustDialog.class);
        ((EditText) dialog.findViewById(R.id.et_vip_adjust)).setText("20");
        ((DigitalKeyboard) dialog.findViewById(R.id.digital_key_board)).getBtnOK().performClick();

        TextView balance = detail.findViewById(R.id.tv_bal_amo);
        com.google.gson.JsonObject vip = store().table("EntVip").get(0);
        awaitTrue(() -> "70".equals(vip.get("BalAmo").getAsString().replaceAll("\\.0+$", "")));
        assertEquals("Adjust", store().table("VipAccountSheet").get(0).get("AdjustType").getAsString());
        awaitTrue(() -> balance.getText().toString().contains("70"));
    }

    private FragmentManager mFm;

    /** Logs in, opens the members page (M2) and shows its first member (Zhang San, balance 50). */
    private View openFirstMember() throws Exception {
        // a new process remembers no earlier click (the keyboard's OK drops a click within 500 ms of the last)
        java.lang.reflect.Field lastClick = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        mFm = home.getSupportFragmentManager();
        VipListFragment list = (VipListFragment) mFm.findFragmentById(R.id.fl_member_list);
        VipListAdapter members = (VipListAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_member)).getAdapter();
        awaitTrue(() -> members.getData().size() == 2);
        list.onItemClick(members, null, 0);
        View detail = mFm.findFragmentById(R.id.fl_member_detail).getView();
        awaitTrue(() -> "V0001".equals(((TextView) detail.findViewById(R.id.tv_vip_code)).getText().toString()));
        return detail;
    }

    private View shownDialog(Class<? extends Fragment> type) throws Exception {
        awaitTrue(() -> mFm.getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return mFm.getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }
}
