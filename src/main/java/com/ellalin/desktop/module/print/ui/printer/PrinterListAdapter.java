/*
 * Binds printers to list rows. Each row shows the name, the bound port and the connection status.
 * Whether the port and status views are shown follows whether the printer has a local port. The
 * indicator on the right is a selected or unselected check in normal mode, and a fixed icon in
 * edit mode. Both setters refresh every row.
 */
package com.ellalin.desktop.module.print.ui.printer;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.Printer;

import java.util.List;

public class PrinterListAdapter extends BaseQuickAdapter<Printer, BaseViewHolder> {

    // 是否是编辑状态
    private boolean isEdit = false;

    /**
     * Starts as an empty string so the equals check in convert always has a non-null receiver.
     */
    private String selectedPrinterID = "";   // 选择的打印机id

    public PrinterListAdapter(List<Printer> printers) {
        super(R.layout.item_printer_list, printers);
    }

    @Override
    protected void convert(BaseViewHolder helper, Printer item) {
        String localPort = item.getLocalPort();
        // The port text is set even when the port is empty. Visibility alone decides whether it is
        // seen.
        helper.setText(R.id.tv_printer_name, item.getPrinterName())
                .setGone(R.id.ll_port, !TextUtils.isEmpty(localPort))
                .setGone(R.id.tv_connect_status, !TextUtils.isEmpty(localPort))
                .setText(R.id.tv_port, mContext.getString(R.string.port_bing, item.getLocalPort()));
        // A status of 1 shows connected in green. Any other value shows disconnected in red.
        if (item.getPrinterConnectStatus() == 1) {   // 连接
            helper.setText(R.id.tv_connect_status, R.string.bluetooth_connect)
                    .setTextColor(R.id.tv_connect_status, ContextCompat.getColor(mContext, R.color.green_4EB420));
        } else {  // 未链接
            helper.setText(R.id.tv_connect_status, R.string.bluetooth_disconnect)
                    .setTextColor(R.id.tv_connect_status, ContextCompat.getColor(mContext, R.color.red_FF0000));
        }

        if (!isEdit) {
            // Compares against the stored ID. A printer whose ID is null never matches.
            if (selectedPrinterID.equals(item.getPrinterID())) {

                helper.setBackgroundRes(R.id.im_select_status, R.drawable.global_check_selected);
            } else {

                helper.setBackgroundRes(R.id.im_select_status, R.drawable.global_check_default);
            }
        } else {

            helper.setBackgroundRes(R.id.im_select_status, R.drawable.xiayibu);
        }

    }


    /**
     * 设置是否是编辑
     *
     * @param isEdit 是否是编辑
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Rebinds all rows so every indicator switches mode at once.
        notifyDataSetChanged();
    }

    public String getSelectedPrinterID() {
        return selectedPrinterID;
    }

    public void setSelectedPrinterID(String selectedPrinterID) {
        // Rebinds all rows so the previous selection is cleared and the new one is marked.
        this.selectedPrinterID = selectedPrinterID;
        notifyDataSetChanged();
    }
}
