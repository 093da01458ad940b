/*
 * Calls PosSalCalculator directly on sheets built in memory, with no screen: calcSheet totals a
 * sheet from its lines and refundSheet turns a sheet's amounts negative.
 */
package com.ellalin.desktop.module.sales.calcbiz;

import static org.junit.Assert.assertEquals;

import com.ellalin.desktop.StandInTestCase;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;

/** The sheet totals a return and a refund rest on. */
public class PosSalCalculatorTest extends StandInTestCase {

    @Test
    public void aReturnOfTwoLinesCountsTwoItems() {
        PosSheet sheet = new PosSheet();

        // Each return line has quantity -1, yet the count is expected to be 2, not -2.
        new PosSalCalculator().calcSheet(sheet, Arrays.asList(returnLine("-1"), returnLine("-1")));

        // compareTo, not equals, so that "2" and "2.00" both pass; BigDecimal.equals also compares
        // scale.
        assertEquals(0, new BigDecimal("2").compareTo(new BigDecimal(sheet.getCount())));
    }

    @Test
    public void aRefundNegatesTheFreightWithTheOtherAmounts() {
        PosSheet sheet = new PosSheet();
        sheet.setFreightAmo("5.00");
        sheet.setTotalAmo("30.00");

        new PosSalCalculator().refundSheet(sheet);

        assertEquals(0, new BigDecimal("-5").compareTo(new BigDecimal(sheet.getFreightAmo())));
        assertEquals(0, new BigDecimal("-30").compareTo(new BigDecimal(sheet.getTotalAmo())));
    }

    /**
     * Quantity goes into both Qua and MQua, and the amount into both Amo and SalesAmo, as a
     * negative return line.
     */
    private static GoodsSkuItems returnLine(String qua) {
        GoodsSkuItems line = new GoodsSkuItems();
        line.setSalType(GoodsSkuItems.SalesType.RETURN);
        line.setQua(qua);
        line.setMQua(qua);
        line.setAmo("-3.50");
        line.setSalesAmo("-3.50");
        return line;
    }
}
