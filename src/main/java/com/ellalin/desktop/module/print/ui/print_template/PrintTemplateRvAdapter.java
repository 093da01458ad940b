/*
 * Binds each print template to a preview card. The preview image is loaded through the shared
 * image loader, with a fallback drawable, and the template's name, code and tag are shown as text.
 */
package com.ellalin.desktop.module.print.ui.print_template;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.print.bean.PrintTemplate;

import java.util.List;

public class PrintTemplateRvAdapter extends BaseQuickAdapter<PrintTemplate, BaseViewHolder> {

    private InfinityImageLoader mImageLoader;

    public PrintTemplateRvAdapter(List<PrintTemplate> data) {
        super(R.layout.item_print_template_preview, data);
        // One shared loader instance is taken once and reused for every bound card.
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, PrintTemplate item) {
        String imageUrl = item.getPreviewImgUrl();
        ImageView imageView = helper.getView(R.id.iv_print_template);
        // The fallback drawable is passed in for a preview image that cannot be shown.
        mImageLoader.displayUserImage(imageUrl, imageView, R.drawable.image_bad_default);

        helper.setText(R.id.tv_print_template_name, item.getTemplateName())
                .setText(R.id.tv_print_template_code, item.getTemplateCode())
                .setText(R.id.tv_print_template_tag, item.getTemplateTag());
    }
}
