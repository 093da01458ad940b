/*
 * Builds a horizontal bar of removable tags, made of a title, an optional top line and a
 * horizontally scrolling RecyclerView whose rows come from HorizontalTagRvAdapter. All three
 * constructors lead into init. init inflates the layout, reads the styled attributes and then
 * wires the list, so every public setter relies on the views init has found. Data, reads and the
 * delete listener are passed straight to the adapter, which holds the tag list.
 */
package com.ellalin.desktop.ui.widget.tag_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;

import java.util.List;

/**
 * 功能描述：水平标签栏控件
 */

public class HorizontalTagBar<T extends Tag> extends LinearLayout {

    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the tags; every data and listener method of the bar delegates to it.
     */
    private HorizontalTagRvAdapter<T> mHorizontalTagRvAdapter;
    // 根布局
    private View mLlRoot;
    // 顶部线条
    private View mViewTopLine;
    // 标题
    private TextView mTvTitle;
    // 内容
    private RecyclerView mRvFilterContent;

    public HorizontalTagBar(Context context) {
        this(context, null);
    }

    public HorizontalTagBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and a zero default style here, and
     * obtainStyledAttributes then yields the defaults read below.
     */
    public HorizontalTagBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 加载控件xml布局，并添加到根布局
        View.inflate(context, R.layout.layout_tag_bar, this);

        // 初始化根布局
        mLlRoot = this.findViewById(R.id.ll_root);

        // 标题
        mTvTitle = this.findViewById(com.ellalin.android.componentservice.R.id.tv_title);
        // 提示顶部线条
        mViewTopLine = this.findViewById(R.id.view_top_line);

        // 标签内容栏
        mRvFilterContent = this.findViewById(R.id.rv_tag_content);

        // 加载出自定义的属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalTagBar);
        // 取出属性的值
        int rootBgColor = typedArray.getColor(0, Color.TRANSPARENT);
        // Attributes are read by position in the HorizontalTagBar styleable: 0 is the background
        // colour (transparent by default), 1 the title, 2 the top-line visibility (hidden by
        // default). The order declared in the styleable must match these indexes.
        boolean isTopLineVisible = typedArray.getBoolean(2, false);
        String title = typedArray.getString(1);
        // A missing title attribute falls back to the string resource, so init always gives the
        // title view some text.
        if (title == null) {
            title = context.getString(R.string.filter_result);
        }
        // 释放资源
        typedArray.recycle();

        // The values are already in locals, so they can be applied after recycle; the setters need
        // the views looked up above.
        setTagBarBgColor(rootBgColor);
        setTopLineVisible(isTopLineVisible);
        setTitle(title);

        // 设置布局管理器
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRvFilterContent.setLayoutManager(mLayoutManager);
        mHorizontalTagRvAdapter = new HorizontalTagRvAdapter<>();
        // The layout manager is set before the adapter is bound, so the list lays out horizontally
        // from its first data.
        mHorizontalTagRvAdapter.bindToRecyclerView(mRvFilterContent);
    }

    /**
     * 设置标签栏的背景颜色
     *
     * @param color 颜色
     */
    @SuppressWarnings("unused")
    public void setTagBarBgColor(@ColorInt int color) {
        mLlRoot.setBackgroundColor(color);
    }

    /**
     * 设置顶部线条的可见性
     *
     * @param isVisible 是否可见(true可见，false不可见)
     */
    @SuppressWarnings("unused")
    public void setTopLineVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden line takes no space in the layout.
        mViewTopLine.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置标签标题
     *
     * @param title 标题
     */
    @SuppressWarnings("unused")
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * 设置标签的数据
     *
     * @param tagList 标签
     */
    public void setNewData(List<T> tagList) {
        // Replaces the whole list shown by the bar; later tap removals change the adapter's list,
        // so read it back through getTagData.
        mHorizontalTagRvAdapter.setNewData(tagList);
    }

    /**
     * 获取标签的数据
     */
    public List<T> getTagData() {
        return mHorizontalTagRvAdapter.getData();
    }

    /**
     * 设置标签的点击事件管理器
     *
     * @param onItemListener 点击事件管理器
     */
    public void setOnItemListener(HorizontalTagRvAdapter.OnItemListener<T> onItemListener) {
        // The listener hears each tap removal only after the adapter has already dropped the tag
        // and refreshed.
        mHorizontalTagRvAdapter.setOnItemListener(onItemListener);
    }
}
