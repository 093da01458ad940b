/*
 * Binds each OperateLog to a timeline row showing the avatar, a nine-grid of attached images,
 * action links, the date and time, user, title and content. The date header shows only for rows
 * whose dateVisible flag is 1, a flag the fragment sets for the first log of each day. The
 * connecting lines are hidden at the two ends of the data rows. Views are recycled, so every
 * optional part sets its visibility in both branches.
 */
package com.ellalin.desktop.module.dtb.ui.log;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.ninegridimage.NineGridImageView;
import com.ellalin.android.widget.ninegridimage.NineGridImageViewAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.log.OperateLog;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.ui.widget.logaction.LogActionLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ComSheetLogRvAdapter extends BaseQuickAdapter<OperateLog, BaseViewHolder> {

    public ComSheetLogRvAdapter(List<OperateLog> data) {
        super(R.layout.item_pur_sheet_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OperateLog item) {
        setUserIcon((ImageView) helper.getView(R.id.iv_user_icon), item.getUserHeadImg(), item.getUserID());
        setImageContent((NineGridImageView) helper.getView(R.id.ngiv_log_img_multi), item.getFileList());
        setActionContent(helper.getView(R.id.rl_log_action), item);

        // In this adapter library setGone and setVisible take "show" as true. With 2 headers and 5
        // logs, data rows sit at positions 2..6: position 2 hides the line above the dot, and
        // position 6 (6 - 2 = 4 = 5 - 1) hides the bottom line.
        helper.setText(R.id.tv_log_date, TimeUtils.subDate(item.getCreatedDate(), "yyyy-MM-dd"))
                .setText(R.id.tv_log_time, TimeUtils.subDate(item.getCreatedDate(), "HH:mm"))
                .setText(R.id.tv_user_name, item.getUserName())
                .setText(R.id.tv_log_title, item.getLogCaption())
                .setText(R.id.tv_log_content, item.getLogContent())
                .setGone(R.id.tv_log_content, !TextUtils.isEmpty(item.getLogContent()))
                .setGone(R.id.ll_log_date, item.getDateVisible() == 1)
                .setVisible(R.id.line_above_date_dot, helper.getAdapterPosition() != getHeaderLayoutCount())
                .setGone(R.id.line, helper.getAdapterPosition() - getHeaderLayoutCount() != mData.size() - 1);
    }

    private void setUserIcon(ImageView userIcon, String userHeadImg, final String userID) {
        // An empty or missing avatar address is passed to the loader as the text "null" instead.
        final String httpUrl = TextUtils.isEmpty(userHeadImg) ? "null" : userHeadImg;
        InfinityImageLoader.share().displayUserImage(httpUrl, userIcon);

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void setActionContent(View view, OperateLog item) {
        // Without a link action the whole action block is hidden; otherwise it is parsed, filled
        // and shown again, since the row may be a recycled one that was hidden.
        if (TextUtils.isEmpty(item.getLinkAction())) {
            view.setVisibility(View.GONE);
        } else {
            List<OperateLog.LogAction> logActionList = OperateLog.genLogActionList(item.getLinkAction());
            LogActionLinearLayout llContainer = (LogActionLinearLayout) view.findViewById(R.id.ll_log_action_container);
            llContainer.setActionList(logActionList);
            llContainer.setOnActionClickListener(new LogActionLinearLayout.OnActionClickListener() {
                @Override
                public void onClick(OperateLog.LogAction logAction) {
                }
            });
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setImageContent(NineGridImageView imageContent, String fileList) {
        // Hidden both for an empty file string and for one that parses to no files.
        if (TextUtils.isEmpty(fileList)) {
            imageContent.setVisibility(View.GONE);
        } else {
            List<OperateLog.LogFile> logFileList = OperateLog.genLogFileList(fileList);
            if (logFileList.isEmpty()) {
                imageContent.setVisibility(View.GONE);
            } else {
                // Only each file's URL is passed to the grid, which loads each image through the
                // same user-image loader.
                List<String> resultImageList = new ArrayList<>();
                for (OperateLog.LogFile logFile : logFileList) {
                    resultImageList.add(logFile.getURL());
                }
                imageContent.setAdapter(new NineGridImageViewAdapter<String>() {
                    @Override
                    public void onDisplayImage(Context context, ImageView imageView, String s) {
                        InfinityImageLoader.share().displayUserImage(s, imageView);
                    }

                    @Override
                    public void onItemImageClick(Context context, int index, List<String> list) {
                        super.onItemImageClick(context, index, list);
                        goToPreviewAttach(index, list);
                    }
                });
                imageContent.setImagesData(resultImageList);
                imageContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goToPreviewAttach(int index, List<String> list) {
    }
}
