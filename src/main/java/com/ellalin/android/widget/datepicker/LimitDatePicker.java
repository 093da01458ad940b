/*
 * Shows a bottom-sheet three-wheel date picker whose choices never start before an earliest date,
 * given as yyyy-MM-dd to the two-argument constructor. The wheels don't loop. The year list runs
 * from the earliest year. The month list starts at the earliest month only within that year, and
 * the day list starts at the earliest day only within that year and month, otherwise at 1. Because
 * index and value differ by these starts, every listener and the OK handler add the matching start
 * back to the index. showDate sets the selection and posts UPDATE_DAY_MSG to rebuild the day list,
 * then showCurDate positions the wheels and shows the dialog.
 */
package com.ellalin.android.widget.datepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellalin.android.widget.R;
import com.ellalin.android.widget.dialogplus.DialogPlus;
import com.ellalin.android.widget.dialogplus.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 限制最早日期的日期选择器
 */
@SuppressWarnings("unused")
public class LimitDatePicker {

    private static final int UPDATE_DAY_MSG = 1;

    private Context mContext;

    private Calendar mCalendar;

    private List<String> mYearDatas;
    private List<String> mMonthDatas;
    private List<String> mDayDatas;

    /**
     * Calendar values of the date last shown (year, 0-based month, day of month), not wheel
     * indices.
     */
    private int mYearDefaultPos;
    private int mMonthDefaultPos;
    private int mDayDefaultPos;

    private OnSelectDoneListener mOnSelectDoneListener;

    private DialogPlus mBottomDialog;
    private View mDatePickerTab;
    private LoopView mYear;
    private LoopView mMonth;
    private LoopView mDay;
    private TextView mOkBtn;
    private TextView mTitleText;

    private DatePicker mDatePicker;
    /**
     * The lower bound, with a 1-based month; these stay 0 unless the two-argument constructor
     * parses its date.
     */
    private int EARLIEST_YEAR;
    private int EARLIEST_MONTH;
    private int EARLIEST_DAY;


    /**
     * 创建日期选择器
     *
     * @param context
     */
    public LimitDatePicker(Context context) {
        mContext = context;
        mYearDatas = new ArrayList<>();
        mMonthDatas = new ArrayList<>();
        mDayDatas = new ArrayList<>();

        mCalendar = Calendar.getInstance();

        mYearDefaultPos = mCalendar.get(Calendar.YEAR);
        mMonthDefaultPos = mCalendar.get(Calendar.MONTH);
        mDayDefaultPos = mCalendar.get(Calendar.DAY_OF_MONTH);

        mDatePicker = new DatePicker(mYearDefaultPos, mMonthDefaultPos + 1, mDayDefaultPos);

        init();
    }

    public LimitDatePicker(Context context, String date) {
        this(context);
        // A parse failure is only printed, which leaves the EARLIEST fields at 0 and the wheel
        // lists unfilled.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date earliestDate = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(earliestDate);
            // e.g. "2023-05-20" gives year 2023, MONTH 4 and day 20, so the bound is 2023/5/20.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The month wheel starts at the earliest month until the picker is shown. The day wheel uses the earliest
            // day only when today is in that same month; otherwise it runs from day 1 to the end
            // of the current month.
            EARLIEST_YEAR = year;
            EARLIEST_MONTH = month + 1;
            EARLIEST_DAY = day;
            //最早日期与当前年月相同时，天数从最早日开始
            if (mCalendar.get(Calendar.MONTH) == month
                    && mCalendar.get(Calendar.YEAR) == year)
                initDatePickerDatas(EARLIEST_YEAR, EARLIEST_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), EARLIEST_DAY);
            else
                initDatePickerDatas(EARLIEST_YEAR, EARLIEST_MONTH, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 1);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        mDatePickerTab = LayoutInflater.from(mContext).inflate(R.layout.item_date_picker_wheel, null, false);

        mBottomDialog = DialogPlus.newDialog(mContext)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(mDatePickerTab))
                .create();

        mYear = mBottomDialog.getHolderView().findViewById(R.id.loopViewOne);
        mMonth = mBottomDialog.getHolderView().findViewById(R.id.loopViewSecond);
        mDay = mBottomDialog.getHolderView().findViewById(R.id.loopViewThree);
        mOkBtn = mBottomDialog.getHolderView().findViewById(R.id.btn_ok);
        mTitleText = mBottomDialog.getHolderView().findViewById(R.id.tv_title);

        // Non-looping wheels stop at the first and last item; InertiaTimerTask clamps flings to
        // that range only when isLoop is false.
        mYear.setIsLoop(false);
        mMonth.setIsLoop(false);
        mDay.setIsLoop(false);

        // No items are set here; only the two-argument constructor fills the lists, once the bound
        // is known.
        mYear.setListener(mYearListener);
        mMonth.setListener(mMonthListener);
        mDay.setListener(mDayListener);
        mOkBtn.setOnClickListener(mOkListener);
    }


    private void initDatePickerDatas(int year, int month, int lastDay, int firstDay) {
        initYearDatas(year);
        initMonthDatas(month);
        initDayDatas(lastDay, firstDay);
    }

    private void initYearDatas(int year) {
        mYearDatas.clear();
        //执行初始化
        for (int i = year; i < 10000; i++) {
            // Entries run from the earliest year to 9999, so index = year - EARLIEST_YEAR; a start
            // of 2023 gives 7977 entries.
            mYearDatas.add(i + "年");
        }
        mYear.setItems(mYearDatas);
    }

    private void initMonthDatas(int month) {
        mMonthDatas.clear();
        //执行初始化
        for (int i = month; i < 13; i++) {
            // A start of 5 gives 5月 to 12月, eight entries, with index = month - 5.
            mMonthDatas.add(i + "月");
        }
        mMonth.setItems(mMonthDatas);
    }

    private void initDayDatas(int lastDay, int firstDay) {
        mDayDatas.clear();
        //执行初始化
        for (int i = firstDay; i < lastDay + 1; i++) {
            mDayDatas.add(i + "日");
        }
        mDay.setItems(mDayDatas);
    }


    /**
     * 初始化 wheelView 的值
     */
    private void showCurDate() {
        // Called only from showCustDate, after mDatePicker and the default fields hold the shown
        // date; e.g. bound 2023/5/20 and date 2023-07-25 give year index 0, months 5 to 12 at
        // index 2, and day index 24.
        setYearDefaultPosition(mYearDefaultPos - EARLIEST_YEAR);
        initMonthDatas(EARLIEST_YEAR == mDatePicker.getYears() ? EARLIEST_MONTH : 1);
        //初始化时显示的月数
        int pos = EARLIEST_YEAR == mDatePicker.getYears() ? mDatePicker.getMonth() - EARLIEST_MONTH : mMonthDefaultPos;
        setMonthDefaultPosition(pos);
        //初始化时显示的天数
        int dayPos = mDayDefaultPos - 1;
        // Only in the earliest year and month does the day list start at EARLIEST_DAY: for
        // 2023-05-25 the index is 25 - 20 = 5.
        dayPos = mDatePicker.getMonth() == EARLIEST_MONTH && EARLIEST_YEAR == mDatePicker.getYears() ?
                mDatePicker.getDay() - EARLIEST_DAY : dayPos;
        setDayDefaultPosition(dayPos);
        mBottomDialog.show();
    }


    /**
     * 弹出日期时间选择器
     *
     * @param date
     */
    public void showDate(String date) {
        try {
            if (TextUtils.isEmpty(date)) {
                // Null or empty input is turned into today's date string so both paths go through
                // showCustDate; a bad string surfaces as IllegalArgumentException, and other
                // exceptions are printed.
                showCustDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            } else {
                showCustDate(date);
            }
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCustDate(String str) throws ParseException {
        //准备日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = simpleDateFormat.parse(str);
        mCalendar.setTime(date);

        mDatePicker.setYears(mCalendar.get(Calendar.YEAR));
        mDatePicker.setMonth(mCalendar.get(Calendar.MONTH) + 1);
        mDatePicker.setDay(mCalendar.get(Calendar.DAY_OF_MONTH));

        // Queued, so the day list for this month and its first day is rebuilt when mHandler
        // handles the message, after showCurDate has set the positions and shown the dialog.
        mHandler.sendEmptyMessage(UPDATE_DAY_MSG);

        mYearDefaultPos = mCalendar.get(Calendar.YEAR);
        //月份从 0 开始
        mMonthDefaultPos = mCalendar.get(Calendar.MONTH);
        mDayDefaultPos = mCalendar.get(Calendar.DAY_OF_MONTH);

        showCurDate();
    }

    /**
     * 设置年的默认位置
     *
     * @param position
     */
    public void setYearDefaultPosition(int position) {
        // position is an index into the list from initYearDatas, i.e. year - EARLIEST_YEAR.
        mYear.setCurrentPosition(position);
    }

    /**
     * 设置天的默认位置
     *
     * @param position
     */
    public void setDayDefaultPosition(int position) {
        mDay.setCurrentPosition(position);
    }

    /**
     * 设置月的默认位置
     *
     * @param position
     */
    public void setMonthDefaultPosition(int position) {
        mMonth.setCurrentPosition(position);
    }

    /**
     * 设置标题资源ID
     *
     * @param strId
     */
    public void setDatePickerTitle(int strId) {
        mTitleText.setText(strId);
    }

    /**
     * 设置标题字符串
     *
     * @param title
     */
    public void setDatePickerTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * 设置是否隐藏标题
     *
     * @param boo
     */
    public void setDatePickerTitleHidden(boolean boo) {
        // INVISIBLE keeps the title's layout space, unlike the GONE used by hideYear and its
        // siblings.
        mTitleText.setVisibility(boo ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 设置回调接口
     *
     * @param listener
     */
    public void setOnSelectDoneListener(OnSelectDoneListener listener) {
        this.mOnSelectDoneListener = listener;
    }

    /**
     * 隐藏年
     */
    public void hideYear() {
        mYear.setVisibility(View.GONE);
    }

    /**
     * 隐藏月
     */
    public void hideMonth() {
        mMonth.setVisibility(View.GONE);
    }

    /**
     * 隐藏天
     */
    public void hideDay() {
        mDay.setVisibility(View.GONE);
    }

    /**
     * 显示年
     */
    public void showYear() {
        mYear.setVisibility(View.VISIBLE);
    }

    /**
     * 显示月
     */
    public void showMonth() {
        mMonth.setVisibility(View.VISIBLE);
    }

    /**
     * 显示天
     */
    public void showDay() {
        mDay.setVisibility(View.VISIBLE);
    }


    /**
     * Handles UPDATE_DAY_MSG on the constructing thread's looper, in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_DAY_MSG) {
                //更新天数
                mCalendar.set(Calendar.YEAR, mDatePicker.getYears());
                mCalendar.set(Calendar.MONTH, mDatePicker.getMonth() - 1);
                // Day 1 keeps a leftover day such as 31 from rolling the month forward before its
                // length is read.
                mCalendar.set(Calendar.DATE, 1);
                // e.g. with bound 2023/5/20, May 2023 lists 20 to 31 and June 2023 lists 1 to 30.
                int firstDay = EARLIEST_YEAR == mDatePicker.getYears()
                        && EARLIEST_MONTH == mDatePicker.getMonth()
                        ? EARLIEST_DAY : 1;
                initDayDatas(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), firstDay);
            }
        }
    };


    private OnItemSelectedListener mYearListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int year = index + EARLIEST_YEAR;
            mDatePicker.setYears(year);
            //最早年份时月份从最早月开始，否则从1月开始
            int month = EARLIEST_YEAR == mDatePicker.getYears() ? EARLIEST_MONTH : 1;
            initMonthDatas(month);
            int monthIndex = mDatePicker.getMonth() - month;
            // A month before the bound can't be kept: with bound 2023/5/20 and 2024-03 selected,
            // picking 2023 gives 3 - 5 = -2, so the selection snaps to 2023/5/20 at index 0; from
            // 2024-08 it stays August at index 3.
            if (monthIndex < 0) {
                //调整到第一个月的位置
                mDatePicker.setMonth(EARLIEST_MONTH);
                mDatePicker.setDay(EARLIEST_DAY);
                mMonth.setCurrentPosition(0);
            } else {
                mMonth.setCurrentPosition(monthIndex);
            }
            // The year, and possibly the month, changed, so the day list is rebuilt.
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
        }
    };

    private OnItemSelectedListener mMonthListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int adjustIndex = index + 1;
            // In the earliest year index 0 is EARLIEST_MONTH; in any other year it is January.
            if (EARLIEST_YEAR == mDatePicker.getYears()) {
                mDatePicker.setMonth(index + EARLIEST_MONTH);
            } else {
                mDatePicker.setMonth(adjustIndex);
            }
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
        }
    };

    private OnItemSelectedListener mDayListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            int adjustIndex = index + 1;
            // Only the earliest year and month offset days by EARLIEST_DAY, e.g. index 5 is day 25
            // when the bound day is 20.
            if (EARLIEST_YEAR == mDatePicker.getYears() && EARLIEST_MONTH == mDatePicker.getMonth()) {
                mDatePicker.setDay(index + EARLIEST_DAY);
            } else {
                mDatePicker.setDay(adjustIndex);
            }
        }
    };

    private View.OnClickListener mOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnSelectDoneListener != null) {
                // Rebuilds the date from the wheel indices in the order year, month, day, because
                // each offset depends on the values decoded before it.
                int year = mYear.getSelectedItem() + EARLIEST_YEAR;
                mDatePicker.setYears(year);
                int month = EARLIEST_YEAR == year ? EARLIEST_MONTH : 1;
                mDatePicker.setMonth(mMonth.getSelectedItem() + month);
                int firstDay = EARLIEST_YEAR == year && EARLIEST_MONTH == mDatePicker.getMonth() ? EARLIEST_DAY : 1;
                mDatePicker.setDay(mDay.getSelectedItem() + firstDay);
                mOnSelectDoneListener.onSelectDone(mDatePicker);
            }
            mBottomDialog.dismiss();
        }
    };


    /**
     * 日期选择接口
     */
    public interface OnSelectDoneListener {
        /**
         * Receives the shared mDatePicker, which later selections overwrite.
         */
        void onSelectDone(DatePicker datePicker);
    }


}
