/*
 * Shows OSS folders and files in a list or a grid and tracks which files are selected. Every row
 * uses the same layout type, held in mItemType, so setItemType switches the whole list at once and
 * rebinds it. convert fills the row for the current style, picks a thumbnail or icon, and installs
 * a click handler: tapping a file toggles it in the selected set under single or multiple choice,
 * while tapping a folder is only reported to the listener. Selection lives in a LinkedHashSet, so
 * callers get files back in the order they were picked.
 */
package com.ellalin.desktop.module.oss.ui.fileselect;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.recyclerviewadapterhelper.util.MultiTypeDelegate;
import com.ellalin.android.componentlib.bean.oss.OssFile;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.oss.OSSImageBuilder;
import com.ellalin.android.componentlib.enums.ImageSizeType;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OssFileRvAdapter extends BaseQuickAdapter<OssFile, BaseViewHolder> {

    /**
     * These values serve both as the registered view types and as the switch read by convert; any
     * value other than GRID is bound with the linear layout.
     */
    public static final int TYPE_LAYOUT_LINEAR = 1;
    public static final int TYPE_LAYOUT_GRID = 2;

    private static final String PATTERN = "yyyy/MM/dd HH:mm:ss";

    private int mItemType = TYPE_LAYOUT_LINEAR;
    private final InfinityImageLoader mImageLoader;
    private boolean mIsSingleChoice = true;
    /**
     * Membership relies on OssFile equality, so an equal copy of a file counts as selected.
     */
    private Set<OssFile> mSelectedFileSet;

    private OnOssFileClickListener mOnOssFileClickListener;

    public OssFileRvAdapter() {
        super(new ArrayList<>());

        // Returns the same type for every item, so the two layouts never mix within one list.
        setMultiTypeDelegate(new MultiTypeDelegate<OssFile>() {
            @Override
            protected int getItemType(OssFile ossFile) {
                return mItemType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_LAYOUT_LINEAR, R.layout.item_file_info_linear)
                .registerItemType(TYPE_LAYOUT_GRID, R.layout.item_file_info_grid);

        mSelectedFileSet = new LinkedHashSet<>();
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, OssFile item) {
        if (mItemType == TYPE_LAYOUT_GRID) {
            setupGridStyleViewHolder(helper, item);
        } else {
            setupLeanerStyleViewHolder(helper, item);
        }

        setupItemClickListener(helper, item);
    }

    /**
     * 设置宫格样式ViewHolder
     */
    private void setupGridStyleViewHolder(BaseViewHolder holder, OssFile ossFile) {
        ImageView ivFileThumb = holder.getView(R.id.iv_file_thumb);

        boolean isSelected = false;
        int backgroundResId = R.drawable.bg_stroke_8_white;
        // Folders are never marked selected; only files are looked up in the set.
        if (ossFile.getIsFile()) {
            // 是否是选中的文件
            isSelected = mSelectedFileSet.contains(ossFile);
            if (isSelected) {
                backgroundResId = R.drawable.bg_grid_selected_primary;
            }
        }
        holder.setText(R.id.tv_file_name, ossFile.getSourceName())
                .setGone(R.id.iv_select_status, isSelected)
                .setBackgroundRes(R.id.ll_content, backgroundResId);

        // 设置文件的FileImage
        setupFileImage(ossFile, ivFileThumb);
    }

    /**
     * 设置简洁样式ViewHolder
     */
    private void setupLeanerStyleViewHolder(BaseViewHolder holder, OssFile ossFile) {
        ImageView ivFileThumb = holder.getView(R.id.iv_file_thumb);

        // Folders keep these empty defaults, which blanks the time, size and dimension texts a
        // recycled row may still hold.
        String updateTime = "";
        String dimension = "";
        String fileSize = "";
        boolean isSelected = false;
        // The dimension text joins width and height, so a 1920 by 1080 image reads "1920 x 1080".
        if (ossFile.getIsFile()) {
            // 是否是选中的文件
            isSelected = mSelectedFileSet.contains(ossFile);
            // 更新时间文本
            updateTime = TimeUtils.getFriendlyTimeSpanByNow(ossFile.getModifyDate(), PATTERN);
            // 文件大小文本
            fileSize = Formatter.formatFileSize(mContext, ossFile.getSumSize());
            // 尺寸文本
            dimension = String.format("%1$s x %2$s", ossFile.getImgWidth(), ossFile.getImgHeight());
        }
        // With no time text the date label is set to empty rather than to the template with a
        // blank value.
        holder.setText(R.id.tv_file_name, ossFile.getSourceName())
                .setText(R.id.tv_modify_date,
                        !TextUtils.isEmpty(updateTime) ? mContext.getString(R.string.update_time_xx, updateTime) : "")
                .setText(R.id.tv_dimension, dimension)
                .setText(R.id.tv_file_size, fileSize)
                .setVisible(R.id.iv_select_status, isSelected);

        // 设置文件的FileImage
        setupFileImage(ossFile, ivFileThumb);
    }

    private void setupFileImage(OssFile ossFile, ImageView ivFileImage) {
        // Each branch sets its own scale type because a recycled view keeps the previous one;
        // thumbnails are cropped to fill, icons are centred whole.
        if (ossFile.getIsFile()) {
            if (ossFile.isImgFile()) {
                ivFileImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = OSSImageBuilder.createThumbImage(ossFile.getFileName(), ImageSizeType.Bigger);
                mImageLoader.displayUserImage(path, ivFileImage);
            } else if (ossFile.isPdfFile()) {
                ivFileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivFileImage.setImageResource(R.drawable.global_docpdf_default);
            } else {
                ivFileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ivFileImage.setImageResource(R.drawable.global_docunknowgray_default);
            }
        } else {
            ivFileImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivFileImage.setImageResource(R.drawable.cloud_folder_picture);
        }
    }

    /**
     * 设置条目点击监听
     */
    private void setupItemClickListener(BaseViewHolder holder, OssFile item) {
        // A fresh listener is installed on every bind, since the lambda captures the item
        // currently bound to this holder.
        if (item.getIsFile()) {
            holder.itemView.setOnClickListener(v -> {
                // Tapping a selected file deselects it even in single-choice mode, which can leave
                // the set empty.
                if (mSelectedFileSet.contains(item)) {
                    mSelectedFileSet.remove(item);
                } else {
                    if (mIsSingleChoice) {
                        // In single-choice mode the previous pick is dropped before adding, so the
                        // set holds at most one file.
                        mSelectedFileSet.clear();
                    }
                    mSelectedFileSet.add(item);
                }
                // Rebinding every row also clears the mark on a formerly selected row that is not
                // the tapped one.
                notifyDataSetChanged();

                if (mOnOssFileClickListener != null) {
                    // The listener gets a copy, so changing it leaves the adapter's selection
                    // untouched.
                    mOnOssFileClickListener.onFileSelected(item, new LinkedHashSet<>(mSelectedFileSet));
                }
            });
        } else {
            holder.itemView.setOnClickListener(v -> {
                if (mOnOssFileClickListener != null) {
                    mOnOssFileClickListener.onFolderClick(item);
                }
            });
        }
    }

    public void setSelectedFileSet(Set<OssFile> selectedFileSet) {
        // Copies the given files into the adapter's own set; passing null just clears the
        // selection.
        mSelectedFileSet.clear();
        if (selectedFileSet != null) {
            mSelectedFileSet.addAll(selectedFileSet);
        }
        notifyDataSetChanged();
    }

    public void setSingleChoice(boolean singleChoice) {
        // Takes effect from the next tap only; files already selected stay selected.
        mIsSingleChoice = singleChoice;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
        notifyDataSetChanged();
    }

    public List<OssFile> getSelectedFileList() {
        // A snapshot copy in selection order.
        return new ArrayList<>(mSelectedFileSet);
    }

    public void setOnOssFileClickListener(OnOssFileClickListener onOssFileClickListener) {
        mOnOssFileClickListener = onOssFileClickListener;
    }

    public interface OnOssFileClickListener {

        /**
         * 文件夹点击
         *
         * @param ossFile
         */
        void onFolderClick(OssFile ossFile);

        void onFileSelected(OssFile ossFile, Set<OssFile> selectedFileSet);
    }
}
