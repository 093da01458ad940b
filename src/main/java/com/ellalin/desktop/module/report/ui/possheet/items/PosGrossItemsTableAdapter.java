/*
 * Binds cells, column headers and column widths for a goods-sales table drawn by the base
 * RptTableAdapter. Every cell string comes from the TableDataSource passed to the constructor.
 * Each cell is routed by its column number: column 1 loads a thumbnail image, and column 2 parses
 * a JSON row header into a name and a code. Columns 3 and 10 to 13 show text in the title view,
 * and the rest show formatted numbers or plain text in a single text view. Headers of the text
 * columns are left-aligned and the others right-aligned, and rows alternate white and grey by row
 * parity.
 */
package com.ellalin.desktop.module.report.ui.possheet.items;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.android.widget.adaptivetablelayout.TableDataSource;
import com.ellalin.android.widget.adaptivetablelayout.ViewHolderImpl;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.report.adapter.RptTableAdapter;
import com.ellalin.desktop.module.report.bean.RptRowHeader;

/**
 * Column numbers here are plain literals, so the data source must use the same layout: cell 1 must
 * hold an image URL and cell 2 must hold RptRowHeader JSON for the parse on that column.
 */
public class PosGrossItemsTableAdapter extends RptTableAdapter {
    /**
     * Shared formatter from NumberFormatter.share(), used at bind time to turn raw cell strings
     * into quantity, percent and money text.
     */
    private NumberFormatter mNumberFormatter;

    public PosGrossItemsTableAdapter(Context context, TableDataSource<String, RptRowHeader, String, String> tableDataSource) {
        super(context, tableDataSource);
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int rPos, int cPos) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Content may be null or empty; the text branches below replace that with '-'.
        String content = mTableDataSource.getItemData(rPos, cPos);
        switch (cPos) {
            case 1:
                //商品图片
                contentViewHolder.mLlMultiContent.setVisibility(View.VISIBLE);
                contentViewHolder.mTvContent.setVisibility(View.GONE);
                contentViewHolder.mIvHeaderRowImg.setVisibility(View.VISIBLE);
                contentViewHolder.mTvHeaderRowTitle.setVisibility(View.GONE);
                contentViewHolder.mTvHeaderRowSubtitle.setVisibility(View.GONE);
                // Only a non-null URL is turned into a small thumbnail URL; null goes to the image
                // loader as it is, together with the default goods drawable.
                if (content != null) {
                    content = OSSImageBuilder.createThumbImage(content, ImageSizeType.Small);
                }
                mImageLoader.displayUserImage(content, contentViewHolder.mIvHeaderRowImg, R.drawable.global_goods_default);
                break;
            case 2:
                //商品名称
                contentViewHolder.mLlMultiContent.setVisibility(View.VISIBLE);
                contentViewHolder.mTvContent.setVisibility(View.GONE);
                // The cell holds an RptRowHeader serialized as JSON, decoded here to split the
                // goods name (title) from the goods code (subtitle).
                RptRowHeader rowHeader = GsonUtils.fromJson(content, RptRowHeader.class);
                String goodsName = rowHeader.getTitle();
                String goodsCode = rowHeader.getSubtitle();
                // A missing name shows as blank while a missing code shows as '-', so the subtitle
                // line always has visible text.
                if (TextUtils.isEmpty(goodsName)) {
                    goodsName = "";
                }
                if (TextUtils.isEmpty(goodsCode)) {
                    goodsCode = "-";
                }
                contentViewHolder.mTvHeaderRowTitle.setVisibility(View.VISIBLE);
                contentViewHolder.mTvHeaderRowTitle.setText(goodsName);
                contentViewHolder.mTvHeaderRowSubtitle.setText(goodsCode);
                contentViewHolder.mTvHeaderRowSubtitle.setVisibility(View.VISIBLE);
                contentViewHolder.mIvHeaderRowImg.setVisibility(View.GONE);
                break;
            case 4:
                // Formatting runs before the empty check, so an empty formatted quantity still
                // ends up as '-'.
                content = mNumberFormatter.formatQuantity(content);
                contentViewHolder.mLlMultiContent.setVisibility(View.GONE);
                contentViewHolder.mTvContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(content)) {
                    content = "-";
                }
                // Content cannot be null at trim, because TextUtils.isEmpty counts null as empty
                // and '-' was swapped in.
                content = content.trim();
                contentViewHolder.mTvContent.setText(content);
                break;
            case 6:
                // Column 6 is shown as a percentage converted from a decimal string, then gets the
                // same '-' and trim handling as the quantity column.
                content = mNumberFormatter.formatDecimalToPercent(content);
                contentViewHolder.mLlMultiContent.setVisibility(View.GONE);
                contentViewHolder.mTvContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(content)) {
                    content = "-";
                }
                content = content.trim();
                contentViewHolder.mTvContent.setText(content);
                break;
            // Text columns reuse the title view inside the multi-content layout rather than
            // mTvContent, and hide the image and subtitle that columns 1 and 2 may have left
            // visible on a reused holder.
            case 3:
            case 10:
            case 11:
            case 12:
                //普通文本
                contentViewHolder.mTvHeaderRowTitle.setText(TextUtils.isEmpty(content) ? "-" : content);
                contentViewHolder.mTvHeaderRowTitle.setVisibility(View.VISIBLE);
                contentViewHolder.mTvHeaderRowSubtitle.setVisibility(View.GONE);
                contentViewHolder.mIvHeaderRowImg.setVisibility(View.GONE);
                contentViewHolder.mLlMultiContent.setVisibility(View.VISIBLE);
                contentViewHolder.mTvContent.setVisibility(View.GONE);
                break;
            case 13:
                // Column 13 is cut to the yyyy-MM-dd pattern by TimeUtils.subDate before display;
                // an empty result shows '-'.
                content = TimeUtils.subDate(content, "yyyy-MM-dd");
                contentViewHolder.mTvHeaderRowTitle.setText(TextUtils.isEmpty(content) ? "-" : content);
                contentViewHolder.mTvHeaderRowTitle.setVisibility(View.VISIBLE);
                contentViewHolder.mTvHeaderRowSubtitle.setVisibility(View.GONE);
                contentViewHolder.mIvHeaderRowImg.setVisibility(View.GONE);
                contentViewHolder.mLlMultiContent.setVisibility(View.VISIBLE);
                contentViewHolder.mTvContent.setVisibility(View.GONE);
                break;
            case 5:
            case 7:
            case 8:
            case 9:
                // There is no break here: columns 5, 7, 8 and 9 are formatted as money and fall
                // through to default to share its '-' and trim handling. Any other column, such as
                // 0 or 14, reaches default unformatted.
                content = mNumberFormatter.formatMoneyWithSymbol(content);
            default:
                contentViewHolder.mLlMultiContent.setVisibility(View.GONE);
                contentViewHolder.mTvContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(content)) {
                    content = "-";
                }
                content = content.trim();
                contentViewHolder.mTvContent.setText(content);
        }
        // Rows are striped by index, so row 2 is white and row 3 is light grey. The colour is set
        // on every bind so that a reused view never keeps the previous row's shade.
        if (rPos % 2 == 0) {
            contentViewHolder.getItemView().setBackgroundColor(Color.WHITE);
        } else {
            contentViewHolder.getItemView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_lighter));
        }
    }

    @Override
    public void onBindHeaderColumnViewHolder(ViewHolderImpl holder, int cPos) {
        HeaderColumnViewHolder cHolder = (HeaderColumnViewHolder) holder;
        // These are the columns bound as text in the title view. Their headers go to the left slot
        // and all others to the right, and the unused slot is cleared with null so a reused header
        // view shows only one label.
        if (cPos == 2
                || cPos == 10
                || cPos == 12
                || cPos == 13
                || cPos == 11
                || cPos == 3) {
            cHolder.mTvHeaderColumnLeft.setText(mTableDataSource.getColumnHeaderData(cPos));
            cHolder.mTvHeaderColumnRight.setText(null);
        } else {
            cHolder.mTvHeaderColumnLeft.setText(null);
            cHolder.mTvHeaderColumnRight.setText(mTableDataSource.getColumnHeaderData(cPos));
        }
        cHolder.getItemView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getColumnWidth(int column) {
        // Every column starts at the standard content width, and only the listed columns override
        // it; column 4, for example, keeps the content width. The chosen width is passed through
        // the base class's fillSpace before it is returned.
        int width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_width);
        switch (column) {
            case 1:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_img_width);
                break;
            case 2:
            case 10:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width);
                break;
            case 3:
            case 11:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_large_width);
                break;
            case 12:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width);
                break;
            default:
                break;
        }
        return fillSpace(width);
    }

}
