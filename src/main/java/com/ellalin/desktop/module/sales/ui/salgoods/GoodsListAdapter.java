/*
 * Binds goods to grid cells in two layouts, one with a cover image and one without. Each cell
 * shows the name with a plan tag, the code, a select, weigh or add marker, two prices and the
 * stock. The current sheet supplies the VIP discount, the default price type and the member ID,
 * and these decide the sale price and whether a struck-through original price appears. Stock text
 * comes from a map keyed by goods ID that callers set and clear, and the span size picks the
 * thumbnail size. setBalQuaMap refreshes all rows, while setSheet and setSpanSize only affect rows
 * bound later.
 */
package com.ellalin.desktop.module.sales.ui.salgoods;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.BaseGoods;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.NumberUtils;
import com.ellalin.desktop.module.promotion.ui.plantag.PlanTagUtils;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class GoodsListAdapter extends BaseMultiItemQuickAdapter<Goods, BaseViewHolder> {
    /**
     * View-type values registered with their layouts in the constructor, so each item's type picks
     * the layout used to bind it.
     */
    public static final int NO_IMAGE_MODEL = 0;
    public static final int IMAGE_MODEL = 1;

    private final InfinityImageLoader mImageLoader;
    /**
     * A null sheet means POS prices and no VIP discount.
     */
    private PosSheet mSheet;
    private Map<String, String> mCartQuaMap;
    /**
     * Goods ID to goods carrying the balance quantity; while null, the stock line shows the tip
     * with an empty quantity and no unit.
     */
    private Map<String, Goods> mBalQuaMap;
    private NumberFormatter mNumberFormatter;
    private BizCalculator mBizCalculator;
    private String mSymbol;
    private int mSpanSize = 2;

    public GoodsListAdapter(List<Goods> data) {
        super(data);
        addItemType(NO_IMAGE_MODEL, R.layout.item_goods_no_image);
        addItemType(IMAGE_MODEL, R.layout.item_goods);
        this.mImageLoader = InfinityImageLoader.share();
        this.mBizCalculator = new BizCalculator();
        this.mNumberFormatter = NumberFormatter.share();
        this.mSymbol = mNumberFormatter.getCurrencySymbol();
    }

    public void setSheet(PosSheet sheet) {
        this.mSheet = sheet;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Goods item) {
        // Only the image layout has the promotion flag and the image view. The flag is visible
        // exactly when discount editing is not allowed.
        if (helper.getItemViewType() == IMAGE_MODEL) {
            helper.setVisible(R.id.fl_sales_on, !item.isAllowEditDiscount());
            final ImageView imageView = helper.getView(R.id.iv_goods_img);
            final String iconUrl = this.getImageUrl(item.getGoodsCoverImg());
            mImageLoader.displayUserImage(iconUrl, imageView);
        }
        helper.setText(R.id.tv_goods_name,
                new SpannableStringBuilder()
                .append(PlanTagUtils.createPlanTagSpannable(mContext,
                        TextUtils.isEmpty(item.getPlanTag()) ? "" : item.getPlanTag(),
                        true,
                        ContextCompat.getColor(this.mContext, R.color.orange_f17f2d),
                        ContextCompat.getColor(this.mContext, R.color.white)
                ))
                .append(item.getGoodsName())
        );
        helper.setText(R.id.tv_goods_code, item.getGoodsCode());
        this.setupMultiImg(helper, item);
        this.setupPrice(helper, item);
        this.setupStock(helper, item);
    }

    private void setupMultiImg(BaseViewHolder helper, Goods item) {
        // Packages, multi-SKU goods and goods with package units hide the plus icon and show the
        // select text. Weighing goods show the weigh text instead. All other goods show only the
        // plus icon.
        if (item.isPackage() || item.getSkus() != 0 || item.getPUnitCount() != 0) {
            helper.setGone(R.id.iv_multi_spec, false);
            helper.setGone(R.id.tv_select, true);
            helper.setText(R.id.tv_select, R.string.select);
        } else {
            if (item.isWeighing()) {
                helper.setGone(R.id.iv_multi_spec, false);
                helper.setGone(R.id.tv_select, true);
                helper.setText(R.id.tv_select, R.string.weigh_tag);
                return;
            }
            helper.setGone(R.id.iv_multi_spec, true);
            helper.setGone(R.id.tv_select, false);
            helper.setImageResource(R.id.iv_multi_spec, R.drawable.shouyin_jiahaobai);
        }
    }

    private void setupStock(BaseViewHolder helper, Goods item) {
        String stockText;
        if (this.mBalQuaMap == null) {
            stockText = mContext.getString(R.string.stock_tips, "");
        } else {
            final Goods stockGoods = this.mBalQuaMap.get(item.getGoodsID());
            // Goods absent from the map show a quantity of 0. The unit is appended after the
            // formatted quantity, for example the formatted 5 followed by the unit text.
            final String qua = this.mNumberFormatter.formatQuantity(stockGoods == null ? "0" : stockGoods.getBalQua());
            stockText = mContext.getString(R.string.stock_tips, qua);
            String unit = item.getUnit();
            stockText += unit;
        }
        helper.setText(R.id.tv_stock, stockText);
    }

    private void setupPrice(BaseViewHolder helper, Goods item) {
        final String symbol = mSymbol;
        final String salPrice;
        // Plan-price goods show their item price as the sale price. Other goods show the sheet's
        // discounted price.
        if (this.isShowPlanPrice(item)) {
            salPrice = item.getPrice();
        } else {
            salPrice = this.getPriceWithDiscount(item);
        }
        final String price = this.getSalesPrice(item);

        // Stays 1 unless a sheet exists and the goods allow discounts, so in other cases the
        // discount test below never hides the original price.
        BigDecimal dDiscount = BigDecimal.ONE;
        if (this.mSheet != null && item.isAllowEditDiscount()) {
            dDiscount = NumberUtils.formatBigDecimal(this.mSheet.getVipDiscount(), BigDecimal.ONE);
        }

        String priceText = mNumberFormatter.formatUnitPrice(salPrice);
        helper.setText(R.id.tv_sale_price, symbol + priceText);

        priceText = mNumberFormatter.formatUnitPrice(price);
        priceText = symbol + priceText;
        SpannableString spannableString = new SpannableString(mNumberFormatter.formatUnitPriceWithSymbol(priceText));
        // The strikethrough spans the whole text, including the currency symbol.
        spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_origin_price, spannableString);

        // Plan-price goods always show the struck original. Goods without discounts hide it. For
        // discountable goods it shows only when the VIP discount differs from 1, a member ID is
        // set and the sales price is not zero. For example, a discount of 0.9 with a member and a
        // price of 10 shows the struck 10.
        if (this.isShowPlanPrice(item)) {
            helper.setGone(R.id.tv_origin_price, true);
        } else if (!item.isAllowEditDiscount()) {
            helper.setGone(R.id.tv_origin_price, false);
        } else {
            if ((BigDecimal.ONE.compareTo(dDiscount) != 0) && (this.mSheet == null || !TextUtils.isEmpty(this.mSheet.getVipID()))) {
                if (BigDecimal.ZERO.compareTo(this.mBizCalculator.convertPriceDecimal(price)) != 0) {
                    helper.setGone(R.id.tv_origin_price, true);
                    return;
                }
            }
            helper.setGone(R.id.tv_origin_price, false);
        }
    }

    /**
     * True only for plan types 1, 2 or 3 on goods that allow discounts and have no plan unit.
     */
    private boolean isShowPlanPrice(Goods goods) {
        if (goods != null) {
            int pt = goods.getPlanType();
            if (pt == 1 || pt == 2 || pt == 3) {
                if (goods.isAllowEditDiscount() && TextUtils.isEmpty(goods.getPlanUnit())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the POS price unless the goods allow discounts and the sheet has a member ID. In
     * that case it returns the price for the sheet's default price type without a discount.
     * getDefPriceID is used as an index into DefPriceType.values(), so it must be within that
     * range.
     */
    private String getSalesPrice(Goods item) {
        BaseGoods.DefPriceType defPriceType;
        String price;
        if (!item.isAllowEditDiscount()) {
            price = item.getPosPrice();
        } else if (this.mSheet == null || TextUtils.isEmpty(this.mSheet.getVipID())) {
            price = item.getPosPrice();
        } else {
            defPriceType = BaseGoods.DefPriceType.values()[this.mSheet.getDefPriceID()];
            price = item.priceForType(defPriceType).toPlainString();
        }
        return price;
    }

    /**
     * With a sheet, the price for the sheet's default type has the converted VIP discount applied,
     * whether or not a member ID is set. Goods that disallow discounts always end up with their
     * POS price.
     */
    private String getPriceWithDiscount(Goods item) {
        BaseGoods.DefPriceType type;
        String price;
        if (this.mSheet == null) {
            price = item.getPosPrice();
        } else {
            type = BaseGoods.DefPriceType.values()[mSheet.getDefPriceID()];
            price = item.priceForType(type, this.mBizCalculator.convertDiscount(mSheet.getVipDiscount())).toPlainString();
        }
        return !item.isAllowEditDiscount() ? item.getPosPrice() : price;
    }

    /**
     * An empty URL gives an empty string. A span of 4 or more uses the Bigger thumbnail, and every
     * other span uses VeryBigger.
     */
    private String getImageUrl(String originUrl) {
        if (TextUtils.isEmpty(originUrl)) {
            return "";
        }

        ImageSizeType sizeType;
        if (this.mSpanSize >= 4) {
            sizeType = ImageSizeType.Bigger;
        } else if (this.mSpanSize >= 2) {
            sizeType = ImageSizeType.VeryBigger;
        } else {
            sizeType = ImageSizeType.VeryBigger;
        }
        return OSSImageBuilder.createThumbImage(originUrl, sizeType);
    }

    public void clearBalQuaMap() {
        this.mBalQuaMap = null;
    }

    /**
     * The first map passed becomes the stored map itself, and later calls merge into that same
     * object, so a repeated goods ID takes the newer entry. All rows are then rebound to show the
     * new stock.
     */
    public void setBalQuaMap(Map<String, Goods> data) {
        if (this.mBalQuaMap == null) {
            this.mBalQuaMap = data;
        }
        this.mBalQuaMap.putAll(data);
        notifyDataSetChanged();
    }

    public void clearCartQuaMap() {
        this.mCartQuaMap = null;
    }

    public void setCartQuaMap(Map<String, String> data) {
        this.mCartQuaMap = data;
    }

    /**
     * Only rows bound after this call use the new thumbnail size.
     */
    public void setSpanSize(int spanSize) {
        this.mSpanSize = spanSize;
    }
}
