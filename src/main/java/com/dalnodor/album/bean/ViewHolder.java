package com.dalnodor.album.bean;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 说明：相册格子的控件: the picture, its check mark and the check mark's tap area.
 */
public class ViewHolder {
    public ImageView iv;
    public ImageView checkBox;
    public RelativeLayout check_rl;
}
