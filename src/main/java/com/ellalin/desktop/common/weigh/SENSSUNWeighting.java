/*
 * Decodes weight frames from a Bluetooth scale and builds its ASCII control commands. parseWeight
 * keeps a buffer between calls and appends each incoming chunk to it. Once the buffer reaches a
 * full frame, it reads the weight field and six status bytes into a WeighResult and keeps any
 * leftover bytes. Calls that do not complete a frame return null, so one instance must receive
 * every chunk of a stream, in order.
 */
package com.ellalin.desktop.common.weigh;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

/**
 * 山水蓝牙解析器
 */
public class SENSSUNWeighting implements IWeighing {
    public final static String SENSSUN_GATT_SERVICE_UUID = "0000ffb0-0000-1000-8000-00805f9b34fb";
    public final static String SENSSUN_GATT_CHAR_UUID  = "0000ffb2-0000-1000-8000-00805f9b34fb";
    /**
     * A frame counts as complete once the merged bytes total at least this many.
     */
    private static final int SIZE = 22;

    private static final String STANDARDIZE = "<CAL%d@>";
    private static final String ZERO = "<ZER@>";//去零点
    private static final String PEELING = "<TAR@>";//去皮
    private static final String UNIT_SWITCH = "<UNI@>";//单位切换

    /**
     * 接收重量的 byte
     */
    private byte[] mBufferByte;

    @Override
    public WeighResult parseWeight(byte[] bytes) {
        WeighResult result = null;
        // The first chunk becomes the buffer as it is; later chunks are appended through
        // byteMerge.
        if (mBufferByte == null) {
            mBufferByte = bytes;
        } else {
            mBufferByte = byteMerge(mBufferByte, bytes);
        }
        if (mBufferByte != null && mBufferByte.length >= SIZE) {
            result = new WeighResult();

            //重量
            byte[] bytesWeight = Arrays.copyOfRange(mBufferByte, 1, 8);
            String strWeight = new String(bytesWeight);
            // Bytes 1 to 7 are read as decimal text, and intValue drops any fraction. Text that is
            // not a number makes BigDecimal throw NumberFormatException.
            int weight = new BigDecimal(strWeight).intValue();
            result.setWeight(weight);

            //  负数，过载，点零，皮重，稳定，单位
            byte[] status = Arrays.copyOfRange(mBufferByte, 13, 19);
            for (int i = 0; i < status.length; i++) {
                int unsignedByte = status[i] & 0xff;
                // A status byte equal to 49 sets the flag, and any other value clears it; bytes 13
                // to 18 map in order to negative, overload, zero, tare, stable and unit.
                boolean value = unsignedByte == 49 ? true : false;
                switch (i) {
                    case 0:
                        result.setNegative(value);
                        break;
                    case 1:
                        result.setOverload(value);
                        break;
                    case 2:
                        result.setZero(value);
                        break;
                    case 3:
                        result.setPeeling(value);
                        break;
                    case 4:
                        result.setStable(value);
                        break;
                    case 5:
                        result.setUnit(value ? Unit.JIN : Unit.KG);
                        break;
                }
            }
            // Bytes beyond the first frame are kept so the next chunk continues from them.
            mBufferByte = mBufferByte.length > SIZE
                    ? Arrays.copyOfRange(mBufferByte, SIZE, mBufferByte.length) : null;
        }
        return result;
    }

    /**
     * 合并传入的 数组
     */
    public byte[] byteMerge(byte[] bt1, byte[] bt2){
        // Example: merging a 15-byte buffer with a 10-byte chunk gives 25 bytes, enough for one
        // 22-byte frame with 3 bytes left over.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    @Override
    public byte[] toZero() {
        return ZERO.getBytes();
    }

    @Override
    public byte[] toPeeling() {
        return PEELING.getBytes();
    }

    @Override
    public byte[] standardize(int param) {
        // For param 5 this yields the bytes of "<CAL5@>".
        return String.format(Locale.CHINA, STANDARDIZE, param).getBytes();
    }

    @Override
    public byte[] unitSwitch() {
        return UNIT_SWITCH.getBytes();
    }
}
