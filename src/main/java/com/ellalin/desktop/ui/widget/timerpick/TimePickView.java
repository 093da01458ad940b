/*
 * Hour, minute and second picker built from three PromotionLoopView wheels inflated from
 * layout_date_picker. When the view finishes inflating from XML, onFinishInflate looks up the
 * wheels and makes them non-looping. It fills them with 24, 60 and 60 zero-padded labels, sizes
 * them, and attaches listeners that store each selection in hourPos, minutePos and secondPos.
 * getPickTime formats those three numbers as HH:mm:ss, and setTime parses such a string back into
 * the fields and the wheels. Label i stands for value i on every wheel, so a position doubles as
 * the time value.
 */
package com.ellalin.desktop.ui.widget.timerpick;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellalin.desktop.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickView extends FrameLayout {

    private static final int viewTextSize = 16;
    protected LinearLayout loopviewParent;
    protected RelativeLayout.LayoutParams paramsLoopviewParent;
    private Context mContext;

    private PromotionLoopView mHourPromotionLoopView, mMinutePromotionLoopView, mSecondPromotionLoopView;
    private List<String> hourList, minuteList, secondList;


    /**
     * Selected wheel positions, written by the listeners and by setTime and read by getPickTime;
     * all three start at 0.
     */
    private int hourPos, minutePos, secondPos;


    public TimePickView(Context context) {
        this(context, null);
    }

    public TimePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TimePickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        inflater();
    }

    private void inflater() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_date_picker, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The wheel references are assigned only here, so setTime needs this method to have run
        // first.
        loopviewParent = (LinearLayout) (findViewById(R.id.loopview_parent));
        mHourPromotionLoopView = (PromotionLoopView) findViewById(R.id.picker_hour);
        mMinutePromotionLoopView = (PromotionLoopView) findViewById(R.id.picker_minute);
        mSecondPromotionLoopView = (PromotionLoopView) findViewById(R.id.picker_second);

        mHourPromotionLoopView.setVisibility(VISIBLE);
        mMinutePromotionLoopView.setVisibility(VISIBLE);
        mSecondPromotionLoopView.setVisibility(VISIBLE);
        mHourPromotionLoopView.setNotLoop();
        mMinutePromotionLoopView.setNotLoop();
        mSecondPromotionLoopView.setNotLoop();
        initView();
        mHourPromotionLoopView.setTextSize(viewTextSize);
        mMinutePromotionLoopView.setTextSize(viewTextSize);
        mSecondPromotionLoopView.setTextSize(viewTextSize);
    }

    protected void initView() {
        // 加载时, 填充时分秒
        initYearPickerHours();
        initYearPickerMinute();
        initYearPickerSecond();

        int itemHeight = mHourPromotionLoopView.getMaxTextHeight();

        // The cast requires loopviewParent to sit inside a RelativeLayout. Its height becomes ten
        // item heights, so 30 px items give 300 px.
        paramsLoopviewParent = (RelativeLayout.LayoutParams) loopviewParent.getLayoutParams();
        paramsLoopviewParent.height = itemHeight * ZOOM;
        loopviewParent.setLayoutParams(paramsLoopviewParent);

        // set PromotionLoopView height
        LinearLayout.LayoutParams hourParams = (LinearLayout.LayoutParams) mHourPromotionLoopView.getLayoutParams();
        // Each wheel must have LinearLayout params, and each gets the same ten-item height as the
        // parent.
        hourParams.height = itemHeight * ZOOM;
        LinearLayout.LayoutParams minuteParams = (LinearLayout.LayoutParams) mMinutePromotionLoopView.getLayoutParams();
        minuteParams.height = itemHeight * ZOOM;
        LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) mSecondPromotionLoopView.getLayoutParams();
        secondParams.height = itemHeight * ZOOM;
        mHourPromotionLoopView.setLayoutParams(hourParams);
        // All three wheels get 7 dp of top padding and 5 dp of bottom padding, converted with
        // dip2px.
        mHourPromotionLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));
        mMinutePromotionLoopView.setLayoutParams(minuteParams);
        mMinutePromotionLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));
        mSecondPromotionLoopView.setLayoutParams(secondParams);
        mSecondPromotionLoopView.setPadding(0, dip2px(mContext, 7), 0, dip2px(mContext, 5));

        // Each listener stores the reported item in the matching position field, which getPickTime
        // reads later.
        mHourPromotionLoopView.setListener(new PromotionTimeLoopListener() {

            @Override
            public void onItemSelect(int item) {
                hourPos = item;
            }

            @Override
            public void onDown(boolean isDown) {
                buEnabled(isDown);
            }
        });
        mMinutePromotionLoopView.setListener(new PromotionTimeLoopListener() {

            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }

            @Override
            public void onDown(boolean isDown) {
                buEnabled(isDown);
            }
        });
        mSecondPromotionLoopView.setListener(new PromotionTimeLoopListener() {

            @Override
            public void onItemSelect(int item) {
                secondPos = item;
            }

            @Override
            public void onDown(boolean isDown) {
                buEnabled(isDown);
            }
        });

    }


    /**
     * Fills 24 labels for positions 0 to 23, padding one-digit hours so 5 becomes "05时" and 14
     * stays "14时". It then moves the wheel to hourPos.
     */
    private void initYearPickerHours() {
        hourList = new ArrayList<>();
        final int hours = 24;
        for (int i = 0; i < hours; i++) {

            if (i < 10) {
                hourList.add("0" + i + "时");
            } else {
                hourList.add(i + "时");
            }
        }
        mHourPromotionLoopView.setArrayList((ArrayList<String>) hourList);
        mHourPromotionLoopView.setInitPosition(hourPos);
    }


    /**
     * Uses the same pattern for 60 minute labels, but the suffix comes from the R.string.min
     * resource, so position 7 gives "07" followed by that text.
     */
    private void initYearPickerMinute() {
        minuteList = new ArrayList<>();
        String seconds = mContext.getString(R.string.seconds);
        String minute = mContext.getString(R.string.min);
        final int minutes = 60;
        for (int i = 0; i < minutes; i++) {
            if (i < 10) {
                minuteList.add("0" + i + "" + minute);
            } else {
                minuteList.add(i + "" + minute);
            }
        }
        mMinutePromotionLoopView.setArrayList((ArrayList<String>) minuteList);
        mMinutePromotionLoopView.setInitPosition(minutePos);
    }

    /**
     * Builds 60 second labels, 00 to 59, with the 秒 suffix, then moves the wheel to secondPos.
     */
    private void initYearPickerSecond() {
        secondList = new ArrayList<>();
        final int seconds = 60;
        for (int i = 0; i < seconds; i++) {
            if (i < 10) {
                secondList.add("0" + i + "秒");
            } else {
                secondList.add(i + "秒");
            }
        }
        mSecondPromotionLoopView.setArrayList((ArrayList<String>) secondList);
        mSecondPromotionLoopView.setInitPosition(secondPos);
    }


    private void buEnabled(boolean isDown) {
    }

    /**
     * Reads the stored fields rather than the wheels, so the result reflects the last onItemSelect
     * or setTime; positions 8, 30 and 5 give "08:30:05".
     */
    public String getPickTime() {
        return getTime(hourPos, minutePos, secondPos);
    }

    public void setTime(String time) {
        // Only a string with exactly three colon-separated parts is applied; anything else leaves
        // the positions unchanged. Each part goes through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text, and is used directly as a wheel position, so
        // "8:30:5" selects 08, 30 and 05.
        if (!TextUtils.isEmpty(time) && time.contains(":")){
            String[] split = time.split(":");
            if (split.length == 3){
                hourPos = Integer.parseInt(split[0]);
                minutePos = Integer.parseInt(split[1]);
                secondPos = Integer.parseInt(split[2]);
                mHourPromotionLoopView.setInitPosition(hourPos);
                mMinutePromotionLoopView.setInitPosition(minutePos);
                mSecondPromotionLoopView.setInitPosition(secondPos);
            }
        }
    }

    private String getTime(int pos1, int pos2, int pos3) {
        String hour = getDoubleValue(pos1);
        String minute = getDoubleValue(pos2);
        String second = getDoubleValue(pos3);
        return hour + ":" + minute + ":" + second;
    }

    /**
     * 小于10的填充0，否则不变
     */
    private String getDoubleValue(int value) {
        // Pads by string length rather than by value: 7 gives "07" and 12 stays "12".
        String destValue = String.valueOf(value);
        if (destValue.length() != 2) {
            destValue = "0" + value;
        }
        return destValue;
    }


    public interface TimePickerListener {
        void onTimePickComplete(String time);
    }

    /**
     * Multiplier from one item height to the height of the wheels and of their parent in initView.
     */
    private static final int ZOOM = 10;


    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 7 dp at density 1.5 gives 10.5 +
     * 0.5 = 11 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Inverse of dip2px with the same rounding: 11 px at density 1.5 gives 7.33 + 0.5, truncated
     * to 7 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

}
