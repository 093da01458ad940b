/*
 * Lists goods for purchase selection, highlights the current search keyword in red within each
 * name and code, and marks goods already in the local cart with their quantity. Data set through
 * setNewDataAndMarkNotMore(List) is also copied into mOriginalData. search filters that copy and
 * shows the results without replacing it, and an empty keyword restores it. Row clicks go to the
 * listener from setGoodsItemClickListener, and cart state comes from the map given to
 * setLocalGoodsMap; both are read when rows bind.
 */
package com.ellalin.desktop.module.dtb.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.promotion.ui.add.adapter.MulGoodsSelectBaseAdapter;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurGoodsChildAdapter extends MulGoodsSelectBaseAdapter {
	/**
	 * Keyword currently highlighted; empty means no highlight.
	 */
	private String mCompareValue = "";
	private InfinityImageLoader mInfinityImageLoader;
	private NumberFormatter mNumberFormatter;
	private Map<String, OrderGoodsItems> mOrderGoodsItemsMap;
	private SpannableString mSpannableString;
	private ForegroundColorSpan mRedSpan;
	protected OnGoodsItemClickListener mGoodsItemClickListener;
	/**
	 * Holds the latest search results and is cleared at each non-empty search.
	 */
	private List<Goods> mFilterGoods;
	/**
	 * Full list from the last load with isInit true; search reads from it.
	 */
	private List<Goods> mOriginalData;

	public PurGoodsChildAdapter(List<Goods> data) {
		super(R.layout.item_pur_goods_select, data);
		mInfinityImageLoader = InfinityImageLoader.share();
		mNumberFormatter = NumberFormatter.share();
		mFilterGoods = new ArrayList<>();
		mOriginalData = new ArrayList<>();
	}


	@Override
	protected void convert(BaseViewHolder helper, Goods item) {
		String goodsName = item.getGoodsName();
		setText((TextView) helper.getView(R.id.tv_pur_goods_select_name), goodsName);
		String goodsCode = item.getGoodsCode();
		setText((TextView) helper.getView(R.id.tv_no), goodsCode);
		String purPrice = null;
		// When purchase prices are hidden the price reads "***". An empty price shows as blank.
		if (PriceUtils.isShowPurPrice()) {
			if (!TextUtils.isEmpty(item.getPurPrice())) {
				purPrice = item.getPurPrice();
				purPrice = mNumberFormatter.formatRMBMoney(purPrice);
			} else {
				purPrice = "";
			}
			helper.setText(R.id.tv_pur, purPrice);
		}else {
			helper.setText(R.id.tv_pur, "***");
		}
		// 如果本地的购物车有这个货品 显示货品的数量
		if (mOrderGoodsItemsMap != null && mOrderGoodsItemsMap.containsKey(item.getGoodsID())) {
			// 获取货品对应的销售数量
			OrderGoodsItems items = mOrderGoodsItemsMap.get(item.getGoodsID());
			// With no purchase unit the row shows getMQua, otherwise getPQua; both are formatted
			// as integers.
			if (TextUtils.isEmpty(items.getPUnit())){
				helper.setText(R.id.tv_cart_count, mNumberFormatter.formatInt(items.getMQua()));
			}else {
				helper.setText(R.id.tv_cart_count, mNumberFormatter.formatInt(items.getPQua()));
			}
			// The cart icon and count background switch with cart membership. The else branch
			// resets them because row views are recycled.
			helper.setImageDrawable(R.id.iv_good_cart, mContext.getDrawable(R.drawable.gouwuchehuang));
			helper.setBackgroundRes(R.id.tv_cart_count, R.drawable.bg_pur_goods_cart);
		} else {
			helper.setImageDrawable(R.id.iv_good_cart, mContext.getDrawable(R.drawable.gouwuchehui));
			helper.setBackgroundRes(R.id.tv_cart_count, R.color.transparent);
			helper.setText(R.id.tv_cart_count, "");
		}
		// 是否显示单价和购物车
		helper.setVisible(R.id.tv_pur, showSinglePriceAndIcon);
		helper.setVisible(R.id.iv_good_cart, showSinglePriceAndIcon);
		mInfinityImageLoader.displayUserImage(item.getGoodsCoverImg(), helper.getView(R.id.iv_good));
		// The listener is read at click time, so setting it after binding still takes effect.
		helper.getView(R.id.item_ctl_root).setOnClickListener(v -> {
			if (mGoodsItemClickListener != null) {
				mGoodsItemClickListener.clickOnItem(item);
			}
		});
	}

	@Override
	public void search(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			// 根据关键字找到要展示的商品集合
			mFilterGoods.clear();
			// If the full list is empty, the shown list is left as it was, but the keyword is
			// still stored for highlighting.
			if (mOriginalData != null && !mOriginalData.isEmpty()) {
				for (Goods goods : mOriginalData) {
					// A match is a case-sensitive substring test on name or code. Example: keyword
					// "A1" matches code "XA12".
					if (goods.getGoodsName().contains(keyword) || goods.getGoodsCode().contains(keyword)){
						mFilterGoods.add(goods);
					}
				}
				// Passing false keeps mOriginalData as the full list, so later searches and
				// clearing the keyword still see every item.
				setNewDataAndMarkNotMore(false, mFilterGoods);
			}
			mCompareValue = keyword;
		}else {
			mCompareValue = "";
			setNewDataAndMarkNotMore(false, mOriginalData);
		}
		notifyDataSetChanged();
	}

	/**
	 * Resets the full list, the results and the keyword without refreshing the shown list.
	 */
	public void clearSearch() {
		mFilterGoods.clear();
		mOriginalData.clear();
		mCompareValue = "";
	}

	/**
	 * When isInit is true, data replaces the full list before it is shown.
	 */
	public void setNewDataAndMarkNotMore(boolean isInit, List<Goods> data) {
		if (isInit){
			mOriginalData.clear();
			mOriginalData.addAll(data);
		}
		super.setNewDataAndMarkNotMore(data);
	}

	@Override
	public void setNewDataAndMarkNotMore(List<Goods> data){
		// Any caller using the base-class signature is treated as loading fresh data.
		setNewDataAndMarkNotMore(true, data);
	}

	private void setText(TextView textView, String str) {
		// Only the first occurrence is highlighted. Example: name "Red Bag Red" with keyword "Red"
		// colors characters 0 to 3.
		if (!TextUtils.isEmpty(mCompareValue) && !TextUtils.isEmpty(str) && str.contains(mCompareValue)) {
			mSpannableString = new SpannableString(str);
			mSpannableString.setSpan(getRedSpan(), getStartPosition(str), getEndPosition(str), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(mSpannableString);
		} else {
			textView.setText(str);
		}
	}

	private int getStartPosition(String str) {
		return str.indexOf(mCompareValue);
	}

	private int getEndPosition(String source) {
		return getStartPosition(source) + mCompareValue.length();
	}

	private ForegroundColorSpan getRedSpan() {
		// Created once and reused for every highlighted row.
		if (mRedSpan == null) {
			mRedSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_FF0000));
		}
		return mRedSpan;
	}

	@Override
	public void switchMenuRefreshCheckAll() {

	}

	@Override
	public void setOnChangeUnitListener(OnChangeUnitListener onChangeUnitListener) {

	}

	@Override
	public List<Goods> getSelectedGoods() {
		return null;
	}

	@Override
	public Map<String, GoodsPUnit> getSelectedPUnit() {
		return null;
	}

	@Override
	public void setGoodsSelectedListener(OnGoodsSelectAllLisenter onGoodsSelectAllLisenter) {

	}

	@Override
	public void setCurrencyChoiceList(boolean isCurrencyValue, List<Goods> choiceListAll) {

	}

	@Override
	public void setGoodsItemClickListener(OnGoodsItemClickListener goodsItemClickListener) {
		mGoodsItemClickListener = goodsItemClickListener;
	}

	@Override
	public void setCacheListPosition(String position, GoodsPUnit goodsPUnit) {

	}

	@Override
	public void setCacheValue(Map<String, GoodsPUnit> goodsPUnitMap) {

	}

	@Override
	public void putChoiceList(List<Goods> goodsList) {

	}

	@Override
	public void setLocalGoodsMap(Map<String, OrderGoodsItems> goodsMap) {
		mOrderGoodsItemsMap = goodsMap;
	}
}
