/*
 * Adds a clear button to a text field by putting a drawable in the end compound-drawable slot
 * while the field is enabled, focused, not empty and not switched off by setClearIconVisible. Text
 * changes, focus changes and that setter all call updateClearIcon, which works out visibility
 * again from those four facts each time. A tap is caught in onTouchEvent by its x position over
 * the icon's area. It empties the text and calls the listener, and emptying the text fires the
 * watcher, which hides the icon again.
 */
package com.ellalin.android.widget.clearedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text. Tapping the
 * icon empties the field and tells the ClearContentListener.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable mClearDrawable;
    private boolean mClearIconEnabled = true;
    private ClearContentListener mClearContentListener;

    public interface ClearContentListener {
        void onClearContent();
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Slot 2 is the right end; a drawable set there in XML becomes the clear icon, otherwise a
        // drawn disc of 18dp is made, which is 36 px at density 2.
        Drawable end = getCompoundDrawables()[2];
        if (end == null) {
            int size = (int) (18 * getResources().getDisplayMetrics().density);
            end = new ClearDrawable(size);
        }
        // setCompoundDrawables, unlike its intrinsic-bounds variant, draws with the bounds already
        // set, so they are fixed once here at the intrinsic size.
        end.setBounds(0, 0, end.getIntrinsicWidth(), end.getIntrinsicHeight());
        mClearDrawable = end;
        // Applies the visibility rule right away, so an icon taken from XML does not stay showing
        // on an unfocused, empty field.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
    }

    public void setClearContentListener(ClearContentListener listener) {
        mClearContentListener = listener;
    }

    /**
     * False hides the icon for good (a field that is only shown); true lets it show again.
     */
    public void setClearIconVisible(boolean visible) {
        mClearIconEnabled = visible;
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // A superclass constructor can call overridden methods such as onFocusChanged before
        // mClearDrawable is assigned; this guard turns those calls into no-ops.
        if (mClearDrawable == null) {
            return;
        }
        boolean show = mClearIconEnabled && isEnabled() && hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the other three slots as they are and swaps only the end slot.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts on ACTION_UP only, so down and move events still reach the EditText; checking slot
        // 2 means a hidden icon never swallows taps.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from where the right compound padding starts to the inner edge of
            // the plain padding: with width 300, padding 10 and a 36 px icon with no drawable
            // padding, a tap at x 254 to 290 clears.
            int left = getWidth() - getTotalPaddingRight();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                if (mClearContentListener != null) {
                    mClearContentListener.onClearContent();
                }
                // Consumes the up event, so the EditText's own handling of this tap is skipped.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A grey disc with a white cross.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mSize;

        ClearDrawable(int size) {
            mSize = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Radius is half the smaller side, the stroke a fifth of it and each cross arm reaches
            // r / 2.4 from the centre: at 36 px, r is 18, the stroke 3.6 and each arm 7.5.
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFC4C4C4);
            canvas.drawCircle(cx, cy, r, mPaint);
            mPaint.setColor(0xFFFFFFFF);
            mPaint.setStrokeWidth(r / 5);
            float d = r / 2.4f;
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, mPaint);
            canvas.drawLine(cx - d, cy + d, cx + d, cy - d, mPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners around the disc stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
