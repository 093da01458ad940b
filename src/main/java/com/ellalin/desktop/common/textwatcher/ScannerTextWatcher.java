/*
 * Reports barcode scans from an EditText to onScanResult only when a line break ends the text or
 * when the field becomes empty; partial input is not reported. A finished scan has its CR and LF
 * characters stripped, and the field is rewritten or cleared with the watcher detached.
 */
package com.ellalin.desktop.common.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;

/**
 * 扫描枪输入监听：以换行或回车结尾视为一次扫描结束
 */
public abstract class ScannerTextWatcher extends SimpleTextWatcher {

    private EditText mEditText;

    public ScannerTextWatcher(EditText editText) {
        mEditText = editText;
    }


    /**
     * 扫描枪扫描结束，返回扫描的结果
     * @param result Barcode scanning result
     */
    public abstract void onScanResult(String result);


    @Override
    public void afterTextChanged(Editable s) {
        String result = s.toString();
        if (result.endsWith("\n") || result.endsWith("\r") || result.endsWith("\r\n")) {
            // 扫描结束
            String temp = result.replace("\n", "").replace("\r", "").replace("\r\n", "");

            // 暂时移除监听，避免setText时重复回调
            mEditText.removeTextChangedListener(this);
            // With the listener detached, clearing the field here does not fire an extra
            // empty-result callback ahead of the scanned code.
            if (clearText()) {
                mEditText.setText("");
            } else {
                mEditText.setText(temp);
                // 将光标移到最后面
                mEditText.setSelection(temp.length());
            }
            mEditText.addTextChangedListener(this);
            // Runs after re-attaching, so the callback sees the watcher active again.
            onScanResult(temp);
        } else {
            // 未结束时不给通知
            if (TextUtils.isEmpty(result)){
                // 将结果返制空
                onScanResult(result);
            }
        }
    }

    /**
     * By default the scanned code stays in the field, with the cursor at its end.
     */
    protected boolean clearText(){
        return false;
    }
}
