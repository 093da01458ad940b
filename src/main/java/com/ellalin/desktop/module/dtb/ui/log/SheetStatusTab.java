/*
 * Builds a sheet status header by inflating layout_sheet_status into itself and offering setters
 * for its status, ID, time, type, countdown and two action buttons. All three constructors chain
 * to the one that calls init, so the child views are bound before any setter can run. Button
 * clicks go to optional listeners that can be set at any time. The ID row copies the shown ID to
 * the clipboard. The countdown is either started or hidden, depending on whether its times parse.
 */
package com.ellalin.desktop.module.dtb.ui.log;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.view.Toastor;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.ui.widget.countdown.CustomCountdown;

import java.text.ParseException;

/**
 * 单据状态TAB页
 */
public class SheetStatusTab extends LinearLayout {

    /**
     * TAB标签TextView
     */
    private TextView mTvSheetStatus;

    /**
     * 单据ID
     */
    private TextView mTvSheetId;

    /**
     * 单据时间标题
     */
    private TextView mTvSheetTimeTitle;

    /**
     * 单据日期
     */
    private TextView mTvSheetTime;

    /**
     * 单据类型TextView
     */
    private TextView mTvSheetType;

    /**
     * 操作按钮
     */
    private TextView mTvActionButton;

    /**
     * 操作按钮
     */
    private TextView mTvActionButton2;

    /**
     * 返回按钮View
     */
    private ImageView mIvReturnIcon;

    /**
     * 单据倒计时父View
     */
    private LinearLayout mLlSheetCountdown;

    /**
     * 单据倒计时
     */
    private CustomCountdown mCcSheetCountDown;

    /**
     * 单据倒计时标签
     */
    private TextView mTvSheetCountdownTips;

    private OnActionClickListener mOnActionClickListener;
    private OnAction2ClickListener mOnAction2ClickListener;

    public SheetStatusTab(Context context) {
        this(context, null);
    }

    public SheetStatusTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetStatusTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Attaches the layout's views directly under this LinearLayout, so no extra wrapper is
        // added.
        inflate(getContext(), R.layout.layout_sheet_status, this);
        mTvSheetStatus = findViewById(R.id.tv_sheet_status);
        mTvSheetId = findViewById(R.id.tv_sheet_id_content);
        mTvSheetTimeTitle = findViewById(R.id.tv_sheet_time_title);
        mTvSheetTime = findViewById(R.id.tv_sheet_time_content);
        mTvSheetType = findViewById(R.id.tv_sheet_type);
        mTvActionButton = findViewById(R.id.tv_action_button);
        mTvActionButton2 = findViewById(R.id.tv_action_button2);
        mIvReturnIcon = findViewById(R.id.iv_return_icon);
        mLlSheetCountdown = findViewById(R.id.ll_sheet_countdown);
        mCcSheetCountDown = findViewById(R.id.cc_sheet_countdown);
        mTvSheetCountdownTips = findViewById(R.id.tv_countdown_tips);
        // Copies whatever text the ID view shows at the moment of the click.
        findViewById(R.id.rl_copy_sheet_id).setOnClickListener(v -> copySheetId());
        // The listener is looked up at click time, so one set later still takes effect, and clicks
        // do nothing until one is set.
        mTvActionButton.setOnClickListener(view -> {
            if (mOnActionClickListener != null) {
                mOnActionClickListener.onClick(view);
            }
        });
        mTvActionButton2.setOnClickListener(view -> {
            if (mOnAction2ClickListener != null) {
                mOnAction2ClickListener.onClick(view);
            }
        });
    }

    public void setSheetStatus(String sheetStatus) {
        mTvSheetStatus.setText(sheetStatus);
    }

    public void setSheetId(String sheetId) {
        mTvSheetId.setText(sheetId);
    }

    public void setSheetTimeTitle(String titleText) {
        mTvSheetTimeTitle.setText(titleText);
    }

    public void setSheetTime(String sheetTime) {
        // Defaults to a date-only yyyy-MM-dd display.
        setSheetTime(sheetTime, "yyyy-MM-dd");
    }

    public void setSheetTime(String sheetTime, String format) {
        mTvSheetTime.setText(TimeUtils.subDate(sheetTime, format));
    }

    public void setSheetTypeGone(boolean gone) {
        mTvSheetType.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setSheetTypeName(String typeName) {
        mTvSheetType.setText(typeName);
    }

    public void setActionButtonGone(boolean gone) {
        mTvActionButton.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setActionButton2Gone(boolean gone) {
        mTvActionButton2.setVisibility(gone ? GONE : VISIBLE);
    }

    public void setActionButtonText(String buttonText) {
        mTvActionButton.setText(buttonText);
    }

    public void setActionButton2TextWithLine(String buttonText) {
        mTvActionButton2.setText(buttonText);
        TextPaint textPaint = mTvActionButton2.getPaint();
        // setFlags replaces every paint flag with underline alone, which drops anti-aliasing, so
        // anti-aliasing is switched back on in the next line. Only button 2 gets the underline,
        // and it stays after later setText calls because the paint is not reset.
        textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textPaint.setAntiAlias(true);
    }

    public void setActionButtonTextColor(int textColor) {
        mTvActionButton.setTextColor(textColor);
    }

    public void setActionButtonBackgroundResource(int backgroundResId) {
        mTvActionButton.setBackgroundResource(backgroundResId);
    }

    public void setSheetCountDownGone(boolean gone) {
        mLlSheetCountdown.setVisibility(gone ? GONE : VISIBLE);
    }

    public void startSheetCountdown(String currentSystemTime, String countdownTime) {
        try {
            // On a ParseException the countdown is stopped and hidden instead of being started.
            mCcSheetCountDown.setTimeDatas(currentSystemTime, countdownTime);
        } catch (ParseException e) {
            e.printStackTrace();
            stopSheetCountdown();
            setSheetCountDownGone(true);
            return;
        }

        // Begins running only if the countdown is not already running, so calling this again with
        // new times does not start it twice.
        if (!mCcSheetCountDown.isRun()) {
            mCcSheetCountDown.beginRun();
        }
        // The countdown is shown only after its times parsed.
        setSheetCountDownGone(false);
    }

    public void stopSheetCountdown() {
        mCcSheetCountDown.stopRun();
    }

    public void setSheetCountdownTips(String countdownTips) {
        mTvSheetCountdownTips.setText(countdownTips);
    }

    private void copySheetId() {
        CharSequence sheetCode = mTvSheetId.getText();
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // When the clipboard service is missing or the ID text is empty, nothing is copied and no
        // toast appears.
        if (clipboardManager != null && !TextUtils.isEmpty(sheetCode)) {
            // The sheet ID serves as both the clip label and the clip text.
            ClipData clipData = ClipData.newPlainText(sheetCode, sheetCode);
            clipboardManager.setPrimaryClip(clipData);
            Toastor.showShort(getContext(), R.string.copy_success);
        }
    }

    public void setOnActionClickListener(OnActionClickListener actionClickListener) {
        this.mOnActionClickListener = actionClickListener;
    }

    public void setOnAction2ClickListener(OnAction2ClickListener action2ClickListener) {
        this.mOnAction2ClickListener = action2ClickListener;
    }

    public void setIvReturnIconGone(boolean gone) {
        mIvReturnIcon.setVisibility(gone ? GONE : VISIBLE);

    }


    /**
     * Each button has its own listener type, and either listener may be left null.
     */
    public interface OnActionClickListener {
        void onClick(View view);
    }

    public interface OnAction2ClickListener {
        void onClick(View view);
    }
}
