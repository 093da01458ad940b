/*
 * Binds cart goods rows for display. Each row shows its 1-based position, the name, the quantity
 * with its unit, an optional spec line and the formatted amount. Quantity and unit come from
 * either the basic-unit fields or the alternate-unit fields, and weighed goods use the weight
 * formatter and show no spec line.
 */
package com.ellalin.desktop.module.display;

import android.text.TextUtils;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.factory.ItemsRemarkFactory;

import java.util.List;

public class DisplayCartGoodsAdapter extends BaseQuickAdapter<GoodsSkuItems, BaseViewHolder> {

    private NumberFormatter mNumberFormatter;

    public DisplayCartGoodsAdapter(int layoutResId) {
        super(layoutResId);

        // Shared formatter fetched once and reused for quantities.
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    public void setNewData(List<GoodsSkuItems> data) {
        super.setNewData(data);
     }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSkuItems item) {

        int position = helper.getAdapterPosition();
        int itemCount = getItemCount();

        // The displayed number is 1-based, so position 0 shows 1.
        int index = position + 1;

        // The second argument acts as visibility, as the spec branch below shows, so the separator
        // shows on every row except the last. With three rows, for example, only positions 0 and 1
        // show it.
        helper.setGone(R.id.line, position != itemCount - 1);

        helper.setText(R.id.tv_sort, String.valueOf(index));
        helper.setText(R.id.tv_name, item.getGoodsName());

        String quantity;
        String unit;

        // Basic-unit items use MQua and Unit; all others use PQua and PUnit.
        if (item.isBasicUnit()) {
            quantity = item.getMQua();
            unit = item.getUnit();
        } else {
            quantity = item.getPQua();
            unit = item.getPUnit();
        }

        // 非称重商品
        if (!item.isWeighing()) {
            // 数量
            helper.setText(R.id.tv_qua, mNumberFormatter.formatQuantity(quantity) + unit);

            // 规格
            String specs = ItemsRemarkFactory.createItemsRemark(item, item.getBomGoodsSkuItemsList());

            // The spec line is hidden when the remark built from the item and its BOM items is
            // empty.
            if (TextUtils.isEmpty(specs)) {
                helper.setGone(R.id.tv_spec, false);
            } else {
                helper.setGone(R.id.tv_spec, true);
                helper.setText(R.id.tv_spec, specs);
            }

        } else {
            helper.setText(R.id.tv_qua, mNumberFormatter.formatWeighing(quantity) + unit);
            // Weighed goods never show a spec line.
            helper.setGone(R.id.tv_spec, false);
        }

        // The amount is formatted as RMB money regardless of weighing.
        helper.setText(R.id.tv_amo, NumberFormatter.share().formatRMBMoney(item.getAmo()));

    }

}
