/*
 * Shows items of type G in a RecyclerView dialog and lets the user select all of them or clear the
 * selection. Subclasses supply the adapter through createAdapter and load items with setNewData.
 * afterCreate runs initView, initData and initEvent in that order: the views must exist before
 * initData binds the adapter and reads the arguments, and the adapter must exist before initEvent
 * attaches its selection listener. The arguments bundle carries the preselected ids under "data"
 * and an edit flag under "data1", and that flag decides whether the select-all row and the bottom
 * bar are shown.
 */
package com.ellalin.desktop.module.coupon.ui.detail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponSelectBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CouponBaseDialog<G> extends BaseDialogFragment {

    public OnItemClickListener mOnItemClickListener;
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private CouponSelectBaseAdapter<G> mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    public LinearLayout mLlSelectAll;
    private ImageView mIvCheckImage;
    public RecyclerView mRecyclerView;
    public TextView mTvDone;
    /**
     * The empty default is replaced in getExtra by the bundle's "data" value, which is null if
     * that key is absent. The result is handed to the adapter as its compare value.
     */
    public String mIds = "";
    public boolean isOpenEdit = false;
    /**
     * Tracks the state shown by the select-all icon. The adapter callback sets it, and
     * refreshCheckImage flips it.
     */
    private boolean isCheckStatus = false;
    public RelativeLayout mBottomLayout;
    public View mTopDivider;


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_coupon_base;
    }


    public void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mRecyclerView = (RecyclerView) getView(com.ellalin.desktop.R.id.rv_base_list);
        mTvDone = getView(com.ellalin.desktop.R.id.tv_done);
        mIvCheckImage = getView(com.ellalin.desktop.R.id.iv_check_image);
        mBottomLayout = getView(com.ellalin.desktop.R.id.ll_bottom);
        mLlSelectAll = getView(com.ellalin.desktop.R.id.ll_coupon_dialog_select_all);
        mTopDivider = getView(com.ellalin.desktop.R.id.vw_dialog_coupon_top_divider);
    }


    public void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        mLlSelectAll.setOnClickListener(v -> refreshCheckImage());
        setCheckAllListener();
    }

    private void setCheckAllListener() {
        // The adapter reports a selected state, which updates both the flag and the icon. The next
        // tap on select-all then acts on the current state instead of a stale one.
        mAdapter.setOnGoodsItemClickListener(new CouponSelectBaseAdapter.OnGoodsItemClickListener() {
            @Override
            public void onSelected(boolean isSelected) {
                isCheckStatus = isSelected;
                if (isSelected) {
                    mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
                } else {
                    mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.select_default);
                }
            }
        });
    }


    public void initData() {
        // The adapter must be created before getExtra, because isDataCanEditById calls
        // mAdapter.setOpenEdit.
        mAdapter = createAdapter();
        getExtra();
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter.bindToRecyclerView(mRecyclerView);

    }


    private void getExtra() {
        Bundle bundle = this.getArguments();
        // Arguments must be set before the dialog is shown. A missing "data1" key reads as false,
        // which hides the selection controls.
        mIds = bundle.getString("data");
        isOpenEdit = bundle.getBoolean("data1");
        isDataCanEditById();
    }

    public void isDataCanEditById() {
        if (isOpenEdit) {
            showSelectLayout();
            mAdapter.setOpenEdit();
        } else {
            hideSelectLayout();
        }
    }


    public void setNewData(List<G> datas) {
        // The compare ids are set before the list, and firstAutoSelect runs last, so the adapter
        // has both when it auto-selects.
        mAdapter.setCompareValue(mIds);
        mAdapter.setNewData(datas);
        mAdapter.firstAutoSelect();
    }


    public void hideSelectLayout() {
        // INVISIBLE keeps the select-all row's space in the layout, while GONE removes the bottom
        // bar completely.
        mLlSelectAll.setVisibility(View.INVISIBLE);
        mBottomLayout.setVisibility(View.GONE);

    }


    /**
     * This method flips isCheckStatus. Item callbacks change the icon and keep the flag in step
     * with it. Clearing passes a new empty list, and selecting passes the adapter's own data list.
     */
    private void refreshCheckImage() {
        if (isCheckStatus) {
            mAdapter.setChoiceDatas(new ArrayList<>());
            mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.select_default);
            isCheckStatus = false;
        } else {
            mAdapter.setChoiceDatas(mAdapter.getData());
            mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
            isCheckStatus = true;
        }
    }


    /**
     * Called once from initData; the adapter it returns is then bound to the list and given the
     * selection listener.
     */
    abstract public CouponSelectBaseAdapter createAdapter();


    @Override
    protected void fetchData() {
        super.fetchData();
    }


    public void setTitle(String title) {
        // A null or empty title leaves the current text unchanged. Call this only after initView,
        // because mTvTitle is null before then.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    public void showSelectLayout() {
        mBottomLayout.setVisibility(View.VISIBLE);
        mLlSelectAll.setVisibility(View.VISIBLE);
    }


    public interface OnItemClickListener {
        /**
         * This class only stores the listener; it never calls it itself.
         */
        void setOnSaveSuccessClickListener(String ids, String codes);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


}
