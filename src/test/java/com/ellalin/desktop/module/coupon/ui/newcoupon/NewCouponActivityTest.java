package com.ellalin.desktop.module.coupon.ui.newcoupon;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CouponGoodsSelectDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Editing a coupon stores the choices the form shows: all shops, unlimited circulation. An edit
 * whose detail did not come asks for the dates when saved.
 * An exchange coupon's goods are picked in CouponGoodsSelectDialog, which asks for the goods
 * on shelf without naming a shop (Cust_GmGoodsListByPage_V1_Get).
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class NewCouponActivityTest extends StandInTestCase {

    private NewCouponActivity mActivity;
    private CouponGoodsSelectDialog mPicker;

    @Test
    public void theExchangeGoodsPickerListsTheGoodsOnShelf() throws Exception {
        assertNotNull(openPickerAtTheWater());
    }

    @Test
    public void anExchangeGoodsWithoutUnitsIsPickedAsAPiece() throws Exception {
        // the goods is not synced to this device yet, so the list brings no units for it
        openPickerAtTheWater().performClick();
        mPicker.getView().findViewById(R.id.tv_done).performClick();

        assertEquals("Mineral water 550ml", ((TextView) mActivity.findViewById(R.id.tv_exchange_goods)).getText().toString());
        assertEquals(mActivity.getString(R.string.piece), ((TextView) mActivity.findViewById(R.id.tv_goods_punit)).getText().toString());
    }

    @Test
    public void anEditWhoseDetailFailedAsksForTheDatesWhenSaved() throws Exception {
        // the coupon was deleted meanwhile, so its detail is refused and the form stays empty
        openTheEdit("CD0404", "CASH");
        awaitTrue(() -> ShadowToast.getTextOfLatestToast() != null);
        ((TextView) mActivity.findViewById(R.id.cet_coupon_name)).setText("Welcome 20");
        ((TextView) mActivity.findViewById(R.id.cet_face_value)).setText("20");
        mActivity.findViewById(R.id.tv_save).performClick();

        assertEquals(mActivity.getString(R.string.input_use_begin_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditSetToAllShopsNoLongerLimitsTheShops() throws Exception {
        JsonObject card = theSnackCoupon();
        card.addProperty("BaseList", "880300000001");
        card.addProperty("BaseListName", "Main outlet");
        editTheSnackCouponTo(R.id.cl_all_shop);

        assertEquals("", card.get("BaseList").getAsString());
    }

    @Test
    public void anEditSetToUnlimitedCirculationStoresCountZero() throws Exception {
        JsonObject card = theSnackCoupon();
        card.addProperty("Count", 5);
        editTheSnackCouponTo(R.id.ll_infinity_circulation);

        assertEquals(0, card.get("Count").getAsInt());
    }

    /** The seeded discount coupon no member has taken, as the stand-in stores it. */
    private static JsonObject theSnackCoupon() throws Exception {
        return store().table("EntCard").stream()
                .filter(r -> "CD0002".equals(r.get("CardID").getAsString())).findFirst().orElseThrow();
    }

    /** Opens the snack coupon's edit, taps the option once its detail shows, saves and waits for the screen to close. */
    private void editTheSnackCouponTo(int option) throws Exception {
        openTheEdit("CD0002", "DISCOUNT");
        awaitTrue(() -> "Snack 9折".equals(((TextView) mActivity.findViewById(R.id.cet_coupon_name)).getText().toString()));
        mActivity.findViewById(option).performClick();
        mActivity.findViewById(R.id.tv_save).performClick();
        awaitTrue(mActivity::isFinishing);
    }

    /** Opens the edit screen as the coupon's detail screen does, with the coupon's ID and type. */
    private void openTheEdit(String cardID, String type) throws Exception {
        logInAsAdmin();
        Coupon coupon = new Coupon();
        coupon.setCardID(cardID);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), NewCouponActivity.class).putExtra("data", type)
                .putExtra("data1", coupon).putExtra("data2", NewCouponActivity.EDIT_COUPON);
        mActivity = Robolectric.buildActivity(NewCouponActivity.class, edit).setup().get();
    }

    /** Opens a new exchange coupon and its goods picker; answers the picker's mineral water row once it shows. */
    private View openPickerAtTheWater() throws Exception {
        logInAsAdmin();
        Intent exchange = new Intent(RuntimeEnvironment.getApplication(), NewCouponActivity.class).putExtra("data", "EXCHANGE");
        mActivity = Robolectric.buildActivity(NewCouponActivity.class, exchange).setup().get();

        mActivity.findViewById(R.id.ll_exchange_goods).performClick();
        mPicker = (CouponGoodsSelectDialog) awaitDialog(mActivity, CouponGoodsSelectDialog.class);
        RecyclerView goods = mPicker.getView().findViewById(R.id.rv_base_list);
        View[] water = new View[1];
        awaitTrue(() -> (water[0] = rowSaying(goods, "Mineral water 550ml")) != null);
        return water[0];
    }
}
