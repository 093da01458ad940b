/*
 * Shows a member-picking dialog in which members are found by a phone number typed on an on-screen
 * digital keyboard or by a name typed into a separate search box. With the fuzzy toggle off, OK
 * looks up one member by phone. With it on, and for every name search, a list request fills
 * VipFilterListAdapter, and the search text in searchStr is also used as the highlight keyword. A
 * direct phone lookup and a tap on a list row both end in fetchVipWithPhone, which hands a member
 * with status 1 to the listener and closes the dialog. The toggle state is kept between openings
 * under the "FUZZY_SEARCH" key.
 */
package com.ellalin.desktop.module.vip.ui.select;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import java.util.ArrayList;
import java.util.List;

public class VipPhoneEditDialogFragment extends BaseDialogFragment {

    /**
     * Taken from the host context in onAttach or set through setInteractionListener. While it is
     * null, a chosen member is not delivered and the dialog stays open.
     */
    private OnFragmentInteractionListener mInteractionListener;
    private TextView mTvTitle;
    private ViewGroup mLLClose;
    private EditText mEtVipPhone;
    private DigitalKeyboard mDigitalKeyboard;
    private RecyclerView mRvVipFilter;
    private LinearLayout mLlFuzzySearch;
    private ImageView mIvFuzzySearch;
    private VipApiService mVipApiService;
    private VipFilterListAdapter mVipFilterListAdapter;
    private MultiStateView mMultiStateView;
    /**
     * Only the first page of at most 20 members is ever requested.
     */
    private final int PAGER_INDEX = 1;
    private final int PAGER_SIZE = 20;
    //模糊检索条件
    private String searchStr;
    private ClearEditText etSearch;//vip昵称
    private TextView tvSearch;//搜索按钮

    public interface OnFragmentInteractionListener {
        void ok(Vip vip);
    }


    public static VipPhoneEditDialogFragment newInstance() {

        Bundle args = new Bundle();

        VipPhoneEditDialogFragment fragment = new VipPhoneEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Assigned before the superclass attach runs, so mContext is already set during that call.
        mContext = context;
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first because initData uses the views it looks up. initData must come
        // before initEvent, which registers a click listener on the adapter that initData creates.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLLClose = getView(com.ellalin.desktop.R.id.ll_close);
        mEtVipPhone = getView(com.ellalin.desktop.R.id.et_vip_phone);
        mDigitalKeyboard = getView(com.ellalin.desktop.R.id.digitalKb);
        mRvVipFilter = getView(com.ellalin.desktop.R.id.rv_vip_filter);
        mLlFuzzySearch = getView(com.ellalin.desktop.R.id.ll_fuzzy_search);
        mIvFuzzySearch = getView(com.ellalin.desktop.R.id.iv_fuzzy_search);
        mMultiStateView = getView(com.ellalin.desktop.R.id.multiStateView);

        etSearch = getView(com.ellalin.desktop.R.id.v_etclearedittext);
        tvSearch = getView(com.ellalin.desktop.R.id.tv_search);
        mDigitalKeyboard.setPointBtnGone(true);

        mDigitalKeyboard.addEditText(mEtVipPhone);
        mTvTitle.setText(com.ellalin.desktop.R.string.member_select);

        //禁掉软键盘，只保留虚拟键盘
        if (Build.VERSION.SDK_INT >= 21) {
            // setShowSoftInputOnFocus exists only from API 21, so below that only the posted
            // hideSoftInput keeps the system keyboard away.
            mEtVipPhone.setShowSoftInputOnFocus(false);
        }
        //选中全部文字
        mEtVipPhone.setSelectAllOnFocus(true);
        //获取焦点
        mEtVipPhone.requestFocus();
        // Posting delays the hide until after the focus request above has been handled.
        mEtVipPhone.post(() -> {
            KeyboardUtils.hideSoftInput(mEtVipPhone);
        });
    }

    private void initEvent() {

        mLLClose.setOnClickListener(v -> dismiss());
        mEtVipPhone.addTextChangedListener(new ScannerTextWatcher(mEtVipPhone) {
            @Override
            public void onScanResult(String scanStr) {
                // In fuzzy mode, an empty result from the phone field's watcher switches the view
                // to its empty state. In exact mode it does nothing.
                if (mIvFuzzySearch.isSelected() && scanStr.isEmpty()) {
                    showStateEmpty();
                }
            }
        });
        mEtVipPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Each time the phone field regains focus, it is registered with the digital
                // keyboard again, as in initView.
                mDigitalKeyboard.addEditText(mEtVipPhone);
            }
        });
        mDigitalKeyboard.setOnOKClickListener(() -> {
            String p = mEtVipPhone.getText().toString().trim();

            // Blank or whitespace-only input shows a tip and sends no request.
            if (TextUtils.isEmpty(p)) {
                toast(getString(com.ellalin.desktop.R.string.vip_phone_input_tips));
            } else {
                // The name box is cleared before searchStr is assigned. If its watcher resets
                // searchStr during this clear, the assignment below restores it.
                clearNameEditText();
                if (mIvFuzzySearch.isSelected()) {
                    searchStr = mEtVipPhone.getText().toString().trim();
                    // p is the same trimmed text as searchStr, so rows are highlighted with
                    // exactly what was sent to the server.
                    mVipFilterListAdapter.setFilterPhoneText(p);
                    fetchData();
                } else {
                    fetchVipWithPhone(p);
                }
            }
        });

        //切换模糊检索
        mLlFuzzySearch.setOnClickListener(v -> {
            // Turning fuzzy mode on also shows the empty state. Turning it off leaves the current
            // list in place.
            if (mIvFuzzySearch.isSelected()) {
                mIvFuzzySearch.setSelected(false);
            } else {
                mIvFuzzySearch.setSelected(true);
                showStateEmpty();
            }
            // Saved after every toggle so initData can restore it the next time the dialog opens.
            Remember.putBoolean("FUZZY_SEARCH", mIvFuzzySearch.isSelected());
        });

        mVipFilterListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Vip item = (Vip) adapter.getData().get(position);
            // Only a row with status 1 triggers a lookup, which passes the row's getVipID value to
            // fetchVipWithPhone. The status is checked again when the response arrives.
            if (item.getStatus() == 1) {
                fetchVipWithPhone(item.getVipID());
            } else {
                showErrorToast(getString(com.ellalin.desktop.R.string.vip_abnormal_tip));
            }
        });
        etSearch.addTextChangedListener(new ScannerTextWatcher(etSearch) {
            @Override
            public void onScanResult(String scanStr) {
                // Any result from the name box's watcher drops the previous search: searchStr is
                // emptied, the list is replaced with an empty one and the empty state is shown.
                searchStr = "";
                showStateEmpty();
                mVipFilterListAdapter.setNewData(new ArrayList<>());
            }
        });
        etSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Checking ACTION_DOWN means one Enter press searches once, not on both key down and
            // key up. Returning false leaves the key to its normal handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                onSearchVipNameListener();
            }
            return false;
        });
        tvSearch.setOnClickListener(view -> {
            onSearchVipNameListener();
        });

    }

    /*根据名称搜索会员*/
    private void onSearchVipNameListener() {
        // Blank names only show a tip. Otherwise the phone field is emptied so only one input
        // holds text, and the name becomes both searchStr and the highlight keyword.
        String name = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast(com.ellalin.desktop.R.string.please_input_vip_name);
        } else {
            KeyboardUtils.hideSoftInput(etSearch);
            searchStr = name;
            mEtVipPhone.setText("");
            mVipFilterListAdapter.setFilterPhoneText(name);
            // Calls fetchVipFilterData directly, whereas the fuzzy OK path goes through fetchData.
            fetchVipFilterData();
        }
    }

    private void clearNameEditText() {
        etSearch.setText("");
        etSearch.clearFocus();
        KeyboardUtils.hideSoftInput(etSearch);
    }

    private void initData() {
        // Defaults to exact phone lookup the first time, when nothing is saved yet.
        boolean fuzzySearch = Remember.getBoolean("FUZZY_SEARCH", false);

        mIvFuzzySearch.setSelected(fuzzySearch);
        mVipApiService = new VipApiService();
        mVipFilterListAdapter = new VipFilterListAdapter(com.ellalin.desktop.R.layout.item_vip_filter, new ArrayList<>());
        mRvVipFilter.setLayoutManager(new LinearLayoutManager(mContext));
        mVipFilterListAdapter.bindToRecyclerView(mRvVipFilter);
    }

    @Override
    protected void fetchData() {
        // The base fetchData runs before the list request.
        super.fetchData();
        fetchVipFilterData();
    }

    private void fetchVipFilterData() {
        // searchStr is the query; the empty list and the remaining fixed arguments are the same on
        // every call.
        mVipApiService.requestEntVipList(searchStr, new ArrayList<>(), PAGER_INDEX, PAGER_SIZE,
                1, "", new OnDataResponseCallback<List<Vip>>() {
                    @Override
                    public void success(List<Vip> vips) {
                        super.success(vips);
                        // Rows are shown only when the result is non-empty and searchStr is still
                        // non-empty. A response that arrives after the name box's watcher has
                        // emptied searchStr ends in the empty state and a not-found toast instead.
                        if (!vips.isEmpty() && !searchStr.isEmpty()) {
                            mVipFilterListAdapter.setNewData(vips);
                        } else {
                            showStateEmpty();
                            toast(com.ellalin.desktop.R.string.cant_found_vip_data);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        // Errors are left to the base callback, and the list and view state are
                        // not changed here.
                        super.error(code, msg);
                    }
                });
    }

    /**
     * 根据会员手机号搜索vip
     *
     * @param phone
     */
    private void fetchVipWithPhone(String phone) {
        // The loading dialog is dismissed first in both the success and the error callback.
        showLoadingDialog();
        mVipApiService.requestVipDetailWithPhone(phone, new OnResponseCallback<Vip>() {
            @Override
            public void success(Vip vip) {
                dismissLoadingDialog();
                // A member whose status is not 1 only gets an error toast.
                if (vip.getStatus() == 1) {
                    if (mInteractionListener != null) {
                        mInteractionListener.ok(vip);
                        dismiss();
                    }
                } else {
                    showErrorToast(getString(com.ellalin.desktop.R.string.vip_abnormal_tip));
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                // The server message is both shown to the user and logged.
                showErrorToast(msg);
                logError(msg);
            }
        });
    }

    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_vip_phone_edit;
    }
}
