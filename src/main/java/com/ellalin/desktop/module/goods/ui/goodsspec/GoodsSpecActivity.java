/*
 * Lists goods spec types fetched from GoodsApiService and lets the user search, delete, add or
 * edit them. A search keyword comes either from the text watched by ScannerTextWatcher or from the
 * search button; both write mSearchStr and reload through searchRefresh. A plain load (on start
 * and after each save in the dialog) requests with a null keyword, which drops any search filter.
 * Adding and editing both open GoodsSpecEditDialog. Deleting calls the service and then removes
 * the row locally without reloading.
 */
package com.ellalin.desktop.module.goods.ui.goodsspec;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.goods.ui.goodsspec.adapter.GoodsSpecAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;

import java.util.ArrayList;
import java.util.List;

/**
 * info:商品规格
 */
public class GoodsSpecActivity extends BaseActivity {

    /**
     * Also used as the fragment tag when the edit dialog is shown.
     */
    public static final String TAG = GoodsSpecActivity.class.getSimpleName();

    private CommonTopBar mCtbHeader;
    /**
     * 搜索栏
     */
    private EditText mEtSearch;
    private TextView mTvSearch;
    /**
     * 商品规格列表
     */
    private RecyclerView mRvGoodsSpecList;
    /**
     * 添加商品规格
     */
    private TextView mTvAddGoods;
    /**
     * 商品适配器
     */
    private GoodsSpecAdapter mGoodsSpecAdapter;

    /**
     * 搜索内容
     */
    private String mSearchStr;

    /**
     * 商品规格接口
     */
    private GoodsApiService mGoodsApiService;
    /**
     * 商品规格编辑dialog
     */
    private GoodsSpecEditDialog mGoodsSpecDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_goods_spec);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);
        mTvAddGoods = getView(R.id.tv_add_goods_spec);
        mRvGoodsSpecList = getView(R.id.rv_goods_spec);
        mRvGoodsSpecList.setLayoutManager(new LinearLayoutManager(this));
        mCtbHeader.setTopbarTitle(R.string.goods_spec);
    }

    @Override
    public void initData() {
        mGoodsApiService = new GoodsApiService();
        // Starts empty and is filled by setNewData when a load succeeds.
        mGoodsSpecAdapter = new GoodsSpecAdapter(new ArrayList<>());
        mGoodsSpecAdapter.bindToRecyclerView(mRvGoodsSpecList);
        // Loads the full, unfiltered list.
        fetchData();
        // 100ms后定时隐藏键盘
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideSoftInput(mEtSearch);
            }
        }, 100);
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(view -> finish());
        // The dialog treats a spec with an empty attribute name as a new one, so a freshly
        // constructed SpecType is passed for adding.
        mTvAddGoods.setOnClickListener(view -> showEditDialog(getString(R.string.add_spec), new SpecType()));
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String code) {
                // The result passed in by ScannerTextWatcher becomes the keyword and starts a
                // filtered reload at once.
                mSearchStr = code;
                searchRefresh();
            }
        });

        mTvSearch.setOnClickListener(view -> {
            // Takes the text exactly as typed, without trimming.
            mSearchStr = mEtSearch.getText().toString();
            searchRefresh();
        });
        // mGoodsSpecAdapter is created in initData, so initData must run before this line.
        mGoodsSpecAdapter.setOnItemClickListener(new GoodsSpecAdapter.OnItemClickListener() {
            @Override
            public void setOnDeleteClickListener(SpecType item) {
                deleteSpec(item);
            }

            @Override
            public void setOnGo2EditClickListener(SpecType item) {
                showEditDialog(getString(R.string.edit_spec), item);
            }
        });
    }

    /**
     * 显示Dialog
     *
     * @param title    标题
     * @param specType 规格
     */
    private void showEditDialog(String title, SpecType specType) {
        // A new dialog is built on each call and replaces the previous reference.
        mGoodsSpecDialog = GoodsSpecEditDialog.newInstance(title, specType);
        if (getSupportFragmentManager() != null) {
            mGoodsSpecDialog.show(getSupportFragmentManager(), TAG);
            // The listener is set after show and only triggers fetchData, so a successful save
            // reloads the whole list with no keyword.
            mGoodsSpecDialog.setOnItemClickListener(new GoodsSpecEditDialog.OnItemClickListener() {

                @Override
                public void setOnSaveSuccessClickListener() {
                    fetchData();
                }
            });
        }
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        showStateLoading();
        // A null keyword asks for the unfiltered list; mSearchStr is ignored here.
        getAttributeTypeList(null);
    }

    /**
     * 获取商品规格信息列表
     */
    private void getAttributeTypeList(String keyword) {
        mGoodsApiService.getAllAttributeTypeList("1", keyword, new OnResponseCallback<List<SpecType>>() {

            @Override
            public void success(List<SpecType> data) {
                dismissLoadingDialog();
                // A null or empty result shows the empty state without calling setNewData, so the
                // adapter keeps whatever rows it held before.
                if (data == null || data.size() == 0) {
                    showStateEmpty();
                } else {
                    showStateContent();
                    mGoodsSpecAdapter.setNewData(data);
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoadingDialog();
                // A failed load switches the page to the error state and also shows the server
                // message as a toast.
                showStateError();
                showErrorToast(errMsg);
            }
        });
    }

    private void searchRefresh() {
        // The keyboard is hidden first, then the page shows the loading state and reloads with the
        // current keyword.
        KeyboardUtils.hideSoftInput(mEtSearch);
        showStateLoading();
        getAttributeTypeList(mSearchStr);
    }

    /**
     * 根据商品规格id删除商品规格
     *
     * @param specType 商品规格
     */
    public void deleteSpec(SpecType specType) {
        // Uses a loading dialog instead of the page loading state, so the list stays visible while
        // the delete runs.
        showLoadingDialog();

        mGoodsApiService.deleteSpecType(specType.getAttributeID(), new OnResponseListener() {
            @Override
            public void success(String retMsg) {
                dismissLoadingDialog();
                toast(R.string.delete_success);
                // The row is removed from the adapter's own list by object equality and redrawn;
                // no reload happens.
                mGoodsSpecAdapter.getData().remove(specType);
                mGoodsSpecAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoadingDialog();
                showError(errCode, errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the service created in initData, so this assumes initData has run.
        mGoodsApiService.cancelAll();
    }
}
