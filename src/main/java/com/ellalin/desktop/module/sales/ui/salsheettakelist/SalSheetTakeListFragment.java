/*
 * Dialog that lists parked sales sheets from the local database and lets the caller receive the
 * one the user taps. Creation runs view lookup, then data and adapter setup with a first query,
 * then listener wiring. A scanned code becomes the search term and triggers a new query. Results
 * refill the list that was handed to the adapter, and a tap passes the matching sheet to the
 * registered callback.
 */
package com.ellalin.desktop.module.sales.ui.salsheettakelist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;

import java.util.ArrayList;
import java.util.List;

/**
 * 零售-单据寄存列表对话框
 */
public class SalSheetTakeListFragment extends BaseDialogFragment implements View.OnClickListener,BaseQuickAdapter.OnItemClickListener {

    private EditText mSearchET;

    private RecyclerView mSheetRV;

    /**
     * Built once in initAdapter over mSheetList, so row positions index that same list.
     */
    private SalSheetTakeListAdapter mSheetListAdapter;

    private PosSalDBService mPosSalDBService;

    /**寄存单*/
    private List<PosSheet> mSheetList;

    /**关闭按钮*/
    private View mCloseView;

    /**标题*/
    private TextView mTitleTV;

    /**搜索编码/条码*/
    private String mSearchName;

    /**员工列表*/
    private List<String> mEmployeeList;

    /**收银员*/
    private String mCashMan;

    /**导购员*/
    private String mSaleMan;

    /**
     *单据点击回调
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The arguments bundle is empty; the dialog takes no parameters and is configured later
     * through setOnItemClickListener.
     */
    public static SalSheetTakeListFragment newInstance() {
        SalSheetTakeListFragment fragment = new SalSheetTakeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters. initData binds the adapter to mSheetRV, which initView must have found
     * first. initEvent attaches listeners to views that initView looked up.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }
    /**
     * 初始化控件
     */
    private void initView(){

        //隐藏原有线条
        getView(R.id.line).setVisibility(View.GONE);

        //标题
        mTitleTV=getView(com.ellalin.android.componentservice.R.id.tv_title);

        //标题
        mTitleTV.setText(getString(R.string.sheet_take_list));

        //关闭按钮
        mCloseView=getView(R.id.iv_title_close);

        //搜索
        mSearchET=getView(R.id.et_search);

        //单据列表
        mSheetRV=getView(R.id.rv_sheet);
    }

    /**
     * The first fetchData runs with mSearchName still null, which is the unfiltered query.
     */
    private void initData(){
        mPosSalDBService=new PosSalDBService();

        mSheetList=new ArrayList<>();

        initAdapter();

        //搜索单据
        fetchData();
    }

    private void initAdapter(){
        mSheetListAdapter=new SalSheetTakeListAdapter(R.layout.item_sal_sheet_take_list,mSheetList);
        mSheetListAdapter.setOnItemClickListener(this);
        mSheetRV.setLayoutManager(new LinearLayoutManager(mContext));
        mSheetListAdapter.bindToRecyclerView(mSheetRV);
    }

    private void initEvent(){
        //关闭按钮
        mCloseView.setOnClickListener(this);

        //扫码搜索
        mSearchET.addTextChangedListener(new ScannerTextWatcher(mSearchET) {
            @Override
            public void onScanResult(String result) {
                //查询单据
                mSearchName=result;
                // Each scan result replaces the previous search term, and the list is reloaded
                // immediately without a separate search button.
                fetchData();
            }
        });
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        User user = GlobalVariables.share().getMyUser();
        // The query is scoped to the logged-in user's enterprise ID, plus the current search term
        // and mSaleMan. The remaining null and 0 arguments are passed unchanged on every call.
        mPosSalDBService.searchHangSheetList(user.getEntID(), mSearchName, mSaleMan, null,
                null, null, null, null, 0, new OnDataResponseCallback<List<PosSheet>>() {
                    @Override
                    public void success(List<PosSheet> data) {
                        super.success(data);

                        //判断是否获取到数据
                        if(data==null || data.isEmpty()){
                            // A null or empty result still clears the old rows before showing the
                            // empty state. Otherwise a search with no match would keep showing the
                            // previous results.
                            mSheetList.clear();
                            mSheetListAdapter.notifyDataSetChanged();
                            showStateEmpty();
                        }else{
                            // Replacing the contents in place, then notifying, keeps mSheetList
                            // and the rows in step for onItemClick.
                            mSheetList.clear();
                            mSheetList.addAll(data);
                            mSheetListAdapter.notifyDataSetChanged();
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_title_close){
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps are ignored until a listener is registered, and also when the list is empty.
        if(mOnItemClickListener==null || mSheetList.isEmpty()){
            return;
        }
        // The tapped position indexes mSheetList directly, relying on the row order matching that
        // list.
        PosSheet sheet=mSheetList.get(position);
        mOnItemClickListener.onItemClick(sheet);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_sheet_take_list;
    }

    /**
     * Register before the user can tap; the dialog itself neither closes nor changes anything when
     * a sheet is chosen.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener=onItemClickListener;
    }

    /**
     * recyclerView item点击事件接口
     */
    public interface OnItemClickListener{
        void onItemClick(PosSheet posSheet);
    }

}
