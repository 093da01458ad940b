/*
 * Binds one banner page by loading its image URL string into the ImageView taken from the item
 * layout.
 */
package com.ellalin.desktop.module.display.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.convenientbanner.holder.Holder;
import com.ellalin.desktop.R;

public class NetWorkImageHolderView extends Holder<String> {

    private Context context;

    public NetWorkImageHolderView(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    private ImageView ivPost;

    @Override
    protected void initView(View itemView) {
        // ivPost is only assigned here, so updateUI depends on this having run for the same item
        // view first.
        ivPost = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(String data) {
        InfinityImageLoader.share().displayUserImage(data, ivPost);
    }
}
