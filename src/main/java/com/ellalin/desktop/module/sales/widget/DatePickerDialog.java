/*
 * Builds and runs a modal date dialog that picks either one date or a start and end range, with an
 * optional grid of quick-range labels and an optional create-date versus document-date toggle.
 * Callers configure it through Builder. Builder's create() constructs the dialog, pushes each
 * setting through private setters in a fixed order and wires the buttons. Picker changes are
 * mirrored into the mDate, mStartDate and mEndDate strings. In range mode each start or end change
 * re-runs choiceWhichDateLabel, so the highlighted label follows the range. Clicking a label goes
 * the other way, filling both strings from TimeUtils and resetting both pickers. On OK the strings
 * are checked by the ICheckDateStrategy and the picker values are reported through the listeners.
 */
package com.ellalin.desktop.module.sales.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期选择控件
 */
public class DatePickerDialog extends Dialog {

    /**
     * Context passed to the constructor, used for inflating the layout, converting dp, and reading
     * strings, colours and drawables.
     */
    private Context mContext;

    private TextView mTitleText;

    /**
     * Single-date picker; setOne shows either it or mStartToEndView, which holds mStartDP and
     * mEndDP, never both at once.
     */
    private DatePicker mDateDP;

    private DatePicker mStartDP;
    private DatePicker mEndDP;

    private View mStartToEndView;

    private TextView mCancelText;

    /**
     * When false, OK in single-date mode submits without calling checkOneDate.
     */
    private boolean isToCheck = true;//是否要校验选中数据

    private TextView mOkText;

    /**
     * Validator consulted on OK; Builder supplies DefaultCheckDateStrategy unless a caller
     * replaces it.
     */
    private ICheckDateStrategy mCheckDateStrategy;

    private TextView tvCreateDate;//创单日期
    private TextView tvSheetDate;//单据日期
    private RecyclerView rvSimpleDay;//简单日期列表
    private SimpleDateAdapter simpleDateAdapter;
    /**
     * Quick-range label texts read from R.array.date_label_arrays; their grid positions are the
     * TODAY..LASTYEAR values below.
     */
    private String[] mLabelDatas;
    private List<String> mDatas;
    /**
     * 0 highlights tvCreateDate and any other value highlights tvSheetDate, in both initData and
     * the toggle handlers.
     */
    private int dateType;//日期类型(创单日期或单据日期)
    private LinearLayout llDateType;//日期类型

    /**
     * Held as year-month-day strings; the calendar setters and the start and end listeners
     * zero-pad month and day, while dateDPListener does not.
     */
    private String mDate;//选择的那个时间
    private String mStartDate;//选择的开始时间
    private String mEndDate;//选择的结束时间
    /**
     * Set only by the 30-day label and cleared only by the this-month label; picker edits leave it
     * unchanged.
     */
    private boolean mIsLastThirtyDays = false;//是否是过去30天,是的话,当选中过去30天和本月的时候,默认选择过去30天
    private OnDateSetListener onDateSetListener;
    private OnDateOneSetListener onDateOneSetListener;

    /**
     * Positions of the quick labels in the grid; choiceWhichDateLabel returns these same values as
     * literal numbers, so both must change together.
     */
    private static final int TODAY = 0;//今天
    private static final int YESTODAY = 1;//昨天
    private static final int LASTSEVENDAYS = 2;//过去7天
    private static final int LASTTHIRTYDAYS = 3;//过去30天
    private static final int THISWEEK = 4;//本周
    private static final int LASTWEEK = 5;//上周
    private static final int THISMONTH = 6;//本月
    private static final int LASTMONTH = 7;//上月
    private static final int THISSEASON = 8;//本季度
    private static final int LASTSEASON = 9;//上季度
    private static final int THISYEAR = 10;//本年度
    private static final int LASTYEAR = 11;//上年度

    /**
     * Package-private, so outside code gets instances through Builder.create(), which calls this
     * with the DialogAlert style.
     */
    DatePickerDialog(Context context) {
        this(context, R.style.DialogAlert);
    }

    DatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void setDialogTheme() {

    }

    /**
     * Only inflates the layout and looks up views; setup that depends on the dates runs later in
     * initData, called from setEndCalendar.
     */
    private void init(Context context) {

        mContext = context;

        setDialogTheme();

        // Taps outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_picker, null, false);
        // Width is fixed at 576 dp converted to pixels; height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, 576), ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitleText = (TextView) findViewById(R.id.tv_head);
        mDateDP = (DatePicker) this.findViewById(R.id.dp_date);
        mStartDP = (DatePicker) findViewById(R.id.dp_start);
        mEndDP = (DatePicker) findViewById(R.id.dp_end);
        mStartToEndView = findViewById(R.id.ll_start_to_end);
        mCancelText = (TextView) findViewById(R.id.tv_device_delete);
        mOkText = (TextView) findViewById(R.id.tv_dialog_ok);

        tvCreateDate = findViewById(R.id.tv_create_date);
        tvSheetDate = findViewById(R.id.tv_sheet_date);
        rvSimpleDay = findViewById(R.id.rv_simple_day);
        llDateType = findViewById(R.id.ll_date_Type);
        // Recolours the selection dividers of all three pickers.
        colorizeDatePicker(mDateDP);
        colorizeDatePicker(mStartDP);
        colorizeDatePicker(mEndDP);
    }

    /**
     * Runs from setEndCalendar, after both range strings and dateType are set, so the first
     * refreshSimpleDateAdapter can match the initial range and the type toggle highlights the
     * correct side.
     */
    private void initData() {
        // Labels are laid out six per row.
        rvSimpleDay.setLayoutManager(new GridLayoutManager(mContext, 6));
        mLabelDatas = mContext.getResources().getStringArray(R.array.date_label_arrays);
        mDatas = Arrays.asList(mLabelDatas);
        simpleDateAdapter = new SimpleDateAdapter(mDatas);
        simpleDateAdapter.bindToRecyclerView(rvSimpleDay);
        refreshSimpleDateAdapter();

        // A label click replaces both range strings with that label's range from TimeUtils and
        // moves both pickers there; a position outside 0..11 leaves the strings as they were.
        simpleDateAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case TODAY:
                    mStartDate = TimeUtils.today();
                    mEndDate = TimeUtils.today();
                    break;
                case YESTODAY:
                    mStartDate = TimeUtils.yesterday();
                    mEndDate = TimeUtils.yesterday();
                    break;
                case LASTSEVENDAYS:
                    String[] lastSevenDays = TimeUtils.lastSevenDays();
                    mStartDate = lastSevenDays[0];
                    mEndDate = lastSevenDays[1];
                    break;
                case LASTTHIRTYDAYS:
                    String[] lastThirtyDays = TimeUtils.lastThirtyDays();
                    mStartDate = lastThirtyDays[0];
                    mEndDate = lastThirtyDays[1];
                    mIsLastThirtyDays = true;
                    break;
                case THISWEEK:
                    String[] thisWeekDate = TimeUtils.thisWeekDate();
                    mStartDate = thisWeekDate[0];
                    mEndDate = thisWeekDate[1];
                    break;
                case LASTWEEK:
                    // If lastWeekDate throws, the previous range strings stay and the pickers are
                    // re-initialised with them.
                    try {
                        String[] lastWeekDate = TimeUtils.lastWeekDate();
                        mStartDate = lastWeekDate[0];
                        mEndDate = lastWeekDate[1];
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case THISMONTH:
                    mStartDate = TimeUtils.thisMonth();
                    mEndDate = TimeUtils.thisMonthEnd();
                    mIsLastThirtyDays = false;//选择本月后清除过去30天标记
                    break;
                case LASTMONTH:
                    mStartDate = TimeUtils.lastMonth();
                    mEndDate = TimeUtils.lastMonthEnd();
                    break;
                case THISSEASON:
                    mStartDate = TimeUtils.thisSeason();
                    mEndDate = TimeUtils.thisSeasonEnd();
                    break;
                case LASTSEASON:
                    mStartDate = TimeUtils.lastSeason();
                    mEndDate = TimeUtils.lastSeasonEnd();
                    break;
                case THISYEAR:
                    mStartDate = TimeUtils.thisYear();
                    mEndDate = TimeUtils.thisYearEnd();
                    break;
                case LASTYEAR:
                    mStartDate = TimeUtils.lastYear();
                    mEndDate = TimeUtils.lastYearEnd();
                    break;
            }
            // Highlights the clicked position directly instead of recomputing it through
            // choiceWhichDateLabel.
            simpleDateAdapter.setChoicePos(position);

            // Expects year-month-day; the month is reduced by one because DatePicker counts months
            // from 0, e.g. "07" becomes 6. A string that does not split into three parts leaves
            // the picker unchanged. Passing the listener again keeps later user edits flowing into
            // the strings.
            String[] s = mStartDate.split("-");
            if (s.length == 3) {
                mStartDP.init(Integer.parseInt(s[0]), Integer.parseInt(s[1]) - 1, Integer.parseInt(s[2]), startDateListener);
            }

            String[] s1 = mEndDate.split("-");
            if (s1.length == 3) {
                mEndDP.init(Integer.parseInt(s1[0]), Integer.parseInt(s1[1]) - 1, Integer.parseInt(s1[2]), endDateListener);
            }
        });

        //根据日期类型选中创单日期或单据日期
        if (dateType == 0) {
            // Type 0 highlights the create-date button with the left rounded background; any other
            // value highlights the document-date button with the right one.
            selectSheetDateTypeView(tvCreateDate, R.drawable.bg_radius_yellow_left, tvSheetDate);
        } else {
            selectSheetDateTypeView(tvSheetDate, R.drawable.bg_radius_yellow_right, tvCreateDate);
        }
    }

    /**
     * Recomputes which label matches mStartDate and mEndDate and passes that position to the
     * adapter, or -1 when nothing matches.
     */
    private void refreshSimpleDateAdapter() {
        int choicePos = choiceWhichDateLabel();
        simpleDateAdapter.setChoicePos(choicePos);
    }


    /**
     * Looks up the platform's internal day, month and year NumberPicker ids; when a lookup finds
     * no view, null is passed and setDividerColor returns at once.
     */
    private void colorizeDatePicker(DatePicker datePicker) {
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        int monthId = Resources.getSystem().getIdentifier("month", "id", "android");
        int yearId = Resources.getSystem().getIdentifier("year", "id", "android");
        NumberPicker dayPicker = datePicker.findViewById(dayId);
        NumberPicker monthPicker = datePicker.findViewById(monthId);
        NumberPicker yearPicker = datePicker.findViewById(yearId);
        setDividerColor(dayPicker);
        setDividerColor(monthPicker);
        setDividerColor(yearPicker);
    }

    //设置NumberPicker中分隔线的颜色
    private void setDividerColor(NumberPicker picker) {
        if (picker == null) {
            return;
        }
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                // Replaces the private mSelectionDivider drawable by reflection with a
                // colorPrimary ColorDrawable. Any failure, such as the field not existing, is
                // logged, and the picker keeps its default divider. The loop runs once per child,
                // so a picker with no children is left unchanged.
                Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                ColorDrawable colorDrawable = new ColorDrawable(picker.getResources().getColor(R.color.colorPrimary));
                dividerField.set(picker, colorDrawable);
                picker.invalidate();
            } catch (Exception e) {
                Log.w("setDividerColor", e);
            }
        }
    }

    private void setTitleText(String titleText) {
        mTitleText.setText(titleText);
    }

    private void setDateType(int dateType) {
        this.dateType = dateType;
    }

    private void setOkText(String okText) {
        mOkText.setText(okText);
    }

    private void setCancelText(String cancelText) {
        mCancelText.setText(cancelText);
    }

    /**
     * true shows only mDateDP; false shows only the start-to-end pair.
     */
    private void setOne(boolean isOne) {
        if (isOne) {
            mDateDP.setVisibility(View.VISIBLE);
            mStartToEndView.setVisibility(View.GONE);
        } else {
            mDateDP.setVisibility(View.GONE);
            mStartToEndView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true hides the quick-range label grid; false shows it.
     */
    private void setOnlySelectDate(boolean onlySelectDate) {
        if (onlySelectDate) {
            rvSimpleDay.setVisibility(View.GONE);
        } else {
            rvSimpleDay.setVisibility(View.VISIBLE);
        }
    }

    private void canSelectDateType(boolean canSelectDateType) {
        if (canSelectDateType) {
            llDateType.setVisibility(View.VISIBLE);
        } else {
            llDateType.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the date as zero-padded year-month-day, e.g. Calendar month 2 and day 5 give "03" and
     * "05". It then initialises mDateDP with dateDPListener, which must already exist from
     * initDateChangedListener.
     */
    private void setCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String strMonth = String.valueOf(month + 1);
        String strDay = String.valueOf(day);
        if (month + 1 < 10) {
            strMonth = "0" + strMonth;
        }
        if (day < 10) {
            strDay = "0" + strDay;
        }
        mDate = String.valueOf(year) + "-" + strMonth + "-" + strDay;
        mDateDP.init(year, month, day, dateDPListener);
    }

    /**
     * Same formatting as setCalendar, applied to mStartDate and the start picker.
     */
    private void setStartCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String strMonth = String.valueOf(month + 1);
        String strDay = String.valueOf(day);
        if (month + 1 < 10) {
            strMonth = "0" + strMonth;
        }
        if (day < 10) {
            strDay = "0" + strDay;
        }
        mStartDate = String.valueOf(year) + "-" + strMonth + "-" + strDay;
        mStartDP.init(year, month, day, startDateListener);
    }

    /**
     * Same as setStartCalendar for the end date, then calls initData, so it must be the last date
     * setter called for the label grid to see both dates.
     */
    private void setEndCalendar(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String strMonth = String.valueOf(month + 1);
        String strDay = String.valueOf(day);
        if (month + 1 < 10) {
            strMonth = "0" + strMonth;
        }
        if (day < 10) {
            strDay = "0" + strDay;
        }
        mEndDate = String.valueOf(year) + "-" + strMonth + "-" + strDay;
        mEndDP.init(year, month, day, endDateListener);
        initData();
    }

    /**
     * Created by initDateChangedListener and null until then, so that method must run before the
     * calendar setters hand these to DatePicker.init.
     */
    private DatePicker.OnDateChangedListener startDateListener;
    private DatePicker.OnDateChangedListener endDateListener;
    private DatePicker.OnDateChangedListener dateDPListener;

    private void initDateChangedListener() {
        startDateListener = (view, year, monthOfYear, dayOfMonth) -> {//根据用户选择的日期动态展示哪个日期标签：今天，昨天，等
            // Each start or end change rewrites its string with the month shifted from 0-based to
            // 1-based and both parts padded to two digits, then re-evaluates the highlighted
            // label.
            mStartDate = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
            refreshSimpleDateAdapter();
        };

        endDateListener = (view, year, monthOfYear, dayOfMonth) -> {
            mEndDate = year + "-" + String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth);
            refreshSimpleDateAdapter();
        };

        dateDPListener = (view, year, monthOfYear, dayOfMonth) -> {
            // Single-date mode has no label grid to refresh; month and day are not padded here,
            // e.g. month index 2 and day 5 give "3" and "5".
            mDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        };
    }

    private void setICheckDateStrategy(ICheckDateStrategy checkDateStrategy) {
        this.mCheckDateStrategy = checkDateStrategy;
    }

    private void setCancelClickListener(final OnClickListener cancelClickListener) {
        // Dismisses before notifying, so the callback runs with the dialog already closed; a null
        // callback only dismisses.
        mCancelText.setOnClickListener(view -> {
            dismiss();
            if (cancelClickListener != null) {
                cancelClickListener.onClick(DatePickerDialog.this);
            }
        });
    }

    private void setOKClickListener(final OnClickListener okClickListener) {
        mOkText.setOnClickListener(view -> {
            // Range path needs onDateSetListener and a passing checkStartWithEndDate on the
            // current strings; otherwise nothing happens on this path and the dialog stays open.
            // Because of the && order, the strategy is not consulted when no range listener is
            // set.
            if (onDateSetListener != null && mCheckDateStrategy.checkStartWithEndDate(mStartDate, mEndDate)) {

                dismiss();
                // clearFocus ends any in-progress edit in the picker before its values are read.
                mStartDP.clearFocus();
                // Reported values come from the pickers, with monthOfYear 0-based as
                // DatePicker.getMonth returns it, not from mStartDate and mEndDate.
                onDateSetListener.onStartDateSet(mStartDP, mStartDP.getYear(),
                        mStartDP.getMonth(), mStartDP.getDayOfMonth());

                mEndDP.clearFocus();
                onDateSetListener.onEndDateSet(mEndDP, mEndDP.getYear(),
                        mEndDP.getMonth(), mEndDP.getDayOfMonth());
                if (okClickListener != null) {
                    okClickListener.onClick(DatePickerDialog.this);
                }
            }
                // Single-date path is evaluated separately after the range path, so with both
                // listeners set both may fire on one click.
                if (onDateOneSetListener != null) {
                    if (isToCheck){
                        if (mCheckDateStrategy.checkOneDate(mDate)) {
                            datePassSubmit(okClickListener);
                        }
                    }else {
                        datePassSubmit(okClickListener);
                    }


                }
            });
    }

    /**
     * Each button highlights itself, stores the new dateType and reports 1 for the document-date
     * button or 0 for the create-date button; a null listener only skips the report.
     */
    private void setDateTypeSetListener(OnDateTypeListener onDateTypeListener) {
        tvSheetDate.setOnClickListener(v ->{
            selectSheetDateTypeView(tvSheetDate, R.drawable.bg_radius_yellow_right, tvCreateDate);
            dateType = 1;
            if (onDateTypeListener != null){
                onDateTypeListener.onClick(1);
            }
        });

        tvCreateDate.setOnClickListener(v ->{
            selectSheetDateTypeView(tvCreateDate, R.drawable.bg_radius_yellow_left, tvSheetDate);
            dateType = 0;
            if (onDateTypeListener != null){
                onDateTypeListener.onClick(0);
            }
        });
    }

    /**
     * The first view gets the given background and black text, and the second loses its background
     * and turns grey, whatever the parameter names say; callers pass the two buttons in either
     * order.
     */
    private void selectSheetDateTypeView(TextView tvSheetDate, int bgRadiusYellowRight, TextView tvCreateDate) {
        tvSheetDate.setBackground(ContextCompat.getDrawable(mContext, bgRadiusYellowRight));
        tvSheetDate.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvCreateDate.setBackground(null);
        tvCreateDate.setTextColor(ContextCompat.getColor(mContext, R.color.grey_font_primary));
    }

    /**
     * Shared submit step of the single-date path: dismiss, report mDateDP's values with a 0-based
     * month, then call the OK callback if present.
     */
    private void datePassSubmit(OnClickListener okClickListener) {
        dismiss();
        mDateDP.clearFocus();
        onDateOneSetListener.onDateSet(mDateDP, mDateDP.getYear(),
                mDateDP.getMonth(), mDateDP.getDayOfMonth());
        if (okClickListener != null) {
            okClickListener.onClick(DatePickerDialog.this);
        }
    }

    private void setOnDateOneSetListener(OnDateOneSetListener onDateOneSetListener) {
        this.onDateOneSetListener = onDateOneSetListener;
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public boolean isToCheck() {
        return isToCheck;
    }

    public void setToCheck(boolean toCheck) {
        isToCheck = toCheck;
    }

    /**
     * 根据开始日期和结束日期判断选择哪个日期标签
     */
    private int choiceWhichDateLabel() {
        // Returned values are label positions matching the TODAY..LASTYEAR constants.
        if (TextUtils.isEmpty(mStartDate) || TextUtils.isEmpty(mEndDate)) {//开始日期或结束日期为空，则不选中任何日期标签
            if (TextUtils.isEmpty(mStartDate) && TextUtils.isEmpty(mEndDate)) {
                return 10;//开始日期和结束日期都为空则默认选择本年度
            }
            return -1;
        } else if (mStartDate.equals(mEndDate)) {
            // Equal start and end match only today (0) or yesterday (1); any other single day
            // falls through to -1 at the end.
            if (TimeUtils.isEqualToaday(mStartDate)) {
                return 0;
            } else if (TimeUtils.isEqualYesterday(mStartDate)) {
                return 1;
            }
        } else {
            //后面匹配到的日期标签优先
            int choicePos = -1;
            // Every check runs and later matches overwrite earlier ones, so priority rises down
            // the list. For example, a range that is both this week and the last seven days
            // reports 2, and one that is both this month and this season reports 8.
            if (TimeUtils.isEqualThisWeek(mStartDate, mEndDate)) {
                choicePos = 4;
            }
            boolean isEqualLastWeek;
            try {
                isEqualLastWeek = TimeUtils.isEqualLastWeek(mStartDate, mEndDate);
            } catch (ParseException e) {
                e.printStackTrace();
                isEqualLastWeek = false;
            }
            if (isEqualLastWeek) {
                choicePos = 5;
            }
            if (TimeUtils.isEqualLastSevenDays(mStartDate, mEndDate)) {
                choicePos = 2;
            }
            if (TimeUtils.isEqualLastThirtyDays(mStartDate, mEndDate)) {
                choicePos = 3;
            }
            // With mIsLastThirtyDays set, a this-month match keeps whatever an earlier check set,
            // e.g. 3 after the 30-day match.
            if (TimeUtils.isEqualThisMonth(mStartDate, mEndDate)) {
                if (!mIsLastThirtyDays) {//如果此变量为false，也就是不是过去30天，则选择本月，若此变量为true，则不做处理，直接继续走下面的选择季度鉴别
                    choicePos = 6;
                }
            }
            if (TimeUtils.isEqualLastMonth(mStartDate, mEndDate)) {
                choicePos = 7;
            }
            if (TimeUtils.isEqualThisSeason(mStartDate, mEndDate)) {
                choicePos = 8;
            }
            if (TimeUtils.isEqualLastSeason(mStartDate, mEndDate)) {
                choicePos = 9;
            }
            if (TimeUtils.isEqualThisYear(mStartDate, mEndDate)) {
                choicePos = 10;
            }
            if (TimeUtils.isEqualLastYear(mStartDate, mEndDate)) {
                choicePos = 11;
            }
            return choicePos;
        }
        return -1;
    }

    /**
     * Collects settings, then create() applies them to a new dialog. Defaults are: checking on,
     * label grid hidden, type toggle hidden, DefaultCheckDateStrategy, and all dates at the
     * current time.
     */
    public static class Builder {

        private Context mContext;
        private ICheckDateStrategy mICheckDateStrategy;
        private boolean isToCheck = true;//是否要校验选中数据
        private boolean onlySelectDate = true;//是否仅选择日期（隐藏快捷日期标签）
        private boolean canSelectDateType = false;//是否能选择日期类型（创建日期，单据日期）

        private OnDateSetListener mOnDateSetListener;
        private OnDateOneSetListener mOnDateOneSetListener;

        private String mTitle;
        private String mCancel;
        private String mOk;

        private boolean mIsOne;

        private Calendar mCalendar;
        private Calendar mStartCalendar;
        private Calendar mEndCalendar;

        private int dateType;//日期类型(创单日期或单据日期)

        private OnClickListener mConfirmClickListener;
        private OnClickListener mCancelClickListener;
        private OnDateTypeListener onDateTypeListener;

        public Builder(Context context) {
            mContext = context;
            mICheckDateStrategy = new DefaultCheckDateStrategy();
        }

        /**
         * Resource ids are resolved immediately with the builder's context.
         */
        public Builder setTitle(int resId) {
            mTitle = mContext.getString(resId);
            return this;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setOk(int resId) {
            mOk = mContext.getString(resId);
            return this;
        }

        public Builder setOk(String ok) {
            mOk = ok;
            return this;
        }

        public Builder setCancel(int resId) {
            mCancel = mContext.getString(resId);
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setOne(boolean isOne) {
            mIsOne = isOne;
            return this;
        }

        public Builder setCalendar(Calendar calendar) {
            mCalendar = calendar;
            return this;
        }

        public Builder setStartCalendar(Calendar calendar) {
            mStartCalendar = calendar;
            return this;
        }

        public Builder setEndCalendar(Calendar calendar) {
            mEndCalendar = calendar;
            return this;
        }

        public Builder setPositiveButton(OnClickListener confirmClickListener) {
            mConfirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setPositiveButton(String ok, OnClickListener confirmClickListener) {
            mOk = ok;
            mConfirmClickListener = confirmClickListener;
            return this;
        }

        public Builder setNegativeButton(OnClickListener cancelClickListener) {
            mCancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setNegativeButton(String cancel, OnClickListener cancelClickListener) {
            mCancel = cancel;
            mCancelClickListener = cancelClickListener;
            return this;
        }

        public Builder setICheckDateStrategy(ICheckDateStrategy checkDateStrategy) {
            mICheckDateStrategy = checkDateStrategy;
            return this;
        }

        public Builder setOnDateSetListener(OnDateSetListener onDateSetListener) {
            mOnDateSetListener = onDateSetListener;
            return this;
        }

        public Builder setOnDateOneSetListener(OnDateOneSetListener onDateOneSetListener) {
            this.mOnDateOneSetListener = onDateOneSetListener;
            return this;
        }

        /**
         * The parameter feeds isToCheck whatever its name says; false lets single-date OK skip
         * checkOneDate.
         */
        public Builder setToCheckDate(boolean isOne) {
            isToCheck = isOne;
            return this;
        }

        public Builder setDateType(int dateType) {
            this.dateType = dateType;
            return this;
        }

        public Builder setDateTypeSetListener(OnDateTypeListener onDateTypeSetListener) {
            this.onDateTypeListener = onDateTypeSetListener;
            return this;
        }

        public Builder setOnlySelectDate(boolean onlySelectDate) {
            this.onlySelectDate = onlySelectDate;
            return this;
        }

        public Builder canSelectDateType(boolean canSelectDateType) {
            this.canSelectDateType = canSelectDateType;
            return this;
        }

        public DatePickerDialog create() {
            // Order matters below: the date listeners must be created before the calendar setters
            // use them, and setDateType must run before setEndCalendar, whose initData reads
            // dateType. setEndCalendar must also come after setStartCalendar.
            DatePickerDialog dialog = new DatePickerDialog(mContext);

            if (mTitle != null) {
                dialog.setTitleText(mTitle);
            }

            if (mCancel != null) {
                dialog.setCancelText(mCancel);
            }

            if (mOk != null) {
                dialog.setOkText(mOk);
            }

            // Missing calendars default to the current time in a Locale.CHINA calendar.
            if (mCalendar == null) {
                mCalendar = Calendar.getInstance(Locale.CHINA);
                mCalendar.setTime(new Date());
            }

            if (mStartCalendar == null) {
                mStartCalendar = Calendar.getInstance(Locale.CHINA);
                mStartCalendar.setTime(new Date());
            }

            if (mEndCalendar == null) {
                mEndCalendar = Calendar.getInstance(Locale.CHINA);
                mEndCalendar.setTime(new Date());
            }

            dialog.setDateType(dateType);
            dialog.setOne(mIsOne);//是否是仅选择一个日期
            dialog.canSelectDateType(canSelectDateType);//是否能选择日期类型
            dialog.setOnlySelectDate(onlySelectDate);
            dialog.initDateChangedListener();
            dialog.setCalendar(mCalendar);
            dialog.setStartCalendar(mStartCalendar);
            dialog.setEndCalendar(mEndCalendar);
            dialog.setICheckDateStrategy(mICheckDateStrategy);

            dialog.setCancelClickListener(mCancelClickListener);
            dialog.setOKClickListener(mConfirmClickListener);

            dialog.setOnDateSetListener(mOnDateSetListener);
            dialog.setOnDateOneSetListener(mOnDateOneSetListener);

            dialog.setDateTypeSetListener(onDateTypeListener);

            // The OK handler reads isToCheck at click time, so setting it after wiring still takes
            // effect.
            dialog.setToCheck(isToCheck);
            return dialog;
        }
    }

    /**
     * Range-mode result: each call carries the picker view and a 0-based month.
     */
    public interface OnDateSetListener {
        void onStartDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);

        void onEndDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateOneSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Receives 0 for the create-date button or 1 for the document-date button.
     */
    public interface OnDateTypeListener {
        void onClick(int dateType);
    }

    /**
     * Dialog-level click callback, separate from View.OnClickListener, which is handed the dialog
     * itself.
     */
    public interface OnClickListener {
        void onClick(DatePickerDialog dialog);
    }

}
