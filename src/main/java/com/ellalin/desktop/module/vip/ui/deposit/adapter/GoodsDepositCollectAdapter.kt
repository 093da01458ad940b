/*
 * Binds each GoodsDeposit into a deposit summary row: cover image with a default placeholder, a
 * 1-based row number, name and code, and unit, SKU and class text that falls back to "-".
 * Quantities and amounts are formatted through the shared NumberFormatter.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.GoodsDeposit
import com.ellalin.desktop.common.format.NumberFormatter

class GoodsDepositCollectAdapter :
    BaseQuickAdapter<GoodsDeposit, BaseViewHolder>(R.layout.item_goods_deposit_collect) {

    /**
     * Both helpers are fetched on first bind through share() and then reused for all rows.
     */
    private val numberFormatter by lazy {
        NumberFormatter.share()
    }

    private val infinityImageLoader by lazy {
        InfinityImageLoader.share()
    }

    override fun convert(helper: BaseViewHolder, item: GoodsDeposit) {
        infinityImageLoader.displayUserImage(
            item.GoodsCoverImg,
            helper.getView(R.id.im_goods_image),
            R.drawable.global_goods_default
        )

        // Row number is the adapter position plus one, so the first row shows "1".
        helper
            .setText(R.id.tv_position, (helper.adapterPosition + 1).toString())
            .setText(R.id.tv_goods_name, item.GoodsName)
            .setText(R.id.tv_goods_id, item.GoodsCode)
            .setText(R.id.tv_sp_unit, convertContentValue(item.Unit))
            .setText(R.id.tv_sku, convertContentValue(item.SkuName))
            .setText(R.id.tv_class_name, convertContentValue(item.ClassName))
            .setText(R.id.tv_deposit_amount, numberFormatter.formatQuantity(item.DepositQua))
            .setText(
                R.id.tv_currency_inventory, numberFormatter.formatQuantity(item.BalQua)
            )
            .setText(
                R.id.tv_saleable_inventory, numberFormatter.formatQuantity(item.Qua)
            )
            .setText(
                R.id.tv_pos_price, numberFormatter.formatMoneyWithSymbol(item.PosPrice)
            )
            .setText(
                R.id.tv_deposit_money, numberFormatter.formatMoneyWithSymbol(item.DepositAmo)
            )
    }

    /**
     * Null, empty or whitespace-only text becomes "-", so " " shows "-" while "Box" shows "Box".
     */
    private fun convertContentValue(content: String?): String {
        return if (content.isNullOrBlank()) {
            "-"
        } else {
            content
        }
    }
}
