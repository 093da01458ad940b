package com.ellalin.desktop.module.setting.scale.ui;

import static com.dalnodor.album.DeviceGallery.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.setting.scale.adapter.SelectedGoodsAdapter;
import com.ellalin.desktop.module.setting.ui.scale.ScaleSettingFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scale settings add a networked label scale (its model from the service's scale models, the
 * address and port typed in, a weighed goods item picked) and edit it. "Send" on the scale's row
 * sends its goods to the scale's address with the app's own TCP client: a listener on the loopback,
 * whose port is typed in as the scale's, reads the TMF PLU record.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class DeviceOperateDialogTest extends StandInTestCase {

    private ServerSocket mScale;
    private final List<String> mReceived = new CopyOnWriteArrayList<>();

    @After
    public void closeTheScale() throws Exception {
        if (mScale != null) {
            mScale.close();
        }
    }

    @Test
    public void aScaleIsAddedEditedAndGetsItsGoods() throws Exception {
        listen();
        JsonObject apples = new JsonObject();
        for (String[] f : new String[][]{{"GoodsID", "880600000091"}, {"EntID", "880000000001"}, {"GoodsCode", "2001"},
                {"GoodsName", "Apples"}, {"Unit", "kg"}, {"GoodsTypeID", "7"}, {"PosPrice", "12.80"}, {"SalesPrice", "12.80"},
                {"Status", "1"}, {"IsEnable", "1"}, {"ModifyDate", "2024-01-04 09:00:00"}}) {
            apples.addProperty(f[0], f[1]);
        }
        store().table("Goods").add(apples);
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        awaitTrue(ShopGoodsDataSyncHelper::existLocalData);
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.rl_other_scale) != null);
        home.findViewById(R.id.rl_other_scale).performClick();
        Fragment[] page = new Fragment[1];
        awaitTrue(() -> (page[0] = firstOfType(home.getSupportFragmentManager(), ScaleSettingFragment.class)) != null
                && page[0].getView() != null);

        // add: model TMF, the listener's address, the apples
        page[0].getView().findViewById(R.id.btn_addNewDevice).performClick();
        View dialog = dialog(page[0]);
        awaitTrue(() -> row(dialog.findViewById(R.id.re_select_send_goods), R.id.tv_left_goods_name, "Apples") != null);
        pickModel(dialog);
        ((EditText) dialog.findViewById(R.id.et_device_name)).setText("Back counter scale");
        ((EditText) dialog.findViewById(R.id.et_ip_address)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.et_device_port)).setText(String.valueOf(mScale.getLocalPort()));
        row(dialog.findViewById(R.id.re_select_send_goods), R.id.tv_left_goods_name, "Apples").performClick();
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        RecyclerView devices = page[0].getView().findViewById(R.id.rv_device);
        awaitTrue(() -> row(devices, R.id.tv_device_name, "Back counter scale") != null);
        JsonObject device = store().table("EntDevices").stream()
                .filter(r -> "Back counter scale".equals(r.get("DeviceName").getAsString())).findFirst().get();
        assertEquals("127.0.0.1", device.get("DeviceIP").getAsString());
        assertEquals("TMF", device.get("DeviceModel").getAsString());
        assertEquals("880600000091", store().table("DeviceGoods").stream()
                .filter(r -> r.get("DeviceID").equals(device.get("DeviceID"))).findFirst().get().get("GoodsID").getAsString());

        // edit: the stored scale comes back into the form and is renamed
        row(devices, R.id.tv_device_name, "Back counter scale").findViewById(R.id.tv_edit).performClick();
        View edit = dialog(page[0]);
        awaitTrue(() -> "Back counter scale".contentEquals(((EditText) edit.findViewById(R.id.et_device_name)).getText())
                && ((SelectedGoodsAdapter) ((RecyclerView) edit.findViewById(R.id.re_selected_send_goods)).getAdapter())
                .getData().stream().anyMatch(g -> "Apples".equals(g.getGoodsName())));
        ((EditText) edit.findViewById(R.id.et_device_name)).setText("Fruit scale");
        // the model list and the stored scale load side by side: the model is picked again, the port typed after it
        pickModel(edit);
        ((EditText) edit.findViewById(R.id.et_device_port)).setText(String.valueOf(mScale.getLocalPort()));
        edit.findViewById(R.id.tv_dialog_ok).performClick();
        awaitTrue(() -> row(devices, R.id.tv_device_name, "Fruit scale") != null);
        assertEquals("Fruit scale", device.get("DeviceName").getAsString());
        assertEquals(String.valueOf(mScale.getLocalPort()), device.get("DevicePort").getAsString());

        // send: the scale receives the apples' PLU record (hot key 1, code, price in fen)
        row(devices, R.id.tv_device_name, "Fruit scale").findViewById(R.id.tv_send_plu).performClick();
        awaitTrue(() -> !mReceived.isEmpty());
        assertTrue(mReceived.get(0), mReceived.get(0).startsWith("!0V0001A0002001001280"));
    }

    /** A scale on the loopback: it takes one connection and keeps the lines it reads. */
    private void listen() throws Exception {
        mScale = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread reader = new Thread(() -> {
            try (Socket socket = mScale.accept();
                 BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty()) {
                        mReceived.add(line);
                    }
                }
            } catch (Exception e) {
                // closed at the end of the test
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** Opens the dialog's model list and taps TMF; the model sets the port, typed over afterwards. */
    private static void pickModel(View dialog) throws InterruptedException {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.findViewById(R.id.fsv_device_mode).findViewById(R.id.ll_switch).performClick();
        View[] tmf = new View[1];
        awaitTrue(() -> {
            PopupWindow models = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return models != null && models != before && models.isShowing()
                    && (tmf[0] = findText(models.getContentView(), "TMF")) != null;
        });
        tmf[0].performClick();
    }

    /** The newest DeviceOperateDialog of the page, once its view is there. */
    private static View dialog(Fragment page) throws InterruptedException {
        Fragment[] dialog = new Fragment[1];
        awaitTrue(() -> {
            dialog[0] = null;
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f instanceof DeviceOperateDialog && f.getView() != null) {
                    dialog[0] = f;
                }
            }
            return dialog[0] != null;
        });
        return dialog[0].getView();
    }

    /** The shown row of a list whose view id says text, or null. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
