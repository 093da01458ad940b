/*
 * Decodes 30-byte scale frames into net weight, tare weight and six status flags, and offers
 * static control commands. parseWeight appends each chunk to a buffer held between calls, decodes
 * a full frame into a WeighResult and keeps the bytes past the frame. Because the buffer is
 * instance state, one instance should receive every chunk of a stream, in order.
 */
package com.ellalin.desktop.common.weight;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * 山水蓝牙解析器
 */
public class SENSSUNWeighting implements IWeighing {
    public final static String SENSSUN_GATT_SERVICE_UUID = "0000ffb0-0000-1000-8000-00805f9b34fb";
    public final static String SENSSUN_GATT_CHAR_UUID  = "0000ffb2-0000-1000-8000-00805f9b34fb";
    private static final int SIZE = 30;

    private static final String STANDARD = "3C\u00A043\u00A041\u00A04C\u00A030\u00A030\u00A031\u00A030\u00A091\u00A03E";
    private static final String ZERO = "<ZER@>";//去零点
    private static final String PEELING = "<TAR@>";//去皮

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

        // Returns null until the merged buffer holds at least SIZE bytes.
        if (mBufferByte != null && mBufferByte.length >= SIZE) {
            result = new WeighResult();

            //净重
            byte[] bytesNet = Arrays.copyOfRange(mBufferByte, 1, 8);
            String strNet = new String(bytesNet);
            if (TextUtils.isEmpty(strNet)){
                strNet = "0";
            }
            // Bytes 1 to 7 hold the net value as text and are divided by 1000, so "0001250"
            // becomes 1.25. Non-numeric text makes BigDecimal throw NumberFormatException.
            result.setNetWeight(new BigDecimal(strNet).divide(new BigDecimal("1000")).floatValue());

            //皮重
            byte[] bytesTare = Arrays.copyOfRange(mBufferByte, 9, 16);
            String strTare = new String(bytesTare);
            if (TextUtils.isEmpty(strTare)){
                strTare = "0";
            }
            // Tare uses bytes 9 to 15 with the same divide-by-1000 conversion.
            result.setTareWeight(new BigDecimal(strTare).divide(new BigDecimal("1000")).floatValue());

            //  负数，过载，点零，皮重，稳定，单位
            byte[] status = Arrays.copyOfRange(mBufferByte, 21, 27);
            for (int i = 0; i < status.length; i++) {
                int unsignedByte = status[i] & 0xff;
                // Status bytes 21 to 26 map in order to negative, overload, zero, tare, stable and
                // unit. A byte equal to 49 sets the flag, and any other value clears it.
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
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    /**
     * Static, so commands can be built without a parser instance; it returns the ASCII bytes of
     * the constant.
     */
    public static byte[] toZero() {
        return ZERO.getBytes();
    }

    public static byte[] toPeeling() {
        return PEELING.getBytes();
    }

    public static byte[] toStandard() {
        // Returns the command bytes that hexToByteArray decodes from a fixed hex string.
        return hexToByteArray("3C43414C30303036963E");
    }

    public static byte[] hexToByteArray(String hex){
        int hexLen = hex.length();
        byte[] ret;
        // Odd-length input gets a leading 0, so "ABC" becomes "0ABC" and yields the two bytes 0x0A
        // and 0xBC.
        if (hexLen % 2 == 1) {
            // 奇数长度时前面补 0
            hexLen++;
            ret = new byte[hexLen / 2];
            hex = "0" + hex;
        } else {
            ret = new byte[hexLen / 2];
        }
        int j = 0;
        for (int i = 0; i < hexLen; i += 2) {
            ret[j] = hexToByte(hex.substring(i, i + 2));
            j++;
        }
        return ret;
    }

    public static byte hexToByte(String inHex){
        // Integer.parseInt reads the pair as 0 to 255, and the cast keeps the low eight bits, so
        // "BC" gives 188, stored as the signed byte -68.
        return (byte)Integer.parseInt(inHex,16);
    }
}
