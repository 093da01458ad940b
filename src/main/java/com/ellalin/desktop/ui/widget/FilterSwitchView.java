/*
 * Filter tab showing a name, a current value, an arrow icon and an optional clear icon. Tapping
 * the tab toggles between an open and a closed look. toggle picks setCheckedTheme or
 * setDefaultTheme from isChecked. These swap the arrow drawable and background, show or dismiss a
 * popup bound with bindDialog, and then report the new state to OnSwitchStateChangeListener. The
 * popup's own dismiss listener returns the tab to the closed look however the popup closes.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ellalin.desktop.R;
import com.dalnodor.album.widget.NPopupWindow;

/**
 * 筛选开关的tab，switch
 */
public class FilterSwitchView extends RelativeLayout {

    private LinearLayout mLLSwitch;
    private TextView mTVSwitchName;
    private TextView mTVSwitchValue;
    private ImageView mIVSwitch;
    /**
     * True while the tab is in its open look. setChecked changes only this flag, so the visible
     * look stays as it is until the next toggle or theme call.
     */
    private boolean isChecked;
    private PopupWindow mDialog;
    private ImageView mIVClear;

    /**
     * Arrow drawables for the closed and open looks. The color setters replace them with tinted
     * copies.
     */
    private Drawable mDefaultDrawable;
    private Drawable mCheckedDrawable;
    private int mDefaultBg = R.drawable.bg_stroke_oval;
    private int mCheckedBg = R.drawable.bg_stroke_oval_rectangle_gray;

    private OnSwitchStateChangeListener onSwitchStateChangeListener;

    public FilterSwitchView(Context context) {
        this(context, null);
    }

    public FilterSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.layout_filter_switch, this);

        mLLSwitch = findViewById(R.id.ll_switch);
        mTVSwitchName = findViewById(R.id.tv_switch_name);
        mTVSwitchValue = findViewById(R.id.tv_switch_value);
        mIVSwitch = findViewById(R.id.iv_switch);
        mIVClear = findViewById(R.id.iv_clear);

        mDefaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.workbench_down_default);
        mCheckedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.workbench_up_default);

        // The whole name/value area acts as the toggle.
        mLLSwitch.setOnClickListener(v -> {
            toggle();
        });
    }

    public void setSwitchNameTextColor(int color) {
        mTVSwitchName.setTextColor(color);
    }

    public void setSwitchName(String switchName) {
        mTVSwitchName.setText(switchName);
    }

    public void setSwitchName(int resId) {
        mTVSwitchName.setText(resId);
    }

    public void setSwitchValue(String switchValue) {
        mTVSwitchValue.setText(switchValue);
    }

    public String getSwitchValue() {
        return mTVSwitchValue.getText().toString();
    }

    public TextView getTvSwitch() {
        return mTVSwitchValue;
    }

    public void setSwitchValue(int resId) {
        mTVSwitchValue.setText(resId);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setClearVisibility(boolean visibility) {
        mIVClear.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setOnClearClickListener(OnClickListener listener) {
        mIVClear.setOnClickListener(listener);
    }

    /**
     * color is a color resource id, resolved through ContextCompat.getColor. The tinted arrow is
     * only stored and appears the next time setDefaultTheme runs.
     */
    public void setDefaultSwitchColor(int color) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.workbench_down_default);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), color));
            mDefaultDrawable = drawable;
        }
    }

    /**
     * Same as setDefaultSwitchColor, but for the open arrow, which shows on the next
     * setCheckedTheme.
     */
    public void setCheckedSwitchColor(int color) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.workbench_up_default);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), color));
            mCheckedDrawable = drawable;
        }
    }

    private void setSwitchTint(int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(getContext(), color));
            mIVSwitch.setImageDrawable(drawable);
        }
    }

    /**
     * Stored and applied at once, unlike setCheckdBackground, which only stores its value for the
     * next setCheckedTheme.
     */
    public void setDefaultBackground(int resId) {
        mDefaultBg = resId;
        mLLSwitch.setBackgroundResource(resId);
    }

    public void setCheckdBackground(int resId) {
        mCheckedBg = resId;
    }

    /**
     * Picks the opposite of the current flag, so the listener receives the state after the switch:
     * for example, a closed tab reports true.
     */
    public void toggle() {
        if (isChecked) {
            setDefaultTheme();
        } else {
            setCheckedTheme();
        }
        if (onSwitchStateChangeListener != null) {
            onSwitchStateChangeListener.onStateSwitched(isChecked);
        }
    }

    public void setCheckedTheme() {
        if (mDialog != null) {
            // Shows the popup anchored below the tab, shifted up 2 pixels.
            mDialog.showAsDropDown(mLLSwitch, 0, -2);
        }
        mIVSwitch.setImageDrawable(mCheckedDrawable);
        mLLSwitch.setBackgroundResource(mCheckedBg);
        isChecked = true;
    }

    public void setDefaultTheme() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mIVSwitch.setImageDrawable(mDefaultDrawable);
        mLLSwitch.setBackgroundResource(mDefaultBg);
        isChecked = false;
    }

    public void bindDialog(NPopupWindow dialog) {
        mDialog = dialog;
        if (dialog != null) {
            // Resets the look when the popup closes by any route, including closes not started
            // from this tab. The state listener is not told of this change.
            dialog.setOnDismissListener(() -> {
                        isChecked = false;
                        setDefaultTheme();
                    }
            );
        }
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener onSwitchStateChangeListener) {
        this.onSwitchStateChangeListener = onSwitchStateChangeListener;
    }

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(boolean checked); // true展开  false收起
    }
}
