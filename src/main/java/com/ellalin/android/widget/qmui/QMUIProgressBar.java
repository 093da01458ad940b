/*
 * Draws a track and a filled portion sized by mValue / mMaxValue, either as a pill-shaped bar or
 * as a ring starting at the top, with optional centred text. setProgress clamps the target and
 * either applies it at once or runs a ValueAnimator that feeds each intermediate integer to
 * updateValue, which stores it, asks the generator for new text and redraws. Type, maximum,
 * colours and stroke width come from styled attributes read once in the constructor.
 */
package com.ellalin.android.widget.qmui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ellalin.android.widget.R;

/**
 * A progress bar drawn as a bar or a ring. The value can move to a new one over a given time;
 * every value it passes is given to the text generator, whose text is drawn in the middle.
 */
public class QMUIProgressBar extends View {
    /**
     * Values of the qmui_type attribute; any value other than TYPE_CIRCLE draws the bar form.
     */
    public static final int TYPE_RECT = 0;
    public static final int TYPE_CIRCLE = 1;

    private final int mType;
    private int mMaxValue;
    private int mValue;
    /**
     * Starts at -1 so even a first value of 0 gets through updateValue's duplicate check.
     */
    private int mGeneratedValue = -1;
    private String mText;
    private ValueAnimator mAnimator;
    private QMUIProgressBarTextGenerator mTextGenerator;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public interface QMUIProgressBarTextGenerator {
        /**
         * The text to show for this value, or null for none.
         */
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }

    public QMUIProgressBar(Context context) {
        this(context, null);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QMUIProgressBar, defStyleAttr, 0);
        mType = a.getInt(R.styleable.QMUIProgressBar_qmui_type, TYPE_RECT);
        mMaxValue = a.getInt(R.styleable.QMUIProgressBar_qmui_max_value, 100);
        mProgressPaint.setColor(a.getColor(R.styleable.QMUIProgressBar_qmui_progress_color, 0xFF00A8E1));
        mBackgroundPaint.setColor(a.getColor(R.styleable.QMUIProgressBar_qmui_background_color, 0xFFDFDFDF));
        float strokeWidth = a.getDimension(R.styleable.QMUIProgressBar_qmui_stroke_width, 4 * density);
        a.recycle();
        // Only the ring needs stroked paints; the bar fills rounded rectangles.
        if (mType == TYPE_CIRCLE) {
            mProgressPaint.setStyle(Paint.Style.STROKE);
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
            mProgressPaint.setStrokeWidth(strokeWidth);
            mBackgroundPaint.setStyle(Paint.Style.STROKE);
            mBackgroundPaint.setStrokeWidth(strokeWidth);
        }
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp, scaled with the user's font size setting.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator textGenerator) {
        mTextGenerator = textGenerator;
    }

    public int getProgress() {
        return mValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setProgress(int current) {
        setProgress(current, 0);
    }

    /**
     * Moves to current (clamped to 0..max) over duration milliseconds, 0 at once.
     */
    public void setProgress(int current, int duration) {
        // With max 100, 150 becomes 100 and -5 becomes 0.
        current = Math.max(0, Math.min(current, mMaxValue));
        if (mAnimator != null) {
            // Cancelling first stops an earlier animation from overwriting the new target; the new
            // one starts from mValue, wherever the old one had reached.
            mAnimator.cancel();
        }
        if (duration <= 0) {
            updateValue(current);
            return;
        }
        mAnimator = ValueAnimator.ofInt(mValue, current);
        mAnimator.setDuration(duration);
        // Several frames can yield the same integer; updateValue drops the repeats.
        mAnimator.addUpdateListener(animation -> updateValue((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /**
     * The generator is asked once per value reached, not once per frame.
     */
    private void updateValue(int value) {
        if (value == mGeneratedValue) {
            return;
        }
        mValue = value;
        mGeneratedValue = value;
        // A generator set later takes effect only at the next changed value.
        mText = mTextGenerator == null ? null : mTextGenerator.generateText(this, value, mMaxValue);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops frame callbacks once the view leaves the window.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A max of 0 or less draws empty rather than dividing by zero.
        float ratio = mMaxValue <= 0 ? 0 : (float) mValue / mMaxValue;
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mType == TYPE_CIRCLE) {
            float half = mProgressPaint.getStrokeWidth() / 2;
            float size = Math.min(w, h);
            float left = getPaddingLeft() + (w - size) / 2;
            float top = getPaddingTop() + (h - size) / 2;
            // Inset by half the stroke so the stroke's outer edge stays inside the square; a 100px
            // square with an 8px stroke gives an arc box from 4 to 96.
            mRect.set(left + half, top + half, left + size - half, top + size - half);
            canvas.drawArc(mRect, 0, 360, false, mBackgroundPaint);
            // -90 degrees is 12 o'clock and the sweep runs clockwise; 25% sweeps 90 degrees to 3
            // o'clock.
            canvas.drawArc(mRect, -90, 360 * ratio, false, mProgressPaint);
        } else {
            // A corner radius of half the height rounds both ends fully.
            float radius = h / 2f;
            mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            canvas.drawRoundRect(mRect, radius, radius, mBackgroundPaint);
            // The same box, cut at the progress fraction, is filled on top of the track; e.g.
            // width 200 at 30% ends 60px past the left padding.
            mRect.right = getPaddingLeft() + w * ratio;
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
        if (!TextUtils.isEmpty(mText)) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // ascent is negative and descent positive, so shifting by minus their half sum centres
            // the glyphs vertically; ascent -14 and descent 4 put the baseline 5px below the
            // centre.
            canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }
}
