/*
 * Lists print templates with their name, code, tag and preview image, and styles one of them as
 * selected. The selection is mPrintTemplate, set through setPrintTemplate, which redraws every
 * row; convert compares each item to it with equals. Taps on the edit icon are registered as child
 * clicks, so they reach the adapter's child-click listener rather than a handler in this class.
 */
package com.ellalin.desktop.module.print.adapter;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrintTemplate;

import java.util.List;

public class SettingRvTemplateAdapter extends BaseQuickAdapter<PrintTemplate, BaseViewHolder> {

    /**
     * Template shown as selected; null leaves every row unselected.
     */
    private PrintTemplate mPrintTemplate;

    public SettingRvTemplateAdapter(int layoutResId, List<PrintTemplate> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintTemplate item) {
        helper.setText(R.id.tv_setting_print_template_name, item.getTemplateName())
                .setText(R.id.tv_setting_print_template_code, item.getTemplateCode())
                .setText(R.id.tv_setting_print_template_tag, item.getTemplateTag());

        // Uses the template's equals, so a different instance that counts as equal also shows as
        // selected.
        if (item.equals(mPrintTemplate)) {
            // A selected row sets both selection marks to true and gets a primary background,
            // black text and the selected edit icon; the else branch restores each of these, which
            // recycled views need.
            helper.setGone(R.id.iv_setting_selected, true)
                    .setGone(R.id.iv_setting_border_selected, true);
            helper.setBackgroundColor(R.id.rl_setting_template_info, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setTextColor(R.id.tv_setting_print_template_name, ContextCompat.getColor(mContext, R.color.black));
            helper.setTextColor(R.id.tv_setting_print_template_code, ContextCompat.getColor(mContext, R.color.black));
            helper.setTextColor(R.id.tv_setting_print_template_tag, ContextCompat.getColor(mContext, R.color.black));
            helper.setImageResource(R.id.iv_edit_print_template, R.drawable.setting_bianjihei_selection);
        } else {
            helper.setGone(R.id.iv_setting_selected, false)
                    .setGone(R.id.iv_setting_border_selected, false);
            helper.setBackgroundColor(R.id.rl_setting_template_info, ContextCompat.getColor(mContext, R.color.white));
            helper.setTextColor(R.id.tv_setting_print_template_name, ContextCompat.getColor(mContext, R.color.grey_font_primary));
            helper.setTextColor(R.id.tv_setting_print_template_code, ContextCompat.getColor(mContext, R.color.grey_font_primary));
            helper.setTextColor(R.id.tv_setting_print_template_tag, ContextCompat.getColor(mContext, R.color.grey_font_primary));
            helper.setImageResource(R.id.iv_edit_print_template, R.drawable.setting_bianjihei);
        }

        // Registered on every bind so the edit icon's tap reaches the child-click listener with
        // this row's position.
        helper.addOnClickListener(R.id.iv_edit_print_template);

        initTemplateCover(helper, item);
    }

    /**
     * Loads the preview URL into the cover image, passing image_bad_default as the loader's
     * default image.
     */
    private void initTemplateCover(BaseViewHolder helper, PrintTemplate item) {
        ImageView imageView = helper.getView(R.id.iv_setting_print_template);
        String imageUrl = item.getPreviewImgUrl();
        InfinityImageLoader.share().displayUserImage(imageUrl, imageView, R.drawable.image_bad_default);
    }

    /**
     * Stores the selection and redraws all rows, so the previous selection is cleared.
     */
    public void setPrintTemplate(PrintTemplate mPrintTemplate) {
        this.mPrintTemplate = mPrintTemplate;
        notifyDataSetChanged();
    }
}
