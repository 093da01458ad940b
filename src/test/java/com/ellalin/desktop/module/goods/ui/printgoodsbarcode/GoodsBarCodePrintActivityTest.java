package com.ellalin.desktop.module.goods.ui.printgoodsbarcode;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter.GoodsPrintAdapter;
import com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter.GoodsSelectPrintAdapter;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * On a Sunmi terminal, a goods item picked from the list goes to the print list, and "print"
 * sends the label data the service renders for the user's POS110 barcode setting to the built-in
 * printer.
 */
@Config(qualifiers = "w1280dp-h2400dp")
public class GoodsBarCodePrintActivityTest extends StandInTestCase {

    @Test
    public void pickedGoodsLabelReachesThePrinter() throws Exception {
        ShadowBuild.setBrand("SUNMI");
        // the administrator's barcode-label setting: the device's own POS110 label printer
        store().table("PrintSet").add(JsonParser.parseString("{\"EntID\": \"880000000001\", \"UserID\": \"880100000001\", \"PrintSheetTypeID\": \"BARCODE\", \"PrintSheetTypeName\": \"Barcode label\", \"Status\": \"0\", \"AutoPrintEventStatus\": \"0\", \"IsPrintSplit\": \"0\"}").getAsJsonObject());
        store().table("PrintSetItems").add(JsonParser.parseString("{\"EntID\": \"880000000001\", \"UserID\": \"880100000001\", \"PrintSheetTypeID\": \"BARCODE\", \"TemplateID\": \"TPL-BARCODE-40X30\", \"TemplateName\": \"Label 40x30\", \"PrinterID\": \"PR0001\", \"PrinterName\": \"Label printer\", \"PrinterTypeID\": \"PRINTERTYPE_POS110\", \"PortType\": \"Local\", \"PrintTimes\": \"1\"}").getAsJsonObject());
        logInAsAdmin();
        // the local goods the home screen syncs
        syncGoods();
        IWoyouService.Stub.RAW_DATA.clear();

        GoodsBarCodePrintActivity activity = Robolectric.buildActivity(GoodsBarCodePrintActivity.class).setup().get();
        // the goods list (the print list's empty view reuses its id, so it is found by its adapter)
        RecyclerView goods = listOf(activity.getWindow().getDecorView(), GoodsSelectPrintAdapter.class);
        awaitTrue(() -> ((GoodsSelectPrintAdapter) goods.getAdapter()).getData().size() == 3);
        // a pick is matched against the page once its stock has been merged in (retailGoods)
        Field stocked = GoodsBarCodePrintActivity.class.getDeclaredField("retailGoods");
        stocked.setAccessible(true);
        awaitTrue(() -> {
            try {
                return stocked.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        goods.getChildAt(1).performClick();
        RecyclerView labels = listOf(activity.getWindow().getDecorView(), GoodsPrintAdapter.class);
        awaitTrue(() -> ((GoodsPrintAdapter) labels.getAdapter()).getData().size() == 1);
        // the print panel's own print button, under its list (the list's empty view repeats its id too)
        ViewGroup screen = activity.findViewById(R.id.rl_goods);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.tv_print) {
                screen.getChildAt(i).performClick();
            }
        }

        awaitTrue(() -> !IWoyouService.Stub.RAW_DATA.isEmpty());
        StringBuilder sent = new StringBuilder();
        for (byte[] data : IWoyouService.Stub.RAW_DATA) {
            sent.append(new String(data, StandardCharsets.UTF_8));
        }
        assertTrue(sent.toString(), sent.indexOf("Cola 330ml") >= 0 && sent.indexOf("6900000000028") >= 0);
    }

    /** A goods item tapped as soon as the list shows, before its stock has come, still goes to the print list. */
    @Test
    public void goodsPickedBeforeItsStockGoesToThePrintList() throws Exception {
        logInAsAdmin();
        syncGoods();
        GoodsBarCodePrintActivity activity = Robolectric.buildActivity(GoodsBarCodePrintActivity.class).setup().get();
        RecyclerView goods = listOf(activity.getWindow().getDecorView(), GoodsSelectPrintAdapter.class);
        // the service is kept busy from the moment the list fills, so the stock request waits
        Object service = store();
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch free = new CountDownLatch(1);
        goods.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (busy.getCount() > 0 && !((GoodsSelectPrintAdapter) goods.getAdapter()).getData().isEmpty()) {
                    new Thread(() -> {
                        synchronized (service) {
                            busy.countDown();
                            try {
                                free.await();
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }).start();
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        });
        try {
            awaitTrue(() -> goods.getChildCount() == 3);
            goods.getChildAt(1).performClick();
            RecyclerView labels = listOf(activity.getWindow().getDecorView(), GoodsPrintAdapter.class);
            awaitTrue(() -> ((GoodsPrintAdapter) labels.getAdapter()).getData().size() == 1);
        } finally {
            free.countDown();
        }
    }

    private static RecyclerView listOf(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listOf(((ViewGroup) view).getChildAt(i), adapterType);
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
