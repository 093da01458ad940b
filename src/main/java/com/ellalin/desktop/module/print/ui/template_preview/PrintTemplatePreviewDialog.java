/*
 * Shows one print template in a dialog, with its preview image in a pager and its name, code and
 * tag, and lets the user save it under a new name and code. afterCreate runs initView, initData
 * and initEvent in that order. Those steps find the views and build the edit dialog, fill them
 * from the template passed in the arguments, and attach the click handlers. Tapping the add row
 * opens the two-field edit dialog prefilled from the template. Confirming with a non-empty name
 * writes the name and code back into the template and submits it through PrintApiService; on
 * success the optional listener gets the server's template and the dialog closes.
 */
package com.ellalin.desktop.module.print.ui.template_preview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.module.common.ui.ComPrintTemplatePreviewFragment;
import com.ellalin.desktop.module.print.apiservice.PrintApiService;
import com.ellalin.desktop.module.print.bean.PrintTemplate;
import com.ellalin.desktop.module.print.interfaces.OnTemplateEditSuccessListener;
import com.ellalin.desktop.ui.widget.custom_dialog.DoubleEditTextDialog;
import com.dalnodor.album.view.preview.HackyViewPager;
import com.dalnodor.album.view.preview.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PrintTemplatePreviewDialog extends BaseDialogFragment {

    private TextView mTvTitle;
    private View mLlClose;
    private HackyViewPager mVpPrintTemplate;
    private RelativeLayout mRlAddPrintTemplate;
    private TextView mTvPrintTemplateCode;
    private TextView mTvPrintTemplateTag;
    private PrintTemplate mPrintTemplate;
    private PrintApiService mPrintApiService;
    private OnTemplateEditSuccessListener mOnTemplateEditSuccessListener;
    private DoubleEditTextDialog mPrintTemplateEditDialog;

    /**
     * initData reads the template back under the same "data" key, so the dialog needs these
     * arguments and should be created through this factory.
     */
    public static PrintTemplatePreviewDialog newInstance(PrintTemplate printTemplate) {
        PrintTemplatePreviewDialog fragment = new PrintTemplatePreviewDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", printTemplate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_print_template_preview;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initData writes to views found by initView, and initEvent attaches a
        // listener to the edit dialog built there.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mVpPrintTemplate = getView(com.ellalin.desktop.R.id.vp_print_template);
        mRlAddPrintTemplate = getView(com.ellalin.desktop.R.id.rl_add_print_template);
        mTvPrintTemplateCode = getView(com.ellalin.desktop.R.id.tv_print_template_code);
        mTvPrintTemplateTag = getView(com.ellalin.desktop.R.id.tv_print_template_tag);

        // One edit dialog is built per preview dialog and reused on every tap; showEditTextDialog
        // refreshes its fields each time.
        mPrintTemplateEditDialog = new DoubleEditTextDialog.Builder(mContext).create();

        int color = ContextCompat.getColor(mContext, com.ellalin.desktop.R.color.grey_font_primary);
        mPrintTemplateEditDialog.setTitleText(getString(com.ellalin.desktop.R.string.custom_name_and_code));
        mPrintTemplateEditDialog.setTitleTextColor(color);

        mPrintTemplateEditDialog.setUnitText(getString(com.ellalin.desktop.R.string.name1_hint));
        mPrintTemplateEditDialog.setUnitTextColor(color);
        mPrintTemplateEditDialog.setUnitTextHint(getString(com.ellalin.desktop.R.string.please_input_template_name));

        mPrintTemplateEditDialog.setSecondUnitText(getString(com.ellalin.desktop.R.string.code_hint));
        mPrintTemplateEditDialog.setSecondUnitTextColor(color);
        mPrintTemplateEditDialog.setSecondUnitTextHint(getString(com.ellalin.desktop.R.string.please_input_template_code));
    }

    private void initData() {
        // This object is held for the dialog's life, and okClick writes edits into it before
        // submitting. After a failed submit, the next edit therefore starts from the last
        // confirmed values.
        mPrintTemplate = getArguments().getParcelable("data");
        mPrintApiService = new PrintApiService();

        // The pager always gets exactly one page, built from the template's preview image URL.
        List<PhotoPreview> photoPreviews = convertPrintTempUrl(mPrintTemplate);
        mTvTitle.setText(mPrintTemplate.getTemplateName());
        mTvPrintTemplateCode.setText(mPrintTemplate.getTemplateCode());
        mTvPrintTemplateTag.setText(mPrintTemplate.getTemplateTag());
        // The child fragment manager ties the page fragments to this dialog's lifecycle.
        mVpPrintTemplate.setAdapter(new PrintTemplatePreviewAdapter(getChildFragmentManager(), photoPreviews));
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismiss());
        mRlAddPrintTemplate.setOnClickListener(v -> showEditTextDialog());
        mPrintTemplateEditDialog.setEditTextDialogClick(new DoubleEditTextDialog.EditTextDialogClickListener() {
            @Override
            public void okClick(String content, String secondContent) {
                // An empty name skips both the write-back and the request; the code is not checked
                // and may be empty.
                if (!TextUtils.isEmpty(content)) {
                    mPrintTemplate.setTemplateName(content);
                    mPrintTemplate.setTemplateCode(secondContent);
                    addPrintTemplate();
                }
            }

            @Override
            public void cancelClick() {

            }
        });
    }

    /**
     * A null listener just means a successful save is not reported.
     */
    public void setOnTemplateEditSuccessListener(@Nullable OnTemplateEditSuccessListener onTemplateEditSuccessListener) {
        mOnTemplateEditSuccessListener = onTemplateEditSuccessListener;
    }

    private void showEditTextDialog() {
        mPrintTemplateEditDialog.setContentText(mPrintTemplate.getTemplateName());
        mPrintTemplateEditDialog.setSecondContentText(mPrintTemplate.getTemplateCode());
        mPrintTemplateEditDialog.show();
    }

    private static List<PhotoPreview> convertPrintTempUrl(PrintTemplate printTemplate) {
        List<PhotoPreview> previews = new ArrayList<>();
        PhotoPreview photoPreview = new PhotoPreview();
        photoPreview.setUrlPath(printTemplate.getPreviewImgUrl());
        previews.add(photoPreview);
        return previews;
    }

    /**
     * 新增打印模版
     */
    private void addPrintTemplate() {
        // The loading dialog shown here is dismissed in both callbacks.
        showLoadingDialog();
        // The ID is the shown template's own; name and code are the values okClick has just
        // written.
        String templateID = mPrintTemplate.getTemplateID();
        String templateName = mPrintTemplate.getTemplateName();
        String templateCode = mPrintTemplate.getTemplateCode();
        mPrintApiService.submitEnterprisePrintTemplate(templateID, 1, templateName, templateCode, new OnLiveResponseCallback<PrintTemplate>() {
            @Override
            public void onSuccess(PrintTemplate data) {
                if (mOnTemplateEditSuccessListener != null) {
                    // The listener gets the template returned by the server, not mPrintTemplate.
                    mOnTemplateEditSuccessListener.onTemplateEditSuccess(data);
                }
                dismissLoadingDialog();
                // Only success closes the dialog; on error it stays open so the user can edit and
                // confirm again.
                dismiss();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                dismissLoadingDialog();
                showErrorToast(errCode, errMsg);
            }
        });
    }

    private class PrintTemplatePreviewAdapter extends FragmentStatePagerAdapter {

        private List<PhotoPreview> mPreviewList;

        PrintTemplatePreviewAdapter(FragmentManager fm, List<PhotoPreview> photoPreviewList) {
            super(fm);
            mPreviewList = photoPreviewList;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages; getItem wraps each preview in a
            // ComPrintTemplatePreviewFragment.
            return mPreviewList == null ? 0 : mPreviewList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ComPrintTemplatePreviewFragment.newInstance(mPreviewList.get(position));
        }
    }
}
