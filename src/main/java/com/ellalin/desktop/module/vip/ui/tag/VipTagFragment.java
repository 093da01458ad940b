/*
 * Lets the user choose tags for a member from the shop's full tag list, add new tags, and hand the
 * result back to the parent fragment. The full list and the chosen list each have their own
 * VipTagAdapter and flow layout. mSelectedVipTagList mirrors the chosen adapter, and
 * mOldSelectedVipTagList keeps the tags passed in. When the full list loads, earlier choices are
 * marked again by tag ID, and every selection change rebuilds the chosen layout from positions in
 * the full list. Confirm posts the chosen tags and Back posts the original ones to a
 * VipTagViewModel scoped to the parent fragment.
 */
package com.ellalin.desktop.module.vip.ui.tag;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.tag.TagFlowLayout;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VipTagFragment extends BaseFragment {
    private ViewGroup mLlComfirm;
    private ViewGroup mLlReturn;

    private TextView mTvComfirm;
    private TextView mTvReturn;
    private TextView mTvTitle;

    private TagFlowLayout mTflTagList;
    private TagFlowLayout mTflTagSelected;

    private TextView mTvComplete;
    private TextView mTvAddTag;
    private ViewGroup mLlEditTag;
    private EditText mEtTagName;

    private VipApiService mVipApiService;

    private VipTagAdapter mVipTagListAdapter;

    private VipTagAdapter mVipTagSelectedAdapter;

    /**
     * Starts as the tags passed in. After each showSelectTag it holds the chosen adapter's tags,
     * and requestEntTagList matches against it by tag ID.
     */
    private List<VipTag> mSelectedVipTagList = new ArrayList<>();
    /**
     * Filled only once, in initData, from the arguments; Back posts it so the parent gets the tags
     * it started with.
     */
    private List<VipTag> mOldSelectedVipTagList = new ArrayList<>();

    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList of
     * parcelable tags.
     */
    public static VipTagFragment newInstance(List<VipTag> data) {
        Bundle args = new Bundle();

        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) data);
        VipTagFragment fragment = new VipTagFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * View lookup must come first: initData attaches adapters to the flow layouts, and initEvent
     * sets listeners on the views.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        // tv_title is looked up in the component service module's resources, while every other id
        // comes from the desktop module.
        mTvTitle = getView(R.id.tv_title);
        mLlComfirm = getView(com.ellalin.desktop.R.id.ll_right_btn);
        mTvComfirm = getView(com.ellalin.desktop.R.id.tv_right_btn);
        mTvReturn = getView(com.ellalin.desktop.R.id.tv_right_grey_btn);
        mLlReturn = getView(com.ellalin.desktop.R.id.ll_right_grey_btn);
        mLlReturn.setVisibility(View.VISIBLE);
        mTflTagList = getView(com.ellalin.desktop.R.id.tfl_tag_list);
        mTflTagSelected = getView(com.ellalin.desktop.R.id.tfl_tag_selected);
        mTvComplete = getView(com.ellalin.desktop.R.id.tv_complete);
        mTvAddTag = getView(com.ellalin.desktop.R.id.tv_add_tag);
        mLlEditTag = getView(com.ellalin.desktop.R.id.ll_edit_tag);
        mEtTagName = getView(com.ellalin.desktop.R.id.et_tag);
        mTvTitle.setText(getString(com.ellalin.desktop.R.string.tag));
        mTvReturn.setText(com.ellalin.desktop.R.string.back);
        mTvComfirm.setText(com.ellalin.desktop.R.string.ok);
    }




    private void initData() {
        List<VipTag> data = getArguments().getParcelableArrayList("data");
        // The chosen list and the snapshot start with the same tags but are separate lists, so
        // later selection changes leave the snapshot untouched.
        mSelectedVipTagList.clear();
        mOldSelectedVipTagList.addAll(data);
        mSelectedVipTagList.addAll(data);
        mVipApiService = new VipApiService();
        mVipTagListAdapter = new VipTagAdapter(mContext, new ArrayList<>());
        mVipTagSelectedAdapter = new VipTagAdapter(mContext, new ArrayList<>());
        mTflTagList.setAdapter(mVipTagListAdapter);
        mTflTagSelected.setAdapter(mVipTagSelectedAdapter);
        // The tags from the arguments are marked as selected only after the full list arrives, in
        // the request callback.
        requestEntTagList();
    }

    private void initEvent() {
        // Confirm posts the chosen adapter's own list object to the view model scoped to the
        // parent fragment.
        mLlComfirm.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(mEtTagName);
            List<VipTag> list = mVipTagSelectedAdapter.getData();
            VipTagViewModel viewModel = ViewModelProviders.of(getParentFragment()).get(VipTagViewModel.class);
            viewModel.setVipTagList(list);
        });
        mLlReturn.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(mEtTagName);
            VipTagViewModel viewModel = ViewModelProviders.of(getParentFragment()).get(VipTagViewModel.class);
            viewModel.setVipTagList(mOldSelectedVipTagList);
        });
        // Each tap on the full list passes the set of selected positions, which showSelectTag
        // turns into the chosen list.
        mTflTagList.setOnSelectListener(selectPosSet -> showSelectTag(selectPosSet));
        mTvComplete.setOnClickListener(v -> saveTag());
        // Adding a tag first swaps the add button for the name editor; saveTag swaps them back on
        // success.
        mTvAddTag.setOnClickListener(v -> {
            mTvAddTag.setVisibility(View.GONE);
            mLlEditTag.setVisibility(View.VISIBLE);
            mEtTagName.requestFocus();
        });
    }


    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_vip_tag;
    }


    /**
     * Both callbacks close the loading dialog that saveTag opens before calling this reload.
     */
    public void requestEntTagList() {
        mVipApiService.getEntTag(null, new OnResponseCallback<List<VipTag>>() {
            @Override
            public void success(List<VipTag> response) {
                VipTagFragment.this.dismissLoadingDialog();
                mVipTagListAdapter.setNewData(response);
                // With nothing chosen there is nothing to mark, so the full list is shown with no
                // selection.
                if(mSelectedVipTagList==null || mSelectedVipTagList.isEmpty()){
                    return;
                }
                // Chosen tags are keyed by tag ID, so each full-list row needs one lookup; e.g.
                // chosen IDs A and C against a full list A, B, C mark positions 0 and 2. A chosen
                // tag whose ID is missing from the new list is dropped, because showSelectTag
                // rebuilds the chosen list from these positions alone.
                Map<String, VipTag> map = List2MapFactory.convert(mSelectedVipTagList, VipTag::getTagID);
                List<VipTag> list = mVipTagListAdapter.getData();
                if(!list.isEmpty()){
                    Set<Integer> set = new HashSet<>();
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        VipTag vipTag = map.get(list.get(i).getTagID());
                        if(vipTag != null){
                            set.add(i);
                        }
                    }
                    showSelectTag(set);
                }
            }

            @Override
            public void error(int httpCode, String message) {
                VipTagFragment.this.dismissLoadingDialog();
                logError(message);
            }
        });
    }

    /**
     * Builds the chosen list from full-list positions, in full-list order, and marks every chip in
     * the chosen layout as selected. It then applies the same positions to the full layout and
     * copies the result into mSelectedVipTagList. Positions past the end of the full list are
     * ignored. E.g. the set {2, 0} over A, B, C gives the chosen list A, C with chosen positions
     * {0, 1}.
     */
    private void showSelectTag(Set<Integer> set){
        List<VipTag> allTags = mVipTagListAdapter.getData();
        List<VipTag> selectedTags = new ArrayList<>();
        int allCount = allTags.size();
        for (int i = 0; i < allCount; i++) {
            if(set.contains(i)){
                selectedTags.add(allTags.get(i));
            }
        }
        mVipTagSelectedAdapter.setNewData(selectedTags);
        Set<Integer> selectPosSet = new HashSet<>();
        int selectedCount = selectedTags.size();
        for (int i = 0; i < selectedCount; i++) {
            selectPosSet.add(i);
        }
        mVipTagSelectedAdapter.setSelectedList(selectPosSet);
        mVipTagListAdapter.setSelectedList(set);
        mSelectedVipTagList.clear();
        mSelectedVipTagList.addAll(mVipTagSelectedAdapter.getData());
    }


    private void saveTag(){
        showLoadingDialog();
        // The trimmed name is wrapped in a one-element list for submitEntTag.
        List<VipTag> staFArrList = new ArrayList<>();
        String tagName = mEtTagName.getText().toString().trim();
        VipTag vipTag = new VipTag();
        vipTag.setTagName(tagName);
        staFArrList.add(vipTag);
        mVipApiService.submitEntTag(null, 1, staFArrList, new OnResponseCallback<List<VipTag>>() {
            @Override
            public void success(List<VipTag> response) {
                // On success the editor is cleared and hidden, and the full list is reloaded so
                // the new tag appears; that reload's callbacks close the loading dialog.
                mEtTagName.setText("");
                mEtTagName.clearFocus();
                mLlEditTag.setVisibility(View.GONE);
                mTvAddTag.setVisibility(View.VISIBLE);
                toast(com.ellalin.desktop.R.string.add_success);
                requestEntTagList();
            }

            @Override
            public void error(int httpCode, String message) {
                VipTagFragment.this.dismissLoadingDialog();
                toast(com.ellalin.desktop.R.string.add_failed);
            }
        });
    }


}
