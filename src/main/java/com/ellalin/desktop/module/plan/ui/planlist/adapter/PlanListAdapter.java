/*
 * Binds each Plan to a row of item_plan_detail, showing a 1-based row number, a type label,
 * formatted dates, and the sheet and enable status, and it highlights one selected plan. The
 * selection lives in mSelectPlanID, which all rows share. A row click toggles it and redraws the
 * whole list, and convert reads it to pick each row's background and whether to show the button
 * bar. Edit and detail clicks go to an OnItemClickListener set through setOnItemClickListener,
 * which is checked for null at click time, so it can be set after rows are bound.
 */
package com.ellalin.desktop.module.plan.ui.planlist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.plan.bean.Plan;
import com.ellalin.utils.java.TimeUtils;

import java.util.Date;
import java.util.List;

public class PlanListAdapter extends BaseQuickAdapter<Plan, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * ID of the selected plan; the empty string means no row is selected.
     */
    private String mSelectPlanID = "";

    public PlanListAdapter(List<Plan> PlanEntities) {
        super(R.layout.item_plan_detail, PlanEntities);
    }

    @Override
    protected void convert(BaseViewHolder helper, Plan item) {

        // Rows are numbered from the adapter position, so the first row (position 0) shows "1".
        helper.setText(R.id.tv_plan_number, String.valueOf(helper.getAdapterPosition() + 1))
        .setText(R.id.tv_plan_name, item.getPlanName());
        helper.setText(R.id.tv_type,getTypeName(item.getPlanType()));

        // Dates are parsed with the Date(String) constructor and shown as yyyy-MM-dd; a null or
        // empty string skips parsing.
        if (!TextUtils.isEmpty(item.getBeginDate())) {
            // The begin date, like the end and create dates, falls back to "-" when missing.
            helper.setText(R.id.tv_begin_date, TimeUtils.date2String(new Date(item.getBeginDate()),"yyyy-MM-dd"));
        }else {
            helper.setText(R.id.tv_begin_date, "-");
        }
        if (!TextUtils.isEmpty(item.getEndDate())) {
            helper.setText(R.id.tv_end_date, TimeUtils.date2String(new Date(item.getEndDate()),"yyyy-MM-dd"));
        }else {
            helper.setText(R.id.tv_end_date, "-");
        }
        if (!TextUtils.isEmpty(item.getCreatedDate())) {
            // The \n in the pattern puts the creation date on one line and its HH:mm:ss time on a
            // second line.
            String date = TimeUtils.date2String(new Date(item.getCreatedDate()),"yyyy-MM-dd\nHH:mm:ss");
            helper.setText(R.id.tv_create_date, date);
        }else {
            helper.setText(R.id.tv_create_date, "-");
        }
        if (!TextUtils.isEmpty(item.getCreatedBy())) {
            helper.setText(R.id.tv_create_user, item.getCreatedBy());
        }else {
            helper.setText(R.id.tv_create_user, "-");
        }

        TextView puTextView = helper.getView(R.id.tv_plan_sheet_status);
        // Sheet status codes: "0" shows processing in black, "1" shows not started in grey, "2"
        // shows over in grey. Any other value shows no text.
        puTextView.setText("");
        if (!TextUtils.isEmpty(item.getSheetStatus())) {
            switch (item.getSheetStatus()) {
                case "0":
                    puTextView.setText(R.string.processing);
                    puTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    break;
                case "1":
                    puTextView.setText(R.string.has_not_started);
                    puTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
                    break;
                case "2":
                    puTextView.setText(R.string.over);
                    puTextView.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
                    break;
            }
        }

        TextView psTextView = helper.getView(R.id.tv_plan_status);
        // Only a status of exactly "1" counts as enabled; null, empty or any other value shows
        // disabled in red.
        if ("1".equals(item.getStatus())) {
            psTextView.setText(R.string.enable);
            psTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        } else {
            psTextView.setText(R.string.disable);
            psTextView.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        }

        // A row matching the selected ID gets a yellow background and shows the button bar; every
        // other row is set back to white with the bar gone, which recycled views need.
        if (mSelectPlanID.equals(item.getPlanID())) {
            helper.getView(R.id.rl_plan).setBackgroundResource(R.color.yellow_ffeaac);
            helper.getView(R.id.ll_buttons).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ll_buttons).setVisibility(View.GONE);
            helper.getView(R.id.rl_plan).setBackgroundResource(R.color.white);
        }

        // All four action buttons are first set to the false state, then only the edit button is
        // set to true unless the sheet status is "2"; a null status counts as not "2".
        helper.setGone(R.id.tv_plan_stop,false);
        helper.setGone(R.id.tv_plan_start,false);
        helper.setGone(R.id.tv_plan_delete,false);
        helper.setGone(R.id.tv_plan_edit,false);
        if (!"2".equals(item.getSheetStatus())) {
            helper.setGone(R.id.tv_plan_edit,true);
        }

        setEvent(helper,item);

        // Clicking the selected row clears the selection, and clicking another row moves it there;
        // notifyDataSetChanged then rebinds every row, so the old row loses its highlight.
        helper.itemView.setOnClickListener(view -> {
            if (!mSelectPlanID.equals(item.getPlanID())) {
                mSelectPlanID = item.getPlanID();
            }else {
                mSelectPlanID = "";
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Maps the plan type to a label: 0 is the new-person coupon, 1 is buy-and-send coupon, 2 is
     * the VIP coupon, and any other value gives an empty string.
     */
    private String getTypeName(int type){
        String sStr;
        switch (type) {
            case 2:
                sStr = mContext.getString(R.string.vip_get_coupon);
                break;
            case 1:
                sStr = mContext.getString(R.string.buy_send_coupon);
                break;
            case 0:
                sStr = mContext.getString(R.string.new_person_send_coupon);
                break;
            default:
                sStr = "";
                break;
        }
        return sStr;
    }

    /**
     * Wires the edit and detail views to the listener; each click passes the Plan bound at that
     * time, and nothing happens while no listener is set.
     */
    private void setEvent(BaseViewHolder helper, Plan item) {
        helper.getView(R.id.tv_plan_edit).setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnEditDetailClickListener(item);
            }
        });
        helper.getView(R.id.tv_plan_detail).setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.setOnGoDetailClickListener(item);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the Plan of the row whose edit or detail view was clicked.
     */
    public interface OnItemClickListener {

        void setOnEditDetailClickListener(Plan item);

        void setOnGoDetailClickListener(Plan item);

        void setOnGoAnalysisClickListener(Plan item);

    }
}
