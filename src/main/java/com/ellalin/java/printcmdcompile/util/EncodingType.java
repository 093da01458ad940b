/*
 * Holds five East Asian character encoding names as string constants.
 */
package com.ellalin.java.printcmdcompile.util;

/** 
 * @描述： 编码方式
 */
public interface EncodingType {
	public static final String GB2312 = "GB2312";
	public static final String GBK = "GBK";
	public static final String EUC_KR = "EUC-KR";
	public static final String EUC_TW = "EUC-TW";
	public static final String EUC_JP = "EUC-JP";
}
