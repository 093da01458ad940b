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
 * The goods-class screen syncs the classes and shows them after the "uncategorized" row; a
 * tapped class lists its goods; a class added in GoodsClassEditOrAddDialog reaches the service as a
 * root class and the tree; goods picked in GoodsClassChoiceAddDialog are put in a class, and goods checked
 * in the edit mode are taken out of it again.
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

    @Test
    public void goodsArePutInAClassAndTakenOut() throws Exception {
        logInAsAdmin();
        GoodsClassActivity activity = Robolectric.buildActivity(GoodsClassActivity.class).setup().get();
        RecyclerView classes = activity.findViewById(R.id.rv_goods_class);
        awaitTrue(() -> classes(classes) == 3);
        RecyclerView goods = activity.findViewById(R.id.rv_goods_edit);
        GoodsChildChoiceAdapter inClass = (GoodsChildChoiceAdapter) goods.getAdapter();
        classes.scrollToPosition(2);
        View[] snacks = new View[1];
        awaitTrue(() -> (snacks[0] = rowSaying(classes, "Snacks")) != null);
        snacks[0].performClick();
        awaitTrue(() -> inClass.getData().size() == 1 && "Potato chips 70g".equals(inClass.getData().get(0).getGoodsName()));

        // "add goods" lists the goods not in Snacks yet; the water is picked and added
        activity.findViewById(R.id.tv_goods_add).performClick();
        awaitTrue(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GoodsClassChoiceAddDialog));
        View dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsClassChoiceAddDialog).findFirst().get().getView();
        RecyclerView choice = dialog.findViewById(R.id.rv_goods_choice);
        awaitTrue(() -> choice.getAdapter().getItemCount() == 2 && rowSaying(choice, "Mineral water 550ml") != null);
        rowSaying(choice, "Mineral water 550ml").performClick();
        dialog.findViewById(R.id.tv_done).performClick();
        awaitTrue(() -> inClass.getData().size() == 2);
        assertEquals("1", link("880600000001", "880500000002").get("Status").getAsString());

        // in the edit mode the checked water is taken out of Snacks again
        activity.findViewById(R.id.tv_goods_edit).performClick();
        for (int i = 0; i < inClass.getData().size(); i++) {
            if ("Mineral water 550ml".equals(inClass.getData().get(i).getGoodsName())) {
                goods.scrollToPosition(i);
            }
        }
        awaitTrue(() -> rowSaying(goods, "Mineral water 550ml") != null
                && rowSaying(goods, "Mineral water 550ml").findViewById(R.id.iv_check_image).isShown());
        rowSaying(goods, "Mineral water 550ml").performClick();
        awaitTrue(() -> inClass.getChoiceDatas().size() == 1);
        activity.findViewById(R.id.tv_goods_add).performClick();
        awaitTrue(() -> inClass.getData().size() == 1);
        assertEquals("0", link("880600000001", "880500000002").get("Status").getAsString());
        assertEquals("1", link("880600000001", "880500000001").get("Status").getAsString());
    }

    /** The service's link of the goods to the class. */
    private static JsonObject link(String goodsID, String classID) throws Exception {
        return store().table("GoodsIDClass").stream().filter(r -> goodsID.equals(r.get("GoodsID").getAsString())
                && classID.equals(r.get("ClassID").getAsString())).findFirst().get();
    }

    /** The rows of the class tree ("uncategorized" first). */
    private static int classes(RecyclerView tree) {
        return ((GoodsClassMultiItemAdapter) tree.getAdapter()).getData().size();
    }
}
