/*
 * Shows one member's locker screen: a header with the member's photo, name, class, phone and sex
 * icon, above three stacked fragments for depositing goods, collecting goods and viewing the
 * access log, one of them visible at a time. initData reads the member from the intent, fills the
 * header and, on a fresh start only, adds all three fragments with the last two hidden. Each side
 * tab, and each value of the view model's submit, first restyles the tabs with reSetLeftSide and
 * then shows one fragment through switchFragment. Choosing another member in the phone dialog
 * refreshes the header and passes that member to the view model.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.android.componentlib.ui.BaseActivity
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.module.vip.ui.select.VipPhoneEditDialogFragment
import kotlinx.android.synthetic.main.activity_deposit.*

class DepositActivity : BaseActivity() {
    // Tab indexes shared by reSetLeftSide and switchFragment; neither when has an else branch, so
    // any other value changes nothing.
    companion object{
        const val LOCKER_GOODS = 1
        const val GET_GOODS = 2
        const val LOCKER_LOGS = 3
    }
    // Assigned in initData and replaced by the dialog's ok callback; it must be set before any of
    // the fragment lazies below are first read.
    private lateinit var vip: Vip

    // Obtained with this activity as owner, so it outlives configuration changes; its submit
    // drives the switch to the log tab and setChargeVip receives each newly chosen member.
    private val mDepositOperateViewModel:DepositOperateViewModel by lazy {
        ViewModelProviders.of(this).get(DepositOperateViewModel::class.java)
    }
    private val infinityImageLoader by lazy {
        InfinityImageLoader.share()
    }

    // Taken from the fragment manager when it restored them; otherwise created once, on first
    // access, with the vipID current at that moment; vip must already be
    // assigned or lateinit throws. Later changes to vip reach the fragments only through
    // setChargeVip.
    private val depositFragment by lazy {
        (supportFragmentManager.findFragmentByTag("deposit") as? DepositFragment)
            ?: DepositFragment.newInstance(vip.vipID)
    }
    // Same lookup-or-create rule as depositFragment, under the tag "acquirement".
    private val acquirementFragment by lazy {
        (supportFragmentManager.findFragmentByTag("acquirement") as? AcquirementFragment)
            ?: AcquirementFragment.newInstance(vip.vipID)
    }
    // Same rule again, under the tag "access_log".
    private val accessLogFragment by lazy {
        (supportFragmentManager.findFragmentByTag("access_log") as? DepositRecordFragment)
            ?: DepositRecordFragment.newInstance(vip.vipID)
    }
    override fun setContentView() {
        setContentView(R.layout.activity_deposit)
    }

    override fun initView() {
        ctb_header.setTopbarTitle(R.string.title_locker)
    }

    override fun initData() {
        // A missing extra falls back to an empty Vip(), so the header and fragments still get a
        // member to work with.
        vip = intent.getParcelableExtra("data") ?: Vip()

        initVipMessage()

        // After recreation the manager has already restored the fragments, and adding them again
        // would stack duplicates. Only the "deposit" tag is checked, since all three are added
        // together in one transaction.
        if (supportFragmentManager.findFragmentByTag("deposit") == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fl_content,depositFragment,"deposit")
                .add(R.id.fl_content,acquirementFragment,"acquirement")
                .add(R.id.fl_content,accessLogFragment,"access_log")
                .hide(acquirementFragment)
                .hide(accessLogFragment)
                .commit()
        }
    }

    private fun initVipMessage() {
        infinityImageLoader.displayUserImage(vip.headImg,civ_vip_head_img,R.drawable.default_recent)
        tv_vip_name.text = vip.vipName
        val className = vip.vipClassName
        tv_vip_class_name.text =
            getString(R.string.vip_class_x,className?:"")
        val phone = vip.phone
        tv_vip_code.text =
            getString(R.string.vip_phone_x,if(phone.isNullOrEmpty()) "-" else phone)
        // Sex 0 selects the male icon; any other value selects the female one.
        iv_vip_sex.background =
            if (vip.sex == 0)
                ContextCompat.getDrawable(this, R.drawable.details_male)
            else ContextCompat.getDrawable(this, R.drawable.details_female)
    }

    override fun initEvent() {
        tv_vip_replace.setOnClickListener {
            showSelectMemberDialog()
        }
        ctb_header.ll_back.setOnClickListener {
            finish()
        }
        rl_locker_goods.setOnClickListener {
            reSetLeftSide(LOCKER_GOODS)
            switchFragment(LOCKER_GOODS)
        }
        rl_goods_get.setOnClickListener {
            reSetLeftSide(GET_GOODS)
            switchFragment(GET_GOODS)
        }
        rl_access_log.setOnClickListener {
            reSetLeftSide(LOCKER_LOGS)
            switchFragment(LOCKER_LOGS)
        }



        // Every emission jumps to the access log tab, whatever its value.
        mDepositOperateViewModel.submit.observe(this, Observer {
            reSetLeftSide(LOCKER_LOGS)
            switchFragment(LOCKER_LOGS)
        })
    }


    // The fragments keep the vipID they were created with, so setChargeVip is the only path by
    // which a newly chosen member reaches them.
    private fun showSelectMemberDialog(){
        val vipPhoneEditDialogFragment = VipPhoneEditDialogFragment.newInstance()
        vipPhoneEditDialogFragment.setInteractionListener(object :VipPhoneEditDialogFragment.OnFragmentInteractionListener{
            override fun ok(vip: Vip) {
                // The qualifier is needed because the parameter vip shadows the field.
                this@DepositActivity.vip = vip
                initVipMessage()
                mDepositOperateViewModel.setChargeVip(this@DepositActivity.vip)
            }

        })
        vipPhoneEditDialogFragment.show(supportFragmentManager,null)
    }

    // The chosen row gets the colour held in uncheckColor (white) and its indicator view becomes
    // visible; the other two rows get the background colour and their indicators are set to GONE.
    private fun reSetLeftSide(index:Int){
        val uncheckColor = ContextCompat.getColor(this, R.color.white)
        val checkColor = ContextCompat.getColor(this, R.color.background)
        when(index){
            LOCKER_GOODS ->{
                view_locker_goods.visibility = View.VISIBLE
                rl_locker_goods.setBackgroundColor(uncheckColor)
                view_goods_get.visibility = View.GONE
                rl_goods_get.setBackgroundColor(checkColor)
                view_access_log.visibility = View.GONE
                rl_access_log.setBackgroundColor(checkColor)
            }
            GET_GOODS ->{
                view_locker_goods.visibility = View.GONE
                rl_locker_goods.setBackgroundColor(checkColor)
                view_goods_get.visibility = View.VISIBLE
                rl_goods_get.setBackgroundColor(uncheckColor)
                view_access_log.visibility = View.GONE
                rl_access_log.setBackgroundColor(checkColor)
            }
            LOCKER_LOGS ->{
                view_locker_goods.visibility = View.GONE
                rl_locker_goods.setBackgroundColor(checkColor)
                view_goods_get.visibility = View.GONE
                rl_goods_get.setBackgroundColor(checkColor)
                view_access_log.visibility = View.VISIBLE
                rl_access_log.setBackgroundColor(uncheckColor)
            }
        }
    }
    // Each case shows one fragment and hides the other two; this reads all three lazies, which is
    // safe here because vip was already set in initData.
    private fun switchFragment(index:Int){
        when (index) {
            LOCKER_GOODS -> {
                replaceFragment(depositFragment,accessLogFragment,acquirementFragment)

            }
            GET_GOODS -> {
                replaceFragment(acquirementFragment,accessLogFragment,depositFragment)

            }
            LOCKER_LOGS -> {
                replaceFragment(accessLogFragment,depositFragment,acquirementFragment)
            }
        }
    }
    // One transaction does the show and both hides; commit is applied later on the main thread,
    // not at once.
    private fun replaceFragment(showFragment:Fragment,hideFragment:Fragment,hideFragment2:Fragment){
        supportFragmentManager
            .beginTransaction()
            .show(showFragment)
            .hide(hideFragment)
            .hide(hideFragment2)
            .commit()

    }

}
