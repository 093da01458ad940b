/*
 * Renders environment rows for a ListView. The row at mSelectPosition gets a checked box and the
 * primary colour, and every other row is unchecked and uses black_lighter. The caller sets the
 * position and then refreshes the adapter.
 */
package com.ellalin.desktop.module.login.ui.env;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Env;

import java.util.List;

public class ComEnvSelectAdapter extends CommonAdapter<Env> {

    /**
     * Defaults to 0, so the first row shows as selected until setSelectPosition is called.
     */
    private int mSelectPosition;

    public ComEnvSelectAdapter(Context context, List<Env> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Env info) {
        int position = holder.getPosition();
        TextView label = holder.getView(R.id.tv_label);
        label.setText(info.getTypeName());

        CheckBox checkBox = holder.getView(R.id.cb_select);
        if (mSelectPosition == holder.getPosition()) {
            checkBox.setChecked(true);
            label.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            checkBox.setChecked(false);
            label.setTextColor(mContext.getResources().getColor(R.color.black_lighter));
        }
        // Only the last row hides the divider and shows the fill view. With two rows, position 1
        // is the last.
        boolean isLast = position == getCount() - 1;

        holder.setVisible(R.id.line,!isLast);
        holder.setVisible(R.id.line_fill,isLast);
    }

    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
    }
}
