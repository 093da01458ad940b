/*
 * Draws a network-speed gauge in bytes per second. It gives the parent DashboardView a fixed scale
 * of marks from 0 to 20 MB and overrides the centre text. The value is shown in B/s, KB/s, MB/s or
 * GB/s with one decimal place, using the radius, spacing, paints and text measuring inherited from
 * the parent.
 */
package com.ellalin.android.widget.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NetSpeedDashboardView extends DashboardView {

    /**
     * Pattern "#.0" keeps exactly one fractional digit, so 1.5 formats as "1.5" and 500 as
     * "500.0".
     */
    private DecimalFormat mNetSpeedDf;

    public NetSpeedDashboardView(Context context) {
        this(context, null);
    }

    public NetSpeedDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetSpeedDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mNetSpeedDf = new DecimalFormat("#.0");
        setCalibrationBetweenText(null);
    }

    @Override
    protected List<Calibration> generateCalibration() {
        List<Calibration> datas = new ArrayList<>();
        // Mark values are in bytes; the largest, 20 * MB, is 20,971,520, well inside int range.
        int MB = 1024 * 1024;
        int KB = 1024;
        datas.add(new Calibration("0", 0, false));
        datas.add(new Calibration("200Kb", 200 * KB, true));
        datas.add(new Calibration("400Kb", 400 * KB, true));
        datas.add(new Calibration("600Kb", 600 * KB, true));
        datas.add(new Calibration("1M", MB, false));
        datas.add(new Calibration("2M", 2 * MB, false));
        datas.add(new Calibration("5M", 5 * MB, false));
        datas.add(new Calibration("10M", 10 * MB, false));
        datas.add(new Calibration("20M+", 20 * MB, false));
        return datas;
    }

    @Override
    protected void drawText(Canvas canvas, int value, String valueLevelText, String scrollText) {
        String valueText;
        String unitText;

        // Zero is special-cased as "0" with KB/s. Any other value is divided by its unit's power
        // of 1024, so 1536 gives "1.5" KB/s and 3,145,728 gives "3.0" MB/s.
        if (value == 0) {
            valueText = "0";
            unitText = "KB/s";
        } else if (value < 1024) {
            valueText = mNetSpeedDf.format((double) value);
            unitText = "B/s";
        } else if (value < 1024 * 1024) {
            valueText = mNetSpeedDf.format(value / 1024.0);
            unitText = "KB/s";
        } else if (value < 1024 * 1024 * 1024) {
            valueText = mNetSpeedDf.format(value / (1024.0 * 1024.0));
            unitText = "MB/s";
        } else {
            valueText = mNetSpeedDf.format(value / (1024.0 * 1024.0 * 1024.0));
            unitText = "GB/s";
        }

        // Lines stack downward from here, each moved down by its own text height plus spacing.
        float offsetY = mRadius + mTextSpacing;

        // draw value
        canvas.drawText(valueText, mRadius, offsetY, mPaintValue);

        // draw value level
        if (!TextUtils.isEmpty(valueLevelText)) {
            offsetY += getPaintHeight(mPaintValueLevel, valueLevelText) + mTextSpacing;
            canvas.drawText(valueLevelText, mRadius, offsetY, mPaintValueLevel);
        }

        // draw unit
        if (!TextUtils.isEmpty(unitText)) {
            // Every branch above sets a non-empty unit, so this line is always drawn.
            offsetY += getPaintHeight(mPaintUnit, unitText) + mTextSpacing;
            canvas.drawText(unitText, mRadius, offsetY, mPaintUnit);
        }
    }
}
