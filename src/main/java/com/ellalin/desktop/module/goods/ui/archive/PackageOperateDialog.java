/*
 * Builds a dialog for creating or editing a package group: a group name, a required or optional
 * rule with a count, and a set of chosen goods. Goods are loaded page by page through the
 * presenter and filtered by search text, scanner input or a two-level class popup. Checking a row
 * on the left adds a copy with price "0" to the selected list on the right. On confirm the fields
 * are checked and passed to the presenter, which calls back onConfirm to reach the listener. The
 * class fields mGoodsClassID and parents decide which presenter query requestGoodsList makes, and
 * the presenter's page index drives paging.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.decoration.LineDividerDecoration;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.ui.archive.adapter.GoodsListAdapter;
import com.ellalin.desktop.module.goods.ui.archive.adapter.SelectedGoodsAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for PackageOperatePresenter. The presenter calls back into the public overrides
 * here to fill the lists, set the form fields and deliver the confirmed result.
 */
public class PackageOperateDialog extends BaseDialogFragment implements PackageOperateContract.View {
    private PackageOperatePresenter presenter;
    private TextView tvTitle;
    private LinearLayout llClose;
    private ImageView imRequired;
    private ImageView imOptional;
    private EditText etSearch;
    private TextView tvSearch;
    private FilterSwitchView fsvClass;
    private TextView tvCancel;
    private TextView tvOk;
    private ImageView imSelectAll;
    private RecyclerView rvGoodsList;
    private RecyclerView rvSelectGoodsList;
    private MultiStateView msvGoodsList;
    private MultiStateView msvSelectedGoodsList;
    private SmartRefreshLayout selectRefresh;
    private TextView tvSelectCount;
    private LinearLayout llRequired;
    private LinearLayout llOptional;
    private GoodsListAdapter selectGoodsAdapter;
    private SelectedGoodsAdapter selectedGoodsAdapter;
    private RVPopupWindow mPWGoodsClass;
    private RVPopupWindow mPWGoodsClassLevelTwo;
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;
    private SelectGoodsType mSelectLevelOneGoodsType;
    private SelectGoodsType mSelectLevelTwoGoodsType;
    /**
     * Index of the highlighted level-one class row. It is set to -1 by initGoodsClassDialog, and
     * it is also -1 when findPositionAndClass finds no parent.
     */
    private int mOneGoodsTypePst;
    /**
     * Mirrors the select-all checkbox. showSelectedGoodsListStatus recomputes it by comparing list
     * sizes.
     */
    private boolean isSelectAll = false;
    private GoodsApiService goodsApiService;
    private GoodsLocalDataService mGoodsLocalDataService;
    private boolean parents; // 是否为父分类
    private String ruleNum; // 组内商品数量限制
    private int ruleType = 0; // 勾选规则  0 必选 1可选
    private String packageName;
    /**
     * Class filter passed to every presenter query. It stays null until a class is chosen, and it
     * becomes an empty string when the "-1" entry is chosen.
     */
    private String mGoodsClassID;
    private String mSelectFilerType; // 筛选后的分类
    private ArrayList<BomClass> bomClassList; // 编辑时传过来的bom列表
    private BomClass headerBomClass;
    private boolean isEdit; // 是否为编辑
    /**
     * Optional callback. When it is unset, onConfirm drops the result.
     */
    private OnConfirmListener onConfirmListener;
    public interface OnConfirmListener{
        void onConfirmListener(String  packageName,List<BomClass> bomClassList);
    }

    /**
     * Packs the edit flag under "data" and a copy of the BOM list under "data1", the keys initData
     * reads back. A null list throws when it is copied into the ArrayList.
     */
    public static PackageOperateDialog newInstance(boolean isEdition, List<BomClass> bomClass) {
        PackageOperateDialog packageOperateDialog = new PackageOperateDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("data", isEdition);
        bundle.putParcelableArrayList("data1",new ArrayList<>(bomClass));
        packageOperateDialog.setArguments(bundle);
        return packageOperateDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_package_operate;
    }

    /**
     * The order matters: initView creates the class adapters, and initData creates the goods
     * adapters, all of which initEven then attaches listeners to.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initDialog();
        initView();
        initData();
        initEven();
    }

    /**
     * Sets a fixed size of 1000 by 700 dp. It does nothing when the dialog or its window is not
     * there yet.
     */
    private void initDialog() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DensityUtils.dp2px(mContext, 1000);
            params.height = DensityUtils.dp2px(mContext, 700);
            window.setAttributes(params);
        }
    }


    /**
     * The two EditText fields declared near the end of the class are assigned here along with the
     * rest. setupGoodsClass runs last so the class popups and their adapters exist before initEven
     * uses them.
     */
    private void initView() {
        tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        llClose = getView(R.id.ll_close);
        etPackageName = getView(R.id.et_package_name);
        imRequired = getView(R.id.im_required);
        imOptional = getView(R.id.im_optional);
        etRuleNum = getView(R.id.et_rule_num);
        etSearch = getView(R.id.et_search);
        tvSearch = getView(R.id.tv_search);
        fsvClass = getView(R.id.fsv_class);
        tvCancel = getView(R.id.tv_cancel);
        tvOk = getView(R.id.tv_ok);
        imSelectAll = getView(R.id.im_select_all);
        rvGoodsList = getView(R.id.rv_goods_list);
        rvSelectGoodsList = getView(R.id.rv_selected_goods_list);
        msvGoodsList = getView(R.id.msv_goods_list);
        msvSelectedGoodsList = getView(R.id.msv_selected_goods_list);
        selectRefresh = getView(R.id.select_refresh);
        tvSelectCount = getView(R.id.tv_selected_count);
        llRequired = getView(R.id.ll_required);
        llOptional = getView(R.id.ll_optional);
        setupGoodsClass();
    }

    /**
     * With no arguments, isEdit stays false and bomClassList stays null, and that null is passed
     * to the presenter. Both adapters are bound before the first request so the presenter
     * callbacks have lists to write into.
     */
    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            isEdit = arguments.getBoolean("data");
            bomClassList = arguments.getParcelableArrayList("data1");
        }
        if (isEdit){
            tvTitle.setText(getString(R.string.edit_meal_goods));
        }else {
            tvTitle.setText(getString(R.string.add_meal_goods));
        }

        presenter = new PackageOperatePresenter(this);
        initGoodsListView();
        initSelectedGoodsListView();
        requestGoodsList();
        presenter.initPackageData(bomClassList);
    }

    /**
     * Binds the source list adapter, selectGoodsAdapter, to rvGoodsList, the left-hand list of
     * goods that can be picked.
     */
    private void initSelectedGoodsListView() {
        selectGoodsAdapter = new GoodsListAdapter(null);
        rvGoodsList.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoodsList.addItemDecoration(new LineDividerDecoration(mContext));
        selectGoodsAdapter.bindToRecyclerView(rvGoodsList);
    }

    /**
     * Binds selectedGoodsAdapter to rvSelectGoodsList, which holds the goods already chosen.
     */
    private void initGoodsListView() {
        selectedGoodsAdapter = new SelectedGoodsAdapter(null);
        rvSelectGoodsList.setLayoutManager(new LinearLayoutManager(mContext));
        rvSelectGoodsList.addItemDecoration(new LineDividerDecoration(mContext));
        selectedGoodsAdapter.bindToRecyclerView(rvSelectGoodsList);
    }

    private void initEven() {
        llClose.setOnClickListener(view -> dismiss());
        tvCancel.setOnClickListener(view -> dismiss());
        llRequired.setOnClickListener(view -> setRuleView(true));
        llOptional.setOnClickListener(view -> setRuleView(false));
        // Selecting all copies every loaded row through a Gson type-token conversion, so the
        // selected list holds separate objects with price set to "0". Deselecting replaces the
        // selected list with an empty one.
        imSelectAll.setOnClickListener(view -> {
            isSelectAll = !isSelectAll;
            setSelectAllView();
            if (isSelectAll) {
                List<Goods> list = ConvertUtils.convert(selectGoodsAdapter.getData(), new TypeToken<List<Goods>>() {
                }.getType());
                if (!list.isEmpty()) {
                    for (Goods goods : list) {
                        goods.setPosPrice("0");
                    }
                }
                selectedGoodsAdapter.setNewData(list);
            } else {
                selectedGoodsAdapter.setNewData(new ArrayList<>());
            }
            selectGoodsAdapter.setSelectAll(isSelectAll,true);

            showSelectedGoodsListStatus();
        });
        // Starts a new search from page 1 with the current text and class filter.
        tvSearch.setOnClickListener(view -> {
            presenter.setPageIndex(1);
            requestGoodsList();
        });


        // Restores the stored level-one highlight each time the switch toggles. When the switch
        // opens and a level-two class was chosen before, it reopens the level-two popup for that
        // class's parent.
        fsvClass.setOnSwitchStateChangeListener(status -> {
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            if (status && mSelectLevelTwoGoodsType != null) {
                showLevelTwoDialog(mSelectLevelOneGoodsType);
            }
        });

        // A leaf class (isEnd) is applied at once, clears any level-two choice and closes the
        // switch. A non-leaf class only opens the level-two popup with its children and filters
        // nothing yet.
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener((selectGoodsType, position) -> {
            if (selectGoodsType.isEnd()) {
                parents = false;
                refreshGoodsClassType(selectGoodsType);
                mSelectLevelTwoGoodsType = null;
                mSelectLevelOneGoodsType = selectGoodsType;
                mOneGoodsTypePst = position;
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                fsvClass.toggle();
            } else {
                showLevelTwoDialog(selectGoodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            }
        });

        // Choosing the level-two entry named "全部" sets parents to true, so the query covers the
        // whole parent class. findPositionAndClass also updates mSelectLevelOneGoodsType to the
        // matching parent.
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener(selectGoodsType -> {
            parents = selectGoodsType.getClassName().equals("全部");
            refreshGoodsClassType(selectGoodsType);
            mSelectLevelTwoGoodsType = selectGoodsType;
            mOneGoodsTypePst = findPositionAndClass(selectGoodsType);
            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(selectGoodsType.getClassID());
            mPWGoodsClassLevelTwo.dismiss();
            fsvClass.toggle();
        });

        // Checking a row adds a converted copy priced "0". When the selected list is empty, it
        // starts a fresh list with setNewData instead of calling addData. Unchecking removes the
        // row and redraws the list.
        selectGoodsAdapter.setOnClickListener((goods, isSelect) -> {
            Goods convert = ConvertUtils.convert(goods, Goods.class);

            convert.setPosPrice("0");
            if (selectedGoodsAdapter != null) {
                if (isSelect) {
                    if (selectedGoodsAdapter.getData().isEmpty()) {
                        List<Goods> list = new ArrayList<>();
                        list.add(convert);
                        selectedGoodsAdapter.setNewData(list);
                    } else {
                        selectedGoodsAdapter.addData(convert);
                    }

                } else {
                    selectedGoodsAdapter.getData().remove(goods);
                    selectedGoodsAdapter.notifyDataSetChanged();
                }
                showSelectedGoodsListStatus();
            }
        });

        // Removing a chosen row clears select-all and has the source adapter uncheck the matching
        // goods, so both lists stay in step.
        selectedGoodsAdapter.setDeleteListener(goods -> {
            if (selectedGoodsAdapter != null && goods != null) {
                isSelectAll=false;
                setSelectAllView();
                selectGoodsAdapter.deleteSelectItem(goods);
                showSelectedGoodsListStatus();
            }
        });

        // Load-more moves the presenter's page index forward before requesting. Pull-to-refresh
        // resets it to 1.
        selectRefresh.setOnLoadmoreListener(refreshLayout -> {
            int pageIndex = presenter.getPageIndex() + 1;
            presenter.setPageIndex(pageIndex);
            requestGoodsList();
        });

        selectRefresh.setOnRefreshListener(refreshLayout -> {
            presenter.setPageIndex(1);
            requestGoodsList();
        });

        // A completed scan runs the same search path as the keyboard search action.
        etSearch.addTextChangedListener(new ScannerTextWatcher(etSearch) {
            @Override
            public void onScanResult(String scanResult) {
                onSearchRefresh();
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchRefresh();
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        });

        tvOk.setOnClickListener(view -> {
            // Both values are stored in fields before checkParam, because checkParam reads the
            // fields and not the EditTexts.
            packageName = etPackageName.getText().toString().trim();
            ruleNum = etRuleNum.getText().toString().trim();
            if (checkParam()) {
                presenter.createBomClassGoodsList(packageName, ruleType, ruleNum, selectedGoodsAdapter.getData());
            }
        });
    }

    @Override
    public void setupSelectGoodsData(List<Goods> goods) {
        selectedGoodsAdapter.addData(goods);
        selectGoodsAdapter.setSelectedGoodsList(goods);
        showSelectedGoodsListStatus();
    }

    @Override
    public void onConfirm(String  packageName,List<BomClass> bomClassList){
        if (onConfirmListener != null) {
            onConfirmListener.onConfirmListener(packageName,bomClassList);
        }
    }

    /**
     * Checks in this order: name, then count, then the selection. The first failure shows a toast
     * and stops. The count is checked only for emptiness, and its message depends on ruleType (1
     * gives the optional hint, anything else the required hint).
     */
    private boolean checkParam() {
        if (TextUtils.isEmpty(packageName)) {
            showErrorToast(getString(R.string.package_group_tip_hint));
            return false;
        }
        if (TextUtils.isEmpty(ruleNum)) {
            if (ruleType == 1) {
                showErrorToast(getString(R.string.optional_tip_hint));
                return false;
            }
            showErrorToast(getString(R.string.required_tip_hint));
            return false;
        }
        if (selectedGoodsAdapter.getData().isEmpty()) {
            showErrorToast(getString(R.string.select_goods_empty));
            return false;
        }
        return true;
    }


    /**
     * Hides the keyboard and then reloads from page 1.
     */
    private void onSearchRefresh(){
        KeyboardUtils.hideSoftInput(etSearch);
        presenter.setPageIndex(1);
        requestGoodsList();
    }

    private void setSelectAllView() {
        if (isSelectAll) {
            imSelectAll.setBackgroundResource(R.drawable.global_check_selected);
        } else {
            imSelectAll.setBackgroundResource(R.drawable.global_check_default);
        }
    }

    // 切换必选/可选规则及勾选状态
    private void setRuleView(boolean requiredStatus) {
        if (requiredStatus) {
            // ruleType 0 means required and 1 means optional. It is passed to
            // createBomClassGoodsList and picks the message shown by checkParam.
            ruleType = 0;
            imOptional.setBackgroundResource(R.drawable.global_check_default);
            imRequired.setBackgroundResource(R.drawable.global_check_selected);
            etRuleNum.setHint(getString(R.string.required_tip_hint));
        } else {
            ruleType = 1;
            etRuleNum.setHint(getString(R.string.optional_tip_hint));
            imOptional.setBackgroundResource(R.drawable.global_check_selected);
            imRequired.setBackgroundResource(R.drawable.global_check_default);
        }
    }


    /**
     * Both class popups are 160 dp wide. mSelectFilerType is still empty when this runs from
     * initView, so the switch starts by showing the "all" label.
     */
    private void setupGoodsClass() {
        mPWGoodsClass = new RVPopupWindow(mContext);
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(mContext, 160));

        mPWGoodsClassLevelTwo = new RVPopupWindow(mContext);
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(mContext, 160));
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();

        fsvClass.setSwitchName(getString(R.string.class_hint));
        if (TextUtils.isEmpty(mSelectFilerType)) {
            fsvClass.setSwitchValue(getString(R.string.all));
        }
        fsvClass.bindDialog(mPWGoodsClass);
        fsvClass.setSwitchNameTextColor(ContextCompat.getColor(mContext, R.color.grey_AAAAAA));
        initGoodsClassDialog();
    }


    private void initGoodsClassDialog() {
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<>());
        mPWGoodsClass.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);
        // -1 marks that no level-one class is highlighted yet.
        mOneGoodsTypePst = -1;
    }


    /**
     * Finds the level-one row whose classID equals the given class's parentClassID. For example, a
     * child with parent "12" whose parent is row 2 returns 2 and stores that row. With no match it
     * returns -1 and leaves mSelectLevelOneGoodsType as it was.
     */
    private int findPositionAndClass(SelectGoodsType selectGoods) {
        List<SelectGoodsType> data = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType levelOne : data) {
            if (selectGoods.getParentClassID().equals(levelOne.getClassID())) {
                mSelectLevelOneGoodsType = levelOne;
                return data.indexOf(levelOne);
            }
        }
        return -1;
    }

    /**
     * Resets to page 1, shows the class name on the switch and records it. The synthetic "-1"
     * entry maps to an empty class ID, and then the request runs.
     */
    private void refreshGoodsClassType(SelectGoodsType selectGoodsType) {
        presenter.setPageIndex(1);
        String className = selectGoodsType.getClassName();
        fsvClass.setSwitchValue(className);
        mSelectFilerType = className;
        if (selectGoodsType.getClassID().equals("-1")) {
            mGoodsClassID = "";
        } else {
            mGoodsClassID = selectGoodsType.getClassID();
        }
        requestGoodsList();
    }


    /**
     * Fills the level-two popup with the children of the given class and drops it 140 dp to the
     * right of the switch, 1 dp up.
     */
    private void showLevelTwoDialog(SelectGoodsType selectGoodsType) {
        mGoodsClassSelectLevelTwoAdapter.setNewData(selectGoodsType.getChilds());
        mPWGoodsClassLevelTwo.showAsDropDown(fsvClass, SizeUtils.dp2px(mContext, 140),
                -SizeUtils.dp2px(mContext, 1));
    }

    /**
     * With empty search text, parents picks between the query by class ID and the query by parent
     * class ID. With text present, the fuzzy search takes the text, the class ID and parents
     * together.
     */
    private void requestGoodsList() {
        Editable text = etSearch.getText();
        String searchStr = "";
        if (text != null) {
            searchStr = text.toString();
        }
        if (TextUtils.isEmpty(searchStr)) {
            if (!parents) {
                presenter.getGoodsByClassID(mGoodsClassID);
            } else {
                presenter.getGoodsByParentClassID(mGoodsClassID);
            }
        } else {
            presenter.getGoodsByFuzzySearch(searchStr, mGoodsClassID, parents);
        }
    }

    @Override
    public void searchGoodsSuccess(int pageIndex, List<Goods> goodsList) {
        if (pageIndex == 1) {
            selectGoodsAdapter.setNewData(goodsList);
        } else {
            isSelectAll = false;
            setSelectAllView();
            selectGoodsAdapter.setSelectAll(false,false);
            selectGoodsAdapter.addData(goodsList);
        }
        showGoodsListStatus();
    }


    @Override
    public void showGoodsListStatus() {

        if (selectGoodsAdapter != null) {
            if (!selectGoodsAdapter.getData().isEmpty()) {
                msvGoodsList.showContent();
            } else {
                msvGoodsList.showEmpty();
            }
        } else {
            msvGoodsList.showError();
        }
    }


    @Override
    public void autoManagerRequestError(int isLoadMore, int pageSize, String error) {
        autoManagerRequestError(isLoadMore, pageSize, error, selectRefresh);
    }

    @Override
    public void autoManagerRequestSuccess(int isLoadMore, int pageSize, int number) {
        autoManagerRequestSuccess(isLoadMore, pageSize, number, selectRefresh);
    }


    @Override
    public void showSelectedGoodsListStatus() {

        if (selectedGoodsAdapter != null) {

            int size = selectedGoodsAdapter.getData().size();
            if (size > 0) {
                tvSelectCount.setText(getString(R.string.select_goods_sum, String.valueOf(size)));
                msvSelectedGoodsList.showContent();
                isSelectAll = size == selectGoodsAdapter.getData().size();
                setSelectAllView();
            } else {
                tvSelectCount.setText(getString(R.string.select_goods_sum, "0"));
                msvSelectedGoodsList.showEmpty();
            }
        } else {
            tvSelectCount.setText(getString(R.string.select_goods_sum, "0"));
            msvSelectedGoodsList.showError();
        }
    }

    @Override
    public void setPackageData(BomClass bomClass) {
        etPackageName.setText(bomClass.getBOMClassName());
        setRuleView(bomClass.getSelectType() == 0);
        etRuleNum.setText(bomClass.getQua());
    }

    @Override
    public void setupGoodsClassView(List<SelectGoodsType> data) {
        SelectGoodsType all = new SelectGoodsType();
        all.setClassID("-1");
        all.setClassName("全部");
        all.setIsEnd("1");
        List<SelectGoodsType> list = new ArrayList<>();
        list.add(all);
        list.addAll(data);
        mGoodsClassSelectLevelOneAdapter.setNewData(list);
    }

    /**
     * Declared here but assigned in initView together with the other views.
     */
    private EditText etPackageName;
    private EditText etRuleNum;

    /**
     * Needed for the confirmed name and BOM list to reach the caller.
     */
    public void setOnConfirmListener(OnConfirmListener onConfirmListener){
        this.onConfirmListener=onConfirmListener;
    }

    @Override
    protected void autoManagerRequestError(int isLoadMore, int pageSize, String error, SmartRefreshLayout smartRefreshLayout) {
        super.autoManagerRequestError(isLoadMore, pageSize, error, smartRefreshLayout);
        presenter.setPageIndex(isLoadMore > 1 ? isLoadMore - 1 : 1);
    }
}
