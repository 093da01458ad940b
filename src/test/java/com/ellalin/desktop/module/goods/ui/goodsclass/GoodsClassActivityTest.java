package com.ellalin.desktop.module.goods.ui.goodsclass;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsChildChoiceAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassMultiItemAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * J73: the goods-class screen syncs the classes and shows them after the "uncategorized" row; a
 * tapped class lists its goods; a class added in GoodsClassEditOrAddDialog reaches the service as a
 * root class and the tree.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsClassActivityTest extends StandInTestCase {

    @Test
    public void classListsItsGoodsAndANewClassIsAdded() throws Exception {
        // the service keeps root classes under the empty parent, as the add dialog sends them
        for (JsonObject gc : store().table("GoodsClass")) {
            gc.addProperty("ParentClassID", "");
        }
        logInAsAdmin();
        GoodsClassActivity activity = Robolectric.buildActivity(GoodsClassActivity.class).setup().get();
        RecyclerView classes = activity.findViewById(R.id.rv_goods_class);
        awaitTrue(() -> classes(classes) == 3);

        RecyclerView goods = activity.findViewById(R.id.rv_goods_edit);
        classes.getChildAt(1).performClick();
        awaitTrue(() -> ((GoodsChildChoiceAdapter) goods.getAdapter()).getData().size() == 2);

        activity.findViewById(R.id.tv_add_goods_class).performClick();
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GoodsClassEditOrAddDialog));
        View dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsClassEditOrAddDialog).findFirst().get().getView();
        ((EditText) dialog.findViewById(R.id.et_goods_class_name)).setText("Fruit");
        ((EditText) dialog.findViewById(R.id.et_goods_class_code)).setText("03");
        dialog.findViewById(R.id.tv_done).performClick();

        awaitTrue(() -> classes(classes) == 4);
        List<JsonObject> rows = store().table("GoodsClass");
        assertEquals("Fruit", rows.get(rows.size() - 1).get("ClassName").getAsString());
        assertEquals("", rows.get(rows.size() - 1).get("ParentClassID").getAsString());
    }

    /** The rows of the class tree ("uncategorized" first). */
    private static int classes(RecyclerView tree) {
        return ((GoodsClassMultiItemAdapter) tree.getAdapter()).getData().size();
    }
}
