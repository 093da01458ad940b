/*
 * Hosts the add-or-edit member form in a dialog and swaps child fragments in one container,
 * fl_content. afterCreate reads an optional Vip and its tag list from the arguments, then adds a
 * VipEditFragment: in edit mode when a Vip is present, in add mode otherwise. The form calls
 * switch2Tag or switch2Address to hide itself behind a tag or address page, and calls
 * switch2EditVip to come back. onVipAdd passes a saved member on to the host's listener.
 */
package com.ellalin.desktop.module.vip.ui.edit;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentManager;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.desktop.module.vip.ui.address.VipAddressFragment;
import com.ellalin.desktop.module.vip.ui.tag.VipTagFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑 会员
 */
public class VipInfoEditDialogFragment extends BaseDialogFragment implements VipEditFragment.OnFragmentInteractionListener {
    /**
     * Child-fragment tags for the form. The tag depends only on whether a Vip was passed, so a
     * lookup finds a form that was added in the same mode.
     */
    public static final String EDIT_VIP_TAG = "editVipTag";
    public static final String ADD_VIP_TAG = "addVipTag";

    private Vip mVip;
    private List<VipTag> mVipTagList;
    private FragmentManager mFragmentManager;
    private VipEditFragment mVipEditFragment;
    private VipTagFragment mVipTagFragment;
    private VipAddressFragment mVipAddressFragment;
    private OnVipEditListener mOnVipEditListener;

    public interface OnVipEditListener {
        void onVipAdd(Vip vip);
    }


    /**
     * The list is cast to ArrayList to fit the Bundle, so callers must pass an ArrayList or null.
     * The Vip goes under "data" and the tags under "data1", the same keys initArgs reads back.
     */
    public static VipInfoEditDialogFragment newInstance(Vip vip,List<VipTag>vipTagList) {
        Bundle args = new Bundle();
        args.putParcelable("data",vip);
        args.putParcelableArrayList("data1", (ArrayList<? extends Parcelable>) vipTagList);
        VipInfoEditDialogFragment fragment = new VipInfoEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With empty arguments, both reads in initArgs return null, which puts the dialog in add mode.
     */
    public static VipInfoEditDialogFragment newInstance() {
        Bundle args = new Bundle();
        VipInfoEditDialogFragment fragment = new VipInfoEditDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArgs();
        initFragment();
    }

    private void initArgs(){
        mVip = getArguments().getParcelable("data");
        mVipTagList = getArguments().getParcelableArrayList("data1");
    }

    private void initFragment() {
        mFragmentManager = getChildFragmentManager();
        // A form the child manager already holds under the same tag, such as one restored with the
        // dialog, is removed first so that only one form sits in fl_content.
        if(mVipEditFragment==null){
            mVipEditFragment = (VipEditFragment) mFragmentManager.findFragmentByTag(mVip!=null?EDIT_VIP_TAG:ADD_VIP_TAG);
        }
        if(mVipEditFragment!=null){
            mFragmentManager.beginTransaction().remove(mVipEditFragment).commit();
        }
        if(mVip!=null){
            mVipEditFragment = VipEditFragment.newInstance(mVip,mVipTagList);
        } else {
            mVipEditFragment = VipEditFragment.newInstance();
        }
        mFragmentManager.beginTransaction().add(R.id.fl_content,mVipEditFragment,mVip!=null?EDIT_VIP_TAG:ADD_VIP_TAG).commit();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_info_edit_dialog;
    }

    @Override
    protected boolean isCancelTouchOutSide() {
        return true;
    }

    @Override
    public void switch2Tag(List<VipTag> vipTags) {
        // The form is hidden rather than removed, so its fragment and entered state stay alive.
        // Each call builds a fresh tag page on top of it in the same container.
        mFragmentManager.beginTransaction().hide(mVipEditFragment).commit();
        mVipTagFragment = VipTagFragment.newInstance(vipTags);
        mFragmentManager.beginTransaction().add(R.id.fl_content,mVipTagFragment).commit();
    }

    @Override
    public void switch2Address(Vip vip) {
        mFragmentManager.beginTransaction().hide(mVipEditFragment).commit();
        mVipAddressFragment = VipAddressFragment.newInstance(vip);
        mFragmentManager.beginTransaction().add(R.id.fl_content,mVipAddressFragment).commit();
    }

    @Override
    public void switch2EditVip() {
        // The null checks cover a return before either page was ever opened. Only the pages these
        // fields currently hold are removed.
        if(mVipTagFragment!=null){
            mFragmentManager.beginTransaction().remove(mVipTagFragment).commit();
        }

        if(mVipAddressFragment!=null){
            mFragmentManager.beginTransaction().remove(mVipAddressFragment).commit();
        }

        mFragmentManager.beginTransaction().show(mVipEditFragment).commit();
    }

    @Override
    public void onVipAdd(Vip vip) {
        if(mOnVipEditListener!=null){
            mOnVipEditListener.onVipAdd(vip);
        }
    }

    /**
     * The listener is kept only in this field, not in the arguments, so a recreated dialog
     * forwards nothing until it is set again.
     */
    public void setOnVipEditListener(OnVipEditListener onVipEditListener) {
        mOnVipEditListener = onVipEditListener;
    }
}
