package com.dalnodor.album.common;

/**
 * Told when a picker dialog is closed by one of its buttons.
 */
public interface OnDialogDismissListener {
    void dismiss();
}
