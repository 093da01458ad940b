/*
 * Shows a read-only manifest of a sale's goods lines, grouped by promotion plan. The sheet and the
 * item list arrive through the fragment arguments. initData first lets the promotion helper
 * re-evaluate the items. assemGroupItems then buckets them by plan sheet ID and puts the plan
 * groups ahead of the group with no plan. It wraps each group in a synthetic header row, adds a
 * footer row for looping ladder plans, and numbers the real goods rows. The flat result feeds
 * GoodsGroupAdapter, with its delete, plan-check and gift-tip views hidden.
 */
package com.ellalin.desktop.module.sales.ui.goodsmanifestdialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.module.promotion.helper.PromotePlanCalcHelper;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.module.sales.ui.salcart.GoodsGroupAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class GoodsManifestDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private RecyclerView mRvGoodsItems;

    private GoodsGroupAdapter mGoodsGroupAdapter;
    private PosSalCalculator mPosSalCalculator;

    /**
     * Packs the sheet under "data" and the items under "data1", the keys initData reads back. The
     * list must really be an ArrayList, or the cast throws ClassCastException.
     */
    public static GoodsManifestDialog newInstance(PosSheet mPosSheet, List<GoodsSkuItems> goodsItems) {
        Bundle args = new Bundle();
        args.putParcelable("data", mPosSheet);
        args.putParcelableArrayList("data1", (ArrayList<GoodsSkuItems>) goodsItems);
        GoodsManifestDialog fragment = new GoodsManifestDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_goods_manifest;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mRvGoodsItems = getView(R.id.rv_goods_items);
        mLlClose = getView(R.id.ll_close);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);

        mRvGoodsItems.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initData() {
        mTvTitle.setText(R.string.goods_manifest);
        mPosSalCalculator = new PosSalCalculator();

        List<GoodsSkuItems> goodsSkuItems = null;
        PosSheet posSheet = null;
        if (getArguments() != null) {
            posSheet = (PosSheet) getArguments().getParcelable("data");
            goodsSkuItems = getArguments().getParcelableArrayList("data1");
        }
        // A null or empty list only shows the empty state, and no adapter is created in that case.
        if (goodsSkuItems == null || goodsSkuItems.isEmpty()) {
            showStateEmpty();
        } else {
            //处理GoodsSkuItems里面的公式什么的解析
            PromotePlanCalcHelper promotePlanCalcHelper = new PromotePlanCalcHelper();
            // Runs before grouping, so the plan fields and amounts later copied into the header
            // rows come from the recalculated items.
            promotePlanCalcHelper.reCalcPromoteGoodsItems(posSheet, goodsSkuItems, false);
            // The adapter is built over the raw list, but setNewData below replaces its data with
            // the grouped list.
            mGoodsGroupAdapter = new GoodsGroupAdapter(goodsSkuItems);
            mGoodsGroupAdapter.bindToRecyclerView(mRvGoodsItems);
            List<GoodsSkuItems> goodsSkuItemsList = assemGroupItems(goodsSkuItems);
            mGoodsGroupAdapter.hideDeleteView(true);
            mGoodsGroupAdapter.hideCheckPlanView(true);
            mGoodsGroupAdapter.hideGiftTipsView(true);
            mGoodsGroupAdapter.setSheet(posSheet);
            mGoodsGroupAdapter.setNewData(goodsSkuItemsList);
        }

    }

    /**
     * Groups items by promotion plan sheet ID and returns the flat display list. Example: A(p1),
     * B(no plan), C(p2), D(p1) give buckets p1=[A,D], ""=[B] and p2=[C]. These are reordered to
     * p1, p2, "" and emitted as header,A,D,header,C,header,B, with the real rows numbered 1 to 4.
     */
    private List<GoodsSkuItems> assemGroupItems(List<GoodsSkuItems> scanGoods) {
        Map<String, List<GoodsSkuItems>> itemsMap = new LinkedHashMap<>();
        ListIterator<GoodsSkuItems> iterator = scanGoods.listIterator();
        while (iterator.hasNext()) {
            GoodsSkuItems itemsAll = iterator.next();
            // Null and empty IDs both become "", so every item without a plan falls into one
            // shared bucket instead of separate null and empty keys.
            if (TextUtils.isEmpty(itemsAll.getPromotePlanSheetID())) {
                itemsAll.setPromotePlanSheetID("");
            }
        }
        List2MapFactory.groupBy(itemsMap, scanGoods, BaseGoodsSkuItems::getPromotePlanSheetID);
        List<List<GoodsSkuItems>> listList = new ArrayList<>();
        // Two passes over the same map: the first keeps the plan groups in map order, and the
        // second appends the no-plan group, so that group always ends up last.
        for (List<GoodsSkuItems> items : itemsMap.values()) {
            if (!items.isEmpty() && !TextUtils.isEmpty(items.get(0).getPromotePlanSheetID())) {
                listList.add(items);
            }
        }

        for (List<GoodsSkuItems> items : itemsMap.values()) {
            if (!items.isEmpty() && TextUtils.isEmpty(items.get(0).getPromotePlanSheetID())) {
                listList.add(items);
            }
        }

        List<GoodsSkuItems> newList = new ArrayList<>();
        setGroupHeaderAndBottom(newList, listList);
        setupItemNum(newList);
        return newList;
    }

    /**
     * Numbers only rows with group item type 0, the real goods. Headers (1) and footers (2) are
     * skipped, so the count runs 1, 2, 3 across all groups without gaps.
     */
    private void setupItemNum(List<GoodsSkuItems> newList) {
        int itemID = 0;
        for (GoodsSkuItems itemsAll : newList) {
            if (itemsAll.getGroupItemType() == 0) {//只有实际商品才有ID顺序
                itemID++;
                itemsAll.setItemID(itemID);
            }
        }
    }

    /**
     * Inserts a header row at the front of each group list, appends an optional footer, and copies
     * the result into newList. The group lists are modified in place.
     */
    private void setGroupHeaderAndBottom(List<GoodsSkuItems> newList,
            List<List<GoodsSkuItems>> listList) {
        ListIterator<List<GoodsSkuItems>> listIterator = listList.listIterator();
        String totalDisAmo;
        String totalAmo;
        String totalQua;
        while (listIterator.hasNext()) {
            List<GoodsSkuItems> group = listIterator.next();
            GoodsSkuItems headItem = new GoodsSkuItems();
            GoodsSkuItems recordItem = null;
            if (!group.isEmpty()) {
                boolean planSelected = false;
                // Totals are decimal strings summed through the amount and quantity calculators,
                // starting from "0" for each group.
                totalDisAmo = "0";
                totalAmo = "0";
                totalQua = "0";
                for (int i = 0; i < group.size(); i++) {
                    GoodsSkuItems item = group.get(i);
                    //取首个销售类型不为 6、1 的明细作为分组信息来源
                    if (recordItem == null) {
                        // Items of sale type 6 or 1 are never used as the source of group info. If
                        // every item in a group has one of these types, recordItem stays null and
                        // the header carries only the totals.
                        if (item.getSalType() != 6 && item.getSalType() != 1) {
                            recordItem = item;
                        }
                    }
                    //金额累加
                    totalDisAmo = mPosSalCalculator.getAmoCalculator().add(totalDisAmo, item.getDisAmo());
                    totalAmo = mPosSalCalculator.getAmoCalculator().add(totalAmo, item.getAmo());
                    totalQua = mPosSalCalculator.getQuaCalculator().add(totalQua, item.getQua());
                    // The header is flagged as having selected plan goods when at least one item
                    // with a plan ID has sale type 6 or 1.
                    if (!TextUtils.isEmpty(item.getPromotePlanSheetID())) {
                        if (6 == item.getSalType() || 1 == item.getSalType()) {
                            planSelected = true;
                        }
                    }
                }
                headItem.setSelectedPlanGoods(planSelected);
            } else {
                totalDisAmo = "0";
                totalAmo = "0";
                totalQua = "0";
            }
            headItem.setDisAmo(totalDisAmo);
            headItem.setAmo(totalAmo);
            headItem.setQua(totalQua);
            //1: 分组头部
            headItem.setGroupItemType(1);

            GoodsSkuItems bottomItems = null;
            if (recordItem != null) {
                headItem.setPlanType(recordItem.getPlanType());
                headItem.setPlanTag(recordItem.getPlanTag());
                headItem.setPlanName(recordItem.getPlanName());
                headItem.setPlanDescribe(recordItem.getPlanDescribe());
                headItem.setSalType(recordItem.getSalType());
                headItem.setPromotePlanSheetID(recordItem.getPromotePlanSheetID());
                headItem.setPR_GoodsList(recordItem.getPR_GoodsList());
                headItem.setPD_Discount(recordItem.getPD_Discount());
                headItem.setPD_GiftAmo(recordItem.getPD_GiftAmo());
                headItem.setPR_VipClassList(recordItem.getPR_VipClassList());

                headItem.setPR_OverAmo(recordItem.getPR_OverAmo());
                headItem.setPR_OverQua(recordItem.getPR_OverQua());

                headItem.setPlanType(recordItem.getPlanType());
                headItem.setPR_Circle(recordItem.getPR_Circle());
                headItem.setGradientBeanList(recordItem.getGradientBeanList());
                //单周期
                headItem.setSalesAmo(recordItem.getSalesAmo());
                //周期
                headItem.setSumAmo(recordItem.getSumAmo());
                headItem.setPQua(recordItem.getPQua());
                headItem.setMQua(recordItem.getMQua());
                headItem.setSumQua(recordItem.getSumQua());

                // Integer.parseInt("2") is just 2, so a footer row is added only for PR_Circle 2,
                // and any other value leaves the group without a footer.
                if (headItem.getPR_Circle() == Integer.parseInt("2")) {
                    //当选择 2: 循环阶梯 的时候
                    //添加阶梯明细显示
                    bottomItems = new GoodsSkuItems();
                    bottomItems.setSalType(recordItem.getSalType());
                    bottomItems.setPromotePlanSheetID(recordItem.getPromotePlanSheetID());
                    //2: 分组底部
                    bottomItems.setGroupItemType(2);
                    bottomItems.setPlanType(recordItem.getPlanType());
                    bottomItems.setPR_Circle(recordItem.getPR_Circle());
                    bottomItems.setPR_OverQua(recordItem.getPR_OverQua());
                    bottomItems.setPR_OverAmo(recordItem.getPR_OverAmo());
                    bottomItems.setPD_GiftAmo(recordItem.getPD_GiftAmo());
                    bottomItems.setGradientBeanList(recordItem.getGradientBeanList());
                }
            }
            // The header goes at index 0 so it precedes its goods rows, and the footer, if any,
            // follows them.
            group.add(0, headItem);
            if (bottomItems != null) {
                group.add(bottomItems);
            }
            newList.addAll(group);
        }
    }

    /**
     * Close only dismisses the dialog; nothing is handed back to the caller.
     */
    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
    }

}
