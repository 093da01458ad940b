/*
 * Touch events go to a GestureDetector: a down stops any fling or snap, a scroll moves
 * totalScrollY directly, and a fling schedules InertiaTimerTask every 5 ms on one shared daemon
 * thread. A lift without a fling, or MSG_SETTLE from that task, runs settle, which animates to the
 * nearest row and then queues MSG_SELECTED so the listener hears the index on the main thread.
 * setItems and setCurrentPosition reset the scroll to zero and move initPosition instead, so
 * getSelectedItem and onDraw both work from initPosition plus whole rows of scroll.
 */
package com.ellalin.android.widget.datepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items scrolled vertically; the item on the centre line is the selected one. The
 * scroll is totalScrollY pixels from initPosition. A fling runs InertiaTimerTask off the main
 * thread, which posts MSG_INVALIDATE while it moves and MSG_SETTLE when it stops; settling snaps to
 * the nearest item and tells the listener.
 */
public class LoopView extends View {

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SETTLE = 2000;
    static final int MSG_SELECTED = 3000;

    /**
     * One executor for every LoopView, created on the first fling; its single daemon thread runs
     * inertia tasks one after another and does not keep the process alive.
     */
    private static ScheduledExecutorService sExecutor;

    /**
     * Rows that fit in the measured height; onDraw draws one more on each side so rows sliding in
     * at the edges appear.
     */
    private static final int ITEMS_VISIBLE = 7;

    List<String> items = new ArrayList<>();
    /**
     * Volatile because the inertia task, given this view on the executor thread, shares it with
     * the main thread.
     */
    volatile int totalScrollY;
    boolean isLoop = true;
    /**
     * Each row is twice the text height; with text 43 px tall a row is 86 px, the figure the
     * examples below use.
     */
    float lineSpacingMultiplier = 2.0f;
    int maxTextHeight;
    int initPosition;

    /**
     * Bound to the main looper, so invalidate, settle and the listener run on the UI thread
     * whichever thread sends the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLE) {
                settle();
            } else if (msg.what == MSG_SELECTED && mListener != null) {
                mListener.onItemSelected(getSelectedItem());
            }
        }
    };

    private OnItemSelectedListener mListener;
    private ScheduledFuture<?> mFuture;
    private ValueAnimator mSettleAnimator;
    private final GestureDetector mGestureDetector;
    private boolean mFlung;
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintLine = new Paint();

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        mPaintOuter.setColor(0xFFAFAFAF);
        mPaintOuter.setTextSize(textSize);
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintCenter.setColor(0xFF313131);
        mPaintCenter.setTextSize(textSize);
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintLine.setColor(0xFFD5D5D5);
        mPaintLine.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        maxTextHeight = (int) Math.ceil(fm.descent - fm.ascent);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap as soon as the finger lands; returning true makes
                // the detector report the scroll and fling that follow.
                cancelFuture();
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises the scroll and
                // brings later items to the centre.
                totalScrollY = clampScroll((int) (totalScrollY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Marks the gesture as a fling so onTouchEvent skips settle on the up; the inertia
                // task then decides when to settle.
                mFlung = true;
                cancelFuture();
                mFuture = executor().scheduleWithFixedDelay(new InertiaTimerTask(LoopView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    /**
     * Synchronized so two views flinging at once cannot create two executors.
     */
    private static synchronized ScheduledExecutorService executor() {
        if (sExecutor == null) {
            sExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "LoopView");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sExecutor;
    }

    public void setListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        invalidate();
    }

    /**
     * Replaces the items, keeping the selected index where it still exists (else the last item).
     */
    public void setItems(List<String> list) {
        // Reads the old selection before the list changes; index 30 with a new list of 28 items
        // becomes 27.
        int selected = getSelectedItem();
        cancelFuture();
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        // The list is stored as given, not copied.
        items = list == null ? new ArrayList<>() : list;
        initPosition = items.isEmpty() ? 0 : Math.min(selected, items.size() - 1);
        // With the scroll cleared the selection is exactly initPosition; the listener is not told.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Shows the item at position on the centre line, without telling the listener.
     */
    public void setCurrentPosition(int position) {
        // Out-of-range positions are ignored, so an empty wheel never moves.
        if (position < 0 || position >= items.size()) {
            return;
        }
        cancelFuture();
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    public int getSelectedItem() {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        float itemHeight = itemHeight();
        // Rounds the scroll to whole rows: 200 px at 86 px per row is 2.33, so 2, and from
        // initPosition 5 the index is 7.
        int index = initPosition + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        if (isLoop) {
            // The double modulo keeps negative indexes in range: -1 in a list of 10 becomes 9.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            // cancel(true) can also interrupt a run of the task already in progress.
            mFuture.cancel(true);
        }
        mFuture = null;
    }

    private float itemHeight() {
        return lineSpacingMultiplier * maxTextHeight;
    }

    private int clampScroll(int scrollY) {
        if (isLoop || items.isEmpty()) {
            return scrollY;
        }
        float itemHeight = itemHeight();
        // Without looping, the scroll stops with the first or the last item on the centre line:
        // initPosition 2 in 5 items of 86 px allows -172 to 172.
        int min = (int) (-initPosition * itemHeight);
        int max = (int) ((items.size() - 1 - initPosition) * itemHeight);
        return Math.max(min, Math.min(scrollY, max));
    }

    /**
     * Snaps to the nearest item, then tells the listener.
     */
    private void settle() {
        cancelFuture();
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // Rounds to the nearest whole row, then clamps: 200 px becomes 172 at 86 px per row.
        int target = clampScroll(Math.round(Math.round(totalScrollY / itemHeight) * itemHeight));
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        mSettleAnimator = ValueAnimator.ofInt(totalScrollY, target);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(animation -> {
            totalScrollY = (Integer) animation.getAnimatedValue();
            invalidate();
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            // One flag per snap, because onAnimationEnd also fires after a cancel; a snap cut
            // short by a new touch or a newer settle never reports, only one that finishes does.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    // Queued through the handler rather than calling the listener inside the
                    // animator callback.
                    handler.sendEmptyMessage(MSG_SELECTED);
                }
            }
        });
        mSettleAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFlung = false;
            if (getParent() != null) {
                // Keeps scrolling parents from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // ACTION_CANCEL also snaps, so an interrupted drag never leaves the wheel between rows.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !mFlung) {
            settle();
        }
        // Always consumes, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits seven rows plus padding, 7 × 86 = 602 px; width defaults to 100dp;
        // resolveSize lets the parent's spec limit or override both.
        int height = (int) (itemHeight() * ITEMS_VISIBLE) + getPaddingTop() + getPaddingBottom();
        int width = (int) (100 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the inertia task so it does not keep posting for a view that is gone.
        cancelFuture();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        float itemHeight = itemHeight();
        if (size == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mPaintLine);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mPaintLine);

        // floor keeps offset in [0, itemHeight) even for a negative scroll: -30 at 86 px gives
        // change -1 and offset 56, so rows start from initPosition - 1 shifted up 56 px.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        int current = initPosition + change;
        Paint.FontMetrics fm = mPaintCenter.getFontMetrics();
        // Shifts the baseline so the glyphs are centred on each row's y rather than sitting on it.
        float textCenter = -(fm.ascent + fm.descent) / 2;
        int half = ITEMS_VISIBLE / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // The row whose centre lies within half a row of the middle gets the dark paint; in
            // the -30 example row 1 sits 30 px below centre, within 43, and is highlighted,
            // matching what getSelectedItem returns.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? mPaintCenter : mPaintOuter;
            canvas.drawText(items.get(index), centerX, y + textCenter, paint);
        }
    }
}
