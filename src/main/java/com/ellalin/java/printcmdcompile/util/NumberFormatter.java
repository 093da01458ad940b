/*
 * Formats numeric strings to a fixed number of decimals with thousands grouping, rounding half up.
 * formatNum also strips trailing zeros from the result.
 */
package com.ellalin.java.printcmdcompile.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** 
 * @描述： 数字格式化
 */
public class NumberFormatter {
	/**
	 * This instance is created on first use and shared; the class keeps no other state.
	 */
	public static NumberFormatter mInstance;
	public static NumberFormatter share(){
		if(mInstance == null){
			mInstance = new NumberFormatter();
		}
		return mInstance;
	}
	public String formatQuantity(String value,int precise){
		return this.numberFormat(value,precise);
	}
	/** 
     * 格式化成小数点后指定位数的格式，并去掉末尾多余的0。
     * 
     * @描述：格式化金额、数量方法
     * 
     * @param value 
     *            字符串格式，如果为空默认“0” 
     */  
	public String formatNum(String value,int precise){
		return filterNum(this.numberFormat(value,precise));
	}
	private String numberFormat(String value, int precise){
		String tempValue = value;
		if(PrintDataUtils.isEmptyStr(tempValue)){
			tempValue = "0";
		}
		// Grouping commas, percent signs and ¥ signs are stripped before parsing. Any other
		// non-numeric text makes BigDecimal throw NumberFormatException.
		tempValue = this.unFormat(tempValue);

		BigDecimal bigDecimal = new BigDecimal(tempValue);
		// Example: 1234.5678 with precise 2 rounds to 1234.57 and formats as 1,234.57. The scale
		// already equals the pattern's decimals, so DecimalFormat does no further rounding.
		bigDecimal = bigDecimal.setScale(precise, BigDecimal.ROUND_HALF_UP);
		
		DecimalFormat df = new DecimalFormat(this.createDigitsPattern(precise));
		
		return df.format(bigDecimal);
	}
	/**
	 * 去除“,”、“%”、“¥”
	 */
	public String unFormat(String value){
		if(value == null || value.length() <= 0 || ".".equals(value)){
			return "0";
		}
		value = value.replaceAll(",","");
		value = value.replace("%","");
		value = value.replace("\u00a5","");
		return value;
	}
	/**
	 * 设置格式生成模式
	 */
	private String createDigitsPattern(int precise)  
    {  
        StringBuilder sb = new StringBuilder();  
  
        if (precise == 0)  
        {  
            sb.append("###,##0");  
        }  
        else  
        {  
            sb.append("###,##0.");  
            for (int i = 0; i < precise; i++)  
            {  
                sb.append("0");  
            }  
        }  
        return sb.toString();  
    }
	/**
	 * 去除数字末尾0
	 * @描述：如 "12.0000" 变为 "12"
	 */
	public static String filterNum(String value){
		// The dot check stops whole numbers such as 100 from losing their zeros. Examples: 3.500
		// becomes 3.5, and 1,200.00 becomes 1,200.
		if(value != null && value.indexOf(".")>0){
	        value = value.replaceAll("0+?$", "");//去掉后面无用的零   
	        value = value.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点   
		}
        return value;
	}
}
