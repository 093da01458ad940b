/*
 * Binds each OperateLog to one row of a timeline list: a date badge, the user's avatar and name,
 * the log caption, the time of day and the log content. SheetLogFragment creates it with the
 * item_sheet_log layout and a null list, then fills it page by page.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.salsheetlog;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.log.OperateLog;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.util.List;

public class PosSheetLogAdapter extends BaseQuickAdapter<OperateLog, BaseViewHolder> {

    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();

    public PosSheetLogAdapter(int layoutResId, List<OperateLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperateLog item) {
        // Only the row at adapter position 1 hides the line above it, and every other position
        // shows it. Setting visibility in both branches means a recycled holder never keeps the
        // state of its last row.
        if (helper.getAdapterPosition() == 1) {
            helper.setVisible(R.id.iv_above_line, false);
        } else {
            helper.setVisible(R.id.iv_above_line, true);
        }
        helper.setBackgroundRes(R.id.tv_date,R.drawable.bg_stroke_yellow_rectangle);

        // The same created date is cut twice: the day part goes into the badge here, and the HH:mm
        // part goes into tv_time below.
        String date = TimeUtils.subDate(item.getCreatedDate(),"yyyy-MM-dd");
        helper.setText(R.id.tv_date, date);

        ImageView iv_avatar = helper.getView(R.id.iv_head_img);
        mImageLoader.displayUserImage(item.getUserHeadImg(), iv_avatar, R.drawable.default_recent);

        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_log_title, item.getLogCaption());
        String time = TimeUtils.subDate(item.getCreatedDate(),"HH:mm");
        helper.setText(R.id.tv_time,time);

        helper.setText(R.id.tv_log, item.getLogContent());
    }
}
