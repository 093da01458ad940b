/*
 * Binds one goods item's print rows to a list; each row shows its name, its barcode, a print-count
 * stepper and a check mark. As each row is bound, convert remembers the unit row whose ratio is
 * "1" as the base unit row, then fills the title, name, count and selection views in that order.
 * When print-by-stock is on, changing another unit row's count moves quantity between that row and
 * the base unit row, so both rows' counts and checked states change together. Checkbox taps and
 * count changes both notify OnItemClickListener.
 */
package com.ellalin.desktop.module.goods.ui.printgoodsbarcode.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.PrintSku;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.ui.widget.NumberEditButton;

import java.math.BigDecimal;
import java.util.List;

public class GoodsPrintSkuAdapter
        extends BaseQuickAdapter<PrintSku, BaseViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private NumberFormatter mNumberFormatter;
    /**
     * Base unit name. When it is empty, the first row's heading shows the specification hint
     * instead of the package title. It is also appended to the names of non-base unit rows.
     */
    private String mBaseUnit;
    private PosSalCalculator mPosSalCalculator;
    // 按库存打印，自动分包 此处记录基本单位 sku 对象，并设置底下 sku 打印数量
    private PrintSku baseUnitSku;
    /**
     * Changed only through setPrintByStock. It gates both the base-unit transfer in the count
     * listener and isInit, which derives the checked state from the count.
     */
    private boolean isPrintByStock;

    public GoodsPrintSkuAdapter(List<PrintSku> skuList, String baseUnit) {
        super(R.layout.item_goods_sku_print, skuList);

        mBaseUnit = baseUnit;
        mNumberFormatter = NumberFormatter.share();
        mPosSalCalculator = new PosSalCalculator();
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintSku printSku) {

        // This runs on every bind, so baseUnitSku holds the last bound unit row with ratio "1". It
        // stays null until such a row has been bound.
        if (printSku.typeIsUnit()) {
            if ("1".equals(printSku.getRef())) { // 基本单位的数量
                baseUnitSku = printSku;
            }
        }
        setTitleView(helper);
        setSkuCodeView(helper, printSku);
        setNumberView(helper, printSku);
        setSelectView(helper, printSku);
    }

    private void setTitleView(BaseViewHolder helper) {
        // set sku title
        if (helper.getAdapterPosition() == 0) {
            if (!TextUtils.isEmpty(mBaseUnit)) { // sku
                helper.setText(R.id.tv_goods_sku_type, R.string.package_title);
            } else {
                helper.setText(R.id.tv_goods_sku_type, R.string.specification_hint);
            }
        } else {
            helper.setText(R.id.tv_goods_sku_type, "");
        }
    }


    private void setSkuCodeView(BaseViewHolder helper, PrintSku printSku) {
        SpecTypeValue specType_1 = printSku.getSpec1();
        SpecTypeValue specType_2 = printSku.getSpec2();
        /************************************************
         *
         * set sku code 设置sku名
         *
         ***********************************************/
        if (specType_1 != null) {
            helper.setText(R.id.tv_goods_sku_first, specType_1.getValue());
        } else {
            // For a non-base unit, the ratio is formatted as an integer and added in brackets:
            // unit "box", ref "12" and base "pc" give "box (x12pc)" if formatInt returns "12".
            // That text is then placed into the xx_bracket_xx string.
            String unit = printSku.getPUnit(); // 单位
            String coefficient = printSku.getRef(); // 单位系数
            coefficient = mNumberFormatter.formatInt(coefficient);
            if (printSku.isBaseUnitItem()) { // 基本单位
                helper.setText(R.id.tv_goods_sku_first, mBaseUnit);
            } else { // 非基本单位
                unit = unit + " (x" + coefficient + mBaseUnit + ")";
                helper.setText(R.id.tv_goods_sku_first, mContext.getString(R.string.xx_bracket_xx, unit));
            }
        }

        if (specType_2 != null) {
            helper.setText(R.id.tv_goods_sku_second, specType_2.getValue());
        } else {
            // Cleared explicitly so a recycled holder does not show another row's second spec.
            helper.setText(R.id.tv_goods_sku_second, "");
        }

        /************************************************
         *
         * goods barcode 设置条码
         *
         ***********************************************/
        String showPCode = printSku.getShowPCode();
        TextView tvBarcode = helper.getView(R.id.tv_goods_barcode);
        // Disabled rows show the red no-barcode tip in place of the code, and setNumberView also
        // hides their stepper.
        if (printSku.isEnable()) {
            tvBarcode.setText(showPCode);
            tvBarcode.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
        } else {
            tvBarcode.setText(R.string.no_barcode_is_set_tips);
            tvBarcode.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        }

    }

    private void setNumberView(BaseViewHolder helper, final PrintSku printSku) {
        final NumberEditButton neb = helper.getView(R.id.neb_sku_amo);
        neb.setVisibility(printSku.isEnable() ? View.VISIBLE : View.GONE);
        int count = printSku.getPrintCount();
        printSku.setPrintCount(count);
        neb.setNum(printSku.getPrintCount());
        neb.setMIN(0);
        neb.enableFastEdit(false);
        // The listener is set again on each bind so it captures this row's printSku and holder.
        neb.setOnNumberChangeListener(new NumberEditButton.OnNumberChangeListener() {
            @Override
            public void onNumberChange(View view, float number) {
                // 只有在按库存打印时有效 检测与基本单位 sku 相关联
                if (printSku.typeIsUnit() && isPrintByStock
                        && !printSku.getShowPCode().equals(baseUnitSku.getShowPCode())) {
                    // The base unit row acts as a pool. Raising this row's count takes one ratio's
                    // worth of base units from it; lowering the count gives one ratio back.
                    // Example: base count 25, ref "12". Stepping 0→1 leaves the base at 13.
                    // Stepping 1→0 restores 25, because 1 is not 0, is not above maxNum 2, and
                    // number 0 is not negative.
                    int baseUnitPrintCount = baseUnitSku.getPrintCount();
                    int printCount = printSku.getPrintCount();
                    String ref = printSku.getRef();
                    BigDecimal refBigDecimal = new BigDecimal(ref);
                    // maxNum is the base row's stock balance divided by the ratio. The 1 passed to
                    // divide is BigDecimal's ROUND_DOWN mode at the balance's scale, and intValue
                    // drops any fraction, so a balance of 25 and a ratio of 12 give 2.
                    int refInt = refBigDecimal.intValue();
                    // 当前sku最大可打印数量
                    int maxNum = new BigDecimal(baseUnitSku.getBalQua()).divide(new BigDecimal(ref), 1).intValue();
                    // sku打印数量小于当前按钮
                    if (printCount < number) {
                        // 基本单位的更新是递进的
                        if (baseUnitPrintCount >= refBigDecimal.intValue()) {
                            // If fewer than one ratio's worth of base units is left, nothing is
                            // deducted, but this row's count still rises.
                            baseUnitPrintCount = baseUnitPrintCount - refInt;
                        }
                    } else {
                        // sku打印数量为0、sku打印数量大于当前可打印数量、按钮为负数时不需要更新
                        if (printCount == 0 || printCount > maxNum || number < 0) {

                        } else {
                            // 按钮变小，归还基本单位数量
                            baseUnitPrintCount = baseUnitPrintCount + refInt;
                        }
                    }

                    // This row's new count is stored first, then the base count. The base row's
                    // checked state is updated from its count, and position 0 is redrawn.
                    printSku.setPrintCount((int) number);
                    baseUnitSku.setPrintCount(baseUnitPrintCount);

                    notifySkuStatus(baseUnitPrintCount, baseUnitSku);
                    notifyItemChanged(0);
                } else {
                    // Outside print-by-stock, and on the base unit row itself, the new count is
                    // just stored.
                    printSku.setPrintCount((int) number);
                }

                // The checked state follows the count. The icon is then refreshed in place rather
                // than rebinding the row, and the listener is told of the change.
                notifySkuStatus((int) number, printSku);
                setupCheckView(printSku, (ImageView) helper.getView(R.id.iv_check_image));
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnItemSkuClickListener();
                }
            }

            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * A positive count sets operate to 1 and checks the row. Zero or a negative count sets operate
     * to 0 and unchecks it.
     */
    private void notifySkuStatus(int printCount, PrintSku printSku) {
        if (printCount > 0) {
            printSku.setOperate(1);
            printSku.setChecked(true);
        } else {
            printSku.setOperate(0);
            printSku.setChecked(false);
        }
    }

    private void setSelectView(BaseViewHolder helper, PrintSku printSku) {
        final ImageView ivSelectSku = helper.getView(R.id.iv_check_image);
        // For a row that has not been operated in print-by-stock mode, the checked state comes
        // from the count: 0 or below is unchecked, anything positive is checked.
        if (isInit(printSku)) {
            if (printSku.getPrintCount() <= 0) {
                printSku.setChecked(false);
            } else {
                printSku.setChecked(true);
            }
        }

        if (printSku.isEnable()) {
            setupCheckView(printSku, ivSelectSku);
            // A tap flips the checked state, sets operate to 1, notifies the listener and redraws
            // the icon.
            helper.getView(R.id.rl_select_sku).setOnClickListener(view -> {
                printSku.setChecked(!printSku.isChecked());
                printSku.setOperate(1);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnItemSkuClickListener();
                }
                setupCheckView(printSku, ivSelectSku);
            });
        } else {
            ivSelectSku.setImageResource(R.drawable.bg_circle_stroke_grey);
            // The click listener is cleared so a recycled holder cannot toggle a disabled row.
            helper.getView(R.id.rl_select_sku).setOnClickListener(null);
        }

    }

    /**
     * True only while printing by stock and only for a row not yet marked as operated.
     */
    private boolean isInit(PrintSku printSku) {
        return isPrintByStock && !printSku.isOperated();
    }

    private void setupCheckView(PrintSku printSku, ImageView ivSelectSku) {
        if (!printSku.isChecked()) {
            ivSelectSku.setImageResource(R.drawable.select_default);
        } else {
            ivSelectSku.setImageResource(R.drawable.global_check_selected);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebinding every row re-runs base-row detection and the initial checked state under the new
     * mode.
     */
    public void setPrintByStock(boolean isBig) {
        isPrintByStock = isBig;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void setOnItemSkuClickListener();
    }
}
