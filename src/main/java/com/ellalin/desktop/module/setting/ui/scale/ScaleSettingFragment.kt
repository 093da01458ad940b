/*
 * Settings screen for the scale. It loads the "Pos" class of system parameters (weighing unit,
 * barcode prefix and barcode rule) into mSysParamsMap and fills the views from them. It also lists
 * the type-3 devices and reports the Bluetooth scale status. The pickers for scale type, unit and
 * code type all open SelectWeightDeviceDialog, and onSelectWeightItem tells the pick apart by the
 * dialog title. That handler keeps the chosen ids in fields, which the save button later turns
 * into parameter writes. The writes run on a background task, and once they finish a data sync
 * starts on the main thread. The device rows open either a device-operate dialog or a send-goods
 * dialog, and each takes the ids currently held in the fields.
 */
package com.ellalin.desktop.module.setting.ui.scale

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.data.BleDevice
import com.google.gson.reflect.TypeToken
import com.ellalin.android.common.factory.List2MapFactory
import com.ellalin.android.common.scheduler.TaskScheduler
import com.ellalin.android.common.store.Remember
import com.ellalin.android.common.utils.DeviceUtils
import com.ellalin.android.common.utils.GsonUtils
import com.ellalin.android.componentlib.api.DataTable1
import com.ellalin.android.componentlib.api.Result
import com.ellalin.android.componentlib.callback.OnResponseCallback
import com.ellalin.android.componentlib.sync.BaseSyncResultCallback
import com.ellalin.android.componentlib.sync.OnSyncResultCallback
import com.ellalin.android.componentlib.sync.SyncDataService
import com.ellalin.android.componentlib.sync.SyncManager
import com.ellalin.android.componentlib.ui.BaseFragment
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog
import com.ellalin.android.widget.switchview.IOSSwitchView
import com.ellalin.desktop.GlobalVariables
import com.ellalin.desktop.R
import com.ellalin.desktop.bean.Item
import com.ellalin.desktop.bean.config.SysParams
import com.ellalin.desktop.bean.device.EntDevice
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.common.textwatcher.PurGoodsScannerTextWatcher
import com.ellalin.desktop.module.common.dataservice.CommonDataService
import com.ellalin.desktop.module.common.syncservice.BasicArchivesSyncDataService
import com.ellalin.desktop.module.common.syncservice.shopgoods.ShopGoodsDataSyncHelper
import com.ellalin.desktop.module.sales.ui.scale.ScaleDeviceFactory
import com.ellalin.desktop.module.sales.ui.scale.device.ScaleHelper
import com.ellalin.desktop.module.setting.scale.apiservice.DeviceApiService
import com.ellalin.desktop.module.setting.scale.ui.BleBluetoothHelper
import com.ellalin.desktop.module.setting.scale.ui.BlueSearchDialog
import com.ellalin.desktop.module.setting.scale.ui.DeviceOperateDialog
import com.ellalin.desktop.module.setting.scale.ui.SendGoodsDownDialog
import com.ellalin.desktop.module.setting.ui.adapter.DeviceAdapter
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup
import java.util.ArrayList
import java.util.HashMap

/**
 * Picks made in the dialogs it opens come back through onSelectWeightItem, which uses the title
 * string to tell which picker answered.
 */
class ScaleSettingFragment : BaseFragment() , SelectWeightDeviceDialog.OnDeviceSelectListener{
    companion object {
        /**
         * "Pos" is the parameter class fetched in requestSystemParam. The other three constants
         * are parmID keys, both into mSysParamsMap and in the writes that updateSetting sends.
         */
        private const val ClassParamID = "Pos"  //参数标签
        private const val BarCodeLeft = "BarCodeLeft" //电子秤条码前辍
        private const val BarCodeRight = "BarCodeRight"//电子秤条码数据规则
        private const val WeighingUnit = "WeighingUnit" //电子秤重量单位

    }

    /**
     * Tracks the prefix switch and is set only by its listener. When true, a prefix is required on
     * save and the prefix and rule are written; when false, both are written as cleared values.
     */
    private var isOpen = false
    /**
     * Stays null until requestSystemParam gets a non-empty table. While it is null, the unit
     * picker and code-type picker do nothing.
     */
    private var mSysParamsMap: HashMap<String, SysParams>? = null
    /**
     * Id of the unit picked in the dialog. It stays empty until a pick, and while it is empty
     * updateSetting does not send WeighingUnit.
     */
    private var mUnitValue = ""

    /**
     * Paging for the device list. DeviceOperateDialog's finish callback resets the index to 1
     * before reloading.
     */
    private var mPageIndex = 1
    private var mPageSize = 1000
    /**
     * The prefix is re-read from etBarcodeLeft on every save. The rule value is set only by a
     * code-type pick and not from the loaded parameters, so BarCodeRight is sent only after the
     * user picks a type.
     */
    private var mBarcodeLeftValue = ""
    private var mBarcodeRightValue = ""

    /**
     * Holds the writes for one save. It is cleared at the start of each updateSetting and then
     * refilled.
     */
    private val mUpdateArrayMao = mutableMapOf<String, String>()


    private val commonDataService = CommonDataService()


    /**
     * Turns an Int into its decimal text. It is used to write "-1" as BarCodeRight when the prefix
     * switch is off.
     */
    private val number :(Int) -> String = {
        "$it"
    }

    /**
     * Current unit id, taken from the loaded parameters or from a pick, and passed to
     * SendGoodsDownDialog.
     */
    private var weightID :String=""

    /**
     * Code-type id passed to SendGoodsDownDialog. It is forced to "0" while the prefix switch is
     * off.
     */
    private var barCodeStyleID :String=""

    /**
     * Last loaded or picked code-type id. Turning the switch back on copies it into
     * barCodeStyleID, so for example "2" becomes "0" when switched off and "2" again when switched
     * on.
     */
    private var baseBarCodeStyleID:String=""


    private var deviceApiService=DeviceApiService()

    private val deviceAdapter= DeviceAdapter()


    /**
     * initEvent runs first, so every listener is registered before initData loads values into the
     * views.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initEvent()
        initData()
    }


    private fun initData() {
        view.findViewById<TextView>(R.id.deviceName).apply {
            // S2 hardware shows its own entry (s2DeviceName). Other devices show the stored
            // "weightDevice" index, which defaults to 0.
            text=ScaleHelper.selectItemByS2(function={
                s2DeviceName()
            },others={
                val i=Remember.getInt("weightDevice",0)
                resources.getStringArray(R.array.weight_device)[i]
            })
        }

        //设置初始数据
        requestScaleSetting()
        //蓝牙秤少重
        val value=Remember.getFloat("BLUE_TOOTH_MISS_WEIGHT",0.0f)
        // The stored float defaults to 0.0f. Its string form goes through NumberFormatter.unFormat
        // before being shown.
        val missWeightValue= NumberFormatter.share().unFormat(value.toString())
        view.findViewById<EditText>(R.id.cet_miss_weight).setText(missWeightValue)

        //蓝牙秤语音离线审核
        val switchValue=Remember.getBoolean("BLUE_TOOTH_SCALE_AUDIT_SWITCH",false)
        view.findViewById<IOSSwitchView>(R.id.isv_voice_offline).apply {
            setOn(switchValue)
        }

        // The device request is asynchronous. The adapter is bound to rv_device below, and
        // setNewData fills it when the reply arrives.
        getDeviceBean()
        view.findViewById<RecyclerView>(R.id.rv_device).apply {
            layoutManager=LinearLayoutManager(mContext)
        }

       deviceAdapter. bindToRecyclerView(view.findViewById<RecyclerView>(R.id.rv_device))
    }

    // S2 hardware shows entry 1 of weight_device, S2CC entry 2, as ScaleHelper.handleS2ChoiceItem stores them.
    private fun s2DeviceName() =
        resources.getStringArray(R.array.weight_device)[if (DeviceUtils.isSunmiS2CCDevice()) 2 else 1]

    /**
     * Requests one page of devices with type 3, then keeps only entries whose deviceType is 3. A
     * null reply gives an empty list, which clears the adapter.
     */
    private fun getDeviceBean() {
        deviceApiService.requestEntDeviceListByPage(3,mPageSize, mPageIndex,1,object : OnResponseCallback<List<EntDevice>>{
            override fun success(data: List<EntDevice>?) {

                val arrayDevice= mutableListOf<EntDevice>()
                data?.forEach {
                    if (it.deviceType==3){
                        arrayDevice.add(it)
                    }
                }
                deviceAdapter.setNewData(arrayDevice)
            }

            override fun error(errorCode: Int, errorMsg: String?) {
                showErrorToast(errorCode,errorMsg)
            }

        })
    }

    private fun initEvent() {
        view.findViewById<IOSSwitchView>(R.id.isv_voice_offline).setOnSwitchStateChangeListener(IOSSwitchView.OnSwitchStateChangeListener { isOn ->
                Remember.putBoolean("BLUE_TOOTH_SCALE_AUDIT_SWITCH",isOn)
            })


        // Only text that parses as a Float is stored: "0.5" saves 0.5f, while "abc" or "1.2.3"
        // leaves the previous stored value.
        view.findViewById<EditText>(R.id.cet_miss_weight).addTextChangedListener(object :
            PurGoodsScannerTextWatcher(view.findViewById<EditText>(R.id.cet_miss_weight)) {
            override fun onScanResult(scanResult: String) {
                if (!TextUtils.isEmpty(scanResult) && scanResult.length > 0) {
                    scanResult.toFloatOrNull()?.let { Remember.putFloat("BLUE_TOOTH_MISS_WEIGHT", it) }
                }
            }
        })

        //提交基本设置
        view.findViewById<FrameLayout>(R.id.save).setOnClickListener {
            // The prefix is required only while the switch is on. With the switch off, saving goes
            // ahead and clears the prefix.
            if (isOpen) {
                if (view.findViewById<EditText>(R.id.etBarcodeLeft).text.isEmpty()) {
                    toast(R.string.scale_barcode_left_input_please)
                    return@setOnClickListener
                }
            }
            // Delayed by 200 ms. The matching dismiss runs in updateSetting, no sooner than
            // 1500 ms after the click.
            view.findViewById<FrameLayout>(R.id.save).postDelayed({
                showLoadingDialog()
            }, 200)
            updateSetting()//提交修改

        }

        //选择电子秤类型
        view.findViewById<LinearLayout>(R.id.scaleTypeContainer).setOnClickListener {

            // Builds the choices from weight_device. On Sunmi devices, any name equal to the
            // array's first entry is left out, so the list is one shorter than the array.
            var list = ArrayList<Item<Any>>()
            val array=resources.getStringArray(R.array.weight_device)
            val listArray=array.toList()
            listArray.forEach { name ->
                if (!DeviceUtils.isSunmiDevice() || listArray[0] != name) {
                    list.add(Item<Any>().apply {
                        this.name = name
                    })
                }
            }

            val title = value(R.string.select_scale_type_title)
            val deviceName=view.findViewById<TextView>(R.id.deviceName).text.toString()
            SelectWeightDeviceDialog.newInstance(title,deviceName, list).show(childFragmentManager, "")
        }

        //电子秤重量单位
        view.findViewById<LinearLayout>(R.id.scaleUnitContainer).setOnClickListener {
           // The picker opens only after the parameters have loaded. The !! needs a WeighingUnit
           // entry in the map.
           if (mSysParamsMap!=null){
               val title = value(R.string.select_weight_unit_title)
               val weightUnit=view.findViewById<TextView>(R.id.weightUnit)?.text.toString()
               SelectWeightDeviceDialog.newInstance(title,weightUnit, mSysParamsMap?.get(WeighingUnit)!!.parseParmOption(),true).show(childFragmentManager, "")
               // Copies the current unit label into tv_weight_unit as soon as the picker opens.
               // onSelectWeightItem copies it again after a pick.
               view.findViewById<TextView>(R.id.tv_weight_unit).text=view.findViewById<TextView>(R.id.weightUnit).text
           }
        }

        //电子秤码类型
        view.findViewById<TextView>(R.id. scaleCodeType).setOnClickListener { clickedView ->
           val parmOption=mSysParamsMap?.get(BarCodeRight)?.parseParmOption()

            parmOption?.let {
                val title = value(R.string.select_weight_code_type_title)
                val  scaleCodeType= (clickedView as TextView).text.toString()

                SelectWeightDeviceDialog.newInstance(title, scaleCodeType,it)
                    .show(childFragmentManager, "")
            }
        }

        //条码前缀设置
        view.findViewById<IOSSwitchView>(R.id.iosSwitch).setOnSwitchStateChangeListener(IOSSwitchView.OnSwitchStateChangeListener { isOn ->
            isOpen = isOn
            // Turning the switch off sends "0" to later send-goods dialogs. Turning it on restores
            // the last real code type.
            if (!isOn) {
                barCodeStyleID ="0"
            } else {
                barCodeStyleID=baseBarCodeStyleID
            }

            view.findViewById<TextView>(R.id.scaleCodeBeforeHint).visibility = if (isOn) View.VISIBLE else View.GONE  //展示描述内容
            view.findViewById<TextView>(R.id.scaleCodeTypeTitle).visibility = if (isOn) View.VISIBLE else View.GONE   // 电子秤码类型title
            view.findViewById<TextView>(R.id.scaleCodeType).visibility = if (isOn) View.VISIBLE else View.GONE  //电子秤码位置
            view.findViewById<TextView>(R.id.example).visibility = if (isOn) View.VISIBLE else View.GONE       //商品码例子
            view.findViewById<TextView>(R.id.scaleCodeBeforeBigTitle).visibility = if (isOn) View.VISIBLE else View.GONE
            view.findViewById<EditText>(R.id.etBarcodeLeft).visibility = if (isOn) View.VISIBLE else View.GONE              //输入前辍
            view.findViewById<TextView>(R.id.scaleCodeBeforeHint).visibility = if (isOn) View.VISIBLE else View.GONE        //前辍输入提示文字

            view.findViewById<TextView>(R.id.scaleCodeBeforeHint).visibility = if (isOn) View.VISIBLE else View.GONE
            view.findViewById<ImageView>(R.id.ivBeforeArrow).visibility = if (isOn) View.VISIBLE else View.GONE
            view.findViewById<Space>(R.id.space_bottom).visibility = if (isOn) View.VISIBLE else View.GONE
            // This divider becomes INVISIBLE rather than GONE, so it keeps its space while hidden;
            // the other views collapse.
            view.findViewById<View>(R.id.lineScaleBottom).visibility = if (isOn) View.VISIBLE else View.INVISIBLE
            view.findViewById<View>(R.id.lineScaleBeforeBottom).visibility = if (isOn) View.VISIBLE else View.GONE
        })


        // sg_class may be missing from the layout, hence the null check. Its two buttons switch
        // between the barcode-scale section and the communication-scale section and retitle
        // tv_class_title.
        val container=view.findViewById<SegmentedGroup>(R.id.sg_class)
        if (container!=null){
            container.setOnCheckedChangeListener{group, checkedId ->
                when(checkedId){
                    R.id.rb_barcodeScale->
                    {view.findViewById<TextView>(R.id.tv_class_title).text=  value(R.string.barcode_scale_param)
                        view.findViewById<LinearLayout>(R.id.ll_scaleCodeSetting).visibility=View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_communica_set).visibility=View.GONE
                    }
                    R.id.rb_communiScale->
                    { view.findViewById<TextView>(R.id.tv_class_title).text=  value(R.string.communi_scale_param)
                        view.findViewById<LinearLayout>(R.id.ll_scaleCodeSetting).visibility=View.GONE
                        view.findViewById<LinearLayout>(R.id.ll_communica_set).visibility=View.VISIBLE
                    }

                }
            }
        }
        view.findViewById<LinearLayout>(R.id.ll_bluetoorh_connect).setOnClickListener {
           onBlueToothCheck()
        }

        //添加称设备
        view.findViewById<TextView>(R.id.btn_addNewDevice).setOnClickListener {
            // Type 0 with an empty device id opens DeviceOperateDialog for adding a new device.
            showDeviceOperatDialog(0,"")
        }

        //设备操作
        deviceAdapter.setOnDeviceListClickListener(object : DeviceAdapter.OnDeviceListClickListener {
            override fun onDeviceOperate(status: Int,device: EntDevice) {
            // Status 4 sends goods to the device and uses the current prefix field text as shopID.
            // Any other status opens the operate dialog with that status and the device id.
            if (status == 4){
                val shopID=view.findViewById<EditText>(R.id.etBarcodeLeft).text.toString()
                showSendGoodsDownDialog(shopID,device)
            }else{
                val deviceID=device.deviceID
                showDeviceOperatDialog(status,deviceID)
            }
            }

        })
    }

    /**
     * 设备操作
     */
    private fun showDeviceOperatDialog(inType:Int,deviceID:String) {
        // When the dialog finishes, the list is reloaded from page 1 so the change shows.
        DeviceOperateDialog(inType,deviceID,object :DeviceOperateDialog.OnFinishListener{
            override fun onFinish() {
                mPageIndex=1
                getDeviceBean()
            }

        }).show(childFragmentManager, "")

    }

    //发送商品到设备
    private fun showSendGoodsDownDialog(shopID :String,entDevice: EntDevice) {
        // The unit id and code-type id are the ones held at click time, including "0" when the
        // prefix switch is off.
        SendGoodsDownDialog(shopID,entDevice,weightID,barCodeStyleID).show(childFragmentManager, "")
    }


    @SuppressLint("SetTextI18n")
    public fun updateSetting() {
        mUpdateArrayMao.clear()

        val unit = mUnitValue.length
        if (unit > 0) {
            mUpdateArrayMao[WeighingUnit] = mUnitValue
        }
        mBarcodeLeftValue = view.findViewById<EditText>(R.id.etBarcodeLeft).text.toString()
        if (isOpen && mBarcodeLeftValue.isNotEmpty() && mBarcodeLeftValue.length > 0) {
            mUpdateArrayMao[BarCodeLeft] = mBarcodeLeftValue
        } else if (!isOpen) {
            mUpdateArrayMao[BarCodeLeft] = ""
        }

        if (isOpen && mBarcodeRightValue.isNotEmpty() && mBarcodeRightValue.length > 0) {
            // The picked id is sent only if it is among the BarCodeRight options; otherwise an
            // empty string comes back and nothing is written for the rule.
            val mBarCodeRight = handleWeightBarcodeType(mBarcodeRightValue)
            if (mBarCodeRight.isNotEmpty() && mBarCodeRight.length > 0) {
                mUpdateArrayMao[BarCodeRight] = mBarCodeRight
            }

        } else if (!isOpen) {
            mUpdateArrayMao[BarCodeRight] = number(-1)
        }

        // The map is empty only when the switch is on, no unit was picked, the prefix is empty and
        // no rule was picked.
        if (mUpdateArrayMao.isNotEmpty()) {
            // A copy is handed to the background task. A later save that clears and refills
            // mUpdateArrayMao therefore cannot change the loop that is already running.
            val updates = mUpdateArrayMao.toMap()
            // The keys are written one after another by a single background task. syncEntData and
            // the save result run on the main thread once every write has returned. A failed write
            // shows its errMsg through toast.
            TaskScheduler.execute(Runnable {
                // One failed write marks the whole save as failed, but the remaining keys are
                // still written.
                var allUpdated = true
                for (entry in updates.entries) { //update
                    val result = requestUpdateParam(entry.key, entry.value)
                    if (result.errCode != 0) {
                        allUpdated = false
                        toast(result.errMsg)
                    }
                }
                Handler(Looper.getMainLooper()).post {
                    syncEntData()//同步  更新修改数据
                    showSaveResult(allUpdated)
                }
            })
        } else {
            // Even with nothing to write, the result step runs so the loading dialog started by
            // the save click gets dismissed.
            showSaveResult(true)
        }

    }

    // Closes, 1500 ms after this call, the loading dialog that the save handler opens after
    // 200 ms. The success message is shown only when every write succeeded.
    private fun showSaveResult(allUpdated: Boolean) {
        // If the view is detached, this returns before posting the dismissal.
        if (!isViewAttached()) {
            return
        }
        // Example: a click at 0 ms shows the loader at 200 ms. The loader is dismissed 1500 ms
        // after this call, which comes at least 1500 ms after the click.
        view.findViewById<FrameLayout>(R.id.save).postDelayed({
            dismissLoadingDialog()
            if (allUpdated) {
                toast(getString(R.string.save_success))
            }
        }, 1500)
    }

    /**
     * Starts the basic-archive sync and the goods sync. Then it writes the picked unit into the
     * cached WeighingUnit SysParams and hands that object to GlobalVariables.
     */
    private fun syncEntData() {
        val dataService: SyncDataService = BasicArchivesSyncDataService()
        SyncManager.share().startSync4Singleton(dataService)
        syncGoods()
        if (mUnitValue.length > 0) {
            // also changes parmValue on the object inside mSysParamsMap, so the map reflects the
            // saved unit. If the map or key is missing, null is passed to setSysParams.
            GlobalVariables.share().setSysParams(mSysParamsMap?.get(WeighingUnit)?.also { it.parmValue=mUnitValue })
        }

    }

    private fun syncGoods() {
        // The success callback does nothing; the sync is started only for its side effects.
        syncGoods(object : BaseSyncResultCallback() {
            override fun onSuccess() {
            }
        })
    }

    private fun syncGoods(dataSyncResultCallback: OnSyncResultCallback) {
        ShopGoodsDataSyncHelper.startSync(null,dataSyncResultCallback)
    }

    /**
     * Blocking call, run only from the background task in updateSetting.
     */
    @WorkerThread
    internal fun requestUpdateParam(paramId: String, paramValue: String): Result<Any> =
        CommonDataService.updateSysParm(paramId, paramValue)

    /**
     * The same string resources serve as dialog titles and as the match keys in
     * onSelectWeightItem, so both sides must use the same resource.
     */
    private fun value(@StringRes res: Int): String = getString(res)

    override fun getLayoutId() = R.layout.activity_scale_setting


    @SuppressLint("SetTextI18n")
    @SuppressWarnings("unchecked")
    override fun onSelectWeightItem(title: String, position: Int, item: Item<String>) {
        when (title) {
            value(R.string.select_scale_type_title) -> {
                // The first lambda shows the S2 name, and the second shows the picked name. The
                // second lambda also releases the current scale device, but only when the picked
                // name differs from the one shown.
                ScaleHelper.handleS2ChoiceItem(
                    context!!,
                    position, {
                        view.findViewById<TextView>(R.id.deviceName).text =
                            s2DeviceName()
                    },
                    {
                        if (view.findViewById<TextView>(R.id.deviceName).text!=item.name) {
                            ScaleDeviceFactory.releaseDeviceBySwitch()
                        }
                        view.findViewById<TextView>(R.id.deviceName).text=item.name
                    }
                )
            }
            value(R.string.select_weight_unit_title) -> {
                view.findViewById<TextView>(R.id.weightUnit)?.text = item.name
                // The unit id goes both to mUnitValue, so the next save writes it, and to
                // weightID, for send-goods.
                mUnitValue =item.id
                weightID=item.id
                view.findViewById<TextView>(R.id.tv_weight_unit).text=view.findViewById<TextView>(R.id.weightUnit).text
            }
            value(R.string.select_weight_code_type_title) -> {
                view.findViewById<TextView>(R.id.scaleCodeType).text = item.name
                // One pick sets all three ids. Setting baseBarCodeStyleID means the switch
                // restores this choice after being turned off and on.
                mBarcodeRightValue = item.id
                barCodeStyleID = item.id
                baseBarCodeStyleID =item.id
            }
        }
    }

    //处理条码规则
    private fun handleWeightBarcodeType(barcodeRightName: String): String {
        var der = ""
        mSysParamsMap?.filter { it.key == BarCodeRight }?.apply {
            forEach {
                val list = it.value.parseParmOption()
                val filterList = list.filter { item ->
                    item.id.trim() == barcodeRightName.trim()
                }
                filterList.forEach { item ->
                    der = item.id
                }
            }
        }
        return der

    }


    private fun requestScaleSetting() {
        requestSystemParam()

    }

    //请求电子秤相关系统参数
    private fun requestSystemParam() {
        // Fetches every parameter of class "Pos". The reply is JSON parsed into
        // Result<DataTable1<SysParams>>, and table1 holds the rows.
        commonDataService.getSysParm(ClassParamID, object :
            OnDataResponseListener() {
            override fun success(result: String) {
                // A reply that arrives after the view is detached is dropped before the base
                // handler runs.
                if (!isViewAttached()) {
                    return
                }
                super.success(result)
                val responseBody = GsonUtils.fromJson<Result<DataTable1<SysParams>>>(result, object :
                    TypeToken<Result<DataTable1<SysParams>>>() {}.type)
                val value = responseBody.data.table1
                if (value != null && value.isNotEmpty()) {
                        // Rows are keyed by parmID; with duplicate ids, List2MapFactory decides
                        // which row is kept.
                        mSysParamsMap = List2MapFactory.convert(value, SysParams::getParmID) as HashMap<String, SysParams>?
                        val sysParamsItem = mSysParamsMap!![WeighingUnit]?.parseParmOption()
                        // The unit label shows the option whose id matches the stored parmValue.
                        // If none matches, the label keeps its layout text and weightID stays
                        // empty.
                        sysParamsItem?.let { params ->
                            params.filter { item ->
                                item.id == mSysParamsMap?.get(WeighingUnit)?.parmValue
                            }
                                .apply {
                                    forEach { item ->
                                        view.findViewById<TextView>(R.id.weightUnit)?.text = item.name
                                        weightID=item.id
                                    }
                                }
                        }
                        view.findViewById<TextView>(R.id.tv_weight_unit).text=view.findViewById<TextView>(R.id.weightUnit).text
                        val title = mSysParamsMap?.get(WeighingUnit)?.parmName
                        view.findViewById<TextView>(R.id.weightUnitTitle).text = title

                        //条码前辍
                        val  barcodeLeft=mSysParamsMap?.get(BarCodeLeft)?.parmValue
                        // A non-empty stored prefix fills the field and turns the switch on;
                        // otherwise the switch is set off.
                        if (barcodeLeft!=null&& barcodeLeft.isNotEmpty() && barcodeLeft.isNotEmpty()) {
                            view.findViewById<EditText>(R.id.etBarcodeLeft).setText(barcodeLeft)
                            view.findViewById<IOSSwitchView>(R.id.iosSwitch).setOn(true)
                        } else {
                            view.findViewById<IOSSwitchView>(R.id.iosSwitch).setOn(false)
                        }
                        //条码类型
                        view.findViewById<TextView>(R.id.scaleCodeBeforeHint).text=mSysParamsMap?.get(BarCodeRight)?.describe
                        view.findViewById<TextView>(R.id.scaleCodeBeforeBigTitle).text=mSysParamsMap?.get(BarCodeLeft)?.parmName
                      // Shows the stored code type and seeds both style ids from it.
                      // mBarcodeRightValue is left untouched, so a save without a new pick does
                      // not resend the rule.
                      mSysParamsMap?.get(BarCodeRight)?.parseParmOption()?.apply {
                            forEach { item ->
                                if (item.id==mSysParamsMap?.get(BarCodeRight)?.parmValue){
                                    view.findViewById<TextView>(R.id.scaleCodeType).text=item.name
                                    barCodeStyleID = item.id
                                    baseBarCodeStyleID =item.id
                                }
                            }
                        }
                } else {
                    // An empty or missing table shows the empty state, and mSysParamsMap stays
                    // null.
                    showStateEmpty()
                }

            }
        })
    }


    /**
     * Calls cancel on the service that issued getSysParm when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        commonDataService.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the Bluetooth device row on every resume, so it is current after returning
        // from the system Bluetooth settings opened below.
        showDeviceView()
    }

    /**
     * 蓝牙状态检查
     */
    private fun onBlueToothCheck() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // A null adapter means the device has no Bluetooth, and it is handled like Bluetooth being
        // off.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) { //蓝牙是关闭的
            //弹出系统的设置
            view.findViewById<TextView>(R.id.tv_bluetooth_status).text="蓝牙未开启"
           view.findViewById<TextView>(R.id. tv_bluetooth_status).setTextColor(ContextCompat.getColor(mContext,R.color.red_FF4747))
            val mCancelDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_cancel_full)
            val tipsDialog = TipsDialog.Builder(mContext)
                .setTips(R.string.blue_tooth_is_close_tips)
                .setOkTitle(R.string.blue_tooth_go_setting)
                .setConfirmBg(mCancelDrawable)
                .setPositiveButton(getString(R.string.blue_tooth_go_setting)) {
                    // Sends the user to the system Bluetooth settings screen.
                    val mIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                    startActivity(mIntent)
                }.setShowOnlyOk(false)
                .create()
            tipsDialog.show()
            return
        } else { //蓝牙打开了
            //改变连接状态
            changeBTStatus()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun changeBTStatus() {
        // Start, success and failure all just redraw the status text and color from the
        // BleBluetoothHelper singleton. Selecting an item redraws the whole device row.
        val blueSearchDialog = BlueSearchDialog()
        //选择了蓝牙秤
        blueSearchDialog.setOnBleItemChangeListener(object : BlueSearchDialog.OnBleItemChangeListener {
            override fun onBleItemChangeSuccess() {
                changeConnectStatus()
            }

            override fun onBleItemChangeFail() {
                changeConnectStatus()
            }

            override fun onBleItemChangeStart(bleDevice: BleDevice?) {
                changeConnectStatus()
            }

            private fun changeConnectStatus() {
                val connectStatus = BleBluetoothHelper.getInstance().connectStatus
                val connectColorValue = BleBluetoothHelper.getInstance().connectColorValue
                view.findViewById<TextView>(R.id.tv_bluetooth_status).text=connectStatus
                view.findViewById<TextView>(R.id. tv_bluetooth_status).setTextColor(connectColorValue)
            }

            override fun onBleItemChangeSelect() {
                //刷新界面
                refreshLayout()
            }
        })
        blueSearchDialog.show(childFragmentManager, "")
    }

    //刷新布局
    private fun refreshLayout() {
        // Dialog callbacks can fire after the view is gone, so the redraw is skipped then.
        if (!isViewAttached()){
            return
        }
        showDeviceView()

    }

    //重新展示设备信息
    private fun showDeviceView() {
        // The default 2 matches no branch, so the device row keeps its layout text until a device
        // type has been stored.
        val deviceType = Remember.getInt("blue_tooth_scale_device_type", 2)
        when (deviceType) {
            // 0 本地设备, 1 蓝牙设备
            0, 1 -> showDeviceInformation()
        }


    }

    //展示设备信息
    private fun showDeviceInformation() {
        val deviceType = Remember.getInt("blue_tooth_scale_device_type", 2)
        when (deviceType) {
            // Type 0 shows a fixed name as the local device, and type 1 shows the stored Bluetooth
            // name, which defaults to an empty string.
            0 -> setDeviceInformationAndUI("商米S2", true)
            1 -> {
                val bleName = Remember.getString("blue_tooth_scale_name", "")
                setDeviceInformationAndUI(bleName, false)
            }
        }


    }

    @SuppressLint("SetTextI18n")
    private fun setDeviceInformationAndUI(deviceName: String, isLocalDevice: Boolean) {


        view.findViewById<TextView>(R.id.tv_bluetooth_name).text=deviceName
        var connectStatus: String? = null
        var connectColorValue = 0
        // For a Bluetooth device, a null status from the helper is shown as disconnected, but the
        // color still comes from the helper.
        if (!isLocalDevice) {//如果不是本地的设备
            connectStatus = BleBluetoothHelper.getInstance().connectStatus
            if (connectStatus == null) {
                connectStatus = getString(R.string.bluetooth_disconnect)
            }
            connectColorValue = BleBluetoothHelper.getInstance().connectColorValue
        } else { //本地设备
            // For the local device, the status depends only on DeviceUtils.isWeighingDevice: green
            // for connected, red for disconnected.
            if (DeviceUtils.isWeighingDevice()) //是否连接了蓝牙称
            {
                connectStatus = getString(R.string.bluetooth_connect)
                connectColorValue = ContextCompat.getColor(mContext, R.color.green_6ab13e)
            } else {
                connectStatus = getString(R.string.bluetooth_disconnect)
                connectColorValue = ContextCompat.getColor(mContext, R.color.red_FF4747)
            }
        }
        view.findViewById<TextView>(R.id.tv_bluetooth_status).text=connectStatus
        view.findViewById<TextView>(R.id. tv_bluetooth_status).setTextColor(connectColorValue)

    }
}
