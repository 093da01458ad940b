/*
 * Feeds an adaptive table layout from a TableDataSource of string cells, string column headers and
 * RptRowHeader row headers. The constructor adds up the content column widths plus the row-header
 * width once, and fillSpace later uses those totals to share any spare screen width across columns
 * in proportion to their width. Each kind of table cell has its own holder and layout; the bind
 * methods cast to the matching holder, fill in text and paint alternating white and grey row
 * bands. Sizes come from dimension resources, so every content column has the same width and every
 * row the same height unless a subclass overrides the getters.
 */
package com.ellalin.desktop.module.report.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.adaptivetablelayout.LinkedAdaptiveTableAdapter;
import com.ellalin.android.widget.adaptivetablelayout.TableDataSource;
import com.ellalin.android.widget.adaptivetablelayout.ViewHolderImpl;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.bean.RptRowHeader;
import com.ellalin.utils.android.ScreenUtils;

public class RptTableAdapter extends LinkedAdaptiveTableAdapter<ViewHolderImpl> {
    protected final InfinityImageLoader mImageLoader;

    /**
     * Type parameters follow the data source: first header, row header, column header and cell
     * data, in that order as used by the getters below.
     */
    protected final TableDataSource<String, RptRowHeader, String, String> mTableDataSource;

    /**
     * Row-header width plus content width, computed once in the constructor.
     */
    protected int mTotalWidth;
    /**
     * Sum of the content column widths, which is the divisor in fillSpace.
     */
    protected int mContentTotalWidth;

    /**
     * Stays false while the constructor measures, so fillSpace hands back unchanged widths during
     * measuring and the totals it later relies on are not themselves stretched.
     */
    protected boolean isMeasureEnd = false;
    protected final int mScreenWidth;

    private final LayoutInflater mLayoutInflater;

    protected Context mContext;
    protected Resources mResource;

    protected RptTableAdapter(Context context, TableDataSource<String, RptRowHeader, String, String> tableDataSource) {
        this.mContext = context;
        this.mResource = context.getResources();
        this.mImageLoader = InfinityImageLoader.share();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mTableDataSource = tableDataSource;

        mScreenWidth = ScreenUtils.getScreenWidth(context);
        int columnCount = getColumnCount();
        // The loop starts at 1, so column 0 is left out of the content total; the row-header width
        // is added on its own below.
        for (int i = 1; i < columnCount; i++) {
            int columnWidth = getColumnWidth(i);
            mContentTotalWidth += columnWidth;
        }

        int headerRowWidth =  getHeaderRowWidth();
        mTotalWidth = headerRowWidth + mContentTotalWidth;
        isMeasureEnd = true;
    }
    /**
     * Stretches a column when the whole table is narrower than the screen, keeping column
     * proportions. Example: screen 1080, header row 200, three columns of 200 so content total 600
     * and total 800; the spare 280 gives each column 200 + (200/600)*280 = 293 after the int cast,
     * so the table spans 1079. Truncation can leave a pixel or two unused. A table at least as
     * wide as the screen keeps its widths.
     */
    protected int fillSpace(int columnWidth) {
        if (isMeasureEnd && mTotalWidth < mScreenWidth) {
            //剩余空间按列宽比例补偿
            columnWidth = (int) (columnWidth + (columnWidth * 1.0f / (mContentTotalWidth * 1.0f)) * (mScreenWidth - mTotalWidth));
        }
        return columnWidth;
    }

    public String getItemData(int row, int column) {
        return mTableDataSource.getItemData(row, column);
    }

    @Override
    public int getRowCount() {
        return mTableDataSource.getRowsCount();
    }

    @Override
    public int getColumnCount() {
        return mTableDataSource.getColumnsCount();
    }

    @Override
    public ViewHolderImpl onCreateItemViewHolder(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_table_multi_content, parent, false));
    }

    @Override
    public ViewHolderImpl onCreateColumnHeaderViewHolder(ViewGroup parent) {
        return new HeaderColumnViewHolder(mLayoutInflater.inflate(R.layout.item_table_multi_header_column, parent, false));
    }

    @Override
    public ViewHolderImpl onCreateRowHeaderViewHolder(ViewGroup parent) {
        return new HeaderRowViewHolder(mLayoutInflater.inflate(R.layout.item_table_header_row_with_img, parent, false));
    }

    @Override
    public ViewHolderImpl onCreateLeftTopHeaderViewHolder(ViewGroup parent) {
        return new HeaderLeftTopViewHolder(mLayoutInflater.inflate(R.layout.item_table_header_left_top, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int row, int column) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

        String data = mTableDataSource.getItemData(row, column);
        if (TextUtils.isEmpty(data)) {
            // A null or empty cell shows a dash. A cell of only spaces is not empty here, so the
            // trim below turns it into blank text.
            data = "-";
        }
        data = data.trim();

        contentViewHolder.mTvContent.setText(data);

        // Even rows are white and odd rows light grey; the row header uses the same rule so each
        // band runs straight across the frozen and scrolling parts.
        if (row % 2 == 0) {
            contentViewHolder.getItemView().setBackgroundColor(Color.WHITE);
        } else {
            contentViewHolder.getItemView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_lighter));
        }
    }

    @Override
    public void onBindHeaderColumnViewHolder(ViewHolderImpl holder, int column) {
        HeaderColumnViewHolder headerColumnViewHolder = (HeaderColumnViewHolder) holder;
        // Only the right-hand text view gets the column header; the left one is left as the layout
        // defines it.
        headerColumnViewHolder.mTvHeaderColumnRight.setText(mTableDataSource.getColumnHeaderData(column));
        headerColumnViewHolder.getItemView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onBindHeaderRowViewHolder(ViewHolderImpl holder, int row) {
        HeaderRowViewHolder headerRowViewHolder = (HeaderRowViewHolder) holder;
        // The row header shows the row index passed in, not any data from the source.
        headerRowViewHolder.mTvHeaderRowNum.setText(String.valueOf(row));

        // This layout also has an image, title and subtitle; they are hidden so only the number
        // shows, and GONE keeps them from taking space.
        headerRowViewHolder.mIvHeaderRowImg.setVisibility(View.GONE);
        headerRowViewHolder.mTvHeaderRowTitle.setVisibility(View.GONE);
        headerRowViewHolder.mTvHeaderRowSubtitle.setVisibility(View.GONE);

        if (row % 2 == 0) {
            headerRowViewHolder.getItemView().setBackgroundColor(Color.WHITE);
        } else {
            headerRowViewHolder.getItemView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_lighter));
        }
    }

    @Override
    public void onBindLeftTopHeaderViewHolder(ViewHolderImpl holder) {
        HeaderLeftTopViewHolder headerLeftTopViewHolder = (HeaderLeftTopViewHolder) holder;
        headerLeftTopViewHolder.mTvHeaderLeftTop.setText(mTableDataSource.getFirstHeaderData());
        headerLeftTopViewHolder.getItemView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getColumnWidth(int column) {
        // All columns share one width. getDimensionPixelOffset truncates the dimension to whole
        // pixels.
        return mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_width);
    }

    @Override
    public int getHeaderColumnHeight() {
        return mResource.getDimensionPixelOffset(R.dimen.rpt_table_header_height);
    }

    @Override
    public int getRowHeight(int row) {
        // getDimensionPixelSize rounds instead and never returns 0 for a non-zero size, unlike the
        // offset getters used for widths.
        return mResource.getDimensionPixelSize(R.dimen.rpt_table_content_height);
    }

    @Override
    public int getHeaderRowWidth() {
        return mResource.getDimensionPixelOffset(R.dimen.rpt_table_header_width);
    }

    public static class HeaderLeftTopViewHolder extends ViewHolderImpl {

        public TextView mTvSpace;
        public TextView mTvHeaderLeftTop;

        private HeaderLeftTopViewHolder(View itemView) {
            super(itemView);
            mTvSpace = (TextView) itemView.findViewById(R.id.tv_space);
            mTvHeaderLeftTop = (TextView) itemView.findViewById(R.id.tv_table_header_left_top);
        }
    }

    public static class HeaderRowViewHolder extends ViewHolderImpl {

        public TextView mTvHeaderRowNum;
        public ImageView mIvHeaderRowImg;// 添加图片
        public TextView mTvHeaderRowTitle;// 添加title
        public TextView mTvHeaderRowSubtitle;// 添加subtitle

        HeaderRowViewHolder(View itemView) {
            super(itemView);
            mTvHeaderRowNum = itemView.findViewById(R.id.tv_table_header_row_num);
            mIvHeaderRowImg = itemView.findViewById(R.id.iv_logo);
            mTvHeaderRowTitle = itemView.findViewById(R.id.tv_table_header_row_title);
            mTvHeaderRowSubtitle = itemView.findViewById(R.id.tv_table_header_row_sub_title);
        }
    }

    public static class HeaderColumnViewHolder extends ViewHolderImpl {

        public TextView mTvHeaderColumnLeft;
        public TextView mTvHeaderColumnRight;

        private HeaderColumnViewHolder(View itemView) {
            super(itemView);
            mTvHeaderColumnLeft = (TextView) itemView.findViewById(R.id.tv_table_header_column_left);
            mTvHeaderColumnRight = (TextView) itemView.findViewById(R.id.tv_table_header_column_right);
        }
    }

    /**
     * Inflated from the multi-content layout, which holds both a combined left block with image,
     * title and subtitle and a single right content block; this class's bind fills only the main
     * content text.
     */
    public static class ContentViewHolder extends ViewHolderImpl {

        public LinearLayout mLlMultiContent; // 左边多行合一布局

        public ImageView mIvHeaderRowImg;
        public TextView mTvHeaderRowTitle;// 添加title
        public TextView mTvHeaderRowSubtitle;// 添加subtitle

        public LinearLayout mllTableContent; // 右边单个内容布局
        public TextView mTvContent;
        public TextView mTvSubContent;

        private ContentViewHolder(View itemView) {
            super(itemView);
            mLlMultiContent = (LinearLayout) itemView.findViewById(R.id.ll_table_multi_content);
            mIvHeaderRowImg = itemView.findViewById(R.id.iv_logo);
            mTvHeaderRowTitle = itemView.findViewById(R.id.tv_table_header_row_title);
            mTvHeaderRowSubtitle = itemView.findViewById(R.id.tv_table_header_row_sub_title);

            mllTableContent = itemView.findViewById(R.id.ll_table_content);
            mTvContent = itemView.findViewById(R.id.tv_table_content);
            mTvSubContent = itemView.findViewById(R.id.tv_sub_content);
        }
    }

}
