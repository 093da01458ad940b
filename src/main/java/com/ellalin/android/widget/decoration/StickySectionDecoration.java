/*
 * Reserves space above the first item of each section and draws section header views over the
 * list. The listener maps an adapter position to a section id and a header view. Adjacent
 * positions with equal ids, compared with TextUtils.equals, share a section, and a null id gets no
 * header.
 */
package com.ellalin.android.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickySectionDecoration extends RecyclerView.ItemDecoration {

  public interface SectionListener {
    View getDecorationView(int position);

    String getSectionId(int position);
  }

  public static final String DEFAULT = "StickySectionDecoration_DEFAULT";

  private SectionListener mSectionListener;

  public StickySectionDecoration(SectionListener sectionListener) {
    mSectionListener = sectionListener;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int pos = parent.getChildAdapterPosition(view);
    String sectionId = mSectionListener.getSectionId(pos);

    // Items without a section id keep the offsets set by the superclass.
    if (sectionId == null) {
      return;
    }

    // With ids [A, A, B], positions 0 and 2 get the header height as their top offset and position
    // 1 gets none.
    if (pos == 0 || isFirstItemInSection(pos)) {
      final View decoration = mSectionListener.getDecorationView(pos);
      // The header is measured first, so one that has not been laid out yet still reserves its
      // height.
      decoration.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      outRect.top = decoration.getMeasuredHeight();
    }
  }

  @Override
  public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
    final int itemCount = state.getItemCount();
    final int childCount = parent.getChildCount();
    final int right = parent.getRight() - parent.getPaddingRight();

    View child;
    View decoration;
    int position;
    String sectionId;
    String preSectionId = null;
    for (int i = 0; i < childCount; ++i) {
      child = parent.getChildAt(i);
      position = parent.getChildAdapterPosition(child);
      decoration = mSectionListener.getDecorationView(position);
      int decorationHeight = decoration.getHeight();
      sectionId = mSectionListener.getSectionId(position);
      // preSectionId starts as null, so the first visible child with an id draws its header. Later
      // children draw only when their id differs from the previous child's.
      if (sectionId == null || TextUtils.equals(sectionId, preSectionId)) {
        preSectionId = sectionId;
        continue;
      }
      preSectionId = sectionId;
      if (++position < itemCount) {
        mSectionListener.getSectionId(position);
      }

      decoration.setDrawingCacheEnabled(true);
      decoration.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      // The header is laid out from the canvas origin to the list's right padding edge, so each
      // drawn header is placed at the top of the list.
      decoration.layout(0, 0, right, decoration.getMeasuredHeight());
      decoration.draw(c);
    }
  }

  private boolean isFirstItemInSection(int pos) {
    if (pos == 0) return true;
    // Position 0 returns above, so pos - 1 is a valid position here.
    String preSection = mSectionListener.getSectionId(pos - 1);
    String curSection = mSectionListener.getSectionId(pos);
    return !TextUtils.equals(preSection, curSection);
  }
}
