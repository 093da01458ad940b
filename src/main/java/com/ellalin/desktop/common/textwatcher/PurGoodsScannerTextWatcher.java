/*
 * Barcode-scanner listener for an EditText that reports every text change. When the text ends in a
 * line break, it strips all CR and LF characters, rewrites or clears the field with itself
 * detached, and passes the cleaned code to onScanResult. Any other change is passed through
 * unchanged.
 */
package com.ellalin.desktop.common.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;

/**
 * 扫描枪输入监听：以换行或回车结尾视为一次扫描结束，其余输入也会实时回调
 */
public abstract class PurGoodsScannerTextWatcher extends SimpleTextWatcher {

    private EditText mEditText;

    public PurGoodsScannerTextWatcher(EditText editText) {
        mEditText = editText;
    }

    /**
     * 返回扫描或输入的结果
     * @param result Barcode scanning result
     */
    public abstract void onScanResult(String result);


    @Override
    public void afterTextChanged(Editable s) {
        String result = s.toString();
        // The "\r\n" test is already covered by the "\n" test, but the order does not change the
        // result.
        if (result.endsWith("\n") || result.endsWith("\r") || result.endsWith("\r\n")) {
            // 扫描结束
            String temp = result.replace("\n", "").replace("\r", "").replace("\r\n", "");

            // 暂时移除监听，避免setText时重复回调
            mEditText.removeTextChangedListener(this);
            // Subclasses override clearText to empty the field after each scan instead of showing
            // the code.
            if (clearText()) {
                mEditText.setText("");
            } else {
                mEditText.setText(temp);
                // 将光标移到最后面
                mEditText.setSelection(temp.length());
            }
            mEditText.addTextChangedListener(this);
            // Called after the listener is re-attached, so a setText made inside the callback is
            // watched again.
            onScanResult(temp);
        } else {
            // Both branches forward the text as it is, so partial typing reaches onScanResult on
            // every keystroke.
            if (TextUtils.isEmpty(result)){
                // 将结果返制空
                onScanResult("");
            }else {
                // 记录
                onScanResult(result);
            }
        }
    }

    /**
     * By default the scanned code stays in the field.
     */
    protected boolean clearText(){
        return false;
    }
}
