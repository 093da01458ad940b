/*
 * Shows a paged list of goods deposits filtered by shop base, goods class and search text, with
 * quantity and amount totals above the list. Each load sends the paging values, baseID,
 * classArrIDs and the search text. Table one of the reply fills the totals and table two fills the
 * list. Goods classes are picked from two popups. The level-one list is loaded once in initData
 * with an "all" entry added at the front. A leaf choice applies the filter at once; any other
 * level-one choice opens a level-two popup. The three selection fields carry the current choice
 * across popup clicks, reopening and the restore step.
 */
package com.ellalin.desktop.module.vip.ui.deposit

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellalin.android.componentlib.api.DataEntity2
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Base
import com.ellalin.desktop.bean.Item
import com.ellalin.desktop.bean.goods.GoodsDeposit
import com.ellalin.desktop.bean.select.SelectGoodsType
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService
import com.ellalin.desktop.module.vip.apiservice.VipApiService
import com.ellalin.desktop.module.vip.ui.deposit.adapter.GoodsDepositCollectAdapter
import com.ellalin.desktop.ui.AbstractFilterListFragment
import com.ellalin.desktop.ui.widget.FilterSwitchView
import com.ellalin.desktop.ui.widget.RVPopupWindow
import com.ellalin.utils.android.SizeUtils

class GoodsDepositCollectFragment : AbstractFilterListFragment<GoodsDeposit, GoodsDepositCollectAdapter>() {

    private val vipApiService: VipApiService by lazy { VipApiService() }

    private val numberFormatter: NumberFormatter by lazy { NumberFormatter.share() }

    /**
     * Starts from the global base and is replaced only by onBaseSelectListener.
     */
    private var baseID: String = GlobalVariables.share().baseID
    /**
     * Starts empty, which is the classID the added "all" entry also sets. Before any class is
     * chosen, the request therefore matches picking "all".
     */
    private var classArrIDs: String = ""

    private val mPWGoodsClass: RVPopupWindow by lazy {
        RVPopupWindow(mContext)
    }

    private val mPWGoodsClassLevelTwo: RVPopupWindow by lazy {
        RVPopupWindow(mContext)
    }

    private val mGoodsClassSelectLevelOneAdapter: GoodsClassSelectLevelOneAdapter by lazy {
        GoodsClassSelectLevelOneAdapter(mutableListOf())
    }
    private val mGoodsClassSelectLevelTwoAdapter: GoodsClassSelectLevelTwoAdapter by lazy {
        GoodsClassSelectLevelTwoAdapter(mutableListOf())
    }

    /**
     * Index of the highlighted level-one row. initGoodsClassDialog resets it to -1, so this 0 is
     * never used.
     */
    private var mOneGoodsTypePst = 0

    private var mSelectLevelOneGoodsType: SelectGoodsType? = null

    /**
     * Cleared when a level-one leaf is chosen. While it is non-null, reopening the class switch
     * also reopens the level-two popup.
     */
    private var mSelectLevelTwoGoodsType: SelectGoodsType? = null

    override fun setHeaderVew() = R.layout.header_goods_deposit_collect

    override fun setFilterView() = R.layout.filter_goods_deposit_collect

    override fun createAdapter(): GoodsDepositCollectAdapter {
        return GoodsDepositCollectAdapter()
    }

    /**
     * The search and shop views are assigned before setupGoodsClass. That method looks up its
     * switch through requireView, so the view must already be created.
     */
    override fun initView() {
        super.initView()

        etSearch = getView(R.id.et_search) as EditText
        tvSearch = getView(R.id.tv_search) as TextView
        fsvShop = getView(R.id.fsv_base) as FilterSwitchView

        setupGoodsClass()
    }

    /**
     * The shop switch and goods class list are prepared before super.initData runs.
     */
    override fun initData() {
        addStatisticsView(R.layout.statistics_goods_deposit_collect)
        setupShopFSV(180f)
        fsvShop.setSwitchValue(GlobalVariables.share().baseName)
        fetchShopList(baseID)
        getAllGoodsClass()
        super.initData()
    }

    override fun initEven() {
        super.initEven()
        setupFuzzySearchListener()
    }

    /**
     * The new base is stored before fetchData, so the request built in requestContentData already
     * uses it.
     */
    override fun onBaseSelectListener(base: Base) {
        super.onBaseSelectListener(base)
        baseID = base.baseID
        fetchData()
    }

    override fun requestContentData() {
        vipApiService.requestGoodsDepositCollect(
            pageIndex,
            pageSize,
            baseID,
            classArrIDs,
            getSearchData(),
            object : OnResponseCallback<DataEntity2<Item<String>, GoodsDeposit>> {
                override fun success(t: DataEntity2<Item<String>, GoodsDeposit>) {
                    // The totals are only rewritten when table1 is present; otherwise the old
                    // totals stay on screen. table2 is passed on as it is.
                    t.table1?.let { table1 ->
                        setupCollectView(table1)
                    }
                    requestDataSuccess(t.table2)
                }

                override fun error(errorCode: Int, errorMsg: String) {
                    showErrorToast(errorCode, errorMsg)
                }
            })
    }

    /**
     * The first entry's value is formatted as a quantity and the second's as money with a currency
     * symbol. An empty list leaves both labels untouched.
     */
    private fun setupCollectView(item: List<Item<String>>) {
        if (item.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_deposit_qua).run {
                text = collectSkuCSS(getString(R.string.locker_qua_x, numberFormatter.formatQuantity(item[0].value)))
            }
            requireView().findViewById<TextView>(R.id.tv_deposit_amo).run {
                text = collectSkuCSS(getString(R.string.deposit_amo_x, numberFormatter.formatMoneyWithSymbol(item[1].value)))
            }
        }
    }

    /**
     * Colours from character index 5 to the end and leaves the first five characters in their
     * normal colour. For example, a 12-character string gets indexes 5 to 11 coloured. The text
     * must be at least five characters long.
     */
    private fun collectSkuCSS(normalStr: String): SpannableString {
        val style = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black_lighter))
        return SpannableString(normalStr).apply {
            setSpan(style, 5, normalStr.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }


    /**
     * Both popups are 180dp wide. The level-two popup is later shown 180dp to the right, so it
     * sits beside the level-one list. The switch opens the level-one popup.
     */
    private fun setupGoodsClass() {
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(mContext, 180f))
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(mContext, 180f))
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground()
        requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class).run {
            setSwitchName(getString(R.string.goods_class_hint))
            setSwitchValue(getString(R.string.all))
            bindDialog(mPWGoodsClass)
            setSwitchNameTextColor(ContextCompat.getColor(mContext, R.color.grey_AAAAAA))
        }
        initGoodsClassDialog()
        requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class)
            .setOnSwitchStateChangeListener(object : FilterSwitchView.OnSwitchStateChangeListener {
                override fun onStateSwitched(state: Boolean) {
                    // Each toggle re-highlights the saved level-one row, because clicks that
                    // opened a level-two list without choosing may have moved the highlight.
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst)
                    if (state && mSelectLevelTwoGoodsType != null) {
                        showLevelTwoDialog(mSelectLevelOneGoodsType)
                    }
                }
            })
    }

    private fun initGoodsClassDialog() {
        mPWGoodsClass.setAdapter(mGoodsClassSelectLevelOneAdapter)
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter)
        // -1 means no level-one row is highlighted until a choice is made or restored.
        mOneGoodsTypePst = -1
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener(object :
            GoodsClassSelectLevelOneAdapter.OnItemClickListener {
            override fun setOnSelectLevelOneClickListener(
                selectGoodsType: SelectGoodsType,
                position: Int
            ) {
                // A leaf applies its classID as the filter and reloads. It then forgets any
                // level-two choice, clears the level-two highlight and toggles the switch closed.
                if (selectGoodsType.isEnd()) {
                    requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class)
                        .setSwitchValue(selectGoodsType.className)
                    classArrIDs = selectGoodsType.classID
                    fetchData()
                    mSelectLevelTwoGoodsType = null
                    mSelectLevelOneGoodsType = selectGoodsType
                    mOneGoodsTypePst = position
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position)
                    mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("")
                    requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class).toggle()
                } else {
                    // A non-leaf only opens its children and moves the highlight. The filter and
                    // saved state are not changed until a level-two item is picked.
                    showLevelTwoDialog(selectGoodsType)
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(position)
                    mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged()
                }
            }
        })

        //二级选择
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener(object :
            GoodsClassSelectLevelTwoAdapter.OnItemClickListener {
            // Applies the child's classID and reloads. findPositionAndAtt then sets both the
            // parent index and the saved level-one type before the popups close.
            override fun setOnSelectLevelTwoClickListener(selectGoodsType: SelectGoodsType) {
                requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class)
                    .setSwitchValue(selectGoodsType.className)
                classArrIDs = selectGoodsType.classID
                fetchData()
                mSelectLevelTwoGoodsType = selectGoodsType
                mOneGoodsTypePst = findPositionAndAtt(selectGoodsType)
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst)
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(selectGoodsType.classID)
                mPWGoodsClassLevelTwo.dismiss()
                requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class).toggle()
            }
        })
    }

    /**
     * 寻找二级所在类别的父级位置并记录
     */
    private fun findPositionAndAtt(
        childType: SelectGoodsType
    ): Int {
        // Scans the level-one rows in order and takes the first whose classID equals the child's
        // parentClassID, saving that row as the level-one choice. If nothing matches, it returns
        // -1 and leaves mSelectLevelOneGoodsType unchanged.
        val data = mGoodsClassSelectLevelOneAdapter.data
        data.forEach { parentType ->
            val parentClassID = childType.parentClassID
            val parentClassArrID = parentType.classID
            if (parentClassID == parentClassArrID) {
                mSelectLevelOneGoodsType = parentType
                return data.indexOf(parentType)
            }
        }
        return -1
    }


    private fun showLevelTwoDialog(selectGoodsType: SelectGoodsType?) {
        // A null selection or a null childs list passes null to setNewData.
        val levelTwoList: List<SelectGoodsType>? = selectGoodsType?.childs
        mGoodsClassSelectLevelTwoAdapter.setNewData(levelTwoList)
        // Placed 180dp to the right of the class switch and 1dp up, lined up against the level-one
        // popup.
        mPWGoodsClassLevelTwo.showAsDropDown(
            requireView().findViewById(R.id.fsv_goods_class),
            SizeUtils.dp2px(mContext, 180f),
            -SizeUtils.dp2px(mContext, 1f)
        )
    }

    private fun getAllGoodsClass() {
        GoodsApiService().requestAllGoodsClass(false, null, object : OnResponseCallback<List<SelectGoodsType>> {
            override fun success(t: List<SelectGoodsType>) {
                // An empty reply changes nothing, so the level-one popup stays empty, without even
                // the "all" entry.
                if (t.isNotEmpty()) {
                    val data = t.toMutableList()
                    data.add(0, createAllSelectGoodsType())
                    mGoodsClassSelectLevelOneAdapter.setNewData(data)
                    updateSelectedGoodsClass(data)
                }
            }

            override fun error(errorCode: Int, errorMsg: String) {
                // On failure the popup still gets the single "all" entry, so the class filter can
                // be reset.
                showError(errorCode, errorMsg)
                val data: MutableList<SelectGoodsType> = mutableListOf()
                data.add(createAllSelectGoodsType())
                mGoodsClassSelectLevelOneAdapter.setNewData(data)
                updateSelectedGoodsClass(data)
            }
        })
    }

    /**
     * Matches the text the switch now shows against classIDs, first at level one and then among
     * each row's children. For example, if the text equals the classID of a child under row 3, the
     * switch shows that child's name, the position becomes 3 and the child is highlighted. A
     * level-one match returns at once. The break only leaves the inner child loop, so the outer
     * scan keeps going.
     */
    private fun updateSelectedGoodsClass(types: List<SelectGoodsType>) {
        val fsvGoodsClass = requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class)
        // The trim removes every leading and trailing character at or below a space, including
        // control characters.
        val sChIDs = fsvGoodsClass.tvSwitch.text.toString().trim { it <= ' ' }

        if (sChIDs.isNotEmpty()) {
            types.forEachIndexed { index, selectAllGoodsLevelOneType ->
                //判断是顶级类别还是子类别
                if (sChIDs == selectAllGoodsLevelOneType.classID) {
                    requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class)
                        .setSwitchValue(selectAllGoodsLevelOneType.className)
                    mSelectLevelOneGoodsType = selectAllGoodsLevelOneType
                    mOneGoodsTypePst = index
                    mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(index)
                    mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("")
                    return
                } else {
                    selectAllGoodsLevelOneType.childs?.takeIf { it.isNotEmpty() }?.let {
                        for (selectAllGoodsLevelTwoType in it) {
                            if (sChIDs == selectAllGoodsLevelTwoType.classID) {
                                requireView().findViewById<FilterSwitchView>(R.id.fsv_goods_class)
                                    .setSwitchValue(selectAllGoodsLevelTwoType.className)
                                mSelectLevelTwoGoodsType = selectAllGoodsLevelTwoType
                                mOneGoodsTypePst = index
                                // Called for its side effect of saving the parent type; its
                                // returned index is not used.
                                findPositionAndAtt(selectAllGoodsLevelTwoType)
                                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(index)
                                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(selectAllGoodsLevelTwoType.classID)
                                break
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Built with an empty classID and marked as a leaf with "1". Choosing it takes the leaf branch
     * and clears classArrIDs.
     */
    private fun createAllSelectGoodsType(): SelectGoodsType {
        val allSelectGoodsType = SelectGoodsType()
        allSelectGoodsType.classID = ""
        allSelectGoodsType.className = "全部"
        allSelectGoodsType.setIsEnd("1")
        return allSelectGoodsType
    }
}
