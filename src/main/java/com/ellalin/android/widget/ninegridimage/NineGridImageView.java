/*
 * Creates one ImageView per item through the adapter, up to nine, when setImagesData runs, and
 * works out the column and row counts there. onMeasure sizes every cell as the same square from
 * the available width, and onLayout places cell i at column i % columns and row i / columns with a
 * 4dp gap between cells. Image loading and clicks are left to the NineGridImageViewAdapter.
 */
package com.ellalin.android.widget.ninegridimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid of square cells: three columns, two for four images, and a single
 * image at two thirds of the width.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImgDataList = new ArrayList<>();
    private int mColumnCount;
    private int mRowCount;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, e.g. 12px at density 3.
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        removeAllViews();
        mImgDataList = lists == null ? new ArrayList<>() : lists;
        // Without an adapter the old images are cleared but nothing new is shown.
        if (mAdapter == null) {
            return;
        }
        int count = Math.min(mImgDataList.size(), MAX_SIZE);
        // Examples: 4 images give 2 columns and 2 rows; 5 give 3 columns and 2 rows; 1 gives 1
        // column and 1 row.
        mColumnCount = count == 4 ? 2 : Math.min(count, 3);
        mRowCount = mColumnCount == 0 ? 0 : (count + mColumnCount - 1) / mColumnCount;
        for (int i = 0; i < count; i++) {
            ImageView imageView = mAdapter.generateImageView(getContext());
            final int index = i;
            // The tap handler gets the full list, including any items past the ninth that are not
            // shown.
            imageView.setOnClickListener(v -> mAdapter.onItemImageClick(getContext(), index, mImgDataList));
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, mImgDataList.get(i));
        }
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            // A lone image is larger: with width 300 and gap 12 it gets 200, while several images
            // get (300 - 24) / 3 = 92 each.
            return width * 2 / 3;
        }
        return (width - mGap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // Example: cell 92, gap 12 and 3 rows give 92 * 3 + 12 * 2 = 300.
        int height = mRowCount == 0 ? 0 : cell * mRowCount + mGap * (mRowCount - 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = getPaddingLeft() + (i % mColumnCount) * (cell + mGap);
            int top = getPaddingTop() + (i / mColumnCount) * (cell + mGap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
