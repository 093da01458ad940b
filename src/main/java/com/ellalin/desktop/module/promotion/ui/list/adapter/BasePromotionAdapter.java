/*
 * Binds promotion records into the item_promotion_sort row and lets users shift rows one place up
 * or down with arrow images. convert fills the shared fields (serial, name, tag, type, date and
 * daily time ranges, repeat period, enable and progress status), wires the arrows, then hands the
 * row to the subclass hook PromotionConvert. Arrow taps swap entries in mData, rebind the affected
 * range and report through OnItemClickListener. Week labels come from a map the owner supplies
 * through setWeekMap; until then the map is empty.
 */
package com.ellalin.desktop.module.promotion.ui.list.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseItemDraggableAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.promotion.bean.Promotion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePromotionAdapter<T extends Promotion> extends BaseItemDraggableAdapter<T, BaseViewHolder> {

    private OnItemClickListener<T> mOnItemClickListener;
    private Map<String, String> mWeekMap = new HashMap<>();
    /**
     * When true, each row shows the arrow container ctl_tow_container; the one-argument
     * constructor leaves it hidden.
     */
    private boolean mIsTow = false;

    private NumberFormatter mNumberFormatter = NumberFormatter.share();

    public BasePromotionAdapter(List<T> data) {
        super(R.layout.item_promotion_sort, data);
    }

    public BasePromotionAdapter(List<T> data, boolean isTow) {
        super(R.layout.item_promotion_sort, data);
        this.mIsTow = isTow;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The serial is one-based: the row at adapter position 0 shows 1.
        String serial = String.valueOf(helper.getAdapterPosition() + 1);
        String promotionName = item.getPlanName();
        String sheetTag = item.getPlanTag();

        // getPlanType must be a decimal integer string, because Integer.parseInt throws on
        // anything else; numbers outside 1 to 7 show as an empty type.
        String type = getType(Integer.parseInt(item.getPlanType()));  // 活动类型

        String rangeDate = getConvertDate(item.getBeginDate(), item.getEndDate());
        String rangeTime = getConvertTime(item.getDayBeginTime(), item.getDayEndTime());

        String period = getPeriodValue(item.getCycleType(), item.getCycleValue());

        String enableStatus;
        int enable = item.getStatus();
        // Status 0 reads as disabled in red; every other value reads as enabled in black.
        enableStatus = enable == 0 ? mContext.getString(R.string.card_coupon_disable) : mContext.getString(R.string.card_coupon_enable);
        int statusColor = enable == 0 ? mContext.getResources().getColor(R.color.red_F74D61) : mContext.getResources().getColor(R.color.black);
        helper.setTextColor(R.id.item_tv_promotion_sort_enable_status, statusColor);  // 可用状态颜色值

        String status;
        int promoteStatus = item.getPromoteStatus();
        // Only progress status 1 gets black text and all other values get grey; the label itself
        // comes from the item.
        if (promoteStatus == 1) {
            helper.setTextColor(R.id.item_tv_promotion_sort_status, ContextCompat.getColor(mContext, R.color.black));
        } else {
            helper.setTextColor(R.id.item_tv_promotion_sort_status, ContextCompat.getColor(mContext, R.color.grey_858585));
        }
        status = item.getProceedStatus(promoteStatus);

        helper.setText(R.id.item_tv_promotion_sort_serial, serial)
                .setText(R.id.item_tv_promotion_sort_name, promotionName)
                .setText(R.id.item_tv_promotion_sort_type, type)
                .setText(R.id.item_tv_promotion_sort_tag, sheetTag)
                .setText(R.id.item_tv_promotion_sort_range_date, rangeDate)
                .setText(R.id.item_tv_promotion_sort_range_time, rangeTime)
                .setText(R.id.item_tv_promotion_sort_status, status)
                .setText(R.id.item_tv_promotion_sort_enable_status, enableStatus)
                .setText(R.id.item_tv_promotion_sort_period, period);
        ConstraintLayout towContainer = helper.getView(R.id.ctl_tow_container);
        towContainer.setVisibility(mIsTow ? View.VISIBLE : View.GONE);

        ConstraintLayout rootContainer = helper.getView(R.id.ctl_promotion_sort_root);
        // The listener captures this bind's item. Subclasses may replace it in PromotionConvert,
        // which runs afterwards.
        rootContainer.setOnClickListener(v -> onRootContentClick(item));

        // Both arrows are reset on every bind because recycled holders keep the previous row's
        // image and listener.
        setFirstItemTowUI(helper.getView(R.id.item_iv_promotion_up_tow), helper.getAdapterPosition());
        setLastItemTowUI(helper, helper.getAdapterPosition());

        // Runs last, so anything the subclass sets overrides the base binding for this row.
        PromotionConvert(helper, promoteStatus, enable, item);
    }

    public abstract void PromotionConvert(BaseViewHolder helper, int promoteStatus, int enable, Promotion item);

    private String getType(int planTyoe) {
        String type;
        switch (planTyoe) {
            case 1:
                type = mContext.getString(R.string.promotion_limit_price);
                break;
            case 2:
                type = mContext.getString(R.string.promotion_limit_discount);
                break;
            case 3:
                type = mContext.getString(R.string.promotion_limit_less);
                break;
            case 4:
                type = mContext.getString(R.string.promotion_full_give);
                break;
            case 5:
                type = mContext.getString(R.string.promotion_full_discount);
                break;
            case 6:
                type = mContext.getString(R.string.promotion_full_less);
                break;
            case 7:
                type = mContext.getString(R.string.promotion_goods_exchange);
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    private void onRootContentClick(T item) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.setItemContentClickListener(item);
        }
    }

    /**
     * The first row gets a grey up arrow with an empty listener. This replaces any listener left
     * on a recycled holder, so a tap does nothing; every other row moves up by one.
     */
    private void setFirstItemTowUI(ImageView iv, int position) {
        if (position == 0) {
            iv.setImageResource(R.drawable.promotion_sort_up_tow_gray);
            iv.setOnClickListener(v -> {
            });
        } else {
            iv.setOnClickListener(v -> upMove(position));
            iv.setImageResource(R.drawable.promotion_sort_up_tow);
        }
    }

    private void setLastItemTowUI(BaseViewHolder helper, int position) {
        ImageView iv = helper.getView(R.id.item_iv_promotion_down_tow);
        // Returns before changing the arrow when there is no data.
        if (mData == null || mData.isEmpty()) return;
        if (position == mData.size() - 1) {
            iv.setImageResource(R.drawable.promotion_sort_down_tow_gray);
            iv.setOnClickListener(v -> {
            });
        } else {
            // setOnTowUpListener receives the position before the move, and then downMove swaps
            // the row with the next one.
            iv.setOnClickListener(v -> {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.setOnTowUpListener(position);
                downMove(position);
            });
            iv.setImageResource(R.drawable.promotion_sort_down_tow);
        }
    }

    private void upMove(int position) {
        notifyItemMove(position, position - 1);
    }

    private void downMove(int position) {
        notifyItemMove(position, position + 1);
    }

    /**
     * Moves the entry at position to toBeTow by adjacent swaps, which shifts the entries in
     * between by one. Example: moving 3 to 1 swaps 3 with 2 and then 2 with 1, so old item 3 ends
     * at 1 and old items 1 and 2 end at 2 and 3. The arrows only ask for one-step moves, which
     * need a single swap.
     */
    private void notifyItemMove(int position, int toBeTow) {
        if (position < toBeTow) {
            for (int i = position; i < toBeTow; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = position; i > toBeTow; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // notifyItemMoved does not rebind rows, so the moved rows are rebound too: their serials,
        // arrow states and captured positions follow the new order at once. The payload keeps each
        // row's own holder, so a tap during the move reaches the rebound row.
        super.notifyItemMoved(position, toBeTow);
        notifyItemRangeChanged(Math.min(position, toBeTow), Math.abs(toBeTow - position) + 1, "move");
        // setDelayNotifyListener is called after each move, in either direction.
        if (mOnItemClickListener != null)
            mOnItemClickListener.setDelayNotifyListener();
    }

    private String getConvertDate(String beginDate, String endDate) {

        String convertBeginDate, convertEndDate;
        String convertDate = "";
        // An empty end date means the promotion is open-ended: the long_date text is shown and the
        // begin date is ignored.
        if (!TextUtils.isEmpty(endDate)) {
            convertBeginDate = TimeUtils.subHm(beginDate, null, "yyyy-MM-dd");
            convertEndDate = TimeUtils.subHm(endDate, null, "yyyy-MM-dd");
            convertDate = mContext.getString(R.string.promotion_xx_to_xx, convertBeginDate, convertEndDate);
        } else {
            convertDate = mContext.getString(R.string.long_date);
        }
        return convertDate;
    }

    private String getConvertTime(String dayBeginTime, String dayEndTime) {

        boolean isWholeDay = isWholeDay(dayBeginTime, dayEndTime);

        return isWholeDay ? mContext.getString(R.string.promotion_whole_day) : mContext.getString(R.string.promotion_xx_to_xx, dayBeginTime, dayEndTime);
    }

    /**
     * The range counts as whole day only when both times are given and, with colons removed,
     * Calculator finds them equal to 000000 and 235959. Example: 00:00:00 to 23:59:59 becomes
     * 000000 and 235959 and gives true. 00:00:00 to 22:00:00 gives false, so the range is shown as
     * typed.
     */
    protected boolean isWholeDay(String dayBeginTime, String dayEndTime) {
        boolean isWholeDay;
        if (TextUtils.isEmpty(dayBeginTime) || TextUtils.isEmpty(dayEndTime)) {
            isWholeDay = false;
        } else {
            String startTimeTemp = dayBeginTime.replace(":", "");
            String endTimeTemp = dayEndTime.replace(":", "");

            int startTimeCompareTo = Calculator.share().compareTo(startTimeTemp, "000000");
            int endTimeCompareTo = Calculator.share().compareTo(endTimeTemp, "235959");

            isWholeDay = startTimeCompareTo == 0 && endTimeCompareTo == 0;
        }
        return isWholeDay;
    }

    /**
     * Callbacks to the owner. A row tap sends the item, a down-arrow tap sends the row's position
     * before it moves, and every move ends with setDelayNotifyListener.
     */
    public interface OnItemClickListener<T extends Promotion> {

        public void setOnTowUpListener(int position);

        public void setItemContentClickListener(T item);

        public void setDelayNotifyListener();

        public void setOnSheetClickListener(String sheetNo);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
    }

    private String getPeriodValue(String cycleType, String cycleValue) {
        String type;
        // If either value is empty there is no period text. Any cycle type other than day or week
        // is formatted as monthly.
        if (TextUtils.isEmpty(cycleType) || TextUtils.isEmpty(cycleValue)) return "";
        switch (cycleType) {
            case "day":
                type = mContext.getString(R.string.promotion_period_xx_day, cycleValue);
                break;
            case "week":
                String weekValue = getPeriodWeekValue(cycleValue);
                type = mContext.getString(R.string.promotion_period_xx_week, weekValue);
                break;
            default:
                type = mContext.getString(R.string.promotion_period_xx_month, cycleValue);
                break;
        }
        return type;
    }

    public void setWeekMap(Map<String, String> weekMap) {
        this.mWeekMap = weekMap;
    }

    /**
     * Maps comma-separated weekday keys to labels from mWeekMap and joins them with a full-width
     * comma. Example: 1,3,5 is reordered to 3,5,1 before lookup. StringBuilder appends a key
     * missing from the map as the text null. A single key returns the map's value directly.
     */
    private String getPeriodWeekValue(String cycleValue) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(cycleValue)) {
            if (cycleValue.contains(",")) {
                String[] split = cycleValue.split(",");
                List<String> weekList = new ArrayList<>();
                for (String value : split) {
                    weekList.add(value);
                }
                // "1" is moved to the end of the list
                if (weekList.contains("1")) {
                    // remove(Object) drops only the first match, so a repeated 1 leaves its later
                    // copies where they are.
                    weekList.remove("1");
                    weekList.add("1");
                }

                for (String weekValue : weekList) {
                    // The builder is empty only before the first label, so separators go between
                    // labels and never in front.
                    if (TextUtils.isEmpty(builder)) {
                        builder.append(mWeekMap.get(weekValue));
                    } else {
                        builder.append("，");
                        builder.append(mWeekMap.get(weekValue));
                    }
                }
                return builder.toString();
            } else {
                return mWeekMap.get(cycleValue);
            }
        } else {
            return "";
        }
    }
}
