/*
 * Keeps the four state views in an array indexed by state and shows only the view for the current
 * state, hiding the rest; every change ends in updateVisibility. The constructor inflates the
 * layouts named in XML first, so they are already in the array when the XML child arrives, and
 * that child is taken as content. Children added after the content are not in the array and keep
 * their own visibility.
 */
package com.ellalin.android.componentlib.ui.widget.statusview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.ellalin.android.componentlib.R;

/**
 * Shows one of four views: 0 content, 1 error, 2 empty, 3 loading. In XML the child is the
 * content and msv_errorView, msv_emptyView and msv_loadingView name layouts for the others;
 * msv_viewState picks the first state. A state without a view leaves the content shown.
 */
public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    /**
     * Indexed by the VIEW_STATE constants; a null slot means that state has no view.
     */
    private final View[] mViews = new View[4];
    private int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        setStateLayout(a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0), VIEW_STATE_ERROR);
        setStateLayout(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0), VIEW_STATE_EMPTY);
        setStateLayout(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0), VIEW_STATE_LOADING);
        // Read after the layouts are inflated, and applied by updateVisibility. Until the content
        // child is added, a state that has no view leaves every view hidden.
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        updateVisibility();
    }

    private void setStateLayout(@LayoutRes int layoutResId, int state) {
        if (layoutResId != 0) {
            setViewForState(layoutResId, state);
        }
    }

    /**
     * Every addView overload ends here. A child that is not one of the state views becomes the
     * content view, as for the child written in XML.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the first child that is not a state view becomes content; later children are added
        // but never shown or hidden by state changes.
        if (mViews[VIEW_STATE_CONTENT] == null && !isStateView(child)) {
            mViews[VIEW_STATE_CONTENT] = child;
        }
        super.addView(child, index, params);
        updateVisibility();
    }

    private boolean isStateView(View view) {
        return view == mViews[VIEW_STATE_ERROR] || view == mViews[VIEW_STATE_EMPTY]
                || view == mViews[VIEW_STATE_LOADING];
    }

    /**
     * A state outside 0 to 3 gives null rather than throwing an exception.
     */
    public View getView(int state) {
        return state >= 0 && state < mViews.length ? mViews[state] : null;
    }

    public int getViewState() {
        return mViewState;
    }

    /**
     * No range check here: an unknown state such as 7 is stored, getView returns null for it, and
     * the content view is shown.
     */
    public void setViewState(int state) {
        mViewState = state;
        updateVisibility();
    }

    public void setViewForState(View view, int state) {
        setViewForState(view, state, false);
    }

    /**
     * Replaces the view of the state; the old one is removed.
     */
    public void setViewForState(View view, int state, boolean switchToState) {
        // Unlike getView, this needs a state from 0 to 3, or the array access throws.
        View old = mViews[state];
        if (old != null && old != view) {
            removeView(old);
        }
        // Stored before addView, so the overridden addView sees it as a state view and does not
        // take it as content.
        mViews[state] = view;
        // A view that sits in another parent is detached first, because a view can have only one
        // parent.
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        if (switchToState) {
            setViewState(state);
        } else {
            updateVisibility();
        }
    }

    public void setViewForState(@LayoutRes int layoutResId, int state) {
        setViewForState(layoutResId, state, false);
    }

    public void setViewForState(@LayoutRes int layoutResId, int state, boolean switchToState) {
        // Inflated against this FrameLayout without attaching, so the layout's root gets
        // FrameLayout parameters; the call below then adds it.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        setViewForState(view, state, switchToState);
    }

    public void showContent() {
        setViewState(VIEW_STATE_CONTENT);
    }

    public void showError() {
        setViewState(VIEW_STATE_ERROR);
    }

    public void showEmpty() {
        setViewState(VIEW_STATE_EMPTY);
    }

    public void showLoading() {
        setViewState(VIEW_STATE_LOADING);
    }

    private View getVisibleView() {
        View view = getView(mViewState);
        // Falls back to the content view when the state has no view; for example, showLoading with
        // no msv_loadingView keeps the content visible.
        return view != null ? view : mViews[VIEW_STATE_CONTENT];
    }

    private void updateVisibility() {
        View visible = getVisibleView();
        for (View view : mViews) {
            if (view != null) {
                // Every stored view except the visible one is set to GONE, so hidden views take no
                // space in the frame.
                view.setVisibility(view == visible ? VISIBLE : GONE);
            }
        }
    }
}
