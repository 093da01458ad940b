/*
 * Reserves space after each qualifying item in getItemOffsets and paints the divider into that
 * space in onDraw; both ask hasDivider, so space and drawing agree. An item qualifies when the
 * drawable exists, an adapter is set and its position lies before the footers: 10 items with
 * footerCount 2 give dividers after positions 0 to 7. Orientation picks a gap below the item
 * spanning the list's padded width, or to its right spanning its padded height.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider after every item of a linear list, except after the last footerCount items (footers).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private final Drawable mDivider;
  private final int mOrientation;
  private int mFooterCount;

  /**
   * Vertical list with the theme's list divider.
   */
  public DividerItemDecoration(Context context) {
    // Reads the theme's list divider and recycles the TypedArray once read; if the theme has none,
    // mDivider is null and hasDivider stays false.
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    mDivider = a.getDrawable(0);
    a.recycle();
    mOrientation = RecyclerView.VERTICAL;
  }

  public DividerItemDecoration(Context context, int orientation, int drawableId) {
    mDivider = ContextCompat.getDrawable(context, drawableId);
    mOrientation = orientation;
  }

  public void setFooterCount(int footerCount) {
    mFooterCount = footerCount;
  }

  /**
   * A drawable without a size (a plain colour) still gives a one-pixel line.
   */
  private int thickness() {
    // A colour drawable reports -1 here and still gets one pixel.
    return Math.max(1, mOrientation == RecyclerView.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
  }

  private boolean hasDivider(View view, RecyclerView parent) {
    int position = parent.getChildAdapterPosition(view);
    RecyclerView.Adapter adapter = parent.getAdapter();
    // NO_POSITION covers views being removed or not yet bound; they get no divider.
    return mDivider != null && adapter != null && position != RecyclerView.NO_POSITION
        && position < adapter.getItemCount() - mFooterCount;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (!hasDivider(view, parent)) {
      outRect.set(0, 0, 0, 0);
    } else if (mOrientation == RecyclerView.VERTICAL) {
      outRect.set(0, 0, 0, thickness());
    } else {
      outRect.set(0, 0, thickness(), 0);
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (!hasDivider(child, parent)) {
        continue;
      }
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (mOrientation == RecyclerView.VERTICAL) {
        // Starts below the child's bottom margin, where the offset space lies, and follows its
        // translation so the divider moves with an animating item.
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
            top + thickness());
      } else {
        int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        mDivider.setBounds(left, parent.getPaddingTop(), left + thickness(),
            parent.getHeight() - parent.getPaddingBottom());
      }
      mDivider.draw(c);
    }
  }
}
