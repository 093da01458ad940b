/*
 * Draws a looping or bounded scroll wheel of strings, with two divider lines around the selected
 * row and the rows bent onto a half cylinder. Touch moves change totalScrollY directly. A fling
 * hands its speed to PromotionLoopTimerTask, and a release without a fling schedules
 * PromotionTimer with the partial-row remainder. Both run on one single-thread executor, and each
 * new task cancels the previous one. The tasks send messages to PromotionMsgHandler, which
 * redraws, reschedules or reports the selection on the view's thread. onDraw derives the visible
 * rows from totalScrollY and records the centred row as selectedItem.
 */
package com.ellalin.desktop.ui.widget.timerpick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.desktop.R;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PromotionLoopView extends View {

    // 滚动线程触发时间ms
    private static final int SCROLL_EXECUTOR_INTERVAL = 10;
    // 惯性滚动线程触发时间ms
    private static final int SCROLL_STOP_INTERVAL = 20;

    Context context;
    /**
     * Created on the thread that builds the view, so messages sent from executor tasks are handled
     * back on that thread.
     */
    Handler handler;
    private GestureDetector gestureDetector;
    private ScheduledFuture<?> mFuture;
    /**
     * Replaced in onAttachedToWindow after onDetachedFromWindow has shut it down.
     */
    ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set in onDraw from the row fully between the dividers; indexOf finds the first equal string,
     * so duplicate labels report the earliest index.
     */
    private int selectedItem;
    PromotionTimeLoopListener mPromotionTimeLoopListener;

    // 条目的文本大小
    int textSize;
    // 暗颜色
    int colorGray;
    // 亮颜色
    int colorBlack;
    // 分割线颜色
    int colorGrayLight;
    // 条目间距倍数
    float lineSpacingMultiplier;
    // 循环开关
    boolean isLoop;
    // 第一条分割线Y坐标
    int firstLineY;
    // 第二条分割线Y坐标
    int secondLineY;
    // 最大文本宽度
    int maxTextWidth;
    // 单位文字的高度
    int maxTextHeight;
    // 半圆周长(半径*圆周率)
    int halfCircumference;
    // 半径
    int radius;
    // 数据源
    ArrayList arrayList;

    // 选中的Item是第几个
    int initPosition;
    // 前一个选中的值
    int preCurrentIndex;
    // item数量
    int itemCount;
    // paint：灰色 是用于绘制画面中两条线以外的文字
    Paint paintA;
    // paint：黑色 用于绘制两条线之间的文字
    Paint paintB;
    // 主题色 用于绘制两条线
    Paint paintC;
    /**
     * Raw screen positions, so the deltas do not depend on where the view sits.
     */
    float lastRawY;
    float currentRawY;
    float deltaY;
    // 移动的偏移量
    int totalScrollY;
    // 控件高度
    int measuredHeight;
    // 控件宽度
    int measuredWidth;

    /**
     * Touch-cycle flags shared with PromotionLoopRunnable. ACTION_DOWN reports onDown(false) only
     * when bstop is false or blistener is true, then sets bstop. The runnable later clears bstop,
     * sets blistener and reports onDown(true).
     */
    public boolean bstop;
    public boolean blistener;
    /**
     * Whole rows scrolled, truncated toward zero; written by onDraw.
     */
    int change;
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener;

    public PromotionLoopView(Context context) {
        super(context);
        initLoopView(context);
    }

    public PromotionLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLoopView(context);
    }

    public PromotionLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLoopView(context);
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public int getMaxTextHeight() {
        return maxTextHeight;
    }

    /**
     * 1.初始化变量
     *
     * @param context 上下文
     */
    private void initLoopView(Context context) {
        textSize = 0;
        // 暗色
        colorGray = 0xFF757575;
        // 亮色
        colorBlack = 0xFF000000;
        // 分割线颜色.
        colorGrayLight = 0xFFDDDDDD;
        // 默认间距倍数
        lineSpacingMultiplier = 3.0F;
        // 循环开关
        isLoop = true;
        // -1 means no start row has been chosen yet, and initData then picks a default.
        initPosition = -1;
        itemCount = 5;
        lastRawY = 0;
        currentRawY = 0;
        deltaY = 0;
        totalScrollY = 0;
        simpleOnGestureListener = new PromotionLoopViewGestureListener(this);
        handler = new PromotionMsgHandler(this);
        // Assigned before setTextSize, because that method reads this field to get the display
        // density.
        this.context = context;
        // 12 dp, scaled by density; the paints only receive the size in initData.
        setTextSize(12F);
        paintA = new Paint();
        paintB = new Paint();
        paintC = new Paint();

        // setLayerType exists only from API level 11, hence the guard.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // 使用软件绘制层
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        gestureDetector = new GestureDetector(context, simpleOnGestureListener);
        // With long presses off, a finger held still does not stop later scroll and fling
        // detection.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Static bridges used by PromotionLoopRunnable and PromotionMsgHandler to reach the selection
     * and the remainder task.
     */
    static int getSelectedItem(PromotionLoopView view) {
        return view.selectedItem;
    }

    static void smoothScroll(PromotionLoopView view) {
        view.smoothScroll();
    }

    /**
     * 2.初始化数据
     */
    private void initData() {
        // Nothing can be measured without data, so the wheel waits for setArrayList; onMeasure
        // also calls this method.
        if (arrayList == null) {
            return;
        }
        paintA.setColor(colorGray);
        paintA.setAntiAlias(true);
        paintA.setTypeface(Typeface.MONOSPACE);
        paintA.setTextSize(textSize);

        paintB.setColor(colorBlack);
        paintB.setAntiAlias(true);
        paintB.setTextScaleX(1.05F);
        paintB.setTypeface(Typeface.MONOSPACE);
        paintB.setTextSize(textSize);

        paintC.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        paintC.setAntiAlias(true);
        paintC.setTypeface(Typeface.MONOSPACE);
        paintC.setTextSize(textSize);

        measureTextWidthHeight();

        // 半圆的周长 = 条目高度乘以(条目数量 - 1)
        halfCircumference = (int) (maxTextHeight * lineSpacingMultiplier * (itemCount - 1) / 1);
        // 整个圆的周长除以PI得到直径，这个直径用作控件的总高度
        measuredHeight = (int) (2.0F * (double) halfCircumference / Math.PI);
        // 求出半径
        radius = (int) (halfCircumference / Math.PI);
        // 计算两条横线 和 选中项画笔的基线Y位置
        firstLineY = (int) ((measuredHeight - lineSpacingMultiplier * maxTextHeight) / 2.0F);
        // With a text height of 20 and the default multiplier 3, rows are 60 px. Five rows then
        // give a half circumference of 240, a height of 152, a radius of 76, and dividers at 46
        // and 106, one row apart.
        secondLineY = (int) ((measuredHeight + lineSpacingMultiplier * maxTextHeight) / 2.0F);
        // 初始化显示的item位置
        if (initPosition == -1) {
            // A looping list starts in the middle, so seven items start at index 4; a bounded list
            // starts at its first item.
            if (isLoop) {
                initPosition = (arrayList.size() + 1) / 2;
            } else {
                initPosition = 0;
            }
        }
        // onDraw recomputes this from totalScrollY on every frame.
        preCurrentIndex = initPosition;
    }

    /**
     * 3.计算最大 item 字符串的宽高度
     */
    private void measureTextWidthHeight() {
        // The maxima only grow because the fields are never reset, so new data with shorter
        // strings keeps the earlier width. Height comes from a fixed two-character sample, giving
        // every row the same height. Each item must be a String because of the cast.
        Rect rect = new Rect();
        for (int i = 0; i < arrayList.size(); i++) {
            String tempText = (String) arrayList.get(i);
            paintB.getTextBounds(tempText, 0, tempText.length(), rect);
            int width = rect.width();
            if (width > maxTextWidth) {
                maxTextWidth = width;
            }
            paintB.getTextBounds("星期", 0, 2, rect);
            int height = rect.height();
            if (height > maxTextHeight) {
                maxTextHeight = height;
            }
        }
    }

    /**
     * Call this before setArrayList: the default start row and the scroll bounds depend on isLoop.
     */
    public final void setNotLoop() {
        isLoop = false;
    }

    /**
     * Non-positive sizes are ignored; 12 at density 2 becomes 24 px, and it reaches the paints at
     * the next initData.
     */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
        }
    }

    /**
     * Any value other than -1 stops initData from choosing a default; onDraw and the scroll bounds
     * read this field directly.
     */
    public final void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    /**
     * Must be set before the first touch, because ACTION_DOWN calls onDown on it directly.
     */
    public final void setListener(PromotionTimeLoopListener promotiontimelistener) {
        mPromotionTimeLoopListener = promotiontimelistener;
    }

    /**
     * Rebuilds the paints and the geometry for the new list, then redraws; totalScrollY is kept.
     */
    public final void setArrayList(ArrayList arraylist) {
        arrayList = arraylist;
        initData();
        invalidate();
    }

    public final int getSelectedItem() {
        return selectedItem;
    }

    /**
     * Velocity comes in px/s from the gesture listener. Nothing is scheduled once the executor has
     * been shut down at detach.
     */
    protected final void smoothScroll(float velocityY) {
        if (mExecutor.isShutdown()) {
            return;
        }
        cancelFuture();
        mFuture = mExecutor.scheduleWithFixedDelay(new PromotionLoopTimerTask(this, velocityY), 0, SCROLL_STOP_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) may interrupt a running task. This method is also called from
     * PromotionLoopTimerTask on the executor thread.
     */
    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * remainder is the part of a row scrolled past the last boundary: totalScrollY 130 with 60 px
     * rows gives 10. Java's % keeps the sign, so a negative scroll gives a negative remainder.
     */
    private void smoothScroll() {
        if (mExecutor.isShutdown()) {
            return;
        }
        int remainder = (int) (totalScrollY % (lineSpacingMultiplier * maxTextHeight));
        cancelFuture();
        mFuture = mExecutor.scheduleWithFixedDelay(new PromotionTimer(this, remainder), 0, SCROLL_EXECUTOR_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Handler message 3000 lands here; the report runs on the UI thread after 200 ms and is
     * skipped when no listener is set.
     */
    protected final void itemSelected() {
        if (mPromotionTimeLoopListener != null) {
            postDelayed(new PromotionLoopRunnable(this), 200L);
        }
    }

    /**
     * 4.绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (arrayList == null) {
            super.onDraw(canvas);
            return;
        }

        // 用于存放每一个Item的字符串
        String currentItemText[] = new String[itemCount];
        // 滚动经过的条目数
        change = (int) (totalScrollY / (lineSpacingMultiplier * maxTextHeight));
        // 转换
        preCurrentIndex = initPosition + change % arrayList.size();
        // With 60 px rows, seven items and initPosition 4, totalScrollY 130 gives change 2 and
        // centre index 6, while -130 gives change -2 and index 2. A looping list needs at most one
        // wrap to come back into range; a bounded list clamps to its ends.
        if (!isLoop) {
            if (preCurrentIndex < 0) {
                preCurrentIndex = 0;
            }
            if (preCurrentIndex > arrayList.size() - 1) {
                preCurrentIndex = arrayList.size() - 1;
            }
        } else {
            // 当前索引小于0，当前索引值+数据总条数
            if (preCurrentIndex < 0) {
                preCurrentIndex = arrayList.size() + preCurrentIndex;
            }
            if (preCurrentIndex > arrayList.size() - 1) {
                preCurrentIndex = preCurrentIndex - arrayList.size();
            }
        }

        // 不足一个条目高度的滚动偏移量
        int itemOffset = (int) (totalScrollY % (lineSpacingMultiplier * maxTextHeight));

        // 填充每一个可见条目的文字
        int slot = 0;
        // With five slots and centre index 6 of seven items, a looping wheel fills slots 0 to 4
        // with items 4, 5, 6, 0 and 1.
        while (slot < itemCount) {
            // Each slot shows the item slot - itemCount / 2 places from the centre. Non-looping slots
            // past either end stay blank.
            int itemIndex = preCurrentIndex - (itemCount / 2 - slot);
            if (isLoop) {
                // 索引小于0时，加上数据总条数
                if (itemIndex < 0) {
                    itemIndex = itemIndex + arrayList.size();
                }
                // index大于滑轮总行数时，减去滑轮总行数
                if (itemIndex > arrayList.size() - 1) {
                    itemIndex = itemIndex - arrayList.size();
                }
                currentItemText[slot] = (String) arrayList.get(itemIndex);
            } else {
                if (itemIndex < 0) {
                    currentItemText[slot] = "";
                } else if (itemIndex > arrayList.size() - 1) {
                    currentItemText[slot] = "";
                } else {
                    currentItemText[slot] = (String) arrayList.get(itemIndex);
                }
            }
            slot++;
        }

        // 绘制中间条目的文字起始X坐标
        int startXOffset = (measuredWidth - maxTextWidth) / 2;
        // 绘制两条横线
        canvas.drawLine(0 + dip2px(context, 15F), firstLineY, measuredWidth - dip2px(context, 15F), firstLineY, paintC);
        // Both dividers are inset 15 dp from each side. Every row's text starts at startXOffset,
        // the left edge of the widest item when centred, so items line up on the left.
        canvas.drawLine(0 + dip2px(context, 15F), secondLineY, measuredWidth - dip2px(context, 15F), secondLineY, paintC);

        // Slot j sits j rows minus itemOffset along the arc. With 60 px rows, a 240 half
        // circumference and no offset, slot 0 is at angle 90 and skipped. Slot 2 is at radian π/2
        // and angle 0, with translateY 76 − 0 − 10 = 66. That lies between the lines at 46 and
        // 106, so slot 2 is drawn dark and becomes the selection.
        for (int j = 0; j < itemCount; j++) {
            canvas.save();
            // 条目高度
            float itemHeight = maxTextHeight * lineSpacingMultiplier;
            // 弧度 = 弧长 * π / 半圆周长
            double radian = ((itemHeight * j - itemOffset) * Math.PI) / halfCircumference;
            // 求出弧度角
            float angle = (float) (90D - (radian / Math.PI) * 180D);
            // 弧度角大于等于90度或者小于等于-90度，不进行绘制
            if (angle >= 90F || angle <= -90F) {
                // Rows at or beyond either end of the arc are not drawn; this restore matches the
                // save above.
                canvas.restore();
            } else {
                // 得到条目Y距离半径偏移的距离: y= r - cos弧度 * r - sin弧度 * maxTextHeight / 2
                int translateY = (int) (radius - Math.cos(radian) * radius - (Math.sin(radian) * maxTextHeight) / 2D);
                // 位移画布坐标：
                canvas.translate(0.0F, translateY);
                // 进行画布拉伸
                canvas.scale(1.0F, (float) Math.sin(radian));
                // 条目跨过第一条线
                if (translateY <= firstLineY && maxTextHeight + translateY >= firstLineY) {
                    // A row crossing the first line is drawn twice: dim and clipped to above the
                    // line, then dark and clipped to below it. The clip bounds are in the row's
                    // transformed coordinates, hence firstLineY − translateY.
                    canvas.save();
                    // 上半部分正常颜色的文字区域
                    canvas.clipRect(0, 0, measuredWidth, firstLineY - translateY);
                    // 绘制暗色的文字
                    canvas.drawText(currentItemText[j], startXOffset, maxTextHeight, paintA);
                    canvas.restore();
                    canvas.save();
                    // 下半部分深色颜色剪切区域
                    canvas.clipRect(0, firstLineY - translateY, measuredWidth, (int) itemHeight);
                    // 绘制选中颜色的文字
                    canvas.drawText(currentItemText[j], startXOffset, maxTextHeight, paintB);
                    canvas.restore();
                } else if (translateY <= secondLineY && maxTextHeight + translateY >= secondLineY) {
                    // 条目跨过第二条线
                    canvas.save();
                    // 上半部分选中颜色的文字区域
                    canvas.clipRect(0, 0, measuredWidth, secondLineY - translateY);
                    // 绘制选中颜色的文字
                    canvas.drawText(currentItemText[j], startXOffset, maxTextHeight, paintB);
                    canvas.restore();

                    canvas.save();
                    // 下半部分暗色剪切区域
                    canvas.clipRect(0, secondLineY - translateY, measuredWidth, (int) itemHeight);
                    // 绘制暗色的文字
                    canvas.drawText(currentItemText[j], startXOffset, maxTextHeight, paintA);
                    canvas.restore();
                } else if (translateY >= firstLineY && maxTextHeight + translateY <= secondLineY) {
                    // 条目处于两条线之间
                    canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
                    // 绘制深色文字
                    canvas.drawText(currentItemText[j], startXOffset, maxTextHeight, paintB);
                    // 条目处于第一-二线之间，被选中
                    selectedItem = arrayList.indexOf(currentItemText[j]);
                } else {
                    // 其他情况，不在第一-二线之间，绘制灰色文字
                    canvas.clipRect(0, 0, measuredWidth, (int) itemHeight);
                    // 绘制浅色文字
                    canvas.drawText(currentItemText[j], startXOffset, maxTextHeight, paintA);
                }
                // Undoes this row's translate and scale before the next row is drawn.
                canvas.restore();
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is recomputed on every measure pass; the measuredHeight field set there only
        // places the dividers.
        initData();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach shuts the executor down, so on re-attach a fresh one is created and the
        // remainder task is scheduled again.
        if (mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
            smoothScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The task is cancelled and pending messages are dropped, so no redraw or task arrives
        // after detach. Shutting the executor down then makes later smoothScroll calls return
        // early.
        cancelFuture();
        handler.removeCallbacksAndMessages(null);
        mExecutor.shutdownNow();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawY = event.getRawY();
                if (!bstop || blistener) {
                    mPromotionTimeLoopListener.onDown(false);
                    blistener = false;
                    bstop = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawY = event.getRawY();
                // A finger moving up, say from 300 to 280, gives a delta of 20 and a larger
                // totalScrollY, which brings later items to the centre.
                deltaY = lastRawY - currentRawY;
                lastRawY = currentRawY;
                totalScrollY += deltaY;
                if (!isLoop) {
                    // A bounded list cannot scroll above its first item: initPosition 2 with 60 px
                    // rows gives a minimum of -120.
                    int minScroll = (int) (initPosition * (lineSpacingMultiplier * maxTextHeight)) * -1;
                    if (totalScrollY < minScroll) {
                        totalScrollY = minScroll;
                    }
                }
                break;
            default:
                // UP, CANCEL and every other action end here. When the detector reports a fling,
                // onFling has already started the inertial scroll, so no remainder task is
                // scheduled.
                if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
                    smoothScroll();
                }
                return true;
        }
        if (!isLoop) {
            // Keeps the last item from passing the centre: seven items from initPosition 0 with 60
            // px rows allow at most 360.
            int maxScroll = (int) ((arrayList.size() - 1 - initPosition) * (lineSpacingMultiplier * maxTextHeight));
            if (totalScrollY >= maxScroll) {
                totalScrollY = maxScroll;
            }
        }
        invalidate();

        // DOWN and MOVE also go to the detector, so it can measure the velocity it reports on UP.
        if (!gestureDetector.onTouchEvent(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                smoothScroll();
            }
        }

        return true;
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, so 15 dp at density 1.5 gives 23.
        return (int) (dipValue * scale + 0.5F);
    }
}
