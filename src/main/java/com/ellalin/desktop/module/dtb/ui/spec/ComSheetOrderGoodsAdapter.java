/*
 * Renders the goods lines of an order sheet in a slide-to-delete list, always with one row layout.
 * The inner MultiItemTypeSupport reads getSkus as a string. A "null" value is reset to 0 and
 * logged together with the local goods record, and any other value is parsed as the row type.
 * convert fills the shared fields in showDefaultData, then picks by that skus value whether to
 * hide the SKU list, build a single-spec table or build a two-spec preview table. Prices are
 * masked when PriceUtils.isShowPurPrice is false, and clickPosition is shared across rows and
 * cleared once its row is bound.
 */
package com.ellalin.desktop.module.dtb.ui.spec;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.adapter.MultiItemTypeSupport;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.android.widget.exceltable.ExcelTable;
import com.ellalin.android.widget.exceltable.TableAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;
import com.ellalin.desktop.module.dtb.ui.purdetail.excel.SkuPreviewExcelAdapter;
import com.ellalin.desktop.module.dtb.ui.purdetail.excel.singlespecskuexcel.SingleSpecSkuExcel;
import com.ellalin.desktop.module.dtb.ui.purdetail.excel.singlespecskuexcel.SingleSpecSkuExcelAdapter;
import com.ellalin.desktop.module.dtb.ui.purdetail.excel.singlespecskuexcel.SingleSpecSkuSourceImp;
import com.ellalin.desktop.module.dtb.ui.slidedeleteview.SlideMutilBaseAdapter;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.ui.widget.DashLineView;
import com.ellalin.desktop.utils.PriceUtils;
import com.ellalin.desktop.utils.SkuUtils;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComSheetOrderGoodsAdapter extends SlideMutilBaseAdapter<OrderGoodsItems> {
    private static final int TYPE_COUNT = 1;
    /**
     * -1 means no row; the fill methods put it back to -1 when the row at this position is bound.
     */
    private int clickPosition = -1;
    private NumberFormatter mNumberFormatter = NumberFormatter.share();
    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();
    private String mPriceSymbol;
    private int mSheetType;

    public ComSheetOrderGoodsAdapter(Context context, List<OrderGoodsItems> mDatas, int sheetType, boolean isShowPrice) {
        super(context, mDatas, new MultiItemTypeSupport<OrderGoodsItems>() {
            @Override
            public int getViewTypeCount() {
                return TYPE_COUNT;
            }

            @Override
            public int getLayoutId(int position, OrderGoodsItems orderGoodsItems) {
                // getLayoutId runs before convert in getView, so a null skus value is already 0
                // when showDefaultCartGoods branches on it and takes the no-table path.
                if ("null".equals(String.valueOf(orderGoodsItems.getSkus()))) {
                    // The item itself is modified here, so the change persists in the adapter's
                    // data.
                    orderGoodsItems.setSkus(0);//兼容skus为0意外情况
                    remarkException(orderGoodsItems);
                }
                 return R.layout.item_pur_detail_goods_double;
            }

            @Override
            public int getItemViewType(int position, OrderGoodsItems orderGoodsItems) {
                // A skus value such as "2" gives type 2, and anything that does not parse leaves
                // -1 and is logged.
                int type = -1;
                String skeType = String.valueOf(orderGoodsItems.getSkus());
                try {
                    type = Integer.parseInt(skeType);
                } catch (Exception e) {
                    remarkException(orderGoodsItems);
                }
                return type;
            }

            // Looks the goods up by ID in local storage and logs the order line and the stored
            // goods as JSON only on success; a lookup error is ignored.
            private void remarkException(OrderGoodsItems orderGoodsItems) {
                String goodsID = orderGoodsItems.getGoodsID();
                GoodsLocalDataService localDataService = new GoodsLocalDataService();
                localDataService.getGoods(goodsID, new OnResponseCallback<Goods>() {
                    @Override
                    public void success(Goods data) {
                        Logger.t("ComSheetOrderGoodsAdapter").e("单据商品数据异常: orderGoodsItems json = " + GsonUtils.toJson(orderGoodsItems)
                                + " 本地商品: Goods json = " + GsonUtils.toJson(data));
                    }

                    @Override
                    public void error(int errorNo, String strMsg) {

                    }
                });
            }
        });
        this.mSheetType = sheetType;
        // The currency symbol is read once here and then prefixed to every unit price and line
        // amount.
        mPriceSymbol = PriceUtils.getSymbol();
    }


    @Override
    public ImageView getRightIcon(int position) {
        return null;
    }

    @Override
    public void convert(ViewHolder holder, OrderGoodsItems item) {
        int layoutId = holder.getLayoutId();
        // getLayoutId always returns this layout, so every row goes through showDefaultCartGoods.
        if (layoutId == R.layout.item_pur_detail_goods_double) {
            showDefaultCartGoods(holder, item);
        }
    }


    public void showDefaultCartGoods(ViewHolder holder, OrderGoodsItems item) {
        showDefaultData(holder, item);
        String skeType = String.valueOf(item.getSkus());
        // "0" hides the SKU list and "1" builds a single-spec table. Any other value, for example
        // "2", builds the two-spec table, which needs at least two spec types on the item.
        if (skeType.equals("0")) {
            fillNoneTable(holder);
        } else if (skeType.equals("1")) {
            fillSingleTable(item, holder);
        } else {
            fillMultiTable(item, holder);
        }

    }


    public void showSingleCartGoods(ViewHolder holder, OrderGoodsItems item) {
        showDefaultData(holder, item);
        // Unlike showDefaultCartGoods, every non-zero skus value here goes to the single-spec
        // table.
        String skeType = String.valueOf(item.getSkus());
        if (skeType.equals("0")) {
            fillNoneTable(holder);
        } else {
            fillSingleTable(item, holder);
        }
    }

    private void fillNoneTable(ViewHolder holder) {
        ExcelTable excel_goods_sku = holder.getView(R.id.et_goods_sku);
        // The table is set visible, while the SKU list container and its dash line are hidden.
        excel_goods_sku.setVisibility(View.VISIBLE);
        holder.getView(R.id.fl_pur_sku).setVisibility(View.GONE);
        holder.getView(R.id.pur_dash_line).setVisibility(View.GONE);
    }


    public void showNullCartGoods(ViewHolder holder, OrderGoodsItems item) {
        showDefaultData(holder, item);
    }

    public void showDefaultData(ViewHolder holder, OrderGoodsItems item) {
        // The serial shown is one-based, so the row at position 0 shows "1".
        int startPosition = holder.getPosition();
        startPosition = startPosition + 1;

        //序号
        TextView tvPurItemSerial = holder.getView(R.id.tv_item_pur_serial);
        tvPurItemSerial.setText(String.valueOf(startPosition));
        //商品名称
        TextView tvPurItemName = holder.getView(R.id.tv_item_pur_name);
        String mGoodsName = item.getGoodsName();
        tvPurItemName.setText(mGoodsName);

        //商品编码
        TextView tvPurItemNo = holder.getView(R.id.tv_item_pur_no);
        String mGoodsCode = item.getGoodsCode();
        tvPurItemNo.setText(mGoodsCode);

        //商品单价
        String strPUnitPrice = null;
        // When a purchase unit is set, the price per purchase unit is shown; otherwise the base
        // price is shown. The quantity below uses the same test, so price and quantity stay in the
        // same unit.
        if (!TextUtils.isEmpty(item.getPUnit())) {
            strPUnitPrice = item.getPUnitPrice();
        } else {
            strPUnitPrice = item.getPrice();
        }

        strPUnitPrice = mNumberFormatter.formatUnitPrice(strPUnitPrice);
        final String PriceFormat = mPriceSymbol + PriceUtils.replacePrice(strPUnitPrice, true);

        // The top separator is hidden only for the first row.
        if (holder.getPosition() == 0) {
            holder.setVisible(R.id.top_line_holder, false);
        } else {
            holder.setVisible(R.id.top_line_holder, true);
        }

        String remark = item.getRemark();
        // An empty or null remark hides both the remark line and its dash line.
        if (!TextUtils.isEmpty(remark)) {
            holder.setVisible(R.id.rv_remark, true);
            holder.setVisible(R.id.pur_remark_dash_line, true);
            holder.setText(R.id.rv_remark, mContext.getString(R.string.remark_hint) + remark);
        } else {
            holder.setVisible(R.id.rv_remark, false);
            holder.setVisible(R.id.pur_remark_dash_line, false);
        }
        //商品数量
        String strMQuaFormat = null;
        String strUnitName = null;
        TextView tvItemPurCount = holder.getView(R.id.tv_item_pur_count);

        if (TextUtils.isEmpty(item.getPUnit())) {
            strMQuaFormat = item.getMQua();
            strUnitName = item.getUnit();
        } else {
            strMQuaFormat = item.getPQua();
            strUnitName = item.getPUnit();
        }
        // This formatted quantity is also what compareWithZero checks to choose the text colour.
        strMQuaFormat = mNumberFormatter.formatInt(strMQuaFormat);
        tvItemPurCount.setText(mContext.getString(R.string.xx_style_pur_count_xx_unit, strMQuaFormat, strUnitName));

        //商品总金额
        String mAmo = item.getAmo();
        String moneyFormat = mNumberFormatter.formatUnitPrice(mAmo);
        String moneySymbol = PriceUtils.replacePrice(moneyFormat, true);
        String strMAmoFormat = mPriceSymbol + moneySymbol;

        TextView tvItemPurPrice = holder.getView(R.id.tv_item_pur_price);
        TextView tvItemPurTotalPrice = holder.getView(R.id.tv_item_pur_total_price);
        // When purchase prices may not be shown, the unit price and the line total both read
        // "***".
        if (PriceUtils.isShowPurPrice()) {
            tvItemPurPrice.setText(PriceFormat);
            tvItemPurTotalPrice.setText(strMAmoFormat);
        } else {
            tvItemPurPrice.setText("***");
            tvItemPurTotalPrice.setText("***");
        }

        //商品图片
        ImageView ivItemPurGoods = holder.getView(R.id.iv_item_pur_goods);
        String goodsCoverImg = item.getGoodsCoverImg();
        String imgUrl = null;
        // An empty cover leads to an empty URL, so the loader only has R.drawable.bad to fall back
        // on.
        if (TextUtils.isEmpty(goodsCoverImg)) {
            imgUrl = "";
        } else {
            imgUrl = OSSImageBuilder.createThumbImage(goodsCoverImg, ImageSizeType.Normal);
        }
        mImageLoader.displayUserImage(imgUrl, ivItemPurGoods, R.drawable.bad);
        //商品数量不大于0时红色显示
        int stateResult = compareWithZero(strMQuaFormat);
        if (stateResult > 0) {
            int blackLighterColor = ContextCompat.getColor(mContext, R.color.black_lighter);
            tvItemPurCount.setTextColor(blackLighterColor);
            tvItemPurTotalPrice.setTextColor(blackLighterColor);
        } else {
            int normalColor = ContextCompat.getColor(mContext, R.color.red_F74D61);
            tvItemPurCount.setTextColor(normalColor);
            tvItemPurTotalPrice.setTextColor(normalColor);
        }

    }

    //与0对比
    private int compareWithZero(String mQua) {
        // The display formatting is removed first, so Calculator compares the plain numeric string
        // with "0".
        String mQuaUnFormat = mNumberFormatter.unFormat(mQua);
        Calculator calculator = Calculator.share();
        return calculator.compareTo(mQuaUnFormat, "0");
    }


    /**
     * Builds a two-spec grid. The distinct spec1 and spec2 values become the axes, and each SKU is
     * keyed by its spec pair for lookup. Both axes are reordered to follow the goods' spec type
     * lists, and a new SkuPreviewExcelAdapter is set on every bind. If two SKUs share a spec pair,
     * the later one replaces the earlier in the map.
     */
    private void fillMultiTable(OrderGoodsItems item, ViewHolder holder) {
        int position = holder.getPosition();
        ExcelTable excel_goods_sku = holder.getView(R.id.et_goods_sku);
        LinearLayout layoutSkuList = holder.getView(R.id.fl_pur_sku);//商品分型列表
        DashLineView dashLineView = holder.getView(R.id.pur_dash_line);//横线
        List<Sku> mSkuList = item.getSkuList();
        List<SpecTypeValue> specTypeValue1 = null;//规格value
        List<SpecTypeValue> specTypeValue2 = null;//规格value2
        Set<SpecTypeValue> specValue1Set = new HashSet<SpecTypeValue>();
        Set<SpecTypeValue> specValue2Set = new HashSet<SpecTypeValue>();
        TwoDSpecSku twoDSpecSku = new TwoDSpecSku();
        twoDSpecSku.setNumbers(mSkuList);
        HashMap<String, Sku> mSkuMap = new HashMap<>();
        for (Sku s : mSkuList
                ) {
            SpecTypeValue sSpec1 = s.getSpec1();
            SpecTypeValue sSpec2 = s.getSpec2();
            specValue1Set.add(sSpec1);
            specValue2Set.add(sSpec2);
            String skuKey = Sku.getUniqueKey(sSpec1, sSpec2);
            mSkuMap.put(skuKey, s);
        }
        //将set转为list
        specTypeValue1 = new ArrayList<SpecTypeValue>(specValue1Set);
        specTypeValue2 = new ArrayList<SpecTypeValue>(specValue2Set);

        List<SpecType> mSpecType = item.getSpecTypeList();
        // getSpecTypeList must hold at least two entries here, or get(1) throws.
        List<SpecTypeValue> originalSpecTypeValue1 = mSpecType.get(0).getSpecTypeValueList();
        List<SpecTypeValue> originalSpecTypeValue2 = mSpecType.get(1).getSpecTypeValueList();
        sortSpecTypeValueList(originalSpecTypeValue1, specTypeValue1);
        sortSpecTypeValueList(originalSpecTypeValue2, specTypeValue2);
        twoDSpecSku.setSpecTypeValueList1(specTypeValue1);
        twoDSpecSku.setSpecTypeValueList2(specTypeValue2);
        twoDSpecSku.setNumbersMap(mSkuMap);
        SkuPreviewExcelAdapter excelAdapter = new SkuPreviewExcelAdapter(mContext, twoDSpecSku, item.getEntID());
        excel_goods_sku.setAdapter(excelAdapter);
        // The table adapter is set even when there are no SKUs; only the list container and the
        // dash line depend on the count.
        if (mSkuList.size() > 0) {
            layoutSkuList.setVisibility(View.VISIBLE);
            dashLineView.setVisibility(View.VISIBLE);
        } else {
            layoutSkuList.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
        }
        //处理点击
        if (clickPosition == position) {
            clickPosition = -1;
        }

    }

    /**
     * 按原始规格顺序排列规格
     *
     * @param list 顺序
     * @param specTypeValues 待处理规格
     */
    private void sortSpecTypeValueList(List<SpecTypeValue> list, List<SpecTypeValue> specTypeValues) {
        // Moves each value found in list to the front, in list order, and leaves values not in
        // list after them. For example, list [S,M,L] with values [L,X,S]: S moves to 0, giving
        // [S,L,X]; M is absent; L is removed and reinserted at 1, so the result is [S,L,X].
        // Matching uses SpecTypeValue equality, and a null list leaves the values unchanged.
        if (list != null) {
            int pos = 0;
            for (SpecTypeValue stv : list)
                if (specTypeValues.contains(stv)) {
                    specTypeValues.remove(stv);
                    specTypeValues.add(pos, stv);
                    pos++;
                }
        }
    }


    //单规格
    public void fillSingleTable(OrderGoodsItems item, ViewHolder holder) {
        int position = holder.getPosition();
        ExcelTable ttsExcelTable = holder.getView(R.id.et_goods_sku);
        LinearLayout layoutSkuList = holder.getView(R.id.fl_pur_sku);//商品分型列表
        DashLineView dashLineView = holder.getView(R.id.pur_dash_line);//横线
        SingleSpecSkuSourceImp singleTypeSpecSource = handleSingleTypeSpec(item);

        // Reuses the table's adapter and only updates its data when the adapter shows the same
        // goods ID. A null or other-type adapter, or a different ID, gets a new adapter.
        TableAdapter tableAdapter = ttsExcelTable.getAdapter();
        if (!(tableAdapter instanceof SingleSpecSkuExcelAdapter)) {
            setNewSingleSpecExcelAdapter(singleTypeSpecSource, ttsExcelTable);
        } else {
            SingleSpecSkuExcelAdapter singleSkuExcelAdapter = (SingleSpecSkuExcelAdapter) tableAdapter;
            String dataGoodsId = singleSkuExcelAdapter.getData().getGoodsID();
            String newGoodsId = singleTypeSpecSource.getGoodsID();
            if (dataGoodsId != null && dataGoodsId.equals(newGoodsId)) {
                singleSkuExcelAdapter.updateExcelGoodsSku(singleTypeSpecSource);
            } else {
                setNewSingleSpecExcelAdapter(singleTypeSpecSource, ttsExcelTable);
            }
        }

        // The SKU list and dash line show only when the item has SKUs; clickPosition is cleared
        // for this row in either case.
        if (item.getSkuList().size() > 0) {
            layoutSkuList.setVisibility(View.VISIBLE);
            dashLineView.setVisibility(View.VISIBLE);
            //处理点击
            if (clickPosition == position) {
                clickPosition = -1;
            }
        } else {
            layoutSkuList.setVisibility(View.GONE);
            dashLineView.setVisibility(View.GONE);
            //处理点击
            if (clickPosition == position) {
                clickPosition = -1;
            }
        }


    }

    //准备单规格源数据
    private SingleSpecSkuSourceImp handleSingleTypeSpec(OrderGoodsItems item) {
        // Builds the single-spec table source. SKUs are ordered by SkuUtils, then every SKU with
        // status "0" is moved to the end, keeping its order from the unsorted list. For example, a
        // sorted list [A,B,C] where A has status "0" becomes [B,C,A]. Each row gets its spec1
        // value as the label and a formatted quantity in the single quantity column.
        List<Sku> skuList = item.getSkuList();  //获取SKu列表

        // The copy is taken before sorting, so the status pass follows the item's own SKU order,
        // not the sorted one.
        List<Sku> unSortList = new ArrayList<>(skuList);
        List<Sku> sortSkuList = SkuUtils.sortSkuBySpec(item, skuList);
        for (Sku sku : unSortList) {
            String status = sku.getStatus();
            if ("0".equals(status)) {
                sortSkuList.remove(sku);
                sortSkuList.add(sku);
            }
        }

        // The formatter is taken for the item's entID rather than the adapter-wide
        // mNumberFormatter.
        NumberFormatter formatter = NumberFormatter.share(item.getEntID());
        String goodsId = item.getGoodsID();
        String mainSpecName = mContext.getString(R.string.specification);
        String[] propertyArray = {mContext.getString(R.string.quantity)};

        int skuSize = sortSkuList.size();
        String[] viewTtsData = new String[skuSize];
        SparseArray<SingleSpecSkuExcel> propertyArrays = new SparseArray<>();

        for (int i = 0; i < skuSize; i++) {
            Sku sku = sortSkuList.get(i);
            SingleSpecSkuExcel excel = new SingleSpecSkuExcel();
            // A SKU without spec1 gets an empty label, so the label array and the row index stay
            // aligned.
            viewTtsData[i] = "";
            if (sku.getSpec1() != null) {
                SpecTypeValue specTypeValue = sku.getSpec1();
                String value = specTypeValue.getValue();
                viewTtsData[i] = value;
            }
            excel.setQua(formatterQua(formatter, sku));
            excel.setStatus(sku.getStatus());
            propertyArrays.put(i, excel);
        }

        // 2.属性数据
        SparseArray<SparseArray<SingleSpecSkuExcel>> array = new SparseArray<>(1);
        array.put(0, propertyArrays);

        return new SingleSpecSkuSourceImp(goodsId, mainSpecName, propertyArray, viewTtsData, array);
    }

    private String formatterQua(NumberFormatter formatter, Sku sku) {
        // A null SKU or an empty quantity gives an empty cell rather than a formatted number.
        String qua = "";
        if (sku != null) {
            String quaStr = sku.getQua();
            if (!TextUtils.isEmpty(quaStr)) {
                qua = formatter.formatQuantity(quaStr);
            }
        }
        return qua;
    }

    private void setNewSingleSpecExcelAdapter(SingleSpecSkuSourceImp singleTypeSpecSource, ExcelTable ttsExcelTable) {
        SingleSpecSkuExcelAdapter excelAdapter = new SingleSpecSkuExcelAdapter(mContext, singleTypeSpecSource);
        ttsExcelTable.setAdapter(excelAdapter);
        // Each new adapter set here is followed by turning off the table's vertical touch
        // interception.
        ttsExcelTable.enableInterceptYTouchEvent(false);
    }
}
