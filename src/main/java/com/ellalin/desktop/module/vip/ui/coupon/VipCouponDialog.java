/*
 * Dialog listing one member's coupons in a three-column grid, in one of two modes chosen by a
 * boolean argument. In browse mode it shows a horizontal tab row, fetches the full list, splits it
 * by status into three lists and shows the list whose index matches the tapped tab. In select mode
 * it fetches coupons under the passed filters, puts those whose isAvailable flag is not "1" first,
 * and lets the user toggle one coupon. Save hands that coupon to the listener. afterCreate fixes
 * the call order: views are found first, then arguments are read, adapters are built and data is
 * requested, and click handlers are attached last.
 */
package com.ellalin.desktop.module.vip.ui.coupon;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.bean.CouponFilter;
import com.ellalin.desktop.module.coupon.ui.CouponRangeDialog;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.bean.CouponUseType;

import java.util.ArrayList;
import java.util.List;

public class VipCouponDialog extends BaseDialogFragment {

    /**
     * Column count; GridItemDecoration's "position > 2" test depends on the first row holding
     * exactly positions 0 to 2.
     */
    private static final int SPAN_COUNT = 3;

    private RecyclerView mRvTab;
    private LinearLayout mLlBottom;
    private RecyclerView mRvVipCoupon;
    private TextView mTvSave;

    private String mVipId;
    private String mVipName;
    private TextView mTvTitle;
    private CouponTabAdapter mCouponTabAdapter;
    /**
     * Index 0 holds status-1 coupons, index 1 status 2 and index 2 status 3; switchCouponList uses
     * the tab position as the index, so tab i must match list i, and only indices 0 to 2 exist.
     */
    private List<List<Coupon>> couponListArray;
    private LinearLayout mLlClose;
    /**
     * False selects browse mode, true selects select mode; it is false when the argument is
     * absent.
     */
    private boolean mIsSelect;
    private VipApiService mVipApiService;
    private VipCouponListAdapter mCouponListAdapter;
    /**
     * Compared with getIsAvailable: coupons flagged "1" are listed last in select mode and ignore
     * taps.
     */
    private static final String RETURN_ALL = "1";
    /**
     * Coupon chosen in select mode; it starts from the "data3" argument, taps replace or clear it,
     * and Save hands it on, possibly null.
     */
    private Coupon mCoupon;
    private OnSelectCouponListener mSelectCouponListener;

    /**
     * Filters passed unchanged into the available-card request; null when the short factory was
     * used.
     */
    private List<CouponFilter> mCouponFilterList;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_vip_coupon;
    }

    /**
     * Leaves out "data3" and "data4", so getBundleExtra sets mCoupon and mCouponFilterList to
     * null.
     */
    public static VipCouponDialog newInstance(String vipID, String vipName, boolean isSelectCoupon) {
        VipCouponDialog dialog = new VipCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data",vipID);
        bundle.putString("data1",vipName);
        bundle.putBoolean("data2",isSelectCoupon);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static VipCouponDialog newInstance(String vipID, String vipName, boolean b, Coupon coupon, List<CouponFilter> couponFilterList) {
        VipCouponDialog dialog = new VipCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data",vipID);
        bundle.putString("data1",vipName);
        bundle.putBoolean("data2",b);
        bundle.putParcelable("data3",coupon);
        // The cast needs an ArrayList at runtime; passing any other List implementation throws
        // ClassCastException here.
        bundle.putParcelableArrayList("data4", (ArrayList<? extends Parcelable>) couponFilterList);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * initData uses the views from initView, and initEvent attaches listeners to
     * mCouponListAdapter, which initData creates, so this order cannot change.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(com.ellalin.android.componentservice.R.id.ll_close);
        mRvTab = getView(com.ellalin.desktop.R.id.rv_tab);
        mLlBottom = getView(com.ellalin.desktop.R.id.ll_bottom);
        mRvVipCoupon = getView(R.id.rv_vip_coupon);
        mTvSave = getView(com.ellalin.desktop.R.id.tv_save);

        mRvTab.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        mRvVipCoupon.setLayoutManager(new GridLayoutManager(mContext,SPAN_COUNT));
        // Adds the margins between grid cells; see GridItemDecoration.
        mRvVipCoupon.addItemDecoration(new GridItemDecoration(mContext));
    }

    private void initData() {
        getBundleExtra();
        mTvTitle.setText(getString(com.ellalin.desktop.R.string.the_coupon_of_xxx,mVipName));
        // Only browse mode sets the tab row visible and hides the bottom bar; in select mode both
        // keep the layout's own visibility.
        if(!mIsSelect){
            mRvTab.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            initCouponTabAdapter();
        }
        // Built in both modes before fetchData, so either response callback has an adapter to
        // fill.
        initCouponListAdapter();
        mVipApiService = new VipApiService();
        fetchData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v->{
            dismiss();
        });
        // Runs even when nothing is selected, passing null, and dismisses whether or not a
        // listener is set.
        mTvSave.setOnClickListener(view -> {
            if(mSelectCouponListener!=null){
                mSelectCouponListener.onSelectCoupon(mCoupon);
            }
            dismiss();
        });
        // Registered in both modes; in select mode this runs after fetchData has already set the
        // selection listener.
        mCouponListAdapter.setOnItemClickListener(coupon -> {
            CouponRangeDialog.newInstance(coupon).show(getFragmentManager(),TAG);
        });
    }

    private void initCouponTabAdapter() {
        mCouponTabAdapter = new CouponTabAdapter(com.ellalin.desktop.R.layout.item_coupon_tab,null);
        // Marks the tapped tab, rebinds every tab so the old highlight clears, then shows the
        // coupon list at the same index.
        mCouponTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            CouponUseType tableItem = (CouponUseType) adapter.getData().get(position);
            mCouponTabAdapter.setSelectItemID(tableItem.getID());
            mCouponTabAdapter.notifyDataSetChanged();
            switchCouponList(position);
        });
        mCouponTabAdapter.bindToRecyclerView(mRvTab);
    }

    private void initCouponListAdapter() {
        mCouponListAdapter = new VipCouponListAdapter(null);
        mCouponListAdapter.bindToRecyclerView(mRvVipCoupon);
    }

    /**
     * Reads keys "data" to "data4"; missing keys give null or false, and a null bundle leaves
     * every field at its default.
     */
    private void getBundleExtra() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            mVipId = bundle.getString("data");
            mVipName = bundle.getString("data1");
            mIsSelect = bundle.getBoolean("data2");
            mCoupon = bundle.getParcelable("data3");
            mCouponFilterList = bundle.getParcelableArrayList("data4");
        }
    }

    /**
     * Example: tapping tab 1 shows the status-2 list; an empty list shows the empty state and
     * leaves the adapter's previous data in place.
     */
    private void switchCouponList(int position) {
        List<Coupon> coupons = couponListArray.get(position);
        if(coupons.size() > 0){
            showStateContent();
            mCouponListAdapter.setNewData(coupons);
        }else {
            showStateEmpty();
        }
    }

    /**
     * Marks the first tab before setting the data, so the first bind already highlights it,
     * matching switchCouponList(0).
     */
    private void showTabList(List<CouponUseType> tableList) {
        if(tableList!=null && !tableList.isEmpty()){
            mCouponTabAdapter.setSelectItemID(tableList.get(0).getID());
        }
        mCouponTabAdapter.setNewData(tableList);
    }

    /**
     * Example: statuses 1, 3, 1, 5 give lists [1st, 3rd], [] and [2nd]; status 5 is dropped. It
     * also assigns the field, and table2 must not be null.
     */
    private List<List<Coupon>> splitsCouponList(List<Coupon> table2) {
        couponListArray = new ArrayList<>();
        List<Coupon> couponNormalList = new ArrayList<>();
        List<Coupon> couponUsedList = new ArrayList<>();
        List<Coupon> couponInvalidList = new ArrayList<>();
        for(Coupon item:table2){
            int flag = item.getStatus();
            switch (flag){
                case 1:
                    couponNormalList.add(item);
                    break;
                case 2:
                    couponUsedList.add(item);
                    break;
                case 3:
                    couponInvalidList.add(item);
                    break;
                default:
                    break;
            }
        }
        couponListArray.add(couponNormalList);
        couponListArray.add(couponUsedList);
        couponListArray.add(couponInvalidList);
        return couponListArray;
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Select mode installs the toggle listener before requesting, so the rows are tappable as
        // soon as they arrive.
        if (mIsSelect){
            setOnCouponListAdapterEvent();
            requestVipAvailableCard();
        }else {
            requestCouponList();
        }
    }

    private void setOnCouponListAdapterEvent() {
        // Taps on a coupon flagged "1" do nothing; tapping the selected coupon again clears the
        // selection, and tapping another replaces it. Coupons are compared by card item ID, so the
        // selected coupon's ID must not be null.
        mCouponListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Coupon item = (Coupon) adapter.getData().get(position);
            Coupon selectedItem = mCouponListAdapter.getSelectedItem();
            if(RETURN_ALL.equals(item.getIsAvailable())){
                return;
            }
            if(selectedItem != null && selectedItem.getCardItemID().equals(item.getCardItemID())){
                mCoupon = null;
            }else {
                mCoupon = item;
            }
            mCouponListAdapter.setSelectedItem(mCoupon);
            mCouponListAdapter.notifyDataSetChanged();
        });
    }

    private void requestCouponList() {
        mVipApiService.requestVipCouponList(mVipId, 1, 1000, new OnDataResponseCallback<DataEntity2<CouponUseType, Coupon>>() {
            @Override
            public void success(DataEntity2<CouponUseType, Coupon> t) {
                super.success(t);
                // The lists are split before the tabs are shown, so couponListArray already exists
                // when a tab can first be tapped.
                if(t!=null){
                    List<CouponUseType> table1 = t.getTable1();
                    List<Coupon> table2 = t.getTable2();
                    couponListArray = splitsCouponList(table2);
                    showTabList(table1);
                    switchCouponList(0);
                }else {
                    showStateEmpty();
                }
            }
        });
    }

    private void requestVipAvailableCard() {
        mVipApiService.requestVipAvailableCard(mVipId, "1", null,mCouponFilterList, new OnDataResponseCallback<List<Coupon>>() {
            @Override
            public void success(List<Coupon> coupons) {
                super.success(coupons);
                if(coupons != null && !coupons.isEmpty()){
                    // Set before the data so the first bind marks the preset coupon; the adapter
                    // matches by card item ID, so the unparcelled copy still matches the row.
                    mCouponListAdapter.setSelectedItem(mCoupon);
                    List<Coupon> couponUnAvilabe = sortData(coupons);
                    mCouponListAdapter.setNewData(couponUnAvilabe);
                }else {
                    showStateEmpty();
                }
            }
        });
    }

    /**
     * Example: flags "1", "0", "1", null give order 2nd, 4th, 1st, 3rd; a null flag goes to the
     * front group, and each group keeps its input order.
     */
    private List<Coupon> sortData(List<Coupon> coupons) {
        List<Coupon> couponAvilabeList = new ArrayList<>();
        List<Coupon> couponUnAvilabeList = new ArrayList<>();
        List<Coupon> listAll = new ArrayList<>();

        for(Coupon item:coupons){
            if(RETURN_ALL.equals(item.getIsAvailable())){
                couponAvilabeList.add(item);
            }else {
                couponUnAvilabeList.add(item);
            }
        }
        listAll.addAll(couponUnAvilabeList);
        listAll.addAll(couponAvilabeList);
        return listAll;
    }

    /**
     * Receives null when the user saved with no coupon chosen.
     */
    public interface OnSelectCouponListener{
        void onSelectCoupon(Coupon coupon);
    }

    public void setOnSelectCouponListener(OnSelectCouponListener listener){
        this.mSelectCouponListener = listener;
    }





    /**
     * 网格分割线
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration {

        private static final int FIRST_COLUMN = 0;

        private final int mMargin5px;
        private final int mMargin10px;
        private final int mMargin20px;

        /**
         * Converts the dp sizes to pixels once, here, instead of on every layout pass.
         */
        private GridItemDecoration(Context context) {
            mMargin5px = DensityUtils.dp2px(context, 5);
            mMargin10px = DensityUtils.dp2px(context, 10);
            mMargin20px = DensityUtils.dp2px(context, 20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.top = mMargin20px;
            outRect.left = mMargin10px;
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            if(childLayoutPosition > 2){
                outRect.top = mMargin10px;
            }
        }
    }
}
