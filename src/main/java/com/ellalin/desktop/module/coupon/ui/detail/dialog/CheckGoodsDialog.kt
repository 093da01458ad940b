/*
 * Dialog that lists the goods a coupon applies to, in a window with a title and a close button.
 * afterCreate first sizes the window, then sets the title, close action and layout manager, and
 * binds the adapter to the list. Only after that does it hand the goods to the adapter. The goods
 * are read lazily from the arguments on first use.
 */
package com.ellalin.desktop.module.coupon.ui.detail.dialog

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.module.promotion.ui.add.adapter.CheckGoodsAdapter

/**
 * description: 优惠券可用商品信息
 * The goods are kept in the arguments ("data"), so the system can re-create the dialog without
 * them being passed again.
 */
class CheckGoodsDialog() : BaseDialogFragment() {
    constructor(selectedGoodsList: List<Goods>) : this() {
        // The list is copied into an ArrayList because putParcelableArrayList accepts only an
        // ArrayList.
        arguments = Bundle().apply { putParcelableArrayList("data", ArrayList(selectedGoodsList)) }
    }

    override fun getLayoutId(): Int = R.layout.dialog_check_goods
    /**
     * requireArguments throws if the no-arg constructor was used and no arguments were set. A
     * missing "data" key yields null.
     */
    private val goods by lazy { requireArguments().getParcelableArrayList<Goods>("data") }
    private val adapter = CheckGoodsAdapter()

    override fun afterCreate(savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initData()
    }

    /**
     * 初始化dialog
     */
    private fun initDialog() {
        dialog?.window?.apply {
            attributes = attributes.apply {
                // The sizes are converted from dp to pixels for the device, e.g. 600 dp at density
                // 2.0 gives 1200 px wide and 400 dp gives 800 px high.
                width = DensityUtils.dp2px(mContext, 600f)
                height = DensityUtils.dp2px(mContext, 400f)
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        adapter.setNewData(goods)
    }

    /**
     * 初始化view
     */
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.title_has_choice_good)
        requireView().findViewById<LinearLayout>(R.id.ll_close)
            .setOnClickListener {
                dismiss()
            }
        // The layout manager is set before the adapter is bound, so the list can lay out rows as
        // soon as data arrives in initData.
        requireView().findViewById<RecyclerView>(R.id.reGoods).layoutManager =
            LinearLayoutManager(mContext)
        adapter.bindToRecyclerView(requireView().findViewById(R.id.reGoods))
    }
}
