/*
 * Evaluates two text functions found in template strings: Fun_IIF picks one of two texts by a
 * condition, and Fun_SUMPAGE replaces a text with the formatted sum of matching data-band values.
 * Both first turn ASCII commas and parentheses into their fullwidth forms, so a lookaround regex
 * can cut out the argument text. Fun_IIF then splits that text on the fullwidth comma. Conditions
 * run in one BeanShell interpreter, which is created on first use and shared by all calls.
 */
package com.ellalin.java.printcmdcompile.util;

import bsh.Interpreter;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * @描述： 函数
 */
public class FunctionUtils {
	/**
	 * @描述：语言环境
	 */
	private @interface LangtSet {
		public static final String CH ="CH";
		public static final String EN ="EN";
	}
	private static Interpreter interpreter;
	/**
	 * 条件表达式允许的内容：字符串、数字、布尔值、比较与逻辑运算符
	 */
	private static final Pattern CONDITION_PATTERN = Pattern.compile(
			"(?:\\s|\"[^\"\\\\]*+\"|\\d++(?:\\.\\d++)?+|true|false|null|==|!=|<=|>=|<|>|&&|\\|\\||!|[()+\\-*/%])*+");

	private static Interpreter getInterpreter() {
		if (interpreter == null) {
			interpreter = new Interpreter();
		}
		return interpreter;
	}
	/**
	 * bean shell 解析 条件表达式函数
	 * @描述：
	 * 表达式求值失败时输出第三个参数
	 */
	public static String textFunIIF(String textData){
		String[] s=null;
		if (textData != null&&textData.contains("Fun_IIF")) {
			//替换逗号、括号为中文
			textData = punctuationReplace(textData, FunctionUtils.LangtSet.CH);
			// The greedy group runs to the last fullwidth closing parenthesis, so nested
			// parentheses stay inside the arguments. The split keeps empty parts, which gives the
			// condition, the true text, the false text and a suffix added to either result.
			Pattern p = Pattern.compile("(?<=Fun_IIF\\（).*(?=\\）)");
			Matcher m = p.matcher(textData);
			//若存在则提取括号中匹配内容
			if(m.find()){
				s = m.group().split("，", -1);
				//替换逗号、括号为英文
				s[0] = punctuationReplace(s[0], FunctionUtils.LangtSet.EN);
				if(s[0].contains("==")){
					String[] sTemp = s[0].split("==", -1);
					// Example: the condition "x"== becomes "x"=="" so BeanShell receives a
					// complete comparison.
					if(sTemp[0].equals("")){//左侧为空时补空串
						s[0] = "\"\"" + s[0];
					}
					if(sTemp[1].equals("")){//右侧为空时补空串
						s[0] += "\"\"";
					}
				}else if(s[0].contains("!=")){
					String[] sTemp = s[0].split("!=", -1);
					if(sTemp[0].equals("")){
						s[0] = "\"\"" + s[0];
					}
					if(sTemp[1].equals("")){
						s[0] += "\"\"";
					}
				}
				try{
					// A condition that does not fully match CONDITION_PATTERN, such as one that
					// names a variable, is not evaluated and counts as false. A result that is not
					// a Boolean fails the cast and also takes the false text.
					Object obj = CONDITION_PATTERN.matcher(s[0]).matches() ? getInterpreter().eval(s[0]) : Boolean.FALSE;
					if((Boolean)obj){
						textData = s[1] + s[3];
					}else{
						textData = s[2] + s[3];
					}
				}catch(Exception e){
					textData = s[2] + s[3];
				}
			}
		}
		return textData;
	}
	/**
	 * Fun_SUMPAGE 替换函数：对数据区中匹配字段的值求和
	 * @param eObj
	 */
	public static String textFunSUMPAGE(ComElementObject eObj,DataBand dataBand){
		String textData = eObj.getText();
		//文本类型
		String formatData = eObj.getTextType();
		//格式类型
		String formatType = eObj.getFormatType();
		if(dataBand != null&&"TextObject".equals(eObj.getObjectType())){
			if(textData.contains("Fun_SUMPAGE")){
				textData = punctuationReplace(textData, FunctionUtils.LangtSet.CH);
				Pattern p = Pattern.compile("(?<=Fun_SUMPAGE\\（).*(?=\\）)");
				Matcher m = p.matcher(textData);
				//若存在则提取匹配内容
				if(m.find()){
					// Example: Fun_SUMPAGE(price) gives the key [price], and every data element
					// whose template text contains [price] adds its value. The total starts at
					// "0", so when nothing matches the result is a formatted zero.
					String fieldName = "[" + m.group() + "]";
					List<ComElementObject> datitems = dataBand.getElementObjectList();
					//合计值
					String value = "0";
					for(int i=0;i<datitems.size();i++){
						ComElementObject cObj = datitems.get(i);
						if(cObj.getElementOriginalDataInfo().getTemplateData().contains(fieldName)){
							value = PrintDataUtils.add(value, cObj.getElementOriginalDataInfo().getValueData());
						}
					}
					// The whole element text is replaced by the formatted total, so any text
					// around the function call is dropped.
					textData = StringFormatUtil.formatString(formatData,formatType,value);
				}
			}
		}
		return textData;
	}
	/**
	 * 将逗号、括号转换成中文或英文格式
	 */
	private static String punctuationReplace(String str,String language){
		if(str == null){
			return str;
		}
		// Any language other than CH or EN leaves the string unchanged. These constants can serve
		// as case labels because they are compile-time constants.
		switch (language){
		case FunctionUtils.LangtSet.CH:
			str = str.replace(",", "\uFF0C")
					 .replace("(", "\uFF08")
					 .replace(")", "\uFF09");
			break;
		case FunctionUtils.LangtSet.EN:
			str = str.replace("\uFF0C", ",")
					 .replace("\uFF08", "(")
					 .replace("\uFF09", ")");
			break;
		}
		return str;
	}
}
