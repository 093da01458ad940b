/*
 * Wraps the Sunmi scale service as a process-wide singleton. init must run before any other call,
 * because it obtains the ScaleManager and starts the connection. The connection callbacks set
 * mIsConnected, which gates zeroing, taring and preset tare. getScaleData registers a listener
 * keyed by its caller and starts one shared data stream; each weight and status reading is fanned
 * out to every registered listener, and the last net and tare weights are cached.
 * cancelGetScaleData removes a listener and stops the stream only when none remain. The cached
 * weights drive clearTare, hasTareWeight and isUnderLoad.
 */
package com.ellalin.desktop.common.sunmiscale;

import android.content.Context;
import android.os.RemoteException;

import com.ellalin.desktop.R;
import com.sunmi.scalelibrary.ScaleManager;
import com.sunmi.scalelibrary.ScaleResult;

import java.util.HashMap;
import java.util.Map;

public class SunmiScale {


    private static volatile SunmiScale sInstance;

    private ScaleManager mScaleManager;
    /**
     * Set only by the service connection callbacks; clearZero, clearTare, presetTare and tare
     * return without calling back while it is false.
     */
    private boolean mIsConnected = false;
    /**
     * Last net weight from getResult; it stays stale until the next reading arrives.
     */
    private int mNetWeight;
    private int mTareWeight;
    /**
     * True while a getData stream is running, so that further listeners share it instead of
     * starting a second stream.
     */
    private boolean mIsGettingData = false;
    private Context mAppContext;
    /**
     * Upper bound in grams for presetTare; 5998 is accepted and 5999 rejected.
     */
    private static final int MAX_TARE_WEIGHT = 5998;

    /**
     * 回调map集合中的key要注意内存泄露问题，类型为对应回调调用者的class实例
     */
    private final Map<Object, OnScaleCallback> mOnScaleCallbackMap = new HashMap<>();

    public static SunmiScale getInstance(){
        if(sInstance == null){
            synchronized (SunmiScale.class){
                if(sInstance == null){
                    sInstance = new SunmiScale();
                }
            }
        }
        return sInstance;
    }

    private SunmiScale(){

    }

    /**
     * 初始化一些属性，链接服务
     * @param context 上下文
     * @param onConnectCallback 服务链接回调
     */

    public void init(Context context, OnConnectCallback onConnectCallback){
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        mAppContext = context.getApplicationContext();
        // 实例化电子秤对象
         mScaleManager = ScaleManager.getInstance(mAppContext);
         //链接服务
        mScaleManager.connectService(new ScaleManager.ScaleServiceConnection() {
            @Override
            public void onServiceConnected() {
                mIsConnected = true;
                if(onConnectCallback != null){
                    onConnectCallback.onConnected();
                }

            }

            @Override
            public void onServiceDisconnect() {
                mIsConnected = false;
                if(onConnectCallback != null){
                    onConnectCallback.onDisconnected();
                }

            }
        });
    }

    /**
     * 获取净重和皮重
     * @param objectKey Activity或Fragment对象
     * @param onScaleCallback 电子秤回调
     */
    public void getScaleData(Object objectKey, OnScaleCallback onScaleCallback){
        // Registers before the running check, so a late caller still receives the shared stream; a
        // repeated key replaces its earlier callback.
        mOnScaleCallbackMap.put(objectKey,onScaleCallback);
        if(mIsGettingData){
            return;
        }
        try {
            // Set before the call, so the catch below can clear it and a later getScaleData can
            // retry.
            mIsGettingData = true;
            //  通过getData获取数据
            mScaleManager.getData(new ScaleResult() {
                @Override
                public void getResult(int netWeight, int tareWeight, boolean b) {
                    mNetWeight = netWeight;
                    mTareWeight = tareWeight;
                    // Every registered listener gets the same reading, not just the caller that
                    // started the stream.
                    for (OnScaleCallback callback : mOnScaleCallbackMap.values()) {
                        callback.onScaleSucceed(netWeight,tareWeight,b);
                    }
                }

                @Override
                public void getStatus(boolean b, boolean b1, boolean b2, boolean b3) {
                    for (OnScaleCallback callback : mOnScaleCallbackMap.values()) {
                        callback.onScaleStatus(b,b1,b2,b3);
                    }
                }
            });
        } catch (RemoteException e) {
            // 处理异常
            mIsGettingData = false;
            // With the flag cleared above, every registered listener, not only this caller, is
            // told of the failure.
            for (OnScaleCallback callback : mOnScaleCallbackMap.values()) {
                callback.onRemoteException(e);
            }
        }
    }

    /**
     * 取消获取净重和皮重，在Activity或Fragment销毁时调用，objectKey需和{@link #getScaleData}中的objectKey相同
     * @param objectKey 跟{@link #getScaleData}中的objectKey相同
     */
    public void cancelGetScaleData(Object objectKey){
        mOnScaleCallbackMap.remove(objectKey);
        // Keeps the stream alive while other listeners are still registered, or returns at once if
        // no stream is running.
        if(!mIsGettingData || mOnScaleCallbackMap.size() > 0){
            return;
        }
        try {
            // Cleared before cancelGetData, so it stays false even if cancelling throws.
            mIsGettingData = false;
            //  停止通过getData获取数据
            mScaleManager.cancelGetData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public interface OnConnectCallback{
        void onConnected();
        void onDisconnected();
    }

    /**
     * 清零
     * @param onClearZeroCallback clear zero callback
     */
    public void clearZero(OnClearZeroCallback onClearZeroCallback){
        // Without a connection the callback is never invoked, so callers get no success or failure
        // signal.
        if(!mIsConnected){
            return;
        }
        try {
            mScaleManager.zero();
            onClearZeroCallback.onClearZeroSucceed();
        } catch (RemoteException e) {
            onClearZeroCallback.onRemoteException(e);
        }
    }

    /**
     * 清除皮重
     * @param onClearTareCallback clear tare callback
     */
    public void clearTare(OnClearTareCallback onClearTareCallback){
        if(!mIsConnected){
            return;
        }
        // Gross weight comes from the cached reading. For example, net 120 plus tare 30 gives 150,
        // which reports the failure tip; only an empty platform (gross 0) lets tare() run.
        int gross = mNetWeight + mTareWeight;
        if(gross == 0) {
            try {
                mScaleManager.tare();
                onClearTareCallback.onClearTareSucceed();
            } catch (RemoteException e) {
                onClearTareCallback.onRemoteException(e);
            }
        } else {
            onClearTareCallback.onClearTareFailed(mAppContext.getString(R.string.clear_tare_failed_tips));
        }
    }

    /**
     * 是否存在皮重
     */
    public boolean hasTareWeight(){
        // Reads the cached reading, so the answer lags until the next getResult.
        return mTareWeight > 0;
    }


    /**
     * 设置皮重
     * @param unitTareInt 单位:g，范围(0, 5998]
     */
    public void presetTare(int unitTareInt, OnPresetTareCallback onPresetTareCallback){

        if(mIsConnected){
            try {
                // Accepts 1 to 5998 inclusive; 0 and negative values fail just as values above the
                // cap do.
                if(unitTareInt > 0 && unitTareInt <= MAX_TARE_WEIGHT){
                    mScaleManager.digitalTare(unitTareInt);
                    onPresetTareCallback.onPresetTareSucceed();
                }else {
                    // The message text hardcodes 5998g, which matches MAX_TARE_WEIGHT; changing
                    // one means changing the other.
                    onPresetTareCallback.onPresetTareFailed(mAppContext.getString(R.string.max_tare_weight_cannot_large_than_xx,"5998g"));
                }
            } catch (RemoteException e) {
                onPresetTareCallback.onRemoteException(e);
            }
        }
    }

    /**
     * 去皮
     */
    public void tare(OnTareCallback onTareCallback){
        if(mIsConnected){
            try {
                mScaleManager.tare();
                onTareCallback.onTareSucceed();
            } catch (RemoteException e) {
                onTareCallback.onRemoteException(e);
            }
        }
    }

    /**
     * 是否欠载（净重与皮重之和小于0）
     */
    public boolean isUnderLoad(){
        // For example, net -50 with tare 20 gives -30, so the scale counts as underloaded.
        return mNetWeight + mTareWeight < 0;
    }

    /**
     * 电子秤精度，单位kg
     */
    public String getScaleAccuracy(){
        // These four getters return fixed strings; they do not query the device.
        return "5.998kg";
    }

    /**
     * 电子秤分格值，单位g
     */
    public String getScaleDivision(){
        return "2/5g";
    }

    /**
     * 电子秤最大称重值，单位kg
     */
    public String getScaleMaxWeight(){
        return "6/15kg";
    }

    /**
     * 电子秤最小重量，单位g
     */
    public String getScaleMinWeight(){
        return "40g";
    }

    public interface OnScaleCallback extends OnRemoteExceptionCallback{
        /**
         * toZero is the third boolean from ScaleResult.getResult, passed through unchanged.
         */
        void onScaleSucceed(int netWeight, int tareWeight, boolean toZero);
        void onScaleStatus(boolean stable, boolean underLoad, boolean center, boolean zero);
    }

    public interface OnClearTareCallback extends OnRemoteExceptionCallback{
        void onClearTareSucceed();
        void onClearTareFailed(String msg);

    }

    public interface OnClearZeroCallback extends OnRemoteExceptionCallback{
        void onClearZeroSucceed();

    }

    public interface OnPresetTareCallback extends OnRemoteExceptionCallback{
        void onPresetTareSucceed();
        void onPresetTareFailed(String msg);
    }

    public interface OnTareCallback extends OnRemoteExceptionCallback{
        void onTareSucceed();
    }



    public interface OnRemoteExceptionCallback{
        /**
         * By default only prints the stack trace, so each callback type needs no extra code unless
         * it wants to react.
         */
        default void onRemoteException(RemoteException e){
            e.printStackTrace();
        }
    }

}
