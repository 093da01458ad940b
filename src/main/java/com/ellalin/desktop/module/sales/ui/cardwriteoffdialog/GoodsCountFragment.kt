/*
 * Lists one category of a member's counted goods in a two-column grid and handles the per-item
 * actions: viewing the redemption log, redeeming a use and buying another. The list and the
 * current member come from a VipGoodsCountViewModel found two parent fragments up, so
 * pull-to-refresh only raises a refresh flag there and member changes arrive through chargeVip.
 * Buying runs a chain of async callbacks: load the goods locally, build a one-unit sale line,
 * fetch the user's last sale sheet, save the line into it, then post an event. The loading dialog
 * shown at the start is dismissed at every end of that chain.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.android.common.event.Event
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout
import com.ellalin.android.widget.smartrefresh.api.RefreshLayout
import com.ellalin.android.widget.smartrefresh.listener.OnRefreshListener
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.Goods
import com.ellalin.desktop.bean.possal.GoodsSkuItems
import com.ellalin.desktop.bean.possal.PosSheet
import com.ellalin.desktop.bean.vip.Vip
import com.ellalin.desktop.bean.vip.VipGoodsCount
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory
import java.math.BigDecimal

/**
 * status selects which list is shown (1 bought, 2 can buy, anything else expired) and is also
 * passed to the adapter; vip starts as the constructor member and is overwritten by chargeVip
 * updates.
 */
class GoodsCountFragment(private val status: Int, private var vip: Vip) : BaseFragment(), VipGoodsCountAdapter.OnOperateListener {

    private val adapter: VipGoodsCountAdapter by lazy {
        VipGoodsCountAdapter(status, this)
    }

    /**
     * Resolved from the grandparent fragment, so every instance under the same grandparent shares
     * one model; requireParentFragment throws if this fragment is not nested two levels deep.
     */
    private val vipGoodsCountViewModel: VipGoodsCountViewModel by lazy {
        ViewModelProviders.of(requireParentFragment().requireParentFragment()).get(VipGoodsCountViewModel::class.java)
    }

    private val goodsLocalDataService: GoodsLocalDataService by lazy {
        GoodsLocalDataService()
    }

    private val mPosSalDBService: PosSalDBService by lazy {
        PosSalDBService()
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
        initEven()
    }

    private fun initView() {
        val mRecyclerView: RecyclerView = requireView().findViewById(R.id.rv_goodsCount)
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        val mRvGoodsCount: RecyclerView = requireView().findViewById(R.id.rv_goodsCount)
        mRvGoodsCount.adapter = adapter

    }

    private fun initData() {
        when (status) {
            1 -> {
                setContent(vipGoodsCountViewModel.boughtList)
            }
            2 -> {
                setContent(vipGoodsCountViewModel.canBuyList)
            }
            else -> {
                setContent(vipGoodsCountViewModel.expiredList)
            }
        }
    }

    private fun setContent(viewModel: MutableLiveData<List<VipGoodsCount>>) {
        viewModel.observe(this as LifecycleOwner, object : Observer<List<VipGoodsCount>> {
            override fun onChanged(t: List<VipGoodsCount>) {
                // An empty list only switches to the empty state and leaves the adapter's previous
                // items in place.
                if (t.isEmpty()) {
                    showStateEmpty()
                } else {
                    adapter.setNewData(t)
                    showStateContent()
                }
            }
        })
    }

    private fun initEven() {
        val mSrlRefresh: SmartRefreshLayout = requireView().findViewById(R.id.srl_refresh)
        mSrlRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val mSrlRefresh: SmartRefreshLayout = requireView().findViewById(R.id.srl_refresh)
                // The spinner closes at once rather than after data arrives; the actual reload is
                // left to whatever reacts to the model's refresh flag.
                mSrlRefresh.finishRefresh()
                vipGoodsCountViewModel.setRefresh(true)
            }
        })
        // Keeps vip current, so the status check in onBuyClickListener and the posted event use
        // the member chosen in the dialog, not the one passed at construction.
        vipGoodsCountViewModel.chargeVip.observe(this, object : Observer<Vip> {
            override fun onChanged(t: Vip) {
                this@GoodsCountFragment.vip = t
            }
        })
    }

    /**
     * 核销记录
     */
    override fun onLogClickListener(vipGoodsCount: VipGoodsCount) {
        VipGoodsCountLogDialog(vipGoodsCount).show(fragmentManager!!, null)
    }

    /**
     * 核销
     */
    override fun onUseClickListener(vipGoodsCount: VipGoodsCount) {
        MinusTimesDialog(vipGoodsCount).show(fragmentManager!!, null)
    }

    /**
     * 购买
     */
    override fun onBuyClickListener(vipGoodsCount: VipGoodsCount) {
        //正常状态
        if (1 == vip.status) {
            // Only status 1 may buy; the loading dialog opened here is closed by whichever
            // callback ends the chain.
            showLoadingDialog()
            getGoods(vipGoodsCount.GoodsID)
        }
        //异常状态
        else {
            showErrorToast(getString(R.string.vip_abnormal_tip))
        }
    }

    //获取单据
    private fun getSheet(goodsSkuItems: GoodsSkuItems) {
        val mGlobalVariables = GlobalVariables.share()
        // The last sheet is looked up by the logged-in user's entID, baseID and userID from
        // GlobalVariables, not by any sheet ID held in this fragment.
        mPosSalDBService.getLastSheet(mGlobalVariables.myUser.entID,
                mGlobalVariables.baseID, mGlobalVariables.myUser.userID,
                object : OnResponseCallback<PosSheet> {
                    override fun success(t: PosSheet?) {
                        // With no last sheet there is nothing to add to, so the chain stops
                        // quietly after closing the loader.
                        t?.let {
                            saveGoodsSkuItems(it.sheetID, goodsSkuItems)
                        } ?: dismissLoadingDialog()
                    }

                    override fun error(errorCode: Int, errorMsg: String?) {
                        showErrorToast(errorCode, errorMsg)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * 获取商品
     */
    private fun getGoods(goodsID: String?) {
        goodsLocalDataService.getGoods(goodsID, object : OnResponseCallback<Goods> {
            override fun success(t: Goods) {
                // mQua is set to "1", pQua to "0", goodsPUnit cleared and qua "1", so each buy
                // adds exactly one item; the sheet is fetched only after the line is built, inside
                // this callback.
                GoodsSkuItemsFactory().createGoodsSkuItems(t).apply {
                    mQua = BigDecimal.ONE.toPlainString()
                    pQua = BigDecimal.ZERO.toPlainString()
                    goodsPUnit = null
                    qua = "1"
                    getSheet(this)
                }
            }

            override fun error(errorCode: Int, errorMsg: String?) {
                dismissLoadingDialog()
                showErrorToast(errorCode, errorMsg)
            }
        })
    }

    /**
     * 保存商品
     */
    private fun saveGoodsSkuItems(sheetID: String, goodsSkuItems: GoodsSkuItems) {
        mPosSalDBService.saveGoodsSkuItemsIntoSheet(sheetID, goodsSkuItems, object : OnResponseCallback<PosSheet> {
            override fun success(posSheet: PosSheet?) {
                //通知单据已添加商品
                postEvent(Event(57, vip))
                dismissLoadingDialog()
            }

            override fun error(errorCode: Int, errorMsg: String) {
                dismissLoadingDialog()
                showErrorToast(errorCode, errorMsg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_count_operate
    }


}
