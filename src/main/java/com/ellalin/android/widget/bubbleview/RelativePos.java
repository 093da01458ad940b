package com.ellalin.android.widget.bubbleview;

/**
 * Where a bubble goes relative to its anchor: a horizontal and a vertical relation.
 */
public class RelativePos {
    public static final int CENTER_HORIZONTAL = 0;
    public static final int TO_LEFT_OF = 1;
    public static final int TO_RIGHT_OF = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    public static final int CENTER_VERTICAL = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;

    private final int mHorizontalRelate;
    private final int mVerticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        mHorizontalRelate = horizontalRelate;
        mVerticalRelate = verticalRelate;
    }

    public int getHorizontalRelate() {
        return mHorizontalRelate;
    }

    public int getVerticalRelate() {
        return mVerticalRelate;
    }

    /**
     * The arrow points back at the anchor: a bubble above it points down, and so on.
     */
    public BubbleStyle.ArrowDirection getArrowDirection() {
        if (mVerticalRelate == ABOVE) {
            return BubbleStyle.ArrowDirection.Down;
        } else if (mVerticalRelate == BELOW) {
            return BubbleStyle.ArrowDirection.Up;
        } else if (mHorizontalRelate == TO_LEFT_OF) {
            return BubbleStyle.ArrowDirection.Right;
        } else if (mHorizontalRelate == TO_RIGHT_OF) {
            return BubbleStyle.ArrowDirection.Left;
        }
        return BubbleStyle.ArrowDirection.None;
    }
}
