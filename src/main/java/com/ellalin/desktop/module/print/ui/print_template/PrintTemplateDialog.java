/*
 * Shows a dialog where the user browses print templates for one print sheet type and printer type
 * and narrows them by tag. On creation it reads the two IDs from its arguments and loads the tag
 * list. It groups the tags under title rows for a seven-column filter grid and then loads the
 * templates. Each tag toggle or reset reruns the template query with the selected tag names joined
 * into one string. Tapping a template opens a preview dialog; a successful edit there is forwarded
 * to this dialog's listener and this dialog closes.
 */
package com.ellalin.desktop.module.print.ui.print_template;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.print.apiservice.PrintApiService;
import com.ellalin.desktop.module.print.bean.PrintTemplate;
import com.ellalin.desktop.module.print.bean.PrintTemplateTag;
import com.ellalin.desktop.module.print.interfaces.OnTemplateEditSuccessListener;
import com.ellalin.desktop.module.print.ui.template_preview.PrintTemplatePreviewDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintTemplateDialog extends BaseDialogFragment {

    /**
     * Both IDs are stored under the "data" and "data1" keys that initData reads back, and either
     * may be null, in which case null reaches the template query.
     */
    public static PrintTemplateDialog newInstance(String printSheetTypeID, String printerTypeID) {
        PrintTemplateDialog dialog = new PrintTemplateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", printSheetTypeID);
        bundle.putString("data1", printerTypeID);
        dialog.setArguments(bundle);
        return dialog;
    }

    private View mLlClose;
    private View mViewReset;
    private View mViewFilter;
    private RecyclerView mRvTemplateFilter;
    private RecyclerView mRvTemplate;

    private PrintApiService mPrintApiService;

    private String mPrintSheetTypeID;
    private String mPrinterTypeID;

    private PrintTemplateFilterAdapter mPrintTemplateFilterAdapter;
    private PrintTemplateRvAdapter mPrintTemplateRvAdapter;

    private OnTemplateEditSuccessListener mOnTemplateEditSuccessListener;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_print_template;
    }

    /**
     * The order matters: initData binds adapters to the RecyclerViews that initView looks up, and
     * initEvent registers listeners on adapters that initData creates.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        TextView titleTv = getView(R.id.tv_title);
        mViewFilter = getView(com.ellalin.desktop.R.id.view_filter);
        mLlClose = getView(R.id.ll_close);
        mViewReset = getView(com.ellalin.desktop.R.id.view_reset);

        mRvTemplateFilter = getView(com.ellalin.desktop.R.id.rv_template_filter);
        mRvTemplate = getView(com.ellalin.desktop.R.id.rv_template);

        titleTv.setText(com.ellalin.desktop.R.string.system_template);
        // Seven spans per row: a title row takes all seven and each tag option takes one, so up to
        // seven options sit on a line beneath their group title.
        GridLayoutManager filterLayoutManager = new GridLayoutManager(mContext, 7);
        mRvTemplateFilter.setLayoutManager(filterLayoutManager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTemplate.setLayoutManager(layoutManager);
        mRvTemplate.addItemDecoration(new TemplateDecoration());
    }

    private void initData() {
        Bundle bundle = getArguments();
        mPrintSheetTypeID = bundle.getString("data");
        mPrinterTypeID = bundle.getString("data1");

        mPrintApiService = new PrintApiService();

        mPrintTemplateFilterAdapter = new PrintTemplateFilterAdapter();
        mPrintTemplateFilterAdapter.bindToRecyclerView(mRvTemplateFilter);
        mPrintTemplateFilterAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            // 获取item布局类型,type相同的item返回一样的spanSize.
            // type可以返回定义的标记位，方便引用
            int itemViewType = mPrintTemplateFilterAdapter.getDefItemViewType(position);
            switch (itemViewType) {
                case PrintTemplateFilterAdapter.ITEM_TYPE_TITLE:
                    return PrintTemplateFilterAdapter.SPAN_SIZE_TITLE;

                case PrintTemplateFilterAdapter.ITEM_TYPE_CONTENT:
                    return PrintTemplateFilterAdapter.SPAN_SIZE_CONTENT;
                default:
                    break;
            }
            // Any view type other than title or content falls back to a single span.
            return 1;
        });

        // The adapter starts without data, and the empty layout covers any empty list, including a
        // filter result that matches nothing.
        mPrintTemplateRvAdapter = new PrintTemplateRvAdapter(null);
        mPrintTemplateRvAdapter.bindToRecyclerView(mRvTemplate);
        mPrintTemplateRvAdapter.setEmptyView(com.ellalin.desktop.R.layout.layout_empty);
        // Loading starts only after both adapters exist, because the tag callback fills the filter
        // adapter and then requests templates.
        fetchData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());

        // The toggle flag and the clicked tag are ignored; the query is rebuilt each time from the
        // adapter's whole current selection.
        mPrintTemplateFilterAdapter.setOnContentClickListener((isSelected, options) -> refreshPrintTemplateByTag());

        mViewReset.setOnClickListener(v -> {
            // Passing null clears every selection, so the following refresh queries with no
            // selected tags.
            mPrintTemplateFilterAdapter.setSelectedOptions(null);
            refreshPrintTemplateByTag();
        });

        // showPrintTemplatePreview does nothing when the item at the position is null.
        mPrintTemplateRvAdapter.setOnItemClickListener((adapter, view, position) -> showPrintTemplatePreview(mPrintTemplateRvAdapter.getItem(position)));
    }

    public void setOnTemplateEditSuccessListener(OnTemplateEditSuccessListener onEntEditSuccessListener) {
        this.mOnTemplateEditSuccessListener = onEntEditSuccessListener;
    }

    @Override
    protected void fetchData() {
        // Every fetch starts from the tag request, and templates are requested only after the tags
        // succeed.
        super.fetchData();
        requestPrintTemplateTag();
    }

    private void requestPrintTemplateTag() {
        mPrintApiService.requestPrintTemplateTag(new OnLiveResponseCallback<List<PrintTemplateTag>>() {
            @Override
            public void onSuccess(List<PrintTemplateTag> list) {
                // With no tags, the filter panel is hidden and the empty state is shown, but
                // templates are still requested below, and that first request switches to content
                // if any templates come back.
                if (list != null && !list.isEmpty()) {
                    List<PrintTemplateTag> tagOptionList = groupPrintTemplateTagList(list);
                    // The null selection clears any previously selected tags while the grouped
                    // list replaces the data.
                    mPrintTemplateFilterAdapter.setNewData(null, tagOptionList);
                } else {
                    mViewFilter.setVisibility(View.GONE);
                    showStateEmpty();
                }

                requestEntPrintTemplate(true, null);
            }

            @Override
            public void onError(int code, String msg) {
                // On a tag failure the template request is never made.
                handleError(code, msg);
            }

            // Turns a flat tag list into title rows followed by their tags, for example A1 and A2
            // under parent PA and B1 under PB become [title PA name, A1, A2, title PB name, B1].
            // Title items get only a tag name, and the filter adapter treats an empty tag ID as a
            // title row.
            private List<PrintTemplateTag> groupPrintTemplateTagList(List<PrintTemplateTag> printTemplateTagList) {
                List<PrintTemplateTag> resultList = new ArrayList<>();
                if (printTemplateTagList == null || printTemplateTagList.isEmpty()) {
                    return resultList;
                }
                Collection<List<PrintTemplateTag>> groupTags = groupTemplateTag(printTemplateTagList);
                for (List<PrintTemplateTag> groupTag : groupTags) {
                    // The group's first tag supplies the parent name shown on the title row.
                    PrintTemplateTag parentTag = groupTag.get(0);
                    PrintTemplateTag titleTag = new PrintTemplateTag();
                    titleTag.setTagName(parentTag.getParentTagName());
                    resultList.add(titleTag);
                    resultList.addAll(groupTag);
                }
                return resultList;
            }

            private Collection<List<PrintTemplateTag>> groupTemplateTag(List<PrintTemplateTag> printTemplateTagList) {
                // LinkedHashMap keeps the groups in the order groupBy inserts them, so the grid
                // order follows that insertion order.
                Map<String, List<PrintTemplateTag>> tagOptionMap = new LinkedHashMap<>();
                List2MapFactory.groupBy(tagOptionMap, printTemplateTagList, PrintTemplateTag::getParentTagID);
                return tagOptionMap.values();
            }
        });
    }

    private void refreshPrintTemplateByTag() {
        List<PrintTemplateTag> tagList = mPrintTemplateFilterAdapter.getSelectedOptions();
        // Names are joined with a full-width comma, so selected tags A and B give "A，B"; the order
        // comes from a HashMap, not from click order.
        String tagNames = IterableFactory.joinToString(tagList, "，", PrintTemplateTag::getTagName);

        requestEntPrintTemplate(false, tagNames);
    }

    /**
     * isInit separates the first load, which drives the page's content, empty and error states,
     * from filter refreshes, which use a loading dialog instead.
     */
    private void requestEntPrintTemplate(boolean isInit, String tagNames) {
        if (!isInit)
            showLoadingDialog();

        // Page 1 with a page size of 1000 is requested, so at most 1000 templates are listed and
        // no further pages are loaded.
        mPrintApiService.requestPrintTemplateListByPage(1000, 1, mPrintSheetTypeID, "1", null, tagNames, mPrinterTypeID, null, null, new OnLiveResponseCallback<DataEntity2<PrintTemplate, PrintTemplate>>() {
            @Override
            public void onSuccess(DataEntity2<PrintTemplate, PrintTemplate> data) {
                // Only the second table of the response is shown.
                List<PrintTemplate> printTemplateList = data.getTable2();

                mPrintTemplateRvAdapter.setNewData(printTemplateList);
                // A refresh leaves the page state alone; an empty result there relies on the
                // adapter's empty view.
                if (isInit) {
                    if (printTemplateList != null && !printTemplateList.isEmpty()) {
                        showStateContent();
                    } else {
                        showStateEmpty();
                    }
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // An initial failure goes to page-level error handling, while a refresh failure
                // only shows the error and keeps the current list.
                if (isInit) {
                    handleError(code, msg);
                } else {
                    showError(code, msg);
                    dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Spaces the horizontal template cards: a larger margin before the first and after the last
     * card, a smaller gap between cards, and the smaller margin above and below each card.
     */
    private class TemplateDecoration extends RecyclerView.ItemDecoration {

        private final int mCommonMargin;
        private final int mHorizontalMargin;

        public TemplateDecoration() {
            mCommonMargin  = getResources().getDimensionPixelSize(com.ellalin.desktop.R.dimen.activity_vertical_smaller_margin);
            mHorizontalMargin  = getResources().getDimensionPixelSize(com.ellalin.desktop.R.dimen.activity_horizontal_larger_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // With three items, position 0 gets left equal to mHorizontalMargin, position 1 gets
            // left equal to mCommonMargin, and position 2 gets left equal to mCommonMargin and
            // right equal to mHorizontalMargin; a single item takes only the first branch.
            boolean isLast = parent.getAdapter().getItemCount() == (position + 1);
            if (position == 0) {
                outRect.left = mHorizontalMargin;
            } else if (isLast) {
                outRect.left = mCommonMargin;
                outRect.right = mHorizontalMargin;
            } else {
                outRect.left = mCommonMargin;
            }
            outRect.top  = mCommonMargin;
            outRect.bottom  = mCommonMargin;
        }
    }

    /**
     * An edit success in the preview both notifies this dialog's listener, if one is set, and
     * dismisses this dialog.
     */
    private void showPrintTemplatePreview(PrintTemplate printTemplate) {
        if (printTemplate != null) {
            PrintTemplatePreviewDialog dialog = PrintTemplatePreviewDialog.newInstance(printTemplate);
            dialog.setOnTemplateEditSuccessListener(editedTemplate -> {
                if (mOnTemplateEditSuccessListener != null) {
                    mOnTemplateEditSuccessListener.onTemplateEditSuccess(editedTemplate);
                }
                dismiss();
            });
            dialog.show(getChildFragmentManager(), null);
        }
    }
}
