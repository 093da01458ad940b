/*
 * Reads and writes plain-text NDEF records on NFC tags. readNfcTag accepts only NDEF-discovered
 * intents and decodes the first record of the first message as an NDEF Text record, returning null
 * for any other action, record type or failure. writeTag builds a Text record and writes it as a
 * one-record message, closing the tag connection whether or not the write works.
 * generateTextRecord and parseTextRecord share one payload layout: a status byte, the language
 * code, then the text.
 */
package com.ellalin.desktop.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Parcelable;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;

public class NfcUtils {
    /**
     * 判断设备是否支持nfc
     */
    public static boolean hasSystemFeature(Context context) {
        // Reports only whether the hardware feature exists, not whether NFC is switched on.
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * 读取Nfc标签
     */
    public static String readNfcTag(Intent intent) {
        String resultStr = null;
        /**
         * android.nfc.action.NDEF_DISCOVERED ：当一个Tag标签只有NDEF数据时，比如微信支付宝的二维码
         * android.nfc.action.TECH_DISCOVERED ：当一个标签有多种类型的数据时
         * android.nfc.action.TAG_DISCOVERED：当Tag有NDEF数据却没有启动程序的情况下，才会触发这个action。
         */
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {

            // 读取存放数据
            NdefMessage[] messages = null;
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

            // When the extra is absent, messages stays null and the method returns null.
            if (rawMsgs != null) {
                messages = new NdefMessage[rawMsgs.length];

                for (int i = 0; i < rawMsgs.length; i++) {
                    messages[i] = (NdefMessage) rawMsgs[i];
                    byte[] payload = messages[i].toByteArray();
                    int payloadLen = payload.length;
                }
            }

            if (messages != null) {
                try {
                    // Only the first record of the first message is read; an empty array or a
                    // malformed payload throws, and the catch turns that into a null result.
                    resultStr =parseTextRecord(messages[0].getRecords()[0]);
                } catch (Exception e) {

                }
            }
        }
            return resultStr;
    }

            /**
             * 解析 NdefMessage
             */
    private static String parseTextRecord(NdefRecord record){
                /**
                 * 判断数据是否为NDEF格式
                 */
                //判断TNF
                if(record.getTnf() != NdefRecord.TNF_WELL_KNOWN){
                    // Anything other than a well-known Text record returns null here rather than
                    // throwing.
                    return null;
                }
                //判断可变的长度的类型
                if(!Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)){
                        return null;
                }

                try {
            byte[] payload = record.getPayload();

                /*
                 * payload[0] 记录状态的byte来解码文本字符串的格式
                 * 它的bit7是来定义文本是否为unicode 或者是UTF-16
                 * 然后如果status byte是zero，格式是UTF-8，否则就是UTF-16
                 * bit6为保留的
                 * bit5-bit0为语言码的长度
                 */
                String textEncoding = ((payload[0] & 0200) == 0) ? "UTF-8" : "UTF-16";

                /*
                 * 获取语言码
                 */
                int languageCodeLength = payload[0] & 0077;
                // Example: a payload of 0x02, 'z', 'h', 'h', 'i' has bit 7 clear, so UTF-8, a
                // language length of 2 and code "zh", and the text "hi" taken from index 3 for 5 -
                // 3 = 2 bytes.
                String languageCode = new String(payload, 1, languageCodeLength, "US-ASCII");


                /*
                 * 获取实体二维码
                 */
                String text = new String(payload, languageCodeLength + 1,
                        payload.length - languageCodeLength - 1, textEncoding);

                return text;

            } catch (Exception e) {
                // Any decoding failure, such as a language length running past the payload,
                // becomes an IllegalArgumentException with no message, which readNfcTag catches.
                throw new IllegalArgumentException();
            }
    }

    /**
     * 写标签数据
     */
    public static boolean writeTag(Tag tag, String code) {

        //第1步：将自己要存放的数据封装到 NdefMessage 中
        NdefRecord textRecord = generateTextRecord(code);
        NdefMessage ndefMessage = new NdefMessage(textRecord);

        // The boolean comes straight from the NdefMessage overload.
        return writeTag(tag, ndefMessage);
    }

    public static boolean writeTag(Tag tag, NdefMessage ndefMessage) {
        Ndef nfcTech = null;
        // Ndef.get returns null for a tag without NDEF support; the resulting exception is caught
        // like any other failure, so the method returns false.
        try {

            //第2步：连接NFC标签
            // 将一个标签转换为Android所支持的NFC技术
            nfcTech = Ndef.get(tag);
            // 连接标签的创建信道
            nfcTech.connect();

            //第3步：写入数据
            nfcTech.writeNdefMessage(ndefMessage);
            // Reached only after the write completes; the finally block still closes the
            // connection before the value is returned.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors while closing are printed and do not change the result.
            if (nfcTech != null) {
                try {
                    nfcTech.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;

    }

    /**
     * 生成 NDEF 文本记录
     */
        private static NdefRecord generateTextRecord(String text){

            // Locale.CHINA gives the code "zh", so the status byte below is 2.
            java.lang.String languageCode = Locale.CHINA.getLanguage();//语言码
            byte[] languageBytes = languageCode.getBytes(Charset.forName("US-ASCII"));

            byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));

			/*
			 * 定义状态byte：语言码的长度
			 */
            char statusByte = (char) (0 + languageBytes.length);
            // Bit 7 of the status byte stays clear to mark UTF-8, matching textBytes, and its low
            // six bits hold the language length; "zh" with text "ab" gives 2, 'z', 'h', 'a', 'b',
            // five bytes, and the record gets an empty ID.
            byte[] data = new byte[1 + languageBytes.length + textBytes.length];

            data[0] = (byte) statusByte;
            System.arraycopy(languageBytes, 0, data, 1, languageBytes.length);
            System.arraycopy(textBytes, 0, data, 1 + languageBytes.length, textBytes.length);

			/*
			 * 构造NDEF
			 */
            NdefRecord textRecord = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT,
                    new byte[0], data);

            return textRecord;
        }
}
