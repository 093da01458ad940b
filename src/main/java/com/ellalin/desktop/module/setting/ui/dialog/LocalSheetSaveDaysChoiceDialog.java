/*
 * Dialog that lists retention-day options from an integer array resource and reports the tapped
 * value to a listener. newInstance stores the current day under the "data" argument key.
 * afterCreate then builds the views, creates the adapter with that day so its row is checked, and
 * wires the close button and item taps. The order matters: initData binds the adapter to the
 * RecyclerView found in initView, and initEvent attaches a listener to the adapter that initData
 * created.
 */
package com.ellalin.desktop.module.setting.ui.dialog;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.setting.ui.adapter.LocalSheetSaveDaysAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalSheetSaveDaysChoiceDialog extends BaseDialogFragment {
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private RecyclerView mRvDays;

    private LocalSheetSaveDaysAdapter mSaveDaysAdapter;
    private OnDayChoiceListener onDayChoiceListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_local_sheet_save_days;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    public static LocalSheetSaveDaysChoiceDialog newInstance(int saveDay) {
        LocalSheetSaveDaysChoiceDialog f = new LocalSheetSaveDaysChoiceDialog();
        Bundle b = new Bundle();
        b.putInt("data", saveDay);
        f.setArguments(b);
        return f;
    }

    private void initView() {
        mTvTitle = (TextView) getView(R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mRvDays = (RecyclerView) getView(com.ellalin.desktop.R.id.rv_day_list);

        mTvTitle.setText(com.ellalin.desktop.R.string.local_sheet_save_days);
        mRvDays.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Falls back to -1 when no arguments were set, so no row is checked unless the array holds
        // -1.
        int saveDay = -1;
        if (arguments != null) {
            saveDay = arguments.getInt("data");
        }
        List<Integer> dayList = getDayList();
        mSaveDaysAdapter = new LocalSheetSaveDaysAdapter(dayList, saveDay);
        mSaveDaysAdapter.bindToRecyclerView(mRvDays);

        fetchData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener((v) -> dismiss());
        // With no registered listener a tap does nothing and the dialog stays open. With one, the
        // chosen day is reported first and the dialog then closes.
        mSaveDaysAdapter.setOnItemClickListener((adapter, view, position) -> {
            int day = mSaveDaysAdapter.getItem(position);
            if (onDayChoiceListener != null) {
                onDayChoiceListener.onDayChoice(day);
                dismiss();
            }
        });
    }

    /**
     * Copies the int array resource into a boxed list in the same order, because the adapter works
     * on a List of Integer.
     */
    private List<Integer> getDayList() {
        int[] dayArray = getResources().getIntArray(com.ellalin.desktop.R.array.local_sheet_save_days);

        List<Integer> daysList = new ArrayList<>();
        for (int i = 0; i < dayArray.length; i++) {
            daysList.add(dayArray[i]);
        }

        return daysList;
    }

    public void setOnDayChoiceListener(OnDayChoiceListener onDayChoiceListener) {
        this.onDayChoiceListener = onDayChoiceListener;
    }

    public interface OnDayChoiceListener {
        void onDayChoice(int day);
    }
}
