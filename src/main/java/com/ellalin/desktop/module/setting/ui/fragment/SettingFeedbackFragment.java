/*
 * Collects a free-text feedback message plus a date range and submits them through
 * FeedbackService. The range starts as the two dates from TimeUtils.lastSevenDays and is held
 * twice: in two Calendar fields, which the picker edits, and in two labels, which are what gets
 * submitted. The picker writes each chosen day into the calendars at once, but copies them to the
 * labels as yyyy-MM-dd only when its positive button is pressed. A text watcher keeps a length
 * counter against 500, and a successful submit clears the text.
 */
package com.ellalin.desktop.module.setting.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.widget.DatePickerDialog;
import com.ellalin.desktop.module.setting.apiservice.FeedbackService;

import java.util.Calendar;

public class SettingFeedbackFragment extends BaseFragment {
    private TextView mTVLength;
    private EditText mETContent;
    private TextView mTVSubmit;
    private TextView mTvStartDate, mTvEndDate, mTvDateTo; //日期
    private Calendar mStartCalendar; //开始日期
    private Calendar mEndCalendar; //结束日期
    private LinearLayout llDatePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_feedback;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEven();
    }

    private void initView() {
        mTVLength = getView(R.id.tv_text_length);
        mETContent = getView(R.id.et_content);
        mTVSubmit = getView(R.id.tv_submit);

        llDatePicker = getView(R.id.ll_date_picker);
        mTvStartDate = getView(R.id.tv_time_from);
        mTvEndDate = getView(R.id.tv_time_end);
        mTvDateTo = getView(R.id.tv_time_to);
    }

    private void initData() {
        String[] lastSevenDays = TimeUtils.lastSevenDays();
        // Index 0 is the start and index 1 the end of the default range; the same strings also
        // fill the labels through setupDate.
        mStartCalendar = TimeUtils.getCalendar(lastSevenDays[0]);
        mEndCalendar = TimeUtils.getCalendar(lastSevenDays[1]);
        setupDate(lastSevenDays[0], lastSevenDays[1]);
    }

    private void setupDate(String startDate, String endDate) {
        // If either date is empty, the whole range display is hidden rather than showing half a
        // range, and the old label texts are kept.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            mTvDateTo.setVisibility(View.GONE);
            mTvStartDate.setVisibility(View.GONE);
            mTvEndDate.setVisibility(View.GONE);
        } else {
            mTvStartDate.setText(startDate);
            mTvEndDate.setText(endDate);

            mTvDateTo.setVisibility(View.VISIBLE);
            mTvStartDate.setVisibility(View.VISIBLE);
            mTvEndDate.setVisibility(View.VISIBLE);
        }
    }

    private void initEven() {
        mTVSubmit.setOnClickListener(v -> {
            // Only an empty string is rejected, so text made only of spaces is still submitted.
            if (!TextUtils.isEmpty(mETContent.getText().toString())) {
                toSubmit();
            } else {
                toast(R.string.input_question_advices_tips);
            }

        });
        mETContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 500, for example 42/500, without limiting
                // input. It also runs when a successful submit clears the text, which resets it to
                // 0/500.
                mTVLength.setText(s.toString().length() + "/500");
            }
        });
        llDatePicker.setOnClickListener(v -> showDatePicker());

    }

    private void showDatePicker() {
        new DatePickerDialog.Builder(mContext)
                .setStartCalendar(mStartCalendar)
                .setEndCalendar(mEndCalendar)
                .setPositiveButton(DLPickerDialog -> setupDate(TimeUtils.format("yyyy-MM-dd", mStartCalendar.getTime()), TimeUtils.format("yyyy-MM-dd", mEndCalendar.getTime())))
                .setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onStartDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        mStartCalendar.set(Calendar.YEAR, year);
                        mStartCalendar.set(Calendar.MONTH, monthOfYear);
                        mStartCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }

                    @Override
                    public void onEndDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        mEndCalendar.set(Calendar.YEAR, year);
                        mEndCalendar.set(Calendar.MONTH, monthOfYear);
                        mEndCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    }

                })
                .create()
                .show();
    }


    private void toSubmit() {
        // Hides the keyboard and shows the loading dialog before the request; both callbacks
        // dismiss the dialog.
        KeyboardUtils.hideSoftInput(mETContent);
        showLoadingDialog();

        String questionAdvices = mETContent.getText().toString();
        // The dates are read from the labels rather than the calendars, so the submitted range is
        // the last one confirmed in the picker.
        String startDate = mTvStartDate.getText().toString();
        String endDate = mTvEndDate.getText().toString();

        FeedbackService appService = new FeedbackService(questionAdvices, startDate, endDate);
        appService.submit(new OnWebResponseListener() {
            @Override
            public void success(String result) {
                super.success(result);
                dismissLoadingDialog();
                toast(R.string.thank_your_feedback_tips);
                mETContent.setText("");
            }

            @Override
            public void error(int code, String msg) {
                super.error(code, msg);
                // On failure the typed text is kept so the user can try again, and this method
                // shows no toast of its own.
                dismissLoadingDialog();
            }
        });


    }
}
