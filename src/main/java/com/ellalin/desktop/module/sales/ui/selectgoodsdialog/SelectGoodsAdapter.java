/*
 * Binds each goods SKU to one list row showing a cover thumbnail, name, code, currency symbol, a
 * price with its unit, and a spec line. Prices depend on a price type index and a VIP discount
 * stored by setCalculatePriceInfo. convert reads both on every bind, so rows already drawn keep
 * their old prices until they are rebound.
 */
package com.ellalin.desktop.module.sales.ui.selectgoodsdialog;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.utils.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

public class SelectGoodsAdapter extends BaseQuickAdapter<GoodsSkuItems, BaseViewHolder> {

    private final InfinityImageLoader mImageLoader;
    private final String mSymbol;
    private final NumberFormatter mNumberFormatter;

    /**
     * Ordinal into DefPriceType. It defaults to 0 and must be a valid index, or convert throws
     * ArrayIndexOutOfBoundsException.
     */
    private int mDefPriceId;
    /**
     * Null until setCalculatePriceInfo runs, and passed to priceForType as it stands.
     */
    private BigDecimal mVipDiscount;

    public SelectGoodsAdapter(List<GoodsSkuItems> data) {
        super(R.layout.item_goods_list, data);
        mImageLoader = InfinityImageLoader.share();
        mSymbol = PriceUtils.getSymbol();
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsSkuItems item) {
        String goodsCoverImg = item.getGoodsCoverImg();
        String goodsName = item.getGoodsName();
        String goodsCode = item.getGoodsCode();
        String unit;

        boolean isBasicUnit = item.isBasicUnit();
        BaseGoodsSkuItems.DefPriceType priceType = BaseGoodsSkuItems.DefPriceType.values()[mDefPriceId];
        String goodsPrice;
        // Basic-unit SKUs take their price and unit from the item itself. Other SKUs use the
        // package-unit object for the price and getPUnit for the label, so the row reads the
        // formatted price, a slash, and that unit.
        if (isBasicUnit) {
            goodsPrice = item.priceForType(priceType, mVipDiscount).toPlainString();
            unit = item.getUnit();
        } else {
            goodsPrice = item.getGoodsPUnit().priceForType(priceType, mVipDiscount).toPlainString();
            unit = item.getPUnit();
        }
        String fillUrl = OSSImageBuilder.createThumbImage(goodsCoverImg, ImageSizeType.Bigger);
        String price = mNumberFormatter.formatUnitPrice(goodsPrice);
        ImageView ivGoodsCover = helper.getView(R.id.iv_goods_cover);
        mImageLoader.displayUserImage(fillUrl, ivGoodsCover);
        helper.setText(R.id.tv_goods_name, goodsName)
                .setText(R.id.tv_goods_code, goodsCode)
                .setText(R.id.tv_symbol, mSymbol)
                .setText(R.id.tv_goods_price, price + "/" + unit)
                .setText(R.id.tv_goods_spec, createSpecName(item))
                .setVisible(R.id.tv_goods_spec, isKnowSpec(item));
    }

    /**
     * Joins the spec values with a comma. For example, spec1 "Red" with spec2 "L" gives "Red,L",
     * spec1 alone gives "Red", spec2 alone gives ",L", and neither gives an empty string.
     */
    private static String createSpecName(GoodsSkuItems item) {
        StringBuilder builder = new StringBuilder();
        SpecTypeValue spec1 = item.getSpec1();
        SpecTypeValue spec2 = item.getSpec2();
        if (spec1 != null) {
            builder.append(spec1.getValue());
        }
        if (spec2 != null) {
            builder.append(",").append(spec2.getValue());
        }
        return builder.toString();
    }

    /**
     * The spec text is made visible only for items whose type is 1.
     */
    private boolean isKnowSpec(GoodsSkuItems item) {
        return item.getType() == 1;
    }

    public void setCalculatePriceInfo(int defPriceId, String vipDiscount) {
        mDefPriceId = defPriceId;
        // The discount string is converted once here, not on every bind.
        mVipDiscount = NumberUtils.formatBigDecimal(vipDiscount);
    }
}
