/*
 * Lists the companies (User entries) carried by a VerifyResult. When one is tapped, it wraps the
 * shared verify code and that User in a GetResult and passes it to the OnNextClickListener.
 * newInstance stores the VerifyResult under "data", initData reads it back and builds the
 * SelectCompanyAdapter, and initEvent attaches the adapter and the item click handler. The adapter
 * and the click handler use the same mUserInfoList, so row i always maps to user i.
 */
package com.ellalin.desktop.module.forgetpassword.ui;

import android.os.Bundle;
import android.view.View;

import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.widget.listview.LinearListView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.forgetpassword.adapter.SelectCompanyAdapter;
import com.ellalin.desktop.module.forgetpassword.bean.GetResult;
import com.ellalin.desktop.module.forgetpassword.bean.VerifyResult;
import com.ellalin.desktop.module.register.listener.OnNextClickListener;

import java.util.List;

/**
 * @ Description :选择公司
 */

public class FpSelectEntFragment extends BaseFragment {

    private LinearListView mLLVSelectCompany;
    private SelectCompanyAdapter mSelectCompanyAdapter;
    private OnNextClickListener<GetResult> onNextClickListener;
    private VerifyResult mVerifyResult;
    private List<User> mUserInfoList;
    /**
     * The verify code is shared by every company row and is copied into whichever GetResult is
     * built.
     */
    private String code;


    public static FpSelectEntFragment newInstance(VerifyResult verifyResult) {

        Bundle args = new Bundle();
        args.putParcelable("data", verifyResult);

        FpSelectEntFragment fragment = new FpSelectEntFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fp_select_ent;
    }

    private void initView() {
        mLLVSelectCompany = getView(R.id.llv_forget_password_select);
        // Closes the keyboard that may still be open from the previous code-entry screen, since
        // this page only needs taps.
        KeyboardUtils.hideSoftInput(mLLVSelectCompany);
    }

    private void initData() {
        mVerifyResult = getArguments().getParcelable("data");
        mUserInfoList = mVerifyResult.getUserInfoList();
        code = mVerifyResult.getVerifyCode();
        mSelectCompanyAdapter = new SelectCompanyAdapter(getContext(), mUserInfoList, R.layout.item_fp_select_ent);
    }

    private void initEvent() {

        mLLVSelectCompany.setAdapter(mSelectCompanyAdapter);
        mLLVSelectCompany.setVisibility(View.VISIBLE);
        mLLVSelectCompany.setAdapter(mSelectCompanyAdapter);
        mLLVSelectCompany.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View v, int position) {
                // For example, tapping row 2 pairs code with mUserInfoList.get(2), which is the
                // user the adapter drew in that row.
                GetResult getResult = new GetResult(code, mUserInfoList.get(position));
                next(getResult);
            }
        });
    }

    private void next(GetResult getResult) {
        // With no listener set, a tap does nothing.
        if (onNextClickListener != null) {
            onNextClickListener.onNext(getResult);
        }
    }

    public void setOnNextClickListener(OnNextClickListener<GetResult> onNextClickListener) {
        this.onNextClickListener = onNextClickListener;
    }
}
