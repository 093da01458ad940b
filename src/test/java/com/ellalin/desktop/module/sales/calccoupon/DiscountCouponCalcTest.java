/*
 * Drives DiscountCouponCalc.useCoupon with one discount card and a cart whose first line is three
 * colas, and compares the saving it returns as a BigDecimal. useCard builds the card and the line
 * list. cola builds a new line on each call, so a test can change the extra line without touching
 * the colas. The three tests differ only in the card's goods list and in any extra lines.
 */
package com.ellalin.desktop.module.sales.calccoupon;

import static org.junit.Assert.assertEquals;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A discount card of 80% on three colas at 10.00: the card saves 2.00 on each. */
public class DiscountCouponCalcTest extends StandInTestCase {

    @Test
    public void aCardForEveryGoodsSavesOnEachUnit() {
        // A null goods list is the case the test name calls a card for every goods. compareTo
        // ignores scale, so 6 and 6.00 both pass.
        assertEquals(0, new BigDecimal("6").compareTo(useCard(null)));
    }

    @Test
    public void aCardForListedGoodsSavesOnEachUnit() {
        assertEquals(0, new BigDecimal("6").compareTo(useCard("880600000002")));
    }

    @Test
    public void aCardForListedGoodsLeavesOtherRepricedGoodsAlone() {
        GoodsSkuItems other = cola();
        other.setGoodsID("880600000003");
        other.setSalType(4);
        assertEquals(0, new BigDecimal("6").compareTo(useCard("880600000002", other)));
    }

    private static BigDecimal useCard(String goodsList, GoodsSkuItems... others) {
        Coupon card = new Coupon();
        card.setCardID("C1");
        card.setCardItemID("CI1");
        card.setCardType("DISCOUNT");
        card.setCardValue("0.8");
        card.setGoodsList(goodsList);
        List<GoodsSkuItems> lines = new ArrayList<>(Arrays.asList(others));
        // The list is copied into an ArrayList because Arrays.asList is fixed-size and cannot take
        // the add. The cola goes in at index 0, so it is the first line ahead of any extra lines.
        lines.add(0, cola());
        return new BigDecimal(new DiscountCouponCalc().useCoupon(card, new PosSheet(), lines, true));
    }

    private static GoodsSkuItems cola() {
        GoodsSkuItems line = new GoodsSkuItems();
        line.setGoodsID("880600000002");
        line.setGoodsName("Cola 330ml");
        line.setSalesPrice("10.00");
        line.setPrice("10.00");
        line.setQua("3");
        line.setMQua("3");
        line.setPQua("0");
        return line;
    }
}
