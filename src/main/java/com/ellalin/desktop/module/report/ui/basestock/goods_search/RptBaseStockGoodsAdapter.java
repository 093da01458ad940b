/*
 * Binds each base's stock row in a list: index, name, code, formatted quantity and icon, with an
 * optional SKU table below. Position 0 is treated as an aggregate row, with a fixed icon and no
 * click listener. Later positions load the base image and report clicks on the info area. One show
 * flag, changed through setShowBaseStock, controls whether SKU tables are built and shown and
 * whether rows are striped. Changing it rebinds every row.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_search;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.android.widget.exceltable.ExcelTable;
import com.ellalin.android.widget.exceltable.TableAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.bas.BaseStock;
import com.ellalin.desktop.common.format.NumberFormatter;

public class RptBaseStockGoodsAdapter extends BaseQuickAdapter<BaseStockGoods, BaseViewHolder> {
    /**
     * True by default. When false, no tables are built or shown, and rows at even positions get a
     * grey background.
     */
    private boolean isShowBaseStock = true;
    private final NumberFormatter mNumberFormatter = NumberFormatter.share();
    private final InfinityImageLoader mImageLoader = InfinityImageLoader.share();

    public RptBaseStockGoodsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseStockGoods item) {
        int pos = helper.getAdapterPosition();
        // Positions start at zero, so the first, third and fifth rows on screen (positions 0, 2,
        // 4) count as striped.
        boolean isStripe = (pos % 2 == 0);
        boolean hasSku = item.getSkus() != 0;
        BaseStock baseStock = item.getBaseStock();
        String baseCode = baseStock.getBaseCode();
        String balQua = baseStock.getBalQua();

        // base icon
        initBaseImg(helper, pos, baseStock);

        // goods sku excel
        initBaseStockGoodsExcel(helper, item);

        // base info
        int baseInfoBgColor = isStripe && !isShowBaseStock ? R.color.grey_F8F8F8 : R.color.white;
        // Stripes apply only while tables are hidden, so rows that show a table stay white.
        baseInfoBgColor = ContextCompat.getColor(mContext, baseInfoBgColor);
        helper.itemView.setBackgroundColor(baseInfoBgColor);
        // The index shown starts at one, and an empty base code shows "-". The table and its
        // bottom line are visible only when the flag is on and the SKU count is nonzero.
        helper.setText(R.id.tv_index, String.valueOf(pos + 1))
                .setText(R.id.tv_base_name, baseStock.getBaseName())
                .setText(R.id.tv_base_code, TextUtils.isEmpty(baseCode) ? "-" : baseCode)
                .setText(R.id.tv_inv_num, mNumberFormatter.formatQuantity(balQua))
                .setGone(R.id.table_base, isShowBaseStock && hasSku)
                .setGone(R.id.view_bottom_line, isShowBaseStock && hasSku);

        // Position 0 is not a real base, so only later rows register the info area for child
        // clicks.
        if (isRealBaseItem(pos)) {
            helper.addOnClickListener(R.id.ll_base_stock_info);
        }
    }


    /**
     * base icon
     */
    private void initBaseImg(BaseViewHolder helper, int pos, BaseStock baseStock) {
        ImageView baseImage = (ImageView) helper.getView(R.id.img_icon);
        if (isRealBaseItem(pos)) {
            String baseImg = baseStock.getBaseImg();
            // A thumbnail URL is built only for a non-empty path. Otherwise an empty string is
            // passed to the loader along with the fallback drawable.
            baseImg = TextUtils.isEmpty(baseImg) ? "" : OSSImageBuilder.createThumbImage(baseImg, ImageSizeType.Normal);
            mImageLoader.displayUserImage(baseImg, baseImage, R.drawable.bad);
        } else {
            baseImage.setImageResource(R.drawable.global_allwarehouse_default);
        }
    }

    /**
     * Reuses the table's current adapter when it already shows the same goods ID, swapping in only
     * the new cell cache. Otherwise it installs a new adapter. Nothing happens when the row has no
     * source or tables are hidden.
     */
    private void initBaseStockGoodsExcel(BaseViewHolder helper, BaseStockGoods item) {
        GoodsStockSourceImp sourceImp = item.getSourceImp();
        if (sourceImp != null && isShowBaseStock) {
            ExcelTable excelTable = (ExcelTable) helper.getView(R.id.table_base);
            TableAdapter adapter = excelTable.getAdapter();
            if (adapter == null) {
                initRptGoodsSkuExcelAdapter(sourceImp, excelTable);
            } else {
                // The cast relies on every adapter set on this table coming from
                // initRptGoodsSkuExcelAdapter.
                RptGoodsSkuExcelAdapter rptAdapter = (RptGoodsSkuExcelAdapter)adapter;
                String goodsID = rptAdapter.getData().getGoodsID();
                String sourceGoodsID = sourceImp.getGoodsID();
                // For the same goods ID only the cells change; the title arrays of the source
                // already held are kept.
                if (goodsID != null && goodsID.equals(sourceGoodsID))
                    rptAdapter.updateExcelGoodsSku(sourceImp.getItemsCache());
                else
                    initRptGoodsSkuExcelAdapter(sourceImp, excelTable);
            }
        }
    }

    private void initRptGoodsSkuExcelAdapter(GoodsStockSourceImp sourceImp, ExcelTable excelTable) {
        excelTable.setAdapter(new RptGoodsSkuExcelAdapter(mContext, sourceImp));
        excelTable.enableInterceptYTouchEvent(false);
    }

    public boolean isShowBaseStock() {
        return isShowBaseStock;
    }

    /**
     * A full refresh is needed because the flag affects the background, visibility and table
     * building of every row.
     */
    public void setShowBaseStock(boolean showBaseStock) {
        isShowBaseStock = showBaseStock;
        notifyDataSetChanged();
    }

    private boolean isRealBaseItem(int position) {
        return position > 0;
    }

}
