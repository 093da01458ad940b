/*
 * Binds ScaleGoods rows to a send-result list item showing each item's name, code, hot key and
 * weighing mode, plus a status area. A row's status comes from its isSuccess value: 1 shows the
 * fail text and icon, 2 the success text and icon, and 3 a visible progress bar with the result
 * area hidden. notifyDataByKey takes results keyed by hot key, writes them into the matching rows
 * and redraws the list.
 */
package com.ellalin.desktop.module.setting.scale.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.ScaleGoods;
import com.ellalin.desktop.module.setting.scale.WeighingModeEnum;

import java.util.Map;

public class SendStatusAdapter extends BaseQuickAdapter<ScaleGoods, BaseViewHolder> {

    public SendStatusAdapter() {
        super(R.layout.item_send_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScaleGoods item) {
        ProgressBar pb = helper.getView(R.id.pb_send_result);
        // The weighing mode is stored as an id and mapped to its enum here only to show the mode's
        // display name.
        WeighingModeEnum weighingModeEnum = WeighingModeEnum.getById(item.getWeighingMode());

        helper.setText(R.id.tv_send_goods_name, item.getGoodsName())
                .setText(R.id.tv_send_goods_code, item.getGoodsCode())
                .setText(R.id.tv_send_goods_key, String.valueOf(item.getHotKey()))
                .setText(R.id.tv_send_weight_mode, weighingModeEnum.getName());

        switch (item.getIsSuccess()) {
            case 1: //失败
                pb.setVisibility(View.INVISIBLE);
                helper.setVisible(R.id.ll_item_result, true);
                helper.setText(R.id.tv_send_result, mContext.getString(R.string.fail));
                helper.setBackgroundRes(R.id.im_send_result, R.drawable.global_failure_default);
                break;
            case 2://成功
                pb.setVisibility(View.INVISIBLE);
                helper.setVisible(R.id.ll_item_result, true);
                helper.setText(R.id.tv_send_result, mContext.getString(R.string.success));
                helper.setBackgroundRes(R.id.im_send_result, R.drawable.global_check_selected);
                break;
            case 3: //发送中
                pb.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.ll_item_result, false);
                break;
        }
    }

    public void notifyDataByKey(Map<Integer, Integer> resultMap) {
        // Rows are matched by hot key, so every row sharing a key takes the same status; for
        // example, a map {5=2} switches each row with hot key 5 to the success state. A key that
        // is absent, or mapped to null, leaves that row's status unchanged.
        for (ScaleGoods scaleGoods : mData) {
            int key = scaleGoods.getHotKey();
            if (resultMap.containsKey(key)) {
                if (resultMap.get(key) != null)
                    scaleGoods.setIsSuccess(resultMap.get(key));
            }
            // The refresh sits inside the loop, so it runs once per row and not at all when the
            // list is empty.
            notifyDataSetChanged();
        }
    }
}
