/*
 * Renders one parked sales sheet per row of the sheet take-back list, with a row number and
 * alternating row colours. For each row it fills the sheet number, the creation time cut to
 * minutes, the member, a goods cover image, the salesperson, the quantity, the discount and
 * received amounts, and the cashier. Member fields show or hide depending on whether the sheet has
 * a member name.
 */
package com.ellalin.desktop.module.sales.ui.salsheettakelist;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;

import java.util.List;

public class SalSheetTakeListAdapter extends BaseQuickAdapter<PosSheet,BaseViewHolder> {

    /**
     * One shared loader instance serves every row. It loads the cover image into the row's image
     * view and falls back to the default goods drawable.
     */
    private InfinityImageLoader mImageLoader=InfinityImageLoader.share();

    public SalSheetTakeListAdapter(int layoutResId, List<PosSheet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PosSheet item) {

        // Numbering is one-based from the adapter position, and the same number chooses the stripe
        // colour. Adapter position 0 shows "1" on white, and position 1 shows "2" on grey. Rows
        // keep alternating this way down the list.
        int adapterPosition = helper.getAdapterPosition();
        final int position = adapterPosition + 1;

        int color = ContextCompat.getColor(mContext, R.color.white);
        int bgColor=position % 2 == 0 ? ContextCompat.getColor(mContext, R.color.grey_F3F3F3) : color;


        //单据卡片背景色
        helper.setBackgroundColor(R.id.root_content,bgColor);

        //序列号
        helper.setText(R.id.tv_sort,String.valueOf(position));

        //单据编号
        helper.setText(R.id.tv_sheet_no,item.getSheetID());

        //开单日期
        helper.setText(R.id.tv_sheet_date,TimeUtils.subDate(item.getCreatedDate(),"yyyy-MM-dd HH:mm"));

        //会员名称
        if(TextUtils.isEmpty(item.getVipName())){
            // With no member name, the name view shows "-". The code view gets the opposite flag
            // to the name view, so a stale code from a recycled row is not left in the usual
            // state.
            helper.setText(R.id.tv_member_name,"-");
            helper.setGone(R.id.tv_member_name,true);
            helper.setGone(R.id.tv_member_code,false);

        }else{
            // With a member, both texts are set and both views get the same true flag. Every bind
            // rewrites these views, which matters because views are recycled between members and
            // walk-in sheets.
            helper.setText(R.id.tv_member_name,item.getVipName());
            helper.setText(R.id.tv_member_code,item.getVipCode());
            helper.setGone(R.id.tv_member_name,true);
            helper.setGone(R.id.tv_member_code,true);
        }

        //商品图片
        mImageLoader.displayUserImage(item.getGoodsCoverImg(),helper.getView(R.id.iv_goods_img),R.drawable.global_goods_default);

        //销售员名称
        helper.setText(R.id.tv_sale_name,item.getSalesManName());
        //销售员编号
        helper.setText(R.id.tv_sale_code,item.getSalesManCode());

        NumberFormatter.share().formatQuantity(item.getCount());

        //商品数量
        String count=NumberFormatter.share().formatQuantity(item.getQua());
        helper.setText(R.id.tv_qua, NumberFormatter.share().formatQuantity(count));

        //优惠金额
        helper.setText(R.id.tv_dis_amo, NumberFormatter.share().formatRMBMoney(item.getDisAmo()));

        //实收金额
        helper.setText(R.id.tv_rec_amo,NumberFormatter.share().formatRMBMoney(item.getTotalAmo()));

        //收银员名称
        helper.setText(R.id.tv_cash_name,item.getCreateUserName());

        //收银员编号
        helper.setText(R.id.tv_cash_code,item.getCreateUserCode());
    }
}
