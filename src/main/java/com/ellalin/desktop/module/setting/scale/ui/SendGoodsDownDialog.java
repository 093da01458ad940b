/*
 * Shows a dialog that sends a device's scale goods to the weighing scale and lists the send result
 * for each item. afterCreate sets up the views, then fetchData loads the device's goods from the
 * server and getMoreGoodsData fills in name, code and price from local goods data. Next it builds
 * PLU records for the model "TMF" (through ScaleFactory's ISocketScale) or for any other model
 * (through DJSocketScales), connects over TCP and sends. Send callbacks update row statuses and
 * the tip text. Clicking the tip uses isConnect and the failure lists to retry failed items,
 * reconnect, or close.
 */
package com.ellalin.desktop.module.setting.scale.ui;

import AclasLSToolSdk.AclasLSTool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.decoration.LineDividerDecoration;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.ScaleBean;
import com.ellalin.desktop.bean.device.EntDevice;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.ScaleGoods;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.setting.scale.adapter.SendStatusAdapter;
import com.ellalin.desktop.module.setting.scale.apiservice.DeviceApiService;
import com.ellalin.hbb_scales.base.DJScalesListener;
import com.ellalin.hbb_scales.base.DJSocketScales;
import com.ellalin.hbb_scales.base.ScaleFactory;
import com.ellalin.hbb_scales.socketscales.bean.DHPluBean;
import com.ellalin.hbb_scales.socketscales.bean.DHWaresBean;
import com.ellalin.hbb_scales.socketscales.bean.DJPluBean;
import com.ellalin.hbb_scales.socketscales.bean.ReceiveBean;
import com.ellalin.hbb_scales.socketscales.interfaces.ISocketScale;
import com.ellalin.hbb_scales.socketscales.interfaces.OnConnectCallBack;
import com.ellalin.hbb_scales.utils.StringUtils;
import com.ellalin.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送商品弹窗
 */
public class SendGoodsDownDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Hot key to status, passed to the adapter's notifyDataByKey. On the TMF path, send2Device
     * sets every key to 3 and the receive callback replaces those values with the statuses the
     * scale reports.
     */
    private Map<Integer, Integer> sendStatusMapByKey = new HashMap<>();

    private TextView tvTitle, tvTip;
    private LinearLayout llClose;
    private RecyclerView reSendStatus;
    private ProgressBar mProgressBar;

    private ISocketScale iScalesOperate;
    private SendStatusAdapter sendStatusAdapter;
    private GoodsLocalDataService goodsLocalDataService;
    private DeviceApiService deviceApiService;

    private EntDevice entDevice;
    private DJSocketScales djSocketScales;
    private int djWeightID;
    private int djBarCodeStyle;
    private List<ScaleGoods> scaleGoodsList;

    /**
     * Shared by both scale paths. The connection callbacks set it, and onClick reads it to choose
     * between reconnecting and closing.
     */
    private boolean isConnect = false;
    private String deviceModel;
    /**
     * TMF path: waresBeans holds every record built, and dhFailBeans holds those the scale
     * reported with status 1.
     */
    private List<DHWaresBean> waresBeans = new ArrayList<>();
    private List<DHWaresBean> dhFailBeans = new ArrayList<>();

    /**
     * Non-TMF path: djPluBeans holds every PLU built, and failBeans collects the PLUs named in
     * failure callbacks until the next retry takes them.
     */
    private List<DJPluBean> djPluBeans = new ArrayList<>();
    private List<DJPluBean> failBeans = new ArrayList<>();
    /**
     * Maps a PLU id string (the hot key) back to its wares bean, so that a hot key reported in a
     * receive result can be turned back into a bean to resend.
     */
    private Map<String, DHWaresBean> dhWaresBeanMap;
    private String shopID;
    /**
     * Posts the 15 s connection timeout used by connectTMFDevice.
     */
    private Handler handler; //处理延迟消息


    /**
     * Turns the setting codes into scale parameters. weightScaleID "1" gives 6, "2" gives 7, and
     * any other value gives 4; barCodeStyle "1" gives 7 and anything else, null included, gives 2.
     * weightScaleID must not be null, because a switch on a String dereferences it.
     */
    public SendGoodsDownDialog(String shopID, EntDevice entDevice, String weightScaleID, String barCodeStyle) {
        this.shopID = shopID;
        this.entDevice = entDevice;

        switch (weightScaleID) {
            case "1":
                djWeightID = 6;
                break;
            case "2":
                djWeightID = 7;
                break;
            default:
                djWeightID = 4;
                break;
        }

        if ("1".equals(barCodeStyle)) {
            djBarCodeStyle = 7;
        } else {
            djBarCodeStyle = 2;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_send_result;
    }


    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The order matters: initData binds the adapter to the RecyclerView found in initView, and
        // initEven attaches listeners to the views found there.
        initDialog();
        initView();
        initData();
        initEven();
    }


    private void initDialog() {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sizes the window to 800 by 500 dp, converted to pixels for this screen.
            layoutParams.width = DensityUtils.dp2px(mContext, 800);
            layoutParams.height = DensityUtils.dp2px(mContext, 500);
            window.setAttributes(layoutParams);
        }
    }


    private void initView() {
        tvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        tvTitle.setText(getString(R.string.device_send_plu));
        llClose = (LinearLayout) getView(R.id.ll_close);
        tvTip = (TextView) getView(R.id.tv_status_tip);
        mProgressBar = (ProgressBar) getView(R.id.progress_bar);
        reSendStatus = (RecyclerView) getView(R.id.re_send_status);
    }


    private void initData() {
        deviceApiService = new DeviceApiService();
        sendStatusAdapter = new SendStatusAdapter();
        goodsLocalDataService = new GoodsLocalDataService();
        // Created before fetchData, because connectTMFDevice later posts a delayed message to it.
        handler = new TimeoutHandler(this);


        // Read before fetchData starts, because getMoreGoodsData branches on it once the goods
        // arrive.
        deviceModel = entDevice.getDeviceModel();

        reSendStatus.addItemDecoration(new LineDividerDecoration(mContext));
        reSendStatus.setLayoutManager(new LinearLayoutManager(mContext));
        sendStatusAdapter.bindToRecyclerView(reSendStatus);
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // The response's second table becomes scaleGoodsList. Its goods IDs are joined with commas
        // (for example "A" and "B" become "A,B") to query the local goods.
        deviceApiService.requestDeviceEntDeviceGet(entDevice.getDeviceID(), new OnResponseCallback<DataEntity2<ScaleBean, ScaleGoods>>() {
            @Override
            public void success(DataEntity2<ScaleBean, ScaleGoods> dataEntity) {
                if (dataEntity != null) {
                    scaleGoodsList = dataEntity.getTable2();
                    String goodsIDs = IterableFactory.joinToString(scaleGoodsList, ",", ScaleGoods::getGoodsID);
                    getMoreGoodsData(goodsIDs);
                }
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                showStateError();
            }
        });
    }

    /**
     * The result is passed as a string to the TMF records; in the LS6 path it is parsed as the
     * department ID, and an empty result gives 0.
     */
    private String checkShopID(String shopID) {
        return StringUtils.addOrCut(shopID, 2);
    }

    private void getMoreGoodsData(String goodsIDs) {
        goodsLocalDataService.queryGoodsListByGoodID(goodsIDs, new OnResponseCallback<List<Goods>>() {
            @Override
            public void success(List<Goods> goodsList) {
                // Only the exact, case-sensitive model "TMF" takes the DH path. showContent runs
                // right after the PLUs are built, while the connection is still in progress.
                Map<String, Goods> goodsMap = List2MapFactory.convert(goodsList, Goods::getGoodsID);
                if (deviceModel.equals("TMF")) {
                    createTMFPlu(goodsMap);
                } else {
                    createLS6Plu(goodsMap);
                }
                showContent();
            }

            @Override
            public void error(int code, String msg) {
                showErrorToast(code, msg);
                showStateError();
            }
        });
    }

    /**
     * 创建LS6电子秤的PLU数据
     */
    private void createLS6Plu(Map<String, Goods> goodsMap) {
        // Sorting fixes the order of the rows and the PLUs. Goods with no local match get no PLU,
        // so djPluBeans can be shorter than scaleGoodsList. An empty price becomes 0; otherwise
        // "12.50" becomes 12.5f.
        Collections.sort(scaleGoodsList);
        for (ScaleGoods scaleGoods : scaleGoodsList) {
            Goods goods = goodsMap.get(scaleGoods.getGoodsID());
            if (goods != null) {
                scaleGoods.setGoodsName(goods.getGoodsName());
                scaleGoods.setGoodsCode(goods.getGoodsCode());
                scaleGoods.setPosPrice(goods.getPosPrice());
                DJPluBean djPluBean = new DJPluBean(new DJPluBean.Builder().setPluID(scaleGoods.getHotKey())
                        .setName(scaleGoods.getGoodsName())
                        .setPrice(TextUtils.isEmpty(scaleGoods.getPosPrice()) ? 0 : Float.parseFloat(scaleGoods.getPosPrice()))
                        .setBarCode(djBarCodeStyle)
                        .setCode(scaleGoods.getGoodsCode())
                        .setDepID(TextUtils.isEmpty(checkShopID(shopID)) ? 0 : Integer.parseInt(checkShopID(shopID)))
                        .setLabelID(1)
                        .setWeightUnit(djWeightID)
                        .setPackageType(0));
                djPluBeans.add(djPluBean);
            }
        }
        // Connects even when no goods matched and the PLU list is empty.
        connectDJDevice(djPluBeans);
    }

    // 连接LS6电子秤设备
    private void connectDJDevice(List<DJPluBean> djPluBeans) {
        // Shows the spinner and hides the tip while waiting for the scale's init reply.
        runOnUiThread(() -> {
            mProgressBar.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.INVISIBLE);
            tvTip.setText(R.string.sending);
            tvTip.setEnabled(false);
        });
        // Each call makes a new DJSocketScales. When init succeeds, the character code is set to 0
        // before start sends all PLUs; when it fails, the tip becomes a reconnect button.
        djSocketScales = new DJSocketScales(entDevice.getDeviceIP(), new DJScalesListener() {
            @Override
            public void onInitReceive(boolean b, String s) {
                Logger.d(b);
                if (b) {
                    isConnect = true;
                    runOnUiThread(() -> {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(R.string.sending);
                        tvTip.setEnabled(false);
                    });
                    djSocketScales.setCharCode(0);
                    start(djPluBeans);
                } else {
                    isConnect = false;
                    runOnUiThread(() -> {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        tvTip.setEnabled(true);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(R.string.connect_again);
                    });
                }
            }

            @Override
            public void onSendHokeyReceive(boolean b, String s) {
                Logger.d("onSendPluReceive:" + b + s);
            }

            @Override
            public void onSendPluReceive(AclasLSTool.St_Plu_Data st_plu_data, int i) {
                Logger.d("onSendPluReceive:" + st_plu_data.toString());

            }

            @Override
            public void onHokeyReceive(ArrayList<AclasLSTool.St_HotKey> arrayList) {
            }

            @Override
            public void onSendDataReceive(boolean isService, boolean isSuccess, String s) {
                Logger.d("onSendDataReceive:" + s);
                // On overall success every row is set to 2, including rows whose goods had no
                // local match.
                if (isService && isSuccess) {
                    // 更新页面数据状态信息
                    for (ScaleGoods scaleGoods : scaleGoodsList) {
                        scaleGoods.setIsSuccess(2); // 根据发送结果返回值改变数据
                    }

                    runOnUiThread(() -> {
                        tvTip.setEnabled(true);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(R.string.close);
                        sendStatusAdapter.setNewData(scaleGoodsList);
                    });
                }


                // On failure, s must be a numeric PLU ID, or parseInt throws. Each match rewrites
                // every row: 3 where the goods code matches a reported failed PLU's code, 2 elsewhere.
                if (!isService || !isSuccess) {
                    for (DJPluBean djPluBean : djPluBeans) {
                        if (Integer.parseInt(s) == djPluBean.getPluID()) {
                            // Failures add up in failBeans, and isFailedCode stops an earlier
                            // failure from being reset. For example, if code "C5" failed before
                            // and PLU 7 with code "C7" now fails, row C7 becomes 3, C5 stays 3 and
                            // every other row becomes 2.
                            failBeans.add(djPluBean);
                            for (ScaleGoods scaleGoods : scaleGoodsList) { // 更新页面数据状态信息
                                if (djPluBean.getCode().equals(scaleGoods.getGoodsCode())) {
                                    scaleGoods.setIsSuccess(3);
                                } else if (!isFailedCode(scaleGoods.getGoodsCode())) {
                                    scaleGoods.setIsSuccess(2); // 根据发送结果返回值改变数据
                                }
                            }
                        }
                    }
                    // With failBeans not empty, the next tip click resends only those PLUs.
                    runOnUiThread(() -> {
                        tvTip.setEnabled(true);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(R.string.keep_going_send);
                        sendStatusAdapter.setNewData(scaleGoodsList);
                    });
                }
            }

            @Override
            public void onErrorReceive(String s) {
                // Clearing isConnect makes the next tip click rebuild the connection instead of
                // closing the dialog.
                Logger.d("onErrorReceive" + s);
                isConnect = false;
                runOnUiThread(() -> {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setEnabled(true);
                    tvTip.setText(R.string.connect_again);
                });

            }
        });
    }

    /**
     * Does nothing until connectDJDevice has created the scale object; the flag true is passed
     * through to sendPLUData.
     */
    private void start(List<DJPluBean> djPluBeans) {
        if (djSocketScales != null) {
            djSocketScales.sendPLUData(djPluBeans, true);
        }
    }

    /**
     * Linear scan by goods code, used to keep rows of earlier failed PLUs at status 3.
     */
    private boolean isFailedCode(String code) {
        for (DJPluBean failBean : failBeans) {
            if (failBean.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 创建TMF电子秤的商品数据
     */
    private void createTMFPlu(Map<String, Goods> goodsMap) {
        // Unlike the LS6 path, goods with no local match still produce a record, using the name,
        // code and price the ScaleGoods already holds. The hot key as text serves as the PLU id,
        // and "999" and the empty strings are passed to the constructor as they are.
        Collections.sort(scaleGoodsList);
        for (ScaleGoods scaleGoods : scaleGoodsList) {
            Goods goods = goodsMap.get(scaleGoods.getGoodsID());
            if (goods != null) {
                scaleGoods.setGoodsName(goods.getGoodsName());
                scaleGoods.setGoodsCode(goods.getGoodsCode());
                scaleGoods.setPosPrice(goods.getPosPrice());
            }

            DHWaresBean waresBean = new DHWaresBean(String.valueOf(scaleGoods.getHotKey()), scaleGoods.getGoodsName(), scaleGoods.getGoodsCode(),
                    scaleGoods.getPosPrice(), "999", checkShopID(shopID), "", "");
            waresBeans.add(waresBean);
        }
        if (waresBeans.size() > 0) {
            // Connects only when at least one record was built; otherwise no connection is made.
            dhWaresBeanMap = List2MapFactory.convert(waresBeans, DHWaresBean::getWaresPluId);
            connectTMFDevice(waresBeans);
        }
    }


    private void showContent() {
        // Shows the list when goods exist and the empty state otherwise; a null list also counts
        // as empty.
        if (scaleGoodsList != null && scaleGoodsList.size() > 0) {
            sendStatusAdapter.setNewData(scaleGoodsList);
            showStateContent();
        } else {
            showStateEmpty();
        }
    }

    /**
     * 连接设备
     */
    private void connectTMFDevice(List<DHWaresBean> waresBeanList) {
        // When not connected, any earlier ISocketScale is disconnected and dropped before a new
        // one is made. The device port must be numeric or parseInt throws. When already connected,
        // the records are sent straight away.
        if (!isConnect) {
            if (iScalesOperate != null) {
                iScalesOperate.tcpDisConnect();
                iScalesOperate = null;
            }
            iScalesOperate = ScaleFactory.create(entDevice.getDeviceIP(), Integer.parseInt(entDevice.getDevicePort()),
                    deviceModel, new OnConnectCallBack() {
                        @Override
                        public void onSuccess() {
                            isConnect = true;
                            //当连接成功的时候，移除超时的消息
                            handler.removeMessages(TimeoutHandler.WHAT_TIMEOUT);
                            // Success and failure both remove the pending timeout, so
                            // TimeoutHandler acts only when neither callback arrives within 15 s.
                            send2Device(waresBeanList);
                        }


                        @Override
                        public void onFail() {
                            isConnect = false;
                            //当连接失败的时候，移除超时的消息
                            handler.removeMessages(TimeoutHandler.WHAT_TIMEOUT);
                            runOnUiThread(() -> {
                                mProgressBar.setVisibility(View.INVISIBLE);
                                tvTip.setVisibility(View.VISIBLE);
                                tvTip.setText(mContext.getString(R.string.connect_again));
                                tvTip.setEnabled(true);
                            });

                        }
                    }, list -> {
                // A null or empty result is ignored. Otherwise the status map is rebuilt from the
                // reported values, and each status 1 counts as a failure: hot key 12 with status 1
                // adds dhWaresBeanMap.get("12") to dhFailBeans.
                if (list == null || list.isEmpty()) {
                    return;
                }
                sendStatusMapByKey.clear();
                for (ReceiveBean receiveBean : list) {
                    int status = receiveBean.getStatus();
                    int key = receiveBean.getHotKey();
                    sendStatusMapByKey.put(key, status);
                    // 发送失败统计
                    if (status == 1) {
                        dhFailBeans.add(dhWaresBeanMap.get(String.valueOf(key)));
                    }
                }
                // The tip reads close when nothing failed and keep going when something did;
                // either way the next click acts on it.
                runOnUiThread(() -> {
                    sendStatusAdapter.notifyDataByKey(sendStatusMapByKey);
                    if (dhFailBeans.isEmpty()) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(mContext.getString(R.string.close));
                    } else {
                        mProgressBar.setVisibility(View.INVISIBLE);
                        tvTip.setVisibility(View.VISIBLE);
                        tvTip.setText(mContext.getString(R.string.keep_going_send));
                    }
                    tvTip.setEnabled(true);
                });

            });
            //开启一个延迟消息
            handler.sendEmptyMessageDelayed(TimeoutHandler.WHAT_TIMEOUT, 15000);
        } else {
            send2Device(waresBeanList);
        }
    }

    /**
     * 发送数据到设备
     */
    private void send2Device(List<DHWaresBean> waresBeans) {
        // Clears earlier failures and marks every PLU id with status 3 before sending, so the rows
        // change before results come in. Each waresPluId must be numeric or parseInt throws.
        sendStatusMapByKey.clear();
        dhFailBeans.clear();
        for (DHWaresBean waresBean : waresBeans) {
            sendStatusMapByKey.put(Integer.parseInt(waresBean.getWaresPluId()), 3);
        }
        runOnUiThread(() -> {
            tvTip.setText(R.string.sending);
            tvTip.setEnabled(false);
            tvTip.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            sendStatusAdapter.notifyDataByKey(sendStatusMapByKey);
        });

        // Converts the records to the scale's PLU format and sends them. iScalesOperate must
        // already exist, so this is only reached after connectTMFDevice has created it.
        List<DHPluBean> pluBeanList = iScalesOperate.createPlu(waresBeans);
        iScalesOperate.sendPLU2Scales(pluBeanList);
    }


    @Override
    public void dismiss() {
        // Closes the TMF TCP connection and cancels pending server requests after the dialog is
        // dismissed.
        super.dismiss();
        if (iScalesOperate != null) {
            iScalesOperate.tcpDisConnect();
            iScalesOperate = null;
        }
        if (deviceApiService != null) {
            deviceApiService.cancelAll();
        }
        if (goodsLocalDataService != null) {
            goodsLocalDataService = null;
        }
    }


    private void initEven() {
        llClose.setOnClickListener(this);
        tvTip.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.tv_status_tip:
                // The tip works as retry, reconnect or close, checked in that order: failed items
                // first, then a lost connection, and otherwise the dialog closes.
                if (deviceModel.equals("TMF")) {
                    if (!dhFailBeans.isEmpty()) {
                        // Sends a copy because send2Device clears dhFailBeans; passing the list
                        // itself would send nothing.
                        List<DHWaresBean> failList = new ArrayList<>();
                        failList.addAll(dhFailBeans);
                        send2Device(failList);
                    } else if (!isConnect) {
                        connectTMFDevice(waresBeans);
                    } else {
                        dismiss();
                    }
                } else {
                    if (!failBeans.isEmpty()) {
                        // Copies failBeans and then clears it, so the retry can fill failBeans
                        // again with new failures.
                        List<DJPluBean> failList = new ArrayList<>(failBeans);
                        failBeans.clear();
                        start(failList);
                    } else if (!isConnect) {
                        // Drops the old scale object and reconnects with the full PLU list, not
                        // just the failed ones.
                        djSocketScales = null;
                        connectDJDevice(djPluBeans);
                    } else {
                        dismiss();
                    }
                }
                break;
        }
    }

    // 自定义的handler 对象，处理连接超时
    private static class TimeoutHandler extends Handler {
        public TimeoutHandler(SendGoodsDownDialog sendGoodsDownDialog) {
            this.weakReference = new WeakReference<>(sendGoodsDownDialog);
        }

        private static final int WHAT_TIMEOUT = 1;

        private WeakReference<SendGoodsDownDialog> weakReference;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIMEOUT) {
                if (weakReference == null || weakReference.get() == null) {
                    return;
                }
                // Shows the reconnect text but does not change isConnect or the enabled state of
                // the tip.
                weakReference.get().mProgressBar.setVisibility(View.INVISIBLE);
                weakReference.get().tvTip.setVisibility(View.VISIBLE);
                weakReference.get().tvTip.setText("重新连接");
            }
        }
    }

}
