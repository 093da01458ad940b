/*
 * Drives a scale over the LAN through one AclasLSTool owned by each instance. The constructor
 * initialises the tool with the scale's IP and the listener passed in. sendPLUData converts the
 * app's PLU beans into the tool's records and sends them, optionally followed by one hotkey per
 * PLU, and unInit releases the tool.
 */
package com.ellalin.hbb_scales.base;

import AclasLSToolSdk.AclasLSTool;

import android.util.Log;

import com.ellalin.hbb_scales.socketscales.bean.DJPluBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 电子秤LAN接口操作类
 */
public class DJSocketScales {

    private static final String TAG = DJSocketScales.class.getSimpleName();
    /**
     * Inner record types are created through this instance with aclasLSTool.new, so they belong to
     * this tool.
     */
    private final AclasLSTool aclasLSTool = new AclasLSTool();

    /**
     * Construction method
     * @param iPAddress Client IP address
     * @param receiveCallback callback object
     */
    public DJSocketScales(String iPAddress, AclasLSTool.AclasLsToolListener receiveCallback) {
        init(iPAddress, receiveCallback);
    }

    /**
     * Init
     * @param iPAddress Client IP address
     * @param receiveCallback callback object
     */
    private void init(String iPAddress, AclasLSTool.AclasLsToolListener receiveCallback) {
        if (aclasLSTool != null) {
            aclasLSTool.Init(iPAddress, receiveCallback);
        } else {
            Log.i(TAG, "DJSocketScales is null");
        }
    }

    /**
     * Send PLU data
     * @param djPLUList Scales PLU information list
     * @param isCreateCode 是否生成编码
     */
    public void sendPLUData(List<DJPluBean> djPLUList, boolean isCreateCode) {
        // A null list throws here; an empty list goes to the else branch and sends nothing.
        if (aclasLSTool != null && !djPLUList.isEmpty()) {
            ArrayList<AclasLSTool.St_Plu_Data> arPlus = new ArrayList<>();
            for (DJPluBean item : djPLUList) {
                AclasLSTool.St_Plu_Data plu = aclasLSTool.new St_Plu_Data();
                try {
                    plu.iPluNo = item.getPluID();
                    plu.strName = item.getName();
                    plu.dPrice = item.getPrice();
                    // Byte casts keep only the low eight bits, so a value of 300 arrives as 44.
                    plu.ucUnit = (byte) item.getWeightUint();
                    plu.ucBarcodeType = (byte) item.getBarCode();
                    plu.ucLabelNo = (byte) item.getLabelID();
                    plu.ucDepart = (byte) item.getDepID();
                    plu.ucPkgRange = (byte) item.getUcPkgRange();
                    plu.ucPkgType = (byte) item.getPackageType();
                    plu.strPluCode = item.getCode();
                    plu.iFreshDays = item.getFreshDay();
                    plu.iPackageDays = item.getPackageDate();
                    plu.iValidDays = item.getShelfLife();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added even when a getter threw, so a record may go out with only the fields set
                // before the failure.
                arPlus.add(plu);
            }
            aclasLSTool.sendPluArray(arPlus);

            if (isCreateCode) {
                // Hotkeys are sent after the PLU array, so each key refers to a PLU sent just
                // before.
                sendDataByHotKey(djPLUList);
            }
        } else {
            Log.i(TAG, "DJSocketScales is null");
        }
    }

    /** Release resources */
    public void unInit() {
        if (aclasLSTool != null) {
            aclasLSTool.UnInit();
        } else {
            Log.i(TAG, "DJSocketScales is null");
        }
    }

    /**
     * Set printing language
     * @param codeType character code type
     */
    public void setCharCode(int codeType) {
        if (aclasLSTool != null) {
            aclasLSTool.setStringCode(codeType);
        } else {
            Log.i(TAG, "DJSocketScales is null");
        }
    }

    /**
     * Send hotkey
     * @param djPLUList
     */
    private void sendDataByHotKey(List<DJPluBean> djPLUList) {
        if (djPLUList != null && !djPLUList.isEmpty()) {
            ArrayList<AclasLSTool.St_HotKey> arHotKeys = new ArrayList<>();
            for (DJPluBean item : djPLUList) {
                AclasLSTool.St_HotKey sk = aclasLSTool.new St_HotKey();
                // The key index and PLU number are both the PLU id, so key n points to PLU n.
                sk.iIndex = item.getPluID();
                sk.iPluNo = item.getPluID();
                arHotKeys.add(sk);
            }
            aclasLSTool.sendHotKeys(arHotKeys);
        }
    }
}
