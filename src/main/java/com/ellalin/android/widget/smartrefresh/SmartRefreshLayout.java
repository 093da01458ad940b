/*
 * Wraps one content child with two TextViews added in the constructor, a header laid out above the
 * padded top and a footer below the padded bottom. It reveals them by shifting every child by the
 * same translation, mSpinner. onInterceptTouchEvent claims a vertical drag only when the content
 * cannot scroll further that way. onTouchEvent then turns finger travel into moveSpinner calls
 * and, on lift, into onRelease. A single RefreshState drives the label texts and gates new
 * gestures, and the finish and auto-refresh methods post delayed work that rechecks that state
 * before acting.
 */
package com.ellalin.android.widget.smartrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;

import com.ellalin.android.widget.R;
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout;
import com.ellalin.android.widget.smartrefresh.constant.RefreshState;
import com.ellalin.android.widget.smartrefresh.listener.OnLoadmoreListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener;
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshLoadmoreListener;

/**
 * Pull-down-to-refresh and pull-up-to-load-more around one content view (the first child that is
 * not its own header or footer). Pulling past the header (footer) height and releasing starts a
 * refresh (load); so does autoRefresh, and scrolling the content to its end starts a load. The
 * state stays Refreshing / Loading until finishRefresh / finishLoadmore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Public and non-final, so these label texts can be replaced; setState reads them on every
     * state change, while the constructor uses the pull texts once as the initial labels.
     */
    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";
    public static String REFRESH_FOOTER_PULLUP = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING = "正在加载...";
    public static String REFRESH_FOOTER_FAILED = "加载失败";
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    /**
     * Finger travel is halved into content movement, so a 60dp header needs about 120dp of drag
     * after the drag starts to reach its release point.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;

    /**
     * Starting a drag, an auto-refresh or a scroll-triggered load all require None; Refreshing and
     * Loading last until the matching finish call.
     */
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    /**
     * Once load-more is switched on or off by hand, setting a listener no longer turns it on.
     */
    private boolean mManualLoadmore = false;
    /**
     * Set when the caller reports no more data. It blocks release-to-load and scroll loads, but a
     * drag can still pull the footer, which then shows the all-loaded text and closes on release.
     */
    private boolean mLoadmoreFinished = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    /**
     * How far the content is moved: above 0 the header shows, below 0 the footer.
     */
    private int mSpinner;
    /**
     * Only one spinner animation runs at a time; a new animation or a finger drag cancels the
     * previous one.
     */
    private ValueAnimator mSpinnerAnimator;
    private float mTouchY;
    private boolean mIsBeingDragged;
    /**
     * Cached result of the search in getScrollableView; it is checked on each use in case the view
     * has left this layout.
     */
    private View mScrollableView;

    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Scrolling the content to its end loads the next page without a pull.
            View target = getScrollableView();
            // The tree observer reports scrolls anywhere in the window, so this reads the
            // content's own position: a load starts only when the list has left its top and can go
            // no further down. Content too short to scroll never triggers a load this way.
            if (mState == RefreshState.None && canLoadmore() && mLoadmoreListener != null && target != null
                    && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum vertical travel before a move counts as a drag, so taps and small jitters still
        // reach the content.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
        mEnableRefresh = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableRefresh, true);
        // Only an explicit attribute counts as a manual choice; without it, load-more follows
        // whether a load listener is set.
        if (ta.hasValue(R.styleable.SmartRefreshLayout_srlEnableLoadmore)) {
            mManualLoadmore = true;
            mEnableLoadmore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableLoadmore, false);
        }
        ta.recycle();

        // Both labels are 60dp tall; that height is also the pull distance at which a release
        // starts a refresh or load, and the offset the content holds while one runs.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeaderView = createStateView(context, height, REFRESH_HEADER_PULLDOWN);
        mFooterView = createStateView(context, height, REFRESH_FOOTER_PULLUP);
        // The header and footer are added before any inflated children, and getContentView skips
        // them by identity, not by position.
        addView(mHeaderView);
        addView(mFooterView);
    }

    private static TextView createStateView(Context context, int height, String text) {
        TextView view = new TextView(context);
        view.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setText(text);
        return view;
    }

    /* ------------------------------- layout ------------------------------- */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Header and footer get the inner width and the fixed height from their layout params
            // exactly, and do not count toward this layout's own measured size.
            if (child == mHeaderView || child == mFooterView) {
                int w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                // Content is measured with its margins; the layout sizes itself to the largest
                // content child plus padding, resolved against the parent's spec.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                // The header ends at the padded top and the footer begins at the padded bottom,
                // both outside the content area until a translation moves them in.
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (child == mFooterView) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts foreign params into MarginLayoutParams, because measure and layout cast every
        // content child's params to that type.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scroll listener lives only while attached; detaching removes it and also cancels a
        // running spinner animation.
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the first child that is neither label, or null when there is no content.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    /**
     * The list inside the content (the content itself when it is one), found once.
     */
    private View getScrollableView() {
        // Searches again when nothing is cached or the cached view no longer has this layout as an
        // ancestor. When no scrolling type is found inside, it falls back to the content itself.
        if (mScrollableView == null || !isDescendant(mScrollableView)) {
            View content = getContentView();
            mScrollableView = findScrollable(content);
            if (mScrollableView == null) {
                mScrollableView = content;
            }
        }
        return mScrollableView;
    }

    private boolean isDescendant(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, with the first match winning: returns the first AbsListView, ScrollView,
     * ScrollingView or WebView found, and skips any subtree whose root is not visible.
     */
    private static View findScrollable(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /* ------------------------------- touch ------------------------------- */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout never intercepts, so every touch goes to the children.
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag is claimed only from None. Refresh needs downward travel beyond the slop
                // with the list at its top, or no list; load needs upward travel with the list at
                // its bottom.
                if (!mIsBeingDragged && mState == RefreshState.None) {
                    float dy = ev.getY() - mTouchY;
                    View target = getScrollableView();
                    if (dy > mTouchSlop && mEnableRefresh && (target == null || !target.canScrollVertically(-1))) {
                        mIsBeingDragged = true;
                    } else if (dy < -mTouchSlop && mEnableLoadmore && (target == null || !target.canScrollVertically(1))) {
                        mIsBeingDragged = true;
                    }
                    if (mIsBeingDragged) {
                        // Resetting the start point here makes the spinner begin at 0 instead of
                        // jumping by the slop already travelled.
                        mTouchY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = event.getY();
                // A down on the layout itself is kept only when idle with a direction enabled;
                // returning false here means the rest of the gesture is not delivered to this
                // method.
                return mState == RefreshState.None && (mEnableRefresh || mEnableLoadmore);
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // A touch on the layout itself (no child took it) starts a drag here.
                    float dy = event.getY() - mTouchY;
                    if (mState == RefreshState.None && ((dy > mTouchSlop && mEnableRefresh)
                            || (dy < -mTouchSlop && mEnableLoadmore))) {
                        mIsBeingDragged = true;
                        mTouchY = event.getY();
                    }
                    return true;
                }
                // Example: 200 pixels of travel since the drag began gives a spinner of 100;
                // upward travel gives a negative value, which opens the footer.
                int spinner = (int) ((event.getY() - mTouchY) * DRAG_RATE);
                moveSpinner(spinner);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveSpinner(int spinner) {
        // Cancels any running animation so the finger's position wins.
        if (mSpinnerAnimator != null && mSpinnerAnimator.isRunning()) {
            mSpinnerAnimator.cancel();
        }
        if (spinner > 0 && mEnableRefresh) {
            // Example with a 180 pixel header: a spinner of 120 shows the pull-down text, and
            // releasing there slides back; 180 or more arms the refresh.
            setState(spinner >= mHeaderView.getHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0 && mEnableLoadmore) {
            setState(-spinner >= mFooterView.getHeight() && !mLoadmoreFinished
                    ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
        } else {
            // A pull toward a disabled side, or no travel at all, keeps the content at rest and
            // leaves the state as it was.
            spinner = 0;
        }
        setSpinner(spinner);
    }

    private void onRelease() {
        // Only an armed state starts work; any shorter pull returns to None and slides back.
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            setState(RefreshState.None);
            animateSpinner(0);
        }
    }

    private void setSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child moves together, labels included, so each label stays attached to the
            // content's edge.
            getChildAt(i).setTranslationY(spinner);
        }
    }

    private void animateSpinner(int target) {
        if (mSpinnerAnimator != null) {
            mSpinnerAnimator.cancel();
        }
        // Nothing to animate when already at the target; the cancel above still stops any
        // animation that was heading elsewhere.
        if (mSpinner == target) {
            return;
        }
        mSpinnerAnimator = ValueAnimator.ofInt(mSpinner, target);
        mSpinnerAnimator.setDuration(ANIM_DURATION);
        mSpinnerAnimator.addUpdateListener(animation -> setSpinner((Integer) animation.getAnimatedValue()));
        mSpinnerAnimator.start();
    }

    private void setState(RefreshState state) {
        mState = state;
        // None has no label text, so the finish methods set their result text before switching to
        // None, and that text stays while the label slides away.
        switch (state) {
            case PullDownToRefresh:
                mHeaderView.setText(REFRESH_HEADER_PULLDOWN);
                break;
            case ReleaseToRefresh:
                mHeaderView.setText(REFRESH_HEADER_RELEASE);
                break;
            case Refreshing:
                mHeaderView.setText(REFRESH_HEADER_REFRESHING);
                break;
            case PullToUpLoad:
                mFooterView.setText(mLoadmoreFinished ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLUP);
                break;
            case ReleaseToLoad:
                mFooterView.setText(REFRESH_FOOTER_RELEASE);
                break;
            case Loading:
                mFooterView.setText(REFRESH_FOOTER_LOADING);
                break;
            default:
                break;
        }
    }

    private boolean canLoadmore() {
        return mEnableLoadmore && !mLoadmoreFinished;
    }

    /**
     * The state is set before the listener runs, so isRefreshing is already true inside the
     * listener, and a finishRefresh call made from it is honoured.
     */
    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderView.getHeight());
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterView.getHeight());
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /* ------------------------------- RefreshLayout ------------------------------- */

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        // Example: with no attribute and no setEnableLoadmore call, setting a listener turns
        // load-more on, and passing null turns it off again.
        if (!mManualLoadmore) {
            mEnableLoadmore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        // One object serves both roles; the load-more setter also applies the automatic enable.
        return setOnLoadmoreListener(listener);
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    /**
     * The header shows the result and closes after the delay; the state stays Refreshing until then.
     */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        // Posted even with a delay of 0, so the result is applied on a later message-loop turn; if
        // the state has moved on by then, the call does nothing.
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing) {
                mHeaderView.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(0, success);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, final boolean success) {
        postDelayed(() -> {
            if (mState == RefreshState.Loading) {
                // On success the footer returns to its idle text, or to the all-loaded text once
                // no more data was reported.
                mFooterView.setText(success ? (mLoadmoreFinished ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLUP)
                        : REFRESH_FOOTER_FAILED);
                setState(RefreshState.None);
                animateSpinner(0);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmoreWithNoMoreData() {
        // Marks no more data first, so the footer text chosen by the posted finish below is the
        // all-loaded one.
        setLoadmoreFinished(true);
        return finishLoadmore();
    }

    @Override
    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        // While loading, the footer keeps its loading text; the finish call picks the right text
        // afterwards.
        if (mState != RefreshState.Loading) {
            mFooterView.setText(finished ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLUP);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        return setLoadmoreFinished(false);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(400);
    }

    /**
     * Opens the header and calls the refresh listener after the delay, unless refresh is off or
     * something is already under way.
     */
    @Override
    public boolean autoRefresh(int delayed) {
        // Checked both now and when the posted action runs, because a drag or another call may
        // change the state during the delay.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        postDelayed(() -> {
            if (mState == RefreshState.None && mEnableRefresh) {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
