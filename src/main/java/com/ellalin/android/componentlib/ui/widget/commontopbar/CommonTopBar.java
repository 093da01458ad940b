/*
 * Top navigation bar that inflates its layout, looks up its children, and then applies styled XML
 * attributes through its public setters. It has a back area, a title that can be replaced by a
 * custom view, a right-hand action group made of a text, a container and a right image, and a
 * selection-count badge. The action group is handled as a unit: one listener is attached to all
 * three views, and enabling or disabling touches all three while dimming only the text. Background
 * color calls are redirected to an inner root view rather than this layout.
 */
package com.ellalin.android.componentlib.ui.widget.commontopbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.componentlib.R;

/**
 * <pre>
 *     desc   : 顶部导航栏
 * </pre>
 */

public class CommonTopBar extends RelativeLayout {

    private ImageView iv_back;
    private ImageView iv_afterAction;
    private TextView tv_returnBeforLevel;
    private TextView tv_topbarTitle;
    private TextView tv_afterAction;
    private RelativeLayout ll_back;
    private LinearLayout ll_afterAction;
    private ViewGroup root;
    private TextView tv_count;
    private RelativeLayout ll_titleRoot;
    private ImageView iv_right;

    public CommonTopBar(Context context) {
        // With null attrs, the attribute reads fall back to their defaults, so the bar starts with
        // the primary color and the back text.
        this(context, null);
    }

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.layout_common_top_bar, this);
        this.root = findViewById(R.id.root);
        this.iv_back = findViewById(R.id.iv_return);
        this.iv_right = findViewById(R.id.img_right);
        this.iv_afterAction = findViewById(R.id.iv_afterAction);
        this.tv_returnBeforLevel = findViewById(R.id.tv_returnBeforLevel);
        this.tv_topbarTitle = findViewById(R.id.tv_topbarTitle);
        this.tv_afterAction = findViewById(R.id.tv_afterAction);
        this.ll_back = findViewById(R.id.ll_back);
        this.tv_count = findViewById(R.id.tv_select_count);
        this.ll_afterAction = findViewById(R.id.ll_afterAction);
        ll_titleRoot = findViewById(R.id.rl_title);
        // Attributes are applied last because every setter dereferences the child views looked up
        // above.
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        //初始化属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTopBar);
        int topBarColor = ta.getColor(R.styleable.CommonTopBar_topBarColor,
                ContextCompat.getColor(context, R.color.colorPrimary));
        String topbarTitle = ta.getString(R.styleable.CommonTopBar_topbarTitle);
        String leftTitle = ta.getString(R.styleable.CommonTopBar_leftTitle);
        // A missing or empty leftTitle falls back to the string resource back.
        String returnBeforLevelTitle = TextUtils.isEmpty(leftTitle) ? context.getString(R.string.back) : leftTitle;
        String rightTitle = ta.getString(R.styleable.CommonTopBar_rightTitle);
        boolean backImgGone = ta.getBoolean(R.styleable.CommonTopBar_backImgGone, false);
        boolean afterActionGone = ta.getBoolean(R.styleable.CommonTopBar_afterActionGone, false);
        boolean afterActionEnable = ta.getBoolean(R.styleable.CommonTopBar_afterActionEnable, true);
        boolean rightImgShow = ta.getBoolean(R.styleable.CommonTopBar_showRightImg, false);
        // 0 is the default meaning the attribute was absent; the check at the end skips applying
        // it, so the layout's own image stays.
        int leftImgResource = ta.getResourceId(R.styleable.CommonTopBar_rightImgResource, 0);
        ta.recycle();
        //批量生效我们指定的属性
        setBackgroundColor(topBarColor);
        setTopbarTitle(topbarTitle);
        setReturnBeforLevelTitle(returnBeforLevelTitle);
        setAfterActionTitle(rightTitle);
        setBackImgGone(backImgGone);
        setRightImgVisibility(rightImgShow);
        // The gone flag is inverted into a visibility flag, but hiding uses INVISIBLE, so the
        // action area keeps its space.
        setAfterActionVisibility(!afterActionGone);
        setAfterAcitonEnable(afterActionEnable);
        if (leftImgResource != 0) {
            setRightImgResource(leftImgResource);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overridden so that any caller coloring the bar, including initAttributes, colors the
        // inner root; this view's own background is left untouched.
        root.setBackgroundColor(color);
    }

    public void setTitleView(View view) {
        // Every existing child of the title container is removed, including any placed there by
        // the inflated layout, so only the new view remains.
        if (ll_titleRoot.getChildCount() > 0) {
            ll_titleRoot.removeAllViews();
        }
        ll_titleRoot.addView(view);
        // The text title is made INVISIBLE, not GONE, and keeps its space.
        setTopbarTitleVisibility(false);
    }

    public void setTitleViewVisibility(boolean b) {
        ll_titleRoot.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    public void setRightImgVisibility(boolean boo) {
        iv_right.setVisibility(boo ? VISIBLE : INVISIBLE);
    }

    public void setRightImgBitmap(Bitmap bitmap) {
        iv_right.setImageBitmap(bitmap);
    }

    public void setRightImgResource(int resId) {
        iv_right.setImageResource(resId);
    }

    public void setRightImgClickListener(OnClickListener listener) {
        // setOnAfterActionListener also sets a listener on iv_right, so whichever of the two is
        // called last decides what a tap on the right image does.
        iv_right.setOnClickListener(listener);
    }

    public void setRightImgHint(int color) {
        // Takes a color and tints the image with it through a color filter.
        iv_right.setColorFilter(color);
    }


    public void setBackVisibility(boolean Visibility) {
        iv_back.setVisibility(Visibility ? VISIBLE : INVISIBLE);
    }

    public void setBackImgGone(boolean backImgGone) {
        // Inverted sense: true hides the back image with GONE, false shows it.
        iv_back.setVisibility(backImgGone ? GONE : VISIBLE);
    }

    public void setReturnBeforLevelVisibility(boolean b) {
        tv_returnBeforLevel.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    public void setTopbarTitleVisibility(boolean b) {
        tv_topbarTitle.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    public void setAfterActionVisibility(boolean isEnable) {
        // The text and its container are toggled together so the action area shows or hides as
        // one.
        tv_afterAction.setVisibility(isEnable ? VISIBLE : INVISIBLE);
        ll_afterAction.setVisibility(isEnable ? VISIBLE : INVISIBLE);
    }

    public void setAfterActionImage(int resId) {
        iv_afterAction.setImageResource(resId);
    }

    public void setOnBackListener(OnClickListener onBackListener) {
        ll_back.setOnClickListener(onBackListener);
    }

    public void setOnAfterActionListener(OnClickListener onAfterActionListener) {
        // The same listener is attached to the text, its container and the right image, so a tap
        // on any of them runs it.
        tv_afterAction.setOnClickListener(onAfterActionListener);
        ll_afterAction.setOnClickListener(onAfterActionListener);
        iv_right.setOnClickListener(onAfterActionListener);
    }

    public void setOnReturnBeforLevelListener(OnClickListener onReturnBeforLevelListener) {
        tv_returnBeforLevel.setOnClickListener(onReturnBeforLevelListener);
    }

    public void setReturnBeforLevelTitle(String title) {
        tv_returnBeforLevel.setText(title);
    }

    public void setTopbarTitle(String topbarTitle) {
        tv_topbarTitle.setText(topbarTitle);
    }

    public void appendTopbarTitle(String appendtitle) {
        // Adds to the current title text rather than replacing it.
        tv_topbarTitle.append(appendtitle);
    }

    public void setAfterActionTitle(String title) {
        tv_afterAction.setText(title);
    }

    public void setReturnBeforLevelTitle(int titleId) {
        tv_returnBeforLevel.setText(titleId);
    }

    public void setTopbarTitle(int topbarTitle) {
        tv_topbarTitle.setText(topbarTitle);
    }

    public void setTopbarTitleColor(int topbarTitleColor) {
        tv_topbarTitle.setTextColor(topbarTitleColor);
    }

    public void setAfterActionTitle(int title) {
        tv_afterAction.setText(title);
    }

    public void setBackImageResource(int id) {
        iv_back.setImageResource(id);
    }

    public void setBackBitmap(Bitmap bitmap) {
        iv_back.setImageBitmap(bitmap);
    }


    public void setSelectCountVisibility(boolean b) {
        tv_count.setVisibility(b ? VISIBLE : INVISIBLE);
    }

    public void setSelectCountTitle(String count) {
        // parseInt throws NumberFormatException for null or non-numeric input; for example, "3"
        // shows the badge with "3", while "0" or a negative number hides it and leaves the old
        // text in place.
        int titleCount = Integer.parseInt(count);
        if (titleCount > 0) {
            tv_count.setText(count);
            setSelectCountVisibility(true);
        } else {
            setSelectCountVisibility(false);
        }
    }

    public void setSelectCountTitle(int sumTextId) {
        // Unlike the String overload, this sets the text from a resource without checking the
        // count or changing visibility.
        tv_count.setText(sumTextId);
    }

    public ImageView getBackView() {
        return iv_back;
    }

    public TextView getReturnBeforLevelView() {
        return tv_returnBeforLevel;
    }

    public TextView getTopbarTitleView() {
        return tv_topbarTitle;
    }

    public TextView getAfterActionView() {
        return tv_afterAction;
    }

    public RelativeLayout getLl_back() {
        return ll_back;
    }

    public void setAfterAcitonEnable(boolean actionEnable) {
        ll_afterAction.setEnabled(actionEnable);
        iv_right.setEnabled(actionEnable);
        tv_afterAction.setEnabled(actionEnable);
        // Only the text is dimmed to half alpha; the container and right image are disabled but
        // keep full opacity.
        tv_afterAction.setAlpha(actionEnable ? 1.0f : 0.5f);
    }

    public boolean isAfterActionEnable() {
        // Reads the text view's state, which setAfterAcitonEnable keeps in step with the other two
        // action views.
        return tv_afterAction.isEnabled();
    }
}
