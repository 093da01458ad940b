/*
 * Shows a dialog for adding, editing or deleting a weighing-scale device: the user enters name, IP
 * and port, picks a scale model, and moves goods from a paged, class-filtered, searchable list on
 * the left into a selected list on the right, where each entry carries a hot key. afterCreate
 * sizes the window, finds the views, creates the adapters and starts four loads (goods page, scale
 * models, goods classes and, in modes 1 and 2, the stored device), then registers listeners. Check
 * events from the left adapter build ScaleGoods entries in the right adapter, with hot keys
 * counted up from autoKey. Save and delete check the form and send the device plus the selected
 * goods through DeviceApiService, then notify OnFinishListener.
 */
package com.ellalin.desktop.module.setting.scale.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.decoration.LineDividerDecoration;
import com.ellalin.android.widget.smartrefresh.SmartRefreshLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.ScaleBean;
import com.ellalin.desktop.bean.device.EntDevice;
import com.ellalin.desktop.bean.goods.Attribute;
import com.ellalin.desktop.bean.goods.AttributeOption;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.ScaleGoods;
import com.ellalin.desktop.bean.select.SelectGoodsType;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelOneAdapter;
import com.ellalin.desktop.module.goods.ui.goodsclass.adapter.GoodsClassSelectLevelTwoAdapter;
import com.ellalin.desktop.module.sales.apiservice.GoodsApiService;
import com.ellalin.desktop.module.setting.scale.WeighingModeEnum;
import com.ellalin.desktop.module.setting.scale.adapter.DeviceModelAdapter;
import com.ellalin.desktop.module.setting.scale.adapter.SelectGoodsAdapter;
import com.ellalin.desktop.module.setting.scale.adapter.SelectedGoodsAdapter;
import com.ellalin.desktop.module.setting.scale.apiservice.DeviceApiService;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.utils.android.KeyboardUtils;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @desc ： 新增设备
 */

@SuppressLint("NonConstantResourceId")
public class DeviceOperateDialog extends BaseDialogFragment implements View.OnClickListener, SelectGoodsAdapter.CheckedListener, SelectedGoodsAdapter.OnSelectListener {

    /**
     * View references are filled by initView; every method below assumes initView has already run.
     */
    private TextView tvTitle, tvCancel, tvSave, tvDelete, tvCreateKey, tvSearch;
    private LinearLayout llClose, llSelectAll, llSelectedAll;
    private ImageView imSelectedAll, imSelectAll;
    private EditText etDeviceName, etIpAddress, etDevicePort;
    private ClearEditText etSearch;
    private FilterSwitchView fsvDeviceMode, fsvType;
    private RecyclerView reSelectGoods, reSelectedGoods;
    private MultiStateView multiStateViewRight;
    private SmartRefreshLayout selectRefresh, selectedRefresh;
    private RVPopupWindow mPWGoodsClass, mPWGoodsClassLevelTwo, mPWModel;

    /**
     * Index of the highlighted first-level goods class in the class popup; -1 means no row is
     * highlighted.
     */
    private int mOneGoodsTypePst;
    /**
     * One-based page of the goods list and its page size (20, set in initData); each query reads
     * both at request time.
     */
    private int mPageIndex, mPageSize;

    /**
     * Class ID used to filter the goods queries; the synthetic first-level entry (ID "-1") sets it
     * to an empty string.
     */
    private String mGoodsClassID;
    /**
     * Name of the class last picked; setupGoodsClass shows the default "all" label only while this
     * is still empty.
     */
    private String mSelectFilerType;
    /**
     * Default ports written into the port field when a model is picked: LS6_PORT for the option
     * whose ID is "LS6", TMF_PORT for any other model.
     */
    private static final String TMF_PORT = "4001";
    private static final String LS6_PORT = "5002";

    private SelectGoodsAdapter selectGoodsAdapter;
    private SelectedGoodsAdapter selectedGoodsAdapter;
    private GoodsClassSelectLevelOneAdapter mGoodsClassSelectLevelOneAdapter;
    private GoodsClassSelectLevelTwoAdapter mGoodsClassSelectLevelTwoAdapter;
    private DeviceModelAdapter deviceModelAdapter;

    private SelectGoodsType mSelectLevelOneGoodsType, mSelectLevelTwoGoodsType;

    private DeviceApiService deviceApiService;
    private GoodsApiService goodsApiService;
    private GoodsLocalDataService mGoodsLocalDataService;
    /**
     * True when the last class pick was a second-level entry named 全部; requestGoodsList then
     * queries by parent class, and the fuzzy search receives it too.
     */
    private boolean parents = false;
    /**
     * Highest hot key handed out so far. Each newly checked goods gets ++autoKey, so with autoKey
     * 7 the next goods receives 8.
     */
    private int autoKey = 0;
    //操作类型
    private int inType;
    //上传设备数据
    private EntDevice entDevice = new EntDevice();
    //电子秤型号列表
    private List<AttributeOption> deviceModeList = new ArrayList<>();
    //选中的型号
    private AttributeOption scaleModel;
    /**
     * Model ID read from the stored device; getDeviceModel also matches it, so the model is found
     * whichever of the two requests returns first.
     */
    private String deviceModelID;

    /**
     * Goods already bound to the device, loaded in getDeviceData; the close button sets it to null
     * so a late local lookup returns early.
     */
    private List<ScaleGoods> scaleGoodsList = new ArrayList<>();
    /**
     * Check state of the two select-all toggles: isSelectAll for the goods list, isSelectedAll for
     * the selected list.
     */
    private boolean isSelectAll = false, isSelectedAll = false;

    /**
     * Icons swapped in by selectAllGoods to draw the checked and unchecked state of the select-all
     * toggles.
     */
    private Drawable selectFill, selectDefault;
    private String deviceID;

    // 完成回调
    private OnFinishListener onFinishListener;

    /**
     * Called after a save or delete request finishes, on success with response 0 and also on
     * error, so the caller can refresh its device list.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * The order matters: initData binds adapters to views that initView looked up, and initEven
     * registers listeners on adapters that initData creates.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initDialog();
        initView();
        initData();
        initEven();
    }

    /**
     * inType picks the mode: 0 and 1 get the new-device title, 1 and 2 load the stored device, 2
     * shows the delete button and 2 and 3 send deviceID on submit. id is the device to load or
     * update.
     */
    public DeviceOperateDialog(int inType, String id, OnFinishListener onFinishListener) {
        this.inType = inType;
        this.deviceID = id;
        this.onFinishListener = onFinishListener;
    }

    /**
     * Dialog 相关设置
     */
    private void initDialog() {
        // The window may not exist yet; the dialog then keeps its default size.
        if (getDialog() == null || getDialog().getWindow() == null) return;
        Window mWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = mWindow.getAttributes();
        // Fixed 1200 by 700 dp window, converted to pixels for the current screen density.
        layoutParams.width = DensityUtils.dp2px(mContext, 1200);
        layoutParams.height = DensityUtils.dp2px(mContext, 700);
        mWindow.setAttributes(layoutParams);
    }

    private void initView() {
        // The title view comes from a shared component library's resources, unlike the other
        // views, which use this module's R.
        tvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);

        llClose = getView(R.id.img_close);

        llSelectAll = getView(R.id.ll_select_all);
        imSelectAll = getView(R.id.iv_select_all);
        llSelectedAll = getView(R.id.ll_selected_all);
        imSelectedAll = getView(R.id.iv_selected_all);

        etDeviceName = getView(R.id.et_device_name);
        etIpAddress = getView(R.id.et_ip_address);
        etDevicePort = getView(R.id.et_device_port);
        fsvDeviceMode = getView(R.id.fsv_device_mode);
        fsvDeviceMode.setDefaultBackground(R.drawable.shape_round_corner_white_solid_gray_stroke);
        mPWModel = new RVPopupWindow(mContext);
        mPWModel.setRVWidth(SizeUtils.dp2px(mContext, 188));
        fsvDeviceMode.bindDialog(mPWModel);

        etSearch = getView(R.id.et_search);
        tvSearch = getView(R.id.tv_search);
        fsvType = getView(R.id.fsv_rpt_type);

        reSelectGoods = getView(R.id.re_select_send_goods);
        selectRefresh = getView(R.id.select_refresh);
        reSelectedGoods = getView(R.id.re_selected_send_goods);
        multiStateViewRight = getView(R.id.multiStateView_right);
        selectedRefresh = getView(R.id.selected_refresh);

        tvCancel = getView(R.id.tv_device_delete);
        tvSave = getView(R.id.tv_dialog_ok);
        tvDelete = getView(R.id.tv_delete);
        tvCreateKey = getView(R.id.tv_auto_create_key);

        // Both calls need the views found above; setupGoodsClass also creates the class popups
        // that the level-one and level-two adapters attach to.
        setTitleAndButton();
        setupGoodsClass();
    }

    /**
     * Creates the adapters and services, binds the two lists, then starts the loads; the results
     * come back in callbacks and may arrive in any order.
     */
    private void initData() {
        selectFill = ContextCompat.getDrawable(mContext, R.drawable.global_check_selected);
        selectDefault = ContextCompat.getDrawable(mContext, R.drawable.select_default);

        // Paging restarts at page 1 and every later query reads this size.
        mPageIndex = 1;
        mPageSize = 20;

        // Both lists start empty and are filled by the goods query and the stored device data.
        selectGoodsAdapter = new SelectGoodsAdapter(new ArrayList<>());
        selectedGoodsAdapter = new SelectedGoodsAdapter(new ArrayList<>());
        deviceApiService = new DeviceApiService();
        mGoodsLocalDataService = new GoodsLocalDataService();
        goodsApiService = new GoodsApiService();
        deviceModelAdapter = new DeviceModelAdapter();

        //设置数据
        reSelectGoods.setLayoutManager(new LinearLayoutManager(mContext));
        reSelectGoods.addItemDecoration(new LineDividerDecoration(mContext));
        // Only the left adapter reports checks to this dialog here; the right adapter's select
        // listener is attached in initEven.
        selectGoodsAdapter.bindToRecyclerView(reSelectGoods);
        selectGoodsAdapter.setCheckedListener(this);

        reSelectedGoods.setLayoutManager(new LinearLayoutManager(mContext));
        reSelectedGoods.addItemDecoration(new LineDividerDecoration(mContext));
        selectedGoodsAdapter.bindToRecyclerView(reSelectedGoods);

        //加载商品
        requestGoodsList();

        //加载电子秤型号
        getDeviceModel();

        // 加载商品分类数据
        getAllGoodsClass();

        // Modes 1 and 2 load the stored device, so its name, IP, port, model and goods fill the
        // form.
        if (inType == 1 || inType == 2) {
            getDeviceData();
        }
    }

    /**
     * 获取设备信息
     */
    private void getDeviceData() {
        // The right panel shows loading until the device and its goods are resolved, or an error
        // state if either request fails.
        multiStateViewRight.showLoading();
        deviceApiService.requestDeviceEntDeviceGet(deviceID, new OnResponseCallback<DataEntity2<ScaleBean, ScaleGoods>>() {
            @Override
            public void success(DataEntity2<ScaleBean, ScaleGoods> response) {
                // The close button nulls these fields, so a response that arrives after closing
                // returns before touching the views.
                if (deviceModeList == null || mGoodsLocalDataService == null) return;
                if (response == null) {
                    multiStateViewRight.showError();
                    return;
                }
                //获取到设备数据
                ScaleBean scaleBean = response.getTable1().get(0);
                // setUpDeviceInfo first shows the raw model ID; the loop below replaces it with
                // the option name once a model option matches.
                setUpDeviceInfo(scaleBean);
                //获取到对应的商品
                scaleGoodsList = response.getTable2();
                //选择对应的型号
                deviceModelID = scaleBean.getDeviceModel();
                // This match only succeeds if the model list has already arrived; otherwise
                // getDeviceModel makes the same match later using deviceModelID.
                for (AttributeOption attributeOption : deviceModeList) {
                    if (scaleBean.getDeviceModel().equals(attributeOption.getOptionID())) {
                        scaleModel = attributeOption;
                        fsvDeviceMode.setSwitchValue(scaleModel.getOptionName());
                    }
                }

                //获取商品热键
                for (ScaleGoods scaleGood : scaleGoodsList) {
                    // Continue numbering after the highest stored key; with keys 3, 5 and 2
                    // autoKey becomes 5, so the next goods checked gets 6.
                    int hotKey = scaleGood.getHotKey();
                    autoKey = Math.max(hotKey, autoKey);
                }

                // 根据GoodsID查询商品，添加到已选商品
                String goodsIDS = IterableFactory.joinToString(scaleGoodsList, ",", ScaleGoods::getGoodsID);
                mGoodsLocalDataService.queryGoodsListByGoodID(goodsIDS, new OnResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> data) {
                        // A null list means the dialog was closed while the lookup ran.
                        if (scaleGoodsList == null) return;
                        // Marks the stored goods as checked in the left list so its check boxes
                        // agree with the selected list.
                        selectGoodsAdapter.addCheck(data);
                        // Goods found locally, mapped by ID; bound goods with no local row keep
                        // their name and code unchanged.
                        Map<String, Goods> goodsMap = List2MapFactory.convert(data, Goods::getGoodsID);
                        for (ScaleGoods scaleGood : scaleGoodsList) {
                            Goods goods = goodsMap.get(scaleGood.getGoodsID());
                            if (goods == null) continue;
                            scaleGood.setGoodsName(goods.getGoodsName());
                            scaleGood.setGoodsCode(goods.getGoodsCode());
                        }
                        // The list is sorted with ScaleGoods' natural ordering before it is shown;
                        // an empty list leaves the adapter as it was.
                        if (scaleGoodsList != null && scaleGoodsList.size() > 0) {
                            Collections.sort(scaleGoodsList);
                            selectedGoodsAdapter.setNewData(scaleGoodsList);
                        }

                        changeSelectedView();
                        changeSelectAllView();
                    }

                    @Override
                    public void error(int errorCode, String errorMessage) {
                        showErrorToast(errorCode, errorMessage);
                        multiStateViewRight.showError();
                    }
                });
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                multiStateViewRight.showError();
            }
        });
    }

    /**
     * 设置设备信息
     */
    private void setUpDeviceInfo(ScaleBean scaleBean) {
        // Fills the form from the stored record; the port is shown as stored, not replaced by a
        // model default.
        etDeviceName.setText(scaleBean.getDeviceName());
        etIpAddress.setText(scaleBean.getDeviceIP());
        etDevicePort.setText(scaleBean.getDevicePort());
        fsvDeviceMode.setSwitchValue(scaleBean.getDeviceModel());
    }

    /**
     * 获取电子秤型号
     */
    private void getDeviceModel() {
        // Loads the options of the "ScaleModel" attribute for the model popup.
        deviceApiService.requestdeviceMode("ScaleModel", new OnResponseCallback<DataEntity2<Attribute, AttributeOption>>() {
            @Override
            public void success(DataEntity2<Attribute, AttributeOption> response) {
                List<AttributeOption> option = response.getTable2();
                // An empty response, or a list nulled by the close button, stops here and leaves
                // the popup without data.
                if (option == null || option.isEmpty() || deviceModeList == null) return;
                // Only options whose attribute ID is "ScaleModel" are kept, even though the
                // request already names that attribute.
                for (AttributeOption options : option) {
                    if (options.getAttributeID().equals("ScaleModel")) {
                        deviceModeList.add(options);
                    }
                }
                // The adapter is attached to the popup only when at least one option passed the
                // filter.
                if (deviceModeList.size() > 0) {
                    deviceModelAdapter.setNewData(deviceModeList);
                    mPWModel.setAdapter(deviceModelAdapter);
                }
                // This covers the device data arriving first; scaleModel == null keeps an earlier
                // match or a user pick from being replaced.
                for (AttributeOption attributeOption : deviceModeList) {
                    if (scaleModel == null && attributeOption.getOptionID().equals(deviceModelID)) {
                        scaleModel = attributeOption;
                        fsvDeviceMode.setSwitchValue(scaleModel.getOptionName());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
            }
        });
    }

    /**
     * Builds both 140 dp class popups; the second-level popup opens beside the first (see
     * showLevelTwoDialog).
     */
    protected void setupGoodsClass() {
        mPWGoodsClass = new RVPopupWindow(mContext);
        mPWGoodsClass.setRVWidth(SizeUtils.dp2px(mContext, 140));

        mPWGoodsClassLevelTwo = new RVPopupWindow(mContext);
        mPWGoodsClassLevelTwo.setRVWidth(SizeUtils.dp2px(mContext, 140));
        mPWGoodsClassLevelTwo.setRightRadiusTopAndBottomBackground();

        fsvType.setSwitchName(getString(R.string.class_hint));
        // Shows the default "all" label only while no class has been picked.
        if (TextUtils.isEmpty(mSelectFilerType)) {
            fsvType.setSwitchValue(getString(R.string.all));
        }
        fsvType.bindDialog(mPWGoodsClass);
        fsvType.setSwitchNameTextColor(ContextCompat.getColor(mContext, R.color.grey_AAAAAA));
        initGoodsClassDialog();
    }

    /**
     * The two click handlers below change fields with the same names as their lambda parameters,
     * so the unqualified names there mean the clicked item and the this-qualified names mean the
     * fields.
     */
    private void initGoodsClassDialog() {
        mGoodsClassSelectLevelOneAdapter = new GoodsClassSelectLevelOneAdapter(new ArrayList<>());
        mGoodsClassSelectLevelTwoAdapter = new GoodsClassSelectLevelTwoAdapter(new ArrayList<>());
        mPWGoodsClass.setAdapter(mGoodsClassSelectLevelOneAdapter);
        mPWGoodsClassLevelTwo.setAdapter(mGoodsClassSelectLevelTwoAdapter);
        // No first-level row is highlighted until a class is picked.
        mOneGoodsTypePst = -1;

        // A leaf class filters at once and closes the popup; a class with children opens the
        // second-level popup instead.
        mGoodsClassSelectLevelOneAdapter.setOnItemClickListener((mSelectLevelOneGoodsType, mOneGoodsTypePst) -> {
            // A leaf clears the second-level choice and its highlight, so reopening the switch
            // later will not bring back an old second-level popup.
            if (mSelectLevelOneGoodsType.isEnd()) {
                parents = false;
                refreshGoodsClassType(mSelectLevelOneGoodsType);
                this.mSelectLevelTwoGoodsType = null;
                this.mSelectLevelOneGoodsType = mSelectLevelOneGoodsType;
                this.mOneGoodsTypePst = mOneGoodsTypePst;
                this.mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
                mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType("");
                fsvType.toggle();
            } else {
                // Only the highlight moves here; the filter and mOneGoodsTypePst stay unchanged
                // until a child is picked.
                showLevelTwoDialog(mSelectLevelOneGoodsType);
                mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
                mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();
            }
        });

        // Picking a child filters the goods, records the choice, and looks up its parent so the
        // matching first-level row stays highlighted.
        mGoodsClassSelectLevelTwoAdapter.setOnItemClickListener((mSelectLevelTwoGoodsType) -> {
            // A child named 全部 turns on parent-class mode, which the goods query takes from this
            // flag.
            this.parents = mSelectLevelTwoGoodsType.getClassName().equals("全部");
            refreshGoodsClassType(mSelectLevelTwoGoodsType);
            this.mSelectLevelTwoGoodsType = mSelectLevelTwoGoodsType;
            // Also sets mSelectLevelOneGoodsType to the parent, which the switch listener uses to
            // reopen this popup.
            this.mOneGoodsTypePst = findPositionAndClass(mSelectLevelTwoGoodsType);

            this.mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            this.mGoodsClassSelectLevelTwoAdapter.setSelectGoodsType(mSelectLevelTwoGoodsType.getClassID());
            this.mPWGoodsClassLevelTwo.dismiss();
            fsvType.toggle();
        });
    }

    /**
     * Linear search of the first-level list for the class whose ID equals the given item's parent
     * ID; returns its index and stores it as the first-level choice, or returns -1 when no parent
     * matches.
     */
    private int findPositionAndClass(SelectGoodsType selectGoodsType) {
        List<SelectGoodsType> selectGoodsTypes = mGoodsClassSelectLevelOneAdapter.getData();
        for (SelectGoodsType goodsType : selectGoodsTypes) {
            if (selectGoodsType.getParentClassID().equals(goodsType.getClassID())) {
                this.mSelectLevelOneGoodsType = goodsType;
                return selectGoodsTypes.indexOf(goodsType);
            }
        }
        return -1;
    }

    /**
     * Starts a new query from page 1 so the results replace the list instead of being added to it.
     */
    private void refreshGoodsClassType(SelectGoodsType type) {
        mPageIndex = 1;
        String name = type.getClassName();
        fsvType.setSwitchValue(name);
        this.mSelectFilerType = name;
        // "-1" is the synthetic entry from getAllGoodsClass, which stands for no class filter.
        if (type.getClassID().equals("-1")) {
            mGoodsClassID = "";
        } else {
            mGoodsClassID = type.getClassID();
        }
        requestGoodsList();
    }

    /**
     * Fills the second-level popup with the children of the given first-level class.
     */
    private void showLevelTwoDialog(SelectGoodsType classSelectLevelOneID) {
        mGoodsClassSelectLevelTwoAdapter.setNewData(classSelectLevelOneID.getChilds());
        // Offset 140 dp to the right, the width of the first-level popup, and 1 dp up, so the two
        // popups sit side by side.
        mPWGoodsClassLevelTwo.showAsDropDown(fsvType, SizeUtils.dp2px(mContext, 140), -SizeUtils.dp2px(mContext, 1));
    }

    /**
     * Loads the class tree once; on failure the popup stays empty and showError reports it.
     */
    private void getAllGoodsClass() {
        goodsApiService.requestAllGoodsClass(true
                , null, new OnResponseCallback<List<SelectGoodsType>>() {
                    @Override
                    public void success(List<SelectGoodsType> response) {
                        // Synthetic first entry with ID "-1" and name 全部; its end flag "1" makes a
                        // click on it take the leaf branch, which clears the class filter.
                        SelectGoodsType selectGoodsType = new SelectGoodsType();
                        selectGoodsType.setClassID("-1");
                        selectGoodsType.setClassName("全部");
                        selectGoodsType.setIsEnd("1");
                        List<SelectGoodsType> mList = new ArrayList<>();
                        mList.add(selectGoodsType);
                        mList.addAll(response);
                        mGoodsClassSelectLevelOneAdapter.setNewData(mList);
                    }

                    @Override
                    public void error(int code, String msg) {
                        showError(code, msg);
                    }
                });
    }

    /**
     * Steps the page back after a failed load so the next load-more asks for the same page again:
     * a failure on page 3 leaves 2, and a failure on page 1 stays at 1.
     */
    @Override
    protected void autoManagerRequestError(int pageIndex, int errorCode, String errorMessage, SmartRefreshLayout view) {
        super.autoManagerRequestError(pageIndex, errorCode, errorMessage, view);
        // The base class handles the refresh layout before the page is stepped back.
        mPageIndex = pageIndex > 1 ? pageIndex - 1 : 1;
    }

    /**
     * Needs the adapters from initData; it sends all button clicks to onClick and connects paging,
     * search, the class switch and the model popup.
     */
    private void initEven() {
        llClose.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llSelectAll.setOnClickListener(this);
        llSelectedAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        tvCreateKey.setOnClickListener(this);

        // The right adapter reports select-all changes back through onSelectAll.
        selectedGoodsAdapter.setSelectListener(this);

        // Load-more moves to the next page; the query adds to the list, since only page 1 replaces
        // it.
        selectRefresh.setOnLoadmoreListener(refreshLayout -> {
            mPageIndex++;
            showStateLoading();
            requestGoodsList();
        });

        // A finished scan in the search box runs the same search as the keyboard search action.
        etSearch.addTextChangedListener(new ScannerTextWatcher(etSearch) {
            @Override
            public void onScanResult(String result) {
                DeviceOperateDialog.this.onSearchRefresh();
            }
        });

        // Returns false for every action, so the keyboard still gets its default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchRefresh();
            }
            return false;
        });

        // Whenever the class switch opens or closes, the highlighted first-level row is set again
        // from mOneGoodsTypePst.
        fsvType.setOnSwitchStateChangeListener(isOpen -> {

            mGoodsClassSelectLevelOneAdapter.setOneChoiceIndex(mOneGoodsTypePst);
            mGoodsClassSelectLevelOneAdapter.notifyDataSetChanged();

            if (isOpen) {
                // If a second-level class was picked, opening the switch also reopens its popup
                // for the remembered parent class.
                if (mSelectLevelTwoGoodsType != null) {
                    showLevelTwoDialog(mSelectLevelOneGoodsType);
                }
            }
        });

        // Picking a model replaces any port already typed with that model's default port.
        deviceModelAdapter.setOnSelectItemListener(item -> {
            fsvDeviceMode.setSwitchValue(item.getOptionName());
            fsvDeviceMode.setDefaultTheme();
            scaleModel = item;
            // Only the option ID "LS6" gets LS6_PORT; every other model gets TMF_PORT.
            if (item.getOptionID().equals("LS6")) {
                etDevicePort.setText(LS6_PORT);
            } else {
                etDevicePort.setText(TMF_PORT);
            }
        });
    }

    /**
     * Hides the keyboard and reloads from page 1 with the current keyword.
     */
    private void onSearchRefresh() {
        KeyboardUtils.hideSoftInput(etSearch);
        mPageIndex = 1;
        this.requestGoodsList();
    }

    /**
     * Modes 0 and 1 show the new-device title and hide the delete button; mode 2 shows the edit
     * title and the delete button. Other values leave both views as the layout defines them.
     */
    private void setTitleAndButton() {
        switch (inType) {
            case 0:
            case 1:
                tvTitle.setText(R.string.title_new_device);
                tvCancel.setVisibility(View.GONE);
                break;
            case 2:
                tvCancel.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.title_edit_device);
                break;
        }
    }

    /**
     * Handles all button clicks registered in initEven.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nulling these fields makes the device and model callbacks that are still pending
            // return early after the dialog is gone.
            case R.id.img_close:
                if (deviceModeList != null) {
                    deviceModeList = null;
                }
                if (mGoodsLocalDataService != null) {
                    mGoodsLocalDataService = null;
                }
                if (scaleGoodsList != null) {
                    scaleGoodsList = null;
                }
                dismiss();
                break;
            // Toggles the goods-list select-all; the adapter's check events then update the
            // selected list through onCheckAll.
            case R.id.ll_select_all:
                isSelectAll = !isSelectAll;
                selectAllGoods(isSelectAll, imSelectAll);
                selectGoodsAdapter.addAllCheck(isSelectAll);
                break;
            case R.id.ll_selected_all:
                isSelectedAll = !isSelectedAll;
                selectAllGoods(isSelectedAll, imSelectedAll);
                selectedGoodsAdapter.selectAllGoods(isSelectedAll);
                break;
            // Removes the checked entries from the selected list, unchecks the same goods in the
            // left list, and resets both select-all toggles.
            case R.id.tv_delete:
                List<ScaleGoods> selectGoods = selectedGoodsAdapter.getSelectGoods();
                if (selectGoods.isEmpty()) {
                    showErrorToast(getString(R.string.select_tip));
                    return;
                }
                // The left adapter works on Goods, so each selected ScaleGoods is converted back
                // before it is unchecked.
                List<Goods> list = new ArrayList<>();
                for (ScaleGoods selectGood : selectGoods) {
                    list.add(ConvertUtils.convert(selectGood, Goods.class));
                }
                selectGoodsAdapter.deleteCheck(list);
                selectedGoodsAdapter.deleteSelectData();
                resetView();
                break;
            // Needs at least one selected goods; the adapter then refreshes the hot keys of the
            // whole list.
            case R.id.tv_auto_create_key:
                List<ScaleGoods> data = selectedGoodsAdapter.getData();
                if (data.isEmpty()) {
                    showErrorToast(getString(R.string.selected_tip));
                    return;
                }
                // autoKey becomes the list size, so with 5 entries the next goods checked gets hot
                // key 6.
                autoKey = data.size();
                selectedGoodsAdapter.refreshHotKey();
                break;
            case R.id.tv_search:
                mPageIndex = 1;
                requestGoodsList();
                break;
            // The button in this field deletes the device: updateDevice(true) sends operation 3.
            case R.id.tv_device_delete:
                updateDevice(true);
                break;
            // Saves with the mode's own operation; a new device (mode 0) is sent as 1.
            case R.id.tv_dialog_ok:
                updateDevice(false);
                break;
        }
    }

    /**
     * Used after a delete: both toggles go back to unchecked, and both panels switch between
     * content and empty states.
     */
    private void resetView() {
        isSelectedAll = false;
        isSelectAll = false;
        selectAllGoods(false, imSelectAll);
        selectAllGoods(false, imSelectedAll);
        changeSelectedView();
        changeSelectView();
    }

    /**
     * Draws the checked icon when select is true and the unchecked icon otherwise; the callers
     * keep the boolean flags.
     */
    private void selectAllGoods(boolean select, ImageView imageView) {
        if (select) {
            imageView.setBackground(selectFill);
        } else {
            imageView.setBackground(selectDefault);
        }
    }

    /**
     * 根据当前查询条件加载商品数据
     */
    private void requestGoodsList() {
        // A typed keyword takes priority over the class filter; the class ID is still passed to
        // the fuzzy search.
        Editable searchText = etSearch.getText();
        String keyword = searchText != null ? searchText.toString() : "";
        // With no keyword, parents picks a query by parent class or by exact class.
        if (TextUtils.isEmpty(keyword)) {
            if (!parents) {
                getGoodsByClassID();
            } else {
                getGoodsByParentClassID();
            }
        } else {
            getGoodsByFuzzySearch(keyword);
        }
    }

    /**
     * 按关键字查询相关商品
     *
     * @param keyword 关键字
     */
    private void getGoodsByFuzzySearch(String keyword) {
        // The constant 7 is passed to the query unchanged, as in the two class queries below.
        showStateLoading();
        mGoodsLocalDataService.searchGoodsListByCodeOrNameOrAliasAndGoodsTypeID(
                mPageIndex, mPageSize, keyword, 7, mGoodsClassID, parents, new OnResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> data) {
                        // Page 1 replaces the list and later pages add to it; an empty page shows
                        // the empty state even when earlier pages are still listed.
                        if (!data.isEmpty()) {
                            if (mPageIndex == 1) {
                                selectGoodsAdapter.setNewData(data);
                            } else {
                                selectGoodsAdapter.addData(data);
                            }
                            showStateContent();
                        } else {
                            showStateEmpty();
                        }
                        // The result size and page size go to the base class, which handles the
                        // refresh layout.
                        autoManagerRequestSuccess(mPageIndex, data.size(), mPageSize, selectRefresh);
                    }

                    @Override
                    public void error(int errorCode, String errorMessage) {
                        autoManagerRequestError(mPageIndex, errorCode, errorMessage, selectRefresh);
                        showStateError();
                    }
                });
    }

    /**
     * Same paging and states as the fuzzy search, but queried by parent class ID; on error it also
     * shows a toast made from the code and message.
     */
    private void getGoodsByParentClassID() {
        showStateLoading();
        mGoodsLocalDataService.queryGoodsByParentClassIDAndTypeID(
                mPageIndex, mPageSize, mGoodsClassID, 7, new OnResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> data) {
                        if (!data.isEmpty()) {
                            if (mPageIndex == 1) {
                                selectGoodsAdapter.setNewData(data);
                            } else {
                                selectGoodsAdapter.addData(data);
                            }
                            showStateContent();
                        } else {
                            showStateEmpty();
                        }
                        autoManagerRequestSuccess(mPageIndex, data.size(), mPageSize, selectRefresh);
                    }

                    @Override
                    public void error(int errorCode, String errorMessage) {
                        autoManagerRequestError(mPageIndex, errorCode, errorMessage, selectRefresh);
                        showStateError();
                        showErrorToast(errorCode + errorMessage);
                    }
                });
    }

    /**
     * Same paging and states, queried by the exact class ID held in mGoodsClassID.
     */
    private void getGoodsByClassID() {
        showStateLoading();
        mGoodsLocalDataService.queryGoodsByClassIDAndTypeID(mPageIndex, mPageSize, mGoodsClassID, 7,
                new OnResponseCallback<List<Goods>>() {
                    @Override
                    public void success(List<Goods> data) {
                        if (!data.isEmpty()) {
                            if (mPageIndex == 1) {
                                selectGoodsAdapter.setNewData(data);
                            } else {
                                selectGoodsAdapter.addData(data);
                            }
                            showStateContent();
                        } else {
                            showStateEmpty();
                        }
                        autoManagerRequestSuccess(mPageIndex, data.size(), mPageSize, selectRefresh);
                    }

                    @Override
                    public void error(int errorCode, String errorMessage) {
                        showErrorToast(errorCode, errorMessage);
                        autoManagerRequestError(mPageIndex, errorCode, errorMessage, selectRefresh);
                        showStateError();
                    }
                });
    }

    /**
     * Checks the form in this order: name, IP, port, model; the first empty one shows its toast
     * and stops the submit.
     */
    private void updateDevice(boolean isClose) {
        List<ScaleGoods> list;
        if (selectedGoodsAdapter != null) {
            list = selectedGoodsAdapter.getData();
        } else {
            return;
        }
        // Only modes 2 and 3 send the device ID, which makes the request update or delete an
        // existing device.
        if (inType == 2 || inType == 3) {
            entDevice.setDeviceID(deviceID);
        }
        // Values are trimmed, so input made of spaces counts as empty.
        String deviceName = etDeviceName.getText().toString().trim();
        String ipAddress = etIpAddress.getText().toString().trim();
        String devicePort = etDevicePort.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            showErrorToast(getString(R.string.input_device_name_tip));
            return;
        }
        if (TextUtils.isEmpty(ipAddress)) {
            showErrorToast(getString(R.string.input_device_ip_tip));
            return;
        }
        if (TextUtils.isEmpty(devicePort)) {
            showErrorToast(getString(R.string.input_device_port_tip));
            return;
        }
        // The model comes from the popup or from the stored device; a model ID typed into the
        // switch text is not enough.
        if (scaleModel == null) {
            showErrorToast(getString(R.string.input_device_type_tip));
            return;
        }
        // Status 1 and device type 3 are fixed values on every submit.
        entDevice.setDeviceModel(scaleModel.getOptionID());
        entDevice.setDevicePort(devicePort);
        entDevice.setDeviceIP(ipAddress);
        entDevice.setStatus(1);
        entDevice.setDeviceName(deviceName);
        entDevice.setDeviceType(3);
        // Delete sends the same device and goods with operation 3 whatever the current mode.
        if (isClose) {
            deviceApiService.requestEntDevice(entDevice, list, 3, new OnResponseCallback<Integer>() {
                @Override
                public void success(Integer response) {
                    // Only a response of 0 closes the dialog; the listener is also called on
                    // error, where the dialog stays open.
                    if (response == 0) {
                        onFinishListener.onFinish();
                        dismiss();
                    }
                }

                @Override
                public void error(int errorCode, String errorMessage) {
                    showError(errorCode, errorMessage);
                    onFinishListener.onFinish();
                }
            });
        } else {
            // A new device (mode 0) is sent as operation 1, and inType keeps that value for later
            // submits.
            if (inType == 0) {
                inType = 1;
            }
            // Operation 1 comes from modes 0 and 1, and modes 2 and 3 send their own value.
            deviceApiService.requestEntDevice(entDevice, list, inType, new OnResponseCallback<Integer>() {
                @Override
                public void success(Integer response) {
                    if (response == 0) {
                        onFinishListener.onFinish();
                        dismiss();
                    }
                }

                @Override
                public void error(int errorCode, String errorMessage) {
                    onFinishListener.onFinish();
                    showError(errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * Keeps the selected list in step with one check box in the goods list, then updates all three
     * panel indicators.
     */
    @Override
    public void onCheck(Goods goods, boolean isCheck) {
        // Weighed goods get the weighing mode and all others get piece counting.
        ScaleGoods convert = ConvertUtils.convert(goods, ScaleGoods.class);
        if ((convert.isWeighing())) {
            convert.setWeighingMode(WeighingModeEnum.WEIGHING.getId());
        } else {
            convert.setWeighingMode(WeighingModeEnum.PIECE_COUNTING.getId());
        }
        // A newly checked goods gets the next hot key and is added to the end of the selected
        // list.
        if (isCheck) {
            convert.setHotKey(++autoKey);
            selectedGoodsAdapter.addData(convert);
        } else {
            // The converted copy's position is found with indexOf, which depends on ScaleGoods
            // equality.
            int position = selectedGoodsAdapter.getData().indexOf(convert);
            selectedGoodsAdapter.remove(position);
        }
        changeSelectAllView();
        changeSelectedView();
        changeSelectView();
    }

    /**
     * Checking all converts every listed goods and numbers them in list order; with autoKey 4 and
     * three goods they get 5, 6 and 7.
     */
    @Override
    public void onCheckAll(List<Goods> data, boolean isCheck) {
        if (isCheck) {
            if (data != null && !data.isEmpty()) {
                List<ScaleGoods> newData = new ArrayList<>();
                for (Goods datum : data) {
                    ScaleGoods convert = ConvertUtils.convert(datum, ScaleGoods.class);
                    if ((convert.isWeighing())) {
                        convert.setWeighingMode(WeighingModeEnum.WEIGHING.getId());
                    } else {
                        convert.setWeighingMode(WeighingModeEnum.PIECE_COUNTING.getId());
                    }
                    convert.setHotKey(++autoKey);
                    newData.add(convert);
                }
                // Adding to an empty adapter resets its data; otherwise the new entries follow the
                // existing ones.
                if (selectedGoodsAdapter.getData().isEmpty()) {
                    selectedGoodsAdapter.setNewData(newData);
                } else {
                    selectedGoodsAdapter.addData(newData);
                }
            }
        } else {
            // Unchecking all clears the whole selected list, including goods that are no longer
            // shown on the left.
            selectedGoodsAdapter.setNewData(new ArrayList<>());
        }
        changeSelectedView();
    }

    /**
     * The right panel shows content or empty from the selected list alone.
     */
    private void changeSelectedView() {
        if (selectedGoodsAdapter.getData().isEmpty()) {
            multiStateViewRight.showEmpty();
        } else {
            multiStateViewRight.showContent();
        }
    }

    /**
     * Switches the left panel between content and empty from its current data.
     */
    private void changeSelectView() {
        if (selectGoodsAdapter.getData().isEmpty()) {
            showStateEmpty();
        } else {
            showStateContent();
        }
    }

    /**
     * Updates the goods-list select-all toggle after a single check changes.
     */
    private void changeSelectAllView() {
        List<ScaleGoods> selectedData = selectedGoodsAdapter.getData();
        List<Goods> selectData = selectGoodsAdapter.getData();
        // An empty list on either side always leaves the toggle off.
        if (selectedData.isEmpty() || selectData.isEmpty()) {
            isSelectAll = false;
            selectAllGoods(false, imSelectAll);
            return;
        }
        // The select-all icon turns on only when every listed goods is in the selected list.
        Map<String, ScaleGoods> selectedMap = List2MapFactory.convert(selectedData, ScaleGoods::getGoodsID);
        // A goods list of A and B, with only A selected, leaves the toggle off.
        boolean allListedSelected = true;
        for (Goods goods : selectData) {
            if (!selectedMap.containsKey(goods.getGoodsID())) {
                allListedSelected = false;
                break;
            }
        }
        if (allListedSelected) {
            isSelectAll = true;
            selectAllGoods(true, imSelectAll);
        } else {
            isSelectAll = false;
            selectAllGoods(false, imSelectAll);
        }

    }

    /**
     * Keeps the selected-list toggle in step with the state the right adapter reports.
     */
    @Override
    public void onSelectAll(boolean selectAll) {
        isSelectedAll = selectAll;
        selectAllGoods(isSelectedAll, imSelectedAll);
    }

    /**
     * Layout inflated by the base dialog class; every view ID looked up in initView must exist in
     * it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_device_operate;
    }
}
