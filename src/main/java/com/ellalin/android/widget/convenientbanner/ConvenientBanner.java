/*
 * Shows a list of pages in a horizontal RecyclerView whose PagerSnapHelper makes each swipe stop
 * on a whole page. setPages builds an adapter that inflates the creator's layout for each page and
 * hands that page's data to its Holder. Auto-turning is one Runnable posted on this view:
 * startTurning arms it and each run posts the next. stopTurning, detaching and any new
 * startTurning remove it, and attaching again reposts it if turning is still on.
 */
package com.ellalin.android.widget.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.widget.convenientbanner.holder.CBViewHolderCreator;
import com.ellalin.android.widget.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of full-size pages swiped sideways; once turning, it moves to the next page every few
 * seconds and starts over after the last.
 */
public class ConvenientBanner<T> extends RelativeLayout {
    private static final long DEFAULT_TURNING_TIME = 5000;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private List<T> mDatas = new ArrayList<>();
    private long mTurningTime = DEFAULT_TURNING_TIME;
    private boolean mTurning;

    /**
     * Moves one page past the first visible one; past the last it jumps to page 0 without
     * animation, so with 3 pages and page 2 showing, next is 3 and the banner returns to 0. With
     * one page or none it stops reposting, though mTurning stays true.
     */
    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (mTurning && count > 1) {
                int next = mLayoutManager.findFirstVisibleItemPosition() + 1;
                if (next >= count) {
                    mRecyclerView.scrollToPosition(0);
                } else {
                    mRecyclerView.smoothScrollToPosition(next);
                }
                postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        // The list is held, not copied, so later changes to it show on the next bind; null becomes
        // an empty list.
        mDatas = datas == null ? new ArrayList<>() : datas;
        // A new adapter on each call; it reads the mDatas field at bind time rather than a
        // captured list.
        mRecyclerView.setAdapter(new RecyclerView.Adapter<Holder<T>>() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Holder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
                // Every page fills the banner.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // The creator returns a raw Holder, hence the unchecked suppression; the holder it
                // builds must accept T.
                return holderCreator.createHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull Holder<T> holder, int position) {
                holder.updateUI(mDatas.get(position));
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        });
        // Restarts the timer, so the first turn after new pages comes a full interval later.
        if (mTurning) {
            startTurning(mTurningTime);
        }
        return this;
    }

    public ConvenientBanner<T> startTurning() {
        return startTurning(mTurningTime);
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        // Removing any pending run first keeps a single chain of posts, so calling this twice does
        // not double the turning speed.
        stopTurning();
        mTurningTime = turningTime;
        mTurning = true;
        postDelayed(mTurningTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending run without clearing mTurning, so onAttachedToWindow can resume
        // turning.
        removeCallbacks(mTurningTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            removeCallbacks(mTurningTask);
            postDelayed(mTurningTask, mTurningTime);
        }
    }
}
