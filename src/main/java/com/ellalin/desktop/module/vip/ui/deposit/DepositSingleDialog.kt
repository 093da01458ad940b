/*
 * Shows a fixed-size dialog where one goods item is deposited for a member. It reads the member id
 * and goods id from the arguments and loads the goods. It shows the goods' name, price, spec and
 * unit choices, and lets the on-screen keypad enter a count. afterCreate must run its four steps
 * in order, because the OK handler writes to submitGoods and initData creates it. The chosen
 * unit's ref, the remark and the converted count all go onto submitGoods. That single object is
 * sent through VipApiService, and on success a DepositStatusDialog replaces this dialog.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellalin.android.common.utils.DensityUtils
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader
import com.ellalin.android.componentlib.ui.BaseDialogFragment
import com.ellalin.android.widget.clearedittext.ClearEditText
import com.ellalin.android.widget.tag.TagFlowLayout
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.goods.GoodsPUnit
import com.ellalin.desktop.bean.goods.SpecType
import com.ellalin.desktop.bean.goods.SpecTypeValueItem
import com.ellalin.desktop.bean.possal.GoodsSkuItems
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.utils.KeyboardUtils
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator
import com.ellalin.desktop.module.sales.factory.GoodsSkuItemsFactory
import com.ellalin.desktop.module.sales.ui.goodsdialog.GoodsSpecSelectAdapter
import com.ellalin.desktop.module.sales.ui.goodsdialog.GoodsUnitSelectAdapter
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.module.vip.bean.VipDepositSkuItems
import com.ellalin.desktop.module.vip.bean.VipDepositSuccess
import com.ellalin.desktop.ui.widget.DigitalKeyboard
import com.ellalin.desktop.ui.widget.NoEventEditText
import com.ellalin.desktop.utils.ConvertUtils
import java.math.BigDecimal
import java.util.ArrayList

/**
 * The goods lookup, the SKU wrapper and the submitted item are built once per dialog in initData,
 * and the UI callbacks then change them.
 */
class DepositSingleDialog : BaseDialogFragment() {

    /**
     * Used only when OK is pressed, to combine the typed count with the selected unit's ref.
     */
    private val posSalCalculator: PosSalCalculator by lazy {
        PosSalCalculator()
    }

    private val mDepositOperateViewModel by lazy {
        ViewModelProviders.of(requireActivity())[DepositOperateViewModel::class.java]
    }

    private val mGoodsDBService by lazy { GoodsLocalDataService() }

    private val vipApiService by lazy { VipApiService() }

    private val mFirstSpecSelectAdapter: GoodsSpecSelectAdapter by lazy {
        GoodsSpecSelectAdapter(mContext, ArrayList())
    }
    private val mSecondSpecSelectAdapter: GoodsSpecSelectAdapter by lazy {
        GoodsSpecSelectAdapter(mContext, ArrayList())
    }

    /**
     * Looked up on first access, which is in initData, using the goods id stored under "data1" by
     * newInstance.
     */
    private val goods by lazy {
        mGoodsDBService.getGoods(arguments?.getString("data1"))
    }

    /**
     * 金额格式化
     */
    private val numberFormatter by lazy {
        NumberFormatter.share()
    }

    /**
     * Assigned in initData. setupGoodsMessage, setupSpecView and initSelectedUnit all read it, so
     * they must run after that assignment.
     */
    private lateinit var goodsSkuItems: GoodsSkuItems

    /**
     * The object that is sent. The unit click sets ref, and the OK handler sets remark and qua
     * before submitData posts it.
     */
    private lateinit var submitGoods: VipDepositSkuItems

    /**
     * Falls back to an empty string when the "data" argument is absent.
     */
    private lateinit var vipID: String

    /**
     * 选中的商品单位信息
     */
    private var mGoodsPUnit: GoodsPUnit? = null

    /**
     * Both stay 0 when no spec value matches the SKU, so the first tag in each row is marked as
     * selected.
     */
    private var mItemSelectedPosition1 = 0
    private var mItemSelectedPosition2 = 0


    /**
     * 商品规格1
     */
    private var mSpecType1: SpecType? = null

    /**
     * 商品规格2
     */
    private var mSpecType2: SpecType? = null

    /**
     * 商品规格Value1
     */
    private var specTypeValueItemList1: ArrayList<SpecTypeValueItem>? = null

    /**
     * 选中的商品规格属性值
     */
    private var mSpecTypeValueItem1: SpecTypeValueItem? = null

    /**
     * 商品规格Value2
     */
    private var specTypeValueItemList2: ArrayList<SpecTypeValueItem>? = null
    /**
     * 选中的商品规格属性值
     */
    private var mSpecTypeValueItem2: SpecTypeValueItem? = null

    companion object {

        /**
         * The keys "data" and "data1" written here are the same keys initData and the goods lookup
         * read back.
         */
        @JvmStatic
        fun newInstance(vipID: String, goodsID: String) =
            DepositSingleDialog().apply {
                arguments = Bundle().apply {
                    putString("data", vipID)
                    putString("data1", goodsID)
                }
            }

    }

    /**
     * The order matters: initData creates submitGoods and the views it fills, and initEven
     * installs handlers that use them.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initData()
        initEven()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_deposit_single
    }

    private fun initDialog() {
        dialog?.apply {
            window?.apply {
                // Both sizes are given in dp and turned into pixels for the current density.
                attributes.width = DensityUtils.dp2px(mContext, 1000F)
                attributes.height = DensityUtils.dp2px(mContext, 600F)
                // Assigning the attributes back to the window is what makes the changed width and
                // height take effect.
                attributes = attributes
            }
        }

    }

    private fun initView() {

        requireView().findViewById<TextView>(R.id.tv_title).text =
            getString(R.string.goods_locker)

        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).apply {
            // Links the keypad to the count field, so keypad presses go into that field.
            addEditText(getView(R.id.et_num_count) as EditText)
        }
    }

    private fun initData() {
        vipID = arguments?.getString("data") ?: ""
        // submitGoods is produced by converting this SKU wrapper. Later changes to ref, qua and
        // remark are made on submitGoods, not on goodsSkuItems.
        goodsSkuItems = GoodsSkuItemsFactory().createGoodsSkuItems(goods)
        submitGoods = ConvertUtils.convert(
            goodsSkuItems,
            VipDepositSkuItems::class.java
        ) as VipDepositSkuItems
        setupGoodsMessage()
        setupSpecView()
        // Must run before the unit adapter below, because that adapter's preselection reads
        // mGoodsPUnit.
        initSelectedUnit()

        //商品单位
        val goodsUnitList = goods.pUnitList
        // When the goods has no units, the unit section is left as the layout defines it.
        if (goodsUnitList.isNotEmpty()) {

            requireView().findViewById<LinearLayout>(R.id.ll_goods_unit).apply {
                visibility = View.VISIBLE
            }

            // Unit choices are laid out four per row.
            requireView().findViewById<RecyclerView>(R.id.rv_goods_unit).layoutManager =
                GridLayoutManager(context, 4)

            val mGoodsTypeSelectAdapter = GoodsUnitSelectAdapter(
                R.layout.item_goods_type,
                goodsUnitList,
                goods.unit
            )
            mGoodsTypeSelectAdapter.setItemSelected(mGoodsPUnit?.autoID)

            mGoodsTypeSelectAdapter.setOnUnitClickListener(object :
                GoodsUnitSelectAdapter.OnUnitClickListener {
                override fun onClick(unit: GoodsPUnit) {
                    // Selecting a unit only changes submitGoods.ref, which the OK handler later
                    // passes to quaCalculator.multiply with the typed count. mGoodsPUnit and
                    // goodsSkuItems.goodsPUnit do not change here.
                    submitGoods.ref = unit.ref
                }
            })

            mGoodsTypeSelectAdapter
                .bindToRecyclerView(requireView().findViewById(R.id.rv_goods_unit))

        }

        //商品规格
        if (goods.skuList.isNotEmpty()) {
            //商品规格适配Adapter
            mSecondSpecSelectAdapter.setBalView(false)
            // The spec adapters already hold their data, because setupSpecView ran handleGoodsSku
            // earlier in initData. Here they are only attached to the two tag layouts.
            mFirstSpecSelectAdapter.setBalView(false)

            requireView().findViewById<TagFlowLayout>(R.id.tfl_goods_spec_one)
                .adapter = mFirstSpecSelectAdapter

            requireView().findViewById<TagFlowLayout>(R.id.tfl_goods_spec_two)
                .adapter = mSecondSpecSelectAdapter
        }
    }

    /**
     * 初始化选中的商品单位
     */
    private fun initSelectedUnit() {
        // Takes the first entry of goodsPUnitList. That list must not be empty, or indexing [0]
        // throws.
        mGoodsPUnit = goodsSkuItems.goodsPUnitList[0] as GoodsPUnit
        submitGoods.ref = mGoodsPUnit?.ref
        // When that first unit is marked isPUnit, the wrapper's goodsPUnit is cleared to null.
        // Otherwise the wrapper keeps the unit.
        if (mGoodsPUnit!!.isPUnit) {
            goodsSkuItems.goodsPUnit = null
        } else {
            goodsSkuItems.goodsPUnit = (mGoodsPUnit)
        }
    }

    /**
     * 设置商品数据
     */
    private fun setupGoodsMessage() {

        requireView().findViewById<TextView>(R.id.tv_name).apply {
            text = goodsSkuItems.goodsName
        }

        requireView().findViewById<TextView>(R.id.tv_code).apply {
            text = goodsSkuItems.goodsCode
        }

        requireView().findViewById<TextView>(R.id.tv_price).apply {
            text = numberFormatter.formatMoneyWithSymbol(goodsSkuItems.posPrice)
        }

        requireView().findViewById<TextView>(R.id.tv_unit).apply {
            // A unit such as "kg" is shown as "/kg" next to the price.
            text = buildString {
                append('/')
                append(goodsSkuItems.unit)
            }
        }

        InfinityImageLoader.share().displayUserImage(
            goodsSkuItems.goodsCoverImg, getView(R.id.iv_cover) as ImageView
        )

    }

    private fun setupSpecView() {
        // The SKU label joins the two spec values. "Red" and "L" give "Red/L", only "L" gives
        // "/L", and when both are null the string R.string.no is shown instead.
        val goodsInfoListItem = goodsSkuItems.spec1
        val goodsInfoListItem1 = goodsSkuItems.spec2
        //Sku
        val sb = StringBuilder()
        if (goodsInfoListItem != null) {
            sb.append(goodsInfoListItem.value)
        }

        if (goodsInfoListItem1 != null) {
            sb.append("/").append(goodsInfoListItem1.value)
        }

        if (goodsInfoListItem == null && goodsInfoListItem1 == null) {
            sb.append(getString(R.string.no))
        }
        requireView().findViewById<TextView>(R.id.tv_goods_sku).text = sb.toString()

        // goods.skus decides which spec rows become visible: any nonzero value shows row one, and
        // exactly 2 also shows row two. The rows' contents come from specTypeList in
        // handleGoodsSku.
        if (goods.skus != 0) {
            handleGoodsSku()
            requireView().findViewById<LinearLayout>(R.id.ll_spec_1)
                .apply {
                    visibility = View.VISIBLE
                }
            if (2 == goods.skus) {
                requireView().findViewById<LinearLayout>(R.id.ll_spec_2)
                    .apply {
                        visibility = View.VISIBLE
                    }
            }
        }
    }

    /**
     * 处理商品规格需要的数据
     */
    private fun handleGoodsSku() {
        // Must run first, because the two blocks below depend on mSpecType1 and mSpecType2, which
        // it sets.
        dealWithGoodsSpecInfo()

        //规格1
        if (mSpecType1 != null) {
            requireView().findViewById<TextView>(R.id.tv_spec_type_one).apply {
                // The attribute name is followed by a full-width colon, so "Color" becomes
                // "Color：".
                text = mSpecType1?.attributeName + "："
            }

            val specTypeValueList = mSpecType1?.specTypeValueList
            // Builds a new list each call, with one SpecTypeValueItem wrapping each spec value in
            // its original order.
            specTypeValueItemList1 = ArrayList()
            if (specTypeValueList != null) {
                val size = specTypeValueList.size
                for (i in 0 until size) {
                    val specTypeValueItem = SpecTypeValueItem()
                    specTypeValueItem.specTypeValue = (specTypeValueList[i])
                    specTypeValueItemList1?.add(specTypeValueItem)
                }
            }

            /** 获取已经商品详情选择的规格位置**/
            setupSelectSpec1Pst()
            mFirstSpecSelectAdapter.setNewData(specTypeValueItemList1)
            mFirstSpecSelectAdapter.setSelectedList(mItemSelectedPosition1)

        }

        //规格2
        if (mSpecType2 != null) {
            requireView().findViewById<TextView>(R.id.tv_spec_type_two).apply {
                text = mSpecType2?.attributeName + "："
            }

            val specTypeValueList2 = mSpecType2?.specTypeValueList
            specTypeValueItemList2 = ArrayList()
            if (specTypeValueList2 != null) {
                val size = specTypeValueList2.size
                for (i in 0 until size) {
                    val specTypeValueItem = SpecTypeValueItem()
                    specTypeValueItem.specTypeValue = (specTypeValueList2[i])
                    specTypeValueItemList2?.add(specTypeValueItem)
                }
            }

            /** 获取已经选择的规格位置**/
            setupSelectSpec2Pst()

            // Row two is filled in the same way as row one, using the second field of skuItems.
            mSecondSpecSelectAdapter.setNewData(specTypeValueItemList2)
            mSecondSpecSelectAdapter.setSelectedList(mItemSelectedPosition2)

        }
    }

    private fun dealWithGoodsSpecInfo() {
        //规格
        val specTypeList = goodsSkuItems.specTypeList
        val size = specTypeList.size
        // Only lists of length 1 or 2 are used. A list of length 0 or 3 or more leaves both spec
        // types null, and no row gets filled.
        if (size == 2) {
            mSpecType1 = specTypeList[0]
            mSpecType2 = specTypeList[1]
        } else if (size == 1) {
            mSpecType1 = specTypeList[0]
        }
    }

    /**
     * 获取选择规格1/规格1位置
     */
    private fun setupSelectSpec1Pst() {
        // skuItems holds spec value ids separated by ";". For "11;22", the first part "11" is
        // compared with each value's skuItems. The first value that matches becomes the selection.
        val skuItems: String = goodsSkuItems.skuItems

        if (!TextUtils.isEmpty(skuItems)) {
            val skuItemArray = skuItems.split(";").toTypedArray()
            //当前需要展示的商品SKU对应的规格1Id
            val spec1Id = skuItemArray[0]
            // This list is never null here, because handleGoodsSku assigns it just before calling
            // this method.
            val itemListSize = specTypeValueItemList1!!.size
            for (i in 0 until itemListSize) {
                val item = specTypeValueItemList1?.get(i)
                val splitSkuItems = getSplitSkuItems(item)
                if (spec1Id == splitSkuItems) {
                    mSpecTypeValueItem1 = item
                    mItemSelectedPosition1 = i
                    return
                }
            }
        }
    }

    /**
     * 获取选择规格2/规格2位置
     */
    private fun setupSelectSpec2Pst() {
        val skuItems: String = goodsSkuItems.skuItems
        if (!TextUtils.isEmpty(skuItems)) {
            val skuItemArray = skuItems.split(";").toTypedArray()
            // This reads the second field, so skuItems needs at least one ";" or this line throws.
            // With no match, mSpecTypeValueItem2 stays null and the position stays 0.
            val spec2Id = skuItemArray[1] //当前需要展示的商品SKU对应的规格2ID
            val itemListSize = specTypeValueItemList2!!.size
            for (i in 0 until itemListSize) {
                val item = specTypeValueItemList2!![i]
                val splitSkuItems = getSplitSkuItems(item)
                if (spec2Id == splitSkuItems) {
                    mSpecTypeValueItem2 = item
                    mItemSelectedPosition2 = i
                    return
                }
            }
        }
    }

    private fun getSplitSkuItems(specTypeValueItem: SpecTypeValueItem?): String {
        // Returns an empty string when the SKU has no specs or the item is null. Otherwise it
        // returns the id that the spec-position lookups compare with.
        return if (goodsSkuItems.skus != 0 && specTypeValueItem != null) {
            specTypeValueItem.specTypeValue.skuItems
        } else {
            ""
        }
    }

    private fun initEven() {
        requireView().findViewById<DigitalKeyboard>(R.id.digital_keyboard).apply {
            setOnOKClickListener(object : DigitalKeyboard.OnOKClickListener {

                override fun clickOK() {
                    // The count is read as raw text, so the checks below work on the keypad's
                    // string.
                    val qua = requireView().findViewById<NoEventEditText>(R.id.et_num_count)
                        .text.toString()
                    // The remark is copied on every OK press, even when the count is then
                    // rejected.
                    submitGoods.remark = requireView().findViewById<ClearEditText>(R.id.cet_remark)
                        .text.toString()

                    // Empty input or a count of zero or less stores "0" and shows an error
                    // without submitting.
                    if (qua.isEmpty() || (BigDecimal(qua).compareTo(BigDecimal(0)) <= 0)) {
                        submitGoods.qua = (0).toString()
                        showErrorToast(getString(R.string.deposit_qua_smaller_zero))
                    } else {
                        // Only a positive count gets here. It is combined with the currently
                        // selected unit's ref, and only then is the request sent.
                        submitGoods.qua = posSalCalculator.quaCalculator.multiply(qua, submitGoods.ref)
                        submitData()
                    }
                }
            })
        }

        requireView().findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            dismiss()
        }

        // Touching the scrolling content takes focus away from the remark field and hides the soft
        // keyboard.
        requireView().findViewById<NestedScrollView>(R.id.nsv_content).setOnTouchListener(
            object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    requireView().findViewById<ClearEditText>(R.id.cet_remark)
                        .clearFocus()
                    // The Boolean from hideSoftInput becomes the touch listener's result. When it
                    // is true, the scroll view does not receive that touch itself.
                    return KeyboardUtils.hideSoftInput(
                        requireView().findViewById<ClearEditText>(R.id.cet_remark)
                    )
                }

            }
        )
    }

    /**
     * 服务提交
     */
    private fun submitData() {
        // The loading dialog opens before the request, and both callbacks close it before they
        // report anything.
        showLoadingDialog()
        // The single item is sent as a one-element list. The literal "0" is also passed to
        // DepositStatusDialog on success.
        vipApiService.addVipDepositGoods(
            vipID,
            "0",
            arrayListOf(submitGoods), object :
                OnResponseCallback<VipDepositSuccess> {
                // On failure the dialog stays open with its inputs, so OK can be pressed again.
                override fun error(errorCode: Int, errorMsg: String?) {
                    dismissLoadingDialog()
                    showErrorToast(errorCode, errorMsg)
                }

                override fun success(t: VipDepositSuccess) {
                    dismissLoadingDialog()
                    // The server's reply object is passed unchanged to the status dialog.
                    showDepositSuccess(t)
                }
            }
        )
    }

    /**
     * 展示寄存成功
     */
    private fun showDepositSuccess(t: VipDepositSuccess) {
        // The status dialog is shown before this dialog is dismissed. Both are skipped if the
        // fragment is no longer attached when the response arrives.
        DepositStatusDialog(
            "0",
            t
        ).show(
            fragmentManager ?: return,
            null
        )
        dismiss()
    }

}
