/*
 * Shows a summary of deposit records in item_locker_summary, one row per record. Each row carries
 * the member's name and code, goods details, the deposited quantity, the shop name and a cover
 * image. The class extends BaseQuickAdapter directly, not the deposit base class, so it has its
 * own formatter and skuName conversion. It has no selection, operated list or listener.
 */
package com.ellalin.desktop.module.vip.ui.deposit.adapter

import android.widget.ImageView
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems

class DepositCollectAdapter :
    BaseQuickAdapter<VipDepositSkuItems, BaseViewHolder>(R.layout.item_locker_summary) {
    /**
     * The shared loader is fetched on first use, at the first row bind.
     */
    private val infinityImageLoader: InfinityImageLoader by lazy {
        InfinityImageLoader.share()
    }

    private val numberFormatter: NumberFormatter by lazy {
        NumberFormatter.share()
    }

    override fun convert(helper: BaseViewHolder, item: VipDepositSkuItems) {
        helper.setText(R.id.tv_position, (helper.adapterPosition + 1).toString())
            .setText(R.id.tv_vip_name, item.vipName ?: "")
            .setText(R.id.tv_vip_phone, item.vipCode ?: "")
            .setText(R.id.tv_goods_name, item.goodsName)
            .setText(R.id.tv_goods_id, item.goodsCode)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_ref, convertSkuName(item.skuName ?: ""))
            .setText(R.id.tv_qua, numberFormatter.formatQuantity(item.depositQua ?: ""))
            .setText(R.id.tv_shop, item.baseName ?: "")

        val ivGoods = helper.getView<ImageView>(R.id.im_goods_image)
        // Hands the cover image and the row's ImageView to the shared loader, with
        // global_goods_default as the default drawable.
        infinityImageLoader.displayUserImage(item.goodsCoverImg, ivGoods, R.drawable.global_goods_default)

    }

    private fun convertSkuName(skuName: String?): String? {
        // This matches the base class helper: null or blank text becomes "-", and anything else is
        // returned as it is.
        if (skuName.isNullOrBlank()) {
            return "-"
        }

        return skuName
    }
}
