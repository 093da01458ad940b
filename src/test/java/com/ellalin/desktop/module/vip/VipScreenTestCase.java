package com.ellalin.desktop.module.vip;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.vip.ui.list.VipListFragment;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListAdapter;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the member screens' tests share: a new member of their own (stored as the stand-in's
 * member add stores one), the members page opened from the home menu with that member's detail,
 * the dialogs it opens and their lists laid out at a fixed size to read their rows.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public abstract class VipScreenTestCase extends StandInTestCase {

    protected static final String ENT_ID = "880000000001";

    protected PosHomeActivity mHome;

    /** The stand-in's time now, in the form it stores ("yyyy-MM-dd HH:mm:ss"). */
    protected static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A new member at level Silver (phone 1390000 and the last four digits of the ID), as the
     * member add stores it: no sales, points or balance yet.
     */
    protected static JsonObject addMember(String vipID, String code, String name) throws Exception {
        JsonObject vip = row("EntID", ENT_ID, "VipID", vipID, "VipCode", code, "VipName", name, "Phone", "1390000" + vipID.substring(vipID.length() - 4),
                "VipClassID", "881100000001", "VipClassName", "Silver", "Sex", "1", "Birthy", "1995-06-01", "Remark", "",
                "Score", "0", "TotalScore", "0", "SalAmo", "0", "SalCount", "0", "BalAmo", "0", "TotalBalAmo", "0",
                "AppName", "HBB_AndroidPosD2", "BaseID", "880300000001", "BaseName", "Main Street", "CreatedName", "Admin",
                "CreatedDate", now());
        vip.addProperty("Status", 1);
        store().table("EntVip").add(vip);
        return vip;
    }

    /** A row of the given fields and values. */
    protected static JsonObject row(String... fields) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            r.addProperty(fields[i], fields[i + 1]);
        }
        return r;
    }

    /** Logs in, opens the members page (M2) and shows the detail of the member with this card number. */
    protected View openMember(String code) throws Exception {
        logInAsAdmin();
        mHome = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        ((ListView) mHome.findViewById(R.id.lv_menu)).performItemClick(null, 2, 2);
        FragmentManager fm = mHome.getSupportFragmentManager().findFragmentById(R.id.fl_content).getChildFragmentManager();
        VipListFragment list = (VipListFragment) fm.findFragmentById(R.id.fl_member_list);
        VipListAdapter members = (VipListAdapter) ((RecyclerView) list.getView().findViewById(R.id.rv_member)).getAdapter();
        awaitTrue(() -> members.getData().stream().anyMatch(v -> code.equals(v.getVipCode())));
        for (int i = 0; i < members.getData().size(); i++) {
            if (code.equals(members.getData().get(i).getVipCode())) {
                list.onItemClick(members, null, i);
            }
        }
        View detail = fm.findFragmentById(R.id.fl_member_detail).getView();
        awaitTrue(() -> code.equals(((TextView) detail.findViewById(R.id.tv_vip_code)).getText().toString()));
        return detail;
    }

    /** The view of the fragment shown under tag, once it is there. */
    protected static View shown(FragmentManager fm, String tag) throws Exception {
        awaitTrue(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag).getView();
    }

    /** The first fragment of the type, anywhere in the screen's fragments, once it has a view. */
    protected static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
            F found = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fragment of the type once it is shown. */
    protected static <F extends Fragment> F awaitFound(FragmentManager fm, Class<F> type) throws Exception {
        awaitTrue(() -> find(fm, type) != null);
        return find(fm, type);
    }

    /** The row at the adapter position, bound in the list (laid out at a fixed size). */
    protected static View row(RecyclerView list, int position) throws Exception {
        awaitTrue(() -> {
            layOut(list);
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view id in view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
