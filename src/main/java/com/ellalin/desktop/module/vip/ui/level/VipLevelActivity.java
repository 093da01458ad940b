/*
 * Shows the list of member levels and lets the user search, delete, add or edit them. The list is
 * loaded from VipApiService when the screen opens and again after a successful edit. A search term
 * from the scanner watcher, the search button or an IME action is stored in mSearchStr and sent
 * through searchRefresh. Add and edit both open VipLevelEditActivity with the class ID under the
 * "data1" extra, null for a new level, and a RESULT_OK from it triggers a full reload. A
 * successful delete removes the row locally without fetching the list again.
 */
package com.ellalin.desktop.module.vip.ui.level;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipClass;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.level.adapter.VipLevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class VipLevelActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;
    private EditText mEtSearch;
    private TextView mTvSearch;

    private RecyclerView mRvGoodsSpecList;
    private TextView mTvAddLevel;

    private VipLevelAdapter mLevelAdapter;

    /**
     * Last search term; only searchRefresh uses it, while a plain reload sends null.
     */
    private String mSearchStr;
    private VipApiService mVipApiService;
    /**
     * Request code matched in onActivityResult so that only results from the edit screen trigger a
     * reload.
     */
    private static final int REQUEST_CODE_REFRESH_PAGE = 0x0A01;

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_vip_level);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_common_header);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);
        mTvAddLevel = getView(R.id.tv_add_vip_level);

        mRvGoodsSpecList = getView(R.id.rv_vip_level);
        mRvGoodsSpecList.setLayoutManager(new LinearLayoutManager(this));

        mCtbHeader.setTopbarTitle(R.string.vip_level_title);
    }

    @Override
    public void initData() {
        mVipApiService = new VipApiService();

        mLevelAdapter = new VipLevelAdapter(new ArrayList<VipLevel>());
        mLevelAdapter.bindToRecyclerView(mRvGoodsSpecList);

        // Hides the soft keyboard after a 100 ms delay posted on the search field, then starts the
        // first load.
        mEtSearch.postDelayed(() -> KeyboardUtils.hideSoftInput(mEtSearch), 100);
        fetchData();
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(view -> finish());
        // Passing null opens the edit screen in add mode, since it treats an empty ID as a new
        // level.
        mTvAddLevel.setOnClickListener(view -> goEditActivity(null));


        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String scanResult) {
                mSearchStr = scanResult;
                searchRefresh();
            }
        });
        mTvSearch.setOnClickListener(view -> {
            mSearchStr = mEtSearch.getText().toString();
            searchRefresh();
        });
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Search, send and done actions, or a hardware Enter key-down, run the search;
            // requiring ACTION_DOWN keeps one Enter press, which also sends a key-up, from
            // searching twice. Returning false leaves the event unconsumed.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_SEND ||
                    actionId == EditorInfo.IME_ACTION_DONE ||

                    (event != null &&
                            KeyEvent.KEYCODE_ENTER == event.getKeyCode() &&
                            KeyEvent.ACTION_DOWN == event.getAction())) {
                mSearchStr = mEtSearch.getText().toString();
                searchRefresh();
            }
            return false;
        });


        mLevelAdapter.setOnItemClickListener(new VipLevelAdapter.OnItemClickListener() {
            @Override
            public void setOnDeleteClickListener(VipLevel bean) {
                //删除
                fetchDelete(bean);
            }

            @Override
            public void setOnGo2EditClickListener(VipLevel bean) {
                goEditActivity(bean.getVipClassID());
            }
        });
    }

    private void goEditActivity(String vipClassID) {
        Intent intent = new Intent(VipLevelActivity.this, VipLevelEditActivity.class);
        // The key "data1" must match the one VipLevelEditActivity reads.
        intent.putExtra("data1", vipClassID);
        goActivity4Result(intent, REQUEST_CODE_REFRESH_PAGE);
    }

    //会员级别删除
    private void fetchDelete(VipLevel bean) {
        // On success the same VipLevel instance from the adapter is removed from its list;
        // VipLevel does not override equals, so removal goes by identity.
        mVipApiService.requestEntVipClassDelete(bean.getVipClassID(), new OnResponseCallback<DataEntity1<VipClass>>() {
            @Override
            public void success(DataEntity1<VipClass> data) {
                dismissLoadingDialog();
                toast(R.string.delete_success);
                mLevelAdapter.getData().remove(bean);
                mLevelAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String msg) {
                toast(msg);
            }
        });
    }


    @Override
    protected void fetchData() {
        super.fetchData();
        // Always loads the unfiltered list by passing null, whatever is typed in the search field.
        fetchVipLevelList(null);
    }

    //会员级别列表
    private void fetchVipLevelList(final String searchStr) {
        mVipApiService.requestVipLevelList(searchStr, new OnResponseCallback<DataEntity1<VipLevel>>() {
            @Override
            public void success(DataEntity1<VipLevel> data) {
                List<VipLevel> vipGoodsList = data.getTable1();
                // An empty result only switches the page to the empty state; the adapter's current
                // rows are not replaced.
                if (vipGoodsList.isEmpty()) {
                    showStateEmpty();
                } else {
                    mLevelAdapter.cancleSelected();
                    mLevelAdapter.setNewData(vipGoodsList);
                    showStateContent();
                }
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(msg);
                showStateError();
            }
        });
    }

    private void searchRefresh() {
        // The keyboard is hidden and the loading state shown before the request; the callback then
        // switches to content, empty or error.
        KeyboardUtils.hideSoftInput(mEtSearch);
        showStateLoading();
        fetchVipLevelList(mSearchStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVipApiService.cancelAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: finishing the edit screen without setResult yields
        // RESULT_CANCELED, which leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_REFRESH_PAGE) {
            fetchData();
        }
    }

}
