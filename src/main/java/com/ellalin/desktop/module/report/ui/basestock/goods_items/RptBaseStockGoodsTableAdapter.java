/*
 * Draws the goods stock report table whose rows, row headers and column layout come from
 * RptBaseStockGoodsSourceImp. Content rows show the entry date and time in the row header on a
 * white background. Floating group header rows hide the subtitle, use the background color
 * resource and take the header row height. The source's column indices decide which empty cells
 * stay blank and which show a dash, and which width each column gets. onBindViewHolder and
 * getColumnWidth cast mTableDataSource to RptBaseStockGoodsSourceImp, so imp must be that class.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.android.widget.adaptivetablelayout.TableDataSource;
import com.ellalin.android.widget.adaptivetablelayout.ViewHolderImpl;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.report.adapter.RptTableAdapter;
import com.ellalin.desktop.module.report.bean.RptRowHeader;

/**
 * 库存分析报表-商品-信息 表适配器
 */

public class RptBaseStockGoodsTableAdapter extends RptTableAdapter {

    public RptBaseStockGoodsTableAdapter(Context context, TableDataSource<String, RptRowHeader, String, String> imp) {
        super(context, imp);
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int row, int column) {
        ContentViewHolder vh = (ContentViewHolder) holder;
        // Only the single text view is used for cells here.
        vh.mLlMultiContent.setVisibility(View.GONE);

        RptBaseStockGoodsSourceImp source = (RptBaseStockGoodsSourceImp) mTableDataSource;

        String data = source.getItemData(row, column);
        RptRowHeader rowHeader = source.getRowHeaderData(row);
        // Empty quantity, balance and spec cells stay blank, as does every cell of a header row.
        // Other empty cells show "-", so an empty remark on a content row reads "-", while a zero
        // inbound quantity, already "" from the source, stays blank.
        if (TextUtils.isEmpty(data)) {
            if (rowHeader.isFloating()
                    || (column > RptBaseStockGoodsSourceImp.COLUMN_INDEX_REMARK && column < source.getColumnIndexBrokerage())) {
                data = "";
            } else {
                data = "-";
            }
        }

        // Only the remark may wrap to two lines.
        if (column == RptBaseStockGoodsSourceImp.COLUMN_INDEX_REMARK) {
            vh.mTvContent.setMaxLines(2);
        } else {
            vh.mTvContent.setMaxLines(1);
        }

        vh.mTvContent.setText(data);

        // Both branches set a color, so the result never depends on what the view showed before.
        if (rowHeader.isFloating()) {
            // 浮动行
            vh.getItemView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        } else {
            vh.getItemView().setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onBindHeaderRowViewHolder(ViewHolderImpl holder, int row) {
        HeaderRowViewHolder vh = (HeaderRowViewHolder) holder;
        // Row headers here show only title and subtitle, with no number or image.
        vh.mTvHeaderRowNum.setVisibility(View.GONE);
        vh.mIvHeaderRowImg.setVisibility(View.GONE);
        vh.mTvHeaderRowTitle.setVisibility(View.VISIBLE);

        RptRowHeader rowHeader = (RptRowHeader) mTableDataSource.getRowHeaderData(row);
        vh.mTvHeaderRowTitle.setText(rowHeader.getTitle());

        // A header row shows only the first spec name, while a content row shows date as title and
        // time as subtitle.
        if (rowHeader.isFloating()) {
            vh.mTvHeaderRowSubtitle.setVisibility(View.GONE);
            vh.setIsFloating(true);
            vh.getItemView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        } else {
            vh.mTvHeaderRowSubtitle.setVisibility(View.VISIBLE);
            vh.mTvHeaderRowSubtitle.setText(rowHeader.getSubtitle());
            vh.setIsFloating(false);
            vh.getItemView().setBackgroundColor(Color.WHITE);
        }

        // Title and subtitle share the same left padding so that they line up.
        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.horizontal_small_margin_padding);
        vh.mTvHeaderRowTitle.setPadding(padding, 0, 0, 0);
        vh.mTvHeaderRowSubtitle.setPadding(padding, 0, 0, 0);
    }

    @Override
    public void onBindLeftTopHeaderViewHolder(ViewHolderImpl holder) {
        HeaderLeftTopViewHolder vh = (HeaderLeftTopViewHolder) holder;
        // Shows the first column title, the entry time.
        vh.mTvHeaderLeftTop.setText(mTableDataSource.getFirstHeaderData());

        int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.horizontal_small_margin_padding);
        vh.mTvHeaderLeftTop.setPadding(padding, 0, 0, 0);

        vh.mTvSpace.setVisibility(View.GONE);
        vh.getItemView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getColumnWidth(int column) {
        // Handler, sheet type and sheet date columns keep this default width.
        int width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_width);

        RptBaseStockGoodsSourceImp source = (RptBaseStockGoodsSourceImp) mTableDataSource;

        // Sheet id and remark get the wide width, and the quantity and balance columns plus every
        // second spec column, from index 5 up to the handler column, get the narrower spec width.
        if (column == source.getColumnIndexSheetID()
                || column == RptBaseStockGoodsSourceImp.COLUMN_INDEX_REMARK) {
            width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width);
        } else if (column == RptBaseStockGoodsSourceImp.COLUMN_INDEX_IN_QUA
                || column == RptBaseStockGoodsSourceImp.COLUMN_INDEX_OUT_QUA
                || column == RptBaseStockGoodsSourceImp.COLUMN_INDEX_BAL_QUA) {
            width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_spec_width);
        } else if (column > RptBaseStockGoodsSourceImp.COLUMN_INDEX_BAL_QUA
                && column < source.getColumnIndexBrokerage()) {
            width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_spec_width);
        }

        // The chosen width is passed through the inherited fillSpace before it is returned.
        return fillSpace(width);
    }

    @Override
    public int getHeaderRowWidth() {
        return mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_width);
    }

    @Override
    public int getRowHeight(int row) {
        // Floating header rows use the header height, and all other rows use the content height.
        if (mTableDataSource.getRowHeaderData(row).isFloating()) {
            return mResource.getDimensionPixelSize(R.dimen.rpt_table_header_height);
        } else {
            return mResource.getDimensionPixelSize(R.dimen.rpt_table_content_height);
        }
    }

}
