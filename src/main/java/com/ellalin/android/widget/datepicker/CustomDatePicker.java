/*
 * Shows a bottom-sheet dialog with year, month and day wheels and reports the confirmed date
 * through OnSelectDoneListener. The constructor inflates the layout, wires the listeners and fills
 * the lists. showDate then sets the calendar and the shared DatePicker from a "yyyy-MM-dd" string
 * or from today, moves each wheel to its index and shows the dialog. Scrolling the year or month
 * wheel updates mDatePicker and posts UPDATE_DAY_MSG, and mHandler then rebuilds the day list for
 * that month's length. For year and day the wheel index is one less than the value, while for
 * month the index equals the 0-based Calendar month.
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
 * 日期选择框（滚动方式）
 */
@SuppressWarnings("unused")
public class CustomDatePicker {

    /**
     * The only message mHandler reacts to; it rebuilds the day list for the year and month held in
     * mDatePicker.
     */
    private static final int UPDATE_DAY_MSG = 1;

    private Context mContext;

    /**
     * Shared scratch calendar: showCurDate and showCustDate reset it, and mHandler overwrites it
     * to measure month length, so its date is not the selection.
     */
    private Calendar mCalendar;

    private List<String> mYearDatas;
    private List<String> mMonthDatas;
    private List<String> mDayDatas;

    /**
     * Despite the names these hold calendar values, not wheel indices: the year itself, the
     * 0-based month and the day of month; the set*DefaultPosition calls convert them.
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

    /**
     * Holds the selection as 1-based year, month and day; the wheel listeners keep it current, and
     * the same instance goes to the listener on confirm.
     */
    private DatePicker mDatePicker;


    /**
     * 创建日期选择器
     *
     * @param context
     */
    public CustomDatePicker(Context context) {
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

    private void init() {
        mDatePickerTab = LayoutInflater.from(mContext).inflate(R.layout.item_date_picker_wheel, null, false);

        mBottomDialog = DialogPlus.newDialog(mContext)
                .setCancelable(true)
                .setGravity(Gravity.BOTTOM)
                .setContentHolder(new ViewHolder(mDatePickerTab))
                .create();

        // The views are looked up through the dialog's holder view, so the dialog has to be
        // created first.
        mYear = mBottomDialog.getHolderView().findViewById(R.id.loopViewOne);
        mMonth = mBottomDialog.getHolderView().findViewById(R.id.loopViewSecond);
        mDay = mBottomDialog.getHolderView().findViewById(R.id.loopViewThree);
        mOkBtn = mBottomDialog.getHolderView().findViewById(R.id.btn_ok);
        mTitleText = mBottomDialog.getHolderView().findViewById(R.id.tv_title);

        mYear.setListener(mYearListener);
        mMonth.setListener(mMonthListener);
        mDay.setListener(mDayListener);
        mOkBtn.setOnClickListener(mOkListener);

        // Runs after the lookups because it calls setItems on the wheels; the day list starts at
        // the current month's length.
        initDatePickerDatas();
    }

    private void initDatePickerDatas() {
        initYearDatas();
        initMonthDatas();
        initDayDatas(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void initYearDatas() {
        mYearDatas.clear();
        //执行初始化
        for (int i = 0; i < 10000; i++) {
            // Index i shows year i + 1, so year 2024 sits at position 2023.
            mYearDatas.add(i + 1 + "年");
        }
        mYear.setItems(mYearDatas);
    }

    private void initMonthDatas() {
        mMonthDatas.clear();
        //执行初始化
        for (int i = 0; i < 12; i++) {
            // Index equals the 0-based Calendar month, e.g. index 1 shows 2月.
            mMonthDatas.add(i + 1 + "月");
        }
        mMonth.setItems(mMonthDatas);
    }

    /**
     * arg is the month's length: 29 for February 2024 gives 1日 to 29日, with index = day - 1.
     */
    private void initDayDatas(int arg) {
        mDayDatas.clear();
        //执行初始化
        for (int i = 0; i < arg; i++) {
            mDayDatas.add(i + 1 + "日");
        }
        mDay.setItems(mDayDatas);
    }

    /**
     * 初始化 wheelView 的值
     */
    private void showCurDate() {
        // Resets to now and rebuilds the days synchronously before moving the wheels, so the day
        // wheel already has this month's length.
        mCalendar.setTime(new Date());
        mYearDefaultPos = mCalendar.get(Calendar.YEAR);
        mMonthDefaultPos = mCalendar.get(Calendar.MONTH);
        mDayDefaultPos = mCalendar.get(Calendar.DAY_OF_MONTH);
        mDatePicker.setYears(mYearDefaultPos);
        mDatePicker.setMonth(mMonthDefaultPos + 1);
        mDatePicker.setDay(mDayDefaultPos);
        initDayDatas(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        setYearDefaultPosition(mYearDefaultPos - 1);
        //初始化时显示的月数，月份从0开始，直接作为位置
        setMonthDefaultPosition(mMonthDefaultPos);

        //初始化时显示的天数
        setDayDefaultPosition(mDayDefaultPos - 1);
        mBottomDialog.show();
    }

    /**
     * 弹出日期时间选择器
     *
     * @param date
     */
    public void showDate(String date) {
        // A date that fails to parse is reported to the caller; any other exception is printed
        // and swallowed.
        try {
            // Null or empty input shows today; anything else must match yyyy-MM-dd.
            if (TextUtils.isEmpty(date)) {
                showCurDate();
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

        // Queued rather than run inline, so the day list for the parsed month is rebuilt when
        // mHandler handles the message, after this method has set the positions and shown the
        // dialog.
        mHandler.sendEmptyMessage(UPDATE_DAY_MSG);

        mYearDefaultPos = mCalendar.get(Calendar.YEAR);
        mMonthDefaultPos = mCalendar.get(Calendar.MONTH);
        mDayDefaultPos = mCalendar.get(Calendar.DAY_OF_MONTH);

        setYearDefaultPosition(mYearDefaultPos - 1);
        setMonthDefaultPosition(mMonthDefaultPos);
        setDayDefaultPosition(mDayDefaultPos - 1);

        mBottomDialog.show();
    }

    /**
     * 设置年的默认位置
     *
     * @param position
     */
    public void setYearDefaultPosition(int position) {
        // position is a list index, i.e. year - 1 for the list built in initYearDatas.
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
        // INVISIBLE keeps the title's space in the layout, whereas the hide* methods below use
        // GONE, which removes it.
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
     * Handler() binds to the looper of the thread that constructs the picker, so queued messages
     * are handled there in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_DAY_MSG) {
                //更新天数
                mCalendar.set(Calendar.YEAR, mDatePicker.getYears());
                mCalendar.set(Calendar.MONTH, mDatePicker.getMonth() - 1);
                // Day is set to 1 before the maximum is read so a leftover day cannot roll the
                // month forward: at Jan 31, switching to February would otherwise land in March
                // and report 31 days.
                mCalendar.set(Calendar.DATE, 1);
                initDayDatas(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        }
    };


    private OnItemSelectedListener mYearListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // Changing the year can change February's length, e.g. 2023 to 2024 goes from 28 to 29
            // days, hence the rebuild.
            mDatePicker.setYears(index + 1);
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
        }
    };

    private OnItemSelectedListener mMonthListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            mDatePicker.setMonth(index + 1);
            mHandler.sendEmptyMessage(UPDATE_DAY_MSG);
        }
    };

    private OnItemSelectedListener mDayListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            // A day change alters no list length, so no rebuild is posted.
            mDatePicker.setDay(index + 1);
        }
    };

    private View.OnClickListener mOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the wheels' current indices instead of relying on the listener-updated fields;
            // the dialog is dismissed even when no listener is set.
            if (mOnSelectDoneListener != null) {
                mDatePicker.setYears(mYear.getSelectedItem() + 1);
                mDatePicker.setMonth(mMonth.getSelectedItem() + 1);
                mDatePicker.setDay(mDay.getSelectedItem() + 1);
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
         * Receives the shared mDatePicker, which later selections overwrite, so copy its fields if
         * they must be kept.
         */
        void onSelectDone(DatePicker datePicker);
    }


}
