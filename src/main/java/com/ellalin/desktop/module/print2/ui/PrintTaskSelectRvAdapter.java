package com.ellalin.desktop.module.print2.ui;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrintSetItems;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the print set items as rows that can be toggled and keeps the chosen ones in a HashSet, so
 * membership depends on PrintSetItems equality. Tapping a row flips its membership, tells the
 * registered listener and rebinds that row. setChoicePrinterTaskSet replaces the whole selection
 * and redraws the list. getChoicePrintTaskList hands out a copy in set order, not display order.
 */
public class PrintTaskSelectRvAdapter extends BaseQuickAdapter<PrintSetItems, BaseViewHolder> {

    private Set<PrintSetItems> mChoicePrinterTaskSet = new HashSet<>();
    private OnPrintTaskCheckedChangeListener mCheckedChangeListener;

    public PrintTaskSelectRvAdapter() {
        super(R.layout.item_print_task_select, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintSetItems item) {
        int position = helper.getAdapterPosition();
        String printerName = item.getPrinterName();
        boolean selected = mChoicePrinterTaskSet.contains(item);
        helper.setText(R.id.tv_printer_name, printerName).setChecked(R.id.iv_printer_selected, selected);
        helper.itemView.setOnClickListener(view ->
        {
            // Membership is read again at click time, because the selection may have changed since
            // the row was bound.
            boolean checked = mChoicePrinterTaskSet.contains(item);
            if (checked) {
                mChoicePrinterTaskSet.remove(item);
            } else {
                mChoicePrinterTaskSet.add(item);
            }
            if (mCheckedChangeListener != null) {
                mCheckedChangeListener.onPrintTaskCheckedChangeListener(item, !checked);
            }
            notifyItemChanged(position);
        });
    }

    /**
     * Compares only counts: with 3 rows, it is true once 3 items are in the set, and an empty list
     * never counts as all selected.
     */
    public boolean isSelectedAll() {
        return !mData.isEmpty() && mData.size() == mChoicePrinterTaskSet.size();
    }

    /**
     * A null or empty list clears the selection, and the full list is then redrawn so every
     * checkbox matches.
     */
    public void setChoicePrinterTaskSet(List<PrintSetItems> taskList) {
        mChoicePrinterTaskSet.clear();
        if (taskList != null && !taskList.isEmpty()) {
            mChoicePrinterTaskSet.addAll(taskList);
        }
        notifyDataSetChanged();
    }

    public List<PrintSetItems> getChoicePrintTaskList() {
        return new ArrayList<>(mChoicePrinterTaskSet);
    }

    public void setCheckedChangeListener(OnPrintTaskCheckedChangeListener listener) {
        this.mCheckedChangeListener = listener;
    }

    public interface OnPrintTaskCheckedChangeListener {
        void onPrintTaskCheckedChangeListener(PrintSetItems itemData, boolean checked);
    }
}
