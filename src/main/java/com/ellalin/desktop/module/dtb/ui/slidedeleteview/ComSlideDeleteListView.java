/*
 * List view that wraps every adapter it receives in a ComSlideDeleteWrapeAdapter. A tap on a row's
 * delete menu item is turned into a call to the delete listener with that row's position.
 */
package com.ellalin.desktop.module.dtb.ui.slidedeleteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

public class ComSlideDeleteListView extends SlideDeleteListView {

    private SlideDeleteListView.DeleteListener mDeleteListener;

    public ComSlideDeleteListView(Context context) {
        super(context);
    }

    public ComSlideDeleteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ComSlideDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {

        // The wrapper is registered before super.setAdapter. The cast means the adapter given here
        // must be a SlideBaseAdapter.
        super.setSlideDeleteWrapeAdapter(new ComSlideDeleteWrapeAdapter(getContext(), (SlideBaseAdapter) adapter) {
            @Override
            public void onItemClick(RightMenuWraplayout wraplayout, RightMenuList menu, int index) {
                // The listener is read when the tap happens, so setting it after setAdapter still
                // works. Until a listener is set, delete taps do nothing.
                if (mDeleteListener != null) {
                    mDeleteListener.onDelete(wraplayout.getPosition());
                }
            }
        });
        super.setAdapter(adapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnDeleteListener(DeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }

}
