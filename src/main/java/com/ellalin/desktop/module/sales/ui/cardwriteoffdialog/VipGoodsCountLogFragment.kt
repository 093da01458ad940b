/*
 * Loads one card item's usage log page by page into a VipGoodsCountLogAdapter. Requests go to
 * VipApiService with the page index, a page size of 20, and the item's VipID and GoodsCountID. The
 * list base class drives paging through requestContentData. Each reply either replaces the data on
 * page 1 or appends to it, and the outcome is reported back to the base class.
 */
package com.ellalin.desktop.module.sales.ui.cardwriteoffdialog

import android.os.Bundle

import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.bean.vip.VipGoodsCount
import com.ellalin.desktop.bean.vip.VipGoodsCountLog
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.ui.AbstractListFragment

class VipGoodsCountLogFragment(private val vipGoodsCount: VipGoodsCount) :
    AbstractListFragment<VipGoodsCountLogAdapter>() {

    private val vipApiService by lazy { VipApiService() }

    override fun createRvContentAdapter(): VipGoodsCountLogAdapter {
        return VipGoodsCountLogAdapter()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Base setup runs before the first fetch is started.
        fetchData()
    }

    /**
     * 分页请求数据
     */
    override fun requestContentData(pageIndex: Int) {
        vipApiService.requestVipGoodCountItemLog(
            pageIndex, 20, vipGoodsCount.VipID, vipGoodsCount.GoodsCountID,
            object : OnResponseCallback<List<VipGoodsCountLog>> {
                override fun success(data: List<VipGoodsCountLog>) {
                    // Page 1 replaces any earlier rows and switches to the content state, so a
                    // refresh never stacks duplicates. Later pages only append.
                    when (pageIndex) {
                        1 -> {
                            mRvContentAdapter.setNewData(data)
                            showStateContent()
                        }
                        else -> mRvContentAdapter.addData(data)
                    }
                    // The size of the returned page, up to 20, is passed so the base class can
                    // judge paging.
                    autoManagerRequestSuccess(pageIndex, data.size)
                }

                override fun error(errorCode: Int, errorMsg: String?) {
                    // The user sees the error message, and the base class is also told so its
                    // paging state stays consistent.
                    showErrorToast(errorCode, errorMsg)
                    autoManagerRequestError(pageIndex, errorCode, errorMsg)
                }
            })
    }
}
