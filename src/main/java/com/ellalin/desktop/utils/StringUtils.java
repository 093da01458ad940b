/*
 * Static helpers for blank checks, lenient number and boolean parsing, joining and splitting,
 * display-width measuring and cutting, masking and small trims. The class has no fields, so each
 * method stands alone. Many treat null or empty input as a special case and return null, "" or a
 * default instead of throwing, but some still throw on bad positions or null arguments, as noted
 * at each method.
 */
package com.ellalin.desktop.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {

    /**
	 * 判断是空字符串
	 *
	 * @param str 字符
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// Blank means null, "" or text made only of spaces, tabs, CR and LF; other whitespace,
		// such as a form feed, counts as content.
		if (str == null || "".equals(str)) {
			return true;
		}

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}

		return true;
	}

	/**
	 * string转int,如果转换异常默认返回int=0
	 *
	 * @param value 值
	 * @param def   int默认值
	 * @return
	 */
	public static int toInt(String value, int def) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			// Any parse failure prints the stack trace and falls back to def, including null,
			// overflow or text like "3.5".
			e.printStackTrace();
		}
		return def;
	}

	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		// Goes through toString, so a Double 3.0 becomes "3.0", fails to parse and yields 0.
		return toInt(obj.toString(), 0);
	}

	public static long toLong(String obj) {
		try {
			return Long.parseLong(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Unparseable or null input gives 0, so a result of 0 cannot be told apart from a failure.
		return 0;
	}


	public static boolean toBool(String b) {
		try {
			// Yields true only for "true" in any letter case; null and every other text give
			// false.
			return Boolean.parseBoolean(b);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

    public static String trim (String other){
	    // Removes every whitespace character, not only those at the ends, so " a b " gives "ab";
	    // null or "" gives null.
	    return !TextUtils.isEmpty(other)?other.replaceAll("\\s*",""):null;
    }


   public static String stringInsert(String oleStr,String addStr,int pos){
	   // The tail resumes at pos+1, so the character at pos is replaced rather than kept: ("abcd",
	   // "X", 1) gives "aXcd". pos must be below the length, or substring throws.
	   return oleStr.substring(0,pos)+addStr+oleStr.substring(pos+1);
   }

    public static String stringInsert(String oleStr,char addChar,int pos){
        return oleStr.substring(0,pos)+addChar+oleStr.substring(pos+1);
    }


    public static List<String>  separatorJson(String jsonStr,String separator){
        List<String> jsonArr=new ArrayList<>();
            // Each character of separator is its own delimiter and empty tokens are skipped, so
            // "a,,b" with "," gives [a, b]; a null jsonStr throws.
            StringTokenizer tokenizer = new StringTokenizer(jsonStr,separator);
            while(tokenizer.hasMoreTokens()){
                jsonArr.add(tokenizer.nextToken());
            }

     return jsonArr;
    }

  public static String conversionStringArray(List<String> stringList,String separator){
        if(stringList!=null&&stringList.size()>0){
            StringBuilder stringBuilder=new StringBuilder();
            for (int i = 0; i <stringList.size() ; i++) {
               // Elements are trimmed before joining; a null element throws here.
               stringBuilder.append(stringList.get(i).trim()+separator);
            }
             String stringResult=stringBuilder.toString();

            // Cuts one character only, so the trailing separator is fully removed only when it is
            // one character long: ["a", " b"] with "," gives "a,b".
            stringResult=stringResult.substring(0,stringResult.length()-1);
            return stringResult;
        }
      return "";
  }


    /**
     * 将字符串数组转换为字符串  并装separator作为分隔
     * @param stringArr
     * @param separator
     * @return
     */
  public static String convertStringArr(String[] stringArr,String separator){
      // Stays null for a null or empty array, unlike conversionStringArray, which returns "";
      // elements are not trimmed.
      String result=null;
      if (stringArr!=null&&stringArr.length>0){
          StringBuilder stringBuilder=new StringBuilder();
          for (String str:stringArr){
              stringBuilder.append(str);
              stringBuilder.append(separator);
          }
          result=stringBuilder.toString();
          if (result.length()>0){
              result=result.substring(0,result.length()-1);//去除最后一个分隔
          }
      }

      return result;
  }
    /**
     * 计算字符串的长度
     * @param c
     * @return
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;

        for (int i = 0; i < c.length(); i++) {
            int code = c.charAt(i);
            // Codes 1 to 126 count as half a unit and everything else as one; the total is
            // floored, so "ab中" is 2 and "abc" (1.5) is 1.
            if (code > 0 && code < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }

        return Math.round(Math.floor(len));
    }

    /**
     * 计算一个字符的多大，返回 1或2
     *
     * @param c
     * @return
     */
    public static long calculate2Length(CharSequence c) {
        double len = 0;

        for (int i = 0; i < c.length(); i++) {
            int code = c.charAt(i);
            // Same split as calculateLength but in whole units: "ab中" gives 1+1+2 = 4.
            if (code > 0 && code < 127) {
                len += 1;
            } else {
                len += 2;
            }
        }

        return Math.round(len);
    }

    /**
     * 超过最大字数
     *
     * @param c
     * @param maxLength
     * @return
     */
    public static CharSequence cutString(CharSequence c, long maxLength) {
        CharSequence newSequence = c;

        // Drops one trailing character per pass and re-measures the whole sequence each time; with
        // maxLength 4, "ab中文" (width 6) becomes "ab中" (width 4).
        while (calculate2Length(newSequence) > maxLength) {
            newSequence = newSequence.subSequence(0, newSequence.length() - 1);
        }

        return newSequence;
    }

    /**
     * 将指定位置字符指定字符
     *
     * @param str
     * @param start
     * @param end
     * @return 返回改好的字符串
     */
    public static String change2Asterisk(String str, int start, int end) {

        // end must lie inside the string, otherwise "" is returned; indexes start through end
        // inclusive are masked, so ("13812345678", 3, 6) gives "138****5678".
        if (!TextUtils.isEmpty(str) && str.length() > end) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);

                if (i >= start && i <= end) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }

            return sb.toString();

        }

        return "";
    }
    /**
     * <p>去除字符串结尾处的指定字符</p>
     *
     * @param source
     * @return
     */
    public static String subLastChar(String source,char lastChar){
        String endStr =null;

        if (!TextUtils.isEmpty(source)){
            char lastChar1 = source.charAt(source.length()-1);
            // Returns null, not source, when source is empty or does not end with lastChar.
            if (lastChar==lastChar1)
                endStr = source.substring(0,source.length()-1);
        }
        return endStr;
    }

    /**
     * <p>截取字符串某个位置后的所有字符</p>
     *
     * @param pos
     * @param src
     * @return
     */
    public static String subTargetPosChar(int pos,String src){
        String rest =null;
        if (!TextUtils.isEmpty(src))
            rest= src.substring(pos);
        return rest;
    }

    /**
     * <p>删除字符串中的特定字符</p>
     *
     * @param origin 被处理的字符串
     * @param willReplace 希望被删除的字符
     * @return
     * <p>如果origin非法，则返回null否则进行处理后返回</>
     */
    public static String replaceAppointStr(String origin,String willReplace){
        // Removes every literal occurrence, not a regex match; a null willReplace throws.
        return !TextUtils.isEmpty(origin)?origin.replace(willReplace,""):null;
    }

    /**
     * <p>非空处理，如果传入值为空，则返回空字符串</p>
     * @return
     */
    public static String getNonNullString(String str){
        return TextUtils.isEmpty(str)?"":str;
    }

    /**
     * 阿拉伯数字转中文
     *
     * @param num
     * @return
     */

    public static String num2ChineseChar(int num) {
        // Takes a zero-based index: 0 to 4 map to the first five Chinese numerals, and any other
        // value comes back as its decimal text.
        switch (num) {
            case 0:
                return "一";
            case 1:
                return "二";
            case 2:
                return "三";
            case 3:
                return "四";
            case 4:
                return "五";
            default:
                return String.valueOf(num);

        }
    }

    public static String num2ChineseChar(String numStr) {
        // Unlike the int overload this is one-based, "1" to "5"; other strings come back
        // unchanged, and null throws from the switch.
        switch (numStr) {
            case "1":
                return "一";
            case "2":
                return "二";
            case "3":
                return "三";
            case "4":
                return "四";
            case "5":
                return "五";
        }
        return  numStr ;
    }


    /**
     * 字符串替换为****
     *
     * @param origin 被处理的str
     * @return
     * <p>如果origin为空，则返回空字符串；长度不足11位则原样返回，否则进行处理后返回</>
     */
    public static String replaceStar(String origin) {
        // Blank text also counts as empty here, because this goes through isEmpty rather than
        // TextUtils.
        if (isEmpty(origin)) {
            return "";
        }
        if (origin.length() < 11) {
            return origin;
        }
        // Keeps the first three and last four characters with exactly four stars between, so
        // longer input shrinks: 12 characters give 11.
        return origin.substring(0, 3) + "****" + origin.substring(origin.length() - 4);
    }
}
