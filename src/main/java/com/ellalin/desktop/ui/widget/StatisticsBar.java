/*
 * Horizontal list bar that shows left and right arrows when there are more items than
 * ItemCountToShow. setAdapter records the item count and sets the starting arrows, showing the
 * right one only when the list overflows. A scroll listener then updates the arrows from the first
 * and last fully visible positions. The count is read only in setAdapter, so later adapter changes
 * don't reach the arrows.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.desktop.R;

/**
 * 横向统计栏，项目数超出可显示数量时显示左右箭头
 */
public class StatisticsBar extends RelativeLayout {

    private RecyclerView recyclerView;

    private ImageView icon_left;

    private ImageView icon_right;

    // 数据数量
    private int ItemCount = 0;
    // 同时显示的Item数量
    private int ItemCountToShow = Default_ItemCountToShow;

    /**
     * Used as ItemCountToShow unless setItemCountToShow changes it, and such a change applies from
     * the next setAdapter or scroll.
     */
    public static final int Default_ItemCountToShow = 6;


    public StatisticsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setupView(context);
    }

    public StatisticsBar(Context context) {
        this(context, null);
    }

    public StatisticsBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupView(Context context) {
        inflate(context, R.layout.layout_statistics_horizontal_bar, this);
        recyclerView = findViewById(R.id.recyclerView);
        icon_left = findViewById(R.id.icon_left);
        icon_right = findViewById(R.id.icon_right);

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);


        // 滚动时更新左右箭头
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only fully visible items count, so a partly shown first item is not treated as
                // the start. RecyclerView also calls this after a layout, with zero deltas.
                int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                //  Item 数量
                if (ItemCount <= ItemCountToShow) { // 正好显示完
                    icon_left.setVisibility(View.GONE);
                    icon_right.setVisibility(View.GONE);
                } else {
                    // With 10 items and 6 shown: at position 0 only the right arrow shows, once
                    // item 9 is fully visible only the left arrow shows, and both show otherwise.
                    // The start check wins when both ends are fully visible at once.
                    if (firstVisiblePosition == 0) { // 在开始
                        icon_left.setVisibility(View.GONE);
                        icon_right.setVisibility(View.VISIBLE);
                    } else if (lastVisiblePosition == ItemCount - 1) { // 在结尾
                        icon_left.setVisibility(View.VISIBLE);
                        icon_right.setVisibility(View.GONE);
                    } else { // 中间
                        icon_left.setVisibility(View.VISIBLE);
                        icon_right.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Assigned in setupView during construction; the field has no initializer that could overwrite
     * it afterwards.
     */
    private LinearLayoutManager linearLayoutManager;

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            // A null adapter counts as zero items, which hides both arrows.
            ItemCount = adapter.getItemCount();
        } else {
            ItemCount = 0;
        }


        initIcon();

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    // 设置左右的箭头是否显示
    private void initIcon() {

        icon_left.setVisibility(View.GONE);

        if (ItemCount > ItemCountToShow) {
            icon_right.setVisibility(View.VISIBLE);
        } else {
            icon_right.setVisibility(View.GONE);
        }
    }


    public void setItemCountToShow(int count) {
        ItemCountToShow = count;
    }

    public int getItemCountToShow() {
        return ItemCountToShow;
    }

}
