/*
 * One test opens Settings › scale, waits for the unit loaded from the system parameters, turns the
 * barcode switch on, enters a prefix and saves, then reads the SysParams table through parm to see
 * what changed. The other test drives the shared BLE helper directly with no screen: cycle, then a
 * listener, then a connection attempt, and it waits for the failure report. parm is the only
 * shared helper, and it wraps the store's checked exception so the awaitTrue lambdas can call it.
 */
package com.ellalin.desktop.module.setting.ui.scale;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.clj.fastble.data.BleDevice;
import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.setting.scale.ui.BleBluetoothHelper;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scale settings (Settings › scale): the enterprise's weighing unit shows from its system
 * parameters; turning the scale barcode on with a prefix and saving changes the parameter.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScaleSettingFragmentTest extends StandInTestCase {

    @Test
    public void theBarcodePrefixIsSaved() throws Exception {
        logInAsAdmin();
        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        home.findViewById(R.id.ll_main_setting).performClick();
        awaitTrue(() -> home.findViewById(R.id.rl_other_scale) != null);
        home.findViewById(R.id.rl_other_scale).performClick();
        Fragment[] page = new Fragment[1];
        // The "kg" unit only appears once the parameters have loaded, so the switch and the prefix
        // field are touched only after that.
        awaitTrue(() -> (page[0] = firstOfType(home.getSupportFragmentManager(), ScaleSettingFragment.class)) != null && page[0].getView() != null
                && "kg".contentEquals(((TextView) page[0].getView().findViewById(R.id.weightUnit)).getText()));

        // The switch is turned on before the prefix is typed, so the save carries the barcode
        // setting together with the prefix.
        page[0].getView().findViewById(R.id.iosSwitch).performClick();
        ((EditText) page[0].getView().findViewById(R.id.etBarcodeLeft)).setText("21");
        page[0].getView().findViewById(R.id.save).performClick();
        // The save is asynchronous, so the test waits until the stored BarCodeLeft value becomes
        // "21".
        awaitTrue(() -> "21".equals(parm("BarCodeLeft")));
        // WeighingUnit must still hold "0", the same value that showed as "kg", so saving the
        // prefix leaves the unit alone.
        assertEquals("0", parm("WeighingUnit"));
    }

    /** The shared BLE scale helper, once cycled, still takes a listener and tells it how the next connection went. */
    @Test
    public void theBleHelperStillReportsAfterItsCycle() throws Exception {
        BleBluetoothHelper helper = BleBluetoothHelper.getInstance();
        // cycle runs before the listener is set, so the test covers the helper after its cycle.
        helper.cycle();
        helper.setConnectProgress(view(BleBluetoothHelper.ConnectProgress.class));
        helper.connectBlueTooth(new BleDevice("Scale", "00:11:22:33:44:55"), RuntimeEnvironment.getApplication());
        // The test passes only when mCalls records onConnectFail for the attempt on this device.
        awaitTrue(() -> mCalls.containsKey("onConnectFail"));
        // getInstance returns one shared helper, so the callback is removed before the test ends.
        helper.blueToothRemoveCallBack();
    }

    /**
     * Returns the ParmValue of the first SysParams row whose ParmID equals id, or null when no row
     * matches; a store failure is rethrown as IllegalStateException, because the awaitTrue lambdas
     * cannot throw checked exceptions.
     */
    private static String parm(String id) {
        List<JsonObject> parms;
        try {
            parms = store().table("SysParams");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject r : parms) {
            if (id.equals(r.get("ParmID").getAsString())) {
                return r.get("ParmValue").getAsString();
            }
        }
        return null;
    }
}
