/*
 * Abstract Android view for a dial gauge whose subclasses draw a background arc, a progress arc
 * and centred text for the value, a level label and a unit. Construction reads styled attributes,
 * takes the large ticks from generateCalibration, uses the first and last tick values as the
 * range, derives tick counts and spacing angles, builds three centred text paints and finally
 * calls initView. onSizeChanged gives subclasses a square arc rectangle inset by the padding found
 * in onMeasure, and onDraw calls drawArc, drawProgressArc and drawText in that order with the
 * shared state. setValue clamps a value, maps it piecewise-linearly across the large tick
 * intervals to a sweep angle, picks the label for that interval, and applies the result at once or
 * animates it; the other setters change shared fields and most request a redraw.
 */
package com.ellalin.android.widget.dashboard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ellalin.android.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 仪表盘基类
 */
public abstract class BaseDashboardView extends View {

    /**
     * In dp; onMeasure converts it and uses it on any axis not given an exact size.
     */
    private static final int DEFAULT_SIZE = 250; // 默认宽高
    private static final int DEFAULT_PADDING = 10; // 默认padding
    /**
     * Canvas angles run clockwise from the 3 o'clock direction, so a 135 start with a 270 sweep
     * ends at 45 and leaves a 90 degree gap centred at the bottom.
     */
    private static final float DEFAULT_ARC_START_ANGLE = 135; // 默认drawArc起始角度
    private static final float DEFAULT_ARC_SWEEP_ANGLE = 270; // 默认drawArc扫过角度
    private static final int DEFAULT_PROGRESS_ANIM_TIME = 1200; // 默认进度动画时间
    /**
     * One label per interval between neighbouring large ticks, indexed by the interval's lower
     * tick; the six default ticks give five intervals, matching these five labels.
     */
    private static final String[] DEFAULT_CALIBRATION_BETWEEN = {"较差", "中等", "良好", "优秀", "极好"}; // 默认刻度间隔描述
    private static final int DEFAULT_LARGE_BETWEEN_CALIBRATION_NUMBER = 3; // 默认大刻度间的小刻度的数量
    private static final int DEFAULT_TEXT_SPACING = 7; // value、valueLevel、unit之间的默认间隔
    private static final int DEFAULT_VALUE_TEXT_SIZE = 60; // value默认字体大小
    private static final int DEFAULT_VALUE_LEVEL_TEXT_SIZE = 25; // valueLevel默认字体大小
    private static final int DEFAULT_UNIT_TEXT_SIZE = 10; // unit默认字体大小
    private static final int DEFAULT_VALUE_TEXT_COLOR = Color.WHITE; // 默认value字体颜色
    private static final int DEFAULT_VALUE_LEVEL_COLOR = Color.WHITE; // 默认valueLevel字体颜色
    private static final int DEFAULT_UNIT_TEXT_COLOR = Color.WHITE; // 默认unit字体颜色

    /**
     * Copied from the first and last entries of mCalibrations; setValue clamps against them and
     * computeProgressSweepAngle treats them as the two ends of the arc.
     */
    private int mMin, mMax; // 最小值和最大值（取刻度中的最值）
    protected int mHeight, mWidth, mRadius; // view高度、宽度、半径
    private String mUnitStr, mValueLevelPattern; // 单位、值等级的文字（注意：这里的值等级并不一定是刻度间隔描述，可由{@link #setValueLevelPattern}自行设置）
    // 闭合角度
    protected float mArcStartAngle, mArcSweepAngle;
    // 进度动画时间，默认1200毫秒
    private long mProgressAnimTime;
    // 进度当前的值
    private int mValue;
    /**
     * Rewritten by every computeProgressSweepAngle call, so it reflects the target of the latest
     * setValue even while an animation is still moving mValue.
     */
    private String mValueLevel;
    // 进度扫过的角度
    private float mProgressSweepAngle;
    // 刻度数组
    protected List<Calibration> mCalibrations;
    // 大刻度总数
    protected int mLargeCalibrationNumber;
    // 大刻度间小刻度的个数
    protected int mLargeBetweenCalibrationNumber;
    // 刻度总数（所有大刻度间的小刻度和大刻度数之和）
    protected int mCalibrationTotalNumber;
    // value、valueLevel、unit之间的间隔
    protected int mTextSpacing;
    // padding
    protected float mPadding;

    // 刻度间隔等级描述
    protected String[] mCalibrationBetweenText;

    // 每个大刻度之间的间隔角度
    protected float mLargeCalibrationBetweenAngle;
    // 每个小刻度之间的间隔角度
    protected float mSmallCalibrationBetweenAngle;

    /**
     * All three are centre-aligned, so an x coordinate given when drawing text with them marks the
     * middle of the string.
     */
    protected Paint mPaintValue, mPaintValueLevel, mPaintUnit;

    public BaseDashboardView(Context context) {
        this(context, null);
    }

    public BaseDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init calls the overridable generateCalibration and initView from this constructor,
        // before any subclass field initializers have run, so values those hooks store in subclass
        // fields can be replaced by such initializers afterwards.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Attributes missing from XML, or the null attrs passed by the one-argument constructor,
        // fall back to the DEFAULT_ constants; dp and sp defaults are converted to pixels with the
        // current display metrics.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseDashboardView);
        mArcStartAngle = ta.getFloat(R.styleable.BaseDashboardView_dv_arcStartAngle, DEFAULT_ARC_START_ANGLE);
        mArcSweepAngle = ta.getFloat(R.styleable.BaseDashboardView_dv_arcSweepAngle, DEFAULT_ARC_SWEEP_ANGLE);
        mProgressAnimTime = ta.getInt(R.styleable.BaseDashboardView_dv_progressAnimTime, DEFAULT_PROGRESS_ANIM_TIME);
        mLargeBetweenCalibrationNumber = ta.getInt(R.styleable.BaseDashboardView_dv_largeBetweenCalibrationNumber,
                DEFAULT_LARGE_BETWEEN_CALIBRATION_NUMBER);

        // 基本字体属性
        mTextSpacing = ta.getDimensionPixelOffset(R.styleable.BaseDashboardView_dv_textSpacing,
                dp2px(DEFAULT_TEXT_SPACING));
        int valueSize = ta.getDimensionPixelSize(R.styleable.BaseDashboardView_dv_valueTextSize,
                sp2px(DEFAULT_VALUE_TEXT_SIZE));
        int valueColor = ta.getColor(R.styleable.BaseDashboardView_dv_valueTextColor, DEFAULT_VALUE_TEXT_COLOR);
        int levelSize = ta.getDimensionPixelSize(R.styleable.BaseDashboardView_dv_valueLevelTextSize, sp2px(DEFAULT_VALUE_LEVEL_TEXT_SIZE));
        int levelColor = ta.getColor(R.styleable.BaseDashboardView_dv_valueLevelTextColor, DEFAULT_VALUE_LEVEL_COLOR);
        int unitSize = ta.getDimensionPixelSize(R.styleable.BaseDashboardView_dv_unitTextSize, sp2px(DEFAULT_UNIT_TEXT_SIZE));
        int unitColor = ta.getColor(R.styleable.BaseDashboardView_dv_unitTextColor, DEFAULT_UNIT_TEXT_COLOR);

        // Releases the typed array, so no read from ta may follow this line.
        ta.recycle();

        // The lookups below read the first and last entries of this list, so an empty list throws
        // here, and the interval search in computeProgressSweepAngle expects ascending values.
        mCalibrations = generateCalibration();
        mCalibrationBetweenText = DEFAULT_CALIBRATION_BETWEEN;

        mLargeCalibrationNumber = mCalibrations.size();
        // 取最值
        mMin = mCalibrations.get(0).value;
        mMax = mCalibrations.get(mLargeCalibrationNumber - 1).value;
        // 计算大小刻度相关数据
        resetCalibrationData();

        mPaintValue = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintValue.setTextAlign(Paint.Align.CENTER);
        mPaintValue.setTextSize(valueSize);
        mPaintValue.setColor(valueColor);

        mPaintValueLevel = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintValueLevel.setTextAlign(Paint.Align.CENTER);
        mPaintValueLevel.setTextSize(levelSize);
        mPaintValueLevel.setColor(levelColor);

        mPaintUnit = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintUnit.setTextAlign(Paint.Align.CENTER);
        mPaintUnit.setTextSize(unitSize);
        mPaintUnit.setColor(unitColor);

        // Runs last, so a subclass can read the paints, angles and tick data set up above.
        initView(context, attrs);
    }

    /**
     * 初始化子类样式
     */
    protected abstract void initView(Context context, AttributeSet attrs);

    /**
     * 初始化绘制drawArc的RectF
     */
    protected abstract void initArcRect(float left, float top, float right, float bottom);


    /**
     * 获取刻度值
     * 注意：第一个和最后一个作为最小值和最大值（具体值由{@linkplain #setValue(int)}设置）
     */
    protected List<Calibration> generateCalibration() {
        // Default scale from 350 to 950 with every label shown; the steps are uneven, so the
        // equal-angle intervals each cover a different span of values.
        List<Calibration> calibrations = new ArrayList<>();
        calibrations.add(new Calibration("350", 350, false));
        calibrations.add(new Calibration("550", 550, false));
        calibrations.add(new Calibration("600", 600, false));
        calibrations.add(new Calibration("650", 650, false));
        calibrations.add(new Calibration("700", 700, false));
        calibrations.add(new Calibration("950", 950, false));
        return calibrations;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        // Radius comes from the width only, and the arc rectangle below also uses the width for
        // its height, so the dial is a circle fitted to the view's width.
        this.mRadius = w / 2;
        initArcRect(mPadding, mPadding, w - mPadding, w - mPadding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mPadding is set here because measuring happens before onSizeChanged, which needs it for
        // the arc rectangle.
        int defaultSize = dp2px(DEFAULT_SIZE);
        // 取padding最大值
        mPadding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
                Math.max(getPaddingRight(), getPaddingBottom()));
        // Takes the largest of the four paddings with a floor of 10 dp; for paddings of 4, 30, 8
        // and 0 px at density 2 the result is 30, while all-zero padding gives 20.
        mPadding = Math.max(dp2px(DEFAULT_PADDING), mPadding);
        setMeasuredDimension(
                measureSize(widthMeasureSpec, defaultSize),
                measureSize(heightMeasureSpec, defaultSize));
    }

    /**
     * Only an EXACTLY spec, from a fixed size or match_parent, is honoured; wrap_content (AT_MOST)
     * and UNSPECIFIED both yield the 250 dp default.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else {
            return defaultSize;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制圆弧
        drawArc(canvas, mArcStartAngle, mArcSweepAngle);
        // 绘制进度弧
        drawProgressArc(canvas, mArcStartAngle, mProgressSweepAngle);
        // 绘制内部文字
        drawText(canvas, mValue, mValueLevel, mUnitStr);
    }

    protected abstract void drawArc(Canvas canvas, float startAngle, float sweepAngle);

    protected abstract void drawProgressArc(Canvas canvas, float startAngle, float sweepAngle);

    protected abstract void drawText(Canvas canvas, int value, String valueLevel, String unit);


    /* ------------------------------- 以下为自定义分界线 -------------------------------- */


    public void setValue(int value) {
        // Applies the value immediately with no animation.
        setValue(value, false, false);
    }

    /**
     * The value is first clamped to the range, so with the defaults 1000 becomes 950 and 100
     * becomes 350; anim moves the angle and the number together over mProgressAnimTime, and
     * fromZero starts them at angle 0 and at mMin instead of the current state.
     */
    public void setValue(int value, boolean anim, boolean fromZero) {
        // 限制范围
        value = value < mMin ? mMin : (value < mMax ? value : mMax);
        // 获取进度扫过的角度
        float progressSweepAngle = computeProgressSweepAngle(value);
        // 开始动画
        if (anim) {
            // from 、 to
            startProgressAnim(value, progressSweepAngle, fromZero);
        } else {
            // Without animation both fields change before the redraw request, so the next onDraw
            // sees a matching value and angle.
            this.mValue = value;
            mProgressSweepAngle = progressSweepAngle;
            // postInvalidate queues the redraw and, unlike invalidate, may be called off the UI
            // thread.
            postInvalidate();
        }
    }

    /**
     * 根据value获取扫过的角度
     *
     * @param value 值
     * @return 扫过的角度
     */
    private float computeProgressSweepAngle(int value) {
        // Also sets mValueLevel as a side effect; the value arriving here is already clamped, so
        // the two early returns cover the exact ends of the range.
        float progressSweepAngle = 0;
        mValueLevel = "";

        // At or below the minimum the first interval's label is used and the progress arc stays
        // empty.
        if (value <= mMin) {
            // 获取等级
            setValueLevelByInterval(0);
            return 0;
        } else if (value >= mMax) {
            // 获取等级
            setValueLevelByInterval(mCalibrations.size() - 2);
            return mArcSweepAngle;
        }
        // Index of the first tick whose value is above value; the interval lies between that tick
        // and the one before it.
        int valueInterval = findValueInterval(value);
        if (valueInterval == -1) {
            // calibration 未排序
            return (mValue - mMin) / (mMax - mMin) * mArcSweepAngle;
        }
        // 获取等级
        setValueLevelByInterval(valueInterval - 1);
        // Example with the defaults for 625: the search returns 3 (the 650 tick), the label index
        // is 2, the base angle is 2 * 54 = 108, and 25 / 50 of a 54 degree interval adds 27,
        // giving 135.
        float minProgressSweepAngle = (valueInterval - 1) * mLargeCalibrationBetweenAngle;
        int min = mCalibrations.get(valueInterval - 1).value;
        int max = mCalibrations.get(valueInterval).value;
        // The float cast keeps the fraction; integer division would map every value inside an
        // interval to its lower tick.
        progressSweepAngle = minProgressSweepAngle + ((value - min) / (float) (max - min)) * mLargeCalibrationBetweenAngle;
        return progressSweepAngle;
    }

    private void setValueLevelByInterval(int valueInterval) {
        // A missing label array or an index past its end leaves the label empty instead of
        // throwing.
        if (mCalibrationBetweenText == null || mCalibrationBetweenText.length <= valueInterval) {
            mValueLevel = "";
            return;
        }
        mValueLevel = mCalibrationBetweenText[valueInterval];
        // Only a pattern containing {level} is used, and every {level} in it is replaced; for the
        // pattern "{level}：144 分" and label 良好 the result is "良好：144 分".
        if (!TextUtils.isEmpty(mValueLevelPattern) && mValueLevelPattern.contains("{level}")) {
            mValueLevel = mValueLevelPattern.replace("{level}", mValueLevel);
        }
    }

    //查找value所在的区间
    private int findValueInterval(int value) {
        // Returns -1 for no ticks or when no tick exceeds value; the scan is linear and relies on
        // ascending order to land on the right interval.
        if (mCalibrations == null || mCalibrations.isEmpty()) {
            return -1;
        }
        for (int index = 0; index < mCalibrations.size(); index++) {
            if (mCalibrations.get(index).value > value) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 设置进度动画
     */
    private void startProgressAnim(int value, float progressSweepAngle, boolean fromZero) {
        // 角度动画
        ValueAnimator progressAnim = ValueAnimator.ofFloat(fromZero ? 0 : mProgressSweepAngle, progressSweepAngle);
        // Both animators share duration and interpolator, so the arc and the number move in step.
        progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnim.setDuration(mProgressAnimTime);
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // This listener only stores the angle; the redraw requested by the value
                // animator's listener picks it up.
                mProgressSweepAngle = (float) animation.getAnimatedValue();
            }
        });
        progressAnim.start();
        // 数值动画
        ValueAnimator valueAnim = ValueAnimator.ofInt(fromZero ? mMin : mValue, value);
        valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnim.setDuration(mProgressAnimTime);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // mValue reaches the target only through this listener, so getValue reports
                // intermediate numbers until the animation ends.
                mValue = (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnim.start();
    }

    /**
     * 计算绘制刻度所用到的数值
     */
    private void resetCalibrationData() {
        // 总的刻度数
        mCalibrationTotalNumber = mLargeCalibrationNumber + (mLargeCalibrationNumber - 1)
                * mLargeBetweenCalibrationNumber;
        // 大刻度间隔角度
        mLargeCalibrationBetweenAngle = mArcSweepAngle / (mLargeCalibrationNumber - 1);
        // 小刻度间隔角度
        mSmallCalibrationBetweenAngle = mArcSweepAngle / (mCalibrationTotalNumber - 1);
    }

    /**
     * 设置进度动画时长
     *
     * @param progressAnimTime 毫秒
     */
    public void setProgressAnimTime(long progressAnimTime) {
        // Used by animations started afterwards; one already running keeps its duration.
        this.mProgressAnimTime = progressAnimTime;
    }

    /***
     * 设置圆弧起始角度和扫过的角度
     * @param startAngle    起始
     * @param sweepAngle    扫过
     */
    public void setArcAngle(float startAngle, float sweepAngle) {
        // Changing the sweep rescales the tick spacing angles, but mProgressSweepAngle keeps its
        // old value until the next setValue.
        this.mArcStartAngle = startAngle;
        this.mArcSweepAngle = sweepAngle;
        resetCalibrationData();
        postInvalidate();
    }

    /**
     * 设置刻度
     *
     * @param calibrations  大刻度数组
     * @param largeBetweenCalibrationNumber  大刻度间的小刻度数
     */
    public void setCalibration(List<Calibration> calibrations, int largeBetweenCalibrationNumber) {
        // Fewer than two ticks are ignored because the spacing needs at least one interval.
        if (calibrations == null || calibrations.size() < 2) {
            return;
        }
        this.mLargeCalibrationNumber = calibrations.size();
        this.mLargeBetweenCalibrationNumber = largeBetweenCalibrationNumber;
        // resetCalibrationData reads only the counts, so running it before the list is stored
        // still gives the new angles.
        resetCalibrationData();
        // The caller's list is kept as the same object; the current angle and label keep the old
        // scale until setValue is called again.
        this.mCalibrations = calibrations;
        mMin = mCalibrations.get(0).value;
        mMax = mCalibrations.get(mCalibrations.size() - 1).value;
        postInvalidate();
    }

    /**
     * 设置大刻度间的描述文字(例如：{"较差", "中等", "良好", "优秀", "极好"})
     */
    public void setCalibrationBetweenText(String[] calibrationBetweenText) {
        // Labels are looked up only inside setValue, so the new texts appear after the next
        // setValue call.
        this.mCalibrationBetweenText = calibrationBetweenText;
        postInvalidate();
    }

    /**
     * 设置大刻度之间的小刻度数
     *
     * @param largeBetweenCalibrationNumber 大刻度间的小刻度数
     */
    public void setlargeCalibrationBetweenNumber(int largeBetweenCalibrationNumber) {
        // Only the small-tick count and spacing angles change; the large ticks and the range stay
        // as they are.
        this.mLargeBetweenCalibrationNumber = largeBetweenCalibrationNumber;
        resetCalibrationData();
        postInvalidate();
    }

    /**
     * 设置value、value等级、unit之间间距
     *
     * @param spacing dp
     */
    public void setTextSpacing(int spacing) {
        // Takes dp and stores pixels, so 7 dp at density 2 becomes 14 px.
        this.mTextSpacing = dp2px(spacing);
        postInvalidate();
    }

    /**
     * 设置文字画笔属性
     *
     * @param size  字体大小(sp)
     * @param color 字体颜色
     */
    public void setValuePaint(float size, int color) {
        // Size is in sp and converted with scaledDensity, so it follows the user's font scale.
        mPaintValue.setTextSize(sp2px(size));
        mPaintValue.setColor(color);
        postInvalidate();
    }

    /**
     * 设置文字画笔属性
     *
     * @param size  字体大小(sp)
     * @param color 字体颜色
     */
    public void setValueLevelPaint(float size, int color) {
        mPaintValueLevel.setTextSize(sp2px(size));
        mPaintValueLevel.setColor(color);
        postInvalidate();
    }

    /**
     * 设置字体画笔属性
     *
     * @param size  字体大小(sp)
     * @param color 字体颜色
     */
    public void setUnitPaint(float size, int color) {
        mPaintUnit.setTextSize(sp2px(size));
        mPaintUnit.setColor(color);
        postInvalidate();
    }

    /**
     * 设置单位文字
     */
    public void setUnit(String unit) {
        // No redraw is requested; the unit appears on the next onDraw.
        this.mUnitStr = unit;
    }

    /**
     * 设置value等级Pattern(注意：不一定是刻度间隔文字,例如：{level}：144 分）
     *
     * @param pattern ：eg {"{level}：144 分"}
     */
    public void setValueLevelPattern(String pattern) {
        // Takes effect the next time setValue computes a label.
        mValueLevelPattern = pattern;
    }

    /**
     * 获得最大进度值
     */
    public int getMax() {
        return mMax;
    }

    /**
     * 获得最小进度值
     */
    public int getMin() {
        return mMin;
    }

    /**
     * 获得当前进度值
     */
    public int getValue() {
        return mValue;
    }

    /**
     * dp转px
     *
     * @param dp 待转换的dp值
     * @return 转换后的px值
     */
    protected int dp2px(float dp) {
        // Rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5 + 0.5, truncated to 11 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * sp转px
     *
     * @param sp 待转换的sp值
     * @return 转换后的px值
     */
    protected int sp2px(float sp) {
        // scaledDensity includes the system font scale, so 10 sp at density 2 with font scale 1.3
        // gives 26 + 0.5, truncated to 26 px.
        float scale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    /**
     * Measures the tight ink bounds of this exact text, so the height depends on its glyphs rather
     * than on the font's line height.
     */
    protected float getPaintHeight(Paint paint, String text) {
        final Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

}
