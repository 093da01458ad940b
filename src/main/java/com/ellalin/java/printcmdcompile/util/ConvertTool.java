/*
 * Converts print lengths between centimetres, millimetres, inches, points, pounds, ems and two
 * pixel units through static methods that keep no state. Several conversions go through
 * centimetres. PPx and px use 37.8 per centimetre, the Px from PPxToPx and CmToPx uses 600 per
 * inch, and InchToPound and the em methods use 72 per inch. Methods that return int truncate
 * toward zero instead of rounding.
 */
package com.ellalin.java.printcmdcompile.util;

/** 
 * @描述： 转化单位数据工具
 */
public class ConvertTool {

	/**
	 * PPx转化为mm
	 */
	public static float PPxToMm(float value) throws Exception{
		float valuetmp = 0;
		try {
			valuetmp = PPxToCm(value);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		// Example: 378 PPx is 10 cm, which is returned as 100 mm.
		return valuetmp * 10;
	}
	
	/**
	 * PPx转化为Px
	 */
	public static int PPxToPx(float value) throws Exception{
		float valuetmp = 0;
		try {
			// Example: 378 PPx becomes 10 cm, then 10 * 600 / 2.54 = 2362.2, which is truncated to
			// 2362.
			valuetmp = CmToPx(PPxToCm(value));
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return (int)valuetmp;
	}
	
	/**
	 * Px转化为Em
	 * @描述：Px--Cm--Em
	 */
	public static float pxToEm(float value){
		// Example: 37.8 px is 1 cm, which becomes 72 / 2.54, about 28.35 em.
		return cmToEm((float)(value/37.8));
	}
	
	/**
	 * Em转化为Px
	 * @描述：Em--Cm--Px
	 */
	public static float emToPx(float value){
		return (float)(emToCm(value)*37.8);
	}
	/**
	 * Cm转化为Inch
	 */
	public static float CmToInch(float value){
		return (float)(value/2.54);
	}
	
	/**
	 * Cm转化为PPx
	 */
	public static float CmToPPx(float value) throws Exception {
		return (float)(value*37.8);
	}
	
	/**
	 * Cm转化为Pt
	 */
	public static int CmToPt(float value)throws Exception  {
		// Example: 1 cm gives 1 / 0.0353 = 28.3, which is returned as 28.
		return (int)(value/0.0353);
	}
	/**
	 * Cm转化为Px
	 */
	public static float CmToPx(float value)throws Exception  {
		return (float)((600/2.54)*value);
	}
	
	/**
	 * Cm转化为磅
	 */
	public static float CmoPound(float value)  {
		return (float)(value*28.39);
	}

	/**
	 * Inch转化为Cm
	 */
	public static float InchToCm(float value){
		return (float)(value*2.54);
	}
	
	/**
	 * Inch转化为Pound
	 */
	public static float InchToPound(float value){
		return value*72.0F;
	}
	
	/**
	 * PPx转化成Cm
	 */
	public static float PPxToCm(float value)throws Exception {
		return (float)(value/37.8);
	}
	
	/**
	 * Pound转化为Cm
	 */
	public static float PoundToCm(float value){
		return (float)(value/28.39);
	}

	
	/**
	 * Pound转化为Inch
	 */
	public static float PoundToInch(float value){
		
		return value/72.0F;
	}
	
	/**
	 * Pound转化为Px
	 */
	public static float PoundToPx(float value){
		
		return (float)(value/0.75);
	}

	/**
	 * Pt转化为Cm
	 */
	public static int PtToCm(int value) throws Exception{
		
		// The int result truncates, so 100 pt gives 3.53 and returns 3, and any value below 29 pt
		// returns 0.
		return (int)(value*0.0353);
	}
	
	/**
	 * Pt转化为Px
	 */
	public static int PtToPx(int value) throws Exception{
		
		// Uses 0.75 points per pixel, so 12 pt gives 16 px.
		return (int)(value/0.75);
	}
	
	/**
	 * Px转化为Pound
	 */
	public static float PxToPound(float value){
		
		return (float)(value*0.75);
	}
	
	/**
	 * cm转化为em
	 */
	public static float cmToEm(float value){
		
		return (float)(value/2.54*72);
	}
	
	/**
	 * em转化为cm
	 */
	public static float emToCm(float value){
		
		return (float)(value/72.00f*2.54);
	}
}
