/*
 * A dialog fragment that lists partner archives for picking one, with keyword search, a follower
 * filter shown in a popup, and a button that opens the add screen. afterCreate binds the views,
 * creates and starts the presenter, then attaches listeners. The presenter pushes results back
 * through loadPartnerData and loadFollowData. Tapping a row marks it, hands its PnSuppArchive to
 * the registered OnConfirmListener if there is one, and dismisses. A successful return from the
 * add screen reloads the list.
 */
package com.ellalin.desktop.module.partner.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseMvpDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.bean.employee.Employee;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.dtb.bean.PnSuppArchive;
import com.ellalin.desktop.module.partner.contract.PartnerSelectContract;
import com.ellalin.desktop.module.partner.presenter.PartnerSelectPresenter;
import com.ellalin.desktop.module.partner.ui.add.PartnerAddActivity;
import com.ellalin.desktop.module.partner.ui.adapter.PartnerFollowSelectRvAdapter;
import com.ellalin.desktop.module.partner.ui.adapter.PartnerSelectAdapter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerSelectDialog extends BaseMvpDialogFragment implements PartnerSelectContract.View {

    /**
     * Tags the add screen's result so that onActivityResult reloads only for that request.
     */
    private static final int REQUEST_ADD_OR_EDIT_CODE = 0xa05;
    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private ClearEditText mCetSearch;
    private TextView mTvSearch;
    private FilterSwitchView mFsvFollow;
    private RecyclerView mRvPartner;
    private TextView mTvAdd;
    private PartnerSelectPresenter mPresenter;
    private PartnerSelectAdapter mPartnerAdapter;
    private RVPopupWindow mPopupFollow;
    private String mDefaultFollowId;
    private OnConfirmListener mConfirmListener;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView runs first so that mRvPartner, mTvTitle and mPopupFollow exist before the
        // adapter binds, the title is set and the presenter starts delivering data.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        initHeaderEvent();
        initSearchEvent();
        initAddEvent();
    }

    private void initAddEvent() {
        // Started from this fragment, so the add screen's result comes back to onActivityResult here.
        mTvAdd.setOnClickListener((view) -> {
            goActivity4Result(PartnerAddActivity.class, REQUEST_ADD_OR_EDIT_CODE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add leaves the current list as it is; only RESULT_OK triggers a
        // reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADD_OR_EDIT_CODE) {
                mPresenter.requestData();
            }
        }
    }

    private void initHeaderEvent() {
        mLlClose.setOnClickListener((view) -> dismiss());
    }

    private void initData() {
        initPresenter();
        initAdapter();
        setTitle();
    }

    private void initAdapter() {
        mPartnerAdapter = new PartnerSelectAdapter(new ArrayList<>());
        mPartnerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row is marked and the whole list redrawn before the dialog closes.
            mPartnerAdapter.setSelectIndex(position);
            mPartnerAdapter.notifyDataSetChanged();
            if (mConfirmListener != null) {
                // The adapter's data is read back by the tapped position, so it must still hold
                // the list that was shown.
                PnSuppArchive pnSuppArchive = (PnSuppArchive) mPartnerAdapter.getData().get(position);
                mConfirmListener.OnSavePartner(pnSuppArchive);
            }
            // The dialog closes even when no listener is set, so a tap without a listener just
            // closes it.
            dismiss();
        });
        mPartnerAdapter.bindToRecyclerView(mRvPartner);
    }

    private void initPresenter() {
        mPresenter = new PartnerSelectPresenter(this);
        // startWork runs as soon as the presenter exists, so it can start loading before the
        // search and add listeners are attached.
        mPresenter.startWork();
    }


    @Override
    public void detachMvpView() {
    }

    private void initView() {
        mTvTitle = (TextView) getView(R.id.tv_title);
        mLlClose = (LinearLayout) getView(R.id.ll_close_btn);
        mCetSearch = (ClearEditText) getView(R.id.cet_search);
        mTvSearch = (TextView) getView(R.id.tv_search);
        // Title, close and search views come from the componentservice resources, while the
        // partner-specific views come from com.ellalin.desktop.R.
        mFsvFollow = (FilterSwitchView) getView(com.ellalin.desktop.R.id.fsv_partner_follow);
        mRvPartner = (RecyclerView) getView(com.ellalin.desktop.R.id.rv_partner_select);
        mTvAdd = (TextView) getView(com.ellalin.desktop.R.id.tv_partner_top_add);

        setSearchHintText();
        initRecyclerView();
        initFilterView();
    }

    private void setSearchHintText() {
        mCetSearch.setHint(getString(com.ellalin.desktop.R.string.partner_search_tips));
    }

    private void initRecyclerView() {
        mRvPartner.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initSearchEvent() {
        mCetSearch.setSelectAllOnFocus(true);
        mCetSearch.setShowSoftInputOnFocus(true);
        // Hidden after a 100 ms delay to suppress the keyboard when the dialog opens; soft input
        // on focus stays enabled, so a later tap on the field still raises it.
        mCetSearch.postDelayed(() -> KeyboardUtils.hideSoftInput(mCetSearch), 100);

        // Clearing the field resets the keyword and reloads at once, whereas typed text is applied
        // only when the search button is tapped.
        mCetSearch.setClearContentListener(() -> {
            mPresenter.setSearchContent("");
            mPresenter.requestData();
        });
        mTvSearch.setOnClickListener(v -> {
            mPresenter.setSearchContent(mCetSearch.getText().toString());
            mPresenter.requestData();
        });
    }

    private void initFilterView() {
        mPopupFollow = new RVPopupWindow(mContext);
        // 153 dp is converted to pixels for the current screen density before being set as the
        // popup list width.
        mPopupFollow.setRVWidth(SizeUtils.dp2px(mContext, 153.0F));
        mFsvFollow.setSwitchName(getString(com.ellalin.desktop.R.string.member_follower_hint));
        // mDefaultFollowId is not assigned in this class, so the switch starts with the "all"
        // label until a follower is picked.
        if (TextUtils.isEmpty(mDefaultFollowId)) {
            mFsvFollow.setSwitchValue(getString(com.ellalin.desktop.R.string.all));
        }
        mFsvFollow.bindDialog(mPopupFollow);
    }

    private void initFollowFilterDialog(List<Employee> followList) {
        PartnerFollowSelectRvAdapter adapter = new PartnerFollowSelectRvAdapter();
        // A pick shows the name on the switch, stores the id in the presenter, toggles the switch
        // bound to the popup and reloads. The "all" entry sends an empty id.
        adapter.setOnSelectItemListener(employee -> {
            mFsvFollow.setSwitchValue(employee.getUserName());
            mPresenter.setFollowId(employee.getUserID());
            mFsvFollow.toggle();
            mPresenter.requestData();
            return true;
        });
        // Index 0 is the "all" entry inserted by loadFollowData, so that entry starts selected and
        // the list is never empty here.
        adapter.setSelectedAccount(followList.get(0));
        adapter.setNewData(followList);
        mPopupFollow.setAdapter(adapter);
    }

    private Employee createAllItem() {
        // An empty user id stands for "all followers" when it reaches setFollowId.
        Employee allItem = new Employee();
        allItem.setUserID("");
        allItem.setUserName(getString(com.ellalin.desktop.R.string.all));
        return allItem;
    }

    private void setTitle() {
        mTvTitle.setText(getString(com.ellalin.desktop.R.string.partner_select_title));
    }

    @Override
    public boolean isRefreshing() {
        // Always false; this dialog has no pull-to-refresh state to report.
        return false;
    }

    @Override
    public void loadPartnerData(List<PnSuppArchive> partnerList) {
        mPartnerAdapter.setNewData(partnerList);
        //重置选中状态
        if (mPartnerAdapter != null) {
            // Clears the previous selection so that an index from the old list does not mark a row
            // in the new one.
            mPartnerAdapter.cancleSelected();
        }
    }

    @Override
    public void loadFollowData(List<Employee> followList) {
        // Inserts at the head of the caller's list, so that list must be mutable. The "all" entry
        // then becomes index 0, which initFollowFilterDialog preselects.
        followList.add(0, createAllItem());
        initFollowFilterDialog(followList);
    }

    /**
     * The listener may be left unset; in that case a row tap only dismisses the dialog.
     */
    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        mConfirmListener = confirmListener;
    }


    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_partner_select;
    }

    /**
     * Called with the tapped archive just before the dialog dismisses itself.
     */
    public interface OnConfirmListener {
        void OnSavePartner(PnSuppArchive pnSuppArchive);
    }
}
