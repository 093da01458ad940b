/*
 * A dialog that shows a VIP's coupons and cards in one container, switching between them. Both
 * child fragments are added to fl_content up front, and a segmented control hides one and shows
 * the other. The fragments are never replaced, so each keeps its loaded state. The dialog listens
 * for events and closes itself when one arrives with code 57.
 */
package com.ellalin.desktop.module.vip.ui.coupon

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.ellalin.android.common.event.Event
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.module.sales.ui.cardwriteoffdialog.CardContentFragment
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup

class VipCardPackageDialog(private val vip:Vip) : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.dialog_vip_card_package
    }

    /**
     * Lazy creation keeps one instance per dialog, so the add, hide and show transactions all act
     * on the same fragment.
     */
    private val allCouponFragment by lazy { VipAllCouponFragment(vip.vipID) }
    private val allCardFragment by lazy { CardContentFragment(vip) }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initData()
        initEven()
    }

    private fun initData() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.x_coupon_package_title, vip.vipName)
        // The card fragment is hidden in the same transaction that adds it, so the coupon view is
        // visible when the dialog opens.
        childFragmentManager.beginTransaction().add(R.id.fl_content,allCouponFragment).add(R.id.fl_content,allCardFragment).hide(allCardFragment).commit()
    }

    private fun initEven() {
        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener { dismiss() }
        requireView().findViewById<SegmentedGroup>(R.id.sg_card_class).setOnCheckedChangeListener { _, checkedId ->
             when(checkedId){
                 // Any checked id other than rb_coupon shows the card view.
                 R.id.rb_coupon ->showCouponFragment()
                 else ->showCardFragment()
             }
        }
    }

    private fun showCouponFragment(){
        childFragmentManager.beginTransaction().hide(allCardFragment).show(allCouponFragment).commit()
    }

    private fun showCardFragment(){
        childFragmentManager.beginTransaction().hide(allCouponFragment).show(allCardFragment).commit()
    }

    override fun isRegisterEvent(): Boolean {
        return true
    }

    // 接受消息
    override fun onReceiveEvent(event: Event<*>?) {
        // The base handler runs first, and only then is code 57 checked to close the dialog.
        super.onReceiveEvent(event)
        if (event?.code==57){
            dismiss()
        }
    }
}
