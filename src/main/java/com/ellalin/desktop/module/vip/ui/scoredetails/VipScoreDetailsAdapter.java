/*
 * Draws each member score change as a timeline row: date, signed score change, balance after the
 * change, handler and change type. The change comes from outScore for exchanges and from inScore
 * otherwise. A negative change turns the change and the balance red.
 */
package com.ellalin.desktop.module.vip.ui.scoredetails;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.VipScoreDetails;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.utils.java.TimeUtils;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class VipScoreDetailsAdapter extends BaseQuickAdapter<VipScoreDetails, BaseViewHolder> {

    public VipScoreDetailsAdapter(List<VipScoreDetails> data) {
        super(R.layout.item_vip_score_detail_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipScoreDetails item) {
        int position = helper.getAdapterPosition();
        int headerLayoutCount = getHeaderLayoutCount();
        // Hides the connector line above the dot on the first data row. Header views come before
        // the data rows, so with one header the first item is at position 1, which equals the
        // header count.
        helper.setVisible(R.id.line_above_date_dot, position != headerLayoutCount);
        /* 判断积分变动类型 STARTTIME */
        String score;
        if ("Exchange".equals(item.getAdjustType())) {
            //兑换：取 outScore
            score = item.getOutScore();
        } else {
            //其他类型：取 inScore
            score = item.getInScore();
        }
        // An empty or null score becomes "0" so the BigDecimal parse below does not throw on an
        // empty string. Zero then counts as non-negative.
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }

        /* 判断积分变动类型 ENDTIME */

        /* 若积分值为负数 列表颜色改变 STARTTIME*/
        boolean isRed = new BigDecimal(score).compareTo(BigDecimal.ZERO) < 0;

        /* 若积分值为负数 列表颜色改变 ENDTIME*/

        helper.setText(R.id.tv_date,
                TimeUtils.date2String(new Date(item.getCreatedDate()), "yyyy-MM-dd HH:mm"))
                .setText(R.id.tv_sheet_count_hint, isRed ? "" : "+")
                .setText(R.id.tv_sheet_count, score + mContext.getString(R.string.score))
                .setText(R.id.tv_sheet_amo_hint, mContext.getString(R.string.score_balance_hint))
                .setText(R.id.tv_sheet_amo, NumberFormatter.share().formatInt(item.getScore()))
                .setText(R.id.tv_handlers_hint, R.string.handlers)
                .setText(R.id.tv_handlers, item.getCreatedName())
                .setText(R.id.tv_score_form_hint, R.string.score_type)
                .setText(R.id.tv_score_form, item.getAdjustTypeName());

        // A negative value such as "-20" already has its own minus sign, so the hint is blank and
        // everything is red. A value such as "15" gets a "+" hint, shows black, and the hint is
        // grey.
        int scoreColor = ContextCompat.getColor(mContext, isRed ? R.color.red_F74D61 : R.color.black);
        int hintColor = ContextCompat.getColor(mContext, isRed ? R.color.red_F74D61 : R.color.grey_858585);

        helper.setTextColor(R.id.tv_sheet_amo, scoreColor)
                .setTextColor(R.id.tv_sheet_count, scoreColor)
                .setTextColor(R.id.tv_sheet_count_hint, hintColor);

    }

}
