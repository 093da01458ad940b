/*
 * Shows goods for the user to pick and adds the picked goods to one target goods class.
 * newInstance stores the title and target class as arguments. afterCreate builds the views, reads
 * those arguments into a GoodsFilter, and loads the class tree and the first page of goods. Typing
 * a search, choosing a leaf level-one class, or choosing a level-two class from the cascading
 * popups sets the page back to 1 and queries again, while load-more asks for the next page. Every
 * query clears the current selection. Done submits the selection with the target class ID,
 * dismisses the dialog, then passes the submitted goods to the listener.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsFilter;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsChoiceAddAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassChoiceAddDialog extends BaseDialogFragment {

    /**
     * Passed as the filter's attribute values in initGoodsFilter and never changed after that.
     */
    private static final String ALL_ATTRIBUTE = "1";

    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private TextView mTvCancel;
    private TextView mTvDone;
    private EditText mEtSearch;
    private ImageView mIvCheckImage;
    private TextView mTvSelectAll;
    private RecyclerView mRvGoodsChoice;
    private FilterSwitchView mFsvClass;

    private GoodsApiService mGoodsApiService;
    private GoodsChoiceAddAdapter mGoodsChoiceAddAdapter;

    /**
     * 1-based page of the next request. Every filter change sets it to 1, and each successful
     * response advances it, so after page 1 loads a load-more asks for page 2.
     */
    private int mPageIndex;
    private int mPageSize;
    private GoodsFilter mGoodsFilter;
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;
    private RVPopupWindow mPWGoodsClassLevelOne;
    private RVPopupWindow mPWGoodsClassLevelTwo;
    /**
     * State of the select-all toggle. Only refreshCheckImage flips it; item callbacks change the
     * icon but not this flag.
     */
    private boolean mIsCheckStatus = false;
    private GoodsClass mGoodsClass;
    /**
     * Null while the class filter is a leaf level-one class. When non-null, opening the class
     * switch shows the level-two popup again.
     */
    private SelectGoodsType mSelectLevelTwoGoodsType;
    /**
     * Parent class whose children fill the level-two popup when the switch reopens.
     */
    private SelectGoodsType mSelectLevelOneGoodsType;
    private String mSearchStr;
    /**
     * Index in the level-one list of the class that owns the current filter. It is -1 at start, or
     * when no parent matches.
     */
    private int mOneGoodsTypePst;
    private OnItemClickListener mOnItemClickListener;

    /**
     * 创建弹窗
     *
     * @param popWindowTitle 弹窗标题
     * @param goodsClass     要添加商品的分类
     * @return GoodsClassChoiceAddDialog
     */
    public static GoodsClassChoiceAddDialog newInstance(String popWindowTitle, GoodsClass goodsClass) {
        GoodsClassChoiceAddDialog fragment = new GoodsClassChoiceAddDialog();
        Bundle bundle = new Bundle();
        // The keys "data" and "data1" are read back in initData, so both sides must change
        // together.
        bundle.putString("data", popWindowTitle);
        bundle.putParcelable("data1", goodsClass);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The order matters: initData binds adapters to views and popups built in initView, and
        // initEvent adds listeners to adapters built in initData.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mTvCancel = getView(R.id.tv_cancel);
        mTvDone = getView(com.ellalin.desktop.R.id.tv_done);
        mEtSearch = getView(R.id.et_search);
        mIvCheckImage = getView(com.ellalin.desktop.R.id.iv_check_image);
        mTvSelectAll = getView(com.ellalin.desktop.R.id.tv_select_all);
        mRvGoodsChoice = getView(com.ellalin.desktop.R.id.rv_goods_choice);
        mRvGoodsChoice.setLayoutManager(new LinearLayoutManager(mContext));
        mFsvClass = getView(com.ellalin.desktop.R.id.fsv_class);

        // initData replaces this with the title passed in the arguments.
        mTvTitle.setText(com.ellalin.desktop.R.string.choose_enterprise_goods);

        setupGoodsClassFilter();

    }

    private void setupGoodsClassFilter() {

        mPWGoodsClassLevelOne = new RVPopupWindow(mContext);
        // Both popups are 152dp wide. showLevelTwoDialog shifts the second one 151dp right so it
        // sits beside the first, so changing this width means changing that offset too.
        mPWGoodsClassLevelOne.setRVWidth(SizeUtils.dp2px(mContext, 152));

        mPWGoodsClassLevelTwo = new RVPopupWindow(mContext);
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(mContext, 152));

        mFsvClass.setSwitchName(com.ellalin.desktop.R.string.classification);
        // Only the level-one popup is tied to the switch; the level-two popup is shown explicitly
        // in showLevelTwoDialog.
        mFsvClass.bindDialog(mPWGoodsClassLevelOne);
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_goods_choice_add;
    }

    private void initData() {

        // 20 is both the request size and the threshold: a response shorter than this marks
        // load-more as ended.
        mPageIndex = 1;
        mPageSize = 20;
        mOneGoodsTypePst = -1;
        mGoodsApiService = new GoodsApiService();
        mGoodsChoiceAddAdapter = new GoodsChoiceAddAdapter(new ArrayList<>());
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<>());

        mGoodsChoiceAddAdapter.bindToRecyclerView(mRvGoodsChoice);
        mPWGoodsClassLevelOne.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);


        // Assumes the dialog was created through newInstance. Without arguments this throws, and a
        // missing class would fail in initGoodsFilter.
        Bundle arguments = getArguments();
        String popWindowTitle = arguments.getString("data");
        mTvTitle.setText(popWindowTitle);
        mGoodsClass = arguments.getParcelable("data1");
        initGoodsFilter();

        fetchData();
    }


    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        mTvCancel.setOnClickListener(view -> dismiss());
        mTvDone.setOnClickListener(view -> onDone());
        // The label and the icon run the same toggle.
        mTvSelectAll.setOnClickListener(view -> refreshCheckImage());
        mIvCheckImage.setOnClickListener(view -> refreshCheckImage());

        mGoodsChoiceAddAdapter.setOnGoodsItemClickListener(new GoodsChoiceAddAdapter.OnGoodsItemClickListener() {
            @Override
            public void onSelected( boolean isCheck) {
                // Only the icon follows the item callback, so the next select-all tap still acts
                // on mIsCheckStatus.
                if (isCheck){
                    mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
                }else{
                    mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.select_default);
                }
            }
        });

        //加载更多的监听
        mGoodsChoiceAddAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses mPageIndex as already advanced by the last successful response.
                getGoodsList();
            }
        }, mRvGoodsChoice);

        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener(new GoodsClassSelectLevelOneAdapter.OnItemClickListener() {
            @Override
            public void setOnSelectLevelOneClickListener(SelectGoodsType selectGoodsType, int pst) {
                //末级分类直接筛选,否则展开二级弹窗
                if (selectGoodsType.isEnd()){

                    // For a leaf, filter at once and drop any level-two choice, then reset the
                    // level-two adapter's selected ID.
                    refreshGoodsClassType(selectGoodsType);
                    mSelectLevelTwoGoodsType = null;
                    mSelectLevelOneGoodsType = selectGoodsType;
                    mOneGoodsTypePst = pst;
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(pst);
                    mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                }else {
                    // For a non-leaf, only the child popup opens and the row is highlighted. The
                    // filter and mOneGoodsTypePst stay unchanged until a child is picked.
                    showLevelTwoDialog(selectGoodsType);
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(pst);
                    mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
                }
            }
        });

        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener(new GoodsClassSelectLevelTwoAdapter.OnItemClickListener() {
            @Override
            public void setOnSelectLevelTwoClickListener(SelectGoodsType selectGoodsType) {

                refreshGoodsClassType(selectGoodsType);
                mSelectLevelTwoGoodsType = selectGoodsType;
                // findPositionAndClass also sets mSelectLevelOneGoodsType to the matching parent,
                // so reopening the switch shows that parent's children.
                mOneGoodsTypePst = findPositionAndClass(selectGoodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(selectGoodsType.getClassID());
                mPWGoodsClassLevelTwo.dismiss();
            }
        });

        initSearchEvent();

        mFsvClass.setOnSwitchStateChangeListener(new FilterSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isClicked) {

                // Restores the highlight to the row that owns the current filter. This undoes a
                // highlight left by browsing a non-leaf row without choosing a child.
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();

                // When the switch opens and the filter is a level-two class, the level-two popup
                // is shown again beside the first.
                if (isClicked && null != mSelectLevelTwoGoodsType){
                    showLevelTwoDialog(mSelectLevelOneGoodsType);
                }
            }
        });

    }

    private void initSearchEvent() {
        // Each result replaces the search name and restarts paging at page 1, keeping the class
        // filter.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String text) {
                mSearchStr = text;
                searchRefresh();
            }
        });
    }

    /**
     * Scans the level-one list for the entry whose class ID equals the child's parent ID and
     * returns its index. It returns -1 on no match, leaving mSelectLevelOneGoodsType as it was.
     */
    private int findPositionAndClass(SelectGoodsType selectGoodsType) {
        List<SelectGoodsType> data = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType levelOneType : data) {
            if (selectGoodsType.getParentClassID().equals(levelOneType.getClassID())){
                mSelectLevelOneGoodsType = levelOneType;
                return data.indexOf(levelOneType);
            }
        }
        return -1;
    }

    private void searchRefresh() {
        mGoodsFilter.setSearchName(mSearchStr);
        mPageIndex = 1;
        getGoodsList();
    }

    private void initGoodsFilter() {
        mGoodsFilter = new GoodsFilter();
        // Starting class ID, replaced by refreshGoodsClassType when a class is chosen.
        mGoodsFilter.setClassID("0");
        // The target class ID is passed as the filter's NoClassID on every query.
        mGoodsFilter.setNoClassID(mGoodsClass.getClassID());
        mGoodsFilter.setAttributeValues(ALL_ATTRIBUTE);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // The class request and the goods request run side by side; each response dismisses the
        // loading dialog.
        showLoadingDialog();
        getAllGoodsClass();
        getGoodsList();
    }

    private void getAllGoodsClass() {
        mGoodsApiService.requestAllGoodsClass(true,null, new OnResponseCallback<List<SelectGoodsType>>() {
            @Override
            public void success(List<SelectGoodsType> data) {
                // The level-one list is replaced whole. Only this request switches the dialog to
                // its content or error state.
                mGoodsClassSelectLevelOneAdapter.setNewData(data);
                dismissLoadingDialog();
                showStateContent();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showStateError();
            }
        });
    }

    private void showLevelTwoDialog(SelectGoodsType selectGoodsType) {
        // The child list of the given class fills the level-two popup before it is shown.
        mGoodsClassSelectLevelTwoAdapter.setNewData(selectGoodsType.getChilds());
        //设置二级弹窗位置:显示在一级弹窗(宽152dp)右侧
        mPWGoodsClassLevelTwo.showAsDropDown(mFsvClass,
                //水平偏移151dp,紧贴一级弹窗右边
                SizeUtils.dp2px(mContext,151),
                //向上偏移1dp
                -SizeUtils.dp2px(mContext,1)
        );
    }

    private void refreshGoodsClassType(SelectGoodsType selectGoodsType) {
        // A new class restarts paging, so the result replaces the list instead of being appended.
        mPageIndex = 1;
        mFsvClass.setSwitchName(selectGoodsType.getClassName());
        mFsvClass.toggle();
        mGoodsFilter.setClassID(selectGoodsType.getClassID());
        getGoodsList();
    }

    private void getGoodsList() {
        showLoadingDialog();
        // Runs on load-more too, so goods chosen on earlier pages are dropped when the next page
        // arrives. The icon and mIsCheckStatus are not reset here.
        mGoodsChoiceAddAdapter.getChoiceDatas().clear();
        mGoodsApiService.requestGoodsByScreen(mPageSize, mPageIndex, mGoodsFilter, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> data) {
                onRequestGoodsSuccess(data);
                dismissLoadingDialog();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code,msg);
            }
        });
    }

    private void refreshCheckImage() {
        if (mIsCheckStatus){

            // Turning off replaces the selection with a new empty list.
            mGoodsChoiceAddAdapter.setChoiceDatas( new ArrayList<>( ));
            mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.select_default);
            mIsCheckStatus = false;
        }else {

            // Turning on selects the goods loaded so far; pages loaded later are not included.
            mGoodsChoiceAddAdapter.setChoiceDatas(mGoodsChoiceAddAdapter.getData());
            mIvCheckImage.setImageResource(com.ellalin.desktop.R.drawable.global_check_selected);
            mIsCheckStatus = true;
        }
    }


    private void onDone() {
        // With nothing chosen, only a toast is shown and no request is sent.
        if ( null == mGoodsChoiceAddAdapter.getChoiceDatas() || mGoodsChoiceAddAdapter.getChoiceDatas().size() == 0){
            toast(com.ellalin.desktop.R.string.choice_goods_plz);
        }else {
            showLoadingDialog();
            mGoodsApiService.batchClassGoodsSubmitAdd(mGoodsChoiceAddAdapter.getChoiceDatas(), mGoodsClass.getClassID(), new OnResponseListener() {
                @Override
                public void success(String res) {
                    dismissLoadingDialog();
                    // The dialog closes before the listener runs; the listener still gets the
                    // selection read from the adapter.
                    dismiss();
                    if (null != mOnItemClickListener){
                        mOnItemClickListener.setOnSaveSuccessClickListener(mGoodsChoiceAddAdapter.getChoiceDatas());
                    }
                }

                @Override
                public void error(int code, String msg) {
                    dismissLoadingDialog();
                    showErrorToast(code,msg);
                }
            });
        }
    }

    private void onRequestGoodsSuccess(List<Goods> data) {

        //如果是下拉刷新成功
        if (1 == mPageIndex){
            refreshContent(data);
        }else {
            //否则是上拉加载成功
            addMoreContent(data);
        }
        //管理加载成功与结束的工作
        autoManagerLoadSuccess(data.size());
    }

    private void addMoreContent(List<Goods> data) {
        // Appends the page after the goods already shown.
        mGoodsChoiceAddAdapter.addData(data);
    }

    private void refreshContent(List<Goods> data) {
        // An empty first page clears the list, and autoManagerLoadSuccess(0) then ends load-more.
        if (null == data || data.size() == 0){
            mGoodsChoiceAddAdapter.setNewData(null);
        }else {
            //如果是第一次且首条件就不满一页,自动变为加载更多结束状态
            if (data.size() < mPageSize){
                mGoodsChoiceAddAdapter.setNewDataAndMarkNotMore(data, true);
            }else {
                mGoodsChoiceAddAdapter.setNewData(data);
            }
        }
    }

    private void autoManagerLoadSuccess(int dataSize) {
        if (mPageIndex >= 1){
            if (dataSize < mPageSize){
                //标记数据已加载完,避免界面上加载更多还在转圈,实际已无数据可加载
                mGoodsChoiceAddAdapter.loadMoreEnd(true);
            }else {
                mGoodsChoiceAddAdapter.loadMoreComplete();
            }
        }
        // Advances even after the last page; the next filter change sets it back to 1.
        mPageIndex++;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Called only after the batch add succeeds, with the goods that were submitted.
     */
    public interface OnItemClickListener{
        void setOnSaveSuccessClickListener(List<Goods> goodsList);
    }
}
