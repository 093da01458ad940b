/*
 * Creates views only for the cells of a two-dimensional adapter that fall inside the view, keyed
 * by (row, column) in mCells, and returns cells scrolled out of view to a per-type Recycler.
 * resetTable reads every column width and row height from the adapter into mWidths and mHeights
 * along with their totals. layoutCells combines these with the scroll offsets to compute the
 * bounds of each wanted cell, then creates, measures and places the views. It runs from onLayout
 * and from every scrollTo. Drags and OverScroller flings both go through scrollTo, which clamps
 * the offsets. A custom drawing order paints the header row, header column and corner over the
 * content.
 */
package com.ellalin.android.widget.exceltable;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import androidx.core.view.ScrollingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A scrollable table with a fixed header row (row -1) and header column (column -1), filled from
 * a TableAdapter. Only the cells in view exist; cells scrolled out go to a Recycler by view type
 * and come back as convertView.
 */
public class ExcelTable extends ViewGroup implements ScrollingView {

    /**
     * Ranks set the draw order in computeDrawOrder: a higher rank is drawn later, so on top.
     */
    private static final int RANK_CONTENT = 0;
    private static final int RANK_ROW_HEADER = 1;
    private static final int RANK_COLUMN_HEADER = 2;
    private static final int RANK_CORNER = 3;

    private TableAdapter mAdapter;
    private Recycler mRecycler;
    /**
     * Index 0 is the header column (-1) / header row (-1); index i + 1 is column / row i.
     */
    private int[] mWidths = new int[0];
    /**
     * Row heights, indexed the same way as mWidths; both are filled by resetTable.
     */
    private int[] mHeights = new int[0];
    /**
     * Sums of all widths and heights, headers included. They feed the scroll limits, the scroll
     * range and onMeasure.
     */
    private int mTableWidth;
    private int mTableHeight;
    /**
     * Content scroll offsets kept by this class; the overridden scrollTo changes these and not the
     * View's own scroll.
     */
    private int mTableScrollX;
    private int mTableScrollY;

    /**
     * Live cells by key(row, column). mViewCells maps each attached view back to its cell so draw
     * order can be found from child index.
     */
    private final Map<Long, Cell> mCells = new HashMap<>();
    private final Map<View, Cell> mViewCells = new IdentityHashMap<>();
    /**
     * Child indexes in drawing order, rebuilt after each layout.
     */
    private int[] mDrawOrder;

    /**
     * When false the header column scrolls away with the content.
     */
    protected boolean mRowHeaderFixed = true;
    private boolean mInterceptY = true;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    /**
     * Any adapter change rebuilds all sizes and rebinds every cell; nothing is updated in part.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetTable();
        }

        @Override
        public void onInvalidated() {
            resetTable();
        }
    };

    /**
     * type is the adapter view type, used to pick the recycler pool; rank is one of the RANK_
     * constants.
     */
    private static final class Cell {
        View view;
        int type;
        int rank;
    }

    public ExcelTable(Context context) {
        this(context, null);
    }

    public ExcelTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcelTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Without this, getChildDrawingOrder would not be consulted and headers could be painted
        // under content.
        setChildrenDrawingOrderEnabled(true);
        setWillNotDraw(false);
    }

    public TableAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(TableAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Current cells go back into the old recycler before it is replaced, so their views are
        // dropped along with it.
        removeCells();
        mAdapter = adapter;
        mRecycler = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
            // The pool count comes from the adapter; a view type outside 0 to count - 1 is never
            // pooled (see recycle and makeCell).
            mRecycler = new Recycler(adapter.getViewTypeCount());
        }
        mTableScrollX = 0;
        mTableScrollY = 0;
        resetTable();
    }

    /**
     * Whether a vertical drag scrolls the table. Off, vertical drags are left to the parent (a table
     * inside a list item), and the table only scrolls sideways.
     */
    public void enableInterceptYTouchEvent(boolean intercept) {
        mInterceptY = intercept;
    }

    /**
     * The last content column fully in view, or -1.
     */
    public int getLastColumn() {
        int last = -1;
        // With no columns the loop does nothing and -1 is returned.
        int x = mWidths.length > 0 ? mWidths[0] - mTableScrollX : 0;
        // Example: header width 100, three columns of 80, scroll 0 and a view 300 wide. x reaches
        // 180, 260 and 340, so column 1 is the last fully in view.
        for (int c = 1; c < mWidths.length; c++) {
            x += mWidths[c];
            if (x <= getWidth()) {
                last = c - 1;
            }
        }
        return last;
    }

    @Override
    public void scrollTo(int x, int y) {
        // The offsets are clamped to [0, max], and cells are laid out at once rather than on the
        // next layout pass.
        mTableScrollX = Math.max(0, Math.min(x, getMaxScrollX()));
        mTableScrollY = Math.max(0, Math.min(y, getMaxScrollY()));
        layoutCells();
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(mTableScrollX + x, mTableScrollY + y);
    }

    /**
     * Drops cached recycled views, so the next cells are all created anew.
     */
    protected void clearRecycledViews() {
        if (mAdapter != null) {
            // Live cells are kept; only the pooled views are dropped.
            mRecycler = new Recycler(mAdapter.getViewTypeCount());
        }
    }

    /**
     * Re-reads counts and sizes and rebinds every cell on the next layout.
     */
    protected void resetTable() {
        removeCells();
        int rows = mAdapter == null ? 0 : mAdapter.getRowCount();
        int columns = mAdapter == null ? 0 : mAdapter.getColumnCount();
        // With no adapter both arrays are empty, which layoutCells treats as nothing to show. The
        // loops below then never call the adapter.
        mWidths = new int[mAdapter == null ? 0 : columns + 1];
        mHeights = new int[mAdapter == null ? 0 : rows + 1];
        mTableWidth = 0;
        mTableHeight = 0;
        for (int i = 0; i < mWidths.length; i++) {
            // Index 0 asks the adapter for column -1, the header column.
            mWidths[i] = mAdapter.getWidth(i - 1);
            mTableWidth += mWidths[i];
        }
        for (int i = 0; i < mHeights.length; i++) {
            mHeights[i] = mAdapter.getHeight(i - 1);
            mTableHeight += mHeights[i];
        }
        // requestLayout lets onMeasure see the new totals, and onLayout then clamps the scroll to
        // the new size.
        requestLayout();
        invalidate();
    }

    private void removeCells() {
        for (Cell cell : mCells.values()) {
            recycle(cell);
        }
        mCells.clear();
    }

    private void recycle(Cell cell) {
        // removeViewInLayout does not request another layout while layoutCells is running.
        removeViewInLayout(cell.view);
        mViewCells.remove(cell.view);
        // A view whose type is outside the pool range is discarded rather than reused.
        if (mRecycler != null && cell.type >= 0 && mAdapter != null && cell.type < mAdapter.getViewTypeCount()) {
            mRecycler.addRecycledView(cell.view, cell.type);
        }
    }

    /* ------------------------------- hooks for subclasses ------------------------------- */

    /**
     * Extra scrollable room below the last row (a footer), 0 here.
     */
    protected int getExtraBottom() {
        return 0;
    }

    /**
     * A width above 0 lays this header-column cell across that width instead of the column.
     */
    protected int getRowHeaderSpanWidth(View rowHeader) {
        return 0;
    }

    /**
     * Called after every layout or scroll of the cells.
     */
    protected void onCellsLaidOut() {
    }

    protected final int getTableScrollY() {
        return mTableScrollY;
    }

    protected final int getTableHeight() {
        return mTableHeight;
    }

    private int getMaxScrollX() {
        // A table 500 wide in a view 300 wide can scroll 200; a table narrower than the view
        // cannot scroll.
        return Math.max(0, mTableWidth - getWidth());
    }

    private int getMaxScrollY() {
        // getExtraBottom adds scroll room below the last row.
        return Math.max(0, mTableHeight + getExtraBottom() - getHeight());
    }

    /* ------------------------------- measure and layout ------------------------------- */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the whole table plus padding. Under AT_MOST the parent's limit wins, so a large
        // table is cut to the limit and scrolls.
        setMeasuredDimension(measureSide(widthMeasureSpec, mTableWidth + getPaddingLeft() + getPaddingRight()),
                measureSide(heightMeasureSpec, mTableHeight + getExtraBottom() + getPaddingTop() + getPaddingBottom()));
    }

    private static int measureSide(int spec, int wanted) {
        int size = MeasureSpec.getSize(spec);
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(size, wanted);
            default:
                return wanted;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The size may have changed, so the offsets are clamped before the cells are placed.
        mTableScrollX = Math.max(0, Math.min(mTableScrollX, getMaxScrollX()));
        mTableScrollY = Math.max(0, Math.min(mTableScrollY, getMaxScrollY()));
        layoutCells();
    }

    /**
     * Creates the cells coming into view, recycles those going out and places them all.
     */
    private void layoutCells() {
        // onCellsLaidOut still runs so a subclass sees the empty layout.
        if (mAdapter == null || mWidths.length == 0) {
            onCellsLaidOut();
            return;
        }
        int width = getWidth();
        int height = getHeight();
        int headerWidth = mWidths[0];
        int headerHeight = mHeights[0];
        // A fixed header column stays at x = 0 and content cells are cut off at its right edge
        // (contentLeft). Otherwise the header moves with mTableScrollX and content may start at x
        // = 0.
        int headerX = mRowHeaderFixed ? 0 : -mTableScrollX;
        int contentLeft = mRowHeaderFixed ? headerWidth : 0;

        List<Integer> columns = new ArrayList<>();
        List<Integer> columnXs = new ArrayList<>();
        // Walks the columns from their scrolled x, stops once a column starts past the right edge,
        // and keeps those whose right edge passes contentLeft. Example: header 100, columns of 80,
        // scroll 120. Column 0 spans -20 to 60 and is dropped; column 1 spans 60 to 140 and is
        // kept.
        int x = headerWidth - mTableScrollX;
        for (int c = 1; c < mWidths.length && x < width; c++) {
            if (x + mWidths[c] > contentLeft) {
                columns.add(c - 1);
                columnXs.add(x);
            }
            x += mWidths[c];
        }
        List<Integer> rows = new ArrayList<>();
        List<Integer> rowYs = new ArrayList<>();
        // Rows are chosen the same way against the header row, which stays at y = 0 and never
        // scrolls vertically.
        int y = headerHeight - mTableScrollY;
        for (int r = 1; r < mHeights.length && y < height; r++) {
            if (y + mHeights[r] > headerHeight) {
                rows.add(r - 1);
                rowYs.add(y);
            }
            y += mHeights[r];
        }

        // Each value holds left, top, width, height and rank for one cell.
        Map<Long, int[]> wanted = new HashMap<>();
        wanted.put(key(-1, -1), new int[]{headerX, 0, headerWidth, headerHeight, RANK_CORNER});
        for (int i = 0; i < columns.size(); i++) {
            int c = columns.get(i);
            wanted.put(key(-1, c), new int[]{columnXs.get(i), 0, mWidths[c + 1], headerHeight, RANK_COLUMN_HEADER});
        }
        for (int j = 0; j < rows.size(); j++) {
            int r = rows.get(j);
            wanted.put(key(r, -1), new int[]{headerX, rowYs.get(j), headerWidth, mHeights[r + 1], RANK_ROW_HEADER});
            for (int i = 0; i < columns.size(); i++) {
                int c = columns.get(i);
                wanted.put(key(r, c), new int[]{columnXs.get(i), rowYs.get(j), mWidths[c + 1], mHeights[r + 1], RANK_CONTENT});
            }
        }

        // Cells out of view are recycled before new ones are made, so their views can come back as
        // convertView in this same pass.
        for (Iterator<Map.Entry<Long, Cell>> it = mCells.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, Cell> entry = it.next();
            if (!wanted.containsKey(entry.getKey())) {
                recycle(entry.getValue());
                it.remove();
            }
        }
        for (Map.Entry<Long, int[]> entry : wanted.entrySet()) {
            long k = entry.getKey();
            int[] bounds = entry.getValue();
            Cell cell = mCells.get(k);
            if (cell == null) {
                // Decoding reverses key(): the high 32 bits hold row + 1 and the low 32 bits hold
                // column + 1. For example, key(-1, 2) is 3, which decodes to row -1, column 2.
                cell = makeCell((int) (k >> 32) - 1, (int) (k & 0xFFFFFFFFL) - 1, bounds[4]);
                mCells.put(k, cell);
            }
            int w = bounds[2];
            int left = bounds[0];
            // A spanning header-column cell starts at x = 0 whatever the scroll. It is drawn over
            // the content cells of its row, which are still laid out beneath it.
            if (bounds[4] == RANK_ROW_HEADER) {
                int span = getRowHeaderSpanWidth(cell.view);
                if (span > 0) {
                    w = span;
                    left = 0;
                }
            }
            View view = cell.view;
            // A view is remeasured only when its size changed or it asked for layout, which saves
            // work while scrolling.
            if (view.getMeasuredWidth() != w || view.getMeasuredHeight() != bounds[3] || view.isLayoutRequested()) {
                view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bounds[3], MeasureSpec.EXACTLY));
            }
            view.layout(left, bounds[1], left + w, bounds[1] + bounds[3]);
        }
        // Adding and removing views shifts child indexes, so the order is rebuilt here.
        computeDrawOrder();
        onCellsLaidOut();
        invalidate();
    }

    private static long key(int row, int column) {
        // row and column must be at least -1 so each shifted value fits its 32-bit half without a
        // sign.
        return ((long) (row + 1) << 32) | (column + 1);
    }

    private Cell makeCell(int row, int column, int rank) {
        Cell cell = new Cell();
        // The type is looked up first so a pooled view of that type is offered as convertView. An
        // empty pool gives null and the adapter creates the view.
        cell.type = mAdapter.getItemViewType(row, column);
        cell.rank = rank;
        View convertView = null;
        if (cell.type >= 0 && cell.type < mAdapter.getViewTypeCount()) {
            convertView = mRecycler.getRecycledView(cell.type);
        }
        cell.view = mAdapter.getView(row, column, convertView, this);
        LayoutParams lp = cell.view.getLayoutParams();
        // Keeps layout params the adapter set. preventRequestLayout is true so adding a view
        // during layout does not start another pass.
        addViewInLayout(cell.view, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
        mViewCells.put(cell.view, cell);
        return cell;
    }

    /**
     * Content first, then the header column, the header row and the corner on top; other children
     * (a footer) go with the header column.
     */
    private void computeDrawOrder() {
        int count = getChildCount();
        mDrawOrder = new int[count];
        int n = 0;
        for (int rank = RANK_CONTENT; rank <= RANK_CORNER; rank++) {
            for (int i = 0; i < count; i++) {
                Cell cell = mViewCells.get(getChildAt(i));
                // A child with no Cell, such as one a subclass adds, gets the header-column rank.
                int childRank = cell == null ? RANK_ROW_HEADER : cell.rank;
                if (childRank == rank) {
                    mDrawOrder[n++] = i;
                }
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Children can be added outside layoutCells, so the cached order is rebuilt when the count
        // differs.
        if (mDrawOrder == null || mDrawOrder.length != childCount) {
            computeDrawOrder();
        }
        return mDrawOrder[drawingPosition];
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /* ------------------------------- scrolling ------------------------------- */

    @Override
    public int computeHorizontalScrollRange() {
        return mTableWidth;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mTableScrollX;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public int computeVerticalScrollRange() {
        // Includes the extra bottom room, matching getMaxScrollY.
        return mTableHeight + getExtraBottom();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mTableScrollY;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and asks for another frame until the
        // fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private boolean startDragIfMoved(float x, float y) {
        float dx = Math.abs(x - mDownX);
        float dy = Math.abs(y - mDownY);
        // A drag starts only on the dominant axis, past the touch slop, and only if that axis can
        // scroll; vertical also needs mInterceptY. Equal movement counts as vertical.
        if ((dx > mTouchSlop && dx > dy && getMaxScrollX() > 0)
                || (dy > mTouchSlop && dy >= dx && mInterceptY && getMaxScrollY() > 0)) {
            mDragging = true;
            mLastX = x;
            mLastY = y;
            if (getParent() != null) {
                // Once dragging starts, the parent is asked not to take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                // A touch during a fling stops it and takes the gesture at once, so the touch does
                // not reach a child.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfMoved(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture; it is recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mScroller.forceFinished(true);
                // Consuming the down event brings the following moves here when no child took
                // them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || startDragIfMoved(event.getX(), event.getY())) {
                    // Moving the finger left by 10 pixels gives dx = +10, which raises the offset
                    // and moves the content left.
                    int dx = (int) (mLastX - event.getX());
                    // With vertical handling off, only horizontal movement scrolls.
                    int dy = mInterceptY ? (int) (mLastY - event.getY()) : 0;
                    mLastX = event.getX();
                    mLastY = event.getY();
                    scrollBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int vx = (int) mVelocityTracker.getXVelocity();
                    int vy = mInterceptY ? (int) mVelocityTracker.getYVelocity() : 0;
                    if (Math.abs(vx) > mMinFlingVelocity || Math.abs(vy) > mMinFlingVelocity) {
                        // Velocities are negated because the offset moves against the finger. The
                        // fling bounds match the clamp range of scrollTo.
                        mScroller.fling(mTableScrollX, mTableScrollY, -vx, -vy, 0, getMaxScrollX(), 0, getMaxScrollY());
                        postInvalidateOnAnimation();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Cleanup shared by up and cancel.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                return true;
        }
        // Other actions, such as a second pointer, go to the default View handling.
        return super.onTouchEvent(event);
    }
}
