package com.ellalin.android.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: space pixels between columns and between rows, none at
 * the outer edges.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  private final int mSpace;
  private final int mSpanCount;

  public SpaceItemDecoration(int space, int spanCount) {
    mSpace = space;
    mSpanCount = Math.max(1, spanCount);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position == RecyclerView.NO_POSITION) {
      return;
    }
    int column = position % mSpanCount;
    // Each cell gives up the same total width, so the columns stay equally wide.
    outRect.left = column * mSpace / mSpanCount;
    outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
    if (position >= mSpanCount) {
      outRect.top = mSpace;
    }
  }
}
