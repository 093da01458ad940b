/*
 * Shows a fixed-size dialog for redeeming a member's card coupons. It fills a header with the
 * member's avatar, name, class, phone and sex, and embeds CardContentFragment for the initial
 * member in fl_content. Picking a different member through VipPhoneEditDialogFragment replaces the
 * stored vip, redraws only the header and publishes the new member on a dialog-scoped
 * VipGoodsCountViewModel, so the embedded fragment is not recreated. afterCreate runs setup in a
 * fixed order: size, then content, then click handlers.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.android.widget.image.CircleImageView
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.module.vip.ui.select.VipPhoneEditDialogFragment

/**
 * 卡券核销
 *
 */
class CardWriteOffDialog(private var vip: Vip, private val sheetID: String) : BaseDialogFragment() {

    /**
     * Scoped to this dialog instance and created on first access, so any fragment that resolves
     * the model from this dialog shares the same chargeVip and lists.
     */
    private val vipGoodsCountViewModel: VipGoodsCountViewModel by lazy {
        ViewModelProviders.of(this).get(VipGoodsCountViewModel::class.java)
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initDialog()
        initData()
        initEven()
    }

    private fun initDialog() {
        dialog?.apply {
            window?.apply {
                // Converting from dp keeps the dialog at 1000 by 600 dp on any screen density; the
                // edited attributes are assigned back to the window so the change takes effect.
                attributes?.width = DensityUtils.dp2px(mContext, 1000F)
                attributes?.height = DensityUtils.dp2px(mContext, 600F)
                window!!.attributes = attributes
            }
        }
    }

    private fun initData() {
        val mTitle: TextView = requireView().findViewById(R.id.tv_title)
        mTitle.text = getString(R.string.card_coupon_write_off)
        initVipMessage()
        // The content fragment is added once with the member known at creation; later member
        // changes are not passed here again, only published through setChargeVip.
        childFragmentManager.beginTransaction().add(R.id.fl_content, CardContentFragment(vip)).commit()
    }

    private fun initVipMessage() {
        with(vip) {
            //头像
            InfinityImageLoader.share().displayUserImage(headImg, requireView().findViewById<CircleImageView>(R.id.civ_vip_head_img), R.drawable.default_recent)
            //昵称
            val mName: TextView = requireView().findViewById(R.id.tv_vip_name)
            mName.text = vipName
            //档案
            val mClass: TextView = requireView().findViewById(R.id.tv_vip_class_name)
            mClass.text = getString(R.string.vip_class_x, vipClassName ?: "")
            //电话
            val mPhone: TextView = requireView().findViewById(R.id.tv_vip_code)
            // A null or empty phone displays "-" instead of a number.
            mPhone.text = getString(R.string.vip_phone_x, if (phone == null || phone!!.isEmpty()) "-" else vip.phone!!)
            //性别
            val mSex: ImageView = requireView().findViewById(R.id.iv_vip_sex)
            // Only sex 0 gets the male icon; every other value shows the female one.
            mSex.background = if (sex == 0) ContextCompat.getDrawable(mContext, R.drawable.details_male) else ContextCompat.getDrawable(mContext, R.drawable.details_female)
        }
    }

    private fun initEven() {
        val mClose: LinearLayout = requireView().findViewById(R.id.ll_close)
        mClose.setOnClickListener { dismiss() }
        val mVipReplace: TextView = requireView().findViewById(R.id.tv_vip_replace)
        mVipReplace.setOnClickListener { showSelectMemberDialog() }
    }

    private fun showSelectMemberDialog() {
        val dialog = VipPhoneEditDialogFragment.newInstance()
        dialog.setInteractionListener(object : VipPhoneEditDialogFragment.OnFragmentInteractionListener {
            override fun ok(vip: Vip) {
                // vip is replaced first because both the header redraw and the model update read
                // this field.
                this@CardWriteOffDialog.vip = vip
                initVipMessage()
                vipGoodsCountViewModel.setChargeVip(this@CardWriteOffDialog.vip)
            }
        })
        fragmentManager?.let { dialog.show(it, null) }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_card_write_off
    }


}
