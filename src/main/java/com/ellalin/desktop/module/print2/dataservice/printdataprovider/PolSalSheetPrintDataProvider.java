/*
 * Builds the sales-sheet print data from the local database and hands it to the base class for
 * compiling. bindData loads the SheetEntity for the sheet id and adjusts the header fields. It
 * expands package items into child rows and computes each line's discount percentage and spec
 * text. It then wraps the entity in a Result, serializes it to JSON and calls startBindPrintData.
 * A database failure goes straight to onError and nothing is compiled.
 */
package com.ellalin.desktop.module.print2.dataservice.printdataprovider;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class PolSalSheetPrintDataProvider extends IPrintDataProvider {

    private final PosSalDBService mPosSalDBService;
    private final NumberFormatter mFormatter;

    public PolSalSheetPrintDataProvider(String sheetId) {
        super(sheetId);
        mPosSalDBService = new PosSalDBService();
        mFormatter = NumberFormatter.share();
    }

    @Override
    public void bindData(List<PrintSetItems> printTaskList, OnPrintDataCallBack callBack) {
        // 1、从数据库中取数据出来，用来方便生成打印数据
        mPosSalDBService.getSheetEntity(mSheetId, new OnResponseCallback<SheetEntity>() {
            @Override
            public void success(SheetEntity sheetEntity) {
                // 一、补充表头的数据
                List<PosSheet> table1 = sheetEntity.getTable1();
                // Only the first header row is adjusted, so table1 must be non-empty.
                PosSheet posSheet = table1.get(0);
                // The fee amount is set to "0", and the end date is taken from the modify date.
                posSheet.setFeeAmo("0");
                posSheet.setEndDate(posSheet.getModifyDate());

                String discount = mFormatter.unFormat(posSheet.getDiscount());
                String discountStr = mFormatter.formatInt(discount);
                // The discount is unformatted, then formatted as an integer; when that gives "1",
                // the header discount is cleared.
                if (discountStr.equals("1")) {
                    posSheet.setDiscount(null);
                }

                // 二、补充表体的数据
                List<GoodsSkuItems> table2 = sheetEntity.getTable2();
                // Child rows of package items are collected here and stored as table5, while
                // table2 keeps the package rows themselves.
                List<GoodsSkuItems> table5 = new ArrayList<>();
                for (GoodsSkuItems items : table2) {
                    // 处理组合商品
                    if (items.isPackage()) {
                        String parentGoodsID = items.getGoodsID();
                        int parentItemID = items.getItemID();
                        // 展开子商品
                        List<BomGoodsSkuItems> bomGoodsSkuItemsList = items.getBomGoodsSkuItemsList();
                        for (BomGoodsSkuItems bomGoodsSkuItems : bomGoodsSkuItemsList) {
                            // Each child is converted to a GoodsSkuItems and linked back to its
                            // package through the parent goods id and item id.
                            GoodsSkuItems convert = ConvertUtils.convert(bomGoodsSkuItems, GoodsSkuItems.class);
                            convert.setParentGoodsID(parentGoodsID);
                            convert.setParentItemID(parentItemID);
                            table5.add(convert);
                        }
                    }
                }

                // 处理商品的折扣与规格
                for (GoodsSkuItems goodsSkuItems : table2) {

                    // 计算折扣
                    String amo = goodsSkuItems.getAmo();
                    String salesAmo = goodsSkuItems.getSalesAmo();
                    // The discount comes from the line's amount and sales amount and is formatted
                    // as a percentage; this runs for every table2 row, packages included, but not
                    // for the expanded children in table5.
                    String itemDiscount = new PosSalCalculator().calcDiscount(amo, salesAmo);
                    String discountPercent = mFormatter.formatPercent(itemDiscount);
                    goodsSkuItems.setDiscount(discountPercent);

                    // 拼接规格值
                    SpecTypeValue spec1 = goodsSkuItems.getSpec1();
                    SpecTypeValue spec2 = goodsSkuItems.getSpec2();
                    // Each spec value is prefixed with a space, so values Red and XL give " Red
                    // XL"; with no specs the text is empty.
                    StringBuilder skuItemsBuilder = new StringBuilder();
                    if (spec1 != null) {
                        String value1 = spec1.getValue();
                        skuItemsBuilder.append(" ").append(value1);
                    }
                    if (spec2 != null) {
                        String value2 = spec2.getValue();
                        skuItemsBuilder.append(" ").append(value2);
                    }
                    goodsSkuItems.setSkuItems(skuItemsBuilder.toString());
                }
                // The header rows are also exposed as table4.
                sheetEntity.setTable4(table1);
                sheetEntity.setTable5(table5);
                // The entity is serialized inside a Result, so in the JSON it sits under the data
                // field.
                Result<SheetEntity> result = new Result<>();
                result.setData(sheetEntity);
                String printData = GsonUtils.toJson(result);

                // 绑定数据
                startBindPrintData(printTaskList, printData, callBack);
            }

            // A failed load reports through onError, and onSuccess is not called in that case.
            @Override
            public void error(int errCode, String errMsg) {
                // 查询sheet信息失败
                callBack.onError(errCode, errMsg);
            }
        });
    }
}
