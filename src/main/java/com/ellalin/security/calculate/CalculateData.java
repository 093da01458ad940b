/*
 * Splits a grouped string, as CalculateTool builds it, back into a key and a value. It reads from
 * the end: a decimal key length, then a separator ('$', '&' or '|'), then a layout digit that
 * tells where the key halves sit around the value.
 */
package com.ellalin.security.calculate;

/**
 * 计算數據
 */
public class CalculateData {
	public static ServerData getValueAndKeyFromGroup(String strGroupParam) {
		String strResultKey = "";
		String strResultValue = "";
		try {
			String strLength = "";
			String strCal = "";// 加解密的計算方式
			int intLengthResult;
			// trailing digits give the key length, the char before the separator gives the layout
			int i = strGroupParam.length() - 1;
			int k = 0;
			for (;; i--) {
				if (i >= 0) {
					k++;
					if(strGroupParam.charAt(i) == '$'|| strGroupParam.charAt(i) == '&' ||strGroupParam.charAt(i) == '|')
					{
						strCal = String.valueOf(strGroupParam.charAt(--i));
						k++;
						break;
					}
					strLength = String.valueOf(strGroupParam.charAt(i)) + strLength;
				}
				else
					break;
			}
			// A missing separator, a non-numeric length or an unknown layout digit leaves both
			// results empty. Exceptions are only printed.
			intLengthResult = Integer.parseInt(strLength);
			// k counts the length digits, the separator and the layout digit. "cdXYZab0|4" gives
			// k=3 and tmp "cdXYZab"; layout 0 takes "ab" from the end and "cd" from the start,
			// giving key "abcd" and value "XYZ".
			String tmp = strGroupParam.substring(0, strGroupParam.length() - k);
			if ("0".equals(strCal)) {
				String b = tmp.substring(tmp.length() - intLengthResult / 2  , tmp.length());	
				String a = tmp.substring(0, intLengthResult / 2);
				String m = tmp.substring(a.length(), tmp.length() - b.length());
				strResultKey = b + a;
				strResultValue = m;
			} else if ("1".equals(strCal)) {		
				String a = tmp.substring(0, intLengthResult / 2);
				String b = tmp.substring(a.length(), intLengthResult);
				String m = tmp.substring(a.length() + b.length(), tmp.length());
				strResultKey = b + a;
				strResultValue = m;
			} else if ("2".equals(strCal)) {
				String a = tmp.substring(0, intLengthResult / 2);
				String b = tmp.substring(tmp.length() - intLengthResult / 2  , tmp.length());		
				String m = tmp.substring(a.length(), tmp.length() - b.length());
				strResultKey = a + b;
				strResultValue = m;
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
		
		ServerData returnData = new ServerData();
		returnData.strKey = strResultKey;
		returnData.strReturnValue = strResultValue;
		
		return returnData;
	}
}
