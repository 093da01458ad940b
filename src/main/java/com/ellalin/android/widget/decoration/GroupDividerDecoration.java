/*
 * Reserves mDividerHeight pixels below each item whose title equals the next item's title in
 * mDatas, and paints a light grey bar there from mInset pixels inside the left padding to the
 * right padding. Adapter positions from the RecyclerView index straight into mDatas, so the list
 * must match the adapter position for position. getItemOffsets and onDraw share the hasDivider
 * test, so each bar lands in space that was reserved for it.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A thin line under each item that is followed by an item of the same group (same title), indented
 * like the text; the last item of a group gets none, its next group starts with a title.
 */
public class GroupDividerDecoration extends RecyclerView.ItemDecoration {
  private final List<? extends ITitleInterface> mDatas;
  private final Paint mPaint = new Paint();
  private final int mDividerHeight;
  private final int mInset;

  public GroupDividerDecoration(Context context, List<? extends ITitleInterface> datas) {
    mDatas = datas;
    mPaint.setColor(0xFFE5E5E5);
    // Half a dp can truncate to 0 on low-density screens (0.5dp at density 1.5 is 0.75, cast to
    // 0), so at least one pixel is kept.
    mDividerHeight = Math.max(1, GroupTitleDecoration.dp2px(context, 0.5f));
    mInset = GroupTitleDecoration.dp2px(context, 16);
  }

  private boolean hasDivider(int position) {
    // The last item and NO_POSITION (-1) get no divider, and the position + 1 check keeps the
    // second get in range.
    if (mDatas == null || position < 0 || position + 1 >= mDatas.size()) {
      return false;
    }
    ITitleInterface item = mDatas.get(position);
    ITitleInterface next = mDatas.get(position + 1);
    // TextUtils.equals treats two null titles as equal, so neighbouring untitled items are also
    // separated by a bar.
    return item != null && next != null && TextUtils.equals(item.getTitle(), next.getTitle());
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view)) ? mDividerHeight : 0);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft() + mInset;
    int right = parent.getWidth() - parent.getPaddingRight();
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (hasDivider(parent.getChildAdapterPosition(child))) {
        // The bar starts below the child's bottom margin, inside the offset reserved by
        // getItemOffsets.
        int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
        c.drawRect(left, top, right, top + mDividerHeight, mPaint);
      }
    }
  }
}
