/*
 * Extends ExcelTable by plugging an AdaptiveTableAdapter into it through the inner TableBridge,
 * which shifts indices by one and keeps a view-to-holder map for recycling and row-header width.
 * Around the cells it manages a footer child placed just below the content in onCellsLaidOut. The
 * load status kept in the footer is driven by layout, retry taps and the loadMore calls. A
 * boundary listener is told only when the vertical edge state changes, and chevrons are drawn over
 * the cells after they are drawn.
 */
package com.ellalin.android.widget.adaptivetablelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ellalin.android.widget.adaptivetablelayout.loadmore.LoadMoreFooter;
import com.ellalin.android.widget.adaptivetablelayout.loadmore.LoadMoreStatus;
import com.ellalin.android.widget.adaptivetablelayout.loadmore.SimpleLoadMoreFooter;
import com.ellalin.android.widget.exceltable.BaseTableAdapter;
import com.ellalin.android.widget.exceltable.ExcelTable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Report table: shows the rows and columns of an AdaptiveTableAdapter with a fixed header row
 * (and, if set, a fixed header column), a load-more footer under the last row, and an optional
 * arrow hinting at columns off to the side.
 */
public class AdaptiveTableLayout extends ExcelTable {

    /**
     * Vertical scroll states that notifyBoundary tells apart, in order of checking: NOT_FULL when
     * the content scrolls neither way, then TOP, then BOTTOM, else NONE.
     */
    private static final int BOUNDARY_NONE = 0;
    private static final int BOUNDARY_TOP = 1;
    private static final int BOUNDARY_BOTTOM = 2;
    private static final int BOUNDARY_NOT_FULL = 3;

    private final TableBridge mBridge = new TableBridge();
    private final LoadMoreFooter mFooter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private BoundaryListener mBoundaryListener;
    /**
     * -1 matches none of the BOUNDARY_ values, so the first check after creation or after a new
     * listener always reports.
     */
    private int mBoundary = -1;
    private boolean mHorizontalArrowEnable;
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Called when the footer comes into view while more data may follow.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public AdaptiveTableLayout(Context context) {
        this(context, null);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRowHeaderFixed = false;
        mFooter = new SimpleLoadMoreFooter(context);
        // The footer is a child from the start but stays GONE, so it is neither measured nor
        // counted in getExtraBottom until setFootViewVisible(true).
        View footerView = mFooter.getView();
        footerView.setVisibility(GONE);
        // A failed load is retried by tapping the footer.
        footerView.setOnClickListener(v -> {
            // Taps in any other state do nothing, so a running load is not requested twice.
            if (mFooter.getLoadMoreStatus() == LoadMoreStatus.FAIL) {
                startLoadMore();
            }
        });
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mArrowPaint.setColor(Color.GRAY);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        // 2dp stroke in pixels, e.g. 6px at density 3.
        mArrowPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the adapter's data. Each call may bring a new adapter over the same data; with
     * isClearPreData the views kept from the previous adapter are dropped rather than reused. The
     * scroll position is kept (resetViewAndScroll2Top resets it).
     */
    public void setAdapter(AdaptiveTableAdapter adapter, boolean isClearPreData) {
        // The previous source is kept to compare its class with the new one below.
        AdaptiveTableAdapter old = mBridge.mSource;
        mBridge.mSource = adapter;
        // A null adapter detaches the bridge from the base table as resetViewAndScroll2Top does,
        // but leaves the footer status untouched.
        if (adapter == null) {
            super.setAdapter(null);
        } else if (getAdapter() == null) {
            // Only the first adapter hands the bridge to the base table; later calls swap mSource
            // inside the same bridge and notify it.
            super.setAdapter(mBridge);
        } else {
            mBridge.notifyDataSetChanged();
            // Kept views are bound by the new source through holders made by the old one, so they
            // are dropped on request or when the two adapters are of different classes.
            if (isClearPreData || old == null || old.getClass() != adapter.getClass()) {
                clearRecycledViews();
            }
        }
    }

    /**
     * Clears the table and scrolls back to the top-left corner.
     */
    public void resetViewAndScroll2Top() {
        mBridge.mSource = null;
        super.setAdapter(null);
        // Back to IDLE so a load that ended with END or FAIL does not block loading for the next
        // data.
        mFooter.setLoadMoreStatus(LoadMoreStatus.IDLE);
    }

    public void setRowHeaderFixed(boolean fixed) {
        mRowHeaderFixed = fixed;
        requestLayout();
    }

    public void setHorizontalArrowEnable(boolean enable) {
        mHorizontalArrowEnable = enable;
        invalidate();
    }

    public void setFootViewVisible(boolean visible) {
        // Hiding also sets getExtraBottom to 0 and skips the footer in measuring; the new layout
        // applies that.
        mFooter.getView().setVisibility(visible ? VISIBLE : GONE);
        requestLayout();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setBoundaryListener(BoundaryListener listener) {
        mBoundaryListener = listener;
        // Resetting the remembered state makes the next layout report to the new listener even if
        // the boundary has not changed.
        mBoundary = -1;
    }

    /**
     * The page asked for arrived and more may follow.
     */
    public void loadMoreComplete() {
        // IDLE re-arms the automatic load in onCellsLaidOut: if the footer is still on screen
        // after the new layout, the next page is asked for at once.
        mFooter.setLoadMoreStatus(LoadMoreStatus.IDLE);
        requestLayout();
    }

    /**
     * All data is loaded; the footer says so and no further load is asked for.
     */
    public void loadMoreEnd() {
        // END is not IDLE, so onCellsLaidOut stops asking until loadMoreComplete or
        // resetViewAndScroll2Top sets IDLE again.
        mFooter.setLoadMoreStatus(LoadMoreStatus.END);
    }

    public void loadMoreFail() {
        // FAIL also stops automatic loading; a tap on the footer or loadMoreComplete restarts it.
        mFooter.setLoadMoreStatus(LoadMoreStatus.FAIL);
    }

    private void startLoadMore() {
        // The retry path calls the listener at once, unlike the layout path, which posts the call.
        mFooter.setLoadMoreStatus(LoadMoreStatus.LOADING);
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /* ------------------------------- ExcelTable hooks ------------------------------- */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View footer = mFooter.getView();
        if (footer.getVisibility() != GONE) {
            // The footer gets the full given width and its natural height before the base measure
            // runs, so getExtraBottom has a measured height to return.
            footer.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected int getExtraBottom() {
        View footer = mFooter.getView();
        // Space left below the last row: the measured footer height, or 0 while it is hidden.
        return footer.getVisibility() == GONE ? 0 : footer.getMeasuredHeight();
    }

    @Override
    protected int getRowHeaderSpanWidth(View rowHeader) {
        // The row header view is mapped back to its holder through the bridge; a floating holder
        // asks for the full view width, any other for 0.
        WeakReference<ViewHolderImpl> ref = mBridge.mHolders.get(rowHeader);
        ViewHolderImpl holder = ref == null ? null : ref.get();
        return holder != null && holder.isFloating() ? getWidth() : 0;
    }

    @Override
    protected void onCellsLaidOut() {
        View footer = mFooter.getView();
        // The footer top is the content bottom in view coordinates, e.g. a 2000px table scrolled
        // by 1500px puts it at 500px.
        int footerTop = getTableHeight() - getTableScrollY();
        if (footer.getVisibility() != GONE) {
            // Measured again when the view width differs from the footer's, so it always spans the
            // current width.
            if (footer.getMeasuredWidth() != getWidth()) {
                footer.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            footer.layout(0, footerTop, getWidth(), footerTop + footer.getMeasuredHeight());
            // Loads only when the footer top is above the view's bottom edge, a listener and a
            // source exist and the status is IDLE, so not while loading, finished or failed.
            if (footerTop < getHeight() && mOnLoadMoreListener != null && mBridge.mSource != null
                    && mFooter.getLoadMoreStatus() == LoadMoreStatus.IDLE) {
                // Marked at once so later layouts do not ask again; the listener runs after layout.
                mFooter.setLoadMoreStatus(LoadMoreStatus.LOADING);
                post(() -> {
                    // Checked again because the listener may be removed before the posted call
                    // runs.
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                });
            }
        }
        // Runs on every cell layout, whether or not the footer is shown.
        notifyBoundary();
    }

    private void notifyBoundary() {
        // Nothing is reported before the view has a height.
        if (mBoundaryListener == null || getHeight() == 0) {
            return;
        }
        int boundary;
        // Order matters: content that fits on screen scrolls neither way and must be reported as
        // NOT_FULL, not as TOP.
        if (!canScrollVertically(1) && !canScrollVertically(-1)) {
            boundary = BOUNDARY_NOT_FULL;
        } else if (!canScrollVertically(-1)) {
            boundary = BOUNDARY_TOP;
        } else if (!canScrollVertically(1)) {
            boundary = BOUNDARY_BOTTOM;
        } else {
            boundary = BOUNDARY_NONE;
        }
        // Only changes are reported, so repeated layouts at the same edge call the listener once.
        if (boundary == mBoundary) {
            return;
        }
        mBoundary = boundary;
        switch (boundary) {
            case BOUNDARY_NOT_FULL:
                mBoundaryListener.onBottomNotFull();
                break;
            case BOUNDARY_TOP:
                mBoundaryListener.onTopBoundary();
                break;
            case BOUNDARY_BOTTOM:
                mBoundaryListener.onBottomBoundary();
                break;
            default:
                mBoundaryListener.notAtBoundary();
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHorizontalArrowEnable) {
            return;
        }
        // A chevron at each side the table can still scroll to.
        float size = 8 * getResources().getDisplayMetrics().density;
        float cy = getHeight() / 2f;
        if (canScrollHorizontally(1)) {
            // At density 2, size is 16px: the right chevron is 16px wide and 32px tall, with its
            // point 8px from the right edge and centred vertically.
            float x = getWidth() - size;
            canvas.drawLine(x - size / 2, cy - size, x + size / 2, cy, mArrowPaint);
            canvas.drawLine(x + size / 2, cy, x - size / 2, cy + size, mArrowPaint);
        }
        if (canScrollHorizontally(-1)) {
            // Mirrored on the left: the point sits size/2 from the left edge.
            float x = size;
            canvas.drawLine(x + size / 2, cy - size, x - size / 2, cy, mArrowPaint);
            canvas.drawLine(x - size / 2, cy, x + size / 2, cy + size, mArrowPaint);
        }
    }

    /**
     * Presents the AdaptiveTableAdapter (headers at row/column 0) as a TableAdapter (headers at
     * -1), creating and binding its holders.
     */
    private final class TableBridge extends BaseTableAdapter {
        /**
         * Four holder kinds, picked in getItemViewType by the sign of the bridge-side row and
         * column; getViewTypeCount returns 4 to match.
         */
        private static final int TYPE_LEFT_TOP = 0;
        private static final int TYPE_COLUMN_HEADER = 1;
        private static final int TYPE_ROW_HEADER = 2;
        private static final int TYPE_ITEM = 3;

        /**
         * Swapped by setAdapter without replacing the bridge and read on each call, so binds and
         * clicks use the current source.
         */
        AdaptiveTableAdapter mSource;
        /**
         * Maps each created item view to its holder so a recycled convertView finds its holder
         * again; weak keys and weak values let both be collected once the table drops the view.
         */
        final Map<View, WeakReference<ViewHolderImpl>> mHolders = new WeakHashMap<>();

        @Override
        public int getRowCount() {
            // Source counts include the header row, so a source with 11 rows gives 10 data rows
            // here; 0 or 1 source rows give none.
            return mSource == null ? 0 : Math.max(0, mSource.getRowCount() - 1);
        }

        @Override
        public int getColumnCount() {
            return mSource == null ? 0 : Math.max(0, mSource.getColumnCount() - 1);
        }

        @Override
        public int getWidth(int column) {
            // Column -1 is the header column, sized by getHeaderRowWidth; data column c uses the
            // source's column c + 1.
            return column < 0 ? mSource.getHeaderRowWidth() : mSource.getColumnWidth(column + 1);
        }

        @Override
        public int getHeight(int row) {
            return row < 0 ? mSource.getHeaderColumnHeight() : mSource.getRowHeight(row + 1);
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row < 0) {
                return column < 0 ? TYPE_LEFT_TOP : TYPE_COLUMN_HEADER;
            }
            return column < 0 ? TYPE_ROW_HEADER : TYPE_ITEM;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            int type = getItemViewType(row, column);
            // A convertView missing from the map, or whose holder has been collected, gets a new
            // holder.
            WeakReference<ViewHolderImpl> ref = convertView == null ? null : mHolders.get(convertView);
            ViewHolderImpl holder = ref == null ? null : ref.get();
            if (holder == null) {
                holder = createHolder(type, parent);
            }
            // Indices are stored in source numbering, headers at 0, and the click listener reports
            // them as stored.
            holder.setRowIndex(row + 1);
            holder.setColumnIndex(column + 1);
            switch (type) {
                case TYPE_LEFT_TOP:
                    mSource.onBindLeftTopHeaderViewHolder(holder);
                    break;
                case TYPE_COLUMN_HEADER:
                    mSource.onBindHeaderColumnViewHolder(holder, column + 1);
                    break;
                case TYPE_ROW_HEADER:
                    mSource.onBindHeaderRowViewHolder(holder, row + 1);
                    break;
                default:
                    mSource.onBindViewHolder(holder, row + 1, column + 1);
                    break;
            }
            return holder.getItemView();
        }

        private ViewHolderImpl createHolder(final int type, ViewGroup parent) {
            final ViewHolderImpl holder;
            switch (type) {
                case TYPE_LEFT_TOP:
                    holder = mSource.onCreateLeftTopHeaderViewHolder(parent);
                    break;
                case TYPE_COLUMN_HEADER:
                    holder = mSource.onCreateColumnHeaderViewHolder(parent);
                    break;
                case TYPE_ROW_HEADER:
                    holder = mSource.onCreateRowHeaderViewHolder(parent);
                    break;
                default:
                    holder = mSource.onCreateItemViewHolder(parent);
                    break;
            }
            // Registered before any bind so getView and getRowHeaderSpanWidth can find the holder
            // from its view.
            mHolders.put(holder.getItemView(), new WeakReference<>(holder));
            holder.getItemView().setOnClickListener(v -> {
                // The source is read at click time, so a swapped adapter's listener gets the
                // click, with the indices from the holder's latest bind.
                OnItemClickListener listener = mSource == null ? null : mSource.getOnItemClickListener();
                if (listener == null) {
                    return;
                }
                switch (type) {
                    case TYPE_LEFT_TOP:
                        listener.onLeftTopHeaderClick();
                        break;
                    case TYPE_COLUMN_HEADER:
                        listener.onColumnHeaderClick(holder.getColumnIndex());
                        break;
                    case TYPE_ROW_HEADER:
                        listener.onRowHeaderClick(holder.getRowIndex());
                        break;
                    default:
                        listener.onItemClick(holder.getRowIndex(), holder.getColumnIndex());
                        break;
                }
            });
            return holder;
        }
    }
}
