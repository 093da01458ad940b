/*
 * Packs an encrypted value and its key into one string that CalculateData.getValueAndKeyFromGroup
 * splits again. The key's two halves are placed around or before the value, then a layout digit,
 * its separator and the key length are appended.
 */
package com.ellalin.security.calculate;

import java.util.Random;

public class CalculateTool {
	/**
	 * 
	 * @param strReturnValue  加密過的值
	 * @param strKey   原始key值
	 */
	public static String getGroupValueAndKey(String strReturnValue,String strKey){
		String tmp = "";
		try {		
			// The layout digit is random, but it is written into the result, so decoding does not
			// depend on knowing it.
			String type =String.valueOf(new Random().nextInt(2));
			if("0".equals(type))
			{
				tmp = getGroupResult(strReturnValue,strKey);
			}
			else if("1".equals(type))
			{
				tmp = getGroupResult1(strReturnValue,strKey);
			}
			else if("2".equals(type))
			{
				tmp = getGroupResult2(strReturnValue,strKey);
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		// A null key or any other failure yields an empty string.
		return tmp;
	}
	
	/**
	 * 取組字符串原型 參數一、值 參數二、key
	 */
	private static String getGroupResult(final String str, final String key) {
		String result = "";
		try {
			String portion1head = key.substring(0, key.length() / 2);
			String portion1tail = key.substring(portion1head.length(),
					key.length());
			// Key "abcd" and value "XYZ" give "cdXYZab0|4".
			result = portion1tail + str + portion1head + "0|" + key.length();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		return result;
	}
	

	private static String getGroupResult1(final String str, final String key) {
		String result = "";
		try {
			String portion1head = key.substring(0, key.length() / 2	);
			String portion1tail = key.substring(portion1head.length(),
					key.length());
			// The same input gives "cdabXYZ1&4".
			result = portion1tail + portion1head + str + "1&" + key.length();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

		return result;
	}
	

	private static String getGroupResult2(final String str, final String key) {
		String result = "";
		try {
			String portion1head = key.substring(0, key.length() / 2	);
			String portion1tail = key.substring(portion1head.length(),
					key.length());
			// The same input gives "abXYZcd2$4".
			result = portion1head + str + portion1tail + "2$"
					+ key.length();
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		return result;
	}

}
