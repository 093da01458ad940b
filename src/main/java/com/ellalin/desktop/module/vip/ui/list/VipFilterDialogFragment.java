/*
 * Filter dialog that fetches the enterprise VIP filter options, groups them by type, and lists
 * them in a three-column grid where group header rows span the full width. Its arguments carry the
 * current selection under "data" and an optional mode under "data1". Sort-by mode shows only the
 * "SortBy" group, and normal mode shows every other group. The grouped options and the prior
 * selection go to VipListFilterAdapter. OK dismisses the dialog and hands the adapter's selected
 * options to the listener, and Cancel dismisses and calls cancel().
 */
package com.ellalin.desktop.module.vip.ui.list;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.layoutmanager.WrapContentGridLayoutManager;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipFilter;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.list.adapter.VipListFilterAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VipFilterDialogFragment extends BaseDialogFragment {
    /**
     * These are the two values accepted for the "data1" argument, which isSortBy checks.
     */
    public static final String TYPE_NORMAL = "normalFilter";
    public static final String TYPE_SORT_BY = "sortByFilter";
    /**
     * VIP 选项
     */
    public static final String FILTER_VIP_TAG = "FilterVipTag";

    /**
     * initData overwrites this default with the "data1" argument. The one-argument newInstance
     * never sets "data1", so the field becomes null, and isSortBy treats null as normal mode.
     */
    private String mActionType = TYPE_NORMAL;

    private ArrayList<VipFilter> mFilterList;

    private TextView mTvTitle;
    private RecyclerView mRvAttribute;
    private TextView mTvCancel;
    private TextView mTvOk;

    private VipListFilterAdapter mVipListFilterAdapter;

    private OnFragmentInteractionListener mInteractionListener;

    private VipApiService mVipApiService;

    public VipFilterDialogFragment() {

    }

    public static VipFilterDialogFragment newInstance(List<VipFilter> list) {
        Bundle bundle = new Bundle();
        // The cast requires an ArrayList at runtime, and any other List implementation throws
        // ClassCastException.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
        VipFilterDialogFragment fragment = new VipFilterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static VipFilterDialogFragment newInstance(List<VipFilter> list, String actionType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) list);
        bundle.putString("data1", actionType);
        VipFilterDialogFragment fragment = new VipFilterDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // The close button is hidden, so the dialog can only be left through Cancel or OK.
        getView(R.id.ll_close).setVisibility(View.GONE);

        mRvAttribute = getView(R.id.rv_attribute);
        mTvCancel = getView(R.id.tv_cancel);
        mTvOk = getView(R.id.tv_ok);

        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvTitle.setText(R.string.filter);

        // The three columns here match the span of 3 that header rows take below.
        WrapContentGridLayoutManager wrapContentGridLayoutManager = new WrapContentGridLayoutManager(getContext(), 3);
        mRvAttribute.setLayoutManager(wrapContentGridLayoutManager);
    }

    private void initData() {

        mVipApiService = new VipApiService();

        if (getArguments() != null) {
            mFilterList = getArguments().getParcelableArrayList("data");
            mActionType = getArguments().getString("data1");
        }
        mVipListFilterAdapter = new VipListFilterAdapter();
        mVipListFilterAdapter.bindToRecyclerView(mRvAttribute);
        // View type 1 spans all three columns. For example, a header followed by five options
        // fills one full row, then a row of three and a row of two.
        mVipListFilterAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            // 标题类型占满整行
            switch (mVipListFilterAdapter.getDefItemViewType(position)) {
                case 1:
                    return 3;

                default:
                    return 1;
            }
        });


        fetchData();

    }


    @Override
    protected void fetchData() {
        super.fetchData();
        // opList is local to each call, so a repeated fetch never appends to an earlier result.
        final List<VipFilter> opList = new ArrayList<>();

        OnDataResponseCallback<List<VipFilter>> onDataResponseCallback = new OnDataResponseCallback<List<VipFilter>>() {

            @Override
            public void success(List<VipFilter> data) {
                super.success(data);
                // The grouped list includes header rows. It is empty when the server returns no
                // options, or no sort-by options in sort-by mode.
                opList.addAll(groupVipFilterList(data));
                // The list is empty when the server returns no options, or in sort-by mode when no
                // "SortBy" group exists.
                if (opList.isEmpty()) {
                    showStateEmpty();
                } else {
                    showStateContent();
                    // mFilterList is still null if the dialog was created without arguments, and
                    // it is passed on as it is.
                    List<VipFilter> selectedOptions = mFilterList;
                    showOptions(selectedOptions, opList);
                }
            }

            @Override
            public void error(int errCode, String message) {
                // Failures are left entirely to the base callback's handling.
                super.error(errCode, message);
            }
        };

        mVipApiService.requestEntVipFilter(onDataResponseCallback);


    }

    /**
     * VIP分组
     */
    private List<VipFilter> groupVipFilterList(List<VipFilter> vipFilterList) {
        // A synthetic header is placed before each group's options. For example, groups A[a1, a2]
        // and B[b1] give [hA, a1, a2, hB, b1]. An empty input returns an empty list.
        List<VipFilter> newList = new ArrayList<>();

        if (!vipFilterList.isEmpty()) {
            Map<String, List<VipFilter>> typeVipFilterMap = groupVipTypeOption(vipFilterList);

            // Sort-by mode shows only the "SortBy" group. If that group is absent, nothing is
            // added. Normal mode drops that group and shows all the others.
            if (isSortBy()) {
                List<VipFilter> vipFilters = typeVipFilterMap.get("SortBy");
                if (vipFilters != null) {
                    newList.add(headerVipOp(vipFilters));
                    newList.addAll(vipFilters);
                }
            } else {
                // In normal mode the sort-by group is removed before the loop, so it never appears
                // with the other groups.
                typeVipFilterMap.remove("SortBy");
                Collection<List<VipFilter>> values = typeVipFilterMap.values();
                for (List<VipFilter> list : values) {
                    newList.add(headerVipOp(list));
                    newList.addAll(list);
                }
            }
        }
        return newList;
    }

    private VipFilter headerVipOp(List<VipFilter> vipFilterList) {
        // The header copies the type, type sort, type name and name of the group's first option
        // into a fresh VipFilter.
        VipFilter head = vipFilterList.get(0);
        VipFilter vipFilter = new VipFilter();

        vipFilter.setType(head.getType());
        vipFilter.setTypeSortBy(head.getTypeSortBy());
        vipFilter.setTypeName(head.getTypeName());
        vipFilter.setName(head.getName());
        return vipFilter;
    }

    private Map<String, List<VipFilter>> groupVipTypeOption(List<VipFilter> vipFilterList) {
        //按照类型分组
        Map<String, List<VipFilter>> typeVipOpMap = new LinkedHashMap<>();
        List2MapFactory.groupBy(typeVipOpMap, vipFilterList, (r) -> r.getType());
        return typeVipOpMap;
    }

    public void showOptions(List<VipFilter> selectedOptions, List<VipFilter> opList) {
        mVipListFilterAdapter.setNewData(selectedOptions, opList);
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(v -> {
            dismiss();
            if (mInteractionListener != null) {
                mInteractionListener.cancel();
            }
        });

        mTvOk.setOnClickListener(v -> {
            // The dialog is dismissed first. Without a listener, the adapter's selection is read
            // by no one and is lost.
            dismiss();
            if (mInteractionListener != null) {
                List<VipFilter> newSelectedOptions = mVipListFilterAdapter.getSelectedOptions();
                mInteractionListener.ok(newSelectedOptions);
            }
        });
    }

    private boolean isSortBy() {
        // Calling equals on the constant handles a null mActionType without throwing.
        return TYPE_SORT_BY.equals(mActionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_list_filter;
    }

    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    public interface OnFragmentInteractionListener {
        void cancel();

        void ok(List<VipFilter> selectedOptions);
    }
}
