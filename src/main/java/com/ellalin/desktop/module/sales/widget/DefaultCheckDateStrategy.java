/*
 * Validates date strings chosen in the sales screens. Each check computes a day count with
 * TimeUtils.daysBetween, shows a short toast and returns false when the count is negative, and
 * returns true otherwise.
 */
package com.ellalin.desktop.module.sales.widget;

import android.text.TextUtils;

import com.ellalin.android.common.view.Toastor;
import com.ellalin.desktop.DesktopApplication;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.text.ParseException;

/**
 * <p> class: DefaultCheckDateStrategy<br>
 * description: 默认日期时间校验策略 </p>
 *
 */
public class DefaultCheckDateStrategy implements ICheckDateStrategy{
    @Override
    public boolean checkStartWithEndDate(String startDate, String endDate) {
        // The count stays 0 when either date is empty or fails to parse, so both of those cases
        // pass the check.
        int days = 0;
        try {
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                days = TimeUtils.daysBetween(startDate, endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only a negative count is rejected. Zero passes, whether it comes from equal dates or
        // from unusable input.
        if (days < 0) {
            Toastor.showShort(DesktopApplication.getInstance(), R.string.restart_select_date_tips);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkOneDate(String endDate) {
        String todayDate = TimeUtils.today();
        int days = 0;
        try {
            if (!TextUtils.isEmpty(endDate)) {
                // The count runs from the chosen date to today's date string, and a negative
                // result rejects it with the today-specific toast.
                days = TimeUtils.daysBetween(endDate, todayDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (days<0){
            Toastor.showShort(DesktopApplication.getInstance(), R.string.date_today_tips);
            return false;
        }
        return true;
    }
}
