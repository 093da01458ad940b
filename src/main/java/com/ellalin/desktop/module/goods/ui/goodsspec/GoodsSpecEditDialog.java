/*
 * Dialog for adding or editing a spec type and its list of values. newInstance stores the title
 * and a SpecType as arguments. An empty attribute name means add; otherwise the spec's existing
 * values are loaded from the service. The user can append blank value rows or remove rows, and
 * each removed row is collected in a deletion list. Saving needs a non-empty name and a non-empty
 * value in every row. It then writes the name and code into the SpecType, sends it with the
 * current and deleted values in one request, and on success dismisses the dialog and notifies the
 * listener.
 */
package com.ellalin.desktop.module.goods.ui.goodsspec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.goods.ui.goodsspec.adapter.GoodsSpecEditAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.utils.HintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * info:新增/编辑商品规格
 */
public class GoodsSpecEditDialog extends BaseDialogFragment {
    /**
     * 关闭按钮
     */
    private LinearLayout mLlClose;
    /**
     * 标题
     */
    private TextView mTvTille;
    /**
     * 规格组名
     */
    private ClearEditText mEtSpecGroup;
    /**
     * 规格编号
     */
    private ClearEditText mEtSpecNumber;
    /**
     * 保存按钮
     */
    private TextView mTvSave;
    /**
     * 新增规格按钮
     */
    private TextView mTvAddSpec;
    /**
     * 新增规格值按钮
     */
    private LinearLayout mLlAddSpec;
    /**
     * 商品规格列表
     */
    private RecyclerView mRvGoodsSpecList;
    /**
     * 商品规格列表父布局
     */
    private RelativeLayout mRlGoodsSpec;

    /**
     * 商品规格标题
     */
    private RelativeLayout mRlSpecTitle;

    /**
     * 属性编辑列表适配器
     */
    private GoodsSpecEditAdapter mDialogGoodsSpecAdapter;

    /**
     * 已删除的规格值列表
     */
    private List<SpecTypeValue> mDelTypeValueList;

    /**
     * 当前编辑的规格
     */
    private SpecType mSpecType;
    private GoodsApiService mGoodsApiService;

    /**
     * 是否新增
     */
    private boolean isAdd;
    /**
     * 保存成功回调
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * 创建dialog
     *
     * @param title    标题
     * @param specType 规格
     * @return mGoodsSpecDialog
     */
    public static GoodsSpecEditDialog newInstance(String title, SpecType specType) {
        // The keys "data" and "data1" must match the ones read back in initData.
        GoodsSpecEditDialog mGoodsSpecDialog = new GoodsSpecEditDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", title);
        bundle.putParcelable("data1", specType);
        mGoodsSpecDialog.setArguments(bundle);
        return mGoodsSpecDialog;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_goods_spec_edit;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first because initData writes into the views; initData must come
        // before initEvent because initEvent attaches a listener to the adapter it creates.
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        mLlClose = getView(R.id.ll_dialog_close);
        mTvTille = getView(R.id.tv_title);
        mEtSpecGroup = getView(com.ellalin.desktop.R.id.et_spec_group_input);
        mEtSpecNumber = getView(com.ellalin.desktop.R.id.et_spec_number_input);
        mTvSave = getView(com.ellalin.desktop.R.id.tv_save);
        mTvAddSpec = getView(com.ellalin.desktop.R.id.tv_add_spec);
        mLlAddSpec = getView(com.ellalin.desktop.R.id.ll_add_spec);
        mRlGoodsSpec = getView(com.ellalin.desktop.R.id.rl_goods_spec);
        mRlSpecTitle = getView(com.ellalin.desktop.R.id.rl_spec_title);
        mRvGoodsSpecList = getView(com.ellalin.desktop.R.id.rv_goods_spec_input);
        mRvGoodsSpecList.setLayoutManager(new LinearLayoutManager(mContext));
        // Sets the name field's hint to the input prompt at size 16.
        HintUtils.setEditTextHintSize(mEtSpecGroup, getString(com.ellalin.desktop.R.string.input_spec_name_plz), 16);
    }

    public void initData() {
        mGoodsApiService = new GoodsApiService();
        // Starts empty on each creation, so deletions from an earlier dialog are never resent.
        mDelTypeValueList = new ArrayList<>();
        mDialogGoodsSpecAdapter = new GoodsSpecEditAdapter(new ArrayList<>());
        mDialogGoodsSpecAdapter.bindToRecyclerView(mRvGoodsSpecList);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            String title = mBundle.getString("data");
            mSpecType = mBundle.getParcelable("data1");
            mTvTille.setText(title);
            if (mSpecType != null) {
                // Example: a spec named "Color" makes this an edit and fetches its values by
                // attribute ID; a spec with an empty name makes it an add and sends no request.
                if (TextUtils.isEmpty(mSpecType.getAttributeName())) {
                    isAdd = true;
                } else {
                    isAdd = false;
                    requestAttributeOptionList(mSpecType.getAttributeID());
                }
                // Prefills both fields from the spec; for an add they show its current, possibly
                // empty, name and code.
                mEtSpecGroup.setText(mSpecType.getAttributeName());
                mEtSpecNumber.setText(mSpecType.getAttributeCode());
            }
        }
    }

    public void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        mTvSave.setOnClickListener(view -> onSave());

        mDialogGoodsSpecAdapter.setOnItemClickListener(new GoodsSpecEditAdapter.OnItemClickListener() {
            @Override
            public void setOnRemoveClickListener(SpecTypeValue specTypeValue) {
                // The contains check keeps a row that is removed twice from being listed twice. A
                // blank row added in this dialog and then removed is also collected here.
                if (!mDelTypeValueList.contains(specTypeValue)) {
                    mDelTypeValueList.add(specTypeValue);
                }
                mDialogGoodsSpecAdapter.getData().remove(specTypeValue);
                // When the last row is removed, the value header is hidden and the add button goes
                // back to its initial label.
                if (mDialogGoodsSpecAdapter.getData() == null || mDialogGoodsSpecAdapter.getData().size() == 0) {
                    mRlSpecTitle.setVisibility(View.GONE);
                    mTvAddSpec.setText(com.ellalin.desktop.R.string.input_spec);
                }
                mDialogGoodsSpecAdapter.notifyDataSetChanged();
            }
        });
        mLlAddSpec.setOnClickListener(view -> {
            // Appends a blank value row, shows the header and switches the button label to the one
            // used while values exist.
            mRlSpecTitle.setVisibility(View.VISIBLE);
            mDialogGoodsSpecAdapter.addData(new SpecTypeValue());
            // Scrolls toward the end of the list so the new blank row comes into view.
            mRvGoodsSpecList.scrollToPosition(mDialogGoodsSpecAdapter.getData().size());
            mTvAddSpec.setText(com.ellalin.desktop.R.string.add_spec);
        });

        mRlGoodsSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the list area hides the soft keyboard.
                KeyboardUtils.hideSoftInput(mRlGoodsSpec);
            }
        });
    }

    public void onSave() {
        // The name is checked before the values, and each failure shows its own toast and stops
        // the save.
        boolean islegal = islegal();
        if (!islegal) {
            toast(com.ellalin.desktop.R.string.u_must_input_spec_group_name);
            return;
        }

        boolean isInputMust = isInputMust();
        if (isInputMust) {
            // Only the name is required; the code is saved even when it is empty.
            String attributeCode = mEtSpecNumber.getText().toString();
            String attributeName = mEtSpecGroup.getText().toString();
            // Writes into the SpecType from the arguments, so newInstance must have been given a
            // non-null SpecType or this fails.
            mSpecType.setAttributeCode(attributeCode);
            mSpecType.setAttributeName(attributeName);
            sumbit();
        } else {
            toast(com.ellalin.desktop.R.string.input_spec_name_plz);
        }
    }

    private void sumbit() {
        showLoadingDialog();
        // Sends the adapter's current rows together with the rows removed in this dialog, so the
        // service gets both new and deleted values in one call.
        mGoodsApiService.submitSkuAttributeAndOption(mSpecType, mDialogGoodsSpecAdapter.getData(), mDelTypeValueList, new OnDataResponseCallback<DataEntity2<SpecType, SpecTypeValue>>() {

            @Override
            public void success(DataEntity2<SpecType, SpecTypeValue> data) {
                dismissLoadingDialog();
                // isAdd was set in initData and only chooses which success toast to show.
                if (isAdd) {
                    toast(com.ellalin.desktop.R.string.new_input_success);
                } else {
                    toast(com.ellalin.desktop.R.string.modify_success);
                }

                // The dialog is dismissed before the listener is called; the activity's listener
                // reloads its list.
                dismiss();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnSaveSuccessClickListener();
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                dismissLoadingDialog();
                // On failure the dialog stays open and keeps everything the user typed, so the
                // save can be tried again.
                showError(errCode, errMsg);
            }
        });
    }

    /**
     * 无空值判断
     *
     * @return 规格值是否都已填写
     */
    private boolean isInputMust() {
        boolean aBoolean = true;
        // The loop checks every row and does not stop early; any row with an empty value makes the
        // result false. Example: values "Red" and "" give false. An empty list gives true, so a
        // spec can be saved with no values.
        for (SpecTypeValue specTypeValue : mDialogGoodsSpecAdapter.getData()) {
            String name = specTypeValue.getValue();
            if (TextUtils.isEmpty(name)) {
                aBoolean = false;
            }
        }
        return aBoolean;
    }

    /**
     * 规格名称判断
     *
     * @return 是否合法
     */
    public boolean islegal() {
        String mEt = mEtSpecGroup.getText().toString();
        // Only emptiness is checked, so a name made only of spaces passes.
        return !TextUtils.isEmpty(mEt);
    }

    /**
     * 加载属性列表
     *
     * @param attributeID 属性列表ID
     */
    public void requestAttributeOptionList(String attributeID) {
        mGoodsApiService.getSkuAttributeOptionList(attributeID, new OnResponseCallback<List<SpecTypeValue>>() {

            @Override
            public void success(List<SpecTypeValue> data) {
                // A null or empty result leaves the dialog in its no-values state, with the header
                // hidden and the initial button label.
                if (data != null && data.size() != 0) {
                    mRlSpecTitle.setVisibility(View.VISIBLE);
                    mTvAddSpec.setText(com.ellalin.desktop.R.string.add_spec);
                    mDialogGoodsSpecAdapter.setNewData(data);
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                // A failed load only shows the error; the dialog stays open with no value rows and
                // is not retried.
                showError(errCode, errMsg);
            }
        });
    }

    /**
     * 设置回调
     *
     * @param onItemClickListener 设置ClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 按钮点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * Called only after a save succeeds, never on close or on error.
         */
        void setOnSaveSuccessClickListener();
    }

}
