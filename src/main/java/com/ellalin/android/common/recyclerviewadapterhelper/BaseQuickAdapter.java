/*
 * Generic RecyclerView adapter that maps one adapter position space onto optional header and
 * footer rows, the data list, a load-more row and an empty-state row. getItemCount and
 * getItemViewType derive the row layout from the data size and from whether each container
 * currently has children. onCreateViewHolder and onBindViewHolder dispatch on those view types,
 * and only data rows reach the subclass's convert. Binding a row near the end drives the load-more
 * state machine, which the caller then settles with loadMoreComplete, loadMoreEnd or loadMoreFail.
 * Expand and collapse splice IExpandable sub items into mData directly, so they share the list
 * with the data methods.
 */
package com.ellalin.android.common.recyclerviewadapterhelper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.IExpandable;
import com.ellalin.android.common.recyclerviewadapterhelper.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView 通用适配器：子类只需实现 {@link #convert}。
 * 适配器位置依次为：头部布局（全部头部 View 放在一个 LinearLayout 中，占 1 个位置）、数据、
 * 尾部布局（同上）、加载更多条目；数据为空且设置了空布局时只显示空布局（可带头部/尾部）。
 * 对外的点击位置、{@link #remove}、{@link #getItem} 等使用数据下标；
 * {@link #expand}/{@link #collapse} 使用适配器位置。
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types; any type returned for data rows must differ from these four, or the row
     * is treated as a fixed row.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;
    public static final int FOOTER_VIEW = 0x00000333;
    public static final int EMPTY_VIEW = 0x00000555;

    /**
     * Load-more states: DEFAULT waits for a trigger, LOADING waits for the caller's result, FAIL
     * waits for a tap, and END stops further loading.
     */
    private static final int LOAD_DEFAULT = 1;
    private static final int LOAD_LOADING = 2;
    private static final int LOAD_FAIL = 3;
    private static final int LOAD_END = 4;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    /**
     * The caller's list is used as is, so changes made to it outside these methods are not
     * notified.
     */
    protected List<T> mData;

    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    /**
     * Empty view shown only while this is true, an empty layout has a child, and mData is empty.
     */
    private boolean mIsUseEmpty = true;
    private boolean mHeadAndEmptyEnable;
    private boolean mFootAndEmptyEnable;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    /**
     * Cleared by loadMoreEnd, so no further requests fire until setNewData or loadMoreComplete
     * sets it again.
     */
    private boolean mNextLoadEnable;
    /**
     * Set when a request fires, so rebinding the last rows does not fire a second request before
     * the caller answers.
     */
    private boolean mLoading;
    private boolean mLoadMoreEndGone;
    private int mLoadMoreStatus = LOAD_DEFAULT;
    /**
     * How many positions before the end a bind must reach to trigger loading; at least 1.
     */
    private int mPreLoadNumber = 1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private SpanSizeLookup mSpanSizeLookup;
    private MultiTypeDelegate<T> mMultiTypeDelegate;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /**
     * 绑定一条数据到条目
     */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- 数据

    /**
     * 替换全部数据（保留传入的列表对象本身），并重置加载更多状态
     */
    public void setNewData(@Nullable List<T> data) {
        // Load-more state is reset only when a load-more listener exists, so without one this is
        // just a swap and a full refresh.
        mData = data == null ? new ArrayList<T>() : data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    /**
     * 替换全部数据，且已无更多数据可加载
     */
    public void setNewDataAndMarkNotMore(@Nullable List<T> data) {
        setNewDataAndMarkNotMore(data, true);
    }

    /**
     * @param isNotMore true 时锁定分页：不再触发加载更多，也不显示加载更多条目
     */
    public void setNewDataAndMarkNotMore(@Nullable List<T> data, boolean isNotMore) {
        setNewData(data);
        if (isNotMore) {
            // With end-and-gone set, getLoadMoreViewCount returns 0, so the second refresh removes
            // the load-more row.
            mNextLoadEnable = false;
            mLoadMoreEndGone = true;
            mLoadMoreStatus = LOAD_END;
            notifyDataSetChanged();
        }
    }

    /**
     * 替换为新数据，并按已算好的差异结果局部刷新
     */
    public void setNewDiffData(@NonNull DiffUtil.DiffResult diffResult, @NonNull ListUpdateCallback callback,
                               @Nullable List<T> data) {
        // The list is swapped before dispatching, so the callback already sees the new data when
        // its notifications run.
        mData = data == null ? new ArrayList<T>() : data;
        diffResult.dispatchUpdatesTo(callback);
    }

    public void addData(@NonNull T data) {
        mData.add(data);
        // The new last item's adapter position is its data index plus the header row.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        // Passing the added count makes compatibilityDataSizeChanged refresh everything only when
        // the list was empty before.
        compatibilityDataSizeChanged(1);
    }

    public void addData(int position, @NonNull T data) {
        mData.add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        mData.addAll(newData);
        // Start position is new size minus added count plus header: adding 3 to 5 items with a
        // header inserts at 6.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * 按数据下标删除
     */
    public void remove(int position) {
        mData.remove(position);
        // Index of the removed row, counting the header.
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        // Passing 0 makes a full refresh happen only when the list has just become empty, so the
        // empty view can replace the rows.
        compatibilityDataSizeChanged(0);
        // Rebinds the rows after the removed one so their positions stay current. With 5 items and
        // index 1 removed, 3 rows are refreshed from index 1 on, plus the header offset.
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    /**
     * 数据由空变为非空（或相反）时空布局与数据行互换，需要整体刷新
     */
    private void compatibilityDataSizeChanged(int size) {
        // Size equal to the change means the list has just left or entered the empty state.
        if (mData.size() == size) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    // ---------------------------------------------------------------- RecyclerView

    public void bindToRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(this);
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public int getItemCount() {
        // In the empty state only the empty row shows, plus a header or footer row if enabled and
        // non-empty, giving at most 3.
        if (getEmptyViewCount() == 1) {
            int count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
            return count;
        }
        // Example: a header, 5 items, a footer and a load-more row give 8 positions.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Empty-state layout: position 0 is the header if shown, otherwise the empty row. Position
        // 1 is the empty row after a header, otherwise the footer, and position 2 can only be the
        // footer.
        if (getEmptyViewCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            if (position == 0) {
                return header ? HEADER_VIEW : EMPTY_VIEW;
            } else if (position == 1) {
                return header ? EMPTY_VIEW : FOOTER_VIEW;
            } else if (position == 2) {
                return FOOTER_VIEW;
            }
            return EMPTY_VIEW;
        }
        // With the layout 1 header, 5 items, 1 footer and a load-more row: 0 is the header, 1 to 5
        // are data indices 0 to 4, 6 is the footer and 7 is the load-more row.
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        adjPosition -= mData.size();
        return adjPosition < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /**
     * 数据条目的视图类型，position 为数据下标
     */
    protected int getDefItemViewType(int position) {
        // Without a delegate, every data row has type 0 and uses mLayoutResId.
        if (mMultiTypeDelegate != null) {
            return mMultiTypeDelegate.getDefItemViewType(mData, position);
        }
        return 0;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context and inflater are taken from the parent each time, so they follow the hosting
        // RecyclerView.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        switch (viewType) {
            case LOADING_VIEW:
                holder = createBaseViewHolder(createLoadMoreView(parent));
                break;
            case HEADER_VIEW:
                // Header, footer and empty containers are single view instances, so each is
                // detached from its current parent before a new holder wraps it; a view that still
                // had a parent could not be added again.
                holder = createBaseViewHolder(detach(mHeaderLayout));
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(detach(mEmptyLayout));
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(detach(mFooterLayout));
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
        }
        holder.setAdapter(this);
        return holder;
    }

    /**
     * Removes the view from its parent, if any, so it can be added elsewhere; a view without a
     * parent is returned as is.
     */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    private void bindViewClickListener(final BaseViewHolder holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        // The position is read at click time because the holder may have moved since it was bound;
        // the header offset is removed to give a data index.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || mOnItemClickListener == null) {
                return;
            }
            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
        });
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutId = mLayoutResId;
        if (mMultiTypeDelegate != null) {
            // The delegate maps each view type to its layout in place of the single mLayoutResId.
            layoutId = mMultiTypeDelegate.getLayoutId(viewType);
        }
        return createBaseViewHolder(parent, layoutId);
    }

    protected K createBaseViewHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Unchecked cast: a K that is a subclass of BaseViewHolder needs this method overridden to
        // create it.
        return (K) new BaseViewHolder(view);
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(parent.getContext());
        }
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Runs for every bound row, including fixed rows, so binding the load-more row itself can
        // trigger loading.
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                convertLoadMoreView(holder);
                break;
            case HEADER_VIEW:
            case EMPTY_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                // 先设置条目点击，convert 中给 itemView 设置的点击监听会覆盖它
                bindViewClickListener(holder);
                // getItem returns null when the index is out of range, so convert may receive
                // null.
                convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            // Fixed rows span all columns in a staggered grid; other layout managers are left
            // untouched.
            setFullSpan(holder);
        }
    }

    /**
     * 瀑布流中让条目占满一行
     */
    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        // The span lookup is installed only when the layout manager is already a GridLayoutManager
        // at attach time.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFixedViewType(type)) {
                        return gridManager.getSpanCount();
                    }
                    // Data rows get span 1 unless a lookup is set, which receives a data index.
                    // With a header, adapter position 4 reaches it as 3.
                    return mSpanSizeLookup == null ? 1
                            : mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderLayoutCount());
                }
            });
        }
    }

    /**
     * 头部、尾部、空布局、加载更多等固定条目，网格中占满一行
     */
    protected boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW || type == LOADING_VIEW;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public void setMultiTypeDelegate(MultiTypeDelegate<T> multiTypeDelegate) {
        mMultiTypeDelegate = multiTypeDelegate;
    }

    public MultiTypeDelegate<T> getMultiTypeDelegate() {
        return mMultiTypeDelegate;
    }

    // ---------------------------------------------------------------- 头部 / 尾部 / 空布局

    public int getHeaderLayoutCount() {
        // All header views share one container row, so the count is 0 or 1, and an empty container
        // counts as 0.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /**
     * @param orientation 头部容器首次创建时的排列方向
     */
    public int addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = createFixedLayout(header.getContext(), orientation);
        }
        int childCount = mHeaderLayout.getChildCount();
        // Out-of-range indexes, including the default -1, append at the end; the returned value is
        // the index actually used.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderLayout.addView(header, index);
        // Only the first child makes the header row appear, so only then are all positions
        // refreshed; later children just grow the existing row.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return index;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = createFixedLayout(footer.getContext(), LinearLayout.VERTICAL);
        }
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        // Returns the new footer's index within the footer container.
        return mFooterLayout.getChildCount() - 1;
    }

    private static LinearLayout createFixedLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        // Vertical containers fill the width and wrap their height; horizontal ones wrap their
        // width and fill the height.
        layout.setLayoutParams(orientation == LinearLayout.VERTICAL
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setEmptyView(@LayoutRes int layoutResId) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            // Inflation needs the bound RecyclerView as the parent, so call bindToRecyclerView or
            // setOnLoadMoreListener first.
            throw new IllegalStateException("please bind recyclerView first!");
        }
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        // The container is made once, taking the first empty view's width and height if it has
        // layout params; later calls only swap its child.
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(detach(emptyView));
        mIsUseEmpty = true;
        // A refresh is needed only when the container is new and the empty state is now showing; a
        // swap inside an existing container is not notified.
        if (insert && getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * 数据为空时是否仍显示头部
     */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
    }

    /**
     * 数据为空时是否仍显示头部、尾部
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        mHeadAndEmptyEnable = isHeadAndEmpty;
        mFootAndEmptyEnable = isFootAndEmpty;
    }

    /**
     * 设置为 false 时，数据为空也不显示空布局
     */
    public void isUseEmpty(boolean isUseEmpty) {
        mIsUseEmpty = isUseEmpty;
    }

    private int getEmptyViewCount() {
        // The empty row exists only when a non-empty container is in use and there is no data.
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0 || !mIsUseEmpty) {
            return 0;
        }
        return mData.size() == 0 ? 1 : 0;
    }

    // ---------------------------------------------------------------- 加载更多

    /**
     * 开启加载更多：滑动到最后一条时回调 listener
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
        // The given RecyclerView is kept only when none is bound yet; it is used to post load
        // requests.
        if (getRecyclerView() == null) {
            setRecyclerView(recyclerView);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        // Only a change in the row's presence is notified; setting the same value again does
        // nothing.
        if (oldLoadMoreCount == 1 && newLoadMoreCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldLoadMoreCount == 0 && newLoadMoreCount == 1) {
            // Re-adding the row resets its state so the next bind near the end can trigger
            // loading.
            mLoadMoreStatus = LOAD_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    /**
     * 本页加载完成，还有更多
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_DEFAULT;
        // Rebinding the row in DEFAULT state hides the spinner and clears the text, and lets a
        // later bind near the end load the next page.
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * 已无更多数据
     *
     * @param gone true 时移除加载更多条目，false 时显示“没有更多”
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        mLoadMoreStatus = LOAD_END;
        // Gone removes the row, since getLoadMoreViewCount is now 0; otherwise the row stays and
        // shows the end text.
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * 加载失败，点击加载更多条目重试
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        // mNextLoadEnable is kept, so a tap on the row resets the state to DEFAULT and the rebind
        // can fire a new request.
        mLoadMoreStatus = LOAD_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    private int getLoadMoreViewCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        // Ended with gone hides the row; ended without gone keeps it showing the end text.
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        // No load-more row on an empty list, so paging never starts before the first page is set.
        return mData.size() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        // The load-more row sits after the header, the data and the footer.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * 距离末尾还剩几条时开始加载更多（默认 1，即滑到最后一条）
     */
    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or less are ignored and leave the current value.
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    private void autoLoadMore(int position) {
        // Fires only for positions within mPreLoadNumber of the end. With 8 rows and the default
        // 1, only binding position 7 triggers; with 3, positions 5 to 7 do.
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - mPreLoadNumber
                || mLoadMoreStatus != LOAD_DEFAULT || mLoading || !mNextLoadEnable) {
            return;
        }
        // The state is set before calling out, so binds during the request cannot fire it again.
        mLoadMoreStatus = LOAD_LOADING;
        mLoading = true;
        if (mRecyclerView != null) {
            // Posting runs the listener after the current bind pass, so any adapter changes it
            // makes do not happen during layout.
            mRecyclerView.post(() -> mRequestLoadMoreListener.onLoadMoreRequested());
        } else {
            mRequestLoadMoreListener.onLoadMoreRequested();
        }
    }

    private View createLoadMoreView(ViewGroup parent) {
        Context context = parent.getContext();
        // 12 dp in pixels; at density 2 that is 24 px of padding and a 48 px square spinner.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        TextView textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        return layout;
    }

    private void convertLoadMoreView(BaseViewHolder holder) {
        LinearLayout layout = (LinearLayout) holder.itemView;
        // Child 0 is the progress bar and child 1 the text, in the order createLoadMoreView adds
        // them.
        TextView textView = (TextView) layout.getChildAt(1);
        // The spinner shows only while a request is pending.
        layout.getChildAt(0).setVisibility(mLoadMoreStatus == LOAD_LOADING ? View.VISIBLE : View.GONE);
        switch (mLoadMoreStatus) {
            case LOAD_LOADING:
                textView.setText("正在加载...");
                break;
            case LOAD_FAIL:
                textView.setText("加载失败，请点我重试");
                break;
            case LOAD_END:
                textView.setText("没有更多数据");
                break;
            default:
                textView.setText("");
        }
        // Tapping after a failure resets the state to DEFAULT and rebinds the row; that bind runs
        // autoLoadMore on the last position and fires a new request.
        layout.setOnClickListener(v -> {
            if (mLoadMoreStatus == LOAD_FAIL) {
                mLoadMoreStatus = LOAD_DEFAULT;
                notifyItemChanged(getLoadMoreViewPosition());
            }
        });
    }

    // ---------------------------------------------------------------- 展开 / 收起

    /**
     * 展开一个 {@link IExpandable} 条目，展开的子项中已处于展开状态的也一并展开
     *
     * @param position 适配器位置
     * @return 插入的条目数
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        // Converted from an adapter position to a data index.
        position -= getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        // An item without sub items is only marked expanded and redrawn, and reports 0 inserted
        // rows.
        if (!hasSubItems(expandable)) {
            expandable.setExpanded(true);
            notifyItemChanged(position + getHeaderLayoutCount());
            return 0;
        }
        int subItemCount = 0;
        // An item already expanded inserts nothing, but the calls below still refresh the parent
        // row.
        if (!expandable.isExpanded()) {
            List list = expandable.getSubItems();
            mData.addAll(position + 1, list);
            // The children go in first, then any children already marked expanded splice in their
            // own descendants below them; the total counts every inserted row.
            subItemCount += recursiveExpand(position + 1, list);
            expandable.setExpanded(true);
            subItemCount += list.size();
        }
        // Back to an adapter position, so the parent row is refreshed and the new rows are
        // inserted just after it.
        int parentPos = position + getHeaderLayoutCount();
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(parentPos);
                notifyItemRangeInserted(parentPos + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }

    public int expand(int position, boolean animate) {
        return expand(position, animate, true);
    }

    public int expand(int position) {
        return expand(position, true, true);
    }

    @SuppressWarnings("unchecked")
    private int recursiveExpand(int position, @NonNull List list) {
        int count = 0;
        // Walks the list from its last entry to its first. Descendants inserted after an entry
        // then push only entries already handled, so the positions of earlier siblings stay valid.
        int pos = position + list.size() - 1;
        for (int i = list.size() - 1; i >= 0; i--, pos--) {
            if (list.get(i) instanceof IExpandable) {
                IExpandable item = (IExpandable) list.get(i);
                if (item.isExpanded() && hasSubItems(item)) {
                    List subList = item.getSubItems();
                    mData.addAll(pos + 1, subList);
                    // Counts this child's own rows plus those its expanded descendants added.
                    count += recursiveExpand(pos + 1, subList) + subList.size();
                }
            }
        }
        return count;
    }

    /**
     * 收起一个 {@link IExpandable} 条目及其所有已展开的后代
     *
     * @param position 适配器位置
     * @return 移除的条目数
     */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        position -= getHeaderLayoutCount();
        IExpandable expandable = getExpandableItem(position);
        if (expandable == null) {
            return 0;
        }
        // Every expanded descendant row is removed, and the count covers all of them.
        int subItemCount = recursiveCollapse(position);
        // Marked collapsed even when it was not expanded; then nothing is removed and 0 is
        // returned.
        expandable.setExpanded(false);
        int parentPos = position + getHeaderLayoutCount();
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(parentPos);
                notifyItemRangeRemoved(parentPos + 1, subItemCount);
            } else {
                notifyDataSetChanged();
            }
        }
        return subItemCount;
    }

    public int collapse(int position, boolean animate) {
        return collapse(position, animate, true);
    }

    public int collapse(int position) {
        return collapse(position, true, true);
    }

    private int recursiveCollapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        List subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int subItemCount = 0;
        for (int i = subItems.size() - 1; i >= 0; i--) {
            Object subItem = subItems.get(i);
            // Sub items are found by indexOf, that is by equals; one not in mData is skipped and
            // not counted.
            int pos = getItemPosition(subItem);
            if (pos < 0) {
                continue;
            }
            if (subItem instanceof IExpandable) {
                // Descendants are removed first, while pos still points at this sub item, since
                // they lie after it.
                subItemCount += recursiveCollapse(pos);
            }
            mData.remove(pos);
            subItemCount++;
        }
        return subItemCount;
    }

    private boolean hasSubItems(IExpandable item) {
        List list = item.getSubItems();
        return list != null && list.size() > 0;
    }

    private IExpandable getExpandableItem(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    private int getItemPosition(Object item) {
        // -1 for null, for an empty list, or for an item that is not found.
        return item != null && !mData.isEmpty() ? mData.indexOf(item) : -1;
    }

    /**
     * 查找条目所属的上一级可展开条目
     *
     * @return 父条目的数据下标；自身为顶层或找不到时为 -1（顶层可展开条目返回自身下标）
     */
    public int getParentPosition(@NonNull T item) {
        int position = getItemPosition(item);
        if (position == -1) {
            return -1;
        }
        // Non-expandable items get the highest level, so any expandable row above them with level
        // 0 or more is their parent.
        int level = item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE;
        // Level 0 marks a top-level item, which returns its own index; level -1 means it has no
        // parent.
        if (level == 0) {
            return position;
        } else if (level == -1) {
            return -1;
        }
        // Scans upward from the item. For a level-2 item at index 5, it returns the nearest index
        // at or above 5 whose expandable has level 0 or 1.
        for (int i = position; i >= 0; i--) {
            T temp = mData.get(i);
            if (temp instanceof IExpandable) {
                int tempLevel = ((IExpandable) temp).getLevel();
                if (tempLevel >= 0 && tempLevel < level) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- 监听

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public interface OnItemClickListener {
        /**
         * @param position 数据下标
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /**
         * @param position 数据下标
         */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        /**
         * @param position 数据下标
         */
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
