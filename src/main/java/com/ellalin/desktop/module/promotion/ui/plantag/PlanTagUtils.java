/*
 * Turns a string into a SpannableString covered end to end by one PlanTagSpan, so the whole string
 * shows as a single tag.
 */
package com.ellalin.desktop.module.promotion.ui.plantag;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

public class PlanTagUtils {

    public static SpannableString createPlanTagSpannable(Context context
            , String string
            ,boolean isSlid
            ,int strokeColor
            , int textColor){

        SpannableString spannableString = new SpannableString(string);
        // The span's solid flag and colors come straight from the caller's arguments.
        PlanTagSpan uPlanTagSpan = new PlanTagSpan(context, isSlid, strokeColor, textColor);
        //钻展标签效果
        spannableString.setSpan(uPlanTagSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
