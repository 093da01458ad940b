/*
 * Reformats an EditText while the user types, so that it holds a comma-grouped number with capped
 * integer and decimal digits. beforeTextChanged records the old text and how far the cursor sits
 * from its end. afterTextChanged fixes leading zeros and dots, splits at the first dot, truncates
 * the integer part to the digit cap and the fraction to mDigit, and re-inserts commas through
 * addComma. It writes the text back with itself detached so it is not re-entered, puts the cursor
 * back at the same distance from the end, and reports the comma-free value to an optional
 * listener. The EditText is held weakly, so both callbacks stop working once it is collected.
 */
package com.ellalin.desktop.common.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ellalin.desktop.common.utils.NumberUtils;

import java.lang.ref.WeakReference;

public class MoneyTextWatcher implements TextWatcher {

    /**
     * Maximum number of decimal places kept after the dot.
     */
    private int mDigit = 2;
    /**
     * Maximum number of integer digits; a leading minus sign is allowed one extra character in
     * afterTextChanged.
     */
    private int mMaxAmountDigit = 9;

    // 记录原始字符串
    private String mOrginStr;
    // 原始字符串长度
    private int mOrginLength;

    // 原始光标位置
    private int mOrginCursorIndex;

    private int mMaxSelectionPos;

    private int mMaxIntegerSelectionPos;

    private final WeakReference<EditText> mEditTextWeakReference;

    /**
     * Distance from the cursor to the end of the old text; keeping this distance puts the cursor
     * back in place after commas shift the length.
     */
    private int mOffset;

    public MoneyTextWatcher(EditText editText) {
        mEditTextWeakReference = new WeakReference<>(editText);
        // For example, 9 integer digits and 2 decimals give 9 + 2 + (9/3 - 1) + 1 = 14 characters,
        // for example "123,456,789.12".
        mMaxSelectionPos = mMaxAmountDigit + mDigit + (mMaxAmountDigit / 3 -1)  + 1;// 整数位 + 逗号 + 小数点 + 小数位
        mMaxIntegerSelectionPos = mMaxAmountDigit + (mMaxAmountDigit / 3 -1);// 整数位 + 逗号
    }

    public MoneyTextWatcher(EditText editText,int maxAmountDigit,int digit) {
        mEditTextWeakReference = new WeakReference<>(editText);
        mDigit = digit;
        mMaxAmountDigit = maxAmountDigit;
        mMaxSelectionPos = mMaxAmountDigit + mDigit + (mMaxAmountDigit / 3 -1)  + 1;// 整数位 + 逗号 + 小数点 + 小数位
        mMaxIntegerSelectionPos = mMaxAmountDigit + (mMaxAmountDigit / 3 -1);// 整数位 + 逗号
    }





    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 记录原始字符串
        mOrginStr = s.toString();
        // 获取原始字符串的长度
        mOrginLength = mOrginStr.length();

        EditText editText = mEditTextWeakReference.get();
        if (editText == null) {
            return;
        }

        // 获取光标当前位置
        mOrginCursorIndex = editText.getSelectionStart();
        // For example, old text "1,234" with the cursor at index 2 gives an offset of 3.
        mOffset = mOrginLength - mOrginCursorIndex;
    }



    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        EditText editText = mEditTextWeakReference.get();
        if (editText == null) {
            return;
        }

        // 获取光标位置
        int slectionStart = editText.getSelectionStart();

        String orgin = s.toString();
        // 设置最大位数
        int maxDigit = mMaxAmountDigit;
        // The minus sign takes one place in the later substring(0, maxDigit), so the cap grows by
        // one; it is skipped at Integer.MAX_VALUE to avoid overflow.
        if(orgin.startsWith("-") && maxDigit < Integer.MAX_VALUE){
            maxDigit = maxDigit + 1;
        }
        // 以0开头时后面必须是小数点，否则清空；以小数点开头时补0
        if(orgin.length() >= 2) {
            String one = orgin.substring(0,1);
            String two = orgin.substring(1,2);
            // "05" clears the field, "0.5" is kept, and a lone "0" never reaches here because its
            // length is below 2.
            if("0".equals(one)) {
                orgin = ".".equals(two) ? orgin : "";
            } else if(".".equals(one)) {
                // ".5" becomes "0.5".
                orgin = "0" + NumberUtils.delComma(orgin);
            }
        }

        // 取消文本监听器
        editText.removeTextChangedListener(this);

        // 查找小数点的位置
        int posDot = orgin.indexOf(".");
        // 获取第一个小数点后面的字符数（无小数点时为总长度）
        int afterDotLength = orgin.length() - (posDot + 1);

        // 小数点后有字符，或不存在小数点
        if (afterDotLength > 0) {
            // With no dot, posDot is -1, so afterDotLength equals the full length and any
            // non-empty text lands here; empty text skips both branches and is written back
            // unchanged.
            String[] orginFormat = orgin.split("\\.");

            // 存在小数部分
            if(orginFormat.length > 1) {
                String numInt = orginFormat[0];
                String numDecimal = orginFormat[1];

                // afterDotLength counts everything after the first dot; with mDigit 2, "1.234"
                // keeps "23" and becomes "1.23".
                if (afterDotLength > mDigit) {// 超过小数限制位数

                    // 小数
                    String decimal = numDecimal.substring(0, mDigit);
                    // 整数
                    String integer = NumberUtils.delComma(numInt);
                    // 小数
                    decimal = NumberUtils.delComma(decimal);

                    int length = integer.length();
                    // For example, with maxDigit 9, "1234567890.123" is cut to "123456789" before
                    // commas are added.
                    integer = length < maxDigit ? integer : integer.substring(0, maxDigit);
                    // 添加逗号
                    integer = addComma(integer);
                    orgin = integer + "." + decimal;
                } else {// 小数位数未超过限制，只限制整数位数

                    String integer = NumberUtils.delComma(numInt);

                    int length = integer.length();
                    // The fraction is kept as typed here because it already fits within mDigit.
                    integer = length <=  maxDigit ? integer : integer.substring(0, maxDigit);
                    // 添加逗号
                    integer = addComma(integer);
                    orgin = integer + "." + numDecimal;
                }
            }else {// 不存在小数位数
                String integer = NumberUtils.delComma(orginFormat[0]);
                int length = integer.length();
                integer = length <=  maxDigit ? integer : integer.substring(0, maxDigit);
                // 添加逗号
                integer = addComma(integer);
                orgin = integer;
            }

        } else if (afterDotLength == 0) {// 刚出现小数点
            if (posDot != -1) {
                // 获取去除逗号的字符串
                String integer = NumberUtils.delComma(orgin);

                if (integer.length() > maxDigit) {// 超过规定位数字，必须截取
                    // Turns the digit just past the cap into the dot. With maxDigit 3, "12345."
                    // becomes "1234" and then "123.", dropping the rest.
                    integer = integer.substring(0, maxDigit + 1);
                    // 用stringBuffer来插入一个".",并截取出去多出来的一位
                    StringBuffer buffer = new StringBuffer(integer);
                    buffer.replace(maxDigit, maxDigit + 1, ".");
                    integer = buffer.toString();
                }
                // 获取添加逗号的字符串
                integer = addComma(integer);
                // addComma keeps a trailing dot, so "1234." becomes "1,234.".
                orgin = integer;
            }
        }

        // The listener is detached at this point, so this setText does not call afterTextChanged
        // again.
        editText.setText(orgin);

        // 获取编辑后的totalLength
        int totalLength = orgin.length();

        // An offset of 0 means the cursor was at the end, and it stays at the end.
        if (mOffset != 0) {
            // 光标位置
            int idx = slectionStart >= mOrginLength ? mOrginLength - 1 : slectionStart;
            // 处理逗号偏移
            if (",".equals(String.valueOf(mOrginStr.charAt(idx)))) {
                // Checks the old text at the new cursor index; a comma there moves the cursor one
                // more place left.
                mOffset++;
            }

            // When the cursor already sits at the end of the new text, it stays there.
            if (slectionStart == totalLength) {
                mOffset = 0;
            }
        }

        if (mOnTextChangeListener != null) {
            // The listener gets the value without commas, so "1,234.5" is reported as "1234.5".
            mOnTextChangeListener.onChange(NumberUtils.delComma(orgin));
        }

        // Clamps the cursor to the range 0..totalLength; for example, total 5 with offset 7 gives
        // 0.
        int selection = totalLength - mOffset >=  0 ? totalLength - mOffset : 0;
        editText.setSelection( selection <= totalLength ? selection : totalLength);

        // 布置文本监听器
        editText.addTextChangedListener(this);
    }

    /**
     * 添加逗号
     * @param orgin input origin value
     */
    public String addComma(String orgin) {
        // Only a minus sign at index 0 is kept; any other minus sign is dropped by replaceAll
        // below.
        int indexOf = orgin.indexOf("-");
        String leftFlag = "";
        if(indexOf == 0){
            leftFlag = "-";
        }
        // 移除-号
        String noComma = orgin.replaceAll("-", "");
        String right = ".";
        // "1234.5" gives "1234" and ".5", and "1234." gives "1234" and ".". A bare "." splits into
        // an empty array, so right becomes "".
        if(noComma.contains(".")) {
            String[] split = noComma.split("\\.");
            if(split.length > 0) {
                noComma = split[0];
                right = split.length == 2 ? ("." + split[1]) : ".";
            } else {
                right = "";
            }
        } else {
            right = "";
        }

        // Reversing makes groups of three count from the units digit: "1234567" becomes "7654321",
        // then "765,432,1", then "1,234,567" once reversed back.
        String orginTemp = new StringBuilder(noComma).reverse().toString();

        // 处理字符串逗号
        String tempString = "";
        // Exits through the break once a group would run past the end. With six digits the last
        // pass appends "", leaving a trailing comma that is trimmed below.
        for (int i = 0; i < orginTemp.length(); i++) {
            int start = i * 3;
            int end = i * 3 + 3;
            if (end > orginTemp.length()) {
                tempString = tempString + orginTemp.substring(start, orginTemp.length());
                break;
            }
            tempString = tempString + (orginTemp.substring(start, end) + ",");
        }
        if (tempString.endsWith(",")) {
            tempString = tempString.substring(0, tempString.length() - 1);
        }
        // 添加逗号
        return leftFlag + new StringBuilder(tempString).reverse().toString() + right;
    }

    public interface onTextChangeListener {
        /**
         * 当输入文本改变
         *
         * @param input text input in edit text
         */
        void onChange(String input);
    }

    private onTextChangeListener mOnTextChangeListener;

    public void setOnTextChangeListener(onTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }


    /**
     * 设置小数位
     * @param digit 小数位数
     */
    public void setDigit(int digit) {
        // Only affects truncation in later edits; the selection limits computed in the constructor
        // are not recalculated.
        mDigit = digit;
    }

}
