package com.ellalin.desktop.module.report.ui.basestock.goods_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.widget.adaptivetablelayout.AdaptiveTableLayout;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.dataservice.stub.StandInApplication;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper;
import com.ellalin.desktop.module.login.contract.RLLoginContract;
import com.ellalin.desktop.module.login.presenter.RLLoginPresenter;
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * J64 and issue 6: the stock-detail report (M5 › Inventory › 3, RptStockHomeActivity data=2) inflates
 * its SmartRefreshLayout and AdaptiveTableLayout; a scanned barcode picks the goods from the local
 * goods the screen synced, and the table shows the movements the data-service stand-in answers, also
 * after a pull-to-refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class RptBaseStockGoodsItemsTest {

    private final Map<String, Object[]> mCalls = new HashMap<>();

    @Test
    public void scannedGoodsShowsItsStockMovementsInTheTable() throws Exception {
        RLLoginPresenter login = new RLLoginPresenter(loginView());
        login.getLoginUser("13800000001", "123456");
        awaitTrue("the login user", () -> mCalls.containsKey("onLoginUser"));
        User user = ((List<User>) mCalls.get("onLoginUser")[0]).get(0);
        user.setPhone("13800000001");
        user.setPWD("123456");
        login.login(user);
        awaitTrue("the login", () -> mCalls.containsKey("onLoginSuccess"));

        RptStockHomeActivity activity = Robolectric.buildActivity(RptStockHomeActivity.class,
                new Intent().putExtra("data", 2)).setup().get();
        awaitTrue("the goods sync", ShopGoodsDataSyncHelper::existLocalData);
        AdaptiveTableLayout table = activity.findViewById(R.id.table_detail);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_refresh);

        // the scanner types the barcode of "Cola 330ml" and ends it with a line feed
        ((EditText) activity.findViewById(R.id.et_qr_code)).setText("6900000000028\n");
        awaitTrue("the movement rows in the table", () -> showsRows(table));
        assertEquals("Cola 330ml", ((TextView) activity.findViewById(R.id.tv_result_title)).getText().toString());

        // a pull-to-refresh asks for the first page again and closes once it is shown
        assertTrue(refresh.autoRefresh());
        awaitTrue("the refresh", refresh::isRefreshing);
        awaitTrue("the refresh to close", () -> refresh.getState() == RefreshState.None);
        assertTrue(showsRows(table));
    }

    /** The column titles and at least one movement row (its entry date) are laid out in the table. */
    private static boolean showsRows(AdaptiveTableLayout table) {
        List<String> texts = new ArrayList<>();
        collectTexts(table, texts);
        return texts.contains("入账时间") && texts.contains("摘要")
                && texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The login screen, recording what its presenter tells it. */
    private RLLoginContract.View loginView() {
        return (RLLoginContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RLLoginContract.View.class}, (p, m, args) -> {
                    mCalls.put(m.getName(), args == null ? new Object[0] : args);
                    return "getContext".equals(m.getName()) ? RuntimeEnvironment.getApplication() : null;
                });
    }

    /** Lets the main looper (and its clock) run while the replies come back from the stand-in. */
    private static void awaitTrue(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
