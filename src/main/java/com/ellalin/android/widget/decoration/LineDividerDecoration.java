/*
 * Draws a horizontal divider under each visible child of a RecyclerView, using the theme's list
 * divider drawable. The left edge is indented when the next item has the callback's content type.
 * The callback supplies both view type ids, and getItemOffsets reserves the divider height only
 * below the last adapter item.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带有每个item不一样Type分割线的item decoration，
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {

  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
  private Drawable mDivider;
  private ItemTypeCallback mItemTypeCallback;
  private int mInsets;
  /**
   * Left indent in pixels for dividers that are followed by a content item.
   */
  private int mLinePadding;

  /**
   * Uses -1 as the title type and 0 as the content type, so with an adapter whose types are all 0
   * every divider is indented except the last item's.
   */
  public LineDividerDecoration(Context context) {
    this(context, new ItemTypeCallback() {
      @Override
      public int titleType() {
        return -1;
      }

      @Override
      public int contentType() {
        return 0;
      }
    });
  }

  public LineDividerDecoration(Context context, ItemTypeCallback itemTypeCallback) {
    final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
    mDivider = styledAttributes.getDrawable(0);
    styledAttributes.recycle();
    mItemTypeCallback = itemTypeCallback;
    mInsets = 0;
    mLinePadding = dp2px(context, 14);
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    final RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = parent.getAdapter();
    final int childCount = parent.getChildCount();
    int left = 0;
    int right = 0;
    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      int absoluteAdapterPosition = parent.getChildAdapterPosition(child);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Indents only when this item is not a title and the next item exists and is content. With
      // types [title, content, content], position 0 is full width, position 1 is indented and
      // position 2 is full width because it is last.
      if (adapter.getItemViewType(absoluteAdapterPosition) != mItemTypeCallback.titleType()) {
        if (absoluteAdapterPosition + 1 < adapter.getItemCount()) {
          if (adapter.getItemViewType(absoluteAdapterPosition + 1) == mItemTypeCallback.contentType()) {
            left = child.getLeft() - params.leftMargin - mInsets + mLinePadding;
          } else {
            left = child.getLeft() - params.leftMargin - mInsets;
          }
        } else {
          left = child.getLeft() - params.leftMargin - mInsets;
        }
      } else {
        left = child.getLeft() - params.leftMargin - mInsets;
      }
      right = child.getRight() + params.rightMargin + mInsets;

      // The divider starts at the child's bottom margin edge, so it is drawn just below the item,
      // over whatever lies there.
      final int top = child.getBottom() + params.bottomMargin + mInsets;
      final int bottom = top + mDivider.getIntrinsicHeight();
      mDivider.setBounds(left, top, right, bottom);
      mDivider.draw(c);
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(mInsets, mInsets, mInsets, mInsets);

    int absoluteAdapterPosition = parent.getChildAdapterPosition(view);
    // Only the last item gets room below it, and this replaces the mInsets bottom value with the
    // divider's height.
    if (absoluteAdapterPosition == parent.getAdapter().getItemCount() - 1) {
      outRect.bottom = mDivider.getIntrinsicHeight();
    }
  }

  private int dp2px(Context context, float dp) {
    Resources r = context.getResources();
    // Scales by display density and truncates, so 14dp at density 2.75 gives 38.5, returned as 38.
    return (int) TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      r.getDisplayMetrics()
    );
  }

  public interface ItemTypeCallback {
    int titleType();

    int contentType();
  }
}
