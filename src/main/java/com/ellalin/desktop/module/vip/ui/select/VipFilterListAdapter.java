/*
 * Lists members in a RecyclerView row layout and marks every case-insensitive occurrence of the
 * current filter text in red. Each row shows a cover image, a gender icon, the formatted phone,
 * the class name in brackets, the member name and a status label. The filter text is kept in
 * mFilterPhone by setFilterPhoneText, and rows read it only when they are bound, so new text shows
 * once rows are rebound.
 */
package com.ellalin.desktop.module.vip.ui.select;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipFilterListAdapter extends BaseQuickAdapter<Vip, BaseViewHolder> {

    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();
    private String mFilterPhone;

    public VipFilterListAdapter(int layoutResId, List<Vip> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Vip item) {

        mImageLoader.displayUserImage(item.getHeadImg(), (ImageView) helper.getView(R.id.riv_vip_cover), R.drawable.default_recent);

        // The phone is first formatted with the phone_xx string and then highlighted. The member
        // name is highlighted with the same keyword. The status label is visible when
        // vipStatusIsNormal is true, which means the status is anything but 1.
        helper.setImageResource(R.id.iv_vip_gender, item.isMale() ? R.drawable.details_male : R.drawable.details_female)
                .setText(R.id.tv_vip_phone, createKeywordSpannable(mContext.getString(R.string.phone_xx, item.getPhone()), mFilterPhone))
                .setText(R.id.tv_vip_name,mContext.getString(R.string.brackets_string_xx,item.getVipClassName()))
                .setVisible(R.id.tv_disable_status,vipStatusIsNormal(item))
                .setText(R.id.tv_vip_reg_phone, createKeywordSpannable(item.getVipName(), mFilterPhone));
    }

    /**
     *
     * 会员状态不为1（异常）时返回true，用于显示停用标记
     *
     * @param item
     * @return
     */
    private boolean vipStatusIsNormal(Vip item) {
        return item.getStatus() != 1;
    }

    public void setFilterPhoneText(String query) {
        mFilterPhone = query;
    }

    /**
     * Returns null for a null source. Pattern.quote makes the keyword match as literal text, so
     * characters such as "+" are not treated as regex syntax. Each find adds its own red span, so
     * for source "13813" and keyword "13" the matches at 0–2 and 3–5 are both coloured.
     */
    private SpannableString createKeywordSpannable(String source, String keyword) {
        SpannableString spannableString = null;
        if (source != null) {
            spannableString = new SpannableString(source);
            Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(source);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_FF0000)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
