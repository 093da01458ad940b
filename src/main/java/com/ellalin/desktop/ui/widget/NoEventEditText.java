/*
 * EditText that rejects every touch event, so it shows text but can't be tapped into, focused by
 * touch, or have touch listeners fire.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class NoEventEditText extends EditText {

    public NoEventEditText(Context context) {
        super(context);
    }

    public NoEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return false;

    }
}
