package com.ellalin.desktop.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.dataservice.stub.StandInApplication;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.presenter.RLLoginPresenter;
import com.ellalin.desktop.module.sales.ui.salhome.SalHomeFragment;
import com.ellalin.desktop.module.workfunction.WorkFunctionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Issue 5: after a login against the data-service stand-in (what RLLoginPresenter leaves behind:
 * the user, its service addresses and system parameters), PosHomeActivity opens on a POS-sized
 * screen; its FragmentNavigator shows the first menu's fragment (cashier) in the content frame, a
 * slide-menu pick switches it to the work functions, whose BaseQuickAdapter list lays out its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class, qualifiers = "w1280dp-h800dp-land")
public class PosHomeActivityTest {

    private final Map<String, Object[]> mCalls = new HashMap<>();

    /** A process starts with no sync running; SyncManager would carry syncs of earlier tests in this JVM. */
    @Before
    public void forgetEarlierSyncs() throws Exception {
        Field instance = SyncManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Waits out the goods sync the home started, so no later test joins a sync left running here. */
    @After
    public void tearDown() throws Exception {
        AtomicBoolean ended = new AtomicBoolean();
        ShopGoodsDataSyncHelper.startSync(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                ended.set(true);
            }

            @Override
            public void onError(int code, String message) {
                ended.set(true);
            }
        });
        awaitTrue(ended::get);
        ARouter.getInstance().destroy();
    }

    @Test
    public void homeShowsTheCashierThenTheWorkFunctionRows() throws Exception {
        logIn("13800000001", "123456");

        PosHomeActivity home = Robolectric.buildActivity(PosHomeActivity.class).setup().get();
        Fragment cashier = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(cashier instanceof SalHomeFragment);
        assertTrue(cashier.isVisible());

        // the slide menu's fifth entry, as a tap in the drawer picks it
        ListView menu = home.findViewById(R.id.lv_menu);
        menu.performItemClick(null, 4, 4);
        Fragment work = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(work instanceof WorkFunctionFragment);
        assertTrue(work.isVisible() && cashier.isHidden());

        RecyclerView modules = work.getView().findViewById(R.id.rv_function_module);
        awaitTrue(() -> modules.getChildCount() > 0);
        TextView title = modules.getChildAt(0).findViewById(R.id.tv_module_name);
        assertEquals(home.getResources().getStringArray(R.array.function_module_name)[0], title.getText().toString());
    }

    /** Logs in as the login screen does: look the account up, then log in as the one user found. */
    @SuppressWarnings("unchecked")
    private void logIn(String phone, String password) throws Exception {
        RLLoginPresenter presenter = new RLLoginPresenter(loginView());
        presenter.getLoginUser(phone, password);
        awaitTrue(() -> mCalls.containsKey("onLoginUser"));
        User user = ((List<User>) mCalls.get("onLoginUser")[0]).get(0);
        user.setPhone(phone);
        user.setPWD(password);
        presenter.login(user);
        awaitTrue(() -> mCalls.containsKey("onLoginSuccess") || mCalls.containsKey("onLoginFailed"));
        assertTrue(mCalls.containsKey("onLoginSuccess"));
    }

    private RLLoginContract.View loginView() {
        return (RLLoginContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RLLoginContract.View.class}, (p, m, args) -> {
                    mCalls.put(m.getName(), args == null ? new Object[0] : args);
                    return "getContext".equals(m.getName()) ? RuntimeEnvironment.getApplication() : null;
                });
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // runs what is due and lets the clock reach the next frame, so layouts pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
