/*
 * Shows a device list, supplied by the caller through newInstance, as a single in-memory page, and
 * reports the chosen row to a listener. onAttach picks up that listener. afterCreate sets up the
 * title, the close and confirm buttons and the adapter, then loads the list. In normal mode a row
 * click reports the choice and closes the dialog at once. In confirm mode a click only marks the
 * row, and the confirm button asks again through a TipsDialog before it reports the marked choice.
 */
package com.ellalin.desktop.module.setting.ui.scale

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Item
import com.ellalin.desktop.ui.AbstractListDialogFragment

class SelectWeightDeviceDialog : AbstractListDialogFragment<ScaleWeightDeviceAdapter>() {
    /**
     * The list reference comes from newInstance and goes to refreshContent unchanged.
     */
    private var deviceList: MutableList<Item<Any>> = ArrayList<Item<Any>>()
    private var selectedContent = ""
    private var isConfirmMode: Boolean = false
    /**
     * This is the position of the last row clicked in confirm mode. It is reported together with
     * confirmItem when the tips dialog is accepted.
     */
    var confirmModePosition: Int = 0
    var title: String = ""

    /**
     * It stays null until a row is clicked in confirm mode. If it is still null on confirm,
     * nothing is reported, but the dialog still closes.
     */
    var confirmItem: Item<String>? = null

    interface OnDeviceSelectListener {
        fun onSelectWeightItem(title: String, position: Int, item: Item<String>)
    }

    var mOnDeviceSelectListener: OnDeviceSelectListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The parent fragment is checked before the host context. If neither implements the
        // interface, the listener stays null unless it is set directly, and selections are not
        // reported.
        if (parentFragment is OnDeviceSelectListener) {
            mOnDeviceSelectListener = parentFragment as OnDeviceSelectListener
        } else if (context is OnDeviceSelectListener) {
            mOnDeviceSelectListener = context
        }
    }

    /**
     * fetchData runs last, after the title and button handlers are in place.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initView()
        initEvent()
        fetchData()
    }

    protected override fun getLayoutId(): Int {
        return R.layout.layout_weight_device_choice
    }

    override fun fetchData() {
        super.fetchData()
        // The data is already held in deviceList, so page 1 is filled straight from it.
        requestContentData(1)
    }

    protected override fun initEvent() {
        super.initEvent()
        requireView().findViewById<LinearLayout>(R.id.ll_close)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            })
    }

    override fun createRvContentAdapter(): ScaleWeightDeviceAdapter {
        val adapter: ScaleWeightDeviceAdapter = ScaleWeightDeviceAdapter()
        // With an empty selectedContent, the adapter keeps its default selected name.
        if (selectedContent.length > 0) adapter.setSelectedDevice(selectedContent)
        adapter.setOnDeviceItemClickListener(
            object : ScaleWeightDeviceAdapter.OnDeviceItemClickListener {
                override fun onItemSelected(position: Int, item: Item<String>) {
                    if(!isConfirmMode){
                        if (mOnDeviceSelectListener != null) {
                            mOnDeviceSelectListener!!.onSelectWeightItem(title, position, item)
                        }
                        dismiss()
                    }else{
                        // In confirm mode the choice is only marked; it is delivered after confirmation
                        confirmItem = item
                        confirmModePosition = position

                        // Rows are matched by name, and every row is redrawn so the mark moves off
                        // the row clicked before.
                        mRvContentAdapter.setSelectedDevice(item.name)
                        mRvContentAdapter.notifyDataSetChanged()
                    }
                }
            })
        return adapter
    }

    override fun requestContentData(pageIndex: Int) {
        refreshContent(deviceList)
        showStateContent()
        // The page index and the whole list size are reported in one step, since there is no
        // remote request.
        autoManagerRequestSuccess(pageIndex, deviceList.size)
    }

    override fun initView() {
        super.initView()
        initTitleView()
        // Outside confirm mode, operateLayout and its buttons are left as the layout defines them.
        if(isConfirmMode) {
            requireView().findViewById<LinearLayout>(R.id.operateLayout).visibility = (View.VISIBLE)
            requireView().findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dismiss()
                }
            })

            requireView().findViewById<TextView>(R.id.confirm).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Only the positive button of the tips dialog reports the choice and closes
                    // this dialog. Dismissing the tips any other way leaves the mark pending.
                    TipsDialog.Builder(mContext)
                        .setTips(R.string.scale_setting_unit_select_tips)
                        .setPositiveButton(object : TipsDialog.OnClickListener {
                            override fun onClick(dialog: TipsDialog?) {
                                val item = confirmItem
                                if(item!=null) {
                                    if(mOnDeviceSelectListener!=null) mOnDeviceSelectListener!!.onSelectWeightItem(title, confirmModePosition, item)
                                }

                                dismiss()
                            }
                        })
                        .create().show()
                }
            })
        }
    }

    private fun initTitleView() {
        val titleView = requireView().findViewById<TextView>(R.id.tv_title)
        titleView.text = title
    }

    companion object {
        /**
         * These values are stored in fields before any lifecycle callback runs. A default
         * selectedContent keeps the adapter's own default selection, and showConfirm turns on the
         * two-step mode.
         */
        fun newInstance(
            title: String,
            selectedContent: String = "",
            arrayItems: MutableList<Item<Any>>,
            showConfirm: Boolean = false
        ): SelectWeightDeviceDialog {
            val dialog: SelectWeightDeviceDialog = SelectWeightDeviceDialog()
            dialog.title = (title)
            dialog.selectedContent = selectedContent
            dialog.deviceList = arrayItems
            dialog.isConfirmMode = showConfirm
            return dialog
        }
    }
}
