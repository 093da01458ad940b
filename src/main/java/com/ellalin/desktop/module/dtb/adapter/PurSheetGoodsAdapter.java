/*
 * Binds each goods line of an order sheet: row number, image, name, code, quantity, price and
 * amount, an optional remark, and an SKU grid. Quantity, unit and price come from the package unit
 * when one is set, and from the base unit otherwise. For items with SKUs, createTwoSpecSku turns
 * the flat SKU list into row values, column values and a key-to-SKU map, which
 * SkuPreviewExcelAdapter renders. Delete clicks and row clicks both go to the one listener set
 * through setOnOrderGoodsClickListener.
 */
package com.ellalin.desktop.module.dtb.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.exceltable.ExcelTable;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;
import com.ellalin.desktop.module.dtb.ui.purdetail.excel.SkuPreviewExcelAdapter;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PurSheetGoodsAdapter extends BaseQuickAdapter<OrderGoodsItems, BaseViewHolder> {

    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();
    private NumberFormatter mNumberFormatter = NumberFormatter.share();
    private OnItemGoodsDeleteListener mOnItemDeleteListener;
    /**
     * Type 3 draws price, quantity and amount in red; any other value, including the default 0,
     * draws them black. Rows already bound keep their colour until they are bound again.
     */
    private int mDtbType;

    public PurSheetGoodsAdapter(int layoutResId, List<OrderGoodsItems> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderGoodsItems item) {
        String price_text, amo_text;
        // Row numbers are 1-based, taken from the adapter position.
        holder.setText(R.id.tv_no, String.valueOf(holder.getAdapterPosition() + 1));
        ImageView imageView = holder.getView(R.id.iv_goods_img);
        mImageLoader.displayUserImage(item.getGoodsCoverImg(), imageView);
        holder.setText(R.id.tv_goods_name, item.getGoodsName());
        holder.setText(R.id.tv_goods_code, item.getGoodsCode());
        if (mDtbType == 3){
            holder.setTextColor(R.id.tv_pur_price, ContextCompat.getColor(mContext, R.color.red_F74D61))
                    .setTextColor(R.id.tv_qua, ContextCompat.getColor(mContext, R.color.red_F74D61))
                    .setTextColor(R.id.tv_amo, ContextCompat.getColor(mContext, R.color.red_F74D61));
        }else{
            holder.setTextColor(R.id.tv_pur_price, ContextCompat.getColor(mContext, R.color.black))
                    .setTextColor(R.id.tv_qua, ContextCompat.getColor(mContext, R.color.black))
                    .setTextColor(R.id.tv_amo, ContextCompat.getColor(mContext, R.color.black));
        }
        // An empty package unit selects the base quantity and unit. Otherwise the package quantity
        // and unit are shown, and the same test picks the matching price further down.
        if(TextUtils.isEmpty(item.getPUnit())){
            holder.setText(R.id.tv_qua, mNumberFormatter.formatQuantity(item.getMQua()));
            holder.setText(R.id.tv_pur_unit, item.getUnit());
        }else {
            // 包装规格的数量
            holder.setText(R.id.tv_qua, mNumberFormatter.formatQuantity(item.getPQua()));
            holder.setText(R.id.tv_pur_unit, item.getPUnit());
        }
        if (PriceUtils.isShowPurPrice()) {
            if(TextUtils.isEmpty(item.getPUnit())){
                price_text = mNumberFormatter.formatMoneyWithSymbol(item.getPrice());
            }else {
                price_text = mNumberFormatter.formatMoneyWithSymbol(item.getPUnitPrice());
            }
            // The amount is the same whichever unit is shown.
            amo_text = mNumberFormatter.formatMoneyWithSymbol(item.getAmo());
        } else {
            // When purchase prices are hidden, both price and amount are masked.
            price_text = "***";
            amo_text = "***";
        }
        holder.setText(R.id.tv_pur_price, price_text);
        holder.setText(R.id.tv_amo, amo_text);
        // Items flagged as having no SKUs hide the whole SKU section.
        if(!item.isNoneSku()){
            ExcelTable sku_table = holder.getView(R.id.et_goods_sku);
            initSkuInputAdapter(holder, item, sku_table);
        }else {
            holder.setGone(R.id.ll_goods_sku,false);
        }

        if (TextUtils.isEmpty(item.getRemark())) {
            holder.setGone(R.id.ll_remark, false);
        } else {
            holder.setGone(R.id.ll_remark, true);
            holder.setText(R.id.tv_remark, item.getRemark());
        }

        // Handlers are reattached on every bind, so each click reports the item bound most
        // recently to this holder.
        holder.getView(R.id.iv_delete).setOnClickListener(view -> {
            if (mOnItemDeleteListener != null){
                mOnItemDeleteListener.onGoodsDelete(item);
            }
        });

        holder.getView(R.id.ll_order_goods).setOnClickListener(view -> {
            if (mOnItemDeleteListener != null){
                mOnItemDeleteListener.onGoodsClick(item);
            }
        });
    }



    /**
     * getSkuDatas must not be null, since isEmpty is called on it directly. A new preview adapter
     * is built on every bind, with zero-count cells not shown.
     */
    private void initSkuInputAdapter(BaseViewHolder holder, OrderGoodsItems item, ExcelTable excelTable) {
        if (!item.getSkuDatas().isEmpty()) {
            holder.setGone(R.id.ll_goods_sku,true);

            TwoDSpecSku setterSkuCount = createTwoSpecSku(item);
            SkuPreviewExcelAdapter skuPreviewExcelAdapter = new SkuPreviewExcelAdapter(mContext, setterSkuCount,item.getEntID());
            skuPreviewExcelAdapter.isShowSkuZero(false);
            excelTable.setAdapter(skuPreviewExcelAdapter);
        } else {
            holder.setGone(R.id.ll_goods_sku,false);
        }
    }

    /**
     * Example with two spec types: SKUs (Red,S), (Red,M) and (Blue,S) give rows {Red, Blue} and
     * columns {S, M}, and each SKU is stored under the key for its pair. Duplicates are merged by
     * SpecTypeValue's equals and hashCode, and HashSet order is arbitrary, which is why both lists
     * are sorted afterwards.
     */
    private TwoDSpecSku createTwoSpecSku(OrderGoodsItems item) {

        TwoDSpecSku twoDSpecSku = new TwoDSpecSku();
        List<Sku> numbers = item.getSkuDatas();

        Set<SpecTypeValue> setDataList1 = new HashSet<>();
        Set<SpecTypeValue> setDataList2 = new HashSet<>();
        HashMap<String, Sku> numbersMap = new HashMap<>();

        List<SpecType> specTypeList = item.getSpecTypeList();
        twoDSpecSku.setNumbers(numbers);

        List<SpecTypeValue> list1;
        List<SpecTypeValue> list2;

        // Only a value of exactly 2 takes the two-axis path. specTypeList must then hold at least
        // two entries.
        if (item.getSkus() == 2) {
            for (Sku number : numbers) {
                SpecTypeValue specTypeValue1 = number.getSpec1();
                SpecTypeValue specTypeValue2 = number.getSpec2();
                setDataList1.add(specTypeValue1);
                setDataList2.add(specTypeValue2);
                // A later SKU with the same pair key replaces the earlier one in the map.
                String key = Sku.getUniqueKey(specTypeValue1, specTypeValue2);
                numbersMap.put(key, number);
            }
            list1 = specTypeList.get(0).getSpecTypeValueList();
            list2 = specTypeList.get(1).getSpecTypeValueList();
        } else {
            // With one spec type, a single synthetic row labelled with the localized "quantity"
            // string is used, and each SKU's key pairs it with spec1.
            SpecTypeValue specTypeValue1 = new SpecTypeValue();
            specTypeValue1.setValue(mContext.getString(R.string.quantity));
            setDataList1.add(specTypeValue1);
            for (Sku number : numbers) {
                SpecTypeValue specTypeValue2 = number.getSpec1();
                setDataList2.add(specTypeValue2);
                String key = Sku.getUniqueKey(specTypeValue1, specTypeValue2);
                numbersMap.put(key, number);
            }
            // A null reference list leaves the one-element row list unsorted.
            list1 = null;
            list2 = specTypeList.get(0).getSpecTypeValueList();
        }

        List<SpecTypeValue> specTypeValueList1 = new ArrayList<>(setDataList1);
        List<SpecTypeValue> specTypeValueList2 = new ArrayList<>(setDataList2);
        sortSpecTypeValueList(list1, specTypeValueList1);
        sortSpecTypeValueList(list2, specTypeValueList2);

        twoDSpecSku.setSpecTypeValueList1(specTypeValueList1);
        twoDSpecSku.setSpecTypeValueList2(specTypeValueList2);

        twoDSpecSku.setNumbersMap(numbersMap);

        return twoDSpecSku;
    }


    /**
     * Moves every value found in sortList to the front of list, in sortList's order. Values absent
     * from sortList keep their relative order after them. Example: sortList [S, M, L] and list [M,
     * X, S] become [S, M, X]. A null sortList leaves list unchanged.
     */
    private void sortSpecTypeValueList(List<SpecTypeValue> sortList, List<SpecTypeValue> list) {
        if (sortList != null) {
            int index = 0;
            for (SpecTypeValue bean : sortList) {
                if (list.contains(bean)) {
                    list.remove(bean);
                    list.add(index, bean);
                    index++;
                }
            }
        }
    }


    /**
     * One listener receives both delete clicks and row clicks.
     */
    public void setOnOrderGoodsClickListener(OnItemGoodsDeleteListener onOrderGoodsClickListener) {
        this.mOnItemDeleteListener = onOrderGoodsClickListener;
    }

    public void setDtbType(int dtbType){
        mDtbType = dtbType;
    }

    public interface OnItemGoodsDeleteListener {
        void onGoodsDelete(OrderGoodsItems goods);
        void onGoodsClick(OrderGoodsItems goods);
    }
}
