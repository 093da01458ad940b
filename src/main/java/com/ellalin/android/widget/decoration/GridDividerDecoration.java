/*
 * Reserves a gap of mLine pixels on the right and bottom of each item whose adapter view type
 * equals the callback's content type, and paints the theme's list divider drawable into those
 * gaps. Other items get no space and no lines. getItemOffsets and onDraw both decide with
 * isContent, so the space reserved and the lines drawn belong to the same items.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines between content cells (right and bottom of each); title items get none.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
  /**
   * The theme's android:listDivider attribute, read once in the constructor.
   */
  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private final Drawable mDivider;
  private final ItemTypeCallback mItemTypeCallback;
  /**
   * Thickness of both lines: the divider's height.
   */
  private final int mLine;

  public GridDividerDecoration(Context context, ItemTypeCallback itemTypeCallback) {
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    mDivider = a.getDrawable(0);
    a.recycle();
    mItemTypeCallback = itemTypeCallback;
    // Without a drawable the thickness is 0 and isContent is false for every view, so nothing is
    // reserved or drawn. A drawable with no intrinsic height (-1) still gets 1 pixel.
    mLine = mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
  }

  private boolean isContent(View view, RecyclerView parent) {
    // A view with no adapter position (NO_POSITION) counts as not content and gets an empty
    // offset.
    int position = parent.getChildAdapterPosition(view);
    return mDivider != null && position != RecyclerView.NO_POSITION && parent.getAdapter() != null
        && parent.getAdapter().getItemViewType(position) == mItemTypeCallback.contentType();
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (isContent(view, parent)) {
      outRect.set(0, 0, mLine, mLine);
    } else {
      outRect.set(0, 0, 0, 0);
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (!isContent(child, parent)) {
        continue;
      }
      int right = child.getRight();
      int bottom = child.getBottom();
      // bottom line, then the right line down to the bottom line's end
      mDivider.setBounds(child.getLeft(), bottom, right + mLine, bottom + mLine);
      mDivider.draw(c);
      mDivider.setBounds(right, child.getTop(), right + mLine, bottom);
      mDivider.draw(c);
    }
  }

  /**
   * These values are compared with what the adapter's getItemViewType returns.
   */
  public interface ItemTypeCallback {
    int titleType();

    int contentType();
  }
}
