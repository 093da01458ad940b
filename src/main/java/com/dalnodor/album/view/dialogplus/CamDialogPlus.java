package com.dalnodor.album.view.dialogplus;

import android.app.Dialog;
import android.content.Context;

/**
 * 说明：选图方式弹窗 (camera or album). Its buttons close it through OnDialogClickListener.
 */
public class CamDialogPlus extends Dialog {

    public CamDialogPlus(Context context) {
        super(context);
    }
}
