package com.ellalin.desktop.module.goods.ui.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.desktop.R;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.ui.archive.adapter.SpecTypeSelectRvAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The goods route service opens the goods form for a scanned barcode; the barcode library
 * fills in the goods, and saving (without an image) adds it with its spec at the service. The
 * form edits a goods item's price, and a copy under a new code and name becomes a new goods item;
 * a name the enterprise already has is saved only once the user confirms it. The form offers the
 * enterprise's stored specifications and their values for a multi-spec goods item, and each saved
 * spec is named by its value. A goods item saved in the very second a sync answered still reaches
 * the device at the next sync.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class GoodsArchiveActivityTest extends StandInTestCase {

    private GoodsArchiveActivity mActivity;

    @Test
    public void scannedBarcodeGoodsIsAdded() throws Exception {
        open(provider -> provider.createAddGoodsIntent(RuntimeEnvironment.getApplication(), "6900000000042"));
        awaitTrue(() -> "Green tea 500ml".equals(text(R.id.cet_goods_name)));
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();

        awaitTrue(mActivity::isFinishing);
        JsonObject goods = goods("GoodsName", "Green tea 500ml");
        assertEquals("6900000000042", goods.get("GoodsCode").getAsString());
        assertEquals("4.00", goods.get("PosPrice").getAsString());
        assertTrue(store().table("Sku").stream().anyMatch(sku -> sku.get("GoodsID").equals(goods.get("GoodsID"))));
    }

    @Test
    public void editedPriceAndCopyReachTheService() throws Exception {
        open(provider -> provider.createEditGoodsIntent(RuntimeEnvironment.getApplication(), "880600000002"));
        awaitTrue(() -> "Cola 330ml".equals(text(R.id.cet_goods_name)));
        ((EditText) mActivity.findViewById(R.id.cet_pos_price)).setText("3.80");
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();
        awaitTrue(mActivity::isFinishing);
        assertEquals("3.80", goods("GoodsID", "880600000002").get("PosPrice").getAsString());

        open(provider -> provider.createCopyGoodsIntent(RuntimeEnvironment.getApplication(), "880600000002"));
        awaitTrue(() -> "Cola 330ml".equals(text(R.id.cet_goods_name)));
        ((EditText) mActivity.findViewById(R.id.cet_goods_name)).setText("Cola zero 330ml");
        ((EditText) mActivity.findViewById(R.id.cet_goods_code)).setText("1003");
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();
        awaitTrue(mActivity::isFinishing);
        assertEquals("1003", goods("GoodsName", "Cola zero 330ml").get("GoodsCode").getAsString());
    }

    /** The service answers a goods name it already has with 57055: the form asks, and only "OK" saves it. */
    @Test
    public void existingNameIsSavedOnlyAfterConfirming() throws Exception {
        open(provider -> provider.createEditGoodsIntent(RuntimeEnvironment.getApplication(), "880600000002"));
        awaitTrue(() -> "Cola 330ml".equals(text(R.id.cet_goods_name)));
        ((EditText) mActivity.findViewById(R.id.cet_goods_name)).setText("Mineral water 550ml");
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();

        awaitTrue(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("Cola 330ml", goods("GoodsID", "880600000002").get("GoodsName").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        awaitTrue(mActivity::isFinishing);
        assertEquals("Mineral water 550ml", goods("GoodsID", "880600000002").get("GoodsName").getAsString());
    }

    @Test
    public void storedSpecificationsAreOffered() throws Exception {
        open(provider -> provider.createAddGoodsIntent(RuntimeEnvironment.getApplication(), "6900000000042"));
        awaitTrue(() -> "Green tea 500ml".equals(text(R.id.cet_goods_name)));
        mActivity.findViewById(R.id.rb_multi_spec).performClick();

        RecyclerView specs = mActivity.findViewById(R.id.rv_spec_type_select);
        SpecTypeSelectRvAdapter offered = (SpecTypeSelectRvAdapter) specs.getAdapter();
        awaitTrue(() -> offered.getData().size() == 1 && specs.isShown());
        SpecType size = offered.getData().get(0);
        assertEquals("Size", size.getAttributeName());
        assertEquals(List.of("S", "M", "L"), size.getSpecTypeValueList().stream().map(SpecTypeValue::getValue)
                .collect(Collectors.toList()));

        // all three sizes saved: each spec is named by its size and has its own code
        specs.getLayoutManager().findViewByPosition(0).findViewById(R.id.rb_spec_type).performClick();
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();
        awaitTrue(mActivity::isFinishing);
        JsonObject goods = goods("GoodsName", "Green tea 500ml");
        List<JsonObject> skus = store().table("Sku").stream().filter(sku -> sku.get("GoodsID").equals(goods.get("GoodsID")))
                .collect(Collectors.toList());
        assertEquals(List.of("S", "M", "L"), skus.stream().map(sku -> sku.get("SkuName").getAsString()).collect(Collectors.toList()));
        assertEquals(3, skus.stream().map(sku -> sku.get("SkuCode").getAsString()).distinct().count());
    }

    /** One size tapped first, then the type's button checks all sizes: all three are saved. */
    @Test
    public void allValuesCheckedAfterOneAreSaved() throws Exception {
        open(provider -> provider.createAddGoodsIntent(RuntimeEnvironment.getApplication(), "6900000000042"));
        awaitTrue(() -> "Green tea 500ml".equals(text(R.id.cet_goods_name)));
        mActivity.findViewById(R.id.rb_multi_spec).performClick();
        RecyclerView specs = mActivity.findViewById(R.id.rv_spec_type_select);
        awaitTrue(() -> specs.getAdapter().getItemCount() == 1 && specs.isShown() && specs.getChildCount() == 1);

        View row = specs.getLayoutManager().findViewByPosition(0);
        ((ViewGroup) row.findViewById(R.id.tfl_spec_type_value)).getChildAt(0).performClick();
        row.findViewById(R.id.rb_spec_type).performClick();
        mActivity.findViewById(R.id.tv_save_and_quit).performClick();
        awaitTrue(mActivity::isFinishing);
        JsonObject goods = goods("GoodsName", "Green tea 500ml");
        assertEquals(List.of("S", "M", "L"), store().table("Sku").stream().filter(sku -> sku.get("GoodsID").equals(goods.get("GoodsID")))
                .map(sku -> sku.get("SkuName").getAsString()).collect(Collectors.toList()));
    }

    /**
     * The device asks for the goods changed since the server time of its last sync, in whole seconds; the
     * back office saves a goods item in that same second (its ModifyDate is that second).
     */
    @Test
    public void goodsSavedInTheSecondOfASyncReachTheNextSync() throws Exception {
        logInAsAdmin();
        syncGoods();
        Goods[] last = new Goods[1];
        new GoodsLocalDataService().getLastGoods(GlobalVariables.share().getMyUser().getEntID(), new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods goods) {
                last[0] = goods;
            }

            @Override
            public void error(int code, String message) {
            }
        });
        awaitTrue(() -> last[0] != null);
        JsonObject cola = goods("GoodsID", "880600000002");
        cola.addProperty("PosPrice", "3.90");
        cola.addProperty("ModifyDate", last[0].getCurrentDate());

        syncGoods();
        List<List<Goods>> local = new ArrayList<>();
        new GoodsLocalDataService().queryGoodsListByGoodID("880600000002", new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goods) {
                local.add(goods);
            }

            @Override
            public void error(int code, String message) {
            }
        });
        awaitTrue(() -> !local.isEmpty());
        assertEquals(0, new BigDecimal("3.90").compareTo(new BigDecimal(local.get(0).get(0).getPosPrice())));
    }

    private interface IntentOf {
        Intent of(IGoodsProvider provider);
    }

    /** Opens the form with the Intent the program's goods route service makes, logging in first. */
    private void open(IntentOf intent) throws Exception {
        if (mActivity == null) {
        logInAsAdmin();
        }
        IGoodsProvider provider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
        mActivity = Robolectric.buildActivity(GoodsArchiveActivity.class, intent.of(provider)).setup().get();
    }

    private String text(int id) {
        return ((EditText) mActivity.findViewById(id)).getText().toString();
    }

    private static JsonObject goods(String field, String value) throws Exception {
        List<JsonObject> rows = store().table("Goods");
        return rows.stream().filter(r -> r.has(field) && value.equals(r.get(field).getAsString())).findFirst().get();
    }
}
