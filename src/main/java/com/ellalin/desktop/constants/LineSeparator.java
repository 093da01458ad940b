/*
 * Fixed line-ending strings, independent of the platform's own line separator; CRLF is two
 * characters, CR followed by LF.
 */
package com.ellalin.desktop.constants;

/**
 * 换行符号常量
 */

public interface LineSeparator {
    String CR = "\r";// 回车符号
    String LF = "\n";// 换行符号
    String CRLF = "\r\n";
}
