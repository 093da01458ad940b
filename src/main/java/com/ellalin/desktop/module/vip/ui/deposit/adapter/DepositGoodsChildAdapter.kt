/*
 * Shows goods in a searchable list for deposit selection. Each list handed in through
 * setNewDataAndMarkNotMore is copied into mOriginalData. search filters that copy by name or code
 * and shows the result without overwriting it. convert then paints the first occurrence of the
 * stored keyword in red. The selection, cache and listener overrides of the base adapter do
 * nothing or return null, so this adapter only displays and filters.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.bean.goods.GoodsPUnit
import com.ellalin.desktop.bean.order.OrderGoodsItems
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.promotion.ui.add.adapter.MulGoodsSelectBaseAdapter

class DepositGoodsChildAdapter() : MulGoodsSelectBaseAdapter(R.layout.item_pur_goods_select,
    emptyList<Goods>()) {
    private var mOrderGoodsItemsMap: Map<String, OrderGoodsItems>? = null
    // 红色标记Span
    private var mRedSpan: ForegroundColorSpan? = null
    // 比较数据
    private var mCompareValue: String = ""
    // 图片加载类
    private var mInfinityImageLoader: InfinityImageLoader? = InfinityImageLoader.share()
    // 数字格式化类
    private var mNumberFormatter: NumberFormatter? = NumberFormatter.share()
    /**
     * Reused buffer for the filtered result; it is cleared on each non-empty search.
     */
    private val mFilterGoods = mutableListOf<Goods>()
    /**
     * Full unfiltered list; it is replaced only when data arrives through the public
     * setNewDataAndMarkNotMore.
     */
    private val mOriginalData = mutableListOf<Goods>()
    override fun setOnChangeUnitListener(onChangeUnitListener: OnChangeUnitListener?) {

    }
    override fun setGoodsItemClickListener(goodsItemClickListener: OnGoodsItemClickListener?) {

    }

    override fun convert(helper: BaseViewHolder, goods: Goods) {
        // 商品名称搜索文字标红
        var goodsName = goods.goodsName
        // Name and code both go through setText so a matching keyword is highlighted in either
        // field.
        setText(helper.getView(R.id.tv_pur_goods_select_name), goodsName)
        // 商品编号搜索文字标红
        var goodsNo = goods.goodsCode
        setText(helper.getView(R.id.tv_no), goodsNo)
        helper.setText(R.id.tv_pur, mNumberFormatter?.formatRMBMoney(goods.posPrice))
            .setGone(R.id.iv_good_cart, false)
            .setGone(R.id.tv_cart_count, false)
        // 网络图片加载
        mInfinityImageLoader?.displayUserImage(goods.goodsCoverImg, helper.getView(R.id.iv_good))
    }

    /**
     * 搜索列表商品 (搜索包含商品名称/商品编号)
     *
     * @param searchContent 搜索内容(有可能是商品名称/商品编号)
     */
    override fun search(searchContent: String) {
        // Matching is case-sensitive substring search: keyword "Tea" matches "Green Tea" but not
        // "green tea".
        val keyword: CharSequence = searchContent
        if (!TextUtils.isEmpty(keyword)) {
            //如果是有关键字
            mFilterGoods.clear()
            // With an empty original list the displayed data is not replaced, though the keyword
            // is still stored below.
            if (null != mOriginalData && !mOriginalData.isNullOrEmpty()) {
                mOriginalData.forEach {
                    if (it.goodsName.contains(keyword) || it.goodsCode.contains(keyword)) {
                        mFilterGoods.add(it)
                    }
                }
                // Passes false so the filtered subset is shown without overwriting mOriginalData;
                // a later empty search can restore the full list.
                setNewDataAndMarkNotMore(false, mFilterGoods)
            }
            // Stored after filtering; notifyDataSetChanged below rebinds rows, and convert reads
            // this value to place the highlight.
            mCompareValue = searchContent
        } else {
            // 没有关键字时以原始数据展示
            mCompareValue = ""
            // An empty keyword restores every original item and clears highlighting.
            setNewDataAndMarkNotMore(false, mOriginalData)
        }
        notifyDataSetChanged()
    }

    /**
     * 清空搜索列表
     */
    fun clearSearch() {
        // Resets the stored lists and keyword but does not notify, so rows already shown stay
        // until data is set again.
        mFilterGoods.clear()
        mOriginalData.clear()
        mCompareValue = ""
    }

    private fun setNewDataAndMarkNotMore(
        isOriginalData: Boolean,
        previewGoodsList: List<Goods>?
    ) {
        if (isOriginalData) {
            // 如果是原始的调用,则赋值
            mOriginalData?.clear()
            // The list must be non-null here; the !! throws otherwise.
            mOriginalData?.addAll(previewGoodsList!!)
        }
        super.setNewDataAndMarkNotMore(previewGoodsList)
    }

    /**
     * Every external data load counts as original data, so it becomes the new base for later
     * searches.
     */
    override fun setNewDataAndMarkNotMore(previewGoodsList: List<Goods>?) {
        setNewDataAndMarkNotMore(true, previewGoodsList)
    }

    /**
     * 设置编辑文字(给指定位置设置红色)
     *
     * @param textView      文本View
     * @param str           要展示的文字
     */
    private fun setText(textView: TextView, str: String) {
        // For "Green Tea" with keyword "Tea", start is 6 and end is 9; the -1 from a missing
        // keyword is never used because the branch below checks contains first.
        val position = getStartPosition(str)
        if (!TextUtils.isEmpty(mCompareValue) && !TextUtils.isEmpty(str) && str.contains(mCompareValue)) {
            val ssb = SpannableString(str)
            ssb.setSpan(getRedSpan(), position, getEndPosition(str), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = ssb
        } else {
            // 没有标记位置时显示原文字
            textView.text = str
        }
    }

    /**
     * 根据关键字获取搜索文字在原文中的起始位置
     */
    private fun getStartPosition(str: String): Int {
        return str.indexOf(mCompareValue)
    }

    /**
     * 根据关键字获取搜索文字在原文中的结束位置
     */
    private fun getEndPosition(str: String): Int {
        return getStartPosition(str) + mCompareValue.length
    }

    /**
     * 获取单例的Span对象
     */
    private fun getRedSpan(): ForegroundColorSpan {
        // Created lazily because mContext is only usable once the adapter is attached; the same
        // span instance is then reused for every highlighted row.
        if (mRedSpan == null) {
            mRedSpan = ForegroundColorSpan(mContext.resources.getColor(R.color.red_FF0000))
        }
        return mRedSpan!!
    }

    override fun setLocalGoodsMap(orderGoodsItemsMap: Map<String, OrderGoodsItems>?) {
        mOrderGoodsItemsMap = orderGoodsItemsMap
    }

    /**
     * Selection state is not tracked: queries return null and the selection setters below are
     * empty.
     */
    override fun getSelectedPUnit(): Map<String, GoodsPUnit>? {
        return null
    }

    override fun putChoiceList(choiceList: List<Goods?>?) {

    }

    override fun setCacheListPosition(goodsId: String?, goodsPUnit: GoodsPUnit?) {

    }

    override fun setCacheValue(value: Map<String, GoodsPUnit>?) {

    }

    override fun setGoodsSelectedListener(listener: OnGoodsSelectAllLisenter?) {
    }

    override fun setCurrencyChoiceList(
        isSelectAll: Boolean,
        currencyChoiceList: List<Goods>?
    ) {

    }


    override fun switchMenuRefreshCheckAll() {
    }

    override fun getSelectedGoods(): List<Goods>? {
        return null
    }
}
