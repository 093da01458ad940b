/*
 * Shows a day/hour/minute/second countdown that turns into a count-up once the deadline has
 * passed. setTimeDatas fills the four counters and the overtime flag from two time strings.
 * beginRun runs one tick at once, and each tick re-posts itself every 1000 ms on the view's
 * message queue until stopRun removes it. Each tick either decrements or increments the shared
 * counters, depending on flag. displayContent then writes the counters out and switches between
 * the remaining and overtime hints.
 */
package com.ellalin.desktop.ui.widget.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.text.ParseException;

public class CustomCountdown extends LinearLayout implements Runnable {
    private TextView mDayText;
    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mSecondText;
    private TextView mCountHint;
    private ImageView mErrorImg;
    private long mDay;
    private long mHour;
    private long mMinute;
    private long mSecond;
    /**
     * Once true, every tick counts up from the elapsed time, and the hint shows overtime with the
     * error icon visible.
     */
    private boolean flag; // 是否超时
    private Context mContext;
    /**
     * Set only by beginRun and stopRun and reported by isRun(); run() itself does not read it.
     */
    private boolean isRun;

    public CustomCountdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public CustomCountdown(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_count_down, null);
        this.addView(view);

        mDayText = (TextView) this.findViewById(R.id.tv_day);
        mHourText = (TextView) this.findViewById(R.id.tv_hour);
        mMinuteText = (TextView) this.findViewById(R.id.tv_minute);
        mSecondText = (TextView) this.findViewById(R.id.tv_second);
        mCountHint = (TextView) this.findViewById(R.id.tv_surplus_or_overtime);
        mErrorImg = (ImageView)this.findViewById(R.id.iv_error);
    }

    public boolean isRun() {
        return isRun;
    }

    public void beginRun() {
        isRun = true;
        run();
    }

    public void stopRun() {
        isRun = false;
        removeCallbacks(this);
    }

    /**
     * The counters are updated before they are displayed, so the first call from beginRun already
     * shows the value one step on from what setTimeDatas set.
     */
    @Override
    public void run() {
        if (flag) {  // 超时开始计时
            increasing();
        } else {
            ComputeTime();
        }
        displayContent();
        // Re-posting itself keeps a one-second loop on the view's thread; only stopRun's
        // removeCallbacks ends it.
        postDelayed(this, 1000);
    }

    private void displayContent() {
        if (flag) {
            mCountHint.setText(R.string.overtime);
            mErrorImg.setVisibility(View.VISIBLE);
        } else {
            mCountHint.setText(R.string.surplus);
            mErrorImg.setVisibility(View.GONE);
        }
        mDayText.setText(String.valueOf(mDay));
        mHourText.setText(String.valueOf(mHour));
        mMinuteText.setText(String.valueOf(mMinute));
        mSecondText.setText(String.valueOf(mSecond));
    }

    /**
     * Borrows down through the units, e.g. 1 day 00:00:00 becomes 0 days 23:59:59. Decrementing 0
     * days 00:00:00 sends the day to -1, so all four counters are pinned at zero and flag switches
     * later ticks to increasing().
     */
    private void ComputeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMinute--;
            mSecond = 59;
            if (mMinute < 0) {
                mMinute = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    if (mDay < 0) {
                        flag = true;
                        mDay = 0;
                        mHour = 0;
                        mMinute = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    /**
     * Carries upward with no cap on days, e.g. 0 days 23:59:59 becomes 1 day 00:00:00.
     */
    public void increasing() {
        mSecond++;
        if (mSecond > 59) {
            mMinute++;
            mSecond = 0;
            if (mMinute > 59) {
                mHour++;
                mMinute = 0;
                if (mHour > 23) {
                    mDay++;
                    mHour = 0;
                }
            }
        }
    }

    public void setTimeDatas(String nowTime, String planEndTime) throws ParseException {
        // One day minus one second is added to the computed span, so a raw value of 0 becomes
        // 86,399,000 ms.
        long time = TimeUtils.calDate2Ms(nowTime, planEndTime) + 24L * 3600L * 1000L - 1000L;  //规定结束时间在规定时间天数加一后的前一秒
        // Indexes 0 to 3 are read as day, hour, minute and second.
        long[] times = TimeUtils.tranMs2DayHourSecond(time);
        mDay = times[0];
        mHour = times[1];
        mMinute = times[2];
        mSecond = times[3];
        flag = false;
        // Any negative part marks the deadline as passed, and the absolute values become the
        // starting point for counting up.
        if (mDay < 0 || mHour < 0 || mMinute < 0 || mSecond < 0) {
            flag = true;
            mDay = Math.abs(mDay);
            mHour = Math.abs(mHour);
            mMinute = Math.abs(mMinute);
            mSecond = Math.abs(mSecond);
        }
    }
}
