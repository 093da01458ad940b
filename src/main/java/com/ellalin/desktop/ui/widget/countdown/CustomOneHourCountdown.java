/*
 * Shows a minutes-and-seconds countdown that, on reaching zero, stops, hides itself and notifies
 * an OnCountFinishListener, with no count-up afterwards. setTimeDatas fills minute and second and
 * may finish at once. beginRun runs run() immediately and re-posts it every 1000 ms while isRun is
 * set. setOnCountFinishListener has to be called first, since both setTimeDatas and the ticking
 * call the listener directly.
 */
package com.ellalin.desktop.ui.widget.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.text.ParseException;

public class CustomOneHourCountdown extends LinearLayout implements Runnable {
    private TextView mMinuteText;
    private TextView mSecondText;
    private TextView mCountHint;
    private long mMinute;
    private long mSecond;
    private boolean flag;  //是否超时
    private Context mContext;
    private boolean isRun;
    private OnCountFinishListener onCountFinishListener;

    public CustomOneHourCountdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public CustomOneHourCountdown(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_one_hour_count_down, null);
        this.addView(view);
        mMinuteText = (TextView) this.findViewById(R.id.tv_minute);
        mSecondText = (TextView) this.findViewById(R.id.tv_second);
        mCountHint = (TextView) this.findViewById(R.id.tv_surplus_or_overtime);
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

    @Override
    public void run() {
        // Display comes before the decrement, so the first value shown is exactly what
        // setTimeDatas set. Once flag is set, displayContent calls stopRun before postDelayed
        // re-posts, so one more tick runs and takes the else branch, which removes the callback.
        if (isRun) {
            displayContent();
            postDelayed(this, 1000);
            if (!flag) {//未倒计完 每秒递减
                ComputeTime();
            }
        } else {
            removeCallbacks(this);
        }
    }

    private void displayContent() {
        //倒计时结束 停止计时 不会变成正计时
        if (flag) {
            stopRun();
        } else {
            mCountHint.setText(R.string.surplus);
            mMinuteText.setText(String.valueOf(mMinute));
            mSecondText.setText(String.valueOf(mSecond));
        }
    }

    /**
     * Example: decrementing 0:00 sends the minute to -1, which marks completion, hides the view,
     * fires finish() and pins both fields at zero.
     */
    private void ComputeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMinute--;
            mSecond = 59;
            if (mMinute < 0) {
                flag = true;
                setVisibility(GONE);
                onCountFinishListener.finish();
                mMinute = 0;
                mSecond = 0;
            }
        }
    }

    public void setTimeDatas(String nowTime, String planEndTime) throws ParseException {
        // 2000 ms is subtracted before splitting, and only indexes 2 and 3, minute and second, are
        // kept.
        long time = TimeUtils.calDateToMs(nowTime, planEndTime) - 2000L;
        long[] times = TimeUtils.tranMs2DayHourSecond(time);
        mMinute = times[2];
        mSecond = times[3];
        flag = false;
        setVisibility(VISIBLE);
        // A negative part, or any nonzero day or hour, finishes at once and calls finish() while
        // the view stays visible.
        if (mMinute < 0 || mSecond < 0 || times[0] > 0 || times[1] > 0) {
            flag = true;
            onCountFinishListener.finish();
            mMinute = Math.abs(mMinute);
            mSecond = Math.abs(mSecond);
        }
    }

    public void setOnCountFinishListener(OnCountFinishListener onCountFinishListener) {
        this.onCountFinishListener = onCountFinishListener;
    }

    public interface OnCountFinishListener {
        void finish();
    }
}
