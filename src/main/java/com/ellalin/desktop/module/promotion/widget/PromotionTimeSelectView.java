/*
 * Exposes TimePickView under a promotion-specific name and adds no behavior; each of the four
 * constructors passes its arguments unchanged to the matching superclass constructor, so inflation
 * and styling work exactly as in TimePickView.
 */
package com.ellalin.desktop.module.promotion.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ellalin.desktop.ui.widget.timerpick.TimePickView;

public class PromotionTimeSelectView extends TimePickView {

    public PromotionTimeSelectView(Context context) {
        super(context);
    }

    public PromotionTimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionTimeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PromotionTimeSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
