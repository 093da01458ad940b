/*
 * Reserves mTitleHeight pixels above each group's first item, and onDraw paints a grey bar with
 * the group's title there. onDrawOver then paints the title of the first visible child's group at
 * the top, over the items. Groups come from comparing titleAt of neighbouring positions in mDatas,
 * so the list must line up with adapter positions. When the first visible child is the last of its
 * group and its bottom rises into the title height, the pinned bar is pushed up along with it.
 */
package com.ellalin.android.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Draws a title bar above the first item of each group (a run of items with the same title) and
 * keeps the current group's title pinned at the top, pushed up by the next one. The list must be
 * the one the adapter shows, position for position.
 */
public class GroupTitleDecoration extends RecyclerView.ItemDecoration {
  private final List<? extends ITitleInterface> mDatas;
  private final Paint mBackgroundPaint = new Paint();
  private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final int mTitleHeight;
  private final int mTextLeft;

  public GroupTitleDecoration(Context context, List<? extends ITitleInterface> datas) {
    mDatas = datas;
    // dp2px truncates, so 30dp at density 2.625 (78.75) gives 78 pixels.
    mTitleHeight = dp2px(context, 30);
    mTextLeft = dp2px(context, 16);
    mBackgroundPaint.setColor(0xFFF2F2F2);
    mTextPaint.setColor(Color.GRAY);
    mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
        context.getResources().getDisplayMetrics()));
  }

  private String titleAt(int position) {
    if (mDatas == null || position < 0 || position >= mDatas.size()) {
      return null;
    }
    ITitleInterface item = mDatas.get(position);
    // An item whose isShowTitle is false counts as untitled: it starts no group and ends the group
    // before it.
    return item != null && item.isShowTitle() ? item.getTitle() : null;
  }

  private boolean isGroupStart(int position) {
    String title = titleAt(position);
    // A titled item at position 0 always starts a group. Elsewhere a group starts when the title
    // differs from the previous item's, or when the previous item shows no title.
    return title != null && (position == 0 || !TextUtils.equals(title, titleAt(position - 1)));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    outRect.set(0, isGroupStart(position) ? mTitleHeight : 0, 0, 0);
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);
      if (isGroupStart(position)) {
        // The bar sits right above the child's top margin, in the space from getItemOffsets.
        int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
        drawTitle(c, left, right, bottom - mTitleHeight, titleAt(position));
      }
    }
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (parent.getChildCount() == 0) {
      return;
    }
    View first = parent.getChildAt(0);
    // Only the first attached child decides which title is pinned.
    int position = parent.getChildAdapterPosition(first);
    String title = titleAt(position);
    if (title == null) {
      return;
    }
    int top = parent.getPaddingTop();
    // The next group's title pushes the pinned one up as it arrives.
    if (!TextUtils.equals(title, titleAt(position + 1)) && first.getBottom() < top + mTitleHeight) {
      top = first.getBottom() - mTitleHeight;
    }
    drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, title);
  }

  private void drawTitle(Canvas c, int left, int right, int top, String title) {
    c.drawRect(left, top, right, top + mTitleHeight, mBackgroundPaint);
    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
    // Centres the text vertically. fm.top is negative and fm.bottom positive, so with height 78,
    // top -30 and bottom 8 the baseline is top + (78 - 8 + 30) / 2 = top + 50.
    float baseline = top + (mTitleHeight - fm.bottom - fm.top) / 2f;
    c.drawText(title, left + mTextLeft, baseline, mTextPaint);
  }

  /**
   * Package-private so GroupDividerDecoration uses the same conversion. The cast truncates toward
   * zero.
   */
  static int dp2px(Context context, float dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }
}
