/*
 * Byte helpers for print data: one splits a buffer into fixed-size chunks, the other formats a
 * single byte as two lowercase hex digits.
 */
package com.ellalin.print.printer.util;

import java.util.ArrayList;
import java.util.List;

public class PrintDataUtil {
    /**
     * Example: 10 bytes with size 4 gives div 2 and rem 2, so chunks of 4, 4 and 2. A size of 0
     * throws on the division and is rethrown as a plain Exception with only the message.
     */
    public static List<byte[]> divideByteData(byte[] sourceByte, int subByteSize) throws Exception{
        try {
            List<byte[]> resultsList = new ArrayList<>();
            int div = sourceByte.length / subByteSize;
            int rem = sourceByte.length % subByteSize;
            // Shorter buffers, including empty ones, are returned as the same array, not a copy.
            if(sourceByte.length < subByteSize){
                resultsList.add(sourceByte);
            } else {
                for(int i = 0; i < div; i++){
                    byte[] bytes = new byte[subByteSize];
                    for(int j = 0; j < subByteSize; j++){
                        bytes[j] = sourceByte[j + (i * subByteSize)];
                    }
                    resultsList.add(bytes);
                }
                if(rem != 0){
                    byte[] bytes = new byte[rem];
                    for(int i = 0; i < rem; i++){
                        bytes[i] = sourceByte[i + (div * subByteSize)];
                    }
                    resultsList.add(bytes);
                }
            }
            return resultsList;
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }

    /**
     * Masking with 0xff maps -1 to 255, giving "ff"; 5 gives "5", which is padded to "05".
     */
    public static String bytesToHexString(byte i){
        String hexString = "";
        StringBuilder result = new StringBuilder("");
        int value = i & 0xff;
        hexString = Integer.toHexString(value);
        if (hexString.length() < 2) {
            result.append(0);
        }
        result.append(hexString);
        return result.toString();
    }
 }
