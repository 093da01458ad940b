/*
 * Binds each User as a company row, showing its logo in a round image and its enterprise name.
 */
package com.ellalin.desktop.module.forgetpassword.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

import java.util.List;

public class SelectCompanyAdapter extends CommonAdapter<User> {
    public SelectCompanyAdapter(Context context, List<User> datas, int
            LayoutId) {
        super(context, datas, LayoutId);
    }

    @Override
    public void convert(ViewHolder holder, User user) {

        final RoundImageView roundImageView = holder.getView(R.id.iv_forget_password_head);
        final TextView textView = holder.getView(R.id.tv_forget_password_name);
        // An empty logo path first gets the default enterprise image set directly. The loader is
        // still called below, with that same image as its fallback.
        if (TextUtils.isEmpty(user.getLogoImg())) {
            roundImageView.setImageResource(R.drawable.enterprise_default);
        }
        InfinityImageLoader.share().displayUserImage(user.getLogoImg(), roundImageView, R.drawable.enterprise_default);
        textView.setText(user.getEntName());
    }
}
