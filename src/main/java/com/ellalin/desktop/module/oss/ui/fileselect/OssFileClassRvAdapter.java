/*
 * Lists file classes as an expandable tree, using one row layout for every level. Each row indents
 * by its level, shows an open or closed arrow only when it has children, and is highlighted when
 * it equals the class given to setSelectedFileClass. Tapping the arrow toggles the row; tapping
 * the name only ever expands a closed row and then reports the class to the registered listener.
 */
package com.ellalin.desktop.module.oss.ui.fileselect;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseMultiItemQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.bean.oss.OssFileClass;
import com.ellalin.desktop.R;

import java.util.ArrayList;
import java.util.List;

public class OssFileClassRvAdapter extends BaseMultiItemQuickAdapter<OssFileClass, BaseViewHolder> {

    private OnOssFileClassClickListener mOnOssFileClassClickListener;
    private OssFileClass mSelectedFileClass;
    /**
     * Indent added per tree level; mLeftMargin is the base padding on both sides of the arrow.
     */
    private final int mMargin;
    private final int mLeftMargin;

    public OssFileClassRvAdapter(Context context) {
        super(new ArrayList<>());
        // All rows share view type 0 whatever their level.
        addItemType(0, R.layout.item_file_class_indication);

        mMargin = context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_larger_margin);
        mLeftMargin = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_small_margin_padding);
    }

    @Override
    protected void convert(BaseViewHolder holder, OssFileClass ossFileClass) {
        List<OssFileClass> ossFileClassList = ossFileClass.getSubItems();
        boolean isHaveSubItems = (ossFileClassList != null && !ossFileClassList.isEmpty());
        // Compared with equals, so a different instance that compares equal to the selected class
        // is highlighted too.
        boolean isSelectedFileClass = ossFileClass.equals(mSelectedFileClass);
        int level = ossFileClass.getLevel();

        // 图标显示（是否有其他子项）
        int iconResId = 0;
        if (isHaveSubItems) {
            iconResId = ossFileClass.isExpanded() ? R.drawable.cloud_classification_open : R.drawable.cloud_classification_down;
        }

        // 水平方向的内边距=层级×缩进+标准左内边距
        View ivLevelIndicationIcon = holder.getView(R.id.iv_level_indication_icon);
        holder.setImageResource(R.id.iv_level_indication_icon, iconResId)
                .setText(R.id.tv_file_class_name, ossFileClass.getClassName())
                .setVisible(R.id.iv_level_indication_icon, isHaveSubItems)
                .itemView.setBackgroundColor(ContextCompat.getColor(mContext, isSelectedFileClass ? R.color.yellow_FFF5D9 : R.color.white));
        // For example, with mMargin at 32 px and mLeftMargin at 8 px, a level-2 row gets 32 × 2 +
        // 8 = 72 px on the left and 8 px on the right.
        ivLevelIndicationIcon.setPadding(mMargin * level + mLeftMargin, 0, mLeftMargin, 0);
        ivLevelIndicationIcon.setOnClickListener(v -> {
            // The position is read at click time because expanding or collapsing rows above this
            // one shifts it after binding.
            int position = holder.getAdapterPosition();
            if (ossFileClass.isExpanded()) {
                collapse(position, false);
            } else if (isHaveSubItems) {
                expand(position, false);
            }
        });

        holder.getView(R.id.tv_file_class_name).setOnClickListener(v -> {
            if (isHaveSubItems) {
                // The name never collapses a row; it only opens a closed one before notifying the
                // listener.
                if (!ossFileClass.isExpanded()) {
                    expand(holder.getAdapterPosition(), false);
                }
            }
            if (mOnOssFileClassClickListener != null) {
                mOnOssFileClassClickListener.onOssFileClassClick(ossFileClass);
            }
        });
    }

    public void setSelectedFileClass(OssFileClass fileClass) {
        mSelectedFileClass = fileClass;
        // A full refresh, so both the previously and the newly selected rows repaint their
        // background.
        notifyDataSetChanged();
    }

    public OssFileClass getSelectedFileClass() {
        return mSelectedFileClass;
    }

    public void setOnOssFileClassClickListener(OnOssFileClassClickListener onOssFileClassClickListener) {
        mOnOssFileClassClickListener = onOssFileClassClickListener;
    }

    public interface OnOssFileClassClickListener {

        void onOssFileClassClick(OssFileClass ossFileClass);
    }
}
