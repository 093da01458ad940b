package com.ellalin.desktop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ellalin.android.common.utils.NoDoubleClickUtils;
import com.ellalin.android.poll.PollManager;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.dataservice.stub.DataServiceStub;
import com.ellalin.dataservice.stub.StubStore;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.home.ui.PosHomeActivity;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.presenter.RLLoginPresenter;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What the tests against the data-service stand-in share: each starts as a new process would (logged
 * out, no sync running), can log in as the login screen does, records what a presenter tells its view,
 * and lets the main looper run while replies come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    /** What the recording views were told: method name → arguments. */
    protected final Map<String, Object[]> mCalls = new HashMap<>();

    /**
     * Statics outlive a Robolectric test; a new process starts logged out, with no sync or poll running (an earlier
     * test's sheet poll would upload its kept sales to this test's stand-in), no tap yet, no screen of an earlier
     * test on the event bus and no file paths of an earlier test's folders in FileProvider.
     */
    @Before
    public void startAsANewProcess() throws Exception {
        GlobalVariables.share().clearConfig();
        PollManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWorker();
        Field instance = SyncManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field lastClick = NoDoubleClickUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Waits out the syncs the test started, so no later test joins a sync left running here or gets its replies. */
    @After
    public void endSyncs() throws Exception {
        if (GlobalVariables.share().getMyUser() != null) {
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
        }
        // A sync that ends may start the next in turn (the cashier's goods list syncs its promotions, then the
        // goods): wait until the manager holds no sync still running, so no reply of it reaches the next test.
        awaitTrue(StandInTestCase::noSyncRuns);
        ARouter.getInstance().destroy();
    }

    /** Waits until the cashier's cart shows its sale's amount due, which it does once it holds the sale. */
    protected static void awaitTheCartsSale(PosHomeActivity home) throws InterruptedException {
        awaitTrue(() -> home.findViewById(R.id.tv_settlement) != null
                && ((TextView) home.findViewById(R.id.tv_settlement)).length() > 0);
    }

    /** Runs the goods sync the home screen runs after login (it fills the local goods), to its success. */
    protected static void syncGoods() throws InterruptedException {
        AtomicBoolean synced = new AtomicBoolean();
        ShopGoodsDataSyncHelper.startSync(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                synced.set(true);
            }
        });
        awaitTrue(synced::get);
    }

    /** True when every sync the manager holds has ended; a paging sync that failed stays held, stopped. */
    private static boolean noSyncRuns() {
        try {
            Field held = SyncManager.class.getDeclaredField("mSyncDataServiceCache");
            Field failed = SyncManager.class.getDeclaredField("errorMap");
            held.setAccessible(true);
            failed.setAccessible(true);
            Map<?, ?> syncs = (Map<?, ?>) held.get(SyncManager.share());
            return syncs == null || ((Map<?, ?>) failed.get(SyncManager.share())).keySet().containsAll(syncs.keySet());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stand-in's store, to seed or read what the app set. */
    protected static StubStore store() throws Exception {
        return DataServiceStub.shared().getStore();
    }

    /** Stores the seeded administrator's open shift at the seeded outlet, as the sign-in does; answers its row. */
    protected static JsonObject openShift(String sheetID) throws Exception {
        JsonObject shift = new JsonObject();
        shift.addProperty("EntID", "880000000001");
        shift.addProperty("UserID", "880100000001");
        shift.addProperty("BaseID", "880300000001");
        shift.addProperty("SheetID", sheetID);
        shift.addProperty("Status", 1);
        store().table("PosSign").add(shift);
        return shift;
    }

    /** Logs in as the login screen does: look the account up, then log in as the one user found. */
    @SuppressWarnings("unchecked")
    protected void logIn(String phone, String password) throws Exception {
        RLLoginPresenter presenter = new RLLoginPresenter(view(RLLoginContract.View.class));
        presenter.getLoginUser(phone, password);
        awaitTrue(() -> mCalls.containsKey("onLoginUser") || mCalls.containsKey("onLoginFailed"));
        assertTrue("login refused", mCalls.containsKey("onLoginUser"));
        User user = ((List<User>) mCalls.get("onLoginUser")[0]).get(0);
        user.setPhone(phone);
        user.setPWD(password);
        presenter.login(user);
        awaitTrue(() -> mCalls.containsKey("onLoginSuccess") || mCalls.containsKey("onLoginFailed"));
        assertTrue("login failed", mCalls.containsKey("onLoginSuccess"));
    }

    /** Logs in as the seeded administrator. */
    protected void logInAsAdmin() throws Exception {
        logIn("13800000001", "123456");
    }

    /** A view that records what its presenter tells it (in mCalls) and answers getContext. */
    protected <V> V view(Class<V> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            mCalls.put(m.getName(), args == null ? new Object[0] : args);
            if ("getContext".equals(m.getName())) {
                return RuntimeEnvironment.getApplication();
            }
            Class<?> r = m.getReturnType();
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
        }));
    }

    /** Runs the main looper (and lets its clock reach the next frame) until the condition holds, at most 30 s. */
    protected static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs one API call as the screen does and waits for its answer: the data, or "error code message". */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static Object answer(Consumer<OnResponseCallback> call) throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        call.accept(new OnResponseCallback() {
            @Override
            public void success(Object data) {
                got.set(data == null ? "null" : data);
            }

            @Override
            public void error(int code, String message) {
                got.set("error " + code + " " + message);
            }
        });
        awaitTrue(() -> got.get() != null);
        return got.get();
    }

    /** Waits for the screen's dialog of the type to show, wherever in the screen's fragments it is. */
    protected static DialogFragment awaitDialog(FragmentActivity screen, Class<? extends DialogFragment> type) throws Exception {
        DialogFragment[] found = new DialogFragment[1];
        awaitTrue(() -> {
            DialogFragment last = lastOfType(screen.getSupportFragmentManager(), type);
            found[0] = last != null ? last : found[0];
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0];
    }

    /** The last fragment of the type in the fragment tree of fm, or null. */
    private static DialogFragment lastOfType(FragmentManager fm, Class<? extends DialogFragment> type) {
        DialogFragment last = null;
        for (Fragment f : fm.getFragments()) {
            last = type.isInstance(f) ? (DialogFragment) f : last;
            DialogFragment inside = lastOfType(f.getChildFragmentManager(), type);
            last = inside != null ? inside : last;
        }
        return last;
    }

    /** The first fragment of the type in the fragment tree of fm, or null. */
    protected static Fragment firstOfType(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            Fragment found = type.isInstance(f) ? f : firstOfType(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays the view out at screen size (placeholder layouts leave lists no height) so its rows can be tapped. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 800);
    }

    /** The shown row of a list that says the text, or null. */
    protected static View rowSaying(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (says(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts the view, and the views inside it, show (visible and laid out), in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Whether the view, or a view inside it, shows exactly the text. */
    protected static boolean says(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
