/*
 * Caps an EditText's content at maxCount, as measured by StringUtils.calculate2Length, or not at
 * all when maxCount is -1. beforeTextChanged predicts where the cursor should sit after the edit.
 * afterTextChanged, with itself detached, cuts the text through StringUtils.cutString when it is
 * over the cap, then places the cursor at that predicted spot, clamped to the new length.
 * Subclasses hook in through the three Oper methods, which run after the built-in handling;
 * afterTextChangedOper is skipped once the EditText has been collected.
 */
package com.ellalin.desktop.common.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ellalin.desktop.utils.StringUtils;

import java.lang.ref.WeakReference;

public class WordsLimitTextWatcher implements TextWatcher {

    /**
     * The last text seen in afterTextChanged, kept for subclasses.
     */
    protected String editString;
    protected long maxCount = 60; //-1表示没有限制
    protected final WeakReference<EditText> mEditTextWeakReference;
    private int mStart;

    /**
     * 直接创建文本输入监听器，默认输入框总长度限制为60
     */
    public WordsLimitTextWatcher(EditText editText) {
        mEditTextWeakReference = new WeakReference<>(editText);
    }

    /**
     * 直接创建文本输入监听器
     *
     * @param maxCount is words length
     */
    public WordsLimitTextWatcher(EditText editText,long maxCount) {
        mEditTextWeakReference = new WeakReference<>(editText);
        this.maxCount = maxCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Deletion: the cursor stays where the removed range began; for example, deleting 3
        // characters at 5 gives 5.
        if (count - after > 0) {
            // 删除字符
            mStart = start;
        } else if (count == after) {
            // 等长替换
            mStart = start + 1;
        } else {// 插入字符：光标位置加上新增的字符个数
            // Insertion: typing 2 characters at 10 gives 12, clamped to maxCount so the cursor
            // never lands past the cut text.
            mStart = start + (after - count);
            if (maxCount != -1 && mStart > maxCount) {
                mStart = (int) maxCount;
            }
        }

        beforeTextChangedOper(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onTextChangedOper(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText = mEditTextWeakReference.get();
        if (editText == null) {
            return;
        }

        editString = s.toString();

        editText.removeTextChangedListener(this);// 取消文本监听器
        if (maxCount != -1) {
            // Length as measured by StringUtils.calculate2Length rather than by String.length.
            long upToNowLength = StringUtils.calculate2Length(editString);
            // 如果当前输入内容的长度大于标准长度
            if (upToNowLength > maxCount) {
                try {
                    // 获取截取后的字串
                    s = (Editable) StringUtils.cutString(s, maxCount);

                    // resetSel
                    if (mStart >= s.length()) {
                        // Keeps the predicted cursor within the cut text so setSelection gets a
                        // valid index.
                        mStart = s.length();
                    }

                    // 处理文本
                    editText.setText(s);
                    editText.setSelection(mStart);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        editText.addTextChangedListener(this);// 布置文本监听器

        // Receives the cut text when a cut happened, otherwise the original Editable.
        afterTextChangedOper(s);
    }

    public long getMaxCount() {
        return maxCount;
    }

    public void beforeTextChangedOper(CharSequence s, int start, int count, int after) {
    }

    public void onTextChangedOper(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChangedOper(Editable s) {
    }


}
