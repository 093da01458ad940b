/*
 * Opens the specification screen as the administrator, checks its one seeded row, then adds a
 * specification with one value through the edit dialog and waits for a second row.
 */
package com.ellalin.desktop.module.goods.ui.goodsspec;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The specification screen lists the specifications with their values; one added in
 * GoodsSpecEditDialog with a value reaches the service and the list.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsSpecActivityTest extends StandInTestCase {

    @Test
    public void listsSpecsAndAddsOneWithAValue() throws Exception {
        logInAsAdmin();
        GoodsSpecActivity activity = Robolectric.buildActivity(GoodsSpecActivity.class).setup().get();
        RecyclerView specs = activity.findViewById(R.id.rv_goods_spec);
        awaitTrue(() -> specs.getChildCount() == 1);
        // A row's tv_spec_name shows the specification's values joined by commas, here the seeded
        // S, M and L, and not its name.
        assertEquals("S,M,L", ((TextView) specs.getChildAt(0).findViewById(R.id.tv_spec_name)).getText().toString());

        activity.findViewById(R.id.tv_add_goods_spec).performClick();
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GoodsSpecEditDialog));
        View dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsSpecEditDialog).findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.et_spec_group_input)).setText("Colour");
        // The add button creates one empty value row; the wait makes sure it is laid out before
        // its field is read.
        dialog.findViewById(R.id.ll_add_spec).performClick();
        RecyclerView values = dialog.findViewById(R.id.rv_goods_spec_input);
        awaitTrue(() -> values.getChildCount() == 1);
        EditText value = values.getChildAt(0).findViewById(R.id.et_spec_name);
        // The field gets focus before its text is set, as it would when a user types.
        value.requestFocus();
        value.setText("Red");
        dialog.findViewById(R.id.tv_save).performClick();

        awaitTrue(() -> specs.getChildCount() == 2);
        // The new row shows its single value, Red, in the same way the seeded row shows its
        // values.
        assertEquals("Red", ((TextView) specs.getChildAt(1).findViewById(R.id.tv_spec_name)).getText().toString());
    }
}
