/*
 * Shows a fixed-size dialog for picking cloud storage files, with a tree of file classes in one
 * list and a paged file list, in grid or linear style, in the other. The class list is fetched
 * once, built into a tree and cut down to the "Goods" root, which is then expanded and its first
 * page of files requested. Clicking a class or a folder loads that class's first page, either from
 * a per-class cache or from the network. The page buttons show pages the paging proxy already
 * holds or fetch the missing ones. Selections are kept per class, and the OK button passes the
 * file adapter's selected list to the registered listener.
 */
package com.ellalin.desktop.module.oss.ui.fileselect;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.recyclerviewadapterhelper.DataPagingProxy;
import com.ellalin.android.componentlib.apiservice.OssApiService;
import com.ellalin.android.componentlib.bean.oss.OssFile;
import com.ellalin.android.componentlib.bean.oss.OssFileClass;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.decoration.DividerItemDecoration;
import com.ellalin.desktop.R;
import com.ellalin.desktop.ui.widget.pageindicator.PageIndicatorView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dialog size is read from dimension resources in afterCreate, and the layout comes from
 * getLayoutId.
 */
public class OssFileSelectDialog extends BaseDialogFragment {

    /**
     * Column count of the file grid in grid mode.
     */
    private static final int SPAN_COUNT_FILE = 6;

    /**
     * Every class from the class-list response, keyed by class ID. It stays null until that
     * response arrives, which is why expandAllParentNode checks it.
     */
    private Map<String, OssFileClass> mClassIdMap;
    /**
     * File lists cached by class ID. An entry is stored when the user leaves a class, so going
     * back to that class reuses the list instead of requesting it again.
     */
    private Map<String, List<OssFile>> mFileListMap;
    /**
     * Selected files per class ID. In single-choice mode it holds at most one entry, because each
     * new selection clears it first.
     */
    private Map<String, Set<OssFile>> mSelectedFileSetMap;
    /**
     * Kept as a field so the same instance can be removed before every layout switch and added
     * only in linear mode.
     */
    private DividerItemDecoration mRvFileLinearDecor;

    private View mLlClose;
    private View mViewStyleGrid;
    private View mViewStyleLinear;
    private View mViewBarFileInfo;
    private RecyclerView mRvFileClass;
    private RecyclerView mRvFile;
    private View mViewOk;
    private PageIndicatorView mPivPageSize;

    private OssFileClassRvAdapter mFileClassRvAdapter;
    private LinearLayoutManager mRvFileClassLinearLayoutManager;

    private OssFileRvAdapter mFileRvAdapter;
    private DataPagingProxy<OssFile, BaseViewHolder> mFileDataPagingProxy;

    private OnOssFileSelectListener mOnOssFileSelectListener;
    private OssApiService mOssApiService;

    /**
     * Files per request, set to 18 in initData; also the divisor when counting total pages.
     */
    private int mPageSize;
    /**
     * The page index is 1-based and changes only once a page is actually shown.
     */
    private int mPageIndex = 1;
    /**
     * Overwritten in initData from the "data" argument.
     */
    private boolean mIsSingleChoice = true;

    /**
     * Stores true under "data", which initData reads back into mIsSingleChoice and passes on to
     * the file adapter.
     */
    public static OssFileSelectDialog newSingleChoiceInstance() {
        OssFileSelectDialog dialog = new OssFileSelectDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean("data", true);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Stores false under "data", so the file adapter and onFileSelected keep selections from
     * several classes.
     */
    public static OssFileSelectDialog newMultipleChoiceInstance() {
        OssFileSelectDialog dialog = new OssFileSelectDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean("data", false);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: views first, then adapters bound to those views, then listeners that
        // use the adapters. Any other order would reach fields that are still null.
        Resources resources = getResources();
        int dialogWidth = resources.getDimensionPixelOffset(R.dimen.dialog_width_oss_file_select);
        int dialogHeight = resources.getDimensionPixelOffset(R.dimen.dialog_height_oss_file_select);
        setDialog(dialogWidth, dialogHeight);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        TextView tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = getView(R.id.iv_close);
        mViewStyleGrid = getView(R.id.view_style_grid);
        mViewStyleLinear = getView(R.id.view_style_linear);
        mViewBarFileInfo = getView(R.id.view_bar_file_info);
        mRvFileClass = getView(R.id.rv_file_class);
        mRvFile = getView(R.id.rv_file);
        mViewOk = getView(R.id.view_ok);
        mPivPageSize = getView(R.id.piv_page_size);

        tvTitle.setText(R.string.net_disk);

        // Kept as a field so expandLeafNodeAndShowFile can scroll an opened folder row to the top.
        mRvFileClassLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvFileClass.setLayoutManager(mRvFileClassLinearLayoutManager);
        mRvFileClass.addItemDecoration(new DividerItemDecoration(mContext, RecyclerView.VERTICAL, R.drawable.divider_line_grey));

        mRvFileLinearDecor = new DividerItemDecoration(mContext, RecyclerView.VERTICAL, R.drawable.divider_line_grey);
        mRvFileLinearDecor.setFooterCount(1);
    }

    private void initData() {
        Bundle bundle = getArguments();
        mIsSingleChoice = bundle.getBoolean("data", true);
        // With 18 per page, 40 files span 3 pages.
        mPageSize = 6 * 3;
        mSelectedFileSetMap = new HashMap<>();
        mFileListMap = new HashMap<>();

        mOssApiService = new OssApiService();

        mFileClassRvAdapter = new OssFileClassRvAdapter(mContext);
        mFileClassRvAdapter.bindToRecyclerView(mRvFileClass);

        mFileRvAdapter = new OssFileRvAdapter();
        mFileRvAdapter.bindToRecyclerView(mRvFile);
        mFileRvAdapter.setSingleChoice(mIsSingleChoice);
        mFileDataPagingProxy = new DataPagingProxy<>(mPageSize, mFileRvAdapter);

        // This has to run after the adapter and proxy exist, because it calls both. The dialog
        // starts in grid mode.
        setupRvFileLayoutManager(true);
        requestFileClassList();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> {
            dismiss();
        });

        // Clicking the class that is already selected does nothing. Otherwise the list the proxy
        // holds for the old class is cached under its ID before the new class's first page is
        // shown.
        mFileClassRvAdapter.setOnOssFileClassClickListener(ofc -> {
            OssFileClass selectedFileClass = mFileClassRvAdapter.getSelectedFileClass();
            if (selectedFileClass != null && selectedFileClass.equals(ofc)) {
                return;
            }

            if (selectedFileClass != null) {
                List<OssFile> data = mFileDataPagingProxy.getData();
                mFileListMap.put(selectedFileClass.getClassID(), data);
            }

            requestFirstPageFileList(ofc);
        });

        mFileRvAdapter.setOnOssFileClickListener(new OssFileRvAdapter.OnOssFileClickListener() {

            // In single-choice mode the selections of all classes are dropped, so only the newest
            // class's set remains.
            @Override
            public void onFileSelected(OssFile ossFile, Set<OssFile> selectedFileSet) {
                OssFileClass selectedFileClass = mFileClassRvAdapter.getSelectedFileClass();
                if (selectedFileClass != null) {
                    if (mIsSingleChoice) {
                        mSelectedFileSetMap.clear();
                    }
                    mSelectedFileSetMap.put(selectedFileClass.getClassID(), selectedFileSet);
                }
            }
            
            // Folder entries carry the class ID of their own node. The tree is opened from the
            // root down to the current class, and then the folder's node is expanded and its files
            // loaded. A folder with no class ID is ignored.
            @Override
            public void onFolderClick(OssFile ossFileClass) {
                String cloudDiskClassId = ossFileClass.getClassID();
                if (TextUtils.isEmpty(cloudDiskClassId)) {
                    return;
                }

                expandAllParentNode(mFileClassRvAdapter.getSelectedFileClass());
                expandLeafNodeAndShowFile(cloudDiskClassId);
            }
        });
        
        mViewStyleGrid.setOnClickListener(v -> {
            setupRvFileLayoutManager(true);
        });

        mViewStyleLinear.setOnClickListener(v -> {
            setupRvFileLayoutManager(false);
        });

        mPivPageSize.setOnPageClickListener(new PageIndicatorView.OnPageClickListener() {
            // A page the proxy already holds is shown at once, and a missing one is requested.
            // mPageIndex changes only after the request succeeds.
            @Override
            public void onPre() {
                if (mFileClassRvAdapter.getSelectedFileClass() == null) {
                    return;
                }
                int targetPageIndex = mPageIndex - 1;
                if (mFileDataPagingProxy.isDataEmpty(targetPageIndex)) {
                    requestFileList(targetPageIndex);
                } else {
                    mFileDataPagingProxy.showData(targetPageIndex);
                    showCurrentPage(targetPageIndex);
                }
            }

            // On page 2 this targets page 3. If the proxy reports no data for it, the request's
            // success path appends it and moves the indicator.
            @Override
            public void onNext() {
                if (mFileClassRvAdapter.getSelectedFileClass() == null) {
                    return;
                }
                int targetPageIndex = mPageIndex + 1;
                if (mFileDataPagingProxy.isDataEmpty(targetPageIndex)) {
                    requestFileList(targetPageIndex);
                } else {
                    mFileDataPagingProxy.showData(targetPageIndex);
                    showCurrentPage(targetPageIndex);
                }
            }
        });

        // With no listener, OK just closes the dialog. With one, an empty selection shows a toast
        // and keeps the dialog open; otherwise the dialog closes before the list is handed over.
        mViewOk.setOnClickListener(v -> {
            if (mOnOssFileSelectListener != null) {
                List<OssFile> selectedOssFileList = mFileRvAdapter.getSelectedFileList();
                if (selectedOssFileList.isEmpty()) {
                    toast(R.string.please_select_file_first);
                } else {
                    dismiss();
                    mOnOssFileSelectListener.onOssFileSelect(selectedOssFileList);
                }
            } else {
                dismiss();
            }
        });
    }

    private void setupRvFileLayoutManager(boolean isGridLayout) {
        // The divider is removed up front so that switching to linear leaves exactly one copy and
        // switching to grid leaves none.
        mRvFile.removeItemDecoration(mRvFileLinearDecor);
        // GridLayoutManager extends LinearLayoutManager, so one variable serves both branches and
        // the proxy binding.
        LinearLayoutManager layoutManager;
        int paddingHorizontal;

        if (isGridLayout) {
            layoutManager = new GridLayoutManager(mContext, SPAN_COUNT_FILE);
            mViewStyleGrid.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mViewStyleLinear.setBackgroundResource(R.drawable.bg_stroke_rectangle_gray_dd);
            mViewBarFileInfo.setVisibility(View.GONE);
            mRvFile.setLayoutManager(layoutManager);
            paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_large_margin);
            int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.activity_vertical_smaller_margin);
            mRvFile.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, 0);
            mRvFile.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // grid item type
            mFileRvAdapter.setItemType(2);
        } else {
            layoutManager = new LinearLayoutManager(mContext);
            mViewStyleGrid.setBackgroundResource(R.drawable.bg_stroke_rectangle_gray_dd);
            mViewStyleLinear.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            mViewBarFileInfo.setVisibility(View.VISIBLE);
            mRvFile.setLayoutManager(layoutManager);
            mRvFile.addItemDecoration(mRvFileLinearDecor);
            mRvFile.setPadding(0, 0, 0, 0);
            mRvFile.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
            // linear item type
            mFileRvAdapter.setItemType(1);
        }
        
        // The proxy is given the new manager after every switch.
        mFileDataPagingProxy.bindLayoutManager(layoutManager);
    }

    /**
     * The page field and the indicator are always updated together here.
     */
    private void showCurrentPage(int targetPageIndex) {
        mPageIndex = targetPageIndex;
        mPivPageSize.seCurrentPage(mPageIndex);
    }

    /**
     * The total item count is read from getAllCount of the first file, and a null or empty list
     * counts as one page. Otherwise dividing at scale 0 with rounding mode 0 rounds any remainder
     * up: 40 / 18 = 2.22 gives 3 pages, while 36 gives exactly 2.
     */
    private void showTotalPage(List<OssFile> ossFileClassIdList) {
        long totalItemCount = 0;
        if (ossFileClassIdList != null && !ossFileClassIdList.isEmpty()) {
            totalItemCount = ossFileClassIdList.get(0).getAllCount();
        }
        long totalPageCount;
        if (totalItemCount == 0) {
            totalPageCount = 1;
        } else {
            BigDecimal bigDecimalTotalItemCount = BigDecimal.valueOf(totalItemCount);
            BigDecimal bigDecimalTotalPageCount = bigDecimalTotalItemCount.divide(BigDecimal.valueOf(mPageSize), 0);
            totalPageCount = bigDecimalTotalPageCount.longValue();
        }
        mPivPageSize.setTotalPage(totalPageCount);
    }

    /**
     * The class is highlighted before setSelectedFile runs, so that the selection restored belongs
     * to the right class ID. The data and page count follow, and the view returns to page 1.
     */
    private void showFirstPageFileData(OssFileClass ossFileClass, List<OssFile> ossFileList) {
        if (ossFileList == null || ossFileList.isEmpty()) {
            showStateEmpty();
        } else {
            showStateContent();
        }
        setSelectedFileClass(ossFileClass);
        setSelectedFile();
        mFileDataPagingProxy.setNewData(ossFileList);
        showTotalPage(ossFileList);
        showCurrentPage(1);
    }

    private void setSelectedFileClass(OssFileClass fileClass) {
        OssFileClass selectedFileClass = mFileClassRvAdapter.getSelectedFileClass();

        // The adapter is only updated when the class actually differs.
        if (selectedFileClass == null || !selectedFileClass.equals(fileClass)) {
            mFileClassRvAdapter.setSelectedFileClass(fileClass);
        }
    }

    private void setSelectedFile() {
        OssFileClass selectedFileClass = mFileClassRvAdapter.getSelectedFileClass();
        if (selectedFileClass != null) {
            String classId = selectedFileClass.getClassID();
            // This may pass null when the class has no stored selection.
            mFileRvAdapter.setSelectedFileSet(mSelectedFileSetMap.get(classId));
        }
    }

    /**
     * Recurses up to the root before expanding, so ancestors open top-down and each indexOf lookup
     * sees the rows added by its parent's expansion. The recursion stops at an empty or "0" parent
     * ID, or when the parent is missing from mClassIdMap, because the next call then returns on
     * null.
     */
    private void expandAllParentNode(OssFileClass selectedCloudDiskClass) {
        if (selectedCloudDiskClass == null || mClassIdMap == null) {
            return;
        }

        String parentId = selectedCloudDiskClass.getParentClassID();
        if (!TextUtils.isEmpty(parentId) && !"0".equals(parentId)) {
            expandAllParentNode(mClassIdMap.get(parentId));
        }

        int positionCloudDiskClass = mFileClassRvAdapter.getData().indexOf(selectedCloudDiskClass);

        if (positionCloudDiskClass >= 0) {
            mFileClassRvAdapter.expand(positionCloudDiskClass, false);
        }
    }

    /**
     * Linear search over the flattened class rows that are currently in the adapter. If the
     * folder's class is not among them, nothing happens.
     */
    private void expandLeafNodeAndShowFile(String leafCloudDiskClassId) {
        List<OssFileClass> dataList = mFileClassRvAdapter.getData();

        for (int i = 0; i < dataList.size(); i++) {
            OssFileClass ossFileClass = dataList.get(i);
            if (leafCloudDiskClassId.equals(ossFileClass.getClassID())) {
                int positionCloudDiskClass = i;
                mFileClassRvAdapter.expand(positionCloudDiskClass);
                // 子目录显示目录到顶部
                mRvFileClassLinearLayoutManager.scrollToPositionWithOffset(positionCloudDiskClass, 0);
                requestFirstPageFileList(ossFileClass);
                break;
            }
        }
    }

    /**
     * Changes the list in place: only the root whose class ID is "Goods" is kept, renamed from a
     * string resource, and all other roots are removed.
     */
    private void filterFileClassRootNode(List<OssFileClass> ossFileClassList) {
        if (ossFileClassList == null) {
            return;
        }

        // An explicit iterator allows removal during the loop without a
        // ConcurrentModificationException.
        for (Iterator<OssFileClass> iterator = ossFileClassList.iterator(); iterator.hasNext(); ) {
            OssFileClass ossFileClass = iterator.next();
            if ("Goods".equals(ossFileClass.getClassID())) {
                ossFileClass.setClassName(getString(R.string.goods_photos));
            } else {
                iterator.remove();
            }
        }
    }

    private void requestFileClassList() {
        mOssApiService.requestCloudFileClass(new OnLiveResponseCallback<List<OssFileClass>>() {
            // Classes are indexed by ID, grouped by parent ID, and each group is attached as
            // children of its parent. A group whose key matches no class, such as "0" for the
            // roots, is skipped and stays top-level.
            @Override
            public void onSuccess(List<OssFileClass> ossFileClassList) {
                mClassIdMap = List2MapFactory.convert(ossFileClassList, OssFileClass::getClassID);
                Map<String, List<OssFileClass>> classGroupMap = new LinkedHashMap<>();
                List2MapFactory.groupBy(classGroupMap, ossFileClassList, OssFileClass::getParentClassID);
                for (String key : classGroupMap.keySet()) {
                    OssFileClass oci = mClassIdMap.get(key);
                    if (oci == null) {
                        continue;
                    }
                    oci.setSubItems(classGroupMap.get(key));
                }
                List<OssFileClass> rootCloudDiskClassList = classGroupMap.get("0");
                filterFileClassRootNode(rootCloudDiskClassList);
                if (rootCloudDiskClassList == null || rootCloudDiskClassList.isEmpty()) {
                    showStateEmpty();
                } else {
                    OssFileClass firstOssFileClass = rootCloudDiskClassList.get(0);
                    mFileClassRvAdapter.setNewData(rootCloudDiskClassList);
                    // The first root is expanded so its children show immediately.
                    mFileClassRvAdapter.expand(0, false);
                    requestFirstPageFileList(firstOssFileClass);
                }
            }

            // A failed class request only shows the message, and no file list is requested.
            @Override
            public void onError(int code, String msg) {
                toast(msg);
            }
        });
    }

    /**
     * A list cached when leaving this class is shown at once. Otherwise the loading state is shown
     * and page 1 is fetched.
     */
    private void requestFirstPageFileList(OssFileClass selectedFileClass) {
        List<OssFile> ossFileList = mFileListMap.get(selectedFileClass.getClassID());
        if (ossFileList != null) {
            showFirstPageFileData(selectedFileClass, ossFileList);
        } else {
            showStateLoading();
            requestFileList(1, selectedFileClass);
        }
    }

    /**
     * Uses the currently highlighted class, which may be null. In that case a null class ID is
     * sent.
     */
    private void requestFileList(int targetPageIndex) {
        OssFileClass selectedFileClass = mFileClassRvAdapter.getSelectedFileClass();
        requestFileList(targetPageIndex, selectedFileClass);
    }

    private void requestFileList(int targetPageIndex, OssFileClass selectedFileClass) {
        // Any pending request is cancelled first, so a late reply for another class or page cannot
        // overwrite what is shown.
        mOssApiService.cancelAll();
        // Page 1 relies on the loading state its caller shows, while later pages use a loading
        // dialog.
        if (targetPageIndex > 1) {
            showLoadingDialog();
        }
        String classId = selectedFileClass == null ? null : selectedFileClass.getClassID();
        mOssApiService.requestCloudFile(targetPageIndex, mPageSize, classId, new OnLiveResponseCallback<List<OssFile>>() {

            // Page 1 replaces the list, the selection and the page count. Later pages are stored
            // under their index.
            @Override
            public void onSuccess(List<OssFile> ossFileList) {
                dismissLoadingDialog();
                if (targetPageIndex == 1) {
                    showFirstPageFileData(selectedFileClass, ossFileList);
                } else {
                    mFileDataPagingProxy.addData(targetPageIndex, ossFileList);
                    showCurrentPage(targetPageIndex);
                }
            }

            // A failed later page only shows a toast. A failed first page goes to handleError and
            // gets a retry that reloads the same class.
            @Override
            public void onError(int code, String msg) {
                showStateContent();
                dismissLoadingDialog();
                if (targetPageIndex > 1) {
                    showErrorToast(msg);
                } else {
                    handleError(code, msg);
                    if (selectedFileClass != null) {
                        setAgainFetchListener(v -> requestFirstPageFileList(selectedFileClass));
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so no callback runs after the dialog is destroyed.
        mOssApiService.cancelAll();
    }

    public void setOnOssFileSelectListener(OnOssFileSelectListener onOssFileSelectListener) {
        this.mOnOssFileSelectListener = onOssFileSelectListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_oss_file_select;
    }
    
    /**
     * Called only when OK is pressed with a non-empty selection, after the dialog has been
     * dismissed.
     */
    public interface OnOssFileSelectListener {
        void onOssFileSelect(List<OssFile> selectedOssFileList);
    }
}
