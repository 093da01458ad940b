/*
 * Dialog for picking one goods item of the shop from local data. On creation it loads the parent
 * goods classes, puts an "all classes" entry first in the class popup, and then requests the first
 * page of goods. Page requests combine the search text and the selected class, and they are
 * repeated from page 1 whenever the search, a scan or the class choice changes. Pages are appended
 * on load-more. Tapping a row passes the Goods to the listener and closes the dialog.
 */
package com.ellalin.desktop.module.goods.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.clz.ShopGoodsClass;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsClassLocalService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsLocalDataService;
import com.ellalin.desktop.module.report.adapter.GoodsClassSelectRvAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.math.BigDecimal;
import java.util.List;

public class ShopGoodsSelectDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private ClearEditText mEtSearch;
    private RecyclerView mRvGoods;
    private View mLlClose;
    private FilterSwitchView mFSVGoodsClass;

    /**
     * Last page that loaded successfully. Load-more asks for mPageIndex + 1, and only
     * handleSuccess changes this value.
     */
    private int mPageIndex = 1;
    /**
     * A response with fewer rows than this is taken as the last page.
     */
    private int mPageSize = 20;
    private GoodsSearchRvAdapter mGoodsSearchRvAdapter;
    private GoodsClassSelectRvAdapter mGoodsClassSelectRvAdapter;
    private GoodsApiService mGoodsApiService;
    private ShopGoodsClassLocalService mShopGoodsClassLocalService;
    private ShopGoodsLocalDataService mShopGoodsLocalDataService;

    private ShopGoodsSelectDialog.OnSelectGoodsListener mOnSelectGoodsListener;
    /**
     * 商品分类弹框
     */
    private RVPopupWindow mPWGoodsClass;
    /**
     * Class chosen in the popup. While it is null, requests use class "" and the direct-class
     * query.
     */
    private ShopGoodsClass mShopGoodsClass;
    private String mShopID;

    public ShopGoodsSelectDialog() {
    }

    public static ShopGoodsSelectDialog newInstance() {
        ShopGoodsSelectDialog shopGoodsSelectDialog = new ShopGoodsSelectDialog();
        Bundle args = new Bundle();
        shopGoodsSelectDialog.setArguments(args);
        return shopGoodsSelectDialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_shop_goods_select;
    }

    /**
     * The order matters: initData binds the adapter to the RecyclerView found in initView, and
     * initEvent attaches listeners to the adapter created in initData.
     */
    @Override
    protected void afterCreate(@Nullable Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(com.ellalin.desktop.R.id.ll_close);
        mEtSearch = getView(com.ellalin.desktop.R.id.et_search);
        mFSVGoodsClass = getView(com.ellalin.desktop.R.id.fsv_goods_class);
        mRvGoods = getView(com.ellalin.desktop.R.id.rv_goods);
        mRvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        setupGoodsClass();
    }

    private void initData() {
        mTvTitle.setText(com.ellalin.desktop.R.string.select_goods);
        mGoodsApiService = new GoodsApiService();
        mShopGoodsClassLocalService = new ShopGoodsClassLocalService();
        mShopGoodsLocalDataService = new ShopGoodsLocalDataService();
        mShopID = GlobalVariables.share().getShopID();

        mGoodsSearchRvAdapter = new GoodsSearchRvAdapter(mContext);
        mGoodsSearchRvAdapter.bindToRecyclerView(mRvGoods);

        fetchData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());

        // When the watcher reports a scan result, the list reloads from page 1 using the field's
        // current text.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String result) {
                onSearchRefresh();
            }
        });

        mEtSearch.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchRefresh();
            }
            // Returning false leaves the editor action to default handling after the search
            // starts.
            return false;
        });

        mGoodsSearchRvAdapter.setOnItemClickListener((adapter, view, position) -> {
            Goods item = mGoodsSearchRvAdapter.getItem(position);
            if (item != null && mOnSelectGoodsListener != null) {
                mOnSelectGoodsListener.onSelectGoods(item);
            }
            // The dialog closes even when the item is null or no listener is set.
            dismiss();
        });
        mGoodsSearchRvAdapter.setOnLoadMoreListener(() -> requestShopGoods(mPageIndex + 1), mRvGoods);
    }

    protected void setupGoodsClass() {
        mPWGoodsClass = new RVPopupWindow(mContext);
        // The class popup list is 160dp wide.
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mFSVGoodsClass.bindDialog(mPWGoodsClass);
        mFSVGoodsClass.setSwitchNameTextColor(ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.grey_AAAAAA));
    }

    /**
     * Inserts an "all classes" entry at index 0 of the given list, so the caller's list is
     * changed. That entry has an empty class ID and no child count, which sends its searches to
     * the direct-class query with class "". It is also passed as the adapter's initial selection.
     */
    protected void initRptGoodsClassDialog(List<ShopGoodsClass> serviceGoodsClass) {
        String allClassName = getString(com.ellalin.desktop.R.string.all_class);
        ShopGoodsClass shopGoodsClass = new ShopGoodsClass();
        shopGoodsClass.setClassName(allClassName);
        shopGoodsClass.setClassID("");
        serviceGoodsClass.add(0, shopGoodsClass);

        mFSVGoodsClass.setSwitchName(allClassName);
        mGoodsClassSelectRvAdapter = new GoodsClassSelectRvAdapter(serviceGoodsClass, shopGoodsClass);
        // Choosing a class stores it, reloads goods from page 1, shows the class name on the
        // switch and toggles the popup.
        mGoodsClassSelectRvAdapter.setOnSelectItemListener((position, data) -> {
            mShopGoodsClass = data;
            refreshShopGoods();
            mFSVGoodsClass.setSwitchName(data.getClassName());
            mFSVGoodsClass.toggle();
            return true;
        });
        mPWGoodsClass.setAdapter(mGoodsClassSelectRvAdapter);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Goods are requested only after the class list loads. If loading the class list fails,
        // the error is reported and no goods request is made.
        requestLocalShopGoodsClass();
    }

    private void requestLocalShopGoodsClass() {
        // The query uses the logged-in user's enterprise and shop IDs.
        User loginUser = GlobalVariables.share().getMyUser();
        mShopGoodsClassLocalService.getParentGoodsClass(loginUser.getEntID(), loginUser.getShopID()
                , new OnLiveResponseCallback<List<ShopGoodsClass>>() {
                    @Override
                    public void onSuccess(List<ShopGoodsClass> response) {
                        initRptGoodsClassDialog(response);
                        refreshShopGoods();
                    }

                    @Override
                    public void onError(int code, String message) {
                        handleError(code, message);
                    }
                });
    }

    private void onSearchRefresh() {
        KeyboardUtils.hideSoftInput(mEtSearch);
        refreshShopGoods();
    }

    private void refreshShopGoods() {
        // The adapter shows its loading state while page 1 is being fetched.
        mGoodsSearchRvAdapter.showLoading();
        requestShopGoods(1);
    }

    private void requestShopGoods(final int pageIndex) {
        // The text is read on every request, so a load-more uses whatever is in the field at that
        // moment, even if it changed after page 1.
        String searchKey = mEtSearch.getText().toString();
        String classID;
        String childCount;
        if (mShopGoodsClass != null) {
            classID = mShopGoodsClass.getClassID();
            childCount = mShopGoodsClass.getChildCount();
        } else {
            classID = "";
            childCount = null;
        }
        // A missing or empty child count counts as "0".
        if (TextUtils.isEmpty(childCount)) {
            childCount = "0";
        }
        // A class with child count "3" compares greater than zero and uses the ByParentClassID
        // query. A count of "0", or no class at all, uses the plain class query.
        boolean searchByParent = new BigDecimal(childCount).compareTo(BigDecimal.ZERO) > 0;
        if (!searchByParent) {
            mShopGoodsLocalDataService.searchGoodsListByCodeOrNameOrAlias(pageIndex, mPageSize
                    , searchKey, classID, -1, new OnLiveResponseCallback<List<Goods>>() {
                        @Override
                        public void onSuccess(List<Goods> response) {
                            handleSuccess(response, pageIndex);
                        }

                        @Override
                        public void onError(int code, String message) {
                            // A failed later page only marks load-more as failed and keeps the
                            // rows already shown. A failed first page reports the error and shows
                            // the empty view.
                            if (pageIndex > 1) {
                                mGoodsSearchRvAdapter.loadMoreFail();
                            } else {
                                showStateContent();
                                handleError(code, message);
                                mGoodsSearchRvAdapter.showEmpty();
                            }
                        }
                    });
        } else {
            mShopGoodsLocalDataService.searchGoodsListByCodeOrNameOrAliasByParentClassID(pageIndex, mPageSize
                    , searchKey, classID, -1, new OnLiveResponseCallback<List<Goods>>() {
                        @Override
                        public void onSuccess(List<Goods> response) {
                            handleSuccess(response, pageIndex);
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (pageIndex > 1) {
                                mGoodsSearchRvAdapter.loadMoreFail();
                            } else {
                                showStateContent();
                                handleError(code, message);
                                mGoodsSearchRvAdapter.showEmpty();
                            }
                        }
                    });
        }
    }

    private void handleSuccess(List<Goods> response, int pageIndex) {
        // With mPageSize 20, a response of 13 rows means no more pages. A response of exactly 20
        // keeps load-more on, and if the next page then returns 0 rows, loadMoreEnd is called.
        boolean loadAll = response.size() < mPageSize;
        if (pageIndex == 1) {
            showStateContent();
            if (loadAll) {
                mGoodsSearchRvAdapter.setNewDataAndMarkNotMore(response);
            } else {
                mGoodsSearchRvAdapter.setNewData(response);
            }
            // An empty first page still replaces the data, then switches the adapter to its empty
            // view.
            if (response.isEmpty()) {
                mGoodsSearchRvAdapter.showEmpty();
            }
        } else {
            mGoodsSearchRvAdapter.addData(response);
            if (loadAll) {
                mGoodsSearchRvAdapter.loadMoreEnd();
            } else {
                mGoodsSearchRvAdapter.loadMoreComplete();
            }
        }
        // This is set only on success, so a failed load-more asks for the same page number again.
        mPageIndex = pageIndex;
    }

    /**
     * The listener may stay null, in which case tapping a row only closes the dialog.
     */
    public void setOnSelectGoodsListener(ShopGoodsSelectDialog.OnSelectGoodsListener selectGoodsDialog) {
        mOnSelectGoodsListener = selectGoodsDialog;
    }

    public interface OnSelectGoodsListener {
        void onSelectGoods(Goods data);
    }
}
