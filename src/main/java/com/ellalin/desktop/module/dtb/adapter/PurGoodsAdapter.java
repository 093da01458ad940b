/*
 * Binds each Goods item in a list row: the cover image through the shared image loader, the name
 * and code as plain text, and the purchase price formatted as money with its currency symbol. The
 * caller supplies the row layout, which must contain the four view ids set in convert.
 */
package com.ellalin.desktop.module.dtb.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class PurGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
	private InfinityImageLoader mImageLoader;
	private NumberFormatter mNumberFormatter;

	public PurGoodsAdapter(int layoutResId, List<Goods> data) {
		super(layoutResId, data);
		mImageLoader = InfinityImageLoader.share();
		mNumberFormatter = NumberFormatter.share();
	}

	@Override
	protected void convert(BaseViewHolder helper, Goods item) {
		mImageLoader.displayUserImage(item.getGoodsCoverImg(), helper.getView(R.id.iv_goods_img));
		helper.setText(R.id.tv_goods_name, item.getGoodsName());
		helper.setText(R.id.tv_goods_code, item.getGoodsCode());
		// The price is formatted with its currency symbol, unlike the plain name and code.
		String formatRMBMoney = mNumberFormatter.formatMoneyWithSymbol(item.getPurPrice());
		helper.setText(R.id.tv_amount, formatRMBMoney);
	}
}
