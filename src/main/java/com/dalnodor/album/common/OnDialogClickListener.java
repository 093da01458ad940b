/*
 * Click handler for dialog buttons: it dismisses the CamDialogPlus set through setDialog, if any,
 * then calls onDialogClick, which notifies the dismiss listener passed to the first constructor.
 * setDialog must be called before the click for the dialog to close.
 */
package com.dalnodor.album.common;

import android.content.Context;
import android.view.View;

import com.dalnodor.album.activity.CamTakePhotoOption;
import com.dalnodor.album.view.dialogplus.CamDialogPlus;

public class OnDialogClickListener implements View.OnClickListener {

	private OnDialogDismissListener onDismiss;
	private CamDialogPlus dialog;

	public OnDialogClickListener(Context context, OnDialogDismissListener onDismiss) {
		this.onDismiss = onDismiss;
	}

	public OnDialogClickListener(Context context, CamTakePhotoOption takePhotoOption,
										  PhotoResultCallBack callBack) {
	}

	public void setDialog(CamDialogPlus dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		onDialogClick();
	}

	public void onDialogClick() {
		if (onDismiss != null) {
			onDismiss.dismiss();
		}
	}

}
