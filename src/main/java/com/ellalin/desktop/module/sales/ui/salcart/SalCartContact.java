/*
 * Defines the contract between the sales cart screen and its presenter. The nested View interface
 * lists what the screen can show: the SKU list, the sheet, the VIP state, several counts and a set
 * of dialogs. The nested Presenter interface lists the actions the screen hands over, such as
 * hanging, deleting and settling a sheet. Both interfaces share the GoodsSkuItems, PosSheet and
 * Vip types.
 */
package com.ellalin.desktop.module.sales.ui.salcart;

import android.os.Bundle;

import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;

import java.util.List;

public class SalCartContact {

    public interface View extends ViewFeature {

        void showSkuListView(List<GoodsSkuItems> items);

        void showSheetView(PosSheet posSheet);

        void showVipView(boolean bIsVip, Vip item);

        void showLocalView(long count);

        void showDraftTipsDialog(boolean bDraft);

        void showRechargeDialog(Vip item);

        void showHangView(long count);

        void showSettleActivity(String sheetId);

        void showSkuEditDialog(String goodsId, GoodsSkuItems data);

        void showDeleteTipsDialog(boolean bDraft);

        void hideTakeAndHangSheetView(boolean bHide);

        void showCalcTipDialog();

        void showVipAnalysisDialog(Vip vip);

        void showMoreView(long count);
    }

    /**
     * IPresenter's generic parameter ties any implementation to this contract's View type, so
     * presenter and screen must change together.
     */
    public interface Presenter extends IPresenter<View> {
        void onSheetIDChange(String mSheetId);

        void onVipChange(Vip item, boolean bUseVip);

        void getLocalSheetCount();

        Vip getVip();

        void onVipRecharge();

        void init(Bundle bundle);

        void onSkuItemClick(GoodsSkuItems data);

        void onHangClick();

        void startSettle();

        void postNewRefresh(String sheetId);

        void hangSheet();

        void onDeleteClick();

        void deleteSheet();

        void updateSheetInfo(boolean refresh);

        /**
         * Takes a list, so several SKU lines can be removed in one call, unlike onSkuItemClick,
         * which handles a single item.
         */
        void deleteGoodsSkuItems(List<GoodsSkuItems> skuList);

        void getSheet();

        void calcOrNot(boolean bCalc);

        void onVipAnalysis();

    }
}
