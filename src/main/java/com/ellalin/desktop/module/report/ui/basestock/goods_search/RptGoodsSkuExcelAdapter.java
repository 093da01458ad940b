/*
 * Feeds a SKU stock grid to the ExcelTable widget from a GoodsStockSourceImp. Row and column
 * counts come from the title arrays; header cells come from those arrays and the corner title;
 * content cells come from a row-by-column cache. All columns, rows and the header row share one
 * square cell size, and only the row header's width differs. The cell cache is held apart from the
 * source, so updateExcelGoodsSku can swap in new cell text and redraw without replacing the
 * adapter.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.widget.exceltable.MoreTypeTableAdapter;
import com.ellalin.android.widget.exceltable.ViewHolderImpl;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.bean.TableString;
import com.ellalin.utils.android.ScreenUtils;

public class RptGoodsSkuExcelAdapter extends MoreTypeTableAdapter<ViewHolderImpl> {
    private Context mCtx;
    private final LayoutInflater mInflater;
    private GoodsStockSourceImp mSourceImp;
    /**
     * Starts as the source's cache but is replaced by updateExcelGoodsSku. Content cells read this
     * field, while headers still read the source.
     */
    private SparseArray<SparseArray<TableString>> mItemsCache;
    private int mRowHeaderWidth;
    /**
     * Side length in pixels of every cell other than the row header's width.
     */
    private int mItemPx;

    public RptGoodsSkuExcelAdapter(Context ctx, GoodsStockSourceImp sourceImp) {
        mCtx = ctx;
        mSourceImp = sourceImp;
        mInflater = LayoutInflater.from(ctx);
        mItemsCache = sourceImp.getItemsCache();
        // 72dp is the starting row-header width. In portrait it is only used to size the item
        // columns and is then replaced.
        mRowHeaderWidth = DensityUtils.dp2px(ctx, 72.0F);
        if (ScreenUtils.isLandscape(ctx)) {
            // In landscape each cell is a fixed 48dp whatever the screen width, and the row header
            // keeps 72dp.
            mItemPx = DensityUtils.dp2px(ctx, 48.0F);
        } else {
            /**
             * six item columns share the width beside the row header,
             * the remainder goes to the row header
             */
            int screenWidth = ScreenUtils.getScreenWidth(ctx);
            // Example: a 1000px screen with a 189px header gives (1000 − 189) / 6 = 135px per
            // column, and the header becomes 1000 − 810 = 190px. The header absorbs the 1px lost
            // to integer division, so the row fills the screen exactly.
            int itemViewPx = (screenWidth - mRowHeaderWidth) / 6;
            mItemPx = itemViewPx;
            mRowHeaderWidth = screenWidth - itemViewPx * 6;
        }
    }

    public GoodsStockSourceImp getData() {
        return mSourceImp;
    }

    @Override
    public int getRowCount() {
        // The row count follows the row titles, so the cache needs an entry for every row title
        // index.
        return mSourceImp.getRowTitleArray().length;
    }

    @Override
    public int getColumnCount() {
        return mSourceImp.getColumnTitleArray().length;
    }

    @Override
    public ViewHolderImpl onCreateLeftTopHeaderViewHolder(int leftItemType, int position, ViewGroup parent) {
        // All three header kinds share this title layout and its tv_title view; only content cells
        // use a different layout.
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_title, parent, false);
        return new LeftTopHeaderViewHolder(view);
    }

    @Override
    public ViewHolderImpl onCreateRowHeaderViewHolder(int rowHeaderItemViewType, int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_title, parent, false);
        return new RowHeaderViewHolder(view);
    }

    @Override
    public ViewHolderImpl onCreateColumnHeaderViewHolder(int columnHeaderItemViewType, int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_title, parent, false);
        return new ColumnHeaderViewHolder(view);
    }

    @Override
    public ViewHolderImpl onCreateContentViewHolder(int itemType, int position, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindLeftTopHeaderViewHolder(ViewHolderImpl holder) {
        ((LeftTopHeaderViewHolder) holder).tvTitle.setText(mSourceImp.getLeftTopTitle());
    }

    @Override
    public void onBindRowHeaderViewHolder(ViewHolderImpl holder, int row) {
        ((RowHeaderViewHolder) holder).tvTitle.setText(mSourceImp.getRowTitleArray()[row]);
    }

    @Override
    public void onBindColumnHeaderViewHolder(ViewHolderImpl holder, int column) {
        TextView textView = ((ColumnHeaderViewHolder) holder).tvTitle;
        TableString columnItem = mSourceImp.getColumnTitleArray()[column];
        // Boldness is set on every bind, true or false, so a recycled view does not keep bold text
        // from an earlier cell.
        textView.getPaint().setFakeBoldText(columnItem.isFakeBold);
        textView.setText(columnItem.content);
    }

    @Override
    public void onBindContentViewHolder(ViewHolderImpl holder, int row, int column) {
        // Both lookups are unchecked. A missing row or column key yields null, and the next line
        // then throws.
        TableString tableString = mItemsCache.get(row).get(column);
        TextView tvTotal = ((ContentViewHolder) holder).tvTotal;
        tvTotal.getPaint().setFakeBoldText(tableString.isFakeBold);
        tvTotal.setText(tableString.content);
    }

    @Override
    public int getHeaderRowWidth() {
        return mRowHeaderWidth;
    }

    @Override
    public int getColumnWidth(int column) {
        return mItemPx;
    }

    @Override
    public int getHeaderColumnHeight() {
        // The column header row uses the same height as the content rows, keeping headers and
        // cells aligned.
        return mItemPx;
    }

    @Override
    public int getRowHeight(int row) {
        return mItemPx;
    }

    /**
     * Only the cell cache is replaced; counts and titles still come from the source set at
     * construction. The new cache must therefore cover the same row and column indexes.
     */
    public void updateExcelGoodsSku(SparseArray<SparseArray<TableString>> createItemCaches) {
        mItemsCache = createItemCaches;
        notifyDataSetChanged();
    }


    /**
     * Each holder looks up once the single TextView its layout binds.
     */
    static class ContentViewHolder extends ViewHolderImpl {
        TextView tvTotal;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
        }
    }

    static class ColumnHeaderViewHolder extends ViewHolderImpl {
        TextView tvTitle;

        public ColumnHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        }
    }

    static class RowHeaderViewHolder extends ViewHolderImpl {
        TextView tvTitle;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        }
    }

    static class LeftTopHeaderViewHolder extends ViewHolderImpl {
        TextView tvTitle;

        public LeftTopHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        }
    }
}
