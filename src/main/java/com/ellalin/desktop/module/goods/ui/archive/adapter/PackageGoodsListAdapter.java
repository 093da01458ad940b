/*
 * Lists the BOM classes of a package, each with a one-based index, a rule text, a goods count and
 * edit and delete actions. Edit only reports the class name. Delete first removes the row from the
 * adapter data, then redraws and reports the name. notifyDataByPackageName swaps an edited class
 * into the list in place of the old one.
 */
package com.ellalin.desktop.module.goods.ui.archive.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;

import java.util.Iterator;
import java.util.List;

public class PackageGoodsListAdapter extends BaseQuickAdapter<BomClass, BaseViewHolder> {
    private OnBomClassClickListener onBomClassClickListener;

    public PackageGoodsListAdapter(List<BomClass> data) {
        super(R.layout.item_package_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BomClass item) {
        // The name is taken at bind time, so both callbacks report the name the row had when it
        // was drawn.
        final String className = item.getBOMClassName();
        helper.setText(R.id.tv_sort, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_package_name, className)
                .setText(R.id.tv_rule, coverRule(item))
                .setText(R.id.tv_sku_count, String.valueOf(item.getBomGoodsCount()))
                .setOnClickListener(R.id.tv_edit, v -> {
                    if (onBomClassClickListener != null) {
                        onBomClassClickListener.onEdit(className);
                    }
                })
                .setOnClickListener(R.id.tv_delete, v -> {
                    // The row is removed and the list redrawn before the listener runs, so the
                    // listener already sees the shortened data.
                    getData().remove(item);
                    notifyDataSetChanged();
                    if (onBomClassClickListener != null) {
                        onBomClassClickListener.onDelete(className);
                    }
                });
    }

    /**
     * A select type of 0 gives the required-rule string, and any other value gives the
     * optional-rule string. Each is formatted with the quantity text from getQua.
     */
    private String coverRule(BomClass item) {
        int value = item.getSelectType();
        String number = item.getQua();
        String rule;
        if (value == 0) {
            rule = mContext.getString(R.string.package_required_rule, number);
        } else {
            rule = mContext.getString(R.string.package_optional_rule, number);
        }
        return rule;
    }

    /**
     * Removes only the first entry whose class name equals packageName, then appends packageFile
     * at the end, so an edited class moves to the last row. With no match, packageFile is simply
     * appended.
     */
    public void notifyDataByPackageName(String packageName, BomClass packageFile) {
        List<BomClass> dataList = getData();
        for (Iterator<BomClass> it = dataList.iterator(); it.hasNext(); ) {
            BomClass item = it.next();
            if (item.getBOMClassName().equals(packageName)) {
                it.remove();
                break;
            }
        }
        dataList.add(packageFile);
        notifyDataSetChanged();
    }

    public void setOnBomClassClickListener(OnBomClassClickListener onBomClassClickListener) {
        this.onBomClassClickListener = onBomClassClickListener;
    }

    public interface OnBomClassClickListener {
        void onEdit(String className);

        void onDelete(String className);
    }
}
