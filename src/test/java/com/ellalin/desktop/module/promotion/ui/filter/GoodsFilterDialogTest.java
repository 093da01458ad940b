/*
 * Walks from the promotion entrance to the goods picker's filter dialog and checks the options it
 * lists. The first test taps the first promotion type and builds LimitPromotionActivity from the
 * started Intent. It then opens PromotionGoodsSelectDialog, and GoodsFilterDialog as that dialog's
 * child fragment, and reads the names from PromotionGoodsFilterAdapter. The second test puts
 * GoodsFilterDialog's arguments through a Parcel, as saved state would be, and checks that a
 * chosen option keeps its end flag, name and child options.
 */
package com.ellalin.desktop.module.promotion.ui.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.module.promotion.ui.PromotionGoodsSelectDialog;
import com.ellalin.desktop.module.promotion.ui.add.LimitPromotionActivity;
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionGoodsFilterAdapter;
import com.ellalin.desktop.module.promotion.ui.entrance.PromotionEntranceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The promotion form's goods picker filters by the enterprise's brands
 * (Goods_GoodsBrandListByPage_Get) and the values of its goods attributes and specifications
 * (Goods_EntAttributeListGet_Get): the filter dialog lists them under their headers.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsFilterDialogTest extends StandInTestCase {

    @Test
    public void thePickersFilterListsBrandsAndAttributes() throws Exception {
        logInAsAdmin();
        PromotionEntranceActivity entrance = Robolectric.buildActivity(PromotionEntranceActivity.class).setup().get();
        RecyclerView types = entrance.findViewById(R.id.rv_plan_entrance);
        // The list is used only after it has seven types and at least one laid-out row, because
        // getChildAt(0) needs a view.
        awaitTrue(() -> types.getAdapter().getItemCount() == 7 && types.getChildCount() > 0);
        types.getChildAt(0).performClick();
        // The form is built from the Intent the tap started, so it gets the extras of the first
        // type.
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LimitPromotionActivity activity = Robolectric.buildActivity(LimitPromotionActivity.class, create).setup().get();

        activity.findViewById(R.id.tv_promotion_add_goods).performClick();
        Fragment[] picker = new Fragment[1];
        // The lambda assigns the found dialog into the array while testing it. The view must not
        // be null, because findViewById is called on it next.
        awaitTrue(() -> (picker[0] = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PromotionGoodsSelectDialog && f.getView() != null).findFirst().orElse(null)) != null);
        picker[0].getView().findViewById(R.id.fb_filter).performClick();
        Fragment[] filter = new Fragment[1];
        // The filter dialog is looked up in the picker's child fragment manager, not the
        // activity's, since the picker opened it.
        awaitTrue(() -> (filter[0] = picker[0].getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsFilterDialog && f.getView() != null).findFirst().orElse(null)) != null);
        RecyclerView options = filter[0].getView().findViewById(R.id.rv_attribute);
        PromotionGoodsFilterAdapter adapter = (PromotionGoodsFilterAdapter) options.getAdapter();
        // The options load asynchronously, so the wait needs both adapter data and laid-out rows.
        awaitTrue(() -> adapter.getData().size() > 0 && options.getChildCount() > 0);

        List<String> names = adapter.getData().stream().map(o -> o.getName()).collect(Collectors.toList());
        // The list is flat, and each header is followed by its values. The brand header comes
        // first with its brands, then each attribute or specification name with its values: Origin
        // with Local and Imported, and Size with S, M and L.
        assertEquals(List.of(activity.getString(R.string.brand), "Sample Springs", "Sample Tea", "Origin", "Local", "Imported",
                "Size", "S", "M", "L"), names);
    }

    @Test
    public void theChosenOptionsKeepTheirFlagNameAndOptionsThroughTheDialogsSavedArguments() {
        GoodsAttributeOption small = new GoodsAttributeOption();
        small.setAttributeID("A1");
        small.setOptionID("O1");
        small.setValue("S");
        GoodsAttributeOption size = new GoodsAttributeOption();
        size.setAttributeID("A1");
        size.setOptionID("O1");
        size.setValue("Size");
        size.setOptionName("Size");
        // setEnd("1") is expected to make isEndStatus() true after the round trip.
        size.setEnd("1");
        size.setChilds(new ArrayList<>(List.of(small)));
        // The first list is empty. The chosen option goes in the second list, which the test later
        // reads back under the "data2" key.
        GoodsFilterDialog dialog = GoodsFilterDialog.newInstance(new ArrayList<>(), new ArrayList<>(List.of(size)));

        // the arguments as the fragment's saved state carries them across a recreation
        Parcel parcel = Parcel.obtain();
        GoodsAttributeOption restored;
        try {
            // Writing the bundle and reading it back from position 0 forces every parcelable in
            // the arguments to be written out and rebuilt.
            parcel.writeBundle(dialog.getArguments());
            parcel.setDataPosition(0);
            // The class loader lets the bundle rebuild GoodsAttributeOption objects when the list
            // is read.
            Bundle arguments = parcel.readBundle(GoodsAttributeOption.class.getClassLoader());
            restored = (GoodsAttributeOption) arguments.getParcelableArrayList("data2").get(0);
        } finally {
            // The parcel is recycled in finally, so it goes back to the pool even if reading
            // fails.
            parcel.recycle();
        }

        assertTrue(restored.isEndStatus());
        assertEquals("Size", restored.getOptionName());
        // The child list must survive too, with exactly one child whose value is "S".
        assertEquals(1, restored.getChilds().size());
        assertEquals("S", restored.getChilds().get(0).getValue());
    }
}
