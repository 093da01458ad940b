/*
 * Callback contract mirroring the platform's activity result parameters: request code, result code
 * and returned intent.
 */
package com.ellalin.desktop.interfaces;

import android.content.Intent;

public interface OnActivityForResult {

    void OnResult(int requestCode, int resultCode, Intent data);

}
