/*
 * Shows a dialog that adds a goods class at the root, adds a child class under a given class, or
 * edits an existing class, depending on an int mode passed in the arguments. newInstance puts the
 * mode and a GoodsClass into a Bundle. afterCreate binds the views, reads that Bundle to set the
 * title and prefill the fields, then wires the buttons. Done checks the name, shows a loading
 * dialog and sends an add or edit request through GoodsApiService. On success the dialog closes
 * and passes the resulting class to the registered listener; on error it only hides the loading
 * dialog and shows the error.
 */
package com.ellalin.desktop.module.goods.ui.goodsclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.radiuslayout.RadiusLinearLayout;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;

public class GoodsClassEditOrAddDialog extends BaseDialogFragment {
    private LinearLayout mLlClose;
    private TextView mTvCancel;
    private TextView mTvDone;

    public static final int TITLE_ADD_ROOT_STATUS = 0;                  //代表设置标题是新增 商品分类中的根分类。
    public static final int TITLE_ADD_GOODS_CHILD_CLASS_STATUS = 1;     //代表设置标题是新增 商品子类。
    public static final int TITLE_EDIT_GOODS_CHILD_CLASS_STATUS = 2;    //代表设置标题是编辑 商品子类。
    /**
     * Parent ID sent when a root class is added.
     */
    private static final String EMPTY_PARENT_CLASS_ID = "";

    /**
     * Mode read from the arguments; setDialogTitle uses it to pick the title and onSave uses it to
     * pick the request. Any value other than the three constants falls to the empty default
     * branches.
     */
    private int mTilteStatus;
    private GoodsApiService mGoodsApiService;
    private LinearLayout mLlBottom;
    private RelativeLayout mRlTopContent;
    private TextView mTvTitle;
    private ClearEditText mEtGoodsClassName;
    private TextView mTvGoodsClassName;
    private RelativeLayout mLlSpecGroupName;
    private TextView mTvLeft;
    private ClearEditText mEtGoodsClassCode;
    private TextView mTvGoodsClassCode;
    private RelativeLayout mLlSpecGroupNumber;
    private RadiusLinearLayout mRllGoodsSpec;
    private ImageView mIvBtnClose;
    /**
     * In child-add mode this is the parent class; in edit mode it is the class being edited and is
     * changed in place on success. Root-add mode does not read it.
     */
    private GoodsClass mGoodsClass;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The keys "data" and "data1" must match the ones initData reads back.
     */
    public static GoodsClassEditOrAddDialog newInstance(int type, GoodsClass goodsClass) {
        GoodsClassEditOrAddDialog dialog = new GoodsClassEditOrAddDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("data", type);
        bundle.putParcelable("data1", goodsClass);
        dialog.setArguments(bundle);
        return dialog;
            
    }
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run before initData, because setDialogTitle writes into the title and
        // input views it binds.
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mTvCancel = getView(R.id.tv_cancel);
        // tv_done and the two inputs come from the desktop module's R, while title, close and
        // cancel come from the component library's R.
        mTvDone = getView(com.ellalin.desktop.R.id.tv_done);

        mEtGoodsClassName = getView(com.ellalin.desktop.R.id.et_goods_class_name);
        mEtGoodsClassCode = getView(com.ellalin.desktop.R.id.et_goods_class_code);

    }

    private void initData() {
        mGoodsApiService = new GoodsApiService();

        Bundle arguments = getArguments();
        // With no arguments the mode stays 0, which is the root-add mode, and the layout's own
        // title is kept.
        if (arguments != null) {
            mTilteStatus = arguments.getInt("data");
            mGoodsClass = arguments.getParcelable("data1");
            setDialogTitle();
        }
    }

    private void setDialogTitle() {
        switch (mTilteStatus) {
            case TITLE_ADD_ROOT_STATUS:
                mTvTitle.setText(com.ellalin.desktop.R.string.add_goods_dialog_title);
                break;
            case TITLE_ADD_GOODS_CHILD_CLASS_STATUS:
                // The child-add title is formatted with the parent class's name.
                mTvTitle.setText(getString(com.ellalin.desktop.R.string.add_goods_dialog_title_format, mGoodsClass.getClassName()));
                break;
            case TITLE_EDIT_GOODS_CHILD_CLASS_STATUS:
                // Edit mode prefills both inputs with the current name and code.
                mEtGoodsClassName.setText(mGoodsClass.getClassName());
                mEtGoodsClassCode.setText(mGoodsClass.getClassCode());
                mTvTitle.setText(getString(com.ellalin.desktop.R.string.edit_goods_class_dialog_title, mGoodsClass.getClassName()));
                break;
            default:
        }
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        mTvCancel.setOnClickListener(view -> dismiss());

        mTvDone.setOnClickListener(view -> onSave());

    }

    private void onSave() {
        // Only the name is required; the code may be empty.
        if (!isLegal()) {
            toast(com.ellalin.desktop.R.string.input_class_name_plz);
            return;
        }
        // Both callbacks of each request hide this loading dialog again.
        showLoadingDialog();
        final String className = mEtGoodsClassName.getText().toString();
        final String classCode = mEtGoodsClassCode.getText().toString();
        switch (mTilteStatus) {
            case TITLE_ADD_ROOT_STATUS:
                addGoodsClassRequest(className, classCode, EMPTY_PARENT_CLASS_ID);
                break;
            case TITLE_ADD_GOODS_CHILD_CLASS_STATUS:
                addGoodsClassRequest(className, classCode, mGoodsClass.getClassID());
                break;
            case TITLE_EDIT_GOODS_CHILD_CLASS_STATUS:
                editGoodsClassRequest(className, classCode);
                break;
            default:
        }
    }

    private void editGoodsClassRequest(final String className, final String classCode) {
        // Sends the existing class ID and parent ID unchanged, so only the name and code can
        // change here.
        mGoodsApiService.setCommodityClassify(mGoodsClass.getClassID(), className, classCode,
                mGoodsClass.getParentClassID(), new OnResponseCallback<GoodsClass>() {
                    @Override
                    public void success(GoodsClass data) {
                        dismissLoadingDialog();
                        toast(com.ellalin.desktop.R.string.modify_success);
                        // The local object is updated from the typed values, not from the returned
                        // data, so the listener gets the same instance with the new name and code.
                        mGoodsClass.setClassName(className);
                        mGoodsClass.setClassCode(classCode);
                        dismiss();

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.setOnSaveSuccessClickListener(mGoodsClass);
                        }
                    }

                    @Override
                    public void error(int code, String msg) {
                        dismissLoadingDialog();
                        showErrorToast(code, msg);
                    }
                });
    }

    private void addGoodsClassRequest(final String className, final String classCode, String parentClassId) {
        mGoodsApiService.addCommodityClassify(className, classCode, parentClassId, new OnResponseCallback<GoodsClass>() {
            @Override
            public void success(GoodsClass data) {
                dismissLoadingDialog();
                toast(com.ellalin.desktop.R.string.new_input_success);
                // A newly created class starts with the child-class and goods counts set to "0",
                // so lists that show these counts display zero for it.
                data.setChildClassQua("0");
                data.setClassGoodsQua("0");

                // The dialog is dismissed before the listener runs.
                dismiss();

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnSaveSuccessClickListener(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code, msg);
            }
        });
    }

    /**
     * TextUtils.isEmpty checks only for null or zero length, so a name made only of spaces passes.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(mEtGoodsClassName.getText().toString());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_goods_class_add;
    }

    /**
     * Callback that receives the saved or newly created class after a successful request.
     */
    public interface OnItemClickListener {
        void setOnSaveSuccessClickListener(GoodsClass goodsClass);
    }
}
