/*
 * Renders a read-only quantity grid where rows come from the first spec list and columns from the
 * second. Each cell looks up its Sku in mNumbersMap by the key of its row and column specs, then
 * shows the formatted quantity, colored by sign, or a stop-sales label when the SKU status is "0".
 * A missing SKU or an empty quantity shows "0" or nothing, depending on mShowZero. The
 * entity-aware constructor swaps in that entity's quantity decimal places and formatter and turns
 * zero display on.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.excel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.dtb.adapter.ExcelAdapter;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;

public class SkuPreviewExcelAdapter extends ExcelAdapter {
    /**
     * Text shown for cells with no quantity when mShowZero is on, and the value quantities are
     * compared against.
     */
    private static final String ZERO = "0";
    /**
     * Stays false with the two-argument constructor, so empty cells show blank until
     * isShowSkuZero(true) is called.
     */
    private boolean mShowZero;

    public SkuPreviewExcelAdapter(Context context, TwoDSpecSku twoDSpecSku) {
        super(context, twoDSpecSku);
    }

    /**
     * 按实体取得数量小数位数和数字格式化器，默认显示 0
     */
    public SkuPreviewExcelAdapter(Context context, TwoDSpecSku twoDSpecSku, String entityId) {
        super(context, twoDSpecSku);
        mShowZero = true;
        // With an empty entity id the inherited digit count and formatter are left as the base
        // class set them.
        if (!TextUtils.isEmpty(entityId)) {
            // The entity's QuaPoint system parameter gives how many decimal places quantities use.
            mDigit = GlobalVariables.share().getEntSysParams(entityId, SysParamsType.QuaPoint).value2Int();
            mNumberFormatter = NumberFormatter.share(entityId);
        }
    }

    @Override
    public View fillContentView(int rowPosition, int columnPosition, View converView, ViewGroup parent) {
        // A new cell view is inflated on every call; the converView passed in is not reused.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sku_input_num, parent, false);

        LinearLayout llContent = convertView.findViewById(R.id.ll_content);
        EditText etInput = convertView.findViewById(R.id.et_input);
        TextView tvInput = convertView.findViewById(R.id.tv_input);
        TextView tvTotal = convertView.findViewById(R.id.tv_total);

        // The key pairs the row's first-spec value with the column's second-spec value, for
        // example row 2 and column 0 use mSpec1.get(2) and mSpec2.get(0).
        Sku sku = mNumbersMap.get(Sku.getUniqueKey(mSpec1.get(rowPosition), mSpec2.get(columnPosition)));


        if (sku != null && !TextUtils.isEmpty(sku.getMQua())) {
            // Status "0" takes precedence over the quantity's sign: the total line shows the
            // stop-sales text and the quantity is greyed.
            if ("0".equals(sku.getStatus())) {
                tvTotal.setVisibility(View.VISIBLE);
                tvTotal.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                tvTotal.setText(R.string.stop_sales);
                tvInput.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font));
            } else {
                tvTotal.setVisibility(View.GONE);
                // Colors follow the sign of the quantity: above zero dark, exactly zero grey,
                // below zero red, so "-3" turns red.
                if (compareWithZero(sku.getMQua()) > 0) {
                    tvInput.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));
                } else if (compareWithZero(sku.getMQua()) == 0) {
                    tvInput.setTextColor(ContextCompat.getColor(mContext, R.color.grey_858585));
                } else {
                    tvInput.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
                }
            }

            if (TextUtils.isEmpty(sku.getMQua())) {
                if (mShowZero) {
                    tvInput.setText(ZERO);
                } else {
                    tvInput.setText("");
                }
            } else {
                // The quantity goes through the active formatter, which is the entity's when one
                // was given.
                tvInput.setText(mNumberFormatter.formatQuantity(sku.getMQua()));
            }
        } else {
            // Reached when the SKU is absent or its quantity is empty, so the sign colors above
            // never apply here.
            tvTotal.setVisibility(View.GONE);
            tvInput.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
            if (mShowZero) {
                tvInput.setText(ZERO);
            } else {
                tvInput.setText("");
            }
        }
        return convertView;
    }

    private int compareWithZero(String quantity) {
        // The formatted text is unformatted first so Calculator compares plain numbers; the result
        // is negative, zero or positive as the quantity is below, at or above zero.
        String value = mNumberFormatter.unFormat(quantity);
        return Calculator.share().compareTo(value, ZERO);
    }

    /**
     * 功能：表格preview 是否显示 0
     */
    public void isShowSkuZero(boolean isShowZero) {
        // Only cells filled after this call see the new flag, because no refresh is triggered
        // here.
        mShowZero = isShowZero;
    }
}
