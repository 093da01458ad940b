/*
 * Binds a list of goods SKUs to selectable rows showing image, name, code, plan price, quantity
 * and a struck-through sales price per unit. The sales price depends on the sheet set through
 * setPosSheet and on the unit the item carries. The check mark depends on the index set through
 * setSelectItemPst, which is read only when a row is bound.
 */
package com.ellalin.desktop.module.sales.ui.promotegoodsselectdialog

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.ImageView

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.possal.BaseGoodsSkuItems
import com.ellalin.desktop.bean.possal.GoodsSkuItems
import com.ellalin.desktop.bean.possal.PosSheet
import com.ellalin.desktop.common.format.NumberFormatter

class PromoteGoodsSelectAdapter : BaseQuickAdapter<GoodsSkuItems, BaseViewHolder>(R.layout.item_promote_goods_select) {
    var mSheet: PosSheet? = null
    val mNumberFormatter = NumberFormatter.share()
    val mImageLoader = InfinityImageLoader.share()
    /**
     * Adapter position of the checked row; -1 matches no position, so no row shows the check until
     * an index is set.
     */
    var mSelectPst: Int = -1

    override fun convert(helper: BaseViewHolder?, item: GoodsSkuItems?) {
        mImageLoader.displayUserImage(item?.goodsCoverImg,helper?.getView<ImageView>(R.id.iv_img))
        //获取大单位还是最小单位
        val unit = if(item?.pUnit.isNullOrEmpty()){
            item?.unit.toString()
        }else{
            item?.pUnit.toString()
        }
        helper?.setText(R.id.tv_name,item?.goodsName)
            ?.setText(R.id.tv_goods_code,item?.goodsCode)
            ?.setText(R.id.tv_plan_price,"${mNumberFormatter.formatUnitPrice(item?.planPrice?:"0")}/$unit")
        // Shows mQua when planUnit is null or empty, else pQua.
        helper?.setText(R.id.tv_qua,mNumberFormatter.formatQuantity(if(item?.planUnit.isNullOrEmpty()){item?.mQua}else{item?.pQua}))
        val price = SpannableString("${mNumberFormatter.formatUnitPriceWithSymbol(getSalesPrice(item))}/${unit}")
        // The strikethrough covers the whole text, unit suffix included.
        price.setSpan(StrikethroughSpan(), 0, price.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        helper?.setText(R.id.tv_sales_price,price)
        if (helper != null && mSelectPst == helper.adapterPosition) {
            helper.setVisible(R.id.iv_select,true)
            helper.setImageResource(R.id.iv_select,R.drawable.global_check_selected)
        } else {
            helper?.setVisible(R.id.iv_select,false)
        }
    }
    //获取指定的定价或默认价
    private fun getSalesPrice(goodsSkuItems: GoodsSkuItems?):String{
        // The first packaging unit is the fallback; goodsPUnitList must be non-null and non-empty
        // or this line throws.
        val defPUnit = goodsSkuItems?.goodsPUnitList!![0]
        if (!goodsSkuItems.pUnit.isNullOrEmpty()){
            // Returns the price of the first entry whose pUnit equals the item's; with none
            // matching, it falls through to the first entry.
            for(pUnit in goodsSkuItems.goodsPUnitList!!) {
                if(pUnit.pUnit ==  goodsSkuItems.pUnit){
                    return if(mSheet != null){
                        // defPriceID is used as an index into DefPriceType.values(), so it must
                        // lie between 0 and the number of price types minus one.
                        pUnit.priceForType(BaseGoodsSkuItems.DefPriceType.values()[mSheet!!.defPriceID], null).toPlainString()
                    }else{
                        pUnit.posPrice
                    }
                }
            }
        }
        return if(mSheet != null){
            defPUnit.priceForType(BaseGoodsSkuItems.DefPriceType.values()[mSheet!!.defPriceID], null).toPlainString()
        }else{
            defPUnit.posPrice
        }
    }

    fun setPosSheet(sheet: PosSheet) {
        mSheet = sheet
    }
    //设置选择索引
    fun setSelectItemPst(pst: Int) {
        mSelectPst = pst
    }
}
