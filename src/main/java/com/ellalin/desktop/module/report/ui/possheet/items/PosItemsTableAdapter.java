/*
 * Binds the goods-item table whose columns come from PosItemsSourceImp, using that class's public
 * column constants so layout decisions follow its numbering. Column 1 shows a small thumbnail, and
 * column 2 decodes RptRowHeader JSON into a name and a code. Every other column shows its string
 * in a single text view. Only the name column header is left-aligned, a few columns get wider
 * fixed widths, and rows alternate white and light grey.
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
import com.ellalin.desktop.module.report.adapter.RptTableAdapter;
import com.ellalin.desktop.module.report.bean.RptRowHeader;

public class PosItemsTableAdapter extends RptTableAdapter {
    public PosItemsTableAdapter(Context context, TableDataSource<String, RptRowHeader, String, String> tableDataSource) {
        super(context, tableDataSource);
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int rPos, int cPos) {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // With PosItemsSourceImp as the source, values arrive already formatted, so this adapter
        // only picks the view and substitutes '-' for empty text.
        String content = mTableDataSource.getItemData(rPos, cPos);
        if (cPos == PosItemsSourceImp.COLUMN_INDEX_GOODS_IMG_URL) {
            //商品图片
            contentViewHolder.mLlMultiContent.setVisibility(View.VISIBLE);
            contentViewHolder.mTvContent.setVisibility(View.GONE);
            contentViewHolder.mIvHeaderRowImg.setVisibility(View.VISIBLE);
            contentViewHolder.mTvHeaderRowTitle.setVisibility(View.GONE);
            contentViewHolder.mTvHeaderRowSubtitle.setVisibility(View.GONE);
            // A null URL skips thumbnail building and goes straight to the image loader along with
            // the default goods drawable.
            if (content != null) {
                content = OSSImageBuilder.createThumbImage(content, ImageSizeType.Small);
            }
            mImageLoader.displayUserImage(content, contentViewHolder.mIvHeaderRowImg, R.drawable.global_goods_default);
        } else if (cPos == PosItemsSourceImp.COLUMN_INDEX_GOODS_NAME) {
            //商品名称
            contentViewHolder.mLlMultiContent.setVisibility(View.VISIBLE);
            contentViewHolder.mTvContent.setVisibility(View.GONE);
            // Cell 2 holds JSON written by PosItemsSourceImp.convertRowData: the title is the
            // goods name and the subtitle the goods code.
            RptRowHeader rowHeader = GsonUtils.fromJson(content, RptRowHeader.class);
            String goodsName = rowHeader.getTitle();
            String goodsCode = rowHeader.getSubtitle();
            // An empty name is shown blank and an empty code as '-'.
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
        } else {
            //普通文本
            contentViewHolder.mLlMultiContent.setVisibility(View.GONE);
            contentViewHolder.mTvContent.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(content)) {
                content = "-";
            }
            // Content is non-null at this point because the empty check above replaces null with
            // '-'.
            content = content.trim();
            contentViewHolder.mTvContent.setText(content);
        }
        // Even rows are white and odd rows light grey, so row 1 is grey and row 2 white.
        if (rPos % 2 == 0) {
            contentViewHolder.getItemView().setBackgroundColor(Color.WHITE);
        } else {
            contentViewHolder.getItemView().setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_lighter));
        }
    }

    @Override
    public void onBindHeaderColumnViewHolder(ViewHolderImpl holder, int cPos) {
        HeaderColumnViewHolder cHolder = (HeaderColumnViewHolder) holder;
        // Only the name column header sits on the left. Every other header, including the empty
        // one over the image column, goes to the right slot, and the other slot is cleared.
        if (cPos == PosItemsSourceImp.COLUMN_INDEX_GOODS_NAME) {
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
        // Columns keep the default content width unless overridden here. The image column uses the
        // image width, the name and the two ID columns share the detail name width, and the spec,
        // shop and warehouse columns use the large width. The result goes through fillSpace from
        // the base class.
        int width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_width);
        switch (column) {
            case PosItemsSourceImp.COLUMN_INDEX_GOODS_IMG_URL:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_img_width);
                break;
            case PosItemsSourceImp.COLUMN_INDEX_GOODS_NAME:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width);
                break;
            case PosItemsSourceImp.COLUMN_INDEX_SPEC:
            case PosItemsSourceImp.COLUMN_INDEX_SHOP_NAME:
            case PosItemsSourceImp.COLUMN_INDEX_BASE_NAME:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_content_large_width);
                break;
            case PosItemsSourceImp.COLUMN_INDEX_SHEET_ID:
            case PosItemsSourceImp.COLUMN_INDEX_SIGN_ID:
                width = mResource.getDimensionPixelOffset(R.dimen.rpt_table_detail_name_width);
                break;
            default:
                break;
        }
        return fillSpace(width);
    }

}
