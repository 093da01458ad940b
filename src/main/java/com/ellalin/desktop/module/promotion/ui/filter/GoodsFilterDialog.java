/*
 * Dialog in which the user picks brands and goods attributes in a four-column grid, starting from
 * brands and attribute options chosen earlier and passed in as arguments. Setup runs in a fixed
 * order: views are looked up, the adapter and presenter are created and given the arguments, then
 * the presenter loads options and fills the grid through showOptions. Confirm passes the adapter's
 * selection to the presenter, which splits it and calls sureFilter; that notifies the
 * OnFilterListener and dismisses. Destroying the dialog detaches the presenter, which cancels its
 * pending request.
 */
package com.ellalin.desktop.module.promotion.ui.filter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.layoutmanager.WrapContentGridLayoutManager;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Brand;
import com.ellalin.desktop.bean.goods.GoodsAttributeOption;
import com.ellalin.desktop.module.promotion.PromotionOption;
import com.ellalin.desktop.module.promotion.ui.add.adapter.PromotionGoodsFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsFilterDialog extends BaseDialogFragment implements PromotionGoodsFilterContract.View {

    private LinearLayout mLlClose;
    private RecyclerView mRvAttribute;
    private TextView mTvTitle, mTvConfirm;

    private PromotionGoodsFilterAdapter mGoodsFilterAdapter;
    private OnFilterListener mOnFilterListener;
    private PromotionGoodsFilterContract.Presenter mPresenter;

    /**
     * The lists are cast to ArrayList so they can be stored as parcelable arguments, so callers
     * must pass ArrayList instances of Parcelable elements. The keys "data1" and "data2" must
     * match the reads in initData.
     */
    public static GoodsFilterDialog newInstance(List<Brand> brands, List<GoodsAttributeOption> selectedOptions) {
        GoodsFilterDialog thisDialog = new GoodsFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data1", (ArrayList<? extends Parcelable>) brands);
        bundle.putParcelableArrayList("data2", (ArrayList<? extends Parcelable>) selectedOptions);
        thisDialog.setArguments(bundle);
        return thisDialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because initData binds the adapter to the RecyclerView and
        // initEvent attaches listeners to views that initView looks up.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.filter));

        mGoodsFilterAdapter = new PromotionGoodsFilterAdapter();
        mGoodsFilterAdapter.bindToRecyclerView(mRvAttribute);

        mPresenter = new GoodsFilterPresent(this);
        // Without arguments setIntentData is never called, so the presenter's earlier selection
        // stays null and no options start selected.
        if (getArguments() != null) {
            ArrayList<Brand> data1 = getArguments().getParcelableArrayList("data1");
            ArrayList<GoodsAttributeOption> data2 = getArguments().getParcelableArrayList("data2");
            mPresenter.setIntentData("", data1, data2);
        }
        // brand headers span the full row of 4 columns
        mGoodsFilterAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            // Every view type other than 1 takes a single cell, so four such items share one row.
            return mGoodsFilterAdapter.getDefItemViewType(position) == 1
                    ? 4
                    : 1;
        });

        // 加载品牌和属性数据
        fetchData();
        // Forces a full rebind five seconds after setup, whether or not loading has finished. The
        // Handler posts to the looper of the thread running this setup.
        new Handler().postDelayed(() -> mGoodsFilterAdapter.notifyDataSetChanged(), 5000);
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());

        mTvConfirm.setOnClickListener(v -> {
            // The selection is read from the adapter when the tap happens, so it reflects every
            // toggle made up to then.
            List<PromotionOption> options = mGoodsFilterAdapter.getSelectedOptions();
            mPresenter.handleFinishEvent(options);
        });
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Calling super first keeps the base class's fetch behaviour, and then the presenter
        // starts the brand and attribute load.
        mPresenter.start();
    }

    private void initView() {
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close);
        mRvAttribute = (RecyclerView) getView(R.id.rv_attribute);
        mTvConfirm = (TextView) getView(R.id.tv_confirm);

        // The four columns here must match the span of 4 that the span lookup gives type 1 items.
        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, 4);
        mRvAttribute.setLayoutManager(layoutManager);
    }

    @Override
    public void showOptions(List<PromotionOption> selectedOptions, List<PromotionOption> options) {
        // The presenter passes the earlier selection first and the full row list second.
        mGoodsFilterAdapter.setNewData(selectedOptions, options);
    }

    @Override
    public void sureFilter(ArrayList<Brand> brands, ArrayList<GoodsAttributeOption> attributeOptions) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("resultData", brands);
        intent.putParcelableArrayListExtra("resultData1", attributeOptions);

        if (mOnFilterListener != null) {
            // The listener receives the adapter's current selection along with the brand and
            // attribute lists the presenter split from it. The dialog is dismissed whether or not
            // a listener is set.
            List<PromotionOption> selectedOptions = mGoodsFilterAdapter.getSelectedOptions();
            mOnFilterListener.onFilterComplete(selectedOptions, brands, attributeOptions);
        }

        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching also makes the repository cancel its request, so the load does not report back
        // to a destroyed dialog.
        mPresenter.detachView();
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.mOnFilterListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_promotion_goods_filter;
    }

    public interface OnFilterListener {
        void onFilterComplete(List<PromotionOption> selectedOptions, ArrayList<Brand> brands, ArrayList<GoodsAttributeOption> attributeOptions);
    }
}
