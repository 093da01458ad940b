/*
 * Shows the goods of a promotion as rows and leaves the editable field and the promotion-specific
 * price columns to subclasses. convert fills each row: serial number, selection highlight, delete
 * button, unit and prices through fillUnit, and the edit box. When the edit box gains or loses
 * focus, its value is written back into the goods through setItemPrice. Units are looked up in a
 * cache keyed by goodsID, which callers can replace or extend, and getPromotionGoods copies cached
 * units onto the goods before returning them. Goods deleted one at a time or in a batch build up
 * in one list that callers read with getDeleteGoods.
 */
package com.ellalin.desktop.module.promotion.ui.add.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ellalin.android.common.calculate.Calculator
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.bean.goods.GoodsPUnit
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.coupon.ui.detail.adapter.CouponSelectBaseAdapter

/**
 * Subclasses choose which goods field the edit box shows (getParam), the fallback for empty input
 * (getEmptyParam), the edit view, how input is stored (setItemPrice) and how it is shown again
 * (handleContent).
 */
abstract class BasePromotionGoodsAdapter(layout: Int) : CouponSelectBaseAdapter<Goods>(layout, ArrayList()) {

    private val mImageLoader: InfinityImageLoader by lazy { InfinityImageLoader.share() }

    open val numberFormatter: NumberFormatter by lazy { NumberFormatter.share() }

    open val calculator: Calculator by lazy { Calculator.share() }

    /**
     * fillUnit prefers an entry here over the goods' own unit data. setUnitCache swaps in the
     * caller's map object itself, so later addUnitCache calls change that caller's map.
     */
    private var mUnitCache: HashMap<String, GoodsPUnit> = HashMap()

    private val mDeleteGoods: ArrayList<Goods> by lazy { ArrayList<Goods>() }

    /**
     * Every edit box's focus listener writes here, so it holds the value from whichever box
     * changed focus most recently.
     */
    var mIsFocus = false

    /**
     * While false, every row is drawn unchecked on white, even if it is in mChoiceGoodsList.
     */
    var mIsEnable = true

    public interface OnItemClickListener {

        fun isEmpty()

        fun onDeleteResult()

        fun onDelete(goods: Goods, adapterPosition: Int)
    }

    abstract fun getEmptyParam(item: Goods): String
    abstract fun getParam(item: Goods): String
    abstract fun getEditText(helper: BaseViewHolder): ClearEditText

    /**
     * 把编辑后的内容写入商品
     * @param item 某个goods的参数
     * @param contentAfterModify 编辑完后的参数
     * */
    abstract fun setItemPrice(item: Goods, contentAfterModify: String)

    abstract fun handleContent(editTextValue: String): String

    override fun convert(helper: BaseViewHolder, item: Goods) {
        // The serial is the 1-based adapter position, so rows above this one that are removed
        // change the number shown.
        helper.setText(R.id.item_tv_promotion_goods_serial, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.item_tv_promotion_goods_name, item.goodsName)
        helper.setText(R.id.item_tv_promotion_goods_no, item.goodsCode)

        val isSelected = mChoiceGoodsList.contains(item)
        val root = helper.getView<ConstraintLayout>(R.id.item_ctl_root)
        val ivSelect = helper.getView<ImageView>(R.id.item_iv_promotion_goods_select)

        if (isSelected && mIsEnable) {
            ivSelect.setImageResource(R.drawable.promotion_check)
            root.setBackgroundResource(R.color.yellow_FFEAAC)
        } else {
            ivSelect.setImageResource(R.drawable.promotion_uncheck)
            root.setBackgroundResource(R.color.white)
        }

        val ivDelete = helper.getView<View>(R.id.item_iv_promotion_goods_delete)

        // The delete is recorded only when a listener is set, and the row is not taken out of data
        // here. The listener receives the goods and its current position.
        ivDelete.setOnClickListener {
            if (mOnItemClickListener != null) {
                //从选中的活动商品列表中，移除删除的商品
                mChoiceGoodsList.remove(item)
                if (!mDeleteGoods.contains(item)) {
                    mDeleteGoods.add(item)
                }
                mOnItemClickListener?.onDelete(item, helper.adapterPosition)
            }
        }

        fillUnit(helper, item)

    //--------------------------------------编辑框---------------------------------------------
        initCetWatch(helper, getParam(item), getEmptyParam(item), item)

        mImageLoader.displayUserImage(item.goodsCoverImg, helper.getView<ImageView>(R.id.item_iv_promotion_goods))

        ivSelect.setOnClickListener { onCouponItemClick(item) }
        root.setOnClickListener { onCouponItemClick(item) }
    }

    fun add2Delete(goodItem: Goods) {
        if (!mDeleteGoods.contains(goodItem)) {
            mDeleteGoods.add(goodItem)
        }
    }

    /**
     * The focus listener runs both when focus is gained and when it is lost. Trimmed empty input
     * is replaced by emptyParam, unformatted and stored, then replaced by handleContent's display
     * text. For example, a user who clears the box and leaves gets getEmptyParam(item) written
     * into the goods.
     */
    private fun initCetWatch(helper: BaseViewHolder, param: String, emptyParam: String, item: Goods) {
        val cet : ClearEditText = getEditText(helper)
        cet.setText(param)
        cet.onFocusChangeListener = object : View.OnFocusChangeListener {
            //焦点变化时，输入为空则以空值参数补充
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                mIsFocus = hasFocus
                var price = cet.text.toString().trim()
                if (price.isEmpty()) {
                    price = emptyParam
                }

                val value = numberFormatter.unFormat(price)
                setItemPrice(item, value)

                val content = handleContent(price)
                cet.setText(content)
                // Selecting everything only on gaining focus, when there is text, lets the first
                // keystroke replace the whole value.
                if (mIsFocus && content.isNotEmpty()) {
                    cet.setSelectAllOnFocus(true)
                    cet.selectAll()
                }
            }
        }
    }

    fun getUnitCacheMap(): Map<String, GoodsPUnit> {
        return mUnitCache
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * The unit is chosen in this order: the cached GoodsPUnit, which also supplies posPrice; then
     * the first entry of pUnitList; then pUnit; then unit if pUnit is empty. Without a cache
     * entry, posPrice stays the goods' own price.
     */
    open fun fillUnit(helper: BaseViewHolder, item: Goods) {
        var unit: String
        var posPrice: String //商品的销售单价
        if (mUnitCache.containsKey(item.goodsID)) {
            val value = mUnitCache[item.goodsID]
            unit = value!!.pUnit
            posPrice = value.posPrice
        } else {
            if (!item.pUnitList.isNullOrEmpty()) {
                unit = item.pUnitList!![0].pUnit
            } else {
                unit = item.pUnit
                if (unit.length <= 0) {
                    unit = item.unit
                }
            }
            posPrice = item.posPrice
        }
        //把销售单价传递给item
        item.posPrice = posPrice
        helper.setText(R.id.item_tv_promotion_goods_unit, unit)
        val discount = item.discount

        //根据不同活动的不同参数进行展示
        fillPrice(helper, posPrice)
        fillDiscount(helper, discount, posPrice)
        fullLess(helper, posPrice)
        fillLessPrice(helper, posPrice, item.price)
        fillFullPresent(helper, posPrice, item.qua)
    }

    //清空商品单位缓存
    fun clearUnitMap() {
        mUnitCache.clear()
    }

    fun onDeleteComplete() {
        // The listener hears isEmpty when no rows remain and onDeleteResult otherwise.
        if (data.isEmpty()) {
            mOnItemClickListener?.isEmpty()
        } else {
            mOnItemClickListener?.onDeleteResult()
        }
    }

    fun isSelectedItemEmpty(): Boolean {
        return mChoiceGoodsList.isEmpty()
    }

    /**
     *  批量删除
     *  思路：
     *  1、遍历数据，把已经选择的item移除，然后更新列表
     * */
    fun onBatchDelete() {
        // A row is matched by goodsID, not by object, so any row sharing an ID with a selected
        // goods is removed. mDeleteGoods receives the selected goods object rather than the row
        // object.
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            for (goods in mChoiceGoodsList) {
                if (next.goodsID == goods.goodsID) {
                    iterator.remove()
                    if (!mDeleteGoods.contains(goods)) {
                        mDeleteGoods.add(goods)
                    }
                }
            }
        }
        onDeleteComplete()
        mChoiceGoodsList.clear()
        notifyDataSetChanged()
    }

    //获取适用的商品集合
    fun getPromotionGoods(): List<Goods> {
        // Returns the adapter's live data list, whose items are changed in place.
        val list = data
        for (i in list.indices) {
            val item = list[i]
            //如果存在单位缓存
            val key = item.goodsID
            mUnitCache.containsKey(key)
            val value = mUnitCache[key]
            if (value != null) {
                //包装的单位与原来的单位存在不一致，就赋值
                if (value.pUnit != item.pUnit) {
                    // When the cached unit equals the base unit, pUnit is cleared to an empty
                    // string. Otherwise the cached unit is stored. For example, if the cache holds
                    // the same value as item.unit, pUnit becomes "".
                    item.pUnit = if (value.pUnit == item.unit) "" else value.pUnit
                }
            }
        }
        return list
    }

    //获取删除的商品集合
    fun getDeleteGoods(): List<Goods> {
        // Returns the internal list itself, so additions made later are visible to anyone holding
        // it.
        return mDeleteGoods
    }

    //设置商品单位缓存集合
    fun setUnitCache(goodsPUnitMap: HashMap<String, GoodsPUnit>) {
        this.mUnitCache = goodsPUnitMap
    }

    fun addUnitCache(key: String, goodsPUnit: GoodsPUnit) {
        mUnitCache[key] = goodsPUnit
    }

    /**
     * Only keys not already cached are added, so existing entries keep their unit and price.
     */
    fun addUnitCache(c: Map<String, GoodsPUnit>) {
        for ((key, value) in c) {
            if (!mUnitCache.containsKey(key)) {
                addUnitCache(key, value)
            }
        }
    }

    fun isFocus(): Boolean {
        return mIsFocus
    }

    /**
     * Only the flag changes; no edit box gains or loses focus.
     */
    fun setFocus(focus: Boolean) {
        mIsFocus = focus
    }

    /**
     * Takes effect on rows the next time they are bound; nothing here redraws them.
     */
    fun setEnable(enable: Boolean) {
        this.mIsEnable = enable
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    /**
     * 展示价格，由子类按需实现
     * */
    open fun fillPrice(helper: BaseViewHolder, price: String) {

    }

    /**
     * 展示折扣，由子类按需实现
     * */
    open fun fillDiscount(helper: BaseViewHolder, discount: String?, posPrice: String) {

    }

    /**
     * 几件减价，空实现
     * */
    fun fillDecresePrce(helper: BaseViewHolder, price: String) {

    }


    /**
     * 由子类按需实现
     * */
    open fun fullLess(helper: BaseViewHolder,  posPrice: String) {

    }

    /**
     * 赠送数量，空实现
     * */
    fun fillFullGive(helper: BaseViewHolder, qua: String) {
    }

    /**
     * 展示活动价格，由子类按需实现
     * */
    open fun fillLessPrice(helper: BaseViewHolder, posPrice: String, acPrice: String?) {

    }

    /**
     * 展示数量，由子类按需实现
     * */
    open fun fillFullPresent(helper: BaseViewHolder, posPrice: String, qua: String?) {

    }

    /**
     * 换购价格，空实现
     * */
    fun fillExchange(helper: BaseViewHolder, price: String) {

    }
}
