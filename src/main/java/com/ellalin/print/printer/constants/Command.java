/*
 * Holds fixed printer command byte sequences as shared static arrays, each two bytes long except
 * the three-byte status request; final fixes only the array references, so writing into one of
 * these arrays changes it for every user.
 */
package com.ellalin.print.printer.constants;

public class Command {
    public static final byte[] ENTER = new byte[] { 0x0D, 0x0A };// 换行
    public static final byte[] CHINESE = new byte[] { 0x1C, 0x26 };// 进入中文模式
    public static final byte[] CANCEL_CHN = new byte[] { 0x1C, 0x2E };// 退出中文模式
    public static final byte[] INIT = new byte[] { 0x1B, 0x40 };// 初始化打印机
    public static final byte[] ENGLISH = new byte[] { 0x1B, 0x6B };// 切换英文
    public static final byte[] LINE_SPACE_Ndiv360 = new byte[] { 0x1B, 0x2B };// 设置行间距
    public static final byte[] PICTURE = new byte[] { 0x1B, 0x2A }; // 打印图片
    public static final byte[] REQUEST_STATUS = new byte[]{0x1D, 0x61, 0x0F}; // 请求状态
}
