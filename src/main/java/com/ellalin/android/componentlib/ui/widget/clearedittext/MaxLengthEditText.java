/*
 * Limits an edit field's length with a single filter and reports each input that the limit cut
 * short or dropped. setLength installs the filter; until it is called, no limit from this class
 * applies and the listener never fires.
 */
package com.ellalin.android.componentlib.ui.widget.clearedittext;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that keeps at most setLength() characters and tells its listener when an input was cut
 * short.
 */
public class MaxLengthEditText extends AppCompatEditText {

    private OnTextExceedListener mOnTextExceedListener;

    public MaxLengthEditText(Context context) {
        super(context);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxLengthEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the whole filter array, so any filter set earlier, such as the one from
     * android:maxLength, stops applying.
     */
    public void setLength(int maxLength) {
        setFilters(new InputFilter[]{new ExceedFilter(maxLength)});
    }

    public void setOnTextExceedListener(OnTextExceedListener onTextExceedListener) {
        mOnTextExceedListener = onTextExceedListener;
    }

    public interface OnTextExceedListener {
        void onTextExceed();
    }

    /**
     * Same cut as InputFilter.LengthFilter, plus the listener call when something is dropped.
     */
    private class ExceedFilter extends InputFilter.LengthFilter {

        ExceedFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // LengthFilter returns null when the input fits as typed, and otherwise the part it
            // keeps, which may be empty. Example: with max 5 and the field holding "abcd", typing
            // "xy" keeps only "x". A non-null result therefore means input was lost, so the
            // listener runs.
            CharSequence result = super.filter(source, start, end, dest, dstart, dend);
            if (result != null && mOnTextExceedListener != null) {
                mOnTextExceedListener.onTextExceed();
            }
            return result;
        }
    }
}
