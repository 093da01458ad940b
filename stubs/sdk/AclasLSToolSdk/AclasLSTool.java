/*
 * Nothing here reaches a scale. Init reports success at once, and the address only shows up in
 * callback text. setStringCode ignores its argument, and this stub never calls onRecvPluData or
 * onRecvHotKeyData, whereas the SDK talks to the scale at that address.
 */
package AclasLSToolSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Aclas LS label-scale SDK's AclasLSTool: a LAN label scale that takes the PLUs
 * and hot keys it is sent and keeps them (RECEIVED_PLUS, RECEIVED_HOT_KEYS), answering each call
 * on its own thread as the SDK does.
 */
public class AclasLSTool {
    public static final List<St_Plu_Data> RECEIVED_PLUS = Collections.synchronizedList(new ArrayList<St_Plu_Data>());
    public static final List<St_HotKey> RECEIVED_HOT_KEYS = Collections.synchronizedList(new ArrayList<St_HotKey>());

    private volatile AclasLsToolListener mListener;
    private String mAddress;

    public interface AclasLsToolListener {
        void onInit(boolean result, String info);

        void onSendData(boolean result, boolean loop, String info);

        void onError(String info);

        void onSendHotKey(boolean result, String info);

        void onRecvPluData(St_Plu_Data stPluData, int pluNo);

        void onRecvHotKeyData(ArrayList<St_HotKey> arLSHotKeys);
    }

    public class St_Plu_Data {
        public int iPluNo;
        public String strName;
        public double dPrice;
        public byte ucUnit;
        public byte ucBarcodeType;
        public byte ucLabelNo;
        public byte ucDepart;
        public byte ucPkgRange;
        public byte ucPkgType;
        public String strPluCode;
        public int iFreshDays;
        public int iPackageDays;
        public int iValidDays;

        @Override
        public String toString() {
            return "St_Plu_Data{iPluNo=" + iPluNo + ", strName=" + strName + ", dPrice=" + dPrice
                    + ", strPluCode=" + strPluCode + ", ucUnit=" + ucUnit + ", ucLabelNo=" + ucLabelNo + "}";
        }
    }

    public class St_HotKey {
        public int iIndex;
        public int iPluNo;
    }

    public void Init(String address, AclasLsToolListener listener) {
        mAddress = address;
        mListener = listener;
        run(() -> listener.onInit(true, address));
    }

    public void UnInit() {
        mListener = null;
    }

    public void setStringCode(int codeType) {
    }

    public void sendPluArray(ArrayList<St_Plu_Data> plus) {
        List<St_Plu_Data> copy = new ArrayList<>(plus);
        run(() -> {
            RECEIVED_PLUS.addAll(copy);
            AclasLsToolListener listener = mListener;
            if (listener != null) {
                listener.onSendData(true, true, copy.size() + " PLU sent to " + mAddress);
            }
        });
    }

    public void sendHotKeys(ArrayList<St_HotKey> hotKeys) {
        List<St_HotKey> copy = new ArrayList<>(hotKeys);
        run(() -> {
            RECEIVED_HOT_KEYS.addAll(copy);
            AclasLsToolListener listener = mListener;
            if (listener != null) {
                listener.onSendHotKey(true, copy.size() + " hot keys sent to " + mAddress);
            }
        });
    }

    private static void run(Runnable runnable) {
        new Thread(runnable, "AclasLSTool").start();
    }
}
