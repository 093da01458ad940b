/*
 * Feeds a fixed-header table widget from a SingleSpecSkuSourceImp. Row and column counts come from
 * the lengths of the source's title arrays, header cells show those titles, and content cells read
 * a SingleSpecSkuExcel from the [row][column] cache. A cell shows its raw quantity colored by
 * sign, or a stop-sales label on a grey background when its status is "0". All sizes come from two
 * values fixed in the constructor: the row-header width and a square cell size.
 * updateExcelGoodsSku replaces the cell cache, or the whole source, and redraws.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.excel.singlespecskuexcel;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.widget.exceltable.MoreTypeTableAdapter;
import com.ellalin.android.widget.exceltable.ViewHolderImpl;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.utils.android.ScreenUtils;

public class SingleSpecSkuExcelAdapter extends MoreTypeTableAdapter<ViewHolderImpl> {
    private Context mCtx;
    private final LayoutInflater mInflater;

    /**
     * The source supplies titles and counts on every bind, while cells are read from mItemsCache,
     * which is a separately held reference.
     */
    private SingleSpecSkuSourceImp mSourceImp;
    private NumberFormatter mNumberFormatter;

    /**
     * 单元格数据，按 [行][列] 取值
     */
    private SparseArray<SparseArray<SingleSpecSkuExcel>> mItemsCache;

    public SingleSpecSkuExcelAdapter(Context ctx, SingleSpecSkuSourceImp excelData) {

        mCtx = ctx;
        mSourceImp = excelData;
        mInflater = LayoutInflater.from(ctx);

        mItemsCache = excelData.getItemsCache();
        mNumberFormatter = NumberFormatter.share();

        // Row headers start at 72dp; portrait layout may widen them afterwards.
        mRowHeaderWidth = DensityUtils.dp2px(ctx, 72.0F);

        // In landscape every cell is a fixed 48dp and the row header keeps its 72dp.
        if (ScreenUtils.isLandscape(ctx)) {
            mItemPx = DensityUtils.dp2px(ctx, 48.0F);
        } else {
            // 竖屏时按一屏 6 列平分宽度，余下的宽度给行标题
            int screenWidth = ScreenUtils.getScreenWidth(ctx);
            mItemPx = (screenWidth - mRowHeaderWidth) / 6;
            // Integer division leaves a remainder, which goes to the header so the header plus six
            // cells exactly fill the screen. For example, a 1081px screen with a 216px header
            // gives cells of (1081 - 216) / 6 = 144px and a header of 1081 - 864 = 217px.
            mRowHeaderWidth = screenWidth - mItemPx * 6;
        }
    }

    public SingleSpecSkuSourceImp getData() {
        return mSourceImp;
    }

    @Override
    public int getRowCount() {
        // The cache must have entries for at least this many rows, because binding does not guard
        // against a missing row.
        return mSourceImp.getRowTitleArray().length;
    }

    @Override
    public int getColumnCount() {
        return mSourceImp.getColumnTitleArray().length;
    }

    /**
     * The corner, row and column headers all inflate the same title layout and differ only in the
     * holder type.
     */
    @Override
    public ViewHolderImpl onCreateLeftTopHeaderViewHolder(int row, int column, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_title, parent, false);
        return new LeftTopHeaderViewHolder(view);
    }

    @Override
    public ViewHolderImpl onCreateRowHeaderViewHolder(int row, int column, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_title, parent, false);
        return new RowHeaderViewHolder(view);
    }

    @Override
    public ViewHolderImpl onCreateColumnHeaderViewHolder(int row, int column, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_goods_sku_excel_title, parent, false);
        return new ColumnHeaderViewHolder(view);
    }

    @Override
    public ViewHolderImpl onCreateContentViewHolder(int row, int column, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_single_spec_sku_excel_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindLeftTopHeaderViewHolder(ViewHolderImpl viewHolder) {
        LeftTopHeaderViewHolder holder = (LeftTopHeaderViewHolder) viewHolder;
        holder.tvTitle.setText(mSourceImp.getLeftTopTitle());
    }

    @Override
    public void onBindRowHeaderViewHolder(ViewHolderImpl viewHolder, int row) {
        RowHeaderViewHolder holder = (RowHeaderViewHolder) viewHolder;
        holder.tvTitle.setText(mSourceImp.getRowTitleArray()[row]);
    }

    @Override
    public void onBindColumnHeaderViewHolder(ViewHolderImpl viewHolder, int column) {
        ColumnHeaderViewHolder holder = (ColumnHeaderViewHolder) viewHolder;
        holder.tvTitle.setText(mSourceImp.getColumnTitleArray()[column]);
    }

    @Override
    public void onBindContentViewHolder(ViewHolderImpl viewHolder, int row, int column) {
        ContentViewHolder holder = (ContentViewHolder) viewHolder;
        TextView mTvSubContent = holder.mTvSubContent;
        TextView tvTotal = holder.tvTotal;
        LinearLayout mLlContent = holder.mLlContent;
        // Every row index needs an inner array, because get(row) is not null-checked. A missing
        // column gives null, and the holder is then cleared to an empty white cell.
        SingleSpecSkuExcel excelGoodsSku = mItemsCache.get(row).get(column);

        if (excelGoodsSku != null) {
            // A status of "0" marks the cell stop-sales: grey background, the stop-sales subtext
            // shown, and the quantity greyed whatever its sign.
            if ("0".equals(excelGoodsSku.getStatus())) {
                mLlContent.setBackgroundResource(R.color.background);
                mTvSubContent.setVisibility(View.VISIBLE);
                mTvSubContent.setTextColor(ContextCompat.getColor(mCtx, R.color.colorPrimary));
                mTvSubContent.setText(R.string.stop_sales);
                tvTotal.setTextColor(ContextCompat.getColor(mCtx, R.color.grey_font));
            } else {
                mLlContent.setBackgroundResource(R.color.white);
                mTvSubContent.setVisibility(View.GONE);
                // Above zero the quantity is dark, at zero grey, below zero red; a value of "-1"
                // therefore shows red.
                if (compareWithZero(excelGoodsSku.getQua()) > 0) {
                    tvTotal.setTextColor(ContextCompat.getColor(mCtx, R.color.black_lighter));
                } else if (compareWithZero(excelGoodsSku.getQua()) == 0) {
                    tvTotal.setTextColor(ContextCompat.getColor(mCtx, R.color.grey_858585));
                } else {
                    tvTotal.setTextColor(ContextCompat.getColor(mCtx, R.color.red_F74D61));
                }
            }

            // Unlike the preview adapter, the quantity is shown exactly as stored, without passing
            // through the formatter.
            tvTotal.setText(excelGoodsSku.getQua());
        } else {
            // Every field is reset because holders are recycled, so an empty cell must not keep a
            // previous cell's stop-sales state or text.
            mLlContent.setBackgroundResource(R.color.white);
            mTvSubContent.setVisibility(View.GONE);
            tvTotal.setText("");
        }
    }

    @Override
    public int getHeaderRowWidth() {
        return mRowHeaderWidth;
    }

    @Override
    public int getColumnWidth(int column) {
        return mItemPx;
    }

    /**
     * Column width, header height and row height all return mItemPx, so content cells are square.
     */
    @Override
    public int getHeaderColumnHeight() {
        return mItemPx;
    }

    @Override
    public int getRowHeight(int row) {
        return mItemPx;
    }

    /**
     * Only the cells change; titles, and so the row and column counts, still come from the current
     * source.
     */
    public void updateExcelGoodsSku(SparseArray<SparseArray<SingleSpecSkuExcel>> excelGoodsSkus) {
        mItemsCache = excelGoodsSkus;
        notifyDataSetChanged();
    }

    /**
     * Replaces the titles and the cells together, keeping the counts and the cell data consistent.
     */
    public void updateExcelGoodsSku(SingleSpecSkuSourceImp sourceImp) {
        this.mSourceImp = sourceImp;
        this.mItemsCache = sourceImp.getItemsCache();
        notifyDataSetChanged();
    }

    /**
     * Each header holder caches the tv_title view from the shared title layout.
     */
    static class LeftTopHeaderViewHolder extends ViewHolderImpl {
        TextView tvTitle;

        public LeftTopHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        }
    }

    static class RowHeaderViewHolder extends ViewHolderImpl {
        TextView tvTitle;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        }
    }

    static class ColumnHeaderViewHolder extends ViewHolderImpl {
        TextView tvTitle;

        public ColumnHeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        }
    }

    /**
     * Caches the container, quantity and stop-sales views of a content cell so binding needs no
     * lookups.
     */
    static class ContentViewHolder extends ViewHolderImpl {
        TextView tvTotal;
        LinearLayout mLlContent;
        TextView mTvSubContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mLlContent = itemView.findViewById(R.id.ll_content);
            tvTotal = itemView.findViewById(R.id.tv_total);
            mTvSubContent = itemView.findViewById(R.id.tv_sub_content);
        }
    }

    /**
     * Set once in the constructor and returned by getHeaderRowWidth.
     */
    private int mRowHeaderWidth;

    /**
     * Side length in pixels of every content cell, also used as the column-header height.
     */
    private int mItemPx;

    private int compareWithZero(String quantity) {
        // The quantity is unformatted before Calculator compares it with "0"; the sign of the
        // result drives the colors in onBindContentViewHolder.
        String value = mNumberFormatter.unFormat(quantity);
        return Calculator.share().compareTo(value, "0");
    }
}
