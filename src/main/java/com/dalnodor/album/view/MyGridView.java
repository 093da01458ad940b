package com.dalnodor.album.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 说明：GridView that reports a tap on its empty area (below or between the items).
 */
public class MyGridView extends GridView {

    private OnTouchBlankPositionListener mTouchBlankPosListener;

    public MyGridView(Context context) {
        super(context);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        mTouchBlankPosListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchBlankPosListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            mTouchBlankPosListener.onTouchBlank(event);
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent motionEvent);
    }
}
