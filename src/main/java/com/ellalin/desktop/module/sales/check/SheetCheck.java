/*
 * Checks that a sale sheet agrees with its items. Each item's discount, recomputed from its sales
 * amount and amount, must equal its stored disAmo. The loop stops at the first mismatch and
 * returns false with a message naming that goods. Otherwise it sums the quantities of all items
 * and the amounts of items whose salType is not 1. checkSheet then compares these sums and the
 * recomputed total with the sheet's fields. The result is a Pair of a success flag and a message,
 * and the message is null on success.
 */
package com.ellalin.desktop.module.sales.check;

import android.util.Pair;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.math.BigDecimal;
import java.util.List;

public class SheetCheck {

    /**
     * An empty list leaves both sums at zero, and these zeros are still compared with the sheet.
     */
    public static Pair<Boolean, String> checkSheetAndSku(PosSheet sheet, List<GoodsSkuItems> goodsSkuItemsList) {
        // 初始化计算类
        PosSalCalculator posSalCalculator = new PosSalCalculator();
        // 初始化数量与金额
        BigDecimal qua = BigDecimal.ZERO;
        BigDecimal totalAmo = BigDecimal.ZERO;
        // 遍历数据
        GoodsSkuItems nonComparedSkuItems = null;
        for (GoodsSkuItems skuItems : goodsSkuItemsList) {
            BigDecimal salAmo = posSalCalculator.convertAmoDecimal(skuItems.getSalesAmo());
            BigDecimal disAmo = posSalCalculator.convertAmoDecimal(skuItems.getDisAmo());
            // 计算该条商品项上的折扣
            BigDecimal amoValue = posSalCalculator.convertAmoDecimal(skuItems.getAmo());
            BigDecimal calcDisAmo = posSalCalculator.calcDisAmo(salAmo, amoValue);

            BigDecimal itemQua = posSalCalculator.convertQuaDecimal(skuItems.getQua());
            // 期望折扣与求出来的折扣无误差
            if (calcDisAmo.compareTo(disAmo) != 0) {
                nonComparedSkuItems = skuItems;
                break;
            }

            // 累加数量
            qua = posSalCalculator.getQuaCalculator().add(qua, itemQua);
            // 累加货款 (销售类型为1的商品项除外)
            if (skuItems.getSalType() != 1) {
                // Items with salType 1 count toward the quantity but not toward the amount.
                totalAmo = posSalCalculator.getAmoCalculator().add(totalAmo, amoValue);
            }
        }
        Pair<Boolean, String> resultPair;
        if (nonComparedSkuItems == null) {
            // 校验主表数据
            resultPair = checkSheet(sheet, qua, totalAmo);
        } else {
            String nonDetails = LanguageUtils.getString(R.string.goods_amo_not_compare, nonComparedSkuItems.getGoodsName());
            resultPair = new Pair<>(false, nonDetails);
        }
        return resultPair;
    }

    /**
     * 校验销售单的数据
     *
     * @param sheet    销售单
     * @param quaTotal 数量总计
     * @param totalAmo 货款总计
     * @return 返回校验信息
     */
    private static Pair<Boolean, String> checkSheet(PosSheet sheet, BigDecimal quaTotal, BigDecimal totalAmo) {
        String msg = null;
        boolean result = false;
        PosSalCalculator posSalCalculator = new PosSalCalculator();
        // The checks run in order: quantity, then amount, then total. The first one that fails
        // supplies the message.
        if (quaTotal.compareTo(posSalCalculator.convertQuaDecimal(sheet.getQua())) == 0) {
            if (totalAmo.compareTo(posSalCalculator.convertAmoDecimal(sheet.getAmo())) == 0) {
                // returnCalcTotalAmo derives the expected total from the sheet itself, and this
                // must equal the stored totalAmo.
                if (posSalCalculator.returnCalcTotalAmo(sheet).compareTo(posSalCalculator.convertAmoDecimal(sheet.getTotalAmo())) == 0) {
                    result = true;
                } else {
                    msg = LanguageUtils.getString(R.string.sheet_total_not_compare);
                }
            } else {
                msg = LanguageUtils.getString(R.string.sheet_amo_not_compare);
            }
        } else {
            msg = LanguageUtils.getString(R.string.sheet_qua_not_compare);
        }
        return new Pair<>(result, msg);
    }
}
