/*
 * Binds each User to a row, loading its head image into iv_head_img through the shared image
 * loader and putting its phone number in tv_phone.
 */
package com.ellalin.desktop.module.login.ui.widget;

import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

import java.util.List;

public class RecentUserLoginListAdapter extends BaseQuickAdapter<User, BaseViewHolder> {
    public RecentUserLoginListAdapter(int layoutResId, List<User> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, User item) {
        // Unlike the enterprise adapters, this call passes no default drawable to the image
        // loader.
        InfinityImageLoader.share().displayUserImage(item.getHeadImg(),helper.<ImageView>getView(R.id.iv_head_img));
        helper.setText(R.id.tv_phone, item.getPhone());
    }
}
