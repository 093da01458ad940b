/*
 * Shows the shop's goods classes as an expandable tree of up to three levels on the left, and the
 * goods of the selected class in a paged list on the right. Loading runs a shop goods sync and
 * then a class sync, reads every class from the local store and builds the tree in
 * assemGoodsClassData. Goods counts are then filled in by syncGoodsClassQua. mClassIdMap is shared
 * by all these steps, mapping each class ID to its live tree node, so counts and parent lookups
 * land on the objects the adapter shows. Adding, editing or deleting classes, and adding or
 * removing goods, goes through dialogs or server calls, after which local data is synced again and
 * the counts of the class and its ancestors are refreshed.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback;
import com.ellalin.android.componentlib.sync.OnSyncResultCallback;
import com.ellalin.android.componentlib.sync.SyncManager;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.firstloadingview.FirstLoadingView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.clz.BaseGoodsClass;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataComposeSyncService;
import com.ellalin.desktop.module.goods.localservice.GoodsClassLocalDataService;
import com.ellalin.desktop.module.goods.localservice.GoodsClassSyncDataService;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsChildChoiceAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassMultiItemAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.sales.calcbase.QuaCalculator;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类
 */

public class GoodsClassActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Key under which the grouped class lists hold the top-level classes.
     */
    private static final String CLASS_ID_ROOT_NODE = "";
    /**
     * Deepest level a class may have, so parent lookups go at most two steps up.
     */
    private static final int LEVEL_COUNT = 3;

    /**
     * ID of the synthetic "uncategorized" top-level node; its count comes from a separate local
     * query.
     */
    public static final String UNCATEGORIZED_CLASS_ID = "00";
    /**
     * True while in normal mode, where the add button picks goods to add. goEditStatus sets it to
     * false, and then the same button removes the checked goods.
     */
    private boolean isEditStatus = true;
    /**
     * Mirrors the select-all icon: true after selecting all, or when the adapter reports every
     * item as selected.
     */
    private boolean isCheckStatus = false;
    /**
     * Next page to request. It is reset to 1 for a fresh load and advanced after each successful
     * response.
     */
    private int mPageIndex;
    private int mPageSize;
    private CommonTopBar mCtbHeader;
    private RecyclerView mRvGoodsClassList;
    private RecyclerView mRvGoodsChildEditList;
    private RelativeLayout mRlGoodsClassEdit;
    private TextView mTvAddGoodsClass;
    private FirstLoadingView mFlv;
    private TextView mTvGoodsName;
    private TextView mTvGoodsAdd;
    private TextView mTvGoodsEdit;
    private ImageView mIvCheckImage;
    private GoodsClassMultiItemAdapter mGoodsClassAdapter;
    private GoodsChildChoiceAdapter mGoodsChildChoiceAdapter;
    private GoodsClassEditOrAddDialog mGoodsAddDialog;
    private GoodsClassChoiceAddDialog mGoodsClassAddDialog;
    private GoodsClassLocalDataService mGoodsClassLocalDataService;
    private GoodsApiService mGoodsApiService;
    private QuaCalculator mQuaCalculator;

    /**
     * 点击的商品种类，用来区分是哪一个分类下的商品列表。
     */
    private GoodsClass mChoiceGoodsClass;

    /**
     * 商品分类的map结构，以ClassID为键，GoodsClass为值。一个存储分类id对应的GoodsClass的映射表，便于快速查找、更新或删除分类节点
     */
    private Map<String, GoodsClass> mClassIdMap = new HashMap<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.layout_goods_class);
    }

    /**
     * Finds the views. The right-hand add and edit buttons start invisible and are shown only
     * after a class is clicked with actions allowed.
     */
    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mRlGoodsClassEdit = getView(R.id.rl_goods_class_edit);
        mTvAddGoodsClass = getView(R.id.tv_add_goods_class);
        mFlv = getView(R.id.flv_loading);
        mTvGoodsName = getView(R.id.tv_goods_name);
        mTvGoodsAdd = getView(R.id.tv_goods_add);
        mTvGoodsEdit = getView(R.id.tv_goods_edit);
        mIvCheckImage = getView(R.id.iv_check_image);

        //GoodsClases
        mRvGoodsClassList = getView(R.id.rv_goods_class);
        mRvGoodsClassList.setLayoutManager(new LinearLayoutManager(this));
        //Goods
        mRvGoodsChildEditList = getView(R.id.rv_goods_edit);
        mRvGoodsChildEditList.setLayoutManager(new LinearLayoutManager(this));
        mTvGoodsAdd.setVisibility(View.INVISIBLE);
        mTvGoodsEdit.setVisibility(View.INVISIBLE);
    }

    /**
     * Page size is fixed at 20 here. fetchData runs last because building the tree and filling the
     * counts go through the adapters created above.
     */
    @Override
    public void initData() {
        this.mPageIndex = 1;
        this.mPageSize = 20;
        mGoodsClassLocalDataService = new GoodsClassLocalDataService();
        mGoodsApiService = new GoodsApiService();
        mQuaCalculator = QuaCalculator.share(0);

        mGoodsClassAdapter = new GoodsClassMultiItemAdapter(new ArrayList<>());
        mGoodsClassAdapter.bindToRecyclerView(mRvGoodsClassList);

        mGoodsChildChoiceAdapter = new GoodsChildChoiceAdapter(new ArrayList<>());
        mGoodsChildChoiceAdapter.bindToRecyclerView(mRvGoodsChildEditList);
        // Scrolling to the end of the goods list calls onLoadMoreRequested, which fetches the page
        // held in mPageIndex.
        mGoodsChildChoiceAdapter.setOnLoadMoreListener(this, mRvGoodsChildEditList);
        mGoodsChildChoiceAdapter.setEmptyView(R.layout.layout_empty);
        fetchData();
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(view -> finish());

        mTvAddGoodsClass.setOnClickListener(view -> {
            showAddDialog();
        });

        mTvGoodsEdit.setOnClickListener(view -> {
            setEditOrNormalStatus();
        });

        mIvCheckImage.setOnClickListener(view -> {
            refreshCheckImage();
        });

        mTvGoodsAdd.setOnClickListener(view -> {
            goAddOrRemove();
        });

        //点击左侧列表的item
        mGoodsClassAdapter.setOnItemClickListener(new GoodsClassMultiItemAdapter.OnItemClickListener() {
            //特殊：删除商品分类
            @Override
            public void setOnDeleteClickListener(GoodsClass gc) {
                deleteGoodsClass(gc);
            }

            //添加子分类
            @Override
            public void setOnAddChildClickListener(GoodsClass goodsClass, int nextLevel, int expandPosition) {
                mGoodsAddDialog = GoodsClassEditOrAddDialog.newInstance(GoodsClassEditOrAddDialog.TITLE_ADD_GOODS_CHILD_CLASS_STATUS, goodsClass);
                if (getSupportFragmentManager() == null) {
                    return;
                }
                mGoodsAddDialog.show(getSupportFragmentManager(), TAG);
                mGoodsAddDialog.setOnItemClickListener(new GoodsClassEditOrAddDialog.OnItemClickListener() {
                    //添加成功
                    @Override
                    public void setOnSaveSuccessClickListener(GoodsClass gc) {
                        // A child of a level-three node gets nextLevel 4, so the saved class is
                        // not added to the local tree.
                        if (nextLevel > LEVEL_COUNT) {
                            //超过限制层级不能添加
                            return;
                        }
                        // For a parent's first child, an empty list is created and the parent's
                        // goods count is copied onto the new child.
                        if (goodsClass.getSubItems() == null || goodsClass.getSubItems().size() == 0) {
                            goodsClass.setSubItems(new ArrayList<>());
                            gc.setClassGoodsQua(goodsClass.getClassGoodsQua());
                        }
                        gc.setItemType(nextLevel);
                        // Background class sync only; the tree is not rebuilt, so the new node is
                        // attached by hand below.
                        syncGoodsClass(false);
                        goodsClass.getSubItems().add(gc);
                        // Child counts are kept as strings and raised through QuaCalculator, so
                        // "2" becomes "3".
                        String childClassQua = mQuaCalculator.add(goodsClass.getChildClassQua(), "1");
                        goodsClass.setChildClassQua(childClassQua);
                        // Collapsing and then re-expanding makes the expandable adapter re-flatten
                        // the parent's children, including the new one.
                        mGoodsClassAdapter.collapse(expandPosition);
                        mGoodsClassAdapter.expand(expandPosition);
                        // Registers the new node so later count updates and parent lookups can
                        // find it by ID.
                        mClassIdMap.put(gc.getClassID(), gc);
                    }
                });
            }

            //编辑
            @Override
            public void setOnGo2EditClickListener(GoodsClass gc) {
                mGoodsAddDialog = GoodsClassEditOrAddDialog.newInstance(GoodsClassEditOrAddDialog.TITLE_EDIT_GOODS_CHILD_CLASS_STATUS, gc);
                if (getSupportFragmentManager() == null) {
                    return;
                }
                mGoodsAddDialog.show(getSupportFragmentManager(), TAG);
                mGoodsAddDialog.setOnItemClickListener(new GoodsClassEditOrAddDialog.OnItemClickListener() {
                    @Override
                    public void setOnSaveSuccessClickListener(GoodsClass gc) {
                        // The dialog edits the node it was given, so a redraw is enough to show
                        // the change.
                        mGoodsClassAdapter.notifyDataSetChanged();
                    }
                });
            }

            //展开列表
            @Override
            public void setOnShowNextListClickListener(GoodsClass gc, int position, int expandPosition) {
                // Collects the direct children's IDs so their goods counts are refreshed before
                // they are shown. An expandPosition of -1 means nothing is expanded.
                List<String> list = new ArrayList<>();
                for (GoodsClass gc1 : gc.getSubItems()) {
                    list.add(gc1.getClassID());
                }

                if (list.size() != 0) {
                    syncGoodsClassQua(list);
                }
                if (expandPosition != -1) {
                    mGoodsClassAdapter.expand(expandPosition);
                }
            }

            //点击商品分类项，显示右侧的商品区域
            @Override
            public void setOnShowGoodsListClickListener(GoodsClass gc, boolean hideActions) {
                // hideActions hides both goods buttons. Otherwise they are shown for this class.
                if (hideActions) {
                    mTvGoodsAdd.setVisibility(View.INVISIBLE);
                    mTvGoodsEdit.setVisibility(View.INVISIBLE);
                } else {
                    mTvGoodsAdd.setVisibility(View.VISIBLE);
                    mTvGoodsEdit.setVisibility(View.VISIBLE);
                }
                // Returns the right pane to normal mode and clears checked goods before loading
                // another class.
                resetData();
                if (gc != null) {
                    // A new class always starts at page 1, so the response replaces the list
                    // instead of appending to it.
                    mPageIndex = 1;
                    mChoiceGoodsClass = gc;
                    requestChildGoods(mPageIndex, mPageSize, mChoiceGoodsClass.getClassID());
                }
            }
        });

        mGoodsChildChoiceAdapter.setOnGoodsItemClickListener(new GoodsChildChoiceAdapter.OnGoodsItemClickListener() {
            @Override
            public void onSelected(boolean isSelected) {
                // The adapter reports whether all goods are selected, and the select-all icon and
                // flag follow it.
                if (isSelected) {
                    isCheckStatus = true;
                    mIvCheckImage.setImageResource(R.drawable.global_check_selected);
                } else {
                    isCheckStatus = false;
                    mIvCheckImage.setImageResource(R.drawable.select_default);
                }
            }
        });
    }

    /**
     * Runs the composed shop goods sync for the current user's shop through SyncManager. On
     * success, the class sync with rebuild follows, so the tree is built only after both syncs
     * succeed. On error the page shows its error state.
     */
    private void startSync() {
        String shopID = GlobalVariables.share().getMyUser().getShopID();
        ShopGoodsDataComposeSyncService syncService = new ShopGoodsDataComposeSyncService(shopID);
        SyncManager.share().startSync4Singleton(syncService, new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                syncGoodsClass(true);
            }

            @Override
            public void onError(int errorCode, String message) {
                showStateError();
                dismissLoadingDialog();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Runs the class sync. With true, a success reads every class from the local store, rebuilds
     * the tree and shows the content. With false, a success does nothing more. An error shows the
     * error state and hides the loading dialog in both cases.
     */
    private void syncGoodsClass(final boolean isDoSomething) {
        new GoodsClassSyncDataService().startSync(new BaseSyncResultCallback() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                if (isDoSomething) {
                    List<GoodsClass> entAllGoodsClass = mGoodsClassLocalDataService.getEntAllGoodsClass();
                    assemGoodsClassData(entAllGoodsClass);
                    showStateContent();
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                showStateError();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 构建分类树
     *
     * @param list List信息
     */
    public void assemGoodsClassData(List<GoodsClass> list) {
        // With no classes nothing is built, and the adapter and mClassIdMap keep their previous
        // contents.
        if (list == null || list.size() == 0) {
            return;
        }

        // mClassIdMap is replaced with a map of the freshly loaded nodes. Nodes added later by
        // dialogs are put into it one by one.
        mClassIdMap = List2MapFactory.convert(list, GoodsClass::getClassID);
        // LinkedHashMap keeps the groups in the order their parent IDs are first met.
        Map<String, List<GoodsClass>> parseMap = new LinkedHashMap<>();
        //按父分类id分组
        List2MapFactory.groupBy(parseMap, list, BaseGoodsClass::getParentClassID);
        // Each group whose key is a known class becomes that class's children. The group under
        // CLASS_ID_ROOT_NODE matches no class and stays as the top level.
        for (String parentClassID : parseMap.keySet()) {
            GoodsClass gc = mClassIdMap.get(parentClassID);
            if (gc != null) {
                List<GoodsClass> goodsClassList = parseMap.get(parentClassID);
                gc.setSubItems(goodsClassList);
            }
        }
        List<GoodsClass> classList = parseMap.get(CLASS_ID_ROOT_NODE);
        // The uncategorized node is added after mClassIdMap was built, so it is not in the map;
        // getNoCategoryGoodsQua fills its count.
        classList.add(0, createUncategorizedGoodsClass());
        List<String> classIDList = new ArrayList<>();

        //设置各级分类的类型，并收集一级分类id
        for (GoodsClass goodsClass : classList) {
            goodsClass.setItemType(GoodsClassMultiItemAdapter.TYPE_LEVEL_ONE);
            if (goodsClass.getSubItems() == null || goodsClass.getSubItems().size() == 0) {
                classIDList.add(goodsClass.getClassID());
                continue;
            }
            for (GoodsClass subItem : goodsClass.getSubItems()) {
                subItem.setItemType(GoodsClassMultiItemAdapter.TYPE_LEVEL_TWO);
                if (subItem.getSubItems() == null || subItem.getSubItems().size() == 0) {
                    continue;
                }
                for (GoodsClass subSubItem : subItem.getSubItems()) {
                    subSubItem.setItemType(GoodsClassMultiItemAdapter.TYPE_LEVEL_THREE);
                }
            }
            classIDList.add(goodsClass.getClassID());
        }
        mGoodsClassAdapter.setNewData(classList);
        // Counts are fetched only for the top-level classes. Child counts are fetched when a
        // parent is expanded.
        syncGoodsClassQua(classIDList);
    }

    /**
     * Refreshes goods counts for the given class IDs, returning at once on null or empty. The
     * uncategorized ID is appended to the caller's list so getNoCategoryGoodsQua always handles
     * it. That method removes one occurrence before the local class query, whose results go to
     * updateGoodsQua. Query errors are ignored.
     */
    public void syncGoodsClassQua(final List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.add(UNCATEGORIZED_CLASS_ID);
        //未分类商品数量的处理
        getNoCategoryGoodsQua(list);
        mGoodsClassLocalDataService.queryGoodsClassQua(list, new OnResponseCallback<List<GoodsClass>>() {
            @Override
            public void success(List<GoodsClass> list) {
                updateGoodsQua(list);
            }

            @Override
            public void error(int errorCode, String message) {

            }
        }).run();
    }

    /**
     * 点击商品的添加/移除按钮
     */
    private void goAddOrRemove() {
        // In normal mode this opens the dialog for picking goods for the selected class. In edit
        // mode it removes the checked goods.
        if (isEditStatus) {
            mGoodsClassAddDialog = GoodsClassChoiceAddDialog.newInstance(getString(R.string.choose_enterprise_goods), mChoiceGoodsClass);
            if (getSupportFragmentManager() == null) {
                return;
            }
            mGoodsClassAddDialog.show(getSupportFragmentManager(), TAG);
            mGoodsClassAddDialog.setOnItemClickListener(new GoodsClassChoiceAddDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(List<Goods> list) {
                    // Resets to page 1 so the reload below replaces the list. The class and its
                    // ancestors get fresh counts after a goods sync.
                    mPageIndex = 1;
                    //商品变动，需要重新同步修改分类数量，查询
                    updateLocalQuaAndClass(mChoiceGoodsClass);
                    requestChildGoods(mPageIndex, mPageSize, mChoiceGoodsClass.getClassID());
                }
            });
        } else {
            //移除商品
            removeChoiceGoods();
        }
    }

    /**
     * Setting the flag to false before the toggle makes setEditOrNormalStatus go to normal mode.
     * That sets the flag back to true and clears the checked goods.
     */
    private void resetData() {
        isEditStatus = false;
        isCheckStatus = false;
        mGoodsChildChoiceAdapter.getChoiceDatas().clear();
        setEditOrNormalStatus();
    }

    /**
     * 移除当前勾选的商品
     */
    private void removeChoiceGoods() {
        // Works on the adapter's own selection list. With nothing checked, no request is made.
        final List<Goods> choiceGoodsList = mGoodsChildChoiceAdapter.getChoiceDatas();
        if (choiceGoodsList == null || choiceGoodsList.size() == 0) {
            return;
        }

        showLoadingDialog();
        mGoodsApiService.batchClassGoodsSubmitDelete(mChoiceGoodsClass.getClassID(), choiceGoodsList, new OnResponseListener() {
            @Override
            public void success(String s) {
                dismissLoadingDialog();

                //商品变动，需要重新同步修改分类数量
                updateLocalQuaAndClass(mChoiceGoodsClass);

                // Each removed goods item is dropped from the shown data. The selection list is
                // cleared only after the loop, so it is not changed while being iterated.
                for (Goods goods : choiceGoodsList) {
                    mGoodsChildChoiceAdapter.getData().remove(goods);
                    mGoodsChildChoiceAdapter.notifyDataSetChanged();
                }
                choiceGoodsList.clear();
            }

            @Override
            public void error(int errorCode, String message) {
                dismissLoadingDialog();
                showErrorToast(errorCode, message);
            }
        });
    }

    /**
     * 设置是否可以操作商品
     */
    private void setEditOrNormalStatus() {
        // The adapter gets the flag before it flips, so true means the list is entering edit mode.
        // Each call toggles between the two modes.
        mGoodsChildChoiceAdapter.setIsOpenEdit(isEditStatus);
        if (isEditStatus) {
            goEditStatus();
        } else {
            goNormalStatus();
        }

    }

    /**
     * 刷新全选图标
     */
    private void refreshCheckImage() {
        // Toggles select-all. Selecting all hands the adapter its current data list as the
        // selection, and clearing gives it a new empty list.
        if (isCheckStatus) {
            mGoodsChildChoiceAdapter.setChoiceDatas(new ArrayList<>());
            mIvCheckImage.setImageResource(R.drawable.select_default);
            isCheckStatus = false;
        } else {
            mGoodsChildChoiceAdapter.setChoiceDatas(mGoodsChildChoiceAdapter.getData());
            mIvCheckImage.setImageResource(R.drawable.global_check_selected);
            isCheckStatus = true;
        }
    }

    /**
     * Edit mode: the add button becomes "remove" and edit becomes "cancel", and the flag is set to
     * false so the next press of either button acts as remove or cancel.
     */
    private void goEditStatus() {
        mTvGoodsAdd.setText(R.string.remove_class);
        mTvGoodsEdit.setText(R.string.cancel);
        mIvCheckImage.setVisibility(View.VISIBLE);
        isEditStatus = false;
    }

    /**
     * Normal mode: labels are restored, the select-all icon is hidden, the flag is set to true and
     * checked goods are cleared.
     */
    private void goNormalStatus() {
        mTvGoodsAdd.setText(R.string.add_goods);
        mTvGoodsEdit.setText(R.string.edit);
        mIvCheckImage.setVisibility(View.GONE);
        isEditStatus = true;
        mGoodsChildChoiceAdapter.getChoiceDatas().clear();
    }

    /**
     * 根据分类id请求商品（加载更多）
     *
     * @param pageIndex 分页索引
     * @param pageSize  每页最大条数
     * @param class_id  分类id
     */
    private void requestChildGoods(int pageIndex, int pageSize, String class_id) {
        // Requests one page of goods of the class and hides the loading dialog after either
        // outcome. The fixed "1" and the null arguments are passed as given.
        showLoadingDialog();

        mGoodsApiService.requestGoodsByClassByPage(pageSize,
                pageIndex,
                class_id,
                "1",
                null,
                null,
                null,
                new OnResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> list) {
                        onRequestGoodsSuccess(list);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void error(int errorCode, String message) {
                        showErrorToast(errorCode, message);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 加载子分类的商品
     *
     * @param list list
     */
    private void onRequestGoodsSuccess(List<Goods> list) {
        // Page 1 replaces the list; later pages are appended. The page counter then advances by
        // one.
        if (1 == mPageIndex) {
            refreshContent(list);
        } else {
            addMoreContent(list);
        }
        autoManagerLoadSuccess(list.size());
    }

    private void addMoreContent(List<Goods> list) {
        mGoodsChildChoiceAdapter.addData(list);
    }

    private void refreshContent(List<Goods> list) {
        if (list == null || list.size() == 0) {
            mGoodsChildChoiceAdapter.setNewData(null);
        } else {
            // A short first page, say 7 items with page size 20, is shown and marked as having no
            // more pages.
            if (list.size() < mPageSize) {
                mGoodsChildChoiceAdapter.setNewDataAndMarkNotMore(list);
            } else {
                mGoodsChildChoiceAdapter.setNewData(list);
            }
        }
        // The header takes the name of the selected class, so mChoiceGoodsClass must be set before
        // a response arrives.
        mTvGoodsName.setText(mChoiceGoodsClass.getClassName());
    }

    /**
     * A full page (20 of 20) completes loading and mPageIndex moves on, for example from 2 to 3. A
     * short page (fewer than 20) ends load-more.
     */
    private void autoManagerLoadSuccess(int count) {
        if (mPageIndex >= 1) {
            if (count < mPageSize) {
                mGoodsChildChoiceAdapter.loadMoreEnd();
            } else {
                mGoodsChildChoiceAdapter.loadMoreComplete();
            }
        }
        mPageIndex++;
    }

    /**
     * 点击添加按钮，显示添加对话框
     */
    private void showAddDialog() {
        // Opens the add dialog for a new top-level class, starting from an empty GoodsClass.
        mGoodsAddDialog = GoodsClassEditOrAddDialog.newInstance(GoodsClassEditOrAddDialog.TITLE_ADD_ROOT_STATUS, new GoodsClass());
        if (getSupportFragmentManager() == null) {
            return;
        }
        mGoodsAddDialog.show(getSupportFragmentManager(), TAG);
        mGoodsAddDialog.setOnItemClickListener(new GoodsClassEditOrAddDialog.OnItemClickListener() {
            @Override
            public void setOnSaveSuccessClickListener(GoodsClass gc) {
                // The saved class is added as a level-one row and registered in mClassIdMap. The
                // tree is not rebuilt, so the class sync below runs with false.
                gc.setItemType(GoodsClassMultiItemAdapter.TYPE_LEVEL_ONE);
                mGoodsClassAdapter.addData(gc);
                mClassIdMap.put(gc.getClassID(), gc);
                //添加完数据需要重新同步
                syncGoodsClass(false);
            }
        });
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        showStateLoading();
        startSync();
    }

    /**
     * 删除商品分类
     *
     * @param goodsClass 商品分类项
     */
    private void deleteGoodsClass(GoodsClass goodsClass) {
        // Deletes one class on the server. On success it is removed from the local tree, classes
        // are synced again, and the counts of the class and its ancestors are refreshed.
        showLoadingDialog();
        List<GoodsClass> list = new ArrayList<>();
        list.add(goodsClass);
        mGoodsApiService.deleteCommodityClassify(list, new OnResponseListener() {
            @Override
            public void success(String s) {
                dismissLoadingDialog();
                toast(R.string.delete_success);
                //移除
                removeChildGoodsClass(goodsClass);
                //删除完，重新同步分类
                syncGoodsClass(false);
                updateLocalQuaAndClass(goodsClass);
                mGoodsClassAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int errorCode, String message) {
                showErrorToast(errorCode, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 更新分类商品数量
     *
     * @param list list列表
     */
    private void updateGoodsQua(List<GoodsClass> list) {
        // Copies each queried count onto the node in mClassIdMap with the same ID. Each returned
        // ID needs an entry there, because the node is used without a null check.
        GoodsClass gc;
        for (GoodsClass gc1 : list) {
            gc = mClassIdMap.get(gc1.getClassID());
            gc.setClassGoodsQua(gc1.getClassGoodsQua());
        }
        mGoodsClassAdapter.notifyDataSetChanged();
    }

    /**
     * 移除子分类，更改分类数量
     *
     * @param gc gc
     */
    private void removeChildGoodsClass(GoodsClass gc) {
        // Detaches the class from its parent's children when it has a parent, and removes its row
        // from the adapter's flattened data. Then the counts of the class and its ancestors are
        // refreshed. The class stays in mClassIdMap.
        GoodsClass goodsClass;
        if (!TextUtils.isEmpty(gc.getParentClassID())) {
            goodsClass = mClassIdMap.get(gc.getParentClassID());
            goodsClass.removeSubItem(gc);
        }
        mGoodsClassAdapter.getData().remove(gc);
        //刷新列表中的分类商品数量
        syncGoodsClassQua(getClassParent(gc));
    }

    /**
     * 返回分类及其上级分类的id
     *
     * @param gc gc
     * @return list
     */
    private List<String> getClassParent(GoodsClass gc) {
        // Returns the class ID, then its parent and grandparent IDs when present. For a
        // level-three class C under B under A this gives [C, B, A], and a top-level class gives
        // [C]. The parent must be in mClassIdMap.
        List<String> list = new ArrayList<>();
        list.add(gc.getClassID());
        GoodsClass goodsClass;

        if (!TextUtils.isEmpty(gc.getParentClassID())) {
            goodsClass = mClassIdMap.get(gc.getParentClassID());
            list.add(goodsClass.getClassID());
            if (!TextUtils.isEmpty(goodsClass.getParentClassID())) {
                list.add(goodsClass.getParentClassID());
            }
        }

        return list;
    }

    /**
     * 获得无分类的商品
     *
     * @param list list
     */
    private void getNoCategoryGoodsQua(List<String> list) {
        // Only acts when the uncategorized ID is present. It removes that ID from the list (its
        // first occurrence), reads the uncategorized count from the local store, and copies it
        // onto matching rows in the adapter.
        GoodsClass uncategorizedClass;
        if (list.contains(UNCATEGORIZED_CLASS_ID)) {
            list.remove(UNCATEGORIZED_CLASS_ID);
            uncategorizedClass = mGoodsClassLocalDataService.queryNoCategoryGoodsClassQua();
            uncategorizedClass.setClassID(UNCATEGORIZED_CLASS_ID);
            for (GoodsClass gc : mGoodsClassAdapter.getData()) {
                if (gc.getClassID().equals(uncategorizedClass.getClassID())) {
                    gc.setClassGoodsQua(uncategorizedClass.getClassGoodsQua());
                }
            }
            mGoodsClassAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the synthetic level-one node shown first in the tree. It has only a name and
     * UNCATEGORIZED_CLASS_ID, and gets its count from getNoCategoryGoodsQua.
     */
    public GoodsClass createUncategorizedGoodsClass() {
        GoodsClass gc = new GoodsClass();
        gc.setItemType(GoodsClassMultiItemAdapter.TYPE_LEVEL_ONE);
        gc.setClassName(getString(R.string.uncategorized));
        gc.setClassID(UNCATEGORIZED_CLASS_ID);
        return gc;
    }

    /**
     * 商品、分类变动，更该对应列表商品数量
     *
     * @param choiceGoodsClass choiceGoodsClass
     */
    private void updateLocalQuaAndClass(final GoodsClass choiceGoodsClass) {
        // Runs the shop goods sync directly, not through SyncManager. On success it refreshes
        // counts for the class and its ancestors. Errors are only logged.
        String shopID = GlobalVariables.share().getMyUser().getShopID();
        ShopGoodsDataComposeSyncService syncService = new ShopGoodsDataComposeSyncService(shopID);
        syncService.startSync(new OnSyncResultCallback() {
            @Override
            public void onSuccess() {
                //刷新列表中的分类商品数量
                syncGoodsClassQua(getClassParent(choiceGoodsClass));
            }

            @Override
            public void onError(int errorCode, String message) {
                Logger.t(TAG).e(message);
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Requests the page held in mPageIndex, which autoManagerLoadSuccess has already moved past
     * the last page loaded.
     */
    @Override
    public void onLoadMoreRequested() {
        requestChildGoods(mPageIndex, mPageSize, mChoiceGoodsClass.getClassID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests made through mGoodsApiService when the activity is destroyed.
        mGoodsApiService.cancelAll();
    }

}
