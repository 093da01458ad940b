/*
 * Builds a return sheet from the detail of an earlier sale. createReturnSheetFromDetail marks the
 * sheet and each line with a positive quantity for refund through PosSalCalculator, links each
 * payment to its original pay sheet, then saves through PosSalDBService. When the sheet carries a
 * member ID, the member's current details are first loaded through VipApiService and copied onto
 * the sheet before saving. The result, or any failure, reaches the caller only through the
 * callback.
 */
package com.ellalin.desktop.module.sales.helper;

import android.text.TextUtils;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SheetHelper {

    private VipApiService mVipApiService;
    private PosSalDBService mPosSalDBService;

    public SheetHelper() {
        mVipApiService = new VipApiService();
        mPosSalDBService = new PosSalDBService();
    }

    /**
     * Both lists must be non-null, because they are iterated and checked for emptiness without a
     * null check. The lines and payments passed in are changed in place.
     */
    public void createReturnSheetFromDetail(final PosSheet sheet, List<PayItems> payItemsList, List<GoodsSkuItems> skuItemsList, final OnResponseCallback<PosSheet> callback) {
        List<GoodsSkuItems> newSkuItemsList = new ArrayList<>();
        PosSalCalculator mPosSalCalculator = new PosSalCalculator();
        mPosSalCalculator.refundSheet(sheet);

        for (GoodsSkuItems skuItems : skuItemsList) {
            // getQua must hold a numeric string, or the BigDecimal constructor throws.
            BigDecimal qua = new BigDecimal(skuItems.getQua());

            // Only lines with a quantity above zero can be returned; zero and negative lines are
            // left out of the new sheet.
            if (qua.compareTo(BigDecimal.ZERO) > 0) {
                // A sale type of 1 is kept as it is; any other value becomes -1.
                if (skuItems.getSalType() != 1) {
                    skuItems.setSalType(-1);
                }

                // The returnable maximum is the quantity sold in the unit the line was sold in:
                // MQua for the basic unit, PQua otherwise.
                if (skuItems.isBasicUnit()) {
                    skuItems.setMaxQua(skuItems.getMQua());
                } else {
                    skuItems.setMaxQua(skuItems.getPQua());
                }

                mPosSalCalculator.refund(skuItems);

                List<BomGoodsSkuItems> bomGoodsSkuItemsList = skuItems.getBomGoodsSkuItemsList();

                // Each BOM component of the line is refunded as well.
                if (bomGoodsSkuItemsList != null && !bomGoodsSkuItemsList.isEmpty()) {
                    for (BomGoodsSkuItems bomItems : bomGoodsSkuItemsList) {
                        mPosSalCalculator.refundBom(bomItems);
                    }
                }

                newSkuItemsList.add(skuItems);
            }
        }

        // Each payment's fill pay-sheet ID is set to its own pay sheet ID, tying the return to the
        // original payment.
        if (!payItemsList.isEmpty()) {
            for (PayItems items : payItemsList) {
                items.setFillPaySheetID(items.getPaySheetID());
            }
        }

        // When no line qualifies, the callback gets error -1 and nothing is saved.
        if (!newSkuItemsList.isEmpty()) {
            String vipID = sheet.getVipID();

            if (!TextUtils.isEmpty(vipID)) {
                requestVipDetails(vipID, sheet, newSkuItemsList, payItemsList, callback);
            } else {
                mPosSalDBService.createReturnSheet(sheet, newSkuItemsList, payItemsList, callback);
            }
        } else {
            callback.error(-1, "该单据没有可以退货的商品");
        }
    }

    /**
     * If the member lookup succeeds with a null member, the sheet is saved with its existing
     * member fields. If the lookup fails, its code and message go to the callback and nothing is
     * saved.
     */
    private void requestVipDetails(String vipID, final PosSheet sheet, final List<GoodsSkuItems> newSkuItemsList, final List<PayItems> payItemsList, final OnResponseCallback<PosSheet> callback) {
        mVipApiService.requestVipDetail(vipID, new OnResponseCallback<Vip>() {
            @Override
            public void success(Vip vip) {
                if (vip != null) {
                    sheet.setVipID(vip.getVipID());
                    sheet.setVipCode(vip.getVipCode());
                    sheet.setVipName(vip.getVipName());
                    sheet.setVipPhone(vip.getPhone());
                    sheet.setVipHeadImg(vip.getHeadImg());
                    sheet.setVipScore(vip.getScore());
                    sheet.setVipBalAmo(vip.getBalAmo());
                    sheet.setVipClassName(vip.getVipClassName());
                    sheet.setDefPriceID(vip.getDefPriceID());
                    sheet.setVipDiscount(vip.getVipDiscount());
                    // Both the member discount and the sheet discount take the member's discount.
                    sheet.setDiscount(vip.getVipDiscount());
                }

                mPosSalDBService.createReturnSheet(sheet, newSkuItemsList, payItemsList, callback);
            }

            @Override
            public void error(int code, String msg) {
                callback.error(code, msg);
            }
        });
    }
}
