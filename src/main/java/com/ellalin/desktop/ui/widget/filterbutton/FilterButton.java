/*
 * Shows a filter control made of an icon and a label inflated from a layout, whose look switches
 * between a selected and a normal style. The four setters only store drawable and color resource
 * IDs and nothing is redrawn then; setEnabled later resolves the chosen color and applies it, with
 * the chosen background, to the label, the root and the icon tint.
 */
package com.ellalin.desktop.ui.widget.filterbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.ellalin.desktop.R;

public class FilterButton extends LinearLayout {

    private LinearLayout mViewRoot;
    private ImageView mIVIcon;
    private TextView mTVFilter;
    private Context mContext;

    /**
     * These are resource IDs, not resolved values: the drawables become the root background and
     * the colors are looked up through the context only inside setEnabled.
     */
    private int mDrawableSelectedIconID = R.drawable.bg_stroke_oval_primary;
    private int mDrawableNormalIconID = R.drawable.bg_stroke_oval;
    private int mSelectedColor = R.color.black_lighter;
    private int mNormalColor = R.color.grey_font_primary;

    public FilterButton(Context context) {
        this(context, null);
    }

    public FilterButton(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilterButton(Context context,final AttributeSet attrs, final int defStyleAttr){
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        // Kept so setEnabled can resolve color resources later.
        mContext = context;
        inflate(context, R.layout.layout_filter_button,this);
        mViewRoot = findViewById(R.id.ll_root);
        mIVIcon = findViewById(R.id.iv_icon);
        mTVFilter = findViewById(R.id.tv_filter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        int drawableIconID;
        int color;
        // true picks the selected drawable and color, false the normal pair; the one resolved
        // color tints both the label and the icon so they match.
        if(enabled){
            drawableIconID = mDrawableSelectedIconID;
            color = ContextCompat.getColor(mContext, mSelectedColor);
        }else{
            drawableIconID = mDrawableNormalIconID;
            color = ContextCompat.getColor(mContext, mNormalColor);

        }
        mTVFilter.setTextColor(color);
        mViewRoot.setBackgroundResource(drawableIconID);
        ImageViewCompat.setImageTintList(mIVIcon, ColorStateList.valueOf(color));
    }


    /**
     * Takes effect at the next setEnabled call, not immediately.
     */
    public void setSelectedDrawable(final int drawableIconID) {
        mDrawableSelectedIconID = drawableIconID;
    }

    public void setNormalDrawable(final int drawableIconID) {
        mDrawableNormalIconID = drawableIconID;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
}
