/*
 * Menu dialog for one print template, with a title and close, rename and delete rows. It inflates
 * its layout, sets the title to the edit string and wires three taps. Close only dismisses the
 * dialog. Rename and delete pass the tapped view to the listener given through
 * setOnItemClickListener, and that listener decides whether to dismiss.
 */
package com.ellalin.desktop.module.print.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;

public class PrintEditTemplateNameDialog extends BaseDialogFragment {

    private TextView mTVTitle, mTVEditName, mTVDeleteName;
    private LinearLayout mLLClose;
    /**
     * Null until setOnItemClickListener is called, and while null, rename and delete taps do
     * nothing, so set it before the dialog is shown.
     */
    private OnClickListener mOnClickListener;

    public static PrintEditTemplateNameDialog newInstance() {
        return new PrintEditTemplateNameDialog();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_setting_edit_template_name;
    }

    private void initView() {
        mTVTitle = getView(R.id.tv_title);
        mLLClose = getView(R.id.ll_close);
        // The title and close views use the component library's resource IDs, while these two rows
        // and the layout use the desktop module's own R.
        mTVEditName = getView(com.ellalin.desktop.R.id.tv_setting_edit_name);
        mTVDeleteName = getView(com.ellalin.desktop.R.id.tv_setting_delete_name);
    }

    private void initData() {
        mTVTitle.setText(com.ellalin.desktop.R.string.edit);
    }

    private void initEvent() {
        mLLClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTVEditName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onRenameClick(v);
                }
            }
        });

        mTVDeleteName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onDeleteClick(v);
                }
            }
        });
    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        //重命名
        void onRenameClick(View view);

        //删除
        void onDeleteClick(View view);
    }
}
