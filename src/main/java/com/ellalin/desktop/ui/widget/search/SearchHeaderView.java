/*
 * Builds a search bar header from a layout: optional left and right icons, a clearable search
 * field, and either a back arrow or a cancel label. The two- and three-argument constructors read
 * icons, hint and the back/cancel choice from XML attributes before inflating, so initView can
 * apply them; the one-argument constructor keeps the defaults of no icons and the cancel label.
 * Pressing the keyboard's search action passes the trimmed text to an OnSearchClickListener, and
 * the remaining setters mostly forward to the child views.
 */
package com.ellalin.desktop.ui.widget.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.utils.android.KeyboardUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SearchHeaderView extends RelativeLayout {
    private ImageView mImageBack;
    private ImageView mImageLeft;
    private ImageView mImageRight;
    private TextView mTextCancel;
    private   ClearEditText    mEditSearch;

    /**
     * -1 marks an icon as unset, which makes initView hide that ImageView.
     */
    private int mLeftIcon = -1;
    private int mRightIcon = -1;
    private String mHint;
    @ViewType
    private int mViewType = VIEW_TYPE_CANCEL;

    /**
     * Cancel shows the cancel text and hides the back image; back does the opposite, as applied in
     * changeView.
     */
    private static final int VIEW_TYPE_CANCEL = 0;
    private static final int VIEW_TYPE_BACK = 1;

    /**
     * Source-only annotation that limits setViewType arguments to these constants at lint time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = true, value = {VIEW_TYPE_BACK, VIEW_TYPE_CANCEL})
    private @interface ViewType {
    }

    public SearchHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView(context);
    }

    public SearchHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView(context);
    }

    private void initAttrs(AttributeSet attrs) {
        // Attributes are read by index: 0 is the hint, 1 and 2 the left and right icon resources,
        // 3 the view type; unset icons yield -1, an unset hint null, and an unset view type 0, the
        // cancel type.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchHeaderView);
        mLeftIcon = typedArray.getResourceId(1, -1);
        mRightIcon = typedArray.getResourceId(2, -1);
        mHint = typedArray.getString(0);
        int viewType = typedArray.getInt(3, 0);
        // Values other than 0 and 1 leave mViewType at its default, cancel.
        switch (viewType) {
            case 0:
                mViewType = VIEW_TYPE_CANCEL;
                break;
            case 1:
                mViewType = VIEW_TYPE_BACK;
                break;
        }
        // Called only after all reads, since a recycled TypedArray must not be used again.
        typedArray.recycle();
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_header_search, this);
        mImageBack =   findViewById(R.id.iv_search_back);
        mImageLeft =   findViewById(R.id.iv_search_left_icon);
        mImageRight =   findViewById(R.id.iv_search_right_icon);
        mTextCancel =   findViewById(R.id.tv_search_cancel);
        mEditSearch =   findViewById(R.id.cet_search);
        if (mLeftIcon != -1) {
            mImageLeft.setVisibility(VISIBLE);
            mImageLeft.setImageResource(mLeftIcon);
        } else {
            mImageLeft.setVisibility(GONE);
        }
        if (mRightIcon != -1) {
            mImageRight.setVisibility(VISIBLE);
            mImageRight.setImageResource(mRightIcon);
        } else {
            mImageRight.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(mHint)) {
            mEditSearch.setHint(mHint);
        }
        // A tap re-enables focus and the cursor through setFocus, which ends with clearFocus, so
        // requestFocus has to follow to actually focus the field. This class's setOnClickListener
        // replaces this listener.
        mEditSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus(true);
                mEditSearch.requestFocus();
            }
        });

        // Hides the hint while focused; setOnSearchFocusChangeListener replaces this listener,
        // since a view keeps only one focus listener.
        mEditSearch.setOnFocusChangeListener(new OnFocusHintHiddenImpl());

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /**判断是否是“搜索”键*/
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text is not reported. The emptiness check runs after trim, so
                    // whitespace-only text such as "  " is not reported either.
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        String stringContent = v.getText().toString().trim();
                        if (mOnSearchClickListener != null) {
                            mOnSearchClickListener.onSearchClick(stringContent);
                        }
                    }
                    // Returning true here and below marks every editor action as handled by this
                    // listener, search or not.
                    return true;
                }
                return true;
            }
        });

        // Runs last so the back/cancel choice from initAttrs is applied to the freshly inflated
        // views.
        changeView();
    }

    private void changeView() {
        switch (mViewType) {
            case VIEW_TYPE_BACK:
                mImageBack.setVisibility(VISIBLE);
                mTextCancel.setVisibility(GONE);
                break;
            case VIEW_TYPE_CANCEL:
                mImageBack.setVisibility(GONE);
                mTextCancel.setVisibility(VISIBLE);
                break;
        }
    }

    public void setSelection(int index) {
        mEditSearch.setSelection(index);
    }

    public void showKeyboard() {
        mEditSearch.requestFocus();
        KeyboardUtils.showSoftInput(mEditSearch);
    }

    public EditText getEditText(){
        return mEditSearch;
    }

    public void setViewType(@ViewType int viewType) {
        mViewType = viewType;
        changeView();
    }

    public void setLeftIconImage(int resId) {
        mImageLeft.setImageResource(resId);
    }

    public void setRightIconImage(int resId) {
        mImageRight.setImageResource(resId);
    }

    public Editable getText() {
        return mEditSearch.getText();
    }

    public void setText(String text) {
        mEditSearch.setText(text);
    }

    /**
     * Returns the hint read from attributes, or null if none; setHint changes only the field's
     * hint and leaves this value as it was.
     */
    public String getHint() {
        return mHint;
    }

    public void setHint(String hint) {
        mEditSearch.setHint(hint);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        mImageBack.setOnClickListener(listener);
    }

    public void setOnLeftIconClickListener(OnClickListener listener) {
        mImageLeft.setOnClickListener(listener);
    }

    public void setOnRightIconClickListener(OnClickListener listener) {
        mImageRight.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        mTextCancel.setOnClickListener(listener);
    }

    public void addSearchTextChangedListener(TextWatcher watcher) {
        mEditSearch.addTextChangedListener(watcher);
    }

    public void setOnSearchFocusChangeListener(View.OnFocusChangeListener listener){
        mEditSearch.setOnFocusChangeListener(listener);
    }

    public void setClearContentListener(ClearEditText.ClearContentListener listener) {
        mEditSearch.setClearContentListener(listener);
    }

    /**
     * false makes the field unfocusable and hides the cursor; either way focus is cleared, so a
     * caller wanting focus must request it afterwards, as the field's click listener does.
     */
    public void setFocus(boolean enable) {
        mEditSearch.setCursorVisible(enable);
        mEditSearch.setFocusable(enable);
        mEditSearch.setFocusableInTouchMode(enable);
        mEditSearch.clearFocus();
    }

    /**
     * Routes header clicks to the search field instead of this layout, replacing the listener set
     * in initView, so taps no longer call setFocus or requestFocus unless the new listener does.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mEditSearch.setOnClickListener(listener);
    }

    private OnSearchClickListener mOnSearchClickListener;

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener) {
        mOnSearchClickListener = onSearchClickListener;
    }

    /**
     * Receives the trimmed, non-empty search text when the keyboard search action is pressed.
     */
    public interface OnSearchClickListener {
        void onSearchClick(String content);
    }
}
