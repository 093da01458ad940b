package com.ellalin.desktop.module.sales.ui.scale;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.ellalin.android.common.store.Remember;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.common.usb.USBPrinter;
import com.ellalin.desktop.dao.sheet.GoodsSkuItemsDao;
import com.ellalin.desktop.dao.sheet.PosSheetDao;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.sales.CashierTestCase;
import com.ellalin.desktop.module.sales.ui.scale.device.CommonWeighResult;
import com.ellalin.desktop.module.sales.ui.weighingdialog.GoodsWeighingDialog;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.google.gson.JsonObject;
import com.sunmi.scalelibrary.ScaleManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * On a Sunmi S2 a scanned weighed goods (GoodsTypeID 7) opens ScaleDialogFragment; a load put
 * on the built-in scale settles, Add is enabled and the line is added at its weight (kg, the
 * enterprise's weighing unit) and price.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScaleDialogFragmentTest extends CashierTestCase {

    @After
    public void emptyTheScale() {
        ScaleManager.getInstance(RuntimeEnvironment.getApplication()).setGrossWeight(0);
    }

    /** The stand-in scale outlives the test; a preset tare left on it would weigh the next load. */
    @After
    public void clearTheTare() throws Exception {
        ScaleManager.getInstance(RuntimeEnvironment.getApplication()).digitalTare(0);
    }

    @Test
    public void settledLoadIsAddedAtItsWeightAndPrice() throws Exception {
        addApples();
        ShadowBuild.setDevice("S2");
        ShadowBuild.setModel("S2");
        PosHomeActivity home = openCashier();
        User user = GlobalVariables.share().getMyUser();
        String sheetID = new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()).getSheetID();

        scan(home, "2900000000009");
        awaitTrue(() -> dialog(home.getSupportFragmentManager(), "ScaleDialogFragment") != null);
        Dialog scale = dialog(home.getSupportFragmentManager(), "ScaleDialogFragment").getDialog();
        ScaleManager.getInstance(RuntimeEnvironment.getApplication()).setGrossWeight(1250);
        awaitTrue(() -> scale.findViewById(R.id.cv_add).isEnabled());
        clearLastClick();
        scale.findViewById(R.id.cv_add).performClick();

        awaitTrue(() -> !new GoodsSkuItemsDao().getBySheetID(sheetID).isEmpty());
        List<GoodsSkuItems> lines = new GoodsSkuItemsDao().getBySheetID(sheetID);
        assertEquals(0, new BigDecimal("1.25").compareTo(new BigDecimal(lines.get(0).getQua())));
        assertEquals(0, new BigDecimal("25.00").compareTo(new BigDecimal(lines.get(0).getAmo())));
    }

    /**
     * With a preset tare: the cashier types the container's weight, 0.251 kg, into "preset tare";
     * the scale takes 251 g off a load of 1.256 kg, leaving 1005 g, which the line shows to two places
     * (half-even) as 1.00 kg at 20.00. A tare of 250 g would leave 1006 g: 1.01 kg at 20.20.
     */
    @Test
    public void presetTareTypedInKgIsTakenOffTheLoad() throws Exception {
        addApples();
        ShadowBuild.setDevice("S2");
        ShadowBuild.setModel("S2");
        // The built-in scale, as the scale settings store it when chosen.
        Remember.putInt("weightDevice", 1);
        PosHomeActivity home = openCashier();
        User user = GlobalVariables.share().getMyUser();
        String sheetID = new PosSheetDao().getLastDoSheetByEntID(user.getEntID(), user.getBaseID(), user.getUserID()).getSheetID();

        scan(home, "2900000000009");
        awaitTrue(() -> dialog(home.getSupportFragmentManager(), "ScaleDialogFragment") != null);
        Dialog scale = dialog(home.getSupportFragmentManager(), "ScaleDialogFragment").getDialog();
        clearLastClick();
        scale.findViewById(R.id.cv_preset_tare).performClick();
        Dialog tare = awaitDialog(home, GoodsWeighingDialog.class).getDialog();
        ((EditText) tare.findViewById(R.id.et_goods_weigh)).setText("0.251");
        clearLastClick();
        ((DigitalKeyboard) tare.findViewById(R.id.digital_keyboard)).getBtnOK().performClick();
        awaitTrue(() -> !tare.isShowing());
        ScaleManager.getInstance(RuntimeEnvironment.getApplication()).setGrossWeight(1256);
        awaitTrue(() -> scale.findViewById(R.id.cv_add).isEnabled());
        clearLastClick();
        scale.findViewById(R.id.cv_add).performClick();

        awaitTrue(() -> !new GoodsSkuItemsDao().getBySheetID(sheetID).isEmpty());
        List<GoodsSkuItems> lines = new GoodsSkuItemsDao().getBySheetID(sheetID);
        assertEquals(0, new BigDecimal("1.00").compareTo(new BigDecimal(lines.get(0).getQua())));
        assertEquals(0, new BigDecimal("20.00").compareTo(new BigDecimal(lines.get(0).getAmo())));
    }

    /**
     * With the USB scale chosen (weightDevice 3), the open dialog reports a USB printer unplugged
     * to its USB listener; once the dialog is closed, the next unplug no longer reaches it, as
     * USBPrinter has let the closed dialog go.
     */
    @Test
    public void aClosedUsbScaleDialogHearsNoMoreUsbEvents() throws Exception {
        addApples();
        Remember.putInt("weightDevice", 3);
        PosHomeActivity home = openCashier();

        scan(home, "2900000000009");
        awaitTrue(() -> dialog(home.getSupportFragmentManager(), "ScaleDialogFragment") != null);
        ScaleDialogFragment fragment = (ScaleDialogFragment) dialog(home.getSupportFragmentManager(), "ScaleDialogFragment");
        AtomicInteger changes = new AtomicInteger();
        fragment.setOnUsbChangeListener(hasConnect -> changes.incrementAndGet());
        unplugUsb();
        awaitTrue(() -> changes.get() == 1);

        AtomicBoolean destroyed = new AtomicBoolean();
        fragment.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> destroyed.set(event == Lifecycle.Event.ON_DESTROY));
        clearLastClick();
        fragment.getDialog().findViewById(R.id.ll_close).performClick();
        awaitTrue(destroyed::get);
        // A listener of its own shows when the second unplug has gone round USBPrinter's listeners.
        AtomicInteger delivered = new AtomicInteger();
        USBPrinter.OnUsbConnectListener probe = new USBPrinter.OnUsbConnectListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onPermission(boolean b) {
            }

            @Override
            public void onDisconnect() {
                delivered.incrementAndGet();
            }
        };
        USBPrinter.getInstance().addOnUsbConnectListener(probe);
        try {
            unplugUsb();
            awaitTrue(() -> delivered.get() == 1);
        } finally {
            USBPrinter.getInstance().removeOnUsbConnectListener(probe);
        }
        assertEquals(1, changes.get());
    }

    /** Android's broadcast when a USB device is unplugged, which USBPrinter's receiver answers with a rescan. */
    private static void unplugUsb() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
    }

    /** Live weighing: a load whose last unsettled reading (1.24 kg) differs from where it settles (1.25 kg) is confirmed. */
    @Test
    public void aLoadSettlingAfterADifferentReadingIsConfirmed() throws Exception {
        LivingWeightHelper helper = new LivingWeightHelper();
        helper.setup(0.01f);
        helper.setOnResultListener(view(LivingWeightHelper.OnResultListener.class));
        helper.start(reading(1.24f, false), true);
        helper.start(reading(1.25f, true), true);
        awaitTrue(() -> mCalls.containsKey("onSuccess"));
        assertEquals(1.25f, ((CommonWeighResult) mCalls.get("onSuccess")[0]).getNetWeight(), 0f);
    }

    private static CommonWeighResult reading(float netWeight, boolean stable) {
        CommonWeighResult r = new CommonWeighResult();
        r.setNetWeight(netWeight);
        r.setStable(stable);
        return r;
    }

    /** Puts Apples on the shelf: weighed goods (GoodsTypeID 7) sold by the kg at 20.00, barcode 2900000000009. */
    private static void addApples() throws Exception {
        StubStore store = store();
        String[][] goods = {{"GoodsID", "880600000090"}, {"EntID", "880000000001"}, {"GoodsCode", "9001"},
                {"GoodsName", "Apples"}, {"ClassID", "880500000001"}, {"ClassName", "Drinks"}, {"Unit", "kg"},
                {"PCode", "2900000000009"}, {"SalesPrice", "20.00"}, {"PosPrice", "20.00"}, {"PurPrice", "12.00"},
                {"Status", "1"}, {"IsEnable", "1"}, {"IsInventory", "1"}, {"GoodsTypeID", "7"}, {"ModifyDate", "2024-01-02 09:00:00"}};
        store.table("Goods").add(row(goods));
        String[][] sku = {{"SkuID", "880700000090"}, {"GoodsID", "880600000090"}, {"EntID", "880000000001"},
                {"SkuCode", "2900000000009"}, {"GoodsName", "Apples"}, {"SkuName", ""}, {"SalesPrice", "20.00"},
                {"PosPrice", "20.00"}, {"Status", "1"}, {"SkuItems", ""}, {"GoodsTypeID", "7"}};
        store.table("Sku").add(row(sku));
        String[][] shelf = {{"EntID", "880000000001"}, {"GoodsID", "880600000090"}, {"ShopID", "880200000001"},
                {"Status", "1"}, {"ModifyDate", "2024-01-02 09:00:00"}};
        store.table("ShopGoods").add(row(shelf));
        String[][] classed = {{"EntID", "880000000001"}, {"GoodsID", "880600000090"}, {"ClassID", "880500000001"},
                {"ParentClassID", ""}, {"Status", "1"}, {"ModifyDate", "2024-01-02 09:00:00"}};
        store.table("GoodsIDClass").add(row(classed));
    }

    private static JsonObject row(String[][] fields) {
        JsonObject r = new JsonObject();
        for (String[] f : fields) {
            r.addProperty(f[0], f[1]);
        }
        return r;
    }
}
