/*
 * Renders each enterprise User as a row with its name and logo, using a default enterprise image
 * when the logo URL is empty. The last row's bottom area gets no left inset.
 */
package com.ellalin.desktop.module.login.ui.loginentselect;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

import java.util.List;

public class RlLoginEntSelectAdapter extends CommonAdapter<User> {

    public RlLoginEntSelectAdapter(Context context, List<User> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, User loginUser) {
        RoundImageView entHeadIV = viewHolder.getView(R.id.iv_ent_head);
        TextView entNameTV = viewHolder.getView(R.id.tv_ent_name);
        RelativeLayout bottomRlayout = viewHolder.getView(R.id.rl_view_bottom);

        entNameTV.setText(loginUser.getEntName());
        // Clearing the image first keeps a logo from an earlier bound User from showing while the
        // new one loads.
        entHeadIV.setImageDrawable(null);
        if (TextUtils.isEmpty(loginUser.getLogoImg())) {
            entHeadIV.setImageResource(R.drawable.enterprise_default);
        } else {
            InfinityImageLoader.share().displayUserImage(loginUser.getLogoImg(), entHeadIV, R.drawable.enterprise_default);
        }

        // The cast needs the row's parent to supply margin layout params. With three rows,
        // positions 0 and 1 get a 12dp left margin and position 2 gets none. Both branches set the
        // margins explicitly, so whatever margin the view held before is always overwritten.
        ViewGroup.MarginLayoutParams  bottomParams = (ViewGroup.MarginLayoutParams ) bottomRlayout.getLayoutParams();
        if (mDatas.size() - 1 == viewHolder.getPosition()) {
            bottomParams.setMargins(0,0,0,0);
            bottomRlayout.setLayoutParams(bottomParams);
        } else {
            bottomParams.setMargins(DensityUtils.dp2px(mContext, 12),0,0,0);
            bottomRlayout.setLayoutParams(bottomParams);
        }
    }
}
