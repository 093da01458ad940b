/*
 * Adapts the AclasLSTool listener by forwarding each of its six callbacks, with arguments
 * unchanged, to an abstract method that subclasses implement; it adds no logic or state.
 */
package com.ellalin.hbb_scales.base;

import AclasLSToolSdk.AclasLSTool;

import java.util.ArrayList;

public abstract class DJScalesListener implements AclasLSTool.AclasLsToolListener {
    @Override
    public void onInit(boolean result, String info) {
        onInitReceive(result,info);
    }

    @Override
    public void onSendData(boolean result, boolean loop, String info) {
        onSendDataReceive(result,loop,info);
    }

    @Override
    public void onError(String info) {
        onErrorReceive(info);
    }

    @Override
    public void onSendHotKey(boolean result, String info) {
        onSendHokeyReceive(result,info);
    }

    /**
     * Received PLU data is forwarded to onSendPluReceive, despite the Send in that name.
     */
    @Override
    public void onRecvPluData(AclasLSTool.St_Plu_Data stPluData, int pluNo) {
        onSendPluReceive(stPluData,pluNo);
    }

    @Override
    public void onRecvHotKeyData(ArrayList<AclasLSTool.St_HotKey> arLSHotKeys) {
        // Received hotkey data goes to onHokeyReceive, while onSendHokeyReceive carries the result
        // of sending hotkeys.
        onHokeyReceive(arLSHotKeys);
    }

    public abstract void onInitReceive(boolean result, String info);
    public abstract void onSendDataReceive(boolean result, boolean loop, String info);
    public abstract void onErrorReceive(String info);
    public abstract void onSendHokeyReceive(boolean result, String info);
    public abstract void onSendPluReceive( AclasLSTool.St_Plu_Data stPluData,  int pluNo);
    public abstract void onHokeyReceive(ArrayList<AclasLSTool.St_HotKey> arLSHotKeys);
}
