package com.ellalin.android.widget.bubbleview;

/**
 * A view drawn as a bubble with an arrow on one side.
 */
public interface BubbleStyle {

    /**
     * The side the arrow points out of: Up points up out of the top edge, and so on.
     */
    enum ArrowDirection {
        None, Left, Up, Right, Down
    }

    void setArrowDirection(ArrowDirection direction);

    ArrowDirection getArrowDirection();

    /**
     * Where the arrow sits along its edge, in pixels from the left (Up/Down) or top (Left/Right)
     * of the bubble; below 0 centres it.
     */
    void setArrowPosition(float position);
}
