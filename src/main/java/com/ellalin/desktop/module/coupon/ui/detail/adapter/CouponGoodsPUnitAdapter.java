/*
 * Lists the packaging units of one goods in a popup, each with its name, a conversion note against
 * the base unit and a highlight for the chosen unit. setOriginUnit and setSelectUnit should be
 * called before binding. Clicks are only reported through OnItemClickListener; the adapter never
 * changes mSelectUnit itself, so the caller updates it and refreshes the list.
 */
package com.ellalin.desktop.module.coupon.ui.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class CouponGoodsPUnitAdapter extends BaseQuickAdapter<GoodsPUnit, BaseViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Start as empty strings so the equals calls in convert work before the setters run.
     */
    private String mOriginUnit = "";
    private String mSelectUnit = "";
    private NumberFormatter mNumberFormatter;

    public CouponGoodsPUnitAdapter(List<GoodsPUnit> data) {
        super(R.layout.item_popup_window_text, data);
        mNumberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsPUnit item) {
        TextView tvTitle = helper.getView(com.ellalin.android.componentservice.R.id.tv_title);
        TextView tvDescription = helper.getView(R.id.tv_description);
        RelativeLayout rlBackgroud = helper.getView(R.id.rl_backgroud);
        ImageView iv_right = helper.getView(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        tvTitle.setText(item.getPUnit());
        // The base unit gets no note; every other unit is described against it, e.g. unit box with
        // ref 12 and origin piece gives box=, the formatted 12, then piece, wrapped by the
        // brackets string resource.
        if (mOriginUnit.equals(item.getPUnit())) {
            tvDescription.setText("");
        } else {
            String description = mContext.getString(R.string.brackets_string_xx, item.getPUnit() + "=" + mNumberFormatter.formatQuantity(item.getRef()) + mOriginUnit);
            tvDescription.setText(description);
        }

        if (mSelectUnit.equals(item.getPUnit())) {
            rlBackgroud.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            rlBackgroud.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }

        helper.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read when tapped rather than when bound, so it reflects the
                // row's current place.
                mOnItemClickListener.setOnSelectPUnit(item.getPUnit(), helper.getAdapterPosition(), item.getGoodsID());
            }
        });
    }

    public void setOriginUnit(String name) {
        mOriginUnit = name;
    }

    public void setSelectUnit(String name) {
        mSelectUnit = name;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setOnSelectPUnit(String name, int position, String goodsId);
    }

}
