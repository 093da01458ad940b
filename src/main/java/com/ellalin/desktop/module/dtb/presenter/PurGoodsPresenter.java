/*
 * Edits one goods line of a purchase sheet and keeps its quantities, prices, discount, amount,
 * unit and SKU list consistent while the view changes them. getLocalDtbGoods must run first. It
 * loads the line already on the sheet (modify mode), or builds one from the local goods record
 * when there is none (add mode). It then fills in the unit, prices, stock and last purchase price.
 * The change handlers all mutate the shared mOrderGoodsItems, mGoodsPUnit and mSkuList, compute
 * amounts with DtbBizCalculator and push the results to the view, and onAddPurGoods2Sheet writes
 * the line and its SKUs back to the local sheet store.
 */
package com.ellalin.desktop.module.dtb.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.dtb.apiService.DtbPurApiService;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.calc.DtbBizCalculator;
import com.ellalin.desktop.module.dtb.contract.PurGoodsContract;
import com.ellalin.desktop.module.dtb.localservice.BasDtbInLocalDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.dataentity.GoodsEntity;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.logger.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采购商品编辑：
 * 1、外部传入：单据ID、单位业务ID、供应商ID、商品ID
 * 2、具体意图
 * 商品添加到采购单——未 添加到采购单的商品——带入基本信息
 * 商品添加到采购单——已 添加到采购单的商品——带入采购单信息
 */

public class PurGoodsPresenter extends BasePresenter<PurGoodsContract.View> implements PurGoodsContract.Presenter {

    //单据ID
    private String mDtbSheetID;
    //单位业务ID
    private String mBaseID;
    //供应商ID
    private String mSuppEntID;
    //商品ID
    private String mGoodsID;
    //订货单商品对象
    private OrderGoodsItems mOrderGoodsItems;
    //商品多单位
    private GoodsPUnit mGoodsPUnit;
    //商品SKUList
    private java.util.List<Sku> mSkuList;
    //库存是否显示
    private boolean mStockVisible;
    //获取库存列表（保存一份
    private java.util.List<Goods> mStockGoodsList;
    //业务类型：1 新增商品，2 修改单据中已有的商品
    private int mActionType;


    private NumberFormatter mNumberFormatter;
    //业务计算器 计算数量 计算金额
    private DtbBizCalculator mDtbCalculator;

    /**
     * Reads the goods record used to build a new line when the sheet does not yet contain this
     * goods.
     */
    private GoodsLocalDataService mGoodsLocalDataService;

    /**
     * Remote service asked for the last purchase price of this goods from this supplier.
     */
    private DtbPurApiService mDtbPurApiService;

    /**
     * Local sheet store: reads the existing line and its SKUs, and saves the edited line.
     */
    private BasDtbInLocalDataService mDtbInLocalDataService;

    /**
     * Remote service for the stock figures shown in the stock panel.
     */
    private GoodsApiService mGoodsApiService;

    /**
     * Bundle values are read first. mSkuList starts empty so the later clear and addAll calls
     * always have a list to work on.
     */
    public PurGoodsPresenter(PurGoodsContract.View mvpView, Bundle data) {
        super(mvpView);

        getBundleData(data);

        mNumberFormatter = NumberFormatter.share();
        mDtbCalculator = new DtbBizCalculator();
        mGoodsLocalDataService = new GoodsLocalDataService();
        mDtbPurApiService = new DtbPurApiService();
        mDtbInLocalDataService = new BasDtbInLocalDataService();
        mGoodsApiService = new GoodsApiService();
        mSkuList = new ArrayList<>();

        // Stock visibility outlives the screen under the "show_stock" key, which onStock writes
        // back each time it toggles.
        mStockVisible = Remember.getBoolean("show_stock", false);
    }

    /**
     * The keys "data" to "data3" carry the sheet ID, base ID, supplier ID and goods ID in that
     * order. A null bundle leaves all four null, and getLocalDtbGoods then returns without loading
     * anything.
     */
    private void getBundleData(Bundle data) {
        if (data != null) {
            mDtbSheetID = data.getString("data");
            mBaseID = data.getString("data1");
            mSuppEntID = data.getString("data2");
            mGoodsID = data.getString("data3");
        }
    }

    /**
     * 从数据服务中获取基础单位的数量，并进行绝对值映射
     */
    private void setupGoodsQua(OrderGoodsItems itemGoods) {
        // Only the sign changes, e.g. a stored "-3" becomes "3". Package quantities go through
        // their own converter.
        BigDecimal qua = mDtbCalculator.convertQuaDecimal(itemGoods.getQua()).abs();
        BigDecimal mQua = mDtbCalculator.convertQuaDecimal(itemGoods.getMQua()).abs();
        BigDecimal pQua = mDtbCalculator.convertPQuaDecimal(itemGoods.getPQua()).abs();

        // toPlainString writes plain digits without exponent notation.
        itemGoods.setQua(qua.toPlainString());

        itemGoods.setMQua(mQua.toPlainString());

        itemGoods.setPQua(pQua.toPlainString());
    }

    /**
     * Entry point for the screen: an empty goods ID stops here, otherwise the sheet is asked for
     * an existing line for this goods.
     */
    @Override
    public void getLocalDtbGoods() {
        //参数有效性检查
        if (TextUtils.isEmpty(mGoodsID)) {
            return;
        }

        mDtbInLocalDataService.getDtbGoods(mDtbSheetID, mGoodsID,
                new OnResponseCallback<OrderGoodsItems>() {
                    @Override
                    public void success(OrderGoodsItems itemGoods) {

                        // A non-null line means the goods is already on the sheet; null falls
                        // through to building a new line from the goods record.
                        if (itemGoods != null) {
                            // The line is stored before the helpers run because each of them reads
                            // mOrderGoodsItems. setupGoodsPUnit has to come before
                            // initOrderGoodsPrice and requestLastPurPrice, which read mGoodsPUnit.
                            mOrderGoodsItems = itemGoods;
                            //处理绝对值，将sku和商品的多、零单位处理为正数
                            setupGoodsQua(mOrderGoodsItems);
                            //获取订货SKU数据
                            getOrderSkuList();
                            //获取库存
                            getStock();
                            //填装商品单位
                            setupGoodsPUnit();
                            //初始商品价格
                            initOrderGoodsPrice();
                            //请求最后购货信息
                            requestLastPurPrice();

                            // Set only after the setup calls above, so they ran with the earlier
                            // value (0 on first load). isAddGoodsSkuItems treats that as not
                            // adding, so the stored prices and quantities are kept.
                            mActionType = 2;

                            if (isViewAttached()) {
                                getMvpView().showTitleView(R.string.modify_goods);
                                getMvpView().showGoodsInfo(mOrderGoodsItems, mSkuList, mBaseID, mActionType);
                            }

                        } else {
                            // Set before getGoods so setupGoodsPUnit and initOrderGoodsPrice in
                            // its callback see add mode and apply their defaults.
                            mActionType = 1;
                            getGoods();
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        if (isViewAttached()) {
                            getMvpView().showError(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取库存
     */
    private void getStock() {
        // With stock hidden no request is made. onStock fetches it later when stock is turned on
        // and nothing is cached.
        if (mStockVisible) {
            fetchEntBaseStock(mGoodsID, mBaseID);
        } else {
            if (isViewAttached()) {
                getMvpView().hideStock(mStockVisible);
            }
        }
    }

    /**
     * 重新计算价格
     */
    protected void reCalculate(String price) {
        //重新计算采购价
        onPurPriceChange(price);
    }

    /**
     * 带入商品最近一次的购货价
     */
    protected void fillLastPrice(String lastPurPrice) {
        // An empty last price counts as zero, and zero never replaces the current price. new
        // BigDecimal throws NumberFormatException for text that is not a plain number.
        BigDecimal purPriceDecimal = new BigDecimal(0);
        if (!TextUtils.isEmpty(lastPurPrice)) {
            purPriceDecimal = new BigDecimal(lastPurPrice);
        }
        //如果当前单据没有订这个商品，那么默认带入最后购货价，如果单据里面有要订的商品，不自动带入购货价
        if (isAddGoodsSkuItems() && purPriceDecimal.compareTo(BigDecimal.ZERO) > 0) {

            // Reached only in add mode with a price above zero. For example, "12.5" sets both
            // price and last purchase price to 12.5, and onPurPriceChange then recomputes discount
            // and amount from it.
            mOrderGoodsItems.setPrice(purPriceDecimal.toPlainString());
            mOrderGoodsItems.setLastPurPrice(purPriceDecimal.toPlainString());

            reCalculate(purPriceDecimal.toPlainString());
        }
    }

    /**
     * 请求最后购货价
     */
    private void requestLastPurPrice() {

        // Both goods and supplier IDs are needed for the lookup; without them the view's last
        // price is cleared.
        if (TextUtils.isEmpty(mGoodsID) || TextUtils.isEmpty(mSuppEntID)) {
            if (isViewAttached()) {
                getMvpView().showLastPurPrice(null, null);
            }
            return;
        }

        mDtbPurApiService.requestGoodsLastPurPrice(mGoodsID, mSuppEntID, new OnResponseCallback<java.util.List<Goods>>() {
            @Override
            public void success(java.util.List<Goods> data) {

                // Records whether any returned entry matched the current unit.
                boolean hasLastSalesPrice = false;
                if (data != null && !data.isEmpty()) {

                    // An entry matches in one of two cases, since && binds tighter than ||. Either
                    // it has no last unit and the current package unit equals the line's base
                    // unit, or its last unit equals the current package unit. Each match fills the
                    // price and updates the view.
                    for (Goods goods : data) {

                        //获取上次的购货单位
                        String lastPurUnit = goods.getLastPurUnit();

                        //之前的购货单位
                        if (mGoodsPUnit != null && TextUtils.isEmpty(lastPurUnit) && mGoodsPUnit.getPUnit().equals(mOrderGoodsItems.getUnit()) ||
                                !TextUtils.isEmpty(lastPurUnit) && lastPurUnit.equals(mGoodsPUnit.getPUnit())) {

                            hasLastSalesPrice = true;
                            //进行最后价格的填充
                            fillLastPrice(goods.getLastPurPrice());

                            if (isViewAttached()) {
                                getMvpView().showLastPurPrice(goods.getLastPurPrice(), mGoodsPUnit.getPUnit());
                            }
                        }

                        // This check sits inside the loop, so each entry before the first match
                        // clears the view's last price. Once a match sets the flag, it stays set
                        // for the later entries.
                        if (!hasLastSalesPrice) {
                            if (isViewAttached()) {
                                getMvpView().showLastPurPrice(null, null);
                            }
                        }
                    }
                } else {
                    // An empty or null reply is only logged, and the view keeps the last price it
                    // showed.
                    Logger.t(TAG).e("获取最后售价失败");
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                }
            }
        });
    }

    @Override
    public void fetchEntBaseStock(String goodsID, String baseID) {
        // Empty goods or base IDs skip the request silently. On success the stock table is cached
        // in mStockGoodsList for onStock, and SKU balances are copied onto the matching SKUs.
        if (TextUtils.isEmpty(goodsID) || TextUtils.isEmpty(baseID)) {
            return;
        }

        mGoodsApiService.requestGoodsStock(goodsID, baseID, "Base", true, null, false,
                new OnResponseCallback<GoodsEntity>() {
                    @Override
                    public void success(GoodsEntity data) {

                        if (data != null) {
                            //获取库存
                            mStockGoodsList = data.getTable1();
                            //填充SKU的库存
                            handlerSkuStock(data.getTable2());
                            //显示库存
                            if (isViewAttached()) {
                                // Reads mGoodsPUnit, so setupGoodsPUnit must have run before the
                                // reply arrives.
                                getMvpView().showStock(data.getTable1(), mGoodsID, mGoodsPUnit.getPUnit(), mStockVisible);
                            }
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        if (isViewAttached()) {
                            getMvpView().showError(code, msg);
                            // On failure the panel gets no data and a false flag, while
                            // mStockVisible keeps its value.
                            getMvpView().showStock(null, mGoodsID, mGoodsPUnit.getPUnit(), false);
                        }
                    }
                });
    }

    private void handlerSkuStock(java.util.List<Sku> table2) {
        // Indexes the current SKUs by SKU ID so each stock row is found by one lookup. Stock rows
        // without a matching SKU are ignored, and SKUs without a row keep their old balance.
        Map<String, Sku> skuMap = List2MapFactory.convertLinkedMap(mSkuList, Sku::getSkuID);
        for (Sku sku : table2) {
            Sku skuItem = skuMap.get(sku.getSkuID());
            if (skuItem != null) {
                skuItem.setBalQua(sku.getBalQua());
            }
        }
    }

    @Override
    public Map<String, Goods> convertGoodsMap(java.util.List<Goods> goods) {
        // Returns null, not an empty map, when goods is null; otherwise goods are keyed by goods
        // ID.
        Map<String, Goods> mGoodsMap = null;
        if (goods != null) {
            mGoodsMap = List2MapFactory.convert(goods, Goods::getGoodsID);
        }

        return mGoodsMap;
    }

    @Override
    public void onStock() {
        // Turning stock on reuses the cached table if a fetch already succeeded, and fetches
        // otherwise. Turning it off only hides the panel.
        if (!mStockVisible) {
            mStockVisible = true;

            if (mStockGoodsList != null) {
                if (isViewAttached()) {
                    getMvpView().showStock(mStockGoodsList, mGoodsID, mGoodsPUnit.getPUnit(), mStockVisible);
                }
            } else {
                fetchEntBaseStock(mGoodsID, mBaseID);
            }

        } else {
            mStockVisible = false;
            if (isViewAttached()) {
                getMvpView().hideStock(mStockVisible);
            }
        }

        //保存选中后的状态
        Remember.putBoolean("show_stock", mStockVisible);
    }

    @Override
    public void setupOrderSkuData(java.util.List<Sku> skuDatas) {
        // Replaces the working list with the view's SKUs, then rebuilds the list returned by
        // getSkuDatas from it. Only SKUs with a non-empty base quantity are kept: of three SKUs
        // where one has an empty base quantity, two go in. Requires mOrderGoodsItems to be loaded.
        mSkuList.clear();
        mSkuList.addAll(skuDatas);
        java.util.List<Sku> mOrderSkuList = mOrderGoodsItems.getSkuDatas();

        mOrderSkuList.clear();
        for (Sku skuItem : skuDatas) {
            if (!TextUtils.isEmpty(skuItem.getMQua())) {
                mOrderSkuList.add(skuItem);
            }
        }
    }

    /**
     * 初始商品的信息值
     */
    private void initOrderGoodsPrice() {

        // With a unit chosen, sales and purchase price both come from the unit's purchase price;
        // without one the line's own purchase price is kept. In both cases the editable price is
        // overwritten only in add mode, so an existing sheet line keeps its price.
        if (mGoodsPUnit != null) {
            mOrderGoodsItems.setSalesPrice(mGoodsPUnit.getPurPrice());
            mOrderGoodsItems.setPurPrice(mGoodsPUnit.getPurPrice());
            if (isAddGoodsSkuItems()) {
                mOrderGoodsItems.setPrice(mGoodsPUnit.getPurPrice());
            }
        } else {
            mOrderGoodsItems.setSalesPrice(mOrderGoodsItems.getPurPrice());
            mOrderGoodsItems.setPurPrice(mOrderGoodsItems.getPurPrice());
            if (isAddGoodsSkuItems()) {
                mOrderGoodsItems.setPrice(mOrderGoodsItems.getPurPrice());
            }
        }
    }

    /**
     * 填装商品单位
     */
    private void setupGoodsPUnit() {
        // get(0) below needs at least one unit entry on the line, else IndexOutOfBoundsException.
        java.util.List<GoodsPUnit> goodsPUnitList = mOrderGoodsItems.getPUnitList();

        if (isAddGoodsSkuItems()) {
            // Add mode starts in the first unit with the package unit cleared, one base item and
            // zero packages.
            mGoodsPUnit = goodsPUnitList.get(0);
            mOrderGoodsItems.setPUnit("");
            mOrderGoodsItems.setMQua("1");
            mOrderGoodsItems.setPQua("0");
        } else {
            //当前要设置的单位
            String currentSetupUnit = null;
            if (!TextUtils.isEmpty(mOrderGoodsItems.getPUnit())) {
                currentSetupUnit = mOrderGoodsItems.getPUnit();
            }

            // If the stored package unit matches no entry, the first entry is used.
            if (!TextUtils.isEmpty(currentSetupUnit)) {
                mGoodsPUnit = goodsPUnitList.get(0);
                for (GoodsPUnit goodsPUnit : goodsPUnitList) {
                    if (currentSetupUnit.equals(goodsPUnit.getPUnit())) {
                        //找到了当前单位的GoodsPUnit配置
                        mGoodsPUnit = goodsPUnit;
                        mOrderGoodsItems.setGoodsPUnit(goodsPUnit);
                        break;
                    }
                }

            } else {
                //使用第一条配置
                mGoodsPUnit = goodsPUnitList.get(0);
                mOrderGoodsItems.setGoodsPUnit(mGoodsPUnit);
            }
        }

        // The chosen unit is written back here whichever branch ran, which also covers add mode.
        mOrderGoodsItems.setGoodsPUnit(mGoodsPUnit);
    }

    @Override
    public void onDiscountChange(String discountText) {

        //转换折扣 除以100
        BigDecimal discount = mDtbCalculator.convertDiscount(discountText).divide(new BigDecimal(100));
        //进货价*折扣=采购价
        BigDecimal salesPrice = mDtbCalculator.convertPriceDecimal(mNumberFormatter.unFormat(mOrderGoodsItems.getSalesPrice()));
        // Discount text is a whole percentage: "85" becomes 0.85, and dividing by 100 always
        // terminates, so divide without a scale cannot throw. The resulting price is stored as the
        // base price or the package-unit price depending on the current unit.
        String purPrice = mDtbCalculator.calcPrice(discount, salesPrice
        ).toPlainString();

        String qua = null;
        if (isBasicUnit()) {
            qua = mOrderGoodsItems.getMQua();

            mOrderGoodsItems.setPrice(purPrice);
        } else {
            qua = mOrderGoodsItems.getPQua();

            mOrderGoodsItems.setPUnitPrice(purPrice);
        }

        // The amount uses the active unit's quantity only, not the SKU total that onPurPriceChange
        // uses.
        mDtbCalculator.calcGoodsAmo(mOrderGoodsItems, qua, purPrice);

        if (isViewAttached()) {
            getMvpView().showPriceView(purPrice, mOrderGoodsItems.getAmo());
        }
    }

    /**
     * Sums the SKU quantities in the line's unit: base quantities when the line has no package
     * unit, package quantities otherwise. The total is truncated to an int, so 1.5 and 2 give 3.5,
     * returned as 3; an empty list gives 0.
     */
    private int getGoodsSkuCount(java.util.List<Sku> skuDatas) {
        BigDecimal skusCount = BigDecimal.ZERO;
        int count = skuDatas.size();
        for (int i = 0; i < count; i++) {
            Sku sku = skuDatas.get(i);

            BigDecimal quaBigDecimal = null;
            if (TextUtils.isEmpty(mOrderGoodsItems.getPUnit())) {
                quaBigDecimal = mDtbCalculator.convertQuaDecimal(mNumberFormatter.unFormat(sku.getMQua()));
            } else {
                quaBigDecimal = mDtbCalculator.convertQuaDecimal(mNumberFormatter.unFormat(sku.getPQua()));
            }

            skusCount = mDtbCalculator.getQuaCalculator().add(skusCount, quaBigDecimal);
        }

        return skusCount.toBigInteger().intValue();
    }

    /**
     * A null mGoodsPUnit throws here, so every handler that branches on the unit needs the setup
     * in getLocalDtbGoods to have run.
     */
    private boolean isBasicUnit() {
        return !mGoodsPUnit.isPUnit();
    }

    @Override
    public void onPurPriceChange(String purPriceText) {

        // In base unit the entered price is the base price. In a package unit it is the package
        // price, and the base price is derived from it and the line's ref through
        // calcPriceWithPackage.
        purPriceText = mNumberFormatter.unFormat(purPriceText);

        if (isBasicUnit()) {
            mOrderGoodsItems.setPrice(purPriceText);
        } else {
            mOrderGoodsItems.setPUnitPrice(purPriceText);

            BigDecimal purPriceDecimal = mDtbCalculator.calcPriceWithPackage(
                    mDtbCalculator.convertPriceDecimal(purPriceText)
                    , mDtbCalculator.convertRefDecimal(mOrderGoodsItems.getRef()));
            mOrderGoodsItems.setPrice(purPriceDecimal.toPlainString());
        }

        //修改折扣
        String discount = mDtbCalculator.calcDiscount(purPriceText, mOrderGoodsItems.getSalesPrice());
        // The discount fraction becomes a whole percentage with the fraction cut off, e.g. 0.855
        // gives "85".
        String discountText = mDtbCalculator.convertDiscount(discount).multiply(new BigDecimal(100))
                .toBigInteger().toString();

        //根据商品SKU计算总数
        int goodsSkuCount = getGoodsSkuCount(mSkuList);
        // The amount uses the truncated SKU total from getGoodsSkuCount as quantity, together with
        // the entered price.
        mDtbCalculator.calcGoodsAmo(mOrderGoodsItems, String.valueOf(goodsSkuCount), purPriceText);

        if (isViewAttached()) {
            //重新设置折扣
            getMvpView().showDiscountView(discountText, mOrderGoodsItems.getAmo());
        }
    }

    @Override
    public void onQuaChange(String quaText) {

        // Base entry zeroes the package quantity and package entry zeroes the base quantity, so
        // only one of the two holds a value. The package branch also copies the unit's ref, and
        // the price and unit label follow the same unit.
        quaText = mNumberFormatter.unFormat(quaText);

        String unitText;
        String tempPriceText;
        if (isBasicUnit()) {
            mOrderGoodsItems.setMQua(quaText);
            mOrderGoodsItems.setPQua("0");
            tempPriceText = mOrderGoodsItems.getPrice();
            unitText = mOrderGoodsItems.getUnit();

        } else {
            mOrderGoodsItems.setMQua("0");
            mOrderGoodsItems.setPQua(quaText);
            mOrderGoodsItems.setRef(mGoodsPUnit.getRef());
            tempPriceText = mOrderGoodsItems.getPUnitPrice();
            unitText = mOrderGoodsItems.getPUnit();
        }

        // With no SKU selected, the quantity is copied to every SKU in mSkuList. new BigDecimal
        // below needs quaText and the sales price as plain numbers; an empty string throws
        // NumberFormatException.
        if (mOrderGoodsItems.getSkus() == 0) {
            fillSku(quaText);
        }

        //金额
        mDtbCalculator.calcGoodsAmo(mOrderGoodsItems, quaText, tempPriceText);

        //重新计算销售金额
        mOrderGoodsItems.setSalesAmo(mDtbCalculator.calcSaleAmo(
                new BigDecimal(quaText),
                new BigDecimal(mOrderGoodsItems.getSalesPrice()))
                .toPlainString());

        if (isViewAttached()) {
            getMvpView().showQuaView(mOrderGoodsItems.getAmo(), quaText, unitText);
        }
    }

    @Override
    public void onAddPurGoods2Sheet() {
        //商品数量检测：如果商品SKU数量合计为0，提示：商品数量不能为0
        int goodsCount = getGoodsSkuCount(mOrderGoodsItems.isNoneSku() ? mSkuList : mOrderGoodsItems.getSkuDatas());

        // Lines without SKUs are counted from the working list, others from the line's own SKU
        // list. A total under one after truncation, such as 0.5, blocks the save.
        if (goodsCount == 0) {
            if (isViewAttached()) {
                getMvpView().toastShort("商品数量不能为0");
            }
            return;
        }

        //保存采购单商品
        if (mOrderGoodsItems.isNoneSku()) {
            // Both branches save the same line and differ only in which SKU list is written. Error
            // code -2 opens the overflow dialog with the service's message, and any other code
            // shows the generic error.
            mDtbInLocalDataService.saveGoodsAndSku2Sheet(mDtbSheetID,
                    mOrderGoodsItems, mSkuList, new OnResponseCallback<DtbSheet>() {
                        @Override
                        public void success(DtbSheet data) {
                            if (isViewAttached()) {
                                getMvpView().showAddGoodsSuccessful();
                            }
                        }

                        @Override
                        public void error(int code, String msg) {

                            //单据明细已存在，且订货数量溢出
                            if (code == -2) {
                                if (isViewAttached()) {
                                    getMvpView().showSkuOverflowOrderDialog(msg);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getMvpView().showError(code, msg);
                                }
                            }
                        }
                    });
        } else {
            mDtbInLocalDataService.saveGoodsAndSku2Sheet(mDtbSheetID, mOrderGoodsItems,
                    mOrderGoodsItems.getSkuDatas(), new OnResponseCallback<DtbSheet>() {
                        @Override
                        public void success(DtbSheet data) {
                            if (isViewAttached()) {
                                getMvpView().showAddGoodsSuccessful();
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            //单据明细已存在，且订货数量溢出
                            if (code == -2) {
                                if (isViewAttached()) {
                                    getMvpView().showSkuOverflowOrderDialog(msg);
                                }
                            } else {
                                if (isViewAttached()) {
                                    getMvpView().showError(code, msg);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void onAllowSkuOverflow() {
        // Repeats the whole save, zero-quantity check included, with unchanged state.
        onAddPurGoods2Sheet();
    }

    @Override
    public void onSubtractQua(String currentQua) {

        BigDecimal calcQua = BigDecimal.ZERO;
        // Empty text, or text that formatInt renders as "0", gives 0; otherwise one is taken off,
        // e.g. "3" gives 2. The result goes through onQuaChange so amount and SKUs follow, then
        // back to the input field.
        if (!TextUtils.isEmpty(currentQua) && !"0".equals(mNumberFormatter.formatInt(currentQua))) {

            //获取减后的数量
            calcQua = mDtbCalculator.convertQuaDecimal(currentQua).subtract(BigDecimal.ONE);
        }

        onQuaChange(calcQua.toPlainString());

        if (isViewAttached()) {
            getMvpView().showEtQuaView(calcQua.toPlainString());
        }
    }

    @Override
    public void onAddQua(String currentQua) {

        // Empty or zero text gives 1; otherwise one is added, e.g. "2" gives 3.
        BigDecimal calcQua = BigDecimal.ONE;
        if (!TextUtils.isEmpty(currentQua) && !"0".equals(mNumberFormatter.formatInt(currentQua))) {
            //获取加后的数量
            calcQua = mDtbCalculator.convertQuaDecimal(currentQua).add(BigDecimal.ONE);
        }

        onQuaChange(calcQua.toPlainString());

        if (isViewAttached()) {
            getMvpView().showEtQuaView(calcQua.toPlainString());
        }
    }

    @Override
    public void onRemarkChange(String remark) {
        // Stored on the line only; nothing is recalculated.
        mOrderGoodsItems.setRemark(remark);
    }

    @Override
    public void onUnitChange(GoodsPUnit goodsPUnit, String quaText) {

        // The new unit replaces the old one before the last price is requested, so the lookup
        // matches against it. setupGoodsPrice then resets prices to this unit's purchase price.
        mGoodsPUnit = goodsPUnit;

        //刷新购货价
        requestLastPurPrice();

        setupGoodsPrice(quaText);
    }

    private void resetOrderGoodsPrice() {
        // Sales and purchase price both take the current unit's purchase price, and the editable
        // price goes into the base or the package slot according to the unit, replacing any manual
        // edit.
        mOrderGoodsItems.setSalesPrice(mGoodsPUnit.getPurPrice());
        mOrderGoodsItems.setPurPrice(mGoodsPUnit.getPurPrice());
        //重置为进货价
        if (isBasicUnit()) {
            mOrderGoodsItems.setPrice(mOrderGoodsItems.getPurPrice());
        } else {
            mOrderGoodsItems.setPUnitPrice(mOrderGoodsItems.getPurPrice());
        }
    }

    private void setupGoodsPrice(String quaText) {
        // Switching to base clears the package price and unit and moves the quantity to the base
        // field. mSkuList.get(0) requires at least one SKU.
        quaText = mNumberFormatter.unFormat(quaText);
        String tempPriceText;
        String purPriceText;
        if (isBasicUnit()) {
            //重置为进货价
            resetOrderGoodsPrice();
            mOrderGoodsItems.setPUnitPrice("0");
            mOrderGoodsItems.setPUnit(null);

            mOrderGoodsItems.setMQua(quaText);
            mOrderGoodsItems.setPQua("0");
            tempPriceText = mOrderGoodsItems.getPrice();
            purPriceText = mNumberFormatter.formatUnitPriceWithSymbol(tempPriceText)
                    + "/" + mOrderGoodsItems.getUnit();
            mDtbCalculator.calcGoodsAmo(mOrderGoodsItems, mOrderGoodsItems.getMQua(), tempPriceText);

            mSkuList.get(0).setPCode("");
        } else {
            //重置为进货价
            resetOrderGoodsPrice();
            mOrderGoodsItems.setPUnit(mGoodsPUnit.getPUnit());
            mOrderGoodsItems.setRef(mGoodsPUnit.getRef());
            mOrderGoodsItems.setMQua("0");
            mOrderGoodsItems.setPQua(quaText);
            tempPriceText = mOrderGoodsItems.getPUnitPrice();
            purPriceText = mNumberFormatter.formatUnitPriceWithSymbol(tempPriceText)
                    + "/" + mOrderGoodsItems.getPUnit();
            mOrderGoodsItems.setRef(mGoodsPUnit.getRef());
            // The base price is derived from the package price and the unit's ref, while the
            // amount uses the package quantity with the package price.
            BigDecimal purPriceDecimal = mDtbCalculator.calcPriceWithPackage(
                    mDtbCalculator.convertPriceDecimal(tempPriceText)
                    , mDtbCalculator.convertRefDecimal(mOrderGoodsItems.getRef()));
            mOrderGoodsItems.setPrice(purPriceDecimal.toPlainString());
            mDtbCalculator.calcGoodsAmo(mOrderGoodsItems, quaText, tempPriceText);

            // The first SKU carries the unit's package code; switching back to base clears it.
            mSkuList.get(0).setPCode(mGoodsPUnit.getPCode());
        }

        //重新计算销售金额
        mOrderGoodsItems.setSalesAmo(mDtbCalculator.calcSaleAmo(
                new BigDecimal(quaText),
                new BigDecimal(mOrderGoodsItems.getSalesPrice()))
                .toPlainString());

        //未选SKU时，将数量填充到SKU
        if (mOrderGoodsItems.getSkus() == 0) {
            fillSku(quaText);
        }

        // Discount is recomputed against the new sales price and shown as a truncated whole
        // percentage, as in onPurPriceChange.
        String discount = mDtbCalculator.calcDiscount(tempPriceText, mOrderGoodsItems.getSalesPrice());
        String discountText = mDtbCalculator.convertDiscount(discount).multiply(new BigDecimal(100))
                .toBigInteger().toString();

        if (isViewAttached()) {
            // Every price, quantity and unit view is refreshed, since a unit switch changes all of
            // them.
            getMvpView().showPurPriceView(purPriceText);
            getMvpView().showPriceView(mNumberFormatter.formatUnitPrice(tempPriceText), mOrderGoodsItems.getAmo());
            getMvpView().showDiscountView(discountText, mOrderGoodsItems.getAmo());
            getMvpView().showQuaView(mOrderGoodsItems.getAmo(), quaText, mGoodsPUnit.getPUnit());
            getMvpView().showUnitView(mGoodsPUnit, mOrderGoodsItems.getUnit());
        }
    }

    /**
     * 填补SKU数据
     */
    private void fillSku(String quaText) {
        // Writes the quantity into the active unit's field of every SKU and zeroes the other; the
        // package branch also copies the ref. An empty list is left as is.
        if (!mSkuList.isEmpty()) {
            for (Sku skuItem : mSkuList) {
                if (isBasicUnit()) {
                    skuItem.setPQua("0");
                    skuItem.setMQua(quaText);
                } else {
                    skuItem.setMQua("0");
                    skuItem.setPQua(quaText);
                    skuItem.setRef(mGoodsPUnit.getRef());
                }
            }
        }
    }

    private void getGoods() {
        if (TextUtils.isEmpty(mGoodsID)) {
            return;
        }
        mGoodsLocalDataService.getGoods(mGoodsID, new OnResponseCallback<Goods>() {
            @Override
            public void success(Goods data) {

                // The goods record is converted into a fresh line, and its SKU list seeds the
                // working list.
                mOrderGoodsItems = ConvertUtils.convert(data, OrderGoodsItems.class);


                // Here requestLastPurPrice starts before initOrderGoodsPrice, the reverse of the
                // order in getLocalDtbGoods.
                mSkuList.clear();
                mSkuList.addAll(mOrderGoodsItems.getSkuList());

                //获取库存
                getStock();
                //初始化skulist
                initSkuList(mOrderGoodsItems);
                //填装商品单位
                setupGoodsPUnit();
                //请求最后购货信息
                requestLastPurPrice();
                //初始商品价格
                initOrderGoodsPrice();

                if (isViewAttached()) {
                    getMvpView().showTitleView(R.string.add_goods);
                    getMvpView().showGoodsInfo(mOrderGoodsItems, mSkuList, mBaseID, mActionType);
                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                }
            }
        });
    }

    private boolean isAddGoodsSkuItems() {
        // True only for 1: the initial 0 and modify mode 2 both count as not adding.
        return 1 == mActionType;
    }

    /**
     * 初始化商品SKU
     */
    private void initSkuList(OrderGoodsItems itemGoods) {

        // Only goods without SKUs default each entry to one base item and zero packages; goods
        // with SKUs keep the quantities from the record.
        if (itemGoods.isNoneSku()) {
            for (Sku sku : mSkuList) {
                sku.setMQua("1");
                sku.setPQua("0");
            }
        }
    }

    /**
     * 从数据底层获取满足订货商品的订货SKU数据
     *
     */
    private void getOrderSkuList() {
        // The sheet's SKUs for this line replace the working list, and then their signs are
        // dropped. mSkuList holds the same objects as data, so it sees the positive values. Empty
        // quantities stay empty.
        mDtbInLocalDataService.getDtbSkuList(mOrderGoodsItems, new OnResponseCallback<List<Sku>>() {
            @Override
            public void success(List<Sku> data) {

                //获取本地顶货单SKU列表
                mSkuList.clear();
                mSkuList.addAll(data);

                for (Sku skuItem : data) {

                    if (!TextUtils.isEmpty(skuItem.getQua())) {
                        skuItem.setQua(mDtbCalculator.convertQuaDecimal(skuItem.getQua()).abs().toPlainString());
                    }

                    if (!TextUtils.isEmpty(skuItem.getMQua())) {
                        skuItem.setMQua(mDtbCalculator.convertQuaDecimal(skuItem.getMQua()).abs().toPlainString());
                    }

                    if (!TextUtils.isEmpty(skuItem.getPQua())) {
                        skuItem.setPQua(mDtbCalculator.convertPQuaDecimal(skuItem.getPQua()).abs().toPlainString());
                    }

                }
            }

            @Override
            public void error(int code, String msg) {
                if (isViewAttached()) {
                    getMvpView().showError(code, msg);
                }
            }
        });
    }

}
