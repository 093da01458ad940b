package com.ellalin.android.widget.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing a bubble next to an anchor view, its arrow pointing at the anchor's centre.
 */
public class BubblePopupWindow extends PopupWindow {
    private final BubbleStyle mBubbleView;

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Whether a tap on the bubble itself (not on a child that handles it) closes the popup.
     */
    public void setCancelOnTouch(boolean cancel) {
        getContentView().setOnClickListener(cancel ? v -> dismiss() : null);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    /**
     * Shows the bubble on the side of the anchor the arrow comes from, centred on the anchor:
     * Up puts it below, Down above, Left to the right and Right to the left.
     */
    public void showArrowTo(View anchor, BubbleStyle.ArrowDirection direction) {
        RelativePos pos;
        switch (direction) {
            case Down:
                pos = new RelativePos(RelativePos.CENTER_HORIZONTAL, RelativePos.ABOVE);
                break;
            case Left:
                pos = new RelativePos(RelativePos.TO_RIGHT_OF, RelativePos.CENTER_VERTICAL);
                break;
            case Right:
                pos = new RelativePos(RelativePos.TO_LEFT_OF, RelativePos.CENTER_VERTICAL);
                break;
            default:
                pos = new RelativePos(RelativePos.CENTER_HORIZONTAL, RelativePos.BELOW);
                break;
        }
        showArrowTo(anchor, pos, 0, 0);
    }

    /**
     * Shows the bubble placed by pos relative to the anchor; marginH and marginV move it further
     * from the anchor's edge (or inward from an aligned edge).
     */
    public void showArrowTo(View anchor, RelativePos pos, int marginH, int marginV) {
        mBubbleView.setArrowDirection(pos.getArrowDirection());
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + anchor.getWidth();
        int bottom = top + anchor.getHeight();

        int x;
        switch (pos.getHorizontalRelate()) {
            case RelativePos.TO_LEFT_OF:
                x = left - width - marginH;
                break;
            case RelativePos.TO_RIGHT_OF:
                x = right + marginH;
                break;
            case RelativePos.ALIGN_LEFT:
                x = left + marginH;
                break;
            case RelativePos.ALIGN_RIGHT:
                x = right - width - marginH;
                break;
            default:
                x = (left + right - width) / 2;
                break;
        }
        int y;
        switch (pos.getVerticalRelate()) {
            case RelativePos.ABOVE:
                y = top - height - marginV;
                break;
            case RelativePos.BELOW:
                y = bottom + marginV;
                break;
            case RelativePos.ALIGN_TOP:
                y = top + marginV;
                break;
            case RelativePos.ALIGN_BOTTOM:
                y = bottom - height - marginV;
                break;
            default:
                y = (top + bottom - height) / 2;
                break;
        }
        BubbleStyle.ArrowDirection direction = pos.getArrowDirection();
        if (direction == BubbleStyle.ArrowDirection.Up || direction == BubbleStyle.ArrowDirection.Down) {
            mBubbleView.setArrowPosition((left + right) / 2f - x);
        } else {
            mBubbleView.setArrowPosition((top + bottom) / 2f - y);
        }
        if (isShowing()) {
            update(x, y, width, height);
        } else {
            showAtLocation(anchor, Gravity.START | Gravity.TOP, x, y);
        }
    }
}
