/*
 * Binds each GoodsSkuItems line of a sales sheet to a row: position number, thumbnail, name, code,
 * specs, unit, unit price, quantity, amount, an optional horizontal list of bundle components and
 * a sales-type tag. The unit, price and quantity come from the basic unit or the secondary unit,
 * according to isBasicUnit. A negative getQua forces the type to -1. setupTextColor reads that
 * value to draw the line in red, and setupSalTypeView reads it, when discount editing is allowed,
 * to show the return tag.
 */
package com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.bom.BomGoodsSkuItems;

import java.math.BigDecimal;
import java.util.List;

public class SalSheetDetailListAdapter extends BaseQuickAdapter<GoodsSkuItems, BaseViewHolder> {


    public SalSheetDetailListAdapter(int layoutResId, List<GoodsSkuItems> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSkuItems item) {

        int pos = helper.getAdapterPosition();
        int sortNo = pos + 1;

        // The flag is false only for the last row, so the separator line is treated differently
        // there than on every other row.
        helper.setGone(R.id.line, pos == getItemCount() - 1 ? false : true);

        //1.商品序号
        helper.setText(R.id.tv_sort, String.valueOf(sortNo));
        ImageView iv_goods_cover = (ImageView) helper.getView(R.id.iv_goods_cover);
        // Builds a thumbnail URL of the Normal size type from the cover image before loading it.
        String goodsUrlSmall = OSSImageBuilder.createThumbImage(item.getGoodsCoverImg(), ImageSizeType.Normal);
        InfinityImageLoader.share().displayUserImage(goodsUrlSmall, iv_goods_cover);

        //2.商品名称
        helper.setText(R.id.tv_goods_name, item.getGoodsName());
        //商品编码
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());

        //规格
        SpecTypeValue spec1, spec2;
        spec1 = item.getSpec1();
        spec2 = item.getSpec2();
        // "Red" and "L" give "Red/L", spec2 alone gives "/L", and neither gives "-".
        StringBuilder specBuilder = new StringBuilder();
        if (spec1 != null) {
            specBuilder.append(spec1.getValue());
        }
        if (spec2 != null) {
            specBuilder.append("/").append(spec2.getValue());
        }
        if (spec1 == null && spec2 == null) {
            specBuilder.append("-");
        }
        helper.setText(R.id.tv_spec, specBuilder.toString());

        //数量、单位、单价、金额
        BigDecimal quaBigDecimal;
        boolean basicUnit = item.isBasicUnit();
        //单位
        String unitName = null;
        String unitPrice = null;
        // For the basic unit, the quantity, unit name and price come from the M fields and the
        // plain unit and price; otherwise they come from the P fields of the secondary unit.
        if (basicUnit) {//基本单位
            quaBigDecimal = new BigDecimal(item.getMQua());
            unitName = item.getUnit();
            unitPrice = item.getPrice();
        } else {//副单位
            quaBigDecimal = new BigDecimal(item.getPQua());
            unitName = item.getPUnit();
            unitPrice = item.getPUnitPrice();
        }
        //数量、单位、单价
        helper.setText(R.id.tv_pUnitName, unitName);
        helper.setText(R.id.tv_pUnitPrice, NumberFormatter.share().formatUnitPriceWithSymbol(unitPrice));

        // Weighed items go through the weight formatter and others through the quantity formatter;
        // toPlainString avoids exponent notation, so a value of 1E+1 is passed as "10".
        if (! item.isWeighing() ) {
            helper.setText(R.id.tv_qua, NumberFormatter.share().formatQuantity(quaBigDecimal.toPlainString()));
        } else {

            helper.setText(R.id.tv_qua, NumberFormatter.share().formatWeighing(quaBigDecimal.toPlainString()));
        }
        //金额
        String amoText = item.getAmo();
        helper.setText(R.id.tv_amo, NumberFormatter.share().formatRMBMoney(amoText));

        //销售类型
        int salType = item.getSalType();

        // The sign comes from getQua, not from the displayed unit quantity: "-2" compares below
        // zero and marks the line as a return (-1), whatever getSalType returned.
        BigDecimal quaBigDecimal2 = new BigDecimal(item.getQua());
        if (quaBigDecimal2.compareTo(BigDecimal.ZERO) < 0) {
            salType = -1;
        }
        setupBom(helper,item);
        setupTextColor(helper, salType);

        // When discount editing is not allowed, the special tag replaces any type tag, even on a
        // return, while the text colour still follows salType.
        if (!item.isAllowEditDiscount()) {
            helper.setBackgroundRes(R.id.iv_sal_type, R.drawable.tag_special_default);
        } else {
            setupSalTypeView(helper, salType);
        }
    }

    /**
     * Shows the bundle container and fills a new horizontal adapter when the item has a component
     * list, and hides the container when the list is null. The hide branch is needed because a
     * reused row may still show a previous item's components. An empty but non-null list still
     * shows the container, with no entries.
     */
    private void setupBom(BaseViewHolder helper, GoodsSkuItems item){
        LinearLayout ll_bom_show = helper.getView(R.id.ll_bom_goods);
        RecyclerView mViewBom = helper.getView(R.id.rv_bom_goods);
        List<BomGoodsSkuItems> bomGoodsSkuItemsList = item.getBomGoodsSkuItemsList();
        if (bomGoodsSkuItemsList != null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mViewBom.setLayoutManager(linearLayoutManager);
            SalSheetDetailBomAdapter salSheetDetailBomAdapter = new SalSheetDetailBomAdapter();
            salSheetDetailBomAdapter.bindToRecyclerView(mViewBom);
            salSheetDetailBomAdapter.setNewData(bomGoodsSkuItemsList);
            ll_bom_show.setVisibility(View.VISIBLE);
        }else {
            ll_bom_show.setVisibility(View.GONE);
        }
    }

    private void setupTextColor(BaseViewHolder helper, int salType) {
        // Return (-1) gives red, and every other type gives the default dark colour.
        int textColorInt = salType == -1 ? ContextCompat.getColor(mContext, R.color.red_F74D61) :
                ContextCompat.getColor(mContext, R.color.black_lighter);
        helper.setTextColor(R.id.tv_sort, textColorInt);
        helper.setTextColor(R.id.tv_goods_name, textColorInt);
        // The goods code stays grey on every line, returns included.
        helper.setTextColor(R.id.tv_goods_code, ContextCompat.getColor(mContext, R.color.grey_font_primary));

        helper.setTextColor(R.id.tv_spec, textColorInt);
        helper.setTextColor(R.id.tv_pUnitPrice, textColorInt);
        helper.setTextColor(R.id.tv_qua, textColorInt);
        helper.setTextColor(R.id.tv_amo, textColorInt);
        helper.setTextColor(R.id.tv_pUnitName, textColorInt);
    }

    private void setupSalTypeView(BaseViewHolder helper, int salType) {
        // The sales tag stays for any value not listed below, such as 3 or 4.
        int res = R.drawable.tag_sales_default;
        switch (salType) {
            case -1:
                res = R.drawable.tag_return_default;
                break;
            case 1:
                res = R.drawable.tag_gift_default;
                break;
            case 2:
                res = R.drawable.tag_promote_default;
                break;
            case 5:
                res = R.drawable.tag_coupon_default;
                break;
            case 6:
                res = R.drawable.tag_exchange_default;
                break;
        }
        helper.setBackgroundRes(R.id.iv_sal_type, res);

    }
}
