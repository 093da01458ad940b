/*
 * Receives the goods chosen in the promotion goods dialog and applies them to a
 * ComPromotionActivity by writing its package-visible fields directly. It switches off all-goods
 * mode, caches units and converts prices. It then marks goods dropped from the previous list for
 * deletion and refreshes the goods list and quantity layout.
 */
package com.ellalin.desktop.module.promotion.ui.add;

import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.module.dtb.ui.BaseEntGoodsSelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ComPromotionActivityDismissListener implements BaseEntGoodsSelectDialog.OnDismissListener {
    final ComPromotionActivity activity;

    ComPromotionActivityDismissListener(ComPromotionActivity comPromotionActivity) {
        activity = comPromotionActivity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onSelectMulGoods(List<Goods> selectedGoodsList,
                                    Map<String, GoodsPUnit> selectedGoodsPunit) {
        //活动设置商品的方式
        activity.mIsAllGoods = false;
        //有商品的时候显示商品相关的布局
        activity.showGoodsLayout(true);
        //商品缓存
        activity.addUnitCache(selectedGoodsList, selectedGoodsPunit);
        activity.convertGoodsPrice(selectedGoodsList, selectedGoodsPunit);
        // 商品处理逻辑 : 原已选的商品 - 本次选择的商品 = 取消选择的商品
        List<Goods> cancelGoodsList = new ArrayList<>(activity.mItemGoodsList);
        activity.mItemGoodsList = selectedGoodsList;
        cancelGoodsList.removeAll(activity.mItemGoodsList);
        //需要删除的商品
        if (!cancelGoodsList.isEmpty()) {
            for (Goods cancelGoods : cancelGoodsList) {
                activity.mGoodsAdapter.add2Delete(cancelGoods);
            }
            cancelGoodsList.clear();
        }

        activity.addSetting();
        //刷新商品列表
        activity.mGoodsAdapter.setNewData(activity.mItemGoodsList);
        activity.refreshQuaLayout();
    }
}
