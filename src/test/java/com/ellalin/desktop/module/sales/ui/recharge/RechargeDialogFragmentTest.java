package com.ellalin.desktop.module.sales.ui.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sign.signin.SignInDialog;
import com.ellalin.desktop.module.vip.ui.list.VipListFragment;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The member detail's "recharge" opens RechargeDialogFragment with the stand-in's recharge
 * rules and the cash account; under an open shift the first rule (100, 10 given) is submitted and
 * booked, the member's balance takes both and the dialog shows the new balance; an opened second
 * account takes the payment as well; without an open shift the sign-in dialog opens first and
 * nothing is submitted.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class RechargeDialogFragmentTest extends StandInTestCase {

    /**
     * Child fragment manager of the home content area, set by openRecharge; the recharge dialog is
     * tagged RechargeTag in it.
     */
    private FragmentManager mFm;

    @Test
    public void rechargeByRuleIsBookedToTheMemberUnderTheOpenShift() throws Exception {
        logInAsAdmin();
        openShift("PS0001");
        View dialog = openRecharge();
        dialog.findViewById(R.id.tv_btn_recharge).performClick();

        java.util.List<JsonObject> sheets = store().table("VipAccountSheet");
        // The same list object is polled, so the wait relies on it showing rows the store adds
        // later. Status 1 is what the test waits for as booked.
        awaitTrue(() -> sheets.size() == 1 && "1".equals(sheets.get(0).get("Status").getAsString()));
        JsonObject sheet = store().table("VipAccountSheet").get(0);
        assertEquals("PS0001", sheet.get("PosSignSheetID").getAsString());
        // 160.00 is the seeded 50.00 plus the rule's 100 and the 10 given.
        assertEquals("160.00", store().table("EntVip").get(0).get("BalAmo").getAsString());
        TextView balance = dialog.findViewById(R.id.tv_success_bal_amo);
        awaitTrue(() -> balance.getText().toString().contains("160.00"));
    }

    @Test
    public void rechargeIsPaidByTheSecondAccount() throws Exception {
        logInAsAdmin();
        openShift("PS0001");
        View dialog = openRecharge();
        RecyclerView accounts = dialog.findViewById(R.id.rv_account);
        // The account list is laid out at 1280x800 by hand so that position 1 has a view holder.
        // Clicking it selects the second account before recharge is tapped.
        accounts.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        accounts.layout(0, 0, 1280, 800);
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tv_btn_recharge).performClick();

        java.util.List<JsonObject> sheets = store().table("VipAccountSheet");
        awaitTrue(() -> sheets.size() == 1 && "1".equals(sheets.get(0).get("Status").getAsString()));
        assertEquals("880400000002", sheets.get(0).get("PayTypeID").getAsString());
        assertEquals("Bank card", sheets.get(0).get("PayTypeName").getAsString());
    }

    @Test
    public void withoutAnOpenShiftTheSignInDialogOpensAndNothingIsSubmitted() throws Exception {
        logInAsAdmin();
        View dialog = openRecharge();
        dialog.findViewById(R.id.tv_btn_recharge).performClick();

        // The sign-in dialog is searched for among the recharge dialog's own child fragments, by
        // tag or by type.
        FragmentManager inDialog = mFm.findFragmentByTag("RechargeTag").getChildFragmentManager();
        awaitTrue(() -> inDialog.findFragmentByTag("SignInTag") != null || inDialog.getFragments().stream()
                .anyMatch(f -> f instanceof SignInDialog));
        // Nothing was booked: there is no sheet and the balance is still the seeded 50.00.
        assertTrue(store().table("VipAccountSheet").isEmpty());
        assertEquals("50.00", store().table("EntVip").get(0).get("BalAmo").getAsString());
    }

    /** Opens the members page (M2), shows Zhang San (balance 50) and the recharge dialog with its rules and accounts. */
    private View openRecharge() throws Exception {
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        mFm = home.getSupportFragmentManager().findFragmentById(R.id.fl_content).getChildFragmentManager();
        VipListFragment list = (VipListFragment) mFm.findFragmentById(R.id.fl_member_list);
        VipListAdapter members = (VipListAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_member)).getAdapter();
        // Waits until both seeded members are loaded, then selects row 0 through the fragment's
        // own click handler with a null view.
        awaitTrue(() -> members.getData().size() == 2);
        list.onItemClick(members, null, 0);
        View detail = mFm.findFragmentById(R.id.fl_member_detail).getView();
        // V0001 in the detail pane shows row 0's member is bound before its recharge item is
        // tapped.
        awaitTrue(() -> "V0001".equals(((TextView) detail.findViewById(R.id.tv_vip_code)).getText().toString()));

        detail.findViewById(R.id.ll_recharge).performClick();
        awaitTrue(() -> mFm.findFragmentByTag("RechargeTag") != null && mFm.findFragmentByTag("RechargeTag").getView() != null);
        View dialog = mFm.findFragmentByTag("RechargeTag").getView();
        RecyclerView rules = dialog.findViewById(R.id.rv_recharge_type);
        RecyclerView accounts = dialog.findViewById(R.id.rv_account);
        // Three rules and at least one account mean both lists have loaded, so callers can tap
        // recharge or pick an account.
        awaitTrue(() -> rules.getAdapter().getItemCount() == 3 && accounts.getAdapter().getItemCount() > 0);
        return dialog;
    }
}
