/*
 * Dialog that lists several goods SKUs so the user can pick one, and passes the tapped SKU to an
 * OnGoodsItemClickListener. newInstance packs the list, the price type index and the VIP discount
 * into arguments. afterCreate then finds the views, builds the adapter from those arguments, and
 * wires the clicks. The price settings are also kept in fields, so setDefPriceId can reprice the
 * rows with the stored discount.
 */
package com.ellalin.desktop.module.sales.ui.selectgoodsdialog;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择规格dialog
 */

public class SelectGoodsDialog extends BaseDialogFragment {
    
    private RecyclerView mRvGoods;
    private SelectGoodsAdapter mGoodsAdapter;
    private TextView mTvTitle;
    private LinearLayout mLlClose;

    /**
     * 默认售价id
     */
    private int mDefPriceId = BaseGoodsSkuItems.DefPriceType.DefPriceTypePosPrice.ordinal();

    /**
     * 会员价折扣
     */
    private String mVipDiscount;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList or the cast throws
     * ClassCastException. The keys data, data1 and data2 must match the ones initData reads.
     */
    public static SelectGoodsDialog newInstance(List<GoodsSkuItems> data, int defPriceId, String vipPriceDiscount) {
        
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
        args.putInt("data1", defPriceId);
        args.putString("data2", vipPriceDiscount);
        
        SelectGoodsDialog fragment = new SelectGoodsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_goods;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData needs the RecyclerView found by initView, and initEvent
        // needs the adapter created in initData.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        //关闭
        mLlClose.setOnClickListener(v -> dismiss());
        //规格列表的item监听
        mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            //回调用户选择的最终规格
            if(mGoodsItemClickListener != null){
                GoodsSkuItems item = (GoodsSkuItems) adapter.getData().get(position);
                mGoodsItemClickListener.onGoodsItemClick(item);
            }
        });
    }

    private void initData() {
        mTvTitle.setText(R.string.select_because_multi_goods);

        Bundle arguments = getArguments();
        List<GoodsSkuItems> data = null;
        // With no arguments, the adapter gets a null list, price type index 0 and a null discount.
        int defPriceId = 0;
        String vipDiscount = null;

        if (arguments != null) {
            data = arguments.getParcelableArrayList("data");
            defPriceId = arguments.getInt("data1");
            vipDiscount = arguments.getString("data2");
        }
        mGoodsAdapter = new SelectGoodsAdapter(data);
        // Runs before binding, so the first rows are drawn with the passed price settings.
        setCalculatePriceInfo(defPriceId, vipDiscount);
        mGoodsAdapter.bindToRecyclerView(mRvGoods);
        mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsSkuItems item = mGoodsAdapter.getItem(position);
            if (item != null) {
                if (mGoodsItemClickListener != null) {
                    mGoodsItemClickListener.onGoodsItemClick(item);
                }
            }
        });
    }

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(GoodsSkuItems items);
    }

    /**
     * 设置计算价格所需要的数据
     */
    public void setCalculatePriceInfo(int defPriceId, String vipDiscount) {
        mDefPriceId = defPriceId;
        mVipDiscount = vipDiscount;
        // Uses the adapter without a null check, so it must run after initData. It does not notify
        // the list, so rows already bound keep their prices.
        mGoodsAdapter.setCalculatePriceInfo(defPriceId, vipDiscount);
    }

    public void show(List<GoodsSkuItems> data) {
        // Replaces the shown list, which needs the adapter, so it must run after the dialog's view
        // is created.
        mGoodsAdapter.setNewData(data);
    }

    private void initView() {
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mRvGoods = getView(R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(mContext));
    }


    private OnGoodsItemClickListener mGoodsItemClickListener;

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener goodsItemClickListener) {
        mGoodsItemClickListener = goodsItemClickListener;
    }

    /**
     * Can be called before the view exists, because the adapter is checked for null. Once the
     * adapter exists, the call reuses the stored discount and redraws every row. Note that
     * initData takes its index from the arguments, not from this field.
     */
    public void setDefPriceId(int defPriceId) {
        mDefPriceId = defPriceId;
        if (mGoodsAdapter != null) {
            mGoodsAdapter.setCalculatePriceInfo(defPriceId, mVipDiscount);
            mGoodsAdapter.notifyDataSetChanged();
        }
    }
}
