/*
 * Builds a list-row widget by inflating a fixed layout into this RelativeLayout, looking up its
 * child views, and then applying styled XML attributes through the same public setters that
 * callers use later. The constructor order matters: views are looked up first, then the text
 * watcher is attached, and only then are attributes applied, since every setter dereferences those
 * child fields. The hint text is shared state between the hint setter and the watcher, which hides
 * the hint while the info text is non-empty and restores it when the text empties. Two divider
 * views, line and lineFill, are coordinated so that showing one hides the other.
 */
package com.ellalin.android.componentlib.ui.widget.commonitemoption;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.R;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;

/**
 * <pre>
 *     desc   : 列表项
 * </pre>
 */

public class CommonItemOption extends RelativeLayout {

    // 左边
    private ImageView leftIcon;
    private TextView itemTitle;

    // 右边
    private ImageView rightIcon;
    private TextView itemOptionInfo;
    /**
     * Last hint given to setItemOptionInfoHintTitle; the watcher reapplies it whenever the info
     * text becomes empty, because the watcher clears the hint while text is present.
     */
    private CharSequence mRightTextHint;

    private View line;
    private View lineFill;
    private RelativeLayout rl_commonItemOption;
    private ImageView mIvInfoIcon;

    public CommonItemOption(Context context) {
        this(context, null, 0);
    }

    public CommonItemOption(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonItemOption(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because findViewById only finds the children once
        // the layout has been attached to this view.
        View.inflate(context, R.layout.layout_common_item_option, this);
        initViews();
        initListener();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemOption, defStyleAttr, 0);
        boolean leftIconVisible = typedArray.getBoolean(R.styleable.CommonItemOption_leftIconVisible, true);
        boolean infoIconVisible = typedArray.getBoolean(R.styleable.CommonItemOption_infoIconVisible, false);
        boolean rightIconVisible = typedArray.getBoolean(R.styleable.CommonItemOption_rightIconVisible, true);
        boolean itemOptionInfoVisible = typedArray.getBoolean(R.styleable.CommonItemOption_itemInfoVisible, true);
        boolean lineVisible = typedArray.getBoolean(R.styleable.CommonItemOption_lineVisible, false);
        boolean rl_lineFill = typedArray.getBoolean(R.styleable.CommonItemOption_lineFillVisible, false);

        String titleText = typedArray.getString(R.styleable.CommonItemOption_titleText);
        String optionText = typedArray.getString(R.styleable.CommonItemOption_infoText);
        int leftIconSrc = typedArray.getResourceId(R.styleable.CommonItemOption_leftIconSrc, R.drawable.image_bad_default);
        // getDimension returns its default unchanged, so the fallback 18 is used as 18 pixels, not
        // density-scaled.
        float leftIconSize = typedArray.getDimension(R.styleable.CommonItemOption_leftIconSize, 18);

        int infoIconResrouce = typedArray.getResourceId(R.styleable.CommonItemOption_infoIconSrc, R.drawable.image_bad_default);
        int rightIconRsrouce = typedArray.getResourceId(R.styleable.CommonItemOption_rightIconSrc, R.drawable.next_default);
        // Read in pixels and used as the fallback for both text sizes; the size setters apply it
        // with COMPLEX_UNIT_PX, so it is not scaled a second time.
        float defaultTextSize = context.getResources().getDimension(R.dimen.normal_content_text_size);
        float titleTextSize = typedArray.getDimension(R.styleable.CommonItemOption_titleSize, defaultTextSize);
        float infoTextSize = typedArray.getDimension(R.styleable.CommonItemOption_infoSize, defaultTextSize);
        int infoColor = typedArray.getColor(R.styleable.CommonItemOption_infoTextColor, context.getResources().getColor(R.color.grey_font_primary));
        int titleColor = typedArray.getColor(R.styleable.CommonItemOption_titleColor, context.getResources().getColor(R.color.grey_4D4D4D));
        String hintString = typedArray.getString(R.styleable.CommonItemOption_infoHint);
        int hintColor = typedArray.getColor(R.styleable.CommonItemOption_infoHintColor, context.getResources().getColor(R.color.grey_AAAAAA));
        // All attribute reads finish before recycle; the array must not be touched after this.
        typedArray.recycle();
        // Despite the "Gone" names, these setters take true to show the view and false to collapse
        // it with GONE.
        setLeftIconGone(leftIconVisible);
        setInfoIconGone(infoIconVisible);
        setRightIconGone(rightIconVisible);
        setLineGone(lineVisible);
        // Runs after setLineGone, so if both attributes are true, lineFill ends up shown and line
        // hidden.
        setLineFillGone(rl_lineFill);
        setItemTitle(titleText);
        setItemOptionInfoTitle(optionText);

        setLeftIconSize(leftIconSize);
        setLeftIconResource(leftIconSrc);
        setInfoIconResource(infoIconResrouce);
        setRightIconResource(rightIconRsrouce);
        setItemOptionInfoGone(itemOptionInfoVisible);
        setInfoTextColor(infoColor);
        setTitleTextColor(titleColor);
        setInfoHintColor(hintColor);
        // The watcher already fired when the info text was set above, while the stored hint was
        // still null, so the hint is applied directly here; from now on the watcher restores it
        // each time the text empties.
        setItemOptionInfoHintTitle(hintString);
        setTitleTextSize(titleTextSize);
        setInfoTextSize(infoTextSize);
    }

    // ------------左边-------------

    public void setLeftIconVisibility(boolean visibility) {
        // The Visibility setters use INVISIBLE, which keeps the view's space in the row, while the
        // Gone setters below use GONE, which removes it from layout.
        leftIcon.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setItemTitleVisibility(boolean visibility) {
        itemTitle.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setRightIconVisibility(boolean visibility) {
        rightIcon.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setItemOptionInfoVisibility(boolean visibility) {
        itemOptionInfo.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setLeftIconGone(boolean isVisibility) {
        leftIcon.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setItemTitleGone(boolean isVisibility) {
        itemTitle.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setInfoIconGone(boolean visibility) {
        mIvInfoIcon.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightIconGone(boolean isVisibility) {
        rightIcon.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    public void setItemOptionInfoGone(boolean isVisibility) {
        itemOptionInfo.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    /**
     * Showing line forces lineFill to GONE; hiding line leaves lineFill as it was.
     */
    public void setLineGone(boolean isVisibility) {
        if (isVisibility) {
            line.setVisibility(VISIBLE);
            lineFill.setVisibility(GONE);
        } else {
            line.setVisibility(GONE);
        }
    }

    /**
     * Mirror of setLineGone: showing lineFill forces line to GONE; hiding lineFill leaves line as
     * it was.
     */
    public void setLineFillGone(boolean isVisibility) {
        if (isVisibility) {
            lineFill.setVisibility(VISIBLE);
            line.setVisibility(GONE);
        } else {
            lineFill.setVisibility(GONE);
        }
    }

    public void setLeftIconResource(int iconId) {
        leftIcon.setImageResource(iconId);
    }

    public void setLeftIconResource(Bitmap iconId) {
        leftIcon.setImageBitmap(iconId);
    }

    public void setLeftIconSize(float size) {

        // Fractional pixels are truncated, e.g. 18.9 becomes 18.
        int newSize = (int) size;
        // The layout must place leftIcon inside a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIcon.getLayoutParams();
        if (layoutParams == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newSize, newSize);
            leftIcon.setLayoutParams(params);
        } else {
            // Changing the existing params in place does not by itself trigger a new layout pass,
            // so requestLayout is needed.
            layoutParams.height = newSize;
            layoutParams.width = newSize;
            leftIcon.requestLayout();
        }
    }

    private void setInfoIconResource(int infoIconRsrouce) {
        mIvInfoIcon.setImageResource(infoIconRsrouce);
    }

    public void setItemTitle(String title) {
        itemTitle.setText(title);
    }

    public void setItemOptionInfoTitle(String info) {
        itemOptionInfo.setText(info);
    }

    public void setItemOptionInfoTitle(int resId) {
        itemOptionInfo.setText(resId);
    }

    public void setInfoTextSize(float size) {
        // The size is taken in pixels, matching values read with getDimension; passing a dp or sp
        // number here would render it too small on dense screens.
        itemOptionInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitleTextSize(float size) {
        itemTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The argument is passed straight to setTextColor, so it must be a resolved color value, not a
     * color resource id.
     */
    public void setItemOptionInfoColor(int resId) {
        itemOptionInfo.setTextColor(resId);
    }

    // ------------右边-------------

    public void setRightIconResource(int iconId) {
        rightIcon.setImageResource(iconId);
    }

    public void setRightIconResource(Bitmap iconId) {
        rightIcon.setImageBitmap(iconId);
    }

    public void setOnItemOptionListener(View.OnClickListener onItemOptionListener) {
        // The listener goes on the inner rl_commonItemOption view, not on this outer layout.
        rl_commonItemOption.setOnClickListener(onItemOptionListener);
    }

    public void setInfoTextColor(int color) {
        itemOptionInfo.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        itemTitle.setTextColor(color);
    }

    public void setInfoHintColor(int color) {
        itemOptionInfo.setHintTextColor(color);
    }

    public void setItemOptionInfoHintTitle(String info) {
        // Stored as well as applied so that the watcher can restore it later.
        this.mRightTextHint = info;
        itemOptionInfo.setHint(info);
    }

    public void setItemOptionInfoHintTitle(int resId) {
        // Resolves the string first so the stored hint matches what is shown.
        setItemOptionInfoHintTitle(getResources().getString(resId));
    }


    private void initListener() {
        itemOptionInfo.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // isEmpty covers both null and zero-length text, so clearing the text with either
                // brings the hint back.
                if (TextUtils.isEmpty(s)) {
                    itemOptionInfo.setHint(mRightTextHint);
                } else {
                    itemOptionInfo.setHint(null);
                }
            }
        });
    }

    public void setItemOptionInfoEllipsize(TextUtils.TruncateAt atTruncateStart) {
        itemOptionInfo.setEllipsize(atTruncateStart);
    }

    /**
     * Every id must exist in layout_common_item_option; a missing one leaves its field null and
     * later setter calls throw NullPointerException.
     */
    private void initViews() {
        leftIcon = findViewById(R.id.iv_leftIcon);
        itemTitle = findViewById(R.id.tv_commonItemOptionTitle);
        rightIcon = findViewById(R.id.iv_rightIcon);
        mIvInfoIcon = findViewById(R.id.iv_info_icon);
        itemOptionInfo = findViewById(R.id.tv_commonItemOptionInfo);
        line = findViewById(R.id.line);
        lineFill = findViewById(R.id.line_fill);
        rl_commonItemOption = findViewById(R.id.rl_commonItemOption);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getItemTitle() {
        return itemTitle;
    }

    /**
     * The int overload treats the argument as a string resource id.
     */
    public void setItemTitle(int itemTitle) {
        this.itemTitle.setText(itemTitle);
    }

    public ImageView getInfoIconView() {
        return mIvInfoIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public RelativeLayout getRl_commonItemOption() {
        return rl_commonItemOption;
    }

    /**
     * Calling setHint directly on the returned view does not update the stored hint, so the
     * watcher will later put back the value last set through setItemOptionInfoHintTitle.
     */
    public TextView getItemOptionInfo() {
        return itemOptionInfo;
    }
}
