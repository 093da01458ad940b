/*
 * Single-pick goods chooser for a purchase sheet. Clicking a goods row stores its id and opens
 * AddPurGoodsDialog for it. After a successful add, the sheet's locally stored order lines are
 * reloaded into a map keyed by goods id and handed to the row adapter. The sheet, base,
 * supplier-end and goods ids are fields of the base dialog; the supplier-end id is also
 * overwritten whenever the activity-scoped StringViewModel emits. initData creates the service,
 * map and view model before calling super.initData, and only then loads the local goods.
 */
package com.ellalin.desktop.module.dtb.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.module.dtb.adapter.PurGoodsChildAdapter;
import com.ellalin.desktop.module.dtb.localservice.BasDtbInLocalDataService;
import com.ellalin.desktop.module.dtb.viewmodel.OrderGoodsViewModel;
import com.ellalin.desktop.module.promotion.ui.add.adapter.MulGoodsSelectBaseAdapter;
import com.ellalin.desktop.module.sales.viewmodel.StringViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurGoodsSelectDialog extends BaseEntGoodsSelectDialog{

    private OrderGoodsViewModel mOrderGoodsViewModel;
    private BasDtbInLocalDataService mBasDtbInLocalDataService;
    private Map<String, OrderGoodsItems> mGoodsItemsMap;

    /**
     * Packs the four ids under keys data, data1, data2 and data3, in that order; any reader must
     * use the same keys.
     */
    public static PurGoodsSelectDialog newInstance(String sheetID, String baseID, String suppEndID, String goodsId) {
        Bundle args = new Bundle();

        PurGoodsSelectDialog fragment = new PurGoodsSelectDialog();
        args.putString("data", sheetID);
        args.putString("data1", baseID);
        args.putString("data2", suppEndID);
        args.putString("data3", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        mBasDtbInLocalDataService = new BasDtbInLocalDataService();
        mGoodsItemsMap = new HashMap<>();
        // Scoped to the activity, so it is shared with other fragments of the same activity.
        mOrderGoodsViewModel = ViewModelProviders.of(getActivity()).get(OrderGoodsViewModel.class);
        super.initData();

        getLocalPurGoods();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Observed with this fragment's lifecycle; the latest value is what onSingleClick passes
        // to the add dialog.
        ViewModelProviders.of(getActivity()).get(StringViewModel.class).getItem().observe(this, suppEndID -> {
            mSuppEndID = suppEndID;
        });
    }

    @Override
    protected MulGoodsSelectBaseAdapter initShopClassGoodsRvAdapter() {
        PurGoodsChildAdapter purGoodsChildAdapter = new PurGoodsChildAdapter(new ArrayList<>());
        purGoodsChildAdapter.setGoodsItemClickListener(item -> {
            mGoodsId = item.getGoodsID();
            onSingleClick();
        });
        // The adapter starts with the empty map. getLocalPurGoods later pushes the loaded map to
        // it, because reassigning the field alone would not reach the adapter.
        purGoodsChildAdapter.setLocalGoodsMap(mGoodsItemsMap);
        return purGoodsChildAdapter;
    }

    @Override
    public boolean isSingleMode() {
        return true;
    }

    public void getLocalPurGoods(){
        mBasDtbInLocalDataService.getOrderGoodsListBySheetID(mSheetID, new OnResponseCallback<List<OrderGoodsItems>>() {
            @Override
            public void success(List<OrderGoodsItems> orderGoodsItems) {
                // A null or empty result keeps the previous map and only logs.
                if (orderGoodsItems == null || orderGoodsItems.isEmpty() ) {
                    logError(BaseDialogFragment.TAG, "orderEntity is null or orderEntity.getTable2() is null");
                    return;
                }
                mGoodsItemsMap = List2MapFactory.convert(orderGoodsItems, OrderGoodsItems::getGoodsID);
                // If the adapter field is still null, only the field is updated.
                if (mGoodsAdapter != null) {
                    mGoodsAdapter.setLocalGoodsMap(mGoodsItemsMap);
                    mGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                logError(BaseDialogFragment.TAG, errorMsg);
            }
        });
        // Runs right after the request is issued, whatever its outcome.
        mOrderGoodsViewModel.setItem(null);
    }

    @Override
    public void onSingleClick() {
        super.onSingleClick();
        // Uses the current field values, including the last supplier-end id from the view model.
        AddPurGoodsDialog addPurGoodsDialog = AddPurGoodsDialog.newInstance(mSheetID, mBaseID, mSuppEndID, mGoodsId);
        addPurGoodsDialog.setOnAddGoodsSuccessListener(() -> {
            getLocalPurGoods();
        });
        // Uses the child fragment manager, so the add dialog is tied to this dialog.
        addPurGoodsDialog.show(getChildFragmentManager(),AddPurGoodsDialog.TAG);
    }
}
