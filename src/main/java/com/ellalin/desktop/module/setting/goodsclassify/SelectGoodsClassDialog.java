/*
 * A dialog that lets the user pick several goods classes from a tree of classes, one level at a
 * time. A horizontal breadcrumb shows the path to the current level, and a checkbox selects or
 * clears everything under that level. newInstance packs the starting selection into the arguments,
 * and afterCreate finds the views, loads that selection into mChoiceDatas, and starts a sync; once
 * the sync finishes, the root level is loaded. Clicking a non-leaf row pushes it onto the
 * breadcrumb and shows its children, and clicking a breadcrumb entry drops the entries after it.
 * mChoiceDatas is changed by the adapter callback, the checkbox handler and the local-service
 * callbacks, and the confirm button hands it to the listener.
 */
package com.ellalin.desktop.module.setting.goodsclassify;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.listview.HorizontalListView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.goods.localservice.GoodsClassSyncDataService;
import com.ellalin.desktop.module.goods.localservice.ShopGoodsClassLocalService;
import com.ellalin.desktop.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SelectGoodsClassDialog extends BaseDialogFragment
        implements ComGoodsClassMultiselectAdapter.OnCheckChangedListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    /**
     * Compared with getIsEnd() when collecting leaf descendants, when checking a single class in
     * multiCheckGoodsClass, and as the switch case that toggles a row's checkbox.
     */
    private static final String FIRST_TYPE = "1"; //末级分类
    /**
     * Switch case in onItemListView that opens the clicked class as a new level instead of
     * toggling it.
     */
    private static final String SECOND_TYPE = "0";//非末级分类

    private TextView mTvTitle;
    private ViewGroup mLlClose;
    private TextView mTvComfirm;
    private ComGoodsClassMultiselectAdapter mAdapter;
    private GoodsClassifyHorAdapter mHorAdapter;
    /**
     * 已选中的商品分类集合
     */
    private List<GoodsClass> mChoiceDatas;
    private ListView mListView;
    private HorizontalListView mHorListView;
    private TextView mTvSelectedClassify;
    private CheckBox mGoodsClassCheckBox;
    private GoodsClassSyncDataService mGoodsClassSyncDataService;
    private ShopGoodsClassLocalService mGoodsClassLocalDataService;


    //每层商品分类的集合
    private List<GoodsClass> mDatas;
    //头部导航中的分类路径
    private List<GoodsClass> mParGoodsClassDatas;

    /**
     * Scratch list that every caller clears before getChildGoodsClassListByID appends the leaf
     * descendants of one class to it, so it can be compared with mChoiceDatas.
     */
    private List<GoodsClass> mChildGoodsClassList;
    /**
     * Stands in for a null isEnd so the String switch in onItemListView does not throw a
     * NullPointerException, and routes such rows to the toggle case.
     */
    private static final String NON_ISEND = "-1";

    /**
     * Collects the descendants found during one select-all or clear-all walk, and is cleared
     * before each walk starts.
     */
    private List<GoodsClass> mDownGoodsClassDatas;
    /**
     * Every leaf class of the merchant, reloaded after each sync; when mChoiceDatas covers all of
     * them, the root-level checkbox is shown as checked.
     */
    private List<GoodsClass> mIsEndGoodsClassDatas;


    /**
     * The list is copied into an ArrayList because putParcelableArrayList takes only that type,
     * and a null clzList throws in the ArrayList constructor.
     */
    public static SelectGoodsClassDialog newInstance(List<GoodsClass> clzList) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", new ArrayList<>(clzList));
        SelectGoodsClassDialog dialog = new SelectGoodsClassDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because initData and initEvent use the views it finds.
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_select_goods_class;
    }

    private OnSelectedGoodsClassListener mGoodsClassListener;

    public interface OnSelectedGoodsClassListener {
        void onGoodsClass(List<GoodsClass> goodsClassList);
    }

    /**
     * Programmatic setChecked calls elsewhere in this class also reach onCheckedChanged when the
     * state really changes, so they can start a select-all or clear-all walk just as a user tap
     * does.
     */
    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        mGoodsClassCheckBox.setOnCheckedChangeListener(this);
        // Both lists share one item listener, and onItemClick tells them apart by the parent
        // view's id.
        mListView.setOnItemClickListener(this);
        mHorListView.setOnItemClickListener(this);
        mTvComfirm.setOnClickListener(v -> {
            saveSelectedSetting();
        });
    }

    /**
     * 保存配置
     */
    private void saveSelectedSetting() {
        // The listener is optional; without it, confirm only closes the dialog. It receives the
        // live mChoiceDatas list.
        if (mGoodsClassListener != null) {
            mGoodsClassListener.onGoodsClass(mChoiceDatas);
        }
        dismiss();
    }


    private void initData() {
        mTvTitle.setText(R.string.select_classify);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key "data" matches the one newInstance writes; if the arguments are missing, the
            // selection starts empty.
            mChoiceDatas = bundle.getParcelableArrayList("data");
        }
        if (mChoiceDatas == null) {
            mChoiceDatas = new ArrayList<>();
        }
        mGoodsClassSyncDataService = new GoodsClassSyncDataService();
        mGoodsClassLocalDataService = new ShopGoodsClassLocalService();
        mDatas = new ArrayList<>();
        mParGoodsClassDatas = new ArrayList<>();
        mChildGoodsClassList = new ArrayList<>();

        mDownGoodsClassDatas = new ArrayList<>();
        mIsEndGoodsClassDatas = new ArrayList<>();

        // The breadcrumb always starts with this synthetic entry with an empty class ID, which
        // isTopLevel and contains recognise by that empty ID.
        createAllGoodsClass(new GoodsClass());
        mAdapter = new ComGoodsClassMultiselectAdapter(mContext, mDatas);
        mAdapter.setChoiceDatas(mChoiceDatas);
        mAdapter.setOnCheckChangedListener(this);
        mHorAdapter = new GoodsClassifyHorAdapter(mContext, mParGoodsClassDatas, R.layout.item_mutil_hor_goods_class_name);
        mListView.setAdapter(mAdapter);
        mHorListView.setAdapter(mHorAdapter);
        // Rows appear only after the sync callback loads the root level.
        fetchData();
    }

    private void createAllGoodsClass(GoodsClass gc) {
        gc.setClassID("");
        gc.setClassCode("");
        gc.setClassName(getString(R.string.class_all));
        mParGoodsClassDatas.add(gc);
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        startSyncGoodsClass();
    }


    private void initView() {
        mHorListView = (HorizontalListView) getView(R.id.parentListView);
        mListView = (ListView) getView(R.id.lv_classify);
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = (ViewGroup) getView(R.id.ll_close);
        mTvComfirm = (TextView) getView(R.id.tv_comfirm);
        mTvSelectedClassify = (TextView) getView(R.id.tv_has_selected_classify);
        mGoodsClassCheckBox = (CheckBox) getView(R.id.cb_goods_class);
    }


    /**
     * 数据源集合是否包含了待比较集合中的全部分类
     *
     * @param srcList      数据源集合
     * @param goodsClzList 待比较的集合
     * @return true:已包含了待比较集合中的所有分类
     */
    private boolean containsAll(List<GoodsClass> srcList, List<GoodsClass> goodsClzList) {
        // Keys the source list by class ID, so each check is a map lookup. Example: source IDs
        // {a,b} checked against {a} gives true, and against {a,c} gives false. An empty
        // goodsClzList gives true.
        Map<String, GoodsClass> map =
                List2MapFactory.convert(srcList, GoodsClass::getClassID);
        boolean allContained = true;
        for (GoodsClass goodsClass : goodsClzList) {
            if (map.get(goodsClass.getClassID()) == null) {
                allContained = false;
            }
        }
        return allContained;
    }

    /**
     * 展示第二次选择的商品分类名称
     */
    private void showSecondChoiceNameDatas() {
        // For each row on the current level, gathers the names of selected classes whose parent ID
        // equals the row's ID, so only direct children are listed under a row. Each row's
        // getClassID() must be non-null because equals is called on it.
        for (GoodsClass goodsClass : mDatas) {
            List<String> goodsClassNameList = new ArrayList<>();
            for (GoodsClass choiceData : mChoiceDatas) {
                if (goodsClass.getClassID().equals(choiceData.getParentClassID())) {
                    goodsClassNameList.add(choiceData.getClassName());
                }
            }
            goodsClass.setSelectedClassNameList(goodsClassNameList);
        }
    }

    /**
     * Rebuilds the hint from the whole selection each time; the names are joined with ",", and an
     * empty selection shows empty text.
     */
    private void settingClassfyHint() {
        //所有选中的商品分类
        List<String> selectedClassify = new ArrayList<>();
        for (GoodsClass clz : mChoiceDatas) {
            selectedClassify.add(clz.getClassName());
        }
        String goodsClassNames = "";
        if (selectedClassify.isEmpty()) {
            mTvSelectedClassify.setText(goodsClassNames);
        } else {
            goodsClassNames = StringUtils.conversionStringArray(selectedClassify, ",");
            mTvSelectedClassify.setText(goodsClassNames);
        }
    }

    private void requestRootGoodsClassDatas() {
        // Rows are replaced only when the result is non-empty, so an empty or null result keeps
        // the previous rows on screen.
        mGoodsClassLocalDataService.getRootGoodsClass(new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> list) {
                if (list != null && !list.isEmpty()) {
                    mDatas.clear();
                    mDatas.addAll(list);
                    // The checkbox state is recomputed against every leaf class, and setChecked
                    // can itself trigger multiCheckGoodsClass for the root entry.
                    mGoodsClassCheckBox.setChecked(containsAll(mChoiceDatas, mIsEndGoodsClassDatas));
                    showSecondChoiceNameDatas();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(int code, String msg) {
                Log.d(TAG, msg);
            }
        });
    }


    /**
     * 获取当前商家所有的末级商品分类
     */
    private void getAllIsEndGoodsClass() {
        // Replaces the cached leaf list, which containsAll uses to decide whether everything is
        // selected.
        mGoodsClassLocalDataService.getEntAllGoodsClassIsEnd(new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> list) {
                mIsEndGoodsClassDatas.clear();
                mIsEndGoodsClassDatas.addAll(list);

            }

            @Override
            public void error(int code, String msg) {
                Log.d(TAG, msg);
            }
        });
    }

    private void startSyncGoodsClass() {
        // The success and error paths do the same loading, so the dialog still shows the locally
        // stored classes when the sync fails.
        mGoodsClassSyncDataService.startSync(new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                showStateContent();
                getAllIsEndGoodsClass();
                requestRootGoodsClassDatas();
                Log.d(TAG, "同步所有商品分类成功！");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int code, String msg) {
                showStateContent();
                getAllIsEndGoodsClass();
                requestRootGoodsClassDatas();
                Log.d(TAG, "同步商品分类失败！");
            }
        });
    }


    /**
     * A synchronous depth-first walk: leaves are appended, and every other child is searched in
     * turn, so the caller must clear mChildGoodsClassList first. Example: P has leaf A and
     * non-leaf B, and B has leaf C; the list gains A and then C.
     */
    private void getChildGoodsClassListByID(String classId) {
        List<GoodsClass> list = mGoodsClassLocalDataService.getChildGoodsClassListByID(classId);

        for (GoodsClass goodsClass : list) {
            if (FIRST_TYPE.equals(goodsClass.getIsEnd())) {
                mChildGoodsClassList.add(goodsClass);
            } else {
                getChildGoodsClassListByID(goodsClass.getClassID());
            }
        }
    }


    /**
     * The adapter reports the whole selection after a row changes. A check recomputes the level
     * box from all leaves under the row's parent, which is the level being shown; an uncheck
     * always clears the box.
     */
    @Override
    public void onCheckedChangedStatus(boolean selectedStatus, List<GoodsClass> selectedDatas,
            GoodsClass goodsClass) {
        mChoiceDatas.clear();
        mChoiceDatas.addAll(selectedDatas);
        if (selectedStatus) {
            mChildGoodsClassList.clear();
            getChildGoodsClassListByID(goodsClass.getParentClassID());
            mGoodsClassCheckBox.setChecked(containsAll(mChoiceDatas, mChildGoodsClassList));
        } else {
            mGoodsClassCheckBox.setChecked(false);
        }
        settingClassfyHint();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Exceptions from the walks are printed and not passed on to the checkbox.
        try {
            multiCheckGoodsClass(isChecked, getCurGoodsClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The breadcrumb is never empty, because initData adds the root entry and onItemHorListView
     * removes only entries after the clicked position.
     */
    private GoodsClass getCurGoodsClass() {
        return mParGoodsClassDatas.get(mParGoodsClassDatas.size() - 1);
    }

    /**
     * The synthetic root entry has an empty ID, so this detects the root level.
     */
    private boolean isTopLevel(GoodsClass gc) {
        return TextUtils.isEmpty(gc.getClassID());
    }

    /**
     * 商品分类是否存在集合中
     */
    private boolean contains(List<GoodsClass> list, GoodsClass gc) {
        // An empty ID is always reported as absent, so the root entry never matches; other entries
        // are matched by class ID in a linear scan.
        if (TextUtils.isEmpty(gc.getClassID())) {
            return false;
        } else {
            for (GoodsClass goodsClass : list) {
                if (gc.getClassID().equals(goodsClass.getClassID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询所有的商品分类数据
     */
    private void getAllGoodsClass() {
        // Select-all at the root adds every class, leaves and non-leaves, that is not already
        // chosen by ID. The caller clears mDownGoodsClassDatas first, so this loop scans only this
        // result.
        mGoodsClassLocalDataService.getEntAllGoodsClass(new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> gcList) {
                mDownGoodsClassDatas.addAll(gcList);
                for (GoodsClass goodsClass : mDownGoodsClassDatas) {
                    if (!contains(mChoiceDatas, goodsClass)) {
                        mChoiceDatas.add(goodsClass);
                    }
                }
                showSecondChoiceNameDatas();
                mAdapter.setChoiceDatas(mChoiceDatas);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String msg) {

            }
        });
    }


    /**
     * 递归选中该分类下的所有子孙分类
     *
     * @param goodsClassID 父分类id
     */
    private void DownGoodsClassSelect(String goodsClassID) {
        // An asynchronous walk. Each non-empty child list is appended and every child is explored.
        // Whenever a branch reaches a class with no children, every collected class not yet chosen
        // is added and the list refreshed, so the merge runs once per leaf reached, and contains
        // keeps repeats out. Example: under X, leaf A and B with child C give merges after A and
        // after C.
        mGoodsClassLocalDataService.getChildGoodsClassList(goodsClassID, new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> list) {
                if (list == null || list.isEmpty()) {
                    for (GoodsClass goodsClass : mDownGoodsClassDatas) {
                        if (!contains(mChoiceDatas, goodsClass)) {
                            mChoiceDatas.add(goodsClass);
                        }
                    }
                    showSecondChoiceNameDatas();
                    mAdapter.setChoiceDatas(mChoiceDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (GoodsClass goodsClass : list) {
                        mDownGoodsClassDatas.add(goodsClass);
                        DownGoodsClassSelect(goodsClass.getClassID());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(msg);
            }
        });
    }

    /**
     * 从源列表中移除目标列表中包含的分类
     *
     * @param srcList    源列表
     * @param targetList 目标列表
     */
    private void removeAll(List<GoodsClass> srcList, List<GoodsClass> targetList) {
        // Matches by class ID, and removes through the iterator so the list can shrink during the
        // scan without a ConcurrentModificationException.
        Map<String, GoodsClass> map = List2MapFactory.convert(targetList, GoodsClass::getClassID);
        Iterator<GoodsClass> iterator = srcList.iterator();
        while (iterator.hasNext()) {
            GoodsClass goodsClass = iterator.next();
            if (map.get(goodsClass.getClassID()) != null) {
                iterator.remove();
            }
        }
    }

    /**
     * 递归取消选中该分类下的所有子孙分类
     *
     * @param goodsClassID 父分类id
     */
    private void clearDownGoodsClass(String goodsClassID) {
        // Mirrors the select walk. Each leaf reached removes every descendant collected so far,
        // and the names under each row are refreshed after every response, including those for
        // non-leaf classes.
        mGoodsClassLocalDataService.getChildGoodsClassList(goodsClassID, new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> list) {
                if (list == null || list.isEmpty()) {
                    removeAll(mChoiceDatas, mDownGoodsClassDatas);
                    mAdapter.setChoiceDatas(mChoiceDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mDownGoodsClassDatas.addAll(list);
                    for (GoodsClass goodsClass : list) {
                        clearDownGoodsClass(goodsClass.getClassID());
                    }
                }
                showSecondChoiceNameDatas();
            }

            @Override
            public void error(int code, String msg) {
                Log.d(TAG, msg);
            }
        });
    }


    /**
     * 选中和取消全部商品时的逻辑
     *
     * @param isChecked  是否选中
     * @param goodsClass 当前分类
     */
    private void multiCheckGoodsClass(boolean isChecked, GoodsClass goodsClass) {
        // The current breadcrumb entry decides the scope: the root means every class, and any
        // other entry means its descendants.
        boolean isTopLevel = isTopLevel(goodsClass);
        if (isChecked) {
            if (isTopLevel) {
                mDownGoodsClassDatas.clear();
                getAllGoodsClass();
            } else {
                if (FIRST_TYPE.equals(goodsClass.getIsEnd())) {
                    // A leaf can be the current entry only if it was pushed onto the breadcrumb,
                    // so it is selected directly before its descendants are walked.
                    mChoiceDatas.add(goodsClass);
                }
                mDownGoodsClassDatas.clear();
                DownGoodsClassSelect(goodsClass.getClassID());
            }
        } else {
            // Unchecking clears only when everything in scope is already selected, so the box
            // turning off after a single row is unchecked leaves the other selections alone.
            if (isTopLevel && containsAll(mChoiceDatas, mIsEndGoodsClassDatas)) {
                mDownGoodsClassDatas.clear();
                clearDownGoodsClass("");
            } else {
                mChildGoodsClassList.clear();
                getChildGoodsClassListByID(goodsClass.getClassID());
                if (containsAll(mChoiceDatas, mChildGoodsClassList)) {
                    mDownGoodsClassDatas.clear();
                    clearDownGoodsClass(goodsClass.getClassID());
                }
            }
        }

    }


    //头部列表商品分类功能

    private void onItemHorListView(int position) {
        // Example: path [All, Food, Fruit] and a click on position 1 collect Fruit, which is then
        // removed by ID, leaving [All, Food].
        int lastIndex = mParGoodsClassDatas.size() - 1;
        GoodsClass goodsClass = mHorAdapter.getItem(position);
        List<GoodsClass> needRemoveList = new ArrayList<>();
        for (int i = lastIndex; i > position; i--) {
            needRemoveList.add(mParGoodsClassDatas.get(i));
        }
        if (needRemoveList.size() > 0) {
            removeAll(mParGoodsClassDatas, needRemoveList);
            mHorAdapter.notifyDataSetChanged();
        }
        // Going back to the root re-checks the box when every leaf class is selected.
        if (isTopLevel(goodsClass) && containsAll(mChoiceDatas, mIsEndGoodsClassDatas)) {
            mGoodsClassCheckBox.setChecked(true);
        }
        if (position == 0) {
            requestRootGoodsClassDatas();
        } else {
            // For deeper entries, the box is set from the leaves under that class before its child
            // rows load.
            mChildGoodsClassList.clear();
            getChildGoodsClassListByID(goodsClass.getClassID());
            mGoodsClassCheckBox.setChecked(containsAll(mChoiceDatas, mChildGoodsClassList));
            requestChildGoodsClassDatas(goodsClass.getClassID());
        }
    }

    /**
     * Unlike the root request, this replaces the rows even with an empty result.
     */
    private void requestChildGoodsClassDatas(String parentClassID) {
        mGoodsClassLocalDataService.getChildGoodsClassList(parentClassID, new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> list) {
                mDatas.clear();
                mDatas.addAll(list);
                mAdapter.setChoiceDatas(mChoiceDatas);
                showSecondChoiceNameDatas();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String msg) {
                Log.d(TAG, msg);
            }
        });
    }

    /**
     * Rows with isEnd "0" open a new level, "1" and null rows toggle their checkbox through the
     * ViewHolder tag, and any other value does nothing.
     */
    private void onItemListView(View view, int position) {
        GoodsClass gc = mDatas.get(position);
        switch (gc.getIsEnd() == null ? NON_ISEND : gc.getIsEnd()) {
            case SECOND_TYPE:
                // The contains check stops a class already on the path from being pushed twice.
                if (!contains(mParGoodsClassDatas, gc)) {
                    mParGoodsClassDatas.add(gc);
                }
                // Scrolls the breadcrumb to the newest entry.
                mHorListView.setSelection(mParGoodsClassDatas.size() - 1);
                mHorAdapter.notifyDataSetChanged();
                mChildGoodsClassList.clear();
                getChildGoodsClassListByID(gc.getClassID());
                mGoodsClassCheckBox.setChecked(containsAll(mChoiceDatas, mChildGoodsClassList));
                requestChildGoodsClassDatas(gc.getClassID());
                break;
            case FIRST_TYPE:
                if (view.getTag() instanceof ViewHolder) {
                    View childView = ((ViewHolder) view.getTag()).getView(R.id.cb_checkBox);
                    ((CheckBox) childView).toggle();
                }
                break;
            case NON_ISEND:
                if (view.getTag() instanceof ViewHolder) {
                    View childView = ((ViewHolder) view.getTag()).getView(R.id.cb_checkBox);
                    ((CheckBox) childView).toggle();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The shared listener dispatches on the id of the parent list view.
        if (parent.getId() == R.id.parentListView) {
            onItemHorListView(position);
        } else if (parent.getId() == R.id.lv_classify) {
            onItemListView(view, position);
        }
    }

    /**
     * Only stores the listener; it is used when the confirm button is pressed.
     */
    public void setOnSelctedGoodsClassListener(OnSelectedGoodsClassListener goodsClassListener) {
        mGoodsClassListener = goodsClassListener;
    }

    private void showSelectedClassify() {
    }
}
