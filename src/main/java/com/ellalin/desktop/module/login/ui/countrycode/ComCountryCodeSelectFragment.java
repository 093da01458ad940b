/*
 * Shows a dialog listing country and region dialling codes and hands the chosen number back to the
 * listener that onAttach found. After the layout views are bound, fetchData requests the area
 * lists. Its success callback builds one list, with a hot group first and pinyin-sorted entries
 * after, and gives that list to the adapter and to both group decorations. A row tap reports the
 * entry's AreaNo and dismisses the dialog, and a side-bar letter scrolls to the first row of that
 * letter's group.
 */
package com.ellalin.desktop.module.login.ui.countrycode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.decoration.GroupDividerDecoration;
import com.ellalin.android.widget.decoration.GroupTitleDecoration;
import com.ellalin.android.widget.sliebar.SideBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.login.apiservice.PhoneDataService;
import com.ellalin.desktop.utils.PinyinSortUtils;

import java.util.ArrayList;
import java.util.List;

public class ComCountryCodeSelectFragment extends BaseDialogFragment
        implements BaseQuickAdapter.OnItemClickListener,
        SideBar.OnTouchingLetterChangedListener {

    public static final String TAG = ComCountryCodeSelectFragment.class.getSimpleName();
    private RecyclerView mRvArea;
    private LinearLayoutManager mLinearLayoutManager;
    private CountryCodeRvAdapter mAreaRvAdapter;
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private CountryCodeSelectListener mSelectListener;

    public interface CountryCodeSelectListener {
        /**
         * 返回选中的区号
         *
         * @param countryCode  区号
         */
        void onCountryCodeResult(String countryCode);
    }

    public static ComCountryCodeSelectFragment newInstance() {
        Bundle bundle = new Bundle();
        ComCountryCodeSelectFragment fragment = new ComCountryCodeSelectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_com_country_code_select;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the listener takes precedence over the host context.
        // If neither implements it, mSelectListener stays null and taps do nothing.
        if (getParentFragment() instanceof CountryCodeSelectListener) {
            mSelectListener = (CountryCodeSelectListener) getParentFragment();
        } else if (context instanceof CountryCodeSelectListener) {
            mSelectListener = (CountryCodeSelectListener) context;
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData uses the views bound by initView, and initEvent sets a click
        // listener on the adapter that initData creates.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mTvTitle.setText(getString(R.string.country_code_select));
        mAreaRvAdapter = new CountryCodeRvAdapter(R.layout.item_country_area_code);
        mAreaRvAdapter.bindToRecyclerView(mRvArea);
        // fetchData is called only after the adapter exists, because its callback writes into
        // mAreaRvAdapter.
        fetchData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        mAreaRvAdapter.setOnItemClickListener(this);
    }

    private void initView() {
        mLlClose = getView(R.id.ll_close);
        mTvTitle = getView(R.id.tv_title);
        mRvArea = getView(R.id.rv_area);
        TextView tvGroupItemHint = getView(R.id.tv_group_hint);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRvArea.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        PhoneDataService.requestSMSArea(new OnDataResponseCallback<DataEntity2<Area, Area>>() {
            @Override
            public void success(DataEntity2<Area, Area> list) {
                super.success(list);
                List<Area> countryAreaList = new ArrayList<>();
                // Table2 entries form the first group. Each one gets the hot string as its sort
                // letters, so the decorations draw them under a single title.
                if (list != null && !list.getTable2().isEmpty()) {
                    for (Area area : list.getTable2()) {
                        area.setSortLetters(getString(R.string.hot));
                        countryAreaList.add(area);
                    }
                }
                if (list != null && !list.getTable1().isEmpty()) {
                    // Table1 entries follow the hot rows in pinyin order. When list is null or
                    // both tables are empty, the adapter gets an empty list.
                    countryAreaList.addAll(PinyinSortUtils.sortByPinyin(list.getTable1()));
                }

                Context context = getContext();
                mAreaRvAdapter.setNewData(countryAreaList);
                // Both decorations receive the list that was given to the adapter, so their title
                // and divider lookups by position line up with the rows.
                mRvArea.addItemDecoration(new GroupTitleDecoration(context, countryAreaList));
                mRvArea.addItemDecoration(new GroupDividerDecoration(context, countryAreaList));
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Area area = mAreaRvAdapter.getItem(position);
        // With no listener, the tap is ignored and the dialog stays open.
        if (area != null&&mSelectListener!=null) {
            mSelectListener.onCountryCodeResult(area.getAreaNo());
            dismiss();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // s是sort字母
        int position = mAreaRvAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            // Offset 0 aligns that row with the top of the list instead of just scrolling it into
            // view.
            mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }
}
